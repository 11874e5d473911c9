/*
 * Checks a quote request before pricing and completes some of its fields in place. validateRequest
 * loads the plan from the first item's goodsCode and always runs the common null, format and
 * product checks, in that order. It then picks at most one product branch from the plan's product
 * code: accident/health, home/estate or liability. Each branch again puts null checks before
 * format and rule checks, because later steps read dates, numbers and lists without testing them
 * again. Most optional rules depend on ApisChannelConfigs rows looked up by config code plus a
 * user, channel or ration code, and the request DTOs carry all data between steps.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemFamilyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BeneficiaryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwInfoQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ApisCommonConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;

/**
 * Quote validator. It throws ApisBusinessException at the first failing rule. Along the way it
 * also fills fields on the request, such as sex, birthday, address, bank type, account name and
 * verification flags.
 */
@Component
public class AsyncQuotePriceValidate {

    /**
     * Static and shared by all requests; it logs date parse failures, the gift-window trace and
     * the masked renewal account.
     */
    private static Logger log = LoggerFactory.getLogger(AsyncQuotePriceValidate.class);

    /**
     * Each lookup builds a condition entity with a config code plus a user, channel or ration
     * code. A non-empty result turns an optional rule on, or relaxes one in the case of
     * OCCUPATION_NULL, INSURED_RELATION_NULL and backSign.
     */
    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;
    /**
     * Used only to list the auto_renewal_bank codes when a renewal account name is sent.
     */
    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;

    /**
     * Remote calls: uwInfoQuery for the address rule and verifyJdUser for the per-insured user
     * check. Both are made only on the accident/health branch, and only when their config rows
     * exist.
     */
    @Autowired
    CoreInsureApi coreInsureApi;
    /**
     * Supplies plan lookups, age calculation, the calc method of a ration and the renewal policy
     * check used below.
     */
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    /**
     * Calculation methods whose policies must last exactly one year. See the yearFlag use of
     * isOutOneYear.
     */
    private static String[] PLAN_YEAR_ARRAY = new String[]{"4", "7", "8", "10", "11"};

    /**
     * Only "1" turns on rejection of past start dates for users without a backSign config.
     */
    @Value("${system.backSignSwitch}")
    private String backSignSwitch;

    /**
     * 报价校验接口
     */
    public void validateRequest(StanderRequest standerRequest) throws ApisBusinessException {
        // The plan is resolved from the first item's goodsCode, so the item list must be
        // non-empty.
        String planCode = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
        // The plan used for dispatch is loaded with lookup type "2". Other steps reload the same
        // ration with "1" to read fields such as the ration name and isAutoRenew.
        String calcType = "2";
        // The returned plan is handed to every check, and those checks read its ration, product
        // and relation fields without a null test, so a plan must exist for the goods code.
        ApisPfpRationMain apisPfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(planCode, calcType);
        //通用验证
        commonVerify(standerRequest, apisPfpRationMain);
        // Common checks always run first. Products whose type is not 1, 2 or 3 get only the common
        // checks.
        if (RiskCodeEnum.getType(apisPfpRationMain.getProductCode()) == 1) {
            //意外险、健康险校验
            verifyAccidentHealth(standerRequest, apisPfpRationMain);
        } else if (RiskCodeEnum.getType(apisPfpRationMain.getProductCode()) == 2) {
            //寓家险校验
            verifyHomeEstate(standerRequest, apisPfpRationMain);
        } else if (RiskCodeEnum.getType(apisPfpRationMain.getProductCode()) == 3) {
            //责任险校验
            verifyLiab(standerRequest, apisPfpRationMain);
        }
    }

    /**
     * 产品通用校验
     */
    private void commonVerify(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        //非空校验
        commonVerifyNull(standerRequest, apisPfpRationMain);
        //格式校验
        commonVerifyFormat(standerRequest, apisPfpRationMain);
        //产品校验
        commonVerifyProduct(standerRequest, apisPfpRationMain);
    }

    /**
     * 寓家险校验
     */
    public void verifyHomeEstate(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        //宠物数据必传校验
        validPetData(standerRequest, apisPfpRationMain);
        //空校验
        verifyHomeEstateNull(standerRequest, apisPfpRationMain);
        //格式校验
        verifyHomeEstateFormat(standerRequest, apisPfpRationMain);
    }

    /**
     * 责任险校验
     */
    private void verifyLiab(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        //空校验责任险
        verifyLiabNull(standerRequest, apisPfpRationMain);
        //责任险规则校验
        verifyLiabRule(standerRequest, apisPfpRationMain);
    }

    /**
     * 责任险规则校验
     */
    private void verifyLiabRule(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // riskInfo is read without a null check because verifyLiabNull has already read its
        // UnderwritingType.
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // compareTo(...) == 1 means strictly greater, so exactly 10000 passes. SiteArea is
        // non-null here only because verifyLiabNull runs first.
        if ("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && quotePriceDTO.getRiskInfo().getSiteArea().compareTo(new BigDecimal(10000)) == 1) {
            // Type "01" only limits the site area. Type "02" repeats the same area limit below and
            // adds people and duration limits, while both share ERR_C10610 for the area.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10610.getValue(), ChannelErrorCodeEnum.ERR_C10610.getKey());
        }
        if ("02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
            if (quotePriceDTO.getRiskInfo().getSiteArea().compareTo(new BigDecimal(10000)) == 1) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10610.getValue(), ChannelErrorCodeEnum.ERR_C10610.getKey());
            }
            // Relies on verifyLiabNull having required PeopleNumber for type "02". A non-numeric
            // value throws NumberFormatException, not ApisBusinessException.
            if (Integer.parseInt(quotePriceDTO.getRiskInfo().getPeopleNumber()) > 2000) {
                // 2000 people are still allowed; 2001 is rejected.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10611.getValue(), ChannelErrorCodeEnum.ERR_C10611.getKey());
            }
            // End and start are turned into strings and counted by DateUtils.getDays. The time of
            // day only matters through the adjustment below.
            long days = DateUtils.getDays(DateUtils.dateToStr(quotePriceDTO.getMain().getEndDate()), DateUtils.dateToStr(quotePriceDTO.getMain().getStartDate()));
            // A new SimpleDateFormat per call keeps the formatter confined to this thread, because
            // the component instance is shared across requests.
            SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
            // Only hours, minutes and seconds are kept, so 23:59:59 becomes "235959" and then
            // 235959. Leading zeros drop when parsed, so 00:30:00 becomes 3000.
            Integer endHm = Integer.parseInt(formatter.format(quotePriceDTO.getMain().getEndDate()));
            // HHmmss read as an integer makes 23:59:00 equal 235900. An end at or after that
            // minute counts the last day as a full day, so a period ending at 23:59:59 on day 30
            // counts 30 days, not 29.
            if (endHm >= 235900){
                days +=1;
            }
            // After the adjustment, a period counted as 30 days passes and 31 days fails.
            if (days > 30) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10612.getValue(), ChannelErrorCodeEnum.ERR_C10612.getKey());
            }
        }
        if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
            // Limits for type "03": pool area at most 1500 and water depth at most 2, both
            // inclusive. Both values were made mandatory for "03" in verifyLiabNull.
            if (quotePriceDTO.getRiskInfo().getPoolArea().compareTo(new BigDecimal(1500)) == 1) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10613.getValue(), ChannelErrorCodeEnum.ERR_C10613.getKey());
            }
            if (quotePriceDTO.getRiskInfo().getWaterDepth().compareTo(new BigDecimal(2)) == 1) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10614.getValue(), ChannelErrorCodeEnum.ERR_C10614.getKey());
            }
        }
    }

    /**
     * 责任险空校验
     */
    private void verifyLiabNull(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Every rule below reads riskInfo directly, so the quote must carry a riskInfo block.
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // Required fields depend on UnderwritingType. verifyLiabRule depends on these being
        // present before it reads the numbers.
        if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
            // The ## in ERR_C10008's message is replaced with the missing field's name, and the
            // key is the same for every missing field. The later messages in this method fill ##
            // the same way.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "UnderwritingType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // IsIndoor is required for every underwriting type, but its value is not checked here.
        if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getIsIndoor())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "IsIndoor"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // VenueType is required only for type "01".
        if ("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getVenueType())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "VenueType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // Types "01" and "02" both need PeopleNumber and SiteArea, although only type "02" parses
        // PeopleNumber in verifyLiabRule.
        if (("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) || "02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getPeopleNumber())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "PeopleNumber"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // SiteArea, PoolArea and WaterDepth are BigDecimal values, so ObjectUtil.isEmpty is used
        // instead of a string test.
        if (("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) || "02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) && ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getSiteArea())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "SiteArea"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // ActivityType is required only for type "02".
        if ("02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getActivityType())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ActivityType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // Type "03" needs pool type, pool area and water depth. verifyLiabRule then limits the
        // last two.
        if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getSwimmingPoolType())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "SwimmingPoolType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getPoolArea())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "PoolArea"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getWaterDepth())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "WaterDepth"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // The three limits are required for every underwriting type.
        if (ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getEachAndTotalLimit())) {
            // Types other than "01", "02" and "03" pass this method with only UnderwritingType,
            // IsIndoor and the three limits. verifyLiabRule then applies no limit to them.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "EachAndTotalLimit"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getEachLimit())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "EachLimit"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getEachPeopleLimit())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "EachPeopleLimit"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }

    /**
     * 寓家险格式校验
     */
    private void verifyHomeEstateFormat(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Reads insuredList, not the coverage insuredIdvList that the accident/health branch uses.
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // Iterated without a null check. verifyHomeEstateNull, which runs first, iterates the same
        // list.
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        MainDTO mainDTO = quotePriceDTO.getMain();
        // map keys on InsuredIDCache and idMap on the ID number. Both live only for this call, so
        // duplicates are found within one request's insured list.
        Map map = new HashMap();
        Map idMap = new HashMap();
        for (InsuredDTO insuredDTO : insuredList) {
            // Individual insured (type "1") must use an ID type from ID_TYPE_PERSONAL and
            // organisations (type "2") one from ID_TYPE_COMPANY. Any other insured type skips both
            // lists.
            if ("1".equals(insuredDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(insuredDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }
            if ("2".equals(insuredDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(insuredDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }
            //校验证件号码与生日
            if ("01".equals(insuredDTO.getIdentifyType()) && IdcardUtil.isValidCard(insuredDTO.getIdentifyNumber())) {
                // Compares the birth digits only for a valid ID number; an invalid one is reported
                // by the ID check below.
                String birthDateStr = IdcardUtil.getBirthByIdCard(insuredDTO.getIdentifyNumber());
                // The birthday is formatted as yyyyMMdd so it can be compared as text with the
                // birth digits taken from the ID number.
                String birthDay = DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd");
                if (!birthDateStr.equals(birthDay)) {
                    // ERR_C10267 reports the mismatch without naming the insured.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10267.getValue(), ChannelErrorCodeEnum.ERR_C10267.getKey());
                }
            }
            //被保险人必须唯一
            if (map.containsKey(insuredDTO.getInsuredIDCache())) {
                // The first entry with a given cache key is kept. A second entry with the same key
                // is rejected, and its name goes into the message.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10221.getValue().replace("##", insuredDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10221.getKey());
            } else {
                map.put(insuredDTO.getInsuredIDCache(), insuredDTO.getInsuredName());
            }
            //证件号码被保险人必须唯一
            if (idMap.containsKey(insuredDTO.getIdentifyNumber())) {
                // Here the ID number must be unique for every policy type. The accident/health
                // format check rejects repeats only for policy type "01".
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10404.getValue(), ChannelErrorCodeEnum.ERR_C10404.getKey());
            } else {
                idMap.put(insuredDTO.getIdentifyNumber(), insuredDTO.getInsuredName());
            }
            //如果是意外险，需要校验被保险人姓名
            if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 1) {
                // The name check applies only to risk type 1 and ignores ASCII spaces anywhere in
                // the name.
                if (StringUtils.isNotEmpty(insuredDTO.getInsuredName()) && !insuredDTO.getInsuredName().trim().replace(" ", "").matches(GeneralRegxs.Name_2)) {
                    // The risk type here comes from the request's riskCode, not from the plan
                    // product code that validateRequest used for dispatch.
                    // Matcher.quoteReplacement escapes $ and \ in the name so replaceFirst inserts
                    // it literally. The remaining ## gets the ID number, or an empty string when
                    // it is null.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10477.getValue().replaceFirst("##", Matcher.quoteReplacement(insuredDTO.getInsuredName())).replace("##", StringUtils.defaultString(insuredDTO.getIdentifyNumber())), ChannelErrorCodeEnum.ERR_C10477.getKey());
                }
            }
            //被保人 证件类型:01-身份证
            if ("01".equals(insuredDTO.getIdentifyType())) {
                if (StringUtils.isNotBlank(insuredDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(insuredDTO.getIdentifyNumber())) {
                    // An invalid ID number gives ERR_C10118 with the number in the message.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10118.getValue().replace("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10118.getKey());
                }
                // 校验生日
                String birthDateStr = IdcardUtil.getBirthByIdCard(insuredDTO.getIdentifyNumber());
                // Repeats the birthday comparison but reports ERR_C10119 with the ID number. A
                // valid number whose digits do not match has already failed with ERR_C10267 above.
                if (!birthDateStr.equals(DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd"))) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                }
                //校验性别
                if (StringUtils.isEmpty(insuredDTO.getSex())) {
                    // This fills a missing sex on the request object itself. A gender of 1 from
                    // the ID card maps to "1", anything else to "2". Later processing sees the
                    // filled value.
                    insuredDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                }
            }
            //校验邮箱
            if (StringUtils.isNotEmpty(insuredDTO.getEmail()) && !insuredDTO.getEmail().matches(GeneralRegxs.Email)) {
                // Only the key comes from ERR_C10133. The message is built here from the insured
                // name, ID number and email.
                throw new ApisBusinessException("被保险人【" + insuredDTO.getInsuredName() + "】【证件号" + insuredDTO.getIdentifyNumber() + "】邮箱【" + insuredDTO.getEmail() + "】格式错误，请重新确认!", ChannelErrorCodeEnum.ERR_C10133.getKey());
            }
        }
    }

    /**
     * 寓家险空校验
     */
    private void verifyHomeEstateNull(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // Applicants and insured are checked in two passes, all applicants first, so an applicant
        // error is reported before any insured error.
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        //投保人信息校验
        for (AppliClientDTO appliClientDTO : appliClientList) {
            //证件类型
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                // Unlike the accident/health null check, every applicant needs an ID type and
                // number here, whatever its insured type.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10082.getValue(), ChannelErrorCodeEnum.ERR_C10082.getKey());
            }
            //证件号码
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10083.getValue(), ChannelErrorCodeEnum.ERR_C10083.getKey());
            }
            //发票信息校验
            if (StringUtils.isNotEmpty(appliClientDTO.getReqFaPiao()) && "1".equals(appliClientDTO.getReqFaPiao())) {
                //发票方式
                if (StringUtils.isEmpty(appliClientDTO.getMailType())) {
                    // Paper invoices (ReqFaPiao "1") need a mail type, a delivery address and a
                    // title, checked in that order.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10070.getValue(), ChannelErrorCodeEnum.ERR_C10070.getKey());
                }
                //投递地址
                if (StringUtils.isEmpty(appliClientDTO.getPhAddress())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10072.getValue(), ChannelErrorCodeEnum.ERR_C10072.getKey());
                }
                //发票抬头
                if (StringUtils.isEmpty(appliClientDTO.getInvoiceTitle())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10071.getValue(), ChannelErrorCodeEnum.ERR_C10071.getKey());
                }
            }
            //投保人为个人时 出生日期不能为空
            if ("1".equals(appliClientDTO.getInsuredType()) && ObjectUtil.isEmpty(appliClientDTO.getBirthday())) {
                // Only individual applicants need a birthday; organisations may omit it.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10079.getValue(), ChannelErrorCodeEnum.ERR_C10079.getKey());
            }
        }
        //被保险人信息校验
        for (InsuredDTO insuredDTO : insuredList) {
            //被保人类型
            if (StringUtils.isEmpty(insuredDTO.getInsuredType())) {
                // Each insured needs a type, name, ID type and ID number, checked in that order.
                // verifyHomeEstateFormat then relies on these being present.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10077.getValue(), ChannelErrorCodeEnum.ERR_C10077.getKey());
            }
            //被保人姓名
            if (StringUtils.isEmpty(insuredDTO.getInsuredName())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10074.getValue(), ChannelErrorCodeEnum.ERR_C10074.getKey());
            }
            //被保人证件类型
            if (StringUtils.isEmpty(insuredDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10075.getValue(), ChannelErrorCodeEnum.ERR_C10075.getKey());
            }
            //被保人证件号码
            if (StringUtils.isEmpty(insuredDTO.getIdentifyNumber())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10076.getValue(), ChannelErrorCodeEnum.ERR_C10076.getKey());
            }
        }
    }

    /**
     * 意外险||健康险 校验
     */
    public void verifyAccidentHealth(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        //空校验
        verifyAccidentHealthNull(standerRequest, apisPfpRationMain);
        //格式校验
        verifyAccidentHealthFormat(standerRequest, apisPfpRationMain);
        //业务规则校验
        verifyAccidentHealthBusiRule(standerRequest, apisPfpRationMain);
        //JD地址校验
        validJdAddr(standerRequest, apisPfpRationMain);
        //京东用户校验(反欺诈)
        validJdUser(standerRequest, apisPfpRationMain);
    }

    /**
     * 意外险||健康险 业务规则校验
     */
    private void verifyAccidentHealthBusiRule(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        // Every per-insured rule below iterates this coverage list. verifyAccidentHealthNull has
        // already iterated it.
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();

        // OCCUPATION_NULL is looked up once per request by channel code. Inside the loop it waives
        // a missing occupation code.
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setConfigCode("OCCUPATION_NULL");
        apisChannelConfigsCondition.setChannelCode(standerRequest.getHeader().getChannelCode());
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        // 投保人类型
        String phInsuredType = appliClientList.get(0).getInsuredType();
        //未满50岁被保险人数量
        long lessFifty = 0;
        // The relation counters count 04 as child, 03 as parent, 01 as self and 02 as spouse. They
        // feed the family package rules after the loop.
        int parentCount = 0;
        int childCount = 0;
        //自己数量
        int myCount = 0;
        //配偶数量
        int spouseCount = 0;
        //记录未满18岁的被保人
        int juveniles = 0;
        //记录成年被保险人
        int adult = 0;
        //获取险种计算方式
        String calcMethod = "";
        //个人投保人须年满18岁，配置了MINOR_INSURE_PLANS的计划除外
        for (AppliClientDTO appliClientDTO : appliClientList) {
            // Only individual applicants are age-checked.
            if ("1".equals(appliClientDTO.getInsuredType())) {
                // Looked up once per individual applicant, by user and ration code.
                ApisChannelConfigs minorInsurePlansQuery = new ApisChannelConfigs();
                minorInsurePlansQuery.setConfigCode("MINOR_INSURE_PLANS");
                minorInsurePlansQuery.setUserCode(standerRequest.getHeader().getUserCode());
                minorInsurePlansQuery.setRationCode(apisPfpRationMain.getRationCode());
                ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(minorInsurePlansQuery);
                // Plans with MINOR_INSURE_PLANS for this user are exempt. An applicant without a
                // birthday is not age-checked here.
                if (ObjectUtil.isEmpty(channelConfigs) && ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                    // Applicant age is always measured at the policy start date, whatever
                    // alipayFlag says for the insured.
                    long year = dataCompletionUtil.calculateAge(mainDTO.getStartDate(), appliClientDTO.getBirthday());
                    if (year < 18) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10124.getValue(), ChannelErrorCodeEnum.ERR_C10124.getKey());
                    }
                }
            }
        }
        //配置了ONE_INSURED的计划只能投保一个被保险人
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        // ONE_INSURED is keyed on the ration code alone, so it applies to every user and channel.
        channelConfigsCondition.setConfigCode("ONE_INSURED");
        channelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs configsOneInsured = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        // With ONE_INSURED configured for the ration, more than one insured is rejected.
        if (ObjectUtil.isNotEmpty(configsOneInsured) && insuredIdvDTOList.size() > 1) {
            // A single insured, or none, passes even when ONE_INSURED is configured.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10269.getValue(), ChannelErrorCodeEnum.ERR_C10269.getKey());
        }

        //校验被保险人信息
        calcMethod = dataCompletionUtil.queryCalcType(apisPfpRationMain.getRationCode());
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
            // INSURED_RELATION_NULL is looked up by channel code inside the loop, so the same
            // query runs once for each insured.
            ApisChannelConfigs relationToAppntConfig = new ApisChannelConfigs();
            relationToAppntConfig.setConfigCode("INSURED_RELATION_NULL");
            relationToAppntConfig.setChannelCode(standerRequest.getHeader().getChannelCode());
            ApisChannelConfigs relationNullConfig = apisChannelConfigsService.getChannelConfig(relationToAppntConfig);
            //校验指定受益人份额
            if ("2".equals(insuredIdvDTO.getBenefitModeCode()) && "1".equals(insuredIdvDTO.getBenefitOrder())) {
                // Designated beneficiaries (mode "2", order "1") must have shares summing to
                // exactly 100, and an empty share counts as 0. For example, 60 and 40 pass, while
                // 60 and 30 fail. A non-numeric share makes new BigDecimal throw
                // NumberFormatException.
                BigDecimal sumShare = new BigDecimal(0);
                // With no beneficiaries listed, the share rule is skipped.
                if (ObjectUtil.isNotEmpty(insuredIdvDTO.getBeneficiary()) && insuredIdvDTO.getBeneficiary().size() > 0) {
                    for (BeneficiaryDTO beneficiaryDTO : insuredIdvDTO.getBeneficiary()) {
                        BigDecimal share = new BigDecimal(StringUtils.isEmpty(beneficiaryDTO.getShare()) ? "0" : beneficiaryDTO.getShare());
                        sumShare = sumShare.add(share);
                    }
                    // compareTo ignores scale, so a sum of 100.00 equals 100.
                    if (sumShare.compareTo(new BigDecimal(100)) != 0) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10038.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10038.getKey());
                    }
                }
            }
            //投被保人关系必填
            if (StringUtils.isNotEmpty(apisPfpRationMain.getAppliRelation().trim()) && ObjectUtil.isEmpty(relationNullConfig)) {
                // A relation is required when the plan lists allowed relations and the channel has
                // no INSURED_RELATION_NULL row.
                if (StringUtils.isEmpty(insuredIdvDTO.getRelationToAppnt())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "PolicyholderInsuredRelation"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                // appliRelation is a comma-separated list of codes matched as exact strings. For
                // example, "01,02,04" allows self, spouse and child.
                String[] arr = apisPfpRationMain.getAppliRelation().trim().split(",");
                //校验被保险人和投保人的关系要在规则范围内
                if (!Arrays.asList(arr).contains(insuredIdvDTO.getRelationToAppnt())) {
                    // Underwriting requests report the out-of-range relation with a different
                    // error code.
                    if ("underwrit".equals(standerRequest.getHeader().getBussinessType())){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10195.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10195.getKey());
                    }else{
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10135.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10135.getKey());
                    }

                }
            }
            //投保人是个人时，投被保人关系不能为06、07
            if ("1".equals(phInsuredType) && StringUtils.isNotEmpty(insuredIdvDTO.getRelationToAppnt()) && ("06".equals(insuredIdvDTO.getRelationToAppnt()) || "07".equals(insuredIdvDTO.getRelationToAppnt()))) {
                // Individual applicants cannot use relations 06 or 07. The next rule keeps those
                // for organisation applicants.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10136.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10136.getKey());
            }
            //投保人是团体时，投被保人关系只能为06、07、99
            if ("2".equals(phInsuredType) && StringUtils.isNotEmpty(insuredIdvDTO.getRelationToAppnt())) {
                // Organisation applicants accept only 06, 07 or 99. An empty relation is not
                // checked by this rule.
                String[] arr = {"06", "07", "99"};
                if (!Arrays.asList(arr).contains(insuredIdvDTO.getRelationToAppnt())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10137.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10137.getKey());
                }
            }
            //如果投保人与被保险人为本人关系，姓名证件需与投保人保持一致
            if (StringUtils.isNotEmpty(insuredIdvDTO.getRelationToAppnt()) && "01".equals(insuredIdvDTO.getRelationToAppnt())) {
                // A self relation needs the insured name to contain the first applicant's name,
                // and the ID numbers to be equal. Only the first applicant is compared.
                if (!insuredIdvDTO.getInsuredName().contains(appliClientList.get(0).getInsuredName()) || !insuredIdvDTO.getIdentifyNumber().equals(appliClientList.get(0).getIdentifyNumber())) {
                    // Because contains is used, the insured name may be longer than the
                    // applicant's name and still pass. The ID number must match exactly.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10138.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10138.getKey());
                }
            }
            //校验被保人职业
            ApisChannelConfigs occupationNotNullQuery = new ApisChannelConfigs();
            // OCCUPATION_NOT_NULL is keyed on the request's risk code and looked up once per
            // insured.
            occupationNotNullQuery.setConfigCode("OCCUPATION_NOT_NULL");
            occupationNotNullQuery.setProductCode(mainDTO.getRiskCode());
            ApisChannelConfigs occupationNotNullConfig = apisChannelConfigsService.getChannelConfig(occupationNotNullQuery);
            // Occupation is enforced only when OCCUPATION_NOT_NULL is configured with a product
            // code for this risk code.
            if (ObjectUtil.isNotEmpty(occupationNotNullConfig) && ObjectUtil.isNotEmpty(occupationNotNullConfig.getProductCode())) {
                // A missing occupation code is accepted when the channel has OCCUPATION_NULL, or
                // when the plan's occupation list contains "7".
                if (ObjectUtil.isEmpty(apisChannelConfigs) && StringUtils.isEmpty(insuredIdvDTO.getOccupationCode()) && StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation())) {
                    // The plan occupation list is comma-separated. A "7" entry lets a missing code
                    // pass here and also skips the whitelist lookup below.
                    String[] occArr = apisPfpRationMain.getInsuredOccupation().split(",");
                    boolean aFlag = Arrays.asList(occArr).contains("7");
                    if (!aFlag) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10120.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10120.getKey());
                    }
                }
                // Occupation code Z02001 and plans whose occupation list contains "7" skip the
                // level check.
                if (StringUtils.isNotEmpty(insuredIdvDTO.getOccupationLevel()) && StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation()) && !"Z02001".equals(insuredIdvDTO.getOccupationCode())) {
                    // Levels are matched as exact strings against the plan list.
                    String[] arr = apisPfpRationMain.getInsuredOccupation().split(",");
                    //校验被保险人的职业等级
                    if (StringUtils.isNotEmpty(insuredIdvDTO.getOccupationLevel()) && !Arrays.asList(arr).contains(insuredIdvDTO.getOccupationLevel())) {
                        //查询职业白名单
                        if (!Arrays.asList(arr).contains("7")) {
                            // Whitelist lookup: a config row for the relate ration code whose
                            // remark contains the occupation code as a substring. With
                            // MyBatis-Plus, getOne throws when more than one row matches.
                            QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper();
                            queryWrapper.eq("config_code", "OCCUPATION_CONTROL_SPECIAL_ONE");
                            queryWrapper.eq("config_value", apisPfpRationMain.getRelateRationCode());
                            queryWrapper.like("remark", insuredIdvDTO.getOccupationCode());
                            ApisChannelConfigs occConfig = apisChannelConfigsService.getOne(queryWrapper);
                            // With no whitelist row, a level outside the plan list is rejected.
                            if (ObjectUtil.isEmpty(occConfig)) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10121.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10121.getKey());
                            }
                        }
                    }
                }
            }
            // flag records that both bounds exist. ageMin and ageMax stay null otherwise, and they
            // are unboxed only inside if (flag).
            boolean flag = false;
            Integer ageMin = null;
            Integer ageMax = null;
            //可续保最高年龄
            int renewableMaxAge = 0;
            // Both bounds are parsed as integers, so a non-numeric value throws
            // NumberFormatException.
            if (StringUtils.isNotEmpty(apisPfpRationMain.getAgeMax()) && StringUtils.isNotEmpty(apisPfpRationMain.getAgeMin())) {
                flag = true;
                ageMin = Integer.parseInt(apisPfpRationMain.getAgeMin());
                ageMax = Integer.parseInt(apisPfpRationMain.getAgeMax());
                // A renewableMaxAge of 0 means ageMax is not overridden.
                renewableMaxAge = ObjectUtil.isNotEmpty(apisPfpRationMain.getRenewableMaxAge()) ? apisPfpRationMain.getRenewableMaxAge().intValue() : 0;
            }
            long year;
            String alipayFlag = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getAlipayFlag();
            // With alipayFlag "1", age is measured at the input date; otherwise at the policy
            // start date.
            if ("1".equals(alipayFlag)) {
                // inputDate is non-null here because commonVerifyNull rejects a missing one.
                Date inputDate = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getInputDate();
                year = dataCompletionUtil.calculateAge(inputDate, insuredIdvDTO.getBirthday());
            } else {
                year = dataCompletionUtil.calculateAge(mainDTO.getStartDate(), insuredIdvDTO.getBirthday());
            }

            // Both age bounds must be configured before any age check applies.
            if (flag) {
                // A non-zero renewable maximum replaces the upper bound for new business as well
                // as for transfers.
                if (renewableMaxAge != 0) {
                    ageMax = renewableMaxAge;
                }

                // For transfers (turnInsureType set), only the upper bound is enforced. The
                // message still prints both bounds.
                if (StringUtils.isNotEmpty(mainDTO.getTurnInsureType())) {
                    if (year > ageMax) {//只需比较最高有效年龄
                        throw new ApisBusinessException("被保险人姓名【" + insuredIdvDTO.getInsuredName() +
                                "】证件号【" + insuredIdvDTO.getIdentifyNumber() +
                                "】年龄超出了计划的续保年龄限制【" + ageMin + "】-【"
                                + ageMax + "】!", ChannelErrorCodeEnum.ERR_C10264.getKey());
                    }
                } else {
                    // Both bounds are inclusive. With bounds 18 and 60, ages 18 and 60 pass, and
                    // 17 and 61 fail.
                    if (year < ageMin || year > ageMax) {
                        throw new ApisBusinessException("被保险人姓名【" + insuredIdvDTO.getInsuredName() +
                                "】证件号【" + insuredIdvDTO.getIdentifyNumber() +
                                "】年龄超出计划的年龄限制【" + ageMin + "】-【"
                                + ageMax + "】!", ChannelErrorCodeEnum.ERR_C10366.getKey());
                    }
                }
            }

            //计算未满50岁被保险人数量
            if (year < 50) {
                // lessFifty is read only by the family rule after the loop.
                lessFifty++;
            }

            //统计未成年与成年被保险人
            if (year < 18) {
                // Ages below 18 count as minors, and 18 and above as adults. These counts are used
                // by the juveniles_not_proposal rule.
                juveniles++;
            } else {
                adult++;
            }

            //效力期限校验
            if (Arrays.asList(PLAN_YEAR_ARRAY).contains(calcMethod) && !isOutOneYear(mainDTO.getStartDate(), mainDTO.getEndDate(), true)) {
                // The period rule uses only the main dates and calcMethod, but it sits inside the
                // loop. It therefore runs once per insured, and not at all with an empty list.
                // With yearFlag set, isOutOneYear requires the period to be a full year, within
                // one minute.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10043.getValue(), ChannelErrorCodeEnum.ERR_C10043.getKey());
            }
            if (StringUtils.isNotEmpty(insuredIdvDTO.getRelationToAppnt())) {
                //子女
                if ("04".equals(insuredIdvDTO.getRelationToAppnt())) {
                    childCount++;
                }
                //父母
                if ("03".equals(insuredIdvDTO.getRelationToAppnt())) {
                    parentCount++;
                }
                //自己
                if ("01".equals(insuredIdvDTO.getRelationToAppnt())) {
                    myCount++;
                }
                //配偶
                if ("02".equals(insuredIdvDTO.getRelationToAppnt())) {
                    spouseCount++;
                }
            }
            // Family-rated P070002 requires a social security flag for each insured.
            if ("3".equals(mainDTO.getCalcType()) && "P070002".equals(mainDTO.getRiskCode()) && StringUtils.isEmpty(insuredIdvDTO.getSocialSecurityFlag())) {
                // ERR_C10351 names the insured that lacks the flag.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10351.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10351.getKey());
            }
            //被保险人起止期须在保单起止期内
            if (ObjectUtil.isNotEmpty(insuredIdvDTO.getStartDate()) && "02".equals(quotePriceDTO.getMain().getPolicyType())) {
                // GeneralRegxs.DateFormat is matched against the formatted 14-digit text.
                if (!DateUtils.dateToStr(insuredIdvDTO.getStartDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "startDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
                }
                // Applies only for policy type "02". The insured start must lie inside the policy
                // period, endpoints included, because before and after are strict comparisons.
                if (insuredIdvDTO.getStartDate().before(quotePriceDTO.getMain().getStartDate()) || insuredIdvDTO.getStartDate().after(quotePriceDTO.getMain().getEndDate())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10459.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10459.getKey());
                }
            }
            if (ObjectUtil.isNotEmpty(insuredIdvDTO.getEndDate()) &&  "02".equals(quotePriceDTO.getMain().getPolicyType())) {
                if (!DateUtils.dateToStr(insuredIdvDTO.getEndDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "endDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
                }
                // The same inclusive range rule applies to the insured end date.
                if (insuredIdvDTO.getEndDate().before(quotePriceDTO.getMain().getStartDate()) || insuredIdvDTO.getEndDate().after(quotePriceDTO.getMain().getEndDate())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10460.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10460.getKey());
                }
            }
        }
        //家庭险需要保费套餐规则校验
        if ("3".equals(mainDTO.getCalcType()) && RiskCodeEnum.getType(mainDTO.getRiskCode()) == 1) {
            // The under-50 rule and the 2–8 headcount rule apply only to these two family
            // products.
            if ("P070002".equals(mainDTO.getRiskCode()) || "P090002".equals(mainDTO.getRiskCode())) {
                // doubleBelowFiftyAge is keyed on the relate ration code, not on the ration code.
                ApisChannelConfigs fiftyAgeConfig = new ApisChannelConfigs();
                fiftyAgeConfig.setConfigCode("doubleBelowFiftyAge");
                fiftyAgeConfig.setRationCode(apisPfpRationMain.getRelateRationCode());
                ApisChannelConfigs acConfigs = apisChannelConfigsService.getChannelConfig(fiftyAgeConfig);
                //需要2被保险人未满50岁 续保除外
                if (("P070002P154".equals(apisPfpRationMain.getRelateRationCode()) || ObjectUtil.isNotEmpty(acConfigs)) && !"1".equals(mainDTO.getRenewalFlag()) && (!"underwrit".equals(standerRequest.getHeader().getBussinessType()) || !StringUtils.isNotBlank(mainDTO.getRenewalPolicyNo()))) {
                    // For example, insured aged 45, 52 and 30 give lessFifty 2 and pass, while
                    // ages 45, 52 and 60 give 1 and fail. The rule is skipped for renewalFlag "1",
                    // and for underwriting requests that carry a renewal policy number.
                    if (lessFifty < 2) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10353.getValue().replaceFirst("##", "2").replace("##", "50"), ChannelErrorCodeEnum.ERR_C10353.getKey());
                    }
                }
                //需要2-8个被保险人
                if (quotePriceDTO.getCoverage().getInsuredIdvList().size() < 2 || quotePriceDTO.getCoverage().getInsuredIdvList().size() > 8) {
                    // Both ends are inclusive, so 2 and 8 insured pass, while 1 and 9 fail. The
                    // two ## in the message become 2 and 8.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10352.getValue().replaceFirst("##", "2").replace("##", "8"), ChannelErrorCodeEnum.ERR_C10352.getKey());
                }
                // Self and spouse may each appear at most once in these family plans.
                if (myCount > 1 || spouseCount > 1) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10356.getValue(), ChannelErrorCodeEnum.ERR_C10356.getKey());
                }
            }
            //父母+子女
            if ("P070006".equals(mainDTO.getRiskCode()) && ("11".equals(calcMethod) || "12".equals(calcMethod))) {
                // For P070006 with calc method 11 or 12, these rules apply in order: at most two
                // children, at most two parents, at most one self and one spouse, and self must be
                // present.
                if (childCount > 2) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10360.getValue(), ChannelErrorCodeEnum.ERR_C10360.getKey());
                }
                if (parentCount > 2) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10358.getValue(), ChannelErrorCodeEnum.ERR_C10358.getKey());
                }
                if (myCount > 1 || spouseCount > 1) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10356.getValue(), ChannelErrorCodeEnum.ERR_C10356.getKey());
                }
                if (myCount == 0) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10357.getValue(), ChannelErrorCodeEnum.ERR_C10357.getKey());
                }
            }
            //校验计划是否不能投保未成人
            ApisChannelConfigs juvenileConfig = new ApisChannelConfigs();
            // juveniles_not_proposal is keyed on the relate ration code.
            juvenileConfig.setConfigCode("juveniles_not_proposal");
            juvenileConfig.setRationCode(apisPfpRationMain.getRelateRationCode());
            ApisChannelConfigs juvenilesChannelConfigs = apisChannelConfigsService.getChannelConfig(juvenileConfig);
            if (ObjectUtil.isNotEmpty(juvenilesChannelConfigs)) {
                // Rejects only when every insured is under 18; one adult alongside minors passes.
                // This check exists only inside the calcType "3" branch.
                if (juveniles > 0 && adult == 0) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10282.getValue(), ChannelErrorCodeEnum.ERR_C10282.getKey());
                }
            }
        }
        // The overlap and duplicate-ID checks run for every accident/health request, after all
        // per-insured rules have passed.
        validateIsRepeatDate(insuredIdvDTOList);
    }

    /**
     * 意外险||健康险 格式验证
     */
    private void verifyAccidentHealthFormat(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();

        //验证姓名格式
        for (AppliClientDTO appliClientDTO : appliClientList) {
            //校验投保人姓名格式
            if (StringUtils.isNotEmpty(appliClientDTO.getInsuredName()) && !appliClientDTO.getInsuredName().trim().replace(" ", "").matches(GeneralRegxs.Name_2)) {
                // Applicant names are checked for every risk type, and insured names only for risk
                // type 1. Spaces are removed before matching Name_2.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10477.getValue().replaceFirst("##", Matcher.quoteReplacement(appliClientDTO.getInsuredName())).replace("##", StringUtils.defaultString(appliClientDTO.getIdentifyNumber())), ChannelErrorCodeEnum.ERR_C10477.getKey());
            }
        }
        // map finds repeated InsuredIDCache values and idMap repeated ID numbers, within this
        // request only.
        Map map = new HashMap();
        Map idMap = new HashMap();
        // The declared quantity must equal the number of insured entries, compared after
        // intValue().
        if (mainDTO.getSumQuantity().intValue() != insuredIdvDTOList.size()) {
            // For example, sumQuantity 3 with two insured entries is rejected. intValue drops any
            // fraction before the comparison.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10036.getValue(), ChannelErrorCodeEnum.ERR_C10036.getKey());
        }
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
            //校验证件号码与生日
            if ("01".equals(insuredIdvDTO.getIdentifyType()) && IdcardUtil.isValidCard(insuredIdvDTO.getIdentifyNumber())) {
                // Birth digits are compared only for a valid number. An invalid number is reported
                // below with ERR_C10266.
                String birthDateStr = IdcardUtil.getBirthByIdCard(insuredIdvDTO.getIdentifyNumber());
                String birthDay = DateUtils.dateToStr(insuredIdvDTO.getBirthday(), "yyyyMMdd");
                if (!birthDateStr.equals(birthDay)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10267.getValue(), ChannelErrorCodeEnum.ERR_C10267.getKey());
                }
            }
            //被保险人必须唯一
            if (map.containsKey(insuredIdvDTO.getInsuredIDCache())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10221.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10221.getKey());
            } else {
                map.put(insuredIdvDTO.getInsuredIDCache(), insuredIdvDTO.getInsuredName());
            }
            //证件号码被保险人必须唯一
            if (idMap.containsKey(insuredIdvDTO.getIdentifyNumber()) && "01".equals(mainDTO.getPolicyType())) {
                // Repeated ID numbers are rejected here only for policy type "01". For other
                // types, repeats pass, and validateIsRepeatDate later checks their item numbers
                // and periods.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10404.getValue(), ChannelErrorCodeEnum.ERR_C10404.getKey());
            } else {
                // When a repeat is allowed, the later entry overwrites the stored name.
                idMap.put(insuredIdvDTO.getIdentifyNumber(), insuredIdvDTO.getInsuredName());
            }
            //如果是意外险，需要校验被保险人姓名
            if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 1) {
                if (StringUtils.isNotEmpty(insuredIdvDTO.getInsuredName()) && !insuredIdvDTO.getInsuredName().trim().replace(" ", "").matches(GeneralRegxs.Name_2)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10477.getValue().replaceFirst("##", Matcher.quoteReplacement(insuredIdvDTO.getInsuredName())).replace("##", StringUtils.defaultString(insuredIdvDTO.getIdentifyNumber())), ChannelErrorCodeEnum.ERR_C10477.getKey());
                }
            }
            //被保人 证件类型:01-身份证
            if ("01".equals(insuredIdvDTO.getIdentifyType())) {
                if (StringUtils.isNotEmpty(insuredIdvDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(insuredIdvDTO.getIdentifyNumber())) {
                    // The first ## receives the insured name and the remaining ones the ID number.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10266.getValue().replaceFirst("##", insuredIdvDTO.getInsuredName()).replace("##", insuredIdvDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10266.getKey());
                }
                // 校验生日
                String birthDateStr = IdcardUtil.getBirthByIdCard(insuredIdvDTO.getIdentifyNumber());
                if (!birthDateStr.equals(DateUtils.dateToStr(insuredIdvDTO.getBirthday(), "yyyyMMdd"))) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredIdvDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                }
                //校验性别
                if (StringUtils.isEmpty(insuredIdvDTO.getSex())) {
                    // This fills a missing sex on the request object from the ID card: 1 maps to
                    // "1", anything else to "2".
                    insuredIdvDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredIdvDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                }
            }
            //校验邮箱
            if (StringUtils.isNotEmpty(insuredIdvDTO.getEmail()) && !insuredIdvDTO.getEmail().matches(GeneralRegxs.Email)) {
                // Insured emails use ERR_C10144, while applicant emails use ERR_C10132 in
                // commonVerifyFormat.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10144.getValue(), ChannelErrorCodeEnum.ERR_C10144.getKey());
            }
        }
    }

    /**
     * 意外险||健康险 空验证
     */
    private void verifyAccidentHealthNull(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        // Both lists are iterated without null checks, so the quote must carry applicants and a
        // coverage insured list.
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();
        //投保人信息
        for (AppliClientDTO appliClientDTO : appliClientList) {
            // Only individual applicants (type "1") must carry an ID type and number here.
            if ("1".equals(appliClientDTO.getInsuredType())) {
                //投保人证件类型
                if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                    // Organisation applicants skip the ID checks in this branch.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10385.getValue(), ChannelErrorCodeEnum.ERR_C10385.getKey());
                }
                if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10386.getValue(), ChannelErrorCodeEnum.ERR_C10386.getKey());
                }
            }
        }
        // endcase_plan_code is keyed on user and ration code and looked up once. It adds the
        // linker requirements per insured and the flight requirements after the loop.
        ApisChannelConfigs configsCondition = new ApisChannelConfigs();
        configsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        configsCondition.setRationCode(apisPfpRationMain.getRationCode());
        configsCondition.setConfigCode("endcase_plan_code");
        ApisChannelConfigs endcaseConfigs = apisChannelConfigsService.getChannelConfig(configsCondition);
        //被保险人信息
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
            //被保人类型
            if (StringUtils.isEmpty(insuredIdvDTO.getInsuredType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10077.getValue(), ChannelErrorCodeEnum.ERR_C10077.getKey());
            }
            //被保人姓名
            if (StringUtils.isEmpty(insuredIdvDTO.getInsuredName())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10074.getValue(), ChannelErrorCodeEnum.ERR_C10074.getKey());
            }
            //被保人证件类型
            if (StringUtils.isEmpty(insuredIdvDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10075.getValue(), ChannelErrorCodeEnum.ERR_C10075.getKey());
            }
            //被保人证件号码
            if (StringUtils.isEmpty(insuredIdvDTO.getIdentifyNumber())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10076.getValue(), ChannelErrorCodeEnum.ERR_C10076.getKey());
            }
            //出生日期
            if ("1".equals(insuredIdvDTO.getInsuredType()) && ObjectUtil.isEmpty(insuredIdvDTO.getBirthday())) {
                // Only individual insured need a birthday. The age rules in
                // verifyAccidentHealthBusiRule read it.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10080.getValue(), ChannelErrorCodeEnum.ERR_C10080.getKey());
            }


            //配置了endcase_plan_code的计划须填写关系人信息
            if (ObjectUtil.isNotEmpty(endcaseConfigs)) {
                //校验关系人姓名
                if (StringUtils.isEmpty(insuredIdvDTO.getLinkerName())) {
                    // Linker name and phone are checked for each insured, in that order.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10091.getValue(), ChannelErrorCodeEnum.ERR_C10091.getKey());
                }
                //校验关系人电话
                if (StringUtils.isEmpty(insuredIdvDTO.getLinkerPhone())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10092.getValue(), ChannelErrorCodeEnum.ERR_C10092.getKey());
                }
            }
        }

        // 航班信息校验
        if (ObjectUtil.isNotEmpty(endcaseConfigs)) {
            //校验出发地
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getOriginAirport())) {
                // Flight fields are checked once per request: origin, destination, flight date and
                // return date, in that order.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10093.getValue(), ChannelErrorCodeEnum.ERR_C10093.getKey());
            }
            //校验目的地
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getDestAirport())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10094.getValue(), ChannelErrorCodeEnum.ERR_C10094.getKey());
            }
            //校验飞行时间
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getFlightDate())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10095.getValue(), ChannelErrorCodeEnum.ERR_C10095.getKey());
            }
            //校验返回时间
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getReturnFlightDate())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10096.getValue(), ChannelErrorCodeEnum.ERR_C10096.getKey());
            }
            // 航班时间不早于保险起期
            try {
                // A flight date that cannot be parsed as yyyy-MM-dd HH:mm:ss is only logged, so
                // this check is skipped.
                if (DateUtils.parseToDate(quotePriceDTO.getRiskInfo().getFlightDate(), "yyyy-MM-dd HH:mm:ss").before(mainDTO.getStartDate())) {
                    // A flight earlier than the policy start is rejected. Equal times pass because
                    // before is strict.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10097.getValue(), ChannelErrorCodeEnum.ERR_C10097.getKey());
                }
            } catch (ParseException e) {
                log.error("日期转换异常", e);
            }
        }
    }

    /**
     * JD地址信息校验
     */
    private void validJdAddr(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // JD_ADDR_VERIFICATION, keyed on user and ration code, turns the whole method on. Without
        // it, nothing is checked or changed.
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        apisChannelConfigsCondition.setConfigCode("JD_ADDR_VERIFICATION");
        apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
            // An empty insured list skips the check.
            if (ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size() > 0) {
                // The plan is loaded once with the "1" lookup, to supply the ration name sent with
                // each address check.
                ApisPfpRationMain apisPfpRationMainP = dataCompletionUtil.getApisPfpRationMainInfo(apisPfpRationMain.getRationCode(), "1");
                for (InsuredIdvDTO insuredDTO : insuredIdvDTOList) {
                    // Insured with an address ID are checked remotely. Insured without one may be
                    // rejected in the else branch.
                    if (StringUtils.isNotEmpty(insuredDTO.getResideAddressId())) {
                        //调用jd地址校验接口
                        UwInfoQueryRequest jdAddrVerifyRequest = UwInfoQueryRequest.builder().build();
                        // A fresh UUID is sent as the serial number of each call.
                        jdAddrVerifyRequest.setSerialNumber(UUID.randomUUID().toString());
                        jdAddrVerifyRequest.setRequestType("UW02");
                        // The channel code from the header is sent as the agency code.
                        jdAddrVerifyRequest.setAgencyCode(standerRequest.getHeader().getChannelCode());
                        //调用核心接口进行JD地址校验
                        jdAddrVerifyRequest.setResideAddressId(insuredDTO.getResideAddressId());
                        jdAddrVerifyRequest.setProductName(apisPfpRationMainP.getRationName());
                        // One remote call per insured that has an address ID. A null response and
                        // a failed rule both stop the whole request.
                        UwInfoQueryResponse uwInfoQueryResponse = coreInsureApi.uwInfoQuery(jdAddrVerifyRequest, "uwInfoQueryXmlService");

                        if (ObjectUtil.isEmpty(uwInfoQueryResponse)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10480.getValue(), ChannelErrorCodeEnum.ERR_C10480.getKey());
                        } else {
                            // Only "N" fails the rule. Any other value counts as a pass, and the
                            // returned full address is then put in front of the insured address,
                            // so full address A and insured address B become "A,B".
                            if ("N".equals(uwInfoQueryResponse.getResult().getIsAddressRulePass())) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10306.getValue(), ChannelErrorCodeEnum.ERR_C10306.getKey());
                            } else {
                                // 修改被保险人地址信息
                                insuredDTO.setInsuredAddress(uwInfoQueryResponse.getResult().getResideFullAddress() + "," + insuredDTO.getInsuredAddress());
                            }
                        }
                    } else {
                        // A missing address ID is rejected only when renewalFlag is exactly "0",
                        // the request is not underwriting, and there is no renewal policy number.
                        if (("0".equals(quotePriceDTO.getMain().getRenewalFlag()) && !"underwrit".equals(standerRequest.getHeader().getBussinessType())) && StringUtils.isEmpty(quotePriceDTO.getMain().getRenewalPolicyNo())) {
                            // ERR_C10303 reports the missing address ID.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10303.getValue(), ChannelErrorCodeEnum.ERR_C10303.getKey());
                        }
                    }
                }
            }
        }
    }

    /**
     * 京东用户反欺诈校验
     */
    private void validJdUser(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // verifyJdUser is keyed on the ration code only.
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setConfigCode("verifyJdUser");
        apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        MainDTO mainDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // flag marks underwriting requests. On a failed verdict these are flagged for manual
        // handling rather than rejected.
        boolean flag = "underwrit".equals(standerRequest.getHeader().getBussinessType());
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            quotePriceDTO.getInsuredList();
            List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
            if (ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size() > 0) {
                // userVerifyFailed stops a later passing insured from setting the policy flag back
                // to "1". If A fails and B passes, the flag stays "0"; if A passes and B fails, it
                // goes "1" then "0".
                boolean userVerifyFailed = false;
                for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
                    // One anti-fraud call per insured.
                    JdUserVerifyRequest jdUserVerifyRequest = JdUserVerifyRequest.builder().idNumber(insuredIdvDTO.getIdentifyNumber()).authDays("90").build();
                    // One remote call per insured, with authDays fixed at "90".
                    JdUserVerifyResponse jdUserVerifyResponse = coreInsureApi.verifyJdUser(jdUserVerifyRequest);

                    // A null response rejects the request for every business type, including
                    // underwriting.
                    if (ObjectUtil.isEmpty(jdUserVerifyResponse)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10362.getValue(), ChannelErrorCodeEnum.ERR_C10362.getKey());
                    } else {
                        // Underwriting requests are not rejected on a failed check; they are
                        // marked for manual handling through the flags. Other requests are
                        // rejected.
                        if ("N".equals(jdUserVerifyResponse.getResult().getStrategyResult())) {
                            //核保业务不做强校验，仅记录该客户需要人工处理
                            if (flag) {
                                mainDTO.setJdUserVerifyFlag("0");
                                userVerifyFailed = true;
                                insuredIdvDTO.setPinFlag("N");
                            } else {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10363.getValue(), ChannelErrorCodeEnum.ERR_C10363.getKey());
                            }
                        } else {
                            if (flag && !userVerifyFailed) {
                                mainDTO.setJdUserVerifyFlag("1");
                            }
                            // A passing insured is marked Y for every business type. The
                            // policy-level flag is set only for underwriting.
                            insuredIdvDTO.setPinFlag("Y");
                        }
                    }
                }
            }
        }
    }

    /**
     * 赠险校验
     *
     * @param standerRequest
     */
    private void validGive(StanderRequest standerRequest) throws ApisBusinessException {
        //如果是赠险，则进行专属验证
        String giftType = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getGiftType();
        log.warn("=======赠险校验开始，giftType = {}", giftType);
        // Only gift types "1" and "2" are checked; any other value passes this method.
        if (StringUtils.isNotEmpty(giftType) && (giftType.equals("1") || giftType.equals("2"))) {
            //如果是续保，不能投保
            String renewalFlag = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalFlag();
            // Gift policies cannot be renewals.
            if (StringUtils.isNotEmpty(renewalFlag) && renewalFlag.equals("1")) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10504.getValue(), ChannelErrorCodeEnum.ERR_C10504.getKey());
            }
            Date inputDate = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getInputDate();
            // On the validateRequest path, commonVerifyNull has already rejected a missing
            // inputDate, so this fallback applies only to other callers.
            if (inputDate == null) {
                inputDate = new Date();
            }
            // Logs the input time as epoch milliseconds.
            log.warn("赠险投保时间为：{}", inputDate.getTime());
            Date giveStartTime = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getGiveStartTime();
            Date giveEndTime = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getGiveEndTime();
            if (giveStartTime == null || giveEndTime == null) {
                // When both times are missing, the message names GiveStartTime.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", giveStartTime == null ? "GiveStartTime" : "GiveEndTime"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            // Bounds are inclusive. Both gift window times must be present when giftType is 1 or
            // 2.
            if (inputDate.getTime() < giveStartTime.getTime() || inputDate.getTime() > giveEndTime.getTime()) {
                // For example, an input time equal to giveStartTime or giveEndTime passes, while
                // one millisecond outside the window fails.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10505.getValue(), ChannelErrorCodeEnum.ERR_C10505.getKey());
            }
        }
    }

    /**
     * 寵物险承保区域校验
     *
     * @param standerRequest
     */
    private void validPetUnderWritingArea(StanderRequest standerRequest) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        MainDTO mainDTO = quotePriceDTO.getMain();
        // When underWritingArea is "1", field10 must be non-blank.
        if (ObjectUtil.isNotEmpty(mainDTO) && "1".equals(mainDTO.getUnderWritingArea()) && StrUtil.isBlank(mainDTO.getField10())) {
            // ERR_C10644 reports the missing field10.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10644.getValue(), ChannelErrorCodeEnum.ERR_C10644.getKey());
        }

    }

    /**
     * 寵物险校验
     *
     * @param standerRequest
     */
    private void validPetData(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Only these two product codes have pet checks; other home products skip them.
        if ("P010989".equals(apisPfpRationMain.getProductCode())) {
            // The area check runs before the product-specific pet checks.
            validPetUnderWritingArea(standerRequest);
            //寵物责任险
            validPetLiabilityData(standerRequest);
        } else if ("P010998".equals(apisPfpRationMain.getProductCode())) {
            validPetUnderWritingArea(standerRequest);
            //寵物医疗险
            validPetMedicalData(standerRequest);
        }

    }

    /**
     * 寵物医疗险校验
     *
     * @param request
     */
    private void validPetMedicalData(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        CoverageDTO coverage = quotePriceDTO.getCoverage();
        // The pet data is read from the first family entry of the first item only.
        if (ObjectUtil.isEmpty(coverage) || ObjectUtil.isEmpty(coverage.getItemList()) || ObjectUtil.isEmpty(coverage.getItemList().get(0).getItemFamily()) || ObjectUtil.isEmpty(coverage.getItemList().get(0).getItemFamily().get(0))) {
            // ERR_C10448 covers all four missing levels: coverage, item list, family list and its
            // first entry.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10448.getValue(), ChannelErrorCodeEnum.ERR_C10448.getKey());
        }
        //宠物信息
        ItemFamilyDTO itemFamily = coverage.getItemList().get(0).getItemFamily().get(0);
        //宠物类型
        if (StringUtils.isBlank(itemFamily.getPetType())) {
            // Pet type, birth, sex and chip number are required, checked in that order.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【宠物类型】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        //宠物生日
        if (StringUtils.isEmpty(itemFamily.getPetBirth())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10256.getValue(), ChannelErrorCodeEnum.ERR_C10256.getKey());
        }
        //宠物性别
        if (StringUtils.isBlank(itemFamily.getPetSex())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10257.getValue(), ChannelErrorCodeEnum.ERR_C10257.getKey());
        }
        //芯片号
        if (StringUtils.isBlank(itemFamily.getChipNo())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10258.getValue(), ChannelErrorCodeEnum.ERR_C10258.getKey());
        }
        //宠物照片
        if (ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest()) && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody())
                && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody().getImgList())) {
            // Photos are optional for medical pets: without an image list the photo checks are
            // skipped, unlike in the liability check.
            List<ImgMetaDTO> petPicList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();
            // At most three images. Images typed URL-IMG skip the format and size checks.
            if (petPicList.size() > 3) {
                // The ## becomes the limit 3 in the message.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10213.getValue().replace("##", "3"), ChannelErrorCodeEnum.ERR_C10213.getKey());
            }
            for (ImgMetaDTO p : petPicList) {
                if (!"URL-IMG".equals(p.getPetImgType())) {
                    //图片格式
                    if (StringUtils.isBlank(p.getExtendName()) || !p.getExtendName().matches(GeneralRegxs.PictureFormat)) {
                        // Rejected when the extension is blank or fails PictureFormat. The message
                        // shows fileName.extendName.
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10216.getValue().replace("##", p.getFileName() + "." + p.getExtendName()), ChannelErrorCodeEnum.ERR_C10216.getKey());
                    }
                    if (ObjectUtil.isNotEmpty(p.getFileContentWithBase64Encode())) {
                        // The size is estimated from the base64 text length, without decoding the
                        // content.
                        float imageSize = imageSize(p.getFileContentWithBase64Encode());
                        // 3072 is in KB, as returned by imageSize. Images decoding to more than 3
                        // MB are rejected.
                        if (imageSize > 3072) {
                            // The first ## gets the file name and extension, and the second the
                            // limit 3072.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10214.getValue().replaceFirst("##", p.getFileName() + "." + p.getExtendName()).replaceFirst("##", "3072"), ChannelErrorCodeEnum.ERR_C10214.getKey());
                        }
                    } else {
                        // Non-URL images must carry base64 content.
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【图片内容】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                    }
                }
            }
        }
    }

    /**
     * 计算base64编码图片大小
     *
     * @param imageBase64Str
     */
    public float imageSize(String imageBase64Str) {
        // Only the part before the first '=' is measured, because '=' padding carries no data. A
        // string with no '=' (-1) or starting with '=' (0) is measured whole.
        Integer equalIndex = imageBase64Str.indexOf("=");
        if (imageBase64Str.indexOf("=") > 0) {
            // A string ending in "==" loses both padding characters before it is counted.
            imageBase64Str = imageBase64Str.substring(0, equalIndex);
        }
        Integer strLength = imageBase64Str.length();
        // Base64 packs 3 bytes into 4 characters, and this takes 6 bytes per 8 characters using
        // integer division. For example, 4096 characters give 4096 - 512*2 = 3072 bytes; 10
        // characters give 10 - 1*2 = 8.
        Integer size = strLength - (strLength / 8) * 2;
        BigDecimal fileSize = new BigDecimal(size);
        BigDecimal kilobyte = new BigDecimal(1024);
        // The result is in KB, truncated to one decimal place. So 3072 bytes returns 3.0, and 1100
        // bytes returns 1.0, not 1.1.
        return fileSize.divide(kilobyte, 1, BigDecimal.ROUND_DOWN).floatValue();
    }


    /**
     * 寵物责任险校验
     *
     * @param request
     */
    private void validPetLiabilityData(StanderRequest request) throws ApisBusinessException {

        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        CoverageDTO coverage = quotePriceDTO.getCoverage();
        // Only the first family entry of the first item is read below.
        if (ObjectUtil.isEmpty(coverage) || ObjectUtil.isEmpty(coverage.getItemList()) || ObjectUtil.isEmpty(coverage.getItemList().get(0).getItemFamily())) {
            // ERR_C10212 is also thrown below when no images are sent, so the same code covers
            // both missing pet data and missing photos.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10212.getValue(), ChannelErrorCodeEnum.ERR_C10212.getKey());
        }
        //宠物信息
        ItemFamilyDTO itemFamily = coverage.getItemList().get(0).getItemFamily().get(0);
        //宠物类型
        if (StringUtils.isBlank(itemFamily.getPetType())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【宠物类型】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        //宠物照片信息
        if (ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest()) && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody())
                && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody().getImgList())) {
            // Every image, including URL-IMG ones, must have a valid extension. No count or size
            // limit applies here.
            List<ImgMetaDTO> petPicList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();
            for (ImgMetaDTO p : petPicList) {
                //图片格式
                if (StringUtils.isBlank(p.getExtendName()) || !p.getExtendName().matches(GeneralRegxs.PictureFormat)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10216.getValue().replace("##", p.getFileName() + "." + p.getExtendName()), ChannelErrorCodeEnum.ERR_C10216.getKey());
                }
            }
        } else {
            // Liability pets must send at least one image.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10212.getValue(), ChannelErrorCodeEnum.ERR_C10212.getKey());
        }
    }

    /**
     * 产品通用校验
     */
    public void commonVerifyProduct(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // standerHeader is used for the Installment_back lookup. The other lookups in this method
        // read the header again.
        StanderHeader standerHeader = standerRequest.getHeader();
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        MainDTO mainDTO = quotePriceDTO.getMain();
        // startDate and endDate are non-null here because commonVerifyNull runs first.
        Date startDate = mainDTO.getStartDate();
        //保险起期不能晚于止期
        if (startDate.after(mainDTO.getEndDate())) {
            // Equal start and end pass; only a start after the end fails.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10067.getValue(), ChannelErrorCodeEnum.ERR_C10067.getKey());
        }
        //检验补签配置

        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("backSign");
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        // backSign is keyed on the user only. When present, it allows any start in the past.
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        // Without a backSign config for the user, a start in the past is rejected only when
        // system.backSignSwitch is "1".
        if (ObjectUtil.isEmpty(channelConfigs)) {
            // The start is compared with the current instant, so with the switch on, a start even
            // one second in the past fails.
            if (startDate.before(new Date()) && "1".equals(backSignSwitch)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10035.getValue(), ChannelErrorCodeEnum.ERR_C10035.getKey());
            }
        }
        //保险期间不超一年
        if (!isOutOneYear(startDate, mainDTO.getEndDate(), false)) {
            //意外险
            if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 1) {
                // A start after the end is already excluded above, so reaching here means the span
                // is longer than one year. Risk type 1 gets ERR_C10040 and all others ERR_C10068.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10040.getValue(), ChannelErrorCodeEnum.ERR_C10040.getKey());
            } else {
                //其他险种
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10068.getValue(), ChannelErrorCodeEnum.ERR_C10068.getKey());
            }
        }
        //一步完成投保校验
        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        channelConfigsCondition.setConfigCode("ONE_STEP_ISSUE_CODE");
        // ONE_STEP_ISSUE_CODE is keyed on the user and read by the two rules below.
        ApisChannelConfigs apisChannelConfigsO = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        // An external payment type needs a payment flag other than "0" and ONE_STEP_ISSUE_CODE
        // configured for the user.
        if (StringUtils.isNotEmpty(mainDTO.getOutPaymentType())) {
            //判断j缴费标识
            if ("0".equals(mainDTO.getJFeeFlag())) {
                // A jFeeFlag of "0" cannot be combined with an external payment type. A null flag
                // passes.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10471.getValue(), ChannelErrorCodeEnum.ERR_C10471.getKey());
            }
            //判断是否可一步完成投保
            if (ObjectUtil.isEmpty(apisChannelConfigsO)) {
                // Without ONE_STEP_ISSUE_CODE for the user, an external payment type is refused.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10443.getValue(), ChannelErrorCodeEnum.ERR_C10443.getKey());
            }
        }
        // One-step quotes (stepFlag "1" with ONE_STEP_ISSUE_CODE) that lack outPaymentType or
        // accountCode are rejected only when they are renewals with selfHelpPlatform false. Every
        // other case passes this rule.
        if (ObjectUtil.isNotEmpty(apisChannelConfigsO) && "1".equals(mainDTO.getStepFlag())) {
            //判断j缴费标识
            if (StringUtils.isEmpty(mainDTO.getOutPaymentType()) || StringUtils.isEmpty(mainDTO.getAccountCode())) {
                if ("1".equals(mainDTO.getRenewalFlag())) {
                    // Rejected only when selfHelpPlatform is explicitly false; a null value
                    // passes.
                    if (ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) && !standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10470.getValue(), ChannelErrorCodeEnum.ERR_C10470.getKey());
                    }
                }
            }
        }

        // This rule applies only to installment quotes (more than one pay plan) that are not
        // transfers (turnInsureType empty).
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1 && StringUtils.isEmpty(quotePriceDTO.getMain().getTurnInsureType())) {
            // The calendar starts at the current time, but only its date part is used for b.
            Calendar calendar = Calendar.getInstance();
            ApisChannelConfigs installmentConfig = new ApisChannelConfigs();
            installmentConfig.setConfigCode("Installment_back");
            installmentConfig.setUserCode(standerHeader.getUserCode());
            // Installment_back is keyed on the user only.
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(installmentConfig);
            calendar.setTime(new Date());
            // With Installment_back configured for the user, the start may be as early as today at
            // 00:00:00 instead of tomorrow.
            if (ObjectUtil.isEmpty(apisChannelConfigs)) {
                //未配置Installment_back时，分期保单起期不得早于次日零点
                calendar.add(Calendar.DATE, 1);
            }
            // yyyyMMddHHmmss read as a long sorts in time order, so a plain numeric comparison
            // works. For example, at 15:30 on day D without Installment_back, b is day D+1 at
            // 000000; a start of D 23:59:59 fails and D+1 00:00:00 passes.
            long a = Long.parseLong(DateUtils.dateToStr(quotePriceDTO.getMain().getStartDate(), "yyyyMMddHHmmss"));
            long b = Long.parseLong(DateUtils.dateToStr(calendar.getTime(), "yyyyMMdd") + "000000");
            if (a < b) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10452.getValue(), ChannelErrorCodeEnum.ERR_C10452.getKey());
            }
        }

        //校验是否续保件
        if ("1".equals(mainDTO.getRenewalFlag())) {
            // The policy check runs before the class-code rule, so its own errors are reported
            // first.
            dataCompletionUtil.policyVerify(standerRequest, quotePriceDTO.getPolicyDTO(), "1002");
            // Renewals are accepted only for plans whose class code is 07 or 09, after the policy
            // check.
            if (!("07".equals(apisPfpRationMain.getClassCode()) || "09".equals(apisPfpRationMain.getClassCode()))) {
                // For example, a renewal for a plan with class code 07 passes once the policy
                // check passes, while class code 05 is rejected.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10458.getValue(), ChannelErrorCodeEnum.ERR_C10458.getKey());
            }
        }

        //赠险校验
        validGive(standerRequest);
    }


    /**
     * 判断start到end是否超过一年
     *
     * @param start
     * @param end
     * @param yearFlag 是否判断年
     */
    public static boolean isOutOneYear(Date start, Date end, boolean yearFlag) {
        // Returns true when end - start is at most one year, and false when start is after end or
        // the span is longer. With yearFlag set, it returns true only when the span is within one
        // minute of a full year. yearDays becomes 366 when the year containing the relevant
        // February is a leap year.
        long yearDays = 365L;
        if (start.after(end)) {
            return false;
        }
        // Calendar.getInstance uses the default time zone, so the dates are read in local clock
        // time.
        Calendar startDay = Calendar.getInstance();
        Calendar endDay = Calendar.getInstance();
        startDay.setTime(start);
        endDay.setTime(end);
        // Calendar.MONTH is zero-based, so month 1–2 means January or February. For those starts,
        // the February inside the period belongs to the start year; for later starts it belongs to
        // the end year.
        long month = startDay.get(Calendar.MONTH) + 1;
        int year;
        // For example, a start on 1 March picks the end year. If that year is a leap year, an end
        // of 23:59:59 on 29 February gives a span of 366 days minus one second. That returns true
        // both with and without yearFlag.
        if (month < 3) {
            year = startDay.get(Calendar.YEAR);
        } else {
            year = endDay.get(Calendar.YEAR);
        }
        // DateUtil.isLeapYear is Hutool's Gregorian leap-year test on the chosen year.
        if (DateUtil.isLeapYear(year)) {
            yearDays = 366L;
        }
        // One minute is added to end and also to yearTime, so the test time > yearTime reduces to
        // end - start > yearDays days. The end instant itself is therefore still allowed.
        endDay.add(Calendar.MINUTE, 1);
        // time is end minus start plus one minute, in milliseconds.
        long time = endDay.getTimeInMillis() - startDay.getTimeInMillis();
        // For 365 days, yearTime is 31,536,000,000 + 60,000 = 31,536,060,000 ms. A span of exactly
        // 365 days makes time equal yearTime, so it passes.
        long yearTime = DateUnit.DAY.getMillis() * yearDays + DateUnit.MINUTE.getMillis();
        if (time > yearTime) {
            // For example, 365 days plus one second in a non-leap period fails here.
            return false;
        }
        // yearTime - time <= one minute means end - start >= yearDays days minus one minute. A
        // policy running from 00:00:00 to 23:59:00 on the day before the anniversary just passes;
        // ending at 23:58:59 fails.
        if (yearFlag) {
            // For example, 365 days minus one second leaves yearTime - time = 1,000 ms and passes.
            // A six-month span leaves far more than 60,000 ms and fails.
            if (yearTime - time > DateUnit.MINUTE.getMillis()) {
                return false;
            }
        }
        return true;
    }


    /**
     * 公共类格式验证
     */
    public void commonVerifyFormat(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        MainDTO mainDTO = quotePriceDTO.getMain();
        // The dates are already Date objects. Formatting them and matching GeneralRegxs.DateFormat
        // checks the resulting 14-digit text.
        if (!DateUtils.dateToStr(mainDTO.getStartDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "startDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
        }
        if (!DateUtils.dateToStr(mainDTO.getEndDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "endDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
        }

        //验证是否允许续签校验规则
        boolean autoRenewalFlag = true;
        // The ration is reloaded with lookup type "1" to read isAutoRenew. A missing plan skips
        // that rule.
        ApisPfpRationMain pfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(apisPfpRationMain.getRationCode(), "1");
        if (ObjectUtil.isNotEmpty(pfpRationMain)) {
            //判断当前计划产品不允许自动续签和账号名称不为空 报错
            if ("N".equals(pfpRationMain.getIsAutoRenew())) {
                // With isAutoRenew "N", sending a renewal account name is refused.
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal())) {
                    if (StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccountName())) {
                        autoRenewalFlag = false;
                    }
                }
            }
        }

        //验证是分期时账号名称不能传值
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1) {
            // Installments (more than one pay plan) also refuse a renewal account name. Both cases
            // share ERR_C10320.
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal())) {
                if (StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccountName())) {
                    autoRenewalFlag = false;
                }
            }
        }
        if (!autoRenewalFlag) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10320.getValue(), ChannelErrorCodeEnum.ERR_C10320.getKey());
        }
        //传入收款账户名称时，需校验开户银行并补全银行类型
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal())) {
            if (StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccountName())) {
                // The condition entity selects non-deleted rows with code auto_renewal_bank. A
                // MyBatis-Plus QueryWrapper built from an entity uses its non-null fields as
                // equality conditions.
                ApisChannelCode channelCode = new ApisChannelCode();
                channelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
                channelCode.setCode("auto_renewal_bank");
                QueryWrapper queryWrapper = new QueryWrapper(channelCode);
                List<ApisChannelCode> configsList = apisChannelCodeService.list(queryWrapper);
                // flag turns true at the first bank whose channelValue exactly equals bankName.
                // The loop stops there, so when channel values repeat, the first listed row wins.
                boolean flag = false;
                // The bank name must equal the channelValue of an auto_renewal_bank code. The
                // matching code's value is written into bankType.
                for (ApisChannelCode bank : configsList) {
                    if (bank.getChannelValue().equals(quotePriceDTO.getRenewal().getBankName())) {
                        //赋值
                        quotePriceDTO.getRenewal().setBankType(bank.getValue());
                        flag = true;
                        break;
                    }
                }
                // An empty code list means any account name is rejected with ERR_C10190.
                if (!flag) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10190.getValue(),
                            ChannelErrorCodeEnum.ERR_C10190.getKey());
                }
            }
        }
        for (AppliClientDTO appliClientDTO : appliClientList) {
            //校验投保人证件类型
            if ("1".equals(appliClientDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(appliClientDTO.getIdentifyType())) {
                // These are the same ID-type lists as in the home insured check: ID_TYPE_PERSONAL
                // for individuals and ID_TYPE_COMPANY for organisations.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }
            if ("2".equals(appliClientDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(appliClientDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }

            //投保人 证件类型:01-身份证
            if ("01".equals(appliClientDTO.getIdentifyType()) && StringUtils.isNotBlank(appliClientDTO.getIdentifyNumber())) {
                if (StringUtils.isNotBlank(appliClientDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(appliClientDTO.getIdentifyNumber())) {
                    // ERR_C10073 reports an invalid applicant ID number.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10073.getKey());
                }
                // 校验生日
                String birthDateStr = IdcardUtil.getBirthByIdCard(appliClientDTO.getIdentifyNumber());
                // A birthday that is sent must match the ID's birth digits exactly.
                if (ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                    String birthDay = DateUtils.dateToStr(appliClientDTO.getBirthday(), "yyyyMMdd");
                    if (!birthDateStr.equals(birthDay)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10240.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10240.getKey());
                    }
                } else {
                    // When no birthday is sent, it is taken from the ID number's date digits.
                    // Later checks rely on this filled value: the minimum-age check in
                    // verifyAccidentHealthBusiRule and the birthday-required check in
                    // verifyHomeEstateNull. A parse failure is only logged, which leaves birthday
                    // empty.
                    try {

                        // birthDateStr has the yyyyMMdd form used here to parse it back into a
                        // Date.
                        Date parseToDate = DateUtils.parseToDate(birthDateStr, "yyyyMMdd");
                        appliClientDTO.setBirthday(parseToDate);
                    } catch (Exception e) {
                        log.error("日期转换错误", e);
                    }
                }
                //校验性别
                if (StringUtils.isEmpty(appliClientDTO.getSex())) {
                    // This fills a missing applicant sex on the request from the ID card: 1 maps
                    // to "1", anything else to "2".
                    appliClientDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                }
            }
            //校验邮箱
            if (StringUtils.isNotEmpty(appliClientDTO.getEmail()) && !appliClientDTO.getEmail().matches(GeneralRegxs.Email)) {
                // ERR_C10132 is the applicant email error.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(), ChannelErrorCodeEnum.ERR_C10132.getKey());
            }
            //增加纳税人识别号校验
            if (StringUtils.isNotEmpty(appliClientDTO.getTaxPayerId()) && !appliClientDTO.getTaxPayerId().matches(GeneralRegxs.TaxpayerId)) {
                // A taxpayer ID is optional. When sent, it must match GeneralRegxs.TaxpayerId.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10478.getValue(), ChannelErrorCodeEnum.ERR_C10478.getKey());
            }
        }
    }

    /**
     * 校验重复日期
     */
    private void validateIsRepeatDate(List<InsuredIdvDTO> insuredIdvDTOList) throws ApisBusinessException {
        // Checks every pair once (j > i), so the cost grows with the square of the insured count.
        // It runs for every accident/health request, not only family plans.
        for (int i = 0; i < insuredIdvDTOList.size(); i++) {
            InsuredIdvDTO insuredIdvDTO = insuredIdvDTOList.get(i);

            // For example, three entries give the pairs (0,1), (0,2) and (1,2).
            for (int j = i + 1; j < insuredIdvDTOList.size(); j++) {
                InsuredIdvDTO idvDTO = insuredIdvDTOList.get(j);
                // Entries with different itemNo may repeat an ID number as long as their periods
                // do not overlap. Within the same itemNo, a repeated ID number is always rejected
                // (ERR_C10420).
                if (insuredIdvDTO.getItemNo() != idvDTO.getItemNo()) {
                    if (insuredIdvDTO.getIdentifyNumber().equals(idvDTO.getIdentifyNumber())) {
                        // Only the earlier-listed entry's end is compared with the later entry's
                        // start. The check therefore expects entries for the same person to be
                        // listed in start order. For such pairs both dates must be present.
                        if (insuredIdvDTO.getEndDate().after(idvDTO.getStartDate())) {
                            // after is strict, so an end equal to the next start passes: one entry
                            // ending at 12:00 and the next starting at 12:00 is accepted. Only the
                            // key comes from ERR_C10111; the message is built here.
                            throw new ApisBusinessException("被保险人【" + insuredIdvDTO.getInsuredName() + "】有重复保险区间", ChannelErrorCodeEnum.ERR_C10111.getKey());
                        }
                    }
                } else {
                    if (insuredIdvDTO.getIdentifyNumber().equals(idvDTO.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10420.getValue(), ChannelErrorCodeEnum.ERR_C10420.getKey());
                    }
                }
            }
        }
    }

    /**
     * 公共类空验证
     */
    private void commonVerifyNull(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        StanderHeader standerHeader = standerRequest.getHeader();
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        MainDTO mainDTO = quotePriceDTO.getMain();
        // Each applicant needs a type and a name before any other rule reads them.
        for (AppliClientDTO appliClientDTO : appliClientList) {
            if (StringUtils.isEmpty(appliClientDTO.getInsuredType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10384.getValue(), ChannelErrorCodeEnum.ERR_C10384.getKey());
            }
            if (StringUtils.isEmpty(appliClientDTO.getInsuredName())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10387.getValue(), ChannelErrorCodeEnum.ERR_C10387.getKey());
            }
            // An electronic invoice needs an email or a mobile to deliver to.
            if ("1".equals(appliClientDTO.getReqElecFaPiao()) && StringUtils.isEmpty(appliClientDTO.getEmail()) && StringUtils.isEmpty(appliClientDTO.getMobile())) {
                // Electronic invoice flag "1" needs an email or a mobile; either one is enough.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10130.getValue(), ChannelErrorCodeEnum.ERR_C10130.getKey());
            }
            ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
            apisChannelConfigsCondition.setUserCode(standerHeader.getUserCode());
            apisChannelConfigsCondition.setConfigCode("PHONE_NOT_NULL");
            apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
            // Looked up once per applicant. PHONE_NOT_NULL for the user and ration makes the
            // applicant mobile mandatory.
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
            if (ObjectUtil.isNotEmpty(apisChannelConfigs) && StringUtils.isEmpty(appliClientDTO.getMobile())) {
                // ERR_C10129 reports the missing mobile.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10129.getValue(), ChannelErrorCodeEnum.ERR_C10129.getKey());
            }
        }
        // Order number, both policy dates and input date must be present before any later step
        // uses them. Later steps compare and format these dates directly.
        if (StringUtils.isEmpty(mainDTO.getOrderNo())) {
            // Only the key comes from ERR_C10008; the message is written here.
            throw new ApisBusinessException("第三方渠道公司保单号码或者第三方渠道公司订单号码不能为空", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(mainDTO.getStartDate())) {
            // A missing start date and a missing end date give the same ERR_C10066.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10066.getValue(), ChannelErrorCodeEnum.ERR_C10066.getKey());
        }
        if (ObjectUtil.isEmpty(mainDTO.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10066.getValue(), ChannelErrorCodeEnum.ERR_C10066.getKey());
        }
        if (ObjectUtil.isEmpty(mainDTO.getInputDate())) {
            // inputDate is needed later for the gift window and, with alipayFlag "1", for insured
            // ages.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10391.getValue(), ChannelErrorCodeEnum.ERR_C10391.getKey());
        }
        //当renewalFlag=1时对续保单号码进行校验
        if ("1".equals(mainDTO.getRenewalFlag())) {
            if (StringUtils.isEmpty(mainDTO.getRenewalPolicyNo())) {
                // Renewals need the previous policy number.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10242.getValue(), ChannelErrorCodeEnum.ERR_C10242.getKey());
            }
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal())) {
                if ("1".equals(quotePriceDTO.getRenewal().getAutoTransRenewFlag())) {
                    // With automatic renewal transfer, both account and bank name are required.
                    if (ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getAccount()) || ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getBankName())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10455.getValue(), ChannelErrorCodeEnum.ERR_C10455.getKey());
                    }
                    //银行账号只记录末四位
                    String account = String.valueOf(quotePriceDTO.getRenewal().getAccount());
                    // StrUtil.hide masks the characters from 0 up to length - 4, leaving the last
                    // four visible. Math.max keeps the end index from going negative.
                    log.warn("1002续保传入的银行账号：{}", StrUtil.hide(account, 0, Math.max(0, account.length() - 4)));
                    // The bank name is logged in full, while the account above is masked.
                    log.warn("1002续保传入的银行名称：{}", quotePriceDTO.getRenewal().getBankName());

                    if (ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getAccount())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10499.getValue(), ChannelErrorCodeEnum.ERR_C10499.getKey());
                    }
                    if (ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getBankName())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10500.getValue(), ChannelErrorCodeEnum.ERR_C10500.getKey());
                    }
                    //账户名称取第一个投保人姓名
                    quotePriceDTO.getRenewal().setAccountName(quotePriceDTO.getAppliClient().get(0).getInsuredName());
                }
            }
        }

    }

    /**
     * 格式校验
     */
    private <T> void patternVaild(T t) throws ApisBusinessException {
        // Reads values through public getters by name, so any DTO exposing these getters can be
        // passed. A missing getter or a failing call becomes ERR_C10006.
        String identifyType = String.valueOf(getFieldValue("getIdentifyType", t));
        String identifyNumber = String.valueOf(getFieldValue("getIdentifyNumber", t));
        String insuredName = String.valueOf(getFieldValue("getInsuredName", t));
        Object birthObj = getFieldValue("getBirthday", t);
        Date birthday = null;
        if (birthObj instanceof Date) {
            birthday = (Date) birthObj;
        }
        String sex = String.valueOf(getFieldValue("getSex", t));
        String email = String.valueOf(getFieldValue("getEmail", t));
        //身份证号码校验与赋值
        if (ApisCommonConstantsEnum.CARD_PERSON_TYPE_ID.getKey().equals(identifyType)) {
            if (StringUtils.isNotEmpty(identifyNumber) && !IdcardUtil.isValidCard(identifyNumber)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10266.getValue().replaceFirst("##", insuredName).replace("##", identifyNumber), ChannelErrorCodeEnum.ERR_C10266.getKey());
            }
            // 校验生日
            String birthDateStr = IdcardUtil.getBirthByIdCard(identifyNumber);
            if (!birthDateStr.equals(DateUtils.dateToStr(birthday, "yyyyMMdd"))) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", identifyNumber), ChannelErrorCodeEnum.ERR_C10119.getKey());
            }
            //校验性别
            if (StringUtils.isEmpty(sex)) {
                setFieldValue("sex", t, String.valueOf(IdcardUtil.getGenderByIdCard(identifyNumber) == 1 ? 1 : 2));
            }
        }
        //邮箱校验
        if (StringUtils.isNotEmpty(email) && !email.matches(GeneralRegxs.Email)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10144.getValue(), ChannelErrorCodeEnum.ERR_C10144.getKey());
        }
    }

    private <T> Object getFieldValue(String valueName, T t) throws ApisBusinessException {
        Object object = null;
        try {
            object = t.getClass().getMethod(valueName).invoke(t);
        } catch (Exception e) {
            log.warn(e.getMessage());
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue() + "反射转换错误", ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
        return object;
    }

    private <T> void setFieldValue(String valueName, T t, String value) throws ApisBusinessException {
        try {
            // getDeclaredField finds only fields declared on the runtime class itself, not
            // inherited ones. A missing field becomes ERR_C10006.
            Field f = t.getClass().getDeclaredField(valueName);
            f.setAccessible(true);
            f.set(t, value);
        } catch (Exception e) {
            log.warn(e.getMessage());
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue() + "反射转换错误", ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }
}
