package com.evvonix.rechargelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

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
