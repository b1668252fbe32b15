/*
 * Read-only test option with a text, an image address and a score; the int score reads 0 when
 * absent.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 测评题目的一个选项
 */
public class TestAnswer implements Serializable {

    private String answerDesc;
    private String answerImageUrl;
    private int answerScore;

    public String getAnswerDesc() {
        return answerDesc;
    }

    public String getAnswerImageUrl() {
        return answerImageUrl;
    }

    public int getAnswerScore() {
        return answerScore;
    }
}
