package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.ApiServer.Fail;
import server.ApiServer.Req;

import static server.ApiServer.NONE;
import static server.ApiServer.arr;
import static server.ApiServer.copy;
import static server.ApiServer.has;
import static server.ApiServer.id;
import static server.ApiServer.n;
import static server.ApiServer.obj;
import static server.ApiServer.page;
import static server.ApiServer.reversed;
import static server.ApiServer.slice;
import static server.ApiServer.str;

/**
 * The API server stand-in's routes (part of stubs/server, see ApiServer): one line per path of the
 * app's API, each computing its reply from the request and the server's state. Shop items
 * (courses, books, library items) and the other seed records have ids unique across kinds.
 */
final class Routes {
    private final ApiServer s;
    private static final String[] HEAVY = {"chapters", "datum", "details", "content", "files", "attr"};

    private Routes(ApiServer s) { this.s = s; }

    static void install(ApiServer s) { new Routes(s).all(); }

    private void all() {
        account();
        catalog();
        course();
        shops();
        user();
        orders();
        news();
        community();
    }

    // ------------------------------------------------------------ shop items

    /** The collection holding this shop id: courses, books, library or vip. */
    String kind(int id) {
        for (String k : new String[]{"courses", "books", "library", "vip"}) if (s.find(k, id) != null) return k;
        throw new Fail(201, "商品不存在");
    }

    JsonObject shop(int id) { return s.get(kind(id), id); }

    /** The order module's shop type of a shop item: 1 course (7 face to face), 3 book, 4 library, 5 membership. */
    int shopType(JsonObject o) {
        switch (kind(id(o))) {
            case "books": return 3;
            case "library": return 4;
            case "vip": return 5;
            default: return n(o, "course_type") == 7 ? 7 : 1;
        }
    }

    /** Bought, or joined: a free item is the user's once ordered at price 0, like any other. */
    boolean bought(JsonObject u, int id) {
        return u != null && has(u, "bought", new JsonPrimitive(id));
    }

    boolean vip(JsonObject u) { return u != null && n(u, "vip_end") > s.now(); }

    int price(JsonObject o, JsonObject u) {
        return vip(u) && n(o, "is_setvip") == 1 ? n(o, "vip_price") : n(o, "price");
    }

    JsonObject teacher(JsonObject o) {
        JsonObject t = s.find("teachers", n(o, "teacher_id"));
        return t == null ? new JsonObject() : t;
    }

    int comments(int id) { return s.filter("comments", c -> n(c, "course_id") == id).size(); }

    /** A shop item as the lists show it, with the caller's own flags. */
    JsonObject item(JsonObject o, JsonObject u) {
        int id = id(o);
        JsonObject t = teacher(o);
        JsonObject c = copy(o, HEAVY);
        for (int i = 0; i < DEFAULTS.length; i += 2) if (!c.has((String) DEFAULTS[i])) c.add((String) DEFAULTS[i], obj("v", DEFAULTS[i + 1]).get("v"));
        return copy(c, NONE, "course_id", id, "course_basis_id", id, "course_classify_id", n(o, "classify_id"),
                "teacher_name", str(t, "name"), "teacher", str(t, "name"), "avatar", str(t, "avatar"), "teacher_avatar", str(t, "avatar"),
                "sale_nums", n(o, "sales_num"), "comment_num", comments(id), "comment_grade", n(o, "grade"),
                "is_has_spell", n(o, "spell_price") > 0 ? 1 : 0, "is_has_coupon", coupons(o).size() > 0 ? 1 : 0,
                "is_buy", bought(u, id) ? 1 : 0, "is_collect", u != null && has(u, "collect", new JsonPrimitive(id)) ? 1 : 0,
                "user_is_vip", vip(u) ? 1 : 0, "is_vip", vip(u) ? 1 : 0,
                "appDetailUrl", "@/h5/" + kind(id) + "/" + id, "app_detail_url", "@/h5/" + kind(id) + "/" + id,
                "is_free", n(o, "price") == 0 ? 1 : 0, "start_play", n(o, "start_play_date"), "end_play", n(o, "end_play_date"),
                "all_count", n(o, "sales_num"), "sale_sum", n(o, "sales_num"),
                "course_cover", o.has("course_cover") ? str(o, "course_cover") : str(o, "img"), "img", o.has("img") ? str(o, "img") : str(o, "course_cover"),
                "name", o.has("name") ? str(o, "name") : str(o, "title"), "title", o.has("title") ? str(o, "title") : str(o, "name"),
                "course_type", n(o, "course_type"));
    }

    /** Keys every shop item carries, with their values when the seed leaves them out. */
    static final Object[] DEFAULTS = {"subtitle", "", "cover_video", "", "del_price", 0, "vip_price", 0, "is_setvip", 0, "spell_price", 0,
            "store_num", 0, "need_address", 0, "attachment_remark", "", "term_of_validity", 0, "start_play_date", 0, "end_play_date", 0,
            "address", "", "inventory", 0, "all_count", 0, "browse_num", 0, "grade", 5};

    JsonArray items(JsonArray list, JsonObject u) { return s.map(list, o -> item(o, u)); }

    /** The coupons that can be used on this shop item (classfiy_ids: the shop ids they cover, empty for all). */
    JsonArray coupons(JsonObject o) {
        return s.filter("coupons", c -> str(c, "classfiy_ids").isEmpty() || ids(str(c, "classfiy_ids")).contains(String.valueOf(id(o))));
    }

    JsonArray couponList(JsonObject o, JsonObject u) {
        return s.map(coupons(o), c -> copy(c, NONE, "is_can_get", taken(u, id(c)) || n(c, "num") > 0 && n(c, "draw_num") >= n(c, "num") ? 0 : 1,
                "valid_start", n(c, "valid_start"), "valid_end", n(c, "valid_end")));
    }

    boolean taken(JsonObject u, int couponId) {
        if (u != null) for (JsonElement e : arr(u, "coupons")) if (n(e.getAsJsonObject(), "id") == couponId) return true;
        return false;
    }

    /** The group buy of a shop item: its price, size and the groups still open. */
    JsonObject spellGroup(JsonObject o) {
        if (n(o, "spell_price") <= 0) return null;
        JsonArray open = new JsonArray();
        int joined = 0;
        for (JsonElement e : s.all("spells")) {
            JsonObject g = e.getAsJsonObject();
            if (n(g, "shop_id") != id(o)) continue;
            int have = arr(g, "users").size();
            joined += have;
            if (n(g, "status") == 2) {
                JsonObject head = member(arr(g, "users").get(0).getAsInt());
                open.add(obj("group_id", id(g), "avatar", str(head, "avatar"), "user_nickname", str(head, "user_nickname"),
                        "residue_num", n(o, "spell_num") - have, "end_time", n(g, "end_time")));
            }
        }
        return obj("spell_id", id(o), "spell_price", n(o, "spell_price"), "user_num", n(o, "spell_num"), "total_user_num", joined,
                "end_time", n(o, "spell_end_time"), "is_out_of_date", n(o, "spell_end_time") < s.now() ? 1 : 0, "groupList", open);
    }

    JsonObject detail(JsonObject o, Req r) {
        JsonObject u = r.userOrNull();
        return obj("info", copy(item(o, u), NONE, "details", str(o, "details")), "couponList", couponList(o, u), "spellGroup", spellGroup(o));
    }

    void collect() {
        s.on("api/app/collect", r -> {
            JsonObject u = r.me();
            if ("GET".equals(r.method)) {
                int type = r.i("type", 6);
                String k = type == 2 ? "library" : type == 3 ? "books" : "courses";
                JsonArray mine = new JsonArray();
                for (JsonElement e : reversed(arr(u, "collect"))) {
                    JsonObject o = s.find(k, e.getAsInt());
                    if (o != null) mine.add(copy(item(o, u), NONE, "type", type));
                }
                return page(mine, r);
            }
            JsonPrimitive id = new JsonPrimitive(r.need("basis_id"));
            shop(id.getAsInt());
            boolean on = !arr(u, "collect").remove(id);
            if (on) arr(u, "collect").add(id);
            r.msg = on ? "收藏成功" : "已取消收藏";
            return obj("is_collect", on ? 1 : 0);
        });
    }

    // ------------------------------------------------------------ sign in, SMS, profile

    private void account() {
        s.on("api/app/getsmscode", r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail(201, "请输入正确的手机号");
            String code = s.code(6);
            s.putSms(mobile, code);
            System.out.println("SMS to " + mobile + " (" + r.s("sms_type") + "): " + code);
            r.msg = "验证码已发送";
            return obj("is_new_user", byMobile(mobile) == null ? 1 : 0, "mobile", mobile);
        });
        s.on("api/app/verifySmscode", r -> {
            checkCode(r);
            return obj("mobile", r.s("mobile"));
        });
        s.on("api/app/login", r -> {
            String mobile = r.s("mobile");
            JsonObject u = byMobile(mobile);
            int isNew = 0;
            if (!r.s("sms_code").isEmpty()) {
                checkCode(r, u != null); // a new user's code stays good for the first password (changePwd)
                if (u == null) { u = newUser(mobile); isNew = 1; }
            } else if (u == null || !str(u, "user_pass").equals(r.s("user_pass")) || r.s("user_pass").isEmpty()) {
                throw new Fail(201, "手机号或密码错误");
            }
            r.msg = "登录成功";
            return login(u, isNew);
        });
        s.on("api/app/oauthLogin", r -> {
            String key = r.s("type") + ":" + r.s("openid");
            if (r.s("openid").isEmpty()) throw new Fail(201, "授权失败");
            for (JsonElement e : s.all("users"))
                if (has(e.getAsJsonObject(), "oauth", new JsonPrimitive(key))) return login(e.getAsJsonObject(), 0);
            if (r.s("mobile").isEmpty()) throw new Fail(210, "请绑定手机号");
            checkCode(r, true);
            JsonObject u = byMobile(r.s("mobile"));
            int isNew = u == null ? 1 : 0;
            if (u == null) u = newUser(r.s("mobile"));
            arr(u, "oauth").add(key);
            return login(u, isNew);
        });
        s.on("api/app/changePwd", r -> {
            JsonObject u = byMobile(r.s("mobile"));
            if (u == null) throw new Fail(201, "该手机号未注册");
            if (r.s("user_pass").length() < 6) throw new Fail(201, "密码至少6位");
            checkCode(r, true);
            u.addProperty("user_pass", r.s("user_pass"));
            r.msg = "密码修改成功";
            return null;
        });
        s.on("api/app/logout", r -> {
            JsonObject u = r.me();
            s.all("users").remove(u);
            s.dropTokens(id(u));
            r.msg = "账号已注销";
            return null;
        });
        s.on("api/app/showone/id={id}", r -> profile(r.me()));
        s.on("api/app/pcUpdateInfo", r -> {
            JsonObject u = r.me();
            if (r.p.containsKey("user_nickname") && r.s("user_nickname").trim().isEmpty()) throw new Fail(201, "昵称不能为空");
            for (String k : new String[]{"user_nickname", "sex", "birthday", "signature", "grade_id", "province_id", "city_id", "area_id"})
                if (r.p.containsKey(k)) u.addProperty(k, r.s(k).trim());
            if (r.p.containsKey("img")) u.addProperty("avatar", "@/" + s.upload(id(u), r.s("img")));
            if (r.p.containsKey("user_attr")) u.addProperty("user_attr", mergeAttrs(str(u, "user_attr"), r.s("user_attr")));
            r.msg = "修改成功";
            return profile(u);
        });
        s.on("api/app/feedbackadd", r -> {
            JsonObject u = r.me();
            String text = r.s("feedback_info").trim();
            if (text.isEmpty()) throw new Fail(201, "请填写反馈内容");
            JsonObject f = obj("id", s.newId(), "user_id", id(u), "feedback_info", text, "created_at", s.now());
            s.all("feedback").add(f);
            r.msg = "感谢您的反馈";
            return f;
        });
        s.on("api/app/about/type={type}", r -> obj("about_info", obj("content", str(s.cfg(), "about")), "type", r.i("type", 1)));
        s.on("api/app/webConfig", r -> s.cfg().getAsJsonObject("web"));
        s.on("api/app/getVersion/type={type}", r -> s.cfg().getAsJsonObject("version"));
    }

    /** The user's chosen attributes [{"attr_id":..,"attr_val_id":..}], the sent ones replacing those of the same attr_id. */
    static String mergeAttrs(String old, String sent) {
        java.util.Map<String, JsonElement> byAttr = new java.util.LinkedHashMap<>();
        for (String text : new String[]{old, sent}) {
            if (text.trim().isEmpty()) continue;
            JsonElement e;
            try { e = com.google.gson.JsonParser.parseString(text); } catch (RuntimeException x) { throw new Fail(201, "属性格式错误"); }
            for (JsonElement a : e.isJsonArray() ? e.getAsJsonArray() : ApiServer.one(e))
                byAttr.put(str(a.getAsJsonObject(), "attr_id"), a);
        }
        JsonArray out = new JsonArray();
        byAttr.values().forEach(out::add);
        return out.toString();
    }

    /** A user as others see them; one who cancelled the account keeps a blank place. */
    JsonObject member(int id) {
        JsonObject u = s.find("users", id);
        return u != null ? u : obj("id", id, "avatar", "", "user_nickname", "已注销用户");
    }

    JsonObject byMobile(String mobile) {
        for (JsonElement e : s.all("users")) if (mobile.equals(str(e.getAsJsonObject(), "mobile"))) return e.getAsJsonObject();
        return null;
    }

    void checkCode(Req r) { checkCode(r, false); }

    void checkCode(Req r, boolean useUp) {
        String want = s.validCode(r.s("mobile"), false);
        if (want == null || !want.equals(r.s("sms_code"))) throw new Fail(201, "验证码错误");
        s.validCode(r.s("mobile"), useUp);
    }

    /** A user made by a first code sign-in; it has no password until one is set with changePwd. */
    JsonObject newUser(String mobile) {
        JsonObject u = obj("id", s.newId(), "mobile", mobile, "user_pass", "",
                "user_nickname", "用户" + mobile.substring(7), "avatar", "@/img/avatar" + mobile.substring(10) + ".png",
                "sex", 0, "birthday", "", "signature", "", "balance", 0, "vip_end", 0, "status", 1);
        s.all("users").add(u);
        return u;
    }

    JsonObject login(JsonObject u, int isNew) {
        String token = s.newToken(id(u));
        return copy(u, new String[]{"user_pass", "bought", "collect", "coupons", "groups", "stars", "cards", "oauth", "detail",
                "addresses"}, "remember_token", token, "is_new_user", isNew, "is_vip", vip(u) ? 1 : 0);
    }

    JsonObject profile(JsonObject u) {
        JsonObject p = obj("user_id", id(u), "id", id(u), "user_nickname", str(u, "user_nickname"), "avatar", str(u, "avatar"),
                "sex", n(u, "sex"), "birthday", str(u, "birthday"), "tel", str(u, "mobile"), "mobile", str(u, "mobile"),
                "signature", str(u, "signature"), "province_id", str(u, "province_id"), "city_id", str(u, "city_id"),
                "area_id", str(u, "area_id"), "grade_id", Math.max(0, ApiServer.parseInt(str(u, "grade_id"))), "user_attr", str(u, "user_attr"),
                "province_name", areaName(u, "province_id"), "city_name", areaName(u, "city_id"), "grade_name", gradeName(u),
                "is_vip", vip(u) ? 1 : 0, "vip", vip(u), "is_distributor", n(u, "is_distributor"), "balance", n(u, "balance"));
        p.addProperty("area_name", areaName(u, "area_id").isEmpty() ? "0" : areaName(u, "area_id"));
        if (str(u, "birthday").isEmpty()) p.addProperty("birthday", "0");
        return p;
    }

    String areaName(JsonObject u, String key) {
        JsonObject a = s.find("areas", ApiServer.parseInt(str(u, key)));
        return a == null ? "" : str(a, "area_name");
    }

    String gradeName(JsonObject u) {
        for (JsonElement a : s.cfg().getAsJsonObject("attributes").getAsJsonArray("1"))
            for (JsonElement v : arr(a.getAsJsonObject(), "value"))
                if (id(v) == ApiServer.parseInt(str(u, "grade_id"))) return str(v.getAsJsonObject(), "name");
        return "";
    }

    // ------------------------------------------------------------ home, lists, filters

    private void catalog() {
        s.on("api/index/type={type}", r -> {
            JsonObject u = r.userOrNull();
            JsonArray top = items(s.all("courses"), u);
            List<JsonElement> sorted = new ArrayList<>();
            top.forEach(sorted::add);
            sorted.sort((a, b) -> n(b.getAsJsonObject(), "sales_num") - n(a.getAsJsonObject(), "sales_num"));
            JsonArray hot = new JsonArray();
            sorted.stream().limit(4).forEach(hot::add);
            JsonArray byClassify = new JsonArray(), news = new JsonArray();
            for (JsonElement c : s.all("classify")) {
                int cid = id(c);
                JsonArray list = items(s.filter("courses", o -> n(o, "course_type") != 7 && inClassify(o, cid)), u);
                if (list.size() > 0) byClassify.add(obj("id", cid, "name", str(c.getAsJsonObject(), "name"), "course_list", list));
            }
            JsonArray faces = items(s.filter("courses", o -> n(o, "course_type") == 7), u);
            for (JsonElement c : s.all("news_classify")) {
                int cid = id(c);
                news.add(obj("id", cid, "name", str(c.getAsJsonObject(), "name"),
                        "course_list", s.map(s.filter("news", o -> n(o, "classify_id") == cid), this::newsItem)));
            }
            return obj("bannerList", s.all("banners"), "subjectList", s.all("subjects"), "todayDetonationList", hot,
                    "todayCoursesList", byClassify, "faceCourseList", faces, "newsList", news, "homeBlockConfig", s.cfg().get("home"));
        });
        s.on("api/app/courseClassify", r -> s.all("classify"));
        s.on("api/app/faceCourseClassify", r -> s.all("classify"));
        s.on("api/app/courseBasisOpts", r -> s.cfg().get("opts"));
        s.on("api/app/attribute/{n}", r -> {
            JsonElement attrs = s.cfg().getAsJsonObject("attributes").get(r.s("n"));
            if (attrs == null) throw new Fail(201, "属性不存在");
            return attrs;
        });
        s.on("api/app/courseBasis", r -> page(items(courses(r, o -> true), r.userOrNull()), r));
        s.on("api/app/courseBasis/classify_id={classify_id}", r -> {
            java.util.Map<String, JsonArray> years = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            SimpleDateFormat y = new SimpleDateFormat("yyyy");
            for (JsonElement e : slice(courses(r, o -> true), r)) {
                JsonObject o = e.getAsJsonObject();
                long t = n(o, "start_play_date") > 0 ? n(o, "start_play_date") : s.now();
                years.computeIfAbsent(y.format(new Date(t * 1000)), k -> new JsonArray()).add(item(o, r.userOrNull()));
            }
            JsonArray list = new JsonArray();
            years.forEach((k, v) -> list.add(obj("year", k, "courseList", v)));
            return obj("list", list);
        });
        s.on("api/app/faceCourseList", r -> page(items(courses(r, o -> n(o, "course_type") == 7), r.userOrNull()), r));
        s.on("api/app/liveCourseList", r -> {
            String range = r.s("range");
            int now = s.now();
            return page(items(courses(r, o -> {
                int start = n(o, "start_play_date"), end = n(o, "end_play_date");
                return n(o, "course_type") == 1 && ("today".equals(range) ? sameDay(start, now) || start <= now && now <= end
                        : "preview".equals(range) ? start > now : !"playback".equals(range) || end < now);
            }), r.userOrNull()), r);
        });
        s.on("api/app/subjectCourseList/subject_id={subject_id}", r -> {
            JsonObject sub = null;
            for (JsonElement e : s.all("subjects")) if (n(e.getAsJsonObject(), "subject_id") == r.i("subject_id", -1)) sub = e.getAsJsonObject();
            if (sub == null) throw new Fail(201, "专题不存在");
            JsonArray ids = arr(sub, "course_ids");
            return page(items(s.filter("courses", o -> ids.contains(new JsonPrimitive(id(o)))), r.userOrNull()), r);
        });
        s.on("api/app/teacher", r -> s.map(slice(teachers(r), r), this::teacherInfo));
        s.on("api/app/teacherClassify", r -> s.all("teacher_classify"));
        s.on("api/app/teacher/course", r -> {
            int tid = r.need("id");
            JsonArray list = items(s.filter("courses", o -> n(o, "teacher_id") == tid), r.userOrNull());
            r.total = list.size();
            return slice(list, r);
        });
        s.on("api/app/teacherinfo", r -> {
            JsonObject t = s.get("teachers", r.need("id"));
            JsonArray list = items(s.filter("courses", o -> n(o, "teacher_id") == id(t)), r.userOrNull());
            return copy(teacherInfo(t), NONE, "teacherCourses", list, "totalCount", list.size());
        });
        collect();
    }

    JsonObject teacherInfo(JsonObject t) { return copy(t, NONE, "teacher_id", id(t), "teacher_name", str(t, "name")); }

    JsonArray teachers(Req r) {
        int cls = r.i("teacher_classfiy", 0), province = r.i("province_id", 0);
        Set<String> attrs = ids(r.s("attr_val_ids"));
        return s.filter("teachers", t -> (cls <= 0 || n(t, "classify_id") == cls || n(t, "parent_classify_id") == cls)
                && (province <= 0 || n(t, "province_id") == province) && attrsMatch(t, attrs));
    }

    static Set<String> ids(String csv) {
        Set<String> set = new LinkedHashSet<>();
        for (String x : csv.split("[,\\s]+")) if (!x.isEmpty() && !"0".equals(x) && !"-1".equals(x)) set.add(x);
        return set;
    }

    static boolean attrsMatch(JsonObject o, Set<String> attrs) {
        for (String a : attrs) if (!has(o, "attr", new JsonPrimitive(ApiServer.parseInt(a)))) return false;
        return true;
    }

    boolean inClassify(JsonObject o, int cid) {
        if (cid <= 0 || n(o, "classify_id") == cid) return true;
        for (JsonElement c : s.all("classify"))
            if (id(c) == cid && c.getAsJsonObject().has("value"))
                for (JsonElement ch : c.getAsJsonObject().getAsJsonArray("value")) if (id(ch) == n(o, "classify_id")) return true;
        return false;
    }

    /** Courses matching the list filters the app sends (classify, type, free or paid, attributes, title). */
    JsonArray courses(Req r, java.util.function.Predicate<JsonObject> more) {
        int cid = r.i("classify_id", r.i("classifyId", 0)), type = r.i("course_type", 0), free = r.i("free_type", 0);
        Set<String> attrs = ids(r.s("attr_val_ids"));
        String title = r.s("title").trim();
        return s.filter("courses", o -> more.test(o) && inClassify(o, cid) && (type <= 0 || n(o, "course_type") == type)
                && (free <= 0 || (free == 1) == (n(o, "price") == 0)) && attrsMatch(o, attrs)
                && (title.isEmpty() || str(o, "title").contains(title)));
    }

    static boolean sameDay(long a, long b) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(new Date(a * 1000)).equals(f.format(new Date(b * 1000)));
    }

    // ------------------------------------------------------------ course detail, chapters, rooms

    private void course() {
        s.on("api/app/courseInfo/basis_id={basis_id}/st={st}", r -> {
            JsonObject c = s.get("courses", r.need("basis_id"));
            JsonObject u = r.userOrNull();
            c.addProperty("browse_num", n(c, "browse_num") + 1);
            JsonObject d = detail(c, r);
            JsonArray teachers = new JsonArray();
            JsonObject t = teacher(c);
            if (t.has("id")) teachers.add(copy(teacherInfo(t), NONE));
            JsonArray sub = new JsonArray();
            for (JsonElement e : arr(c, "sub_courses")) sub.add(item(s.get("courses", e.getAsInt()), u));
            boolean buy = bought(u, id(c));
            JsonObject info = d.getAsJsonObject("info");
            JsonArray chapters = chapters(c, buy);
            info.addProperty("chapter_count", count(chapters));
            if (arr(c, "chapters").size() > 0) info.addProperty("chapter_id", id(arr(arr(c, "chapters").get(0).getAsJsonObject(), "child").get(0)));
            d.add("list", chapters);
            d.add("datum", s.map(arr(c, "datum"), m -> copy(m, NONE, "is_download", buy || n(m, "is_free") == 1 ? 1 : 0)));
            d.add("teachers", teachers);
            d.add("course", sub);
            return d;
        });
        s.on("api/app/myVideodetail/course_id={course_id}", r -> {
            JsonObject u = r.me();
            JsonObject c = s.get("courses", r.need("course_id"));
            JsonArray detail = chapters(c, bought(u, id(c)));
            JsonObject last = null;
            for (JsonElement ch : detail) for (JsonElement it : arr(ch.getAsJsonObject(), "child"))
                if (has(u, "learned", new JsonPrimitive(id(it))) || last == null) last = it.getAsJsonObject();
            return obj("detail", detail, "chapter_count", count(detail), "for_chapter_count", learned(u, detail),
                    "basis_title", str(c, "title"), "courseId", String.valueOf(id(c)), "failure_period", c.has("failure_period") ? str(c, "failure_period") : "0",
                    "last_learn", last == null ? null : obj("title", str(last, "chapter_title"), "video_id", str(last, "video_id"),
                            "course_cover", str(c, "course_cover"), "chapter_id", String.valueOf(id(last))));
        });
        s.on("api/app/getAppRoomCode/chapter_id={chapter_id}", r -> room(r, r.need("chapter_id"), false));
        s.on("api/app/getAppRoomCode/course_id={course_id}", r -> room(r, r.need("course_id"), true));
        s.on("api/app/getPlayList", r -> {
            JsonObject u = r.me();
            JsonArray rooms = new JsonArray();
            for (JsonElement id : arr(u, "bought")) {
                JsonObject c = s.find("courses", id.getAsInt());
                if (c != null && n(c, "course_type") == 1) rooms.add(copy(item(c, u), NONE, "chapters", chapters(c, true)));
            }
            return obj("list", rooms);
        });
        s.on("api/app/myCourse/type={type}", r -> {
            JsonObject u = r.me();
            JsonArray mine = new JsonArray();
            for (JsonElement id : reversed(arr(u, "bought"))) {
                JsonObject c = s.find("courses", id.getAsInt());
                if (c == null) continue;
                JsonArray ch = chapters(c, true);
                mine.add(copy(item(c, u), NONE, "chapter_count", count(ch), "for_chapter_count", learned(u, ch)));
            }
            r.p.put("page", r.s("type"));
            return page(mine, r);
        });
        s.on("api/app/myCourse/apptype", r -> {
            JsonObject u = r.me();
            int day = r.i("time", s.now());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d"), month = new SimpleDateFormat("yyyy-MM");
            Set<String> days = new LinkedHashSet<>();
            JsonArray list = new JsonArray();
            for (JsonElement id : arr(u, "bought")) {
                JsonObject c = s.find("courses", id.getAsInt());
                if (c == null) continue;
                for (JsonElement ch : chapters(c, true)) for (JsonElement e : arr(ch.getAsJsonObject(), "child")) {
                    JsonObject it = e.getAsJsonObject();
                    long start = Long.parseLong(str(it, "total_start_play")); // the section's times as numbers
                    if (start == 0) continue;
                    if (month.format(new Date(start * 1000)).equals(month.format(new Date(day * 1000L))))
                        days.add(f.format(new Date(start * 1000)));
                    if (sameDay(start, day))
                        list.add(obj("is_playback", n(it, "is_playback"), "address", str(c, "address"), "play_type", n(it, "play_type"),
                                "shop_id", id(c), "title", str(c, "title"), "course_chapter_id", id(it), "start_play", start,
                                "end_play", ApiServer.parseInt(str(it, "total_end_play")), "name", str(it, "chapter_title"),
                                "course_type", n(c, "course_type"), "course_cover", str(c, "course_cover"),
                                "teacher_name", str(teacher(c), "name")));
                }
            }
            return obj("list", list, "timeList", new ArrayList<>(days));
        });
    }

    /** The outline of a course: chapters with their sections, marked playable when bought or free. */
    JsonArray chapters(JsonObject c, boolean buy) {
        JsonArray out = new JsonArray();
        int serial = 0;
        for (JsonElement e : arr(c, "chapters")) {
            JsonObject ch = e.getAsJsonObject();
            JsonArray child = new JsonArray();
            long first = Long.MAX_VALUE, lastEnd = 0;
            for (JsonElement x : arr(ch, "child")) {
                JsonObject it = x.getAsJsonObject();
                long start = n(it, "start_play"), end = n(it, "end_play");
                if (start > 0) first = Math.min(first, start);
                lastEnd = Math.max(lastEnd, end);
                boolean ended = end > 0 && end < s.now();
                int play = n(c, "course_type") != 1 ? n(it, "play_type") : start > s.now() ? 1 : !ended ? 2 : str(it, "session_id").isEmpty() ? 3 : 4;
                child.add(copy(it, NONE, "parent_id", String.valueOf(id(ch)), "basis_title", str(c, "title"),
                        "classify_title", str(ch, "title"), "periods_title", str(it, "chapter_title"), "serial_num", ++serial,
                        "course_type", n(c, "course_type"), "type", n(c, "course_type"), "is_playback", ended ? 1 : 0,
                        "is_download", buy && n(c, "course_type") != 1 ? 1 : 0, "is_try_see", n(it, "is_free"),
                        "video_id", str(it, "video_id"), "try_see_time", n(it, "is_free") == 1 ? 0 : 300, "is_vip_class", 0,
                        "start_play", dateTime(start), "end_play", dateTime(end), "play_type", play,
                        "total_start_play", String.valueOf(start), "total_end_play", String.valueOf(end),
                        "is_buy", buy ? 1 : 0));
            }
            out.add(obj("id", id(ch), "title", str(ch, "title"), "course_type", n(c, "course_type"), "child", child,
                    "total_start_play", first == Long.MAX_VALUE ? "" : String.valueOf(first), "total_end_play", String.valueOf(lastEnd)));
        }
        return out;
    }

    /** A time as the chapter list shows it (yyyy-MM-dd HH:mm), or "" for none. */
    static String dateTime(long t) { return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t * 1000)); }

    static int count(JsonArray chapters) {
        int k = 0;
        for (JsonElement ch : chapters) k += arr(ch.getAsJsonObject(), "child").size();
        return k;
    }

    static int learned(JsonObject u, JsonArray chapters) {
        int k = 0;
        for (JsonElement ch : chapters)
            for (JsonElement it : arr(ch.getAsJsonObject(), "child")) if (has(u, "learned", new JsonPrimitive(id(it)))) k++;
        return k;
    }

    /** The play or live room of a section (or of a course's cover video): only for its buyers, or free sections. */
    JsonObject room(Req r, int id, boolean cover) {
        JsonObject u = r.me();
        for (JsonElement c : s.all("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (cover && id(course) == id)
                return obj("chapter_info", obj("title", str(course, "title"), "play_type", 0, "video_id", str(course, "cover_video"),
                        "room_id", "", "session_id", "", "token", s.issue(u, str(course, "cover_video")), "sign", ""));
            for (JsonElement ch : chapters(course, bought(u, id(course)))) for (JsonElement x : arr(ch.getAsJsonObject(), "child")) {
                JsonObject it = x.getAsJsonObject();
                if (id(it) != id) continue;
                if (n(it, "is_buy") != 1 && n(it, "is_free") != 1) throw new Fail(201, "请先购买该课程");
                if (!has(u, "learned", new JsonPrimitive(id))) arr(u, "learned").add(id);
                int play = n(it, "play_type");
                boolean live = n(course, "course_type") == 1;
                if (live && play == 3) throw new Fail(201, "该直播暂无回放");
                return obj("chapter_info", obj("title", str(it, "chapter_title"), "play_type", play,
                        "video_id", live ? "" : str(it, "video_id"), "room_id", live ? str(it, "room_id") : "",
                        "session_id", live && play == 4 ? str(it, "session_id") : "",
                        "token", live && play != 4 ? "" : s.issue(u, live ? str(it, "room_id") + "/" + str(it, "session_id") : str(it, "video_id")),
                        "sign", live && play != 4 ? s.sign(u, str(it, "room_id") + r.s("mobile")) : ""));
            }
        }
        throw new Fail(201, "章节不存在");
    }

    // ------------------------------------------------------------ books, library, comments, share

    private void shops() {
        s.on("api/app/book", r -> {
            int cid = r.i("classify_id", 0);
            String name = r.s("name").trim();
            JsonArray list = items(s.filter("books", b -> (cid <= 0 || n(b, "classify_id") == cid)
                    && (name.isEmpty() || str(b, "name").contains(name))), r.userOrNull());
            return page(sortBy(list, r.i("order_by", 0)), r);
        });
        s.on("api/app/book/index", r -> {
            JsonObject u = r.userOrNull();
            JsonArray rec = new JsonArray();
            for (JsonElement c : s.all("book_classify")) {
                int cid = id(c);
                rec.add(copy(c.getAsJsonObject(), NONE, "list", items(s.filter("books", b -> n(b, "classify_id") == cid), u)));
            }
            return obj("banner", s.filter("banners", b -> n(b, "banner_type_id") == 2), "cateList", s.all("book_classify"),
                    "recList", rec, "roundList", items(s.all("books"), u));
        });
        s.on("api/app/book/classify", r -> s.all("book_classify"));
        s.on("api/app/bookInfo/book_id={book_id}/st={st}", r -> detail(s.get("books", r.need("book_id")), r));
        s.on("api/app/myLibrary", r -> {
            JsonObject u = r.me();
            JsonArray mine = new JsonArray();
            for (JsonElement id : reversed(arr(u, "bought"))) {
                JsonObject l = s.find("library", id.getAsInt());
                if (l != null) mine.add(copy(item(l, u), NONE, "files", arr(l, "files")));
            }
            return mine;
        });
        s.on("api/app/library/classify", r -> s.all("library_classify"));
        s.on("api/app/library", r -> {
            int cid = r.i("classify_id", 0);
            JsonArray list = items(s.filter("library", l -> cid <= 0 || n(l, "classify_id") == cid), r.userOrNull());
            return page(sortBy(list, r.i("order_by", 0)), r);
        });
        s.on("api/app/libraryInfo/library_id={library_id}/st={st}", r -> {
            JsonObject l = s.get("library", r.need("library_id"));
            JsonObject d = detail(l, r);
            boolean buy = bought(r.userOrNull(), id(l));
            d.getAsJsonObject("info").add("files", s.map(arr(l, "files"), f -> copy(f, NONE, "file_path", buy ? str(f, "file_path") : "")));
            d.getAsJsonObject("info").addProperty("isBuy", buy);
            return d;
        });
        s.on("api/app/getAllCommentByType", r -> {
            int id = r.need("course_id");
            return page(reversed(s.filter("comments", c -> n(c, "course_id") == id)), r);
        });
        s.on("api/app/storeComment", r -> {
            JsonObject u = r.me();
            int id = r.need("course_id");
            shop(id);
            if (!bought(u, id)) throw new Fail(201, "购买后才能评价");
            String text = r.s("content").trim();
            if (text.isEmpty()) throw new Fail(201, "请填写评价内容");
            s.all("comments").add(obj("id", s.newId(), "course_id", id, "user_id", id(u), "user_nickname", str(u, "user_nickname"),
                    "avatar", str(u, "avatar"), "content", text, "grade", Math.max(1, Math.min(5, r.i("grade", 5))), "created_at", s.now()));
            for (JsonElement o : s.all("orders"))
                if (n(o.getAsJsonObject(), "user_id") == id(u) && n(o.getAsJsonObject(), "shop_id") == id)
                    o.getAsJsonObject().addProperty("is_evaluate", 1);
            r.msg = "评价成功";
            return null;
        });
        s.on("api/app/share/share_id={share_id}/type={type}", r -> {
            int id = r.need("share_id");
            JsonObject o = null;
            for (String k : new String[]{"courses", "books", "library", "news", "topics", "groups"}) if (o == null) o = s.find(k, id);
            if (o == null) throw new Fail(201, "分享内容不存在");
            String title = o.has("title") ? str(o, "title") : o.has("name") ? str(o, "name") : str(o, "information_title");
            String kind = s.find("news", id) != null ? "news" : s.find("topics", id) != null ? "topics" : kind(id);
            String img = o.has("course_cover") ? str(o, "course_cover") : o.has("img") ? str(o, "img") : str(o, "picture");
            JsonObject u = r.userOrNull();
            return obj("title", title, "content", str(o, "subtitle").isEmpty() ? title : str(o, "subtitle"), "image", img, "img", img,
                    "url", "@/h5/" + kind + "/" + id + (u == null ? "" : "?from=" + id(u)) + (r.p.containsKey("group_id") ? "&group_id=" + r.s("group_id") : ""),
                    "share_id", id, "type", r.i("type", 0));
        });
        s.on("api/app/getUserCoupon/{id}", r -> {
            JsonObject u = r.me();
            JsonObject c = s.get("coupons", r.need("id"));
            if (taken(u, id(c))) throw new Fail(201, "您已领取过该优惠券");
            int left = n(c, "num") - n(c, "draw_num");
            if (n(c, "num") > 0 && left <= 0) throw new Fail(201, "优惠券已领完");
            c.addProperty("draw_num", n(c, "draw_num") + 1);
            int start = s.now(), end = n(c, "valid_type") == 1 ? start + n(c, "valid_day") * 86400 : n(c, "valid_end");
            JsonObject mine = copy(c, NONE, "coupon_user_id", s.newId(), "states", 0, "created_at", start, "expire_at", end);
            arr(u, "coupons").add(mine);
            r.msg = "领取成功";
            return obj("is_continue_get", 0, "coupon_user_id", n(mine, "coupon_user_id"));
        });
    }

    /** order_by 1: newest first, 2: best selling first, else as seeded. */
    static JsonArray sortBy(JsonArray list, int orderBy) {
        List<JsonElement> l = new ArrayList<>();
        list.forEach(l::add);
        if (orderBy == 1) l.sort((a, b) -> id(b) - id(a));
        if (orderBy == 2) l.sort((a, b) -> n(b.getAsJsonObject(), "sales_num") - n(a.getAsJsonObject(), "sales_num"));
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    // ------------------------------------------------------------ membership, coupons, cards, addresses

    private void user() {
        s.on("api/app/vipList", r -> page(s.map(s.all("vip_levels"), v -> copy(v, NONE, "child", s.filter("vip", x -> n(x, "level_id") == id(v)))), r));
        s.on("api/app/isvip", r -> {
            JsonObject u = r.me();
            JsonObject v = vip(u) ? s.get("vip_levels", n(s.get("vip", n(u, "vip_id")), "level_id")) : new JsonObject();
            JsonObject data = copy(v, NONE, "end_at", vip(u) ? n(u, "vip_end") : 0);
            return copy(data, NONE, "is_vip", vip(u) ? 1 : 0, "vip_data", vip(u) ? data : null);
        });
        s.on("api/app/getUserCouponList", r -> {
            JsonObject u = r.me();
            int state = r.i("states", r.i("type", r.i("status", -1)));
            JsonArray list = new JsonArray();
            for (JsonElement e : reversed(arr(u, "coupons"))) {
                JsonObject c = e.getAsJsonObject();
                if (n(c, "states") == 0 && n(c, "expire_at") > 0 && n(c, "expire_at") < s.now()) c.addProperty("states", 2);
                JsonArray names = new JsonArray();
                names.add(str(c, "classfiy_name"));
                if (state < 0 || n(c, "states") == state || state == 3 && n(c, "states") == 2) list.add(copy(c, NONE, "classfiy_name", names));
            }
            return page(list, r);
        });
        s.on("api/app/userCanCouponList/classify_id={classify_id}", r -> {
            JsonObject u = r.me();
            JsonObject o = shop(r.need("classify_id"));
            JsonArray fits = coupons(o), can = new JsonArray(), cannot = new JsonArray();
            int price = price(o, u);
            for (JsonElement e : arr(u, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                boolean ok = n(c, "states") == 0 && (n(c, "expire_at") == 0 || n(c, "expire_at") > s.now())
                        && fits.contains(s.find("coupons", n(c, "id"))) && n(c, "account") < price;
                (ok ? can : cannot).add(c);
            }
            return obj("is_can__use", can, "is_notcan_use", cannot);
        });
        s.on("api/app/studycard/usercard", r -> {
            JsonObject u = r.me();
            JsonArray mine = new JsonArray();
            for (JsonElement e : reversed(arr(u, "cards"))) {
                for (JsonElement c : s.all("cards"))
                    if (str(c.getAsJsonObject(), "number").equals(e.getAsString())) mine.add(copy(c.getAsJsonObject(), new String[]{"password"}));
            }
            return mine;
        });
        s.on("api/studycard/exchange", r -> {
            JsonObject u = r.me();
            JsonObject card = null;
            for (JsonElement c : s.all("cards")) if (str(c.getAsJsonObject(), "number").equals(r.s("card_number").trim())) card = c.getAsJsonObject();
            if (card == null || !str(card, "password").equals(r.s("password").trim())) throw new Fail(201, "卡号或密码错误");
            if (n(card, "used_by") != 0) throw new Fail(201, "该学习卡已被使用");
            if (n(card, "expire_at") > 0 && n(card, "expire_at") < s.now()) throw new Fail(201, "该学习卡已过期");
            boolean goods = false;
            for (JsonElement id : arr(card, "shop_ids")) goods |= s.find("books", id.getAsInt()) != null;
            if (goods && r.i("address_id", 0) <= 0) throw new Fail(210, "该学习卡含实物教材，请填写收货地址");
            if (goods) address(u, r.i("address_id", 0));
            card.addProperty("used_by", id(u));
            card.addProperty("used_at", s.now());
            arr(u, "cards").add(str(card, "number"));
            for (JsonElement id : arr(card, "shop_ids")) if (!arr(u, "bought").contains(id)) arr(u, "bought").add(id);
            if (n(card, "coin") > 0) s.balance(u, n(card, "coin"), "学习卡充值 " + str(card, "number"));
            r.msg = "兑换成功";
            return null;
        });
        s.on("api/app/address", r -> reversedDefaultFirst(arr(r.me(), "addresses")));
        s.on("api/app/address/add", r -> saveAddress(r, null));
        s.on("api/app/address/edit/id={id}", r -> saveAddress(r, address(r.me(), r.need("id"))));
        s.on("api/app/address/setDefault", r -> {
            JsonObject u = r.me();
            JsonObject a = address(u, r.need("id"));
            for (JsonElement e : arr(u, "addresses")) e.getAsJsonObject().addProperty("is_default", 0);
            a.addProperty("is_default", 1);
            r.msg = "已设为默认地址";
            return null;
        });
        s.on("api/app/address/delete", r -> {
            JsonObject u = r.me();
            arr(u, "addresses").remove(address(u, r.need("id")));
            r.msg = "删除成功";
            return null;
        });
    }

    static JsonArray reversedDefaultFirst(JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : reversed(a)) if (n(e.getAsJsonObject(), "is_default") == 1) out.add(e);
        for (JsonElement e : reversed(a)) if (n(e.getAsJsonObject(), "is_default") != 1) out.add(e);
        return out;
    }

    JsonObject address(JsonObject u, int id) {
        for (JsonElement e : arr(u, "addresses")) if (id(e) == id) return e.getAsJsonObject();
        throw new Fail(201, "地址不存在");
    }

    JsonObject saveAddress(Req r, JsonObject a) {
        JsonObject u = r.me();
        if (r.s("user_name").trim().isEmpty() || !r.s("mobile").matches("1\\d{10}") || r.s("consignee").trim().isEmpty())
            throw new Fail(201, "请填写完整的收货信息");
        if (a == null) {
            a = obj("id", s.newId(), "is_default", arr(u, "addresses").size() == 0 ? 1 : 0);
            arr(u, "addresses").add(a);
        }
        StringBuilder region = new StringBuilder();
        for (int lv = 1; lv <= 3; lv++) {
            JsonObject area = s.find("areas", r.i("region_lv" + lv, -1));
            a.addProperty("region_lv" + lv + "_id", r.s("region_lv" + lv));
            a.addProperty("region_lv" + lv, area == null ? "" : str(area, "area_name"));
            if (area != null) region.append(str(area, "area_name")).append(' ');
        }
        a.addProperty("user_name", r.s("user_name"));
        a.addProperty("mobile", r.s("mobile"));
        a.addProperty("consignee", r.s("consignee"));
        a.addProperty("address", region + r.s("consignee"));
        a.addProperty("address_json", "[" + obj("region_lv1", r.s("region_lv1"), "region_lv2", r.s("region_lv2"), "region_lv3", r.s("region_lv3")) + "]");
        r.msg = "保存成功";
        return a;
    }

    // ------------------------------------------------------------ orders, payment, balance

    private void orders() {
        s.on("api/order/shopinfo", r -> {
            JsonObject u = r.me();
            JsonObject o = shop(r.need("shop_id"));
            JsonObject info = item(o, u);
            int spell = r.i("spell_id", -1);
            JsonArray users = new JsonArray();
            if (spell > 0) {
                JsonObject g = s.find("spells", r.i("group_id", 0));
                for (JsonElement id : g == null ? new JsonArray() : arr(g, "users")) {
                    JsonObject m = member(id.getAsInt());
                    users.add(obj("avatar", str(m, "avatar"), "user_nickname", str(m, "user_nickname"), "is_open_user", users.size() == 0 ? 1 : 0));
                }
                users.add(obj("avatar", str(u, "avatar"), "user_nickname", str(u, "user_nickname"), "is_open_user", users.size() == 0 ? 1 : 0));
            }
            info.addProperty("is_spell", spell > 0 ? 1 : 0);
            info.addProperty("spell_discout", spell > 0 ? n(o, "price") - n(o, "spell_price") : 0);
            info.addProperty("vip_discout", n(o, "price") - n(o, "vip_price"));
            info.addProperty("user_num", n(o, "spell_num"));
            info.add("userList", users);
            return obj("info", info);
        });
        s.on("api/coin/downOrder", r -> obj("order_data", newOrder(r, r.need("shop_id"))));
        s.on("api/down_order", r -> {
            int id = r.i("shop_id", r.i("vip_id", r.i("id", -1)));
            s.get("vip", id);
            JsonArray one = new JsonArray();
            one.add(newOrder(r, id));
            return one;
        });
        s.on("api/coin/coinRecharge", r -> {
            JsonObject u = r.me();
            JsonObject gear = s.get("coin_rank", r.need("coin_rank_id"));
            JsonObject o = obj("id", s.newId(), "order_number", orderNumber(), "user_id", id(u), "shop_id", id(gear), "shop_type", 9,
                    "shop_name", "充值 " + n(gear, "balance_price"), "price", n(gear, "price"), "order_price", n(gear, "price"),
                    "pay_type", r.i("pay_type", 1), "pay_states", 1, "created_at", s.now(), "recharge", n(gear, "balance_price"));
            s.all("recharges").add(o);
            JsonObject pay = payRequest(o, r.i("pay_type", 1));
            return obj("order_number", str(o, "order_number"), "data", obj("response", r.i("pay_type", 1) == 2 ? pay.toString() : pay));
        });
        s.on("api/coin/payOrder", r -> {
            JsonObject u = r.me();
            JsonObject o = order(u, r.s("order_number"));
            if (n(o, "pay_states") != 1) throw new Fail(201, "订单状态已变更，无需支付");
            if (n(u, "balance") < n(o, "order_price")) throw new Fail(201, "余额不足，请先充值");
            s.balance(u, -n(o, "order_price"), "购买 " + str(o, "shop_name"));
            o.addProperty("pay_type", 3);
            paid(u, o);
            r.msg = "支付成功";
            return obj("order_number", str(o, "order_number"), "balance", n(u, "balance"));
        });
        s.on("api/order/wxpay", r -> {
            JsonObject o = order(r.me(), r.s("order_number"));
            return obj("response", payRequest(o, 1));
        });
        s.on("api/order/alipay", r -> {
            JsonObject o = order(r.me(), r.s("order_number"));
            return obj("response", payRequest(o, 2).toString());
        });
        s.on("api/order", r -> {
            JsonObject u = r.me();
            int st = r.i("pay_states", 0);
            JsonArray mine = new JsonArray();
            for (JsonElement e : reversed(s.all("orders"))) {
                JsonObject o = e.getAsJsonObject();
                if (n(o, "user_id") == id(u) && (st == 0 || n(o, "pay_states") == (st == 8 ? 2 : st)))
                    mine.add(orderView(o));
            }
            return obj("data", slice(mine, r), "total", mine.size());
        });
        s.on("api/order/orderdetails", r -> {
            JsonObject u = r.me();
            JsonObject o = null;
            for (JsonElement e : s.all("orders")) if (id(e) == r.need("order_id") && n(e.getAsJsonObject(), "user_id") == id(u)) o = e.getAsJsonObject();
            if (o == null) throw new Fail(201, "订单不存在");
            JsonObject info = orderView(o);
            JsonObject addr = o.get("address").isJsonObject() ? o.getAsJsonObject("address") : null;
            info.add("actulAddress", addr == null ? null : obj("name", str(addr, "user_name"), "mobile", str(addr, "mobile"),
                    "detailed_address", str(addr, "address")));
            JsonArray deliverys = new JsonArray();
            if (n(o, "ship_status") >= 2) deliverys.add(obj("order_action", "已发货", "created_at", n(o, "updated_at")));
            if (n(o, "ship_status") == 4) deliverys.add(obj("order_action", "已签收", "created_at", n(o, "received_at")));
            info.add("deliverys", deliverys);
            info.addProperty("img", str(o, "course_cover"));
            info.addProperty("logistics_name", n(o, "ship_status") >= 2 ? str(s.cfg(), "logistics") : "");
            info.addProperty("delivery_number", n(o, "ship_status") >= 2 ? "SF" + str(o, "order_number") : "");
            JsonObject g = s.find("spells", n(o, "group_id"));
            JsonObject group = g == null ? null : obj("status", n(g, "status"), "user_num", n(g, "need"), "end_time", n(g, "end_time"),
                    "group_id", id(g));
            if (group != null) {
                JsonArray members = new JsonArray();
                for (JsonElement id : arr(g, "users")) {
                    JsonObject m = member(id.getAsInt());
                    members.add(obj("avatar", str(m, "avatar"), "user_nickname", str(m, "user_nickname"), "is_open_user", members.size() == 0 ? 1 : 0));
                }
                group.add("userList", members);
            }
            return obj("info", info, "refund_info", n(o, "pay_states") >= 5 ? obj("refund_price", n(o, "order_price"), "remark", "") : null, "group", group);
        });
        s.on("api/order/cancelorder", r -> {
            JsonObject o = orderById(r.me(), r.need("order_id"));
            if (n(o, "pay_states") != 1) throw new Fail(201, "只能取消未支付的订单");
            o.addProperty("pay_states", 3);
            unuseCoupon(r.me(), n(o, "coupon_id"));
            r.msg = "订单已取消";
            return new JsonArray();
        });
        s.on("api/order/receive", r -> {
            JsonObject o = orderById(r.me(), r.need("order_id"));
            if (n(o, "pay_states") != 2) throw new Fail(201, "订单不能确认收货");
            o.addProperty("pay_states", 7);
            o.addProperty("ship_status", 4);
            o.addProperty("received_at", s.now());
            r.msg = "已确认收货";
            return null;
        });
        s.on("api/coin/balance", r -> {
            JsonObject u = r.me();
            return obj("balance", n(u, "balance"), "integral", n(u, "balance"));
        });
        s.on("api/app/balance", r -> s.cfg().get("balance"));
        s.on("api/coin/balanceDetail", r -> reversed(arr(r.me(), "detail")));
        s.on("api/coin/coinRank", r -> obj("coinInfo", s.cfg().get("coin"), "coinUnitType", 1, "list", s.all("coin_rank")));
    }

    String orderNumber() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.code(4); }

    JsonObject order(JsonObject u, String number) {
        for (JsonElement e : s.all("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (number.equals(str(o, "order_number")) && n(o, "user_id") == id(u)) return o;
        }
        for (JsonElement e : s.all("recharges"))
            if (number.equals(str(e.getAsJsonObject(), "order_number")) && n(e.getAsJsonObject(), "user_id") == id(u)) return e.getAsJsonObject();
        throw new Fail(201, "订单不存在");
    }

    JsonObject orderById(JsonObject u, int id) {
        for (JsonElement e : s.all("orders")) if (id(e) == id && n(e.getAsJsonObject(), "user_id") == id(u)) return e.getAsJsonObject();
        throw new Fail(201, "订单不存在");
    }

    JsonObject orderView(JsonObject o) {
        JsonObject g = s.find("spells", n(o, "group_id"));
        return copy(o, new String[]{"address"}, "order_id", id(o), "spell_info", g == null ? null : obj("status", n(g, "status")),
                "coupon_account", n(o, "coupon_discount"), "other_account", n(o, "other_discount"));
    }

    /** Places an order for a shop item at the caller's price (member price, group price, less the coupon). */
    JsonObject newOrder(Req r, int shopId) {
        JsonObject u = r.me();
        JsonObject o = shop(shopId);
        if (!"vip".equals(kind(shopId)) && has(u, "bought", new JsonPrimitive(shopId)) && shopType(o) != 3)
            throw new Fail(201, "您已购买过该商品");
        if (shopType(o) == 3 && n(o, "inventory") <= 0) throw new Fail(201, "库存不足");
        int spell = n(o, "spell_price") > 0 ? Math.max(0, r.i("spell_id", 0)) : 0, price = spell > 0 ? n(o, "spell_price") : price(o, u);
        int couponDiscount = 0, couponId = r.i("coupon_id", 0);
        if (couponId > 0) {
            JsonObject c = null;
            for (JsonElement e : arr(u, "coupons")) if (n(e.getAsJsonObject(), "coupon_user_id") == couponId) c = e.getAsJsonObject();
            if (c == null || n(c, "states") != 0 || !coupons(o).contains(s.find("coupons", n(c, "id")))) throw new Fail(201, "优惠券不可用");
            couponDiscount = Math.min(price, n(c, "account"));
            c.addProperty("states", 1);
        }
        int vipDiscount = spell == 0 ? n(o, "price") - price : 0; // the member discount given to this order
        JsonObject addr = null;
        if (r.i("address_id", 0) > 0) addr = address(u, r.i("address_id", 0));
        else if (shopType(o) == 3 || n(o, "need_address") == 1) throw new Fail(201, "请选择收货地址");
        JsonObject order = obj("id", s.newId(), "order_number", orderNumber(), "user_id", id(u), "shop_id", shopId,
                "course_basis_id", shopId, "shop_type", shopType(o), "shop_name", str(o, "title").isEmpty() ? str(o, "name") : str(o, "title"),
                "course_name", str(o, "title"), "course_cover", str(o, "course_cover").isEmpty() ? str(o, "img") : str(o, "course_cover"),
                "price", n(o, "price"), "vip_price", vipDiscount, "order_price", price - couponDiscount,
                "vip_discount", vipDiscount, "coupon_discount", couponDiscount,
                "other_discount", spell > 0 ? n(o, "price") - price : 0, "coupon_id", couponId, "pay_type", 0, "pay_states", 1, "ship_status", 0, "is_evaluate", 0,
                "tag_type", r.s("tag_type"), "is_logistics", addr == null ? 0 : 1, "address_id", addr == null ? 0 : id(addr),
                "address", addr, "spell_id", spell, "group_id", r.i("group_id", 0), "created_at", s.now(), "updated_at", s.now(),
                "deleted_at", 0, "is_zero_buy", 0, "prompt", "", "pay_number", "");
        s.all("orders").add(order);
        if (n(order, "order_price") == 0) {
            order.addProperty("is_zero_buy", 1);
            paid(u, order);
        }
        r.msg = "下单成功";
        return copy(order, new String[]{"address"});
    }

    /** A paid order: the item is the buyer's, a membership starts, a group buy gains the buyer; goods ship (a group's once it is full). */
    void paid(JsonObject u, JsonObject o) {
        int shopId = n(o, "shop_id");
        boolean post = n(o, "is_logistics") == 1;
        o.addProperty("pay_states", post ? 2 : 7);
        o.addProperty("ship_status", post ? 3 : 0);
        o.addProperty("updated_at", s.now());
        if ("vip".equals(kind(shopId))) {
            JsonObject v = shop(shopId);
            u.addProperty("vip_id", shopId);
            u.addProperty("vip_end", Math.max(s.now(), n(u, "vip_end")) + n(v, "days") * 86400);
        } else if (!arr(u, "bought").contains(new JsonPrimitive(shopId))) arr(u, "bought").add(shopId);
        s.message(u, 3, "订单支付成功", "您的订单 " + str(o, "order_number") + "（" + str(o, "shop_name") + "）已支付。");
        JsonObject shop = shop(shopId);
        shop.addProperty("sales_num", n(shop, "sales_num") + 1);
        if (shop.has("inventory")) shop.addProperty("inventory", n(shop, "inventory") - 1);
        if (n(o, "spell_id") > 0) {
            JsonObject g = s.find("spells", n(o, "group_id"));
            if (g == null || n(g, "status") != 2) {
                g = obj("id", s.newId(), "shop_id", shopId, "need", Math.max(2, n(shop, "spell_num")), "status", 2,
                        "end_time", s.now() + 86400, "users", new JsonArray());
                s.all("spells").add(g);
                o.addProperty("group_id", id(g));
            }
            arr(g, "users").add(id(u));
            if (arr(g, "users").size() >= n(g, "need")) g.addProperty("status", 1);
            for (JsonElement e : s.all("orders")) {
                JsonObject m = e.getAsJsonObject();
                if (n(m, "group_id") == id(g) && n(m, "is_logistics") == 1 && n(m, "pay_states") == 2)
                    m.addProperty("ship_status", n(g, "status") == 1 ? 3 : 1);
            }
        }
    }

    void unuseCoupon(JsonObject u, int couponUserId) {
        for (JsonElement e : arr(u, "coupons"))
            if (n(e.getAsJsonObject(), "coupon_user_id") == couponUserId) e.getAsJsonObject().addProperty("states", 0);
    }

    /** What the WeChat (1) or Alipay (2) SDK is handed to pay this order; their stand-ins answer unpaid. */
    JsonObject payRequest(JsonObject o, int payType) {
        if (n(o, "pay_states") != 1) throw new Fail(201, "订单状态已变更，无需支付");
        o.addProperty("pay_type", payType);
        String nonce = s.code(16);
        return payType == 2
                ? obj("out_trade_no", str(o, "order_number"), "total_amount", n(o, "order_price"), "subject", str(o, "shop_name"), "nonce", nonce)
                : obj("appid", str(s.cfg(), "wx_app_id"), "partnerid", str(s.cfg(), "wx_partner_id"), "prepayid", "prepay" + str(o, "order_number"),
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(s.now()), "sign", s.sign(null, nonce + str(o, "order_number")));
    }

    // ------------------------------------------------------------ news, notices, messages, promotion

    private void news() {
        s.on("api/app/news/classify", r -> page(s.all("news_classify"), r));
        s.on("api/app/news", r -> {
            int cid = r.i("classify_id", r.i("type", 0));
            return page(s.map(s.filter("news", o -> cid <= 0 || n(o, "classify_id") == cid), this::newsItem), r);
        });
        s.on("api/app/newsInfo/id={id}", r -> {
            JsonObject o = s.get("news", r.need("id"));
            o.addProperty("click_rate", n(o, "click_rate") + 1);
            return newsItem(o);
        });
        s.on("api/app/news/comment", r -> {
            if ("POST".equals(r.method)) return newsComment(r);
            int id = r.need("id");
            s.get("news", id);
            JsonObject u = r.userOrNull();
            return page(s.map(reversed(s.filter("news_comments", c -> n(c, "news_id") == id)), c -> copy(c, new String[]{"liked", "opposed"},
                    "support", arr(c, "liked").size(), "oppose", arr(c, "opposed").size(),
                    "like_status", u != null && has(c, "liked", new JsonPrimitive(id(u))) ? 1 : 2,
                    "oppose_status", u != null && has(c, "opposed", new JsonPrimitive(id(u))) ? 1 : 2)), r);
        });
        s.on("api/app/news/commentLike", r -> {
            JsonObject u = r.me();
            JsonObject c = s.get("news_comments", r.need("id"));
            JsonPrimitive me = new JsonPrimitive(id(u));
            int action = r.i("action", 1);
            String k = action <= 2 ? "liked" : "opposed";
            arr(c, k).remove(me);
            if (action % 2 == 1) arr(c, k).add(me);
            return obj("support", arr(c, "liked").size(), "oppose", arr(c, "opposed").size());
        });
        s.on("api/app/message/getMessage/getNewMessage", r -> {
            JsonObject u = r.userOrNull();
            JsonObject newest = new JsonObject();
            int unread = 0;
            String[] kinds = {"course", "system", "order"};
            for (JsonElement e : messages(u)) {
                JsonObject m = e.getAsJsonObject();
                String k = kinds[Math.max(1, Math.min(3, n(m, "message_type"))) - 1];
                if (!newest.has(k)) newest.add(k, m);
                if (n(m, "is_read") == 0) unread++;
            }
            return obj("is_new", unread > 0 ? 1 : 0, "count", unread, "message", newest);
        });
        s.on("api/app/message/getMessage", r -> {
            JsonObject u = r.me();
            int isread = r.i("isread", -1), type = r.i("type", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : messages(u)) {
                JsonObject m = e.getAsJsonObject();
                if ((isread < 0 || n(m, "is_read") == isread) && (type <= 0 || n(m, "message_type") == type)) list.add(m);
            }
            JsonObject out = page(list, r);
            for (JsonElement e : out.getAsJsonArray("list")) arr(u, "read").add(id(e));
            return out;
        });
        s.on("api/app/deneralize/isBecome", r -> {
            JsonObject u = r.me();
            if (n(u, "is_distributor") != 1) throw new Fail(210, "您还不是推广员");
            return obj("deneralize_id", id(u));
        });
        s.on("api/app/deneralize/become", r -> {
            JsonObject u = r.me();
            if (n(u, "is_distributor") == 1) throw new Fail(201, "您已是推广员");
            u.addProperty("is_distributor", 1);
            r.msg = "已成为推广员";
            return obj("id", id(u), "deneralize_id", id(u));
        });
        s.on("api/app/deneralizeAgreementPage", r -> {
            JsonObject u = r.me();
            return new JsonPrimitive(str(s.cfg(), "promotion_protocol").replace("{name}", str(u, "user_nickname")));
        });
        s.on("api/app/deneralize/list", r -> {
            r.me();
            int type = r.i("type", 0);
            return slice(s.map(s.filter("promotions", p -> type <= 0 || n(p, "type") == type), p -> {
                JsonObject o = s.find(kind(n(p, "course_basis_id")), n(p, "course_basis_id"));
                JsonObject it = item(o, null);
                return copy(p, NONE, "title", str(it, "title"), "cover_img", str(it, "course_cover"), "price", n(o, "price"),
                        "brokerage", n(o, "price") * n(p, "rate") / 100);
            }), r);
        });
    }

    JsonElement newsComment(Req r) {
        JsonObject u = r.me();
        int id = r.need("id");
        s.get("news", id);
        String text = r.s("content").trim();
        if (text.isEmpty()) throw new Fail(201, "请输入评论内容");
        JsonObject c = obj("id", s.newId(), "news_id", id, "user_id", id(u), "user_nickname", str(u, "user_nickname"),
                "avatar", str(u, "avatar"), "content", text, "created_at", s.now(), "liked", new JsonArray(), "opposed", new JsonArray());
        s.all("news_comments").add(c);
        r.msg = "评论成功";
        return null;
    }

    JsonObject newsItem(JsonObject o) {
        int id = id(o);
        return copy(o, NONE, "comment_count", s.filter("news_comments", c -> n(c, "news_id") == id).size(),
                "appDetailUrl", "@/h5/news/" + id);
    }

    /** The caller's messages, newest first: the seeded notices for everyone and those made by this server. */
    JsonArray messages(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : reversed(s.all("messages"))) {
            JsonObject m = e.getAsJsonObject();
            if (n(m, "user_id") != 0 && (u == null || n(m, "user_id") != id(u))) continue;
            out.add(copy(m, NONE, "is_read", u != null && has(u, "read", new JsonPrimitive(id(m))) ? 1 : 0,
                    "message_info", str(m, "content")));
        }
        return out;
    }

    // ------------------------------------------------------------ community

    private void community() {
        s.on("api/app/community/hotGroup", r -> obj("group_list", groups(r.userOrNull(), g -> n(g, "hot") == 1)));
        s.on("api/app/community/groupList", r -> obj("group_list", obj("list", groups(r.userOrNull(), g -> true))));
        s.on("api/app/community/myGroup", r -> {
            JsonObject u = r.me();
            return page(groups(u, g -> has(u, "groups", new JsonPrimitive(id(g)))), r);
        });
        s.on("api/app/community/joinGroup", r -> {
            JsonObject u = r.me();
            JsonPrimitive id = new JsonPrimitive(s.get("groups", r.need("id")).get("id").getAsInt());
            boolean join = r.i("is_join", 1) == 1;
            arr(u, "groups").remove(id);
            if (join) arr(u, "groups").add(id);
            r.msg = join ? "加入成功" : "已退出小组";
            return obj("is_group", join ? 1 : 0);
        });
        s.on("api/app/community/groupInfo", r -> {
            JsonObject u = r.userOrNull();
            JsonObject g = group(s.get("groups", r.need("id")), u);
            JsonArray members = new JsonArray();
            for (JsonElement e : s.all("users")) {
                JsonObject m = e.getAsJsonObject();
                if (has(m, "groups", new JsonPrimitive(id(g))))
                    members.add(obj("user_id", id(m), "avatar", str(m, "avatar"), "user_name", str(m, "user_nickname")));
            }
            return obj("group_info", g, "user_list", members);
        });
        s.on("api/app/community/topicList", r -> {
            int gid = r.i("group_id", r.i("gid", 0));
            if (r.p.containsKey("num") && !r.p.containsKey("limit")) r.p.put("limit", r.s("num"));
            return page(topics(r.userOrNull(), t -> gid <= 0 || n(t, "group_id") == gid), r);
        });
        s.on("api/app/community/topicInfo", r -> {
            JsonObject t = s.get("topics", r.need("id"));
            t.addProperty("read_count", n(t, "read_count") + 1);
            return obj("question_info", topic(t, r.userOrNull()));
        });
        s.on("api/app/community/topicComment", r -> {
            int id = r.need("id");
            s.get("topics", id);
            return page(reversed(s.filter("topic_comments", c -> n(c, "question_id") == id)), r);
        });
        s.on("api/app/community/star", r -> {
            JsonObject u = r.me();
            JsonPrimitive id = new JsonPrimitive(id(s.get("topics", r.need("id"))));
            boolean on = !arr(u, "stars").remove(id);
            if (on) arr(u, "stars").add(id);
            r.msg = on ? "收藏成功" : "已取消收藏";
            return obj("is_collect", on ? 1 : 0);
        });
        s.on("api/app/community/rate", r -> {
            JsonObject u = r.me();
            JsonObject t = s.get("topics", r.need("id"));
            JsonPrimitive me = new JsonPrimitive(id(u));
            arr(t, "likes").remove(me);
            if (r.i("is_add", 1) == 1) arr(t, "likes").add(me);
            return obj("like_count", arr(t, "likes").size(), "like_status", r.i("is_add", 1) == 1 ? 1 : 0);
        });
        s.on("api/app/community/comment", r -> {
            JsonObject u = r.me();
            JsonObject t = s.get("topics", r.i("topic_id", r.i("question_id", r.i("id", -1))));
            String text = r.s("content").trim();
            if (text.isEmpty()) throw new Fail(201, "请输入评论内容");
            JsonObject parent = r.i("reply_id", 0) > 0 ? s.get("topic_comments", r.i("reply_id", 0)) : null;
            s.all("topic_comments").add(obj("id", s.newId(), "question_id", id(t), "user_id", id(u), "user_nickname", str(u, "user_nickname"),
                    "user_name", str(u, "user_nickname"), "avatar", str(u, "avatar"), "content", text, "created_at", s.now(),
                    "parent", parent == null ? null : copy(parent, new String[]{"parent"})));
            if (!has(u, "joined", new JsonPrimitive(id(t)))) arr(u, "joined").add(id(t));
            r.msg = "评论成功";
            return null;
        });
        s.on("api/app/community/myCollect", r -> {
            JsonObject u = r.me();
            return page(topics(u, t -> has(u, "stars", new JsonPrimitive(id(t)))), r);
        });
        s.on("api/app/community/myJoin", r -> {
            JsonObject u = r.me();
            return page(topics(u, t -> has(u, "joined", new JsonPrimitive(id(t))) || n(t, "user_id") == id(u)), r);
        });
    }

    JsonArray groups(JsonObject u, java.util.function.Predicate<JsonObject> keep) {
        return s.map(s.filter("groups", keep), g -> group(g, u));
    }

    JsonObject group(JsonObject g, JsonObject u) {
        int id = id(g);
        int members = 0;
        for (JsonElement e : s.all("users")) if (has(e.getAsJsonObject(), "groups", new JsonPrimitive(id))) members++;
        return copy(g, NONE, "user_count", n(g, "base_user_count") + members,
                "question_count", s.filter("topics", t -> n(t, "group_id") == id).size(),
                "is_group", u != null && has(u, "groups", new JsonPrimitive(id)) ? 1 : 0);
    }

    JsonArray topics(JsonObject u, java.util.function.Predicate<JsonObject> keep) {
        return s.map(reversed(s.filter("topics", keep)), t -> topic(t, u));
    }

    JsonObject topic(JsonObject t, JsonObject u) {
        int id = id(t);
        JsonObject author = s.find("users", n(t, "user_id"));
        JsonObject g = s.find("groups", n(t, "group_id"));
        boolean anon = n(t, "is_anonymity") == 1;
        return copy(t, new String[]{"likes"}, "question_id", id, "group_name", g == null ? "" : str(g, "name"),
                "user_nickname", anon || author == null ? "匿名用户" : str(author, "user_nickname"),
                "avatar", anon || author == null ? "" : str(author, "avatar"),
                "comment_count", s.filter("topic_comments", c -> n(c, "question_id") == id).size(),
                "like_count", arr(t, "likes").size(), "like_status", u != null && has(t, "likes", new JsonPrimitive(id(u))) ? 1 : 0,
                "is_collect", u != null && has(u, "stars", new JsonPrimitive(id)) ? 1 : 0, "appDetailUrl", "@/h5/topics/" + id);
    }
}
