/*
 * Function object that closes the progress dialog on the view captured at construction, ignoring
 * the view passed to invoke.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

internal class UpdateChildDismiss(
    private val view: ChildContract.View
) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) = view.proDialogDismiss()
}
