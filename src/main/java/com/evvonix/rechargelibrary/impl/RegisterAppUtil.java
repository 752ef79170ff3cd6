/*
 * Registers the host app with the server and keeps the result in LNTReData.app_register, which the
 * balance, record and recharge entry points check. registerApp records device details. If the app
 * is already registered it reports success at once; otherwise it posts a registration packet
 * through LNTReHttpClient together with a Handler. The Handler sets the flag and reports success
 * for message 19 with result "1", and reports failure for message 13 or any other result. The
 * callback sits in one static field, so a second call before the reply replaces it.
 */
package com.evvonix.rechargelibrary.impl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.evvonix.rechargelibrary.http.LNTReHttpClient;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntCzPacketAnalyze;

import java.security.MessageDigest;
import java.util.Arrays;

public class RegisterAppUtil {

    private static AppRegisterCallbackInterface Callback;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates it,
     * so replies are handled on that thread.
     */
    private static Handler handler = new Handler() {

        //当有消息发送出来的时候就执行Handler的这个方法
        @Override
        public void handleMessage(Message msg) {
            Log.i("LNT", "==============================");
            switch (msg.what) {
                // Code 13 carries an error string and leaves app_register unchanged.
                case 13:
                    String error = (String) msg.obj;
                    Callback.onFail(error);
                    break;
                case 19:
                    String app_resault = (String) msg.obj;
                    // Only the exact string "1" counts as success. Null or any other value clears
                    // app_register.
                    if (app_resault != null && app_resault.equals("1")) {
                        LNTReData.app_register = true;
                        Callback.onSuccess();
                    } else {
                        LNTReData.app_register = false;
                        Callback.onFail("认证失败");
                    }

                    break;
                default:

            }
        }
    };

    public static void registerApp(Context context, String packagename, String appmd5, String sign, AppRegisterCallbackInterface call_back) {
        Callback = call_back;
        setPhoneInfo(context);
        if (LNTReData.app_register) {
            Callback.onSuccess();
        } else {
            LNTReHttpClient httpreg = new LNTReHttpClient();

            LNTReData.packagename = packagename;
            LNTReData.appmd5 = appmd5;
            LNTReData.sign = sign;
            // The packet goes through slot 0 of the shared LNTReData.post_input array rather than
            // as an argument to post_connect.
            LNTReData.post_input[0] = LntCzPacketAnalyze.AppRegister(new String[]{"2", packagename, appmd5, sign, LNTReData.versionCode});
            httpreg.post_connect(context, handler, "app_register");
        }
    }

    private static void setPhoneInfo(Context context) {
        // getDeviceId needs the READ_PHONE_STATE permission. connecttype defaults to "2" only when
        // no mode has set it yet.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        LNTReData.terminalno = tm.getDeviceId();
        LNTReData.terminalmodel = android.os.Build.MODEL;   // 手机型号
        LNTReData.manufacturer = android.os.Build.MANUFACTURER;

        LNTReData.terminalver = android.os.Build.VERSION.RELEASE; // android系统版本号
        if (TextUtils.isEmpty(LNTReData.connecttype)) {
            LNTReData.connecttype = "2";
        }
    }


    /**
     * Sorts the characters by UTF-16 value, so "cab" becomes "abc". A null param throws
     * NullPointerException.
     */
    public static String sort(String param) {
        char[] chs = param.toCharArray();
        Arrays.sort(chs);
        return new String(chs);
    }

    /**
     * Returns the 16-byte MD5 digest of data.
     */
    public static byte[] encryptMD5(byte[] data) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data);
        return md5.digest();
    }

    static char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Each byte gives two uppercase hex digits, high nibble first. Masking with 0x0f after the
     * shift drops the sign bits, so byte -1 (0xFF) gives "FF". Null or empty input gives an empty
     * string.
     */
    public static String toHex(byte[] bRet) {
        if (bRet == null || bRet.length == 0)
            return "";
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bRet.length; ++i) {
            ret.append(HEX[(bRet[i] >> 4) & 0x0f]);
            ret.append(HEX[bRet[i] & 0x0f]);
        }
        return ret.toString();
    }

    public static boolean registerAppState() {
        return LNTReData.app_register;
    }
}
