/*
 * Holds three fixed arrays of FunBoxBean entries, each built from a mipmap icon, a string resource
 * and two path strings. INDEX_1 has 4 entries, INDEX_2 has 10 and INDEX_3 has 8. In every entry
 * the fourth argument is "/other/EmptyActivity", so only the third argument varies. The arrays are
 * created once, when Const is first accessed, and all readers share them.
 */
package com.miritix.skdy.android.parent.c

import com.miritix.skdy.android.base.model.FunBoxBean
import com.miritix.skdy.android.parent.R

/**
 * Being an object, Const has a single instance. Its vals are Arrays whose elements stay writable,
 * so assigning into one changes it for every caller that reads it.
 */
object Const {
    val INDEX_1 = arrayOf(
        FunBoxBean(R.mipmap.fun_box_class_dynamic,
            R.string.tv_class_dynamics,"/app/GrowUpActivity","/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_exhortation,
            R.string.tv_exhortation,"/app/EntrustActivity","/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_child_leave,
            R.string.tv_leave,"/app/LeaveActivity","/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_medication_apply,
            R.string.tv_medication_apply,"/app/MedicationActivity","/other/EmptyActivity")
    )

    /**
     * Entries are read in array order, so inserting one here shifts the position of every later
     * entry for code that indexes by position.
     */
    val INDEX_2 = arrayOf(
        FunBoxBean(R.mipmap.fun_box_class_album,
            R.string.tv_class_album, "/app/ClassPhotoActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_recipes,
            R.string.tv_recipes, "/app/DailyRecipesActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_mutual_education,
            R.string.tv_mutual_education, "/app/ParentChildHomeworkActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_family_day,
            R.string.tv_family_day, "/app/FamilyDayActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_attendance_statistics,
            R.string.tv_attendance, "/app/AttendanceStatisticsActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_observation_report,
            R.string.tv_observation_report, "/app/ObservationReportActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_garden_material,
            R.string.tv_garden_material, "/app/ChildInformationActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.err_red,
            R.string.tv_leaving, "/app/LeavingActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.morning_check,
            R.string.tv_morning_check, "/app/MCHisActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.temp_transfer_t,
            R.string.tv_temporary_transfer, "/app/TemporaryTransferActivity", "/other/EmptyActivity")
    )

    /**
     * The tv_logout entry's third argument is the login route "/app/LoginActivity".
     */
    val INDEX_3 = arrayOf(
        FunBoxBean(R.mipmap.fun_box_personal_information,
            R.string.tv_personal_information, "/app/PersonalActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_family_account,
            R.string.tv_family_members, "/app/FamilyAccountActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_password_manage,
            R.string.tv_pwd_manage, "/app/PasswordActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_parent_classroom,
            R.string.tv_parent_classroom, "/app/ParentClassroomActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.img_function,
            R.string.tv_face_ai, "/app/PersonalFaceActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_privacy_policy,
            R.string.tv_privacy_policy, "/app/PSAActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_feedback,
            R.string.tv_feedback, "/app/FeedbackActivity", "/other/EmptyActivity"),
        FunBoxBean(R.mipmap.fun_box_logout,
            R.string.tv_logout, "/app/LoginActivity", "/other/EmptyActivity")
    )
}
