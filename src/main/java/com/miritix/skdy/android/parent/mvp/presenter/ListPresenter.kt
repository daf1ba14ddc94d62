/*
 * Loads a paged list of ListModel items for a view and keeps the rows loaded so far in listSon.
 * refreshList builds a request through the shared handler, attaches a subscriber that reports
 * success, error and end back to the view, then starts it; isAdd decides whether results are
 * appended or replace listSon.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostStateBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ListContract
import com.miritix.skdy.android.parent.mvp.model.ListModel

class ListPresenter : BasePresenterImpl(), ListContract.Presenter {

    /**
     * Holds every row loaded so far: it is cleared on a fresh load, extended on a load-more, and
     * passed whole to refreshView.
     */
    val listSon: MutableList<ListModel> = mutableListOf()

    override fun refreshList(
        view: ListContract.View,
        isAdd: Boolean,
        pageName: String,
        stat: PostStateBean
    ) {
        // If createNetWork returns null, nothing is requested and no view callback runs.
        handler.createNetWork(pageName)?.apply {
            // Only the main screen route gets a request; any other pageName leaves observable
            // null.
            observable = if (pageName == "/app/MainActivity") {
                MainApiService.demoList(stat)
            } else {
                null
            }
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // A null response, null data or data that is not a list all leave list null,
                    // which counts as empty below.
                    val list = response?.data as? MutableList<ListModel>
                    if (!isAdd) {
                        listSon.clear()
                    }
                    if (!list.isNullOrEmpty()) {
                        listSon.addAll(list)
                    } else {
                        view.equalToFunc {
                            it.back()
                        }
                    }
                    view.equalToFunc {
                        it.refreshView(listSon)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc {
                        it.err()
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                    afterEnd?.invoke()
                }
            }

            // Assigned before start(), so onEnd finds it set.
            afterEnd = {
                view.equalToFunc {
                    it.refreshOnEnd(isAdd)
                }
            }
            start()
        }
    }
}
