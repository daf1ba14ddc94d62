/*
 * Loads a paged message list and marks messages as read. refreshList picks a request from the page
 * name and wraps it in a network context from handler. On success it merges the result into
 * listSon and passes that list to the view. read sends one read request by message id. Both
 * methods set up the context in the same order (observable, then subscriber, then start), and both
 * send each error callback to the view's err().
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.MsgContract
import com.miritix.skdy.android.parent.mvp.model.MsgModel
import io.reactivex.Observable

class MsgPresenter: BasePresenterImpl(), MsgContract.Presenter{
    /**
     * Holds every page loaded so far across refreshList calls. It is cleared only when a result
     * arrives with isAdd false, so loading 10 items and then adding 5 leaves 15.
     */
    val listSon = mutableListOf<MsgModel>()

    override fun refreshList(view: MsgContract.View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean) {

        // Only "/app/MsgActivity" maps to a request; any other page name leaves o null, and that
        // null is still passed to the context.
        val o: Observable<*>? = when (pageName) {
            "/app/MsgActivity" -> {
                MainApiService.msgList(stat, orgCode)
            }
            else -> {
                null
            }
        }
        val context = handler.createNetWork(pageName)
        context?.setObservable(o)
        context?.setDisposable(object : BaseCallSubscriber<Any>() {
            override fun onSuccess(response: BaseResponse<Any>?) {
                val res = response?.data as List<MsgModel>?
                if (!isAdd)         //如果不是添加就清空原数据
                    listSon.clear()
                // An empty or null page calls back() on the view, but refreshView below still runs
                // with the current list, which is empty after a cleared refresh.
                if (!res.isNullOrEmpty()) {//存在数据
                    listSon.addAll(res)
                } else//空数据或者无更多数据
                    view.equalToFunc { it.back() }
                view.equalToFunc { it.refreshView(listSon) }
            }

            override fun onError(integer: Int?, response: BaseResponse<Any>?) {
                super.onError(integer, response)
                view.equalToFunc { it.err() }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                view.equalToFunc { it.err() }
            }

            override fun onEnd() {
                super.onEnd()
                context?.afterEnd?.invoke()
            }
        })
        // Assigned after the subscriber but before start, because onEnd reads context.afterEnd
        // only at the moment it fires.
        context?.afterEnd={
            view.equalToFunc{
                it.refreshOnEnd(isAdd)
            }
        }
        context?.start()
    }

    override fun read(view: MsgContract.View, pageName: String, messageId: String) {
        val o: Observable<*> = MainApiService.msgRead(messageId)
        val context = handler.createNetWork(pageName)
        context?.setObservable(o)
        context?.setDisposable(object : BaseCallSubscriber<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>?) {
                        view.equalToFunc { it.read() }
                    }
                    override fun onError(integer: Int?, response: BaseResponse<Any>?) {
                        super.onError(integer, response)
                        view.equalToFunc { it.err() }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view.equalToFunc { it.err() }
                    }

                })
        context?.start()
    }
}
