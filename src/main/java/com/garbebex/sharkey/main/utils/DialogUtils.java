/*
 * Static helpers that build, show and dismiss the app's custom dialogs: one-button messages,
 * loading dialogs that cannot be cancelled, two-button confirmations, an app-update prompt, a
 * balance reminder editor, an ad popup and a join-group form. Most builders pass through
 * showDialogCheckActiviy, which shows the dialog when the context is an Activity that is neither
 * finishing nor destroyed, and then set the cancel flags on the dialog they return. Overloads that
 * take int resource ids resolve them with context.getString and delegate to the String versions.
 * Button clicks either dismiss, post an AppUpdateEvent on the default EventBus, start
 * WebViewShareActivity, or pass the entered data to a GroupListPresenter.
 */
package com.garbebex.sharkey.main.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.garbebex.sharkey.db.bean.AdMsg;
import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import com.garbebex.sharkey.eventbus.other.AppUpdateEvent;
import com.garbebex.sharkey.main.activity.WebViewShareActivity;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.custom.dialog.AdDialog;
import com.garbebex.sharkey.main.custom.dialog.BalanceRemindValueSetDialog;
import com.garbebex.sharkey.main.custom.dialog.CustomDialog;
import com.garbebex.sharkey.main.custom.dialog.JoinGroupDialog;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.custom.dialog.SingleBtnRemindCustomDialog;
import com.garbebex.sharkey.mvp.presenter.group.GroupListPresenter;
import com.garbebex.sharkey.network.bean.group.resp.GroupUserStateQueryRespBody;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialogUtils {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DialogUtils.class.getSimpleName());

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private DialogUtils() {

    }

    // ==============================================================================//
    // ====================== DialogUtils功能：封装对话框 ===========================//
    // ==============================================================================//

    // ==============================================================================//
    // 描述：消息提示框 ===========================//
    // 1.默认监听事件
    // 2.可控制事件
    // 3.直接通过资源ID显示
    // 输入参数：上下文
    // 输出参数：显示消息
    // ==============================================================================//
    // 默认按钮事件，跟随消息提示
    public static Dialog msgDialog(Context context, String msg) {
        // The default confirm listener only dismisses, and cancelable is true, so the back key
        // also closes the dialog.
        return msgDialog(context, msg, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * context.getString throws Resources.NotFoundException for an id that is not a string
     * resource.
     */
    public static Dialog msgDialog(Context context, int msgId) {
        return msgDialog(context, context.getString(msgId));
    }

    /**
     * The dialog is returned even if the Activity check refuses to show it. Taps outside never
     * close it, and the cancelable argument decides only whether the back key does.
     */
    public static Dialog msgDialog(Context context, String msg, boolean cancelable, DialogInterface.OnClickListener rightBtnListener) {
        SingleBtnRemindCustomDialog.Builder builder = new SingleBtnRemindCustomDialog.Builder(context);
        builder.setMessage(msg);
        builder.setButton(R.string.all_confirm, rightBtnListener);
        SingleBtnRemindCustomDialog dialog = builder.create();
        showDialogCheckActiviy(context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog msgDialog(Context context, int msgId, boolean cancelable, DialogInterface.OnClickListener rightBtnListener) {
        return msgDialog(context, context.getString(msgId), cancelable, rightBtnListener);
    }

    // ==============================================================================//
    // 描述：加载中或者工作中对话框（不可取消） ===========================//
    // 1.直接通过资源ID显示
    // 输入参数：上下文
    // 输出参数：显示消息
    // ==============================================================================//

    public static Dialog loadingDialog(Context context, String msg) {
        // Same dialog as loadingDialogNotBtn, returned as the plain Dialog type.
        return loadingDialogNotBtn(context, msg);
    }

    public static LoadingNoButtonDialog loadingDialogNotBtn(Context context, String msg) {
        LoadingNoButtonDialog.Builder builder = new LoadingNoButtonDialog.Builder(context);
        builder.setMessage(msg);
        LoadingNoButtonDialog dialog = builder.create();
        showDialogCheckActiviy(context, dialog);
        // Both cancel paths are turned off, so the caller must close this dialog in code, for
        // example through dismissShowingDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog loadingDialog(Context context, int msgId) {
        return loadingDialog(context, context.getString(msgId));
    }

    // ==============================================================================//
    // 描述：关闭当前正在显示的对话框
    // 输入参数：对话框
    // ==============================================================================//
    public static void dismissShowingDialog(Dialog dialog) {

        try {
            // Dialogs that are null or not showing are ignored, so calling this twice or on a
            // dialog that was never shown does nothing.
            if (dialog != null && dialog.isShowing()) {
                // 获得对话框中的上下文信息
                Context dctx = dialog.getContext();

                if (null == dctx) {
                    return;
                }

                // When AppManager reports zero tracked activities, the dialog is left alone rather
                // than dismissed.
                if (0 == AppManager.getIns().getActivityNum()) {
                    return;
                }

                // 判断是否存在activity
                if (dctx instanceof Activity) {
                    Activity activity = (Activity) dctx;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    // ==============================================================================//
    // 描述：确认对话框之继承于Dialog  需要处理的事件只要ok，cancle ===========================//
    // 输入参数：上下文、消息、按钮事件
    // 输出参数：显示消息
    // ==============================================================================//
    public static Dialog twoBtnDialog(Context context, String msg, String btnLeft, String btnRight,
                                      DialogInterface.OnClickListener leftBtnListener, DialogInterface.OnClickListener rightBtnListener,
                                      boolean touchoutsideCancal) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(msg);
        builder.setLeftButton(btnLeft, leftBtnListener);
        builder.setRightButton(btnRight, rightBtnListener);
        Dialog dialog = builder.create();
        showDialogCheckActiviy(context, dialog);
        // The touchoutsideCancal flag is passed to setCancelable, so it controls the back key.
        // Outside taps are always disabled on the line above.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(touchoutsideCancal);
        return dialog;
    }

    // 仅当 context 为未销毁的 Activity 时才显示对话框
    public static boolean showDialogCheckActiviy(Context context, Dialog dialog) {
        if (context == null) {
            return false;
        }
        // Returns false for a null context or for a finishing or destroyed Activity. A non-null
        // context that is not an Activity skips the show call and falls through to true.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            } else {
                dialog.show();
            }
        }
        return true;
    }


    public static Dialog twoBtnDialog(Context context, int msgId, int btnLeftId, int btnRightId,
                                      DialogInterface.OnClickListener leftBtnListener, DialogInterface.OnClickListener rightBtnListener, boolean touchoutsideCancal) {
        // Resolves all three resource ids before delegating, so an invalid id fails before any
        // dialog is built.
        return twoBtnDialog(context, context.getString(msgId), context.getString(btnLeftId), context.getString(btnRightId),
                leftBtnListener, rightBtnListener, touchoutsideCancal);
    }

    public static Dialog twoBtnDialog(Context context, String msg, int btnLeftId, int btnRightId,
                                      DialogInterface.OnClickListener leftBtnListener, DialogInterface.OnClickListener rightBtnListener, boolean touchoutsideCancal) {
        return twoBtnDialog(context, msg, context.getString(btnLeftId), context.getString(btnRightId),
                leftBtnListener, rightBtnListener, touchoutsideCancal);
    }


    // ==============================================================================//
    // 描述：封装OnClickListener，交由 IDialogClick 处理点击 ===========================//
    // 输入参数：IDialogClick
    // 输出参数：点击事件
    // ==============================================================================//
    public static DialogInterface.OnClickListener getDialogClick(final IDialogClick dialogClick) {
        // Adapts the Android listener to IDialogClick and drops the which index. dialogClick is
        // captured and used only when a click happens.
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogClick.onClick(dialog);
            }
        };
    }

    /**
     * A new listener that just dismisses, for use as any button's handler.
     */
    public static DialogInterface.OnClickListener getDialogDismissClick() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    public static Dialog showAppUpdateDialog(final Context context, final AllUpdateBodyResp.Other appUpdateInfo) {
        APPUpdateDialog.Builder builder = new APPUpdateDialog.Builder(context);
        builder.setTittle(R.string.about_update_new_ver_info);
        // The message is the version label followed by the version, a blank line, the update
        // label, a newline, and the description. For version "3.2", that gives label+"3.2", then
        // two line breaks, then the update label and the description on the next line.
        builder.setMessage(context.getString(R.string.new_version_no_info) + appUpdateInfo.getNewVersion() +
                "\n\n" + context.getString(R.string.new_version_update_info) + "\n" + appUpdateInfo.getNewVersionDesc());
        // On Wi-Fi the size line is given null; otherwise getSoftSize is formatted into the
        // ota_update_update_bin_size string.
        if (NetworkUtils.isWifi()) {
            builder.setSizeMsg(null);
        } else {
            builder.setSizeMsg(String.format(context.getString(R.string.ota_update_update_bin_size),appUpdateInfo.getSoftSize()));
        }
        builder.setLeftButton(context.getString(R.string.all_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // When getNeedUpdate is "2", cancelling also finishes every activity tracked by
                // AppManager, not just this dialog.
                if ("2".equals(appUpdateInfo.getNeedUpdate())) {
                    AppManager.getIns().finishAllActivity();
                }
            }
        });
        builder.setRightButton(context.getString(R.string.ota_update_btn_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The download itself is left to whoever subscribes to AppUpdateEvent. The app
                // name comes from the application context, so it does not depend on the passed
                // context.
                EventBus.getDefault().post(new AppUpdateEvent(
                        appUpdateInfo.getDownloadUrl(), appUpdateInfo.getNewVersion(),
                        CommonUtils.getAppContext().getString(R.string.sharkey_app_name)));
                // With getNeedUpdate equal to "2", the dialog stays open after Update is pressed,
                // so the user can press it again.
                if (!"2".equals(appUpdateInfo.getNeedUpdate())) {
                    dialog.dismiss();
                }
            }
        });
        APPUpdateDialog dialog = builder.create();
        // Setting this before showing means that, for "2", the back key cannot close the dialog
        // either. In every case outside taps are disabled afterwards.
        if ("2".equals(appUpdateInfo.getNeedUpdate())) {
            dialog.setCancelable(false);
        }
        showDialogCheckActiviy(context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Returns the builder rather than the dialog. The left button just dismisses, and the caller's
     * listener handles the right button.
     */
    public static BalanceRemindValueSetDialog.Builder showBalanceRemindValueDialog(final Context context, String balanceRemindValue, DialogInterface.OnClickListener listener) {
        BalanceRemindValueSetDialog.Builder builder = new BalanceRemindValueSetDialog.Builder(context);
        builder.setBalance(balanceRemindValue);
        builder.setLeftButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButtonListener(listener);
        BalanceRemindValueSetDialog dialog = builder.create();
        DialogUtils.showDialogCheckActiviy(context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        // The back key can close this dialog, but outside taps cannot.
        dialog.setCancelable(true);
        return builder;
    }

    /**
     * Unlike the dialogs above, this one is shown with show() directly, without the Activity
     * check, and keeps its default cancel flags.
     */
    public static Dialog showAdDialog(final Context context, final AdMsg adMsg, final Bitmap bitmap) {
        AdDialog.Builder builder = new AdDialog.Builder(context);
        builder.setBitmap(bitmap);
        builder.setCancelClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ad's name and jump address are passed to WebViewShareActivity as the
                // "titleName" and "jumpAddress" extras, and the dialog is dismissed after the
                // activity is started.
                String jumpAddress = adMsg.getJumpAddress();
                Intent intent = new Intent();
                intent.putExtra("titleName", adMsg.getMsgName());
                intent.putExtra("jumpAddress", jumpAddress);
                intent.setClass(context, WebViewShareActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        AdDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static Dialog showJoinGroupDialog(final Context context, final JoinedGroupInfo group, GroupUserStateQueryRespBody.GroupUserState userState, final GroupListPresenter groupListPresenter) {
        final JoinGroupDialog.Builder builder = new JoinGroupDialog.Builder(context);
        builder.setGroupInfo(group);
        builder.setGroupUserState(userState);
        builder.setCancelClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setJoinClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The name and department are read from the builder at click time, so the values
                // typed into the dialog are sent. The group id is turned into a string by
                // concatenation, e.g. 42 becomes "42".
                groupListPresenter.onJoinGroupClick(group.getGroupId() + "", builder.getUserName(), builder.getUserDepartment());
                // The dialog is dismissed after the presenter call returns, so an exception in
                // onJoinGroupClick would leave it open.
                dialog.dismiss();
            }
        });
        JoinGroupDialog dialog = builder.create();
        // Like the ad popup, this dialog is shown without the finishing or destroyed Activity
        // check.
        dialog.show();
        return dialog;
    }
}
