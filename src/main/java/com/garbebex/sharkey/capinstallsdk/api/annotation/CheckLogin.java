package com.garbebex.sharkey.capinstallsdk.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A call that needs a signed-in user; target tells what ArgumentChecker is to look at.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckLogin {
    Target target() default Target.all;

    enum Target {
        no, userId, token, all
    }
}
