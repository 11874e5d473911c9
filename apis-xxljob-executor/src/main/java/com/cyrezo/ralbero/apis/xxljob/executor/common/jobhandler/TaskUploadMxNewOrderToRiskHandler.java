/*
 * Runs one batch upload per scheduler trigger, guarded by CommonTaskUtil.lock on the key of
 * MX_NEW_ORDER_UPLOAD_TO_RISK. Within that guard, execute fetches pending ApisBusiAnalysisTaskLog
 * records for the enum's value and passes each to CommonTaskUtil.uploadMxOrderDataToInsureRisk. It
 * then clears the key in finally.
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
 * @Description: 上传镁信创建团单数据到碎管定时任务
 **/
@Component
@JobHandler(value = "taskUploadMxNewOrderToRiskHandler")
public class TaskUploadMxNewOrderToRiskHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskUploadMxNewOrderToRiskHandler.class);

    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * Read from the analysis.task.max_push_times property and forwarded unchanged as the second
     * argument of getNeedPushTaskRecord.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;


    @Override
    public ReturnT<String> execute(String s) throws Exception {

        // If lock returns false, control skips the try block, so deleteByKey is not called and the
        // method returns FAIL.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MX_NEW_ORDER_UPLOAD_TO_RISK.getKey())){

            try {
                // getKey() names the lock, while getValue() selects which records come back.
                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(ApisAutoTaskConstantsEnum.MX_NEW_ORDER_UPLOAD_TO_RISK.getValue(),maxPushTimes);
                log.warn("上传镁信创建团单数据到碎管定时任务开始=={}",taskList.size());
                // An exception from one upload ends the loop, skips the remaining records, and is
                // caught below, so the result is FAIL.
                taskList.forEach(t -> {
                   commonTaskUtil.uploadMxOrderDataToInsureRisk(t);
                });

                return ReturnT.SUCCESS;

            } catch (Exception e) {
                log.error("上传镁信创建团单数据到碎管任务出错: ",e);
            } finally {
                // Runs after both the SUCCESS return and a caught exception, so an acquired key is
                // always released.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MX_NEW_ORDER_UPLOAD_TO_RISK.getKey());
            }
        }

        return ReturnT.FAIL;
    }

}
