/*
 * Runs as the XXL-JOB task taskManUnderwriteAttachmentUploadHandler. Holding the
 * MAN_UNDERWRITE_ATTACHMENTS_UPLOAD lock from CommonTaskUtil, it fetches records of that type
 * through ApisBusiTaskLogService.getNeedPushInstallmentPayRecord with maxPushTimes, passes each to
 * ManUnderwriteAttachmentUploadService.upLoadClaimAttachment, and deletes the lock key in finally.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.ManUnderwriteAttachmentUploadService;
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
 * 人工核保附件上传影像系统
 */
@Component
@JobHandler("taskManUnderwriteAttachmentUploadHandler")
public class TaskManUnderwriteAttachmentUploadHandler extends IJobHandler {
    private static final Logger log = LoggerFactory.getLogger(TaskManUnderwriteAttachmentUploadHandler.class);

    @Autowired
    CommonTaskUtil commonTaskUtil;
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    ManUnderwriteAttachmentUploadService manUnderwriteAttachmentUploadService;
    /**
     * Taken from analysis.task.max_push_times and handed straight to the record query.
     */
    @Value("${analysis.task.max_push_times}")
    private  Integer maxPushTimes;


    @Override
    public ReturnT<String> execute(String s) throws Exception{
        // Without the lock the job skips all work and reports FAIL.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_ATTACHMENTS_UPLOAD.getKey())){
            try{
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_ATTACHMENTS_UPLOAD.getValue(), maxPushTimes);
                log.warn("人工核保附件上传影像定时任务开始=={}", taskList.size());
                // Uploads run one record at a time on this thread; the first exception ends the
                // loop, skips the remaining records for this run and turns the result into FAIL.
                taskList.forEach(t -> manUnderwriteAttachmentUploadService.upLoadClaimAttachment(t));
                return SUCCESS;
            }catch (Exception e){
                log.error("人工核保附件上传影像定时任务出错: ", e);
            }finally {
                // Runs on success and on failure, so the lock key is always removed once taken.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_ATTACHMENTS_UPLOAD.getKey());
            }
        }
        return FAIL;
    }
}
