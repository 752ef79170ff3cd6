/*
 * Lists past workouts and shows a selected workout's track on a map page that opens and closes
 * with a circular reveal, from which it can be shared as an image or deleted. The activity creates
 * a SportTrackPresenter and hands it loading, paging, deletion, line drawing and share-image
 * building. The ISportTrackView methods here fill the list, the in-progress header, the map page
 * and the dialogs. The last touch-down point is the center of both reveal animations. An
 * orientation sensor turns whatever marker is handed in through setMarker, and the MapView gets
 * each lifecycle call forwarded to it.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.WDLoadMoreListView;
import com.garbebex.sharkey.main.custom.view.deleteSlide.OnDeleteListioner;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.motiontrail.SportTrackPresenter;
import com.garbebex.sharkey.mvp.view.motiontrail.ISportTrackView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

public class SportTrackActivity extends BaseActivity implements OnDeleteListioner,
		ImageClickListener, ISportTrackView, AMap.OnMapScreenShotListener {

	private final String TAG = "SportTrackActivity";

	/**
	 * The adapter holds this same list instance, so new data is copied into it in place rather
	 * than replacing the field.
	 */
	private List<MotiontrailBean> mMotiontrailBeanList = new LinkedList<MotiontrailBean>();
	private HistorySportListViewAdapter mHistorySportListViewAdapter;
	private WDLoadMoreListView mWDLoadMoreListView;
	private MapView mMapView;
	private AMap mAMap;
	/**
	 * Raw screen coordinates of a touch-down, used as the center of the map reveal and hide
	 * animations.
	 */
	private Point mClickPoint = new Point();
	private View mMapGroup;
	/**
	 * Also decides whether dispatchTouchEvent may move mClickPoint, so the hide animation
	 * collapses toward the point the reveal started from.
	 */
	private boolean isMapShow;
	private View mSportingHeader;
	private SportTrackPresenter mSportTrackPresenter;
	private ImageView mIVShare;
	private ImageView mIVTrash;
	private CircularRevealLayout mCircularRevealLayout;
	private View footerLayout;
	private TextView textMore;
	private ProgressBar progressBar;
	/**
	 * Index of the workout last opened on the map; the title trash button deletes this entry.
	 */
	private int mPosition;
	private SensorManager mSM;
	private Sensor mSensor;
	/**
	 * Stays null until setMarker is called; the sensor listener does nothing while it is null.
	 */
	private Marker mMarker;
	/**
	 * Set only by showLoadingDialog; dismisLoadingDialog reads it without a null check.
	 */
	private Dialog mLoadingDialog;
	private TextView mMapTitleTime;
	private TextView mMapTitleText;
	private TextView mMapSportSpeed;
	private TextView mMapSportKcla;
	private TextView mMapSportHeart;
	private TextView mMapSportDistance;
	private TextView mMapSportDuration;
	private View mMapBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sporttrack);
		mMapView = findViewById(R.id.motiontrail_mv_mapview);
		// The MapView must receive onCreate with the saved state before its map is fetched.
		mMapView.onCreate(savedInstanceState);
		if (mAMap == null) {
			mAMap = mMapView.getMap();
		}
		// initView creates mSportTrackPresenter, so it has to run before initData is called on it.
		initView();
		mSportTrackPresenter.initData();
		mSM = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mSM.getDefaultSensor(SensorManager.SENSOR_ORIENTATION); // 传感器类型：方向传感器
		// Updates arrive at UI rate until onDestroy unregisters this listener.
		mSM.registerListener(mSensorEventListener, mSensor,
				SensorManager.SENSOR_DELAY_UI);
	}

	// 监听方向传感器实时改变标记的朝向。
	private SensorEventListener mSensorEventListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// The marker angle is the sensor azimuth plus the camera bearing, wrapped once past
			// 360; for example azimuth 300 and bearing 90 give 390, set as 30, while a sum of
			// exactly 360 is kept as 360.
			if (mMarker != null) {
				if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
					float bearing = mAMap.getCameraPosition().bearing;
					if (event.values[0] + bearing > 360) {
						mMarker.setRotateAngle(event.values[0] + bearing - 360);
					} else {
						mMarker.setRotateAngle(event.values[0] + bearing);
					}
				}
			}
		}
	};

	private void initView() {
		mSportTrackPresenter = new SportTrackPresenter(this);
		mCircularRevealLayout = findViewById(R.id.motiontrail_crl_map);
		mMapGroup = findViewById(R.id.motiontrail_rl_map);
		mWDLoadMoreListView = findViewById(R.id.motiontrail_wdmlv_history);
		mIVShare = findViewById(R.id.motiontrail_iv_title_share);
		mIVTrash = findViewById(R.id.motiontrail_iv_title_trash);
		mMapBackground = findViewById(R.id.motiontrail_view_map_bg);
		mMapTitleTime = findViewById(R.id.motiontrail_tv_map_time);
		mMapTitleText = findViewById(R.id.motiontrail_tv_map_title_text);
		mMapSportSpeed = findViewById(R.id.motiontrail_tv_map_speed);
		mMapSportKcla = findViewById(R.id.motiontrail_tv_map_kcal);
		mMapSportHeart = findViewById(R.id.motiontrail_tv_map_heart);
		mMapSportDistance = findViewById(R.id.motiontrail_tv_map_distance);
		mMapSportDuration = findViewById(R.id.motiontrail_tv_map_duration);

		// The adapter reports swipe deletes to onDelete and image taps to clickOpenMap.
		mHistorySportListViewAdapter = new HistorySportListViewAdapter(this,
				mMotiontrailBeanList);
		mHistorySportListViewAdapter.setOnDeleteListioner(this);
		mHistorySportListViewAdapter.setmImageClickListener(this);
		mWDLoadMoreListView.setAdapter(mHistorySportListViewAdapter);

		footerLayout = getLayoutInflater().inflate(R.layout.listviewfooter,
				null);
		textMore = footerLayout.findViewById(R.id.text_more);
		textMore.setTextColor(getResources().getColor(R.color.white));
		progressBar = (ProgressBar) footerLayout
				.findViewById(R.id.load_progress_bar);
		// Tapping the footer text and the list's own load trigger both go through loadMoreData.
		textMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMoreData();
			}
		});
		mWDLoadMoreListView.setFooterView(footerLayout);
		mWDLoadMoreListView
				.setOnloadListener(new WDLoadMoreListView.OnloadListener() {
					@Override
					public void onLoad() {
						loadMoreData();
					}
				});
	}

	@Override
	public void notifyListviewDataChanged(List<MotiontrailBean> list) {
		// Copying into the existing list keeps the adapter's reference valid; after the refresh
		// the footer spinner is hidden, loading is allowed again and the more text comes back.
		mMotiontrailBeanList.clear();
		mMotiontrailBeanList.addAll(list);
		mHistorySportListViewAdapter.notifyDataSetChanged();

		progressBar.setVisibility(View.GONE);
		mWDLoadMoreListView.setLoading(false);
		mWDLoadMoreListView.setCanLoadMore(true);
		textMore.setVisibility(View.VISIBLE);
		textMore.setText(CommonUtils.getAppContext().getString(R.string.all_more));
	}

	/**
	 * 在ListView的head中显示正在运动的信息
	 */
	@Override
	public void setListSportingHeader(String title, MotiontrailBean mMtBean) {
		// The header is inflated and added only once; later calls reuse mSportingHeader and just
		// refresh its text.
		if (mWDLoadMoreListView.getHeaderViewsCount() < 1) {
			mSportingHeader = getLayoutInflater().inflate(
					R.layout.item_motiontrail_sporting_list_header, null);
			mWDLoadMoreListView.addHeaderView(mSportingHeader);
		}
		TextView mTvTitle = (TextView) mSportingHeader
				.findViewById(R.id.motiontrail_tv_sporting_title);
		TextView tvDistance = (TextView) mSportingHeader
				.findViewById(R.id.motiontrail_tv_sporting_distance);
		TextView tvDuration = (TextView) mSportingHeader
				.findViewById(R.id.motiontrail_tv_sporting_duration);
		TextView tvSpeed = (TextView) mSportingHeader
				.findViewById(R.id.motiontrail_tv_sporting_speed);
		TextView tvKcal = (TextView) mSportingHeader
				.findViewById(R.id.motiontrail_tv_sporting_kcal);
		TextView tvHeart = (TextView) mSportingHeader
				.findViewById(R.id.motiontrail_tv_sporting_hreat);

		mTvTitle.setText(title);
		tvDistance.setText(mMtBean.getDistance());
		tvDuration.setText(mMtBean.getDuration());
		tvSpeed.setText(mMtBean.getSpeed());
		// Appending an empty string turns the value into a String, so setText shows it as text.
		tvKcal.setText(mMtBean.getKcalvalue()+"");
		tvHeart.setText(mMtBean.getHeartratevalue()+"");
	}

	/**
	 * 移除ListView的head运动据数据。
	 */
	@Override
	public void removeListSportingHeader() {
		// Removes the header only if one has been added; this checks the count of any headers, not
		// mSportingHeader itself.
		if (mWDLoadMoreListView.getHeaderViewsCount() > 0) {
			mWDLoadMoreListView.removeHeaderView(mSportingHeader);
		}
	}

	@Override
	public void setMapVisible(boolean isVisible) {
		// Hiding uses INVISIBLE rather than GONE, so the layout stays measured and getHeight in
		// the reveal methods still gives a radius.
		isMapShow = isVisible;
		if (isVisible) {
			mCircularRevealLayout.setVisibility(View.VISIBLE);
		} else {
			mCircularRevealLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Swaps the footer text for the spinner; notifyListviewDataChanged swaps them back.
	 */
	protected void loadMoreData() {
		textMore.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		mSportTrackPresenter.loadMoreData();
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.motiontrail_iv_sporting_openmap:
			isMapShow = true;
			openMapAnimoter();
			break;
		case R.id.motiontrail_rl_map_close:
			isMapShow = false;
			setShareVisible(false);
			setTrashVisible(false);
			closeMapAnimoter();
			break;
		case R.id.motiontrail_iv_title_back:
			this.finish();
			break;
		case R.id.motiontrail_iv_title_share:
			// The screenshot is delivered later through onMapScreenShot, so the loading dialog
			// covers the wait until the share image is ready.
			mAMap.getMapScreenShot(this);
			showLoadingDialog("正在绘制并保存分享图片");
			break;
		case R.id.motiontrail_iv_title_trash:
			// Uses the position stored by clickOpenMap.
			showDeleteDialog(mPosition);
			break;
		}
	}

	private void openMapAnimoter() {
		// The reveal grows from radius 0 at the touch point to the layout height. The layout is
		// made visible before the animation starts so the growing circle is drawn.
		int radius = mCircularRevealLayout.getHeight();
		mCircularRevealLayout.setCenterX(mClickPoint.x);
		mCircularRevealLayout.setCenterY(mClickPoint.y);
		mCircularRevealLayout.setStartRadius(0);
		mCircularRevealLayout.setEndRadius(radius);
		mCircularRevealLayout.setChildRevealView(mMapGroup);

		ObjectAnimator animator = (ObjectAnimator) mCircularRevealLayout
				.getAnimator();
		setMapVisible(true);
		animator.start();
	}

	private void closeMapAnimoter() {
		// Runs the reveal in reverse, from the layout height down to 0 around the same touch
		// point. The layout is hidden only in onAnimationEnd, so the shrinking circle stays
		// visible while it plays.
		int radius = mCircularRevealLayout.getHeight();
		mCircularRevealLayout.setCenterX(mClickPoint.x);
		mCircularRevealLayout.setCenterY(mClickPoint.y);
		mCircularRevealLayout.setStartRadius(radius);
		mCircularRevealLayout.setEndRadius(0);
		mCircularRevealLayout.setChildRevealView(mMapGroup);
		ObjectAnimator animator = (ObjectAnimator) mCircularRevealLayout
				.getAnimator();
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				setMapVisible(false);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
	}

	@Override
	public void onDelete(int position) {
		showDeleteDialog(position);
	}

	private void showDeleteDialog(final int position) {
		// The captured position is deleted only on confirm. The map page, share and trash buttons
		// are hidden first so they do not keep showing the removed workout.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.trail_delete).setMessage(
				R.string.cannot_recover_sure);
		builder.setPositiveButton(R.string.all_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setMapVisible(false);
						setShareVisible(false);
						setTrashVisible(false);
						mSportTrackPresenter.deleteItem(position);
					}
				});
		builder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void clickOpenMap(int position) {
		// Stores the index for the trash button, then opens the map, fills its stats, has the
		// presenter draw the stored coordinates, shows the time, share and trash controls, and
		// darkens the background.
		mPosition = position;
		openMapAnimoter();
		setMapPageSportingData("运动结束",mMotiontrailBeanList.get(position));
		mSportTrackPresenter.drawLineOnMap(mMotiontrailBeanList.get(position)
				.getCoordPointList());
		setmMapTitleTimeVisible(true);
		setShareVisible(true);
		setTrashVisible(true);
		setMapGray(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch-down first closes any swiped-open list item. The point is recorded only while
		// the map is hidden or not yet set (still 0,0). For example, a tap at (540, 800) opens the
		// map, later taps on the map leave the point alone, and closing shrinks back to (540,
		// 800).
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mHistorySportListViewAdapter.closeOtherItem();
			if (!isMapShow || mClickPoint.x == 0 && mClickPoint.y == 0) {
				mClickPoint.x = (int) ev.getRawX();
				mClickPoint.y = (int) ev.getRawY();
			}
		}
		// The event is always passed on, so list and button handling still happen.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void shareWidthSdk(String saveBitmapPath) {
		// Builds a ShareSDK share sheet for the image file saved at the given path.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setImagePath(saveBitmapPath);

		// 启动分享GUI
		Log.i(TAG, "saveBitmapPath="+saveBitmapPath);
		oks.show(this);
	}

	@Override
	public AMap getAMap() {
		return mAMap;
	}

	@Override
	public void setMarker(Marker marker) {
		mMarker = marker;
	}

	@Override
	public void setMapPageSportingData(String title, MotiontrailBean mb) {
		mMapTitleText.setText(title);
		mMapTitleTime.setText(mb.getTime());
		mMapSportDistance.setText(mb.getDistance());
		mMapSportDuration.setText(mb.getDuration());
		mMapSportSpeed.setText(mb.getSpeed());
		mMapSportKcla.setText(mb.getKcalvalue()+"");
		mMapSportHeart.setText(mb.getHeartratevalue()+"");
	}

	@Override
	public void setMapGray(boolean isMapGray) {
		if(isMapGray){
			// Both are translucent black overlays: alpha 0x4D (about 30 percent) when gray, 0x1F
			// (about 12 percent) otherwise.
			mMapBackground.setBackgroundColor(Color.parseColor("#4D000000"));
		}else{
			mMapBackground.setBackgroundColor(Color.parseColor("#1F000000"));
		}
	}

	/**
	 * 时间是否显示
	 */
	private void setmMapTitleTimeVisible(boolean b) {
		if (b) {
			mMapTitleTime.setVisibility(View.VISIBLE);
		} else {
			mMapTitleTime.setVisibility(View.GONE);
		}
	}

	private void setShareVisible(boolean b) {
		if (b) {
			mIVShare.setVisibility(View.VISIBLE);
		} else {
			mIVShare.setVisibility(View.GONE);
		}
	}

	private void setTrashVisible(boolean b) {
		if (b) {
			mIVTrash.setVisibility(View.VISIBLE);
		} else {
			mIVTrash.setVisibility(View.GONE);
		}
	}

	@Override
	public void showLoadingDialog(String message) {
		mLoadingDialog = DialogUtils.loadingDialog(this, message);
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void dismisLoadingDialog() {
		// Dismisses only if the dialog is still showing, so a second call does nothing.
		if (mLoadingDialog.isShowing()) {
			DialogUtils.dismissShowingDialog(mLoadingDialog);
		}
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		// Passes the map image to the share-image step.
		makeAndSaveShareBitmap(bitmap);
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap, int status) {
	}

	private void makeAndSaveShareBitmap(Bitmap mapBitmap) {
		// 截取地图下方的运动数据区域
		View bottomView = findViewById(R.id.motiontrail_rl_map_screenshot);
		// The stats area below the map is captured from its drawing cache. The copy is made before
		// the cache is turned off, since turning it off lets the cached bitmap be released.
		bottomView.setDrawingCacheEnabled(true);
		Bitmap bottomViewBM = Bitmap.createBitmap(bottomView.getDrawingCache());
		bottomView.setDrawingCacheEnabled(false);
		// The presenter merges the map image and the stats image and saves the result.
		mSportTrackPresenter.makeAndSaveShareBitmap(mapBitmap,
				bottomViewBM);
	}
	
	@Override
	protected void onDestroy() {
		// The sensor listener is removed first, so no orientation update touches the marker while
		// the map is being destroyed.
		mSM.unregisterListener(mSensorEventListener);
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map is resumed and paused together with the activity.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView store its own state in the bundle that onCreate later passes back to
		// it.
		mMapView.onSaveInstanceState(outState);
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}

	
	@Override
	public void onStop() {
		super.onStop();
	}
}
