/*
 * Serializable vote option. voteCount is the only field with a setter, so its tally can be changed
 * without rebuilding the option.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 投票主题的一个选项
 */
public class VoteThemeAnswerEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int voteCount;
    private String answerDesc;

    public int getId() {
        return id;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getAnswerDesc() {
        return answerDesc;
    }
}
