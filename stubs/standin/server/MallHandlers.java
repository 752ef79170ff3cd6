/*
 * Stand-in for the LNT recharge mall server (/APPMall/mall/mallczmid!<method>.action) of the
 * recharge library, for the app check (registerApp) and complaints (ComplaintSubmit,
 * ComplaintQuery). Requests and answers are wrapped as the library's LntCzPacketAnalyze does:
 * Base64 of {timestamp, data, mac, ...} with data AES-encrypted under MD5(timestamp). registerApp
 * answers resultcode 1 only for a sign made with the app key that the 0307 answer hands out
 * (LntHandlers.APP_KEY). Complaints are kept in memory by user.
 * The recharge: payControlVersion names the lowest pay control version (2.0); APPLogin hands the
 * card reads the app is to make (toreader: select DDF1, read its file 15, select ADF3, balance);
 * CreateAutoLoadOrder makes an order for the card read (its number from the file 15 answer),
 * unpaid; OrderInforQuery tells an order's step (01 made, 02 paid: a billing stand-in never pays,
 * so only a test marks one paid); AcctQueryLNT lists the user's orders of a step.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvonix.rechargelibrary.util.EncryptionUtil;
import com.evvonix.rechargelibrary.util.Util;
import com.evvonix.rechargelibrary.util.XXTea;

import org.apache.commons.codec.binary.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MallHandlers {

    /** Complaints as {user, complaint}. */
    public static final List<Object[]> COMPLAINTS = new ArrayList<Object[]>();

    /** Orders by number: {user, card number, amount in fen, step}. */
    public static final Map<String, String[]> ORDERS = new LinkedHashMap<String, String[]>();
    /** the card reads of a recharge or an order query: APDU and the status word expected */
    static final String[][] CARD_READS = {{"00A4000002DDF1", "9000"}, {"00B0950808", "9000"},
            {"00A4000002ADF3", "9000"}, {"805C000204", "9000"}};

    public static void register() {
        StandinServer.register("/APPMall/", MallHandlers::handle);
    }

    /** The request's parameters, unwrapped. */
    static JSONObject unwrap(String body) throws Exception {
        JSONObject outer = JSONObject.parseObject(EncryptionUtil.decodeStr(body.trim()));
        String hex = EncryptionUtil.Decrypt(outer.getString("data"), Util.MD5(outer.getString("timestamp")));
        String b64 = new String(Hex.decodeHex(hex.toCharArray()), StandardCharsets.US_ASCII);
        return JSONObject.parseObject(EncryptionUtil.decodeStr(b64));
    }

    /** An answer whose data is encrypted as AppUtil.appDeData reads it. */
    static String wrap(String status, String errmsg, JSONObject data) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis());
        String b64 = EncryptionUtil.encodeStr(data.toJSONString());
        String enc = EncryptionUtil.Encrypt(Hex.encodeHexString(b64.getBytes(StandardCharsets.US_ASCII)), Util.MD5(ts));
        JSONObject out = new JSONObject();
        out.put("timestamp", ts);
        out.put("status", status);
        out.put("errmsg", errmsg);
        out.put("data", enc);
        out.put("mac", Util.MD5(ts + enc).substring(24));
        return EncryptionUtil.encodeStr(out.toJSONString());
    }

    /** the app's sign: the last 8 hex digits of MD5(XXTEA(the text's characters sorted, app key)) */
    static String sign(String text) throws Exception {
        char[] chs = text.toCharArray();
        Arrays.sort(chs);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(XXTea.encrypt(new String(chs), "UTF-8", LntHandlers.APP_KEY).getBytes());
        String hex = String.format("%032X", new BigInteger(1, md5));
        return hex.substring(24);
    }

    static synchronized Object handle(StandinServer.Req r) throws Exception {
        String method = r.path.substring(r.path.indexOf('!') + 1).replace(".action", "");
        JSONObject p = unwrap(r.text);
        StandinServer.log("mall " + method + " " + p.getString("userinfo"));
        switch (method) {
            case "registerApp": {
                boolean ok = sign(p.getString("packagename") + p.getString("appmd5")).equals(p.getString("sign"));
                JSONObject out = new JSONObject();
                out.put("resultcode", ok ? "1" : "0");
                out.put("status", ok ? "00" : "01");
                out.put("errmsg", ok ? "" : "应用认证失败");
                out.put("platform", p.getString("platform"));
                out.put("timestamp", String.valueOf(System.currentTimeMillis()));
                return EncryptionUtil.encodeStr(out.toJSONString());
            }
            case "ComplaintSubmit": {
                JSONObject c = new JSONObject();
                for (String k : new String[]{"type", "descripts", "cardnum", "chargetime", "chargeamt",
                        "handletype", "destcardnum", "customername", "phone"}) {
                    c.put(k, p.getString(k));
                }
                c.put("complaintorig", "APP");
                c.put("rectime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                c.put("status", "0");
                c.put("handlemsg", "处理中");
                c.put("norderid", "");
                COMPLAINTS.add(new Object[]{p.getString("userinfo"), c});
                JSONObject data = new JSONObject();
                data.put("result", "01");
                return wrap("00", "", data);
            }
            case "ComplaintQuery": {
                JSONArray arr = new JSONArray();
                String from = p.getString("starttime");
                String to = p.getString("endtime");
                for (Object[] uc : COMPLAINTS) {
                    JSONObject c = (JSONObject) uc[1];
                    String day = c.getString("rectime").substring(0, 8);
                    if (uc[0].equals(p.getString("userinfo"))
                            && (from == null || day.compareTo(from.replace("-", "")) >= 0)
                            && (to == null || day.compareTo(to.replace("-", "")) <= 0)) {
                        arr.add(c);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("complaintarr", arr.toJSONString());
                return wrap("00", "", data);
            }
            case "payControlVersion": {
                JSONObject out = new JSONObject();
                out.put("timestamp", String.valueOf(System.currentTimeMillis()));
                out.put("status", "0");
                out.put("errmsg", "");
                out.put("versioncode", "2.0");
                return EncryptionUtil.encodeStr(out.toJSONString());
            }
            case "APPLogin": {
                JSONArray reads = new JSONArray();
                for (String[] read : CARD_READS) {
                    reads.add(String.format("%02X%02X", reads.size() + 1, read[0].length() / 2) + read[0] + read[1] + "0000");
                }
                JSONObject data = new JSONObject();
                data.put("pki", "PKI" + System.nanoTime());
                data.put("serial", String.valueOf(ORDERS.size() + 1));
                data.put("key", "");
                data.put("toreader", reads);
                return wrap("00", "", data);
            }
            case "CreateAutoLoadOrder": {
                // the answer to the file 15 read (the second), after its number and length: the card number
                JSONArray answers = JSONArray.parseArray(p.getString("reqinfo"));
                String read = answers.size() > 1 ? answers.getString(1) : "";
                if (read.length() < 20 || !read.endsWith("9000")) {
                    return wrap("01", "读卡失败", new JSONObject());
                }
                String order = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (ORDERS.size() + 1);
                ORDERS.put(order, new String[]{p.getString("userinfo"), read.substring(read.length() - 20, read.length() - 4),
                        p.getString("chargeamt"), "01"});
                JSONObject data = new JSONObject();
                data.put("pki", p.getString("pki"));
                data.put("order", order);
                return wrap("00", "", data);
            }
            case "OrderInforQuery": {
                JSONArray arr = new JSONArray();
                for (Object no : p.getJSONArray("orderarr")) {
                    String[] o = ORDERS.get(String.valueOf(no));
                    if (o != null) {
                        JSONObject row = new JSONObject();
                        row.put("order", no);
                        row.put("logiccardnum", o[1]);
                        row.put("physicscardnum", "");
                        row.put("chargeamt", o[2]);
                        row.put("step", o[3]);
                        row.put("status", "00");
                        arr.add(row);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("orderresult", arr);
                return wrap("00", "", data);
            }
            case "AcctQueryLNT": {
                JSONArray arr = new JSONArray();
                for (Map.Entry<String, String[]> e : ORDERS.entrySet()) {
                    String[] o = e.getValue();
                    if (o[0].equals(p.getString("userinfo")) && o[3].equals(p.getString("orderstep"))) {
                        JSONObject row = new JSONObject();
                        row.put("orderseq", e.getKey());
                        row.put("logiccardnum", o[1]);
                        row.put("physicscardnum", "");
                        row.put("ordertime", e.getKey().substring(0, 14));
                        row.put("paytime", e.getKey().substring(0, 14));
                        row.put("amount", o[2]);
                        row.put("step", o[3]);
                        row.put("operate", "");
                        row.put("payway", "");
                        arr.add(row);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("pki", p.getString("pki"));
                data.put("acctresult", arr);
                data.put("chargerecordnum", String.valueOf(arr.size()));
                return wrap("00", "", data);
            }
            default:
                return wrap("01", "不支持的请求", new JSONObject());
        }
    }
}
