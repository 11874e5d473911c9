/*
 * Pushes pending task-log records of the PUSH_POLICY_PRESERVATION_TO_AGENT type to the agent side
 * on each XXL-Job trigger. One enum constant drives both the lock key and the query value. The
 * records come from getNeedPushInstallmentPayRecord, limited by the configured push count, and
 * each goes to CommonTaskUtil.pushToAgent. The lock is taken before the query and removed in
 * finally.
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
 * @description 保单保全信息推送给渠道定时任务handler
 */

@Component
@JobHandler(value="taskPolicyPreservationPushAgentHandler")
public class TaskPolicyPreservationPushAgentHandler extends IJobHandler{

    private static final Logger log = LoggerFactory.getLogger(TaskPolicyPreservationPushAgentHandler.class);

    @Autowired
    private ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * This is the same property the other push handlers use, so one setting governs all of them.
     * There is no default value.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {
        // If another holder has the key, the lock fails and the run returns FAIL without querying
        // anything.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.PUSH_POLICY_PRESERVATION_TO_AGENT.getKey())){
            try{
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.PUSH_POLICY_PRESERVATION_TO_AGENT.getValue(),maxPushTimes);
                log.warn("保单信息推送渠道补偿任务开始=={}",taskList.size());
                // Pushes run sequentially on the scheduler thread. The first exception stops the
                // loop, and the catch block below turns it into FAIL.
                taskList.forEach(t -> commonTaskUtil.pushToAgent(t));
                return SUCCESS;
            }catch (Exception e){
                log.error("保单信息推送渠道补偿任务: ",e);
            }finally {
                // Deleting the key in finally lets the next trigger acquire it, whether this run
                // succeeded or threw.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.PUSH_POLICY_PRESERVATION_TO_AGENT.getKey());
            }
        }
        return FAIL;
    }
}
