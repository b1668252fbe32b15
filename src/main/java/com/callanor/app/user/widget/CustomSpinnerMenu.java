/*
 * A popup window that shows a single-choice list of strings below an anchor view. The constructor
 * wraps a ListView around an empty ArrayAdapter. Callers then fill it with addItems, mark the
 * checked row with setCurrentItem and handle taps through setOnItemClickListener. Showing and
 * dismissing use the inherited PopupWindow calls.
 */
package com.callanor.app.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 下拉选择菜单：在锚点控件下方弹出单选列表
 */
public class CustomSpinnerMenu extends PopupWindow {

    private final ListView listView;
    private final ArrayAdapter<String> adapter;

    public CustomSpinnerMenu(Context context, int width) {
        super(context);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setBackgroundColor(Color.WHITE);
        // The backing list starts empty and addAll appends to it, so calling addItems twice shows
        // both batches in order.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addItems(ArrayList<String> items) {
        adapter.addAll(items);
    }

    /** 当前选中项（从0开始） */
    public void setCurrentItem(int position) {
        listView.setItemChecked(position, true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
