/*
 * Scheduled handler that, under a lock keyed by MX_SUB_STATUS_CHG_CALLBACK, loads the pending
 * analysis task records of that type and runs CommonTaskUtil.mxStatusChgcallback on each one.
 * CommonTaskUtil therefore provides the lock, the per-record work and the unlock.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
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

@Component
@JobHandler("taskMxSubStatusChgCallbackHandler")
public class TaskMxSubStatusChgCallbackHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskMxSubStatusChgCallbackHandler.class);
    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * Read from analysis.task.max_push_times and used only as an argument to the record query.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {

        // When lock returns false, the method goes straight to FAIL and does not delete the key.
        if (commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MX_SUB_STATUS_CHG_CALLBACK.getKey())) {
            try {
                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                        ApisAutoTaskConstantsEnum.MX_SUB_STATUS_CHG_CALLBACK.getValue(),maxPushTimes);
                log.warn("镔信保单状态变更回调定时任务开始=={}", taskList.size());
                // Each record is handed over in list order. The first exception skips the rest and
                // is logged by the catch, and the method returns FAIL.
                taskList.forEach(t -> commonTaskUtil.mxStatusChgcallback(t));
                return SUCCESS;
            } catch (Exception e) {
                log.error("镔信保单状态变更回调任务出错: ", e);
            }
            finally {
                // Deletes the key after both the success return and the caught failure.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MX_SUB_STATUS_CHG_CALLBACK.getKey());
            }
        }

        return FAIL;
    }
}
