/*
 * EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and empties itself when that icon is tapped. The focus listener and text watcher,
 * both registered on itself in init, keep the icon in step; a static helper builds a horizontal
 * shake animation.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.garbebex.sharkeyII.R;

public class MyEditText extends EditText implements View.OnFocusChangeListener,
		TextWatcher {
	private Drawable mClearDrawable;
	private boolean hasFoucs;
	private int tb;

	public MyEditText(Context context) {
		this(context, null);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 设置清除图标及监听
	 */
	private void init() {
		tb = (int) getResources().getDimension(R.dimen.historyscore_tb);
		// A right drawable set in XML takes precedence; setBounds is needed because
		// setCompoundDrawables draws with the drawable's own bounds, here a square three
		// historyscore_tb dimensions wide.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.selector_edittext_delete_image);
		}
		mClearDrawable.setBounds(0, 0, tb * 3, tb * 3);
		setTypeface(Typeface.SANS_SERIF);
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// The hit zone is horizontal only: from where the drawable and right padding begin
				// to the inner edge of the plain right padding, at any height.
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					// Clearing fires onTextChanged, which hides the icon.
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}

	}

	/**
	 * @param visible whether the clear icon is shown on the right
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		// The other three compound drawables are passed back unchanged.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public void setShakeAnimation(){
		this.setAnimation(shakeAnimation(5));
	}

	public static Animation shakeAnimation(int counts){
		// Moves 0 to 10 px on x; CycleInterpolator repeats that counts times within the 1000 ms,
		// so setShakeAnimation's 5 gives five back-and-forth swings.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
