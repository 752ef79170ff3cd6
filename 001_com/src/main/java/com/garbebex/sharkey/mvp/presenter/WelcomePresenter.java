package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.IWelcomeBiz;
import com.garbebex.sharkey.mvp.view.IWelcomeView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelcomePresenter extends AbsPresenter {
	private static final Logger LOGGER = LoggerFactory.getLogger(WelcomePresenter.class.getSimpleName());
	private IWelcomeBiz welcomeBiz;
	private IWelcomeView welcomeView;

	public WelcomePresenter(IWelcomeView welcomeView, IWelcomeBiz welcomeBiz) {
		this.welcomeBiz = welcomeBiz;
		this.welcomeView = welcomeView;
	}

	public void initWelcome() {
		// The service is started before any navigation, on every path.
		welcomeView.startSharkeyService();
		if (!welcomeBiz.getFinisedGuide()) {
			welcomeView.toGuideView();
		} else {
			if (welcomeBiz.isLogin()) {
				welcomeView.toMainView();
			} else {
				welcomeView.toAccountView();
			}
			// Only reached once the guide is finished; the first run to the guide view skips this
			// switch setup.
			welcomeBiz.initSharkeyBPedoSwitch();
		}

	}
}
