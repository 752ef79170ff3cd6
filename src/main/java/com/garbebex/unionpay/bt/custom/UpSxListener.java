/*
 * Callback with one method that receives an int percent value.
 */
package com.garbebex.unionpay.bt.custom;

public interface UpSxListener {
	public void onSx(int percent);
}
