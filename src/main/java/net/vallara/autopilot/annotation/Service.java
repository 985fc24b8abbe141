package net.vallara.autopilot.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Same retention and target as Model, but the default initPriority is LEVEL_LAZY rather than
 * LEVEL_B.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Service {
    /**
     * Default value {@link Scope#SHARED}
     */
    Scope scope() default Scope.SHARED;

    /**
     * Initialization priority, default value {@link InitPriority#LEVEL_LAZY}
     */
    InitPriority initPriority() default InitPriority.LEVEL_LAZY;
}
