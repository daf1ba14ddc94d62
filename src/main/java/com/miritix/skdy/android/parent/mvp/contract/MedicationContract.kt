/*
 * Declares the presenter and view for a paged MedicineModel list scoped by orgCode; the view
 * receives a MutableList and has no progress or hint interfaces.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.MedicineModel

interface MedicationContract {

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)

    }

    interface View {

        fun refreshOnEnd(isAdd: Boolean)

        fun refreshView(list: MutableList<MedicineModel>)

        fun back()

        fun err()

    }

}
