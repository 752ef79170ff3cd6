/*
 * Collects an SMS code and submits a payment. The screen shows card, amount, account, order and
 * phone values taken from intent extras. Tapping the code label starts a 50-second countdown and
 * posts transaction SDK1009, whose reply supplies TxnTime and OrderId. Once the entered code
 * passes ActivityUtil.isVerifyCode, the submit button posts SDK1008 with those values, and a
 * RespCode of 000000 opens RechargeSuccessfullyActivity and closes this screen. Callbacks share
 * state through fields: smsVerifyed gates submission, and countdownTask runs on the single Timer
 * that onDestroy cancels.
 */
package csii.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import csii.com.zhongyingtsdk.R;

import http.HttpTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import util.ActivityUtil;
import util.HandleTaskResult;
import util.StrUtil;
import util.XEditText;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvVerifyCode;
    private XEditText etVerifyCode;
    private Button btnSubmit;
    private ImageView ivBack;
    private XEditText etcard1;
    private XEditText etcard2;
    private TextView etcard3;
    private XEditText etcard4;
    private XEditText etcard5;
    /**
     * One Timer serves every countdown on this screen; once onDestroy cancels it, it cannot
     * schedule again.
     */
    private Timer timer = new Timer();
    private CountdownTask countdownTask;
    Context context;
    private String cardNo2;
    private String accNo2;
    private String stringExtra;
    private String merchantSeq;
    private String merchantId;
    private String userId;
    private String phoneNo1;
    private String orderNo;
    private String accNo;
    private String cardNo;
    private String txnAmount;
    private String titleBar;
    private RelativeLayout rlContainer;

    /**
     * Binds views, copies intent extras into fields and installs keyboard handling; onCreate calls
     * it right after setContentView, so findViewById sees the layout's views here.
     */
    private void initView() {
        etcard1 = findViewById(R.id.et_cardno);
        etcard2 = findViewById(R.id.et_cardno2);
        etcard3 = findViewById(R.id.et_cardno3);
        etcard4 = findViewById(R.id.et_cardno4);
        etcard5 = findViewById(R.id.et_cardno5);
        tvVerifyCode = findViewById(R.id.tv_verify_code);
        etVerifyCode = findViewById(R.id.et_verify_code);
        rlContainer = findViewById(R.id.rl_head_container);

        tvVerifyCode.setOnClickListener(this);
        btnSubmit= findViewById(R.id.btn_submit);
        ivBack = findViewById(R.id.iv_left);
        ivBack.setOnClickListener(this);
        stringExtra = getIntent().getStringExtra("string");
        merchantSeq = getIntent().getStringExtra("MerchantSeq");
        merchantId = getIntent().getStringExtra("MerchantId");
        userId = getIntent().getStringExtra("userId");
        // A missing userId becomes an empty string, so the request maps never carry null for
        // UserId.
        if (TextUtils.isEmpty(userId)){
            userId="";
        }
        phoneNo1 = getIntent().getStringExtra("PhoneNo");
        orderNo = getIntent().getStringExtra("OrderNo");
        accNo = getIntent().getStringExtra("AccNo");
        cardNo = getIntent().getStringExtra("CardNo");
        txnAmount = getIntent().getStringExtra("TxnAmt");
        titleBar = getIntent().getStringExtra("TitleBar");
        // The header is tinted only when a TitleBar extra is present; Color.parseColor expects a
        // color string such as #RRGGBB and throws on one it cannot read.
        if (titleBar!=null){
            rlContainer.setBackgroundColor(Color.parseColor(titleBar));
        }
        etcard1.setText(cardNo);
        etcard2.setText(txnAmount);
        // The account number is shown after passing through StrUtil.getEncryptTel and then
        // formatCardWithSpace.
        etcard3.setText(StrUtil.formatCardWithSpace(StrUtil.getEncryptTel(accNo)));
        etcard4.setText(orderNo);
        etcard5.setText(phoneNo1);
        // The watcher re-evaluates the submit button on every edit of the code field.
        etVerifyCode.addTextChangedListener(watcher);
        etVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(etVerifyCode.hasFocus()){
                    etVerifyCode.setCursorVisible(true);
                }
            }
        });
        etVerifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
                        etVerifyCode.setCursorVisible(false);
                        etVerifyCode.clearFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = decorView.getRootView().getHeight();
                // Compares the root view height with the bottom of the visible window frame: on a
                // 2000-pixel screen the threshold is 500, so an 800-pixel keyboard (bottom 1200,
                // difference 800) counts as shown and the field keeps its cursor.
                int heightDifference = screenHeight - rect.bottom;
                int visibleThreshold = screenHeight / 4;
                // keyboard hidden: drop the cursor from the verify code field
                if(heightDifference<=visibleThreshold){
                    etVerifyCode.setCursorVisible(false);
                    etVerifyCode.clearFocus();
                }
            }
        });
        // The requests send these space-free copies, while the displayed fields and the success
        // screen keep the original values.
        cardNo2 = cardNo.replace(" ", "");
        accNo2 = accNo.replace(" ", "");

    }


    /**
     * Filled from the SDK1009 reply and sent back with SDK1008; they stay null until that reply
     * arrives, and submitPayment then sends empty strings.
     */
    private String txnTime;
    private String orderId;

    /**
     * Asks the server to send an SMS code for this order (transaction SDK1009), with common fields
     * added from stringExtra by ActivityUtil.addCommonField.
     */
    private void requestVerifyCode() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("UserId", userId);
        paramMap.put("OrderFlag", "1");
        paramMap.put("AccNo", accNo2);
        paramMap.put("OrderNo", orderNo);
        paramMap.put("TxnAmt", txnAmount);
        // the "MerchantSeq" extra is sent as MerchantId and the "MerchantId" extra as MerchantSeq
        paramMap.put("MerchantId", merchantSeq);
        paramMap.put("MerchantSeq", merchantId);
        paramMap.put("TransCode", "SDK1009");

        ActivityUtil.addCommonField(paramMap,stringExtra);

        HttpTask httpRiskUserInfoTask = new HttpTask(context, "https://203.0.113.18:14170/apigate/sdkTrans.do", paramMap, 0, true,
                new HandleTaskResult() {
                    @Override
                    public void onFailed(String reason) {
                        // Clearing the flag makes the submit button refuse again until a new code
                        // is requested, and stopping the countdown makes the label tappable again.
                        smsVerifyed = null;
                        stopCountdown();
                    }

                    @Override
                    public void onSuccess(JSONObject jObj) {
                        // A null reply or a missing key leaves these as empty strings rather than
                        // null.
                        txnTime = JsonHelper.getStringOrEmpty(jObj, "TxnTime");
                        orderId = JsonHelper.getStringOrEmpty(jObj, "OrderId");

                    }
                });
        httpRiskUserInfoTask.setDialogMsg("请稍后....").execute();
    }

    /**
     * Sends the entered SMS code with the order data and the TxnTime and OrderId from the code
     * request (transaction SDK1008).
     */
    private void submitPayment() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("UserId", userId);
        paramMap.put("OrderFlag", "1");
        paramMap.put("OrderNo", orderNo);
        paramMap.put("CardNo", cardNo2);
        paramMap.put("AccNo", accNo2);
        paramMap.put("TxnAmt", txnAmount);
        // The raw field text is sent, whereas the watcher checks getNonSeparatorText.
        paramMap.put("SmsCode", etVerifyCode.getText().toString());
        paramMap.put("MerchantId", merchantSeq);
        paramMap.put("MerchantSeq", merchantId);
        paramMap.put("TransCode", "SDK1008");
        paramMap.put("TxnTime", txnTime==null?"":txnTime);
        paramMap.put("OrderId", orderId==null?"":orderId);

        ActivityUtil.addCommonField(paramMap,stringExtra);

        HttpTask httpRiskUserInfoTask = new HttpTask(context, "https://203.0.113.18:14170/apigate/sdkTrans.do", paramMap, 0, true,
                new HandleTaskResult() {
                    @Override
                    public void onFailed(String reason) {
                    }

                    @Override
                    public void onSuccess(JSONObject jObj) {
                        String respCode = JsonHelper.getStringOrEmpty(jObj, "RespCode");
                        String bal = JsonHelper.getStringOrEmpty(jObj, "Bal");
                        String platTransTime= JsonHelper.getStringOrEmpty(jObj, "PlatTransTime");

                        // Only RespCode 000000 moves on: the success screen gets the balance,
                        // amount, original card and account values and the platform time, and this
                        // screen finishes; any other code leaves the user here.
                        if (respCode.equals("000000")) {
                            Intent intent = new Intent(PaymentActivity.this,RechargeSuccessfullyActivity.class);
                            intent.putExtra("Bal",bal);
                            intent.putExtra("TxnAmt",txnAmount);
                            intent.putExtra("CardNo",cardNo);
                            intent.putExtra("AccNo",accNo);
                            intent.putExtra("PlatTransTime",platTransTime);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
        httpRiskUserInfoTask.setDialogMsg("请稍后....").execute();
    }

    /**
     * Set to "1" when a code is requested and cleared when that request fails; while it is empty
     * or null, the submit button shows a toast instead of paying.
     */
    private String smsVerifyed;
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Each time the trimmed code passes ActivityUtil.isVerifyCode, the button is restyled,
        // made clickable and given a fresh click listener that replaces the previous one;
        // otherwise it is restyled as disabled and made unclickable.
        @Override
        public void afterTextChanged(Editable s) {
            String verifyCode = etVerifyCode.getNonSeparatorText().toString().trim();
            if (ActivityUtil.isVerifyCode(verifyCode)) {
                btnSubmit.setBackgroundResource(R.drawable.ic_login_submit);
                btnSubmit.setClickable(true);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(smsVerifyed)) {
                            Toast.makeText(PaymentActivity.this,"请先获取验证码",Toast.LENGTH_SHORT).show();
                        } else {
                            submitPayment();
                        }
                    }
                });
            } else {
                btnSubmit.setBackgroundResource(R.drawable.ic_login_disable_submit);
                btnSubmit.setClickable(false);
            }
        }
    };

    /**
     * Counts down on the Timer thread and posts every UI change through a Handler; startCountdown
     * builds it from a click on the main thread, so the Handler posts to the main thread.
     */
    public class CountdownTask extends TimerTask {
        final Handler handler = new Handler();
        /**
         * The first run happens at once, so the label reads 49s first and 1s after 48 seconds; on
         * the next run, with second at 1, the countdown stops.
         */
        int second = 50;

        @Override
        public void run() {
            if (second <= 1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopCountdown();
                    }
                });
            } else {
                second--;
                final int finalSecond = second;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvVerifyCode.setText(finalSecond + "s");
                    }
                });
            }
        }
    }

    /**
     * The label is made unclickable so a second task cannot be scheduled while one runs; the task
     * then runs every 1000 ms with no initial delay.
     */
    protected void startCountdown() {
        tvVerifyCode.setClickable(false);
        countdownTask = new CountdownTask();
        timer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Does nothing before the first countdown; otherwise it cancels the task, re-enables the label
     * and shows the retry text. It can run twice for one task, for example on request failure and
     * again at the countdown's end.
     */
    protected void stopCountdown() {
        if (countdownTask==null){
            return;
        }
        countdownTask.cancel();
        tvVerifyCode.setClickable(true);
        tvVerifyCode.setText("重新获取");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_verify_code) {
            // The countdown and the flag are set before the request is sent; the request's failure
            // callback undoes both.
            startCountdown();
            smsVerifyed = "1";
            requestVerifyCode();
        } else if (id == R.id.iv_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This call replaces the mode set on the line above, keeping resize and adding a keyboard
        // that starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_payment);
        initView();
        // context is used only by the request methods, which run after user clicks, so setting it
        // after initView is enough.
        context = this;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops further countdown runs once the screen is gone.
        timer.cancel();
        super.onDestroy();
    }


}
