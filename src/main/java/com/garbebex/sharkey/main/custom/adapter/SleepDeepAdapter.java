/*
 * Lists sleep segments in a RecyclerView. Each row shows its 1-based number, the segment's time
 * interval, and its deep-sleep duration split into hour and minute fields. The duration string is
 * parsed on every bind, and any part that is zero is hidden together with its label. setList
 * replaces the list and redraws.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.mvp.biz.model.bean.SleepDetailStr;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepDeepAdapter extends RecyclerView.Adapter<SleepDeepAdapter.ViewHolder> {
	private static final Logger LOGGER = LoggerFactory.getLogger(SleepDeepAdapter.class.getSimpleName());
	private Context mContext;
	/**
	 * Starts empty, so getItemCount returns 0 until setList is called.
	 */
	private List<SleepDetailStr> list = new ArrayList<>();

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvSleepItem;
		TextView tvTimeInterval;
		TextView tvHour;
		TextView tvMinute;
		TextView tvMinuteText;
		TextView tvHourText;

		public ViewHolder(View view) {
			super(view);
			tvSleepItem = view.findViewById(R.id.tv_sleep_item);
			tvTimeInterval = view.findViewById(R.id.tv_sleep_time_interval);
			tvHour = view.findViewById(R.id.tv_hour);
			tvMinute = view.findViewById(R.id.tv_minute);
			tvMinuteText = view.findViewById(R.id.tv_minute_text);
			tvHourText = view.findViewById(R.id.tv_hour_text);
		}
	}
 
    public SleepDeepAdapter(Context context) {
        this.mContext = context;
    }

	public void setList(List<SleepDetailStr> list) {
		this.list = list;
		notifyDataSetChanged();
	}
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rcv_sleep_deep, parent, false);
        return new ViewHolder(view);
    }
 
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
		// The int addition runs before the string concatenation, so position 0 shows "1".
		holder.tvSleepItem.setText(position + 1 + "");
		SleepDetailStr item = list.get(position);

		holder.tvTimeInterval.setText(item.getSleepTime());

		String deepStr = item.getDeepTime();
		LOGGER.debug("sleepxxx === 深睡时长"+item.getSleepTime()+"***"+item.getDeepTime());
		// 深睡时长格式为 "时:分"
		String[] split = deepStr.split(":");
		// Example: "1:30" shows 1 and 30; "0:45" hides the hour number and its label and shows
		// only 45. A string without ":" makes split[1] throw, and non-numeric parts throw
		// NumberFormatException.
		int hours = Integer.parseInt(split[0]);
		if (hours == 0) {
			// Visibility is set in both branches because a recycled holder may have had these
			// views hidden by an earlier row.
			holder.tvHourText.setVisibility(View.GONE);
			holder.tvHour.setVisibility(View.GONE);
		} else {
			holder.tvHourText.setVisibility(View.VISIBLE);
			holder.tvHour.setVisibility(View.VISIBLE);
			holder.tvHour.setText(hours+"");
		}

		int minutes = Integer.parseInt(split[1]);
		// Example: "2:00" shows only the hour fields, with the minute number and its label hidden.
		if (minutes == 0) {
			holder.tvMinuteText.setVisibility(View.GONE);
			holder.tvMinute.setVisibility(View.GONE);
		} else {
			holder.tvMinuteText.setVisibility(View.VISIBLE);
			holder.tvMinute.setVisibility(View.VISIBLE);
			holder.tvMinute.setText(minutes+"");
		}
    }
 
    @Override
    public int getItemCount() {
        return list.size();
    }
}
