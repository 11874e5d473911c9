package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BeneficiaryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemTrafficDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;

/**
 * Validates the format of a quote request and throws ApisBusinessException at the first failure.
 * It also changes the request: it fills in missing birthday and sex from ID cards and may move a
 * policyholder's mobile into contactPhone.
 */
@Component
public class QuotePriceValidate {

    private static Logger log = LoggerFactory.getLogger(QuotePriceValidate.class);

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    //需要name格式校验的产品

    public static String[] ACCIDENT_HEALTH_RISKCODE = {"P090001","P070005","P070002","P070006","P070004","P090002"};

    /**
     * Checks policy dates, policyholders, then either individual or group insureds, then vehicle
     * data for P070008. Redis configuration values control which name and contact checks run.
     */
    public void validFormat(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {

        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        StanderHeader header = standerRequest.getHeader();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();

        // The date is formatted as yyyyMMddHHmmss and the result must match
        // GeneralRegxs.DateFormat. In the message, replaceFirst fills the first "##" with the
        // field name and replace fills the rest with the pattern.
        if (!DateUtils.dateToStr(mainDTO.getStartDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "startDate").replace("##", "yyyyMMddHHmmss"),
                    ChannelErrorCodeEnum.ERR_C10009.getKey()
            );
        }

        if (!DateUtils.dateToStr(mainDTO.getEndDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "endDate").replace("##", "yyyyMMddHHmmss"),
                    ChannelErrorCodeEnum.ERR_C10009.getKey()
            );
        }
//        是否需要校验中文名 是否中文校验 是否英文校验
        String regexName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        // A blank or "NoData" setting falls back to GeneralRegxs.Name_2. "NoCheck" is kept as is
        // and disables the Chinese name checks below.
        if (StringUtils.isBlank(regexName) || "NoData".equalsIgnoreCase(regexName)) {
            regexName = GeneralRegxs.Name_2;
        }
        String regexEnName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME_EN", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        // The same fallback applies with GeneralRegxs.Ename. Only "NoCheck" can disable the
        // English name check.
        if (StringUtils.isBlank(regexEnName) || "NoData".equalsIgnoreCase(regexEnName)) {
            regexEnName = GeneralRegxs.Ename;
        }
        boolean isValidEname = StringUtils.isNotBlank(regexEnName) && !"NoCheck".equals(regexEnName);

        //是否需要校验电话
        String regexContactInfo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_INFO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexMobileNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_MOBILE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexContactPhone = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_PHONE", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        //过滤无配置信息
        boolean isValidContactInfoFormat = StringUtils.isNotBlank(regexContactInfo) && !"NoData".equalsIgnoreCase(regexContactInfo) && !"NoCheck".equalsIgnoreCase(regexContactInfo);
        boolean isValidMobileNoFormat = StringUtils.isNotBlank(regexMobileNo) && !"NoData".equalsIgnoreCase(regexMobileNo) && !"NoCheck".equalsIgnoreCase(regexMobileNo);
        boolean isValidContactPhone = StringUtils.isNotBlank(regexContactPhone) && !"NoData".equalsIgnoreCase(regexContactPhone) && !"NoCheck".equalsIgnoreCase(regexContactPhone);


        for (AppliClientDTO appliClientDTO : appliClientList) {
            //投保人校验
            if(Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode()) && !"NoCheck".equalsIgnoreCase(regexName)){
                // Leading, trailing and inner ASCII spaces are removed before matching, so "A B"
                // is matched as "AB". The check only applies to the risk codes in
                // ACCIDENT_HEALTH_RISKCODE.
                if(StringUtils.isNotEmpty(appliClientDTO.getInsuredName()) && !appliClientDTO.getInsuredName().trim().replace(" ","").matches(regexName)){
                    log.warn("姓名校验拦截，正则表达式：{}", regexName);
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10477.getValue()
                                    .replaceFirst("##", appliClientDTO.getInsuredName())
                                    .replace("##", appliClientDTO.getIdentifyNumber()),
                            ChannelErrorCodeEnum.ERR_C10477.getKey());
                }
            }
            //校验英文名
            if (StringUtils.isNotEmpty(appliClientDTO.getInsuredEname()) && isValidEname){
                // English names are only trimmed, so inner spaces must be allowed by the pattern.
                if(!appliClientDTO.getInsuredEname().trim().matches(regexEnName)){
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10619.getValue()
                              .replaceFirst("##", appliClientDTO.getInsuredEname()),
                            ChannelErrorCodeEnum.ERR_C10619.getKey());
                }
            }
            // Type "1" must use a personal ID type and type "2" a company ID type. Any other
            // insuredType skips this check.
            if ("1".equals(appliClientDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(appliClientDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }

            if ("2".equals(appliClientDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(appliClientDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }


            // ID types "01" and "13" are checked as resident ID cards through IdcardUtil. Every
            // other type goes to validateIdNumberByIdType as a HOLDER. clientType stays null when
            // insuredType is neither "1" nor "2".
            if (!"01".equals(appliClientDTO.getIdentifyType()) && !"13".equals(appliClientDTO.getIdentifyType())) {
                //其他证件类型进行验证
                IdNumberUtil.ClientType clientType = null;//客户类型
                if ("1".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.PERSONAL;
                } else if ("2".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.CLIENT;
                }
                //证件号格式校验
                this.validateIdNumberByIdType(appliClientDTO.getIdentifyType(), appliClientDTO.getIdentifyNumber(),
                        mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.HOLDER, clientType, header.getChannelCode(), header.getUserCode());
            } else {
                // 如果是身份证做数据校验
                if (StringUtils.isNotBlank(appliClientDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(appliClientDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10073.getKey());
                }
                String birthDateStr = IdcardUtil.getBirth(appliClientDTO.getIdentifyNumber());
                // A supplied birthday must equal the card's birth date as yyyyMMdd. A missing one
                // is filled in from the card.
                if (ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                    // 判断证件中的生日信息与入参身份证信息是否一致
                    String birthDay = DateUtils.dateToStr(appliClientDTO.getBirthday(), "yyyyMMdd");
                    if (!birthDateStr.equals(birthDay)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10240.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10240.getKey());
                    }
                } else {
                    //入参未传生日时取身份证中的生日
                    try {
                        // A parse failure is only logged, so the birthday stays empty and
                        // validation continues.
                        appliClientDTO.setBirthday(DateUtils.parseToDate(birthDateStr, "yyyyMMdd"));
                    } catch (Exception e) {
                        log.error("日期转换错误", e);
                    }
                }

                if (StringUtils.isEmpty(appliClientDTO.getSex())) {
                    // getGenderByIdCard returns 1 for a male card. That maps to sex "1", and
                    // anything else maps to "2". A supplied sex must use the same codes or
                    // ERR_C10616 is thrown.
                    appliClientDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                } else {
                    if (!appliClientDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber()) == 1 ? 1 : 2))) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10616.getValue(), ChannelErrorCodeEnum.ERR_C10616.getKey());
                    }
                }
            }

            //联系信息 不校验传入外的字段
            if(isValidContactInfoFormat){
                if(StringUtils.isNotEmpty(appliClientDTO.getMobile()) && !appliClientDTO.getMobile().matches(regexContactInfo)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                            .replace("##", appliClientDTO.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }
                // A mobile that passed the contact-info pattern but fails the mobile-number
                // pattern moves into the empty contactPhone, and mobile is cleared. The check
                // below then applies the contact-phone pattern to it. This only happens for
                // policyholders, and only when contact-info checking is on.
                if (StringUtils.isEmpty(appliClientDTO.getContactPhone()) && isValidMobileNoFormat
                        && StringUtils.isNotEmpty(appliClientDTO.getMobile()) && !appliClientDTO.getMobile().matches(regexMobileNo)) {
                    appliClientDTO.setContactPhone(appliClientDTO.getMobile());
                    appliClientDTO.setMobile(null);
                }
            }
            if(isValidContactPhone && StringUtils.isNotEmpty(appliClientDTO.getContactPhone()) && !appliClientDTO.getContactPhone().matches(regexContactPhone)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                        .replace("##", appliClientDTO.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
            }

            if (StringUtils.isNotEmpty(appliClientDTO.getEmail()) && !appliClientDTO.getEmail().matches(GeneralRegxs.Email)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(), ChannelErrorCodeEnum.ERR_C10132.getKey());
            }

            if (StringUtils.isNotEmpty(appliClientDTO.getTaxPayerId()) && !appliClientDTO.getTaxPayerId().matches(GeneralRegxs.TaxpayerId)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10478.getValue(), ChannelErrorCodeEnum.ERR_C10478.getKey());
            }
        }

        // The channel-level OCCUPATION_NULL row is fetched once for the whole request. It is used
        // only in the group branch, where its presence lets an insured's occupation code be empty.
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setConfigCode("OCCUPATION_NULL");
        apisChannelConfigsCondition.setChannelCode(standerRequest.getHeader().getChannelCode());
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);


        // Class codes "07" and "09" take the group path, which validates coverage.insuredIdvList.
        // Every other class validates quotePriceDTO.insuredList. Only the chosen list is checked.
        if (!"07".equals(apisPfpRationMain.getClassCode()) && !"09".equals(apisPfpRationMain.getClassCode())) {
            Map<String, String> map = new HashMap<>();
            Map<String, String> idMap = new HashMap<>();

            //非团险被保险人验证
            for (InsuredDTO insuredDTO : insuredList) {
                if ("1".equals(insuredDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(insuredDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
                }
                if ("2".equals(insuredDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(insuredDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
                }
                // Both maps are keyed per request. HashMap accepts a null key, so two insureds
                // with a null getInsuredIDCache value or a null identify number count as
                // duplicates.
                if (map.containsKey(insuredDTO.getInsuredIDCache())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10221.getValue().replace("##", insuredDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10221.getKey());
                }
                map.put(insuredDTO.getInsuredIDCache(), insuredDTO.getInsuredName());

                if (idMap.containsKey(insuredDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10404.getValue(), ChannelErrorCodeEnum.ERR_C10404.getKey());
                }
                idMap.put(insuredDTO.getIdentifyNumber(), insuredDTO.getInsuredName());
                if(Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())){
                    if(StringUtils.isNotEmpty(insuredDTO.getInsuredName()) && insuredDTO.getInsuredName().trim().length() < 2 && !insuredDTO.getInsuredName().trim().replace(" ","").matches(GeneralRegxs.Name)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10134.getValue(), ChannelErrorCodeEnum.ERR_C10134.getKey());
                    }
                    if(!"NoCheck".equalsIgnoreCase(regexName) && StringUtils.isNotEmpty(insuredDTO.getInsuredName()) && !insuredDTO.getInsuredName().trim().replace(" ","").matches(regexName)){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10477.getValue()
                                        .replaceFirst("##", insuredDTO.getInsuredName())
                                        .replace("##", insuredDTO.getIdentifyNumber()),
                                ChannelErrorCodeEnum.ERR_C10477.getKey());
                    }
                }
                //校验英文名
                if (StringUtils.isNotEmpty(insuredDTO.getInsuredEname()) && isValidEname){
                    if(!insuredDTO.getInsuredEname().trim().matches(regexEnName)){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10619.getValue()
                                        .replaceFirst("##", insuredDTO.getInsuredEname()),
                                ChannelErrorCodeEnum.ERR_C10619.getKey());
                    }
                }
                // && binds tighter than ||, so this rejects the case where exactly one of second
                // ID number and second ID type is present. Both present or both blank passes.
                if (StringUtils.isNotBlank(insuredDTO.getSecondIdNum()) && StringUtils.isBlank(insuredDTO.getSecondIdType()) || StringUtils.isBlank(insuredDTO.getSecondIdNum()) && StringUtils.isNotBlank(insuredDTO.getSecondIdType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10709.getValue(), ChannelErrorCodeEnum.ERR_C10709.getKey());
                }
                // The second ID is checked before the primary ID. A birthday or sex filled in from
                // the second ID card is then compared against the primary ID card below. If the
                // two cards disagree, the primary check throws ERR_C10119 or ERR_C10617.
                if (StringUtils.isNotBlank(insuredDTO.getSecondIdType())) {
                    if (!"01".equals(insuredDTO.getSecondIdType()) && !"13".equals(insuredDTO.getSecondIdType())) {
                        //其他证件类型进行验证
                        IdNumberUtil.ClientType clientType = null;//客户类型
                        if ("1".equals(insuredDTO.getInsuredType())) {
                            clientType = IdNumberUtil.ClientType.PERSONAL;
                        } else if ("2".equals(insuredDTO.getInsuredType())) {
                            clientType = IdNumberUtil.ClientType.CLIENT;
                        }
                        this.validateIdNumberByIdType(insuredDTO.getSecondIdType(), insuredDTO.getSecondIdNum(),
                                mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, clientType, header.getChannelCode(), header.getUserCode());
                    } else {
                        if (StringUtils.isNotBlank(insuredDTO.getSecondIdNum()) && !IdcardUtil.isValidCard(insuredDTO.getSecondIdNum())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10118.getValue().replace("##", insuredDTO.getSecondIdNum()), ChannelErrorCodeEnum.ERR_C10118.getKey());
                        }
                        String birthDateStr = IdcardUtil.getBirth(insuredDTO.getSecondIdNum());
                        if (ObjectUtils.isEmpty(insuredDTO.getBirthday())) {
                            insuredDTO.setBirthday(DateUtils.strToDate(birthDateStr, "yyyyMMdd"));
                        } else {
                            // 判断证件中的生日信息与入参身份证信息是否一致
                            if (!birthDateStr.equals(DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd"))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredDTO.getSecondIdNum()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                            }
                        }
                        if (StringUtils.isEmpty(insuredDTO.getSex())) {
                            insuredDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getSecondIdNum()) == 1 ? 1 : 2));
                        } else {
                            if (!insuredDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getSecondIdNum()) == 1 ? 1 : 2))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(), ChannelErrorCodeEnum.ERR_C10617.getKey());
                            }
                        }
                    }
                }
                if (!"01".equals(insuredDTO.getIdentifyType()) && !"13".equals(insuredDTO.getIdentifyType())) {
                    //其他证件类型进行验证
                    IdNumberUtil.ClientType clientType = null;//客户类型
                    if ("1".equals(insuredDTO.getInsuredType())) {
                        clientType = IdNumberUtil.ClientType.PERSONAL;
                    } else if ("2".equals(insuredDTO.getInsuredType())) {
                        clientType = IdNumberUtil.ClientType.CLIENT;
                    }
                    this.validateIdNumberByIdType(insuredDTO.getIdentifyType(), insuredDTO.getIdentifyNumber(),
                            mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, clientType, header.getChannelCode(), header.getUserCode());
                } else {
                    // 如果是身份证做数据校验
                    if (StringUtils.isNotBlank(insuredDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(insuredDTO.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10118.getValue().replace("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10118.getKey());
                    }
                    String birthDateStr = IdcardUtil.getBirth(insuredDTO.getIdentifyNumber());
                    if (ObjectUtils.isEmpty(insuredDTO.getBirthday())) {
                        insuredDTO.setBirthday(DateUtils.strToDate(birthDateStr, "yyyyMMdd"));
                    } else {
                        // 判断证件中的生日信息与入参身份证信息是否一致
                        if (!birthDateStr.equals(DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd"))) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                        }
                    }
                    if (StringUtils.isEmpty(insuredDTO.getSex())) {
                        insuredDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                    } else {
                        if (!insuredDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getIdentifyNumber()) == 1 ? 1 : 2))) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(), ChannelErrorCodeEnum.ERR_C10617.getKey());
                        }
                    }
                }

                //联系信息
                if(isValidContactInfoFormat && StringUtils.isNotEmpty(insuredDTO.getMobile()) && !insuredDTO.getMobile().matches(regexContactInfo)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                            .replace("##", insuredDTO.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }

                if(isValidContactPhone &&  StringUtils.isNotEmpty(insuredDTO.getContactPhone()) && !insuredDTO.getContactPhone().matches(regexContactPhone)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                            .replace("##", insuredDTO.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }

                if (StringUtils.isNotEmpty(insuredDTO.getEmail()) && !insuredDTO.getEmail().matches(GeneralRegxs.Email)) {
                    // This message is built inline with the insured's name, ID number and email,
                    // and only the key comes from ERR_C10133.
                    throw new ApisBusinessException("被保险人【" + insuredDTO.getInsuredName() + "】【证件号" + insuredDTO.getIdentifyNumber() + "】邮箱【" + insuredDTO.getEmail() + "】格式错误，请重新确认!", ChannelErrorCodeEnum.ERR_C10133.getKey());
                }

                // The share sum is checked only when benefit mode is "2" and benefit order is "1".
                if ("2".equals(insuredDTO.getBenefitModeCode()) && "1".equals(insuredDTO.getBenefitOrder())) {

                    // Non-group shares are parsed as int, so they must be whole numbers summing to
                    // exactly 100. For example 50 + 30 + 20 passes and 50 + 30 fails.
                    int sumShare = 0;
                    for (BeneficiaryDTO beneficiaryDTO : insuredDTO.getBeneficiary()) {
                        int share = Integer.valueOf(beneficiaryDTO.getShare());
                        sumShare += share;
                    }
                    if (sumShare != 100) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10038.getValue().replace("##", insuredDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10038.getKey());
                    }

                }

                if (StringUtils.isNotEmpty(insuredDTO.getRelationToAppnt()) && "01".equals(insuredDTO.getRelationToAppnt())) {
                    if (!insuredDTO.getInsuredName().contains(appliClientList.get(0).getInsuredName()) || !insuredDTO.getIdentifyNumber().equals(appliClientList.get(0).getIdentifyNumber())) {

                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10138.getValue().replace("##", insuredDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10138.getKey());
                    }
                }


            }

            // The declared sumQuantity must equal the number of insureds listed. For example, 3
            // with two insureds fails with ERR_C10036.
            if (mainDTO.getSumQuantity().intValue() != insuredList.size()) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10036.getValue(), ChannelErrorCodeEnum.ERR_C10036.getKey());
            }
        } else {
            validateIsRepeatDate(insuredIdvDTOList);

            Map<String, String> map = new HashMap<>();
            Map<String, String> idMap = new HashMap<>();
            // Relation rules compare against the first policyholder only. The group branch needs
            // at least one policyholder.
            String phInsuredType = appliClientList.get(0).getInsuredType();

            for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {//团体被保险人验证
                if (map.containsKey(insuredIdvDTO.getInsuredIDCache())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10221.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10221.getKey());
                }
                map.put(insuredIdvDTO.getInsuredIDCache(), insuredIdvDTO.getInsuredName());

                // Repeated identify numbers are rejected only for policy type "01". For other
                // types they pass, and the later entry overwrites the earlier one in idMap.
                if (idMap.containsKey(insuredIdvDTO.getIdentifyNumber()) && "01".equals(mainDTO.getPolicyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10404.getValue(), ChannelErrorCodeEnum.ERR_C10404.getKey());
                }
                idMap.put(insuredIdvDTO.getIdentifyNumber(), insuredIdvDTO.getInsuredName());


                if (StringUtils.isNotBlank(insuredIdvDTO.getSecondIdNum()) && StringUtils.isBlank(insuredIdvDTO.getSecondIdType()) || StringUtils.isBlank(insuredIdvDTO.getSecondIdNum()) && StringUtils.isNotBlank(insuredIdvDTO.getSecondIdType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10709.getValue(), ChannelErrorCodeEnum.ERR_C10709.getKey());
                }
                // As in the non-group branch, the second ID runs first. A birthday or sex it fills
                // in must then agree with the primary ID card checked below.
                if (StringUtils.isNotBlank(insuredIdvDTO.getSecondIdType())) {
                    if (!"01".equals(insuredIdvDTO.getSecondIdType()) && !"13".equals(insuredIdvDTO.getSecondIdType())) {
                        //其他证件类型进行验证
                        IdNumberUtil.ClientType clientType = null;//客户类型
                        if ("1".equals(insuredIdvDTO.getInsuredType())) {
                            clientType = IdNumberUtil.ClientType.PERSONAL;
                        } else if ("2".equals(insuredIdvDTO.getInsuredType())) {
                            clientType = IdNumberUtil.ClientType.CLIENT;
                        }
                        this.validateIdNumberByIdType(insuredIdvDTO.getSecondIdType(), insuredIdvDTO.getSecondIdNum(),
                                mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, clientType, header.getChannelCode(), header.getUserCode());
                    } else {
                        if (StringUtils.isNotBlank(insuredIdvDTO.getSecondIdNum()) && !IdcardUtil.isValidCard(insuredIdvDTO.getSecondIdNum())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10118.getValue().replace("##", insuredIdvDTO.getSecondIdNum()), ChannelErrorCodeEnum.ERR_C10118.getKey());
                        }
                        String birthDateStr = IdcardUtil.getBirth(insuredIdvDTO.getSecondIdNum());
                        if (ObjectUtils.isEmpty(insuredIdvDTO.getBirthday())) {
                            insuredIdvDTO.setBirthday(DateUtils.strToDate(birthDateStr, "yyyyMMdd"));
                        } else {
                            // 判断证件中的生日信息与入参身份证信息是否一致
                            if (!birthDateStr.equals(DateUtils.dateToStr(insuredIdvDTO.getBirthday(), "yyyyMMdd"))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredIdvDTO.getSecondIdNum()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                            }
                        }
                        if (StringUtils.isEmpty(insuredIdvDTO.getSex())) {
                            insuredIdvDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredIdvDTO.getSecondIdNum()) == 1 ? 1 : 2));
                        } else {
                            if (!insuredIdvDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredIdvDTO.getSecondIdNum()) == 1 ? 1 : 2))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(), ChannelErrorCodeEnum.ERR_C10617.getKey());
                            }
                        }
                    }
                }

                if(Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode()) && !"NoCheck".equalsIgnoreCase(regexName)){
                    if(StringUtils.isNotEmpty(insuredIdvDTO.getInsuredName()) && !insuredIdvDTO.getInsuredName().trim().replace(" ","").matches(regexName)){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10477.getValue()
                                        .replaceFirst("##", insuredIdvDTO.getInsuredName())
                                        .replace("##", insuredIdvDTO.getIdentifyNumber()),
                                ChannelErrorCodeEnum.ERR_C10477.getKey());
                    }
                }
                //校验英文名
                if (StringUtils.isNotEmpty(insuredIdvDTO.getInsuredEname()) && isValidEname){
                    if(!insuredIdvDTO.getInsuredEname().trim().matches(regexEnName)){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10619.getValue()
                                        .replaceFirst("##", insuredIdvDTO.getInsuredEname()),
                                ChannelErrorCodeEnum.ERR_C10619.getKey());
                    }
                }
                // Group insureds must use a personal ID type whatever their insuredType. Other ID
                // types are then validated with ClientType.PERSONAL.
                if (!Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(insuredIdvDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
                }

                if (!"01".equals(insuredIdvDTO.getIdentifyType()) && !"13".equals(insuredIdvDTO.getIdentifyType())) {
                    //其他证件类型进行验证
                    this.validateIdNumberByIdType(insuredIdvDTO.getIdentifyType(), insuredIdvDTO.getIdentifyNumber(),
                            mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, IdNumberUtil.ClientType.PERSONAL, header.getChannelCode(), header.getUserCode());
                } else {
                    // 如果是身份证做数据校验
                    if (StringUtils.isNotEmpty(insuredIdvDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(insuredIdvDTO.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10266.getValue().replaceFirst("##", insuredIdvDTO.getInsuredName()).replace("##", insuredIdvDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10266.getKey());
                    }
                    String birthDateStr = IdcardUtil.getBirth(insuredIdvDTO.getIdentifyNumber());
                    // Unlike the other ID-card branches, the group primary ID never fills in a
                    // missing birthday. The supplied birthday formatted as yyyyMMdd must equal the
                    // birth date read from the card.
                    if (!birthDateStr.equals(DateUtils.dateToStr(insuredIdvDTO.getBirthday(), "yyyyMMdd"))) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredIdvDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                    }
                    if (StringUtils.isEmpty(insuredIdvDTO.getSex())) {
                        insuredIdvDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredIdvDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                    } else {
                        if (!insuredIdvDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredIdvDTO.getIdentifyNumber()) == 1 ? 1 : 2))) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(), ChannelErrorCodeEnum.ERR_C10617.getKey());
                        }
                    }
                }
                //联系信息
                if(isValidContactInfoFormat && StringUtils.isNotEmpty(insuredIdvDTO.getMobile()) && !insuredIdvDTO.getMobile().matches(regexContactInfo)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                            .replace("##", insuredIdvDTO.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }
                if(isValidContactPhone && StringUtils.isNotEmpty(insuredIdvDTO.getContactPhone()) && !insuredIdvDTO.getContactPhone().matches(regexContactPhone)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                            .replace("##", insuredIdvDTO.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }

                if (StringUtils.isNotEmpty(insuredIdvDTO.getEmail()) && !insuredIdvDTO.getEmail().matches(GeneralRegxs.Email)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10144.getValue(), ChannelErrorCodeEnum.ERR_C10144.getKey());
                }

                if ("2".equals(insuredIdvDTO.getBenefitModeCode()) && "1".equals(insuredIdvDTO.getBenefitOrder())) {
                    // Group shares are summed as BigDecimal, so fractions work: 33.33 + 33.33 +
                    // 33.34 = 100 passes. compareTo ignores scale, so "100.00" equals 100. An
                    // empty share counts as 0. An empty beneficiary list skips the sum check.
                    BigDecimal sumShare = new BigDecimal(0);
                    if (ObjectUtil.isNotEmpty(insuredIdvDTO.getBeneficiary()) && insuredIdvDTO.getBeneficiary().size() > 0) {
                        for (com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BeneficiaryDTO beneficiaryDTO : insuredIdvDTO.getBeneficiary()) {
                            BigDecimal share = new BigDecimal(StringUtils.isEmpty(beneficiaryDTO.getShare()) ? "0" : beneficiaryDTO.getShare());
                            sumShare = sumShare.add(share);
                        }
                        if (sumShare.compareTo(new BigDecimal(100)) != 0) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10038.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10038.getKey());
                        }
                    }


                }

                //投保人为个人时，被保人与投保人关系不允许为06、07
                if ("1".equals(phInsuredType) && StringUtils.isNotEmpty(insuredIdvDTO.getRelationToAppnt()) && ("06".equals(insuredIdvDTO.getRelationToAppnt()) || "07".equals(insuredIdvDTO.getRelationToAppnt()))) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10136.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10136.getKey());
                }

                //投保人为企业时，被保人与投保人关系只允许为06、07、99
                if ("2".equals(phInsuredType) && StringUtils.isNotEmpty(insuredIdvDTO.getRelationToAppnt())) {
                    String[] arr = {"06", "07","99"};
                    if (!Arrays.asList(arr).contains(insuredIdvDTO.getRelationToAppnt())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10137.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10137.getKey());
                    }
                }


                // Relation "01" requires the insured name to contain the first policyholder's name
                // as a substring. The identify number must match exactly.
                if (StringUtils.isNotEmpty(insuredIdvDTO.getRelationToAppnt()) && "01".equals(insuredIdvDTO.getRelationToAppnt())) {
                    if (!insuredIdvDTO.getInsuredName().contains(appliClientList.get(0).getInsuredName())
                            || !insuredIdvDTO.getIdentifyNumber().equals(appliClientList.get(0).getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10138.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10138.getKey());
                    }
                }

                /**
                 * 原、续保保单中同一被保险人职业是否需要校验
                 * true 职业不相同，需要校验
                 * false 职业相同，不再校验
                 */
                boolean isValidOccupationCode = true;
                // The comparison only looks at the first item of the previous policy's coverage,
                // cast to ItemMainDTO. Without a previous policy or items, the flag stays true and
                // every occupation check runs.
                if("1".equals(mainDTO.getRenewalFlag()) || "underwrit".equals(standerRequest.getHeader().getBussinessType()) && StringUtils.isNotBlank(mainDTO.getRenewalPolicyNo()) ) {
                    if(ObjectUtil.isNotEmpty(quotePriceDTO.getPolicyDTO()) && ObjectUtil.isNotEmpty(quotePriceDTO.getPolicyDTO().getCoverage().getItemList())) {
                        List<InsuredIdvDTO> preInsuredList = ((ItemMainDTO) quotePriceDTO.getPolicyDTO().getCoverage().getItemList().get(0)).getInsuredIdvList();
                        if(ObjectUtil.isNotEmpty(preInsuredList)) {
                            // The flag becomes false only when the same identify number is found
                            // and the occupation codes are equal. A code that is empty on both
                            // sides also counts as equal. A false flag skips all occupation checks
                            // below for this insured.
                            boolean isOccupationEmtpy = ObjectUtil.isEmpty(insuredIdvDTO.getOccupationCode());
                            for (InsuredIdvDTO preInsured : preInsuredList) {
                                if (preInsured.getIdentifyNumber().equals(insuredIdvDTO.getIdentifyNumber())) {
                                    if (isOccupationEmtpy) {
                                        if (ObjectUtil.isEmpty(preInsured.getOccupationCode())) {
                                            isValidOccupationCode = false;
                                        }
                                    } else {
                                        if (insuredIdvDTO.getOccupationCode().equals(preInsured.getOccupationCode())) {
                                            isValidOccupationCode = false;
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // Logs true when the occupation is unchanged from the previous policy.
                    log.warn("原、续保保单职业是否相等：{}",!isValidOccupationCode);
                }

                if (isValidOccupationCode) {
                    // 职业编码不为空
                    // 职业编码校验
                    ApisChannelConfigs apisChannelConfigs1 = new ApisChannelConfigs();
                    apisChannelConfigs1.setConfigCode("OCCUPATION_NOT_NULL");
                    apisChannelConfigs1.setProductCode(mainDTO.getRiskCode());
                    ApisChannelConfigs apisChannelConfigs2 = apisChannelConfigsService.getChannelConfig(apisChannelConfigs1);
                    //如果存在配置才可以进行校验
                    if (ObjectUtil.isNotEmpty(apisChannelConfigs2) && ObjectUtil.isNotEmpty(apisChannelConfigs2.getProductCode())) {
                        //渠道未配置职业可为空时，职业编码不能为空（职业类别含7的除外）
                        if (ObjectUtil.isEmpty(apisChannelConfigs)) {
                            if (StringUtils.isEmpty(insuredIdvDTO.getOccupationCode())&&StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation())&&StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation().trim())) {
                                // The plan's occupation levels are a comma-separated list with no
                                // trimming. For "1,2,3", level "4" is out of range. For "1, 7",
                                // the entry is " 7", which does not count as "7".
                                String[] occArr = apisPfpRationMain.getInsuredOccupation().split(",");
                                boolean aFlag = Arrays.asList(occArr).contains("7");
                                if (!aFlag) {
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10120.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10120.getKey());
                                }
                            }
                        }
                        //校验是否满足条件
                        if(StringUtils.isNotEmpty(insuredIdvDTO.getOccupationLevel())
                                && StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation()) && StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation().trim())) {
                            //职业编码Z02001不校验配置信息和产品控制范围的交集
                            if(!"Z02001".equals(insuredIdvDTO.getOccupationCode())) {
                                String[] arr = apisPfpRationMain.getInsuredOccupation().split(",");
                                if (StringUtils.isNotEmpty(insuredIdvDTO.getOccupationLevel())) {
                                    // An out-of-range level passes if the plan allows "7". It also
                                    // passes if an OCCUPATION_CONTROL_SPECIAL_ONE row exists whose
                                    // config_value is this plan's relateRationCode and whose
                                    // remark contains the occupation code. The like condition
                                    // matches a substring.
                                    if (!Arrays.asList(arr).contains(insuredIdvDTO.getOccupationLevel()) && !Arrays.asList(arr).contains("7")) {
                                        //查询该方案是否存在特殊职业配置
                                        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
                                        queryWrapper.eq("config_code","OCCUPATION_CONTROL_SPECIAL_ONE");
                                        queryWrapper.eq("config_value", apisPfpRationMain.getRelateRationCode());
                                        queryWrapper.like("remark",insuredIdvDTO.getOccupationCode());
                                        // getOne with a wrapper expects at most one row. More than
                                        // one matching configuration row makes MyBatis-Plus throw
                                        // instead of returning.
                                        ApisChannelConfigs occConfig = apisChannelConfigsService.getOne(queryWrapper);

                                        //如果没有匹配的配置，就抛错
                                        if(ObjectUtil.isEmpty(occConfig)){
                                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10121.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10121.getKey());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //特殊的职业进行拦截
                    QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
                    queryWrapper.eq("config_code","OCCUPATION_CONTROL_SPECIAL");
                    queryWrapper.eq("config_value", apisPfpRationMain.getRelateRationCode());
                    queryWrapper.like("remark",insuredIdvDTO.getOccupationCode());
                    ApisChannelConfigs occConfig = apisChannelConfigsService.getOne(queryWrapper);

                    if(ObjectUtil.isNotEmpty(occConfig)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10626.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10626.getKey());
                    }
                }

                // Per-insured dates are checked only for policy type "02". before and after are
                // strict, so a date equal to the main start or end date is accepted.
                if (ObjectUtil.isNotEmpty(insuredIdvDTO.getStartDate()) && "02".equals(quotePriceDTO.getMain().getPolicyType())) {

                    if (!DateUtils.dateToStr(insuredIdvDTO.getStartDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "startDate").replace("##", "yyyyMMddHHmmss"),
                                ChannelErrorCodeEnum.ERR_C10009.getKey()
                        );
                    }

                    if (insuredIdvDTO.getStartDate().before(quotePriceDTO.getMain().getStartDate()) || insuredIdvDTO.getStartDate().after(quotePriceDTO.getMain().getEndDate())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10459.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10459.getKey());
                    }
                }
                if (ObjectUtil.isNotEmpty(insuredIdvDTO.getEndDate()) && "02".equals(quotePriceDTO.getMain().getPolicyType())) {

                    if (!DateUtils.dateToStr(insuredIdvDTO.getEndDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "endDate").replace("##", "yyyyMMddHHmmss"),
                                ChannelErrorCodeEnum.ERR_C10009.getKey()
                        );
                    }


                    if (insuredIdvDTO.getEndDate().before(quotePriceDTO.getMain().getStartDate()) || insuredIdvDTO.getEndDate().after(quotePriceDTO.getMain().getEndDate())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10460.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10460.getKey());
                    }
                }


            }
            //P070008产品不校验被保险人个数；其他产品正常校验
            if (!"P070008".equals(apisPfpRationMain.getProductCode())) {
                if (mainDTO.getSumQuantity().intValue() != insuredIdvDTOList.size()) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10036.getValue(), ChannelErrorCodeEnum.ERR_C10036.getKey());
                }
            }

        }

        //P070008产品对车辆信息格式进行校验
        if("P070008".equals(apisPfpRationMain.getProductCode())){
            //车牌号
            String regexLicenseNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_DRIVE_LICENSE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            // The vehicle patterns are not filtered for "NoData". Only an empty value or "NoCheck"
            // turns a check off. Each value is trimmed, then must match the whole pattern.
            boolean isCheckLicenseNo = ObjectUtil.isNotEmpty(regexLicenseNo) && !"NoCheck".equalsIgnoreCase(regexLicenseNo);
            //车架号
            String regexFrameNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_DRIVE_FRAME_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            boolean isCheckFrameNo = ObjectUtil.isNotEmpty(regexFrameNo) && !"NoCheck".equalsIgnoreCase(regexFrameNo);
            //发动机号
            String regexEngineNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_DRIVE_ENGINE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            boolean isCheckEngineNo = ObjectUtil.isNotEmpty(regexEngineNo) && !"NoCheck".equalsIgnoreCase(regexEngineNo);
            List<ItemTrafficDTO> itemTrafficDTOList = quotePriceDTO.getCoverage().getItemTrafficList();
            for (ItemTrafficDTO itemTrafficDTO : itemTrafficDTOList) {
                if(isCheckLicenseNo && ObjectUtil.isNotEmpty(itemTrafficDTO.getLicenseNo()) && !ReUtil.isMatch(regexLicenseNo,itemTrafficDTO.getLicenseNo().trim())){
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10685.getValue()
                                    .replaceFirst("##", itemTrafficDTO.getLicenseNo().trim()), ChannelErrorCodeEnum.ERR_C10685.getKey());
                }
                if(isCheckFrameNo && StrUtil.isNotEmpty(itemTrafficDTO.getFrameNo()) && !ReUtil.isMatch(regexFrameNo,itemTrafficDTO.getFrameNo().trim())){
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10686.getValue()
                                    .replaceFirst("##", itemTrafficDTO.getFrameNo().trim()), ChannelErrorCodeEnum.ERR_C10686.getKey());
                }
                if(isCheckEngineNo && StrUtil.isNotEmpty(itemTrafficDTO.getEngineNo()) && !ReUtil.isMatch(regexEngineNo,itemTrafficDTO.getEngineNo().trim())){
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10687.getValue()
                                    .replaceFirst("##", itemTrafficDTO.getEngineNo().trim()), ChannelErrorCodeEnum.ERR_C10687.getKey());
                }
            }
        }
    }


}
