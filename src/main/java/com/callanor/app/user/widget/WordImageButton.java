/*
 * An image button that writes a label over its image and also uses that label as its content
 * description. The label comes from a string resource named word_ plus the image's resource entry
 * name. The label is set from the XML src attribute and by setImageResource, and cleared by
 * setImageDrawable. onDraw paints the content description centred inside the padding.
 */
package com.callanor.app.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * 只有图片的按钮：图片都是纯色的替代图，所以在图片上写出它的字（字符串 word_图片名，如 word_icon_back），
 * 也作为按钮的内容描述；没有这个字符串的图片（如网络图片）不写字。没有默认按钮样式，图片就是按钮。
 */
public class WordImageButton extends AppCompatImageButton {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // getAttributeResourceValue returns 0 when src is missing or is not a resource reference,
        // and showWordOf treats 0 as no label.
        showWordOf(attrs.getAttributeResourceValue(ANDROID, "src", 0));
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // This runs after the super call, so it overwrites any clearing that setImageDrawable does
        // during that call.
        showWordOf(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setContentDescription(null);
    }

    private void showWordOf(int image) {
        int word = image == 0 ? 0 : getResources().getIdentifier("word_" + getResources().getResourceEntryName(image),
                "string", getContext().getPackageName());
        setContentDescription(word == 0 ? null : getResources().getString(word));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null) return;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Text is capped at 12sp and otherwise shrinks to fit. Four characters across 100 px of
        // content give 0.9*100/4 = 22.5 px, so longer words get smaller text.
        paint.setTextSize(Math.min(maxTextSize, 0.9f * width / word.length()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(word.toString(), getPaddingLeft() + width / 2f,
                getPaddingTop() + (height - metrics.ascent - metrics.descent) / 2f, paint);
    }
}
