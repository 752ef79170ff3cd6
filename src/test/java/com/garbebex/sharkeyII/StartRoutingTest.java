/*
 * Drives the launch path under Robolectric and checks where SplashActivity sends the user for each
 * stored state, and that leaving early starts nothing. Two MainActivity cases follow: restoring
 * tabs after recreation, and redrawing the card dots for a shorter card list. routeFromSplash is
 * the shared step: it runs the splash, lets its delayed work run and returns the class started
 * next.
 */
package com.garbebex.sharkeyII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garbebex.sharkey.confmanager.bean.FinishedGuideConf;
import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.main.activity.AccountActivity;
import com.garbebex.sharkey.main.activity.GuideActivity;
import com.garbebex.sharkey.main.activity.main.MainTabFragment;
import com.garbebex.sharkey.main.bean.CardViewBean;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * (Kept beside the start driver until the start path is staged, then it joins the tests.)
 * The start routes by the stored state: the guide on a first run, the account screen when signed
 * out, the main screen when signed in; the guide's start button leads to the account screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    private static Class<?> routeFromSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock on by one second, so work the splash posted with a delay
        // up to that long runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        try {
            // If nothing was started, next is null and this call throws, which also fails the
            // test.
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstRunShowsGuideThenAccountScreen() {
        assertEquals(GuideActivity.class, routeFromSplash());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pages = guide.findViewById(R.id.guidePages);
        // Page index 3 is selected before the start button is clicked.
        pages.setCurrentItem(3);
        guide.findViewById(R.id.startBtn).performClick();
        assertEquals(AccountActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The splash now routes to the account screen, so the guide's button left its completion
        // saved.
        assertEquals(AccountActivity.class, routeFromSplash());
    }

    @Test
    public void signedInGoesToMain() {
        FinishedGuideConf guideDone = new FinishedGuideConf();
        guideDone.setValue(true);
        guideDone.save();
        TokenConf token = new TokenConf();
        token.setValue("token-1");
        token.save();
        // With both the guide flag and a token saved, the splash skips the guide and account
        // screens.
        assertEquals(MainActivity.class, routeFromSplash());
    }

    @Test
    public void leavingTheSplashAtOnceStartsNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and destroy come before the one-second idle, so the assertion shows the delayed
        // start does not happen once the splash is gone.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void mainScreenRecreatedKeepsOneHomeTab() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Another tab is shown before the state is saved, so the restore starts from a non-home
        // tab.
        first.get().findViewById(R.id.tab3).performClick();
        android.os.Bundle state = new android.os.Bundle();
        first.pause().saveInstanceState(state).stop().destroy();
        // the phone turned: the tabs come back with the new activity
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create(state).start();
        int homes = 0;
        for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabFragment) {
                homes++;
                assertEquals(false, f.isHidden());
            } else {
                assertEquals(true, f.isHidden());
            }
        }
        // Exactly one home fragment exists and it is visible, while every other fragment is
        // hidden; no second home fragment sits beside the restored one.
        assertEquals(1, homes);
    }

    @Test
    public void fewerCardsAfterSettlingOnALaterOneKeepTheDots() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabFragment home = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabFragment) home = (MainTabFragment) f;
        }
        home.updateCityView(Arrays.asList(new CardViewBean(false, 101, 1),
                new CardViewBean(false, 102, 2), new CardViewBean(false, 104, 3)));
        // the user settled on the third card
        ReflectionHelpers.setField(home, "mLastPos", 2);
        // The list shrinks to two cards while mLastPos still points at index 2; the dot group must
        // hold two dots, one per card.
        home.updateCityView(Arrays.asList(new CardViewBean(false, 101, 1), new CardViewBean(false, 102, 2)));
        assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.ll_imageGroup)).getChildCount());
    }
}
