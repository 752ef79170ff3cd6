/*
 * Keeps the local pedometer table and the server in step for every stored device. downloadFromSer
 * pulls each device's whole history, turns each entry into a Pedometer through
 * parserADownloadPedometer and needUpLocalPedo, and writes that device's rows together. upToSer
 * pushes unsynced rows one by one and then as a batch, and marks them synstate 2 only after both
 * succeed. Both hold the static SAVE_UP_LOCK, so a download and an upload from any instance never
 * overlap. loadPedoData is not implemented here; sendPedoCmd and calDaysToLoad are protected
 * helpers for band loading, and genExpInfo with upPedoExp report bad exchanges.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.pedo;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PedoCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PedoCmdResp;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.PedometerDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.db.interf.IPedometerDb;
import com.garbebex.sharkey.eventbus.other.TokenFailureEvent;
import com.garbebex.sharkey.mvp.biz.gson.PedoJsonBean;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.bean.softParam.req.ExceptionInfoUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.MonitorDataDownloadReq;
import com.garbebex.sharkey.network.bean.sport.req.MonitorDataUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.MonitorDataUploadReqBody.UploadMonitorInfo;
import com.garbebex.sharkey.network.bean.sport.req.SportDataUploadReq;
import com.garbebex.sharkey.network.bean.sport.resp.MonitorDataDownloadResp;
import com.garbebex.sharkey.network.bean.sport.resp.MonitorDataDownloadRespBody.DownloadMonitorInfo;
import com.garbebex.sharkey.utils.DateCalcUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.RunUtil;
import com.garbebex.sharkey.utils.TimeTransferUtils;
import com.garbebex.sharkeyII.SharkeyApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadSharkeyPedoBase implements ILoadSharkeyPedo {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoadSharkeyPedoBase.class.getSimpleName());


    /**
     * 计步数据开始下载的时间节点
     */
    private static String DEFAULT_START_TIME = "1970-01-01 00:00:00";

    /**
     * 计步数据下载的结束时间
     */
    private static String DEFAULT_END_TIME = "2100-01-01 00:00:00";


    /**
     * 计步数据保存和上传的锁
     */
    protected static final Lock SAVE_UP_LOCK = new ReentrantLock();;

    /**
     *  加载计步数据的执行工具
     */
    protected static final RunUtil RUN_UTIL_LOAD_PEDO = new RunUtil();

    /**
     * 设备ID
     */
    protected String deviceId;

    /**
     * 手环型号, 用于和服务器交互使用
     */
    protected String deviceTypeSer;

    /**
     * 城市编码
     */
    protected String cityCode;

    /**
     * 设备数据库操作类
     */
    protected IDeviceDb deviceDb = new DeviceDbImpl();

    /**
     * 计步数据库操作类
     */
    protected IPedometerDb pedometerDb = new PedometerDbImpl();

    /**
     * 手环信息操作类
     */
    protected ISharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();



    /**
     * 发送计步操作的命令，并接收返回数据
     * @param cmd 计步命令
     * @return 应答数据
     */
    protected PedoCmdResp sendPedoCmd(PedoCmd cmd) {
        // The result is just the value of cmd.sendSync(); the PedoRes holder is created per call
        // and dropped on return.
        PedoRes pedoRes = new PedoRes();
        pedoRes.resp = cmd.sendSync();
        return pedoRes.resp;
    }



    /**
     * 从服务器上提取记步数据，并保存到数据库
     * @return 是否所有设备的数据都下载成功
     */
    @Override
    public boolean downloadFromSer() {
        // The lock is taken before the try so the finally block only ever unlocks a held lock;
        // being static, it also keeps this method and upToSer from running at once on any
        // instances.
        SAVE_UP_LOCK.lock();
        try {
            boolean downloadOk = true; // 是否下载完全

            // Once a full download has been recorded in the application-wide flag, later calls
            // return at once, so server history is fetched again only after the flag is set back
            // to false.
            boolean dataDownloadOk = SharkeyApplication.getIns().isMonitorDataDownloadOk();
            if(dataDownloadOk) {
                return true;
            }
            List<Device> deviceList = deviceDb.findAll();
            int oKDevCnt = 0;
            // With no devices the method returns true without setting the flag, so the next call
            // checks the device list again.
            if(deviceList == null || deviceList.isEmpty()) {
                return true;
            }
            // This fresh PedometerDbImpl serves both the per-day lookups in
            // parserADownloadPedometer and the insert below.
            final PedometerDbImpl pedometerDb = new PedometerDbImpl();

            for(Device device:deviceList) {

                SharkeyDevice sharkeyDevice = sharkeyDeviceModel.initFromDeviceDb(device);
                // Asks for monitor type "01" over the whole 1970 to 2100 window, so every day the
                // server holds for this device comes back in one response.
                MonitorDataDownloadResp monitorDataDownloadResp =
                        MonitorDataDownloadReq.MonitorDataDownload(
                                sharkeyDevice.getTypeSer(),
                                device.getSerial_number(),
                                UserModelImpl.getUserId(),
                                UserModelImpl.getToken(),
                                "01",
                                DEFAULT_START_TIME,
                                DEFAULT_END_TIME
                        );
                String retCode = monitorDataDownloadResp.getHead().getResultCode();
                // Result "0029" marks the user's token as failed and posts TokenFailureEvent; the
                // break leaves this and all later devices uncounted, so the call returns false.
                // Example: with 3 devices and "0029" on the second, oKDevCnt ends at 1.
                if("0029".equals(retCode)) {
                    // token失效
                    UserModelImpl.getUser().setTokenFail(true);
                    EventBus.getDefault().
                            post(
                                    new TokenFailureEvent()
                            );
                    break;
                } else if(!"0000".equals(retCode)) {
                    LOGGER.debug("download pedometer from server fail ");
                    break;
                } else {
                    // A body that fails to parse is logged and the device is not counted as done,
                    // so the result is false and the download runs again on a later call.
                    try {
                        // If the body or its sports-monitor part is null, this chain throws and
                        // the catch below handles it.
                        List<DownloadMonitorInfo> monitorInfoList = monitorDataDownloadResp.getBodyRes().getSportsMonitor().getMonitorInfoList();
                        List<Pedometer> pedometerToAddList = new ArrayList<>();
                        // A null or empty entry list still counts the device as done.
                        if(monitorInfoList != null && monitorInfoList.size() > 0) {
                            for(DownloadMonitorInfo downloadMonitorInfo:monitorInfoList) {
                                Pedometer pedometerToAdd = parserADownloadPedometer(device.getSerial_number(), downloadMonitorInfo, pedometerDb);
                                if(pedometerToAdd != null) {
                                    pedometerToAddList.add(pedometerToAdd);
                                }
                            }
                            // Rows are written only after every entry has been parsed, so an
                            // exception on any entry writes nothing for this device.
                            if(pedometerToAddList.size() > 0) {
                                pedometerDb.insertOrReplaceInTx(pedometerToAddList);
                            }
                        }
                    } catch (Exception e) {
                        LOGGER.warn("download pedo FromSer resp parse exp!", e);
                        continue;
                    }
                    oKDevCnt += 1;
                }
            }
            LOGGER.debug("需下载{}个设备的运动数据，实际下载了{}个设备的运动数据",deviceList.size(), oKDevCnt);
            // Success needs every device counted: 4 devices with one failed parse give 3, so false
            // is stored and returned.
            if(oKDevCnt != deviceList.size()) {
                downloadOk = false;
            }

            // The flag is stored whatever the outcome, so a partial download leaves it false and
            // the next call retries every device from the start.
            SharkeyApplication.getIns().setMonitorDataDownloadOk(downloadOk);

            return downloadOk;
        } catch (Throwable e) {
            LOGGER.error("pedo download from Ser error!", e);
        }finally {
            SAVE_UP_LOCK.unlock();
        }
        return false;
    }

    /**
     *    从服务器上下载的一条数据转换为相应的 Pedometer实体.
     *     该数据不直接保存, 由调用方把最后的所有数据一起保存
     *
     * @param deviceId 设备ID
     * @param downloadMonitorInfo 从服务器上提取的一条数据
     * @param pedometerDb 数据库操作类
     * @return 对应的 Pedometer实体.
     *      null: 表示不需要保存
     */
    private Pedometer parserADownloadPedometer(String deviceId, DownloadMonitorInfo downloadMonitorInfo, PedometerDbImpl pedometerDb) {
        // Only type "01" entries become rows; any other type yields null, which the caller skips.
        String monitorType = downloadMonitorInfo.getMonitorType();
        if(!"01".equals(monitorType)) {
            return null;
        }

        // The server's time string becomes millis and serves as the day key for both the lookup
        // and the saved row.
        long thisDayMills = TimeTransferUtils.transferLong(downloadMonitorInfo.getMonitorTime());

        List<Pedometer> pedometerListInDb = pedometerDb
                .getPedometerByDevIdAndTime(deviceId, thisDayMills);
        // Only a null list counts as no stored row; then a default instance is filled from the
        // entry and returned without an id, so it is added as a new row.
        if(pedometerListInDb == null) {
            Pedometer pedometerToAdd = Pedometer.getDefValPedometerIns();
            pedometerToAdd.setDeviceId(deviceId);
            pedometerToAdd.setTime_in_millis(thisDayMills);
            pedometerToAdd.setSynstate(2); // 一从服务器上下载就添加属于已经从服务器上下载的数据
            String downloadSteps = downloadMonitorInfo.getMonitorData();
            // A digits-only payload carries just the total step count. StringUtils.isNumeric
            // rejects signs and decimal points, so such values go to the JSON branch; a digit
            // string too large for int makes parseInt throw, which the caller's catch turns into
            // an uncounted device.
            if(StringUtils.isNumeric(downloadSteps)) {
                int steps = Integer.parseInt(downloadSteps);
                pedometerToAdd.setSteps(steps);
            } else {
                // Otherwise the payload is read as a PedoJsonBean and all counts and times are
                // copied; the walk and run flags are set only for non-zero counts, the all-data
                // flag every time.
                Gson gson = new Gson();
                PedoJsonBean pedoJsonBean = gson.fromJson(downloadSteps, PedoJsonBean.class );

                pedometerToAdd.setTime_of_watch(pedoJsonBean.getStepTime());
                pedometerToAdd.setSteps(pedoJsonBean.getStepNumAll());
                pedometerToAdd.setTimeRun(pedoJsonBean.getRunStepTime());
                pedometerToAdd.setRunSteps(pedoJsonBean.getRunStepNum());
                pedometerToAdd.setTimeWalk(pedoJsonBean.getWalkStepTime());
                pedometerToAdd.setWalkSteps(pedoJsonBean.getWalkStepNum());

                if(pedometerToAdd.getWalkSteps() != 0) {
                    pedometerToAdd.setGetWalkData(1);
                }

                if(pedometerToAdd.getRunSteps() != 0) {
                    pedometerToAdd.setGetRunData(1);
                }

                pedometerToAdd.setGetAllData(1);
            }

            return pedometerToAdd;
        } else {
            /**
             *    已取得的数据中找到下载的数据,
             *     如果下载的数据比已有的数据还大则直接更新
             */
            Pedometer pedometerInDb = pedometerListInDb.get(0);
            String downloadSteps = downloadMonitorInfo.getMonitorData();
            if(StringUtils.isNumeric(downloadSteps)) {
                // A numeric payload replaces the stored row only when strictly larger: stored 5000
                // and downloaded 6000 give a row with the stored id and 6000 steps, while 5000
                // against 5000 returns null. The replacement starts from defaults, so only id,
                // device, day, sync state and total steps come from data.
                int downloadStepsInt = Integer.parseInt(downloadSteps);
                if(downloadStepsInt > pedometerInDb.getSteps()) {

                    Pedometer pedometerToAdd = Pedometer.getDefValPedometerIns();
                    pedometerToAdd.setId(pedometerInDb.getId()); // 设定Id, 更新所需
                    pedometerToAdd.setDeviceId(deviceId);
                    pedometerToAdd.setTime_in_millis(thisDayMills);
                    pedometerToAdd.setSynstate(2); // 一从服务器上下载就添加属于已经从服务器上下载的数据
                    pedometerToAdd.setSteps(downloadStepsInt);


                    return pedometerToAdd;

                } else {
                    return null;
                }

            } else {
                Gson gson = new Gson();
                PedoJsonBean pedoJsonBean = gson.fromJson(downloadSteps, PedoJsonBean.class );

                // When needUpLocalPedo reports the server as newer, every field is taken from the
                // download, even counts that are lower than the stored ones.
                if(!needUpLocalPedo(pedoJsonBean, pedometerInDb)) { // 服务器下载的数据不比本地的新
                    return null;
                }

                Pedometer pedometerToAdd = Pedometer.getDefValPedometerIns();
                pedometerToAdd.setId(pedometerInDb.getId()); // 设定Id

                pedometerToAdd.setDeviceId(deviceId);
                pedometerToAdd.setTime_in_millis(thisDayMills);
                pedometerToAdd.setSynstate(2);

                pedometerToAdd.setTime_of_watch(pedoJsonBean.getStepTime());
                pedometerToAdd.setSteps(pedoJsonBean.getStepNumAll());
                pedometerToAdd.setTimeRun(pedoJsonBean.getRunStepTime());
                pedometerToAdd.setRunSteps(pedoJsonBean.getRunStepNum());
                pedometerToAdd.setTimeWalk(pedoJsonBean.getWalkStepTime());
                pedometerToAdd.setWalkSteps(pedoJsonBean.getWalkStepNum());

                if(pedometerToAdd.getWalkSteps() != 0 ) {
                    pedometerToAdd.setGetWalkData(1);
                }
                if(pedometerToAdd.getRunSteps() != 0) {
                    pedometerToAdd.setGetRunData(1);
                }
                pedometerToAdd.setGetAllData(1);

                return pedometerToAdd;
            }

        }
    }


    /**
     *    判断 本地数据 和 从服务器上下载的数据比哪个更新
     *     数据中包含： 步数、 跑步步数、走路步数，如果他们中的任何一个下载的值
     *     比本地的大则认为这两组数据中下载的数据比本地的还新！
     *    注: 不比较 步时间、跑步时间、走路时间
     * @param pedoJsonBean 从服务器下载后并解析的计步记录
     * @param pedometerInDb 本地数据库中的计步记录
     * @return
     *     true: 服务器的数据比本地还新
     *     false:服务器的数据不比本地的新
     */
    private boolean needUpLocalPedo(PedoJsonBean pedoJsonBean, Pedometer pedometerInDb) {
        // Any one larger count is enough: server run 100, walk 200, total 300 against stored run
        // 150, walk 180, total 330 returns true on walk, though run and total are lower. Equal or
        // lower values in all three return false.
        if(pedoJsonBean.getRunStepNum() > pedometerInDb.getRunSteps()) {
            return true;
        }
        if(pedoJsonBean.getWalkStepNum() > pedometerInDb.getWalkSteps()) {
            return true;
        }

        if(pedoJsonBean.getStepNumAll() > pedometerInDb.getSteps()) {
            return true;
        }

        return false;
    }



    /**
     * 计算需从手环加载计步数据的天数
     * 如果之前没有计步数据在本地数据库，则从手环最多加载7天的数据到数据库
     * 如果之前已同步过计步数据则从上次同步过的数据之后至今的天数都要下载(最多7天)
     * @param deviceId 设备ID
     * @return 计算需下载的天数
     */
    protected int calDaysToLoad(String deviceId) {
        // With no stored row for the device, the full 7 days are loaded.
        Pedometer pedometer  = pedometerDb.getLast(deviceId);
        if(pedometer == null) {
            return 7;
        } else {
            long lastMills = pedometer.getTime_in_millis();
            long todayMills = DateCalcUtils.getDayTimeMills(new Date()).getTime();

            // Whole days between the last row's time and the start of today, plus one so the last
            // row's day is loaded again: a row stamped at the start of a day 3 days ago gives 4,
            // one from today gives 1, one from 10 days ago gives 11, capped below to 7.
            int days = (int) ((todayMills - lastMills) / (24 * 3600 * 1000L)) + 1;
            // Only a last row at least a full day after the start of today gives a count below 1,
            // and that throws IllegalStateException instead of returning a count.
            if(days < 1) {
                throw new IllegalStateException("time cannot be set to the pass time!!!");
            }

            int daysToUpCnt = days > 7 ? 7 : days;

            return daysToUpCnt;
        }
    }

    @Override
    public void upToSer() {
        // Same static lock as downloadFromSer, so uploads and downloads from any instance run one
        // at a time.
        SAVE_UP_LOCK.lock();
        try {
            List<Device> deviceList = deviceDb.findAll();
            if(deviceList == null || deviceList.isEmpty()) {
                return;
            }
            List<UploadMonitorInfo> uploadMonitorInfoList = new ArrayList<>();
            // Digits and colons in this pattern are literal text, so every monitor time is sent as
            // the row's date with 00:00:00 as its time.
            FastDateFormat timeFormat = FastDateFormat.getInstance("yyyy-MM-dd 00:00:00");
            for(Device device:deviceList) {
                SharkeyDevice sharkeyDevice = sharkeyDeviceModel.initFromDeviceDb(device);
                String cityCode = device.getCityCode();
                // Rounds repeat for this device until the fetch finds no unsynced rows or an
                // upload fails.
                while(true) {
                    final List<Pedometer> pedometerList = pedometerDb.getAllNotSync(5, device.getSerial_number());
                    if(pedometerList == null || pedometerList.isEmpty()) {
                        break;
                    }

                    // The list is shared across rounds and devices, so it is cleared to make the
                    // batch carry only this round's rows.
                    uploadMonitorInfoList.clear();
                    boolean upAllSucc = true;
                    for(Pedometer pedometer:pedometerList) {
                        UploadMonitorInfo uploadMonitorInfo = new UploadMonitorInfo();
                        uploadMonitorInfo.setMonitorType("01");
                        uploadMonitorInfo.setMonitorTime(timeFormat.format(pedometer.getTime_in_millis()));

                        PedoJsonBean uploadPedoJsonBody = new PedoJsonBean();
                        uploadPedoJsonBody.setStepNumAll(pedometer.getSteps());
                        uploadPedoJsonBody.setStepTime(pedometer.getTime_of_watch());
                        uploadPedoJsonBody.setRunStepNum(pedometer.getRunSteps());
                        uploadPedoJsonBody.setRunStepTime(pedometer.getTimeRun());
                        uploadPedoJsonBody.setWalkStepNum(pedometer.getWalkSteps());
                        uploadPedoJsonBody.setWalkStepTime(pedometer.getTimeWalk());

                        Gson gson = new Gson();
                        final String json=gson.toJson(uploadPedoJsonBody);
                        LOGGER.debug("upload step data:{}",json);
                        uploadMonitorInfo.setMonitorData(json);
                        uploadMonitorInfoList.add(uploadMonitorInfo);

                        // Each row is also sent on its own through the sport upload before the
                        // batch request; the batch is tried only when every single upload is
                        // accepted.
                        final String sportUploadRetCode = SportDataUploadReq.sportDataUpload(
                                sharkeyDevice.getTypeSer(),
                                device.getSerial_number(),
                                UserModelImpl.getUserId(),
                                UserModelImpl.getToken(),
                                String.valueOf(pedometer.getSteps()),
                                "0",
                                DateFormatUtils.format(pedometer.getTime_in_millis(), "yyyy-MM-dd"),
                                String.valueOf(pedometer.getRunSteps()),
                                String.valueOf(pedometer.getTimeRun()),
                                String.valueOf(pedometer.getWalkSteps()),
                                String.valueOf(pedometer.getTimeWalk()),
                                String.valueOf(pedometer.getAllCal()),
                                String.valueOf(pedometer.getRunCal()),
                                String.valueOf(pedometer.getWalkCal()),
                                pedometer.getAllKm() + "",
                                pedometer.getRunKm()  + "",
                                pedometer.getWalkKm() + "",
                               cityCode
                        );
                        // Codes "0000" and "0040" both count as accepted; any other code ends this
                        // device's rounds, its rows stay unsynced, and the loop moves to the next
                        // device.
                        if(!StringUtils.equals("0000", sportUploadRetCode)
                                && !StringUtils.equals("0040", sportUploadRetCode)) {
                            upAllSucc = false;
                            break;
                        }

                    }
                    // 有上传失败的则处理下一个设备
                    if(!upAllSucc) {
                        break;
                    }
                    // Rows become synced only when the batch upload also returns "0000"; otherwise
                    // this device stops and on a later call its rows are sent again, single
                    // uploads included.
                    if(
                            !StringUtils.equals(
                                    "0000",
                                    MonitorDataUploadReq.MonitorDataUpload(
                                            sharkeyDevice.getTypeSer(),
                                            device.getSerial_number(),
                                            UserModelImpl.getUserId(),
                                            UserModelImpl.getToken(),
                                            uploadMonitorInfoList
                                    )
                            )
                            ) {
                        break;
                    } else  {
                        for(Pedometer pedometer:pedometerList) {
                            pedometer.setSynstate(2);
                        }
                        // Saving synstate 2 is what lets the next fetch in this loop return new
                        // rows instead of the same ones.
                        pedometerDb.update(pedometerList);
                    }
                }
            }
        } catch (Throwable e) {
            // A throwable stops all remaining devices; rows already saved as synced stay synced.
            LOGGER.error("pedo upToSer exp!", e);
        }finally {
            SAVE_UP_LOCK.unlock();
        }
    }

    @Override
    public int loadPedoData() {
        // This class cannot load data from the band itself, so calling this on it always throws.
        throw new UnsupportedOperationException("loadPedoData no supported");
    }


    /**
     *    生成记步数据异常信息
     * @param reqBytes 请求中的数据
     * @param respBytes 响应中的数据
     * @return 可打印的异常信息
     */
    public String genExpInfo(byte[] reqBytes, byte[] respBytes) {
        // Both byte arrays are rendered as hex for a log line or for upPedoExp.
        return "Pedo data exp ---- req:" + HexSupport.toHexFromBytes(reqBytes) + "; resp:" + HexSupport.toHexFromBytes(respBytes);
    }


    /**
     * 上传异常到服务器
     * @param expInfo 异常信息
     */
    public void upPedoExp( final String expInfo) {
        // Each call starts its own thread, so the caller does not wait on the network request and
        // failures are only logged. deviceId is read from this object when the thread runs, not
        // when this method is called.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final String userId = UserModelImpl.getUserId();
                try {
                    ExceptionInfoUploadReq.exceptionInfoUpload("", deviceId, userId, "0001", expInfo);
                } catch (Throwable e) {
                    LOGGER.error("upPedoExp EXP!", e);
                }
            }
        }).start();
    }


    /**
     * Holder for one command response, used only inside sendPedoCmd.
     */
    private class PedoRes {
        public PedoCmdResp resp;
    }
}
