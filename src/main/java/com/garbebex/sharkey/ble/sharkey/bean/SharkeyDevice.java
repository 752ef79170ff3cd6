/*
 * Serializable model of one device: its identity (MAC, name, SN), firmware versions, run and
 * safety modes, and the per-product settings it derives from its numeric type. setType is the
 * central step: it looks up the BaseSharkeyProductInfo and from it builds the SharkeyBleCommInfo,
 * the SharkeyFuncSupport flags and a fresh SharkeyDeviceOtherInfo. Methods that read
 * baseProductInfo or funcSupport therefore depend on a supported type having been set first.
 * setVersion then picks the motion mode from the type and the version. Connection state is
 * computed on demand from the current IBleConnState object, or, for UP devices, from
 * SharkeyConnHelper's adapter.
 */
package com.garbebex.sharkey.ble.sharkey.bean;

import android.bluetooth.BluetoothDevice;

import com.garbebex.sharkey.IDevConnHelperAdapter;
import com.garbebex.sharkey.ble.SharkeyConnHelper;
import com.garbebex.sharkey.ble.sharkey.state.IBleConnState;
import com.garbebex.sharkey.ble.sharkey.state.impl.IdleState;
import com.garbebex.sharkey.ble.sharkey.state.impl.PairOkState;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpBtAttr;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 这个类维护了SharkeyDevice的一些属性信息
 * 为了方便对各类功能的查询，提供连接状态属性
 */
public class SharkeyDevice implements Serializable{

    private static final long serialVersionUID = 1500271757336739600L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyDevice.class.getSimpleName());

    /**
     * Values of runMode, which starts as AP_MODE; clearInfo resets it to AP or UNKNOW depending on
     * OTA support.
     */
    public static final String AP_MODE = "AP";
    public static final String BL_MODE = "BL";
    public static final String UNKNOW_MODE = "KNOW";

    /**
     * Numeric product types passed to setType and SharkeyProductSupport; setVersion and
     * isSupportTradeRemind branch on some of them.
     */
    public static final int TYPE_W1 = 2;
    public static final int TYPE_W2 = 8;
    public static final int TYPE_W2S = 9;
    public static final int TYPE_UP_B1C = 38;
    public static final int TYPE_UP_B3 = 39;
    public static final int TYPE_UP_B4 = 40;
    public static final int TYPE_B1 = 4;

    public static final int TYPE_GF = 37;
    public static final int TYPE_B1S = 5;
    public static final int TYPE_B2 = 6;
    public static final int TYPE_B3 = 7;

    /**
     * Values of motionType chosen in setVersion; -1 means setVersion has not run yet.
     */
    public static final int MOTION_AUTO_TYPE = 1;  //6D重力感应
    public static final int MOTION_MANUAL_TYPE = 2; //手动运动
    public static final int MOTION_CAL_TYPE = 3;
    private static final String AUTO_MOTION_SUPPORT_W1 = "1.80";

    public static final String SUPPORT_7816_W1 = "1.68";

    public static final int SAFE_MODE = 2;      //安全模式
    public static final int NORMAL_MODE = 1;    //正常模式：解除安全模式

    public static final String VER_FAIL = "";
    public static final String VER_NOT_SUPPORT = "1.57";

    public static final String BT_FIRMWARE_VER_INIT = "0.0.1";

    /**
     * Return values of getConnState.
     */
    public static final int CONNECTED = 1;
    public static final int DIS_CONNECT = 0;
    public static final int CONNECTING = 2;

    /**
     * 持久化用的类型串
     */
    private String typeJsonBind;
    /**
     * typeJsonBind and typeSer are derived from this in setType, so change it only through
     * setType.
     */
    private int type;
    private String typeSer;
    private String mac;
    private String name;
    private String sn;
    private String version = "";
    private String extraData;
    private SharkeyDeviceOtherInfo sharkeyDeviceOtherInfo;

    private String appinfo = "";

    // 记录当前在手表中连接蓝牙的状态，是AP，还是BL
    private String runMode = AP_MODE;


    private boolean checkSn = true;

    /*
     * 设置运动方式6D运动还是手动运动
     * */
    private int motionType = -1;

    private boolean support7816 = true;

    private SpeedStatus speedStatus = new SpeedStatus();

    private int safeMode;

    private SharkeyDeviceScanInfo scanInfo;

    /**
     * sharkey2 广播info 要轮询，处理搜索界面
     */
    private String scanCustomData;

    //蓝牙版本号
    private String versionBt = "";

    /**
     * 用于判断是否支持久坐功能
     */
    private String versionProtocol;

    /**
     * 连接状态
     * 0,未连接
     * 1已连接
     * 2连接中
     */
    private int connState;

    /**
     * Set by setType and null when the type is unsupported; isUpDevice, getNameMaxLen,
     * getSafePairType and getPicVer need it non-null.
     */
    private BaseSharkeyProductInfo baseProductInfo;
    private IBleConnState bleConnState;
    private SharkeyBleCommInfo sharkeyBleCommInfo;

    private SharkeyFuncSupport funcSupport;

    private boolean otaRun = false;

    private boolean paired;

    public String getAppinfo() {
        return appinfo;
    }

    public void setAppinfo(String appinfo) {
        this.appinfo = appinfo;
    }

    /**
     * True when the product's service UUID string equals, ignoring case, the service UUID from
     * UpBtAttr; this UP check switches getConnState, isSupportSedentary and isSupportTradeRemind
     * to other rules.
     */
    public boolean isUpDevice() {
        if (StringUtils.equalsIgnoreCase(baseProductInfo.getServiceUuidString(), UpBtAttr.getUpBtAttr().getServiceUuid().toString())) {
            return true;
        }
        return false;
    }

    public String getScanCustomData() {
        return scanCustomData;
    }

    public void setScanCustomData(String scanCustomData) {
        this.scanCustomData = scanCustomData;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Needs funcSupport from setType. runMode becomes UNKNOW_MODE only when both OTA and the WdOta
     * protocol are supported; every other combination goes back to AP_MODE.
     */
    public void clearInfo() {
        if (!funcSupport.isOtaSupport()) {
            runMode = AP_MODE;
        } else {
            if (funcSupport.isWdOtaProtSupport()) {
                runMode = UNKNOW_MODE;
            } else {
                runMode = AP_MODE;
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Persisted form of the type, refreshed on every call.
        this.typeJsonBind = HexSupport.toHexFromInt(type, true);
        // On an unknown type this becomes null, while funcSupport, sharkeyBleCommInfo and typeSer
        // keep their earlier values.
        baseProductInfo = SharkeyProductSupport.getSharkeyProductInfo(type);
        if (baseProductInfo != null) {
            this.typeSer = baseProductInfo.serverType;
            // Must come after baseProductInfo is assigned, because the comm info reads it through
            // getBaseProductInfo.
            initSharkeyBleCommInfo();
            funcSupport = SharkeyFuncSupport.initFuncSupport(baseProductInfo.funcSupport);
            // A new other-info object replaces the old one, so battery and city code go back to
            // their defaults; battery is then moved from not-supported (-2) to not-read (-1) when
            // the battery command is supported.
            sharkeyDeviceOtherInfo = new SharkeyDeviceOtherInfo();
            if (funcSupport.isElecQuanCmdSupport()) {
                sharkeyDeviceOtherInfo.setBattery(SharkeyDeviceOtherInfo.BAT_VAL_NOT_GET);
            }
        } else {
            LOGGER.error("unSupport dev type:{} !Maybe test device!!!", type);

        }
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 当设置完一次类型，或固件升级了，要重新获取一次 这个版本号
     *
     * @param version
     */
    public void setVersion(String version) {
        this.version = version;
        // Branches on type, so setType must run first; motionType is recomputed each time the
        // version changes.
        switch (type) {
            case TYPE_W1:
                // A blank version is only logged; the W1 branch still goes on to compare it.
                if (StringUtils.isBlank(this.version)) {
                    LOGGER.error("version is blank!");
                }
                // W1 firmware exactly equal to 1.80 gets auto motion; otherwise
                // CommonUtils.compareAPPVersion(version, "1.80") decides, with true giving auto
                // and false giving manual.
                if (StringUtils.equals(AUTO_MOTION_SUPPORT_W1, this.version)) {
                    motionType = MOTION_AUTO_TYPE;
                } else if (CommonUtils.compareAPPVersion(this.version, AUTO_MOTION_SUPPORT_W1)) {
                    motionType = MOTION_AUTO_TYPE;
                } else {
                    motionType = MOTION_MANUAL_TYPE;
                }
                break;
            case TYPE_W2:
            case TYPE_W2S:
            case TYPE_UP_B4:
            case TYPE_UP_B3:
                motionType = MOTION_CAL_TYPE;
                break;
            default:
                motionType = MOTION_AUTO_TYPE;
                break;
        }
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public SharkeyBleCommInfo getSharkeyBleCommInfo() {
        return sharkeyBleCommInfo;
    }

    private void initSharkeyBleCommInfo() {
        sharkeyBleCommInfo = new SharkeyBleCommInfo().getSharkeyBleCommInfo(this);
    }

    public IBleConnState getBleConnState() {
        return bleConnState;
    }

    public void setBleConnState(IBleConnState bleConnState) {
        this.bleConnState = bleConnState;
    }

    /**
     * Returns null, before creating anything, when the type has no product info. The name falls
     * back to the MAC address when the Bluetooth name is null or blank, so a device with no name
     * is listed under its address.
     */
    public static SharkeyDevice initSharkeyDevice(BluetoothDevice bluetoothDevice, int sdtype) {
        BaseSharkeyProductInfo bsp = SharkeyProductSupport.getSharkeyProductInfo(sdtype);
        if (bsp == null) {
            LOGGER.error("BluetoothDevice unSupport dev type:{}!!!", sdtype);
            return null;
        }
        SharkeyDevice sd = new SharkeyDevice();
        sd.setType(sdtype);
        String name =bluetoothDevice.getName();
        sd.setName(StringUtils.isBlank(name)?bluetoothDevice.getAddress():name);
        sd.setMac(bluetoothDevice.getAddress());
        return sd;
    }


    public String getTypeSer() {
        return typeSer;
    }

    public String getTypeJsonBind() {
        return typeJsonBind;
    }

    public int getConnState() {

        // UP devices report the status of SharkeyConnHelper's adapter, but only when the helper's
        // current device has the same SN as this one; otherwise DIS_CONNECT is returned without
        // updating the stored connState.
        if (isUpDevice()) {
            SharkeyDevice d = SharkeyConnHelper.getIns().getSharkeyDevice();
            if (d != null && StringUtils.equals(d.getSn(), this.getSn())) {
                IDevConnHelperAdapter a = SharkeyConnHelper.getIns().getDevConnHelperAdapter();
                if (a != null) {
                    connState = a.getConnStatus();
                    return this.connState;
                }
            }
            return DIS_CONNECT;
        }

        // Other devices map the class of the state object: none or IdleState means disconnected,
        // PairOkState means connected, and any other state counts as connecting.
        if (bleConnState == null || (bleConnState instanceof IdleState)) {
            connState = DIS_CONNECT;
        } else if (bleConnState instanceof PairOkState) {
            connState = CONNECTED;
        } else {
            connState = CONNECTING;
        }
        return this.connState;
    }


    public SharkeyDeviceOtherInfo getSharkeyDeviceOtherInfo() {
        // Created on first read, so callers never get null, even before setType.
        if(sharkeyDeviceOtherInfo==null){
            sharkeyDeviceOtherInfo=new SharkeyDeviceOtherInfo();
        }
        return sharkeyDeviceOtherInfo;
    }

    public void setSharkeyDeviceOtherInfo(SharkeyDeviceOtherInfo sharkeyDeviceOtherInfo) {
        this.sharkeyDeviceOtherInfo = sharkeyDeviceOtherInfo;
    }

    public int getMotionType() {
        return motionType;
    }

    BaseSharkeyProductInfo getBaseProductInfo() {
        return baseProductInfo;
    }

    public int getNameMaxLen() {
        return baseProductInfo.devNameLen;
    }

    public int getSafePairType() {
        return baseProductInfo.getSafePairType();
    }


    public int getPicVer() {
        return baseProductInfo.picVer;
    }

    void setBaseProductInfo(BaseSharkeyProductInfo baseProductInfo) {
        this.baseProductInfo = baseProductInfo;
    }

    public SharkeyFuncSupport getFuncSupport() {
        return funcSupport;
    }

    /**
     * Changes the shared SharkeyFuncSupport object in place; it needs funcSupport from setType.
     */
    public void setFuncSupportReName(boolean support) {
        this.funcSupport.setReNameSupport(support);
    }

    public boolean isCheckSn() {
        return checkSn;
    }

    public void setCheckSn(boolean checkSn) {
        this.checkSn = checkSn;
    }

    public boolean isOtaRun() {
        return otaRun;
    }

    public void setOtaRun(boolean otaRun) {
        this.otaRun = otaRun;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public int getSafeMode() {
        return safeMode;
    }

    public void setSafeMode(int safeMode) {
        this.safeMode = safeMode;
    }

    public String getVersionProtocol() {
        return versionProtocol;
    }

    public void setVersionProtocol(String versionProtocol) {
        this.versionProtocol = versionProtocol;
    }


    public String getVersionBt() {
        return versionBt;
    }

    public void setVersionBt(String versionBt) {
        this.versionBt = versionBt;
    }


    public SpeedStatus getSpeedStatus() {
        return speedStatus;
    }

    public void setSpeedStatus(SpeedStatus speedStatus) {
        this.speedStatus = speedStatus;
    }

    public SharkeyDeviceScanInfo getScanInfo() {
        return scanInfo;
    }

    public void setScanInfo(SharkeyDeviceScanInfo scanInfo) {
        this.scanInfo = scanInfo;
    }

    public boolean isSupport7816() {
        return support7816;
    }

    public void setSupport7816(boolean support7816) {
        this.support7816 = support7816;
    }

    public boolean isSupportSedentary() {
        // A UP device whose feature flags do not mark sedentary as unsupported returns true at
        // once; every other device, UP ones included, falls through to the protocol-version check.
        if ((isUpDevice()) && (!getFuncSupport().isUnSupportSedentary())) {
            return true;
        }

        if (StringUtils.isBlank(versionProtocol)) {
            return false;
        }

        // Support is the negation of CommonUtils.compareAPPVersion("1.84", versionProtocol).
        return !CommonUtils.compareAPPVersion(VER_SUPPORT_SEDENTARY, versionProtocol);
    }

    public static final String VER_SUPPORT_SEDENTARY = "1.84";

    /**
     * UP devices answer from the balance-reminder flag, B3 devices always support it, and all
     * other types return false.
     */
    public boolean isSupportTradeRemind() {
        boolean r = false;
        if(isUpDevice()){
            r= getFuncSupport().isBalanceReminder();
        }else if (type == TYPE_B3) {
            r = true;
        }
        return r;
    }
}
