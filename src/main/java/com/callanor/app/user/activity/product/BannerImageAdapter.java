/*
 * Supplies the banner with one full-size, center-cropped image page per DataBean, and loads each
 * image through Glide when its page is bound; updateData replaces the whole list and redraws it.
 */
package com.callanor.app.user.activity.product;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callanor.app.user.R;
import com.callanor.app.user.application.MyApplication;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<DataBean, ImageHolder> {
    public BannerImageAdapter(List<DataBean> data) {
        super(data);
    }

    /**
     * Clears before adding, so passing in the adapter's own list leaves it empty; every page is
     * redrawn afterwards.
     */
    public void updateData(List<DataBean> data){//更新数据
        //清空后整体替换为新数据
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        // Uses the application context, so the load is not tied to the activity's lifecycle;
        // skipping the memory cache makes each bind reload the image, and a failed load shows
        // dzlogo.
        Glide.with(MyApplication.getInstance())
                .load(data.imageUrl)
                .error(R.mipmap.dzlogo)
                .dontAnimate()
                .skipMemoryCache(true)
                .into(holder.imageView);
    }
}
