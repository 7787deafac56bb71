package com.zennoren.apolloplatform.lib.util;

import com.zennoren.apolloplatform.lib.tools.Warn;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls the host app's members by name. Members are looked up on the object's class and its
 * superclasses, public or not. Every failure (null object, missing member, an exception thrown
 * inside) goes to Warn.w and gives null, so callers need no try block.
 */
public class ReflectionUtils {

    /**
     * Calls a method that takes no arguments.
     */
    public static Object invokeMethod(Object object, String methodName) {
        return invokeMethod(object, methodName, null, null);
    }

    /**
     * Calls a method with the given parameter types and arguments; null, null means none.
     */
    public static Object invokeMethod(Object object, String methodName, Class[] parameterTypes, Object[] args) {
        try {
            for (Class<?> clazz = object.getClass(); ; clazz = clazz.getSuperclass()) {
                try {
                    Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                    method.setAccessible(true);
                    return method.invoke(object, args);
                } catch (NoSuchMethodException e) {
                    if (clazz.getSuperclass() == null) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            Warn.w(e);
            return null;
        }
    }

    /**
     * Reads a field's value.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        try {
            for (Class<?> clazz = object.getClass(); ; clazz = clazz.getSuperclass()) {
                try {
                    Field field = clazz.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field.get(object);
                } catch (NoSuchFieldException e) {
                    if (clazz.getSuperclass() == null) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            Warn.w(e);
            return null;
        }
    }
}
