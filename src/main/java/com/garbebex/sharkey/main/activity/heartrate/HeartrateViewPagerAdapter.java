/*
 * Builds one page per HeartrateBean, each an inflated layout whose line view draws that bean's
 * readings map. The list is the activity's own instance, so the page count follows any change the
 * activity makes to it.
 */
package com.garbebex.sharkey.main.activity.heartrate;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkeyII.R;

import java.util.List;

/**
 * HeartrateViewPagerAdapter
 *
 * @ClassName : HeartrateViewPagerAdapter
 * @PackageName : com.garbebex.sharkey.main.activity.heartrate
 */
public class HeartrateViewPagerAdapter extends PagerAdapter {

    private List<HeartrateBean> mListHeartrateDatas;
    private Context mContext;

    public HeartrateViewPagerAdapter(Context context, List<HeartrateBean> mListHeartrateDatas) {
        this.mContext = context;
        this.mListHeartrateDatas = mListHeartrateDatas;
    }

    @Override
    public int getCount() {
        // Read live from the shared list, so clearing it leaves zero pages.
        return mListHeartrateDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent and added to the container by hand below, as PagerAdapter
        // expects.
        View v = View.inflate(mContext, R.layout.item_viewpager_heartrate, null);
        final HeartRateLineView lineView = v.findViewById(R.id.heartrate_vp_hrlv);
        lineView.setMapHeartrateData(mListHeartrateDatas.get(position).getmMapHeartrateDatas());

        lineView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //设置拦截事件
                lineView.getParent()
                        .requestDisallowInterceptTouchEvent(true);
                lineView.setmIsConsumeEvent(true);
                // Returning true consumes the long press, so no plain click follows.
                return true;
            }
        });
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The page key is the view itself, so identity comparison is enough.
        return v == o;
    }

}
