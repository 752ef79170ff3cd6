/*
 * Static helpers for transaction screens: regex checks for ID-card numbers and six-digit codes,
 * timestamp formatting, and preparation of request parameters. addCommonField is the main path. It
 * stamps TransTime and Version, signs the key-sorted parameters with an RSA public key, then
 * replaces sensitive fields with their encrypted form. Static fields also keep one registered
 * MoneyActivity, which fiunishMoneyActivity finishes and clears, and a list of activities filled
 * by pushList.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import csii.ui.MoneyActivity;
import csii.ui.MoneyLauncher;

import http.Base64;
import http.RSAEncrypt;
import http.SecurityMachineUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 公用的方法，比如转换时间格式，验证输入框，给请求字段签名加密等
 */
public class ActivityUtil
{

    /**
     * Single static slot; registering another activity overwrites the previous reference without
     * finishing it.
     */
    public static MoneyActivity moneyActivity = null;

    /**
     * Filled by pushList; nothing in this class removes entries.
     */
    public static ArrayList<Activity> activities = new ArrayList<Activity>();
    /**
     * Accepts either a 15-character form (eight digits starting non-zero, a month field 01-12, a
     * two-digit day field, three digits) or an 18-character form whose last character may be a
     * digit or X; each alternative is anchored at both ends.
     */
    public final static String REGEX_ID_CARD = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
    private final static String REGEX_VERIFYCODE = "^\\d{6}$";//验证码只能6位全数字
    private Context context;


    public static void registerMoneyActivity(MoneyActivity activity) {
        moneyActivity = activity;
    }

    public static void fiunishMoneyActivity() {
        // Clearing the reference after finish means a second call does nothing until another
        // activity is registered.
        if (moneyActivity != null) {
            moneyActivity.finish();
            moneyActivity = null;
        }
    }

    public static void pushList(Activity activity) {
        new MoneyLauncher();
        // No duplicate check, so the same activity pushed twice appears twice in the list.
        activities.add(activity);
    }

    public static final String sdkTrans = "http://203.0.113.10:14170/apigate/sdkTrans.do";

    /**
     * 判断输入是否匹配给定的正则表达式，输入为空时返回false
     */
    public static boolean isMatch(String regex, String pet_name)
    {
        boolean result = false;
        // Null and empty input return false before the pattern runs. Otherwise Pattern.matches
        // requires the whole string to match, e.g. "123456" passes the code pattern but "1234567"
        // fails.
        if (!TextUtils.isEmpty(pet_name))
        {
            result = Pattern.matches(regex, pet_name);
        }
        return result;
    }

    /**
     * 判断是否为6位数字的手机动态码
     */
    public static boolean isVerifyCode(final String moeny)
    {
        // Delegates to isMatch, so null or empty input is rejected; only exactly six digits pass.
        return isMatch(REGEX_VERIFYCODE, moeny);
    }

    /**
     * 获取当前的时间
     */
    public static long getCurrentTimeInLong()
    {
        return System.currentTimeMillis();
    }

    /**
     * 获取YYYYMMDDHHMMSS格式
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE_YYYYMMDDHHMMSS = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 获取系统当前时间，YYYYMMDDHHMMSS格式
     */
    public static String getCurrentTimeInStringForYYYYMMDDHHMMSS()
    {
        // Produces a 14-digit string (four-digit year, then month, day, 24-hour hour, minute and
        // second, each zero-padded) in the device's default time zone.
        return getTime(getCurrentTimeInLong(), DATE_FORMAT_DATE_YYYYMMDDHHMMSS);
    }

    /**
     * 按传入的格式格式化传入的时间
     */
    public static String getTime(long date, SimpleDateFormat SimpleDateFormat)
    {
        return SimpleDateFormat.format(new Date(date));
    }

    /**
     * 添加通用字段，给交易数据签名，并加密敏感字段
     */
    @SuppressWarnings("unchecked")
    public static void addCommonField(Map<String, String> params, String modulus)
    {
        if (params == null)
        {
            params = new HashMap<String, String>();
        }

        try
        {
            /**
             * 添加通用字段
             */
            params.put("TransTime", getCurrentTimeInStringForYYYYMMDDHHMMSS());
            // Both common fields are added before signing so the signature covers them; an
            // existing TransTime or Version value in the map is overwritten.
            params.put("Version", "V1.0.0");

            /**
             * 给交易数据字段签名
             */
            TreeMap<String, String> treeMap = new TreeMap<String, String>(params);
            // The TreeMap orders keys alphabetically, so Gson serializes the same parameters to
            // the same JSON text whatever order the caller's map uses.
            Gson gson = new Gson();
            String str = gson.toJson(treeMap);
            // The string returned by SecurityMachineUtil.MD5Encrypt is turned into UTF-8 bytes,
            // RSA-encrypted with the key parsed from modulus, then Base64-encoded.
            byte[] bytes = SecurityMachineUtil.MD5Encrypt(str).getBytes("UTF-8");
            byte[] encryptByte = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(modulus), bytes);
            String afterencrypt = Base64.encode(encryptByte);
            // ReqSignature is put after serialization, so it is not part of the signed JSON.
            params.put("ReqSignature", afterencrypt);

            /**
             * 给数据字段加密。
             * 加密字段: CardNo,Mobile,IdCode,AccNo
             */
            //1.卡号
            if (params.containsKey("CardNo")
                    && !TextUtils.isEmpty(params.get("CardNo")))
            {
                // Runs after signing, so the signature covers the plaintext card number. An absent
                // or empty CardNo skips this block, and each field is encrypted with a freshly
                // parsed key.
                encryptByte = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(modulus), params.get("CardNo").getBytes("utf-8"));
                afterencrypt = Base64.encode(encryptByte);
                params.put("CardNo", afterencrypt);
            }

            //2.手机号码
            if (params.containsKey("Mobile")
                    && !TextUtils.isEmpty(params.get("Mobile")))
            {
                encryptByte = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(modulus), params.get("Mobile").getBytes("utf-8"));
                afterencrypt = Base64.encode(encryptByte);
                params.put("Mobile", afterencrypt);
            }

            //3.身份证号码
            if (params.containsKey("IdCode")
                    && !TextUtils.isEmpty(params.get("IdCode")))
            {
                encryptByte = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(modulus), params.get("IdCode").getBytes("utf-8"));
                afterencrypt = Base64.encode(encryptByte);
                params.put("IdCode", afterencrypt);
            }

            //4.银行账户号
            if (params.containsKey("AccNo")
                    && !TextUtils.isEmpty(params.get("AccNo")))
            {
                // The same pattern repeats for each of the four fields; another sensitive field
                // needs its own block here, placed after the signature step.
                encryptByte = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(modulus), params.get("AccNo").getBytes("utf-8"));
                afterencrypt = Base64.encode(encryptByte);
                params.put("AccNo", afterencrypt);
            }

        } catch (Exception e)
        {
            // Any failure in key parsing, encryption or encoding surfaces as an unchecked
            // exception, and by then the map may already hold the signature and some encrypted
            // fields.
            throw new RuntimeException(e);
        }
    }
}
