package com.cyrezo.ralbero.apis.business.app.jdhapp.util.jdh;

import cn.hutool.crypto.SecureUtil;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Open-platform request signature: every form parameter but "sign" (the body travels as
 * 360buy_param_json), sorted by name and joined as name+value, wrapped in the app secret;
 * the upper-case MD5 hex of that text must equal the "sign" parameter.
 */
public class SignUtils {

    private SignUtils() {
    }

    public static boolean checkSign(HttpServletRequest request, String body, String appSecret) {
        String sign = request.getParameter("sign");
        if (StringUtils.isAnyEmpty(sign, body, appSecret)) {
            return false;
        }
        Map<String, String> params = new TreeMap<>();
        request.getParameterMap().forEach((k, v) -> params.put(k, v.length > 0 ? v[0] : ""));
        params.remove("sign");
        params.put("360buy_param_json", body);
        return sign.equalsIgnoreCase(sign(params, appSecret));
    }

    public static String sign(Map<String, String> params, String appSecret) {
        StringBuilder text = new StringBuilder(appSecret);
        new TreeMap<>(params).forEach((k, v) -> text.append(k).append(v));
        text.append(appSecret);
        return SecureUtil.md5(text.toString()).toUpperCase();
    }
}
