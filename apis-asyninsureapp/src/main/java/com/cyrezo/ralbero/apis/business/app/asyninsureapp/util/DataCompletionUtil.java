/*
 * Fills defaults and derived values into a quote request, changing it in place, before the request
 * is validated and priced. dataCompletion runs the steps in a fixed order over one shared
 * QuotePriceDTO: main data, applicants, insureds, items, insured types and insured flags. Each
 * step reads what earlier steps wrote. Reference data comes from product (ration) records, channel
 * configs, the channel account and code tables. The account and code tables are read first through
 * a code-data cache keyed by strings. The class also holds helpers that dataCompletion does not
 * call: sales completion from sale responses, the reverse code lookup and a leap-year date check.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommissionDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemTrafficDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.SalesDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.SaleResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAccessLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAsyncOrderMqLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectReqMsgLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeUnderwriteResultLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiPayLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiThyroidResultLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelInterfaceRouterService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelProductService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationKindMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsInsuredTypeMapper;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisBusiRenewalServiceImpl;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;

@Component
public class DataCompletionUtil {


    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisChannelUserService apisChannelUserService;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    ApisBusiAccessLogService apisBusiAccessLogService;

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    @Autowired
    ApisPfpRationClauseMapper apisPfpRationClauseMapper;

    @Autowired
    ApisPfpRationKindMapper apisPfpRationKindMapper;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    ApisChannelProductService apisChannelProductService;

    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;

    @Autowired
    ApisBusiChannelInstallmentOrderService apisBusiChannelInstallmentOrderService;

    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusiCorrectReqMsgLogService apisBusiCorrectReqMsgLogService;

    @Autowired
    ApisBusiPayLogService apisBusiPayLogService;

    @Autowired
    ApisPfsInsuredTypeMapper apisPfsInsuredTypeMapper;

    @Autowired
    ApisBusiThyroidResultLogService apisBusiThyroidResultLogService;

    @Autowired
    RedisTemplate redisTemplate;

    @Autowired
    ApisChannelInterfaceRouterService apisChannelInterfaceRouterService;

    @Autowired
    ApisBusiRenewalServiceImpl apisBusiRenewalService;

    @Autowired
    ApisBusiAsyncOrderMqLogService apisBusiAsyncOrderMqLogService;

    @Autowired
    ApisBusiGuaranteeUnderwriteResultLogService apisBusiGuaranteeUnderwriteResultLogService;
    @Autowired
    CalculateUtil calculateUtil;

    /**
     * The steps must run in this order. Main completion sets riskCode, which getConfig uses, and
     * it also fixes the head class code. Applicant completion fills identifyNumber, which
     * settleInsuredFlag compares. settleInsuredFlag relies on the insured data completed before
     * it.
     */
    public void dataCompletion( StanderRequest request) throws ApisBusinessException{
        // Every step below writes into this same object graph. Nothing is returned, and the caller
        // keeps using the request it passed in.
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // The timer is restarted after each step, so each warn line logs the milliseconds spent in
        // that step alone.
        TimeInterval timer = DateUtil.timer();
        // The first main item's goods code is looked up as a goods record (flag "2"). If nothing
        // is found, dataCompletionMainDTO throws ERR_C10024.
        String planCode = quotePriceDTO.getItemMainList().get(0).getGoodsCode();
        ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(planCode, "2");
        log.warn("获取商品信息，用时 :{}", timer.intervalRestart());
        // This step throws when the goods lookup above found nothing, so no later step ever runs
        // without a goods record.
        dataCompletionMainDTO(quotePriceDTO, request, apisPfpRationMain);
        log.warn("补全投保公共信息，用时 :{}", timer.intervalRestart());
        dataCompletionAppliClientDTO(quotePriceDTO);
        log.warn("补全投保人信息，用时 :{}", timer.intervalRestart());
        // A null or empty insured list skips only insured completion. Items, insured types and
        // insured flags still run, and the later steps handle an empty list themselves.
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getInsuredList())){
           dataCompletionInsuredDTO(quotePriceDTO);
            log.warn("补全被保人信息，用时 :{}", timer.intervalRestart());
        }
        dataCompletionCoverageDTO(request, apisPfpRationMain);
        log.warn("补全保单保障信息，用时 :{}", timer.intervalRestart());
        // Insured-type completion needs the goods record's class code, and it runs before
        // settleInsuredFlag. A failed type match therefore stops the request before any flags are
        // set.
        dataCompletionInsuredType(request, apisPfpRationMain);
        settleInsuredFlag(request);
    }

    /**
     * 被保人类型补全
     */
    private void dataCompletionInsuredType(StanderRequest request, ApisPfpRationMain apisPfpRationMain) throws ApisDataCompletionException {
        // Type completion only applies to quotePrice, underwrit and riskUnderwrit requests on
        // products whose class code is 07 or 09.
        if (("quotePrice".equals(request.getHeader().getBussinessType())
                || "underwrit".equals(request.getHeader().getBussinessType())
                || "riskUnderwrit".equals(request.getHeader().getBussinessType())
        ) && ("07".equals(apisPfpRationMain.getClassCode()) || "09".equals(apisPfpRationMain.getClassCode()))){
            // 渠道被保人信息
            List<InsuredDTO> insuredDTOList = request.getQuotePriceServiceRequest().getRequestBody().
                    getQuotePrice().getInsuredList();
            // This records whether any insured arrived without a type. It decides the
            // total-premium requirement at the end of the method.
            boolean isAnyInsuredTypeNull = false;
            // 如果不为空,则进行被保人类型补全
            if (ObjectUtil.isNotEmpty(insuredDTOList)) {
                // The type configs are loaded at most once per request, and only if some insured
                // lacks a type. When every insured sends a type, no query is made.
                boolean isInit = true;
                List<ApisPfsInsuredType> insuredTypeConfigs = null;
                // The age is worked out from the policy start date and the birthday of the insured
                // being handled, so each insured is matched against the configured age ranges on
                // its own.
                int age = 0;
                // The plan code here comes from coverage.itemList, while dataCompletion reads
                // itemMainList. Both lists must be populated.
                String planCode = request.getQuotePriceServiceRequest().getRequestBody()
                        .getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                // The main start date is the reference day for every age. calculateAge throws when
                // it is missing.
                Date startDate = request.getQuotePriceServiceRequest().getRequestBody()
                        .getQuotePrice().getMain().getStartDate();
                for (InsuredDTO insuredIdvDTO : insuredDTOList) {
                    // 没有传递被保人类型
                    if (StrUtil.isBlank(insuredIdvDTO.getInsuredType())) {
                        isAnyInsuredTypeNull = true;
                        // 为空，首次查询被保人类型配置
                        if (isInit) {
                            // 根据rationCode查询被保人类型，再关联查询被保人类型配置
                            List<String> insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByRationCode(planCode);
                            // If the rationCode has no type configs, the list is empty and
                            // insureds without a type are left blank with no error. The
                            // total-premium rule below still applies.
                            insuredTypeConfigs = apisPfsInsuredTypeMapper.queryInsuredTypeList(insuredTypeList);
                            isInit = false;
                        }
                        // 按年龄匹配被保人类型
                        if (ObjectUtil.isNotEmpty(insuredTypeConfigs)) {
                            boolean flag = false;
                            // calculateAge throws when the birthday is missing or falls after the
                            // start date, so every insured without a type must send a birthday.
                            age = calculateAge(startDate, insuredIdvDTO.getBirthday());
                            for (int j = 0; j < insuredTypeConfigs.size(); j++) {
                                if (age >= insuredTypeConfigs.get(j).getAgeFrom() &&
                                        age <= insuredTypeConfigs.get(j).getAgeTo()) {
                                    // An age may fall inside several configured ranges. That is
                                    // allowed only when every matching range gives the same
                                    // insured type; the first match is kept. For example, age 30
                                    // against ranges 18-60 → B and 18-65 → C fails with
                                    // ERR_C10714, while 18-60 → B and 25-65 → B passes.
                                    if (flag && !StrUtil.equals(insuredIdvDTO.getInsuredType(), insuredTypeConfigs.get(j).getInsuredType())) {
                                        throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10714.getValue(),
                                                ChannelErrorCodeEnum.ERR_C10714.getKey());
                                    } else if (!flag) {
                                        insuredIdvDTO.setInsuredType(insuredTypeConfigs.get(j).getInsuredType());
                                        flag = true;
                                    }
                                }
                            }
                            // Error 1194 names the insured whose age fell outside every configured
                            // range.
                            if (!flag) {
                                log.error("\n被保险人【{}】无法匹配对应的被保险人类型，请重新确认!", insuredIdvDTO.getInsuredName());
                                throw new ApisDataCompletionException("被保险人【" + insuredIdvDTO.getInsuredName()
                                        + "】无法匹配对应的被保险人类型，请重新确认!", "1194");
                            }
                        }

                    }

                }
                //如果有一个被保人没有传递被保人类型，则总保费必传
                if (isAnyInsuredTypeNull && ObjectUtil.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumPremium())) {
                    // The ERR_C10008 message template has its "##" placeholder replaced with the
                    // field name TotalPremium.
                    throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "TotalPremium"),
                            ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            }
        }
    }
    
    /**
     * 设置被保险人标识
     * insuredFlag、mainSerialNo
     * @param request
     */
    public void settleInsuredFlag(StanderRequest request){
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // Only the first applicant is compared with the insureds.
        AppliClientDTO appliClientDTO = quotePriceDTO.getAppliClient().get(0);
        boolean flag = false;
        Integer mainSerialNo = null;
        //如果被保人节点存在，判断投保人是否为被保人其中之一
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getInsuredList()) && ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList())){

            for (InsuredDTO insuredIdvDTO : quotePriceDTO.getInsuredList()) {
                // The match uses insuredList, but the flags are written onto
                // coverage.insuredIdvList. The applicant's identifyNumber is never empty here
                // because applicant completion falls back to the insured name.
                if (appliClientDTO.getIdentifyNumber().equals(insuredIdvDTO.getIdentifyNumber())) {
                    // The loop stops at the first insured with the same id number, so when several
                    // insureds share the applicant's number, the first one's serial number is
                    // used.
                    mainSerialNo = insuredIdvDTO.getSerialNo();
                    flag = true;
                    break;
                }
            }
            
            //投保人为被保人其中之一
            if (flag) {
                // Every idv entry whose id number equals the applicant's gets flag "1".
                // mainSerialNo comes from the first matching entry in insuredList.
                for (InsuredIdvDTO insuredIdvDTO : quotePriceDTO.getCoverage().getInsuredIdvList() ) {
                    // For example, with an applicant numbered A and idv entries A (serial 1) and B
                    // (serial 2), A gets flag "1", while B gets flag "2" and mainSerialNo 1.
                    // Entries that match the applicant get no mainSerialNo.
                    if (appliClientDTO.getIdentifyNumber().equals(insuredIdvDTO.getIdentifyNumber())) {
                        insuredIdvDTO.setInsuredFlag("1");
                    }else {
                        insuredIdvDTO.setMainSerialNo(mainSerialNo);
                        insuredIdvDTO.setInsuredFlag("2");
                    }
                }
            //投保人不是被保人其中之一
            }else {
                // When the applicant is not among the insureds, the first idv entry becomes the
                // main insured, and the others point at its serial number.
                InsuredIdvDTO insuredIdvDTO = null;
                // For example, entries X (serial 1), Y (serial 2) and Z (serial 3) give X flag
                // "1", and Y and Z flag "2" with mainSerialNo 1.
                for (int i = 0; i < quotePriceDTO.getCoverage().getInsuredIdvList().size(); i++) {
                    insuredIdvDTO = quotePriceDTO.getCoverage().getInsuredIdvList().get(i);
                    if (i == 0) {
                        mainSerialNo = insuredIdvDTO.getSerialNo();
                        insuredIdvDTO.setInsuredFlag("1");
                    } else {
                        insuredIdvDTO.setMainSerialNo(mainSerialNo);
                        insuredIdvDTO.setInsuredFlag("2");
                    }
                }
            }
        }
        
    }


    /**
     * 补全主信息
     * @param quotePriceDTO
     * @param request
     * @throws ApisBusinessException
     */
    public void dataCompletionMainDTO(QuotePriceDTO quotePriceDTO, StanderRequest request, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        MainDTO mainDTO = quotePriceDTO.getMain();
        // This code is used only in the error log when no goods record was found.
        String planCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();
        if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
            // The goods name always comes from the record, replacing any name the caller sent for
            // the first item.
            quotePriceDTO.getCoverage().getItemList().get(0).setGoodsName(apisPfpRationMain.getRationName());
            if (org.apache.commons.lang3.StringUtils.isEmpty(mainDTO.getRiskCode())) {
                mainDTO.setRiskCode(apisPfpRationMain.getProductCode());
                mainDTO.setRiskName(apisPfpRationMain.getProductName());
            }
            // The head's class and risk codes are set from the record and the settled risk code,
            // so anything that reads the head afterwards sees the product's values.
            request.getQuotePriceServiceRequest().getRequestHead().setClassCode(apisPfpRationMain.getClassCode());
            request.getQuotePriceServiceRequest().getRequestHead().setRiskCode(mainDTO.getRiskCode());
            // A product whose customer type is the group code gets policy type "02". A product
            // with no customer type, or any other type, gets "01".
            if (ObjectUtil.isNotEmpty(apisPfpRationMain.getCustomerType()) && apisPfpRationMain.getCustomerType() == CommonConstant.CustomerTypeCode.GROUP) {
                mainDTO.setPolicyType("02");
            } else {
                mainDTO.setPolicyType("01");
            }
            // sumQuantity precedence: the size of the idv list, then the size of insuredList, then
            // the total seats over traffic items. A quantity sent by the caller is never replaced.
            if (ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0) {
                if (ObjectUtil.isEmpty(mainDTO.getSumQuantity())) {
                    mainDTO.setSumQuantity(quotePriceDTO.getCoverage().getInsuredIdvList().size());
                }
            } else if (ObjectUtils.isNotEmpty(quotePriceDTO.getInsuredList()) && quotePriceDTO.getInsuredList().size() > 0) {
                if (ObjectUtil.isEmpty(mainDTO.getSumQuantity())) {
                    mainDTO.setSumQuantity(quotePriceDTO.getInsuredList().size());
                }
            }else if(ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getItemTrafficList()) && ObjectUtil.isEmpty(mainDTO.getSumQuantity())){
                // Traffic items without a seat number add nothing. For example, seats 5, null and
                // 7 give 12. If every item lacks a seat, the result is 0.
                int sumQuantity = 0;
                for(ItemTrafficDTO itemTrafficDTO : quotePriceDTO.getCoverage().getItemTrafficList()){
                    if(ObjectUtil.isNotEmpty(itemTrafficDTO.getSeatNo())){
                        sumQuantity += itemTrafficDTO.getSeatNo();
                    }
                }
                mainDTO.setSumQuantity(sumQuantity);
            }
            // Each of the following defaults applies only when the caller left the field empty, so
            // a value sent by the caller always wins.
            if (StringUtils.isEmpty(mainDTO.getBusinessAttrubute())) {
                mainDTO.setBusinessAttribute("Apis");
            }
            if (StringUtils.isEmpty(mainDTO.getNationFlag())) {
                mainDTO.setNationFlag("0");
            }
            if(StringUtils.isEmpty(mainDTO.getArgueSolution())){
                mainDTO.setArgueSolution("1");
            }

            // The account lookup runs for every request, even when the request already carries
            // operator and comCode, so a missing account always fails here.
            Map userMap = getChannelUserInfo(request);

            // calcType must be settled before the family check on the next condition, which
            // requires calcType "3".
            if (org.apache.commons.lang3.StringUtils.isEmpty(mainDTO.getCalcType())) {
                mainDTO.setCalcType("1");
            }
            // The family flag is set only for calcType "3" on a single policy (type "01") whose
            // risk code is in the accident-and-health list. It is never cleared here.
            if("3".equals(mainDTO.getCalcType()) && "01".equals(mainDTO.getPolicyType()) && Arrays.asList(BusinessConstants.ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())){
                mainDTO.setIsSupportFamily("Y");
            }

            // A missing input date becomes the current time, and no date check is made.
            if (ObjectUtil.isEmpty(mainDTO.getInputDate())) {
                mainDTO.setInputDate(new Date());
            } else {
                // Both dates become yyyyMMdd integers, which keep calendar order and ignore the
                // time of day. An input date of yesterday passes; two days back fails, unless the
                // channel has an issueDate_control row.
                int regInputDate = Integer.parseInt(DateUtil.format(DateUtil.offsetDay(new Date(), -1), "yyyyMMdd"));
                int inputDate = Integer.parseInt(DateUtil.format(mainDTO.getInputDate(), "yyyyMMdd"));
                // issueDateControl is queried before the comparison, so its lookup runs whenever
                // an input date is sent.
                if (!issueDateControl(request) && inputDate < regInputDate) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10637.getValue(), ChannelErrorCodeEnum.ERR_C10637.getKey());

                }
            }
            //补全renewalFlag标识
            //补全全规则：
            //01 如果录入续保保单号，默认续保标识为1，否则为0.
            //02 如果为核心核保接口，则认定续保标识为0;
            if (StringUtils.isEmpty(mainDTO.getRenewalFlag())) {
                if (org.apache.commons.lang3.StringUtils.isEmpty(mainDTO.getRenewalPolicyNo())) {
                    mainDTO.setRenewalFlag("0");
                } else {
                    // A renewal policy number sets the flag to "1", except for the underwriting
                    // business type, which gets "0".
                    if (!"underwriting".equals(request.getHeader().getBussinessType())) {
                        mainDTO.setRenewalFlag("1");
                    } else {
                        mainDTO.setRenewalFlag("0");
                    }
                }
            }

            // Missing start and end hours default to 0 and 24.
            if (ObjectUtils.isEmpty(mainDTO.getStartHour())) {
                mainDTO.setStartHour(0);
            }
            if (ObjectUtils.isEmpty(mainDTO.getEndHour())) {
                mainDTO.setEndHour(24);
            }
            if (StringUtils.isEmpty(mainDTO.getJudicalScope())) {
                mainDTO.setJudicalScope("1");
            }
            if (StringUtils.isEmpty(mainDTO.getCurrency())) {
                mainDTO.setCurrency("RMB");
            }

            // A missing total discount becomes 100.0, and a missing sum discount becomes 0.0.
            if (ObjectUtils.isEmpty(mainDTO.getTotalDiscount())) {
                mainDTO.setTotalDiscount(100.0);
            }
            if (ObjectUtils.isEmpty(mainDTO.getSumDisCount())) {
                mainDTO.setSumDisCount(0.0);
            }
            if (StringUtils.isEmpty(mainDTO.getOperateCode())) {
                // castToClass returns null when the account entry is not a String, so the operator
                // code can stay null.
                mainDTO.setOperateCode(castToClass(String.class, userMap.get("operate_code")));
            }
            if (StringUtils.isEmpty(mainDTO.getOperateName())) {
                mainDTO.setOperateName(castToClass(String.class, userMap.get("user_name")));
            }

            // The account's branch always wins. A request comCode that differs from it is rejected
            // with ERR_C10711.
            String comCode = castToClass(String.class, userMap.get("com_code"));//渠道账号归属分公司
            // 请求节点中有传comCode，核验是否与账号归属分公司一致
            if (StringUtils.isEmpty(mainDTO.getComCode())) {
                // A request without comCode takes the account's branch, which may be null if the
                // account map has no String under com_code.
                mainDTO.setComCode(comCode);
            } else if (!comCode.equals(mainDTO.getComCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10711.getValue(), ChannelErrorCodeEnum.ERR_C10711.getKey());
            }

            // makeCom must be derived after comCode has been settled, or it would stay empty for
            // requests without comCode.
            if (StringUtils.isEmpty(mainDTO.getMakeCom())) {
                mainDTO.setMakeCom(mainDTO.getComCode());
            }
            // Only system source "1" sets business nature 2 to "PP". Other sources leave it as it
            // was.
            if((StringUtils.isNotEmpty(mainDTO.getSystemSource()) && "1".equals(mainDTO.getSystemSource()))){
                mainDTO.setBusinessNature2("PP");
            }

            // This timestamp is used only to log how long the fee-flag config lookup took.
            Date startDate = new Date();
            // Self-help renewals always get fee flags 1/1. Other requests take both flags from the
            // channel_jfeeFlag config, and leave them unset if there is none.
            if (ObjectUtil.isNotEmpty(mainDTO.getRenewalFlag()) && "1".equals(mainDTO.getRenewalFlag())
                    && ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform())
                    && request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) {
                mainDTO.setJFeeFlag("1");
                mainDTO.setStepFlag("1");
            } else {
                // getConfig matches on the risk code, which must already be settled above.
                // Otherwise the product filter would not use the product's code.
                ApisChannelConfigs channelConfigs = getConfig(request, "channel_jfeeFlag");
                log.warn("获取见费标识，用时 :{}", System.currentTimeMillis() - startDate.getTime());
                if (ObjectUtil.isNotEmpty(channelConfigs)) {
                    mainDTO.setJFeeFlag(channelConfigs.getConfigValue());
                    mainDTO.setStepFlag(channelConfigs.getValueType());
                }
            }

            // 赠险出单，设置为非见费
            String giftType = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getGiftType();
            // A gift issue (gift type "2") overrides the fee flags set just above, whichever
            // branch set them, to "0" and "1".
            if (StringUtils.isNotEmpty(giftType) && giftType.equals("2")) {
                log.warn("======示例保险赠险出单，设置为非见费");
                mainDTO.setJFeeFlag("0");
                mainDTO.setStepFlag("1");
            }

            // Only class code "06" gets the default marine type "13".
            if (StringUtils.isEmpty(mainDTO.getMarineType()) && "06".equals(apisPfpRationMain.getClassCode())) {
                mainDTO.setMarineType("13");
            }
            if (ObjectUtil.isEmpty(mainDTO.getClassCode())) {
                mainDTO.setClassCode(apisPfpRationMain.getClassCode());
            }
            //补全分期标识
            if (
                    StringUtils.isEmpty(mainDTO.getPaymentType())
                            && "1".equals(mainDTO.getJFeeFlag())
                            && ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList())
                            && quotePriceDTO.getPayPlanList().size() > 1) {
                // The instalment plan type "01" is set only when paymentType is empty, the fee
                // flag is "1" and more than one pay plan was sent.
                mainDTO.setPlanPayType("01");
            }
            if (StringUtils.isEmpty(mainDTO.getLargeBusiRisk())){
                mainDTO.setLargeBusiRisk("0");
            }

        } else {
            // The planCode logged here is the first coverage item's goods code. The lookup in
            // dataCompletion used itemMainList, which the quote handler makes the same list.
            log.error("没有找到对应的商品信息，商品代码:{}", planCode);
            throw ApisDataCompletionException.builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10024.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10024.getValue())
                    .build();
        }
    }

    /**
     * Any issueDate_control row for the user disables the input-date check, whatever its value.
     * MyBatis-Plus getOne throws if more than one row matches.
     */
    private boolean issueDateControl(StanderRequest request) {
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        // The user code comes from the request header, so the caller must set it there before
        // completion runs.
        queryWrapper.eq("user_code", request.getHeader().getUserCode());
        queryWrapper.eq("config_code","issueDate_control");
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getOne(queryWrapper);
        return ObjectUtil.isNotEmpty(channelConfigs);
    }



    /**
     * 投保人补全
     * @param quotePriceDTO
     * @throws ApisDataCompletionException
     */
    public  void dataCompletionAppliClientDTO(QuotePriceDTO quotePriceDTO) throws ApisDataCompletionException {
        List<AppliClientDTO> appliClientDTOList = quotePriceDTO.getAppliClient();
        // The counter advances for every applicant, even one that sent its own serial number. For
        // example, applicants with none, 5 and none become 1, 5 and 3.
        Integer serialNo = 1;
        for (AppliClientDTO appliClientDTO:appliClientDTOList) {
            if (ObjectUtils.isEmpty(appliClientDTO.getSerialNo())) {
                appliClientDTO.setSerialNo(serialNo);
            }
            if (StringUtils.isEmpty(appliClientDTO.getInsuredFlag())) {

                appliClientDTO.setInsuredFlag("1");
            }
            if (StringUtils.isEmpty(appliClientDTO.getInsuredType())) {
                appliClientDTO.setInsuredType("1");
            }

            // The plan-list branch and the other branch differ only for organisations (type "2").
            // On the other branch, an organisation's taxpayer type "05" and its invoice type are
            // filled only when empty.
            if ( ObjectUtil.isNotEmpty(quotePriceDTO.getPlanList())) {
                // On the plan-list path an organisation is always set to taxpayer "05", even if
                // the caller sent another value. Its invoice type is left as sent.
                if ("2".equals(appliClientDTO.getInsuredType())) {//机构

                    appliClientDTO.setTaxPayerType("05");//一般纳税
                } else {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("04");//小规模纳税
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        // Electronic invoice "026" is chosen only when reqElecFaPiao is exactly
                        // "1". Any other value, or none, gives "007".
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");//电子发票
                        } else {
                            appliClientDTO.setInvoiceType("007");//普通发票
                        }
                    }
                }
            }else {
                if ("2".equals(appliClientDTO.getInsuredType())) {//机构
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("05");//一般纳税
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");//电子发票
                        } else {
                            appliClientDTO.setInvoiceType("007");//普通发票
                        }
                    }
                }else {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("04");//小规模纳税
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");//电子发票
                        } else {
                            appliClientDTO.setInvoiceType("007");//普通发票
                        }
                    }
                }
            }

            if (StringUtils.isNotEmpty(appliClientDTO.getOccupationCode())) {
                //将职业转为核心另一套职业代码
                String occupationCode = convertCode("SmallClassProfession", appliClientDTO.getOccupationCode());
                if (StringUtils.isNotEmpty(occupationCode)) {
                    appliClientDTO.setOccupationCode(occupationCode);
                    // The grade is the first character of the converted code and the type its
                    // first three characters, so converted codes must be at least three characters
                    // long.
                    appliClientDTO.setOccupationGrade(occupationCode.substring(0, 1));
                    appliClientDTO.setOccupationType(occupationCode.substring(0, 3));//中级职业代码
                    // The level is looked up with the converted code, because the code on the DTO
                    // was replaced on the line above.
                    appliClientDTO.setOccupationLevel(convertCode("occupationLevel", appliClientDTO.getOccupationCode()));
                }
            }
            // The generated id is the current time in milliseconds.
            if (ObjectUtil.isEmpty(appliClientDTO.getInsuredId())) {
                appliClientDTO.setInsuredId(String.valueOf(System.currentTimeMillis()));
            }
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                // A missing id type defaults to "99". The id number fallback below does not depend
                // on this type.
                appliClientDTO.setIdentifyType("99");

            }
            // With no id number, the insured name is used in its place, so settleInsuredFlag can
            // still compare applicants with insureds.
            if (org.apache.commons.lang3.StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                appliClientDTO.setIdentifyNumber(appliClientDTO.getInsuredName());
            }

            serialNo++;
        }

    }

    /**
     * 被保人补全
     * @param quotePriceDTO
     * @throws ApisDataCompletionException
     */
    public  void dataCompletionInsuredDTO(QuotePriceDTO quotePriceDTO) throws ApisDataCompletionException {
        List<InsuredDTO> insuredDTOList = quotePriceDTO.getInsuredList();
        // Only the first applicant's e-invoice setting is consulted, and the list must hold at
        // least one applicant.
        AppliClientDTO appliClientDTO = quotePriceDTO.getAppliClient().get(0);
        // This counter is the position in the list. It feeds both the default serial number and
        // the generated id, whatever serial number the insured already carries.
        Integer serialNo = 1;
        for(InsuredDTO insuredDTO : insuredDTOList){
            if (ObjectUtils.isEmpty(insuredDTO.getSerialNo())) {
                insuredDTO.setSerialNo(serialNo);
            }
            // Defaults for benefit mode ("1") and insured flag ("2") are set only when empty.
            // settleInsuredFlag later writes flags on the idv list, not on these entries.
            if (ObjectUtils.isEmpty(insuredDTO.getBenefitModeCode())) {
                insuredDTO.setBenefitModeCode("1");
            }
            if (StringUtils.isEmpty(insuredDTO.getInsuredFlag())) {

                insuredDTO.setInsuredFlag("2");
            }
            if(StringUtils.isEmpty(insuredDTO.getTaxPayerType())){
                // Only insured type "1" gets taxpayer "04"; any other value, including empty, gets
                // "05".
                if("1".equals(insuredDTO.getInsuredType())){
                    insuredDTO.setTaxPayerType("04");
                }else{
                    insuredDTO.setTaxPayerType("05");
                }
            }
            // Both branches set invoice type "026", and they always overwrite any value the caller
            // sent.
            if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                insuredDTO.setInvoiceType("026");//电子发票
            } else {
                insuredDTO.setInvoiceType("026");//电子发票
            }

            if (StringUtils.isNotEmpty(insuredDTO.getOccupationCode())) {
                // Unlike applicant completion, a failed conversion keeps the original code, and
                // grade, type and level are still worked out from it.
                String occupationCode = convertCode("SmallClassProfession", insuredDTO.getOccupationCode());//将职业转为核心另一套职业代码
                if (StringUtils.isNotEmpty(occupationCode)) {
                    insuredDTO.setOccupationCode(occupationCode);
                }
                // Grade and type are derived only when the code is longer than three characters.
                // If conversion found nothing, the level lookup uses the original code.
                if (insuredDTO.getOccupationCode().trim().length() > 3) {
                    insuredDTO.setOccupationGrade(insuredDTO.getOccupationCode().substring(0, 1));
                    insuredDTO.setOccupationType(insuredDTO.getOccupationCode().substring(0, 3));
                }
                insuredDTO.setOccupationLevel(convertCode("occupationLevel", insuredDTO.getOccupationCode()));
            }
            /**
             * 续保赋值被保人号
             */
            if (StringUtils.isNotEmpty(insuredDTO.getInsuredIDCache())) {
                // A cached id replaces any insured id the caller sent.
                insuredDTO.setInsuredId(insuredDTO.getInsuredIDCache());
            }
            if (ObjectUtil.isEmpty(insuredDTO.getInsuredId())) {
                // The generated id is the current millisecond plus the list position. For example,
                // at time T the third insured without an id gets T+3, so ids made in one pass
                // differ.
                insuredDTO.setInsuredId(String.valueOf(System.currentTimeMillis() + serialNo));
            }
            serialNo++;

        }
    }


    /**
     * SalesDTO 补全
     * @param request
     * @param saleResponseDTOList
     */
    public  void dataCompletionSalesDTO(StanderRequest request,List<SaleResponseDTO> saleResponseDTOList){
        QuotePriceDTO quotePriceDTO =  request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        SalesDTO salesDTO =  quotePriceDTO.getSales();
        // The first sale response supplies the agent, agreement and handler fields. Each field is
        // filled only when the sales DTO has it empty.
        SaleResponseDTO saleResponseDTO = saleResponseDTOList.get(0);
        if (StringUtils.isEmpty(salesDTO.getAgentName()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentName(saleResponseDTO.getAgentName());
        }
        if(StringUtils.isEmpty(salesDTO.getAgreementNo()) && ObjectUtils.isNotEmpty(saleResponseDTO)){
            salesDTO.setAgreementNo(saleResponseDTO.getAgreementCode());
        }
        if(StringUtils.isEmpty(salesDTO.getAgreementName()) && ObjectUtils.isNotEmpty(saleResponseDTO)){
            salesDTO.setAgreementName(saleResponseDTO.getAgreementName());
        }
        if(StringUtils.isEmpty(salesDTO.getAgentType()) && ObjectUtils.isNotEmpty(saleResponseDTO)){
            salesDTO.setAgentType(saleResponseDTO.getAgentType());
        }
        if(StringUtils.isEmpty(salesDTO.getAgentDetailType()) && ObjectUtils.isNotEmpty(saleResponseDTO)){
            salesDTO.setAgentDetailType(saleResponseDTO.getSubAgentType());
        }
        if(StringUtils.isEmpty(salesDTO.getHandlerCode()) && ObjectUtils.isNotEmpty(saleResponseDTO)){
            salesDTO.setHandlerCode(saleResponseDTO.getBdInfo().getBdCode());
        }
        if(StringUtils.isEmpty(salesDTO.getHandlerName()) && ObjectUtils.isNotEmpty(saleResponseDTO)){
            salesDTO.setHandlerName(saleResponseDTO.getBdInfo().getBdName());
        }
        // The team code and name are always overwritten from the first response, even when the
        // caller sent them.
        salesDTO.setHandlerTeamCode(saleResponseDTO.getBdInfo().getBdTeamCode());
        salesDTO.setHandlerTeamName(saleResponseDTO.getBdInfo().getBdTeamName());
        List<CommissionDTO> list = new ArrayList<>();
        CommissionDTO commissionDTO = null;
        // One commission entry is built for each sale response, in order.
        for(SaleResponseDTO dto :  saleResponseDTOList ){
            commissionDTO =  CommissionDTO.builder().build();
            commissionDTO.setRoleAgentCode(dto.getAgentCode());
            commissionDTO.setAgentFlag(dto.getAgentFlag());
            commissionDTO.setCostType(dto.getFeeType());
            // The rate limit and commission rate are cast to double. The cast unboxes them, so a
            // null rate throws here.
            commissionDTO.setCostRateUpper((double)dto.getAgreementLimitRate());
            commissionDTO.setCostRate((double)dto.getCommRate());
            list.add(commissionDTO);
        }

        // The built list replaces any commission list the caller sent.
        salesDTO.setCommissionList(list);
        // The renewal type is set only for renewals: "2" when the request comes from the self-help
        // platform, otherwise "1".
        if("1".equals(quotePriceDTO.getMain().getRenewalFlag())){

            if(ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) && request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()){
                salesDTO.setRenewalType("2");//续保人工介入
            }else{
                salesDTO.setRenewalType("1");//自核心自动续核保
            }
        }
    }

    /**
     * 保单保障信息
     * @param request
     * @throws ApisBusinessException
     */
    public  void dataCompletionCoverageDTO(StanderRequest request,
                                           ApisPfpRationMain apisPfpRationMainGood) throws ApisBusinessException {
        TimeInterval timer = DateUtil.timer();
        List<ItemMainDTO> itemMainList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemMainList();
        // 补全每个标的的商品及方案信息
        if (ObjectUtils.isNotEmpty(itemMainList)) {
            // The counter advances for every item, so an item without a number gets its 1-based
            // position, even after items that sent their own.
            int itemNo = 1;
            for (ItemMainDTO itemMainDTO : itemMainList) {
                if (ObjectUtils.isEmpty(itemMainDTO.getItemNo())) {
                    itemMainDTO.setItemNo(itemNo);
                }
                // Every item gets the goods name from the single goods record found for the first
                // item, even items with a different goods code.
                itemMainDTO.setGoodsName(apisPfpRationMainGood.getRationName());
                // 标志位转换为方案
                ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(itemMainDTO.getGoodsCode(), "1");
                log.warn("获取保障方案代码，用时 :{}", timer.intervalRestart());
                if (ObjectUtil.isNotEmpty(apisPfpRationMain)) {
                    // A plan found with a null code or name stores an empty string instead. When
                    // no plan is found, the item's plan fields are left as they were.
                    itemMainDTO.setPlanCode(apisPfpRationMain.getRationCode() == null ? "" : apisPfpRationMain.getRationCode());
                    itemMainDTO.setPlanName(apisPfpRationMain.getRationName() == null ? "" : apisPfpRationMain.getRationName());
                    itemMainDTO.setGoodsVersion(apisPfpRationMain.getRationVersion());
                }
                itemNo++;
            }
        }
    }

    /**
     * 获取渠道的用户信息
     * @param request
     * @return
     * @throws ApisDataCompletionException
     */
    public Map getChannelUserInfo(StanderRequest request) throws ApisDataCompletionException {
        // The account is read from the code-data store under "channel:user:" plus the header user
        // code. Its entries are the account columns, such as operate_code, user_name and com_code.
        Map userMap = baseCodeConvertUtils.getCodeData("channel:user:" + request.getHeader().getUserCode());
        if (ObjectUtils.isEmpty(userMap) || userMap.size() == 0) {
            log.error("没有找到对应的账号信息，账号：{}", request.getHeader().getUserCode());
            throw ApisDataCompletionException.builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10173.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10173.getValue())
                    .build();
        } else {
            return userMap;
        }
    }

    /**
     * 根据传递的商品代码或者方案代码查询对应的方案信息
     * @param planCode 入参方案代码/商品代码
     * @param rationFlag 入参标识区分方案or商品
     * @return 方案信息
     */
    public ApisPfpRationMain getApisPfpRationMainInfo(String planCode, String rationFlag) {
        // The entity's non-null fields become the query filters: the code, the flag, the
        // not-deleted marker and valid status 1.
        ApisPfpRationMain apisPfpRationMain = new ApisPfpRationMain();
        apisPfpRationMain.setRationCode(planCode);
        String rationFlagOne = "1";
        // 判断传递代码是方案还是商品代码
        if (rationFlagOne.equals(rationFlag)) {
            apisPfpRationMain.setRationFlag("2");
        }else {
            apisPfpRationMain.setRationFlag(rationFlag);

        }
        apisPfpRationMain.setDeleted(ApisPfpRationMain.DELETE_FLAG_FALSE);
        apisPfpRationMain.setValidStatus(1);
        // An entity-based QueryWrapper turns the non-null fields set above into equality
        // conditions.
        QueryWrapper queryWrapper=new QueryWrapper(apisPfpRationMain);
        List<ApisPfpRationMain> rationMainList = new ArrayList<>();
        rationMainList = apisPfpRationMainService.list(queryWrapper);
        // 传过来实方案，但是查出来的是商品，则再次查出对应商品的方案信息
        if (rationFlagOne.equals(rationFlag) && ObjectUtil.isNotEmpty(rationMainList) && rationMainList.size() > 0) {
            // For example, a call with code G and flag "1" finds goods G whose related code is P,
            // then looks up plan rows with code P and flag "1". If goods G exists but plan P does
            // not, the result is null.
            QueryWrapper<ApisPfpRationMain> planQueryWrapper = new QueryWrapper<>();
            planQueryWrapper.eq("ration_flag", rationFlag);
            planQueryWrapper.eq("ration_code", rationMainList.get(0).getRelateRationCode());
            planQueryWrapper.eq("deleted", ApisPfpRationMain.DELETE_FLAG_FALSE);
            planQueryWrapper.eq("valid_status", 1);
            rationMainList = apisPfpRationMainService.list(planQueryWrapper);
        }
        if (ObjectUtil.isNotEmpty(rationMainList) && rationMainList.size() > 0) {
            // When several rows match, the first row the query returns is used.
            return rationMainList.get(0);
        } else {
            return null;
        }
    }

    /**
     * code取值
     * @param code
     * @param channelValue
     * @return
     * @throws ApisDataCompletionException
     */
    public String convertCode(String code, String channelValue) throws ApisDataCompletionException {

        // The empty string is returned only on the database path when no row matches.
        String value = "";
        // A non-empty cached table is authoritative. A value missing from it gives null from
        // Map.get, and the database is not consulted.
        Map<String, String> map = baseCodeConvertUtils.getCodeData("channel:code:/:" + code);
        if (ObjectUtil.isNotEmpty(map) && map.size() > 0) {
            value = map.get(channelValue);
        } else {
            ApisChannelCode apisChannelCode = new ApisChannelCode();
            apisChannelCode.setCode(code);
            apisChannelCode.setChannelValue(channelValue);
            apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
            // The database path filters on code, channel value and the not-deleted marker, and
            // takes the value of the first row.
            QueryWrapper queryWrapper=new QueryWrapper(apisChannelCode);
            List<ApisChannelCode> apisChannelCodeResult = apisChannelCodeService.list(queryWrapper);
            if (ObjectUtils.isNotEmpty(apisChannelCodeResult) && apisChannelCodeResult.size() > 0) {
                value = apisChannelCodeResult.get(0).getValue();
            }
        }
        return value;
    }



    /**
     *根据系统value码取渠道使用的code码
     * @param code
     * @param value
     * @return
     */
    public String reversalCode(String code, String value) {

        // This is the reverse of convertCode: it looks up the channel's value from the system
        // value, and it queries the database only, with no cache.
        ApisChannelCode apisChannelCode = new ApisChannelCode();
        apisChannelCode.setCode(code);
        apisChannelCode.setValue(value);
        apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
        QueryWrapper queryWrapper=new QueryWrapper(apisChannelCode);
        // MyBatis-Plus getOne throws when several rows hold the same system value for this code.
        ApisChannelCode apisChannelCodeResult = apisChannelCodeService.getOne(queryWrapper);
        if (ObjectUtils.isNotEmpty(apisChannelCodeResult) && StringUtils.isNotEmpty(apisChannelCodeResult.getChannelValue())) {
            return apisChannelCodeResult.getChannelValue();
        }
        // An empty string means no row was found, or the row had no channel value.
        return "";
    }

    /**
     * Compares instants strictly, so a boundary at midnight on the same day does not count. When
     * DateUtils.isLeapYear holds for both years, the result is true only if the 1st of March of
     * the start year lies strictly between the two dates. For the start year alone, it is true if
     * that day is after the start. For the end year alone, it is true if the 28th of February of
     * the end year is before the end. When it holds for neither, or on any exception, the result
     * is false.
     */
    public static boolean judgeDate(Date startDate,Date endDate){
        boolean flag = false;
        try {
            String format = "yyyy-MM-dd";
            Calendar startDateCalendar = Calendar.getInstance();
            startDateCalendar.setTime(startDate);
            Calendar endDateCalendar = Calendar.getInstance();
            endDateCalendar.setTime(endDate);
            boolean startFlag = DateUtils.isLeapYear(DateUtil.format(startDate,"yyyy-MM-dd"));
            boolean endFlag = DateUtils.isLeapYear(DateUtil.format(endDate,"yyyy-MM-dd"));
            Integer start =0,end=0;
            if(startFlag && endFlag){
                start = DateUtil.year(startDate);
                Calendar calendar = Calendar.getInstance();
                // SimpleDateFormat parses in the JVM default zone, so the boundary is midnight
                // local time, like the Calendar values it is compared with.
                calendar.setTime(new SimpleDateFormat(format).parse(start + "-03-01"));
                flag = calendar.after(startDateCalendar) && calendar.before(endDateCalendar);
            }else if(startFlag && !endFlag){
                start = DateUtil.year(startDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat(format).parse(start + "-03-01"));
                flag = calendar.after(startDateCalendar);
            }else if (!startFlag && endFlag){
                end = DateUtil.year(endDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat(format).parse(end + "-02-28"));
                flag = calendar.before(endDateCalendar);
            }
        }catch (Exception e){
            log.error("\n程序异常",e);
        }
        return flag;

    }

    /**
     * Returns the first undeleted config for the user and code whose product_code contains the
     * risk code as a substring. A stored list of several codes therefore matches, and so does a
     * longer code containing it. Returns null when none match.
     */
    public ApisChannelConfigs getConfig(StanderRequest request,String configCode) {
        String userCode = request.getHeader().getUserCode();
        // The risk code must already be on main, because main completion sets it before the
        // fee-flag lookup.
        String productCode =request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode();
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("deleted", ApisChannelConfigs.DELETE_FLAG_FALSE);
        queryWrapper.eq("user_code", userCode);
        queryWrapper.eq("config_code", configCode);
        //查询该产品能否配置见费
        queryWrapper.like("product_code", productCode);
        List<ApisChannelConfigs> list = apisChannelConfigsService.list(queryWrapper);
        if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
            //正常的只有一个，多余一个以第一个为准
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据被保人生日和报价起期计算被保人岁数
     * @param startDate 起期
     * @param birthDay 被保人出生日期
     * return 返回岁数
     * */
    public int calculateAge(Date startDate, Date birthDay) throws ApisDataCompletionException {
        if(ObjectUtil.isEmpty(birthDay)){
            log.error("被保险人出生日期不能为空");
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10401.getValue(), ChannelErrorCodeEnum.ERR_C10401.getKey());
        }
        if(ObjectUtil.isEmpty(startDate)){
            log.error("起保日期不能为空");
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N30003.getValue(),ErrorNullValueCodeEnum.ERR_N30003.getKey());
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // A birthday on the same instant as the start date passes and gives age 0. Only a birthday
        // strictly after the start date is rejected.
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
        // The year difference is reduced by one when the birthday has not yet come around by the
        // start date. For example, 34 years apart with a start on 10 March and a birthday on 15
        // March gives 33.
        int age = yearNow - yearBirth;
        // Only month and day are compared. Calendar months are zero-based, which does not matter
        // because they are compared only with each other.
        if (monthNow <= monthBirth) {
        // 如果出生月等于当前月份，则需要比较当前日期大于或小于出生日期，如果大于则年龄无需减1岁
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    // A start date that falls on the birthday itself does not reduce the age,
                    // because only an earlier day of the month counts.
                    age--;
                }
            } else {
                //如果当前月份小于出身日期月份 那么一定在下一年才满1周岁 需要减1岁
                age--;
            }
        }
        return age;
    }

    /**
     * The quiet form is used here, so a value of another type becomes null instead of throwing.
     */
    public static <T> T castToClass(Class<T> type, Object value) {
        return castToClass(type, value, true);
    }

    /**
     * Returns null for a null type or value. A value of another type yields null when quiet, and
     * otherwise throws ClassCastException. Account map entries that are not Strings therefore
     * become null.
     */
    public static <T> T castToClass(Class<T> type, Object value, boolean isQuietly) {
        if (null == type) {
            return null;
        }
        if (null == value) {
            return null;
        }
        if (type.isInstance(value)) {
            // The cast is unchecked, but isInstance has just confirmed that the value is of the
            // requested type.
            return (T) value;
        }

        if (isQuietly) {
            return null;
        } else {
            throw new ClassCastException("Cannot cast " + value.getClass().getName() + " to " + type.getName());
        }
    }
}
