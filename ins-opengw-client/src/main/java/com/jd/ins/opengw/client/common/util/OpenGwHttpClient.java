/*
 * Posts a JSON body to a URL and returns the reply as text.
 */
package com.jd.ins.opengw.client.common.util;

public interface OpenGwHttpClient {
    public String postJson(String url, String json) throws Exception;
}
