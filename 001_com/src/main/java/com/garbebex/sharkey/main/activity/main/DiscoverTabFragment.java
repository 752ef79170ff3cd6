package com.garbebex.sharkey.main.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.view.BadgeView;
import com.garbebex.sharkeyII.R;

/**
 * Shows the discover tab. Holds a badge view that is hidden again each time the fragment starts.
 */
public class DiscoverTabFragment extends BaseFragment {
    private BadgeView badgeView;

    @Override
    public View initOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_discover, container, false);

        badgeView = new BadgeView(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. It relies on initOnCreateView having already created the badge.
        badgeView.setVisibility(View.INVISIBLE);
    }


}
