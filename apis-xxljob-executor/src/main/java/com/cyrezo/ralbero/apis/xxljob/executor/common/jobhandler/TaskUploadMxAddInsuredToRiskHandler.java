/*
 * Uploads analysis task-log records of the MX_ADD_INSURED_UPLOAD_TO_RISK type through
 * CommonTaskUtil.uploadMxOrderDataToInsureRisk on each scheduler trigger. The constant's key
 * guards the run as a lock. Its value, together with the configured push limit, selects the
 * records. Each record is uploaded in turn, and finally deletes the key so the next trigger can
 * lock again.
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
 * @description 上传批增被保人数据到碎管定时任务handler
 */

@Component
@JobHandler(value="taskUploadMxAddInsuredToRiskHandler")
public class TaskUploadMxAddInsuredToRiskHandler extends IJobHandler{

    private static final Logger log = LoggerFactory.getLogger(TaskUploadMxAddInsuredToRiskHandler.class);

    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * Required property with no default. It is forwarded as the second argument of
     * getNeedPushTaskRecord.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {
        // A run that cannot lock returns FAIL immediately and leaves all records pending.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MX_ADD_INSURED_UPLOAD_TO_RISK.getKey())){
            try{
                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(ApisAutoTaskConstantsEnum.MX_ADD_INSURED_UPLOAD_TO_RISK.getValue(),maxPushTimes);
                log.warn("上传镁信批增被保人数据到碎管定时任务开始=={}",taskList.size());
                // Uploads run one after another. If the third of 5 throws, the first two are done,
                // the last three stay pending, and the run reports FAIL.
                taskList.forEach(t -> commonTaskUtil.uploadMxOrderDataToInsureRisk(t));
                return SUCCESS;
            }catch (Exception e){
                log.error("上传镁信批增被保人数据到碎管任务出错: ",e);
            }finally {
                // Placed in finally so the lock is released after success, after a caught
                // exception, and after a failed query.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MX_ADD_INSURED_UPLOAD_TO_RISK.getKey());
            }
        }
        return FAIL;
    }
}
