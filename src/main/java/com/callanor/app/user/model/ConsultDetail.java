/*
 * One message in a consultation thread, tied to its question by consultId.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 咨询的一条对话：用户的提问/追问，或咨询师的回复
 */
public class ConsultDetail implements Serializable {

    //所属咨询id
    private Long consultId;
    //类型：1 用户提问，2 咨询师回复
    private int type;
    //内容
    private String description;
    //时间（毫秒）
    private Long createTime;

    public Long getConsultId() {
        return consultId;
    }

    /**
     * A primitive int, so an absent type reads 0, which is neither the question value nor the
     * reply value.
     */
    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
