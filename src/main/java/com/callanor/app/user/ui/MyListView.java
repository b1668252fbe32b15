/*
 * Adds no behaviour of its own; both constructors only pass their arguments to ScrollListView,
 * whose code supplies everything the list does.
 */
package com.callanor.app.user.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.quavazo.toolset.widget.ScrollListView;

/**
 * 首页资讯列表：放在 ScrollView 中展开全部行
 */
public class MyListView extends ScrollListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
