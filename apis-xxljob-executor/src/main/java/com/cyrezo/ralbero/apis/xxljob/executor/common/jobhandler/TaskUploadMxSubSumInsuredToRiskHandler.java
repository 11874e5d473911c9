/*
 * Runs one batch upload per scheduler trigger, guarded by CommonTaskUtil.lock on the key of
 * MX_SUB_SUM_INSURED_UPLOAD_TO_RISK. execute queries ApisBusiAnalysisTaskLogService for records of
 * that enum's value, capped by the max push times setting. Each record is then handed to
 * CommonTaskUtil.uploadMxOrderDataToInsureRisk. The same key is released in finally.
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
 *
 * @Description: 上传镁信批减保额数据到碎管定时任务
 **/
@Component
@JobHandler(value = "taskUploadMxSubSumInsuredToRiskHandler")
public class TaskUploadMxSubSumInsuredToRiskHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskUploadMxSubSumInsuredToRiskHandler.class);

    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * Bound from analysis.task.max_push_times and handed to the record query unchanged.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;


    @Override
    public ReturnT<String> execute(String s) throws Exception {

        // Lock and release use getKey(), while the query uses getValue(); if lock returns false
        // the method returns FAIL without releasing.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MX_SUB_SUM_INSURED_UPLOAD_TO_RISK.getKey())){

            try {

                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(ApisAutoTaskConstantsEnum.MX_SUB_SUM_INSURED_UPLOAD_TO_RISK.getValue(),maxPushTimes);
                // A list of size 0 still leads to SUCCESS, because the empty loop throws nothing.
                log.warn("上传镁信批减保额数据到碎管定时任务开始=={}",taskList.size());
                // The first exception from an upload stops the remaining records and is turned
                // into FAIL by the catch below.
                taskList.forEach(t -> {
                    commonTaskUtil.uploadMxOrderDataToInsureRisk(t);
                });

                return ReturnT.SUCCESS;

            } catch (Exception e) {
                log.error("上传镁信批减保额数据到碎管任务出错: ",e);
            } finally {
                // Executes whether the try block returns SUCCESS or an exception was caught.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MX_SUB_SUM_INSURED_UPLOAD_TO_RISK.getKey());
            }
        }

        return ReturnT.FAIL;
    }

}
