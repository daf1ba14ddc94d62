/*
 * Unlike the PostPagerBean list contracts, this View also extends ProgressView and HintView. Its
 * refreshList pages with a PageModel and delivers a MutableList<DynamicDescModel> to refreshView.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.parent.mvp.model.DynamicDescModel
import com.miritix.skdy.android.parent.mvp.model.PageModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface DynamicContract {

    interface View : ProgressView, HintView {

        fun refreshView(list: MutableList<DynamicDescModel>)

        fun refreshOnEnd(isAdd: Boolean)

        fun err()

        fun back()
    }

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PageModel)
    }
}
