/*
 * Shows a list of city name strings in a grid, one text cell per string. getView inflates a cell
 * only when no recycled view is passed in and otherwise reuses the holder kept as the view's tag.
 */
package com.garbebex.sharkey.main.activity.capinstall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

import java.util.List;

public class CityGridViewAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<String> mList;
	
	public CityGridViewAdapter(Context context,List<String> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view;
		final ViewHolder vh;
		if (null == convertView) {
			vh = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_gridview_city, null);
			vh.tvCityName = view.findViewById(R.id.item_gv_city_name);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}
		// Set on every call, recycled cells included, so a reused cell never keeps a previous
		// city's name.
		vh.tvCityName.setText(mList.get(position));
		return view;
	}
	
	private final class ViewHolder {
		public TextView tvCityName;
	}
}
