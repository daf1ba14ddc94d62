/*
 * Loads one page of entrust records for an organisation and keeps them in listSon for the view.
 * refreshList sets up a network context with the request and a subscriber, assigns afterEnd, then
 * starts it. Success either replaces or appends to listSon, error only signals err, and the end
 * hook calls refreshOnEnd with the same isAdd flag.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.EntrustContract
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import kotlin.ranges.IntRange

class EntrustPresenter : BasePresenterImpl(), EntrustContract.Presenter {

    /**
     * Accumulated records passed to refreshView; cleared only when isAdd is false.
     */
    val listSon: MutableList<EntrustModel> = mutableListOf()

    override fun refreshList(
        view: EntrustContract.View,
        isAdd: Boolean,
        pageName: String,
        orgCode: String,
        stat: PostPagerBean
    ) {
        // The context key is the page name plus a random number from 0 to 100 inclusive, for
        // example the page name with 37 appended; repeated calls may get different keys but can
        // also repeat one.
        getHandler().createNetWork(pageName+ IntRange(0, 100).random()
        )?.let { context ->
            context.observable = MainApiService.entrust(stat, orgCode)
            context.disposable = object : BaseCallSubscriber<List<EntrustModel>>() {

                override fun onSuccess(response: BaseResponse<List<EntrustModel>>?) {
                    val data = response?.data
                    if (!isAdd) {
                        listSon.clear()
                    }
                    // An empty or null page calls back() and leaves listSon unchanged, or empty
                    // after a non-append refresh.
                    if (data.isNullOrEmpty()) {
                        equalToFunc(view){
                            it.back()
                        }
                    } else {
                        listSon.addAll(data)
                    }
                    equalToFunc(view){
                        it.refreshView(listSon)
                    }
                }

                // No server message is shown here; the view only gets err().
                override fun onError(t: Throwable) {
                    super.onError(t)
                    equalToFunc(view) {
                        it.err()
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                    // Runs the afterEnd lambda set below, which is assigned before start.
                    context.afterEnd?.invoke()
                }

            }
            context.afterEnd = {
                equalToFunc(view) {
                    it.refreshOnEnd(isAdd)
                }
            }
            context.start()
        }
    }


}
