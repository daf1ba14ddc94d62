/*
 * Adapts an UpdateChildSubscriber's no-argument callback to the view-taking function type that
 * equalToFunc accepts; the view argument is ignored.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

internal class UpdateChildViewAction(
    private val outer: UpdateChildSubscriber
) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) = outer.callback()
}
