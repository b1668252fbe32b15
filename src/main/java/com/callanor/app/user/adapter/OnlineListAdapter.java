package com.callanor.app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callanor.app.user.R;
import com.callanor.app.user.model.KnowledgeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课视频列表适配器
 */
public class OnlineListAdapter extends BaseAdapter {

    private Context context;
    private List<KnowledgeBean.AttributesBean.ListBean> list = new ArrayList<>();

    public OnlineListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<KnowledgeBean.AttributesBean.ListBean> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.knowledge_list_item, null);
            viewHolder.mIv_pic = convertView.findViewById(R.id.iv_kn_pic);
            viewHolder.mTv_title = convertView.findViewById(R.id.tv_kn_title);
            viewHolder.mTv_summary = convertView.findViewById(R.id.tv_kn_summary);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        KnowledgeBean.AttributesBean.ListBean bean = list.get(position);
        viewHolder.mTv_title.setText(bean.getTitle());
        viewHolder.mTv_summary.setText(bean.getSummary());
        Glide.with(context).load(bean.getThumbnailUrl()).error(R.mipmap.icon_default).placeholder(R.mipmap.icon_default).into(viewHolder.mIv_pic);
        return convertView;
    }

    class ViewHolder {
        ImageView mIv_pic;
        TextView mTv_title;
        TextView mTv_summary;
    }
}
