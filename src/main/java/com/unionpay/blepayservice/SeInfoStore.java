/*
 * Stores per-device strings in the private SharedPreferences file "SeInfoSp". Each key is the
 * device MAC with a fixed suffix appended, so one device's four values never share a key. There is
 * one shared instance, built on the first getInstance call, and CommonUtils.getAppContext must
 * already return a context by then. Every save is a synchronous commit that returns whether the
 * write succeeded. Every getter returns "" when nothing is stored.
 */
package com.unionpay.blepayservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbebex.sharkey.utils.CommonUtils;

public class SeInfoStore {

    private static final String KEY_CPLC = "_WD_SE_CPLC";

    private static final String KEY_BTC_INFO = "_WD_SE_BTCINFO";

    private static final String KEY_UP_CITYCODE = "_WD_SE_CITYCODE";

    private static final String KEY_UP_APP_INFO = "_WD_SE_APP_INFO";

    private SharedPreferences seInfoStoreSp;

    private SeInfoStore() {
        seInfoStoreSp = CommonUtils.getAppContext().getSharedPreferences("SeInfoSp",
                Context.MODE_PRIVATE);
    }

    public static SeInfoStore getInstance() {
        return LazyHolder.ins;
    }

    /**
     * Class initialization of the holder runs once, on first access, so concurrent getInstance
     * calls still get a single instance.
     */
    private static final class LazyHolder {
        private static final SeInfoStore ins = new SeInfoStore();
    }

    public final boolean saveBtcInfo(String macAddr, String btcInfo) {
        SharedPreferences.Editor editor = seInfoStoreSp.edit();
        // Java string concatenation makes the key, so macAddr "m" gives "m_WD_SE_BTCINFO" and a
        // null macAddr gives "null_WD_SE_BTCINFO".
        String key = macAddr + KEY_BTC_INFO;
        editor.putString(key, btcInfo);
        // commit blocks until the value is written and returns false if writing fails.
        return editor.commit();
    }

    public final boolean saveCplc(String macAddr, String cplc) {
        SharedPreferences.Editor editor = seInfoStoreSp.edit();
        String key = macAddr + KEY_CPLC;
        editor.putString(key, cplc);
        return editor.commit();
    }

    public final String getBtcInfo(String macAddr) {
        String key = macAddr + KEY_BTC_INFO;
        // The "" default lets callers treat a missing entry and a stored blank value alike.
        return seInfoStoreSp.getString(key, "");
    }

    public final String getCplc(String macAddr) {
        String key = macAddr + KEY_CPLC;
        return seInfoStoreSp.getString(key, "");
    }

    public final boolean saveCityCode(String macAddr, String cityCode) {
        SharedPreferences.Editor editor = seInfoStoreSp.edit();
        String key = macAddr + KEY_UP_CITYCODE;
        editor.putString(key, cityCode);
        return editor.commit();
    }

    public final String getCityCode(String macAddr) {
        String key = macAddr + KEY_UP_CITYCODE;
        return seInfoStoreSp.getString(key, "");
    }

    public final boolean saveAppInfo(String macAddr, String appinfo) {
        SharedPreferences.Editor editor = seInfoStoreSp.edit();
        String key = macAddr + KEY_UP_APP_INFO;
        editor.putString(key, appinfo);
        return editor.commit();
    }

    public final String getAppInfo(String macAddr) {
        String key = macAddr + KEY_UP_APP_INFO;
        return seInfoStoreSp.getString(key, "");
    }

    /**
     * Clears all four keys for the device in one commit; keys that are not stored are simply
     * skipped.
     */
    public final boolean removeInfo(String macAddr) {
        SharedPreferences.Editor editor = seInfoStoreSp.edit();
        editor.remove(macAddr + KEY_BTC_INFO);
        editor.remove(macAddr + KEY_CPLC);
        editor.remove(macAddr + KEY_UP_CITYCODE);
        editor.remove(macAddr + KEY_UP_APP_INFO);
        return editor.commit();
    }

}
