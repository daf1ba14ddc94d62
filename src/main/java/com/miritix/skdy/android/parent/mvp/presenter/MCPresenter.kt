/*
 * Loads paged lists of strings for a view, keeping the entries loaded so far in listSon, with the
 * same success, error and end flow as ListPresenter. isAdd chooses between replacing and
 * appending, an empty result calls back(), and refreshOnEnd runs once the request ends.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.MCContract

class MCPresenter : BasePresenterImpl(), MCContract.Presenter {

    val listSon: MutableList<String> = mutableListOf()

    override fun refreshList(
        view: MCContract.View,
        isAdd: Boolean,
        pageName: String,
        stat: PostPagerBean
    ) {
        // The key passed to createNetWork is the literal text "pageName" plus a random number from
        // 0 to 100, e.g. "pageName42"; the pageName parameter only chooses the observable below.
        handler.createNetWork("pageName${(0..100).random().toString()}")?.apply {
            observable = if (pageName == "/app/MCHisActivity") {
                MainApiService.mcDataList(stat)
            } else {
                null
            }
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // Data that is null or not a list yields null here and takes the back() path.
                    val list = response?.data as? MutableList<String>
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

            // Set before start() so the onEnd override can invoke it.
            afterEnd = {
                view.equalToFunc {
                    it.refreshOnEnd(isAdd)
                }
            }
            start()
        }
    }
}
