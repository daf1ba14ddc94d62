/*
 * Loads paged lists of online classroom, offline classroom and offline history records and hands
 * them to the contract view. Each of the three refresh methods asks handler for a network context
 * keyed by the page name, gives it an observable chosen by that name, attaches a subscriber, sets
 * an after-end hook and starts it. Results pile up in one of three lists that the presenter owns:
 * a non-add load replaces that list, and an add load appends to it. On success the view receives
 * the whole list, on either error kind it receives err(), and when the request ends it receives
 * refreshOnEnd(isAdd).
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ParentRoomContract
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOfflineModel
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOnlineModel

class ParentRoomPresenter : BasePresenterImpl(),ParentRoomContract.Presenter {

    /**
     * Holds every online page loaded since the last non-add refresh, and the view is given this
     * same list each time.
     */
    val listSon : MutableList<ParentClassroomOnlineModel> = mutableListOf()
    val listOffSon : MutableList<ParentClassroomOfflineModel> = mutableListOf()
    val listHisOffSon : MutableList<ParentClassroomOfflineModel> = mutableListOf()

    /**
     * Does nothing if createNetWork returns null for pageName.
     */
    override fun refreshOnlineList(view: ParentRoomContract.View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean) {
        val context = handler.createNetWork( pageName )
        context?.let {
            // Only "/app/ParentClassroomActivity" gets a request; any other page name sets a null
            // observable.
            it.setObservable(  when (pageName) {
                "/app/ParentClassroomActivity" ->
                    MainApiService.parentClassOnList(stat,orgCode)
                else -> null
            } )
            it.setDisposable( object : BaseCallSubscriber<Any>(){
                override fun onSuccess(data: BaseResponse<Any>?) {
                    // The response body is cast unchecked, so a wrong element type shows up only
                    // when an element is read later.
                    val resultData : List<ParentClassroomOnlineModel>? = data?.data as List<ParentClassroomOnlineModel>?
                    if (!isAdd){
                        listSon.clear()
                    }
                    // An empty or null page signals back() but still falls through to
                    // refreshOnlineView, so a cleared list is shown as empty.
                    if (resultData.isNullOrEmpty()){
                        view.equalToFunc { back()   }
                    } else {
                        listSon.addAll(resultData)
                    }
                    view.equalToFunc { refreshOnlineView(listSon,isAdd) }
                }
                override fun onError(integer: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(integer, baseResponse)
                    view.equalToFunc { err() }
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc { err() }
                }
                // This runs the hook stored by setAfterEnd below, which is why setAfterEnd must be
                // called before start().
                override fun onEnd() {
                    super.onEnd()
                    it.afterEnd?.invoke()
                }
            })
            // Fires once the subscriber ends, so the view can stop its refresh or load-more state
            // after both success and error.
            it.setAfterEnd {
                view.equalToFunc { refreshOnEnd(isAdd) }
            }
            it.start()
        }
    }

    /**
     * Same flow as refreshOnlineList, but it calls parentClassOffList and fills listOffSon.
     */
    override fun refreshOfflineList(view: ParentRoomContract.View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean) {
        val context = handler.createNetWork( pageName )
        context?.let {
            it.setObservable(  when (pageName) {
                "/app/ParentClassroomActivity" ->
                    MainApiService.parentClassOffList(stat,orgCode)
                else -> null
            } )
            it.setDisposable( object : BaseCallSubscriber<Any>(){
                override fun onSuccess(data: BaseResponse<Any>?) {
                    val resultData : List<ParentClassroomOfflineModel>? = data?.data as List<ParentClassroomOfflineModel>?
                    if (!isAdd){
                        listOffSon.clear()
                    }
                    if (resultData.isNullOrEmpty()){
                        // For example, with isAdd true and an empty second page, the ten rows
                        // already loaded stay, back() is called, and the view gets those ten
                        // again.
                        view.equalToFunc { back() }
                    } else {
                        listOffSon.addAll(resultData)
                    }
                    view.equalToFunc { refreshOfflineView(listOffSon, isAdd) }
                }
                override fun onError(integer: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(integer, baseResponse)
                    view.equalToFunc { err() }
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc { err() }
                }
                override fun onEnd() {
                    super.onEnd()
                    it.afterEnd?.invoke()
                }
            })
            it.setAfterEnd {
                view.equalToFunc { refreshOnEnd(isAdd) }
            }
            it.start()
        }
    }

    /**
     * Same flow, but it is keyed to "/app/ParentClassroomOfflineRecordActivity", calls
     * parentClassOffApplyList and fills listHisOffSon.
     */
    override fun refreshHisOfflineList(view: ParentRoomContract.View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean) {
        val context = handler.createNetWork( pageName )
        context?.let {
            // This page name differs from the one the other two methods accept, so calling this
            // method with the classroom page's name sends no request.
            it.setObservable(  when (pageName) {
                "/app/ParentClassroomOfflineRecordActivity" ->
                    MainApiService.parentClassOffApplyList(stat,orgCode)
                else -> null
            } )
            it.setDisposable( object : BaseCallSubscriber<Any>(){
                override fun onSuccess(data: BaseResponse<Any>?) {
                    val resultData : List<ParentClassroomOfflineModel>? = data?.data as List<ParentClassroomOfflineModel>?
                    if (!isAdd){
                        listHisOffSon.clear()
                    }
                    if (resultData.isNullOrEmpty()){
                        view.equalToFunc { back() }
                    } else {
                        listHisOffSon.addAll(resultData)
                    }
                    view.equalToFunc { refreshHisOfflineView(listHisOffSon,isAdd) }
                }
                override fun onError(integer: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(integer, baseResponse)
                    view.equalToFunc { err() }
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc { err() }
                }
                override fun onEnd() {
                    super.onEnd()
                    it.afterEnd?.invoke()
                }
            })
            it.setAfterEnd {
                view.equalToFunc { refreshOnEnd(isAdd) }
            }
            it.start()
        }
    }
}
