/*
 * Reply wrapper for the product list. Only the item class is Serializable, so a single product can
 * go into an Intent extra or a Bundle, but the wrapper cannot.
 */
package com.callanor.app.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * 产品列表（/product/productList 的返回）
 */
public class ProductListBean {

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

        private int count;
        private List<ListBean> list;

        /**
         * Read from the reply, not computed from the list size.
         */
        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private Long id;
            private String name;//商品名称
            private String price;//商品价格
            private String detail;//商品详情（HTML）
            private String resource_url;//商品图片，多张以逗号分隔
            private String ext_link;//天猫链接

            public Long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * The price is text, so it is used as sent, and sums or comparisons need parsing
             * first.
             */
            public String getPrice() {
                return price;
            }

            public String getDetail() {
                return detail;
            }

            /**
             * Several pictures share one string: "a.jpg,b.jpg" split on "," gives two entries, and
             * a value with no comma gives one.
             */
            public String getResource_url() {
                return resource_url;
            }

            public String getExt_link() {
                return ext_link;
            }
        }
    }
}
