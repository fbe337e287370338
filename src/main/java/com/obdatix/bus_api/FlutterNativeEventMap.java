/*
 * Builds the map once, on the first getEventMap call, under the class lock; later calls return
 * that same HashMap.
 */
package com.obdatix.bus_api;

import java.util.HashMap;
import java.util.Map;

import com.obdatix.bus_annotation.FlutterEventName;

import app.plugin.register.RegisterIndex;

/**
 * Event name to event class name, from the classes carrying {@link FlutterEventName}.
 */
public class FlutterNativeEventMap {
    private static Map<String, String> eventMap;

    public static synchronized Map<String, String> getEventMap() {
        if (eventMap == null) {
            eventMap = new HashMap<>();
            for (Class<?> type : RegisterIndex.classesWith(FlutterEventName.class)) {
                // A name carried by two classes keeps whichever RegisterIndex returns last,
                // because put overwrites.
                eventMap.put(type.getAnnotation(FlutterEventName.class).value(), type.getName());
            }
        }
        return eventMap;
    }
}
