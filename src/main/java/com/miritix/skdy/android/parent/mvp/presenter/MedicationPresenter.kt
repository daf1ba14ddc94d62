/*
 * Loads pages of medicine records into a list kept by the presenter and sends the whole list to
 * the view after each successful page. Both error overloads tell the view through err(). When the
 * request ends, the subscriber's onEnd runs the task's afterEnd hook, which lets the view finish
 * the refresh or load-more.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.MedicationContract
import com.miritix.skdy.android.parent.mvp.model.MedicineModel

class MedicationPresenter : BasePresenterImpl(), MedicationContract.Presenter {

    /**
     * Keeps its contents across calls and is passed by reference to refreshView, so the view sees
     * the accumulated list.
     */
    val listSon: MutableList<MedicineModel> = ArrayList()

    override fun refreshList(view: MedicationContract.View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean) {
        handler.createNetWork(pageName)?.apply {
            setObservable(MainApiService.medicineList(stat, orgCode))
            setDisposable(object : BaseCallSubscriber<List<MedicineModel>?>() {
                override fun onSuccess(response: BaseResponse<List<MedicineModel>?>?) {
                    val data = response?.data
                    // A refresh (isAdd false) replaces the list, while a load-more appends to it.
                    // For example, two appended pages of 10 give 20 entries, and a later refresh
                    // leaves only its own page.
                    if (!isAdd) {
                        listSon.clear()
                    }
                    if (data != null && data.isNotEmpty()) {
                        listSon.addAll(data)
                    } else {
                        // A null or empty page calls back(), but the view is still refreshed with
                        // the list it already holds.
                        view.equalToFunc {
                            it.back()
                        }
                    }
                    view.equalToFunc {
                        it.refreshView(listSon)
                    }
                }

                override fun onError(integer: Int?, response: BaseResponse<List<MedicineModel>?>?) {
                    super.onError(integer, response)
                    view.equalToFunc {
                        it.err()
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
                    // Reads afterEnd when the request ends. The hook set below is therefore
                    // already in place, because setAfterEnd runs before start.
                    this@apply.afterEnd?.invoke()
                }

            })
            setAfterEnd {
                view.equalToFunc {
                    it.refreshOnEnd(isAdd)
                }
            }
        }?.start()
    }

}
