/*
 * Runs as a scheduled XXL-Job handler that pushes pending task-log records of the
 * PUSH_POLICY_INFO_TO_AGENT type through CommonTaskUtil. Each run takes a lock under that enum
 * constant's key. It then queries the records for the constant's value and the configured push
 * limit, pushes them one at a time, and releases the key in a finally block.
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
 * @description 保单信息推送给渠道定时任务handler
 */

@Component
@JobHandler(value="taskPolicyInfoPushAgentHandler")
public class TaskPolicyInfoPushAgentHandler extends IJobHandler{

    private static final Logger log = LoggerFactory.getLogger(TaskPolicyInfoPushAgentHandler.class);

    @Autowired
    private ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * Read from analysis.task.max_push_times with no default, so the property must resolve for the
     * bean to be created. It is passed unchanged as the query's second argument.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {
        // When the lock is not obtained, the run does no work and reports FAIL.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.PUSH_POLICY_INFO_TO_AGENT.getKey())){
            try{
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.PUSH_POLICY_INFO_TO_AGENT.getValue(),maxPushTimes);
                log.warn("保单信息推送渠道补偿任务开始=={}",taskList.size());
                // Records are pushed in list order. An exception from any push skips the rest for
                // this run: with 3 records and a throw on the second, the third waits for a later
                // trigger.
                taskList.forEach(t -> commonTaskUtil.pushToAgent(t));
                return SUCCESS;
            }catch (Exception e){
                log.error("保单信息推送渠道补偿任务: ",e);
            }finally {
                // Runs after the SUCCESS return and after a caught exception alike, so the key is
                // freed on both paths.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.PUSH_POLICY_INFO_TO_AGENT.getKey());
            }
        }
        return FAIL;
    }
}
