/*
 * Renders recharge orders as list rows in the same order as listItems, inflating a new row on each
 * getView call. Each row's orderstep code is turned into a display label, and only rows at step 02
 * keep a visible button labelled 补充. Clicking it copies the order's sequence, raw amount and card
 * number into static fields of LNTReData and sends message 12 to mHandler. The message itself
 * carries no order data.
 */
package com.evvonix.rechargelibrary.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.LNTReData;

import java.util.List;
import java.util.Map;

public class ListViewsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	private List<Map<String, Object>> listItems;
	private Handler mHandler;

	
	static Dialog dialog;
	

	public ListViewsAdapter(Context context,

			List<Map<String, Object>> listItems, Handler mHandler) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so convertView is never reused and the tag set
		// below is not read back in this adapter.
		final ListBCItem listItemView = new ListBCItem(); // 创建一个Item对象
		convertView = listContainer.inflate(CPResourceUtil.getLayoutId(context, "lntsdk_lsit_item"),
				null);

		listItemView.orderseq = (TextView) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_orderseq"));
		listItemView.logiccardnum = (TextView) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_logiccardnum"));
		listItemView.paytime = (TextView) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_paytime"));
		listItemView.operate = (TextView) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_operate"));
		listItemView.amount = (TextView) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_amount"));
		listItemView.bc_button = (Button) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_bc_button"));
		listItemView.layout_view=(LinearLayout)convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_layout_view"));
		
		listItemView.payway=(TextView)convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_payway"));
		
		convertView.setTag(listItemView);
		
		// Striping alternates by position: even positions green, odd ones white.
		if(position%2==1){
			listItemView.layout_view.setBackgroundColor(Color.parseColor("#ffffff"));
		}else {
			listItemView.layout_view.setBackgroundColor(Color.parseColor("#97d4be"));
		}
		
		final String orderseq = (String) listItems.get(position).get("orderseq");
		final String logiccardnum = (String) listItems.get(position).get("logiccardnum");
		final String paytime = (String) listItems.get(position).get("paytime");
		final String amount = (String) listItems.get(position).get("amount");
		final String operate = (String) listItems.get(position).get("operate");
		String orderstep = (String) listItems.get(position).get("orderstep");
		final String ordertime = (String) listItems.get(position).get("ordertime");
		final String payway = (String) listItems.get(position).get("payway");
		
		// Set only for step 02; it decides whether the button is wired or hidden.
		boolean isbuchong = false;
		// A null orderstep throws here; an unrecognised code is shown unchanged.
		if (orderstep.equals("01")) {
			orderstep = "提交";
			
		} else if (orderstep.equals("02")) {
			orderstep = "已支付";
			isbuchong = true;
		} else if (orderstep.equals("03")) {
			orderstep = "充值完成";
			
		} else if (orderstep.equals("04")) {
			orderstep = "充值成功";
			
		} else if (orderstep.equals("05")) {
			orderstep = "已清算";
			
		}
		// amount is in fen: "800" becomes 8.0 before formatMoney formats it. A null or non-numeric amount
		// throws here.
		Double amountYuan = Double.parseDouble(amount) / 100;

		listItemView.orderseq.setText(orderseq);
		listItemView.logiccardnum.setText(logiccardnum);
		listItemView.paytime.setText(paytime);
		listItemView.amount.setText(LNTReData.formatMoney(amountYuan) + " 元");
		listItemView.operate.setText(orderstep);
		
		// A listener is attached only in this branch, and because every row is freshly inflated, a
		// hidden button never carries a listener from an earlier row.
		if (isbuchong) {
			listItemView.bc_button.setBackgroundResource(context.getResources().getIdentifier("lntsdk_lan_cheng_o", "drawable", context.getPackageName()));
			listItemView.bc_button.setText("补充");
			listItemView.bc_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LNTReData.createAutoLoadOrder_order = orderseq;
					// cz_cost keeps the raw fen amount truncated to int, so "800" gives 800 and
					// "99.9" gives 99.
					LNTReData.cz_cost = (int) Double.parseDouble(amount);
					LNTReData.order_ljid = logiccardnum;
					Message msg = new Message();
					// Only the code 12 is sent; obj is left null, so the order is identified
					// solely through the static fields set above.
					msg.what = 12;
					mHandler.sendMessage(msg);
				}
			});
		}else{
			listItemView.bc_button.setBackgroundResource(context.getResources().getIdentifier("lntsdk_background_hui_corner", "drawable", context.getPackageName()));
			// GONE also frees the button's space in the row, unlike INVISIBLE.
			listItemView.bc_button.setVisibility(View.GONE);
		}

		return convertView;
	}
 

	private String getPayway(String payway) {
		
		if(payway.equals("TPAY")){
			
		}
		return null;
	}

	public final class ListJlItem {
		public TextView sh_log_type;
		public TextView sh_log_date;
		public TextView sh_log_cost;
	}

	
	/**
	 * Holds one row's views; layout_view is the striped background and bc_button the action button
	 * shown for step 02.
	 */
	public final class ListBCItem {
		public TextView orderseq;
		public TextView logiccardnum;
		public TextView paytime;
		public TextView operate;
		public TextView amount;
		public TextView payway;
		Button bc_button;
		LinearLayout layout_view;
	}
}
