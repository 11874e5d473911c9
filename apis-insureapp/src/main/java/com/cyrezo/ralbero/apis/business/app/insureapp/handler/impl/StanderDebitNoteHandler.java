/*
 * Checks and records a channel's debit (payment) notice for one policy installment, then answers
 * with the policy's paid installments. dataCompletion runs first: it sets a new business key and
 * request head and rejects missing fields. execute then calls verifyOthers, which checks the
 * policy, the order number, the matching installment and its amounts. Next it marks the
 * installment paid with an update that only succeeds while pay_time is still null, builds the
 * response and queues the asynchronous notice to sales. verifyPolicyStatus copies the request head
 * that dataCompletion set, and it stores the policy-detail request on the shared StanderRequest
 * before running it through apisBusinessService.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.TaskUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.DebitNoteRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.DebitNoteServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.DebitNoteServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PayedOrderDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelInstallmentOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

import ralbero.utils.data.DateUtils;

//扣款通知
public class StanderDebitNoteHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderDebitNoteHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    ApisBusiChannelInstallmentOrderMapper apisBusiChannelInstallmentOrderMapper;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * Runs the "policyDetail" business through the same request object; verifyPolicyStatus uses it
     * to read the policy's status.
     */
    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * Sends the paid installment on to sales asynchronously once execute has written it.
     */
    @Autowired
    TaskUtil taskUtil;

    /**
     * Mutates the incoming request and returns that same object, so callers keep working with one
     * shared instance.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // A 36-character UUID with its 4 hyphens removed gives a 32-character key.
        request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-", ""));
        request.getDebitNoteRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // Runs after the head is set, so a request rejected here still carries its business key
        // and head.
        this.verifyNull(request);
        return request;
    }

    /**
     * Rejections happen in a set order: first validation, then the guarded write, then the
     * response. An exception at any of these steps stops the method before the async notification,
     * so sales hears only about installments this call actually wrote.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        DebitNoteRequestDTO debitNoteRequestDTO = request.getDebitNoteRequest().getRequestBody();

        ApisBusiChannelInstallmentOrder busiChannelInstallmentOrder = verifyOthers(request);
        // This mutates busiChannelInstallmentOrder in place, so the response and the async
        // notification below see the new premium, pay time and order number.
        // No row written means another notice paid this installment first.
        if (!this.updateApisBusiChannelInstallmentOrder(request, busiChannelInstallmentOrder)) {
            throw installmentPaidException(debitNoteRequestDTO);
        }
        // The response is built after the update, so the policy-wide premium sum and paid list are
        // queried after this installment's row has been written.
        DebitNoteServiceResponse debitNoteServiceResponse = this.packedDebitNoteServiceResponse(busiChannelInstallmentOrder);

        taskUtil.asyncPayNotifyToSales(busiChannelInstallmentOrder);

        return StanderResponse.builder().header(request.getHeader()).debitNoteServiceResponse(debitNoteServiceResponse).build();
    }

    /**
     * The entity holding only the id becomes the UpdateWrapper's condition entity, so the WHERE
     * clause is id plus pay_time IS NULL. The new values come from the fully loaded entity, which
     * is changed in place. Returns false when no row matched.
     */
    private boolean updateApisBusiChannelInstallmentOrder(StanderRequest request, ApisBusiChannelInstallmentOrder busiChannelInstallmentOrder) {
        DebitNoteRequestDTO debitNoteRequestDTO = request.getDebitNoteRequest().getRequestBody();
        ApisBusiChannelInstallmentOrder channelInstallmentOrder = new ApisBusiChannelInstallmentOrder();
        channelInstallmentOrder.setId(busiChannelInstallmentOrder.getId());
        UpdateWrapper updateWrapper = new UpdateWrapper(channelInstallmentOrder);
        updateWrapper.isNull("pay_time");
        busiChannelInstallmentOrder.setCurrentPremium(debitNoteRequestDTO.getCurrentPremium());
        // The instant is read at a fixed UTC+8 offset. For example, 00:00 UTC is stored as 08:00
        // local time, whatever the server's own zone is.
        busiChannelInstallmentOrder.setPayTime(debitNoteRequestDTO.getPayTime().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime());
        busiChannelInstallmentOrder.setOrderNo(debitNoteRequestDTO.getOrderNo());
        // The pay_time guard writes no row when the installment was already paid.
        return apisBusiChannelInstallmentOrderMapper.update(busiChannelInstallmentOrder, updateWrapper) > 0;
    }

    /**
     * The head always reports status 1 with the ERR_C10002 code and message. Totals and the paid
     * list come from queries by policy number, not from the single installment passed in.
     */
    public DebitNoteServiceResponse packedDebitNoteServiceResponse(ApisBusiChannelInstallmentOrder busiChannelInstallmentOrder) throws ApisBusinessException {
        DebitNoteServiceResponse debitNoteServiceResponse = DebitNoteServiceResponse.builder().build();
        // 1.responseHead
        debitNoteServiceResponse.setResponseHead(ResponseHeadDTO.builder()
                .status(1)
                .appCode(ChannelErrorCodeEnum.ERR_C10002.getKey())
                .appMessage(ChannelErrorCodeEnum.ERR_C10002.getValue()).build());

        // 2.responseBody
        DebitNoteServiceResponseDTO responseBody = DebitNoteServiceResponseDTO.builder().build();
        responseBody.setPayCount(busiChannelInstallmentOrder.getPayCount());
        responseBody.setPolicyRef(busiChannelInstallmentOrder.getPolicyNo());
        BigDecimal sumPremium = apisBusiChannelInstallmentOrderMapper.getSumPremium(responseBody.getPolicyRef());
        // A null or empty sum becomes zero, so a policy with nothing summed reports 0 rather than
        // null.
        responseBody.setTotalPremium(ObjectUtil.isNotEmpty(sumPremium) ? sumPremium : new BigDecimal(0));
        List<ApisBusiChannelInstallmentOrder> apisBusiChannelInstallmentOrderList = apisBusiChannelInstallmentOrderMapper.getPayedOrderList(responseBody.getPolicyRef());
        List<PayedOrderDTO> payOrderList = new ArrayList<>();
        for (ApisBusiChannelInstallmentOrder channelInstallmentOrder : apisBusiChannelInstallmentOrderList) {
            PayedOrderDTO payedOrderDTO = PayedOrderDTO.builder().build();
            // BeanUtils copies only properties whose names match and whose types are assignable.
            // currentPayNo and payTime are therefore set explicitly afterwards.
            BeanUtils.copyProperties(channelInstallmentOrder, payedOrderDTO);
            payedOrderDTO.setCurrentPayNo(String.valueOf(channelInstallmentOrder.getCurrentPayNo()));
            payedOrderDTO.setPayTime(channelInstallmentOrder.getPayTime());
            payOrderList.add(payedOrderDTO);
        }

        responseBody.setPayedOrderList(payOrderList);


        debitNoteServiceResponse.setResponseBody(responseBody);
        return debitNoteServiceResponse;
    }

    /**
     * The two arrays are parallel: each field name pairs with the enum at the same index, for
     * example "PolicyNo" with ERR_N80003 and "OrderNo" with ERR_N80001. Adding a field without
     * adding its enum at the same position would report the wrong error code.
     */
    public void verifyNull(StanderRequest request) throws ApisBusinessException {
        Map<Integer, Object> resultMap = new HashMap<>();
        String[] debitNoteArray = {"PolicyNo", "OrderNo", "ChannelCode", "PayCount", "PayTime", "CurrentPremium", "CurrentPayNo"};
        Object[] debitNoteEnumArray = new Object[]{ErrorNullValueCodeEnum.ERR_N80003, ErrorNullValueCodeEnum.ERR_N80001, ErrorNullValueCodeEnum.ERR_N80002,
                ErrorNullValueCodeEnum.ERR_N80004, ErrorNullValueCodeEnum.ERR_N80005, ErrorNullValueCodeEnum.ERR_N80006, ErrorNullValueCodeEnum.ERR_N80007};
        DebitNoteRequestDTO debitNoteRequest = request.getDebitNoteRequest().getRequestBody();
        dataCompletionUtil.checkNotNull(debitNoteRequest, debitNoteArray, debitNoteEnumArray, resultMap);
        // Only the entry stored under key 1 is reported, even when checkNotNull has recorded
        // several.
        if (resultMap.size() > 0) {
            ErrorNullValueCodeEnum errorNullValueCodeEnum = DataCompletionUtil.castToClass(ErrorNullValueCodeEnum.class, resultMap.get(1));
            log.error("\n扣款通知 校验不通过：{}", errorNullValueCodeEnum.getValue());
            throw ApisDataCompletionException.builder()
                    .errorCode(errorNullValueCodeEnum.getKey())
                    .message(errorNullValueCodeEnum.getValue()).build();
        }
    }

    /**
     * Checks run in this order and the first failure throws: policy status, pay time format, order
     * number never used before, installment found, pay count equal, installment unpaid, no earlier
     * unpaid installment, premium equal. Returns the loaded installment, which execute then
     * updates.
     */
    public ApisBusiChannelInstallmentOrder verifyOthers(StanderRequest request) throws ApisBusinessException {
        DebitNoteRequestDTO debitNoteRequestDTO = request.getDebitNoteRequest().getRequestBody();
        this.verifyPolicyStatus(request);

        Date payTime = debitNoteRequestDTO.getPayTime();
        // The date is formatted with the pattern and the result is matched against
        // GeneralRegxs.DateFormat. In the message, replaceFirst fills the first "##" with
        // "payTime" and replace fills every remaining "##" with the pattern.
        if (!DateUtils.dateToStr(payTime, "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "payTime").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
        }
        // 是否重复请求
        // 校验订单号是否出现过
        QueryWrapper<ApisBusiChannelInstallmentOrder> queryWrapper = new QueryWrapper<>();
        // The order number is looked up across all installments, so replaying a notice that was
        // already recorded is rejected before any installment lookup.
        queryWrapper.eq("order_no", debitNoteRequestDTO.getOrderNo());
        List<ApisBusiChannelInstallmentOrder> list = apisBusiChannelInstallmentOrderMapper.selectList(queryWrapper);
        if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10289.getValue(), ChannelErrorCodeEnum.ERR_C10289.getKey());
        }

        QueryWrapper<ApisBusiChannelInstallmentOrder> installmentQueryWrapper = new QueryWrapper();
        installmentQueryWrapper.eq("policy_no", debitNoteRequestDTO.getPolicyNo());
        installmentQueryWrapper.eq("current_pay_no", debitNoteRequestDTO.getCurrentPayNo());
        installmentQueryWrapper.eq("channel_code", debitNoteRequestDTO.getChannelCode());
        // Only the installment created by the calling user code matches; another user's
        // installment on the same policy reads as not found. selectOne expects at most one
        // matching row.
        installmentQueryWrapper.eq("creator", request.getHeader().getUserCode());
        ApisBusiChannelInstallmentOrder busiChannelInstallmentOrder = apisBusiChannelInstallmentOrderMapper.selectOne(installmentQueryWrapper);
        // 校验分期信息
        if (ObjectUtil.isEmpty(busiChannelInstallmentOrder)) {
            log.warn("没有找到对应的分期信息");
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10290.getValue(), ChannelErrorCodeEnum.ERR_C10290.getKey());
        }
        // The request carries payCount as a string, so a non-numeric value fails in parseInt
        // instead of producing a business error.
        if (Integer.parseInt(debitNoteRequestDTO.getPayCount()) != busiChannelInstallmentOrder.getPayCount().intValue()) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10327.getValue(), ChannelErrorCodeEnum.ERR_C10327.getKey());
        }

        // This early check covers sequential duplicates. Two concurrent notices can both pass it,
        // which is why execute relies on the pay_time guard in the update as well.
        if (ObjectUtil.isNotEmpty(busiChannelInstallmentOrder.getPayTime())) {
            log.warn("该期次费用已经缴清");
            throw installmentPaidException(debitNoteRequestDTO);
        }

        QueryWrapper<ApisBusiChannelInstallmentOrder> unpaidEarlierQueryWrapper = new QueryWrapper();
        unpaidEarlierQueryWrapper.eq("policy_no", debitNoteRequestDTO.getPolicyNo());
        unpaidEarlierQueryWrapper.eq("channel_code", debitNoteRequestDTO.getChannelCode());
        // The {0} placeholder binds the pay number as a parameter. For example, paying installment
        // 3 while installment 2 has a null pay_time is rejected, so installments must be paid in
        // order. Unlike the lookup above, this query does not filter by creator.
        unpaidEarlierQueryWrapper.apply(" current_pay_no<{0} and pay_time is null", debitNoteRequestDTO.getCurrentPayNo());
        List<ApisBusiChannelInstallmentOrder> unpaidEarlierInstallments = apisBusiChannelInstallmentOrderMapper.selectList(unpaidEarlierQueryWrapper);
        if (ObjectUtil.isNotEmpty(unpaidEarlierInstallments) && unpaidEarlierInstallments.size() > 0) {
            log.error(ChannelErrorCodeEnum.ERR_C10309.getValue());
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10309.getValue(), ChannelErrorCodeEnum.ERR_C10309.getKey());
        }


        // 校验分期应收保费是否一致
        if (debitNoteRequestDTO.getCurrentPremium().compareTo(busiChannelInstallmentOrder.getCurrentPremium()) != 0) {
            log.error(ChannelErrorCodeEnum.ERR_C10291.getValue());
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10291.getValue(), ChannelErrorCodeEnum.ERR_C10291.getKey());
        }


        return busiChannelInstallmentOrder;
    }

    /**
     * The first "##" in the message takes the policy number and every remaining "##" takes the
     * current pay number.
     */
    private ApisBusinessException installmentPaidException(DebitNoteRequestDTO debitNoteRequestDTO) {
        return new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10292.getValue().replaceFirst("##", debitNoteRequestDTO.getPolicyNo()).replace("##", String.valueOf(debitNoteRequestDTO.getCurrentPayNo())), ChannelErrorCodeEnum.ERR_C10292.getKey());
    }

    /**
     * When policy detail answers with status 1 and a policy, status "2" raises ERR_C10127, "3"
     * raises ERR_C10025, and any other value passes. When the call fails or returns no policy, the
     * local channel order for the policy number is checked instead: it must exist and have status
     * "04", otherwise ERR_C10287 is raised.
     */
    private void verifyPolicyStatus(StanderRequest request) throws ApisBusinessException {
        DebitNoteRequestDTO debitNoteRequestDTO = request.getDebitNoteRequest().getRequestBody();


        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().build();
        policyDetailServiceRequest.setRequestHead(request.getDebitNoteRequest().getRequestHead());
        PolicyDetailRequestDTO requestBody = PolicyDetailRequestDTO.builder().build();
        requestBody.setPolicyNo(debitNoteRequestDTO.getPolicyNo());
        requestBody.setBusinessNature2("all");
        requestBody.setOperateCode(request.getHeader().getUserCode());
        policyDetailServiceRequest.setRequestBody(requestBody);
        // This leaves the policy-detail request set on the caller's request after the method
        // returns.
        request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        StanderResponse policyDetail = apisBusinessService.execute("policyDetail", request);
        // The condition is built up front because both fallback branches query the channel order
        // the same way.
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("policy_no", debitNoteRequestDTO.getPolicyNo());
        if (ObjectUtil.isNotEmpty(policyDetail) && 1 == policyDetail.getPolicyDetailResponse().getResponseHead().getStatus()) {
            if (ObjectUtil.isNotEmpty(policyDetail.getPolicyDetailResponse().getResponseBody().getPolicy())) {
                String policyStatus = policyDetail.getPolicyDetailResponse().getResponseBody().getPolicy().getMain().getPolicyStatus();
                if ("2".equals(policyStatus)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10127.getValue(), ChannelErrorCodeEnum.ERR_C10127.getKey());
                } else if ("3".equals(policyStatus)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10025.getValue(), ChannelErrorCodeEnum.ERR_C10025.getKey());
                } else {
                    return;
                }
            } else {
                ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);
                if (ObjectUtil.isEmpty(apisBusiChannelOrder) || !"04".equals(apisBusiChannelOrder.getStatus())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10287.getValue(), ChannelErrorCodeEnum.ERR_C10287.getKey());
                }
            }
        } else {
            ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);
            if (ObjectUtil.isEmpty(apisBusiChannelOrder) || !"04".equals(apisBusiChannelOrder.getStatus())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10287.getValue(), ChannelErrorCodeEnum.ERR_C10287.getKey());
            }
        }
    }


}
