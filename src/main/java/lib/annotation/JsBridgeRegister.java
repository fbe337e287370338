/*
 * Kept at runtime and allowed only on types, so it can be read off handler classes by reflection.
 * Handlers that omit lifecycle get CALL.
 */
package lib.annotation;

import com.qtshe.bridge_annotation.enums.JsBridgeLifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Registers a bridge handler class under the name pages call it by. The build lists the classes
 * carrying it (tools/register-index.sh) and JsBridgeManager reads the names from them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsBridgeRegister {
    String name();

    JsBridgeLifecycle lifecycle() default JsBridgeLifecycle.CALL;
}
