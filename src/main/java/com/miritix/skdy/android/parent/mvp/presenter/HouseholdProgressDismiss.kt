/*
 * Function object that calls proDialogDismiss on the view it was built with, ignoring the view
 * passed to invoke.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class HouseholdProgressDismiss(val view: ChildContract.View) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        view.proDialogDismiss()
    }
}
