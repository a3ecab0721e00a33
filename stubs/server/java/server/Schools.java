package server;

import static server.StubServer.copy;
import static server.StubServer.fail;
import static server.StubServer.map;
import static server.StubServer.num;
import static server.StubServer.ok;
import static server.StubServer.page;
import static server.StubServer.str;
import static server.StubServer.where;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The replacement backend's endpoints for school list, detail, ranking, score lines, enrollment plans, admission chance, employment, batch lines. */
class Schools {
    static void routes(StubServer s) {
        // A page of schools by a part of the name, province, type, 本科/专科 and 211/985, best ranked first.
        s.on("/common/searchSchool", c -> page(ranked(where(s.table("schools"), "province", c.p("condition[province]"),
                "schoolType", c.p("condition[schoolType]"), "schoolBxtype", c.p("condition[schoolBxtype]"), "schoolZmxx", c.p("condition[schoolZmxx]"))
                .stream().filter(m -> str(m.get("schoolName")).contains(c.p("search", ""))).collect(Collectors.toList())), c));
        // One school, with its first picture as the header image.
        s.on("/common/searchSchoolInfo", c -> {
            Map<String, Object> sch = s.find("schools", "schoolCode", c.p("schoolCode"));
            if (sch == null) return fail(0, "没有该院校");
            Map<String, Object> r = copy(sch);
            List<Map<String, Object>> pics = pictures(s, c.p("schoolCode"));
            r.put("imgurl", pics.isEmpty() ? "" : pics.get(0).get("imgUrl"));
            return ok(r);
        });
        s.on("/common/searchSchoolXyfgByCode", c -> ok(pictures(s, c.p("schoolCode"))));
        // A page of the ranked schools of a province and 本科/专科; "ramnking" is the place among them, 1 the best.
        s.on("/common/school_ranking/select", c -> {
            List<Map<String, Object>> ranked = new ArrayList<>();
            for (Map<String, Object> m : ranked(where(s.table("schools"), "province", c.p("condition[province]"), "schoolBxtype", c.p("condition[schoolBxType]")))) {
                if (num(m.get("schoolZhpm")) <= 0) continue;
                Map<String, Object> row = copy(m);
                row.put("ramnking", ranked.size() + 1);
                ranked.add(row);
            }
            return page(ranked, c);
        });
        // A page of a school's admission score lines in a province for 文/理 (sent as "feke"), newest first.
        s.on("/common/enrollment_mark/select_enrollment_mark", c -> page(newest(s, where(s.table("schoolScoreLines"), "schoolCode",
                c.p("condition[schoolCode]"), "province", c.p("condition[province]"), "fenke", c.p("condition[feke]")), "scoreMin"), c));
        // A page of a school's major score lines in a province, newest and highest first.
        s.on("/common/profession_line/select", c -> page(newest(s, where(s.table("majorScoreLines"), "schoolCode",
                c.p("condition[schoolCode]"), "province", c.p("condition[province]")), "scoreMin"), c));
        // A school's enrollment plan for a province, 文/理 and year (none: every year), most places first.
        s.on("/common/professional/school_prof_enrollment_plan", c -> ok(page(newest(s, where(s.table("enrollPlans"), "schoolCode",
                c.p("schoolCode"), "province", c.p("province"), "fanke", c.p("fenke"), "scoreYear", c.p("scoreYear")), "stuNumber"), c).get("rows")));
        s.on("/common/vol/luqugailv", c -> chance(s, c));
        // A page of schools of a province by their graduates' monthly wage, highest first.
        s.on("/common/school/selectWithEmp", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (Map<String, Object> m : where(s.table("schools"), "province", c.p("condition[province]"))) {
                Map<String, Object> row = copy(m);
                row.put("wage", (long) num(m.get("schoolXinchou")));
                r.add(row);
            }
            r.sort(Comparator.comparingDouble(m -> -num(m.get("wage"))));
            return page(r, c);
        });
        // The batch score lines of a province for 文/理 ("branch"), as a bare array, newest year first.
        s.on("/common/batch/queryBatchByProvince", c -> where(s.table("batchLines"), "province", c.p("province", "-"), "fenke", c.p("branch", "-"))
                .stream().sorted(Comparator.comparing((Map<String, Object> m) -> str(m.get("scoreYear"))).reversed()
                        .thenComparing(m -> str(m.get("batch")))).collect(Collectors.toList()));
    }

    /** Schools by their overall rank, unranked (0) last. */
    static List<Map<String, Object>> ranked(List<Map<String, Object>> schools) {
        schools.sort(Comparator.comparingDouble(m -> num(m.get("schoolZhpm")) > 0 ? num(m.get("schoolZhpm")) : Double.MAX_VALUE));
        return schools;
    }

    /** Rows with their display names, newest year first, then by key highest first. */
    static List<Map<String, Object>> newest(StubServer s, List<Map<String, Object>> rows, String key) {
        return rows.stream().map(s::withNames).sorted(Comparator.comparingDouble((Map<String, Object> m) -> -num(m.get("scoreYear")))
                .thenComparingDouble(m -> -num(m.get(key)))).collect(Collectors.toList());
    }

    /** A school's pictures (seed schoolPictures) in order, their paths made addresses on this server. */
    static List<Map<String, Object>> pictures(StubServer s, String schoolCode) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> p : where(s.table("schoolPictures"), "schoolCode", schoolCode == null ? "-" : schoolCode)) {
            Map<String, Object> m = copy(p);
            m.put("imgUrl", s.url() + p.get("imgUrl"));
            r.add(m);
        }
        r.sort(Comparator.comparingDouble(m -> num(m.get("imgOrder"))));
        return r;
    }

    /**
     * The admission chance for a score at a school: its score lines in the province for 文/理, and the
     * distance d of the score from their mean lowest score gives 1 / (1 + e^(-d/8)) (d 0: 50%, +10: 78%,
     * -10: 22%), kept within 1% to 99%, with advice by that chance.
     */
    static Map<String, Object> chance(StubServer s, StubServer.Call c) {
        Map<String, Object> sch = s.find("schools", "schoolCode", c.p("schoolCode"));
        if (sch == null) return fail(0, "没有该院校");
        List<Map<String, Object>> lines = newest(s, where(s.table("schoolScoreLines"), "schoolCode", c.p("schoolCode"),
                "province", c.p("province", "-"), "fenke", c.p("fenke", "-")), "scoreMin");
        Map<String, Object> r = map("schoolName", sch.get("schoolName"), "schoolLogurl", sch.get("schoolLogurl"),
                "schoolCode", sch.get("schoolCode"), "province", c.p("province"), "schoolLine", lines);
        if (lines.isEmpty()) {
            r.put("luqugailv", "—");
            r.put("yijian", "该校在所选省份和科类没有往年录取分数线，无法估算");
            return ok(r);
        }
        double min = lines.stream().mapToDouble(m -> num(m.get("scoreMin"))).average().orElse(0), d = num(c.p("score")) - min;
        long p = Math.max(1, Math.min(99, Math.round(100 / (1 + Math.exp(-d / 8)))));
        r.put("luqugailv", p + "%");
        r.put("yijian", String.format("你的分数%s该校近年平均最低录取分%d分，%s", d >= 0 ? "高于" : "低于", Math.round(Math.abs(d)),
                p >= 80 ? "录取把握较大，可作为保底志愿" : p >= 50 ? "有一定把握，可作为稳妥志愿" : p >= 20 ? "有一定风险，可作为冲刺志愿" : "录取希望很小，不建议填报"));
        return ok(r);
    }
}
