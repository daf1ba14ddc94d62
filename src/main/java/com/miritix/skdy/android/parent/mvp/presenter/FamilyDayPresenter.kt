/*
 * Loads family-day activities for the view and keeps the applied entries from all loaded pages in
 * listSon. refreshList sets up a network call through the handler. Its subscriber either replaces
 * listSon or, when isAdd is set, appends to it, and then gives the view the applying list together
 * with the whole accumulated list. Errors reach the view through err, and the after-end action
 * calls refreshOnEnd with the same isAdd flag.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.FamilyDayContract
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel

class FamilyDayPresenter : BasePresenterImpl(), FamilyDayContract.Presenter {

    /**
     * Shared across calls, and a refresh without isAdd clears it before the new page is added.
     */
    val listSon: MutableList<FamilyDayModel.Detail> = mutableListOf()

    override fun refreshList(
        view: FamilyDayContract.View,
        isAdd: Boolean,
        pageName: String,
        orgCode: String,
        stat: PostPagerBean
    ) {
        // A random number from 0 to 100 is appended to the page name, so repeated refreshes
        // usually get different keys.
        handler.createNetWork(pageName + (0..100).random())?.apply {

            setObservable(MainApiService.activityList(stat, orgCode))
            setDisposable(object : BaseCallSubscriber<FamilyDayModel>() {
                override fun onSuccess(response: BaseResponse<FamilyDayModel>?) {
                    response?.data.run {

                        if (!isAdd) {
                            listSon.clear()
                        }

                        // A null or empty applied list makes the view go back, but refreshView
                        // below still runs with whatever listSon holds.
                        if (this?.applyed.isNullOrEmpty()) {
                            equalToFunc(view) {
                                it.back()
                            }
                        } else {
                            // The assertion holds because isNullOrEmpty was false.
                            listSon.addAll(this!!.applyed)
                        }

                        equalToFunc(view) {
                            it.refreshView(isAdd, this?.applying ?: ArrayList(), listSon)
                        }
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                    // Runs the action that setAfterEnd registers below, which is refreshOnEnd.
                    afterEnd?.invoke()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    equalToFunc(view) {
                        it.err()
                    }
                }
            })

            setAfterEnd {
                equalToFunc(view) {
                    it.refreshOnEnd(isAdd)
                }
            }
        }?.start()
    }
}
