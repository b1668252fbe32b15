/*
 * One banner item: imageUrl holds either a String address or an Integer drawable resource id,
 * depending on which constructor is used, along with a title and a view type.
 */
package com.callanor.app.user.activity.product;

/**
 * 轮播图的一项：网络图片地址或本地图片资源
 */
public class DataBean {

    public Object imageUrl;//String 地址 或 Integer 资源id，交给 Glide 加载
    public String title;
    public int viewType;

    public DataBean(String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.viewType = viewType;
    }

    public DataBean(Integer imageRes, String title, int viewType) {
        this.imageUrl = imageRes;
        this.title = title;
        this.viewType = viewType;
    }
}
