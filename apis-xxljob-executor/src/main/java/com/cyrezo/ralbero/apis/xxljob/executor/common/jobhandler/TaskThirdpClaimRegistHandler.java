/*
 * Pushes analysis task-log records of the CLAIM_REGIST_TO_THIRDP type to
 * ThirdpClaimRegistPushService on each XXL-Job trigger. The run locks on the constant's key and
 * loads records through getNeedPushTaskRecord with the constant's value and the configured limit.
 * Each record is passed to pushThirdpClaimRegistTask, and the key is deleted in finally whatever
 * the outcome.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.ThirdpClaimRegistPushService;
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
@JobHandler(value="taskThirdpClaimRegistHandler")
public class TaskThirdpClaimRegistHandler extends IJobHandler{

    private static final Logger log = LoggerFactory.getLogger(TaskThirdpClaimRegistHandler.class);

    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    @Autowired
    ThirdpClaimRegistPushService thirdpClaimRegistPushService;

    /**
     * Shared property with no default. Here it limits the analysis task-log query rather than the
     * busi task-log query.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {

        // Failing to take the lock ends the run with FAIL and no database query.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getKey())){

            try{
                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue(),maxPushTimes);
                log.warn("推送碎管理赔立案信息定时任务开始=={}",taskList.size());
                // Records are pushed in list order. A throw on one aborts the remaining records,
                // which the outer catch logs before FAIL is returned.
                taskList.forEach(t -> thirdpClaimRegistPushService.pushThirdpClaimRegistTask(t));
                return SUCCESS;
            }catch (Exception e){
                log.error("推送碎管理赔立案信息定时任务出错: ",e);
            }finally {
                // Executes after return SUCCESS as well as after the catch, so the key never
                // outlives the run.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getKey());
            }
        }

        return FAIL;
    }

}
