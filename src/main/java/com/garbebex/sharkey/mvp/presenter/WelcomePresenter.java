/*
 * Welcome screen presenter with two separate modes: a WelcomeView driven through start, or an
 * IWelcomeView routed by initWelcome after the Sharkey service starts, using guide and login state
 * from welcomeBiz.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.IWelcomeBiz;
import com.garbebex.sharkey.mvp.view.IWelcomeView;
import com.garbebex.sharkey.mvp.view.WelcomeView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelcomePresenter extends AbsPresenter {
	private static final Logger LOGGER = LoggerFactory.getLogger(WelcomePresenter.class.getSimpleName());
	private IWelcomeBiz welcomeBiz;
	private IWelcomeView welcomeView;
	private WelcomeView view;

	/**
	 * Each constructor sets only one of welcomeView or view, so start needs the WelcomeView
	 * constructor and initWelcome needs this one; the wrong pairing throws NullPointerException.
	 */
	public WelcomePresenter(IWelcomeView welcomeView, IWelcomeBiz welcomeBiz) {
		this.welcomeBiz = welcomeBiz;
		this.welcomeView = welcomeView;
	}

	public WelcomePresenter(WelcomeView view, IWelcomeBiz welcomeBiz) {
		this.welcomeBiz = welcomeBiz;
		this.view = view;
	}

	/**
	 * For a WelcomeView: prepares it, then shows the welcome page, which moves on by itself.
	 */
	public void start() {
		view.onPrepare();
		view.showWelcome();
	}

	public void initWelcome() {
		welcomeView.startSharkeyService();
		if (!welcomeBiz.getFinisedGuide()) {
			welcomeView.toGuideView();
		} else {
			if (welcomeBiz.isLogin()) {
				welcomeView.toMainView();
			} else {
				welcomeView.toAccountView();
			}
			// This runs only once the guide is finished, after the navigation call, whichever of
			// the main or account view was chosen.
			welcomeBiz.initSharkeyBPedoSwitch();
		}

	}
}
