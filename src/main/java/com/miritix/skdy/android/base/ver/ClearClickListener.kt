package com.miritix.skdy.android.base.ver

import android.view.View
import com.miritix.skdy.android.base.core.AppManager

/**
 * Skips this version: the dialog is not offered again until the server names another one.
 */
class ClearClickListener : View.OnClickListener {
    var owner: UpAppDialog? = null

    override fun onClick(v: View) {
        AppManager.instance.upSharePreferences.edit().putBoolean("up_date", true).apply()
        owner?.dismiss()
    }
}
