/*
 * Lets a user change their password. The update button runs a chain of local checks, then sends
 * the user name with MD5 digests of the old and new passwords through CallWebServiceAsyncTask. The
 * activity registers itself as that task's listener, so the reply arrives in getJsonString or
 * getJsonStringFail. Those callbacks dismiss the wait dialog and report the outcome. The user name
 * comes from the launching intent's "userName" extra.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvonix.rechargelibrary.http.CallWebServiceAsyncTask;
import com.evvonix.rechargelibrary.http.OnParserJsonListener;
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

public class UpdatePassActivity extends Activity implements OnParserJsonListener {
	private Context mContext;

	private Button btnUpdate;

	private EditText etOldPass, etNewPass, etSurePass;

	private DialogWait mDialogWait;
	/**
	 * Read from the "userName" intent extra in initView, checked for empty before any request and
	 * sent as "name".
	 */
	private String mUserName;

	private ImageView imgBreak;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, because Android rejects
		// feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout and view ids are resolved by name through CPResourceUtil rather than R
		// constants, so these strings must match resource names in the host package.
		setContentView(CPResourceUtil.getLayoutId(this, "lntsdk_activity_update_pass"));
		initView();
		setListener();

	}

	private void initView() {
		// mContext must be assigned before the findViewById calls below, which pass it to
		// CPResourceUtil.
		mContext = this;
		mDialogWait = new DialogWait(this);
		mDialogWait.setTips("正在修改...");
		mUserName = getIntent().getStringExtra("userName");
		etOldPass = findViewById(CPResourceUtil.getId(mContext, "lntsdk_update_password_et_old_pass"));
		etNewPass = findViewById(CPResourceUtil.getId(mContext, "lntsdk_update_password_et_new_pass"));
		etSurePass = findViewById(CPResourceUtil.getId(mContext, "lntsdk_update_password_et_sure_pass"));
		btnUpdate = findViewById(CPResourceUtil.getId(mContext, "lntsdk_update_password_btn_update"));

		imgBreak = findViewById(CPResourceUtil.getId(mContext, "lntsdk_update_pass_break_image"));

		// Points the static LNTReData.mShared at the private "recharge_mac" preferences each time
		// this screen is created.
		LNTReData.mShared = getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);

	}

	private void setListener() {
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePassword();
			}
		});

		imgBreak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void updatePassword() {
		// The network check comes first, so with no connection none of the field checks run.
		// Toasts receive resource names rather than literal text.
		if (!Verification.checkNetworkState(mContext)) {
			ToastUtil.showToastLong(mContext, "lntsdk_net_work_not_use");
			return;
		}
		String oldPass = etOldPass.getText().toString();
		String newPass = etNewPass.getText().toString();
		String surePass = etSurePass.getText().toString();
		// 验证用户名是否为“”或者null
		if (Verification.verificationData(mUserName)) {
			ToastUtil.showToastLong(mContext, "lntsdk_update_password_username_null_error");
			return;
		}

		// 验证原密码是否为“”或者null
		if (Verification.verificationData(oldPass)) {
			ToastUtil.showToastLong(mContext, "lntsdk_update_password_old_pass_null_error");
			return;
		}

		// 验证新密码是否为“”或者null
		if (Verification.verificationData(newPass)) {
			ToastUtil.showToastLong(mContext, "lntsdk_update_password_new_pass_null_error");
			return;
		}

		// 验证再次输入的新密码是否为“”或者null
		if (Verification.verificationData(surePass)) {
			ToastUtil.showToastLong(mContext, "lntsdk_update_password_sure_pass_null_error");
			return;
		}

		// 验证新密码是否符合要求
		if (!Verification.checkPassword(mContext, newPass)) {
			ToastUtil.showToastLong(mContext, "lntsdk_password_wrongful_error");
			return;
		}

		// 验证再次输入的新密码是否符合要求
		if (!Verification.checkPassword(mContext, surePass)) {
			ToastUtil.showToastLong(mContext, "lntsdk_password_wrongful_error");
			return;
		}

		// 新密码和再次输入的新密码是否一致
		if (!Verification.equals(newPass, surePass)) {
			ToastUtil.showToastLong(mContext, "lntsdk_both_password_not_equal_error");
			return;
		}

		// The dialog is shown before the task starts and is closed in the callbacks below.
		mDialogWait.show();
		int methodId = CPResourceUtil.getStringId(mContext, "lntsdk_method_update_pass");
		HashMap<String, Object> method = JsonUtil.getMethodHashMap(mContext, methodId);
		HashMap<String, Object> paramentsHashMap = getParamentsHashMap(oldPass, newPass);
		CallWebServiceAsyncTask task = new CallWebServiceAsyncTask(mContext);
		// Because the activity is the listener, the response is handled in getJsonString or
		// getJsonStringFail.
		task.setOnParserJsonListener(UpdatePassActivity.this);
		task.execute(method, paramentsHashMap);

	}

	/**
	 * Builds the request with the keys "name", "password" and "newPassword", where both passwords
	 * are MD5 digests. getBytes uses the platform default charset, so non-ASCII passwords are
	 * hashed in that encoding.
	 */
	private HashMap<String, Object> getParamentsHashMap(String oldPass, String newPass) {
		HashMap<String, Object> paramentsHashMap = new HashMap<String, Object>();
		paramentsHashMap.put("name", mUserName);
		byte[] oldPassData = oldPass.getBytes();
		String oldPassMD5 = MD5.getMD5(oldPassData);
		paramentsHashMap.put("password", oldPassMD5);
		byte[] newPassData = newPass.getBytes();
		String newPassMD5 = MD5.getMD5(newPassData);
		paramentsHashMap.put("newPassword", newPassMD5);
		return paramentsHashMap;
	}

	@Override
	public void getJsonString(JSONObject jsonObject) {

	    // There are two result levels: the outer result code from JsonUtil covers the call itself,
	    // and the inner "code" in the body covers the password change. A value of 0 means success
	    // at each level.
	    int resultCode = JsonUtil.getResultCode(jsonObject);

        if (resultCode == 0) {
            JSONObject jsonParser = JsonUtil.getResultBody(jsonObject);

            if (jsonParser != null) {
                try {
                    int code = jsonParser.getInt("code");

                    if (mDialogWait.isShowing()) {
                        mDialogWait.dismiss();
                    }

                    if (code == 0) {
                        // On success the activity finishes, but the toast below still runs, so the
                        // server's message is shown in both cases.
                        finish();
                    }
                    String message = jsonParser.getString("message");

                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mDialogWait.isShowing()) {
                mDialogWait.dismiss();
            }

            // For a non-zero outer code, the message comes from JsonUtil.getResultMessage rather
            // than from the body.
            String message = JsonUtil.getResultMessage(jsonObject);
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
    }

	@Override
	public void getJsonStringFail() {
		// A failure only closes the dialog, with no message shown, and the screen stays open so
		// the user can retry.
		if (mDialogWait.isShowing()) {
			mDialogWait.dismiss();
		}
	}
}
