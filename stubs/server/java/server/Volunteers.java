package server;

import static server.StubServer.fail;
import static server.StubServer.map;
import static server.StubServer.num;
import static server.StubServer.ok;
import static server.StubServer.reply;
import static server.StubServer.str;
import static server.StubServer.where;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * The replacement backend's endpoints for volunteer tables: manual, recommended and saved. A user's
 * manual rows are kept as a draft (volNumber 0) in "volRows" until saveFol names them as a table of
 * "volTables" (or drops them). Chances compare the student's score with the newest lowest score of
 * the student's province, 文/理 and batch as Chances does; the recommended table takes its schools
 * and majors within reach from Chances.
 */
class Volunteers {
    static void routes(StubServer s) {
        // The student's score data and the number the table being filled will be saved under.
        s.on("/common/savevol/selectSaveVolNumber", c -> {
            Map<String, Object> u = s.findUser(c.p("userId")), st = s.students.get(c.p("userId", "-"));
            if (st == null) return fail(0, "当前账号不是学生账号");
            return ok(map("score", st.get("score"), "ramnking", st.get("ramnking"), "fenke", st.get("fenke"),
                    "provinceName", s.dict("province", u.get("areaCode")), "volNumbers", String.valueOf(next(s, c.p("userId")))));
        });
        // The schools of a batch with a score line for the student, highest lowest score first; volOrder does not narrow them.
        s.on("/common/vol/selectSchool", c -> {
            Map<String, Object> u = c.user(), st = u == null ? null : s.students.get(StubServer.id(u));
            if (st == null) return fail(0, "请先登录学生账号");
            String q = c.p("schoolName", "");
            return ok(lines(s, "schoolScoreLines", u.get("areaCode"), st.get("fenke"), c.p("batch", "-")).stream()
                    .map(l -> school(s, str(l.get("schoolCode")), l, num(st.get("score")))).filter(m -> str(m.get("schoolName")).contains(q))
                    .sorted(Comparator.comparingDouble(m -> -num(m.get("scoreMin")))).collect(Collectors.toList()));
        });
        // A school's majors of a batch with a score line for the student, highest lowest score first.
        s.on("/common/vol/selectProf", c -> {
            Map<String, Object> u = c.user(), st = u == null ? null : s.students.get(StubServer.id(u));
            if (st == null) return fail(0, "请先登录学生账号");
            return ok(where(lines(s, "majorScoreLines", u.get("areaCode"), st.get("fenke"), c.p("batch", "-")), "schoolCode", c.p("schoolCode", "-"))
                    .stream().map(l -> major(s, str(l.get("profCode")), l, num(st.get("score"))))
                    .sorted(Comparator.comparingDouble(m -> -num(m.get("scoreMin")))).collect(Collectors.toList()));
        });
        // One row of the draft table: the school of a batch and order (a-i) with up to six majors.
        s.on("/base/vol/saveStudentVol", c -> {
            String uid = StubServer.id(c.user()), batch = c.p("batch", ""), order = c.p("volOrder", "");
            if (s.dict("batch", batch) == null || s.find("schools", "schoolCode", c.p("schoolCode")) == null) return fail(0, "请选择批次和院校");
            synchronized (s) {
                Map<String, Object> row = where(s.table("volRows"), "userId", uid, "volNumber", "0", "batch", batch, "volOrder", order)
                        .stream().findFirst().orElse(null);
                if (row == null) s.table("volRows").add(row = map("userId", uid, "volNumber", 0L, "batch", batch, "volOrder", order, "addTime", System.currentTimeMillis()));
                row.put("schoolCode", c.p("schoolCode"));
                row.put("isTp", (long) c.i("isTp", 1));
                for (int i = 1; i <= 6; i++) row.put("profCode" + i, c.p("profCode" + i, ""));
                row.put("updateTime", String.valueOf(System.currentTimeMillis()));
                return ok(row);
            }
        });
        // baocun 1 saves the draft rows as a named table with the student's score; 2 drops them.
        s.on("/base/Focusvol/saveFol", c -> {
            Map<String, Object> u = c.user(), st = s.students.get(StubServer.id(u));
            if (st == null) return fail(0, "当前账号不是学生账号");
            synchronized (s) {
                List<Map<String, Object>> draft = where(s.table("volRows"), "userId", StubServer.id(u), "volNumber", "0");
                if (c.i("baocun", 0) == 2) {
                    s.table("volRows").removeAll(draft);
                    return reply(true, "志愿表已删除", 1, null);
                }
                if (c.p("volName", "").trim().isEmpty()) return fail(0, "请输入志愿表名称");
                if (draft.isEmpty()) return fail(0, "志愿表中还没有保存院校");
                long n = next(s, StubServer.id(u));
                Map<String, Object> t = map("userId", StubServer.id(u), "volNumber", n, "volName", c.p("volName").trim(), "score", str(st.get("score")),
                        "ranking", str(st.get("ramnking")), "province", u.get("areaCode"), "fenke", st.get("fenke"), "addTime", String.valueOf(System.currentTimeMillis()));
                s.table("volTables").add(t);
                for (Map<String, Object> r : draft) r.put("volNumber", n);
                return reply(true, "志愿表已保存", 1, t);
            }
        });
        s.on("/base/savevol/selectSaveVolQD", c -> ok(where(s.table("volTables"), "userId", StubServer.id(c.user())).stream()
                .sorted(Comparator.comparingDouble(t -> -num(t.get("volNumber")))).collect(Collectors.toList())));
        // A saved table's rows (of one batch, or all), with its score and rank.
        s.on("/base/savevol/selectSaveVolList", c -> {
            Map<String, Object> t = where(s.table("volTables"), "userId", StubServer.id(c.user()), "volNumber", c.p("volNumber", "-")).stream().findFirst().orElse(null);
            if (t == null) return fail(0, "志愿表不存在");
            List<Map<String, Object>> rows = new ArrayList<>();
            where(s.table("volRows"), "userId", str(t.get("userId")), "volNumber", str(t.get("volNumber")), "batch", c.p("batch")).stream()
                    .sorted(Comparator.comparing(r -> str(r.get("batch")) + str(r.get("volOrder")))).forEach(r -> {
                        List<String> profs = new ArrayList<>();
                        for (int i = 1; i <= 6; i++) profs.add(str(r.get("profCode" + i)));
                        Map<String, Object> row = row(s, t.get("province"), t.get("fenke"), num(t.get("score")), str(r.get("batch")), str(r.get("schoolCode")), profs);
                        for (String k : new String[]{"volNumber", "volOrder", "isTp", "userId", "addTime", "updateTime"}) row.put(k, r.get(k));
                        row.put("volName", t.get("volName"));
                        rows.add(row);
                    });
            return ok(map("score", t.get("score"), "ranking", t.get("ranking"), "listsave", rows));
        });
        s.on("/base/Focusvol/deleteFol", c -> {
            synchronized (s) {
                List<Map<String, Object>> t = where(s.table("volTables"), "userId", StubServer.id(c.user()), "volNumber", c.p("volNumber", "-"));
                if (t.isEmpty()) return fail(0, "志愿表不存在");
                s.table("volTables").removeAll(t);
                s.table("volRows").removeAll(where(s.table("volRows"), "userId", StubServer.id(c.user()), "volNumber", c.p("volNumber")));
                return reply(true, "删除成功", 1, null);
            }
        });
        // The major types; for a student, those of the majors whose lowest score the score reaches.
        s.on("/common/professional/getProfTypeByScore", c -> {
            Map<String, Object> u = c.user(), st = u == null ? null : s.students.get(StubServer.id(u));
            List<String> reached = st == null ? null : Chances.chances(s, u, "majorScoreLines", null).stream()
                    .map(l -> str(l.get("profCode"))).collect(Collectors.toList());
            Map<String, Map<String, Object>> types = new LinkedHashMap<>();
            s.table("majors").stream().filter(m -> reached == null || reached.contains(str(m.get("profCode"))))
                    .sorted(Comparator.comparingDouble(m -> num(m.get("profType")))).forEach(m -> types.putIfAbsent(str(m.get("profType")),
                    map("profType", str(m.get("profType")), "profTypeName", m.get("profTypeName"), "familyType", m.get("profTypeName"), "profLevel", str(m.get("profLevel")))));
            return ok(new ArrayList<>(types.values()));
        });
        // The recommended table: the highest batch the score passes, its schools and majors within
        // reach (Chances) that fit the saved intentions (areas, school types, major types), six at
        // most, ordered by school rank (院校优先) or from the boldest to the safest choice.
        s.on("/base/Focusvol/autoVol", c -> {
            Map<String, Object> u = c.user(), st = s.students.get(StubServer.id(u));
            if (st == null) return fail(0, "当前账号不是学生账号");
            String batch = Chances.batch(s, c, null);
            Map<String, Object> it = Optional.ofNullable(s.find("intentions", "userId", StubServer.id(u))).orElse(map());
            List<Map<String, Object>> majors = Chances.chances(s, u, "majorScoreLines", batch), rows = new ArrayList<>();
            for (Map<String, Object> l : Chances.chances(s, u, "schoolScoreLines", batch)) {
                if (!among(it.get("yixiangArea"), l.get("schoolProvince")) || !among(it.get("yixiangSchoolType"), l.get("schoolType"))) continue;
                List<String> profs = where(majors, "schoolCode", str(l.get("schoolCode"))).stream()
                        .filter(m -> among(it.get("yixiangZyml"), s.find("majors", "profCode", m.get("profCode")).get("profType")))
                        .limit(6).map(m -> str(m.get("profCode"))).collect(Collectors.toList());
                if (!profs.isEmpty()) rows.add(row(s, u.get("areaCode"), st.get("fenke"), num(st.get("score")), batch, str(l.get("schoolCode")), profs));
            }
            rows.sort("1".equals(str(it.get("yixiangYouxian")))
                    ? Comparator.comparingDouble(r -> { double z = num(sc(r).get("schoolZhpm")); return z == 0 ? Double.MAX_VALUE : z; })
                    : Comparator.comparingDouble(r -> -num(sc(r).get("scoreMin"))));
            return ok(rows.subList(0, Math.min(6, rows.size())));
        });
    }

    /** The number the user's next saved table takes. */
    static long next(StubServer s, String userId) {
        return 1 + (long) where(s.table("volTables"), "userId", userId).stream().mapToDouble(t -> num(t.get("volNumber"))).max().orElse(0);
    }

    /** The rows of a score-line table for a province, 文/理 and batch (null: all), each school's (and major's) newest year only. */
    static List<Map<String, Object>> lines(StubServer s, String table, Object province, Object fenke, String batch) {
        List<Map<String, Object>> rows = where(s.table(table), "province", str(province), "fenke", str(fenke), "batch", batch);
        Map<String, String> newest = new HashMap<>();
        for (Map<String, Object> r : rows) newest.merge(r.get("schoolCode") + "/" + r.get("profCode"), str(r.get("scoreYear")), (a, b) -> a.compareTo(b) >= 0 ? a : b);
        return rows.stream().filter(r -> str(r.get("scoreYear")).equals(newest.get(r.get("schoolCode") + "/" + r.get("profCode")))).collect(Collectors.toList());
    }

    /** A chance such as "68%": 50% at the lowest score, 1.5 points a point, kept within 1-99%. */
    static String chance(double score, Object scoreMin) {
        return Math.max(1, Math.min(99, Math.round(50 + 1.5 * (score - num(scoreMin))))) + "%";
    }

    /** True when codes (comma-joined; empty: any) holds code. */
    static boolean among(Object codes, Object code) {
        String list = codes == null ? "" : str(codes);
        return list.isEmpty() || Arrays.asList(list.split(",")).contains(str(code));
    }

    /** A school with its score line (may be null) and the chance of score, as the app's school beans read it. */
    static Map<String, Object> school(StubServer s, String code, Map<String, Object> line, double score) {
        Map<String, Object> sch = s.find("schools", "schoolCode", code), l = line == null ? map() : line;
        return map("scholCode", code, "schoolName", sch.get("schoolName"), "schoolLogurl", sch.get("schoolLogurl"), "province", sch.get("provinceName"),
                "schoolZhpm", sch.get("schoolZhpm"), "schoolZmxx", sch.get("schoolZmxx"), "scoreMin", l.get("scoreMin"), "scoreYear", l.get("scoreYear"),
                "enrollment", l.get("enrollment"), "batch", l.get("batch"), "fenke", l.get("fenke"), "provinceLq", s.dict("province", l.get("province")),
                "luqugailv", line == null ? "" : chance(score, l.get("scoreMin")));
    }

    /** A major of a school with its score line (may be null) and the chance of score. */
    static Map<String, Object> major(StubServer s, String code, Map<String, Object> line, double score) {
        Map<String, Object> m = s.find("majors", "profCode", code), l = line == null ? map() : line;
        return map("schoolCode", l.get("schoolCode"), "profCode", code, "profName", m.get("profName"), "profTypeName", m.get("profTypeName"),
                "wage", m.get("wage"), "scoreMin", l.get("scoreMin"), "scoreYear", l.get("scoreYear"), "enrollment", l.get("enrollment"),
                "batch", l.get("batch"), "fenke", str(l.get("fenke")), "luqugailv", line == null ? "" : chance(score, l.get("scoreMin")));
    }

    /** A table row as the app's AutoVoluntaryInfo: the school (schoolSc) and six major slots (profCodeN, volProfN). */
    static Map<String, Object> row(StubServer s, Object province, Object fenke, double score, String batch, String school, List<String> profs) {
        List<Map<String, Object>> majors = lines(s, "majorScoreLines", province, fenke, batch);
        Map<String, Object> sc = school(s, school, where(lines(s, "schoolScoreLines", province, fenke, batch), "schoolCode", school)
                .stream().findFirst().orElse(null), score);
        Map<String, Object> r = map("schoolCode", school, "batch", batch, "luqugailv", sc.get("luqugailv"), "schoolSc", sc);
        for (int i = 0; i < 6; i++) {
            String p = i < profs.size() && profs.get(i) != null ? profs.get(i) : "";
            r.put("profCode" + (i + 1), p);
            r.put("volProf" + (i + 1), p.isEmpty() ? null : major(s, p, where(majors, "schoolCode", school, "profCode", p).stream().findFirst().orElse(null), score));
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> sc(Map<String, Object> row) {
        return (Map<String, Object>) row.get("schoolSc");
    }
}
