// Stand-in for the app's backend (for tests and the start): the in-memory store behind
// BackendServer. It loads stubs/server/data.json, keeps users, orders, holds, praises, collects,
// comments, messages and uploads in memory, sends verification codes as text messages (takeTexts),
// and answers each endpoint with the keys the app's JsonUtil parsers read (status "0" = success,
// every value a string).
package stubserver;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String MOBILE = "^1[34578]\\d{9}$";
    private static final long HOLD_MILLIS = 15 * 60 * 1000L;

    static final class Session {
        String id, slot;
        Map<String, Object> event;
        LocalDate date;
        int tickets;
        Map<String, Integer> seats; // "row_col" -> 1 free, 3 sold; null for ticket events
    }

    static final class EventOrder {
        String id, number, code, userId, seats = "", status, phone, price;
        Session session;
        int count;
        LocalDateTime created;
    }

    static final class RoomOrder {
        String id, number, code, userId, period, status, name, tel;
        Map<String, Object> room, team;
        LocalDate date;
        long created; // epoch seconds
    }

    static final class Hold {
        String bookId, period;
        Map<String, Object> room;
        LocalDate date;
        long created;
    }

    private final String base;
    private final LocalDate loadDay = LocalDate.now();
    private final Random random = new Random();
    private int seq = 100;
    private final double centerLat, centerLng;
    private final List<Map<String, Object>> users, teams, venues, events, news, banners, eventTags, venueTags, areas;
    private final Map<String, Map<String, Object>> rooms = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, Object>> roomVenue = new HashMap<String, Map<String, Object>>();
    private final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    private final Set<String> praises = new LinkedHashSet<String>(), collects = new LinkedHashSet<String>();
    private final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private final Map<String, Map<String, Object>> auths = new HashMap<String, Map<String, Object>>();
    private final List<EventOrder> eventOrders = new ArrayList<EventOrder>();
    private final List<RoomOrder> roomOrders = new ArrayList<RoomOrder>();
    private final Map<String, Hold> holds = new LinkedHashMap<String, Hold>();
    private final Map<String, String> registerCodes = new HashMap<String, String>(), resetCodes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final List<String> texts = new ArrayList<String>(); // text messages sent to phones, not yet delivered

    @SuppressWarnings("unchecked")
    Store(File dataFile, String base) throws IOException {
        this.base = base;
        Map<String, Object> root = (Map<String, Object>) withBase(new ObjectMapper().readValue(dataFile, Map.class));
        Map<String, Object> center = (Map<String, Object>) root.get("cityCenter");
        centerLat = Double.parseDouble(s(center, "lat"));
        centerLng = Double.parseDouble(s(center, "lng"));
        users = list(root, "users");
        teams = list(root, "teams");
        venues = list(root, "venues");
        events = list(root, "events");
        news = list(root, "news");
        banners = list(root, "banners");
        eventTags = list(root, "eventTags");
        venueTags = list(root, "venueTags");
        areas = list(root, "areas");
        for (Map<String, Object> v : venues) {
            for (Map<String, Object> r : list(v, "rooms")) {
                rooms.put(s(r, "roomId"), r);
                roomVenue.put(s(r, "roomId"), v);
            }
        }
        for (Map<String, Object> e : events) {
            List<Session> own = new ArrayList<Session>();
            List<String> slots = (List<String>) e.get("timeQuantum");
            int end = num(s(e, "endDay"), 0);
            for (int d = num(s(e, "startDay"), 0); d <= end && slots != null; d++) {
                for (int i = 0; i < slots.size(); i++) {
                    Session ss = new Session();
                    ss.event = e;
                    ss.date = loadDay.plusDays(d);
                    ss.slot = slots.get(i);
                    ss.id = s(e, "activityId") + "-" + ss.date.toString().replace("-", "") + "-" + i;
                    ss.tickets = num(s(e, "tickets"), 0);
                    int rowCount = num(s(e, "seatRows"), 0), colCount = num(s(e, "seatCols"), 0);
                    if (rowCount > 0) {
                        ss.seats = new LinkedHashMap<String, Integer>();
                        List<String> sold = e.containsKey("soldSeats") ? (List<String>) e.get("soldSeats") : Collections.<String>emptyList();
                        for (int r = 1; r <= rowCount; r++) {
                            for (int c = 1; c <= colCount; c++) {
                                ss.seats.put(r + "_" + c, sold.contains(r + "_" + c) ? 3 : 1);
                            }
                        }
                    }
                    sessions.put(ss.id, ss);
                    own.add(ss);
                }
            }
            e.put("_sessions", own);
        }
        for (Map<String, Object> m : list(root, "praises")) {
            praises.add(s(m, "kind") + "|" + s(m, "id") + "|" + s(m, "userId"));
        }
        for (Map<String, Object> m : list(root, "collects")) {
            collects.add(s(m, "kind") + "|" + s(m, "id") + "|" + s(m, "userId"));
        }
        comments.addAll(list(root, "comments"));
        Collections.sort(comments, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return s(a, "time").compareTo(s(b, "time")); // oldest first; lists show newest first
            }
        });
        for (Map<String, Object> m : comments) m.put("commentId", "c" + (++seq));
        for (Map<String, Object> m : list(root, "messages")) {
            m.put("userMessageId", "m" + (++seq));
            messages.add(m);
        }
        for (Map<String, Object> m : list(root, "eventOrders")) {
            Session ss = sessions.get(s(m, "activityId") + "-" + loadDay.plusDays(num(s(m, "day"), 0)).toString().replace("-", "")
                    + "-" + s(m, "slot"));
            int count = num(s(m, "count"), 1);
            ss.tickets -= count;
            addEventOrder(s(m, "userId"), ss, count, "", s(user(s(m, "userId")), "userMobileNo"), s(m, "status"),
                    ss.date.minusDays(2).atTime(10, 0));
        }
        for (Map<String, Object> m : list(root, "roomOrders")) {
            Map<String, Object> room = rooms.get(s(m, "roomId"));
            Map<String, Object> team = find(teams, "tuserId", s(m, "tuserId"));
            RoomOrder o = addRoomOrder(s(m, "userId"), room, loadDay.plusDays(num(s(m, "day"), 0)),
                    ((List<String>) room.get("periods")).get(num(s(m, "period"), 0)), team, s(team, "userName"), s(team, "userMobileNo"));
            o.status = s(m, "status");
            o.created = o.date.minusDays(3).atTime(9, 30).atZone(ZoneId.systemDefault()).toEpochSecond();
        }
    }

    /** One request; the path is what follows the /api prefix. Null: unknown path. */
    synchronized Map<String, Object> handle(String path, Map<String, String> p, String fileName, byte[] file) {
        switch (path) {
            case "/login/doLogin.do": return login(p);
            case "/login/userCode.do": return registerCode(p);
            case "/login/doRegister.do": return register(p);
            case "/appUser/editTerminalUserByMobile.do": return resetCode(p);
            case "/appUser/editTerminalUserByPwd.do": return resetPassword(p);
            case "/appUser/appValidatePwd.do": return changePassword(p);
            case "/appUser/editTerminalUser.do": return editUser(p);
            case "/appUser/uploadAppFiles.do": return upload(p, fileName, file);
            case "/appUser/appFeedInformation.do": return feedback(p);
            case "/appUser/addUserAuth.do": return addAuth(p);
            case "/appUserMessage/userAppMessage.do": return userMessages(p);
            case "/appUserCollect/userCollectAct.do": return collectedEvents(p);
            case "/appUserCollect/userAppCollectVen.do": return collectedVenues(p);
            case "/appUserActivity/userActivityOrders.do": return myEventOrders(p);
            case "/appUserVenue/userVenueOrders.do": return myRoomOrders(p);
            case "/appUserActivity/removeAppActivity.do": return cancelEventOrder(p);
            case "/appUserVenue/removeAppRoomOrder.do": return cancelRoomOrder(p);
            case "/appTag/appActivityTagByType.do": {
                Map<String, Object> m = ok(tags(eventTags, false));
                m.put("data1", tags(eventTags, false));
                m.put("data3", tags(areas, false));
                return m;
            }
            case "/appTag/appVenueTagByType.do": {
                Map<String, Object> m = ok(tags(venueTags, false));
                m.put("data3", tags(areas, false));
                return m;
            }
            case "/appVenue/venueIndex.do": return venueList(p);
            case "/appCommon/newsList.do": return newsList(p);
            case "/appCommon/newsDetail.do": return newsDetail(p);
            case "/appPraise/praiseNews.do": return toggle(praises, "n", g(p, "newsId"), p, true);
            case "/appPraise/delPraiseNews.do": return toggle(praises, "n", g(p, "newsId"), p, false);
            case "/appVenue/venueDetail.do": return venueDetail(p);
            case "/appVenue/activityRoom.do": return venueRooms(p);
            case "/appVenue/venueActivity.do": {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> e : events) {
                    if (!s(e, "venueId").equals(g(p, "venueId"))) continue;
                    Map<String, Object> row = eventListJson(e, p);
                    // This list's caller (VenueEventAdapter) shows the distance as it comes, in km.
                    row.put("distance", new DecimalFormat("#.##").format(Long.parseLong(s(row, "distance")) / 1000f));
                    out.add(row);
                }
                return ok(page(out, p));
            }
            case "/appPraise/praiseVenue.do": return toggle(praises, "v", g(p, "venueId"), p, true);
            case "/appPraise/delPraiseVenue.do": return toggle(praises, "v", g(p, "venueId"), p, false);
            case "/appUserCollect/appCollectVenue.do": return toggle(collects, "v", g(p, "venueId"), p, true);
            case "/appUserCollect/appDelCollectVenue.do": return toggle(collects, "v", g(p, "venueId"), p, false);
            case "/appRoom/roomAppDetail.do": return roomDetail(p);
            case "/appRoom/roomTeamUser.do": {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> t : teams) {
                    if (s(t, "managerId").equals(g(p, "userId"))) out.add(pick(t, "userMobileNo", "tuserId", "teamUserName", "userName"));
                }
                return ok(out);
            }
            case "/appRoom/roomBook.do": return roomBook(p);
            case "/appRoom/roomOrderConfirm.do": return roomConfirm(p);
            case "/appActivity/activityBanner.do": {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> b : banners) {
                    out.add(pick(b, "advertId", "advertTitle", "advertContent", "advertConnectUrlId", "adverType", "advertPosSort", "advertPicUrl"));
                }
                return ok(out);
            }
            case "/appActivity/activityTagList.do": return ok(tags(eventTags, true));
            case "/appActivity/recommendActivity.do": {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> e : events) {
                    if (Boolean.TRUE.equals(e.get("recommend"))) {
                        out.add(obj("activityId", s(e, "activityId"), "activityName", s(e, "activityName"),
                                "activityTagName", firstTag(e), "activityIconUrl", s(e, "activityIconUrl")));
                    }
                }
                return ok(out);
            }
            case "/appActivity/queryActivityListByCondition.do": return eventList(p);
            case "/appActivity/activityDetail.do": return eventDetail(p);
            case "/appActivity/appActivityBook.do": return seatMap(p);
            case "/appActivity/appActivityOrder.do": return placeEventOrder(p);
            case "/appActivity/activityAppComment.do": return commentList(p);
            case "/appActivity/addComment.do": return addComment(p);
            case "/appUserCollect/collectActivity.do": return toggle(collects, "a", g(p, "activityId"), p, true);
            case "/appUserCollect/delCollectActivity.do": return toggle(collects, "a", g(p, "activityId"), p, false);
            case "/appPraise/praiseActivity.do": return toggle(praises, "a", g(p, "activityId"), p, true);
            case "/appPraise/delPraiseActivity.do": return toggle(praises, "a", g(p, "activityId"), p, false);
            default: return null;
        }
    }

    // ---- account ----

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, Object> u = find(users, "userMobileNo", g(p, "userMobileNo"));
        if (u == null || !s(u, "userPwd").equalsIgnoreCase(g(p, "userPwd"))) return fail("手机号码或密码不正确");
        return ok(one(userJson(u)));
    }

    private Map<String, Object> registerCode(Map<String, String> p) {
        String phone = g(p, "userMobileNo");
        if (!phone.matches(MOBILE)) return fail("手机号码不正确");
        if (find(users, "userMobileNo", phone) != null) return fail("该手机号码已注册");
        String code = String.format("%06d", random.nextInt(1000000));
        registerCodes.put(phone, code);
        return text(phone, code);
    }

    private Map<String, Object> register(Map<String, String> p) {
        String phone = g(p, "userMobileNo"), pwd = g(p, "userPwd");
        if (!phone.matches(MOBILE)) return fail("手机号码不正确");
        if (find(users, "userMobileNo", phone) != null) return fail("该手机号码已注册");
        if (!g(p, "code").equals(registerCodes.get(phone))) return fail("验证码不正确");
        if (g(p, "userName").trim().isEmpty()) return fail("请输入昵称！");
        if (!pwd.matches("[0-9a-fA-F]{32}")) return fail("密码不合法");
        registerCodes.remove(phone);
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("userId", "u" + (++seq));
        u.put("userName", g(p, "userName").trim());
        u.put("userPwd", pwd.toLowerCase());
        u.put("userMobileNo", phone);
        u.put("userSex", "1");
        u.put("userArea", "");
        u.put("userType", "1");
        u.put("userStatus", "3");
        u.put("userHeadImgUrl", base + "/img/avatar_default.png");
        users.add(u);
        message(s(u, "userId"), "1", "欢迎注册，实名认证后可享受更多预约服务。");
        return ok("注册成功");
    }

    private Map<String, Object> resetCode(Map<String, String> p) {
        String phone = g(p, "userMobileNo");
        if (find(users, "userMobileNo", phone) == null) return fail("该手机号码未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        resetCodes.put(phone, code);
        return text(phone, code);
    }

    /** Sends the code to the phone by text message; the reply only says that it was sent. */
    private Map<String, Object> text(String phone, String code) {
        texts.add(phone + " 您的验证码是" + code);
        return ok("验证码已发送，");
    }

    /** The text messages sent since the last call, each "phone text". */
    synchronized List<String> takeTexts() {
        List<String> sent = new ArrayList<String>(texts);
        texts.clear();
        return sent;
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        String phone = g(p, "userMobileNo"), pwd = g(p, "newPassword");
        Map<String, Object> u = find(users, "userMobileNo", phone);
        if (u == null) return fail("该手机号码未注册");
        if (!g(p, "code").equals(resetCodes.get(phone))) return fail("验证码不正确");
        if (!pwd.matches("[0-9a-fA-F]{32}")) return fail("新密码不合法");
        resetCodes.remove(phone);
        u.put("userPwd", pwd.toLowerCase());
        return ok("密码重置成功");
    }

    private Map<String, Object> changePassword(Map<String, String> p) {
        Map<String, Object> u = user(g(p, "userId"));
        if (u == null) return fail("用户不存在");
        if (!s(u, "userPwd").equalsIgnoreCase(g(p, "password"))) return fail("原密码不正确");
        String pwd = g(p, "newPassword");
        if (!pwd.matches("[0-9a-fA-F]{32}")) return fail("新密码不合法");
        u.put("userPwd", pwd.toLowerCase());
        return ok("密码修改成功");
    }

    private Map<String, Object> editUser(Map<String, String> p) {
        Map<String, Object> u = user(g(p, "userId"));
        if (u == null) return fail("用户不存在");
        String sex = g(p, "userSex");
        if (!sex.isEmpty()) u.put("userSex", sex);
        if (!g(p, "userName").trim().isEmpty()) u.put("userName", g(p, "userName").trim());
        if (p.containsKey("userArea")) u.put("userArea", g(p, "userArea"));
        return ok("修改成功");
    }

    private Map<String, Object> upload(Map<String, String> p, String fileName, byte[] file) {
        if (file == null) return fail("");
        String ext = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        String name = "f" + (++seq) + "." + (ext.matches("[a-z0-9]{1,5}") && fileName.contains(".") ? ext : "jpg");
        uploads.put(name, file);
        String url = base + "/upload/" + name;
        Map<String, Object> u = user(g(p, "userId"));
        if (u != null && "2".equals(g(p, "uploadType"))) u.put("userHeadImgUrl", url);
        return ok(url);
    }

    /** Bytes of an uploaded file, also under its size-suffixed names (a_300_300.jpg). */
    synchronized byte[] uploaded(String name) {
        byte[] b = uploads.get(name);
        return b != null ? b : uploads.get(name.replaceFirst("_\\d+_\\d+(\\.[^.]*)$", "$1"));
    }

    private Map<String, Object> feedback(Map<String, String> p) {
        if (user(g(p, "userId")) == null) return fail("请先登录");
        if (g(p, "feedContent").trim().isEmpty()) return fail("反馈内容不能为空！");
        feedback.add(obj("feedId", "f" + (++seq), "userId", g(p, "userId"), "feedContent", g(p, "feedContent"),
                "feedImgUrl", imageList(g(p, "feedImgUrl")), "feedType", g(p, "feedType"), "time", LocalDateTime.now().format(MINUTE)));
        return ok("感谢您的反馈！");
    }

    private Map<String, Object> addAuth(Map<String, String> p) {
        Map<String, Object> u = user(g(p, "userid"));
        if (u == null) return fail("用户不存在");
        if (g(p, "realname").trim().isEmpty()) return fail("请输入真实姓名");
        if (!g(p, "idcard").matches("\\d{15}|\\d{17}[\\dXx]")) return fail("身份证号码不正确");
        if (g(p, "fullphoto").isEmpty() || g(p, "reversephoto").isEmpty()) return fail("请上传身份证正反面照片");
        auths.put(s(u, "userId"), obj("userStatus", "0", "realname", g(p, "realname").trim(), "idcard", g(p, "idcard"),
                "starttime", g(p, "starttime"), "endtime", g(p, "endtime"), "fullphoto", g(p, "fullphoto"), "reversephoto", g(p, "reversephoto")));
        u.put("userStatus", "0");
        message(s(u, "userId"), "1", "您的实名认证信息已提交，请等待审核。");
        return ok("提交实名认证信息成功");
    }

    private Map<String, Object> userMessages(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Map<String, Object> m = messages.get(i);
            if (s(m, "userId").equals(g(p, "userId"))) out.add(pick(m, "messageContent", "messageType", "userMessageId"));
        }
        return ok(page(out, p));
    }

    // ---- collections and praise ----

    private Map<String, Object> collectedEvents(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String id : marked(collects, "a", g(p, "userId"))) {
            Map<String, Object> e = find(events, "activityId", id);
            out.add(obj("activityId", id, "activityAddress", s(e, "activityAddress"), "activityName", s(e, "activityName"),
                    "activityImgUrl", s(e, "activityIconUrl"), "activityStartTime", day(e, "startDay"), "activityEndTime", day(e, "endDay")));
        }
        return ok(page(out, p));
    }

    private Map<String, Object> collectedVenues(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String id : marked(collects, "v", g(p, "userId"))) {
            out.add(pick(find(venues, "venueId", id), "venueAddress", "venueName", "venueId", "venueIconUrl"));
        }
        return ok(page(out, p));
    }

    /** Ids of the objects of a kind this user marked, newest first. */
    private List<String> marked(Set<String> set, String kind, String userId) {
        List<String> out = new ArrayList<String>();
        for (String k : set) {
            String[] f = k.split("\\|");
            if (f[0].equals(kind) && f[2].equals(userId)) out.add(0, f[1]);
        }
        return out;
    }

    private List<String> markers(Set<String> set, String kind, String id) {
        List<String> out = new ArrayList<String>();
        for (String k : set) {
            String[] f = k.split("\\|");
            if (f[0].equals(kind) && f[1].equals(id)) out.add(f[2]);
        }
        return out;
    }

    private String flag(Set<String> set, String kind, String id, String userId) {
        return set.contains(kind + "|" + id + "|" + userId) ? "1" : "0";
    }

    private Map<String, Object> toggle(Set<String> set, String kind, String id, Map<String, String> p, boolean on) {
        if (user(g(p, "userId")) == null) return fail("请先登录");
        if (target(kind, id) == null) return fail("内容不存在");
        boolean praise = set == praises;
        String key = kind + "|" + id + "|" + g(p, "userId");
        if (on && !set.add(key)) return fail(praise ? "您已经点过赞了" : "您已经收藏过了");
        if (!on && !set.remove(key)) return fail(praise ? "您还没有点赞" : "您还没有收藏");
        return ok(praise ? (on ? "点赞成功" : "取消点赞成功") : (on ? "收藏成功" : "取消收藏成功"));
    }

    private Map<String, Object> target(String kind, String id) {
        if (kind.equals("a") || kind.equals("2")) return find(events, "activityId", id);
        if (kind.equals("v") || kind.equals("1")) return find(venues, "venueId", id);
        if (kind.equals("n") || kind.equals("11")) return find(news, "newsId", id);
        return null;
    }

    private String avatars(String kind, String id) {
        StringBuilder sb = new StringBuilder();
        for (String uid : markers(praises, kind, id)) {
            String url = s(user(uid), "userHeadImgUrl");
            if (!url.isEmpty()) sb.append(sb.length() > 0 ? "," : "").append(url);
        }
        return sb.toString();
    }

    // ---- venues and rooms ----

    private Map<String, Object> venueList(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> v : venues) {
            List<?> types = (List<?>) v.get("types");
            if (!g(p, "venueType").isEmpty() && !types.contains(g(p, "venueType"))) continue;
            if (!g(p, "venueMood").isEmpty() && !s(v, "area").equals(g(p, "venueMood"))) continue;
            if (!s(v, "venueName").contains(g(p, "venueName").trim())) continue;
            StringBuilder names = new StringBuilder();
            for (Object t : types) names.append(names.length() > 0 ? "," : "").append(s(find(venueTags, "tagId", (String) t), "tagName"));
            out.add(obj("venueId", s(v, "venueId"), "venueName", s(v, "venueName"), "venueTagName", names, "venueAddress", s(v, "venueAddress"),
                    "distance", distance(v, "venueLat", "venueLon", p), "venueLat", s(v, "venueLat"), "venueLon", s(v, "venueLon"),
                    "venueIconUrl", s(v, "venueIconUrl"), "venueMobile", s(v, "venueMobile")));
        }
        return ok(page(out, p));
    }

    private Map<String, Object> venueDetail(Map<String, String> p) {
        Map<String, Object> v = find(venues, "venueId", g(p, "venueId"));
        if (v == null) return env("1", new ArrayList<Object>());
        v.put("browseCount", num(s(v, "browseCount"), 0) + 1);
        String id = s(v, "venueId"), uid = g(p, "userId");
        Map<String, Object> out = pick(v, "venueId", "venueName", "venueAddress", "venueHasAntique", "venueLat", "venueLon",
                "venueMemo", "venueMobile", "venueIconUrl");
        out.put("venueHasRoom", list(v, "rooms").isEmpty() ? "1" : "2");
        out.put("shareUrl", base + "/page/venue_" + id + ".html");
        out.put("userHeadImgUrl", avatars("v", id));
        out.put("venuePraiseCount", String.valueOf(markers(praises, "v", id).size()));
        out.put("venueIsCollect", flag(collects, "v", id, uid));
        out.put("venueIsPraise", flag(praises, "v", id, uid));
        out.put("venueBrowseCount", s(v, "browseCount"));
        return ok(one(out));
    }

    private Map<String, Object> venueRooms(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Map<String, Object> v = find(venues, "venueId", g(p, "venueId"));
        if (v != null) {
            for (Map<String, Object> r : list(v, "rooms")) out.add(pick(r, "roomId", "roomName", "roomArea", "roomIsReserve", "roomPicUrl"));
        }
        return ok(page(out, p));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> roomDetail(Map<String, String> p) {
        Map<String, Object> r = rooms.get(g(p, "roomId"));
        if (r == null) {
            Map<String, Object> m = env("1", new ArrayList<Object>());
            m.put("data1", new ArrayList<Object>());
            return m;
        }
        Map<String, Object> v = roomVenue.get(s(r, "roomId"));
        Map<String, Object> info = pick(r, "roomId", "roomName", "roomCapacity", "roomArea", "roomTagName", "roomConsultTel",
                "roomFee", "facility", "roomRemark", "roomPicUrl");
        info.put("venueName", s(v, "venueName"));
        info.put("venueAddress", s(v, "venueAddress"));
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        List<String> periods = (List<String>) r.get("periods");
        for (int d = 1; d <= 7; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            StringBuilder status = new StringBuilder();
            for (String period : periods) status.append(status.length() > 0 ? "," : "").append(roomTaken(r, date, period) ? "0" : "1");
            days.add(obj("curDate", date.format(DAY), "openPeriod", join(periods), "status", status, "bookId", ""));
        }
        Map<String, Object> m = ok(days);
        m.put("data1", one(info));
        return m;
    }

    private boolean roomTaken(Map<String, Object> room, LocalDate date, String period) {
        long now = System.currentTimeMillis();
        for (Hold h : new ArrayList<Hold>(holds.values())) {
            if (now - h.created > HOLD_MILLIS) holds.remove(h.bookId);
            else if (h.room == room && h.date.equals(date) && h.period.equals(period)) return true;
        }
        for (RoomOrder o : roomOrders) {
            if (o.room == room && o.date.equals(date) && o.period.equals(period) && !o.status.equals("2")) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> roomBook(Map<String, String> p) {
        Map<String, Object> r = rooms.get(g(p, "roomId"));
        if (r == null) return fail("活动室不存在");
        LocalDate date;
        try {
            date = LocalDate.parse(g(p, "orderRoomDate"), DAY);
        } catch (RuntimeException e) {
            return fail("预订日期不正确");
        }
        if (!date.isAfter(LocalDate.now()) || date.isAfter(LocalDate.now().plusDays(7))) return fail("该日期不可预订");
        String period = g(p, "openPeriod");
        if (!((List<String>) r.get("periods")).contains(period)) return fail("该时段不开放");
        if (roomTaken(r, date, period)) return fail("该时段已被预订，请选择其他时段");
        Hold h = new Hold();
        h.bookId = "b" + (++seq);
        h.room = r;
        h.date = date;
        h.period = period;
        h.created = System.currentTimeMillis();
        holds.put(h.bookId, h);
        return ok(one(obj("bookId", h.bookId)));
    }

    private Map<String, Object> roomConfirm(Map<String, String> p) {
        Map<String, Object> u = user(g(p, "userId"));
        if (u == null) return fail("请先登录");
        if (!"2".equals(s(u, "userType"))) return fail("您不是管理员，不能预订活动室！");
        Hold h = holds.get(g(p, "bookId"));
        if (h == null || System.currentTimeMillis() - h.created > HOLD_MILLIS) return fail("预订已失效，请重新选择时段");
        Map<String, Object> team = find(teams, "tuserId", g(p, "teamUserId"));
        if (team == null || !s(team, "managerId").equals(s(u, "userId"))) return fail("请联系管理员创建团队!");
        if (!g(p, "orderTel").matches(MOBILE)) return fail("电话号码不正确");
        holds.remove(h.bookId);
        RoomOrder o = addRoomOrder(s(u, "userId"), h.room, h.date, h.period, team, g(p, "orderName"), g(p, "orderTel"));
        message(o.userId, "2", "您已成功预订" + s(roomVenue.get(s(h.room, "roomId")), "venueName") + s(h.room, "roomName")
                + "（" + h.date.format(DAY) + " " + h.period + "），验证码" + o.code + "。");
        return ok("预订成功");
    }

    private RoomOrder addRoomOrder(String userId, Map<String, Object> room, LocalDate date, String period,
                                   Map<String, Object> team, String name, String tel) {
        RoomOrder o = new RoomOrder();
        o.id = "ro" + (++seq);
        o.number = "R" + date.format(DateTimeFormatter.BASIC_ISO_DATE) + seq;
        o.code = String.format("%06d", random.nextInt(1000000));
        o.userId = userId;
        o.room = room;
        o.date = date;
        o.period = period;
        o.team = team;
        o.name = name;
        o.tel = tel;
        o.status = "1";
        o.created = System.currentTimeMillis() / 1000;
        roomOrders.add(o);
        return o;
    }

    private Map<String, Object> myRoomOrders(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = roomOrders.size() - 1; i >= 0; i--) {
            RoomOrder o = roomOrders.get(i);
            String status = o.status.equals("1") && o.date.isBefore(LocalDate.now()) ? "5" : o.status;
            if (!o.userId.equals(g(p, "userId")) || (!g(p, "orderPayStatus").isEmpty() && !status.equals(g(p, "orderPayStatus")))) continue;
            Map<String, Object> v = roomVenue.get(s(o.room, "roomId"));
            out.add(obj("curDate", o.date.format(DAY), "roomFee", s(o.room, "roomFee"), "venueAddress", s(v, "venueAddress"),
                    "roomOrderCreateTime", o.created, "roomName", s(o.room, "roomName"), "tuserTeamName", s(o.team, "teamUserName"),
                    "roomOrderId", o.id, "roomRicUrl", s(o.room, "roomPicUrl"), "validCode", o.code, "roomId", s(o.room, "roomId"),
                    "commentCount", count(comments, "1", s(v, "venueId")), "venueName", s(v, "venueName"), "roomOrderNo", o.number,
                    "openPeriod", o.period, "roomsCount", "1", "roomQrcodeUrl", base + "/img/qr_" + o.id + ".png",
                    "roomTime", o.date.format(DAY) + " " + o.period, "orderStatus", status));
        }
        return ok(page(out, p));
    }

    private Map<String, Object> cancelRoomOrder(Map<String, String> p) {
        for (RoomOrder o : roomOrders) {
            if (!o.id.equals(g(p, "roomOrderId")) || !o.userId.equals(g(p, "userId"))) continue;
            if (!o.status.equals("1") || o.date.isBefore(LocalDate.now())) return fail("该订单不能取消");
            o.status = "2";
            message(o.userId, "2", "您的活动室订单" + o.number + "已取消。");
            return ok("订单已取消");
        }
        return fail("订单不存在");
    }

    // ---- events ----

    private Map<String, Object> eventList(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> e : events) {
            if (!g(p, "activityType").isEmpty() && !((List<?>) e.get("tags")).contains(g(p, "activityType"))) continue;
            if (!g(p, "activityLocation").isEmpty() && !s(e, "area").equals(g(p, "activityLocation"))) continue;
            if (!s(e, "activityName").contains(g(p, "activityName").trim())) continue;
            out.add(eventListJson(e, p));
        }
        return ok(page(out, p));
    }

    private Map<String, Object> eventListJson(Map<String, Object> e, Map<String, String> p) {
        String id = s(e, "activityId");
        return obj("activityId", id, "distance", distance(e, "activityLat", "activityLon", p),
                "activityStartTime", day(e, "startDay"), "activityEndTime", day(e, "endDay"),
                "activityLon", s(e, "activityLon"), "activityLat", s(e, "activityLat"), "activityAbleCount", ableCount(e),
                "activityAddress", s(e, "activityAddress"), "activityName", s(e, "activityName"),
                "activityIsReservation", s(e, "activityIsReservation"), "activityPrice", s(e, "activityPrice"),
                "activityLocation", s(find(areas, "tagId", s(e, "area")), "tagName"),
                "activityYearPraiseCount", markers(praises, "a", id).size(), "activityCollectCount", markers(collects, "a", id).size(),
                "activityYearBrowseCount", s(e, "browseCount"), "activityCommentCount", count(comments, "2", id),
                "activityTypeName", firstTag(e), "activityTagName", tagNames(e), "activityIconUrl", s(e, "activityIconUrl"));
    }

    private Map<String, Object> eventDetail(Map<String, String> p) {
        Map<String, Object> e = find(events, "activityId", g(p, "activityId"));
        if (e == null) return env("1", new ArrayList<Object>());
        e.put("browseCount", num(s(e, "browseCount"), 0) + 1);
        String id = s(e, "activityId"), uid = g(p, "userId");
        StringBuilder times = new StringBuilder(), ids = new StringBuilder(), status = new StringBuilder();
        List<Session> own = sessions(e);
        for (Session ss : own) {
            String sep = times.length() > 0 ? "," : "";
            times.append(sep).append(ss.date.format(DAY)).append(' ').append(ss.slot);
            ids.append(sep).append(ss.id);
            status.append(sep).append(open(ss) ? "1" : "0");
        }
        @SuppressWarnings("unchecked")
        List<String> slots = (List<String>) e.get("timeQuantum");
        Map<String, Object> out = pick(e, "activityId", "activityName", "activityAddress", "activityTel", "activityMemo",
                "activityLat", "activityLon", "activitySalesOnline", "activityIsReservation", "activityJoinMethod", "activityTime",
                "activityNotice", "activityPublicUser", "activityIconUrl");
        out.put("activityStartTime", day(e, "startDay"));
        out.put("activityEndTime", day(e, "endDay"));
        out.put("activityAbleCount", ableCount(e));
        out.put("shareUrl", base + "/page/event_" + id + ".html");
        out.put("activityIsCollect", flag(collects, "a", id, uid));
        out.put("activityBrowseCount", s(e, "browseCount"));
        out.put("userHeadImgUrl", avatars("a", id));
        out.put("activityPraiseCount", String.valueOf(markers(praises, "a", id).size()));
        out.put("timeQuantum", slots == null ? "" : join(slots));
        out.put("activityEventimes", times.toString());
        out.put("activityEventIds", ids.toString());
        out.put("status", status.toString());
        out.put("eventCounts", String.valueOf(own.size()));
        out.put("activityTagName", firstTag(e));
        out.put("activityIsPraise", flag(praises, "a", id, uid));
        return ok(one(out));
    }

    @SuppressWarnings("unchecked")
    private static List<Session> sessions(Map<String, Object> e) {
        return (List<Session>) e.get("_sessions");
    }

    private static int left(Session ss) {
        if (ss.seats == null) return ss.tickets;
        int n = 0;
        for (int st : ss.seats.values()) if (st == 1) n++;
        return n;
    }

    private static boolean open(Session ss) {
        return !ss.date.isBefore(LocalDate.now()) && left(ss) > 0;
    }

    private static String ableCount(Map<String, Object> e) {
        int n = 0;
        for (Session ss : sessions(e)) if (!ss.date.isBefore(LocalDate.now())) n += left(ss);
        return String.valueOf(n);
    }

    private Map<String, Object> seatMap(Map<String, String> p) {
        Session ss = session(g(p, "activityId"), g(p, "activityEventimes"));
        if (ss == null) return fail("场次不存在");
        if (ss.seats == null) return fail("该活动无需选座");
        List<Map<String, Object>> seats = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Integer> en : ss.seats.entrySet()) {
            String[] rc = en.getKey().split("_");
            seats.add(obj("seatRow", rc[0], "seatColumn", rc[1], "seatStatus", en.getValue()));
        }
        Map<String, Object> first = new LinkedHashMap<String, Object>();
        first.put("seatList", seats);
        return ok(one(first));
    }

    private Session session(String activityId, String time) {
        Map<String, Object> e = find(events, "activityId", activityId);
        if (e != null) {
            for (Session ss : sessions(e)) if ((ss.date.format(DAY) + " " + ss.slot).equals(time)) return ss;
        }
        return null;
    }

    private Map<String, Object> placeEventOrder(Map<String, String> p) {
        Map<String, Object> u = user(g(p, "userId"));
        if (u == null) return fail("请先登录");
        Map<String, Object> e = find(events, "activityId", g(p, "activityId"));
        if (e == null) return fail("活动不存在");
        if (!"2".equals(s(e, "activityIsReservation"))) return fail("该活动不支持预订");
        Session ss = sessions.get(g(p, "activityEventIds"));
        if (ss == null || ss.event != e) return fail("场次不存在");
        if (!g(p, "activityEventimes").isEmpty() && !g(p, "activityEventimes").equals(ss.date.format(DAY) + " " + ss.slot)) return fail("场次时间不符");
        if (ss.date.isBefore(LocalDate.now())) return fail("该场次已结束");
        if (!g(p, "orderMobileNum").matches(MOBILE)) return fail("电话号码没有填写或不正确！");
        int count;
        List<String> seats = new ArrayList<String>();
        if (ss.seats != null) {
            for (String k : g(p, "seatId").split(",")) if (!k.trim().isEmpty() && !seats.contains(k.trim())) seats.add(k.trim());
            if (seats.isEmpty()) return fail("请选择座位！");
            if (seats.size() > 5) return fail("每次最多预订5个座位");
            for (String k : seats) {
                Integer st = ss.seats.get(k);
                if (st == null) return fail("座位不存在：" + k);
                if (st != 1) return fail("座位已被预订：" + k);
            }
            for (String k : seats) ss.seats.put(k, 3);
            count = seats.size();
        } else {
            count = num(g(p, "bookCount"), 0);
            if (count < 1 || count > 5) return fail("每次可预订1到5张票");
            if (count > ss.tickets) return fail("余票不足，剩余" + ss.tickets + "张");
            ss.tickets -= count;
        }
        EventOrder o = addEventOrder(s(u, "userId"), ss, count, join(seats), g(p, "orderMobileNum"), "1", LocalDateTime.now());
        message(o.userId, "2", "您已成功预订" + s(e, "activityName") + "（" + ss.date.format(DAY) + " " + ss.slot + "），验证码" + o.code + "。");
        return ok("预订成功，订单号：" + o.number);
    }

    private EventOrder addEventOrder(String userId, Session ss, int count, String seats, String phone, String status, LocalDateTime created) {
        EventOrder o = new EventOrder();
        o.id = "o" + (++seq);
        o.number = "E" + ss.date.format(DateTimeFormatter.BASIC_ISO_DATE) + seq;
        o.code = String.format("%06d", random.nextInt(1000000));
        o.userId = userId;
        o.session = ss;
        o.count = count;
        o.seats = seats;
        o.phone = phone;
        o.status = status;
        o.created = created;
        BigDecimal price;
        try {
            price = new BigDecimal(s(ss.event, "activityPrice"));
        } catch (NumberFormatException ex) {
            price = BigDecimal.ZERO;
        }
        o.price = price.multiply(BigDecimal.valueOf(count)).stripTrailingZeros().toPlainString();
        eventOrders.add(o);
        return o;
    }

    private Map<String, Object> myEventOrders(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = eventOrders.size() - 1; i >= 0; i--) {
            EventOrder o = eventOrders.get(i);
            String status = o.status.equals("1") && o.session.date.isBefore(LocalDate.now()) ? "5" : o.status;
            if (!o.userId.equals(g(p, "userId")) || (!g(p, "orderPayStatus").isEmpty() && !status.equals(g(p, "orderPayStatus")))) continue;
            Map<String, Object> e = o.session.event;
            out.add(obj("activityQrcodeUrl", base + "/img/qr_" + o.id + ".png", "activityId", s(e, "activityId"),
                    "activityEventDateTime", o.session.date.format(DAY) + " " + o.session.slot, "orderNumber", o.number,
                    "orderValidateCode", o.code, "activityAddress", s(e, "activityAddress"), "activityName", s(e, "activityName"),
                    "activityIconUrl", s(e, "activityIconUrl"), "activityOrderId", o.id, "orderPrice", o.price, "orderVotes", o.count,
                    "orderTime", o.created.format(MINUTE), "activityCommentNum", count(comments, "2", s(e, "activityId")),
                    "activitySalesOnline", s(e, "activitySalesOnline"), "activityIsReservation", s(e, "activityIsReservation"),
                    "orderSummary", "", "orderPayStatus", status, "orderLine", o.seats, "activitySeats", o.seats));
        }
        return ok(page(out, p));
    }

    private Map<String, Object> cancelEventOrder(Map<String, String> p) {
        for (EventOrder o : eventOrders) {
            if (!o.id.equals(g(p, "activityOrderId")) || !o.userId.equals(g(p, "userId"))) continue;
            if (!o.status.equals("1") || o.session.date.isBefore(LocalDate.now())) return fail("该订单不能取消");
            o.status = "2";
            if (o.session.seats != null) {
                for (String k : o.seats.split(",")) if (o.session.seats.containsKey(k)) o.session.seats.put(k, 1);
            } else {
                o.session.tickets += o.count;
            }
            message(o.userId, "2", "您的活动订单" + o.number + "已取消。");
            return ok("订单已取消");
        }
        return fail("订单不存在");
    }

    // ---- comments and news ----

    private Map<String, Object> commentList(Map<String, String> p) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : comments) {
            if (!g(p, "type").isEmpty() && !s(c, "type").equals(g(p, "type"))) continue;
            if (!g(p, "moldId").isEmpty() ? !s(c, "moldId").equals(g(p, "moldId"))
                    : !g(p, "userId").isEmpty() && !s(c, "userId").equals(g(p, "userId"))) continue;
            all.add(c);
        }
        Collections.reverse(all);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : page(all, p)) {
            Map<String, Object> u = user(s(c, "userId")), t = target(s(c, "type"), s(c, "moldId"));
            String kind = s(c, "type");
            out.add(obj("commentId", s(c, "commentId"), "commentTime", s(c, "time"), "commentUserNickName", s(u, "userName"),
                    "commentRemark", s(c, "remark"), "userHeadImgUrl", s(u, "userHeadImgUrl"), "commentNums", "",
                    "commentUserSex", s(u, "userSex"), "commentStar", "",
                    "name", s(t, kind.equals("1") ? "venueName" : kind.equals("2") ? "activityName" : "newsTitle"),
                    "address", s(t, kind.equals("1") ? "venueAddress" : kind.equals("2") ? "activityAddress" : "newsSource"),
                    "commentImgUrl", s(c, "imgUrl")));
        }
        Map<String, Object> m = ok(out);
        m.put("pageTotal", String.valueOf(all.size()));
        return m;
    }

    private Map<String, Object> addComment(Map<String, String> p) {
        if (user(g(p, "commentUserId")) == null) return fail("请先登录");
        if (g(p, "commentRemark").trim().isEmpty()) return fail("评论内容不能为空！");
        if (target(g(p, "commentType"), g(p, "commentRkId")) == null) return fail("评论对象不存在");
        comments.add(obj("commentId", "c" + (++seq), "type", g(p, "commentType"), "moldId", g(p, "commentRkId"),
                "userId", g(p, "commentUserId"), "time", LocalDateTime.now().format(MINUTE), "remark", g(p, "commentRemark"),
                "imgUrl", imageList(g(p, "commentImgUrl"))));
        return ok("评论成功");
    }

    private Map<String, Object> newsList(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> n : news) {
            if (!g(p, "dictCode").isEmpty() && !s(n, "dictCode").equals(g(p, "dictCode"))) continue;
            if (!g(p, "dataType").isEmpty() && !s(n, "dataType").equals(g(p, "dataType"))) continue;
            if ("1".equals(g(p, "newsIsRecommend")) && !"1".equals(s(n, "recommend"))) continue;
            Map<String, Object> item = pick(n, "newsId", "newsIconUrl", "publishDate", "newsTitle", "newsContent");
            item.put("videoUrl", n.containsKey("videoUrl") ? s(n, "videoUrl") : base + "/page/news_" + s(n, "newsId") + ".html");
            out.add(item);
        }
        return ok(page(out, p));
    }

    private Map<String, Object> newsDetail(Map<String, String> p) {
        Map<String, Object> n = find(news, "newsId", g(p, "newsId"));
        if (n == null) return env("1", new ArrayList<Object>());
        n.put("browseCount", num(s(n, "browseCount"), 0) + 1);
        Map<String, Object> out = pick(n, "newsId", "newsTitle", "newsContent", "newsSource", "newsTagName");
        out.put("newsCreateDate", s(n, "publishDate"));
        out.put("newsBrowseCount", s(n, "browseCount"));
        out.put("shareUrl", base + "/page/news_" + s(n, "newsId") + ".html");
        out.put("newsCollectCount", "0");
        out.put("commonIsPraise", flag(praises, "n", s(n, "newsId"), g(p, "userId")));
        return ok(one(out));
    }

    /** A small HTML page for share links, reading items and web banners; null if unknown. */
    synchronized String html(String name) {
        String id = name.replaceAll("^[a-z]+_|\\.html$", "");
        Map<String, Object> m = find(events, "activityId", id);
        String title = s(m, "activityName"), body = s(m, "activityMemo");
        if (m == null && (m = find(venues, "venueId", id)) != null) { title = s(m, "venueName"); body = s(m, "venueMemo"); }
        if (m == null && (m = find(news, "newsId", id)) != null) { title = s(m, "newsTitle"); body = s(m, "newsContent"); }
        if (m == null && (m = find(banners, "advertId", id)) != null) { title = s(m, "advertTitle"); body = "<p>" + s(m, "advertContent") + "</p>"; }
        return m == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    // ---- helpers ----

    private Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"userId", "userName", "userPwd", "userNickName", "userEmail", "userSex", "userAge", "userAddress",
                "userHeadImgUrl", "userBirth", "userIsLogin", "userIsDisable", "userTelephone", "userMobileNo", "userQq", "userRemark",
                "registerCode", "registerCount", "userProvince", "userCity", "userArea", "userType", "userCardNo", "commentStatus",
                "loginType", "userStatus"}) {
            out.put(k, s(u, k));
        }
        return out;
    }

    private Map<String, Object> user(String id) {
        return find(users, "userId", id);
    }

    private void message(String userId, String type, String content) {
        messages.add(obj("userMessageId", "m" + (++seq), "userId", userId, "messageType", type, "messageContent", content));
    }

    private List<Map<String, Object>> tags(List<Map<String, Object>> src, boolean withImage) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : src) out.add(withImage ? pick(t, "tagId", "tagName", "tagImageUrl") : pick(t, "tagId", "tagName"));
        return out;
    }

    private String firstTag(Map<String, Object> e) {
        List<?> tags = (List<?>) e.get("tags");
        return tags.isEmpty() ? "" : s(find(eventTags, "tagId", (String) tags.get(0)), "tagName");
    }

    private String tagNames(Map<String, Object> e) {
        StringBuilder sb = new StringBuilder();
        for (Object t : (List<?>) e.get("tags")) sb.append(sb.length() > 0 ? "," : "").append(s(find(eventTags, "tagId", (String) t), "tagName"));
        return sb.toString();
    }

    private String day(Map<String, Object> e, String key) {
        return loadDay.plusDays(num(s(e, key), 0)).format(DAY);
    }

    private String distance(Map<String, Object> item, String latKey, String lonKey, Map<String, String> p) {
        double lat0 = centerLat, lon0 = centerLng;
        try {
            lat0 = Double.parseDouble(g(p, "Lat"));
            lon0 = Double.parseDouble(g(p, "Lon"));
        } catch (NumberFormatException e) {
            lat0 = centerLat;
            lon0 = centerLng; // the app sends no location: measure from the city centre
        }
        double lat = Double.parseDouble(s(item, latKey)), lon = Double.parseDouble(s(item, lonKey));
        double dLat = Math.toRadians(lat - lat0), dLon = Math.toRadians(lon - lon0);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat0)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(a))));
    }

    private static int count(List<Map<String, Object>> comments, String type, String id) {
        int n = 0;
        for (Map<String, Object> c : comments) if (s(c, "type").equals(type) && s(c, "moldId").equals(id)) n++;
        return n;
    }

    /** Keeps the ;-joined image URLs that the app can resize (non-empty, with a dot). */
    private static String imageList(String joined) {
        StringBuilder sb = new StringBuilder();
        for (String url : joined.split(";")) if (url.trim().contains(".")) sb.append(sb.length() > 0 ? ";" : "").append(url.trim());
        return sb.toString();
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = Math.max(0, num(g(p, "pageIndex"), 0)), size = num(g(p, "pageNum"), Integer.MAX_VALUE);
        if (from >= all.size() || size <= 0) return new ArrayList<T>();
        return new ArrayList<T>(all.subList(from, (int) Math.min(all.size(), (long) from + size)));
    }

    private static Map<String, Object> ok(Object data) {
        return env("0", data);
    }

    private static Map<String, Object> fail(String message) {
        return env("1", message);
    }

    private static Map<String, Object> env(String status, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status);
        m.put("data", data);
        return m;
    }

    private static List<Map<String, Object>> one(Map<String, Object> item) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        l.add(item);
        return l;
    }

    /** An object of string values from key, value pairs. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        return m;
    }

    private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : keys) m.put(k, s(src, k));
        return m;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) if (s(m, key).equals(value)) return m;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) v;
    }

    private static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String s : items) sb.append(sb.length() > 0 ? "," : "").append(s);
        return sb.toString();
    }

    static String s(Map<String, ?> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static String g(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    private Object withBase(Object v) {
        if (v instanceof String) return ((String) v).replace("{base}", base);
        if (v instanceof List) {
            List<Object> l = (List<Object>) v;
            for (int i = 0; i < l.size(); i++) l.set(i, withBase(l.get(i)));
        } else if (v instanceof Map) {
            for (Map.Entry<String, Object> en : ((Map<String, Object>) v).entrySet()) en.setValue(withBase(en.getValue()));
        }
        return v;
    }
}
