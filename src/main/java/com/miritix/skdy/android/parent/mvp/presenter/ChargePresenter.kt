/*
 * Fetches a child's charge records and charge details through MainApiService and hands each result
 * to a callback supplied by the caller. Both request methods follow the same steps: create a
 * network context from the handler, set its observable and subscriber, then call start(). Results
 * and errors reach the view only through view.equalToFunc. Failures go to showError, which shows
 * the message and closes the progress dialog.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.model.PaymentInformationModel
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ChargeContract
import com.miritix.skdy.android.parent.mvp.model.ChargeModel

class ChargePresenter : BasePresenterImpl(),ChargeContract.Presenter{

    /**
     * Success hands the records that came back to the callback, through view.equalToFunc.
     */
    override fun chargeHis(view: ChargeContract.View,
                           pageName: String,
                           bean: PostPagerBean,
                           orgCode: String,
                           callback: (MutableList<PaymentInformationModel.PaymentModel>?) -> Unit) {
        // a random suffix gives each request its own network tag
        val netWorkContext = handler.createNetWork(pageName + (0..100).random())
        // If createNetWork returns null, every safe call below is skipped, so no request is sent
        // and the callback never runs.
        netWorkContext?.observable = MainApiService.chargeHis(bean,orgCode)
        netWorkContext?.disposable = object :BaseCallSubscriber<MutableList<PaymentInformationModel.PaymentModel>>(){
            override fun onSuccess(baseResponse: BaseResponse<MutableList<PaymentInformationModel.PaymentModel>>?) {
                // data can be null, so the callback may receive null and must handle it.
                val list = baseResponse?.data
                view.equalToFunc {
                    callback.invoke(list)
                }
            }

            override fun onError(code: Int?, baseResponse: BaseResponse<MutableList<PaymentInformationModel.PaymentModel>>?) {
                // The base handling runs first, and then the error is shown on this view.
                super.onError(code, baseResponse)
                showError(view,baseResponse?.msg)
            }
        }
        netWorkContext?.start()
    }

    override fun chargeInfo(view: ChargeContract.View,
                            pageName: String,
                            childId: String,
                            orgCode: String,
                            callback: (ChargeModel?) -> Unit) {
        // (0..100).random() includes both ends, so the tag is the page name plus one of 101
        // suffixes; for example, "Charge" with 42 gives "Charge42".
        val netWorkContext = handler.createNetWork(pageName + (0..100).random())
        netWorkContext?.observable = MainApiService.chargeInfo(childId,orgCode)
        netWorkContext?.disposable = object :BaseCallSubscriber<ChargeModel>(){
            override fun onSuccess(baseResponse: BaseResponse<ChargeModel>?) {
                val bean = baseResponse?.data
                view.equalToFunc {
                    callback.invoke(bean)
                }
            }

            override fun onError(code: Int?, baseResponse: BaseResponse<ChargeModel>?) {
                super.onError(code, baseResponse)
                showError(view,baseResponse?.msg)
            }
        }
        netWorkContext?.start()
    }
    /**
     * Both onError handlers use this. proDialogDismiss is called on view itself, so it still runs
     * when the lambda's argument is null and showErr is skipped.
     */
    fun showError(view: ChargeContract.View, msg: Array<out String>?) {
        view.equalToFunc {
            it?.showErr(msg)
            view.proDialogDismiss()
        }
    }
}
