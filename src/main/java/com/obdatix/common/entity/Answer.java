/*
 * Pairs an option id and title with a mutable selected flag that a question screen can flip in
 * place.
 */
package com.obdatix.common.entity;

/**
 * One option of a {@link Question}.
 */
public class Answer {
    public int optionId;
    public String optionTitle;
    public boolean selected;

    public Answer(int optionId, String optionTitle, boolean selected) {
        this.optionId = optionId;
        this.optionTitle = optionTitle;
        this.selected = selected;
    }
}
