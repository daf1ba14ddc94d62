/*
 * Function object that dismisses the progress dialog on its stored view and ignores the view
 * argument.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class AddMedicineDismiss(private val view: ChildContract.View) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        view.proDialogDismiss()
    }
}
