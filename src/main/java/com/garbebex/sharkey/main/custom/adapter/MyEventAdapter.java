/*
 * Lists events for management, with a delete control on each row. The first no_remind_event_count
 * rows are drawn as active and the rest are greyed out. Among active rows, the event whose id
 * matches the last id read from EventModelImpl at construction gets a red icon; active rows after
 * it get a grey dot and rows before it get blue. A press on a row's delete view calls the
 * OnDeleteListioner given to setOnDeleteListioner with that row's position, so the listener must
 * be set before any row can be pressed.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.main.custom.view.deleteSlide.OnDeleteListioner;
import com.garbebex.sharkey.mvp.biz.model.impl.EventModelImpl;
import com.garbebex.sharkeyII.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyEventAdapter extends BaseAdapter {
    /**
     * Rows at indexes below this count are drawn as active. The value is fixed at construction.
     */
    private int no_remind_event_count = 0;
    /**
     * Read once in the constructor and never changed afterwards.
     */
    private int latestEventID = 0;
    ArrayList<Event> allReminderList;
    Context mContext;
    private int positionCompile = 0;

    public MyEventAdapter(Context context, ArrayList<Event> allReminderList, int no_remind) {
        this.allReminderList = allReminderList;
        this.mContext = context;
        this.no_remind_event_count = no_remind;
        EventModelImpl eventModel = new EventModelImpl();
        this.latestEventID = eventModel.getLastEventId();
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
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.event_manage_listview_item, null);
            viewHolder.manager_icon = convertView.findViewById(R.id.event_kind_icon);
            viewHolder.manager_content = convertView.findViewById(R.id.event_item_content);
            viewHolder.manager_time = convertView.findViewById(R.id.tv_event_time);
            // The layout's original time colors are saved in the holder. Greyed rows overwrite
            // them, and a recycled row that becomes active must get them back.
            viewHolder.manager_time_colors = viewHolder.manager_time.getTextColors();
            viewHolder.manager_delete = convertView.findViewById(R.id.event_item_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.manager_content.setText(allReminderList.get(position).getContent());

        long dstart = allReminderList.get(position).getDstart();

        // dstart is formatted as epoch milliseconds in the default time zone. The date in
        // "yy.MM.dd" and the time in "HH:mm" are joined by two spaces, so 9:05 pm ends in "21:05".
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");
        String strDate = dateFormat.format(new Date(dstart));
        String strTime = timeFormat.format(new Date(dstart));

        viewHolder.manager_time.setText(strDate + "  " + strTime);

        if (position < no_remind_event_count) {
            convertView.setBackgroundResource(R.drawable.selector_main_can_choose_item);
            viewHolder.manager_content.setTextColor(mContext.getResources().getColor(R.color.main_item_title));
            viewHolder.manager_time.setTextColor(viewHolder.manager_time_colors);
            // positionCompile is the latest event's position in the list, or 0 if it is absent.
            // Active rows after it show a grey dot and earlier ones show blue.
            positionCompile = latestEventPosition();
            // Example: with no_remind_event_count 3 and the latest event at index 1, index 0 is
            // blue, 1 is red, 2 is a grey dot, and index 3 onward uses the greyed inactive style.
            if (allReminderList.get(position).getId() == latestEventID) {
                viewHolder.manager_icon.setBackgroundResource(R.drawable.event_red);
                positionCompile = position;
            } else if (position > positionCompile) {
                viewHolder.manager_icon.setBackgroundResource(R.drawable.dot_gray);
            } else {
                viewHolder.manager_icon.setBackgroundResource(R.drawable.event_blue);
            }

        } else {
            // Inactive rows reset the background, icon and both text colors because a recycled
            // view may still carry the active styling.
            convertView.setBackgroundColor(Color.WHITE);
            viewHolder.manager_icon.setBackgroundResource(R.drawable.dot_gray);
            viewHolder.manager_content.setTextColor(Color.GRAY);
            viewHolder.manager_time.setTextColor(Color.GRAY);
        }

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was last bound. The listener is
                // replaced on each bind.
                mOnDeleteListioner.onDelete(position);
            }
        };
        viewHolder.manager_delete.setOnClickListener(listener);
        return convertView;
    }

    public static class ViewHolder {
        public TextView manager_content;
        public TextView manager_time;
        public TextView manager_delete;
        public ImageView manager_icon;
        public ColorStateList manager_time_colors;
    }

    /**
     * Scans the list for the first event whose id equals latestEventID. It returns 0 when none
     * matches, which makes index 0 the boundary between blue and grey rows.
     */
    private int latestEventPosition() {
        for (int i = 0; i < allReminderList.size(); i++) {
            if (allReminderList.get(i).getId() == latestEventID) {
                return i;
            }
        }
        return 0;
    }

    private OnDeleteListioner mOnDeleteListioner;

    public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
        this.mOnDeleteListioner = mOnDeleteListioner;
    }

}
