package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Payment gateway signing helpers.
 */
public class PaymentGatewayUtil {

    private PaymentGatewayUtil() {
    }

    /**
     * Joins the parameters as key=value pairs sorted by key with '&amp;', skipping empty values and "sign".
     */
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (value == null || value.isEmpty() || "sign".equals(key)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }
}
