/*
 * Loads one alarm's time and days from a private copy of the buffer sent in the launching Intent,
 * lets the user change them, and returns the whole buffer as the result. Alarm n starts at byte
 * n*5, so Position 2 reads its hour from byte 12 and its minute from byte 13.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.AlarmUtils;
import com.garbebex.sharkeyII.R;

/**
 * Edits one alarm of the band's alarm buffer (5 bytes an alarm: index, on/off, hour, minute,
 * repeat-day bits) and hands the whole buffer back to AlarmActivity. Saving turns the alarm on;
 * deleting turns it off and clears its days.
 */
public class AlarmEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index i of this array pairs with index i of AlarmUtils.WEEK_BITS, so both arrays must keep
     * the same order.
     */
    private static final int[] DAY_IDS = {R.id.cb_alarm_day0, R.id.cb_alarm_day1, R.id.cb_alarm_day2,
            R.id.cb_alarm_day3, R.id.cb_alarm_day4, R.id.cb_alarm_day5, R.id.cb_alarm_day6};
    private byte[] itemData;
    private int position;
    private TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_edit_layout);
        // The clone gives this screen its own buffer, so the caller's array is not changed by
        // anything done here.
        itemData = getIntent().getByteArrayExtra("ItemData").clone();
        // A missing Position extra selects the first alarm.
        position = getIntent().getIntExtra("Position", 0);
        timePicker = findViewById(R.id.tp_alarm_time);
        timePicker.setIs24HourView(true);
        // The stored bytes are read as signed values, and 0-23 for hours and 0-59 for minutes fit
        // without change.
        timePicker.setHour(itemData[position * 5 + 2]);
        timePicker.setMinute(itemData[position * 5 + 3]);
        // Box i is checked when the day byte shares any bit with WEEK_BITS[i].
        int week = itemData[position * 5 + 4];
        for (int i = 0; i < 7; i++) {
            ((CheckBox) findViewById(DAY_IDS[i])).setChecked((week & AlarmUtils.WEEK_BITS[i]) != 0);
        }
        findViewById(R.id.ll_alarm_edit_back).setOnClickListener(this);
        findViewById(R.id.btn_alarm_save).setOnClickListener(this);
        findViewById(R.id.btn_alarm_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alarm_save:
                // The day mask is rebuilt only from the boxes, so any day left unticked is dropped
                // from the saved alarm.
                int week = 0;
                for (int i = 0; i < 7; i++) {
                    if (((CheckBox) findViewById(DAY_IDS[i])).isChecked()) {
                        week |= AlarmUtils.WEEK_BITS[i];
                    }
                }
                setAlarm(1, timePicker.getHour(), timePicker.getMinute(), week);
                break;
            case R.id.btn_alarm_delete:
                // Delete leaves the stored hour and minute as they were.
                setAlarm(0, itemData[position * 5 + 2], itemData[position * 5 + 3], 0);
                break;
            default:
                // Any other click, such as the back row, closes without setResult, so the caller
                // gets RESULT_CANCELED and no buffer.
                finish();
                break;
        }
    }

    private void setAlarm(int enabled, int hour, int minute, int week) {
        // Only the four bytes after the index byte are written; the index byte at position*5 keeps
        // its incoming value.
        itemData[position * 5 + 1] = (byte) enabled;
        itemData[position * 5 + 2] = (byte) hour;
        itemData[position * 5 + 3] = (byte) minute;
        itemData[position * 5 + 4] = (byte) week;
        // The full buffer goes back under the same ItemData key, so the caller receives every
        // alarm, not just the edited one.
        setResult(RESULT_OK, new Intent().putExtra("ItemData", itemData));
        finish();
    }
}
