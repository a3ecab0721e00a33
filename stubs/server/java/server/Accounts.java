package server;

import static server.StubServer.fail;
import static server.StubServer.ok;

import java.util.Map;

/** The replacement backend's endpoints for log-in, registration, passwords, profile, settings, feedback, about, invitation. */
class Accounts {
    static void routes(StubServer s) {
        s.on("/gkzyAppLogin", c -> {
            Map<String, Object> u = s.findByMobile(c.p("username"));
            if (u == null || !c.p("password", "").equals(u.get("loginPwd"))) {
                return fail(0, "账号或密码错误");
            }
            s.login(c, u);
            return ok(s.userView(u));
        });
    }
}
