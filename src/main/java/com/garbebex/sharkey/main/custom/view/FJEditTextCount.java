/*
 * Wraps an inflated EditText with a counter TextView and a divider line. The constructor forwards
 * every edit to an optional AddCustomTextChangeListener. show() writes the starting counter text,
 * caps input with a LengthFilter and attaches mTextWatcher. After each edit, mTextWatcher trims
 * the text back to MaxNum and refreshes the counter through setLeftCount. Because show reads TYPES
 * and MaxNum at the moment it runs, setType and setLength must be called before it.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

/***
 * 有字数显示的自定义布局
 * */
public class FJEditTextCount extends RelativeLayout {
	// 显示类型
	public final static String SINGULAR = "Singular";// 单数标识
	public final static String PERCENTAGE = "Percentage";// 百分比标识
	/**
	 * Compared with equals against SINGULAR and PERCENTAGE in show and setLeftCount, so the exact
	 * spelling matters.
	 */
	private String TYPES = "Singular";// 单数(不带有百分比)
	/**
	 * Sets the LengthFilter limit, the bound of the trim loop and the numbers shown in tvNum.
	 */
	private int MaxNum = 100;// 默认100字长度
	private EditText etContent;
	private TextView tvNum;
	private View vLine;

	public FJEditTextCount(Context context) {
		this(context, null);
	}

	public FJEditTextCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.fj_edittext_count, this,
				true);
		etContent = findViewById(R.id.etContent);
		tvNum = findViewById(R.id.tvNum);
		vLine = findViewById(R.id.vLine);

		// Forwards every edit to textchangeListener when one is set. The counting watcher is added
		// separately, by show().
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (textchangeListener != null) {
					textchangeListener.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (textchangeListener != null) {
					textchangeListener.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (textchangeListener != null) {
					textchangeListener.afterTextChanged(s);
				}
			}
		});
	}

	/**
	 * Cursor positions taken at the start of afterTextChanged; the trim loop moves both back by
	 * one per deleted character.
	 */
	private int editStart;
	private int editEnd;
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			/**
			 * 得到光标开始和结束位置 ,超过最大数后记录刚才光标开始结束位置
			 */
			editStart = etContent.getSelectionStart();
			editEnd = etContent.getSelectionEnd();
			// Removed while deleting, since s.delete would otherwise call this watcher again from
			// inside itself.
			etContent.removeTextChangedListener(mTextWatcher);
			// 当输入字符个数超过限制的大小时，进行截断操作
			while (calculateLength(s.toString()) > MaxNum) {
				// Deletes from the character before the cursor up to the selection end. With
				// MaxNum 5, "abcdef" and the cursor at 6, the first pass removes index 5, giving
				// "abcde", and the loop stops.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			etContent.addTextChangedListener(mTextWatcher);
			// Runs after the listener is back in place, so the counter shows the trimmed length.
			setLeftCount();
		}
	};

	public interface AddCustomTextChangeListener {
		public void onTextChanged(CharSequence s, int start, int before,
				int count);

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after);

		public void afterTextChanged(Editable s);

	}

	/**
	 * When null, edits are not forwarded.
	 */
	private AddCustomTextChangeListener textchangeListener;

	public void setTextchangeListener(
			AddCustomTextChangeListener textchangeListener) {
		this.textchangeListener = textchangeListener;
	}

	/**
	 * 加载
	 * */
	public FJEditTextCount show() {
		// Shows the full MaxNum in SINGULAR or 0/MaxNum in PERCENTAGE, since nothing has been
		// counted yet.
		if (TYPES.equals(SINGULAR)) {
			tvNum.setText(String.valueOf(MaxNum));
		} else if (TYPES.equals(PERCENTAGE)) {
			tvNum.setText("0" + "/" + MaxNum);
		}
		etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				MaxNum) });// 限制最长字符

		// Until this runs, edits reach only the forwarding watcher, so tvNum does not update.
		etContent.addTextChangedListener(mTextWatcher);
		return this;
	}

	/**
	 * 设置分隔线颜色
	 * */
	public FJEditTextCount setLineColor(String color) {
		vLine.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	/**
	 * 设置对应的显示类型
	 * 
	 * @param types
	 *            <>1.SINGULAR</>
	 *            <>2.PERCENTAGE</>
	 *            <>PS:默认SINGULAR</>
	 * */
	public FJEditTextCount setType(String types) {
		// Any value other than the two constants makes show and setLeftCount leave tvNum
		// untouched.
		this.TYPES = types;
		return this;
	}

	/**
	 * 设置类型对应的最大长度
	 * */
	public FJEditTextCount setLength(int MaxNum) {
		// Takes effect on the filter and counter only if show runs afterwards.
		this.MaxNum = MaxNum;
		return this;
	}

	/**
	 * 设置etContent的hint
	 */
	public FJEditTextCount setEtHint(String etContentHint) {
		etContent.setHint(etContentHint);
		return this;
	}

	/**
	 * 设置etContent默认最小高度
	 */
	public FJEditTextCount setEtMinHeight(int dimen) {
		etContent.setMinHeight(dimen);
		return this;
	}

	/**
	 * 获取etContent文本框输入的信息
	 */
	public String getText() {
		return etContent.getText().toString();
	}

	/**
	 * 设置etContent文本框显示的信息
	 */
	public void setText(String s) {
		// Once show has run, this replacement goes through mTextWatcher, which refreshes tvNum.
		etContent.setText(s);
	}

	/**
	 * With MaxNum 100 and 30 characters typed, SINGULAR shows "70" and PERCENTAGE shows "30/100"
	 * with "30" in sharkey_blue. Any other type leaves tvNum unchanged.
	 */
	private void setLeftCount() {
		if (TYPES.equals(SINGULAR)) {
			tvNum.setText(String.valueOf(MaxNum - getInputCount()));
		} else if (TYPES.equals(PERCENTAGE)) {
			// Held as a long because getInputCount returns long.
			long left = MaxNum - getInputCount();
			// MaxNum - left equals the input count.
			String str = MaxNum - left + "";
			String result = str + "/" + MaxNum;
			SpannableStringBuilder builder = new SpannableStringBuilder(result);
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.sharkey_blue));
			builder.setSpan(blueSpan, 0, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvNum.setText(builder);
		}
	}

	private long getInputCount() {
		// Counts the current EditText content rather than the Editable passed to the watcher;
		// inside afterTextChanged both hold the same text.
		return calculateLength(etContent.getText().toString());
	}

	/**
	 * 计算内容的字数，每个字符计为一个
	 */
	public static long calculateLength(CharSequence c) {
		// Both branches add one, so the result equals the number of chars. For example, "ab" plus
		// one CJK character gives 3.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 1;
			}
		}
		return Math.round(len);
	}

}
