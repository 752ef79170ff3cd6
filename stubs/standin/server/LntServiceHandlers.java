/*
 * Stand-in for the LNT recharge library's web service (SOAP 1.1, lntsdk_wsdl, method getMessage).
 * The one argument is JSON: head {pid, time, sign = MD5(body + time + secret), method} and body =
 * Base64 of the JSON parameters. The answer is JSON: head {code, message} (code 0 when the request
 * is well signed) and body = Base64 of {code, message, ...}, code 0 done and -11 refused.
 * Accounts (name, phone, MD5 of the password) are kept in memory; SMS codes go to the log.
 */
package standin.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LntServiceHandlers {

    /** The app's lntsdk_secret (the web service's key for this app). */
    static final String SECRET = "lntsdk-app-secret";
    static final int REFUSED = -11;

    /** name -> {phone, password MD5, userId} */
    public static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<String, String[]>();
    /** phone -> SMS code */
    public static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUser = 1;

    public static void register() {
        StandinServer.register("/LntService", LntServiceHandlers::handle);
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static Object handle(StandinServer.Req r) throws Exception {
        Matcher m = Pattern.compile("<arg0>(.*?)</arg0>", Pattern.DOTALL).matcher(r.text);
        if (!m.find()) {
            return null;
        }
        JSONObject req = new JSONObject(m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        JSONObject head = req.getJSONObject("head");
        String body = req.getString("body");
        JSONObject outHead = new JSONObject();
        JSONObject out = new JSONObject();
        if (!md5(body + head.getLong("time") + SECRET).equals(head.getString("sign"))) {
            outHead.put("code", 1).put("message", "签名错误");
        } else {
            JSONObject p = new JSONObject(new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8));
            synchronized (LntServiceHandlers.class) {
                run(head.getString("method"), p, out);
            }
            outHead.put("code", 0).put("message", "成功");
            StandinServer.log("lnt-ws " + head.getString("method") + " " + p.optString("name", p.optString("phone"))
                    + ": " + out.optInt("code") + " " + out.optString("message"));
        }
        JSONObject resp = new JSONObject().put("head", outHead);
        if (out.length() > 0) {
            resp.put("body", Base64.getEncoder().encodeToString(out.toString().getBytes(StandardCharsets.UTF_8)));
        } else {
            resp.put("body", "");
        }
        String json = resp.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><ns2:getMessageResponse xmlns:ns2=\"http://ws.lnt.example/\"><return>" + json
                + "</return></ns2:getMessageResponse></soap:Body></soap:Envelope>";
    }

    static void reply(JSONObject out, int code, String message) throws Exception {
        out.put("code", code).put("message", message);
    }

    static boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(CODES.get(phone));
    }

    static void run(String method, JSONObject p, JSONObject out) throws Exception {
        String name = p.optString("name");
        String[] account = ACCOUNTS.get(name);
        switch (method) {
            case "getCheckCode": {
                String phone = p.has("phone") ? p.getString("phone") : (account == null ? null : account[0]);
                if (phone == null || !phone.matches("1\\d{10}")) {
                    reply(out, REFUSED, account == null && p.has("name") ? "用户不存在" : "手机号码格式错误");
                    return;
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                CODES.put(phone, code);
                StandinServer.log("SMS to " + phone + ": LNT account verify code " + code);
                reply(out, 0, "验证码已发送");
                return;
            }
            case "register":
                if (account != null) {
                    reply(out, REFUSED, "用户名已存在");
                } else if (!codeOk(p.optString("phone"), p.optString("checkCode"))) {
                    reply(out, REFUSED, "验证码错误");
                } else {
                    CODES.remove(p.getString("phone"));
                    ACCOUNTS.put(name, new String[]{p.getString("phone"), p.getString("password"), "LNT" + (10000 + nextUser++)});
                    reply(out, 0, "注册成功");
                }
                return;
            case "login":
                if (account == null || !account[1].equals(p.optString("password"))) {
                    reply(out, REFUSED, "用户名或密码错误");
                } else {
                    reply(out, 0, "登录成功");
                    out.put("userId", account[2]);
                }
                return;
            case "forgetPass":
                if (account == null) {
                    reply(out, REFUSED, "用户不存在");
                } else if (!codeOk(account[0], p.optString("code"))) {
                    reply(out, REFUSED, "验证码错误");
                } else {
                    CODES.remove(account[0]);
                    account[1] = p.getString("password");
                    reply(out, 0, "密码已重置");
                }
                return;
            case "updatePass":
                if (account == null || !account[1].equals(p.optString("password"))) {
                    reply(out, REFUSED, "原密码错误");
                } else {
                    account[1] = p.getString("newPassword");
                    reply(out, 0, "密码修改成功");
                }
                return;
            default:
                reply(out, REFUSED, "不支持的方法");
        }
    }
}
