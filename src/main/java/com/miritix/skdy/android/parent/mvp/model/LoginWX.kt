/*
 * Login result with a nullable BackUserInfo; openId defaults to empty and isBind to 0.
 */
package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.base.model.BackUserInfo

data class LoginWX(val data:BackUserInfo?, val openId:String="", val isBind:Int=0)
