/*
 * Shows a full-screen popup with a half-transparent black backdrop and a list of strings, placed
 * at the bottom of a parent view. Callers fill the list with setMenuItem, attach a row handler
 * with setOnItemClickListener, then call showAtLocation.
 */
package com.quavazo.toolset.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavazo.toolset.R;

/**
 * 底部弹出的选项列表
 */
public class PopWindowView extends PopupWindow {

    private final Context context;
    private final ListView listView;

    public PopWindowView(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_layout, null);
        listView = view.findViewById(R.id.listView);
        // A click on the popup_view_cont view closes the popup; the layout decides which area that
        // view covers.
        view.findViewById(R.id.popup_view_cont).setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events such as back while it is shown.
        setFocusable(true);
        // 0x80000000 is ARGB black at about half alpha, which dims the screen behind the list.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    public void setMenuItem(String[] items) {
        // Each call replaces the adapter, and every string is put into the textview of one
        // popwindow_item row.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.popwindow_item, R.id.textview, items));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
