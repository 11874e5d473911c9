/*
 * Every two minutes, walks each type in ClaimBusinessConstants.CASESTATUS_NEED_REPUSH, loads its
 * pending task-log records and pushes each one through commonPushUtil. Each push receives the
 * value that TYPE_TO_RES maps to the type. One Redis key, CLAIM_COMMON, guards the whole pass over
 * all types, and it is released in finally.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.job;

import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.CommonPushUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.ClaimBusinessConstants;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * @ClassName Task
 * @Description 多种报案信息同步的定时任务
 */
@Component
@EnableScheduling
@ConditionalOnProperty(prefix = "scheduling", name = "enabled", havingValue = "true")
@Slf4j
public class Task {

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    //此为定义的redis
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * This value is fixed at 3 and is not read from configuration, unlike the similar cap in
     * SDClaimTask.
     */
    private Integer maxPushTimes = 3;

    @Autowired
    CommonPushUtil commonPushUtil;

    @Scheduled(cron = "0 */2 * * * ?")
    public void pushEcoCaseStatusTask() {
        // A single key covers every type, so a run in progress blocks all types, not just one.
        if (lock("CLAIM_COMMON")) {
            try {
                // An exception in any type ends the whole loop, so later types in the list wait
                // until the next tick.
                for (String value : ClaimBusinessConstants.CASESTATUS_NEED_REPUSH) {
                    List<ApisBusiTaskLog> taskList = apisBusiTaskLogService
                            .getNeedPushInstallmentPayRecord(value
                                    , maxPushTimes);
                    log.warn("案件状态信息推送开始,当前推送类型为：{},推送类型为:{}", value, taskList.size());
                    // The second argument is looked up per type and depends on TYPE_TO_RES having
                    // an entry for that value.
                    taskList.forEach(t -> commonPushUtil.pushContentToUrlAgent(t, ClaimBusinessConstants.TYPE_TO_RES.get(value)));
                }
            } catch (Exception e) {
                log.error("pushEcoCaseStatusTask error: ", e);
            } finally {
                deleteByKey("CLAIM_COMMON");
            }
        }
    }

    /**
     * 加锁，10分钟自动过期
     *
     * @param key
     * @return
     */
    public boolean lock(String key) {
        // Returns true only when the key was absent, and the key expires after 10 minutes in any
        // case.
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
}
