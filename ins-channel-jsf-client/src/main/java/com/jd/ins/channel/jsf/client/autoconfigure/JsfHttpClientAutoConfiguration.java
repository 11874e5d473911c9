/*
 * Spring Boot auto-configuration that builds one pooled Apache HTTP client from HttpClientCfg and
 * hands it to the JSF transports. It is active unless ins-channel-jsf.client.enabled is set to
 * false. ins-channel-jsf.url yields JsfHttpClient, while ins-channel-jsf.v3.url yields
 * JsfHttpClient3 only when no JsfHttpClient bean exists. A login service over the same client is
 * added when the wlogin API classes are on the classpath and the open gateway is not enabled.
 */
package com.jd.ins.channel.jsf.client.autoconfigure;

import com.jd.ins.channel.jsf.client.HttpClientCfg;
import com.jd.ins.channel.jsf.client.JsfHttpClient;
import com.jd.ins.channel.jsf.client.JsfHttpClient3;
import com.jd.ins.channel.jsf.client.serive.JsfWLoginService;
import com.jd.ins.channel.jsf.client.serive.WLoginService;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * -------------------------------------------------------
 * JSF        |ins-channel-jsf.url                      |
 *            |/
 *            |ins-channel-jsf.v3.url
 * -------------------------------------------------------
 */
@Configuration
@ConditionalOnProperty(value = "ins-channel-jsf.client.enabled", matchIfMissing = true)
@EnableConfigurationProperties({HttpClientCfg.class})
public class JsfHttpClientAutoConfiguration {

    // The pooled client the transports below share, built from httpclient.* unless the app
    // defines its own.
    @ConditionalOnMissingBean(CloseableHttpClient.class)
    @Bean(destroyMethod = "close")
    public CloseableHttpClient jsfCloseableHttpClient(HttpClientCfg cfg) {
        // Pool limits cap total and per-route connections, and the timeouts sit in the default
        // request config, so they apply to every request that does not carry its own config.
        return HttpClients.custom()
                .setMaxConnTotal(cfg.getMaxTotalConnections())
                .setMaxConnPerRoute(cfg.getDefaultMaxConnectionsPerHost())
                .setUserAgent(cfg.getUserAgent())
                .setDefaultRequestConfig(RequestConfig.custom()
                        .setConnectTimeout(cfg.getConnectTimeout())
                        .setSocketTimeout(cfg.getSoTimeout()).build())
                .build();
    }

    // Created whenever the base url property exists; it has no missing-bean guard, so its presence
    // is what suppresses the v3 client below.
    @ConditionalOnProperty("ins-channel-jsf.url")
    @Bean
    public JsfHttpClient jsfHttpClient(CloseableHttpClient httpClient,
                                       @Value("${ins-channel-jsf.url}") String url) {
        return new JsfHttpClient(httpClient, url);
    }

    // Built only when the v3 url is set and no JsfHttpClient bean is present, so configuring
    // ins-channel-jsf.url normally rules this one out; Primary makes it the preferred candidate of
    // its type.
    @ConditionalOnMissingBean(JsfHttpClient.class)
    @ConditionalOnProperty("ins-channel-jsf.v3.url")
    @Primary
    @Bean
    public JsfHttpClient3 jsfHttpClient3(CloseableHttpClient httpClient,
                                      @Value("${ins-channel-jsf.v3.url}") String url) {
        return new JsfHttpClient3(httpClient, url);
    }

    // Matches when opengw.enabled is false or absent, so it never coexists with the gateway
    // configuration, which supplies its own login service.
    @ConditionalOnProperty(value = "ins-channel-jsf.client.opengw.enabled", havingValue = "false", matchIfMissing = true)
    @ConditionalOnClass(name = {"com.jd.wlogin.api.VerifyH5LoginResult", "com.jd.wlogin.api.ClientInfo"})
    @Bean
    public WLoginService wLoginService(CloseableHttpClient client,
            @Value("${ins-channel-jsf.url:${ins-channel-jsf.v3.url}}") String url) {
        // The placeholder falls back to ins-channel-jsf.v3.url when ins-channel-jsf.url is unset,
        // and it cannot be resolved if neither is set; the result goes through getJsfBaseUrl
        // before the service gets it.
        return new JsfWLoginService(client, JsfWLoginService.getJsfBaseUrl(url));
    }

}
