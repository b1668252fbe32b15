/*
 * Describes one scoring entry for a question type: questionTypeId selects the type, standardFrom
 * and standardTo hold two Integer bounds, and standardDesc holds its text. The class only stores
 * these values; nothing checks that standardFrom is at most standardTo or that entries for the
 * same type don't overlap.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

public class TestAnswerStandard implements Serializable {

    private static final long serialVersionUID = 4661560543279605340L;
    private Integer id;
    private Integer questionTypeId;
    private String standardDesc;
    /**
     * Both bounds are boxed Integers and may be null.
     */
    private Integer standardFrom;
    private Integer standardTo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(Integer questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public Integer getStandardFrom() {
        return standardFrom;
    }

    public void setStandardFrom(Integer standardFrom) {
        this.standardFrom = standardFrom;
    }

    public Integer getStandardTo() {
        return standardTo;
    }

    public void setStandardTo(Integer standardTo) {
        this.standardTo = standardTo;
    }

    public String getStandardDesc() {
        return standardDesc;
    }

    public void setStandardDesc(String standardDesc) {
        this.standardDesc = standardDesc;
    }
}
