package com.miritix.skdy.android.base.mvp

import com.miritix.skdy.android.base.model.post.PostPagerBean

/**
 * Paging of a list page: the presenter keeps the page number, the view loads the page it gets.
 */
interface PageContract {

    interface View {
        /**
         * Loads [pager]; [isAdd] false means the list starts again at page 1.
         */
        fun refreshList(isAdd: Boolean, pager: PostPagerBean)
    }

    interface Presenter {
        /**
         * Next page ([isAdd] true) or the first page again.
         */
        fun getList(view: View, isAdd: Boolean)

        /**
         * Steps back one page, after a page that came back empty.
         */
        fun pageBack()
    }
}
