package com.garbebex.sharkey.capinstallsdk.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A bean field that the caller fills; ArgumentChecker refuses a null one when NotNull is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Input {
    boolean NotNull() default true;

    String DefaultStr() default "";
}
