/*
 * Runs as the XXL-JOB task taskManUnderwriteResultHandler. Under the
 * MAN_UNDERWRITE_RESULT_PUSH_AGENT lock from CommonTaskUtil, it loads records of that type via
 * ApisBusiTaskLogService.getNeedPushInstallmentPayRecord with maxPushTimes, calls
 * ManUnderwriteResultService.pushAgent for each, and removes the lock key in finally.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.ManUnderwriteResultService;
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

/**
 * 人工核保结果通知渠道定时任务
 */
@Component
@JobHandler("taskManUnderwriteResultHandler")
public class TaskManUnderwriteResultHandler extends IJobHandler {
    private static final Logger log = LoggerFactory.getLogger(TaskManUnderwriteResultHandler.class);

    @Autowired
    CommonTaskUtil commonTaskUtil;
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    ManUnderwriteResultService manUnderwriteResultService;
    /**
     * Value of analysis.task.max_push_times, passed as is to the record query.
     */
    @Value("${analysis.task.max_push_times}")
    private  Integer maxPushTimes;


    @Override
    public ReturnT<String> execute(String s) throws Exception{
        // If the lock is refused, nothing is pushed and FAIL is returned.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_RESULT_PUSH_AGENT.getKey())){
            try{
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_RESULT_PUSH_AGENT.getValue(), maxPushTimes);
                log.warn("人工核保-结果通知渠道定时任务开始=={}", taskList.size());
                // Each record is pushed in turn on this thread; an exception from one aborts the
                // rest of this run, is logged, and makes the job return FAIL.
                taskList.forEach(t -> manUnderwriteResultService.pushAgent(t));
                return SUCCESS;
            }catch (Exception e){
                log.error("人工核保-结果通知渠道定时任务出错: ", e);
            }finally {
                // Deleting the key after success or error means a failed run leaves no held lock.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_RESULT_PUSH_AGENT.getKey());
            }
        }
        return FAIL;
    }
}
