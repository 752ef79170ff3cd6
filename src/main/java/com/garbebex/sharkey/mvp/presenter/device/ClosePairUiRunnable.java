/*
 * Runnable posted to the UI thread that closes the pairing screen through the presenter's view.
 */
package com.garbebex.sharkey.mvp.presenter.device;

class ClosePairUiRunnable implements Runnable {
    final SafePairPresenter presenter;

    ClosePairUiRunnable(SafePairPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.safePairView.closePairUi();
    }
}
