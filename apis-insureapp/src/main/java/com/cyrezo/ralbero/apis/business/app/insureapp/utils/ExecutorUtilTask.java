/*
 * Runs a litigation correction asynchronously on the scheduleTaskNotifyExecutor pool. It reads the
 * order number, fills default request data, and executes the litigationGeneralCorrect service. On
 * failure it pushes a result with status "2" through litigationUtils. The finally block releases
 * the lock keyed by order number plus "_litigationGeneralCorrect" on every exit path.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class ExecutorUtilTask {

    private static final Logger log = LoggerFactory.getLogger(ExecutorUtilTask.class);

    @Autowired
    ApisBusinessService apisBusinessService;
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    LitigationUtils litigationUtils;

    /**
     * Errors are handled inside the method, because an async void call has no caller waiting for
     * them.
     */
    @Async("scheduleTaskNotifyExecutor")
    public void litigationGeneralCorrectCutet(StanderRequest request) {
        StanderResponse resp = null;
        String orderNo = null;
        try {
            // If this chain throws, orderNo stays null, the failure push gets null, and the unlock
            // key becomes "null_litigationGeneralCorrect".
            orderNo = request.getQuotePriceServiceRequest().
                    getRequestBody().getQuotePrice().getMain().
                    getOrderNo();
            //补全默认信息
            dataCompletionUtil.completionNoStanderDefaultInfo(request , "litigationQuotePrice");
            Date startDate = new Date();
            log.warn("幂等性校验，用时 :{}" ,  System.currentTimeMillis() - startDate.getTime());
            //执行批改
            resp = apisBusinessService.execute("litigationGeneralCorrect", request);
        } catch (ApisBusinessException e) {
            // Business exceptions push their own message.
            litigationUtils.pushUwResultGy(orderNo, "2", e.getMessage(), new Date());
            return;
        } catch (Exception e) {
            log.error("高院诉责险批改报错{}", e);
            // Other exceptions push the generic ERR_C10006 value instead.
            litigationUtils.pushUwResultGy(orderNo, "2", ChannelErrorCodeEnum.ERR_C10006.getValue(), new Date());
            return;
        } finally {
            //解锁订单号
            dataCompletionUtil.unLockByKey(orderNo + "_litigationGeneralCorrect");
        }
    }
}
