/*
 * Runs a card top-up over one of several connection types, chosen by connection_type. The steps
 * are a pay-control version check, an order built from card replies, payment in an activity
 * started with the action "lnt_pay", and then load-init, load and load-submit rounds that relay
 * platform command batches to the card and post the replies back. Platform replies and PowerUtil
 * events arrive on mHandler, card reads and transmit results on handler, and worker-thread power
 * failures on powerOn. The static message_type names the current step, tc_byte holds the current
 * command batch, and LNTReData carries order id, amount, expected replies and collected replies
 * between steps.
 */
package com.evvonix.rechargelibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvonix.nfclibrary.NfcLogicalNo;
import com.evvonix.rechargelibrary.adapter.ListViewsAdapter;
import com.evvonix.rechargelibrary.entity.OrderQuery;
import com.evvonix.rechargelibrary.entity.Recharge;
import com.evvonix.rechargelibrary.entity.RechargeInit;
import com.evvonix.rechargelibrary.http.LNTReHttpClient;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.ConnectImplUtil;
import com.evvonix.rechargelibrary.util.JsonUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntCzPacketAnalyze;
import com.evvonix.rechargelibrary.util.LntNfc;
import com.evvonix.rechargelibrary.util.NFCUtil;
import com.evvonix.rechargelibrary.util.OMAUtil;
import com.evvonix.rechargelibrary.util.PayControl;
import com.evvonix.rechargelibrary.util.PowerUtil;
import com.evvonix.rechargelibrary.util.TimeDataUtil;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.Verification;
import com.evvonix.rechargelibrary.util.WatchUtil;
import com.evvonix.rechargelibrary.view.DialogCollections;
import com.evvonix.rechargelibrary.view.DialogListener;
import com.evvonix.rechargelibrary.view.DialogView;
import com.evvonix.rechargelibrary.view.DialogWaitNfc;

import java.util.List;
import java.util.Map;

/**
 * Expects the launching intent to carry a non-null "type" extra, because viewType and several
 * handler branches call equals on it. A connection_type below 200 leaves the recharge button
 * without any action.
 */
public class RechargeActivity extends Activity {
	/**
	 * Used only as the extra argument to sendTransmitByKey in the load step for connection types
	 * 204 and above.
	 */
	public static final String RECHARGE_KEY = "8052"; //key值写死
	/**
	 * onActivityResult compares against the literal 100, so the two values must stay equal.
	 */
	protected static final int REQUEST_CODE = 100;

	/**
	 * 充值流程标识：request = 请求充值，business = 充值业务，init = 初始化业务； submit = 充值提交
	 */
	private static String message_type;

	/**
	 * Set in onCreate and cleared in onDestroy. mHandler and the dialog helpers test it so that
	 * replies arriving after destruction are dropped.
	 */
	private Activity mActivity;

	private Spinner mSpinner;

	private Button mButton;

	/**
	 * Serves connection type 204 and the higher types for transmitting, keyed transmitting and
	 * closing the link.
	 */
	private ConnectImplUtil mConnectImplUtil;

	private NFCUtil mNfcUtil;

	/**
	 * Stays null unless the type is 201 and NFC is present and switched on, so onResume and
	 * onPause then skip foreground dispatch.
	 */
	private NfcAdapter mNfcAdapter;

	private PendingIntent mPendingIntent;

	/**
	 * The place-card prompt. handler case 0 treats its showing state as the sign that a card read
	 * should continue a pending step.
	 */
	private DialogView mDialogView;
	/**
	 * One shared return dialog. Each use replaces its text, button label and listener, so only the
	 * most recently set listener is active.
	 */
	private DialogCollections mDialogShConnect;

	/**
	 * post_connect sends LNTReData.post_input[0] under a tag, and its results come back as what
	 * codes on mHandler.
	 */
	private LNTReHttpClient mLNTReHttpClient;

	/**
	 * 充值跳转进度 pay_success = 钱包已付款跳转
	 */
	private String recharge_jd = "";

	/* 补充订单布局 */
	private LinearLayout view_bc;

	/* 充值布局 */
	private LinearLayout view_cz;

	/* 提示文字与返回按钮 */
	private TextView lntsdk_hint_one;
	private TextView lntsdk_hint_two;
	private ImageView lntsdk_recharge_break_image;

	/**
	 * Filled by orderPaySuccess. The complaint dialog reads it outside add_recharge mode, and it
	 * is null before any paid order is seen.
	 */
	private OrderQuery orderQuery;
	private ImageView mImageView;
	/**
	 * Progress dialog for the whole top-up. Its bar is set to 0, 25, 50, 75 and 100 as the steps
	 * advance.
	 */
	private DialogWaitNfc mDialogWaitNfc;

	/* 连接类型 */
	private int connection_type;
	/* 订单列表list */
	private List<Map<String, Object>> list_inv;
	/**
	 * Built with mHandler as an argument so the list can post back into the activity's message
	 * flow.
	 */
	private ListViewsAdapter listViewAdapter;

	private ListView bc_list;
	/* 充值类型*/
	private String view_type;
	/**
	 * One-based count of acknowledged commands in the PowerUtil send loop (case 102), put back to
	 * 1 after the last command of a batch.
	 */
	private int content = 1;
	/**
	 * Index of the command most recently passed to PowerUtil.Transmission.
	 */
	private int message_content;
	/**
	 * The current batch of commands for the card, replaced at every step. nfcSend, the PowerUtil
	 * loop and the transmit helpers all read it.
	 */
	byte[][] tc_byte;
	byte[] result;

	/**
	 * Holds the result of PayControl.checkUpdateInfo. sendRequest does nothing further while it is
	 * false.
	 */
	public boolean checkPayControl = false; //是否检测支付控件版本标识
	private String username = "";
	/**
	 * Kept so that a later power-on success (case 101) in the order_recharge step can start
	 * sending this batch for type 200.
	 */
	private String[] order_recharge_toreader_json;

	/**
	 * Becomes true when compareValue finds every card reply as expected, or when a transmit result
	 * reports a true Boolean. startConfirmActivity and the error routes read it.
	 */
	private boolean rechargeSuccess = false;
	/**
	 * Set only once a submit has been accepted (case 4 or rechargeSuccess()). startConfirmActivity
	 * combines it with rechargeSuccess to choose its extra.
	 */
	private boolean submitSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why the window is set up
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
		// The layout is looked up by name in the host package, so the resource must exist under
		// that name in the app that bundles this code.
		setContentView(getResources().getIdentifier("lntsdk_activity_recharge","layout", getPackageName()));
		Intent intent = getIntent();
		// Must be read before init(), whose NFC setup and dialogs depend on it; defaults to 0 when
		// the extra is missing.
		connection_type = intent.getIntExtra("connection_type", 0);

		view_type = intent.getStringExtra("type");
		checkPayControl = false;
		mLNTReHttpClient = new LNTReHttpClient();
		mConnectImplUtil = new ConnectImplUtil();

		mActivity = this;
		// Takes a one-time copy of the shared user id, which most later request bodies use. The
		// CPULoadInit bodies read LNTReData.userid directly.
		username = LNTReData.userid;
		init();
		setListener();
		// Runs after init() and setListener() because it may show the wait dialog and post a
		// request right away.
		viewType(view_type);

	}

	@SuppressLint("NewApi")
    @Override
	protected  void onResume(){
		super.onResume();
		if(mNfcAdapter!=null)
		mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, NFCUtil.getmFilter(), NFCUtil.getmTecList());
	}

	@SuppressLint("NewApi")
    @Override
	protected void onPause(){
		super.onPause();
		if(mNfcAdapter!=null)
		mNfcAdapter.disableForegroundDispatch(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, mHandler ignores every incoming message because it checks mActivity first.
		mActivity = null;
		rechargeSuccess = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// Back or home returns to ConnectionActivity with the same connection type and finishes
		// this screen. The event is still passed to super afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME)
		{
			Intent intent = new Intent(RechargeActivity.this,ConnectionActivity.class);
			intent.putExtra("connection_type", connection_type);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 初始化控件 */
	private void init()
	{
		// Every view id is resolved by name at runtime, and findViewById returns null when a name
		// is missing from the host layout.
		mSpinner = findViewById(getResources().getIdentifier("lntsdk_spinner1","id", getPackageName()));
		mButton = findViewById(getResources().getIdentifier("lntsdk_btn_lnt_recharge","id", getPackageName()));
		mImageView = findViewById(getResources().getIdentifier("lntsdk_progress_imageview","id", getPackageName()));
		lntsdk_recharge_break_image = findViewById(getResources().getIdentifier("lntsdk_recharge_break_image","id", getPackageName()));
		view_bc = findViewById(getResources().getIdentifier("lntsdk_view_bc", "id", getPackageName()));
		view_cz = findViewById(getResources().getIdentifier("lntsdk_view_cz", "id", getPackageName()));

		bc_list = findViewById(getResources().getIdentifier("lntsdk_bc_list", "id", getPackageName()));
		lntsdk_hint_one = findViewById(getResources().getIdentifier("lntsdk_hint_one", "id", getPackageName()));
		lntsdk_hint_two = findViewById(getResources().getIdentifier("lntsdk_hint_two", "id", getPackageName()));
		
		LNTReData.isFirst = false;
		
		mNfcUtil = new NFCUtil(this);
		// NFC setup happens only for type 201. If NFC is unsupported or off, only a toast is shown
		// and the button later relies on LNTReData.nfc alone.
		if (connection_type == 201){
			if (mNfcUtil.isSupportNFCFunction()) {
				if (!mNfcUtil.isNFCFFunctionOpen()){
					showToast("lntsdk_recharge_open_nfc");
				}else{
					mNfcAdapter = mNfcUtil.getNfcAdapter();
					// The pending intent is built for this activity's class, so discovered tags
					// arrive through onNewIntent instead of starting a new screen.
					mPendingIntent = mNfcUtil.getmPendingIntent(getClass());
				}
			} else {
				showToast("lntsdk_no_nfc");
			}
		}
		
		/* nfc */
		mDialogView = new DialogView(this, getResources().getIdentifier("lntsdk_please","drawable", getPackageName()), "请把卡片放在感应区！");
		
		/* 充值等待 */
		mDialogWaitNfc = new DialogWaitNfc(this,
				getResources().getIdentifier("lntsdk_loading_blue", "anim",getPackageName()), "正在充值请勿移开卡片！");
		// The wait dialog's text is replaced later by connectTypeDialogShow or showDialogBar with
		// a suffix that depends on the connection type.
		mDialogShConnect = new DialogCollections(this);
	}

	/* 设置监听 */
	private void setListener() {
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (connection_type == 201){
					// For NFC, a successful NfcReset means the card answers. It is closed at once
					// and the flow continues. Otherwise the place-card dialog opens, and handler
					// case 0 resumes when a card is read.
					if (LNTReData.nfc.NfcReset()) {
						LNTReData.nfc.nfcClose();
						// cardType becomes "00" after a failed card read (handler case 1), which
						// blocks the top-up until a later read sets "01".
						if(LNTReData.cardType.equals("00")){
							showToast("lntsdk_nfc_error");
						}else{
							queryPayControlVersion();
						}
					}else{
						mDialogView.show();
					}
				}else if(connection_type == 200||
						connection_type == 202||
						connection_type == 203||
						connection_type == 204||
						connection_type > 204){// 蓝牙、微趣、OMA、连爱等方式充值
					queryPayControlVersion();
				}
			}
		});

		lntsdk_recharge_break_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same return path as the back key: go back to ConnectionActivity with the current
				// type and close this screen.
				Intent intent = new Intent(RechargeActivity.this,ConnectionActivity.class);
				intent.putExtra("connection_type", connection_type);
				startActivity(intent);
				finish();
			}
		});
	}

	/* 跳转界面类型 */
	private void viewType(String view_type){
		// add_recharge mode shows the order list instead of the amount picker and asks the
		// platform for supplementary orders (APPLogin with "2"). The command batch comes back in
		// case 10.
		if(view_type.equals("add_recharge")){
			connectTypeDialogShow(getResources().getString(
					CPResourceUtil.getStringId(this, "lntsdk_now_query")));

			// Error routing in case 13 uses this value to send the user back to the connection
			// screen when the query fails.
			message_type = "query_order";
			view_bc.setVisibility(View.VISIBLE);
			view_cz.setVisibility(View.GONE);

			// 补充订单
			LNTReData.post_input[0] = LntCzPacketAnalyze.APPLogin(new String[] {
					LNTReData.platform, "{\"userid\":\"" + username + "\"}",
					"2" });
			mLNTReHttpClient.post_connect(this, mHandler, "order_recharge");
		}else{
			view_bc.setVisibility(View.GONE);
			view_cz.setVisibility(View.VISIBLE);
		}
		
		// Hint texts are set only for types 201, 200 and 202. Other types keep whatever the layout
		// defines.
		if(connection_type == 201){
			lntsdk_hint_one.setText(getResources().getIdentifier("lntsdk_nfc_recharge_hint_one","string", getPackageName()));
			lntsdk_hint_two.setText(getResources().getIdentifier("lntsdk_nfc_recharge_hint_two","string", getPackageName()));
		}else if(connection_type == 200|| connection_type == 202){
			lntsdk_hint_one.setText(getResources().getIdentifier("lntsdk_bluetooth_recharge_hint_one","string", getPackageName()));
			lntsdk_hint_two.setText(getResources().getIdentifier("lntsdk_bluetooth_recharge_hint_two","string", getPackageName()));
		}
	}

	/**
	 * 检查支付控件后按所选金额发起充值请求（金额单位为分）
	 */
	private void sendRequest() {
		// The version check decides everything else here. If it returns false, no request is sent
		// and no message is shown by this method.
		this.checkPayControl = new PayControl(this)
				.checkUpdateInfo("com.lingnanpass.pay");
		if (checkPayControl) {
			// The spinner shows an amount in whole units and it is stored in hundredths. For
			// example "50" becomes 5000. The int cast drops any remaining fraction.
			LNTReData.cz_cost = (int) (Double.parseDouble(mSpinner
					.getSelectedItem().toString()) * 100);
			// A zero amount ends the method silently, leaving the screen unchanged.
			if (LNTReData.cz_cost != 0) {
				connectTypeDialogShow(getResources().getString(
						CPResourceUtil.getStringId(this, "lntsdk_now_recharge")));
				message_type = "recharge_request";
				System.out.println(message_type);
				// APPLogin with "4" plus the package name, app hash and signature. The command
				// batch for building the order comes back as case 3.
				LNTReData.post_input[0] = LntCzPacketAnalyze.APPLogin(new String[] {
						LNTReData.platform, "{\"userid\":\"" + username + "\"}",
						"4", LNTReData.packagename, LNTReData.appmd5,
						LNTReData.sign });
				mImageView.setImageResource(getResources().getIdentifier("lntsdk_wallet_num3","drawable", getPackageName()));
				mLNTReHttpClient.post_connect(this, mHandler, "recharge_request");
			}
		}
	}
	/**
	 * 查询支付控件版本：尚无版本信息时向平台查询，否则直接执行充值业务
	 */
	private void queryPayControlVersion(){
		//首次充值，需要对控件版本进行校验
		if(TextUtils.isEmpty(LNTReData.paycontrol_version)){
			// Passes an empty module, so the wait dialog shows only the type-specific suffix.
			connectTypeDialogShow("");
			// Reply goes to case 17, which calls sendRequest, or to case 18, which shows the
			// failure.
			LNTReData.post_input[0] = LntCzPacketAnalyze.PayControl_Query(new String[] {"2" });
			mLNTReHttpClient.post_connect(this, mHandler, "paycontrol_query");
		}else{
			//非首次充值，执行充值业务逻辑
			sendRequest();
		}
	}
	// 支付返回码为0是表示支付成功
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The payment activity's result code picks the log line only. Both 0 and 1 ask the
		// platform for the order's real status, which then comes back as case 5 (paid) or 6
		// (unpaid).
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 100) {
			LNTReData.LntLog("LNT", "支付返回resultCode ："+ resultCode);
			// 0 is also the value of Activity.RESULT_CANCELED, so a payment screen closed without
			// a set result also leads to the status query. Other codes, such as RESULT_OK (-1),
			// cause no query.
			if (resultCode == 0) {//钱包支付成功
				Log.d("PAY", "RechargeActivity 成功");

				LNTReData.post_input[0] = LntCzPacketAnalyze.OrderInforQuery(new String[] {
						LNTReData.platform,
						"{\"userid\":\"" + username + "\"}",
						"[\"" + LNTReData.createAutoLoadOrder_order + "\"]" });
				mLNTReHttpClient.post_connect(this, mHandler, "order_query");
			} else if (resultCode == 1) {//钱包支付失败
				Log.d("PAY", "RechargeActivity 失败");

				LNTReData.post_input[0] = LntCzPacketAnalyze.OrderInforQuery(new String[] {
						LNTReData.platform,
						"{\"userid\":\"" + username + "\"}",
						"[\"" + LNTReData.createAutoLoadOrder_order + "\"]" });
				mLNTReHttpClient.post_connect(this, mHandler, "order_query");
			}
		}

	}

	/**
	 * 通过 PowerUtil 发送第一条命令
	 */
	private void sendTransmission(String[] toreader_json) {
		// Used for type 200 only. It sends just the first command; case 102 sends the rest one per
		// acknowledgement and posts the next request after the last one.
		tc_byte = LntCzPacketAnalyze.tore2byte(toreader_json);
		// The log array is sized to the batch so that replies can be stored by command index and
		// collected later through LNTReData.get_reqinfo.
		LNTReData.tc_log = new String[tc_byte.length];
		message_content = 0;
		LNTReData.tc_byte_tab = 0;
		LNTReData.LntLog("LNT", "send: " + message_content + "     " + tc_byte.length + "  " + LNTReData.formatBytes(tc_byte[message_content]));
		PowerUtil.Transmission(tc_byte[0], mHandler,
				mActivity, RechargeActivity.this,
				"", 0);
	}

	/**
	 * 充值初始化 业务请求 CPULoadInit 充值请求
	 */
	private void rechargeInit() {
		// Starts the load phase. It shows the dialog and progress bar at 0 and asks for the init
		// command batch (APPLogin with "3"), which arrives as case 7.
		String recharge_hint = getResources().getString(
				CPResourceUtil.getStringId(this, "lntsdk_now_recharge"));
		connectTypeDialogShow(recharge_hint);
		showDialogBar(recharge_hint);
		mDialogWaitNfc.setprogressBar(0);

		LNTReData.post_input[0] = LntCzPacketAnalyze.APPLogin(new String[] {
				LNTReData.platform, "{\"userid\":\"" + username + "\"}", "3" });
		mLNTReHttpClient.post_connect(this, mHandler,
				"recharge_init_business");
		LNTReData.LntLog("LNT", "发送业务请求");
	}

	/**
	 * 整合nfc充值订单处理的命令，充值初始化
	 */
	private void sendNfcOrder() {
		// Does nothing when no tag has been seen yet, because LNTReData.nfc is set only in
		// onNewIntent.
		if (LNTReData.nfc != null) {
			LNTReData.LntLog("NFC", "LNTReData.tc_log.lenght = "
							+ LNTReData.tc_log.length);
			LNTReData.nfc.NfcReset();// nfc上电
			// Sends the whole batch synchronously on this thread. The order is created only when
			// every reply matches the expected status.
			if (nfcSend(tc_byte.length)) {
				LNTReData.nfc.nfcClose();// nfc下电
				String reqinfo = LNTReData.get_reqinfo();

				// Builds the order request from the amount and the collected replies. Success
				// comes back as case 2, which opens payment.
				LNTReData.post_input[0] = LntCzPacketAnalyze.CreateAutoLoadOrder(new String[] {
								LNTReData.platform, "{\"userid\":\""+ username + "\"}",
								LNTReData.app_login_pki, LNTReData.cz_cost+ "", "00", "1", LNTReData.app_login_serial, "0", reqinfo });

				mLNTReHttpClient.post_connect(this, mHandler, "orders_requesrt");
			} else {
				// On a mismatch the card is closed and the wait dialog removed, so the user must
				// start again from the button.
				LNTReData.nfc.nfcClose();
				connectTypeDialogDismiss();
					showToast("lntsdk_rechargeing_nfc");
			}
		}
	}

	@SuppressLint("NewApi")
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Only tag-discovered intents are handled. A new LntNfc replaces any earlier one in
		// LNTReData, so every later reset or transceive uses the latest tag.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			LNTReData.nfc = new LntNfc(mActivity, mHandler, intent);
			// Reads the card number and reports it to handler as what 0 (read) or 1 (failed).
			NfcLogicalNo nfcLogicalNo=new NfcLogicalNo(mActivity, handler);
			try {
				nfcLogicalNo.onNewIntent(intent);
			} catch (Exception e) {
				if (mDialogView.isShowing()) {
					mDialogView.dismiss();
				}
				showToast("lntsdk_recharge_read_cardid_fail");
			}
		}
	}

	/**
	 * Created during field initialisation on the main thread, so it runs on the main looper. The
	 * whole switch sits in a try block, and any exception dismisses the wait dialog and shows the
	 * data error toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (mActivity != null) {
					switch (msg.what) {
					case 2: {// 下单成功，跳转钱包支付
						// The device link is powered off before leaving for payment. Type 201
						// needs nothing here, because sendNfcOrder already closed the card.
						if (connection_type == 200) {
							PowerUtil.PowerOff(RechargeActivity.this, mHandler, mActivity);
						} else if (connection_type == 204) {
							Log.i("LINK", "下电状态 = " + (Boolean) LNTReData.connectFactoryImpl.powerOff());
						} else if (connection_type > 204) {
							Log.i("LINK", "下电状态 = " + (Boolean) LNTReData.connectFactoryImpl.powerOff());
						}
						Intent intent = new Intent("lnt_pay");
						intent.putExtra("orderid", LNTReData.createAutoLoadOrder_order);
						// The order id is handed over, and the payment result returns to
						// onActivityResult under REQUEST_CODE.
						startActivityForResult(intent, REQUEST_CODE);
						connectTypeDialogDismiss();
						break;
					}
					case 3: {// 充值请求命令
						// Carries the command batch for building the order. Each type sends it its
						// own way, and completion leads to CreateAutoLoadOrder (through case 102
						// or handler case 304).
						message_type = "recharge_request";
						String[] toreader = (String[]) msg.obj;
						tc_byte = LntCzPacketAnalyze.tore2byte(toreader);
						LNTReData.tc_log = new String[tc_byte.length];
						LNTReData.LntLog("NFC", "connection_type = " + connection_type);
						if (connection_type == 201) {
							sendNfcOrder();
						} else if (connection_type == 200) {
							// An empty batch for type 200 ends the flow with the failure callback.
							// The screen finishes only when a callback is registered.
							if (LNTReData.tc_log.length == 0) {
								PowerUtil.PowerOff(RechargeActivity.this, mHandler, mActivity);
								showToast("lntsdk_recharge_data_error");
								connectTypeDialogDismiss();
								if (ConnectionActivity.rechargeCallback != null) {
									ConnectionActivity.rechargeCallback.onFail("平台数据出错");
									finish();
								}
							} else {
								// Sending for type 200 starts only once PowerUtil reports power-on
								// as case 101.
								PowerUtil.PowerOn(RechargeActivity.this, mHandler, mActivity);
							}
						} else if (connection_type == 202) {
							WatchUtil.sendTransmit(handler, tc_byte.length, tc_byte);
						} else if (connection_type == 203) {
							// If opening the OMA channel or sending throws, the user is told the
							// phone cannot do this and the dialog is removed.
							try {
								OMAUtil.openCommunication();
								OMAUtil.sendTransmit(handler, tc_byte);
							} catch (Exception e) {
								showToastString("此手机暂不支持该功能");
								connectTypeDialogDismiss();
							}
						} else if (connection_type == 204) {
							// Type 204 power-cycles the link on a worker thread with a 50 ms pause
							// between off and on. Failure is posted to powerOn because dialogs and
							// toasts must run on the main thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									LNTReData.connectFactoryImpl.powerOff();
									try {
										Thread.sleep(50L);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if ((Boolean) LNTReData.connectFactoryImpl.powerOn()) {
										mConnectImplUtil.sendTransmit(handler, tc_byte.length, tc_byte);
									} else {
										Message message = new Message();
										message.what = 1;
										powerOn.sendMessage(message);
									}
								}
							}).start();
						} else if (connection_type > 204) {
							// Higher types only power on, without the preceding power-off.
							new Thread(new Runnable() {
								@Override
								public void run() {
									if ((Boolean) LNTReData.connectFactoryImpl.powerOn()) {
										mConnectImplUtil.sendTransmit(handler, tc_byte.length, tc_byte);
									} else {
										Message message = new Message();
										message.what = 1;
										powerOn.sendMessage(message);
									}
								}
							}).start();
						}
						break;
					}
					case 4:// 充值提交成功
						// The platform accepted the submit. rechargeSuccess keeps whatever the
						// load step computed, and submitSuccess is set before the confirm screen
						// reads both.
						mDialogWaitNfc.setprogressBar(100);
						connectTypeDialogDismiss();
						if (connection_type == 200) {
							PowerUtil.PowerOff(RechargeActivity.this, mHandler, mActivity);
						}
						submitSuccess = true;
						startConfirmActivity();
						break;
					case 5: {// 订单已支付
						OrderQuery mOrderQuery = (OrderQuery) msg.obj;
						// For NFC the card must be present before loading. If it is absent,
						// recharge_jd is set to "pay_success" so the next card read in handler
						// case 0 queries the order again instead of paying again.
						if (connection_type == 201) {
							if (LNTReData.nfc.NfcReset()) {
								LNTReData.nfc.nfcClose();
								Log.d("PAY", "RechargeActivity 成功");
								orderPaySuccess(mOrderQuery);
							} else {
								recharge_jd = "pay_success";
								mDialogView.show();
								connectTypeDialogDismiss();
							}
						} else if (connection_type == 200) {
							Log.d("PAY", "RechargeActivity 成功");
							orderPaySuccess(mOrderQuery);
						} else if (connection_type == 202) {
							Log.d("PAY", "RechargeActivity 成功");
							orderPaySuccess(mOrderQuery);
						} else if (connection_type == 203) {
							orderPaySuccess(mOrderQuery);
						} else if (connection_type == 204) {
							orderPaySuccess(mOrderQuery);
						} else if (connection_type > 204) {
							orderPaySuccess(mOrderQuery);
						}
						break;
					}
					case 6:// 订单未支付
						// The order is still unpaid; a dialog says so and the step image goes back
						// to the payment stage.
						order_erro_Show(RechargeActivity.this);
						mImageView.setImageResource(getResources().getIdentifier("lntsdk_wallet_num3","drawable", getPackageName()));
						LNTReData.LntLog("LNT", "订单未支付");
						break;
					case 7: {// 充值初始化业务命令
						// Carries the init command batch. The indices are reset so the PowerUtil
						// loop starts from the first command.
						mDialogWaitNfc.setprogressBar(25);
						message_type = "recharge_init_business";
						String[] toreader = (String[]) msg.obj;
						tc_byte = LntCzPacketAnalyze.tore2byte(toreader);
						LNTReData.tc_log = new String[tc_byte.length];
						message_content = 0;
						LNTReData.tc_byte_tab = 0;
						// For NFC the card is reset here and not closed when sending succeeds, so
						// the same session carries the init, load and submit rounds until case 9
						// closes it.
						if (connection_type == 201) {
							LNTReData.nfc.NfcReset();
							if (nfcSend(tc_byte.length)) {
								String reqinfo = LNTReData.get_reqinfo();
								LNTReData.post_input[0] = LntCzPacketAnalyze
										.CPULoadInit(new String[] { LNTReData.platform, "{\"userid\":\"" + LNTReData.userid + "\"}",
														LNTReData.app_login_pki,
														LNTReData.createAutoLoadOrder_order,
														LNTReData.cz_cost + "", "01",
														"20", LNTReData.app_login_serial, "0", reqinfo });
								// Sends order id, amount and the card replies. The returned init
								// commands arrive as case 8.
								mLNTReHttpClient.post_connect(RechargeActivity.this, mHandler, "recharge_init");
							} else if (view_type.equals("add_recharge")) {
								connectTypeDialogDismiss();
								showToast("lntsdk_rechargeing_nfc");
							} else {
								connectTypeDialogDismiss();
								showOrderAddRecharge();
							}
						} else if (connection_type == 200) {
							PowerUtil.PowerOn(RechargeActivity.this, mHandler, mActivity);
						} else if (connection_type == 202) {
							WatchUtil.sendTransmit(handler, tc_byte.length, tc_byte);
						} else if (connection_type == 203) {
							// Unlike case 8 and case 9, this step opens the OMA channel because it
							// is the first card step after payment.
							OMAUtil.openCommunication();
							OMAUtil.sendTransmit(handler, tc_byte);
						} else if (connection_type == 204) {
							// The same power cycle as in case 3 for type 204. Later steps reuse
							// the powered link without cycling it.
							new Thread(new Runnable() {
								@Override
								public void run() {
									LNTReData.connectFactoryImpl.powerOff();
									try {
										Thread.sleep(50L);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if ((Boolean) LNTReData.connectFactoryImpl.powerOn()) {
										mConnectImplUtil.sendTransmit(handler, tc_byte.length, tc_byte);
									} else {
										Message message = new Message();
										message.what = 1;
										powerOn.sendMessage(message);
									}
								}
							}).start();
						} else if (connection_type > 204) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									if ((Boolean) LNTReData.connectFactoryImpl.powerOn()) {
										mConnectImplUtil.sendTransmit(handler, tc_byte.length, tc_byte);
									} else {
										Message message = new Message();
										message.what = 1;
										powerOn.sendMessage(message);
									}
								}
							}).start();
						}
						break;
					}
					case 8: {// 充值初始化返回命令
						// Carries the init reply. jx_toreader turns its toreader field into the
						// command list, which is stored back on the object and converted to bytes.
						mDialogWaitNfc.setprogressBar(50);
						message_type = "recharge_init";
						LNTReData.LntLog("NFC", "message_type = " + message_type);
						RechargeInit mRechargeInit = new RechargeInit();
						mRechargeInit = (RechargeInit) msg.obj;
						mRechargeInit.setCpu_loadInit_reqinfo_json(LntCzPacketAnalyze.jx_toreader(mRechargeInit.getCpu_loadInit_toreader()));
						tc_byte = LntCzPacketAnalyze.tore2byte(mRechargeInit.getCpu_loadInit_reqinfo_json());
						LNTReData.tc_log = new String[tc_byte.length];
						if (connection_type == 201) {
							// No NfcReset here, because the NFC session opened in case 7 is still
							// in use.
							if (nfcSend(tc_byte.length)) {
								String reqinfo = LNTReData.get_reqinfo();
								LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoad(new String[] {
												LNTReData.platform,
												"{\"userid\":\""+ username + "\"}",
												LNTReData.app_login_pki,
												LNTReData.app_login_serial, "0",reqinfo });
								// The load command batch comes back as case 9.
								mLNTReHttpClient.post_connect(RechargeActivity.this, mHandler, "recharge_business");
							} else if (view_type.equals("add_recharge")) {
								connectTypeDialogDismiss();
								showToast("lntsdk_rechargeing_nfc");
							} else {
								connectTypeDialogDismiss();
								showOrderAddRecharge();
							}
						} else if (connection_type == 200) {
							// Type 200 is already powered from case 7, so sending starts at once
							// without waiting for case 101.
							sendTransmission(mRechargeInit.getCpu_loadInit_reqinfo_json());
						} else if (connection_type == 202) {
							WatchUtil.sendTransmit(handler, tc_byte.length, tc_byte);
						} else if (connection_type == 203) {
							OMAUtil.sendTransmit(handler, tc_byte);
						} else if (connection_type == 204) {
							mConnectImplUtil.sendTransmit(handler, tc_byte.length, tc_byte);
						} else if (connection_type > 204) {
							mConnectImplUtil.sendTransmit(handler, tc_byte.length, tc_byte);
						}
						break;
					}
					case 9: {// 充值业务返回命令
						// Carries the load commands. After they are sent, the submit request is
						// posted whatever the outcome, so the platform is told either way.
						mDialogWaitNfc.setprogressBar(75);
						message_type = "recharge_business";
						LNTReData.LntLog("NFC", "message_type = " + message_type);
						Recharge mRecharge = new Recharge();
						mRecharge = (Recharge) msg.obj;
						mRecharge.setCpu_load_reqinfo_json(LntCzPacketAnalyze.jx_toreader(mRecharge.getCpu_load_toreader()));
						tc_byte = LntCzPacketAnalyze.tore2byte(mRecharge.getCpu_load_reqinfo_json());
						LNTReData.tc_log = new String[tc_byte.length];
						LNTReData.LntLog("LNT", "充值请求成功" + mRecharge.getCpu_load_reqinfo_json());
						if (connection_type == 201) {
							// The return value is ignored; compareValue reads the stored replies
							// instead and decides rechargeSuccess.
							nfcSend(tc_byte.length);
							if(compareValue()){
								rechargeSuccess = true;
								// On success the supplementary-order count kept for this
								// connection is lowered by one.
								cancelCacheOrders();
							}else {
								rechargeSuccess = false;
							}
							// Ends the NFC session opened in case 7 before the submit request goes
							// out.
							LNTReData.nfc.nfcClose();
							String reqinfo = LNTReData.get_reqinfo();
							LNTReData.post_input[0] = LntCzPacketAnalyze
									.CPULoadSubmit(new String[] { LNTReData.platform, "{\"userid\":\""+ username + "\"}",
													LNTReData.app_login_pki,
													LNTReData.app_login_serial,"0", reqinfo });
							// The submit result comes back as case 4 (accepted) or case 13
							// (error).
							mLNTReHttpClient.post_connect(RechargeActivity.this, mHandler, "recharge_submit");
						} else if (connection_type == 200) {
							sendTransmission(mRecharge.getCpu_load_reqinfo_json());
						} else if (connection_type == 202) {
							WatchUtil.sendTransmit(handler, tc_byte.length, tc_byte);
						} else if (connection_type == 203) {
							OMAUtil.sendTransmit(handler, tc_byte);
						} else if (connection_type == 204) {
							// Types 204 and above send the load commands with RECHARGE_KEY; the
							// completion may report key-write success in msg.obj.
							mConnectImplUtil.sendTransmitByKey(handler, tc_byte.length, tc_byte, RECHARGE_KEY);
						} else if (connection_type > 204) {
							mConnectImplUtil.sendTransmitByKey(handler, tc_byte.length, tc_byte, RECHARGE_KEY);
						}
						break;
					}
					case 10:// 补充订单查询命令
						// Carries the supplementary-order query commands. The batch is kept in a
						// field for the type 200 power-on path.
						message_type = "order_recharge";
						order_recharge_toreader_json = (String[]) msg.obj;
						tc_byte = LntCzPacketAnalyze.tore2byte(order_recharge_toreader_json);
						LNTReData.tc_log = new String[tc_byte.length];
						if (connection_type == 201) {
							message_content = 0;
							LNTReData.tc_byte_tab = 0;
							LNTReData.nfc.NfcReset();
							if (nfcSend(tc_byte.length)) {
								LNTReData.nfc.nfcClose();
								String reqinfo = LNTReData.get_reqinfo();
								LNTReData.post_input[0] = LntCzPacketAnalyze.AcctQueryLNT(new String[] {	LNTReData.platform,
												"{\"userid\":\"" + username	+ "\"}",
												LNTReData.app_login_pki,
												LNTReData.app_login_serial + "", "0",
												reqinfo,"username,cardnum,orderstep", "", "", "02",
												"", "" });
								mLNTReHttpClient.post_connect(RechargeActivity.this, mHandler, "order_recharge_query");
							} else {
								LNTReData.nfc.nfcClose();
								connectTypeDialogDismiss();
								showToast("lntsdk_recharge_addrecharge_error");
								connect_activity(connection_type);
							}
						} else if (connection_type == 200) {
							PowerUtil.PowerOn(RechargeActivity.this, mHandler, mActivity);
						} else if (connection_type == 202) {
							WatchUtil.sendTransmit(handler, tc_byte.length, tc_byte);
						} else if (connection_type == 203) {
							OMAUtil.openCommunication();
							OMAUtil.sendTransmit(handler, tc_byte);
						} else if (connection_type == 204) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									LNTReData.connectFactoryImpl.powerOff();
									try {
										Thread.sleep(50L);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if ((Boolean) LNTReData.connectFactoryImpl.powerOn()) {
										mConnectImplUtil.sendTransmit(handler, tc_byte.length, tc_byte);
									} else {
										Message message = new Message();
										// what 2 makes powerOn return to the connection screen in
										// add_recharge mode, unlike the what 1 used by the top-up
										// steps.
										message.what = 2;
										powerOn.sendMessage(message);
									}
								}
							}).start();
						} else if (connection_type > 204) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									if ((Boolean) LNTReData.connectFactoryImpl.powerOn()) {
										mConnectImplUtil.sendTransmit(handler, tc_byte.length, tc_byte);
									} else {
										Message message = new Message();
										message.what = 2;
										powerOn.sendMessage(message);
									}
								}
							}).start();
						}
						break;
					case 11: {// 补充订单列表
						// An empty or null list means there are no supplementary orders, so a
						// toast is shown and the user goes back to the connection screen.
						list_inv = LNTReData.getListItems();
						if (list_inv != null && list_inv.size() > 0) {
							listViewAdapter = new ListViewsAdapter(RechargeActivity.this, list_inv, mHandler);
							bc_list.setAdapter(listViewAdapter);
							connectTypeDialogDismiss();
						} else {
							showToast("lntsdk_order_noquery");
							connectTypeDialogDismiss();
							Intent intent = new Intent(RechargeActivity.this, ConnectionActivity.class);
							intent.putExtra("connection_type", connection_type);
							startActivity(intent);
							finish();
						}
						break;
					}
					case 12:// 选择补充订单
						// The chosen order may be loaded only onto the card it was bought for.
						// parserCardNum compares the last ten characters of the card's number with
						// LNTReData.order_ljid.
						if (connection_type == 201) {
							if (LNTReData.nfc.NfcReset()) {
								LNTReData.nfc.nfcClose();
								if (parserCardNum(LNTReData.nfc_ljid)) {
									rechargeInit();
								} else {
									mDialogShConnect.setDialogText("lntsdk_recharge_cardid_no");
									mDialogShConnect.setDialogListener(new DialogListener() {
										@Override
										public void negative() {
										}
										@Override
										public void positive(Object... obj) {
										}
									});
									// Mismatch only shows a dialog whose listener does nothing, so
									// the flow stops there.
									mDialogShConnect.showReturnDialog();
								}
							} else {
								mDialogView.show();
							}
						} else if (connection_type == 200) {
							if (parserCardNum(LNTReData.sh_ljid)) {
								rechargeInit();
							} else {
								mDialogShConnect.setDialogText("连接的该手环与补充订单卡号不一致请解绑后重新连接");
								mDialogShConnect.setDialogListener(new DialogListener() {
									@Override
									public void negative() {
									}
									@Override
									public void positive(Object... obj) {
									}
								});
								mDialogShConnect.showReturnDialog();
							}
						} else if (connection_type == 202) {
							if (parserCardNum(LNTReData.wq_ljid)) {
								rechargeInit();
							} else {
								mDialogShConnect.setDialogText("连接的该手环与补充订单卡号不一致请解绑后重新连接");
								mDialogShConnect.setDialogListener(new DialogListener() {
									@Override
									public void negative() {
									}
									@Override
									public void positive(Object... obj) {
									}
								});
								mDialogShConnect.showReturnDialog();
							}
						} else if (connection_type == 203) {
							// Types 203 and above start loading without a card-number check.
							rechargeInit();
						} else if (connection_type == 204) {
							rechargeInit();
						} else if (connection_type > 204) {
							rechargeInit();
						}
						break;
					case 13: {// 平台返回错误
						// Platform errors are routed by connection type, message_type and view
						// mode. Type 200 is handled in the first block and every other type in the
						// blocks below it.
						String errorMsg = (String) msg.obj;
						if (connection_type == 200) {
							// A failure while building the order powers the band off and reports
							// the error through the shared callback when one is registered.
							if (message_type.equals("recharge_request")) {
								connectTypeDialogDismiss();
								showToastString(errorMsg);
								PowerUtil.PowerOff(RechargeActivity.this, mHandler, mActivity);
								if (ConnectionActivity.rechargeCallback != null) {
									ConnectionActivity.rechargeCallback.onFail(errorMsg);
								}
								break;
							}
							if (message_type.equals("query_order")) {
								showToastString(errorMsg);
								connect_activity(connection_type);
								break;
							}
							// In add_recharge mode this block does not break, so the general
							// checks below also run for the same error.
							if (view_type.equals("add_recharge")) {
								if (message_type.equals("recharge_business")) {
									if (rechargeSuccess) {
										startConfirmActivity();
										return;
									}
									showDialogComplaintSubmit();
								}
								connectTypeDialogDismiss();
								showToastString(errorMsg);
							}
							// Errors during order_query, recharge_init_business or recharge_init
							// reach the supplementary-order offer below, because the order was
							// already paid. Any other step leaves here, acting only for
							// recharge_business.
							if (!message_type.equals("order_query")
									&& !message_type.equals("recharge_init_business")
									&& !message_type.equals("recharge_init")) {
								if (message_type.equals("recharge_business")) {
									if (rechargeSuccess) {
										startConfirmActivity();
										break;
									}
									rechargeSuccess = false;
									showDialogComplaintSubmit();
									connectTypeDialogDismiss();
									showToastString(errorMsg);
								}
								break;
							}
							connectTypeDialogDismiss();
							showOrderAddRecharge();
							break;
						}
						// Leaves the error unhandled for types below 201 (type 200 is handled
						// above). For example, type 0 stops here without a toast.
						if (connection_type != 201 && connection_type != 202
								&& connection_type != 203 && connection_type != 204
								&& connection_type <= 204) {
							break;
						}
						if (message_type.equals("query_order")) {
							showToastString(errorMsg);
							connect_activity(connection_type);
							break;
						}
						if (message_type.equals("recharge_request")) {
							showToastString(errorMsg);
							connectTypeDialogDismiss();
							break;
						}
						if (view_type.equals("add_recharge")) {
							connectTypeDialogDismiss();
							showToastString(errorMsg);
							if (message_type.equals("recharge_business")) {
								if (rechargeSuccess) {
									startConfirmActivity();
									break;
								}
								showDialogComplaintSubmit();
							}
							break;
						}
						// The same routing as for type 200, except that this branch also shows the
						// error text after offering the supplementary order.
						if (!message_type.equals("order_query")
								&& !message_type.equals("recharge_init_business")
								&& !message_type.equals("recharge_init")) {
							if (message_type.equals("recharge_business")) {
								if (rechargeSuccess) {
									startConfirmActivity();
									break;
								}
								rechargeSuccess = false;
								showDialogComplaintSubmit();
								connectTypeDialogDismiss();
								showToastString(errorMsg);
							}
							break;
						}
						connectTypeDialogDismiss();
						showOrderAddRecharge();
						showToastString(errorMsg);
						break;
					}
					case 16:
						connectTypeDialogDismiss();
						break;
					// The version check succeeded, so the amount request goes out now.
					case 17:// 控件版本查询成功
						connectTypeDialogDismiss();
						sendRequest();
						break;
					case 18: {// 控件版本查询失败
						connectTypeDialogDismiss();
						String failMsg = (String) msg.obj;
						// Platform text is shown when present, otherwise a fixed resource message.
						if (!TextUtils.isEmpty(failMsg)) {
							showToastString(failMsg);
						} else {
							showToast("lntsdk_paycontrol_version_fail");
						}
						break;
					}
					case 101:// 上电成功
						LNTReData.LntLog("LNT", "上电成功");
						// In the order_recharge step, only type 200 starts sending the saved
						// batch. Other types ignore the power-on event.
						if (message_type.equals("order_recharge")) {
							if (connection_type == 200) {
								sendTransmission(order_recharge_toreader_json);
							}
							break;
						}
						message_content = 0;
						LNTReData.tc_byte_tab = 0;
						LNTReData.LntLog("LNT", "send: " + message_content + "     " + tc_byte.length + "  " + LNTReData.formatBytes(tc_byte[message_content]));
						// Starts the loop with the first command; case 102 sends the rest. tc_byte
						// must hold at least one command, or the access throws into the catch
						// below.
						PowerUtil.Transmission(tc_byte[0], mHandler, mActivity, RechargeActivity.this, "", 0);
						break;
					case 102:// 命令发送成功
						// Worked example for a batch of 3: ack 1 sends index 1 and content becomes
						// 2; ack 2 sends index 2 and content becomes 3; ack 3 equals the length,
						// so the next request is posted and content goes back to 1. For a batch of
						// 1, the first ack posts at once.
						if (content <= tc_byte.length) {
							if (content < tc_byte.length) {
								message_content = content;
								LNTReData.tc_byte_tab = content;
								LNTReData.LntLog("LNT", "send: "
												+ message_content + "     "
												+ tc_byte.length
												+ "  "
												+ LNTReData
														.formatBytes(tc_byte[message_content]));
								PowerUtil.Transmission(tc_byte[message_content],
										mHandler, mActivity,
										RechargeActivity.this, "", 0);
							}
							if (content == tc_byte.length) {
								if (message_type.equals("recharge_init_business")) {
									String reqinfo = LNTReData.get_reqinfo();
									LNTReData.LntLog("LNT", "充值初始化请求    订单号："
											+ LNTReData.createAutoLoadOrder_order
											+ "   充值金额：" + LNTReData.cz_cost);
									LNTReData.post_input[0] = LntCzPacketAnalyze
											.CPULoadInit(new String[] { LNTReData.platform, "{\"userid\":\"" + LNTReData.userid + "\"}",
															LNTReData.app_login_pki,
															LNTReData.createAutoLoadOrder_order,
															LNTReData.cz_cost + "", "01",
															"20", LNTReData.app_login_serial, "0", reqinfo });
									mLNTReHttpClient.post_connect(RechargeActivity.this, mHandler, "recharge_init");
								} else if (message_type.equals("recharge_request")) {
									String reqinfo = LNTReData.get_reqinfo();
									LNTReData.post_input[0] = LntCzPacketAnalyze
											.CreateAutoLoadOrder(new String[] { LNTReData.platform,
															"{\"userid\":\""
																	+ username
																	+ "\"}",
															LNTReData.app_login_pki,
															LNTReData.cz_cost + "", "00",
															"1", LNTReData.app_login_serial, "0", reqinfo });
									mLNTReHttpClient.post_connect(RechargeActivity.this, mHandler,"orders_requesrt");
								} else if (message_type.equals("recharge_init")) {
									String reqinfo = LNTReData.get_reqinfo();
									LNTReData.LntLog("LNT", "充值请求  ");
									LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoad(new String[] {
													LNTReData.platform,
													"{\"userid\":\""+ username + "\"}",
													LNTReData.app_login_pki,
													LNTReData.app_login_serial, "0",reqinfo });
									mLNTReHttpClient.post_connect(
											RechargeActivity.this, mHandler,
											"recharge_business");
								} else if (message_type.equals("recharge_business")) { // 发送提交
									// The submit decision uses the stored replies, exactly as in
									// the NFC path of case 9.
									if(compareValue()){
										rechargeSuccess = true;
										cancelCacheOrders();
									}else {
										rechargeSuccess = false;
									}
									LNTReData.LntLog("LNT", "充值提交"+ content);
									String reqinfo = LNTReData.get_reqinfo();
									LNTReData.LntLog("LNT", "充值提交请求  待发送 reqinfo："+ reqinfo);
									LNTReData.post_input[0] = LntCzPacketAnalyze
											.CPULoadSubmit(new String[] { LNTReData.platform, "{\"userid\":\""+ username + "\"}",
															LNTReData.app_login_pki,
															LNTReData.app_login_serial,"0", reqinfo });
									mLNTReHttpClient.post_connect(RechargeActivity.this,mHandler, "recharge_submit");
								} else if (message_type.equals("order_recharge")) {
									String reqinfo = LNTReData.get_reqinfo();
									LNTReData.post_input[0] = LntCzPacketAnalyze.AcctQueryLNT(new String[] {	LNTReData.platform,
													"{\"userid\":\"" + username	+ "\"}",
													LNTReData.app_login_pki,
													LNTReData.app_login_serial + "", "0",
													reqinfo,"username,cardnum,orderstep", "", "", "02",
													"", "" });
									mLNTReHttpClient.post_connect(RechargeActivity.this, mHandler,
											"order_recharge_query");
								}
								// Resetting here lets the next batch start counting again from the
								// first acknowledgement.
								content = 1;
							} else {
								content++;
							}
						}
						break;
					case 103:// 命令发送失败
						// content minus one is the index of the command that was waiting for this
						// acknowledgement.
						LNTReData.LntLog("LNT", "send fail: " + LNTReData.formatBytes(tc_byte[content-1]));
						// In add_recharge mode only the dialog closes. Otherwise init-stage
						// failures offer the supplementary order and load-stage failures offer the
						// complaint form.
						if(view_type.equals("add_recharge")){
							connectTypeDialogDismiss();
						}else{
							if (message_type.equals("recharge_init_business") || message_type.equals("order_query") || message_type.equals("recharge_init")) {
								showOrderAddRecharge();
								connectTypeDialogDismiss();
							} else if (message_type.equals("recharge_business")) {
								// 报警
								showDialogComplaintSubmit();
								connectTypeDialogDismiss();
							}
						}
						break;
					case 104:
						// 下电成功 不提示信息
						LNTReData.LntLog("LNT", "下电成功");
						break;
					case 105:
						// 下电失败
						LNTReData.LntLog("LNT", "下电失败");
						break;
					case 106:
						connectTypeDialogDismiss();
						LNTReData.LntLog("LNT", "上电失败");
						// In add_recharge mode the screen closes, and the toast below is still
						// requested with this activity as its context.
						if(view_type.equals("add_recharge")){
							finish();
						}
						showToast("lntsdk_open_sh_fail");
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				connectTypeDialogDismiss();
				showToast("lntsdk_recharge_data_error");
			}
		}
	};

	/**
	 * 读卡号与手环、OMA、连爱等方式的命令回调处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Not wrapped in try, unlike mHandler, so an exception thrown here is not turned into
			// the data error toast.
			switch (msg.what) {
			case 0:// 读取到卡号
				// Marks the card as read, which the button's NFC check relies on.
				LNTReData.cardType = "01";
				if (view_type.equals("add_recharge")){
					// The parse result is ignored. On failure LNTReData.nfc_ljid keeps its earlier
					// value, and that value is what gets compared below.
					parserCardNumber(msg.obj.toString());
					// Reads count only while the place-card dialog is open. Otherwise a read only
					// updates cardType.
					if (mDialogView.isShowing()) {
						if (parserCardNum(LNTReData.nfc_ljid)) {
							rechargeInit();
						}else{
							mDialogShConnect.setDialogText("此卡与补充订单卡号不一致请更换卡片");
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
						mDialogView.dismiss();
					}
				}else{
					if (mDialogView.isShowing()) {
						// "pay_success" means a paid order is waiting for a card, so its status is
						// queried again. A fresh read otherwise starts at the version check.
						if(recharge_jd =="pay_success"){//重启充值跳转
							connectTypeDialogShow("正在充值");
							LNTReData.post_input[0] = LntCzPacketAnalyze.OrderInforQuery(new String[] {
											LNTReData.platform,
											"{\"userid\":\"" + username + "\"}",
											"[\"" + LNTReData.createAutoLoadOrder_order + "\"]" });
							mLNTReHttpClient.post_connect(RechargeActivity.this, mHandler,"order_query");
							recharge_jd = "";
						}else{
							queryPayControlVersion();//第一步充值获取控件信息
						}
						mDialogView.dismiss();
					}
				}
				break;
			case 1:// 读卡失败
				// Shows the reader's failure text and sets cardType to "00" so the button refuses
				// to continue until a later read succeeds.
				String msg1 = msg.obj.toString();
				showToastString(msg1);
				mDialogView.isShowing();
				LNTReData.cardType = "00";
				break;
			case 304:// 命令发送完成
				// Collects the card replies stored during the send for whichever request
				// message_type selects.
				String reqinfo = LNTReData.get_reqinfo();// 发送卡信息给平台
				// Before leaving for payment, the watch, OMA or type 204 link is closed or powered
				// off.
				if (message_type.equals("recharge_request")) {
					if (connection_type == 202) {
						LNTReData.business.close();// 关闭连接
					} else if (connection_type == 203) {
						OMAUtil.closeCommunication();
					} else if (connection_type == 204) {
						LNTReData.connectFactoryImpl.powerOff();
					}
					LNTReData.post_input[0] = LntCzPacketAnalyze
							.CreateAutoLoadOrder(new String[] {
									LNTReData.platform,
									"{\"userid\":\"" + username + "\"}",
									LNTReData.app_login_pki, LNTReData.cz_cost + "",
									"00", "1", LNTReData.app_login_serial, "0",
									reqinfo });
					LNTReData.LntLog("LINK", "=====CreateAutoLoad start=====");
					mLNTReHttpClient.post_connect(RechargeActivity.this,
							mHandler, "orders_requesrt");
				} else if (message_type.equals("recharge_init_business")) {
					LNTReData.post_input[0] = LntCzPacketAnalyze
							.CPULoadInit(new String[] { LNTReData.platform,
									"{\"userid\":\"" + LNTReData.userid + "\"}",
									LNTReData.app_login_pki,
									LNTReData.createAutoLoadOrder_order,
									LNTReData.cz_cost + "", "01", "20",
									LNTReData.app_login_serial, "0", reqinfo });
					LNTReData.LntLog("LINK", "=====CPULoadInit start=====");
					mLNTReHttpClient.post_connect(RechargeActivity.this,
							mHandler, "recharge_init");
				} else if (message_type.equals("recharge_init")) {
					LNTReData.post_input[0] = LntCzPacketAnalyze
							.CPULoad(new String[] { LNTReData.platform,
									"{\"userid\":\"" + username + "\"}",
									LNTReData.app_login_pki,
									LNTReData.app_login_serial, "0", reqinfo });
					LNTReData.LntLog("LINK", "=====CPULoad start=====");
					mLNTReHttpClient.post_connect(RechargeActivity.this,
							mHandler, "recharge_business");
				} else if (message_type.equals("recharge_business")) {
					// After the load commands, each type closes its link before the submit, with
					// an extra close call for type 204 and above.
					if (connection_type == 202) {
						LNTReData.business.close();// 关闭连接
					} else if (connection_type == 203) {
						OMAUtil.closeCommunication();
					} else if (connection_type == 204) {
						LNTReData.connectFactoryImpl.powerOff();
						mConnectImplUtil.closeLinkLoveConnect(RechargeActivity.this);
					}else if (connection_type > 204) {
                        LNTReData.connectFactoryImpl.powerOff();
                        mConnectImplUtil.closeConnect(RechargeActivity.this, connection_type);
                    }
					if(compareValue()){
						rechargeSuccess = true;
						cancelCacheOrders();
					}else {
						rechargeSuccess = false;
					}
					// key写入成功时视为充值成功
					if(msg.obj!= null && (Boolean) msg.obj){
						rechargeSuccess = true;
					}
					LNTReData.post_input[0] = LntCzPacketAnalyze.CPULoadSubmit(new String[] {LNTReData.platform,
							"{\"userid\":\""+ username + "\"}",
							LNTReData.app_login_pki, LNTReData.app_login_serial, "0", reqinfo });
					LNTReData.LntLog("LINK", "=====CPULoadSubmit start=====");
					mLNTReHttpClient.post_connect(RechargeActivity.this,
							mHandler, "recharge_submit");
				} else if (message_type.equals("order_recharge")) {
					if (connection_type == 202) {
						LNTReData.business.close();// 关闭连接
					}
					LNTReData.post_input[0] = LntCzPacketAnalyze.AcctQueryLNT(new String[] {	LNTReData.platform,
									"{\"userid\":\"" + username	+ "\"}",
									LNTReData.app_login_pki,
									LNTReData.app_login_serial + "", "0",
									reqinfo,"username,cardnum,orderstep",
									"", "", "02", "", "" });
					mLNTReHttpClient.post_connect(RechargeActivity.this,
							mHandler, "order_recharge_query");
				}
				break;
			case 305:// 命令发送失败
				// Failure while building the order only informs the user. During the init steps
				// the supplementary order is offered instead.
				if (message_type.equals("recharge_request")) {
					// 发起失败询问订单方式/手动投诉
					connectTypeDialogDismiss();
					showToast("lntsdk_recharge_watch_send_fail");
				} else if (message_type.equals("recharge_init_business") || message_type.equals("recharge_init")) {
					connectTypeDialogDismiss();
					showOrderAddRecharge();
				} else if (message_type.equals("recharge_business")) {
					// key状态监测
					if((Boolean) msg.obj){
						LNTReData.LntLog("LINK", "=====触发当key成功时，其他某些指令错误=====");
						rechargeSuccess = true;
						rechargeSuccess();
					}else{
						connectTypeDialogDismiss();
						showDialogComplaintSubmit();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 连接爱手环充值与查询补充订单上电处理
	 */
	private Handler powerOn = new Handler() {
		// Runs on the main thread so worker threads in case 3, 7 and 10 can report power-on
		// failure to the UI.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 上电失败
				showToastString("上电失败");
				connectTypeDialogDismiss();
				break;
			case 2:// 补充订单上电失败
				showToastString("连爱手环上电失败");
				// Only add_recharge mode leaves for the connection screen. Otherwise the user
				// stays here after the toast.
				if (view_type.equals("add_recharge")) {
					Intent intent = new Intent(RechargeActivity.this,
							ConnectionActivity.class);
					intent.putExtra("connection_type", connection_type);
					startActivity(intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 充值成功处理
	 */
	private void rechargeSuccess() {
		// Shares its steps with mHandler case 4, which lets a key-write success reach the confirm
		// screen without a submit reply.
		mDialogWaitNfc.setprogressBar(100);
		connectTypeDialogDismiss();
		if(connection_type==200){
			PowerUtil.PowerOff(RechargeActivity.this, mHandler, mActivity);
		}
		submitSuccess = true;
		startConfirmActivity();
	}

	/**
	 * 钱包中订单未支付，弹出提示框
	 */
	private void order_erro_Show(Context context) {
		String str = getResources().getString(
				CPResourceUtil.getStringId(this, "lntsdk_order_no_pay"));
		// The positive button only closes the wait dialog, so the user can try to pay again.
		mDialogShConnect.setDialogText(str);
		mDialogShConnect.setDialogReturnBtn("返回");
		mDialogShConnect.setDialogListener(new DialogListener() {

			@Override
			public void positive(Object... m) {
				connectTypeDialogDismiss();
			}

			@Override
			public void negative() {
			}
		});
		mDialogShConnect.showReturnDialog();
	}

	private void showOrderAddRecharge() {
		if (mActivity != null) {
			// Setting "pay_success" makes the next card read in handler case 0 query the paid
			// order instead of starting a new payment.
			recharge_jd = "pay_success";
			String str = getResources().getString(CPResourceUtil.getStringId(this,"lntsdk_recharge_fail_order_recharge"));
			String str1 = getResources().getString(CPResourceUtil.getStringId(this,"lntsdk_order_add_recharge"));
			mDialogShConnect.setDialogText(str);
			mDialogShConnect.setDialogReturnBtn(str1);
			mDialogShConnect.setDialogListener(new DialogListener() {

				@Override
				public void positive(Object... m) {
					// The retry button restarts loading only for types 200, 201 and 202. For other
					// types it does nothing.
					if(connection_type==200){
						rechargeInit();
					}else if (connection_type == 201){
						// NFC needs the card present. Otherwise the place-card dialog opens and a
						// later read resumes through handler case 0.
						if (LNTReData.nfc.NfcReset()) {
							LNTReData.nfc.nfcClose();
							rechargeInit();
						}else{
							mDialogView.show();
						}
					}else if(connection_type==202){
						rechargeInit();
					}
				}

				@Override
				public void negative() {
				}
			});
			mDialogShConnect.showReturnDialog();
		}
	}

	/* 显示投诉 */
	private void showDialogComplaintSubmit() {
		if (mActivity != null) {
			// Same flag as above, so a later card read re-queries the order instead of paying
			// again.
			recharge_jd = "pay_success";
			String str = getResources().getString( CPResourceUtil.getStringId(this,"lntsdk_recharge_fail_complaint"));
			String str1 = getResources().getString(CPResourceUtil.getStringId(this,"lntsdk_complaint"));

			mDialogShConnect.setDialogText(str);
			mDialogShConnect.setDialogReturnBtn(str1);

			mDialogShConnect.setDialogListener(new DialogListener() {

				@Override
				public void positive(Object... m) {
					try{
						String chargeamt;
						String logiccardnum;
						String order;
						// add_recharge mode takes amount, card and order from LNTReData. The
						// normal flow takes them from orderQuery, set in orderPaySuccess.
						if(view_type.equals("add_recharge")){
							chargeamt= LNTReData.cz_cost + "";
							logiccardnum= LNTReData.order_ljid;
							order= LNTReData.createAutoLoadOrder_order;
						}else{
							chargeamt= orderQuery.getOrderQuery_chargeamt();
							logiccardnum= orderQuery.getOrderQuery_logiccardnum();
							order= orderQuery.getOrderQuery_order();
						}
							// Sends order, time, amount, card and user to the complaint screen and
							// closes this one.
							String time = TimeDataUtil.getSysTime();
							Intent i = new Intent(RechargeActivity.this,ComplaintSubmit.class);
							i.putExtra("order", order);
							i.putExtra("time", time);
							i.putExtra("amount", chargeamt);
							i.putExtra("card", logiccardnum);
							i.putExtra("username", username);
							startActivity(i);
							finish();
					}catch(Exception e){

					}

				}

				@Override
				public void negative() {
				}
			});
			mDialogShConnect.showReturnDialog();

		}
	}

	/* 连接类型 */
	private void connect_activity(int connection_tpye) {
		Intent intent = new Intent(RechargeActivity.this,ConnectionActivity.class);
		intent.putExtra("connection_type", connection_tpye);
		startActivity(intent);
		finish();
	}

	/* 关闭等待 */
	private void connectTypeDialogDismiss() {
		if (mDialogWaitNfc.isShowing()) {
			mDialogWaitNfc.dismiss();
		}
	}

	/* 显示等待 */
	private void connectTypeDialogShow(String module) { // 显示等待
		// Picks the text suffix from the connection type: the card-keeping reminder for 201,
		// "please wait" for the others. Types below 200 show nothing, and an empty module shows
		// only the suffix.
		if (connection_type == 200
				|| connection_type == 204
				|| connection_type > 204) {
			mDialogWaitNfc.dialogShow(module + "请稍候...");
		} else if (connection_type == 201) {
			mDialogWaitNfc.dialogShow(module + "请勿移开卡片");
		} else if (connection_type == 202
				|| connection_type == 203) {
			mDialogWaitNfc.dialogShow(module + "请稍候...");
		}
	}

	/* 长时间显示等待 */
	private void showDialogBar(String module) {
		// Same suffix rule as connectTypeDialogShow, but opens the dialog in its progress-bar
		// form, which the load steps then advance.
		if (connection_type == 200
				|| connection_type == 204
				|| connection_type > 204) {
			mDialogWaitNfc.showProgressBar(module + "请稍候...");
		} else if (connection_type == 201) {
			mDialogWaitNfc.showProgressBar(module + "请勿移开卡片");
		} else if (connection_type == 202
				|| connection_type == 203) {
			mDialogWaitNfc.showProgressBar(module + "请稍候...");
		}
	}
	private void showToast(String str) {
		// Takes a resource name, as every caller passes an lntsdk_ key, and leaves the lookup to
		// ToastUtil.
		ToastUtil.showToastLong(this, str);

	}

	private void showToastString(String str) {
		// Shows literal text. The duration 1 equals Toast.LENGTH_LONG.
		Toast.makeText(this, str, 1).show();
	}

	/**
	 * nfc补充解析逻辑卡号
	 * 
	 * @param strCardNumber
	 * @return
	 */
	private boolean parserCardNumber(String strCardNumber) {
		String orderID =null;
		LNTReData.LntLog("NFC", "strCardNumber = " + strCardNumber);
		try {
			// Takes the number out of the JSON reply. It is accepted and stored in
			// LNTReData.nfc_ljid when Verification.verificationData returns false. A rejected
			// value or a parse exception shows the read-failure toast and returns false.
			orderID = JsonUtil.parserString(strCardNumber);
			// 逻辑卡号非空验证
			if (!Verification.verificationData(orderID)) {
				LNTReData.nfc_ljid = orderID;
				return true;
			}
			// 为空时
			showToast("lntsdk_recharge_read_cardid_fail");
			return false;
		} catch (Exception e){
			showToast("lntsdk_recharge_read_cardid_fail");
			return false;
		}
	}

	/**
	 * 卡与订单是否一致
	 * 
	 * @return
	 */
	private boolean parserCardNum(String cardNum) {
		// Compares only the last ten characters. For example "AB0123456789" and "XY0123456789"
		// match. Both strings must have at least ten characters, or substring throws.
		String cardNumber = cardNum.substring(cardNum.length() - 10,cardNum.length());
		String orderNumber = LNTReData.order_ljid.substring(LNTReData.order_ljid.length() - 10, LNTReData.order_ljid.length());
		if (cardNumber.equals(orderNumber)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 通过nfc依次发送命令并记录返回结果
	 * 
	 * @return
	 */
	private boolean nfcSend(int len) {
		boolean show = false;
		boolean sendOk = true;
		// Sends all len commands in order even after a mismatch, so every reply is logged in
		// LNTReData.tc_log for the platform request.
		for (int i = 0; i < len; i++) {
			LNTReData.LntLog("NFC", "send " + i + " = "+ LNTReData.formatBytes(tc_byte[i]));
			String sk = LNTReData.expect_return[i];
			// The expected entry loses its last character. For "9000" that leaves "900", which is
			// compared below with the reply's characters from four before the end up to one before
			// it: a reply ending "9000" also gives "900".
			sk = sk.substring(0, sk.length() - 1);
			LNTReData.LntLog("NFC", "expect " + i + " = " + sk);
			String acctQueryResultToreader_json = LNTReData.formatBytes(LNTReData.nfc.LntNfctransceive(tc_byte[i]));
			LNTReData.LntLog("NFC", "result " + i + " = " + acctQueryResultToreader_json);
			if (!acctQueryResultToreader_json.equals("00a4")) {
				LNTReData.tc_log[i] = acctQueryResultToreader_json;
			} else if (acctQueryResultToreader_json.equals("00a4")) {
				LNTReData.tc_log[i] = acctQueryResultToreader_json;
				// A reply of exactly "00a4" shows the keep-card toast, at most once per call.
				if (show == false) {
					Toast.makeText(RechargeActivity.this, "充值过程中请不要移开卡片", 1).show();
					show = true;
				}
			}
			// Replies shorter than four characters count as failures instead of being cut.
			if (acctQueryResultToreader_json.length() < 4 || !acctQueryResultToreader_json.substring(acctQueryResultToreader_json.length() - 4, acctQueryResultToreader_json.length() - 1).equals(sk)) {
				sendOk = false;
			}
		}
		return sendOk;
	}

	/**
	 * 比较各命令返回值与预期返回值
	 * 
	 * @return
	 */
	private boolean compareValue() {
		boolean isSuccess = false;
		boolean isChange = true;
		// Once any entry mismatches, isChange stays false, so later matches cannot restore
		// success. The result is true only when every entry matches, and false for an empty log.
		for (int i = 0; i < LNTReData.tc_log.length; i++) {
			String sk = LNTReData.expect_return[i];
			sk = sk.substring(0, sk.length() - 1);
			LNTReData.LntLog("NFC", "充值 expect " + i + " = " + sk);
			// Uses the same three-character window as nfcSend, so each stored reply needs at least
			// four characters.
			String rk = LNTReData.tc_log[i].substring(LNTReData.tc_log[i].length() - 4, LNTReData.tc_log[i].length() - 1);
			LNTReData.LntLog("NFC", "充值 result " + i + " = " + LNTReData.tc_log[i]+" ======== " +  rk);
			if (TextUtils.isEmpty(rk)||!rk.equals(sk) ) {
				LNTReData.LntLog("NFC", "==========预期返回值错误==========");
				isSuccess = false;
				isChange = false;
			} else {
				if (isChange) {
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

	private void orderPaySuccess(OrderQuery mOrderQuery) {
		showDialogBar(getResources().getString(CPResourceUtil.getStringId(this,"lntsdk_now_recharge")));
		mDialogWaitNfc.setprogressBar(0);
		// Marks the paid-order stage for error routing until case 7 replaces it.
		message_type = "order_query";
		showToast("lntsdk_recharge_order_pay_success");
		orderQuery = new OrderQuery();
		orderQuery = mOrderQuery;
		// The platform amount is already in hundredths and must parse as a whole number, or the
		// exception reaches the caller's catch block.
		LNTReData.cz_cost = Integer.parseInt(orderQuery
				.getOrderQuery_chargeamt());
		mImageView.setImageResource(getResources().getIdentifier("lntsdk_wallet_num4","drawable", getPackageName()));
		rechargeInit();
	}

	private void startConfirmActivity() {
		Intent mIntent = new Intent(RechargeActivity.this, ConfirmActivity.class);
		// The extra is true only when rechargeSuccess is true and submitSuccess is false; every
		// other combination sends false.
		if(rechargeSuccess){
			if(!submitSuccess){
				mIntent.putExtra("rechargeSuccess", true);
			}else{
				mIntent.putExtra("rechargeSuccess", false);
			}
		}else{
			mIntent.putExtra("rechargeSuccess", false);
		}
		// Cleared before leaving so a later confirm from this instance starts from false.
		rechargeSuccess = false;
		startActivity(mIntent);
		connectTypeDialogDismiss();
		finish();
	}
	/**
	 * 充值成功，清除补充缓存订单号
	 */
	private void cancelCacheOrders() {
		try {
			String cacheOrders = "";
			String clliective = "";
			// Selects the stored count by the shared LNTReData.connect_type, not by this
			// activity's connection_type.
			if(LNTReData.connect_type==201){
				cacheOrders = LNTReData.mShared.getString("nfc_orderCount", "");
				clliective = LNTReData.nfc_ljid;
			}else if(LNTReData.connect_type==200){
				cacheOrders = LNTReData.mShared.getString("sh_orderCount", "");
				clliective = LNTReData.sh_ljid;
			}else if(LNTReData.connect_type==202){
				cacheOrders = LNTReData.mShared.getString("wq_orderCount", "");
				clliective = LNTReData.wq_ljid;
			}else if(LNTReData.connect_type==203){
				cacheOrders = LNTReData.mShared.getString("oma_orderCount", "");
				clliective = LNTReData.oma_ljid;
			}else if(LNTReData.connect_type==204){
				cacheOrders = LNTReData.mShared.getString("lk_orderCount", "");
				clliective = LNTReData.linklove_ljid;
			}else if(LNTReData.connect_type > 204){
				cacheOrders = LNTReData.mShared.getString( LNTReData.connect_type + "_orderCount", "");
				clliective = LNTReData.ble_ljid;
			}
			String num = "";
			// The stored value is read as a 16-character prefix followed by a decimal count. A
			// missing or shorter value gives "0". For example a 16-character prefix followed by
			// "3" gives "2".
			if(TextUtils.isEmpty(cacheOrders)||cacheOrders.length()<16){
				num = 0+"";
			}else{
				String sno = cacheOrders.substring(16, cacheOrders.length());
				int n = Integer.parseInt(sno);
				n --;
				num = n+"";
			}
			// The new value puts the connection's current number in front of the lowered count.
			String changeOrder = clliective+num;

			if(LNTReData.connect_type==201){
				LNTReData.putString("nfc_orderCount", changeOrder);
			}else if(LNTReData.connect_type==200){
				LNTReData.putString("sh_orderCount", changeOrder);
			}else if(LNTReData.connect_type==202){
				LNTReData.putString("wq_orderCount", changeOrder);
			}else if(LNTReData.connect_type==203){
				LNTReData.putString("oma_orderCount", changeOrder);
			}else if(LNTReData.connect_type==204){
				LNTReData.putString("lk_orderCount", changeOrder);
			}else if(LNTReData.connect_type > 204){
				LNTReData.putString(  LNTReData.connect_type + "_orderCount", changeOrder);
			}
		}catch (Exception e){}
	}
}
