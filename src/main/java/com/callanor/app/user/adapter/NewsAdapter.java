/*
 * Feeds a plain list of news rows, each showing a title and its creation time as text. setItems
 * replaces the held copy and redraws. getView reuses rows through a ViewHolder kept in the view
 * tag.
 */
package com.callanor.app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callanor.app.user.R;
import com.callanor.app.user.model.News;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表适配器
 */
public class NewsAdapter extends BaseAdapter {

    /**
     * Context used to inflate every row; it is held for the adapter's lifetime.
     */
    private Context context;
    private List<News> list = new ArrayList<>();

    public NewsAdapter(Context context) {
        this.context = context;
    }

    /**
     * 调用方每次传入自己的列表，这里保存一份副本
     */
    public void setItems(List<News> items) {
        list = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position-based ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the ListView supplies layout params when it adds the
            // row.
            convertView = View.inflate(context, R.layout.news_list_item, null);
            viewHolder.mTv_title = convertView.findViewById(R.id.tv_news_title);
            viewHolder.mTv_date = convertView.findViewById(R.id.tv_news_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        News news = list.get(position);
        viewHolder.mTv_title.setText(news.getTitle());
        // Creation time is shown exactly as delivered, with no date formatting.
        viewHolder.mTv_date.setText(news.getCreateTime());
        return convertView;
    }

    class ViewHolder {
        TextView mTv_title;
        TextView mTv_date;
    }
}
