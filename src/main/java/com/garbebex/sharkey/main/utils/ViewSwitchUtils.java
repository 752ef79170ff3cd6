/*
 * Cross-fades an ImageView from its current image to a new bitmap over one second, reusing the
 * TransitionDrawable once one is installed.
 */
package com.garbebex.sharkey.main.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class ViewSwitchUtils {

    /**
     * 开始通过动画切换背景
     * @param backgroundImageView
     * @param toBitmap
     */
    public static void startSwitchBackgroundAnim(ImageView backgroundImageView, Bitmap toBitmap)
    {

        Drawable oldDrawable = backgroundImageView.getDrawable();
        TransitionDrawable transitionDrawable = null;
        if(oldDrawable instanceof TransitionDrawable)
        {
            transitionDrawable = (TransitionDrawable)oldDrawable;
            // On repeat calls the image last faded to (layer id 1) becomes the new starting image,
            // so successive switches chain smoothly.
            oldDrawable = transitionDrawable.findDrawableByLayerId(transitionDrawable.getId(1));
        } else if (!(oldDrawable instanceof BitmapDrawable)){
            // A null drawable or any non-bitmap drawable is replaced by a flat grey starting
            // colour.
            oldDrawable = new ColorDrawable(0xffc2c2c2);
        }

        if(transitionDrawable == null)
        {
            transitionDrawable = new TransitionDrawable(new Drawable[]{oldDrawable, new BitmapDrawable(toBitmap)});

            // The layer ids are set so later calls can find and replace both layers by id.
            transitionDrawable.setId(0, 0);
            transitionDrawable.setId(1, 1);
            transitionDrawable.setCrossFadeEnabled(true);
            backgroundImageView.setImageDrawable(transitionDrawable);
        } else{
            transitionDrawable.setDrawableByLayerId(transitionDrawable.getId(0),
                    oldDrawable);
            transitionDrawable.setDrawableByLayerId(transitionDrawable.getId(1),
                    new BitmapDrawable(toBitmap));

        }

        // The duration is in milliseconds, so the fade takes one second.
        transitionDrawable.startTransition(1000);
    }

}
