package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemFamilyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListDTO;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisBusiRenewal;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsInsuredTypeMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisBusiRenewalServiceImpl;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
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
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisPfsInsuredTypeMapper apisPfsInsuredTypeMapper;

    @Autowired
    ApisBusiRenewalServiceImpl apisBusiRenewalService;

    public void getPetType(StanderRequest request) throws ApisDataCompletionException {
        String planCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode();
        Date startDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate();
        List<ItemFamilyDTO> itemFamily = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getItemFamily();
        List<String> petTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByRationCode(planCode);
        List<ItemFamilyDTO> itemFamilyList = new ArrayList<>();
        List<ApisPfsInsuredType> petTypeConfigs = null;
        // When the plan code maps to no insured types, the request is left untouched.
        if (null != petTypeList && petTypeList.size() > 0) {
            petTypeConfigs = apisPfsInsuredTypeMapper.queryInsuredTypeList(petTypeList);
            // 循环被保险人列表补充被保险人类型
            ItemFamilyDTO itemFamilyDTO = null;
            int age = 0;
            for (int i = 0; i < itemFamily.size(); i++) {
                itemFamilyDTO = itemFamily.get(i);
                // Members without a pet birth date are kept as they are. Only the first item of
                // the item list is processed.
                if (ObjectUtil.isNotEmpty(itemFamilyDTO.getPetBirth())) {
                    // 生日转换年龄
                    age = calculateAge(startDate, DateUtil.parseDate(itemFamilyDTO.getPetBirth()));
                    // 根据年龄匹配被保险人类型
                    for (int j = 0; j < petTypeConfigs.size(); j++) {
                        // Both ends of the age range are inclusive. The loop does not stop at the
                        // first hit, so when ranges overlap the last matching config wins. With no
                        // match, the existing insured type is left unchanged.
                        if (age >= petTypeConfigs.get(j).getAgeFrom() && age <= petTypeConfigs.get(j).getAgeTo()) {
                            itemFamilyDTO.setInsuredType(petTypeConfigs.get(j).getInsuredType());
                        }
                    }
                }
                itemFamilyList.add(itemFamilyDTO);
            }
            // The new list holds the same member objects in their original order, so only the
            // insured types set above change.
            request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).setItemFamily(itemFamilyList);
        }
    }

    /**
     * 根据起保日期和出生日期计算年龄
     *
     * @param startDate
     * @param birthDay
     * @return
     * @throws ApisDataCompletionException
     */
    public int calculateAge(Date startDate, Date birthDay) throws ApisDataCompletionException {
        // Birth date is checked before start date, so when both are missing the caller gets the
        // birth date error code.
        if (ObjectUtil.isEmpty(birthDay)) {
            log.error("被保险人出生日期不能为空");
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10401.getValue(), ChannelErrorCodeEnum.ERR_C10401.getKey());
        }
        if (ObjectUtil.isEmpty(startDate)) {
            log.error("起保日期不能为空");
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N30003.getValue(), ErrorNullValueCodeEnum.ERR_N30003.getKey());
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // A birth date after the start date is rejected here, so the result is never negative. A
        // birth date equal to the start date gives age 0.
        if (cal.getTime().before(birthDay)) {
            log.error("出生日期晚于起保日期，无法计算年龄");
            throw new ApisDataCompletionException(ErrorBisCodeEnum.ERR_B30004.getValue(), ErrorBisCodeEnum.ERR_B30004.getKey());
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // Months and days are compared only against each other, so Calendar's zero-based MONTH is
        // harmless. The age drops by one when the start date falls before the birthday in its
        // year. Example: birth 2019-06-15 and start 2024-06-14 gives 5 - 1 = 4, while a start of
        // 2024-06-15 gives 5.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    public boolean verifyPet(StanderRequest request) {
        boolean flag = false;
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        if (null != quotePrice && ObjectUtil.isNotEmpty(quotePrice.getCoverage()) && ObjectUtil.isNotEmpty(quotePrice.getCoverage().getItemList()) &&
                ObjectUtil.isNotEmpty(quotePrice.getCoverage().getItemList().get(0).getItemFamily()) && ObjectUtil.isNotEmpty(quotePrice.getCoverage().getItemList().get(0).getItemFamily().get(0).getPetType())) {
            flag = true;
        }
        return flag;
    }

    public boolean checkoutRefund(StanderRequest request, PolicyDTO policyDTO) {
        Date startDate = new Date();
        boolean flag = false;
        List<PayPlanDTO> payPlanList = policyDTO.getPayPlanList();
        // Special full-refund accounts are looked up only when the policy has exactly one pay
        // plan. Otherwise the result is false without querying.
        if (null != payPlanList && payPlanList.size() == 1) {
            String agentCode = policyDTO.getSalesList().getAgentCode();
            String riskCode = policyDTO.getMain().getRiskCode();
            //查询当前保单配置获取保费全退特殊账号
            List<ApisChannelConfigs> configList = apisChannelConfigsService.lambdaQuery().eq(BaseEntity::getDeleted, 0)
                    .eq(ApisChannelConfigs::getConfigCode, "cancel_eff_policy")
                    .eq(ApisChannelConfigs::getChannelCode, agentCode)
                    .eq(ApisChannelConfigs::getProductCode, riskCode)
                    .list();
            if (null != configList && configList.size() > 0) {
                flag = true;
            }
        }
        // Logs the elapsed milliseconds of this check.
        log.error("批改接口>>>查询是否支持保费全退特殊账号：{}", System.currentTimeMillis() - startDate.getTime());
        return flag;
    }

    /**
     * 批改接口前，校验批改信息是否符合规范
     *
     * @param request
     * @param policyDTO
     * @throws ApisDataCompletionException
     */
    public void checkoutCorrectDate(StanderRequest request, PolicyDTO policyDTO) throws ApisDataCompletionException {
        MainEndorDTO main = request.getEndorseServiceRequest().getRequestBody().getMain();
        String classCode = policyDTO.getMain().getClassCode();
        int payTimes = policyDTO.getMain().getPayTimes();
        policyDTO.getPayPlanList();
        // 一些校验规则用到的常量写在这里
        String oti = "07_09_";
        String cancelFlag = "A_P_";
        String calculateType = "1_2_";
        // The refund-route check runs before the instalment checks, so its error takes precedence.
        if ("Y".equals(main.getRefundCost())) {
            if (!checkRefundCost(main.getPolicyNo())) {
                log.error("\n保单号：{}不能原路退费", main.getPolicyNo());
                throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10657.getValue().replace("##", main.getPolicyNo()), ChannelErrorCodeEnum.ERR_C10657.getKey());
            }
        }
        // 分期付款的oti险种保单
        if (StringUtils.isNotBlank(classCode) && oti.contains(classCode + "_") && ObjectUtil.isNotEmpty(payTimes) && payTimes > 1) {
            // 退保类型
            if (!ObjectUtil.isNotEmpty(main) || !StringUtils.isNotBlank(main.getCancelFlag())) {
                log.error("\n分期付款保单的注销信息的退保标识不能为空");
                throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10339.getValue(), ChannelErrorCodeEnum.ERR_C10339.getKey());
            }
            // Appending "_" turns this into a membership test against "A_P_", so "A" or "P"
            // passes.
            if (!(cancelFlag.contains(main.getCancelFlag() + "_"))) {
                log.error("\n保单注销信息的退保标识的值只能为A或P");
                throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10341.getValue(), ChannelErrorCodeEnum.ERR_C10341.getKey());
            }
            // The calculate type is tested without a "_" suffix, so "1" or "2" matches. Only an
            // active ("A") cancel flag is allowed with those types.
            if (StringUtils.isNotBlank(main.getCalculateType()) && calculateType.contains(main.getCalculateType()) && !"A".equals(main.getCancelFlag())) {
                log.error("\n退费计算类型为“1-全额退款”或“2-退当期保费时”，退保标识只能为“A-主动”");
                throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10345.getValue(), ChannelErrorCodeEnum.ERR_C10345.getKey());
            }
        }

    }

    public void correctPreviaVerify(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // 校验批改信息是否符合规范
        checkoutCorrectDate(request, policyDTO);
        // Format checks on the endorsement run before checkProceeds, so their errors come first.
        checkProceeds(request, policyDTO);
    }

    /**
     * 续保前查询原保单，并根据平台调整渠道信息
     *
     * @param request
     * @throws ApisBusinessException
     */
    public void renewableBeforeVerify(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePrice = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        String userCode = request.getHeader().getUserCode();
        // Renewal handling runs when the renewal flag is "1", or when an underwriting request
        // carries a renewal policy number.
        if ((ObjectUtil.isNotEmpty(quotePrice.getMain().getRenewalFlag()) && "1".equals(quotePrice.getMain().getRenewalFlag())) ||
                ("underwrit".equals(request.getHeader().getBussinessType()) && StringUtils.isNotBlank(quotePrice.getMain().getRenewalPolicyNo()))) {
            ApisChannelConfigs selfHelpPlatform = getConfig(request.getHeader().getUserCode(), "self_help_platform");
            boolean isSelfHelpPlatform = ObjectUtil.isNotEmpty(selfHelpPlatform);
            // The self-help flag is set on the request before the renewal policy number is
            // checked, so it is present even when that check throws.
            request.getQuotePriceServiceRequest().getRequestBody().setSelfHelpPlatform(isSelfHelpPlatform);

            // 续保标识是否为1，表示核保或续保询价传续保保单号校验是否可续保
            if (ObjectUtil.isEmpty(quotePrice.getMain().getRenewalPolicyNo())) {
                // 续保询价续保保单号不能为空
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10242.getValue(), ChannelErrorCodeEnum.ERR_C10242.getKey());
            }
            String renewalPolicyNo = quotePrice.getMain().getRenewalPolicyNo();
            PolicyDTO policyDetail;
            // Any failure from the policy lookup becomes ERR_C10456 with "##" replaced by the
            // policy number and the core message appended.
            try {
                policyDetail = getPolicyDetail(request, renewalPolicyNo, true);
                quotePrice.setPolicyDTO(policyDetail);
            } catch (Exception e) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10456.getValue().replace("##", renewalPolicyNo) + "(核心返回：" + e.getMessage() + ")",
                        ChannelErrorCodeEnum.ERR_C10456.getKey());
            }
            if (isSelfHelpPlatform) {
                // 自助平台
                boolean transferChannelsflag = getPlatformDesignatedUserConfig(request, policyDetail);
                // Without a designated-account config, the header channel, header user and sales
                // agent are all switched to those of the original policy.
                if (!transferChannelsflag) {
                    // 不存在指定账号配置(如是，渠道信息与保单渠道信息不一致则转到指定渠道):更换渠道信息为保单渠道信息
                    request.getHeader().setChannelCode(policyDetail.getSalesList().getAgentCode());
                    request.getHeader().setUserCode(policyDetail.getMain().getOperateCode());
                    request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(policyDetail.getSalesList().getAgentCode());
                }
            } else if (StringUtils.isNotEmpty(userCode)) {
                // The PP platform is recognised by a second "_"-separated segment of "00", e.g.
                // "abc_00_x". userCode was read before any header change above.
                String[] userArr = userCode.split("_");
                // pp平台
                if (userArr.length > 1 && "00".equals(userArr[1])) {
                    //PP平台特定账号换渠道
                    boolean transferChannelFlag = getPpUserConfig(request, policyDetail);
                    if (!transferChannelFlag) {
                        // 不存在指定账号配置(如是，渠道信息与保单渠道信息不一致则转到指定渠道):更换渠道信息为保单渠道信息
                        request.getHeader().setChannelCode(policyDetail.getSalesList().getAgentCode());
                        request.getHeader().setUserCode(policyDetail.getMain().getOperateCode());
                        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(policyDetail.getSalesList().getAgentCode());
                    }
                } else {
                    // 其它平台
                    //跨账号续保
                    renewalAcrossAccounts(request, policyDetail);
                }
            }
        }
    }

    public void renewableVerify(StanderRequest request, String policyNo) throws ApisBusinessException {
        PolicyDTO policyDetail = null;
        try {
            policyDetail = getPolicyDetail(request, policyNo, true);
        } catch (Exception e) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10456.getValue().replace("##", policyNo) +
                    "(核心返回：" + e.getMessage() + ")", ChannelErrorCodeEnum.ERR_C10456.getKey());
        }
        // 校验保单信息
        policyVerify(request, policyDetail, null);

    }

    public void policyVerify(StanderRequest request, PolicyDTO policyDetail, String code) throws ApisBusinessException {
        // A null gift type counts as an ordinary policy. Any value other than "0" blocks renewal
        // before the policy, ration and renewable-list checks run.
        if (policyDetail.getMain().getGiftType() != null && !policyDetail.getMain().getGiftType().equals("0")){
            log.warn("赠险不能续保");
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10502.getValue(), ChannelErrorCodeEnum.ERR_C10502.getKey());
        }
        checkPolicy(policyDetail);
        checkRation(policyDetail, request);
        Date startTime = new Date();
        //查询可续保清单接口
        List<PolicyListDTO> policyList = executeRenewablePolicyListQuery(request, policyDetail);
        log.warn("续保查询可续保清单接口耗时：{}", System.currentTimeMillis() - startTime.getTime());
        // 有询价请求时进行续保询价校验
        if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest()) && ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody())) {
            renewableQuotePriceVerify(request, policyDetail, policyList);
        }

        // The goods upgrade check runs only for code "1002" and uses only the first renewal row
        // for the policy's goods code.
        if (StringUtils.isNotBlank(code) && "1002".equals(code)) {
            List<ApisBusiRenewal> renewalGoodsList = apisBusiRenewalService.getApisBusiRenewals(policyDetail.getCoverage().getItemList().get(0).getGoodsCode());
            log.warn("商品表size():{}", renewalGoodsList.size());
            if (ObjectUtils.isNotEmpty(renewalGoodsList) || renewalGoodsList.size() > 0) {
                log.warn("商品可续保");
                List<String> rationCodes = new ArrayList<>();

                rationCodes.add(renewalGoodsList.get(0).getGoodsCode());
                if (renewalGoodsList.get(0).getOutSeciInsuDefUpgGosCods() != null) {
                    // Split on "," without trimming, so "A, B" yields " B", which would not equal
                    // a requested goods code.
                    String[] outSeciInsuDefUpgGosCods = renewalGoodsList.get(0).getOutSeciInsuDefUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList(Arrays.asList(outSeciInsuDefUpgGosCods)));
                }
                if (renewalGoodsList.get(0).getInSeciInsuDefUpgGosCods() != null) {
                    String[] inSeciInsuDefUpgGosCods = renewalGoodsList.get(0).getInSeciInsuDefUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList(Arrays.asList(inSeciInsuDefUpgGosCods)));
                }
                if (renewalGoodsList.get(0).getOutSeciInsuSelUpgGosCods() != null) {
                    String[] outSeciInsuSelUpgGosCods = renewalGoodsList.get(0).getOutSeciInsuSelUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList(Arrays.asList(outSeciInsuSelUpgGosCods)));
                }
                if (renewalGoodsList.get(0).getInSeciInsuSelUpgGosCods() != null) {
                    String[] inSeciInsuSelUpgGosCods = renewalGoodsList.get(0).getInSeciInsuSelUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList(Arrays.asList(inSeciInsuSelUpgGosCods)));
                }
                String goodCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                log.warn("rationCodes：{}", JSON.toJSONString(rationCodes));
                log.warn("goodCode：{}", goodCode);
                // The requested goods code must be the original goods code or one of the four
                // upgrade lists.
                if (!rationCodes.contains(goodCode)) {
                    // The first "##" becomes the requested goods code, and the remaining ones
                    // become the original policy's goods code.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10511.getValue().replaceFirst("##", goodCode).replace("##", policyDetail.getCoverage().getItemList().get(0).getGoodsCode()),
                            ChannelErrorCodeEnum.ERR_C10511.getKey());
                }
            }
        }
    }

    public void verifyIsHasRenewal(StanderRequest request) throws ApisBusinessException {
        String renewalPolicyNo = "";
        // For "renewalQuery" the policy number comes from the policy detail request. Otherwise it
        // comes from the quote's renewal policy number.
        if ("renewalQuery".equals(request.getHeader().getBussinessType())) {
            renewalPolicyNo = request.getPolicyDetailServiceRequest().getRequestBody().getPolicyNo();
        } else {
            renewalPolicyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalPolicyNo();
        }
        final QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("renewal_policy_no", renewalPolicyNo);
        queryWrapper.eq("status", "04");
        // An order in status "04" for the same renewal policy number means a renewal already
        // exists. MyBatis-Plus getOne throws by default if more than one row matches.
        final ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);
        if (ObjectUtil.isNotEmpty(apisBusiChannelOrder)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10247.getValue(), ChannelErrorCodeEnum.ERR_C10247.getKey());
        }
    }
}
