/*
 * Runs the activity network calls for a view: loading one activity, listing activities by page,
 * reading apply info, and submitting or updating an application. Every method follows one pattern.
 * handler.createNetWork(pageName) gives a request object, the MainApiService observable and a
 * BaseCallSubscriber are set on it, and start() runs it. Results go to the caller's callback, and
 * failures go through showError to the view. When createNetWork returns null, the safe calls skip
 * both setup and start, so neither the callback nor the error handling runs.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ActivityContract
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel

class ActivityPresenter : BasePresenterImpl(), ActivityContract.Presenter {

    /**
     * Wraps a single message, which may be null, into a one-element array so both overloads share
     * one display path.
     */
    private fun showError(view: ActivityContract.View, msg: String?) {
        showError(view, arrayOf(msg))
    }

    /**
     * Inside the equalToFunc block, the messages are shown and the view's progress dialog is
     * dismissed, so every failure also ends the loading indicator.
     */
    private fun showError(view: ActivityContract.View, msg: Array<String?>) {
        equalToFunc(view) {
            it.showErr(msg)
            view.proDialogDismiss()
        }
    }


    override fun activity(
        view: ActivityContract.View,
        pageName: String,
        activityId: String,
        orgCode: String,
        callback: (FamilyDayModel.Detail) -> Unit
    ) {
        // The observable and the subscriber are both set inside apply, before start() is called on
        // the same object.
        handler.createNetWork(pageName)?.apply {
            setObservable(MainApiService.activity(activityId, orgCode))
            setDisposable(object : BaseCallSubscriber<FamilyDayModel.Detail>() {
                override fun onSuccess(t: BaseResponse<FamilyDayModel.Detail>?) {
                    val data = t?.data
                    // A success response with null data calls nothing, neither the callback nor
                    // the error path, so the view gets no signal either way.
                    if (null != data) {
                        callback(data)
                    }
                }

                override fun onError(code: Int?, response: BaseResponse<FamilyDayModel.Detail>?) {
                    // The base handling runs first, and then the server message, which may be
                    // null, is shown.
                    super.onError(code, response)
                    showError(view, response?.msg)
                }
            })
        }?.start()
    }

    override fun activityApply(
        view: ActivityContract.View,
        pageName: String,
        bean: FamilyDayModel.ApplyModel,
        orgCode: String,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.apply {
            setObservable(MainApiService.activityApply(bean, orgCode))
            setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    // The body is typed Any and ignored, so any success response triggers the
                    // callback, even one with null data.
                    callback()
                }

                override fun onError(code: Int?, response: BaseResponse<Any>?) {
                    super.onError(code, response)
                    showError(view, response?.msg)
                }
            })
        }?.start()
    }

    override fun applyInfo(
        view: ActivityContract.View,
        pageName: String,
        activityId: String,
        orgCode: String,
        callback: (FamilyDayModel.ApplyModel) -> Unit
    ) {
        handler.createNetWork(pageName)?.apply {
            setObservable(MainApiService.activityApplyInfo(activityId, orgCode))
            setDisposable(object : BaseCallSubscriber<FamilyDayModel.ApplyModel>() {
                override fun onSuccess(t: BaseResponse<FamilyDayModel.ApplyModel>?) {
                    val data = t?.data
                    // Same null-data rule as activity: the callback fires only with a non-null
                    // ApplyModel.
                    if (null != data) {
                        callback(data)
                    }
                }

                override fun onError(
                    code: Int?,
                    response: BaseResponse<FamilyDayModel.ApplyModel>?
                ) {
                    super.onError(code, response)
                    showError(view, response?.msg)
                }
            })
        }?.start()
    }

    override fun activityList(
        view: ActivityContract.View,
        pageName: String,
        page: PostPagerBean,
        orgCode: String,
        callback: (FamilyDayModel) -> Unit
    ) {
        handler.createNetWork(pageName)?.apply {
            // The paging bean and orgCode go to MainApiService unchanged, and page bounds are not
            // checked here.
            setObservable(MainApiService.activityList(page, orgCode))
            setDisposable(object : BaseCallSubscriber<FamilyDayModel>() {
                override fun onSuccess(t: BaseResponse<FamilyDayModel>?) {
                    val data = t?.data
                    if (null != data) {
                        // The whole page model is passed on, and any merging with earlier pages is
                        // left to the callback.
                        callback(data)
                    }
                }

                override fun onError(code: Int?, response: BaseResponse<FamilyDayModel>?) {
                    super.onError(code, response)
                    showError(view, response?.msg)
                }
            })
        }?.start()
    }

    override fun updateApply(
        view: ActivityContract.View,
        pageName: String,
        bean: FamilyDayModel.ApplyModel,
        orgCode: String,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.apply {
            setObservable(MainApiService.activityUpdateApply(bean, orgCode))
            setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    // As with activityApply, success alone drives the callback, and the response
                    // content is not inspected.
                    callback()
                }

                override fun onError(code: Int?, response: BaseResponse<Any>?) {
                    super.onError(code, response)
                    // Errors take the same path as every other call here and end with the progress
                    // dialog dismissed.
                    showError(view, response?.msg)
                }
            })
        }?.start()
    }
}
