/*
 * Stand-in for the Lingnan Tong (LNT) member server (/member/public/datasync/..) and for the main
 * server's answer to command 0307 (sensitive data sync) for the LNT city code 0007, which hands the
 * app the merchant id and keys that the member requests are signed with. Requests are form text
 * signed with mac = MD5 over the sorted fields and the key, as the app's PacketUtils does; answers
 * are signed the same way. userInfoSync: 01 the number is already a member, 00 an SMS code was sent
 * (see the log), 02 bad request. checkVerifyCode: 00 right code (the number becomes a member),
 * 03 wrong code.
 */
package standin.server;

import com.garbebex.sharkeylibrary.lnt.biz.bean.ParamBean;
import com.garbebex.sharkeylibrary.lnt.biz.packet.PacketUtils;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LntHandlers {

    public static final String MERCH_ID = "LNT0001";
    /** Made once per run: the app only ever gets it from the 0307 answer. */
    public static final String KEY = PacketUtils.genCharAndNumRandom(32);
    public static final String APP_KEY = PacketUtils.genCharAndNumRandom(32);

    private static final SecureRandom RANDOM = new SecureRandom();
    public static final Set<String> MEMBERS = ConcurrentHashMap.newKeySet();
    public static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();

    public static void register() {
        StandinServer.register("0307", r -> {
            if (!"0007".equals(r.get("CityCode"))) {
                // the other keys (such as TBSJ, the step-sync period) from the server's content
                for (StandinServer.Node kept : StandinServer.content("0307")) {
                    if (kept.get("CityCode").equals(r.get("CityCode"))) {
                        return r.reply(StandinServer.OK, kept);
                    }
                }
                return r.reply(StandinServer.OK);
            }
            String keys = "{\"lnt_merchId\":\"" + MERCH_ID + "\",\"lnt_key\":\"" + KEY + "\",\"lnt_appkey\":\"" + APP_KEY + "\"}";
            return r.reply(StandinServer.OK, new StandinServer.Node("PublicTransport")
                    .add("KeyValue", keys));
        });
        StandinServer.register("/member/public/datasync/", LntHandlers::handle);
    }

    static Object handle(StandinServer.Req r) {
        ParamBean in = new ParamBean();
        String mac = null;
        for (String pair : r.text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && "mac".equals(kv[0])) {
                mac = kv[1];
            } else if (kv.length == 2) {
                in.addPara(kv[0], kv[1]);
            }
        }
        Map<String, String> p = in.getParaMap();
        String phone = p.get("phone");
        String code;
        String msg;
        if (!MERCH_ID.equals(p.get("merchId")) || mac == null
                || !PacketUtils.genRequestSign(p, KEY).equals(mac)) {
            code = "02";
            msg = "签名错误";
        } else if (phone == null || !phone.matches("1\\d{10}")) {
            code = "02";
            msg = "手机号码错误";
        } else if (r.path.endsWith("userInfoSync.action")) {
            if (MEMBERS.contains(phone)) {
                code = "01";
                msg = "已是会员";
            } else {
                String sms = String.format("%06d", RANDOM.nextInt(1000000));
                CODES.put(phone, sms);
                StandinServer.log("SMS to " + phone + ": LNT verify code " + sms);
                code = "00";
                msg = "验证码已发送";
            }
        } else if (r.path.endsWith("checkVerifyCode.action")) {
            if (p.get("verifyCode") != null && p.get("verifyCode").equals(CODES.get(phone))) {
                CODES.remove(phone);
                MEMBERS.add(phone);
                code = "00";
                msg = "会员同步成功";
            } else {
                code = "03";
                msg = "验证码错误";
            }
        } else {
            return null;
        }
        StandinServer.log("lnt " + r.path + " " + phone + ": " + code);
        ParamBean out = new ParamBean();
        out.addPara("responseCode", code);
        out.addPara("nonceStr", PacketUtils.genCharAndNumRandom(32));
        String sign = PacketUtils.genRequestSign(out.getParaMap(), KEY);
        return out.toFormatStr() + "&responseMsg=" + msg + "&userId=" + (MEMBERS.contains(phone) ? phone : "") + "&mac=" + sign;
    }
}
