/*
 * Sets up the card issuing SDK and logs in to its server. init opens the APDU channel unless the
 * caller already did, then reads the SE id through an ISharkeyCmdApi whose callbacks forward APDUs
 * and command strings to the device. It stores that id, builds the base parameters and keeps the
 * resulting ICapInstall in a static field that every instance shares. login reads that static
 * field, so it needs a successful init first; initAndLogin runs the two in order. init reports
 * failures as int codes rather than by throwing, except for Errors.
 */
package com.garbebex.sharkey.main.activity.capinstall.captool;

import android.content.Context;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.capinstallsdk.api.CapInstallFactory;
import com.garbebex.sharkey.capinstallsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.LoginBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.inter.ICapInstall;
import com.garbebex.sharkey.capinstallsdk.api.inter.ISharkeyCmdApi;
import com.garbebex.sharkey.capinstallsdk.api.log.LogManager;
import com.garbebex.sharkey.capinstallsdk.api.log.inter.ILogUtil;
import com.garbebex.sharkey.confmanager.bean.KongfaSeidConf;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.main.activity.capinstall.util.DefaultCardSetUtil;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能 卡发行sdk初始化和登录工具
 */
public class CapInstallTool implements Serializable {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(CapInstallTool.class.getSimpleName());

    /**
     * Return codes of init; initAndLogin turns a failing one into an error code such as APP-1002
     * for OPENCHANNEL_FAIL.
     */
    public static final int SUCCESS = 1001;
    public static final int FAIL = -1001;
    public static final int OPENCHANNEL_FAIL = -1002;
    public static final int GET_SEID_FAIL = -1003;

    /**
     * Static and set by each init, so it holds the instance from the latest init on any
     * CapInstallTool; it is null until then.
     */
    public static ICapInstall CapInstall;
    private static CapInstallTool capInstance;

    /**
     * Values for loginStatus, which starts as LOGIN_FAIL and changes only through setLoginStatus.
     */
    public static int LOGIN_SUCCESS = 1002;
    public static int LOGIN_FAIL = 1003;
    public static int LOGIN_TIMEOUT = 1004;

    private int loginTimeout = 1000;
    private int loginStatus = LOGIN_FAIL;
    private String seid;

    private ISharkeyCmdApi mSharkeyCmdApi = new ISharkeyCmdApi() {
        @Override
        public String sendAndReceiveApdu(String apdu) {
            return ApduUtil.sendSingleApdu(apdu);
        }

        @Override
        public boolean senAndReceiveCmd(String cmd, int cmdType) {
            boolean res = false;
            if (cmdType == 1) {
                // Succeeds only if the result list is non-null, non-empty and every entry is 0:
                // [0, 0] gives true, [0, 3] returns false at the second entry, and an empty list
                // leaves res false.
                List<Integer> list = DefaultCardSetUtil.sendBalanceScript(cmd);
                if (list != null && list.size() != 0) {
                    for (Integer integer : list) {
                        if (integer != 0) {
                            return false;
                        }
                    }
                    res = true;
                }
            } else if (cmdType == 2) {
                res = DefaultCardSetUtil.sendRf(cmd);
            }else if(cmdType == 3){
                res = DefaultCardSetUtil.writeCityCode(cmd);
                if(res){
                    // Once the device accepts the new city code, the stored latest device and the
                    // card info for the current device's sn with card type 0 take the code and
                    // have their card numbers cleared.
                    DeviceDbImpl db = new DeviceDbImpl();
                    Device device = db.getLatestDevice();

                    LOGGER.info("device == null ?" + (device == null));
                    if(device != null){
                        LOGGER.info(device.getName() + "");
                        device.setCityCode(cmd);
                        device.setECardNumber(null);
                        db.saveOrUp(device);
                    }
                    DeviceCardInfoDbImpl db1 = new DeviceCardInfoDbImpl();
                    DeviceCardInfo deviceCardInfo = db1.getDeviceCardInfoByDeviceIdAndCardType
                            (SharkeyDeviceModel.getSharkeyDevice().getSn(),0);
                    if(deviceCardInfo != null){
                        deviceCardInfo.setCityCode(cmd);
                        deviceCardInfo.setCardNum(null);
                        db1.insertOrUpdateDeviceCardInfo(deviceCardInfo);
                    }
                }
            }
            return res;
        }
    };

    /**
     * Builds a new instance on every call and overwrites capInstance, so callers do not share a
     * tool; only the static CapInstall carries over.
     */
    public static CapInstallTool getInstance() {
        capInstance = new CapInstallTool();
        return capInstance;
    }

    private CapInstallTool() {

    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getLoginTimeout() {
        return loginTimeout;
    }

    public void setLoginTimeout(int loginTimeout) {
        this.loginTimeout = loginTimeout;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    /**
     * 卡发行sdk初始化
     * @param context
     * @param sn
     * @param isAlreadOpen 通道是否已经打开
     */
    public int init(Context context, final String sn, boolean isAlreadOpen){
        // Routes the SDK's log output to this class's logger before any SDK call.
        LogManager.setLogUtil(new MyLogUtil());
        ICapInstall install;
        try {
            // When isAlreadOpen is false, init owns the channel: it opens it here and closes it
            // before every return, success included. When true, init never touches the channel.
            if(!isAlreadOpen && !ApduUtil.openChannel()){
                LOGGER.error("打开通道失败");
                ApduUtil.closeChannel();
                return OPENCHANNEL_FAIL;
            }

            // A non-zero service code means the read failed; otherwise the message carries the SE
            // id used for the parameters and saved in KongfaSeidConf.
            ServiceStatus readSeid = CapInstallFactory.getCardUtil("1001", mSharkeyCmdApi).readSeid();
            if(readSeid.getServiceCode() != 0){
                if(!isAlreadOpen){
                    ApduUtil.closeChannel();
                }
                LOGGER.error("获取seid失败");
                if(!isAlreadOpen){
                    ApduUtil.closeChannel();
                }
                return GET_SEID_FAIL;
            }

            SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
            BaseParameterBean b= new BaseParameterBean();
            b.setSn(sn);
            b.setEncrptType("1");
            b.setSeId(readSeid.getMessage());
            this.setSeid(readSeid.getMessage());
            KongfaSeidConf conf = new KongfaSeidConf();
            conf.setValue(readSeid.getMessage());
            conf.save();
            b.setDeviceType(sharkeyDevice.getTypeSer() + "");
            LOGGER.info(sharkeyDevice.getTypeSer() + "");
            b.setUrl(ExeConfManager.getSharkeyExeConf().getKongfaUrl());
            CapInstall = CapInstallFactory.getCapInstallInstance(b,context,mSharkeyCmdApi);
            // install copies the static field so the null check after the try sees this call's
            // result.
            install = CapInstall;
        } catch (Exception e) {
            if(!isAlreadOpen) {
                ApduUtil.closeChannel();
                return FAIL;
            }else{
                return FAIL;
            }
        } catch (Throwable e) {
            if(!isAlreadOpen) {
                ApduUtil.closeChannel();
            }
            throw e;
        }
        if(null == install) {
            if (!isAlreadOpen) {
                ApduUtil.closeChannel();
            }
            return FAIL;
        }else{
            if(isAlreadOpen) {
                return SUCCESS;
            }else{
                ApduUtil.closeChannel();
                return SUCCESS;
            }
        }
    }

    /**
     * 调用服务器登陆接口
     * @param  loginBean 登录参数
     * @return ServiceStatus
     */
    public ServiceStatus login(final LoginBean loginBean) {
            // Overwrites any mobile the caller put in loginBean with the current user's;
            // CapInstall is null until init succeeds.
            loginBean.setMobile(UserModelImpl.getMobile());
            return CapInstall.login(loginBean);
    }

    /** 初始化和登录一起做了
     * 卡发行sdk初始化
     * @param context
     * @param sn
     * @param loginBean
     */
    public ServiceStatus initAndLogin(Context context, final String sn, final LoginBean loginBean, boolean isAlreadOpen){
        ServiceStatus serviceStatus = new ServiceStatus();
        // Starts as a failure so that an init error returns service code -1 with errorCode "APP"
        // plus the init code, for example APP-1003 for GET_SEID_FAIL.
        serviceStatus.setServiceCode(-1);
        int initCode = this.init(context,sn, isAlreadOpen);
        if(initCode != SUCCESS){
            serviceStatus.setErrorCode("APP" + initCode);
            return serviceStatus;
        }
        serviceStatus = this.login(loginBean);
        return serviceStatus;
    }

    public void startTime(){
    }

    //sdk日志类
    private final class MyLogUtil implements ILogUtil {
        @Override
        public void i(String tag, String msg) {
            // Tag and message are joined with no separator, in this and every other method of the
            // adapter.
            LOGGER.info(tag + msg);
        }
        @Override
        public void d(String tag, String msg) {
            LOGGER.debug(tag + msg);
        }
        @Override
        public void e(String tag, String msg) {
            LOGGER.error(tag + msg);
        }
        /**
         * Verbose output goes to debug, the same level as d.
         */
        @Override
        public void v(String tag, String msg) {
            LOGGER.debug(tag + msg);
        }
        @Override
        public void w(String tag, String msg) {
            LOGGER.warn(tag + msg);
        }
    }
}
