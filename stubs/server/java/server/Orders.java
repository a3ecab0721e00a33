/*
 * Serves the order, coupon, profile, score, intention and expert-appointment endpoints from
 * StubServer's tables. routes first turns each seed coupon's daysAgo and used fields into absolute
 * addTime, endTime and useTime. tickets later reads these to mark each coupon used, expired or
 * usable, both for the coupon list and for discounting a new order.
 */
package server;

import static server.StubServer.copy;
import static server.StubServer.fail;
import static server.StubServer.map;
import static server.StubServer.num;
import static server.StubServer.ok;
import static server.StubServer.reply;
import static server.StubServer.str;
import static server.StubServer.where;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * The replacement backend's endpoints for VIP goods, orders, coupons and expert appointments.
 * Orders are created and stored unpaid; nothing here ever marks an order paid or a user VIP.
 */
class Orders {
    static final long DAY = 24L * 3600 * 1000;
    /** reg of a refused input: the appointment screens take reg 0 as done. */
    static final int REFUSED = -2;
    static final AtomicLong seq = new AtomicLong();

    static void routes(StubServer s) {
        // seed coupons are issued "daysAgo" days before the server starts
        long now = System.currentTimeMillis();
        for (Map<String, Object> t : s.table("tickets")) {
            Map<String, Object> kind = s.find("coupons", "ticketCode", t.get("ticketCode"));
            long add = now - (long) num(t.remove("daysAgo")) * DAY;
            t.putAll(kind);
            t.put("addTime", String.valueOf(add));
            t.put("endTime", add + (long) num(kind.get("ticketYxq")) * DAY);
            t.put("useTime", Boolean.TRUE.equals(t.remove("used")) ? String.valueOf(add + DAY) : null);
        }

        s.on("/base/good/amount", c -> {
            Map<String, Object> g = s.find("goods", "goodCode", c.p("goodCode"));
            return g == null ? fail(0, "商品不存在") : ok(g);
        });

        s.on("/base/ticket/myticket", c -> {
            if (!c.p("userId", "").equals(StubServer.id(c.user()))) return fail(-1, "用户信息不匹配，请重新登录");
            int isSy = c.i("isSy", 0), type = c.i("ticketType", 0);
            return ok(tickets(s, c.user()).stream().filter(t -> (isSy == 0 || num(t.get("isSy")) == isSy)
                    && (type == 0 || num(t.get("ticketType")) == type)).collect(Collectors.toList()));
        });

        s.on("/common/indent/create_indent_app", c -> {
            Map<String, Object> user = c.user() != null ? c.user() : s.findUser(c.p("userId"));
            if (user == null) return fail(-1, "请先登录");
            Map<String, Object> good = s.find("goods", "goodCode", c.p("goodCode"));
            if (good == null) return fail(0, "商品不存在");
            String payType = c.p("payType", "");
            if (!payType.equals("aliPay") && !payType.equals("wechatPayApp")) return fail(0, "不支持的支付方式");
            BigDecimal amount = BigDecimal.valueOf(num(good.get("goodAmount")));
            List<Map<String, Object>> mine = tickets(s, user);
            for (String item : c.p("ticketCodesAndNum", "").split(",")) {
                if (item.isEmpty()) continue;
                String[] codeNum = item.split(":");
                for (int n = codeNum.length > 1 ? Integer.parseInt(codeNum[1]) : 1; n > 0; n--) {
                    Map<String, Object> t = mine.stream().filter(x -> codeNum[0].equals(x.get("ticketCode")) && num(x.get("isSy")) == -1
                            && num(x.get("ticketType")) == (good.get("goodCode").equals("VIP0") ? 1 : 2)).findFirst().orElse(null);
                    if (t == null) return fail(0, "优惠券不可用");
                    mine.remove(t);
                    amount = amount.subtract(BigDecimal.valueOf(num(t.get("ticketAmount"))));
                }
            }
            amount = amount.max(BigDecimal.ZERO).setScale(2, BigDecimal.ROUND_HALF_UP);
            String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq.incrementAndGet() % 10000);
            Map<String, Object> order = map("indentNo", no, "userId", StubServer.id(user), "goodCode", good.get("goodCode"),
                    "goodName", good.get("goodName"), "goodDesc", good.get("goodDesc"), "goodAmount", good.get("goodAmount"),
                    "amount", amount.doubleValue(), "payType", payType, "ticketCodesAndNum", c.p("ticketCodesAndNum", ""),
                    "teacherId", c.p("teacherId", ""), "payState", 0, "addTime", System.currentTimeMillis());
            s.table("orders").add(order);
            Map<String, Object> pay = copy(order);
            if (payType.equals("wechatPayApp")) {
                Map<String, Object> wx = s.record("payConfig");
                pay.put("appid", wx.get("wxAppId"));
                pay.put("partnerid", wx.get("wxPartnerId"));
                // Here the prepay id is built from the order number, whereas WeChat Pay issues it
                // from its own unified-order call. The sign that follows uses WeChat's MD5 scheme:
                // the fields in name order, with the key appended, as upper-case hex.
                pay.put("prepayid", "wx" + no);
                pay.put("noncestr", Long.toHexString(StubServer.RND.nextLong()));
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("sign", md5("appid=" + pay.get("appid") + "&noncestr=" + pay.get("noncestr") + "&package=Sign=WXPay&partnerid="
                        + pay.get("partnerid") + "&prepayid=" + pay.get("prepayid") + "&timestamp=" + pay.get("timestamp") + "&key=" + wx.get("wxKey")));
            }
            return ok(pay);
        });

        s.on("/common/teacherList", c -> {
            String q = c.p("search", "");
            return StubServer.page(where(s.table("experts"), "isDel", "0").stream().filter(e -> q.isEmpty()
                    || (((Map<?, ?>) e.get("user")).get("userName") + " " + e.get("title") + " " + e.get("schoolName")).contains(q))
                    .collect(Collectors.toList()), c);
        });

        s.on("/base/updateStudentNotFile", c -> {
            Map<String, Object> u = c.user(), st = s.students.get(StubServer.id(u));
            if (st == null) return fail(0, "当前账号不是学生账号");
            String province = c.p("province", ""), fenke = c.p("fenke", "");
            if (c.p("name", "").isEmpty() || c.p("mobile", "").isEmpty() || c.p("sex", "").isEmpty()
                    || s.dict("province", province) == null || s.dict("fenke", fenke) == null) return fail(0, "带星号的为必填项");
            u.put("userName", c.p("name"));
            u.put("sex", c.p("sex"));
            u.put("areaCode", province);
            u.put("areaCodeName", s.dict("province", province));
            st.put("fenke", Long.parseLong(fenke));
            for (String k : "xstc xssg xstz xssl xssj xszkzh fatherName fatherMobile momName momMobile".split(" ")) st.put(k, c.p(k, ""));
            return ok(s.studentInfo(StubServer.id(u)));
        });

        s.on("/base/searchScoreByUserId", c -> {
            List<Map<String, Object>> list = where(s.table("studentScores"), "userId", StubServer.id(c.user()));
            list.sort((a, b) -> Double.compare(num(b.get("addTime")), num(a.get("addTime"))));
            return ok(list);
        });

        s.on("/base/saveStudentScore", c -> {
            int type = c.i("scoreType", 0), fenke = c.i("fenke", 0);
            if (type < 1 || type > 4) return fail(0, "请选择成绩类型");
            if (c.i("scoreAll", -1) < 0) return fail(0, "请填写总成绩");
            String uid = StubServer.id(c.user());
            Map<String, Object> row = where(s.table("studentScores"), "userId", uid, "scoreId", c.p("scoreId", "-")).stream().findFirst().orElse(null);
            if (row == null) {
                row = map("scoreId", "s" + s.ids.incrementAndGet(), "userId", uid);
                s.table("studentScores").add(row);
            }
            row.putAll(map("fenke", fenke, "scoreType", type, "scoreAll", c.i("scoreAll", 0),
                    "scoreYear", new SimpleDateFormat("yyyy").format(new Date()), "addTime", System.currentTimeMillis()));
            for (String k : "yuwen shuxue yinyu wuli huaxue shengwu zhengzhi lishi dili".split(" ")) row.put(k, c.i(k, 0));
            String[] zonghe = fenke == 1 ? new String[]{"zhengzhi", "lishi", "dili"} : new String[]{"wuli", "huaxue", "shengwu"};
            row.put("zonghe", Arrays.stream(zonghe).mapToLong(k -> c.i(k, 0)).sum());
            return ok(row);
        });

        s.on("/base/student/selectStudentyixiang", c -> {
            Map<String, Object> it = s.find("intentions", "userId", StubServer.id(c.user()));
            if (it == null) return ok(null);
            Map<String, Object> r = copy(it);
            r.put("yixiangAreaName", names(s, "province", it.get("yixiangArea")));
            r.put("yixiangSchoolTypeName", names(s, "schoolType", it.get("yixiangSchoolType")));
            r.put("yixiangZymlName", names(s, "profType", it.get("yixiangZyml")));
            return ok(r);
        });

        s.on("/base/student/saveStudentyixiang", c -> {
            Map<String, Object> it = upsert(s, "intentions", c);
            for (String k : "yixiangArea yixiangAreaNot yixiangSchoolType yixiangSchool yixiangZyml yixiangZy yixiangZyNot yixiangJyjzl".split(" "))
                it.put(k, c.p(k, ""));
            it.put("yixiangYouxian", c.i("yixiangYouxian", 3));
            it.put("yixiangSex", c.i("yixiangSex", 3));
            return ok(it);
        });

        s.on("/base/student/selectStudentzixun", c -> ok(s.find("consults", "userId", StubServer.id(c.user()))));

        s.on("/base/student/saveStudentzixun", c -> {
            String begin = c.p("zixunrqBegin", ""), end = c.p("zixunrqEnd", "");
            if (!begin.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")) return fail(REFUSED, "请选择咨询日期");
            if (end.compareTo(begin) < 0) return fail(REFUSED, "结束日期不能早于开始日期");
            Map<String, Object> it = upsert(s, "consults", c);
            for (String k : "zixunrqBegin zixunrqEnd zixunTimes zixunType qq weixin zhiyegh zhiyequyu shenxuegh".split(" ")) it.put(k, c.p(k, ""));
            return ok(it);
        });

        s.on("/base/experts/expertsYuyue", c -> {
            Map<String, Object> e = s.find("experts", "userId", c.p("teacherId", "-"));
            if (e == null) return fail(REFUSED, "请选择预约的专家");
            String uid = StubServer.id(c.user());
            if (!where(s.table("appointments"), "userId", uid, "teacherId", str(e.get("userId")), "state", "0").isEmpty())
                return fail(REFUSED, "您已预约该专家，请等待专家联系");
            Map<String, Object> a = map("yuyueId", "y" + s.ids.incrementAndGet(), "userId", uid, "teacherId", str(e.get("userId")),
                    "teacherName", ((Map<?, ?>) e.get("user")).get("userName"), "notes", c.p("notes", ""), "state", "0", "addTime", System.currentTimeMillis());
            s.table("appointments").add(a);
            return reply(true, "预约成功，" + a.get("teacherName") + "老师将尽快与您联系", 1, a);
        });
    }

    /** user's coupons with their state now: isSy 1 used, 2 expired, -1 usable. */
    static List<Map<String, Object>> tickets(StubServer s, Map<String, Object> user) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> t : where(s.table("tickets"), "userId", StubServer.id(user))) {
            int isSy = t.get("useTime") != null ? 1 : num(t.get("endTime")) < now ? 2 : -1;
            Map<String, Object> x = copy(t);
            x.put("isSy", isSy);
            x.put("isSyName", isSy == 1 ? "已使用" : isSy == 2 ? "已过期" : "未使用");
            r.add(x);
        }
        return r;
    }

    /** The session user's row of table, added when missing, stamped with updateTime. */
    static Map<String, Object> upsert(StubServer s, String table, StubServer.Call c) {
        String uid = StubServer.id(c.user());
        Map<String, Object> it = s.find(table, "userId", uid);
        if (it == null) {
            it = map("userId", uid, "addTime", String.valueOf(System.currentTimeMillis()));
            s.table(table).add(it);
        }
        it.put("updateTime", String.valueOf(System.currentTimeMillis()));
        return it;
    }

    /** The dict names of comma-joined codes, comma-joined. */
    static String names(StubServer s, String kind, Object codes) {
        return Arrays.stream(String.valueOf(codes == null ? "" : codes).split(",")).map(k -> s.dict(kind, k))
                .filter(Objects::nonNull).collect(Collectors.joining(","));
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }
}
