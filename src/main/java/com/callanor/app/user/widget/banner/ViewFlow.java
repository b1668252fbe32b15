/*
 * An AdapterView holding a single child, which is the adapter's view for the current page, and
 * switched by horizontal swipes. The page count is the smaller of the adapter count and
 * mSideBuffer, and setSelection wraps any index into it. Every change goes through resetView,
 * which rebuilds the child, notifies the CircleFlowIndicator and requests layout. The child gets
 * the full width and its own height, or the exact height if one is imposed.
 */
package com.callanor.app.user.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 轮播控件：一次显示适配器中的一页，左右滑动切换，循环显示实际图片张数（mSideBuffer）
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter mAdapter;
    /**
     * While this stays 0, getViewsCount returns 0 and no page is shown, whatever the adapter
     * holds.
     */
    private int mSideBuffer = 0;
    private int mCurrentScreen = 0;
    private CircleFlowIndicator mIndicator;
    private final int mTouchSlop;
    private float mDownX;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 设置实际图片张数 */
    public void setSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        resetView();
    }

    /** 循环显示的页数 */
    public int getViewsCount() {
        // Example: an adapter of 10 items with a side buffer of 3 cycles through positions 0..2
        // only.
        return mAdapter == null ? 0 : Math.min(mSideBuffer, mAdapter.getCount());
    }

    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        mIndicator.setViewFlow(this);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mCurrentScreen = 0;
        resetView();
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public void setSelection(int position) {
        int count = getViewsCount();
        // The double modulo also wraps negatives: with 3 pages, -1 becomes 2 and 3 becomes 0.
        mCurrentScreen = count > 0 ? ((position % count) + count) % count : 0;
        resetView();
    }

    private void resetView() {
        // The old child is dropped and a fresh one is requested with a null convertView, so each
        // page switch builds a new view.
        removeAllViewsInLayout();
        if (getViewsCount() > 0) {
            View child = mAdapter.getView(mCurrentScreen, null, this);
            // Passing true skips a layout request per add; the explicit requestLayout below makes
            // a single one.
            addViewInLayout(child, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT), true);
        }
        if (mIndicator != null) {
            mIndicator.onSwitched(mCurrentScreen);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getSuggestedMinimumHeight();
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Without an exact height the child is measured unbounded, so its natural height
            // becomes this view's wanted height, within the parent's limit.
            int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Takes the gesture from the children only after a horizontal move past the slop, so
            // taps still reach the page.
            return Math.abs(ev.getX() - mDownX) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                if (dx < -mTouchSlop) {
                    setSelection(mCurrentScreen + 1); // 左滑显示下一张
                } else if (dx > mTouchSlop) {
                    setSelection(mCurrentScreen - 1); // 右滑显示上一张
                }
                return true;
            default:
                return true;
        }
    }
}
