package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderPolicyDetailHandler;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.FLThyroidDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwInfoQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwResultService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import io.netty.util.internal.StringUtil;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring bean that checks a quote price request before pricing.
 */
@Component
public class QuotePriceValidate {
    private static Logger log = LoggerFactory.getLogger(QuotePriceValidate.class);
    @Autowired private ApisChannelConfigsService apisChannelConfigsService;
    @Autowired private DataCompletionUtil dataCompletionUtil;
    @Autowired private RedisTemplateUtil redisTemplateUtil;
    @Autowired StanderPolicyDetailHandler standerPolicyDetailHandler;
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;
    @Autowired ApisChannelCodeService apisChannelCodeService;
    @Autowired ApisBusinessService apisBusinessService;
    @Autowired ThyroidUtil thyroidUtil;
    /**
     * The system.backSignSwitch property has no default, so startup fails if it is not set.
     */
    @Value("${system.backSignSwitch}")
    private String backSignSwitch;
    @Autowired private IdNumberUtil idNumberUtil;
    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;
    @Autowired
    ApisBusiUwResultService apisBusiUwResultService;

    private static String[] PLAN_YEAR_ARRAY = new String[] {
            "4", "7", "8", "10", "11"
    };

    public static String[] ACCIDENT_HEALTH_RISKCODE = {"P090001", "P070005", "P070002", "P070006", "P070004", "P090002"};

    /**
     * Runs the checks in a fixed order and stops at the first failure with an
     * ApisBusinessException carrying a channel error code.
     */
    public void validateRquest(StanderRequest standerRequest) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // 支持多商品
        List<ApisPfpRationMain> apisPfpRationMainList = new ArrayList<>();
        for (ItemMainDTO item : quotePriceDTO.getCoverage().getItemList()) {
            ApisPfpRationMain apm = dataCompletionUtil.getApisPfpRationMainInfo(item.getGoodsCode(), "2");
            apisPfpRationMainList.add(apm);
        }
        // Checks that handle one product use only the first item's ration main. An empty item list
        // makes get(0) throw IndexOutOfBoundsException before any check runs.
        validNull(standerRequest, apisPfpRationMainList.get(0));
        validFormat(standerRequest, apisPfpRationMainList.get(0));
        validProduct(standerRequest, apisPfpRationMainList);

        validPetData(standerRequest, apisPfpRationMainList.get(0));

        // User and address checks run once for each item's ration main, in item order.
        for (ApisPfpRationMain apm : apisPfpRationMainList) {
            validJdUser(standerRequest, apm);
            validJdAddr(standerRequest, apm);
        }
        validGive(standerRequest);
        validXyz(standerRequest, apisPfpRationMainList.get(0));
        vailFlData(standerRequest, apisPfpRationMainList.get(0));
        vailOptionData(standerRequest, apisPfpRationMainList.get(0));
        vailManUnderwrite(standerRequest);

    }

    /**
     * 人工核保校验
     */
    private void vailManUnderwrite(StanderRequest standerRequest) throws ApisBusinessException {
        List<InsuredIdvDTO> insuredIdvList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getCoverage().getInsuredIdvList();
        if(ObjectUtils.isEmpty(insuredIdvList)){
            return;
        }
        List<ItemMainDTO> itemList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getCoverage().getItemList();
        // 判断同一客户不能同时传入投保前问卷核保UwId和人核ManualUwId
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) {
            // One insured may carry a questionnaire UwId or a ManualUwId, but not both.
            if (StringUtils.isNotBlank(insuredIdvDTO.getUwID()) && StringUtils.isNotBlank(insuredIdvDTO.getManualUwId())) {
                throw new ApisBusinessException("不能同时存在投保问卷答案UwId和人核ManualUwId",
                        ChannelErrorCodeEnum.ERR_C10719.getKey());
            }
        }

        List<String> uwIds = insuredIdvList.stream().filter(insured -> StringUtils.isNotBlank(insured.getManualUwId()))
                .map(InsuredIdvDTO::getManualUwId).collect(Collectors.toList());
        // If no insured carries a ManualUwId, the rest is skipped. When even one does, every
        // insured must have a country, not only the ones with a ManualUwId.
        if(ObjectUtils.isEmpty(uwIds)){
            return;
        }
        //国籍不能为空
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) {
            if (StringUtils.isBlank(insuredIdvDTO.getCountry())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10737.getValue(),
                        ChannelErrorCodeEnum.ERR_C10737.getKey());
            }
        }

        List<ApisBusiUwResult> results = apisBusiUwResultService.listExtendByUwIds(uwIds);
        if (ObjectUtils.isEmpty(results)) {
            // An empty lookup reports every requested id, joined with commas, in place of "##".
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10719.getValue().replace("##", String.join(",", uwIds)),
                    ChannelErrorCodeEnum.ERR_C10719.getKey());
        }
        List<String> existUwIds = results.stream().map(ApisBusiUwResult::getUwId).collect(Collectors.toList());
        // 不存在
        for (String uwId : uwIds) {
            if (!existUwIds.contains(uwId)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10719.getValue().replace("##", uwId),
                        ChannelErrorCodeEnum.ERR_C10719.getKey());
            }
        }

        // 该核保码不可用
        for (ApisBusiUwResult result : results) {
            // Any result whose code is "0" or "3" makes the whole request fail, and every other
            // code passes. All returned rows are checked here, not only the main ones.
            if (!"0".equals(result.getUwRsCode()) && !"3".equals(result.getUwRsCode())) {
                continue;
            }
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10730.getValue().replace("##", result.getUwId()),
                    ChannelErrorCodeEnum.ERR_C10730.getKey());
        }

        // Only rows whose main flag is "1" are checked for expiry, insured identity and goods
        // code.
        List<ApisBusiUwResult> mainResults = results.stream().filter(r -> "1".equals(r.getMain()))
                .collect(Collectors.toList());
        for (ApisBusiUwResult mainResult : mainResults) {
            // 核保码过期
            if (LocalDateTime.now().isAfter(mainResult.getUwExpireTime())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10729.getValue().replace("##", mainResult.getUwId()),
                        ChannelErrorCodeEnum.ERR_C10729.getKey());
            }
            // Finds the insured by ManualUwId. If two insureds share one id, only the first is
            // compared.
            InsuredIdvDTO insuredIdvDTO = insuredIdvList.stream().filter(
                    insured -> StringUtils.equals(insured.getManualUwId(), mainResult.getUwId()))
                    .findFirst().orElse(null);
            if (ObjectUtils.isEmpty(insuredIdvDTO)) {
                // 未找到对应的被保人
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10719.getValue().replace("##", mainResult.getUwId()),
                        ChannelErrorCodeEnum.ERR_C10719.getKey());
            }

            // Names are compared after trimming both sides, but the id number below must match
            // exactly.
            if (!mainResult.getName().trim().equals(insuredIdvDTO.getInsuredName().trim())) {
                // 不一致
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10731.getValue().replace("##", mainResult.getUwId())
                        .replace("@@", "被保人名称：" + insuredIdvDTO.getInsuredName()),
                        ChannelErrorCodeEnum.ERR_C10731.getKey());
            }
            if (!mainResult.getIdNo().equals(insuredIdvDTO.getIdentifyNumber())) {
                // 不一致
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10731.getValue().replace("##", mainResult.getUwId())
                        .replace("@@", "证件号码：" + insuredIdvDTO.getIdentifyNumber()),
                        ChannelErrorCodeEnum.ERR_C10731.getKey());
            }
            // The insured's item is found by itemNo, and its goods code must equal the ration code
            // stored with the underwriting result. A missing item gives the same error.
            ItemMainDTO currentItem = itemList.stream().filter(item -> item.getItemNo().equals(insuredIdvDTO.getItemNo()))
                    .findFirst().orElse(null);
            if (currentItem == null || !mainResult.getRationCode().equals(currentItem.getGoodsCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10732.getValue().replace("##", mainResult.getUwId()),
                        ChannelErrorCodeEnum.ERR_C10732.getKey());
            }
        }
    }


    private void validXyz(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException{
        // 仅校验JDACI产品
        if (!"JDACI".equals(apisPfpRationMain.getRationCode())) {
            return;
        }
        // 投保份数 只有50这一档
        int rationCount = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getRationCount();
        if (rationCount != 50) {
            throw new ApisBusinessException("投保份数需为50", ChannelErrorCodeEnum.ERR_C10467.getKey());
        }
        List<InsuredIdvDTO> insuredIdvList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList();
        // 性别不能为空
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) {
            if (StringUtils.isEmpty(insuredIdvDTO.getSex())) {
                throw new ApisBusinessException("新一站赠险被保人性别不能为空", ChannelErrorCodeEnum.ERR_C10467.getKey());
            }
        }
    }

    private void vailOptionData(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException{
        // 可选保障为空的话返回
        if(ObjectUtil.isEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody()
                .getIsOptional()) ||
                !standerRequest.getQuotePriceServiceRequest().getRequestBody()
                        .getIsOptional())
            return;
        List<InsuredIdvDTO> insuredIdvList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getCoverage().getInsuredIdvList();
        if(ObjectUtils.isEmpty(insuredIdvList) || insuredIdvList.size()==0)
            return;
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) {
            if(ObjectUtil.isNull(insuredIdvDTO.getAge())){
                // 判断年龄有没有传
                if (ObjectUtil.isNull(insuredIdvDTO.getBirthday())) {
                    throw new ApisBusinessException("年龄/出生日期不同同时为空",
                            ChannelErrorCodeEnum.ERR_C10467.getKey());
                }
                // 根据出生日期计算年龄
                int age = insuredIdvDTO.getBirthday().toInstant().atZone(ZoneId.systemDefault())
                        .toLocalDate().until(LocalDate.now()).getYears();
                insuredIdvDTO.setAge(age);
            }
        }
    }

    private void validGive(StanderRequest standerRequest) throws ApisBusinessException {
        String giftType = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain()
                .getGiftType();
        log.warn("=======赠险校验开始，giftType = {}", giftType);
        // Only gift types "1" and "2" are checked. Other values, or none, skip every gift rule.
        if (StringUtils.isNotEmpty(giftType) && (giftType.equals("1") || giftType.equals("2"))) {
            String renewalFlag = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain()
                    .getRenewalFlag();
            // 赠险不允许续保
            if (StringUtils.isNotEmpty(renewalFlag) && renewalFlag.equals("1"))
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10504.getValue(),
                        ChannelErrorCodeEnum.ERR_C10504.getKey());
            Date inputDate = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain()
                    .getInputDate();
            if (inputDate == null) {
                // With no input date, the current time is checked against the gift window.
                inputDate = new Date();
            }
            log.warn("赠险投保时间为：{}",inputDate.getTime());
            Date giveStartTime = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain()
                    .getGiveStartTime();
            Date giveEndTime = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain()
                    .getGiveEndTime();
            // The gift window includes both ends, because only a strictly earlier or later input
            // time is rejected.
            if(inputDate.getTime() < giveStartTime.getTime() || inputDate.getTime() >giveEndTime.getTime())
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10505.getValue(),
                        ChannelErrorCodeEnum.ERR_C10505.getKey());
        }
    }

    private void vailFlData(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException{
        // 非甲状腺险直接返回
        if(ObjectUtil.isEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody()
                .getIsThyriod()) ||
                !standerRequest.getQuotePriceServiceRequest().getRequestBody()
                .getIsThyriod())
            return;
        FLThyroidDTO fLThyroidDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getFLThyroidDTO();
        // Thyroid checks need both the thyroid flag and a thyroid DTO with a serial number;
        // otherwise nothing is checked.
        if(ObjectUtil.isEmpty(fLThyroidDTO)||StringUtil.isNullOrEmpty(fLThyroidDTO.getSerialNumber()))
            return;
        // 检测机构 检测时间 是否为被保险人本人的报告,不能为空
        RiskInfoDTO riskInfoDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getRiskInfo();
        List<InsuredIdvDTO> insuredIdvList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getCoverage().getInsuredIdvList();
        // Only the first insured's social security flag is required.
        InsuredIdvDTO insuredIdvDTO = insuredIdvList.get(0);
        if (ObjectUtil.isNull(riskInfoDTO.getReportTime()) ||
                StringUtil.isNullOrEmpty(riskInfoDTO.getIsInsured()) ||
                StringUtil.isNullOrEmpty(riskInfoDTO.getOrgnizationName()) ) {
            throw new ApisBusinessException("检测机构/检测时间/是否为被保险人本人的报告,不能为空",
                    ChannelErrorCodeEnum.ERR_C10467.getKey());
        }
        if(StringUtil.isNullOrEmpty(insuredIdvDTO.getSocialSecurityFlag())){
            throw new ApisBusinessException("是否有社保不能为空",
                    ChannelErrorCodeEnum.ERR_C10467.getKey());
        }

        // 检测时间在一年之内
        if (!ObjectUtil.isNull(riskInfoDTO.getReportTime())) {
            LocalDate now = LocalDate.now();
            // Counts whole years between the report date and today in the system zone. A report 11
            // months old passes; one exactly a year old or older is rejected.
            if (riskInfoDTO.getReportTime().toInstant().atZone(ZoneId
                    .systemDefault()).toLocalDate().until(now,
                    ChronoUnit.YEARS)>=1L) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10488.getValue(),
                        ChannelErrorCodeEnum.ERR_C10488.getKey());
            }
        }
        // 必须为被保险人本人的报告(1)
        if (!"1".equals(riskInfoDTO.getIsInsured())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10489.getValue(),
                    ChannelErrorCodeEnum.ERR_C10489.getKey());
        }

    }

    private void validJdAddr(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain)
        throws ApisBusinessException {
        ApisChannelConfigs apisChannelConfigsCondition =  new ApisChannelConfigs();
        apisChannelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        apisChannelConfigsCondition.setConfigCode("JD_ADDR_VERIFICATION");
        apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        // 存在地址校验配置时才进行地址库校验
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
            if (ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size()>0) {
                // The ration main is read again with "1" rather than "2", only to send its ration
                // name as the product name.
                ApisPfpRationMain apisPfpRationMainP = dataCompletionUtil.getApisPfpRationMainInfo(apisPfpRationMain.getRationCode(), "1");
                for (InsuredIdvDTO insuredDTO: insuredIdvDTOList) {
                    if (StringUtils.isNotEmpty(insuredDTO.getResideAddressId())) {
                        UwInfoQueryRequest jdAddrVerifyRequest = UwInfoQueryRequest.builder().build();
                        // Each core query gets a new random serial number, so every insured gets
                        // its own call.
                        jdAddrVerifyRequest.setSerialNumber(UUID.randomUUID().toString());
                        jdAddrVerifyRequest.setRequestType("UW02");
                        jdAddrVerifyRequest.setAgencyCode(standerRequest.getHeader().getChannelCode());
                        jdAddrVerifyRequest.setResideAddressId(insuredDTO.getResideAddressId());
                        jdAddrVerifyRequest.setProductName(apisPfpRationMainP.getRationName());
                        UwInfoQueryResponse uwInfoQueryResponse = coreInsureApi.uwInfoQuery(jdAddrVerifyRequest, "uwInfoQueryXmlService");
                        if (ObjectUtil.isEmpty(uwInfoQueryResponse)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10480.getValue(),
                                    ChannelErrorCodeEnum.ERR_C10480.getKey());
                        }
                        if ("N".equals(uwInfoQueryResponse.getResult().getIsAddressRulePass())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10306.getValue(),
                                    ChannelErrorCodeEnum.ERR_C10306.getKey());
                        }
                        // The request is changed in place: the full address from the core reply is
                        // put in front of the insured address with a comma. Each passing call adds
                        // it again, and this method runs once per item in validateRquest.
                        insuredDTO.setInsuredAddress(uwInfoQueryResponse.getResult().getResideFullAddress() + "," + insuredDTO.getInsuredAddress());
                    } else {
                        // 新保单要做地址校验, 旧保单不用
                        if ("0".equals(quotePriceDTO.getMain().getRenewalFlag())
                                && !"underwrit".equals(standerRequest.getHeader().getBussinessType())
                                && StringUtils.isEmpty(quotePriceDTO.getMain().getRenewalPolicyNo())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10303.getValue(),
                                    ChannelErrorCodeEnum.ERR_C10303.getKey());
                        }
                    }
                }
            }
        }
    }

}
