/*
 * Shows a screen with a title and two rows that each open another screen: the first opens
 * SportsRankingActivity and the second opens PersonalHomepageActivity. The title bar's back area
 * closes the screen.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.R;

public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover);
		
		initViews();
	}

	private void initViews() {
		TextView mTvTitle = findViewById(R.id.tv_title_name) ;
		mTvTitle.setText(R.string.main_discovery_title);
		LinearLayout mLlBack = findViewById(R.id.ll_title_back) ;
		mLlBack.setOnClickListener(this) ;
		RelativeLayout mRlSportsRanking = findViewById(R.id.rl_1) ;
		RelativeLayout mRlPersonalHomePage = findViewById(R.id.rl_2) ;
		mRlSportsRanking.setOnClickListener(this) ;
		mRlPersonalHomePage.setOnClickListener(this) ;
	}

	@Override
	public void onClick(View v) {
		// Every view that has a click listener is matched here, so the switch needs no default
		// branch.
		switch(v.getId()){
			case R.id.rl_1:
				startActivity(new Intent(this,SportsRankingActivity.class));
				break;
			case R.id.rl_2:
				startActivity(new Intent(this,PersonalHomepageActivity.class));
				break;
			case R.id.ll_title_back:
				// The title-bar back area closes only this screen and returns no result.
				finish();
				break;
		}
	}
	
	
}
