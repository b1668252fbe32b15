/*
 * Reply wrapper for the banner list: success and msg at the top and the banners under
 * attributes.list; nothing in these classes sets a field.
 */
package com.callanor.app.user.model;

import java.util.List;

/**
 * 首页轮播图列表（/index/listBanner 的返回）
 */
public class BannerBean {

    private boolean success;
    private String msg;
    private AttributesBean attributes;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public AttributesBean getAttributes() {
        return attributes;
    }

    public static class AttributesBean {

        private List<ListBean> list;

        /**
         * Null unless the reply carried a list, so check it before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Each item has the same id, title and pic_url fields as IndexEntity.
         */
        public static class ListBean {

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
    }
}
