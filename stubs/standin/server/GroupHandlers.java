/*
 * Stand-in server handlers of the social screens: sport groups, rankings, votes, the homepage's sport
 * summary, the weather on the main tab and the push client id.  Kept in memory while the server runs:
 *   0701 group list (Type 1: the user's groups, 2: the groups the user may join), 0704 detail,
 *   0705 message switch, 0706 quit, 0707 members, 0709 the user's state in a group
 *   (0 checking, 1 member, 2 refused, 3 removed), 0710 join application
 *   (an open group takes the user at once, a checked one keeps the application; 0042 while one is
 *   being checked or the user is in, 0044 when the group is full),
 *   0703 group rank and 0406 rank of all users: the day's steps that each user uploaded (0405, kept by
 *   the sport handlers), most steps first, then most votes, then the lower user id; the current user
 *   first, then the list; 0406's title is the city of the band's card city code that the app sends,
 *   0412 votes (a user likes another once a day; VoteType 0 takes the like back), 0413 a user's
 *   totals and today's rank and votes, 0708 the same inside a group,
 *   0108 and /WD-Sharkey-Weather/weather/query (JSON: type 0 today and tonight, 1 now) weather worked out
 *   from the given place, as no weather service can be had here; 0711 the Getui client id of each user.
 * Three groups stand ready: an open one, one whose joins are checked, and a full one of size 0.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.server.StandinServer.Node;
import standin.server.StandinServer.Req;
import standin.server.StandinServer.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.server.StandinServer.OK;

public class GroupHandlers {
    static final String NOT_MEMBER = "0041";
    static final String APPLIED = "0042";
    static final String NO_GROUP = "0043";
    static final String FULL = "0044";

    /** One group: its members' states and application names by user id. */
    public static class Group {
        public final String id;
        public final String name;
        public final String intro;
        public final boolean open;
        public final int size;
        public final Map<String, String> state = new LinkedHashMap<>();
        public final Map<String, String[]> apply = new ConcurrentHashMap<>();
        public final Map<String, String> msgSwitch = new ConcurrentHashMap<>();

        Group(String id, String name, String intro, boolean open, int size) {
            this.id = id;
            this.name = name;
            this.intro = intro;
            this.open = open;
            this.size = size;
        }

        synchronized List<String> members() {
            List<String> m = new ArrayList<>();
            for (Map.Entry<String, String> e : state.entrySet()) {
                if ("1".equals(e.getValue())) {
                    m.add(e.getKey());
                }
            }
            return m;
        }
    }

    public static final Map<String, Group> GROUPS = new LinkedHashMap<>();
    /** Votes as "voter|voted|day". */
    private static final Set<String> VOTES = ConcurrentHashMap.newKeySet();
    public static final Map<String, String> CLIENT_IDS = new ConcurrentHashMap<>();
    /** Goes up with each join and quit; the app refreshes its group lists when it does (compared as text). */
    private static final AtomicInteger VERSION = new AtomicInteger(1);

    public static void register() {
        synchronized (GROUPS) {
            if (GROUPS.isEmpty()) {
                GROUPS.put("1", new Group("1", "Morning walkers", "Open to all: walk before work", true, 50));
                GROUPS.put("2", new Group("2", "Office league", "Colleagues only, joins are checked", false, 50));
                GROUPS.put("3", new Group("3", "Closed circle", "No room left", true, 0));
            }
        }
        StandinServer.register("0701", GroupHandlers::list);
        StandinServer.register("0704", GroupHandlers::detail);
        StandinServer.register("0705", r -> {
            Group g = group(r);
            if (g == null || !isMember(g, r)) {
                return r.reply(g == null ? NO_GROUP : NOT_MEMBER);
            }
            g.msgSwitch.put(AccountHandlers.signedIn(r).userId, r.get("MsgSwitch"));
            return r.reply(OK);
        });
        StandinServer.register("0706", r -> {
            Group g = group(r);
            if (g == null || !isMember(g, r)) {
                return r.reply(g == null ? NO_GROUP : NOT_MEMBER);
            }
            synchronized (g) {
                g.state.remove(AccountHandlers.signedIn(r).userId);
            }
            VERSION.incrementAndGet();
            return r.reply(OK);
        });
        StandinServer.register("0707", GroupHandlers::members);
        StandinServer.register("0709", r -> {
            Group g = group(r);
            if (g == null) {
                return r.reply(NO_GROUP);
            }
            String uid = AccountHandlers.signedIn(r).userId;
            String[] names = g.apply.get(uid);
            Node s = new Node("GroupStatusQuery").add("GroupId", g.id).add("Status", g.state.get(uid));
            if (names != null) {
                s.add("Name", names[0]).add("Department", names[1]);
            }
            return r.reply(OK, s);
        });
        StandinServer.register("0710", GroupHandlers::join);
        StandinServer.register("0703", r -> {
            Group g = group(r);
            if (g == null || !isMember(g, r)) {
                return r.reply(g == null ? NO_GROUP : NOT_MEMBER);
            }
            return rank(r, "GroupRankQuery", g.members(), day(r.get("RankTime")), "UserName", g.name);
        });
        StandinServer.register("0406", r -> {
            List<String> all = new ArrayList<>();
            for (String id : allUserIds()) {
                all.add(id);
            }
            return rank(r, "SportsMonitor", all, today(), "NickeName", city(r.get("CityCode")));
        });
        StandinServer.register("0412", r -> {
            User u = AccountHandlers.signedIn(r);
            Node list = r.body.find("VoteInfoList");
            for (Node v : list == null ? new ArrayList<Node>() : list.kids) {
                String key = u.userId + "|" + v.get("VotedUser") + "|" + day(v.get("VoteDate"));
                if ("0".equals(v.get("VoteType"))) {
                    VOTES.remove(key);
                } else {
                    VOTES.add(key);
                }
            }
            return r.reply(OK);
        });
        StandinServer.register("0413", r -> summary(r, allUserIds()));
        StandinServer.register("0708", r -> {
            Group g = group(r);
            return g == null ? r.reply(NO_GROUP) : summary(r, g.members());
        });
        StandinServer.register("0108", r -> {
            String place = r.get("LocationInfo");
            if (place == null || place.isEmpty()) {
                return r.reply("0001");
            }
            // The weather here is worked out from the hash of the place text, not looked up, so in
            // this stub the same place always gets the same reading, unlike a real weather query,
            // which reports the weather that place actually has. For example, a place whose hash
            // gives h = 34 reads 4℃, 74%, Good and Cloudy.
            int h = Math.abs(place.hashCode());
            return r.reply(OK, new Node("LocationDesc", place), new Node("TemperatureInfo", (h % 30) + "℃"),
                    new Node("HumidityInfo", (40 + h % 50) + "%"), new Node("AirInfo", (h % 2 == 0) ? "Good" : "Fair"),
                    new Node("WeatherInfo", new String[]{"Sunny", "Cloudy", "Rain"}[h % 3]), new Node("OtherInfo", ""));
        });
        StandinServer.register("/WD-Sharkey-Weather/weather/query", GroupHandlers::weather);
        StandinServer.register("0711", r -> {
            CLIENT_IDS.put(AccountHandlers.signedIn(r).userId, r.get("ClientId"));
            return r.reply(OK);
        });
    }

    /**
     * The city of a band's card city code as the app sends it (the code in four hex digits): the
     * cities that the app's card factory (SimpleTrafficCardFactory) and SharkeyConstants name, by
     * code; "-" and any other code (FFFF: none known) name no city.
     */
    private static final String[] CITIES = ("Beijing Shenzhen Wuhan Shanghai Chongqing Xuzhou Changzhou Guangzhou"
            + " Zhengzhou Suzhou Shenyang Haerbin - Singapore Hangzhou Hainan Beijing Beijing - - - - - - -"
            + " Guangzhou - Jilin - Nanjing Yangzhou Beijing - Guangzhou - - Ningbo").split(" ");

    private static String city(String code) {
        int c = code != null && code.matches("[0-9A-Fa-f]{4}") ? Integer.parseInt(code, 16) : -1;
        return c >= 0 && c < CITIES.length && !"-".equals(CITIES[c]) ? CITIES[c] : "Nationwide";
    }

    private static Group group(Req r) {
        synchronized (GROUPS) {
            return GROUPS.get(r.get("GroupId"));
        }
    }

    private static boolean isMember(Group g, Req r) {
        return "1".equals(g.state.get(AccountHandlers.signedIn(r).userId));
    }

    private static List<String> allUserIds() {
        List<String> ids = new ArrayList<>();
        for (int id = 10001; StandinServer.userById(String.valueOf(id)) != null; id++) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String day(String text) {
        return text == null || text.isEmpty() ? today() : text.length() > 10 ? text.substring(0, 10) : text;
    }

    /** The steps that a user uploaded for that day (the last upload of the day counts), 0 if none. */
    public static long steps(String userId, String day) {
        User u = StandinServer.userById(userId);
        Node kept = u == null ? null : u.kept.get("sportData");
        long steps = 0;
        if (kept != null) {
            synchronized (u) {
                for (Node n : flat(kept, new ArrayList<>())) {
                    if (day.equals(day(n.get("Sport_Date"))) && n.get("ALLStepNum") != null) {
                        steps = Long.parseLong(n.get("ALLStepNum").trim());
                    }
                }
            }
        }
        return steps;
    }

    private static List<Node> flat(Node n, List<Node> out) {
        if (n.child("Sport_Date") != null) {
            out.add(n);
        }
        for (Node k : n.kids) {
            flat(k, out);
        }
        return out;
    }

    static int votesFor(String userId, String day) {
        int n = 0;
        for (String v : VOTES) {
            if (v.endsWith("|" + userId + "|" + day)) {
                n++;
            }
        }
        return n;
    }

    /** The users ranked for a day: most steps, then most votes, then the lower id. */
    public static List<String> order(List<String> userIds, final String day) {
        List<String> ranked = new ArrayList<>(userIds);
        ranked.sort((a, b) -> {
            int c = Long.compare(steps(b, day), steps(a, day));
            if (c == 0) {
                c = Integer.compare(votesFor(b, day), votesFor(a, day));
            }
            return c != 0 ? c : Long.compare(Long.parseLong(a), Long.parseLong(b));
        });
        return ranked;
    }

    private static Object rank(Req r, String root, List<String> userIds, String day, String nameTag, String title) {
        String me = AccountHandlers.signedIn(r).userId;
        List<String> ranked = order(userIds, day);
        Node out = new Node(root).add("RankTile", title).add("RankTileEn", title);
        int mine = ranked.indexOf(me) + 1;
        out.add(userNode("CurUser", me, mine, day, nameTag));
        Node likes = new Node("LikeUserList");
        Node others = new Node("OtherLikeList");
        for (String v : VOTES) {
            String[] p = v.split("\\|");
            if (p[2].equals(day) && p[0].equals(me)) {
                likes.add("LikeUserID", p[1]);
            } else if (p[2].equals(day) && p[1].equals(me)) {
                others.add("OtherLikeUserID", p[0]);
            }
        }
        out.add(likes).add(others);
        Node data = new Node("DataList");
        for (int i = 0; i < ranked.size(); i++) {
            data.add(userNode("UserInfo", ranked.get(i), i + 1, day, nameTag));
        }
        return r.reply(OK, out.add(data));
    }

    private static Node userNode(String tag, String userId, int rank, String day, String nameTag) {
        User u = StandinServer.userById(userId);
        String nick = u == null ? null : u.info.get("NickName");
        return new Node(tag).add("UserID", userId).add("UserRank", rank)
                .add("SmallPic_URL", u == null ? null : u.info.get("HeadPicture"))
                .add(nameTag, nick != null ? nick : u == null ? userId : u.mobile)
                .add("WalkNum", steps(userId, day)).add("VoteNum", votesFor(userId, day))
                .add("PersonPagePic", u == null ? null : u.info.get("PersonalPagePic"));
    }

    private static Object summary(Req r, List<String> among) {
        String who = r.get("QueryUserID");
        if (who == null || who.isEmpty()) {
            who = r.get("CurUserID");
        }
        User u = StandinServer.userById(who);
        if (u == null) {
            return r.reply(NOT_MEMBER);
        }
        String day = day(r.get("QueryDate"));
        long total = 0;
        Node kept = u.kept.get("sportData");
        Map<String, Long> byDay = new TreeMap<>();
        if (kept != null) {
            synchronized (u) {
                for (Node n : flat(kept, new ArrayList<>())) {
                    byDay.put(day(n.get("Sport_Date")), Long.parseLong(n.get("ALLStepNum").trim()));
                }
            }
        }
        int best = 0;
        int likes = 0;
        for (Map.Entry<String, Long> e : byDay.entrySet()) {
            total += e.getValue();
            int rank = order(among, e.getKey()).indexOf(who) + 1;
            best = best == 0 || (rank > 0 && rank < best) ? rank : best;
        }
        for (String v : VOTES) {
            if (v.split("\\|")[1].equals(who)) {
                likes++;
            }
        }
        Node info = new Node("VoteInfo").add("TotalWalkNum", total).add("TotalLikeNum", likes)
                .add("CurDayVote", votesFor(who, day)).add("CurDayTotalWalk", steps(who, day))
                .add("CurDayRank", order(among, day).indexOf(who) + 1).add("HisBestRank", best)
                .add("HomePagePicURL", u.info.get("PersonalPagePic")).add("UserHeadPicURL", u.info.get("HeadPicture"));
        return "0708".equals(r.cmdType) ? r.reply(OK, info) : r.reply(OK, new Node("SportsMonitor").add(info));
    }

    private static Object list(Req r) {
        String uid = AccountHandlers.signedIn(r).userId;
        boolean mine = "1".equals(r.get("Type"));
        Node list = new Node("GroupInfoList");
        synchronized (GROUPS) {
            for (Group g : GROUPS.values()) {
                if (mine == "1".equals(g.state.get(uid))) {
                    list.add(new Node("GroupInfo").add("GroupId", g.id).add("Name", g.name).add("IconUrl", "")
                            .add("GroupIntroduction", g.intro).add("IsGroupAdmin", "0")
                            .add("GroupMsgSwitch", g.msgSwitch.getOrDefault(uid, "1")));
                }
            }
        }
        return r.reply(OK, new Node("GroupInfoResp").add("UserGroupVersion", String.format("%08d", VERSION.get())).add("NextGroupId", "0").add(list));
    }

    private static Object detail(Req r) {
        Group g = group(r);
        if (g == null) {
            return r.reply(NO_GROUP);
        }
        String uid = AccountHandlers.signedIn(r).userId;
        return r.reply(OK, new Node("GroupInfo").add("GroupId", g.id).add("Name", g.name).add("IconUrl", "")
                .add("GroupIntroduction", g.intro).add("UserRole", "1".equals(g.state.get(uid)) ? "1" : "0")
                .add("MsgSwitch", g.msgSwitch.getOrDefault(uid, "1")).add("CurTotalNum", g.members().size())
                .add("SupportH5GroupManage", "0"));
    }

    private static Object members(Req r) {
        Group g = group(r);
        if (g == null || !isMember(g, r)) {
            return r.reply(g == null ? NO_GROUP : NOT_MEMBER);
        }
        Node list = new Node("MemberInfoList");
        for (String id : g.members()) {
            String[] names = g.apply.get(id);
            User u = StandinServer.userById(id);
            list.add(new Node("MemberInfo").add("UserId", id).add("AliasName", names != null ? names[0] : id)
                    .add("IconUrl", u == null ? null : u.info.get("HeadPicture")));
        }
        return r.reply(OK, new Node("GroupMemberResp").add("NextMemberId", "0").add(list));
    }

    private static Object join(Req r) {
        Group g = group(r);
        if (g == null) {
            return r.reply(NO_GROUP);
        }
        String uid = AccountHandlers.signedIn(r).userId;
        synchronized (g) {
            String s = g.state.get(uid);
            if ("0".equals(s) || "1".equals(s)) {
                return r.reply(APPLIED);
            }
            if (g.members().size() >= g.size) {
                return r.reply(FULL);
            }
            g.apply.put(uid, new String[]{r.get("Name"), r.get("Department")});
            g.state.put(uid, g.open ? "1" : "0");
        }
        VERSION.incrementAndGet();
        return r.reply(OK);
    }

    private static Object weather(Req r) {
        JsonObject q = new Gson().fromJson(r.text, JsonObject.class);
        String place = q.has("cityCode") ? q.get("cityCode").getAsString() : "";
        // As with 0108, this weather JSON is worked out from the hash of the city code and
        // coordinates, not taken from a forecast, so in this stub each place always gets the same
        // conditions; only updatetime follows the clock.
        int h = Math.abs((place + q.get("lat") + q.get("lon")).hashCode());
        JsonArray data = new JsonArray();
        for (int i = 0; i < (q.get("type").getAsInt() == 0 ? 2 : 1); i++) {
            JsonObject d = new JsonObject();
            d.addProperty("conditionDay", new String[]{"晴", "多云", "阴", "小雨"}[(h + i) % 4]);
            d.addProperty("tempDay", String.valueOf(10 + (h + i) % 20));
            d.addProperty("tempNight", String.valueOf(2 + (h + i) % 10));
            d.addProperty("temp", String.valueOf(5 + h % 25));
            d.addProperty("humidity", String.valueOf(40 + h % 50));
            d.addProperty("pressure", String.valueOf(990 + h % 40));
            d.addProperty("AQI", String.valueOf(h % 150));
            d.addProperty("prompt", String.valueOf(h % 5));
            d.addProperty("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
            data.add(d);
        }
        JsonObject out = new JsonObject();
        out.addProperty("locationDesc", place);
        out.add("weatherData", data);
        return out.toString();
    }
}
