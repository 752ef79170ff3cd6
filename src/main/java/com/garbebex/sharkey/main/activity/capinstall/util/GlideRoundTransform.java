package com.garbebex.sharkey.main.activity.capinstall.util;

import android.content.Context;

/**
 * Rounds a card picture's corners by dp, as GlideRoundTransformWithShadow does.
 */
public class GlideRoundTransform extends GlideRoundTransformWithShadow {

    public GlideRoundTransform(Context context, int dp) {
        super(context, dp);
    }
}
