/*
 * Builds a dialog where the user edits a device name, caps the input at a UTF-8 byte limit and
 * reports a non-blank result to a listener. The Builder holds the initial name, the optional
 * cancel callback and the name listener. create() inflates the layout, fills the field with the
 * initial name and wires both buttons, so setName and setNegativeButton only take effect if called
 * before it. A text watcher trims any edit that goes past the limit and shows a short tip, which a
 * main-looper handler dismisses one second later.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.garbebex.sharkey.main.activity.device.DeviceInfoActivty;
import com.garbebex.sharkeyII.R;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceChangeNamedDialog extends Dialog {

    public DeviceChangeNamedDialog(Context context) {
        super(context);
    }

    public DeviceChangeNamedDialog(Context context, int theme) {
        super(context, theme);
    }

    private static final Logger LOG = LoggerFactory.getLogger(DeviceInfoActivty.class
            .getSimpleName());

    /**
     * Receives the entered name when the positive button is pressed with non-blank text; the text
     * is passed as typed, without trimming.
     */
    public static interface OnNameEnteredListener {
        public void onNameEntered(String name);
    }

    public static class Builder {
        private Context context;

        private EditText nameEdit;

        /**
         * The tip currently on screen, if any; showTip replaces it, and each delayed runnable
         * dismisses whichever tip is stored here when it runs.
         */
        private AutoDismissCustomDialog tipDialog;

        private Handler handler;

        /**
         * Initial text for the field and the basis of the byte limit; it must not be null, because
         * create() and byteLength call methods on it.
         */
        private String name = "";

        private OnNameEnteredListener listener;

        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
            // Bound to the main looper so the delayed tip dismissals run on the UI thread.
            this.handler = new Handler(context.getMainLooper());
        }

        public void setName(String name) {
            this.name = name;
        }

        public Builder setNegativeButton(final DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public DeviceChangeNamedDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DeviceChangeNamedDialog dialog = new DeviceChangeNamedDialog(context,
                    R.style.my_dialog);
            View layout = inflater.inflate(R.layout.device_change_name_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameEdit = (EditText) layout.findViewById(R.id.et_device_change_name);
            nameEdit.setText(name);
            // Places the cursor after the initial text; for the default empty name this is
            // position 0.
            nameEdit.setSelection(name.length());
            nameEdit.addTextChangedListener(new NameTextWatcher());
            ((Button) layout.findViewById(R.id.positivebtn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String newName = nameEdit.getText().toString();

                    LOG.debug("change name: {}", newName);

                    // Empty or whitespace-only text shows a tip and never reaches the listener;
                    // neither branch here dismisses the dialog.
                    if(StringUtils.isBlank(newName)) {
                        showTip(R.string.device_change_name_remind_edit_null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tipDialog != null && tipDialog.isShowing()) {
                                    tipDialog.dismiss();
                                }
                            }
                        }, 1000);
                    } else {
                        if (listener != null) {
                            listener.onNameEntered(newName);
                        }
                    }
                }
            });
            // Read when create() runs, so a cancel callback set afterwards is not wired up and the
            // button stays hidden.
            if (negativeListener != null) {
                ((Button) layout.findViewById(R.id.negativebtn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the dialog itself, so the callback can dismiss it.
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                layout.findViewById(R.id.negativebtn).setVisibility(View.GONE);
            }
            return dialog;
        }

        class NameTextWatcher implements TextWatcher {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    String oldName = s.toString();

                    // The limit is measured against the initial name, not the current text: an
                    // initial name of 21 bytes lets edits grow to 21 bytes instead of 15.
                    int len = byteLength(name);

                    if (isOverLimit(oldName, len)) {
                        showTip(R.string.device_change_name_remind_edit_error);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tipDialog != null && tipDialog.isShowing()) {
                                    tipDialog.dismiss();
                                }
                            }
                        }, 1000);

                        String newName = truncateToLimit(oldName);

                        // Setting the text fires this watcher again, but the shortened text is
                        // within the limit, so that nested call does nothing; the cursor is then
                        // moved to the end.
                        nameEdit.setText(newName);
                        nameEdit.setSelection(newName.length());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // drops trailing characters until the name fits the byte limit
        private String truncateToLimit(String newName) {
            try {
                while (isOverLimit(newName, byteLength(name))) {
                    // Removes one code point per pass, so a surrogate pair is never split; for 17
                    // ASCII characters under a 15-byte limit, two passes leave the first 15.
                    newName = newName.substring(0, newName.offsetByCodePoints(newName.length(), -1));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return newName;
        }

        // the limit is the given length, but at least 15 bytes
        private boolean isOverLimit(String newName, int len) throws UnsupportedEncodingException {
            // Example: "ab" followed by five CJK characters is 2 + 15 = 17 bytes, which is over a
            // limit of 15.
            int limit = 15;
            if (len > 15) {
                limit = len;
            }

            LOG.debug("EditName:{}; len:{}", newName, len);

            if (byteLength(newName) > limit) {//utf-8 3个字节，15->5个汉字
                LOG.info("more than {} bytes", limit);

                return true;
            }
            return false;
        }

        private int byteLength(String name) {
            int len = 0;

            // Steps by code point rather than by char, so a character outside the Basic
            // Multilingual Plane is encoded whole and counts 4 bytes, while ASCII counts 1 and
            // most CJK characters count 3.
            for (int i = 0; i < name.length(); i = name.offsetByCodePoints(i, 1)) {

                String s = name.substring(i, name.offsetByCodePoints(i, 1));

                byte[] b = null;
                try {
                    b = s.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                len += b.length;
            }
            return len;
        }

        private void showTip(int id) {
            AutoDismissCustomDialog.Builder builder = new AutoDismissCustomDialog.Builder(context);
            builder.a(context.getString(id));

            // Closes any tip still on screen so that only one tip shows at a time.
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = builder.a();

            if (tipDialog != null) {
                tipDialog.show();
                // Made non-cancelable, so the tip leaves only through dismiss(), as called by the
                // delayed runnables or the next showTip.
                tipDialog.setCancelable(false);
                tipDialog.setCanceledOnTouchOutside(false);
            }
        }

        public OnNameEnteredListener getListener() {
            return listener;
        }

        /**
         * Unlike the other settings, the listener is read at click time, so it can be set before
         * or after create().
         */
        public void setListener(OnNameEnteredListener listener) {
            this.listener = listener;
        }
    }
}
