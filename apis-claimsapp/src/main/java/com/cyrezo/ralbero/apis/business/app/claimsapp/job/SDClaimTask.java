/*
 * Runs three scheduled jobs, each of which loads the task-log records for one notify type and
 * hands every record to sdClaimInfoNotifyUtil.pushContentToUrl. Each job first claims a Redis key
 * through lock, so a run is skipped while another run holds that key on the same Redis server. It
 * releases the key in finally, so the next tick can proceed. All three jobs pass the shared
 * maxPushTimes cap to the lookup along with their type value. The bean exists only when
 * scheduling.enabled is true.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.job;

import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDClaimInfoNotifyUtil;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * @ClassName SDClaimTask
 * @Description 多种报案信息同步的定时任务
 */
@Component
@EnableScheduling
@ConditionalOnProperty(prefix = "scheduling", name = "enabled", havingValue = "true")
@Slf4j
public class SDClaimTask {

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    //此为定义的redis
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    SDClaimInfoNotifyUtil sdClaimInfoNotifyUtil;

    /**
     * Field injection happens after construction, so the property value replaces the initializer
     * of 3.
     */
    @Value("${scheduling.sdclaim_max_push_times}")
    private Integer maxPushTimes = 3;

    /**
     * 加锁，10分钟自动过期
     *
     * @param key
     * @return
     */
    public boolean lock(String key) {
        // setIfAbsent returns true only for the caller that created the key. The 10-minute expiry
        // frees the key even if deleteByKey is never reached.
        return redisTemplate.opsForValue().setIfAbsent(key,
                key, 10, TimeUnit.MINUTES);
    }

    /**
     * 删除key
     *
     * @param key
     */
    public void deleteByKey(String key) {
        redisTemplate.delete(key);
    }

    /**
     * Fires at second 0 of every fifth minute, for example 12:00, 12:05 and 12:10.
     */
    @Scheduled(cron = "0 */5 * * * ?")
    public void pushRegistInfoToShuiDiTask() {
        if (lock(ApisAutoTaskConstantsEnum.SD_CLAIM_REGIST_INFO_NOTIFY.getKey())) {
            try {
                // The type value picks which records to load, and maxPushTimes is handed to the
                // lookup as the push-count limit.
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService
                        .getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.SD_CLAIM_REGIST_INFO_NOTIFY.getValue()
                                , maxPushTimes);
                log.warn("推送保司向水滴报案任务定时任务开始=={}", taskList.size());
                // An exception from one record ends the loop, so the rest of this run's list is
                // skipped and only the catch block logs it.
                taskList.forEach(t -> sdClaimInfoNotifyUtil.pushContentToUrl(t));
            } catch (Exception e) {
                log.error("pushRegistInfoToShuiDiTask error: ", e);
            } finally {
                // This runs on success and on failure alike, so the lock is never held until
                // expiry after a finished run.
                deleteByKey(ApisAutoTaskConstantsEnum.SD_CLAIM_REGIST_INFO_NOTIFY.getKey());
            }
        }
    }
    /**
     * Fires at minutes 0, 6, 12 … 54 of each hour.
     */
    @Scheduled(cron = "0 */6 * * * ?")
    public void pushCaseStatusToShuiDiTask() {
        if (lock(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getKey())) {
            try {
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService
                        .getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getValue()
                                , maxPushTimes);
                log.warn("理赔状态同步水滴任务开始=={}", taskList.size());
                taskList.forEach(t -> sdClaimInfoNotifyUtil.pushContentToUrl(t));
            } catch (Exception e) {
                log.error("pushCaseStatusToShuiDiTask error: ", e);
            } finally {
                deleteByKey(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getKey());
            }
        }
    }
    /**
     * Fires at minutes 3, 9, 15 … 57, which is three minutes after each case-status run.
     */
    @Scheduled(cron = "0 3/6 * * * ?")
    public void pushSurveyInfoToShuiDiTask() {
        if (lock(ApisAutoTaskConstantsEnum.SD_CLAIM_SURVEY_INFO_NOTIFY.getKey())) {
            try {
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService
                        .getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.SD_CLAIM_SURVEY_INFO_NOTIFY.getValue()
                                , maxPushTimes);
                log.warn("调查状态同步水滴任务开始=={}", taskList.size());
                taskList.forEach(t -> sdClaimInfoNotifyUtil.pushContentToUrl(t));
            } catch (Exception e) {
                log.error("pushSurveyInfoToShuiDiTask error: ", e);
            } finally {
                deleteByKey(ApisAutoTaskConstantsEnum.SD_CLAIM_SURVEY_INFO_NOTIFY.getKey());
            }
        }
    }
}
