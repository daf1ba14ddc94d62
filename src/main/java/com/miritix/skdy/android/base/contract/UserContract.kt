package com.miritix.skdy.android.base.contract

import android.app.Activity

import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.UserInfo

/**
 * Implementations hold the current user, the children and the selected child. They store these so
 * initUser can restore them.
 */
interface UserContract {

    /**
     * 更新User数据
     */
    fun updateUserData(userInfo: BackUserInfo?): Boolean

    /**
     * 登录成功后,需要重新设置并更新数据
     */
    fun loginSuccess(userInfo: BackUserInfo?): Boolean

    /**
     * 登录状态
     *
     * @return true or false
     */
    fun isUserLogin(): Boolean

    /**
     * user token
     */
    fun getToken(): String

    /**
     * 当前用户信息
     *
     * @return
     */
    fun getUserData(): UserInfo

    /**
     * 当前学生信息
     *
     * @return
     */
    fun getChildData(): List<ChildModel>

    /**
     * 当前选中的孩子信息
     *
     * @return
     */
    fun getChild(): ChildModel

    /**
     * 切换孩子
     */
    fun switchChild(listener: () -> Unit)

    /**
     * 切换到指定的孩子
     *
     * @param child
     */
    fun setChild(child: ChildModel)

    /**
     * 退出登录
     *
     * @param activity
     */
    fun logout(activity: Activity?)

    /**
     * Unlike logout(activity), this takes no activity, so it cannot finish a screen or open the
     * login page.
     */
    fun logout()

    /**
     * 初始化数据
     */
    fun initUser()

    /**
     * 使用微信登录
     */
    fun loginByWx()

    /**
     * 保存user数据
     */
    fun saveSelf()
}
