/*
 * Loads daily recipe pages for a view and gathers them in listSon. Each refreshList call wires the
 * recipesList observable, a subscriber and an after-end callback into one network task, then
 * starts it. On success the list is reset or appended to before the view is refreshed. Both errors
 * and completion are passed to the view as separate calls.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import android.annotation.SuppressLint
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.DailyRecipesContract
import com.miritix.skdy.android.parent.mvp.model.RecipesModel
import kotlin.random.Random

class DailyRecipesPresenter : BasePresenterImpl(), DailyRecipesContract.Presenter {

    /**
     * Holds all recipes loaded so far. Only a call with isAdd false empties it.
     */
    val listSon = mutableListOf<RecipesModel>()

    @SuppressLint("CheckResult")
    override fun refreshList(
        view: DailyRecipesContract.View,
        isAdd: Boolean,
        pageName: String,
        orgCode: String,
        stat: PostPagerBean
    ) {
        // The task name is pageName plus a number from 0 to 100 inclusive, so two calls can still
        // get the same name.
        val context = handler.createNetWork(
            pageName + (0..100).random(Random)
        )
        context?.setObservable(MainApiService.recipesList(stat,orgCode))
        context?.setDisposable(object : BaseCallSubscriber<List<RecipesModel>>() {
            override fun onSuccess(response: BaseResponse<List<RecipesModel>>?) {
                val data = response?.data
                // The list is cleared before the data is checked, so a reload whose response has
                // no data leaves the list empty.
                if (!isAdd) {
                    listSon.clear()
                }
                if (data != null && data.isNotEmpty()) {
                    listSon.addAll(data)
                } else {
                    equalToFunc(view, { it.back() })
                }
                // Runs on every success, after back() when the page was empty, so the view always
                // gets the current list.
                equalToFunc(view, { it.refreshView(listSon) })
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                equalToFunc(view, { it.err() })
            }

            override fun onEnd() {
                super.onEnd()
                // Runs the callback set below after the base end handling, so refreshOnEnd(isAdd)
                // follows both success and error.
                context?.afterEnd?.invoke()
            }
        })
        context?.setAfterEnd {
            equalToFunc(view, { it.refreshOnEnd(isAdd) })
        }
        context?.start()
    }
}
