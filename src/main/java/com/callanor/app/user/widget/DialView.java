/*
 * Draws a training dial. A grey ring carries a blue outer arc for the seconds left out of 20, an
 * inner orange arc shows hits against a medal target, and the count and seconds appear as text.
 * initDraw resets, updateTime feeds the countdown and updateBigDial records a hit. Each call
 * stores its value and invalidates, so onDraw repaints from the fields.
 */
package com.callanor.app.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 击打训练的表盘：外圈为剩余时间（20 秒），内圈为击打次数相对当前奖牌目标的进度，中间显示次数
 */
public class DialView extends View {

    private static final int TOTAL_SECONDS = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int seconds = TOTAL_SECONDS;
    private int count = 0;
    /**
     * Starting at 1 keeps the progress division in onDraw defined before any hit sets a real
     * target.
     */
    private int target = 1;

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 重新开始：时间和次数清零 */
    public void initDraw() {
        seconds = TOTAL_SECONDS;
        count = 0;
        invalidate();
    }

    public void updateTime(int secondsLeft) {
        seconds = secondsLeft;
        invalidate();
    }

    /** 击打一次；cateType 1 为抽耳光（铜 60/银 80/金 110），0 为挥拳（铜 80/银 110/金 160） */
    public void updateBigDial(int cateType, int level) {
        count++;
        int[] targets = cateType == 1 ? new int[]{60, 80, 110} : new int[]{80, 110, 160};
        // The level is clamped to 0..2. With cateType 1, level 1 picks 80, and a level of 5 still
        // picks the gold value 110. Any cateType other than 1 uses the second table.
        target = targets[Math.min(Math.max(level, 0), 2)];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        rect.set(stroke, stroke, size - stroke, size - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(0xff0094D6);
        canvas.drawArc(rect, -90, 360f * seconds / TOTAL_SECONDS, false, paint);
        rect.inset(stroke * 1.5f, stroke * 1.5f);
        paint.setColor(0xffFF5722);
        // Progress is capped at the target: 90 hits against 80 draws a full circle, and 40 against
        // 80 draws 180 degrees.
        canvas.drawArc(rect, -90, 360f * Math.min(count, target) / target, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 4);
        canvas.drawText(String.valueOf(count), size / 2, size / 2 + size / 12, paint);
        paint.setTextSize(size / 8);
        canvas.drawText(seconds + "s", size / 2, size / 2 + size / 4, paint);
    }
}
