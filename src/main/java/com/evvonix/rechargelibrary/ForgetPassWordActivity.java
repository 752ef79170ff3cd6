/*
 * Resets an account password in two server calls: first a verification code is requested for a
 * user name, then the name, that code and the new password are submitted. A code request only goes
 * out after the user types the picture code shown by the CustomCodeView, and each request starts a
 * TimerTaskUtil countdown. That countdown disables the request button and reports back through the
 * OnTimeTaskListener callbacks. The clicks and firstUserName fields together stretch the countdown
 * for repeated requests on the same name and refuse a fourth. Server replies arrive on the two
 * inner listener classes, which show the returned messages as toasts.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.JsonUtil;
import com.evvonix.rechargelibrary.util.MD5;
import com.evvonix.rechargelibrary.util.TimerTaskUtil;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.Verification;
import com.evvonix.rechargelibrary.view.CustomCodeView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassWordActivity extends Activity implements OnTimeTaskListener{

	private Context mContext;
	private EditText etUserName;
	private EditText etCheckCode;
	private EditText etNewPass;
	private EditText etSurePass;
	private Button btnCheckCode;
	private Button btnUpdate;
	private ImageView imgBreak;
	private EditText checkCsode;
	private CustomCodeView Code;
	private DialogWait mDialogWait;
	private TimerTaskUtil mTimerTaskUtil;
	/**
	 * Number of code requests for the current user name; it picks the countdown length and caps
	 * requests at three.
	 */
	private int clicks = 0;
	/**
	 * User name of the first counted request; typing a different name restarts the count.
	 */
	private String firstUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(CPResourceUtil.getLayoutId(this, "lntsdk_activity_forget_pass_word"));
		initView();
		setListener();
	}

	private void initView() {
		mContext = ForgetPassWordActivity.this;
		mDialogWait = new DialogWait(mContext);
		etUserName = findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_et_user_name"));
		etCheckCode = findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_et_check_code"));
		etNewPass = findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_et_password"));
		etSurePass = findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_et_sure_password"));
		btnCheckCode = findViewById(CPResourceUtil.getId(mContext,	"lntsdk_forget_password_btn_get_check_code"));
		btnUpdate = findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_btn_update"));
		imgBreak = findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_pass_break_image"));
		checkCsode = findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_check_code"));
		Code = findViewById(CPResourceUtil.getId(mContext,"lntsdk_forget_btn_get_check_code"));
	}

	private void setListener() {
		btnCheckCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input and a wrong picture code are both rejected before any network call;
				// a wrong entry is also cleared so it can be retyped.
				String inputCode = checkCsode.getText().toString();
				if (TextUtils.isEmpty(inputCode)) {
					ToastUtil.showToastLong(mContext, "lntsdk_write_code");
					return;
				} else if (!inputCode.equals(Code.getCodeText())) {
					checkCsode.setText("");
					ToastUtil.showToastLong(mContext, "lntsdk_code_fail");
					return;
				}else {
					// The picture code is regenerated once it has matched, so the same picture
					// cannot be used for a second request.
					Code.refreshCode();
					getCheckCode();
				}
			}
		});

		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePassWord();
			}
		});

		imgBreak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getCheckCode() {
		// The counter is raised before any check, so rejected attempts must set it back
		// themselves.
		clicks++;
		String userName = etUserName.getText().toString();
		// Example: three requests for "alice" leave clicks at 3; typing "bob" and requesting again
		// gives 4 here, then this reset makes it 1 with a 30 countdown.
		if (!TextUtils.isEmpty(firstUserName) && !firstUserName.equals(userName)) {
			clicks = 1;
			firstUserName = etUserName.getText().toString();
		}
		// A fourth request for the same name only shows a refusal toast, and the counter keeps
		// climbing on every later click.
		if (clicks < 4) {
			if(Verification.checkNetworkState(mContext)){
				if(Verification.verificationData(userName)){
					ToastUtil.showToastLong(mContext, "lntsdk_user_name_null_error");
					// Validation and network failures zero the counter, so they do not use up one
					// of the three allowed requests.
					clicks = 0;
					return;	
				}
				if(!Verification.checkUserName(mContext, userName)){
					ToastUtil.showToastLong(mContext, "lntsdk_user_name_wrongful_error");
					clicks = 0;
					return;	
				}
				mTimerTaskUtil = new TimerTaskUtil();
				mTimerTaskUtil.setOnTimeTaskListener(this);
				// Only the first counted request records the name; later requests compare against
				// it above.
				if(clicks == 1){
					firstUserName = etUserName.getText().toString();
				}
				// Countdown lengths double with each request: 30, 60, then 120.
				if (clicks == 1) {
					mTimerTaskUtil.setTime(30);
				} else if (clicks == 2) {
					mTimerTaskUtil.setTime(60);
				} else if (clicks == 3) {
					mTimerTaskUtil.setTime(120);
				}
				HashMap<String, Object> methodHashMap = JsonUtil.getMethodHashMap(mContext, CPResourceUtil.getStringId(mContext, "lntsdk_method_get_check_code"));
				HashMap<String, Object> paramentHashMap = new HashMap<String, Object>();
				paramentHashMap.put("name", userName);
				CallWebServiceAsyncTask mCallWebServiceAsyncTask = new CallWebServiceAsyncTask(mContext);
				mCallWebServiceAsyncTask.setOnParserJsonListener(new ParserCheckCode());
				mCallWebServiceAsyncTask.execute(methodHashMap, paramentHashMap);
				// The button stays disabled until onCancelTimerListener runs at the end of the
				// countdown.
				btnCheckCode.setEnabled(false);
				mTimerTaskUtil.setUpdateTimeTask();
			}else{
				ToastUtil.showToastLong(mContext, "lntsdk_net_work_not_use");
				clicks = 0;
				return;	
			}
		} else {
			ToastUtil.showToastLong(mContext, "lntsdk_code_clicks_more");
		}
	}

	/**
	 * Handles the code-request reply; a zero outer result code means the call itself succeeded,
	 * and the body's message is shown. A body without "message" is only logged.
	 */
	private class ParserCheckCode implements OnParserJsonListener {

		@Override
		public void getJsonString(JSONObject jsonObject) {
			int resultCode = JsonUtil.getResultCode(jsonObject);
			// The wait dialog is dismissed on every outcome, but only if it is currently showing.
			if (resultCode == 0) {
				JSONObject jsonBody = JsonUtil.getResultBody(jsonObject);
				if (jsonBody != null) {
					try {
						if (mDialogWait.isShowing()) {
							mDialogWait.dismiss();
						}
						String message = jsonBody.getString("message");
						Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				if (mDialogWait.isShowing()) {
					mDialogWait.dismiss();
				}
				String retMessage = JsonUtil.getResultMessage(jsonObject);
				Toast.makeText(mContext, retMessage, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void getJsonStringFail() {
			if (mDialogWait.isShowing()) {
				mDialogWait.dismiss();
			}
		}
	}

	private void updatePassWord() {
		String userName = etUserName.getText().toString();
		String checkCode = etCheckCode.getText().toString();
		String passWord = etNewPass.getText().toString();
		String surePassWord = etSurePass.getText().toString();
		// Checks run in a fixed order: name empty, name format, password empty, password format,
		// confirmation empty, confirmation format, both equal, then code empty. Only the first
		// failure is reported.
		if(Verification.verificationData(userName)){
			ToastUtil.showToastLong(mContext, "lntsdk_user_name_null_error");
			return;	
		}
		if(!Verification.checkUserName(mContext, userName)){
			ToastUtil.showToastLong(mContext, "lntsdk_user_name_wrongful_error");
			return;	
		}
		if(Verification.verificationData(passWord)){
			ToastUtil.showToastLong(mContext, "lntsdk_password_null_error");
			return;	
		}
		if(!Verification.checkPassword(mContext, passWord)){
			ToastUtil.showToastLong(mContext, "lntsdk_password_wrongful_error");
			return;	
		}
		if(Verification.verificationData(surePassWord)){
			ToastUtil.showToastLong(mContext, "lntsdk_sure_password_null_error");
			return;	
		}
		if(!Verification.checkPassword(mContext, surePassWord)){
			ToastUtil.showToastLong(mContext, "lntsdk_sure_password_wrongful_error");
			return;	
		}
		if(!Verification.equals(passWord, surePassWord)){
			ToastUtil.showToastLong(mContext, "lntsdk_both_password_not_equal_error");
			return;	
		}
		if(Verification.verificationData(checkCode)){
			ToastUtil.showToastLong(mContext, "lntsdk_code_null_error");
			return;	
		}
		// Only the dialog's tip text is set here; the request is sent right after.
		mDialogWait.setTips("真正提交...");
		HashMap<String, Object> methodHashMap = JsonUtil.getMethodHashMap(mContext, CPResourceUtil.getStringId(mContext, "lntsdk_method_forget_pass"));
		HashMap<String, Object> paramentHashMap = getParamentsHashMap(userName, checkCode,passWord);
		CallWebServiceAsyncTask mCallWebServiceAsyncTask = new CallWebServiceAsyncTask(mContext);
		mCallWebServiceAsyncTask.setOnParserJsonListener(new ParserUpdatePassword());
		mCallWebServiceAsyncTask.execute(methodHashMap, paramentHashMap);
	}

	private HashMap<String, Object> getParamentsHashMap(String userName,String checkCode, String passWord) {
		HashMap<String, Object> paramentHashMap = new HashMap<String, Object>();
		paramentHashMap.put("name", userName);
		paramentHashMap.put("code", checkCode);
		// Only the MD5 of the password is sent; getBytes uses the platform default charset, so the
		// hash depends on that encoding.
		paramentHashMap.put("password", MD5.getMD5(passWord.getBytes()));
		return paramentHashMap;
	}

	/**
	 * Handles the reset reply: the outer result code reports the call itself, while the body's own
	 * "code" reports whether the reset was accepted.
	 */
	private class ParserUpdatePassword implements OnParserJsonListener {

		@Override
		public void getJsonString(JSONObject jsonObject) {
			int resultCode = JsonUtil.getResultCode(jsonObject);
			if (resultCode == 0) {
				JSONObject jsonBody = JsonUtil.getResultBody(jsonObject);
				if (jsonBody != null) {
					try {
						// An inner code of 0 closes the screen, but the server message is still
						// shown as a toast afterwards.
						int code = jsonBody.getInt("code");
						if(code==0){
							finish();
						}
						String message = jsonBody.getString("message");
						Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				String retMessage = JsonUtil.getResultMessage(jsonObject);
				Toast.makeText(mContext, retMessage, Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * A failed reset request produces no feedback; the form stays as it was.
		 */
		@Override
		public void getJsonStringFail() {
			
		}
	}
	
	/**
	 * Called when the countdown finishes; it re-enables the button and restores its label so
	 * another code can be requested.
	 */
	@Override
	public void onCancelTimerListener() {
		btnCheckCode.setEnabled(true);
		btnCheckCode.setText("获取验证码");
		btnCheckCode.invalidate();
	}

	/**
	 * Called on each countdown tick with the remaining value, which is shown on the disabled
	 * button.
	 */
	@Override
	public void onTimerListener(int time) {
		btnCheckCode.setText("(" + time + ")后获取验证码");
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the most recent countdown so it stops updating views once the activity is gone.
		if (mTimerTaskUtil != null) {
			mTimerTaskUtil.cancelTimer();
		}
		super.onDestroy();
	}
}
