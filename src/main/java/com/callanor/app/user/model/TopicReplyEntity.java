/*
 * Serializable comment on a topic, carrying its author as a nested User.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 话题的一条评论
 */
public class TopicReplyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int topicId;
    private String replyDesc;
    private String createdTime;
    private User user;

    public int getId() {
        return id;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getReplyDesc() {
        return replyDesc;
    }

    public String getCreatedTime() {
        // The raw value is parsed as a number and passed to TopicEntity.getDate2String with a
        // minute pattern. A null or non-numeric value throws, and the catch then returns the raw
        // string, which is null in the null case.
        try {
            return TopicEntity.getDate2String(Long.parseLong(createdTime), "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            return createdTime;
        }
    }

    public User getUser() {
        return user;
    }
}
