/*
 * Shows and edits the settings of a sitting-too-long reminder: an on/off switch, an interval, a
 * start and end time and the days it repeats. The presenter holds a SedentaryBean; setViewInfo
 * copies it into the TextViews, and each dialog or switch writes the user's change back into that
 * bean and refreshes the label. Start and end time labels read as "HH:mm" and are stored in the
 * bean as "HHmm". Repeat days are edited in SedentaryRepeatActivity as a string and come back
 * through onActivityResult. Leaving the screen checks the times and interval through the presenter
 * before onSaveClick is called.
 */
package com.garbebex.sharkey.main.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.CustomViewDialog;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.mvp.biz.impl.SedentaryRemindBiz;
import com.garbebex.sharkey.mvp.presenter.SedentaryRemindPresenter;
import com.garbebex.sharkey.mvp.transferSerUtils.SedentaryBean;
import com.garbebex.sharkey.mvp.view.ISedentaryRemindView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

/**
 * 
 * @Description: 久坐提醒
 *
 */
public class SedentaryReminderActivity extends BaseActivity implements ISedentaryRemindView, View.OnClickListener {
	private TextView tv_sedentary_rule;
	private TextView tv_interval;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private TextView tv_repeat;
	private RelativeLayout rl_interval;
	private RelativeLayout rl_start_time;
	private RelativeLayout rl_end_time;
	private RelativeLayout rl_repeat;
	private SwitchView remindPushSwitchView;
	
	/**
	 * Labels and minute values are parallel arrays, so index 2 means the label "1.5" plus the hour
	 * unit and the stored value 90.
	 */
	private String[] intervalDataShow = new String[]{"30" + CommonUtils.getAppContext().getString(R.string.motion_step_info_cent), "1" + CommonUtils.getAppContext().getString(R.string.motion_step_info_hour), "1.5" + CommonUtils.getAppContext().getString(R.string.motion_step_info_hour), "2" + CommonUtils.getAppContext().getString(R.string.motion_step_info_hour)};
	private int[] intervalDataSave = new int[]{30, 60, 90, 120};
	/**
	 * Reversed weekday order: index 0 is Sunday and index 6 is Monday, matching characters 1 to 7
	 * of the repeat string.
	 */
	private String[] repeatShowFrom = new String[]{CommonUtils.getAppContext().getString(R.string.all_abbreviation_sunday), CommonUtils.getAppContext().getString(R.string.all_abbreviation_saturday), CommonUtils.getAppContext().getString(R.string.all_abbreviation_friday), CommonUtils.getAppContext().getString(R.string.all_abbreviation_thursday), CommonUtils.getAppContext().getString(R.string.all_abbreviation_wednesday), CommonUtils.getAppContext().getString(R.string.all_abbreviation_tuesday), CommonUtils.getAppContext().getString(R.string.all_abbreviation_monday)};
	private SedentaryRemindPresenter sedentaryRemindPresenter;
	/**
	 * Index into intervalDataSave of the interval now in force; set by getIntervalShow when the
	 * bean loads and by the dialog's confirm button.
	 */
	private int intervalDefultIndex = 0;//默认值为0
	/**
	 * Pending choice while the interval dialog is open; it only becomes intervalDefultIndex on
	 * confirm, so cancelling keeps the old interval.
	 */
	private int intervalSelectIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sedentary_remind);
		initView();

		// Created after initView, so every TextView already exists when the presenter fills the
		// screen.
		sedentaryRemindPresenter = new SedentaryRemindPresenter(SedentaryReminderActivity.this, new SedentaryRemindBiz());
		sedentaryRemindPresenter.initData();
	}
	
	private void initView() {
		LinearLayout ll_back = this.findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backToSave();
			}
		});
		
		tv_sedentary_rule = findViewById(R.id.tv_sedentary_rule);
		
		rl_interval = findViewById(R.id.rl_interval);
		rl_interval.setOnClickListener(this);
		tv_interval = findViewById(R.id.tv_interval);
		
		rl_start_time = findViewById(R.id.rl_start_time);
		rl_start_time.setOnClickListener(this);
		tv_start_time = findViewById(R.id.tv_start_time);
		
		rl_end_time = findViewById(R.id.rl_end_time);
		rl_end_time.setOnClickListener(this);
		tv_end_time = findViewById(R.id.tv_end_time);
		
		rl_repeat = findViewById(R.id.rl_repeat);
		rl_repeat.setOnClickListener(this);
		tv_repeat = findViewById(R.id.tv_repeat);

		remindPushSwitchView = findViewById(R.id.switch_sedentary_push);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.rl_interval://间隔时间
				showIntervalDialag(intervalDefultIndex, intervalDataShow);
				break;
			case R.id.rl_start_time://开始时间
				// Flag 0 makes the picked time update the start label and bean field, and flag 1
				// the end ones; the label's current "HH:mm" text seeds the picker.
				showTimeDialog(tv_start_time.getText().toString(), 0);
				break;
			case R.id.rl_end_time://结束时间
				showTimeDialog(tv_end_time.getText().toString(), 1);
				break;
			case R.id.rl_repeat:
				Intent intent = new Intent();
				// The editor receives the bean's current repeat string, and its edited copy
				// returns in onActivityResult.
				intent.putExtra("repeatStr", sedentaryRemindPresenter.getBean().getSedentary_repeat());
				intent.setClass(SedentaryReminderActivity.this, SedentaryRepeatActivity.class);
				startActivityForResult(intent, 0);
				break;
		}
	}
	
	private void backToSave() {
		// Validation uses the committed interval in minutes, not any value still pending in an
		// open dialog.
		if (sedentaryRemindPresenter.isSetRightTime(tv_start_time.getText().toString(), tv_end_time.getText().toString(), intervalDataSave[intervalDefultIndex])) {
			sedentaryRemindPresenter.onSaveClick();
		} else {
			showToast(R.string.sedentary_when_settimeerror);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// When the check passes, the default back handling runs and backToSave still runs after
		// it; when it fails, only backToSave runs, which shows the error toast.
		if (sedentaryRemindPresenter.isSetRightTime(tv_start_time.getText().toString(), tv_end_time.getText().toString(), intervalDataSave[intervalDefultIndex])) {
			super.onBackPressed();
		}
		backToSave();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, and data is read only on RESULT_OK, which
		// SedentaryRepeatActivity always sets together with the "repeatStr" extra.
		if (resultCode == RESULT_OK) {
			String str = data.getStringExtra("repeatStr");
			sedentaryRemindPresenter.getBean().setSedentary_repeat(str);
			tv_repeat.setText(getRepeatShow(str));
		}
		
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	public void setSedentarySwitchButton(boolean isOpend) {
		remindPushSwitchView.setState(isOpend);
		// The state is set before the listener is attached, so it does not write to the bean; only
		// later toggles do.
		remindPushSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn() {
				sedentaryRemindPresenter.getBean().setSedentary_switch(true);
			}

			@Override
			public void toggleToOff() {
				sedentaryRemindPresenter.getBean().setSedentary_switch(false);
			}
		});
	}

	@Override
	public void setViewInfo(SedentaryBean bean) {
		// Converting the interval also sets intervalDefultIndex as a side effect of
		// getIntervalShow.
		setSedentarySwitchButton(bean.getSedentary_switch());
		tv_interval.setText(getIntervalShow(bean.getSedentary_interval()));
		tv_start_time.setText(getTimeShow(bean.getSedentary_starttime()));
		tv_end_time.setText(getTimeShow(bean.getSedentary_endtime()));
		tv_repeat.setText(getRepeatShow(bean.getSedentary_repeat()));
		
		// Runs last because the rule text is built from the labels set just above.
		setRule();
	}
	
	@Override
	public void showToast(int id) {
		Toast.makeText(getApplicationContext(), id , Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void finishAcitivty() {
		finish();
		
	}
	
	private void setRule() {
		// The format string gets start time, end time and interval label in that order, all read
		// from the TextViews, so each caller updates those labels first.
		tv_sedentary_rule.setText(String.format(getString(R.string.sedentary_rule_introduce), tv_start_time.getText().toString(), tv_end_time.getText().toString(), tv_interval.getText().toString()));
	}
	
	private void showIntervalDialag(int defIndex, String[] data) {
		CustomViewDialog.Builder builder = new CustomViewDialog.Builder(this,R.layout.numberpicker_buttom_dialog_layout);
		final CustomViewDialog dialog = builder.create();
		dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        View layout=builder.getContentView();
        NumberPicker numberPicker=layout.findViewById(R.id.numberPicker);

        // Displayed values replace indices 0 to length-1, so the picker's value is directly an
        // index into intervalDataShow and intervalDataSave.
        numberPicker.setDisplayedValues(data);    //将显示值替换掉原有的值
    	numberPicker.setMinValue(0);
    	numberPicker.setMaxValue(data.length-1); 
    	numberPicker.setValue(defIndex);         //设置默认值
    	// Resetting the pending index means confirming without scrolling keeps the current
    	// interval.
    	intervalSelectIndex = defIndex;
        // Blocks keyboard editing of the picker, so the value can only change by scrolling.
        numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				intervalSelectIndex = newVal;
			}
		});
        
        TextView tvConfirm=layout.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The bean gets minutes while the label gets display text from the same index,
            	// which keeps both arrays in step.
            	intervalDefultIndex = intervalSelectIndex;
            	sedentaryRemindPresenter.getBean().setSedentary_interval(intervalDataSave[intervalDefultIndex]);
				tv_interval.setText(intervalDataShow[intervalDefultIndex]);
				
				setRule();
				dialog.dismiss();
            }
        });
        TextView tvCancel=layout.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
	}
	
	/**
	 * Looks up the label for a minute value and records its index; 60 gives index 1 and the "1"
	 * plus hour label.
	 */
	private String getIntervalShow(int minute) {
		for (int i = 0; i < intervalDataSave.length; i++) {
			if (minute == intervalDataSave[i]) {
				intervalDefultIndex = i;
				return intervalDataShow[i];
			}
		}
		
		// An unknown minute value shows the first label but leaves intervalDefultIndex unchanged.
		return intervalDataShow[0];
	}
	
	private String getTimeShow(String time) {
		// Expects at least two hour digits first, so "0930" becomes "09:30".
		return time.substring(0, 2) + ":" + time.substring(2);
	}
	
	private String getRepeatShow(String str) {
		String repeatShow = "";
		int count = 0;
		// characters 1..7 stand for Sunday..Monday, "0" marks a selected day
		for (int i = str.length() - 1; i > 0; i--) {
			if ("0".equals(str.substring(i, i + 1))) {
				repeatShow += repeatShowFrom[i - 1];
				count++;
			}
		}
		
		// Special labels replace the day list: none selected means never, all seven means every
		// day.
		if (count == 0) {
			repeatShow = getString(R.string.sedentary_never);
		} else if (count == 7) {
			repeatShow = getString(R.string.alarm_everyday);
		} else if (str.substring(1, 3).equals("00") && str.substring(3, 8).equals("11111")) {
			repeatShow = getString(R.string.alarm_weekends);
		} else if (str.substring(3, 8).equals("00000") && str.substring(1, 3).equals("11")) {
			repeatShow = getString(R.string.alarm_working_days);
		}
		return repeatShow;
	}
	
	private void showTimeDialog(String timeShow, final int flag){
		// Parsing assumes two hour digits and a colon at index 2, the same layout getTimeShow
		// produces.
		int hour = Integer.parseInt(timeShow.substring(0, 2));
		int minute = Integer.parseInt(timeShow.substring(3));
		TimePickerDialog timeDialog = new TimePickerDialog(this, 
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						String hourAndMinute = sedentaryRemindPresenter.getHourAndMinute(hourOfDay ,minute);
						if (flag == 0) {
							tv_start_time.setText(hourAndMinute);
							setRule();
							// Removing the colon at index 2 turns "07:45" back into "0745" for the
							// bean.
							sedentaryRemindPresenter.getBean().setSedentary_starttime(hourAndMinute.substring(0, 2) + hourAndMinute.substring(3));
						} else if (flag == 1) {
							tv_end_time.setText(hourAndMinute);
							setRule();
							sedentaryRemindPresenter.getBean().setSedentary_endtime(hourAndMinute.substring(0, 2) + hourAndMinute.substring(3));
						}
					}
				}, hour, minute, true);
		timeDialog.show();
	}
}
