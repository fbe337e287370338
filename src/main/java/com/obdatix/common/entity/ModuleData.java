/*
 * Wraps any object and never changes it; readers must cast getData's result to the type they
 * expect.
 */
package com.obdatix.common.entity;

/**
 * The data of a page module.
 */
public class ModuleData {
    private final Object data;

    public ModuleData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
