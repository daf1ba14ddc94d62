// Replacement for the app's backend (stubs/server), written from the app's calls.
package stubserver;

import static stubserver.Store.arr;
import static stubserver.Store.copy;
import static stubserver.Store.empty;
import static stubserver.Store.newestFirst;
import static stubserver.Store.now;
import static stubserver.Store.num;
import static stubserver.Store.page;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Replacement for the app's backend, written from the app's calls: what the kindergarten publishes
 * and parents answer: calendar (holidays, activities, recipes, homework), family days, the growth
 * diary, class moments and albums, the parent classroom, reports and payments.
 */
final class SchoolApi {
    private SchoolApi() {
    }

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] WEEK_KEYS = {"mondayInfo", "tuesdayInfo", "wednesdayInfo", "thursdayInfo", "fridayInfo", "saturdayInfo", "sundayInfo"};

    static void register(StubServer s) {
        Store st = s.store;

        // ------------------------------------------------ calendar
        s.on("calender/holidayItems", q -> {
            String month = String.format("%s-%02d", q.need("year"), Integer.parseInt(q.need("month")));
            Set<String> orgs = orgs(st, q);
            return st.where("holidays", h -> orgs.contains(str(h, "orgCode")) && str(h, "date").startsWith(month));
        });
        s.on("calender/active", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            return page(newestFirst(st.forChild("activities", c), "startTime"), q.obj());
        });
        // A weekly menu per kindergarten (meals with weekdays 1..7), served from the org's menuSince day on.
        s.on("calender/recipes", q -> meals(st, st.child(q.me, q.need("childId")), LocalDate.parse(q.need("date"))));
        s.on("calender/recipesList", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY), since = since(st, c);
            List<JsonObject> weeks = new ArrayList<>();
            for (LocalDate w = monday; !w.plusDays(6).isBefore(since); w = w.minusWeeks(1)) {
                JsonObject r = new JsonObject();
                r.addProperty("weekStartDate", w.format(Store.DAY));
                r.addProperty("weekEndDate", w.plusDays(6).format(Store.DAY));
                r.addProperty("orgCode", str(c, "orgCode"));
                for (int d = 0; d < 7; d++) r.add(WEEK_KEYS[d], day(meals(st, c, w.plusDays(d)), WEEK[d]));
                weeks.add(r);
            }
            return page(weeks, q.obj());
        });
        // homework: status 1 open, 2 handed in, 3 commented (the app shows 4 = expired itself)
        s.on("calender/homework", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            return page(newestFirst(st.forChild("homework", c), "crtTime").stream().map(h -> {
                JsonObject out = copy(h), sub = submission(st, str(c, "childId"), str(h, "homeworkId"));
                out.addProperty("status", sub == null ? 1 : num(sub, "status", 2));
                return out;
            }).collect(Collectors.toList()), q.obj());
        });
        s.on("child/homeWorkSubInfo", q -> submission(st, str(st.child(q.me, q.need("childId")), "childId"), q.need("homeWorkId")));
        s.on("calender/subHomework", q -> {
            JsonObject b = q.obj(), c = st.child(q.me, str(b, "childId")), h = st.get("homework", "homeworkId", str(b, "homeworkId"));
            if (str(h, "endTime").compareTo(now()) < 0) throw new StubServer.Fail("作业已截止");
            JsonObject sub = submission(st, str(c, "childId"), str(h, "homeworkId"));
            if (sub != null && num(sub, "status", 2) == 3) throw new StubServer.Fail("作业已点评");
            if (sub == null) sub = st.add("submissions", new JsonObject());
            Store.merge(sub, b, "status", "comment");
            sub.addProperty("childId", str(c, "childId"));
            sub.addProperty("childName", str(c, "name"));
            sub.addProperty("teacherId", str(h, "teacherId"));
            for (String k : new String[]{"pic", "video"}) if (!sub.has(k)) sub.add(k, new JsonArray());
            sub.addProperty("status", 2);
            sub.addProperty("crtTime", now());
            return null;
        });

        // ------------------------------------------------ family days: one application per family
        s.on("activity/list", q -> {
            JsonObject c = st.child(q.me, q.param("childId")), out = new JsonObject();
            List<JsonObject> all = newestFirst(st.forChild("activities", c), "startTime").stream().map(a -> {
                JsonObject o = copy(a);
                o.addProperty("applyed", application(st, q.me, str(a, "activityId")) == null ? 0 : 1);
                return o;
            }).collect(Collectors.toList());
            List<JsonObject> open = all.stream().filter(a -> str(a, "endTime").compareTo(now()) >= 0).collect(Collectors.toList());
            all.removeAll(open);
            all.removeIf(a -> num(a, "applyed", 0) == 0);
            out.add("applying", num(q.obj(), "page", 1) <= 1 ? Store.array(open) : new JsonArray());
            out.add("applyed", page(all, q.obj()));
            return out;
        });
        s.on("activity/activity", q -> {
            JsonObject a = copy(activity(st, q.me, q.need("activityId"))), ap = application(st, q.me, str(a, "activityId"));
            if (ap != null) a.add("activityApply", ap);
            a.addProperty("applyed", ap == null ? 0 : 1);
            return a;
        });
        // an ended activity answers only the members who took part, with their presence (status 1 present)
        s.on("activity/applyInfo", q -> {
            boolean ended = str(activity(st, q.me, q.need("activityId")), "endTime").compareTo(now()) < 0;
            JsonObject ap = application(st, q.me, q.q("activityId")), out = new JsonObject();
            JsonArray childs = new JsonArray(), parent = new JsonArray();
            for (JsonObject c : st.children(st.mainOf(q.me))) {
                JsonObject m = member(ap, "childInfo", str(c, "childId"));
                if (ended && num(m, "applyed", 0) == 0) continue;
                for (String k : new String[]{"name", "headPath", "sex", "className"}) if (c.has(k)) m.add(k, c.get(k));
                childs.add(m);
            }
            for (JsonObject g : st.family(q.me)) {
                JsonObject m = member(ap, "parentInfo", str(g, "guardianId"));
                if (ended && num(m, "applyed", 0) == 0) continue;
                m.addProperty("name", str(g, "name"));
                m.addProperty("headPath", str(g, "header"));
                m.addProperty("tel", str(g, "tel"));
                m.addProperty("familyRelations", String.valueOf(num(g, "familyRelations", 0)));
                m.addProperty("isMain", empty(str(g, "mainGuaId")) ? 1 : 0);
                parent.add(m);
            }
            out.add("childs", childs);
            out.add("parent", parent);
            return out;
        });
        s.on("activity/apply", q -> {
            JsonObject a = activity(st, q.me, str(q.obj(), "activityId"));
            if (application(st, q.me, str(a, "activityId")) != null) throw new StubServer.Fail("已报名，请修改报名");
            JsonObject ap = new JsonObject();
            ap.addProperty("activityApplyId", st.newId("ap"));
            ap.addProperty("activityId", str(a, "activityId"));
            ap.addProperty("guardianId", str(st.mainOf(q.me), "guardianId"));
            apply(a, ap, q.obj());
            st.add("applies", ap);
            return null;
        });
        s.on("activity/updateApply", q -> {
            JsonObject a = activity(st, q.me, str(q.obj(), "activityId")), ap = application(st, q.me, str(a, "activityId"));
            if (ap == null) throw new StubServer.Fail("尚未报名");
            apply(a, ap, q.obj());
            return null;
        });

        // ------------------------------------------------ growth diary (personType 1 teacher, 0 parent: the app offers edit and delete on 0)
        s.on("grownTree/list", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            return page(newestFirst(st.forChild("grownTree", c), "crtTime"), q.obj());
        });
        s.on("grownTree/add", q -> {
            JsonObject b = q.obj(), c = st.child(q.me, str(b, "childId")), e = new JsonObject();
            e.addProperty("grownTreeFamilyId", st.newId("gt"));
            e.addProperty("childId", str(c, "childId"));
            e.addProperty("childName", str(c, "name"));
            e.addProperty("personType", 0);
            e.addProperty("guardId", str(q.me, "guardianId"));
            e.addProperty("head", str(q.me, "header"));
            e.addProperty("name", str(q.me, "name"));
            e.addProperty("guardRelations", num(q.me, "familyRelations", 0));
            e.addProperty("type", "活动");
            e.add("tvList", new JsonArray());
            e.addProperty("crtTime", now());
            diary(e, b);
            st.add("grownTree", e);
            return null;
        });
        s.on("grownTree/update", q -> {
            diary(ownEntry(st, q.me, str(q.obj(), "grownTreeFamilyId")), q.obj());
            return null;
        });
        s.on("grownTree/delete", q -> {
            st.remove("grownTree", ownEntry(st, q.me, q.need("grownTreeFamilyId")));
            return null;
        });
        s.on("classmoment/list", q -> page(newestFirst(st.forChild("moments", st.child(q.me, q.param("childId"))), "crtTime"), q.obj()));
        s.on("clsphoto/list", q -> page(newestFirst(st.forChild("albums", st.child(q.me, q.param("childId"))), "crtTime"), q.obj()));

        // ------------------------------------------------ parent classroom
        s.on("parentClass/onlist", q -> {
            Set<String> orgs = orgs(st, q);
            return page(newestFirst(st.where("online", o -> orgs.contains(str(o, "orgCode"))), "time"), q.obj());
        });
        s.on("parentClass/addRead", q -> {
            for (JsonElement e : q.body.isJsonArray() ? q.body.getAsJsonArray() : new JsonArray()) {
                JsonObject r = st.get("online", "parentCommunityId", str(e.getAsJsonObject(), "parentCommunityId"));
                r.addProperty("readNum", num(r, "readNum", 0) + 1);
                JsonObject read = Store.merge(new JsonObject(), e.getAsJsonObject());
                read.addProperty("guardianId", str(q.me, "guardianId"));
                st.add("reads", read);
            }
            return null;
        });
        s.on("parentClass/offlist", q -> {
            Set<String> orgs = orgs(st, q);
            return page(newestFirst(st.where("offline", o -> orgs.contains(str(o, "orgCode"))), "startTime").stream().map(o -> offline(st, q.me, o)).collect(Collectors.toList()), q.obj());
        });
        s.on("parentClass/offApplyedlist", q -> {
            Set<String> orgs = orgs(st, q);
            return page(newestFirst(st.where("offline", o -> orgs.contains(str(o, "orgCode")) && signUp(st, q.me, str(o, "offlineClassId")) != null), "startTime")
                    .stream().map(o -> offline(st, q.me, o)).collect(Collectors.toList()), q.obj());
        });
        s.on("parentClass/applyInfo", q -> {
            JsonObject o = offlineOf(st, q, q.need("offlineClassId")), sign = signUp(st, q.me, str(o, "offlineClassId")), out = new JsonObject();
            JsonArray parent = new JsonArray();
            for (JsonObject g : st.family(q.me)) {
                JsonObject p = new JsonObject(), was = person(sign, str(g, "guardianId"));
                p.addProperty("id", str(g, "guardianId"));
                p.addProperty("name", str(g, "name"));
                p.addProperty("familyRelations", num(g, "familyRelations", 0));
                p.addProperty("header", str(g, "header"));
                p.addProperty("applyed", was == null ? 0 : 1);
                p.addProperty("present", was != null && Boolean.TRUE.toString().equals(str(was, "present")));
                parent.add(p);
            }
            out.add("parent", parent);
            return out;
        });
        StubServer.Route signUp = q -> {
            JsonObject o = offlineOf(st, q, str(q.obj(), "offlineClassId")), sign = signUp(st, q.me, str(o, "offlineClassId"));
            if (str(o, "cutTime").compareTo(now()) < 0) throw new StubServer.Fail("报名已截止");
            JsonArray persons = new JsonArray();
            for (JsonElement p : arr(q.obj(), "persons")) persons.add(member(st, q.me, str(p.getAsJsonObject(), "guardianId")));
            if (sign == null) {
                sign = new JsonObject();
                sign.addProperty("offlineClassId", str(o, "offlineClassId"));
                sign.addProperty("familyId", str(st.mainOf(q.me), "guardianId"));
                st.add("offApplies", sign);
            }
            sign.add("persons", persons);
            sign.addProperty("crtTime", now());
            return null;
        };
        s.on("parentClass/apply", signUp);
        s.on("parentClass/updateApply", signUp);

        // ------------------------------------------------ reports
        s.on("report/list", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject r : newestFirst(st.forChild("reports", c), "date")) {
                JsonObject d = days.computeIfAbsent(str(r, "date"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("date", k);
                    o.add("list", new JsonArray());
                    return o;
                });
                JsonObject info = new JsonObject();
                for (String k : new String[]{"reportId", "observationId", "date", "name", "topic", "category"}) if (r.has(k)) info.add(k, r.get(k));
                d.getAsJsonArray("list").add(info);
            }
            return page(new ArrayList<>(days.values()), q.obj());
        });
        s.on("report/detail", q -> {
            JsonObject c = st.child(q.me, q.need("childId"));
            String id = q.need("reportId");
            return st.forChild("reports", c).stream().filter(r -> id.equals(str(r, "reportId")) || id.equals(str(r, "observationId")))
                    .findFirst().orElseThrow(() -> new StubServer.Fail("记录不存在"));
        });
        s.on("report/parentExpected", q -> {
            String id = q.need("id");
            JsonObject r = st.where("reports", o -> id.equals(str(o, "id")) || id.equals(str(o, "observationChildId"))).stream()
                    .findFirst().orElseThrow(() -> new StubServer.Fail("记录不存在"));
            st.child(q.me, str(r, "childId"));
            r.addProperty("parentExpected", q.need("parentExpected"));
            return null;
        });
        // interdisciplinary subjects of the kindergarten (status 3 = done), one record per child
        s.on("report/cxkList", q -> {
            JsonObject c = st.child(q.me, q.param("childId")), out = new JsonObject();
            JsonArray pg = page(newestFirst(st.forChild("cxk", c), "mdfyTime"), q.obj()), doing = new JsonArray(), done = new JsonArray();
            for (JsonElement e : pg) (num(e.getAsJsonObject(), "status", 0) == 3 ? done : doing).add(e);
            out.add("doing", doing);
            out.add("done", done);
            return out;
        });
        s.on("report/cxkDetail", q -> {
            JsonObject c = st.child(q.me, q.need("childId")), sub = st.get("cxk", "superSubjectId", q.need("superSubjectId"));
            JsonObject rec = st.where("cxkRecords", r -> str(c, "childId").equals(str(r, "childId")) && str(sub, "superSubjectId").equals(str(r, "superSubjectId")))
                    .stream().findFirst().orElse(null);
            if (rec == null) {
                rec = new JsonObject();
                rec.addProperty("superSubjectRecordId", st.newId("sr"));
                rec.addProperty("childId", str(c, "childId"));
                rec.addProperty("superSubjectId", str(sub, "superSubjectId"));
                st.add("cxkRecords", rec);
            }
            JsonObject out = copy(rec);
            out.add("superSubjectPO", sub);
            return out;
        });
        s.on("report/cxkParentExpected", q -> {
            JsonObject rec = st.get("cxkRecords", "superSubjectRecordId", q.need("superSubjectRecordId"));
            st.child(q.me, str(rec, "childId"));
            rec.addProperty("parentExpected", q.need("parentExpected"));
            return null;
        });

        // ------------------------------------------------ payments (fen)
        s.on("charge/chargeInfo", q -> {
            JsonObject c = st.child(q.me, q.need("childId"));
            JsonObject ch = st.find("charges", "childId", str(c, "childId"));
            if (ch != null) return ch;
            JsonObject out = new JsonObject();
            out.add("items", new JsonArray());
            return out;
        });
        // The child's charge records as PaymentModel {name, time, amount (fen)}, newest first.
        s.on("charge/chargeHis", q -> {
            JsonObject ch = st.find("charges", "childId", str(st.child(q.me, q.param("childId")), "childId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : arr(ch, "items")) {
                JsonObject i = e.getAsJsonObject(), r = new JsonObject();
                r.addProperty("name", str(i, "chargeName"));
                r.addProperty("time", str(i, "crtTime"));
                r.addProperty("amount", num(i, "payMoney", 0));
                out.add(r);
            }
            return page(newestFirst(out, "time"), q.obj());
        });
    }

    /** The kindergartens of the caller's children on this path: skdy_cd001 on the plain one, the others on /nuy/. */
    private static Set<String> orgs(Store st, StubServer.Req q) {
        return st.children(q.me).stream().map(c -> str(c, "orgCode")).filter(o -> "skdy_cd001".equals(o) != q.nuy).collect(Collectors.toSet());
    }

    private static LocalDate since(Store st, JsonObject c) {
        JsonObject org = st.find("orgs", "orgCode", str(c, "orgCode"));
        return org == null || empty(str(org, "menuSince")) ? LocalDate.now() : LocalDate.parse(str(org, "menuSince"));
    }

    /** RecipesMealModel list of one day: the weekday's menu of the child's kindergarten. */
    private static List<JsonObject> meals(Store st, JsonObject c, LocalDate day) {
        if (day.isBefore(since(st, c))) return new ArrayList<>();
        int wd = day.getDayOfWeek().getValue();
        return st.where("menus", m -> str(c, "orgCode").equals(str(m, "orgCode")) && arr(m, "weekdays").contains(new JsonPrimitive(wd))).stream()
                .sorted(Comparator.comparingInt(m -> num(m, "mealType", 0))).map(m -> {
                    JsonObject o = copy(m);
                    o.remove("weekdays");
                    o.addProperty("date", day.format(Store.DAY));
                    o.addProperty("week", WEEK[wd - 1]);
                    o.addProperty("recipesMealsId", str(m, "orgCode") + "-" + day + "-" + num(m, "mealType", 0));
                    if (!o.has("replaceFood")) o.add("replaceFood", new JsonArray());
                    return o;
                }).collect(Collectors.toList());
    }

    /** RecipesWeekModel of a day: meal counts and the summed nutrition of the day's dishes. */
    private static JsonObject day(List<JsonObject> meals, String week) {
        JsonObject d = new JsonObject();
        d.addProperty("week", week);
        d.addProperty("isFree", meals.isEmpty());
        JsonArray counts = new JsonArray();
        Map<String, JsonObject> nutrition = new LinkedHashMap<>();
        for (JsonObject m : meals) {
            JsonObject n = new JsonObject();
            JsonArray foods = arr(m, "foods");
            n.addProperty("mealsType", num(m, "mealType", 0));
            n.addProperty("foodsCount", foods.size());
            n.addProperty("replaceFoodCount", arr(m, "replaceFood").size());
            if (foods.size() > 0) n.addProperty("headPath", str(foods.get(0).getAsJsonObject(), "img"));
            counts.add(n);
            for (JsonElement f : foods) for (JsonElement part : arr(f.getAsJsonObject(), "formula")) for (JsonElement x : arr(part.getAsJsonObject(), "nutritionInfo")) {
                JsonObject ni = x.getAsJsonObject(), sum = nutrition.computeIfAbsent(str(ni, "name"), k -> {
                    JsonObject o = copy(ni);
                    o.addProperty("content", 0f);
                    return o;
                });
                float total = sum.get("content").getAsFloat() + (ni.has("content") ? ni.get("content").getAsFloat() : 0f);
                sum.addProperty("content", Math.round(total * 100) / 100f);
                sum.addProperty("value", String.valueOf(sum.get("content").getAsFloat()));
            }
        }
        d.add("mealsCount", counts);
        d.add("nutritionInfo", Store.array(new ArrayList<>(nutrition.values())));
        return d;
    }

    private static JsonObject submission(Store st, String childId, String homeworkId) {
        return st.where("submissions", o -> childId.equals(str(o, "childId")) && homeworkId.equals(str(o, "homeworkId"))).stream().findFirst().orElse(null);
    }

    /** An activity of one of the caller's children's kindergartens. */
    private static JsonObject activity(Store st, JsonObject me, String id) {
        JsonObject a = st.get("activities", "activityId", id);
        if (st.children(me).stream().noneMatch(c -> st.forChild("activities", c).contains(a))) throw new StubServer.Fail("403", "无权查看该活动");
        return a;
    }

    /** The family's application to an activity (kept under the main guardian's id). */
    private static JsonObject application(Store st, JsonObject me, String activityId) {
        String fam = str(st.mainOf(me), "guardianId");
        return st.where("applies", a -> activityId.equals(str(a, "activityId")) && fam.equals(str(a, "guardianId"))).stream().findFirst().orElse(null);
    }

    /** MemberModel of a child or guardian: applyed 1 when the application names it, status as the teacher set it. */
    private static JsonObject member(JsonObject application, String list, String id) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("applyed", 0);
        m.addProperty("status", 0);
        for (JsonElement e : arr(application, list))
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                m.addProperty("applyed", 1);
                m.addProperty("status", num(e.getAsJsonObject(), "status", 0));
            }
        return m;
    }

    private static void apply(JsonObject a, JsonObject ap, JsonObject body) {
        if (str(a, "endTime").compareTo(now()) < 0) throw new StubServer.Fail("报名已截止");
        JsonArray childs = arr(body, "childInfo"), parents = arr(body, "parentInfo");
        if (childs.size() + parents.size() == 0) throw new StubServer.Fail("请选择报名人员");
        ap.add("childInfo", childs.deepCopy());
        ap.add("parentInfo", parents.deepCopy());
        ap.addProperty("childNum", childs.size());
        ap.addProperty("parentNum", parents.size());
        JsonObject pay = Store.obj(a, "paymentAmount");
        ap.addProperty("paymentAmount", childs.size() * num(pay, "childPayment", 0) + parents.size() * num(pay, "adultPayment", 0));
        ap.addProperty("crtTime", now());
    }

    private static void diary(JsonObject e, JsonObject body) {
        JsonObject t = new JsonObject();
        t.addProperty("description", str(body, "description"));
        t.add("path", arr(body, "file").deepCopy());
        e.add("grownTree", t);
        e.addProperty("weather", str(body, "weather"));
        e.addProperty("week", str(body, "week"));
    }

    /** A parent's diary entry of one of the caller's children. */
    private static JsonObject ownEntry(Store st, JsonObject me, String id) {
        JsonObject e = st.get("grownTree", "grownTreeFamilyId", id);
        st.child(me, str(e, "childId"));
        if (num(e, "personType", 1) != 0) throw new StubServer.Fail("403", "只能修改家长发布的记录");
        return e;
    }

    private static JsonObject offlineOf(Store st, StubServer.Req q, String id) {
        JsonObject o = st.get("offline", "offlineClassId", id);
        if (st.children(q.me).stream().noneMatch(c -> str(c, "orgCode").equals(str(o, "orgCode")))) throw new StubServer.Fail("403", "无权查看该课程");
        return o;
    }

    private static JsonObject signUp(Store st, JsonObject me, String offlineClassId) {
        String fam = str(st.mainOf(me), "guardianId");
        return st.where("offApplies", a -> offlineClassId.equals(str(a, "offlineClassId")) && fam.equals(str(a, "familyId"))).stream().findFirst().orElse(null);
    }

    private static JsonObject person(JsonObject sign, String guardianId) {
        for (JsonElement p : arr(sign, "persons")) if (guardianId.equals(str(p.getAsJsonObject(), "guardianId"))) return p.getAsJsonObject();
        return null;
    }

    /** A guardian of the caller's family as a sign-up person. */
    private static JsonObject member(Store st, JsonObject me, String guardianId) {
        for (JsonObject g : st.family(me))
            if (str(g, "guardianId").equals(guardianId)) {
                JsonObject p = new JsonObject();
                p.addProperty("guardianId", guardianId);
                p.addProperty("guardianName", str(g, "name"));
                p.addProperty("familyRelations", num(g, "familyRelations", 0));
                p.addProperty("present", false);
                return p;
            }
        throw new StubServer.Fail("403", "不是本家庭成员");
    }

    /** An offline class with the family's sign-up: applyed = persons signed up, offlineClassApplys = them. */
    private static JsonObject offline(Store st, JsonObject me, JsonObject o) {
        JsonObject out = copy(o), sign = signUp(st, me, str(o, "offlineClassId"));
        JsonArray persons = arr(sign, "persons");
        out.addProperty("applyed", persons.size());
        out.add("offlineClassApplys", persons.deepCopy());
        return out;
    }
}
