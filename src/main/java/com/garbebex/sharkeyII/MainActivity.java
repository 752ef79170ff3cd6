/*
 * Hosts the app's three-tab home screen, where tab bar clicks swap lazily created fragments in one
 * container by hiding the previous fragment rather than replacing it, so each tab keeps its state.
 * On first run a mask overlay stays visible until the user dismisses it, and that choice is saved
 * through MaskShowConf. A promo red dot is drawn by a QBadgeView when the ad message store holds a
 * promo message. The dot is re-checked on every onStart and on each ShowBadgeViewEvent from
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.garbebex.sharkeyII;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.confmanager.bean.MaskShowConf;
import com.garbebex.sharkey.db.impl.AdMsgDbImpl;
import com.garbebex.sharkey.eventbus.main.ShowBadgeViewEvent;
import com.garbebex.sharkey.main.activity.main.DiscoverTabFragment;
import com.garbebex.sharkey.main.activity.main.MainTabFragment;
import com.garbebex.sharkey.main.activity.main.MyTabFragment;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.badge.QBadgeView;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainActivity extends BaseActivity implements View.OnClickListener
{
	private static final Logger LOGGER = LoggerFactory.getLogger(MainActivity.class.getSimpleName());

	public static boolean isSyn = false;
	public static boolean isSearching = false;


	public ImageView tab2_imv;
	private ImageView tab1_imv;
	private ImageView tab3_imv;
	private TextView tab1_title;
	private TextView tab2_title;
	private TextView tab3_title;
	private MainTabFragment mainTabFragment;
	private DiscoverTabFragment discoverTabFragment;
	private MyTabFragment myTabFragment;
	/**
	 * Fragment now visible in the container; each tab handler compares the target against it to
	 * skip re-selecting the current tab, and hides it before showing the new one.
	 */
	private Fragment currFragment;
	private QBadgeView badgeView;//显示红点

	private RelativeLayout rlMask;
	private Button btnGotIt;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// A stored value of false means the dismiss button has never been tapped, so the overlay
		// must be shown.
		MaskShowConf maskShowConf = new MaskShowConf();
		maskShowConf.get();
		Boolean value = maskShowConf.getValue();

		rlMask = findViewById(R.id.rl_mask);
		btnGotIt = findViewById(R.id.btn_got_it);

		if(!value){
			rlMask.setVisibility(View.VISIBLE);
			btnGotIt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rlMask.setVisibility(View.INVISIBLE);
					// Saving true makes later launches of this activity skip the overlay.
					MaskShowConf maskShowConf = new MaskShowConf();
					maskShowConf.setValue(true);
					maskShowConf.save();

				}
			});
		}

		LinearLayout tab1 = findViewById(R.id.tab1);
		LinearLayout tab2 = findViewById(R.id.tab2);
		LinearLayout tab3 = findViewById(R.id.tab3);

		tab1_imv = findViewById(R.id.tab1_imv);
		tab2_imv = findViewById(R.id.tab2_imv);
		tab3_imv = findViewById(R.id.tab3_imv);

		tab1_title = findViewById(R.id.tab1_title);
		tab2_title = findViewById(R.id.tab2_title);
		tab3_title = findViewById(R.id.tab3_title);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);

		// After recreation the FragmentManager restores fragments it had added, so they are looked
		// up by tag first; adding new ones without this check would stack duplicates in
		// contentLayout. Restored secondary tabs are hidden and the home tab is shown, so the
		// screen reopens on the home tab.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		mainTabFragment = (MainTabFragment) getSupportFragmentManager().findFragmentByTag("tab1");
		discoverTabFragment = (DiscoverTabFragment) getSupportFragmentManager().findFragmentByTag("tab2");
		myTabFragment = (MyTabFragment) getSupportFragmentManager().findFragmentByTag("tab3");
		if (discoverTabFragment != null) {
			transaction.hide(discoverTabFragment);
		}
		if (myTabFragment != null) {
			transaction.hide(myTabFragment);
		}
		if (mainTabFragment == null) {
			mainTabFragment = new MainTabFragment();
			transaction.add(R.id.contentLayout, mainTabFragment, "tab1");
		} else {
			transaction.show(mainTabFragment);
		}
		transaction.commit();

		// currFragment must match what this transaction shows, because the tab handlers hide
		// currFragment before showing their target.
		currFragment = mainTabFragment;

		//使用badgeView显示红点
		badgeView = new QBadgeView(this);

        // Registering enables onEventMainThread, and it is balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Hiding first and then re-checking lets a promo removed while the activity was stopped
		// clear the dot.
		badgeView.setVisibility(View.INVISIBLE);
		showBadgeView();
	}

	/**
	 * greenrobot EventBus calls methods named onEventMainThread on the main thread, so the badge
	 * views can be changed here directly.
	 */
	public void onEventMainThread(ShowBadgeViewEvent event) {
		LOGGER.debug("接收到显示红点Event");
		showBadgeView();
	}

	public void showBadgeView() {
		// For nation code "65" the method returns without touching the badge, so the badge keeps
		// its current visibility; right after onStart that is INVISIBLE.
		if ("65".equals(UserModelImpl.getNationCode())) {
			return;
		}
		if (new AdMsgDbImpl().getPromoMsg() != null) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBadgeNumber(-1);//-1表示显示圆点
			badgeView.setBadgePadding(6, true);
			badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);//设置显示位置在右上角
			badgeView.setGravityOffset(2, true);
			badgeView.setShowShadow(false);
			badgeView.bindTarget(findViewById(R.id.ll_badge));
		} else {
			badgeView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		// A fresh transaction is started for each click; if the clicked tab is already current,
		// the handler returns before commit and the transaction is dropped.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
			case R.id.tab1:
				clickTab1Layout(transaction);
				break;
			case R.id.tab2:
				clickTab2Layout(transaction);
				break;
			case R.id.tab3:
				clickTab3Layout(transaction);
				break;
		}

	}

	/**
	 * Creates the home fragment if needed, hides currFragment, adds the target under tag "tab1"
	 * the first time or shows it later, then updates currFragment and recolors all icons and
	 * titles so only tab1 looks selected; the other two handlers follow the same steps.
	 */
	private void clickTab1Layout(FragmentTransaction transaction) {
		if (null == mainTabFragment) {
			mainTabFragment = new MainTabFragment();
		}

		if (currFragment == mainTabFragment) {
			return;
		}

		// isAdded tells a first display apart from a return visit, because adding an already added
		// fragment throws IllegalStateException.
		if (!mainTabFragment.isAdded()) {
			transaction
					.hide(currFragment)
					.add(R.id.contentLayout, mainTabFragment, "tab1").commit();
		} else {
			transaction
					.hide(currFragment)
					.show(mainTabFragment).commit();
		}
		currFragment = mainTabFragment;
		tab1_imv.setBackgroundResource(R.drawable.main_tab_home_seleted);
		tab2_imv.setBackgroundResource(R.drawable.main_tab_discovery_unseleted);
		tab3_imv.setBackgroundResource(R.drawable.main_tab_my_unseleted);

		tab1_title.setTextColor(getResources().getColor(R.color.a2_main_color));
		tab2_title.setTextColor(getResources().getColor(R.color.c2_word_level2));
		tab3_title.setTextColor(getResources().getColor(R.color.c2_word_level2));

	}

	private void clickTab2Layout(FragmentTransaction transaction) {
		if (null == discoverTabFragment) {
			discoverTabFragment = new DiscoverTabFragment();
		}

		if (currFragment == discoverTabFragment) {
			return;
		}

		// The tag "tab2" must match the one onCreate looks up, or a restored discovery fragment
		// would not be found after recreation.
		if (!discoverTabFragment.isAdded()) {
			transaction
					.hide(currFragment)
					.add(R.id.contentLayout, discoverTabFragment, "tab2").commit();
		} else {
			transaction
					.hide(currFragment)
					.show(discoverTabFragment).commit();
		}
		currFragment = discoverTabFragment;

		tab1_imv.setBackgroundResource(R.drawable.main_tab_home_unseleted);
		tab2_imv.setBackgroundResource(R.drawable.main_tab_discovery_seleted);
		tab3_imv.setBackgroundResource(R.drawable.main_tab_my_unseleted);

		tab1_title.setTextColor(getResources().getColor(R.color.c2_word_level2));
		tab2_title.setTextColor(getResources().getColor(R.color.a2_main_color));
		tab3_title.setTextColor(getResources().getColor(R.color.c2_word_level2));
	}

	private void clickTab3Layout(FragmentTransaction transaction) {
		if (null == myTabFragment) {
			myTabFragment = new MyTabFragment();
		}

		if (currFragment == myTabFragment) {
			return;
		}

		if (!myTabFragment.isAdded()) {
			transaction
					.hide(currFragment)
					.add(R.id.contentLayout, myTabFragment, "tab3").commit();
		} else {
			transaction
					.hide(currFragment)
					.show(myTabFragment).commit();
		}
		currFragment = myTabFragment;

		tab1_imv.setBackgroundResource(R.drawable.main_tab_home_unseleted);
		tab2_imv.setBackgroundResource(R.drawable.main_tab_discovery_unseleted);
		tab3_imv.setBackgroundResource(R.drawable.main_tab_my_seleted);

		tab1_title.setTextColor(getResources().getColor(R.color.c2_word_level2));
		tab2_title.setTextColor(getResources().getColor(R.color.c2_word_level2));
		tab3_title.setTextColor(getResources().getColor(R.color.a2_main_color));
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Unregistering stops EventBus from keeping this destroyed activity and calling
        // showBadgeView on it.
        EventBus.getDefault().unregister(this);
    }
}
