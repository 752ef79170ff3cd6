/*
 * Runs the "my" tab. It has rows that open the about, settings, password, homepage, device and
 * card-package screens, a logout confirmation, and a flow for changing the head picture.
 * MyPresenter is created with this fragment as its view. onStart asks it for the head picture,
 * nickname and traffic, and it answers through setHeadPic and setMyCardPackageVisible. The
 * head-picture change runs in order: the photo dialog calls onClick(int), which creates a target
 * file and starts the camera or gallery. onActivityResult then starts a crop into that file, and
 * the cropped image is shown, compressed, Base64-encoded, uploaded and stored. mImageFile and
 * imageUri are kept in the saved instance state so the flow survives the fragment being recreated.
 */
package com.garbebex.sharkey.main.activity.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.garbebex.sharkey.main.activity.AboutActivity;
import com.garbebex.sharkey.main.activity.ChangePasswordActivity;
import com.garbebex.sharkey.main.activity.PersonalHomepageActivity;
import com.garbebex.sharkey.main.activity.PersonalSettingActivity;
import com.garbebex.sharkey.main.activity.AccountActivity;
import com.garbebex.sharkey.main.activity.capinstall.activity.CardPackageActivity;
import com.garbebex.sharkey.main.activity.device.DeviceManageRevActivity;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.dialog.UserSettingPhotoDialog;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.MyBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.presenter.MyPresenter;
import com.garbebex.sharkey.mvp.view.IMyView;
import com.garbebex.sharkey.utils.Base64Utils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyTabFragment extends BaseFragment implements View.OnClickListener, IMyView, UserSettingPhotoDialog.OnPhotoSelected {
    private static final Logger LOGGER = LoggerFactory.getLogger(MyTabFragment.class.getSimpleName());


    private TextView tvNickName;

    private ImageView imvHead;

    /********************************************************************************/
    // 裁剪图片的请求码
    private static final int CUT_PHOTO = 3;
    // 拍照图片的uri
    private Uri imageUri;
    /**
     * Target file for both the camera shot and the crop output. onClick(int) creates a new one
     * before each pick, and it is decoded when CUT_PHOTO returns.
     */
    private File mImageFile;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for the gallery and camera. Together with CUT_PHOTO they must stay distinct,
     * because onActivityResult tells the steps apart only by these values.
     */
    private static final int TAKE_ALBUM = 2;
    private static final int TAKE_CAMERA = 1;
    private static final String IMAGE_NAME = File.separator + "download" + File.separator + "watchdata"
            + File.separator + "headPic.jpg";
    /**
     * Records whether the latest image came from the camera. onActivityResult and onClick(int) set
     * it.
     */
    private boolean take_camera = false;
    /**************************************************************************************/

    private MyPresenter myPresenter;

    /**
     * Kept as a field so the presenter can show or hide the row later through
     * setMyCardPackageVisible.
     */
    private RelativeLayout rlMyCardPackage;

    @Override
    public View initOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my, container, false);
        // The presenter has to exist before onStart, which calls it unconditionally.
        myPresenter = new MyPresenter(this, new MyBiz());

        initView(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending image target when the fragment is recreated while the camera,
        // gallery or crop screen is in front. Without this, mImageFile would be null when the crop
        // result arrives.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("mImageFile");
            if (path != null) {
                mImageFile = new File(path);
            }
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mImageFile != null) {
            outState.putString("mImageFile", mImageFile.getAbsolutePath());
        }
        // Written even when null; on restore getParcelable then returns null again.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so changes made on the screens this tab opens, such as a new
        // nickname, show when the user returns.
        myPresenter.initHeadImv();
        tvNickName.setText(myPresenter.getNickName());
        myPresenter.initTraffic();
    }

    private void initView(View view) {
        RelativeLayout rlAYS = view.findViewById(R.id.rl_about);
        rlAYS.setOnClickListener(this);

        RelativeLayout rlExitCurrent = view.findViewById(R.id.rl_logout);
        rlExitCurrent.setOnClickListener(this);


        //个人设置
        RelativeLayout rlPersonalSet = view.findViewById(R.id.rl_personal_setting);
        rlPersonalSet.setOnClickListener(this);

        RelativeLayout rl_change_password = view.findViewById(R.id.rl_change_password);
        rl_change_password.setOnClickListener(this);

        // rows of MyActivity's layout: its back row and second head picture have no place on the tab
        view.findViewById(R.id.ll_back).setVisibility(View.GONE);
        view.findViewById(R.id.profilePicture).setVisibility(View.GONE);
        view.findViewById(R.id.rl_personal_homepage).setOnClickListener(this);
        view.findViewById(R.id.rl_device_management).setOnClickListener(this);

        //我的卡包
        rlMyCardPackage = view.findViewById(R.id.rl_am_mycardpackage);
        rlMyCardPackage.setOnClickListener(this);


        //旋转动画
        ImageView fatScale_line = view.findViewById(R.id.imv_down);
        // Swings the image from 15° to 0° about its own centre over 1720 ms and back again,
        // without end. fillAfter keeps the last drawn angle.
        RotateAnimation fatScale_ra = new RotateAnimation(15, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fatScale_ra.setDuration(1720);
        fatScale_ra.setFillAfter(true);
        fatScale_ra.setRepeatMode(Animation.REVERSE);
        fatScale_ra.setRepeatCount(Animation.INFINITE);
        fatScale_line.startAnimation(fatScale_ra);

        //旋转动画
        ImageView bongScale_line = view.findViewById(R.id.imv_up);
        // Same back-and-forth swing between -15° and -4°. The very large repeat count keeps it
        // going for as long as the screen is likely to stay open.
        RotateAnimation bongScale_ra = new RotateAnimation(-15, -4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bongScale_ra.setDuration(1720);
        bongScale_ra.setFillAfter(true);
        bongScale_ra.setRepeatMode(Animation.REVERSE);
        bongScale_ra.setRepeatCount(999999999);
        bongScale_line.startAnimation(bongScale_ra);

        imvHead = view.findViewById(R.id.imv_head);
        imvHead.setOnClickListener(this);

        tvNickName = view.findViewById(R.id.tv_my_nickname);
    }

    @Override
    public void onClick(View view) {
        // The head picture opens the photo dialog, whose choice comes back through onClick(int).
        // The logout row asks for confirmation first, and the other rows each start their screen.
        switch (view.getId()) {
            case R.id.imv_head:
                UserSettingPhotoDialog.showPhotoDialog(getActivity(), this);
                break;
            case R.id.rl_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.rl_logout:
                logout();
                break;
            case R.id.rl_personal_setting:
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.rl_personal_homepage:
                startActivity(new Intent(getActivity(), PersonalHomepageActivity.class));
                break;
            case R.id.rl_device_management:
                startActivity(new Intent(getActivity(), DeviceManageRevActivity.class));
                break;
            case R.id.rl_am_mycardpackage:
                startActivity(new Intent(getActivity(), CardPackageActivity.class));
            default:
                break;
        }

    }

    private void logout() {
        // Cancel only dismisses the dialog; confirm logs the user out and leaves the app on the
        // account screen.
        DialogUtils.twoBtnDialog(getActivity(), this.getString(R.string.exit_app_context), this.getString(R.string.all_cancel), this.getString(R.string.all_confirm),
                // 取消
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                // 确定
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 退出
                        MobclickAgent.onEvent(getActivity(), "logout");

                        // Clears the login through the user model before every activity is closed.
                        new UserModelImpl().logout();

                        // 关闭所有的Activity
                        AppManager.getIns().finishAllActivity();
                        // 跳转到欢迎界面
                        Intent intent = new Intent(MyTabFragment.this.getActivity(), AccountActivity.class);
                        // The account screen is started from this fragment after all tracked
                        // activities were asked to finish, so it becomes the screen the user lands
                        // on.
                        startActivity(intent);
                        // getActivity() is read again when the user confirms, so the fragment must
                        // still be attached at that moment.
                        getActivity().finish();
                    }
                }, true);
    }

    @Override
    public void setHeadPic(String headPic) {
        // Decodes the Base64 picture and rounds its corners. If either step gives null, the
        // bundled default head image is shown instead.
        Bitmap bitmap = Base64Utils.getBitmap(headPic);
        if (bitmap != null) {
            Bitmap bm = CommonUtils.getRoundCornerImage(bitmap);
            if (bm != null) {
                imvHead.setImageBitmap(bm);
            } else {
                imvHead.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_people_big));
            }
        } else {
            imvHead.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_people_big));
        }
    }

    /**
     * 设置[我的卡包]  显示隐藏
     */
    @Override
    public void setMyCardPackageVisible(boolean b) {
        // GONE rather than INVISIBLE, so the hidden row also gives up its space in the layout.
        if (b) {
            rlMyCardPackage.setVisibility(View.VISIBLE);
        } else {
            rlMyCardPackage.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOGGER.debug("onActivityResult: requestCode = " + requestCode + " resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Handles each step of the head-picture flow: a camera or gallery result leads to a crop,
        // and a finished crop leads to the upload.
        switch (requestCode) {
            case TAKE_CAMERA:// 如果是直接从相机获取
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to imageUri, which points at mImageFile, so the crop reads
                    // and overwrites that same file.
                    take_camera = true;
                    cropImage(imageUri);
                }
                break;
            case TAKE_ALBUM:// 如果是从图库获取图像
                take_camera = false;
                // A cancelled gallery pick, or a result without data, starts no crop.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;
            case CUT_PHOTO:// 裁剪图片返回
                take_camera = false;
                if (resultCode == Activity.RESULT_OK) {
                    //保存头像图片，并将头像绘制到相应布局中
                    Glide.with(this).load(mImageFile).transform(new GlideCircleTransform(getActivity())).into(imvHead);
                    Bitmap bmp = BitmapFactory.decodeFile(mImageFile.getAbsolutePath());
                    // If the file cannot be decoded, nothing is uploaded or stored.
                    if (bmp != null) {
                        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
                        // Compressed as JPEG at quality 75. The same Base64 string is then built
                        // twice, once to upload it and once to save it in the local database.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 75, outputstream);
                        // 调用上传接口实现上传头像
                        myPresenter.uploadHeadPic(Base64Utils.getString(outputstream.toByteArray()));
                        myPresenter.saveHeadPicInDb(Base64Utils.getString(outputstream.toByteArray()));
                    }
                }
                break;

            default:
                break;
        }
    }

    private void cropImage(Uri uri) {
        // Asks for a square 1:1 crop written to mImageFile. Request code CUT_PHOTO is how
        // onActivityResult recognises the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
        startActivityForResult(intent, CUT_PHOTO);
    }

    /**
     * 通过URI获取真实的文件路径
     *
     * @param context context
     * @param uri     uri
     * @return 文件路径
     */
    public static String getRealFilePath(Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        // With no scheme or a file scheme, the Uri's own path is returned. A content Uri is
        // queried for the media DATA column. The result is null for an unknown scheme, an empty
        // cursor or a missing column.
        String scheme = uri.getScheme();
        String pathStr = null;
        if (scheme == null) {
            pathStr = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            pathStr = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        pathStr = cursor.getString(index);
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        return pathStr;
    }

    @Override
    public void onClick(int which) {
        // Each pick gets a new file under watchdata on external storage, named from
        // SystemClock.currentThreadTimeMillis(). mkdirs creates the folder the first time.
        mImageFile = new File(Environment.getExternalStorageDirectory(), File.separator + "watchdata" + File.separator + SystemClock.currentThreadTimeMillis() + ".jpg");
        mImageFile.getParentFile().mkdirs();
        // which is the dialog's choice. Any value other than 1 or 0 starts nothing, but the new
        // file still replaces mImageFile.
        switch (which) {
            case 1:// 通过拍照
                // Kept in a field so the TAKE_CAMERA result can hand the same file to the crop.
                imageUri = Uri.fromFile(mImageFile);
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, TAKE_CAMERA);
                break;
            case 0:// 通过相册
                take_camera = false;
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
                // The gallery returns a content Uri in the result data, and that Uri is passed
                // straight to the crop intent.
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(openAlbumIntent, TAKE_ALBUM);
                break;
            default:
                break;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onStart, so the traffic is refreshed here as
        // well.
        if (!hidden) {
            myPresenter.initTraffic();
        }
    }
}
