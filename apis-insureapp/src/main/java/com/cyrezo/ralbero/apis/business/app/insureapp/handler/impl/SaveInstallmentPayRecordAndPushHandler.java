/*
 * Records the result of one installment deduction against a policy, then queues and pushes it
 * onward. `dataCompletion` runs the util's repeat-request check and field validation. `execute`
 * then loads the policy's channel order and stops early if this order number is already stored.
 * Otherwise it updates the installment row that matches the policy and pay number, or inserts a
 * new row when none matches. It then writes a task-log entry, calls `unLock`, enriches the request
 * body and hands it to `asyncNotice`; both paths that finish normally return null instead of a
 * response.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.SaveInstallmentPayRecordAndPushUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.InstallmentPayRecordSaveRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @description: 分期扣款结果保存并推送
 **/
public class SaveInstallmentPayRecordAndPushHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(SaveInstallmentPayRecordAndPushHandler.class);

    /**
     * Shared by both phases: `verifyRepeatRequest` and `validateRquest` run in `dataCompletion`,
     * while `unLock` and `asyncNotice` run in `execute` for the same request.
     */
    @Autowired
    SaveInstallmentPayRecordAndPushUtil saveInstallmentPayRecordAndPushUtil;

    @Autowired
    ApisBusiChannelInstallmentOrderService apisBusiChannelInstallmentOrderService;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * Runs the repeat check before the field checks and returns the request object unchanged; a
     * failing check surfaces as the util's exception.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        //数据重复判断
        saveInstallmentPayRecordAndPushUtil.verifyRepeatRequest(request);

        //字段校验
        saveInstallmentPayRecordAndPushUtil.validateRquest(request);

        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // One timer is restarted after each database step, so each logged duration covers only the
        // step just finished rather than the running total.
        TimeInterval timer = DateUtil.timer();

        InstallmentPayRecordSaveRequestDTO requestBody = request.getInstallmentPayRecordSaveServiceRequest().getRequestBody();
        ApisBusiChannelOrder apisBusiChannelOrder = new ApisBusiChannelOrder();
        apisBusiChannelOrder.setPolicyNo(requestBody.getPolicyNo());
        // The wrapper is built from an entity with only `policyNo` set, so MyBatis-Plus turns that
        // single non-null field into the only equality condition.
        QueryWrapper queryWrapper = new QueryWrapper<>(apisBusiChannelOrder);
        ApisBusiChannelOrder busiChannelOrder = (ApisBusiChannelOrder) apisBusiChannelOrderService.getOne(queryWrapper);
        log.warn("订单表查询，用时 :{}", timer.intervalRestart());
        // Channel code and creator are required because they are copied into a newly inserted
        // installment row and onto the pushed body; a missing order or either field fails with
        // ERR_C10113.
        if (ObjectUtil.isEmpty(busiChannelOrder) || ObjectUtil.isEmpty(busiChannelOrder.getChannelCode()) || ObjectUtil.isEmpty(busiChannelOrder.getCreator())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10113.getValue(), ChannelErrorCodeEnum.ERR_C10113.getKey());
        }

        ApisBusiChannelInstallmentOrder apisBusiChannelInstallmentOrder = new ApisBusiChannelInstallmentOrder();
        apisBusiChannelInstallmentOrder.setOrderNo(requestBody.getOrderNo());
        QueryWrapper qw = new QueryWrapper<>(apisBusiChannelInstallmentOrder);
        ApisBusiChannelInstallmentOrder busiChannelInstallmentOrder = (ApisBusiChannelInstallmentOrder) apisBusiChannelInstallmentOrderService.getOne(qw);
        log.warn("扣款记录查询，用时 :{}", timer.intervalRestart());
        // A stored row with this `orderNo` means the result was already received, so a resend only
        // unlocks and returns, with no write, task entry or push.
        if (ObjectUtil.isNotEmpty(busiChannelInstallmentOrder)) {
            log.warn("policyNO: {}, orderNo: {} 已接收", requestBody.getPolicyNo(),requestBody.getOrderNo());
            saveInstallmentPayRecordAndPushUtil.unLock(request);
            return null;
        }

        // Looks for a row with the same policy number and `currentPayNo` but, by the previous
        // check, no matching `orderNo`; such a row is updated instead of adding a second row.
        ApisBusiChannelInstallmentOrder validatorInstallmentOrder = new ApisBusiChannelInstallmentOrder();
        validatorInstallmentOrder.setCurrentPayNo(requestBody.getPayNo());
        validatorInstallmentOrder.setPolicyNo(requestBody.getPolicyNo());
        qw = new QueryWrapper<>(validatorInstallmentOrder);
        ApisBusiChannelInstallmentOrder busiValidtorChannelInstallmentOrder = (ApisBusiChannelInstallmentOrder) apisBusiChannelInstallmentOrderService.getOne(qw);
        log.warn("扣款记录第二次查询，用时 :{}", timer.intervalRestart());
        if (ObjectUtil.isNotEmpty(busiValidtorChannelInstallmentOrder)) {
            //比对金额相符，强校验
            if (requestBody.getPayAmount().compareTo(busiValidtorChannelInstallmentOrder.getCurrentPremium()) != 0) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10648.getValue(), ChannelErrorCodeEnum.ERR_C10648.getKey());
            }

            // A row already marked SUCCESS is never overwritten and raises ERR_C10649; any other
            // stored status is replaced by the incoming result.
            if ("SUCCESS".equals(busiValidtorChannelInstallmentOrder.getPayStatus())) {
                log.warn("policyNO: {} , payNo: {} 已接收，且状态是支付成功", requestBody.getPolicyNo(),requestBody.getPayNo());
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10649.getValue(),ChannelErrorCodeEnum.ERR_C10649.getKey());
            }
            busiValidtorChannelInstallmentOrder.setOrderNo(requestBody.getOrderNo());
            // The incoming `Date` is converted in the JVM's default zone, and the same zone is
            // used for the reverse conversion of `dueDate` below, so the two stay consistent.
            busiValidtorChannelInstallmentOrder.setPayTime(LocalDateTime.ofInstant(requestBody.getPayTime().toInstant(), ZoneId.systemDefault()));
            busiValidtorChannelInstallmentOrder.setPayStatus(requestBody.getPayStatus());
            // In this update branch a null fail reason is stored as an empty string, whereas the
            // insert branch stores the value as received.
            busiValidtorChannelInstallmentOrder.setPayFailReason(requestBody.getPayFailReason() == null ? "" : requestBody.getPayFailReason());
            apisBusiChannelInstallmentOrderService.updateById(busiValidtorChannelInstallmentOrder);
            log.warn("扣款记录更新1，用时 :{}", timer.intervalRestart());
            //利用DueDate作为最大金额还款日进行回传
            requestBody.setDueDate(Date.from(busiValidtorChannelInstallmentOrder.getDueDate().atZone(ZoneId.systemDefault()).toInstant()));
        } else {

            // The entity reused here is the one from the `orderNo` lookup, so the inserted row
            // also carries the incoming `orderNo`.
            apisBusiChannelInstallmentOrder.setPolicyNo(requestBody.getPolicyNo());
            apisBusiChannelInstallmentOrder.setCreator(busiChannelOrder.getCreator());
            apisBusiChannelInstallmentOrder.setChannelCode(busiChannelOrder.getChannelCode());
            apisBusiChannelInstallmentOrder.setCurrentPayNo(requestBody.getPayNo());
            apisBusiChannelInstallmentOrder.setCurrentPremium(requestBody.getPayAmount());
            apisBusiChannelInstallmentOrder.setPayTime(LocalDateTime.ofInstant(requestBody.getPayTime().toInstant(), ZoneId.systemDefault()));
            apisBusiChannelInstallmentOrder.setPayStatus(requestBody.getPayStatus());
            apisBusiChannelInstallmentOrder.setPayFailReason(requestBody.getPayFailReason());
            /**
             *  本次回传没有最大逾期还款日字段，
             *  即最大逾期还款日和实际支付时间等同
             */
            apisBusiChannelInstallmentOrder.setDueDate(LocalDateTime.ofInstant(requestBody.getPayTime().toInstant(), ZoneId.systemDefault()));
            // The body's `dueDate` receives the pay time, so the pushed message carries the same
            // value as the stored due date.
            requestBody.setDueDate(requestBody.getPayTime());
            apisBusiChannelInstallmentOrderService.save(apisBusiChannelInstallmentOrder);
            log.warn("扣款记录更新1，用时 :{}", timer.intervalRestart());
        }
        // The task entry is keyed by `orderNo` under INSTALLMENT_PAY_RECORED_TO_AGENT and is
        // written on both the update and the insert path.
        apisBusiTaskLogService.insertTaskInfo(ApisAutoTaskConstantsEnum.INSTALLMENT_PAY_RECORED_TO_AGENT.getValue(), requestBody.getOrderNo());
        log.warn("定时任务表更新，用时 :{}", timer.intervalRestart());

        // `unLock` runs after all database writes and before the asynchronous push, so the push
        // does not wait on the lock.
        saveInstallmentPayRecordAndPushUtil.unLock(request);

        // The creator becomes the body's user code, and it and the channel code come from the
        // channel order, not from the caller; `asyncNotice` receives null as its second argument.
        requestBody.setUserCode(busiChannelOrder.getCreator());
        requestBody.setChannelCode(busiChannelOrder.getChannelCode());
        saveInstallmentPayRecordAndPushUtil.asyncNotice(requestBody, null);

        return null;
    }

}
