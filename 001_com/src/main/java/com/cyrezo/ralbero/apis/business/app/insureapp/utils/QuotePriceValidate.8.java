package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;

/**
 * Spring bean holding the quote-price checks. Each check throws ApisBusinessException on the first
 * failure, so the rest of the request is not examined.
 */
@Component
public class QuotePriceValidate {
    private static Logger log= LoggerFactory.getLogger(QuotePriceValidate.class);
    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    @Value("${system.backSignSwitch}")
    private String backSignSwitch;

    /**
     * Risk codes treated as accident/health. They turn on the insured-name check and choose C10040
     * for the term check.
     */
    public static String[] ACCIDENT_HEALTH_RISKCODE = new String[]{"P090001", "P070005", "P070002", "P070006", "P070004","P090002"};

    /**
     * Checks field formats for every applicant client and also changes the DTOs: it may fill
     * birthday and sex from the ID number and move mobile into contactPhone. Run it before
     * validProductGroup so that the minor check there can see birthdays filled here.
     */
    public  void validFormatGroup(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        StanderHeader header = standerRequest.getHeader();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        MainDTO mainDTO = quotePriceDTO.getMain();

        if (!DateUtils.dateToStr(mainDTO.getStartDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            // The first "##" in the template becomes the field name and the rest become the
            // expected format.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "startDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
        }
        if (!DateUtils.dateToStr(mainDTO.getEndDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException( ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "endDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
        }

        // A blank or "NoData" config falls back to the built-in name pattern. "NoCheck" is kept as
        // it is and turns the name check off further down.
        String regexName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        if(StringUtils.isBlank(regexName) || "NoData".equalsIgnoreCase(regexName)){
            regexName =  GeneralRegxs.Name_2;
        }
        String regexEnName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME_EN", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        if(StringUtils.isBlank(regexEnName) || "NoData".equalsIgnoreCase(regexEnName)){
            regexEnName = GeneralRegxs.Ename;
        }
        boolean isValidEname = StringUtils.isNotBlank( regexEnName) && !"NoCheck".equals(regexEnName);
        String regexContactinfo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_INFO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexMobileNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_MOBILE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexContactPhone = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_PHONE", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);

        // The contact patterns have no default. If the config is blank, "NoData" or "NoCheck",
        // that check is skipped.
        boolean isValidContactinfoFormat = StringUtils.isNotBlank(regexContactinfo) && !"NoData".equalsIgnoreCase(regexContactinfo)&& !"NoCheck".equalsIgnoreCase(regexContactinfo);
        boolean isValidMobileNoFormat = StringUtils.isNotBlank(regexMobileNo) && !"NoData".equalsIgnoreCase(regexMobileNo)&& !"NoCheck".equalsIgnoreCase(regexMobileNo);
        boolean isValidContactPhone = StringUtils.isNotBlank(regexContactPhone) && !"NoData".equalsIgnoreCase(regexContactPhone)&& !"NoCheck".equalsIgnoreCase(regexContactPhone);

        for(AppliClientDTO appliClientDTO : appliClientList) {


            // 姓名校验
            if (Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                // Only applies to the risk codes in ACCIDENT_HEALTH_RISKCODE. All spaces are
                // removed from the name before matching.
                if (!"NoCheck".equalsIgnoreCase(regexName) && StringUtils.isNotEmpty(appliClientDTO.getInsuredName()) && !appliClientDTO.getInsuredName().trim().replace(" ", "").matches(regexName)) {
                    // The first "##" becomes the insured name and the second becomes the ID
                    // number.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10477.getValue().replaceFirst("##"
                            , appliClientDTO.getInsuredName()).replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10477.getKey());
                }
            }

            if(StringUtils.isNotEmpty(appliClientDTO.getInsuredEname()) && isValidEname){
                if(!appliClientDTO.getInsuredEname().trim().matches(regexEnName)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue().replaceFirst("##"
                            , appliClientDTO.getInsuredEname()), ChannelErrorCodeEnum.ERR_C10619.getKey());
                }
            }


            if ("1".equals(appliClientDTO.getInsuredType())) {
                //自然人 被保人的证件类型必须要和保险单类型匹配(例如 保险单类型是个人 但证件类型必须是个人证件类型)
                if(!Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(appliClientDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(),ChannelErrorCodeEnum.ERR_C10608.getKey());
                }
            } else if ("2".equals(appliClientDTO.getInsuredType())) {
                //法人 被保人的证件类型必须要和保险单类型匹配(例如 保险单类型是个人 但证件类型必须是个人证件类型)
                if(!Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(appliClientDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(),ChannelErrorCodeEnum.ERR_C10608.getKey());
                }
            }
           // For ID types "01" and "13", the number is checked with IdcardUtil. If birthday or sex
           // is missing, it is filled from the number; if present, it must agree with the number.
           if ("01".equals(appliClientDTO.getIdentifyType()) || "13".equals(appliClientDTO.getIdentifyType())) {
                if (StringUtils.isNotBlank(appliClientDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(appliClientDTO.getIdentifyNumber()))
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10073.getKey());
                String birthDateStr = IdcardUtil.getBirth(appliClientDTO.getIdentifyNumber());
                if(ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())){
                    String birthDay = DateUtils.dateToStr(appliClientDTO.getBirthday(),"yyyyMMdd");
                    //如果出生日期不为空，校验出生日期是否和证件号上的一致
                    if(!birthDateStr.equals(birthDay))
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10240.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10240.getKey());
                }else{
                    // If parsing fails, the error is logged and the birthday stays empty. No error
                    // reaches the caller.
                    try {
                        appliClientDTO.setBirthday(DateUtils.parseToDate(birthDateStr, "yyyyMMdd"));
                    } catch (Exception e) {
                        log.error("日期转换错误",e);
                    }
                }
                if(StringUtils.isEmpty(appliClientDTO.getSex())){
                    // A gender of 1 from the ID number maps to sex "1"; any other value maps to
                    // "2".
                    appliClientDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber())==1?1:2));
                }else{
                    //如性别不为空，校验证件号上的性别和人员性别是否一致，一致不一致抛异常
                    if(!appliClientDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber())==1?1:2))){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10616.getValue(), ChannelErrorCodeEnum.ERR_C10616.getKey());
                    }
                }


            } else {
                // 其他证件类型按证件类型校验证件号
                IdNumberUtil.ClientType clientType = null;
                // clientType stays null when insuredType is neither "1" nor "2".
                if ("1".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.PERSONAL;
                } else if ("2".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.CLIENT;
                }
                // The ID number is checked by its ID type, with the personnel type fixed as
                // HOLDER.
                validateIdNumberByIdType(appliClientDTO.getIdentifyType(), appliClientDTO.getIdentifyNumber(), mainDTO.getRiskCode(),
                        IdNumberUtil.PersonnelType.HOLDER, clientType, header.getChannelCode(), header.getUserCode());
            }

            //校验联系方式
            if(isValidContactinfoFormat){
                // Mobile must first match the contact-info pattern. Only a mobile that passed this
                // check can be moved into contactPhone below.
                if(StringUtils.isNotEmpty(appliClientDTO.getMobile()) && !appliClientDTO.getMobile().matches(regexContactinfo)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().
                            replace("##", appliClientDTO.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }

                //联系电话为空且mobile不符合手机号格式时，将mobile移动到联系电话字段上
                if(StringUtils.isEmpty(appliClientDTO.getContactPhone()) && isValidMobileNoFormat
                        && StringUtils.isNotEmpty(appliClientDTO.getMobile()) && !appliClientDTO.getMobile().matches(regexMobileNo)){
                    appliClientDTO.setContactPhone(appliClientDTO.getMobile());
                    appliClientDTO.setMobile(null);
                }
            }

            //校验联系电话
            if(isValidContactPhone){
                // This runs after the move above, so a mobile moved into contactPhone is also
                // checked against the contact-phone pattern.
                if(StringUtils.isNotEmpty(appliClientDTO.getContactPhone()) && !appliClientDTO.getContactPhone().matches(regexContactPhone)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().
                            replace("##", appliClientDTO.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }
            }


            if (StringUtils.isNotEmpty(appliClientDTO.getEmail()) && !appliClientDTO.getEmail().matches(GeneralRegxs.Email)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(), ChannelErrorCodeEnum.ERR_C10132.getKey());
            }
            if (StringUtils.isNotEmpty(appliClientDTO.getTaxPayerId()) && !appliClientDTO.getTaxPayerId().matches(GeneralRegxs.TaxpayerId)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10478.getValue(), ChannelErrorCodeEnum.ERR_C10478.getKey());
            }
        }
    }

    /**
     * 产品校验组
     * @param standerRequest
     * @param apisPfpRationMain
     * @throws ApisBusinessException
     */
    public  void  validProductGroup(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException{
        StanderHeader standerHeader = standerRequest.getHeader();
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        MainDTO mainDTO=quotePriceDTO.getMain();
        /*
            起保日期校验
         */
        Date startDate = mainDTO.getStartDate();
        // Only a start strictly after the end is rejected, so equal dates pass.
        if (startDate.after(mainDTO.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10067.getValue(), ChannelErrorCodeEnum.ERR_C10067.getKey());
        }

        /*
           校验系统当前配置是否支持补录
         */
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("backSign");
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        // A start date in the past is rejected only when backSignSwitch is "1" and the user has no
        // backSign config. The comparison uses the current server time.
        if (ObjectUtil.isEmpty(channelConfigs) && startDate.before(new Date()) && "1".equals(backSignSwitch)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10035.getValue(), ChannelErrorCodeEnum.ERR_C10035.getKey());
        }


        /*
           保期校验
         */


        if (!QuotePriceValidate.isOutOneYear(startDate, mainDTO.getEndDate(), false)) {
            if (Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10040.getValue(), ChannelErrorCodeEnum.ERR_C10040.getKey());
            }
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10068.getValue(), ChannelErrorCodeEnum.ERR_C10068.getKey());
        }

        /*
             未成年人投保
         */

        for (AppliClientDTO appliClientDTO : appliClientList) {
            // Only natural persons (insuredType "1") are age-checked. The check is skipped when
            // MINOR_INSURE_PLANS is configured for this user and ration, or when the birthday is
            // empty. Age is measured at startDate, not today, and 18 and over passes.
            if ("1".equals(appliClientDTO.getInsuredType())) {
                ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
                apisChannelConfigsCondition.setConfigCode("MINOR_INSURE_PLANS");
                apisChannelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
                apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
                ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
                if (ObjectUtil.isEmpty(apisChannelConfigs)) {
                    if (ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                        long year = dataCompletionUtil.calculateAge(startDate, appliClientDTO.getBirthday());
                        if (year < 18) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10124.getValue(), ChannelErrorCodeEnum.ERR_C10124.getKey());
                        }
                    }

                }
            }
        }
        /*
           查询配置是否为一人一单
         */
        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("ONE_INSURED");
        channelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        /*
            校验渠道是否配置一步出单
         */
        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        channelConfigsCondition.setConfigCode("ONE_STEP_ISSUE_CODE");
        ApisChannelConfigs apisChannelConfigsO = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        /*
            支付方式校验
            如果支付方式非空且 渠道没有配置一步出单 则限制支持
         */
        if (StringUtils.isNotEmpty(mainDTO.getOutPaymentType())) {
            // A non-empty outPaymentType requires JFeeFlag other than "0" and an
            // ONE_STEP_ISSUE_CODE config for the user.
            if ("0".equals(mainDTO.getJFeeFlag())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10471.getValue(), ChannelErrorCodeEnum.ERR_C10471.getKey());
            }
            if (ObjectUtil.isEmpty(apisChannelConfigsO)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10443.getValue(), ChannelErrorCodeEnum.ERR_C10443.getKey());
            }

        }

        /*
        当配置项 ONE_STEP_ISSUE_CODE 有值时， 账单代码 支付方式为必录
         */
        if(ObjectUtil.isNotEmpty(apisChannelConfigsO)){
            //走一步出单   且未自助平台 且是续保 账单代码和缴费方式为必录
            if("1".equals(mainDTO.getStepFlag()) && (StringUtils.isEmpty(mainDTO.getOutPaymentType()) || StringUtils.isEmpty(mainDTO.getAccountCode()))
                    && "1".equals(mainDTO.getRenewalFlag())  && ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform())
                    && !standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()){
                // Reached only when stepFlag and renewalFlag are both "1", selfHelpPlatform is
                // explicitly false (null skips this check), and either outPaymentType or
                // accountCode is empty.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10470.getValue(), ChannelErrorCodeEnum.ERR_C10470.getKey());

            }
        }



        /*
           校验分期投保
           非续保业务：起保日期须为录入日期加配置天数后当日零点，未配置时默认为录入日期次日零点
         */
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList())){
            // Only plans with more than one pay-plan entry are checked.
            if(quotePriceDTO.getPayPlanList().size() > 1){

                //非特殊类型的非续保业务
                if( StringUtils.isEmpty(quotePriceDTO.getMain().getTurnInsureType()) && "0".equals(mainDTO.getRenewalFlag())){

                    // Only non-renewal business (renewalFlag exactly "0") with an empty
                    // turnInsureType reaches this check. A null renewalFlag skips it.
                    Calendar calendar = Calendar.getInstance();
                    ApisChannelConfigs installmentConfig = new ApisChannelConfigs();
                    installmentConfig.setConfigCode("Installment_back");
                    installmentConfig.setUserCode(standerHeader.getUserCode());
                    ApisChannelConfigs  apisChannelConfigs = apisChannelConfigsService.getChannelConfig(installmentConfig);
                    //配置了Installment_back时起保日期须为录入时间+任一配置天数,未配置时默认为1天
                    if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
                        // The config value is a comma-separated list of day offsets. Each item
                        // goes through Integer.parseInt, so an entry that is not an integer throws
                        // NumberFormatException instead of ApisBusinessException.
                        String[] dayArr = apisChannelConfigs.getConfigValue().split(",");
                        boolean passFlag = true;
                        for(int i=0;i<dayArr.length;i++){
                            // The calendar is reset on every pass because add() changes it.
                            // Without the reset, the offsets would add up.
                            calendar.setTime(mainDTO.getInputDate());
                            calendar.add(Calendar.DAY_OF_MONTH,Integer.parseInt(dayArr[i]));
                            // Both sides are compared as yyyyMMddHHmmss numbers, and the expected
                            // side is always midnight. With offset 3, startDate must be exactly
                            // 00:00:00 three days after inputDate; any other time of day fails.
                            long a = Long.parseLong(DateUtils.dateToStr(quotePriceDTO.getMain().getStartDate(),"yyyyMMddHHmmss"));
                            long b = Long.parseLong(DateUtils.dateToStr(calendar.getTime(),"yyyyMMdd")+"000000");
                            if(a == b){
                                passFlag = false;
                                break;
                            }
                        }
                        if(passFlag){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10452.getValue(),ChannelErrorCodeEnum.ERR_C10452.getKey());
                        }

                    }else{
                        // With no Installment_back config, the only accepted start is 00:00:00 on
                        // the day after inputDate.
                        calendar.setTime(mainDTO.getInputDate());
                        calendar.add(Calendar.DAY_OF_MONTH,1);
                        long a = Long.parseLong(DateUtils.dateToStr(quotePriceDTO.getMain().getStartDate(),"yyyyMMddHHmmss"));
                        long b = Long.parseLong(DateUtils.dateToStr(calendar.getTime(),"yyyyMMdd")+"000000");
                        if(a != b){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10452.getValue(),ChannelErrorCodeEnum.ERR_C10452.getKey());
                        }
                    }
                }
            }
        }

        /*
        特约类校验
         */

        if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3) {

            // Without risk info, none of the special-type limits apply.
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getRiskInfo())) {


                if ("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
                    // compareTo(...) == 1 means strictly greater, so a site area of exactly 10000
                    // passes.
                    if (quotePriceDTO.getRiskInfo().getSiteArea().compareTo(new BigDecimal(10000)) == 1) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10610.getValue(), ChannelErrorCodeEnum.ERR_C10610.getKey());
                    }

                } else if ("02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
                    if (quotePriceDTO.getRiskInfo().getSiteArea().compareTo(new BigDecimal(10000)) == 1) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10610.getValue(), ChannelErrorCodeEnum.ERR_C10610.getKey());
                    }

                    // peopleNumber is parsed as an int. Exactly 2000 passes.
                    if (Integer.parseInt(quotePriceDTO.getRiskInfo().getPeopleNumber()) > 2000) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10611.getValue(), ChannelErrorCodeEnum.ERR_C10611.getKey());
                    }

                    long days = DateUtils.getDays(DateUtils.dateToStr(mainDTO.getEndDate()), DateUtils.dateToStr(mainDTO.getStartDate()));

                    SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
                    Integer endHm = Integer.parseInt(formatter.format(mainDTO.getEndDate()));
                    // An end time of 23:59:00 or later counts one extra day before the 30-day
                    // limit is applied.
                    if(endHm>=235900){
                        days+=1;
                    }
                    if (days > 30) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10612.getValue(), ChannelErrorCodeEnum.ERR_C10612.getKey());
                    }

                }

                // Type "03" is checked separately from "01"/"02". It limits pool area to at most
                // 1500 and water depth to at most 2; values equal to the limit pass.
                if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
                    //游泳池
                    if (quotePriceDTO.getRiskInfo().getPoolArea().compareTo(new BigDecimal(1500)) == 1) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10613.getValue(), ChannelErrorCodeEnum.ERR_C10613.getKey());

                    }
                    if (quotePriceDTO.getRiskInfo().getWaterDepth().compareTo(new BigDecimal(2)) == 1) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10614.getValue(), ChannelErrorCodeEnum.ERR_C10614.getKey());
                    }

                }

            }
        }



    }

}
