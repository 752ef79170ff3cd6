/*
 * Connects, identifies, binds and forgets watch devices by joining the shared BLE connection
 * singletons, the local device table, the saved MAC of the last connected device, and the server
 * bind, unbind and upload requests. A connect request picks a connection adapter for the device
 * type and then delegates to the shared connection helper. The current device is found in three
 * places in turn: the live connection, then the saved MAC, then the newest database row. Bind and
 * upload calls build a DeviceDetail and send it as Gson JSON. Deleting a device clears its saved
 * MAC and removes its rows from every data table.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.SharkeyConnHelper;
import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyProductSupport;
import com.garbebex.sharkey.ble.sharkey.cmd.CmdTransceiver;
import com.garbebex.sharkey.ble.sharkey.state.IBleConnState;
import com.garbebex.sharkey.ble.sharkey.state.impl.HandShakeOkState;
import com.garbebex.sharkey.ble.sharkey.state.impl.PairSuccState;
import com.garbebex.sharkey.confmanager.bean.ConnectedDevConf;
import com.garbebex.sharkey.confmanager.bean.ConnectingDevConf;
import com.garbebex.sharkey.confmanager.bean.MainShowHeartBloodConf;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.PedometerDbImpl;
import com.garbebex.sharkey.db.impl.SleepDataDbImpl;
import com.garbebex.sharkey.db.impl.SleepDetailDbImpl;
import com.garbebex.sharkey.db.impl.SleepResultDbImpl;
import com.garbebex.sharkey.db.impl.TradeRecordDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.mvp.biz.adpter.UpPairInfoSaveImpl;
import com.garbebex.sharkey.mvp.biz.gson.DeviceDetail;
import com.garbebex.sharkey.mvp.biz.gson.UpExtraData;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.network.bean.device.req.DeviceBindReq;
import com.garbebex.sharkey.network.bean.device.req.DeviceInfoUploadReq;
import com.garbebex.sharkey.network.bean.device.req.DeviceUnbindReq;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.XmlUtil;
import com.garbebex.unionpay.UpInit;
import com.garbebex.unionpay.adapter.sharkeyapp.UpDevConnHelperImpl;

import java.util.Date;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyDeviceModel implements ISharkeyDeviceModel {

    /**
     * The logger is named with the simple class name, not the fully qualified one.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyDeviceModel.class
                                               .getSimpleName());

    /**
     * Each instance gets its own device table accessor, so static helpers such as getConnDevFromSp
     * create a new model to reach it.
     */
    private IDeviceDb deviceDb = new DeviceDbImpl();
    /**
     * These are static and shared by all instances, filled lazily by the constructor or by
     * whichever static getter runs first.
     */
    private static SharkeyBLEComm sharkeyBLEComm;
    private static CmdTransceiver cmdTransceiver;

    /**
     * A field is only assigned while it is still null, so the first instance or static call fixes
     * the singletons for the whole process.
     */
    public SharkeyDeviceModel() {
        if (sharkeyBLEComm == null) {
            sharkeyBLEComm = SharkeyBLEComm.getIns();
        }
        if (cmdTransceiver == null) {
            cmdTransceiver = CmdTransceiver.getIns();
        }
    }

    @Override
    public boolean connecSharkeyDevice(SharkeyDevice device) {
        // Calls reqFast on the device's speed status, then delegates with no failure callback.
        device.getSpeedStatus().reqFast();
        return connecSharkeyDevice(device, null);
    }

    @Override
    public boolean connecSharkeyDevice(SharkeyDevice sharkeyDevice, Callable<Boolean> fail) {
        LOGGER.debug("connecSharkeyDevice: WD device connecSharkeyDevice - 1");
        SharkeyDevice device;
        // 如果此时已经有一个设备是在连接过程中。那么就报错。不连接
        // 这是针对连接配对过程而言的
        device = this.getSharkeyDevice();
        if (device == null) {
            LOGGER.debug("connecSharkeyDevice: WD device 没有正在连接的设备");
            // The adapter is chosen per connect attempt. A non-UP device sets both the adapter and
            // the pair-info saver to null, so values left by an earlier UP device are replaced.
            if (sharkeyDevice.isUpDevice()) {
                LOGGER.debug("connecSharkeyDevice: WD device 是银联设备，设置银联相关的实现");
                SharkeyConnHelper.getIns().setDevConnHelperAdapter(UpDevConnHelperImpl.getIns());
                UpInit.setUpPairInfoSave(new UpPairInfoSaveImpl());
            } else {
                LOGGER.debug("connecSharkeyDevice: WD device is NOT UPDevice");
                SharkeyConnHelper.getIns().setDevConnHelperAdapter(null);
                UpInit.setUpPairInfoSave(null);
            }
            return SharkeyConnHelper.getIns().connecSharkeyDevice(sharkeyDevice, fail);
        } else {
            // If the MAC matches, ignoring case, the one-argument helper overload is used, so the
            // fail callback passed here is not forwarded.
            if (StringUtils.equalsIgnoreCase(device.getMac(), sharkeyDevice.getMac())) {
                return SharkeyConnHelper.getIns().connecSharkeyDevice(sharkeyDevice);
            } else {
                // A different MAC is refused with false and no connect attempt is made.
                LOGGER.error("connecSharkeyDevice: WD device SharkeyDeviceModel connected one device, cannot connect another!");
                return false;
            }
        }
    }

    public static void disconnect() {
        SharkeyConnHelper.getIns().disconnectDev();
    }

    /**
     * A static call can come before any constructor, so the transceiver is fetched here if it is
     * still null.
     */
    public static void cancelAllCmd() {
        if (cmdTransceiver == null) {
            cmdTransceiver = CmdTransceiver.getIns();
        }
        cmdTransceiver.cancelSendAll();
    }

    /**
     * This uses the same lazy fetch as cancelAllCmd, for callers that never create a model.
     */
    public static IBleConnState getBLEConnState() {
        if (sharkeyBLEComm == null) {
            sharkeyBLEComm = SharkeyBLEComm.getIns();
        }
        return sharkeyBLEComm.getBLEConnState();
    }

    public static SharkeyDevice getSharkeyDevice() {
        SharkeyDevice sharkeyDevice = SharkeyConnHelper.getIns().getSharkeyDevice();
        return sharkeyDevice;
    }

    /**
     * 获取目前设备的对象，数据 ，
     * <p>主要的数据来源。这里分为3个步骤
     * <br>1.连接上的设备，直接获取，
     * <br>2.设备没有连接上，根据本地存储的上次连接的mac获取，
     * <br>3.如果还是没有，则从数据库里面获取最近的设备
     *
     * @return 获取的一个设备，可能为null
     */
    @Override
    public SharkeyDevice getAboveDevice() {

        SharkeyDevice sharkeyDevice = getSharkeyDevice();

        // 设备没有连接上，
        if (sharkeyDevice == null) {
            // Step 2 can still yield null when the saved MAC has no database row or its kind is
            // unsupported.
            sharkeyDevice = getConnDevFromSp();
        }
        if (sharkeyDevice == null) {
            // 从数据库里面获取到上次连接的设备信息
            Device dbDevice = deviceDb.getLatestDevice();
            if (dbDevice == null) {
                return sharkeyDevice;
            }
            // initSharkeyDevFromDb returns null for an unsupported kind, so the method's result
            // may still be null after step 3.
            sharkeyDevice = initSharkeyDevFromDb(dbDevice);
        }

        return sharkeyDevice;
    }



    /**
     * 获取当前连接的硬件的状态
     */
    public static int getSharkeyConnState() {
        return SharkeyConnHelper.getIns().getConnStatus();
    }



    @Override
    public void setPairSucc() {
        // The state only moves from HandShakeOkState to PairSuccState. Any other state, including
        // null, just logs a warning and changes nothing.
        IBleConnState stateToCheck = getBLEConnState();
        if (stateToCheck != null && stateToCheck instanceof HandShakeOkState) {
            LOGGER.info("setPairSucc");
            sharkeyBLEComm.setBLEConnState(new PairSuccState());
        } else {
            LOGGER.warn("setPairSucc fail! curr state is not HandShakeOkState!");
        }
    }

    @Override
    public void setSafePairSucc() {
        IBleConnState stateToCheck = getBLEConnState();
        // This succeeds only when the state is already PairSuccState, and then replaces it with a
        // fresh PairSuccState instance.
        if (stateToCheck != null && stateToCheck instanceof PairSuccState) {
            LOGGER.info("setSafePairSucc");
            sharkeyBLEComm.setBLEConnState(new PairSuccState());
        } else {
            LOGGER.warn("setSafePairSucc fail! curr state is not PairSuccState!");
        }
    }

    @Override
    public String bindToSer(SharkeyDevice sharkeyDevice) throws Throwable {

        String userId = UserModelImpl.getUserId();
        String token = UserModelImpl.getToken();
        // The JSON kind comes from getTypeJsonBind, while the request's type argument below uses
        // getTypeSer.
        String kind = sharkeyDevice.getTypeJsonBind();
        String sn = sharkeyDevice.getSn();
        String name = sharkeyDevice.getName();
        DeviceDetail devDetail = new DeviceDetail();
        devDetail.setAddress(sharkeyDevice.getMac());
        devDetail.setAPPOS("00");
        Device deviceDb = this.deviceDb.findByMac(sharkeyDevice.getMac());
        // The scan's raw custom data is set first, but an existing row overwrites it below. For
        // example, scan data "A" with stored data "B" sends "B".
        if (sharkeyDevice.getScanInfo() != null
                && StringUtils.isNotBlank(sharkeyDevice.getScanInfo().getRawCustomData())) {
            // 保存蓝牙广播状态信息
            // union通过广播状态进行了区分
            devDetail.setRawCustomData(sharkeyDevice.getScanInfo().getRawCustomData());
        }
        if (deviceDb == null) {
            // A device with no stored row is sent with an empty identifier.
            devDetail.setIdentifier("");
        } else {
            devDetail.setIdentifier(deviceDb.getIdentifier());
            devDetail.setRawCustomData(deviceDb.getCustomData());
        }
        devDetail.setKind(kind);

        // Characters that are invalid in XML are stripped from the name. If nothing is left, the
        // name becomes "sharkey", and that name is written back to the passed device as well.
        String devName = XmlUtil.stripNonValidXMLCharacters(name);
        if (StringUtils.isEmpty(devName)) {
            devName = "sharkey";
        }
        name = devName;
        sharkeyDevice.setName(name);
        devDetail.setName(name);
        devDetail.setSerial_number(sn);
        Gson gson = new Gson();
        devDetail.setExtraData(sharkeyDevice.getExtraData());
        String detail = gson.toJson(devDetail);
        LOGGER.debug("bind json detail to server: {}", detail);

        // The response string is returned as is, and any request failure propagates through throws
        // Throwable.
        return DeviceBindReq.DeviceBind(userId, token, sharkeyDevice.getTypeSer(),
                sharkeyDevice.getSn(), name, detail);
    }

    @Override
    public String upDevJsonToSer(SharkeyDevice sharkeyDevice) throws Throwable {
        LOGGER.debug("upDevJsonToSer[sn:{}] ...", sharkeyDevice.getSn());
        // A local accessor shadows the field here; both are DeviceDbImpl instances.
        IDeviceDb deviceDb = new DeviceDbImpl();
        Device dbDevice = deviceDb.findByMac(sharkeyDevice.getMac());
        // 调试中，mac修改的情况
        if (dbDevice == null) {
            dbDevice = deviceDb.findBySn(sharkeyDevice.getSn());
            if (dbDevice == null) {
                LOGGER.warn("upDevJsonToSer sn mac find fail!");
                return "";
            }
        }

        String detail = genDevJsonInfo(dbDevice, sharkeyDevice);

        // Only the type, SN and detail JSON carry values; the other arguments are an empty string
        // and nulls.
        return DeviceInfoUploadReq.DeviceInfoUploadCityCodeWithRes(sharkeyDevice.getTypeSer(),
                sharkeyDevice.getSn(), "", null, null, null, detail);
    }

    /**
     * Unlike bindToSer, the address, identifier and custom data all come from the stored row, and
     * the name is sent without XML stripping.
     */
    public static final String genDevJsonInfo(Device dbDevice, SharkeyDevice sharkeyDevice) {
        DeviceDetail devDetail = new DeviceDetail();
        devDetail.setAddress(dbDevice.getAddress());
        devDetail.setAPPOS("00");
        devDetail.setIdentifier(dbDevice.getIdentifier());
        devDetail.setRawCustomData(dbDevice.getCustomData());
        devDetail.setKind(sharkeyDevice.getTypeJsonBind());
        String name = sharkeyDevice.getName();
        devDetail.setName(name);
        String serial_number = sharkeyDevice.getSn();
        devDetail.setSerial_number(serial_number);
        Gson gson = new Gson();
        devDetail.setExtraData(sharkeyDevice.getExtraData());
        String detail = gson.toJson(devDetail);
        LOGGER.debug("gen genDevJsonInfo detail: {}", detail);
        return detail;
    }

    @Override
    public void saveOrUpBindInfo(SharkeyDevice sharkeyDevice) {
        // This is an upsert keyed by MAC: the stored row is updated, or a new Device is created
        // when none exists.
        Device deviceDb = this.deviceDb.findByMac(sharkeyDevice.getMac());
        if (deviceDb == null) {
            deviceDb = new Device();
        }

        deviceDb.setAddress(sharkeyDevice.getMac());
        deviceDb.setKind(sharkeyDevice.getTypeJsonBind());
        deviceDb.setName(sharkeyDevice.getName());
        deviceDb.setSerial_number(sharkeyDevice.getSn());
        deviceDb.setExtraData(sharkeyDevice.getExtraData());
        // Stored custom data is only replaced when the scan carries non-blank data, so a device
        // bound without scan info keeps its earlier value.
        if (sharkeyDevice.getScanInfo() != null
                && StringUtils.isNotBlank(sharkeyDevice.getScanInfo().getRawCustomData())) {
            // 保存蓝牙广播状态信息
            // union通过广播状态进行了区分
            deviceDb.setCustomData(sharkeyDevice.getScanInfo().getRawCustomData());
        }

        // 绑定信息曾经中没有绑定过，才去设置配对时间
        if (!sharkeyDevice.isPaired()) {
            deviceDb.setBindTime(new Date());
        }
        this.deviceDb.saveOrUp(deviceDb);
    }

    @Override
    public String unbindToSer(SharkeyDevice sharkeyDevice) throws Throwable {

        String userId = UserModelImpl.getUserId();
        String token = UserModelImpl.getToken();
        // Unbind sends the server type from getTypeSer together with the SN.
        String kind = sharkeyDevice.getTypeSer();
        String serialNumber = sharkeyDevice.getSn();
        return DeviceUnbindReq.DeviceUnbind(userId, token, kind, serialNumber);
    }



    /**
     * Both the connecting and the connected MAC entries are removed.
     */
    public static void clearConnDevConf() {
        new ConnectingDevConf().remove();
        new ConnectedDevConf().remove();
    }

    @Override
    public void saveConnDevConf(String mac) {
        // A blank MAC is ignored, so any previously saved value stays in place.
        if (StringUtils.isBlank(mac)) {
            LOGGER.warn("mac is blank, no need Save!");
            return;
        }
        ConnectedDevConf connectedDevConf = new ConnectedDevConf();
        connectedDevConf.setValue(mac);
        connectedDevConf.save();
    }

    @Override
    public String getConnDevFromConf() {

        // The connected entry wins over the connecting entry. The method returns null only when
        // both are blank.
        ConnectedDevConf connectedDevConf = new ConnectedDevConf();
        connectedDevConf.get();
        if (StringUtils.isNotBlank(connectedDevConf.getValue())) {
            return connectedDevConf.getValue();
        }
        ConnectingDevConf connectingDevConf = new ConnectingDevConf();
        connectingDevConf.get();
        if (StringUtils.isNotBlank(connectingDevConf.getValue())) {
            return connectingDevConf.getValue();
        }
        return null;
    }

    @Override
    public void deleteDeviceData(SharkeyDevice dev) {
        // 类型8、9的设备关闭主页心率血压显示
        if (dev.getType() == SharkeyDevice.TYPE_W2 || dev.getType() == SharkeyDevice.TYPE_W2S) {
            MainShowHeartBloodConf bloodConf = new MainShowHeartBloodConf();
            bloodConf.setValue(Boolean.FALSE);
            bloodConf.save();
        }

        // The saved MAC entries are cleared only when the deleted device is the one returned by
        // getConnDevFromConf, whether connected or connecting.
        if (StringUtils.equals(dev.getMac(), getConnDevFromConf())) {
            clearConnDevConf();
        }

        // 2、数据库更新- 数据删除
        // 2.1、更新 device 表，删除mac对应的一行
        deviceDb.deleteByMac(dev.getMac());

        // 2.2、删除 pedometer 表，删除对应的行
        PedometerDbImpl pedometerDb = new PedometerDbImpl();
        pedometerDb.deleteByDevId(dev.getSn());

        // 2.3、删除sleepData表，删除对应的行
        SleepDataDbImpl sleepdb = new SleepDataDbImpl();
        sleepdb.deleteByDevId(dev.getSn());

        // 2.4、删除sleepDetail表，删除对应的行
        SleepDetailDbImpl sleepDetailDb = new SleepDetailDbImpl();
        sleepDetailDb.deleteByDevId(dev.getSn());

        // 2.5、删除sleepResult 表，删除对应的行
        SleepResultDbImpl sleepResultdb = new SleepResultDbImpl();
        sleepResultdb.deleteByDevId(dev.getSn());

        // 2.6、删除交易记录
        TradeRecordDbImpl tradeRecordDb = new TradeRecordDbImpl();
        tradeRecordDb.deleteTradeRecordDeviceId(dev.getSn());

        // 2.7、删除设备卡信息
        DeviceCardInfoDbImpl deviceCardInfoDb = new DeviceCardInfoDbImpl();
        deviceCardInfoDb.deleteDeviceCardInfoByDeviceId(dev.getSn());
    }

    /**
     * 根据存储的参数中已连接的设备的mac地址获取设备
     */
    public static SharkeyDevice getConnDevFromSp() {
        // A throwaway instance is created to reach the instance methods, and its constructor also
        // initialises the static singletons.
        SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
        String mac = sharkeyDeviceModel.getConnDevFromConf();
        if (mac != null) {
            SharkeyDevice sharkeyDevice = null;
            // Any exception from the lookup, such as a kind that cannot be parsed, is logged and
            // turned into a null result.
            try {
                sharkeyDevice = sharkeyDeviceModel.findDevByMac(mac);
            } catch (Exception ex) {
                LOGGER.error("getConnDevFromSp error!", ex);
            }

            return sharkeyDevice;
        }
        return null;
    }

    @Override
    public SharkeyDevice findDevByMac(String macAddress) {
        SharkeyDevice shaDev = null;
        SharkeyDevice currDev = getSharkeyDevice();
        // The live device is reused only on an exact, case-sensitive MAC match, unlike the
        // case-insensitive check in connecSharkeyDevice.
        if (currDev != null && StringUtils.equals(currDev.getMac(), macAddress)) {
            shaDev = currDev;
        } else {
            Device dbDevice = deviceDb.findByMac(macAddress);
            if (dbDevice != null) {
                // A device rebuilt from its row can still be null when its kind is unsupported.
                shaDev = initFromDeviceDb(dbDevice);
            }
        }
        return shaDev;
    }

    @Override
    public SharkeyDevice initFromDeviceDb(Device dbDevice) {
        return initSharkeyDevFromDb(dbDevice);
    }

    public final static SharkeyDevice initSharkeyDevFromDb(Device dbDevice) {
        // The stored kind is parsed as hexadecimal, so "0A" gives type 10. A non-hex or null kind
        // throws NumberFormatException, which is not caught here.
        int type = Integer.parseInt(dbDevice.getKind(), 16);
        if (SharkeyProductSupport.getSharkeyProductInfo(type) == null) {
            LOGGER.error("initSharkeyDev unSupport type:{}! Maybe test device!!!!!", type);
            return null;
        }
        // 创建新对象
        SharkeyDevice sharkeyDevice = new SharkeyDevice();
        sharkeyDevice.setMac(dbDevice.getAddress());
        sharkeyDevice.setName(dbDevice.getName());
        sharkeyDevice.setType(type);
        // Every device rebuilt from a database row is marked paired, which in turn stops
        // saveOrUpBindInfo from resetting its bind time.
        sharkeyDevice.setPaired(true);
        sharkeyDevice.setScanCustomData(dbDevice.getCustomData());
        sharkeyDevice.setSn(dbDevice.getSerial_number());
        sharkeyDevice.setVersionProtocol(dbDevice.getBtProtocolVer());
        sharkeyDevice.setExtraData(dbDevice.getExtraData());
        // 银联设备绑定信息里面有一些支持信息，需要保存下
        if (sharkeyDevice.isUpDevice()) {
            Gson gson = new Gson();
            String extraData = dbDevice.getExtraData();
            if (StringUtils.isNotBlank(extraData)) {
                UpExtraData upExtraData = gson.fromJson(extraData, UpExtraData.class);
                if (upExtraData != null) {
                    String supportHex = upExtraData.getSupporthex();
                    if(StringUtils.isNotBlank(supportHex)){
                        LOGGER.debug("init funcSupport from saveInfo!");
                        sharkeyDevice.getFuncSupport().initFuncSupportUP(HexSupport.toBytesFromHex(supportHex));
                    }
                }
            }
        }
        return sharkeyDevice;
    }
}
