/*
 * Downloads heart-rate or blood-oxygen samples from the server for the most recently stored device
 * and saves each sample to the local database. Both methods follow the same path: load the latest
 * device record and rebuild it as a SharkeyDevice, reject unsupported types, add seven days from
 * beginDate to a persisted request-date set, then send the download with type code "01" or "02".
 * Each returned JSON array is parsed with Gson and stored as one row per entry. True comes only
 * from result code 0000 with no exception; any thrown error, parse failures included, becomes
 * false.
 */
package com.garbebex.sharkey.mvp.biz.heartoxygen;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.confmanager.bean.BloodoxygenReqdateConf;
import com.garbebex.sharkey.confmanager.bean.HeartrateReqdateConf;
import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.impl.BloodOxygenDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.HeartrateDbImpl;
import com.garbebex.sharkey.mvp.biz.gson.JsonHeartOxygen;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.bean.sport.req.HeartOxygenDownloadReq;
import com.garbebex.sharkey.network.bean.sport.resp.HeartOxygenDownloadResp;
import com.garbebex.sharkey.network.bean.sport.resp.HeartOxygenDownloadRespBody;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeartOxygenBiz implements IHeartOxygenBiz{

    private static final Logger LOGGER = LoggerFactory.getLogger(HeartOxygenBiz.class.getSimpleName());
    public HeartOxygenBiz() {
    }
    /**
     * Returns false without any request when no device is stored, the stored record can't be
     * rebuilt, or the type is unsupported. beginDate must be parseable by TimeTransferUtils and is
     * sent unchanged together with endDate.
     */
    @Override
    public boolean downloadHeartrate(String beginDate, String endDate) {
        LOGGER.debug("请求心率数 downloadHeartrate");
        Device device = new DeviceDbImpl().getLatestDevice();
        SharkeyDevice dev = null;
        int devType = -1;
        HeartOxygenDownloadResp resp = null;
        List<HeartOxygenDownloadRespBody.HeartOxygenData> list = null;

        if(device == null){
            return false;
        }
        dev = SharkeyDeviceModel.initSharkeyDevFromDb(device);
        if (dev == null) {
            return false;
        }
        devType = dev.getType();
        // Accepts type codes 8 and 9 or TYPE_UP_B4. devType and dev.getType() hold the same value
        // at this point.
        if(devType != 8
                &&devType != 9
                &&dev.getType() != SharkeyDevice.TYPE_UP_B4){
            LOGGER.debug("downloadHeart 心率下载  获取不到设备，或者数据库中的设备类型不是W2 也 不是B4");
            return false;
        }
        try {
            // Parsing happens inside the try, so an unparseable beginDate ends the call with false
            // before anything is recorded or requested.
            Date df = TimeTransferUtils.getDateFromDateString(beginDate);
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            HeartrateReqdateConf heartrateReqdateConf = new HeartrateReqdateConf();
            // Load, extend, save: the stored set is read first, so dates added by earlier calls
            // are kept.
            heartrateReqdateConf.get();
            Set<String> heartrateReqset = (Set<String>)heartrateReqdateConf.getValue();
            // Always covers seven days from beginDate, whatever endDate is: day D yields D through
            // D+6 as yyyy-MM-dd strings, and because it is a Set a repeated range adds nothing.
            // These dates are saved before the request, so they stay recorded even if the download
            // then fails.
            for (int i = 0; i <7 ; i++) {
                heartrateReqset.add(sdf.format(DateUtils.addDays(df,i)));
            }
            heartrateReqdateConf.setValue(heartrateReqset);
            heartrateReqdateConf.save();

            // Synchronous request using the static user id and token. "01" selects heart-rate data
            // here, where downloadBloodOxygen sends "02". The device serial and type series
            // identify the device.
            resp = HeartOxygenDownloadReq.downloadHeartOxygenData(
                    UserModelImpl.getUserId(), UserModelImpl.getToken(), "01",
                    beginDate, endDate, dev.getSn(), dev.getTypeSer());
            // A null response or head throws here and is caught below as a failure.
            String resCode  = resp.getHead().getResultCode();
            LOGGER.error("downloadHeart 结果码" + resCode);
            if(resCode.equals("0000")){
                list = resp.getBodyRes().getSportMonitor().getList();
                for (int i = 0; i < list.size(); i++) {
                    String json = list.get(i).getHeartOxygens();
                    Gson gson = new Gson();
                    // Each entry carries its samples as a JSON array string. The anonymous
                    // TypeToken keeps the List element type so that Gson builds JsonHeartOxygen
                    // objects.
                    List<JsonHeartOxygen> jsonHeartOxygens = gson.fromJson(json,  new TypeToken<List<JsonHeartOxygen>>() {
                    }.getType());

                    for (int j = 0; j < jsonHeartOxygens.size(); j++) {
                        JsonHeartOxygen heartOxygen = jsonHeartOxygens.get(j);
                        HeartrateDbImpl heartrateDb = new HeartrateDbImpl();
                        // time must be a numeric string, because Long.valueOf throws otherwise;
                        // that ends the call with false while rows saved so far remain. The value
                        // is stored as text. Example: time "1500000000000" and value 72 become
                        // (1500000000000, "72", sn, true).
                        Heartrate fd = new Heartrate(Long.valueOf(heartOxygen.getTime()),
                                heartOxygen.getValue()+"",
                                dev.getSn(), true);
                        heartrateDb.saveHeartrate(fd);

                    }

                }

                // Success even when the server list is empty.
                return true;
            }else {
                LOGGER.error("downloadHeart 下载心率数据失败");
                return false;
            }


        } catch (Throwable e) {
            e.printStackTrace();
            LOGGER.error("downloadHeart 下载心率数据报错 --> " + e.toString());
            return false;
        }
    }

    /**
     * Same flow as downloadHeartrate, with these differences: only TYPE_W2 and TYPE_W2S devices
     * qualify, code "02" is sent, the day set lives in BloodoxygenReqdateConf, and rows go to the
     * blood-oxygen table.
     */
    @Override
    public boolean downloadBloodOxygen(String beginDate, String endDate) {
        Device device = new DeviceDbImpl().getLatestDevice();
        SharkeyDevice dev = null;
        if (device == null) {
            return false;
        }
        dev = SharkeyDeviceModel.initSharkeyDevFromDb(device);
        if (dev == null) {
            LOGGER.debug("downloadHeart 血氧下载获取不到设备，或者数据库中的设备类型不是W2");
            return false;
        }
        if (dev.getType() != SharkeyDevice.TYPE_W2 && dev.getType() != SharkeyDevice.TYPE_W2S ) {
            return false;
        }
        try {
            Date df = TimeTransferUtils.getDateFromDateString(beginDate);
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            BloodoxygenReqdateConf bloodoxygenReqdateConf = new BloodoxygenReqdateConf();
            bloodoxygenReqdateConf.get();
            Set<String> bloodOxygenReqSet = (Set<String>) bloodoxygenReqdateConf.getValue();
            for (int i = 0; i < 7; i++) {
                bloodOxygenReqSet.add(sdf.format(DateUtils.addDays(df, i)));
            }
            bloodoxygenReqdateConf.setValue(bloodOxygenReqSet);
            bloodoxygenReqdateConf.save();
            HeartOxygenDownloadResp resp = HeartOxygenDownloadReq.downloadHeartOxygenData(
                    UserModelImpl.getUserId(), UserModelImpl.getToken(), "02",
                    beginDate, endDate, dev.getSn(), dev.getTypeSer());
            String resCode = resp.getHead().getResultCode();
            LOGGER.error("downloadOxygen 结果码" + resCode);
            // There is no else branch here: a non-0000 code falls through to the final return
            // false, without the failure log that downloadHeartrate writes.
            if (resCode.equals("0000")) {
                List<HeartOxygenDownloadRespBody.HeartOxygenData> list = resp.getBodyRes().getSportMonitor().getList();
                for (int i = 0; i < list.size(); i++) {
                    String json = list.get(i).getHeartOxygens();
                    Gson gson = new Gson();
                    List<JsonHeartOxygen> jsonHeartOxygens = gson.fromJson(json, new TypeToken<List<JsonHeartOxygen>>() {
                    }.getType());

                    for (int j = 0; j < jsonHeartOxygens.size(); j++) {
                        JsonHeartOxygen heartOxygen = jsonHeartOxygens.get(j);
                        BloodOxygenDbImpl bloodOxygenDb = new BloodOxygenDbImpl();
                        BloodOxygen oxygenData = new BloodOxygen(Long.valueOf(heartOxygen.getTime()),
                                heartOxygen.getValue()+"",
                                dev.getSn(), true);
                        bloodOxygenDb.saveBloodOxygen(oxygenData);


                    }

                }

                return true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
