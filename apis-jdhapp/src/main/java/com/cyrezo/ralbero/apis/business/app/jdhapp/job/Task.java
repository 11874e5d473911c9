/*
 * Nightly invoice upload job, active only when scheduling.enabled is true. It takes a Redis lock
 * so one instance runs at a time, loads the JDH_CLAIM_INVOICE task records using the push limit,
 * and passes each one to the invoice utility before releasing the lock.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.job;

import com.cyrezo.ralbero.apis.business.app.jdhapp.util.JdhClaimDrugInvoiceBusinessUtil;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
@ConditionalOnProperty(
        prefix = "scheduling",
        name = {"enabled"},
        havingValue = "true"
)
public class Task {

    private static final Logger log = LoggerFactory.getLogger(Task.class);


    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private JdhClaimDrugInvoiceBusinessUtil jdhClaimDrugInvoiceBusinessUtil;

    // Push-count limit of 3 passed to the pending-task query.
    private Integer maxPushTimes = 3;


    /**
     * 定时上传发票
     */
    @Scheduled(cron = "0 0 3 * * ? ")
    public void excuteJdhInvoice(){
        if (lock("JDH_CLAIM_INVOICE")){
            try {
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord("JDH_CLAIM_INVOICE",maxPushTimes);
                log.warn("定时上传发票Job任务开启，本次需要上传的发票数量为：{}",taskList.size());
                // An exception in one upload ends the loop and leaves the remaining records for a
                // later run.
                taskList.forEach(t->jdhClaimDrugInvoiceBusinessUtil.upLoadMedia(t));
            }catch (Exception e){
                log.error("excuteJdhInvoice error: ",e);
            }finally {
                // Released in finally so a failed run frees the key; the 10-minute expiry covers a
                // process that dies first.
                deleteByKey("JDH_CLAIM_INVOICE");
            }
        }
    }

    public boolean lock(String key) {
        // Atomic set-if-absent with expiry, so only the caller that creates the key gets true.
        return redisTemplate.opsForValue().setIfAbsent(key, key, 10L, TimeUnit.MINUTES);
    }

    public void deleteByKey(String key) {
        redisTemplate.delete(key);
    }

}
