/*
 * Declares the two named thread pools that the app's @Async methods use, and turns on async
 * proxying with class-based proxies. Both pools come from one helper with a fixed size of 4
 * threads and a queue of 1000 tasks.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.config;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * The executors named by the app's @Async methods: image batch upload and scheduled-task notify pushes.
 */
@Configuration
@EnableAsync(proxyTargetClass = true)
public class AsyncExecutorConfig {

    @Bean("imgBatchUploadExecutor")
    public Executor imgBatchUploadExecutor() {
        return executor("imgBatchUpload-", 4);
    }

    @Bean("scheduleTaskNotifyExecutor")
    public Executor scheduleTaskNotifyExecutor() {
        return executor("scheduleTaskNotify-", 4);
    }

    /**
     * Core and max size are equal, so the pool never grows. Tasks beyond the 4 running ones wait
     * in the queue, and once 1000 are queued further submissions are rejected.
     */
    private static ThreadPoolTaskExecutor executor(String prefix, int size) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(size);
        executor.setMaxPoolSize(size);
        executor.setQueueCapacity(1000);
        executor.setThreadNamePrefix(prefix);
        executor.initialize();
        return executor;
    }
}
