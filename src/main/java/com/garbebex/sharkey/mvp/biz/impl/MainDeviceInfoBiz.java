/*
 * Supplies the main screen's device panel with data. It pulls pedometer, sleep, heart-rate and
 * blood-oxygen data from the device through BLE commands into local databases, and reads card
 * names, balances and images from TrafficCardModel, BankCardModel and DeviceCardInfo rows, filling
 * blank bank details from the server. City codes are resolved in layers (cached device info, then
 * the database by serial number, then the device itself), and good results are written back to the
 * cache and database and reported to the server. Most methods build fresh database and model
 * objects on each call and share state only through the device held by SharkeyDeviceModel, so the
 * heart-rate and blood-oxygen syncs need a device there before they are called. The bottom
 * navigation lists are also built here as maps of icon resource and title string.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.graphics.Bitmap;

import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.BloodOxygenCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.BloodOxygenCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.HeartrateCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.HeartrateCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmdResp;
import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.impl.BloodOxygenDbImpl;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.HeartrateDbImpl;
import com.garbebex.sharkey.db.impl.TradeRecordDbImpl;
import com.garbebex.sharkey.db.interf.IBloodOxygenDb;
import com.garbebex.sharkey.db.interf.IDeviceCardInfoDb;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.db.interf.IHeartrateDb;
import com.garbebex.sharkey.eventbus.syncData.DownloadDeviceCardPicEvent;
import com.garbebex.sharkey.mvp.biz.IMainBottomBiz;
import com.garbebex.sharkey.mvp.biz.IMainDeviceInfoBiz;
import com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardJingrong;
import com.garbebex.sharkey.mvp.biz.model.impl.BankCardModel;
import com.garbebex.sharkey.mvp.biz.model.impl.BankMultiAppCityCodeModel;
import com.garbebex.sharkey.mvp.biz.model.impl.PedoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SleepFromBLEModel;
import com.garbebex.sharkey.mvp.biz.model.impl.TrafficCardModel;
import com.garbebex.sharkey.network.bean.card.req.QueryBankInfoReq;
import com.garbebex.sharkey.network.bean.card.resp.QueryBankInfoResp;
import com.garbebex.sharkey.network.bean.device.req.DeviceInfoUploadReq;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import com.garbebex.sharkey.network.bean.update.AllUpdateReq;
import com.garbebex.sharkey.utils.Base64Utils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.TimeTransferUtils;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainDeviceInfoBiz implements IMainDeviceInfoBiz,IMainBottomBiz {
    private static final Logger LOGGER = LoggerFactory.getLogger(MainDeviceInfoBiz.class
            .getSimpleName());

    @Override
    public void refreshPedometerData(SharkeyDevice sharkeyDevice) {
        // Delegates to PedoModel.loadPedoDataFromDev with the given device; nothing is returned,
        // so the caller cannot tell whether the load worked.
        PedoModel.loadPedoDataFromDev(sharkeyDevice);
    }

    /**
     * 从蓝牙获取睡眠信息并保存到数据库
     * 
     * @return 是否更新成功
     */
    @Override
    public boolean refreshSleepData(SharkeyDevice sharkeyDevice) {
        // A device without a serial number is turned away before SleepFromBLEModel is built, and
        // the call reports false instead of throwing.
        if (sharkeyDevice.getSn() != null) {
            SleepFromBLEModel mFromBLE = new SleepFromBLEModel(sharkeyDevice);
            return mFromBLE.refreshSleepData();
        } else {
            LOGGER.error("sleep -- device.getSn == null");
            return false;
        }
    }

    @Override
    public String getCityName(int cardType) {
        // Builds a new TrafficCardModel for each call and, unlike refreshCityBalance, catches
        // nothing, so lookup failures reach the caller.
        return new TrafficCardModel().getTrafficCard(cardType).getCityName();
    }

    @Override
    public String refreshCityBalance(int cardType) {
        LOGGER.info("refreshCityBalance..");
        // Any exception from the lookup or the balance read is printed and turned into null, so
        // null means the balance could not be read.
        try {
            return new TrafficCardModel().getTrafficCard(cardType).getBalance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getBankName(String serial_number,String aid) {
        // Reads the stored card name for this serial number and AID. A null or empty name falls
        // back to the main_bank_title string resource, so the caller always gets something to
        // display.
        DeviceCardInfoDbImpl deviceCardInfoDbImpl = new DeviceCardInfoDbImpl();
        String cardName = deviceCardInfoDbImpl.getCardNameByAid(serial_number,aid);
        if(cardName==null || cardName.length()==0){
            cardName = CommonUtils.getAppContext().getString(R.string.main_bank_title);
        }
        return cardName;
    }

    @Override
    public String getBankName(int cardType) {
        // Unlike the overload above, this reads from BankCardModel by card type rather than from
        // the card-info database.
        return new BankCardModel().getBankCard(cardType).getBankName();
    }

    @Override
    public String refreshBankBalance(int cardType) {
        try {
            // Same contract as refreshCityBalance: any exception is printed and the result is
            // null.
            return new BankCardModel().getBankCard(cardType).getBalance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getLastCityCode() {
        DeviceDbImpl deviceDbImpl = new DeviceDbImpl();
        String cityCode = deviceDbImpl.getLatestCityCode();
        int cityCodeTemp = -1;
        // Only a four-character code is converted with HexSupport.toIntFromHex2. Null or any other
        // length, for example a three-character string, leaves the result at -1.
        if(cityCode !=null && cityCode.length() ==4){
            cityCodeTemp = HexSupport.toIntFromHex2(cityCode);
        }
        return cityCodeTemp;
    }

    @Override
    public int getConnectedCityCode(SharkeyDevice sharkeyDevice) {
        // In the cached device info, -1 means the city code is unknown. Any other value is
        // returned at once, without touching the database, the device or the server.
        int cityCode = sharkeyDevice.getSharkeyDeviceOtherInfo().getCityCode();
        if (-1 == cityCode) {
            LOGGER.info("don't know cityCode, send " + cityCode);
            IDeviceDb devDb = new DeviceDbImpl();
            // Second layer: the city code stored in the database row for this serial number.
            cityCode =
                    devDb.getCityCodeBySn(sharkeyDevice.getSn());
            // 数据库中没有时，从设备获取
            if (-1 == cityCode) {
                // getCityCodeFromDevice queries the device held by SharkeyDeviceModel, not the
                // sharkeyDevice argument.
                cityCode = getCityCodeFromDevice();
                LOGGER.debug("getConnectedCityCode get citycode form dev:{}", cityCode);
            }
            //如果获取城市代码失败，则不保存数据库和缓存
            if (-1 != cityCode && -2 != cityCode) {
                // Both -1 and -2 count as failure here. A good code is set on the device held by
                // SharkeyDeviceModel and stored as a hex string under this serial number.
                LOGGER.debug("getConnectedCityCode save citycode:{}", cityCode);
                SharkeyDeviceModel.getSharkeyDevice().getSharkeyDeviceOtherInfo().setCityCode(cityCode);
                devDb.updateCityCodeBySn(HexSupport.toHex2FromInt(cityCode), sharkeyDevice.getSn());
            }
            // 发给后台,-1,-2特殊值发给后台
            DeviceInfoUploadReq.DeviceInfoUploadCityCodeAsyn(sharkeyDevice.getTypeSer(), sharkeyDevice.getSn(),HexSupport.toHex2FromInt(cityCode),"","",sharkeyDevice.getVersionProtocol());

        }
        LOGGER.info("getConnectedCityCode cityCode:" + cityCode);
        return cityCode;
    }

    /**
     * 通过设备获取城市规则的cityCode
     * 
     * @return
     */
    private int getCityCodeFromDevice() {
        // Gives -1 when no device is held, or when no command round produces a code.
        int cityCode = -1;
        boolean cmdResult = false;
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        // With no device in SharkeyDeviceModel there is nothing to query, so -1 (unknown) is
        // returned.
        if (null == sharkeyDevice) {
            return -1;
        }
        if (sharkeyDevice.isUpDevice()) {//AMG0设备不发送两条命令，和AMG1设备的取cityCode区分开
            // For these devices the code comes from SeInfoStore, keyed by MAC address, and no BLE
            // command is sent. The stored hex is parsed once for the log and again for the return
            // value.
            String ResHex = SeInfoStore.getInstance().getCityCode(sharkeyDevice.getMac());
            LOGGER.debug("up dev cityCode from SP:{}", HexSupport.toIntFromHex2(ResHex));
            return HexSupport.toIntFromHex2(ResHex);
        }
        // Up to two rounds. Each round sends QueryCityCodeCmd with a resend count of 0 and returns
        // its city code on any non-null reply. On failure, DeviceSerNumCmd with a resend count of
        // 1 is sent only to test the link. Its success sets cmdResult but does not end the loop,
        // so a second city-code query is still tried.
        for (int reSendTimes = 0; reSendTimes < 2; reSendTimes++) {
            QueryCityCodeCmd queryCityCodeCmd = new QueryCityCodeCmd();
            queryCityCodeCmd.setReSendTimes(0);
            QueryCityCodeCmdResp msgResp = queryCityCodeCmd.sendSync();
            if (null != msgResp) {
                cityCode = msgResp.getCityCode();
                LOGGER.info("getCityCodeFromDevice succ:{}!", cityCode);
                return cityCode;
            } else {
                LOGGER.error("queryCityCodeCmd run fail!");
                LOGGER.info("queryCityCodeCmd fail, run DeviceSerNumCmd for confirm!");
                DeviceSerNumCmdResp deviceSerNumCmdResp = null;
                DeviceSerNumCmd deviceSerNumCmd = new DeviceSerNumCmd();
                deviceSerNumCmd.setReSendTimes(1);
                deviceSerNumCmdResp = deviceSerNumCmd.sendSync();
                if (null != deviceSerNumCmdResp) {
                    cmdResult = true;
                } else {
                    LOGGER.error("queryCityCodeCmd fail, run DeviceSerNumCmd still failed!");
                }
            }
        }
         if(true == cmdResult){//设备通信正常，通过apdu选卡获取城市代码
             // Reached only when the device answered the serial-number command in some round but
             // never the city-code query: the card is selected through TrafficCardJingrong and the
             // code is read from it. If the link test never passed, the method falls through to
             // -1.
             TrafficCardJingrong jingrong = new TrafficCardJingrong();
             jingrong.chooseCard();
             return jingrong.getCityCode();
        }
        return -1;
    }

    @Override
    public AllUpdateBodyResp.Other appUpdateReq(String deviceType, String appName, String appType) throws Throwable {
        // Passes an empty string as the fourth argument; any Throwable from the request goes to
        // the caller.
        return AllUpdateReq.allUpdateReq(deviceType, appName, appType,"");
    }

    @Override
    public void queryRecordAndUpload(TrafficCardBiz bizI, String proper_id, String city_code) {
        try{
            TradeRecordDbImpl tradeRecordDbImpl = new TradeRecordDbImpl();
            long lastCheckRecordTime = tradeRecordDbImpl.getLastCheckRecordTime();
            // Time is counted in whole hours since the epoch and compared with the stored
            // last-check value. Records are fetched only when more than 24 hours have passed: with
            // a last check of 480000 and now 480025, 25 > 24 and the fetch runs, while now 480024
            // skips it.
            long nowTime = System.currentTimeMillis()/(3600*1000);
            if(nowTime-lastCheckRecordTime>24){
                LOGGER.info("queryRecordAndUpload in MainActivity start，lastCheckTime={},nowTime={}",lastCheckRecordTime,nowTime);
                // getRecordList receives the city code first and proper_id second, the reverse of
                // this method's parameter order.
                bizI.getRecordList(city_code,proper_id);
            }else{
                LOGGER.info("queryRecordAndUpload noNeed，lastCheckTime={},nowTime={}",lastCheckRecordTime,nowTime);
            }
        }catch (Exception e){
            // Exceptions are logged and swallowed, so the caller never sees a failure.
            LOGGER.error("queryRecordAndUpload in MainActivity excp,{}",e);
        }
    }

    @Override
    public String getLastDeviceId() {
        DeviceDbImpl deviceDbImpl = new DeviceDbImpl();
        Device device = deviceDbImpl.getLatestDevice();
        String lastDeviceId = null;
        // Null is returned when the database has no latest device.
        if(device !=null ){
            lastDeviceId = device.getSerial_number();
        }
        return lastDeviceId;
    }

    @Override
    public DeviceCardInfo getCityInfo(String deviceId,int cardType) {
        DeviceCardInfo deviceCardInfo = null;
        DeviceCardInfoDbImpl deviceCardInfoDbImpl = new DeviceCardInfoDbImpl();
        List<DeviceCardInfo> deviceCardInfoList = deviceCardInfoDbImpl.getDeviceCardInfoListByDeviceIdAndCardType(deviceId, cardType);
        // A null list from the query gives null. Otherwise the first row is returned, even when
        // several rows match.
        if(deviceCardInfoList != null){
            deviceCardInfo = deviceCardInfoList.get(0);
        }
        return deviceCardInfo;
    }

    @Override
    public Bitmap getCardImageBitmap(String appPicURL) {
        // The string is handed to Base64Utils.getBitmap. Null or empty input, or a null decode
        // result, all give null.
        if(appPicURL!=null&&!appPicURL.equals("")){
            Bitmap bitmap = Base64Utils.getBitmap(appPicURL);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    @Override
    public List<DeviceCardInfo> getMultiAppInfo(String deviceId) {
        DeviceCardInfoDbImpl deviceCardInfoDbImpl = new DeviceCardInfoDbImpl();
        // Card type 1 is fixed here, whereas getCityInfo and saveOrUpdateCityCardInfo take the
        // card type from the caller.
        List<DeviceCardInfo> deviceCardInfos = deviceCardInfoDbImpl.getDeviceCardInfoListByDeviceIdAndCardType(deviceId,1);
        return deviceCardInfos;
    }

    @Override
    public boolean isNeedQueryCardInfoAuto() {
        boolean isNeed;
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        // No device in SharkeyDeviceModel means no query is needed. With a device, the result is
        // true only when the database returns a null list for its serial number.
        if(sharkeyDevice == null){
            return false;
        }
        String deviceId = sharkeyDevice.getSn();
        DeviceCardInfoDbImpl deviceCardInfoDbImpl = new DeviceCardInfoDbImpl();
        List<DeviceCardInfo> deviceCardInfos = deviceCardInfoDbImpl.getDeviceCardInfoListByDeviceId(deviceId);
        if(deviceCardInfos == null){
            isNeed = true;
        }else{
            isNeed = false;
        }
        return isNeed;
    }

    @Override
    public void queryBankInfoFromSer(String proper_id, String aid, String serial_number) {
        try {
            String bankName;
            String cardName;
            String appPicURL;
            IDeviceCardInfoDb iDeviceCardInfoDb = new DeviceCardInfoDbImpl();
            // The row is looked up by AID and serial number. The server is asked only when the
            // bank name, card name or card image is blank (null, empty or whitespace).
            DeviceCardInfo deviceCardInfo = iDeviceCardInfoDb.getDeviceCardInfoByAid(aid,serial_number);
            if(StringUtils.isBlank(deviceCardInfo.getBankName())
                    || StringUtils.isBlank(deviceCardInfo.getCardName())
                    || StringUtils.isBlank(deviceCardInfo.getCardImage())){ //本地数据库存的deviceCardInfo有可能时空，去取卡面信息
                QueryBankInfoResp queryBankInfoResp = QueryBankInfoReq.queryBankInfo(proper_id);
                bankName = queryBankInfoResp.getBodyRes().getAppInfo().getBankName();
                cardName = queryBankInfoResp.getBodyRes().getAppInfo().getCardName();
                appPicURL = queryBankInfoResp.getBodyRes().getAppInfo().getAppPicURL();
                // Server values overwrite local ones only when non-blank, so a partial reply keeps
                // the existing fields.
                if(!StringUtils.isBlank(bankName)){
                    deviceCardInfo.setBankName(bankName);
                }
                if(!StringUtils.isBlank(cardName)){
                    deviceCardInfo.setCardName(cardName);
                }
                if(!StringUtils.isBlank(appPicURL)){
                    deviceCardInfo.setCardImage(appPicURL);
                    // The download event carries this same DeviceCardInfo object and is posted
                    // only for a non-blank image URL, before the row is written back to the
                    // database.
                    EventBus.getDefault().post(new DownloadDeviceCardPicEvent(deviceCardInfo));//下载卡面
                }
                iDeviceCardInfoDb.updateDeviceCardInfo(deviceCardInfo);
            }else{
                LOGGER.error("deviceCardInfo in db , not need queryBankInfoFromSer");
            }
        }catch (Throwable e){
            // Any Throwable from the lookup, the server request or the update is logged and
            // swallowed.
            LOGGER.error("queryBankInfoFromSer excp,"+e);
        }
    }

    @Override
    public void saveOrUpdateCityCardInfo(DeviceCardInfo cityCardInfo) {
        boolean needSave;
        DeviceCardInfo deviceCardInfo;
        IDeviceCardInfoDb iDeviceCardInfoDb = new DeviceCardInfoDbImpl();
        List<DeviceCardInfo> deviceCardInfos = iDeviceCardInfoDb.getDeviceCardInfoListByDeviceIdAndCardType(cityCardInfo.getDeviceId(),cityCardInfo.getCardType());
        // A null list for this device and card type means there is no row yet, so the incoming
        // object is inserted as it is.
        if(deviceCardInfos == null){
            needSave = true;
            deviceCardInfo = cityCardInfo;
        }else{
            // Otherwise the first existing row is merged and updated. Balance and card number are
            // copied only when non-blank, while card state is copied in every case.
            needSave = false;
            deviceCardInfo = deviceCardInfos.get(0);
            if(!StringUtils.isBlank(cityCardInfo.getCardBalance())){
                deviceCardInfo.setCardBalance(cityCardInfo.getCardBalance());
            }
            if(!StringUtils.isBlank(cityCardInfo.getCardNum())){
                deviceCardInfo.setCardNum(cityCardInfo.getCardNum());
            }
            deviceCardInfo.setCardState(cityCardInfo.getCardState());
        }
            if (needSave) {
                iDeviceCardInfoDb.insertDeviceCardInfo(deviceCardInfo);
            } else {
                iDeviceCardInfoDb.updateDeviceCardInfo(deviceCardInfo);
            }
    }

    @Override
    public boolean isMultiApp(int cityCode) {
        return BankMultiAppCityCodeModel.isBankMultiAppCityCode(cityCode);
    }

    @Override
    public int getCityImage(int cardType) {
        // Like getCityName, these image and unit lookups build a new model on each call and catch
        // no exceptions.
        return new TrafficCardModel().getTrafficCard(cardType).getCardBgImage();
    }

    @Override
    public String getCityUnit(int cardType) {
        return new TrafficCardModel().getTrafficCard(cardType).getUnit();
    }

    @Override
    public int getBankImage(int cardType) {
        return new BankCardModel().getBankCard(cardType).getCardBgImage();
    }


    // 以下代码属于导航栏数据准备，可以提取出一个类单独处理


    @Override
    public ArrayList<HashMap<String, Object>> getSingaporeNavigation() {
        // Each entry is a map with the keys nav_icon (a drawable resource id) and nav_title (a
        // string from the app context). This variant holds four entries: motion, info, discovery
        // and mine.
        ArrayList<HashMap<String, Object>> navList = new ArrayList<HashMap<String, Object>>(); // 图标文字存放
        HashMap<String, Object> homeNav = new HashMap<String, Object>();
        HashMap<String, Object> messageNav = new HashMap<String, Object>();
        HashMap<String, Object> detectNav = new HashMap<String, Object>();
        HashMap<String, Object> minesNav = new HashMap<String, Object>();
        homeNav.put("nav_icon", R.drawable.main_sport);
        homeNav.put("nav_title",
                CommonUtils.getAppContext().getString(R.string.main_motion_title));
        messageNav.put("nav_icon", R.drawable.main_remind);
        messageNav.put("nav_title",
                CommonUtils.getAppContext().getString(R.string.main_info_title));
        detectNav.put("nav_icon", R.drawable.main_find);
        detectNav.put("nav_title",
                CommonUtils.getAppContext().getString(R.string.main_discovery_title));
        minesNav.put("nav_icon", R.drawable.main_my);
        minesNav.put("nav_title",
                CommonUtils.getAppContext().getString(R.string.main_mine_title));
        navList.add(homeNav);
        navList.add(messageNav);
        navList.add(detectNav);
        navList.add(minesNav);
        return navList;
    }

    @Override
    public ArrayList<HashMap<String, Object>> getMainNavigation() {
        // Same map layout as getSingaporeNavigation, with shop and service entries added before
        // mine, six entries in all.
        ArrayList<HashMap<String, Object>> navList = new ArrayList<HashMap<String, Object>>(); // 图标文字存放
        HashMap<String, Object> homeNav = new HashMap<String, Object>();
        HashMap<String, Object> messageNav = new HashMap<String, Object>();
        HashMap<String, Object> detectNav = new HashMap<String, Object>();
        HashMap<String, Object> shopNav = new HashMap<String, Object>();
        HashMap<String, Object> serviceNav = new HashMap<String, Object>();
        HashMap<String, Object> minesNav = new HashMap<String, Object>();
        homeNav.put("nav_icon", R.drawable.main_sport);
        homeNav.put("nav_title",
                CommonUtils.getAppContext().getString(R.string.main_motion_title));
        messageNav.put("nav_icon", R.drawable.main_remind);
        messageNav.put("nav_title",
                CommonUtils.getAppContext().getString(R.string.main_info_title));
        detectNav.put("nav_icon", R.drawable.main_find);
        detectNav.put("nav_title",
                CommonUtils.getAppContext().getString(R.string.main_discovery_title));
        shopNav.put("nav_icon", R.drawable.main_market);
        shopNav.put("nav_title",
                CommonUtils.getAppContext().getString(R.string.main_shop_title));
        serviceNav.put("nav_icon", R.drawable.main_service);
        serviceNav.put("nav_title",
                CommonUtils.getAppContext().getString(R.string.main_service_title));
        minesNav.put("nav_icon", R.drawable.main_my);
        minesNav.put("nav_title",
                CommonUtils.getAppContext().getString(R.string.main_mine_title));
        navList.add(homeNav);
        navList.add(messageNav);
        navList.add(detectNav);
        navList.add(shopNav);
        navList.add(serviceNav);
        navList.add(minesNav);
        return navList;
    }

    @Override
    public void reqHeartrateDataFromDevice() {
        LOGGER.debug("WD heart -- 同步设备的心率数据");
        IHeartrateDb heartrateDb = new HeartrateDbImpl();
        // Needs a device in SharkeyDeviceModel. Its serial number is the key for both the
        // last-saved lookup and every row saved.
        String deviceId = SharkeyDeviceModel.getSharkeyDevice().getSn();
        Heartrate lastHeartrate = heartrateDb.getLastHeartrate(deviceId);
        // Reading resumes from the time of the last stored heart rate, or from 0 when none is
        // stored. Times are minutes since 1970, the same unit as now.
        int start = 0;
        if (lastHeartrate == null) {
            start = 0;
        } else {
            start = lastHeartrate.getTime().intValue();
        }
        int now = TimeTransferUtils.getMinutesFrom1970ToDate(new Date());
        HeartrateCmdResp heartrateCmdResp;
        boolean toFlag = true; // 是否读取下一页
        while (toFlag) {
            // Each pass requests start to end. While start is more than 10080 minutes (7 days)
            // before now, end stays at now - 10080, so everything older than a week comes in one
            // request. After that, windows are at most 1440 minutes: with now = 20000 and start =
            // 15000, end = 16440; with start = 19000, end = now and the loop stops after this
            // pass.
            int end = now - 10080; // 10080 分钟=7天
            if (start >= end) {
                if (now - start > 1440) { // 每次最多读取一天
                    end = start + 1440;
                } else {
                    end = now;
                    toFlag = false;
                }
            }
            HeartrateCmd heartrateCmd = new HeartrateCmd(start, end);
            heartrateCmdResp = heartrateCmd.sendSync();
            // A null reply is not retried; the window is skipped when start moves to end.
            if (heartrateCmdResp != null) {
                List<HeartrateCmdResp.Heartrate> herList = heartrateCmdResp.getHeartrateList();
                if (herList != null && herList.size() > 0) {
                    LOGGER.debug("WD heart -- 从设备返回的心率数据为" + herList.toString());
                    for (int i = 0; i < herList.size(); i++) {
                        HeartrateCmdResp.Heartrate heartrate = herList.get(i);
                        IHeartrateDb heartrateDbImpl = new HeartrateDbImpl();
                        heartrateDbImpl.saveHeartrate(new Heartrate(Long.valueOf(heartrate.getHeartrateTime()),""+heartrate.getBmp(), deviceId, false));
                    }
                    // More than 60 entries is treated as a page that may be cut short. start moves
                    // to the newest stored time and the window is requested again instead of
                    // advancing to end. In the last window toFlag is already false, so continue
                    // leaves the loop instead.
                    if (herList.size() > 60) {
                        lastHeartrate = heartrateDb.getLastHeartrate(deviceId);
                        if (lastHeartrate != null) {
                            start = lastHeartrate.getTime().intValue();
                            continue;
                        }
                    }
                } else {
                    LOGGER.debug("WD heart -- 设备没有返回心率新数据");
                }
            }
            // The next window starts where this one ended.
            start = end;
        }
    }

    /**
     * 血氧
     */
    @Override
    public void reqBloodOxygenDataFromDevice() {
        LOGGER.debug("maintabheartoxygen -- 同步设备的血氧数据");
        IBloodOxygenDb bloodOxygenDb = new BloodOxygenDbImpl();
        String deviceId = SharkeyDeviceModel.getSharkeyDevice().getSn();
        BloodOxygen lastBloodOxygen = bloodOxygenDb.getLastBloodOxygen(deviceId);
        int start = 0;
        if (lastBloodOxygen == null) {
            start = 0;
        } else {
            start = lastBloodOxygen.getTime().intValue();
        }
        // Unlike the heart-rate sync, a single request covers everything from the last stored time
        // (or 0) up to now, in minutes since 1970, with no paging or retry.
        int end = TimeTransferUtils.getMinutesFrom1970ToDate(new Date());
        BloodOxygenCmd bloodOxygenCmd = new BloodOxygenCmd(start, end);
        BloodOxygenCmdResp bloodOxygenCmdResp = bloodOxygenCmd.sendSync();
        // A null reply ends the sync with nothing saved.
        if (bloodOxygenCmdResp == null) {
            LOGGER.debug("maintaboxygen -- 设备没有返回血氧新数据");
            return;
        }
        List<BloodOxygenCmdResp.BloodOxygen> herList = bloodOxygenCmdResp.getBloodOxygenList();
        if (herList.size() > 0) {
            LOGGER.debug("maintaboxygen -- 从设备返回的血氧数据为" + herList.toString());
            for (int i = 0; i < herList.size(); i++) {
                BloodOxygenCmdResp.BloodOxygen heartrate = herList.get(i);
                IBloodOxygenDb bloodoxygenDbImpl = new BloodOxygenDbImpl();
                // Each reading is saved under the device serial number with its time as a Long,
                // its value as a string and a false flag, the same shape as the heart-rate rows.
                bloodoxygenDbImpl.saveBloodOxygen(new BloodOxygen(Long.valueOf(heartrate.getBloodOxygenTime()), "" + heartrate.getBloodOxygenValue(), deviceId, false));
            }
        } else {
            LOGGER.debug("maintaboxygen -- 设备没有返回血氧新数据");
        }
    }

    /***
     * 运动显示数据值对象
     *
     */
    public static class PedoMainVO {
        /**
         * All four values are final and set only in the constructor, so an instance never changes
         * after it is created.
         */
        public final String km;
        public final String step;
        public final String kCal;
        public final int percent;

        public PedoMainVO(String km, String step, String kCal, int percent) {
            this.km = km;
            this.step = step;
            this.kCal = kCal;
            this.percent = percent;
        }
    }
}
