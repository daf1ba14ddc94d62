/*
 * Adapts an UpdateFamilySubscriber's no-argument callback to the view-taking function type that
 * equalToFunc accepts; the view argument is ignored.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

internal class UpdateFamilyViewAction(
    private val outer: UpdateFamilySubscriber
) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) = outer.callback()
}
