package com.cyrezo.ralbero.coreapi.starter.configs;

import static org.assertj.core.api.Assertions.assertThat;

import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;

/** Loaded the way spring.factories loads it: one transport and one converter factory, settings bound. */
class CoreApiAutoConfigTest {

    @Configuration
    @ImportAutoConfiguration({RedisAutoConfiguration.class, CoreApiAutoConfig.class})
    static class App {
    }

    @Test
    void registersOneTransportAndBindsServSettings() {
        new ApplicationContextRunner()
                .withUserConfiguration(App.class)
                .withPropertyValues("apis.coreapi.serv.quotePrice.url=http://127.0.0.1:8090/core/quotePrice",
                        "apis.coreapi.serv.quotePrice.format=JSON", "apis.coreapi.serv.quotePrice.userPwd=pw")
                .run(ctx -> {
                    assertThat(ctx).hasSingleBean(HttpRequestService.class).hasSingleBean(CoreDtoConverterFactory.class);
                    assertThat(ctx.getBean(CoreApiProperties.class).getServProperties("quotePrice").get())
                            .extracting("format", "userPwd").containsExactly("JSON", "pw");
                });
    }
}
