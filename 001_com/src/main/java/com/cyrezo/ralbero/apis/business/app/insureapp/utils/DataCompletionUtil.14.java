package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;


    /**
     * Returns false when the monthly-plan config is empty or no item's goods code is listed in it,
     * so the caller moves on to the next rule. Returns true only after the totals and the per-plan
     * amounts all validate. It writes premiums and insured type into the insured list.
     */
    private Boolean handleInstallment4DividePayCount(StanderRequest request, CalculateResponseDTO calculateResponseDTO) throws ApisBusinessException {
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("ChaoYiBaoMonthPlan");
        ApisChannelConfigs configChaoYiBaoMonthPlan = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        if (ObjectUtil.isEmpty(configChaoYiBaoMonthPlan.getConfigValue())) {
            return false;
        }

        TimeInterval timer = DateUtil.timer();

        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<ItemMainDTO> itemList = quotePriceDTO.getCoverage().getItemList();
        List<PayPlanDTO> payPlanList = quotePriceDTO.getPayPlanList();
        List<InsuredIdvDTO> insuredIdvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        //总保费
        BigDecimal totalPremium = new BigDecimal(calculateResponseDTO.getTotalPremium()).setScale(2,BigDecimal.ROUND_HALF_UP);
        log.warn("保费计算返回总保费：{}",totalPremium);

        if(ObjectUtil.isEmpty(itemList)) {
            return false;
        }

        // Blank entries in the comma list are dropped, so "A,,B" gives [A, B].
        List<String> chaoYiBaoMonthPlanList = new ArrayList<>(Arrays.asList(configChaoYiBaoMonthPlan.getConfigValue().split(",")));
        chaoYiBaoMonthPlanList.removeIf(ObjectUtil::isEmpty);

        List<String> goodCodeList = new ArrayList<>();

        itemList.stream().filter(item-> ObjectUtil.isNotEmpty(item.getGoodsCode()) && !goodCodeList.contains(item.getGoodsCode()))
                .forEach(item-> goodCodeList.add(chaoYiBaoMonthPlanList.contains(item.getGoodsCode())?item.getGoodsCode():null));

        goodCodeList.removeIf(ObjectUtil::isEmpty);

        if(ObjectUtil.isEmpty(goodCodeList)){
            return false;
        }

        for(String goodCode:goodCodeList){
            if(!chaoYiBaoMonthPlanList.contains(goodCode)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(),ChannelErrorCodeEnum.ERR_C10679.getKey());
            }
        }
        log.warn("分期配置校验用时：{}",timer.intervalRestart());
        //校验分期总保费
        BigDecimal payPlanSumPlanFee = new BigDecimal(payPlanList.stream().mapToDouble(PayPlanDTO::getPlanFee).sum()).setScale(2, RoundingMode.HALF_UP);
        if(totalPremium.compareTo(payPlanSumPlanFee)!=0){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10334.getValue(),ChannelErrorCodeEnum.ERR_C10334.getKey());
        }
        //保费总额校验
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getSumPremium())){
            BigDecimal quotePriceSumPremium = new BigDecimal(quotePriceDTO.getMain().getSumPremium()).setScale(2,RoundingMode.HALF_UP);
            if(quotePriceSumPremium.compareTo(totalPremium) !=0 ){
                log.error("保费不正确，前端总保费：{},计算总保费：{}",quotePriceSumPremium, totalPremium);
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(),ChannelErrorCodeEnum.ERR_C10199.getKey());
            }
        }

        //每期保险
        BigDecimal perPeriodPremium= totalPremium.divide(new BigDecimal("12"), 2, RoundingMode.HALF_UP).setScale(2,BigDecimal.ROUND_HALF_UP);

        for (PayPlanDTO p : payPlanList) {
            BigDecimal planFee = new BigDecimal(p.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP);
            if (ObjectUtil.isEmpty(p.getPlanFee()) || planFee.compareTo(perPeriodPremium) != 0) {
                log.error("分期付款信息清单存在错误的分期号或保费，分期号:{}，分期金额:{}", p.getPayTimes(), perPeriodPremium);
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10332.getValue(), ChannelErrorCodeEnum.ERR_C10332.getKey());
            }
        }

        if (ObjectUtil.isNotEmpty(insuredIdvList)) {
            for (int k = 0; k < insuredIdvList.size(); k++) {
                InsuredIdvDTO insuredIdvDTO = insuredIdvList.get(k);
                for (InsuredPremiumDTO idvDTO : calculateResponseDTO.getInsuredPremiumList()) {
                    // Insured persons are matched by InsuredIDCache against SerialNo, and the
                    // first match wins. An insured with no match keeps the premium it came with
                    // but is still marked type "1".
                    if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())) {
                        insuredIdvDTO.setPremium(idvDTO.getPremium());
                        break;
                    }
                }
                insuredIdvDTO.setInsuredType("1");
            }
        }

        return true;
    }
    /**
     * Validates the client's premiums against the calculated result and fills in sumPremium and
     * the insured premiums. Requests with one plan or none only compare the totals, while requests
     * with several plans go through the instalment rules.
     */
    private void handleEbActivity(StanderRequest request, CalculateResponseDTO calculateResponseDTO) throws ApisBusinessException{

        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        BigDecimal totalPremiumCal = null;
        if (ObjectUtil.isNotEmpty(calculateResponseDTO.getTotalPremium())){
            totalPremiumCal = new BigDecimal(calculateResponseDTO.getTotalPremium()).setScale(2,BigDecimal.ROUND_HALF_UP);
        }

        int payPlanCount;

        // A single plan, or no plan at all, is treated as full payment.
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1){
            payPlanCount = quotePriceDTO.getPayPlanList().size();
            ApisChannelConfigs configs = this.getConfig(request, "ebActivity");
            // Order matters here. The monthly-plan rule is tried first and handleInstallment
            // second, and either one returning true ends the method before the ebActivity config
            // is applied.
            if (handleInstallment4DividePayCount(request,calculateResponseDTO)) {
                return;
            }
            if (handleInstallment(request,calculateResponseDTO)) {
                return;
            }
            if (ObjectUtil.isNotEmpty(configs)) {
                MainDTO mainDTO = quotePriceDTO.getMain();
                if ("1".equals(mainDTO.getJFeeFlag())) {
                    handlePayPlan(quotePriceDTO,calculateResponseDTO,configs);
                } else {
                    BigDecimal perFirstPlanFee = BigDecimal.ZERO,afterFirstPlanFee = new BigDecimal(0);
                    // The split is an even one at two decimals, with the rounding drift pushed
                    // onto the last plan. Example: total 100.00 over 3 plans gives 33.33, drift
                    // 99.99 - 100.00 = -0.01, so the last plan is 33.34.
                    BigDecimal beforePlanFee = new BigDecimal(calculateResponseDTO.getTotalPremium()).divide(new BigDecimal(payPlanCount),2, RoundingMode.HALF_UP);
                    BigDecimal diffPremium = beforePlanFee.multiply(new BigDecimal(payPlanCount)).subtract(new BigDecimal(calculateResponseDTO.getTotalPremium())).setScale(2,BigDecimal.ROUND_HALF_UP);
                    BigDecimal lastPlanFee = beforePlanFee.subtract(diffPremium).setScale(2,BigDecimal.ROUND_HALF_UP);
                    // Only the last plan is overwritten with the computed amount. The first plan
                    // sent by the client is compared further down and must match exactly.
                    quotePriceDTO.getPayPlanList().get(payPlanCount - 1).setPlanFee(lastPlanFee.doubleValue());
                    if ("1".equals(configs.getValueType())){
                        // With value type "1" the config value scales a regular instalment.
                        // Example: 33.33 × 0.5 = 16.665, so the first plan is 16.67 and
                        // perFirstPlanFee stays zero. With value type "2" it is a fixed amount per
                        // unit, multiplied by sumQuantity.
                        afterFirstPlanFee = beforePlanFee.multiply(new BigDecimal(configs.getConfigValue())).setScale(2,BigDecimal.ROUND_HALF_UP);
                    } else if ("2".equals(configs.getValueType())){
                        perFirstPlanFee = new BigDecimal(configs.getConfigValue());
                        afterFirstPlanFee = new BigDecimal(configs.getConfigValue()).multiply(new BigDecimal(mainDTO.getSumQuantity().intValue())).setScale(2,BigDecimal.ROUND_HALF_UP);
                    }
                    PayPlanDTO firstPlan = quotePriceDTO.getPayPlanList().get(0);
                    // This is every plan except the first. In the example above, 33.33 + 33.34 =
                    // 66.67, so afterSumPremium is 16.67 + 66.67 = 83.34.
                    BigDecimal otherPremium = beforePlanFee.multiply(new BigDecimal(payPlanCount - 2)).add(lastPlanFee).setScale(2,BigDecimal.ROUND_HALF_UP);
                    BigDecimal afterSumPremium = afterFirstPlanFee.add(otherPremium);
                    // A client total must equal the total after the first-plan discount.
                    if (ObjectUtil.isNotEmpty(mainDTO.getSumPremium()) && new BigDecimal(mainDTO.getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP).compareTo(afterSumPremium) != 0){
                        log.error("校验前端传的总保费与优惠后的总保费是否一致，前端总保费：{},优惠后总保费：{}",
                                new BigDecimal(mainDTO.getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP),afterSumPremium);
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
                    }
                    if (afterFirstPlanFee.compareTo(new BigDecimal(firstPlan.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP)) != 0){
                        log.error("校验首期保费是否正确:{},{}",afterFirstPlanFee,(new BigDecimal(firstPlan.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP)));
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10334.getValue(), ChannelErrorCodeEnum.ERR_C10334.getKey());
                    }
                    if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0){
                        BigDecimal sumInsuredPremium = BigDecimal.ZERO;
                        for (int k = 0;k<quotePriceDTO.getCoverage().getInsuredIdvList().size();k++){
                            InsuredIdvDTO insuredIdvDTO = quotePriceDTO.getCoverage().getInsuredIdvList().get(k);
                            for (InsuredPremiumDTO idvDTO :calculateResponseDTO.getInsuredPremiumList()) {
                                if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())){
                                    // the last insured takes the remainder so the sum matches afterSumPremium
                                    if (k == quotePriceDTO.getCoverage().getInsuredIdvList().size() - 1){
                                        insuredIdvDTO.setPremium(afterSumPremium.subtract(sumInsuredPremium).doubleValue());
                                    } else {
                                        // Each insured but the last pays their calculated premium
                                        // without one instalment, plus perFirstPlanFee. For value
                                        // type "1" that fee is zero.
                                        insuredIdvDTO.setPremium(new BigDecimal(idvDTO.getPremium()).divide(new BigDecimal(payPlanCount), 10, RoundingMode.HALF_UP).multiply(new BigDecimal(payPlanCount - 1)).setScale(2,BigDecimal.ROUND_HALF_UP).add(perFirstPlanFee).doubleValue());
                                        sumInsuredPremium = sumInsuredPremium.add(new BigDecimal(insuredIdvDTO.getPremium()));
                                    }
                                    break;
                                }
                            }
                            insuredIdvDTO.setInsuredType("1");
                        }
                    }
                    // From here on sumPremium holds the discounted total rather than the
                    // calculated one.
                    quotePriceDTO.getMain().setSumPremium(afterSumPremium.doubleValue());
                }
            } else {
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getSumPremium())){
                    // BigDecimal.equals also compares scale, which is why both sides are set to
                    // scale 2. If no calculated total came back, totalPremiumCal is null and a
                    // client-supplied sumPremium is always rejected.
                    if (!new BigDecimal(quotePriceDTO.getMain().getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP).equals(totalPremiumCal)){
                        log.error("传入保费与计算出的保费不一致,计算出的保费：{}",totalPremiumCal);
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
                    }
                    // In both branches sumPremium ends up as the calculated total.
                    quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium());
                } else {
                    quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium());
                }
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0){
                    for (InsuredIdvDTO insuredIdvDTO : quotePriceDTO.getCoverage().getInsuredIdvList()) {
                        for (InsuredPremiumDTO idvDTO : calculateResponseDTO.getInsuredPremiumList()) {
                            if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())){
                                insuredIdvDTO.setPremium(idvDTO.getPremium());
                                break;
                            }
                        }
                        insuredIdvDTO.setInsuredType("1");
                    }
                }
                // Each plan is rounded to two places before summing, and the sum must equal the
                // sumPremium that was just set.
                BigDecimal totalPremium = new BigDecimal(0);
                for (PayPlanDTO payPlanDTO : quotePriceDTO.getPayPlanList()) {
                    totalPremium = totalPremium.add(new BigDecimal(payPlanDTO.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP));
                }
                if (totalPremium.compareTo(new BigDecimal(quotePriceDTO.getMain().getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP)) != 0) {
                    log.error("分期汇总保费不正确,分期汇总保费：{},保单总保费：{}",totalPremium, quotePriceDTO.getMain().getSumPremium());
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10334.getValue(), ChannelErrorCodeEnum.ERR_C10334.getKey());
                }
            }
        } else {
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getSumPremium())){
                if (!new BigDecimal(quotePriceDTO.getMain().getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP).equals(totalPremiumCal)){
                    log.error("传入保费与计算出的保费不一致,计算出的保费：{}",totalPremiumCal);
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
                }
                quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium());
            } else {
                quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium());
            }
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0){
                for (InsuredIdvDTO insuredIdvDTO : quotePriceDTO.getCoverage().getInsuredIdvList()) {
                    for (InsuredPremiumDTO idvDTO : calculateResponseDTO.getInsuredPremiumList()) {
                        if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())){
                            insuredIdvDTO.setPremium(idvDTO.getPremium());
                            break;
                        }
                    }
                    insuredIdvDTO.setInsuredType("1");
                }
            }

        }
    }
    /**
     * Acts only when the config value type is "2". Any other type leaves the request untouched.
     * The caller guarantees at least two plans, so the divisor is at least 1.
     */
    private void handlePayPlan(QuotePriceDTO quotePriceDTO, CalculateResponseDTO calculateResponseDTO, ApisChannelConfigs configs) throws ApisBusinessException {
        int payPlanCount = quotePriceDTO.getPayPlanList().size();
        MainDTO mainDTO = quotePriceDTO.getMain();
        if ("2".equals(configs.getValueType())){
            BigDecimal firstPlanFee = new BigDecimal(configs.getConfigValue());
            BigDecimal otherPremium = new BigDecimal(calculateResponseDTO.getTotalPremium()).subtract(firstPlanFee);
            // The configured first plan is taken off the total and the rest is split over the
            // remaining plans. Example: 100.01 - 10 = 90.01 over 3 plans gives 30.00 each, drift
            // -0.01, last plan 30.01.
            BigDecimal beforePlanFee = otherPremium.divide(new BigDecimal(payPlanCount - 1),2, RoundingMode.HALF_UP);
            BigDecimal diffPremium = beforePlanFee.multiply(new BigDecimal(payPlanCount - 1)).subtract(otherPremium).setScale(2,BigDecimal.ROUND_HALF_UP);
            BigDecimal lastPlanFee = beforePlanFee.subtract(diffPremium).setScale(2,BigDecimal.ROUND_HALF_UP);
            quotePriceDTO.getPayPlanList().get(payPlanCount - 1).setPlanFee(lastPlanFee.doubleValue());
            PayPlanDTO firstPlan = quotePriceDTO.getPayPlanList().get(0);
            // Here sumPremium is compared with the undiscounted calculated total, unlike the other
            // branch, which compares with afterSumPremium.
            if (ObjectUtil.isNotEmpty(mainDTO.getSumPremium()) && new BigDecimal(mainDTO.getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP).compareTo(new BigDecimal(calculateResponseDTO.getTotalPremium())) != 0){
                log.error("校验前端传的总保费与优惠后的总保费是否一致，前端总保费：{},优惠后总保费：{}",
                        new BigDecimal(mainDTO.getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP),calculateResponseDTO.getTotalPremium());
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
            }
            if (firstPlanFee.compareTo(new BigDecimal(firstPlan.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP)) != 0){
                log.error("校验首期保费是否正确:{},{}",firstPlanFee,(new BigDecimal(firstPlan.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP)));
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10334.getValue(), ChannelErrorCodeEnum.ERR_C10334.getKey());
            }
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0){
                for (InsuredIdvDTO insuredIdvDTO : quotePriceDTO.getCoverage().getInsuredIdvList()) {
                    for (InsuredPremiumDTO idvDTO : calculateResponseDTO.getInsuredPremiumList()) {
                        if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())){
                            insuredIdvDTO.setPremium(idvDTO.getPremium());
                            break;
                        }
                    }
                    insuredIdvDTO.setInsuredType("1");
                }
            }
            quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium().doubleValue());
        }
    }
}
