/*
 * Adapts a list of recharge pay orders to two-line rows. The first line is the amount in yuan
 * followed by a state word picked from the trade code, and the second is the formatted trade date
 * and time.
 */
package com.garbebex.zytpacket.ui.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbebex.zytpacket.R;
import com.garbebex.zytpacket.network.entity.OnlineQueryResp;
import com.garbebex.zytpacket.ui.utils.AppUtils;
import com.garbebex.zytpacket.ui.utils.TimeUiUtils;

import java.util.List;

/**
 * Rows of the recharge record list: time and amount, then the state that the trade code gives
 * (3036 done, 3840 failed, else still being checked), as RechargeDetailActivity shows it.
 */
public class RechargeListAdapter extends BaseAdapter {

    private final Context context;
    private List<OnlineQueryResp.PayOrder> payOrderList;

    public RechargeListAdapter(Context context, List<OnlineQueryResp.PayOrder> payOrderList) {
        this.context = context;
        this.payOrderList = payOrderList;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the list view to show it.
     */
    public void updateRechargeListAdapter(List<OnlineQueryResp.PayOrder> payOrderList) {
        this.payOrderList = payOrderList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not called until a list is set.
        return payOrderList == null ? 0 : payOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return payOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows reuse the platform's two-line layout, which is why its text1 and text2 ids are
            // used below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        OnlineQueryResp.PayOrder payOrder = payOrderList.get(position);
        int state;
        // Code 3036 shows success, 3840 shows failure, and any other code, including null, shows
        // the still-checking text.
        if ("3036".equals(payOrder.getTranCode())) {
            state = R.string.zyt_recharge_succ;
        } else if ("3840".equals(payOrder.getTranCode())) {
            state = R.string.zyt_recharge_fail;
        } else {
            state = R.string.zyt_recharge_query;
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(
                AppUtils.getBalance(payOrder.getAmtTrans()) + "  " + context.getString(state));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                TimeUiUtils.getTimeStr(payOrder.getTranDate(), payOrder.getTranTime()));
        return convertView;
    }
}
