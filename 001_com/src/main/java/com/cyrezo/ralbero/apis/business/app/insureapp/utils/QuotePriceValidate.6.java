package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BasicsPolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;

import io.netty.util.internal.StringUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;

@Component
public class QuotePriceValidate{

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    /** 起期早于当前时间的校验开关，"1" 为开启 */
    @Value("${system.backSignSwitch}")
    private String backSignSwitch;

    // 需校验一年期的计算方式
    private static String[] PLAN_YEAR_ARRAY = {"4", "7", "8", "10", "11"};

    // 意健险险种代码
    public static String[] ACCIDENT_HEALTH_RISKCODE = {"P090001", "P070005", "P070002", "P070006", "P070004", "P090002"};
    /**
     * Runs every quote rule in order and throws ApisBusinessException at the first one that fails.
     * apisPfpRationMainList must hold at least one plan.
     */
    public void validProduct(StanderRequest standerRequest, List<ApisPfpRationMain> apisPfpRationMainList) throws ApisBusinessException {

        // The first plan drives ration codes, rate type, relations and config lookups. Per-insured
        // age limits use the plan matched by item further down.
        ApisPfpRationMain apisPfpRationMain = apisPfpRationMainList.get(0);
        StanderHeader standerHeader = standerRequest.getHeader();
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        // Coverage is read up front, so it must be non-null even when insuredList is used.
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();
        Date startDate = mainDTO.getStartDate();
        // These counters are filled only inside the insuredIdvList loop. They are read after it by
        // the risk-code rules for calcType "3".
        long lessFifty = 0;
        int parentCount = 0;
        int childCount = 0;
        int myCount = 0;
        int spouseCount = 0;
        int juveniles = 0;
        int adult = 0;
        String caclMethod = "";
        // caclMethod stays "" for these ration codes and rate types, so the PLAN_YEAR_ARRAY and
        // "11"/"12" rules never match them.
        if(!"ZR-SSBQ-FY-2C".equals(apisPfpRationMain.getRationCode())
        		&&!"HY-GN- LAND-7D-WBHW-2C".equals(apisPfpRationMain.getRationCode())
        		&&!"03".equals(apisPfpRationMain.getRationRateType())&&!"04".equals(apisPfpRationMain.getRationRateType())){
        	caclMethod = dataCompletionUtil.queryCalcType(apisPfpRationMain.getRationCode());
        }

        // Equal start and end dates pass. Only a start strictly after the end is rejected.
        if (startDate.after(mainDTO.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10067.getValue(), ChannelErrorCodeEnum.ERR_C10067.getKey());
        }

        //查渠道是否有配置可以补单的渠道
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("backSign");
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        ApisChannelConfigs channelConfigs =  apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        //判断计划是否起期小于当前时间 并且不允许补单
        if(ObjectUtil.isEmpty(channelConfigs)){
            if (startDate.before(new Date()) && "1".equals(backSignSwitch)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10035.getValue(), ChannelErrorCodeEnum.ERR_C10035.getKey());
            }
        }
        // The error code returned depends only on whether the risk code is in
        // ACCIDENT_HEALTH_RISKCODE.
        if (!isOutOneYear(startDate, mainDTO.getEndDate(), false)) {
            if (Arrays.asList(QuotePriceValidate.ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10040.getValue(), ChannelErrorCodeEnum.ERR_C10040.getKey());
            } else {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10068.getValue(), ChannelErrorCodeEnum.ERR_C10068.getKey());
            }
        }
        if ("LXSBCYLBX".equals(apisPfpRationMain.getRationCode())) {
            Date inputDate = mainDTO.getInputDate();
            // The start date may be at most three months after the input date. A start exactly
            // three months later still passes, because isBefore is strict.
            DateTime inputDateTime = DateUtil.offsetMonth(inputDate, 3);
            if (inputDateTime.isBefore(mainDTO.getStartDate())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10720.getValue(), ChannelErrorCodeEnum.ERR_C10720.getKey());
            }
            // get() throws if insuredIdvList is empty. This rule therefore needs at least one
            // insured, and each insured needs a basics policy with dates.
            Date maxStartDate = insuredIdvDTOList.stream().map(InsuredIdvDTO::getBasicsPolicy)
                    .map(BasicsPolicyDTO::getBasicsPolicyStartDate)
                    .max(Comparator.comparing(Date::getTime)).get();
            // The expected start date is the later of the latest basics-policy start and midnight
            // of the day after input. For example, with input at 15:30 on day D and every basics
            // start before that, the start must be exactly D+1 00:00:00.000.
            Date inputDatePlusDay = DateUtil.offsetDay(inputDate, 1);
            Calendar plusDayCalendar = DateUtil.calendar(inputDatePlusDay);
            plusDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            plusDayCalendar.set(Calendar.MINUTE, 0);
            plusDayCalendar.set(Calendar.SECOND, 0);
            plusDayCalendar.set(Calendar.MILLISECOND, 0);
            Date plusDayZeroTime = plusDayCalendar.getTime();
            maxStartDate = maxStartDate.after(plusDayZeroTime) ? maxStartDate : plusDayZeroTime;
            // DateUtil.compare matches to the millisecond, so a start date one second past
            // midnight is rejected.
            int compare = DateUtil.compare(maxStartDate, mainDTO.getStartDate());
            if (compare != 0) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10727.getValue(), ChannelErrorCodeEnum.ERR_C10727.getKey());
            }
            Date maxEndDate = insuredIdvDTOList.stream().map(InsuredIdvDTO::getBasicsPolicy)
                    .map(BasicsPolicyDTO::getBasicsPolicyEndDate)
                    .max(Comparator.comparing(Date::getTime)).get();
            int compareEnd = DateUtil.compare(maxEndDate, mainDTO.getEndDate());
            if (compareEnd != 0) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10728.getValue(), ChannelErrorCodeEnum.ERR_C10728.getKey());
            }
        }

        boolean flag = false;
        Integer ageMin = null;
        Integer ageMax = null;
        int renewableMaxAge = 0;

        // Applicants with insuredType "1" must be 18 or older at the start date unless
        // MINOR_INSURE_PLANS is configured for this user and ration. An empty birthday skips the
        // check.
        for (AppliClientDTO appliClientDTO : appliClientList) {
            if ("1".equals(appliClientDTO.getInsuredType())) {
                ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
                apisChannelConfigsCondition.setConfigCode("MINOR_INSURE_PLANS");
                apisChannelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
                apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
                ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
                if (ObjectUtil.isEmpty(apisChannelConfigs) && ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                    long year = dataCompletionUtil.calculateAge(startDate, appliClientDTO.getBirthday());
                    if (year < 18) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10124.getValue(), ChannelErrorCodeEnum.ERR_C10124.getKey());
                    }
                }
            }
        }


        // ONE_INSURED is looked up by ration code alone, with no user code.
        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("ONE_INSURED");
        channelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs configsOneInsured = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        // When insuredList is non-empty, the insuredIdvList branch below is skipped entirely, so
        // plan age limits are not checked and the age and relation counters stay at zero for the
        // later family checks.
        if (ObjectUtil.isNotEmpty(insuredList) && insuredList.size() > 0) {
        	if(ObjectUtil.isNotEmpty(configsOneInsured)&&insuredList.size()>1){
        		throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10269.getValue(),ChannelErrorCodeEnum.ERR_C10269.getKey());
        	}

            for(InsuredDTO insuredDTO : insuredList){
                //校验身份证号与出生日期是否一致
                if("01".equals(insuredDTO.getIdentifyType())){
                    // Both sides are yyyyMMdd strings, so the birthday must match the ID to the
                    // day.
                    String birthDateStr = IdcardUtil.getBirth(insuredDTO.getIdentifyNumber());
                    String birthDay =  DateUtils.dateToStr(insuredDTO.getBirthday(),"yyyyMMdd");
                    if(!birthDateStr.equals(birthDay)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10267.getValue(), ChannelErrorCodeEnum.ERR_C10267.getKey());
                    }
                }
                //判断被保人和投保人的关系
                if (StringUtils.isNotEmpty(insuredDTO.getRelationToAppnt()) && StringUtils.isNotEmpty(apisPfpRationMain.getAppliRelation().trim())) {
                    // The split does not trim items, so a configured "01, 02" yields " 02", which
                    // never matches.
                    String arr[] = apisPfpRationMain.getAppliRelation().trim().split(",");
                    if (!Arrays.asList(arr).contains(insuredDTO.getRelationToAppnt())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10135.getValue().replace("##", apisPfpRationMain.getRationCode()), ChannelErrorCodeEnum.ERR_C10135.getKey());
                    }
                }

                //这些计算方式的保险期间须为一年期
                if (Arrays.asList(QuotePriceValidate.PLAN_YEAR_ARRAY).contains(caclMethod)) {
                    if (!isOutOneYear(startDate, mainDTO.getEndDate(), true)) {
                        if ("01".equals(apisPfpRationMain.getPaymentType())) {
                        	throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10043.getValue(), ChannelErrorCodeEnum.ERR_C10043.getKey());
                        }
                    }
                }
            }
        }else if (ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size() > 0) {
            //判断投被保人关系为空时是否放开校验
            ApisChannelConfigs relationToAppntConfig = new ApisChannelConfigs();
            // This config is keyed by channel code. When present, the relation presence and
            // whitelist check below is skipped for every insured.
            relationToAppntConfig.setConfigCode("INSURED_RELATION_NULL");
            relationToAppntConfig.setChannelCode(standerRequest.getHeader().getChannelCode());
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(relationToAppntConfig);

        	if(ObjectUtil.isNotEmpty(configsOneInsured)&&insuredIdvDTOList.size()>1){
        		throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10269.getValue(),ChannelErrorCodeEnum.ERR_C10269.getKey());
        	}


                int index = 0;
                for (InsuredIdvDTO idvDTO : insuredIdvDTOList) {
                    //校验身份证号与出生日期是否一致
                    if ("01".equals(idvDTO.getIdentifyType())) {
                        String birthDateStr = IdcardUtil.getBirth(idvDTO.getIdentifyNumber());
                        String birthDay =  DateUtils.dateToStr(idvDTO.getBirthday(),"yyyyMMdd");
                        if (!birthDateStr.equals(birthDay)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10267.getValue(), ChannelErrorCodeEnum.ERR_C10267.getKey());
                        }
                    }
                    long year;//被保险年龄
                    //校验支付宝投保时候年龄
                    String alipayFlag = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getAlipayFlag();
                    // Alipay orders measure age at the input date. All others measure it at the
                    // policy start date.
                    if ("1".equals(alipayFlag)) {
                        Date inputDate = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getInputDate();
                        year = dataCompletionUtil.calculateAge(inputDate, idvDTO.getBirthday());
                    } else {
                        year = dataCompletionUtil.calculateAge(startDate, idvDTO.getBirthday());
                    }

                    //多方案时按被保人的标的序号取对应方案
                    int apmIndex=0;
                    // With several plans, each insured uses the plan at the position of the item
                    // whose itemNo matches. With one plan, or no match, plan 0 is used.
                    if(apisPfpRationMainList.size()>1){
                        for (int i=0;i<quotePriceDTO.getCoverage().getItemList().size();i++)
                        {
                            if(quotePriceDTO.getCoverage().getItemList().get(i).getItemNo()==idvDTO.getItemNo())
                            {
                                apmIndex=i;
                                break;
                            }
                        }
                    }
                    ApisPfpRationMain apm = apisPfpRationMainList.get(apmIndex);

                    //判断年起保最大最小年龄
                    if (StringUtils.isNotEmpty(apm.getAgeMax()) && StringUtils.isNotEmpty(apm.getAgeMin())) {
                        // The limits are set per insured and cleared after use, so a plan without
                        // limits never inherits the bounds of the previous insured's plan.
                        flag = true;
                        ageMin = Integer.parseInt(apm.getAgeMin());
                        ageMax = Integer.parseInt(apm.getAgeMax());
                        renewableMaxAge = ObjectUtil.isNotEmpty(apm.getRenewableMaxAge()) ? apm.getRenewableMaxAge() : 0;
                    }

                    if (flag) {
                        //续保或转投时使用可续保最大年龄
                        if (renewableMaxAge != 0 && (ObjectUtil.isNotEmpty(mainDTO.getRenewalPolicyNo()) ||
                                ObjectUtil.isNotEmpty(mainDTO.getTurnInsureType()))) {
                            ageMax = renewableMaxAge;
                        }
                        // Transfers check only the upper bound, so an age below ageMin passes
                        // here.
                        if (StringUtils.isNotEmpty(mainDTO.getTurnInsureType())) {
                            if (year > ageMax) {
                                throw new ApisBusinessException("被保险人姓名【" + idvDTO.getInsuredName() + "】证件号【" + idvDTO.getIdentifyNumber() +
                                        "】年龄超出了计划的续保年龄限制【" + ageMin + "】-【" + ageMax + "】!", ChannelErrorCodeEnum.ERR_C10264.getKey());
                            }
                        } else {
                            if (year < ageMin || year > ageMax) {
                                throw new ApisBusinessException("被保险人姓名【" + idvDTO.getInsuredName() + "】证件号【" + idvDTO.getIdentifyNumber() +
                                        "】年龄超出计划的年龄限制【" + ageMin + "】-【" + ageMax + "】!", ChannelErrorCodeEnum.ERR_C10366.getKey());
                            }
                        }
                    }

                    flag = false;
                    ageMin = null;
                    renewableMaxAge = 0;
                    //判断被保人和投保人的关系
                    if (StringUtils.isNotEmpty(apm.getAppliRelation().trim()) && ObjectUtil.isEmpty(apisChannelConfigs)) {
                        if (StringUtils.isEmpty(idvDTO.getRelationToAppnt())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "PolicyholderInsuredRelation"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                        }
                        String arr[] = apm.getAppliRelation().trim().split(",");
                        if (!Arrays.asList(arr).contains(idvDTO.getRelationToAppnt())) {
                            if ("underwrit".equals(standerHeader.getBussinessType())) {
                                // replaceFirst fills the first "##" with the name, and replace
                                // fills every remaining "##" with the ID number.
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10195.getValue().replaceFirst("##", idvDTO.getInsuredName()).replace("##", idvDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10195.getKey());
                            }
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10135.getValue().replace("##", idvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10135.getKey());
                        }
                    }

                    // Age here follows the Alipay or start-date rule above. An insured aged 49
                    // counts, and one aged 50 does not.
                    if (year < 50) {
                        lessFifty += 1;
                    }
                    if (year < 18) {
                        juveniles += 1;
                    } else {
                        adult += 1;
                    }
                    //这些计算方式的保险期间须为一年期
                    if (Arrays.asList(QuotePriceValidate.PLAN_YEAR_ARRAY).contains(caclMethod)) {
                        if (!isOutOneYear(startDate, mainDTO.getEndDate(), true)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10043.getValue(), ChannelErrorCodeEnum.ERR_C10043.getKey());
                        }
                    }
                    //统计各类投被保人关系的人数
                    if (StringUtils.isNotEmpty(idvDTO.getRelationToAppnt())) {
                        // Relation codes other than "01" to "04" are not counted.
                        if ("04".equals(idvDTO.getRelationToAppnt())) {
                            childCount += 1;
                        }
                        if ("03".equals(idvDTO.getRelationToAppnt())) {
                            parentCount += 1;
                        }
                        if ("01".equals(idvDTO.getRelationToAppnt())) {
                            myCount += 1;
                        }
                        if ("02".equals(idvDTO.getRelationToAppnt())) {
                            spouseCount += 1;
                        }
                    }
                    // For calcType "3" on P070002, every insured must state a social security
                    // flag.
                    if ("3".equals(mainDTO.getCalcType()) && "P070002".equals(mainDTO.getRiskCode())) {
                        if (StringUtils.isEmpty(idvDTO.getSocialSecurityFlag())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10351.getValue().replace("##", idvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10351.getKey());
                        }
                    }
                    index++;
                }
            }


        //是否开启一站式自助下单
        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        channelConfigsCondition.setConfigCode("ONE_STEP_ISSUE_CODE");
        ApisChannelConfigs apisChannelConfigsO = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        //传了扣款方式时，须开启一站式自助下单
        if(StringUtils.isNotEmpty(mainDTO.getOutPaymentType())){
            if("0".equals(mainDTO.getJFeeFlag())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10471.getValue(), ChannelErrorCodeEnum.ERR_C10471.getKey());
            }
            if(ObjectUtil.isEmpty(apisChannelConfigsO)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10443.getValue(), ChannelErrorCodeEnum.ERR_C10443.getKey());
            }
        }
        //一站式自助下单时扣款方式和账号须传
        if(ObjectUtil.isNotEmpty(apisChannelConfigsO)&& "1".equals(mainDTO.getStepFlag())
                &&(StringUtils.isEmpty(mainDTO.getOutPaymentType()) || StringUtils.isEmpty(mainDTO.getAccountCode()) )
        ) {
            // This fails only when renewalFlag is "1" and selfHelpPlatform is explicitly false. A
            // null selfHelpPlatform passes.
            if("1".equals(mainDTO.getRenewalFlag())
                    &&ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform())
                    &&!standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10470.getValue(), ChannelErrorCodeEnum.ERR_C10470.getKey());
            }
        }

        // The counters used here come only from the insuredIdvList loop. A request that went
        // through insuredList arrives with lessFifty at 0 and myCount at 0.
        if ("3".equals(mainDTO.getCalcType()) && Arrays.asList(QuotePriceValidate.ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
            if ("P070002".equals(mainDTO.getRiskCode()) || "P090002".equals(mainDTO.getRiskCode())) {

                //按配置判断是否要求至少两名被保人未满50岁
                ApisChannelConfigs fityfAgeConfig = new ApisChannelConfigs();
                fityfAgeConfig.setConfigCode("doubleBelowFiftyAge");
                fityfAgeConfig.setRationCode(apisPfpRationMain.getRelateRationCode());
                ApisChannelConfigs acConfigs = apisChannelConfigsService.getChannelConfig(fityfAgeConfig);
                // Ration P070002P154 always needs two insured under 50. Other plans need it only
                // with the doubleBelowFiftyAge config on their relate ration code. Renewals are
                // exempt, and so is underwriting that carries a renewal policy number.
                if ("P070002P154".equals(apisPfpRationMain.getRelateRationCode()) || ObjectUtil.isNotEmpty(acConfigs)) {
                	if(!"1".equals(mainDTO.getRenewalFlag())) {
                		if(!("underwrit".equals(standerRequest.getHeader().getBussinessType())&&
                				StringUtils.isNotBlank(mainDTO.getRenewalPolicyNo()))) {
                			if (lessFifty < 2) {
                        		// The first "##" becomes the count 2 and every other "##" becomes
                        		// the age 50.
                        		throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10353.getValue().replaceFirst("##", "2").replace("##", "50"), ChannelErrorCodeEnum.ERR_C10353.getKey());
                        	}
                		}
                	}
                }

                // The group must have 2 to 8 insured, both ends inclusive.
                if (quotePriceDTO.getCoverage().getInsuredIdvList().size() < 2 || quotePriceDTO.getCoverage().getInsuredIdvList().size() > 8) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10352.getValue().replaceFirst("##", "2").replace("##", "8"), ChannelErrorCodeEnum.ERR_C10352.getKey());
                }
                if (myCount > 1 || spouseCount > 1) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10356.getValue(), ChannelErrorCodeEnum.ERR_C10356.getKey());
                }
            }
            // For these methods the group must include the applicant, with at most one self, one
            // spouse, two children and two parents.
            if ("P070006".equals(mainDTO.getRiskCode())
                    && ("11".equals(caclMethod) || "12".equals(caclMethod))) {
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

            ApisChannelConfigs juvenileConfig = new ApisChannelConfigs();
            juvenileConfig.setConfigCode("juveniles_not_proposal");
            juvenileConfig.setRationCode(apisPfpRationMain.getRelateRationCode());

            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(juvenileConfig);
            if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
                // Groups made only of minors are rejected. A group with at least one adult passes.
                if(juveniles>0&&adult==0){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10282.getValue(), ChannelErrorCodeEnum.ERR_C10282.getKey());
                }
            }

        }

        //分期缴费时校验起保时间
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList())
                && quotePriceDTO.getPayPlanList().size() > 1
                && StringUtils.isEmpty(quotePriceDTO.getMain().getTurnInsureType())
                && "0".equals(mainDTO.getRenewalFlag())) {
            // This branch applies only to new business paid in more than one instalment, with no
            // transfer type and renewalFlag "0".
            Calendar calendar = Calendar.getInstance();
            ApisChannelConfigs installmentConfig = new ApisChannelConfigs();
            installmentConfig.setConfigCode("Installment_back");
            installmentConfig.setUserCode(standerHeader.getUserCode());
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(installmentConfig);
            //有配置可用的起保间隔天数
            if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
                // configValue is a comma list of whole day offsets, and a non-numeric entry fails
                // with NumberFormatException. With "1,3" and input at 10:00 on day D, the start
                // must be D+1 00:00:00 or D+3 00:00:00.
                String[] dayArr = apisChannelConfigs.getConfigValue().split(",");
                boolean passFlag = true;
                //起保时间与配置中任一天数对应的日期零点一致即通过
                for (int i = 0; i < dayArr.length; i++) {
                    calendar.setTime(mainDTO.getInputDate());
                    calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(dayArr[i]));
                    // Both sides are compared as yyyyMMddHHmmss numbers, so milliseconds are
                    // ignored but seconds must match.
                    long a = Long.parseLong(DateUtils.dateToStr(quotePriceDTO.getMain().getStartDate(), "yyyyMMddHHmmss"));
                    long b = Long.parseLong(DateUtils.dateToStr(calendar.getTime(), "yyyyMMdd") + "000000");
                    if (a == b) {
                        passFlag = false;
                        break;
                    }
                }

                if (passFlag) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10452.getValue(), ChannelErrorCodeEnum.ERR_C10452.getKey());
                }
            } else {
                // Without the Installment_back config, only midnight of the day after input is
                // accepted.
                calendar.setTime(mainDTO.getInputDate());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                long a = Long.parseLong(DateUtils.dateToStr(quotePriceDTO.getMain().getStartDate(), "yyyyMMddHHmmss"));
                long b = Long.parseLong(DateUtils.dateToStr(calendar.getTime(), "yyyyMMdd") + "000000");
                if (a != b) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10452.getValue(), ChannelErrorCodeEnum.ERR_C10452.getKey());
                }
            }
        }

        //校验风险信息
        if(RiskCodeEnum.getType(mainDTO.getRiskCode())==3 && ObjectUtil.isNotEmpty(quotePriceDTO.getRiskInfo())){
            // compareTo == 1 means strictly greater, so a site area of exactly 10000 is allowed.
            if("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && quotePriceDTO.getRiskInfo().getSiteArea().compareTo(new BigDecimal(10000)) == 1){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10610.getValue(), ChannelErrorCodeEnum.ERR_C10610.getKey());
            }
            if("02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())){
                if(quotePriceDTO.getRiskInfo().getSiteArea().compareTo(new BigDecimal(10000)) == 1){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10610.getValue(), ChannelErrorCodeEnum.ERR_C10610.getKey());
                }
                if(Integer.parseInt(quotePriceDTO.getRiskInfo().getPeopleNumber())>2000){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10611.getValue(), ChannelErrorCodeEnum.ERR_C10611.getKey());
                }
                // Whatever getDays returns gets one extra day when the end time is 23:59:00 or
                // later. For example, 30 plus that extra day gives 31, which is rejected.
                long days = DateUtils.getDays(DateUtils.dateToStr(mainDTO.getEndDate()),DateUtils.dateToStr(mainDTO.getStartDate()));
                // A new formatter is built per call because SimpleDateFormat keeps state and this
                // component is shared across requests.
                SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
                Integer endHm =  Integer.parseInt(formatter.format(mainDTO.getEndDate()));
                if (endHm>=235900)
                {
                    days++;
                }
                if(days>30){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10612.getValue(), ChannelErrorCodeEnum.ERR_C10612.getKey());
                }
            }
            if("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())){
                if(quotePriceDTO.getRiskInfo().getPoolArea().compareTo(new BigDecimal(1500)) == 1){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10613.getValue(), ChannelErrorCodeEnum.ERR_C10613.getKey());
                }
                if(quotePriceDTO.getRiskInfo().getWaterDepth().compareTo(new BigDecimal(2)) == 1){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10614.getValue(), ChannelErrorCodeEnum.ERR_C10614.getKey());
                }
            }
        }
        //校验是否有社保
        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("verifySocialSecurity");
        channelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());

        ApisChannelConfigs configsSocialSecurity = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        if(ObjectUtil.isNotEmpty(configsSocialSecurity)){
            // This checks every insuredIdvList entry, whichever insured branch ran above.
            for(InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList){
            	if (StringUtil.isNullOrEmpty(insuredIdvDTO.getSocialSecurityFlag())) {
                    throw new ApisBusinessException("是否有社保不能为空", ChannelErrorCodeEnum.ERR_C10467.getKey());
                }
            }
        }

        //校验折扣率
        zhenaiDiscountValid(standerRequest);
        // Reached only after every rule above has passed.
        verifyJybbwyl(standerRequest,apisPfpRationMainList);
        //校验海外留学生年龄
        verifyOverSeasStudentsAge(quotePriceDTO);
    }

}
