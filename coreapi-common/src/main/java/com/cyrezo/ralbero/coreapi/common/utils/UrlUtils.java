/*
 * Builds a query string by joining each map entry as key=value, separated by ampersands.
 */
package com.cyrezo.ralbero.coreapi.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UrlUtils {

    public static String urlParams (Map<String, Object> params){
        List<String> pLst = new ArrayList<>();
        params.entrySet().forEach(e -> {
            pLst.add(String.format("%s=%s", e.getKey(), e.getValue()));
        });

        // An empty map gives an empty string, and pair order follows the map's iteration order.
        return String.join("&", pLst);
    }
}
