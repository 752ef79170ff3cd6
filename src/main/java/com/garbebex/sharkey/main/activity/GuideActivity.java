/*
 * Runs a four-page welcome pager. onCreate builds a GuidePresenter from a GuideBiz and this view,
 * then calls initGuide. initGuideView sets the shared resources and inflater, installs the
 * guid_main layout and attaches GuidePageAdapter. Pages are built only when the pager asks for
 * them: instantiateItem calls initPageView, which inflates the page layout and decodes its
 * background through readBitMap. The start button on the last page reports clicks to the
 * presenter, and toAccountView opens AccountActivity and closes this screen.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.biz.impl.GuideBiz;
import com.garbebex.sharkey.mvp.presenter.GuidePresenter;
import com.garbebex.sharkey.mvp.view.IGuideView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类名: [GuideActivity] <br/>
 * 功能: [引导界面] <br/>
 */
public class GuideActivity extends BaseActivity implements IGuideView {

    /** 日志记录 */
    private static final Logger LOGGER = LoggerFactory.getLogger(GuideActivity.class.getSimpleName());

    /** 最大的Item数量 */
    private final int maxPageNum = 4;

    /** 主View */
    private ViewGroup main;

    /** 资源 */
    private Resources resources;

    /** 布局注入 */
    private LayoutInflater inflater;

    /** 启动按钮 */
    private Button startBtn;

    /** ViewPage控件 */
    private ViewPager viewPager;

    /** Presenter层 */
    private GuidePresenter guidePresenter;

    /**
     * onCreate
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // a.创建引导的Presenter，并传入相应的Biz和当前View
        guidePresenter = new GuidePresenter(new GuideBiz(), this);
        // b.初始化引导界面
        guidePresenter.initGuide();
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化ITEM的View
     * @param item 需要ViewPage需要加载的ITEM引导页
     * @return View 该ITEM的View
     */
    @SuppressWarnings("deprecation")
    private View initPageView(int item) {
        // Only positions 0 to 3 produce a view. getCount returns maxPageNum (4), so the pager
        // never asks for any other position.
        View itemView = null;
        switch (item) {
        case 0:
            itemView = inflater.inflate(R.layout.guid_item1, null);
            itemView.setBackground(new BitmapDrawable(resources, readBitMap(R.drawable.guide01)));
            break;
        case 1:
            itemView = inflater.inflate(R.layout.guid_item2, null);
            itemView.setBackground(new BitmapDrawable(resources, readBitMap(R.drawable.guide02)));
            break;
        case 2:
            itemView = inflater.inflate(R.layout.guid_item3, null);
            itemView.setBackground(new BitmapDrawable(resources, readBitMap(R.drawable.guide03)));
            break;
        case 3:
            itemView = inflater.inflate(R.layout.guid_item4, null);
            itemView.setBackground(new BitmapDrawable(resources, readBitMap(R.drawable.guide04)));
            // Only the fourth page has the start button. startBtn is set again each time that page
            // is rebuilt after the pager has destroyed it.
            startBtn = itemView.findViewById(R.id.startBtn);
            startBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The click only notifies the presenter; navigation is left to it.
                    guidePresenter.startBtnClick();
                }

            });
            break;
        default:
            break;
        }
        return itemView;
    }

    /**
     * 读取图片
     * @param resId 资源ID
     * @return Bitmap
     */
    private Bitmap readBitMap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, and it has no alpha
        // channel. A 1080x1920 background then takes about 4.1 MB instead of about 8.3 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // These two flags let the system purge the decoded pixels under memory pressure and decode
        // them again from the shared input. Later platform versions ignore them.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = CommonUtils.getAppContext().getResources().openRawResource(resId);
        try {
            // decodeStream returns null if the bytes cannot be decoded.
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            // The stream is closed whether decoding returned or threw. A close failure is only
            // logged, so an already decoded bitmap is still returned.
            try {
                is.close();
            } catch (IOException e) {
                LOGGER.debug("readBitMap close failed", e);
            }
        }
    }

    @Override
    public void initGuideView() {
        // resources and inflater must be set before setAdapter below. The adapter's
        // instantiateItem calls initPageView, which uses both.
        resources = CommonUtils.getAppContext().getResources();
        inflater = getLayoutInflater();
        main = (ViewGroup) inflater.inflate(R.layout.guid_main, null);
        viewPager = main.findViewById(R.id.guidePages);
        this.setContentView(main);
        // The adapter is attached last, after the content view is in place and the fields it
        // depends on are ready.
        viewPager.setAdapter(new GuidePageAdapter());
    }

    @Override
    public void toAccountView() {
        LOGGER.debug("toAccountView...");
        Intent intent = new Intent(GuideActivity.this, AccountActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from AccountActivity does not
        // return here.
        finish();
    }

    /**
     * 类名: [GuidePageAdapter] <br/>
     * 功能: [viewPage的Adaper] <br/>
     */
    private class GuidePageAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            LOGGER.debug("isViewFromObject...");
            // Each page is keyed by its own View, because instantiateItem returns the same view it
            // added to the pager.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            LOGGER.debug("getItemPosition...");
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // A null object is skipped, so removeView is called only for a page view that actually
            // exists.
            if (object != null) {
                LOGGER.debug("destroyItem... hash:{}", object.hashCode());
                ((ViewPager) container).removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View itemView = initPageView(position);
            LOGGER.debug("instantiateItem... index:{}; hash:{}", container, itemView.hashCode());
            ((ViewPager) container).addView(itemView);
            return itemView;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            LOGGER.debug("restoreState...");
        }

        @Override
        public Parcelable saveState() {
            LOGGER.debug("saveState...");
            // Returning null saves no adapter state, so restoreState has nothing to apply and only
            // logs.
            return null;
        }

        @Override
        public void startUpdate(View container) {
            LOGGER.debug("startUpdate...");
        }

        @Override
        public void finishUpdate(View container) {
            LOGGER.debug("finishUpdate...");
        }

        @Override
        public int getCount() {
            // This count limits the pager to positions 0 to 3, which match the cases in
            // initPageView.
            return maxPageNum;
        }

    }
}
