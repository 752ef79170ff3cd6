/*
 * Runs the registration screen: the user passes an on-screen picture code to request an SMS code,
 * then submits user name, password, phone and SMS code to the web service. Both requests go
 * through CallWebServiceAsyncTask with this activity as the listener, so one pair of callbacks
 * handles every reply. The isRegister field tells those callbacks which request was sent last. A
 * successful registration notifies the static registerInterface and closes the screen.
 * TimerTaskUtil drives the countdown on the SMS button between code requests.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvonix.rechargelibrary.http.CallWebServiceAsyncTask;
import com.evvonix.rechargelibrary.http.OnParserJsonListener;
import com.evvonix.rechargelibrary.impl.OnTimeTaskListener;
import com.evvonix.rechargelibrary.impl.RegisterCallbackInterface;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.JsonUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.MD5;
import com.evvonix.rechargelibrary.util.TimerTaskUtil;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.Verification;
import com.evvonix.rechargelibrary.view.CustomCodeView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends Activity implements OnParserJsonListener, OnTimeTaskListener {
	private Context mContext;

	private ImageView imgBreak;

	private EditText etUserName, etPassword, etSurePsss, etPhone, etCheckCode;

	private Button btnCheckCode, btnRegister;

	private EditText checkCode;

	private CustomCodeView codeView;

	private DialogWait mDialogWait;

	private TimerTaskUtil mTimerTaskUtil;

	/**
	 * Counts SMS code requests for the current phone number; values 1 to 3 pick the wait time, and
	 * 4 or more blocks further requests.
	 */
	private int clicks = 0;

	/**
	 * Set only by getJsonStringFail when the failed request was a registration, and read when
	 * building the reply toast.
	 */
	private boolean register = false;

	/**
	 * Phone number that the clicks count belongs to; a different number restarts the count.
	 */
	private String firstPhone;

	// 判断是否为注册
	private boolean isRegister;

	/**
	 * Static hook that is called once a registration reply with a body code other than -11
	 * arrives; it stays null unless assigned from outside this class.
	 */
	public static RegisterCallbackInterface registerInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView adds content, so these
		// calls stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Layout and view ids are looked up by name at runtime through CPResourceUtil rather than
		// through generated R constants.
		setContentView(CPResourceUtil.getLayoutId(this, "lntsdk_activity_regesiter"));

		init();
		setListener();
	}

	private void init() {
		mContext = this;
		mDialogWait = new DialogWait(this);
		mDialogWait.setTips(getString(CPResourceUtil.getStringId(mContext, "lntsdk_person_register_now")));

		etUserName = findViewById(CPResourceUtil.getId(mContext, "lntsdk_person_register_et_user_name"));
		etPassword = findViewById(CPResourceUtil.getId(mContext, "lntsdk_person_register_et_password"));
		etSurePsss = findViewById(CPResourceUtil.getId(mContext, "lntsdk_person_register_et_sure_password"));
		etPhone = findViewById(CPResourceUtil.getId(mContext, "lntsdk_person_register_et_phone"));
		etCheckCode = findViewById(CPResourceUtil.getId(mContext, "lntsdk_person_register_et_check_code"));
		btnCheckCode = findViewById(CPResourceUtil.getId(mContext, "lntsdk_person_register_btn_check_code"));
		btnRegister = findViewById(CPResourceUtil.getId(mContext, "lntsdk_person_register_btn_register"));

		imgBreak = findViewById(CPResourceUtil.getId(mContext, "lntsdk_register_break_image"));

		checkCode = (EditText) findViewById(CPResourceUtil.getId(mContext, "lntsdk_register_check_code"));
		codeView = findViewById(CPResourceUtil.getId(mContext, "lntsdk_register_btn_get_check_code"));

		// Opens the private "recharge_mac" preferences and stores them in a static field that
		// other classes can read.
		LNTReData.mShared = getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);

	}

	private void setListener() {
		btnCheckCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text is compared with the picture code shown in codeView; a mismatch
				// clears the field so the user has to type it again.
				String checkCodeText = checkCode.getText().toString();
				if (TextUtils.isEmpty(checkCodeText)) {
					ToastUtil.showToastLong(mContext, "lntsdk_write_code");
				} else {
					if (!checkCodeText.equals(codeView.getCodeText())) {
						checkCode.setText("");
						ToastUtil.showToastLong(mContext, "lntsdk_code_fail");
					} else {
						// The picture is refreshed before the SMS request, so each picture code
						// can be used for only one request.
						codeView.refreshCode();

						// 获取验证码
						getCheckCode();
					}
				}
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});

		imgBreak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 请求网络数据，注册
	 */
	private void register() {
		if (!Verification.checkNetworkState(this)) {
			ToastUtil.showToastLong(mContext, "lntsdk_net_work_not_use");
			return;
		}

		// Marks the next reply as a registration reply; getCheckCode sets this back to false.
		isRegister = true;

		String userName = etUserName.getText().toString();
		String password = etPassword.getText().toString();
		String surePsss = etSurePsss.getText().toString();
		String phone = etPhone.getText().toString();

		String checkCode = etCheckCode.getText().toString();

		// 验证用户名是否为“”或者null
		if (Verification.verificationData(userName)) {
			ToastUtil.showToastLong(mContext, "lntsdk_user_name_null_error");
			return;
		}

		// 验证用户名是否符合要求
		if (!Verification.checkUserName(mContext, userName)) {
			ToastUtil.showToastLong(mContext, "lntsdk_user_name_wrongful_error");
			return;
		}

		// 验证密码是否为“”或者null
		if (Verification.verificationData(password)) {
			ToastUtil.showToastLong(mContext, "lntsdk_password_null_error");
			return;
		}

		// 验证密码是否符合要求
		if (!Verification.checkPassword(mContext, password)) {
			ToastUtil.showToastLong(mContext, "lntsdk_password_wrongful_error");
			return;
		}

		// 再次输入的密码是否为“”或者null
		if (Verification.verificationData(surePsss)) {
			ToastUtil.showToastLong(mContext, "lntsdk_sure_password_null_error");
			return;
		}

		// 两次输入的密码是否一致
		if (!Verification.equals(password, surePsss)) {
			ToastUtil.showToastLong(mContext, "lntsdk_both_password_not_equal_error");
			return;
		}

		// 验证手机号码是否为“”或者null
		if (Verification.verificationData(phone)) {
			ToastUtil.showToastLong(mContext, "lntsdk_phone_null_error");
			return;
		}

		// 判断手机号码格式是否符合规则
		if (!Verification.isMobile(mContext, phone)) {
			ToastUtil.showToastLong(mContext, "lntsdk_phone_wrongful_error");
			return;
		}

		// 验证验证码是否为“”或者null
		if (Verification.verificationData(checkCode)) {
			ToastUtil.showToastLong(mContext, "lntsdk_code_null_error");
			return;
		}

		// The wait dialog is shown only after every field check has passed; each reply callback
		// dismisses it.
		mDialogWait.show();

		int methodId = CPResourceUtil.getStringId(mContext, "lntsdk_method_register");
		HashMap<String, Object> method = JsonUtil.getMethodHashMap(mContext, methodId);
		HashMap<String, Object> paramentsHashMap = getParamentsHashMap(userName, password, phone, checkCode);
		CallWebServiceAsyncTask task = new CallWebServiceAsyncTask(mContext);
		task.setOnParserJsonListener(RegisterActivity.this);
		task.execute(method, paramentsHashMap);

	}

	/**
	 * 联网获取短信验证码
	 */
	private void getCheckCode() {
		clicks++;
		isRegister = false;

		String phone = etPhone.getText().toString();
		// 记录上次点击的手机号码，如果不一样，则重新计算短信验证码有效次数
		if (!TextUtils.isEmpty(firstPhone) && !firstPhone.equals(phone)) {
			clicks = 1;
			firstPhone = etPhone.getText().toString();

		}

		// The counter is incremented even when this branch is refused, so after the third request
		// every later tap for the same number shows the limit toast.
		if (clicks < 4) {
			// 验证网络状态
			if (Verification.checkNetworkState(mContext)) {
				if (Verification.verificationData(phone)) {
					ToastUtil.showToastLong(mContext, "lntsdk_phone_null_error");
					// A rejected number resets the count to 0, so an invalid entry does not use up
					// one of the three requests.
					clicks = 0;
					return;
				}
				if (!Verification.isMobile(mContext, phone)) {
					ToastUtil.showToastLong(mContext, "lntsdk_phone_wrongful_error");
					clicks = 0;
					return;
				}
				if (clicks == 1) {
					firstPhone = etPhone.getText().toString();
				}

				// A new timer is created per request, and its listener is set before it starts, so
				// every tick reaches onTimerListener.
				mTimerTaskUtil = new TimerTaskUtil();

				mTimerTaskUtil.setOnTimeTaskListener(RegisterActivity.this);
				// 每次获取后的等待时间依次为30秒、60秒、120秒
				if (clicks == 1) {
					mTimerTaskUtil.setTime(30);
				} else if (clicks == 2) {
					mTimerTaskUtil.setTime(60);
				} else if (clicks == 3) {
					mTimerTaskUtil.setTime(120);
				}

				int methodId = CPResourceUtil.getStringId(mContext, "lntsdk_method_get_check_code");
				HashMap<String, Object> method = JsonUtil.getMethodHashMap(mContext, methodId);
				HashMap<String, Object> paramentsHashMap = new HashMap<String, Object>();
				paramentsHashMap.put("phone", phone);

				CallWebServiceAsyncTask task = new CallWebServiceAsyncTask(mContext);
				task.setOnParserJsonListener(this);
				task.execute(method, paramentsHashMap);

				// The button stays disabled until the countdown ends and onCancelTimerListener
				// enables it again.
				btnCheckCode.setEnabled(false);
				mTimerTaskUtil.setUpdateTimeTask();

			} else {
				ToastUtil.showToastLong(mContext, "lntsdk_net_work_not_use");
			}
		} else {
			ToastUtil.showToastLong(mContext, "lntsdk_code_clicks_more");
		}
	}

	private HashMap<String, Object> getParamentsHashMap(String userName, String password, String phone, String checkCode) {
		HashMap<String, Object> paramentsHashMap = new HashMap<String, Object>();
		paramentsHashMap.put("name", userName);
		paramentsHashMap.put("phone", phone);
		// The password is sent as the MD5 digest of its bytes, encoded with the platform default
		// charset, instead of as plain text.
		byte[] data = password.getBytes();
		String md5 = MD5.getMD5(data);
		paramentsHashMap.put("password", md5);
		paramentsHashMap.put("checkCode", checkCode);

		return paramentsHashMap;
	}

	@Override
	public void getJsonString(JSONObject jsonObject) {
		Log.i("NFC", "jsonObject = " + jsonObject.toString());

		int resultCode = JsonUtil.getResultCode(jsonObject);

		// Result code 0 means the reply came back with a body, and the body carries its own code
		// and message. If code or message is missing, the JSONException is caught here and no
		// toast is shown.
		if (resultCode == 0) {
			JSONObject bodyJsonObject = JsonUtil.getResultBody(jsonObject);
			Log.i("NFC", "bodyJsonObject = " + bodyJsonObject);
			if (bodyJsonObject != null) {
				try {
					int code = bodyJsonObject.getInt("code");
					String message = bodyJsonObject.getString("message");
					Log.i("NFC", "========" + message + "=======" + code);

					String text;
					// When the message equals the "already exists" resource string, both branches
					// show the same text, because that resource equals message.
					if (message.equals(getString(CPResourceUtil.getStringId(mContext, "lntsdk_person_register_msg_already_exists")))) {
						if (register) {
							text = getString(CPResourceUtil.getStringId(mContext, "lntsdk_person_register_msg_already_exists"));

						} else {
							text = message;
						}
					} else {
						text = message;
					}

					Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();

					if (mDialogWait.isShowing()) {
						mDialogWait.dismiss();
					}

					// Only a registration reply closes the screen. SMS code replies just show
					// their message and keep the countdown running.
					if (code != -11) {
						if (isRegister) {
							if (registerInterface != null) {
								registerInterface.onRegisterState();
							}

							if (mDialogWait.isShowing()) {
								mDialogWait.dismiss();
							}

							finish();
						}
					}

				} catch (JSONException e) {
				}
			}
		} else {
			if (mDialogWait.isShowing()) {
				mDialogWait.dismiss();
			}

			String message = JsonUtil.getResultMessage(jsonObject);
			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onCancelTimerListener() {
		// Called when the countdown ends; it restores the button label and enables the button so
		// another code can be requested.
		btnCheckCode.setText(getString(CPResourceUtil.getStringId(mContext, "lntsdk_person_register_btn_get_check_code")));
		btnCheckCode.setEnabled(true);
		btnCheckCode.invalidate();

	}

	@Override
	public void onTimerListener(int time) {
		// Called on each countdown tick with the remaining seconds; for example, time 45 shows
		// "(45" followed by the suffix resource.
		btnCheckCode.setText("(" + time + getString(CPResourceUtil.getStringId(mContext, "lntsdk_person_register_btn_after_second_get_check_code")));
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown, so no more tick callbacks update this activity's button after it is
		// destroyed.
		if (mTimerTaskUtil != null) {
			mTimerTaskUtil.cancelTimer();
		}
		super.onDestroy();
	}

	@Override
	public void getJsonStringFail() {
		// A failed request only dismisses the dialog and shows no toast here; the user can tap
		// register again.
		if (mDialogWait.isShowing()) {
			mDialogWait.dismiss();
		}

		if (isRegister) {
			register = true;

		}
	}

}
