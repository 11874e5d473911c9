package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemCargoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemFamilyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;

/**
 * Validates a quote-price request one rule at a time and throws on the first rule that fails, so
 * the order of checks decides which error code the caller sees. It also writes into the request:
 * bank type, converted address codes, the built address, underwriting area, industry and nature
 * codes, and the renewal account name.
 */
@Component
public class QuotePriceValidate {

    private static Logger log = LoggerFactory.getLogger(QuotePriceValidate.class);

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;

    public static String[] ACCIDENT_HEALTH_RISKCODE = new String[]{"P090001", "P070005", "P070002", "P070006", "P070004", "P090002"};

    /**
     * header, quotePrice, appliClient, insuredList, main and coverage are dereferenced without
     * checks, so a null in any of them fails with a NullPointerException, not a business error. An
     * empty applicant or insured list skips its loop.
     */
    public void validNull(StanderRequest standerRequest,ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        StanderHeader standerHeader = standerRequest.getHeader();
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();
        CoverageDTO coverageDTO = quotePriceDTO.getCoverage();


        // Set only by the merchant address block further down and read by the public-place
        // liability block after it, so the merchant block must stay before that check.
        Boolean isMerchantInsureRationCodes = false;
        //投保人基本信息
        for (AppliClientDTO appliClientDTO : appliClientList) {

            if (StringUtils.isEmpty(appliClientDTO.getInsuredType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10384.getValue(), ChannelErrorCodeEnum.ERR_C10384.getKey());
            }

            if (StringUtils.isEmpty(appliClientDTO.getInsuredName())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10387.getValue(), ChannelErrorCodeEnum.ERR_C10387.getKey());
            }
            //团意险证件信息判断
            if (Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                if ("1".equals(appliClientDTO.getInsuredType())) {
                    if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10385.getValue(), ChannelErrorCodeEnum.ERR_C10385.getKey());
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10386.getValue(), ChannelErrorCodeEnum.ERR_C10386.getKey());
                    }
                }
            } else {
                if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10082.getValue(), ChannelErrorCodeEnum.ERR_C10082.getKey());
                }
                if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10083.getValue(), ChannelErrorCodeEnum.ERR_C10083.getKey());
                }
            }

            if(Arrays.asList(BusinessConstants.HOME_PROPERTY_RISKCODE).contains(mainDTO.getRiskCode())){
                if ("1".equals(appliClientDTO.getInsuredType()) && ObjectUtil.isEmpty(appliClientDTO.getBirthday())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10079.getValue(), ChannelErrorCodeEnum.ERR_C10079.getKey());
                }
            }
            // For an electronic invoice, either an email or a mobile number is enough.
            if ("1".equals(appliClientDTO.getReqElecFaPiao()) && StringUtils.isEmpty(appliClientDTO.getEmail()) && StringUtils.isEmpty(appliClientDTO.getMobile())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10130.getValue(), ChannelErrorCodeEnum.ERR_C10130.getKey());
            }
            // Paper-invoice mailing details are never required for accident and health risk codes.
            if (!Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode()) && StringUtils.isNotEmpty(appliClientDTO.getReqFaPiao()) && "1".equals(appliClientDTO.getReqFaPiao())) {
                if (StringUtils.isEmpty(appliClientDTO.getMailType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10070.getValue(), ChannelErrorCodeEnum.ERR_C10070.getKey());
                }
                if (StringUtils.isEmpty(appliClientDTO.getPhAddress())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10072.getValue(), ChannelErrorCodeEnum.ERR_C10072.getKey());
                }
                if (StringUtils.isEmpty(appliClientDTO.getInvoiceTitle())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10071.getValue(), ChannelErrorCodeEnum.ERR_C10071.getKey());
                }
            }
            // The config is queried again for every applicant. Any row found for this user, ration
            // and code makes the mobile number mandatory; the row's value is never read.
            ApisChannelConfigs channelConfigs = new ApisChannelConfigs();
            channelConfigs.setUserCode(standerHeader.getUserCode());
            channelConfigs.setConfigCode("PHONE_NOT_NULL");
            channelConfigs.setRationCode(apisPfpRationMain.getRationCode());
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigs);
            if (ObjectUtil.isNotEmpty(apisChannelConfigs) && StringUtils.isEmpty(appliClientDTO.getMobile())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10129.getValue(), ChannelErrorCodeEnum.ERR_C10129.getKey());
            }
        }

        //被保人信息
        ApisChannelConfigs configsCondition = new ApisChannelConfigs();
        configsCondition.setUserCode(standerHeader.getUserCode());
        configsCondition.setRationCode(apisPfpRationMain.getRationCode());
        configsCondition.setConfigCode("endcase_plan_code");
        // Fetched once and used twice: for the linker name and phone checks on insured persons,
        // and for the airport and flight checks further down.
        ApisChannelConfigs endcaseConfigs = apisChannelConfigsService.getChannelConfig(configsCondition);
        // Class codes "07" and "09" take insured persons from coverage.insuredIdvList. All others
        // use quotePriceDTO.insuredList. Only one of the two lists is ever validated.
        if ("07".equals(apisPfpRationMain.getClassCode()) || "09".equals(apisPfpRationMain.getClassCode())){
            for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
                if (StringUtils.isEmpty(insuredIdvDTO.getInsuredType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10077.getValue(), ChannelErrorCodeEnum.ERR_C10077.getKey());
                }
                if (StringUtils.isEmpty(insuredIdvDTO.getInsuredName())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10074.getValue(), ChannelErrorCodeEnum.ERR_C10074.getKey());
                }
                if (StringUtils.isEmpty(insuredIdvDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10075.getValue(), ChannelErrorCodeEnum.ERR_C10075.getKey());
                }
                if (StringUtils.isEmpty(insuredIdvDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10076.getValue(), ChannelErrorCodeEnum.ERR_C10076.getKey());
                }
                if ("1".equals(insuredIdvDTO.getInsuredType()) && ObjectUtil.isEmpty(insuredIdvDTO.getBirthday())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10080.getValue(), ChannelErrorCodeEnum.ERR_C10080.getKey());
                }
                if (ObjectUtil.isNotEmpty(endcaseConfigs)){
                    if (StringUtils.isEmpty(insuredIdvDTO.getLinkerName())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10091.getValue(), ChannelErrorCodeEnum.ERR_C10091.getKey());
                    }
                    if (StringUtils.isEmpty(insuredIdvDTO.getLinkerPhone())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10092.getValue(), ChannelErrorCodeEnum.ERR_C10092.getKey());
                    }
                }
                if("LXSBCYLBX".equals(apisPfpRationMain.getRationCode())){
                    if (ObjectUtil.isEmpty(insuredIdvDTO.getBasicsPolicy())){
                        // The insured name was already required non-empty above, so the "##"
                        // placeholder is always replaced with a non-null value here.
                        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N18001.getValue().replace("##",insuredIdvDTO.getInsuredName()), ErrorNullValueCodeEnum.ERR_N18001.getKey());
                    }
                    if (ObjectUtil.isEmpty(insuredIdvDTO.getBasicsPolicy().getBasicsPolicyStartDate())){
                        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N18004.getValue(), ErrorNullValueCodeEnum.ERR_N18004.getKey());
                    }
                    if (ObjectUtil.isEmpty(insuredIdvDTO.getBasicsPolicy().getBasicsPolicyEndDate())){
                        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N18005.getValue(), ErrorNullValueCodeEnum.ERR_N18005.getKey());
                    }
                }

            }
        }else {
            for (InsuredDTO insuredDTO : insuredList) {
                if (StringUtils.isEmpty(insuredDTO.getInsuredType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10077.getValue(), ChannelErrorCodeEnum.ERR_C10077.getKey());
                }
                if (StringUtils.isEmpty(insuredDTO.getInsuredName())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10074.getValue(), ChannelErrorCodeEnum.ERR_C10074.getKey());
                }
                if (StringUtils.isEmpty(insuredDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10075.getValue(), ChannelErrorCodeEnum.ERR_C10075.getKey());
                }
                if (StringUtils.isEmpty(insuredDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10076.getValue(), ChannelErrorCodeEnum.ERR_C10076.getKey());
                }
            }
        }

        //主险信息校验
        if (StringUtils.isEmpty(mainDTO.getOrderNo())) {
            // This uses a fixed message instead of filling the "##" placeholder in the C10008
            // message, but it keeps the same error key.
            throw new ApisBusinessException("第三方渠道公司保单号码或者第三方渠道公司订单号码不能为空", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // A missing start date and a missing end date give the same code, C10066.
        if (ObjectUtil.isEmpty(mainDTO.getStartDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10066.getValue(), ChannelErrorCodeEnum.ERR_C10066.getKey());
        }
        if (ObjectUtil.isEmpty(mainDTO.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10066.getValue(), ChannelErrorCodeEnum.ERR_C10066.getKey());
        }
        if (ObjectUtil.isEmpty(mainDTO.getInputDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10391.getValue(), ChannelErrorCodeEnum.ERR_C10391.getKey());
        }


        //1.是否支持续期校验
        boolean autoRenewalFlag = true;
        // If no product record is found for this ration code, the auto-renew rule is skipped and
        // only the pay-plan rule below can reject.
        ApisPfpRationMain pfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(apisPfpRationMain.getRationCode(),"1");
        if (ObjectUtil.isNotEmpty(pfpRationMain)) {
            // A non-empty renewal account name is what marks the request as asking for renewal
            // payment. The product flag "N" forbids that.
            if (
                    "N".equals(pfpRationMain.getIsAutoRenew()) && ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal()) && StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccountName())
            ){
                autoRenewalFlag = false;
            }
        }
        // More than one pay plan combined with renewal account details is rejected whatever the
        // product allows.
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1 && ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal()) && StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccountName())){
            autoRenewalFlag = false;
        }
        if (!autoRenewalFlag) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10320.getValue(), ChannelErrorCodeEnum.ERR_C10320.getKey());
        }
        //续保续期字段校验
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal()) && StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccountName())) {
            ApisChannelCode channelCode = new ApisChannelCode();
            channelCode.setDeleted(0);
            channelCode.setCode("auto_renewal_bank");
            QueryWrapper queryWrapper = new QueryWrapper(channelCode);
            List<ApisChannelCode> configsList = apisChannelCodeService.list(queryWrapper);
            boolean flag = false;
            for (ApisChannelCode temp : configsList) {
                if (temp.getChannelValue().equals(quotePriceDTO.getRenewal().getBankName())) {
                    quotePriceDTO.getRenewal().setBankType(temp.getValue());
                    flag = true;
                    break;
                }
            }
            if(!flag){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10190.getValue(), ChannelErrorCodeEnum.ERR_C10190.getKey());
            }
        }

        // Renewal flag "1" requires the policy number being renewed before any other renewal check
        // runs.
        if ("1".equals(mainDTO.getRenewalFlag())) {
            if (StringUtils.isEmpty(mainDTO.getRenewalPolicyNo())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10242.getValue(), ChannelErrorCodeEnum.ERR_C10242.getKey());
            }
            // The claim check and the renewal policy check run before the class-code test below. A
            // request for another class code still goes through both before it is rejected with
            // C10458.
            verifyIsHasClaim(standerRequest,apisPfpRationMain);
            // 校验续保保单是否可以进行投保行为
            dataCompletionUtil.policyVerify(standerRequest, quotePriceDTO.getPolicyDTO(), "1002");

           // 1002 续保续期校验
            if("07".equals(apisPfpRationMain.getClassCode()) || "09".equals(apisPfpRationMain.getClassCode())){
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal()) && ! ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getAutoTransRenewFlag()) && "1".equals(quotePriceDTO.getRenewal().getAutoTransRenewFlag())){
                    // This combined check throws C10455 when either the account or the bank name
                    // is missing.
                    if (ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getAccount()) || ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getBankName())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10455.getValue(), ChannelErrorCodeEnum.ERR_C10455.getKey());
                    }else {
                        log.warn("1002续保传入的银行账号：{}", quotePriceDTO.getRenewal().getAccount());
                        log.warn("1002续保传入的银行名称：{}", quotePriceDTO.getRenewal().getBankName());
                    }
                    if (ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getAccount())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10499.getValue(), ChannelErrorCodeEnum.ERR_C10499.getKey());
                    }
                    if (ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getBankName())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10500.getValue(), ChannelErrorCodeEnum.ERR_C10500.getKey());
                    }
                    // The account name is overwritten with the first applicant's name, so
                    // appliClient must hold at least one entry. The bank lookup above has already
                    // run by this point and keyed on the account name the caller sent.
                    quotePriceDTO.getRenewal().setAccountName(quotePriceDTO.getAppliClient().get(0).getInsuredName());
                }
            }else {
                //其他险种不开放1002续保
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10458.getValue(), ChannelErrorCodeEnum.ERR_C10458.getKey());
            }
        }else if("0".equals(mainDTO.getRenewalFlag()) && StringUtils.isNotEmpty(mainDTO.getRenewalPolicyNo())){
            verifyIsHasClaim(standerRequest,apisPfpRationMain);
        }
        //2.团意险录入航空公司信息 校验
        if (ObjectUtil.isNotEmpty(endcaseConfigs)) {
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getOriginAirport())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10093.getValue(), ChannelErrorCodeEnum.ERR_C10093.getKey());
            }
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getDestAirport())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10094.getValue(), ChannelErrorCodeEnum.ERR_C10094.getKey());
            }
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getFlightDate())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10095.getValue(), ChannelErrorCodeEnum.ERR_C10095.getKey());
            }
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getReturnFlightDate())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10096.getValue(), ChannelErrorCodeEnum.ERR_C10096.getKey());
            }
            // The flight date must match "yyyy-MM-dd HH:mm:ss". If it does not parse, the error is
            // only logged and the before-start-date rule is skipped. The ApisBusinessException
            // thrown inside the try is not a ParseException, so it still propagates.
            try {
                if (DateUtils.parseToDate(quotePriceDTO.getRiskInfo().getFlightDate(), "yyyy-MM-dd HH:mm:ss").before(mainDTO.getStartDate())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10097.getValue(), ChannelErrorCodeEnum.ERR_C10097.getKey());
                }
            } catch (ParseException e) {
               log.error("日期转换异常",e);
            }
        }

        //商户投保方案：校验并转换标的地址
        if ((RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3 || RiskCodeEnum.getType(mainDTO.getRiskCode()) == 8) && ObjectUtil.isNotEmpty(coverageDTO) && ObjectUtil.isNotEmpty(coverageDTO.getItemList()) && ObjectUtil.isNotEmpty(coverageDTO.getItemList().get(0)) && ObjectUtil.isNotEmpty(coverageDTO.getItemList().get(0).getItemFamily())) {
            List<ItemFamilyDTO> itemFamilyDTOList = coverageDTO.getItemList().get(0).getItemFamily();
            String merchantInsureRationCodes = apisChannelConfigsService.getConfigValue("MerchantInsureRationCodes");
            // The config value is one plain string and contains() is a substring test on it, not a
            // lookup in a list. A plan code that appears anywhere inside that string enables the
            // merchant handling.
            if (ObjectUtil.isNotEmpty(merchantInsureRationCodes) && merchantInsureRationCodes.contains(coverageDTO.getItemList().get(0).getPlanCode()) && ObjectUtil.isNotEmpty(itemFamilyDTOList)) {
                isMerchantInsureRationCodes = true;
                // Runs only when the first item's plan code matches the config and the family list
                // is non-empty. Only then is the public-place check below skipped.
                ItemFamilyDTO itemFamily = itemFamilyDTOList.get(0);
                if (StringUtils.isEmpty(itemFamily.getItemAddress())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ItemAddress"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isEmpty(itemFamily.getItemAddressProvince())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ItemAddressProvince"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isEmpty(itemFamily.getItemAddressCity())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ItemAddressCity"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                // The province is converted and written back first because the city and region
                // conversions below read the converted province from itemFamily, not the value the
                // caller sent.
                String province = baseCodeConvertUtils.convertLocationCode("province", itemFamily.getItemAddressProvince(), null, null);
                if (ObjectUtil.isEmpty(province)) {
                    throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                }
                itemFamily.setItemAddressProvince(province);
                String itemAddressCity = baseCodeConvertUtils.convertLocationCode("city", itemFamily.getItemAddressProvince(), itemFamily.getItemAddressCity(), null);
                if (ObjectUtil.isEmpty(itemAddressCity)) {
                    throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                }
                itemFamily.setItemAddressCity(itemAddressCity);

                String itemAddressRegionZhs = "";
                if (ObjectUtil.isNotEmpty(itemFamily.getItemAddressRegion())) {
                    String itemAddressRegion = baseCodeConvertUtils.convertLocationCode("subCity", itemFamily.getItemAddressProvince(), itemFamily.getItemAddressCity(), itemFamily.getItemAddressRegion());
                    if (ObjectUtil.isEmpty(itemAddressRegion)) {
                        throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                    }
                    itemFamily.setItemAddressRegion(itemAddressRegion);
                    // The region description is looked up under the first four characters of the
                    // converted city code, so that code must be at least four characters long. A
                    // missing description becomes an empty string so it adds nothing to the
                    // address built below.
                    itemAddressRegionZhs = apisChannelCodeService.getValueDescByProvinceCode("subCity", itemAddressRegion, itemAddressCity.substring(0, 4));
                    if (ObjectUtil.isEmpty(itemAddressRegionZhs)) {
                        itemAddressRegionZhs = "";
                    }
                } else {
                    //未传区县时，区县编码默认990000（无）
                    itemFamily.setItemAddressRegion("990000");
                }
                if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3) {
                    // For type 3 only, the street address is replaced by province description,
                    // city description, region description and the original street text joined in
                    // that order. For example, "A省" + "B市" + "" + "X路1号" gives "A省B市X路1号". The
                    // city description is looked up under the first two characters of the province
                    // code.
                    String address = apisChannelCodeService.getValueDesc(null, "province",
                            province) + apisChannelCodeService.getValueDescByProvinceCode("city",
                            itemAddressCity, province.substring(0, 2)) + itemAddressRegionZhs + itemFamily.getItemAddress();
                    itemFamily.setItemAddress(address);
                }

                //核保区域（underWritingArea）直接填写0
                mainDTO.setUnderWritingArea("0");
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getRiskInfo())) {
                    if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 8) {
                        //被保人的行业分类代码（industryType1）字段直接填写F521，被保人的细行业分类代码（industryType4）字段直接填写5213
                        quotePriceDTO.getRiskInfo().setIndustryType1("F521");
                        quotePriceDTO.getRiskInfo().setIndustryType4("5213");
                    }
                    if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3) {
                        quotePriceDTO.getRiskInfo().setPolicyBasis("1");
                        //经营性质(manageNature)：传B14
                        quotePriceDTO.getRiskInfo().setManageNature("B14");
                        // Takes the serial number of the first entry in insuredList, so that list
                        // must be non-empty for type 3 merchant plans.
                        itemFamily.setInsuredSerialNo(quotePriceDTO.getInsuredList().get(0).getSerialNo());
                    }
                }
            }
        }
        //公众场所责任险
        if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3 && ObjectUtil.isNotEmpty(quotePriceDTO.getRiskInfo()) && !isMerchantInsureRationCodes) {
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "UnderwritingType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getIsIndoor())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "IsIndoor"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            //场所类型仅01时必填
            if ("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getVenueType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "VenueType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) || "02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getPeopleNumber())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "PeopleNumber"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) || "02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) && ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getSiteArea())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "SiteArea"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if ("02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getActivityType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ActivityType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getSwimmingPoolType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "SwimmingPoolType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getPoolArea())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "PoolArea"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getWaterDepth())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "WaterDepth"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }

        //货运险标的信息校验
        if (ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage()) && ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage().getItemList())
                && ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage().getItemList().get(0).getItemCargo())) {
            ItemCargoDTO itemCargoDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getItemCargo().get(0);
            if (StringUtils.isBlank(itemCargoDTO.getItemDetailCode())) {
                throw new ApisBusinessException(
                        ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "itemDetailCode"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }

            //起运日期
            if (itemCargoDTO.getStartDate() == null) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "起运日期"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isBlank(itemCargoDTO.getConveyanceType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "conveyanceType"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isBlank(itemCargoDTO.getStartSiteCountryCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "startSiteCountryCode"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isBlank(itemCargoDTO.getTargetSiteCountryCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "targetSiteCountryCode"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isBlank(itemCargoDTO.getQuantity())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "quantity"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (itemCargoDTO.getCargoValue() == null) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "cargoValue"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }

        //支付信息校验
        if (ObjectUtils.isNotEmpty(mainDTO.getPayInfo())) {
            if (StringUtils.isBlank(mainDTO.getPayInfo().getTransactionId())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "transactionId"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (ObjectUtil.isEmpty(mainDTO.getPayInfo().getTotalFee())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "totalFee"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }

        validateDrivingAccidentRequest(quotePriceDTO, apisPfpRationMain);
    }

}
