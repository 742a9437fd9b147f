/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves. Own code written
 * from this app's callers: a vertical wheel of text items; dragging it moves the selection.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shows the selected item in the middle, with two items above and below it. */
public class WheelView extends View {

    private static final int OFFSET = 2;

    /** Look of the selection band: its divider lines and its background. */
    public static class LineConfig {
        private int color = 0xFF83CDE6;
        private int shadowColor = 0x00000000;
        private int width = 0;

        /** Colour of the lines above and below the selected item. */
        public void setColor(int color) {
            this.color = color;
        }

        /** Background colour of the selected item's band. */
        public void setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
        }

        /** Length of the lines in px; 0 means the view's width. */
        public void setWidth(int width) {
            this.width = width;
        }
    }

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineConfig lineConfig = new LineConfig();
    private int textColor = 0xFF999999;
    private int focusColor = 0xFF0288CE;
    private int selectedIndex;
    private float dragStartY;
    private int dragStartIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(String[] items) {
        this.items.clear();
        this.items.addAll(Arrays.asList(items));
        selectedIndex = Math.min(selectedIndex, Math.max(0, this.items.size() - 1));
        requestLayout();
        invalidate();
    }

    /** Selects the item equal to the text; other texts leave the selection as it is. */
    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
            invalidate();
        }
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            invalidate();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The selected text, or "" when there are no items. */
    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public void setLineConfig(LineConfig config) {
        this.lineConfig = config == null ? new LineConfig() : config;
        invalidate();
    }

    /** textColor for the other items, focusColor for the selected one. */
    public void setTextColor(int textColor, int focusColor) {
        this.textColor = textColor;
        this.focusColor = focusColor;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (OFFSET * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float lineWidth = lineConfig.width > 0 ? Math.min(lineConfig.width, getWidth()) : getWidth();
        float left = (getWidth() - lineWidth) / 2f;
        linePaint.setColor(lineConfig.shadowColor);
        canvas.drawRect(left, centerY - h / 2, left + lineWidth, centerY + h / 2, linePaint);
        linePaint.setColor(lineConfig.color);
        canvas.drawLine(left, centerY - h / 2, left + lineWidth, centerY - h / 2, linePaint);
        canvas.drawLine(left, centerY + h / 2, left + lineWidth, centerY + h / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = -OFFSET; i <= OFFSET; i++) {
            int index = selectedIndex + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            textPaint.setColor(i == 0 ? focusColor : textColor);
            float baseline = centerY + i * h - (fm.ascent + fm.descent) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragStartIndex = selectedIndex;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int steps = Math.round((dragStartY - event.getY()) / itemHeight());
                setSelectedIndex(Math.max(0, Math.min(items.size() - 1, dragStartIndex + steps)));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
