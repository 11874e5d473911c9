/*
 * Uploads analysis task-log records of the MX_ADD_SUM_INSURED_UPLOAD_TO_RISK type using the same
 * CommonTaskUtil.uploadMxOrderDataToInsureRisk call as the MX_ADD_INSURED_UPLOAD_TO_RISK handler.
 * The two handlers differ only in the constant used for the lock key and query value. Each run
 * locks, loads records by that value and the configured limit, uploads them in order, and deletes
 * the key in finally.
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

/**
 * @description 上传批增保额数据到碎管定时任务handler
 */

@Component
@JobHandler(value="taskUploadMxAddSumInsuredToRiskHandler")
public class TaskUploadMxAddSumInsuredToRiskHandler extends IJobHandler{

    private static final Logger log = LoggerFactory.getLogger(TaskUploadMxAddSumInsuredToRiskHandler.class);

    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * Same configured limit as the other handlers, with no default. It caps nothing by itself and
     * is only passed to the query.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {
        // If this key is already locked, the run reports FAIL without loading records.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MX_ADD_SUM_INSURED_UPLOAD_TO_RISK.getKey())){
            try{
                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(ApisAutoTaskConstantsEnum.MX_ADD_SUM_INSURED_UPLOAD_TO_RISK.getValue(),maxPushTimes);
                log.warn("上传镁信批增被保人数据到碎管定时任务开始=={}",taskList.size());
                // One failing upload ends the loop early, so later records in the list wait for
                // the next trigger while the catch reports FAIL.
                taskList.forEach(t -> commonTaskUtil.uploadMxOrderDataToInsureRisk(t));
                return SUCCESS;
            }catch (Exception e){
                log.error("上传镁信批增被保人数据到碎管任务出错: ",e);
            }finally {
                // Runs on every exit from the try block, so a successful run and a failed run both
                // free the key.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MX_ADD_SUM_INSURED_UPLOAD_TO_RISK.getKey());
            }
        }
        return FAIL;
    }
}
