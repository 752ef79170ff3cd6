/*
 * Registration screen that collects a phone number, a verification code and a password, and leaves
 * every decision to a RegisterPresenter while acting as the IRegisterView the presenter calls back
 * into. Text watchers on the three fields and the agreement checkbox ask the presenter to re-judge
 * whether registering is allowed, and it answers through setBtnRegisterIsClickable or
 * setBtnRegisterIsNotClickable. Clicks on the code button or the register button start presenter
 * checks that take the current nationCode, which the presenter replaces through setTvNationCode
 * after a spinner selection. Dialogs built here are kept in fields so onDestroy can dismiss any
 * left showing.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.CustomDialog;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.custom.dialog.SingleBtnRemindCustomDialog;
import com.garbebex.sharkey.main.custom.view.MyEditText;
import com.garbebex.sharkey.main.custom.view.PwdToggleVisibilityEditText;
import com.garbebex.sharkey.main.custom.view.URLSpanNoUnderline;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.RegisterBiz;
import com.garbebex.sharkey.mvp.presenter.RegisterPresenter;
import com.garbebex.sharkey.mvp.view.IRegisterView;
import com.garbebex.sharkeyII.R;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRegisterView{

	/**input phone number condition: not empty and is qualified */
	public static final int check_phone_num = 1;
	/**
	 * Request codes passed to showTwoButtonDialog; its right-hand button re-runs the presenter
	 * step that matches the code.
	 */
	public static final int request_confirm_code = 2;
	public static final int check_confirm_code = 3;
	public static final int check_password = 4;

	private TextView tv_register_useProtocol;       // textview：read info
	private Button btn_register;// 注册Button

	private MyEditText mEt_register_confirmCode;      //输入验证码的EditText

    private MyEditText mEt_register_phoneNum;       //输入手机号的EditText
    private PwdToggleVisibilityEditText mEt_register_password;		//输入密码的EditText
    private Button btnGetVeriftCode;	//获取确认码Button
    private Dialog tipDialog;	//提示Dialog
	private CustomDialog customDialog;
	private LoadingNoButtonDialog loadingNoButtonDialog;
	private RegisterPresenter registerPresenter;
	private CheckBox checkBox;
	private TextView tv_nation_code;

	/** 已发送确认码Button自身更新，读秒上限60s */
	private static final int totalCount = 60;
	private int timeCountDown = totalCount;


	/**
	 * Dial code without the plus sign, shown as "+86" at start; it is sent with every presenter
	 * request and is replaced only in setTvNationCode.
	 */
	private String nationCode = "86";

	//spinner
	private Spinner account_nation_spinner;

	/**
	 * Spinner labels supplied by the presenter; only the selected position, not the name, is
	 * handed back to it.
	 */
	private String[] nationNameStrings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		RegisterBiz registerBiz = new RegisterBiz();
		// The presenter must exist before initView, because initView reads the nation list from it
		// and the listeners attached there call it.
		registerPresenter = new RegisterPresenter(this, registerBiz);
		initView();
	}

	private void initView() {
		LinearLayout ll_back = findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		tv_register_useProtocol = findViewById(R.id.use_protocol);
		setUseProtocol();

		//判断按钮是否可以点击，如果可以点击则触发点击响应
        btn_register = findViewById(R.id.register_input_password_complete);
        // The button starts disabled. The presenter enables it through setBtnRegisterIsClickable
        // once its field and checkbox checks pass.
        // setOnClickListener makes the button clickable, so it comes first.
        btn_register.setOnClickListener(this);
        btn_register.setClickable(false);

        //用于检查号码是否合法时用
        mEt_register_phoneNum = findViewById(R.id.register_phone_number);
        // The three fields share one listener type, so any edit re-runs judgeBtnRegisterChanged
        // and the button state follows the latest lengths and checkbox state.
        mEt_register_phoneNum.addTextChangedListener(new EditChangedListener());

        //用于控制注册按钮是否可以点击
        mEt_register_password = findViewById(R.id.register_input_password);
        mEt_register_password.addTextChangedListener(new EditChangedListener());

        //用于检查验证码输入合法时用
        mEt_register_confirmCode = findViewById(R.id.register_confirmation_code);
		mEt_register_confirmCode.addTextChangedListener(new EditChangedListener());

		btnGetVeriftCode = findViewById(R.id.resend_confirmation_code_click);
		btnGetVeriftCode.setOnClickListener(this);

		checkBox= findViewById(R.id.register_set_phone_number_checkbox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				registerPresenter.judgeBtnRegisterChanged();
			}
		});

		account_nation_spinner = findViewById(R.id.account_nation_spinner);
		tv_nation_code = findViewById(R.id.tv_nation_code);
		tv_nation_code.setText("+"+nationCode);
		// Read before chooseNationType, which builds the spinner adapter from this array.
		nationNameStrings = registerPresenter.getNationNameList();
		chooseNationType();
	}

	private void chooseNationType() {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_spinner_item, nationNameStrings);
		adapter.setDropDownViewResource(R.layout.setting_user_spinner);
		account_nation_spinner.setAdapter(adapter);
		account_nation_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because simple_spinner_item is a single TextView; the shown item
				// is restyled on each selection.
				TextView tv= (TextView)view;
				tv.setTextColor(getResources().getColor(R.color.main_item_title));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				// Android also delivers a selection for the first item once the spinner is laid
				// out, so this call runs once without any user action.
				registerPresenter.setNationCode(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void setMobileLen(int len){
		// Replaces every filter on the phone field with one length cap; with len 11 no more than
		// 11 characters can be typed.
		mEt_register_phoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
	}
	private void setUseProtocol() {
		String strFullText = getString(R.string.account_register_set_phone_number_read_info) +
				getString(R.string.account_register_set_phone_number_protocol);
		SpannableString ss = new SpannableString(strFullText);
		// indexOf finds the first occurrence, so the span starts at the protocol text; e.g. a
		// 10-character prefix and a 4-character protocol give the range 10 to 14.
		int index = strFullText.indexOf(getString(R.string.account_register_set_phone_number_protocol));
		int strLength =  getString(R.string.account_register_set_phone_number_protocol).length() + index;
		String urlString = "http://www.vendor.example/app/agreement.html";
		// Both spans cover only the protocol part; EXCLUSIVE_EXCLUSIVE keeps text inserted at
		// either edge outside them.
		ss.setSpan(new URLSpanNoUnderline(urlString), index, strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textred)), index, strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_register_useProtocol.setText(ss);
		//设置显示html超链接
		tv_register_useProtocol.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * OnClick events: back, register and get verify code buttons
	 * @param v view
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				//返回按钮自带销毁功能
				finish();
				break;
			case R.id.register_input_password_complete:
				// Registering starts from the verification code check; the presenter drives the
				// steps that follow.
				registerPresenter.checkVerifyCode(nationCode);
				break;
			case R.id.resend_confirmation_code_click:
				//首先检查输入框中的手机号码是符和合法
				registerPresenter.checkPhoneNum(nationCode);
				break;
			default:
				break;
		}
	}

	@Override
	public int getmEtPhoneNumLength() {
		// Counts the characters currently in the field, which is what the presenter compares when
		// judging the register button.
		return mEt_register_phoneNum.length();
	}

	@Override
	public boolean getCheckBoxStatus() {
		return checkBox.isChecked();
	}

	@Override
	public int getmEtPasswordLength() {
		return mEt_register_password.length();
	}

	@Override
	public int getmEtConfirmCodeLength() {
		return mEt_register_confirmCode.length();
	}

	@Override
	public void setBtnRegisterIsClickable() {
		btn_register.setBackgroundResource(R.drawable.selector_btnlevel1);
		btn_register.setTextColor(getResources().getColor(com.example.lntsdktest.R.color.white));
		// Only while clickable does a tap reach onClick and start registration.
		btn_register.setClickable(true);
	}

	@Override
	public void setBtnRegisterIsNotClickable() {
		btn_register.setBackgroundResource(R.drawable.btnlevel1_unusable);
		btn_register.setTextColor(getResources().getColor(R.color.textgray));
		btn_register.setClickable(false);
	}

    @Override
    public void setTvNationCode(String nationCode) {

    	// Stored first so later clicks send the new code; each of the three setText("") calls then
    	// fires afterTextChanged, so the presenter re-judges the button for the emptied fields.
    	this.nationCode = nationCode;
		tv_nation_code.setText("+"+nationCode);
		//清除edittext的内容
		mEt_register_phoneNum.setText("");
		mEt_register_confirmCode.setText("");
		mEt_register_password.setText("");
    }

    @Override
	public String getmEtphoneNum() {
		return mEt_register_phoneNum.getText().toString();
	}

	@Override
	public void showSingleButtonDialog(int dialogMsgStrId, int textBtn) {
		SingleBtnRemindCustomDialog.Builder dialogBuilder = new SingleBtnRemindCustomDialog.Builder(this);
		dialogBuilder.setMessage(dialogMsgStrId);
		dialogBuilder.setButton(textBtn, new DialogInterface.OnClickListener() {
			// 弹出对话框后，设置对话点击后的操作
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		SingleBtnRemindCustomDialog singleDialog = dialogBuilder.create();
		singleDialog.show();
	}

    @Override
    public void showSingleButtonDialog(int dialogMsgStrId) {
        // Kept in tipDialog so onDestroy can dismiss it; a second call replaces the reference to
        // the first dialog.
        tipDialog = DialogUtils.msgDialog(this,dialogMsgStrId);
    }

    @Override
    public void showLoadingNoButtonDialog(int msgResId) {
		// Skips showing when AppManager no longer lists this activity class, for example when a
		// presenter callback arrives after the screen has closed.
		if (!AppManager.getIns().isActivityExist(RegisterActivity.class)) {
			return;
		}
		LoadingNoButtonDialog.Builder builder = new LoadingNoButtonDialog.Builder(this);
		builder.setMessage(msgResId);
		loadingNoButtonDialog = builder.create();
		loadingNoButtonDialog.show();
		// Not cancelable, so back presses and outside taps cannot hide it; it closes through
		// dismissDialog, the left button of the two-button dialog, or onDestroy.
		loadingNoButtonDialog.setCanceledOnTouchOutside(false);
		loadingNoButtonDialog.setCancelable(false);
	}


    @Override
    public void dismissDialog() {
        // The null check covers calls made before any loading dialog was created.
        if(loadingNoButtonDialog != null && loadingNoButtonDialog.isShowing()){
            loadingNoButtonDialog.dismiss();
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//销毁所有的dialog
		DialogUtils.dismissShowingDialog(customDialog);
		DialogUtils.dismissShowingDialog(loadingNoButtonDialog);
		DialogUtils.dismissShowingDialog(tipDialog);
	}

	/** 已发送确认码Button显示：发送 */
	@Override
	public void setGetVerifyCodeShow() {
		// Restores the button so a new code can be requested.
		btnGetVeriftCode.setClickable(true);
		btnGetVeriftCode.setBackgroundResource(R.drawable.selector_btnlevel2_small);
		btnGetVeriftCode.setText(R.string.account_register_input_confirmation_code_send);
		btnGetVeriftCode.setTextColor(getResources().getColorStateList(R.color.selector_btntextlevel2));
	}

	/** 已发送确认码Button显示：重发 */
	@Override
	public void setReSendShow() {
		// Switches the code button to its unusable background.
		btnGetVeriftCode.setBackgroundResource(R.drawable.btnlevel2_small_unusable);
	}


	/** 更新已发送确认码Button秒数 */
	@Override
	public void setTimeCountDownTv(int countTime) {
		// Blocks requests while the countdown runs; the label is the seconds left followed by the
		// resend text, e.g. 59 then that string.
		btnGetVeriftCode.setClickable(false);
		btnGetVeriftCode.setBackgroundResource(R.drawable.btnlevel2_small_unusable);
		btnGetVeriftCode.setTextColor(getResources().getColor(R.color.textgray));
		btnGetVeriftCode.setText(countTime + getString(R.string.account_register_can_resend));
	}

	/*
		//两个按钮的dialog
			可以满足的请求条件
			case check_phone_num:
			case request_confirm_code:
			case check_confirm_code:
			case check_password:
		*/
	@Override
	public void showTwoButtonDialog(int textContent, int rightTextId, int leftTextId, final int request) {
		if (!AppManager.getIns().isActivityExist(RegisterActivity.class)) {
			return;
		}
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
		dialogBuilder.setMessage(textContent);
		dialogBuilder.setRightButton(rightTextId, new DialogInterface.OnClickListener() {
			// 弹出对话框后，设置对话点击后的操作
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// request picks which presenter step the right button re-runs, each with the
				// nationCode current at click time.
				switch (request) {
					case check_phone_num:
						dialog.dismiss();
						registerPresenter.checkPhoneNum(nationCode);
						break;
					case request_confirm_code:
						registerPresenter.sendVerifyCode(nationCode);
						break;
					case check_confirm_code:
						registerPresenter.checkVerifyCode(nationCode);
						break;
					case check_password:
						registerPresenter.registerReq(nationCode);
						break;
					default:
						break;
				}
			}
		});
		dialogBuilder.setLeftButton(leftTextId, new DialogInterface.OnClickListener() {
			// 弹出对话框后，设置对话点击后的操作
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Declining also closes any loading dialog still showing, so the screen is not
				// left blocked by it.
				if (loadingNoButtonDialog != null && loadingNoButtonDialog.isShowing()) {
					loadingNoButtonDialog.dismiss();
				}
			}
		});
		customDialog = dialogBuilder.create();
		// The back key cannot close this dialog, so the user must choose one of the two buttons.
		customDialog.setCancelable(false);
		customDialog.show();
	}

	@Override
	public String getVerifyCode() {
		return mEt_register_confirmCode.getText().toString();
	}

	@Override
	public String getPassword() {
		return mEt_register_password.getText().toString();
	}
	@Override
	public void startActivityToUserSexActivity() {
		//结束所有的activity页面
		AppManager.getIns().finishAllActivity();
		startActivity(new Intent(RegisterActivity.this, UserSexActivity.class));
		finish();
	}

	/**
	 * 监听输入内容改变，实现注册按钮变换
	 */
	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only this callback acts; the two above are left empty, so the check runs once per
			// finished edit.
			registerPresenter.judgeBtnRegisterChanged();
		}
	}

}
