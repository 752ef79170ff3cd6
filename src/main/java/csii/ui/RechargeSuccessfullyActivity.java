/*
 * Shows the result of a successful payment from intent extras (card, account, platform time,
 * amount and balance) and sizes a header image to the screen width. A label toggles the detail
 * block. The done label and the back key each close MoneyActivity and then this screen.
 */
package csii.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import csii.com.zhongyingtsdk.R;

import util.ActivityUtil;
import util.StrUtil;

public class RechargeSuccessfullyActivity extends BaseActivity implements View.OnClickListener {

    private TextView et_cardno2;
    private TextView et_cardno3;
    private TextView et_cardno4;
    private TextView et_cardno5;
    private TextView et_cardno6;
    private TextView et_cardno7;
    private TextView textView;

    Context context;
    private RelativeLayout bg;
    private LinearLayout ll;
    private String cardNo;
    private String accNo;
    private String txnAmt;
    private String platTransTime;
    private String bal;
    private RelativeLayout rlContainer;

    /**
     * Reads context, so onCreate must assign it before calling this method.
     */
    private void initView() {
        et_cardno2 = findViewById(R.id.et_cardno2);
        et_cardno3 = findViewById(R.id.et_cardno3);
        et_cardno4 = findViewById(R.id.et_cardno4);
        et_cardno5 = findViewById(R.id.et_cardno5);
        et_cardno6 = findViewById(R.id.et_cardno6);
        et_cardno7 = findViewById(R.id.et_cardno7);
        textView = findViewById(R.id.textView);
        rlContainer = findViewById(R.id.rl_head_container);

        et_cardno2.setOnClickListener(this);
        textView.setOnClickListener(this);

        platTransTime = getIntent().getStringExtra("PlatTransTime");
        cardNo = getIntent().getStringExtra("CardNo");
        accNo = getIntent().getStringExtra("AccNo");
        txnAmt = getIntent().getStringExtra("TxnAmt");
        bal = getIntent().getStringExtra("Bal");

        et_cardno3.setText(cardNo);
        et_cardno4.setText(StrUtil.formatCardWithSpace(StrUtil.getEncryptTel(accNo)));
        et_cardno5.setText(platTransTime);
        et_cardno6.setText(txnAmt);
        et_cardno7.setText(bal);

        ll = findViewById(R.id.ll);
        bg = findViewById(R.id.rl_bg);
        // 获取屏幕宽度，以设置背景图片大小
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        Bitmap currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pay);
        // 图片高度根据屏幕宽度和图片宽高比进行计算
        int imageHeight = screenWidth * currentBitmap.getHeight()
                / currentBitmap.getWidth();
        // imageHeight multiplies before dividing to keep integer precision: a 1080-pixel-wide
        // screen and a 750x400 image give 1080*400/750 = 576.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        bg.setLayoutParams(params);

    }

    /**
     * 0 means the detail block is visible, which is its starting state, and 1 means hidden;
     * xianshi flips between the two and sets the toggle label to match.
     */
    int detailsState = 0;

    private void xianshi(){
        if (detailsState == 0) {
            ll.setVisibility(View.GONE);
            et_cardno2.setText("显示");
            detailsState = 1;
        } else if (detailsState == 1) {
            ll.setVisibility(View.VISIBLE);
            et_cardno2.setText("隐藏");
            detailsState = 0;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textView) {
            // Closes MoneyActivity through ActivityUtil as well as this screen, the same as the
            // back key in onKeyDown.
            ActivityUtil.fiunishMoneyActivity();
            finish();
        } else if (id == R.id.et_cardno2) {
            xianshi();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // After both screens are finished, the event is still passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.fiunishMoneyActivity();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recharge_successfully);
        // context is set before initView because initView uses it to get the WindowManager.
        context = this;
        initView();
    }
}
