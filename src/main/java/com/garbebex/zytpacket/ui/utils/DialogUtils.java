package com.garbebex.zytpacket.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garbebex.zytpacket.R;
import com.garbebex.zytpacket.ui.custom.dialog.LoadingDialog;
import com.garbebex.zytpacket.ui.custom.dialog.SingleBtnDialog;
import com.garbebex.zytpacket.ui.custom.dialog.TwoBtnDialog;

/**
 * Every dialog is shown through showDialogCheckActiviy, and none of them closes on an outside
 * touch.
 */
public class DialogUtils {

    private DialogUtils() {}

    /**
     * 打开非强制按钮的提示框
     *
     * @param context      context
     * @param msg          提示信息
     * @return dialog
     */
    public static Dialog msgDialog(Context context, String msg) {
        // The default button only dismisses, and the dialog can still be cancelled with back.
        return  msgDialog(context, msg, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 打开非强制按钮的提示框
     *
     * @param context      context
     * @param msgId        提示信息的String文件id
     * @return dialog
     */
    public static Dialog msgDialog(Context context, int msgId) {
        String msg = context.getString(msgId);
        return  msgDialog(context, msg);
    }


    /**
     * 打开非强制按钮的提示框
     *
     * @param context      context
     * @param msg          提示信息
     * @param cancelable   是否可取消
     * @param listener     底部按钮的点击事件
     * @return dialog
     */
    public static Dialog msgDialog(Context context, String msg, boolean cancelable,
                                   DialogInterface.OnClickListener listener) {

        // The button label is always R.string.zyt_confirm.
        SingleBtnDialog.Builder builder = new SingleBtnDialog.Builder(context);
        builder.setMessage(msg);

        builder.setButton(R.string.zyt_confirm, listener);
        SingleBtnDialog dialog = builder.create();
        // The cancel flags are set after showing and apply to later back presses and touches.
        showDialogCheckActiviy(context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);

        return dialog;
    }


    /**
     * 打开非强制按钮的提示框
     *
     * @param context      context
     * @param msgId        消息的String文件id
     * @param cancelable   是否可取消
     * @param listener     底部按钮的点击事件
     * @return dialog
     */
    public static Dialog msgDialog(Context context, int msgId, boolean cancelable,
                                   DialogInterface.OnClickListener listener) {

        String msg = context.getString(msgId);
        return  msgDialog(context, msg, cancelable, listener);
    }

    /**
     * 打开加载对话框
     */
    public static Dialog loadingDialog(Context context, String msg) {
    	// Same dialog as loadingDialogNotBtn: it has no button and cannot be cancelled.
    	return loadingDialogNotBtn(context, msg);
    }

    /**
     * 打开不可操作的加载对话框
     */
    public static LoadingDialog loadingDialogNotBtn(Context context, String msg) {
    	LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
        builder.setMessage(msg);

        LoadingDialog dialog = builder.create();
        showDialogCheckActiviy(context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it, so the caller must dismiss it, for example
        // through dismissShowingDialog.
        dialog.setCancelable(false);
        return dialog;
    }


    /**
     * 打开加载对话框
     */
    public static Dialog loadingDialog(Context context, int msgId) {
        String msg = context.getString(msgId);
        return  loadingDialog(context, msg);
    }


    /**
     * 判断activit是否被销毁了，避免报错
     * @param mDialog dialog对象
     */
    public static void dismissShowingDialog(Dialog mDialog){
        // Null or hidden dialogs are ignored. A dialog whose Activity is finishing or destroyed is
        // left alone rather than dismissed into a torn-down window.
        if (mDialog != null && mDialog.isShowing()) {
            // 可能存在 context 的生命期已被清空的
            Context context = mDialog.getContext();
            if (context == null) {
                return;
            }

            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity)context).isDestroyed() ) {
                    mDialog.dismiss();
                }
            } else {
                // A non-Activity context cannot be checked, so the dialog is dismissed directly.
                mDialog.dismiss();
            }
        }
    }

    /**
     * 弹出对话框
     * @param message 信息
     * @param left 左边的按钮标题
     * @param right 右边的按钮标题
     * @param leftCl 左边的按钮事件
     * @param rightCl 右边的按钮事件
     * @param isCanChancle 是否可取消
     */
    public static Dialog twoBtnDialog(Context context, String message, String left, String right,
                                      DialogInterface.OnClickListener leftCl, DialogInterface.OnClickListener rightCl, boolean isCanChancle) {

        TwoBtnDialog.Builder builder = new TwoBtnDialog.Builder(context);
        builder.setMessage(message);

        builder.setLeftButton(left, leftCl);
        builder.setRightButton(right, rightCl);
        Dialog dialog = builder.create();
        showDialogCheckActiviy(context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCanChancle);
        return dialog;
    }


    /**
     * 校验activity是否已被销毁
     * 有的地方传入的 context 可能是 GlideContext, 其实底层还是 activity.
     * 但是没法判断是否被回收
     * @param context context
     * @param dialog dialog 对象
     * @return 是否成功
     */
    public static boolean showDialogCheckActiviy(Context context, Dialog dialog) {
        // With no context, nothing is shown and the method returns false.
        if (context == null) {
            return false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing or destroyed Activity can no longer host a window, so showing is skipped
            // and the method returns false.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
                return true;
            } else {
                return false;
            }
        } else {
            // A non-Activity context cannot be checked, so the dialog is shown directly.
            dialog.show();
            return true;
        }
    }

    /**
     * 弹出对话框
     * @param messageId 提示信息的消息的String文件id
     * @param leftId  左边按钮标题 string 文件的资源ID
     * @param rightId  右边按钮标题 string 文件的资源ID
     * @param leftCl 左边的按钮事件
     * @param rightCl 右边的按钮事件
     * @param isCanChancle 是否可取消
     */
    public static Dialog twoBtnDialog(Context context, int messageId, int leftId, int rightId,
                                      DialogInterface.OnClickListener leftCl, DialogInterface.OnClickListener rightCl, boolean isCanChancle) {


        // Resolves all three string ids before delegating to the String overload.
        String message = context.getString(messageId);
        String left = context.getString(leftId);
        String right = context.getString(rightId);
        return  twoBtnDialog(context, message, left, right, leftCl, rightCl, isCanChancle);
    }


    /**
     * 弹出对话框
     * @param message 信息
     * @param leftId 左边按钮标题 string 文件的资源ID
     * @param rightId 右边按钮标题 string 文件的资源ID
     * @param leftCl 左边的按钮事件
     * @param rightCl 右边的按钮事件
     * @param isCanChancle 是否可取消
     */
    public static Dialog twoBtnDialog(Context context, String message, int leftId, int rightId,
                                DialogInterface.OnClickListener leftCl, DialogInterface.OnClickListener rightCl, boolean isCanChancle) {
        String left = context.getString(leftId);
        String right = context.getString(rightId);

       return twoBtnDialog(context, message, left, right, leftCl, rightCl, isCanChancle);
    }

    /**
     * 定义一个按键
     * @return 按键
     */
    public static DialogInterface.OnClickListener getDialogClick(final IDialogClick dialogClick) {
        // Adapts IDialogClick and drops the which index. dialogClick is not checked, so a null one
        // fails only when the button is clicked.
        DialogInterface.OnClickListener dialogInterface = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogClick.onClick(dialog);
            }
        };
        return dialogInterface;
    }


    /**
     * 定义一个按键
     * @return 按键
     */
    public static DialogInterface.OnClickListener getDialogDismissClick() {
        // Shared listener for buttons that only close their dialog.
        DialogInterface.OnClickListener dialogInterface = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        return dialogInterface;
    }
}
