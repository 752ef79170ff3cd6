/*
 * Lets a ViewPager's swiping be switched off in one direction. While isCanScroll is false, touch
 * moves whose x rises above the last accepted point are swallowed, so rightward drags never reach
 * the pager. All other events pass through normally.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private float beforeX;
	private boolean isCanScroll = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bDealMessage;

		if (isCanScroll) {
			bDealMessage = super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				beforeX = ev.getX();
				bDealMessage = super.dispatchTouchEvent(ev);
				break;

			case MotionEvent.ACTION_MOVE:
				// beforeX only advances on passed-through moves, so any rightward drag measured
				// from the last accepted point is consumed and reported as handled.
				if (ev.getX() - beforeX > 0) {
				    bDealMessage = true;
				} else {
					beforeX = ev.getX();
					bDealMessage = super.dispatchTouchEvent(ev);
				}

				break;

			default:
				bDealMessage = super.dispatchTouchEvent(ev);
				break;
			}
		}

		return bDealMessage;
	}

	public boolean isScrollble() {
		return isCanScroll;
	}

	public void setScrollble(boolean isScrollbale) {
		this.isCanScroll = isScrollbale;
	}

}
