package com.alnoVo.reflect;

import java.lang.reflect.Method;

/**
 * Creates objects of classes named at run time (e.g. the ad SDK named in the manifest).
 */
public class ReflectUtils {

    /**
     * Calls the static factoryMethod of className with args (null for none) and returns its
     * result. Throws when the class or method is missing or the call fails.
     */
    public static Object create(String className, String factoryMethod, Object[] args) throws Exception {
        Class<?> cls = Class.forName(className);
        Object[] values = args == null ? new Object[0] : args;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(factoryMethod) && m.getParameterTypes().length == values.length
                    && java.lang.reflect.Modifier.isStatic(m.getModifiers()) && accepts(m.getParameterTypes(), values)) {
                return m.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(className + "." + factoryMethod);
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        for (int i = 0; i < types.length; i++) {
            if (values[i] != null && !wrap(types[i]).isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
