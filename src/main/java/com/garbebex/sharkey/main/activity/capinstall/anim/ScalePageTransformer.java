/*
 * Scales ViewPager pages by their offset from the centre: full size at the centre, shrinking to
 * separate horizontal and vertical minimums one page away, and held at those minimums beyond that.
 */
package com.garbebex.sharkey.main.activity.capinstall.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Viewpager切换缩放动画
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
	private float		mMinScalX	= 0.8f;
	private float		mMinScalY	= 0.7f;

	public void setmMinScalX(float min) {
		mMinScalX = min;
	}

	public void setmMinScalY(float min) {
		mMinScalY = min;
	}

	@Override
	public void transformPage(View view, float position) {
		if (position < -1.0f) { // 未显示的
			view.setScaleX(mMinScalX);
			view.setScaleY(mMinScalY);
		} else if (position <= 1.0f) { // 显示部分
			if (position < 0.0f) { // 中间往左拉
				float minScalX = mMinScalX;
				// Linear in the distance from centre: with the defaults 0.8 and 0.7, position -0.5
				// gives sx 0.8 + 0.2 * 0.5 = 0.9 and sy 0.7 + 0.3 * 0.5 = 0.85; at -1 both reach
				// the minimum, matching the outer branch.
				float sx = minScalX + (1.0f - minScalX) * (position + 1);
				float minScalY = mMinScalY;
				float sy = minScalY + (1.0f - minScalY) * (position + 1);
				view.setScaleX(sx);
				view.setScaleY(sy);
			} else { // 中间往右拉
				float minScalX = mMinScalX;
				// Mirror of the left side, so position 0 gives full size and position 1 gives the
				// minimum.
				float sx = minScalX + (1.0f - minScalX) * (1.0f - position);
				float minScalY = mMinScalY;
				float sy = minScalY + (1.0f - minScalY) * (1.0f - position);
				view.setScaleX(sx);
				view.setScaleY(sy);
			}
		} else { // 未显示的
			view.setScaleX(mMinScalX);
			view.setScaleY(mMinScalY);
		}
	}

}
