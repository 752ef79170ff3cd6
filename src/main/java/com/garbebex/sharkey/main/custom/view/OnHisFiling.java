package com.garbebex.sharkey.main.custom.view;

/**
 * Histogtam View
 * date filing
 */
public interface OnHisFiling {
	/**
	 * Called at most once per gesture, after a 100 px horizontal swipe.
	 */
	public void onFilingLeft();
	public void onFilingRight();
}
