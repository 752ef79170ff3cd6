/*
 * Keeps a row of page indicator images in step with a ViewPager: selecting a page highlights the
 * image at that index and resets every other one, while scroll progress is only logged.
 */
package com.garbebex.sharkey.main.custom.listener;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import com.garbebex.sharkeyII.R;

public class MainCityBankPageChangeListener implements ViewPager.OnPageChangeListener {
	private ImageView[] imageViews;

	public MainCityBankPageChangeListener(ImageView[] imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.i("MainActivity, city bank", "position:" + position + ",positionOffset:" + positionOffset
				+ ",positionOffsetPixels:" + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// After the loop only imageViews[position] carries guide_current; position must be a valid
		// index into the array or the access throws.
		for (int i = 0; i < imageViews.length; i++) {
			Log.i("MainActivity, city bank", "position:" + position);
			imageViews[position]
					.setBackgroundResource(R.drawable.guide_current);

			if (position != i) {
				imageViews[i].setBackgroundResource(R.drawable.guide_other);
			}
		}

	}

}
