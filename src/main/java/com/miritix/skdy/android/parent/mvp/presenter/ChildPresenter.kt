/*
 * Runs the parent app's requests about one child: details, leave, temporary transfers, medicine,
 * messages, family and profile updates. Each request method asks handler for a network context
 * named by pageName, sets its observable and subscriber, then calls start(). Results reach the
 * caller's callback, and errors reach the view. Several write methods first check the model with a
 * ChildParity rule; when the check fails they post a dismiss update through equalToFunc and send
 * nothing. Submissions that carry files go through imgUpload first and then pass through a chain
 * of callback classes that finish the request.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.LeavingInfo
import com.miritix.skdy.android.base.model.LeavingModel
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.miritix.skdy.android.parent.mvp.model.MedicineHistoryModel
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.model.TempTransferAddModel
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel
import com.miritix.skdy.android.parent.mvp.model.child.BasicModel
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel
import com.miritix.skdy.android.parent.mvp.model.child.HouseholdRegisterModel

/**
 * The two showError helpers are private extensions on ChildContract.View, so they are only
 * reachable from inside this presenter with a view as receiver.
 */
class ChildPresenter : BasePresenterImpl(),
    ChildContract.Presenter {
    /**
     * 信息异常提示 [msg] 提示信息
     */
    private fun ChildContract.View.showError(msg: String) = showError(arrayOf(msg))

    /**
     * 信息异常提示 [msg] 提示信息
     */
    private fun ChildContract.View.showError(msg: Array<String>?) {
        // A null array is passed on as it is; the message shows and the progress dialog closes.
        equalToFunc(this, ShowErrorUpdate(msg, this))
    }

    /**
     * childId and orgCode go both into the request and into ChildDetailSubscriber, along with the
     * presenter, view and callback; how and when callback receives the ChildModel is decided by
     * that subscriber.
     */
    override fun childDetailInfo(
        view: ChildContract.View,
        pageName: String,
        childId: String,
        orgCode: String,
        callback: (ChildModel) -> Unit
    ) {
        // createNetWork returns a nullable context; when it is null the safe call skips the whole
        // block, so no request is made, the callback never runs and no error is shown.
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.childDetailInfo(childId, orgCode)
            disposable = ChildDetailSubscriber(this@ChildPresenter, childId, orgCode, view, callback)
            // start() comes only after both observable and disposable have been set on the
            // context.
            start()
        }
    }

    /**
     * Has the same shape as childDetailInfo: the same childId and orgCode go to the request and to
     * ChildHasLeaveSubscriber.
     */
    override fun childHasLeave(
        view: ChildContract.View,
        pageName: String,
        childId: String,
        orgCode: String,
        callback: (LeavingModel) -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.childHasLeave(childId, orgCode)
            disposable = ChildHasLeaveSubscriber(this@ChildPresenter, childId, orgCode, view, callback)
            start()
        }
    }

    /**
     * The revocation is identified by id together with childId; no orgCode is sent.
     */
    override fun childRevocation(
        view: ChildContract.View,
        pageName: String,
        id: String,
        childId: String,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.childRevocation(id, childId)
            disposable = object : BaseCallSubscriber<String?>() {
                override fun onSuccess(baseResponse: BaseResponse<String?>?) {
                    // The callback runs on any success, whatever the response's data holds.
                    callback()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<String?>?) {
                    // super.onError runs first, so the base subscriber's own error handling
                    // happens before the view shows the message; a missing response gives a null
                    // message.
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
            start()
        }
    }

    /**
     * The response is typed as LeavingInfo, but the caller is only told that the request
     * succeeded; the returned data is not passed on.
     */
    override fun addLeaveApply(
        view: ChildContract.View,
        pageName: String,
        model: LeavingInfo,
        orgCode: String,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.addLeaveApply(model, orgCode)
            disposable = object : BaseCallSubscriber<LeavingInfo?>() {
                override fun onSuccess(baseResponse: BaseResponse<LeavingInfo?>?) {
                    callback()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<LeavingInfo?>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
            start()
        }
    }

    /**
     * Validation comes before any network work, so an invalid leave never reaches the server.
     */
    override fun addLeave(
        view: ChildContract.View,
        pageName: String,
        bean: LeaveSubModel,
        orgCode: String,
        callback: () -> Unit
    ) {
        // parityLeave reports problems to the view through the lambda; when it returns false,
        // AddLeaveDismiss is posted through equalToFunc and the method returns without sending.
        if (!ChildParity.parityLeave(bean) { view.showError(it) }) {
            equalToFunc(view, AddLeaveDismiss(view))
            return
        }

        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.addLeave(bean, orgCode)
            disposable = AddLeaveSubscriber(this@ChildPresenter, bean, orgCode, view, callback)
            start()
        }
    }

    /**
     * Sends the same LeaveSubModel type as addLeave but without the parityLeave check.
     */
    override fun leaveReplenish(
        view: ChildContract.View,
        pageName: String,
        bean: LeaveSubModel,
        orgCode: String,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.leaveReplenish(bean, orgCode)
            disposable = LeaveReplenishSubscriber(this@ChildPresenter, bean, orgCode, view, callback)
            start()
        }
    }

    /**
     * Unlike most requests here, this one sends no orgCode; the model alone is sent.
     */
    override fun addTmp(
        view: ChildContract.View,
        pageName: String,
        bean: TempTransferAddModel,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.temporaryTransferAdd(
                    bean
                )
            disposable = AddTmpSubscriber(this@ChildPresenter, bean, view, callback)
            start()
        }
    }

    /**
     * Cancels a temporary transfer by id alone.
     */
    override fun tmpCancel(
        view: ChildContract.View,
        pageName: String,
        id: String,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.temporaryTransferCancel(id)
            disposable = TmpCancelSubscriber(this@ChildPresenter, id, view, callback)
            start()
        }
    }

    /**
     * The transfer id and orgCode are given both to the request and to
     * TemporaryTransferDetailSubscriber.
     */
    override fun temporaryTransferDetail(
        view: ChildContract.View,
        pageName: String,
        id: String,
        orgCode: String,
        callback: (TempTransferModel) -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.temporaryTransferDetail(
                    id,
                    orgCode
                )
            disposable = TemporaryTransferDetailSubscriber(this@ChildPresenter, id, orgCode, view, callback)
            start()
        }
    }

    /**
     * bean carries the paging parameters for the leave list.
     */
    override fun leaveList(
        view: ChildContract.View,
        pageName: String,
        bean: PostPagerBean,
        orgCode: String,
        callback: (MutableList<LeaveSubModel>) -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.leaveList(bean, orgCode)
            disposable = object : BaseCallSubscriber<MutableList<LeaveSubModel>?>() {
                override fun onSuccess(baseResponse: BaseResponse<MutableList<LeaveSubModel>?>?) {
                    // The callback runs only when data is non-null; an empty list still reaches
                    // it, but null data leaves the caller with neither a callback nor an error.
                    baseResponse?.data?.let { callback(it) }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<MutableList<LeaveSubModel>?>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
            start()
        }
    }

    /**
     * Submits the medicine model as it is, without the parityMedicine check or the file uploads
     * that addMedicine performs.
     */
    override fun addMedicineNoPath(
        view: ChildContract.View,
        pageName: String,
        bean: MedicineModel,
        orgCode: String,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.addMedicine(bean, orgCode)
            disposable = AddMedicineNoPathSubscriber(this@ChildPresenter, bean, orgCode, view, callback)
            start()
        }
    }

    /**
     * Validates the record, uploads its medicine file and then its signature, then submits it
     * with the paths that the uploads returned (AddMedicineMedicineUpload and the steps after it).
     */
    override fun addMedicine(
        view: ChildContract.View,
        pageName: String,
        bean: MedicineModel,
        orgCode: String,
        callback: () -> Unit
    ) {
        // On a failed check, AddMedicineDismiss is posted and nothing is uploaded or sent.
        if (!ChildParity.parityMedicine(bean) { view.showError(it) }) {
            equalToFunc(view, AddMedicineDismiss(view))
            return
        }

        // If file is null, the path is empty. The safe-call assignments in the chain then write
        // nothing, and the record is submitted with no file.
        val path = bean.file?.medicineFile ?: ""
        // The chain object keeps the presenter, model, view, pageName, orgCode and callback, so
        // the later steps can upload the signature and submit without the caller's help.
        imgUpload(view, pageName, path, AddMedicineMedicineUpload(this, bean, view, pageName, orgCode, callback))
    }

    /**
     * Same paging and null-data rules as leaveList, for medicine records.
     */
    override fun medicineList(
        view: ChildContract.View,
        pageName: String,
        bean: PostPagerBean,
        orgCode: String,
        callback: (MutableList<MedicineModel>) -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.medicineList(bean, orgCode)
            disposable = object : BaseCallSubscriber<MutableList<MedicineModel>?>() {
                override fun onSuccess(baseResponse: BaseResponse<MutableList<MedicineModel>?>?) {
                    // With null data the callback is skipped and no error is shown.
                    baseResponse?.data?.let { callback(it) }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<MutableList<MedicineModel>?>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
            start()
        }
    }

    /**
     * Loads the history of one medicine record, identified by medicineId within orgCode.
     */
    override fun medicineHistory(
        view: ChildContract.View,
        pageName: String,
        medicineId: String,
        orgCode: String,
        callback: (MutableList<MedicineHistoryModel>) -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.medicineHistory(
                    medicineId,
                    orgCode
                )
            disposable = object : BaseCallSubscriber<MutableList<MedicineHistoryModel>?>() {
                override fun onSuccess(baseResponse: BaseResponse<MutableList<MedicineHistoryModel>?>?) {
                    // An empty history list still reaches the callback; only null data is skipped.
                    baseResponse?.data?.let { callback(it) }
                }

                override fun onError(
                    code: Int?,
                    baseResponse: BaseResponse<MutableList<MedicineHistoryModel>?>?
                ) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
            start()
        }
    }

    /**
     * parityBasic guards this update; when it fails, UpdateBasicDismiss is posted and no request
     * is sent.
     */
    override fun updateBasic(
        view: ChildContract.View,
        pageName: String,
        model: BasicModel,
        orgCode: String,
        callback: () -> Unit
    ) {
        if (!ChildParity.parityBasic(model) { view.showError(it) }) {
            equalToFunc(view, UpdateBasicDismiss(view))
            return
        }

        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.updateBasic(model, orgCode)
            disposable = UpdateBasicSubscriber(this@ChildPresenter, model, orgCode, view, callback)
            start()
        }
    }

    /**
     * The ChildModel is checked by parityChild and then sent without an orgCode.
     */
    override fun updateChild(
        view: ChildContract.View,
        pageName: String,
        model: ChildModel,
        callback: () -> Unit
    ) {
        if (!ChildParity.parityChild(model) { view.showError(it) }) {
            equalToFunc(view, UpdateChildDismiss(view))
            return
        }

        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.updateChild(model)
            disposable = UpdateChildSubscriber(this@ChildPresenter, model, view, callback)
            start()
        }
    }

    /**
     * Takes the same ChildModel type as updateChild but sends it with no validation step.
     */
    override fun updateRegister(
        view: ChildContract.View,
        pageName: String,
        model: ChildModel,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.updateRegister(model)
            disposable = RegisterSubscriber(this@ChildPresenter, model, view, callback)
            start()
        }
    }

    /**
     * updateGua and updateSecFam both take a UserInfo and differ only in the endpoint and
     * subscriber class.
     */
    override fun updateGua(
        view: ChildContract.View,
        pageName: String,
        model: UserInfo,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.updateGua(model)
            disposable = UpdateGuaSubscriber(this@ChildPresenter, model, view, callback)
            start()
        }
    }

    /**
     * Sends the UserInfo to the updateSecFam endpoint through SecFamSubscriber.
     */
    override fun updateSecFam(
        view: ChildContract.View,
        pageName: String,
        model: UserInfo,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.updateSecFam(model)
            disposable = SecFamSubscriber(this@ChildPresenter, model, view, callback)
            start()
        }
    }

    /**
     * Sends the ChildModel unchecked through MdfChildInfoSubscriber.
     */
    override fun mdfChildInfo(
        view: ChildContract.View,
        pageName: String,
        model: ChildModel,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.mdfChildInfo(model)
            disposable = MdfChildInfoSubscriber(this@ChildPresenter, model, view, callback)
            start()
        }
    }

    /**
     * The callback receives the count as an Int; a null count is passed on as 0. With pageName
     * "home", the context name is one of "home0" through "home100", which is 101 possible names.
     */
    override fun childMsg(
        view: ChildContract.View,
        pageName: String,
        childId: String,
        orgCode: String,
        callback: (Int) -> Unit
    ) {
        // Random suffix keeps concurrent requests from sharing one network context
        handler.createNetWork(pageName + (0..100).random())?.run {
            // Apart from the randomized context name, this follows the usual request pattern.
            observable =
                MainApiService.msgCount(childId, orgCode)
            // ChildMsgSubscriber receives childId and orgCode as well as the callback that takes
            // the count.
            disposable = ChildMsgSubscriber(this@ChildPresenter, childId, orgCode, view, callback)
            start()
        }
    }

    /**
     * The household model is validated first. Both certificate files are then uploaded one after
     * the other (HouseholdUpload and the steps after it), and the model is submitted only after
     * both uploads succeed.
     */
    override fun updateHousehold(
        view: ChildContract.View,
        pageName: String,
        model: HouseholdRegisterModel,
        orgCode: String,
        callback: () -> Unit
    ) {
        // On a failed check, HouseholdProgressDismiss is posted so the progress shown for this
        // action closes, and no upload starts.
        if (!ChildParity.parityHousehold(model) { view.showError(it) }) {
            equalToFunc(view, HouseholdProgressDismiss(view))
            return
        }

        // certificateFile must hold two entries. Each is either uploaded or, if already on the
        // file server, kept, and is overwritten in place with the resulting path.
        imgUpload(view, pageName, model.certificateFile[0], HouseholdUpload(this, model, view, pageName, orgCode, callback))
    }

    /**
     * Same sequence as updateHousehold: validate, upload both certificate files, replace them in
     * place, then submit.
     */
    override fun updateGuardian(
        view: ChildContract.View,
        pageName: String,
        model: GuardianModel,
        callback: () -> Unit
    ) {
        if (!ChildParity.parityGuardian(model) { view.showError(it) }) {
            equalToFunc(view, GuardianProgressDismiss(view))
            return
        }

        // The first certificate is the entry point; GuardianUpload takes no orgCode, so the
        // guardian submission later sends none.
        imgUpload(view, pageName, model.certificateFile[0], GuardianUpload(this, model, view, pageName, callback))
    }

    /**
     * The family is validated first. The spouse's two certificate files are uploaded only when a
     * spouse is present.
     */
    override fun updateFamily(
        view: ChildContract.View,
        pageName: String,
        model: FamilyModel,
        callback: () -> Unit
    ) {
        if (!ChildParity.parityFamily(model) { view.showError(it) }) {
            equalToFunc(view, UpdateFamilyDismiss(view))
            return
        }

        // With a spouse, the spouse's certificate files are uploaded and replaced before the
        // whole family model is sent. Without one, the model is sent at once. Both branches submit
        // the same request.
        val spouse = model.spouse
        // The spouse is read once into a local val so the null check also makes it non-null inside
        // the branch.
        if (spouse != null) {
            // A failed upload means the family update is never sent.
            imgUpload(view, pageName, spouse.certificateFile[0], UpdateFamilyImage1Callback(spouse, this, view, pageName, model, callback))
        } else {
            // With no spouse there is no file to upload, so the family model goes straight to
            // UpdateFamilySubscriber.
            handler.createNetWork(pageName)?.run {
                observable =
                    MainApiService.updateFamily(model)
                disposable = UpdateFamilySubscriber(this@ChildPresenter, model, view, callback)
                start()
            }
        }
    }

    /**
     * Turns one file path into a server path for the callback: paths containing "group1" are
     * passed back at once, and any other path is uploaded first. The callbacks chained through
     * this method rely on it calling them only on success, once per call.
     */
    override fun imgUpload(
        view: ChildContract.View,
        pageName: String,
        path: String,
        callback: (String) -> Unit
    ) {
        // Paths already on the file server are used as they are
        if (path.contains("group1")) {
            // Runs synchronously, before return, with no network context created; for example, a
            // path containing "group1" reaches the callback unchanged.
            callback(path)
            return
        }
        handler.createNetWork(pageName)?.run {
            observable =
                MainApiService.imgUpload(path)
            disposable = object : BaseCallSubscriber<Array<String>>() {
                // This response type comes from the parent api package, not the base model
                // BaseResponse used by the other subscribers in this class.
                override fun onSuccess(baseResponse: com.miritix.skdy.android.parent.api.BaseResponse<Array<String>>?) {
                    // The server returns an array, and only its third entry (index 2) is passed
                    // on; with a four-entry array, callback receives data[2]. The array must hold
                    // at least three entries.
                    val splitList = baseResponse?.data
                    // Null data means the callback never runs and no error is shown, so a chained
                    // submission stops without any message.
                    if (splitList != null) {
                        callback(splitList[2])
                    }
                }

                override fun onError(
                    code: Int?,
                    baseResponse: com.miritix.skdy.android.parent.api.BaseResponse<Array<String>>?
                ) {
                    super.onError(code, baseResponse)
                    // The view is told only when a message is present; otherwise the error is
                    // handled only by super.onError.
                    baseResponse?.msg?.let { view.showError(it) }
                }
            }
            start()
        }
    }
}
