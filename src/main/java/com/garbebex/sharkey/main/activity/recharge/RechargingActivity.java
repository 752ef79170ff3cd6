/*
 * Runs one card recharge order and shows its progress and outcome. onCreate reads the order
 * details from the launching Intent, shows them, starts a progress animation, and asks
 * RechargingPresenter for either a repeat recharge or a fresh one. The presenter reports back
 * through the IRechargingView callbacks: progress text, loading dialog, back-button state, new
 * load number, success, or a ServiceStatus error. Each result callback stores a code in errorCode,
 * and the single bottom button later switches on that code to go home, refund, retry, call, or
 * close. A BleCloseEvent arriving over EventBus makes the presenter mark the recharge as failed.
 */
package com.garbebex.sharkey.main.activity.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbebex.sharkey.eventbus.ble.BleCloseEvent;
import com.garbebex.sharkey.eventbus.ble.IBleEvent;
import com.garbebex.sharkey.eventbus.main.RefleshCardEvent;
import com.garbebex.sharkey.main.activity.recharge.p.RechargingPresenter;
import com.garbebex.sharkey.main.activity.recharge.v.IRechargingView;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.CommonAppUtils;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 充值界面
 */
public class RechargingActivity extends BaseActivity implements IRechargingView {
    private static final Logger LOGGER = LoggerFactory .getLogger(RechargingActivity.class.getSimpleName()) ;
    private RechargingPresenter presenter;
	/**
	 * 充值时间
	 */
	@BindView(R.id.tv_pay_time)
    TextView tvPayTime;
	/**
	 * 充值金额
	 */
	@BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
	/**
	 * 交易号
	 */
	@BindView(R.id.tv_transaction_number)
    TextView tvTransactionNumber;
	/**
	 * 充值过程描述
	 */
	@BindView(R.id.tv_recharge_result)
    TextView tvRecgargeResult;
	/**
	 * Shows the looping animation while the recharge runs. Both result callbacks swap its
	 * background to a success or failure image.
	 */
	private ImageView imvRechargeDesc;
	/**
	 * Started in onCreate and stopped by whichever result callback runs first.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * 充值结果结果页点击Button动作
	 */
	private Button btnRechargeBottom;

    /** 充值金额*/
    private String payMoney;
    /** 充值时间*/
    private String payTime;
    /** 订单号*/
    private String orderNumber;
    /** 区域码   */
    private int citycode;
    /** 存储卡编号*/
    private String loadNo = "";
    /** 充值方式*/
    private String payType;

    /**
     * These three values are passed to the presenter only when payType is "07".
     */
    private String accSeq;
    private String accDate;
    private String accNo;

    /**
     * Stays empty until rechargeSuccess or handleErrorCode sets it. An empty or unhandled code
     * makes the bottom button just finish the activity.
     */
    private String errorCode="";

    /**
     * Set by the presenter through setBackEnable. While it is false, onBackPressed ignores the key
     * entirely.
     */
    private boolean isCanBack = true;

    @BindView(R.id.ll_recharging_back)
    LinearLayout llRechargingBack;
    @BindView(R.id.tv_recharge_desc)
    TextView tvRechargeDesc ;
    @BindView(R.id.tv_refund_date)
    TextView tvRefundDate;
    /**
     * dialog对象
     */
    private Dialog loadingDialog;
    /**
     * 联系客服对话框的提示信息
     */
    private String errorMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharging);
        ButterKnife.bind(this);
        // Must be paired with the unregister in onDestroy. It is what routes BLE events to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // Created before any recharge call, because the button listener and the recharge branch
        // below both use it.
        presenter=new RechargingPresenter(this);
        Intent intent =getIntent();
        // The default of -1 sends the activity down the fresh-recharge branch. Only 0 selects
        // rechargeAgain.
        int rechargeFlag = intent.getIntExtra("RechargeFlag",-1);
        payMoney = intent.getStringExtra("payMoney");
        payTime =intent.getStringExtra("payTime");
        orderNumber = intent.getStringExtra("payOrderNumber");
        loadNo= intent.getStringExtra("rechargeLoadNum");
        payType= intent.getStringExtra("rechargePayType");
        citycode =intent.getIntExtra("cityCode",-1);
        // payTime must hold at least 12 characters in yyyyMMddHHmm order, or substring throws. For
        // example, digits in that order are shown as "yyyy.MM.dd  HH:mm".
        tvPayTime.setText(payTime.substring(0, 4) + "."
                + payTime.substring(4, 6) + "."
                + payTime.substring(6, 8) + "  "
                + payTime.substring(8, 10) + ":"
                + payTime.substring(10, 12));
        tvTransactionNumber.setText(orderNumber);
        // payMoney is in hundredths, so "1050" is shown as 10.5. A null or non-numeric value
        // throws here.
        tvPayMoney.setText(""
                + Float.parseFloat(payMoney) / 100);
        //充值方式为07时使用的参数
        accSeq = intent.getStringExtra("accfhtxnseq ");
        accDate =intent.getStringExtra("accfhtxndate");
        accNo = intent.getStringExtra("accfhtxno");
        imvRechargeDesc = findViewById(R.id.imv_recharge_desc);
        imvRechargeDesc.setBackgroundResource(R.drawable.animation_recharge);
        // The cast holds only because the background was just set to an animation resource.
        animationDrawable = (AnimationDrawable) imvRechargeDesc.getBackground();
        animationDrawable.start();
        btnRechargeBottom = findViewById(R.id.btn_recharge_bottom);
        btnRechargeBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching on a String throws if errorCode is null. The field starts as "" and
                // receives status.getErrorCode() in handleErrorCode.
                switch (errorCode) {
                    case "0000" :
                        Intent intent = new Intent(RechargingActivity.this,MainActivity.class);
                        startActivity(intent);
                        // Posted after starting MainActivity so that listeners reload the card
                        // data.
                        EventBus.getDefault().post(new RefleshCardEvent());
                        break;
                    case "9403" :
                        presenter.refund(orderNumber,citycode,loadNo,orderNumber,payType,payMoney);
                        break;
                    case "9404" :
                        presenter.rechargeAgain(orderNumber+"",""+payTime,loadNo,citycode,payMoney);
                        break;
                    case "9405" :
                    CommonAppUtils.call400(RechargingActivity.this);
                        break;
                    default:
                        finish();
                        break;
                }
            }
        });

        // Flag 0 makes the same rechargeAgain call that the "9404" button makes.
        if(rechargeFlag==0) {//补圈存
            LOGGER.debug("补圈存"+orderNumber);
            presenter.rechargeAgain(orderNumber+"",""+payTime,loadNo,citycode,payMoney);
        }else{
            LOGGER.debug("圈存"+orderNumber+" payMoney : "+payMoney+ " payTime: "+payTime);
            // payType must be non-null here. "07" adds the three account fields read above.
            if(payType.equals("07")){
                presenter.recharge(orderNumber+"",""+payMoney,""+payTime,"00",
                        loadNo,accSeq,accDate,accNo);
            }else{
                presenter.recharge(orderNumber+"",""+payMoney,""+payTime, "00",loadNo);
            }
        }
    }

    /**
     * EventBus calls this on the main thread, matched by the method name. Every IBleEvent is
     * logged, but only a BleCloseEvent changes state.
     */
    public void onEventMainThread(IBleEvent bleEvent) {
        LOGGER.debug("MainActivity get BleEvnent: {}", bleEvent.getClass().getSimpleName());
        if(bleEvent instanceof BleCloseEvent){
            LOGGER.debug("EventBus --> 接收到蓝牙关闭的事件通知");
            presenter.setRechargeFail();
        }
    }

	@Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        }

    /**
     * Shows errorMsg, which handleErrorCode sets only for "9405". Otherwise the dialog text is
     * empty. Confirm dials through CommonAppUtils and cancel only dismisses.
     */
    @Override
    public void call400() {
        DialogUtils.twoBtnDialog(RechargingActivity.this, errorMsg, R.string.all_cancel, R.string.all_confirm,
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonAppUtils.call400(RechargingActivity.this);
            }
        }, true);
    }

    @Override
    public void showAPDUopenFailDialog() {
            // Confirming closes this activity, so the user leaves the failed screen.
            DialogUtils.msgDialog(this, "充值失败", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    RechargingActivity.this.finish();
                }
            });
        }

    @Override
    public void showMsgDialog(int msg, final int flag) {
        DialogUtils.msgDialog(this, msg, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Any flag other than 1 only dismisses the dialog.
                if (flag == 1) { //跳转主界面
                    RechargingActivity.this.startActivity(new Intent(RechargingActivity.this, MainActivity.class));
                }
            }
        });
    }

    @Override
    public void setBackEnable(boolean isCanback) {
        LOGGER.debug("WD recharge 返回按钮"+isCanback);
        isCanBack = isCanback;
        // The back link and the description text swap visibility, so exactly one of the two is
        // shown.
        if(isCanback) {
            llRechargingBack.setVisibility(View.VISIBLE);
            tvRechargeDesc.setVisibility(View.INVISIBLE);
        } else{
            llRechargingBack.setVisibility(View.INVISIBLE);
            tvRechargeDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoadNo(String loadNo) {
        // Replaces the load number that later refund and rechargeAgain calls from the button will
        // use.
        this.loadNo = loadNo;
    }

    @OnClick(R.id.ll_recharging_back)
    void back(){
        // Opens RechargeActivity without finishing this one.
        startActivity(new Intent(this, RechargeActivity.class));
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the system back action never runs. When back is disabled, the
        // key press does nothing.
        if(isCanBack) {
            back();
        }
    }

    @Override
    public void handleErrorCode(ServiceStatus status) {
        String errCode = status.getErrorCode();
        // Stored first so that a later button press switches on the same code shown here.
        errorCode = errCode;
        btnRechargeBottom.setVisibility(View.VISIBLE);
        LOGGER.debug("充值错误码是："+errCode);
        // Hidden by default. Only the "9403" branch shows it again.
        tvRefundDate.setVisibility(View.GONE);
        if (errCode.equals("9403")){
            LOGGER.debug("发起退款") ;
            btnRechargeBottom.setText(getString(R.string.traffic_recharge_refund));
            tvRefundDate.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try{
                // Uses the first 8 characters of payTime (yyyyMMdd). The refund deadline is that
                // day plus 30 days, formatted yyyy-MM-dd.
                Date orderDate = sdf.parse(payTime.substring(0,8));
                Date refundDate = DateUtils.addDays(orderDate,30);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String refundFormatDate = df.format(refundDate);
                tvRefundDate.setText("请在"+refundFormatDate+"前申请退款！"); ;
            }catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (errCode.equals("9404")) {
            LOGGER.debug("补圈存");
            btnRechargeBottom.setText(getString(R.string.traffic_recharge_repeat));
        } else if(errCode.equals("9405")){
            LOGGER.debug("联系客服");
            errorMsg = status.getErrorMsg();
            btnRechargeBottom.setText(getString(R.string.ContactCustomerService));
        }else if("9704".equals(errCode)){
            LOGGER.debug("充值金额不是10的倍数");
        }else{
            LOGGER.error("非处理错误码 = "+errCode);
            // Unhandled codes hide the button, because the switch has no action for them.
            btnRechargeBottom.setVisibility(View.INVISIBLE);
        }
        // Every branch above ends with the same failure image and text.
        animationDrawable.stop();
        imvRechargeDesc.setBackgroundResource(R.drawable.recharging_fail);
        tvRecgargeResult.setText(getString(R.string.traffic_recharge_fail));
    }

    @Override
    public void rechargeSuccess() {
        // Makes the bottom button go to MainActivity and post the refresh event.
        errorCode = "0000" ;
        animationDrawable.stop();
        imvRechargeDesc.setBackgroundResource(R.drawable.recharge_succ);
        tvRecgargeResult.setText(getString(R.string.traffic_recharge_success));
        btnRechargeBottom.setVisibility(View.VISIBLE);
        btnRechargeBottom.setText(getString(R.string.traffic_recharge_done));
        
    }

    @Override
    public void showProgress(String process) {
        tvRecgargeResult.setText(process);
    }

    @Override
    public void showLoadingdialog(String msg) {
        // Each call replaces the stored reference, so dismissLoadingDialog only affects the most
        // recent dialog.
        loadingDialog = DialogUtils.loadingDialog(this, msg);
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtils.dismissShowingDialog(loadingDialog);
    }

    @Override
    public Context getContext() {
        return this;
    }

}
