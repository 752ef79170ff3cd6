package util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that shows its digits in groups (setPattern, e.g. 4-4-4-4-3) split by a separator, and
 * gives the text back without the separators.
 */
public class XEditText extends EditText {

	private String separator = "";
	private int[] pattern;
	private boolean formatting;

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (formatting || pattern == null || separator.isEmpty()) {
					return;
				}
				String formatted = format(s.toString());
				if (!formatted.equals(s.toString())) {
					formatting = true;
					setText(formatted);
					setSelection(formatted.length());
					formatting = false;
				}
			}
		});
	}

	public void setSeparator(String separator) {
		this.separator = separator == null ? "" : separator;
	}

	public void setPattern(int[] pattern) {
		this.pattern = pattern;
	}

	public void setTextToSeparate(CharSequence text) {
		setText(format(text.toString()));
	}

	public String getNonSeparatorText() {
		String text = getText().toString();
		return separator.isEmpty() ? text : text.replace(separator, "");
	}

	private String format(String text) {
		if (pattern == null || separator.isEmpty()) {
			return text;
		}
		String plain = text.replace(separator, "");
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		for (int i = 0; i < pattern.length && pos < plain.length(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			int end = Math.min(plain.length(), pos + pattern[i]);
			sb.append(plain, pos, end);
			pos = end;
		}
		return sb.append(plain.substring(pos)).toString();
	}
}
