package com.telrero.patient.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies bean properties between two beans of different classes (e.g. a drug picked from a
 * list into the drug being edited).
 */
public class BeanPropertiesUtil {

    /**
     * For every public setter setXxx(T) of dest, reads the source's public getXxx() or isXxx()
     * and, when its value is assignable to T, sets it on dest. Properties without a matching
     * getter, or with an incompatible type, are left unchanged. Null values are copied too.
     *
     * @throws Exception when a getter or setter itself throws
     */
    public static void copyProperties(Object source, Object dest) throws Exception {
        if (source == null || dest == null) {
            throw new IllegalArgumentException("source and dest must not be null");
        }
        Map<String, Method> getters = new HashMap<>();
        for (Method method : source.getClass().getMethods()) {
            if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            if (name.startsWith("get") && name.length() > 3) {
                getters.put(name.substring(3), method);
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                if (!getters.containsKey(name.substring(2))) {
                    getters.put(name.substring(2), method);
                }
            }
        }
        for (Method setter : dest.getClass().getMethods()) {
            String name = setter.getName();
            if (!name.startsWith("set") || name.length() <= 3 || setter.getParameterTypes().length != 1
                    || Modifier.isStatic(setter.getModifiers())) {
                continue;
            }
            Method getter = getters.get(name.substring(3));
            if (getter == null) {
                continue;
            }
            Class<?> targetType = wrap(setter.getParameterTypes()[0]);
            Class<?> sourceType = wrap(getter.getReturnType());
            if (!targetType.isAssignableFrom(sourceType)) {
                continue;
            }
            Object value = getter.invoke(source);
            if (value == null && setter.getParameterTypes()[0].isPrimitive()) {
                continue;
            }
            setter.invoke(dest, value);
        }
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }
}
