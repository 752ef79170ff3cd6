/*
 * Shows the welcome screen for one second and then hands control to WelcomePresenter. Through the
 * IWelcomeView callbacks, the presenter starts the service or opens the guide, main or account
 * screen. The delayed start is cancelled while the activity is stopped and posted again when it
 * restarts.
 */
package com.garbebex.sharkeyII;

import android.content.Intent;
import android.os.Bundle;

import com.garbebex.sharkey.main.activity.AccountActivity;
import com.garbebex.sharkey.main.activity.GuideActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.biz.impl.WelcomeBiz;
import com.garbebex.sharkey.mvp.presenter.WelcomePresenter;
import com.garbebex.sharkey.mvp.view.IWelcomeView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends BaseActivity implements IWelcomeView {

    private static final Logger LOGGER = LoggerFactory.getLogger(SplashActivity.class.getSimpleName());

    private WelcomePresenter welcomePresenter;

    private Runnable welcomeRunnable;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        // When the task already exists and this activity is launched on top of it, closing returns
        // the user to the running screens instead of replaying the splash.
        if (!isTaskRoot()) {//不是任务栈根时直接关闭
            finish();
            return;
        }
        welcomePresenter = new WelcomePresenter(this, new WelcomeBiz());
        showWelcome();
	}


    @Override
    public void startSharkeyService() {
        final Intent intent = new Intent(this, SharkService.class);
        startService(intent);
    }

    public void showWelcome() {
        LOGGER.debug("showWelcome");
        welcomeRunnable = new Runnable() {
            @Override
            public void run() {
                // Clearing the field first marks the delay as used up, so onStop and onRestart
                // neither cancel nor repost it once it has run.
                welcomeRunnable = null;
                welcomePresenter.initWelcome();
            }
        };
        welcomePresenter.getPostExeUiThread().postDelayed(welcomeRunnable, 1000);
    }

    @Override
    protected void onStop() {
        if (welcomeRunnable != null) {
            // Removing the pending callback stops navigation from firing while the screen is in
            // the background.
            welcomePresenter.getPostExeUiThread().removeCallbacks(welcomeRunnable);
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (welcomeRunnable != null) {
            // The full one-second delay starts over instead of resuming the time left.
            welcomePresenter.getPostExeUiThread().postDelayed(welcomeRunnable, 1000);
        }
    }

    @Override
    public void toGuideView() {
        LOGGER.debug("toGuideView");
        // finish removes the splash from the back stack so Back does not return to it; toMainView
        // and toAccountView do the same.
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    @Override
    public void toMainView() {
        LOGGER.debug("toMainView");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void toAccountView() {
        LOGGER.debug("toAccountView");
        startActivity(new Intent(this, AccountActivity.class));
        finish();
    }
}
