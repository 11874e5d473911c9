/*
 * Runs an insure attachment upload per scheduler trigger, guarded by CommonTaskUtil.lock on the
 * key of INSURE_ATTACHMENTS_UPLOAD_YAO_LIAN. Pending ApisBusiTaskLog records for that enum's value
 * come from ApisBusiTaskLogService.getNeedPushInstallmentPayRecord. Each record goes to
 * YlInsureAttachmentUploadService.uploadAttachments. The key is released in finally after the lock
 * was taken.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.YlInsureAttachmentUploadService;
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
 * @Description: 上传药联承保附件影像定时任务
 **/
@Component
@JobHandler(value = "taskYlInsureAttachmentUploadHandler")
public class TaskYlInsureAttachmentUploadHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskYlInsureAttachmentUploadHandler.class);

    @Autowired
    CommonTaskUtil commonTaskUtil;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * Read from analysis.task.max_push_times and forwarded with the task type value to the record
     * query.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Autowired
    YlInsureAttachmentUploadService ylInsureAttachmentUploadService;

    @Override
    public ReturnT<String> execute(String s) throws Exception {

        // When lock returns false, nothing is fetched or released and the result is FAIL.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.INSURE_ATTACHMENTS_UPLOAD_YAO_LIAN.getKey())){

            try {
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.INSURE_ATTACHMENTS_UPLOAD_YAO_LIAN.getValue(),maxPushTimes);
                // An empty result logs 0 and returns SUCCESS; a null result throws on size() and
                // is caught as FAIL.
                log.warn("药联承保附件上传影像定时任务开始=={}",taskList.size());
                // The first exception thrown by uploadAttachments leaves the later records
                // unprocessed until the next trigger.
                taskList.forEach(t -> {
                    ylInsureAttachmentUploadService.uploadAttachments(t);
                });
                return ReturnT.SUCCESS;

            } catch (Exception e) {
                log.error("药联承保附件上传影像定时任务出错: ",e);
            } finally {
                // Runs whether the try block returned SUCCESS or the catch logged an error.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.INSURE_ATTACHMENTS_UPLOAD_YAO_LIAN.getKey());
            }
        }

        return ReturnT.FAIL;
    }

}
