/*
 * Draws a ring view made of a faint full circle, a rounded green arc whose sweep follows the
 * clamped value, an optional set of 60 ticks, and the value as text in the centre. Each setter
 * stores a field and invalidates. onDraw recomputes the geometry from the current size on every
 * pass.
 */
package com.prirera.clean.cleanmore.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：从起始角画出当前值（0-100）所占的弧，中间写数值，可带单位和刻度。
 */
public class ProgressArc extends View {
    /**
     * The ticks are spaced 360 / 60 = 6 degrees apart.
     */
    private static final int DIAL_COUNT = 60;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private boolean isNeedDial = true;
    private boolean isNeedUnit = false;
    private float startAngle = 0;
    private float currentValues = 0;

    public ProgressArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are given in dp and converted to pixels with the screen
        // density.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#2EB872"));
        dialPaint.setStrokeWidth(density);
        dialPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * density);
    }

    public void setIsNeedDial(boolean isNeedDial) {
        this.isNeedDial = isNeedDial;
        invalidate();
    }

    public void setIsNeedUnit(boolean isNeedUnit) {
        this.isNeedUnit = isNeedUnit;
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        // Clamped to 0..100, e.g. 130 becomes 100 and -5 becomes 0.
        this.currentValues = Math.max(0, Math.min(100, currentValues));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        // A centred square inset by one stroke width on each side, e.g. a 300 x 200 px view with a
        // 16 px stroke gives a 168 px square starting at (66, 16).
        arcRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);
        // The sweep is 360 * value / 100, so a value of 25 draws 90 degrees clockwise from
        // startAngle, which Canvas measures from three o'clock.
        canvas.drawArc(arcRect, startAngle, 360 * currentValues / 100, false, arcPaint);
        float cx = arcRect.centerX();
        float cy = arcRect.centerY();
        if (isNeedDial) {
            // The ticks sit inside the ring: the outer radius is half the rect width minus one
            // stroke, and the inner radius is one stroke shorter, so 168 px and 16 px give 68 and
            // 52.
            float outer = arcRect.width() / 2 - stroke;
            float inner = outer - stroke;
            for (int i = 0; i < DIAL_COUNT; i++) {
                double angle = Math.toRadians(startAngle + 360f * i / DIAL_COUNT);
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, dialPaint);
            }
        }
        // The cast truncates, so 99.9 shows as 99.
        String text = String.valueOf((int) currentValues);
        if (isNeedUnit) {
            text += "%";
        }
        // Ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically on cy.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
