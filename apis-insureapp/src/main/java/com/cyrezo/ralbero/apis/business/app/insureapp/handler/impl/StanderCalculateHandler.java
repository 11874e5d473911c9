/*
 * Computes premiums for a quote request. dataCompletion fills in a business key and request head,
 * then validates the quote, first completing it when there is no group plan list. execute turns
 * the quote into calculation objects and sends them to the core insure API, or hands the whole
 * request to the rule or short-rate calculator, according to the group plan list, the plan's
 * ration rate type and a calc method code looked up per plan or goods code. On the generic path,
 * plan discount rates are applied to the returned premiums. beforeReturn copies the header, builds
 * an installment pay plan from the wrapper that calculateCompletion attaches to the request, and
 * turns a core status of 0 into an exception.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceRulerUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ShortRateCalculateUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CalculateObjectDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemCargoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemFamilyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationPaymentPlanService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 保费计算
 */
@Component
public class StanderCalculateHandler implements BusinessHandler {

    private static Logger log = LoggerFactory.getLogger(StanderCalculateHandler.class);

    /**
     * Performs the premium calculation call; execute uses its generic, lawsuit and Hy variants
     * depending on the route taken.
     */
    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * Supplies the validation, lookup and date helpers that every assembler relies on, such as
     * calc method lookup by plan or goods code and day counts.
     */
    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    QuotePriceRulerUtil quotePriceRulerUtil;

    @Autowired
    ShortRateCalculateUtil shortRateCalculateUtil;

    /**
     * Reads payment plan rows for a list of goods codes, used only by the installment check in
     * calculateInstallment.
     */
    @Autowired
    private ApisPfpRationPaymentPlanService apisPfpRationPaymentPlanService;

    /**
     * Ration rate type whose plans are priced by assembling calculation objects in this class; the
     * other two known types are delegated whole in execute.
     */
    public static final String RATION_RATE_TYPE_KIND_FACTORY = "02";

    /**
     * 比例费率
     */
    public static final String RATION_RATE_TYPE_RULE = "03";

    /**
     * 短期费率
     */
    public static final String SHORT_RATE_TYPE_RULE = "04";
    /**
     * Name of the request node that BaseApisParamUtil.verificationRequest is asked to check.
     */
    private static final String POLICY_CALCULATE_SERVICE_REQUEST = "policyCalculateServiceRequest";

    /**
     * 请求参数校验
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // A random UUID with its dashes removed gives a 32-character hex key, which is used only
        // when the caller sent no business key.
        String uuid = UUID.fastUUID().toString().replaceAll("-", "");
        String businessKey = request.getHeader().getBusinessKey();
        // A non-empty caller key passes through unchanged; only an empty or missing one is
        // replaced.
        request.getHeader().setBusinessKey(ObjectUtil.isNotEmpty(businessKey) ? businessKey : uuid);

        // Runs before the nested reads below, which assume the policy calculate request, its body
        // and its quote price are present.
        BaseApisParamUtil.verificationRequest(request, POLICY_CALCULATE_SERVICE_REQUEST);
        //创建requestHead请求参数
        request.getPolicyCalculateServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        QuotePriceDTO quotePriceDTO = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        List<GroupPlanDTO> planList = quotePriceDTO.getPlanList();
        // A non-empty group plan list selects the per-group validation; otherwise the single-plan
        // quote is completed first, so verifyRequestBySingle sees the filled-in data.
        if (ObjectUtil.isNotEmpty(planList)) {
            dataCompletionUtil.verifyRequestByList(request);
        } else {
            calculateCompletion(request);
            dataCompletionUtil.verifyRequestBySingle(request);
        }
        return request;
    }

    /**
     * Completes a single-plan quote by wrapping its quote price in a QuotePriceServiceRequest,
     * letting dataCompletionUtil fill the wrapper in, and copying the result back into the
     * original quote price object.
     */
    private void calculateCompletion(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        QuotePriceServiceRequest quotePriceServiceRequest = QuotePriceServiceRequest.builder().build();
        quotePriceServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        // When coverage or its item list is missing or empty, a one-item list is created whose
        // goods code is the plan code, so later steps that read item 0 find an entry.
        if (!ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage()) || !ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getItemList()) || quotePriceDTO.getCoverage().getItemList().size() <= 0) {
            List<ItemMainDTO> itemList = new ArrayList<>();
            ItemMainDTO itemMainDTO = ItemMainDTO.builder().goodsCode(quotePriceDTO.getPlanCode()).build();
            itemList.add(itemMainDTO);
            quotePriceDTO.setCoverage(CoverageDTO.builder().itemList(itemList).build());
        }
        // The wrapper holds the same quotePriceDTO instance, so changes that dataCompletion makes
        // in place are already visible in the original.
        quotePriceServiceRequest.setRequestBody(QuotePriceServiceRequestDTO.builder().quotePrice(quotePriceDTO).build());
        // isOptional is carried over from the policy calculate body because the freshly built
        // wrapper body starts without it.
        quotePriceServiceRequest.getRequestBody().setIsOptional(request.getPolicyCalculateServiceRequest().getRequestBody().getIsOptional());
        // Stored on the request because calculateInstallment later reads the quote price from this
        // wrapper, not from the policy calculate request.
        request.setQuotePriceServiceRequest(quotePriceServiceRequest);
        dataCompletionUtil.dataCompletion(request);
        // Copies properties back in case dataCompletion put a different quote price object into
        // the wrapper; when it did not, source and target are the same instance.
        BeanUtils.copyProperties(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice(), quotePriceDTO);
    }

    /**
     * 保费计算实现
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Stays empty when the rate type matches none of the three known values, and is then still
        // sent to policyCalculate.
        List<CalculateObjectDTO> calList = new ArrayList<>();
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        List planList = quotePrice.getPlanList();
        //性能调优开始时间
        long start = System.currentTimeMillis();
        // Used only to pick assembleObjectByLiab among the fixed-rate branches.
        String riskCode = quotePrice.getMain().getRiskCode();
        // A non-empty group plan list always takes the per-group assembler and skips the rate type
        // lookup entirely.
        if (null != planList && planList.size() > 0) {
            calList = assembleObjectByList(request);
        } else {
            // 根据产品 查询方案，方案与险种是一一对应的
            ApisPfpRationMain rationMainInfo = dataCompletionUtil.getApisPfpRationMainInfo(quotePrice.getPlanCode(), "2");
            // 定额费率
            if (RATION_RATE_TYPE_KIND_FACTORY.equals(rationMainInfo.getRationRateType())) {
                // The calc method code is looked up once from the plan code and picks the
                // assembler below; the pet check is tested before any of the codes.
                String methodType = dataCompletionUtil.queryCalcType(quotePrice.getPlanCode());
                if (dataCompletionUtil.verifyPet(request)) {
                    calList = assembleObjectByPet(request, methodType);
                }else if ("96".equals(methodType)) {
                    calList = assembleObjectByFreight(request, methodType);
                } else if ("97".equals(methodType)) {
                    calList = assembleObjectByLawsuit(request, methodType);
                    // Returns the lawsuit result directly, so it bypasses the shared
                    // policyCalculate call and the plan discount adjustment.
                    return coreInsureApi.policyCalculateByLawsuit(request, calList);
                } else if(BusinessConstants.HY_RATE_RATION_CODE.equals(quotePrice.getPlanCode())){
                    calList = assembleObjectByHy(request);
                    // Returns the Hy result directly; like the lawsuit path, it skips the discount
                    // step.
                    return coreInsureApi.policyCalculateByHy(request,calList);
                } else if(RiskCodeEnum.RISK_0015.getCode().equals(riskCode)){
                    // Produces a single calculation object for the whole policy rather than one
                    // per insured.
                    calList = assembleObjectByLiab(request);
                } else {
                    // Fallback for the remaining fixed-rate plans: one calculation object per
                    // insured.
                    calList = assembleObjectBySingle(request);
                }
            } else if (RATION_RATE_TYPE_RULE.equals(rationMainInfo.getRationRateType())) {
                // 如果是商业险产品
                return quotePriceRulerUtil.execute(request, "T");
            } else if (SHORT_RATE_TYPE_RULE.equals(rationMainInfo.getRationRateType())) {
                // 短期费率计算
                return shortRateCalculateUtil.calculate(request);
            }
        }
        // Measures parameter assembly only; start is taken before the rate type lookup, so that
        // lookup is included in the figure.
        log.warn("保费计算-参数组装用时：{}", System.currentTimeMillis() - start);
        // Generic core calculation for every path that did not return early.
        StanderResponse standerResponse = coreInsureApi.policyCalculate(calList);

        // Discount rates keyed by goods code, looked up for the calling user and the quote's input
        // date.
        HashMap<String, BigDecimal> planDisCountMap = dataCompletionUtil.findPlanDiscountMap(request.getHeader().getUserCode(), quotePrice.getMain().getInputDate());
        List<InsuredPremiumDTO> insuredPremiumList = standerResponse.getCalculateResponse().getResponseBody().getInsuredPremiumList();
        // 如果存在保单折扣率 保费 * 折扣率 四舍五入保留0位小数
        if (ObjectUtil.isNotEmpty(insuredPremiumList) && ObjectUtil.isNotEmpty(planDisCountMap) && setItemKindDisCount(planDisCountMap, quotePrice.getCoverage().getItemList())) {
            Double totalPremium = BigDecimal.ZERO.doubleValue();
            for (InsuredPremiumDTO insuredPremiumDTO : insuredPremiumList) {
                if (planDisCountMap.containsKey(insuredPremiumDTO.getGoodCode())) {
                    // Each matching insured premium is multiplied by its plan's rate and rounded
                    // half-up to whole units, e.g. 123.45 at a rate of 0.8 gives 98.76, which
                    // becomes 99.
                    insuredPremiumDTO.setPremium(new BigDecimal(insuredPremiumDTO.getPremium().doubleValue()).multiply(planDisCountMap.get(insuredPremiumDTO.getGoodCode())).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
                }
                log.warn("保费计算，该被保人保费为：{}", insuredPremiumDTO.getPremium());
                // The total is summed from every insured premium, discounted or not, as a double.
                totalPremium += insuredPremiumDTO.getPremium();
            }
            log.warn("保费计算合计保费为：{}", totalPremium);
            // Replaces the core total with the recomputed sum, rounded half-up to whole units.
            standerResponse.getCalculateResponse().getResponseBody().setTotalPremium(new BigDecimal(totalPremium).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
            log.warn("保费计算，转换后保费为：{}", standerResponse.getCalculateResponse().getResponseBody().getTotalPremium());
        }
        log.warn("保费计算-总用时：{}", System.currentTimeMillis() - start);
        return standerResponse;
    }

    /**
     * 设置保单折扣
     */
    private Boolean setItemKindDisCount(HashMap<String, BigDecimal> planDisCountMap, List<ItemMainDTO> itemList) {
        // Becomes true only when some item whose goods code has a discount carries at least one
        // item kind; each such item kind receives the rate as a double.
        Boolean disCountPolicy = false;
        if (ObjectUtil.isEmpty(itemList)) {
            return disCountPolicy;
        }
        for (ItemMainDTO itemMainDTO : itemList) {
            // 用产品码匹配计划码，如果计划码相符合则设置保单折扣
            if (!planDisCountMap.containsKey(itemMainDTO.getGoodsCode())) {
                continue;
            }
            for (ItemKindDTO itemKind : itemMainDTO.getItemKind()) {
                disCountPolicy = true;
                itemKind.setDisCount(planDisCountMap.get(itemMainDTO.getGoodsCode()).doubleValue());
            }

        }
        return disCountPolicy;
    }

    //参数组装方法
    private List<CalculateObjectDTO> assembleObjectBySingle(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        RequestHeadDTO requestHead = request.getPolicyCalculateServiceRequest().getRequestHead();
        List<InsuredDTO> insuredListReq = quotePrice.getInsuredList();
        // Runs before the loop so the insured list is checked before any of its entries are read.
        dataCompletionUtil.checkInsuredInfo(request);
        InsuredDTO insuredDTO = null;
        List<CalculateObjectDTO> calList = new ArrayList<>();
        Date startDate = quotePrice.getMain().getStartDate();
        Date endDate = quotePrice.getMain().getEndDate();
        // Policy-level day count shared by every insured, computed with the same flag the pet and
        // liability assemblers pass.
        int days = dataCompletionUtil.betweenDays(startDate, endDate, true);
        int index = 0;
        for (int i = 0; i < insuredListReq.size(); i++) {
            // With more than one item, insured i is paired with item i, so the item list must then
            // be at least as long as the insured list; with a single item, every insured uses it.
            int akIndex = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().size() > 1 ? index : 0;
            String goodsCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(akIndex).getGoodsCode();
            // Looked up per insured because each insured may map to a different goods code.
            String methodType = dataCompletionUtil.queryCalcType(goodsCode);
            insuredDTO = insuredListReq.get(i);
            CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
            calculateObjectDTO.setConsumerSeqNo(requestHead.getConsumerSeqNo());
            calculateObjectDTO.setAgencyPolicyRef(quotePrice.getMain().getOrderNo());
            calculateObjectDTO.setInsuredIDCache(insuredDTO.getInsuredIDCache());
            calculateObjectDTO.setInsuredName(insuredDTO.getInsuredName());
            calculateObjectDTO.setCalMethod(methodType);
            calculateObjectDTO.setPlanCode(goodsCode);
            // Insured type is sent unless the method code is 97, 96, 99 or 9 or the type of the
            // risk code is 2.
            if (!methodType.equals("97") && !methodType.equals("96") && !methodType.equals("99") && !methodType.equals("9") && RiskCodeEnum.getType(quotePrice.getMain().getRiskCode()) != 2) {
                calculateObjectDTO.setInsuredType(insuredDTO.getInsuredType());
            }
            // Each block below adds only the fields its method codes use; code 12 collects both
            // the day count and the insured count.
            if (methodType.equals("1") || methodType.equals("12")) {
                calculateObjectDTO.setDay(days);
            }
            if (methodType.equals("10")) {
                // Social security flag, set only for method 10.
                calculateObjectDTO.setGdIsInsuranceFlag(ObjectUtil.isEmpty(insuredDTO) ? "" : insuredDTO.getSocialSecurityFlag());
            }
            if (methodType.equals("11") || methodType.equals("12")) {
                // phdTotal is the number of insureds in the request, the same value on every
                // object.
                calculateObjectDTO.setPhdTotal(insuredListReq.size());
            }
            if (methodType.equals("5") || methodType.equals("2")) {
                // judgeDate decides between a 366-day and a 365-day year basis; uwDays carries the
                // policy day count alongside it.
                boolean flag = dataCompletionUtil.judgeDate(quotePrice.getMain().getStartDate(), quotePrice.getMain().getEndDate());
                calculateObjectDTO.setYearDays(flag ? new Integer("366") : new Integer("365"));
                calculateObjectDTO.setUwDays(days);
            }
            if (methodType.equals("6") || methodType.equals("7")) {
                // Methods 6 and 7 take the day count in their number field.
                calculateObjectDTO.setNumber(days);
            }
            if (methodType.equals("3")) {
                // Method 3 uses whole months between policy start and end instead of days.
                int months = dataCompletionUtil.betweenMonth(startDate, endDate);
                calculateObjectDTO.setMonth(months);
            }
            calList.add(calculateObjectDTO);
            index++;
        }
        return calList;
    }

    /**
     * 个人责任计算要素组装
     */
    private List<CalculateObjectDTO> assembleObjectByLiab(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        RequestHeadDTO requestHead = request.getPolicyCalculateServiceRequest().getRequestHead();
        List<InsuredDTO> insuredListReq = quotePrice.getInsuredList();
        dataCompletionUtil.checkInsuredInfo(request);
        List<CalculateObjectDTO> calList = new ArrayList<>();
        Date startDate = quotePrice.getMain().getStartDate();
        Date endDate = quotePrice.getMain().getEndDate();
        int days = dataCompletionUtil.betweenDays(startDate, endDate, true);
        int index = 0;

        // The goods code comes from the first item, since index stays 0.
        int akIndex = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().size() > 1 ? index : 0;
        String goodsCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(akIndex).getGoodsCode();
        String methodType = dataCompletionUtil.queryCalcType(goodsCode);
        // One object stands for the whole policy; no insured name, ID or type is sent, but
        // phdTotal still counts the insureds.
        CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
        calculateObjectDTO.setConsumerSeqNo(requestHead.getConsumerSeqNo());
        calculateObjectDTO.setAgencyPolicyRef(quotePrice.getMain().getOrderNo());
        calculateObjectDTO.setCalMethod(methodType);
        calculateObjectDTO.setPlanCode(goodsCode);

        if (methodType.equals("1") || methodType.equals("12")) {
            calculateObjectDTO.setDay(days);
        }
        if (methodType.equals("11") || methodType.equals("12")) {
            calculateObjectDTO.setPhdTotal(insuredListReq.size());
        }
        if (methodType.equals("5") || methodType.equals("2")) {
            boolean flag = dataCompletionUtil.judgeDate(quotePrice.getMain().getStartDate(), quotePrice.getMain().getEndDate());
            calculateObjectDTO.setYearDays(flag ? new Integer("366") : new Integer("365"));
            calculateObjectDTO.setUwDays(days);
        }
        if (methodType.equals("6") || methodType.equals("7")) {
            calculateObjectDTO.setNumber(days);
        }
        if (methodType.equals("3")) {
            int months = dataCompletionUtil.betweenMonth(startDate, endDate);
            calculateObjectDTO.setMonth(months);
        }
        calList.add(calculateObjectDTO);
        return calList;
    }

    /**
     * 航意账户计算要素组装
     */
    private List<CalculateObjectDTO> assembleObjectByHy(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        RequestHeadDTO requestHead = request.getPolicyCalculateServiceRequest().getRequestHead();
        List<CalculateObjectDTO> calList = new ArrayList<>();
        int index = 0;
        // Goods code and amount both come from the first item.
        int akIndex = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().size() > 1 ? index : 0;
        String goodsCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(akIndex).getGoodsCode();
        String methodType = dataCompletionUtil.queryCalcType(goodsCode);
        CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
        calculateObjectDTO.setConsumerSeqNo(requestHead.getConsumerSeqNo());
        calculateObjectDTO.setAgencyPolicyRef(quotePrice.getMain().getOrderNo());
        calculateObjectDTO.setCalMethod(methodType);
        calculateObjectDTO.setPlanCode(goodsCode);
        // The sum insured passes through a double into BigDecimal.valueOf, which keeps the
        // double's shortest decimal form.
        calculateObjectDTO.setAmount(BigDecimal.valueOf(quotePrice.getCoverage().getItemList().get(0).getSumInsured().doubleValue()));
        calList.add(calculateObjectDTO);
        return calList;
    }

    /**
     * Builds one calculation object per insured of each group plan, with the day count taken from
     * that insured's own start and end dates and the calc method from the group's plan code.
     */
    private List<CalculateObjectDTO> assembleObjectByList(StanderRequest request) throws ApisDataCompletionException {
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        RequestHeadDTO requestHead = request.getPolicyCalculateServiceRequest().getRequestHead();
        List<GroupPlanDTO> groupPlanList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanList();
        // Insured types across all groups are verified before any object is assembled.
        dataCompletionUtil.verifyInsuredTypeByOtis(groupPlanList);
        String methodType = "";
        List<InsuredIdvDTO> insuredIdvList = null;
        InsuredIdvDTO insuredIdv = null;
        List<CalculateObjectDTO> calList = new ArrayList<>();
        String effectiveDate = null;
        String expireDate = null;
        int days = 0;
        for (int i = 0; i < groupPlanList.size(); i++) {
            GroupPlanDTO groupPlan = groupPlanList.get(i);
            insuredIdvList = groupPlan.getInsuredIdvList();
            // Looked up once per group, so every insured in that group shares the method code.
            methodType = dataCompletionUtil.queryCalcType(groupPlan.getPlanCode());
            for (int j = 0; j < insuredIdvList.size(); j++) {
                insuredIdv = insuredIdvList.get(j);
                CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
                calculateObjectDTO.setConsumerSeqNo(requestHead.getConsumerSeqNo());
                calculateObjectDTO.setAgencyPolicyRef(quotePrice.getMain().getOrderNo());
                // Only this assembler sends the quote's company info.
                calculateObjectDTO.setCompanyInfo(quotePrice.getCompanyInfo());
                calculateObjectDTO.setInsuredIDCache(insuredIdv.getInsuredIDCache());
                calculateObjectDTO.setInsuredName(insuredIdv.getInsuredName());
                calculateObjectDTO.setCalMethod(methodType);
                calculateObjectDTO.setPlanCode(groupPlan.getPlanCode());
                // Formatting to yyyy-MM-dd and parsing back drops the time of day, so the
                // difference counts calendar days.
                effectiveDate = DateUtil.format(insuredIdv.getStartDate(), "yyyy-MM-dd");
                expireDate = DateUtil.format(insuredIdv.getEndDate(), "yyyy-MM-dd");
                // E.g. dates ten days apart give 10; the step below turns that into 11 when
                // judgeUwDate returns false.
                days = Integer.parseInt(String.valueOf(DateUtil.between(DateUtil.parse(effectiveDate), DateUtil.parse(expireDate), DateUnit.DAY)));
                boolean dateFlag = dataCompletionUtil.judgeUwDate(insuredIdv.getStartDate(), insuredIdv.getEndDate());
                if (!dateFlag) {
                    days += 1;
                }
                // Unlike the single assembler, there is no risk-type exclusion here; only the four
                // method codes suppress insured type.
                if (!methodType.equals("97") && !methodType.equals("96") && !methodType.equals("99") && !methodType.equals("9")) {
                    calculateObjectDTO.setInsuredType(insuredIdv.getInsuredType());
                }
                // Method 11 also takes the day count on this path, whereas the single path sets it
                // only for 1 and 12.
                if (methodType.equals("1") || methodType.equals("11") || methodType.equals("12")) {
                    calculateObjectDTO.setDay(days);
                }
                if (methodType.equals("10")) {
                    calculateObjectDTO.setGdIsInsuranceFlag(ObjectUtil.isEmpty(insuredIdv) ? "" : insuredIdv.getSocialSecurityFlag());
                }
                if (methodType.equals("11") || methodType.equals("12")) {
                    // phdTotal counts the insureds within the current group, not across all
                    // groups.
                    calculateObjectDTO.setPhdTotal(insuredIdvList.size());
                }
                if (methodType.equals("5") || methodType.equals("2")) {
                    // The year basis still comes from the quote's main dates, while uwDays comes
                    // from this insured's own dates.
                    boolean flag = dataCompletionUtil.judgeDate(quotePrice.getMain().getStartDate(), quotePrice.getMain().getEndDate());
                    calculateObjectDTO.setYearDays(flag ? new Integer("366") : new Integer("365"));
                    calculateObjectDTO.setUwDays(days);
                }
                if (methodType.equals("6") || methodType.equals("7")) {
                    calculateObjectDTO.setNumber(days);
                }
                if (methodType.equals("3")) {
                    // Months also come from the quote's main dates, not from the insured's.
                    int months = dataCompletionUtil.betweenMonth(quotePrice.getMain().getStartDate(), quotePrice.getMain().getEndDate());
                    calculateObjectDTO.setMonth(months);
                }
                calList.add(calculateObjectDTO);
            }
        }
        return calList;
    }

    /**
     * Builds pet calculation objects from the first item's family list, choosing the shape by
     * method code: 9 gives one object, 8 and 1 give one per family entry, and any other code gives
     * an empty list.
     */
    private List<CalculateObjectDTO> assembleObjectByPet(StanderRequest request, String methodType) throws ApisDataCompletionException {
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        List<ItemFamilyDTO> itemFamily = quotePrice.getCoverage().getItemList().get(0).getItemFamily();
        List<CalculateObjectDTO> calList = new ArrayList<>();
        if (methodType.equals("9")) {
            CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
            calculateObjectDTO.setCalMethod(methodType);
            calculateObjectDTO.setPlanCode(quotePrice.getPlanCode());
            calList.add(calculateObjectDTO);
        } else if (methodType.equals("8")) {
            // Called before the loop reads insured type, sex and pet type from the family entries.
            dataCompletionUtil.getPetType(request);
            for (int i = 0; i < itemFamily.size(); i++) {
                CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
                calculateObjectDTO.setCalMethod(methodType);
                calculateObjectDTO.setPlanCode(quotePrice.getPlanCode());
                calculateObjectDTO.setInsuredType(itemFamily.get(i).getInsuredType());
                calculateObjectDTO.setSex(itemFamily.get(i).getPetSex());
                calculateObjectDTO.setGdItemType(itemFamily.get(i).getPetType());
                calList.add(calculateObjectDTO);
            }
        } else if (methodType.equals("1")) {
            dataCompletionUtil.getPetType(request);
            Date startDate = quotePrice.getMain().getStartDate();
            Date endDate = quotePrice.getMain().getEndDate();
            // Method 1 puts the same policy day count on every entry.
            int days = dataCompletionUtil.betweenDays(startDate, endDate, true);
            for (int i = 0; i < itemFamily.size(); i++) {
                CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
                calculateObjectDTO.setCalMethod(methodType);
                calculateObjectDTO.setPlanCode(quotePrice.getPlanCode());
                calculateObjectDTO.setInsuredType(itemFamily.get(i).getInsuredType());
                calculateObjectDTO.setDay(days);
                calList.add(calculateObjectDTO);
            }
        }
        return calList;
    }

    /**
     * Builds a single freight calculation object from the first item and its first cargo entry,
     * carrying the limits, the conveyance name and a Y or N flag.
     */
    private List<CalculateObjectDTO> assembleObjectByFreight(StanderRequest request, String methodType) {
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        ItemMainDTO itemMain = quotePrice.getCoverage().getItemList().get(0);
        ItemCargoDTO itemCargo = quotePrice.getCoverage().getItemList().get(0).getItemCargo().get(0);
        String isXiz = "XZ,XJ,";
        List<CalculateObjectDTO> calList = new ArrayList<>();
        CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
        calculateObjectDTO.setCalMethod(methodType);
        calculateObjectDTO.setPlanCode(itemMain.getGoodsCode());
        calculateObjectDTO.setGdSingleLimit(itemCargo.getIndemnifyLimit());
        calculateObjectDTO.setGdLjLimit(itemCargo.getSumInsured());
        calculateObjectDTO.setGdTranSoprtType(itemCargo.getConveyanceName());
        // The flag is Y when the origin or the destination province, followed by a comma, is found
        // in isXiz; otherwise it is N.
        if (isXiz.contains(itemCargo.getFromProvince() + ",") || isXiz.contains(itemCargo.getToProvince() + ",")) {
            calculateObjectDTO.setIsXiz("Y");
        } else {
            calculateObjectDTO.setIsXiz("N");
        }
        calList.add(calculateObjectDTO);
        return calList;
    }

    /**
     * Builds one lawsuit calculation object whose premium and amount come either from the main and
     * item data or, for other class codes, from the risk info, where a channel config can also set
     * a flag and rate.
     */
    private List<CalculateObjectDTO> assembleObjectByLawsuit(StanderRequest request, String methodType) throws ApisBusinessException {
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        List<CalculateObjectDTO> calList = new ArrayList<>();
        CalculateObjectDTO calculateObjectDTO = CalculateObjectDTO.builder().build();
        calculateObjectDTO.setPlanCode(quotePrice.getPlanCode());
        calculateObjectDTO.setCalMethod(methodType);
        if ("06".equals(quotePrice.getMain().getClassCode())) {//责任险
            // Sum premium and sum insured both pass through doubles before becoming BigDecimal.
            calculateObjectDTO.setAnnualPremium(new BigDecimal(quotePrice.getMain().getSumPremium().doubleValue()));
            calculateObjectDTO.setAmount(new BigDecimal(quotePrice.getCoverage().getItemList().get(0).getSumInsured().doubleValue()));
        } else {
            String userCode = request.getHeader().getUserCode();
            String planCode = quotePrice.getPlanCode();
            // 标的金额
            BigDecimal actionAmount = new BigDecimal(quotePrice.getRiskInfo().getActionAmount().doubleValue());
            // Config looked up by user code, the key lawsuit_premium and the plan code.
            ApisChannelConfigs config = dataCompletionUtil.getConfig(userCode, "lawsuit_premium", planCode);
            if (ObjectUtil.isNotEmpty(config) && ObjectUtil.isNotEmpty(config.getConfigValue())) {
                BigDecimal multiply = actionAmount.multiply(quotePrice.getRiskInfo().getAnnualPremiumRate());
                BigDecimal value = new BigDecimal(config.getConfigValue());
                // Flag and rate are set only when amount times rate is below the configured value
                // and the annual premium equals that value, e.g. 10000 at 0.002 gives 20, below a
                // configured 50, so an annual premium of 50 sets the flag.
                if ((multiply.doubleValue() < value.doubleValue()) && (value.doubleValue() == quotePrice.getRiskInfo().getAnnualPremium().doubleValue())) {
                    calculateObjectDTO.setLawsuitPremiumConfigFlag(true);
                    calculateObjectDTO.setGdAmountRate(quotePrice.getRiskInfo().getAnnualPremiumRate());
                }
            }
            // Annual premium and amount are set on this branch whether or not the flag was.
            calculateObjectDTO.setAnnualPremium(quotePrice.getRiskInfo().getAnnualPremium());
            calculateObjectDTO.setAmount(actionAmount);
        }
        calList.add(calculateObjectDTO);
        return calList;
    }

    /**
     * 返回处理
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // Copies the request header onto the response header so the business key set in
        // dataCompletion goes back with the response.
        BeanUtils.copyProperties(request.getHeader(), response.getHeader());
        int stauts = response.getCalculateResponse().getResponseHead().getStatus();
        // 分期校验
        calculateInstallment(request, response);
        // Installment building runs before this check, so an installment configuration error is
        // thrown ahead of a failed core status; status 0 becomes a business exception with the
        // core's message and code.
        if (0 == stauts) {
            throw new ApisBusinessException(response.getCalculateResponse().getResponseHead().getAppMessage(), response.getCalculateResponse().getResponseHead().getAppCode());
        }
        return response;
    }

    /**
     * Builds the response pay plan when more than one installment is requested: it collects the
     * distinct goods codes, checks that all of them share the same payment plan and that its
     * period count matches, then fills each period's fee according to the reference plan's payment
     * method.
     */
    private void calculateInstallment(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        TimeInterval timer = DateUtil.timer();
        // Reads from the wrapper set in calculateCompletion.
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        Integer installmentNumber = quotePriceDTO.getMain().getInstallmentNumber();
        // A null, zero or one installment count needs no pay plan, so the method returns without
        // adding one.
        if (ObjectUtil.isEmpty(installmentNumber) || installmentNumber <= 1) {
            return;
        }
        List<ItemMainDTO> itemList = quotePriceDTO.getCoverage().getItemList();
        List<InsuredIdvDTO> insuredIdvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        CalculateResponseDTO calculateResponseDTO = response.getCalculateResponse().getResponseBody();
        // The total premium, rounded half-up to two decimals, is the base for percentage periods.
        BigDecimal totalPremium = new BigDecimal(calculateResponseDTO.getTotalPremium().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
        log.warn("保费计算返回总保费：{}", totalPremium);
        if (ObjectUtil.isEmpty(itemList)) {
            return;
        }
        // 查询方案表
        List<String> goodCodeList = new ArrayList<>();
        // Keeps non-empty goods codes in first-seen order without duplicates.
        itemList.stream().filter(t -> ObjectUtil.isNotEmpty(t.getGoodsCode()) && !goodCodeList.contains(t.getGoodsCode())).forEach(p -> goodCodeList.add(p.getGoodsCode()));
        if (ObjectUtil.isEmpty(goodCodeList)) {
            return;
        }
        List<List<ApisPfpRationPaymentPlan>> rationPaymentPlanListAll = new ArrayList<>();
        // Rows for all goods codes come back in one list and are grouped by ration code below.
        List<ApisPfpRationPaymentPlan> rationPaymentPlanList = apisPfpRationPaymentPlanService.getApisPfpRationPaymentPlanList(goodCodeList);
        if (ObjectUtil.isEmpty(rationPaymentPlanList)) {
            return;
        }

        for (String goodCode : goodCodeList) {
            rationPaymentPlanListAll.add(rationPaymentPlanList.stream().filter(t -> goodCode.equals(t.getRationCode())).collect(Collectors.toList()));
        }
        // Empty groups are dropped, so a goods code without a payment plan shortens the list and
        // fails the size check.
        rationPaymentPlanListAll.removeIf(ObjectUtil::isEmpty);

        // Raised when no goods code, or only some of them, have payment plan rows.
        if (ObjectUtil.isEmpty(rationPaymentPlanListAll) || rationPaymentPlanListAll.size() != goodCodeList.size()) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(),
                    ChannelErrorCodeEnum.ERR_C10679.getKey());
        }
        // The first goods code's plan is the reference that all others are compared with.
        List<ApisPfpRationPaymentPlan> rationPaymentPlan = rationPaymentPlanListAll.get(0);
        // The requested installment count must equal the number of configured periods.
        if (installmentNumber.intValue() != rationPaymentPlan.size()) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10288.getValue(),
                    ChannelErrorCodeEnum.ERR_C10288.getKey());
        }
        // Each further plan must have the same number of periods and, for each pay number, the
        // same payment method and pay value as the reference.
        for (int i = 1; i < rationPaymentPlanListAll.size(); i++) {
            List<ApisPfpRationPaymentPlan> list = rationPaymentPlanListAll.get(i);
            if (list.size() != rationPaymentPlan.size()) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(),
                        ChannelErrorCodeEnum.ERR_C10679.getKey());
            }
            for (ApisPfpRationPaymentPlan pp : rationPaymentPlan) {
                List<ApisPfpRationPaymentPlan> matchingPlans = list.stream().filter(t -> t.getPayNo().equals(pp.getPayNo())).collect(Collectors.toList());
                if (ObjectUtil.isEmpty(matchingPlans) || !matchingPlans.get(0).getPaymentMethod().equals(pp.getPaymentMethod()) || !matchingPlans.get(0).getPayValue().equals(pp.getPayValue())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(),
                            ChannelErrorCodeEnum.ERR_C10679.getKey());
                }
            }
        }
        log.warn("分期配置校验用时：{}", timer.intervalRestart());
        // The payment method of the reference plan's first row decides how period fees are
        // computed.
        String installmentType = rationPaymentPlan.get(0).getPaymentMethod();
        // The highest pay number marks the period that absorbs the rounding remainder.
        int maxPayNo = rationPaymentPlan.stream().mapToInt(ApisPfpRationPaymentPlan::getPayNo).max().getAsInt();
        // Method 1 is rejected when insuredIdvList holds more than one insured.
        if ("1".equals(installmentType) && insuredIdvList.size() > 1) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10680.getValue(),
                    ChannelErrorCodeEnum.ERR_C10680.getKey());
        }
        List<PayPlanDTO> payPlanList = new ArrayList<>();
        // The list is attached before it is filled, so a payment method other than 1, 2 or 3
        // leaves an empty pay plan on the response.
        response.getCalculateResponse().getResponseBody().setPayPlanList(payPlanList);
        if ("1".equals(installmentType)) {
            // Method 1: each period's fee is its configured pay value taken as a fixed amount.
            for (ApisPfpRationPaymentPlan pp : rationPaymentPlan) {
                payPlanList.add(PayPlanDTO.builder().payTimes(pp.getPayNo()).planFee(pp.getPayValue().doubleValue()).build());
            }
        } else if ("2".equals(installmentType)) {
            // 累计实收保费
            BigDecimal sumPremiumTemp = BigDecimal.ZERO;
            BigDecimal perPeriodPremium = null;
            // Method 2: pay values are percentages; e.g. a total of 1000.00 with 30, 30 and 40 for
            // pay numbers 1 to 3 gives 300, 300 and then 1000 minus 600, i.e. 400.
            for (int i = 0; i < rationPaymentPlan.size(); i++) {
                ApisPfpRationPaymentPlan pp = rationPaymentPlan.get(i);
                // 最后一期交保费差价
                perPeriodPremium = totalPremium.subtract(sumPremiumTemp);
                if (pp.getPayNo() != maxPayNo) {
                    // The percentage is divided by 100 to four decimals before multiplying;
                    // results under 1 are raised to 1, all others are rounded half-up to whole
                    // units.
                    perPeriodPremium = totalPremium.multiply(pp.getPayValue().divide(CommonConstant.ONE_HUNDRED, 4, BigDecimal.ROUND_HALF_UP));
                    //每期保费金额（最小值为1元）
                    if (perPeriodPremium.compareTo(BigDecimal.ONE) == -1) {
                        perPeriodPremium = BigDecimal.ONE;
                    } else {
                        perPeriodPremium = perPeriodPremium.setScale(0, BigDecimal.ROUND_HALF_UP);
                    }
                    sumPremiumTemp = sumPremiumTemp.add(perPeriodPremium);
                }
                payPlanList.add(PayPlanDTO.builder().payTimes(pp.getPayNo()).planFee(perPeriodPremium.doubleValue()).build());
            }
        } else if ("3".equals(installmentType)) {

            BigDecimal sumPremiumTemp = BigDecimal.ZERO;
            BigDecimal perPeriodPremium = null;
            // Method 3: pay number 1 is a fixed amount per insured, the highest takes the
            // remainder and the rest are percentages; e.g. 3 insureds at 50 give 150, a 30 percent
            // middle period of 1000.00 gives 300, and the last gets 550.
            for (int i = 0; i < rationPaymentPlan.size(); i++) {
                ApisPfpRationPaymentPlan pp = rationPaymentPlan.get(i);
                if (pp.getPayNo() == 1) {
                    // The fixed first installment is multiplied by the number of insureds in
                    // insuredIdvList.
                    perPeriodPremium = pp.getPayValue().multiply(new BigDecimal(insuredIdvList.size()));
                    sumPremiumTemp = sumPremiumTemp.add(perPeriodPremium);
                } else if (pp.getPayNo() == maxPayNo) {
                    // 最后一期交保费差价
                    perPeriodPremium = totalPremium.subtract(sumPremiumTemp);
                } else {
                    // Same percentage, minimum and rounding rule as in method 2.
                    perPeriodPremium = totalPremium.multiply(pp.getPayValue().divide(CommonConstant.ONE_HUNDRED, 4, BigDecimal.ROUND_HALF_UP));
                    //每期保费金额（最小值为1元）
                    if (perPeriodPremium.compareTo(BigDecimal.ONE) == -1) {
                        perPeriodPremium = BigDecimal.ONE;
                    } else {
                        perPeriodPremium = perPeriodPremium.setScale(0, BigDecimal.ROUND_HALF_UP);
                    }
                    sumPremiumTemp = sumPremiumTemp.add(perPeriodPremium);
                }
                payPlanList.add(PayPlanDTO.builder().payTimes(pp.getPayNo()).planFee(perPeriodPremium.doubleValue()).build());
            }
        }
    }
}
