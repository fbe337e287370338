/*
 * The map is null until something adds a field to it.
 */
package com.obdatix.common.dataengine.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * What a tracked event carries besides its position: fields of its own.
 */
public class BaseTrace implements Serializable {
    public Map<String, Object> distinctFields;
}
