/*
 * Runs the callback of the SecFamSubscriber that created it, ignoring the view argument.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class SecFamDone(val outer: SecFamSubscriber) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        outer.callback()
    }
}
