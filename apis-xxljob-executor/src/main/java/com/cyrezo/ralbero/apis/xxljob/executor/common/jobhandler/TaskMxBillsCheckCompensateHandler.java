/*
 * Compensation handler for bill checks. Under a lock keyed by SG_BILLS_CHECK_BC, it loads the task
 * records of type BILL_CHECK_DETAIL_UPLOAD and rebuilds each record's time window from its remark.
 * It then re-runs MxTransferNoticePushService.billCheckDetailUpload for that window, passing the
 * record along. The lock key is deleted in finally, and SUCCESS is returned only when every record
 * was processed without throwing.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import cn.hutool.core.date.DateUtil;

import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.MxTransferNoticePushService;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.CommonTaskUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.JobHandler;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@JobHandler("taskMxBillsCheckCompensateHandler")
public class TaskMxBillsCheckCompensateHandler extends IJobHandler {
    private static final Logger log = LoggerFactory.getLogger(TaskMxBillsCheckCompensateHandler.class);
    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    @Autowired
    CommonTaskUtil commonTaskUtil;
    @Autowired
    private MxTransferNoticePushService mxTransferNoticePushService;

    /**
     * Passed to getNeedPushTaskRecord together with the task type value.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;


    @Override
    public ReturnT<String> execute(String s) throws Exception {
        // The lock and the query use different constants: the lock uses the key of
        // SG_BILLS_CHECK_BC, and the query uses the value of BILL_CHECK_DETAIL_UPLOAD.
        if (commonTaskUtil.lock(ApisAutoTaskConstantsEnum.SG_BILLS_CHECK_BC.getKey())) {

            try {
                List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                        ApisAutoTaskConstantsEnum.BILL_CHECK_DETAIL_UPLOAD.getValue(), maxPushTimes);
                log.warn("镔信转账通知碎管-对账（失败补偿）开始：{}",taskList.size());
                taskList.forEach(t -> {
                    //解析任务记录备注中的起止时间
                    String[] dateStr = t.getRemark().split("-");
                    Date beginDate = DateUtil.parse(dateStr[0], "yyyyMMddHHmmss");
                    Date endDate = DateUtil.parse(dateStr[1], "yyyyMMddHHmmss");

                    //调用对账方法
                    mxTransferNoticePushService.billCheckDetailUpload(beginDate, endDate, null, null, t);
                });
                return SUCCESS;
            } catch (Exception e) {
                log.error("镔信转账通知碎管-对账（失败补偿）: ", e);
            }
            finally {
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.SG_BILLS_CHECK_BC.getKey());
            }
        }
        return FAIL;
    }
}
