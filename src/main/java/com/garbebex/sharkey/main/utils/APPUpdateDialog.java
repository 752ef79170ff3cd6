/*
 * Update prompt dialog built through the nested Builder. Setters store texts and listeners, and
 * create then inflates app_update_layout with the Dialog style and fills the title, message, size
 * line and two buttons from what was set. Parts left unset either keep the layout's defaults or
 * are hidden.
 */
package com.garbebex.sharkey.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;

public class APPUpdateDialog extends Dialog {

	public APPUpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public APPUpdateDialog(Context context) {
		super(context);
	}

	/**
	 * Fluent builder in which each setter returns this so calls chain; nothing is shown until
	 * create is called.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String leftButtonText;
		private String rightButtonText;
		private String sizeMsg;
		private OnClickListener rightButtonClickListener;
		private OnClickListener leftButtonClickListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setSizeMsg(String message) {
			this.sizeMsg = message;
			return this;
		}

		/**
		 * Int overloads resolve a resource id through context.getText and cast the result to
		 * String.
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setTittle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTittle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * The right button maps to positiveButton and BUTTON_POSITIVE, and the left one to
		 * negativeButton and BUTTON_NEGATIVE.
		 */
		public Builder setRightButton(int rightButtonText,
				OnClickListener listener) {
			this.rightButtonText = (String) context.getText(rightButtonText);
			this.rightButtonClickListener = listener;
			return this;
		}

		public Builder setRightButton(String rightButtonText,
				OnClickListener listener) {
			this.rightButtonText = rightButtonText;
			this.rightButtonClickListener = listener;
			return this;
		}

		public Builder setLeftButton(int leftButtonText, OnClickListener listener) {
			this.leftButtonText = (String) context.getText(leftButtonText);
			this.leftButtonClickListener = listener;
			return this;
		}

		public Builder setLeftButton(String leftButtonText,
				OnClickListener listener) {
			this.leftButtonText = leftButtonText;
			this.leftButtonClickListener = listener;
			return this;
		}

		/**
		 * Builds a fresh dialog on each call from the builder's current fields.
		 */
		public APPUpdateDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final APPUpdateDialog dialog = new APPUpdateDialog(context, R.style.Dialog);
			View layout =  inflater.inflate(R.layout.app_update_layout,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			}

			// isBlank covers null, empty and whitespace-only text, so a value such as "  " hides
			// the size line instead of showing blanks.
			if (StringUtils.isBlank(sizeMsg)) {
				layout.findViewById(R.id.sizeMsg).setVisibility(View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.sizeMsg)).setText(sizeMsg);
			}

			// A null title or message leaves the layout's own text in place rather than hiding the
			// view.
			if (title != null) {

				((TextView) layout.findViewById(R.id.title)).setText(title);
			}
			// A button without text is hidden; a button with text but no listener is shown and
			// does nothing of its own when clicked.
			if (leftButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(leftButtonText);
				if (leftButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								// Passes the dialog and BUTTON_NEGATIVE to the listener; the
								// dialog is not dismissed here, so dismissal is left to the
								// listener.
								public void onClick(View v) {
									leftButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			if (rightButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(rightButtonText);
				if (rightButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									rightButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									
								}
							});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
