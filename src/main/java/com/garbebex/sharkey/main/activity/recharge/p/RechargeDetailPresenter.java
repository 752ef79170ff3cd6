/*
 * Runs the recharge order detail screen's server calls off the UI thread and reports each result
 * back to an IRechargeDetailView. Each public method builds a request bean and submits a blocking
 * call to a background executor. The call goes through PayOrderUtils or an IRecharge service,
 * chosen by a pay type string. A runnable posted through postExeUiThread then turns the returned
 * code into a handlerStatus update, a toast, a dialog or navigation. Two pieces of state are
 * shared across calls: the IRecharge captured at construction, and a refundTimes counter that both
 * refund methods increment and that raises the hotline dialog when it reaches three.
 */
package com.garbebex.sharkey.main.activity.recharge.p;

import android.os.SystemClock;

import com.garbebex.sharkey.main.activity.recharge.v.IRechargeDetailView;
import com.garbebex.sharkey.main.utils.CommonAppUtils;
import com.garbebex.sharkey.main.utils.PayOrderUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.executor.impl.JobExecutor;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkey.network.bean.PayQueryReqBean;
import com.garbebex.sharkey.network.bean.RefundQueryReqBean;
import com.garbebex.sharkey.network.bean.RefundReqBean;
import com.garbebex.sharkey.topupsdk.api.bean.LoadOrderListItemBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryLoadOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.bean.ShenzhenRefund;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderInitBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderQueryBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayRefundApplyBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayRefundQueryBean;
import com.garbebex.sharkey.topupsdk.api.inter.IRecharge;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RechargeDetailPresenter extends AbsPresenter {

    /**
     * Captured once from RechargePresenter.mRecharegInstance in the constructor. Only refund and
     * refundShenzhen use this copy. queryOrder, queryPayInfo, orderRepeat and queryWechatPayOrder
     * read the static field each time they run, so a later change to that static reaches them but
     * not the two refund methods.
     */
    private IRecharge iRecharge;
    private static final Logger LOGGER = LoggerFactory.getLogger(RechargeDetailPresenter.class.getSimpleName());


    /**
     * Receives every result. Inside the submitted background tasks it is reached only from
     * runnables posted through postExeUiThread, never directly from the worker thread.
     */
    IRechargeDetailView view;
    /**
     * Counts failed refund attempts for this presenter instance and is never reset here. Each
     * failure path increments it on the worker thread, and the posted runnable reads the field
     * when it runs. call400Dialog is shown only when the count equals exactly 3, so failures four
     * onward show just the toast. Example: three failed refunds give 1, 2, 3, and only the third
     * opens the dialog.
     */
    private int refundTimes = 0;


    /**
     * Reads the static RechargePresenter.mRecharegInstance at this moment, so it has to be set
     * before the presenter is built if refund or refundShenzhen are to reach a service.
     */
    public RechargeDetailPresenter(IRechargeDetailView view) {
        this.view = view;
        iRecharge = RechargePresenter.mRecharegInstance;
    }

    /**
     * 退款
     */
    public void refund(final String orderId, final String payType, final String loadStatus) {
        // Makes one refund attempt for orderId. Without a network it only shows a toast and
        // returns, leaving refundTimes unchanged. Otherwise the work runs on threadExecutor and is
        // chosen by payType. loadStatus comes back unchanged as the first handlerStatus argument,
        // while the second argument is set from the outcome.
        LOGGER.debug("WD recharge refund orderId" + orderId + " payType: " + payType + " loadStatus: " + loadStatus);
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.account_prompt_info4);
            return;
        }
        // The loading dialog goes through postExeUiThread here. queryOrder and the query methods
        // instead call showLoadingdialog directly on the calling thread.
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                view.showLoadingdialog(view.getContext().getString(R.string.traffic_recharge_refunding));
            }
        });

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                // Pay types "07" and "06" follow the same two-step PayOrderUtils path and differ
                // only in the channel string. "02" goes through IRecharge. Any other value
                // dismisses the dialog and shows an unsupported-type toast without touching
                // refundTimes or the displayed status.
                if ("07".equals(payType)) {

                    // A fresh PayOrderUtils is made for each attempt, and the city code "1001" is
                    // sent fixed on this path.
                    PayOrderUtils utils = new PayOrderUtils(0);
                    RefundReqBean refundReqBean = new RefundReqBean();
                    refundReqBean.setPayNo(orderId);
                    refundReqBean.setPayChannel("07");
                    refundReqBean.setCityCode("1001");
                    OrderRespBean resp = utils.refund(refundReqBean);
                    // A refund counts as done only when both this refund call and the following
                    // refundQuery return "0000". If either one fails, refundTimes goes up and
                    // status "5" is reported.
                    if (resp.getResultCode().equals("0000")) {
                        //退款成功发起退款查询
                        RefundQueryReqBean refundQueryReqBean = new RefundQueryReqBean();
                        refundQueryReqBean.setPayNo(orderId);
                        refundQueryReqBean.setPayChannel("07");
                        OrderRespBean orderRespBean = utils.refundQuery(refundQueryReqBean);
                        // A successful query posts status "4" together with the traffic_refund_pro
                        // message dialog.
                        if (orderRespBean.getResultCode().equals("0000")) {
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.dismissLoadingDialog();
                                    view.handlerStatus(loadStatus, "4");
                                    view.showMsgDialog(R.string.traffic_refund_pro);
                                }
                            });
                        } else {
                            // Incremented on the worker thread before posting, so the runnable
                            // sees the updated count when it compares with 3.
                            refundTimes = refundTimes + 1;
                            LOGGER.debug("\u9000\u6b3e\u5931\u8d25" + orderRespBean.getResultDesc());
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.dismissLoadingDialog();
                                    view.handlerStatus(loadStatus, "5");
                                    ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
                                    if (refundTimes == 3) {
                                        view.call400Dialog();
                                    }
                                }
                            });
                        }
                        //退款查询结束

                    } else {
                        // The refund call itself failed, so refundQuery is never made. The UI
                        // handling matches a failed query.
                        refundTimes = refundTimes + 1;
                        LOGGER.debug("\u9000\u6b3e\u5931\u8d25" + resp.getResultDesc());
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                view.handlerStatus(loadStatus, "5");
                                ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
                                if (refundTimes == 3) {
                                    view.call400Dialog();
                                }
                            }
                        });
                    }

                } else if ("02".equals(payType)) {
                    // The "02" path applies for the refund through IRecharge and branches on the
                    // returned error code string.
                    WechatPayRefundApplyBean wechatPayRefundApplyBean = new WechatPayRefundApplyBean();
                    wechatPayRefundApplyBean.setPayOrderId(orderId);
                    ServiceStatus serviceStatus = iRecharge.wechatPayRefundApply(wechatPayRefundApplyBean);
                    LOGGER.debug("WD recharge refund errorCode = " + serviceStatus.getErrorCode());
                    switch (serviceStatus.getErrorCode()) {
                        case "9072":        //退款受理中,等待后查询退款结果
                            // Blocks the worker thread for a fixed 3000 ms, then makes a single
                            // refundQuery with no retry. Any query code other than "9068", "9069"
                            // or "9070" falls to the default branch and counts as a failure.
                            SystemClock.sleep(3 * 1000);
                            WechatPayRefundQueryBean wechatPayRefundQueryBean = new WechatPayRefundQueryBean();
                            wechatPayRefundQueryBean.setPayOrderId(orderId);
                            ServiceStatus queryStatus = iRecharge.wechatPayRefundQuery(wechatPayRefundQueryBean);
                            LOGGER.debug("WD recharge refundQuery errorCode = " + queryStatus.getErrorCode());
                            // Query codes map to statuses as follows. "9068" gives "4" with
                            // traffic_refund_prompt. "9069" and unlisted codes give "5" and count
                            // toward refundTimes. "9070" gives "6" with traffic_refund_apply and
                            // is not counted.
                            switch (queryStatus.getErrorCode()) {
                                case "9068":
                                    postExeUiThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.dismissLoadingDialog();
                                            view.handlerStatus(loadStatus, "4");
                                            view.showMsgDialog(R.string.traffic_refund_prompt);
                                        }
                                    });
                                    break;

                                case "9069":
                                    refundTimes = refundTimes + 1;
                                    //微信退款失败
                                    postExeUiThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.dismissLoadingDialog();
                                            view.handlerStatus(loadStatus, "5");
                                            ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
                                            if (refundTimes == 3) {
                                                view.call400Dialog();
                                            }
                                        }
                                    });

                                    break;

                                // This branch leaves refundTimes alone, so a "9070" result can
                                // never lead to call400Dialog.
                                case "9070":
                                    //微信退款异常
                                    postExeUiThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.dismissLoadingDialog();
                                            view.handlerStatus(loadStatus, "6");
                                            view.showMsgDialog(R.string.traffic_refund_apply);
                                        }
                                    });

                                    break;

                                default:
                                    refundTimes = refundTimes + 1;
                                    postExeUiThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.dismissLoadingDialog();
                                            view.handlerStatus(loadStatus, "5");
                                            ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
                                            if (refundTimes == 3) {
                                                view.call400Dialog();
                                            }
                                        }
                                    });
                                    break;
                            }

                            // Ends the outer "9072" case. Without this break, control would fall
                            // into the "9073" case and post a second, failure result after the
                            // query result.
                            break;
                        case "9073":    //微信退款失败
                            refundTimes = refundTimes + 1;
                            LOGGER.debug("WD recharge \u9000\u6b3e\u5931\u8d25" + serviceStatus.toString());
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.dismissLoadingDialog();
                                    view.handlerStatus(loadStatus, "5");
                                    ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
                                    if (refundTimes == 3) {
                                        view.call400Dialog();
                                    }
                                }
                            });
                            break;
                        // Any apply code other than "9072" or "9073" is handled exactly like
                        // "9073", except that nothing is logged.
                        default:
                            refundTimes = refundTimes + 1;
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.dismissLoadingDialog();
                                    view.handlerStatus(loadStatus, "5");
                                    ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
                                    if (refundTimes == 3) {
                                        view.call400Dialog();
                                    }
                                }
                            });
                            break;
                    }
                } else if ("06".equals(payType)) {
                    // Same two-step flow as the "07" branch, with channel "06" in both the refund
                    // and the query request.
                    PayOrderUtils utils = new PayOrderUtils(0);
                    RefundReqBean refundReqBean = new RefundReqBean();
                    refundReqBean.setPayNo(orderId);
                    refundReqBean.setPayChannel("06");
                    refundReqBean.setCityCode("1001");
                    OrderRespBean resp = utils.refund(refundReqBean);
                    if (resp.getResultCode().equals("0000")) {
                        //退款成功发起退款查询
                        RefundQueryReqBean refundQueryReqBean = new RefundQueryReqBean();
                        refundQueryReqBean.setPayNo(orderId);
                        refundQueryReqBean.setPayChannel("06");
                        OrderRespBean orderRespBean = utils.refundQuery(refundQueryReqBean);
                        if (orderRespBean.getResultCode().equals("0000")) {
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.dismissLoadingDialog();
                                    view.handlerStatus(loadStatus, "4");
                                    view.showMsgDialog(R.string.traffic_refund_pro);

                                }
                            });
                        } else {
                            refundTimes = refundTimes + 1;
                            LOGGER.debug("\u9000\u6b3e\u5931\u8d25" + orderRespBean.getResultDesc());
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.dismissLoadingDialog();
                                    view.handlerStatus(loadStatus, "5");
                                    ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
                                    if (refundTimes == 3) {
                                        view.call400Dialog();
                                    }
                                }
                            });
                        }
                        //退款查询结束

                    } else {
                        refundTimes = refundTimes + 1;
                        LOGGER.debug("\u9000\u6b3e\u5931\u8d25" + resp.getResultDesc());
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                view.handlerStatus(loadStatus, "5");
                                ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
                                if (refundTimes == 3) {
                                    view.call400Dialog();
                                }
                            }
                        });
                    }
                } else {
                    //不支持此退款类型
                    LOGGER.debug("\u4e0d\u652f\u6301\u6b64\u9000\u6b3e\u7c7b\u578b");
                    // No handlerStatus call here, so the statuses already on screen stay as they
                    // were.
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissLoadingDialog();
                            ToastUtils.showToast(R.string.info_refund_type_is_not_supported);
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询订单详情
     */
    public void queryOrder(final String payOrderId, final String rechargeLoadOrderId,
                           final String rechargeStatus, final String payStatus) {
        // Refreshes the displayed load and pay statuses from the server's record of the order.
        // rechargeStatus and payStatus are the caller's current values. They are passed back to
        // handlerStatus whenever the server result can't be used, so the screen keeps its old
        // state. rechargeLoadOrderId is only logged.
        LOGGER.debug("queryOrder \u67e5\u8be2\u8ba2\u5355\u8be6\u60c5 payOrderId : " + payOrderId + " loadNo : " + rechargeLoadOrderId +
                " rechargeStatus: " + rechargeStatus + " paystatus: " + payStatus);

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.account_prompt_info4);
            return;
        }
        // Called on the caller's thread before the job is submitted, so the dialog is showing
        // while the query runs.
        view.showLoadingdialog(view.getContext().getString(R.string.traffic_querying));
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                QueryLoadOrderBean queryLoadOrderBean = new QueryLoadOrderBean();
                queryLoadOrderBean.setPayOrderId(payOrderId);
                ServiceStatus serviceStatus = RechargePresenter.mRecharegInstance.queryLoadOrder(queryLoadOrderBean);
                // The error code is parsed as an integer, so "0" and "0000" both count as success.
                // A non-numeric code makes parseInt throw before any result is posted.
                if (Integer.parseInt(serviceStatus.getErrorCode()) == 0) {
                    // The list is read back from the request bean after the call, so this code
                    // relies on queryLoadOrder filling the bean it is given.
                    final List<LoadOrderListItemBean> list = queryLoadOrderBean.getLoadOrderList();
                    if (list != null && list.size() > 0) {
                        LOGGER.debug("queryOrder \u67e5\u8be2\u8ba2\u5355\u957f\u5ea6\uff1a " + list.size() + " \u6570\u636e\uff1a " + list.toString());
                        // Only the first entry decides the statuses; any later entries are logged
                        // but not used.
                        LoadOrderListItemBean bean = list.get(0);
                        final String loadStatus = bean.getLoadStatus();
                        // This local shadows the payStatus parameter inside run(). The two
                        // fallback branches below therefore pass the caller's original payStatus.
                        final String payStatus = bean.getPayStatus();

                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                view.handlerStatus(loadStatus, payStatus);
                            }
                        });
                    } else {
                        // A null or empty list shows traffic_search_fail and restores the caller's
                        // statuses.
                        LOGGER.error("queryOrder list == null");
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                ToastUtils.showToast(R.string.traffic_search_fail);
                                view.handlerStatus(rechargeStatus, payStatus);
                            }
                        });
                    }

                } else {
                    // A nonzero code restores the caller's statuses without a toast, unlike the
                    // empty-list case.
                    LOGGER.error("queryOrder fail");
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissLoadingDialog();
                            view.handlerStatus(rechargeStatus, payStatus);
                        }
                    });
                }

            }
        });

    }

    /**
     * 拨打客服热线
     */
    public void call400() {
        // Hands dialing to CommonAppUtils with the view's context. It runs on the caller's thread
        // and has no network check.
        CommonAppUtils.call400(view.getContext());
    }

    /**
     * 查询支付结果
     */
    public void queryCompanyPayInfo(final String payOrderId, final String loadStatus, final String cardNum) {
        // Queries the payment result of a PayOrderUtils order on channel "07", sending the card
        // number, a fixed commodity code and an empty promotion code.
        LOGGER.debug("WD recharge queryPayInfo payOrderId : " + payOrderId + " loadStatus: " + loadStatus);
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.account_prompt_info4);
            return;
        }
        view.showLoadingdialog(view.getContext().getString(R.string.traffic_pay_query));
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                PayOrderUtils utils = new PayOrderUtils(0);
                PayQueryReqBean orderReq = new PayQueryReqBean();
                orderReq.setPayChannel("07");
                orderReq.setPayNo(payOrderId);
                orderReq.setCardNo(cardNum);
                orderReq.setCommodityCode("100100000001");
                orderReq.setPromotionCode("");
                OrderRespBean resp = utils.payQuery(orderReq);
                LOGGER.debug("query companypay info:" + resp.getResultCode());
                // "0000" navigates to the recharging screen rather than updating the status, since
                // the recharge result is still pending. "9100" and "9102" keep loadStatus and set
                // pay status "2" and "3". "9001" and every other code only toast info_query_fail,
                // so those two branches behave the same.
                switch (resp.getResultCode()) {
                    case "0000":     //查询支付成功 充值结果需看充值状态
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                view.jumpToRechargingActivity();
                            }
                        });
                        break;
                    case "9100":
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                view.handlerStatus(loadStatus, "2");
                            }
                        });
                        break;
                    case "9102":
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                view.handlerStatus(loadStatus, "3");

                            }
                        });

                        break;
                    case "9001":
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                ToastUtils.showToast(R.string.info_query_fail);
                            }
                        });
                        break;
                    default:
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                ToastUtils.showToast(R.string.info_query_fail);
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Counterpart of queryCompanyPayInfo for orders queried through IRecharge. It has the same
     * network check and loading dialog, but reads the static service instance and maps a different
     * set of codes.
     */
    public void queryPayInfo(final String payOrderId, final String loadStatus) {
        LOGGER.debug("WD recharge queryPayInfo payOrderId : " + payOrderId + " loadStatus: " + loadStatus);
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.account_prompt_info4);
            return;
        }
        view.showLoadingdialog(view.getContext().getString(R.string.traffic_pay_query));
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                WechatPayOrderQueryBean wechatPayOrderQueryBean = new WechatPayOrderQueryBean();
                wechatPayOrderQueryBean.setPayOrderId(payOrderId);
                ServiceStatus serviceStatus = RechargePresenter.mRecharegInstance.wechatPayOrderQuery(wechatPayOrderQueryBean);
                LOGGER.debug("WD recharge pay errorCode = " + serviceStatus.getErrorCode());
                // "9063", "9064" and "9065" play the roles that "0000", "9100" and "9102" play in
                // queryCompanyPayInfo. Every other code only toasts info_query_fail.
                switch (serviceStatus.getErrorCode()) {
                    case "9063":
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                view.jumpToRechargingActivity();
                            }
                        });
                        break;

                    case "9064":
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                view.handlerStatus(loadStatus,  "2");
                            }
                        });
                        break;

                    case "9065":
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                view.handlerStatus(loadStatus, "3");

                            }
                        });

                        break;

                    default:
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissLoadingDialog();
                                ToastUtils.showToast(R.string.info_query_fail);
                            }
                        });
                        break;
                }
            }
        });
    }


    /**
     *
     * 深圳通退款
     *
     */
    public void refundShenzhen(final String rechargeLoadNo,final String orderNumber, final String payType, final String payMoney){

        // Unlike refund, this method has no network check and shows the dialog directly on the
        // caller's thread. The load number, order id, pay type and amount are sent exactly as
        // given, with no parsing.
        view.showLoadingdialog(view.getContext().getString(R.string.traffic_recharge_refunding));
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {

                ShenzhenRefund shenzhenRefund = new ShenzhenRefund();
                shenzhenRefund.setLoadNo(rechargeLoadNo);
                shenzhenRefund.setPayOrderId(orderNumber);
                shenzhenRefund.setPayOrderType(payType);
                shenzhenRefund.setRechargeAmount(payMoney);

                ServiceStatus serviceStatus = iRecharge.shenzhenRefund(shenzhenRefund);
                LOGGER.debug("WD recharge " + serviceStatus.toString());
                // Despite its name, returnMessage holds the error code.
                String returnMessage = serviceStatus.getErrorCode();
                // "0000" shows the refund button via refundButtonVisable(true). "9012" opens the
                // hotline dialog at once without counting. Any other code counts a failure, hides
                // the button, and opens the hotline dialog only when refundTimes reaches exactly
                // 3.
                if (returnMessage.equals("0000")) {    //退款请求成功
                    LOGGER.debug("WD recharge \u9000\u6b3e\u6210\u529f" );
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissLoadingDialog();
                            view.refundButtonVisable(true);
                        }
                    });
                } else if("9012".equals(returnMessage)){
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissLoadingDialog();
                            view.call400Dialog();
                        }
                    });
                }else{
                    // refund and this method share refundTimes, so failures of both kinds add up.
                    // Example: two failed refund calls followed by one failed refundShenzhen bring
                    // the count to 3, and the hotline dialog opens.
                    refundTimes = refundTimes + 1;
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissLoadingDialog();
                            view.refundButtonVisable(false);
                            if (refundTimes == 3) {
                                view.call400Dialog();
                            }


                        }
                    });
                }
            }
        });

    }

    public void orderRepeat(final String payType, final String payMoney, final String payOrderId) {

        // Starts WeChat payment again for an existing order, reusing payOrderId. Only pay type
        // "02" is handled; any other type is just logged, and nothing is posted to the view. No
        // loading dialog is shown here, though both result branches dismiss one.
        JobExecutor.getIns().submitExec(() -> {
                if ("02".equals(payType)) {
                    WechatPayOrderInitBean wechatPayOrderInitBean = new WechatPayOrderInitBean();

                    // payMoney has to be a plain decimal integer string, because parseInt throws
                    // NumberFormatException on anything else, such as "1.50". The value is passed
                    // on without any unit conversion.
                    int orderMoney = Integer.parseInt(payMoney);
                    wechatPayOrderInitBean.setPayOrderMoney(orderMoney);
                    wechatPayOrderInitBean.setPayOrderType(payType);
                    // Trade time is the device's local clock formatted with the pattern
                    // yyyyMMddHHmmss, which always yields 14 digits from year down to second.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String tradetime = simpleDateFormat.format(new Date());
                    wechatPayOrderInitBean.setTradeTime(tradetime);
                    wechatPayOrderInitBean.setPayOrderId(payOrderId);    //传之前的payOrderId进行重新预支付

                    ServiceStatus serviceStatus = RechargePresenter.mRecharegInstance.wechatPayOrderInit(wechatPayOrderInitBean);

                    // Success is judged by getServiceCode() == 0, not by the error code string the
                    // other methods check. The same bean passed to wechatPayOrderInit then goes to
                    // jumpToWxPay, so anything the call set on it reaches the view.
                    if (serviceStatus.getServiceCode() == 0) {
                        LOGGER.debug("\u5fae\u4fe1\u9884\u652f\u4ed8\uff0c\u6b63\u5728\u542f\u52a8\u5fae\u4fe1\uff0c\u8bf7\u7b49\u5f85...");
                        postExeUiThread.post(() -> {
                                view.dismissLoadingDialog();
                                view.jumpToWxPay(wechatPayOrderInitBean);
                        });
                    } else {
                        LOGGER.error("\u8c03\u7528\u5fae\u4fe1\u9884\u652f\u4ed8\u63a5\u53e3\u5931\u8d25\uff0c\u9519\u8bef\u65e5\u5fd7\u4e3a\uff1a" + serviceStatus.toString());
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {

                                    view.dismissLoadingDialog();
                                    ToastUtils.showToast(R.string.traffic_please_tryagein);
                            }
                        });
                    }
                } else {
                    LOGGER.error("\u4e0d\u652f\u6301\u6b64\u91cd\u65b0\u652f\u4ed8\u7c7b\u578b");
                }
        });
    }


    public void queryWechatPayOrder(String payOrderId) {
        // Uses the resource-id overload of showLoadingdialog and has no network check. "9063"
        // moves on through jumpToRecharging, not jumpToRechargingActivity as in queryPayInfo.
        // Every other code only dismisses the dialog, with no toast and no status change.
        view.showLoadingdialog(R.string.traffic_recharge_ing);
        threadExecutor.submitExec(() -> {
            WechatPayOrderQueryBean wechatPayOrderQueryBean =new WechatPayOrderQueryBean();
            wechatPayOrderQueryBean.setPayOrderId(payOrderId);
            ServiceStatus payOrderQueryStatus = RechargePresenter.mRecharegInstance.wechatPayOrderQuery(wechatPayOrderQueryBean);
            String errorCode = payOrderQueryStatus.getErrorCode();
            switch (errorCode){
                case "9063":
                    LOGGER.debug("WD wechat \u5fae\u4fe1\u8ba2\u5355\u67e5\u8be2\u6210\u529f");
                    postExeUiThread.post(()-> {
                            view.dismissLoadingDialog();
                            view.jumpToRecharging();
                        });
                    break;
                default:
                    postExeUiThread.post(()-> {
                            view.dismissLoadingDialog();
                        });
                    break;

            }
        });

    }
}
