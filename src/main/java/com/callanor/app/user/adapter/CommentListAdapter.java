/*
 * Supplies topic replies to a list view. setTopicItem replaces or extends the backing list, and
 * getView fills each row, new or recycled, with the replier's avatar, name, reply time and text.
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
import com.callanor.app.user.model.TopicReplyEntity;
import com.callanor.app.user.model.User;
import com.quavazo.toolset.util.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题评论列表
 */
public class CommentListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter; callers' elements are copied in with addAll, and their lists are not
     * kept.
     */
    private List<TopicReplyEntity> items = new ArrayList<>();

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * With clear true the contents are replaced, with false the list is appended to, for example
     * with the next page; a null list with clear true empties the view.
     */
    public void setTopicItem(List<TopicReplyEntity> list, boolean clear) {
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
    public TopicReplyEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and cached only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
            holder = new ViewHolder();
            holder.headimage = (ImageView) convertView.findViewById(R.id.headimage);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicReplyEntity reply = items.get(position);
        User user = reply.getUser();
        // The logo is loaded unless checkStringNull flags it, and the default icon covers loading
        // and errors.
        if (user != null && !ValidUtil.checkStringNull(user.getUser_logo())) {
            Glide.with(context).load(user.getUser_logo()).error(R.mipmap.icon_default).placeholder(R.mipmap.icon_default)
                    .fallback(R.mipmap.icon_default).into(holder.headimage);
        } else {
            // The icon is set explicitly so a recycled row does not keep the previous reply's
            // avatar.
            holder.headimage.setImageResource(R.mipmap.icon_default);
        }
        // Replies without a user show an empty name.
        holder.name.setText(user == null ? "" : user.getReal_name());
        holder.time.setText(reply.getCreatedTime());
        holder.content.setText(reply.getReplyDesc());
        return convertView;
    }

    class ViewHolder {
        ImageView headimage;
        TextView name, time, content;
    }
}
