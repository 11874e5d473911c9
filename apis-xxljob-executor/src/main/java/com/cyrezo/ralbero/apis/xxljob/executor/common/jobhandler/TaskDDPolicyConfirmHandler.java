/*
 * Runs as the XXL-JOB task taskDDPolicyConfirmHandler. While holding the DD_POLICY_CONFIRM lock
 * from CommonTaskUtil, it asks ApisBusiAsyncTaskLogService for records of that task type, passing
 * maxPushTimes, hands each one to DdPolicyConfirmService.policyConfirm, and deletes the lock key
 * in finally.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncTaskLog;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.DdPolicyConfirmService;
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
@JobHandler("taskDDPolicyConfirmHandler")
public class TaskDDPolicyConfirmHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskDDPolicyConfirmHandler.class);

    @Autowired
    private ApisBusiAsyncTaskLogService apisBusiAsyncTaskLogService;
    @Autowired
    CommonTaskUtil commonTaskUtil;
    @Autowired
    DdPolicyConfirmService ddPolicyConfirmService;
    /**
     * Read from analysis.task.max_push_times and passed unchanged to the record query.
     */
    @Value("${analysis.task.max_push_times}")
    private  Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {
        // A run that cannot get the lock does no work and returns FAIL.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.DD_POLICY_CONFIRM.getKey())){
            try{
                List<ApisBusiAsyncTaskLog> taskList = apisBusiAsyncTaskLogService.getNeedPushTaskRecord(ApisAutoTaskConstantsEnum.DD_POLICY_CONFIRM.getValue(), maxPushTimes);
                log.warn("达达下单定时任务开始=={}",taskList.size());
                // Records are handled in order on this thread; an exception from one stops the
                // loop, leaves the rest untouched in this run, and makes the job return FAIL.
                taskList.forEach(t -> ddPolicyConfirmService.policyConfirm(t));
                return SUCCESS;
            }catch (Exception e){
                log.error("达达下单定时任务: ",e);
            }finally {
                // The key is deleted even after an error, so a failed run does not leave it held.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.DD_POLICY_CONFIRM.getKey());
            }
        }
        return FAIL;
    }
}
