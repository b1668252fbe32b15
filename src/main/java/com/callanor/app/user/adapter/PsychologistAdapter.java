/*
 * Lists psychologists by name and gender for booking. setItems refills one shared list and
 * redraws. Rows are inflated once and rebound through id lookups on each call.
 */
package com.callanor.app.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callanor.app.user.R;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.Psychologist;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询师列表
 */
public class PsychologistAdapter extends BaseAdapter {

    private List<Psychologist> items = new ArrayList<Psychologist>();

    public void setItems(List<Psychologist> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Psychologist getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the application context and no parent, with no view holder.
            convertView = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.psychologist_item, null);
        }
        // The gender check compares from the constant side, so a null gender is handled: only 1
        // shows 男, and any other value, null included, shows 女.
        Psychologist p = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(p.getPsychologist_name());
        ((TextView) convertView.findViewById(R.id.tv_gender)).setText(Integer.valueOf(1).equals(p.getUser_gender()) ? "男" : "女");
        return convertView;
    }
}
