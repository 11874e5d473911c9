/*
 * On a cron schedule read from the time.cron property, runs the business app log service's batch
 * delete and sync with the configured schedule.time value and a fixed 15, then logs a warning.
 */
package com.cyrezo.ralbero.apis.adminapp.scheduled;

import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAppLogService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ScheduledTasks {

    private static final Logger log = LoggerFactory.getLogger(ScheduledTasks.class);

    @Autowired
    private IApisBusiAppLogService iApisBusiAppLogService;

    /**
     * Resolved from configuration at startup, and passed through unchanged as the first argument
     * of each sync run.
     */
    @Value("${schedule.time}")
    private Integer time;

    /**
     * 车云快报-同步定时任务
     */
    @Scheduled(cron = "${time.cron}")
    public void reportCurrentTime() throws IOException {
        iApisBusiAppLogService.batchDeleteAndSynch(time,15);
        // Reached only when the sync call returns normally, because an IOException leaves the
        // method before this line.
        log.warn("update cheyun news ");
    }


}
