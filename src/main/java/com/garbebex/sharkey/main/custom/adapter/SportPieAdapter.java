/*
 * Shows one step-count pie per RecyclerView row. The centre text is the step count, the small text
 * is a quality rating from the goal percentage, and the arc is that percentage capped at 100. The
 * arc animates only when setNeedBindAnim(true) came before the bind; the flag is cleared after one
 * showInfo call, so other binds set the arc to 0 without animation. Taps on the stepV_click view
 * go to whatever click listener is set at tap time.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.custom.view.SleepPieView;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportPieAdapter extends RecyclerView.Adapter<SportPieAdapter.ViewHolder> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SportPieAdapter.class.getSimpleName());

    /**
     * No setter or list constructor exists, so rows come only from callers changing the list that
     * getList returns. Calling notify afterwards is up to the caller.
     */
    private List<StepBase> list = new LinkedList<>();

    private HolderListener holderListener;

    /**
     * Used up by the next showInfo call and reset in its finally block.
     */
    private boolean needBindAnim = false;

    private View.OnClickListener clickStepListener;

    public List<StepBase> getList() {
        return list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LOGGER.debug("animxxxyyy onCreateViewHolder ");
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.activity_sport_pie_item, parent, false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holderListener != null) {
            holderListener.bindHodler(holder);
        }
        showInfo(holder.pieView, position);
        LOGGER.debug("animxxxyyy onBindViewHolder pos{}", position);
    }

    public void setHolderListener(HolderListener holderListener) {
        this.holderListener = holderListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void showInfo(SleepPieView pieView, int position) {
        LOGGER.debug("showInfo: 显示饼图 {}", position);
        try {
            StepBase stepBase = list.get(position);
            int percentage = 0;
            String str = "--";
            // A negative count keeps the "--" placeholder.
            if (stepBase.getStepNumAll() >= 0) {
                // 设置步数
                str = String.valueOf(stepBase.getStepNumAll());
            }
            // A count of exactly -1000 leaves the percentage at 0, which puts it in the lowest
            // quality band. Every other value, negatives included, goes through calcPercent.
            if (stepBase.getStepNumAll() != -1000) {
                // 设置百分比
                percentage = stepBase.calcPercent();
            }
            String qualityStr;
            // 设置步数品质
            if (percentage < 80) {
                qualityStr = CommonUtils.getAppContext().getString(R.string.motion_step_quality_less);
            } else if (percentage < 120) {
                qualityStr = CommonUtils.getAppContext().getString(R.string.motion_step_quality_ok);
            } else {
                qualityStr = CommonUtils.getAppContext().getString(R.string.motion_step_quality_more);
            }
            if (percentage > 100) {
                percentage = 100;
            }
            LOGGER.debug("showInfo: 显示步数： + {}", str);
            pieView.setShowText(str);
            pieView.setShowTextSmall(qualityStr);
            if (needBindAnim) {
                LOGGER.debug("animxxx needBindAnim, pos:{}", position);
                pieView.setPercentage(percentage);
            } else {
                LOGGER.debug("animxxx SportPieAdapter setPercentage NoAnim(0), pos:{}", position);
                pieView.setPercentNoAnim(0);
            }
        } finally {
            // Because the reset sits in finally, a bind that throws, such as one past the list
            // end, also uses up the flag.
            needBindAnim = false;
        }
    }

    public void setNeedBindAnim(boolean needBindAnim) {
        this.needBindAnim = needBindAnim;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public SleepPieView pieView;

        public ViewHolder(View itemView) {
            super(itemView);
            pieView = itemView.findViewById(R.id.sleep_pie);
            View view = itemView.findViewById(R.id.stepV_click);
            // The lambda reads clickStepListener at tap time, so a listener set after holders
            // exist still gets clicks. With none set, taps do nothing.
            view.setOnClickListener(view1 -> {
                if (clickStepListener != null) {
                    clickStepListener.onClick(view1);
                }
            });
        }
    }

    public View.OnClickListener getClickStepListener() {
        return clickStepListener;
    }

    public void setClickStepListener(View.OnClickListener clickStepListener) {
        this.clickStepListener = clickStepListener;
    }

    public interface HolderListener {
        void bindHodler(ViewHolder viewHolder);
    }
}
