/*
 * Pairs a question id with the text of its chosen option ids. Both are set in the constructor but
 * stay public.
 */
package com.obdatix.common.entity;

/**
 * The options chosen for one question, sent as JSON: optionIds like "3,5".
 */
public class OptionEntity {
    public int questionId;
    public String optionIds;

    public OptionEntity(int questionId, String optionIds) {
        this.questionId = questionId;
        this.optionIds = optionIds;
    }
}
