/*
 * Prices a quote by turning it into one calculation object per insured and sending the list to
 * CoreInsureApi.policyCalculate. It then writes the engine's total and per-insured premiums back
 * onto the quote. calculateTotalPremium must store the policy-calculate request on the
 * StanderRequest before calling calculate, because assembleObjectBySingle reads the quote, the
 * head and the plan items only from there. The calculation method returned for each plan's goods
 * code decides which period, head-count and year-length fields each object carries.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp.util;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CalculateObjectDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationClauseKindFactoryService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CalculateUtil {
    private static Logger log = LoggerFactory.getLogger(CalculateUtil.class);
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    private QuotePriceValidate quotePriceValidate;

    @Autowired
    ApisPfpRationClauseKindFactoryService apisPfpRationClauseKindFactoryService;

    /**
     * 计算总保费
     *
     * @param request
     * @throws ApisBusinessException
     */
    public void calculateTotalPremium(StanderRequest request) throws ApisBusinessException {
        try {
            TimeInterval timer = DateUtil.timer();
            PolicyCalculateServiceRequest policyCalculateServiceRequest = PolicyCalculateServiceRequest.builder().build();
            policyCalculateServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
            PolicyCalculateServiceRequestDTO policyCalculateServiceRequestDTO = PolicyCalculateServiceRequestDTO.builder().build();
            QuotePriceDTO quotePriceDTO = QuotePriceDTO.builder().build();
            // copyProperties copies references. As a result, main, insuredList and coverage here
            // are the same objects as in the quote-price request, and the premium, insured and
            // calcType updates below also show up there.
            BeanUtils.copyProperties(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice(), quotePriceDTO);
            // The first coverage item must exist, since its goods code becomes the plan code.
            quotePriceDTO.setPlanCode(quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode());
            policyCalculateServiceRequestDTO.setQuotePrice(quotePriceDTO);
            policyCalculateServiceRequest.setRequestBody(policyCalculateServiceRequestDTO);
            request.setPolicyCalculateServiceRequest(policyCalculateServiceRequest);
            StanderResponse standerResponse = calculate(request);
            timer.intervalRestart();
            TimeInterval timer1 = DateUtil.timer();
            if (ObjectUtil.isEmpty(standerResponse)) {
                throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
            }
            CalculateResponseDTO calculateResponseDTO = standerResponse.getCalculateResponse().getResponseBody();
            MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // The equality check runs only when the caller supplied a premium. Both branches then
            // store the engine total as sumPremium.
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getSumPremium())) {
                // The caller's premium, rounded HALF_UP to 2 places, must equal the engine total
                // by value (12.3 matches 12.30).
                if ((new BigDecimal(quotePriceDTO.getMain().getSumPremium().doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP)).compareTo(BigDecimal.valueOf(calculateResponseDTO.getTotalPremium())) != 0) {
                    log.error("传入保费与计算出的保费不一致,计算出的保费：{}", calculateResponseDTO.getTotalPremium());
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
                }
                quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium());
            } else {
                quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium());
            }


            //通过接口保费计算参数结果数值来更新被保人的保费
            if(ObjectUtil.isNotEmpty(quotePriceDTO.getInsuredList())){
                // Each insured takes the premium of the first engine entry whose serialNo equals
                // its insuredId. An insured with no match keeps its premium, yet is still given
                // insured type "1".
                for (InsuredDTO insuredDTO:quotePriceDTO.getInsuredList()) {
                    for (InsuredPremiumDTO idvDTO:calculateResponseDTO.getInsuredPremiumList()) {
                        if(insuredDTO.getInsuredId().equals(idvDTO.getSerialNo())){
                            insuredDTO.setPremium(idvDTO.getPremium());
                            break;
                        }
                    }
                    insuredDTO.setInsuredType("1");
                }
            }
            timer1.intervalRestart();

            //转换计算类别：9转为1，其余转为2
            if (StringUtils.isNotEmpty(mainDTO.getCalcType())) {
                if("9".equals(mainDTO.getCalcType())){
                    mainDTO.setCalcType("1");
                }else {
                    mainDTO.setCalcType("2");
                }
            }
            // Logs the time elapsed since the restart right after calculate, so it measures only
            // the post-processing.
            log.warn("保费计算execute之后用时：{}", timer.intervalRestart());

        } catch (ApisBusinessException e) {
            // Only ApisBusinessException is rewrapped, keeping its message and code. Other runtime
            // exceptions pass through unchanged.
            throw new ApisBusinessException(e.getMessage(), e.getErrorCode());
        }
    }

    /**
     * 计算保费
     *
     * @param request
     * @return
     */
    public StanderResponse calculate(StanderRequest request) throws ApisBusinessException {
        long start = System.currentTimeMillis();
        List<CalculateObjectDTO> calList = assembleObjectBySingle(request);
        log.warn("保费计算-参数组装用时：{}", System.currentTimeMillis() - start);
        StanderResponse standerResponse = coreInsureApi.policyCalculate(calList);
        log.warn("保费计算-总用时：{}", System.currentTimeMillis() - start);
        return standerResponse;
    }

    /**
     * 保险公司API使用的实体请求
     */
    private List<CalculateObjectDTO> assembleObjectBySingle(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        RequestHeadDTO requestHead = request.getPolicyCalculateServiceRequest().getRequestHead();
        List<InsuredDTO> insuredListReq = quotePrice.getInsuredList();
        // Insured data is validated before any calculation object is built.
        quotePriceValidate.checkInsuredInfo(request);
        InsuredDTO insuredDTO = null;
        List<CalculateObjectDTO> calList = new ArrayList<>();
        Date startDate = quotePrice.getMain().getStartDate();
        Date endDate = quotePrice.getMain().getEndDate();
        // A single day count is rounded up from the policy period and reused for every insured.
        int days = betweenDays(startDate, endDate, true);
        int index = 0;
        for (int i = 0; i < insuredListReq.size(); i++) {
            //有多个方案时，按被保人顺序取对应方案
            int akIndex = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().size() > 1 ? index : 0;
            String goodsCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(akIndex).getGoodsCode();
            // methodType must be non-null, because each branch below calls equals on it.
            String methodType = apisPfpRationClauseKindFactoryService.getCalculateMethod(goodsCode);
            // 通过insuredListReq和统计产品计算方式转换成算法接口需要的数据 不需要判断是团险还是个险，根据insuredListReq的数量走
            insuredDTO = insuredListReq.get(i);
            CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
            calculateObjectDTO.setConsumerSeqNo(requestHead.getConsumerSeqNo());
            calculateObjectDTO.setAgencyPolicyRef(quotePrice.getMain().getOrderNo());
            calculateObjectDTO.setInsuredIDCache(insuredDTO.getInsuredIDCache());
            calculateObjectDTO.setInsuredName(insuredDTO.getInsuredName());
            calculateObjectDTO.setCalMethod(methodType);
            calculateObjectDTO.setPlanCode(goodsCode);
            // 部分计算方式及险种类型不传被保人身份
            if (!methodType.equals("97") && !methodType.equals("96") && !methodType.equals("99") && !methodType.equals("9") && RiskCodeEnum.getType(quotePrice.getMain().getRiskCode()) != 2) {
                calculateObjectDTO.setInsuredType(insuredDTO.getInsuredType());
            }
            if (methodType.equals("1") || methodType.equals("12")) {
                calculateObjectDTO.setDay(days);
            }
            if (methodType.equals("10")) {
                calculateObjectDTO.setGdIsInsuranceFlag(ObjectUtil.isEmpty(insuredDTO) ? "" : insuredDTO.getSocialSecurityFlag());
            }
            // 传总人数
            if (methodType.equals("11") || methodType.equals("12")) {
                calculateObjectDTO.setPhdTotal(insuredListReq.size());
            }
            if (methodType.equals("5") || methodType.equals("2")) {
                boolean flag = dataCompletionUtil.judgeDate(quotePrice.getMain().getStartDate(), quotePrice.getMain().getEndDate());
                // Methods 5 and 2 get a year length of 366 when judgeDate returns true and 365
                // otherwise, along with the rounded-up day count.
                calculateObjectDTO.setYearDays(flag ? new Integer("366") : new Integer("365"));
                calculateObjectDTO.setUwDays(days);
            }
            if (methodType.equals("6") || methodType.equals("7")) {
                calculateObjectDTO.setNumber(days);
            }
            if (methodType.equals("3")) {
                int months = betweenMonth(startDate, endDate);
                calculateObjectDTO.setMonth(months);
            }
            calList.add(calculateObjectDTO);
            index++;
        }
        return calList;
    }

    /**
     * 计算时间差
     *
     * @param startDate
     * @param endDate
     * @param isCeil    - 是否向上取整
     * @return
     */
    public static int betweenDays(Date startDate, Date endDate, boolean isCeil) {
        // The millisecond gap is divided by a day's millis. A start at 00:00:00 and an end at
        // 23:59:59 364 days later gives about 364.99998, which ceil turns into 365. Without ceil,
        // the cast truncates toward zero.
        double days = (double) (endDate.getTime() - startDate.getTime()) / DateUnit.DAY.getMillis();
        if (isCeil) {
            days = Math.ceil(days);
        }
        return (int) days;
    }

    /**
     * Starts from Hutool's month difference and adds a month when the period runs past the start's
     * day of the month. The result is never below 1.
     */
    public int betweenMonth(Date startDate, Date endDate) {
        Long betweenMonth = DateUtil.betweenMonth(startDate, endDate, true);
        //结束日期加1秒后取日
        Date endDateNew = DateUtil.offsetSecond(endDate, 1);
        int endDay = DateUtil.dayOfMonth(endDateNew);
        int startDay = DateUtil.dayOfMonth(startDate);
        //如果结束日期比开始日期日大，作为整月加1
        if (endDay > startDay) {
            betweenMonth++;
        }
        return betweenMonth.intValue() < 1 ? 1 : betweenMonth.intValue();
    }


}
