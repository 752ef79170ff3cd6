/*
 * Stand-in server handlers of the health screens: the band data that the app uploads and downloads again on
 * a new install.  Kept per signed-in user, in memory, for as long as the server runs:
 *   0401/0402 step monitor records (per type and day: the day's JSON of step periods),
 *   0405 daily step totals (kept),
 *   0408/0409 raw sleep records (per day and start minute),
 *   0410/0411 sleep results and deep sleep periods (per night),
 *   0414/0415 heart rate (type 01) and blood oxygen (type 02) readings (per day: a JSON list of
 *             {time, value}, merged by time),
 *   0419 the earliest day held for each kind.
 * Days are compared on their first ten characters (yyyy-MM-dd).  A download with nothing in its range
 * answers 0036 (no data), as the app expects; the step monitor download answers an empty list.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.server.StandinServer.Node;
import standin.server.StandinServer.Req;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import static standin.server.StandinServer.OK;

public class SportHandlers {
    static final String NO_DATA = "0036";

    /** userId to kind to key to record. */
    private static final Map<String, Map<String, TreeMap<String, Node>>> DATA = new ConcurrentHashMap<>();

    public static void register() {
        StandinServer.register("0401", SportHandlers::monitorUpload);
        StandinServer.register("0402", SportHandlers::monitorDownload);
        StandinServer.register("0405", r -> AccountHandlers.keep(r, "sportData"));
        StandinServer.register("0408", SportHandlers::sleepRawUpload);
        StandinServer.register("0409", SportHandlers::sleepRawDownload);
        StandinServer.register("0410", SportHandlers::sleepUpload);
        StandinServer.register("0411", SportHandlers::sleepDownload);
        StandinServer.register("0414", SportHandlers::heartOxygenUpload);
        StandinServer.register("0415", SportHandlers::heartOxygenDownload);
        StandinServer.register("0419", SportHandlers::earliest);
    }

    private static synchronized TreeMap<String, Node> store(Req r, String kind) {
        StandinServer.User u = AccountHandlers.signedIn(r);
        String user = u == null ? "" : u.userId;
        return DATA.computeIfAbsent(user, k -> new ConcurrentHashMap<>()).computeIfAbsent(kind, k -> new TreeMap<>());
    }

    private static String day(String text) {
        return text == null ? "" : text.length() > 10 ? text.substring(0, 10) : text;
    }

    private static boolean inRange(String key, String start, String end) {
        String d = day(key);
        return (start == null || d.compareTo(day(start)) >= 0) && (end == null || d.compareTo(day(end)) <= 0);
    }

    private static Node list(Node parent, String name) {
        Node n = parent == null ? null : parent.find(name);
        return n == null ? new Node(name) : n;
    }

    // 0401: SportsMonitor/DataUpload/MonitorInfoList/MonitorInfo{MonitorType, MonitorTime, MonitorData}
    static synchronized Object monitorUpload(Req r) {
        TreeMap<String, Node> s = store(r, "monitor");
        for (Node info : list(r.body, "MonitorInfoList").kids) {
            s.put(day(info.get("MonitorTime")) + "|" + info.get("MonitorType"), info.copy("MonitorInfo"));
        }
        return r.reply(OK);
    }

    // 0402: DataDownload{MonitorType, MonitorStartTime, MonitorEndTime} -> SportsMonitor/MonitorInfoList/MonitorInfo*
    static synchronized Object monitorDownload(Req r) {
        Node out = new Node("MonitorInfoList");
        String type = r.get("MonitorType");
        for (Map.Entry<String, Node> e : store(r, "monitor").entrySet()) {
            if (inRange(e.getKey(), r.get("MonitorStartTime"), r.get("MonitorEndTime"))
                    && (type == null || type.equals(e.getValue().get("MonitorType")))) {
                out.add(e.getValue().copy("MonitorInfo"));
            }
        }
        return r.reply(OK, new Node("SportsMonitor").add(out));
    }

    // 0408: SportsMonitor/DataUpload/SleepDataList/SleepData{SleepDate, StartMinutes, RawData, DataType}
    static synchronized Object sleepRawUpload(Req r) {
        TreeMap<String, Node> s = store(r, "sleepRaw");
        for (Node d : list(r.body, "SleepDataList").kids) {
            s.put(day(d.get("SleepDate")) + "|" + d.get("StartMinutes"), d.copy("SleepData"));
        }
        return r.reply(OK);
    }

    // 0409: DataDownload{MonitorStartTime, MonitorEndTime} -> SportsMonitor/SleepDataList/SleepData*
    static synchronized Object sleepRawDownload(Req r) {
        Node out = new Node("SleepDataList");
        for (Map.Entry<String, Node> e : store(r, "sleepRaw").entrySet()) {
            if (inRange(e.getKey(), r.get("MonitorStartTime"), r.get("MonitorEndTime"))) {
                out.add(e.getValue().copy("SleepData"));
            }
        }
        return out.kids.isEmpty() ? r.reply(NO_DATA) : r.reply(OK, new Node("SportsMonitor").add(out));
    }

    // 0410: SportsMonitor/DataUpload/{SleepDataList/SleepData{SleepDate, TotalSleep, DeepSleep, LightSleep},
    //        SleepDetailList/SleepDetail{SleepDate, StartMinutes, EndMinutes, DeepMinutes}}; a night's upload
    //        replaces what was held for it.
    static synchronized Object sleepUpload(Req r) {
        TreeMap<String, Node> nights = store(r, "sleep");
        TreeMap<String, Node> details = store(r, "sleepDetail");
        for (Node d : list(r.body, "SleepDataList").kids) {
            String night = day(d.get("SleepDate"));
            nights.put(night, d.copy("SleepData"));
            details.subMap(night + "|", night + "|\uffff").clear();
        }
        for (Node d : list(r.body, "SleepDetailList").kids) {
            details.put(day(d.get("SleepDate")) + "|" + d.get("StartMinutes"), d);
        }
        return r.reply(OK);
    }

    // 0411: DataDownload{MonitorStartTime, MonitorEndTime} ->
    //        SportsMonitor/{SleepDatalList/SleepData*, SleepDetailList/SleepDetail{SleepDetaiDate, ..}*}
    static synchronized Object sleepDownload(Req r) {
        String start = r.get("MonitorStartTime");
        String end = r.get("MonitorEndTime");
        Node nights = new Node("SleepDatalList");
        Node details = new Node("SleepDetailList");
        for (Map.Entry<String, Node> e : store(r, "sleep").entrySet()) {
            if (inRange(e.getKey(), start, end)) {
                nights.add(e.getValue().copy("SleepData"));
            }
        }
        for (Map.Entry<String, Node> e : store(r, "sleepDetail").entrySet()) {
            if (inRange(e.getKey(), start, end)) {
                Node d = e.getValue();
                details.add(new Node("SleepDetail").add("SleepDetaiDate", d.get("SleepDate"))
                        .add("StartMinutes", d.get("StartMinutes")).add("EndMinutes", d.get("EndMinutes"))
                        .add("DeepMinutes", d.get("DeepMinutes")));
            }
        }
        if (nights.kids.isEmpty()) {
            return r.reply(NO_DATA);
        }
        return r.reply(OK, new Node("SportsMonitor").add(nights).add(details));
    }

    // 0414: SportsMonitor{UploadType, HeartOxygenList/HeartOxygen{Date, HeartOxygenData: [{time, value}]}}
    static synchronized Object heartOxygenUpload(Req r) {
        TreeMap<String, Node> s = store(r, "heartOxygen" + r.get("UploadType"));
        Gson gson = new Gson();
        for (Node d : list(r.body, "HeartOxygenList").kids) {
            String date = day(d.get("Date"));
            TreeMap<Integer, JsonElement> byTime = new TreeMap<>();
            Node held = s.get(date);
            for (String json : new String[]{held == null ? null : held.get("HeartOxygens"), d.get("HeartOxygenData")}) {
                if (json == null || json.isEmpty()) {
                    continue;
                }
                for (JsonElement el : gson.fromJson(json, JsonArray.class)) {
                    JsonObject o = el.getAsJsonObject();
                    byTime.put(o.get("time").getAsInt(), o);
                }
            }
            JsonArray merged = new JsonArray();
            for (JsonElement el : byTime.values()) {
                merged.add(el);
            }
            s.put(date, new Node("DayData").add("Date", date).add("HeartOxygens", merged.toString()));
        }
        return r.reply(OK);
    }

    // 0415: SportsMonitor{ReqType, StartDate, EndDate} -> SportsMonitor{reqType, DataList/DayData{Date, HeartOxygens}*}
    static synchronized Object heartOxygenDownload(Req r) {
        String type = r.get("ReqType");
        Node out = new Node("DataList");
        for (Map.Entry<String, Node> e : store(r, "heartOxygen" + type).entrySet()) {
            if (inRange(e.getKey(), r.get("StartDate"), r.get("EndDate"))) {
                out.add(e.getValue().copy("DayData"));
            }
        }
        if (out.kids.isEmpty()) {
            return r.reply(NO_DATA);
        }
        return r.reply(OK, new Node("SportsMonitor").add("reqType", type).add(out));
    }

    // 0419 -> SportsMonitor{SportEarliestDate, SleepEarliestDate, HeartEarliestDate, OxygenEarliestDate}
    static synchronized Object earliest(Req r) {
        Node m = new Node("SportsMonitor");
        String[][] kinds = {{"SportEarliestDate", "monitor"}, {"SleepEarliestDate", "sleep"},
                {"HeartEarliestDate", "heartOxygen01"}, {"OxygenEarliestDate", "heartOxygen02"}};
        for (String[] k : kinds) {
            TreeMap<String, Node> s = store(r, k[1]);
            if (!s.isEmpty()) {
                m.add(k[0], day(s.firstKey()));
            }
        }
        return r.reply(OK, m);
    }
}
