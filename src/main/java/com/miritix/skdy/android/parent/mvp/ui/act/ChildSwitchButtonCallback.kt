/*
 * Function0 that ChildSwitchButtonClick hands to switchChild. When invoked, it reloads the report
 * list from the first page, rebuilds the title from activity.child and posts a sticky MsgEvent.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.widget.TextView

import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R


internal class ChildSwitchButtonCallback(private val activity: InterdisciplinaryReportActivity) :
    Function0<Unit> {
    override fun invoke() {
        // false is the same flag the pull-to-refresh listener passes; load-more passes true.
        activity.pagePresenter.getList(activity, false)
        val title = activity.findViewById<TextView>(R.id.title)
        title.text =
            activity.resources.getString(R.string.tv_interdisciplinary_report) +
                    '·' + activity.child?.name
        BusUtils.postSticky(MsgEvent())
    }
}
