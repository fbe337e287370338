/*
 * Kept at run time and allowed on methods only, so code reading methods by reflection can see the
 * key.
 */
package com.config.lib.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A static method other components may call by its key through QtsRMethod.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouteMethod {
    String key();
}
