/*
 * Checks a reflectively invoked method's arguments before the call and throws NullPointerException
 * when a required value is missing. checkMethodArgs reads any CheckLogin annotation on the method,
 * then enforces PNotNull for each parameter, then passes every argument to checkBeanFields, which
 * enforces Input(NotNull) on each argument's fields. Annotations are read from the Method passed
 * in, so under a proxy they must be declared on the interface method.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.common;

import com.garbebex.sharkey.capinstallsdk.api.annotation.CheckLogin;
import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;
import com.garbebex.sharkey.capinstallsdk.api.annotation.PNotNull;
import com.garbebex.sharkey.capinstallsdk.api.log.LogManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ArgumentChecker {

    private static final String logTag = AppConfig.appName + "-annotation-->";

    /**
     * A proxy passes null args for a method with no parameters; the parameter loop then never
     * runs, and checkBeanFields returns at once.
     */
    public static void checkMethodArgs(Method method, Object[] args) {

        // check annotation<CheckLogin> on the method
        Annotation[] annotHead = method.getDeclaredAnnotations();
        if (annotHead != null && annotHead.length != 0) {
            for (Annotation anno : annotHead) {
                if (anno instanceof CheckLogin) {
                    CheckLogin.Target checkTarget = ((CheckLogin) anno).target();
                    // no login check is performed for any target yet
                    switch (checkTarget) {
                        case no:
                            break;
                        case userId:
                            break;
                        case token:
                            break;
                        case all:
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // check annotation<PNotNull> on the arguments
        Annotation[][] annotArr = method.getParameterAnnotations();
        Class<?>[] clazzArr = method.getParameterTypes();

        // On a length mismatch the PNotNull check is skipped with only a log entry, but the field
        // check below still runs.
        if (clazzArr.length != annotArr.length) {
            LogManager.getLogUtil().e(logTag, "parameterTypes.length != parameterAnnotations.length");
        } else {
            for (int i = 0; i < annotArr.length; i++) {
                Annotation[] annotInnerArr = annotArr[i];
                for (Annotation anno : annotInnerArr) {
                    if ((anno instanceof PNotNull) && args[i] == null) {
                        // The message names the parameter type and the method, e.g. "String is
                        // null when login"; the first null found ends the check.
                        throw new NullPointerException(clazzArr[i].getSimpleName() + " is null when " + method.getName());
                    }
                }
            }
        }
        checkBeanFields(args);

    }

    /**
     * Looks one level deep, at fields declared on each argument's own class; nested beans and
     * superclass fields are not checked. A null field marked Input(NotNull = true), say userId on
     * class Req, throws "userId of Req is null".
     */
    private static void checkBeanFields(Object[] args) {

        if (args == null || args.length == 0) {
            return;
        }

        for (Object arg : args) {
            if (arg != null) {
                Field[] fields = arg.getClass().getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    try {
                        Annotation[] annotationArr = field.getDeclaredAnnotations();
                        for (Annotation anno : annotationArr) {
                            if ((anno instanceof Input) && ((Input) anno).NotNull()) {
                                if (field.get(arg) == null) {
                                    throw new NullPointerException(field.getName() + " of " + arg.getClass().getSimpleName() + " is null");
                                }
                            }
                        }
                    } catch (IllegalAccessException e) {
                        LogManager.getLogUtil().e(logTag, "checkBeanField" + e.toString());
                    }
                }
            }
        }

    }
}
