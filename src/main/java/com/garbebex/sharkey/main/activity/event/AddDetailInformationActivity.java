/*
 * Collects the repetition, date, time and text of an event reminder and passes user actions to
 * AddDetailInformationPresenter, which stores the event. onCreate builds the presenter, finds the
 * widgets, then calls initData so the presenter can fill the fields through this view's setters.
 * Tapping a row asks the presenter to open a picker; the presenter calls back
 * setShowYearMonthWeekDialog, setShowHourMinDialog or showReaptitionDialog. The picker callbacks
 * send the chosen values back to the presenter, which updates the labels. The OK button starts
 * disabled and is enabled only through setBtnOkAvailable.
 */
package com.garbebex.sharkey.main.activity.event;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.EventReaptitionDialog;
import com.garbebex.sharkey.main.custom.view.FJEditTextCount;
import com.garbebex.sharkey.mvp.biz.impl.EventBiz;
import com.garbebex.sharkey.mvp.presenter.event.AddDetailInformationPresenter;
import com.garbebex.sharkey.mvp.view.event.IAddDetailInformationView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.Locale;

public class AddDetailInformationActivity extends BaseActivity implements IAddDetailInformationView,View.OnClickListener,EventReaptitionDialog.OnReaptitionSelected{
	private TextView tvRepeat;
	private TextView tvData;
	private TextView tvTime;
	private Button btnOk;
	private FJEditTextCount	etEventContent;
	private AddDetailInformationPresenter  eventPresenter;
	private static final  String MOBILENAME = "samsung";
	private static final  String MOBILEMODE= "android_4.3";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// For one manufacturer name and OS version pair read from CommonUtils, the activity
		// switches to the light device-default theme; setTheme has to come before setContentView
		// to affect the inflated layout.
		if (CommonUtils.getMobilName().equals(MOBILENAME) && CommonUtils.getMobileOsVersion().equals(MOBILEMODE))
		{	
			
			setTheme(android.R.style.Theme_DeviceDefault_Light);
		}
		setContentView(R.layout.event_add_layout);
		
		eventPresenter = new AddDetailInformationPresenter(this,new EventBiz());
		initView();
		eventPresenter.initData();
	}
	//初始化界面
	private void initView()
	{
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
		RelativeLayout rlReaptition = findViewById(R.id.rl_repeat);
		RelativeLayout rlData = findViewById(R.id.rl_data);
		RelativeLayout rlTime = findViewById(R.id.rl_time);
		tvRepeat = findViewById(R.id.tv_repeat);
		tvData = findViewById(R.id.tv_data);
		tvTime = findViewById(R.id.tv_time);
		etEventContent = findViewById(R.id.et_event_content);
		
		
		// The counting edit box is set up with a minimum height of 100, a length of 50 and the
		// type "Percentage", then shown.
		etEventContent.setEtMinHeight(100).setLength(50).setType("Percentage").show();
		btnOk = findViewById(R.id.btn_ok);
		rlReaptition.setOnClickListener(this);
		rlData.setOnClickListener(this);
		rlTime.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		// The OK button starts disabled; it becomes usable only when the presenter calls
		// setBtnOkAvailable.
		setBtnOkNotAvailable();
		
		etEventContent.setTextchangeListener(new FJEditTextCount.AddCustomTextChangeListener(){

			@Override
			public void afterTextChanged(Editable s) {
				// Only afterTextChanged is forwarded, so the presenter is told once per edit; the
				// other two callbacks are left empty.
				eventPresenter.textListener();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
			}
		
			
		});
		
		
	}
	/**
	 * EventReaptitionDialog calls this with the index of the chosen option, because
	 * showReaptitionDialog passes this activity as its selection listener.
	 */
	@Override
	public void onClick(int index) {
		eventPresenter .showReaptitionFromDialog(index);
	}

	@Override
	public void onClick(View view) {
		
		// Each tap is only passed on; the presenter decides which dialog to open or whether to
		// save.
		switch (view.getId()) {
		case R.id.ll_back:
			back();
			break;
		
		case R.id.rl_repeat:
			eventPresenter.setReaptition();
		    break;
	    case R.id.rl_data:
	    	
	    	eventPresenter .setYearMonthWeek();
	    	
	    break;
	    case R.id.rl_time:
	    	eventPresenter.setHourAndMinute();
	    	break;
	    case R.id.btn_ok:
		    eventPresenter.storeEventToDb();
		    break;
		default:
			break;
		}
	}
	@Override
	public Intent getIntentData() {
		// Returns the launching intent, which EventReminderActivity fills with an "id" extra.
		return getIntent();
	}
	@Override
	public void back() {
		finish();
	}
	//返回用户输入事件内容的长度
	@Override
	public int getContentLength() {
		return etEventContent.getText().length();
		
	}
	@Override
	public String getContentText() {
		
		return etEventContent.getText(); 
	}
	@Override
	public void setContentText(String str) {
		etEventContent.setText(str);
		
	}
	@Override
	public void setBtnOkAvailable() {
        btnOk.setBackgroundResource(R.drawable.selector_btnlevel1);
        btnOk.setTextColor(getResources().getColor( R.color.white));
        btnOk.setClickable(true);  	
	}
	@Override
	public void setBtnOkNotAvailable() {
        // setClickable(false) is what blocks taps; the background and text color only change how
        // the button looks.
        btnOk.setBackgroundResource(R.drawable.btnlevel1_unusable);
        btnOk.setTextColor(this.getResources().getColor(R.color.textgray));  
        btnOk.setClickable(false);
		
	}
	@Override
	public void setYearMonthWeek(int year, int month, int week,String monthCHEN,String monthEN) {
		// The date label depends on the display language: in Chinese it reads year年month月day日
		// followed by monthCHEN, otherwise "monthCHEN, monthEN day, year"; in both formats the
		// value passed as week fills the day position.
		if(Locale.getDefault().getDisplayLanguage().equals("中文")){
   		 	tvData.setText(year+"年"+month+"月"+week + "日"+" "+monthCHEN);
   	    }else{   	    	
   	    	tvData.setText(monthCHEN+", "+monthEN+" "+ week+", "+year);
   	    }
	}
	@Override
	public void setHourMin(String str) {
		tvTime.setText(str);
	}
	@Override
	public void showReaptitionDialog(String[] filledArray) {
		EventReaptitionDialog.showReaptitionDialog(this,filledArray,this);
	}
	@Override
	public void setRepeatitionText(String str) {
		tvRepeat.setText(str);
	}
	@Override
	public void setRepeatitionText(int id) {
		// Overload that takes a string resource id instead of text.
		tvRepeat.setText(id);
	}
	@Override
	public void setShowYearMonthWeekDialog(final String mStrRepeatition,final int mIndex,int year,int month,int week) {
		// DatePickerDialog months start at zero, so the month is lowered by one here and raised
		// again in onDateSet: month 3 becomes 2 in the dialog and returns as 3. The value passed
		// as week is the initial day of the month.
		DatePickerDialog dialog =  new  DatePickerDialog (AddDetailInformationActivity. this ,
				   new  DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				eventPresenter.showYearMonthWeek(year, month+1, day);
				// The repetition text and index captured when the dialog was created are sent
				// again after the date changes.
				eventPresenter.showReaptition(mStrRepeatition,mIndex);
				
			}

			        } , year,month - 1,week);
			        dialog.show();
	}
	@Override
	public void setShowHourMinDialog(int hours,int min) {
		// The final true selects 24-hour mode, so hours reach the presenter as 0 to 23.
		TimePickerDialog  dialog = new  TimePickerDialog (AddDetailInformationActivity. this ,  new  TimePickerDialog.OnTimeSetListener(){
            @Override
            public  void  onTimeSet(TimePicker  view ,  int  hours,  int  min) {
            	eventPresenter.showHourAndMinute( hours, min);
            }
		}, hours , min , true );
		dialog.show();
		
	}
	
	@Override
	public void showToast(int id) {
		Toast.makeText(getApplicationContext(), id, Toast.LENGTH_SHORT).show();
		
	}
	/**
	 * Returns the activity itself, typed as this class, for use as a Context by the presenter.
	 */
	@Override
	public AddDetailInformationActivity getContext() {
		return this;
	}
	
	
	

}
