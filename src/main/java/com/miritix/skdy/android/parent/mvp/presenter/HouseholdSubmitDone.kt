/*
 * Last link of the household chain: walks five outer references back to HouseholdUpload and runs
 * its callback.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class HouseholdSubmitDone(val outer: HouseholdSubmitSubscriber) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        outer.outer.outer.outer.outer.callback()
    }
}
