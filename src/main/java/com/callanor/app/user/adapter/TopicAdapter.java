/*
 * Feeds the topic list. Each row shows the author's avatar and name, the time, title and brief,
 * and the praise and reply counts. setItem either replaces or extends the held list, which lets a
 * caller load page after page. getView rebinds cached views from a ViewHolder kept in the tag.
 */
package com.callanor.app.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callanor.app.user.R;
import com.callanor.app.user.model.TopicEntity;
import com.quavazo.toolset.util.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表
 */
public class TopicAdapter extends BaseAdapter {

    private Context context;
    private List<TopicEntity> items = new ArrayList<>();

    public TopicAdapter(Context context) {
        this.context = context;
    }

    /**
     * With clear true the content is replaced; with clear false the new entries are appended after
     * the existing ones. A null list adds nothing, so setItem(null, true) just empties the
     * adapter. Either way the view is redrawn.
     */
    public void setItem(List<TopicEntity> list, boolean clear) {
        if (clear) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TopicEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_list_item, parent, false);
            holder = new ViewHolder();
            holder.headimage = (ImageView) convertView.findViewById(R.id.headimage);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.brief = (TextView) convertView.findViewById(R.id.brief);
            holder.praise_num = (TextView) convertView.findViewById(R.id.praise_num);
            holder.reply_num = (TextView) convertView.findViewById(R.id.reply_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicEntity topic = items.get(position);
        // Checking the user first keeps the logo lookup from throwing on a topic that has no user.
        String logo = topic.getUser() == null ? null : topic.getUser().getUser_logo();
        if (!ValidUtil.checkStringNull(logo)) {
            Glide.with(context).load(logo).error(R.mipmap.icon_default).placeholder(R.mipmap.icon_default)
                    .fallback(R.mipmap.icon_default).into(holder.headimage);
        } else {
            holder.headimage.setImageResource(R.mipmap.icon_default);
        }
        holder.name.setText(topic.getName());
        holder.time.setText(topic.getCreatedTime());
        holder.title.setText(topic.getTitle());
        holder.brief.setText(topic.getBrief());
        // Counts are turned into strings first, because passing a number to setText would be read
        // as a string resource id.
        holder.praise_num.setText(String.valueOf(topic.getPraisedCount()));
        holder.reply_num.setText(String.valueOf(topic.getReplyCount()));
        // The selected state lets the layout's drawables mark praised topics. It is set on every
        // bind so recycled rows don't keep the previous value.
        holder.praise_num.setSelected(topic.isIfPraised());
        return convertView;
    }

    class ViewHolder {
        ImageView headimage;
        TextView name, time, title, brief, praise_num, reply_num;
    }
}
