/*
 * Loads pages of homework records into listSon and pushes the whole list to the view after each
 * reply. refreshList sets up a network task from the handler, points it at MainApiService.homework
 * and starts it. Errors reach showErr and err(), and refreshOnEnd runs from onEnd.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.HwContract
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.miritix.skdy.android.parent.mvp.model.PageModel

class HwPresenter : BasePresenterImpl(), HwContract.Presenter {
    /**
     * Accumulates records across pages, and the same instance is passed to refreshView on each
     * reply.
     */
    val listSon = mutableListOf<HomeworkModel>()
    override fun refreshList(
        view: HwContract.View,
        isAdd: Boolean,
        pageName: String,
        orgCode: String,
        stat: PageModel
    ) {
        // Nothing runs if createNetWork returns null; afterEnd is set before start(), and onEnd
        // reads it only when it is called.
        getHandler().createNetWork(pageName)?.apply {
            observable = MainApiService.homework(stat, orgCode)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    @Suppress("UNCHECKED_CAST")
                    val data = response?.data as List<HomeworkModel>?
                    if (!isAdd) listSon.clear()
                    // A null or empty page calls back(), yet refreshView still fires: with isAdd
                    // false that shows an emptied list, and with isAdd true the earlier pages
                    // stay.
                    if (!data.isNullOrEmpty()) {
                        listSon.addAll(data)
                    } else view.equalTo { it.back() }
                    view.equalTo { it.refreshView(listSon) }
                }

                override fun onError(integer: Int?, response: BaseResponse<Any>?) {
                    super.onError(integer, response)
                    showError(view, response?.msg)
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

    fun showError(view: HwContract.View, msg: Array<String?>?) {
        view.equalTo {
            it.showErr(msg)
            view.proDialogDismiss()
        }
    }

}
