/*
 * A wait dialog themed by the dialog_wait style, with a tip text and an animated progress image,
 * all looked up by name in the context's package. The view is set up in the constructor, so
 * setTips works before show().
 */
package com.evvonix.rechargelibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

public class DialogWait extends Dialog
{
	private Context context;
	private TextView tipsText;

	public DialogWait(Context context)
	{
		super(context, context.getResources().getIdentifier(
				"dialog_wait", "style", context.getPackageName()));
		this.context = context;
		// Touches outside the dialog do not close it.
		super.setCanceledOnTouchOutside(false);
		initView(context);
	}

	private void initView(Context context)
	{
		setContentView(context.getResources().getIdentifier(
				"lntsdk_dialog_wait", "layout", context.getPackageName()));
		tipsText = findViewById(context.getResources().getIdentifier(
				"progressbar_tv_tips", "id", context.getPackageName()));
	}

	public void setTips(String tips)
	{
		tipsText.setText(tips);
	}

	public void setTips(int resId)
	{
		// resId must be a string resource id, which TextView.setText(int) resolves.
		tipsText.setText(resId);
	}

	@Override
	public void show()
	{
		super.show();
		// The animation is started in a posted Runnable, so it runs after show() has attached the
		// window. The progress_image background must be an AnimationDrawable, or the cast throws.
		tipsText.post(new Runnable()
		{
			@Override
			public void run()
			{
				View progressImage = findViewById(context.getResources().getIdentifier(
						"progress_image", "id", context.getPackageName()));
				AnimationDrawable anim = (AnimationDrawable)progressImage
						.getBackground();
				anim.start();
			}
		});

	}

}
