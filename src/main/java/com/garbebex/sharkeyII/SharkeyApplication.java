/*
 * Runs once per process to set up global state before any activity starts. The execution
 * configuration and logging come first. Then it sets up app-wide singletons, the database,
 * networking defaults, the background service and crash reporting. It also keeps a static
 * reference to itself for getIns, plus static copies of the version name and groupId for other
 * code to read.
 */
package com.garbebex.sharkeyII;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.garbebex.sharkey.confmanager.base.SharePreferenceConfImpl;
import com.garbebex.sharkey.db.impl.DataBaseHelper;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.mvp.biz.model.impl.NetContextProviderImpl;
import com.garbebex.sharkey.mvp.biz.model.sharkeytraffic.SharkeyTrafficInterceptor;
import com.garbebex.sharkey.mvp.biz.model.sharkeytraffic.SharkeyTrafficManager;
import com.garbebex.sharkey.network.http.AbsHttpConn;
import com.garbebex.sharkey.network.http.MyHostnameVerifier;
import com.garbebex.sharkey.network.http.MyTrustManager;
import com.garbebex.sharkey.network.http.SSLSocketFactoryCompat;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.unionpay.UpInit;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.x;

public class SharkeyApplication extends Application {
	private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyApplication.class.getSimpleName());
    private static SharkeyApplication instance;
    public static String groupId = "";

    private boolean isMonitorDataDownloadOk = false;


    public boolean isMonitorDataDownloadOk() {
        return isMonitorDataDownloadOk;
    }

    public void setMonitorDataDownloadOk(boolean monitorDataDownloadOk) {
        isMonitorDataDownloadOk = monitorDataDownloadOk;
    }

    public static SharkeyApplication getIns() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The configuration must be in ExeConfManager before logger setup, because
        // ObutLoggerConf.initLog reads the mode from it.
        ExeConfInit.init(instance);
        ExeConfManager.setSharkeyExeConf(ExeConfInit.getCurrConf());
        LogConf.initLog();
        ObutLoggerConf.initLog();

        AppContextInit.getIns().setApplicationContext(instance);

        // If the package lookup throws, version stays null and the log line below prints null.
        try {
            version = getVersionName();
        } catch (Exception e) {
            LOGGER.error("getVersionName exp!", e);
        }
        LOGGER.info("currVersion is {}", version);
        LOGGER.info("currExeConf is {}", ExeConfManager.getSharkeyExeConf().confDesc());

        //初始化银联
        UpInit.init();

        DataBaseHelper.getIns();
        AppManager.getIns();

        //x-util初始化
        x.Ext.init(this);
        x.Ext.setDebug(false);

        // These defaults apply to every HttpsURLConnection the process opens afterwards, so they
        // are set before the service is started.
        HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
        HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactoryCompat(new MyTrustManager()));
        SharkeyTrafficManager.init();
        AbsHttpConn.setNetContextProvider(new NetContextProviderImpl());
        AbsHttpConn.setTrafficInterceptor(new SharkeyTrafficInterceptor());

        // The service is started at application level, so it runs each time the process starts and
        // not only from one screen.
        Intent intent = new Intent(this, SharkService.class);
        startService(intent);

        //友盟统计
        MobclickAgent.setCatchUncaughtExceptions(false);//友盟崩溃统计取消

        //腾讯crash
		CrashHandler.getInstance().init(instance);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


    private static String version;

    public static String getVersion() {
        return version;
    }

    private String getVersionName() throws Exception {
        return instance.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on real devices, so these closes run only in emulated
        // environments.
        DataBaseHelper.close();
        SharePreferenceConfImpl.close();
    }

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs in attachBaseContext so classes in secondary dex files can load
		// before onCreate uses them.
		MultiDex.install(this);
	}
}
