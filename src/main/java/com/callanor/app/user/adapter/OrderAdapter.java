/*
 * Lists the user's appointment orders. Each row shows the psychologist's name, plus the order date
 * and time joined by a space.
 */
package com.callanor.app.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callanor.app.user.R;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约订单
 */
public class OrderAdapter extends BaseAdapter {

    /**
     * The same list instance is kept for the adapter's lifetime; setItems empties and refills it.
     */
    private List<Order> items = new ArrayList<Order>();

    public void setItems(List<Order> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Order getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the application context and no parent. There is no view holder, so the
            // two text views are looked up by id on every bind.
            convertView = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.order_item, null);
        }
        Order order = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(order.getPsychologist_name());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(order.getOrder_date() + " " + order.getOrder_time());
        return convertView;
    }
}
