/*
 * Serializable test-list item used by several listings. Most fields have only getters, while
 * percentage, praise, selected and showCheckBox have setters and can change after the item is
 * built.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 测评列表条目（分类列表、我的收藏、推荐轮播、随机题）
 */
public class QuestionListInfo implements Serializable {

    private int id;
    private String testingName;
    private String testingTypeDesc;
    private String testingImageUrl;
    private String todayRecommendUrl;
    /**
     * time, percentage and praise are ints and read 0 when absent.
     */
    private int time;
    private int percentage;
    private int praise;
    private String date;
    /**
     * Both booleans default to false, so a new item starts with selected and showCheckBox off
     * until a setter changes them.
     */
    private boolean selected;
    private boolean showCheckBox;

    public int getId() {
        return id;
    }

    public String getTestingName() {
        return testingName;
    }

    public String getTestingTypeDesc() {
        return testingTypeDesc;
    }

    public String getTestingImageUrl() {
        return testingImageUrl;
    }

    public String getTodayRecommendUrl() {
        return todayRecommendUrl;
    }

    public int getTime() {
        return time;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * Replaces the count outright; nothing here increments it.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
