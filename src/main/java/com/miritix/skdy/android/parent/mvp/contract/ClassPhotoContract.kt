/*
 * Declares a paged ClassPhotoModel list pair. Its View takes the list as a MutableList, plus
 * refreshOnEnd with isAdd, err and back; its Presenter exposes only refreshList.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.ClassPhotoModel

interface ClassPhotoContract {

    interface View {

        fun refreshView(list: MutableList<ClassPhotoModel>)

        fun refreshOnEnd(isAdd: Boolean)

        fun err()

        fun back()
    }

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)
    }
}
