/*
 * Reply wrapper for the knowledge and lesson list, with the page data under attributes. count is
 * kept beside the list rather than computed from it, and nothing in these classes sets a field.
 */
package com.callanor.app.user.model;

import java.util.List;

/**
 * 心理知识 / 微课列表（/knowledge/listKnowledge 的返回）
 */
public class KnowledgeBean {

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
         * Read from the reply as sent, not computed from getList().size().
         */
        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private Long id;
            private String title;
            private String content;//文章正文（HTML）
            private String summary;//简介
            private int mediaType;//1 文章，3 视频
            private String mediaUrl;//视频地址
            private String thumbnailUrl;//封面图
            private String createTime;

            public Long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getSummary() {
                return summary;
            }

            /**
             * A primitive int, so a missing value reads 0, which is neither the article code nor
             * the video code.
             */
            public int getMediaType() {
                return mediaType;
            }

            public String getMediaUrl() {
                return mediaUrl;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            /**
             * Kept as text, unlike the Long millisecond times in Consult, so no number conversion
             * happens here.
             */
            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
