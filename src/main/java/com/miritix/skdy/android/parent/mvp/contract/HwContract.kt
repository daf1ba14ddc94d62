/*
 * Declares the presenter and view for a paged list of HomeworkModel items; paging uses a PageModel
 * rather than the PostPagerBean of similar contracts, and the view also shows progress and hints.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.miritix.skdy.android.parent.mvp.model.PageModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface HwContract {

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PageModel)

    }

    interface View : ProgressView, HintView {

        fun refreshOnEnd(isAdd: Boolean)

        fun refreshView(list: List<HomeworkModel>)

        fun back()

        fun err()

    }

}
