/*
 * Shows events in a delete-selection list where each row has a checkbox tied to its EventBean's
 * flag. Clicking a box flips that bean's flag in the list and then calls setChooseOrCancelAll on
 * the DeleteEventReminderPresenter, which runs after the flag has changed. Rows below
 * no_remind_event_count use the title color and the rest are grey. The list is shared by reference
 * with whoever passed it in.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;
import com.garbebex.sharkey.mvp.presenter.event.DeleteEventReminderPresenter;
import com.garbebex.sharkeyII.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyEventDelAdapter extends BaseAdapter {
    ArrayList<EventBean> allReminderList;
    Context mContext;
    LayoutInflater inflater = null;
    /**
     * Rows with an index below this count use the title color; all others are grey.
     */
    int no_remind_event_count;
    DeleteEventReminderPresenter eventPresenter;
    public MyEventDelAdapter(Context context, ArrayList<EventBean> allReminderList, int no_remind,
                             DeleteEventReminderPresenter eventPresenterTmp){
        this.allReminderList = allReminderList;
        this.no_remind_event_count = no_remind;
        this.eventPresenter = eventPresenterTmp;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return allReminderList.size();
    }

    @Override
    public Object getItem(int position) {
        return allReminderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A new row is inflated and looked up once. Recycled rows reuse the holder stored in
            // the tag.
            convertView = inflater.inflate(R.layout.event_delete_listview_item, null);
            viewHolder.delete_content = convertView.findViewById(R.id.event_delete_content);
            viewHolder.delete_time = convertView.findViewById(R.id.event_delete_time);
            viewHolder.delete_check_box = convertView.findViewById(R.id.delete_item_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.delete_content.setText(allReminderList.get(position).getContent());



        long dstart = allReminderList.get(position).getDstart();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        // Here the date uses slashes ("yy/MM/dd"), followed by two spaces and "HH:mm", both in the
        // default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd");
        String strDate = dateFormat.format(new Date(dstart));
        String strTime = timeFormat.format(new java.sql.Date(dstart));

        viewHolder.delete_time.setText(strDate+"  "+strTime);

        // Both text views are colored in each branch so a recycled row never keeps the other row's
        // style.
        if (position < no_remind_event_count) {
            viewHolder.delete_content.setTextColor(mContext.getResources().getColor(R.color.main_item_title));
            viewHolder.delete_time.setTextColor(mContext.getResources().getColor(R.color.main_item_title));
        } else {
            viewHolder.delete_content.setTextColor(Color.GRAY);
            viewHolder.delete_time.setTextColor(Color.GRAY);
        }

        // The box is set from the bean on every bind, so a recycled row shows the flag of the
        // event it now holds. setChecked does not fire the click listener.
        viewHolder.delete_check_box.setChecked(allReminderList.get(position).isFlag());
        viewHolder.delete_check_box.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // By the time this click runs, the CheckBox has already toggled its own state.
                // Flipping the bean's flag keeps the two in step.
                if (allReminderList.get(position).isFlag() == true) {
                    allReminderList.get(position).setFlag(false);
                } else {
                    allReminderList.get(position).setFlag(true);
                }
                eventPresenter.setChooseOrCancelAll();
            }
        });
        // Every row gets the selectable background, whether it is active or not.
        convertView.setBackgroundResource(R.drawable.selector_main_can_choose_item);



        return convertView;
    }
    static final class ViewHolder {
        public TextView delete_content;
        public TextView delete_time;
        public CheckBox delete_check_box;
    }
}
