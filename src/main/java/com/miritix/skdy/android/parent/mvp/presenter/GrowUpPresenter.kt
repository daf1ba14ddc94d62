/*
 * Loads class-moment pages for the grow-up screen into listSon, which each call either replaces or
 * extends. refreshList builds a network task for pageName, attaches the classMoment request and a
 * subscriber, registers an end hook, then starts it. Results reach refreshView as the whole list,
 * errors reach the view's error methods, and onEnd leads to refreshOnEnd.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.GrowUpContract
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel

/**
 *<pre>
 *  人生成长
 *</pre>
 *
 */
class GrowUpPresenter : BasePresenterImpl(),
    GrowUpContract.Presenter {

    /**
     * 当前页面展示的数据
     */
    val listSon = mutableListOf<ClassMomentModel>()

    /**
     * 刷新数据
     */
    override fun refreshList(
        view: GrowUpContract.View,
        isAdd: Boolean,
        pageName: String,
        orgCode: String,
        stat: PostPagerBean
    ) {
        // If createNetWork returns null, no request is made.
        handler.createNetWork(pageName)?.let { nw ->
            nw.setObservable(MainApiService.classMoment(stat, orgCode))
            nw.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    val data = response?.data as List<ClassMomentModel>?
                    if (isAdd.not()) {
                        // A refresh (isAdd false) drops earlier pages; with isAdd true the next
                        // page is appended.
                        listSon.clear()
                    }
                    if (data.isNullOrEmpty()) {
                        // A null or empty page calls back(), yet refreshView still runs with
                        // whatever listSon holds.
                        view equalToFunc { back() }
                    } else {
                        listSon.addAll(data)
                    }
                    view equalToFunc { refreshView(listSon) }
                }

                override fun onError(code: Int?, response: BaseResponse<Any>?) {
                    super.onError(code, response)
                    view equalToFunc { showError(this, response?.msg) }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view equalToFunc { err() }
                }

                override fun onEnd() {
                    super.onEnd()
                    // Runs the hook stored by setAfterEnd, which is why that hook is set before
                    // start().
                    nw.afterEnd?.invoke()
                }
            })
            nw.setAfterEnd { view equalToFunc { refreshOnEnd(isAdd) } }
            nw.start()
        }
    }

    private fun showError(view: GrowUpContract.View, msg: String?) {
        // Wraps the one message in a one-element array.
        showError(view, arrayOf(msg))
    }

    private fun showError(view: GrowUpContract.View, msg: Array<out String?>?) {
        view equalToFunc {
            showErr(msg)
            proDialogDismiss()
        }
    }
}
