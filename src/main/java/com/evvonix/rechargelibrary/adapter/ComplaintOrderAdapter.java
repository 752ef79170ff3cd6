/*
 * Renders recharge orders as list rows in reverse order, so the last map in listItems appears at
 * position 0. Each getView call inflates a new row, fills it from the map at the reversed index,
 * turns the orderstep code into a display label and wires two buttons. The bc button copies the
 * order's sequence, raw amount and card number into static fields of LNTReData, then sends message
 * 12 carrying the list index to mHandler. The ts button hands the same details to
 * ComplaintInterface.onComplaint. The listSize field is rewritten on every getView call and read
 * again when either button is clicked.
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

public class ComplaintOrderAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater listContainer;
	private List<Map<String, Object>> listItems;
	private Handler mHandler;

	private boolean bc_button_ok = false;
	/**
	 * Both fields are overwritten by each getView call; the click listeners read listSize later,
	 * so they use the size seen by the most recent getView.
	 */
	private int listSize;
	private int index;
	static Dialog dialog;
	private ComplaintInterface complaintInterface;
	
	public ComplaintOrderAdapter(Context context,
			List<Map<String, Object>> listItems,
			Handler mHandler,ComplaintInterface complaintInterface) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems=listItems;
		this.mHandler = mHandler;
		this.complaintInterface=complaintInterface;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so convertView is never reused; the tag is set
		// but not read back anywhere in this adapter.
		final ListBCItem listItemView = new ListBCItem(); // 创建一个Item对象
		convertView = listContainer.inflate(CPResourceUtil.getLayoutId(context, "lntsdk_item_complaint_"),
				null);

		listItemView.orderseq = (TextView) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_orderseq"));
		listItemView.logiccardnum = (TextView) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_logiccardnum"));
		listItemView.paytime = (TextView) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_paytime"));
		listItemView.operate = (TextView) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_operate"));
		listItemView.amount = (TextView) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_amount"));
		listItemView.ts_button = (Button) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_ts_button"));
		listItemView.bc_button = (Button) convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_bc_button"));
		listItemView.layout_view=(LinearLayout)convertView
				.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_layout_view"));
		
		convertView.setTag(listItemView);
		
		// Stripes follow the displayed position, not the data index: position 0 is green, 1 white,
		// 2 green.
		if(position%2==1){
			listItemView.layout_view.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			listItemView.layout_view.setBackgroundColor(Color.parseColor("#97d4be"));
		}
		
		// items are shown in reverse order
		listSize = listItems.size(); 
		// With 5 items, position 0 reads index 4 and position 4 reads index 0.
		index = listSize - position - 1; 
		final String orderseq = (String) listItems.get(index).get("orderseq");
		final String logiccardnum = (String) listItems.get(index).get("logiccardnum");
		final String paytime = (String) listItems.get(index).get("paytime");
		final String amount = (String) listItems.get(index).get("amount");
		final String operate = (String) listItems.get(index).get("operate");
		String orderstep = (String) listItems.get(index).get("orderstep");

		// A null orderstep throws here; an unknown code is shown as it is. Only 02 forces the bc
		// button visible and only 04 hides it, so other steps keep the layout's default
		// visibility.
		if (orderstep.equals("01")) {
			orderstep = "提交";
			bc_button_ok = false;
		} else if (orderstep.equals("02")) {
			orderstep = "已支付";
			listItemView.bc_button.setVisibility(View.VISIBLE);
			bc_button_ok = true;
		} else if (orderstep.equals("03")) {
			orderstep = "充值完成";
			bc_button_ok = false;
		} else if (orderstep.equals("04")) {
			orderstep = "充值成功";
			listItemView.bc_button.setVisibility(View.INVISIBLE);
			bc_button_ok = false;
		} else if (orderstep.equals("05")) {
			orderstep = "已清算";
			bc_button_ok = false;
		}
		// amount is in fen: "1250" becomes 12.5 and is formatted by formatMoney before " 元" is appended. A
		// null or non-numeric amount throws here.
		Double amountYuan = Double.parseDouble(amount) / 100;

		listItemView.orderseq.setText(orderseq);
		listItemView.logiccardnum.setText(logiccardnum);
		listItemView.paytime.setText(paytime);
		listItemView.amount.setText(LNTReData.formatMoney(amountYuan) + " 元");
		listItemView.operate.setText(orderstep);
		// The drawable is resolved by name at runtime, so a renamed resource is not caught at
		// build time.
		listItemView.ts_button.setBackgroundResource(context.getResources().getIdentifier("lntsdk_lan_cheng_o", "drawable", context.getPackageName()));
		listItemView.bc_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is recomputed from listSize when clicked, giving this row's listItems
				// index, e.g. 3 for position 1 of 5.
				int listIndex = listSize - position - 1;

				// The static fields are set before the message is sent; cz_cost truncates the raw
				// fen amount to int, so "1250" gives 1250.
				LNTReData.createAutoLoadOrder_order = orderseq;
				LNTReData.cz_cost = (int) Double.parseDouble(amount);
				LNTReData.order_ljid = logiccardnum;
				Message msg = new Message();
				msg.what = 12;
				// obj carries the boxed listItems index, not the displayed position.
				msg.obj = listIndex;
				mHandler.sendMessage(msg);

			}
		});
		
		listItemView.ts_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int listIndex = listSize - position - 1;
				// amount is passed as the raw fen string, not the yuan value shown in the row.
				complaintInterface.onComplaint(logiccardnum, amount, orderseq, paytime, listIndex);
				}
		});
		 
		return convertView;
	}

	public final class ListJlItem {
		public TextView sh_log_type;
		public TextView sh_log_date;
		public TextView sh_log_cost;
	}

	/**
	 * Holds one row's views; layout_view is the row background that gets striped.
	 */
	public final class ListBCItem {
		public TextView orderseq;
		public TextView logiccardnum;
		public TextView paytime;
		public TextView operate;
		public TextView amount;
		Button ts_button;
		Button bc_button;
		LinearLayout layout_view;
	}

}
