/*
 * Binds sleep records to pie-chart rows in a RecyclerView. Each row's centre text comes from the
 * record's deep plus light sleep minutes, and its fill comes from the record's sleep percent value
 * scaled against 720. An optional HolderListener gets each holder before its data is set.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.custom.view.SleepPieView;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.utils.TimeTransferUtils;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepPieAdapter extends RecyclerView.Adapter<SleepPieAdapter.ViewHolder> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SleepPieAdapter.class.getSimpleName());

    /**
     * Starts empty so getItemCount works before data arrives. setList and the list constructor
     * store the caller's own list object, not a copy.
     */
    private List<SleepBase> list = new LinkedList<>();

    private HolderListener holderListener;

    public void setList(List<SleepBase> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<SleepBase> getList() {
        return list;
    }

    public SleepPieAdapter() {
    }

    public SleepPieAdapter(List<SleepBase> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_sleep_pie, parent, false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LOGGER.debug("sleepxxx onBindViewHolder" + position);
        // Runs on every bind, recycled holders included, before the data below is applied, so the
        // setters that follow can overwrite what the listener sets on the pie.
        if (holderListener != null) {
            holderListener.bindHodler(holder);
        }
        SleepBase sleepBase = list.get(position);
        // A null entry skips both setters, so the row keeps whatever the recycled holder last
        // showed.
        if (sleepBase != null) {
            String showText = TimeTransferUtils.transferMinutes(sleepBase.getSleepDeepMin() +
                    sleepBase.getSleepLightMin());
            holder.pieView.setShowText(showText);
            // percentage of a 720-minute maximum
            int sleepPercent = sleepBase.getSleepPercent() * 100 / 720;
            // The division truncates: a value of 360 gives 50, and 100 gives 13.
            holder.pieView.setPercentage(sleepPercent);
        }
    }

    public void setHolderListener(HolderListener holderListener) {
        this.holderListener = holderListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public SleepPieView pieView;

        public ViewHolder(View itemView) {
            super(itemView);
            pieView = itemView.findViewById(R.id.sleep_pie);
        }
    }

    public interface HolderListener {
        public void bindHodler(ViewHolder viewHolder);
    }
}
