/*
 * setMap copies the entries, in the map's order, into matching title and value lists, clamping
 * each value, and then asks for a redraw. onDraw puts entry i on an axis at i/count of a full
 * turn, starting straight up, and draws spokes, an outline polygon, a filled value polygon and a
 * label beyond each axis tip. With fewer than three entries nothing is drawn.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A radar chart of the privilege score's parts: one axis per entry, values from 0 to 100.
 */
public class RadoView extends View {

    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * titles and values are filled together in setMap, so index i in one matches index i in the
     * other.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> values = new ArrayList<>();

    public RadoView(Context context) {
        this(context, null);
    }

    public RadoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(0xFFDDDDDD);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(0x80FF6532);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(28);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMap(LinkedHashMap<String, Integer> map) {
        titles.clear();
        values.clear();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            titles.add(entry.getKey());
            // A null value counts as 0; 130 becomes 100 and -5 becomes 0.
            values.add(Math.max(0, Math.min(100, entry.getValue() == null ? 0 : entry.getValue())));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = titles.size();
        // Fewer than three points make no polygon, so nothing is drawn.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is 70% of half the shorter side, which leaves room for the labels drawn at
        // 1.2 times the radius.
        float radius = Math.min(cx, cy) * 0.7f;
        Path web = new Path();
        Path value = new Path();
        for (int i = 0; i < count; i++) {
            // Starting at -π/2 puts the first axis straight up; because screen y points down,
            // growing angles go clockwise. With 4 entries the axes point up, right, down and left.
            double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
            float x = (float) (cx + radius * Math.cos(angle)), y = (float) (cy + radius * Math.sin(angle));
            // A value scales the radius linearly: 50 puts the point halfway along its axis.
            float vx = (float) (cx + radius * values.get(i) / 100f * Math.cos(angle));
            float vy = (float) (cy + radius * values.get(i) / 100f * Math.sin(angle));
            if (i == 0) {
                web.moveTo(x, y);
                value.moveTo(vx, vy);
            } else {
                web.lineTo(x, y);
                value.lineTo(vx, vy);
            }
            canvas.drawLine(cx, cy, x, y, webPaint);
            // The label is horizontally centred, with its baseline on a point 20% past the axis
            // tip.
            canvas.drawText(titles.get(i), (float) (cx + radius * 1.2 * Math.cos(angle)), (float) (cy + radius * 1.2 * Math.sin(angle)), textPaint);
        }
        web.close();
        value.close();
        // The outline is drawn first and the half-transparent fill goes over it.
        canvas.drawPath(web, webPaint);
        canvas.drawPath(value, valuePaint);
    }
}
