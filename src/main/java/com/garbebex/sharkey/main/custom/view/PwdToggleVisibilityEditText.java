/*
 * Password field that switches between hidden and shown text when the user lifts a finger near its
 * right end; other touches go to the normal text handling.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Password field; a tap on its right end shows or hides the typed password.
 */
public class PwdToggleVisibilityEditText extends EditText {

    /**
     * Starts false, so every new field opens hidden, whatever input type its layout gives, because
     * the constructor applies this value.
     */
    private boolean visible = false;

    public PwdToggleVisibilityEditText(Context context) {
        this(context, null);
    }

    public PwdToggleVisibilityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyVisibility();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a strip at the right end as wide as the view's height plus the right
        // padding; width 300, height 48 and padding 16 give x above 236. Only the lift toggles.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0
                && event.getX() > getWidth() - getHeight() - getPaddingRight()) {
            visible = !visible;
            applyVisibility();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isPasswordVisible() {
        return visible;
    }

    private void applyVisibility() {
        // Changing the input type can move the cursor, so the selection end is saved first and
        // restored, clamped to the text length; -1 means there is none.
        int sel = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        if (sel >= 0) {
            setSelection(Math.min(sel, length()));
        }
    }
}
