/*
 * Read-only news article; the date is a text string, and mediaType is a primitive int, so an
 * absent value reads 0.
 */
package com.callanor.app.user.model;

/**
 * 资讯
 */
public class News {

    private Long id;
    private String title;
    private String content;//正文（HTML）
    private String source;//来源
    private String createTime;//发布日期 yyyy-MM-dd
    private int mediaType;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getMediaType() {
        return mediaType;
    }
}
