/*
 * Draws six coloured circles spaced 60 degrees apart on a ring and lets the user spin the ring or
 * tap an item. onTouchEvent records the down point. A move past the touch slop becomes a drag that
 * adds the change in finger angle to startAngle and redraws. An up without a drag is mapped to an
 * item by itemAt and reported to the activity given to setActivity. onDraw and itemAt use the same
 * position formula, so hits match what is drawn.
 */
package com.callanor.app.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.callanor.app.user.activity.homePage.RelaxActivity;

/**
 * 心减压的圆形旋转菜单：六个菜单项围成一圈，第一项在正上方、顺时针排列；
 * 手指拖动时整圈跟着旋转，轻点某一项回调 RelaxActivity.onRoundItemClick(位置)
 */
public class RoundSpinView extends View {

    private static final String[] NAMES = {"美图", "音乐", "短片", "段子", "FM", "更多"};
    private static final int[] COLORS = {0xFF3F9BE8, 0xFFFF8A3D, 0xFF5CC38A, 0xFFF06B8B, 0xFF9A7BE0, 0xFFB0B0B0};

    private RelaxActivity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    // 第一项所在的角度（度），拖动时改变
    private float startAngle = -90;
    private float downX, downY, lastAngle;
    private boolean moved;

    public RoundSpinView(Context context) {
        this(context, null);
    }

    public RoundSpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setActivity(RelaxActivity activity) {
        this.activity = activity;
    }

    /**
     * Half the shorter side. Items get a quarter of it and sit on an orbit of the rest, so each
     * circle touches the edge: a 400 px view gives radius 200, item radius 50 and orbit 150.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float itemRadius = radius() / 4, orbit = radius() - itemRadius;
        for (int i = 0; i < NAMES.length; i++) {
            double angle = Math.toRadians(startAngle + i * 360f / NAMES.length);
            float x = cx + (float) (orbit * Math.cos(angle));
            float y = cy + (float) (orbit * Math.sin(angle));
            paint.setColor(COLORS[i]);
            canvas.drawCircle(x, y, itemRadius, paint);
            paint.setColor(Color.WHITE);
            // Ascent is negative, so shifting by half of descent plus ascent centres the text
            // vertically on the circle centre.
            canvas.drawText(NAMES[i], x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    /**
     * 触点相对圆心的角度
     */
    private float angleOf(float x, float y) {
        // atan2 on screen coordinates gives -180..180 degrees, with 0 pointing right and positive
        // values clockwise, which matches the angles onDraw uses.
        return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }

    /**
     * 触点所在的菜单项，没有则 -1
     */
    private int itemAt(float x, float y) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float itemRadius = radius() / 4, orbit = radius() - itemRadius;
        for (int i = 0; i < NAMES.length; i++) {
            double angle = Math.toRadians(startAngle + i * 360f / NAMES.length);
            double dx = x - (cx + orbit * Math.cos(angle));
            double dy = y - (cy + orbit * Math.sin(angle));
            if (dx * dx + dy * dy <= itemRadius * itemRadius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastAngle = angleOf(x, y);
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, moved stays true until the next down, so a drag never also
                // counts as a tap.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                float angle = angleOf(x, y);
                if (moved) {
                    float delta = angle - lastAngle;
                    // Wraps the step across the -180/180 seam: going from 170 to -170 gives -340,
                    // which becomes 20, so the ring turns 20 degrees instead of spinning back.
                    if (delta > 180) delta -= 360;
                    if (delta < -180) delta += 360;
                    startAngle = (startAngle + delta) % 360;
                    invalidate();
                }
                // This is updated on every move, even before the drag starts, so the first drag
                // step is measured from the latest point rather than the down point.
                lastAngle = angle;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    int position = itemAt(x, y);
                    if (position >= 0 && activity != null) {
                        activity.onRoundItemClick(position);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
