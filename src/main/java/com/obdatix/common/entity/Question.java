/*
 * The answers list is kept as passed, not copied, so flipping an Answer's selected flag shows
 * through this question and through any other holder of the list.
 */
package com.obdatix.common.entity;

import java.util.List;

/**
 * A question shown by QuestionLayout, answered with one option or, when multi, several.
 */
public class Question {
    public int id;
    public String description;
    public List<Answer> answers;
    public boolean multi;

    public Question(int id, String description, List<Answer> answers, boolean multi) {
        this.id = id;
        this.description = description;
        this.answers = answers;
        this.multi = multi;
    }
}
