/*
 * Checks, completes and enriches an employer-liability quote request in place, and uploads its
 * image and list files. dataCompletion is the fill path. It rebuilds coverage items from the
 * employee list, loads the product record, and then fills the main, applicant, insured, sales,
 * coverage and limit sections in that order; later steps read values that earlier steps wrote.
 * validateRquest runs null, format and product checks and then the per-product external
 * verifications, and it throws ApisBusinessException at the first failure. Many switches are
 * ApisChannelConfigs rows, keyed by user, channel, product or ration code, where the presence of a
 * row turns the behaviour on. syncUpload downloads files, Base64-encodes them and sends one batch
 * upload on a separate executor.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderCalculateHandler;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ImgNode;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BeneficiaryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommissionDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgFileDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemEmployeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemPropertyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.LimitDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.SalesDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwInfoQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.CommissionQueryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.AgentQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.SaleResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimit;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationKindMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationLimitMapper;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ApisCommonConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiServProperties;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import com.cyrezo.ralbero.coreapi.h5img.MediaUploadApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;


/**
 * Keeps no per-request state of its own. Every method works on the StanderRequest or DTOs passed
 * in and changes them in place, so callers read the completed values from the same objects they
 * passed. The injected services and the static lookup map are shared by all requests.
 */
@Component
public class EmployeeImageUploadUtil {
    private Logger log = LoggerFactory.getLogger(EmployeeImageUploadUtil.class);
    @Autowired
    CoreApiProperties coreApiProperties;
    @Autowired
    CoreDtoConverterFactory coreDtoConverterFactory;
    @Autowired
    MediaUploadUtil mediaUploadUtil;

    @Autowired
    ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    @Autowired
    ApisPfpRationKindMapper apisPfpRationKindMapper;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    private ApisPfpRationLimitMapper  apisPfpRationLimitMapper;

    @Autowired
    StanderCalculateHandler standerCalculateHandler;
    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;

    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private ApisBusinessService apisBusinessService;
    @Autowired
    private RedisTemplateUtil redisTemplateUtil;
    @Autowired
    private DataCompletionUtil dataCompletionUtil;
    @Autowired
    private IdNumberUtil idNumberUtil;
    @Autowired
    MediaUploadApi  mediaUploadApi;
    /**
     * Comes from the system.backSignSwitch property. validProduct compares it with "1" to decide
     * whether a start date in the past is rejected for users that have no backSign config row.
     */
    @Value("${system.backSignSwitch}")
    private String backSignSwitch;

    /**
     * Calculation-method codes, as returned by queryCalcType. For these codes validProduct demands
     * a term within one minute of a full year, but only when the product's paymentType is "01".
     */
    private static String[] PLAN_YEAR_ARRAY = {"4","7","8","10","11"};
    /**
     * Clause codes whose kinds receive default insured amounts in dataCompletionCoverageDTO and
     * default limits in dataCompletionLimitInfo. Neither default applies when the channel has an
     * employ_not_set_sum_amount_agent config row.
     */
    public static String empClaseCode = "C00066";
    public static String empClaseCode65 = "C00065";
    /**
     * Kind codes inside those clauses. Death and injury get the item unit amount, medical gets a
     * tenth of it, stop-work compensation gets 100 and hospital allowance gets 50. For example, a
     * unit amount of 500000 gives a medical amount of 50000.
     */
    public static String medicalLiab = "0041";
    public static String stopWorkCompensation = "0047";
    public static String hospitAllwance = "0050";
    public static String deathLiab = "0036";
    public static String injuryLiab = "0044";
    /**
     * A kind/clause pair that matchUpdataList keeps only when the request itself lists it, and
     * keeping it sets containsTwentyFourHoursClauseFlag to "Y". When the request lists no kinds,
     * every configured kind with clause HOUR_KIND_CODE_CODE is dropped.
     */
    public static String HOUR_KIND_CODE_LIAB = "0411";
    public static String HOUR_KIND_CODE_CODE = "C00377";

    /**
     * Fills a quote request in place, and the order of the steps matters. Coverage items are
     * rebuilt first because the plan code is read from item 0. dataCompletionMainDTO then writes
     * the risk code and the class code into the request head, and dataCompletionCoverageDTO and
     * getConfig read those values later. It also returns the sales-system rows that
     * dataCompletionSalesDTO needs, so the sales step must come after it.
     */
    public void dataCompletion(StanderRequest request) throws ApisBusinessException {
        // A missing business key is replaced by a random UUID with its dashes removed, which
        // leaves 32 hexadecimal characters.
        if (StringUtils.isEmpty(request.getHeader().getBusinessKey())) {
            request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-", ""));
        }
        //获取配置
        ApisChannelConfigs apisChannelConfigs  = dataCompletionUtil.getConfigByChannelCode(request.getHeader().getChannelCode(),"employee_not_valid_agent");
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest()
                .getRequestBody().getQuotePrice();
        List<ItemMainDTO> itemMainDTOS = request.getQuotePriceServiceRequest()
                .getRequestBody().getQuotePrice().getCoverage().getItemList();

        // A request with no item list and no exemption config is rejected. The "##" placeholder in
        // the message is replaced with planList.
        if(ObjectUtils.isEmpty(itemMainDTOS) && apisChannelConfigs == null){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","planList"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        //处理雇主险coverage字段不规范
        if(ObjectUtils.isEmpty(itemMainDTOS)){
            settleCoverageInfo(request);
        }else{
            settleCoverageInfoItemMain(request);
        }
        //获取系统自动生成信息
        TimeInterval timer = DateUtil.timer();
        // Read after the settle step because that step replaces the coverage object. quotePriceDTO
        // is the same instance, so it already sees the new item list.
        String planCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();
        // Flag "2" loads the goods-level product record for item 0. That record drives main
        // completion and the limit list.
        ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(planCode,"2");
        // intervalRestart returns the time elapsed and restarts the timer, so each log line
        // measures only the step just before it.
        log.warn("获取商品信息，用时 :{}", timer.intervalRestart());
        //续保信息
        log.warn("续保前置校验，用时 :{}", timer.intervalRestart());

        //补全所有的信息
        List<SaleResponseDTO>  saleResponseDTOList =  dataCompletionMainDTO(quotePriceDTO,request,apisPfpRationMain);


        log.warn("补全投保公共信息，用时 :{}",timer.intervalRestart());

        dataCompletionAppliClientDTO(quotePriceDTO);
        log.warn("补全投保人信息，用时 :{}",timer.intervalRestart());
        // Insured completion runs only when an insured list is present. dataCompletionInsuredDTO
        // iterates that list and also reads the first applicant.
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getInsuredList())) {
            dataCompletionInsuredDTO(quotePriceDTO);
            log.warn("补全被保人信息，用时 :{}",timer.intervalRestart());
        }

        dataCompletionSalesDTO(request,saleResponseDTOList);
        log.warn("补全销售信息，用时 :{}",timer.intervalRestart());

        dataCompletionCoverageDTO(request);
        log.warn("补全保单保障信息，用时 :{}",timer.intervalRestart());

        dataCompletionLimitInfo(request,apisPfpRationMain);
        log.warn("补全分期信息，用时 :{}",timer.intervalRestart());
    }

    /**
     * Builds one ItemMainDTO for each distinct itemNo in the employee list, treating a missing
     * itemNo as 1. For each item, the goods code comes from the last matching employee. Unit
     * amount and unit premium come from the last matching employee that has limits, and sumInsured
     * is the sum of those limits. For example, two item-1 employees with limits 100000 and 200000
     * give unitAmount 200000 and sumInsured 300000.
     */
    public void settleCoverageInfo(StanderRequest request) throws ApisBusinessException{
        List<ItemMainDTO> itemMainDTOList = new  ArrayList<>();
        CoverageDTO coverageDTO = CoverageDTO.builder().build();
        // Marks the employee information with the MASTER_POLICY_FALSE key as its image-id flag
        // before any items are built.
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().setIsExistImgId(ApisCommonConstantsEnum.MASTER_POLICY_FALSE.getKey());
        List<ItemEmployeeDTO> itemEmployeeDTOS = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().getEmployeeInformationList();
        // The set yields one entry per itemNo. Items are created in the set's iteration order, not
        // in the order the employees were given.
        Set<Integer> setList = new HashSet();
        for(ItemEmployeeDTO itemEmployeeDTO : itemEmployeeDTOS){
            if(itemEmployeeDTO.getItemNo() == null){
                itemEmployeeDTO.setItemNo(1);
            }
            setList.add(itemEmployeeDTO.getItemNo());
        }
        // The totals span all items. totalAmount later fills the main sum amount when the caller
        // did not supply one.
        BigDecimal totalPremium = BigDecimal.ZERO;
        BigDecimal totalAmount = BigDecimal.ZERO;
        for(Integer itemNo : setList){
            int insuredCount = 0;
            BigDecimal sumAmount = BigDecimal.ZERO;
            BigDecimal sumPremium  = BigDecimal.ZERO;
            ItemMainDTO itemMainDTO = ItemMainDTO.builder().build();
            itemMainDTO.setItemNo(itemNo);
            for (ItemEmployeeDTO itemEmployeeDTO : itemEmployeeDTOS){
                if(itemEmployeeDTO.getItemNo() == itemNo){
                    itemMainDTO.setGoodsCode(itemEmployeeDTO.getPlanCode());
                    if(ObjectUtils.isNotEmpty(itemEmployeeDTO.getLimits())){
                        sumAmount = sumAmount.add(itemEmployeeDTO.getLimits());
                        totalAmount = totalAmount.add(itemEmployeeDTO.getLimits());
                        if(ObjectUtils.isNotEmpty(itemEmployeeDTO.getBasePremium())){
                            totalPremium = totalPremium.add(itemEmployeeDTO.getBasePremium());
                            itemMainDTO.setUnitPremium(itemEmployeeDTO.getBasePremium().doubleValue());
                        }
                        itemMainDTO.setUnitAmount(itemEmployeeDTO.getLimits().doubleValue());
                    }
                    insuredCount ++;
                }

            }
            itemMainDTO.setSumPremium(sumPremium.doubleValue());
            itemMainDTO.setSumInsured(sumAmount.doubleValue());

            itemMainDTOList.add(itemMainDTO);
        }
        // The main sumAmount is filled with the total of all employee limits only when it is null
        // or zero, so a total supplied by the caller wins.
        if(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumAmount() == null || request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumAmount().doubleValue() ==0){
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setSumAmount(totalAmount.doubleValue());
        }
        if(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumPremium() != null && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumPremium().doubleValue() == 0){

        }
        // A new CoverageDTO replaces the request's coverage, so only the item list built here
        // survives. Other fields of the incoming coverage, such as insuredIdvList, are not carried
        // over.
        coverageDTO.setItemList(itemMainDTOList);
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setCoverage(coverageDTO);
    }

    /**
     * Uses the same totals logic as settleCoverageInfo but keeps the caller's items, matching
     * employees to each item by itemNo. An item with no matching employee keeps its own unit
     * values and gets sumInsured 0. The main sumAmount rule is the same: it is filled only when
     * null or zero.
     */
    public void settleCoverageInfoItemMain(StanderRequest request) throws ApisBusinessException{
        List<ItemMainDTO> itemMainDTOList = new  ArrayList<>();
        CoverageDTO coverageDTO = CoverageDTO.builder().build();
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().setIsExistImgId(ApisCommonConstantsEnum.MASTER_POLICY_FALSE.getKey());
        List<ItemEmployeeDTO> itemEmployeeDTOS = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().getEmployeeInformationList();
        List<ItemMainDTO> itemMainDTOS = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList();
        BigDecimal totalPremium = BigDecimal.ZERO;
        BigDecimal totalAmount = BigDecimal.ZERO;

        for(ItemMainDTO itemMainDTO : itemMainDTOS){
            BigDecimal sumAmount = BigDecimal.ZERO;
            BigDecimal sumPremium  = BigDecimal.ZERO;
            for (ItemEmployeeDTO itemEmployeeDTO : itemEmployeeDTOS){
                if(itemEmployeeDTO.getItemNo() == itemMainDTO.getItemNo()){
                    if(ObjectUtils.isNotEmpty(itemEmployeeDTO.getLimits())){
                        sumAmount = sumAmount.add(itemEmployeeDTO.getLimits());
                        totalAmount = totalAmount.add(itemEmployeeDTO.getLimits());
                        if(ObjectUtils.isNotEmpty(itemEmployeeDTO.getBasePremium())){
                            totalPremium = totalPremium.add(itemEmployeeDTO.getBasePremium());
                            itemMainDTO.setUnitPremium(itemEmployeeDTO.getBasePremium().doubleValue());
                        }
                        itemMainDTO.setUnitAmount(itemEmployeeDTO.getLimits().doubleValue());
                    }
                }

            }
            itemMainDTO.setSumPremium(sumPremium.doubleValue());
            itemMainDTO.setSumInsured(sumAmount.doubleValue());

            itemMainDTOList.add(itemMainDTO);
        }

        if(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumAmount() == null || request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumAmount().doubleValue() ==0){
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setSumAmount(totalAmount.doubleValue());
        }
        if(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumPremium() != null && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumPremium().doubleValue() == 0){

        }
        // The request's coverage is replaced by a new object that holds only these items, so other
        // incoming coverage fields are dropped here as well.
        coverageDTO.setItemList(itemMainDTOList);
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setCoverage(coverageDTO);
    }

    //报文校验
    public void validateRquest(StanderRequest standerRequest) throws ApisBusinessException {
        // Item 0's product record feeds validNull and validFormat, while the record of every item
        // is loaded so validProduct and the per-product checks see all of them. Null checks run
        // first because the later checks dereference the required fields without guarding them.
        // Any failed check throws and ends the chain.
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        String planCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();
        ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(planCode,"2");
        List<ApisPfpRationMain> apisPfpRationMainList = new ArrayList<>();
        for(ItemMainDTO item : quotePriceDTO.getCoverage().getItemList()){
            ApisPfpRationMain apm = getApisPfpRationMainInfo(item.getGoodsCode(),"2");
            apisPfpRationMainList.add(apm);
        }
        validNull(standerRequest,apisPfpRationMain);
        //必校验数据格式
        validFormat(standerRequest,apisPfpRationMain);
        //产品校验
        validProduct(standerRequest,apisPfpRationMainList);
        for(ApisPfpRationMain apm : apisPfpRationMainList){
            validJdUser(standerRequest,apm);
            validJdAddr(standerRequest,apisPfpRationMain);
        }
    }

    /**
     * Runs only when a JD_ADDR_VERIFICATION config exists for this user and ration. For each
     * individual insured that has a reside address id, it calls the core uwInfoQuery service with
     * request type UW02. A missing response, or isAddressRulePass "N", rejects the request.
     * Otherwise the full reside address plus a comma is put in front of the insured address,
     * unless that prefix is already there.
     */
    private void validJdAddr(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        apisChannelConfigsCondition.setConfigCode("JD_ADDR_VERIFICATION");
        apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs apisChannelConfigs =  apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
            if (ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size() > 0) {
                // Flag "1" resolves the ration to its related plan-level record, and that record's
                // name is sent as the product name.
                ApisPfpRationMain apisPfpRationMainP = getApisPfpRationMainInfo(apisPfpRationMain.getRationCode(),"1");
                for (InsuredIdvDTO insuredDTO : insuredIdvDTOList) {
                    if(StringUtils.isNotEmpty(insuredDTO.getResideAddressId())) {
                        UwInfoQueryRequest jdAddrVerifyRequest = UwInfoQueryRequest.builder().build();
                        // Each address request gets its own random serial number, even when
                        // several insureds are checked in one call.
                        jdAddrVerifyRequest.setSerialNumber(java.util.UUID.randomUUID().toString());
                        jdAddrVerifyRequest.setRequestType("UW02");
                        jdAddrVerifyRequest.setAgencyCode(standerRequest.getHeader().getChannelCode());
                        jdAddrVerifyRequest.setResideAddressId(insuredDTO.getResideAddressId());
                        jdAddrVerifyRequest.setProductName(apisPfpRationMainP.getRationName());
                        UwInfoQueryResponse uwInfoQueryResponse = coreInsureApi.uwInfoQuery(jdAddrVerifyRequest, "uwInfoQueryXmlService");
                        if (ObjectUtil.isEmpty(uwInfoQueryResponse)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10480.getValue(), ChannelErrorCodeEnum.ERR_C10480.getKey());
                        }
                        if ("N".equals(uwInfoQueryResponse.getResult().getIsAddressRulePass())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10306.getValue(), ChannelErrorCodeEnum.ERR_C10306.getKey());
                        } else if (!StringUtils.startsWith(insuredDTO.getInsuredAddress(), uwInfoQueryResponse.getResult().getResideFullAddress() + ",")) {
                            insuredDTO.setInsuredAddress(uwInfoQueryResponse.getResult().getResideFullAddress() + "," + insuredDTO.getInsuredAddress());
                        }
                    } else {
                        // An insured without an address id is rejected only for new business:
                        // renewalFlag "0", a business type other than underwrit, and no renewal
                        // policy number. Any other case moves on to the next insured.
                        if("0".equals(quotePriceDTO.getMain().getRenewalFlag()) && !"underwrit".equals(standerRequest.getHeader().getBussinessType()) && StringUtils.isEmpty(quotePriceDTO.getMain().getRenewalPolicyNo())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10303.getValue(), ChannelErrorCodeEnum.ERR_C10303.getKey());
                        } else {
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies when a verifyJdUser config exists for the ration; the query is not narrowed by user.
     * Each individual insured's id number is checked with a 90-day authorisation window, and a
     * missing response throws. A strategy result of "N" throws for ordinary business. For business
     * type underwrit it instead sets the insured's pinFlag to "N" and the main jdUserVerifyFlag to
     * "0".
     */
    private void validJdUser(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setConfigCode("verifyJdUser");
        apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        MainDTO mainDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        boolean flag = "underwrit".equals(standerRequest.getHeader().getBussinessType());
        // Stops a later passing insured from resetting the main flag within one call. For example,
        // results "N" then "Y" under underwrit leave jdUserVerifyFlag at "0".
        boolean verifyFailed = false;
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
            if (ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size() > 0) {
                for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
                    JdUserVerifyRequest jdUserVerifyRequest = JdUserVerifyRequest.builder().idNumber(insuredIdvDTO.getIdentifyNumber()).authDays("90").build();
                    JdUserVerifyResponse jdUserVerifyResponse = coreInsureApi.verifyJdUser(jdUserVerifyRequest);
                    if (ObjectUtil.isEmpty(jdUserVerifyResponse)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10362.getValue(), ChannelErrorCodeEnum.ERR_C10362.getKey());
                    }
                    if("N".equals(jdUserVerifyResponse.getResult().getStrategyResult())){
                        if(flag){
                            mainDTO.setJdUserVerifyFlag("0");
                            verifyFailed = true;
                            insuredIdvDTO.setPinFlag("N");
                        }else {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10363.getValue(), ChannelErrorCodeEnum.ERR_C10363.getKey());
                        }
                    }else{
                        if(flag && !verifyFailed){
                            mainDTO.setJdUserVerifyFlag("1");
                        }
                        insuredIdvDTO.setPinFlag("Y");
                    }
                }
            }
        }
    }

    //产品宣传计划校验拆分
    public void validProduct(StanderRequest standerRequest,List<ApisPfpRationMain> apisPfpRationMainList) throws  ApisBusinessException{
        // Product rules use the first record in the list, which is item 0's. The checks throw in
        // this order: start after end, item count, back-dated start, one-year term, applicant age
        // and name, insured birthday and relation, per-plan year term, then the one-step issue
        // flags.
        ApisPfpRationMain apisPfpRationMain = apisPfpRationMainList.get(0);
        standerRequest.getHeader();
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();
        Date startDate = mainDTO.getStartDate();

        String calcMethod = "";
        // Products with rate type "03" skip the calculation-method lookup. calcMethod then stays
        // empty, so the PLAN_YEAR_ARRAY check further down never matches for them.
        if (!"03".equals(apisPfpRationMain.getRationRateType())) {
            calcMethod = queryCalcType(apisPfpRationMain.getRationCode());
        }

        if (startDate.after(mainDTO.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10067.getValue(), ChannelErrorCodeEnum.ERR_C10067.getKey());
        }
        //去除套餐维护，校验收宣传计划与保额对应关系
        List<ItemEmployeeDTO> employeeInformationList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().getEmployeeInformationList();
        List<ItemMainDTO> itemMainDTOS = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList();
        Set<Integer> setList = new HashSet<>();
        for(ItemEmployeeDTO itemEmployeeDTO : employeeInformationList){
            setList.add(itemEmployeeDTO.getItemNo());
        }
        if(itemMainDTOS.size() != setList.size()){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10688.getValue(), ChannelErrorCodeEnum.ERR_C10688.getKey());
        }

        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("backSign");
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        // A start date before the current moment is rejected only when the user has no backSign
        // config row and the backSignSwitch property is "1".
        if (ObjectUtil.isEmpty(channelConfigs) && startDate.before(new Date()) &&  "1".equals(backSignSwitch) ) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10035.getValue(), ChannelErrorCodeEnum.ERR_C10035.getKey());
        }
        //正常出单都是一年，和一年相差一分钟以内（另外要考虑闰年的情况）修改为相差一分钟
        if (!isOutOneYear(startDate, mainDTO.getEndDate(),false)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10068.getValue(), ChannelErrorCodeEnum.ERR_C10068.getKey());
        }

        for (AppliClientDTO appliClientDTO : appliClientList) {
            // Personal applicants (insuredType "1") must be at least 18 at the start date unless a
            // MINOR_INSURE_PLANS config exists for the user and ration. An applicant with no
            // birthday skips the age check.
            if("1".equals(appliClientDTO.getInsuredType())){
                ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
                apisChannelConfigsCondition.setConfigCode("MINOR_INSURE_PLANS");
                apisChannelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
                apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
                ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
                if (ObjectUtil.isEmpty(apisChannelConfigs)) {
                    if(ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())){
                        long year = calculateAge(startDate,appliClientDTO.getBirthday());
                        if(year<18){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10124.getValue(), ChannelErrorCodeEnum.ERR_C10124.getKey());
                        }
                    }
                }
            }

            // indexOf >= 0 is a substring test, so an applicant name containing any one of the six
            // listed keywords anywhere is rejected.
            if (appliClientDTO.getInsuredName().indexOf("拆") >= 0 || appliClientDTO.getInsuredName().indexOf("疏浚") >= 0 || appliClientDTO.getInsuredName().indexOf("危险品") >= 0
                    || appliClientDTO.getInsuredName().indexOf("石油") >= 0 || appliClientDTO.getInsuredName().indexOf("电梯") >= 0 || appliClientDTO.getInsuredName().indexOf("铁塔") >= 0) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10677.getValue(), ChannelErrorCodeEnum.ERR_C10677.getKey());
            }
        }

        if (ObjectUtil.isNotEmpty(insuredList) && insuredList.size() > 0) {
            for (InsuredDTO insuredDTO : insuredList) {
                // For id type "01", the birth date encoded in the id number must equal the
                // insured's birthday formatted as yyyyMMdd. getBirth returns the same eight-digit
                // form, so the two strings compare directly.
                if ("01".equals(insuredDTO.getIdentifyType())) {
                    String birthDateStr = IdcardUtil.getBirth(insuredDTO.getIdentifyNumber());
                    String birthDay = DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd");
                    if (!birthDateStr.equals(birthDay)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10267.getValue(), ChannelErrorCodeEnum.ERR_C10267.getKey());
                    }
                }

                // appliRelation is a comma-separated allow list taken from the product. For
                // example, "01,02" accepts relation "02" and rejects "03". The entries are not
                // trimmed one by one, so a space after a comma becomes part of the entry.
                if (StringUtils.isNotEmpty(insuredDTO.getRelationToAppnt()) && StringUtils.isNotEmpty(apisPfpRationMain.getAppliRelation().trim())) {
                    String arr[] = apisPfpRationMain.getAppliRelation().trim().split(",");
                    if (!Arrays.asList(arr).contains(insuredDTO.getRelationToAppnt())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10135.getValue().replace("##", apisPfpRationMain.getRationCode()), ChannelErrorCodeEnum.ERR_C10135.getKey());
                    }
                }
                //福利宝保费计算按31日算，且普通险种对日期没有限制，所以先把福利宝的拿掉
                //年缴又因为随便给的起始日，没法计算，所以默认年再控制
                if (Arrays.asList(PLAN_YEAR_ARRAY).contains(calcMethod) && !isOutOneYear(startDate, mainDTO.getEndDate(),true) && "01".equals(apisPfpRationMain.getPaymentType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10043.getValue(), ChannelErrorCodeEnum.ERR_C10043.getKey());
                }
            }
        }

        //通过渠道来判断，如果是带出单的渠道，则需要校验以下内容
        channelConfigsCondition = new ApisChannelConfigs();
        // Looks up the ONE_STEP_ISSUE_CODE config for the user. Both checks below use the result.
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        channelConfigsCondition.setConfigCode("ONE_STEP_ISSUE_CODE");
        ApisChannelConfigs oneStepConfig = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        // A request that carries outPaymentType must not have jFeeFlag "0", and the user must have
        // the one-step config.
        if(StringUtils.isNotEmpty(mainDTO.getOutPaymentType())){
            if ("0".equals(mainDTO.getJFeeFlag())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10471.getValue(), ChannelErrorCodeEnum.ERR_C10471.getKey());
            }

            if (ObjectUtil.isEmpty(oneStepConfig)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10443.getValue(), ChannelErrorCodeEnum.ERR_C10443.getKey());
            }
        }

        // For self-help renewals on a one-step channel with stepFlag "1", a missing outPaymentType
        // or accountCode is rejected. The check applies only when selfHelpPlatform is explicitly
        // false; a null value skips it.
        if(ObjectUtil.isNotEmpty(oneStepConfig) && "1".equals(mainDTO.getStepFlag())
                && (StringUtils.isEmpty(mainDTO.getOutPaymentType()) || StringUtils.isEmpty(mainDTO.getAccountCode()))
                && "1".equals(mainDTO.getRenewalFlag()) && ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest()
                .getRequestBody().getSelfHelpPlatform()) && !standerRequest.getQuotePriceServiceRequest()
                .getRequestBody().getSelfHelpPlatform()){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10470.getValue(), ChannelErrorCodeEnum.ERR_C10470.getKey());
        }
    }

    /**
     * 校验相差一年相差一分钟（存在闰年情况）
     * @param start  起始日期
     * @param end  结束日期
     * @param yearFlag  降低校验范围
     * @return  true 相差在返回内
     */
    public static boolean isOutOneYear(Date start, Date end,boolean yearFlag){
        // Starts from 365 days and becomes 366 when the year chosen below is a leap year.
        long yearDays = 365;
        // A start after the end fails immediately, while equal dates pass this first test.
        if(start.after(end)){
            return false;
        }
        Calendar startDay = Calendar.getInstance();
        Calendar endDay = Calendar.getInstance();
        startDay.setTime(start);
        endDay.setTime(end);
        //起始日期为1 月举月，需要考虑起始日期是否为平年，月份大于2（不考虑二月29）结束日期为平年
        long month = startDay.get(Calendar.MONTH)+1;
        int year;
        // For a January or February start, the February inside the window belongs to the start
        // year, so that year decides the leap length. For later start months, the end year decides
        // it.
        if(month<3){
            year = startDay.get(Calendar.YEAR);
        }else{
            year = endDay.get(Calendar.YEAR);
        }
        if(DateUtil.isLeapYear(year)){
            yearDays = 366;
        }
        // The extra minute added to the end and the extra minute in the limit cancel out, so the
        // test is end minus start ≤ yearDays days. In a non-leap window, 365 days minus one minute
        // passes, exactly 365 days passes, and 365 days plus one minute fails.
        endDay.add(Calendar.MINUTE, 1);
        long time = endDay.getTimeInMillis() - startDay.getTimeInMillis();
        long yearTime = DateUnit.DAY.getMillis()*yearDays + DateUnit.MINUTE.getMillis();
        if(time>yearTime){
            return  false;
        }
        //如果是缩短日期，则等于一分钟
        // 校验相差时长 > 一分钟
         if (yearFlag && (yearTime-time)>DateUnit.MINUTE.getMillis()){
            return false;
        }
        return true;
    }

    //必控字段格式校验
    public void validFormat(StanderRequest standerRequest,ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Checks applicant and insured fields against regular expressions, many of them loaded
        // through redisTemplateUtil with fallbacks from GeneralRegxs. It also fills a missing sex,
        // and a missing applicant birthday, from mainland id numbers. The first failure throws.
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        StanderHeader header = standerRequest.getHeader();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();

        // The date is formatted to yyyyMMddHHmmss and then matched against
        // GeneralRegxs.DateFormat. In the message, the first "##" becomes the field name and any
        // remaining ones become the pattern.
        if (!DateUtils.dateToStr(mainDTO.getStartDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "startDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
        }
        if (!DateUtils.dateToStr(mainDTO.getEndDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "endDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
        }
        String regexName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        if (StringUtils.isBlank(regexName) || "NoData".equalsIgnoreCase(regexName)) {
            regexName = GeneralRegxs.Name_2;
        }
        // A blank or "NoData" value falls back to the built-in English-name pattern. "NoCheck"
        // turns the English-name check off entirely.
        String regexEnName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME_EN", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        if (StringUtils.isBlank(regexEnName) || "NoData".equalsIgnoreCase(regexEnName)) {
            regexEnName = GeneralRegxs.Ename;
        }
        boolean isValidEname = StringUtils.isNotBlank(regexEnName) && !"NoCheck".equals(regexEnName);

        String regexContactInfo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_INFO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexMobileNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_MOBILE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexContactPhone = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_PHONE", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        // These contact patterns have no fallback: a blank, "NoData" or "NoCheck" value switches
        // the matching check off.
        boolean isValidContactInfoFormat = StringUtils.isNotBlank(regexContactInfo) && !"NoData".equalsIgnoreCase(regexContactInfo) && !"NoCheck".equalsIgnoreCase(regexContactInfo);
        boolean isValidMobileNoFormat = StringUtils.isNotBlank(regexMobileNo) && !"NoData".equalsIgnoreCase(regexMobileNo) && !"NoCheck".equalsIgnoreCase(regexMobileNo);
        boolean isValidContactPhone = StringUtils.isNotBlank(regexContactPhone) && !"NoData".equalsIgnoreCase(regexContactPhone) && !"NoCheck".equalsIgnoreCase(regexContactPhone);
//     投保人格式校验
        for (AppliClientDTO appliClientDTO : appliClientList) {
            if (StringUtils.isNotEmpty(appliClientDTO.getInsuredEname()) && isValidEname &&  !appliClientDTO.getInsuredEname().trim().matches(regexEnName)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue().replaceFirst("##", appliClientDTO.getInsuredEname()), ChannelErrorCodeEnum.ERR_C10619.getKey());
            }
            // Personal type "1" and company type "2" must each use an id type from their own
            // constant list in BusinessConstants.
            if ("1".equals(appliClientDTO.getInsuredType()) &&
                    !Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(appliClientDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }
            if ("2".equals(appliClientDTO.getInsuredType()) &&
                    !Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(appliClientDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }

            // Id types other than "01" and "13" go through validateIdNumberByIdType, and that call
            // is skipped for channels with an employee_not_valid_agent config. Types "01" and "13"
            // are instead validated as mainland id cards with hutool IdcardUtil.
            if (!"01".equals(appliClientDTO.getIdentifyType()) && !"13".equals(appliClientDTO.getIdentifyType())) {
                IdNumberUtil.ClientType clientType = null;
                if ("1".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.PERSONAL;
                } else if ("2".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.CLIENT;
                }
                ApisChannelConfigs apisChannelConfigs = getConfigByChannelCode(standerRequest.getHeader().getChannelCode(),"employee_not_valid_agent");
                if(apisChannelConfigs == null){
                    validateIdNumberByIdType(appliClientDTO.getIdentifyType(), appliClientDTO.getIdentifyNumber(), mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.HOLDER, clientType, header.getChannelCode(), header.getUserCode());
                }

            } else {
                if (StringUtils.isNotBlank(appliClientDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(appliClientDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10073.getKey());
                }
                String birthDateStr = IdcardUtil.getBirth(appliClientDTO.getIdentifyNumber());
                // A supplied applicant birthday must match the one in the id. A missing birthday
                // is filled from the id instead, and a parse failure there is only logged.
                if(ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())){
                    String birthDay = DateUtils.dateToStr(appliClientDTO.getBirthday(), "yyyyMMdd");
                    if (!birthDateStr.equals(birthDay)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10240.getValue().replace("##",appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10240.getKey());
                    }
                }else{
                    try {
                        appliClientDTO .setBirthday(DateUtils.parseToDate(birthDateStr, "yyyyMMdd"));
                    }catch (Exception e){
                        log.error("日期转换错误", e);
                    }
                }
                // Sex is derived as "1" when IdcardUtil reports gender 1 and "2" otherwise. A
                // supplied sex must equal that derived value.
                if (StringUtils.isEmpty(appliClientDTO.getSex())) {
                    appliClientDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                } else {
                    if (!appliClientDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber()) == 1 ? 1 : 2))) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10616.getValue(), ChannelErrorCodeEnum.ERR_C10616.getKey());
                    }
                }
            }

            if (isValidContactInfoFormat) {
                // The mobile number must match REG_CONTACT_INFO. If it fails REG_MOBILE_NO while
                // contactPhone is empty, it is moved into contactPhone and mobile is cleared. The
                // contact-phone check below then applies to the moved number.
                if (StringUtils.isNotEmpty(appliClientDTO.getMobile()) && !appliClientDTO.getMobile().matches(regexContactInfo)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().replace("##", appliClientDTO.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }
                if (StringUtils.isEmpty(appliClientDTO.getContactPhone()) && isValidMobileNoFormat &&
                        (StringUtils.isNotEmpty(appliClientDTO.getMobile()) && !appliClientDTO.getMobile().matches(regexMobileNo))) {
                    appliClientDTO.setContactPhone(appliClientDTO.getMobile());
                    appliClientDTO.setMobile(null);
                }
            }

            if (isValidContactPhone && (StringUtils.isNotEmpty(appliClientDTO.getContactPhone()) && !appliClientDTO.getContactPhone().matches(regexContactPhone))) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().replace("##",appliClientDTO.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
            }
            if (StringUtils.isNotEmpty(appliClientDTO.getEmail()) && !appliClientDTO.getEmail().matches(GeneralRegxs.Email)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(), ChannelErrorCodeEnum.ERR_C10132.getKey());
            }
            if ((StringUtils.isNotEmpty(appliClientDTO.getTaxPayerId()) && !appliClientDTO.getTaxPayerId().matches(GeneralRegxs.TaxpayerId))) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10478.getValue(), ChannelErrorCodeEnum.ERR_C10478.getKey());
            }
        }

        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setConfigCode("OCCUPATION_NULL");
        apisChannelConfigsCondition.setChannelCode(standerRequest.getHeader().getChannelCode());
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);

        Map map = new HashMap();
        Map idMap = new HashMap();

        // The insured loop mirrors the applicant checks and adds duplicate detection, beneficiary
        // share totals and the self-relation rule.
        for (InsuredDTO insuredDTO : insuredList) {
            if ("1".equals(insuredDTO.getInsuredType()) &&
                    !Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(insuredDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }
            if ("2".equals(insuredDTO.getInsuredType()) &&
                    !Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(insuredDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }


            // map is keyed by insuredIDCache and idMap by id number, and a repeat of either key
            // rejects the request. A null key counts as a key, so two insureds that both lack
            // insuredIDCache are rejected as duplicates.
            if (map.containsKey(insuredDTO.getInsuredIDCache())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10221.getValue().replace("##", insuredDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10221.getKey());
            } else {
                map.put(insuredDTO.getInsuredIDCache(), insuredDTO.getInsuredName());
            }
            if (idMap.containsKey(insuredDTO.getIdentifyNumber())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10404.getValue(), ChannelErrorCodeEnum.ERR_C10404.getKey());
            } else {
                idMap.put(insuredDTO.getIdentifyNumber(), insuredDTO.getInsuredName());
            }

            if (StringUtils.isNotEmpty(insuredDTO.getInsuredEname()) && isValidEname && !insuredDTO.getInsuredEname().trim().matches(regexEnName)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue().replaceFirst("##", insuredDTO.getInsuredEname()), ChannelErrorCodeEnum.ERR_C10619.getKey());
            }

            if (!"01".equals(insuredDTO.getIdentifyType()) && !"13".equals(insuredDTO.getIdentifyType())) {
                IdNumberUtil.ClientType clientType = null;
                if ("1".equals(insuredDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.PERSONAL;
                } else if ("2".equals(insuredDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.CLIENT;
                }
                /*判断是否允许使用其它证件类型*/
                validateIdNumberByIdType(insuredDTO.getIdentifyType(), insuredDTO.getIdentifyNumber(), mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, clientType, header.getChannelCode(), header.getUserCode());
            } else {
                if (StringUtils.isNotBlank(insuredDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(insuredDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10118.getValue().replace("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10118.getKey());
                }
                String birthDateStr = IdcardUtil.getBirth(insuredDTO.getIdentifyNumber());

                // Unlike the applicant path, the insured birthday is only compared with the id and
                // is never filled in from it.
                if (!birthDateStr.equals(DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd"))) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                }
                if (StringUtils.isEmpty(insuredDTO.getSex())) {
                    insuredDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                } else {
                    if (!insuredDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getIdentifyNumber()) == 1 ? 1 : 2))) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(), ChannelErrorCodeEnum.ERR_C10617.getKey());
                    }
                }
            }
            if (isValidContactInfoFormat && StringUtils.isNotEmpty(insuredDTO.getMobile()) && !insuredDTO.getMobile().matches(regexContactInfo)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().replace("##", insuredDTO.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
            }
            if (isValidContactPhone && StringUtils.isNotEmpty(insuredDTO.getContactPhone()) && !insuredDTO.getContactPhone().matches(regexContactPhone)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().replace("##", insuredDTO.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
            }
            if (StringUtils.isNotEmpty(insuredDTO.getEmail()) && !insuredDTO.getEmail().matches(GeneralRegxs.Email)) {
                throw new ApisBusinessException("被保险人【" + insuredDTO.getInsuredName() + "】【证件号" + insuredDTO.getIdentifyNumber() + "】邮箱【" + insuredDTO.getEmail() + "】格式错误，请重新确认!", ChannelErrorCodeEnum.ERR_C10133.getKey());
            }

            // With benefit mode "2" and order "1", beneficiary shares must total exactly 100. For
            // example, 60 plus 40 passes and 60 plus 30 fails. Each share is parsed as an int, so
            // a non-numeric share ends in NumberFormatException.
            if ("2".equals(insuredDTO.getBenefitModeCode()) && "1".equals(insuredDTO.getBenefitOrder())) {
                int sumShare = 0;
                for (BeneficiaryDTO beneficiaryDTO : insuredDTO.getBeneficiary()) {
                    int share = Integer.valueOf(beneficiaryDTO.getShare());
                    sumShare += share;
                }
                if (sumShare != 100) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10038.getValue().replace("##", insuredDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10038.getKey());
                }
            }

            // Relation "01" requires the insured name to contain the first applicant's name and
            // the id number to equal the applicant's exactly.
            if (StringUtils.isNotEmpty(insuredDTO.getRelationToAppnt()) && "01".equals(insuredDTO.getRelationToAppnt())
                    && (!insuredDTO.getInsuredName().contains(appliClientList.get(0).getInsuredName())
                    || !insuredDTO.getIdentifyNumber().equals(appliClientList.get(0).getIdentifyNumber()))) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10138.getValue().replace("##", insuredDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10138.getKey());
            }
        }
    }

    /**
     * 根据证件类型、证件号及业务规则，校验证件号码是否返回，不满足则抛出目前已有的提示
     * @param idType 证件类型
     * @param idCard 证件号码
     * @param riskCode 险种
     * @param personType  人员类型
     * @param clientType 公司类型
     * @param channelCode 渠道代码
     * @param userCode 操作员
     */
    public void validateIdNumberByIdType(String idType, String idCard, String riskCode, IdNumberUtil.PersonnelType personType, IdNumberUtil.ClientType clientType, String channelCode, String userCode) throws ApisBusinessException{
        //判断是否允许使用其它证件类型
        if(!idNumberUtil.whetherAllowUsingOtherDocument(idType, riskCode, personType, clientType, channelCode, userCode)){
            // The message uses the dictionary description of the id type, or the raw code when the
            // dictionary has none. There are four messages, one for each combination of company or
            // personal client and holder or other person.
            String idTypeDesc = BusinessConstants.idTypeDescMap.get(idType);
            if(StrUtil.isBlank(idTypeDesc)){
                //证件类型字典不存在，则信息使用原代码
                idTypeDesc = idType;
            }
            if(IdNumberUtil.ClientType.CLIENT == clientType){
                if(IdNumberUtil.PersonnelType.HOLDER == personType){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10646.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10646.getKey());
                }else{
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10645.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10645.getKey());
                }
            }else{
                if(IdNumberUtil.PersonnelType.HOLDER == personType){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10636.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10636.getKey());
                }else{
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10635.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10635.getKey());
                }
            }
        }
        //校验证件号是否存在（应约束无论是否允许使用其他证件类型，均调用该方法）
        if(!idNumberUtil.validateIdNumberByIdType(idType, idCard)){
            // The number check runs once the type is allowed. The holder and the other people get
            // different error codes, and the first "##" is replaced with the number.
            if(IdNumberUtil.PersonnelType.HOLDER == personType){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replaceFirst("##", idCard), ChannelErrorCodeEnum.ERR_C10073.getKey());
            }else{
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue().replaceFirst("##", idCard), ChannelErrorCodeEnum.ERR_C10078.getKey());
            }
        }
    }

    /**
     * 判断必录数据是否为空
     *
     * @param standerRequest
     */
    public void validNull(StanderRequest standerRequest,ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Checks required fields and throws at the first one missing. validateRquest runs it
        // before validFormat and validProduct because those methods dereference the same fields
        // without guarding them.
        StanderHeader standerHeader = standerRequest.getHeader();
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();

        for (AppliClientDTO appliClientDTO : appliClientList) {
            if (StringUtils.isEmpty(appliClientDTO.getInsuredType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10384.getValue(), ChannelErrorCodeEnum.ERR_C10384.getKey());
            }
            if (StringUtils.isEmpty(appliClientDTO.getInsuredName())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10387.getValue(), ChannelErrorCodeEnum.ERR_C10387.getKey());
            }
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10082.getValue(), ChannelErrorCodeEnum.ERR_C10082.getKey());
            }
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10083.getValue(), ChannelErrorCodeEnum.ERR_C10083.getKey());
            }
            // Requesting an electronic invoice ("1") needs an email or a mobile. Requesting a
            // paper invoice needs a mail type, an address and an invoice title.
            if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                if (StringUtils.isEmpty(appliClientDTO.getEmail()) && StringUtils.isEmpty(appliClientDTO.getMobile())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10130.getValue(), ChannelErrorCodeEnum.ERR_C10130.getKey());
                }
            }
            if (StringUtils.isNotEmpty(appliClientDTO.getReqFaPiao()) && "1".equals(appliClientDTO.getReqFaPiao())) {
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
            // A PHONE_NOT_NULL config for the user and ration makes the applicant's mobile
            // mandatory. The lookup repeats for each applicant.
            ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
            apisChannelConfigsCondition.setUserCode(standerHeader.getUserCode());
            apisChannelConfigsCondition.setConfigCode("PHONE_NOT_NULL");
            apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
            ApisChannelConfigs apisChannelConfigs =  apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
            if(ObjectUtil.isNotEmpty(apisChannelConfigs) && StringUtils.isEmpty(appliClientDTO.getMobile())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10129.getValue(), ChannelErrorCodeEnum.ERR_C10129.getKey());
            }
        }

        ApisChannelConfigs configsCondition = new ApisChannelConfigs();
        configsCondition.setUserCode(standerHeader.getUserCode());
        configsCondition.setRationCode(apisPfpRationMain.getRationCode());
        configsCondition.setConfigCode("endcase_plan_code");
        // Class codes "07" and "09" check the individual insured list and also require a birthday
        // for personal insureds. All other classes check insuredList instead.
        if (!"07".equals(apisPfpRationMain.getClassCode()) && !"09".equals(apisPfpRationMain.getClassCode())) {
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
        } else {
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
                if("1".equals(insuredIdvDTO.getInsuredType()) && ObjectUtil.isEmpty(insuredIdvDTO.getBirthday())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10080.getValue(), ChannelErrorCodeEnum.ERR_C10080.getKey());
                }
            }
        }
        // Start date, end date and input date must all be present. The start and end dates share
        // one error code.
        if (StringUtils.isEmpty(mainDTO.getOrderNo())) {
            throw new ApisBusinessException("第三方渠道公司保单号码或者第三方渠道公司订单号码不能为空", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(mainDTO.getStartDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10066.getValue(), ChannelErrorCodeEnum.ERR_C10066.getKey());
        }
        if (ObjectUtil.isEmpty(mainDTO.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10066.getValue(), ChannelErrorCodeEnum.ERR_C10066.getKey());
        }
        if (ObjectUtil.isEmpty(mainDTO.getInputDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10391.getValue(), ChannelErrorCodeEnum.ERR_C10391.getKey());
        }
    }

    /**
     * 查询销管提数
     *
     * @param quotePriceDTO
     * @return
     * @throws ApisBusinessException
     */
    public List<SaleResponseDTO> commissionQuery(QuotePriceDTO quotePriceDTO,ApisPfpRationMain apisPfpRationMain, Map userMap,StanderRequest request) throws ApisBusinessException {
        // The handler code sent to the sales query comes from the request's main when present,
        // otherwise from the channel user's handler_code. When neither exists, no handler code is
        // sent.
        List<SaleResponseDTO> saleResponseDTOList = new ArrayList<>();
        String bdCode = null;
        String userHandlerCode = DataCompletionUtil.castToClass(String.class, userMap.get("handler_code"));
        if(StringUtils.isNotEmpty(quotePriceDTO.getMain().getHandlerCode())){
            bdCode = quotePriceDTO.getMain().getHandlerCode();
        }else if(StringUtils.isNotEmpty(userHandlerCode)){
            bdCode = userHandlerCode;
        }
        CommissionQueryDTO commissionQueryDTO = new CommissionQueryDTO();
        commissionQueryDTO.setAgentCode(quotePriceDTO.getSales().getAgentCode());
        List<ItemMainDTO> itemMainDTOList = quotePriceDTO.getCoverage().getItemList();
        if(StringUtils.isNotEmpty(bdCode)){
            commissionQueryDTO.setBdCode(bdCode);
        }
        // When a bound main policy number is given, this adds the main-insurance type and code to
        // the query. It must run before the query is sent.
        giveDataCompletion(request,quotePriceDTO,commissionQueryDTO);
        commissionQueryDTO.setPlanCode( itemMainDTOList.get(0).getGoodsCode());
        // With more than one item, item 0's product record is fetched again here. With a single
        // item, the record passed in is used. In both cases product and risk codes come from that
        // record.
        if(itemMainDTOList.size()>1){
            ApisPfpRationMain apisPfpRationMainC = getApisPfpRationMainInfo(itemMainDTOList.get(0).getGoodsCode(),"2");
            commissionQueryDTO.setProductCode(apisPfpRationMainC.getRelateRationCode());
            commissionQueryDTO.setRiskCode(apisPfpRationMainC.getProductCode());
        }else{
            commissionQueryDTO.setProductCode(apisPfpRationMain.getRelateRationCode());
            commissionQueryDTO.setRiskCode(apisPfpRationMain.getProductCode());
        }
        AgentQueryResponseDTO commissionQueryResponseDTO =  coreInsureApi.commissionQuery(commissionQueryDTO);
        // Success requires head appCode "0000" and non-empty data. The rows are then returned and
        // the first row sets the gift fields on main. A response with an error head becomes
        // ApisDataCompletionException carrying its code and message, and a missing response
        // becomes ERR_C10022.
        if (ObjectUtil.isNotEmpty(commissionQueryResponseDTO) && "0000".equals(commissionQueryResponseDTO.getHead().getAppCode()) && ObjectUtils.isNotEmpty(commissionQueryResponseDTO.getData())) {
            List<SaleResponseDTO> saleResponseDTOS = commissionQueryResponseDTO.getData();
            saleResponseDTOList.addAll(saleResponseDTOS);
            giveSetData(quotePriceDTO.getMain(), commissionQueryResponseDTO);
            return saleResponseDTOList;
        } else if (ObjectUtil.isNotEmpty(commissionQueryResponseDTO) && ObjectUtils.isNotEmpty(commissionQueryResponseDTO.getHead())) {
            log.error("调用销管接口出错：{}", commissionQueryResponseDTO.getHead().getAppMessage());
            throw ApisDataCompletionException.builder().errorCode(commissionQueryResponseDTO.getHead().getAppCode()).message(commissionQueryResponseDTO.getHead().getAppMessage()).build();
        } else {
            log.error("调用销管接口出错：{}", ErrorNullValueCodeEnum.ERR_N10002.getValue());
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10022.getKey()).message(ChannelErrorCodeEnum.ERR_C10022.getValue()).build();
        }
    }

    /**
     * Acts only when main names a mainPolicyNo. It loads that policy with the wider query range
     * and rejects any non-empty status other than "1". It then tells the sales query how the main
     * insurance is identified, using the policy's first item: "3" with the goods code, else "2"
     * with the plan code, else "1" with the risk code.
     */
    private void giveDataCompletion(StanderRequest request,QuotePriceDTO quotePriceDTO,CommissionQueryDTO commissionQueryDTO) throws ApisBusinessException{
        if(StringUtils.isNotEmpty(quotePriceDTO.getMain().getMainPolicyNo())){
            log.warn("赠险有绑定保单号，为：{}",quotePriceDTO.getMain().getMainPolicyNo());
            PolicyDTO policyDTO = getPolicyDetail(request,quotePriceDTO.getMain().getMainPolicyNo(),true);
            if(StringUtils.isNotEmpty(policyDTO.getMain().getPolicyStatus()) && !policyDTO.getMain().getPolicyStatus().equals("1")){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10503.getValue(),ChannelErrorCodeEnum.ERR_C10503.getKey());
            }
            log.warn("保单详情policyDTO.main = {}",policyDTO.getMain());
            if(StringUtils.isNotEmpty( policyDTO.getCoverage().getItemList().get(0).getGoodsCode())){
                commissionQueryDTO.setMainInsureType("3") ;
                commissionQueryDTO.setMainInsureCode(policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
            }else if(StringUtils.isNotEmpty( policyDTO.getCoverage().getItemList().get(0).getPlanCode())){
                commissionQueryDTO.setMainInsureType("2") ;
                commissionQueryDTO.setMainInsureCode(policyDTO.getCoverage().getItemList().get(0).getPlanCode());
            }else{
                commissionQueryDTO.setMainInsureType("1") ;
                commissionQueryDTO.setMainInsureCode(policyDTO.getMain().getRiskCode());
            }
        }
    }

    /**
     * 计算年龄
     * @param startDate
     * @param birthDay
     * @return
     */
    public   int calculateAge(Date startDate,Date birthDay) throws  ApisDataCompletionException{
        // Both dates are required, and each missing one has its own error code.
        if(ObjectUtil.isEmpty(birthDay)){
            log.error("被保险人出生日期不能为空");
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10401.getValue(), ChannelErrorCodeEnum.ERR_C10401.getKey());
        }
        if(ObjectUtil.isEmpty(startDate)){
            log.error("起保日期不能为空");
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N30003.getValue(), ErrorNullValueCodeEnum.ERR_N30003.getKey());
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        if(cal.before(birthDay)){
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
       // Counts full years at the start date: the year difference, minus one when the birthday's
       // month and day have not yet come round. For example, birthday month 6 day 15, start month
       // 6 day 14, and a year difference of 18 give 17.
       int age = yearNow - yearBirth;
       if(monthNow <= monthBirth){
           if(monthNow == monthBirth){
               if(dayOfMonthNow < dayOfMonthBirth){
                   age--;
               }
           }else{
               age--;
           }
       }
        return age;
    }

    /**
     * 获取保单信息
     */
    public PolicyDTO getPolicyDetail(StanderRequest request, String policyNo, boolean power) throws ApisBusinessException {
        //查询保单信息
        String userCode = null;
        // With power true, the operator is the userCode of the policy_query_range config. If that
        // config is missing or empty, or power is false, the request's own user code is used.
        if(power){
            userCode = getPolicyQueryRange();
        }
        if(ObjectUtil.isEmpty(userCode)){
            userCode = request.getHeader().getUserCode();
        }
        PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder().policyNo(policyNo).businessNature2("all").operateCode(userCode).build();
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(policyDetailRequestDTO).build();
        // The detail request is stored on the shared StanderRequest and run through the
        // policyDetail business service. It replaces any policyDetailServiceRequest the request
        // held before.
        request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        StanderResponse standerResponse = apisBusinessService.execute("policyDetail", request);
        BaseApisParamUtil.verificationResponse(standerResponse, "policyDetailResponse");
        PolicyDetailResponse policyDetailResponse = standerResponse.getPolicyDetailResponse();

        // Status 1 with a policy body returns the policy. Anything else throws using the response
        // head's message and code.
        if (1 == policyDetailResponse.getResponseHead().getStatus() && !ObjectUtil.isEmpty(policyDetailResponse.getResponseBody().getPolicy())) {
            return policyDetailResponse.getResponseBody().getPolicy();
        } else {
            String appCode = policyDetailResponse.getResponseHead().getAppCode();
            String appMessage = policyDetailResponse.getResponseHead().getAppMessage();
            log.error("获取保单详情接口失败：{},错误代码：{}",appMessage,appCode);
            throw new ApisBusinessException(appMessage, appCode);
        }
    }

    /**
     * Returns the userCode of the non-deleted policy_query_range config row, or null when there is
     * no row or its userCode is empty.
     */
    private String getPolicyQueryRange() {
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("policy_query_range");
        apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if(ObjectUtil.isNotEmpty(channelConfigs) && ObjectUtil.isNotEmpty(channelConfigs.getUserCode())){
            return channelConfigs.getUserCode();
        }
        return null;
    }


    private void giveSetData(MainDTO main, AgentQueryResponseDTO responseDTO) {
        // The gift type is copied from the first sales row. Types "1" and "2" get giftWay "1" when
        // the request is bound to a main policy and "2" when it is not.
        main.setGiftType(responseDTO.getData().get(0).getGiveType());
        //赠险类型
        if (responseDTO.getData().get(0).getGiveType().equals("1") || responseDTO.getData().get(0).getGiveType().equals("2")) {
            //有绑定保单才有指定关系
            if (StringUtils.isNotEmpty(main.getMainPolicyNo())) {
                //指定
                main.setGiftWay("1");
            } else {
                //随机
                main.setGiftWay("2");
            }
        }
        //赠送时间
        if (StringUtils.isNotEmpty(responseDTO.getData().get(0).getGiveDate())) {
            // giveDate holds two yyyyMMdd values joined by a hyphen. The first becomes the give
            // start at 00:00:00 and the second the give end at 23:59:59. A value with no hyphen is
            // ignored. A parse failure is only logged, so the start may already be set while the
            // end is not.
            String[] dateTime = responseDTO.getData().get(0).getGiveDate().split("-");
            if (dateTime.length > 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                String startTime = dateTime[0] + " 00:00:00";
                String endTime = dateTime[1] + " 23:59:59";
                try {
                    main.setGiveStartTime(sdf.parse(startTime));
                    main.setGiveEndTime(sdf.parse(endTime));
                    log.warn("startTime = {}",main.getGiveStartTime().getTime());
                    log.warn("endTime = {}",main.getGiveEndTime().getTime());
                } catch (ParseException e) {
                    log.error("销管赠送时间区间转换日期失败：", e);
                }
            }
        }

    }

    public  List<SaleResponseDTO> dataCompletionMainDTO(QuotePriceDTO quotePriceDTO,StanderRequest request,ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Fills empty MainDTO fields from the product record, the channel user map and the
        // sales-system rows, and keeps values the caller already set unless stated otherwise. It
        // returns the sales rows. A missing product record throws ERR_C10024.
        MainDTO mainDTO = quotePriceDTO.getMain();
        String planCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();
        if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
            // Item 0's goods name is always overwritten with the product's ration name.
            quotePriceDTO.getCoverage().getItemList().get(0).setGoodsName(apisPfpRationMain.getRationName());
            if (StringUtils.isEmpty(mainDTO.getRiskCode())) {
                mainDTO.setRiskCode(apisPfpRationMain.getProductCode());
                mainDTO.setRiskName(apisPfpRationMain.getProductName());
            }
            // The class code and risk code in the request head are read later by
            // dataCompletionCoverageDTO and other head consumers.
            request.getQuotePriceServiceRequest()
                    .getRequestHead().setClassCode(apisPfpRationMain.getClassCode());
            request.getQuotePriceServiceRequest()
                    .getRequestHead().setRiskCode(mainDTO.getRiskCode());
            // Customer type 2 gives policy type "02", and anything else, including null, gives
            // "01".
            if (ObjectUtil.isNotEmpty(apisPfpRationMain.getCustomerType()) && apisPfpRationMain.getCustomerType() == 2) {
                mainDTO.setPolicyType("02");
            } else {
                mainDTO.setPolicyType("01");
            }

            // sumQuantity defaults to the number of individual insureds, or else to the size of
            // the insured list. A supplied value is kept.
            if (ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList())
                    && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0) {
                if (ObjectUtil.isEmpty(mainDTO.getSumQuantity())) {
                    mainDTO.setSumQuantity(quotePriceDTO.getCoverage().getInsuredIdvList().size());
                }
            } else if (ObjectUtils.isNotEmpty(quotePriceDTO.getInsuredList())
                    && quotePriceDTO.getInsuredList().size() > 0) {
                if (ObjectUtil.isEmpty(mainDTO.getSumQuantity())) {
                    mainDTO.setSumQuantity(quotePriceDTO.getInsuredList().size());
                }
            }

            if (StringUtils.isEmpty(mainDTO.getBusinessAttrubute())) {
                mainDTO.setBusinessAttribute("Apis");
            }

            if (StringUtils.isEmpty(mainDTO.getNationFlag())) {
                mainDTO.setNationFlag("0");
            }

            if (StringUtils.isEmpty(mainDTO.getArgueSolution())) {
                mainDTO.setArgueSolution("1");
            }

            // The channel user map is fetched by user code. It supplies the handler fallback, the
            // operator code and name, and the company code. The sales query must succeed or
            // completion stops.
            Map userMap = getChannelUserInfo(request);
            List<SaleResponseDTO> saleResponseDTOList = commissionQuery(quotePriceDTO,apisPfpRationMain,userMap,request);
            // Only the first sales row feeds the handler, the profit centre and the
            // business-nature mapping. The full list is returned for the commission entries.
            SaleResponseDTO saleResponseDTO = saleResponseDTOList.get(0);

            if (StringUtils.isEmpty(mainDTO.getHandlerCode())) {
                mainDTO.setHandlerCode(saleResponseDTO.getBdInfo().getBdCode());
            }
            if (StringUtils.isEmpty(mainDTO.getHandlerName())) {
                mainDTO.setHandlerName(saleResponseDTO.getBdInfo().getBdName());
            }
            if (StringUtils.isEmpty(mainDTO.getCenterCode())) {
                mainDTO.setCenterCode(saleResponseDTO.getBdInfo().getBdProfitCode());
            }
            if (StringUtils.isEmpty(mainDTO.getCenterName())) {
                mainDTO.setCenterName(saleResponseDTO.getBdInfo().getBdProfitName());
            }
            if (StringUtils.isEmpty(mainDTO.getBusinessNature())) {
                String businessNature = convertCode("businessNature", saleResponseDTO.getSubAgentType());
                mainDTO.setBusinessNature(businessNature);
            }

            if (StringUtils.isEmpty(mainDTO.getCalcType())) {
                mainDTO.setCalcType("1");
            }

            // isSupportFamily becomes "Y" only when calcType is "3", the policy type is "01" and
            // the risk code is in ACCIDENT_HEALTH_RISKCODE.
            if ("3".equals(mainDTO.getCalcType()) && "01".equals(mainDTO.getPolicyType()) && Arrays.asList(BusinessConstants.ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                mainDTO.setIsSupportFamily("Y");
            }

            // A missing input date defaults to now. A supplied input date earlier than yesterday
            // requires an issueDate_control config for the user. Comparing yyyyMMdd as integers
            // keeps date order because the digits run from year down to day.
            if (ObjectUtil.isEmpty(mainDTO.getInputDate())) {
                mainDTO.setInputDate(new Date());
            } else {
                //录入日期早于前一天时需有渠道配置才允许
                int regInputDate = Integer.parseInt(DateUtil.format(DateUtil.offsetDay(new Date(), -1), "yyyyMMdd"));
                int inputDate = Integer.parseInt(DateUtil.format(mainDTO.getInputDate(), "yyyyMMdd"));

                if (!issueDateControl(request) && inputDate < regInputDate) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10637.getValue(), ChannelErrorCodeEnum.ERR_C10637.getKey());
                }
            }


            //初始化续保标识为新单
            if (StringUtils.isEmpty(mainDTO.getRenewalFlag())) {
                // A missing renewal flag is "0" without a renewal policy number. With one, it is
                // "1", except for business type underwrit, which still gets "0".
                if (StringUtils.isEmpty(mainDTO.getRenewalPolicyNo())) {
                    mainDTO.setRenewalFlag("0");
                } else {
                    if (!"underwrit".equals(request.getHeader().getBussinessType())) {
                        mainDTO.setRenewalFlag("1");
                    } else {
                        mainDTO.setRenewalFlag("0");
                    }
                }
            }

            // The default hours 0 and 24 cover the start and end days in full.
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
            if (ObjectUtils.isEmpty(mainDTO.getTotalDiscount())) {
                mainDTO.setTotalDiscount(100D);
            }
            if (ObjectUtils.isEmpty(mainDTO.getSumDisCount())) {
                mainDTO.setSumDisCount(0D);
            }
            // Operator code, operator name and company code come from the channel user map, and
            // makeCom copies the company code just resolved.
            if (StringUtils.isEmpty(mainDTO.getOperateCode())) {
                mainDTO.setOperateCode(DataCompletionUtil.castToClass(String.class, userMap.get("operate_code")));
            }
            if (StringUtils.isEmpty(mainDTO.getOperateName())) {
                mainDTO.setOperateName(DataCompletionUtil.castToClass(String.class, userMap.get("user_name")));
            }
            if (StringUtils.isEmpty(mainDTO.getComCode())) {
                mainDTO.setComCode(DataCompletionUtil.castToClass(String.class, userMap.get("com_code")));
            }
            if (StringUtils.isEmpty(mainDTO.getMakeCom())) {
                mainDTO.setMakeCom(mainDTO.getComCode());
            }
            if (StringUtils.isNotEmpty(mainDTO.getSystemSource()) && "1".equals(mainDTO.getSystemSource())) {
                mainDTO.setBusinessNature2("PP");
            }


            Date startDate = new Date();

            // Self-help renewals get jFeeFlag and stepFlag "1". Otherwise a channel_jfeeFlag
            // config, matched by user and by a LIKE on the risk code, supplies configValue as
            // jFeeFlag and valueType as stepFlag.
            if (ObjectUtil.isNotEmpty(mainDTO.getRenewalFlag())
                    && "1".equals(mainDTO.getRenewalFlag())
                    && ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform())
                    && request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) {
                mainDTO.setJFeeFlag("1");
                mainDTO.setStepFlag("1");
            } else {
                ApisChannelConfigs channelConfigs = getConfig(request, "channel_jfeeFlag");
                log.warn("获取见费标识，用时 :{}", (System.currentTimeMillis() - startDate.getTime()));
                if (ObjectUtil.isNotEmpty(channelConfigs)) {
                    mainDTO.setJFeeFlag(channelConfigs.getConfigValue());
                    mainDTO.setStepFlag(channelConfigs.getValueType());
                }
            }

            // giftType may have been set just above by the sales response. Type "2" overrides the
            // previous step, forcing jFeeFlag "0" and stepFlag "1".
            String giftType = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getGiftType();
            if (StringUtils.isNotEmpty(giftType) && giftType.equals("2")) {
                log.warn("======京东安联赠险出单，设置为非见费");
                mainDTO.setJFeeFlag("0");
                //设置为拆单
                mainDTO.setStepFlag("1");
            }

            if (StringUtils.isEmpty(mainDTO.getMarineType()) && "06".equals(apisPfpRationMain.getClassCode())) {
                mainDTO.setMarineType("13");
            }
            if (ObjectUtil.isEmpty(mainDTO.getClassCode())){
                mainDTO.setClassCode(apisPfpRationMain.getClassCode());
            }

            //支付宝场景特殊处理设置分期信息

            long alipayConfigTime = System.currentTimeMillis();

            // An alipay_issueDate config row for the user marks the main record with alipayFlag
            // "1".
            ApisChannelConfigs alipayConfig = getConfig(request.getHeader().getUserCode(), "alipay_issueDate");

            log.warn("获取支付宝特殊场景标志用时：{}",System.currentTimeMillis() - alipayConfigTime);

            if (ObjectUtil.isNotEmpty(alipayConfig)) {
                mainDTO.setAlipayFlag("1");
            }

            // planPayType "01" is set only when paymentType is empty, jFeeFlag is "1" and more
            // than one pay plan is present.
            if (StringUtils.isEmpty(mainDTO.getPaymentType()) && "1".equals(mainDTO.getJFeeFlag()) && ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1) {
                mainDTO.setPlanPayType("01");
            }
            if (StringUtils.isEmpty(mainDTO.getLargeBusiRisk())) {
                mainDTO.setLargeBusiRisk("0");
            }
            return saleResponseDTOList;
        } else {
            log.error("没有找到对应的商品信息，商品代码:{}", planCode);
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10024.getKey()).message(ChannelErrorCodeEnum.ERR_C10024.getValue()).build();
        }
    }

    private boolean issueDateControl(StanderRequest request) {
        // True when any issueDate_control row exists for the user. Unlike the getConfig overloads,
        // this query does not exclude deleted rows.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code", request.getHeader().getUserCode());
        queryWrapper.eq("config_code", "issueDate_control");
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getOne(queryWrapper);
        return ObjectUtil.isNotEmpty(channelConfigs);
    }

    public  void dataCompletionAppliClientDTO(QuotePriceDTO quotePriceDTO) throws ApisDataCompletionException{
        List<AppliClientDTO> appliClientDTOList = quotePriceDTO.getAppliClient();
        // serialNo counts applicants from 1 and is used only where an applicant lacks one, so
        // supplied numbers are kept and gaps are possible.
        Integer serialNo = 1;
        for (AppliClientDTO appliClientDTO : appliClientDTOList) {

            if (ObjectUtils.isEmpty(appliClientDTO.getSerialNo())) {
                appliClientDTO.setSerialNo(serialNo);
            }
            if (StringUtils.isEmpty(appliClientDTO.getInsuredFlag())) {
                appliClientDTO.setInsuredFlag("1");
            }

            if (StringUtils.isEmpty(appliClientDTO.getInsuredType())) {
                appliClientDTO.setInsuredType("1");
            }
            // With a plan list, company applicants always get taxPayerType "05" and an id from
            // companyInfo. Invoice type "004" uses the VAT number with type "72". Otherwise the
            // registration number is used with "74", or the social security number with "99".
            // Personal applicants only receive the tax and invoice defaults.
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getPlanList())) {
                if ("2".equals(appliClientDTO.getInsuredType())) {
                    appliClientDTO.setTaxPayerType("05");
                    if ("004".equals(appliClientDTO.getInvoiceType())) {
                        appliClientDTO.setIdentifyType("72");
                        appliClientDTO.setIdentifyNumber(quotePriceDTO.getCompanyInfo().getVatNumber());
                    } else {
                        if (StringUtils.isNotEmpty(quotePriceDTO.getCompanyInfo().getRegNumber())) {
                            appliClientDTO.setIdentifyType("74");
                            appliClientDTO.setIdentifyNumber(quotePriceDTO.getCompanyInfo().getRegNumber());
                        } else {
                            appliClientDTO.setIdentifyType("99");
                            appliClientDTO.setIdentifyNumber(quotePriceDTO.getCompanyInfo().getSocialSecurityNo());
                        }
                    }
                } else {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("04");
                    }
                    // invoiceType defaults to "026" when reqElecFaPiao is "1" and to "007"
                    // otherwise.
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");
                        } else {
                            appliClientDTO.setInvoiceType("007");
                        }
                    }
                }
            } else {
                if ("2".equals(appliClientDTO.getInsuredType())) {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("05");
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");
                        } else {
                            appliClientDTO.setInvoiceType("007");
                        }
                    }
                } else {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("04");
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");
                        } else {
                            appliClientDTO.setInvoiceType("007");
                        }
                    }
                }
            }

            // The occupation code is translated through the SmallClassProfession mapping. The
            // grade is its first character, the type its first three characters, and the level
            // comes from a second mapping. A code with no mapping is left untouched and gets no
            // grade.
            if (StringUtils.isNotEmpty(appliClientDTO.getOccupationCode())) {
                String occupationCode = convertCode("SmallClassProfession", appliClientDTO.getOccupationCode());
                if (StringUtils.isNotEmpty(occupationCode)) {
                    appliClientDTO.setOccupationCode(occupationCode);
                    appliClientDTO.setOccupationGrade(occupationCode.substring(0, 1));
                    appliClientDTO.setOccupationType(occupationCode.substring(0, 3));
                    String occupationLevel = convertCode("occupationLevel", appliClientDTO.getOccupationCode());
                    appliClientDTO.setOccupationLevel(occupationLevel);
                }
            }
            // A missing insuredId becomes the current time in milliseconds as a string.
            if (ObjectUtil.isEmpty(appliClientDTO.getInsuredId())) {
                appliClientDTO.setInsuredId(String.valueOf(System.currentTimeMillis()));
            }

            // A missing id type defaults to "99" and a missing id number to the applicant's name,
            // which keeps both fields non-empty for the core system.
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                appliClientDTO.setIdentifyType("99");
            }
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                appliClientDTO.setIdentifyNumber(appliClientDTO.getInsuredName());
            }
            serialNo++;
        }
    }

    public  void dataCompletionInsuredDTO(QuotePriceDTO quotePriceDTO) throws ApisDataCompletionException {
        List<InsuredDTO> insuredDTOList = quotePriceDTO.getInsuredList();
        // The first applicant must exist; its value is read once for the whole insured loop.
        AppliClientDTO appliClientDTO = quotePriceDTO.getAppliClient().get(0);
        Integer serialNo =1 ;
        for (InsuredDTO insuredDTO : insuredDTOList) {
            if (ObjectUtils.isEmpty(insuredDTO.getSerialNo())) {
                insuredDTO.setSerialNo(serialNo);
            }
            if (ObjectUtils.isEmpty(insuredDTO.getBenefitModeCode())) {
                insuredDTO.setBenefitModeCode("1");
            }
            if (StringUtils.isEmpty(insuredDTO.getInsuredFlag())) {
                insuredDTO.setInsuredFlag("2");
            }
            // A missing taxPayerType becomes "04" for personal insureds (type "1") and "05" for
            // every other type.
            if (StringUtils.isEmpty(insuredDTO.getTaxPayerType())) {
                if("1".equals(insuredDTO.getInsuredType())){
                    insuredDTO.setTaxPayerType("04");
                }else{
                    insuredDTO.setTaxPayerType("05");
                }
            }
            // invoiceType is set to "026" whatever reqElecFaPiao holds.
            if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                insuredDTO.setInvoiceType("026");
            } else {
                insuredDTO.setInvoiceType("026");
            }
            if (StringUtils.isNotEmpty(insuredDTO.getOccupationCode())) {
                String occupationCode = convertCode("SmallClassProfession", insuredDTO.getOccupationCode());
                if (StringUtils.isNotEmpty(occupationCode)) {
                    insuredDTO.setOccupationCode(occupationCode);
                }

                // Grade and type are set only when the trimmed code is longer than three
                // characters. The level is looked up whether or not the code was mapped.
                if (insuredDTO.getOccupationCode().trim().length() > 3) {
                    //设置职业等级和类型
                    insuredDTO.setOccupationGrade(insuredDTO.getOccupationCode().substring(0, 1));
                    insuredDTO.setOccupationType(insuredDTO.getOccupationCode().substring(0, 3));
                }
                String occupationLevel = convertCode("occupationLevel", insuredDTO.getOccupationCode());
                insuredDTO.setOccupationLevel(occupationLevel);
            }
            // insuredIDCache, when present, becomes the insured id. Otherwise a missing id becomes
            // the current milliseconds plus serialNo; for example, time 1000 and the third insured
            // give "1003".
            if(StringUtils.isNotEmpty(insuredDTO.getInsuredIDCache())){
                insuredDTO.setInsuredId(insuredDTO.getInsuredIDCache());
            }
            if (ObjectUtil.isEmpty(insuredDTO.getInsuredId())) {
                insuredDTO.setInsuredId(String.valueOf(System.currentTimeMillis() + serialNo));
            }
            serialNo ++;
        }
    }


    public  void dataCompletionSalesDTO(StanderRequest request,List<SaleResponseDTO>  saleResponseDTOList){
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        SalesDTO salesDTO = quotePriceDTO.getSales();
        // At least one sales row is required. Empty SalesDTO fields are filled from the first row,
        // while the handler team code and name are always overwritten from it.
        SaleResponseDTO saleResponseDTO = saleResponseDTOList.get(0);
        if (StringUtils.isEmpty(salesDTO.getAgentName()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentName(saleResponseDTO.getAgentName());
        }
        if (StringUtils.isEmpty(salesDTO.getAgreementNo()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgreementNo(saleResponseDTO.getAgreementCode());
        }
        if (StringUtils.isEmpty(salesDTO.getAgreementName()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgreementName(saleResponseDTO.getAgreementName());
        }
        if (StringUtils.isEmpty(salesDTO.getAgentType()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentType(saleResponseDTO.getAgentType());
        }
        if (StringUtils.isEmpty(salesDTO.getAgentDetailType()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentDetailType(saleResponseDTO.getSubAgentType());
        }
        if (StringUtils.isEmpty(salesDTO.getHandlerCode()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setHandlerCode(saleResponseDTO.getBdInfo().getBdCode());
        }
        if (StringUtils.isEmpty(salesDTO.getHandlerName()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setHandlerName(saleResponseDTO.getBdInfo().getBdName());
        }
        salesDTO.setHandlerTeamCode(saleResponseDTO.getBdInfo().getBdTeamCode());
        salesDTO.setHandlerTeamName(saleResponseDTO.getBdInfo().getBdTeamName());
        List<CommissionDTO> list = new ArrayList<>();
        CommissionDTO commissionDTO = null;
        // One CommissionDTO is built for each sales row, carrying agent code, flag, fee type,
        // upper rate and commission rate. It replaces any commission list already on the sales
        // section.
        for(SaleResponseDTO dto : saleResponseDTOList){
            commissionDTO = CommissionDTO.builder().build();
            commissionDTO.setRoleAgentCode(dto.getAgentCode());
            commissionDTO.setAgentFlag(dto.getAgentFlag());
            commissionDTO.setCostType(dto.getFeeType());
            commissionDTO.setCostRateUpper((double)dto.getAgreementLimitRate());
            commissionDTO.setCostRate((double)dto.getCommRate());
            list.add(commissionDTO);
        }
        salesDTO.setCommissionList(list);
        // Renewals get renewalType "2" on the self-help platform and "1" otherwise. New business
        // leaves renewalType untouched.
        if ("1".equals(quotePriceDTO.getMain().getRenewalFlag())) {
            if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) && request
                    .getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) {
                salesDTO.setRenewalType("2");
            }
            else {
                salesDTO.setRenewalType("1");
            }
        }
    }

    public  void dataCompletionCoverageDTO(StanderRequest request) throws ApisBusinessException {

        TimeInterval timer = DateUtil.timer();

        // For each item it fills defaults, plan fields and the kind list from the goods-level
        // product configuration. A goods code with no configured kinds throws ERR_C10017.
        // classCode was written into the request head by dataCompletionMainDTO, so this must run
        // after it.
        CoverageDTO coverageDTO =  request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage();
        List<InsuredDTO> insuredDTOList =  request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getInsuredList();
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        String classCode = request.getQuotePriceServiceRequest().getRequestHead().getClassCode();
        ApisChannelConfigs apisChannelConfigs = getConfigByChannelCode(request.getHeader().getChannelCode(),"employee_not_valid_agent");
        if(ObjectUtils.isNotEmpty(coverageDTO.getItemList()) && coverageDTO.getItemList().size() > 0){
            ApisChannelConfigs notSetSumAmountAgent = getConfigByChannelCode(request.getHeader().getChannelCode(),"employ_not_set_sum_amount_agent");
            // itemNo advances only after an item's kinds are processed. Missing kinds throw, so it
            // always equals the item's position plus one.
            int itemNo = 1;
            for(ItemMainDTO itemMainDTO :coverageDTO.getItemList()){
                ApisPfpRationMain apisPfpRationMainFlag = getApisPfpRationMainInfo(itemMainDTO.getGoodsCode(),"2");
                if(ObjectUtils.isEmpty(itemMainDTO.getItemNo())){
                    itemMainDTO.setItemNo(itemNo);
                }

                if(ObjectUtils.isEmpty(itemMainDTO.getInsuredCount())){
                    // Classes "07" and "09" count the individual insureds, or 1 when there are
                    // none. Other classes count insuredList, which must be present at this point.
                    if("07".equals(classCode) || "09".equals(classCode)){
                        itemMainDTO.setInsuredCount(ObjectUtil.isNotEmpty(coverageDTO.getInsuredIdvList()) ? coverageDTO.getInsuredIdvList().size() : 1);
                    }else{
                        itemMainDTO.setInsuredCount(insuredDTOList.size());
                    }
                }
                if(ObjectUtils.isEmpty(itemMainDTO.getRationCount())){
                    itemMainDTO.setRationCount(1);
                }
                itemMainDTO.setGoodsName(apisPfpRationMainFlag.getRationName());
                // Flag "1" loads the related plan-level record, whose code, name and type become
                // the item's plan fields. Empty strings stand in for null values.
                ApisPfpRationMain apisPfpRationMain =  getApisPfpRationMainInfo(itemMainDTO.getGoodsCode(),"1");
                log.warn("获取保障方案代码，用时 :{}", timer.intervalRestart());
                if (ObjectUtil.isNotEmpty(apisPfpRationMain)){
                    itemMainDTO.setPlanCode(apisPfpRationMain.getRationCode() == null ? "" : apisPfpRationMain.getRationCode());
                    itemMainDTO.setPlanName(apisPfpRationMain.getRationName() == null ? "" : apisPfpRationMain.getRationName());
                    itemMainDTO.setPlanType(apisPfpRationMain.getRationType() == null ? "" : apisPfpRationMain.getRationType());
                }
                //查询险别条款责任信息
                List<ItemKindDTO> itemKindDTOList = new ArrayList<>();
                // Kinds are loaded by the goods-level record's id, so the item's own goods code
                // decides the clause and kind list.
                List<ApisPfpRationKind> apisPfpRationKinds = apisPfpRationKindMapper.getApisPfpRationKindList(apisPfpRationMainFlag.getId());
                log.warn("获取险别信息，用时 :{}", timer.intervalRestart());
                if (ObjectUtil.isNotEmpty(apisPfpRationKinds) && apisPfpRationKinds.size() > 0) {
                    int itemKindNo = 1;
                    for (ApisPfpRationKind pfpRationKind : apisPfpRationKinds) {
                        ItemKindDTO kindDTO = ItemKindDTO.builder().build();
                        kindDTO.setItemNo(itemMainDTO.getItemNo());
                        kindDTO.setItemkindNo(itemKindNo);
                        kindDTO.setKindCode(pfpRationKind.getKindCode());
                        kindDTO.setKindName(pfpRationKind.getKindName());
                        //引入了无责任险别需要设置保额
                        if (null == notSetSumAmountAgent && (empClaseCode.equals(pfpRationKind.getClauseCode()) || empClaseCode65.equals(pfpRationKind.getClauseCode()))) {
                            if(deathLiab.equals(pfpRationKind.getKindCode()) || injuryLiab.equals(pfpRationKind.getKindCode())){
                                kindDTO.setSumInsured(BigDecimal.valueOf(itemMainDTO.getUnitAmount()));
                            }else if(stopWorkCompensation.equals(pfpRationKind.getKindCode())){
                                kindDTO.setSumInsured(BigDecimal.valueOf(100));
                            }else if(hospitAllwance.equals(pfpRationKind.getKindCode())){
                                kindDTO.setSumInsured(BigDecimal.valueOf(50));
                            } else if(medicalLiab.equals(pfpRationKind.getKindCode())){
                                kindDTO.setSumInsured(BigDecimal.valueOf(itemMainDTO.getUnitAmount()).divide(BigDecimal.valueOf(10)));
                            }
                        }
                        kindDTO.setClauseCode(pfpRationKind.getClauseCode());
                        kindDTO.setCalculateInd(String.valueOf(pfpRationKind.getCalculateInd() == null ? ""
                                : pfpRationKind.getCalculateInd()));

                        kindDTO.setStartDate(mainDTO.getStartDate());
                        kindDTO.setEndDate(mainDTO.getEndDate());
                        kindDTO.setKindInd(pfpRationKind.getClauseType());
                        kindDTO.setClauseName(pfpRationKind.getClauseName());
                        kindDTO.setIsOptional(pfpRationKind.getIsOptional());
                        // A configured amount or premium on the kind overrides the defaults above.
                        // Whatever is still empty becomes zero, so every kind carries both values.
                        if (ObjectUtils.isNotEmpty(pfpRationKind.getAmount())) {
                            kindDTO.setSumInsured(pfpRationKind.getAmount());
                        }
                        if (ObjectUtils.isNotEmpty(pfpRationKind.getPremium())) {
                            kindDTO.setGrossPremium(pfpRationKind.getPremium().doubleValue());
                        }
                        if (ObjectUtils.isEmpty(kindDTO.getSumInsured())) {
                            kindDTO.setSumInsured(BigDecimal.ZERO);
                        }

                        if (ObjectUtils.isEmpty(kindDTO.getGrossPremium())) {
                            kindDTO.setGrossPremium(BigDecimal.ZERO.doubleValue());
                        }

                        itemKindNo++;
                        itemKindDTOList.add(kindDTO);
                    }

                    // Without employee_not_valid_agent, the configured kinds are filtered and
                    // given sums through matchUpdataList against the request's kinds. With that
                    // config, every configured kind is sent as it is.
                    if(apisChannelConfigs == null){
                        itemMainDTO.setItemKind(matchUpdataList(itemKindDTOList,itemMainDTO.getItemKind(), itemMainDTO));
                    }else{
                        itemMainDTO.setItemKind(itemKindDTOList);
                    }

                    //保函信息映射赋值给平台
                    RiskInfoDTO riskInfoDTO =  request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo();
                    List<ItemPropertyDTO> itemProperty = itemMainDTO.getItemProperty();
                    if(ObjectUtils.isNotEmpty(riskInfoDTO)){
                        ItemPropertyDTO itemPropertyDTO = ItemPropertyDTO.builder().build();
                        itemPropertyDTO.setItemNo(itemNo);
                        itemPropertyDTO.setIndustryCode(riskInfoDTO.getIndustryCode());
                        itemPropertyDTO.setExtendDays(riskInfoDTO.getExtendDays());
                        if(ObjectUtils.isEmpty(itemProperty)){
                            itemProperty = new ArrayList<ItemPropertyDTO>();
                            itemProperty.add(itemPropertyDTO);
                            itemMainDTO.setItemProperty(itemProperty);
                        }else{
                            itemMainDTO.getItemProperty().add(itemPropertyDTO);
                        }
                    }
                    itemNo++;
                } else {
                    log.error("缺少配置对应的条款责任信息，商品代码:{}", itemMainDTO.getGoodsCode());
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10017.getValue(), ChannelErrorCodeEnum.ERR_C10017.getKey());
                }
            }
        }
    }
    //为了向上兼容
    private  List<ItemKindDTO> matchUpdataList(List<ItemKindDTO> itemKindDTOList ,List<ItemKindDTO> requestItemKindDTOList,ItemMainDTO itemMainDTO) throws ApisBusinessException {
        // With no request kinds, every configured kind except those of clause HOUR_KIND_CODE_CODE
        // is kept. With request kinds, the configured kinds whose isOptional is 1 are kept, plus
        // the hour kind when the request names it. The flag starts at "N" and turns "Y" when the
        // hour kind is kept.
        itemMainDTO.setContainsTwentyFourHoursClauseFlag("N");
        List<ItemKindDTO> newItemKindDTOList = new ArrayList<>();
        for (ItemKindDTO kind : itemKindDTOList) {
            if (ObjectUtil.isEmpty(requestItemKindDTOList)) {
                if (!HOUR_KIND_CODE_CODE.equals(kind.getClauseCode())) {
                    newItemKindDTOList.add(kind);
                }

            } else {
                if (kind.getIsOptional() == 1) {
                    newItemKindDTOList.add(kind);
                }
                for (ItemKindDTO requestKind : requestItemKindDTOList) {
                    // A missing sum on a request kind becomes zero, and that zero is then copied
                    // onto the matching configured kind.
                    if (ObjectUtils.isEmpty(requestKind.getSumInsured())) {
                        requestKind.setSumInsured(BigDecimal.ZERO);
                    }

                    if (HOUR_KIND_CODE_LIAB.equals(requestKind.getKindCode()) && HOUR_KIND_CODE_CODE.equals(requestKind.getClauseCode())) {
                        if (kind.getKindCode().equals(requestKind.getKindCode()) && kind.getClauseCode().equals(requestKind.getClauseCode())) {
                            newItemKindDTOList.add(kind);
                            itemMainDTO.setContainsTwentyFourHoursClauseFlag("Y");
                        }
                    }
                    // The sum is copied when kind and clause codes both match, even onto kinds not
                    // added to the result. break stops at the first matching request kind.
                    if (kind.getKindCode().equals(requestKind.getKindCode()) && kind.getClauseCode().equals(requestKind.getClauseCode())) {
                        kind.setSumInsured(requestKind.getSumInsured());
                        break;
                    }
                }
            }
        }
        return newItemKindDTOList;
    }
    public  ApisChannelConfigs getConfig(String userCode ,String configCode){
        // Matches a non-deleted row by user code and config code. MyBatis-Plus getOne expects at
        // most one matching row.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code", userCode);
        queryWrapper.eq("config_code", configCode);
        queryWrapper.eq("deleted", "0");
        return apisChannelConfigsService.getOne(queryWrapper);
    }
    public  ApisChannelConfigs getConfig(StanderRequest request ,String configCode ){
        // ebActivity rows match item 0's goods code exactly. Every other config code matches
        // product_code with LIKE on the risk code, so a product_code listing several codes matches
        // any of them. The first row of the result is returned, or null when none match.
        String userCode = request.getHeader().getUserCode();
        String productCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode();
        String rationCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();

        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("deleted", "0");
        queryWrapper.eq("user_code", userCode);
        queryWrapper.eq("config_code", configCode);
        if("ebActivity".equals(configCode)){
            queryWrapper.eq("ration_code", rationCode);
        }else{
            queryWrapper.like("product_code", productCode);
        }
        List<ApisChannelConfigs> list = apisChannelConfigsService.list(queryWrapper);
        if(ObjectUtil.isNotEmpty(list) && list.size() >0){
            return list.get(0);
        }
        return null;
    }

    public  ApisChannelConfigs getConfig(String userCode ,String configCode ,String rationCode){
        // Matches a non-deleted row by user, config code and ration code together.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code", userCode);
        queryWrapper.eq("config_code", configCode);
        queryWrapper.eq("ration_code", rationCode);
        queryWrapper.eq("deleted", "0");
        return apisChannelConfigsService.getOne(queryWrapper);
    }

    public  String queryCalcType(String planCode) throws ApisDataCompletionException {
        String calTypeByConfig = null;
        // A mapper exception is logged and treated as no value. An empty result throws ERR_C10472,
        // with "##" replaced by the plan code. The only exception is
        // BusinessConstants.HY_RATE_RATION_CODE, which returns the empty value instead.
        try {
            calTypeByConfig = apisPfpRationClauseKindFactoryMapper.verifyCalculateMethod(planCode);
        } catch (Exception e) {
            log.error("\n保费计算费率表配置错误", e);
        } finally {
            if (StringUtils.isEmpty(calTypeByConfig) && !BusinessConstants.HY_RATE_RATION_CODE.equals(planCode)) {
                log.error("\n>>>保费计算方式配置有误 商品代码：{}", planCode);
                throw ApisDataCompletionException.builder().message(ChannelErrorCodeEnum.ERR_C10472.getValue().replace("##", planCode)).errorCode(ChannelErrorCodeEnum.ERR_C10472.getKey()).build();
            }
        }
        return calTypeByConfig;
    }


    /**
     * 获取渠道用户信息
     *
     * @param request
     * @return
     */
    public  Map getChannelUserInfo(StanderRequest request) throws ApisDataCompletionException {
        // The user data is read by the key "channel:user:" plus the user code. An empty or missing
        // map throws ERR_C10173, so callers can rely on a non-empty map.
        Map userMap = baseCodeConvertUtils.getCodeData("channel:user:" + request.getHeader().getUserCode());
        if (ObjectUtils.isEmpty(userMap) || userMap.size() == 0) {
            log.error("没有找到对应的账号信息，账号：{}", request.getHeader().getUserCode());
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10173.getKey()).message(ChannelErrorCodeEnum.ERR_C10173.getValue()).build();
        }
        return userMap;
    }

    /**
     * 获取商品信息
     *
     * @param planCode,rationFlag
     * @return
     */
    public  ApisPfpRationMain getApisPfpRationMainInfo(String planCode,String rationFlag) {
        // Flag "2" returns the first valid, non-deleted row with ration flag "2" for the code.
        // Flag "1" first finds that flag-"2" row, then returns the first flag-"1" row whose ration
        // code equals that row's relateRationCode. Null is returned when either step finds
        // nothing.
        ApisPfpRationMain apisPfpRationMain = new ApisPfpRationMain();
        apisPfpRationMain.setRationCode(planCode);
        if("1".equals(rationFlag)){
            apisPfpRationMain.setRationFlag("2");
        }else{
            apisPfpRationMain.setRationFlag(rationFlag);
        }
        apisPfpRationMain.setDeleted(ApisPfpRationMain.DELETE_FLAG_FALSE);
        apisPfpRationMain.setValidStatus(1);
        // An entity-based QueryWrapper turns the entity's non-null fields into equality
        // conditions, so only code, flag, deleted and validStatus filter the query.
        QueryWrapper queryWrapper = new QueryWrapper(apisPfpRationMain);
        List<ApisPfpRationMain> rationMainList = new ArrayList<>();
        rationMainList = apisPfpRationMainService.list(queryWrapper);
        if ("1".equals(rationFlag) && ObjectUtil.isNotEmpty(rationMainList) && rationMainList.size() > 0) {
            QueryWrapper<ApisPfpRationMain> planQueryWrapper = new QueryWrapper<>();
            planQueryWrapper.eq("ration_flag", rationFlag);
            planQueryWrapper.eq("ration_code", rationMainList.get(0).getRelateRationCode());
            planQueryWrapper.eq("deleted", ApisPfpRationMain.DELETE_FLAG_FALSE);
            planQueryWrapper.eq("valid_status", 1);
            rationMainList = apisPfpRationMainService.list(planQueryWrapper);
        }
        if (ObjectUtil.isNotEmpty(rationMainList) && rationMainList.size() > 0) {
            return rationMainList.get(0);
        }

        return null;
    }

    /**
     * 用于转换字段映射
     *
     * @param code 映射CODE
     * @param channelValue code对应的渠道方传递数值
     * @return value 渠道方对应的数值
     */
    public  String convertCode(String code, String channelValue) throws ApisDataCompletionException {
        // The cached map under "channel:code:/:" plus the code is tried first, and the database is
        // queried only when that map is empty. A database miss returns "". A cached map without
        // the key returns null.
        String value = "";
        Map<String, String> map = baseCodeConvertUtils.getCodeData("channel:code:/:" + code);
        if (ObjectUtil.isNotEmpty(map) && map.size() > 0) {
            value = map.get(channelValue);
        } else {
            ApisChannelCode apisChannelCode = new ApisChannelCode();
            apisChannelCode.setCode(code);
            apisChannelCode.setChannelValue(channelValue);
            apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
            QueryWrapper queryWrapper = new QueryWrapper(apisChannelCode);
            List<ApisChannelCode> apisChannelCodeResult = apisChannelCodeService.list(queryWrapper);
            if (ObjectUtils.isNotEmpty(apisChannelCodeResult) && apisChannelCodeResult.size() > 0) {
                value = apisChannelCodeResult.get(0).getValue();
            }
         }
       return value;
    }

    /**
     * 补全分期信息
     * @param request
     * @param apisPfpRationMain
     */
    private  void dataCompletionLimitInfo(StanderRequest request, ApisPfpRationMain apisPfpRationMain) {
        // Level 3 limits, which are kind-level, are repeated once for each item with its itemNo.
        // All other levels are added once. The resulting list replaces the request's limit list.
        List<LimitDTO> limitDTOList = new ArrayList<>();
        List<ItemMainDTO> itemMainDTOS = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList();
        List<ApisPfpRationLimit> apisPfpRationLimits = apisPfpRationLimitMapper.getRationLimitList(apisPfpRationMain.getId());
        List<ApisPfpRationLimit> apisPfpRationLimitsBak = new ArrayList<>();
        for (ApisPfpRationLimit  apisPfpRationLimit : apisPfpRationLimits) {
            //险别分期
            if(apisPfpRationLimit.getLimitLevel() == 3){
                apisPfpRationLimitsBak.add(apisPfpRationLimit);
            }else{
                LimitDTO limitDTO = LimitDTO.builder().build();
                limitDTO.setLimitCode(apisPfpRationLimit.getLimitCode());
                limitDTO.setLimitLevel(String.valueOf(apisPfpRationLimit.getLimitLevel()));
                limitDTO.setLimitType(apisPfpRationLimit.getLimitType());
                if(ObjectUtil.isNotEmpty(apisPfpRationLimit.getLimitValue())){
                    limitDTO.setLimits(apisPfpRationLimit.getLimitValue().doubleValue());
                }else{
                    limitDTO.setLimits(0D);
                }
                limitDTO.setLimitsTo(apisPfpRationLimit.getLimitsTo());
                limitDTO.setLimitCode1(apisPfpRationLimit.getLimitCode1());
                if(ObjectUtil.isNotEmpty(apisPfpRationLimit.getLimitValue1())){
                    limitDTO.setLimits1(apisPfpRationLimit.getLimitValue1().doubleValue());
                }
                limitDTO.setLimitFlag1(apisPfpRationLimit.getLimitUnit1());
                limitDTO.setLimitFlag(apisPfpRationLimit.getLimitUnit());
                limitDTO.setRemark(apisPfpRationLimit.getRemark());
                limitDTO.setLimitName(apisPfpRationLimit.getLimitName());
                limitDTOList.add(limitDTO);
            }
        }
        ApisChannelConfigs notSetSumAmountAgent = getConfigByChannelCode(request.getHeader().getChannelCode(),"employ_not_set_sum_amount_agent");
        for(ItemMainDTO itemMainDTO : itemMainDTOS){
            // When no level 3 limits are configured, the item loop adds nothing.
            if(ObjectUtils.isEmpty(apisPfpRationLimitsBak)){
                continue;
            }
            for (ApisPfpRationLimit  apisPfpRationLimit : apisPfpRationLimitsBak) {
                LimitDTO limitDTO = LimitDTO.builder().build();
                limitDTO.setLimitCode(apisPfpRationLimit.getLimitCode());
                limitDTO.setLimitLevel(String.valueOf(apisPfpRationLimit.getLimitLevel()));
                limitDTO.setClauseCode(apisPfpRationLimit.getClauseCode());
                limitDTO.setKindCode(apisPfpRationLimit.getKindCode());
                limitDTO.setItemNo(itemMainDTO.getItemNo());
                limitDTO.setLimitType(apisPfpRationLimit.getLimitType());
                //无责任的商品没有对应保额锁定为基本保额
                if(ObjectUtil.isNotEmpty(apisPfpRationLimit.getLimitValue())){
                    limitDTO.setLimits(apisPfpRationLimit.getLimitValue().doubleValue());
                }else if(null == notSetSumAmountAgent && (empClaseCode.equals(apisPfpRationLimit.getClauseCode()) || empClaseCode65.equals(apisPfpRationLimit.getClauseCode()))){
                    if(deathLiab.equals(apisPfpRationLimit.getKindCode()) || injuryLiab.equals(apisPfpRationLimit.getKindCode())){
                        limitDTO.setLimits(itemMainDTO.getUnitAmount());
                    }else if(stopWorkCompensation.equals(apisPfpRationLimit.getKindCode())){
                        limitDTO.setLimits(100D);
                    }else if(hospitAllwance.equals(apisPfpRationLimit.getKindCode())){
                        limitDTO.setLimits(50D);
                    } else if(medicalLiab.equals(apisPfpRationLimit.getKindCode())){
                        limitDTO.setLimits(itemMainDTO.getUnitAmount()/10.0);
                    } else{
                        limitDTO.setLimits(0D);
                    }
                }
                limitDTO.setLimitsTo(apisPfpRationLimit.getLimitsTo());
                limitDTO.setLimitCode1(apisPfpRationLimit.getLimitCode1());
                if(ObjectUtil.isNotEmpty(apisPfpRationLimit.getLimitValue1())){
                    limitDTO.setLimits1(apisPfpRationLimit.getLimitValue1().doubleValue());
                }
                limitDTO.setLimitFlag1(apisPfpRationLimit.getLimitUnit1());
                limitDTO.setLimitFlag(apisPfpRationLimit.getLimitUnit());
                limitDTO.setRemark(apisPfpRationLimit.getRemark());
                limitDTO.setLimitName(apisPfpRationLimit.getLimitName());
                limitDTOList.add(limitDTO);
            }
        }
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setLimitList(limitDTOList);
    }

    @Async("imgBatchUploadExecutor")
    public void syncUpload(List<ImgFileDTO> imgFileDTOS,String userCode ,String bussNo) throws ApisBusinessException {
        try{
            // The URL and credentials come from the batchUploadFile service properties. If those
            // properties are absent, get throws, and the generic catch turns that into ERR_C10479.
            Optional<CoreApiServProperties> properties = coreApiProperties.getServProperties("batchUploadFile");
            ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = null;
            com.sylarix.image.client.dto.RequestHeadDTO requestHeadDTO = new com.sylarix.image.client.dto.RequestHeadDTO();
            requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-",""));
            requestHeadDTO.setRequestTime(new Date());
            requestHeadDTO.setOptComCode("apis");
            requestHeadDTO.setOptUserCode("apis");
            requestHeadDTO.setOptUserName("apis");
            requestHeadDTO.setConsumerID(properties.get().getUser());
            requestHeadDTO.setConsumerPWD(properties.get().getUserPwd());
            ImgBusiDTO  imgBusiDTO = new ImgBusiDTO();
            // App code "UW" and class code "UWA" match the UWA_ prefix of the keys in
            // imgTypeNameMap.
            imgBusiDTO.setAppCode("UW");
            imgBusiDTO.setClassCode("UWA");
            imgBusiDTO.setBusinessNo(bussNo);
            imgBusiDTO.setBusiComCode("apis");
            List<ImgBatchUploadMetaDTO> imgBatchUploadMetaDTOS = null;
            imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
            imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);
            imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);
            // Any download failure throws out of compensateImgBatchUploadMeta, which aborts the
            // whole batch before anything is sent.
            imgBatchUploadMetaDTOS = compensateImgBatchUploadMeta(imgFileDTOS);
            if (imgBatchUploadMetaDTOS == null) {
                log.warn("雇主责任险下载失败！");
                return;
            }
            imgBatchUploadRequestDTO.setUploadMetas(imgBatchUploadMetaDTOS);
            imgBatchUpload(imgBatchUploadRequestDTO,properties.get().getUrl(),bussNo,userCode);
            return;
        }catch (ApisBusinessException e){
            throw e;
        }catch (Exception e){
            throw new ApisDataCompletionException("影像上传失败,请检查pdf链接是否正确", ChannelErrorCodeEnum.ERR_C10479.getKey());
        }
    }

    /**
     * 转换assist-image中报文参数
     */
    public List<ImgBatchUploadMetaDTO> compensateImgBatchUploadMeta(List<ImgFileDTO> imgFileDTOs) throws ApisBusinessException {
        // Each file is downloaded and Base64-encoded. Its name is the file name plus "." plus the
        // subtype from the response's content type. imgType wraps the first five characters and
        // the full type in pipes; for example, "UWA_C04" gives "|UWA_C|UWA_C04|", and its names
        // come from imgTypeNameMap. A code missing from the map shows as "null" in the name.
        List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
        ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = null;
        for(ImgFileDTO imgFileDTO : imgFileDTOs){
            imgBatchUploadMetaDTO = new ImgBatchUploadMetaDTO();
            Map<String,String> map =  netImageToBase64(imgFileDTO.getFileUrl());
            imgBatchUploadMetaDTO.setBase64FileContent(map.get("base64"));
            imgBatchUploadMetaDTO.setFileOrgName(imgFileDTO.getFileName() + "." +  map.get("imageType"));
            String imgTypeSub = imgFileDTO.getFileType().substring(0,5);
            String imgType = "|" + imgTypeSub + "|" + imgFileDTO.getFileType() + "|";
            imgBatchUploadMetaDTO.setImgType(imgType);
            imgBatchUploadMetaDTO.setImgTypeName("|" + imgTypeNameMap.get(imgTypeSub)+ "|" + imgTypeNameMap.get(imgFileDTO.getFileType()) + "|");
            uploadMetaDTOList.add(imgBatchUploadMetaDTO);
        }
        return uploadMetaDTOList;
    }

    /**
     * 调用assist-image中批量上传接口
     */
    private void imgBatchUpload(ImgBatchUploadRequestDTO imgBatchUploadRequestDTO,String url,String orderNo,String userCode) {
        // Failures are logged rather than thrown: a missing response or head, a negative status,
        // or any exception. Only a successful call writes a request-log row.
        try {
            ClaimMediaCommitResult responseDTO = mediaUploadApi.batchUpload(url, imgBatchUploadRequestDTO, null);
            if (ObjectUtil.isEmpty(responseDTO) || ObjectUtil.isEmpty(responseDTO.getHeadDto())) {
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80002.getValue(), ErrorBisCodeEnum.ERR_B80002.getKey());
            }
            if (responseDTO.getHeadDto().getStatus() < 0) {
                log.warn("上传雇主责任险影像系统调用失败：{}", responseDTO.getHeadDto().getErrorMessage());
                return;
            }
            log.warn("上传雇主责任险影像系统调用成功，响应报文:{}", responseDTO.toString());
            insertImgBatchUploadLog(userCode,orderNo,responseDTO);
        } catch (Exception e) {
            log.error("error: ",e);
        }
    }

    /**
     * 记录影像上传响应报文日志
     */
    public void insertImgBatchUploadLog(String userCode,String orderNo,ClaimMediaCommitResult responseDTO) throws ApisBusinessException {
        // The response is serialised with the JSON converter and saved under api code
        // employeeImgBatchUpload with logType "2". Errors are logged with the order number and
        // never propagate.
        try{
            CoreDtoConverter converter  = coreDtoConverterFactory.get("JSON");
            String api = "employeeImgBatchUpload";
            String bodyStr = converter.toPacketStr(responseDTO);
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setLogType("2");
            apisBusiReqmsgLog.setOrderNo(orderNo);
            apisBusiReqmsgLog.setCreator(userCode);
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        }catch (Exception e){
            log.error("记录雇主责任险影像上传报文时出错，订单号：{}",orderNo,e);
        }
    }
    /**
     * Filled once by the static block below. The keys are five-character group codes, UWA_A to
     * UWA_E, and their seven-character subtypes, looked up by compensateImgBatchUploadMeta.
     */
    public static Map<String, String> imgTypeNameMap = new HashMap<>();
    static {
        imgTypeNameMap.put("UWA_A","投保资料");
        imgTypeNameMap.put("UWA_B","投保人资料");
        imgTypeNameMap.put("UWA_C","被保险人资料");
        imgTypeNameMap.put("UWA_D","风控资料");
        imgTypeNameMap.put("UWA_E","批改资料");
        imgTypeNameMap.put("UWA_A01","投保单");
        imgTypeNameMap.put("UWA_A02","投保告知书");
        imgTypeNameMap.put("UWA_A03","投保标的信息");
        imgTypeNameMap.put("UWA_A04","共保资料");
        imgTypeNameMap.put("UWA_A05","电子保单");
        imgTypeNameMap.put("UWA_A99","其他投保资料");
        imgTypeNameMap.put("UWA_B01","客户身份资料");
        imgTypeNameMap.put("UWA_B02","账户信息");
        imgTypeNameMap.put("UWA_B03","投保人反洗钱资料");
        imgTypeNameMap.put("UWA_C01","客户身份资料");
        imgTypeNameMap.put("UWA_C02","账户信息");
        imgTypeNameMap.put("UWA_C03","被保险人反洗钱资料");
        imgTypeNameMap.put("UWA_C04","被保险人清单");
        imgTypeNameMap.put("UWA_D01","客户调查报告");
        imgTypeNameMap.put("UWA_D02","客户健康告知书");
        imgTypeNameMap.put("UWA_D03","团体业务健康申明");
        imgTypeNameMap.put("UWA_D04","体检报告");
        imgTypeNameMap.put("UWA_E01","批改申请书");
        imgTypeNameMap.put("UWA_E02","批改资料");
        imgTypeNameMap.put("UWA_E03","电子批单");
        imgTypeNameMap.put("UWA_E04","保单回收");
        imgTypeNameMap.put("UWA_E05","保险发票回收");
    }

    /**
     * Issues a GET with 5-second connect and read timeouts. The image type is the part after "/"
     * in the first Content-Type header; for example, "image/png" gives "png". The whole body is
     * buffered in memory before encoding. An IOException becomes ERR_C10479 with its message
     * appended.
     */
    public static Map<String,String> netImageToBase64(String imageUrl) throws ApisBusinessException {
        Map<String,String> map = new HashMap<String,String>();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            URL url = new URL(imageUrl);

            // The body is copied in 1 KB chunks, and each read writes only the bytes it returned.
            byte[] by = new byte[1024];
            URLConnection urlConnection = url.openConnection();
            HttpURLConnection conn = null;
            if (urlConnection instanceof HttpURLConnection) {
                conn = (HttpURLConnection) urlConnection;
            }

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try {
                map.put("imageType",conn.getHeaderFields().get("Content-Type").get(0).split("/")[1]);
                try (InputStream is = conn.getInputStream()) {
                    int len = -1;
                    while ((len = is.read(by)) != -1) {
                        data.write(by, 0, len);
                    }
                }
            } finally {
                // The connection is closed in finally, so it is released even when reading the
                // header or the body fails.
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new ApisDataCompletionException("图片转base64失败：" + e.getMessage(), ChannelErrorCodeEnum.ERR_C10479.getKey());
        }
        map.put("base64",java.util.Base64.getEncoder().encodeToString(data.toByteArray()));
        return map;
    }


    /**
     * 获取人员清单影像信息
     */
    public String employeeListUpload(String insuredStr,String businessNo,StanderRequest request) throws ApisBusinessException {
        // Uploads the insured list as a UTF-8 text file named after the business number with the
        // suffix "insured" and extension txt. The upload uses mediaUploadUtil through the shared
        // request. It returns the first image node's URL, or "" when the upload returns no nodes,
        // and logs that case.
        String fileAddress = "";
        com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO imgBatchUploadRequestDTO  = new com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO();
        ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = new ImgBatchUploadServiceRequest();
        imgBatchUploadRequestDTO.setLinkNo(businessNo);
        List<ImgMetaDTO> imgMetaDTOS = new ArrayList<>();
        ImgMetaDTO  imgMetaDTO = new ImgMetaDTO();
        imgMetaDTO.setFileName(imgBatchUploadRequestDTO.getLinkNo() + "insured");
        imgMetaDTO.setExtendName("txt");
        String insuredBase64 = getFileBase64(insuredStr);
        imgMetaDTO.setFileContentWithBase64Encode(insuredBase64);
        imgMetaDTOS.add(imgMetaDTO);
        imgBatchUploadRequestDTO.setImgList(imgMetaDTOS);
        imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);
        imgBatchUploadServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
        ClaimMediaCommitResult claimMediaCommitResult = mediaUploadUtil.imgBatchUpload(request);
        if(claimMediaCommitResult != null && claimMediaCommitResult.getImgNodes() != null && claimMediaCommitResult.getImgNodes().size() > 0 ){
            fileAddress = claimMediaCommitResult.getImgNodes().get(0).getImgUrl();
        }else{
            log.error("被保险人清单上传失败!");
        }
        return fileAddress;
    }

    public  ApisChannelConfigs getConfigByChannelCode(String channelCode ,String configCode){
        // Matches a non-deleted row by channel code instead of user code. employee_not_valid_agent
        // and employ_not_set_sum_amount_agent are read this way.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("channel_code", channelCode);
        queryWrapper.eq("config_code", configCode);
        queryWrapper.eq("deleted", "0");
        return apisChannelConfigsService.getOne(queryWrapper);
    }

    /**
     * Encodes the string's UTF-8 bytes with commons-codec Base64 and no line breaks; for example,
     * "ab" gives "YWI=".
     */
    public static  String getFileBase64(String imgFile) {
        Base64 base64 = new Base64();
        return  base64.encodeAsString(imgFile.getBytes(StandardCharsets.UTF_8));
    }
}
