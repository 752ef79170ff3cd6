/*
 * Fills a ListView with traffic card records, one row per record, showing its time, its type with
 * a currency unit label, its amount and a coloured dot. Rows are reused through the convertView
 * tag. Each Holder caches the four child views, so the lookups run only when a row is first
 * inflated.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;
import com.garbebex.sharkeyII.R;

import java.util.List;

/**
 * 交通卡记录适配器
 */
public class TrafficAdapter extends BaseAdapter {
    private Context context;
    private List<TrafficCardBean.Record> recordList;
	
	
	public TrafficAdapter(Context context,List<TrafficCardBean.Record> recordList){
		this.context=context;
        this.recordList=recordList;
	}

	@Override
	public int getCount() {
        return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		View itemView;
		if(convertView==null){
			holder=new Holder();
			// Inflated with no parent, so the view is not attached here; the ListView adds the
			// returned view itself.
			itemView=View.inflate(context,R.layout.item_record,null);
			
			holder.tv_item_time=itemView.findViewById(R.id.tv_item_time);
			holder.tv_item_type=itemView.findViewById(R.id.tv_item_type);
			holder.tv_item_moeny=itemView.findViewById(R.id.tv_item_moeny);
			holder.imvDot=itemView.findViewById(R.id.imv_dot);
			itemView.setTag(holder);
		}else{
			itemView=convertView;
			holder=(Holder)itemView.getTag();
		}
		
		TrafficCardBean.Record record = recordList.get(position);
		
		holder.tv_item_time.setText(record.getTime());
        holder.tv_item_type.setText(record.getType()+"("+context.getString(R.string.traffic_yuan)+")");
        holder.tv_item_moeny.setText(record.getMoney());

        // The type is compared with the localized recharge string: an exact match gets the green
        // dot, and any other type gets the blue one. Both branches set a background so a recycled
        // row never keeps its old dot.
        if(record.getType().equals(context.getString(R.string.traffic_recharge))){
        	holder.imvDot.setBackgroundResource(R.drawable.dot_green);
        }else{
			holder.imvDot.setBackgroundResource(R.drawable.dot_blue);
		}

		
		return itemView;
	}

	class Holder{
		private TextView tv_item_time;
		private TextView tv_item_type;
		private TextView tv_item_moeny;
		private ImageView imvDot;
		
		
	}
}
