/*
 * An activity that lets the user edit a profile: nickname, sex, birth year, height, weight and
 * avatar. On creation it builds a presenter and asks it to load stored values, and the presenter
 * answers through the view callbacks such as setEditText and setHeadPic. Picker dialogs write the
 * chosen numbers into on-screen labels with a unit suffix, and the save button strips those
 * suffixes before passing the values to the presenter. A new avatar goes from the camera or
 * gallery through the system crop screen into mImageFile, then is shown as a circle, encoded as
 * Base64 JPEG, uploaded and stored.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.BottomDialog;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.main.custom.view.numberpicker.NumberPicker;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.main.utils.TokenErrorUtils;
import com.garbebex.sharkey.mvp.biz.impl.PersonSettingBiz;
import com.garbebex.sharkey.mvp.presenter.PersonalSettingPersenter;
import com.garbebex.sharkey.mvp.view.IPersonalSettingView;
import com.garbebex.sharkey.utils.Base64Utils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Describe :个人设置
 */

public class PersonalSettingActivity extends BaseActivity implements IPersonalSettingView, View.OnClickListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(PersonalSettingActivity.class.getSimpleName());

    /**
     * Presenter that loads the stored profile, uploads edits and the avatar, and reports back
     * through the IPersonalSettingView callbacks implemented below.
     */
    private PersonalSettingPersenter personalSettingPersenter;
    private ImageView imvAvatar;
    private EditText tvNickname;
    private TextView tvBirthyear;
    private TextView tvHeight;
    private TextView tvWeight;
    private RadioButton rbMale;
    private RadioButton rbFemale;

    /**
     * Fallback profile values, shown by setEditTextDefualt and kept by setEditText for any
     * argument passed as null; sex "0" selects the male radio button and anything else selects
     * female.
     */
    private String userSex = "0";
    private String userAge = "1990";
    private String userHeight = "170";
    private String userWeight = "60";
    /**
     * These initializers run before the constructor body and call instance methods, so userAge,
     * userHeight and userWeight must already be declared above them; setEditText later recomputes
     * them whenever new values arrive.
     */
    private int userAgeIndex = getAgeIndex(Integer.parseInt(userAge));
    private int userHeightIndex = getHeightIndex(Integer.parseInt(userHeight));
    private int userWeightIndex = getWeightIndex(Integer.parseInt(userWeight));
    /**
     * Despite its name, this holds the picker's current value (a year, centimetres or kilograms),
     * not a position, and it is shared between the open picker dialog and its OK handler.
     */
    private int selectIndex;
    /**
     * Holds the most recent token-error or message dialog so onDestroy can dismiss it.
     */
    private Dialog dialogTip;
    // 取照片
    private static final int TAKE_CAMERA = 1;
    private static final int TAKE_ALBUM = 2;
    private static final int CUT_PHOTO = 3;
    private Uri imageUri;
    private static final String IMAGE_NAME = File.separator + "download" + File.separator + "watchdata"
            + File.separator + "headPic" + ".jpg";
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Target file for the photo: the camera writes into it and the crop screen writes its output
     * over it, so CUT_PHOTO always reads its result from here.
     */
    private File mImageFile;
    private ByteArrayOutputStream stream = null;
    /**
     * Set true only when a camera result is being cropped, and reset to false on the gallery and
     * crop results.
     */
    private boolean take_camera = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        // The presenter must exist before initView and initData, because the save button and
        // initData both call into it.
        personalSettingPersenter = new PersonalSettingPersenter(this, new PersonSettingBiz());
        initView();
        initData();
    }

    private void initView() {
        imvAvatar = findViewById(R.id.imv_avatar);
        imvAvatar.setOnClickListener(this);
        tvNickname = findViewById(R.id.et_nickname);
        tvBirthyear = findViewById(R.id.tv_birthyear);
        tvHeight = findViewById(R.id.tv_height);
        tvWeight = findViewById(R.id.tv_weight);
        rbMale = findViewById(R.id.rb_male);
        rbFemale = findViewById(R.id.rb_female);
        RelativeLayout rlBirth = findViewById(R.id.rl_birthyear);
        RelativeLayout rlHeight = findViewById(R.id.rl_height);
        RelativeLayout rlWeight = findViewById(R.id.rl_weight);

        rlBirth.setOnClickListener(this);
        rlHeight.setOnClickListener(this);
        rlWeight.setOnClickListener(this);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty nickname blocks the save; a nickname made only of spaces still passes
                // this check.
                if (tvNickname.getText().toString().equals("")) {
                    ToastUtils.showToast(R.string.personalsetting_nicknameisnotnull);
                } else {
                    if (rbMale.isChecked()) {
                        userSex = "0";
                    } else {
                        userSex = "1";
                    }
                    // Height takes the first three characters of the label, so "175cm" gives
                    // "175"; the picker range of 120 to 219 always yields three digits.
                    String height = tvHeight.getText().toString().substring(0, 3);
                    // Weight drops the last two characters, the "kg" suffix, so "60kg" gives "60"
                    // and "125kg" gives "125".
                    String weight = tvWeight.getText().toString().substring(0, tvWeight.getText().toString().length() - 2);

                    personalSettingPersenter.uploadPersonalSettingMsg(tvNickname.getText().toString(), userSex, tvBirthyear.getText().toString(), height, weight);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each numbered flag matches a case in showNumberPickerDialog: 1 is birth year, 2 is
        // height and 3 is weight.
        switch (view.getId()) {
            case R.id.rl_birthyear:
                showNumberPickerDialog(1);
                break;
            case R.id.rl_height:
                showNumberPickerDialog(2);
                break;
            case R.id.rl_weight:
                showNumberPickerDialog(3);
                break;
            case R.id.imv_avatar:
                showChangeAvatarDialog();
                break;
        }
    }

    private void showChangeAvatarDialog() {
        final BottomDialog bottomDialog = BottomDialog.create(getFragmentManager());
        bottomDialog.setDimAmount(0.7f);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                (v.findViewById(R.id.tv_take_pic)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 opens the camera and type 0 opens the gallery, following
                        // pickPhoto's switch; the sheet is dismissed after the intent starts.
                        pickPhoto(1);
                        bottomDialog.dismiss();
                    }
                });
                (v.findViewById(R.id.tv_gallery)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickPhoto(0);
                        bottomDialog.dismiss();
                    }
                });
                (v.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
            }
        });
        bottomDialog.setLayoutRes(R.layout.dialog_pick_photo).show();
    }

    /**
     * Describe :拍照和相册所用的方法。
     *
     * @param type 0--相册， 1--拍照
     */
    public void pickPhoto(int type) {
        // 按时间生成图片名称
        mImageFile = new File(Environment.getExternalStorageDirectory(), File.separator + "watchdata" + File.separator + SystemClock.currentThreadTimeMillis() + ".jpg");
        switch (type) {
            case 0:
                take_camera = false;
                // The gallery picker writes no file itself; its result Uri is handed to cropImage,
                // which writes into mImageFile.
                Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(getAlbum, TAKE_ALBUM);
                break;
            case 1:
                // 图片地址
                imageUri = Uri.fromFile(mImageFile);

                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(getImageByCamera, TAKE_CAMERA);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOGGER.debug("onActivityResult: requestCode = " + requestCode + " resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_ALBUM:
                take_camera = false;
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A gallery result with RESULT_OK but no data Intent is ignored, so no
                        // crop starts.
                        cropImage(data.getData());
                    }
                }
                break;
            case TAKE_CAMERA:
                if (resultCode == RESULT_OK) {
                    take_camera = true;
                    // The crop reads the camera's file and writes to the same mImageFile,
                    // replacing the full photo with the cropped one.
                    cropImage(imageUri);
                }
                break;
            case CUT_PHOTO:
                take_camera = false;
                if (resultCode == RESULT_OK) {
                    // Glide shows the cropped file as a circle right away, while the same file is
                    // decoded again below for the upload.
                    Glide.with(PersonalSettingActivity.this).load(mImageFile)
                            .transform(new GlideCircleTransform(PersonalSettingActivity.this))
                            .into(imvAvatar);
                    Bitmap bitmap = BitmapFactory.decodeFile(mImageFile.getAbsolutePath());
                    // If decoding fails, for example when the crop wrote no file, the avatar view
                    // is still updated by Glide but nothing is uploaded or saved.
                    if (bitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Re-encodes at JPEG quality 75; the same byte array is Base64-encoded
                        // once for the upload and once for the local database copy.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        personalSettingPersenter.uploadHeadPic(Base64Utils.getString(stream.toByteArray()));
                        personalSettingPersenter.saveHeadPicInDb(Base64Utils.getString(stream.toByteArray()));
                    }
                }
                break;
        }
    }

    private void cropImage(Uri uri) {
        //调用系统的图片裁剪窗口
        Intent intentClip = new Intent("com.android.camera.action.CROP");
        // The aspectX and aspectY extras of 1 ask the crop screen for a square, which suits the
        // circular avatar.
        intentClip.setDataAndType(uri, "image/*");
        intentClip.putExtra("crop", "true");
        intentClip.putExtra("aspectX", 1);
        intentClip.putExtra("aspectY", 1);
        // The crop writes its output to mImageFile, and the CUT_PHOTO branch of onActivityResult
        // reads that file back.
        intentClip.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
        startActivityForResult(intentClip, CUT_PHOTO);
    }

    /**
     * Describe :获取图片文件路径
     *
     * @param context 上下文
     * @param uri 图片的 Uri
     * @return 图片文件路径，获取不到时为 null
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        // A Uri with no scheme or with the file scheme gives its path directly, while a content
        // Uri is looked up in the media store's DATA column.
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // Returns null when the cursor is null, has no rows, or lacks the DATA column;
                    // the cursor is closed in every case where it was opened.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Builds one bottom picker whose range and starting value depend on flag, then on OK writes
     * the chosen value back to the matching label.
     */
    private void showNumberPickerDialog(final int flag) {
        final BottomDialog bottomDialog = BottomDialog.create(getFragmentManager());
        bottomDialog.setDimAmount(0.7f);
        bottomDialog.setCancelOutside(false);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                NumberPicker numberPicker = v.findViewById(R.id.number_picker);
                switch (flag) {
                    case 1:
                        String[] birthday = new String[100];
                        // The list holds the current year and the 99 years before it, so if the
                        // current year is Y the picker spans Y-99 to Y; birthday[99] is the
                        // minimum and birthday[0] the maximum.
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        for (int i = 0; i < birthday.length; ++i) {
                            birthday[i] = String.valueOf(year - i);
                        }
                        // The birth-year label holds a bare number with no unit, so it parses
                        // directly into the starting value.
                        selectIndex = Integer.parseInt(tvBirthyear.getText().toString());

                        numberPicker.setMinValue(Integer.parseInt(birthday[99]));
                        numberPicker.setMaxValue(Integer.parseInt(birthday[0]));
                        numberPicker.setValue(selectIndex);

                        LOGGER.debug("picker === 默认的是" + selectIndex);
                        break;
                    case 2:
                        // Heights run from 120 to 219, one value per array slot, and only the two
                        // ends are passed to the picker.
                        int[] height = new int[100];
                        for (int i = 0; i < height.length; ++i) {
                            height[i] = 120 + i;
                        }
                        String heightString = tvHeight.getText().toString();
                        // Strips the "cm" suffix before parsing, so "170cm" starts the picker at
                        // 170.
                        selectIndex = Integer.parseInt(heightString.substring(0, heightString.length() - 2));

                        numberPicker.setMinValue(height[0]);
                        numberPicker.setMaxValue(height[99]);
                        numberPicker.setValue(selectIndex);
                        break;
                    case 3:
                        // Weights run from 25 to 149; "60kg" loses its suffix and starts the
                        // picker at 60.
                        int[] weight = new int[125];
                        for (int i = 0; i < weight.length; ++i) {
                            weight[i] = 25 + i;
                        }
                        String weightString = tvWeight.getText().toString();
                        selectIndex = Integer.parseInt(weightString.substring(0, weightString.length() - 2));

                        numberPicker.setMinValue(weight[0]);
                        numberPicker.setMaxValue(weight[124]);
                        numberPicker.setValue(selectIndex);
                        break;
                }
                numberPicker.setDividerColorResource(R.color.divider);
                numberPicker.setSelectedTextColorResource(R.color.textblack);
                numberPicker.setTextColorResource(R.color.textgray);
                numberPicker.setTextSize(R.dimen.text_16);
                numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Each scroll overwrites selectIndex, so OK saves the last value shown; if
                        // the user never scrolls, the starting value from the label is kept.
                        selectIndex = newVal;
                    }
                });
                v.findViewById(R.id.rl_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes first, then the label is rewritten with the unit
                        // matching flag, which the save button later strips off.
                        bottomDialog.dismiss();
                        switch (flag) {
                            case 1:
                                tvBirthyear.setText(selectIndex + "");
                                break;
                            case 2:
                                tvHeight.setText(selectIndex + "cm");
                                break;
                            case 3:
                                tvWeight.setText(selectIndex + "kg");
                                break;
                        }
                    }
                });
            }
        });
        bottomDialog.setLayoutRes(R.layout.numpicker_dialog_age).show();
    }


    private void initData() {
        // The presenter fills the sex, age, height and weight fields through setEditText or
        // setEditTextDefualt, and the avatar through setHeadPic.
        personalSettingPersenter.getUserSportsInfoFromDb();
        String nickName = personalSettingPersenter.getNickNameFromDbOrSp();
        nickName.isEmpty();
        tvNickname.setText(nickName);
        // Places the cursor after the last character of the loaded nickname.
        tvNickname.setSelection(tvNickname.length());
        // 设置用户头像
        personalSettingPersenter.initHeadImv();
    }

    @Override
    public void setEditText(String sex, String age, String height, String weight) {
        // A null argument leaves the earlier value in place, so a partial update keeps the
        // defaults for the missing fields.
        if (sex != null) {
            userSex = sex;
        }
        if (age != null) {
            userAge = age;
            // Each non-null value also refreshes its index; Integer.parseInt throws if the stored
            // text is not a whole number.
            userAgeIndex = getAgeIndex(Integer.parseInt(age));
        }
        if (height != null) {
            userHeight = height;
            userHeightIndex = getHeightIndex(Integer.parseInt(height));
        }
        if (weight != null) {
            userWeight = weight;
            userWeightIndex = getWeightIndex(Integer.parseInt(weight));
        }
        if (userSex.equals("0")) {
            rbMale.setChecked(true);
        } else {
            rbFemale.setChecked(true);
        }
        // All three labels are rewritten even when only some arguments were non-null; height and
        // weight get their unit suffixes here.
        tvBirthyear.setText(userAge);
        tvHeight.setText(userHeight + "cm");
        tvWeight.setText(userWeight + "kg");
    }

    private int getAgeIndex(int age) {
        // Index is years before the current year and is capped at 99: a birth year 30 years back
        // gives 30, and one 120 years back gives 99; there is no lower cap, so a future year gives
        // a negative index.
        int index = Calendar.getInstance().get(Calendar.YEAR) - age;
        if (index >= 100) {
            index = 99;
        }
        return index;
    }

    @Override
    public void setEditTextDefualt() {
        // Shows the field values without changing the sex radio buttons.
        tvBirthyear.setText(userAge);
        tvHeight.setText(userHeight + "cm");
        tvWeight.setText(userWeight + "kg");
    }

    @Override
    public void toastNetWorkError() {
        ToastUtils.showToast(R.string.account_prompt_info4);
    }

    @Override
    public void uploadError() {
        ToastUtils.showToast(R.string.account_prompt_info22);
    }

    @Override
    public void finishSelf() {
        // Closes the screen after a successful save and shows the saved message.
        finish();
        ToastUtils.showToast(R.string.personalsetting_savesuccessful);
    }

    @Override
    public void showTokenFailDialog() {
        // The returned dialog is kept in dialogTip, replacing any earlier one, so onDestroy can
        // dismiss it.
        dialogTip = TokenErrorUtils.showTokenError(this);
    }

    @Override
    public void showSingleBtnDialog(int textId) {
        dialogTip = DialogUtils.msgDialog(this, textId);
    }

    @Override
    public void setHeadPic(String headPic) {
        // Decodes the stored Base64 avatar and rounds its corners; if either step yields null, the
        // bundled default head image is shown instead.
        Bitmap bitmap = Base64Utils.getBitmap(headPic);
        if (bitmap != null) {
            Bitmap headBmp = CommonUtils.getRoundCornerImage(bitmap);
            if (headBmp != null) {
                imvAvatar.setImageBitmap(headBmp);
            } else {
                imvAvatar.setImageBitmap(BitmapFactory.decodeResource(PersonalSettingActivity.this.getResources(), R.drawable.head_people_big));
            }
        } else {
            imvAvatar.setImageBitmap(BitmapFactory.decodeResource(PersonalSettingActivity.this.getResources(), R.drawable.head_people_big));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the last stored dialog when the activity is destroyed.
        DialogUtils.dismissShowingDialog(dialogTip);
    }

    private int getHeightIndex(int height) {
        // Offset from 120 cm, capped at 99: 170 gives 50 and 230 gives 99; heights below 120 give
        // a negative index.
        int index = height - 120;
        if (index >= 100) {
            index = 99;
        }
        return index;
    }

    private int getWeightIndex(int weight) {
        // Offset from 25 kg, capped at 124: 60 gives 35 and 160 gives 124.
        int index = weight - 25;
        if (index >=125) {
            index = 124;
        }
        return index;
    }
}
