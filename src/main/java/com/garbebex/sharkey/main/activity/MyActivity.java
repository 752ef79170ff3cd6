/*
 * Runs the user's own profile screen: it shows the nickname and avatar from a MyPresenter, routes
 * each menu row to another screen or to logout, and drives a multi-step avatar change. Tapping the
 * avatar opens a dialog whose callback launches either a gallery pick or a camera capture. Each
 * result goes into cropImage, which for camera shots first rewrites the file upright using its
 * EXIF orientation and then starts the system crop. The cropped bitmap comes back under
 * CROP_REQUEST_CODE, is compressed to JPEG, shown, and passed to the presenter for local storage
 * and upload. The fromCamera and imageUri fields carry state between these separate activity
 * results.
 */
package com.garbebex.sharkey.main.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ImageCodec;
import com.garbebex.sharkey.main.activity.device.DeviceManageRevActivity;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.UserSettingPhotoDialog;
import com.garbebex.sharkey.mvp.presenter.MyPresenter;
import com.garbebex.sharkey.mvp.biz.impl.MyBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.view.IMyView;
import com.garbebex.sharkeyII.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**  
 * 我的
 */
public class MyActivity extends BaseActivity implements View.OnClickListener, UserSettingPhotoDialog.OnPhotoSelected, IMyView {
	private static final Logger LOGGER = LoggerFactory.getLogger(MyActivity.class.getSimpleName());
	/**
	 * Set true only when a camera result arrives; cropImage reads it to decide whether to do the
	 * EXIF rotation. Reset after a gallery pick and after every crop result, so a later gallery
	 * image is never rotated.
	 */
	private boolean fromCamera = false;
	private ImageView profileImageView; // 头像
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int PICK_REQUEST_CODE = 2;
	private static final int CROP_REQUEST_CODE = 3;
	/**
	 * Relative to the external storage root. The camera app writes the full-size shot here through
	 * EXTRA_OUTPUT.
	 */
	private static final String IMAGE_FILE_PATH = File.separator + "download" + File.separator
            + "examplecorp" + File.separator + "sharkey.jpg";
	private static final String IMAGE_MIME_TYPE = "image/*";
	/**
	 * Assigned when the camera is launched; it can be null by the time the result arrives, which
	 * onActivityResult handles by rebuilding the same path.
	 */
	private Uri imageUri;
	/**
	 * Holds the JPEG bytes of the most recent cropped avatar.
	 */
	private ByteArrayOutputStream imageStream = null;
	private MyPresenter presenter;
	private RelativeLayout deviceManagementLayout;
	private TextView nicknameView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		// The presenter must exist before onStart, which calls it through loadNickname.
		initPresenter();
	    initViews();
	}
	  @Override
	  protected void onStart() {
	    //显示头像
	    loadNickname();
	    LOGGER.debug("初始化图片");
	    super.onStart();
	  }
	private void initPresenter() {

		presenter = new MyPresenter(this, new MyBiz());
	}
	
	private void loadNickname() {

		// The presenter is asked to set up the avatar before the nickname is read and written into
		// nicknameView, which initViews must already have bound.
		presenter.initHeadImv();
		String nicknameValue = presenter.getNickName();
		nicknameView.setText(nicknameValue);
	}

	/**
	 * 初始化Layout控件
	 */
	private void initViews() {

		LinearLayout ll_back = findViewById(R.id.ll_back);
		RelativeLayout rl_about = findViewById(R.id.rl_about);
		RelativeLayout rl_personal_homepage = findViewById(R.id.rl_personal_homepage);
        RelativeLayout rl_personal_setting = findViewById(R.id.rl_personal_setting);
        RelativeLayout rl_change_password = findViewById(R.id.rl_change_password);
		RelativeLayout rl_logout = findViewById(R.id.rl_logout);
		profileImageView = this.findViewById(R.id.profilePicture);
		deviceManagementLayout = (RelativeLayout) findViewById(R.id.rl_device_management);
		nicknameView = (TextView) findViewById(R.id.tv_my_nickname);

		// Every clickable row uses this activity as its listener, so all taps are dispatched by
		// view id in onClick(View).
		ll_back.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_personal_homepage.setOnClickListener(this);
        rl_personal_setting.setOnClickListener(this);
        rl_change_password.setOnClickListener(this);
		rl_logout.setOnClickListener(this);
		profileImageView.setOnClickListener(this);
		deviceManagementLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.profilePicture:
				showPhotoChoiceDialog();
				break;
			case R.id.rl_personal_homepage:
				Intent intent = new Intent(MyActivity.this, PersonalHomepageActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_device_management:
		         LOGGER.debug("openDeviceInfoUi...02");
				Intent toDeviceInfoActivity = new Intent(this, DeviceManageRevActivity.class);
				startActivity(toDeviceInfoActivity);
				break;

			case R.id.rl_personal_setting:
				Intent toSettingActivity = new Intent(this, PersonalSettingActivity.class);
				startActivity(toSettingActivity);
				break;

			case R.id.rl_change_password:
				// Unlike the other rows, changing the password also finishes this screen.
				Intent toChangePasswordActivity = new Intent(this, ChangePasswordActivity.class);
				startActivity(toChangePasswordActivity);
				finish();
				break;

			case R.id.rl_about:
				Intent toAboutActivity = new Intent(this, AboutActivity.class);
				startActivity(toAboutActivity);
				break;

			case R.id.rl_logout:
				Toast.makeText(getApplicationContext(), R.string.exit_app, Toast.LENGTH_LONG).show();
				// Logout clears the user session through the model, then finishAll closes the
				// activity stack before the account screen is started.
				new UserModelImpl().logout();

				ActivityStack.getInstance().finishAll();

				Intent toAccountActivity = new Intent(this, AccountActivity.class);
				startActivity(toAccountActivity);
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * 显示拍照或相册选择框
	 */
	private void showPhotoChoiceDialog() {

		UserSettingPhotoDialog.showPhotoDialog(this, this);
	}

	@Override
	public void onClick(int requestCode) {
		switch (requestCode) {
			case 0: {
				fromCamera = false;
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				// Restricts the picker to images in external media storage; the chosen URI comes
				// back in the result intent's data.
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
				startActivityForResult(intent, PICK_REQUEST_CODE);
			}
				break;
			case 1: {
				imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_PATH));
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("camerasensortype", 2);
				intent.putExtra("autofocus", true);
				intent.putExtra("fullScreen", false);
				intent.putExtra("showActionIcons", false);
				// Because output goes to imageUri, the camera result is read from that field
				// rather than from the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
				break;
			default:
				break;
		}
	}


	/* 处理ActiivtyResult 以下为header处理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The codes form a chain: both CAMERA_REQUEST_CODE and PICK_REQUEST_CODE lead to
		// cropImage, which ends in CROP_REQUEST_CODE.
		switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					fromCamera = true;
					if (imageUri == null) {
						imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_PATH));
					}
					cropImage(imageUri);
				}
				break;
			case PICK_REQUEST_CODE:
				fromCamera = false;
				if (resultCode == RESULT_OK && data != null) {
					cropImage(data.getData());
				}
				break;
			case CROP_REQUEST_CODE:
				if (resultCode == RESULT_OK && data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The crop intent asks for return-data, so the cropped bitmap arrives in
						// the "data" extra instead of a file.
						Bitmap bitmap = (Bitmap) extras.getParcelable("data");
						imageStream = new ByteArrayOutputStream();
						if (bitmap != null) {
							// Quality 75 keeps the 150x150 avatar small for sending.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 75, imageStream);// 缩小体积用于传输
							LOGGER.debug("裁剪完设置头像");

							profileImageView.setImageBitmap(AppContext.toAvatarBitmap(bitmap));
							// The same JPEG bytes, encoded by ImageCodec, are both saved locally
							// and uploaded through the presenter.
							presenter.saveHeadPicInDb(ImageCodec.encode(imageStream.toByteArray()));
							presenter.uploadHeadPic(ImageCodec.encode(imageStream.toByteArray()));
						}
						try {
							imageStream.flush();
							imageStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Cleared even when the crop is cancelled or returns nothing.
				fromCamera = false;
				break;
			default:
				break;
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param originUri
	 *            源uri
	 */
	private void cropImage(Uri originUri) {

		// A null URI starts no crop, so the flow simply ends.
		if (originUri != null) {
			if (fromCamera) {
				try {
					// 当照片来自于相机时，执行翻转检测
					// 创建旋转后的缓存文件，覆盖文件中的图片。

					BitmapFactory.Options options = new BitmapFactory.Options();
					// A bounds-only decode reads the width and height without loading pixels; the
					// stream is reopened below for the real decode.
					options.inJustDecodeBounds = true;
					InputStream boundsStream = getContentResolver().openInputStream(originUri);
					BitmapFactory.decodeStream(boundsStream, null, options);
					if (boundsStream != null) {
						boundsStream.close();
					}

					// 计算并设置inSampleSize
					int height = options.outHeight;
					int width = options.outWidth;
					int bitmapHeight;
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					bitmapHeight = wm.getDefaultDisplay().getHeight();

					// 根据屏，裁剪预览图片
					int i = width / wm.getDefaultDisplay().getWidth();
					int j = height / bitmapHeight;
					int k = 0;
					if (i <= j && i >= 1) {
						k = j;
					} else if (i > j && j >= 1) {
						k = i;
					} else {
						k = 1;
					}
					options.inSampleSize = k;
					options.inJustDecodeBounds = false;

					InputStream bitmapStream = getContentResolver().openInputStream(originUri);
					Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream, null,
						options);
					if (bitmapStream != null) {
						bitmapStream.close();
					}

					// 读取 Exif 来判断照片是否有旋转。 部分Android手机会旋转照片。
					int degree = getExifRotation(getPathFromUri(this, originUri));
					if (degree != 0) {
						// 保存图片
						Matrix matrix = new Matrix();
						matrix.postRotate(degree);
						// The rotated bitmap replaces the original file at quality 90, so the crop
						// app then reads an upright image from the same URI. With degree 0 the
						// file is left untouched.
						Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
							matrix, true);
						// 保存
						StringBuffer originPath = new StringBuffer(originUri.toString());
						File file = new File(getPathFromUri(this, originUri));
						if (file.exists()) {
							file.delete();
						}
						FileOutputStream fileOutputStream = new FileOutputStream(file);
						rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
						fileOutputStream.flush();
						fileOutputStream.close();

					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			// Requests a 1:1 crop scaled to 150x150 and returned as a bitmap in the result extras.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(originUri, IMAGE_MIME_TYPE);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1); // 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150); // 输出图片大小
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, CROP_REQUEST_CODE);
		}
	}

	/**
	 * 传入一个Uri。返回一个文件路径。
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getPathFromUri(Context context, Uri uri) {

		String filePath = null;
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme == null) {
				filePath = uri.getPath();
			} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				filePath = uri.getPath();
			} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null,
					null);
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						if (index > -1) {
							filePath = cursor.getString(index);
						}
					}
					cursor.close();
				}
			}
		}
		return filePath;
	}
	@SuppressWarnings("deprecation")
	private int getExifRotation(String filePath) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {

			Log.e("test", "cannot read exif", e);
		}
		//读取图片中相机方向信息
		int orientation = 0;
		if (exif != null) {
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		} else {
			orientation = -1;
		}

		int degree = 0;
		if (orientation != -1) {
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
			}
		}
		return degree;
	}
	    @Override
	 public  void setHeadPic(String av) {
	    
	    Bitmap avatar = ImageCodec.decodeBitmap(av);

	    if(avatar != null) {
			avatar = AppContext.toAvatarBitmap(avatar);
		if (avatar != null) {
			profileImageView.setImageBitmap(avatar);
		} else {
			profileImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_people_big));
		}
	    } else {
		profileImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_people_big));
	    }
	  }

	/**
	 * This screen has no card package entry.
	 */
	@Override
	public void setMyCardPackageVisible(boolean isVisible) {
	}
}
