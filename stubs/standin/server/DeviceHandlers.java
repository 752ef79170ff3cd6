/*
 * Stand-in server handlers for the device requests of the main server (see StandinServer): the
 * bands bound to each user are kept (bind, unbind, info upload and download), uploaded trade
 * records and each band's UnionPay card app info are kept, and the product list (0509) comes from
 * content/0509.xml of the folder.
 */
package standin.server;

import standin.server.StandinServer.Node;
import standin.server.StandinServer.User;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.server.StandinServer.OK;

public class DeviceHandlers {
    /** Fields kept for a band, as the device info download names them. */
    static final String[] INFO = {"FirmWareVersion", "BTFirmWareVersion", "BtProtocolVer", "CityCode", "DeviceDetailInfo"};

    /** Each user's bands by DeviceId, with their kept fields. */
    private static final Map<String, Map<String, Map<String, String>>> DEVICES = new ConcurrentHashMap<>();

    static Map<String, Map<String, String>> devices(User u) {
        return DEVICES.computeIfAbsent(u.userId, k -> new LinkedHashMap<String, Map<String, String>>());
    }

    public static void register() {
        // bind a band to the signed-in user
        StandinServer.register("0203", r -> {
            User u = AccountHandlers.signedIn(r);
            String id = r.head.get("DeviceId");
            if (u == null || id == null || id.isEmpty()) {
                return r.reply("0019");
            }
            Map<String, String> dev = new LinkedHashMap<String, String>();
            dev.put("DeviceType", r.head.get("DeviceType"));
            dev.put("DeviceAnotherName", r.get("DeviceAnotherName"));
            dev.put("DeviceDetailInfo", r.get("DeviceDetailInfo"));
            synchronized (u) {
                devices(u).put(id, dev);
            }
            StandinServer.log("user " + u.userId + " bound band " + id);
            return r.reply(OK);
        });
        StandinServer.register("0204", r -> {
            User u = AccountHandlers.signedIn(r);
            if (u != null) {
                synchronized (u) {
                    devices(u).remove(r.head.get("DeviceId"));
                }
            }
            return r.reply(u == null ? "0019" : OK);
        });
        StandinServer.register("0205", r -> r.reply(AccountHandlers.signedIn(r) == null ? "0019" : OK));
        // band info upload: the given fields replace the kept ones
        StandinServer.register("0209", r -> {
            User u = AccountHandlers.signedIn(r);
            String id = r.head.get("DeviceId");
            if (u == null || id == null) {
                return r.reply("0019");
            }
            synchronized (u) {
                Map<String, String> dev = devices(u).computeIfAbsent(id, k -> new LinkedHashMap<String, String>());
                put(dev, "FirmWareVersion", r.get("FirmWareVersion"));
                put(dev, "BTFirmWareVersion", r.get("BtFirmWareVersion"));
                put(dev, "BtProtocolVer", r.get("BtProtocolVer"));
                put(dev, "CityCode", r.get("CityCode"));
                put(dev, "DeviceDetailInfo", r.get("DeviceDetailInfo"));
                put(dev, "DeviceAnotherName", r.get("DeviceName"));
            }
            return r.reply(OK);
        });
        StandinServer.register("0210", r -> {
            User u = AccountHandlers.signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            Node list = new Node("DeviceInfoList");
            synchronized (u) {
                for (Map.Entry<String, Map<String, String>> e : devices(u).entrySet()) {
                    Node info = new Node("DeviceInfo").add("DeviceId", e.getKey());
                    for (String f : INFO) {
                        info.add(f, e.getValue().get(f));
                    }
                    list.add(info.add("CanUnbind", "1"));
                }
            }
            return r.reply(OK, list);
        });
        // balance and trade records: kept
        StandinServer.register("0311", r -> AccountHandlers.keep(r, "trades"));
        // UnionPay card app info of a band: the last report is kept and given back ("0002" when none)
        StandinServer.register("0515", r -> {
            User u = AccountHandlers.signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            u.info.put("unionpay." + r.head.get("DeviceId"), String.valueOf(r.get("UnionpayAppInfo")));
            return r.reply(OK, new Node("PhoneSoftParam"));
        });
        StandinServer.register("0516", r -> {
            User u = AccountHandlers.signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            String info = u.info.get("unionpay." + r.head.get("DeviceId"));
            return info == null ? r.reply("0002") : r.reply(OK, new Node("PhoneSoftParam").add("UnionpayAppInfo", info));
        });
        // product list: server content
        StandinServer.register("0509", r -> {
            Node list = new Node("DataList");
            for (Node product : StandinServer.content("0509")) {
                list.add(product);
            }
            return r.reply(OK, list);
        });
    }

    private static void put(Map<String, String> dev, String key, String value) {
        if (value != null) {
            dev.put(key, value);
        }
    }
}
