/*
 * Serializable record of the user's own vote, holding only the chosen answerId.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 本人的投票记录
 */
public class VoteResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int answerId;

    public int getAnswerId() {
        return answerId;
    }
}
