/*
 * Stand-in for the CSII "powerenter" secure keyboard library (not served by any registry):
 * a plain numeric-password EditText. Like the library it broadcasts
 * "com.csii.powerenter.action.Send_msg" with PEKbdInfo=kbdchanged after each change, and gives
 * the entry's length, a hash to compare two entries, and the value to send.
 */
package com.csii.powerenter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.security.MessageDigest;

public class PEEditText extends EditText {

    public static final String ACTION = "com.csii.powerenter.action.Send_msg";

    private PEEditTextAttrSet attrSet;

    public PEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                Intent intent = new Intent(ACTION);
                intent.putExtra("PEKbdInfo", "kbdchanged");
                intent.putExtra("name", attrSet == null ? null : attrSet.name);
                getContext().sendBroadcast(intent);
            }
        });
    }

    public void initialize(PEEditTextAttrSet attrSet) {
        this.attrSet = attrSet;
        if (attrSet.maxLength > 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(attrSet.maxLength)});
        }
    }

    public int getLength() {
        return getText().length();
    }

    /** SHA-256 of the entry, in hex: equal entries give equal hashes. */
    public String getHash() {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(getText().toString().getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The entry to send; the stand-in keeps no keys, so the time stamp is not used. */
    public String getValue(String timeStamp) {
        return getText().toString();
    }

    public void onDestroy() {
        setText("");
    }
}
