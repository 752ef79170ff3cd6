/*
 * Placeholder fragment for days with no sleep data. It inflates the shared no-data layout and
 * hides two navigation icons that belong to the host MotionActivity.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkeyII.R;

/**
 * 睡眠无数据的fragment
 */
public class SleepNoDateFragment extends BaseFragment {

    private MotionActivity motionActivity;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.motion_no_data_fragment, container, false);
        motionActivity = (MotionActivity) getActivity();
        // Looked up on the activity, not the inflated view, because these icons belong to the
        // activity layout. INVISIBLE keeps their space, so the navigation bar does not shift.
        ImageView shareOrBackSports = (ImageView) motionActivity.findViewById(R.id.motion_navi_shareorBackSports);
        ImageView historyOrPopup = (ImageView) motionActivity.findViewById(R.id.motion_navi_historyOrPopup);
        shareOrBackSports.setVisibility(View.INVISIBLE);
        historyOrPopup.setVisibility(View.INVISIBLE);
        return view;
    }


    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Returning false leaves key events for the host to handle.
        return false;
    }

}
