/*
 * Draws one seven-column step chart per RecyclerView row, where each row's data is a list of daily
 * StepBase records. On bind, the row's list is turned into three parallel seven-entry lists
 * (column heights, day labels and step-count labels) and pushed into the row's ColumnChartView.
 * Computing the heights also sets the chart's aim-line height. Days past the end of a list become
 * empty, zero-height slots, so every chart gets exactly seven columns.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.custom.view.ColumnChartView;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportChartAdapter extends RecyclerView.Adapter<SportChartAdapter.ViewHolder> {

    private static final Logger LOGGER  = LoggerFactory.getLogger(SportChartAdapter.class.getSimpleName());

    /**
     * Each inner list is one chart. setList and the list constructor keep the caller's outer list
     * object itself.
     */
    private List<List<StepBase>> stepSource = new LinkedList<>();

    public SportChartAdapter(){

    }

    public SportChartAdapter(List<List<StepBase>> list){
        this.stepSource = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.activity_sportchart_item, parent, false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<StepBase> stepList = stepSource.get(position);

        List<Float> columnList = getStepCharList(stepList, holder);
        List<String> date = getStepCharDate(stepList);
        List<String> stepPerDay = getStepPerDayList(stepList);
        holder.columnChartView.setList(columnList);
        holder.columnChartView.setTextList(date);
        holder.columnChartView.setStepList(stepPerDay);
    }



    public void setList(List<List<StepBase>> list){
        this.stepSource = list;
        notifyDataSetChanged();
    }

    /**
     * 柱状图高度
     */
    private List<Float> getStepCharList(List<StepBase> stepBase, ViewHolder holder) {
        // The first entry's user aim is the reference for the whole chart, so each inner list
        // needs an element at index 0. The loop leaves maxStepAll as the larger of the aim and 90%
        // of the highest daily count, skipping null and negative entries.
        int diffStep = stepBase.get(0).getUserAim();
        int maxStepAll = diffStep;

        for (StepBase stepBase1 : stepBase) {
            if (stepBase1 != null) {
                if (stepBase1.getStepNumAll() < 0) {
                    continue;
                }
                if (stepBase1.getStepNumAll() * 9 / 10 > maxStepAll) {
                    maxStepAll = stepBase1.getStepNumAll() * 9 / 10;
                }
            }
        }
        // aim line height on a scale of 80, lowered when a day exceeds the aim
        if (maxStepAll > diffStep) {
            // Example: aim 10000 and a best day of 20000 steps give maxStepAll 18000. The aim line
            // then sits at 80 * 10000 / 18000 = 44, and the best column reaches 88, a little above
            // the 80 mark.
            maxStepAll = 80 * stepBase.get(0).getUserAim() / maxStepAll;
        } else {
            maxStepAll = 80;
        }
        List<Float> floatList = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            int size = stepBase.size();
            if (i < size) {
                int step = stepBase.get(i).getStepNumAll();
                float height = 0;
                if (step > 0) {
                    height = (step * (maxStepAll) / stepBase.get(0).getUserAim());
                    if (height < 1 && step > 0) {
                        height = 1;
                    }
                }
                floatList.add(height);
            } else {
                floatList.add((float) 0);
            }
        }
        // Passes the aim-line height to the chart as a side effect, which is why this helper takes
        // the holder.
        holder.columnChartView.setAimHeight(maxStepAll);
        return floatList;
    }

    private List<String> getStepCharDate(List<StepBase> stepBase) {
        List<String> list = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            if (i < stepBase.size()) {
                StepBase stepBase1 = stepBase.get(i);
                list.add(stepBase1.getDateFormat("dd"));
            } else {
                list.add("");
            }
        }
        return list;
    }

    private List<String> getStepPerDayList(List<StepBase> stepBase) {
        List<String> list = new ArrayList<>(7);

        for (int i = 0; i < 7; i++) {
            if (i < stepBase.size()) {
                StepBase stepBase1 = stepBase.get(i);
                int step = stepBase1.getStepNumAll();
                // Negative counts are shown as "0", matching the zero height that day gets in
                // getStepCharList. Slots past the data get "".
                if (step >= 0) {
                    list.add("" + step);
                } else {
                    list.add("0");
                }
            } else {
                list.add("");
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return stepSource.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ColumnChartView columnChartView;

        public ViewHolder(View itemView) {
            super(itemView);
            columnChartView = itemView.findViewById(R.id.chartview);
        }
    }
}
