package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationPaymentPlanService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Looks up channel configs and checks installment pay plans against the calculated premium.
 */
@Component
public class DataCompletionUtil {
    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private ApisPfpRationPaymentPlanService apisPfpRationPaymentPlanService;


    //根据userCode、configCode、rationCode（项目编码或计划编码）  查询 渠道配置configValue、valueType
    public ApisChannelConfigs getConfig(String userCode, String configCode, String rationCode){
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code",userCode);
        queryWrapper.eq("config_code",configCode);
        queryWrapper.eq("ration_code",rationCode);
        // Only rows with deleted "0" count.
        queryWrapper.eq("deleted", "0");
        // getOne expects at most one live row per user, config and ration code.
        return apisChannelConfigsService.getOne(queryWrapper);
    }

    //根据userCode、configCode、rationCode（项目编码或计划编码）  查询 渠道配置configValue、valueType
    public List<ApisChannelConfigs> getConfigList(String userCode, String configCode, List<String> rationCodeList){
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code",userCode);
        queryWrapper.eq("config_code",configCode);
        // The only caller in this class returns before this when the list is empty.
        queryWrapper.in("ration_code",rationCodeList);
        queryWrapper.eq("deleted", "0");
        return apisChannelConfigsService.list(queryWrapper);
    }


    //判断计算流程    判断是否需要计算
    public  String getCalculateFlag(String userCode, String configCode, List<GroupPlanDTO> groupPlanList) throws ApisBusinessException {


        // 若前端未传planCode则无需计算
        List<String> planCodeList = groupPlanList.stream().map(GroupPlanDTO::getPlanCode).collect(Collectors.toList());
        // This counts entries, not codes, so plans with a null planCode still reach the lookup.
        if (planCodeList.size() == 0){
            return "2";
        }
        // 前端传了planCode  判断渠道是否需要调用第三方计算
        List<ApisChannelConfigs> configs = getConfigList(userCode, configCode, planCodeList);
        if (configs == null || configs.size() == 0){
            return "2";
        }else {
            List<String> configRationList = configs.stream().map(ApisChannelConfigs::getRationCode).collect(Collectors.toList());
            for (String planCode : planCodeList){
                if (!configRationList.contains(planCode)){
                    // Every submitted planCode needs its own config row, or the request fails with
                    // C10603.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10603.getValue(),ChannelErrorCodeEnum.ERR_C10603.getKey());
                }
            }

            // "2" means no third-party calculation, and "3" means all plans are configured for it.
            return "3";
        }

    }

    //判断一步投保配置
    public String getStepFlag(String userCode){
        String step = "";

        QueryWrapper<ApisChannelConfigs> queryWrapperT = new QueryWrapper<>();
        queryWrapperT.eq("user_code",userCode);
        queryWrapperT.eq("config_code","BUSINESS_SOURCE");


        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getOne(queryWrapperT);
        // A non-empty BUSINESS_SOURCE value wins outright.
        if (ObjectUtil.isNotEmpty(channelConfigs) && StringUtils.isNotEmpty(channelConfigs.getConfigValue())){

            step = channelConfigs.getConfigValue();

        }else {

            QueryWrapper<ApisChannelConfigs> queryWrapperO = new QueryWrapper<>();
            queryWrapperO.eq("user_code",userCode);
            queryWrapperO.eq("config_code","ONE_STEP_ISSUE_CODE");
            ApisChannelConfigs channelConfigOut = apisChannelConfigsService.getOne(queryWrapperO);

            // Without it, an ONE_STEP_ISSUE_CODE row whose valueType is not B2C gives "2".
            // Anything else, including no row, gives "1".
            if (ObjectUtil.isNotEmpty(channelConfigOut) && !"B2C".equals(channelConfigOut.getValueType())){
                step = "2";
            }else {
                step= "1";
            }
        }

        return step;
    }

    /**
     * Returns false when there are no items, no goods codes or no plan rows. Throws when the goods
     * codes have differing plans or the submitted pay plan does not match. Otherwise returns true.
     */
    private Boolean handleInstallment(StanderRequest request, CalculateResponseDTO calculateResponseDTO) throws ApisBusinessException {
        TimeInterval timer = DateUtil.timer();
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<ItemMainDTO> itemList = quotePriceDTO.getCoverage().getItemList();
        List<PayPlanDTO> payPlanList = quotePriceDTO.getPayPlanList();
        List<InsuredIdvDTO> insuredIdvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        // Without individual insured, one placeholder is built from the first insuredList entry.
        // The type 1 limit and the type 3 first period then count one insured.
        if(ObjectUtil.isEmpty(insuredIdvList)) {
            insuredIdvList = new ArrayList<>();
            InsuredIdvDTO insuredIdvDTO = new InsuredIdvDTO();
            insuredIdvList.add(insuredIdvDTO);
            if(ObjectUtil.isNotEmpty(quotePriceDTO.getInsuredList())) {
                BeanUtils.copyProperties(quotePriceDTO.getInsuredList().get(0), insuredIdvDTO);
            }

        }
        // This keeps the exact binary value of the double. Only the type 5 branch rounds it to 2
        // places.
        BigDecimal totalPremium = new BigDecimal(calculateResponseDTO.getTotalPremium().doubleValue());
        log.warn("保费计算返回总保费：{}",totalPremium);
        if (ObjectUtil.isEmpty(itemList)){
            return false;
        }
        List<String> goodCodeList = new ArrayList<>();
        // This keeps distinct, non-empty goods codes in first-seen order.
        itemList.stream().filter(t -> ObjectUtil.isNotEmpty(t.getGoodsCode()) && !goodCodeList.contains(t.getGoodsCode())).forEach(p -> goodCodeList.add(p.getGoodsCode()));
        if (ObjectUtil.isEmpty(goodCodeList)) {
            return false;
        }

        // 分期配置
        List<List<ApisPfpRationPaymentPlan>> rationPaymentPlanListAll = new ArrayList<>();
        List<ApisPfpRationPaymentPlan> rationPaymentPlanList = apisPfpRationPaymentPlanService.getApisPfpRationPaymentPlanList(goodCodeList);
        if (ObjectUtil.isEmpty(rationPaymentPlanList)) {
            return false;
        }
        // 校验险种对应分期配置是否不同
        for(String goodCode:goodCodeList) {
            // This builds one group per goods code, in item order. Empty groups are dropped next,
            // so a size mismatch means some code has no plan rows.
            rationPaymentPlanListAll.add(rationPaymentPlanList.stream().filter(t->goodCode.equals(t.getRationCode())).collect(Collectors.toList()));
        }
        rationPaymentPlanListAll.removeIf(ObjectUtil::isEmpty);
        if (ObjectUtil.isEmpty(rationPaymentPlanListAll) || rationPaymentPlanListAll.size() != goodCodeList.size()) {
            //存在险种没有对应的分期配置
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(), ChannelErrorCodeEnum.ERR_C10679.getKey());
        }

        // 校验每个险种的分期配置是否一致
        List<ApisPfpRationPaymentPlan> rationPaymentPlan = rationPaymentPlanListAll.get(0);
        for(int i=1;i<rationPaymentPlanListAll.size();i++) {
            List<ApisPfpRationPaymentPlan> list = rationPaymentPlanListAll.get(i);
            if (list.size() != rationPaymentPlan.size()) {
                //分期配置不一致
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(), ChannelErrorCodeEnum.ERR_C10679.getKey());
            }
            // Each payNo of the first group must appear in the other group with the same
            // paymentMethod and payValue. Only the first match by payNo is checked.
            for(ApisPfpRationPaymentPlan pp:rationPaymentPlan) {
                List<ApisPfpRationPaymentPlan> tmpList = list.stream().filter(t -> t.getPayNo().equals(pp.getPayNo())).collect(Collectors.toList());
                // payValue is compared with BigDecimal.equals, which counts scale, so 10.0 and
                // 10.00 count as different configs.
                if (! (!ObjectUtil.isEmpty(tmpList) && tmpList.get(0).getPaymentMethod().equals(pp.getPaymentMethod()) && tmpList.get(0).getPayValue().equals(pp.getPayValue()))) {
                    //分期配置不一致
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(), ChannelErrorCodeEnum.ERR_C10679.getKey());
                }
            }
        }
        // The timer is restarted so that later stages can be timed separately.
        log.warn("分期配置校验用时：{}",timer.intervalRestart());

        // The first row's method stands for the whole plan.
        String installmentType = rationPaymentPlan.get(0).getPaymentMethod();
        // Groups are non-empty after removeIf, so max() always has a value.
        int maxPayNo = rationPaymentPlan.stream().mapToInt(ApisPfpRationPaymentPlan::getPayNo).max().getAsInt();

        // Fixed-amount installments allow at most one insured.
        if ("1".equals(installmentType) && insuredIdvList.size() > 1) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10680.getValue(), ChannelErrorCodeEnum.ERR_C10680.getKey());
        }
        // Example: a DAY_ADD_NUM row of 50.00, a calculated premium of 30 and 12 rows give 50 + 30
        // × 11 = 380.00. The get(0) throws if no row has that payNo.
        if ("5".equals(installmentType)) {
            // 第一期保费 + 剩余期数* 单期保费
            totalPremium = rationPaymentPlan.stream().filter(t -> t.getPayNo() == BusinessConstants.DAY_ADD_NUM).collect(Collectors.toList()).get(0).getPayValue()
                    .add(totalPremium.multiply(BigDecimal.valueOf(rationPaymentPlan.size()-1))).setScale(2, RoundingMode.HALF_UP);

            // The new total is written into the first insured premium entry only.
            calculateResponseDTO.getInsuredPremiumList().get(0).setPremium(totalPremium.doubleValue());
            log.warn("保费计算返回总保费：{}",totalPremium);
        }


        // 分期信息校验
        List<PayPlanDTO> payPlanListTemp = null;
        // Fees are summed as doubles and compared at 2 places. Example: 33.33 + 33.33 + 33.34
        // gives 100.00.
        BigDecimal payPlanSumPremium = new BigDecimal(payPlanList.stream().mapToDouble(PayPlanDTO::getPlanFee).sum());
        log.warn("分期汇总保费：{}",payPlanSumPremium);
        if (totalPremium.compareTo(payPlanSumPremium.setScale(2, RoundingMode.HALF_UP)) != 0) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10334.getValue(), ChannelErrorCodeEnum.ERR_C10334.getKey());
        }
        // The front-end total is optional. When it is present, it must equal the calculated total
        // after rounding to 2 places.
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getSumPremium())) {
            BigDecimal quotePriceSumPremium = new BigDecimal(quotePriceDTO.getMain().getSumPremium().doubleValue()).setScale(2, RoundingMode.HALF_UP);
            // 前端总保费和计算返回的总保费要相等
            if (quotePriceSumPremium.compareTo(totalPremium) != 0) {
                log.warn("保费不正确，前端总保费：{},计算总保费：{}",quotePriceDTO.getMain().getSumPremium(),totalPremium);
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
            }
        }


        BigDecimal sumPremiumTemp;
        BigDecimal perPeriodPremiumTemp;
        // 校验每期还款金额是否一致
        if ("1".equals(installmentType)) {
            // For type 1, each configured period must match exactly one submitted entry with the
            // same payTimes and a fee equal to payValue at 2 places.
            for(ApisPfpRationPaymentPlan pp:rationPaymentPlan) {
                payPlanListTemp = payPlanList.stream().filter(t -> pp.getPayNo().equals(t.getPayTimes())&&
                        pp.getPayValue().compareTo(new BigDecimal(t.getPlanFee().doubleValue()).setScale(2, RoundingMode.HALF_UP))==0).collect(Collectors.toList());
                if (ObjectUtil.isEmpty(payPlanListTemp) || payPlanListTemp.size() != 1) {
                    log.error("分期付款信息清单存在错误的分期号或保费，分期号:{}，分期金额:{}",pp.getPayNo(),pp.getPayValue());
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10332.getValue(), ChannelErrorCodeEnum.ERR_C10332.getKey());
                }
            }
        } else if("2".equals(installmentType)) {
            sumPremiumTemp = BigDecimal.ZERO;
            perPeriodPremiumTemp = null;
            for (int i = 0;i<rationPaymentPlan.size();i++) {
                ApisPfpRationPaymentPlan pp = rationPaymentPlan.get(i);
                // The remainder is worked out first and then replaced for non-final periods. It
                // only equals the true remainder when the row with the highest payNo comes last in
                // the list, because the sum builds up in list order.
                perPeriodPremiumTemp = totalPremium.subtract(sumPremiumTemp);
                if (pp.getPayNo().intValue() != maxPayNo) {
                    perPeriodPremiumTemp = totalPremium.multiply(pp.getPayValue().divide(CommonConstant.ONE_HUNDRED, 4, RoundingMode.HALF_UP));
                    if (perPeriodPremiumTemp.compareTo(BigDecimal.ONE) == -1) {
                        perPeriodPremiumTemp = BigDecimal.ONE;
                    } else {
                        perPeriodPremiumTemp = perPeriodPremiumTemp.setScale(0, RoundingMode.HALF_UP);
                    }
                    sumPremiumTemp = sumPremiumTemp.add(perPeriodPremiumTemp);
                }
                BigDecimal perPeriodPremium = perPeriodPremiumTemp;
                payPlanListTemp = payPlanList.stream().filter(t -> pp.getPayNo().equals(t.getPayTimes()) &&
                        perPeriodPremium.compareTo(new BigDecimal(t.getPlanFee().doubleValue()))==0).collect(Collectors.toList());
                if (ObjectUtil.isEmpty(payPlanListTemp) || payPlanListTemp.size() != 1) {
                    log.error("分期付款信息清单存在错误的分期号或保费，分期号:{}，分期金额:{}",pp.getPayNo(),perPeriodPremium);
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10332.getValue(), ChannelErrorCodeEnum.ERR_C10332.getKey());
                }
            }
        } else if("3".equals(installmentType)) {
            sumPremiumTemp = BigDecimal.ZERO;
            perPeriodPremiumTemp = null;
            for (int i = 0;i<rationPaymentPlan.size();i++) {
                ApisPfpRationPaymentPlan pp = rationPaymentPlan.get(i);
                // 首期保费单独计算不需要除以期数
                if (pp.getPayNo().intValue() == 1) {
                    perPeriodPremiumTemp = pp.getPayValue().multiply(new BigDecimal(insuredIdvList.size()));
                    sumPremiumTemp = sumPremiumTemp.add(perPeriodPremiumTemp);
                } else if (pp.getPayNo().intValue() == maxPayNo) {
                    perPeriodPremiumTemp = totalPremium.subtract(sumPremiumTemp);
                } else {
                    perPeriodPremiumTemp = totalPremium.multiply(pp.getPayValue().divide(CommonConstant.ONE_HUNDRED, 4, RoundingMode.HALF_UP));
                    if (perPeriodPremiumTemp.compareTo(BigDecimal.ONE) == -1) {
                        perPeriodPremiumTemp = BigDecimal.ONE;
                    } else {
                        perPeriodPremiumTemp = perPeriodPremiumTemp.setScale(0, RoundingMode.HALF_UP);
                    }
                    sumPremiumTemp = sumPremiumTemp.add(perPeriodPremiumTemp);
                }
                BigDecimal perPeriodPremium = perPeriodPremiumTemp;
                payPlanListTemp = payPlanList.stream().filter(t -> pp.getPayNo().equals(t.getPayTimes())&&
                        perPeriodPremium.compareTo(new BigDecimal(t.getPlanFee().doubleValue()))==0).collect(Collectors.toList());
                if (ObjectUtil.isEmpty(payPlanListTemp) || payPlanListTemp.size() != 1) {
                    log.error("分期付款信息清单存在错误的分期号或保费，分期号:{}，分期金额:{}",pp.getPayNo(),perPeriodPremium);
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10332.getValue(), ChannelErrorCodeEnum.ERR_C10332.getKey());
                }
            }
        }





        // Premiums are copied back only when the request had its own individual list, so the
        // placeholder never receives one. The first serialNo match wins, and every insured is set
        // to type 1.
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList())) {
            for(int k=0;k<insuredIdvList.size();k++) {
                InsuredIdvDTO insuredIdvDTO = insuredIdvList.get(k);
                for (InsuredPremiumDTO idvDTO : calculateResponseDTO.getInsuredPremiumList()) {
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


}
