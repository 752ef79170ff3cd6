/*
 * Sleep-data page inside MotionActivity, with two child containers: a graph area and an info area.
 * At creation it reads the date and chart type from the activity and builds a SleepPresenter,
 * passing itself both as the view and as the FragmentHost. The presenter answers with
 * showSleepData, showSleepHistory or showNoDateFragment. Each show method writes the selected
 * record, data source, records and this host into the activity's shared fields before swapping the
 * child fragments. Child fragments report selection, record changes and swipes back through the
 * FragmentHost methods, which pass them to the presenter.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.utils.FragUtils;
import com.garbebex.sharkey.mvp.presenter.sleep.SleepPresenter;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.biz.SportDataSource;
import com.garbebex.sharkey.mvp.view.motion.FragmentHost;
import com.garbebex.sharkey.mvp.view.motion.SleepFragmentView;
import com.garbebex.sharkeyII.R;

import java.util.Date;
import java.util.List;

public class SleepFragMent extends BaseFragment implements SleepFragmentView, FragmentHost {

	private MotionActivity motionActivity;
	private FragmentManager childFragmentManager;
	private SleepPresenter presenter;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.motion_step_fragment, container, false);
		childFragmentManager = getChildFragmentManager();
		// The cast needs a MotionActivity host. Any other host throws ClassCastException here.
		motionActivity = (MotionActivity) getActivity();

		// Date and chart type are read once, here, so the values set by
		// MotionActivity.showSleepFragment before this fragment was created apply to this
		// presenter.
		Date date = motionActivity.getDate();
		int type = motionActivity.getChartType();
		// loadData runs before the view is returned, so any show method it calls synchronously
		// uses childFragmentManager and motionActivity, which are both assigned above.
		presenter = new SleepPresenter(new SleepBiz(getActivity()),this,this,date,type);
		presenter.loadData();
		return view;
	}

	@Override
	public void showSleepData(SleepRecord selectedRecord, SportDataSource dataSource, int chartType) {
		motionActivity.setSelectedRecord(selectedRecord);
		motionActivity.setDataSource(dataSource);
		motionActivity.setFragmentHost(this);
		// Slide state 1 brings the new graph in from the left, 2 from the right, and any other
		// value, such as the 0 set when the sleep page opens, swaps it without animation.
		if( 1 == motionActivity.getSlideState()) {
			replaceFragment(new SleepPieFragment(), R.animator.slide_in_left, R.animator.slide_out_right);
		} else if (2 == motionActivity.getSlideState()) {
			replaceFragment(new SleepPieFragment(), R.animator.slide_in_right, R.animator.slide_out_left);
		} else {
			FragUtils.replaceFrag(childFragmentManager, R.id.motion_step_graph_content, new SleepPieFragment());
		}
		// Records are passed as null, so the activity's record list is cleared for the pie view.
		showSleepInfo(null, selectedRecord, chartType);
	}

	@Override
	public void showSleepHistory(List<SleepRecord> records, SleepRecord selectedRecord, SportDataSource dataSource, int chartType) {
		motionActivity.setRecords(records);
		motionActivity.setSelectedRecord(selectedRecord);
		motionActivity.setDataSource(dataSource);
		motionActivity.setFragmentHost(this);
		if( 1 == motionActivity.getSlideState()) {
			replaceFragment(new SleepHistoryFrag(), R.animator.slide_in_left, R.animator.slide_out_right);
		} else if (2 == motionActivity.getSlideState()) {
			replaceFragment(new SleepHistoryFrag(), R.animator.slide_in_right, R.animator.slide_out_left);
		} else {
			FragUtils.replaceFrag(childFragmentManager, R.id.motion_step_graph_content, new SleepHistoryFrag());
		}
		// The chart type is always TYPE_CHART_HISTCOLUM here, whatever chartType the presenter
		// passed.
		showSleepInfo(records,selectedRecord,MotionActivity.TYPE_CHART_HISTCOLUM);
	}

	@Override
	public void showNoDateFragment() {
		FragUtils.replaceFrag(childFragmentManager, R.id.motion_step_graph_content, new SleepNoDateFragment());
	}

	@Override
	public void showSleepInfo(List<SleepRecord> records, SleepRecord selectedRecord, int chartType) {
		// The shared values are written before the new SleepInfoFrag is added to the info
		// container.
		motionActivity.setRecords(records);
		motionActivity.setSelectedRecord(selectedRecord);
		motionActivity.setChartType(chartType);
		FragUtils.replaceFrag(childFragmentManager, R.id.motion_step_info_content, new SleepInfoFrag());
	}

	@Override
	public void replaceFragment(Fragment fragment, int in, int out) {
		FragUtils.replaceFrag(childFragmentManager, R.id.motion_step_graph_content, fragment, in, out);
	}

	@Override
	public void onRecordSelected(SleepRecord record) {
		presenter.selectRecord(record);
	}

	@Override
	public void onRecordChanged(SleepRecord record) {
		presenter.changeRecord(record);

	}

	@Override
	public List<SleepRecord> getRecords() {
		return presenter.getRecords();

	}

	@Override
	public void onSwipe(int nextOrPrev) {
		presenter.slide(nextOrPrev);
	}

	@Override
	public void showTitle(int id) {
		motionActivity.showTitle(id);
	}

	@Override
	public void showTitle(String title) {
		motionActivity.showTitle(title);
	}

	@Override
	public MotionActivity getMotionActivity() {
		return motionActivity;
	}
}
