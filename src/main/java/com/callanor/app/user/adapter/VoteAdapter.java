/*
 * Feeds the vote list. Each row shows a vote theme's title and description, how many people have
 * voted, and whether this theme has been voted on. setItem replaces or appends entries, and
 * getView rebinds cached views held in a ViewHolder tag.
 */
package com.callanor.app.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callanor.app.user.R;
import com.callanor.app.user.model.VoteThemeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票列表
 */
public class VoteAdapter extends BaseAdapter {

    private Context context;
    private List<VoteThemeEntity> items = new ArrayList<>();

    public VoteAdapter(Context context) {
        this.context = context;
    }

    /**
     * clear true replaces the content and false appends, for loading more. A null list only clears
     * the content or leaves it as is, and then the view redraws.
     */
    public void setItem(List<VoteThemeEntity> list, boolean clear) {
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
    public VoteThemeEntity getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_list_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoteThemeEntity vote = items.get(position);
        holder.title.setText(vote.getTitle());
        holder.description.setText(vote.getDescription());
        // The total is joined with the suffix; for example, 12 becomes "12人已投票".
        holder.num.setText(vote.getVotedTotalCount() + "人已投票");
        // Shows "已投票" once voted, otherwise "去投票".
        holder.state.setText(vote.getHasVoted() ? "已投票" : "去投票");
        return convertView;
    }

    class ViewHolder {
        TextView title, description, num, state;
    }
}
