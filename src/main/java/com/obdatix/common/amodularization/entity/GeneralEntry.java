/*
 * Two public fields; data stays a Gson JsonElement and is not parsed further here.
 */
package com.obdatix.common.amodularization.entity;

import com.google.gson.JsonElement;

/**
 * A module of a modular page: its type and its data, kept as JSON until the module reads it.
 */
public class GeneralEntry {
    public String type;
    public JsonElement data;
}
