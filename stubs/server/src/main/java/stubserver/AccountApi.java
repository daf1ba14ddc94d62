// Replacement for the app's backend (stubs/server), written from the app's calls.
package stubserver;

import static stubserver.Store.arr;
import static stubserver.Store.copy;
import static stubserver.Store.empty;
import static stubserver.Store.merge;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's backend, written from the app's calls: sign-in, passwords and SMS codes,
 * family members, WeChat/push binding, face photos, the child's archive, messages, feedback and the
 * app version check.
 */
final class AccountApi {
    private AccountApi() {
    }

    /** Fields of a guardian that only the server's own flows change. */
    private static final String[] GUARDIAN_KEEP = {"guardianId", "pwd", "mainGuaId", "openId", "header", "spouse", "isChecked", "present", "applyed", "isMain", "hasBind"};
    /** Fields of a child that the archive forms may not change. */
    private static final String[] CHILD_KEEP = {"childId", "orgCode", "classId", "className", "classCurrent", "guardianId", "guardian", "spouse", "isCheck", "headPath"};

    static void register(StubServer s) {
        Store st = s.store;

        // ------------------------------------------------ sign-in and passwords
        s.on("guardian/signIn", q -> {
            JsonObject g = st.guardianByTel(str(q.obj(), "userName"));
            String pwd = str(q.obj(), "pwd");
            if (g == null || empty(pwd) || !Store.hash(pwd).equals(str(g, "_pwd"))) throw new StubServer.Fail("账号或密码错误");
            return st.signIn(g);
        });
        s.on("guardian/signInSms", q -> {
            String mobile = str(q.obj(), "userName");
            JsonObject g = st.guardianByTel(mobile);
            if (g == null) throw new StubServer.Fail("该手机号未注册");
            st.useSms(mobile, str(q.obj(), "smsCode"));
            return st.signIn(g);
        });
        s.on("guardian/signOut", q -> {
            st.sessions.values().removeIf(id -> id.equals(str(q.me, "guardianId")));
            return null;
        });
        s.on("guardian/getSmsCode", q -> {
            if (st.guardianByTel(q.need("mobile")) == null) throw new StubServer.Fail("该手机号未注册");
            st.sendSms(q.need("mobile"));
            return null;
        });
        s.on("guardian/checkSmsCode", q -> {
            st.useSms(q.need("mobile"), q.q("smsCode"));
            String code = Store.code(8);
            st.resetCodes.put(q.need("mobile"), code);
            return code;
        });
        s.on("guardian/modifyPwd", q -> {
            String mobile = q.need("mobile");
            JsonObject g = st.guardianByTel(mobile);
            if (g == null || empty(q.q("code")) || !q.q("code").equals(st.resetCodes.get(mobile))) throw new StubServer.Fail("验证已过期，请重新获取验证码");
            setPwd(g, q.need("pwd"));
            st.resetCodes.remove(mobile);
            return null;
        });
        // First login: a main guardian sets a password after an SMS login; another member first
        // proves who it is (checkParent) and sends the code it got back.
        s.on("guardian/checkParent", q -> {
            JsonObject g = family(st, q.me, q.need("guardianId"));
            if (!q.need("name").equals(str(g, "name")) || Store.num(g, "familyRelations", -1) != Integer.parseInt(q.need("familyRelations")))
                throw new StubServer.Fail("姓名或家庭关系与主监护人登记的信息不符");
            String code = Store.code(8);
            st.parentCodes.put(str(g, "guardianId"), code);
            return code;
        });
        s.on("guardian/setPwd", q -> {
            JsonObject g = family(st, q.me, q.need("guardianId"));
            if (!str(g, "guardianId").equals(str(q.me, "guardianId")) || !empty(str(g, "_pwd"))) throw new StubServer.Fail("密码已设置");
            if (!empty(str(g, "mainGuaId")) && (empty(q.q("code")) || !q.q("code").equals(st.parentCodes.get(str(g, "guardianId")))))
                throw new StubServer.Fail("请先完成身份验证");
            setPwd(g, q.need("pwd"));
            st.parentCodes.remove(str(g, "guardianId"));
            return null;
        });

        // ------------------------------------------------ family members
        s.on("guardian/getGuardians", q -> {
            st.child(q.me, q.need("childId"));
            return account(st, q.me, false);
        });
        s.on("guardian/parentsAndChild", q -> account(st, q.me, true));
        s.on("guardian/addGuaGetCode", q -> {
            if (st.guardianByTel(q.need("mobile")) != null) throw new StubServer.Fail("该手机号已绑定");
            st.sendSms(q.need("mobile"));
            return null;
        });
        s.on("guardian/addGua", q -> {
            JsonObject main = mainOnly(st, q.me), b = q.obj();
            String tel = str(b, "tel");
            if (empty(tel) || empty(str(b, "name")) || st.guardianByTel(tel) != null) throw new StubServer.Fail("该手机号已绑定");
            if (st.family(main).size() >= 4) throw new StubServer.Fail("家庭成员已满");
            st.useSms(tel, str(b, "smsCode"));
            JsonObject g = new JsonObject();
            String id = st.newId("g");
            g.addProperty("guardianId", id);
            g.addProperty("name", str(b, "name"));
            g.addProperty("tel", tel);
            g.addProperty("familyRelations", Store.num(b, "familyRelations", 0));
            g.addProperty("mainGuaId", str(main, "guardianId"));
            g.addProperty("pwd", "");
            st.add("guardians", g);
            for (JsonObject c : st.children(main)) c.getAsJsonArray("_guardianIds").add(id);
            return null;
        });
        s.on("guardian/delGua", q -> {
            JsonObject main = mainOnly(st, q.me), g = family(st, q.me, q.need("guardianId"));
            if (g == main) throw new StubServer.Fail("不能解除主监护人");
            String id = str(g, "guardianId");
            for (JsonObject c : st.children(g)) arr(c, "_guardianIds").remove(new JsonPrimitive(id));
            st.sessions.values().removeIf(id::equals);
            st.remove("guardians", g);
            return null;
        });
        s.on("guardian/exChangeGua", q -> {
            JsonObject main = mainOnly(st, q.me), g = family(st, q.me, q.need("guardianId"));
            String id = str(g, "guardianId");
            // account roles only: the archive's guardian of each child stays as filed
            for (JsonObject o : st.family(main)) o.addProperty("mainGuaId", o == g ? "" : id);
            return null;
        });

        // ------------------------------------------------ WeChat and push binding
        s.on("wx/isBind", q -> {
            JsonObject out = new JsonObject();
            out.addProperty("openId", str(family(st, q.me, q.need("guardianId")), "openId"));
            return out;
        });
        s.on("wx/bind", q -> {
            String openId = q.need("openId");
            if (!st.where("guardians", o -> openId.equals(str(o, "openId"))).isEmpty()) throw new StubServer.Fail("该微信已绑定其他账号");
            family(st, q.me, q.need("guardianId")).addProperty("openId", openId);
            return null;
        });
        // WeChat's sign-in service (a plain stand-in, not rebuilt): the login of the guardian bound
        // to the openId that WeChat answered, or a refusal.
        s.on("wx/signIn", q -> {
            String openId = q.need("openId");
            List<JsonObject> bound = st.where("guardians", o -> openId.equals(str(o, "openId")));
            if (bound.isEmpty()) throw new StubServer.Fail("该微信账号未进行绑定");
            return st.signIn(bound.get(0));
        });
        s.on("wx/unbind", q -> {
            family(st, q.me, q.need("guardianId")).remove("openId");
            return null;
        });
        s.on("guardian/bindUmengToken", q -> {
            JsonObject g = family(st, q.me, q.need("guardianId"));
            g.addProperty("_umengToken", q.q("umengToken") == null ? "" : q.q("umengToken"));
            g.addProperty("_devName", q.q("devName"));
            return null;
        });

        // ------------------------------------------------ face photos (uploaded paths)
        s.on("guardian/childHeadPath", q -> {
            st.child(q.me, q.need("childId")).addProperty("headPath", q.need("url"));
            return null;
        });
        s.on("guardian/headPath", q -> {
            JsonObject g = family(st, q.me, q.need("guardianId"));
            g.addProperty("header", q.need("url"));
            g.addProperty("headPath", q.need("url"));
            return null;
        });

        // ------------------------------------------------ the child's archive
        s.on("child/detailInfo", q -> detail(st, st.child(q.me, q.need("childId"))));
        StubServer.Route update = q -> {
            JsonObject c = st.child(q.me, str(q.obj(), "childId"));
            merge(c, q.obj(), CHILD_KEEP);
            return detail(st, c);
        };
        s.on("child/updateBase", update);
        s.on("child/updateRegister", update);
        s.on("child/mdfChildInfo", update);
        s.on("child/updateGua", q -> {
            merge(family(st, q.me, str(q.obj(), "guardianId")), q.obj(), GUARDIAN_KEEP);
            return null;
        });
        // The second guardian (spouse of the main guardian) is a guardian record of its own,
        // which _spouseId of the main guardian names; the app sends the main guardian's id while
        // the spouse has no id of its own.
        s.on("child/updateSecFam", q -> {
            merge(spouse(st, st.mainOf(q.me)), q.obj(), GUARDIAN_KEEP);
            return null;
        });
        // The family situation of a child: its own fields, and the spouse's when one is sent.
        s.on("child/updateFam", q -> {
            JsonObject c = st.child(q.me, str(q.obj(), "childId")), sp = obj(q.obj(), "spouse");
            merge(c, q.obj(), "spouse", "guardianId", "childId");
            if (sp != null) {
                JsonArray files = arr(sp, "certificateFile");
                sp = merge(new JsonObject(), sp, "certificateFile", "childId");
                if (files.size() == 2) sp.add("certificateFile", Store.GSON.toJsonTree(Map.of("frontImage", files.get(0), "backImage", files.get(1))));
                merge(spouse(st, st.mainOf(q.me)), sp, GUARDIAN_KEEP);
            }
            return detail(st, c);
        });

        // ------------------------------------------------ messages
        s.on("message/list", q -> Store.page(Store.newestFirst(st.forChild("messages", st.child(q.me, q.param("childId"))), "messageTime"), q.obj()));
        s.on("message/count", q -> st.forChild("messages", st.child(q.me, q.need("childId"))).stream().filter(m -> Store.num(m, "readed", 0) != 1).count());
        s.on("message/read", q -> {
            JsonObject m = st.get("messages", "messageId", q.need("messageId"));
            st.child(q.me, str(m, "childId"));
            m.addProperty("readed", 1);
            return null;
        });

        // ------------------------------------------------ feedback, version
        s.on("app/feedback", q -> {
            JsonObject f = copy(q.obj());
            if (empty(str(f, "feedback"))) throw new StubServer.Fail("请填写反馈内容");
            f.addProperty("guardianId", str(q.me, "guardianId"));
            f.addProperty("crtTime", Store.now());
            st.add("feedback", f);
            return null;
        });
        // The newest version when it is above the app's (query "version"), else no "ver".
        s.on("app/version", q -> {
            JsonObject v = obj(st.db, "version"), out = new JsonObject();
            if (v != null && newer(str(v, "ver"), q.q("version"))) {
                JsonObject ver = copy(v);
                String url = str(v, "appUrl");
                if (url != null && !url.startsWith("http")) ver.addProperty("appUrl", q.base + url);
                out.add("ver", ver);
            }
            return out;
        });
    }

    private static void setPwd(JsonObject g, String pwd) {
        if (pwd.length() < 6 || pwd.length() > 16) throw new StubServer.Fail("密码长度在6-16位之间");
        g.addProperty("_pwd", Store.hash(pwd));
        g.addProperty("pwd", "******");
    }

    /** A guardian of the caller's family. */
    private static JsonObject family(Store st, JsonObject me, String guardianId) {
        for (JsonObject g : st.family(me)) if (str(g, "guardianId").equals(guardianId)) return g;
        throw new StubServer.Fail("403", "不是本家庭成员");
    }

    private static JsonObject mainOnly(Store st, JsonObject me) {
        if (!empty(str(me, "mainGuaId"))) throw new StubServer.Fail("403", "仅主监护人可操作");
        return me;
    }

    /** {mainGuardian, guardians (the others), child (all the family's children, with parentsAndChild)} */
    private static JsonObject account(Store st, JsonObject me, boolean withChildren) {
        List<JsonObject> fam = st.family(me);
        JsonObject out = new JsonObject();
        out.add("mainGuardian", fam.get(0));
        out.add("guardians", Store.array(fam.subList(1, fam.size())));
        if (withChildren) out.add("child", Store.array(st.children(st.mainOf(me))));
        return out;
    }

    /** The child with its main guardian (and that guardian's spouse) as "guardian". */
    private static JsonObject detail(Store st, JsonObject c) {
        JsonObject out = copy(c), g = copy(st.guardian(str(c, "guardianId")));
        if (g != null && st.guardian(str(g, "_spouseId")) != null) g.add("spouse", st.guardian(str(g, "_spouseId")));
        out.add("guardian", g);
        return out;
    }

    /** The main guardian's spouse record, made a member of the family when there is none yet. */
    private static JsonObject spouse(Store st, JsonObject main) {
        JsonObject spouse = st.guardian(str(main, "_spouseId"));
        if (spouse == null) {
            spouse = new JsonObject();
            spouse.addProperty("guardianId", st.newId("g"));
            spouse.addProperty("mainGuaId", str(main, "guardianId"));
            st.add("guardians", spouse);
            main.addProperty("_spouseId", str(spouse, "guardianId"));
        }
        return spouse;
    }

    static boolean newer(String offered, String current) {
        if (empty(offered)) return false;
        String[] a = offered.split("\\."), b = empty(current) ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; }
    }
}
