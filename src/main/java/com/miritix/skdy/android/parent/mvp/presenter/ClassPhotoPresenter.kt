/*
 * Loads class photos for a view and keeps every loaded item in listSon. Each refreshList call
 * builds a network task from the classPhoto observable, a subscriber and an after-end callback,
 * then starts it. The subscriber replaces or extends listSon and reports data, empty pages and
 * errors back to the view.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import android.annotation.SuppressLint
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ClassPhotoContract
import com.miritix.skdy.android.parent.mvp.model.ClassPhotoModel
import kotlin.random.Random

class ClassPhotoPresenter : BasePresenterImpl(), ClassPhotoContract.Presenter {


    /**
     * Kept across refreshList calls: a reload (isAdd false) replaces it, while isAdd true appends
     * each page, so the view always gets the whole list so far.
     */
    val listSon = mutableListOf<ClassPhotoModel>()
    @SuppressLint("CheckResult")
    override fun refreshList(
        view: ClassPhotoContract.View, isAdd: Boolean, pageName: String, orgCode: String,
        stat: PostPagerBean
    ) {
        // The network task name uses the literal "pageName", not the parameter
        val context = handler.createNetWork(
            "pageName" + (0..100).random(Random)
        )
        context?.setObservable(MainApiService.classPhoto(stat,orgCode))
        context?.setDisposable(object : BaseCallSubscriber<List<ClassPhotoModel>>() {
            override fun onSuccess(response: BaseResponse<List<ClassPhotoModel>>?) {
                val data = response?.data
                if (!isAdd) {
                    listSon.clear()
                }
                if (data != null && data.isNotEmpty()) {
                    listSon.addAll(data)
                } else {
                    // An empty or null page still reaches refreshView below. For example, a reload
                    // that returns zero items calls back() and then refreshView with an empty
                    // list.
                    equalToFunc(view, { it.back() })
                }
                equalToFunc(view, { it.refreshView(listSon) })
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                equalToFunc(view, { it.err() })
            }

            override fun onEnd() {
                super.onEnd()
                context?.afterEnd?.invoke()
            }
        })
        // Set before start, so onEnd finds this callback when it invokes afterEnd. If it were
        // missing, refreshOnEnd would never reach the view.
        context?.setAfterEnd {
            equalToFunc(view, { it.refreshOnEnd(isAdd) })
        }
        // Each call on context is null-safe, so a null task sends no request and tells the view
        // nothing.
        context?.start()
    }

}
