package com.garbebex.sharkey.main.custom.view.deleteSlide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of events whose rows carry a delete button; the first noRemindEventCount rows are the
 * events still to remind.
 */
public class DelSlideListView extends ListView {

    private int noRemindEventCount;

    public DelSlideListView(Context context) {
        super(context);
    }

    public DelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoRemindEventCount(int count) {
        noRemindEventCount = count;
    }

    public int getNoRemindEventCount() {
        return noRemindEventCount;
    }
}
