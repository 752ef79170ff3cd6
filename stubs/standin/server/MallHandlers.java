/*
 * Stand-in for the LNT recharge mall server (/APPMall/mall/mallczmid!<method>.action) of the
 * recharge library, for the app check (registerApp) and complaints (ComplaintSubmit,
 * ComplaintQuery). Requests and answers are wrapped as the library's LntCzPacketAnalyze does:
 * Base64 of {timestamp, data, mac, ...} with data AES-encrypted under MD5(timestamp). registerApp
 * answers resultcode 1 only for a sign made with the app key that the 0307 answer hands out
 * (LntHandlers.APP_KEY). Complaints are kept in memory by user.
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
import java.util.List;

public class MallHandlers {

    /** Complaints as {user, complaint}. */
    public static final List<Object[]> COMPLAINTS = new ArrayList<Object[]>();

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
            default:
                return wrap("01", "不支持的请求", new JSONObject());
        }
    }
}
