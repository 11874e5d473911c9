/*
 * Receives transfer notices over HTTP and stores each notice with its order list. Before any work
 * it takes two one-minute Redis locks, on the transaction number and on the request id. It then
 * checks for a repeat, rejects orders that already exist or have no insured record, saves the
 * data, records the outcome and releases both locks. A second endpoint starts a bill check over a
 * given time range and reports any exception as a failed response.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.web;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.StrUtil;

import com.cyrezo.ralbero.apis.business.app.analysisapp.annotation.RequiredAuth;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl.MeiXinAuthHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.push.core.MxTransferNoticePushService;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MeiXinRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxTransferNoticeOrder;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxTransferNoticeRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpBillCheckTaskInfo;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MeiXinResponse;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNotice;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNoticeOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxTransferNoticeOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxTransferNoticeService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 镁信转账通知 前端控制器
 * </p>
 *
 */
@Slf4j
@RequestMapping("/TGW")
@RestController
public class MxTransferNoticeController {

    @Autowired
    private ApisBusiMxTransferNoticeService apisBusiMxTransferNoticeService;
    @Autowired
    private ApisBusiMxTransferNoticeOrderService apisBusiMxTransferNoticeOrderService;
    @Autowired
    MxTransferNoticePushService mxTransferNoticePushService;
    @Autowired
    RedisTemplate redisTemplate;


    /**
     * Requests pass through the auth handler named in RequiredAuth before reaching this method.
     */
    @RequestMapping("/MX-TransferNotice")
    @RequiredAuth(authHandler = MeiXinAuthHandler.class)
    public MeiXinResponse<?> transferNotice (@Validated @RequestBody MeiXinRequest<MxTransferNoticeRequest> request){
        // The timer is restarted at each stage, so each warn log shows only that stage's duration.
        TimeInterval timer = DateUtil.timer();
        // The response starts as a failure and stays one unless saving returns true.
        MeiXinResponse<?> meiXinResponse = MeiXinResponse.fail();
        // The request-id lock is tried only if the transaction lock succeeded, because &&
        // short-circuits.
        boolean transactionLocked = lock(request.getRequestData().getTransactionNo());
        if (transactionLocked && lock(request.getRequestId())) {
            //幂等性校验
            int notice = apisBusiMxTransferNoticeService.checkIdempotent(request.getRequestData().getTransactionNo()
                    , request.getRequestId());
            log.warn("接口 TransferNotice 幂等性校验用时：{}", timer.intervalRestart());
            // A positive count means this notice was already handled. The call answers success so
            // a resend is not treated as an error, and both locks are freed.
            if(notice>0){
                redisTemplate.delete(request.getRequestData().getTransactionNo());
                redisTemplate.delete(request.getRequestId());
                return MeiXinResponse.success(null);
            }

            //参数转换
            ApisBusiMxTransferNotice apisBusiMxTransferNotice = new ApisBusiMxTransferNotice();
            BeanUtil.copyProperties(request.getRequestData(),apisBusiMxTransferNotice );
            apisBusiMxTransferNotice.setResponseTime(LocalDateTime.now());
            apisBusiMxTransferNotice.setRequestType(request.getRequestType());
            apisBusiMxTransferNotice.setRequestId(request.getRequestId());
            // requestTime must be a 14-digit yyyyMMddHHmmss string.
            apisBusiMxTransferNotice.setRequestTime(DateUtil.parseLocalDateTime(request.getRequestTime(), "yyyyMMddHHmmss"));
            apisBusiMxTransferNotice.setCompanyId(request.getCompanyId());
            List<ApisBusiMxTransferNoticeOrder> orderList = new ArrayList<>();
            // Each incoming order is copied field by field into a storage entity. Only properties
            // with matching names are carried over.
            for (MxTransferNoticeOrder order: request.getRequestData().getOrderList()){
                ApisBusiMxTransferNoticeOrder apisBusiMxTransferNoticeOrder =new ApisBusiMxTransferNoticeOrder();
                BeanUtil.copyProperties(order,apisBusiMxTransferNoticeOrder);
                orderList.add(apisBusiMxTransferNoticeOrder);
            }

            //判断订单是否已经存在
            String orderNo = apisBusiMxTransferNoticeOrderService.judgeIsHasOrder(orderList);
            log.warn("接口 TransferNotice 判断订单是否已经存在用时：{}", timer.intervalRestart());
            // A non-empty result is the number of an order already stored, and it is named in the
            // rejection.
            if(StrUtil.isNotEmpty(orderNo)){
                redisTemplate.delete(request.getRequestData().getTransactionNo());
                redisTemplate.delete(request.getRequestId());
                return MeiXinResponse.fail("订单号【"+orderNo+"】已存在");
            }
            // The returned array carries a flag in index 0 and an order number in index 1.
            String[] insuredOrderResult = apisBusiMxTransferNoticeService.judgeIsHasInsured(orderList);
            log.warn("接口 TransferNotice 判断订单被保险人是否存在用时：{}", timer.intervalRestart());
            // A flag of "0" marks an order without a matching insured person. Every early return
            // releases both locks first.
            if("0".equals(insuredOrderResult[0])){
                redisTemplate.delete(request.getRequestData().getTransactionNo());
                redisTemplate.delete(request.getRequestId());
                return MeiXinResponse.fail("订单号【"+insuredOrderResult[1]+"】没有对应的被保险人记录");
            }

            //保存数据
            try {
                // A false return leaves the failure response in place. An exception is logged
                // below and also ends in a failure response.
                boolean success = apisBusiMxTransferNoticeService.saveTransferNotice(apisBusiMxTransferNotice,orderList);
                log.warn("接口 TransferNotice 保存用时：{}", timer.intervalRestart());
                if(success){
                    meiXinResponse =  MeiXinResponse.success(null);
                }
            }catch (Exception e){
                log.error("镁信保存转账结果通知出错：{}",e);
            }finally {
                // This runs whether saving succeeded, returned false or threw, so the stored
                // notice always records the code and message that were sent back.
                apisBusiMxTransferNotice.setResultCode(meiXinResponse.getResultCode());
                apisBusiMxTransferNotice.setResultMsg(meiXinResponse.getResultMsg());
                apisBusiMxTransferNoticeService.updateResult(apisBusiMxTransferNotice);
                log.warn("接口 TransferNotice 更新结果用时：{}", timer.intervalRestart());
                redisTemplate.delete(request.getRequestData().getTransactionNo());
                redisTemplate.delete(request.getRequestId());
            }
        }else {
            // Reaching here with the transaction lock held means only the request-id lock failed.
            // The transaction lock belongs to this call and must be released. The request-id key
            // is left alone because another call holds it.
            if (transactionLocked) {
                redisTemplate.delete(request.getRequestData().getTransactionNo());
            }
            meiXinResponse =  MeiXinResponse.fail("系统忙，请稍后再试！");
        }
        return meiXinResponse;
    }

    @RequestMapping("/MX-BillsCheck")
    public MeiXinResponse<?> billsCheck (@RequestBody ThirdpBillCheckTaskInfo thirdpBillCheckTaskInfo){
        MeiXinResponse<?> meiXinResponse =  MeiXinResponse.success(null);
        try{
        // Both bounds are parsed with hutool's DateUtil.parse. A parse error or a failure in the
        // check is caught and returned as a failure carrying the exception message.
        mxTransferNoticePushService.billsCheck(DateUtil.parse(thirdpBillCheckTaskInfo.getCheckBeginTime()), DateUtil.parse(
                thirdpBillCheckTaskInfo.getCheckEndTime()));
        }catch (Exception e){
            meiXinResponse =  MeiXinResponse.fail(e.getLocalizedMessage());
        }
        return meiXinResponse;

    }

    /**
     * setIfAbsent writes the key only if it is absent, so just one caller wins. The key is stored
     * as its own value. The one-minute expiry frees a lock that is never deleted.
     */
    public boolean lock(String key){
        return  redisTemplate.opsForValue().setIfAbsent(key, key,1, TimeUnit.MINUTES);
    }
}
