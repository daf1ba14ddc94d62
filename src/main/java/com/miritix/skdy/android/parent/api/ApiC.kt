/*
 * Holds the server request paths as string constants. Each is put together by templates from a few
 * segments, and all of them start with API_GROUP except IMG_UPLOAD, which starts with API_IMG, and
 * MY_LIST, which starts with a literal "/app". Many features have a second path that inserts
 * "/nuy" right after the feature segment, and the NUY_ name prefix marks it. Nothing here has
 * state or needs calls in a set order: callers just read the values.
 */
package com.miritix.skdy.android.parent.api

/**
 * Every member is a const val string, so each path is fixed at compile time and may be used in
 * annotation arguments. Kotlin copies the value into each place that reads it, so after a change
 * every module that uses it must be rebuilt.
 */
object ApiC {
    /**
     * Only IMG_UPLOAD uses this, giving "/skdy-api-res/upload", so the image upload is the one
     * path here without the API_GROUP segment.
     */
    private const val API_IMG = "/skdy-api-res"
    private const val API_ANDROID = "/app"

    /**
     * This is the root segment of nearly every path, so changing it moves all of them. Two paths
     * place "/app" next to it: MY_LIST puts a literal "/app" in front, giving
     * "/app/skdy-api-app/list", and FEEDBACK puts "/app" after it, giving
     * "/skdy-api-app/app/feedback".
     */
    private const val API_GROUP = "/skdy-api-app"
    private const val NUY = "/nuy"
    /**
     * Every public path from TO_LOGIN through BIND_UMENG_TOKEN uses this segment, so all of them
     * resolve under "/skdy-api-app/guardian/". GET_CHILD and NUY_GET_CHILD further down spell
     * "/guardian" literally, so they would not follow a change to this constant.
     */
    private const val LOGIN_GROUP = "/guardian"
    /**
     * API_GROUP "/skdy-api-app" plus LOGIN_GROUP "/guardian" plus "/signIn" gives
     * "/skdy-api-app/guardian/signIn". The templates add no separators, so each segment must keep
     * its own leading slash and carry no trailing one.
     */
    const val TO_LOGIN = "$API_GROUP$LOGIN_GROUP/signIn"
    const val TO_LOGIN_SMS = "$API_GROUP$LOGIN_GROUP/signInSms"
    const val TO_LOGOUT = "$API_GROUP$LOGIN_GROUP/signOut"
    const val SET_PWD = "$API_GROUP$LOGIN_GROUP/setPwd"
    const val MODIFY_PWD = "$API_GROUP$LOGIN_GROUP/modifyPwd"
    const val CHECK_PARENT = "$API_GROUP$LOGIN_GROUP/checkParent"
    const val GET_SMS_CODE = "$API_GROUP$LOGIN_GROUP/getSmsCode"
    const val CHECK_SMS_CODE = "$API_GROUP$LOGIN_GROUP/checkSmsCode"

    /**
     * Although the name mentions a child, this path sits under LOGIN_GROUP:
     * "/skdy-api-app/guardian/parentsAndChild". It is a different path from GET_CHILD, which ends
     * in "/getChild".
     */
    const val GET_CHILD_PARENT = "$API_GROUP$LOGIN_GROUP/parentsAndChild"
    /**
     * NUY_GET_GUARDIANS below puts "/nuy" between the group and this last segment, giving
     * "/skdy-api-app/guardian/nuy/getGuardians".
     */
    const val GET_GUARDIANS = "$API_GROUP$LOGIN_GROUP/getGuardians"
    const val DEL_GUA = "$API_GROUP$LOGIN_GROUP/delGua"
    //幼托我的-家庭信息-查询孩子家长信息
    const val NUY_GET_GUARDIANS = "$API_GROUP$LOGIN_GROUP/nuy/getGuardians"
    const val EX_CHANGE_GUA = "$API_GROUP$LOGIN_GROUP/exChangeGua"
    const val ADD_GUA = "$API_GROUP$LOGIN_GROUP/addGua"
    /**
     * This path is separate from GET_SMS_CODE: it is "/skdy-api-app/guardian/addGuaGetCode", while
     * GET_SMS_CODE is ".../guardian/getSmsCode".
     */
    const val ADD_GUA_GET_CODE = "$API_GROUP$LOGIN_GROUP/addGuaGetCode"
    /**
     * 绑定推送token
     */
    const val BIND_UMENG_TOKEN = "$API_GROUP$LOGIN_GROUP/bindUmengToken"

    /**
     * This segment is used for the child block below, whose paths read "/skdy-api-app/child/...".
     * Their "/nuy" forms add "/nuy/" right after it, so NUY_UPDATE_REGISTER_INFO is
     * "/skdy-api-app/child/nuy/updateRegister". BACK_DETAIL, HAS_BACK and the attendance paths
     * further down spell "/child" literally, so they would not follow a change here. Last segments
     * such as "medcineList" and "cansel" are part of the path as written, and any change of
     * spelling gives a different path.
     */
    private const val CHILD_GROUP = "/child"
    /**
     * 注册信息更新
     */
    const val UPDATE_REGISTER_INFO = "$API_GROUP$CHILD_GROUP/updateRegister"
    /**
     * 基本信息更新
     */
    const val UPDATE_BASE_INFO = "$API_GROUP$CHILD_GROUP/updateBase"
    /**
     * 监护人信息更新
     */
    const val UPDATE_GUA_INFO = "$API_GROUP$CHILD_GROUP/updateGua"
    /**
     * 家庭信息更新
     */
    const val UPDATE_FAM_INFO = "$API_GROUP$CHILD_GROUP/updateFam"
    /**
     * 次要家庭信息更新
     */
    const val UPDATE_SEC_FAM_INFO = "$API_GROUP$CHILD_GROUP/updateSecFam"
    /**
     * 详细信息
     */
    const val CHILD_DETAIL_INFO = "$API_GROUP$CHILD_GROUP/detailInfo"
    /**
     * 修改幼儿基本信息
     */
    const val MODIFY_CHILD_INFO = "$API_GROUP$CHILD_GROUP/mdfChildInfo"
    /**
     * 用药列表
     */
    const val MEDICINE_LIST = "$API_GROUP$CHILD_GROUP/medcineList"
    /**
     * 用药历史列表
     */
    const val MEDICINE_HISTORY = "$API_GROUP$CHILD_GROUP/medcineHistory"
    /**
     * 用药添加
     */
    const val MEDICINE_ADD = "$API_GROUP$CHILD_GROUP/addMedcine"
    /**
     * 用药增加备注
     */
    const val MEDICINE_ADD_REMARK = "$API_GROUP$CHILD_GROUP/addRemark"
    /**
     * 用药取消
     */
    const val MEDICINE_CANSEL = "$API_GROUP$CHILD_GROUP/cansel"
    /**
     * 幼托注册信息更新
     */
    const val NUY_UPDATE_REGISTER_INFO = "$API_GROUP$CHILD_GROUP/nuy/updateRegister"
    /**
     * 幼托接送人信息更新
     */
    const val NUY_UPDATE_BASE_INFO = "$API_GROUP$CHILD_GROUP/nuy/updateBase"
    /**
     * 幼托接送人信息详细信息
     */
    const val NUY_CHILD_DETAIL_INFO = "$API_GROUP$CHILD_GROUP/nuy/detailInfo"
    /**
     * 幼托用药列表
     */
    const val NUY_MEDICINE_LIST = "$API_GROUP$CHILD_GROUP/nuy/medcineList"
    /**
     * 幼托用药历史列表
     */
    const val NUY_MEDICINE_HISTORY = "$API_GROUP$CHILD_GROUP/nuy/medcineHistory"
    /**
     * 幼托用药添加
     */
    const val NUY_MEDICINE_ADD = "$API_GROUP$CHILD_GROUP/nuy/addMedcine"
    /**
     * 幼托用药增加备注
     */
    const val NUY_MEDICINE_ADD_REMARK = "$API_GROUP$CHILD_GROUP/nuy/addRemark"
    /**
     * 幼托用药取消
     */
    const val NUY_MEDICINE_CANSEL = "$API_GROUP$CHILD_GROUP/nuy/cansel"
    /**
     * 幼托修改幼儿基本信息
     */
    const val NUY_MODIFY_CHILD_INFO = "$API_GROUP$CHILD_GROUP/nuy/mdfChildInfo"
    /**
     * 作业提交信息
     */
    const val HOMEWORK_SUB_INFO = "$API_GROUP$CHILD_GROUP/homeWorkSubInfo"
    /**
     * 幼托作业提交信息
     */
    const val NUY_HOMEWORK_SUB_INFO = "$API_GROUP$CHILD_GROUP/nuy/homeWorkSubInfo"

    /**
     * 请假
     */
    const val LEAVE_ADD = "$API_GROUP$CHILD_GROUP/addLeave"
    /**
     * These three share CHILD_GROUP with LEAVE_ADD, giving "/skdy-api-app/child/hasLeave",
     * ".../addLeaveApply" and ".../revocation". LEAVE_ADD ends in "/addLeave", so it and
     * CHILD_ADD_LEAVE_APPLY are distinct paths.
     */
    const val CHILD_HAS_LEAVE = "$API_GROUP$CHILD_GROUP/hasLeave"
    const val CHILD_ADD_LEAVE_APPLY = "$API_GROUP$CHILD_GROUP/addLeaveApply"
    const val CHILD_REVOCATION_LEAVE = "$API_GROUP$CHILD_GROUP/revocation"
    /**
     * 请假详情
     */
    const val LEAVE_DETAIL = "$API_GROUP$CHILD_GROUP/leaveDetail"
    /**
     * 请假列表
     */
    const val LEAVE_LIST = "$API_GROUP$CHILD_GROUP/leaveList"
    /**
     * 请假补充
     */
    const val LEAVE_REPLENISH = "$API_GROUP$CHILD_GROUP/leaveReplenish"
    /**
     * 幼托请假
     */
    const val NUY_LEAVE_ADD = "$API_GROUP$CHILD_GROUP/nuy/addLeave"
    /**
     * The "/nuy" leave paths follow the same pattern, for example
     * "/skdy-api-app/child/nuy/hasLeave". The replenish form is named LEAVE_REPLENISH_NUY, with
     * the suffix at the end, so a search for the NUY_ prefix will not find it.
     */
    const val NUY_CHILD_HAS_LEAVE = "$API_GROUP$CHILD_GROUP/nuy/hasLeave"
    const val NUY_CHILD_ADD_LEAVE_APPLY = "$API_GROUP$CHILD_GROUP/nuy/addLeaveApply"
    /**
     * 幼托请假详情
     */
    const val NUY_LEAVE_DETAIL = "$API_GROUP$CHILD_GROUP/nuy/leaveDetail"
    /**
     * 幼托请假列表
     */
    const val NUY_LEAVE_LIST = "$API_GROUP$CHILD_GROUP/nuy/leaveList"
    /**
     * 幼托请假补充
     */
    const val LEAVE_REPLENISH_NUY = "$API_GROUP$CHILD_GROUP/nuy/leaveReplenish"

    /**
     * 获取子女班级课程表
     */
    const val RECIPES_LIST = "$API_GROUP/calender/recipesList"
    /**
     * 获取子女班级课程表日期列表
     */
    const val MC_DATE_LIST = "$API_GROUP/calender/dateList"
    /**
     * 是否有离园课程，当天的
     */
    const val MC_TODAY_CHECK = "$API_GROUP/calender/todayCheck"
    /**
     * 角色获取课程表
     */
    const val RECIPES = "$API_GROUP/calender/recipes"
    /**
     * 今日作业
     */
    const val HOMEWORK = "$API_GROUP/calender/homework"
    /**
     * 提交作业
     */
    const val SUB_HOMEWORK = "$API_GROUP/calender/subHomework"
    /**
     * 近期活动
     */
    const val ACTIVE = "$API_GROUP/calender/active"
    /**
     * 家园委托
     */
    const val ENTRUST = "$API_GROUP/calender/entrust"
    /**
     * 幼托今日作业
     */
    const val NUY_HOMEWORK = "$API_GROUP/calender/nuy/homework"
    /**
     * 幼托提交作业
     */
    const val NUY_SUB_HOMEWORK = "$API_GROUP/calender/nuy/subHomework"
    /**
     * 幼托获取课程表
     */
    const val NUY_RECIPES = "$API_GROUP/calender/nuy/recipes"
    /**
     * 幼托获取子女班级课程表
     */
    const val NUY_RECIPES_LIST = "$API_GROUP/calender/nuy/recipesList"
    /**
     * 幼托近期活动
     */
    const val NUY_ACTIVE = "$API_GROUP/calender/nuy/active"
    /**
     * 幼托家园委托
     */
    const val NUY_ENTRUST = "$API_GROUP/calender/nuy/entrust"
    /**
     * 节假日安排
     */
    const val HOLIDAY_ITEMS = "$API_GROUP/calender/holidayItems"
    /**
     * 节假日安排
     */
    const val NUY_HOLIDAY_ITEMS = "$API_GROUP/calender/nuy/holidayItems"
    /**
     * 当日活动（节假日安排）
     */
    const val DAY_ACTIVE = "$API_GROUP/calender/holidayItems"
    /**
     * 幼托当日活动（节假日安排）
     */
    const val NUY_DAY_ACTIVE = "$API_GROUP/calender/nuy/holidayItems"
    /**
     * 幼托成长树列表
     */
    const val NUY_GROWN_TREE_LIST = "$API_GROUP/grownTree/nuy/list"
    /**
     * 幼托成长树分享
     */
    const val NUY_GROWN_TREE_SHARE = "$API_GROUP/grownTree/nuy/share"
    /**
     * 幼托成长树修改
     */
    const val NUY_GROWN_TREE_UPDATE = "$API_GROUP/grownTree/nuy/update"
    /**
     * 幼托成长树添加
     */
    const val NUY_GROWN_TREE_ADD = "$API_GROUP/grownTree/nuy/add"
    /**
     * 幼托成长树删除
     */
    const val NUY_GROWN_TREE_DETELE = "$API_GROUP/grownTree/nuy/delete"
    /**
     * 消息列表
     */
    const val MESSAGE_LIST = "$API_GROUP/message/list"
    /**
     * 幼托消息列表
     */
    const val NUY_MESSAGE_LIST = "$API_GROUP/message/nuy/list"
    /**
     * 消息数量
     */
    const val MESSAGE_COUNT = "$API_GROUP/message/count"
    /**
     * 消息阅读
     */
    const val MESSAGE_READ = "$API_GROUP/message/read"
    /**
     * 个人中心信息获取
     */
    const val MY_LIST = "/app$API_GROUP/list"
    /**
     * 成长树列表
     */
    const val GROWN_TREE_LIST = "$API_GROUP/grownTree/list"
    /**
     * 成长树分享
     */
    const val GROWN_TREE_SHARE = "$API_GROUP/grownTree/share"
    /**
     * 成长树修改
     */
    const val GROWN_TREE_UPDATE = "$API_GROUP/grownTree/update"
    /**
     * 成长树添加
     */
    const val GROWN_TREE_ADD = "$API_GROUP/grownTree/add"
    /**
     * 成长树删除
     */
    const val GROWN_TREE_DETELE = "$API_GROUP/grownTree/delete"
    /**
     * 返校信息
     */
    const val BACK_DETAIL = "$API_GROUP/child/backDetail"
    /**
     * 幼托返校信息
     */
    const val NUY_MC_FILE = "$API_GROUP/child/nuy/subBackFile"
    /**
     * 幼托是否有离园任务
     */
    const val NUY_HAS_BACK = "$API_GROUP/child/nuy/hasback"
    /**
     * 返校信息
     */
    const val HAS_BACK = "$API_GROUP/child/hasback"
    /**
     * 幼托忘记打卡
     */
    const val NUY_CHILD_ATTEND_LIST = "$API_GROUP/child/nuy/childAttendList"
    /**
     * 幼托应到人列表
     */
    const val NUY_CHILD_ATTEND = "$API_GROUP/child/nuy/childAttend"
    /**
     * 忘记打卡
     */
    const val CHILD_ATTEND_LIST = "$API_GROUP/child/childAttendList"
    /**
     * 应到人列表
     */
    const val CHILD_ATTEND = "$API_GROUP/child/childAttend"
    /**
     * 家园记录
     */
    const val CLASS_MOMENT = "$API_GROUP/classmoment/list"
    /**
     * 幼托家园记录
     */
    const val NUY_CLASS_MOMENT = "$API_GROUP/classmoment/nuy/list"
    /**
     * 图片上传
     */
    const val IMG_UPLOAD = "$API_IMG/upload"
    /**
     * 家庭信息
     */
    const val GET_CHILD = "$API_GROUP/guardian/getChild"
    /**
     * 幼托家庭信息
     */
    const val NUY_GET_CHILD = "$API_GROUP/guardian/nuy/getChild"
    /**
     * 课程表
     */
    const val CLASS_PHOTO = "$API_GROUP/clsphoto/list"
    /**
     * 幼托课程表
     */
    const val NUY_CLASS_PHOTO = "$API_GROUP/clsphoto/nuy/list"
    /**
     * 家园委托添加
     */
    const val ENTRUST_ADD = "$API_GROUP/entrust/add"
    /**
     * 家园委托添加
     */
    const val NUY_ENTRUST_ADD = "$API_GROUP/entrust/nuy/add"
    /**
     * 家园委托取消
     */
    const val ENTRUST_CANCEL = "$API_GROUP/entrust/cansel"

    /**
     * This segment is used for the block below. Each "/nuy" path in it has a counterpart without
     * "/nuy": NUY_PARENT_CLASS_APPLY is "/skdy-api-app/parentClass/nuy/apply", and
     * PARENT_CLASS_APPLY is "/skdy-api-app/parentClass/apply".
     */
    private const val PARENT_CLASS_GROUP = "/parentClass"
    /**
     * 幼托-申请活动列表
     */
    const val NUY_PARENT_CLASS_APPLY = "$API_GROUP$PARENT_CLASS_GROUP/nuy/apply"
    /**
     * 幼托-活动申请详情
     */
    const val NUY_PARENT_CLASS_APPLY_INFO = "$API_GROUP$PARENT_CLASS_GROUP/nuy/applyInfo"
    /**
     * 幼托-修改活动申请
     */
    const val NUY_PARENT_CLASS_UPDATE_APPLY = "$API_GROUP$PARENT_CLASS_GROUP/nuy/updateApply"
    /**
     * 幼托-线上活动报名列表
     */
    const val NUY_PARENT_CLASS_ON_LIST = "$API_GROUP$PARENT_CLASS_GROUP/nuy/onlist"
    /**
     * 幼托-申请线上活动报名
     */
    const val NUY_PARENT_CLASS_ON_DETAIL = "$API_GROUP$PARENT_CLASS_GROUP/nuy/onDetail"
    /**
     * 幼托-家长课堂
     */
    const val NUY_PARENT_CLASS_OFF_LIST = "$API_GROUP$PARENT_CLASS_GROUP/nuy/offlist"
    /**
     * 幼托-已报名家长课堂列表
     */
    const val NUY_PARENT_CLASS_OFF_APPLY_LIST = "$API_GROUP$PARENT_CLASS_GROUP/nuy/offApplyedlist"
    /**
     * 幼托-根据id获取家长课堂详情
     */
    const val NUY_PARENT_CLASS_OFF_CLASS_DETAIL = "$API_GROUP$PARENT_CLASS_GROUP/nuy/offClassDetail"
    /**
     * 申请活动列表
     */
    const val PARENT_CLASS_APPLY = "$API_GROUP$PARENT_CLASS_GROUP/apply"
    /**
     * 活动申请详情
     */
    const val PARENT_CLASS_APPLY_INFO = "$API_GROUP$PARENT_CLASS_GROUP/applyInfo"
    /**
     * 修改活动申请
     */
    const val PARENT_CLASS_UPDATE_APPLY = "$API_GROUP$PARENT_CLASS_GROUP/updateApply"
    /**
     * 线上活动报名列表
     */
    const val PARENT_CLASS_ON_LIST = "$API_GROUP$PARENT_CLASS_GROUP/onlist"
    /**
     * 申请线上活动报名
     */
    const val PARENT_CLASS_ON_DETAIL = "$API_GROUP$PARENT_CLASS_GROUP/onDetail"
    /**
     * 一日活动列表
     */
    const val PARENT_CLASS_OFF_LIST = "$API_GROUP$PARENT_CLASS_GROUP/offlist"
    /**
     * 一日活动列表
     */
    const val PARENT_CLASS_OFF_APPLY_LIST = "$API_GROUP$PARENT_CLASS_GROUP/offApplyedlist"
    /**
     * 根据id获取一日活动详情
     */
    const val PARENT_CLASS_OFF_CLASS_DETAIL = "$API_GROUP$PARENT_CLASS_GROUP/offClassDetail"
    /**
     * 增加阅读记录
     */
    const val PARENT_CLASS_ADD_READ = "$API_GROUP$PARENT_CLASS_GROUP/addRead"

    /**
     * 选课调整-获取当前预选择的课程列表 T_COURSE_MFNC
     */
    const val CHARGE_INFO = "$API_GROUP/charge/chargeInfo"

    /**
     * 选课调整-计算费用 T_COURSE_MFNC
     */
    const val CHARGE_HIS = "$API_GROUP/charge/chargeHis"

    /**
     * 幼托选课调整-获取当前预选择的课程列表 T_COURSE_MFNC
     */
    const val NUY_CHARGE_INFO = "$API_GROUP/charge/nuy/chargeInfo"

    /**
     * 幼托选课调整-计算费用 T_COURSE_MFNC
     */
    const val NUY_CHARGE_HIS = "$API_GROUP/charge/nuy/chargeHis"

    /**
     * 用户反馈
     */
    const val FEEDBACK="$API_GROUP/app/feedback"

    /**
     * The block below has the same layout as the one under PARENT_CLASS_GROUP but lives in its own
     * tree. ACTIVITY_APPLY is "/skdy-api-app/activity/apply", while PARENT_CLASS_APPLY is
     * "/skdy-api-app/parentClass/apply", so the similarly named constants of the two blocks lead
     * to different paths. ACTIVITY_ACTIVITY resolves to "/skdy-api-app/activity/activity".
     */
    private const val ACTIVITY_GROUP = "/activity"

    /**
     * 活动申请
     */
    const val ACTIVITY_APPLY = "$API_GROUP$ACTIVITY_GROUP/apply"

    /**
     * 活动申请详情
     */
    const val ACTIVITY_APPLY_INFO = "$API_GROUP$ACTIVITY_GROUP/applyInfo"

    /**
     * 修改活动申请
     */
    const val ACTIVITY_UPDATE_APPLY = "$API_GROUP$ACTIVITY_GROUP/updateApply"

    /**
     * 申请活动列表
     */
    const val ACTIVITY_LIST = "$API_GROUP$ACTIVITY_GROUP/list"

    /**
     * 幼托-申请活动列表
     */
    const val NUY_ACTIVITY_APPLY = "$API_GROUP$ACTIVITY_GROUP/nuy/apply"

    /**
     * 幼托-活动申请详情
     */
    const val NUY_ACTIVITY_APPLY_INFO = "$API_GROUP$ACTIVITY_GROUP/nuy/applyInfo"

    /**
     * 幼托-修改活动申请
     */
    const val NUY_ACTIVITY_UPDATE_APPLY = "$API_GROUP$ACTIVITY_GROUP/nuy/updateApply"

    /**
     * 幼托-申请活动列表
     */
    const val NUY_ACTIVITY_LIST = "$API_GROUP$ACTIVITY_GROUP/nuy/list"

    /**
     * 活动申请详情
     */
    const val ACTIVITY_ACTIVITY = "$API_GROUP$ACTIVITY_GROUP/activity"

    /**
     * 幼托-活动申请详情
     */
    const val NUY_ACTIVITY_ACTIVITY = "$API_GROUP$ACTIVITY_GROUP/nuy/activity"

    /**
     * The value matches the literal "/calender" written into the paths from RECIPES_LIST to
     * NUY_DAY_ACTIVE, so those paths would not follow a change here. In that range, DAY_ACTIVE and
     * HOLIDAY_ITEMS both resolve to "/skdy-api-app/calender/holidayItems", and their "/nuy" forms
     * match as well. MC_FILE just below is built from CHILD_GROUP, giving
     * "/skdy-api-app/child/subBackFile".
     */
    private const val CALENDAR_GROUP = "/calender"
    /**
     * 返校信息
     */
    const val MC_FILE = "$API_GROUP$CHILD_GROUP/subBackFile"
    /**
     * 请求tmp列表
     */
    const val TMP_LIST = "$API_GROUP/tmp/list"
    /**
     * 获取tmp详情
     */
    const val TMP_DETAIL = "$API_GROUP/tmp/detail"
    /**
     * 提交tmp申请
     */
    const val TMP_ADD = "$API_GROUP/tmp/addTmp"
    /**
     * 取消申请tmp
     */
    const val TMP_CANCEL = "$API_GROUP/tmp/cansel"
    /**
     * 幼托请求tmp列表
     */
    const val NUY_TMP_LIST = "$API_GROUP/tmp/nuy/list"
    /**
     * 幼托获取tmp详情
     */
    const val NUY_TMP_DETAIL = "$API_GROUP/tmp/nuy/detail"

    /**
     * REPORT_LIST resolves to "/skdy-api-app/report/list". The cxk paths are sibling last
     * segments, such as "/report/cxkList" and "/report/cxkDetail", and not a nested segment like
     * "/nuy/". The WX_ paths after this block use a literal "/wx" directly under API_GROUP, so
     * WX_BIND is "/skdy-api-app/wx/bind".
     */
    private const val REPORT = "/report"
    /**
     * 成长报告
     */
    const val REPORT_LIST = "$API_GROUP$REPORT/list"

    /**
     * 幼托成长报告
     */
    const val NUY_REPORT_LIST = "$API_GROUP$REPORT/nuy/list"

    /**
     * 学年制成长报告
     */
    const val REPORT_CXK_LIST = "$API_GROUP$REPORT/cxkList"
    /**
     * 获取成长报告详情
     */
    const val REPORT_DETAIL = "$API_GROUP$REPORT/detail"
    /**
     * 获取成长报告-家长期望详情
     */
    const val REPORT_PARENT_EXPECTED = "$API_GROUP$REPORT/parentExpected"

    /**
     * 幼托获取成长报告详情
     */
    const val NUY_REPORT_DETAIL = "$API_GROUP$REPORT/nuy/detail"
    /**
     * 幼托获取成长报告-家长期望详情
     */
    const val NUY_REPORT_PARENT_EXPECTED = "$API_GROUP$REPORT/nuy/parentExpected"
    /**
     * 学年制获取成长报告详情
     */
    const val REPORT_CXK_DETAIL = "$API_GROUP$REPORT/cxkDetail"
    /**
     * 学年制获取成长报告-家长期望详情
     */
    const val REPORT_CXK_PARENT_EXPECTED = "$API_GROUP$REPORT/cxkParentExpected"

    /**
     * 微信绑定
     */
    const val WX_BIND = "$API_GROUP/wx/bind"
    /**
     * 微信是否已绑定
     */
    const val WX_ISBIND = "$API_GROUP/wx/isBind"
    /**
     * 微信解绑
     */
    const val WX_UNBIND = "$API_GROUP/wx/unbind"

}
