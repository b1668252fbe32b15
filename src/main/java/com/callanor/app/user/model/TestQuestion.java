/*
 * Holds one test question: its id, typeId, description text and an image path; only the image
 * getter does more than return a field.
 */
package com.callanor.app.user.model;

import com.quavazo.toolset.util.ValidUtil;
import com.callanor.app.user.application.MyApplication;

import java.io.Serializable;

public class TestQuestion implements Serializable {

    private static final long serialVersionUID = -9000276370348382870L;
    private Integer id;
    private Integer typeId;
    private String questionDesc;
    private String questionImageUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    // 相对路径拼接到服务器地址上
    public String getQuestionImageUrl() {
        // Values flagged by ValidUtil.checkStringNull come back as stored; values starting with
        // "http" (so "https" too) are already absolute.
        if (ValidUtil.checkStringNull(questionImageUrl))
            return questionImageUrl;

        if (questionImageUrl.startsWith("http"))
            return questionImageUrl;

        // Otherwise the relative path is appended to getApi_home() with no separator added:
        // "img/q1.png" becomes getApi_home() + "img/q1.png", rebuilt on each call.
        return MyApplication.getInstance().getApi_home() + questionImageUrl;
    }

    public void setQuestionImageUrl(String questionImageUrl) {
        this.questionImageUrl = questionImageUrl;
    }
}
