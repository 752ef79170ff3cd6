/* Stand-in for the AMap map SDK (not served): a plain map view without tiles.  It draws its AMap's
 * lines and markers on a light background, scaled so that all of them fit into the view. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * AMap's own MapView needs onCreate, onResume, onPause and onSaveInstanceState to run its map,
     * but in this stub they do nothing.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Here destroying only empties the AMap's markers and lines, unlike AMap, which tears the map
     * down; the view stays usable and draws just its background.
     */
    public void onDestroy() {
        map.markers.clear();
        map.polylines.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    Bitmap drawToBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEFEDE6);
        List<LatLng> all = new ArrayList<>();
        for (PolylineOptions p : map.polylines) {
            all.addAll(p.getPoints());
        }
        for (Marker m : map.markers) {
            all.add(m.getPosition());
        }
        if (all.isEmpty() || getWidth() == 0) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : all) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        float pad = 40;
        // Degrees map straight to pixels with one scale for both axes, with no Mercator projection
        // as AMap uses, so shapes stretch away from the equator.
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 1e-6);
        double scale = Math.min(getWidth() - 2 * pad, getHeight() - 2 * pad) / span;
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions p : map.polylines) {
            paint.setColor(p.getColor());
            paint.setStrokeWidth(p.getWidth());
            List<LatLng> pts = p.getPoints();
            for (int i = 1; i < pts.size(); i++) {
                canvas.drawLine(x(pts.get(i - 1), minLng, scale, pad), y(pts.get(i - 1), maxLat, scale, pad),
                        x(pts.get(i), minLng, scale, pad), y(pts.get(i), maxLat, scale, pad), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker m : map.markers) {
            if (!m.isVisible() || m.getPosition() == null) {
                continue;
            }
            float mx = x(m.getPosition(), minLng, scale, pad);
            float my = y(m.getPosition(), maxLat, scale, pad);
            BitmapDescriptor icon = m.getIcon(frame);
            if (icon != null && icon.getBitmap() != null) {
                Bitmap b = icon.getBitmap();
                canvas.save();
                canvas.rotate(m.getRotateAngle(), mx, my);
                canvas.drawBitmap(b, mx - b.getWidth() * m.getAnchorU(), my - b.getHeight() * m.getAnchorV(), paint);
                canvas.restore();
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(mx, my, 12, paint);
            }
        }
        frame++;
    }

    private float x(LatLng p, double minLng, double scale, float pad) {
        return (float) (pad + (p.longitude - minLng) * scale);
    }

    private float y(LatLng p, double maxLat, double scale, float pad) {
        return (float) (pad + (maxLat - p.latitude) * scale);
    }
}
