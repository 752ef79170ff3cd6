/*
 * Runs a daily upkeep and download job. It deletes old log files and old cached web images, then
 * fetches nation codes, plugin app records and product info from the server and saves them
 * locally. start schedules this object to run at once and then every day. Each run goes through
 * the static RUN_ONCE_UTIL, which all instances share and which gets its task only on the first
 * run. Any exception from the download steps skips the remaining steps, waits ten minutes and then
 * restarts the whole sequence, cleanup included.
 */
package com.garbebex.sharkey.mvp.presenter.syncData;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.db.bean.PluginAppInfo;
import com.garbebex.sharkey.db.impl.NationDbImpl;
import com.garbebex.sharkey.db.impl.PluginAppInfoDbImpl;
import com.garbebex.sharkey.db.interf.INationDb;
import com.garbebex.sharkey.db.interf.IPluginAppInfoDb;
import com.garbebex.sharkey.main.custom.view.image.WebImageCache;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.bean.publicTransport.req.PluginInfoDownloadReq;
import com.garbebex.sharkey.network.bean.publicTransport.resp.PluginInfoDownloadRespBody;
import com.garbebex.sharkey.network.bean.softParam.req.NationCodeDownloadReq;
import com.garbebex.sharkey.network.bean.softParam.resp.NationCodeDownloadRespBody;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkey.utils.RunOnceUtil;
import com.garbebex.sharkeyII.LogConf;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackRunningSyncPresenter implements Runnable{

    private static final Logger LOGGER = LoggerFactory.getLogger(BackRunningSyncPresenter.class.getSimpleName());
    /**
     * Because this is static, the task registered in run is shared by every instance and kept for
     * later runs.
     */
    private static final RunOnceUtil RUN_ONCE_UTIL = new RunOnceUtil();
    private static final long INI_DELAY = 0;
    private static final long PERIOD_TIME = 1;

    private IPluginAppInfoDb pluginAppInfoDb = new PluginAppInfoDbImpl();
    private INationDb nationDb = new NationDbImpl();
    private ScheduledExecutorService schExecutor = ExecutorUtil.newSingleThreadScheduledExecutor();
    private ISharkeyProductInfoModel sharkeyProductInfoModel;

    /**
     * The value is in milliseconds: 10 * 60 * 1000 = 600000, which is a ten-minute pause before
     * retrying a failed sync.
     */
    private static final int EXCEPTION_RETRY_TIME = 10 * 60 * 1000;


    /**
     * start the daily background sync task
     */
    public void start(){
        // INI_DELAY 0 and PERIOD_TIME 1 in days mean the first run starts at once and later runs
        // start every 24 hours. Under scheduleAtFixedRate, a run that takes too long delays the
        // next one instead of overlapping it, and an exception escaping run stops all later runs.
        schExecutor.scheduleAtFixedRate(this, INI_DELAY, PERIOD_TIME, TimeUnit.DAYS);
    }

    public void shutdown(){
        // The executor stops taking new work, but a sync already running is not interrupted.
        schExecutor.shutdown();
    }

    @Override
    public void run() {
        // Only the first run registers the task, and later runs reuse it.
        if(RUN_ONCE_UTIL.getRunTask() == null){
            RUN_ONCE_UTIL.setRunTask(new RunOnceUtil.RunTask() {

                @Override
                public int runOneTime() {
                    loadInfoFromSer();
                    return 0;
                }

                @Override
                public String runTag(){
                    return "loadInfoFromSer task";
                }
            });
        }

        RUN_ONCE_UTIL.startRun();
    }

    private void loadInfoFromSer(){
        try{
            // Both cleanup methods catch their own exceptions, so a failed deletion never triggers
            // the ten-minute retry. Logs older than 7 days and images older than 10 days are
            // removed.
            delOldLog(7);
            delOldCacheImage(10);

            // The order matters: an exception from downNation skips the app info and product
            // downloads until the retry.
            downNation();

            downAppInfo();

            downProductInfo();
        }catch(Throwable e){
            LOGGER.error("BackRunningSyncPresenter exp! exp: {}", e.toString());

            try{
                // An interrupt is only logged and is not rethrown, so the retry below still
                // happens.
                Thread.sleep(EXCEPTION_RETRY_TIME);
            }catch(InterruptedException e1){
                LOGGER.error("InterruptedException exp!");
        }

            // The retry calls this method again from inside the catch block. Each failure in a row
            // adds one nested call, and this run stays busy until one attempt gets through every
            // step.
            loadInfoFromSer();
        }
    }

    private void downProductInfo(){
        // A new model is built on every sync, and the field keeps only the latest one.
        sharkeyProductInfoModel = new SharkeyProductInfoModel();
        sharkeyProductInfoModel.loadFromServer();
    }

    private void delOldLog(int intervalDay){
        try{
            // With acceptOlder true, a file passes when it is not newer than the cutoff. For
            // example, with intervalDay 7, a file last modified 8 days ago passes and one from 3
            // days ago does not.
            IOFileFilter timeToDelFil = FileFilterUtils.ageFileFilter(DateUtils.addDays(new Date(), -intervalDay), true);
            IOFileFilter prefixFil = FileFilterUtils.prefixFileFilter(LogConf.getLogNamePrefix());
            IOFileFilter suffixFil = FileFilterUtils.suffixFileFilter(LogConf.getLogNameSuffix());
            // A file is deleted only if it meets all four filters: it is a regular file, it is old
            // enough, and its name has the log prefix and the log suffix.
            IOFileFilter toDelMatch = FileFilterUtils.and(FileFileFilter.FILE, timeToDelFil, prefixFil, suffixFil);

            final File logDir = new File(LogConf.getLogDir());
            // TrueFileFilter as the directory filter makes the search go into every subdirectory
            // of the log dir.
            Iterator<File> itFile = FileUtils.iterateFiles(logDir, toDelMatch, TrueFileFilter.INSTANCE);
            File file = null;
            while(itFile.hasNext()){
                file = itFile.next();
                // A file that cannot be deleted is only logged, and the loop goes on with the next
                // one.
                if(!file.delete()){
                    LOGGER.warn("Failed to delete file of :" + file);
                }
            }
        }catch (Exception e){
            LOGGER.warn("delOldLog exp!", e);
        }
    }

    private void delOldCacheImage(int intervalDay){
        LOGGER.debug("delOldCacheImage start...");
        try{
            final Date timeToDel = DateUtils.addDays(new Date(), -intervalDay);

            WebImageCache wic = new WebImageCache();
            IOFileFilter timeToDelFil = FileFilterUtils.ageFileFilter(timeToDel, true);
            // Only cache files whose names start with "http" can be deleted.
            IOFileFilter prefixFil = FileFilterUtils.prefixFileFilter("http");
            IOFileFilter toDelMatch = FileFilterUtils.and(FileFileFilter.FILE, timeToDelFil, prefixFil);

            final File logDir = new File(wic.getDiskCachePath());
            Iterator<File> itFile = FileUtils.iterateFiles(logDir, toDelMatch, TrueFileFilter.INSTANCE);
            File file = null;
            while(itFile.hasNext()){
                file = itFile.next();
                if(!file.delete()){
                    LOGGER.warn("delOldCacheImage failed to delete file of :" + file);
                }
            }
        }catch (Exception e){
            LOGGER.warn("delOldCacheImage exp!", e);
        }
    }

    private void downNation() throws Throwable {
        // These defaults are used when no device is known or its type or serial is blank.
        // Non-blank values from the device replace them.
        String productId = "0201";
        String sn = "";

        SharkeyDevice dev = SharkeyDeviceModel.getSharkeyDevice();
        if(dev != null){
            if(StringUtils.isNotBlank(dev.getTypeSer())){
                productId = dev.getTypeSer();
            }
            if(StringUtils.isNotBlank(dev.getSn())){
                sn = dev.getSn();
            }
        }

        // Exceptions from the request are not caught here, so they reach loadInfoFromSer and start
        // the retry.
        List<NationCodeDownloadRespBody.NationCodeDownloadRespNationInfo> nationInfos = NationCodeDownloadReq.NationCodeDownload("", productId, sn);

        // A null or empty reply leaves the stored nations as they are.
        if(nationInfos == null || nationInfos.isEmpty()){
            LOGGER.warn("nationCodeInfos is empty!");
        }else{
            List<Nation> nations = new ArrayList<>();
            Nation n = null;
            for(NationCodeDownloadRespBody.NationCodeDownloadRespNationInfo nationInfo : nationInfos){
                n = new Nation();

                n.setLanguageType(nationInfo.getLanguageType());
                n.setNationCode(nationInfo.getNationCode());
                n.setNationDesc(nationInfo.getNationDesc());
                n.setNationDescEn(nationInfo.getNationDescEn());
                n.setNationName(nationInfo.getNationName());
                n.setNationNameEn(nationInfo.getNationNameEn());

                nations.add(n);
            }

            // The whole list is stored with a single saveOrUp call.
            nationDb.saveOrUp(nations);
        }
    }

    private void downAppInfo() throws Throwable{
        String productId = "0201";
        String sn = "";

        SharkeyDevice dev = SharkeyDeviceModel.getSharkeyDevice();
        if(dev != null){
            if(StringUtils.isNotBlank(dev.getTypeSer())){
                productId = dev.getTypeSer();
            }

            if(StringUtils.isNotBlank(dev.getSn())){
                sn = dev.getSn();
            }
        }

        String userId = UserModelImpl.getUserId();
        // A blank user id is sent as "".
        userId = StringUtils.isBlank(userId) ? "" : userId;

        List<PluginInfoDownloadRespBody.PluginInfoDownloadRespPluginInfo> pluginInfos = PluginInfoDownloadReq.PluginInfoDownload(productId, sn, userId, "");

        if(pluginInfos == null || pluginInfos.isEmpty()){
            LOGGER.warn("PluginInfos is empty!");
            // Unlike downNation, an empty or null reply here wipes all stored plugin records.
            pluginAppInfoDb.delAll();

        } else{
            List<PluginAppInfo> appInfos = new ArrayList<>();
            PluginAppInfo tmppai = null;
            for(PluginInfoDownloadRespBody.PluginInfoDownloadRespPluginInfo pluginInfo : pluginInfos){
                tmppai = new PluginAppInfo();

                tmppai.setCityCode(pluginInfo.getCityCode());
                tmppai.setActivityName(pluginInfo.getPluginActivityName());
                // Each record is stamped with the running app's version instead of a value from
                // the server.
                tmppai.setAppCurrVer(AppUtils.getAppVersion());
                tmppai.setDownUrl(pluginInfo.getPluginDownUrl());
                tmppai.setNameChn(pluginInfo.getPluginZhName());
                tmppai.setNameEng(pluginInfo.getPluginEnName());
                tmppai.setPackageName(pluginInfo.getPluginPkgName());
                tmppai.setToDownTipChn(pluginInfo.getNoPluginZhPrompt());
                tmppai.setToDownTipEng(pluginInfo.getNoPluginEnPrompt());

                appInfos.add(tmppai);
            }

            pluginAppInfoDb.saveOrUp(appInfos);
        }
    }
}
