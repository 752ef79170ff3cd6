/*
 * Shows past motion-trail records in a list, one swipe-to-delete row per MotiontrailBean, and
 * reuses row views through a ViewHolder. Taps on the delete button and the map icon go, with the
 * row position, to listeners the owner sets. The adapter also keeps a list of rows whose delete
 * button is slid open, so that opening one row closes the others.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkey.main.custom.view.deleteSlide.OnDeleteListioner;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * 继承BaseAdapter，主要重写两个方法：getCount（）和getView（）
 * 当下拉ListView的时候会不断的调用getView（）去构造新的View
 */
public class HistorySportListViewAdapter extends BaseAdapter{

    /**
     * Held by reference, so the caller's later changes to the list show once the adapter is told
     * the data changed.
     */
    private List<MotiontrailBean> mMotiontrailBeanList;
    private Context mContext;
    private OnDeleteListioner mOnDeleteListioner;
    /**
     * Rows currently slid open. Opening a row first closes and clears all the others, so it
     * normally holds at most one.
     */
    private List<SlideDeleteView> slideDeleteArrayList = new LinkedList<SlideDeleteView>();
    private ImageClickListener mImageClickListener;
    public HistorySportListViewAdapter(Context context, List<MotiontrailBean> motiontrailBeanList){
        this.mMotiontrailBeanList = motiontrailBeanList;
        this.mContext = context;
    }

    public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner){
        this.mOnDeleteListioner = mOnDeleteListioner;
    }

    public void setmImageClickListener(ImageClickListener mImageClickListener) {
        this.mImageClickListener = mImageClickListener;
    }

    @Override
    public int getCount() {
        return mMotiontrailBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMotiontrailBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not a record id.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are looked up only when a row is first inflated; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_motiontrail_content_list, null);
            viewHolder.sdv_group = convertView.findViewById(R.id.slidedelete_list_slideview_group);
            viewHolder.tv_time = convertView.findViewById(R.id.motiontrail_tv_list_time);
            viewHolder.tv_distance = convertView.findViewById(R.id.motiontrail_tv_list_distance);
            viewHolder.tv_duration = convertView.findViewById(R.id.motiontrail_tv_list_duration);
            viewHolder.tv_speed = convertView.findViewById(R.id.motiontrail_tv_list_speed);
            viewHolder.tv_kcalvalue = convertView.findViewById(R.id.motiontrail_tv_list_kcal);
            viewHolder.tv_heartratevalue = convertView.findViewById(R.id.motiontrail_tv_list_heartrate);
            viewHolder.tv_deletebtn = convertView.findViewById(R.id.slidedelete_list_deletebtn);
            viewHolder.iv_openmap = convertView.findViewById(R.id.motiontrail_iv_list_openmap);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_time.setText(mMotiontrailBeanList.get(position).getTime());
        viewHolder.tv_distance.setText(mMotiontrailBeanList.get(position).getDistance());
        viewHolder.tv_duration.setText(mMotiontrailBeanList.get(position).getDuration());
        viewHolder.tv_speed.setText(mMotiontrailBeanList.get(position).getSpeed());
        // Appending "" turns the value into text, so it is not treated as a resource id.
        viewHolder.tv_kcalvalue.setText(mMotiontrailBeanList.get(position).getKcalvalue() + "");
        viewHolder.tv_heartratevalue.setText(mMotiontrailBeanList.get(position).getHeartratevalue() + "");
        // The click handler is set again on every bind, so a recycled row reports its current
        // position.
        if (mOnDeleteListioner != null) {
            viewHolder.tv_deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnDeleteListioner.onDelete(position);
                }
            });
        }
        // mImageClickListener is called without a null check, so it must be set before any map
        // icon is tapped.
        viewHolder.iv_openmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageClickListener.clickOpenMap(position);
            }
        });
        // When a row opens, every other open row is closed first and then this row is recorded.
        // When a row closes, it is dropped from the list.
        viewHolder.sdv_group.setOnSlideDeleteViewListener(new SlideDeleteView.OnSlideDeleteViewListener() {
            @Override
            public void onOpen(SlideDeleteView slideView) {
                closeOtherItem();
                slideDeleteArrayList.add(slideView);
            }

            @Override
            public void onClose(SlideDeleteView slideView) {
                slideDeleteArrayList.remove(slideView);
            }
        });
        return convertView;
    }

    /**
     * Folds every recorded row back and forgets them all. It is public, so the owner can also call
     * it.
     */
    public void closeOtherItem() {
        ListIterator<SlideDeleteView> it = slideDeleteArrayList.listIterator();
        while (it.hasNext()) {
            SlideDeleteView slideView = it.next();
            slideView.isShowDelete(false);
        }
        slideDeleteArrayList.clear();
    }
    private final class ViewHolder{
        TextView tv_time;
        TextView tv_distance;
        TextView tv_duration;
        TextView tv_speed;
        TextView tv_kcalvalue;
        TextView tv_heartratevalue;
        TextView tv_deletebtn;
        ImageView iv_openmap;
        SlideDeleteView sdv_group;
    }


}
