/*
 * Runs a card query over NFC and hands the result back through static callbacks, then closes
 * itself. onCreate reads the queryType and flag extras and builds the command table. onResume
 * checks that NFC is available and turns on foreground dispatch. A tapped card arrives in
 * onNewIntent, which picks a reader by queryType and gives it a Handler. For "balance", a success
 * message makes nfcSend send the table's commands one by one and pick the card number, balance and
 * optional threshold out of the replies. For "record", the reader's text is split into records,
 * stored in LNTReData's static arrays, and turned into a sorted list. The live card link is kept
 * in the static LNTReData.nfc, which is shared across activity instances.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evvonix.nfclibrary.NfcLogicalNo;
import com.evvonix.nfclibrary.NfcRecord;
import com.evvonix.rechargelibrary.impl.BalanceCallbackInterface;
import com.evvonix.rechargelibrary.impl.RecordCallbackInterface;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.JsonUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntNfc;
import com.evvonix.rechargelibrary.util.NFCUtil;
import com.evvonix.rechargelibrary.util.Verification;
import com.evvonix.rechargelibrary.view.DialogOpenNfc;
import com.evvonix.rechargelibrary.view.DialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NFC查询
 *
 */
public class NfcQueryActivity extends Activity {

    /**
     * Called when a balance query finishes. If it is null, nothing is delivered and the balance
     * path neither finishes the activity nor clears LNTReData.nfc.
     */
    public static BalanceCallbackInterface balanceCallback;

    /**
     * Called for record queries. Unlike the balance path, the record handler finishes the activity
     * whether or not this is set.
     */
    public static RecordCallbackInterface recordCallback;
    /** 查询失败 **/
    private static final int QUERY_FAILED = 1;
    /** 查询成功 **/
    private static final int QUERY_SUCCESS = 0;
    /** 是否额外查询门限值 **/
    private boolean flag;
    /** NFC工具类 **/
    private NFCUtil mNfcUtil;
    private NfcAdapter mNfcAdapter;// nfc适配器
    private PendingIntent mPendingIntent;// 延迟意向
    private DialogView mDialogView;// 请刷卡的对话框
    private DialogOpenNfc mDialogOpenNfc;// 开启nfc的对话框
    // 查询余额时发送的命令
    private byte[][] zl_str;

    /**
     * Only "balance" and "record" lead to a query. Any other value makes onNewIntent return, and a
     * null value throws inside its try block, which shows the read-failure toast.
     */
    private String queryType;

    private List<Map<String, Object>> list_record;
    /**
     * The same object as this, kept for use inside anonymous classes.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(CPResourceUtil.getLayoutId(NfcQueryActivity.this,
                "lntsdk_nfc_query"));

        // The flag must be read here, before initSendData, because it decides whether the command
        // table has 5 or 6 entries.
        Intent intent = getIntent();
        queryType = intent.getStringExtra("queryType");
        flag = intent.getBooleanExtra("flag", false);

        mNfcUtil = new NFCUtil(this);
        // 打开NFC对话框
        mDialogOpenNfc = new DialogOpenNfc(this);
        // 请刷卡对话框
        int iconId_please = getResources().getIdentifier("lntsdk_please",
                "drawable", getPackageName());
        mDialogView = new DialogView(this, iconId_please, "请把卡片放在感应区！");
        activity = this;
        // Mode 0 is Context.MODE_PRIVATE. This is set before any card work starts, so the static
        // preferences are ready when the handlers run.
        LNTReData.mShared = getSharedPreferences("recharge_mac", 0);
        initSendData();
        setListener();
    }

    /**
     * 监听
     */
    private void setListener() {
        // 打开nfc对话框监听
        mDialogOpenNfc.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The dialog would otherwise swallow the back key. Dismissing it and finishing
                // lets the user leave while the activity waits for NFC to be turned on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                    LNTReData.LntLog("NFC", "===========finish========");
                    return true;
                }
                return false;
            }
        });

        // 请刷卡对话框监听
        mDialogView.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Same as above, for the tap-card prompt.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                    LNTReData.LntLog("NFC", "===========finish========");
                    return true;
                }
                return false;
            }

        });
    }

    // 建立连接
    @Override
    protected void onResume() {
        super.onResume();
        // nfcIsOpen sets mNfcAdapter and mPendingIntent. It must run first, or dispatch would be
        // enabled with missing values, which the null check then skips.
        nfcIsOpen();
        if (mNfcAdapter != null){
            // Dispatch only works while the activity is resumed, so it is enabled here and
            // disabled in onPause.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent,
                    NFCUtil.getmFilter(), NFCUtil.getmTecList());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            // Android requires foreground dispatch to be turned off before the activity leaves the
            // resumed state.
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        NfcLogicalNo lNfcLogicalNo;
        try {
            // Only tech-discovered intents, delivered through the foreground dispatch filter,
            // start a query.
            if (!NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
                return;
            }
            // 余额查询
            if (queryType.equals("balance")) {
                // 初始化NFC设备
                LNTReData.nfc = new LntNfc(activity, mBalanceHandler, intent);

                // The logical-number reader reports back through mBalanceHandler, and a
                // QUERY_SUCCESS from it starts nfcSend.
                lNfcLogicalNo = new NfcLogicalNo(activity,
                        mBalanceHandler);
            } else {
                if (queryType.equals("record")) {
                    // The record reader does its own parsing and posts results to mRecordHandler,
                    // so this branch returns right away.
                    NfcRecord lNfcRecord = new NfcRecord(this, mRecordHandler);
                    lNfcRecord.onNewIntent(intent);
                }
                return;
            }
        } catch (Exception e) {
            showToast("读取失败，请重试");
            return;
        }
        // 读取逻辑卡号时的异常忽略
        try {
            // It runs outside the first try block, so a failure while reading is dropped silently
            // instead of showing the retry toast.
            lNfcLogicalNo.onNewIntent(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 余额查询
     */
    private Handler mBalanceHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String str_cardNum;
            switch (msg.what) {
                // A success only signals that the card is ready. The balance itself is read here,
                // on the main thread, by nfcSend.
                case QUERY_SUCCESS:
                    // Nfc重置操作
                    LNTReData.nfc.NfcReset();

                    int send_number;
                    // send_number has to match the size of zl_str, which initSendData chose from
                    // the same flag. Six reads the extra threshold entry at index 5.
                    if (flag == true) {// 换余情况下 要多查询一次用于判断 门限值
                        // 查询余额，需要发送5条命令 +1
                        send_number = 6;
                    } else {
                        // 查询余额，需要发送5条命令
                        send_number = 5;
                    }

                    // 查询余额
                    nfcSend(send_number);

                    break;
                case QUERY_FAILED:
                    // On failure the message is only shown as a toast. The activity stays open so
                    // the card can be tapped again.
                    str_cardNum = msg.obj.toString();
                    Toast.makeText(NfcQueryActivity.this, str_cardNum,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * 交易记录查询
     */
    private Handler mRecordHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String str_cardNum;
            switch (msg.what) {
                case QUERY_SUCCESS:
                    str_cardNum = msg.obj.toString();
                    String result = JsonUtil.parserString(str_cardNum);
                    LNTReData.LntLog("NFC", "result = " + result);
                    // The parsed text holds comma-separated records. Each one goes into slot i of
                    // the static sh_ arrays, so those arrays must have at least as many slots as
                    // there are records.
                    String[] shLog = result.split(",");
                    LNTReData.LntLog("NFC", "records length = " + shLog.length);
                    for (int i = 0; i < shLog.length; i++) {
                        LNTReData.LntLog("NFC", "========" + i + "========");
                        // fxjl is called once per field and returns an array whose entries 0, 1
                        // and 2 are taken as cost, type and date.
                        LNTReData.sh_cost[i] = LNTReData.fxjl(shLog[i])[0];
                        LNTReData.sh_type[i] = LNTReData.fxjl(shLog[i])[1];
                        LNTReData.sh_date[i] = LNTReData.fxjl(shLog[i])[2];
                        LNTReData.sh_log[i] = shLog[i];
                    }
                    // The list is built from the static arrays, so it can also include entries
                    // left over from an earlier query in slots past this query's record count.
                    list_record = getListItems();
                    LNTReData.LntLog("NFC", "list_record = " + list_record.toString());
                    if (recordCallback != null) {
                        recordCallback.onSuccess("SUCCESS", list_record);
                    }

                    if (mDialogView.isShowing())
                        mDialogView.dismiss();
                    finish();

                    break;
                case QUERY_FAILED:
                    str_cardNum = msg.obj.toString();
                    if (recordCallback != null) {

                        recordCallback.onFail(str_cardNum);
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 发送查询命令并回调结果
     */
    private boolean nfcSend(int send_number) {

        String tzl_log = "-";

        String tCardNo = "-";

        // 阈值
        String thresholdValue = null;

        String str_result;
        // This local flag only tracks whether the "keep the card still" toast has been shown. It
        // is separate from the field this.flag used below.
        boolean flag = false;
        for (int i = 0; i < send_number; i++) {
            LNTReData.LntLog("NFC",
                    "send " + i + " = " + LNTReData.formatBytes(zl_str[i]));

            byte[] response = LNTReData.nfc.LntNfctransceive(zl_str[i]);
            str_result = LNTReData.formatBytes(response);
            LNTReData.LntLog("NFC", "result " + i + " = " + str_result);
            // A reply formatted as "00a4" is not parsed. It is stored in tc_log at its command
            // index, and the loop moves on to the next command.
            if (!str_result.equals("00a4")) {
                if (this.flag == true) {
                    // 卡号
                    if (i == 1) {
                        // The card number is the first 16 hex characters of the reply.
                        tCardNo = str_result.substring(0, 16);
                    }
                    // 余额
                    if (i == 4) {
                        // The reply minus its last four characters is handed to sh_log_cost to
                        // format the balance.
                        tzl_log = LNTReData.sh_log_cost(str_result.substring(0,
                                str_result.length() - 4));

                    }

                    // 阈值
                    if (i == 5) {
                        // With the flag set, the callback waits until index 5, so the balance and
                        // card number from earlier indexes are already filled in.
                        thresholdValue = parsethresholdValue(str_result);

                        if (mDialogView.isShowing()) {
                            mDialogView.dismiss();
                        }
                        if (balanceCallback != null) {
                            balanceCallback.onSuccess("", tzl_log,
                                    tCardNo, thresholdValue);
                            // Clearing the shared link makes the next nfcIsOpen show the tap
                            // prompt again.
                            LNTReData.nfc = null;
                            finish();
                        }
                    }

                } else {

                    // 卡号
                    if (i == 1) {
                        // Without the flag, index 4 is the last command, so the callback goes out
                        // there and the threshold is null.
                        tCardNo = str_result.substring(0, 16);
                    }
                    // 余额
                    if (i == 4) {
                        tzl_log = LNTReData.sh_log_cost(str_result.substring(0,
                                str_result.length() - 4));

                        if (mDialogView.isShowing()) {
                            mDialogView.dismiss();
                        }
                        if (balanceCallback != null) {
                            balanceCallback.onSuccess("", tzl_log,
                                    tCardNo, null);
                            LNTReData.nfc = null;
                            finish();
                        }
                    }
                }
            } else {
                if (str_result.equals("00a4")) {
                    LNTReData.tc_log[i] = str_result;
                    if (!flag) {
                        flag = true;
                        Toast.makeText(NfcQueryActivity.this, "查询过程中请不要移开卡片",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return true;
    }

    private String parsethresholdValue(String str_result) {
        String 门限值 = null;
        if (str_result.substring(str_result.length() - 4, str_result.length())
                .equals("9000")) {
            String s6;
            String s7;

            String s8;
            门限值 = str_result.substring(6, 6 + 4);
            s6 = str_result.substring(6 + 4, 6 + 4 + 2);
            s7 = str_result.substring(6 + 4 + 2, 6 + 4 + 2 + 2);
            s8 = str_result.substring(6 + 4 + 2 + 2, 6 + 4 + 2 + 2 + 2);

            Log.i("TEST", str_result);
            Log.i("TEST", 门限值);
            Log.i("TEST", s6);
            Log.i("TEST", s7);
            Log.i("TEST", s8);

            int intThreod = Integer.parseInt(s6, 16);

            int intJIAOYIX = Integer.parseInt(s7, 16);

            int intJIAOYIY = Integer.parseInt(s8, 16);

            s6 = intThreod + "";

            s7 = intJIAOYIX + "";
            s8 = intJIAOYIY + "";
            门限值 = 门限值 + "&" + s6 + "&" + s7 + "&" + s8;
        }

        return 门限值;
    }

    /**
     * 判断NFC设备是否打开
     */
    private void nfcIsOpen() {

        if (mNfcUtil.isSupportNFCFunction()) {// 如果手机支持NFC、
            if (mNfcUtil.isNFCFFunctionOpen()) {// 如果NFC已经开启、

                if (mDialogOpenNfc.isShowing()) {
                    mDialogOpenNfc.dismiss();
                }
                mNfcAdapter = mNfcUtil.getNfcAdapter();// 获取NFC适配器
                // 获取PendingIntent
                mPendingIntent = mNfcUtil.getmPendingIntent(this.getClass());

                // onNewIntent sets LNTReData.nfc before the resume that follows it, so the prompt
                // is not shown again after a card has been read.
                if (LNTReData.nfc == null) {
                    mDialogView.show();
                }
            } else {// 如果NFC没有开启、
                if (!mDialogOpenNfc.isShowing()) {
                    mDialogOpenNfc.show();
                }
            }
        } else {// 如果不支持NFC功能
            showToast("当前设备不支持NFC功能");
            finish();
        }

    }

    /**
     * 解析余额
     *
     * @param result
     */
    private void parserBalance(String result) {
        LNTReData.LntLog("NFC", result);
        String balance = "-", cardnumber = "-";
        String[] val = JsonUtil.parserStringWithErrMsg(result).split(":");
        // This value is overwritten on the next line by the split result.
        balance = JsonUtil.parserStringWithErrMsg(result);
        balance = val[0];
        cardnumber = val[1];

        if (Verification.verificationData(balance)) {
            balance = "余额查询失败";
        }
        if (Verification.verificationData(cardnumber)) {
            cardnumber = "卡号查询失败";
        }
        if (mDialogView.isShowing()) {
            mDialogView.dismiss();
        }
        if (balanceCallback != null) {
            balanceCallback.onSuccess("", balance, cardnumber, null);
            finish();
        }

    }

    /**
     * 记录格式化
     *
     * @param arg
     * @param send_number
     */
    private void parserRecord(String arg, int send_number) {
        String temp = JsonUtil.parserString(arg);
        LNTReData.LntLog("NFC", "===" + temp);

        if (!Verification.verificationData(temp)) {
            LNTReData.LntLog("NFC", temp.substring(0, temp.length() - 1));
            if (mDialogView.isShowing()) {
                mDialogView.dismiss();
                finish();
            }
        } else {
            showToast("查询交易记录失败");
            finish();
        }
    }

    /**
     * 生成交易记录列表
     */
    private List<Map<String, Object>> getListItems() {
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        if (LNTReData.sh_cost != null) {
            for (int i = 0; i < LNTReData.sh_cost.length; i++) {
                try {
                    if (Double.parseDouble(LNTReData.sh_cost[i]) != 0
                            && LNTReData.sh_cost[i] != null
                            && !LNTReData.sh_cost[i].equals("")) {
                        Map<String, Object> listItem = new HashMap<String, Object>();
                        listItem.put("sh_date", LNTReData.sh_date[i]);
                        listItem.put("sh_cost", LNTReData.sh_cost[i] + " 元");
                        listItem.put("sh_type", LNTReData.sh_type[i]);
                        LNTReData.LntLog("NFC", "------------" + i + "-----------");
                        listItems.add(listItem);
                    }
                } catch (Exception e) {

                }
                if (!listItems.isEmpty()) {
                    Collections.sort(listItems, new Comparator<Map<String, Object>>() {
                        @Override
                        public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                            return ((String) o2.get("sh_date")).compareTo((String) o1
                                    .get("sh_date"));
                        }
                    });
                }
            }
        }
        return listItems;
    }

    private void showToast(String str) {
        Toast.makeText(NfcQueryActivity.this, str, Toast.LENGTH_LONG).show();

    }

    /**
     * 初始化查询余额的命令
     */
    private void initSendData() {
        if (flag == true) {
            zl_str = new byte[6][];
        } else {
            zl_str = new byte[5][];
        }

        zl_str[0] = new byte[]{(byte) 0x00, (byte) 0xa4, (byte) 0x00,
                (byte) 0x00, (byte) 0x02, (byte) 0xdd, (byte) 0xf1};
        zl_str[1] = new byte[]{(byte) 0x00, (byte) 0xb0, (byte) 0x95,
                (byte) 0x08, (byte) 0x08};
        zl_str[2] = new byte[]{(byte) 0x00, (byte) 0xa4, (byte) 0x00,
                (byte) 0x00, (byte) 0x02, (byte) 0xdd, (byte) 0xf1};
        zl_str[3] = new byte[]{(byte) 0x00, (byte) 0xa4, (byte) 0x00,
                (byte) 0x00, (byte) 0x02, (byte) 0xad, (byte) 0xf3};
        zl_str[4] = new byte[]{(byte) 0x80, (byte) 0x5C, (byte) 0x00,
                (byte) 0x02, (byte) 0x04};
        if (flag == true) {
            zl_str[5] = new byte[]{(byte) 0x00, (byte) 0xB2, (byte) 0x18,
                    (byte) 0x40, (byte) 0x00};
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clearing LNTReData.nfc means a later launch starts with the tap prompt again. The super
        // call still runs, so back gets its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            LNTReData.LntLog("NFC", "==========back==========");

            LNTReData.nfc = null;
            finish();

        }

        return super.onKeyDown(keyCode, event);
    }
}
