/*
 * Shows the message array on the target view it is invoked with. It then dismisses the progress
 * dialog of the view given at construction, which need not be the same object as the target.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class ShowErrorUpdate(
    private val msg: Array<String>?,
    private val view: ChildContract.View
) : Function1<ChildContract.View, Unit> {
    override fun invoke(target: ChildContract.View) {
        target.showErr(msg)
        view.proDialogDismiss()
    }
}
