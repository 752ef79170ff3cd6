/*
 * Setters replace a list or the aim value and call invalidate, and onDraw reads them all on the
 * next draw. The height is cut into eight equal rows: one above the bars for values, six for bars
 * and one below for dates.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Week column chart: seven bars whose heights are given on a scale of 100, a date under each,
 * an optional value over each, and the aim line at aimHeight on the same scale.
 */
public class ColumnChartView extends View {

    private static final float SCALE = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> list = new ArrayList<>();
    private List<String> textList = new ArrayList<>();
    private List<String> stepList = new ArrayList<>();
    /**
     * -1 means no aim line; onDraw draws one only for 0 or more.
     */
    private int aimHeight = -1;

    public ColumnChartView(Context context) {
        super(context);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<Float> list) {
        this.list = list;
        invalidate();
    }

    public List<Float> getList() {
        return list;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
        invalidate();
    }

    public void setStepList(List<String> stepList) {
        this.stepList = stepList;
        invalidate();
    }

    public void setAimHeight(int aimHeight) {
        this.aimHeight = aimHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At least seven slots, so fewer values keep their width: 3 values on a 700 px view give
        // 100 px slots, filling the left three.
        int n = Math.max(7, list.size());
        // On a 400 px tall view: textH 50, bars between y 50 and y 350.
        float textH = getHeight() / 8f;
        float chartH = getHeight() - 2 * textH;
        float slot = getWidth() / (float) n;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textH * 0.6f);
        for (int i = 0; i < list.size(); i++) {
            // Value 50 on a 300 px chart area gives a 150 px bar; values above 100 reach into the
            // top text row.
            float h = chartH * list.get(i) / SCALE;
            float x = slot * i + slot / 2;
            paint.setColor(0xFF46D2FF);
            // Each bar is half a slot wide, centered in its slot.
            canvas.drawRect(x - slot / 4, textH + chartH - h, x + slot / 4, textH + chartH, paint);
            paint.setColor(0xFFFFFFFF);
            if (i < textList.size()) {
                canvas.drawText(textList.get(i), x, getHeight() - textH / 4, paint);
            }
            if (i < stepList.size()) {
                canvas.drawText(stepList.get(i), x, textH + chartH - h - 4, paint);
            }
        }
        if (aimHeight >= 0) {
            paint.setColor(0xFFFF9A2E);
            // Same scale as the bars: aimHeight 80 with textH 50 and chartH 300 gives y = 350 -
            // 240 = 110.
            float y = textH + chartH - chartH * aimHeight / SCALE;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
