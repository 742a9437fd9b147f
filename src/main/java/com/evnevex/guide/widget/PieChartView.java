/*
 * Draws an animated pie or ring chart with leader-line labels. drawPie raises small values so no
 * slice falls under about 15% of the total, turns values into sweep angles from startAngle, sorts
 * items into left and right lists by the side their slice midpoint falls on, and fills arcs up to
 * the current sweepAngle. Once the sweep reaches 360, drawLabels walks the right list and then the
 * left list, drawing each leader line trimmed by progress and its text faded by alpha. The
 * sweepAngle, progress and alpha fields are driven by the animator or set to their final values on
 * attach, and both drawing passes use the canvas stored in onDraw.
 */
package com.evnevex.guide.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {


    /**
     * 饼图半径
     */
    private int radius;
    /**
     * 饼图中心纵向偏移，对应 radius/3
     */
    private int centerOffsetY;

    private Paint paint;
    private Path path;

    private float sweepAngle; // 初始扫描角度
    /**
     * Ranges from 0 to 1 as the fraction of each leader line's length that is drawn.
     */
    private float progress; // 线条进度
    /**
     * Ranges from 0 to 255; label text is drawn only while it is above 0.
     */
    private int alpha; // 文字 alpha 进度
    private int viewWidth;
    private int viewHeight;
    /**
     * outerBounds is the pie's bounding square set in onSizeChanged; innerBounds holds the shifted
     * square used for an exploded slice.
     */
    private RectF outerBounds;
    private RectF innerBounds;

    /**
     * 中间间隙线宽度
     */
    private int lineWidth = 0;
    /**
     * 内环半径占比（0-1f, 默认0为点饼图，0.8为环形）
     */
    private float innerRadiusRatio = 0;
    /**
     * 背景画布颜色，默认白色，必须和画布颜色一致
     */
    private int backgroundColor = Color.WHITE;
    /**
     * 文字大小，默认30
     */
    private int itemTextSize = 30;
    /**
     * 标签内部上下边距，默认8
     */
    private int textPadding = 8;
    /**
     * 饼图动画时长，默认1000ms
     */
    private long animDuration = 1000;
    /**
     * 起始角度，默认-90（从正上方开始，顺时针）
     */
    private int startAngle = -90;
    /**
     * 中间文字
     */
    private String middleText = "";


    /**
     * 扇形炸开的偏移距离
     */
    private float explodeOffset;

    /**
     * Holds items in drawing order; rightItems and leftItems are rebuilt from it on every drawPie.
     */
    private List<PieItem> items;
    private List<PieItem> rightItems;
    private List<PieItem> leftItems;
    private List<Point> labelPoints;
    private ValueAnimator animator;
    private Path segmentPath = new Path();
    private PathMeasure pathMeasure;
    /**
     * Holds the canvas of the current onDraw so drawPie and drawLabels can draw without taking a
     * parameter.
     */
    private Canvas canvas;
    /**
     * Holds the rim point of the first slice's start boundary, so its gap line can be redrawn
     * after all arcs.
     */
    private Point centerLinePoint;

    public PieChartView(Context context) {
        super(context);
        initPaints();
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();
        outerBounds = new RectF();
        innerBounds = new RectF();

        items = new ArrayList<>();

        rightItems = new ArrayList<>();
        leftItems = new ArrayList<>();
        labelPoints = new ArrayList<>();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the final animation state so the chart appears complete at once.
        sweepAngle = 360;
        progress = 1;
        alpha = 255;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the update callbacks that would otherwise keep invalidating a detached view.
        if (animator != null) {
            animator.cancel();
        }
    }

    private void startAnimation() {
        // Animates 0 to 720: the first 360 sweeps the pie, and the second grows the leader lines
        // and fades in the text.
        animator = ValueAnimator.ofFloat(0f, 360f * 2);
        animator.setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (animatedValue < 360) {
                    // 0到1圈
                    sweepAngle = animatedValue;
                    progress = 0;
                    alpha = 0;
                } else if (animatedValue >= 360) {
                    // 1到2圈
                    sweepAngle = 360;
                    // For example, 540 gives progress 0.5 and alpha 0, while 630 gives progress
                    // 0.75 and alpha (0.25 / 0.5 * 255) = 127.
                    progress = (animatedValue - 360) / 360;
                    if (progress > 0.5f) {
                        alpha = (int) ((progress - 0.5f) / 0.5f * 255);
                    } else {
                        alpha = 0;
                    }
                } else if (animatedValue == 360f * 2) {
                    // 第2圈结束
                    sweepAngle = 360;
                    progress = 1;
                    alpha = 255;
                }
                postInvalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // For a 700 by 700 view, radius is 200 and centerOffsetY is 66, giving bounds from (150,
        // 216) to (550, 616), with the pie centre moved down by the offset.
        radius = (int) (Math.min(viewWidth, viewHeight) / 3.5);
        centerOffsetY = radius / 3;
        outerBounds.set(viewWidth / 2 - radius, viewHeight / 2 - radius + centerOffsetY, viewWidth / 2 + radius, viewHeight / 2 + radius + centerOffsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            this.canvas = canvas;
            drawPie();
            // Labels wait for a full sweep because drawLabels uses the sweep angles and left/right
            // lists that drawPie has just filled.
            if (sweepAngle == 360) {
                drawLabels();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制标签
     */
    private void drawLabels() {
        resetPaint();
        float sAngle = startAngle;
        int rightSize = rightItems.size();
        int rightYGap = rightSize > 1 ? radius * 2 / (rightSize - 1) : radius;
        for (int i = 0; i < rightSize; i++) {
            path.reset();
            PieItem item = rightItems.get(i);
            // Gives the slice's mid angle; sAngle starts at startAngle, advances through the right
            // items and carries on into the left loop.
            float cAngle = sAngle + item.sweepAngle / 2;
            // p1 is the rim point at the mid angle, using the same downward centre offset as the
            // pie.
            int X1 = (int) (viewWidth / 2 + radius * Math.cos(cAngle / 360.0 * (2 * Math.PI)));
            int Y1 = (int) (viewHeight / 2 + radius * Math.sin(cAngle / 360.0 * (2 * Math.PI)) + centerOffsetY);
            Point p1 = new Point(X1, Y1);
            Point p2 = null, p3 = null;

            if (i == 0) {
                // The first right label's elbow is lifted by radius/3; the others sit level with
                // their rim point.
                p2 = new Point((int) (viewWidth / 2 + radius * 1.2f), Y1 - radius / 3);
            } else {
                p2 = new Point((int) (viewWidth / 2 + radius * 1.2f), Y1);
            }

            // The horizontal run ends at 98% of the view width, which is where right-aligned text
            // is anchored.
            p3 = new Point((int) (viewWidth * 0.98f), p2.y);


            // The line starts halfway between the rim point and the elbow, and the dot drawn below
            // marks that start.
            path.moveTo((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
            path.lineTo(p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            // 标签线
            resetPaint();
            paint.setStrokeWidth(2);
            paint.setColor(Color.parseColor(item.color));
            paint.setStyle(Paint.Style.STROKE);
            pathMeasure = new PathMeasure(path, false);
            segmentPath.reset();
            // getSegment keeps only the first progress fraction of the two-segment path, so
            // progress 0.5 shows half its total length.
            pathMeasure.getSegment(0, pathMeasure.getLength() * progress, segmentPath, true);
            this.canvas.drawPath(segmentPath, paint);
            paint.setStyle(Paint.Style.FILL);
            // 标签原点
            this.canvas.drawCircle((p1.x + p2.x) / 2, (p1.y + p2.y) / 2, 6, paint);
            sAngle = sAngle + item.sweepAngle;
            if (alpha > 0) {
                paint.setTextSize(itemTextSize);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setAlpha(alpha);

                paint.setColor(Color.parseColor("#333333"));
                // A negative value shows the sign after the currency mark, so -35 becomes "¥-35".
                String rightText = item.value >= 0 ? "¥" + item.value : "¥-" + Math.abs(item.value);
                // The text is right-aligned, so the value ends where the description begins, one
                // description width (measured at the current paint size) left of p3.
                this.canvas.drawText(rightText, p3.x - measureTextWidth(paint, item.description), p2.y - textPadding - 5, paint);
                if (!TextUtils.isEmpty(item.description)) {
                    paint.setColor(Color.parseColor("#888888"));
                    // Description and name use four fifths of the text size, 24 px for the default
                    // 30.
                    paint.setTextSize(itemTextSize * 4 / 5);
                    this.canvas.drawText(item.description, p3.x, p2.y - textPadding - 5, paint);
                    paint.setColor(Color.parseColor("#333333"));
                }
                paint.setTextSize(itemTextSize * 4 / 5);
                // The name goes below the line by (itemTextSize + textPadding) * 4 / 5, which is
                // (30 + 8) * 4 / 5 = 30 px with the defaults.
                this.canvas.drawText(item.name, p3.x, p2.y + (itemTextSize + textPadding) * 4 / 5, paint);
            }
        }

        int leftSize = leftItems.size();
        int leftYGap = leftSize > 1 ? radius * 2 / (leftSize - 1) : radius;
        for (int i = 0; i < leftSize; i++) {
            path.reset();
            PieItem item = leftItems.get(i);
            float cAngle = sAngle + item.sweepAngle / 2;
            int X1 = (int) (viewWidth / 2 + radius * Math.cos(cAngle / 360.0 * (2 * Math.PI)));
            int Y1 = (int) (viewHeight / 2 + radius * Math.sin(cAngle / 360.0 * (2 * Math.PI)) + centerOffsetY);
            Point p1 = new Point(X1, Y1);
            Point p2 = null, p3 = null;

            if (i == leftSize - 1) {
                // On the left side it is the last item's elbow that is lifted by radius/3.
                p2 = new Point((int) (viewWidth / 2 - radius * 1.2f), Y1 - radius / 3);
            } else {
                p2 = new Point((int) (viewWidth / 2 - radius * 1.2f), Y1);
            }

            // Left labels start at 2% of the view width and are left-aligned from there.
            p3 = new Point((int) (viewWidth * 0.02f), p2.y);


            path.moveTo((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
            path.lineTo(p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            // 标签线
            resetPaint();
            paint.setStrokeWidth(2);
            paint.setColor(Color.parseColor(item.color));

            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.STROKE);
            pathMeasure = new PathMeasure(path, false);
            segmentPath.reset();
            pathMeasure.getSegment(0, pathMeasure.getLength() * progress, segmentPath, true);
            this.canvas.drawPath(segmentPath, paint);
            paint.setStyle(Paint.Style.FILL);
            // 标签原点
            this.canvas.drawCircle((p1.x + p2.x) / 2, (p1.y + p2.y) / 2, 6, paint);
            sAngle = sAngle + item.sweepAngle;
            if (alpha > 0) {
                paint.setTextSize(itemTextSize);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setAlpha(alpha);

                paint.setColor(Color.parseColor("#333333"));
                String leftText = item.value >= 0 ? "¥" + item.value : "¥-" + Math.abs(item.value);
                this.canvas.drawText(leftText, p3.x, p2.y - textPadding - 5, paint);
                if (!TextUtils.isEmpty(item.description)) {
                    paint.setColor(Color.parseColor("#888888"));
                    paint.setTextSize(itemTextSize * 4 / 5);
                    // The description follows the value plus four spaces, or five spaces when the
                    // value text contains a minus sign, all measured at the smaller description
                    // size.
                    this.canvas.drawText(item.description, p3.x + measureTextWidth(paint, leftText + (leftText.contains("-") ? "     " : "    ")), p2.y - textPadding - 5, paint);
                    paint.setColor(Color.parseColor("#333333"));
                }
                paint.setTextSize(itemTextSize * 4 / 5);
                this.canvas.drawText(item.name, p3.x, p2.y + (itemTextSize + textPadding) * 4 / 5, paint);
            }
        }


        //**********添加中间文字*************//
        paint.setTextSize(itemTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The middle text is centred on the pie centre, 20 px lower, using whatever colour and
        // alpha the last label left on the paint.
        canvas.drawText(middleText, viewWidth / 2, viewHeight / 2 + centerOffsetY + 20, paint);
        //**********/添加中间文字*************//
        /**
         * 圆环绘制完成后清空list数据
         */
        if (alpha == 1.0f) {
            items.clear();
            rightItems.clear();
            leftItems.clear();
            labelPoints.clear();
        }

    }

    /**
     * 绘制饼图
     */
    private void drawPie() {
        // Returns early if onDraw has not yet supplied a canvas.
        if (canvas == null) {
            return;
        }
        // Fills the whole view with backgroundColor; gap lines and the inner circle reuse this
        // colour so they look like holes.
        canvas.drawColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        //***** 占比低于15%,直接按15%显示 *****//
        double totalPrice = 0d;
        for (PieItem item : items) {
            // Sums magnitudes so that negative values also take a positive share.
            totalPrice += Math.abs(item.value);
        }

        if (totalPrice == 0) {//特殊情况，全是0,为了显示有占比
            for (PieItem item : items) {
                // When every value is zero, each item gets 100, so all slices are equal.
                item.setAdjustedValue(100);
            }
        } else {
            for (PieItem item : items) {
                // The total grows as small items are raised, so later items are compared with the
                // larger total; for values 100 and 10 the total is 110, and 10/110 is under 0.15,
                // so the second item becomes (int)16.5 = 16 and the total becomes 116.
                if (Math.abs(item.value) / totalPrice < 0.15) {
                    int newValue = (int) (totalPrice * 0.15);
                    item.setAdjustedValue(newValue);
                    // The absolute value is subtracted here, matching how the total was built.
                    totalPrice += (newValue - Math.abs(item.value));
                } else {
                    item.setAdjustedValue(item.value);
                }
            }
        }

        int totalValue = 0;
        for (PieItem item : items) {
            totalValue += Math.abs(item.getAdjustedValue());
        }
        //***** 占比低于15%,直接按15%显示 *****//

        float sAngle = startAngle;
        // Gives degrees per unit; for the example above, 360/116 makes sweeps of about 310.3 and
        // 49.7 degrees.
        float rate = 360.0f / totalValue;
        rightItems.clear();
        leftItems.clear();
        labelPoints.clear();
        float warpAngle = 0;
        for (PieItem item : items) {
            item.sweepAngle = Math.abs(item.getAdjustedValue()) * rate;
            float cAngle = sAngle + 90;
            // Adding 90 and swapping sine and cosine places p1 on the rim at sAngle itself, which
            // is the slice's start boundary.
            int X1 = (int) (viewWidth / 2 + radius * Math.sin(cAngle / 360.0 * (2 * Math.PI)));//正余弦相反，为了接口中的startAngle
            int Y1 = (int) (viewHeight / 2 - radius * Math.cos(cAngle / 360.0 * (2 * Math.PI))) + centerOffsetY;//正余弦相反，为了接口中的startAngle
            Point p1 = new Point(X1, Y1);
            // Only the first item has sAngle equal to startAngle.
            if (lineWidth > 0 && sAngle == startAngle) {
                centerLinePoint = p1;
            }
            float cAngle2 = sAngle + item.sweepAngle / 2;
            double sinValue = -Math.sin(cAngle2 / 360.0 * (2 * Math.PI));
            double cosValue = -Math.cos(cAngle2 / 360.0 * (2 * Math.PI));
            // cosValue is the negated cosine of the mid angle and is positive on the left half; a
            // mid angle of 180 gives cosValue 1 and the item goes left.
            if (cosValue > 0) {
                leftItems.add(item);
            } else {
                rightItems.add(item);
            }

            warpAngle += Math.abs(item.sweepAngle);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(item.color));

            if (explodeOffset > 0) {
                if (warpAngle <= sweepAngle) {
                    // Subtracting offset times the negated cosine and sine moves the square
                    // outward along the mid angle, so a slice centred at 0 degrees shifts right by
                    // explodeOffset.
                    innerBounds.set(outerBounds.left - (float) (explodeOffset * cosValue), outerBounds.top - (float) (explodeOffset * sinValue), outerBounds.right - (float) (explodeOffset * cosValue), outerBounds.bottom - (float) (explodeOffset * sinValue));
                    canvas.drawArc(innerBounds, sAngle, item.sweepAngle, true, paint);
                } else {
                    canvas.drawArc(innerBounds, sAngle, item.sweepAngle - Math.abs(sweepAngle - warpAngle), true, paint);
                    break;
                }
            } else {
                // warpAngle is the cumulative sweep; with sweepAngle 200 and slices of 150 and
                // 100, the second slice reaches 250 and draws only 100 - 50 = 50 degrees before
                // the loop stops.
                if (warpAngle <= sweepAngle) {
                    canvas.drawArc(outerBounds, sAngle, item.sweepAngle, true, paint);
                } else {
                    canvas.drawArc(outerBounds, sAngle, item.sweepAngle - Math.abs(sweepAngle - warpAngle), true, paint);
                    break;
                }
            }

            sAngle = sAngle + item.sweepAngle;
            // The gap line follows the slice's start boundary in the background colour and is
            // skipped when slices are exploded.
            if (lineWidth > 0 && explodeOffset == 0) {
                paint.setColor(backgroundColor);
                paint.setStrokeWidth(lineWidth);
                canvas.drawLine(getWidth() / 2, getHeight() / 2 + centerOffsetY, p1.x, p1.y, paint);
            }
        }

        /**
         * 中间间隙的第一条线,要放到最后面
         */
        if (lineWidth > 0 && centerLinePoint != null && explodeOffset == 0) {
            // This line is drawn after all arcs because the last slice ends on this boundary and
            // its fill can cover the line drawn after the first slice.
            paint.setColor(backgroundColor);
            paint.setStrokeWidth(lineWidth);
            canvas.drawLine(getWidth() / 2, getHeight() / 2 + centerOffsetY, centerLinePoint.x, centerLinePoint.y, paint);
        }

        // 中间内圈
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        if (innerRadiusRatio > 0 && explodeOffset == 0) {
            // The inner circle turns the pie into a ring; a ratio of 0.8 with radius 200 paints a
            // 160 px disc.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2 + centerOffsetY, radius * innerRadiusRatio, paint);
        }
    }

    public void resetPaint() {
        // Clears style, colour, text size and alignment left by earlier drawing before the
        // anti-alias and dither flags are set again.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(256);
    }


    public void addItem(PieItem item) {
        // Neither adding nor replacing items triggers a redraw; the change shows at the next draw.
        if (items != null) {
            items.add(item);
        }
    }

    public void setItems(List<PieItem> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * 设置饼图中的间隙线宽度
     *
     * @param w 单位px
     */
    public void setCell(int w) {
        lineWidth = w;
    }

    /**
     * 设置饼图中间圆圈的占比，是一个小于1的比例
     *
     * @param ratio 取值范围>=0 && <=1
     */
    public void setInnerRadius(float ratio) {
        // Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        if (ratio > 1) {
            ratio = 1f;
        } else if (ratio < 0) {
            ratio = 0f;
        }
        innerRadiusRatio = ratio;
    }

    /**
     * 设置背景画布颜色，必须和画布颜色一致才可以
     */
    public void setBackGroundColor(int bkColor) {
        backgroundColor = bkColor;
    }

    /**
     * 设置标签文字大小
     */
    public void setItemTextSize(int size) {
        itemTextSize = size;
    }

    /**
     * 设置标签内部上下边距
     */
    public void setTextPadding(int padding) {
        textPadding = padding;
    }

    /**
     * 设置饼图动画时长
     *
     * @param duration 毫秒
     */
    public void setAnimDuration(long duration) {
        animDuration = duration;
    }

    /**
     * @see #setCell(int)
     */
    @Deprecated
    public void setPieCell(int w) {
        setCell(w);
    }

    public static int measureTextWidth(Paint paint, String text) {
        if (text == null || text.length() <= 0) {
            return 0;
        }

        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int j = 0; j < len; j++) {
            // Rounds each glyph width up before summing, so widths 5.2 and 6.1 give 6 + 7 = 13.
            textWidth += (int) Math.ceil(widths[j]);
        }
        return textWidth;
    }

    public void setMiddleText(String middleText) {
        this.middleText = middleText;
    }

    /**
     * 图表数据
     * value :金额 可为负
     */
    public static class PieItem {
        private static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.0%");
        /**title*/
        String name;
        /**金额*/
        int value;
        /**color*/
        String color;
        /**有关该条目的其他说明，如红包条目意义*/
        String description;
        /**以上四个字段由使用者自由设定*/

        /* 对应的角度，默认0 */
        float sweepAngle;

        /**
         * Set by drawPie to the value after the 15% floor; its magnitude decides the slice angle.
         */
        int adjustedValue;

        /*目前未用到*/
        Boolean selected = false;

        public PieItem(String name, int value, String color, String description) {
            this.name = name;
            this.value = value;
            this.color = color;
            this.description = description;
        }

        public String formatPercent() {
            // Reports the share of the drawn circle, so a sweep of 90 degrees formats as "25.0%".
            return PERCENT_FORMAT.format(sweepAngle / 360);
        }

        public Boolean isSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public int getAdjustedValue() {
            return adjustedValue;
        }

        public void setAdjustedValue(int adjustedValue) {
            this.adjustedValue = adjustedValue;
        }
    }


}
