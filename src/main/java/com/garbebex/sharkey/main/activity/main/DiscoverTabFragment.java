/*
 * Shows the discovery layout as a tab with its back row hidden, and opens one of two screens
 * depending on which row was tapped. A badge view is created with the view and hidden again each
 * time the tab starts.
 */
package com.garbebex.sharkey.main.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.activity.PersonalHomepageActivity;
import com.garbebex.sharkey.main.activity.SportsRankingActivity;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.view.BadgeView;
import com.garbebex.sharkeyII.R;

public class DiscoverTabFragment extends BaseFragment implements View.OnClickListener {
    private BadgeView badgeView;

    @Override
    public View initOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_discover, container, false);
        // DiscoveryActivity's layout: its rows open what that screen opens; its back row stays hidden
        view.findViewById(R.id.ll_title_back).setVisibility(View.GONE);
        view.findViewById(R.id.rl_1).setOnClickListener(this);
        view.findViewById(R.id.rl_2).setOnClickListener(this);

        badgeView = new BadgeView(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the badge stays invisible whenever the tab becomes visible
        // again.
        badgeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only rl_1 and rl_2 are registered, so any tap that is not rl_1 comes from rl_2 and opens
        // the personal homepage.
        startActivity(new Intent(getActivity(), v.getId() == R.id.rl_1 ? SportsRankingActivity.class : PersonalHomepageActivity.class));
    }


}
