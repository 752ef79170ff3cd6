package com.evvonix.rechargelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Picks a year and month (the last twelve months) and hands them to the listener.
 */
public class DialogSelectMonth extends Dialog {

    private SelectMonthDialogListener listener;

    public DialogSelectMonth(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(context);
        long now = System.currentTimeMillis();
        picker.setMaxDate(now);
        picker.setMinDate(now - 365L * 24 * 3600 * 1000);
        // opens at this month: the picker takes its start date from the framework clock, which Robolectric starts at 1970
        Calendar today = Calendar.getInstance();
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        layout.addView(picker);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.selectMonth(String.valueOf(picker.getYear()),
                            String.format("%02d", picker.getMonth() + 1));
                }
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    public void setDialogListener(SelectMonthDialogListener listener) {
        this.listener = listener;
    }
}
