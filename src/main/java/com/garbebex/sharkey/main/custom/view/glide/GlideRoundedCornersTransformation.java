/*
 * Glide bitmap transformation that paints the source at its own size into a pooled or new bitmap,
 * keeping only a rounded rectangle inset by margin on every side.
 */
package com.garbebex.sharkey.main.custom.view.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation rounding the picture's corners by radius, inset by margin.
 */
public class GlideRoundedCornersTransformation extends BitmapTransformation {

    private final int radius;
    private final int margin;

    public GlideRoundedCornersTransformation(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The output keeps the source size; outWidth and outHeight are ignored.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The shader draws the source unscaled, so the margin crops a band off each edge rather
        // than shrinking the picture: 200 by 100 with margin 10 and radius 20 keeps 10..190 by
        // 10..90 with 20 px corners.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, w - margin, h - margin), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Radius and margin are part of the cache key so different settings don't share a cached
        // result; radius 8 and margin 0 append "8_0".
        return getClass().getName() + radius + "_" + margin;
    }
}
