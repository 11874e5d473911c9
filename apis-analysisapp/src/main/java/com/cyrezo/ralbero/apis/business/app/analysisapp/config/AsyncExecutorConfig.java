/*
 * Defines the two named thread pools used by @Async methods elsewhere, both built the same way and
 * told apart only by thread-name prefix.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.config;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * The executors named by the @Async methods (WarnSendUtil, MxInsureOrderPushService).
 */
@Configuration
@EnableAsync
public class AsyncExecutorConfig {

    @Bean("warnDataExecutor")
    public Executor warnDataExecutor() {
        return executor("warnData-");
    }

    @Bean("callbackNotifyExecutor")
    public Executor callbackNotifyExecutor() {
        return executor("callbackNotify-");
    }

    /**
     * Each call makes a separate pool. It runs 2 threads and queues up to 200 tasks. Only when the
     * queue is full does it grow to 4 threads. Beyond that, tasks are rejected by
     * ThreadPoolExecutor's default policy.
     */
    private static ThreadPoolTaskExecutor executor(String prefix) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(2);
        executor.setMaxPoolSize(4);
        executor.setQueueCapacity(200);
        executor.setThreadNamePrefix(prefix);
        executor.initialize();
        return executor;
    }
}
