/*
 * Pairs one TestQuestion with a list of TestAnswer objects; the getters return the stored
 * references, so changes made to the returned list show up here.
 */
package com.callanor.app.user.model;

import java.util.List;

public class QAResult {
    private TestQuestion question;
    private List<TestAnswer> anawers;

    public TestQuestion getQuestion() {
        return question;
    }

    public void setQuestion(TestQuestion question) {
        this.question = question;
    }

    public List<TestAnswer> getAnawers() {
        return anawers;
    }

    public void setAnawers(List<TestAnswer> anawers) {
        this.anawers = anawers;
    }
}
