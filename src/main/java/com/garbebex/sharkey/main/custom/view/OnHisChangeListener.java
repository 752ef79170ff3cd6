package com.garbebex.sharkey.main.custom.view;

import java.util.Date;

/**
 * Histogtam view
 * date selected and the pedometer showed
 */
public interface OnHisChangeListener {
	/**
	 * Called on a tap in the date strip with the newly focused day.
	 */
	public void onHisChange(Date date);
}
