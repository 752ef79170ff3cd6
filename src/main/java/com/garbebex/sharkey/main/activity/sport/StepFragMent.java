/*
 * Container fragment for the step screen, with two child slots: a graph and an info panel below
 * it. createView reads a UI type and a date from the arguments and builds a StepPresenter around
 * the host's MotionView. Child fragments get that presenter through getPresenter, since this class
 * is their StepFragHost. The presenter starts in onStart and calls back showPieGraph,
 * showHistoryGraph or their previous/next variants. Each callback replaces both slots with a
 * matching graph and info pair, and the previous/next variants also animate the graph change.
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
import com.garbebex.sharkey.mvp.biz.model.sport.step.StepLogger;
import com.garbebex.sharkey.mvp.biz.sport.StepBizImpl;
import com.garbebex.sharkey.mvp.presenter.sport.StepPresenter;
import com.garbebex.sharkey.mvp.view.sport.MotionView;
import com.garbebex.sharkey.mvp.view.sport.StepFragView;
import com.garbebex.sharkeyII.R;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StepFragMent extends BaseFragment implements StepFragHost, StepFragView {

    /**
     * The logger takes StepLogger's name, not this class's, so its lines share that name with
     * other step logging.
     */
    private static final Logger logger = LoggerFactory.getLogger(StepLogger.class.getSimpleName());
    private FragmentManager childFragmentManager;
    private StepPresenter presenter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.motion_step_fragment, container, false);
        // The child manager nests the slot fragments inside this one, so they can find it through
        // getParentFragment.
        childFragmentManager = this.getChildFragmentManager();
        Bundle bundle = getArguments();
        // getArguments() must not be null. Missing keys fall back to -1000, and that value is
        // passed on unchanged. A missing date becomes new Date(-1000L), one second before the
        // epoch.
        int fragUI = bundle.getInt("Motion_FragmentUIType", -1000);
        long dateLong = bundle.getLong("Motion_DATE_KEY", -1000L);
        presenter = new StepPresenter((MotionView) hostCallback, this, new StepBizImpl());
        presenter.setFragmentUiType(fragUI);
        presenter.setDate(new Date(dateLong));
        return mainView;
    }

    @Override
    public void onStart() {
        logger.debug("Step frag on start....");
        super.onStart();
        // Starts the presenter after super.onStart, on every start; the presenter already exists
        // because createView runs first.
        presenter.start();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // After BaseFragment's initData, hands the presenter the current hostCallback as its
        // MotionView again.
        presenter.setMotionView((MotionView) hostCallback);
    }

    /**
     * Replaces only the graph slot and applies the given enter and exit animators.
     */
    private void replaceGraphWithAnim(Fragment replace, int inAnim, int outAnim) {
        FragUtils.replaceFrag(childFragmentManager, R.id.motion_step_graph_content,
                replace, inAnim, outAnim);
    }

    private void replaceInfo(Fragment replace) {
        FragUtils.replaceFrag(childFragmentManager, R.id.motion_step_info_content, replace);
    }

    private void replaceGraph(Fragment replace) {
        FragUtils.replaceFrag(
                childFragmentManager, R.id.motion_step_graph_content, replace);
    }

    @Override
    public void onResume() {
        logger.debug("onResume");
        super.onResume();
    }

    @Override
    public void showHistoryGraph() {
        // The graph and info slots are always replaced together, so the info panel matches the
        // chart type.
        replaceGraph(new StepHistoryFrag());
        replaceInfo(new StepHistoryInfoFrag());
    }

    @Override
    public void showPieGraph() {
        replaceGraph(new StepPieFrag());
        replaceInfo(new StepPieInfoFrag());
    }

    @Override
    public StepPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showPrevHistory() {
        // Going back slides the new graph in from the left and the old one out to the right;
        // showNextHistory mirrors this. The info slot changes without animation.
        replaceGraphWithAnim(new StepHistoryFrag(), R.animator.slide_in_left,
                R.animator.slide_out_right);
        replaceInfo(new StepHistoryInfoFrag());
    }

    @Override
    public void showNextHistory() {
        replaceGraphWithAnim(new StepHistoryFrag(), R.animator.slide_in_right,
                R.animator.slide_out_left);
        replaceInfo(new StepHistoryInfoFrag());
    }


    @Override
    public void showPrevPie() {
        replaceGraphWithAnim(new StepPieFrag(), R.animator.slide_in_left, R.animator.slide_out_right);
        replaceInfo(new StepPieInfoFrag());
    }

    @Override
    public void showNextPie() {
        // Same slide directions as showNextHistory, but with the pie pair.
        replaceGraphWithAnim(new StepPieFrag(), R.animator.slide_in_right, R.animator.slide_out_left);
        replaceInfo(new StepPieInfoFrag());
    }
}
