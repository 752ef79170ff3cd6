/*
 * Runs the card-opening payment screen. The activity finds its views, hands the launch intent to
 * PayViewPresenter, and then serves as the IPayView that the presenter drives to show the fee, the
 * card image, the channel check marks, dialogs and button text. The chosen channel is stored only
 * in the selected state of four check-mark ImageViews, which the presenter writes and reads
 * through the set and is methods. Pressing pay checks for the WeChat app when WeChat is chosen,
 * then asks the presenter for the fee prompt, and payment starts only after the user confirms.
 * Results come back either as a WechatPayResultEvent over EventBus or through onActivityResult
 * from PromoCodeActivity, and both paths query the order number held in payOrderId.
 */
package com.garbebex.sharkey.main.activity.capinstall.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderInitBean;
import com.garbebex.sharkey.eventbus.wechat.WechatPayResultEvent;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.main.activity.capinstall.util.GlideRoundTransform;
import com.garbebex.sharkey.main.activity.recharge.PromoCodeActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.PayOrderUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.executor.impl.JobExecutor;
import com.garbebex.sharkey.mvp.presenter.capinstall.PayViewPresenter;
import com.garbebex.sharkey.mvp.view.capinstall.IPayView;
import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkey.network.bean.PayQueryReqBean;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity implements IPayView {

    private static final Logger LOGGER = LoggerFactory.getLogger(PayActivity.class.getSimpleName());

    private ImageView mImageViewCard;//显示卡片图片

    // 选择的支付渠道
    private ImageView mIvCbUnionpay;  // 银联支付
    private ImageView mIvCbAlipay;    // 支付宝支付
    private ImageView mIvCbWechat;    // 微信支付
    private ImageView mIvCbPromoCode; // 优惠码支付
    private RelativeLayout mRelativeLayoutWechatPay; // 微信支付
    private RelativeLayout mRelativeLayoutPromoCodePay;//优惠码支付
    private TextView mTextViewSelectPayMethodTip;//选择支付方法提示
    private Button mButtonPay;//支付按钮
    private TextView mTextViewPayMoney;//开卡费

    /**
     * Shared by both payment paths. toPayByWechat and jumpToPromoCodePay write it, and the result
     * handlers read it. It stays null until one of them has run, and each later payment overwrites
     * it.
     */
    private String payOrderId;//订单号

    private PayViewPresenter mPayViewPresenter;

    /**
     * Set by showLoadingDialog and read by dismisLoadingDialog, which closes whatever dialog it
     * holds at that moment.
     */
    private Dialog mLoadingDialog;

    /**
     * Must match the request code checked in onActivityResult.
     */
    private int REQUESTCODE_PROMOCODE = 101;//请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Registered before anything can start a payment, so a WeChat result event cannot arrive
        // unheard. It is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Called once from onCreate after setContentView, because findViewById needs the inflated
     * layout.
     */
    public void initView() {
        // Created first, but this activity makes no call on it until every view lookup below is
        // done.
        mPayViewPresenter = new PayViewPresenter(this);

        mIvCbUnionpay = findViewById(R.id.iv_ap_pay_method_unionpay_cb);
        mIvCbAlipay = findViewById(R.id.iv_ap_pay_method_alipay_cb);
        mIvCbWechat = findViewById(R.id.iv_ap_pay_method_wechat_cb);
        mIvCbPromoCode = findViewById(R.id.iv_ap_pay_method_promoCode_cb);
        mTextViewPayMoney = findViewById(R.id.tv_ap_money);
        mImageViewCard = findViewById(R.id.iv_ap_card);
        mRelativeLayoutWechatPay = findViewById(R.id.rl_ap_wechat);
        mRelativeLayoutPromoCodePay = findViewById(R.id.rl_recharge_promoCode);
        mButtonPay = findViewById(R.id.btn_ap_to_pay);
        mTextViewSelectPayMethodTip = findViewById(R.id.tv_ap_pay_method_tip);
        // WeChat is marked as the default choice before the presenter reads the intent.
        mPayViewPresenter.setWechatSelect();
        mPayViewPresenter.initPresenter(getIntent());
    }


    /**
     * 界面点击效果
     *
     * @param view
     */
    public void click(View view) {
        // The channel rows only forward the choice to the presenter. This class never clears the
        // other check marks itself.
        switch (view.getId()) {
            case R.id.rl_ap_unionpay://银联支付
                mPayViewPresenter.setUnionpaySelect();
                break;
            case R.id.rl_ap_alipay://支付宝支付
                mPayViewPresenter.setAlipaySelect();
                break;
            case R.id.rl_ap_wechat://微信支付
                mPayViewPresenter.setWechatSelect();
                break;
            case R.id.btn_ap_to_pay://去支付
                checkPayPlug();
                break;
            case R.id.iv_ap_title_back://返回
                finish();
                break;
            case R.id.rl_recharge_promoCode://优惠码支付
                mPayViewPresenter.setPromoCodeSelect();
                break;
            default:
                break;
        }
    }

    /**
     * 检查支付方式
     */
    private void checkPayPlug() {
        // Only the WeChat choice has a guard. If the app is missing, a toast is shown and the
        // method returns before tipMoney, so no fee prompt appears. Any other choice, or none,
        // goes straight to the prompt.
        if (this.isWechatSelect()) {
            // This API object is built only to test whether the app is installed. It is not
            // registered here, and it is not kept.
            final IWXAPI api = WXAPIFactory.createWXAPI(this, ExeConfManager.getSharkeyExeConf().getwxID(), true);
            boolean isInstall = api.isWXAppInstalled();
            if (!isInstall) {
                ToastUtils.showToast(R.string.info_weichat_uninstall);
                return;
            }
        }else if (this.isUnionpaySelect()) {

        }else if(this.isAlipaySelect()){

        }
        // Payment starts only after the user confirms the amount in tipMoneyDialog.
        mPayViewPresenter.tipMoney();
    }


    /**
     * Each set and is pair uses the ImageView's selected state as the only record of the choice,
     * so the check mark on screen and the value the presenter reads cannot differ.
     */
    @Override
    public void setUnionpaySelect(boolean selected) {
        mIvCbUnionpay.setSelected(selected);
    }

    @Override
    public boolean isUnionpaySelect() {
        return mIvCbUnionpay.isSelected();
    }

    @Override
    public void setAlipaySelect(boolean selected) {
        mIvCbAlipay.setSelected(selected);
    }

    @Override
    public boolean isAlipaySelect() {
        return mIvCbAlipay.isSelected();
    }

    @Override
    public void setWechatSelect(boolean selected) {
        mIvCbWechat.setSelected(selected);
    }


    @Override
    public void setPromoCodeSelect(boolean selected) {
        mIvCbPromoCode.setSelected(selected);
    }


    @Override
    public boolean isWechatSelect() {
        return mIvCbWechat.isSelected();
    }

    @Override
    public boolean isPromoCodeSelect() {
        return mIvCbPromoCode.isSelected();
    }


    @Override
    public void setCardIamge(String cardImage) {
        // Glide ties the request to this activity and loads in the background, so the image may
        // appear after this method returns.
        Glide.with(this).load(cardImage).transform(new GlideRoundTransform(this, 10)).into(mImageViewCard);
    }

    /**
     * 微信支付
     *
     * @param payOrderInitBean
     */
    @Override
    public void toPayByWechat(final PayOrderInitBean payOrderInitBean) {
        // The body runs on the UI thread because it may show a dialog, so callers do not need to
        // be on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same app ID is used to create the API, to register it and as req.appId, so
                // all three agree.
                final String WECHAT_APP_ID = ExeConfManager.getSharkeyExeConf().getwxID();
                IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, WECHAT_APP_ID, true);
                api.registerApp(WECHAT_APP_ID);
                // Set before the parameter checks, so a later WeChat result event or query uses
                // this order even if the request is never sent.
                payOrderId = payOrderInitBean.getPayOrderId();
                final Map<String, String> payParameters = payOrderInitBean.getPayParameters();
                // A null map means no payment data came with the order.
                if (payParameters == null) {
                    showMsgDialog(R.string.info_get_order_info_fail);//获取订单信息失败
                    return;
                }
                // Keys are read by these exact names. Note that noncestr and timestamp are lower
                // case here, while the PayReq fields they fill are nonceStr and timeStamp.
                String partnerId = payParameters.get("partnerId");
                String prepayId = payParameters.get("prepayId");
                String packageValue = payParameters.get("packageValue");
                String noncestr = payParameters.get("noncestr");
                String timestamp = payParameters.get("timestamp");
                String sign = payParameters.get("sign");


                // All six parameters must be present, and the map keys are matched exactly. If any
                // is missing, a failure dialog is shown and nothing is sent to WeChat.
                if(partnerId==null||prepayId==null||packageValue==null||noncestr==null||timestamp==null||sign==null){
                    showMsgDialog(R.string.info_weichat_pay_fail);//微信支付失败
                    return;
                }
                PayReq req = new PayReq();
                req.appId = WECHAT_APP_ID;
                req.partnerId = partnerId;
                req.prepayId = prepayId;
                req.packageValue = packageValue;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.sign = sign;
                // The outcome is not read here. This screen learns of it only through
                // onEventMainThread.
                api.sendReq(req);
            }
        });
    }

    @Override
    public void jumpToPromoCodePay(OrderRespBean orderRespBean, int money) {
        // Stored so that onActivityResult can query this order once PromoCodeActivity returns.
        payOrderId = orderRespBean.getPayNo();
        LOGGER.debug("调用优惠码支付");
        Intent intent = new Intent(PayActivity.this, PromoCodeActivity.class);
        // The amount is multiplied by 100 and sent as a string, so a money value of 30 becomes
        // "3000".
        intent.putExtra("payMoney", "" + (money * 100));
        intent.putExtra("payOrderNumber", payOrderId);
        // The same commodity code string is sent again in the fallback query in onActivityResult.
        intent.putExtra("commodityCode", "100101000001");
        startActivityForResult(intent, REQUESTCODE_PROMOCODE);
    }


    /**
     * 接收优惠码支付界面支付结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK, including a cancel from pressing back, takes the
        // failure branch below.
        if (requestCode == REQUESTCODE_PROMOCODE && resultCode == RESULT_OK) {
            LOGGER.debug("优惠码支付成功");
            // This reuses the order query used for WeChat, with the pay number saved in
            // jumpToPromoCodePay.
            mPayViewPresenter.queryWechatPayOrder(payOrderId);

        } else if (requestCode == REQUESTCODE_PROMOCODE) {
            LOGGER.debug("优惠码支付失败");
            ToastUtils.showToast(R.string.pay_fail);
            LOGGER.debug("优惠码回查支付状态");
            // Runs on a JobExecutor thread, not the main thread. Its outcome is only logged, and
            // the screen does not change whatever code comes back.
            JobExecutor.getIns().submitExec(() -> {
                // A new PayOrderUtils is built on each run, and payQuery is called synchronously
                // on the worker thread.
                PayOrderUtils mPayUtils = new PayOrderUtils(1);
                PayQueryReqBean payQueryReqBean = new PayQueryReqBean();
                payQueryReqBean.setPayChannel("06");
                // The query carries the saved order number, so the value that jumpToPromoCodePay
                // stored decides which order is checked.
                payQueryReqBean.setPayNo(payOrderId);
                payQueryReqBean.setCommodityCode("100101000001");
                OrderRespBean payQueryBean = mPayUtils.payQuery(payQueryReqBean);
                // Three outcomes are told apart, only for logging: code "0000", code "WD9100", and
                // any other code, which is logged together with its description.
                if (payQueryBean.getResultCode().equals("0000")) {
                    LOGGER.debug("优惠码回查成功");

                } else if ("WD9100".equals(payQueryBean.getResultCode())) {
                    LOGGER.debug("优惠码回查失败");
                } else {
                    LOGGER.error("优惠码回查其他错误码：" + payQueryBean.getResultCode() + payQueryBean.getResultDesc());
                }
            });
        }

    }

    /**
     * 接收微信支付结果
     *
     * @param mWxPayResultEvent
     */
    public void onEventMainThread(WechatPayResultEvent mWxPayResultEvent) {
        LOGGER.debug("接收到微信支付结果的Event");
        // Every WechatPayResultEvent triggers a query of the saved order, whatever the event
        // reports. The server answer decides success, not the event.
        mPayViewPresenter.queryWechatPayOrder(payOrderId);
    }

    @Override
    public void setPayMoneyText(String money) {
        // The money string is shown as given, so "30" displays as "开卡费：30元".
        mTextViewPayMoney.setText("开卡费：" + money + "元");
    }

    @Override
    public void showLoadingDialog() {
        // Unlike dismisLoadingDialog, this does not post to the UI thread, so it is meant to be
        // called from the main thread.
        mLoadingDialog = DialogUtils.loadingDialog(this, getString(R.string.traffic_recharge_ing));
    }

    @Override
    public void dismisLoadingDialog() {

        // Posted to the UI thread, so the presenter may call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissShowingDialog(mLoadingDialog);
            }
        });
    }


    @Override
    public void showMsgDialog(final int msgId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both overloads build the dialog through DialogUtils.msgDialog on the UI thread.
                // This one resolves the string resource inside the Runnable.
                DialogUtils.msgDialog(PayActivity.this, getString(msgId)).setOnDismissListener(
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }
                );
            }
        });
    }

    @Override
    public void showMsgDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same as the resource-id overload, but the text is shown exactly as given.
                DialogUtils.msgDialog(PayActivity.this, msg).setOnDismissListener(
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }
                );
            }
        });
    }


    @Override
    public void goToDownloadActivity(final CardAppBean cardAppBean) {

        // Starts CardDownLoadActivity with the card app bean as the "cardapp" extra, then
        // finishes, so pressing back does not return to this screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //安装卡应用
                Intent intent = new Intent(PayActivity.this, CardDownLoadActivity.class);
                intent.putExtra("cardapp", cardAppBean);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void tipMoneyDialog(String message) {
        // Cancel only closes the dialog. Confirm closes it and then calls toPay, which is the only
        // place in this class where a payment is started.
        DialogUtils.twoBtnDialog(PayActivity.this, message, getString(R.string.all_cancel), getString(R.string.all_confirm), (di, i) -> {
            di.dismiss();
        }, (di, i) -> {
            di.dismiss();
            //确认支付
            mPayViewPresenter.toPay();

        } , true );
    }


    /**
     * 设置微信支付的可见性
     *
     * @param isVisible
     */
    @Override
    public void setWechatpayVisible(final boolean isVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so the hidden WeChat row takes no space in the
                // layout.
                if (isVisible) {
                    mRelativeLayoutWechatPay.setVisibility(View.VISIBLE);
                } else {
                    mRelativeLayoutWechatPay.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void setMethodPayTipVisible(final boolean isVisible) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as the WeChat row: the tip is removed from the layout when hidden
                // and posted to the UI thread, so the call can come from any thread.
                if (isVisible) {
                    mTextViewSelectPayMethodTip.setVisibility(View.VISIBLE);
                } else {
                    mTextViewSelectPayMethodTip.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void setPayBtnText(final String msg) {

        // Both setPayBtnText overloads post the change to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mButtonPay.setText(msg);
            }
        });

    }

    @Override
    public void setPayBtnText(final int msgId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The string resource is resolved inside the Runnable, on the UI thread.
                mButtonPay.setText(getString(msgId));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Without this, EventBus keeps a reference to the destroyed activity and still calls
        // onEventMainThread on it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
