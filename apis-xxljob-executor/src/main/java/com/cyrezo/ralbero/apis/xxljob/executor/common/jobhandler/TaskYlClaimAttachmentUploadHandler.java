/*
 * Runs a claim attachment upload per scheduler trigger, guarded by CommonTaskUtil.lock on the key
 * of CLAIM_ATTACHMENTS_UPLOAD_YAO_LIAN. Unlike the analysis handlers, it reads ApisBusiTaskLog
 * records through ApisBusiTaskLogService.getNeedPushInstallmentPayRecord, using the enum's value
 * and the max push times setting. Each record is then passed to
 * YlClaimAttachmentUploadService.upLoadClaimAttachment. The key is deleted in finally.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.YlClaimAttachmentUploadService;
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
 * @Description: 上传药联理赔附件影像定时任务
 **/
@Component
@JobHandler(value = "taskYlClaimAttachmentUploadHandler")
public class TaskYlClaimAttachmentUploadHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskYlClaimAttachmentUploadHandler.class);

    @Autowired
    CommonTaskUtil commonTaskUtil;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    YlClaimAttachmentUploadService ylClaimAttachmentUploadService;

    /**
     * Shares the analysis.task.max_push_times property with the Mx handlers and is passed as the
     * query's second argument.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Override
    public ReturnT<String> execute(String s) throws Exception {

        // A false result returns FAIL without entering the try block or calling deleteByKey.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.CLAIM_ATTACHMENTS_UPLOAD_YAO_LIAN.getKey())){

            try {
                // getValue() picks the task type for the query, while getKey() is used only for
                // locking.
                List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.CLAIM_ATTACHMENTS_UPLOAD_YAO_LIAN.getValue(),maxPushTimes);
                log.warn("药联附件上传影像定时任务开始=={}",taskList.size());
                // Uploads run sequentially, and an exception from one of them aborts the rest and
                // yields FAIL.
                taskList.forEach(t -> {
                   ylClaimAttachmentUploadService.upLoadClaimAttachment(t);
                });
                return ReturnT.SUCCESS;

            } catch (Exception e) {
                log.error("药联附件上传影像定时任务出错: ",e);
            } finally {
                // Runs for both the SUCCESS return and the caught exception.
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_ATTACHMENTS_UPLOAD_YAO_LIAN.getKey());
            }
        }

        return ReturnT.FAIL;
    }

}
