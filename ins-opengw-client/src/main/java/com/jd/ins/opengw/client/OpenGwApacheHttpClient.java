/*
 * Sends JSON request bodies over HTTP for the client by delegating to the shared HttpClientHelper,
 * behind a single INSTANCE.
 */
package com.jd.ins.opengw.client;

import com.jd.ins.opengw.client.common.util.OpenGwHttpClient;
import com.cyrezo.ins.common.httpclient.HttpClientHelper;

public class OpenGwApacheHttpClient implements OpenGwHttpClient {

    public static final OpenGwApacheHttpClient INSTANCE = new OpenGwApacheHttpClient();

    private OpenGwApacheHttpClient() { }

    @Override
    public String postJson(String url, String data) throws Exception {
        // Returns the helper's response string; any exception it throws propagates to the caller,
        // as the signature declares.
        return HttpClientHelper.getInstance().postJson(url, data, null);
    }
}
