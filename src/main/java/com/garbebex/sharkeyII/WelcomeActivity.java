/*
 * Launch screen that, when it is the root of its task, creates and starts a presenter and
 * implements the view callbacks it can use. showWelcome shows the layout and schedules a switch to
 * the guide screen after 2000 ms on the presenter's UI-thread poster, and onDestroy removes that
 * pending task from the same poster. Each navigation method starts its target screen and then
 * finishes this one.
 */
package com.garbebex.sharkeyII;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.garbebex.sharkey.main.activity.AccountActivity;
import com.garbebex.sharkey.main.activity.GuideActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.presenter.WelcomePresenter;
import com.garbebex.sharkey.mvp.biz.impl.WelcomeBiz;
import com.garbebex.sharkey.mvp.view.WelcomeView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelcomeActivity extends BaseActivity implements WelcomeView {

    private static final Logger LOG = LoggerFactory
            .getLogger(WelcomeActivity.class.getSimpleName());

    private WelcomePresenter presenter;

    private final Runnable toGuideTask = new Runnable() {
        @Override
        public void run() {
            toGuideView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any setContentView, which happens later in showWelcome, because a
        // window feature must be set before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A non-root instance finishes at once without a presenter, so onDestroy skips the
        // callback removal.
        if(!this.isTaskRoot()){
            finish();
        }else{
            presenter = new WelcomePresenter(this, new WelcomeBiz());
            presenter.start();
        }

    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Cancels the pending guide switch so that a destroyed activity does not start
            // GuideActivity 2 seconds later; removal needs the same Runnable instance, which is
            // why toGuideTask is a field.
            presenter.getPostExeUiThread().removeCallbacks(toGuideTask);
        }
        super.onDestroy();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void showWelcome() {
        LOG.debug("showWelcome");

        setContentView(R.layout.welcome_layout);

        presenter.getPostExeUiThread().postDelayed(toGuideTask, 2000);

    }

    @Override
    public void toGuideView() {
        LOG.debug("toGuideView");
        Intent intent = new Intent(this,GuideActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void toMainView() {
        LOG.debug("toMainView");
        Intent intent = new Intent(this, com.garbebex.sharkeyII.MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void toAccountView() {
        LOG.debug("toAccountView");
        Intent intent = new Intent(this,AccountActivity.class);
        startActivity(intent);
        finish();
    }
}
