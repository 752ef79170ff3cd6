/*
 * Queries recharge orders for a chosen month and order type, lists them, and from a row either
 * opens a complaint form or retries the recharge. A search first checks the two selector labels
 * and the on-screen verification code, then sends a login packet. The Handler receives numeric
 * message codes from the HTTP client, the list adapter, the card readers and AddRecharge, since
 * each is given the same handler. Case 10 builds and sends the month query and case 11 fills the
 * list from LNTReData. NFC foreground dispatch delivers tags to onNewIntent, and a read card
 * number must match the last 10 characters of LNTReData.order_ljid before recharge code 201 runs.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenia.quinticble.QuinticDeviceFactory;

import com.evvonix.nfclibrary.NfcLogicalNo;
import com.evvonix.rechargelibrary.adapter.ComplaintInterface;
import com.evvonix.rechargelibrary.adapter.ComplaintOrderAdapter;
import com.evvonix.rechargelibrary.http.LNTReHttpClient;
import com.evvonix.rechargelibrary.impl.AddRecharge;
import com.evvonix.rechargelibrary.impl.AddRechargeUtil;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.JsonUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntCzPacketAnalyze;
import com.evvonix.rechargelibrary.util.LntNfc;
import com.evvonix.rechargelibrary.util.NFCUtil;
import com.evvonix.rechargelibrary.util.TimeDataUtil;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.Verification;
import com.evvonix.rechargelibrary.view.CustomCodeView;
import com.evvonix.rechargelibrary.view.DialogCollections;
import com.evvonix.rechargelibrary.view.DialogListener;
import com.evvonix.rechargelibrary.view.DialogOpenNfc;
import com.evvonix.rechargelibrary.view.DialogOrderType;
import com.evvonix.rechargelibrary.view.DialogSelectMonth;
import com.evvonix.rechargelibrary.view.DialogView;
import com.evvonix.rechargelibrary.view.OrderTypeDialogListener;
import com.evvonix.rechargelibrary.view.SelectMonthDialogListener;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 补充订单查询
 * 
 */
public class ComplaintOrderActivity extends Activity implements ComplaintInterface{

	private LinearLayout layout_list;
	private LinearLayout order_type;
	private LinearLayout select_time;
	private Button btn_search;
	private TextView order_type_text;
	private TextView select_time_text;
	private EditText code_text;
	private CustomCodeView complaint_code;
	private TextView complaint_text;
	private ImageView img_break;
	private ListView listView;
	
	private DialogOrderType mDialogOrderType;
	private DialogSelectMonth mDialogSelectMonth;
	private DialogView mDialogView;
	private DialogOpenNfc mDialogOpenNfc;
	private DialogWait mDialogWait;
	private DialogCollections mDialogCollections;
	private ComplaintOrderAdapter listViewAdapter;
	private List<Map<String, Object>> list_inv;
	
	private NFCUtil mNfcUtil;
	private NfcAdapter mNfcAdapter;
	private LNTReHttpClient mLNTReHttpClient;
	private NfcLogicalNo nfcLogicalNo;
	private PendingIntent mPendingIntent;
	private AddRecharge mAddRecharge;
	private Activity activity;
	
	private String startYear;
	private String startMonth;
	private String username;
	private String[] appLogin;
	private int position;
	
	byte[][] tc_byte;
	byte[] result;
	
	private boolean isNext = true;
	private int message_content;

	/**
	 * Created in a field initializer with the no-argument constructor, so it is bound to the main
	 * thread's looper and every case below may touch views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13: 
				// Case 13 ends any waiting dialog and shows the message text, falling back to a
				// fixed text when msg.obj is null or empty.
				if (mDialogWait.isShowing()) {
					mDialogWait.dismiss();
				}
				String str = (String) msg.obj;
				if (TextUtils.isEmpty(str)) {
					str = "连接超时";
				}
				ToastUtil.showToast(ComplaintOrderActivity.this, str);
				break;
			case 1:
				String obj = msg.obj.toString();
				ToastUtil.showToast(ComplaintOrderActivity.this, obj);
				break;
			case 16:
				if (mDialogWait.isShowing()) {
					mDialogWait.dismiss();
				}
				break;
			case 0:
				// 读卡逻辑编号
				String strCardNumber = msg.obj.toString();
				// A card number is acted on only while the "place card" prompt is open, so reads
				// arriving at other times are ignored; the prompt is dismissed whether or not the
				// numbers match.
				if (mDialogView.isShowing()) {
					if (parserCardNumber(strCardNumber)) {
						mAddRecharge.addRecharge(activity,ComplaintOrderActivity.this, handler, 201, username);
					}else {
						
						mDialogCollections.setDialogText("此卡与补充订单卡号不一致请更换卡片");
						mDialogCollections.setDialogListener(new DialogListener() {
							
							@Override
							public void positive(Object... value) {
								
							}
							
							@Override
							public void negative() {
								
							}
						});
						// Both buttons of this mismatch dialog are empty, so the user simply
						// closes it and can tap another card.
						mDialogCollections.showReturnDialog();
					}
					mDialogView.dismiss();
				}

				break;
			case 12:
				String strPosition = msg.obj.toString();
				// msg.obj must be the row index as a decimal string, or parseInt throws
				// NumberFormatException; the index is kept for delList.
				position = Integer.parseInt(strPosition);
				// The extra option is shown only when the saved "linklove_mac" preference is
				// non-empty.
				if (!TextUtils.isEmpty(LNTReData.mShared.getString("linklove_mac", ""))) {
					mDialogOrderType.setLinkLoveVisibility(true);
				}else {
					mDialogOrderType.setLinkLoveVisibility(false);
				}
				mDialogOrderType.setDialogTitle("充值类型");
				// Each choice records a connecttype from "1" to "5" and starts a recharge with its
				// own request code (200 to 204); rechargeSuccess goes through getNfc instead,
				// which leads to code 201 once a card session resets.
				mDialogOrderType.setDialogListener(new OrderTypeDialogListener() {
					
					@Override
					public void watch() {
						LNTReData.connecttype = "3";
						mAddRecharge.addRecharge(activity,ComplaintOrderActivity.this, handler, 202, username);
					}
					
					@Override
					public void rechargeSuccess() {
						LNTReData.connecttype = "2";
						getNfc();
					}
					
					@Override
					public void orderPaySuccess() {
						LNTReData.connecttype = "1";
						mAddRecharge.addRecharge(activity,ComplaintOrderActivity.this, handler, 200, username);
					};
					
					@Override
					public void oma() {
						LNTReData.connecttype = "4";
						mAddRecharge.addRecharge(activity,ComplaintOrderActivity.this, handler, 203, username);
					}
					
					@Override
					public void linkLove() {
						LNTReData.connecttype = "5";
						mAddRecharge.addRecharge(activity,ComplaintOrderActivity.this, handler, 204, username);
					}
				});
				mDialogOrderType.dialogOrderTypeShow();
				break;
			case 10:
				// Case 10 turns the selected year and month into start and end times for the
				// query.
				String startTime = TimeDataUtil.setStartTime(startYear, startMonth);
				String endTime = TimeDataUtil.setEndTime(startYear, startMonth);
				String orderstep = "";
				// Only the recharge-success label maps to step "04"; the pay-success label, or any
				// other text, gives "02".
				if (order_type_text.getText().toString().equals("充值成功")) {
					orderstep = "04";
				}else {
					orderstep = "02";
				}
				
				// Fields are positional for AcctQueryLNT; the serial is turned into a string by
				// appending "".
				String[] mStrings = {"2", "{\"userid\":\"" + username
						+ "\"}", LNTReData.app_login_pki,
						LNTReData.app_login_serial + "", "0", "[]",
						"username,time,orderstep", startTime, endTime,
						orderstep, "", "" };
				// post_input[0] is the slot this class fills right before each post_connect call.
				LNTReData.post_input[0] = LntCzPacketAnalyze
						.AcctQueryLNT(mStrings);
				mLNTReHttpClient.post_connect(ComplaintOrderActivity.this,
						handler,
						"order_recharge_query");
				LNTReData.LntLog("LNT", "LNT账户查询请求");
				break;
			case 11:
				// Case 11: when the result is empty, the adapter is rebuilt only if one existed,
				// so a first empty search leaves the list unset and just shows the no-record
				// toast.
				list_inv = LNTReData.getListItems();
				if (list_inv != null && list_inv.size() > 0) {
					listViewAdapter = new ComplaintOrderAdapter(ComplaintOrderActivity.this, list_inv,
							handler ,ComplaintOrderActivity.this);
					listView.setAdapter(listViewAdapter);
				} else {
					if (listViewAdapter != null) {
						listViewAdapter = new ComplaintOrderAdapter(ComplaintOrderActivity.this, list_inv,
								handler, ComplaintOrderActivity.this);
						listView.setAdapter(listViewAdapter);
					}
					showToast("lntsdk_now_no_record");
				}
				if (mDialogWait.isShowing()) {
					mDialogWait.dismiss();
				}
				break;
			case 4:
				// Case 4 removes the row at the stored position.
				delList();
				break;

			default:
				break;
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(CPResourceUtil.getLayoutId(this, "lntsdk_activity_complaint_order"));
		activity = this;
		init();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the watch app was opened, the recharge with code 202 resumes here and the flag is
		// cleared so it runs once.
		if (mAddRecharge.openWatchApp()) {
			mAddRecharge.addRecharge(activity,ComplaintOrderActivity.this, handler, 202, username);
			mAddRecharge.setIsOpenWatchApp();
		}
		// Dispatch is enabled on every resume because onPause disables it.
		getNfcAdapter();
		// If the enable-NFC dialog is still open, for example after the user returns from
		// settings, NFC state is checked again.
		if (mDialogOpenNfc.isShowing()) {
			getNfc();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Android requires foreground dispatch to be disabled before the activity leaves the
		// foreground.
		if (mNfcAdapter != null) {
			mNfcAdapter.disableForegroundDispatch(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static nfc, device and business references so a later screen does not reuse
		// this screen's card session.
		if (AddRechargeUtil.closeInterface != null) {
			AddRechargeUtil.closeInterface.onClose();
		}
		LNTReData.nfc = null;
		LNTReData.device = null;
		LNTReData.business = null;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		// Only tech-discovered tags are handled; a new LntNfc is bound to this intent and
		// NfcLogicalNo reads the card number.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
			LNTReData.nfc = new LntNfc(activity, handler, intent);
			nfcLogicalNo = new NfcLogicalNo(ComplaintOrderActivity.this, handler);
			try {
				nfcLogicalNo.onNewIntent(intent);
			} catch (Exception e) {
				// When the read throws, the prompt closes and a read-failure toast is shown.
				if (mDialogView.isShowing()) {
					mDialogView.dismiss();
				}
				ToastUtil.showToast(ComplaintOrderActivity.this, "读取卡号失败");
			}
		}
	}
	
	private void delList() {
		// position must still be a valid index into list_inv; the adapter is notified whether or
		// not rows remain.
		list_inv.remove(position);
		if (list_inv != null && list_inv.size() > 0) {
			listViewAdapter.notifyDataSetChanged();
		} else {
			listViewAdapter.notifyDataSetChanged();
		}
	}
	
	private void init() {
		// View ids are looked up by resource name through CPResourceUtil rather than R constants.
		layout_list = findViewById(CPResourceUtil.getId(this, "lntsdk_layout_list"));
		order_type = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_order_type"));
		select_time = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_select_time"));
		btn_search = findViewById(CPResourceUtil.getId(this, "lntsdk_btn_complaint_serch"));
		order_type_text = findViewById(CPResourceUtil.getId(this, "complaint_tv_spinner_text"));
		select_time_text = findViewById(CPResourceUtil.getId(this, "tv_spinner_text"));
		// Stored in a static field that case 12 later reads.
		LNTReData.mShared = getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
		Calendar calendar = Calendar.getInstance();
		String strYear = calendar.get(Calendar.YEAR) + ""; // 获取年份
		// Calendar.MONTH is zero-based, so index 2 becomes "3"; the label is not zero-padded.
		int intMonth = calendar.get(Calendar.MONTH) + 1; // 获取月份
		String strMonth = intMonth + "";
		select_time_text.setText("" + strYear + "-" + strMonth + "");
		startYear = strYear;
		startMonth = strMonth;
		code_text = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_et_code"));
		complaint_code = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_code"));
		complaint_text = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_text"));
		// Focusing the text label keeps initial focus off the code input.
		complaint_text.requestFocus();

		img_break = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_order_break_image"));
		
		listView = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_list"));
		mDialogOrderType = new DialogOrderType(this);
		mDialogSelectMonth = new DialogSelectMonth(this);
		// If the extra is absent, username is null and string concatenation writes "null" into the
		// JSON user id.
		username = getIntent().getStringExtra("username");
		mNfcUtil = new NFCUtil(this);
		// getIdentifier returns 0 when no drawable of that name exists.
		int id = getResources().getIdentifier("lntsdk_please", "drawable", getPackageName());
        mDialogView = new DialogView(this, id, "请把卡片放在感应区！");
		mDialogOpenNfc = new DialogOpenNfc(this);
		mLNTReHttpClient = new LNTReHttpClient();
		mDialogWait = new DialogWait(this);
		mDialogCollections = new DialogCollections(this);
		LNTReData.quinticDeviceFactory = QuinticDeviceFactory.getInstance(this);
		mAddRecharge = new AddRecharge();
		
		
		// 判断是否支持NFC
		if (mNfcUtil.isSupportNFCFunction() && mNfcUtil.isNFCFFunctionOpen()) {
			mNfcAdapter = mNfcUtil.getNfcAdapter();
			mPendingIntent = mNfcUtil.getmPendingIntent(getClass());

		}
	}
	
	private void setListener() {
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The result area is made visible before the inputs are checked.
				layout_list.setVisibility(View.VISIBLE);
				// A label still showing its placeholder text means no choice has been made yet.
				if (select_time_text.getText().toString().equals("查询月份")) {
					showToast("lntsdk_choise_query_month");
					return;
				}
				if (order_type_text.getText().toString().equals("订单类型")) {
					showToast("lntsdk_choise_query_type");
					return;
				}
				if (!TextUtils.isEmpty(code_text.getText().toString())) {
					// The comparison is exact, and both outcomes clear the input and refresh the
					// code, so each code can be used only once.
					if (code_text.getText().toString().equals(complaint_code.getCodeText())) {
						code_text.setText("");
						complaint_code.refreshCode();
						mDialogWait.show();
						sendComplaintSelect();
					}else {
						showToast("lntsdk_code_fail");
						code_text.setText("");
						complaint_code.refreshCode();
					}
				}else {
					showToast("lntsdk_write_code");
				}
			}
		});
		
		select_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogSelectMonth.setDialogListener(new SelectMonthDialogListener() {

					@Override
					public void selectMonth(String startyear, String startmonth) {
						// The chosen year and month strings feed case 10's time range.
						select_time_text.setText(startyear + "-" + startmonth);
						startYear = startyear;
						startMonth = startmonth;
					}

				});
				mDialogSelectMonth.show();
			}
		});

		order_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialogOrderType.setDialogTitle("订单类型");
				// Only the recharge and pay choices change the label; the other three callbacks do
				// nothing here.
				mDialogOrderType.setDialogListener(new OrderTypeDialogListener() {
					
					@Override
					public void watch() {
						
					}

					@Override
					public void rechargeSuccess() {
						order_type_text.setText("充值成功");
					}
					
					@Override
					public void orderPaySuccess() {
						order_type_text.setText("支付成功");
					}

					@Override
					public void oma() {
						
					}

					@Override
					public void linkLove() {
						
					}
				});
				// The dialog is opened with a key for the current selection, or "" when none is
				// chosen.
				if (order_type_text.getText().toString().equals("充值成功")) {
					mDialogOrderType.dialogShow("recharge");
				}else if (order_type_text.getText().toString().equals("支付成功")) {
					mDialogOrderType.dialogShow("pay");
				}else {
					mDialogOrderType.dialogShow("");
				}
			}
		});
		
		img_break.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void getNfc() {
		// With no card session, NFC availability is checked and dispatch re-enabled; with one, a
		// successful reset closes it and restarts recharge 201, while a failed reset asks for the
		// card again.
		if (LNTReData.nfc == null) {
			nfcIsOpen();
			getNfcAdapter();
		}else if (LNTReData.nfc != null) {
			// 重置
			if (LNTReData.nfc.NfcReset()) {
				LNTReData.nfc.nfcClose();
				mAddRecharge.addRecharge(activity,ComplaintOrderActivity.this, handler, 201, username);
			}else {
				mDialogView.show();
			}
		}
	}
	
	private void sendComplaintSelect() {
		if (mDialogView.isShowing()) {
			mDialogView.dismiss();
		}
		// Terminal details go into static LNTReData fields before the login packet is built.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		LNTReData.terminalno = tm.getDeviceId();
		LNTReData.terminalmodel = android.os.Build.MODEL;
		LNTReData.manufacturer = android.os.Build.MANUFACTURER;
		LNTReData.terminalver = android.os.Build.VERSION.RELEASE;
		// connecttype keeps any value set by an earlier type choice and is set to "2" only when
		// empty.
		if (TextUtils.isEmpty(LNTReData.connecttype)) {
			LNTReData.connecttype = "2";
		}
		// The login packet is posted under "order_recharge", and the wait dialog shown by the
		// search button stays open until a handler case dismisses it.
		LNTReData.post_input[0] = LntCzPacketAnalyze
				.APPLogin(new String[] { LNTReData.platform,
						"{\"userid\":\""+username+"\"}" , "2" });
		mLNTReHttpClient.post_connect(ComplaintOrderActivity.this,
				handler,
				"order_recharge");
	}
	
	private void nfcIsOpen() {
		// 判断是否支持NFC
		if (mNfcUtil.isSupportNFCFunction()) {
			// 判断NFC功能是否打开
			if (!mNfcUtil.isNFCFFunctionOpen()) {
				// 未打开
				if (!mDialogOpenNfc.isShowing()) {
					mDialogOpenNfc.show();
				}
			} else {
				if (mDialogOpenNfc.isShowing()) {
					mDialogOpenNfc.dismiss();
				}
				mNfcAdapter = mNfcUtil.getNfcAdapter();
				mPendingIntent = mNfcUtil.getmPendingIntent(getClass());
				if (LNTReData.nfc == null) {
					mDialogView.show();
				}
			}
		} else {
			showToast("lntsdk_no_nfc");
		}
	}
	
	private void getNfcAdapter() {
		// enableForegroundDispatch only works while the activity is resumed, and is skipped while
		// the adapter is null.
		if (mNfcAdapter != null) {
			mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, NFCUtil.getmFilter(), NFCUtil.getmTecList());
		}
	}
	
	private void showToast(String code) {
		// The argument is a string resource name resolved at runtime, not the text itself.
		ToastUtil.showToast(this, this.getResources().getString(
				CPResourceUtil.getStringId(this, code)));
	}

	@Override
	public void onComplaint(String cardid, String amount, String order,
			String time, int position) {
		// Saving the index lets a later case-4 message remove this row.
		this.position = position;
		Intent intent = new Intent(this, ComplaintSubmit.class);
		intent.putExtra("amount", amount);
		intent.putExtra("order", order);
		intent.putExtra("time", time);
		intent.putExtra("card", cardid);
		intent.putExtra("username", username);
		startActivity(intent);
	}
	
	/**
	 * 解析读到的卡号，并与补充订单卡号的后10位比对
	 * 
	 * @param strCardNumber
	 *            读卡返回的数据
	 * @return 卡号一致返回true
	 */
	private boolean parserCardNumber(String strCardNumber) {
		// Both strings must be at least 10 characters, or substring throws; for example
		// "12345678901234" is cut to "5678901234" before comparing.
		LNTReData.LntLog("NFC", "strCardNumber = " + strCardNumber);
		boolean flag = false;
		String mCardNumber = JsonUtil.parserString(strCardNumber);
		// A true result from verificationData is handled as a failed read, so flag stays false.
		if (!Verification.verificationData(mCardNumber)) {
			String recfd = mCardNumber.substring(mCardNumber.length() - 10, mCardNumber.length());
			String ljid = LNTReData.order_ljid;
			ljid= ljid.substring(ljid.length() - 10, ljid.length());
			if (recfd.equals(ljid)) {
				flag = true;
			}
		}else {
			ToastUtil.showToast(this, "读取卡号失败");
		}
		return flag;
	}
}
