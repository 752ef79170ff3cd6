/*
 * Keeps a single presenter, registered with EventBus, that pushes phone-side settings to the
 * connected Sharkey device and records device version data. System events arrive on a background
 * thread: a time change resends the clock, and a language change closes all activities and resends
 * the language. changeDeviceInfoAfterConnect runs the full sequence after a Bluetooth connection:
 * time, language, name, step target, alarms, account switches, sedentary reminder, user sports
 * info and weather. Each step is gated by the device's function-support flags, type or protocol
 * version. Most of those commands use sendSync, so each is issued only after the previous call
 * returns. updateDeviceVersion merges reported versions into the local device record and posts an
 * upload event.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.IReceiveSharkeyResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.AlarmCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeDeviceNameCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeHeartCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeLanguageCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeScreenCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SedentaryRemindCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SedentaryRemindCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SetSportTargetCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.TimeSetCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.UserSportsInfoSynCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.BalanceRemindSwitchSetCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.BalanceThresholdSetCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.TradeRemindSwitchSetCmd;
import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.UserSportsInfoDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.eventbus.syncData.UploadFirmwareVersionEvent;
import com.garbebex.sharkey.eventbus.system.ChangeLangueEvent;
import com.garbebex.sharkey.eventbus.system.ISystemEvent;
import com.garbebex.sharkey.eventbus.system.TimeChangedEvent;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.utils.WeatherUtils;
import com.garbebex.sharkey.mvp.biz.impl.AlarmBiz;
import com.garbebex.sharkey.mvp.biz.impl.SedentaryRemindBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.transferSerUtils.SedentaryBean;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkey.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sharkey设备单例presenter
 */
public class DeviceInfoManagePresenter extends AbsPresenter {

    private final static Logger LOGGER = LoggerFactory.getLogger(DeviceInfoManagePresenter.class.getSimpleName());
    /**
     * Created lazily by getIns and never unregistered within this class.
     */
    private static DeviceInfoManagePresenter deviceInfoManagePresenter;

    /**
     * The first call creates and registers the instance, so system events are received only after
     * something has called getIns.
     */
    public static DeviceInfoManagePresenter getIns() {
        if (null == deviceInfoManagePresenter) {
            deviceInfoManagePresenter = new DeviceInfoManagePresenter();
            EventBus.getDefault().register(deviceInfoManagePresenter);
        }
        return deviceInfoManagePresenter;
    }

    private DeviceInfoManagePresenter() {
        // nothing
    }

    /**
     * 系统事件，时间发生变化<br/>
     * 语言变化
     * @param event 事件
     */
    public void onEventAsync(ISystemEvent event) {

        LOGGER.debug("DeviceInfoManagePresenter get systemEvent: {}", event.getClass().getSimpleName());
        if (event instanceof TimeChangedEvent) {
            setDeviceTime();
        } else if (event instanceof ChangeLangueEvent) {
            // Closing the activities is only posted to the UI thread; the language command is sent
            // right after, without waiting for the post to run.
            finishAllUi();
            changeDeviceLanguage();
        }
    }

    /**
     * 退出程序，需要在UI线程执行
     */
    private void finishAllUi() {
        // 关闭
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                AppManager.getIns().finishAllActivity();
            }
        });
    }

    /**
     * 设置时间<br/>
     * 后台调用
     */
    private void setDeviceTime() {
        TimeSetCmd cmd = new TimeSetCmd();
        // Asynchronous send; the callback only logs and does not inspect resp.
        cmd.sendAnsync(new IReceiveSharkeyResp() {
            @Override
            public void receive(BaseSharkeyCmdResp resp) {
                LOGGER.debug("change device time success!");
            }
        });
    }

    /**
     * 改变设备语言<br/>
     * 后台调用
     */
    private void changeDeviceLanguage() {

        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        // With no connected device there is nothing to send; the other senders use the same guard.
        if (null == sharkeyDevice) {
            return;
        }

        if (sharkeyDevice.getFuncSupport().isChangeLangSupport()) {
            // English is the default; only when CommonUtils.isChnLang reports Chinese is Chinese
            // sent.
            byte language = ChangeLanguageCmd.LANGUAGE_ENG;
            if (CommonUtils.isChnLang()) {
                language = ChangeLanguageCmd.LANGUAGE_CHN;
            }
            ChangeLanguageCmd cmd = new ChangeLanguageCmd(language);

            cmd.sendAnsync(new IReceiveSharkeyResp() {
                @Override
                public void receive(BaseSharkeyCmdResp resp) {
                    LOGGER.debug("change device language success!");
                }
            });

        }
    }

    /**
     * 蓝牙连接上成功后，设置下面信息<br/>
     * 1. 时间<br/>
     * 2. 语言<br/>
     * 3. 设别名称<br/>
     * 后台调用
     */
    public void changeDeviceInfoAfterConnect() {
        LOGGER.debug("change device info after connect!");
        // 先看是否需要更本地信息到设备
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if (null == sharkeyDevice) {
            return;
        }
        // Up devices skip the clock sync here; other devices get a blocking TimeSetCmd.
        if (sharkeyDevice.isUpDevice()) {
            LOGGER.debug("UP DEV NO NEED TO change time info after connect");
        } else {
            new TimeSetCmd().sendSync();
            LOGGER.debug("change time info after connect");
        }
        // 2. 语言
        changeDeviceLanguage();

        // 3. 设备名称
        if(!sharkeyDevice.getFuncSupport().isSaveNameSupport()){
            String deviceName = sharkeyDevice.getName();
            if (null != deviceName && deviceName.length() != 0) {
                if(sharkeyDevice.getFuncSupport().isReNameSupport()){
                    new ChangeDeviceNameCmd(deviceName).sendSync();
                    LOGGER.debug("change deviceName info after connect");
                } else {
                    LOGGER.debug("ReName not Support deviceName no need change");
                }
            }
        }

        // 4.步数目标
        // 5.闹钟信息
        // 6.B3开关
        changeAccountInfoToDevice(sharkeyDevice);
        LOGGER.debug("change device info after connect  finish");
        //7.-8 久坐提醒
        changeSedentaryremindToDevice();
        //9.-10 同步手环个人信息
        changeUserSportsInfoSynToDevice();

        //11. 天气更新
        if(sharkeyDevice.getType()==SharkeyDevice.TYPE_W2||sharkeyDevice.getType()==SharkeyDevice.TYPE_W2S) {
            WeatherUtils.getCityAndReqWeather();
        }

    }


    //久坐提醒 适配手环
    private void changeSedentaryremindToDevice() {
        SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
        if (null == device) {
            return;
        }

        // Up devices rely only on the unsupported flag. Other devices are also treated as
        // unsupported when compareAPPVersion(protocol, "1.83.99999999") returns false.
        // changeUserSportsInfoSynToDevice uses the same version test in the opposite sense.
        boolean isSedentaryUnSupport = device.isUpDevice()?device.getFuncSupport().isUnSupportSedentary():device.getFuncSupport().isUnSupportSedentary()||!CommonUtils.compareAPPVersion(device.getVersionProtocol(), "1.83.99999999") ;
        if(isSedentaryUnSupport){
            LOGGER.debug("device not supoort sedentary remind!!");
            return;
        }
        // The defaults are: switch off, interval 30, 0900 to 1800, repeat "31111111". They are
        // handed to getDataFromDb, whose returned bean supplies the values actually sent.
        SedentaryBean sedentaryBean = new SedentaryBean(false,
                30,             //sedentary_interval 久坐时长间隔
                "0900",         //sedentary_starttime
                "1800",         //sedentary_endtime
                "31111111");    //sedentary_repeat

        final SedentaryBean sedentaryFinal = new SedentaryRemindBiz().getDataFromDb(sedentaryBean);

        SedentaryRemindCmd cmd =new SedentaryRemindCmd(false,
                sedentaryFinal.getSedentary_switch(),
                sedentaryFinal.getSedentary_interval(),
                sedentaryFinal.getSedentary_starttime(),
                sedentaryFinal.getSedentary_endtime(),
                sedentaryFinal.getSedentary_repeat());
        // Blocking send; a null or unsuccessful response is only logged.
        SedentaryRemindCmdResp resp = cmd.sendSync();
        if (null != resp && resp.isSucc()) {
            LOGGER.debug("changeSedentaryremindToDevice succ");
        } else {
            LOGGER.debug("changeSedentaryremindToDevice fail");
        }
    }

    //本地user和sports数据同步到设备
    private void changeUserSportsInfoSynToDevice() {
        SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
        if (null == device) {
            return;
        }
        // For up devices the support flag decides alone. For others the flag must be set and
        // compareAPPVersion against "1.83.99999999" must return true.
        boolean isSupport =device.isUpDevice()?device.getFuncSupport().isSupportSportInfoSync():(device.getFuncSupport().isSupportSportInfoSync()&& CommonUtils.compareAPPVersion(device.getVersionProtocol(),"1.83.99999999"));
        LOGGER.debug("device support sportInfoSync ? - >"+isSupport);
        if(isSupport){
            UserSportsInfo userSportsInfo=new UserSportsInfoDbImpl().getUserSportsInfo(UserModelImpl.getUserId());
            // Nothing is sent when the user has no stored sports record.
            if (null != userSportsInfo) {
                new UserSportsInfoSynCmd(userSportsInfo.getUserHeight(),userSportsInfo.getUserWeight(),
                        userSportsInfo.getUserSex(),userSportsInfo.getUserAge()).sendSync();
            }
            LOGGER.debug("changeUserSportsInfoSynToDevice finish!!");
        }
    }

    /**
     * 改变运动步数目标、闹钟数据、B3开关到设备
     *
     * @param device 设备
     */
    private void changeAccountInfoToDevice(SharkeyDevice device) {
        // 设置步数目标
        if (device.isUpDevice()
                && !device.getFuncSupport().isSetPedoTarget()) {
            LOGGER.debug("no need change stepTarget info after connect");
        } else {
            // Defaults to 10000 unless the stored target is a non-empty string. Integer.parseInt
            // throws NumberFormatException for non-numeric text, and that propagates to the
            // caller.
            int stepNum = 10000;
            // 获取数据库中的stepNum
            UserSportsInfo userSportsInfo = new UserSportsInfoDbImpl().getUserSportsInfo(UserModelImpl.getUserId());
            if (null != userSportsInfo) {
                String num = userSportsInfo.getTargetStepNum();
                if (null != num && num.length() > 0) {
                    stepNum = Integer.parseInt(num);
                }
            }

            new SetSportTargetCmd(stepNum).sendSync();
            LOGGER.debug("change stepTarget info after connect");
        }

        // 设置闹钟
        boolean isNeedSetAlarm = device.isUpDevice()?device.getFuncSupport().getAlarmType().equals("ALARM_TYPE_APP_CHANGE"):(device.getType() != SharkeyDevice.TYPE_W2 && device.getType() != SharkeyDevice.TYPE_W2S);
        if (isNeedSetAlarm) {
            // Alarm bytes are read from the database through AlarmPresenter and sent in one
            // command.
            byte[] alarmBytes = new AlarmPresenter(new AlarmBiz()).getAlarmDataFromDB();
            new AlarmCmd(alarmBytes).sendSync();
            LOGGER.debug("change alarm info after connect");
        } else {
            LOGGER.debug("no need to change alarm info after connect");
        }

        // 设置B3交易提醒、余额提醒开关、余额提醒阈值以及屏幕方向状态
        int thresholdValue = 1000; // 余额提醒阈值 公制以分为单位
        List<Account> accounts = new AccountDbImpl().getAll();
        final byte DEFAULT = (byte)0x00;
        byte tradeRemindSwitch = DEFAULT; // 交易提醒开关 TradeRemindSwitch
        byte balanceRemindSwitch = DEFAULT; // 余额提醒开关 BalanceRemindSwitch
        boolean screenDirectionState = false; // 屏幕方向状态 true为屏幕镜像
        boolean handGestures=false;
        if ((null != accounts) && (1 == accounts.size())) {
            Account account = accounts.get(0);
            // A stored flag of 1 maps to 0x80; any other value maps to 0x00.
            tradeRemindSwitch = (1 == account.getSwitch_tradeRemind()) ? (byte)0x80 : DEFAULT;
            balanceRemindSwitch = (1 == account.getSwitch_balanceRemind()) ? (byte)0x80 : DEFAULT;

            int balanceRemind = account.getBalanceRemindValue();
            if (balanceRemind > 0) {
                // The stored remind value is scaled by 100 into the threshold, so 50 becomes 5000;
                // zero or a negative value keeps 1000.
                thresholdValue = balanceRemind * 100;
            }

            // switch_heart supplies the flag for the ChangeHeartCmd sent only to type 40.
            handGestures=(1 == account.getSwitch_heart());
            screenDirectionState = (1 == account.getSwitch_reverse_wrist()); // true为屏幕镜像
        }

        int devType = device.getType();
        // Types 7, 39 and 40 receive the trade switch, balance switch and threshold commands. Type
        // 39 also gets the screen direction, and type 40 gets both screen direction and the heart
        // setting.
        if (7 == devType
                || 39 == devType
                || 40 == devType) {
            new TradeRemindSwitchSetCmd(tradeRemindSwitch).sendSync();
            new BalanceRemindSwitchSetCmd(balanceRemindSwitch).sendSync();
            new BalanceThresholdSetCmd(thresholdValue).sendSync();
            LOGGER.debug("change B3 switch info after connect");
        }

        if (39 == devType) {
            new ChangeScreenCmd(screenDirectionState).sendSync();
        }
        // 配对后根据本地设置发送屏幕状态和心率设置
        if (40 == devType) {
            new ChangeScreenCmd(screenDirectionState).sendSync();
            new ChangeHeartCmd(handGestures).sendSync();
        }
    }

    /**
     * 修改本地设备版本信息
     *
     * @param deviceAddr     蓝牙mac地址
     * @param sn             sn
     * @param firmwareVer    设备版本
     * @param btFirmwareVer  蓝牙版本
     * @param btProtocolVer  蓝牙协议
     */
    public void updateDeviceVersion(String deviceAddr, String sn, String firmwareVer, String btFirmwareVer, String btProtocolVer) {
        IDeviceDb deviceDb = new DeviceDbImpl();
        // Lookup is by MAC first, then by SN; when neither matches, nothing is saved and no event
        // is posted.
        Device device = deviceDb.findByMac(deviceAddr);
        if (null == device) {
            // 找不到MAC，按sn查找
            device = deviceDb.findBySn(sn);
            if (null == device) {
                LOGGER.warn("updateDeviceVersion sn mac find fail!");
                return;
            } else {
                // A blank or FF address only adds a log line; the address is overwritten in either
                // case.
                if (BlUtils.isBlankOrFF(device.getAddress())) {
                    LOGGER.info("mac blank need up!");
                }
                LOGGER.info("mac up!");
                device.setAddress(deviceAddr);
                //address变了，需要同步
                device.setJsonInfoSyn(1);
            }
        }
        String firmVer = device.getFirmwareVer();
        // Each version is replaced only when the reported value is non-blank and differs from the
        // stored one, using null-safe StringUtils.equals; its Syn flag is then set to 1. Example:
        // a reported "2.0" over a stored "1.9" updates the field and flags it, while a blank
        // report leaves "1.9" in place.
        if (StringUtils.isNotBlank(firmwareVer) && !StringUtils.equals(firmwareVer, firmVer)) {
            device.setFirmwareVer(firmwareVer);
            device.setFirmwareVerSyn(1);
        }
        String bleVer = device.getBtFirmwareVer();
        if (StringUtils.isNotBlank(btFirmwareVer) && !StringUtils.equals(btFirmwareVer, bleVer)) {
            device.setBtFirmwareVer(btFirmwareVer);
            device.setBtFirmwareVerSyn(1);
        }
        String btProtocolVer2 = device.getBtProtocolVer();
        if (StringUtils.isNotBlank(btProtocolVer) && !StringUtils.equals(btProtocolVer, btProtocolVer2)) {
            device.setBtProtocolVer(btProtocolVer);
            device.setBtProtocolVerSyn(1);
        }
        // The record is saved and the upload event posted even when no field changed.
        deviceDb.saveOrUp(device);

        EventBus.getDefault().post(new UploadFirmwareVersionEvent());
    }
}
