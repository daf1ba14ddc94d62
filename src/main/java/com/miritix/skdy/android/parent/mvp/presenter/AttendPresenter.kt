/*
 * Fetches attendance statistics for a page and keeps the view in step with the rows loaded so far.
 * refreshList picks the request by page name, attaches a subscriber and an after-end hook to the
 * network runner, then starts it. Results, errors and completion all reach the view through
 * equalToFunc.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.AttendContract
import com.miritix.skdy.android.parent.mvp.model.AttendanceStatisticsModel

class AttendPresenter : AttendContract.Presenter, BasePresenterImpl() {

    /**
     * Kept between calls, so each appended page adds to earlier rows until a load with isAdd false
     * clears it.
     */
    val listSon = mutableListOf<AttendanceStatisticsModel>()

    override fun refreshList(
        view: AttendContract.View,
        isAdd: Boolean,
        pageName: String,
        orgCode: String,
        stat: PostPagerBean
    ) {
        // If createNetWork returns null, nothing is sent and the view gets no callback.
        handler.createNetWork(pageName)?.let { netWorkRunner ->
            netWorkRunner.setObservable(
                when (pageName) {
                    "/app/AttendanceStatisticsActivity" -> MainApiService.childAttendList(
                        stat,
                        orgCode
                    )
                    else -> null
                }
            )
            netWorkRunner.setDisposable(object : BaseCallSubscriber<Any>() {
                @Suppress("UNCHECKED_CAST")
                override fun onSuccess(response: BaseResponse<Any>?) {
                    val list = response?.data as List<AttendanceStatisticsModel>?
                    if (!isAdd) listSon.clear()
                    // Null or empty data calls back() on the view, and refreshView still runs with
                    // the rows already held.
                    if (list?.isEmpty() != false) view.equalToFunc { back() }
                    else if (!list.isNullOrEmpty()) listSon.addAll(list)
                    view.equalToFunc {
                        refreshView(listSon)
                    }
                }

                override fun onError(integer: Int?, response: BaseResponse<Any>?) {
                    super.onError(integer, response)
                    view.equalToFunc { err() }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc { err() }
                }

                override fun onEnd() {
                    super.onEnd()
                    // The hook is set below through setAfterEnd before start(), so it is in place
                    // when the call ends.
                    netWorkRunner.afterEnd?.invoke()
                }
            })
            netWorkRunner.setAfterEnd(onAfterEnd = {
                view.equalToFunc { refreshOnEnd(isAdd) }
            })
            netWorkRunner.start()
        }
    }
}
