/*
 * Loads the report lists for two screens, keeps the results in the presenter's public lists and
 * hands them to the view. Each method asks handler for a request keyed by page name, picks the API
 * call from that name, and attaches a subscriber. The subscriber merges the response into the
 * lists and reports failures through err(). afterEnd is set before start() and is run from onEnd,
 * so refreshOnEnd(isAdd) fires after both success and error. refreshList fills listSon, while
 * refreshCxkList fills doing and done.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ReportContract
import com.miritix.skdy.android.parent.mvp.model.CxkModel
import com.miritix.skdy.android.parent.mvp.model.InterdisciplinaryReportModel
import com.miritix.skdy.android.parent.mvp.model.ObservationReportModel
import com.dtb.utils.base.RxHandler

class ReportPresenter : BasePresenterImpl(),
    ReportContract.Presenter {

    /**
     * These lists build up across page loads, and the view is handed these same list objects on
     * every refresh.
     */
    val listSon = mutableListOf<ObservationReportModel>()
    val doing = mutableListOf<InterdisciplinaryReportModel>()
    val done = mutableListOf<InterdisciplinaryReportModel>()

    override fun refreshList(
        view: ReportContract.View,
        isAdd: Boolean,
        pageName: String,
        orgCode:String,
        stat: PostPagerBean
    ) {
        handler.createNetWork<List<ObservationReportModel>>(
            pageName
        )?.apply {
            // Only this exact route yields a request; any other page name leaves observable null.
            observable = when (pageName) {
                "/app/ObservationReportActivity" -> MainApiService.reportList(stat,orgCode)
                else -> null
            }
            disposable = object : BaseCallSubscriber<List<ObservationReportModel>>() {
                override fun onSuccess(response: BaseResponse<List<ObservationReportModel>>?) {
                    val data = response?.data
                    // isAdd false means a fresh load, so old rows are dropped first. For example,
                    // with 20 rows held, a refresh returning 10 leaves 10, while a load-more
                    // returning 10 leaves 30.
                    if (!isAdd) {
                        listSon.clear()
                    }
                    // An empty page calls back(), but refreshView still runs below with whatever
                    // listSon already holds.
                    if (data.isNullOrEmpty()) {
                        view.equalToFunc { it.back() }
                    } else {
                        listSon.addAll(data)
                    }
                    view.equalToFunc { it.refreshView(listSon) }
                }

                override fun onError(
                    integer: Int?,
                    response: BaseResponse<List<ObservationReportModel>>?
                ) {
                    super.onError(integer, response)
                    view.equalToFunc { it.err() }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc { it.err() }
                }

                override fun onEnd() {
                    super.onEnd()
                    // afterEnd is read when onEnd runs, not when the subscriber is built, so
                    // assigning it after this object still works.
                    afterEnd?.invoke()
                }

            }
            // This must be assigned before start(), or onEnd would find it null and skip
            // refreshOnEnd.
            afterEnd = {
                view.equalToFunc { it.refreshOnEnd(isAdd) }
            }
            start()
        }
    }

    override fun refreshCxkList(
        view: ReportContract.View,
        isAdd: Boolean,
        pageName: String,
        stat: PostPagerBean
    ) {
        handler.createNetWork<CxkModel>(
            pageName
        )?.apply {
            observable = when (pageName) {
                "/app/InterdisciplinaryReportActivity" -> MainApiService.reportCxkList(stat)
                else -> null
            }
            disposable = object : BaseCallSubscriber<CxkModel>() {
                override fun onSuccess(response: BaseResponse<CxkModel>?) {
                    val data = response?.data
                    if (!isAdd) {
                        doing.clear()
                        done.clear()
                    }
                    // Only a missing body calls back(). A CxkModel whose two lists are both empty
                    // counts as success and adds nothing.
                    if (data == null) {
                        view.equalToFunc { it.back() }
                    } else {
                        // Each half is merged on its own, so a null or empty doing list doesn't
                        // stop done from being appended.
                        if (!data.doing.isNullOrEmpty()) {
                            doing.addAll(data.doing)
                        }
                        if (!data.done.isNullOrEmpty()) {
                            done.addAll(data.done)
                        }
                    }
                    // The view always gets both lists, even when only one changed.
                    view.equalToFunc { it.refreshCxkView(doing,done) }
                }

                override fun onError(
                    integer: Int?,
                    response: BaseResponse<CxkModel>?
                ) {
                    super.onError(integer, response)
                    view.equalToFunc { it.err() }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc { it.err() }
                }

                override fun onEnd() {
                    super.onEnd()
                    afterEnd?.invoke()
                }

            }
            afterEnd = {
                view.equalToFunc { it.refreshOnEnd(isAdd) }
            }
            start()
        }
    }
}
