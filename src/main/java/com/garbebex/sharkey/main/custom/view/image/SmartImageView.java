/*
 * Image view that shows a picture from the disk cache at once, or else downloads it on a new
 * thread, decodes it, hands it to the UI thread and writes it to the cache. When round is set,
 * drawing is clipped to the largest centred circle.
 */
package com.garbebex.sharkey.main.custom.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image view that loads a picture from a URL through the disk cache, optionally clipped round.
 */
public class SmartImageView extends ImageView {

    private boolean round;
    private final Path clip = new Path();
    /**
     * The last URL requested; a finished download is shown only if it still matches, so a slow
     * earlier download can't replace a newer picture.
     */
    private String currentUrl;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRound(boolean round) {
        this.round = round;
        invalidate();
    }

    public void setImageUrl(final String url) {
        // A null or empty URL is ignored and the view keeps its picture.
        if (url == null || url.isEmpty()) {
            return;
        }
        currentUrl = url;
        final WebImageCache cache = new WebImageCache(getContext());
        // A cache hit decodes on the calling thread and starts no download.
        Bitmap cached = cache.get(url);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        // Each download gets its own plain thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap == null) {
                            return;
                        }
                        // Views must be changed on the UI thread, so the bitmap is posted there.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (url.equals(currentUrl)) {
                                    setImageBitmap(bitmap);
                                }
                            }
                        });
                        // Written to the cache after posting; a write failure lands in the catch
                        // below and the picture already posted still shows.
                        cache.put(url, bitmap);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // no picture: the view keeps what it shows
                }
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping before super.onDraw limits the image to the circle, whose diameter is the
        // shorter side.
        if (round && getWidth() > 0) {
            clip.reset();
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
