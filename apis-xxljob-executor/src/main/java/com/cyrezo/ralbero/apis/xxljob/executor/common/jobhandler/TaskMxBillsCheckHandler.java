/*
 * Bill-check handler. Under a lock keyed by SG_BILLS_CHECK, it computes the 24-hour window that
 * ends at the top of the current hour and passes that range to
 * MxTransferNoticePushService.billsCheck. The lock key is deleted in finally.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.jobhandler;

import cn.hutool.core.date.DateUtil;

import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.service.MxTransferNoticePushService;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.CommonTaskUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.JobHandler;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@JobHandler("taskMxBillsCheckHandler")
public class TaskMxBillsCheckHandler extends IJobHandler {
    private static final Logger log = LoggerFactory.getLogger(TaskMxBillsCheckHandler.class);

    @Autowired
    CommonTaskUtil commonTaskUtil;
    @Autowired
    private MxTransferNoticePushService mxTransferNoticePushService;



    @Override
    public ReturnT<String> execute(String s) throws Exception {
        if (commonTaskUtil.lock(ApisAutoTaskConstantsEnum.SG_BILLS_CHECK.getKey())) {

            try {
                //获取当天整点的小时，形如yyyy-MM-dd HH:00:00的字符串
                Integer hour = DateUtil.hour(new Date(), true);
                // Truncates the current time to the whole hour. For example, at 14:37 the string
                // carries today's date and 14:00:00. The true flag passed to DateUtil.hour selects
                // the 24-hour clock.
                String endDateStr = DateUtil.format(new Date(), "yyyy-MM-dd") + " " + hour + ":00:00";

                //日期转换，起始时间为往前24h的时间
                Date endDate = DateUtil.parse(endDateStr, "yyyy-MM-dd HH:mm:ss");
                // Continuing the example, beginDate is 14:00:00 on the previous day, which gives a
                // 24-hour range ending at endDate.
                Date beginDate = DateUtil.offsetHour(endDate, -24);

                log.warn("镔信转账通知碎管-对账任务开始,查询起始时间：{},结束时间：{}", beginDate, endDate);
                // Any exception from billsCheck is caught below, and the method returns FAIL after
                // the key is deleted.
                mxTransferNoticePushService.billsCheck(beginDate, endDate);
                return SUCCESS;
            } catch (Exception e) {
                log.error("镔信转账通知碎管-对账: ", e);
            } finally {
                commonTaskUtil.deleteByKey(ApisAutoTaskConstantsEnum.SG_BILLS_CHECK.getKey());
            }
        }
        return FAIL;
    }
}
