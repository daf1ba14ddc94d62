/*
 * Turns the calendar screen's requests (entrusts, activities, homework, recipes) into network
 * calls and sends the results back to the caller through callbacks. Each method gets a request
 * object from getHandler().createNetWork(pageName), sets the API observable on it, attaches a
 * BaseCallSubscriber and then starts it, so both setters run before start. On success, the
 * subscriber passes data to the callback. On failure, it calls the base error handling and then
 * showError, which shows the server message on the view and dismisses the progress dialog.
 * entrustAdd is the one method that validates its input before any request is built.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.model.ExerciseModel
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.miritix.skdy.android.parent.mvp.model.MCbModel
import com.miritix.skdy.android.parent.mvp.model.PageModel
import com.miritix.skdy.android.parent.mvp.model.RecipesMealModel
import com.miritix.skdy.android.parent.mvp.model.RecipesModel

class CalendarPresenter : BasePresenterImpl(), CalendarContract.Presenter {

    /**
     * Wraps a single message in a one-element array, so a null msg reaches the view as an array
     * holding null rather than an empty array.
     */
    private fun showError(view: CalendarContract.View, msg: String?) {
        showError(view, arrayOf(msg))
    }

    private fun showError(view: CalendarContract.View, msg: Array<String?>) {
        // The message and the dialog dismissal both run inside equalToFunc with this view, so
        // whether they happen depends on that check.
        equalToFunc(view) {
            it.showErr(msg)
            // Every error path goes through here, so a failed request also closes the progress
            // dialog.
            view.proDialogDismiss()
        }
    }

    override fun entrust(
        view: CalendarContract.View,
        pageName: String,
        bean: PostPagerBean,
        orgCode: String,
        callback: (List<EntrustModel>) -> Unit
    ) {
        // createNetWork can return null; in that case no request is made and the callback never
        // runs, with no error shown.
        getHandler().createNetWork(pageName)?.let {
            it.setObservable(MainApiService.entrust(bean, orgCode))
            it.setDisposable(object : BaseCallSubscriber<List<EntrustModel>>() {
                override fun onSuccess(baseResponse: BaseResponse<List<EntrustModel>>?) {
                    // If the response or its data is null, the callback is skipped, so the caller
                    // gets no signal at all; an empty list is still delivered.
                    baseResponse?.data?.let { data ->
                        callback(data)
                    }
                }

                override fun onError(
                    code: Int?,
                    baseResponse: BaseResponse<List<EntrustModel>>?
                ) {
                    // Base error handling runs first, then the server's msg, which may be null, is
                    // shown on the view.
                    super.onError(code, baseResponse)
                    showError(view, baseResponse?.msg)
                }
            })
            it.start()
        }
    }

    /**
     * Submits a new entrust record, but only after local validation passes.
     */
    override fun entrustAdd(
        view: CalendarContract.View,
        pageName: String,
        bean: EntrustModel,
        orgCode: String,
        callback: () -> Unit
    ) {
        // Validate the form locally before submitting it
        if (!CalendarParity.parityEntrust(bean) { msg ->
                showError(view, msg)
            }) {
            // If validation fails, its messages have already gone through showError; the dialog is
            // dismissed here and the method returns before any network request, so callback never
            // runs.
            equalToFunc(view) {
                view.proDialogDismiss()
            }
            return
        }
        getHandler().createNetWork(pageName)?.let {
            // The whole EntrustModel is sent together with orgCode.
            it.setObservable(MainApiService.entrustAdd(bean, orgCode))
            it.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    // Success ignores the response body and only signals completion.
                    callback()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    showError(view, baseResponse?.msg)
                }
            })
            it.start()
        }
    }

    override fun entrustCancel(
        view: CalendarContract.View,
        pageName: String,
        entrustId: String,
        callback: () -> Unit
    ) {
        getHandler().createNetWork(pageName)?.let {
            it.setObservable(MainApiService.entrustCancel(entrustId))
            it.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    // Even on success, the server msg is shown through the error path, which also
                    // dismisses the dialog; callback runs after that.
                    showError(view, baseResponse?.msg)
                    callback()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    showError(view, baseResponse?.msg)
                }
            })
            it.start()
        }
    }

    /**
     * Fetches an MCbModel for one child.
     */
    override fun hasBack(
        view: CalendarContract.View,
        pageName: String,
        childId: String,
        orgCode: String,
        callback: (MCbModel?) -> Unit
    ) {
        getHandler().createNetWork(pageName)?.let {
            it.setObservable(MainApiService.hasBack(childId, orgCode))
            // There is no onError override here, so failures are handled only by
            // BaseCallSubscriber; the view gets no showError message and the callback is not
            // called.
            it.setDisposable(object : BaseCallSubscriber<MCbModel>() {
                override fun onSuccess(baseResponse: BaseResponse<MCbModel>?) {
                    // Unlike the list methods, the callback runs even when data is null, so
                    // callers must handle a null MCbModel.
                    callback(baseResponse?.data)
                }
            })
            it.start()
        }
    }

    override fun active(
        view: CalendarContract.View,
        pageName: String,
        bean: PageModel,
        orgCode: String,
        callback: (List<ExerciseModel>) -> Unit
    ) {
        // Loads activity entries for the page described by bean.
        getHandler().createNetWork(pageName)?.let {
            it.setObservable(MainApiService.active(bean, orgCode))
            it.setDisposable(object : BaseCallSubscriber<List<ExerciseModel>>() {
                override fun onSuccess(baseResponse: BaseResponse<List<ExerciseModel>>?) {
                    baseResponse?.data?.let { data ->
                        callback(data)
                    }
                }

                override fun onError(
                    code: Int?,
                    baseResponse: BaseResponse<List<ExerciseModel>>?
                ) {
                    super.onError(code, baseResponse)
                    showError(view, baseResponse?.msg)
                }
            })
            it.start()
        }
    }

    /**
     * Sends a day-level activity request for the date string and orgCode.
     */
    override fun dayActive(
        view: CalendarContract.View,
        pageName: String,
        date: String,
        orgCode: String,
        callback: () -> Unit
    ) {
        getHandler().createNetWork(pageName)?.let {
            it.setObservable(MainApiService.dayActive(date, orgCode))
            it.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    // Like entrustCancel, a success shows the server msg and dismisses the dialog
                    // before callback runs.
                    showError(view, baseResponse?.msg)
                    callback()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    showError(view, baseResponse?.msg)
                }
            })
            it.start()
        }
    }

    override fun homework(
        view: CalendarContract.View,
        pageName: String,
        bean: PageModel,
        orgCode: String,
        callback: (List<HomeworkModel>) -> Unit
    ) {
        getHandler().createNetWork(pageName)?.let {
            it.setObservable(MainApiService.homework(bean, orgCode))
            // The subscriber is typed as Any, so the list type is only asserted in onSuccess
            // below.
            it.setDisposable(object :
                BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    // The cast checks only that data is a List; because generics are erased, wrong
                    // element types surface later where items are read, and data that is not a
                    // List throws ClassCastException here.
                    baseResponse?.data?.let { data ->
                        (data as List<HomeworkModel>).let { list ->
                            callback(list)
                        }
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    showError(view, baseResponse?.msg)
                }
            })
            it.start()
        }
    }

    override fun recipes(
        view: CalendarContract.View,
        pageName: String,
        date: String,
        childId: String,
        orgCode: String,
        callback: (List<RecipesMealModel>) -> Unit
    ) {
        // Recipes are looked up by date and childId, not by a page bean.
        getHandler().createNetWork(pageName)?.let {
            it.setObservable(MainApiService.recipes(date, childId, orgCode))
            it.setDisposable(object : BaseCallSubscriber<List<RecipesMealModel>>() {
                override fun onSuccess(baseResponse: BaseResponse<List<RecipesMealModel>>?) {
                    // Same null handling as entrust: no data means no callback.
                    baseResponse?.data?.let { data ->
                        callback(data)
                    }
                }

                override fun onError(
                    code: Int?,
                    baseResponse: BaseResponse<List<RecipesMealModel>>?
                ) {
                    super.onError(code, baseResponse)
                    showError(view, baseResponse?.msg)
                }
            })
            it.start()
        }
    }

    override fun recipesList(
        view: CalendarContract.View,
        pageName: String,
        bean: PostPagerBean,
        orgCode: String,
        callback: (List<RecipesModel>) -> Unit
    ) {
        // Loads a paged list of recipes using the same PostPagerBean type as entrust.
        getHandler().createNetWork(pageName)?.let {
            it.setObservable(MainApiService.recipesList(bean, orgCode))
            it.setDisposable(object :
                BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    // Same unchecked cast pattern as homework, with the data read as
                    // List<RecipesModel>.
                    baseResponse?.data?.let { data ->
                        (data as List<RecipesModel>).let { list ->
                            callback(list)
                        }
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    showError(view, baseResponse?.msg)
                }
            })
            it.start()
        }
    }

    override fun subHomework(
        view: CalendarContract.View,
        pageName: String,
        bean: HomeworkModel.SubModel,
        orgCode: String,
        callback: () -> Unit
    ) {
        // Submits a homework sub-item as HomeworkModel.SubModel.
        getHandler().createNetWork(pageName)?.let {
            it.setObservable(MainApiService.subHomework(bean, orgCode))
            it.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    // Success only signals completion; no message is shown and no dialog is
                    // dismissed here, so the caller's callback must handle that.
                    callback()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    showError(view, baseResponse?.msg)
                }
            })
            it.start()
        }
    }

}
