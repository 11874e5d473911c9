/*
 * Scheduled handler that, under a lock keyed by MAN_UNDERWRITE_PUSH_ZZ, loads the pending task-log
 * records of that type and passes each one to ManUnderwriteSubmitService.submit, then deletes the
 * lock key in finally whatever the outcome.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.ManUnderwriteSubmitService;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.CommonTaskUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.JobHandler;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@JobHandler("taskManUnderwriteSubmitHandler")
public class TaskManUnderwriteSubmitHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskManUnderwriteSubmitHandler.class);

    @Autowired
    CommonTaskUtil commonTaskUtil;
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    ManUnderwriteSubmitService manUnderwriteSubmitService;



    /**
     * Read from the analysis.task.max_push_times property and passed to the record query together
     * with the task type value.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {

        // If lock returns false, nothing is queried, the finally block is never entered, and the
        // method returns FAIL.
        if (commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_PUSH_ZZ.getKey())) {
            try {
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(
                        ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_PUSH_ZZ.getValue(), maxPushTimes);
                log.warn("人工核保-提交供应商定时任务开始=={}", taskList.size());
                // An exception from one record ends the loop, so the remaining records are
                // skipped. It is caught below and the method returns FAIL.
                taskList.forEach(t -> manUnderwriteSubmitService.submit(t));
                return SUCCESS;
            } catch (Exception e) {
                log.error("人工核保-提交供应商定时任务出错: ", e);
            }
            finally {
                // Runs on both the SUCCESS return and the catch path, so the key is deleted before
                // either result leaves the method.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_PUSH_ZZ.getKey());
            }
        }

        return FAIL;
    }
}
