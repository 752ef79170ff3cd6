/*
 * Shows complaint query results, one row per map in list, each with a summary section and a
 * collapsible detail block. Rows are recycled through a ViewHolder stored as the view's tag, and
 * every text field is read from the map through setNotNull, which turns null or the text "null"
 * into "-". Tapping a row's layout_info flips that map's viewState between "0" and "1" and calls
 * notifyDataSetChanged. The next getView then hides the detail block for "0" and shows it
 * otherwise. Every map therefore needs a non-null viewState entry.
 */
package com.evvonix.rechargelibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvonix.rechargelibrary.util.CPResourceUtil;

import java.util.List;
import java.util.Map;

public class ComplaintQueryInfoAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;

	public ComplaintQueryInfoAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the boxed Integer 0 instead of a map.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows get the holder back
		// from the tag set at the end of this method.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					CPResourceUtil.getLayoutId(context, "lntsdk_item_complaint_select"),
					null);
			holder.card_num = (TextView) convertView
					.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_select_card_num"));
			holder.state = (TextView) convertView
					.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_select_state"));
			holder.time = (TextView) convertView
					.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_select_dotime"));
			holder.addrecharge_order_num = (TextView) convertView
					.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_select_addrecharge_order"));
			holder.recharge_money = (TextView) convertView
					.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_select_recharge_money"));
			holder.recharge_time = (TextView) convertView
					.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_select_recharge_time"));
			holder.dotype = (TextView) convertView
					.findViewById(CPResourceUtil.getId(context, "lntsdk_complaint_select_dotype"));
			holder.addrecharge_card_num = convertView.findViewById(CPResourceUtil.getId(context, 
					"lntsdk_complaint_select_addrecharge_num"));
			holder.contact = convertView.findViewById(CPResourceUtil
					.getId(context, "lntsdk_complaint_select_contact"));
			holder.contact_tel = convertView.findViewById(CPResourceUtil
					.getId(context, "lntsdk_complaint_select_contect_tel"));
			holder.doinfo = convertView.findViewById(CPResourceUtil
					.getId(context, "lntsdk_complaint_select_doinfo"));
			holder.describe = convertView.findViewById(CPResourceUtil
					.getId(context, "lntsdk_compalint_select_describe"));
			holder.layout_view = convertView.findViewById(CPResourceUtil
					.getId(context, "lntsdk_complaint_select_view"));
			holder.layout_info = convertView.findViewById(CPResourceUtil
					.getId(context, "lntsdk_complaint_select_layout"));
			holder.layout_info_view = convertView.findViewById(CPResourceUtil
					.getId(context, "lntsdk_complaint_select_info_view"));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is rebound on every call so a recycled row toggles the map at its current
		// position, not the one it was first built for.
		setListener(holder, position);
		
		// Odd positions are white and even ones green.
		if(position%2==1){
			holder.layout_view.setBackgroundColor(Color.parseColor("#ffffff"));
		}else {
			holder.layout_view.setBackgroundColor(Color.parseColor("#97d4be"));
		}

		String select_card_num = setNotNull((String)list.get(position).get("cardnum"));
		String select_state = setNotNull((String)list.get(position).get("status"));
		String select_time = setNotNull((String)list.get(position).get("rectime"));
		String select_addrecharge_order = setNotNull((String)list.get(position).get("norderid"));
		String select_recharge_money = setNotNull((String)list.get(position).get("chargeamt"));
		String select_recharge_time = setNotNull((String)list.get(position).get("chargetime"));
		String select_dotype = setNotNull((String)list.get(position).get("handletype"));
		String select_addrecharge_card_num = setNotNull((String)list.get(position).get("destcardnum"));
		String select_contact = setNotNull((String)list.get(position).get("customername"));
		String select_contact_tel = setNotNull((String)list.get(position).get("phone"));
		String select_doinfo = setNotNull((String)list.get(position).get("handlemsg"));
		String select_describe = setNotNull((String)list.get(position).get("descripts"));
		// viewState skips setNotNull, so a missing entry throws at the equals check below.
		String viewstate = (String)list.get(position).get("viewState");
		
		holder.card_num.setText(select_card_num);
		holder.state.setText(select_state);
		holder.time.setText(select_time);
		holder.addrecharge_order_num.setText(select_addrecharge_order);
		// The amount is shown as stored, without conversion; a missing one shows as "-元".
		holder.recharge_money.setText(select_recharge_money+"元");
		holder.recharge_time.setText(select_recharge_time);
		holder.dotype.setText(select_dotype);
		// show only the last 10 digits of the card number
		if (select_addrecharge_card_num.length() > 10) {
			// For "12345678901234" (14 characters) this keeps substring(4, 14), which is
			// "5678901234".
			select_addrecharge_card_num = select_addrecharge_card_num.substring(select_addrecharge_card_num.length()-10, select_addrecharge_card_num.length());
		}
		holder.addrecharge_card_num.setText(select_addrecharge_card_num);
		holder.contact.setText(select_contact);
		holder.contact_tel.setText(select_contact_tel);
		holder.doinfo.setText(select_doinfo);
		holder.describe.setText(select_describe);
		
		// Any value other than "0", not only "1", shows the detail block.
		if(viewstate.equals("0")){
			holder.layout_info_view.setVisibility(View.GONE);
		}else{
			holder.layout_info_view.setBackgroundColor(Color.parseColor("#E8E8E8"));
			holder.layout_info_view.setVisibility(View.VISIBLE);
		}
		// Setting the tag here is what lets the else branch above recover the holder when this
		// view is recycled.
		convertView.setTag(holder);

		return convertView;
	}

	// toggles the detail view of the item on click
	private void setListener(ViewHolder holder,final int position){
		if(holder!=null){
			holder.layout_info.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// toString throws if viewState is null; "0" becomes "1" and every other value
					// becomes "0".
					if(list.get(position).get("viewState").toString().equals("0")){
						list.get(position).put("viewState", "1");
					}else{
						list.get(position).put("viewState", "0");
					}
					// This redraws the visible rows, and each one re-reads viewState in getView.
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * An empty string is not replaced and is shown blank.
	 */
	private String setNotNull(String str){
		if(str==null||str.equals("null")){
			return "-";
		}
		return str;
	}
	
	/**
	 * layout_view is the striped row, layout_info the click target and layout_info_view the block
	 * that is shown or hidden.
	 */
	public class ViewHolder {
		private TextView card_num;
		private TextView state;
		private TextView time;
		private TextView addrecharge_order_num;
		private TextView recharge_money;
		private TextView recharge_time;
		private TextView dotype;
		private TextView addrecharge_card_num;
		private TextView contact;
		private TextView contact_tel;
		private TextView doinfo;
		private TextView describe;
		private LinearLayout layout_view;
		private LinearLayout layout_info;
		private LinearLayout layout_info_view;
	}
}
