/*
 * Runs one batch upload per scheduler trigger, guarded by CommonTaskUtil.lock on the key of
 * MX_YQ_ADD_INSURED_UPLOAD_TO_RISK. Pending ApisBusiAnalysisTaskLog records of that enum's value
 * are fetched and each is passed to CommonTaskUtil.uploadMxOrderDataToInsureRisk. The key is
 * deleted in finally once it was taken.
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
 * @Description: 上传镁信药企批增被保人数据到碎管定时任务
 **/
@Component
@JobHandler(value = "taskUploadMxYqAddInsuredToRiskHandler")
public class TaskUploadMxYqAddInsuredToRiskHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskUploadMxYqAddInsuredToRiskHandler.class);

    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * Passed with the enum value to getNeedPushTaskRecord to limit which records are returned.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;


    @Override
    public ReturnT<String> execute(String s) throws Exception {

        // Without the lock the method does nothing, skips deleteByKey, and reports FAIL.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MX_YQ_ADD_INSURED_UPLOAD_TO_RISK.getKey())){

            try {

                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(ApisAutoTaskConstantsEnum.MX_YQ_ADD_INSURED_UPLOAD_TO_RISK.getValue(),maxPushTimes);
                // The count is logged before any upload, so an empty batch shows 0 and then
                // returns SUCCESS.
                log.warn("上传镁信药企批增被保人数据到碎管定时任务开始=={}",taskList.size());
                // A failure on one record propagates out of forEach, leaves later records unsent,
                // and becomes FAIL in the catch.
                taskList.forEach(t -> {
                    commonTaskUtil.uploadMxOrderDataToInsureRisk(t);
                });

                return ReturnT.SUCCESS;

            } catch (Exception e) {
                log.error("上传镁信药企批增被保人数据到碎管任务出错: ",e);
            } finally {
                // Clears the key after either the SUCCESS return or the logged exception.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MX_YQ_ADD_INSURED_UPLOAD_TO_RISK.getKey());
            }
        }

        return ReturnT.FAIL;
    }

}
