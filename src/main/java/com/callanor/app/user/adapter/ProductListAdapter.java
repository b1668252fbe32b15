/*
 * Feeds a product grid in which each cell shows a name, a price and a cover image loaded by Glide.
 * setItems swaps in a copy of the caller's list and redraws. getView rebinds a recycled cell
 * through its ViewHolder. Image paths are relative, so the app's API home is put in front of them
 * before loading.
 */
package com.callanor.app.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callanor.app.user.R;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.ProductListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业产品宫格适配器
 */
public class ProductListAdapter extends BaseAdapter {

    /**
     * Context used both for inflating cells and as Glide's request scope.
     */
    private Context context;
    private List<ProductListBean.AttributesBean.ListBean> list = new ArrayList<>();

    public ProductListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ProductListBean.AttributesBean.ListBean> items) {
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
            convertView = View.inflate(context, R.layout.product_list_item, null);
            viewHolder.mIv_pic = convertView.findViewById(R.id.iv_product_pic);
            viewHolder.mTv_name = convertView.findViewById(R.id.tv_product_item_name);
            viewHolder.mTv_price = convertView.findViewById(R.id.tv_product_item_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProductListBean.AttributesBean.ListBean bean = list.get(position);
        viewHolder.mTv_name.setText(bean.getName());
        viewHolder.mTv_price.setText(bean.getPrice());
        //多张图时取第一张作为封面
        String url = bean.getResource_url();
        // resource_url may hold several comma-separated paths, and only the first is used. For
        // example, "a.jpg,b.jpg" becomes API home + "a.jpg". An empty or null value skips the
        // prefix and reaches Glide as is, where the dzlogo image stands in.
        if (!TextUtils.isEmpty(url)) {
            url = MyApplication.getInstance().getApi_home() + url.split(",")[0];
        }
        // The load is issued on every bind, even for reused cells, so the new request replaces any
        // pending one for this ImageView.
        Glide.with(context).load(url).error(R.mipmap.dzlogo).placeholder(R.mipmap.dzlogo).into(viewHolder.mIv_pic);
        return convertView;
    }

    class ViewHolder {
        ImageView mIv_pic;
        TextView mTv_name;
        TextView mTv_price;
    }
}
