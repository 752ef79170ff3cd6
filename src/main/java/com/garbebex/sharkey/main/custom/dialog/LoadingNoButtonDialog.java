/*
 * Builds a non-cancel-button loading dialog: an image running R.anim.loading_animation above a
 * message line. Builder.create inflates the layout, starts the animation, applies any stored
 * message, and hands the message TextView to the dialog as tvMsg. Through tvMsg, upMsg can change
 * the text while the dialog is showing.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

public class LoadingNoButtonDialog extends Dialog{
    private TextView tvMsg;

    public LoadingNoButtonDialog(Context context) {
        super(context);
    }

    public LoadingNoButtonDialog(Context context, int theme){
        super(context, theme);
    }

    /**
     * Changes the text of the view captured by Builder.create; this needs the dialog to have been
     * built through Builder.
     */
    public void upMsg(String msg){
        tvMsg.setText(msg);
    }

    public static class Builder{
        private Context context;
        private String message;
        private String buttonText;
        private DialogInterface.OnClickListener buttonClickListener;
        private View contentView;
        public Builder(Context context){
            this.context = context;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }

        public Builder setMessage(int message){
            // Resolves the resource id through context.getText and casts the result to String.
            this.message = (String)context.getText(message);
            return this;
        }

        public Builder setContentView(View v){
            this.contentView = v;
            return this;
        }

        public LoadingNoButtonDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LoadingNoButtonDialog dialog = new LoadingNoButtonDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_loading_nobutton_process, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView img = ((ImageView) layout.findViewById(R.id.img));
            // The animation starts at creation time, before the dialog is shown.
            Animation loadAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
            img.startAnimation(loadAnim);

            // set the message
            dialog.tvMsg = layout.findViewById(R.id.message);
            // When the message is null, the layout's own text for the message view stays in place.
            if(message != null){
                dialog.tvMsg.setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
