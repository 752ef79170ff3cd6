/*
 * Shows a bottom-anchored sheet with three image buttons for choosing a photo source. The album
 * button reports 0 and the photograph button reports 1 to OnPhotoSelected, and each then dismisses
 * the dialog. Cancel dismisses without any callback. showPhotoDialog builds, positions and shows
 * the dialog in one call, and returns it so the caller can dismiss it later.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbebex.sharkeyII.R;

public class UserSettingPhotoDialog {
    public interface OnPhotoSelected{
        void onClick(int position);
    }

    public static Dialog showPhotoDialog(Context context, final OnPhotoSelected photoSelected){
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        //拿到Dialog布局视图
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.setting_user_photo_dialog, null);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 相册
        ((ImageView)dialogView.findViewById(R.id.photo_album)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the listener sees the dialog still showing.
                photoSelected.onClick(0);
                dialog.dismiss();
            }
        });
        // 拍照
        ((ImageView)dialogView.findViewById(R.id.photo_photograph)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSelected.onClick(1);
                dialog.dismiss();
            }
        });
        // 取消
        ((ImageView)dialogView.findViewById(R.id.photo_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback is made here, so the caller gets no notice of a cancel.
                dialog.dismiss();
            }
        });

        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置Dialog从窗体底部弹出
        lp.gravity = Gravity.BOTTOM;
        //将属性设置给窗体
        dialog.onWindowAttributesChanged(lp);

        // An outside tap also closes the sheet without calling photoSelected.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        // The dialog is already visible when it is returned.
        dialog.show();
        return dialog;
    }
}
