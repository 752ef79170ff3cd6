/*
 * Downloads product pictures for stored product-info rows that have no cached picture,
 * Base64-encodes them, and saves them to the picture table that SharkeyProductInfoModel reads.
 * loadPic hands a task to a static RunOnceUtil that all instances share; the task runs
 * loadAndSaveDb, which repeats the whole pass every ten minutes while any row fails.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.db.bean.SharkeyProductInfoRevise;
import com.garbebex.sharkey.db.bean.SharkeyProductPic;
import com.garbebex.sharkey.db.impl.DeviceSyncImpl;
import com.garbebex.sharkey.db.impl.SharkeyProductPicDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceSyncDb;
import com.garbebex.sharkey.db.interf.ISharkeyProductPicDb;
import com.garbebex.sharkey.network.download.FileDownloader;
import com.garbebex.sharkey.utils.Base64Utils;
import com.garbebex.sharkey.utils.RunOnceUtil;
import com.garbebex.sharkey.utils.SharkeyException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyProductPicLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyProductPicLoader.class
            .getSimpleName());
    /**
     * Static, so the task set by the first loader is kept; later loaders reach startRun with that
     * first task, which uses the first loader's database objects.
     */
    private static final RunOnceUtil RUN_ONCE_UTIL = new RunOnceUtil();

    /** 产品数据库操作. */
    private ISharkeyProductPicDb sharkeyProductPicDb;

    /** 设备信息. */
    private IDeviceSyncDb deviceSyncDb;

    /** 默认构造方法. */
    SharkeyProductPicLoader() {
        sharkeyProductPicDb = new SharkeyProductPicDbImpl();
        deviceSyncDb = new DeviceSyncImpl();

    }

    void loadPic() {
        // Only the first call registers a task; later calls just start the one already set.
        if(RUN_ONCE_UTIL.getRunTask() == null) {
            RUN_ONCE_UTIL.setRunTask(new RunOnceUtil.RunTask() {
                @Override
                public int runOneTime() {
                    loadAndSaveDb();
                    return 0;
                }

                @Override
                public String runTag() {
                    return "loadPic task";
                }
            });
        }
        RUN_ONCE_UTIL.startRun();
    }

    /**
     * An exception on one row is logged and the remaining rows are still processed. If any row
     * failed, the pass waits 10 minutes, then starts again from the first row. Rows saved before
     * are skipped on retry because their pictures now exist. There is no retry limit. An
     * interrupt during the wait retries at once.
     */
    private void loadAndSaveDb() {
        while(true) {
            boolean failed = false;
            try {
                List<SharkeyProductInfoRevise> deviceList = deviceSyncDb.getAllList();
                // An empty or missing table ends the task with no retry.
                if(deviceList == null || deviceList.isEmpty()) {
                    return;
                }
                for(SharkeyProductInfoRevise info : deviceList) {
                    try {
                        if(!sharkeyProductPicDb.isPicInfoExist(info.getType())) {
                            downPic(info); //下载产品图片 更新数据库
                        }
                    } catch(Exception e) {
                        LOGGER.error("loadAndSaveDb get exp!", e);
                        failed = true;
                    }
                }
            } catch(Exception e) {
                LOGGER.error("loadAndSaveDb get exp!", e);
                failed = true;
            }
            if(!failed) {
                return;
            }
            try {
                //10分钟后重试
                Thread.sleep(10*60*1000);
            } catch (InterruptedException e1) {
                LOGGER.error("loadAndSaveDb InterruptedException exp!", e1);
            }
        }
    }

    private void downPic(SharkeyProductInfoRevise info) throws Exception {
        // A row missing either URL is skipped without counting as a failure, so it does not
        // trigger the ten-minute retry.
        if(StringUtils.isBlank(info.getBigPicUrl()) || StringUtils.isBlank(info.getSmallPicUrl())) {
            return;
        }
        // Both images are fetched before anything is saved, so a failure on either one leaves the
        // row without a picture, and a later pass tries it again.
        String bigString = downPicFromUrl(info.getBigPicUrl());
        String smallString = downPicFromUrl(info.getSmallPicUrl());

        SharkeyProductPic picinf = new SharkeyProductPic(info.getType(), bigString, smallString);
        sharkeyProductPicDb.saveOrUp(picinf);
    }

    private String downPicFromUrl(String url) throws Exception {
        byte[] data = FileDownloader.loadFromUrl(url);
        // Null or empty data throws SharkeyException, so loadAndSaveDb counts the row as failed
        // and schedules a retry instead of saving an empty picture.
        if(data == null || data.length == 0) {
            throw new SharkeyException("product pic raw data is empty!");
        }
        return Base64Utils.getString(data);
    }
}
