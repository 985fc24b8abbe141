package net.vallara.autopilot.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps this in class files for build-time tools but hides it from runtime
 * reflection; only types may carry it.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Model {
    /**
     * Default scope: {@link Scope#SHARED}
     */
    Scope scope() default Scope.SHARED;

    /**
     * Initialization priority, the default value: {@link InitPriority#LEVEL_B}
     */
    InitPriority initPriority() default InitPriority.LEVEL_B;
}
