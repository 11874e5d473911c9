/*
 * Answers a plan quotation query by pricing one plan for three insured types. dataCompletion fills
 * in the business key and a fresh request head, and rejects a body that lacks a plan code, start
 * date or end date. execute checks plan authorization, builds one calculation object each for
 * child, adult and elderly, and sends them to the core calculation API. The calculation method
 * looked up by plan code decides which duration fields each object carries. beforeReturn needs a
 * response whose calculation part is set, and turns it into a plan quotation response with one
 * premium per insured type.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CalculateObjectDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.planQuotation.PlanQuotationQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.planQuotation.PlanQuotationQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.planQuotation.PlanQuoatationResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.planQuotation.PlanQuoatationResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description 计划查询处理类
 */
public class StanderPlanQuotationHandler implements BusinessHandler {

    /**
     * Log output from this handler appears under the StanderCalculateHandler logger name.
     */
    private static Logger log = LoggerFactory.getLogger(StanderCalculateHandler.class);

    @Autowired
    private CoreInsureApi coreInsureApi;

    @Autowired DataCompletionUtil dataCompletionUtil;

    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;


    /**
     * 功能描述：数据补齐
     *
     * @param request
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // The dashless random UUID is used only when the caller sent an empty business key.
        String uuid = UUID.fastUUID().toString().replaceAll("-", "");
        final String businessKey = request.getHeader().getBusinessKey();
        request.getHeader().setBusinessKey(ObjectUtil.isNotEmpty(businessKey) ? businessKey : uuid);
        // The request head is always replaced; the consumer sequence number later copied into each
        // calculation object comes from this new head.
        request.getPlanQuotationQueryServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());

        // checkNotNull records failed checks here; only the entry under key 1 is turned into the
        // thrown error.
        Map<Integer, Object> resultMap = new HashMap<>();

        //计划查询校验项
        String[] planQuotationArray = {"PlanCode", "StartDate", "EndDate"};
        // Position i of this array is the error code for the field name at position i, so the two
        // arrays must keep the same order and length.
        Object[] planQuotationEnumArray = {ErrorNullValueCodeEnum.ERR_N30013, ErrorNullValueCodeEnum.ERR_N30003, ErrorNullValueCodeEnum.ERR_N30004};
        PlanQuotationQueryRequestDTO requestBody = request.getPlanQuotationQueryServiceRequest().getRequestBody();
        dataCompletionUtil.checkNotNull(requestBody, planQuotationArray, planQuotationEnumArray, resultMap);

        //处理错误校验结果
        if(resultMap.size()>0){
            ErrorNullValueCodeEnum errorNullValueCodeEnum = DataCompletionUtil.castToClass(ErrorNullValueCodeEnum.class, resultMap.get(1));
            log.error("\n计划查询必传参数为空：{}",errorNullValueCodeEnum.getValue());
            throw ApisDataCompletionException.builder().errorCode(errorNullValueCodeEnum.getKey())
                    .message(errorNullValueCodeEnum.getValue())
                    .build();
        }

        return request;
    }

    /**
     * 功能描述：计算方式鉴权
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {

        //计算方式鉴权
        dataCompletionUtil.accreditPlan(request);

        //组装请求参数
        List<CalculateObjectDTO> calList = assemblyParametersByRequest(request);

        return coreInsureApi.policyCalculate(calList);
    }

    /**
     * 功能描述：组装返回的参数
     *
     * @param request
     * @param response
     * @return
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {

        assemblyParametersByResponse(request, response);

        return response;
    }

    /**
     * 功能描述: 组装请求计算接口参数
     *
     * @param: [request]
     * @return: java.util.List<com.cyrezo.ralbero.apis.commons.model.api.insure.request.CalculateObjectDTO>
     */
    public List<CalculateObjectDTO> assemblyParametersByRequest(StanderRequest request) throws ApisDataCompletionException {

        String methodType = null;
        List<CalculateObjectDTO> calList = new ArrayList<CalculateObjectDTO>();

        PlanQuotationQueryRequestDTO planQuotation = request.getPlanQuotationQueryServiceRequest().getRequestBody();

        //计算方式
        try {
            // A lookup exception is only logged; methodType then stays null and the finally block
            // throws ERR_N30001, the same as for a blank result.
            methodType = apisPfpRationClauseKindFactoryMapper.verifyCalculateMethod(planQuotation.getPlanCode());
        } catch (Exception e) {
            log.error("\n系统内部错误", e);
        } finally {
            if (!StringUtils.isNotBlank(methodType)) {
                log.error("\n>>>保费计算方式配置有误 保费计算方式：{}",planQuotation.getPlanCode());
                throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N30001.getKey())
                        .message(ErrorNullValueCodeEnum.ERR_N30001.getValue())
                        .build();
            }
        }

        // Formatting to a date string and parsing it again drops the time of day, so the day count
        // below is measured between midnights.
        String effectiveDate = DateUtil.format(planQuotation.getStartDate(), "yyyy-MM-dd");
        String expireDate = DateUtil.format(planQuotation.getEndDate(), "yyyy-MM-dd");
        // For a start on the 1st and an end on the 10th of the same month this yields 9.
        int days = Integer.parseInt(String.valueOf(DateUtil.between(DateUtil.parse(effectiveDate), DateUtil.parse(expireDate), DateUnit.DAY)));

        //承保计算天数
        boolean dateFlag = dataCompletionUtil.judgeUwDate(planQuotation.getStartDate(), planQuotation.getEndDate());
        // When judgeUwDate returns false, the end day is counted too, so the example's 9 becomes
        // 10.
        if(!dateFlag){
            days = days + 1;
        }

        //被保险人类型  2儿童  1成人  3老人
        String[] insuredTypeArray = {"2","1","3"};
        // Three calculation objects are always built, in the order child, adult, elderly.
        for (int i = 0; i < insuredTypeArray.length; i++){
            CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
            calculateObjectDTO.setConsumerSeqNo(request.getPlanQuotationQueryServiceRequest().getRequestHead().getConsumerSeqNo());
            calculateObjectDTO.setPlanCode(planQuotation.getPlanCode());
            //设置计算方式
            calculateObjectDTO.setCalMethod(methodType);
            //设置被保人信息
            calculateObjectDTO.setInsuredType(insuredTypeArray[i]);

            // Methods 1, 11 and 12 are priced by the cover day count.
            if (methodType.equals("1")||methodType.equals("11")||methodType.equals("12")) {
                //设置承保天数
                calculateObjectDTO.setDay(days);
            }
            // Methods 5 and 2 take a year length of 366 when judgeDate returns true and 365
            // otherwise, plus the cover days.
            if (methodType.equals("5")||methodType.equals("2")) {
                //设置年份天数
                boolean flag = dataCompletionUtil.judgeDate(planQuotation.getStartDate(),planQuotation.getEndDate());
                calculateObjectDTO.setYearDays(flag == true ? new Integer("366") :  new Integer("365"));
                //设置承保天数
                calculateObjectDTO.setUwDays(days);
            }

            // Method 3 is priced by a month count that calculateMonths derives from the day count.
            if (methodType.equals("3")) {
                //设置承保月份数
                int months = dataCompletionUtil.calculateMonths(days);
                calculateObjectDTO.setMonth(months);
            }

            // Methods 11 and 12 get both the day count above and a phdTotal of 1; other method
            // codes carry only plan code, method, insured type and sequence number.
            if (methodType.equals("11")||methodType.equals("12")) {
                calculateObjectDTO.setPhdTotal(1);
            }

            //add计算对象
            calList.add(calculateObjectDTO);
        }

        return calList;

    }

    /**
     * 功能描述: 组装返回参数
     *
     * @param [request, response]
     * @return: void
     */
    public void assemblyParametersByResponse(StanderRequest request, StanderResponse response) {

        //组装Header
        BeanUtils.copyProperties(request.getHeader(), response.getHeader());

        // The calculation response must be present here, since its head and body are read without
        // a null check.
        CalculateResponse calculateResponse = response.getCalculateResponse();
        PlanQuotationQueryServiceRequest planQuotationQueryServiceRequest = request.getPlanQuotationQueryServiceRequest();

        PlanQuoatationResponse planQuoatationResponse = PlanQuoatationResponse.builder().build();
        //组装响应头
        ResponseHeadDTO responseHead = ResponseHeadDTO.builder().build();
        // Head fields of the calculation response are copied by matching property names into the
        // quotation response head.
        BeanUtils.copyProperties(calculateResponse.getResponseHead(), responseHead);
        planQuoatationResponse.setResponseHead(responseHead);

        //组装响应体
        PlanQuoatationResponseDTO planQuoatationResponseDTO = PlanQuoatationResponseDTO.builder().build();
        //设置计划代码
        planQuoatationResponseDTO.setPlanCode(planQuotationQueryServiceRequest.getRequestBody().getPlanCode());

        // A null or empty premium list leaves all three premiums unset in the quotation body.
        List<InsuredPremiumDTO> list = calculateResponse.getResponseBody().getInsuredPremiumList();
        InsuredPremiumDTO insuredPremiumDTO = null;
        String insuredType = null;
        //根据人群类型设置年龄段保费
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                insuredPremiumDTO = list.get(i);
                insuredType = insuredPremiumDTO.getInsuredType();

                // Any insured type other than "2" or "1", including null, is stored as the elderly
                // premium; if a type appears twice, the later entry wins.
                if ("2".equals(insuredType)) {
                    //儿童 2
                    planQuoatationResponseDTO.setChdPrem(new BigDecimal(insuredPremiumDTO.getPremium().toString()));
                } else if ("1".equals(insuredType)) {
                    //成人 1
                    planQuoatationResponseDTO.setAduPrem(new BigDecimal(insuredPremiumDTO.getPremium().toString()));
                } else {
                    //老人 3
                    planQuoatationResponseDTO.setEldPrem(new BigDecimal(insuredPremiumDTO.getPremium().toString()));
                }
            }
        }

        planQuoatationResponse.setPlanQuoatationResponseDTO(planQuoatationResponseDTO);
        response.setPlanQuoatationResponse(planQuoatationResponse);
        // Clearing the calculation response leaves only the plan quotation response in what is
        // returned.
        response.setCalculateResponse(null);
    }
}
