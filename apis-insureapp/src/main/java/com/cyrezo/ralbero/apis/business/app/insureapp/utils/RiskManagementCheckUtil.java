/*
 * Builds a risk-control check request from a quote or endorsement and sends it to the risk
 * service, blocking the business flow when the answer is an interception. A config-table switch is
 * read at each public entry point, and the value "0" turns the whole feature off.
 * riskManagementData assembles the system, business, partner and service parts from either a
 * PolicyDTO or the quote request and stores them on the StanderRequest with the policy type.
 * riskManagementRuleCheck must run after that, because it reads the stored request, posts it,
 * sends a warning email on a failed or empty reply, and throws when the process value is "I".
 * callApi wraps that check into a validate response, and addRiskManagement queues the same work
 * for a batch executor.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.RiskManagementService;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.WarnSendService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommonsExecutorRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskManagemengCheckBusinessParamDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskManagemengCheckDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskManagemengCheckPartnerParamDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskManagemengCheckRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskManagemengCheckServiceParamDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskManagemengCheckSystemParamDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskManagementCoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsValidateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RiskManagemengCheckResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskManagementScenesEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring component whose endpoint, system id and token come from the riskManagement and
 * commonsExecutorUrl properties, so none of the calls below work without them.
 */
@Component
public class RiskManagementCheckUtil {

    private static final Logger log = LoggerFactory.getLogger(RiskManagementCheckUtil.class);
    /**
     * Sent as systemParam.systemId on every check request.
     */
    @Value("${riskManagement.systemId}")
    private String systemId;
    /**
     * Copied into serviceParam.token; the request log in riskManagementRuleCheck filters this
     * property out.
     */
    @Value("${riskManagement.token}")
    private String token;
    /**
     * Endpoint that riskManagementRuleCheck posts the assembled request to.
     */
    @Value("${riskManagement.url}")
    private String url;
    /**
     * Executor URL that addRiskManagement registers, separate from url above.
     */
    @Value("${commonsExecutorUrl.riskManagementUrl}")
    private String riskManagementUrl;

    /**
     * Supplies the channel user map that gives the partner code and name outside the CORRECT
     * branch.
     */
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    @Autowired
    private RiskManagementService riskManagementService;

    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;

    /**
     * Sends the alert email when the risk service answers with a non-"0000" code or with nothing.
     */
    @Autowired
    WarnSendService warnSendService;

    /**
     *  拦截
     */
    public static final String RISK_INTERCEPTION = "I";

    /**
     * 配置表key
     */
    private static final String RISK_MANAGEMENT_OPEN_CONFIG_CODE = "risk_management_open_code";
    /**
     * 获取配置表中是否调用风控接口
     * @return
     */
    public String getRiskManagementOpen() {
        // Runs a fresh database lookup on every call, so a change to the config row takes effect
        // on the next request without a restart.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", RISK_MANAGEMENT_OPEN_CONFIG_CODE);
        ApisChannelConfigs configs = apisChannelConfigsMapper.selectOne(queryWrapper);
        // A missing row reads as "0", which every caller treats as switched off.
        if (configs == null) {
            // 默认不开启风控
            return "0";
        }
        // Callers only compare with "0", so any other stored value, null included, leaves risk
        // checking on.
        return configs.getConfigValue();
    }

    /**
     * 风控数据入参
     * @param request
     * @param policyDTO
     * @param scenes
     * @throws ApisBusinessException
     */
    public void riskManagementData(StanderRequest request, PolicyDTO policyDTO, String scenes, String policyType) throws ApisBusinessException {
        // The switch is checked before the scene is validated, so while disabled even an unknown
        // scene returns quietly and no check DTO is attached.
        if ("0".equals(getRiskManagementOpen())) {
            log.warn("不开启风控检测");
            return;
        }
        //根据请求拼装风控检查传入参数
        if (!RiskManagementScenesEnum.check(scenes)) {
            // Rejects scenes that RiskManagementScenesEnum.check does not accept, before any data
            // is read from the request.
            throw new ApisBusinessException(
                    ErrorBisCodeEnum.ERR_B100003.getKey(), ErrorBisCodeEnum.ERR_B100003.getValue());
        }
        RiskManagemengCheckRequestDTO checkRequestDTO = dataConversion(request, policyDTO, scenes);
        // Stores the request together with policyType on the StanderRequest;
        // riskManagementRuleCheck reads both later, so this method must run first.
        request.setRiskManagemengCheckDTO(new RiskManagemengCheckDTO(checkRequestDTO, policyType));
    }

    public CommonsValidateResponseDTO callApi(StanderRequest request) {
        // Starts with ERR_C10002 and the header's business type; a passing check leaves that code
        // and only sets the process field.
        CommonsValidateResponseDTO response = new CommonsValidateResponseDTO(ChannelErrorCodeEnum.ERR_C10002.getKey(), ChannelErrorCodeEnum.ERR_C10002.getValue(),request.getHeader().getBussinessType());
        try {
            riskManagementRuleCheck(request, response);
        } catch (ApisBusinessException e) {
            // An interception or other business exception replaces the code and message, so
            // callers see the error instead of an exception.
            response.code(e.getErrorCode()).message(e.getMessage());
        }
        return response;
    }

    /**
     * 调用风控接口
     *
     * @param request
     */
    public void riskManagementRuleCheck(StanderRequest request, CommonsValidateResponseDTO res) throws ApisBusinessException {
        if ("0".equals(getRiskManagementOpen())) {
            log.warn("风控检测配置为不开启状态，不进行风控接口的调用");
            return;
        }
        // Assumes riskManagementData already attached the check DTO; without it this dereference
        // throws before any call is made.
        log.warn("风控检测开始。。。{}", request.getRiskManagemengCheckDTO().getPolicyType());
        //当且仅当，投保单或批单为01时，才需要进行风控检测
        if (!"01".equals(request.getRiskManagemengCheckDTO().getPolicyType())) {
            log.warn("团体单，不进行风控检测");
            return;
        }
        // Start time for the duration log written after a decision is read.
        Long startTime = System.currentTimeMillis();
        // 日志中不输出token
        log.warn("风控接口请求报文：{}", JSONObject.toJSONString(request.getRiskManagemengCheckDTO().getRequestDTO(),
                (PropertyFilter) (object, name, value) -> !"token".equals(name)));
        // The reply may be null; the code below copes with that instead of failing.
        RiskManagemengCheckResponseDTO response = riskManagementService.riskManagementSend(url,request.getRiskManagemengCheckDTO().getRequestDTO(),RiskManagemengCheckResponseDTO.class);

        Map<String, String> emailMap = new HashMap<>();
        // The business key for alerts comes first from the quote order number; a missing part of
        // that chain throws NullPointerException, which is swallowed so the endorsement path can
        // be tried.
        try {
            emailMap.put("businessKey", request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo());
        } catch (NullPointerException e) {
        }
        try {
            // Falls back to the endorsement policy number only when no order number was found; if
            // both fail the key stays null.
            if (ObjectUtils.isEmpty(emailMap.get("businessKey"))) {
                emailMap.put("businessKey", request.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo());
            }
        } catch (NullPointerException e) {
        }
        boolean flag = false;
        try {
            // Any code other than "0000" raises an alert; a null reply throws here, and the catch
            // below records it as code "-1".
            if (!"0000".equals(response.getCode())) {
                emailMap.put("code", response.getCode());
                emailMap.put("message", response.getMsg());
                flag = true;
                emailMap.put("tid", request.getRiskManagemengCheckDTO().getRequestDTO().getServiceParam().getTraceId());
            }
        } catch (Exception e) {
            // Alert values for a null or unreadable reply, tagged with the trace id generated in
            // getServiceParam.
            emailMap.put("code", "-1");
            emailMap.put("message", "风控返回为空");
            flag = true;
            emailMap.put("tid", request.getRiskManagemengCheckDTO().getRequestDTO().getServiceParam().getTraceId());
        }
        if (flag) {
            // One email per failed call, with the trace id appended to the subject so it can be
            // matched to the request log.
            warnSendService.convertSaveWarnSendEmail("/COMM_RULE_001",emailMap.get("businessKey"),emailMap.get("code"),emailMap.get("message"), "风控调用异常" + emailMap.get("tid"));
        }
        // A decision applies only when the reply, data, riskResult and process are all present;
        // otherwise the method logs an error and returns, so the business flow continues.
        if (response != null && response.getData() != null && response.getData().getRiskResult() != null && response.getData().getRiskResult().getProcess() != null) {
            log.warn("风控接口调用响应报文：{}", response);
            // res is null when this is called directly rather than through callApi, so the process
            // value is only copied back when a response object exists.
            if (null != res) {
                res.setProcess(response.getData().getRiskResult().getProcess());
            }
            String process = response.getData().getRiskResult().getProcess();
            // "I" throws ERR_C10369 with the risk message; any other process value passes. For
            // example, process "I" makes callApi return the exception's code, while any other
            // value leaves ERR_C10002 with process set.
            if (RISK_INTERCEPTION.equals(process)) {
                log.warn("riskManagementRuleCheck:风控处理意见为拦截，不予通过");
                throw new ApisBusinessException(response.getData().getRiskResult().getRiskMsg(), ChannelErrorCodeEnum.ERR_C10369.getKey());
            } else {
                log.warn("风控检测通过，处理意见为：{}", response.getData().getRiskResult().getProcess());
            }
            // Logged only when a decision was read; the fallback branch logs no duration.
            log.warn("风控检测结束，用时：{}", System.currentTimeMillis() - startTime);
        } else {
            log.error("风控接口调用异常，跟风控确认处理方案为：自动通过");
        }
    }

    /**
     * 风控接口入参转换
     *
     * @return
     * @throws ApisDataCompletionException
     */
    private RiskManagemengCheckRequestDTO dataConversion(StanderRequest request, PolicyDTO policyDTO, String scenes) throws ApisDataCompletionException {
        // Assembles the four request sections from independent helpers; only the partner section
        // can throw, because it may look up channel user data.
        RiskManagemengCheckRequestDTO checkRequestDTO = new RiskManagemengCheckRequestDTO();
        checkRequestDTO.setSystemParam(getSystemParam(scenes));
        checkRequestDTO.setBusinessParam(getBusinessParam(request, policyDTO, scenes));
        checkRequestDTO.setPartnerParam(getPartnerParam(request, policyDTO, scenes));
        checkRequestDTO.setServiceParam(getServiceParam(request));
        return checkRequestDTO;
    }

    /**
     * 封装风控进件的systemParam
     *
     * @param scenes
     * @return
     */
    private RiskManagemengCheckSystemParamDTO getSystemParam(String scenes) {
        // Pairs the configured system id with the scene so the risk service knows which rule set
        // applies.
        RiskManagemengCheckSystemParamDTO param = new RiskManagemengCheckSystemParamDTO();
        param.setSystemId(this.systemId);
        param.setScenes(scenes);
        return param;
    }

    /**
     * 封装风控进件的businessParam
     *
     * @param request
     * @param policyDTO
     * @param scenes
     * @return
     */
    private RiskManagemengCheckBusinessParamDTO getBusinessParam(StanderRequest request, PolicyDTO policyDTO, String scenes) {
        RiskManagemengCheckBusinessParamDTO param = new RiskManagemengCheckBusinessParamDTO();
        // Uses the header business key as the unique id, or a random UUID when it is null or
        // empty, so every request carries an id.
        param.setUniqueId(StringUtils.isNotEmpty(request.getHeader().getBusinessKey())?request.getHeader().getBusinessKey():UUID.randomUUID().toString());
        // Data version is always sent as "1".
        param.setDataVer("1");
        // CORRECT scenes read everything from policyDTO; other scenes read the quote request, and
        // policyDTO is not touched there.
        if (RiskManagementScenesEnum.isCorrect(scenes)) {
            Map<Object, Object> parameterMap = getMap(policyDTO.getMain(), policyDTO.getAppliClient(), policyDTO.getInsuredList(), policyDTO.getRiskInfo(), policyDTO.getCoverage(), request, scenes);
            param.setParameterMap(parameterMap);
            param.setParameterMap(parameterMap);
            param.setProductRef(policyDTO.getMain().getRiskCode());
            param.setProductName(policyDTO.getMain().getRiskName());
            // Plan fields come only from the first coverage item; an empty item list throws
            // IndexOutOfBoundsException.
            param.setPlanRef(policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
            param.setPlanName(policyDTO.getCoverage().getItemList().get(0).getGoodsName());
            param.setSupportPlanRef(policyDTO.getCoverage().getItemList().get(0).getPlanCode());
            param.setSupportPlanName(policyDTO.getCoverage().getItemList().get(0).getPlanName());
        } else {
            // Every link in the quote chain must be non-null here, or a NullPointerException
            // leaves riskManagementData.
            Map<Object, Object> parameterMap = getMap(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain(),
                    request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient(),
                    request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getInsuredList(),
                    request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo(),
                    request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage(), request, scenes);
            param.setParameterMap(parameterMap);
            param.setProductRef(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode());
            param.setProductName(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskName());
            param.setPlanRef(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode());
            param.setPlanName(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsName());
            param.setSupportPlanRef(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getPlanCode());
            param.setSupportPlanName(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getPlanName());
        }
        return param;
    }

    /**
     * Builds the parameter map from main, applicants, insured, riskInfo and coverage. In the
     * CORRECT scene it first overwrites the first applicant's and first insured's identity number
     * and type with values from the endorsement request. The passed objects are modified in place
     * rather than copied.
     */
    private Map<Object, Object> getMap(MainDTO main, List<AppliClientDTO> appliClient,
                                       List<InsuredDTO> insuredList, RiskInfoDTO riskInfo, CoverageDTO coverage, StanderRequest request, String scenes) {
        Map<Object, Object> parameterMap = new HashMap<Object, Object>();
        boolean isCorrect = false;
        boolean requestHaveAppLiData=false;
        String appliClientNumber = "";
        String appliClientIdentifyType="";
        boolean requestHaveInsuredData=false;
        String insuredNumber = "";
        String insuredIdentifyType="";
        // Only the CORRECT scene code reads the endorsement request, and that request and its body
        // must be non-null here.
        if (RiskManagementScenesEnum.CORRECT.getCode().equals(scenes)) {
            isCorrect = true;
            if (request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons() != null) {
                List<AppliClientDTO> requestAppliClient = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons().getAppliClient();
                if (requestAppliClient != null && requestAppliClient.size() > 0) {
                    appliClientNumber = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons().getAppliClient().get(0).getIdentifyNumber();
                    appliClientIdentifyType=request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons().getAppliClient().get(0).getIdentifyType();
                    requestHaveAppLiData = true;
                }
                List<InsuredDTO> requestInsuredList = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons().getInsuredList();
                List<InsuredIdvDTO> insuredIdvList = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons().getInsuredIdvList();
                // insuredList takes priority over insuredIdvList, and only the first entry of
                // either is used.
                if (requestInsuredList != null && requestInsuredList.size() > 0) {
                    insuredNumber=request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons().getInsuredList().get(0).getIdentifyNumber();
                    insuredIdentifyType=request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons().getInsuredList().get(0).getIdentifyType();
                    requestHaveInsuredData = true;
                } else if (insuredIdvList != null && insuredIdvList.size() > 0) {
                    insuredNumber=request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons().getInsuredIdvList().get(0).getIdentifyNumber();
                    insuredIdentifyType=request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons().getInsuredIdvList().get(0).getIdentifyType();
                    requestHaveInsuredData = true;
                }
            }
        }
        // Added even when null, so the key is always present.
        parameterMap.put("main", main);
        // Overrides happen only when the endorsement supplied applicant data, and each field is
        // skipped when its value is empty; in that case appliClient must hold at least one entry.
        if (isCorrect&&requestHaveAppLiData) {
            if(StringUtils.isNotEmpty(appliClientNumber)){
                appliClient.get(0).setIdentifyNumber(appliClientNumber);
            }
            if(StringUtils.isNotEmpty(appliClientIdentifyType)){
                appliClient.get(0).setIdentifyType(appliClientIdentifyType);
            }
            parameterMap.put("appliClient", appliClient);
        } else {
            parameterMap.put("appliClient", appliClient);
        }
        // The insuredList key is added only for a non-empty list; otherwise the coverage branch
        // below may fill it.
        if (insuredList != null && insuredList.size() > 0) {
            if (isCorrect&&requestHaveInsuredData) {
                if(StringUtils.isNotEmpty(insuredNumber)){
                    insuredList.get(0).setIdentifyNumber(insuredNumber);
                }
                if(StringUtils.isNotEmpty(insuredIdentifyType)){
                    insuredList.get(0).setIdentifyType(insuredIdentifyType);
                }
                parameterMap.put("insuredList", insuredList);
            } else {
                parameterMap.put("insuredList", insuredList);
            }
        }
        // riskInfo is left out of the map when null rather than sent as null.
        if (riskInfo != null) {
            parameterMap.put("riskInfo", riskInfo);
        }
        if (coverage != null) {
            // Without a direct insured list, insured come from coverage.insuredIdvList, else from
            // the first item's insuredIdvList. For example, with no insuredList, a null coverage
            // list and two insured on item 0, those two are sent, with the first overwritten in a
            // CORRECT scene.
            if (insuredList == null || insuredList.size() == 0) {
                if (coverage.getInsuredIdvList() != null && coverage.getInsuredIdvList().size() > 0) {
                    if (isCorrect&&requestHaveInsuredData) {
                        if(StringUtils.isNotEmpty(insuredNumber)){
                            coverage.getInsuredIdvList().get(0).setIdentifyNumber(insuredNumber);
                        }
                        if(StringUtils.isNotEmpty(insuredIdentifyType)) {
                            coverage.getInsuredIdvList().get(0).setIdentifyType(insuredIdentifyType);
                        }
                        parameterMap.put("insuredList", coverage.getInsuredIdvList());
                    } else {
                        parameterMap.put("insuredList", coverage.getInsuredIdvList());
                    }
                } else {
                    // Needs at least one coverage item, or get(0) throws.
                    if (coverage.getItemList().get(0).getInsuredIdvList() != null && coverage.getItemList().get(0).getInsuredIdvList().size() > 0) {
                        if (isCorrect&&requestHaveInsuredData) {
                            if(StringUtils.isNotEmpty(insuredNumber)){
                                coverage.getItemList().get(0).getInsuredIdvList().get(0).setIdentifyNumber(insuredNumber);
                            }
                            if(StringUtils.isNotEmpty(insuredIdentifyType)) {
                                coverage.getItemList().get(0).getInsuredIdvList().get(0).setIdentifyType(insuredIdentifyType);
                            }
                            parameterMap.put("insuredList", coverage.getItemList().get(0).getInsuredIdvList());
                        } else {
                            parameterMap.put("insuredList", coverage.getItemList().get(0).getInsuredIdvList());
                        }
                    }
                }
            }
            // Only the item list, public addition kinds, respondents and expands are passed on;
            // other coverage fields are not sent.
            RiskManagementCoverageDTO coverageDTO = new RiskManagementCoverageDTO(coverage.getItemList(), coverage.getPublicAdditionKindList(), coverage.getRespondents(), coverage.getExpands());
            parameterMap.put("coverage", coverageDTO);
        }
        return parameterMap;
    }

    /**
     * 封装风控进件的partnerParam
     *
     * @param request
     * @return
     */
    private RiskManagemengCheckPartnerParamDTO getPartnerParam(StanderRequest request, PolicyDTO policyDTO, String scenes) throws ApisDataCompletionException {
        RiskManagemengCheckPartnerParamDTO param = new RiskManagemengCheckPartnerParamDTO();
        String partnerRef;
        String partnerName;
        String partnerType;
        // CORRECT scenes take the operator from the policy main and the agent type from the policy
        // sales list; other scenes use channel_code and channel_name from the channel user map and
        // the agent type from the quote sales.
        if (RiskManagementScenesEnum.isCorrect(scenes)) {
            partnerRef= policyDTO.getMain().getOperateCode();
            partnerName= policyDTO.getMain().getOperateName();
            partnerType= policyDTO.getSalesList().getAgentType();
        }else {
            Map userMap = dataCompletionUtil.getChannelUserInfo(request);
            partnerRef= DataCompletionUtil.castToClass(String.class, userMap.get("channel_code"));
            partnerName= DataCompletionUtil.castToClass(String.class, userMap.get("channel_name"));
            partnerType= request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().getAgentType();
        }
        param.setPartnerRef(partnerRef);
        param.setPartnerName(partnerName);
        param.setPartnerType(partnerType);
        // Issuing account is the header user code in both branches.
        param.setIssueAcc(request.getHeader().getUserCode());
        return param;
    }

    /**
     * 封装服务监控入参
     *
     * @param request
     * @return
     */
    private RiskManagemengCheckServiceParamDTO getServiceParam(StanderRequest request) {
        RiskManagemengCheckServiceParamDTO param = new RiskManagemengCheckServiceParamDTO();
        param.setToken(this.token);
        // A fresh 32-character UUID without dashes per request; riskManagementRuleCheck reuses it
        // in alert subjects.
        param.setTraceId(UUID.randomUUID().toString().replaceAll("-", ""));
        // Always asks the risk service not to print its rule log.
        param.setPrintRuleLog("N");
        return param;
    }

    /**
     * 添加到请求list，拼装风控请求
     *
     * @param request
     * @param requestList
     */
    public void addRiskManagement(StanderRequest request, List<CommonsExecutorRequestDTO> requestList) {
        // When switched off nothing is added, so the executor batch simply has no risk entry.
        if ("0".equals(getRiskManagementOpen())) {
            log.warn("不开启风控检测，不进行接口调用");
            return;
        }
        // Registers the request under the name "riskManageCheck" with the executor URL, expecting
        // a CommonsValidateResponseDTO back, the same type callApi returns.
        requestList.add(new CommonsExecutorRequestDTO(riskManagementUrl, request, "riskManageCheck", CommonsValidateResponseDTO.class));
    }
}
