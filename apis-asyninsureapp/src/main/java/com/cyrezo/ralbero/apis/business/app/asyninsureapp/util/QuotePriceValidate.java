/*
 * Validates channel quote-price requests and guards against duplicate submissions before they go
 * any further. verifyRepeatRequest takes a three-minute Redis lock keyed by channel user, request
 * type and agency policy ref, and unLock removes it. checkIdempotent rebuilds a success response
 * from an async order and its insured rows that were already saved. validateRequest loads a plan
 * main for each coverage item, then runs the repeat-insurance query, validNull, validFormat and
 * validProduct in that order, and most failures surface as ApisBusinessException carrying a
 * channel error code and a message whose "##" placeholders are filled in. validFormat also writes
 * birthday, sex, mobile and contact phone back onto the request's applicants and insured, and
 * validProduct's age rules read those values; checkInsuredInfo separately matches each insured's
 * age and insured type against configured bands and the product's allowed types.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp.util;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderBody;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderHead;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderPacket;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BeneficiaryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderIns;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncChannelOrderInsService;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsInsuredTypeMapper;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationClauseKindFactoryService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;

/**
 * Spring singleton whose fields are all injected beans or static constants, so no per-request
 * state is kept here; every method works only on the request it is given plus Redis and database
 * lookups.
 */
@Component
public class QuotePriceValidate {
    private static Logger log = LoggerFactory.getLogger(QuotePriceValidate.class);
    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    private ApisPfpRationMainService apisPfpRationMainService;
    @Autowired
    private RedisTemplateUtil redisTemplateUtil;
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;
    @Autowired
    ApisBusinessService apisBusinessService;
    @Value("${system.backSignSwitch}")
    private String backSignSwitch;//系统是否校验回溯投保
    @Autowired
    private IdNumberUtil idNumberUtil;
    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;
    @Autowired
    ApisPfsInsuredTypeMapper apisPfsInsuredTypeMapper;
    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;
    @Autowired
    ApisBusiAsyncChannelOrderService apisBusiAsyncChannelOrderService;
    @Autowired
    ApisBusiAsyncChannelOrderInsService apisBusiAsyncChannelOrderInsService;

    /**
     * In this class the template backs only the request locks taken by lock and released by
     * unLock.
     */
    @Autowired
    RedisTemplate redisTemplate;
    @Autowired
    ApisPfpRationClauseKindFactoryService apisPfpRationClauseKindFactoryService;

    /**
     * Calculation-method codes, as returned by getCalculateMethod, for which validProduct demands
     * a term of exactly one year when the product's payment type is "01".
     */
    private static String[] PLAN_YEAR_ARRAY = {"4","7","8","10","11"};

    /**
     * 意外健康类险种代码
     */
    public static String[] ACCIDENT_HEALTH_RISKCODE = {"P090001", "P070005", "P070002", "P070006", "P070004","P090002"};


    /**
     * 校验重复请求
     */
    public void verifyRepeatRequest(StanderPacket standerPacket) throws ApisBusinessException {
        // The lock key is user code, request type and agency policy ref joined together; unLock
        // rebuilds the same key, so the three parts and their order must stay in step between the
        // two methods.
        String orderNo = standerPacket.getBody().getPolicy().getAgencyPolicyRef();
        String userCode = standerPacket.getUserCode();
        // A false result means the same key is still held, either by a request from the last three
        // minutes or by one that never called unLock, so this packet is rejected with ERR_C10007.
        if (!this.lock(userCode + standerPacket.getHead().getRequestType() + orderNo)) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10007.getValue(),
                    ChannelErrorCodeEnum.ERR_C10007.getKey());
        }
    }

    /**
     * 通过 Redis 加锁，3分钟后自动过期
     */
    public boolean lock(String key) {
        // setIfAbsent writes the key and its 3-minute TTL in one Redis command, so only one of two
        // concurrent callers gets true; the expiry frees a lock whose holder never reaches unLock.
        return redisTemplate.opsForValue().setIfAbsent(key,key,3, TimeUnit.MINUTES);
    }

    //删除锁
    public void unLock(StanderPacket standerPacket){
        String orderNo = standerPacket.getBody().getPolicy().getAgencyPolicyRef();
        String userCode = standerPacket.getUserCode();
        // Deleting the key before its TTL runs out lets a retry for the same order through at once
        // instead of waiting up to three minutes.
        redisTemplate.delete(userCode + standerPacket.getHead().getRequestType() + orderNo);
    }

    /**
     * 校验幂等请求
     */
    public StanderPacket checkIdempotent(StanderPacket standerPacket) {
        String orderNo = standerPacket.getBody().getPolicy().getAgencyPolicyRef();
        String userCode = standerPacket.getUserCode();
        // The saved order is matched by channel user and agency policy ref; when one is found, a
        // repeated request gets the earlier result back instead of being processed again.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("user_code",userCode);
        queryWrapper.eq("agency_policy_ref",orderNo);
        // Passing false means getOne returns the first row instead of throwing when more than one
        // order matches.
        ApisBusiAsyncChannelOrder apisBusiAsyncChannelOrder = apisBusiAsyncChannelOrderService.getOne(queryWrapper,false);
        if(ObjectUtil.isNotEmpty(apisBusiAsyncChannelOrder)){
            //有保单信息 通过订单号查询被保人信息
            QueryWrapper<ApisBusiAsyncChannelOrderIns> queryWrapperForInsure = new QueryWrapper<>();
            // Insured rows are looked up by order number and the channel user that saved them
            // (creator); rows saved without a creator are matched by order number alone.
            queryWrapperForInsure.eq("agency_policy_ref",orderNo);
            queryWrapperForInsure.and(w -> w.eq("creator", userCode).or().isNull("creator"));
            List<ApisBusiAsyncChannelOrderIns> apisBusiAsyncChannelOrderInsList = apisBusiAsyncChannelOrderInsService.list(queryWrapperForInsure);
            // An order with no insured rows is treated like no order at all: null is returned in
            // both cases.
            if (ObjectUtil.isNotEmpty(apisBusiAsyncChannelOrderInsList)) {
                // The stored LocalDateTime values are read as wall-clock times in the JVM's
                // default time zone when turned into Date.
                Date startDate = Date.from(apisBusiAsyncChannelOrder.getEffectiveDate().atZone(ZoneId.systemDefault()).toInstant());
                Date endDate = Date.from(apisBusiAsyncChannelOrder.getExpireDate().atZone(ZoneId.systemDefault()).toInstant());
                Date issueDate = Date.from(apisBusiAsyncChannelOrder.getIssueDate().atZone(ZoneId.systemDefault()).toInstant());
                StanderBody standerBody = StanderBody.builder().agencyPolicyRef(orderNo)
                        .policyRef(apisBusiAsyncChannelOrder.getPolicyRef())
                        .effectiveDate(startDate)
                        .expireDate(endDate)
                        .ePolicyUrl(apisBusiAsyncChannelOrder.getEpolicyUrl())
                        .issueDate(issueDate)
                        .totalPremium(apisBusiAsyncChannelOrder.getTotalPremium())
                        .policyStatus(apisBusiAsyncChannelOrder.getStatus())
                        .build();
                List<InsuredPremiumDTO> insuredPremiumList = new ArrayList<>();
                for (ApisBusiAsyncChannelOrderIns asyncChannelOrderIns : apisBusiAsyncChannelOrderInsList) {
                    // Each stored insured row becomes one premium entry, kept in the order the
                    // list query returned them.
                    InsuredPremiumDTO insuredPremiumDTO = InsuredPremiumDTO.builder()
                            .insuredId(asyncChannelOrderIns.getInsuredId().toString())
                            .insuredName(asyncChannelOrderIns.getInsuredName())
                            .premium(asyncChannelOrderIns.getPremium().doubleValue())
                            .build();
                    insuredPremiumList.add(insuredPremiumDTO);
                }
                standerBody.setInsuredPremiumList(insuredPremiumList);
                StanderHead head = standerPacket.getHead();
                // The incoming head object itself gets response code "1" and is reused as the
                // reply head, so the caller's packet is changed as well.
                head.setResponseCode("1");
                StanderPacket packet = StanderPacket.builder().head(head).body(standerBody).build();
                return packet;
            } else {
                //没有被保人信息
                return null;
            }
        } else {
            //没有保单信息
            return null;
        }
    }

    public void verifyRepeatInsurance(StanderRequest standerRequest) throws ApisBusinessException {
        // Only the first applicant's ID number, the first item's goods code and the start date
        // feed the duplicate query; any count above zero means a matching order already exists.
        String idNo = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient().get(0).getIdentifyNumber();
        String rationCode = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemMainList().get(0).getGoodsCode();
        Date startDate = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate();
        int count = apisBusiAsyncChannelOrderService.verifyRepeatInsurance(idNo, rationCode, startDate);
        if (count > 0) {
            String rationName = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemMainList().get(0).getGoodsName();
            Date endDate = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getEndDate();
            // ERR_C10752 has three "##" placeholders filled in turn by replaceFirst: ID number,
            // goods name, then "start~end" with both dates in yyyy-MM-dd HH:mm:ss.
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10752.getValue().replaceFirst("##", idNo).replaceFirst("##", rationName)
                            .replaceFirst("##", DateUtil.format(startDate, "yyyy-MM-dd HH:mm:ss") + "~" + DateUtil.format(endDate, "yyyy-MM-dd HH:mm:ss")),
                    ChannelErrorCodeEnum.ERR_C10752.getKey());
        }
    }

    /**
     * 校验报文保险责任项是否符合规则
     * <p>
     * 如果报文中保险责任项存在多个 则只取第一个配置信息做非空及格式校验
     *
     */
    public void validateRequest(StanderRequest standerRequest) throws ApisBusinessException {

        // The first failing check throws and the rest are skipped. validFormat fills in a missing
        // birthday and sex from "01"/"13" ID numbers, and validProduct's age checks read them, so
        // validFormat has to stay ahead of validProduct.
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();

        // Holds one plan main per coverage item, in item order; only index 0 goes to validNull and
        // validFormat.
        List<ApisPfpRationMain> apisPfpRationMainList = new ArrayList<>();
        for (ItemMainDTO item : quotePriceDTO.getCoverage().getItemList()) {
            ApisPfpRationMain planMain = apisPfpRationMainService.getPlanMain(item.getGoodsCode());
            apisPfpRationMainList.add(planMain);
        }
        //校验是否重复投保
        verifyRepeatInsurance(standerRequest);
        //校验非空信息
        validNull(standerRequest, apisPfpRationMainList.get(0));

        //校验是否合法
        validFormat(standerRequest, apisPfpRationMainList.get(0));

        //校验产品
        validProduct(standerRequest, apisPfpRationMainList);

    }

    /**
     * 校验产品
     */
    public void validProduct(StanderRequest standerRequest, List<ApisPfpRationMain> apisPfpRationMainList) throws ApisBusinessException {

        // Every product rule below is driven by the first plan main alone.
        ApisPfpRationMain apisPfpRationMain = apisPfpRationMainList.get(0);

        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();

        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();

        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();

        MainDTO mainDTO = quotePriceDTO.getMain();

        Date startDate = mainDTO.getStartDate();

        // lessFifty and myCount are filled by the accident-health loop further down, and the
        // package rules compare the counters with fixed limits.
        long lessFifty = 0L;
        int parentCount = 0;
        int childCount = 0;
        int myCount = 0;
        int spouseCount = 0;
        int juveniles = 0;
        int adult = 0;
        String calcMethod = "";
        // These two ration codes skip the calculation-method lookup. calcMethod stays empty for
        // them, so neither the one-year-term rule nor the P070006 rules apply.
        if (!BusinessConstants.HIGH_COURT_RATION_CODE.equals(apisPfpRationMain.getRationCode())&&!BusinessConstants.HY_RATE_RATION_CODE.equals(apisPfpRationMain.getRationCode())) {
            // The returned code is later compared with PLAN_YEAR_ARRAY and with "11"/"12" for the
            // P070006 rules.
            calcMethod = apisPfpRationClauseKindFactoryService.getCalculateMethod(apisPfpRationMain.getRationCode());
        }

        /** 起保时间大于终保时间*/
        if (startDate.after(mainDTO.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10067.getValue(),
                    ChannelErrorCodeEnum.ERR_C10067.getKey());
        }

        // The backSign config is looked up per channel user; if it exists, that user may send a
        // start date in the past.
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("backSign");
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        /** 系统开关是否校验回溯投保 */
        if (ObjectUtil.isEmpty(channelConfigs) && startDate.before(new Date()) && "1".equals(backSignSwitch)) {
            // Rejected only when all three conditions hold: there is no backSign config for the
            // user, the start is earlier than the current time, and the system switch is "1". Any
            // other switch value turns the check off for every channel.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10035.getValue(),
                    ChannelErrorCodeEnum.ERR_C10035.getKey());
        }
        /**
         * 投保人年龄校验
         * 1.未配置允许未成年人投保时，投保人不能小于18周岁
         * 2.投保人年龄须在16周岁至65周岁之间
         */
        for (AppliClientDTO appliClientDTO : appliClientList) {
            /**投保人为个人*/
            if ("1".equals(appliClientDTO.getInsuredType())) {

                // MINOR_INSURE_PLANS is matched on user code and ration code; when present, the
                // 18-year minimum is skipped and only the 16–65 window below applies. Example: an
                // applicant aged 17 at the start date passes only with this config.
                ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
                apisChannelConfigsCondition.setConfigCode("MINOR_INSURE_PLANS");
                apisChannelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
                apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
                ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);

                if (ObjectUtil.isEmpty(apisChannelConfigs) && ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                    // Ages are measured at the policy start date, not at today's date.
                    long year = this.calculateAge(startDate, appliClientDTO.getBirthday());
                    if (year < 18) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10124.getValue(),
                                ChannelErrorCodeEnum.ERR_C10124.getKey());
                    }
                }
                /**投保人年龄不能小于16周岁,同时年龄不能超过65周岁*/
                if (ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                    // Both bounds are inclusive: ages 16 and 65 pass, 15 and 66 fail. Applicants
                    // without a birthday skip both age checks, and applicants whose type is not
                    // "1" skip all of them.
                    int age = this.calculateAge(mainDTO.getStartDate(), appliClientDTO.getBirthday());
                    if (age < 16 || age > 65)
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10753.getValue(),ChannelErrorCodeEnum.ERR_C10753.getKey());
                }
            }
        }

        /**
         * 判断被保险人数量是否合法
         */
        channelConfigsCondition = new ApisChannelConfigs();
        // ONE_INSURED is looked up by ration code only, without a user code, so it applies to
        // every channel selling the product.
        channelConfigsCondition.setConfigCode("ONE_INSURED");//只允许单被保人的配置
        channelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs configsOneInsured = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        // All per-insured rules below are skipped when the insured list is null or empty.
        if (ObjectUtil.isNotEmpty(insuredList) && insuredList.size() > 0) {

            if(ObjectUtil.isNotEmpty(configsOneInsured)&&insuredList.size()>1){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10269.getValue(),ChannelErrorCodeEnum.ERR_C10269.getKey());
            }


            for (InsuredDTO insuredDTO : insuredList) {
                /**16周岁-65周岁*/
                if ("01".equals(insuredDTO.getIdentifyType())) {
                    // For ID type "01", the yyyyMMdd birth date read from the ID number must equal
                    // the declared birthday in the same format; validFormat has already filled a
                    // missing birthday from the ID.
                    String birthDateStr = IdcardUtil.getBirth(insuredDTO.getIdentifyNumber());
                    String birthDay = DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd");
                    if (!birthDateStr.equals(birthDay)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10267.getValue(),
                                ChannelErrorCodeEnum.ERR_C10267.getKey());
                    }
                    //不能低于16岁，不能高于65岁
                    int age = this.calculateAge(mainDTO.getStartDate(), insuredDTO.getBirthday());
                    // This is the same inclusive 16–65 window used for applicants; insured with
                    // other ID types get no age check here.
                    if (age < 16 || age > 65)
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10753.getValue(),ChannelErrorCodeEnum.ERR_C10753.getKey());
                }

                /**投被保人关系不合法*/
                if (StringUtils.isNotEmpty(insuredDTO.getRelationToAppnt()) && StringUtils.isNotEmpty(apisPfpRationMain.getAppliRelation().trim())) {
                    // appliRelation is a comma-separated list of allowed relation codes, compared
                    // as exact strings. Example: "01,02" accepts "01" and "02", while "03" raises
                    // ERR_C10135 naming the ration code. The rule runs only when both the
                    // insured's relation and the product's list are non-empty.
                    String[] arr = apisPfpRationMain.getAppliRelation().trim().split(",");
                    if (!Arrays.asList(arr).contains(insuredDTO.getRelationToAppnt())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10135.getValue().replace("##", apisPfpRationMain.getRationCode()),
                                ChannelErrorCodeEnum.ERR_C10135.getKey());
                    }
                }
                /**按年计算的产品保障期限须满一年*/
                if (Arrays.asList(PLAN_YEAR_ARRAY).contains(calcMethod) && !isOutOneYear(startDate, mainDTO.getEndDate(), true)
                        && "01".equals(apisPfpRationMain.getPaymentType())) {
                    // Applies only when calcMethod is in PLAN_YEAR_ARRAY and the payment type is
                    // "01". isOutOneYear with yearFlag true accepts only a term of one full year,
                    // so shorter and longer terms both fail. Because it sits inside the insured
                    // loop and gives the same answer for every insured, it fires on the first one.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10043.getValue(),
                            ChannelErrorCodeEnum.ERR_C10043.getKey());
                }
            }

        }

        /**意外健康类险种套餐校验*/
        if("3".equals(mainDTO.getCalcType())&&Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())){
            // Package rules run only for calcType "3" with an accident-health risk code. Relation
            // "01" counts toward myCount, and each insured with a birthday who is younger than 50
            // at the start date counts toward lessFifty.
            if (ObjectUtil.isNotEmpty(insuredList)) {
                for (InsuredDTO insuredDTO : insuredList) {
                    if ("01".equals(insuredDTO.getRelationToAppnt())) {
                        myCount++;
                    }
                    if (ObjectUtil.isNotEmpty(insuredDTO.getBirthday()) && this.calculateAge(startDate, insuredDTO.getBirthday()) < 50) {
                        lessFifty++;
                    }
                }
            }

            // P070002 and P090002 share the under-50, head-count and one-self rules.
            if("P070002".equals(mainDTO.getRiskCode())||"P090002".equals(mainDTO.getRiskCode())){
                // The doubleBelowFiftyAge config is keyed by the related ration code, not the
                // ration code.
                ApisChannelConfigs fiftyAgeConfig = new ApisChannelConfigs();
                fiftyAgeConfig.setConfigCode("doubleBelowFiftyAge");
                fiftyAgeConfig.setRationCode(apisPfpRationMain.getRelateRationCode());
                ApisChannelConfigs acConfigs = apisChannelConfigsService.getChannelConfig(fiftyAgeConfig);
                // Two insured under 50 are required when the related ration code is "P070002P154"
                // or the config exists, and the request is not a renewal. A renewal here means
                // renewal flag "1", or business type "underwrit" together with a non-blank renewal
                // policy number. Example: "underwrit" with a renewal policy number skips the rule;
                // "underwrit" with a blank number is still checked.
                if ((("P070002P154".equals(apisPfpRationMain.getRelateRationCode()))
                        ||ObjectUtil.isNotEmpty(acConfigs))&& !"1".equals(mainDTO.getRenewalFlag())
                        &&  (!"underwrit".equals(standerRequest.getHeader().getBussinessType()) || !StringUtils.isNotBlank(mainDTO.getRenewalPolicyNo()))){
                    // In the ERR_C10353 message the first placeholder becomes "2" and every later
                    // one becomes "50".
                    if(lessFifty<2)
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10353.getValue().replaceFirst("##", "2").replace("##","50"),ChannelErrorCodeEnum.ERR_C10353.getKey());
                }

                /**被保人数量 最少2 最多8*/
                if(quotePriceDTO.getCoverage().getInsuredIdvList().size()<2||quotePriceDTO.getCoverage().getInsuredIdvList().size()>8){
                    // The count comes from the coverage's insuredIdvList rather than from
                    // insuredList; 2 to 8 inclusive is allowed.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10352.getValue().replaceFirst("##", "2").replace("##","8"),ChannelErrorCodeEnum.ERR_C10352.getKey());
                }
                //本人、配偶最多各一人
                if(myCount>1||spouseCount>1){
                    // A myCount above 1 means more than one insured is marked as the applicant
                    // themself.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10356.getValue(),ChannelErrorCodeEnum.ERR_C10356.getKey());
                }
            }
            // P070006 rules apply only with calcMethod "11" or "12"; exactly one self insured is
            // required, since more than one raises ERR_C10356 and none raises ERR_C10357. The
            // order of the checks decides which error is reported when several fail.
            if("P070006".equals(mainDTO.getRiskCode())&&("11".equals(calcMethod)||"12".equals(calcMethod))){
                /**子女最多2人，父母最多2人*/
                if(childCount>2){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10360.getValue(),ChannelErrorCodeEnum.ERR_C10360.getKey());
                }
                if(parentCount>2){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10358.getValue(),ChannelErrorCodeEnum.ERR_C10358.getKey());
                }
                if(myCount>1||spouseCount>1){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10356.getValue(),ChannelErrorCodeEnum.ERR_C10356.getKey());
                }
                /**必须有本人*/
                if(myCount==0){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10357.getValue(),ChannelErrorCodeEnum.ERR_C10357.getKey());
                }
            }


            /**若配置了该校验，投保未成年人时必须投保成年人*/
            ApisChannelConfigs juvenileConfig = new ApisChannelConfigs();
            // Like doubleBelowFiftyAge, this config is keyed by the related ration code.
            juvenileConfig.setConfigCode("juveniles_not_proposal");
            juvenileConfig.setRationCode(apisPfpRationMain.getRelateRationCode());

            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(juvenileConfig);
            if(ObjectUtil.isNotEmpty(apisChannelConfigs)&&juveniles>0&&adult==0){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10282.getValue(),ChannelErrorCodeEnum.ERR_C10282.getKey());
            }
        }
    }

    /**
     * 判断起保日和终保日是否在一年内
     *
     * @param start
     * @param end
     * @param yearFlag true 同时要求期限不短于一年
     * @return
     */
    public static boolean isOutOneYear(Date start, Date end, boolean yearFlag) {
        // Returns true when the span is no longer than one year, counted with leap years, plus one
        // minute. With yearFlag true it must also fall at most one minute short of that bound, so
        // only a term of exactly one year as measured here passes.
        long yearDays = 365L;
        // A start after the end never counts as within a year, whatever yearFlag says.
        if (start.after(end)) {
            return false;
        }

        Calendar startDay = Calendar.getInstance();
        Calendar endDay = Calendar.getInstance();
        startDay.setTime(start);
        endDay.setTime(end);
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12. Starts in January or February take
        // the leap test from the start year, since the span can include that year's 29 February;
        // later starts use the end year. Example: a March start ending in a leap year's following
        // February gives 366 days.
        long month = startDay.get(Calendar.MONTH) + 1;
        int year;
        if (month < 3) {
            year = startDay.get(Calendar.YEAR);
        } else {
            year = endDay.get(Calendar.YEAR);
        }
        if (DateUtil.isLeapYear(year)) {
            yearDays = 366L;
        }
        // The extra minute makes an end at 23:59:00 land exactly on the next midnight before the
        // span is measured.
        endDay.add(Calendar.MINUTE, 1);
        long time = endDay.getTimeInMillis() - startDay.getTimeInMillis();
        // yearTime is yearDays whole days plus one minute of slack.
        long yearTime = DateUnit.DAY.getMillis() * yearDays + DateUnit.MINUTE.getMillis();
        if (time > yearTime) {
            return false;
        }
        if (yearFlag) {
            // Example: start at 00:00:00 on 1 January of a non-leap year and end at 23:59:00 on 31
            // December. After the added minute the span is exactly 365 days, leaving one minute,
            // which is not more than a minute, so the result is true. An end at 23:58:00 leaves
            // two minutes and gives false; an end in mid-year gives false here and true without
            // yearFlag.
            if ((yearTime - time) > DateUnit.MINUTE.getMillis()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whole-year age at startDate: the difference in years, minus one if the birthday's month and
     * day have not come yet that year. Example: start on 10 March, born 15 March 30 years earlier,
     * gives 30 - 1 = 29; a start on 15 March gives 30. A missing birthday, a missing start or a
     * birth after the start throws ApisDataCompletionException.
     */
    public int calculateAge(Date startDate, Date birthDay) throws ApisDataCompletionException {
        if (ObjectUtil.isEmpty(birthDay)) {
            log.error("被保险人出生日期不能为空");
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10401.getValue(),ChannelErrorCodeEnum.ERR_C10401.getKey());
        }
        if (ObjectUtil.isEmpty(startDate)) {
            log.error("起保日期不能为空");
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N30003.getValue(),ErrorNullValueCodeEnum.ERR_N30003.getKey());
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // before is strict, so a birthday equal to the start date passes and yields age 0.
        if (cal.getTime().before(birthDay)) {
            log.error("出生日期晚于起保日期，无法计算年龄");
            throw new ApisDataCompletionException(ErrorBisCodeEnum.ERR_B30004.getValue(),ErrorBisCodeEnum.ERR_B30004.getKey());
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Example: someone born on 29 February with a start on 28 February of a non-leap year has
        // the same month and 28 < 29, so the age steps up only from 1 March.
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

    /**
     * 校验被保人的被保人类型是否符合商品配置，仅限07、09类险种
     */
    public void checkInsuredInfo(StanderRequest request) throws ApisBusinessException {
        // The request's policyCalculateServiceRequest is read with no null check, and for classes
        // 07/09 quotePriceServiceRequest is read too. The class code comes from the plan code's
        // plan main when a plan code is given, otherwise from the quote-price main.
        String classCode = "";
        String planCode = "";
        if (StringUtils.isNotEmpty(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode())) {
            planCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode();
            ApisPfpRationMain apisPfpRationMain = apisPfpRationMainService.getPlanMain(planCode);
            classCode = apisPfpRationMain.getClassCode();
        }else{
            classCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getClassCode();
        }
        // Any class other than "07" or "09" returns without checking insured.
        if(!"07".equals(classCode)&&!"09".equals(classCode))
            return ;
        List<InsuredDTO> insuredList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getInsuredList();

        String alipayFlag = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getAlipayFlag();
        Date startDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate();
        //支付宝标识时以录入日期计算年龄
        if ("1".equals(alipayFlag)) {
            // With alipay flag "1", ages are taken at the input date; the day count for method "1"
            // below still uses the main start date.
            Date inputDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getInputDate();
            startDate = inputDate;
        }
        int index = 0;
        for (InsuredDTO insuredDTO : insuredList) {

            Date endDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getEndDate();
            // calculateAge throws when the insured has no birthday, so every insured of these
            // classes must carry one.
            Integer age = this.calculateAge(startDate, insuredDTO.getBirthday());
            String insuredType = insuredDTO.getInsuredType();

            // The insured-type row gives an inclusive age band ageFrom..ageTo. Example: with a
            // band of 0..17, age 17 passes and age 18 raises ERR_C10041 naming the insured and
            // their ID; a type with no row raises ERR_C10210.
            ApisPfsInsuredType apisPfsInsuredType = apisPfsInsuredTypeMapper.queryByInsuredType(insuredType);
            if (ObjectUtil.isNotEmpty(apisPfsInsuredType)) {
                if (age >= apisPfsInsuredType.getAgeFrom() && age <= apisPfsInsuredType.getAgeTo()){
                    String goodsCode = "";
                    //多个保险责任项时按被保人顺序取商品代码
                    int akIndex = 0;
                    // With more than one coverage item, the insured at position i uses item i;
                    // with a single item, every insured uses it. In the multi-item case the item
                    // list must be at least as long as the insured list, or get throws
                    // IndexOutOfBoundsException.
                    if (request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().size() > 1) {
                        akIndex = index;
                    }
                    goodsCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(akIndex).getGoodsCode();

                    //查询商品配置的被保人类型
                    List<String> insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByRationCode(goodsCode);

                    log.warn("当前的商品代码为:{},被保人类型为:{}",goodsCode,insuredType);
                    // The allowed insured types come from the goods code's clause-kind factory
                    // rows; a type not in that list raises ERR_C10042 with name, ID and goods
                    // code.
                    if (!insuredTypeList.contains(insuredType)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10042.getValue()
                                .replaceFirst("##", insuredDTO.getInsuredName()).replaceFirst("##", insuredDTO.getIdentifyNumber()).replaceFirst("##", goodsCode),
                                ChannelErrorCodeEnum.ERR_C10042.getKey());
                    } else {
                        String methodType = apisPfpRationClauseKindFactoryService.getCalculateMethod(goodsCode);

                        // For calculation method "1", the factor table is searched by insured
                        // type, ration code and day count, and no matching row raises ERR_C10447.
                        if ("1".equals(methodType)) {
                            long days = DateUtils.getDays(DateUtils.dateToStr(endDate), DateUtils.dateToStr(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate()));

                            SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
                            // The end time read as HHmmss becomes an integer, for example 23:59:00
                            // gives 235900. Any end from 23:59:00 onward, such as 23:59:59
                            // (235959), adds one day to the count.
                            Integer endHm = Integer.parseInt(formatter.format(endDate));
                            if (endHm >= 235900) {
                                days += 1;
                            }
                            Map map = new HashMap();
                            map.put("gdInsuredType", insuredType);
                            map.put("rationCode", goodsCode);
                            map.put("gd_day", days);
                            List<ApisPfpRationClauseKindFactory> apisPfpRationClauseKindFactorys = apisPfpRationClauseKindFactoryMapper.getApisPfpRationClauseKindFactory(map);
                            if (ObjectUtil.isEmpty(apisPfpRationClauseKindFactorys) || apisPfpRationClauseKindFactorys.size() == 0)
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10447.getValue(),ChannelErrorCodeEnum.ERR_C10447.getKey());
                        }
                    }
                    // index only advances after an insured passes, which is every insured that
                    // reaches here, because a failure throws.
                    index++;

                } else {
                    //被保人年龄不在被保人类型的年龄区间内
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10041.getValue()
                            .replaceFirst("##", insuredDTO.getInsuredName())
                            .replaceFirst("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10041.getKey());
                }
            } else {
                log.error("保费计算校验>>数据库获取被保险人类型因子失败");
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10210.getValue(),ChannelErrorCodeEnum.ERR_C10210.getKey());
            }
        }

    }

    /**
     * 非空校验
     */
    public void validNull(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {

        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        //投保人信息集合
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        MainDTO mainDTO = quotePriceDTO.getMain();
        // Each applicant must have a type and a name; whether an ID type and number are needed
        // depends on the risk code below.
        for (AppliClientDTO appliClientDTO : appliClientList) {

            if(StringUtils.isEmpty(appliClientDTO.getInsuredType())){
                throw new ApisBusinessException(
                        ChannelErrorCodeEnum.ERR_C10384.getValue(),
                        ChannelErrorCodeEnum.ERR_C10384.getKey());
            }

            if(StringUtils.isEmpty(appliClientDTO.getInsuredName())){
                throw new ApisBusinessException(
                        ChannelErrorCodeEnum.ERR_C10387.getValue(),
                        ChannelErrorCodeEnum.ERR_C10387.getKey());
            }
            // For accident-health risk codes only individual applicants ("1") must give an ID type
            // and number, and they get ERR_C10385/ERR_C10386. Every other risk code requires both
            // for all applicants, under ERR_C10082/ERR_C10083.
            if (Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                //意外健康类险种 只有投保人为个人时候才需要校验证件信息
                if ("1".equals(appliClientDTO.getInsuredType())) {
                    if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10385.getValue(),
                                ChannelErrorCodeEnum.ERR_C10385.getKey());
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10386.getValue(),
                                ChannelErrorCodeEnum.ERR_C10386.getKey());
                    }
                }
            } else {
                if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10082.getValue(),
                            ChannelErrorCodeEnum.ERR_C10082.getKey());
                }
                if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10083.getValue(),
                            ChannelErrorCodeEnum.ERR_C10083.getKey());
                }
            }

            // For home-property risk codes an individual applicant must also give a birthday.
            if(Arrays.asList(BusinessConstants.HOME_PROPERTY_RISKCODE).contains(mainDTO.getRiskCode())){

                if("1".equals(appliClientDTO.getInsuredType())){
                    if(ObjectUtil.isEmpty(appliClientDTO.getBirthday())){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10079.getValue(),
                                ChannelErrorCodeEnum.ERR_C10079.getKey());
                    }
                }
            }

            // An electronic invoice ("1") needs at least one of email or mobile.
            if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                if(StringUtils.isEmpty(appliClientDTO.getEmail()) && StringUtils.isEmpty(appliClientDTO.getMobile())){
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10130.getValue(),
                            ChannelErrorCodeEnum.ERR_C10130.getKey());
                }
            }

            // Paper-invoice details are required only outside accident-health codes: mail type,
            // address and invoice title, with the first missing one reported.
            if (!Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())){
                if(StringUtils.isNotEmpty(appliClientDTO.getReqFaPiao()) && "1".equals(appliClientDTO.getReqFaPiao())){
                    if(StringUtils.isEmpty(appliClientDTO.getMailType())){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10070.getValue(),
                                ChannelErrorCodeEnum.ERR_C10070.getKey());
                    }
                    if(StringUtils.isEmpty(appliClientDTO.getPhAddress())){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10072.getValue(),
                                ChannelErrorCodeEnum.ERR_C10072.getKey());
                    }
                    if(StringUtils.isEmpty(appliClientDTO.getInvoiceTitle())){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10071.getValue(),
                                ChannelErrorCodeEnum.ERR_C10071.getKey());
                    }
                }
            }
        }

        // This message is a literal string; only the error key comes from ERR_C10008.
        if (StringUtils.isEmpty(mainDTO.getOrderNo())) {
            throw new ApisBusinessException("第三方渠道公司保单号码或者第三方渠道公司订单号码不能为空",
                    ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // A missing start date and a missing end date report the same ERR_C10066.
        if(ObjectUtil.isEmpty(mainDTO.getStartDate())){
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10066.getValue(),
                    ChannelErrorCodeEnum.ERR_C10066.getKey());
        }

        if(ObjectUtil.isEmpty(mainDTO.getEndDate())){
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10066.getValue(),
                    ChannelErrorCodeEnum.ERR_C10066.getKey());
        }

        if(ObjectUtil.isEmpty(mainDTO.getInputDate())){
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10391.getValue(),
                    ChannelErrorCodeEnum.ERR_C10391.getKey());
        }
    }

    /**
     * 根据证件类型校验证件号码
     *
     * @param idType         证件类型
     * @param idCard         证件号码
     * @param riskCode       产品代码
     * @param personType     人员类型，投保人或被保险人
     * @param clientType     客户类型，个人或企业
     * @param channelCode    渠道代码
     * @param userCode       渠道用户
     */
    public void validateIdNumberByIdType(String idType, String idCard, String riskCode, IdNumberUtil.PersonnelType personType, IdNumberUtil.ClientType clientType, String channelCode, String userCode) throws ApisBusinessException {

        // First asks idNumberUtil whether this ID type is allowed for the risk code, person type,
        // client type, channel and user. A refusal picks one of four errors by client type (CLIENT
        // or not) and person type (HOLDER or not), and only an allowed type moves on to the number
        // check.
        if (!idNumberUtil.whetherAllowUsingOtherDocument(idType, riskCode, personType, clientType, channelCode, userCode)) {
            // Falls back to the raw type code when no description is mapped for it.
            String idTypeDesc = BusinessConstants.idTypeDescMap.get(idType);
            if (StrUtil.isBlank(idTypeDesc)) {
                idTypeDesc = idType;
            }
            // A null clientType, which callers pass when the insured type is neither "1" nor "2",
            // takes the else branch just like PERSONAL.
            if (IdNumberUtil.ClientType.CLIENT == clientType) {
                if (IdNumberUtil.PersonnelType.HOLDER == personType) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10646.getValue().replaceFirst("##", idTypeDesc),
                            ChannelErrorCodeEnum.ERR_C10646.getKey());
                } else {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10645.getValue().replaceFirst("##", idTypeDesc),
                            ChannelErrorCodeEnum.ERR_C10645.getKey());
                }
            } else {
                if (IdNumberUtil.PersonnelType.HOLDER == personType) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10636.getValue().replaceFirst("##", idTypeDesc),
                            ChannelErrorCodeEnum.ERR_C10636.getKey());
                } else {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10635.getValue().replaceFirst("##", idTypeDesc),
                            ChannelErrorCodeEnum.ERR_C10635.getKey());
                }
            }

        }

        //进行证件号码校验
        if (!idNumberUtil.validateIdNumberByIdType(idType, idCard)) {
            // A rejected number reports ERR_C10073 for the holder and ERR_C10078 for any other
            // person type, with the number put into the message.
            if (IdNumberUtil.PersonnelType.HOLDER == personType) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replaceFirst("##",idCard),
                        ChannelErrorCodeEnum.ERR_C10073.getKey());
            } else {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue().replaceFirst("##",idCard),
                        ChannelErrorCodeEnum.ERR_C10078.getKey());
            }
        }
    }
    /**
     * 字段格式校验
     */
    public void validFormat(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {

        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        StanderHeader header = standerRequest.getHeader();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        MainDTO mainDTO = quotePriceDTO.getMain();

        // The Date is formatted as yyyyMMddHHmmss and the text is matched against
        // GeneralRegxs.DateFormat; ERR_C10009 gets the field name in its first placeholder and the
        // pattern in the rest.
        if (!DateUtils.dateToStr(mainDTO.getStartDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "startDate").replace("##", "yyyyMMddHHmmss"),
                    ChannelErrorCodeEnum.ERR_C10009.getKey());
        }
        if (!DateUtils.dateToStr(mainDTO.getEndDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "endDate").replace("##", "yyyyMMddHHmmss"),
                    ChannelErrorCodeEnum.ERR_C10009.getKey());
        }

        //校验姓名 联系方式 与渠道有关
        String regexName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        // The name pattern comes from the channel config cache; a blank value or "NoData" falls
        // back to GeneralRegxs.Name_2, while "NoCheck" is kept and switches the accident-health
        // name check off.
        if (StringUtils.isBlank(regexName) || "NoData".equalsIgnoreCase(regexName)) {
            regexName = GeneralRegxs.Name_2;
        }
        //英文姓名
        String regexEnName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME_EN", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        // The English-name pattern follows the same fallback; "NoCheck" makes isValidEname false.
        if (StringUtils.isBlank(regexEnName) || "NoData".equalsIgnoreCase(regexEnName)) {
            regexEnName = GeneralRegxs.Ename;
        }

        //如果不为空并且正则表达式没有免校验标识，则直接走校验
        boolean isValidEname = StringUtils.isNotBlank(regexEnName) && !"NoCheck".equals(regexEnName);

        // These three patterns have no default: a blank value, "NoData" or "NoCheck" each turns
        // its check off through the flags below.
        String regexContactInfo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_INFO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexMobileNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_MOBILE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexContactPhone =redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_PHONE", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);

        boolean isValidContactInfoFormat = StringUtils.isNotBlank(regexContactInfo) && !"NoData".equalsIgnoreCase(regexContactInfo) && !"NoCheck".equalsIgnoreCase(regexContactInfo);
        boolean isValidMobileNoFormat = StringUtils.isNotBlank(regexMobileNo) && !"NoData".equalsIgnoreCase(regexMobileNo) && !"NoCheck".equalsIgnoreCase(regexMobileNo);
        boolean isValidContactPhone = StringUtils.isNotBlank(regexContactPhone) && !"NoData".equalsIgnoreCase(regexContactPhone) && !"NoCheck".equalsIgnoreCase(regexContactPhone);

        /*******************************************投保人的校验开始**********************************************/
        for (AppliClientDTO appliClientDTO : appliClientList) {
            //意外健康类险种的姓名校验
            if (Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                if (!"NoCheck".equalsIgnoreCase(regexName)) {
                    // The name is trimmed and all spaces are removed before matching, so "A B" is
                    // tested as "AB".
                    if (StringUtils.isNotEmpty(appliClientDTO.getInsuredName()) && !(appliClientDTO.getInsuredName().trim().replace(" ", "").matches(regexName))) {
                        log.warn("姓名校验拦截，正则表达式：{}", regexName);
                        // Matcher.quoteReplacement is needed because replaceFirst reads $ and \ in
                        // the replacement as group syntax, and a name containing them would be
                        // garbled or throw. The ID goes in through replace, which is literal, and
                        // defaultString turns a null ID into "".
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10477.getValue().replaceFirst("##", Matcher.quoteReplacement(appliClientDTO.getInsuredName())).replace("##", StringUtils.defaultString(appliClientDTO.getIdentifyNumber())),
                                ChannelErrorCodeEnum.ERR_C10477.getKey());
                    }
                }
            }

            if (StringUtils.isNotEmpty(appliClientDTO.getInsuredEname())) {
                if (isValidEname && !(appliClientDTO.getInsuredEname().trim().matches(regexEnName))) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue().replaceFirst("##", appliClientDTO.getInsuredEname()),
                            ChannelErrorCodeEnum.ERR_C10619.getKey());
                }

            }

            if ("1".equals(appliClientDTO.getInsuredType())) {
                // Type "1" must use a personal ID type and "2" a company ID type; other applicant
                // types skip this whitelist.
                if (!Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(appliClientDTO.getIdentifyType()))
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            } else if ("2".equals(appliClientDTO.getInsuredType())) {
                if (!Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(appliClientDTO.getIdentifyType()))
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }

            //投保人证件类型不是01、13时
            if (!"01".equals(appliClientDTO.getIdentifyType()) && !"13".equals(appliClientDTO.getIdentifyType())) {
                //使用通用校验，校验证件类型是否支持，以及校验证件号码
                IdNumberUtil.ClientType clientType = null;
                // clientType stays null for applicant types other than "1" and "2".
                if ("1".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.PERSONAL;
                } else if ("2".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.CLIENT;
                }
                validateIdNumberByIdType(appliClientDTO.getIdentifyType(),
                        appliClientDTO.getIdentifyNumber(), mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.HOLDER, clientType,
                        header.getChannelCode(), header.getUserCode());
            } else {
                // ID types "01" and "13" are checked as ID cards with IdcardUtil.isValidCard, but
                // only when a number is given.
                if (StringUtils.isNotBlank(appliClientDTO.getIdentifyNumber())
                        && !IdcardUtil.isValidCard(appliClientDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replace("##",appliClientDTO.getIdentifyNumber())
                            ,ChannelErrorCodeEnum.ERR_C10073.getKey());
                }
                // The birth date read from the ID must equal a given birthday. A missing birthday
                // is filled from the ID instead, and a parse failure is only logged, leaving it
                // empty.
                String birthDateStr = IdcardUtil.getBirth(appliClientDTO.getIdentifyNumber());
                if (ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                    String birthDay = DateUtils.dateToStr(appliClientDTO.getBirthday(), "yyyyMMdd");
                    if (!birthDateStr.equals(birthDay)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10240.getValue().replace("##",appliClientDTO.getIdentifyNumber())
                                , ChannelErrorCodeEnum.ERR_C10240.getKey());
                    }
                } else {
                    try {
                        appliClientDTO.setBirthday(DateUtils.parseToDate(birthDateStr, "yyyyMMdd"));
                    } catch (Exception e) {
                        log.error("日期转换错误", e);
                    }
                }
                if (StringUtils.isEmpty(appliClientDTO.getSex())) {
                    // The gender digit maps 1 to "1" and anything else to "2"; a sex that was
                    // supplied must equal that value.
                    appliClientDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                } else {
                    if (!appliClientDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber()) == 1 ? 1 : 2))) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10616.getValue(),ChannelErrorCodeEnum.ERR_C10616.getKey());
                    }
                }
            }
            if (isValidContactInfoFormat){
                if (StringUtils.isNotEmpty(appliClientDTO.getMobile())) {
                    if (!appliClientDTO.getMobile().matches(regexContactInfo)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().replace("##", appliClientDTO.getMobile())
                                , ChannelErrorCodeEnum.ERR_C10618.getKey());
                    }
                }
                // When there is no contact phone and the mobile-number pattern is active, a mobile
                // that fails that pattern is moved to contact phone and cleared. It has already
                // passed regexContactInfo above, and next it faces the contact-phone pattern.
                if (StringUtils.isEmpty(appliClientDTO.getContactPhone()) && isValidMobileNoFormat) {
                    if (StringUtils.isNotEmpty(appliClientDTO.getMobile())) {
                        if (!appliClientDTO.getMobile().matches(regexMobileNo)) {
                            //不符合手机号格式时作为联系电话
                            appliClientDTO.setContactPhone(appliClientDTO.getMobile());
                            appliClientDTO.setMobile(null);
                        }
                    }
                }
            }

            //联系电话格式校验
            if (isValidContactPhone && StringUtils.isNotEmpty(appliClientDTO.getContactPhone()) && !(appliClientDTO.getContactPhone().matches(regexContactPhone))) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().replace("##",appliClientDTO.getContactPhone())
                        ,ChannelErrorCodeEnum.ERR_C10618.getKey());
            }

            // Email is optional, but when given it must match GeneralRegxs.Email.
            if (StringUtils.isNotEmpty(appliClientDTO.getEmail())) {
                if (!appliClientDTO.getEmail().matches(GeneralRegxs.Email)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue()
                           ,ChannelErrorCodeEnum.ERR_C10132.getKey());
                }
            }

            // The taxpayer ID is checked only when present.
            if(StringUtils.isNotEmpty(appliClientDTO.getTaxPayerId())){
                if(!appliClientDTO.getTaxPayerId().matches(GeneralRegxs.TaxpayerId)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10478.getValue()
                        , ChannelErrorCodeEnum.ERR_C10478.getKey());
                }
            }
        }

        /**
         * 被保人的校验开始
         */
        Map map = new HashMap();
        // map (keyed by insuredIDCache) and idMap (keyed by ID number) catch repeats across the
        // insured list, and the first repeat throws. HashMap accepts a null key, so two insured
        // both missing the value also count as a repeat.
        Map idMap = new HashMap();
        for (InsuredDTO insuredDTO : insuredList) {
            if ("1".equals(insuredDTO.getInsuredType())) {
                if (!Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(insuredDTO.getIdentifyType()))
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            } else if ("2".equals(insuredDTO.getInsuredType())) {
                if (!Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(insuredDTO.getIdentifyType()))
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }
            //同一被保人出现多次
            if (map.containsKey(insuredDTO.getInsuredIDCache())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10221.getValue().replace("##",insuredDTO.getInsuredName())
                        ,ChannelErrorCodeEnum.ERR_C10221.getKey());
            } else {
                map.put(insuredDTO.getInsuredIDCache(), insuredDTO.getInsuredName());
            }
            //同一证件号码出现多次
            if (idMap.containsKey(insuredDTO.getIdentifyNumber())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10404.getValue(),ChannelErrorCodeEnum.ERR_C10404.getKey());
            } else {
                idMap.put(insuredDTO.getIdentifyNumber(), insuredDTO.getInsuredName());
            }

            if (Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                //意外健康类险种的姓名校验
                if (StringUtils.isNotEmpty(insuredDTO.getInsuredName())) {
                    // Names shorter than two characters after trimming must match
                    // GeneralRegxs.Name; longer names skip this check.
                    if (insuredDTO.getInsuredName().trim().length() < 2) {
                        if (!insuredDTO.getInsuredName().trim().replace(" ", "").matches(GeneralRegxs.Name)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10134.getValue(),ChannelErrorCodeEnum.ERR_C10134.getKey());
                        }
                    }
                }
                if (!"NoCheck".equalsIgnoreCase(regexName)) {
                    if (StringUtils.isNotEmpty(insuredDTO.getInsuredName()) && !(insuredDTO.getInsuredName().trim().replace(" ", "").matches(regexName))) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10477.getValue().replaceFirst("##", Matcher.quoteReplacement(insuredDTO.getInsuredName())).replace("##", StringUtils.defaultString(insuredDTO.getIdentifyNumber())),
                                ChannelErrorCodeEnum.ERR_C10477.getKey());
                    }
                }
            }

            if (StringUtils.isNotEmpty(insuredDTO.getInsuredEname())) {
                if (isValidEname && !(insuredDTO.getInsuredEname().trim().matches(regexEnName))) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue().replaceFirst("##", insuredDTO.getInsuredEname())
                            ,ChannelErrorCodeEnum.ERR_C10619.getKey());
                }

            }

            // The second ID type and number must be either both given or both blank; one without
            // the other raises ERR_C10709.
            if (StringUtils.isNotBlank(insuredDTO.getSecondIdNum()) && StringUtils.isBlank(insuredDTO.getSecondIdType()) ||
                    StringUtils.isBlank(insuredDTO.getSecondIdNum()) && StringUtils.isNotBlank(insuredDTO.getSecondIdType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10709.getValue()
                        ,ChannelErrorCodeEnum.ERR_C10709.getKey());
            }
            if (StringUtils.isNotBlank(insuredDTO.getSecondIdType())) {
                //第二证件类型不是01、13时
                if (!"01".equals(insuredDTO.getSecondIdType()) && !"13".equals(insuredDTO.getSecondIdType())) {
                    //使用通用校验，校验证件类型是否支持，以及校验证件号码
                    IdNumberUtil.ClientType clientType = null;
                    // clientType stays null for insured types other than "1" and "2".
                    if ("1".equals(insuredDTO.getInsuredType())) {
                        clientType = IdNumberUtil.ClientType.PERSONAL;
                    } else if ("2".equals(insuredDTO.getInsuredType())) {
                        clientType = IdNumberUtil.ClientType.CLIENT;
                    }
                    validateIdNumberByIdType(insuredDTO.getSecondIdType(),
                            insuredDTO.getSecondIdNum(), mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, clientType,
                            header.getChannelCode(), header.getUserCode());
                } else {
                    //校验身份证号
                    if (StringUtils.isNotBlank(insuredDTO.getSecondIdNum())) {
                        if (!IdcardUtil.isValidCard(insuredDTO.getSecondIdNum())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10118.getValue().replace("##",insuredDTO.getSecondIdNum())
                                    ,ChannelErrorCodeEnum.ERR_C10118.getKey());
                        }
                        // For a second ID of type "01" or "13", a missing birthday is filled from
                        // it first, so the primary ID's birth date below is compared with that
                        // filled value.
                        String birthDateStr = IdcardUtil.getBirth(insuredDTO.getSecondIdNum());
                        if (ObjectUtils.isEmpty(insuredDTO.getBirthday())) {
                            insuredDTO.setBirthday(DateUtils.strToDate(birthDateStr, "yyyyMMdd"));
                        } else {
                            if (!birthDateStr.equals(DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd"))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##",insuredDTO.getIdentifyNumber())
                                        ,ChannelErrorCodeEnum.ERR_C10119.getKey());
                            }
                        }
                        if (StringUtils.isEmpty(insuredDTO.getSex())) {
                            insuredDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getSecondIdNum()) == 1 ? 1 : 2));
                        } else {
                            if (!insuredDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getSecondIdNum()) == 1 ? 1 : 2))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue()
                                        ,ChannelErrorCodeEnum.ERR_C10617.getKey());
                            }
                        }
                    }
                }
            }

            // The primary ID uses the same split: generic validation for other types, ID-card
            // validation plus birthday and sex fill-or-compare for "01"/"13".
            if (!"01".equals(insuredDTO.getIdentifyType()) && !"13".equals(insuredDTO.getIdentifyType())) {
                //使用通用校验，校验证件类型是否支持，以及校验证件号码
                IdNumberUtil.ClientType clientType = null;
                if ("1".equals(insuredDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.PERSONAL;
                } else if ("2".equals(insuredDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.CLIENT;
                }
                validateIdNumberByIdType(insuredDTO.getIdentifyType(),
                        insuredDTO.getIdentifyNumber(), mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, clientType,
                        header.getChannelCode(), header.getUserCode());
            } else {
                if (StringUtils.isNotBlank(insuredDTO.getIdentifyNumber())) {
                    if (!IdcardUtil.isValidCard(insuredDTO.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10118.getValue().replace("##",insuredDTO.getIdentifyNumber())
                                ,ChannelErrorCodeEnum.ERR_C10118.getKey());
                    }
                }
                String birthDateStr = IdcardUtil.getBirth(insuredDTO.getIdentifyNumber());
                if (ObjectUtils.isEmpty(insuredDTO.getBirthday())) {
                    insuredDTO.setBirthday(DateUtils.strToDate(birthDateStr, "yyyyMMdd"));
                } else {
                    if (!birthDateStr.equals(DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd"))) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##",insuredDTO.getIdentifyNumber())
                                ,ChannelErrorCodeEnum.ERR_C10119.getKey());
                    }
                }
                if (StringUtils.isEmpty(insuredDTO.getSex())) {
                    insuredDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                } else {
                    if (!insuredDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getIdentifyNumber()) == 1 ? 1 : 2))) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue()
                                ,ChannelErrorCodeEnum.ERR_C10617.getKey());
                    }
                }
            }

            // The insured's mobile must match regexContactInfo when that check is on; unlike for
            // applicants, it is never moved to contact phone.
            if (isValidContactInfoFormat && StringUtils.isNotEmpty(insuredDTO.getMobile())) {
                if (!insuredDTO.getMobile().matches(regexContactInfo)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().replace("##",insuredDTO.getMobile())
                            ,ChannelErrorCodeEnum.ERR_C10618.getKey());
                }
            }

            //联系电话格式校验
            if (isValidContactPhone && StringUtils.isNotEmpty(insuredDTO.getContactPhone()) && !insuredDTO.getContactPhone().matches(regexContactPhone)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().replace("##",insuredDTO.getContactPhone())
                        ,ChannelErrorCodeEnum.ERR_C10618.getKey());
            }



            if (StringUtils.isNotEmpty(insuredDTO.getEmail())) {
                if (!insuredDTO.getEmail().matches(GeneralRegxs.Email)) {
                    // The message is built inline from name, ID and email; only the error key
                    // comes from ERR_C10133.
                    throw new ApisBusinessException("被保险人【" + insuredDTO.getInsuredName() + "】【证件号" + insuredDTO.getIdentifyNumber() + "】邮箱【" + insuredDTO.getEmail() + "】格式错误，请重新确认!"
                            , ChannelErrorCodeEnum.ERR_C10133.getKey());
                }
            }

            // With benefit mode "2" and order "1", the beneficiary shares must add up to exactly
            // 100: 60 + 40 passes, 50 + 40 fails. A share that is not integer text makes
            // Integer.valueOf throw NumberFormatException.
            if ("2".equals(insuredDTO.getBenefitModeCode()) && "1".equals(insuredDTO.getBenefitOrder())) {

                int sumShare = 0;
                for (BeneficiaryDTO beneficiaryDTO : insuredDTO.getBeneficiary()) {
                    int share = Integer.valueOf(beneficiaryDTO.getShare());
                    sumShare += share;
                }
                if (sumShare != 100) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10038.getValue().replace("##",insuredDTO.getInsuredName()),
                            ChannelErrorCodeEnum.ERR_C10038.getKey());
                }
            }
            // For relation "01", the insured's name must contain the first applicant's name as a
            // substring and the ID numbers must be exactly equal.
            if (StringUtils.isNotEmpty(insuredDTO.getRelationToAppnt()) && "01".equals(insuredDTO.getRelationToAppnt())) {
                //如果投被保人关系为本人，则判断被保人姓名和证件号码是否与投保人一致
                if (!insuredDTO.getInsuredName().contains(appliClientList.get(0).getInsuredName()) || !insuredDTO.getIdentifyNumber().equals(appliClientList.get(0).getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10138.getValue().replace("##",insuredDTO.getInsuredName()),
                            ChannelErrorCodeEnum.ERR_C10138.getKey());
                }
            }
        }
        // The declared sumQuantity must equal the number of insured in the list, or ERR_C10036 is
        // raised.
        if (mainDTO.getSumQuantity().intValue() != insuredList.size()) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10036.getValue(),
                    ChannelErrorCodeEnum.ERR_C10036.getKey());
        }

    }

}
