/*
 * Read-only banner item with an id, a title and a picture address, matching BannerBean's list
 * items.
 */
package com.callanor.app.user.model;

/**
 * 首页轮播图
 */
public class IndexEntity {

    private Long id;
    private String title;
    private String pic_url;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }
}
