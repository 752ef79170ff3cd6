/*
 * Stand-in for the CSII payment gateway (/apigate/sdkTrans.do) that the ZYT recharge screens use.
 * Form fields in, JSON out with RespCode (000000 done) and RespMsg. SDK1007 starts a recharge: a
 * user (UserId; the card numbers come RSA-encrypted for the gateway's own key) not seen before is
 * first shown the bank's card-opening page (OpenFlag 0), which opens the paying card; then an order
 * is made (OpenFlag 1). SDK1009 sends an SMS code (written to the log). SDK1008
 * pays: the code must match, and then, as the app's billing stand-in, the payment is answered unpaid
 * and the ZYT order of the recharge is marked failed.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CsiiHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Users whose paying card has been opened. */
    static final Set<String> OPENED = ConcurrentHashMap.newKeySet();
    /** Orders: OrderNo to {ZYT order number, amount, SMS code}. */
    static final Map<String, String[]> ORDERS = new ConcurrentHashMap<String, String[]>();
    private static int seq = 1;

    public static void register() {
        StandinServer.register("/apigate/", CsiiHandlers::handle);
    }

    static Map<String, String> form(String text) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    static synchronized Object handle(StandinServer.Req r) throws Exception {
        Map<String, String> f = form(r.text);
        String code = f.get("TransCode");
        JsonObject out = new JsonObject();
        String resp = run(code == null ? "" : code, f, out);
        out.addProperty("RespCode", resp);
        if (!out.has("RespMsg")) {
            out.addProperty("RespMsg", "000000".equals(resp) ? "交易成功" : "交易失败");
        }
        StandinServer.log("csii " + code + ": " + resp + " " + out.get("RespMsg").getAsString());
        return out.toString();
    }

    static String fail(JsonObject out, String code, String msg) {
        out.addProperty("RespMsg", msg);
        return code;
    }

    static String run(String code, Map<String, String> f, JsonObject out) {
        if (isEmpty(f.get("ReqSignature"))) {
            return fail(out, "100001", "签名错误");
        }
        String acc = f.get("AccNo");
        switch (code) {
            case "SDK1007": {
                if (isEmpty(acc) || isEmpty(f.get("TxnAmt"))) {
                    return fail(out, "100002", "缺少必填项");
                }
                if (OPENED.add(String.valueOf(f.get("UserId")))) {
                    out.addProperty("OpenFlag", "0");
                    out.addProperty("Html", "<html><body><p>银行卡在线开通</p><p>开通成功，请点击下方按钮继续。</p></body></html>");
                    return "000000";
                }
                String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (seq++);
                // the app sends the ZYT order number under either name (see MoneyActivity)
                String zytOrder = ZytHandlers.order(f.get("MerchantId")) != null ? f.get("MerchantId") : f.get("MerchantSeq");
                ORDERS.put(orderNo, new String[]{zytOrder, f.get("TxnAmt"), null});
                out.addProperty("OpenFlag", "1");
                out.addProperty("OrderNo", orderNo);
                out.addProperty("PhoneNo", "138****0000");
                return "000000";
            }
            case "SDK1009": {
                String[] o = ORDERS.get(String.valueOf(f.get("OrderNo")));
                if (o == null) {
                    return fail(out, "100003", "订单不存在");
                }
                o[2] = String.format("%06d", RANDOM.nextInt(1000000));
                StandinServer.log("SMS for order " + f.get("OrderNo") + ": verify code " + o[2]);
                out.addProperty("TxnTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                out.addProperty("OrderId", f.get("OrderNo"));
                return "000000";
            }
            case "SDK1008": {
                String[] o = ORDERS.get(String.valueOf(f.get("OrderNo")));
                if (o == null) {
                    return fail(out, "100003", "订单不存在");
                }
                if (o[2] == null || !o[2].equals(f.get("SmsCode"))) {
                    return fail(out, "100004", "短信验证码错误");
                }
                Object[] zyt = ZytHandlers.order(o[0]);
                if (zyt != null) {
                    String[] order = (String[]) zyt[1];
                    order[ZytHandlers.AMOUNT] = String.valueOf(Math.round(Double.parseDouble(o[1]) * 100));
                    order[ZytHandlers.CODE] = ZytHandlers.FAILED;
                }
                ORDERS.remove(f.get("OrderNo"));
                return fail(out, "200001", "支付未完成：付款未到账");
            }
            default:
                return fail(out, "100009", "不支持的交易");
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
