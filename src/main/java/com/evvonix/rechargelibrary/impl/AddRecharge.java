/*
 * Runs a stored-value card top-up over one of five links chosen by typeCode: 200 is a Quintic band
 * through PowerUtil, 201 is the phone's own NFC, 202 is a watch through WatchUtil and Business,
 * 203 is an OMA channel, and 204 is a BLE link through connectFactoryImpl. addRecharge opens the
 * link and, for most links, has the card number read back and matched against the order's card
 * before sendNfcBusiness starts a chain of HTTP requests. Messages 7, 8 and 9 on handler each
 * carry a batch of card commands. Once every reply in a batch is logged in LNTReData.tc_log, the
 * next request is posted, ending with recharge_submit. Messages 4 and 13 close the flow. Most of
 * the state is shared through static LNTReData fields.
 */
package com.evvonix.rechargelibrary.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.symenia.quinticble.QuinticCallback;
import cn.symenia.quinticble.QuinticDevice;
import cn.symenia.quinticble.QuinticException;

import com.example.android.bluetoothlegatt.ConnectBLEFactoryImpl;
import com.example.android.bluetoothlegatt.utils.ServiceUtils;
import com.evvonix.connectfactorylibrary.ConnectReturnImpl;
import com.evvonix.rechargelibrary.entity.Recharge;
import com.evvonix.rechargelibrary.entity.RechargeInit;
import com.evvonix.rechargelibrary.http.LNTReHttpClient;
import com.evvonix.rechargelibrary.util.ConnectImplUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntCzPacketAnalyze;
import com.evvonix.rechargelibrary.util.NFCUtil;
import com.evvonix.rechargelibrary.util.OMAUtil;
import com.evvonix.rechargelibrary.util.PayControl;
import com.evvonix.rechargelibrary.util.PowerUtil;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.WatchUtil;
import com.evvonix.rechargelibrary.view.DialogCollections;
import com.evvonix.rechargelibrary.view.DialogListener;
import com.evvonix.rechargelibrary.view.DialogOpenNfc;
import com.evvonix.rechargelibrary.view.DialogView;
import com.evvonix.rechargelibrary.view.DialogWaitNfc;
import com.garbebex.sharkey.business.Business;

/**
 * 充值接口
 */
public class AddRecharge implements CloseCallbackInterface {

    /**
     * Set by addRecharge and cleared by onClose. The band callbacks in findDevice check it for
     * null so that replies arriving after close do nothing.
     */
    private Activity activity;
    /**
     * Http请求
     */
    private LNTReHttpClient mLNTReHttpClient;
    /**
     * Dialogs built fresh on each addRecharge call. mDialogWaitNfc is the progress dialog that
     * shows 0, 25, 50, 75 and 100 as the stages advance.
     */
    private DialogOpenNfc mDialogOpenNfc;
    private DialogWaitNfc mDialogWaitNfc;
    private PendingIntent mPendingIntent;
    private NfcAdapter mNfcAdapter;
    /**
     * Position of the next command to send in the current batch for the 200 link, where each 102
     * message sends one more. It also counts the two card-number query commands. It starts at 1
     * because command 0 is sent before the first 102 arrives.
     */
    private int content = 1;
    /**
     * Link selector, one of 200 to 204. Each stage in handler branches on it to pick how commands
     * reach the card.
     */
    private int typeCode;
    private Context context;
    private Handler mHandler;
    /**
     * Holds the name of the request whose returned commands are being sent now. When the batch
     * completes, cases 102 and 304 use it to pick the next request: recharge_init_business leads
     * to recharge_init, recharge_init leads to recharge_business, and recharge_business leads to
     * recharge_submit. The value query_cardid marks the 203 card-number read.
     */
    private String message_type = "";     //标记报文类型
    private DialogView mDialogView;
    private boolean isNext = true;
    /**
     * Set when the user agrees to open the watch companion app. The host reads it through
     * openWatchApp and resets it through setIsOpenWatchApp.
     */
    private boolean isOpenWatchApp = false;
    private NFCUtil mNfcUtil;
    /**
     * Band address loaded from the recharge_mac preferences. Empty means no band has been paired
     * yet, so findDevice searches without an address and asks the user to confirm the band lit up.
     */
    private String MAC;
    private DialogWait mDialogWait;
    private DialogCollections mDialogShConnect;
    private ConnectImplUtil mConnectImplUtil;
    /**
     * Commands of the batch now in flight, one byte array per command. It is replaced at each of
     * stages 7, 8 and 9, and LNTReData.tc_log is resized to match it so that reply i is stored at
     * index i.
     */
    byte[][] tc_byte;
    /**
     * Fixed card-number query commands, filled at slots 0 and 1 in addRecharge and sent in that
     * order by the 200 query in cases 101 and 102. The 203 query passes the whole array in case
     * 109.
     */
    public byte[][] zl_str = new byte[30][];
    private String username;

    /**
     * Long toast on the given context. It serves setBluetooth, which runs before the context field
     * may be relied on; the one-argument overload goes through ToastUtil with the field.
     */
    private void showToast(Context context, String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Returns true only when the adapter exists and Bluetooth is already on. If it is off, the
     * method returns false and shows a consent dialog; on yes, it enables the adapter and a thread
     * polls until it is on, then sends 209 so handler restarts the connection for the current
     * typeCode.
     */
    @SuppressLint("NewApi")
    private boolean setBluetooth(Activity activity, final Context context) {
        BluetoothManager mBluetoothManager = null;
        mBluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        //蓝牙适配器
        final BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        // API 18 is the first level with BLE support, so older devices stop here before any
        // adapter use.
        int sd = LNTReData.getSDKVersionNumber();
        //判断是否支持硬件设备
        if (sd < 18) {
            showToast(context, "此功能要求 Android 4.3以上版本");
            return false;
        } else if (mBluetoothAdapter == null) {
            showToast(context, "该设备不支持蓝牙");
            return false;
        }
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {
                mDialogShConnect.setDialogText("刷刷手环充值必须开启手机蓝牙，是否允许？");
                mDialogShConnect.setDialogListener(new DialogListener() {
                    @Override
                    public void positive(Object... obj) {
                        mDialogWait.setTips("正在连接手环...");
                        mDialogWaitShow();
                        mBluetoothAdapter.enable();
                        // Polls without sleeping until the adapter reports enabled. Nothing else
                        // ends the loop.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //等待蓝牙打开后再继续连接
                                while (true) {
                                    if (mBluetoothAdapter.isEnabled()) {
                                        LNTReData.LntLog("LNT", "msg.what = 202");
                                        Message m = new Message();
                                        m.what = 209;
                                        handler.sendMessage(m);
                                        break;
                                    }
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void negative() {

                    }
                });
                mDialogShConnect.show();
                // Returns false even after the dialog is shown, so the caller does not connect
                // now. Connection resumes only through message 209 after the user agrees.
                return false;

            }
        }
        return true;
    }

    /**
     * 初始化对话框与查询指令，并按连接方式开始充值流程
     *
     * @param activity
     * @param context
     * @param mHandler
     * @param typeCode
     * @param username
     */
    public void addRecharge(Activity activity, Context context, Handler mHandler, int typeCode, String username) {

        // All fields are replaced on every call, so one instance can be reused. The dialogs and
        // the HTTP client are rebuilt each time.
        this.activity = activity;
        this.context = context;
        this.typeCode = typeCode;
        this.mHandler = mHandler;
        mLNTReHttpClient = new LNTReHttpClient();
        mDialogWaitNfc = new DialogWaitNfc(context,
                context.getResources().getIdentifier("lntsdk_loading_blue",
                        "anim", context.getPackageName()), "正在充值");
        mDialogWait = new DialogWait(context);
        mDialogShConnect = new DialogCollections(context);
        mDialogOpenNfc = new DialogOpenNfc(context);
        mDialogView = new DialogView(context, context.getResources()
                .getIdentifier("lntsdk_please", "drawable",
                        context.getPackageName()), "请把卡片放在感应区");
        mNfcUtil = new NFCUtil(context);

        // These two commands are sent one after the other to read the card number. The 200 link
        // compares the result held in LNTReData.sh_ljid against the order.
        zl_str[0] = new byte[]{0, (byte) 0xa4, 0, 0, 0x02, (byte) 0xdd, (byte) 0xf1};
        zl_str[1] = new byte[]{0, (byte) 0xb0, (byte) 0x95, 0x08, 0x08};

        // Registers this instance as the close callback, so that onClose can drop the activity and
        // the shared device and business links.
        AddRechargeUtil.closeInterface = this;

        // The preferences object is stored in LNTReData.mShared. LNTReData.putString and
        // connectLinkLove's linklove_mac lookup go through that same object later.
        LNTReData.mShared = this.context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
        MAC = LNTReData.mShared.getString("mac", "");
        if (TextUtils.isEmpty(MAC))
            MAC = "";

        this.username = username;
        // For 200, a band already held in LNTReData.device skips the search and goes straight to
        // power-on. Otherwise findDevice searches first. The connecttype string sent to shared
        // state is 1, 2 or 3 depending on the link.
        if (typeCode == 200) {
            LNTReData.connecttype = "1";
            if (setBluetooth(activity, context))
                if (LNTReData.device == null) {
                    findDevice(context, MAC);
                } else {
                    showDialogBar("订单补充中...");
                    mDialogWaitNfc.setprogressBar(0);
                    PowerUtil.PowerOn(context, handler, activity);
                }
        } else if (typeCode == 201) {
            LNTReData.connecttype = "2";
            sendNfcBusiness();
        } else if (typeCode == 202) {
            LNTReData.connecttype = "3";
            // If the watch package check fails, the flow stops without connecting anything.
            if (!new PayControl(context).checkUpdateInfo("com.garbebex.sharkeyII"))
                return;
            if (setBluetooth(activity, context))
                if (LNTReData.business == null) {
                    mDialogWait.setTips("正在连接手环...");
                    mDialogWaitShow();
                    WatchUtil.connectWatch(context, handler);
                } else if (LNTReData.business.bleState()) {
                    showDialogBar("订单补充中...");
                    mDialogWaitNfc.setprogressBar(0);
                    WatchUtil.getDeviceId(context, handler);
                } else
                    showStartAppDialog();
        } else if (typeCode == 203) {
            LNTReData.connecttype = "2";
            try {
                OMAUtil.connect(context, handler);
            } catch (Exception e) {
                showToast("此手机暂不支持该功能");
            }
        } else if (typeCode == 204) {
            LNTReData.connecttype = "2";
            mConnectImplUtil = new ConnectImplUtil();
            // For 204, an existing connection goes straight to the business request. Otherwise
            // connectLinkLove connects, powers on and reads the card id.
            if (setBluetooth(activity, context))
                if (mConnectImplUtil.linkLoveConnectState())
                    sendNfcBusiness();
                else
                    connectLinkLove();

        }
    }


    /***
     * 连接手环
     * @param context
     * @param mac
     */
    private void findDevice(final Context context, String mac) {

        // Connects the Quintic band. An empty or null mac searches for any band; otherwise the
        // search targets that address. Success powers the band on through PowerUtil, whose replies
        // then drive handler.
        LNTReData.LntLog("LNT", "连接手环    MAC：" + mac);
        mDialogWait.setTips("正在连接手环...");
        mDialogWaitShow();

        QuinticCallback<QuinticDevice> mQuinticCallback = new QuinticCallback<QuinticDevice>() {
            @Override
            public void onComplete(final QuinticDevice device) {
                // The callback may arrive off the UI thread, so the device is stored right away
                // and all dialog work is posted to the UI thread.
                super.onComplete(device);
                if (null != activity) {
                    LNTReData.device = device;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // MAC is empty only before the first pairing. The band's LED is lit
                            // and the user confirms it is theirs. Yes saves its address for next
                            // time; no restarts an unfiltered search.
                            if (TextUtils.isEmpty(MAC)) {
                                PowerUtil.led_show(activity, LNTReData.device);
                                mDialogWaitDismiss();
                                mDialogShConnect.setDialogListener(new DialogListener() {
                                    @Override
                                    public void positive(Object... obj) {
                                        showDialogBar("订单补充中...");
                                        mDialogWaitNfc.setprogressBar(0);
                                        // The found address is trimmed and persisted under mac.
                                        // Later calls then read it back into MAC and take the
                                        // direct branch.
                                        LNTReData.MAC = LNTReData.device.getAddress().trim();
                                        LNTReData.putString("mac", LNTReData.MAC);
                                        PowerUtil.PowerOn(context, handler, activity);
                                    }

                                    @Override
                                    public void negative() {
                                        findDevice(context, "");
                                    }
                                });
                                mDialogShConnect.setDialogText("您的手环是否已经点亮?");
                                mDialogShConnect.show();
                            } else {
                                mDialogWaitDismiss();
                                showDialogBar("订单补充中...");
                                mDialogWaitNfc.setprogressBar(0);
                                LNTReData.MAC = LNTReData.device.getAddress().trim();
                                LNTReData.putString("mac", LNTReData.MAC);
                                PowerUtil.PowerOn(context, handler, activity);
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(QuinticException e) {
                super.onError(e);
                if (null != activity)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialogWaitDismiss();
                            // On timeout, the retry offer reuses the stored MAC, so an unpaired
                            // user searches unfiltered again.
                            mDialogShConnect.setDialogText("连接超时是否重新连接?");
                            mDialogShConnect.setDialogListener(new DialogListener() {
                                @Override
                                public void positive(Object... obj) {
                                    findDevice(context, MAC);
                                }

                                @Override
                                public void negative() {
                                    mDialogWaitDismiss();
                                }
                            });
                            mDialogShConnect.show();
                        }
                    });
            }
        };


        if (mac == null || mac.isEmpty())
            LNTReData.quinticDeviceFactory.findDevice(mQuinticCallback);
        else
            LNTReData.quinticDeviceFactory.findDevice(mac, mQuinticCallback);

    }

    /**
     * Any message posted here is taken as a power-on failure. Only connectLinkLove posts to it,
     * when powerOn returns false on its worker thread.
     */
    private Handler powerOn = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            mDialogWaitDismiss();
            final String msg_text = "上电失败";
            showToast(msg_text);
        }
    };

    /**
     * Reports whether the place-card prompt is showing. A null or hidden dialog gives false.
     */
    public boolean isDialogView() {
        if (mDialogView != null && mDialogView.isShowing())
            return true;
        else
            return false;
    }

    /**
     * First request of the chain, built from the platform id, a JSON object with the user id, and
     * the value 3. The request carries the tag recharge_init_business, which case 7 records as
     * message_type.
     */
    public void sendNfcBusiness() {
        LNTReData.LntLog("LNT", "发送业务请求");
        showDialogBar("订单补充中...");
        mDialogWaitNfc.setprogressBar(0);
        LNTReData.post_input[0] = LntCzPacketAnalyze.APPLogin(new String[]{LNTReData.platform, "{\"userid\":\"" + username + "\"}", "3"});
        mLNTReHttpClient.post_connect(activity, handler, "recharge_init_business");
    }

    /**
     * Used only by the 200 link. It resets the reply log and sends command 0 only; each later
     * command is sent from case 102 when the previous one has been answered. The batch must hold
     * at least one command.
     */
    private void sendTransmission(String[] tore) {
        tc_byte = LntCzPacketAnalyze.tore2byte(tore);
        LNTReData.tc_log = new String[tc_byte.length];
        LNTReData.tc_byte_tab = 0;
        LNTReData.LntLog("LNT", "send: " + 0 + "     " + tc_byte.length + "  " + LNTReData.formatBytes(tc_byte[0]));
        PowerUtil.Transmission(tc_byte[0], handler, activity, context, "", 0);

    }

    private void showToast(String content) {
        ToastUtil.showToast(context, content);
    }

    private void mDialogWaitShow() {
        if (!mDialogWait.isShowing())
            mDialogWait.show();
    }

    /**
     * Closes both the connect dialog and the progress dialog. Error paths call it so that neither
     * dialog is left open.
     */
    private void mDialogWaitDismiss() {
        if (mDialogWait.isShowing())
            mDialogWait.dismiss();
        if (mDialogWaitNfc.isShowing())
            mDialogWaitNfc.dismiss();
    }

    /**
     * Leaves an already visible progress dialog untouched, so repeated stages do not reopen it.
     */
    private void showDialogBar(String title) {
        if (!mDialogWaitNfc.isShowing()) {
            mDialogWaitNfc.showProgressBar(title);
        }
    }

    /**
     * Dropping activity makes pending band callbacks ignore their results. Clearing the shared
     * device and business links forces the next addRecharge to reconnect.
     */
    @Override
    public void onClose() {
        activity = null;
        if (LNTReData.device != null)
            LNTReData.device = null;

        if (LNTReData.business != null)
            LNTReData.business = null;
    }

    /**
     * Single dispatcher for the whole flow. Stage messages 7, 8 and 9, transfer progress 102 and
     * 304, link events in the 100s and 300s, 209 and the final results 4 and 13 all arrive here on
     * the thread that created this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    showRechargeSuccess();
                    break;
                // Start of a recharge stage. The query mode is switched off and the counter reset
                // to 1, so case 102 now walks through tc_byte instead of the card-number commands.
                case 7:
                    message_type = "recharge_init_business";
                    isQueryCardNum = false;
                    content = 1;
                    String[] tore_business = (String[]) msg.obj;
                    tc_byte = LntCzPacketAnalyze.tore2byte(tore_business);
                    LNTReData.tc_log = new String[tc_byte.length];
                    LNTReData.tc_byte_tab = 0;
                    if (typeCode == 200) {
                        PowerUtil.Transmission(tc_byte[0], handler, activity, context, "", 0);
                    } else if (typeCode == 201) {
                        LNTReData.nfc.NfcReset();
                        if (nfcSend(tc_byte.length)) {
                            String reqInfo = LNTReData.get_reqinfo();
                            LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoadInit(new String[]{LNTReData.platform, "{\"userid\":\"" + username + "\"}", LNTReData.app_login_pki,
                                    LNTReData.createAutoLoadOrder_order, LNTReData.cz_cost + "", "01", "20",
                                    LNTReData.app_login_serial, "0", reqInfo});
                            mLNTReHttpClient.post_connect(context, handler, "recharge_init");
                        } else {
                            showToast("充值过程中请不要移开卡片");
                            mDialogWaitDismiss();
                        }
                    } else if (typeCode == 202) {
                        WatchUtil.sendTransmit(handler, tc_byte.length, tc_byte);
                    } else if (typeCode == 203) {
                        try {
                            OMAUtil.openCommunication();
                            OMAUtil.sendTransmit(handler, tc_byte);
                        } catch (Exception e) {
                            mDialogWaitDismiss();
                            showToast("此手机暂不支持该功能");
                        }
                    } else if (typeCode == 204) {
                        // powerOn blocks, so it runs on a worker, and the batch is sent only when
                        // it returns true.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if ((Boolean) LNTReData.connectFactoryImpl.powerOn()) {
                                    mConnectImplUtil.sendTransmit(handler, tc_byte.length, tc_byte);
                                }
                            }
                        }).start();
                    }
                    mDialogWaitNfc.setprogressBar(25);
                    break;
                // Error from the chain. If compareValue already found every card reply as
                // expected, the load is treated as done and success is shown anyway. Otherwise the
                // error text is shown and any 204 link is closed.
                case 13:
                    if (rechargeSuccess)
                        showRechargeSuccess();
                    else {
                        String msg_error = (String) msg.obj;
                        mDialogWaitDismiss();
                        showToast(msg_error);
                        if (mConnectImplUtil != null)
                            mConnectImplUtil.closeLinkLoveConnect(context);
                    }
                    break;
                // The server's reader data is parsed into a command list and stored back on the
                // object, then converted to bytes. The same list also feeds sendTransmission on
                // the 200 link.
                case 8:
                    message_type = "recharge_init";
                    LNTReData.LntLog("NFC", "message_type = " + message_type);
                    RechargeInit rechargeInit = new RechargeInit();
                    rechargeInit = (RechargeInit) msg.obj;
                    rechargeInit.setCpu_loadInit_reqinfo_json(LntCzPacketAnalyze.jx_toreader(rechargeInit.getCpu_loadInit_toreader()));
                    tc_byte = LntCzPacketAnalyze.tore2byte(rechargeInit.getCpu_loadInit_reqinfo_json());
                    LNTReData.tc_log = new String[tc_byte.length];
                    if (typeCode == 200) {
                        sendTransmission(rechargeInit.getCpu_loadInit_reqinfo_json());
                    } else if (typeCode == 201) {
                        if (nfcSend(tc_byte.length)) {
                            String reqInfo = LNTReData.get_reqinfo();
                            LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoad(new String[]{LNTReData.platform, "{\"userid\":\"" + username + "\"}", LNTReData.app_login_pki,
                                    LNTReData.app_login_serial, "0", reqInfo});
                            mLNTReHttpClient.post_connect(context, handler, "recharge_business");
                        } else {
                            showToast("充值过程中请不要移开卡片");
                            mDialogWaitDismiss();
                        }
                    } else if (typeCode == 202) {
                        WatchUtil.sendTransmit(handler, tc_byte.length, tc_byte);
                    } else if (typeCode == 203) {
                        OMAUtil.sendTransmit(handler, tc_byte);
                    } else if (typeCode == 204) {
                        sendTransmitOnWorker();
                    }
                    mDialogWaitNfc.setprogressBar(50);
                    break;
                // Final card batch. After it, compareValue decides rechargeSuccess before
                // recharge_submit is posted, so a later error message 13 can still report success.
                case 9:
                    message_type = "recharge_business";
                    LNTReData.LntLog("NFC", "message_type = " + message_type);
                    Recharge recharge = new Recharge();
                    recharge = (Recharge) msg.obj;
                    recharge.setCpu_load_reqinfo_json(LntCzPacketAnalyze.jx_toreader(recharge.getCpu_load_toreader()));
                    tc_byte = LntCzPacketAnalyze.tore2byte(recharge.getCpu_load_reqinfo_json());
                    LNTReData.tc_log = new String[tc_byte.length];
                    LNTReData.LntLog("LNT", "充值请求成功" + recharge.getCpu_load_reqinfo_json());
                    if (typeCode == 200) {
                        sendTransmission(recharge.getCpu_load_reqinfo_json());
                    } else if (typeCode == 201) {
                        if (nfcSend(tc_byte.length)) {
                            if (compareValue())
                                rechargeSuccess = true;
                            else
                                rechargeSuccess = false;
                            String reqInfo = LNTReData.get_reqinfo();
                            LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoadSubmit(new String[]{LNTReData.platform, "{\"userid\":\"" + username + "\"}", LNTReData.app_login_pki,
                                    LNTReData.app_login_serial, "0", reqInfo});
                            mLNTReHttpClient.post_connect(context, handler, "recharge_submit");
                        } else {
                            showToast("充值过程中请不要移开卡片");
                            mDialogWaitDismiss();
                        }
                    } else if (typeCode == 202) {
                        WatchUtil.sendTransmit(handler, tc_byte.length, tc_byte);
                    } else if (typeCode == 203) {
                        OMAUtil.sendTransmit(handler, tc_byte);
                    } else if (typeCode == 204) {
                        sendTransmitOnWorker();
                    }
                    mDialogWaitNfc.setprogressBar(75);
                    break;
                case 16:
                    mDialogWaitDismiss();
                    break;
                // Band powered on, so the first card-number command is sent in query mode. Its
                // reply arrives as 102.
                case 101:
                    PowerUtil.Transmission(zl_str[0], handler, activity, context, "query", 0);
                    isQueryCardNum = true;
                    break;
                case 106:
                    mDialogWaitDismiss();
                    showToast("上电失败请重试");
                    break;
                // One card reply on the 200 link. With a batch of 3, command 0 is already out and
                // content is 1. The first 102 sends command 1 and content becomes 2. The second
                // sends command 2 and content becomes 3. The third finds content equal to 3, posts
                // the next request and resets content to 1.
                case 102:
                    LNTReData.LntLog("LNT", "isQueryCardNum = " + isQueryCardNum);
                    if (isQueryCardNum) {
                        // Query mode: the first reply triggers the second query command. The
                        // second reply means LNTReData.sh_ljid has been read and is checked
                        // against the order.
                        if (content == 1) {
                            PowerUtil.Transmission(zl_str[1], handler, activity, context, "query", 1);
                            content++;
                        } else {
                            showAddOrderId(LNTReData.sh_ljid);
                        }
                    } else {
                        if (content <= tc_byte.length) {
                            if (content < tc_byte.length) {
                                LNTReData.tc_byte_tab = content;
                                LNTReData.LntLog("LNT", "send: " + content + "     " + tc_byte.length + "  " + LNTReData.formatBytes(tc_byte[content]));
                                PowerUtil.Transmission(tc_byte[content], handler, activity, context, "", 0);
                            }
                            if (content == tc_byte.length) {
                                if (message_type.equals("recharge_init_business")) {
                                    String reqInfo = LNTReData.get_reqinfo();
                                    LNTReData.LntLog("LNT", "充值初始化请求    " + "订单号：" + LNTReData.createAutoLoadOrder_order + "   充值金额：" + LNTReData.cz_cost);
                                    LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoadInit(new String[]{LNTReData.platform, "{\"userid\":\"" + username + "\"}", LNTReData.app_login_pki,
                                            LNTReData.createAutoLoadOrder_order, LNTReData.cz_cost + "", "01", "20",
                                            LNTReData.app_login_serial, "0", reqInfo});
                                    mLNTReHttpClient.post_connect(context, handler, "recharge_init");
                                } else if (message_type.equals("recharge_init")) {
                                    String reqInfo = LNTReData.get_reqinfo();
                                    LNTReData.LntLog("LNT", "充值请求  " + "");
                                    LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoad(new String[]{LNTReData.platform, "{\"userid\":\"" + username + "\"}", LNTReData.app_login_pki,
                                            LNTReData.app_login_serial, "0", reqInfo});
                                    mLNTReHttpClient.post_connect(context, handler, "recharge_business");
                                } else if (message_type.equals("recharge_business")) {
                                    if (compareValue())
                                        rechargeSuccess = true;
                                    else
                                        rechargeSuccess = false;
                                    String reqInfo = LNTReData.get_reqinfo();
                                    LNTReData.LntLog("LNT", "充值提交请求  " + "待发送 reqinfo：" + reqInfo);
                                    LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoadSubmit(new String[]{LNTReData.platform, "{\"userid\":\"" + username + "\"}", LNTReData.app_login_pki,
                                            LNTReData.app_login_serial, "0", reqInfo});
                                    mLNTReHttpClient.post_connect(context, handler, "recharge_submit");
                                }
                                // Reset so the next batch again starts counting after its command
                                // 0.
                                content = 1;
                            } else {
                                content++;
                            }
                        }
                    }
                    break;
                // OMA channel ready for 203. Both query commands are sent, and the reply arrives
                // as 304 with message_type query_cardid.
                case 109:
                    message_type = "query_cardid";
                    try {
                        OMAUtil.openCommunication();
                        OMAUtil.sendTransmit(handler, zl_str);
                    } catch (Exception e) {
                        mDialogWaitDismiss();
                        showToast("此手机暂不支持该功能");
                    }
                    break;
                // Bluetooth was just switched on from the setBluetooth dialog, so the connection
                // step for the active link is retried.
                case 209:
                    if (typeCode == 200) {
                        findDevice(context, MAC);
                    } else if (typeCode == 202) {
                        WatchUtil.connectWatch(context, handler);
                    } else if (typeCode == 204) {
                        connectLinkLove();
                    }
                    break;
                case 103:
                    mDialogWaitDismiss();
                    break;
                // Watch connected. The device id is read only while BLE is up and the battery
                // level is above zero. An unknown BLE state leads to the open-app dialog instead.
                case 301:
                    if (LNTReData.business.bleState()) {
                        if (Business.getElectricQuantity() > 0) {
                            WatchUtil.getDeviceId(context, handler);
                        } else {
                            mDialogWaitDismiss();
                            showToast("手环电量过低请充电后重试");
                        }
                    } else {
                        mDialogWaitDismiss();
                        showStartAppDialog();
                    }
                    break;
                case 302:
                    mDialogWaitDismiss();
                    showToast("手环连接失败请重试");
                    break;
                case 303:
                    showAddOrderId(LNTReData.wq_ljid);
                    break;
                // Whole batch done on the 202, 203 or 204 links, with replies already in
                // LNTReData.tc_log. It picks the next request from message_type the same way the
                // end of case 102 does.
                case 304:
                    String reqInfo = LNTReData.get_reqinfo();
                    if (message_type.equals("recharge_init_business")) {
                        LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoadInit(new String[]{LNTReData.platform, "{\"userid\":\"" + username + "\"}", LNTReData.app_login_pki,
                                LNTReData.createAutoLoadOrder_order, LNTReData.cz_cost + "", "01", "20",
                                LNTReData.app_login_serial, "0", reqInfo});
                        mLNTReHttpClient.post_connect(context, handler, "recharge_init");
                    } else if (message_type.equals("recharge_init")) {
                        LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoad(new String[]{LNTReData.platform, "{\"userid\":\"" + username + "\"}", LNTReData.app_login_pki,
                                LNTReData.app_login_serial, "0", reqInfo});
                        mLNTReHttpClient.post_connect(context, handler, "recharge_business");
                    } else if (message_type.equals("recharge_business")) {
                        // At the last step the link is closed before the submit: the OMA channel
                        // for 203, the Business link for the other types but 204. 204 instead
                        // powers off and drops its BLE link.
                        if (typeCode == 203) {
                            OMAUtil.closeCommunication();
                        } else if (typeCode != 204) {
                            LNTReData.business.close();
                        }
                        if(typeCode == 204) {
                            LNTReData.connectFactoryImpl.powerOff();
                            mConnectImplUtil.closeLinkLoveConnect(context);
                        }

                        if (compareValue())
                            rechargeSuccess = true;
                        else
                            rechargeSuccess = false;

                        LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoadSubmit(new String[]{LNTReData.platform, "{\"userid\":\"" + username + "\"}", LNTReData.app_login_pki,
                                LNTReData.app_login_serial, "0", reqInfo});
                        mLNTReHttpClient.post_connect(context, handler, "recharge_submit");
                    } else if (message_type.equals("query_cardid")) {
                        if (typeCode == 203) {
                            String cardId = getOMACardId();
                            showAddOrderId(cardId);
                        }
                    }
                    break;
                case 305:
                    mDialogWaitDismiss();
                    showToast("读写数据失败请重试");
                    break;
                case 310:
                    showAddOrderId(LNTReData.linklove_ljid);
                    break;
                case 311:
                    mDialogWaitDismiss();
                    showToast("获取手环卡号失败");
                    break;
            }
        }
    };

    /**
     * Matches on the last 10 characters only. For a card 3100123456789012 and an order card ending
     * in 3456789012, the result is true. Null or empty gives false. Both strings must have at
     * least 10 characters or substring throws.
     */
    private boolean parserCardNumber(String cardNumber) {
        if (!TextUtils.isEmpty(cardNumber)) {
            if (cardNumber.substring(cardNumber.length() - 10, cardNumber.length())
                    .equals(LNTReData.order_ljid.substring(LNTReData.order_ljid.length() - 10, LNTReData.order_ljid.length())))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    /**
     * Takes the first 16 characters of the second query reply as the card id, saves it under
     * oma_lj_cardid and closes the OMA channel. Without a reply longer than 10 characters it
     * returns null, which parserCardNumber rejects.
     */
    private String getOMACardId() {
        String cardId = null;
        if (!TextUtils.isEmpty(LNTReData.tc_log[1]) && LNTReData.tc_log[1].length() > 10) {
            LNTReData.oma_ljid = LNTReData.tc_log[1].substring(0, 16);
            LNTReData.oma_ljid.substring(LNTReData.oma_ljid.length() - 10, LNTReData.oma_ljid.length());
            LNTReData.putString("oma_lj_cardid", LNTReData.oma_ljid);
            OMAUtil.closeCommunication();
            cardId = LNTReData.oma_ljid;
        }
        return cardId;
    }

    /** 204: the transmit runs on a worker thread so the UI thread is not held. */
    private void sendTransmitOnWorker() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mConnectImplUtil.sendTransmit(handler, tc_byte.length, tc_byte);
            }
        }).start();
    }

    /**
     * Sends every command in order and stores each reply as hex in tc_log. It returns true in
     * every case. A reply of 00a4 raises one toast per batch, yet the remaining commands are still
     * sent.
     */
    private boolean nfcSend(int tc_byte_size) {
        boolean error_init = false;
        for (int i = 0; i < tc_byte_size; i++) {
            LNTReData.LntLog("NFC", "send " + i + " = " + LNTReData.formatBytes(tc_byte[i]));
            String string_nfc = LNTReData.formatBytes(LNTReData.nfc.LntNfctransceive(tc_byte[i]));
            LNTReData.LntLog("NFC", "result " + i + " = " + string_nfc);
            if (!string_nfc.equals("00a4")) {
                LNTReData.tc_log[i] = string_nfc;
            } else if (string_nfc.equals("00a4")) {
                LNTReData.tc_log[i] = string_nfc;
                if (!error_init) {
                    showToast("充值过程中请不要移开卡片");
                    error_init = true;
                }
            }

        }
        return true;
    }

    private boolean rechargeSuccess = false;

    /**
     * Returns true only if every logged reply matches its expected value. One mismatch keeps the
     * result false through the rest of the loop, and an empty log gives false. Both sides drop
     * their last character, and the reply keeps only the three characters before it, so a reply
     * ending 9000 against an expected 9000 compares 900 with 900.
     */
    private boolean compareValue() {
        boolean rechargeSuccess = false;
        boolean is_equals = true;
        for (int i = 0; i < LNTReData.tc_log.length; i++) {
            // expect_return needs at least as many entries as tc_log, and each reply must be at
            // least 4 characters long for the substring.
            String expect_return = LNTReData.expect_return[i].substring(0, LNTReData.expect_return[i].length() - 1);
            LNTReData.LntLog("NFC", "充值 expect " + i + " = " + expect_return);
            String result_return = LNTReData.tc_log[i].substring(LNTReData.tc_log[i].length() - 4, LNTReData.tc_log[i].length() - 1);
            LNTReData.LntLog("NFC", "充值 result " + i + " = " + LNTReData.tc_log[i] + " ======== " + result_return);
            if (!TextUtils.isEmpty(result_return) && result_return.equals(expect_return)) {
                if (is_equals)
                    rechargeSuccess = true;
            } else {
                LNTReData.LntLog("NFC", "==========预期返回值错误==========");
                is_equals = false;
                rechargeSuccess = false;
            }
        }
        return rechargeSuccess;
    }

    /**
     * Fills the bar and shows the result. Only the user's confirmation sends what 4 to the
     * caller's mHandler, so the host learns of success after the dialog.
     */
    private void showRechargeSuccess() {
        mDialogWaitNfc.setprogressBar(100);
        mDialogWaitDismiss();
        mDialogShConnect.setDialogText("充值成功");
        mDialogShConnect.setDialogListener(new DialogListener() {
            @Override
            public void positive(Object... obj) {
                Message m = new Message();
                m.what = 4;
                mHandler.sendMessage(m);
            }

            @Override
            public void negative() {

            }
        });
        mDialogShConnect.showReturnDialog();
    }

    /**
     * Yes opens the watch app and sets the flag the host polls. No clears the business link so a
     * later attempt reconnects from scratch.
     */
    private void showStartAppDialog() {
        mDialogShConnect.setDialogText("握奇手环未连接,是否打开握奇穿戴APP连接手环?");
        mDialogShConnect.setDialogListener(new DialogListener() {
            @Override
            public void positive(Object... obj) {
                isOpenWatchApp = true;
                WatchUtil.startWatchApp(context);
            }

            @Override
            public void negative() {
                LNTReData.business = null;
            }
        });
        mDialogShConnect.show();
    }

    private boolean isQueryCardNum = true;

    /**
     * On a match, only the connect dialog is closed, so the progress dialog opened by
     * sendNfcBusiness stays up. On a mismatch, both dialogs close, any 204 link is dropped and the
     * user is told to reconnect.
     */
    private void showAddOrderId(String cardId) {
        if (parserCardNumber(cardId)) {
            if (mDialogWait.isShowing())
                mDialogWait.dismiss();
            sendNfcBusiness();
        } else {
            mDialogWaitDismiss();
            if (typeCode == 204)
                mConnectImplUtil.closeLinkLoveConnect(context);
            mDialogShConnect.setDialogText("连接的该手环与补充订单卡号不一致请重新连接");
            mDialogShConnect.setDialogListener(new DialogListener() {
                @Override
                public void positive(Object... obj) {
                }

                @Override
                public void negative() {
                }
            });
            mDialogShConnect.showReturnDialog();
        }
    }

    /**
     * Reports whether the user chose to open the watch app. It stays true until setIsOpenWatchApp
     * resets it.
     */
    public boolean openWatchApp() {
        return isOpenWatchApp ? isOpenWatchApp : false;
    }

    public void setIsOpenWatchApp() {
        isOpenWatchApp = false;
    }

    /**
     * Connects the 204 band at the address saved under linklove_mac. The application context is
     * preferred when RechargeUtil holds one. The factory is created once and kept in LNTReData,
     * and if closeConnect is set, the earlier BLE service is closed before creation.
     */
    private void connectLinkLove() {
        mDialogWait.setTips("正在连接手环...");
        mDialogWaitShow();
        final String mac = LNTReData.mShared.getString("linklove_mac", "");
        Context c;

        if(RechargeUtil.applicationContext != null){
            c = RechargeUtil.applicationContext;
        }else{
            c = context;
        }

        if (LNTReData.connectFactoryImpl == null) {
            if(LNTReData.closeConnect)ServiceUtils.CLOSE_LINK_BLE(c);
            LNTReData.connectFactoryImpl = ConnectBLEFactoryImpl.getInstance(c, RechargeUtil.mProvider);
        }

        LNTReData.connectFactoryImpl.connection(c,mac, new ConnectReturnImpl() {
            @Override
            public void connectResult(boolean connect, String msg) {
                // On connect, a worker powers the band on and asks for the card id, whose outcome
                // returns to handler as 310 or 311. A power-on failure goes to the powerOn
                // handler, which shows the error.
                if (connect) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if ((Boolean) LNTReData.connectFactoryImpl.powerOn()){
                                mConnectImplUtil.getCardId(handler);
                            } else {
                                Message mssage = new Message();
                                mssage.what = 1;
                                powerOn.sendMessage(mssage);
                            }
                        }
                    }).start();

                } else {
                    mDialogWaitDismiss();
                    showToast("手环连接失败");
                }
            }
        });
    }
}
