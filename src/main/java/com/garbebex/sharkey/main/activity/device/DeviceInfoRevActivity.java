/*
 * Shows one paired device's details and settings, with DeviceInfoRevPresenter doing the work and
 * calling back into the IDeviceInfoRevView methods here. onCreate reads the DEV_MAC extra,
 * registers with EventBus, builds the presenter, wires the widgets and then asks the presenter to
 * load that device. The presenter answers through showDevInfo, which fills in the text, decides
 * which setting rows are visible, reflects the connection state and finally calls setAllSwitch,
 * whose results arrive in initSitSwitch. Clicks and switch toggles go to presenter methods. The
 * dialogLoading and dialogTip fields hold the latest dialogs so closeAllDialog and onDestroy can
 * dismiss them.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.event.IEventRemindEvent;
import com.garbebex.sharkey.eventbus.event.LatestEventRemind;
import com.garbebex.sharkey.main.activity.AlarmActivity;
import com.garbebex.sharkey.main.activity.SedentaryReminderActivity;
import com.garbebex.sharkey.main.activity.event.EventReminderActivity;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.BalanceRemindValueSetDialog;
import com.garbebex.sharkey.main.custom.dialog.BottomDialog;
import com.garbebex.sharkey.main.custom.view.BatteryView;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.main.utils.BlOpenUtil;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.main.utils.TokenErrorUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.device.DeviceInfoRevPresenter;
import com.garbebex.sharkey.mvp.view.device.IDeviceInfoRevView;
import com.garbebex.sharkey.utils.DataTypeUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceInfoRevActivity extends BaseActivity implements  IDeviceInfoRevView {
	private final static Logger LOGGER = LoggerFactory.getLogger(DeviceInfoRevActivity.class.getSimpleName());
	private DeviceInfoRevPresenter presenter;



	private View rlDevManage;
	private View rlFirmUp;
	private View alarmSet;
	private View rlEventSet;
	private View rlSetBalVal;
	private View ivOta;
	
	private ImageView devImg;
	/**
	 * Cached device picture. Null means the next showDevInfo loads it again, so onActivityResult
	 * clears it before reloading another device and onDestroy clears it on teardown.
	 */
	private Bitmap bitmap;
	private TextView tvDevType;
	private TextView tvDevSn;
	private TextView tvConnStatus;
	private BatteryView batValIMG;
	private TextView tvBatVal;
	private TextView tvDevName;
	private TextView tvDevFirm;
	/**
	 * Taken from the DEV_MAC extra at creation, then replaced by whatever DEV_MAC the device
	 * management screen returns with RES_CODE.
	 */
	private String devMac;
	
	/**
	 * Each field keeps only the most recently created dialog of its kind. A dialog overwritten
	 * here can no longer be dismissed through closeAllDialog or onDestroy.
	 */
	private Dialog dialogLoading;
	private Dialog dialogTip;

	private Handler handler;
	private TextView tvCallDelay;
	private TextView tvAlarmNextInfo;
	private TextView tvEventDetail;
	private TextView tvBalSetVal;
	
	private Button buttonConn;
	private SwitchView swMsg;
	private SwitchView swTrade;
	private SwitchView swBalance;
	private SwitchView heart_msg;
	private SwitchView screen_msg;

	/**
	 * Kept as a field so the positive-button listener can reach the EditText in the dialog's
	 * layout after the builder has returned.
	 */
	private BalanceRemindValueSetDialog.Builder balanceRemindValueSetDialog;

	private View rlSitLongSet;
	private View rlCallSet;
	private View llTradeSet;
	private View rlsetHeart;
	private View rlsetScreen;
	private View llBalanceSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler=new Handler();
		devMac = getIntent().getStringExtra("DEV_MAC");
		setContentView(R.layout.dev_info_rev);
		// Needed for onEventMainThread to receive reminder events. onDestroy unregisters it again.
		EventBus.getDefault().register(this);
		presenter = new DeviceInfoRevPresenter(this);

		// initView must run after setContentView, so findViewById finds the widgets, and before
		// iniDev, because presenter callbacks such as showDevInfo write into those widgets.
		initView();
		presenter.iniDev(devMac);
	}


	private void initView() {
		View rlBack = findViewById(R.id.ll_back);
		View btnDelete = findViewById(R.id.delete_device);
		rlFirmUp = findViewById(R.id.rl_firm_up);
		ivOta = findViewById(R.id.iv_ota);
		rlDevManage = findViewById(R.id.rl_dev_manage);
		alarmSet = findViewById(R.id.rl_alarm_set);
		rlEventSet = findViewById(R.id.rl_event_set);
		rlSitLongSet = findViewById(R.id.rl_sit_long_set);
		rlCallSet = findViewById(R.id.rl_call_set);
		llTradeSet = findViewById(R.id.ll_trade_set);
		llBalanceSet = findViewById(R.id.ll_balance_set);
		rlSetBalVal = findViewById(R.id.rl_set_bal_val);
		rlsetHeart = findViewById(R.id.rl_set_heart);
		rlsetScreen=findViewById(R.id.rl_set_screen);

		devImg = findViewById(R.id.dev_img);
		tvDevType = findViewById(R.id.tv_devtype_cont);
		tvDevSn = findViewById(R.id.tv_devsn_cont);
		tvConnStatus = findViewById(R.id.tv_conn_status);
		batValIMG = findViewById(R.id.iv_bat_val);
		tvBatVal = findViewById(R.id.tv_bat_val);
		tvDevName = findViewById(R.id.tv_dev_name_cont);
		tvDevFirm = findViewById(R.id.tv_dev_firm_cont);
		tvCallDelay = findViewById(R.id.tv_call_delay);
		tvAlarmNextInfo = findViewById(R.id.tv_alarm_detail_next);
		tvBalSetVal = findViewById(R.id.tv_bal_set_val);

		// Starts the detail fields empty until showDevInfo fills them.
		tvDevType.setText("");
		tvDevSn.setText("");
		tvConnStatus.setText("");
		tvBatVal.setText("");
		tvDevName.setText("");
		tvDevFirm.setText("");
		swMsg = findViewById(R.id.sw_msg);
		swTrade = findViewById(R.id.sw_trade);
		swBalance = findViewById(R.id.sw_balance);
		heart_msg = findViewById(R.id.heart_msg);
		screen_msg=findViewById(R.id.screen_msg);
		tvEventDetail = findViewById(R.id.tv_event_detail);
		buttonConn = findViewById(R.id.btn_conn);

		buttonConn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The presenter decides from the current state whether this click connects or
				// disconnects.
				presenter.connOrDisConnDev();
			}
		});

		rlBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LOGGER.info("del dev...");
				// Deletion goes through the presenter first. Confirming the dialog built in
				// showUnbindDialog is what calls unBindDevBiz.
				presenter.unBindDev();
			}
		});

		rlFirmUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// showOta and hideOta switch this row's clickability as the connection state and
				// the update check change.
				presenter.otaCheckUi();
			}
		});

		rlDevManage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DeviceInfoRevActivity.this,
						DeviceManageRevActivity.class);
				// Request code REQ_CODE is matched in onActivityResult.
				startActivityForResult(i, DeviceManageRevActivity.REQ_CODE);
			}
		});
		alarmSet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The alarm and sedentary screens open only when checkConn reports a connected
				// device. The event reminder screen below opens without that check.
				if (checkConn()) {
					startActivity(new Intent(DeviceInfoRevActivity.this, AlarmActivity.class));
				}
			}
		});
		rlEventSet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DeviceInfoRevActivity.this,
						EventReminderActivity.class));
			}
		});
		rlSitLongSet.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (checkConn()) {
					startActivity(new Intent(DeviceInfoRevActivity.this, SedentaryReminderActivity.class));
				}				
			}
		});
		rlCallSet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhoneSetDialog();
			}
		});
		rlSetBalVal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prefills the dialog with the presenter's current balance value, converted with
				// String.valueOf.
				alertBalanceRemindDialog(String.valueOf(presenter.getBalanceVal()));
			}
		});

		swTrade.setOnStateChangedListener(new com.garbebex.sharkey.main.custom.view.SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn() {
				LOGGER.debug("swTrade on");
				// The trade and balance switches share updateB3SwitchPush. Byte 2 selects trade
				// push here and byte 3 selects balance push below.
				presenter.updateB3SwitchPush((byte) 2,true);
			}

			@Override
			public void toggleToOff() {
				LOGGER.debug("swTrade off");
				presenter.updateB3SwitchPush((byte) 2,false);
			}
		});
		swBalance.setOnStateChangedListener(new com.garbebex.sharkey.main.custom.view.SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn() {
				LOGGER.debug("swBalance on");
				presenter.updateB3SwitchPush((byte) 3,true);
			}

			@Override
			public void toggleToOff() {
				LOGGER.debug("swBalance off");
				presenter.updateB3SwitchPush((byte) 3,false);
			}
		});
		swMsg.setOnStateChangedListener(new com.garbebex.sharkey.main.custom.view.SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn() {
				LOGGER.debug("swMsg on");
				presenter.updateSwitchSMSPush(true);
			}

			@Override
			public void toggleToOff() {
				LOGGER.debug("swMsg off");
				presenter.updateSwitchSMSPush(false);
			}
		});

		heart_msg.setOnStateChangedListener(new com.garbebex.sharkey.main.custom.view.SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn() {
				LOGGER.debug("heart_msg on");
				presenter.updateSwithcHeartPush(true);
			}

			@Override
			public void toggleToOff() {
				LOGGER.debug("heart_msg off");
				presenter.updateSwithcHeartPush(false);
			}
		});

		screen_msg.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn() {
				LOGGER.debug("heart_msg on");
				presenter.updateSwithcScreenPush(true);
			}

			@Override
			public void toggleToOff() {
				LOGGER.debug("heart_msg off");
				presenter.updateSwithcScreenPush(false);
			}
		});
	}
	
	// 1 = connected, 0 = disconnected, otherwise connecting
	private boolean checkConn()
	{
		// Returns true only when connected. When disconnected it shakes the connect button as a
		// hint, and in any other state it shows the connecting toast; both cases return false.
		// devConnStatus may be queried twice, once per comparison.
		boolean flg = false;
		if(presenter.devConnStatus() == SharkeyDevice.CONNECTED){
			flg = true;
		}
		else if(presenter.devConnStatus()==SharkeyDevice.DIS_CONNECT)
		{
			this.shakeBtnConn();
		}
		else
		{
			ToastUtils.showToast(R.string.main_promote_device_connecting);
		}
		
		return flg;
	}

	@Override
	public void setBalanceRemindValue(String balanceValue) {
		tvBalSetVal.setText(balanceValue);
	}

	public void shakeBtnConn() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
		buttonConn.startAnimation(shake); //给组件播放动画效果
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the device from SharkeyDeviceModel rather than the presenter. With no device the
		// alarm text is left untouched. TYPE_W2 and TYPE_W2S devices get empty alarm text; all
		// other types show the presenter's next alarm time.
		SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
		if(sharkeyDevice==null){
			return;
		}

		if (sharkeyDevice.getType() != SharkeyDevice.TYPE_W2 && sharkeyDevice.getType() != SharkeyDevice.TYPE_W2S) {
			tvAlarmNextInfo.setText(presenter.getNextAlarmTime());
		} else {
			tvAlarmNextInfo.setText("");
		}
	}

	private void showPhoneSetDialog() {
		BottomDialog bottomDialog = BottomDialog.create(getFragmentManager());
		bottomDialog.setDimAmount(0.6f);
		// Tapping outside does not close the sheet, so it closes only through one of the four
		// choices.
		bottomDialog.setCancelOutside(false);
		bottomDialog.setViewListener(new BottomDialog.ViewListener() {
			@Override
			public void bindView(View v) {
				TextView tvOff = v.findViewById(R.id.tv_reminder_off);
				TextView tvDelay10 = v.findViewById(R.id.tv_reminder_delay10);
				TextView tvDelay5 = v.findViewById(R.id.tv_reminder_delay5);
				TextView tvImmediately = v.findViewById(R.id.tv_reminder_immediately);


				tvOff.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						bottomDialog.dismiss();
						// The value codes are 2 for off, 0 for immediate, and 5 or 10 for the
						// delays; initPhRemind maps the same four values back to labels. Each
						// choice dismisses the sheet, sends the value and sets the label locally
						// without waiting for any result.
						presenter.updateSwitchPhonePush(2);
						tvCallDelay.setText(R.string.system_setting_phone_tip_off);
					}
				});

				tvDelay10.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						bottomDialog.dismiss();
						presenter.updateSwitchPhonePush(10);
						tvCallDelay.setText(R.string.system_setting_phone_tip_delay10);
					}
				});

				tvDelay5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						bottomDialog.dismiss();
						presenter.updateSwitchPhonePush(5);
						tvCallDelay.setText(R.string.system_setting_phone_tip_delay5);
					}
				});

				tvImmediately.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						bottomDialog.dismiss();
						presenter.updateSwitchPhonePush(0);
						tvCallDelay.setText(R.string.system_setting_phone_tip_on);
					}
				});
			}
		});
		bottomDialog.setLayoutRes(R.layout.phone_delay_reminder_dialog_layout)
				.show();
	}

	private void alertBalanceRemindDialog(String balanceValue){
		balanceRemindValueSetDialog = DialogUtils.showBalanceRemindValueDialog(this,balanceValue, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reads the trimmed text from the dialog's field. Checking the value and handling
				// the dialog are left to the presenter, which receives both.
				EditText etBalanceSetVal = balanceRemindValueSetDialog.getLayout().findViewById(R.id.et_balance_remind_value);
				String val = etBalanceSetVal.getText().toString().trim();
				presenter.onSetBalanceValueClick(dialog,val);
			}

		});

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activit_stay, R.anim.from_left_slide_out);
		// After the back navigation, the presenter gets a chance to push account changes. If
		// MainActivity is not among AppManager's tracked activities, it is started with
		// firstToMainActivity so the back press lands on the main screen.
		presenter.upAccountChangedIfNeeded();

		if (!AppManager.getIns().isActivityExist(MainActivity.class)) {
			Intent intent = new Intent(DeviceInfoRevActivity.this,
					MainActivity.class);
			intent.putExtra("firstToMainActivity",true);
			startActivity(intent);
		}
	}

	/**
	 * EventBus delivers this on the main thread by its method-name convention. Only
	 * LatestEventRemind refreshes the event detail; other IEventRemindEvent types are ignored.
	 */
	public void onEventMainThread(IEventRemindEvent ev) {
		if (ev instanceof LatestEventRemind) {
			presenter.setEventInfo();
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the event detail every time the screen becomes visible, including on return
		// from EventReminderActivity.
		presenter.setEventInfo();
	}

	@Override
	public void initSitSwitch(Boolean sms, Boolean trade, Boolean balance, Boolean heart, Boolean screen) {
		// A null argument leaves its switch unchanged. Except for sms, a switch is set only while
		// its row is visible. That is why showDevInfo calls setAllSwitch last, after it has
		// decided the row visibility.
		if(llBalanceSet.getVisibility()==View.VISIBLE &&  balance!=null){
			swBalance.setState(balance);
		}
		if(llTradeSet.getVisibility() == View.VISIBLE && trade != null) {
			swTrade.setState(trade);
		}

		if ( sms != null) {
			swMsg.setState(sms);
		}

		if (rlsetHeart.getVisibility() == View.VISIBLE && heart != null) {
			heart_msg.setState(heart);
		}

		if (rlsetScreen.getVisibility() == View.VISIBLE && screen != null) {
			screen_msg.setState(screen);
		}

	}

	@Override
	public void initPhRemind(int remind) {
		// Any value other than 0, 2, 5 or 10 is logged and leaves the current label in place.
		switch (remind) {
			case 0:
				tvCallDelay.setText(R.string.system_setting_phone_tip_on);
				break;
			case 2:
				tvCallDelay.setText(R.string.system_setting_phone_tip_off);
				break;
			case 5:
				tvCallDelay.setText(R.string.system_setting_phone_tip_delay5);
				break;
			case 10:
				tvCallDelay.setText(R.string.system_setting_phone_tip_delay10);
				break;
			default:
				LOGGER.error("unsupport PhRemind val:{}", remind);
				break;

		}
	}

	@Override
	public void goneSitSet() {
		rlSitLongSet.setVisibility(View.GONE);	
	}

	@Override
	public void goneTradeSet() {
		llTradeSet.setVisibility(View.GONE);
	}

	@Override
	public void goneBalanceSet() {
		llBalanceSet.setVisibility(View.GONE);
	}

	private void showSitSet() {
		rlSitLongSet.setVisibility(View.VISIBLE);
	}

	private  void showTradeSet(){
		llTradeSet.setVisibility(View.VISIBLE);
	}

	private  void showBalanceSet(){
		llBalanceSet.setVisibility(View.VISIBLE);
	}

	private void showRlsetHeart() {
		rlsetHeart.setVisibility(View.VISIBLE);
	}

	private void showRlsetScreen(){
		rlsetScreen.setVisibility(View.VISIBLE);
	}

	@Override
	public void showAlarmInfo() {
	
	}

	@Override
	public void showEventInfo() {
	
	}

	@Override
	public void showRemindStatus() {
	
	}

	@Override
	public void showOtaCheckUi(String version, String mac) {
		// Passes the MAC and firmware version on as DEV_MAC and DEV_VER for the update check
		// screen.
		Intent intentOta = new Intent(DeviceInfoRevActivity.this,
				OTAUpdateCheckActivity.class);
		intentOta.putExtra("DEV_MAC", mac);
		intentOta.putExtra("DEV_VER", version);
		startActivity(intentOta);
	}

	@Override
	public void showUnbindDialog() {
		dialogTip = DialogUtils.twoBtnDialog(DeviceInfoRevActivity.this,
				R.string.delete_remind, R.string.all_cancel,
				R.string.all_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The loading dialog is stored in dialogLoading so dismissWaitDialog or
						// closeAllDialog can close it when the unbind finishes.
						dialogLoading = DialogUtils.loadingDialog(
								DeviceInfoRevActivity.this,
								R.string.device_unbinding);
						presenter.unBindDevBiz();
					}
				}, true);
	}

	@Override
	public void showSettingDialog(int resId) {
		dialogLoading = DialogUtils.loadingDialog(this, resId);
	}
	

	@Override
	public void closeAllDialog() {
		DialogUtils.dismissShowingDialog(dialogLoading);
		DialogUtils.dismissShowingDialog(dialogTip);
	}

	@Override
	public void dismissWaitDialog() {
		DialogUtils.dismissShowingDialog(dialogLoading);
	}

	@Override
	public void showErrorDialog(int info) {
		dialogTip = DialogUtils.msgDialog(DeviceInfoRevActivity.this, info);
	}

	@Override
	public void showMainUi() {
		finish();
		Intent intent = new Intent(DeviceInfoRevActivity.this,
				MainActivity.class);
		// CLEAR_TOP removes any activities above an existing MainActivity instead of stacking a
		// new one over them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void showTokenError() {
		dialogTip = TokenErrorUtils.showTokenError(DeviceInfoRevActivity.this);
	}

	@Override
	public void showOTAFailError() {
		dialogTip = DialogUtils.msgDialog(DeviceInfoRevActivity.this,
				R.string.device_unbind_failure_for_ota_fail);
	}

	@Override
	public void toAddDevUi() {
		finish();
		Intent intent = new Intent(DeviceInfoRevActivity.this,
				DeviceManageRevActivity.class);
		startActivity(intent);
	}

	@Override
	public void showDevInfo(SharkeyDevice sharkeyDevice) {
		// The kind name sets the type label and also decides the heart and screen rows further
		// down.
		String devType = sharkeyDevice.getSharkeyBleCommInfo().getKindName();
		tvDevType.setText(devType);
		tvDevSn.setText(sharkeyDevice.getSn());
		tvDevName.setText(sharkeyDevice.getName());
		// Default button text. Connection states 1 and 2 below replace it with the disconnect
		// text.
		buttonConn.setText(R.string.connect_device);
		int connStatus = sharkeyDevice.getConnState();
	
		if(sharkeyDevice.isSupportSedentary()){
			showSitSet();
		}
		else
		{
			goneSitSet();
		}

		if(sharkeyDevice.isSupportTradeRemind()) {
			LOGGER.debug("support trade reminder");
			// Looks up the stored app info by the device MAC. A blank result falls back to the
			// default hex string below.
			String mAppInfo = SeInfoStore.getInstance().getAppInfo(sharkeyDevice.getMac());
			if (StringUtils.isBlank(mAppInfo)) {
				LOGGER.warn("get no appInfo");
				//3230: 查不到应用信息时取默认值
				mAppInfo = "3230";
			}
			// Decodes the hex string to bytes, converts them to text and takes the character at
			// index 1 as the flag. Any flag other than "0" shows both the trade and balance rows.
			// substring throws if the decoded text has fewer than two characters.
			String tradeReminderFlag = DataTypeUtils.getString(HexSupport.toBytesFromHex(mAppInfo)).substring(1, 2);
			LOGGER.debug("support trade reminder + " + tradeReminderFlag);
			if (!tradeReminderFlag.equals("0")) {
				showTradeSet();
				showBalanceSet();
			} else {
				goneTradeSet();
				goneBalanceSet();
			}
		}else{
			LOGGER.debug("do not support trade reminder");
			goneTradeSet();
			goneBalanceSet();
		}
		
		// Only "B4" devices show the heart row; "B3" and "B4" both show the screen row. Both rows
		// are hidden first, so a reload shows only the rows the device supports.
		rlsetHeart.setVisibility(View.GONE);
		rlsetScreen.setVisibility(View.GONE);
		if(devType != null)
		{
			if(devType.contains("B4"))
			{
				showRlsetHeart();
                showRlsetScreen();
			}

			if(devType.contains("B3")){
				showRlsetScreen();
			}
		}

		// 0 means disconnected: battery and OTA are hidden. 1 means connected: the battery shows,
		// and OTA shows only if an update is needed and a version is known. 2 means connecting.
		// Any other value logs, shows "-" and leaves the battery and OTA views as they were.
		switch (connStatus) {
		case 0:
			tvConnStatus.setText(getString(R.string.disconnected));
			changeBatVal(-1);
			hideOta();
			break;
		case 1:
			tvConnStatus.setText(getString(R.string.connected));
			buttonConn.setText(R.string.disconnect_device);
			showBatVal(sharkeyDevice);

				if (AppUtils.isNeedOTAUpdate(sharkeyDevice) && StringUtils.isNotBlank(sharkeyDevice.getVersion())){
					showOta();

			}else{
					hideOta();
			}
			break;
		case 2:
			buttonConn.setText(R.string.disconnect_device);
			tvConnStatus.setText(getString(R.string.connecting));
			changeBatVal(-1);
			hideOta();
			break;
		default:		
			LOGGER.error("error connstatus:{}", connStatus);
			tvConnStatus.setText("-");
			break;
		}				
		// The picture loads only when none is held. Later calls keep the bitmap already shown.
		if (bitmap==null) {
			bitmap = presenter.loadBigPic(sharkeyDevice);
			devImg.setImageBitmap(bitmap);
		}
		tvDevFirm.setText(sharkeyDevice.getVersion());
		// Called last, so that initSitSwitch sees the final row visibility.
		presenter.setAllSwitch();
	}

	private void hideOta(){
		rlFirmUp.setClickable(false);
		// INVISIBLE rather than GONE keeps the marker's space in the layout.
		ivOta.setVisibility(View.INVISIBLE);
	}

	private void showOta(){
		rlFirmUp.setClickable(true);
		ivOta.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showBatVal(SharkeyDevice sharkeyDevice ) {
		if(sharkeyDevice == null)
		{
			LOGGER.error("VG device == null");
			return;
		}
		
		// TYPE_W1 devices get no battery display. Other types show elecPercent as given, with no
		// mapping.
		if (sharkeyDevice.getType()==SharkeyDevice.TYPE_W1) {
			invisBat();
		} else {
			LOGGER.debug("VG device 设备信息界面显示电量"+sharkeyDevice.getSharkeyDeviceOtherInfo());
			showBat(sharkeyDevice.getSharkeyDeviceOtherInfo().getElecPercent());
		}
	}
	
	@Override
	public void showLowBatteryDialog() {
		// Not stored in dialogTip, so closeAllDialog and onDestroy do not dismiss this dialog.
		DialogUtils.msgDialog(this,
				getString(R.string.low_battery_dialog_content), false,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void changeBatVal(int status){
		// Maps a level to a percent in steps of 20. For example, changeBatVal(2) calls
		// showBat(60), giving "60%". -1 and -2 hide the battery, while any other value, including
		// other negatives, falls to the default and shows 100.
		switch (status) {
		case -2:
			invisBat();
			break;
		case -1:
			invisBat();
			break;
		case 0:
			showBat(20);
			break;
		case 1:
			showBat(40);
			break;
		case 2:
			showBat(60);
			break;
		case 3:
			showBat(80);
			break;
		default:
			showBat(100);
			break;
		}
	}
	
	private void invisBat() {
		batValIMG.setVisibility(View.INVISIBLE);
		tvBatVal.setText("");
	}

	private void showBat(int percent) {
		LOGGER.debug("devicexxx 设置百分比电量" + percent);
		batValIMG.setVisibility(View.VISIBLE);
		// setPower draws the level and the label repeats it as text, e.g. 80 becomes "80%".
		batValIMG.setPower(percent);
		tvBatVal.setText(percent + "%");
	}
	
	@Override
	public void setEventDetail(String detail) {
		tvEventDetail.setText(detail);
	}

	@Override
	public void setEventDetailDefault() {
		tvEventDetail.setText(R.string.event_no_event);
	}
	
	@Override
	public void openBlDialog(final IDialogClick iDialogClick) {
		// Stored in dialogTip so closeAllDialog and onDestroy can dismiss it.
		dialogTip = BlOpenUtil.requireBluetoothOpenDialog(DeviceInfoRevActivity.this, iDialogClick);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for request REQ_CODE with result RES_CODE. A blank DEV_MAC keeps the device already
		// shown.
		if (requestCode == DeviceManageRevActivity.REQ_CODE && resultCode == DeviceManageRevActivity.RES_CODE) {
			// The returned MAC overwrites devMac even when it is blank.
			devMac = data.getStringExtra("DEV_MAC");
			if (StringUtils.isNotBlank(devMac)) {
				LOGGER.debug("reload dev info");
				// Clearing the bitmap makes showDevInfo load the new device's picture instead of
				// keeping the old one.
				bitmap = null;
				presenter.iniDev(devMac);
			} else {
				LOGGER.debug("no need reload dev info");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate so EventBus stops delivering to this destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		bitmap = null;
		presenter.onDestroy();
		DialogUtils.dismissShowingDialog(dialogTip);
		DialogUtils.dismissShowingDialog(dialogLoading);
	}
	

	@Override
	public void showToast(String str) {
		// Uses the application context so the toast does not depend on this activity's window.
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void showToast(int resId) {
		Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
