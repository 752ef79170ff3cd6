/*
 * Serves the background phone-to-device link. It registers a product-info loader that turns synced
 * database rows into BaseSharkeyProductInfo objects, and it auto-connects to the saved default
 * device when the user is logged in and BLE is on. For an incoming call it resolves the caller's
 * name from the contacts provider and hands a three-line text to sendToWatch. sendToWatch queues a
 * PhoneCallRemindCmd on JobExecutor inside a short-connection job, after a delay setting read from
 * the account. When the call is answered, stopCallRemindWhenOffhook sends a cancel command if the
 * connected device's protocol version allows it.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.SharkeyConnHelper;
import com.garbebex.sharkey.ble.sharkey.bean.BaseSharkeyProductInfo;
import com.garbebex.sharkey.ble.sharkey.bean.ISharkeyProductInfoLoader;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyProductSupport;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.IReceiveSharkeyResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PhoneCallNotRemindCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PhoneCallRemindCmd;
import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.SharkeyProductInfoRevise;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.db.impl.DeviceSyncImpl;
import com.garbebex.sharkey.db.interf.IAccountDb;
import com.garbebex.sharkey.db.interf.IDeviceSyncDb;
import com.garbebex.sharkey.mvp.biz.ISharkeyServiceBiz;
import com.garbebex.sharkey.mvp.biz.gson.ResponseUuid;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.executor.JobExecutor;
import com.garbebex.sharkeyII.R;
import com.garbebex.unionpay.adapter.sharkeyapp.BtBizShortConn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyServiceBiz implements ISharkeyServiceBiz {
    private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyServiceBiz.class.getSimpleName());

    /**
     * Static, so it is shared by every instance; it is set only by startCmdTrans.
     */
    private static SharkeyConnHelper sharkeyConnHelper ;

    /**
     * Builds product descriptions from the rows in the device-sync table each time
     * supportSharkeyProductInfo is called.
     */
    private ISharkeyProductInfoLoader sharkeyProductInfoLoader = new ISharkeyProductInfoLoader() {

        IDeviceSyncDb deviceSyncDb = new DeviceSyncImpl();

        @Override public List<BaseSharkeyProductInfo> supportSharkeyProductInfo() {

            List<SharkeyProductInfoRevise> sharkeyProductInfoRevises = deviceSyncDb.getAllList();
            List<BaseSharkeyProductInfo> baseSharkeyProductInfos = new ArrayList<>();
            // A null or empty table gives an empty list, never null.
            if (sharkeyProductInfoRevises == null || sharkeyProductInfoRevises.isEmpty()) {
                return baseSharkeyProductInfos;
            }
            Gson gson = new Gson();
            for (SharkeyProductInfoRevise s : sharkeyProductInfoRevises) {
                BaseSharkeyProductInfo baseSharkeyProductInfo = new BaseSharkeyProductInfo();
                baseSharkeyProductInfo.setBroadcastInfo(s.getScanChar());
                // The device type is parsed as hexadecimal, so a stored "1A" becomes 26. The other
                // version and pair fields are parsed as decimal. A malformed number or UUID here
                // throws out of the whole call instead of skipping the row.
                baseSharkeyProductInfo.setFuncSupport(HexSupport.toIntFromHex4(s.getFuncSupport()));
                baseSharkeyProductInfo.setInfoVer(Integer.parseInt(s.getInfoVer()));
                baseSharkeyProductInfo.setPicVer(Integer.parseInt(s.getPicVer()));
                baseSharkeyProductInfo.setInnerType(Integer.parseInt(s.getType(), 16));
                baseSharkeyProductInfo.setKindName(s.getKindName());
                baseSharkeyProductInfo.setPairType(Integer.parseInt(s.getPairType()));
                baseSharkeyProductInfo.setSafePairType(Integer.parseInt(s.getSafePairType()));
                baseSharkeyProductInfo.setServerType(s.getTypeServer());
                baseSharkeyProductInfo.setServiceUuidString(s.getServiceUuid());
                baseSharkeyProductInfo.setWriteUuid(UUID.fromString(s.getWriteUuid()));
                HashSet<UUID> uuids = new HashSet<>();
                ResponseUuid notifyUUIDS;
                // A row whose notify-UUID JSON fails to parse, or parses to null, is logged and
                // left out of the result. The other rows are still converted.
                try {
                    notifyUUIDS = gson.fromJson(s.getNotifyUuids(),
                        ResponseUuid.class);
                } catch(Exception e) {
                    LOGGER.error("type {} uuidNotify error!",s.getType());
                    continue;
                }
                if (notifyUUIDS == null) {
                    LOGGER.error("type {} uuidNotify error!",s.getType());
                    continue;
                }
                // Every notify UUID string is converted, and the HashSet drops any duplicates.
                for (String _uuid : notifyUUIDS.getNotifyUUIDS()) {
                    uuids.add(UUID.fromString(_uuid));
                }
                baseSharkeyProductInfo.setResponseUuids(uuids);
                baseSharkeyProductInfos.add(baseSharkeyProductInfo);
            }
            return baseSharkeyProductInfos;
        }
    };
    /**
     * Registers the loader with SharkeyProductSupport and then keeps the connection helper
     * singleton in the static field.
     */
    @Override public void startCmdTrans() {
        SharkeyProductSupport.setSharkeyProductInfoLoader(sharkeyProductInfoLoader);
        sharkeyConnHelper =SharkeyConnHelper.getIns();
    }

    /**
     * Each precondition returns silently: a non-empty user id and token (the user is logged in),
     * BLE enabled, and a default device MAC saved in the config.
     */
    @Override public void connect() {
        String userId = UserModelImpl.getUserId();
        String token = UserModelImpl.getToken();
        if(userId == null || userId.length() == 0 || token == null ||token.length() == 0){//未登录不扫描
            return;
        }

        if (!BlUtils.isBleEnable()) {
            return;
        }

        SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
        String address = sharkeyDeviceModel.getConnDevFromConf();
        if (address == null) {//没有默认设备配对无法连接
            LOGGER.debug("sp中没有默认连接设备的mac");
            return;
        }
        // The device is connected only if findDevByMac returns it. Any exception from lookup or
        // connect is logged, not rethrown.
        try {
            SharkeyDevice dev = sharkeyDeviceModel.findDevByMac(address);
            if (dev != null) {
                sharkeyDeviceModel.connecSharkeyDevice(dev);
            }
        } catch (Exception e) {
            LOGGER.error("auto connect error!", e);
        }
    }

    /**
     * Kept as fields, so the name and time of one call remain after the method returns and are
     * overwritten by the next call.
     */
    private String callName = "";
    private String callTime = "";

    @Override
    public void getPeopleName(String phonenumber, final TelephonyManager telManager) {
        LOGGER.debug("PHONEXXX getPeopleName方法" + phonenumber);
        // A null number is treated as empty, so the comparisons with "" below cannot throw.
        String usernumber = phonenumber;
        if(usernumber == null){
            usernumber = "";
        }
        IAccountDb iAccountDb = new AccountDbImpl();
        Account account = iAccountDb.getAccount();
        if(account == null){
            return;
        }
        if(account.getSwitch_phone_push() == 2){
            return;
        }
        // The pattern ends in two spaces, so the time line of the message carries them.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss  ");
        Date currentTime = new Date();
        callTime = format.format(currentTime);
        Cursor cursor = null;
        String[] phonename = {Phone.DISPLAY_NAME, Phone.NUMBER};
        // An empty number skips both lookups and clears the name, which leads to the
        // unknown-number branch below.
        if(!usernumber.equals("")){
            cursor = CommonUtils.getAppContext().getContentResolver().query(Phone.CONTENT_URI, phonename,
                Phone.NUMBER + " = ?", new String[]{usernumber}, null);}else{
            callName = "";
        }
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                callName = "";
            } else {
                // Every matching row is visited, so when several contacts share the number the
                // last row's display name is kept.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    callName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                }
            }
            cursor.close();
        }
        // Falls back to the PhoneLookup filter URI only when the exact-match query found no name.
        // That lookup takes the first row's display name when the column exists.
        if (callName.equals("") && !usernumber.equals("")) {
            Uri personUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(usernumber));
            Cursor cur = CommonUtils.getAppContext().getContentResolver().query(personUri, null, null, null, null);
            if (cur == null) {
                callName = "";
            } else if (cur.moveToFirst()) {
                int nameFieldColumnIndex = cur.getColumnIndex(PhoneLookup.DISPLAY_NAME);
                if (nameFieldColumnIndex != -1) {
                    callName = cur.getString(nameFieldColumnIndex);
                }
            }
            if (cur != null) {
                cur.close();
            }
        }

        // For a found name "Ann", a time of 14:03:07 and the number 5551234, the text sent is
        // "Ann\n14:03:07  \n5551234".
        if (!callName.equals("") && !usernumber.equals("")) {
                sendToWatch(callName + "\n" + callTime + "\n" + usernumber, telManager);
        } else if (callName.equals("") && !usernumber.equals("")) {
            // No contact name: the localized unknown-name string replaces the name but the number
            // is still sent.
            callName = CommonUtils.getAppContext().getString(R.string.unknown_name);
                sendToWatch(callName + "\n" + callTime + "\n" + usernumber, telManager);
        } else if (callName.equals("") && usernumber.equals("")) {
            // No number at all: the localized unknown-number string is sent, followed by an empty
            // number line.
            callName = CommonUtils.getAppContext().getString(R.string.unknown_number);
                sendToWatch(callName + "\n" + callTime + "\n" + usernumber, telManager);

        }
        LOGGER.debug("PHONEXXX 手机号码:" + callName + "来电时间" + callTime+"联系人名称"+phonenumber);
    }

    /**
     * Returns without sending when no device is held by SharkeyDeviceModel or no account exists.
     * Only delay settings of 0, 5 and 10 send anything; any other value sends nothing.
     */
    private void sendToWatch(final String callinfomationSend, TelephonyManager telManager) {
        LOGGER.info("phonecallcmd start sendToWatch");
        String callInfomation = callinfomationSend;

        SharkeyDevice dev = SharkeyDeviceModel.getSharkeyDevice();
        //检查连接
        if(dev == null){
            return;
        }

        // A device without phone-content support still gets the reminder command, but with null
        // content instead of the caller text.
        if(!dev.getFuncSupport().isPhoneContentSupport()){
            callInfomation = null;
        }
        LOGGER.info("phonecallcmd isPhoneContentSupport:"+dev.getFuncSupport().isPhoneContentSupport());
        IAccountDb iAccountDb = new AccountDbImpl();
        Account account = iAccountDb.getAccount();
        if(account == null){
            return ;
        }
        int switchTime = account.getSwitch_phone_delay();
        if (switchTime == 0) {
            LOGGER.debug("PHONEXXX 向设备发送来电指令" + callInfomation);
            // Copied into a final local so the anonymous Runnable and Callable can capture it.
            final String callInfomationSend = callInfomation;
            JobExecutor.getIns().submitExec(new Runnable() {
                @Override public void run() {
                    try {
                        SharkeyConnHelper sharkeyConnHelper = SharkeyConnHelper.getIns();
                        // The command runs inside a BtBizShortConn job on JobExecutor's thread.
                        // The two numbers passed after the Callable are 0 and 15000 here, and 5000
                        // or 10000 in the delayed branches below. A failure inside the job is only
                        // printed.
                        sharkeyConnHelper.exeShortConnBiz(new BtBizShortConn(new Callable<Boolean>() {
                            @Override public Boolean call() throws Exception {

                                // The send is asynchronous; the response callback only logs
                                // success and does not inspect the response.
                                new PhoneCallRemindCmd(callInfomationSend).sendAnsync(new IReceiveSharkeyResp() {
                                    @Override public void receive(BaseSharkeyCmdResp cmdResp) {
                                        LOGGER.debug("PHONEXXX 向设备发送来电指令成功");

                                    }
                                });
                                return null;
                            }
                        }, 0, 15000));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        else if (switchTime == 5) {
            // The ringing state is read now, on the caller's thread, before the job is queued. If
            // the phone is no longer ringing, only a log line is written and nothing is sent.
            if (telManager.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
                LOGGER.info("==not ringing after 5s");
            } else {
                LOGGER.info("==ringing after 5s");
                //检查连接
                if (SharkeyDeviceModel.getSharkeyDevice() == null) {
                    return;
                }
                final String callInfomationSend = callInfomation;
                JobExecutor.getIns().submitExec(new Runnable() {
                    @Override public void run() {
                        try{
                        SharkeyConnHelper sharkeyConnHelper = SharkeyConnHelper.getIns();
                        sharkeyConnHelper.exeShortConnBiz(new BtBizShortConn(new Callable<Boolean>() {
                            @Override public Boolean call() throws Exception {

                                new PhoneCallRemindCmd(callInfomationSend).sendAnsync(new IReceiveSharkeyResp() {
                                    @Override public void receive(BaseSharkeyCmdResp cmdResp) {
                                        LOGGER.debug("PHONEXXX 向设备发送来电指令成功");

                                    }
                                });
                                return null;
                            }
                        }, 5000, 15000));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                });
            }
        }
        else if (switchTime == 10) {
            // Same flow as the 5 setting, with 10000 passed to BtBizShortConn in place of 5000.
            if (telManager.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
            LOGGER.info("==not ringing after 10s");
            } else {
                LOGGER.info("==ringing after 10s");
                //检查连接
                if (SharkeyDeviceModel.getSharkeyDevice() == null) {
                    return;
                }
                final String callInfomationSend = callInfomation;
                JobExecutor.getIns().submitExec(new Runnable() {
                    @Override public void run() {
                        try {
                        SharkeyConnHelper sharkeyConnHelper = SharkeyConnHelper.getIns();
                        sharkeyConnHelper.exeShortConnBiz(new BtBizShortConn(new Callable<Boolean>() {
                            @Override public Boolean call() throws Exception {

                                new PhoneCallRemindCmd(callInfomationSend).sendAnsync(new IReceiveSharkeyResp() {
                                    @Override public void receive(BaseSharkeyCmdResp cmdResp) {
                                        LOGGER.debug("PHONEXXX 向设备发送来电指令成功");

                                    }
                                });
                                return null;

                            }
                        }, 10000, 15000));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                });
            }
        }
    }
    @Override
    public void stopCallRemindWhenOffhook() {
        IAccountDb iAccountDb = new AccountDbImpl();
        Account account = iAccountDb.getAccount();
        if(account == null){
            return ;
        }
        if(account.getSwitch_phone_push() == 2){
            return;
        }
        SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
        if(device == null){
            return ;
        }
        if(1 != (device.getConnState())){
            return ;
        }
        if(!CommonUtils.compareAPPVersion(device.getVersionProtocol(), "1.76")){
            return ;
        }

        // Sent synchronously, so the calling thread waits on the device exchange.
        new PhoneCallNotRemindCmd().sendSync();
    }
}
