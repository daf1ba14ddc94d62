/*
 * Loads pages of leave records and groups them into month buckets before handing them to the view.
 * refreshList starts a task for MainApiService.leaveList. On success each record gets a month key,
 * the distinct keys from this reply are collected in tempMap, and every record is filed under the
 * LeaveModel whose date equals its key, reusing an existing bucket when paging onward. Errors only
 * call err(), and refreshOnEnd runs from onEnd.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.LeaveContract
import com.miritix.skdy.android.parent.mvp.model.LeaveModel
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel

class LeavePresenter : BasePresenterImpl(), LeaveContract.Presenter {
    val listSon = mutableListOf<LeaveModel>()

    /**
     * Used only for its keys, as the set of months in the current reply; mutableMapOf keeps
     * insertion order, so new buckets follow the order in which records arrive.
     */
    val tempMap = mutableMapOf<String, String>()
    override fun refreshList(
        view: LeaveContract.View,
        isAdd: Boolean,
        pageName: String,
        orgCode: String,
        stat: PostPagerBean
    ) {
        getHandler().createNetWork(pageName)?.apply {
            observable = MainApiService.leaveList(stat, orgCode)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // Cleared on each reply so that only months present in this page are scanned.
                    tempMap.clear()
                    @Suppress("UNCHECKED_CAST")
                    val data = response?.data as List<LeaveSubModel>?
                    if (!isAdd) listSon.clear()
                    if (!data.isNullOrEmpty()) {
                        //设置月份
                        for (p in data) {
                            p.mouthTime = TimeUtils.parseTime61(p.crtTime ?: "")
                            // A record whose time parses to null gets the fallback key but keeps a
                            // null month, so no record matches that key and the empty bucket is
                            // never added.
                            tempMap[TimeUtils.parseTime61(p.crtTime ?: "") ?: ""] = ""
                        }
                        // Example: a first page with months A, A, B gives buckets A(2) and B(1); a
                        // following page with isAdd true and months B, C adds one record to B and
                        // creates bucket C.
                        val iterator = tempMap.iterator()
                        while (iterator.hasNext()) {
                            val key = iterator.next().key
                            var isFind = true
                            for (p in listSon) {
                                if (p.date == key) {
                                    isFind = false
                                    for (s in data) {
                                        if (s.mouthTime == key) {
                                            p.sonList.add(s)
                                        }
                                    }
                                }
                            }
                            if (isFind) {
                                val m = LeaveModel()
                                m.date = key
                                for (s in data) {
                                    if (s.mouthTime == key) {
                                        m.sonList.add(s)
                                    }
                                }
                                if (m.sonList.isNotEmpty()) {
                                    listSon.add(m)
                                }
                            }
                        }
                    } else {
                        view.equalTo { it.back() }
                    }
                    view.equalTo { it.refreshView(listSon) }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalTo { it.err() }
                }

                override fun onEnd() {
                    super.onEnd()
                    this@apply.afterEnd?.invoke()
                }
            }
            afterEnd = { view.equalTo { it.refreshOnEnd(isAdd) } }
            start()
        }
    }


}
