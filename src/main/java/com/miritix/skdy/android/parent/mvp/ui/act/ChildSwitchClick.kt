/*
 * Click listener for the ly3 header view. It passes a new ChildSwitchCallback to switchChild, and
 * a null userContract makes the click do nothing.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.view.View

import com.miritix.skdy.android.base.core.AppManager

internal class ChildSwitchClick(private val activity: InterdisciplinaryReportActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        AppManager.getInstance().userContract?.switchChild(ChildSwitchCallback(activity))
    }
}
