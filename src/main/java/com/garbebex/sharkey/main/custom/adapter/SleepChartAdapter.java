/*
 * Turns each inner list of SleepBase entries into one row's ColumnChartView. onBindViewHolder
 * builds seven bar values with getFloatList and seven labels with getDateTextList from the same
 * inner list, so bar i and label i come from the same entry. setList swaps the whole outer list
 * and redraws every row.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.custom.view.ColumnChartView;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each item is one column chart built from up to 7 SleepBase entries. Any entries after the
 * seventh are not shown.
 */
public class SleepChartAdapter extends RecyclerView.Adapter<SleepChartAdapter.ViewHolder> {
	private static final Logger LOGGER = LoggerFactory.getLogger(SleepChartAdapter.class.getSimpleName());
	/**
	 * One inner list per chart row. It must not be null, because getItemCount calls size() on it.
	 */
	private List<List<SleepBase>> list;
 
 
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sleep_chart, parent, false);
        return new ViewHolder(view);
    }
 
    public SleepChartAdapter(List<List<SleepBase>> list) {
        this.list = list;
 
    }
 
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
 
        List<SleepBase> strings=list.get(position);
		  // Bars are set before labels, and both are rebuilt on every bind, so a recycled holder
		  // never keeps the previous row's chart.
		  List<Float> chartList=getFloatList(strings);
          holder.columnChartView.setList(chartList);
		// Both lists always have 7 entries, so bars and date labels line up even for a short week.
		holder.columnChartView.setTextList(getDateTextList(strings));

		// Logs the whole inner list at debug level on every bind.
		LOGGER.debug("sleepxxx 柱图睡眠数据"+this.list.get(position).toString());
         
    }

	// 固定 7 列，不足的以空文本补齐
	private List<String> getDateTextList(List<SleepBase> list) {
		List<String> dateList = new ArrayList<>();
		// The loop index is capped at 7, so an empty inner list still gives seven empty labels.
		for(int i=0;i<7;i++) {
			if (i < list.size()) {
				SleepBase  stringList= list.get(i);
				dateList.add(stringList.getDateFormat("dd"));
			} else {
				dateList.add("");
			}

		}
		return dateList;
	}

	// 固定 7 列，按 720 折算百分比，不足的以 0 补齐
    private List<Float> getFloatList(List<SleepBase> list) {
        List<Float> floatList = new ArrayList<>();
		for(int i=0;i<7;i++) {
			if (i < list.size()) {
				// A value of 360 gives 360 * 100 / 720 = 50, which is half the scale.
				floatList.add(Float.parseFloat(list.get(i).getSleepPercent() * 100 / 720 + ""));
			} else {
				// Missing days are padded with 0, so the list length stays 7.
				floatList.add(0f);
			}
		}

		LOGGER.debug("sleepxxx 睡眠饼图百分比"+floatList.toString());
        return floatList;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
 
 
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ColumnChartView columnChartView;
 
        public ViewHolder(View view) {
            super(view);
            columnChartView = view.findViewById(R.id.chartview);
        }
    }

	/**
	 * Replaces the reference without copying it. Passing null would make getItemCount throw.
	 */
	public void setList(List<List<SleepBase>> list) {
		this.list=list;
		notifyDataSetChanged();
	}
}
