/*
 * Works like the CLAIM_REGIST_TO_THIRDP handler and uses the same ThirdpClaimRegistPushService. It
 * locks and queries by CLAIM_REGIST_TO_THIRDP_YQ instead. Records come from getNeedPushTaskRecord
 * with that constant's value and the configured limit. Each record is passed to
 * pushThirdpClaimRegistTask, and the lock key is deleted in finally.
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
@JobHandler(value="taskThirdpClaimRegistYqHandler")
public class TaskThirdpClaimRegistYqHandler extends IJobHandler{

    private static final Logger log = LoggerFactory.getLogger(TaskThirdpClaimRegistYqHandler.class);

    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    @Autowired
    ThirdpClaimRegistPushService thirdpClaimRegistPushService;

    /**
     * Taken from analysis.task.max_push_times with no default. It is passed as the limit argument
     * of the analysis query.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {

        // The lock key comes from the YQ constant, so this handler's lock is separate from the one
        // that key names elsewhere. Without the lock the run returns FAIL.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP_YQ.getKey())){

            try{
                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP_YQ.getValue(),maxPushTimes);
                log.warn("推送碎管理赔立案信息定时任务开始=={}",taskList.size());
                // Sequential pushes: 4 records with a throw on the first leave all four for a
                // later run, and the catch reports FAIL.
                taskList.forEach(t -> thirdpClaimRegistPushService.pushThirdpClaimRegistTask(t));
                return SUCCESS;
            }catch (Exception e){
                log.error("推送碎管理赔立案信息定时任务出错: ",e);
            }finally {
                // Frees the key on every path out of the try block, including the successful
                // return.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP_YQ.getKey());
            }
        }

        return FAIL;
    }

}
