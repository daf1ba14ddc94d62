/*
 * Wraps one HTTP interface, Api, in a single object so the parent app's screens can call the
 * server through plain Kotlin functions that each return an Observable of a Retrofit Response.
 * Model objects become JSON bodies through getBody, and a file path becomes a multipart part
 * through getFileBody. Both are handed to one of two cached proxies of Api: one built from
 * ApiService.service for ordinary calls, and one from ApiService.imgUploadService for image
 * upload. Many functions take an orgCode and choose between two parallel endpoints: exactly
 * "skdy_cd001" selects the plain-named one, and any other value selects the one ending in Nuy.
 */
package com.miritix.skdy.android.parent.api

import com.miritix.skdy.android.parent.mvp.model.PaymentInformationModel
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.LeavingInfo
import com.miritix.skdy.android.base.model.LeavingModel
import com.miritix.skdy.android.base.model.ParentInfo
import com.miritix.skdy.android.base.model.ParentUpInfo
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.model.post.PostStateBean
import com.miritix.skdy.android.base.api.ApiService
import com.miritix.skdy.android.parent.mvp.model.AccountModel
import com.miritix.skdy.android.parent.mvp.model.AttendPartInfo
import com.miritix.skdy.android.parent.mvp.model.AttendanceStatisticsModel
import com.miritix.skdy.android.parent.mvp.model.ChargeModel
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.miritix.skdy.android.parent.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.parent.mvp.model.CxkModel
import com.miritix.skdy.android.parent.mvp.model.CxkReportDetail
import com.miritix.skdy.android.parent.mvp.model.DynamicDescInfo
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.model.ExerciseModel
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel
import com.miritix.skdy.android.parent.mvp.model.FeedbackModel
import com.miritix.skdy.android.parent.mvp.model.GrowUpInfo
import com.miritix.skdy.android.parent.mvp.model.HolidayModel
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.miritix.skdy.android.parent.mvp.model.ListModel
import com.miritix.skdy.android.parent.mvp.model.LoginModel
import com.miritix.skdy.android.parent.mvp.model.MCModel
import com.miritix.skdy.android.parent.mvp.model.MCbModel
import com.miritix.skdy.android.parent.mvp.model.McInfo
import com.miritix.skdy.android.parent.mvp.model.MedicineHistoryModel
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.model.MsgModel
import com.miritix.skdy.android.parent.mvp.model.ObservationReportModel
import com.miritix.skdy.android.parent.mvp.model.PageModel
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOfflineModel
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOnlineModel
import com.miritix.skdy.android.parent.mvp.model.ReadModel
import com.miritix.skdy.android.parent.mvp.model.RecipesMealModel
import com.miritix.skdy.android.parent.mvp.model.RecipesModel
import com.miritix.skdy.android.parent.mvp.model.ReportDetail
import com.miritix.skdy.android.parent.mvp.model.TempTransferAddModel
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel
import com.miritix.skdy.android.parent.mvp.model.child.BasicModel
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel
import com.miritix.skdy.android.parent.mvp.model.child.HouseholdRegisterModel
import com.google.gson.Gson

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

/**
 * Being a Kotlin object, there is one shared instance. The only state it holds is the two lazily
 * built proxies, so each function is a pass-through that keeps nothing between calls.
 */
object MainApiService {
    /**
     * Built on first access and then reused for the life of the process. Kotlin's default lazy is
     * synchronized, so two threads making their first call at once still create only one proxy.
     * Every function except imgUpload goes through this proxy.
     */
    private val mediaApiService by lazy { ApiService.service.create(Api::class.java) }
    /**
     * A second proxy of the same Api interface, created from ApiService.imgUploadService. Uploads
     * therefore use a separately configured instance from all other requests. Only imgUpload reads
     * it.
     */
    private val imgUploadApiService by lazy { ApiService.imgUploadService.create(Api::class.java) }

    /**
     * Serializes any model to JSON with a fresh default Gson and wraps the text as a UTF-8 JSON
     * request body. JSON field names come from the model's properties, so renaming a property
     * changes what the server receives. A default Gson leaves null fields out. A List argument, as
     * in parentClassAddRead, becomes a JSON array.
     */
    private fun getBody(b: Any): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(b))
    }

    /**
     * Builds the multipart part for an upload. The form field is always named "file", and the
     * filename sent is only the last path segment, so "/sdcard/DCIM/a.jpg" goes out as "a.jpg".
     * The content type is generic octet-stream, so the part itself declares no image format.
     */
    private fun getFileBody(path: String): MultipartBody.Part {
        val file = File(path)
        // OkHttp reads the file only when the request body is written, not at this point. A path
        // that does not exist is therefore not caught here; the failure shows up when the upload
        // request runs.
        val body = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        return MultipartBody.Part.createFormData("file", file.name, body)
    }

    fun demoList(bean: PostStateBean): Observable<Response<BaseResponse<List<ListModel>>>> {
        // No org routing. The PostStateBean is posted as JSON, and the list reply is passed back
        // unchanged.
        return mediaApiService.demoList(getBody(bean))
    }

    // 上传图片
    fun imgUpload(
        path: String,
        userId: String = AppManager.instance.userContract?.userData?.guardianId
            ?: ""
    ): Observable<Response<com.miritix.skdy.android.parent.api.BaseResponse<Array<String>>>> {
        // When the caller omits userId, the default is evaluated again on every call, reading the
        // current guardianId from AppManager. If the user contract or its data is missing, it
        // falls back to an empty string instead of throwing. The result uses the BaseResponse
        // declared in this package, not the base.model one used everywhere else, and its data is
        // an Array of String.
        return imgUploadApiService.imgUpload(userId, getFileBody(path))
    }

    // 登录接口【密码】
    fun toLogin(bean: LoginModel): Observable<Response<BaseResponse<BackUserInfo>>> {
        // The LoginModel goes out as JSON and the reply carries a BackUserInfo. toLoginSms below
        // sends the same model type to a separate endpoint, so a field added to LoginModel reaches
        // both logins.
        return mediaApiService.toLogin(getBody(bean))
    }

    // 登录接口【短信】
    fun toLoginSms(bean: LoginModel): Observable<Response<BaseResponse<BackUserInfo>>> {
        return mediaApiService.toLoginSms(getBody(bean))
    }

    // 获取短信
    fun getSmsCode(mobile: String): Observable<Response<BaseResponse<Any>>> {
        // The mobile number is forwarded exactly as given; no trimming, formatting or validation
        // happens on this side.
        return mediaApiService.getSmsCode(mobile)
    }

    // 登出
    fun toLogout(): Observable<Response<BaseResponse<Any>>> {
        return mediaApiService.toLogout()
    }

    // 设置密码
    fun setPwd(
        guardianId: String,
        pwd: String,
        code: String
    ): Observable<Response<BaseResponse<Any>>> {
        // All three values go to the endpoint unchanged and in this order. This function does not
        // compare the code with anything returned by getSmsCode.
        return mediaApiService.setPwd(guardianId, pwd, code)
    }

    // 验证输入的家长是否为本人
    fun checkParent(
        guardianId: String,
        name: String,
        familyRelations: Int
    ): Observable<Response<BaseResponse<String>>> {
        return mediaApiService.checkParent(guardianId, name, familyRelations)
    }

    // 验证验证码/忘记密码
    fun checkSmsCode(
        mobile: String,
        smsCode: String
    ): Observable<Response<BaseResponse<String>>> {
        // The data payload is typed as String, unlike most confirmation calls here, which use Any.
        return mediaApiService.checkSmsCode(mobile, smsCode)
    }

    // 修改密码/忘记密码
    fun modifyPwd(
        mobile: String,
        code: String,
        pwd: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Takes the mobile number rather than a guardianId, which makes it usable before login,
        // unlike setPwd.
        return mediaApiService.modifyPwd(mobile, code, pwd)
    }

    // 添加监护人
    fun addGua(bean: AccountModel): Observable<Response<BaseResponse<Any>>> {
        // Sends the whole AccountModel as JSON. This function does not request a verification code
        // itself; addGuaGetCode is a separate call.
        return mediaApiService.addGua(getBody(bean))
    }

    // 添加监护人获取验证码
    fun addGuaGetCode(mobile: String): Observable<Response<BaseResponse<Any>>> {
        return mediaApiService.addGuaGetCode(mobile)
    }

    // 根据小孩查询监护人信息
    fun getGuardians(
        childId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<AccountModel>>> {
        // Endpoint choice rests on exact, case-sensitive string equality. Passing "skdy_cd001"
        // calls getGuardians, while "SKDY_CD001" or any other value calls getGuardiansNuy. Every
        // function below that tests orgCode uses this same comparison, so a new organization code
        // always lands on the Nuy endpoints.
        return if (orgCode != "skdy_cd001") mediaApiService.getGuardiansNuy(childId) else mediaApiService.getGuardians(
            childId
        )
    }

    // 删除监护人
    fun delGua(guardianId: String): Observable<Response<BaseResponse<Any>>> {
        return mediaApiService.delGua(guardianId)
    }

    // 获取观察记录信息
    fun mcBackDetail(backId: String): Observable<Response<BaseResponse<McInfo>>> {
        // Fetches one observation record by its backId. subBackFile further down sends the same
        // McInfo type back to the server.
        return mediaApiService.mcBackDetail(backId)
    }

    // 切换监护人
    fun exChangeGua(guardianId: String): Observable<Response<BaseResponse<Any>>> {
        return mediaApiService.exChangeGua(guardianId)
    }

    // 今日健康接口
    fun mcDetail(date: String, childId: String): Observable<Response<BaseResponse<MCModel>>> {
        // The date is passed as a plain string with no formatting applied here, so the caller must
        // supply whatever form the endpoint expects.
        return mediaApiService.mcDetail(date, childId)
    }

    // 家长端查询是否绑定微信
    fun isBindWX(guardianId: String): Observable<Response<BaseResponse<UserInfo>>> {
        // Returns a UserInfo describing the binding, not a boolean, so callers inspect its fields
        // to decide whether WeChat is bound.
        return mediaApiService.isBindWX(guardianId)
    }

    // 绑定微信
    fun bindWX(guardianId: String, openId: String): Observable<Response<BaseResponse<Any>>> {
        return mediaApiService.bindWX(guardianId, openId)
    }

    // 绑定友盟ID
    fun bindUmengToken(
        guardianId: String,
        umengToken: String = ""
    ): Observable<Response<BaseResponse<Any>>> {
        // The platform argument is fixed to "Android", so callers supply only the guardian and the
        // token. Using the default sends an empty token string.
        return mediaApiService.bindUmengToken(guardianId, "Android", umengToken)
    }

    // 解绑微信
    fun unbindWX(guardianId: String): Observable<Response<BaseResponse<Any>>> {
        return mediaApiService.unbindWX(guardianId)
    }


    // 获取小孩信息
    fun getChild(childId: String, orgCode: String): Observable<Response<BaseResponse<ChildModel>>> {
        // Both branches return a ChildModel, so callers cannot tell which endpoint served the
        // request.
        return if (orgCode != "skdy_cd001") mediaApiService.getChildNuy(childId) else mediaApiService.getChild(
            childId
        )
    }

    // 费用信息接口
    fun chargeInfo(
        childId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<ChargeModel>>> {
        // Routed like getChild. The childId is the only argument sent to either endpoint.
        return if (orgCode != "skdy_cd001") mediaApiService.chargeInfoNuy(childId) else mediaApiService.chargeInfo(
            childId
        )
    }

    // 缴费记录接口
    fun chargeHis(bean: PostPagerBean, orgCode: String): Observable<Response<BaseResponse<MutableList<PaymentInformationModel.PaymentModel>>>> {
        // Only the chosen branch calls getBody, so the paging bean is serialized once per call.
        // Unlike most list results here, the list is typed as mutable.
        return if (orgCode != "skdy_cd001") mediaApiService.chargeHisNuy(getBody(bean)) else mediaApiService.chargeHis(
            getBody(bean)
        )
    }

    // 获取家长及小孩信息
    fun getParentsAndChild(): Observable<Response<BaseResponse<AccountModel>>> {
        // Takes no arguments and never branches on organization; it always uses the single
        // getParentsAndChild endpoint.
        return mediaApiService.getParentsAndChild()
    }

    // 查询单个小孩信息
    fun childDetailInfo(
        childId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<ChildModel>>> {
        // The same ChildModel result as getChild, reached through a different pair of endpoints.
        return if (orgCode != "skdy_cd001") mediaApiService.childDetailInfoNuy(childId) else mediaApiService.childDetailInfo(
            childId
        )
    }

    // 请假入口获取判断
    fun childHasLeave(
        childId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<LeavingModel>>> {
        // Returns a LeavingModel that callers use before opening the leave entry. Which of the two
        // endpoints answers depends only on orgCode.
        return if (orgCode != "skdy_cd001") mediaApiService.childHasLeaveNuy(childId) else mediaApiService.childHasLeave(
            childId
        )
    }

    // 小孩撤销离园
    fun childRevocation(
        id: String,
        childId: String
    ): Observable<Response<BaseResponse<String>>> {
        // No org routing. Both the record id and the childId are sent, in that order.
        return mediaApiService.childRevocation(id, childId)
    }

    // 增加小孩请假接口
    fun addLeaveApply(
        bean: LeavingInfo,
        orgCode: String
    ): Observable<Response<BaseResponse<LeavingInfo>>> {
        // Posts the LeavingInfo as JSON and receives a LeavingInfo back in the data field.
        return if (orgCode != "skdy_cd001") mediaApiService.addLeaveApplyNuy(getBody(bean)) else mediaApiService.addLeaveApply(
            getBody(bean)
        )
    }

    // 修改小孩基本信息
    fun updateBasic(bean: BasicModel, orgCode: String): Observable<Response<BaseResponse<ChildModel>>> {
        // Takes the smaller BasicModel plus an explicit orgCode. updateChild below reaches the
        // same two endpoints with a full ChildModel.
        return if (orgCode != "skdy_cd001") mediaApiService.updateBasicNuy(getBody(bean)) else mediaApiService.updateBasic(
            getBody(bean)
        )
    }

    // 修改小孩基本信息（整个小孩信息提交）
    fun updateChild(bean: ChildModel): Observable<Response<BaseResponse<ChildModel>>> {
        // Routing reads orgCode from the bean itself, not from a parameter, so the ChildModel must
        // carry its organization code. A bean whose orgCode is "skdy_cd001" goes to updateBasic,
        // and any other value goes to updateBasicNuy.
        return if (bean.orgCode != "skdy_cd001") mediaApiService.updateBasicNuy(getBody(bean)) else mediaApiService.updateBasic(
            getBody(bean)
        )
    }

    // 修改小孩户籍信息
    fun updateRegister(bean: ChildModel): Observable<Response<BaseResponse<ChildModel>>> {
        // Sends a full ChildModel to the household endpoints, chosen by bean.orgCode.
        // updateHousehold below sends only a HouseholdRegisterModel and takes the org code as a
        // parameter.
        return if (bean.orgCode != "skdy_cd001") mediaApiService.updateHouseholdNuy(getBody(bean)) else mediaApiService.updateHousehold(
            getBody(bean)
        )
    }

    // 修改小孩户籍信息
    fun updateHousehold(
        bean: HouseholdRegisterModel,
        orgCode: String
    ): Observable<Response<BaseResponse<ChildModel>>> {
        return if (orgCode != "skdy_cd001") mediaApiService.updateHouseholdNuy(getBody(bean)) else mediaApiService.updateHousehold(
            getBody(bean)
        )
    }

    // 修改小孩监护人信息
    fun updateGuardian(bean: GuardianModel): Observable<Response<BaseResponse<ChildModel>>> {
        // No org routing. updateGua posts a UserInfo to this same endpoint, so changes to either
        // model's JSON fields affect the same server call.
        return mediaApiService.updateGuardian(getBody(bean))
    }

    // 【家长】与监护人共用同一个接口
    fun updateGua(bean: UserInfo): Observable<Response<BaseResponse<ChildModel>>> {
        return mediaApiService.updateGuardian(getBody(bean))
    }

    // 修改家长信息
    fun updateSecFam(bean: UserInfo): Observable<Response<BaseResponse<ChildModel>>> {
        // A separate endpoint from updateGua, even though it also takes a UserInfo; neither
        // endpoint is routed by organization.
        return mediaApiService.updateSecFam(getBody(bean))
    }

    // 修改小孩家庭信息
    fun updateFamily(bean: FamilyModel): Observable<Response<BaseResponse<ChildModel>>> {
        // No org routing. The FamilyModel is sent whole as JSON, and a ChildModel comes back.
        return mediaApiService.updateFamily(getBody(bean))
    }

    // 新增请假记录
    fun addLeave(
        bean: LeaveSubModel,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Uses the LeaveSubModel and the addLeave endpoints, which are distinct from
        // addLeaveApply's LeavingInfo endpoints.
        return if (orgCode != "skdy_cd001") mediaApiService.addLeaveNuy(getBody(bean)) else mediaApiService.addLeave(
            getBody(bean)
        )
    }

    // 新增用药信息
    fun addMedicine(
        bean: MedicineModel,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Routed by the orgCode parameter; nothing is read from the MedicineModel to choose the
        // endpoint.
        return if (orgCode != "skdy_cd001") mediaApiService.addMedicineNuy(getBody(bean)) else mediaApiService.addMedicine(
            getBody(bean)
        )
    }

    // 新增用药备注信息
    fun addRemark(bean: MedicineModel, orgCode: String): Observable<Response<BaseResponse<Any>>> {
        // Takes the same MedicineModel type as addMedicine but posts it to the remark endpoints.
        return if (orgCode != "skdy_cd001") mediaApiService.addRemarkNuy(getBody(bean)) else mediaApiService.addRemark(
            getBody(bean)
        )
    }

    // 查询勤缺记录
    fun childAttend(
        childId: String,
        month: String,
        orgCode: String
    ): Observable<Response<BaseResponse<AttendPartInfo>>> {
        // Both branches receive childId then month in the same order; month is forwarded as the
        // caller's string.
        return if (orgCode != "skdy_cd001") mediaApiService.childAttendNuy(
            childId,
            month
        ) else mediaApiService.childAttend(childId, month)
    }

    // 查询假期
    fun holidayItems(
        year: String,
        month: String,
        orgCode: String
    ): Observable<Response<BaseResponse<List<HolidayModel>>>> {
        // Year and month travel as separate strings, in that order, to whichever holiday endpoint
        // the org code selects.
        return if (orgCode != "skdy_cd001") mediaApiService.holidayItemsNuy(
            year,
            month
        ) else mediaApiService.holidayItems(year, month)
    }

    // 取消用药备注信息
    fun childCansel(
        medcineId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Apart from orgCode, the only argument is the medicine record id.
        return if (orgCode != "skdy_cd001") mediaApiService.childCanselNuy(medcineId) else mediaApiService.childCansel(
            medcineId
        )
    }

    // 勤缺列表
    fun childAttendList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<AttendanceStatisticsModel>>>> {
        // A paged query. The PostPagerBean carries the paging and filter fields as JSON.
        return if (orgCode != "skdy_cd001") mediaApiService.childAttendListNuy(getBody(bean)) else mediaApiService.childAttendList(
            getBody(bean)
        )
    }

    fun mcDataList(bean: PostPagerBean): Observable<Response<BaseResponse<List<String>>>> {
        // No org routing. The reply is a plain list of strings.
        return mediaApiService.mcDataList(getBody(bean))
    }

    // 查询消息列表
    fun msgList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<MsgModel>>>> {
        // Paged like the other list calls. msgRead below marks a single message, identified by id,
        // and is not routed.
        return if (orgCode != "skdy_cd001") mediaApiService.msgListNuy(getBody(bean)) else mediaApiService.msgList(
            getBody(bean)
        )
    }

    // 单个消息已读
    fun msgRead(messageId: String): Observable<Response<BaseResponse<Any>>> {
        return mediaApiService.msgRead(messageId)
    }

    // 查询观察记录集合
    fun reportList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<ObservationReportModel>>>> {
        // Returns ObservationReportModel items. reportCxkList below is the separate variant for
        // the CXK records.
        return if (orgCode != "skdy_cd001") mediaApiService.reportListNuy(getBody(bean)) else mediaApiService.reportList(
            getBody(bean)
        )
    }

    // 查询超级课观察记录集合
    fun reportCxkList(bean: PostPagerBean): Observable<Response<BaseResponse<CxkModel>>> {
        // Returns a single CxkModel rather than a list, and has no org routing.
        return mediaApiService.reportCxkList(getBody(bean))
    }

    // 观察记录集合的某一项的信息
    fun reportDetail(
        reportId: String,
        childId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<ReportDetail>>> {
        // Needs both the reportId and the childId; both endpoints take them in that order.
        return if (orgCode != "skdy_cd001") mediaApiService.reportDetailNuy(
            reportId,
            childId
        ) else mediaApiService.reportDetail(reportId, childId)
    }

    // 家长期望修改
    fun reportParentExpected(
        id: String,
        parentExpected: String,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // The expectation text is sent as its own argument, not in a JSON body, and id selects the
        // report record.
        return if (orgCode != "skdy_cd001") mediaApiService.reportParentExpectedNuy(
            id,
            parentExpected
        ) else mediaApiService.reportParentExpected(id, parentExpected)
    }

    // 超级课观察记录集合的某一项的信息
    fun reportCxkDetail(
        superSubjectId: String,
        childId: String
    ): Observable<Response<BaseResponse<CxkReportDetail>>> {
        // No org routing. It is keyed by superSubjectId, unlike reportDetail, which is keyed by
        // reportId.
        return mediaApiService.reportCxkDetail(superSubjectId, childId)
    }

    // 超级课家长期望修改
    fun reportCxkParentExpected(
        superSubjectRecordId: String,
        parentExpected: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Takes a record id, not the superSubjectId used by reportCxkDetail, so callers pass the
        // id of the specific record.
        return mediaApiService.reportCxkParentExpected(
            superSubjectRecordId,
            parentExpected
        )
    }

    // (家长端)查询家长系统作业
    fun homeWorkSubInfo(
        childId: String,
        homeWorkId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<HomeworkModel.SubModel>>> {
        // Note the argument order: childId comes before homeWorkId for both endpoints.
        return if (orgCode != "skdy_cd001") mediaApiService.homeWorkSubInfoNuy(
            childId,
            homeWorkId
        ) else mediaApiService.homeWorkSubInfo(childId, homeWorkId)
    }

    // 请假详情
    fun leaveDetail(
        leaveUserId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<LeaveSubModel>>> {
        // Looked up by leaveUserId. The result is the same LeaveSubModel type that addLeave and
        // leaveReplenish send.
        return if (orgCode != "skdy_cd001") mediaApiService.leaveDetailNuy(leaveUserId) else mediaApiService.leaveDetail(
            leaveUserId
        )
    }

    // 请假列表
    fun leaveList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<LeaveSubModel>>>> {
        // A paged list of LeaveSubModel, whose items can feed leaveReplenish.
        return if (orgCode != "skdy_cd001") mediaApiService.leaveListNuy(getBody(bean)) else mediaApiService.leaveList(
            getBody(bean)
        )
    }

    // 修改请假补录
    fun leaveReplenish(
        bean: LeaveSubModel,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Sends the edited LeaveSubModel back as JSON to the endpoint the org code selects.
        return if (orgCode != "skdy_cd001") mediaApiService.leaveReplenishNuy(getBody(bean)) else mediaApiService.leaveReplenish(
            getBody(bean)
        )
    }

    // 查询临时调配列表
    fun temporaryTransferList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<TempTransferModel>>>> {
        // The paging bean is serialized inside whichever branch runs, so it is serialized only
        // once.
        return if (orgCode != "skdy_cd001") mediaApiService.temporaryTransferListNuy(
            getBody(bean)
        ) else mediaApiService.temporaryTransferList(getBody(bean))
    }

    // 查询临时调配详情
    fun temporaryTransferDetail(
        id: String,
        orgCode: String
    ): Observable<Response<BaseResponse<TempTransferModel>>> {
        // Detail lookup by id, routed by org code.
        return if (orgCode != "skdy_cd001") mediaApiService.temporaryTransferDetailNuy(id) else mediaApiService.temporaryTransferDetail(
            id
        )
    }

    // 新增临时调配
    fun temporaryTransferAdd(bean: TempTransferAddModel): Observable<Response<BaseResponse<Any>>> {
        // Unlike the transfer list and detail calls, adding and cancelling a transfer have no org
        // routing.
        return mediaApiService.temporaryTransferAdd(getBody(bean))
    }

    // 取消临时调配
    fun temporaryTransferCancel(id: String): Observable<Response<BaseResponse<Any>>> {
        // Cancels by id alone, with no org routing.
        return mediaApiService.temporaryTransferCancel(id)
    }

    // 修改小孩基本信息
    fun mdfChildInfo(bean: ChildModel): Observable<Response<BaseResponse<Any>>> {
        // Like updateChild, this reads the org code from bean.orgCode, so a ChildModel without the
        // right code goes to the Nuy endpoint.
        return if (bean.orgCode != "skdy_cd001") mediaApiService.mdfChildInfoNuy(getBody(bean)) else mediaApiService.mdfChildInfo(
            getBody(bean)
        )
    }

    // 查询信息未读数量
    fun msgCount(
        childId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<Int>>> {
        return mediaApiService.msgCount(childId)
    }

    // 查看用药记录
    fun medicineHistory(
        medicineId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<List<MedicineHistoryModel>>>> {
        // Returns the history entries for a single medicine record, selected by medicineId.
        return if (orgCode != "skdy_cd001") mediaApiService.medicineHistoryNuy(medicineId) else mediaApiService.medicineHistory(
            medicineId
        )
    }

    // 查看用药记录列表
    fun medicineList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<MedicineModel>>>> {
        // A paged list of MedicineModel, the same type that addMedicine posts.
        return if (orgCode != "skdy_cd001") mediaApiService.medicineListNuy(getBody(bean)) else mediaApiService.medicineList(
            getBody(bean)
        )
    }

    // 查询委托接送列表
    fun entrust(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<EntrustModel>>>> {
        // A paged list of EntrustModel. entrustAdd posts the same type, and entrustCancel needs
        // only the id.
        return if (orgCode != "skdy_cd001") mediaApiService.entrustNuy(getBody(bean)) else mediaApiService.entrust(
            getBody(bean)
        )
    }

    // 创建成长树目录
    fun grownTreeAdd(
        bean: GrowUpInfo,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // grownTreeAdd and grownTreeUpdata both take a GrowUpInfo; they differ only in the
        // endpoint pair they call.
        return if (orgCode != "skdy_cd001") mediaApiService.grownTreeAddNuy(getBody(bean)) else mediaApiService.grownTreeAdd(
            getBody(bean)
        )
    }

    // 修改成长树目录
    fun grownTreeUpdata(
        bean: GrowUpInfo,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        return if (orgCode != "skdy_cd001") mediaApiService.grownTreeUpdataNuy(getBody(bean)) else mediaApiService.grownTreeUpdata(
            getBody(bean)
        )
    }

    // 观察记录文件提交
    fun subBackFile(
        bean: McInfo,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // The McInfo is sent as JSON, so only what the model holds reaches the server; no file
        // bytes pass through this call.
        return if (orgCode != "skdy_cd001") mediaApiService.subBackFileNuy(getBody(bean)) else mediaApiService.subBackFile(
            getBody(bean)
        )
    }

    // 成长树目录集合
    fun grownTreeList(
        bean: PageModel,
        orgCode: String
    ): Observable<Response<BaseResponse<List<DynamicDescInfo>>>> {
        // Pages with a PageModel rather than the PostPagerBean used by most list calls.
        return if (orgCode != "skdy_cd001") mediaApiService.grownTreeListNuy(getBody(bean)) else mediaApiService.grownTreeList(
            getBody(bean)
        )
    }

    // 成长树分享
    fun grownTreeShare(
        grownTreeFamilyId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Share and delete both identify the entry by grownTreeFamilyId and are routed the same
        // way.
        return if (orgCode != "skdy_cd001") mediaApiService.grownTreeShareNuy(
            grownTreeFamilyId
        ) else mediaApiService.grownTreeShare(grownTreeFamilyId)
    }

    // 成长树删除
    fun grownTreeDetele(
        grownTreeFamilyId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        return if (orgCode != "skdy_cd001") mediaApiService.grownTreeDeteleNuy(
            grownTreeFamilyId
        ) else mediaApiService.grownTreeDetele(grownTreeFamilyId)
    }

    // 新增委托接送
    fun entrustAdd(
        bean: EntrustModel,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        return if (orgCode != "skdy_cd001") mediaApiService.entrustAddNuy(getBody(bean)) else mediaApiService.entrustAdd(
            getBody(bean)
        )
    }

    // 取消委托接送
    fun entrustCancel(
        entrustId: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Cancelling takes only the entrustId and, unlike entrustAdd, ignores organization.
        return mediaApiService.entrustCancel(entrustId)
    }

    // 判断观察记录有没有观察
    fun hasBack(
        childId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<MCbModel>>> {
        // Returns an MCbModel for the child, fetched from the endpoint the org code selects.
        return if (orgCode != "skdy_cd001") mediaApiService.hasBackNuy(childId) else mediaApiService.hasBack(
            childId
        )
    }

    // 班级动态
    fun classMoment(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<ClassMomentModel>>>> {
        // A paged list of ClassMomentModel.
        return if (orgCode != "skdy_cd001") mediaApiService.classMomentNuy(getBody(bean)) else mediaApiService.classMoment(
            getBody(bean)
        )
    }
    
    // 意见反馈
    fun feedback(
        bean: FeedbackModel
    ): Observable<Response<BaseResponse<Any>>> {
        // No org routing; the FeedbackModel is posted as JSON.
        return mediaApiService.feedback(getBody(bean))
    }
    
    // 班级照片
    fun classPhoto(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<ClassPhotoModel>>>> {
        // Paged like classMoment and routed the same way, but returns ClassPhotoModel items.
        return if (orgCode != "skdy_cd001") mediaApiService.classPhotoNuy(getBody(bean)) else mediaApiService.classPhoto(
            getBody(bean)
        )
    }

    // 成长手册
    fun active(
        bean: PageModel,
        orgCode: String
    ): Observable<Response<BaseResponse<List<ExerciseModel>>>> {
        // Pages with a PageModel and returns ExerciseModel items.
        return if (orgCode != "skdy_cd001") mediaApiService.activeNuy(getBody(bean)) else mediaApiService.active(
            getBody(bean)
        )
    }

    // 成长手册某一天
    fun dayActive(
        date: String,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // The data is typed as Any, so callers read the day's content without a model class.
        return if (orgCode != "skdy_cd001") mediaApiService.dayActiveNuy(date) else mediaApiService.dayActive(
            date
        )
    }

    // 查询作业列表
    fun homework(
        bean: PageModel,
        orgCode: String
    ): Observable<Response<BaseResponse<List<HomeworkModel>>>> {
        // Pages with a PageModel, like active and grownTreeList.
        return if (orgCode != "skdy_cd001") mediaApiService.homeworkNuy(getBody(bean)) else mediaApiService.homework(
            getBody(bean)
        )
    }

    // 查询某天的食谱
    fun recipes(
        date: String, childId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<List<RecipesMealModel>>>> {
        // Takes the date then the childId, in that order, for both endpoints.
        return if (orgCode != "skdy_cd001") mediaApiService.recipesNuy(
            date,
            childId
        ) else mediaApiService.recipes(date, childId)
    }

    // 食谱列表
    fun recipesList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<RecipesModel>>>> {
        // A paged list of RecipesModel, distinct from the per-day RecipesMealModel list returned
        // by recipes.
        return if (orgCode != "skdy_cd001") mediaApiService.recipesListNuy(getBody(bean)) else mediaApiService.recipesList(
            getBody(bean)
        )
    }

    // 提交家长系统作业
    fun subHomework(
        bean: HomeworkModel.SubModel,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Posts the same HomeworkModel.SubModel type that homeWorkSubInfo returns.
        return if (orgCode != "skdy_cd001") mediaApiService.subHomeworkNuy(getBody(bean)) else mediaApiService.subHomework(
            getBody(bean)
        )
    }

    // 查看亲子日详情
    fun activity(
        activityId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<FamilyDayModel.Detail>>> {
        // Fetches a FamilyDayModel.Detail by activityId.
        return if (orgCode != "skdy_cd001") mediaApiService.activityNuy(activityId) else mediaApiService.activity(
            activityId
        )
    }

    // 报名亲子日
    fun activityApply(
        bean: FamilyDayModel.ApplyModel,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // activityApply and activityUpdateApply both send a FamilyDayModel.ApplyModel but call
        // different endpoint pairs.
        return if (orgCode != "skdy_cd001") mediaApiService.activityApplyNuy(getBody(bean)) else mediaApiService.activityApply(
            getBody(bean)
        )
    }

    // 查看亲子日已报名信息
    fun activityApplyInfo(
        activityId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<FamilyDayModel.ApplyModel>>> {
        // Returns the ApplyModel already submitted for this activity.
        return if (orgCode != "skdy_cd001") mediaApiService.activityApplyInfoNuy(activityId) else mediaApiService.activityApplyInfo(
            activityId
        )
    }

    // 查询亲子日分页列表
    fun activityList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<FamilyDayModel>>> {
        // Returns a single FamilyDayModel wrapping the page, not a list.
        return if (orgCode != "skdy_cd001") mediaApiService.activityListNuy(getBody(bean)) else mediaApiService.activityList(
            getBody(bean)
        )
    }

    // 修改亲子日已报名信息
    fun activityUpdateApply(
        bean: FamilyDayModel.ApplyModel,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        return if (orgCode != "skdy_cd001") mediaApiService.activityUpdateApplyNuy(getBody(bean)) else mediaApiService.activityUpdateApply(
            getBody(bean)
        )
    }

    // 【报名线下课程】
    fun parentClassApply(
        bean: ParentUpInfo,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Applying and updating both take a ParentUpInfo. This call uses the apply endpoints, and
        // parentClassUpdateApply uses the update ones.
        return if (orgCode != "skdy_cd001") mediaApiService.parentClassApplyNuy(getBody(bean)) else mediaApiService.parentClassApply(
            getBody(bean)
        )
    }

    // 查看线下课程报名信息
    fun parentClassApplyInfo(
        offlineClassId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<ParentInfo>>> {
        // Returns a ParentInfo for the given offlineClassId.
        return if (orgCode != "skdy_cd001") mediaApiService.parentClassApplyInfoNuy(offlineClassId) else mediaApiService.parentClassApplyInfo(
            offlineClassId
        )
    }

    // 分页查询已报名的线下课程列表
    fun parentClassOffApplyList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<ParentClassroomOfflineModel>>>> {
        // Lists only the courses already applied for. parentClassOffList below lists all offline
        // courses, and both return the same item type.
        return if (orgCode != "skdy_cd001") mediaApiService.parentClassOffApplyListNuy(
            getBody(bean)
        ) else mediaApiService.parentClassOffApplyList(getBody(bean))
    }

    // 查询线下课程详情
    fun parentClassOffClassDetail(
        offlineClassId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // The data is typed as Any.
        return if (orgCode != "skdy_cd001") mediaApiService.parentClassOffClassDetailNuy(
            offlineClassId
        ) else mediaApiService.parentClassOffClassDetail(offlineClassId)
    }

    // 分页查询线下课程列表
    fun parentClassOffList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<ParentClassroomOfflineModel>>>> {
        return if (orgCode != "skdy_cd001") mediaApiService.parentClassOffListNuy(getBody(bean)) else mediaApiService.parentClassOffList(
            getBody(bean)
        )
    }

    // 家长课堂线上课程详情
    fun parentClassOnDetail(
        parentCommunityId: String,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        return if (orgCode != "skdy_cd001") mediaApiService.parentClassOnDetailNuy(
            parentCommunityId
        ) else mediaApiService.parentClassOnDetail(parentCommunityId)
    }

    // 家长课堂分页查询线上课程集合
    fun parentClassOnList(
        bean: PostPagerBean,
        orgCode: String
    ): Observable<Response<BaseResponse<List<ParentClassroomOnlineModel>>>> {
        // Returns ParentClassroomOnlineModel items; the detail call above is keyed by
        // parentCommunityId.
        return if (orgCode != "skdy_cd001") mediaApiService.parentClassOnListNuy(getBody(bean)) else mediaApiService.parentClassOnList(
            getBody(bean)
        )
    }

    // 标记已经阅读文章
    fun parentClassAddRead(
        bean: List<ReadModel>
    ): Observable<Response<BaseResponse<Any>>> {
        // No org routing. The list becomes a JSON array, so an empty list is sent as an empty
        // array rather than being skipped.
        return mediaApiService.parentClassAddRead(getBody(bean))
    }

    // 修改上课信息
    fun parentClassUpdateApply(
        bean: ParentUpInfo,
        orgCode: String
    ): Observable<Response<BaseResponse<Any>>> {
        // Uses the same ParentUpInfo body as parentClassApply, sent to the update endpoints
        // selected by orgCode.
        return if (orgCode != "skdy_cd001") mediaApiService.parentClassUpdateApplyNuy(getBody(bean)) else mediaApiService.parentClassUpdateApply(
            getBody(bean)
        )
    }
}
