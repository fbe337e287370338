/*
 * Runtime retention lets handler methods be found by this annotation through reflection while the
 * app runs.
 */
package app.bridge.handler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a method of a namespace handler (the method part of its calls).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String value();
}
