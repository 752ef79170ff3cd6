/*
 * Stand-in for the ZYT prepaid card server (ExeConf getZytUrl, under /watchdata-zyt/v1/<cmdType>).
 * Bodies are JSON, encrypted as the app's EncryptionTool does with one of the shared keys; the answer
 * goes back under the same key. Cards are kept in memory: bind (auth) checks the holder's identity,
 * activation (sellCard) sets the PIN, recharge orders (createOrder) become records that onlineQuery
 * pages through, 10 a page. Codes: 0000 done, 1001 bad ID number, 1002 bad mobile, 1003 card already
 * active, 1004 card not active, 1005 wrong PIN, 1006 PIN not 6 digits, 1007 identity not checked.
 */
package standin.server;

import com.garbebex.zytpacket.network.http.encryptutil.constants.EncryptionKey;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZytHandlers {

    static final int PAGE = 10;

    /** One ZYT card. Amounts are in fen. */
    public static class Card {
        public final String cardNo;
        public String status = "N";
        public long balance;
        public String pin;
        public String userId;
        public String userName;
        public String idCode;
        public String mobile;
        public String activeDay = "";
        public final String openDay = day(new Date());
        public final List<String[]> orders = new ArrayList<String[]>();

        Card(String cardNo) {
            this.cardNo = cardNo;
        }
    }

    /** Order fields: tranDate, tranTime (HHmm), tranSeq, amtTrans (fen), tranCode. */
    static final int DATE = 0, TIME = 1, SEQ = 2, AMOUNT = 3, CODE = 4;
    /** Trade codes as the app reads them: 3036 recharged, 3840 failed, others still open. */
    public static final String PENDING = "3000", DONE = "3036", FAILED = "3840";

    public static final Map<String, Card> CARDS = new ConcurrentHashMap<String, Card>();
    private static int seq = 1;

    static String day(Date d) {
        return new SimpleDateFormat("yyyyMMdd").format(d);
    }

    public static synchronized Card card(String cardNo) {
        Card c = CARDS.get(cardNo);
        if (c == null) {
            c = new Card(cardNo);
            CARDS.put(cardNo, c);
        }
        return c;
    }

    /** The order with that number, as [card, order], or null. */
    public static synchronized Object[] order(String payOrderId) {
        for (Card c : CARDS.values()) {
            for (String[] o : c.orders) {
                if (o[SEQ].equals(payOrderId)) {
                    return new Object[]{c, o};
                }
            }
        }
        return null;
    }

    public static void register() {
        StandinServer.register("/watchdata-zyt/", ZytHandlers::handle);
    }

    static Object handle(StandinServer.Req r) throws Exception {
        String key = null;
        JsonObject req = null;
        for (String k : EncryptionKey.aesKeys) {
            String plain = decrypt(r.text.trim(), k);
            if (plain != null && plain.trim().startsWith("{")) {
                key = k;
                req = JsonParser.parseString(plain).getAsJsonObject();
                break;
            }
        }
        if (req == null) {
            return null;
        }
        JsonObject b = req.getAsJsonObject("body");
        String cmd = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject out = new JsonObject();
        String code;
        synchronized (ZytHandlers.class) {
            code = run(cmd, b, out);
        }
        JsonObject head = new JsonObject();
        head.addProperty("resultCode", code);
        head.addProperty("resultDesc", desc(code));
        JsonObject resp = new JsonObject();
        resp.add("head", head);
        if (out.size() > 0) {
            resp.add("body", out);
        }
        StandinServer.log("zyt " + cmd + " " + str(b, "cardNo") + ": " + code);
        Cipher c = cipher(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(c.doFinal(resp.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** AES/ECB of Base64 text under a hex key, as the app's client does; null when it is not this key's */
    static String decrypt(String text, String hexKey) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, hexKey).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static Cipher cipher(int mode, String hexKey) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(TransitHandlers.hex(hexKey), "AES"));
        return c;
    }

    static String str(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    static String desc(String code) {
        switch (code) {
            case "0000": return "成功";
            case "1001": return "证件号码格式错误";
            case "1002": return "手机号码格式错误";
            case "1003": return "卡片已激活";
            case "1004": return "卡片未激活";
            case "1005": return "密码错误";
            case "1006": return "密码须为6位数字";
            case "1007": return "请先验证身份信息";
            default: return "不支持的请求";
        }
    }

    static String run(String cmd, JsonObject b, JsonObject out) {
        Card c = card(str(b, "cardNo"));
        switch (cmd) {
            case "auth":
                if (!str(b, "idCode").matches("\\d{17}[0-9X]")) {
                    return "1001";
                }
                if (!str(b, "mobile").matches("1\\d{10}")) {
                    return "1002";
                }
                if ("A".equals(c.status)) {
                    return "1003";
                }
                c.userId = "U" + (100000 + seq++);
                c.userName = str(b, "userName");
                c.idCode = str(b, "idCode");
                c.mobile = str(b, "mobile");
                out.addProperty("userId", c.userId);
                return "0000";
            case "sellCard":
                if ("A".equals(c.status)) {
                    return "1003";
                }
                if (c.userId == null || !c.userId.equals(str(b, "userId")) || !c.idCode.equals(str(b, "idCode"))) {
                    return "1007";
                }
                if (!str(b, "newPin").matches("\\d{6}")) {
                    return "1006";
                }
                c.pin = str(b, "newPin");
                c.status = "A";
                c.activeDay = day(new Date());
                return "0000";
            case "queryCard":
                out.addProperty("cardNo", c.cardNo);
                out.addProperty("amtbal", String.valueOf(c.balance));
                out.addProperty("status", c.status);
                out.addProperty("activeDay", c.activeDay);
                out.addProperty("openDay", c.openDay);
                return "0000";
            case "pwEdit":
                if (!"A".equals(c.status)) {
                    return "1004";
                }
                if (!str(b, "oldCardPin").equals(c.pin)) {
                    return "1005";
                }
                if (!str(b, "newCardPin").matches("\\d{6}")) {
                    return "1006";
                }
                c.pin = str(b, "newCardPin");
                return "0000";
            case "createOrder": {
                if (!"A".equals(c.status)) {
                    return "1004";
                }
                Date now = new Date();
                String[] o = {day(now), new SimpleDateFormat("HHmm").format(now),
                        String.format("%s%06d", day(now), seq++), "0", PENDING};
                c.orders.add(o);
                out.addProperty("userId", c.userId);
                out.addProperty("payOrderId", o[SEQ]);
                return "0000";
            }
            case "onlineQuery":
                return onlineQuery(c, b, out);
            default:
                return "9999";
        }
    }

    /** Records of the card between startDate and endDate, newest first, a page after the cursor. */
    static String onlineQuery(Card c, JsonObject b, JsonObject out) {
        List<String[]> match = new ArrayList<String[]>();
        for (String[] o : c.orders) {
            if (o[DATE].compareTo(str(b, "startDate")) >= 0 && o[DATE].compareTo(str(b, "endDate")) <= 0) {
                match.add(0, o);
            }
        }
        int from = 0;
        if ("1".equals(str(b, "rtnind"))) {
            for (int i = 0; i < match.size(); i++) {
                if (match.get(i)[SEQ].equals(str(b, "tranSeq"))) {
                    from = i + 1;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(match.size(), from + PAGE); i++) {
            String[] o = match.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("tranDate", o[DATE]);
            item.addProperty("tranTime", o[TIME]);
            item.addProperty("tranSeq", o[SEQ]);
            item.addProperty("amtTrans", o[AMOUNT]);
            item.addProperty("tranCode", o[CODE]);
            list.add(item);
        }
        out.add("payOrderList", list);
        out.addProperty("count", String.valueOf(match.size()));
        out.addProperty("rtnind", from + PAGE < match.size() ? "1" : "0");
        return "0000";
    }
}
