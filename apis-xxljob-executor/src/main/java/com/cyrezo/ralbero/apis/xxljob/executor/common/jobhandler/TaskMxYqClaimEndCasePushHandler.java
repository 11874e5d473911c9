/*
 * Scheduled handler that, under a lock keyed by CLAIM_END_CASE_TO_MX_YQ, loads the pending
 * analysis task records of that type and hands each one to
 * MxClaimEndCasePushService.pushYqClaimEndCaseTask. The key is removed in finally, and SUCCESS is
 * returned only if no record threw.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.MxClaimEndCasePushService;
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
@JobHandler("taskMxYqClaimEndCasePushHandler")
public class TaskMxYqClaimEndCasePushHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskMxYqClaimEndCasePushHandler.class);

    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    @Autowired
    CommonTaskUtil commonTaskUtil;
    @Autowired
    MxClaimEndCasePushService mxClaimEndCasePushService;

    /**
     * Supplied by the analysis.task.max_push_times property and forwarded to the record query.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String param) throws Exception {
        // Locks on CLAIM_END_CASE_TO_MX_YQ, which is a different key from the
        // CLAIM_END_CASE_TO_MX_YKF key that the other end-case handler uses. A false result
        // returns FAIL without querying.
        if (commonTaskUtil.lock(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getKey())) {
            try {
                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                        ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getValue(),maxPushTimes);
                log.warn("碎管理赔结案推送-药企时任务开始=={}", taskList.size());

                // Records are pushed in list order. The first record to throw ends the loop and is
                // logged by the catch, so the run returns FAIL.
                taskList.forEach(t -> mxClaimEndCasePushService.pushYqClaimEndCaseTask(t));
                return SUCCESS;
            } catch (Exception e) {
                log.error("碎管理赔结案推送-药企定时任务出错: ", e);
            }
            finally {
                // Deletes the key on both the success path and the caught-failure path.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getKey());
            }
        }

        return FAIL;
    }
}
