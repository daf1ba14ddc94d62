/*
 * Holds the route path strings that ARouter uses to find screens, fragments and services. Callers
 * pass these strings to ARouter, as Utils.start does in AppManager when a push notification is
 * clicked. Each path has the form "/group/name", and ARouter takes the group from the first
 * segment. A path therefore has to start with a slash and have at least two levels. All values are
 * const, so the compiler inlines them into callers, and a changed value takes effect only after
 * dependent modules are recompiled.
 */
package com.miritix.skdy.android.base.core

object RouterHub {
    /**
     * ServicePath 服务类
     */
    const val SERVICE_JSON = "/service/json"
    /**
     * Service paths live in the "/service" group and are looked up as providers rather than
     * started as pages.
     */
    const val SERVICE_DEGRADE = "/service/degrade"

    /**
     * Group 组 = module
     */
    private const val APP = "/app"
    /**
     * Group segments matching the first part of the paths below; the path literals spell out their
     * groups in full.
     */
    private const val CAMERA = "/camera"
    private const val OTHER = "/other"
    private const val SERVICE: String = "/service"
    /**
     * Kept as an Int so it can serve as an extra flag on routes that need a logged-in user, and
     * INTERCEPTOR_USER_LOGIN reuses this value.
     */
    private const val GROUP_NEED_LOGIN : Int = 1

    /**
     * Path 指定页面路由
     */
    const val CAMERA_RECORD = "/camera/Camera2RecordActivity"

    /**
     * Page routes below follow the same "/group/ClassName" pattern, where the last segment names
     * the target class.
     */
    const val APP_MAIN_ACTIVITY: String = "/app/MainActivity"
    const val OTHER_EMPTY_VIEW = "/other/EmptyActivity"
    /**
     * This path names a fragment; ARouter's navigation returns a fragment instance for it instead
     * of starting an activity.
     */
    const val OTHER_LOADING_VIEW = "/other/LoadingFragment"
    const val OTHER_ERROR_VIEW = "/other/EmptyActivity"
    /**
     * Compile-time alias of GROUP_NEED_LOGIN, so both always carry the same number.
     */
    const val INTERCEPTOR_USER_LOGIN : Int = GROUP_NEED_LOGIN
    /**
     * Display name paired with the login interceptor value above.
     */
    const val INTERCEPTOR_USER_LOGIN_NAME : String = "用户登陆鉴权拦截器"


    /**
     * Entry and login pages, all in the "/app" group.
     */
    const val APP_SPLASH_ACTIVITY: String = "/app/SplashActivity"
    //登录
    const val APP_LOGIN_ACTIVITY: String = "/app/LoginActivity"
    const val APP_LOGIN_FIRST_ACTIVITY: String = "/app/LoginFirstActivity"
    const val APP_LOGIN_ACCOUNT_ACTIVITY: String = "/app/LoginAccountActivity"
    //选择账号登录提示
    const val APP_LOGIN_ACCOUNT_TIP_ACTIVITY: String = "/app/LoginAccountTipActivity"

    /**
     * Privacy and agreement pages sit in the same group, so ARouter loads their route table
     * together with the login pages.
     */
    const val APP_PRIVACY_ACTIVITY: String = "/app/PrivacyActivity"
    //隐私声明
    const val APP_PRIVACY_POLICY_ACTIVITY: String = "/app/PrivacyPolicyActivity"
    //服务协议
    const val APP_SERVICE_AGREEMENT_ACTIVITY: String = "/app/ServiceAgreementActivity"

    //----设置密码----
    const val APP_PASSWORD_ACTIVITY: String = "/app/PasswordActivity"
    /**
     * Password setup steps; each step is a separate route, so callers move between them by path.
     */
    const val APP_PASSWORD_FIRST_ACTIVITY: String = "/app/PasswordFirstActivity"
    const val APP_PASSWORD_INPUT_ACTIVITY: String = "/app/PasswordInputActivity"

    //----设置密码----

    //----首页----
    const val APP_MDY_DATA_ACTIVITY: String = "/app/MdyDataActivity"

    /**
     * Home page routes start here.
     */
    const val APP_MC_SON_ACTIVITY: String = "/app/MCSonActivity"

    /**
     * Apply and detail pages share the FamilyDay prefix but are still separate routes that must
     * stay unique.
     */
    const val APP_FAMILY_DAY_ACTIVITY: String = "/app/FamilyDayActivity"
    const val APP_FAMILY_DAY_APPLY_ACTIVITY: String = "/app/FamilyDayApplyActivity"
    const val APP_FAMILY_DAY_DETAIL_ACTIVITY: String = "/app/FamilyDayDetailActivity"

    /**
     * Target of the "LEAVE_USER" and "LEAVE_BACK" push types in AppManager; renaming it changes
     * where those notifications lead.
     */
    const val APP_LEAVE_ACTIVITY: String = "/app/LeaveActivity"

    const val APP_PSA_ACTIVITY: String = "/app/PSAActivity"
    const val APP_DYNAMIC_ACTIVITY: String = "/app/DynamicActivity"
    const val APP_DYNAMIC_DESC_ACTIVITY: String = "/app/DynamicDescActivity"

    const val APP_ADD_GROW_UP_ACTIVITY: String = "/app/AddGrowUpActivity"

    /**
     * Resolves to a fragment, so navigation returns the fragment object for the caller to attach.
     */
    const val APP_GROW_UP: String = "/app/DynamicFragment"

    const val APP_GROW_UP_ACTIVITY: String = "/app/GrowUpActivity"

    const val APP_PREVIEW_ACTIVITY: String = "/app/ImgPreviewActivity"
    const val APP_LEAVE_ERR_SON_ACTIVITY: String = "/app/LeaveErrSonActivity"
    const val APP_LEAVE_SUB_ACTIVITY: String = "/app/LeaveSubActivity"
    /**
     * Target of the "MEDCINE" push type in AppManager.
     */
    const val APP_MEDICATION_ACTIVITY: String = "/app/MedicationActivity"
    const val APP_MEDICATION_DETAIL_ACTIVITY: String = "/app/MedicationDetailActivity"
    const val APP_MEDICATION_CREATE_ACTIVITY: String = "/app/MedicationCreateActivity"
    const val APP_MEDICATION_MEDICINE_WESTERN_ACTIVITY: String = "/app/MedicationMedicineWesternActivity"
    const val APP_MEDICATION_LOOK_REMARK_ACTIVITY: String = "/app/MedicationLookRemarkActivity"
    const val APP_MEDICATION_SON_ACTIVITY: String = "/app/MedicationSonActivity"
    const val APP_CALENDAR_ACTIVITY: String = "/app/CalendarActivity"
    /**
     * Unlike its APP_ prefix suggests, this route is in the "/camera" group, so ARouter looks it
     * up in that group's table.
     */
    const val APP_PERSONAL_SON_ACTIVITY: String = "/camera/PersonalSonActivity"
    const val APP_IMG_CHECK_ACTIVITY: String = "/app/ImgCheckActivity"
    const val APP_IMG_CHECK_LIST_ACTIVITY: String = "/app/ImgPreviewListActivity"
    const val APP_VIDEO_CHECK_ACTIVITY: String = "/app/VideoCheckActivity"

    const val APP_MC_ADD_ACTIVITY: String = "/app/MCAddActivity"
    /**
     * Target of the "MORNING_CHECK" push type in AppManager.
     */
    const val APP_MC_HIS_ACTIVITY: String = "/app/MCHisActivity"
    const val APP_DESC_ACTIVITY: String = "/app/DescActivity"
    const val APP_FUN_BOX_ACTIVITY: String = "/app/FunBoxActivity"

    //----消息----
    const val APP_MESSAGE_ACTIVITY:String = "/app/MessageActivity"
    /**
     * A second message route alongside APP_MESSAGE_ACTIVITY; the two paths differ, so they reach
     * different destinations.
     */
    const val APP_MSG_ACTIVITY = "/app/MsgActivity"
    //----消息----

    const val APP_SCHOOL_CALENDAR = "/app/SchoolCalenderFragment"

    //----角色------家长----
    //个人中心
    const val APP_PERSONAL_ACTIVITY = "/app/PersonalActivity"
    /**
     * Personal-centre routes for the parent role start here.
     */
    const val APP_LIST_DEMO_ACTIVITY = "/app/ListDemoActivity"
    //----增加面部
    const val APP_PERSONAL_FACE_ACTIVITY = "/app/PersonalFaceActivity"
    //----请假详情
    const val APP_LEAVE_DETAIL_ACTIVITY = "/app/LeaveDetailActivity"
    /**
     * Class photo list and its detail page, both in the "/app" group.
     */
    const val APP_CLASS_PHOTO_ACTIVITY = "/app/ClassPhotoActivity"
    const val APP_CLASS_PHOTO_DETAIL_ACTIVITY = "/app/ClassPhotoDetailActivity"


    //委托单
    const val APP_ENTRUST_ACTIVITY = "/app/EntrustActivity"
    /**
     * Create, detail and sub pages of the entrust section; the section's main route is the target
     * of the "ENTRUST" push type in AppManager.
     */
    const val APP_ENTRUST_CREATE_ACTIVITY = "/app/EntrustCreateActivity"
    const val APP_ENTRUST_DETAIL_ACTIVITY = "/app/EntrustDetailActivity"
    const val APP_ENTRUST_SON_ACTIVITY = "/app/EntrustSonActivity"

    /**
     * Two report detail routes that differ only in their last segment.
     */
    const val APP_REPORT_DETAIL_ACTIVITY = "/app/ReportDetailActivity"
    const val APP_REPORT_DETAIL_NUY_ACTIVITY = "/app/ReportDetailNuyActivity"
    //离班
    const val APP_LEAVING_ACTIVITY = "/app/LeavingActivity"
    /**
     * Leaving flow routes; each path must match exactly the string the page registers.
     */
    const val APP_LEAVING_GOING_ACTIVITY = "/app/LeavingGoingActivity"

    //交通班车
    const val APP_TEMPORARY_TRANSFER_ACTIVITY = "/app/TemporaryTransferActivity"
    //临时乘车凭证
    const val APP_TEMPORARY_TRANSFER_DETAIL_ACTIVITY = "/app/TemporaryTransferDetailActivity"
    //添加修改临时乘车申请
    const val APP_TEMPORARY_TRANSFER_ADD_ACTIVITY = "/app/TemporaryTransferAddActivity"
    //个人中心-儿童信息
    const val APP_CHILD_INFORMATION_ACTIVITY = "/app/ChildInformationActivity"
    /**
     * Statistics list and detail routes.
     */
    const val APP_ATTENDANCE_STATISTICS_ACTIVITY = "/app/AttendanceStatisticsActivity"
    const val APP_ATTENDANCE_STATISTICS_DETAIL_ACTIVITY = "/app/AttendanceStatisticsDetailActivity"

    /**
     * Payment record page route.
     */
    const val APP_PAYMENT_RECORD_ACTIVITY = "/app/PaymentRecordActivity"

    //尊享服务-每日食谱
    const val APP_DAILY_RECIPES_ACTIVITY = "/app/DailyRecipesActivity"

    /**
     * Detail page for daily recipes.
     */
    const val APP_DAILY_RECIPES_DETAIL_ACTIVITY = "/app/DailyRecipesDetailActivity"

    //尊享服务-家庭账号
    const val APP_FAMILY_ACCOUNT_ACTIVITY = "/app/FamilyAccountActivity"

    //尊享服务-添加家庭账号
    const val APP_FAMILY_ACCOUNT_ADD_ACTIVITY = "/app/FamilyAccountAddActivity"

    //成长/健康-成长/健康记录
    const val APP_HEALTHY_ARCHIVES_ACTIVITY = "/app/HealthyArchivesActivity"

    /**
     * Detail page for health records.
     */
    const val APP_HEALTHY_ARCHIVES_DETAIL_ACTIVITY = "/app/HealthyArchivesDetailActivity"

    /**
     * List, detail and modify routes for garden material.
     */
    const val APP_GARDEN_MATERIAL_ACTIVITY = "/app/GardenMaterialActivity"
    const val APP_GARDEN_MATERIAL_DETAIL_ACTIVITY = "/app/GardenMaterialDetailActivity"
    const val APP_GARDEN_MATERIAL_MODIFY_ACTIVITY = "/app/GardenMaterialModifyActivity"


    //尊享服务-听课评课
    const val APP_PARENT_CLASSROOM_ACTIVITY ="/app/ParentClassroomActivity"
    //尊享服务-听课评课-在线听课-详情
    const val APP_PARENT_CLASSROOM_ONLINE_DETAIL_ACTIVITY = "/app/ParentClassroomOnlineDetailActivity"

    //尊享服务-听课评课-离线听课-记录
    const val APP_PARENT_CLASSROOM_OFFLINE_RECORD_ACTIVITY = "/app/ParentClassroomOfflineRecordActivity"
    //尊享服务-听课评课-离线听课-详情
    const val APP_PARENT_CLASSROOM_OFFLINE_DETAIL_ACTIVITY = "/app/ParentClassroomOfflineDetailActivity"
    //尊享服务-亲子作业
    const val APP_PARENT_CHILD_HOMEWORK_ACTIVITY = "/app/ParentChildHomeworkActivity"
    //尊享服务-亲子作业-作业详情
    const val APP_PARENT_CHILD_HOMEWORK_DETAIL_ACTIVITY = "/app/ParentChildHomeworkDetailActivity"

    //尊享服务-亲子作业-视频-作业详情
    const val APP_PARENT_CHILD_HOMEWORK_VIDEO_ACTIVITY = "/app/ParentChildHomeworkVideoActivity"

    //尊享服务-观察报告
    const val APP_OBSERVATION_REPORT_ACTIVITY = "/app/ObservationReportActivity"

    /**
     * Detail page for the observation report.
     */
    const val APP_OBSERVATION_REPORT_DETAIL_ACTIVITY = "/app/ObservationReportDetailActivity"

    //尊享服务-跨学科综合
    const val APP_INTERDISCIPLINARY_REPORT_ACTIVITY = "/app/InterdisciplinaryReportActivity"

    //个人中心（儿童详情）
    const val APP_CHILD_INFO_ACTIVITY = "/app/ChildInfoActivity"
    //个人中心（儿童详情-其他个人信息）
    const val APP_CHILD_OTHER_INFO_ACTIVITY = "/app/ChildOtherInfoActivity"
    //个人中心（儿童详情修改页面）
    const val APP_CHILD_INFO_EDIT_ACTIVITY = "/app/ChildInfoEditActivity"
    //个人中心（儿童详情-其他个人信息-修改详情）
    const val APP_CHILD_OTHER_INFO_EDIT_ACTIVITY = "/app/ChildInfoOtherEditActivity"
    //儿童信息-监护人
    const val APP_GUARDIAN_INFO_ACTIVITY = "/app/GuardianInfoActivity"
    //儿童信息-监护人编辑
    const val APP_GUARDIAN_INFO_EDIT_ACTIVITY = "/app/GuardianInfoEditActivity"
    //儿童信息-其他监护人
    const val APP_GUARDIAN_OTHER_INFO_ACTIVITY = "/app/GuardianInfoOtherActivity"
    //儿童信息-其他监护人编辑
    const val APP_GUARDIAN_OTHER_INFO_EDIT_ACTIVITY = "/app/GuardianInfoEditOtherActivity"


    /**
     * Child agenda list and detail routes.
     */
    const val APP_AGENDA_CHILD_ACTIVITY = "/app/AgendaChildActivity"
    const val APP_AGENDA_CHILD_DETAIL_ACTIVITY = "/app/AgendaChildDetailActivity"

    /**
     * Payment information page route, separate from the payment record route above.
     */
    const val APP_PAYMENT_INFORMATION_ACTIVITY = "/app/PaymentInformationActivity"


    //个人中心（反馈建议）
    const val APP_FEEDBACK_ACTIVITY = "/app/FeedbackActivity"

}
