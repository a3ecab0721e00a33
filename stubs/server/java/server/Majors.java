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
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The replacement backend's endpoints for major list, detail, ranking, score lines, enrollment plans, employment. */
class Majors {
    static void routes(StubServer s) {
        // The major-type tree (types with their subtypes) of a level, 11 本科 or 13 专科; no level merges both.
        s.on("/common/professional/getProfTwoType", c -> ok(types(s, c.p("profLevel", ""))));
        // A page of majors by level, subtype and a part of the name.
        s.on("/common/professional/baseInfo", c -> page(named(where(s.table("majors"), "profLevel", c.p("condition[profLevel]"),
                "profTwoType", c.p("condition[profTwoType]")), c.p("condition[profName]")), c));
        s.on("/common/professional/detailInfo", c -> {
            Map<String, Object> m = s.find("majors", "profCode", c.p("profCode"));
            return m == null ? fail(0, "没有该专业") : ok(m);
        });
        // A page of the majors of a level and type ranked by average wage; "ranking" is the place, 1 the highest.
        s.on("/common/prof_ranking/select", c -> {
            List<Map<String, Object>> r = named(where(s.table("majors"), "profLevel", c.p("condition[profLevel]"),
                    "profType", c.p("condition[profType]")), c.p("search"));
            r.sort(Comparator.comparingDouble(m -> -num(m.get("wage"))));
            List<Map<String, Object>> ranked = new ArrayList<>();
            for (Map<String, Object> m : r) {
                Map<String, Object> row = copy(m);
                row.put("ranking", String.valueOf(ranked.size() + 1));
                ranked.add(row);
            }
            return page(ranked, c);
        });
        // A page of the schools' score lines of a major in a province and 文/理 (sent as "feke"), newest and highest first.
        s.on("/common/professional/select_school_by_prof", c -> page(sortedWithNames(s, where(s.table("majorScoreLines"),
                "profCode", c.p("condition[profCode]"), "province", c.p("condition[province]"), "fenke", c.p("condition[feke]")),
                "scoreYear", "scoreMin"), c));
        // The schools' enrollment plans of a major for a province, 文/理 and year (none: all years), most places first.
        s.on("/base/professional/prof_enrollment_plan", c -> ok(sortedWithNames(s, where(s.table("enrollPlans"), "profCode", c.p("profCode"),
                "province", c.p("province"), "fanke", c.p("fenke"), "scoreYear", c.p("scoreYear")), "scoreYear", "stuNumber")));
        // A page of the majors of a category by employment rate, highest first.
        s.on("/common/professional/selectWithEmp", c -> {
            List<Map<String, Object>> r = where(s.table("majors"), "profType", c.p("condition[profType]"));
            r.sort(Comparator.comparingDouble(m -> -num(m.get("empProporition"))));
            return page(r, c);
        });
    }

    /** The tree of level, or of every level with the types of one code merged. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> types(StubServer s, String level) {
        Map<String, Object> trees = s.record("majorTypes");
        Map<String, Map<String, Object>> merged = new LinkedHashMap<>();
        for (String l : level.isEmpty() ? trees.keySet() : Collections.singleton(level)) {
            for (Map<String, Object> t : (List<Map<String, Object>>) trees.getOrDefault(l, Collections.emptyList())) {
                Map<String, Object> m = merged.computeIfAbsent(str(t.get("code")), k -> map("name", t.get("name"), "code", k, "list", new ArrayList<>()));
                ((List<Object>) m.get("list")).addAll((List<Object>) t.get("list"));
            }
        }
        return new ArrayList<>(merged.values());
    }

    /** The rows whose profName holds part (none: all). */
    static List<Map<String, Object>> named(List<Map<String, Object>> rows, String part) {
        return rows.stream().filter(m -> part == null || String.valueOf(m.get("profName")).contains(part)).collect(Collectors.toList());
    }

    /** The rows with their display names, by key1 and then key2, highest first. */
    static List<Map<String, Object>> sortedWithNames(StubServer s, List<Map<String, Object>> rows, String key1, String key2) {
        return rows.stream().map(s::withNames).sorted(Comparator.comparingDouble((Map<String, Object> m) -> -num(m.get(key1)))
                .thenComparingDouble(m -> -num(m.get(key2)))).collect(Collectors.toList());
    }
}
