/*
 * Invocation handler that runs ArgumentChecker on each proxied call, then forwards the same method
 * and arguments to the wrapped target.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ValidatingInvocationHandler implements InvocationHandler {

    private Object target;

    public ValidatingInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        ArgumentChecker.checkMethodArgs(method, args);
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
        return method.invoke(target, args);
    }
}
