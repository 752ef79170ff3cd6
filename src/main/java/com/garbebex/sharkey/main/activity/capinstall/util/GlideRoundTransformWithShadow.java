/*
 * Glide bitmap transformation that turns each loaded image into a card with rounded corners over a
 * blurred grey shadow. roundCrop takes a bitmap of the source size from the pool, or creates one.
 * It draws the alpha mask of the card_add_card drawable stretched over that bitmap and blurred by
 * shadowWidth, then paints the source through a shader into an inset rounded rectangle. The
 * requested outWidth and outHeight are ignored, so the output always has the source's size.
 */
package com.garbebex.sharkey.main.activity.capinstall.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garbebex.sharkeyII.R;

/**
 * @Description 自定义的圆角库
 */
public class GlideRoundTransformWithShadow extends BitmapTransformation {

    /**
     * Corner radius in pixels, computed as a dp value times the system display density.
     */
    private float radius = 0f;
    /**
     * Blur width in pixels. The default of 16 is not scaled by density; only the three-argument
     * constructor converts a dp value.
     */
    private float shadowWidth = 16f;

    private Context mContext;

    /**
     * 构造方法
     *
     * @param context
     */
    public GlideRoundTransformWithShadow(Context context) {
        // Uses a 4 dp radius, for example 8 px at density 2, and keeps the unscaled default
        // shadow.
        this(context, 4);
    }

    /**
     * 传入需要绘制的圆角dp值
     *
     * @param context
     * @param dp
     */
    public GlideRoundTransformWithShadow(Context context, int dp) {
        super(context);
        this.mContext = context;
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }


    /**
     * Scales both values by density: at density 3 with dp 4 and shadow 5, radius becomes 12 px and
     * shadowWidth 15 px.
     */
    public GlideRoundTransformWithShadow(Context context, int dp, int shadow) {
        super(context);
        this.mContext = context;
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        this.shadowWidth = Resources.getSystem().getDisplayMetrics().density * shadow;
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap source, int outWidth, int outHeight) {
        return roundCrop(bitmapPool, source);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null source returns null before anything is taken from the pool.
        if (source == null) {
            return null;
        }

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);//先绘制背景图，然后再绘制圆角图片
        Paint paint = new Paint();
        paint.reset();//重置

        //设置阴影范围和颜色
        paint.setColor(Color.parseColor("#98A2B1"));
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.card_add_card);
        // Only the alpha channel of the drawable is kept, so the shadow takes the drawable's shape
        // while the paint supplies the grey colour.
        Bitmap bitmapClear = bitmap.extractAlpha();
        paint.setAntiAlias(true);//设置抗拒齿
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());//设置背景大小
        paint.setMaskFilter(new BlurMaskFilter(shadowWidth, BlurMaskFilter.Blur.NORMAL));
        paint.setShader(new BitmapShader(bitmapClear, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));//设置背影位图
        canvas.drawBitmap(bitmapClear, null, rect, paint);

        // The reset clears the blur and the shadow shader, so the image itself is drawn sharp.
        paint.reset();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The image is inset by shadowWidth on every side to leave room for the shadow, and its
        // corners are rounded by radius.
        canvas.drawRoundRect(new RectF(shadowWidth, shadowWidth, source.getWidth() - shadowWidth, source.getHeight() - shadowWidth), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The cache id includes the rounded radius and shadow width, so transforms with different
        // radii or shadows are cached separately.
        return getClass().getName() + Math.round(radius) + "_" + Math.round(shadowWidth);
    }
}
