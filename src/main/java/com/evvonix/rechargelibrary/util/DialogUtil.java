/*
 * Shows one reusable dialog built from the lntsdk_dialog layout, looked up by name, whose title
 * text can change while it stays open. Although the class extends Dialog, all drawing goes through
 * a separate inner Dialog held in a field.
 */
package com.evvonix.rechargelibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class DialogUtil extends Dialog {
	private TextView dialog_title;
	private Context context;
	private Dialog dialog;

	public DialogUtil(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * A new inner dialog is built only when none exists or the last one is hidden. While a dialog
	 * is showing, a call only changes the title text.
	 */
	public void dialogShow(String s) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = new Dialog(context);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			Window window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			int layout_res_id = context.getResources().getIdentifier(
					"lntsdk_dialog", "layout", context.getPackageName());
			// setContentView and findViewById run after show(), on the shown window. The title
			// view must be found here, before setText below uses it.
			window.setContentView(layout_res_id);
			int id_res_id = context.getResources().getIdentifier(
					"lntsdk_dialog_title", "id", context.getPackageName());
			dialog_title = window.findViewById(id_res_id);
		}
		dialog_title.setText(s);
	}

	/**
	 * Does nothing when no dialog was ever shown or it is already hidden. The next dialogShow call
	 * after a dismiss builds a fresh inner dialog.
	 */
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			Log.i("LNT", "dialog dismiss");
			dialog.dismiss();
		}
	}
}
