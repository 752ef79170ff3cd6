/*
 * Shows a DateView as a dialog, configures it from intent extras, and returns the date the user
 * taps. The circle colour is applied only when it is nonzero; the bind, now and select dates are
 * "yyyy-MM-dd" strings, each applied only when present and parsed without errors. A click finishes
 * the activity with the chosen date, formatted the same way, in the "selectdate" extra.
 */
package com.garbebex.sharkey.main.activity.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garbebex.sharkeyII.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期控件弹框
 */
public class DateViewDialogActivity extends Activity{
    private final String TAG = "DateViewDialogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_date_view_dialog);
        final DateView dateView = findViewById(R.id.dialog_date_view_id);

        if(dateView == null) {
            Log.e(TAG,"get dateview error!");
            return;
        }

        Bundle bundle = this.getIntent().getExtras(); //获取参数
        // A value of 0 means "not supplied", so the view keeps its default colour.
        int circleColor = bundle.getInt("circlecolor",0);
        String binddate = bundle.getString("binddate");
        String nowdate = bundle.getString("nowdate");
        String selectdate = bundle.getString("selectdate");

        if(circleColor != 0) {
            dateView.setCircleColor(circleColor);
        }

        final   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date;

        if(null != binddate) {
            try {
                // Spaces are removed before parsing, so "2000 - 01 - 02" style input still matches
                // the pattern; on a parse failure the error is logged and the view keeps its
                // previous value.
                date = dateFormat.parse(binddate.replace(" ",""));
                dateView.setBindDate(date);
            }catch (ParseException e) {
                Log.e(TAG,"解析绑定日期时出错" + e.toString());
                e.printStackTrace();
            }
        }

        if(null != nowdate) {
            try {
                date = dateFormat.parse(nowdate.replace(" ",""));
                dateView.setNowDate(date);
            }catch (ParseException e) {
                Log.e(TAG,"解析当前日期时出错" + e.toString());
                e.printStackTrace();
            }
        }

        if(null != selectdate) {
            try {
                date = dateFormat.parse(selectdate.replace(" ",""));
                // Setting the selection also makes the view open on that month.
                dateView.setSelectDate(date);
            }catch (ParseException e) {
                Log.e(TAG,"解析选中日期时出错" + e.toString());
                e.printStackTrace();
            }
        }


        dateView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clicks that landed outside every enabled day leave the flag false and are
                // ignored, so the dialog stays open.
                if(dateView.isHaveSelectDate()) {
                    Date date = dateView.getSelectDate();
                    String select = dateFormat.format(date);

                    Intent data=new Intent();
                    data.putExtra("selectdate", select);
                    DateViewDialogActivity.this.setResult(0,data);
                    DateViewDialogActivity.this.finish();
                }
            }
        });
    }
}
