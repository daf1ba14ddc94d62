/*
 * Keeps the session as three shared objects (the backend user, its guardian info and the selected
 * child) and mirrors them into PreTools stores so initUser can rebuild them after a restart. Login
 * and updates merge the server object into these objects, then saveSelf writes them out; logout
 * empties every store and resets the objects. Each child has its own store, child1 to childN, with
 * the count under childSize in the consumer store.
 */
package com.miritix.skdy.android.base.contract

import android.app.Activity

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.utils.Utils
import com.dtb.utils.commons.utils.BeanUtils
import com.dtb.utils.commons.utils.PreTools
import com.dtb.utils.commons.utils.getObjectPre
import com.dtb.utils.commons.utils.mergeObject
import com.dtb.utils.commons.utils.putObjectInPre

object UserContractImpl : UserContract {
    private val model = BackUserInfo()

    /**
     * getUserData returns this very instance, so holders see later merges and the reset in clear.
     */
    private val userInfo = UserInfo()

    private val childModel = ChildModel()

    private val pres = PreTools(AppManager.instance, "consumer")
    private val presUser = PreTools(AppManager.instance, "user")

    private val presChild = PreTools(AppManager.instance, "child")

    override fun updateUserData(userInfo: BackUserInfo?): Boolean {
        // The result of mergeObject decides everything: when it is false nothing is saved and
        // false is returned.
        if (model.mergeObject(userInfo)) {
            //更新用户信息
            this.userInfo.mergeObject(userInfo?.guardian)

            saveSelf()

            return true
        }
        return false
    }

    override fun saveSelf() {
        model.putObjectInPre(pres)
        userInfo.putObjectInPre(presUser)

        val childList = model.childs ?: ArrayList<ChildModel>()
        val size = childList.size
        pres.put("childSize", size)

        // Stores are 1-based: store child i holds childList[i - 1]; with size 0 the range 1..0 is
        // empty and no child store is written.
        for (i in 1..size) {
            val childPre = PreTools(AppManager.instance, "child$i")
            val childModel = childList[i - 1]
            childModel.putObjectInPre(childPre)

            // The first child becomes selected on every save, replacing an earlier switchChild
            // choice.
            if (i == 1) {
                //默认选中第一个孩子
                this.childModel.mergeObject(childModel)

                childModel.putObjectInPre(presChild)
            }
        }
    }

    override fun loginSuccess(userInfo: BackUserInfo?): Boolean {
        // A null user or a null or empty token is rejected before anything is merged.
        if (userInfo != null && !userInfo.token.isNullOrEmpty()) {
            return this.updateUserData(userInfo)
        }
        return false
    }

    override fun logout(activity: Activity?) {
        // The session is cleared before the activity finishes and the login screen opens, with
        // activity, which may be null, passed to navigation.
        logout()
        activity?.finish()
        Utils.start("/app/LoginActivity").navigation(activity)
    }

    override fun logout() {
        clear()
    }

    override fun isUserLogin(): Boolean {
        //获取用户信息这里可以进行多种判断，如果不为空、空字符等
        return model.token?.isNotBlank() == true
    }

    override fun getToken(): String {
        //获取用户信息这里可以进行多种判断，如果不为空、空字符等
        return model.token ?: ""
    }

    override fun getUserData(): UserInfo {
        return userInfo
    }


    override fun getChildData(): List<ChildModel> {
        return model.childs ?: ArrayList<ChildModel>()
    }

    override fun getChild(): ChildModel {
        return childModel
    }

    override fun switchChild(listener: () -> Unit) {
        val listChild = getChildData()
        // Finds the current child by childId and selects the next one, wrapping: with 3 children,
        // index 2 goes to index 0. If nothing matches, nothing changes and listener is not called.
        listChild.forEachIndexed { index, child ->
            if (childModel.childId == child.childId) {
                if (index + 1 == listChild.size) {
                    //如果当前孩子是最后一个 则设置为第一个
                    setChild(listChild[0])
                } else {//否则直接选择下一个
                    setChild(listChild[index + 1])
                }
                listener()
                // Returns from switchChild itself, so only the first match is handled.
                return
            }
        }
    }

    override fun setChild(child: ChildModel) {
        childModel.mergeObject(child)

        child.putObjectInPre(presChild)
    }

    override fun initUser() {
        model.getObjectPre(pres)
        userInfo.getObjectPre(presUser)
        childModel.getObjectPre(presChild)

        val size = pres.getInt("childSize")
        // The list is rebuilt from the per-child stores, whatever getObjectPre left in childs;
        // childSize must match the stores saveSelf wrote.
        model.childs = ArrayList<ChildModel>()
        for (i in 1..size) {
            val childPre = PreTools(AppManager.instance, "child$i")

            val childModel = ChildModel()
            childModel.getObjectPre(childPre)
            this.model.childs?.add(childModel)
        }
    }

    private fun clear() {
        // The count must be read before pres is cleared below, or the per-child stores would not
        // be found.
        val size = pres.getInt("childSize")

        for (i in 1..size) {
            val childPre = PreTools(AppManager.instance, "child$i")
            childPre.editor().clear().apply()
        }

        presChild.editor().clear().apply()
        presUser.editor().clear().apply()
        pres.editor().clear().apply()
        // The shared instances go back to empty too, so the token is gone at once.
        model.mergeObject(BackUserInfo())
        userInfo.mergeObject(UserInfo())
        childModel.mergeObject(ChildModel())
    }

    override fun loginByWx() {

    }
}
