/*
 * Last link of the guardian chain: walks five outer references back to GuardianUpload and runs its
 * callback.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class GuardianSubmitDone(val outer: GuardianSubmitSubscriber) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        outer.outer.outer.outer.outer.callback()
    }
}
