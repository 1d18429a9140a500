/*
 * Shows a vertical hue strip and turns touches on it into fully saturated, full-brightness colors.
 * The gradient is built on the first draw from the height at that time and then reused. Each touch
 * maps its vertical position to a hue, stores the color for getColor, and passes it to the
 * listener callback chosen by the touch action.
 */
package com.yy.iheima.processing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private Paint paint;
    private int color;
    private Shader gradient;
    private BrushOptionListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrset, int style) {
        super(context, attrset, style);
        this.paint = new Paint();
        // Starts at hue 0, pure red, the same color as both ends of the strip.
        this.color = Color.HSVToColor(new float[]{0.0f, 1.0f, 1.0f});
        setEnabled(true);
    }

    public final void setListener(BrushOptionListener aListener) {
        this.listener = aListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        if (this.gradient == null) {
            this.gradient = new LinearGradient(0.0f, 0.0f, 0.0f, rect.height(), buildHueColors(), null, Shader.TileMode.CLAMP);
            this.paint.setShader(this.gradient);
        }
        canvas.drawRect(rect, this.paint);
    }

    private static int[] buildHueColors() {
        int[] hues = new int[361];
        int j = 0;
        // Fills 361 entries from hue 360 down to 0, so the top of the gradient is hue 360 and the
        // bottom is hue 0.
        for (int i = hues.length - 1; i >= 0; i--) {
            hues[j] = Color.HSVToColor(new float[]{(float) i, 1.0f, 1.0f});
            j++;
        }
        return hues;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float position = event.getY();
        RectF bounds = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        float height = bounds.height();
        if (position < bounds.top) {
            position = 0.0f;
        } else if (position > bounds.bottom) {
            position = height;
        } else {
            position -= bounds.top;
        }
        // Positions above or below the view are clamped to its ends first. The hue then follows
        // the gradient: with a height of 200, a touch at y 50 gives 360 - 90 = 270.
        this.color = Color.HSVToColor(new float[]{360.0f - ((360.0f * position) / height), 1.0f, 1.0f});
        if (this.listener == null) {
            // With no listener the color is still updated, but returning false on a down event
            // means Android sends no more events of that gesture here.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.listener.onSizeSelected(this.color);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.listener.onColorSelected(this.color);
                break;
            case MotionEvent.ACTION_MOVE:
                this.listener.onStyleSelected(this.color);
                break;
        }
        return true;
    }

    public final int getColor() {
        return this.color;
    }
}
