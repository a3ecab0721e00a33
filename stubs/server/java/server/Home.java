/*
 * Serves the home-screen endpoints from StubServer's tables: banners and their pages, news lists
 * and details, the user's favourites, and the paid-search check. Each route is registered in
 * routes and answers with ok, fail, reply or a Raw body.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;
import static server.StubServer.*;

/** The replacement backend's endpoints for banners, news, favourites and the paid-search gate. */
class Home {
    static void routes(StubServer s) {
        // The home banners with absolute addresses; "times" is the turn interval in seconds.
        s.on("/common/appBanner", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : s.table("banners")) {
                Map<String, Object> r = copy(b);
                r.remove("content");
                r.put("imgUrl", s.url() + b.get("imgUrl"));
                r.put("advUrl", s.url() + b.get("advUrl"));
                list.add(r);
            }
            return ok(map("times", s.seed.get("bannerTimes"), "nnumber", list.size(), "urlList", list));
        });
        // A banner's page (its advUrl) or its picture (its imgUrl, a plain coloured placeholder).
        s.on("/page/", c -> {
            List<Map<String, Object>> banners = s.table("banners");
            for (int i = 0; i < banners.size(); i++) {
                Map<String, Object> b = banners.get(i);
                if (c.path().equals(b.get("advUrl"))) return html(str(b.get("name")), str(b.get("content")));
                // No stored picture is read: each banner's image is a flat 750×326 PNG whose hue
                // is the banner's index over the banner count. For example, the second of four
                // banners gets hue 0.25.
                if (c.path().equals(b.get("imgUrl"))) return png(Color.getHSBColor(i / (float) banners.size(), 0.5f, 0.9f));
            }
            return null;
        });
        // One menu's news, newest first, paged by offset/limit.
        s.on("/common/news/selectNewsList", c -> page(where(s.table("news"), "menu", c.p("condition[menuId]")).stream()
                .sorted(Comparator.comparing((Map<String, Object> n) -> str(n.get("creattime"))).reversed()).collect(Collectors.toList()), c));
        s.on("/common/news/news_detail", c -> {
            Map<String, Object> n = s.find("news", "id", c.p("newsId"));
            return n == null ? null : html(str(n.get("title")), str(n.get("content")));
        });
        // The user's favourites of one type (1 schools, 2 majors), newest first, each under its focusId.
        s.on("/base/findStudentFocusList", c -> {
            boolean school = "1".equals(c.p("focusType"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : where(s.table("focus"), "userId", id(c.user()), "focusType", school ? "1" : "2")) {
                Map<String, Object> item = school ? s.find("schools", "schoolCode", f.get("schoolCode")) : s.find("majors", "profCode", f.get("profCode"));
                if (item != null) out.add(0, map("focusId", f.get("focusId"), school ? "baschool" : "baProfessional", item));
            }
            return ok(out);
        });
        // Adds a school (focusType 1, schoolCode) or a major (2, profCode) to the user's favourites.
        s.on("/base/addStudentFocus", c -> {
            String type = c.p("focusType", ""), key = "1".equals(type) ? "schoolCode" : "profCode", code = c.p(key, "");
            if (!type.matches("[12]") || code.isEmpty() || s.find("1".equals(type) ? "schools" : "majors", key, code) == null)
                return fail(0, "收藏的院校或专业不存在");
            if (!where(s.table("focus"), "userId", id(c.user()), "focusType", type, key, code).isEmpty()) return fail(0, "已经收藏过了");
            Map<String, Object> f = map("focusId", UUID.randomUUID().toString(), "userId", id(c.user()), "focusType", type,
                    "schoolCode", "", "profCode", "", "candidate", c.p("candidate", ""),
                    "addTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            f.put(key, code);
            s.table("focus").add(f);
            return ok(f);
        });
        s.on("/base/deleteStudentFocus", c -> {
            List<Map<String, Object>> mine = where(s.table("focus"), "userId", id(c.user()), "focusId", c.p("focusId", "-"));
            if (mine.isEmpty()) return fail(0, "收藏不存在");
            s.table("focus").removeAll(mine);
            return ok(null);
        });
        // The paid-search gate: reg -3 with the goods until the student is a VIP or has a paid order of these goods.
        s.on("/common/oneSearchValidate", c -> {
            Map<String, Object> goods = s.find("goods", "goodCode", c.p("goodCode"));
            if (goods == null) return fail(0, "商品不存在");
            if (c.user() == null) return fail(-1, "登录已失效，请重新登录");
            return Chances.paid(s, c.user(), c.p("goodCode")) ? ok(goods) : reply(false, "请先购买", -3, goods);
        });
    }

    private static Raw html(String title, String body) {
        return new Raw("text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>").getBytes(UTF_8));
    }

    private static Raw png(Color color) throws java.io.IOException {
        BufferedImage img = new BufferedImage(750, 326, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 750, 326);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }
}
