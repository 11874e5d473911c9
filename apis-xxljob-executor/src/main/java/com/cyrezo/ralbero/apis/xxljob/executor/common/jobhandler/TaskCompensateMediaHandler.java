/*
 * Runs as the XXL-JOB task taskCompensateMediaHandler: while holding a lock from CommonTaskUtil it
 * calls CompensateMediaPushService.pushRepeatMedia once with a fixed cutoff time, then frees the
 * lock.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import cn.hutool.core.date.DateUtil;

import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.CompensateMediaPushService;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.CommonTaskUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.JobHandler;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 补传给多媒体的直赔案件有重复名称的文件列表
 */
@Component
@JobHandler("taskCompensateMediaHandler")
public class TaskCompensateMediaHandler extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(TaskCompensateMediaHandler.class);

    @Autowired
    CommonTaskUtil commonTaskUtil;
    @Autowired
    CompensateMediaPushService compensateMediaPushService;

    @Override
    public ReturnT<String> execute(String s) throws Exception {
        // If the lock is not granted nothing runs and FAIL is returned; the try, and the finally
        // that deletes the key, are entered only once the lock is held.
        if(commonTaskUtil.lock(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getKey())){
            try{
                // The cutoff comes from this literal, not from the job parameter s, so every run
                // passes the same end time.
                String endDateStr = "2021-05-17 18:00:00";
                Date endDate = DateUtil.parse(endDateStr, "yyyy-MM-dd HH:mm:ss");
                compensateMediaPushService.pushRepeatMedia(endDate);
                // finally still runs before SUCCESS reaches the caller; an exception is logged and
                // ends in FAIL.
                return SUCCESS;
            }catch (Exception e){
                log.error("补传多媒体重复名称文件任务出错: ",e);
            }finally {
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getKey());
            }
        }
        return FAIL;
    }
}
