/*
 * Holds one discussion topic: id, name, title, brief and description texts, an image path, praise
 * and reply counts, the creator's name and User, a creation time, and whether the topic is
 * praised. Accessors are plain except getCreatedTime. It formats a millisecond string through the
 * static getDate2String helper, the same logic TableReport uses.
 */
package com.callanor.app.user.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TopicEntity implements Serializable {
    private static final long serialVersionUID = 1888523554844806703L;
    private int id;
    private String name;
    private String title;
    private String brief;
    private String description;
    private String topicImageUrl;
    /**
     * praisedCount and replyCount are primitive ints, so they read 0 until set.
     */
    private int praisedCount;
    private int replyCount;
    private String topicCreator;
    private User user;
    /**
     * createdTime is kept as text holding epoch milliseconds; getCreatedTime formats it on every
     * read.
     */
    private String createdTime;
    private boolean ifPraised;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreatedTime() {
        try {
            // For "86400000", one day after the epoch, this yields "1970-01-02" when the default
            // time zone is UTC.
            return getDate2String(Long.parseLong(createdTime), "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
            return createdTime;
        }
    }

    public static String getDate2String(long when, String dateformat) {
        Date date = new Date(when);
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.getDefault());
        return sdf.format(date);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTopicImageUrl() {
        return topicImageUrl;
    }

    public void setTopicImageUrl(String topicImageUrl) {
        this.topicImageUrl = topicImageUrl;
    }

    public int getPraisedCount() {
        return praisedCount;
    }

    public void setPraisedCount(int praisedCount) {
        this.praisedCount = praisedCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getTopicCreator() {
        return topicCreator;
    }

    public void setTopicCreator(String topicCreator) {
        this.topicCreator = topicCreator;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isIfPraised() {
        return ifPraised;
    }

    public void setIfPraised(boolean ifPraised) {
        this.ifPraised = ifPraised;
    }
}
