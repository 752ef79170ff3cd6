/*
 * Links the mobile number passed in the intent to the recharge service, then opens recharge. If
 * the number equals the one saved in shared preferences, it fetches the sensitive info and goes
 * straight to app registration and recharge. Otherwise it fetches the info, starts a 60-second
 * resend countdown and asks for a sync, which either sends an SMS code for the user to confirm or
 * reports that the number was already synced. Network calls run on background threads that report
 * through message codes to the main-thread handler, which updates the UI, saves the number and
 * calls toRecharge. getVerify, confirmVerify and toRecharge all read infoBean, which only the
 * first background fetch fills.
 */
package com.garbebex.sharkeylibrary.lnt.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lntsdktest.R;
import com.evvonix.rechargelibrary.impl.AppRegisterCallbackInterface;
import com.evvonix.rechargelibrary.impl.LoginUtil;
import com.evvonix.rechargelibrary.impl.RechargeCallbackInterface;
import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.evvonix.rechargelibrary.impl.RegisterAppUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeylibrary.lnt.biz.Business;
import com.garbebex.sharkeylibrary.lnt.biz.bean.LntInfoBean;
import com.garbebex.sharkeylibrary.lnt.utils.KeyStoreUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户信息同步界面
 */
public class UserInfoSyncActivity extends Activity{

    /**
     * Message codes posted to handler. Each value is distinct so the switch can tell them apart,
     * and CONTACTSER_EXP reports any exception caught in the background work.
     */
    private static final int CONTACTSER_EXP = 7;
    private static final int GET_SENSITIVE_INFO_SUCC_FOR_SYNINFO = 1;
    private static final int GET_SENSITIVE_INFO_SUCC_FOR_APPREGISTER = 10;
    private static final int GET_SENSITIVE_INFO_FAIL = 0;
    private static final int GET_USER_INFO_SYNC_SUCC = 2;
    private static final int GET_USER_INFO_SYNC_FINISH = 3;
    private static final int GET_USER_INFOE_INFO_FAIL = 4;
    private static final int CHECK_VERIFYCODE_SUCC = 5;
    private static final int CHECK_VERIFYCODE_FAIL = 6;
    private static final int TIMER_RUNNING = 8;
    private static final int REGISTERAPP_FAIL = 9;
    private static final int RECHARGE_FAIL = 11;

    private static final String USERID_FILE = "lnt_user_id_file";
    private static final String USERID = "userId";

    private EditText et_lnt_verify_code;
    /**
     * Seconds left before resend is offered again. The timer thread decrements it and the handler
     * reads it on the main thread; stopTimer puts it back to totalCount.
     */
    private int timeCountDown = 60;
    private static final int totalCount = 60;

    private String mobile;
    private String verifyCode;
    private Timer timer;
    private TimerTask task;
    private LinearLayout reSendNotClick;
    private Button reSendClick;
    private TextView timeCountDownTV;
    private Button btn_ok;
    private DialogWait dialogWait;

    private SharedPreferences sp;
    private LntInfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharkey_library_lnt_userinfosync_layout);

        //获取手机号
        mobile = getIntent().getStringExtra("mobile");

        // The same constant serves as both the preference file name and the key.
        sp = getSharedPreferences(USERID, 0);
        String userId = sp.getString(USERID,null);

        // Must run before ContactSer, which shows dialogWait, and initView is what creates it.
        initView();

        // If either value is null, or the numbers differ, the full sync path with code entry is
        // taken.
        if(userId!=null&&mobile!=null&&mobile.equals(userId)){
            ContactSer(GET_SENSITIVE_INFO_SUCC_FOR_APPREGISTER);
        }else{
            ContactSer(GET_SENSITIVE_INFO_SUCC_FOR_SYNINFO);
        }

    }

    private void initView() {
        LinearLayout back = findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                finish();
            }
        });

        TextView tv_userid_mobile = findViewById(R.id.tv_userid_mobile);
        tv_userid_mobile.setText(mobile);

        et_lnt_verify_code = findViewById(R.id.met_lnt_verify_code);
        et_lnt_verify_code.addTextChangedListener(new EditChangedListener());

        reSendNotClick = findViewById(R.id.resend_confirmation_code_not_click);
        reSendClick = findViewById(R.id.resend_confirmation_code_click);
        reSendClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the countdown and requests a new code. The resend link only becomes
                // visible once stopTimer has cleared the task, so this schedules a fresh one.
                startTimer();
                getVerify();
                setBtnResendNotAvailable();
            }
        });
        timeCountDownTV = findViewById(R.id.resend_confirmation_code_count);

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmVerify();
            }
        });

        // Resend starts hidden and is offered only when the countdown reaches zero.
        setBtnResendNotAvailable();

        dialogWait = new DialogWait(UserInfoSyncActivity.this);
    }

    //启动一个子线程获取校验信息
    private void ContactSer(final int getSensitiveSucc){
        if(NetworkUtils.isNetworkAvailable()){
            dialogWait.show();
            new Thread(){
                public void run() {
                    Message msg = Message.obtain();
                    try {
                        // infoBean is written on this worker thread and read later on the main
                        // thread, after the posted message arrives.
                        infoBean = Business.getSensitiveInfo();
                        if(infoBean==null){
                            msg.what = GET_SENSITIVE_INFO_FAIL;
                            handler.sendMessage(msg);
                        }else{
                            //发送获取L&T敏感信息成功
                            msg.what = getSensitiveSucc;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        msg.what = CONTACTSER_EXP;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }catch (Throwable e) {
                        msg.what = CONTACTSER_EXP;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                };
            }.start();
        }else{
            Toast.makeText(getApplicationContext(), R.string.lntsdk_net_work_not_use, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Syncs the user with the merchant id and key from infoBean, so infoBean must already be
     * filled. The result string picks the message: "00" means a code was sent, "01" means the
     * number was already synced, and anything else makes the handler close the activity.
     */
    private void getVerify(){
        if(NetworkUtils.isNetworkAvailable()){
            dialogWait.show();
            new Thread(){
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    try {
                        String result = Business.userInfoSyncInterface(mobile,infoBean.getLnt_merchId(),infoBean.getLnt_key());
                        if("00".equals(result)){
                            //用户信息同步成功，且获取了验证码
                            msg.what = GET_USER_INFO_SYNC_SUCC;
                            handler.sendMessage(msg);
                        }else if("01".equals(result)){
                            //用户以前已经同步过，无需同步并获得验证码
                            msg.what = GET_USER_INFO_SYNC_FINISH;
                            handler.sendMessage(msg);
                        }else{
                            msg.what = GET_USER_INFOE_INFO_FAIL;
                            handler.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        msg.what = CONTACTSER_EXP;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }.start();
        }else{
            Toast.makeText(getApplicationContext(), R.string.lntsdk_net_work_not_use, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Reads the code from the field and checks it on a worker thread with the same merchant id and
     * key. The network check comes first, then the length check.
     */
    private void confirmVerify(){
        verifyCode = et_lnt_verify_code.getText().toString();

        //检测网络是否打开
        if(NetworkUtils.isNetworkAvailable()){
            // The code must be exactly 6 characters: "12345" only shows the toast, while "123456"
            // goes on to the server check.
            if(verifyCode!=null&&verifyCode.length()==6){
                dialogWait.show();
                new Thread(){
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        try {
                            boolean checkFlag = Business.checkVerifyCodeInterface(mobile,verifyCode,infoBean.getLnt_merchId(),infoBean.getLnt_key());
                            if(checkFlag){
                                msg.what = CHECK_VERIFYCODE_SUCC;
                                handler.sendMessage(msg);
                            }else{
                                msg.what = CHECK_VERIFYCODE_FAIL;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            msg.what = CONTACTSER_EXP;
                            handler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    }
                }.start();
            }else{
                Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            }
        }else{
            //网络不可用
            Toast.makeText(getApplicationContext(), R.string.lntsdk_net_work_not_use, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saving the number makes the next onCreate take the direct recharge path. commit writes
     * synchronously on the calling thread.
     */
    private void saveInfoToSp(){
        //保存合作方手机号到SP 作判断 下次进去是否需要重新同步
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERID, mobile);
        editor.commit();
    }

    /**
     * Created while the activity is being constructed on the main thread, so every message is
     * handled on the UI thread, including those from worker and timer threads.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                // First-time path. The wait dialog is not dismissed here, because getVerify shows
                // it again and its result message dismisses it.
                case GET_SENSITIVE_INFO_SUCC_FOR_SYNINFO:
                    System.out.println("--SharkeyApp>>获取认证信息成功!");
                    //启动定时器
                    startTimer();
                    getVerify();
                    break;
                case GET_SENSITIVE_INFO_FAIL:
                    dialogWait.dismiss();
                    // The toast uses the application context, so it still shows after finish.
                    finish();
                    Toast.makeText(getApplicationContext(), "获取认证信息失败！", Toast.LENGTH_SHORT).show();
                    break;
                case GET_USER_INFO_SYNC_SUCC:
                    dialogWait.dismiss();
                    Toast.makeText(getApplicationContext(), "请填写收到的验证码信息！！", Toast.LENGTH_SHORT).show();
                    break;
                case GET_USER_INFO_SYNC_FINISH:
                    dialogWait.dismiss();
                    // The number was already synced, so no code entry is needed: it is saved and
                    // recharge starts.
                    saveInfoToSp();
                    toRecharge();
                    System.out.println("--SharkeyApp>>会员同步成功，直接跳转充值!");
                    //客户以前已经同步会员信息，当然包括认证，去充值
                    break;
                case GET_USER_INFOE_INFO_FAIL:
                    dialogWait.dismiss();
                    finish();
                    Toast.makeText(getApplicationContext(), "会员同步失败！", Toast.LENGTH_SHORT).show();
                    break;
                case CHECK_VERIFYCODE_SUCC:
                    dialogWait.dismiss();
                    //校验成功则保存信息并跳转充值
                    saveInfoToSp();
                    toRecharge();
                    System.out.println("--SharkeyApp>>验证码验证成功，保存信息，跳转充值！");
                    break;
                case CHECK_VERIFYCODE_FAIL:
                    dialogWait.dismiss();
                    Toast.makeText(getApplicationContext(), "验证码验证失败，请重新输入！", Toast.LENGTH_SHORT).show();
                    break;
                case CONTACTSER_EXP:
                    dialogWait.dismiss();
                    Toast.makeText(getApplicationContext(), "异常！", Toast.LENGTH_SHORT).show();
                    break;
                case TIMER_RUNNING:
                    // The first tick runs at once (60 to 59), so zero is reached on the 60th tick,
                    // 59 seconds in. stopTimer then resets the count to 60 before the text is set,
                    // so the label shows 60 when resend appears.
                    if(timeCountDown == 0){
                        stopTimer();
                        setBtnResendAvailable();
                    }
                    timeCountDownTV.setText(Integer.toString(timeCountDown));
                    break;
                case REGISTERAPP_FAIL:
                    // msg.obj carries the failure reason string set by the toRecharge callback.
                    String failReason0 = (String)msg.obj;
                    Toast.makeText(getApplicationContext(), " app认证失败，"+failReason0, Toast.LENGTH_SHORT).show();
                    break;
                case RECHARGE_FAIL:
                    String failReason1 = (String)msg.obj;
                    Toast.makeText(getApplicationContext(), " 跳转充值失败，"+failReason1, Toast.LENGTH_SHORT).show();
                    break;
                // Known number: the sync and code steps are skipped, and infoBean is already
                // filled by the fetch that posted this code.
                case GET_SENSITIVE_INFO_SUCC_FOR_APPREGISTER:
                    System.out.println("--SharkeyApp>>该手机号码之前已经同步过，无需同步直接跳转充值！");
                    dialogWait.dismiss();
                    toRecharge();
                    break;
            }
        }
    };


    /**
     * Signs the package name and the MD5 signing info with infoBean's app key, then registers the
     * app. On success it sets the login to the mobile number, starts recharge and finishes; a
     * failure in either step is posted to handler with its reason. stopTimer runs as soon as
     * registerApp returns, whether or not a callback has fired.
     */
    private void toRecharge() {
        String PN = getPackageName();
        String md5SingInfo = KeyStoreUtils.getMD5SingInfo(UserInfoSyncActivity.this);
        String sign = KeyStoreUtils.getSign(PN,md5SingInfo,infoBean.getLnt_appkey());
        RegisterAppUtil.registerApp(UserInfoSyncActivity.this, PN, md5SingInfo, sign,new AppRegisterCallbackInterface() {
            // One Message is created with the callback object and filled by whichever failure
            // callback runs.
            Message msg = Message.obtain();
            @Override
            public void onSuccess() {
                System.out.println("--SharkeyApp>>RegisterAppUtil. registerApp success!");
                LoginUtil.setLogin(UserInfoSyncActivity.this, mobile);

                RechargeUtil.recharge(UserInfoSyncActivity.this,202, null, mobile,new RechargeCallbackInterface() {
                    @Override
                    public void onSuccess(String data) {
                        System.out.println("--SharkeyApp>>RechargeUtil.recharge success:"+data);
                    }
                    @Override
                    public void onFail(String failReason) {
                        System.out.println("--SharkeyApp>>RechargeUtil.recharge fail:"+failReason);
                        msg.what = RECHARGE_FAIL;
                        msg.obj = failReason;
                        handler.sendMessage(msg);
                    }
                });

                // The activity finishes right after recharge starts. A later recharge failure
                // still reaches handler, whose toast uses the application context.
                finish();
            }
            @Override
            public void onFail(String failReason) {
                System.out.println("--SharkeyApp>>RegisterAppUtil. registerApp fail:"+failReason);
                msg.what = REGISTERAPP_FAIL;
                msg.obj = failReason;
                handler.sendMessage(msg);
            }
        });

        stopTimer();
    }

    @Override
    public void onBackPressed() {
        // Stopping the timer here keeps ticks from being posted after the screen is left.
        stopTimer();
        finish();
        super.onBackPressed();
    }

    /**
     * The two resend views are swapped, so exactly one of them is visible at a time.
     */
    public void setBtnResendAvailable() {
        reSendNotClick.setVisibility(View.INVISIBLE);
        reSendClick.setVisibility(View.VISIBLE);
    }

    public void setBtnResendNotAvailable() {
        reSendClick.setVisibility(View.INVISIBLE);
        reSendNotClick.setVisibility(View.VISIBLE);
    }

    /**
     * Both the background and clickability change, so a disabled button also ignores taps.
     */
    public void setBtnNextAvailable() {
        btn_ok.setBackgroundResource(R.drawable.sharkey_library_lnt_selector_button_blue_radius);
        btn_ok.setClickable(true);
    }

    public void setBtnNextNotAvailable() {
        btn_ok.setBackgroundResource(R.drawable.sharkey_library_lnt_btn_blue_bg_not_available_radius);
        btn_ok.setClickable(false);
    }

    //获取验证码时，验证信息文本框为空时，设置下一步按钮
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (et_lnt_verify_code.length() == 0) {
                setBtnNextNotAvailable();
            } else {
                setBtnNextAvailable();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown and dismisses a showing dialog, so neither outlives the destroyed
        // activity.
        stopTimer();
        if(dialogWait!=null&&dialogWait.isShowing()){
            dialogWait.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Reuses the existing timer and schedules only when no task exists, so repeated calls never
     * add a second tick. Ticks run on the Timer's own thread, which is why the UI update goes
     * through handler.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    timeCountDown--;
                    handler.sendEmptyMessage(TIMER_RUNNING);
                }
            };
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * Both references are nulled because a cancelled Timer cannot schedule again, and startTimer
     * builds new ones only when it finds null. It also resets the countdown to 60.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        timeCountDown = totalCount;
    }
}
