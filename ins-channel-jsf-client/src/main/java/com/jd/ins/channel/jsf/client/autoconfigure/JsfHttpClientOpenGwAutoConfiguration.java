/*
 * Auto-configuration that loads only when ins-channel-jsf.client.opengw.enabled is set and
 * OpenGwClient is on the classpath. It is ordered after the gateway client's own
 * auto-configuration so that an OpenGwClient bean can be injected here. It wraps that client in a
 * JSF client and, when the wlogin API classes exist, in a login service.
 */
package com.jd.ins.channel.jsf.client.autoconfigure;

import com.jd.ins.channel.jsf.client.JsfHttpClientWithOpenGw;
import com.jd.ins.channel.jsf.client.serive.OpenGatewayWLoginService;
import com.jd.ins.channel.jsf.client.serive.WLoginService;
import com.jd.ins.opengw.client.OpenGwClient;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * ---------------------------------------------------------------------------
 * JSF        |ins-channel-jsf.url          |                     |
 *            |ins-channel-jsf.client       |
 *            |.opengw.enabled=true         |                     |
 * ---------------------------------------------------------------------------
 */
@Configuration
@ConditionalOnProperty(value = "ins-channel-jsf.client.opengw.enabled", matchIfMissing = false)
@ConditionalOnClass(name = "com.jd.ins.opengw.client.OpenGwClient")
@AutoConfigureAfter(name = {"com.jd.ins.opengw.client.OpenGwClientAutoConfiguration"})
public class JsfHttpClientOpenGwAutoConfiguration {

    @Bean
    public JsfHttpClientWithOpenGw jsfHttpClientWithOpenGw(OpenGwClient client) {
        return new JsfHttpClientWithOpenGw(client);
    }

    // Primary, so this login service is the one injected whenever another WLoginService bean also
    // exists.
    @ConditionalOnClass(name = {"com.jd.wlogin.api.VerifyH5LoginResult", "com.jd.wlogin.api.ClientInfo"})
    @Bean
    @Primary
    public WLoginService wLoginServiceWithOpenGW(OpenGwClient client) {
        return new OpenGatewayWLoginService(client);
    }
}
