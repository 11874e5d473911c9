package com.cyrezo.ralbero.apis.business.app.analysisapp.util;

import java.lang.reflect.Field;

/**
 * Reads a field of an object by name as text; null when the object or field is missing.
 */
public class ReflectUtil {

    public static String getValueByName(Object obj, String name) {
        if (obj == null) {
            return null;
        }
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(obj);
                return value == null ? null : value.toString();
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
