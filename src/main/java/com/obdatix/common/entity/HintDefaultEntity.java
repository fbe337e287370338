/*
 * Carries only the hint's name, which is null until set.
 */
package com.obdatix.common.entity;

/**
 * A search hint shown in the search bar.
 */
public class HintDefaultEntity {
    public String name;
}
