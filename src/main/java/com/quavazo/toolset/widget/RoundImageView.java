/*
 * Draws its image clipped to a rounded rectangle whose corner radius is half the shorter side, so
 * a square view shows a circle.
 */
package com.quavazo.toolset.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // For example, a 200×120 view gets radius 60, so its short ends are fully round.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn later on the same canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
