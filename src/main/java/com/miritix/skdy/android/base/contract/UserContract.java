/*
 * The user session a module provides: login state, token, user and child data, the chosen child,
 * logout, loading and saving. AppManager hands out the instance, and the network layer calls
 * logout(Activity) when the server answers 401.
 */
package com.miritix.skdy.android.base.contract;

import android.app.Activity;

import com.miritix.skdy.android.base.model.BackUserInfo;
import com.miritix.skdy.android.base.model.ChildModel;
import com.miritix.skdy.android.base.model.UserInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implementations must accept a null activity in logout(Activity), because the 401 path passes
 * whatever AppManager returns.
 */
public interface UserContract {

    /**
     * 更新User数据
     */
    boolean updateUserData(BackUserInfo userInfo);

    /**
     * 登录成功后,需要重新设置并更新数据
     */
    boolean loginSuccess(BackUserInfo userInfo);

    /**
     * 登录状态
     *
     * @return true or false
     */
    boolean isUserLogin();

    /**
     * user token
     */
    String getToken();

    /**
     * 当前用户信息
     *
     * @return
     */
    UserInfo getUserData();

    /**
     * 当前学生信息
     *
     * @return
     */
    List<ChildModel> getChildData();

    /**
     * 当前选中的孩子信息
     *
     * @return
     */
    ChildModel getChild();

    /**
     * 切换孩子
     */
    void switchChild(Function0<Unit> listener);

    /**
     * 切换到指定的孩子
     *
     * @param child
     */
    void setChild(ChildModel child);

    /**
     * 退出登录
     *
     * @param activity
     */
    void logout(Activity activity);

    /**
     * Logout for callers with no activity; the 401 handling uses the overload that takes one.
     */
    void logout();

    /**
     * 初始化数据
     */
    void initUser();

    /**
     * 使用微信登录
     */
    void loginByWx();

    /**
     * 保存user数据
     */
    void saveSelf();
}
