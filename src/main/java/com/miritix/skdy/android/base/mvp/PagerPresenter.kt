/*
 * Tracks a paged list's page number and asks the view to refresh it with that bean, dropping calls
 * that come within one second of the last one accepted; pageBack undoes an advance.
 */
package com.miritix.skdy.android.base.mvp

import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.post.PostPagerBean

class PagerPresenter: BasePresenterImpl(), PageContract.Presenter {
    private val postBean = PostPagerBean()
    private var lastTime = -1L

    override fun getList(view: PageContract.View, isAdd: Boolean) {
        val time = System.currentTimeMillis()
        // A call at 5600 ms after one accepted at 5000 ms returns here, so the page does not
        // change.
        if (time - lastTime > 1000){
            lastTime = time
        }else return

        if (!isAdd)
            postBean.page = 1
        else
            postBean.page ++
        equalToFunc(view){
            it.refreshList(isAdd, postBean)
        }
    }

    override fun pageBack() {
        // Stops at page 1, so it never goes to 0 or below.
        if (postBean.page >= 2)
            postBean.page --
    }

}
