/*
 * Queries payment orders on the background executor through the recharge instance held statically
 * by RechargePresenter, and only logs the outcome; nothing is returned to a caller or a view.
 */
package com.garbebex.sharkey.main.activity.recharge.p;

import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.topupsdk.api.bean.QueryPayOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 支付记录的查询
 */
public class PayListPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(PayListPresenter.class.getSimpleName());

    /**
     * 查询支付的记录
     */
    public void queryPayList(){
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                QueryPayOrderBean payBean = new QueryPayOrderBean();
                ServiceStatus serviceStatus = RechargePresenter.mRecharegInstance.queryPayOrder(payBean);
                // A service code of 0 means the query filled payBean's order list; any other code
                // logs the whole status instead.
                if(serviceStatus.getServiceCode() == 0){
                    LOGGER.debug("读取成功" + payBean.getPayOrderList().toString());
                }else {
                    LOGGER.error("查询支付订单失败"+serviceStatus.toString());
                }
            }
        });

    }
}
