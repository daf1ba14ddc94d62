/*
 * Sends three kinds of requests for the main screen: class moments, class photos and feedback.
 * Each method asks the inherited handler for a network task keyed by the page name, gives it an
 * observable from MainApiService and a subscriber, then starts it. Successful results go back
 * through the caller's callback, and error messages reach the view through the shared showError
 * helper.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.MainContract
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.miritix.skdy.android.parent.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.parent.mvp.model.FeedbackModel

class MainPresenter : BasePresenterImpl(), MainContract.Presenter {
    /**
     * Wraps the single message in a one-element array, so every error path ends in the array
     * overload below.
     */
    private fun showError(view: MainContract.View, msg: String?) {
        showError(view, arrayOf(msg))
    }

    /**
     * Inside view.equalToFunc this shows the messages and then dismisses the progress dialog, so a
     * failed request does not leave the dialog open.
     */
    private fun showError(view: MainContract.View, msg: Array<String?>) {
        view.equalToFunc {
            it.showErr(msg)
            view.proDialogDismiss()
        }
    }


    override fun classMoment(view: MainContract.View, pageName: String, bean: PostPagerBean, orgCode: String, callback: (List<ClassMomentModel>) -> Unit) {
        // createNetWork can return null; the safe calls then skip setup and start, so no request
        // is sent and no callback runs.
        handler.createNetWork(pageName)?.apply {
            setObservable(MainApiService.classMoment(bean, orgCode))
            setDisposable(object : BaseCallSubscriber<List<ClassMomentModel>?>() {
                override fun onSuccess(t: BaseResponse<List<ClassMomentModel>?>?) {
                    // When the response or its data is null, the callback is not invoked at all.
                    t?.data?.apply {
                        callback(this)
                    }
                }

                override fun onError(errCode: Int?, error: BaseResponse<List<ClassMomentModel>?>?) {
                    super.onError(errCode, error)
                    showError(view, error?.msg)
                    // After an error the callback still receives an empty list, so the caller gets
                    // a result on this path too.
                    callback(ArrayList())
                }
            })
        }?.start()
    }

    /**
     * Uses the same flow as classMoment, except that an error only shows the message and never
     * invokes the callback.
     */
    override fun classPhoto(view: MainContract.View, pageName: String, bean: PostPagerBean, orgCode: String, callback: (List<ClassPhotoModel>) -> Unit) {
        handler.createNetWork(pageName)?.apply {
            setObservable(MainApiService.classPhoto(bean, orgCode))
            setDisposable(object : BaseCallSubscriber<List<ClassPhotoModel>?>() {
                override fun onSuccess(t: BaseResponse<List<ClassPhotoModel>?>?) {
                    t?.data?.apply {
                        callback(this)
                    }
                }

                override fun onError(errCode: Int?, error: BaseResponse<List<ClassPhotoModel>?>?) {
                    super.onError(errCode, error)
                    showError(view, error?.msg)
                }
            })
        }?.start()
    }

    override fun feedback(view: MainContract.View, pageName: String, bean: FeedbackModel, callback: () -> Unit) {
        handler.createNetWork(pageName)?.apply {
            setObservable(MainApiService.feedback(bean))
            setDisposable(object : BaseCallSubscriber<Any>() {
                // Ignores the response body, so any successful response runs the no-argument
                // callback.
                override fun onSuccess(t: BaseResponse<Any>?) {
                    callback()
                }

                override fun onError(errCode: Int?, error: BaseResponse<Any>?) {
                    super.onError(errCode, error)
                    showError(view, error?.msg)
                }
            })
        }?.start()
    }
}
