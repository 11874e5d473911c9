/*
 * Scheduled handler that, under a lock keyed by MX_CLAIM_SUPPLEMENT, loads the pending analysis
 * task records of that constant's value and pushes each one through
 * MxClaimMaterialPushService.pushClaimMaterialTask. Once the lock is taken, the key is deleted in
 * finally.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.MxClaimMaterialPushService;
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
@JobHandler("taskMxClaimSupplementHandler")
public class TaskMxClaimSupplementHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskMxClaimSupplementHandler.class);
    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * Injected from analysis.task.max_push_times and handed to getNeedPushTaskRecord together with
     * the task type.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Autowired
    private MxClaimMaterialPushService mxClaimMaterialPushService;

    @Override
    public ReturnT<String> execute(String param) throws Exception {
        // The same enum constant supplies both the lock key and, through getValue, the task type
        // used in the query.
        if (commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MX_CLAIM_SUPPLEMENT.getKey())) {
            try {
                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                        ApisAutoTaskConstantsEnum.MX_CLAIM_SUPPLEMENT.getValue(),maxPushTimes);
                log.warn("碎管理赔资料补传开始=={}", taskList.size());
                // If one record throws, the loop is aborted and later records are left unprocessed
                // in this run; the method then returns FAIL via the catch.
                taskList.forEach(t -> mxClaimMaterialPushService.pushClaimMaterialTask(t));

                return SUCCESS;
            } catch (Exception e) {
                log.error("碎管理赔资料补传: ", e);
            }
            finally {
                // Executed after the SUCCESS return value has been evaluated and also after the
                // catch, so a run that acquired the key deletes it before returning.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MX_CLAIM_SUPPLEMENT.getKey());
            }
        }

        return FAIL;
    }
}
