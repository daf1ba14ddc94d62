/*
 * Registers a fixed set of destination classes with the router by filling a caller-supplied map
 * from route key to RouteMeta, one put per class. Each RouteMeta records four things: whether the
 * target is an activity or a fragment, its class, a lower-cased copy of the route path, and the
 * group name "app". It also takes an optional map from parameter name to integer type code, plus
 * the same two trailing integers on every entry. The class keeps no state of its own. The only
 * shared state is the map the caller passes in, which is written here and never read back, so
 * entries matter only when the caller later looks keys up in it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.miritix.skdy.android.parent.mvp.ui.act.AddGrowUpActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.AgendaChildActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.AgendaChildDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.AttendanceStatisticsActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.AttendanceStatisticsDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.CalendarActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ChildInformationActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ClassPhotoActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ClassPhotoDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.DailyRecipesActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.DailyRecipesDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.DescActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.DynamicActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.DynamicDescActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustCreateActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustSonActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.FamilyAccountActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.FamilyAccountAddActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.FamilyDayActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.FamilyDayApplyActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.FamilyDayDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.FeedbackActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.FunBoxActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.GardenMaterialActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.GardenMaterialDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.GardenMaterialModifyActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.GrowUpActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.HealthyArchivesActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.HealthyArchivesDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ImgCheckActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ImgPreviewActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ImgPreviewListActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.InterdisciplinaryReportActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.LeaveActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.LeaveDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.LeaveErrSonActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.LeaveSubActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.LeavingActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.LeavingGoingActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ListDemoActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.LoginAccountActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.LoginAccountTipActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.LoginActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.LoginFirstActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MCAddActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MCHisActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MCSonActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MainActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MdyDataActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationCreateActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationLookRemarkActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationMedicineWesternActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationSonActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MessageActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MsgActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ObservationReportActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ObservationReportDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ParentChildHomeworkActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ParentChildHomeworkDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ParentChildHomeworkVideoActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ParentClassroomActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ParentClassroomOfflineDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ParentClassroomOfflineRecordActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ParentClassroomOnlineDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.PasswordActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.PasswordFirstActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.PasswordInputActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.PaymentInformationActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.PaymentRecordActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.PersonalActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.PersonalFaceActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ReportDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ReportDetailNuyActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.SplashActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.TemporaryTransferActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.TemporaryTransferAddActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.TemporaryTransferDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.VideoCheckActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.info.ChildInfoActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.info.ChildInfoEditActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.info.ChildInfoOtherEditActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.info.ChildOtherInfoActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.info.GuardianInfoActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.info.GuardianInfoEditActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.info.GuardianInfoEditOtherActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.info.GuardianInfoOtherActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.privacy.PSAActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.privacy.PrivacyActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.privacy.PrivacyPolicyActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.privacy.ServiceAgreementActivity;
import com.miritix.skdy.android.parent.mvp.ui.fragment.DynamicFragment;
import com.miritix.skdy.android.parent.mvp.ui.fragment.SchoolCalenderFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements IRouteGroup so the router can fill the route table for the group "app" from this
 * single class. With no fields, every instance behaves the same, and calling loadInto a second
 * time puts the same keys again, with Map.put replacing the earlier values rather than adding
 * duplicates.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Performs 96 puts, one per line, with 96 distinct keys, so the map grows by at most 96 entries.
   * The atlas must be non-null and writable: a null map throws NullPointerException on the first
   * put, and an unmodifiable one throws UnsupportedOperationException, leaving nothing added. A
   * key already present from another source is overwritten, not merged.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The anonymous map names the parameters declared for this destination and gives each an
    // integer type code. Here orgCode, childId and pageName all use 8, the code used for most
    // names in this file; 3 appears only for pageType, status and type. The double-brace form
    // builds a separate anonymous HashMap subclass for each such entry. Because loadInto is an
    // instance method, each of those maps holds a reference to this group object for as long as
    // its RouteMeta keeps the map. The final two arguments, -1 and -2147483648
    // (Integer.MIN_VALUE), go into RouteMeta's priority and extra; every entry in this method
    // passes exactly this pair.
    atlas.put("/app/AddGrowUpActivity", RouteMeta.build(RouteType.ACTIVITY, AddGrowUpActivity.class, "/app/addgrowupactivity", "app", new HashMap<String, Integer>() {{put("orgCode", 8); put("childId", 8); put("pageName", 8); }}, -1, -2147483648));
    // A null parameter map means no parameter names or type codes are recorded for this route. The
    // map key keeps the class name's capitals, while the path stored inside RouteMeta is the same
    // string lower-cased, for example "/app/AgendaChildActivity" against
    // "/app/agendachildactivity". String keys match by equals, which is case-sensitive, so a
    // lookup in atlas must use the mixed-case form.
    atlas.put("/app/AgendaChildActivity", RouteMeta.build(RouteType.ACTIVITY, AgendaChildActivity.class, "/app/agendachildactivity", "app", null, -1, -2147483648));
    atlas.put("/app/AgendaChildDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AgendaChildDetailActivity.class, "/app/agendachilddetailactivity", "app", null, -1, -2147483648));
    atlas.put("/app/AttendanceStatisticsActivity", RouteMeta.build(RouteType.ACTIVITY, AttendanceStatisticsActivity.class, "/app/attendancestatisticsactivity", "app", null, -1, -2147483648));
    // Declares three parameters, all with code 8: month joins the orgCode and childId names
    // already used by AddGrowUpActivity. Extras passed under any other spelling are not among the
    // names recorded here.
    atlas.put("/app/AttendanceStatisticsDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AttendanceStatisticsDetailActivity.class, "/app/attendancestatisticsdetailactivity", "app", new HashMap<String, Integer>() {{put("month", 8); put("orgCode", 8); put("childId", 8); }}, -1, -2147483648));
    // Declares only orgCode with code 8, the same name and code that appear on several other
    // routes in this group.
    atlas.put("/app/CalendarActivity", RouteMeta.build(RouteType.ACTIVITY, CalendarActivity.class, "/app/calendaractivity", "app", new HashMap<String, Integer>() {{put("orgCode", 8); }}, -1, -2147483648));
    // ChildInfoActivity and the other classes imported from the info sub-package get the same
    // "/app/" prefix and group "app" as the rest. Each key is "/app/" plus the simple class name
    // alone, so the sub-package does not show in the route, and two classes sharing a simple name
    // would map to one key, with the later put winning.
    atlas.put("/app/ChildInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ChildInfoActivity.class, "/app/childinfoactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ChildInfoEditActivity", RouteMeta.build(RouteType.ACTIVITY, ChildInfoEditActivity.class, "/app/childinfoeditactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ChildInfoOtherEditActivity", RouteMeta.build(RouteType.ACTIVITY, ChildInfoOtherEditActivity.class, "/app/childinfoothereditactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ChildInformationActivity", RouteMeta.build(RouteType.ACTIVITY, ChildInformationActivity.class, "/app/childinformationactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ChildOtherInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ChildOtherInfoActivity.class, "/app/childotherinfoactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ClassPhotoActivity", RouteMeta.build(RouteType.ACTIVITY, ClassPhotoActivity.class, "/app/classphotoactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ClassPhotoDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ClassPhotoDetailActivity.class, "/app/classphotodetailactivity", "app", null, -1, -2147483648));
    atlas.put("/app/DailyRecipesActivity", RouteMeta.build(RouteType.ACTIVITY, DailyRecipesActivity.class, "/app/dailyrecipesactivity", "app", null, -1, -2147483648));
    atlas.put("/app/DailyRecipesDetailActivity", RouteMeta.build(RouteType.ACTIVITY, DailyRecipesDetailActivity.class, "/app/dailyrecipesdetailactivity", "app", null, -1, -2147483648));
    atlas.put("/app/DescActivity", RouteMeta.build(RouteType.ACTIVITY, DescActivity.class, "/app/descactivity", "app", null, -1, -2147483648));
    atlas.put("/app/DynamicActivity", RouteMeta.build(RouteType.ACTIVITY, DynamicActivity.class, "/app/dynamicactivity", "app", null, -1, -2147483648));
    atlas.put("/app/DynamicDescActivity", RouteMeta.build(RouteType.ACTIVITY, DynamicDescActivity.class, "/app/dynamicdescactivity", "app", null, -1, -2147483648));
    // DynamicFragment is one of two entries typed RouteType.FRAGMENT, the other being
    // SchoolCalenderFragment. The router treats these as fragment destinations rather than
    // activities to start, so code that navigates to this key gets a fragment to attach itself.
    atlas.put("/app/DynamicFragment", RouteMeta.build(RouteType.FRAGMENT, DynamicFragment.class, "/app/dynamicfragment", "app", null, -1, -2147483648));
    atlas.put("/app/EntrustActivity", RouteMeta.build(RouteType.ACTIVITY, EntrustActivity.class, "/app/entrustactivity", "app", null, -1, -2147483648));
    atlas.put("/app/EntrustCreateActivity", RouteMeta.build(RouteType.ACTIVITY, EntrustCreateActivity.class, "/app/entrustcreateactivity", "app", null, -1, -2147483648));
    atlas.put("/app/EntrustDetailActivity", RouteMeta.build(RouteType.ACTIVITY, EntrustDetailActivity.class, "/app/entrustdetailactivity", "app", null, -1, -2147483648));
    // pageType is declared with code 3, the same code it carries on MedicationSonActivity and
    // ParentChildHomeworkDetailActivity. Within this file, each parameter name that appears on
    // several routes keeps one code throughout.
    atlas.put("/app/EntrustSonActivity", RouteMeta.build(RouteType.ACTIVITY, EntrustSonActivity.class, "/app/entrustsonactivity", "app", new HashMap<String, Integer>() {{put("pageType", 3); }}, -1, -2147483648));
    atlas.put("/app/FamilyAccountActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyAccountActivity.class, "/app/familyaccountactivity", "app", null, -1, -2147483648));
    atlas.put("/app/FamilyAccountAddActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyAccountAddActivity.class, "/app/familyaccountaddactivity", "app", null, -1, -2147483648));
    atlas.put("/app/FamilyDayActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyDayActivity.class, "/app/familydayactivity", "app", null, -1, -2147483648));
    atlas.put("/app/FamilyDayApplyActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyDayApplyActivity.class, "/app/familydayapplyactivity", "app", null, -1, -2147483648));
    atlas.put("/app/FamilyDayDetailActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyDayDetailActivity.class, "/app/familydaydetailactivity", "app", null, -1, -2147483648));
    atlas.put("/app/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/app/feedbackactivity", "app", null, -1, -2147483648));
    atlas.put("/app/FunBoxActivity", RouteMeta.build(RouteType.ACTIVITY, FunBoxActivity.class, "/app/funboxactivity", "app", null, -1, -2147483648));
    atlas.put("/app/GardenMaterialActivity", RouteMeta.build(RouteType.ACTIVITY, GardenMaterialActivity.class, "/app/gardenmaterialactivity", "app", null, -1, -2147483648));
    atlas.put("/app/GardenMaterialDetailActivity", RouteMeta.build(RouteType.ACTIVITY, GardenMaterialDetailActivity.class, "/app/gardenmaterialdetailactivity", "app", null, -1, -2147483648));
    atlas.put("/app/GardenMaterialModifyActivity", RouteMeta.build(RouteType.ACTIVITY, GardenMaterialModifyActivity.class, "/app/gardenmaterialmodifyactivity", "app", null, -1, -2147483648));
    atlas.put("/app/GrowUpActivity", RouteMeta.build(RouteType.ACTIVITY, GrowUpActivity.class, "/app/growupactivity", "app", null, -1, -2147483648));
    atlas.put("/app/GuardianInfoActivity", RouteMeta.build(RouteType.ACTIVITY, GuardianInfoActivity.class, "/app/guardianinfoactivity", "app", null, -1, -2147483648));
    atlas.put("/app/GuardianInfoEditActivity", RouteMeta.build(RouteType.ACTIVITY, GuardianInfoEditActivity.class, "/app/guardianinfoeditactivity", "app", null, -1, -2147483648));
    atlas.put("/app/GuardianInfoEditOtherActivity", RouteMeta.build(RouteType.ACTIVITY, GuardianInfoEditOtherActivity.class, "/app/guardianinfoeditotheractivity", "app", null, -1, -2147483648));
    atlas.put("/app/GuardianInfoOtherActivity", RouteMeta.build(RouteType.ACTIVITY, GuardianInfoOtherActivity.class, "/app/guardianinfootheractivity", "app", null, -1, -2147483648));
    atlas.put("/app/HealthyArchivesActivity", RouteMeta.build(RouteType.ACTIVITY, HealthyArchivesActivity.class, "/app/healthyarchivesactivity", "app", null, -1, -2147483648));
    atlas.put("/app/HealthyArchivesDetailActivity", RouteMeta.build(RouteType.ACTIVITY, HealthyArchivesDetailActivity.class, "/app/healthyarchivesdetailactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ImgCheckActivity", RouteMeta.build(RouteType.ACTIVITY, ImgCheckActivity.class, "/app/imgcheckactivity", "app", null, -1, -2147483648));
    // path is the only declared parameter, with code 8. VideoCheckActivity, the final entry,
    // declares the same single parameter with the same code.
    atlas.put("/app/ImgPreviewActivity", RouteMeta.build(RouteType.ACTIVITY, ImgPreviewActivity.class, "/app/imgpreviewactivity", "app", new HashMap<String, Integer>() {{put("path", 8); }}, -1, -2147483648));
    atlas.put("/app/ImgPreviewListActivity", RouteMeta.build(RouteType.ACTIVITY, ImgPreviewListActivity.class, "/app/imgpreviewlistactivity", "app", null, -1, -2147483648));
    atlas.put("/app/InterdisciplinaryReportActivity", RouteMeta.build(RouteType.ACTIVITY, InterdisciplinaryReportActivity.class, "/app/interdisciplinaryreportactivity", "app", null, -1, -2147483648));
    atlas.put("/app/LeaveActivity", RouteMeta.build(RouteType.ACTIVITY, LeaveActivity.class, "/app/leaveactivity", "app", null, -1, -2147483648));
    // Declares orgCode and leaveUserId, both with code 8. The anonymous map is built fresh each
    // time loadInto runs, so repeated loads do not share parameter maps between calls.
    atlas.put("/app/LeaveDetailActivity", RouteMeta.build(RouteType.ACTIVITY, LeaveDetailActivity.class, "/app/leavedetailactivity", "app", new HashMap<String, Integer>() {{put("orgCode", 8); put("leaveUserId", 8); }}, -1, -2147483648));
    // Declares the largest parameter set in this file, five names. date, backId, orgCode and
    // childName use code 8, and status uses code 3. The put order inside the anonymous map has no
    // effect on lookups, since a HashMap keeps no order.
    atlas.put("/app/LeaveErrSonActivity", RouteMeta.build(RouteType.ACTIVITY, LeaveErrSonActivity.class, "/app/leaveerrsonactivity", "app", new HashMap<String, Integer>() {{put("date", 8); put("backId", 8); put("orgCode", 8); put("childName", 8); put("status", 3); }}, -1, -2147483648));
    atlas.put("/app/LeaveSubActivity", RouteMeta.build(RouteType.ACTIVITY, LeaveSubActivity.class, "/app/leavesubactivity", "app", null, -1, -2147483648));
    atlas.put("/app/LeavingActivity", RouteMeta.build(RouteType.ACTIVITY, LeavingActivity.class, "/app/leavingactivity", "app", null, -1, -2147483648));
    atlas.put("/app/LeavingGoingActivity", RouteMeta.build(RouteType.ACTIVITY, LeavingGoingActivity.class, "/app/leavinggoingactivity", "app", null, -1, -2147483648));
    // Registered like every other activity here, with a null parameter map and the shared trailing
    // pair.
    atlas.put("/app/ListDemoActivity", RouteMeta.build(RouteType.ACTIVITY, ListDemoActivity.class, "/app/listdemoactivity", "app", null, -1, -2147483648));
    atlas.put("/app/LoginAccountActivity", RouteMeta.build(RouteType.ACTIVITY, LoginAccountActivity.class, "/app/loginaccountactivity", "app", null, -1, -2147483648));
    atlas.put("/app/LoginAccountTipActivity", RouteMeta.build(RouteType.ACTIVITY, LoginAccountTipActivity.class, "/app/loginaccounttipactivity", "app", null, -1, -2147483648));
    atlas.put("/app/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/loginactivity", "app", null, -1, -2147483648));
    // openId with code 8 is the sole parameter here and on PasswordFirstActivity, so the two
    // routes declare identical parameter maps.
    atlas.put("/app/LoginFirstActivity", RouteMeta.build(RouteType.ACTIVITY, LoginFirstActivity.class, "/app/loginfirstactivity", "app", new HashMap<String, Integer>() {{put("openId", 8); }}, -1, -2147483648));
    // Declares backId and orgCode with code 8, the same two names and codes that also appear among
    // LeaveErrSonActivity's five.
    atlas.put("/app/MCAddActivity", RouteMeta.build(RouteType.ACTIVITY, MCAddActivity.class, "/app/mcaddactivity", "app", new HashMap<String, Integer>() {{put("backId", 8); put("orgCode", 8); }}, -1, -2147483648));
    atlas.put("/app/MCHisActivity", RouteMeta.build(RouteType.ACTIVITY, MCHisActivity.class, "/app/mchisactivity", "app", null, -1, -2147483648));
    // Declares date alone with code 8, matching the date entry on LeaveErrSonActivity.
    atlas.put("/app/MCSonActivity", RouteMeta.build(RouteType.ACTIVITY, MCSonActivity.class, "/app/mcsonactivity", "app", new HashMap<String, Integer>() {{put("date", 8); }}, -1, -2147483648));
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, -2147483648));
    // Declares childId alone with code 8, the name and code also used by AddGrowUpActivity and
    // AttendanceStatisticsDetailActivity.
    atlas.put("/app/MdyDataActivity", RouteMeta.build(RouteType.ACTIVITY, MdyDataActivity.class, "/app/mdydataactivity", "app", new HashMap<String, Integer>() {{put("childId", 8); }}, -1, -2147483648));
    atlas.put("/app/MedicationActivity", RouteMeta.build(RouteType.ACTIVITY, MedicationActivity.class, "/app/medicationactivity", "app", null, -1, -2147483648));
    atlas.put("/app/MedicationCreateActivity", RouteMeta.build(RouteType.ACTIVITY, MedicationCreateActivity.class, "/app/medicationcreateactivity", "app", null, -1, -2147483648));
    atlas.put("/app/MedicationDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MedicationDetailActivity.class, "/app/medicationdetailactivity", "app", null, -1, -2147483648));
    atlas.put("/app/MedicationLookRemarkActivity", RouteMeta.build(RouteType.ACTIVITY, MedicationLookRemarkActivity.class, "/app/medicationlookremarkactivity", "app", null, -1, -2147483648));
    atlas.put("/app/MedicationMedicineWesternActivity", RouteMeta.build(RouteType.ACTIVITY, MedicationMedicineWesternActivity.class, "/app/medicationmedicinewesternactivity", "app", null, -1, -2147483648));
    // The parameter name medcineId is used exactly as written. Names match as exact strings, so
    // extras must carry this spelling to line up with it. pageType keeps code 3 and orgCode keeps
    // code 8, as elsewhere.
    atlas.put("/app/MedicationSonActivity", RouteMeta.build(RouteType.ACTIVITY, MedicationSonActivity.class, "/app/medicationsonactivity", "app", new HashMap<String, Integer>() {{put("medcineId", 8); put("pageType", 3); put("orgCode", 8); }}, -1, -2147483648));
    atlas.put("/app/MessageActivity", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/app/messageactivity", "app", null, -1, -2147483648));
    atlas.put("/app/MsgActivity", RouteMeta.build(RouteType.ACTIVITY, MsgActivity.class, "/app/msgactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ObservationReportActivity", RouteMeta.build(RouteType.ACTIVITY, ObservationReportActivity.class, "/app/observationreportactivity", "app", null, -1, -2147483648));
    // Declares superSubjectId and time, both with code 8. time recurs with the same code on both
    // report-detail routes further down.
    atlas.put("/app/ObservationReportDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ObservationReportDetailActivity.class, "/app/observationreportdetailactivity", "app", new HashMap<String, Integer>() {{put("superSubjectId", 8); put("time", 8); }}, -1, -2147483648));
    // PSAActivity sorts ahead of ParentChildHomeworkActivity because capital S precedes lowercase
    // a in character order. The entries follow that ordering by key, which helps reading only;
    // where each entry lands in the map does not depend on put order.
    atlas.put("/app/PSAActivity", RouteMeta.build(RouteType.ACTIVITY, PSAActivity.class, "/app/psaactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ParentChildHomeworkActivity", RouteMeta.build(RouteType.ACTIVITY, ParentChildHomeworkActivity.class, "/app/parentchildhomeworkactivity", "app", null, -1, -2147483648));
    // Both declared parameters, pageType and status, use code 3, so this route records no code-8
    // names at all.
    atlas.put("/app/ParentChildHomeworkDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ParentChildHomeworkDetailActivity.class, "/app/parentchildhomeworkdetailactivity", "app", new HashMap<String, Integer>() {{put("pageType", 3); put("status", 3); }}, -1, -2147483648));
    atlas.put("/app/ParentChildHomeworkVideoActivity", RouteMeta.build(RouteType.ACTIVITY, ParentChildHomeworkVideoActivity.class, "/app/parentchildhomeworkvideoactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ParentClassroomActivity", RouteMeta.build(RouteType.ACTIVITY, ParentClassroomActivity.class, "/app/parentclassroomactivity", "app", null, -1, -2147483648));
    // type with code 3 is the only declared parameter; the online-detail and record routes beside
    // it declare none.
    atlas.put("/app/ParentClassroomOfflineDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ParentClassroomOfflineDetailActivity.class, "/app/parentclassroomofflinedetailactivity", "app", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    atlas.put("/app/ParentClassroomOfflineRecordActivity", RouteMeta.build(RouteType.ACTIVITY, ParentClassroomOfflineRecordActivity.class, "/app/parentclassroomofflinerecordactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ParentClassroomOnlineDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ParentClassroomOnlineDetailActivity.class, "/app/parentclassroomonlinedetailactivity", "app", null, -1, -2147483648));
    atlas.put("/app/PasswordActivity", RouteMeta.build(RouteType.ACTIVITY, PasswordActivity.class, "/app/passwordactivity", "app", null, -1, -2147483648));
    // Same single openId parameter and code as LoginFirstActivity.
    atlas.put("/app/PasswordFirstActivity", RouteMeta.build(RouteType.ACTIVITY, PasswordFirstActivity.class, "/app/passwordfirstactivity", "app", new HashMap<String, Integer>() {{put("openId", 8); }}, -1, -2147483648));
    atlas.put("/app/PasswordInputActivity", RouteMeta.build(RouteType.ACTIVITY, PasswordInputActivity.class, "/app/passwordinputactivity", "app", null, -1, -2147483648));
    atlas.put("/app/PaymentInformationActivity", RouteMeta.build(RouteType.ACTIVITY, PaymentInformationActivity.class, "/app/paymentinformationactivity", "app", null, -1, -2147483648));
    atlas.put("/app/PaymentRecordActivity", RouteMeta.build(RouteType.ACTIVITY, PaymentRecordActivity.class, "/app/paymentrecordactivity", "app", null, -1, -2147483648));
    atlas.put("/app/PersonalActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalActivity.class, "/app/personalactivity", "app", null, -1, -2147483648));
    atlas.put("/app/PersonalFaceActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalFaceActivity.class, "/app/personalfaceactivity", "app", null, -1, -2147483648));
    atlas.put("/app/PrivacyActivity", RouteMeta.build(RouteType.ACTIVITY, PrivacyActivity.class, "/app/privacyactivity", "app", null, -1, -2147483648));
    atlas.put("/app/PrivacyPolicyActivity", RouteMeta.build(RouteType.ACTIVITY, PrivacyPolicyActivity.class, "/app/privacypolicyactivity", "app", null, -1, -2147483648));
    // ReportDetailActivity and the next entry, ReportDetailNuyActivity, declare identical
    // parameter maps: reportId and time, each with code 8. The same named extras therefore line up
    // with either key.
    atlas.put("/app/ReportDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ReportDetailActivity.class, "/app/reportdetailactivity", "app", new HashMap<String, Integer>() {{put("reportId", 8); put("time", 8); }}, -1, -2147483648));
    atlas.put("/app/ReportDetailNuyActivity", RouteMeta.build(RouteType.ACTIVITY, ReportDetailNuyActivity.class, "/app/reportdetailnuyactivity", "app", new HashMap<String, Integer>() {{put("reportId", 8); put("time", 8); }}, -1, -2147483648));
    // Second of the two FRAGMENT entries; the class name SchoolCalenderFragment is used as it
    // stands in both the key and the lower-cased path.
    atlas.put("/app/SchoolCalenderFragment", RouteMeta.build(RouteType.FRAGMENT, SchoolCalenderFragment.class, "/app/schoolcalenderfragment", "app", null, -1, -2147483648));
    atlas.put("/app/ServiceAgreementActivity", RouteMeta.build(RouteType.ACTIVITY, ServiceAgreementActivity.class, "/app/serviceagreementactivity", "app", null, -1, -2147483648));
    // Registered with no declared parameters, like most activities in this group.
    atlas.put("/app/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splashactivity", "app", null, -1, -2147483648));
    atlas.put("/app/TemporaryTransferActivity", RouteMeta.build(RouteType.ACTIVITY, TemporaryTransferActivity.class, "/app/temporarytransferactivity", "app", null, -1, -2147483648));
    atlas.put("/app/TemporaryTransferAddActivity", RouteMeta.build(RouteType.ACTIVITY, TemporaryTransferAddActivity.class, "/app/temporarytransferaddactivity", "app", null, -1, -2147483648));
    // Declares orgCode and tmpId with code 8. tmpId appears on no other route in this file.
    atlas.put("/app/TemporaryTransferDetailActivity", RouteMeta.build(RouteType.ACTIVITY, TemporaryTransferDetailActivity.class, "/app/temporarytransferdetailactivity", "app", new HashMap<String, Integer>() {{put("orgCode", 8); put("tmpId", 8); }}, -1, -2147483648));
    // Final put. After it the method returns without reading or removing anything in atlas, so the
    // caller's map holds whatever it had before plus these entries.
    atlas.put("/app/VideoCheckActivity", RouteMeta.build(RouteType.ACTIVITY, VideoCheckActivity.class, "/app/videocheckactivity", "app", new HashMap<String, Integer>() {{put("path", 8); }}, -1, -2147483648));
  }
}
