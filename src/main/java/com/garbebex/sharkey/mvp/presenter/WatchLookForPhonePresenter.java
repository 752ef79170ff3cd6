/*
 * Answers the watch's find-phone request by running watchLookForPhoneBiz.responseToWatch on
 * threadExecutor, so the caller returns at once and no result is reported back.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.IWatchLookForPhoneBiz;

public class WatchLookForPhonePresenter extends AbsPresenter{
	private IWatchLookForPhoneBiz watchLookForPhoneBiz;
	

	public WatchLookForPhonePresenter(IWatchLookForPhoneBiz watchLookForPhoneBiz) {
		this.watchLookForPhoneBiz = watchLookForPhoneBiz;
	}

	public void responseToWatch() {
		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				watchLookForPhoneBiz.responseToWatch();
			}
		});
	}

}
