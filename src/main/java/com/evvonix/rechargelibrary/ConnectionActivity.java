/*
 * Runs the connection screen of the recharge flow. It picks a carrier from the connection_type
 * extra (200 bracelet found by Bluetooth search, 201 NFC card, 202 watch, 203 OMAUtil channel, 204
 * linkLove band, above 204 a BLE device keyed by its number), reads the card number and shows its
 * last 10 characters with a pending-order marker. onCreate stores the type, init binds views and
 * shared objects, setListener wires the buttons, and setConnectionType starts the connection.
 * Results arrive as Messages on four Handlers (handler, mHandler, powerOn, powerBleOn) or as
 * callbacks moved onto the UI thread. Card ids, the user id and device objects live in static
 * LNTReData fields and its mShared preferences, so they outlive this Activity.
 */
package com.evvonix.rechargelibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenia.quinticble.QuinticCallback;
import cn.symenia.quinticble.QuinticDevice;
import cn.symenia.quinticble.QuinticDeviceFactory;
import cn.symenia.quinticble.QuinticException;

import com.evvonix.connectfactorylibrary.ConnectReturnImpl;
import com.evvonix.nfclibrary.NfcLogicalNo;
import com.evvonix.rechargelibrary.impl.AppRegisterCallbackInterface;
import com.evvonix.rechargelibrary.impl.CloseCallbackInterface;
import com.evvonix.rechargelibrary.impl.FinishCallbackInterface;
import com.evvonix.rechargelibrary.impl.LoginCallbackInterface;
import com.evvonix.rechargelibrary.impl.LoginUtil;
import com.evvonix.rechargelibrary.impl.RechargeCallbackInterface;
import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.evvonix.rechargelibrary.impl.RegisterAppUtil;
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
import com.evvonix.rechargelibrary.util.Verification;
import com.evvonix.rechargelibrary.util.WatchUtil;
import com.evvonix.rechargelibrary.view.DialogCollections;
import com.evvonix.rechargelibrary.view.DialogListener;
import com.evvonix.rechargelibrary.view.DialogOpenNfc;
import com.evvonix.rechargelibrary.view.DialogView;
import com.evvonix.rechargelibrary.view.DialogWaitNfc;
import com.evvonix.rechargelibrary.view.PullToRefreshView;
import com.evvonix.rechargelibrary.view.ToastView;
import com.garbebex.sharkey.business.Business;

import java.util.Map;

/**
 * 设备连接界面
 */
public class ConnectionActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, FinishCallbackInterface, CloseCallbackInterface {

	/**
	 * Shows either "MAC: " plus the bracelet address or the device-name label plus a name or
	 * stored address, depending on the connection type.
	 */
	private TextView text_mac;
	// 卡片id
	private TextView lntsdk_card_id;
	// 订单提示符
	private TextView lntsdk_order_count;
	/**
	 * Tapping it ends the session: it clears the static NFC and watch objects, resets the
	 * first-read flag and finishes the screen.
	 */
	private ImageView lntsdk_connection_break_image;
	// 布局
	private RelativeLayout addRecharge;
	/**
	 * Launches RechargeActivity with type "recharge". Unlike the add button, it builds no login
	 * packet first.
	 */
	private RelativeLayout recharge;
	/**
	 * Shown once a device is connected and hidden while the reconnect layout btn_sh_layout is
	 * shown; the two are always switched together.
	 */
	private LinearLayout btn_layout;
	private LinearLayout btn_sh_layout;
	/**
	 * Hidden whenever the device view lntsdk_sh_view is made visible.
	 */
	private RelativeLayout line_layout;
	/**
	 * NFC branch container: linkNfc makes it visible, and every other connection path sets it to
	 * GONE.
	 */
	private LinearLayout lntsdk_nfc_view;
	// 手环界面
	private LinearLayout lntsdk_sh_view;
	/**
	 * Unbind button whose dialog text and confirm action depend on connection_type. Types 201, 202
	 * and 203 hide it.
	 */
	private Button relieve_bundle;
	// 手环动画
	private AnimationStartThread mStartThread;
	/**
	 * Both threads are used only as Runnables posted on handler, never started. Together with
	 * messages 101 and 102 they loop the card animation until onDestroy removes them.
	 */
	private AnimationCancelThread mCancelThread;
	/**
	 * Slides the card image 290 px to the right over 1000 ms and holds the end position. It is
	 * restarted each time handler receives 102.
	 */
	private TranslateAnimation animation;
	// 弹出框
	private DialogView mDialogView;
	/**
	 * Progress dialog shown through connectTypeDialogShow and closed by connectTypeDialogDismiss.
	 * Its showing state is also checked before closing a linkLove connection.
	 */
	private DialogWaitNfc mDialogWaitNfc;
	/**
	 * Asks the user to switch NFC on. While it is showing, onResume calls nfcIsOpen again so
	 * returning from settings is detected.
	 */
	private DialogOpenNfc mDialogOpenNfc;
	/**
	 * One shared two-button dialog. Every caller sets its text and listener right before show(),
	 * so only the last listener set answers the buttons.
	 */
	private DialogCollections mDialogShConnect;
	// Nfc界面
	private TextView lntsdk_cardid_nfc;
	/**
	 * Order marker for the NFC and OMAUtil branches. setOrderView and setOmaOrderView both write
	 * it, while the other types use lntsdk_order_count.
	 */
	private TextView lntsdk_order_count_nfc;
	/**
	 * Both NFC buttons start GONE in init and are made visible only after a card number has been
	 * read.
	 */
	private RelativeLayout nfcrecharge;
	private RelativeLayout nfcaddrecharge;
	// Nfc动画
	private ImageView lntsdk_animation_card;
	/**
	 * Card and phone images of the NFC animation; only the card image is animated.
	 */
	private ImageView lntsdk_animation_phone;
	private ImageView lntsdk_animation_success;
	/**
	 * Hint shown until the first NFC read succeeds. It is hidden in handler case 0 and in onResume
	 * when an earlier read exists.
	 */
	private LinearLayout lnfsdk_nfc_ununited_hint;
	// 手环电量
	private ImageView img_electric_quantity;
	/**
	 * Battery level read by setElectricQuantity: -1 for a failed read, 0 to 4 for the icon levels.
	 * It starts at 0, so the watch recharge buttons show the low-battery toast until a reading has
	 * been stored.
	 */
	private int electricQuantity;
	/**
	 * Device picture whose background each link method replaces. Only linkBluetooth sets an
	 * animation resource, which onResume and findDevice later cast to AnimationDrawable.
	 */
	private ImageView img_shouhuan;
	// 提示
	private LinearLayout lntsdk_bc_prompt;
	/**
	 * Prompt shown next to the NFC buttons once a card has been read.
	 */
	private LinearLayout lntsdk_bc_prompt_nfc;
	// 手环蓝牙
	private Button btn_sh;
	/**
	 * Bound bracelet address, loaded from the "mac" preference in linkBluetooth. While it is
	 * empty, findDevice asks the user to confirm a found device before binding it.
	 */
	private String MAC = "";
	/**
	 * Step counter for the two-command card read in mHandler case 102. At 1 the second command is
	 * still to be sent; after both answers it goes back to 1.
	 */
	private int count = 1;
	/**
	 * Set to this in init so other classes can ask this screen to report failure and close through
	 * onFinish.
	 */
	public static FinishCallbackInterface finishCallback;
	/**
	 * Assigned outside this class and null-checked before every use. It receives the failure text
	 * whenever this screen gives up and finishes.
	 */
	public static RechargeCallbackInterface rechargeCallback;
	// 是否是接口跳转
	private boolean formInterface;
	/**
	 * Both stay null until nfcIsOpen finds NFC switched on, so onResume and onPause skip
	 * foreground dispatch before that.
	 */
	private NFCUtil mNfcUtil;
	private NfcAdapter mNfcAdapter;
	private PendingIntent mPendingIntent;
	// 支付判断
	private PayControl pay;
	/**
	 * Set when the user agrees to open the watch app. The next onResume then reconnects, and
	 * handler case 303 clears it after a successful read.
	 */
	private boolean isStartWatchApp = false;
	// 下拉刷新
	private PullToRefreshView lntsdk_pull_refresh_view;
	private String watchDeviceName;
	private TextView lntsdk_connect_title;

	/**
	 * Holds this Activity and is set to null in onDestroy. The findDevice callbacks check it so
	 * they do no UI work after destruction.
	 */
	private Activity activity;

	// 连接方式
	private int connection_type;
	// 连接方法
	private ConnectImplUtil mConnectImplUtil;
	/**
	 * Created anew for each discovered tag in onNewIntent. It reports the read result as message 0
	 * or 1 on handler.
	 */
	private NfcLogicalNo lntLogicalNo;
	
	/**
	 * The order matters: init needs connection_type (it checks NFC for 201), setListener needs the
	 * views bound by init, and setConnectionType runs last because it may start connections or
	 * finish the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout, like every view and string here, is looked up by name in the running package
		// rather than through a compiled id.
		setContentView(getResources().getIdentifier("lntsdk_activity_connection", "layout", getPackageName()));
		Intent intent = getIntent();
		// A missing extra gives 0, which no branch accepts, so the screen reports failure through
		// rechargeCallback and closes.
		connection_type = intent.getIntExtra("connection_type", 0);
		formInterface = intent.getBooleanExtra("formInterface", false);
		// Publishes the type and its short code to LNTReData; see setConnectType for the mapping.
		setConnectType(connection_type);
		init();
		setListener();
		setConnectionType();
		// Net effect of the nested checks: any non-empty userid extra replaces the stored one, and
		// an empty extra keeps the stored value.
		String userid = getIntent().getStringExtra("userid");
		if (!TextUtils.isEmpty(userid)) {
			if(TextUtils.isEmpty(LNTReData.userid)) {
				LNTReData.userid = userid;
			} else {
				if (!LNTReData.userid.equals(userid)) {
					LNTReData.userid = userid;
				}
			}
		}
		// With no user known, the code mapping is written again and a login is started. The login
		// result only fills LNTReData.userid and does not resume anything here.
		if(TextUtils.isEmpty(LNTReData.userid)) {
			setConnectTypeCode();
			login();
		}
		// Registration runs on every creation with empty arguments. Success and failure are only
		// logged.
		RegisterAppUtil.registerApp(this, "", "", "", new AppRegisterCallbackInterface() {
			@Override
			public void onSuccess() {
				LNTReData.LntLog("LNT", getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_register_succ")));
			}
			@Override
			public void onFail(String errorMsg) {
				LNTReData.LntLog("LNT", getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_register_fail")));
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// A bracelet object kept from an earlier visit means the header animation must be
		// restarted, because a new Activity instance starts with it stopped.
		if (LNTReData.device != null) {
			// 启动首页手环动画
			final View btn_relieve = findViewById(getResources().getIdentifier("sh_img_shouhuan", "id", getPackageName()));
			AnimationDrawable drawable = (AnimationDrawable) btn_relieve.getBackground();
			drawable.start();
		}

		// Type 200 reloads the saved card id and shows only its last 10 characters. For example
		// "1234567890123456" shows "7890123456". Ids of 10 characters or fewer, or an empty MAC,
		// leave the label unchanged.
		if (connection_type == 200) {
			LNTReData.sh_ljid = LNTReData.mShared.getString("sh_lj_cardid", "");
			if (!TextUtils.isEmpty(LNTReData.sh_ljid)) {
				if (LNTReData.sh_ljid.length() > 10) {
					String sh = LNTReData.sh_ljid.substring(LNTReData.sh_ljid.length() - 10, LNTReData.sh_ljid.length());
					if (!TextUtils.isEmpty(MAC)) {
						LNTReData.LntLog("LNT", "MAC = " + MAC);
						lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
								"lntsdk_connect_card_no")) + sh);
					}
				}
			}
		}
		
		// BLE types above 204 get their picture and title again on each resume.
		if(connection_type > 204) {
			setBleView();
		}

		// For NFC (201) the marker comes from setOrderView. For the other types it is read only
		// while order_pay_view is set, from a stored string made of a 16-character card id
		// followed by a count.
		if (connection_type == 201) {
			setOrderView();
		} else {
			LNTReData.LntLog("LNT", "order_pay_view = " + LNTReData.order_pay_view);
			if (LNTReData.order_pay_view) {
				String shOrderRecharge = "";
				String lj_card_id = "";
				// Each type has its own preference key and static card id. Any other type keeps
				// both as "", which hides the marker.
				if (connection_type == 202) {// 如果是手表
					shOrderRecharge = LNTReData.mShared.getString("wq_orderCount", "");
					lj_card_id = LNTReData.wq_ljid;
				} else if (connection_type == 200) {// 如果是手环
					shOrderRecharge = LNTReData.mShared.getString("sh_orderCount", "");
					lj_card_id = LNTReData.sh_ljid;
				} else if (connection_type == 204) {
					shOrderRecharge = LNTReData.mShared.getString("lk_orderCount", "");
					lj_card_id = LNTReData.linklove_ljid;
				} else if (connection_type == 203) {// 如果是OMA
					shOrderRecharge = LNTReData.mShared.getString("oma_orderCount", "");
					lj_card_id = LNTReData.oma_ljid;
				} 
				LNTReData.LntLog("LNT", "shOrderRecharge = " + shOrderRecharge);
				if (!TextUtils.isEmpty(shOrderRecharge)) {
					// Example: "0000111122223333" followed by "2" splits into card id
					// "0000111122223333" and count "2". If the id matches ignoring case and 2 > 0,
					// the marker is shown. A string of 16 characters or fewer has no count and
					// hides it.
					if (shOrderRecharge.length() > 16) {
						String cardid = shOrderRecharge.substring(0, 16);
						String sCount = shOrderRecharge.substring(16, shOrderRecharge.length());
						LNTReData.LntLog("LNT", "sCount = " + sCount);
						if (cardid.equalsIgnoreCase(lj_card_id)) {
							if (Integer.parseInt(sCount) > 0) {
								setOrderViewVisible();
							} else {
								setOrderViewGone();
							}
						} else {
							setOrderViewGone();
						}
					} else {
						setOrderViewGone();
					}
				} else {
					setOrderViewGone();
				}
			}

		}
		// A card read on an earlier visit (isFirst cleared) restores the NFC controls without
		// waiting for a new tap.
		if (LNTReData.nfc != null) {
			if (!LNTReData.isFirst) {
				lnfsdk_nfc_ununited_hint.setVisibility(View.GONE);
				lntsdk_cardid_nfc.setVisibility(View.VISIBLE);
				nfcrecharge.setVisibility(View.VISIBLE);
				nfcaddrecharge.setVisibility(View.VISIBLE);
				lntsdk_bc_prompt_nfc.setVisibility(View.VISIBLE);
			}
		}
		// The open-NFC dialog is still up, so the user may be back from settings. Checking again
		// dismisses it if NFC is now on.
		if (mDialogOpenNfc.isShowing() ) {
			nfcIsOpen();
		}

		// Routes tag intents to onNewIntent while this screen is in front; onPause turns this off
		// again.
		if (mNfcAdapter != null) {
			mNfcAdapter.enableForegroundDispatch(this, mPendingIntent,
					NFCUtil.getmFilter(), NFCUtil.getmTecList());
		}

		// When a watch session exists, the label shows the last 10 characters of wq_ljid, or just
		// the prefix if wq_ljid is empty. This runs whatever the connection type is.
		if (LNTReData.business != null) {
			String shCardId = "";
			if (!TextUtils.isEmpty(LNTReData.wq_ljid)) {
				shCardId = LNTReData.wq_ljid.substring(LNTReData.wq_ljid.length() - 10, LNTReData.wq_ljid.length());
			}
			lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
					"lntsdk_connect_card_no")) + shCardId);
		}
		// The user agreed to open the watch app, so coming back starts a new watch connection with
		// the progress dialog.
		if (isStartWatchApp) {
			connectTypeDialogShow(getString(CPResourceUtil.getStringId(getApplicationContext(), 
					"lntsdk_now_connection_sh")));
			WatchUtil.connectWatch(ConnectionActivity.this,mHandler);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the enableForegroundDispatch in onResume. Dispatch may only be active while the
		// Activity is resumed.
		if (mNfcAdapter != null) {
			mNfcAdapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * Only ACTION_TECH_DISCOVERED intents are handled; other actions are ignored.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
			// Storing the tag object statically marks a card as present. The NFC buttons and
			// onResume test LNTReData.nfc against null.
			LNTReData.nfc = new LntNfc(activity, handler, intent);
			lntLogicalNo = new NfcLogicalNo(activity, handler);
			// A throw here closes the place-card prompt and shows the read-failure toast.
			// Successful and failed reads otherwise come back on handler.
			try {
				lntLogicalNo.onNewIntent(intent);
			} catch (Exception e) {
				if (mDialogView.isShowing()) {
					mDialogView.dismiss();
				}
				showToast(getString(CPResourceUtil.getStringId(getApplicationContext(),
						"lntsdk_connect_read_card_no_fail")));
			}
		}
	}
	
	/**
	 * Returns true when a card number was extracted. A false result from
	 * Verification.verificationData counts as valid: the full number goes to nfc_ljid and the
	 * "nfc_lj_cardid" preference, and the label shows its last 10 characters.
	 */
	private boolean parserCardNumber(String strCardNumber) {
		LNTReData.LntLog("NFC", "strCardNumber = " + strCardNumber);
		String cardNo = JsonUtil.parserString(strCardNumber);
		if(!Verification.verificationData(cardNo)) {
			String originalCardNo = cardNo.substring(cardNo.length() - 10,cardNo.length());
			lntsdk_cardid_nfc.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
					"lntsdk_connect_card_no")) + originalCardNo);
			LNTReData.nfc_ljid = cardNo;
			LNTReData.putString("nfc_lj_cardid", cardNo);
			return true;
		} else {
			showToast(getString(CPResourceUtil.getStringId(getApplicationContext(),
						"lntsdk_connect_read_card_no_fail")));
			return false;
		}
	}

	/**
	 * UI-thread handler for Bluetooth-ready notices, watch card results, the card animation loop
	 * and NFC read results. Any exception inside a case is caught and dropped, so a failing step
	 * just stops.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Posted by the polling thread in setBluetooth once the adapter is on. It resumes
				// the connection that was waiting for Bluetooth: bracelet search, watch, linkLove
				// or BLE. Types 201 and 203 do nothing here.
				case 209:
					if (connection_type == 200) {
						findDevice(MAC);
					} else if (connection_type == 202) {
						WatchUtil.connectWatch(ConnectionActivity.this,mHandler);
					} else if (connection_type == 204) {
						linkLove();
					} else if(connection_type > 204) {
						bleLink();
					} 
					break;
				// The watch channel is closed before reading the battery, as the case label says.
				// Then the device view, the last 10 characters of wq_ljid and the order marker are
				// shown, and isStartWatchApp is cleared so onResume does not reconnect again.
				case 303:// 查询电量,先关闭NFC通道
					LNTReData.business.close();
					setElectricQuantity("");
					btn_layout.setVisibility(View.VISIBLE);
					btn_sh_layout.setVisibility(View.GONE);
					lntsdk_sh_view.setVisibility(View.VISIBLE);
					line_layout.setVisibility(View.GONE);
					String shCardId = "";
					if (!TextUtils.isEmpty(LNTReData.wq_ljid)) {
						shCardId = LNTReData.wq_ljid.substring(LNTReData.wq_ljid.length() - 10, LNTReData.wq_ljid.length());
					}
					lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(),
							"lntsdk_connect_card_no")) + shCardId);
					isStartWatchApp = false;
					if (LNTReData.order_pay_view) {
						setOrderViewVisible();
					} else {
						setOrderViewGone();
					}
					connectTypeDialogDismiss();
					break;
				// Watch failure on this handler offers a retry. Declining drops the static watch
				// session and closes the screen.
				case 302:
					connectTypeDialogDismiss();
					mDialogShConnect.setDialogText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
							"lntsdk_connect_watch_connect_fail_open_watch_app")));
					mDialogShConnect.setDialogListener(new DialogListener() {
						@Override
						public void positive(Object... arr) {
							connectTypeDialogShow(getString(CPResourceUtil.getStringId(getApplicationContext(), 
									"lntsdk_now_connection_sh")));
							WatchUtil.connectWatch(ConnectionActivity.this,mHandler);
						}
						@Override
						public void negative() {
							LNTReData.business = null;
							finish();
						}
					});
					mDialogShConnect.show();
					break;
				// Animation loop step: show the success image, then 1500 ms later post
				// mStartThread, which sends 102.
				case 101:
					lntsdk_animation_success.setVisibility(View.VISIBLE);
					handler.postDelayed(mStartThread, 1500);
					break;
				// Hides the success image, replays the slide, then 1000 ms later posts
				// mCancelThread, which sends 101 and so closes the loop.
				case 102:
					lntsdk_animation_success.setVisibility(View.INVISIBLE);
					animation.setRepeatCount(0);
					animation.setFillAfter(true);
					animation.start();
					handler.postDelayed(mCancelThread, 1000);
					break;
				// Failed NFC read: cardType "00" makes the add-card button show the
				// lntsdk_nfc_error toast instead of navigating.
				case 1:
					LNTReData.cardType = "00";
					String str = msg.obj.toString();
					showToast(str);
					break;
				// Successful NFC read: the card number is parsed and shown, the NFC controls
				// appear and cardType becomes "01".
				case 0:
					LNTReData.LntLog("NFC", "str = " + msg.obj.toString());
					// 读取卡号
					if (parserCardNumber(msg.obj.toString())) {
						setOrderView();
						lnfsdk_nfc_ununited_hint.setVisibility(View.GONE);
						lntsdk_cardid_nfc.setVisibility(View.VISIBLE);
						nfcrecharge.setVisibility(View.VISIBLE);
						nfcaddrecharge.setVisibility(View.VISIBLE);
						lntsdk_bc_prompt_nfc.setVisibility(View.VISIBLE);
						LNTReData.cardType = "01";
						// On the first read the prompt is only closed and isFirst is cleared. On a
						// later read the prompt was reopened by the add-card button, so a login
						// packet is built and RechargeActivity opens for add_recharge with type
						// 201.
						if (mDialogView.isShowing()) {
							if (LNTReData.isFirst) {
								mDialogView.dismiss();
								LNTReData.isFirst = false;
							} else {
								mDialogView.dismiss();
								LNTReData.post_input[0] = LntCzPacketAnalyze
										.APPLogin(new String[] {
												LNTReData.platform,
												"{\"userid\":\""
														+ LNTReData.userid
														+ "\"}", "2",
												LNTReData.packagename,
												LNTReData.appmd5,
												LNTReData.sign });
								Intent recharge = new Intent(ConnectionActivity.this, RechargeActivity.class);
								recharge.putExtra("type", "add_recharge");
								recharge.putExtra("connection_type", 201);
								startActivity(recharge);
								finish();
							}
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * UI-thread handler for results from PowerUtil, WatchUtil.connectWatch and OMAUtil. As in
	 * handler, exceptions inside a case are swallowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// First step of the bracelet card read: send zl_str[0] with step 0.
				case 101:
					PowerUtil.Transmission(zl_str[0], mHandler, activity, ConnectionActivity.this, "query", 0);
					break;
				// Arrives twice per read. With count 1 it sends zl_str[1] and moves to 2. The
				// second arrival resets count to 1 and shows the last 10 characters of sh_ljid
				// with the device view.
				case 102:
					if (count == 1) {
						PowerUtil.Transmission(zl_str[1], mHandler,activity, ConnectionActivity.this,"query", count);
						count++;
					} else {
						count = 1;
						lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
								"lntsdk_connect_card_no")) + LNTReData.sh_ljid.substring(LNTReData.sh_ljid.length() - 10, LNTReData.sh_ljid.length()));
						lntsdk_sh_view.setVisibility(View.VISIBLE);
						line_layout.setVisibility(View.GONE);
						connectTypeDialogDismiss();
					}
					break;
				// Ends the waiting state and stops the frame animation of the image with id
				// "img_shouhuan".
				case 103:
					connectTypeDialogDismiss();
					((AnimationDrawable) findViewById(getResources().getIdentifier("img_shouhuan", "id",
							getPackageName())).getBackground()).stop();
					break;
				// Power-on failure is only logged, and PowerOn is called again at once with no
				// retry limit.
				case 106:
					LNTReData.LntLog("LNT", getString(CPResourceUtil.getStringId(getApplicationContext(), 
							"lntsdk_connect_power_on_fail")));
					PowerUtil.PowerOn(ConnectionActivity.this,mHandler, activity);
					break;
				case 107:
					setOrderViewGone();
					break;
				case 108:
					setOrderViewVisible();
					break;
				// Opens the OMAUtil channel and sends both zl_str commands. Any exception shows
				// the not-supported toast and closes the screen.
				case 109:
					try {
						OMAUtil.openCommunication();
						OMAUtil.sendTransmit(mHandler, zl_str);
					} catch (Exception e) {
						Toast.makeText(ConnectionActivity.this, "此手机暂不支持该功能", Toast.LENGTH_LONG).show();
						finish();
					}
					break;
				// The watch responded. If its Bluetooth link is up, the device name is shown and
				// the card id is requested with handler, so that answer arrives as handler case
				// 302 or 303. Otherwise the user is asked to open the watch app.
				case 301:
					if (LNTReData.business.bleState()) {
						Map deviceInfo = LNTReData.business.getDeviceInformation();
						watchDeviceName = (String) deviceInfo.get("DeviceName");
						LNTReData.LntLog("WATCH", "watch device name = " + watchDeviceName);
						text_mac.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
								"lntsdk_connect_device_name")) + watchDeviceName);
						WatchUtil.getDeviceId(ConnectionActivity.this,handler);
					} else {
						connectTypeDialogDismiss();
						mDialogShConnect.setDialogText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
								"lntsdk_connect_watch_not_connect_open_watch_app")));
						mDialogShConnect.setDialogListener(new DialogListener() {
							@Override
							public void positive(Object... arr) {
								// Flags the pending reconnect that onResume performs after the
								// watch app returns.
								isStartWatchApp = true;
								WatchUtil.startWatchApp(ConnectionActivity.this);
							}
							@Override
							public void negative() {
								LNTReData.business = null;
								finish();
							}
						});
						mDialogShConnect.show();
					}
					break;
				// Same code as handler case 302, but here it only shows a toast and offers no
				// retry.
				case 302:
					connectTypeDialogDismiss();
					showToast(getString(CPResourceUtil.getStringId(getApplicationContext(), 
							"lntsdk_connect_watch_connect_fail")));
					break;
				// Takes the card id from the first 16 characters of tc_log[1], shows its last 10,
				// saves it as "oma_lj_cardid", refreshes the NFC-area marker and closes the
				// channel. Throws from substring are swallowed by the outer catch.
				case 304:
					if (!TextUtils.isEmpty(LNTReData.tc_log[1])) {
						if (LNTReData.tc_log[1].length() > 10) {
							LNTReData.oma_ljid = LNTReData.tc_log[1].substring(0, 16);
							String oma = LNTReData.oma_ljid.substring(LNTReData.oma_ljid.length() - 10, LNTReData.oma_ljid.length());
							lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
									"lntsdk_connect_card_no")) + oma);
							LNTReData.putString("oma_lj_cardid",LNTReData.oma_ljid);
							setOmaOrderView();
							OMAUtil.closeCommunication();
						}
					}
					break;
				case 305:
					Toast.makeText(ConnectionActivity.this, "此手机暂不支持该功能", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	// 初始化
	private void init() {
		// Views are found by resource name through CPResourceUtil, so renaming a layout id only
		// shows up at run time.
		text_mac = findViewById(CPResourceUtil.getId(this, "lntsdk_card_mac"));
		lntsdk_card_id = findViewById(CPResourceUtil.getId(this, "lntsdk_card_id"));
		lntsdk_order_count = findViewById(CPResourceUtil.getId(this, "lntsdk_order_count"));
		lntsdk_bc_prompt = findViewById(CPResourceUtil.getId(this,
				"lntsdk_bc_prompt"));
		lntsdk_connection_break_image = findViewById(CPResourceUtil.getId(this,
						"lntsdk_connection_break_image"));
		img_shouhuan = findViewById(CPResourceUtil.getId(this, "sh_img_shouhuan"));
		addRecharge = findViewById(CPResourceUtil.getId(this, "lntsdk_btn_add_recharge"));
		recharge = (RelativeLayout) findViewById(CPResourceUtil.getId(this, "lntsdk_btn_recharge"));
		line_layout = findViewById(CPResourceUtil.getId(this, "lntsdk_line_layout"));
		lntsdk_sh_view = findViewById(CPResourceUtil.getId(this, "lntsdk_sh_view"));
		// 绑定/解绑
		relieve_bundle = findViewById(CPResourceUtil.getId(this, "lntsdk_connection_relieve_bundle"));
		// 手环布局
		btn_layout = findViewById(CPResourceUtil.getId(this, "lntsdk_connection_btn_layout"));
		btn_sh_layout = findViewById(CPResourceUtil.getId(this,
				"lntsdk_connection_btn_sh_layout"));
		btn_sh = findViewById(CPResourceUtil.getId(this, "lntsdk_connection_btn_sh"));

		lntsdk_cardid_nfc = findViewById(CPResourceUtil.getId(this, "lntsdk_cardid_nfc"));
		nfcrecharge = findViewById(CPResourceUtil.getId(this, "lntsdk_btn_recharge_nfc"));
		nfcaddrecharge = findViewById(CPResourceUtil.getId(this, "lntsdk_btn_add_recharge_nfc"));
		nfcrecharge.setVisibility(View.GONE);
		nfcaddrecharge.setVisibility(View.GONE);
		lntsdk_nfc_view = findViewById(CPResourceUtil.getId(this, "lntsdk_nfc_view"));
		lntsdk_bc_prompt_nfc = findViewById(CPResourceUtil.getId(this,
				"lntsdk_bc_prompt_nfc"));
		lntsdk_order_count_nfc = findViewById(CPResourceUtil.getId(this,
				"lntsdk_order_count_nfc"));
		lntsdk_animation_card = findViewById(CPResourceUtil.getId(this, "lntsdk_animation_card"));
		lntsdk_animation_phone = findViewById(CPResourceUtil.getId(this,
				"lntsdk_animation_phone"));
		lntsdk_animation_success = findViewById(CPResourceUtil.getId(this,
				"lntsdk_animation_success"));
		lnfsdk_nfc_ununited_hint = findViewById(CPResourceUtil.getId(this,
				"lnfsdk_nfc_ununited_hint"));
		img_electric_quantity = findViewById(CPResourceUtil.getId(this,
				"img_electric_quantity"));
		lntsdk_connect_title = findViewById(CPResourceUtil.getId(this,
				"lntsdk_connect_title"));
		lntsdk_pull_refresh_view  = findViewById(CPResourceUtil.getId(this,
				"lntsdk_pull_refresh_view"));
		lntsdk_pull_refresh_view.setOnHeaderRefreshListener(this);
		lntsdk_pull_refresh_view.setOnFooterRefreshListener(this);
		
		// The bracelet search factory is kept statically so findDevice can reach it from
		// callbacks.
		LNTReData.quinticDeviceFactory = QuinticDeviceFactory.getInstance(ConnectionActivity.this);
		// These registrations let other classes reach onFinish and onClose on this instance.
		finishCallback = this;
		RechargeUtil.closeInterface = this;
		activity = this;
		// Mode 0 is Context.MODE_PRIVATE. Every saved MAC, card id and order count below lives in
		// this "recharge_mac" file.
		LNTReData.mShared = getSharedPreferences("recharge_mac", 0);
		// 读卡号用的APDU指令
		zl_str[0] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD,
				(byte) 0xF1 };
		// Both commands are sent in order by the bracelet read (mHandler 101 then 102) and by
		// OMAUtil in case 109.
		zl_str[1] = new byte[] { 0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08 };
		
		mNfcUtil = new NFCUtil(this);
		// 手环动画初始化
		mStartThread = new AnimationStartThread();
		mCancelThread = new AnimationCancelThread();
		lntsdk_animation_card.getRight();
		lntsdk_animation_phone.getRight();
		// Starts the card animation at once and posts mCancelThread after its 1000 ms run, which
		// begins the 101/102 loop in handler.
		animation = new TranslateAnimation(0f, 290f, 0f, 0f);
		animation.setDuration(1000);
		// 执行的是一次动画,还可以设置成无限重复动画
		animation.setRepeatCount(0);
		// true表示动画完成后保持结束时的状态
		animation.setFillAfter(true);
		// 将动画添加到卡片上并执行
		lntsdk_animation_card.setAnimation(animation);
		animation.start();
		handler.postDelayed(mCancelThread, 1000);
		// Nfc分支的弹出框
		mDialogView = new DialogView(this, getResources().getIdentifier("lntsdk_please", "drawable", getPackageName()), "请把卡片放在感应区！");
		// 手环分支的弹出框
		mDialogWaitNfc = new DialogWaitNfc(this, getResources().getIdentifier("lntsdk_loading_blue", "anim", getPackageName()), "正在连接手环");
		mDialogOpenNfc = new DialogOpenNfc(this);
		mDialogShConnect = new DialogCollections(this);
		
		// For NFC the adapter state is checked now. That shows the open-NFC or place-card dialog
		// and obtains the adapter used by onResume.
		if (connection_type == 201) {
			nfcIsOpen();
		}
		pay = new PayControl(this);
		// Device id, model, manufacturer and OS release are stored in LNTReData.
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		LNTReData.terminalno = tm.getDeviceId();
		LNTReData.terminalmodel = Build.MODEL;
		LNTReData.manufacturer = Build.MANUFACTURER;
		LNTReData.terminalver = Build.VERSION.RELEASE;
		mConnectImplUtil = new ConnectImplUtil();
	}
	
	// 设置点击事件
	private void setListener() {
		// 添加充值按钮
		addRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// With no user id the tap only starts a login, and the user must tap again
				// afterwards.
				if (TextUtils.isEmpty(LNTReData.userid)) {
					login();
				} else {
					// The watch needs a battery reading above 0. A level of -1 reads again, and
					// setElectricQuantity navigates if the new level is 1 to 4. Level 0 shows the
					// low-battery toast.
					if (connection_type == 202) {// 如果是手表
						if (electricQuantity > 0) {
							LNTReData.post_input[0] = LntCzPacketAnalyze.APPLogin(new String[]
									{LNTReData.platform, "{\"userid\":\"" + LNTReData.userid + "\"}", "2", LNTReData.packagename, LNTReData.appmd5, LNTReData.sign });
							startRechargeActivity("add_recharge");
						} else if (electricQuantity == -1) {
							setElectricQuantity("add_recharge");
						} else {
							showToast(getString(CPResourceUtil.getStringId(getApplicationContext(),
									"lntsdk_connect_sh_battery_low")));
						}
						
					} else if(connection_type == 200 || connection_type == 203 || 
							connection_type == 204 || connection_type > 204) {
						LNTReData.post_input[0] = LntCzPacketAnalyze.APPLogin(new String[]
								{LNTReData.platform, "{\"userid\":\"" + LNTReData.userid + "\"}", "2", LNTReData.packagename, LNTReData.appmd5, LNTReData.sign });
						startRechargeActivity("add_recharge");
					}
				}
			}
		});

		// 充值按钮
		recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(LNTReData.userid)) {
					login();
				} else {
					if (connection_type == 202) {// 如果是手表
						if (electricQuantity > 0) {
							startRechargeActivity("recharge");
						} else if (electricQuantity == -1) {
							setElectricQuantity("recharge");
						} else {
							showToast(getString(CPResourceUtil.getStringId(getApplicationContext(), 
									"lntsdk_connect_sh_battery_low")));
						}
						
					} else if(connection_type == 200 || connection_type == 203 || 
							connection_type == 204 || connection_type > 204) {
						startRechargeActivity("recharge");
					} 
				}
			}
		});

		// Nfc内置充值卡片
		nfcrecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(LNTReData.userid)) {
					login();
				} else {
					// Needs a tag object from onNewIntent. Without one only a toast is shown.
					if (LNTReData.nfc != null) {
						startRechargeActivity("recharge");
					} else {
						String string = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_toast_nfc"));
						showToast(string);
					}
				}	
			}
		});

		// Nfc添加充值卡片
		nfcaddrecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(LNTReData.userid)) {
					login();
				} else {
					if (LNTReData.nfc != null) {
						// When NfcReset succeeds, the tag is closed and navigation needs cardType
						// "01" from a good read. When it fails, the place-card prompt opens and
						// the next successful read navigates through handler case 0.
						if (LNTReData.nfc.NfcReset()) {
							LNTReData.nfc.nfcClose();
							if (LNTReData.cardType.equals("01")) {
								LNTReData.post_input[0] = LntCzPacketAnalyze
										.APPLogin(new String[] {
												LNTReData.platform,
												"{\"userid\":\"" + LNTReData.userid
														+ "\"}", "2",
												LNTReData.packagename,
												LNTReData.appmd5, LNTReData.sign });
								startRechargeActivity("add_recharge");
							} else {
								String string = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_nfc_error"));
								showToast(string);
							}
						} else {
							mDialogView.show();
						}	
					} else {
						String string = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_nfc_tip"));
						ToastView.makeText(ConnectionActivity.this, R.drawable.lntsdk_alh, string, Toast.LENGTH_SHORT).show();
					}
				}	
			}
		});

		// Nfc结束连接按钮
		lntsdk_connection_break_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing these statics and setting isFirst back to true makes the next screen
				// start without a card or watch session.
				LNTReData.nfc = null;
				if (LNTReData.business != null) {
					LNTReData.business = null;
				}
				LNTReData.isFirst = true;
				if(connection_type == 204) {
					// The linkLove link is closed only when no connection attempt is in progress,
					// as shown by the wait dialog, and the link reports connected.
					if(!mDialogWaitNfc.isShowing() && mConnectImplUtil.linkLoveConnectState()) {
						mConnectImplUtil.closeLinkLoveConnect(ConnectionActivity.this);
					}
				}
				finish();
			}
		});
		
		relieve_bundle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(LNTReData.userid)) {
					login();
				} else {
					// Types 200, 204 and above 204 get a confirmation text. Other types get an
					// empty text and a confirm action that does nothing.
					String text = "";
					if(connection_type == 200) {
						text = "您确定要解除跟刷刷手环的绑定吗?";
					} else if(connection_type == 204) {
						text = "您确定要解除跟该手环的绑定吗?";
					} else if(connection_type > 204) {
						text ="您确定要解除跟该手环的绑定吗?";
					}
					mDialogShConnect.setDialogText(text);
					mDialogShConnect.setDialogListener(new DialogListener() {
						@Override
						public void positive(Object... arr) {
							// Type 200 stays on screen: it clears the stored MAC and device and
							// switches to the reconnect layout. Types 204 and above close the
							// device link, clear their stored address ("linklove_mac" or
							// "<type>_mac", for example "205_mac") and finish.
							if(connection_type == 200) {
								relieve_bundle.setVisibility(View.GONE);
								LNTReData.putString("mac", "");
								MAC = "";
								btn_sh_layout.setVisibility(View.VISIBLE);
								btn_layout.setVisibility(View.GONE);
								text_mac.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
												"lntsdk_connect_reconnect")));
								lntsdk_card_id.setText("");
								LNTReData.device = null;
								((AnimationDrawable) findViewById(getResources().getIdentifier("sh_img_shouhuan", "id",
												getPackageName())).getBackground()).stop();
							} else if(connection_type == 204) {
								LNTReData.putString("linklove_mac", "");
								mConnectImplUtil.closeLinkLoveConnect(ConnectionActivity.this);
								finish();
							} else if(connection_type > 204) {
								LNTReData.putString(connection_type + "_mac", "");
								mConnectImplUtil.closeConnect(ConnectionActivity.this, connection_type);
								finish();
							}
						}
						@Override
						public void negative() {
							
						}
					});
					mDialogShConnect.show();
				}
				
			}
		});
		// 手环重连
		btn_sh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searches for any bracelet. Whether the user must confirm the found device
				// depends on the MAC field, which unbinding has emptied, not on this argument.
				findDevice("");
			}
		});
	}


	/**
	 * Dispatches on connection_type. For 204 and above 204 an existing link is reused: a cached
	 * card id is shown at once, otherwise only the card id is read again.
	 */
	private void setConnectionType() {
		if (connection_type == 200) {
			linkBluetooth();
		} else if (connection_type == 201) {
			linkNfc();
		} else if (connection_type == 202) {
			linkWatch();
		} else if (connection_type == 203) {
			linkOma();
		} else if (connection_type == 204) {
			if(!mConnectImplUtil.linkLoveConnectState()) {
				linkLove();
			} else {
				if(!TextUtils.isEmpty(LNTReData.linklove_ljid)) {
					setLinkLoveView(LNTReData.linklove_ljid);
				} else {
					connectTypeDialogShow(getString(CPResourceUtil.getStringId(getApplicationContext(), 
							"lntsdk_now_connection_sh")));
					getLinkLoveCardId();
				}
			}
		} else if(connection_type > 204) {
			if(!mConnectImplUtil.connectState()) {
				bleLink();
			} else {
				if(!TextUtils.isEmpty(LNTReData.ble_ljid)) {
					setBleView(LNTReData.ble_ljid);
				} else {
					connectTypeDialogShow(getString(CPResourceUtil.getStringId(getApplicationContext(), 
							"lntsdk_now_connection_sh")));
					getBleCardId();
				}
			}
		} else {
			// Any other type reports the interface-return text through rechargeCallback and closes
			// the screen.
			String str = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_interface_return"));
			if (rechargeCallback != null) {
				rechargeCallback.onFail(str);
			}
			finish();
		}
	}
	// 连接搜索
	private void findDevice(final String mac) {
		connectTypeDialogShow(getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_now_connection_sh")));
		QuinticCallback<QuinticDevice> quinticCallback = new QuinticCallback<QuinticDevice>() {
			@Override
			public void onComplete(final QuinticDevice quinticDevice) {
				super.onComplete(quinticDevice);
				if (activity != null) {
					// The device is stored before the UI step runs, so onResume sees it as
					// connected even if the user later rejects it in the dialog.
					LNTReData.device = quinticDevice;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// With no bound MAC the found device blinks its LED and the user must
							// confirm it. Declining starts another open search.
							if(TextUtils.isEmpty(MAC)) {
								PowerUtil.led_show(activity, LNTReData.device);
								connectTypeDialogDismiss();
								mDialogShConnect.setDialogListener(new DialogListener() {
									@Override
									public void positive(Object... arr) {
										// 启动首页手环动画
										final View btn_relieve = findViewById(getResources().getIdentifier("sh_img_shouhuan", "id",
														getPackageName()));
										AnimationDrawable drawable = (AnimationDrawable) btn_relieve .getBackground();
										drawable.start();
										btn_layout.setVisibility(View.VISIBLE);
										relieve_bundle.setVisibility(View.VISIBLE);
										btn_sh_layout.setVisibility(View.GONE);
										LNTReData.MAC = LNTReData.device.getAddress().trim();
										text_mac.setText("MAC: " + LNTReData.MAC);
										LNTReData.putString("mac", LNTReData.MAC);
										String string = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_now_loading"));
										connectTypeDialogShow(string);
										PowerUtil.PowerOn(ConnectionActivity.this, mHandler, activity);
									}
									@Override
									public void negative() {
										findDevice("");
									}
								});
								String string = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_connection_hint"));
								mDialogShConnect.setDialogText(string);
								mDialogShConnect.show();
							} else {
								// 启动首页手环动画
								final View btn_relieve = findViewById(getResources().getIdentifier("sh_img_shouhuan", "id",
												getPackageName()));
								AnimationDrawable drawable = (AnimationDrawable) btn_relieve .getBackground();
								drawable.start();
								btn_layout.setVisibility(View.VISIBLE);
								btn_sh_layout.setVisibility(View.GONE);
								relieve_bundle.setVisibility(View.VISIBLE);
								LNTReData.MAC = LNTReData.device.getAddress().trim();
								text_mac.setText("MAC: " + LNTReData.MAC);
								LNTReData.putString("mac", LNTReData.MAC);
								String string = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_now_loading"));
								connectTypeDialogShow(string);
								PowerUtil.PowerOn(ConnectionActivity.this, mHandler, activity);
							}
						}
					});
				}
			}
			@Override
			public void onError(QuinticException e) {
				super.onError(e);
				if (activity != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							connectTypeDialogDismiss();
							String string = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_connection_timeout"));
							mDialogShConnect.setDialogText(string);
							mDialogShConnect.setDialogListener(new DialogListener() {
								@Override
								public void positive(Object... arr) {
									findDevice(MAC);
								}
								@Override
								public void negative() {
									connectTypeDialogDismiss();
									String string = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_connection_fail"));
									if (rechargeCallback != null) {
										rechargeCallback.onFail(string);
									}
									finish();
								}
							});
							mDialogShConnect.show();
						}
					});
				}
			}

			@Override
			public void onProgress(int progress) {
				super.onProgress(progress);
			}
		};
		LNTReData.LntLog("LNT", "连接地址：" + mac);
		// A null or empty address searches for any bracelet; otherwise only that address is
		// searched for.
		if (mac == null || mac.isEmpty()) {
			LNTReData.quinticDeviceFactory.findDevice(quinticCallback);
		} else {
			LNTReData.quinticDeviceFactory.findDevice(mac, quinticCallback);
		}
	}
	/**
	 * 蓝牙打开
	 */

	@SuppressLint("NewApi")
	private boolean setBluetooth() {
		boolean status = false;
		BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		final BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
		int version = LNTReData.getSDKVersionNumber();
		if (version < 18) {
			String str = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_vesion_to_low"));
			showToast(str);
			if (rechargeCallback != null) {
				rechargeCallback.onFail(str);
			}
			finish();
		} else if (mBluetoothAdapter == null) {
			String str = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_no_bludtooth"));
			showToast(str);
			if (rechargeCallback != null) {
				rechargeCallback.onFail(str);
			}
			finish();
		} else if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) { // 蓝牙没有打开时提示打开
			if (!mBluetoothAdapter.isEnabled()) {
				// 创建连接弹出框
				String string = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntskd_bludtooth_sh_start"));
				// The watch type gets its own enable-Bluetooth text; every other type uses the
				// bracelet text.
				if(connection_type == 202) {
					string = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntskd_bludtooth_wq_start"));
				} 
				mDialogShConnect.setDialogText(string);
				mDialogShConnect.setDialogListener(new DialogListener() {
					@Override
					public void positive(Object... arr) {
						connectTypeDialogShow( getString(CPResourceUtil.getStringId(getApplicationContext(), 
                                "lntsdk_connect_now_open_bt")));
						// After asking the adapter to switch on, a worker thread checks isEnabled
						// in a loop until it is true, then posts 209 to handler, which repeats the
						// pending connection step.
						mBluetoothAdapter.enable();
						new Thread(new Runnable() {
							public void run() {
								BluetoothManager mBluetoothManager = (BluetoothManager) activity.getSystemService(BLUETOOTH_SERVICE);
								BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
								// 等待蓝牙打开
								while (true) {
									if (mBluetoothAdapter.isEnabled()) {
										break;
									}
								}
								LNTReData.LntLog("LNT", "msg.what = 202");
								Message msg = new Message();
								msg.what = 209;
								handler.sendMessage(msg);
							}
						}).start();
					}
					@Override
					public void negative() {
						String str = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_connection_fail"));
						if (rechargeCallback != null) {
							rechargeCallback.onFail(str);
						}
						finish();
					}
				});
				mDialogShConnect.show();
			}
		} else {
			status = true;
		}
		return status;
	}

	// 查询NFC卡订单
	private void setOrderView() {
		String shOrderRecharge = LNTReData.mShared
				.getString("nfc_orderCount", null);
		LNTReData.LntLog("LNT", "shOrderRecharge = " + shOrderRecharge);
		if (shOrderRecharge != null && !shOrderRecharge.isEmpty()) {
			if (shOrderRecharge.length() > 16) {
				String cardid = shOrderRecharge.substring(0, 16);
				String sCount = shOrderRecharge.substring(16,
						shOrderRecharge.length());
				if (cardid.equalsIgnoreCase(LNTReData.nfc_ljid)) {
					if (Integer.parseInt(sCount) > 0) {
						lntsdk_order_count_nfc.setText("*");
						lntsdk_order_count_nfc.setVisibility(View.VISIBLE);
					} else {
						lntsdk_order_count_nfc.setVisibility(View.GONE);
					}
				} else {
					lntsdk_order_count_nfc.setVisibility(View.GONE);
				}

			} else {
				lntsdk_order_count_nfc.setVisibility(View.GONE);
			}
		} else {
			lntsdk_order_count_nfc.setVisibility(View.GONE);
		}
	}

	// 提示框隐藏的时候关闭
	private void connectTypeDialogDismiss() {
		if(mDialogWaitNfc.isShowing()) {
			mDialogWaitNfc.dismiss();
		}
	}

	// 各种连接方式显示提示框
	private void connectTypeDialogShow(String str) {
		// The suffix depends on the type: NFC asks the user not to move the card, and 200, 202 and
		// 204 ask them to wait. For 203 and above 204 nothing is shown.
		if (connection_type == 200) {
			mDialogWaitNfc.dialogShow(str + "请稍候...");
		} else if (connection_type == 202) {
			mDialogWaitNfc.dialogShow(str + "请稍候...");
		} else if (connection_type == 201) {
			mDialogWaitNfc.dialogShow(str + "请勿移开卡片");
		} else if(connection_type == 204) {
			mDialogWaitNfc.dialogShow(str + "请稍候...");
		}
	}

	/**
	 * Posted with a 1500 ms delay from handler case 101; sends 102 to replay the slide.
	 */
	private class AnimationStartThread extends Thread {
		@Override
		public void run() {
			Message msg = handler.obtainMessage(102);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Posted with a 1000 ms delay after each slide; sends 101 to show the success image.
	 */
	private class AnimationCancelThread extends Thread {
		@Override
		public void run() {
			Message msg = handler.obtainMessage(101);
			handler.sendMessage(msg);
			super.run();
		}
	}

	// 跳转充值界面
	private void startRechargeActivity(String type) {
		Intent intent = new Intent(ConnectionActivity.this, RechargeActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("connection_type", connection_type);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling activity stops late search callbacks. Removing the runnables and pending 101/102
		// messages breaks the animation loop, which would otherwise keep posting itself.
		activity = null;
		handler.removeCallbacks(mStartThread);
		handler.removeCallbacks(mCancelThread);
		handler.removeMessages(101);
		handler.removeMessages(102);
	}

	/**
	 * Three outcomes: no NFC hardware gives a toast; NFC off shows the open-NFC dialog once; NFC
	 * on closes that dialog, gets the adapter and pending intent, and shows the place-card prompt
	 * if no tag is known yet.
	 */
	private void nfcIsOpen() {
		if (mNfcUtil.isSupportNFCFunction()) {
			if (!mNfcUtil.isNFCFFunctionOpen()) {
				if(!mDialogOpenNfc.isShowing()) mDialogOpenNfc.show();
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
			showToast(getString(CPResourceUtil.getStringId(getApplicationContext(),
							"lntsdk_connect_not_support_nfc")));
		}
	}

	private void showToast(String str) {
		Toast.makeText(ConnectionActivity.this, str, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back (or Home if delivered) clears the same state as the end-connection button before
		// finishing. The event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			LNTReData.nfc = null;
			if (LNTReData.business != null) {
				LNTReData.business = null;
			}
			if(connection_type == 204) {
				if(!mDialogWaitNfc.isShowing() && mConnectImplUtil.linkLoveConnectState()) {
					mConnectImplUtil.closeLinkLoveConnect(ConnectionActivity.this);
				}
			}
			LNTReData.isFirst = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		lntsdk_pull_refresh_view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 停止刷新
				lntsdk_pull_refresh_view.onHeaderRefreshComplete();
				if (connection_type == 200) {
					findDevice(MAC);
					((AnimationDrawable) findViewById(getResources().getIdentifier("sh_img_shouhuan", "id",
							getPackageName())).getBackground()).stop();
				} else if (connection_type == 202) {
					if (setBluetooth()) {
						WatchUtil.connectWatch(ConnectionActivity.this,mHandler);
					}
				}
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A delay of 0 still runs the completion on a later pass of the main loop, after the pull
		// gesture has been handled.
		lntsdk_pull_refresh_view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 停止刷新
				lntsdk_pull_refresh_view.onFooterRefreshComplete();
			}
		}, 0);
	}
	@Override
	public void onFinish() {
		if (rechargeCallback != null) {
			rechargeCallback.onFail(getString(CPResourceUtil.getStringId(getApplicationContext(), "lntsdk_connect_fail")));
		}
		finish();
	}

	@Override
	public void onShow() {
		mDialogShConnect.setDialogText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_watch_install_already")));
		mDialogShConnect.setDialogListener(new DialogListener() {
			@Override
			public void positive(Object... arr) {
				if(pay.checkUpdateInfo("com.garbebex.sharkeyII")) {
					WatchUtil.connectWatch(ConnectionActivity.this,mHandler);
				}
			}
			@Override
			public void negative() {
				finish();
			}
		});
		mDialogShConnect.show();
	}

	/**
	 * Does nothing without a watch session. Levels 1 to 4 set the icon and call setPage, so a
	 * non-empty type also navigates. Level 0 shows the empty icon, -1 hides it with a toast, and
	 * other values change nothing.
	 */
	private void setElectricQuantity(final String type) {
		if (LNTReData.business != null) {
			electricQuantity = Business.getElectricQuantity();
			LNTReData.LntLog("WATCH", "Watch Electric = " + electricQuantity);
			if (electricQuantity == -1) {
				showToast(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_sh_get_battery_fail")));
				img_electric_quantity.setVisibility(View.INVISIBLE);
			} else if (electricQuantity == 0) {
				img_electric_quantity.setVisibility(View.VISIBLE);
				img_electric_quantity.setBackgroundResource(CPResourceUtil.getDrawableId(this,
						"lntsdk_battey_remaining_0"));
			} else if (electricQuantity == 1) {
				img_electric_quantity.setVisibility(View.VISIBLE);
				img_electric_quantity.setBackgroundResource(CPResourceUtil.getDrawableId(this,
						"lntsdk_battey_remaining_1"));
				setPage(type);
			} else if (electricQuantity == 2) {
				img_electric_quantity.setVisibility(View.VISIBLE);
				img_electric_quantity.setBackgroundResource(CPResourceUtil.getDrawableId(this,
						"lntsdk_battey_remaining_2"));
				setPage(type);
			} else if (electricQuantity == 3) {
				img_electric_quantity.setVisibility(View.VISIBLE);
				setPage(type);
				img_electric_quantity.setBackgroundResource(CPResourceUtil.getDrawableId(this,
						"lntsdk_battey_remaining_3"));
			} else if (electricQuantity == 4) {
				img_electric_quantity.setVisibility(View.VISIBLE);
				setPage(type);
				img_electric_quantity.setBackgroundResource(CPResourceUtil.getDrawableId(this,
						"lntsdk_battey_remaining_4"));
			} 
		}
	}

	/**
	 * Only "add_recharge" and "recharge" navigate; the "" passed from the status paths does
	 * nothing. Only the add path builds the login packet first.
	 */
	private void setPage(String type) {
		if (type.equals("add_recharge")) {// 添加充值
			LNTReData.post_input[0] = LntCzPacketAnalyze.APPLogin(new String[]
					{LNTReData.platform, "{\"userid\":\"" + LNTReData.userid + "\"}", "2", LNTReData.packagename, LNTReData.appmd5, LNTReData.sign });
			startRechargeActivity("add_recharge");

		} else if (type.equals("recharge")) {// 内置充值
			startRechargeActivity("recharge");
		}
	}

	/**
	 * Marker and prompt for the device branches, as opposed to the NFC-area marker.
	 */
	private void setOrderViewVisible() {
		lntsdk_order_count.setText("*");
		lntsdk_order_count.setVisibility(View.VISIBLE);
		lntsdk_bc_prompt.setVisibility(View.VISIBLE);
	}

	private void setOrderViewGone() {
		lntsdk_order_count.setVisibility(View.GONE);
		lntsdk_bc_prompt.setVisibility(View.GONE);
	}

	/**
	 * Maps the type to the short code in LNTReData.connecttype: 200 to "1", 201 to "2", 202, 204
	 * and above 204 to "3", and 203 to "4". Other values store connect_type but leave connecttype
	 * unchanged.
	 */
	private void setConnectType(int connection_type) {
		LNTReData.connect_type = connection_type;
		if (connection_type == 200) {
			LNTReData.connecttype = "1";
		} else if (connection_type == 201) {
			LNTReData.connecttype = "2";
		} else if (connection_type == 202) {
			LNTReData.connecttype = "3";
		} else if (connection_type == 203) {
			LNTReData.connecttype = "4";
		} else if (connection_type == 204) {
			LNTReData.connecttype = "3";
		} else if(connection_type > 204) {
			LNTReData.connecttype = "3";
		}
	}
	
	/**
	 * On a successful login, stores the userid the callback returns and sets Login_success.
	 */
	private void login() {
		LoginUtil.login(ConnectionActivity.this, false, "", new LoginCallbackInterface() {
			@Override
			public void onLoginState(boolean loginSuccessful, String msg,
									 String userid) {
				if (loginSuccessful) {
					LNTReData.userid = userid;
					LNTReData.putString("Login_success", "true");
				}
			}
		});
	}
	
	/**
	 * Same mapping as setConnectType, written again just before a login.
	 */
	private void setConnectTypeCode() {
		LNTReData.connect_type = connection_type;
		if (connection_type == 200) {
			LNTReData.connecttype = "1";
		} else if (connection_type == 201) {
			LNTReData.connecttype = "2";
		} else if (connection_type == 202) {
			LNTReData.connecttype = "3";
		} else if (connection_type == 203) {
			LNTReData.connecttype = "4";
		} else if (connection_type == 204) {
			LNTReData.connecttype = "3";
		} else if(connection_type > 204) {
			LNTReData.connecttype = "3";
		}
	}
	
	private void registerApp(Intent intent) {
		String packagename = intent.getStringExtra("packagename");
		String appmd5 = intent.getStringExtra("appmd5");
		String sign = intent.getStringExtra("sign");
	}

	@Override
	public void onClose() {
		if(LNTReData.business != null) {
			LNTReData.business = null;
		}
		if(LNTReData.device != null) {
			LNTReData.device = null;
		}
	}
	
	/**
	 * Like setOrderView but reads "oma_orderCount" and compares with oma_ljid. The result goes to
	 * the NFC-area marker.
	 */
	private void setOmaOrderView() {
		String shOrderRecharge = LNTReData.mShared.getString("oma_orderCount",
				null);
		if (shOrderRecharge != null && !shOrderRecharge.isEmpty()) {
			if (shOrderRecharge.length() > 16) {
				String cardid = shOrderRecharge.substring(0, 16);
				String sCount = shOrderRecharge.substring(16,
						shOrderRecharge.length());
				if (cardid.equalsIgnoreCase(LNTReData.oma_ljid)) {
					if (Integer.parseInt(sCount) > 0) {
						lntsdk_order_count_nfc.setText("*");
						lntsdk_order_count_nfc.setVisibility(View.VISIBLE);
					} else {
						lntsdk_order_count_nfc.setVisibility(View.GONE);
					}
				} else {
					lntsdk_order_count_nfc.setVisibility(View.GONE);
				}
			} else {
				lntsdk_order_count_nfc.setVisibility(View.GONE);
			}
		} else {
			lntsdk_order_count_nfc.setVisibility(View.GONE);
		}
	}
	
	// 连接蓝牙
	private void linkBluetooth() {
		img_electric_quantity.setVisibility(View.GONE);
		img_shouhuan.setBackgroundResource(CPResourceUtil.getAnimId(this, "lntsdk_connection"));
		String str = getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_title_sh"));
		lntsdk_connect_title.setText(str);
		lntsdk_nfc_view.setVisibility(View.GONE);
		MAC = LNTReData.mShared.getString("mac", "");
		if (LNTReData.device == null) {
			if (setBluetooth()) {
				findDevice(MAC);
			}
		} else {
			lntsdk_sh_view.setVisibility(View.VISIBLE);
			line_layout.setVisibility(View.GONE);
			MAC = LNTReData.mShared.getString("mac", "");
			text_mac.setText("MAC: " + MAC);
		}
		relieve_bundle.setVisibility(View.VISIBLE);
	}
	
	// 连接NFC
	private void linkNfc() {
		relieve_bundle.setVisibility(View.GONE);
		lntsdk_connect_title.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_nfc_charge")));
		line_layout.setVisibility(View.GONE);
		lntsdk_sh_view.setVisibility(View.GONE);
		lntsdk_nfc_view.setVisibility(View.VISIBLE);
	}
	
	// 连接手表
	private void linkWatch(){
		img_electric_quantity.setVisibility(View.VISIBLE);
		img_shouhuan.setBackgroundResource(CPResourceUtil.getDrawableId(this, "lntsdk_account_main_watch"));
		lntsdk_nfc_view.setVisibility(View.GONE);
		relieve_bundle.setVisibility(View.GONE);
		lntsdk_connect_title.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_watch")));
		if(pay.checkUpdateInfo("com.garbebex.sharkeyII")) {
			if(LNTReData.business == null) {
				if (setBluetooth()) {
					connectTypeDialogShow(getResources().getString(CPResourceUtil.getStringId(ConnectionActivity.this, "lntsdk_now_connection_sh")));
					WatchUtil.connectWatch(ConnectionActivity.this,mHandler);
				}
			} else {
				setElectricQuantity("");
				lntsdk_sh_view.setVisibility(View.VISIBLE);
				line_layout.setVisibility(View.GONE);
				if (LNTReData.order_pay_view) {
					setOrderViewVisible();
				} else {
					setOrderViewGone();
				}
				try {
					watchDeviceName = (String) LNTReData.business.getDeviceInformation().get("DeviceName");
					text_mac.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
							"lntsdk_connect_device_name")) + watchDeviceName);
				} catch (Exception e) {
				}
			}
		}
	}
	
	// 连接手机
	private void linkOma() {
		setViewOmaorLinkLove();
		try {
			OMAUtil.connect(ConnectionActivity.this,mHandler);
		} catch (Exception e) {
			Toast.makeText(this, "此手机暂不支持该功能", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	// 连接linklove
	private void linkLove() {
		img_electric_quantity.setVisibility(View.VISIBLE);
		img_shouhuan.setBackgroundResource(CPResourceUtil.getDrawableId(this, "lntsdk_linklove"));
		lntsdk_nfc_view.setVisibility(View.GONE);
		relieve_bundle.setVisibility(View.GONE);
		lntsdk_connect_title.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_smart_band")));
		if(setBluetooth()) {
			connectTypeDialogShow(getString(CPResourceUtil.getStringId(getApplicationContext(), 
					"lntsdk_now_connection_sh")));
			LNTReData.LINKLOVE_MAC = LNTReData.mShared.getString("linklove_mac", "");
			if (rechargeCallback != null && TextUtils.isEmpty(LNTReData.LINKLOVE_MAC)) {
				rechargeCallback.onFail(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_device_no_not_null")));
				finish();
				return;
			}
			LNTReData.connectFactoryImpl.connection(ConnectionActivity.this, LNTReData.LINKLOVE_MAC, new ConnectReturnImpl() {
				@Override
				public void connectResult(final boolean connect, final String mac) {
					Log.i("LNT", "connect = " + connect);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(connect) {
								LNTReData.putString("linklove_mac", mac);
								LNTReData.LINKLOVE_MAC = mac;
								getLinkLoveCardId();
							} else {
								connectTypeDialogDismiss();
								mDialogShConnect.setDialogText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
										"lntsdk_connect_sh_connect_fail_retry")));
								mDialogShConnect.setDialogListener(new DialogListener() {
									@Override
									public void positive(Object... arr) {
										linkLove();
									}
									@Override
									public void negative() {
										if(rechargeCallback != null) {
											rechargeCallback.onFail(getString(CPResourceUtil.getStringId(getApplicationContext(), 
													"lntsdk_connect_sh_fail")));
										}
										finish();
									}
								});
								mDialogShConnect.show();
							} 
						}
					});
				}
			});
		}
	}
	
	/**
	 * Picks the picture "lntsdk_ic_<type>_ble_img", for example "lntsdk_ic_205_ble_img" for type
	 * 205. A lookup result of 0 means no such drawable and falls back to the linkLove picture. The
	 * battery icon ends up GONE.
	 */
	private void setBleView() {
		img_electric_quantity.setVisibility(View.VISIBLE);
		int buttonId = CPResourceUtil.getDrawableImgId(this,"lntsdk_ic_" + connection_type + "_ble_img");  
		LNTReData.LntLog("LNT", "lntsdk_" + connection_type + "_ble_img");
		if(buttonId != 0) {
			img_shouhuan.setBackgroundResource(buttonId);
		} else {
			img_shouhuan.setBackgroundResource(CPResourceUtil.getDrawableId(this, "lntsdk_linklove"));
		}
		lntsdk_nfc_view.setVisibility(View.GONE);
		relieve_bundle.setVisibility(View.GONE);
		img_electric_quantity.setVisibility(View.GONE);
		lntsdk_connect_title.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_smart_band")));
	}
	
	/**
	 * Generic BLE version of linkLove: the address comes from "<type>_mac", a successful
	 * connection saves the returned address under that key and reads the card id into powerBleOn.
	 */
	private void bleLink() {
		setBleView();
		if(setBluetooth()) {
			connectTypeDialogShow(getString(CPResourceUtil.getStringId(getApplicationContext(), 
					"lntsdk_now_connection_sh")));
			String mac = LNTReData.mShared.getString(connection_type + "_mac", "");
			if (rechargeCallback != null && TextUtils.isEmpty(mac)) {
				rechargeCallback.onFail(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_device_no_not_null")));
				finish();
				return;
			}
			LNTReData.connectFactoryImpl.connection(ConnectionActivity.this, mac, new ConnectReturnImpl() {
				@Override
				public void connectResult(final boolean connect, final String mac) {
					Log.i("LNT", "connect = " + connect);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(connect) {
								LNTReData.putString(connection_type + "_mac", mac);
								getBleCardId();
							} else {
								connectTypeDialogDismiss();
								mDialogShConnect.setDialogText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
										"lntsdk_connect_sh_connect_fail_retry")));
								mDialogShConnect.setDialogListener(new DialogListener() {
									@Override
									public void positive(Object... arr) {
										bleLink();
									}
									@Override
									public void negative() {
										if(rechargeCallback != null) {
											rechargeCallback.onFail(getString(CPResourceUtil.getStringId(getApplicationContext(), 
													"lntsdk_connect_sh_fail")));
										}
										finish();
									}
								});
								try {
									mDialogShConnect.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} 
						}
					});
				}
			});
		}
	}
	
	/**
	 * Receives the linkLove card read. Cases 1 and 311 show the device with " -" as the card
	 * number. Case 310 carries the card id String in obj and builds the full view.
	 */
	private Handler powerOn  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				btn_layout.setVisibility(View.VISIBLE);
				btn_sh_layout.setVisibility(View.GONE);
				lntsdk_sh_view.setVisibility(View.VISIBLE);
				line_layout.setVisibility(View.GONE);
				img_electric_quantity.setVisibility(View.GONE);
				text_mac.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_device_name")) + LNTReData.LINKLOVE_MAC);
				lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_card_no")) + " -");
				if (LNTReData.closeConnect) {
					relieve_bundle.setVisibility(View.VISIBLE);
				}
				connectTypeDialogDismiss();
				break;
			case 311:
				btn_layout.setVisibility(View.VISIBLE);
				btn_sh_layout.setVisibility(View.GONE);
				lntsdk_sh_view.setVisibility(View.VISIBLE);
				line_layout.setVisibility(View.GONE);
				img_electric_quantity.setVisibility(View.GONE);
				text_mac.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_device_name")) + LNTReData.LINKLOVE_MAC);
				lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_card_no")) + " -");
				if (LNTReData.closeConnect) {
					relieve_bundle.setVisibility(View.VISIBLE);
				}
				connectTypeDialogDismiss();
				break;
			case 310:
				String linklovecardId = (String) msg.obj;
				setLinkLoveView(linklovecardId);
				connectTypeDialogDismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Same as powerOn for types above 204, with the address read from "<type>_mac". Here
	 * closeConnect hides the unbind button, while setBleView(String) shows it.
	 */
	private Handler powerBleOn  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				btn_layout.setVisibility(View.VISIBLE);
				btn_sh_layout.setVisibility(View.GONE);
				lntsdk_sh_view.setVisibility(View.VISIBLE);
				line_layout.setVisibility(View.GONE);
				img_electric_quantity.setVisibility(View.GONE);
				text_mac.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_device_name")) + LNTReData.mShared.getString(connection_type + "_mac", ""));
				lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_card_no")) + " -");
				if (LNTReData.closeConnect) {
					relieve_bundle.setVisibility(View.GONE);
				}
				connectTypeDialogDismiss();
				break;
			case 311:
				btn_layout.setVisibility(View.VISIBLE);
				btn_sh_layout.setVisibility(View.GONE);
				lntsdk_sh_view.setVisibility(View.VISIBLE);
				line_layout.setVisibility(View.GONE);
				img_electric_quantity.setVisibility(View.GONE);
				text_mac.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_device_name")) + LNTReData.mShared.getString(connection_type + "_mac", ""));
				lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
						"lntsdk_connect_card_no")) + " -");
				if (LNTReData.closeConnect) {
					relieve_bundle.setVisibility(View.GONE);
				}
				connectTypeDialogDismiss();
				break;
			case 310:
				String linklovecardId = (String) msg.obj;
				setBleView(linklovecardId);
				connectTypeDialogDismiss();
				break;
			default:
				break;
			}
		}
	};
	
	// 获取LinkLove卡号
	private void getLinkLoveCardId() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if((Boolean) LNTReData.connectFactoryImpl.powerOn()) {
					mConnectImplUtil.getCardId(powerOn);
				} else {
					Message message = new Message();
					message.what = 1;
					powerOn.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * Like getLinkLoveCardId, but an exception from powerOn counts as failure and leads to message
	 * 1 on powerBleOn.
	 */
	private void getBleCardId() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean connectType = false;
				try {
					connectType = (Boolean) LNTReData.connectFactoryImpl.powerOn();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(connectType) {
					mConnectImplUtil.getBleCardId(powerBleOn, connection_type);
				} else {
					Message message = new Message();
					message.what = 1;
					powerBleOn.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * Stores the full id statically and shows its last 10 characters, so an id shorter than 10
	 * makes substring throw. For example "1234567890123456" shows "7890123456". The order marker
	 * is then checked against this id.
	 */
	private void setLinkLoveView(String linklovecardId) {
		LNTReData.linklove_ljid = linklovecardId;
		String linklove = linklovecardId.substring(linklovecardId.length() - 10, linklovecardId.length());
		lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_card_no")) + linklove);
		lntsdk_nfc_view.setVisibility(View.GONE);
		btn_layout.setVisibility(View.VISIBLE);
		img_shouhuan.setBackgroundResource(CPResourceUtil.getDrawableId(this, "lntsdk_linklove"));
		lntsdk_connect_title.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_smart_band")));
		btn_sh_layout.setVisibility(View.GONE);
		lntsdk_sh_view.setVisibility(View.VISIBLE);
		line_layout.setVisibility(View.GONE);
		if (LNTReData.closeConnect) {
			relieve_bundle.setVisibility(View.VISIBLE);
		}
		img_electric_quantity.setVisibility(View.GONE);
		text_mac.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_device_name")) + LNTReData.LINKLOVE_MAC);
		showLinkLoveOrderView();
	}
	
	/**
	 * BLE counterpart of setLinkLoveView. It shows the last 10 characters but does not store the
	 * id in LNTReData.
	 */
	private void setBleView(String linklovecardId) {
		String linklove = linklovecardId.substring(linklovecardId.length() - 10, linklovecardId.length());
		lntsdk_card_id.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_card_no")) + linklove);
		lntsdk_nfc_view.setVisibility(View.GONE);
		btn_layout.setVisibility(View.VISIBLE);
		int buttonId = CPResourceUtil.getDrawableImgId(this,"lntsdk_ic_" + connection_type + "_ble_img");  
		LNTReData.LntLog("LNT", "lntsdk_" + connection_type + "_ble_img");
		if(buttonId != 0) {
			img_shouhuan.setBackgroundResource(buttonId);
		} else {
			img_shouhuan.setBackgroundResource(CPResourceUtil.getDrawableId(this, "lntsdk_linklove"));
		}
		lntsdk_connect_title.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_smart_band")));
		btn_sh_layout.setVisibility(View.GONE);
		lntsdk_sh_view.setVisibility(View.VISIBLE);
		line_layout.setVisibility(View.GONE);
		if (LNTReData.closeConnect) {
			relieve_bundle.setVisibility(View.VISIBLE);
		}
		img_electric_quantity.setVisibility(View.GONE);
		text_mac.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
				"lntsdk_connect_device_name")) + LNTReData.mShared.getString(connection_type + "_mac", ""));
		showBleOrderView();
	}
	
	/**
	 * Only linkOma calls it, so the else branch sets the phone picture and inner-card title. The
	 * address and card labels are hidden, and the battery icon ends up INVISIBLE.
	 */
	private void setViewOmaorLinkLove() {
		img_electric_quantity.setVisibility(View.VISIBLE);
		if(connection_type == 204) {
			img_shouhuan.setBackgroundResource(CPResourceUtil.getDrawableId(this, "lntsdk_linklove"));
			lntsdk_connect_title.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
					"lntsdk_connect_smart_band")));
		} else {
			img_shouhuan.setBackgroundResource(CPResourceUtil.getDrawableId(this, "lntsdk_tips_phone"));
			lntsdk_connect_title.setText(getString(CPResourceUtil.getStringId(getApplicationContext(), 
					"lntsdk_connect_inner_card_charge")));
		}
		lntsdk_nfc_view.setVisibility(View.GONE);
		relieve_bundle.setVisibility(View.GONE);
		lntsdk_sh_view.setVisibility(View.VISIBLE);
		line_layout.setVisibility(View.GONE);
		text_mac.setVisibility(View.GONE);
		lntsdk_card_id.setVisibility(View.GONE);
		img_electric_quantity.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Marker check against "lk_orderCount" and linklove_ljid, using the same 16-character id plus
	 * count format as onResume.
	 */
	private void showLinkLoveOrderView() {
		String shOrderRecharge = LNTReData.mShared.getString("lk_orderCount", "");
		String lj_card_id = LNTReData.linklove_ljid;
		if (!TextUtils.isEmpty(shOrderRecharge)) {
			if (shOrderRecharge.length() > 16) {
				String cardid = shOrderRecharge.substring(0, 16);
				String sCount = shOrderRecharge.substring(16, shOrderRecharge.length());
				LNTReData.LntLog("LNT", "sCount = " + sCount);
				if (cardid.equalsIgnoreCase(lj_card_id)) {
					if (Integer.parseInt(sCount) > 0) {
						setOrderViewVisible();
					} else {
						setOrderViewGone();
					}
				} else {
					setOrderViewGone();
				}
			} else {
				setOrderViewGone();
			}
		} else {
			setOrderViewGone();
		}
	}
	
	/**
	 * Marker check against "<type>_orderCount", for example "205_orderCount", compared with
	 * LNTReData.ble_ljid.
	 */
	private void showBleOrderView() {
		String shOrderRecharge = LNTReData.mShared.getString(connection_type + "_orderCount", "");
		String lj_card_id = LNTReData.ble_ljid;
		if (!TextUtils.isEmpty(shOrderRecharge)) {
			if (shOrderRecharge.length() > 16) {
				String cardid = shOrderRecharge.substring(0, 16);
				String sCount = shOrderRecharge.substring(16, shOrderRecharge.length());
				LNTReData.LntLog("LNT", "sCount = " + sCount);
				if (cardid.equalsIgnoreCase(lj_card_id)) {
					if (Integer.parseInt(sCount) > 0) {
						setOrderViewVisible();
					} else {
						setOrderViewGone();
					}
				} else {
					setOrderViewGone();
				}
			} else {
				setOrderViewGone();
			}
		} else {
			setOrderViewGone();
		}
	}
	
	/**
	 * Two card-number read commands, filled in init and sent in order by PowerUtil (mHandler 101
	 * and 102) or OMAUtil (mHandler 109).
	 */
	public byte[][] zl_str = new byte[2][];
}
