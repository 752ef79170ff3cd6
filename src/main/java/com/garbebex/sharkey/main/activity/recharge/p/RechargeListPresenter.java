/*
 * Loads one page of recharge orders for the list view. It optionally shows a loading dialog,
 * queries the recharge instance held statically by RechargePresenter on the background executor,
 * and posts the result back to the UI thread. The caller supplies the page number, and the page
 * size is fixed at 20 rows. A non-empty list is shown; an empty or null list shows the no-data
 * state; a failed query shows an error as a dialog or as a toast, depending on showDialog.
 */
package com.garbebex.sharkey.main.activity.recharge.p;

import com.garbebex.sharkey.main.activity.recharge.v.IRechargeListView;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.topupsdk.api.bean.QueryLoadOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.inter.IRecharge;
import com.garbebex.sharkeyII.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询充值界面的订单的支付
 */
public class RechargeListPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(RechargeListPresenter.class.getSimpleName());

    private IRechargeListView view;
    public RechargeListPresenter(IRechargeListView view){
        this.view = view;
    }

    /**
     * 查询充值记录
     * @param showDialog 是否显示对话框
     */
    public void queryRecord(final String reqNum, final boolean showDialog){
        LOGGER.debug("查询记录： reqNum" + reqNum);
        // The UI callbacks below capture this same showDialog flag to decide whether to dismiss
        // the dialog, so a dialog is dismissed only if it was shown here.
        if (showDialog){
            view.showlaodingDialog(R.string.motion_sleep_loading);
        }
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                IRecharge recharge = RechargePresenter.mRecharegInstance;
                QueryLoadOrderBean loadOrderBean = new QueryLoadOrderBean();
                loadOrderBean.setBeginTime("");
                loadOrderBean.setEndTime("");
                loadOrderBean.setRows("20"); //默认每页的查询的数量
                loadOrderBean.setPage(reqNum);
                ServiceStatus status = recharge. queryLoadOrder(loadOrderBean);
                // The error code arrives as a numeric string, so "0" and "00" both count as
                // success; a null or non-numeric code throws NumberFormatException on the worker
                // thread.
                if(Integer.parseInt(status.getErrorCode()) == 0){
                    LOGGER.debug("查询订单记录成功");
                    LOGGER.debug("返回的数据为 -> " + loadOrderBean.getLoadOrderList());
                    // The list is read once and captured by the UI callback, so the view receives
                    // the same list that was checked for emptiness.
                    List loadOrderList = loadOrderBean.getLoadOrderList();
                    if(null == loadOrderList || loadOrderList.size() == 0){
                        LOGGER.error("The returned data is null");
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                if(showDialog){
                                    view.dissmissLoadingDialog();
                                    // The text description appears only on the dialog path, while
                                    // showNoData runs in either case.
                                    view.showTextDesc();
                                }
                                view.showNoData();
                            }
                        });
                        return;
                    }else{
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                if(showDialog){
                                    view.dissmissLoadingDialog();
                                }
                                view.showList(loadOrderList);
                            }
                        });
                    }
                }else{
                    LOGGER.error("查询订单记录失败"+status.toString());
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if(showDialog){
                                view.dissmissLoadingDialog();
                                view.showErrorDialog(R.string.traffic_search_fail);
                            }else{ //不显示对话框的时候也要弹出一个总敬的错误提示
                                ToastUtils.showToast(R.string.traffic_search_fail);
                            }
                        }
                    });
                }
            }
        });
    }
}
