/*
 * Login screen that acts as the ILoginView for a LoginPresenter. onCreate installs the layout,
 * creates the presenter with a LoginBiz and this view, and then initView finds the widgets,
 * registers listeners and asks the presenter to fill the nation spinner. Every edit to the mobile,
 * password or captcha field calls the presenter's setEditChangedListener. Taps on login,
 * find-password and the captcha image go to the presenter, while register opens RegisterActivity.
 * The view methods let the presenter read fields, change the login button, show or hide the
 * captcha row, and show dialogs. Two-button dialogs carry a request code that decides which
 * presenter action their confirm button runs again.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.bean.ClientIDManager;
import com.garbebex.sharkey.main.custom.view.MyEditText;
import com.garbebex.sharkey.main.custom.view.PwdToggleVisibilityEditText;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.LoginBiz;
import com.garbebex.sharkey.mvp.presenter.LoginPresenter;
import com.garbebex.sharkey.mvp.view.ILoginView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

/**
 * 类名: [LoginActivity] <br/>
 * 功能: [登录界面] <br/>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginView {

    /** 账号的输入框 */
    private MyEditText met_login_mobile;

    /** 密码的输入框 */
    private PwdToggleVisibilityEditText met_login_password;

    /** 登录按钮 */
    private Button btnLogin;

    /** 显示请求图片验证码的视图 */
    private LinearLayout llVerifyCode;

    /** 图片验证码分隔线 */
    private View dividerVerifyCodeView;
    
    /* 图片的框 */
    private ImageView iv_random_code_img;
    
    /* 输入图片验证码的输入框 */
    private MyEditText met_random_code;

    /* 登录界面的国际区号选择框 */
    private Spinner spinner_account_nation;

    /** 国际区号 */
    private TextView tv_nation_code;

    /** 找回密码请求值 */
    private static final int FIND_PASSWORD = 1;

    /** 请求随机码请求值 */
    private static final int REQUEST_RANDOM = 2;

    /** 登录请求值 */
    private static final int LOGIN = 3;

    /** 是否是第一次获取到国家区号 */
    private boolean isFirst = true;
    
    /** LoginActivity的Presenter */
    private LoginPresenter loginPresenter;
    
    /** 加载对话框 */
    private Dialog loadingDialog;
    
    /** 单按钮对话框 */
    private Dialog singleBtnDialog;
    
    /** 双按钮对话框 */
    private Dialog twoBtnDialog;


    /**
     * onCreate
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The presenter must exist before initView, which calls initNationSpinner and registers
        // listeners that call the presenter.
        loginPresenter = new LoginPresenter(new LoginBiz(), this);
        initView();
    }

    /**
     * 初始化数据
     *
     * @return Intent
     */
    @Override
    public Intent initData() {
        // Returns the launching intent unchanged, so the caller sees whatever extras started this
        // activity.
        return getIntent();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // 注册按钮
        TextView tvRegister = ((TextView) this.findViewById(R.id.tv_register));
        tvRegister.setOnClickListener(this);
        
        // 返回按钮
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Back closes only this activity.
                finish();
            }
        });
        
        // 手机号
        met_login_mobile = ((MyEditText) this.findViewById(R.id.met_login_mobile));
        // Each of the three fields gets its own EditChangedListener. All of them make the same
        // presenter call, so a change in any field triggers one re-check.
        met_login_mobile.addTextChangedListener(new EditChangedListener());

        // 密码
        met_login_password = ((PwdToggleVisibilityEditText) this.findViewById(R.id.met_login_password));
        met_login_password.addTextChangedListener(new EditChangedListener());

        // 找回密码
        TextView tvFindPassword = this.findViewById(R.id.tv_find_password);
        tvFindPassword.setOnClickListener(this);

        // 验证码输入框
        llVerifyCode = ((LinearLayout) this.findViewById(R.id.ll_verifyCode));
        
        // The divider is only shown or hidden together with llVerifyCode by setLess3Layout and
        // setMore3Layout.
        dividerVerifyCodeView = this.findViewById(R.id.divider_verify_code);
        
        met_random_code = ((MyEditText) this.findViewById(R.id.met_random_code));
        met_random_code.addTextChangedListener(new EditChangedListener());
        
        // 验证码界面的随机图片的框
        iv_random_code_img = findViewById(R.id.iv_random_code_img);
        // Tapping the captcha image requests a new one through the presenter.
        iv_random_code_img.setOnClickListener(this);
        
        // 登录按钮
        btnLogin = ((Button) this.findViewById(R.id.btn_login));
        // The button is registered here but made unclickable just below, until setBtnAvailable
        // runs.
        btnLogin.setOnClickListener(this);
        // 登录按钮默认设置为不可用
        setBtnNotAvailable();
        
        // 国际区号选择框
        spinner_account_nation = this.findViewById(R.id.spinner_account_nation);
        // 显示国际区号的控件
        tv_nation_code = this.findViewById(R.id.tv_nation_code);
      
        // 初始化[Spinner]控件
        loginPresenter.initNationSpinner();

        // The spinner delivers an onItemSelected for its initial selection. isFirst lets that
        // first call only update the displayed code. Later user changes also clear the mobile and
        // password fields.
        spinner_account_nation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 根据选择的国家区号设置显示值
                loginPresenter.setSpinnerListener(position);
                if (isFirst) {
                    isFirst = false;
                } else {
                    setMobileText("");
                    setPasswordText("");
                    // The mobile field was just cleared, so its length is 0 and this puts the
                    // cursor at the start of the empty field.
                    met_login_mobile.setSelection(met_login_mobile.length());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * onClick
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        // Only views registered with this as their listener reach here: tv_register,
        // tv_find_password, iv_random_code_img and btn_login.
        switch (view.getId()) {

        case R.id.btn_login:
            // 登录按钮
            loginPresenter.loginBtn();
            break;

        case R.id.tv_find_password:
            // 找回密码
            loginPresenter.forgetPassword();
            break;

        case R.id.tv_register:
            // 注册按钮
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            break;

        case R.id.iv_random_code_img:
            // 随机码图片
            loginPresenter.requestRandomCode();
            break;

        default:
            break;

        }
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        loginPresenter.resume();
    }

    @Override
    public void setSipnnerAdapter(String[] provinceKindArr) {
        // 定义一个ArrayAdapter，设置一个默认的样式
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_login, provinceKindArr);
        
        // 设置adapter里面显示的格式
        adapter.setDropDownViewResource(R.layout.setting_user_spinner);

        // 关联adapter
        spinner_account_nation.setAdapter(adapter);
    }
    
    @Override
    public void setSipnnerSelection(int pos) {
        spinner_account_nation.setSelection(pos);
    }

    @Override
    public void setMobileLength(int length) {
        // setFilters replaces every existing filter with this single length limit. For example, a
        // length of 11 stops input after 11 characters.
        met_login_mobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    }

    @Override
    public int getMobileLength() {
        return met_login_mobile.length();
    }
    
    @Override
    public String getMobileText() {
        return met_login_mobile.getText().toString();
    }
    
    @Override
    public int getPasswordLength() {
        return met_login_password.length();
    }

    @Override
    public String getPasswordText() {
        return met_login_password.getText().toString();
    }
    
    @Override
    public int getRandomCodeLength() {
        return met_random_code.length();
    }

    @Override
    public void setRandomCodeText(String text) {
        met_random_code.setText(text);
    }

    @Override
    public String getRandomCodeText() {
        return met_random_code.getText().toString();
    }

    @Override
    public void setBtnAvailable() {
        btnLogin.setBackgroundResource(R.drawable.selector_btnlevel1);
        btnLogin.setTextColor(getResources().getColor(com.example.lntsdktest.R.color.white));
        // The disabled state is made by setClickable(false) and the matching style, not by
        // setEnabled.
        btnLogin.setClickable(true);
    }

    @Override
    public void setBtnNotAvailable() {
        btnLogin.setBackgroundResource(R.drawable.btnlevel1_unusable);
        btnLogin.setTextColor(getResources().getColor(R.color.textgray));
        btnLogin.setClickable(false);
    }
    
    @Override
    public void setLess3Layout() {
        // GONE removes the captcha row and its divider from the layout so they take no space.
        // setMore3Layout restores both together.
        llVerifyCode.setVisibility(View.GONE);
        // 隐藏图片验证码分隔线
        dividerVerifyCodeView.setVisibility(View.GONE);
    }
    
    @Override
    public void setMore3Layout() {
        llVerifyCode.setVisibility(View.VISIBLE);
        dividerVerifyCodeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMobileText(String text) {
        System.out.println("=============setMobileText:"+text);
        met_login_mobile.setText(text);
    }

    @Override
    public void setPasswordText(String text) {
        met_login_password.setText(text);
    }

    @Override
    public void setNationCodeText(String text) {
        // The code is shown with a plus sign, so "86" is displayed as "+86".
        tv_nation_code.setText("+" + text);
    }

    @Override
    public void showLoadingDialog(int message) {
        // Each call overwrites the field, so only the latest dialog of each kind is kept for
        // dismissAllDialog.
        loadingDialog = DialogUtils.loadingDialog(this, message);
    }
    
    @Override
    public void showSingleBtnDialog(String text) {
        singleBtnDialog = DialogUtils.msgDialog(this, text);
    }
    
    @Override
    public void showSingleBtnDialog(int resId) {
        // Resolves the string resource and then uses the text overload.
        showSingleBtnDialog(getString(resId));
    }
    
    @Override
    public void showTwoBtnDialog(int title, int msg, int confirm, final int request) {
        // request is final so the listener can read it after this method returns.
        twoBtnDialog = DialogUtils.twoBtnDialog(this, title,msg, confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first, and then the action named by request runs. For
                        // example, LOGIN (3) calls loginBtn again. A code outside 1 to 3 only
                        // closes the dialog.
                        dialog.dismiss();

                        switch (request) {
                        case FIND_PASSWORD:
                            // 找回密码
                            loginPresenter.forgetPassword();
                            break;

                        case REQUEST_RANDOM:
                            // 请求随机码
                            loginPresenter.requestRandomCode();
                            break;
                            
                        case LOGIN:
                            // 登录
                            loginPresenter.loginBtn();
                            break;

                        default:
                            break;
                        }
                       
                    }
                },new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button only closes the dialog, with no presenter call.
                        dialog.dismiss();
                    }
                },true);
    }

    @Override
    public void dismissAllDialog() {
        // Only the most recently stored dialog of each kind is passed here. Earlier dialogs
        // replaced in a field are not reached.
        DialogUtils.dismissShowingDialog(loadingDialog);
        DialogUtils.dismissShowingDialog(singleBtnDialog);
        DialogUtils.dismissShowingDialog(twoBtnDialog);
    }

    @Override
    public void toMainActivity() {
        // 重置ClientID的上传状态
        ClientIDManager.getIns().setUpload(false);
        // The push SDK is started with the application context, after the client ID upload flag
        // has been reset.
        PushManager.getInstance().initialize(getApplicationContext(), PushService.class);
        // 登录成功后结束所有Activity
        AppManager.getIns().finishAllActivity();
        // 跳转到MainActivity
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // This activity is finished explicitly after MainActivity is started.
        finish();
    }
    
    @Override
    public String getStringFromId(int resId) {
        return getString(resId);
    }

    @Override
    public void setRandomImgLoading() {
        // The loading image keeps spinning until setRandomImgSuccess or setRandomImgFail clears
        // the animation.
        iv_random_code_img.setImageResource(R.drawable.loading);
        Animation loadAnim = AnimationUtils.loadAnimation(this, R.anim.loading_animation );
        iv_random_code_img.startAnimation(loadAnim);
    }

    @Override
    public void setRandomImgSuccess(Bitmap bitmap) {
        // The loading animation is cleared before the new image is shown, so the captcha does not
        // keep spinning.
        iv_random_code_img.clearAnimation();
        iv_random_code_img.setImageBitmap(bitmap);
    }
    
    @Override
    public void setRandomImgFail() {
        iv_random_code_img.clearAnimation();
        iv_random_code_img.setImageResource(R.drawable.random_code_get_failed);
    }

    @Override
    public void toForgetPasswordInputConfirmationCodeActivity(String nationCode) {
        Intent intent = new Intent(LoginActivity.this, FindPwdActivity.class);
        // The target activity must read the "nationCode" and "mobile" keys. The mobile number is
        // taken from the field at the moment of the call.
        intent.putExtra("nationCode", nationCode);
        intent.putExtra("mobile", getMobileText());
        startActivity(intent);
    }
    

    /**
     * Only afterTextChanged does any work, and it runs once for each completed edit.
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
            // The presenter gets no argument and reads the current field values through the view's
            // getters.
            loginPresenter.setEditChangedListener();
        }
    }
}
