/*
 * Shows a shareable card and hands a snapshot of it to ShareSDK. The card holds a background, an
 * avatar and a nickname from SharePresenter, plus step and rank strings from the launching intent.
 * Tapping the WeChat or Moments icon snapshots the card layout into a JPEG on external storage.
 * The one-key share UI then opens, limited to the chosen platform. initView must run before
 * initData, because initData writes into the views that initView looks up.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.presenter.SharePresenter;
import com.garbebex.sharkeyII.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description 分享界面
 */
public class ShareActivity extends BaseActivity {

    /**
     * Created in onCreate after the views are bound; it supplies the two bitmaps and the nickname
     * shown on the card.
     */
    private SharePresenter presenter;
    private ImageView imvUserBg;
    private ImageView imvUserPic;
    private TextView tvUsername;
    private TextView tvStep;
    private TextView tvRank;
    /**
     * The layout whose drawing cache becomes the shared image, so only what sits inside it appears
     * in the picture.
     */
    private LinearLayout llShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Runs first so the view fields are set before initData fills them.
        initView();

        presenter = new SharePresenter();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bitmap bgBm = presenter.getBgBitmap();
        imvUserBg.setImageBitmap(bgBm);

        Bitmap bitmap = presenter.getImageBitmap();
        imvUserPic.setImageBitmap(bitmap);

        String nick = presenter.getNickName();
        tvUsername.setText(nick);

        // Step and rank arrive already formatted as string extras, so the caller decides their
        // text.
        Intent intent = getIntent();
        String step = intent.getStringExtra("step");
        String rank = intent.getStringExtra("rank");

        tvStep.setText(step);
        tvRank.setText(rank);

    }

    /**
     * 初始化界面
     */
    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imvUserBg = findViewById(R.id.imv_user_bg);
        imvUserPic = findViewById(R.id.imv_user_pic);
        tvUsername = findViewById(R.id.tv_username);
        tvStep = findViewById(R.id.tv_step);
        tvRank = findViewById(R.id.tv_rank);

        llShareView = findViewById(R.id.ll_share_view);

        findViewById(R.id.imv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndShare(Wechat.NAME);
            }
        });

        findViewById(R.id.imv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndShare(WechatMoments.NAME);
            }
        });
    }

    /**
     * Returns true once the share UI has been shown. It returns false if the directory cannot be
     * created or writing the file throws IOException. The name argument is a ShareSDK platform
     * name such as Wechat.NAME.
     */
    public boolean saveAndShare(String name) {
        llShareView.setDrawingCacheEnabled(true);
        llShareView.buildDrawingCache(true);// 获取当前视图的截图并且缓存到Bitmap对象中
        // The bitmap is taken while the cache is still enabled; the next line turns caching off
        // again.
        Bitmap bitmap = Bitmap.createBitmap(llShareView.getDrawingCache());// 从缓存中获取当前屏幕的图片
        llShareView.setDrawingCacheEnabled(false);// 关闭视图的缓存属性

        try {
            // Folder under the external storage root, created on demand below.
            File dir = new File(Environment.getExternalStorageDirectory() + "/watchdata/sharkey/");
            // 获取SD卡的目录
            if (!dir.exists()) {
                if (!dir.mkdirs()) {// 新建文件夹
                    Log.d("LOGTAG", "新建文件夹有问题");
                    return false;
                }
            }

            // The file name is fixed, so each share overwrites the previous image at this path.
            FileOutputStream out = new FileOutputStream(dir.getPath() + "/" + "share.jpg");
            try {
                // JPEG at quality 100; the finally block closes the stream even when compress or
                // flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            Log.d("LOGTAG", "成功");

            // ShareSDK is initialised here, before getPlatform is called.
            ShareSDK.initSDK(this);

            Platform.ShareParams sp = new Platform.ShareParams();
            // Same path as the file written above; the share UI reads the image from disk.
            sp.setImagePath(Environment.getExternalStorageDirectory() + "/watchdata/sharkey/share.jpg");

            Platform platform = ShareSDK.getPlatform(name);

            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // title标题
            oks.setTitle(getString(cn.sharesdk.onekeyshare.R.string.ssdk_oks_share));
            // imagePath是图片的本地路径
            oks.setImagePath(Environment.getExternalStorageDirectory() + "/watchdata/sharkey/share.jpg");

            // Passing the platform name makes the share go to that one platform.
            oks.setPlatform(platform.getName());
            // 启动分享GUI
            oks.show(this);
            return true;
        } catch (IOException e) {
            // Only IOException is caught; execution then falls through to return false.
            Log.d("LOGTAG", "失败" + e.toString());
        }
        return false;
    }
}
