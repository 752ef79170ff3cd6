/*
 * Login screen. With the extras login_state true and a non-empty user_name, it greets that user
 * and asks only for a password; otherwise it shows name and password fields. login checks the
 * network and the input, then posts the name and hashed password through CallWebServiceAsyncTask.
 * The answer comes back to getJsonString. On success the user name is saved in LNTReData, the
 * static loginInterface is told, and the screen finishes. loginInterface must be set before a
 * login succeeds.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvonix.rechargelibrary.http.CallWebServiceAsyncTask;
import com.evvonix.rechargelibrary.http.OnParserJsonListener;
import com.evvonix.rechargelibrary.impl.ComplaintQueryUtil;
import com.evvonix.rechargelibrary.impl.ComplaintUtil;
import com.evvonix.rechargelibrary.impl.LoginCallbackInterface;
import com.evvonix.rechargelibrary.impl.RechargeCallbackInterface;
import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.evvonix.rechargelibrary.impl.RegisterCallbackInterface;
import com.evvonix.rechargelibrary.impl.RegisterUtil;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.JsonUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.MD5;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.Verification;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements OnParserJsonListener {
	private Context mContext;
	private EditText etLoginUserName;

	private EditText etLoginPass;
	private Button btnLogin;

	private DialogWait mDialogWait;
	private String mLoginUserName;
	private int flag = 0;
	private int view = -1;
	private TextView tvForgetPassword;
	private LinearLayout layout_one, layout_two, layout_img;
	private String userName;
	private boolean loginType;
	private TextView text_userName, text_qihuan;
	/**
	 * When true, login reads both typed fields; when false, it uses the user_name extra with
	 * etlogin_Pass.
	 */
	private boolean login_type;
	private EditText etlogin_Pass;
	private ImageView imgBreak;
	private TextView register;
	/**
	 * Called with true, the user id and the name after a successful login; nothing here assigns
	 * it.
	 */
	public static LoginCallbackInterface loginInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(CPResourceUtil.getLayoutId(this, "lntsdk_activity_login"));
		initView();
		setListener();
	}

	private void initView() {
		mContext = this;
		mDialogWait = new DialogWait(this);
		mDialogWait.setTips("正在登录...");

		// Must run before getJsonString calls LNTReData.putString.
		LNTReData.mShared = getSharedPreferences("recharge_mac",
				Context.MODE_PRIVATE);

		this.etLoginUserName = this.findViewById(CPResourceUtil
				.getId(mContext, "person_et_login_user_name"));
		this.etLoginPass = this.findViewById(CPResourceUtil.getId(
				mContext, "person_et_login_pass"));
		this.btnLogin = this.findViewById(CPResourceUtil.getId(
				mContext, "person_btn_login"));
		this.tvForgetPassword = this.findViewById(CPResourceUtil
				.getId(mContext, "person_login_forget_pass"));

		this.layout_one = this.findViewById(CPResourceUtil
				.getId(mContext, "login_layout_view_one"));
		this.layout_two = this.findViewById(CPResourceUtil
				.getId(mContext, "login_layout_view_two"));
		this.layout_img = this.findViewById(CPResourceUtil
				.getId(mContext, "login_layout_view_img"));

		this.text_userName = this.findViewById(CPResourceUtil
				.getId(mContext, "person_tv_login_msg"));

		this.text_qihuan = this.findViewById(CPResourceUtil
				.getId(mContext, "person_login_qihuan"));

		this.etlogin_Pass = this.findViewById(CPResourceUtil.getId(
				mContext, "login_editText_password"));

		this.imgBreak = this.findViewById(CPResourceUtil.getId(
				mContext, "lntsdk_login_break_image"));

		this.register = this.findViewById(CPResourceUtil
				.getId(mContext, "lntsdk_login_register"));

		userName = this.getIntent().getStringExtra("user_name");
		loginType = this.getIntent().getBooleanExtra("login_state", false);

		// Both conditions are needed: a true login_state with an empty name still shows the entry
		// form.
		if (loginType == true && !TextUtils.isEmpty(userName)) {

			this.text_userName.setText("欢迎" + userName);

			// 显示头像布局
			this.layout_two.setVisibility(View.VISIBLE);
			this.layout_img.setVisibility(View.VISIBLE);
			this.text_qihuan.setVisibility(View.VISIBLE);

			// 隐藏输入用户名和密码布局
			this.layout_one.setVisibility(View.GONE);

			login_type = false;

		} else {
			this.layout_two.setVisibility(View.GONE);
			this.layout_img.setVisibility(View.GONE);

			// 显示输入用户名和密码布局
			this.layout_one.setVisibility(View.VISIBLE);
			this.text_qihuan.setVisibility(View.GONE);

			login_type = true;
		}
	}

	private void setListener() {
		btnLogin.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});

		this.tvForgetPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				forgetPasswordUI();
			}
		});

		// Switching to the entry form also sets login_type, so the next login reads the typed name
		// instead of the extra.
		this.text_qihuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.this.layout_two.setVisibility(View.GONE);
				LoginActivity.this.layout_img.setVisibility(View.GONE);
				LoginActivity.this.text_qihuan.setVisibility(View.GONE);

				// 显示输入用户名和密码布局
				LoginActivity.this.layout_one.setVisibility(View.VISIBLE);

				login_type = true;
			}
		});

		this.imgBreak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});

		this.register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RegisterUtil.register(mContext, new RegisterCallbackInterface() {
					
					@Override
					public void onRegisterState() {
					}
				});
			}
		});

	}

	private void forgetPasswordUI() {

		Intent forgetIntent = new Intent(mContext, ForgetPassWordActivity.class);
		startActivity(forgetIntent);
	}

	/**
	 * The name is trimmed but the password is not, so spaces in a password are kept and hashed.
	 */
	private void login() {
		if (Verification.checkNetworkState(mContext)) {

			String username = "";
			String password = "";
			if (login_type) {
				username = LoginActivity.this.etLoginUserName.getText()
						.toString().trim();
				password = LoginActivity.this.etLoginPass.getText().toString();
			} else {

				username = userName;

				password = LoginActivity.this.etlogin_Pass.getText().toString();

			}

			// A true result from verificationData stops the login with the matching toast before
			// any request is made.
			if (Verification.verificationData(username)) {
				ToastUtil.showToastLong(mContext, "lntsdk_user_name_null_error");
				return;
			}
			if (Verification.verificationData(password)) {
				ToastUtil.showToastLong(mContext, "lntsdk_password_null_error");
				return;
			}

			if (!Verification.checkPassword(mContext, password)) {
				ToastUtil.showToastLong(mContext,
						"lntsdk_password_wrongful_error");
				return;
			}
			// The wait dialog stays up until the answer arrives; each failure path and
			// getJsonStringFail dismiss it.
			mDialogWait.show();
			// Kept for the callback, since the answer carries only the user id.
			mLoginUserName = username;
			HashMap<String, Object> method = JsonUtil.getMethodHashMap(
					mContext,
					CPResourceUtil.getStringId(mContext, "lntsdk_method_login"));
			HashMap<String, Object> paraments = getParaments(username, password);

			CallWebServiceAsyncTask asyncTask = new CallWebServiceAsyncTask(
					mContext);
			asyncTask.setOnParserJsonListener(this);
			asyncTask.execute(method, paraments);

		} else {
			ToastUtil.showToastLong(mContext, "lntsdk_net_work_not_use");
		}

	}

	/**
	 * Builds the request map with the keys name and password; the password goes out as MD5.getMD5
	 * of its bytes in the platform's default charset.
	 */
	public static HashMap<String, Object> getParaments(String name,
			String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		params.put("password", MD5.getMD5(password.getBytes()));

		return params;
	}

	private void showToast(String toast) {
		Toast.makeText(LoginActivity.this, toast, Toast.LENGTH_LONG).show();
	}

	/**
	 * Two result codes are checked: the envelope's code from JsonUtil.getResultCode, then the
	 * body's own code. A failing envelope shows its result message, and a failing body shows its
	 * message field.
	 */
	@Override
	public void getJsonString(final JSONObject jo) {
		try {
			if (JsonUtil.getResultCode(jo) == 0) {
				JSONObject json = JsonUtil.getResultBody(jo);
				Log.i("LNT", "LoginActivity json = " + json);
				if (null != json) {
					if (json.getInt("code") == 0) {
						String userID = json.getString("userId");
						// The name is saved before any follow-up, so it is stored even if a later
						// step throws.
						LNTReData.putString("UserName", mLoginUserName);
						if (flag == 0) {
							if (mDialogWait.isShowing()) {
								mDialogWait.dismiss();
							}
							loginInterface.onLoginState(true, userID,
									mLoginUserName);
						} else if (flag == 1) {

							Intent intent = new Intent();
							intent.setClassName("", "");
							intent.putExtra("view", String.valueOf(view));
							intent.putExtra("connect_type",
									LNTReData.connect_type);
							startActivity(intent);

						} else if (flag == 2) {

							Intent intent = new Intent();
							intent.setClassName("", "");
							startActivity(intent);

						} else if (flag == 3) {
							 ComplaintQueryUtil.ComplaintQuery(this,
							 mLoginUserName);

						} else if (flag == 4) {

							 ComplaintUtil.Complaint(this, mLoginUserName);
						} else if (flag == 5) {
							RechargeUtil.recharge(this, 202,
									mLoginUserName, "", new RechargeCallbackInterface() {
										
										@Override
										public void onSuccess(String result) {
											showToast(result);
										}
										
										@Override
										public void onFail(String result) {
											showToast(result);
										}
									});
						}
						// A successful login always closes this screen, after the follow-up has
						// started.
						this.finish();
					} else {
						if (mDialogWait.isShowing()) {
							mDialogWait.dismiss();
						}
						String reason = json.getString("message");
						Toast.makeText(mContext, reason, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else {
				if (mDialogWait.isShowing()) {
					mDialogWait.dismiss();
				}
				String message = JsonUtil.getResultMessage(jo);
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A failed request only closes the wait dialog; the form stays as it was, with no message.
	 */
	@Override
	public void getJsonStringFail() {
		if (mDialogWait.isShowing()) {
			mDialogWait.dismiss();
		}
	}
}
