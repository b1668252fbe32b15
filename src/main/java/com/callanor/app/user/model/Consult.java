/*
 * Read-only item of the user's question list; no setters exist.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 我的提问（咨询列表的一项）
 */
public class Consult implements Serializable {

    //咨询id
    private Long id;
    //标题
    private String title;
    //提问时间（毫秒）
    private Long createTime;
    //状态：1 已解决，0 未解决
    private Integer status;
    //是否已读：0 有未读的回复
    private Integer isRead;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * A boxed Integer, so a missing status reads as null, and unboxing it to int throws
     * NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Also nullable, so check for null or compare with equals before testing for 0.
     */
    public Integer getIsRead() {
        return isRead;
    }
}
