// Replacement for the app's backend (stubs/server), written from the app's calls.
package stubserver;

import static stubserver.Store.arr;
import static stubserver.Store.copy;
import static stubserver.Store.empty;
import static stubserver.Store.merge;
import static stubserver.Store.newestFirst;
import static stubserver.Store.now;
import static stubserver.Store.num;
import static stubserver.Store.page;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Replacement for the app's backend, written from the app's calls: what parents file for one
 * child and follow up: leaving the kindergarten, leave and the return-to-school record, morning
 * checks, attendance, medication, entrusts and temporary pick-up by another person.
 */
final class ChildApi {
    private ChildApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ------------------------------------------------ leaving the kindergarten (status 1 filed, 4 passed, 5 refused, 6 revoked)
        s.on("child/hasLeave", q -> {
            JsonObject c = st.child(q.me, q.need("childId")), out = new JsonObject();
            out.add("child", c);
            List<JsonObject> all = newestFirst(st.where("leaving", o -> str(c, "childId").equals(str(o, "childId"))), "applyTime");
            if (!all.isEmpty()) out.add("leavaApply", all.get(0));
            return out;
        });
        s.on("child/addLeaveApply", q -> {
            JsonObject c = st.child(q.me, str(q.obj(), "childId"));
            if (!st.where("leaving", o -> str(c, "childId").equals(str(o, "childId")) && num(o, "status", 0) < 4).isEmpty())
                throw new StubServer.Fail("已有进行中的离园申请");
            if (empty(str(q.obj(), "leaveTime")) || empty(str(q.obj(), "leaveReason"))) throw new StubServer.Fail("请填写离园时间和原因");
            JsonObject a = merge(new JsonObject(), q.obj());
            a.addProperty("id", st.newId("lv"));
            a.addProperty("status", 1);
            a.addProperty("applyTime", now());
            a.addProperty("childName", str(c, "name"));
            a.addProperty("birth", str(c, "birth"));
            a.addProperty("parentName", str(q.me, "name"));
            a.addProperty("familyRelations", num(q.me, "familyRelations", 0));
            return st.add("leaving", a);
        });
        s.on("child/revocation", q -> {
            JsonObject a = st.get("leaving", "id", q.need("id"));
            st.child(q.me, str(a, "childId"));
            if (num(a, "status", 0) != 1) throw new StubServer.Fail("该申请已处理，不能撤销");
            a.addProperty("status", 6);
            return "撤销成功";
        });

        // ------------------------------------------------ leave (status 0 sent, 1 read, 2 sick: return record, 3 done)
        s.on("child/leaveList", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            return page(newestFirst(st.forChild("leaves", c), "crtTime").stream().map(l -> leave(st, l)).collect(Collectors.toList()), q.obj());
        });
        s.on("child/leaveDetail", q -> leave(st, leaveOf(st, q.me, q.need("leaveUserId"))));
        s.on("child/addLeave", q -> {
            JsonObject b = q.obj(), c = st.child(q.me, str(b, "childId"));
            if (empty(str(b, "leaveStartTime")) || empty(str(b, "leaveEndTime"))) throw new StubServer.Fail("请选择请假时间");
            JsonObject l = merge(new JsonObject(), b, "leaveUserId", "status", "backId", "backStatus");
            l.addProperty("leaveUserId", st.newId("lu"));
            l.addProperty("guardianId", str(q.me, "guardianId"));
            l.addProperty("status", 0);
            l.addProperty("crtTime", now());
            if (!l.has("sickFiles")) l.add("sickFiles", new JsonArray());
            l.addProperty("childId", str(c, "childId"));
            st.add("leaves", l);
            return null;
        });
        s.on("child/leaveReplenish", q -> {
            JsonObject l = leaveOf(st, q.me, str(q.obj(), "leaveUserId"));
            if (num(l, "status", 0) == 2) throw new StubServer.Fail("该请假已转为返园记录");
            for (String k : new String[]{"sickFiles", "sickRemark", "leaveInfo"}) if (q.obj().has(k)) l.add(k, q.obj().get(k).deepCopy());
            return null;
        });
        // return-to-school record (status 0 to file, 1 filed, 2 refused: file again, 3 passed)
        s.on("child/hasback", q -> {
            JsonObject c = st.child(q.me, q.need("childId"));
            List<JsonObject> open = newestFirst(st.where("backs", b -> str(c, "childId").equals(str(b, "childId")) && num(b, "status", 0) < 3), "crtTime");
            return open.isEmpty() ? null : withChild(copy(open.get(0)), c);
        });
        s.on("child/backDetail", q -> {
            JsonObject b = st.get("backs", "backId", q.need("backId")), out = withChild(copy(b), st.child(q.me, str(b, "childId")));
            JsonObject l = st.find("leaves", "backId", str(b, "backId"));
            if (l != null) out.add("lcp", leave(st, l));
            JsonObject mc = st.find("checks", "morningCheckId", str(b, "morningCheckId"));
            if (mc != null) out.add("mcb", mc);
            return out;
        });
        s.on("child/subBackFile", q -> {
            JsonObject b = st.get("backs", "backId", str(q.obj(), "backId"));
            st.child(q.me, str(b, "childId"));
            if (num(b, "status", 0) == 1 || num(b, "status", 0) == 3) throw new StubServer.Fail("返园材料已提交");
            if (arr(q.obj(), "files").size() == 0) throw new StubServer.Fail("请上传返园证明");
            b.add("files", arr(q.obj(), "files").deepCopy());
            b.addProperty("backSchoolRemark", str(q.obj(), "backSchoolRemark"));
            b.addProperty("status", 1);
            b.addProperty("mdfyTime", now());
            return null;
        });

        // ------------------------------------------------ morning checks
        s.on("calender/dateList", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            List<JsonElement> days = newestFirst(st.forChild("checks", c), "dataTime").stream()
                    .map(o -> (JsonElement) new JsonPrimitive(str(o, "dataTime").substring(0, 10))).distinct().collect(Collectors.toList());
            return page(days, q.obj());
        });
        s.on("calender/todayCheck", q -> {
            JsonObject c = st.child(q.me, q.need("childId")), out = new JsonObject();
            String day = q.need("date");
            JsonObject mc = st.forChild("checks", c).stream().filter(o -> str(o, "dataTime").startsWith(day)).findFirst().orElse(null);
            if (mc != null) {
                out.add("mc", mc);
                JsonObject b = st.find("backs", "morningCheckId", str(mc, "morningCheckId"));
                if (b != null) out.add("mcb", b);
            }
            return out;
        });

        // ------------------------------------------------ attendance (status 1 present; else type 1 personal leave, 2 sick, 3 home observation, 4 other)
        s.on("child/childAttendList", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            Map<String, List<JsonObject>> months = new TreeMap<>(Comparator.reverseOrder());
            for (JsonObject d : st.forChild("attendance", c)) months.computeIfAbsent(str(d, "date").substring(0, 7), k -> new ArrayList<>()).add(d);
            List<JsonObject> out = new ArrayList<>();
            months.forEach((m, days) -> {
                JsonObject o = new JsonObject(), row = count(days);
                o.addProperty("month", m);
                for (String k : new String[]{"childId", "name", "sex", "headPath"}) if (c.has(k)) row.add(k, c.get(k));
                JsonArray childs = new JsonArray();
                childs.add(row);
                o.add("childs", childs);
                out.add(o);
            });
            return page(out, q.obj());
        });
        s.on("child/childAttend", q -> {
            JsonObject c = st.child(q.me, q.need("childId"));
            String month = q.need("month");
            List<JsonObject> days = st.forChild("attendance", c).stream().filter(d -> str(d, "date").startsWith(month))
                    .sorted(Comparator.comparing(d -> str(d, "date"))).collect(Collectors.toList());
            JsonObject tongji = count(days), out = tongji.deepCopy();
            out.add("tongji", tongji);
            out.addProperty("count", days.size());
            out.add("attendDetail", Store.array(days));
            out.add("list", new JsonArray());
            out.add("child", c);
            return out;
        });

        // ------------------------------------------------ medication (status 0 waiting, 1 running, 2 refused, 3 ended: withdrawn by the parent)
        s.on("child/medcineList", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            return page(newestFirst(st.forChild("medicines", c), "crtTime").stream().map(m -> {
                JsonObject o = withChild(m, c);
                o.addProperty("childName", str(c, "name"));
                return o;
            }).collect(Collectors.toList()), q.obj());
        });
        s.on("child/medcineHistory", q -> {
            medicine(st, q.me, q.need("medcineId"));
            return st.where("doses", d -> q.q("medcineId").equals(str(d, "medcineId"))).stream()
                    .sorted(Comparator.comparing(d -> str(d, "medicineTime"))).collect(Collectors.toList());
        });
        s.on("child/addMedcine", q -> {
            JsonObject b = q.obj(), c = st.child(q.me, str(b, "childId"));
            if (num(b, "medicineType", 0) == 1 && arr(b, "medicineInfo").size() == 0) throw new StubServer.Fail("请添加药品");
            JsonObject m = merge(new JsonObject(), b, "medcineId", "status", "remark", "statusRemark");
            m.addProperty("medcineId", st.newId("md"));
            m.addProperty("childId", str(c, "childId"));
            m.addProperty("status", 0);
            m.add("remark", arr(b, "remark").deepCopy());
            m.addProperty("crtTime", now());
            m.addProperty("mdfyTime", now());
            st.add("medicines", m);
            return null;
        });
        s.on("child/addRemark", q -> {
            JsonObject m = medicine(st, q.me, str(q.obj(), "medcineId"));
            m.add("remark", arr(q.obj(), "remark").deepCopy());
            m.addProperty("mdfyTime", now());
            return null;
        });
        s.on("child/cansel", q -> {
            JsonObject m = medicine(st, q.me, q.need("medcineId"));
            if (num(m, "status", 0) > 1) throw new StubServer.Fail("该委托已结束");
            m.addProperty("status", 3);
            m.addProperty("mdfyTime", now());
            return null;
        });

        // ------------------------------------------------ entrusts (status 0 not received, 1 running, 2 refused, 3 cancelled, 4 done)
        s.on("calender/entrust", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            return page(newestFirst(st.forChild("entrusts", c), "crtTime").stream().map(e -> withGuardian(st, withChild(e, c), str(e, "guardId"))).collect(Collectors.toList()), q.obj());
        });
        s.on("entrust/add", q -> {
            JsonObject b = q.obj(), c = st.child(q.me, str(b, "childId"));
            // The app asks no time for allergy codes (type 6), which stand until cancelled.
            if (num(b, "type", 0) != 6 && empty(str(b, "entrustTime"))) throw new StubServer.Fail("请选择委托日期");
            JsonObject e = merge(new JsonObject(), b, "entrustId", "status", "statusRemark", "crtTime");
            e.addProperty("entrustId", st.newId("en"));
            e.addProperty("childId", str(c, "childId"));
            e.addProperty("guardId", str(q.me, "guardianId"));
            e.addProperty("status", 0);
            if (!e.has("remark")) e.addProperty("remark", "");
            e.addProperty("crtTime", now());
            st.add("entrusts", e);
            return null;
        });
        s.on("entrust/cansel", q -> {
            JsonObject e = st.get("entrusts", "entrustId", q.need("entrustId"));
            st.child(q.me, str(e, "childId"));
            if (num(e, "status", 0) > 1) throw new StubServer.Fail("该委托已结束");
            e.addProperty("status", 3);
            return null;
        });

        // ------------------------------------------------ temporary pick-up (type 1 drop-off, else pick-up; status 0 new, 1 accepted, 2 cancelled)
        s.on("tmp/list", q -> {
            JsonObject c = st.child(q.me, q.param("childId"));
            return page(newestFirst(st.forChild("tmps", c), "crtTime"), q.obj());
        });
        s.on("tmp/detail", q -> tmp(st, q.me, q.need("id")));
        s.on("tmp/addTmp", q -> {
            JsonObject b = q.obj();
            if (empty(str(b, "name")) || empty(str(b, "tel")) || empty(str(b, "date"))) throw new StubServer.Fail("请填写接送人信息");
            JsonArray types = arr(b, "type"), childs = arr(b, "childs");
            if (types.size() == 0 || childs.size() == 0) throw new StubServer.Fail("请选择幼儿和接送类型");
            for (JsonElement ce : childs) {
                JsonObject c = st.child(q.me, str(ce.getAsJsonObject(), "childId"));
                for (JsonElement t : types) {
                    JsonObject o = merge(new JsonObject(), b, "childs", "type");
                    o.addProperty("id", st.newId("tmp"));
                    o.addProperty("childId", str(c, "childId"));
                    o.addProperty("childName", str(c, "name"));
                    o.addProperty("childSex", num(c, "sex", 0));
                    o.addProperty("headPath", str(c, "headPath"));
                    o.addProperty("classId", str(c, "classId"));
                    o.addProperty("guardianId", str(q.me, "guardianId"));
                    o.addProperty("guardianName", str(q.me, "name"));
                    o.addProperty("type", t.getAsInt());
                    o.addProperty("status", 0);
                    o.addProperty("crtTime", now());
                    st.add("tmps", o);
                }
            }
            return null;
        });
        s.on("tmp/cansel", q -> {
            JsonObject t = tmp(st, q.me, q.need("id"));
            if (num(t, "status", 0) != 0) throw new StubServer.Fail("该记录不能撤销");
            t.addProperty("status", 2);
            return null;
        });
    }

    /** The child's name, photo, sex, class and kindergarten on a copy of a record. */
    static JsonObject withChild(JsonObject o, JsonObject c) {
        JsonObject out = copy(o);
        for (String k : new String[]{"childId", "name", "headPath", "sex", "orgCode", "className"}) if (c.has(k)) out.add(k, c.get(k));
        return out;
    }

    /** Who filed a record: guardianName, guardName, familyRelations. */
    static JsonObject withGuardian(Store st, JsonObject o, String guardianId) {
        JsonObject g = st.guardian(guardianId);
        if (g != null) {
            o.addProperty("guardianName", str(g, "name"));
            o.addProperty("guardName", str(g, "name"));
            o.addProperty("familyRelations", num(g, "familyRelations", 0));
        }
        return o;
    }

    private static JsonObject leaveOf(Store st, JsonObject me, String id) {
        JsonObject l = st.get("leaves", "leaveUserId", id);
        st.child(me, str(l, "childId"));
        return l;
    }

    /** A leave as the lists show it: with the child, the guardian and the state of its return record. */
    private static JsonObject leave(Store st, JsonObject l) {
        JsonObject out = withGuardian(st, withChild(l, st.find("children", "childId", str(l, "childId"))), str(l, "guardianId"));
        JsonObject b = st.find("backs", "backId", str(l, "backId"));
        if (b != null) {
            out.addProperty("backStatus", num(b, "status", 0));
            out.addProperty("backReason", str(b, "backReason"));
        }
        return out;
    }

    private static JsonObject medicine(Store st, JsonObject me, String id) {
        JsonObject m = st.get("medicines", "medcineId", id);
        st.child(me, str(m, "childId"));
        return m;
    }

    private static JsonObject tmp(Store st, JsonObject me, String id) {
        JsonObject t = st.get("tmps", "id", id);
        st.child(me, str(t, "childId"));
        return t;
    }

    /** {zc, sj, bj, jjgc, qt} of some attendance days. */
    private static JsonObject count(List<JsonObject> days) {
        int[] n = new int[5];
        for (JsonObject d : days) n[num(d, "status", 0) == 1 ? 0 : Math.min(4, Math.max(1, num(d, "type", 4)))]++;
        JsonObject o = new JsonObject();
        String[] keys = {"zc", "sj", "bj", "jjgc", "qt"};
        for (int i = 0; i < 5; i++) o.addProperty(keys[i], n[i]);
        return o;
    }
}
