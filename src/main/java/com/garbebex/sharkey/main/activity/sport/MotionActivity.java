/*
 * Hosts the motion screens, step counts and sleep records, by swapping fragments into one content
 * area and changing the title, the two navigation buttons and a drop-down popup to suit each page.
 * MotionPresenter picks the first page from the KEY_FRAGMENT_TYPE extra (0 when absent) and later
 * calls the show*Mode and show*Page methods. The activity also holds shared state that child
 * fragments read and write through its getters and setters: date, chart type, sleep records,
 * selected record, data source, fragment host and slide state. Horizontal flings that start inside
 * a bound anchor view become slideTo calls on the GestureCallback bound at that moment.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.data.SportDataHelper;
import com.garbebex.sharkey.main.activity.PersonalSettingActivity;
import com.garbebex.sharkey.main.activity.SportsRankingActivity;
import com.garbebex.sharkey.main.activity.UserTargetStepNumActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.FragUtils;
import com.garbebex.sharkey.mvp.presenter.MotionPresenter;
import com.garbebex.sharkey.mvp.biz.impl.MotionBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.biz.SportDataSource;
import com.garbebex.sharkey.mvp.view.motion.GestureCallback;
import com.garbebex.sharkey.mvp.view.motion.FragmentHost;
import com.garbebex.sharkey.mvp.view.motion.MotionView;
import com.garbebex.sharkeyII.R;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MotionActivity extends BaseActivity implements OnClickListener,MotionView{
	public static final String KEY_FRAGMENT_TYPE = "MotionFragmentType";
	public static final String KEY_FRAGMENT_UI_TYPE = "Motion_FragmentUIType";
	public static final String KEY_DATE = "Motion_DATE_KEY";


	private static final Logger LOG = LoggerFactory.getLogger(MotionActivity.class.getSimpleName());
	/**
	 * The page types and the chart types reuse the values 1 and 2, so a value only has meaning
	 * together with the key or method it is passed to.
	 */
	public static final int TYPE_STEP =  1;
	public static final int TYPE_SLEEP = 2;
	public static final int TYPE_CHART_PIE = 1;
	public static final int TYPE_CHART_HISTCOLUM = 2;

	private static final int SWIPE_THRESHOLD = 100; //滑动触发的阈值
	private GestureCallback gestureCallback;

	private TextView titleText;
	private View anchorView;
	private GestureDetector gestureDetector;

	private MotionPresenter presenter;
	private PopupWindow popupWindow;
	private ImageView navHistoryButton;
	private ImageView navShareButton;
	private View userInfoPromoteView;
	private RelativeLayout popupSportsLayout;
	private RelativeLayout popupSleepLayout;
	private TextView popupSportsText;
	private TextView popupSleepText;
	private ImageView popupIcon;

	private Dialog progressDialog;
	private FragmentManager fragmentManager;
	private Dialog infoDialog;

	/**
	 * Reused by every fling to hold the anchor view's visible bounds, so no Rect is allocated per
	 * gesture.
	 */
	private Rect visibleRect = new Rect();

	/**
	 * Starts as the creation time. SleepFragMent reads it when it builds its presenter.
	 */
	private Date date = new Date();
	/**
	 * Starts at 1, which equals TYPE_CHART_PIE.
	 */
	private int chartType = 1;
	/**
	 * showSleepFragment resets this to 0. In SleepFragMent, 1 and 2 pick the slide-in direction of
	 * the next graph fragment, and any other value replaces it without animation.
	 */
	private int slideState;
	private List<SleepRecord> records;
	private SleepRecord selectedRecord;
	private FragmentHost fragmentHost;
	private SportDataSource dataSource;

	/**
	 * 触屏监听
	 */
	private GestureDetector.OnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent event0, MotionEvent event1, float velocityX, float velocityY) {
			// With no callback bound, the fling is still reported as handled but changes nothing.
			if (gestureCallback != null) {
				float offsetX = event1.getX() - event0.getX();
				float offsetY = event1.getY() - event0.getY();

                anchorView.getGlobalVisibleRect(visibleRect);
				// Only flings whose starting point is strictly between the anchor's visible top
				// and bottom count. Example with threshold 100: a start at x=300 and an end at
				// x=450 give offsetX=150, which calls slideTo(2). An end at x=180 gives -120,
				// which calls slideTo(1). Any offset from -100 to 100 does nothing.
				if(visibleRect.bottom > event0.getY() && event0.getY() > visibleRect.top) {
					if(offsetX > SWIPE_THRESHOLD) {
						slideTo(2);
					} else if (offsetX < -SWIPE_THRESHOLD) {
						slideTo(1);
					}
				}
			}
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.motion_layout);
		initPopupWindow();
		initViews();

		// The detector only sees events that onTouchEvent passes to it.
		gestureDetector = new GestureDetector(this, flingListener);

		fragmentManager = getFragmentManager();

		Intent intent = getIntent();
		int motionFragmentType = intent.getIntExtra(KEY_FRAGMENT_TYPE, 0);
		presenter = new MotionPresenter(this,new MotionBiz());
		// Called last so that any view method the presenter calls back already finds the popup,
		// nav buttons, gesture detector and fragment manager set up.
		presenter.start(motionFragmentType);

	}

	private void initViews() {
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_motion_back);
		userInfoPromoteView = findViewById(R.id.ll_motion_userinfo_promote);
		titleText = (TextView) findViewById(R.id.motion_acti_title);
		navHistoryButton = (ImageView) findViewById(R.id.motion_navi_historyOrPopup);
		navShareButton = (ImageView) findViewById(R.id.motion_navi_shareorBackSports);

		userInfoPromoteView.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_motion_back:
				closeActivity();
				break;
			case R.id.ll_motion_userinfo_promote:
				openPersonalSetting();
				break;
			default:
				break;
		}
	}

	public void closeActivity() {
		finish();
	}
	public void openPersonalSetting() {
		LOG.info("set userinfo from step ui UserInfoPromClick.");
		Intent intent = new Intent(MotionActivity.this,PersonalSettingActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// An activity's onTouchEvent only receives touches that no child view consumed, so flings
		// over views that handle touches never reach the detector.
		return gestureDetector.onTouchEvent(ev);
	}

	public void slideTo(int nextOrPrev) {
		if(gestureCallback != null) {
			gestureCallback.onSlide(nextOrPrev);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void showTitle(String title) {
		titleText.setText(title);
	}

	@Override
	public void showTitle(int strId) {
		titleText.setText(strId);
	}

	public void replaceFragment(Fragment fragment) {
		// No back stack entry is added, so the back key finishes the activity instead of returning
		// to an earlier fragment.
		FragmentTransaction fragTrans = fragmentManager.beginTransaction();
		fragTrans.replace(R.id.motion_acti_content,fragment);
		fragTrans.commit();
	}

	public void replaceFragmentWithAnim(Fragment fragment, int in, int out) {
		FragUtils.replaceFrag(fragmentManager, R.id.motion_acti_content, fragment, in, out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so that dialogs opened by showProgressDialog or showTargetSetting do not
		// stay attached to a destroyed window.
		DialogUtils.dismissDialog(progressDialog);
		DialogUtils.dismissDialog(infoDialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean bindGestureCallback(GestureCallback gestureCallback, View anchorView) {
		// The anchor view is stored with the callback. Its visible bounds decide which flings
		// count.
		this.gestureCallback = gestureCallback;
		this.anchorView = anchorView;
		return true;
	}

	@Override
	public boolean unbindGestureCallback() {
		// Only the callback is cleared. onFling checks the callback first, so the anchor view kept
		// here is not used until something is bound again.
		this.gestureCallback = null;
		return true;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public List<SleepRecord> getRecords() {
		return records;
	}

	public void setRecords(List<SleepRecord> records) {
		this.records = records;
	}

	public SleepRecord getSelectedRecord() {
		return selectedRecord;
	}

	public void setSelectedRecord(SleepRecord selectedRecord) {
		this.selectedRecord = selectedRecord;
	}

	public SportDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(SportDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public FragmentHost getFragmentHost() {
		return fragmentHost;
	}

	public void setFragmentHost(FragmentHost fragmentHost) {
		this.fragmentHost = fragmentHost;
	}

	public int getSlideState() {
		return slideState;
	}

	public void setSlideState(int slideState) {
		this.slideState = slideState;
	}

	@Override
	public void showStatisticsMode(final MotionPresenter.MotionPageCallback callback) {
		showTitle(R.string.motion_sports_statistics);
		// Flings are switched off on this page, so swipes no longer change pages.
		unbindGestureCallback();

		navShareButton.setVisibility(View.INVISIBLE);
		// In this mode the history button opens and closes the popup instead of running the
		// callback.
		setupHistoryPopup();

		setSleepPopupItems(
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						if( callback != null) {
							callback.onSelected();
						}
					}
				},
				new OnClickListener(){
					@Override
					public void onClick(View view) {
						// TYPE_SLEEP is passed as the chart type. Its value 2 equals
						// TYPE_CHART_HISTCOLUM.
						showSleepFragment(MotionActivity.TYPE_SLEEP);
						hideUserInfoPromote();
						popupWindow.dismiss();
					}
				}
		);
	}

	private void setupHistoryPopup() {
		navHistoryButton.setVisibility(View.VISIBLE);
		navHistoryButton.setBackgroundResource(R.drawable.motion_navi_popup);
		navHistoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleHistoryPopup();
			}
		});
	}

	@Override
	public void showSleepMode(final MotionPresenter.MotionPageCallback callback) {

		// Unlike statistics mode, the gesture callback is left bound here, so swipes keep working.
		navShareButton.setVisibility(View.INVISIBLE);
		setupHistoryPopup();

		setSportsPopupItems(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						hideUserInfoPromote();
						showStepFragment(MotionActivity.TYPE_STEP);
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						if (callback != null) {
							callback.onSelected();
						}
					}
				}
		);
	}

	@Override
	public void showRunPieMode(final MotionPresenter.MotionPageCallback callback) {
		// Like statistics mode, this page drops the gesture callback. The run history mode does
		// not.
		unbindGestureCallback();

		navShareButton.setVisibility(View.VISIBLE);
		navShareButton.setBackgroundResource(R.drawable.motion_navi_run);
		navShareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Opens the step page with UI type 2. showRunHistoryMode does the same with 1, so
				// the two modes switch between each other through this button.
				showStepFragment(2);
			}
		});

		navHistoryButton.setVisibility(View.VISIBLE);
		navHistoryButton.setBackgroundResource(R.drawable.motion_navi_pie);
		navHistoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (callback != null) {
					callback.onSelected();
				}
			}
		});
	}

	@Override
	public void showRunHistoryMode(final MotionPresenter.MotionPageCallback callback) {

		navShareButton.setVisibility(View.VISIBLE);
		navShareButton.setBackgroundResource(R.drawable.motion_navi_run);
		navShareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				showStepFragment(1);
			}
		});

		navHistoryButton.setVisibility(View.VISIBLE);
		navHistoryButton.setBackgroundResource(R.drawable.motion_navi_history);
		navHistoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (callback != null) {
					callback.onSelected();
				}
			}
		});
	}

	@Override
	public void showUserInfoPromote() {
		userInfoPromoteView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideUserInfoPromote() {
		userInfoPromoteView.setVisibility(View.GONE);
	}

	@Override
	public void toggleHistoryPopup() {
		// popupWindow is created in onCreate, so it is never null here.
		if(popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// Drops the popup 10 pixels below the history button, aligned with its left edge.
			popupWindow.showAsDropDown(navHistoryButton, 0, 10);
		}
	}

	/**
	 * The first listener goes to the sports row and the second to the sleep row. Only the icon and
	 * the labels differ from setSleepPopupItems.
	 */
	private void setSportsPopupItems(OnClickListener clicklistener, OnClickListener onClickListener2) {
		popupIcon.setImageResource(R.drawable.motion_navi_histogram_def);
		popupSportsText.setText(R.string.motion_sports_column);
		popupSleepText.setText(R.string.motion_sleep_pie);
		popupSportsLayout.setOnClickListener(clicklistener);
		popupSleepLayout.setOnClickListener(onClickListener2);
	}

	private void setSleepPopupItems(OnClickListener clicklistener, OnClickListener onClickListener2) {
		popupIcon.setImageResource(R.drawable.motion_navi_pie_def);
		popupSportsText.setText(R.string.motion_sports_pie);
		popupSleepText.setText(R.string.motion_sleep_column);
		popupSportsLayout.setOnClickListener(clicklistener);
		popupSleepLayout.setOnClickListener(onClickListener2);
	}

	private void initPopupWindow() {
		// Inflated with a null parent because the popup supplies its own window.
		View popupView = LayoutInflater.from(this).inflate(R.layout.activity_pupupwindow_right, null);
		popupSportsLayout = (RelativeLayout) popupView.findViewById(R.id.rl_popup_sports);
		popupSleepLayout = (RelativeLayout) popupView.findViewById(R.id.rl_popup_sleep);
		// The ranking row is set up once here and opens the ranking screen in every mode. The
		// other two rows are rebound by each mode.
		RelativeLayout popupRankLayout = (RelativeLayout) popupView.findViewById(R.id.rl_popup_rank);
		popupSportsText = (TextView) popupView.findViewById(R.id.tv_popup_sports);
		popupSleepText = (TextView) popupView.findViewById(R.id.tv_popup_sleep);
		popupIcon = (ImageView) popupView.findViewById(R.id.iv_popup_sports);
		popupRankLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MotionActivity.this, SportsRankingActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// A non-null background, here fully transparent, together with focusable lets the popup
		// take key input and close on a touch outside it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void showProgressDialog(int dialogLayout) {
		progressDialog = DialogUtils.showDialog(this, dialogLayout);
	}


	@Override
	public void showStepPage() {
		showStepFragment(1);
	}

	private void showStepFragment(int fragmentUIType) {
		showTitle(R.string.main_motion_title);

		Bundle args = new Bundle();
		args.putInt(MotionActivity.KEY_FRAGMENT_UI_TYPE, fragmentUIType);
		// KEY_DATE carries the current time, not the date field, so a step page always opens on
		// now.
		args.putLong(MotionActivity.KEY_DATE, new Date().getTime());

		StepFragMent fragMent = new StepFragMent();
		fragMent.setArguments(args);

		replaceFragment(fragMent);



	}

	@Override
	public void openSleepPage() {
		showSleepFragment(1);
	}

	private void showSleepFragment(final int chartType) {
		LOG.debug("sleep fragment init");
		showTitle(R.string.motion_detection_sleep_detection);

		// The data source, chart type and slide state are set before the fragment is created, so
		// SleepFragMent.createView reads the values for this request. Slide state 0 makes its
		// first graph appear without animation.
		setDataSource(SportDataHelper.getDataSource());
		setChartType(chartType);
		setSlideState(0);
		replaceFragment(new SleepFragMent());
	}

	@Override
	public void showTargetSetting() {
		// The visible promote view means the user's information is still missing, so a dialog is
		// shown instead of the target screen. isShown is also false while the view or any parent
		// is hidden or detached.
		if(userInfoPromoteView.isShown()) {
			infoDialog = DialogUtils.showDialog(this, R.string.motion_step_set_sport_info_first);
		} else {
			startActivity(new Intent(this,UserTargetStepNumActivity.class));
		}
	}

	@Override
	public void showNotConnected() {
		navShareButton.setVisibility(View.INVISIBLE);
		navHistoryButton.setVisibility(View.INVISIBLE);
		showTitle(R.string.motion_step_navi_title_today);
		showMessageFragment(getString(R.string.motion_step_info_not_connect));
	}

	private void showMessageFragment(String content) {
		StepMsgInfoFrag msgFragment = new StepMsgInfoFrag();
		Bundle args = new Bundle();
		args.putString("msg_info_string", content);
		msgFragment.setArguments(args);
		replaceFragment(msgFragment);
	}

	@Override
	public void showNoData() {
		// With a null callback, the sports row of the popup still opens the step page, while the
		// sleep row only closes the popup.
		showSleepMode(null);
		showTitle(R.string.motion_step_navi_title_today);
		showMessageFragment(getString(R.string.motion_step_info_not_data));
	}
}
