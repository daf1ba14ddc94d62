/*
 * Shows a splash screen with the app version, requests runtime permissions when the screen starts,
 * then after three seconds opens the privacy, login or main screen and finishes itself. The route
 * depends on an "isFirst" flag in the "privacy" preferences and on whether the user contract holds
 * a token. The delayed route is posted on the inherited handler and cleared in onStop, so leaving
 * early cancels it and the next onStart schedules it again.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.Manifest
import android.os.Bundle
import android.widget.TextView

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.dtb.utils.commons.utils.PreTools
import com.dtb.utils.rx.rxPermissions.RxPermissions

import com.miritix.skdy.android.parent.R

class SplashActivity : BaseActivity() {
    /**
     * Only read here; "isFirst" defaults to true, so a missing key counts as a first launch and
     * leads to the privacy screen.
     */
    val prePrivacy = PreTools(AppManager.getInstance(), "privacy")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tvVer = findViewById<TextView>(R.id.app_ver)
        tvVer.text = "@skdy-android-parent v${AppManager.getInstance().verName}"
    }
    override fun getLayoutResource() = R.layout.app_act_splash

    override fun onStop() {
        // Removes every pending callback, so the three-second route posted in onStart cannot
        // navigate or finish after the screen has stopped.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        RxPermissions(this).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET).subscribe {
            // Both branches do the same work, so the route is the same whether or not the
            // permissions were granted.
            if (it) {
                AppManager.getInstance().userContract?.initUser()
                handler.postDelayed({
                    if (prePrivacy.getBoolean("isFirst", true)) {
                        Utils.navigation(this, "/app/PrivacyActivity")
                        finish()
                    } else {
                        // The check against false is true when the token is null or empty or the
                        // contract is null, and each of these cases opens login.
                        if (AppManager.getInstance().userContract?.token?.isNullOrEmpty() != false) {
                            Utils.navigation(this, "/app/LoginActivity")
                        } else {
                            Utils.navigation(this, "/app/MainActivity")
                            BusUtils.postSticky(MsgEvent())
                        }
                        finish()
                    }
                }, 3000)
            } else {
                AppManager.getInstance().userContract?.initUser()
                handler.postDelayed({
                    if (prePrivacy.getBoolean("isFirst", true)) {
                        Utils.navigation(this, "/app/PrivacyActivity")
                        finish()
                    } else {
                        if (AppManager.getInstance().userContract?.token?.isNullOrEmpty() != false) {
                            Utils.navigation(this, "/app/LoginActivity")
                        } else {
                            Utils.navigation(this, "/app/MainActivity")
                            BusUtils.postSticky(MsgEvent())
                        }
                        finish()
                    }
                }, 3000)
            }
        }
    }
}
