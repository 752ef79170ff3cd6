/*
 * Supplies the share screen with the user's avatar, nickname and background, reading the user
 * record from the database afresh on every call. The two image getters decode a Base64 string from
 * that record and return null at any missing step. The nickname getter falls back to the stored
 * account setting.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.graphics.Bitmap;

import com.garbebex.sharkey.confmanager.bean.AccountConf;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.utils.Base64Utils;
import com.garbebex.sharkey.utils.CommonUtils;

public class SharePresenter extends AbsPresenter {

    public SharePresenter() {
    }

    public Bitmap getImageBitmap() {
        UserDbImpl userDb= new UserDbImpl();
        User user = userDb.getUser();

        // A missing user, a null or empty string, a failed decode or failed rounding all lead to
        // null, so callers must handle null.
        if (user == null) {
            return null;
        }
        String bitmBase64 = user.getHeadPicture();

        if (bitmBase64 == null || bitmBase64.equals("")) {
            return null;
        }
        Bitmap bitmap = Base64Utils.getBitmap(bitmBase64);
        if (bitmap == null) {
            return null;
        }
        Bitmap changedBmp = CommonUtils.getRoundCornerImage(bitmap);
        if (changedBmp != null) {
            return changedBmp;
        }
        return null;
    }

    public String getNickName() {
        String nickname = "";

        UserDbImpl userDb= new UserDbImpl();
        User user = userDb.getUser();
        if (user != null) {//从数据库拿
            nickname = user.getNickName();
        }
        // The database nickname wins; the account setting is read only when that nickname is null
        // or empty, including when no user row exists.
        if (nickname == null || nickname.length() == 0) {//取SP数据
            AccountConf conf = new AccountConf();
            conf.get();
            nickname = conf.getValue();
        }
        return nickname;
    }

    public Bitmap getBgBitmap() {
        UserDbImpl userDb = new UserDbImpl();
        User user = userDb.getUser();

        if (user == null) {
            return null;
        }
        String bitmBase64 = user.getBgPicture();

        if (bitmBase64 == null || bitmBase64.equals("")) {
            return null;
        }
        Bitmap bitmap = Base64Utils.getBitmap(bitmBase64);
        if (bitmap == null) {
            return null;
        }
        // Unlike the avatar, the background is returned as decoded, without corner rounding.
        return bitmap;
    }
}
