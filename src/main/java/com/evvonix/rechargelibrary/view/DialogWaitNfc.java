/*
 * A dialog with a line of text and a horizontal bar running from 0 to 100. dialogShow shows it
 * with the bar hidden and showProgressBar shows it with the bar visible. Either can be called
 * again on the open dialog to change the text. setprogressBar then moves the bar.
 */
package com.evvonix.rechargelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog of a card exchange: a line of text, and a progress bar while a recharge writes
 * the card.
 */
public class DialogWaitNfc extends Dialog {

    private final TextView textView;
    private final ProgressBar progressBar;

    public DialogWaitNfc(Context context, int animId, String text) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        // The horizontal style attribute makes setMax and setProgress draw a filling bar; the
        // default style is an indeterminate spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar);
        setContentView(layout);
        // Back cannot dismiss it, so the owner must call dismiss.
        setCancelable(false);
    }

    public void dialogShow(String text) {
        textView.setText(text);
        progressBar.setVisibility(ProgressBar.GONE);
        show();
    }

    public void showProgressBar(String text) {
        textView.setText(text);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        show();
    }

    public void setprogressBar(int progress) {
        progressBar.setProgress(progress);
    }
}
