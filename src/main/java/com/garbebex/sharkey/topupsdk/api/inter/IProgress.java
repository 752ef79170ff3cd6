/*
 * Callback that receives recharge progress as an integer percent.
 */
package com.garbebex.sharkey.topupsdk.api.inter;

public interface IProgress {
	public void onProgress(int percent);
}
