/*
 * Concrete client that passes the HTTP client and URL to JsfHttpClientBase and supplies a logger
 * named after this class.
 */
package com.jd.ins.channel.jsf.client;

import org.apache.http.impl.client.CloseableHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsfHttpClient extends JsfHttpClientBase {
    private static final Logger log = LoggerFactory.getLogger(JsfHttpClient.class);

    public JsfHttpClient(CloseableHttpClient httpClient, String url) {
        super(httpClient, url);
    }

    @Override
    protected Logger getLog() {
        return log;
    }
}
