package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiBudgetRequest;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiBudgetRequestService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EmployeeInformationDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemEmployeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.EmpUwresultErrorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseApplyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAsyncOrderMqLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAsyncOrderMqLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import java.math.BigDecimal;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataCompletionUtil {
    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    ApisBusiChannelInstallmentOrderService apisBusiChannelInstallmentOrderService;
    @Autowired
    private ApisBusiReqmsgLogService apisBusiReqmsgLogService;
    @Autowired
    ApisBusiAsyncOrderMqLogService apisBusiAsyncOrderMqLogService;
    @Autowired
    ApisBusiBudgetRequestService apisBusiBudgetRequestService;
    @Autowired
    HttpClientJsonUtil httpClientJsonUtil;

    public static String POLICY_STAUTS_1="1";

    /**
     * Checks whether an asynchronous budget request with this order number was already taken. A
     * null return means the caller should handle the request as new. This happens when there is no
     * prior record, or when the prior record's status is neither "1" nor "0".
     */
    public EndorseServiceResponse judgeBudgetIsRepeatRequest(StanderRequest request) throws ApisBusinessException {
        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        QueryWrapper<ApisBusiBudgetRequest> queryWrapper = new QueryWrapper<>();
        // Rejects the request only when both the plan list and the order number are empty. If just
        // one of them is present, the lookup goes ahead.
        if(ObjectUtils.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList())&&StringUtils.isEmpty(orderNo)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","agencyPolicyRef"),ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // Only rows that are asynchronous and not logically deleted count as an earlier
        // submission.
        queryWrapper.eq("business_key",orderNo);
        queryWrapper.eq("async_flag","Y");
        queryWrapper.eq("deleted",0);
        List<ApisBusiBudgetRequest> list = apisBusiBudgetRequestService.list(queryWrapper);
        // When several rows match, only the first one returned decides the outcome.
        if(ObjectUtil.isNotEmpty(list) && list.size()>0) {
            //已经处理过了
            ApisBusiBudgetRequest apisBusiBudgetRequest = list.get(0);
            // Status "1" means the earlier request has finished, so the stored result is returned
            // again and no new processing starts.
            if(POLICY_STAUTS_1.equals(apisBusiBudgetRequest.getStatus())){
                return generateAsyncBudgetServiceRes(request,apisBusiBudgetRequest);
            }else if("0".equals(apisBusiBudgetRequest.getStatus())){
                throw new ApisBusinessException("订单号【" + orderNo + "】请求正在处理,请稍后再试",ChannelErrorCodeEnum.ERR_C10007.getKey());
            }else{
                return null;
            }
        }else{
            //没有处理过
            return null;
        }
    }

    private static String UW_FLAG_N="2";
    /**
     * Builds the response for an already-finished budget request from the stored record alone. The
     * employee details are fetched again through the record's image id.
     */
    private EndorseServiceResponse generateAsyncBudgetServiceRes(StanderRequest request,ApisBusiBudgetRequest apisBusiBudgetRequest) throws ApisBusinessException {
        EndorseServiceResponse endorseServiceResponse = new EndorseServiceResponse();
        EndorseServiceResponseDTO endorseServiceResponseDTO = new EndorseServiceResponseDTO();
        MainEndorResponseDTO main = new MainEndorResponseDTO();
        main.setApplyNo(apisBusiBudgetRequest.getPolicyNo());
        String policyStatus = apisBusiBudgetRequest.getPolicyStatus();
        main.setPolicyStatus(policyStatus);
        if(ObjectUtil.isNotEmpty(apisBusiBudgetRequest.getSumPremium())){
            main.setSumPremium(apisBusiBudgetRequest.getSumPremium().doubleValue());
        }
        if(ObjectUtil.isNotEmpty(apisBusiBudgetRequest.getSumPremiumChg())){
            main.setChgSumPremium(apisBusiBudgetRequest.getSumPremiumChg().doubleValue());
        }
        // The order id is echoed back only when the request has no plan list, which is the case
        // where the order number is the key.
        if(ObjectUtils.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList())){
            main.setOrderId(apisBusiBudgetRequest.getBusinessKey());
        }
        EndorseApplyDTO endorseApply = new EndorseApplyDTO();

        endorseApply.setMain(main);
        ApisBusiBudgetRequest budgetRequest=null;
        boolean isApisOrderFlag=false;
        budgetRequest = apisBusiBudgetRequest;
        isApisOrderFlag=ObjectUtil.isNotEmpty(budgetRequest);
        String channelCode = budgetRequest.getChannelCode();
        List<ItemEmployeeDTO> employeeDTOList =null;
        // For this channel group, only the employee list is returned, and no per-employee error
        // list is built.
        if(isIyunBaoAgency(channelCode)){
            EmployeeInformationDTO employeeInformationDTO=null;
            if(isApisOrderFlag&&StringUtils.isNotBlank(budgetRequest.getImgId())){
                try {
                   String employeeJson=httpClientJsonUtil.request(budgetRequest.getImgId());
                    employeeInformationDTO = JSON.parseObject(employeeJson, EmployeeInformationDTO.class);
                } catch (Exception e) {
                    log.error("获取影像资料出错：",e);
                    // Any failure while fetching or parsing the employee data is reported to the
                    // caller as ERR_C10723. The underlying exception is logged.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10723.getValue(),ChannelErrorCodeEnum.ERR_C10723.getKey());
                }
                if(ObjectUtil.isNotEmpty(employeeInformationDTO)){
                    employeeDTOList=employeeInformationDTO.getEmployeeInformationList();
                }
            }

        } else{
            if(isApisOrderFlag){
                EmployeeInformationDTO employeeInformationDTO=null;
                if(StringUtils.isNotBlank(budgetRequest.getImgId())){
                    try {
                        String employeeJson=httpClientJsonUtil.request(budgetRequest.getImgId());
                        employeeInformationDTO = JSON.parseObject(employeeJson, EmployeeInformationDTO.class);
                    } catch (Exception e) {
                        log.error("获取影像资料出错：",e);
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10723.getValue(),ChannelErrorCodeEnum.ERR_C10723.getKey());
                    }
                    if(ObjectUtil.isNotEmpty(employeeInformationDTO)){
                        employeeDTOList= employeeInformationDTO.getEmployeeInformationList();
                    }
                }
                // Every returned employee becomes one ERR_C10722 error entry. The error list is
                // attached only when at least one entry exists.
                List<EmpUwresultErrorDTO> empUwresultMsgDTOs=new ArrayList<>();
                if(ObjectUtils.isNotEmpty(employeeInformationDTO)) {

                    EmpUwresultErrorDTO empUwresultErrorDTO = null;
                    for (ItemEmployeeDTO itemEmployeeDTO : employeeInformationDTO.getEmployeeInformationList()) {
                        //如果Insured_name字段有传值，则返回此字段，否则返回证件号
                        empUwresultErrorDTO = new EmpUwresultErrorDTO();
                        empUwresultErrorDTO.setErrorCode(ChannelErrorCodeEnum.ERR_C10722.getKey());
                        // The error message starts with the insured name when one is given.
                        // Otherwise it starts with the identity number.
                        if (ObjectUtils.isNotEmpty(itemEmployeeDTO.getInsuredName())) {
                            empUwresultErrorDTO.setErrorMessage(itemEmployeeDTO.getInsuredName() + itemEmployeeDTO.getErrorMsg());
                        } else {
                            empUwresultErrorDTO.setErrorMessage(itemEmployeeDTO.getIdentifyNumber() + itemEmployeeDTO.getErrorMsg());
                        }
                        empUwresultMsgDTOs.add(empUwresultErrorDTO);
                    }

                }

                if(ObjectUtils.isNotEmpty(empUwresultMsgDTOs)) {
                    endorseApply.setErrorList(empUwresultMsgDTOs);
                }
            }
        }

        endorseApply.setEmployeeList(employeeDTOList);


        endorseServiceResponseDTO.setEndorseApply(endorseApply);


        endorseServiceResponse.setResponseBody(endorseServiceResponseDTO);

        return endorseServiceResponse;

    }

    /**
     * 同步返回
     * @param request
     * @return
     */
    private QuotePriceServiceResponse syncProcess(StanderRequest request){

        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("creator", userCode);
        // Only orders that already have a policy number count as completed. The log row is then
        // looked up by that policy number.
        queryWrapper.apply("policy_no is not null");
        List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(queryWrapper);
        if(ObjectUtil.isNotEmpty(list) && list.size()>0){
            // 该订单有上传过返回单据
            QueryWrapper<ApisBusiReqmsgLog> wrapper = new QueryWrapper<>();
            wrapper.eq("order_no", orderNo);
            wrapper.eq("creator", userCode);
            wrapper.eq("policy_no", list.get(0).getPolicyNo());
            wrapper.eq("log_type", "2");
            // The log lookup is limited to log type "2" for this order, creator and policy.
            // MyBatis-Plus getOne throws if more than one row matches.
            ApisBusiReqmsgLog apisBusiReqmsgLog = apisBusiReqmsgLogService.getOne(wrapper);
            if(ObjectUtil.isNotEmpty(apisBusiReqmsgLog)){

                QuotePriceServiceResponse quotePriceServiceResponse = JSON.parseObject(apisBusiReqmsgLog.getLogContent(), QuotePriceServiceResponse.class);
                //04-已退保的订单暂时用日志数据结合数据库状态重新组装一个返回单据
                if("04".equals(list.get(0).getStatus())){
                    // For orders in status "04", the stored response is returned with its policy
                    // status replaced by "70".
                    quotePriceServiceResponse.getResponseBody().setPolicyStatus("70");
                }
                return quotePriceServiceResponse;
            } else{
                //异常情况没有返回单据，需后续处理
                return null;
            }

        }else{// 该订单暂未返回单据
            return null;
        }
    }

    /**
     * 同步返回-退运保
     * @param request
     * @return
     */
    public QuotePriceServiceResponse syncProcessFreight(StanderRequest request){

        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("creator", userCode);
        // This freight variant keys on the proposal number rather than the policy number.
        queryWrapper.apply("proposal_no is not null");
        List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(queryWrapper);
        if(ObjectUtil.isNotEmpty(list) && list.size()>0){
            // 该订单有上传过返回单据
            QueryWrapper<ApisBusiReqmsgLog> wrapper = new QueryWrapper<>();
            wrapper.eq("order_no", orderNo);
            wrapper.eq("creator", userCode);
            // The proposal number is matched against the log's policy_no column.
            wrapper.eq("policy_no", list.get(0).getProposalNo());
            wrapper.eq("log_type", "2");
            ApisBusiReqmsgLog apisBusiReqmsgLog = apisBusiReqmsgLogService.getOne(wrapper);
            if(ObjectUtil.isNotEmpty(apisBusiReqmsgLog)){

                QuotePriceServiceResponse quotePriceServiceResponse = JSON.parseObject(apisBusiReqmsgLog.getLogContent(), QuotePriceServiceResponse.class);
                //04-已退保的订单暂时用日志数据结合数据库状态重新组装一个返回单据
                if("04".equals(list.get(0).getStatus())){
                    // For status "04", the freight variant reports policy status "60".
                    quotePriceServiceResponse.getResponseBody().setPolicyStatus("60");
                }
                return quotePriceServiceResponse;
            } else{
                //异常情况没有返回单据，需后续处理
                return null;
            }

        }else{// 该订单暂未返回单据
            return null;
        }
    }

    private QuotePriceServiceResponse asyncProcess(StanderRequest request){

        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        QueryWrapper<ApisBusiAsyncOrderMqLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo).eq("creator", userCode);
        List<ApisBusiAsyncOrderMqLog> list = apisBusiAsyncOrderMqLogService.list(queryWrapper);
        // The stored MQ response of the first matching row is returned as the answer for this
        // order and creator.
        if(ObjectUtil.isNotEmpty(list) && list.size() > 0){
            // 有返回单据
            QuotePriceServiceResponse quotePriceServiceResponse = JSON.parseObject(list.get(0).getResponseContent(), QuotePriceServiceResponse.class);
            return quotePriceServiceResponse;
        }else{
            return null;
        }
    }

    public void insertInstallmentOrder (StanderRequest request,String policyNo)
    {
        List<PayPlanDTO> payPlanDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList();
        MainDTO mainDTO= request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // Existing installment rows for this policy are removed before the new set is saved.
        // Running this again for the same policy replaces its schedule and does not add duplicate
        // rows.
        apisBusiChannelInstallmentOrderService.deleteByPolicyNo(policyNo);
        List<ApisBusiChannelInstallmentOrder> addList = new ArrayList<>();
        // Each installment covers an equal share of a 12-month year, in whole months. With 4 pay
        // plans this gives 3 months per installment.
        int disMonth=12/payPlanDTOList.size();
        for(PayPlanDTO payPlanDTO : payPlanDTOList) {
            ApisBusiChannelInstallmentOrder apisBusiChannelInstallmentOrder = new ApisBusiChannelInstallmentOrder();
            apisBusiChannelInstallmentOrder.setChannelCode(request.getHeader().getChannelCode());
            apisBusiChannelInstallmentOrder.setCreator(request.getHeader().getUserCode());
            apisBusiChannelInstallmentOrder.setPolicyNo(policyNo);
            apisBusiChannelInstallmentOrder.setPayCount(payPlanDTOList.size());
            apisBusiChannelInstallmentOrder.setCurrentPremium(new BigDecimal(payPlanDTO.getPlanFee().doubleValue()));
            apisBusiChannelInstallmentOrder.setPayCount(payPlanDTOList.size());
            apisBusiChannelInstallmentOrder.setCurrentPayNo(payPlanDTO.getPayTimes());
            // Dates are turned into local date-times at a fixed UTC+8 offset, whatever the JVM's
            // default zone is.
            apisBusiChannelInstallmentOrder.setDueDate(payPlanDTO.getPlanStartDate().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime());
            apisBusiChannelInstallmentOrder.setOriginDueDate(payPlanDTO.getPlanDate().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime());
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(mainDTO.getStartDate());
            // Installment numbers count from 1, so installment 1 starts on the policy start date.
            // With 3-month steps, installment 2 starts 3 months after the policy start.
            calendar.add(Calendar.MONTH,(payPlanDTO.getPayTimes()-1)*disMonth);
            apisBusiChannelInstallmentOrder.setStartDate(calendar.getTime().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime()  );
            // The calendar is reset to the policy start before the end date is worked out, so the
            // end date is measured from the policy start and not from this installment's start.
            calendar.setTime(mainDTO.getStartDate());
            calendar.add(Calendar.MONTH,payPlanDTO.getPayTimes()*disMonth);
            // The end date is one second before the next installment starts, so periods never
            // overlap. With 3-month steps, installment 2 ends at start + 6 months − 1 second.
            calendar.add(Calendar.SECOND,-1);
            apisBusiChannelInstallmentOrder.setEndDate(calendar.getTime().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime()  );
            // When no extension days are sent, the grace period is stored as "0".
            apisBusiChannelInstallmentOrder.setGracepperiod(String.valueOf(ObjectUtil.isNotEmpty(payPlanDTO.getExtendDays())?payPlanDTO.getExtendDays():0));
            addList.add(apisBusiChannelInstallmentOrder);
        }
        // All installment rows are written in one batch after the loop.
        apisBusiChannelInstallmentOrderService.saveBatch(addList);
    }
}
