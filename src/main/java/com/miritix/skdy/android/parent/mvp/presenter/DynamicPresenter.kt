/*
 * Loads the grown-tree list for one page and regroups its items under time keys for the view.
 * refreshList builds a network context, attaches a subscriber whose callbacks update listSon and
 * notify the view, sets afterEnd and only then starts the request. listSon keeps its groups across
 * calls, so appended pages merge into groups already shown, while tempMap is scratch for a single
 * response.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.DynamicContract
import com.miritix.skdy.android.parent.mvp.model.DynamicDescInfo
import com.miritix.skdy.android.parent.mvp.model.DynamicDescModel
import com.miritix.skdy.android.parent.mvp.model.PageModel

class DynamicPresenter : BasePresenterImpl(), DynamicContract.Presenter {

    /**
     * Groups shown in the view, each with a date key and its items; cleared only on a non-append
     * refresh, so paged loads keep adding to it.
     */
    val listSon: MutableList<DynamicDescModel> = mutableListOf()

    /**
     * Used as an ordered set of the distinct time keys in one response; the values are unused and
     * it is cleared at the start of every success.
     */
    val tempMap: MutableMap<String, String> = mutableMapOf()

    /**
     * Shows the server messages and dismisses the progress dialog in the same equalToFunc block.
     */
    private fun showError(view: DynamicContract.View, msg: Array<String>?) {
        equalToFunc(view){
            it.showErr(msg)
            view.proDialogDismiss()
        }
    }

    override fun refreshList(
        view: DynamicContract.View,
        isAdd: Boolean,
        pageName: String,
        orgCode: String,
        stat: PageModel
    ) {
        // If createNetWork returns null, no request is made and the view gets no callbacks.
        getHandler().createNetWork(pageName)?.let { context ->
            context.observable = when (pageName) {
                "/app/DynamicActivity" -> {
                    MainApiService.grownTreeList(stat, orgCode)
                }
                else -> {
                    null
                }
            }
            context.disposable = object : BaseCallSubscriber<Any?>() {
                override fun onSuccess(response: BaseResponse<Any?>?) {
                    tempMap.clear()
                    // Clearing before the empty check means a non-append refresh that returns
                    // nothing still empties the shown list.
                    val data = response?.data as MutableList<DynamicDescInfo>?
                    if (!isAdd) {
                        listSon.clear()
                    }
                    if (data.isNullOrEmpty()) {
                        equalToFunc(view){
                            it.back()
                        }
                    } else {
                        // Each item's key is computed once for mouthTime and again for tempMap, so
                        // both hold the same value.
                        data.forEach { item ->
                            item.mouthTime =
                                TimeUtils.parseTime61(item.crtTime ?: "").also {
                                    tempMap[TimeUtils.parseTime61(item.crtTime ?: "") ?: ""] = ""
                                }
                        }
                        // Keys come out in first-seen order. For a page whose items have keys A,
                        // A, B while listSon already has a group A, both A items are appended to
                        // that group and a new group B is added at the end.
                        tempMap.forEach { entry ->
                            var isNewTime = true
                            listSon.run {
                                forEach { itemModel ->
                                    if (itemModel.date == entry.key) {
                                        isNewTime = false
                                        data.forEach {
                                            if (it.mouthTime == entry.key) {
                                                itemModel.sonList.add(it)
                                            }
                                        }
                                    }
                                }
                            }
                            if (isNewTime) {
                                DynamicDescModel().also { dymicChild ->
                                    dymicChild.date = entry.key
                                    data.forEach {
                                        if (it.mouthTime == entry.key) {
                                            dymicChild.sonList.add(it)
                                        }
                                    }
                                }.run {
                                    // A group is added only if some item matched its key, so an
                                    // empty group never reaches the view.
                                    if (this.sonList.isNotEmpty()) {
                                        listSon.add(this)
                                    }
                                }
                            }
                        }
                    }
                    // The view always gets the whole accumulated list, including after back() on
                    // an empty page.
                    equalToFunc(view){
                        it.refreshView(listSon)
                    }
                }

                override fun onError(code: Int?, response: BaseResponse<Any?>?) {
                    super.onError(code, response)
                    showError(view,response?.msg)
                    equalToFunc(view){
                        it.err()
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                    // afterEnd is read when the request ends, not when the subscriber is built, so
                    // the lambda assigned below is the one that runs.
                    context.afterEnd?.invoke()
                }

            }
            // Must be assigned before start so that onEnd finds it.
            context.afterEnd = {
                equalToFunc(view) {
                    it.refreshOnEnd(isAdd)
                }
            }
            context.start()
        }
    }


}
