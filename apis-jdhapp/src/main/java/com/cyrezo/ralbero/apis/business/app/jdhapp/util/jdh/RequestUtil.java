/*
 * Reads request data from a servlet request: the query string as one decoded string or as a map of
 * decoded name-value pairs, and the body as one named parameter.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.util.jdh;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 请求参数读取工具
 */
public class RequestUtil {

    /**
     * Returns null when there is no query string, else the whole query string decoded as UTF-8.
     */
    public static String getQueryStr(HttpServletRequest req) {
        String query = null;
        // 无查询串时直接返回
        if (req.getQueryString() == null) {
            return query;
        }
        try {
            query = URLDecoder.decode(req.getQueryString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return query;
    }

    public static Map convert2Map(String str) {
        Map<String, String> map = new HashMap<String, String>();
        if (StringUtils.isBlank(str)) {
            return map;
        }
        String[] paramsArr = str.split("&");
        for (String param : paramsArr) {
            String[] keyAndValue = param.split("=");
            // Each pair splits on every "=": "a=1" gives a→1, "a" or "a=" gives a→"", "=x" gives
            // ""→x, and "a=1=2" keeps only 1. A lone "=" splits to an empty array, so it is
            // skipped before index 0 is read. Later duplicates overwrite earlier ones.
            if (!"=".equals(param)) {
                map.put(keyAndValue[0], keyAndValue.length == 1 ? "" : keyAndValue[1]);
            }
        }
        return map;
    }

    public static Map getQueryMap(HttpServletRequest req) {
        // Splitting happens before decoding, so an encoded & or = inside a name or value does not
        // break pairs. A null query string gives an empty map.
        Map<String, String> raw = convert2Map(req.getQueryString());
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : raw.entrySet()) {
            map.put(decodeUtf8(entry.getKey()), decodeUtf8(entry.getValue()));
        }
        return map;
    }

    private static String decodeUtf8(String s) {
        try {
            // Returns the input undecoded if UTF-8 is reported as unsupported.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * 请求体
     * @param req
     * @return
     */
    public static String getBody(HttpServletRequest req) {
        return req.getParameter("360buy_param_json");
    }

}
