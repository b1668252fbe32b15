/*
 * Reply wrapper for the notice list, shaped like the JSON in the class comment. attributes and
 * list are the only fields with setters, and the item fields are read-only.
 */
package com.callanor.app.user.model;

import java.util.List;

/**
 * 通知/公告列表：{"success":true,"attributes":{"list":[{"content":"...","date":"..."}],"count":12}}
 */
public class Notification {

    private boolean success;
    private AttributesBean attributes;

    public boolean isSuccess() {
        return success;
    }

    public AttributesBean getAttributes() {
        return attributes;
    }

    /**
     * Lets a caller swap in a different attributes object after the reply is read.
     */
    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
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

        /**
         * Replaces the whole list. getList returns this same reference, so edits made through it
         * change this object too.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private Long id;
            private String content;
            private String date;

            public Long getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
