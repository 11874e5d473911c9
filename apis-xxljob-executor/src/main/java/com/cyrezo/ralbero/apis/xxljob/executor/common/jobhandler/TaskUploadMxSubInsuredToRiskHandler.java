/*
 * Runs one batch upload per scheduler trigger, guarded by CommonTaskUtil.lock on the key of
 * MX_SUB_INSURED_UPLOAD_TO_RISK. Records are fetched for that enum's value and each goes to the
 * same uploadMxOrderDataToInsureRisk call used for the other Mx task types. Only the enum passed
 * to the query tells the task types apart. The key is cleared in finally.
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
 * @Description: 上传镁信批减被保人数据到碎管定时任务
 **/
@Component
@JobHandler(value = "taskUploadMxSubInsuredToRiskHandler")
public class TaskUploadMxSubInsuredToRiskHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskUploadMxSubInsuredToRiskHandler.class);

    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * Passed as the second argument of getNeedPushTaskRecord together with the task type value.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;


    @Override
    public ReturnT<String> execute(String s) throws Exception {

        // A false result means no work and no deleteByKey call, and the method returns FAIL.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MX_SUB_INSURED_UPLOAD_TO_RISK.getKey())){

            try {

                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(ApisAutoTaskConstantsEnum.MX_SUB_INSURED_UPLOAD_TO_RISK.getValue(),maxPushTimes);
                // An empty list logs 0 and still ends in SUCCESS; a null list throws here and is
                // caught, giving FAIL.
                log.warn("上传镁信批减被保人数据到碎管定时任务开始=={}",taskList.size());
                // Records are uploaded one after another on this thread, and a thrown exception
                // abandons the rest of the batch.
                taskList.forEach(t -> {
                    commonTaskUtil.uploadMxOrderDataToInsureRisk(t);
                });

                return ReturnT.SUCCESS;

            } catch (Exception e) {
                log.error("上传镁信批减被保人数据到碎管任务出错: ",e);
            } finally {
                // Runs on both the normal return and the caught exception, so an acquired key is
                // always released.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MX_SUB_INSURED_UPLOAD_TO_RISK.getKey());
            }
        }

        return ReturnT.FAIL;
    }

}
