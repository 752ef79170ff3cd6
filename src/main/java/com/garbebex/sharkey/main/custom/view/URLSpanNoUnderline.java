/*
 * Keeps the normal link behaviour and styling of a URL span, but switches off the underline
 * afterward.
 */
package com.garbebex.sharkey.main.custom.view;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
	public URLSpanNoUnderline(String url) {
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		super.updateDrawState(textPaint);
		textPaint.setUnderlineText(false);
	}
}
