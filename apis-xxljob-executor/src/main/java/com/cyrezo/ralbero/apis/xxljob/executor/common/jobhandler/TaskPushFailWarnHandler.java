/*
 * Collects records that still need a failure email from three services, one each for task logs,
 * analysis task logs and async task logs. It merges them into a single list and passes that whole
 * batch to CommonTaskUtil.doTaskLogFailEmail in one call. The work runs only after the
 * TASK_FAIL_EMAIL_NOTIFY lock is obtained. Any exception is logged and reported as FAIL.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.CommonTaskUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.JobHandler;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@JobHandler(value="taskPushFailWarnHandler")
public class TaskPushFailWarnHandler extends IJobHandler{

    private static final Logger log = LoggerFactory.getLogger(TaskPushFailWarnHandler.class);

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    @Autowired
    ApisBusiAsyncTaskLogService apisBusiAsyncTaskLogService;
    @Autowired
    CommonTaskUtil commonTaskUtil;

    @Override
    public ReturnT<String> execute(String param) {

        // Without the lock, nothing is queried and FAIL is returned.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.TASK_FAIL_EMAIL_NOTIFY.getKey())){

            //查询补偿后仍失败的需要发邮件记录
            try {
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedSendFailEmail();
                List<ApisBusiTaskLog> analysisList = apisBusiAnalysisTaskLogService.getNeedSendFailEmail();
                List<ApisBusiTaskLog> asyncTaskLogList = apisBusiAsyncTaskLogService.getNeedSendFailEmail();
                // The analysis and async results are appended to the list from the first service.
                // The batch order is therefore task logs, then analysis logs, then async logs.
                // Lists of 2, 1 and 0 records give a combined batch of 3, and that total is what
                // gets logged.
                taskList.addAll(analysisList);
                taskList.addAll(asyncTaskLogList);
                log.warn("推送任务补偿后仍失败的邮件告警 定时任务开始== {}",taskList.size());
                // The whole merged list goes in one call. If it throws, none of the SUCCESS path
                // runs and the catch returns FAIL.
                commonTaskUtil.doTaskLogFailEmail(taskList);
                return SUCCESS;
            }catch (Exception e){
                log.error("taskPushFailWarnHandler error: ",e);
            }
        }

        return FAIL;
    }

}
