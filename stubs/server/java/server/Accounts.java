package server;

import static server.StubServer.fail;
import static server.StubServer.map;
import static server.StubServer.ok;
import static server.StubServer.reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The replacement backend's endpoints for log-in, registration, passwords, profile, settings, feedback, about, invitation. */
class Accounts {
    static final String PWD = "[0-9A-Za-z]{6,20}", PWD_MSG = "请输入6-20位数字、字母的密码";

    static void routes(StubServer s) {
        Map<String, StubServer.Upload> avatars = new ConcurrentHashMap<>();
        s.on("/gkzyAppLogin", c -> {
            Map<String, Object> u = s.findByMobile(c.p("username"));
            if (u == null || !c.p("password", "").equals(u.get("loginPwd"))) {
                return fail(0, "账号或密码错误");
            }
            s.login(c, u);
            return ok(s.userView(u));
        });
        s.on("/logout", c -> {
            s.logout(c);
            return reply(true, "退出成功", 1, null);
        });
        s.on("/login/thirdLogin", c -> {
            Map<String, Object> u = byOpenid(s, c.p("openid"));
            if (u == null) return c.p("openid", "").isEmpty() ? fail(0, "授权失败") : fail(-4, "请完善资料");
            s.login(c, u);
            return ok(s.userView(u));
        });
        s.on("/common/registerValidateCode", c -> {
            String mobile = c.p("mobile", "");
            if (!mobile.matches("1\\d{10}")) return fail(0, "请输入正确的手机号");
            s.sendCode(mobile);
            return reply(true, "验证码已发送", 1, null);
        });
        s.on("/common/registerStudent", c -> registerStudent(s, c, false));
        s.on("/common/thiredRegisterInfo", c -> registerStudent(s, c, true));
        s.on("/common/registerTeacher", c -> {
            String mobile = c.p("mobile", "");
            if (c.p("name", "").isEmpty() || !mobile.matches("1\\d{10}")) return fail(0, "请完善信息");
            if (!c.p("idCard", "").matches("\\d{17}[0-9Xx]")) return fail(0, "身份证号格式不正确");
            if (s.findByMobile(mobile) != null) return fail(0, "该手机号已注册");
            if (!s.checkCode(mobile, c.p("code"))) return fail(0, "验证码错误");
            // A teacher gives no password: the first one is sent by SMS, as codes are.
            String pwd = String.format("%06d", StubServer.RND.nextInt(1000000));
            Map<String, Object> u = s.addUser(map("userName", c.p("name"), "mobile", mobile, "loginPwd", pwd, "idCard", c.p("idCard")), null);
            s.table("teachers").add(map("userId", StubServer.id(u), "title", c.p("title", ""), "schoolName", c.p("schoolName", "")));
            // The initial password is only printed to standard output, not sent by SMS, although
            // the reply tells the app it was sent to the phone.
            System.out.println("SMS to " + mobile + ": 您的初始密码为" + pwd);
            return reply(true, "注册成功，初始密码已发送到您的手机", 1, null);
        });
        s.on("/common/updatePwd", c -> {
            Map<String, Object> u = s.findByMobile(c.p("mobile"));
            if (u == null) return fail(0, "该手机号未注册");
            if (!c.p("password", "").matches(PWD)) return fail(0, PWD_MSG);
            if (!s.checkCode(c.p("mobile"), c.p("code"))) return fail(0, "验证码错误");
            u.put("loginPwd", c.p("password"));
            return reply(true, "密码修改成功", 1, null);
        });
        s.on("/common/opinion/addopinion", c -> {
            String content = c.p("content", "");
            if (content.trim().isEmpty()) return fail(0, "请输入您的反馈信息");
            if (content.length() > 500) return fail(0, "最多只能填写500字");
            opinions(s).add(map("content", content, "contact", c.p("contact", ""), "userId", StubServer.id(c.user()),
                    "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return reply(true, "感谢您的反馈", 1, null);
        });
        s.on("/common/myinfo", c -> ok(s.record("aboutUs")));
        s.on("/avatar/", c -> {
            StubServer.Upload a = avatars.get(c.path().substring("/avatar/".length()));
            return a == null ? null : new StubServer.Raw(a.contentType == null ? "image/jpeg" : a.contentType, a.data);
        });
        s.on("/base/updateStudent", c -> {
            Map<String, Object> u = c.user(), st = s.students.get(StubServer.id(u));
            if (!c.p("userId", StubServer.id(u)).equals(StubServer.id(u))) return fail(-1, "用户信息不匹配，请重新登录");
            if (st == null) return fail(0, "当前账号不是学生账号");
            String province = c.p("province", ""), fenke = c.p("fenke", "");
            if (s.dict("province", province) == null || s.dict("fenke", fenke) == null) return fail(0, "请选择省份和文理科");
            if (!c.p("name", "").isEmpty()) u.put("userName", c.p("name"));
            u.put("areaCode", province);
            u.put("areaCodeName", s.dict("province", province));
            st.put("fenke", Long.parseLong(fenke));
            st.put("score", (long) c.i("score", (int) StubServer.num(st.get("score"))));
            st.put("ramnking", (long) c.i("ramnking", (int) StubServer.num(st.get("ramnking"))));
            avatar(s, c, u, avatars);
            return reply(true, "修改成功", 1, s.studentInfo(StubServer.id(u)));
        });
        s.on("/base/updateTeacher", c -> {
            Map<String, Object> u = c.user(), t = s.find("teachers", "userId", StubServer.id(u));
            if (s.students.containsKey(StubServer.id(u))) return fail(0, "当前账号不是老师账号");
            if (t == null) s.table("teachers").add(t = map("userId", StubServer.id(u), "title", "", "schoolName", ""));
            if (!c.p("idCard", "").isEmpty() && !c.p("idCard").matches("\\d{17}[0-9Xx]")) return fail(0, "身份证号格式不正确");
            for (String[] k : new String[][]{{"name", "userName"}, {"idCard", "idCard"}}) if (!c.p(k[0], "").isEmpty()) u.put(k[1], c.p(k[0]));
            for (String k : new String[]{"title", "schoolName"}) if (!c.p(k, "").isEmpty()) t.put(k, c.p(k));
            avatar(s, c, u, avatars);
            Map<String, Object> r = s.userView(u);
            r.putAll(t);
            return reply(true, "修改成功", 1, r);
        });
    }

    /** Registers a student, from the plain form or, with third, from a third-party identity which it then logs in. */
    private static Object registerStudent(StubServer s, StubServer.Call c, boolean third) {
        String mobile = c.p("mobile", ""), province = c.p("province", ""), fenke = c.p("fenke", ""), rec = c.p("recommendedCode", "");
        if (c.p("name", "").isEmpty() || !mobile.matches("1\\d{10}") || s.dict("province", province) == null || s.dict("fenke", fenke) == null) {
            return fail(0, "请完善信息");
        }
        if (!c.p("pwd", "").matches(PWD)) return fail(0, PWD_MSG);
        if (s.findByMobile(mobile) != null) return fail(0, "该手机号已注册");
        if (third && (c.p("openid", "").isEmpty() || byOpenid(s, c.p("openid")) != null)) return fail(0, "该第三方账号无法绑定");
        Map<String, Object> superior = null;
        for (Map<String, Object> u : s.users.values()) if (rec.equals(u.get("userCode"))) superior = u;
        if (!rec.isEmpty() && superior == null) return fail(0, "推荐码不存在");
        if (!s.checkCode(mobile, c.p("code"))) return fail(0, "验证码错误");
        Map<String, Object> u = map("userName", c.p("name"), "mobile", mobile, "loginPwd", c.p("pwd"), "areaCode", province,
                "areaCodeName", s.dict("province", province), "superiorMobile", superior == null ? "" : superior.get("mobile"));
        if (third) {
            u.put("openid", c.p("openid"));
            u.put("tirdType", c.p("tirdType", ""));
            u.put("avatarUrl", c.p("photoUrl", ""));
        }
        u = s.addUser(u, map("fenke", Long.parseLong(fenke), "score", (long) c.i("score", 0), "ramnking", (long) c.i("ramnking", 0)));
        if (!third) return reply(true, "注册成功", 1, null);
        s.login(c, u);
        return ok(s.userView(u));
    }

    private static Map<String, Object> byOpenid(StubServer s, String openid) {
        if (openid == null || openid.isEmpty()) return null;
        for (Map<String, Object> u : s.users.values()) if (openid.equals(u.get("openid"))) return u;
        return null;
    }

    /** Keeps a non-empty uploaded "file" as the user's avatar, served under /avatar/. */
    private static void avatar(StubServer s, StubServer.Call c, Map<String, Object> u, Map<String, StubServer.Upload> avatars) {
        StubServer.Upload f = c.file("file");
        if (f == null || f.data.length == 0) return;
        String name = StubServer.id(u) + "-" + System.currentTimeMillis();
        avatars.put(name, f);
        u.put("avatarUrl", s.url() + "/avatar/" + name);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> opinions(StubServer s) {
        return (List<Object>) s.seed.computeIfAbsent("opinions", k -> new ArrayList<>());
    }
}
