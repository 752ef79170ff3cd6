/*
 * Lists the seven weekdays with checkboxes and edits a repeat string passed in as "repeatStr",
 * where a "0" at characters 1 to 7 marks a selected day. Each checkbox change rewrites one
 * character, and at least one day must stay selected. Leaving the screen returns the edited string
 * with RESULT_OK.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @Description: 重复
 *
 */
public class SedentaryRepeatActivity extends BaseActivity {
	private final static Logger LOGGER = LoggerFactory.getLogger(SedentaryRepeatActivity.class.getSimpleName());
	private String repeatStr;
	/**
	 * Monday-first order for the list rows, the reverse of the character order in the repeat
	 * string.
	 */
	private String[] repeatData = new String[]{CommonUtils.getAppContext().getString(R.string.all_spelling_monday), CommonUtils.getAppContext().getString(R.string.all_spelling_tuesday), CommonUtils.getAppContext().getString(R.string.all_spelling_wednesday), CommonUtils.getAppContext().getString(R.string.all_spelling_thursday), CommonUtils.getAppContext().getString(R.string.all_spelling_friday), CommonUtils.getAppContext().getString(R.string.all_spelling_saturday), CommonUtils.getAppContext().getString(R.string.all_spelling_sunday)};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sedentary_repeat);
		repeatStr = getIntent().getStringExtra("repeatStr");
		initView();
	}
	
	private void initView() {

		this.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				back();
			}
		});
		
		ListView lv = this.findViewById(R.id.lv_repeat);
		SedentaryRepeatAdapter adapter = new SedentaryRepeatAdapter();
		lv.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		back();
		super.onBackPressed();
	}
	
	private void back() {
		Intent intent = new Intent();
		intent.putExtra("repeatStr", repeatStr);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private boolean getRepeatCheck(int position) {
		boolean isCheck = false;
		// Row positions map in reverse: position 0 (Monday) reads character 7 and position 6
		// (Sunday) reads character 1.
		int pos = 7 - position;
		if ("0".equals(repeatStr.substring(pos, pos + 1))) {
			isCheck = true;
		}
		
		return isCheck;
	}
	
	private void setRepeatStr(int position, boolean b, CompoundButton btn) {
		int pos = 7 - position;
		String flag = "1";
		if (b) {
			flag = "0";
		}
		
		// Before a day is cleared, selected days are counted over characters 1 to 7; if this is
		// the last one, the box is re-checked and the string is left unchanged.
		if (!b) {
			final String FlAG_0 = "0";
			int count = 0;
			String dayFlags = repeatStr.substring(1, 8);
			for (int i = 0; i < 7; i++) {
				if (dayFlags.charAt(i) == FlAG_0.charAt(0)) {
					count++;
				}
			}
			
			LOGGER.debug("VG count = " + count);
			if (count == 1) {
				// Re-checking fires the listener again with true, which only writes "0" over a
				// character that is already "0".
				btn.setChecked(true);
				return;
			}
		}
		
		// For an 8-character string both branches replace just the character at pos; this one
		// keeps the first seven characters.
		if (7 == pos) {
			repeatStr = repeatStr.substring(0, 7) + flag;
		} else {
			repeatStr =repeatStr.substring(0, pos) + flag + repeatStr.substring(pos + 1);
		}
		
		LOGGER.debug("VG repeatStr = " + repeatStr);
	}
	
	public class SedentaryRepeatAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return repeatData.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, and its checkbox is always set from
			// repeatStr, so rows that scroll back show the current selection.
			View view = LayoutInflater.from(SedentaryRepeatActivity.this).inflate(R.layout.item_sedentary_repeat, null);
			TextView tv_day = view.findViewById(R.id.tv_item_day);
			CheckBox cb_select = view.findViewById(R.id.cb_select);
			
			tv_day.setText(repeatData[position]);
			cb_select.setChecked(getRepeatCheck(position));
			cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setRepeatStr(position, isChecked, buttonView);
				}
			});
			
			return view;
		}
		
	}
}
