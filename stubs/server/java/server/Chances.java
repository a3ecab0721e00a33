package server;

import static server.StubServer.fail;
import static server.StubServer.id;
import static server.StubServer.map;
import static server.StubServer.num;
import static server.StubServer.ok;
import static server.StubServer.page;
import static server.StubServer.reply;
import static server.StubServer.str;
import static server.StubServer.where;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The replacement backend's endpoints for schools and majors within reach, score and admission queries.
 * A school (or a school's major) is within reach when its latest lowest score in the student's province,
 * 文/理 and batch is at most REACH points above the student's score: gailv 1 冲击 when above it, 2 稳妥 when
 * up to REACH below, 3 保底 when further below.
 */
class Chances {
    static final int REACH = 30;

    static void routes(StubServer s) {
        s.on("/common/vol/myupschool", c -> summary(s, c, "schoolScoreLines"));
        s.on("/base/vol/myupProfessional", c -> summary(s, c, "majorScoreLines"));
        // All schools of a kind (gailv) for the batch, with the school filters; the app takes them in one page.
        s.on("/common/vol/myupschoolList", c -> {
            if (s.students.get(id(c.user())) == null) return notStudent(c);
            return ok(map("schoolList", filtered(chances(s, c.user(), "schoolScoreLines", batch(s, c, c.p("batch"))), c.p("gailv"),
                    c.p("schoolProvince"), c.p("schoolType"), c.p("schoolZmxx"))));
        });
        // A page of the majors of a kind for the batch, with the school filters and a major subtype.
        s.on("/base/vol/myupProfessionalList", c -> {
            if (s.students.get(id(c.user())) == null) return notStudent(c);
            List<Map<String, Object>> r = filtered(chances(s, c.user(), "majorScoreLines", batch(s, c, c.p("condition[batch]"))),
                    c.p("condition[gailv]"), c.p("condition[schoolProvince]"), c.p("condition[schoolType]"), c.p("condition[schoolZmxx]"));
            return page(where(r, "profTwoType", c.p("condition[profTwotype]")), c);
        });
        // The admission notice of an exam number; the ID card must end with the six digits on file. Charged as goods VIP9.
        s.on("/common/admission/selectByParam", c -> {
            if (!paid(s, c.user(), "VIP9")) return reply(false, "付费后可查询录取结果", -3, s.find("goods", "goodCode", "VIP9"));
            String card = c.p("idCard", "");
            if (card.isEmpty()) return fail(0, "请输入身份证号");
            for (Map<String, Object> a : where(s.table("admissions"), "xszkzh", c.p("xszkzh", "-")))
                if (card.endsWith(str(a.get("idCard")))) return ok(s.withNames(a));
            return fail(0, "未查询到录取信息，请核对准考证号和身份证号");
        });
        // The gaokao score of an exam number. Charged as goods VIP3.
        s.on("/common/gkscore/selectScore", c -> {
            if (!paid(s, c.user(), "VIP3")) return reply(false, "付费后可查询成绩", -3, s.find("goods", "goodCode", "VIP3"));
            Map<String, Object> g = s.find("examScores", "xszkzh", c.p("xszkzh", "-"));
            return g == null ? fail(0, "未查询到该准考证号的成绩") : ok(g);
        });
    }

    /**
     * Whether user may use goods: a VIP, or one holding a paid order (payState 1) of the goods. The server
     * never pays an order nor makes a VIP: only a test can make this true.
     */
    static boolean paid(StubServer s, Map<String, Object> user, String goods) {
        Map<String, Object> st = user == null ? null : s.students.get(id(user));
        return st != null && (num(st.get("vip")) != 0
                || !where(s.table("orders"), "userId", id(user), "goodCode", goods, "payState", "1").isEmpty());
    }

    static Map<String, Object> notStudent(StubServer.Call c) {
        return c.user() == null ? fail(-1, "登录已失效，请重新登录") : fail(0, "当前账号不是学生账号");
    }

    /** The counts of the three kinds in the batch and each kind's average chance; an empty batch is the student's own. */
    static Map<String, Object> summary(StubServer s, StubServer.Call c, String table) {
        if (s.students.get(id(c.user())) == null) return notStudent(c);
        String batch = batch(s, c, c.p("batch"));
        List<Map<String, Object>> all = chances(s, c.user(), table, batch);
        Map<String, Object> r = map("batch", batch);
        String[] kinds = {"chongji", "wentuo", "baodi"};
        for (int k = 0; k < 3; k++) {
            String g = String.valueOf(k + 1);
            List<Map<String, Object>> of = all.stream().filter(m -> g.equals(str(m.get("gailv")))).collect(Collectors.toList());
            r.put(kinds[k] + "Number", of.size());
            r.put(kinds[k], of.isEmpty() ? "—" : Math.round(of.stream().mapToDouble(m -> num(m.get("chance"))).average().getAsDouble()) + "%");
        }
        return ok(r);
    }

    /** The batch asked for, or else the highest whose latest line in the student's province and 文/理 the score reaches. */
    static String batch(StubServer s, StubServer.Call c, String asked) {
        if (asked != null && !asked.isEmpty()) return asked;
        Map<String, Object> st = s.students.get(id(c.user()));
        String last = "b1";
        for (Object b : ((Map<?, ?>) s.record("dict").get("batch")).keySet()) {
            last = str(b);
            Map<String, Object> line = where(s.table("batchLines"), "province", str(c.user().get("areaCode")), "fenke", str(st.get("fenke")), "batch", last)
                    .stream().max(Comparator.comparingDouble(l -> num(l.get("scoreYear")))).orElse(null);
            if (line == null || num(st.get("score")) >= num(line.get("scoreProLine"))) return last;
        }
        return last;
    }

    /**
     * The latest line of each school (or school and major) of table in user's province, 文/理 and batch that is
     * within reach, with its school's details, its kind (gailv), its chance ("luqugailv", 5%..99%), highest line first.
     */
    static List<Map<String, Object>> chances(StubServer s, Map<String, Object> user, String table, String batch) {
        Map<String, Object> st = s.students.get(id(user));
        Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
        for (Map<String, Object> l : where(s.table(table), "province", str(user.get("areaCode")), "fenke", str(st.get("fenke")), "batch", batch))
            latest.merge(l.get("schoolCode") + "/" + l.get("profCode"), l, (a, b) -> num(b.get("scoreYear")) > num(a.get("scoreYear")) ? b : a);
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> l : latest.values()) {
            double over = num(st.get("score")) - num(l.get("scoreMin"));
            if (over < -REACH) continue;
            Map<String, Object> row = s.withNames(l), sch = s.find("schools", "schoolCode", l.get("schoolCode"));
            long chance = Math.min(99, Math.round(50 + over * 1.5));
            row.putAll(map("gailv", over < 0 ? 1 : over < REACH ? 2 : 3, "chance", chance, "luqugailv", chance + "%", "scholCode", l.get("schoolCode"),
                    "province", sch.get("provinceName"), "schoolProvince", sch.get("province"), "schoolType", sch.get("schoolType"),
                    "schoolZmxx", sch.get("schoolZmxx"), "schoolZhpm", sch.get("schoolZhpm")));
            Map<String, Object> maj = s.find("majors", "profCode", l.get("profCode"));
            if (maj != null) row.putAll(map("profTwoType", maj.get("profTwoType"), "profTypeName", maj.get("profTypeName")));
            r.add(row);
        }
        r.sort(Comparator.comparingDouble(m -> -num(m.get("scoreMin"))));
        return r;
    }

    /** The rows of kind gailv in the school's province, type and 211/985 standing (each: none or empty for all). */
    static List<Map<String, Object>> filtered(List<Map<String, Object>> rows, String gailv, String province, String type, String zmxx) {
        return where(rows, "gailv", gailv, "schoolProvince", province, "schoolType", type, "schoolZmxx", zmxx);
    }
}
