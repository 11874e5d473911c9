package com.cyrezo.ralbero.apis.adminapp.utils;

import cn.hutool.core.date.DateUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

public class Tools {

    /**
     * True when no instance field of obj holds a value (null or empty text), i.e. a query form
     * carrying no condition at all.
     */
    public static boolean checkObjFieldIsNull(Object obj) {
        if (obj == null) {
            return true;
        }
        try {
            for (Field f : obj.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Object v = f.get(obj);
                if (v != null && !(v instanceof CharSequence && ((CharSequence) v).length() == 0)) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * The moment the given number of days ago, as "yyyy-MM-dd HH:mm:ss"; null for null.
     */
    public static String getLastDate(Integer days) {
        if (days == null) {
            return null;
        }
        return DateUtil.formatDateTime(DateUtil.offsetDay(new Date(), -days));
    }
}
