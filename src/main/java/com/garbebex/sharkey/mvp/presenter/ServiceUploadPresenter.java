/*
 * Runs background upkeep against the server: a once-per-calendar-day refresh of the multi-app city
 * code table plus an app update check, both gated on network availability. downloadPer24Hour
 * compares today's date with the date kept in PromoLastUpdateTimeConf and calls downloadPerDay
 * when the two differ or no date is stored. downloadPerDay records today's date and then starts
 * both jobs. The field nowData carries today's date from downloadPer24Hour into downloadPerDay, so
 * downloadPerDay depends on being reached through that method. Network work runs on the inherited
 * thread executor, and the only UI action is posted back through the inherited UI-thread poster.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garbebex.sharkey.confmanager.bean.PromoLastUpdateTimeConf;
import com.garbebex.sharkey.db.bean.BankMultiAppCityCode;
import com.garbebex.sharkey.db.impl.BankMultiAppCityCodeDbImpl;
import com.garbebex.sharkey.db.interf.IBankMultiAppCityCodeDb;
import com.garbebex.sharkey.main.activity.AppUpdateActivity;
import com.garbebex.sharkey.network.bean.softParam.req.MutipleCityInfoDowndLoadReq;
import com.garbebex.sharkey.network.bean.softParam.resp.MutipleCityInfoDowndLoadRespBody;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import com.garbebex.sharkey.network.bean.update.AllUpdateReq;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceUploadPresenter extends AbsPresenter{
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceUploadPresenter.class
            .getSimpleName());
    /**
     * Today's date as a yyyyMMdd number, set in downloadPer24Hour and saved by downloadPerDay.
     */
    private long nowData;

    public void uploadCrashLog(){
    //暂时先不写了
        NetworkUtils.isNetworkAvailable();
        }

    public void downloadPer24Hour(){
        if(NetworkUtils.isNetworkAvailable()){
            //判断时间是否大于一天
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date now = new Date();
            // Formatting and then parsing gives a number that grows with the date, so equal values
            // mean the same calendar day, whatever the time of day.
            nowData = Long.parseLong(simpleDateFormat.format(now));
            PromoLastUpdateTimeConf promoLastUpdateTimeConf = new PromoLastUpdateTimeConf() ;
            promoLastUpdateTimeConf.get();
            Long lastData = promoLastUpdateTimeConf.getValue();

            if(lastData!=null){
                long apartData = (nowData - lastData);
                // Any non-zero difference triggers the refresh, whether the gap is one day or
                // many, or the clock was set backwards.
                if(apartData ==0){
                    LOGGER.debug("promo 距离上次更新时间没有超过一天");
                }else{
                    LOGGER.debug("promo 距离上次更新时间已经过了一天");
                    downloadPerDay();
                }
            }else{//初始化的时候
                downloadPerDay();
                LOGGER.debug("promo 新用户第一次安装");
            }
        }

    }

    private void downloadPerDay() {
        //更新时间到数据库上
        PromoLastUpdateTimeConf promoLastUpdateTimeConf = new PromoLastUpdateTimeConf();
        // The date is stored before the downloads start, so a failed download is not retried until
        // the date changes.
        promoLastUpdateTimeConf.setValue(nowData);
        promoLastUpdateTimeConf.save();
        //每天下载一次mutipleCityInfo
        downloadMultiAppCityCode();
        //每天检测一次APP更新信息
        checkAppUpdate();
    }

    private void downloadMultiAppCityCode() {
        if(!NetworkUtils.isNetworkAvailable()){
            return;
        }
        threadExecutor.submitExec(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<MutipleCityInfoDowndLoadRespBody.MutipleCityInfoDowndLoadRespCityInfo> cityInfoList = MutipleCityInfoDowndLoadReq.downloadCityInfo();
                            // A null or empty result leaves the existing table as it is rather
                            // than wiping it.
                            if(cityInfoList != null &&cityInfoList.size()>0){
                                LOGGER.info("everyday downloadMultiAppCityCode succ");
                                //如果获取数据成功,清空数据库后逐条插入
                                IBankMultiAppCityCodeDb bankMultiAppCityCodeDb = new BankMultiAppCityCodeDbImpl();
                                // Replace-all: the table is cleared and then refilled with one row
                                // per entry, each marked with city type 1; an exception partway
                                // through leaves only the rows inserted up to that point.
                                bankMultiAppCityCodeDb.deleteAllCityCode();
                                for(int i=0;i<cityInfoList.size();i++){
                                    MutipleCityInfoDowndLoadRespBody.MutipleCityInfoDowndLoadRespCityInfo tem = cityInfoList.get(i);
                                    BankMultiAppCityCode bankMultiAppCityCode = new BankMultiAppCityCode();
                                    bankMultiAppCityCode.setCityCode(tem.getCityCode());
                                    bankMultiAppCityCode.setCityEnName(tem.getCityEnName());
                                    bankMultiAppCityCode.setCityName(tem.getCityName());
                                    bankMultiAppCityCode.setCityType(1);
                                    bankMultiAppCityCodeDb.insertCityCode(bankMultiAppCityCode);
                                }
                            }
                        } catch (Throwable throwable) {
                            LOGGER.debug("downloadMultiAppCityCode exp!"+throwable.toString());
                            throwable.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 检测 APP 更新情况
     *
     */
    public void checkAppUpdate(){
        final Context mContext = CommonUtils.getAppContext();
        if(NetworkUtils.isNetworkAvailable()) {
            //网络OK先看看APP更新
            try {
                // Flag 0 asks for no extra package details; only versionName is used, as the
                // current version sent to the server.
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0);
                final String currentVersion = packageInfo.versionName;
                //选择正确的语言版本
                 String languagetpes = Locale.getDefault().getDisplayLanguage();
                // Language code sent with the request: "00" when the default locale's display
                // language name is "中文", "01" for any other name.
                final String finalLanguageType = languagetpes.equals("中文") ? "00" : "01";
                threadExecutor.submitExec(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Kept off the UI thread because the request is a blocking network
                            // call.
                            AllUpdateBodyResp.Other other = AllUpdateReq.allUpdateReq("00", currentVersion, finalLanguageType, "");
                            final String needupdate = other.getNeedUpdate();
                            if (!NetworkUtils.isWifi()) {
                                String.format(CommonUtils.getAppContext().getString(R.string.ota_update_update_bin_size), other.getSoftSize());
                            }
                            if (!needupdate.equals("1")) {
                                postExeUiThread.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent appUpdateIntent = new Intent(mContext,AppUpdateActivity.class );
                                                // Required because the activity is started from the
                                                // application context rather than from an activity.
                                                appUpdateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(appUpdateIntent);
                                            }
                                        }
                                );
                            }
                        } catch (Throwable throwable) {
                            LOGGER.debug("出异常了"+throwable.toString());
                            throwable.printStackTrace();
                        }
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }



        }



    }
    }
