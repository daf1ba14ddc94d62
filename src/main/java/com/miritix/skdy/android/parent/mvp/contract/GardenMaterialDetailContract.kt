/*
 * Declares a single method returning a String array, with no View or Presenter.
 */
package com.miritix.skdy.android.parent.mvp.contract

interface GardenMaterialDetailContract {

   fun certificateFile():Array<String>
}
