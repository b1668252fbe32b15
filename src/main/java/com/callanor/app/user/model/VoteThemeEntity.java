/*
 * Serializable vote topic. The total count and the voted flag have setters, so both can change in
 * place.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 投票主题
 */
public class VoteThemeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private String description;
    private int votedTotalCount;
    private boolean hasVoted;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getVotedTotalCount() {
        return votedTotalCount;
    }

    public void setVotedTotalCount(int votedTotalCount) {
        this.votedTotalCount = votedTotalCount;
    }

    public boolean getHasVoted() {
        return hasVoted;
    }

    /**
     * Changes only the flag; votedTotalCount is updated separately through its own setter.
     */
    public void setHasVoted(boolean hasVoted) {
        this.hasVoted = hasVoted;
    }
}
