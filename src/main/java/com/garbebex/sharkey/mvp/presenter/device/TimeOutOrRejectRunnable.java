/*
 * Runnable posted to the UI thread that tells the presenter's view the pairing timed out or was
 * rejected.
 */
package com.garbebex.sharkey.mvp.presenter.device;

class TimeOutOrRejectRunnable implements Runnable {
    final SafePairPresenter presenter;

    TimeOutOrRejectRunnable(SafePairPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.safePairView.showTimeOutOrReject();
    }
}
