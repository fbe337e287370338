/*
 * Kept at run time and allowed on types only, so FlutterNativeEventMap can read value() from each
 * annotated class.
 */
package com.obdatix.bus_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a bus event class for pages and Flutter: notificationCenter posts it for that name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FlutterEventName {
    String value();
}
