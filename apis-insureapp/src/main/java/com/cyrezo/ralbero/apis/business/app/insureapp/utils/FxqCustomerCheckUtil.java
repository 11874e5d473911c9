/*
 * Screens the people on a quote or endorsement against an anti-money-laundering service and turns
 * the service's verdict into either a pass or a blocking ApisBusinessException. fxqCustomerData
 * runs first: it fills the shared ID-type maps, then packs every insured person, each of their
 * beneficiaries and each applicant into one FxqReqDTO stored on the request. fxqCustomerRuleCheck,
 * called directly or through callApi, later sends that stored DTO and walks the returned hits
 * against eleven configurable rule flags. Both steps read a channel config switch, and the value
 * "0" makes each of them return early. A blocking hit can save the raw response, and whenever the
 * email switch is "1" a warning email is sent listing the applicants and the persons who were hit.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.FxqCustomerCheckService;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.WarnSendService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.request.CustomerDTO;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.request.FxqReqDTO;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.resp.CustomerResDTO;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.resp.FxqResDTO;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.resp.HighRiskPersonsDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BeneficiaryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommonsExecutorRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsValidateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.FxqCustomerScenesEnum;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FxqCustomerCheckUtil {
    
    private static final Logger log = LoggerFactory.getLogger(FxqCustomerCheckUtil.class);
    
    /**
     * Written into every FxqReqDTO and used as the prefix of each requestId.
     */
    @Value("${fxqCustomer.systemSource}")
    private String systemSource;
    
    /**
     * Target URL that addFxqCheck attaches to the queued executor request.
     */
    @Value("${commonsExecutorUrl.fxqCustomerUrl}")
    private String fxqCustomerUrl;
    
    /**
     * Performs the remote screening call; fxqCustomerRuleCheck treats a null result as a failed
     * call and blocks.
     */
    @Autowired
    private FxqCustomerCheckService fxqCustomerCheckService;
    
    /**
     * Used only by saveFxqResponeLog to store the serialized screening response.
     */
    @Autowired
    ApisBusiReqmsgLogService apisBusiReqmsgLogService;
    
    /**
     * Source of the two feature switches, each looked up by its config_code.
     */
    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;
    
    /**
     * Supplies the "JSON" converter that saveFxqResponeLog uses to serialize the response.
     */
    @Autowired
    CoreDtoConverterFactory coreDtoConverterFactory;
    
    /**
     * Sends the warning emails built by sendFxqWarnEmail.
     */
    @Autowired
    private WarnSendService warnSendService;
    
    /**
     * Reads the email switch that decides whether sendFxqWarnEmail sends anything.
     */
    @Autowired
    private RedisTemplateUtil redisTemplateUtil;
    
    /** 反洗钱开启的数据字典code*/
    private static final String FXQ_CUSTOMER_OPEN_CONFIG_CODE = "fxq_customer_open_code";
    
    /** 国家代码：中国*/
    private static final String COUNTRY_CODE_CHINA = "CHINA";
    
    /** 反洗钱中那些类型进行处理的数据字典code*/
    private static final String FXQ_CUSTOMER_TYPE_OPEN_CONFIG_CODE = "fxq_customer_type_open_code";
    
    /* 证件信息映射关系*/
    private static final Map<String, String> ID_TYPE_MAP = new HashMap<>();
    
    /**
     * Maps a target ID-type code to the label printed in warning emails. Like ID_TYPE_MAP, it
     * stays empty until initMap runs, and lookups fall back to the raw code.
     */
    private static final Map<String, String> ID_TYPE_DESC_MAP = new HashMap<>();
    
    /**
     * Endorsement types 01 and 04 switch the business tag from E to T in dataConversion.
     */
    private static String ENDOR_TYPE_01 = "01";
    private static String ENDOR_TYPE_04 = "04";
    /**
     * Business tags written into each customer's additional field; error() reads them back. P is
     * used for a quote with no policy, E for an endorsement, and T for endorsement types 01 and
     * 04.
     */
    private static String BUSS_TYPE_T = "T";
    private static String BUSS_TYPE_E = "E";
    private static String BUSS_TYPE_P = "P";
    
    /**
     * Error-class selectors handed to error(); together with the business tag they pick one of six
     * error codes.
     */
    private static String error_code_0 = "0";
    private static String error_code_1 = "1";
    
    /**
     * 查询配置得到反洗钱功能是否开启
     * @return
     */
    public String getFxqCustomerOpen(){
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<ApisChannelConfigs>();
        // A missing row counts as switched off, so screening is skipped. Callers treat only the
        // exact value "0" as off.
        queryWrapper.eq("config_code", FXQ_CUSTOMER_OPEN_CONFIG_CODE);
        ApisChannelConfigs configs = apisChannelConfigsMapper.selectOne(queryWrapper);
        if(configs == null){
            return "0";
        }
        return configs.getConfigValue();
    }
    
    /**
     * 查询需要打开反洗钱的类型
     * @return
     */
    public String[] getFxqCustomerTypeOpenFlag(){
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<ApisChannelConfigs>();
        queryWrapper.eq("config_code", FXQ_CUSTOMER_TYPE_OPEN_CONFIG_CODE);
        ApisChannelConfigs configs = apisChannelConfigsMapper.selectOne(queryWrapper);
        // Falls back to eleven "0" entries, one for each position flag[0] to flag[10] read by
        // fxqCustomerRuleCheck, which leaves every optional rule off.
        if(configs == null || StringUtils.isBlank(configs.getConfigValue())){
            return new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        }
        // Position i of the comma-separated value enables rule i. For example, "1,0,1,…" enables
        // flag[0] and flag[2].
        return configs.getConfigValue().split(",");
    }
    
    /**
     * 数据补齐和聚合
     * @param request
     * @param policyDTO
     */
    public void fxqCustomerData(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        
        // When the switch is off, both the map setup and the conversion are skipped, so the
        // request gets no FxqReqDTO.
        if("0".equals(getFxqCustomerOpen())){
            log.warn("不开启反洗钱客户校验");
            return;
        }
        
        // The maps must be filled before dataConversion looks up ID types. Each call puts the same
        // keys again, so repeated calls leave the maps unchanged.
        initMap();
        dataConversion(request, policyDTO);
    }
    
    public CommonsValidateResponseDTO callApi(StanderRequest request){
        // Starts with the ERR_C10002 code and message plus the request's business type. If the
        // check throws an ApisBusinessException, the code and message are replaced by the
        // exception's; other exceptions are not caught here.
        CommonsValidateResponseDTO response = new CommonsValidateResponseDTO(
            ChannelErrorCodeEnum.ERR_C10002.getKey() ,
            ChannelErrorCodeEnum.ERR_C10002.getValue(),
            request.getHeader().getBussinessType());
        try{
            fxqCustomerRuleCheck(request);
        }catch (ApisBusinessException e){
            response
                .code(e.getErrorCode())
                .message(e.getMessage());
        }
        return response;
    }
    /**
     * 反洗钱检测方法
     * @param request
     * @throws ApisBusinessException
     */
    public void fxqCustomerRuleCheck(StanderRequest request) throws ApisBusinessException {
    
        if("0".equals(getFxqCustomerOpen())){
            log.warn("反洗钱客户校验为不开启状态，不进行反洗钱客户校验接口的调用");
            return;
        }
        
        log.warn("反洗钱检测开始。。。");
    
        /** 得到需要处理的类型的那些字典*/
        String[] flag = getFxqCustomerTypeOpenFlag();
        
        Long startTime = System.currentTimeMillis();
        log.warn("反洗钱接口请求报文：{}", JSONObject.toJSONString(request.getFxqReqDTO()));
        FxqResDTO response = null;
        // The catch rethrows the service exception unchanged, so that path sends no warning email
        // and writes no response log.
        try{
            response = fxqCustomerCheckService.checkCustomerRisk(request.getFxqReqDTO());
        }catch (ApisBusinessException e){
            throw e;
        }
        // A null response counts as a failed call: it sends an email with ERR_C10600 and blocks
        // with that code.
        if(response == null){
            log.error("反洗钱接口调用异常，确认处理方案为：拦截");
            sendFxqWarnEmail(request, response, ChannelErrorCodeEnum.ERR_C10600.getKey(), "反洗钱接口调用异常，确认处理方案为：拦截");
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10600.getValue(), ChannelErrorCodeEnum.ERR_C10600.getKey());
        }else{
            log.warn("反洗钱接口接口调用响应报文：{}", response);
            // Only the SUCCESS code leads to inspecting customers. A non-success code other than
            // the two handled below falls through without an exception.
            if(FxqCustomerScenesEnum.SUCCESS.getCode().equals(response.getCode())){
            
                // A response with no object data or no customer list passes.
                if(response.getObjectData() != null && response.getObjectData().getCustList() != null){
                
                    String businessKey = request.getHeader().getBusinessKey();
                
                    List<CustomerResDTO> customerResDTOS = response.getObjectData().getCustList();
                    for(CustomerResDTO customerResDTO : customerResDTOS){
                        // The customer's additional value is passed to error() as the business tag
                        // that selects the error code.
                        String additional = customerResDTO.getAdditional();
                        /** 来自高风险地区和命中反洗钱规则，为拦截，其他为不拦截*/
                        if(customerResDTO.isCountryResult() || customerResDTO.isResult()){
                            // A high-risk-country result blocks at once, whatever the flags say.
                            // It uses ERR_C10600 and does not write the response log that error()
                            // writes.
                            if(customerResDTO.isCountryResult()){
                                log.warn("FxqCustomerCheck:来自高风险地区,反洗钱处理意见为拦截");
                                sendFxqWarnEmail(request, response, ChannelErrorCodeEnum.ERR_C10600.getKey(), "来自高风险地区,反洗钱处理意见为拦截");
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10600.getValue(), ChannelErrorCodeEnum.ERR_C10600.getKey());
                            }
                        
                            List<HighRiskPersonsDTO> list = customerResDTO.getList();
                            // error() always throws on a recognised tag, so the first blocking hit
                            // ends the whole check and no later persons or customers are examined.
                            for(HighRiskPersonsDTO highRiskPersonsDTO : list){
                                String hitType = highRiskPersonsDTO.getHitType();
                                String sanctionType = highRiskPersonsDTO.getSanctionType();
                                // Hits with a blank hit type are ignored.
                                if(StringUtils.isNotBlank(hitType)){
                                    // The branches are tried in order, and the first whose hit
                                    // type, sanction type and flag all match is taken. If a rule's
                                    // flag is not "1", evaluation moves on, and a hit that matches
                                    // nothing passes. For example, a UI hit with sanction type "A"
                                    // and flag[3] set to "1" blocks with error class 1. With
                                    // flag[3] set to "0", the same hit is tested against the S, T
                                    // and P branches, matches none of them, and passes.
                                    if(FxqCustomerScenesEnum.riskTypeU1.getCode().equals(hitType)){
                                        log.warn("反洗钱检测通过，处理意见为：姓名命中，证件号未命中,不拦截");
                                        continue;
                                    /** 客户姓名命中，证件号码未命中（客户传入证件号码，名单系统中没有维护证件号码）*/
                                    }else if(FxqCustomerScenesEnum.riskTypeU2.getCode().equals(hitType) && "1".equals(flag[0])){
                                        log.warn("FxqCustomerCheck:⽤户姓名命中，证件 号码未命中（客户传⼊证 件号码，名单系统中没有 维护证件号码）,反洗钱处理意见为拦截");
                                        error(additional, error_code_0, hitType, request, response);
                                    }else if(FxqCustomerScenesEnum.riskTypeU3.getCode().equals(hitType) && "1".equals(flag[1])){
                                        log.warn("FxqCustomerCheck:⽤户姓名{}命中，证件 号码未命中（客户没有传 ⼊证件号码，名单系统中 维护有证件号码）,反洗钱处理意见为拦截", highRiskPersonsDTO.getName());
                                        error(additional, error_code_0, hitType, request, response);
                                    }else if(FxqCustomerScenesEnum.riskTypeI.getCode().equals(hitType) && "1".equals(flag[2])){
                                        log.warn("FxqCustomerCheck:⽤户{}证件号命中, 姓名未 命中,反洗钱处理意见为拦截", highRiskPersonsDTO.getName());
                                        error(additional, error_code_0, hitType, request, response);
                                    }else if(FxqCustomerScenesEnum.riskTypeUI.getCode().equals(hitType) && "A".equals(sanctionType) && error_code_1.equals(flag[3])){
                                        log.warn("FxqCustomerCheck:制裁类型为特别关注类,⽤户姓名{}与证件号同时命中,反洗钱处理意见为拦截", highRiskPersonsDTO.getName());
                                        error(additional, error_code_1, hitType, request, response);
                                    }else if(FxqCustomerScenesEnum.riskTypeUI.getCode().equals(hitType) && FxqCustomerScenesEnum.riskTypeS.getCode().equals(sanctionType) && error_code_1.equals(flag[4])){
                                        log.warn("FxqCustomerCheck:制裁类型为禁止交易类，⽤户姓名{}与证件号同时命中,反洗钱处理意见为拦截", highRiskPersonsDTO.getName());
                                        error(additional, error_code_1, hitType, request, response);
                                    }else if(FxqCustomerScenesEnum.riskTypeUI.getCode().equals(hitType) && FxqCustomerScenesEnum.riskTypeT.getCode().equals(sanctionType) && error_code_1.equals(flag[5])){
                                        log.warn("FxqCustomerCheck:制裁类型为恐怖分⼦，⽤户姓名{}与证件号同时命中,反洗钱处理意见为拦截", highRiskPersonsDTO.getName());
                                        error(additional, error_code_1, hitType, request, response);
                                    }else if(FxqCustomerScenesEnum.riskTypeUI.getCode().equals(hitType) && FxqCustomerScenesEnum.riskTypeP.getCode().equals(sanctionType) && error_code_1.equals(flag[6])){
                                        log.warn("FxqCustomerCheck:制裁类型为政治⼈物，⽤户姓名{}与证件号同时命中,反洗钱处理意见为拦截", highRiskPersonsDTO.getName());
                                        error(additional, error_code_0, hitType, request, response);
                                    }else if(FxqCustomerScenesEnum.riskTypeU2B.getCode().equals(hitType) && error_code_1.equals(flag[7])){
                                        log.warn("FxqCustomerCheck: 客户姓名{}命中，证件号码未命中,国籍C未命中,出生年份B命中。,反洗钱处理意见为拦截", highRiskPersonsDTO.getName());
                                        error(additional, error_code_0, hitType, request, response);
                                    }else if(FxqCustomerScenesEnum.riskTypeU2BLANK.getCode().equals(hitType) && error_code_1.equals(flag[8])){
                                        log.warn("FxqCustomerCheck:客户姓名命中，证件号码未命中,国籍C未命中、出生年份B未命中,且出生年份为空,反洗钱处理意见为不拦截");
                                    }else if(FxqCustomerScenesEnum.riskTypeU2C.getCode().equals(hitType) && error_code_1.equals(flag[9])){
                                        log.warn("FxqCustomerCheck:客户姓名命中，证件号码未命中,国籍C命中,出生年份B未命中,且出生年份为空⼦,反洗钱处理意见为不拦截");
                                    }else if(FxqCustomerScenesEnum.riskTypeU2CB.getCode().equals(hitType) && error_code_1.equals(flag[10])){
                                        log.warn("FxqCustomerCheck:客户姓名{}命中，证件号码未命中,国籍C、出生年份B全命中,反洗钱处理意见为拦截", highRiskPersonsDTO.getName());
                                        error(additional, error_code_0, hitType, request, response);
                                    }
                                }
                            }
               
                        }
                    }
                }else{
                    log.warn("反洗钱检测通过，处理意见为：不拦截");
                }
            }else{
                // Two known failure codes send an email and then block, each with its own code and
                // description.
                if(FxqCustomerScenesEnum.ERROR_CODE_00000001.getCode().equals(response.getCode())){
                    sendFxqWarnEmail(request, response, FxqCustomerScenesEnum.ERROR_CODE_00000001.getCode(), FxqCustomerScenesEnum.ERROR_CODE_00000001.getDesc());
                    throw new ApisBusinessException(FxqCustomerScenesEnum.ERROR_CODE_00000001.getDesc(), FxqCustomerScenesEnum.ERROR_CODE_00000001.getCode());
                }else if (FxqCustomerScenesEnum.ERROR_CODE_500.getCode().equals(response.getCode())){
                    sendFxqWarnEmail(request, response, FxqCustomerScenesEnum.ERROR_CODE_500.getCode(), FxqCustomerScenesEnum.ERROR_CODE_500.getDesc());
                    throw new ApisBusinessException(FxqCustomerScenesEnum.ERROR_CODE_500.getDesc(), FxqCustomerScenesEnum.ERROR_CODE_500.getCode());
                }
            }
        }
        
        // Elapsed time in milliseconds is logged only when no exception was thrown.
        log.warn("反洗钱检测结束，用时：{}", (System.currentTimeMillis() - startTime));
    }
    
    /**
     * 数据转换，投保人和被保人信息聚合；证件类型转换
     * @param request
     * @param policyDTO
     * @throws ApisDataCompletionException
     */
    private void dataConversion(StanderRequest request, PolicyDTO policyDTO) throws ApisDataCompletionException {
    
        FxqReqDTO checkRequestDTO = new FxqReqDTO();
    
        // The ID type is not set here; each customer carries its own mapped idType.
        checkRequestDTO.setSystemSource(systemSource);
        
        List<InsuredDTO> insuredList = null;
        List<InsuredIdvDTO> idvList = new ArrayList<>();
        List<AppliClientDTO> appliClientList = null;
    
        // The tag starts as P, the quote case, and changes only when a policy is given. The
        // endorse type stays "" if the endorsement main block is absent.
        String additional = BUSS_TYPE_P, endorseType = "";
    
        // A null policy means a quote. The quote request body and its quotePrice must then be
        // present, or the chain of getters throws.
        if(policyDTO == null){
            insuredList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getInsuredList();
            appliClientList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient();
            // The per-individual list is used only when the insured list is null or empty.
            if((insuredList == null || insuredList.size() == 0) && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage() != null){
                idvList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList();
            }
        }else{
            additional = BUSS_TYPE_E;
            if(request.getEndorseServiceRequest() != null && request.getEndorseServiceRequest().getRequestBody() != null && request.getEndorseServiceRequest().getRequestBody().getMain() != null){
                endorseType = request.getEndorseServiceRequest().getRequestBody().getMain().getEndorseType();
            }
            if(ENDOR_TYPE_01.equals(endorseType) || ENDOR_TYPE_04.equals(endorseType)){
                additional = BUSS_TYPE_T;
            }
            insuredList = policyDTO.getInsuredList();
            appliClientList = policyDTO.getAppliClient();
            // When the coverage has an item list, the first item's individual list replaces the
            // coverage-level one. The item list must then hold at least one item.
            if((insuredList == null || insuredList.size() == 0) && policyDTO.getCoverage() != null){
                idvList = policyDTO.getCoverage().getInsuredIdvList();
                if((insuredList == null || insuredList.size() == 0) && policyDTO.getCoverage().getItemList() != null){
                    idvList = policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList();
                }
            }
        }
    
        // The request ID is systemSource followed by the 32 hex characters of a random UUID with
        // its dashes removed.
        checkRequestDTO.setRequestId(systemSource + UUID.fastUUID().toString().replaceAll("-", ""));
        
        List<CustomerDTO> customerDTOS = new ArrayList<>();
        CustomerDTO customerDTO = null;
        // The index counts across everyone in the request, in the order they are added. For
        // example, one insured person with two beneficiaries and one applicant gives 0 to the
        // insured person, 1 and 2 to the beneficiaries, and 3 to the applicant.
        int i = 0;
    
        // A non-empty insured list takes precedence, and the individual list is ignored in that
        // case.
        if(insuredList != null && insuredList.size() > 0){
            for(InsuredDTO insuredDTO : insuredList){
                customerDTO = new CustomerDTO();
                customerDTO.setIndex(i + "");
                customerDTO.setName(insuredDTO.getInsuredName());
                customerDTO.setIdNo(insuredDTO.getIdentifyNumber());
                // A source code missing from ID_TYPE_MAP leaves idType null.
                customerDTO.setIdType(ID_TYPE_MAP.get(insuredDTO.getIdentifyType()));
                // Person type "2" marks insured persons and beneficiaries and "1" marks
                // applicants; handleFxqResp separates the applicants by this value.
                customerDTO.setPersonType("2");
    
                // The birth year comes from birthDate, then from birthday, and only when both are
                // null and the type is "01" from the ID number. Otherwise no born date is sent.
                if(insuredDTO.getBirthDate() == null && insuredDTO.getBirthday() == null){
                    if("01".equals(insuredDTO.getIdentifyType())){
                        // Takes the birth year from the ID number (a 15-digit one in its 18-digit
                        // form). For a number whose seventh to tenth characters are 1990 this gives
                        // "1990", the same shape the other branches give. The number must be
                        // non-null and at least 15 characters long, or this throws.
                        customerDTO.setBornDate(IdcardUtil.getBirthByIdCard(insuredDTO.getIdentifyNumber()).substring(0, 4));
                    }
                }else if(insuredDTO.getBirthDate() != null){
                    customerDTO.setBornDate(DateUtil.format(insuredDTO.getBirthDate(), "yyyy"));
                }else{
                    customerDTO.setBornDate(DateUtil.format(insuredDTO.getBirthday(), "yyyy"));
                }
                // Country is set to CHINA only for ID type "01" and is left unset for every other
                // type.
                if("01".equals(insuredDTO.getIdentifyType())){
                    customerDTO.setCountry(COUNTRY_CODE_CHINA);
                }
    
                customerDTO.setAdditional(additional);
                customerDTOS.add(customerDTO);
                i++;
        
                // Beneficiaries follow their own insured person at once, so their indexes sit
                // between those of consecutive insured persons.
                if(insuredDTO.getBeneficiary() != null && insuredDTO.getBeneficiary().size() > 0){
                    for(BeneficiaryDTO beneficiaryDTO : insuredDTO.getBeneficiary()){
                        customerDTO = new CustomerDTO();
                        customerDTO.setIndex(i + "");
                        customerDTO.setName(beneficiaryDTO.getBeneficiaryName());
                        customerDTO.setIdNo(beneficiaryDTO.getIdentifyNumber());
                        customerDTO.setIdType(ID_TYPE_MAP.get(beneficiaryDTO.getIdentifyType()));
                        customerDTO.setPersonType("2");
                        if(beneficiaryDTO.getBirthday() != null){
                            // The beneficiary's birthday is parsed by DateUtil.parse here before
                            // only the year is kept.
                            customerDTO.setBornDate(DateUtil.format(DateUtil.parse(beneficiaryDTO.getBirthday()), "yyyy"));
                        }else if("01".equals(beneficiaryDTO.getIdentifyType())){
                            // This takes the year from the first four characters of the birth date
                            // that hutool derives from the ID number.
                            customerDTO.setBornDate(IdcardUtil.getBirthByIdCard(beneficiaryDTO.getIdentifyNumber()).substring(0, 4));
                        }
                        if("01".equals(beneficiaryDTO.getIdentifyType())){
                            customerDTO.setCountry(COUNTRY_CODE_CHINA);
                        }
                        customerDTO.setAdditional(additional);
                        customerDTOS.add(customerDTO);
                        i++;
                    }
                }
            }
        } else if(idvList != null && idvList.size() > 0){
            for(InsuredIdvDTO insuredDTO : idvList){
                customerDTO = new CustomerDTO();
                customerDTO.setIndex(i + "");
                customerDTO.setName(insuredDTO.getInsuredName());
                customerDTO.setIdNo(insuredDTO.getIdentifyNumber());
                customerDTO.setIdType(ID_TYPE_MAP.get(insuredDTO.getIdentifyType()));
                customerDTO.setPersonType("2");
        
                if(insuredDTO.getBirthday() != null){
                    customerDTO.setBornDate(DateUtil.format(insuredDTO.getBirthday(), "yyyy"));
                }else if("01".equals(insuredDTO.getIdentifyType())){
                    customerDTO.setBornDate(IdcardUtil.getBirthByIdCard(insuredDTO.getIdentifyNumber()).substring(0, 4));
                }
        
                if("01".equals(insuredDTO.getIdentifyType())){
                    customerDTO.setCountry(COUNTRY_CODE_CHINA);
                }
                customerDTO.setAdditional(additional);
                customerDTOS.add(customerDTO);
                i++;
        
                if(insuredDTO.getBeneficiary() != null && insuredDTO.getBeneficiary().size() > 0){
                    for(com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BeneficiaryDTO beneficiaryDTO : insuredDTO.getBeneficiary()){
                        customerDTO = new CustomerDTO();
                        customerDTO.setIndex(i + "");
                        customerDTO.setName(beneficiaryDTO.getBeneficiaryName());
                        customerDTO.setIdNo(beneficiaryDTO.getIdentifyNumber());
                        customerDTO.setIdType(ID_TYPE_MAP.get(beneficiaryDTO.getIdentifyType()));
                        customerDTO.setPersonType("2");
                        if(beneficiaryDTO.getBirthday() != null){
                            customerDTO.setBornDate(DateUtil.format(beneficiaryDTO.getBirthday(), "yyyy"));
                        }else if("01".equals(beneficiaryDTO.getIdentifyType()) && StringUtils.isNotEmpty(beneficiaryDTO.getIdentifyNumber())){
                            customerDTO.setBornDate(IdcardUtil.getBirthByIdCard(beneficiaryDTO.getIdentifyNumber()).substring(0, 4));
                        }
                        customerDTO.setAdditional(additional);
                        if("01".equals(beneficiaryDTO.getIdentifyType())){
                            customerDTO.setCountry(COUNTRY_CODE_CHINA);
                        }
                        customerDTOS.add(customerDTO);
                        i++;
                    }
                }
            }
        }
    
        // Applicants are always added after every insured person and beneficiary, with tag and
        // indexes continuing the same sequence. The applicant list must not be null.
        for(AppliClientDTO appliClientDTO : appliClientList){
            customerDTO = new CustomerDTO();
            customerDTO.setIndex(i + "");
            // The applicant's name is taken from getInsuredName on the applicant record.
            customerDTO.setName(appliClientDTO.getInsuredName());
            customerDTO.setIdNo(appliClientDTO.getIdentifyNumber());
            if(appliClientDTO.getBirthday() != null){
                customerDTO.setBornDate(DateUtil.format(appliClientDTO.getBirthday(), "yyyy"));
            }else if("01".equals(appliClientDTO.getIdentifyType())){
                customerDTO.setBornDate(IdcardUtil.getBirthByIdCard(appliClientDTO.getIdentifyNumber()).substring(0, 4));
            }
            customerDTO.setIdType(ID_TYPE_MAP.get(appliClientDTO.getIdentifyType()));
            customerDTO.setPersonType("1");
            customerDTO.setAdditional(additional);
            customerDTOS.add(customerDTO);
            // The country is set after the add, but on the same object, so the entry already in
            // the list still receives it.
            if("01".equals(appliClientDTO.getIdentifyType())){
                customerDTO.setCountry(COUNTRY_CODE_CHINA);
            }
            i++;
        }
    
        checkRequestDTO.setCustList(customerDTOS);
    
        // The request is stored on the StanderRequest, where fxqCustomerRuleCheck reads it back
        // through getFxqReqDTO.
        request.setFxqReqDTO(checkRequestDTO);
        
    }
    
    /**
     * 初始化证件的映射关系
     */
    private void initMap(){
    
    
        // Several source codes share one target code. For example, "04" and "05" both map to
        // "110007", and "08", "11" and "74" all map to "610099".
        ID_TYPE_MAP.put("01", "110001");
        ID_TYPE_MAP.put("02", "110005");
        ID_TYPE_MAP.put("03", "619999");
        ID_TYPE_MAP.put("04", "110007");
        ID_TYPE_MAP.put("05", "110007");
        ID_TYPE_MAP.put("06", "110013");
        ID_TYPE_MAP.put("07", "110023");
        ID_TYPE_MAP.put("08", "610099");
        ID_TYPE_MAP.put("09", "110019");
        ID_TYPE_MAP.put("10", "110021");
        ID_TYPE_MAP.put("11", "610099");
        ID_TYPE_MAP.put("12", "110009");
        ID_TYPE_MAP.put("13", "110003");
        ID_TYPE_MAP.put("14", "619999");
        ID_TYPE_MAP.put("51", "110027");
        ID_TYPE_MAP.put("52", "619999");
        ID_TYPE_MAP.put("53", "110029");
        ID_TYPE_MAP.put("99", "619999");
        ID_TYPE_MAP.put("71", "610001");
        ID_TYPE_MAP.put("72", "610007");
        ID_TYPE_MAP.put("73", "610047");
        ID_TYPE_MAP.put("74", "610099");
    
    
    
        // Some target codes, such as "110025", have a label but are produced by no entry in
        // ID_TYPE_MAP.
        ID_TYPE_DESC_MAP.put("110001", "居⺠身份证");
        ID_TYPE_DESC_MAP.put("110003", "临时居⺠身份证");
        ID_TYPE_DESC_MAP.put("110005", "户⼝簿");
        ID_TYPE_DESC_MAP.put("110007", "中国⼈⺠解放军军⼈身份证件");
        ID_TYPE_DESC_MAP.put("110009", "中国⼈⺠武装警察身份证件");
        ID_TYPE_DESC_MAP.put("110011", "离休⼲部荣誉证");
        ID_TYPE_DESC_MAP.put("110013", "军官退休证");
        ID_TYPE_DESC_MAP.put("110015", "⽂职⼲部退休证");
        ID_TYPE_DESC_MAP.put("110017", "军事院校学员证");
        ID_TYPE_DESC_MAP.put("110019", "港澳居⺠往来内地通⾏证");
        ID_TYPE_DESC_MAP.put("110021", "台湾居⺠来往⼤陆通⾏证");
        ID_TYPE_DESC_MAP.put("110023", "中华⼈⺠共和国因私护照");
        ID_TYPE_DESC_MAP.put("110025", "中华⼈⺠共和国因公护照");
        ID_TYPE_DESC_MAP.put("110027", "外国护照");
        ID_TYPE_DESC_MAP.put("110029", "外国⼈永久居留证");
        ID_TYPE_DESC_MAP.put("119999", "其他类境内个⼈身份有效证件");
        ID_TYPE_DESC_MAP.put("129999", "其他类境外个⼈身份有效证件");
        ID_TYPE_DESC_MAP.put("610001", "全国组织机构代码");
        ID_TYPE_DESC_MAP.put("610003", "银⾏机构代码");
        ID_TYPE_DESC_MAP.put("610005", "企业法⼈营业执照号码");
        ID_TYPE_DESC_MAP.put("610007", "国税登记证号码");
        ID_TYPE_DESC_MAP.put("610009", "⾦融许可证号码");
        ID_TYPE_DESC_MAP.put("610011", "基本存款账户开户登记证号码");
        ID_TYPE_DESC_MAP.put("610013", "政府⼈事部⻔批⽂号码");
        ID_TYPE_DESC_MAP.put("610015", "编制委员会批⽂号码");
        ID_TYPE_DESC_MAP.put("610017", "政府⼈事部⻔登记证书号码");
        ID_TYPE_DESC_MAP.put("610019", "编制委员会登记证书号码");
        ID_TYPE_DESC_MAP.put("610021", "军队、武警财务部⻔开户证明号码");
        ID_TYPE_DESC_MAP.put("610023", "社会团体登记证书号码");
        ID_TYPE_DESC_MAP.put("610025", "⺠办⾮企业登记证书号码");
        ID_TYPE_DESC_MAP.put("610027", "外地常设机构驻在地政府主管部⻔批⽂号码");
        ID_TYPE_DESC_MAP.put("610029", "国家主管部⻔颁外国驻华机构批⽂号码");
        ID_TYPE_DESC_MAP.put("610031", "国家登记机关颁外资企业驻华代表、办事处登记证号码");
        ID_TYPE_DESC_MAP.put("610033", "主管部⻔颁居⺠、村⺠、社区委员会批⽂号码");
        ID_TYPE_DESC_MAP.put("610035", "独⽴核算的附属机构批⽂号码");
        ID_TYPE_DESC_MAP.put("610037", "主管部⻔批⽂号码");
        ID_TYPE_DESC_MAP.put("610039", "财政部⻔证明号码");
        ID_TYPE_DESC_MAP.put("610041", "证券投资业务许可证号码");
        ID_TYPE_DESC_MAP.put("610043", "临时经营地⼯商⾏政管理部⻔批⽂号码");
        ID_TYPE_DESC_MAP.put("610045", "企业名称预先核准通知书号码");
        ID_TYPE_DESC_MAP.put("610047", "企业营业执照号码");
        ID_TYPE_DESC_MAP.put("610049", "个体⼯商户营业执照号码");
        ID_TYPE_DESC_MAP.put("610051", "地税登记证号码");
        ID_TYPE_DESC_MAP.put("610053", "宗教事务管理部⻔的批⽂或证明号码");
        ID_TYPE_DESC_MAP.put("610055", "借款合同号码");
        ID_TYPE_DESC_MAP.put("610057", "国家外汇管理部⻔的批复⽂件号码");
        ID_TYPE_DESC_MAP.put("610059", "主管部⻔许可证号码");
        ID_TYPE_DESC_MAP.put("610061", "建筑施⼯及安装合同号码");
        ID_TYPE_DESC_MAP.put("610099", "统⼀社会信⽤代码(五证合⼀号 码)");
        ID_TYPE_DESC_MAP.put("619999", "其他类境内机构代码");
        ID_TYPE_DESC_MAP.put("629999", "其他类境外机构代码");
    }
    
    
    public void addFxqCheck(StanderRequest request, List<CommonsExecutorRequestDTO> requestList){
        // When the switch is on, the request is queued for the executor at fxqCustomerUrl, with
        // CommonsValidateResponseDTO, the type callApi returns, as the expected response.
        if(getFxqCustomerOpen().equals("0")){
            log.warn("不开启反洗钱客户校验检测，不进行接口调用");
        }else{
            requestList.add(new CommonsExecutorRequestDTO(fxqCustomerUrl, request, CommonsValidateResponseDTO.class));
        }
    }
    
    /**
     * The method saves the response and sends an email with the hit type as its code, then picks
     * the error code from the business tag and error class. The hit type is appended to that code,
     * so tag P, class "1" and hit type X give the ERR_C10601 key followed by X. When the tag
     * matches none of P, E and T, nothing is thrown and the check goes on.
     */
    private void error(String bussType, String errorType, String hitType, StanderRequest request, FxqResDTO response) throws ApisBusinessException {
        saveFxqResponeLog(request, response);
        sendFxqWarnEmail(request, response, hitType, "反洗钱拦截命中");
        if(BUSS_TYPE_P.equals(bussType) && error_code_0.equals(errorType)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10600.getValue(), ChannelErrorCodeEnum.ERR_C10600.getKey() + hitType);
        }else if(BUSS_TYPE_P.equals(bussType) && error_code_1.equals(errorType)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10601.getValue(), ChannelErrorCodeEnum.ERR_C10601.getKey() + hitType);
        }else if(BUSS_TYPE_E.equals(bussType) && error_code_0.equals(errorType)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10607.getValue(), ChannelErrorCodeEnum.ERR_C10607.getKey() + hitType);
        }else if(BUSS_TYPE_E.equals(bussType) && error_code_1.equals(errorType)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10604.getValue(), ChannelErrorCodeEnum.ERR_C10604.getKey() + hitType);
        }else if(BUSS_TYPE_T.equals(bussType) && error_code_0.equals(errorType)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10605.getValue(), ChannelErrorCodeEnum.ERR_C10605.getKey() + hitType);
        }else if(BUSS_TYPE_T.equals(bussType) && error_code_1.equals(errorType)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10606.getValue(), ChannelErrorCodeEnum.ERR_C10606.getKey() + hitType);
        }
    }
    
    /**
     * 保存反洗钱返回内容
     * @param request
     * @param response
     */
    public void saveFxqResponeLog(StanderRequest request,FxqResDTO response){
        // Any failure is logged and swallowed, so a logging problem cannot replace the blocking
        // exception that error() throws next.
        try{
            CoreDtoConverter converter=coreDtoConverterFactory.get("JSON");
            String api="fxqRiskCustomer";
            String bodyStr=converter.toPacketStr(response);
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setLogType("2");
            // Each log row is tied to the order by businessKey and to the user by userCode.
            apisBusiReqmsgLog.setOrderNo(request.getHeader().getBusinessKey());
            apisBusiReqmsgLog.setCreator(request.getHeader().getUserCode());
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        }catch (Exception e){
            log.error("记录反洗钱交互返回日志时出错，订单号：{}", request.getHeader().getBusinessKey(), e);
        }
    }

    /**
     * 发送反洗钱预警邮件
     * @param request
     * @param response
     * @param code
     * @param message
     */
    public void sendFxqWarnEmail(StanderRequest request, FxqResDTO response, String code, String message){
        // 该配置控制是否发送邮件通知
        String sendFxqWarnEmail = redisTemplateUtil.getApisChannelConfigsByConfigCode(
            "FXQ_WARN_EMAIL_SEND_CONFIG",
            RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code
        );
        // Only the value "1" sends the email, and the body from handleFxqResp is built only in
        // that case.
        if("1".equals(sendFxqWarnEmail)){
            warnSendService.convertSaveWarnAndSendEmail(
                "/FXQ_RISK_INTERCEPT",
                request,
                code,
                message,
                handleFxqResp(request, response, message)
            );
        }
    }

    /**
     * Builds the email body. It takes the applicants from the policy detail when one exists,
     * otherwise from the quote request, whose body chain must then be present.
     */
    private String handleFxqResp(StanderRequest request, FxqResDTO fxqResDTO, String message) {
        List<AppliClientDTO> appliClientList = null;
        PolicyDTO policyDTO = request.getPolicyDetail();
        if(policyDTO == null){
            appliClientList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient();
        }else{
            appliClientList = policyDTO.getAppliClient();
        }
        // 1.先获取返回报文中的列表 在获取报文中的投保人信息
        StringBuilder sb = new StringBuilder();
        // When there is no response or no object data, the body is just the warning message.
        if(ObjectUtil.isEmpty(fxqResDTO) || ObjectUtil.isEmpty(fxqResDTO.getObjectData())) {
            // 返回信息为空时将预警消息加入预警信息中
            sb.append(message).append("\n");
        } else {
            List<CustomerResDTO> customerResDTOList = fxqResDTO.getObjectData().getCustList();
            // Every applicant is listed, hit or not, but other persons are listed only when they
            // were hit. Applicants are written first.
            if(ObjectUtil.isNotEmpty(customerResDTOList)) {
                // 投保人List
                List<CustomerResDTO> fxqAppliClientList = customerResDTOList
                        .stream().filter(f -> "1".equals(f.getPersonType())).collect(Collectors.toList());

                // 非投保人中命中的客户
                List<CustomerResDTO> riskCustomerList = customerResDTOList
                        .stream().filter(p -> !"1".equals(p.getPersonType()) && (p.isCountryResult() || p.isResult())).collect(Collectors.toList());
                // Only the applicant block receives the request's applicant records, so phone and
                // email are filled for applicants alone.
                sb.append(handleCustomerList(fxqAppliClientList, appliClientList));
                sb.append(handleCustomerList(riskCustomerList, null));
            }
        }
        // Every body ends with a blank line and a report timestamp in yyyy-MM-dd HH:mm:ss format.
        sb.append("\n");
        sb.append("报告时间：");
        sb.append(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        return sb.toString();
    }

    private String handleCustomerList(List<CustomerResDTO> customerList, List<AppliClientDTO> appliClientList) {
        // An empty or null list contributes nothing to the body.
        if(ObjectUtil.isEmpty(customerList)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String applicantTemplateNoHit = "投保人名称：{0}\n 投保人证件类型：{1}\n 投保人证件号：{2}\n 投保人联系电话：{3}\n 投保人电子邮箱：{4}\n";
        String applicantTemplateHit = "投保人名称：{0}\n 投保人证件类型：{1}\n 投保人证件号：{2}\n 投保人联系电话：{3}\n 投保人电子邮箱：{4}\n 命中规则代码：{5}\n";
        String insuredTemplate = "被保险人名称：{0}\n 被保险人证件类型：{1}\n 被保险人证件号：{2}\n 命中规则代码：{3}\n";
        customerList.forEach(f -> {
            List<HighRiskPersonsDTO> highRiskPersonsDTOList = f.getList();
            // This placeholder is printed when a customer has no hit persons. Otherwise the hit
            // types are joined with ", ", so two hits print as "a, b".
            String hitTypeList = "找不到命中规则代码";
            if(ObjectUtil.isNotEmpty(highRiskPersonsDTOList)) {
                hitTypeList = highRiskPersonsDTOList.stream().map(HighRiskPersonsDTO::getHitType).collect(Collectors.joining(", "));
            }
            if("1".equals(f.getPersonType())) {
                String phone = "";
                String email = "";
                if(ObjectUtil.isNotEmpty(appliClientList)) {
                    // The request applicant is matched by ID number. When there is no match, an
                    // empty record is used in its place.
                    AppliClientDTO appliClientDTO = appliClientList.stream().filter(a -> a.getIdentifyNumber().equals(f.getIdNo())).findAny().orElse(AppliClientDTO.builder().build());
                    // The phone field joins the contact phone and mobile with ", ", skipping empty
                    // values. A single number therefore appears alone.
                    phone = Stream.of(appliClientDTO.getContactPhone(), appliClientDTO.getMobile()).filter(ObjectUtil::isNotEmpty).collect(Collectors.joining(", "));
                    email = appliClientDTO.getEmail();
                }

                // An applicant with neither flag set uses the template without a rule-code line.
                if(!f.isResult() && !f.isCountryResult()) {
                    sb.append(MessageFormat.format(applicantTemplateNoHit,
                            f.getName(),
                            ID_TYPE_DESC_MAP.getOrDefault(f.getIdType(), f.getIdType()),
                            f.getIdNo(), phone, email));
                } else {
                    sb.append(MessageFormat.format(applicantTemplateHit,
                            f.getName(),
                            ID_TYPE_DESC_MAP.getOrDefault(f.getIdType(), f.getIdType()),
                            f.getIdNo(), phone, email, hitTypeList));
                }


            } else {
                // Non-applicants always use the insured template, which includes the rule codes.
                sb.append(MessageFormat.format(insuredTemplate, f.getName(),
                        ID_TYPE_DESC_MAP.getOrDefault(f.getIdType(), f.getIdType()),
                        f.getIdNo(), hitTypeList));
            }
            // A blank line separates one person's block from the next.
            sb.append("\n");
        });
        return sb.toString();
    }

}
