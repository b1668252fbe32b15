/*
 * Serializable relaxation item shared by several content kinds. praised and ifPraised are the only
 * fields with setters, so a like can be applied to the item in place.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 减压内容：美图、音乐、短片、段子、FM
 */
public class PressureEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable across compatible changes, such as
     * an added field, as long as the value stays 1L.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String title;
    private String brief;
    private String description;
    /**
     * createdTime and times are text, so any arithmetic on them needs parsing first.
     */
    private String createdTime;
    private String times;
    private int praised;
    private boolean ifPraised;
    private String thumbnailUrl;
    private String imageUrl;
    /**
     * A single String despite the plural name; this class does not split or parse it.
     */
    private String moreImages;
    private String mediaUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getTimes() {
        return times;
    }

    public int getPraised() {
        return praised;
    }

    /**
     * Changes only the count; the ifPraised flag has its own setter, so updating a like needs both
     * calls.
     */
    public void setPraised(int praised) {
        this.praised = praised;
    }

    public boolean isIfPraised() {
        return ifPraised;
    }

    public void setIfPraised(boolean ifPraised) {
        this.ifPraised = ifPraised;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMoreImages() {
        return moreImages;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
