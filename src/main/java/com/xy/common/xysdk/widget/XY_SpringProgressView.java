/*
 * Draws a rounded bar in two passes: the full width in XYTheme.titleColor as the track, then a
 * left part in XYTheme.mainColor whose width is proportional to currentCount / maxCount. Both
 * setters call invalidate, so each change is redrawn.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xy.common.xysdk.data.XYTheme;

/**
 * A rounded progress bar: the share currentCount / maxCount is filled in the theme's main colour.
 */
public class XY_SpringProgressView extends View {

    private float maxCount = 100;
    private float currentCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public XY_SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        // The count is clamped against maxCount as it stands now; a later setMaxCount does not
        // clamp it again.
        this.currentCount = Math.min(currentCount, maxCount);
        invalidate();
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends full semicircles.
        float radius = getHeight() / 2f;
        paint.setColor(Color.parseColor(XYTheme.titleColor));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.parseColor(XYTheme.mainColor));
        // For example, width 200, count 30 and maximum 100 give a fill 60 px wide.
        rect.set(0, 0, getWidth() * currentCount / maxCount, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
