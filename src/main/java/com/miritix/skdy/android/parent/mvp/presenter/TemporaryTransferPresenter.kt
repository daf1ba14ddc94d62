/*
 * Loads a page of temporary-transfer records for one page name and regroups them into month groups
 * kept in listSon, then hands that list to the view. Each item gets a month key from
 * TimeUtils.parseTime62 of its date, stored in mouthTime. Items are then collected under a group
 * whose date equals that key. The subscriber's onEnd runs the afterEnd callback, which tells the
 * view the load has finished.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.TemporaryTransferContract
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel

/**
 * 暂转园 - Presenters.
 */
class TemporaryTransferPresenter : BasePresenterImpl(),
    TemporaryTransferContract.Presenter {

  /**
   * Survives between calls, so appended pages join groups that already exist; a refresh without
   * isAdd clears it first.
   */
  val listSon: MutableList<TempTransferModel> = ArrayList()
  /**
   * Used only as a set of the distinct month keys in the current page; its values are ignored and
   * it is cleared on each success.
   */
  val tempMap: MutableMap<String,String> = mutableMapOf()

  override fun refreshList(
      view: TemporaryTransferContract.View,
      isAdd: Boolean, pageName: String,orgCode:String,
      stat: PostPagerBean
  ) {

    handler.createNetWork(
        pageName + (0..100).random()
    )?.apply {
      // Only this page name gets a request; any other leaves observable null.
      this.observable = when (pageName) {
         "/app/TemporaryTransferActivity" ->
        MainApiService.temporaryTransferList(stat,orgCode)
        else -> null
      }
      this.disposable = object : BaseCallSubscriber<MutableList<TempTransferModel>>() {
        override fun onSuccess(t: BaseResponse<MutableList<TempTransferModel>>?) {
          tempMap.clear()
          val data = t?.data

          if (!isAdd) {
            listSon.clear()
          }
          when {
            data != null && data.isNotEmpty() -> {
              // Collect the month of every item
              for (bb in data) {
                bb.mouthTime = TimeUtils.parseTime62(bb.date ?: "")

                tempMap[TimeUtils.parseTime62(bb.date ?: "")?:""] = ""
              }
              // Sort items into month groups, reusing groups already in listSon
              for (aaa in tempMap) {
                var isAddNew = true
                for (bbb in listSon) {
                  // Example: if page one made group "K" and page two has two items keyed "K", both
                  // are appended to the existing "K" group instead of making a second one.
                  if (bbb.date == aaa.key) {
                    isAddNew = false
                    for (ccc in data) {
                      if (ccc.mouthTime == aaa.key) {
                        bbb.sonList.add(ccc)
                      }
                    }
                  }
                }
                if (isAddNew) {
                  val eee = TempTransferModel()
                  eee.date = aaa.key
                  for (bbb in data) {
                    if (bbb.mouthTime == aaa.key) {
                      eee.sonList.add(bbb)
                    }
                  }
                  // A new group is added only when at least one item matched its key.
                  if (eee.sonList.isNotEmpty()) {
                    listSon.add(eee)
                  }
                }
              }
            }
            else -> {
              // Null or empty data calls back(), yet refreshView below still runs with the current
              // listSon.
              view.equalToFunc {
                back()
              }
            }
          }
          view.equalToFunc {refreshView(listSon)  }
        }

        override fun onError(t: Throwable) {
          super.onError(t)
          view.equalToFunc { err() }
        }

        override fun onEnd() {
          super.onEnd()
          // afterEnd is assigned below and calls refreshOnEnd(isAdd) on the view.
          afterEnd?.invoke()
        }
      }

      this.afterEnd = {
        view.equalToFunc {
          refreshOnEnd(isAdd)
        }
      }
    }?.start()
  }
}
