/*
 * Checks a promo code entered in the view, then on a worker thread either pays with it directly or
 * first looks it up and decides from its usage mode and amount whether to pay, refuse, or ask the
 * user. Every view update from the worker is posted back through postExeUiThread. The loading
 * dialog shown before the worker starts is dismissed on each refusal path, while the payment paths
 * pass the order response to view.payAfter.
 */
package com.garbebex.sharkey.main.activity.recharge.p;

import com.garbebex.sharkey.main.activity.recharge.v.IPromoCodeView;
import com.garbebex.sharkey.main.utils.PayOrderUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkey.network.bean.PayQueryReqBean;
import com.garbebex.sharkey.network.bean.PromoQueryReqBean;
import com.garbebex.sharkey.network.bean.PromoQueryRespBean;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 优惠码的查询处理
 */
public class PromoCodePresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(PromoCodePresenter.class.getSimpleName());

    /**
     * Supplies the entered code and context, and receives the dialogs and the payment result; it
     * is set once in the constructor.
     */
    private IPromoCodeView view;

    public PromoCodePresenter(IPromoCodeView view){
        this.view = view;
    }

    /**
     * 确定按钮的点击事件监听
     * @param payNo
     * @param amount
     */
    public void onSureClick(String payNo,String amount,boolean isSure,String commodityCode){
        LOGGER.info("onSureClick,,sure:"+isSure);
        String promoCode = view.getPromoCode();
        // The code must be exactly 16 characters long; a null code or one of any other length only
        // shows a toast and starts no background work.
        if(null == promoCode || promoCode.length() != 16){
            ToastUtils.showToast(view.getContext().getString(R.string.promoCode_length_error));
            return;
        }
        view.showLoadingDialog();
        threadExecutor.execute(()->{
            // payType is 1 only when the commodity code equals this literal and 0 for every other
            // code; it selects the PayOrderUtils mode used by both queries below.
            boolean isChannelOne = commodityCode.equals("100101000001");
            int payType = 0;
            if(isChannelOne){
                payType = 1;
            }else{
                boolean isChannelTwo = commodityCode.equals("100100000001");
            }

            // One PayOrderUtils instance serves both the lookup and the payment on this worker
            // thread.
            PayOrderUtils payOrder = new PayOrderUtils(payType);
            // When isSure is true, the promo lookup and amount checks are skipped and the payment
            // query is sent at once.
            if(isSure){
                LOGGER.info("onSureClick,,,,2222");
                PayQueryReqBean reqBean = new  PayQueryReqBean();
                // Every payment request in this method uses channel "06" with the same pay number,
                // promo code and commodity code.
                reqBean.setPayChannel("06");
                reqBean.setPayNo(payNo);
                reqBean.setPromotionCode(promoCode);
                reqBean.setCommodityCode(commodityCode);
                OrderRespBean orderRespBean = payOrder.payQuery(reqBean);
                postExeUiThread.post(()->{
                    view.payAfter(orderRespBean);
                });
            }else {
                LOGGER.info("onSureClick,,,,1111");
                PromoQueryReqBean queryReqBean = new PromoQueryReqBean();
                queryReqBean.setPromotionCode(promoCode);
                // promoQuery runs synchronously on the worker; any result code other than "0000"
                // shows the server's description and stops.
                PromoQueryRespBean respBean = payOrder.promoQuery(queryReqBean);
                //Promo查询失败
                if(!respBean.getResultCode().equals("0000")){
                    postExeUiThread.post(()->{
                        view.dismissDialog();
                        view.showMsgDialog(respBean.getResultDesc());
                    });
                    return;
                }
                String userModel = respBean.getUserModel();
                String isUse = respBean.getIsUse();
                String prAmount = respBean.getAmount();

                // An isUse value of "1" shows the already-used message and ends without paying.
                if("1".equals(isUse)){
                    postExeUiThread.post(()->{
                        view.dismissDialog();
                        view.showMsgDialog(R.string.promoCode_have_used);
                    });
                    return;
                }

                if("0001".equals(userModel)){   //满用模式
                    if(prAmount == null){       //后台返回的value
                        postExeUiThread.post(()->{
                            view.dismissDialog();
                            view.showMsgDialog(R.string.promoCode_length_null);
                        });
                        return;
                    }else {
                        // Both amounts are parsed as ints and compared. For example, prAmount
                        // "3000" with amount "5000" shows the shortfall message, "5000" with
                        // "3000" opens the two-button dialog, and equal values pay. A non-numeric
                        // value throws NumberFormatException on the worker.
                        if(Integer.parseInt(prAmount) < Integer.parseInt(amount)){
                            postExeUiThread.post(()->{
                                view.dismissDialog();
                                view.showMsgDialog(String.format(view.getContext().getString(R.string.promoCode_account_error),
                                        ByteBuffer.fenIntToYuanStr(Long.parseLong(prAmount)),
                                        ByteBuffer.fenIntToYuanStr(Long.parseLong(amount))));
                            });
                            return;
                        }else if (Integer.parseInt(prAmount) > Integer.parseInt(amount)){
                            postExeUiThread.post(()->{
                                view.dismissDialog();
                                view.showTwoBtnDialog(String.format(view.getContext().getString(R.string.promoCode_account_more),
                                        ByteBuffer.fenIntToYuanStr(Long.parseLong(prAmount)),
                                        ByteBuffer.fenIntToYuanStr(Long.parseLong(amount))));
                            });
                            return;
                        }else {
                            LOGGER.info("onSureClick,金额一致");
                            PayQueryReqBean reqBean = new  PayQueryReqBean();
                            reqBean.setPayChannel("06");
                            reqBean.setPayNo(payNo);
                            reqBean.setPromotionCode(promoCode);
                            reqBean.setCommodityCode(commodityCode);
                            OrderRespBean orderRespBean = payOrder.payQuery(reqBean);
                            postExeUiThread.post(()->{
                                view.payAfter(orderRespBean);
                            });
                        }
                    }
                }else if ("0002".equals(userModel)){    //替代模式
                    // In mode "0002" no amount is compared, and payment proceeds directly.
                    PayQueryReqBean reqBean = new  PayQueryReqBean();
                    reqBean.setPayChannel("06");
                    reqBean.setPayNo(payNo);
                    reqBean.setPromotionCode(promoCode);
                    reqBean.setCommodityCode(commodityCode);
                    OrderRespBean orderRespBean = payOrder.payQuery(reqBean);
                    postExeUiThread.post(()->{
                        view.payAfter(orderRespBean);
                    });
                    return;
                }else {
                    // Any other user mode, including a null one, falls through to the generic
                    // error message.
                    postExeUiThread.post(()->{
                        view.dismissDialog();
                        view.showMsgDialog(R.string.exception_http_common);
                    });
                    return;
                }
            }
        });
    }

}
