/*
 * Holds one ModuleData fixed at construction; the entry adds nothing else to it.
 */
package com.obdatix.common.entity;

/**
 * A page module: its main data.
 */
public class ModuleEntry {
    private final ModuleData mainData;

    public ModuleEntry(ModuleData mainData) {
        this.mainData = mainData;
    }

    public ModuleData getMainData() {
        return mainData;
    }
}
