/*
 * Declares presenter calls for a guardian account: binding a Umeng token, and binding, checking
 * and unbinding WX. Each call takes the view, page name and guardianId and reports through a
 * callback, and the view adds nothing to ProgressView and HintView.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface GuardianContract {

    interface Presenter {

        /**
         * The {} default lets callers omit done; Kotlin forbids overriding implementations from
         * redeclaring it, so calls through this interface use this default.
         */
        fun bindUmengToken(view: View, pageName: String, guardianId: String, umengToken: String, done: () -> Unit = {})

        fun bindWX(
            view: View,
            pageName: String,
            guardianId: String,
            openId: String,
            callback: () -> Unit
        )

        fun isBindWX(
            view: View,
            pageName: String,
            guardianId: String,
            callback: (String?) -> Unit
        )

        fun unbindWX(
            view: View,
            pageName: String, guardianId: String, callback: () -> Unit
        )
    }

    interface View : ProgressView, HintView {

    }

}
