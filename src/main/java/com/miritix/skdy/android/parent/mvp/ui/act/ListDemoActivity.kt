/*
 * Starts paged loading through a page presenter and hands each page it reports to a list
 * presenter, together with this screen's route. The page presenter calls back refreshList with the
 * pager state, which is wrapped in PostStateBean for the list request. back() reports that there
 * is no more content and steps the page presenter back.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.model.post.PostStateBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ListContract
import com.miritix.skdy.android.parent.mvp.model.ListModel
import com.miritix.skdy.android.parent.mvp.presenter.ListPresenter
import com.dtb.utils.commons.toast.Terror

class ListDemoActivity : BaseActivity(), PageContract.View, ListContract.View {


    var pageName = "/app/MainActivity"


    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().apply {
            register(this@ListDemoActivity, handler)
        }
    }

    /**
     * This is created lazily on the first refreshList callback, not in onCreate.
     */
    private val listPresenter: ListContract.Presenter by lazy {
        ListPresenter().apply {
            register(this@ListDemoActivity, handler)
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagePresenter.getList(this, false)
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // pageName is sent with every list request, so changing it changes the route the list
        // presenter receives.
        listPresenter.refreshList(this, isAdd, pageName, PostStateBean(pager))
    }

    override fun refreshView(list: MutableList<ListModel>) {


    }

    override fun refreshOnEnd(isAdd: Boolean) {


    }

    override fun back() {
        Terror("没有更多的内容了")
        pagePresenter.pageBack()
    }

    override fun err() {

    }
}
