/*
 * Two static string helpers: one cuts a URL down to its scheme and host, the other turns blank
 * text into an empty string.
 */
package com.cyrezo.ralbero.apis.commons.utils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtherUtils {
    private static final Logger log = LoggerFactory.getLogger(OtherUtils.class);


    /**
     * 获取url的域名路径
     * @param url 获取域名的url
     */
    public static String getDomainFromUrl(String url){
        try {
            int end = url.indexOf("/",url.indexOf("//")+2);
            return end < 0 ? url : url.substring(0,end);
        } catch (Exception e) {
            // A null url ends up here, so callers receive null.
            log.error("getDomainFromUrl error: ",e);
            return null;
        }
    }

    public static String nullToEmptyStr(String str){
        // Whitespace-only text also becomes "".
        if(StringUtils.isBlank(str)){
            return "";
        }
        return str;
    }

}
