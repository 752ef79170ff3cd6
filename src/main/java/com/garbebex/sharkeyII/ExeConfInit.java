/*
 * Picks the runtime configuration from the app's manifest metadata. init must run first: it reads
 * SHARKEY_EXEC_KEY, turns it into a run mode through setMode, then reads SHARKEY_EXEC_CHANNEL.
 * getCurrConf builds a fresh configuration from that stored state on every call. A key or channel
 * that is not one of the ExeConfCons values ends in SharkeyRuntimeException.
 */
package com.garbebex.sharkeyII;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garbebex.sharkey.utils.SharkeyRuntimeException;
import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;

import org.apache.commons.lang3.StringUtils;

/**
 * 重要配置初始化
 */
public class ExeConfInit {

    /**
     * Defaults to test mode, so if init never ran or failed, getCurrConf takes the test path and,
     * with testChannel still null, throws.
     */
    private static int currMode = ISharkeyExeConf.TEST_MODE;
    private static String exeKey;
    private static String testChannel;

    private ExeConfInit() { }

    public static void init(Application application) {
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
            exeKey = appInfo.metaData.getString("SHARKEY_EXEC_KEY");
            // setMode runs before the channel is read, so a wrong key throws out of init here and
            // testChannel stays unset.
            setMode(exeKey);
            testChannel = appInfo.metaData.getString("SHARKEY_EXEC_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
           // This failure is only logged: the mode keeps its default and the key and channel stay
           // null.
           Log.e("ExeConfInit", "init NameNotFoundException", e);
        }
    }

    public static ISharkeyExeConf getCurrConf() {
        if(ISharkeyExeConf.RELEASE_MODE == currMode) {
            return new ExeConfAli();
        } else {
            return getTestConf(testChannel);
        }
    }

    /**
     * 设置运行模式
     */
    private static void setMode(String exeKey) {
        // StringUtils.equals accepts null, so a missing key matches neither constant and falls
        // through to the throw.
        if(StringUtils.equals(ExeConfCons.RELEASE_KEY, exeKey)) {
            currMode = ISharkeyExeConf.RELEASE_MODE;
        } else if(StringUtils.equals(ExeConfCons.TEST_KEY, exeKey)) {
            currMode = ISharkeyExeConf.TEST_MODE;
        } else {
            throw new SharkeyRuntimeException("exeKey:" + exeKey + ", error!");
        }
    }

    /**
     * 根据测试渠道获取配置
     */
    private static ISharkeyExeConf getTestConf(String testChanel) {
        // Channels are compared exactly, so a null, an unknown value or a different case such as
        // "TestWdTest" all reach the exception.
        if(StringUtils.equals(ExeConfCons.WD_TEST, testChanel)) {
            return new ExeConfWdTest();
        } else if(StringUtils.equals(ExeConfCons.RD_TEST, testChanel)) {
            return new ExeConfRdTest();
        } else if(StringUtils.equals(ExeConfCons.DEV_TEST, testChanel)) {
            return new ExeConfDevTest();
        } else {
            throw new SharkeyRuntimeException("testChannel:" + testChanel + ", not support!");
        }
    }
}
