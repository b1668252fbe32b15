/*
 * Backs a grid of device training reports. setItems takes a snapshot of the caller's list and
 * triggers a redraw. getView binds each report's image, name, times and formatted date into a
 * cell. Each cell is inflated once, and its child views are cached in a ViewHolder stored as the
 * view's tag, so scrolling only rebinds data.
 */
package com.callanor.app.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callanor.app.user.R;
import com.callanor.app.user.model.DevReport;
import com.quavazo.toolset.util.ValidUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 训练报告（设备报告）宫格
 */
public class DevReportAdapter extends BaseAdapter {

    private List<DevReport> items = new ArrayList<>();

    /**
     * Copies the list, so later changes to the caller's list are not shown until setItems is
     * called again. The argument must not be null.
     */
    public void setItems(List<DevReport> list) {
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DevReport getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.devreport_grid_item, parent, false);
            holder = new ViewHolder();
            holder.img_device = (ImageView) convertView.findViewById(R.id.img_device);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            // Later calls read the holder back from the tag instead of repeating the four
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DevReport report = items.get(position);
        // ValidUtil.checkStringNull decides between loading the URL through Glide, with the
        // default icon as placeholder, error and fallback, and setting the icon directly. Either
        // way the image is set on every bind, so a recycled cell never keeps the previous report's
        // picture.
        if (!ValidUtil.checkStringNull(report.getDevice_image())) {
            Glide.with(parent.getContext()).load(report.getDevice_image()).error(R.mipmap.icon_default)
                    .placeholder(R.mipmap.icon_default).fallback(R.mipmap.icon_default).into(holder.img_device);
        } else {
            holder.img_device.setImageResource(R.mipmap.icon_default);
        }
        holder.tv_name.setText(report.getDevice_name());
        holder.tv_times.setText(report.getTimes());
        // The date is read as epoch milliseconds and shown as year-month-day in the default
        // locale. A null date shows empty text instead of failing on unboxing.
        holder.tv_date.setText(report.getDate() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(report.getDate())));
        return convertView;
    }

    class ViewHolder {
        ImageView img_device;
        TextView tv_name, tv_times, tv_date;
    }
}
