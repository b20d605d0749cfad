/*
 * Draws a TextClock whose digits carry a thin outline of a fixed color around the fill.
 */
package com.calrenix.player.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextClock;

public final class OutlineTextClock extends TextClock {

    public final int outlineColor;
    public final float outlineWidth;

    // Draws the text twice: first as a stroke in the outline color, then filled in the original colors.
    @Override
    public final void onDraw(Canvas canvas) {
        // Save the full color list before setTextColor replaces it, or the fill pass would be
        // drawn in the outline color.
        ColorStateList textColors = getTextColors();
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeJoin(Paint.Join.ROUND);
        getPaint().setStrokeMiter(10.0f);
        setTextColor(this.outlineColor);
        getPaint().setStrokeWidth(this.outlineWidth);
        super.onDraw(canvas);
        getPaint().setStyle(Paint.Style.FILL);
        setTextColor(textColors);
        super.onDraw(canvas);
    }

    public OutlineTextClock(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.outlineColor = Color.BLACK;
        // One density-independent pixel converted to pixels, so a display density of 2.0 gives a
        // 2-pixel stroke.
        this.outlineWidth = 1 * context.getResources().getDisplayMetrics().density;
    }
}
