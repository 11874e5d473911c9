/*
 * Handles the PUSH_POLICY_SURRENDER_TO_AGENT type the same way. It locks on that constant's key
 * and loads records by its value, using the configured push limit. It hands each record to
 * CommonTaskUtil.pushToAgent and always deletes the lock key when the try block ends. The String
 * argument passed by the scheduler is not read.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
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
 * @description 保单退保信息推送给渠道定时任务handler
 */

@Component
@JobHandler(value="taskPolicySurrenderPushAgentHandler")
public class TaskPolicySurrenderPushAgentHandler extends IJobHandler{

    private static final Logger log = LoggerFactory.getLogger(TaskPolicySurrenderPushAgentHandler.class);

    @Autowired
    private ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * This comes from configuration with no fallback. Its value goes straight into the record
     * query together with the surrender type value.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {
        // A false result from lock means no records are touched in this run and FAIL is reported.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.PUSH_POLICY_SURRENDER_TO_AGENT.getKey())){
            try{
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.PUSH_POLICY_SURRENDER_TO_AGENT.getValue(),maxPushTimes);
                log.warn("保单退保信息推送渠道补偿任务开始=={}",taskList.size());
                // With 5 records and a throw on the fourth, three are pushed, the fifth is left,
                // and the run reports FAIL.
                taskList.forEach(t -> commonTaskUtil.pushToAgent(t));
                return SUCCESS;
            }catch (Exception e){
                log.error("保单退保信息推送渠道补偿任务: ",e);
            }finally {
                // The key is removed even when the query itself throws, so a failed run does not
                // block later triggers.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.PUSH_POLICY_SURRENDER_TO_AGENT.getKey());
            }
        }
        return FAIL;
    }
}
