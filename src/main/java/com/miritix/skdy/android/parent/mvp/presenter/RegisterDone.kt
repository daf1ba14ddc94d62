/*
 * Runs the callback of the RegisterSubscriber that created it, ignoring the view argument.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class RegisterDone(val outer: RegisterSubscriber) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        outer.callback()
    }
}
