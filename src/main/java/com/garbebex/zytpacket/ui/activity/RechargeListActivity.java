/*
 * Lists a card's recharge orders one month at a time, fetching pages with OnlineQuery on worker
 * threads and posting results to a handler on the main thread. The months come from
 * TimeUiUtils.getMonthData(startDay), and a NumberPicker dialog changes the month, which empties
 * the list and cursor and starts a fresh query. Each successful page is appended to payOrderList
 * and leaves a cursor taken from its last order; loadMore queries again only while rtnind is "1".
 * Tapping an order opens RechargeDetailActivity with that order's fields.
 */
package com.garbebex.zytpacket.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garbebex.zytpacket.R;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.OnlineQueryResp;
import com.garbebex.zytpacket.network.exchr.OnlineQuery;
import com.garbebex.zytpacket.ui.custom.adapter.RechargeListAdapter;
import com.garbebex.zytpacket.ui.custom.dialog.CustomViewDialog;
import com.garbebex.zytpacket.ui.custom.view.RefreshListView;
import com.garbebex.zytpacket.ui.utils.DialogUtils;
import com.garbebex.zytpacket.ui.utils.TimeUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 *
 */
public class RechargeListActivity extends Activity {
    private static final String TAG = "RechargeListActivity";

    /**
     * Message codes from the worker in queryRechargeList to handler; START is sent only for a
     * first-page query, so loading more shows no loading dialog.
     */
    private static final int QUERY_LIST_START = 1001;
    private static final int QUERY_LIST_END = 1002;
    private static final int QUERY_LIST_EXP = 1003;

    private String cardNo;
    /**
     * Seeds the month list and becomes the begin date when the month at index 0 is queried.
     */
    private String startDay;

    private RefreshListView lv_list;
    private TextView tv_time;
    private ImageView iv_calendar;
    private TextView tv_no_record;

    /**
     * Accumulates every page of the current month; the adapter and the item click both read it, so
     * a replacement list must be handed to the adapter as well.
     */
    private List<OnlineQueryResp.PayOrder> payOrderList = new ArrayList<>();
    private RechargeListAdapter adapter;
    private String[] monthData;
    /**
     * Index into monthData of the month on screen; onCreate starts it at the last entry.
     */
    private int monthPosition = 0;
    /**
     * Picker value while the month dialog is open; copied into monthPosition only on confirm.
     */
    private int selectPosition = 0;
    private Dialog loadingDialog;            //加载提示框
    private Dialog singleBtnDialog;          //提示框
    /**
     * Paging cursor sent with each query; empty strings ask for the first page, and
     * resetUploadInfo restores that state.
     */
    private String rtnind = "";
    private String tranDate = "";
    private String tranTime = "";
    private String tranSeq = "";
    /**
     * True for a first-page query and false for load more; written on the worker thread and read
     * by handler to decide whether to scroll back to the top.
     */
    private boolean isNew = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
        Intent fromActivityIntent = getIntent();
        cardNo = fromActivityIntent.getStringExtra("cardNo");
        startDay = fromActivityIntent.getStringExtra("startDay");
        monthData = TimeUiUtils.getMonthData(startDay);
        monthPosition = monthData.length - 1;
        initView();
        // Starts the first-page query for the last month in monthData with an empty cursor.
        queryRechargeList(false);
    }

    private void initView() {
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_time = findViewById(R.id.tv_time);
        tv_time.setText(TimeUiUtils.getCurrMonth());

        iv_calendar = findViewById(R.id.iv_calendar);
        iv_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthDataDialog(monthPosition, monthData);
            }
        });
        tv_no_record = findViewById(R.id.tv_no_record);
        lv_list = findViewById(R.id.lv_list);
        // RefreshListView calls onLoad to ask for more rows; loadMore decides whether another page
        // is requested.
        lv_list.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoad() {
                loadMore();
            }
        });
        adapter = new RechargeListAdapter(this, payOrderList);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LogManager.getLogUtil().i(TAG, "点击的item" + position);
                // position indexes payOrderList directly, the list the adapter was last given.
                OnlineQueryResp.PayOrder payOrder = payOrderList.get(position);
                Intent intent = new Intent(RechargeListActivity.this, RechargeDetailActivity.class);
                intent.putExtra("time", TimeUiUtils.getTimeStr(payOrder.getTranDate(), payOrder.getTranTime()));
                intent.putExtra("money", payOrder.getAmtTrans());
                intent.putExtra("orderId", payOrder.getTranSeq());
                intent.putExtra("tranCode", payOrder.getTranCode());
                startActivity(intent);
            }
        });
    }

    /**
     * 显示月份的选择
     *
     * @param position 当前选中的月份位置
     * @param monthData 月份列表
     */
    private void showMonthDataDialog(int position, final String[] monthData) {
        final CustomViewDialog.Builder builder = new CustomViewDialog.Builder(this, R.layout.dialog_zyt_numberpicker_btn);
        final CustomViewDialog numberPickerDialog = builder.create();
        // The picker is set up after show() on the builder's content view; a touch outside does
        // not close the dialog, while cancel keys still do.
        numberPickerDialog.show();
        numberPickerDialog.setCanceledOnTouchOutside(false);
        numberPickerDialog.setCancelable(true);
        View contentView = builder.getContentView();
        NumberPicker numberPicker = contentView.findViewById(R.id.numberPicker);
        numberPicker.setDisplayedValues(monthData);
        numberPicker.setMinValue(0);
        // Values run from 0 to length - 1 and display the month strings, so the picked value is an
        // index into monthData.
        numberPicker.setMaxValue(monthData.length - 1);
        numberPicker.setValue(position);
        // Reset to the shown month so confirming without scrolling keeps monthPosition equal and
        // skips the query.
        selectPosition = position;
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                selectPosition = i1;
            }
        });
        TextView tv_confirm = contentView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberPickerDialog.dismiss();
                // Re-queries only when the month changed. The list is replaced rather than
                // cleared, and the adapter receives the new list right away.
                if (monthPosition != selectPosition) {
                    monthPosition = selectPosition;
                    tv_time.setText(monthData[monthPosition]);
                    payOrderList = new ArrayList<>();
                    adapter.updateRechargeListAdapter(payOrderList);
                    adapter.notifyDataSetChanged();
                    // Clears the paging cursor so the new month starts at its first page.
                    resetUploadInfo();
                    queryRechargeList(false);
                }
            }
        });
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberPickerDialog.dismiss();
            }
        });
    }


    /**
     * 查询充值月列表
     */
    private void queryRechargeList(final boolean isMore) {
        new Thread() {
            public void run() {
                super.run();
                try {
                    // A first-page query opens the loading dialog; a load-more query only sets
                    // isNew to false.
                    if (!isMore) {
                        isNew = true;
                        handler.sendEmptyMessage(QUERY_LIST_START);
                    } else {
                        isNew = false;
                    }
                    // The range is the selected month, except at index 0, where it starts at
                    // startDay.
                    String beginDate = TimeUiUtils.getStartDate(monthData[monthPosition]);
                    String currDate = TimeUiUtils.getEndDate(monthData[monthPosition]);
                    if(monthPosition == 0){
                        beginDate = startDay;
                    }
                    // The cursor fields are empty for a first page and hold the last order's
                    // values when loading more.
                    OnlineQuery onlineQuery = new OnlineQuery(cardNo, "01", beginDate, currDate, rtnind, tranDate, tranTime, tranSeq);
                    OnlineQueryResp onlineQueryResp = onlineQuery.execute();
                    Message msg = Message.obtain();
                    msg.what = QUERY_LIST_END;
                    msg.obj = onlineQueryResp;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any exception, including one from the date helpers, sends QUERY_LIST_EXP,
                    // and the handler shows the generic zyt_msg_exp text.
                    e.printStackTrace();
                    LogManager.getLogUtil().e(TAG, "queryRechargeList exp! " + e.getClass().toString());
                    Message msg = Message.obtain();
                    msg.what = QUERY_LIST_EXP;
                    msg.obj = e.getStackTrace()[0].getClassName().toString();
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 处理消息
     */
    Handler handler = new Handler() {
        // Runs on the main thread; every branch except START closes the dialogs and hides the list
        // footer, while START only opens the loading dialog.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_LIST_START:
                    showLoadingDialog(R.string.zyt_msg_loading);
                    break;
                case QUERY_LIST_END:
                    dismissAllDialog();
                    OnlineQueryResp onlineQueryResp = (OnlineQueryResp) msg.obj;
                    if (onlineQueryResp != null && onlineQueryResp.getHead() != null) {
                        // A result code other than "0000" logs and shows the result description;
                        // the list and cursor stay as they were.
                        if (!"0000".equals(onlineQueryResp.getHead().getResultCode())) {
                            LogManager.getLogUtil().e(TAG, onlineQueryResp.getHead().getResultDesc());
                            showSingleBtnDialog(onlineQueryResp.getHead().getResultDesc());
                            lv_list.hideFooterView();
                        } else {
                            List<OnlineQueryResp.PayOrder> payOrderListTemp = onlineQueryResp.getBody().getPayOrderList();
                            // rtnind is taken from every successful page, and loadMore treats "1"
                            // as more pages to fetch.
                            rtnind = onlineQueryResp.getBody().getRtnind();
                            String count = onlineQueryResp.getBody().getCount();
                            // The no-record label follows the count field, not the list size: "0"
                            // shows it and any other value hides it.
                            if ("0".equals(count)) {
                                tv_no_record.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_record.setVisibility(View.GONE);
                            }
                            if (payOrderListTemp != null && payOrderListTemp.size() > 0) {
                                // The last order of a non-empty page becomes the cursor for the
                                // next page, with "00" appended to tranTime, e.g. "1530" is sent
                                // as "153000".
                                tranDate = payOrderListTemp.get(payOrderListTemp.size() - 1).getTranDate();
                                tranTime = payOrderListTemp.get(payOrderListTemp.size() - 1).getTranTime() + "00";
                                tranSeq = payOrderListTemp.get(payOrderListTemp.size() - 1).getTranSeq();
                                payOrderList.addAll(payOrderListTemp);
                            }
                            // Handing the same list over again keeps the adapter and payOrderList
                            // in step after the append.
                            adapter.updateRechargeListAdapter(payOrderList);
                            adapter.notifyDataSetChanged();
                            lv_list.hideFooterView();
                            // Only a first-page result scrolls back to the top; load-more results
                            // keep the scroll position.
                            if (isNew) {
                                lv_list.setSelection(0);
                            }
                            // When rtnind is "0" the cursor is cleared, and since rtnind is then
                            // empty, loadMore makes no further query.
                            if ("0".equals(rtnind)) {
                                resetUploadInfo();
                            }
                        }
                    } else {
                        showSingleBtnDialog(R.string.zyt_msg_return_null);
                        lv_list.hideFooterView();
                    }
                    break;
                case QUERY_LIST_EXP:
                    dismissAllDialog();
                    String expMsg = getString(R.string.zyt_msg_exp);
                    LogManager.getLogUtil().e(TAG, "QUERY_LIST_EXP:" + expMsg);
                    showSingleBtnDialog(expMsg);
                    lv_list.hideFooterView();
                    break;
            }
        }

    };

    /**
     * 显示加载对话框
     *
     * @param msgId 加载提示语资源ID
     */
    public void showLoadingDialog(int msgId) {
        // The dialog references are kept so dismissAllDialog can close them when the next result
        // arrives.
        loadingDialog = DialogUtils.loadingDialog(this, msgId);
    }

    /**
     * 显示单个提交按钮的对话框
     */
    public void showSingleBtnDialog(String msg) {
        singleBtnDialog = DialogUtils.msgDialog(this, msg);
    }

    /**
     * 显示单个提交按钮
     *
     * @param msgId 提示语资源ID
     */
    public void showSingleBtnDialog(int msgId) {
        singleBtnDialog = DialogUtils.msgDialog(this, msgId);
    }

    /**
     * 关闭所有对话框
     */
    public void dismissAllDialog() {
        DialogUtils.dismissShowingDialog(loadingDialog);
        DialogUtils.dismissShowingDialog(singleBtnDialog);
    }

    /**
     * 重置上传信息
     */
    private void resetUploadInfo() {
        // Empties rtnind together with the cursor, so paging stays off until a new page reports
        // "1".
        rtnind = "";
        tranDate = "";
        tranTime = "";
        tranSeq = "";
    }


    /**
     * 加载更多数据
     */
    public void loadMore() {
        // Any value but "1", including the empty string after a reset, ends paging: the footer is
        // hidden and no query is made.
        if (!"1".equals(rtnind)) {
            LogManager.getLogUtil().d(TAG, "没有更多数据，rtnind:" + rtnind);
            lv_list.hideFooterView();
            return;
        }
        // 加载更多
        queryRechargeList(true);
    }


}
