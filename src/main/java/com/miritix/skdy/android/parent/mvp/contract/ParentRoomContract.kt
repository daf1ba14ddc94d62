/*
 * Declares three paged loads that share one view: ParentClassroomOnlineModel items, plus Offline
 * and HisOffline lists that both hold ParentClassroomOfflineModel. Each load is scoped by orgCode,
 * and each view callback also receives isAdd.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOfflineModel
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOnlineModel

interface ParentRoomContract {

    interface Presenter {

        fun refreshOnlineList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)

        fun refreshOfflineList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)

        fun refreshHisOfflineList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)

    }

    interface View {

        /**
         * All three loads share this hook, and it carries only isAdd, so it does not say which
         * list finished.
         */
        fun refreshOnEnd(isAdd: Boolean)

        fun refreshOnlineView(list: MutableList<ParentClassroomOnlineModel>, isAdd: Boolean)

        fun refreshOfflineView(list: MutableList<ParentClassroomOfflineModel>, isAdd: Boolean)

        fun refreshHisOfflineView(list: MutableList<ParentClassroomOfflineModel>, isAdd: Boolean)

        fun back()

        fun err()

    }

}
