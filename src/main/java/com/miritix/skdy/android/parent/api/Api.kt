/*
 * Declares the Retrofit service through which the parent app reaches its backend, one method per
 * HTTP endpoint. GET methods send their arguments as query parameters, while POST methods send a
 * JSON RequestBody that the caller has already built. Each method returns an RxJava Observable of
 * retrofit2.Response wrapping BaseResponse with a typed payload, so an HTTP error status arrives
 * as an emitted Response rather than as onError. Many features come in pairs with the same
 * signature, one whose path contains a "nuy" segment and one without it. The upload call is the
 * exception: it uses a multipart body and this package's own BaseResponse.
 */
package com.miritix.skdy.android.parent.api

import com.miritix.skdy.android.parent.mvp.model.PaymentInformationModel
import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.LeavingInfo
import com.miritix.skdy.android.base.model.LeavingModel
import com.miritix.skdy.android.base.model.ParentInfo
import com.miritix.skdy.android.base.model.UserInfo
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
import com.miritix.skdy.android.parent.mvp.model.HolidayModel
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.miritix.skdy.android.parent.mvp.model.ListModel
import com.miritix.skdy.android.parent.mvp.model.MCModel
import com.miritix.skdy.android.parent.mvp.model.MCbModel
import com.miritix.skdy.android.parent.mvp.model.McInfo
import com.miritix.skdy.android.parent.mvp.model.MedicineHistoryModel
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.model.MsgModel
import com.miritix.skdy.android.parent.mvp.model.ObservationReportModel
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOfflineModel
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOnlineModel
import com.miritix.skdy.android.parent.mvp.model.RecipesMealModel
import com.miritix.skdy.android.parent.mvp.model.RecipesModel
import com.miritix.skdy.android.parent.mvp.model.ReportDetail
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface Api {

    //测试示例
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/app/skdy-api-app/list")
    fun demoList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ListModel>>>>

    //绑定友盟Token
    @GET("/skdy-api-app/guardian/bindUmengToken")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun bindUmengToken(
        @Query("guardianId") guardianId: String,
        @Query("devName") devName: String,
        @Query("umengToken") umengToken: String
    ): Observable<Response<BaseResponse<Any>>>

    //绑定微信
    @GET("/skdy-api-app/wx/bind")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun bindWX(
        @Query("guardianId") guardianId: String,
        @Query("openId") openId: String
    ): Observable<Response<BaseResponse<Any>>>

    //判断是否绑定微信
    @GET("/skdy-api-app/wx/isBind")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun isBindWX(
        @Query("guardianId") guardianId: String
    ): Observable<Response<BaseResponse<UserInfo>>>

    //解除微信绑定
    @GET("/skdy-api-app/wx/unbind")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun unbindWX(
        @Query("guardianId") guardianId: String
    ): Observable<Response<BaseResponse<Any>>>

    //绑定温馨提示
    @GET("/skdy-api-app/guardian/checkParent")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun checkParent(
        @Query("guardianId") guardianId: String,
        @Query("name") name: String,
        @Query("familyRelations") familyRelations: Int
    ): Observable<Response<BaseResponse<String>>>

    //核对验证码
    @GET("/skdy-api-app/guardian/checkSmsCode")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun checkSmsCode(
        @Query("mobile") mobile: String,
        @Query("smsCode") smsCode: String
    ): Observable<Response<BaseResponse<String>>>

    //获取验证码
    @GET("/skdy-api-app/guardian/getSmsCode")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getSmsCode(@Query("mobile") mobile: String): Observable<Response<BaseResponse<Any>>>

    //获取手机验证码
    @GET("/skdy-api-app/guardian/addGuaGetCode")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun addGuaGetCode(@Query("mobile") mobile: String): Observable<Response<BaseResponse<Any>>>

    //设置密码
    @GET("/skdy-api-app/guardian/setPwd")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun setPwd(
        @Query("guardianId") guardianId: String,
        @Query("pwd") pwd: String,
        @Query("code") code: String
    ): Observable<Response<BaseResponse<Any>>>

    //修改密码
    @GET("/skdy-api-app/guardian/modifyPwd")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun modifyPwd(
        @Query("mobile") mobile: String,
        @Query("code") code: String,
        @Query("pwd") pwd: String
    ): Observable<Response<BaseResponse<Any>>>

    //登录
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/guardian/signIn")
    fun toLogin(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<BackUserInfo>>>

    /**
     * This is the SMS counterpart of toLogin. It posts a caller-built JSON body to signInSms and
     * returns the same BaseResponse of BackUserInfo, so both login paths can hand their result to
     * the same handling code. The JSON keys inside the body are chosen entirely by the caller;
     * this method only fixes the path, the content type and the result type.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/guardian/signInSms")
    fun toLoginSms(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<BackUserInfo>>>

    //退出
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/guardian/signOut")
    fun toLogout(): Observable<Response<BaseResponse<Any>>>

    //删除家长
    @GET("/skdy-api-app/guardian/delGua")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun delGua(@Query("guardianId") guardianId: String): Observable<Response<BaseResponse<Any>>>

    /**
     * This call takes a single guardianId as a query parameter, like delGua, but goes to a
     * different endpoint. Its payload type is Any, so the caller learns the outcome only from the
     * HTTP status and the BaseResponse fields, not from typed data. Because it is a GET, it
     * carries no body, and the Content-type header is sent as is.
     */
    @GET("/skdy-api-app/guardian/exChangeGua")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun exChangeGua(@Query("guardianId") guardianId: String): Observable<Response<BaseResponse<Any>>>

    //==================================消息==================================
    //未读消息数
    @GET("/skdy-api-app/message/count")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun msgCount(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<Int>>>

    //消息列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/message/list")
    fun msgList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<MsgModel>>>>

    //消息列表(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/message/nuy/list")
    fun msgListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<MsgModel>>>>

    //消息已读
    @GET("/skdy-api-app/message/read")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun msgRead(
        @Query("messageId") messageId: String
    ): Observable<Response<BaseResponse<Any>>>

    //==================================孩子信息==================================
    //孩子信息(权限分配)
    @GET("/skdy-api-app/guardian/nuy/getChild")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getChildNuy(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<ChildModel>>>

    //孩子信息(旧)
    @GET("/skdy-api-app/guardian/getChild")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getChild(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<ChildModel>>>

    //孩子详细信息(权限控制)
    @GET("/skdy-api-app/child/nuy/detailInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childDetailInfoNuy(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<ChildModel>>>

    //孩子详细信息
    @GET("/skdy-api-app/child/detailInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childDetailInfo(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<ChildModel>>>

    //孩子的所有家长(权限分配)
    @GET("/skdy-api-app/guardian/nuy/getGuardians")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getGuardiansNuy(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<AccountModel>>>

    //孩子的所有家长(旧)
    @GET("/skdy-api-app/guardian/getGuardians")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getGuardians(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<AccountModel>>>

    //家长所有孩子
    @GET("/skdy-api-app/guardian/parentsAndChild")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getParentsAndChild(): Observable<Response<BaseResponse<AccountModel>>>

    //增加家长
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/guardian/addGua")
    fun addGua(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //==================================全院停课==================================
    //全院停课列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/activity/list")
    fun activityList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<FamilyDayModel>>>

    //全院停课列表(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/activity/nuy/list")
    fun activityListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<FamilyDayModel>>>

    //全院停课详情(权限控制)
    @GET("/skdy-api-app/activity/nuy/activity")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun activityNuy(
        @Query("activityId") activityId: String
    ): Observable<Response<BaseResponse<FamilyDayModel.Detail>>>

    //全院停课详情
    @GET("/skdy-api-app/activity/activity")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun activity(
        @Query("activityId") activityId: String
    ): Observable<Response<BaseResponse<FamilyDayModel.Detail>>>

    //全院停课报名(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/activity/nuy/apply")
    fun activityApplyNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //全院停课报名
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/activity/apply")
    fun activityApply(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //更新全院停课报名(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/activity/nuy/updateApply")
    fun activityUpdateApplyNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //更新全院停课报名
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/activity/updateApply")
    fun activityUpdateApply(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //全院停课报名信息(权限控制)
    @GET("/skdy-api-app/activity/nuy/applyInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun activityApplyInfoNuy(
        @Query("activityId") activityId: String
    ): Observable<Response<BaseResponse<FamilyDayModel.ApplyModel>>>

    //全院停课报名信息
    @GET("/skdy-api-app/activity/applyInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun activityApplyInfo(
        @Query("activityId") activityId: String
    ): Observable<Response<BaseResponse<FamilyDayModel.ApplyModel>>>

    //==================================家园互联(线上活动)==================================
    //线上活动列表(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/nuy/onlist")
    fun parentClassOnListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ParentClassroomOnlineModel>>>>

    //线上活动列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/onlist")
    fun parentClassOnList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ParentClassroomOnlineModel>>>>

    //线上活动详情(权限控制)
    @GET("/skdy-api-app/parentClass/nuy/onDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun parentClassOnDetailNuy(
        @Query("parentCommunityId") parentCommunityId: String
    ): Observable<Response<BaseResponse<Any>>>

    //线上活动详情
    @GET("/skdy-api-app/parentClass/onDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun parentClassOnDetail(
        @Query("parentCommunityId") parentCommunityId: String
    ): Observable<Response<BaseResponse<Any>>>

    //点击人数统计
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/addRead")
    fun parentClassAddRead(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //==================================家园互联(线下活动)==================================
    //我的线下活动(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/nuy/offApplyedlist")
    fun parentClassOffApplyListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ParentClassroomOfflineModel>>>>

    //我的线下活动
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/offApplyedlist")
    fun parentClassOffApplyList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ParentClassroomOfflineModel>>>>

    //线下活动列表(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/nuy/offlist")
    fun parentClassOffListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ParentClassroomOfflineModel>>>>

    //线下活动列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/offlist")
    fun parentClassOffList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ParentClassroomOfflineModel>>>>

    //线下活动详情(权限控制)
    @GET("/skdy-api-app/parentClass/nuy/offClassDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun parentClassOffClassDetailNuy(
        @Query("offlineClassId") offlineClassId: String
    ): Observable<Response<BaseResponse<Any>>>

    //线下活动详情
    @GET("/skdy-api-app/parentClass/offClassDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun parentClassOffClassDetail(
        @Query("offlineClassId") offlineClassId: String
    ): Observable<Response<BaseResponse<Any>>>

    //线下活动申请(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/nuy/apply")
    fun parentClassApplyNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //线下活动申请
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/apply")
    fun parentClassApply(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //更新线下活动申请(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/nuy/updateApply")
    fun parentClassUpdateApplyNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //更新线下活动申请
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/parentClass/updateApply")
    fun parentClassUpdateApply(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //线下活动报名信息(权限控制)
    @GET("/skdy-api-app/parentClass/nuy/applyInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun parentClassApplyInfoNuy(
        @Query("offlineClassId") offlineClassId: String
    ): Observable<Response<BaseResponse<ParentInfo>>>

    //线下活动报名信息
    @GET("/skdy-api-app/parentClass/applyInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun parentClassApplyInfo(
        @Query("offlineClassId") offlineClassId: String
    ): Observable<Response<BaseResponse<ParentInfo>>>

    //==================================菜谱==================================
    //每月菜谱信息(权限控制)
    @GET("/skdy-api-app/calender/nuy/recipes")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun recipesNuy(
        @Query("date") date: String,
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<List<RecipesMealModel>>>>

    //每月菜谱信息
    @GET("/skdy-api-app/calender/recipes")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun recipes(
        @Query("date") date: String,
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<List<RecipesMealModel>>>>

    //每月菜谱信息列表(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/nuy/recipesList")
    fun recipesListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<RecipesModel>>>>

    //每月菜谱信息列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/recipesList")
    fun recipesList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<RecipesModel>>>>

    //==================================作业内容==================================
    //每月作业内容
    @GET("/skdy-api-app/child/homeWorkSubInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun homeWorkSubInfo(
        @Query("childId") childId: String,
        @Query("homeWorkId") homeWorkId: String
    ): Observable<Response<BaseResponse<HomeworkModel.SubModel>>>

    //每月作业内容(权限控制)
    @GET("/skdy-api-app/child/nuy/homeWorkSubInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun homeWorkSubInfoNuy(
        @Query("childId") childId: String,
        @Query("homeWorkId") homeWorkId: String
    ): Observable<Response<BaseResponse<HomeworkModel.SubModel>>>

    //提交作业
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/subHomework")
    fun subHomework(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //提交作业(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/nuy/subHomework")
    fun subHomeworkNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //每月作业信息
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/homework")
    fun homework(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<HomeworkModel>>>>

    //每月作业信息(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/nuy/homework")
    fun homeworkNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<HomeworkModel>>>>

    //==================================请假记录(权限控制)==================================
    //请假详情
    @GET("/skdy-api-app/child/nuy/leaveDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun leaveDetailNuy(
        @Query("leaveUserId") leaveUserId: String
    ): Observable<Response<BaseResponse<LeaveSubModel>>>

    //请假详情
    @GET("/skdy-api-app/child/leaveDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun leaveDetail(
        @Query("leaveUserId") leaveUserId: String
    ): Observable<Response<BaseResponse<LeaveSubModel>>>

    //请假补交
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/leaveReplenish")
    fun leaveReplenishNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //请假补交
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/leaveReplenish")
    fun leaveReplenish(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //请假列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/leaveList")
    fun leaveListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<LeaveSubModel>>>>

    //请假列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/leaveList")
    fun leaveList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<LeaveSubModel>>>>

    //添加请假先
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/addLeaveApply")
    fun addLeaveApplyNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<LeavingInfo>>>

    //添加请假先
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/addLeaveApply")
    fun addLeaveApply(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<LeavingInfo>>>

    //添加催请假
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/addRemark")
    fun addRemarkNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //添加催请假
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/addRemark")
    fun addRemark(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //添加请假
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/addLeave")
    fun addLeaveNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //添加请假
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/addLeave")
    fun addLeave(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //当前有无请假记录
    @GET("/skdy-api-app/child/nuy/hasLeave")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childHasLeaveNuy(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<LeavingModel>>>

    //当前有无请假记录
    @GET("/skdy-api-app/child/hasLeave")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childHasLeave(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<LeavingModel>>>

    //==================================投药记录(权限控制)==================================
    //撤销投药记录
    @GET("/skdy-api-app/child/nuy/cansel")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childCanselNuy(
        @Query("medcineId") medcineId: String
    ): Observable<Response<BaseResponse<Any>>>

    //撤销投药记录
    @GET("/skdy-api-app/child/cansel")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childCansel(
        @Query("medcineId") medcineId: String
    ): Observable<Response<BaseResponse<Any>>>

    //添加投药记录
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/addMedcine")
    fun addMedicineNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //添加投药记录
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/addMedcine")
    fun addMedicine(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //投药记录
    @GET("/skdy-api-app/child/nuy/medcineHistory")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun medicineHistoryNuy(
        @Query("medcineId") medcineId: String
    ): Observable<Response<BaseResponse<List<MedicineHistoryModel>>>>

    //投药记录
    @GET("/skdy-api-app/child/medcineHistory")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun medicineHistory(
        @Query("medcineId") medcineId: String
    ): Observable<Response<BaseResponse<List<MedicineHistoryModel>>>>

    //投药列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/medcineList")
    fun medicineListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<MedicineModel>>>>

    //投药列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/medcineList")
    fun medicineList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<MedicineModel>>>>


    //==================================宝宝今日==================================
    //关注列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/classmoment/nuy/list")
    fun classMomentNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ClassMomentModel>>>>

    //关注列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/classmoment/list")
    fun classMoment(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ClassMomentModel>>>>

    //照片列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/clsphoto/nuy/list")
    fun classPhotoNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ClassPhotoModel>>>>

    //照片列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/clsphoto/list")
    fun classPhoto(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ClassPhotoModel>>>>

    //==================================月考勤==================================
    //月考勤记录(权限控制)
    @GET("/skdy-api-app/child/nuy/childAttend")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childAttendNuy(
        @Query("childId") childId: String,
        @Query("month") month: String
    ): Observable<Response<BaseResponse<AttendPartInfo>>>

    //月考勤记录
    @GET("/skdy-api-app/child/childAttend")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childAttend(
        @Query("childId") childId: String,
        @Query("month") month: String
    ): Observable<Response<BaseResponse<AttendPartInfo>>>

    //考勤统计(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/childAttendList")
    fun childAttendListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<AttendanceStatisticsModel>>>>

    //考勤统计
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/childAttendList")
    fun childAttendList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<AttendanceStatisticsModel>>>>

    //==================================接送记录==================================
    //撤销接记录
    @GET("/skdy-api-app/child/revocation")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childRevocation(
        @Query("id") id: String,
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<String>>>

    //当天接送记录(权限控制)
    @GET("/skdy-api-app/child/nuy/hasback")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun hasBackNuy(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<MCbModel>>>

    //当天接送记录
    @GET("/skdy-api-app/child/hasback")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun hasBack(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<MCbModel>>>

    //接送详情
    @GET("/skdy-api-app/child/backDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcBackDetail(
        @Query("backId") backId: String
    ): Observable<Response<BaseResponse<McInfo>>>

    //提交文件(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/subBackFile")
    fun subBackFileNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //提交文件
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/subBackFile")
    fun subBackFile(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //有接送记录的日期列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/dateList")
    fun mcDataList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<String>>>>

    //每日接送记录
    @GET("/skdy-api-app/calender/todayCheck")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcDetail(
        @Query("date") date: String,
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<MCModel>>>

    //==================================宝宝信息变更==================================
    //修改孩子信息(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/mdfChildInfo")
    fun mdfChildInfoNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //修改孩子信息
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/mdfChildInfo")
    fun mdfChildInfo(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //修改户籍信息
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/updateRegister")
    fun updateHouseholdNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<ChildModel>>>

    //修改户籍信息
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/updateRegister")
    fun updateHousehold(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<ChildModel>>>

    //修改第二监护人信息
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/updateSecFam")
    fun updateSecFam(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<ChildModel>>>

    //修改主要监护人信息
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/updateGua")
    fun updateGuardian(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<ChildModel>>>

    //修改家庭成员信息
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/updateFam")
    fun updateFamily(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<ChildModel>>>

    //修改基本信息
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/updateBase")
    fun updateBasic(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<ChildModel>>>

    //修改基本信息(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/child/nuy/updateBase")
    fun updateBasicNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<ChildModel>>>

    //==================================观察记录==================================
    //更新观察记录(权限控制)
    @GET("/skdy-api-app/report/nuy/parentExpected")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun reportParentExpectedNuy(
        @Query("id") reportId: String,
        @Query("parentExpected") parentExpected: String
    ): Observable<Response<BaseResponse<Any>>>

    //更新观察记录
    @GET("/skdy-api-app/report/parentExpected")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun reportParentExpected(
        @Query("id") reportId: String,
        @Query("parentExpected") parentExpected: String
    ): Observable<Response<BaseResponse<Any>>>

    //报告详情(权限控制)
    @GET("/skdy-api-app/report/nuy/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun reportDetailNuy(
        @Query("reportId") reportId: String,
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<ReportDetail>>>

    //报告详情
    @GET("/skdy-api-app/report/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun reportDetail(
        @Query("reportId") reportId: String,
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<ReportDetail>>>

    //报告列表(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/report/nuy/list")
    fun reportListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ObservationReportModel>>>>

    //报告列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/report/list")
    fun reportList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ObservationReportModel>>>>

    //==================================喜心卡==================================
    //添加喜心卡回访表
    @GET("/skdy-api-app/report/cxkParentExpected")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun reportCxkParentExpected(
        @Query("superSubjectRecordId") reportId: String,
        @Query("parentExpected") parentExpected: String
    ): Observable<Response<BaseResponse<Any>>>

    //喜心卡报告详情
    @GET("/skdy-api-app/report/cxkDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun reportCxkDetail(
        @Query("superSubjectId") superSubjectId: String,
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<CxkReportDetail>>>

    //喜心卡报告列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/report/cxkList")
    fun reportCxkList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<CxkModel>>>

    //==================================临时托班==================================
    //临时托班列表(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/tmp/nuy/list")
    fun temporaryTransferListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<TempTransferModel>>>>

    //临时托班列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/tmp/list")
    fun temporaryTransferList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<TempTransferModel>>>>

    //临时托班详情(权限控制)
    @GET("/skdy-api-app/tmp/nuy/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun temporaryTransferDetailNuy(
        @Query("id") id: String
    ): Observable<Response<BaseResponse<TempTransferModel>>>

    //临时托班详情
    @GET("/skdy-api-app/tmp/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun temporaryTransferDetail(
        @Query("id") id: String
    ): Observable<Response<BaseResponse<TempTransferModel>>>

    //临时托班撤销
    @GET("/skdy-api-app/tmp/cansel")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun temporaryTransferCancel(
        @Query("id") id: String
    ): Observable<Response<BaseResponse<Any>>>

    //添加托班
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/tmp/addTmp")
    fun temporaryTransferAdd(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //==================================全托==================================
    //全托家长列表(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/nuy/entrust")
    fun entrustNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<EntrustModel>>>>

    //全托家长列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/entrust")
    fun entrust(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<EntrustModel>>>>

    //家长添加全托(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/entrust/nuy/add")
    fun entrustAddNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //家长添加全托
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/entrust/add")
    fun entrustAdd(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //家长撤销全托
    @GET("/skdy-api-app/entrust/cansel")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun entrustCancel(
        @Query("entrustId") entrustId: String
    ): Observable<Response<BaseResponse<Any>>>

    //==================================成长树==================================
    //成长树列表(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/grownTree/nuy/list")
    fun grownTreeListNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<DynamicDescInfo>>>>

    //成长树列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/grownTree/list")
    fun grownTreeList(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<DynamicDescInfo>>>>

    //删除成长树(权限控制)
    @GET("/skdy-api-app/grownTree/nuy/delete")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun grownTreeDeteleNuy(
        @Query("grownTreeFamilyId") grownTreeFamilyId: String
    ): Observable<Response<BaseResponse<Any>>>

    //删除成长树
    @GET("/skdy-api-app/grownTree/delete")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun grownTreeDetele(
        @Query("grownTreeFamilyId") grownTreeFamilyId: String
    ): Observable<Response<BaseResponse<Any>>>

    //成长分享(权限控制)
    @GET("/skdy-api-app/grownTree/nuy/share")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun grownTreeShareNuy(
        @Query("grownTreeFamilyId") grownTreeFamilyId: String
    ): Observable<Response<BaseResponse<Any>>>

    //成长分享
    @GET("/skdy-api-app/grownTree/share")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun grownTreeShare(
        @Query("grownTreeFamilyId") grownTreeFamilyId: String
    ): Observable<Response<BaseResponse<Any>>>

    //更新增加成长树(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/grownTree/nuy/update")
    fun grownTreeUpdataNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //更新增加成长树
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/grownTree/update")
    fun grownTreeUpdata(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //增加成长树(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/grownTree/nuy/add")
    fun grownTreeAddNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //增加成长树
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/grownTree/add")
    fun grownTreeAdd(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //==================================假期选择(全托)==================================
    //节假日时间不可报名(权限控制)
    @GET("/skdy-api-app/calender/nuy/holidayItems")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun dayActiveNuy(
        @Query("date") date: String
    ): Observable<Response<BaseResponse<Any>>>

    //节假日时间不可报名
    @GET("/skdy-api-app/calender/holidayItems")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun dayActive(
        @Query("date") date: String
    ): Observable<Response<BaseResponse<Any>>>

    //节假日列表(权限控制)
    @GET("/skdy-api-app/calender/nuy/holidayItems")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun holidayItemsNuy(
        @Query("year") year: String,
        @Query("month") month: String
    ): Observable<Response<BaseResponse<List<HolidayModel>>>>

    //节假日列表
    @GET("/skdy-api-app/calender/holidayItems")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun holidayItems(
        @Query("year") year: String,
        @Query("month") month: String
    ): Observable<Response<BaseResponse<List<HolidayModel>>>>

    //每月活动内容(权限控制)
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/nuy/active")
    fun activeNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ExerciseModel>>>>

    //每月活动内容
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/calender/active")
    fun active(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<List<ExerciseModel>>>>

    //==================================问题反馈==================================
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/app/feedback")
    fun feedback(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<Any>>>

    //==================================缴费记录(权限控制)==================================
    //缴费详情(权限控制)
    @GET("/skdy-api-app/charge/nuy/chargeInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun chargeInfoNuy(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<ChargeModel>>>

    //缴费详情
    @GET("/skdy-api-app/charge/chargeInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun chargeInfo(
        @Query("childId") childId: String
    ): Observable<Response<BaseResponse<ChargeModel>>>

    //消费记录
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/charge/nuy/chargeHis")
    fun chargeHisNuy(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<MutableList<PaymentInformationModel.PaymentModel>>>>

    //消费记录
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/skdy-api-app/charge/chargeHis")
    fun chargeHis(
        @Body string: RequestBody
    ): Observable<Response<BaseResponse<MutableList<PaymentInformationModel.PaymentModel>>>>

    //上传图片(使用本包的BaseResponse)
    @Multipart
    @POST("/skdy-api-res/upload")
    fun imgUpload(
        @Query("userId") userId: String,
        @Part file: MultipartBody.Part
    ): Observable<Response<com.miritix.skdy.android.parent.api.BaseResponse<Array<String>>>>


}
