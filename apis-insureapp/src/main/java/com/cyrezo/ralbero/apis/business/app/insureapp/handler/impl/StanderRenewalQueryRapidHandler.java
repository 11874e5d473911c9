/*
 * Answers a quick renewal query for one policy: dataCompletion sets the query scope from the
 * caller's userCode and channel config, execute fetches the policy detail from the core insurance
 * API, and beforeReturn turns that detail into a renewable flag. completeRenewal makes the
 * decision. It runs the shared checks in DataCompletionUtil, a claim-history check through the
 * claimQuery service and a renewal goods lookup. It then builds candidate plans, filtered by
 * insured age and, on the upgrade path, by commission data. The response's PolicyDTO and the
 * StanderRequest are both changed in place along the way.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RedisTemplateUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimListQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimQueryInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListInfo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDetailQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDetailQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.Renewal;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.CommissionQueryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.AgentQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisBusiRenewal;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsInsuredTypeMapper;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisBusiRenewalServiceImpl;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisPfpKindClaimExchangeServiceImpl;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisPfpProductMainServiceImpl;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @description  续保查询快速版
 */
public class StanderRenewalQueryRapidHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(StanderRenewalQueryRapidHandler.class);
    /**
     * Core insurance API, used here for the policy detail call in execute and for the commission
     * queries in commissionQueryByRationCodes.
     */
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Autowired
    ApisPfsInsuredTypeMapper apisPfsInsuredTypeMapper;

    /**
     * These constants serve three kinds of Y/N value: the renewable flag, the fastRenewalFlag read
     * from the request, and the socialInsuranceFlag passed to setPlanDTO.
     */
    private static final String RENEWAL_FLAG_Y = "Y";
    private static final String RENEWAL_FLAG_N = "N";

    @Autowired
    ApisPfpProductMainServiceImpl apisPfpProductMainServiceImpl; // 产品主表

    @Autowired
    ApisPfpKindClaimExchangeServiceImpl apisPfpKindClaimExchangeServiceImpl; // 险种报案映射表

    @Autowired
    ApisBusiRenewalServiceImpl apisBusiRenewalService; // 同投同续

    @Autowired
    private ApisBusinessService apisBusinessService; // （续保）调用模型

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService; // 渠道配置

    @Autowired
    private ApisPfpRationMainService apisPfpRationMainService; // 方案主表

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    //4.保单详情查询补全入参
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        // Start time in milliseconds, used only for the elapsed-time log before returning.
        long time = System.currentTimeMillis();

        // 4.接口入参的基础属性校验
        if (request != null && request.getPolicyDetailServiceRequest() != null//入参校验
                && request.getPolicyDetailServiceRequest().getRequestBody() != null) {

            // 1.userCode前校验
            String userCode = request.getHeader().getUserCode();
            // A null or empty userCode is rejected with ERR_C10145 before any config lookup.
            if (StringUtils.isEmpty(userCode)) {
                throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10145.getKey()).message(ChannelErrorCodeEnum.ERR_C10145.getValue()).build();
            }

            // 2.查询该渠道是否有查询所有保单的权限
            ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
            apisChannelConfigs.setUserCode(userCode); // 渠道号userCode
            apisChannelConfigs.setConfigCode("policy_query_range"); // 配置编码：保单查询范围
            // The lookup asks for the policy_query_range config of this userCode; any non-null
            // record counts as permission to query all policies, whatever its value.
            ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);

            // 3.1从数据库看看有没有查询所有保单的权限
            if (channelConfigs != null)
            {
                // 若有：设置操作来源-设置险种拼接属性值-all
                request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode("all"); // 操作来源
                request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2("all"); // 险种拼接属性--全部

            }
            // 3.2没有查询所有保单的权限
            else {

                // Without that config, the userCode prefix decides the scope: "abc_00" splits into
                // ["abc", "00"] and sets businessNature2 to "abc", while "abc_01" or "abc" fall to
                // the else branch and get "all". operateCode ends up "all" on every path.
                String[] userArr = userCode.split("_");
                // 3.2.1 userCode形如 xxx_00 时，按渠道业务属性范围查询
                if (userArr.length > 1 && "00".equals(userArr[1])) {
                    String code = userArr[0];
                    request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode("all"); //操作来源
                    request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2(code); //险种拼接属性
                }
                // 3.2.2 其余渠道查询全部
                else {
                    // 设置操作来源-设置险种拼接属性值-all
                    request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode("all"); // 操作来源
                    request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2("all"); // 险种拼接属性--全部

                }
            }
            // Replaces whatever request head the caller sent with a freshly initialised one before
            // the core call in execute.
            request.getPolicyDetailServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
            log.warn("续保查询快速版保单号：{},补全结束耗时：{}",request.getPolicyDetailServiceRequest().getRequestBody().getPolicyNo(),System.currentTimeMillis()-time);
            return request;
        }else{
            // Reached when the request, its policyDetailServiceRequest or its body is null; no
            // field is changed in that case.
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N00001.getValue(),ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
    }

    //4.保单详情查询
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        long time = System.currentTimeMillis();
        log.warn("核心保单详情接口查询：{}",request.getHeader().getUserCode());
        // Only a null response or a null policyDetailResponse is an error here (ERR_N00002); a
        // failure status in the response head is passed on and handled in beforeReturn.
        StanderResponse standerResponse = coreInsureApi.policyDetail(request);
        if (!ObjectUtils.isEmpty(standerResponse) && !ObjectUtils.isEmpty(standerResponse.getPolicyDetailResponse())) {
            log.warn("续保查询快速版查询保单:{},详情耗时：{}",request.getPolicyDetailServiceRequest().getRequestBody().getPolicyNo(),System.currentTimeMillis()-time);
            return standerResponse;
        } else {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
    }

    /**
     * 续保查询快速版的主要逻辑
     * 在beforeReturn方法中对查询到的保单信息进行校验
     * @param request
     * @param response
     * @return
     * @throws ApisBusinessException
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        long time = System.currentTimeMillis();
        // 1.构造基准返回参数
        if (response == null || response.getPolicyDetailResponse()==null) {
            // Repeats execute's null check, so beforeReturn throws ERR_N00002 here too instead of
            // reading a missing detail.
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }

        // 2. 校验保单详情返回结果
        if(response.getPolicyDetailResponse().getResponseHead()==null // 一级不存在
                ||response.getPolicyDetailResponse().getResponseBody()==null // 二级不存在
                || response.getPolicyDetailResponse().getResponseHead().getStatus() == CommonConstant.FccbResponseCode.FAIL.intValue() // 状态为失败
                || response.getPolicyDetailResponse().getResponseBody().getPolicy() == null) // policy为空
        {
            // 保单层级的结构，响应体不存在（无数据返回）
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            // A missing head or body, a FAIL status, or a null policy is reported as ERR_C10014 in
            // a new head instead of as an exception; the body is left as it came back and no
            // renewal check runs.
            responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10014.getKey());
            responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10014.getValue());
            response.getPolicyDetailResponse().setResponseHead(responseHeadDTO);
            log.warn("续保查询：续保详情没有查出记录，保单：{} 不存在！",request.getPolicyDetailServiceRequest().getRequestBody().getPolicyNo());
        }else{
            // Success code ERR_C10002 is set before completeRenewal; if that method throws, for
            // example on the claim limit, the exception leaves beforeReturn and this head is never
            // returned.
            response.getPolicyDetailResponse().getResponseHead().setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
            response.getPolicyDetailResponse().getResponseHead().setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());

            // 保单号level：进行续保校验，获该响应续保信息
            completeRenewal(response.getPolicyDetailResponse().getResponseBody().getPolicy(),request);

            log.warn("续保查询快速版beforeReturn保单:{},耗时：{}", response.getPolicyDetailResponse().getResponseBody().getPolicy().getMain().getPolicyNo(),System.currentTimeMillis()-time);

            // 舍弃里面的其他多余的信息
            PolicyDTO policy = PolicyDTO.builder().renewal(Renewal.builder().
                    renewableFlag(response.getPolicyDetailResponse().getResponseBody().getPolicy().getRenewal().getRenewableFlag()).build()).build();
            // The returned policy keeps only renewal.renewableFlag; the renewablePlanList and
            // questionnaire flag that completeRenewal set on the old policy are not copied over.
            response.getPolicyDetailResponse().getResponseBody().setPolicy(policy);

        }
        // 返回基准参数
        return response;
    }

    /**
     * 续保结果对保单的出险情况进行校验
     * @param policyDTO
     * @param request
     */
    private void completeClaimFlag(PolicyDTO policyDTO, StanderRequest request) throws ApisBusinessException {
        StanderResponse response = null;

        // 构造报案公共请求体
        ClaimListQueryServiceRequest claimListQueryServiceRequest = ClaimListQueryServiceRequest.builder().build();
        com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO requestHeadDTO = com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO.builder().build();
        ClaimQueryInfoDTO claimQueryInfoDTO = ClaimQueryInfoDTO.builder().build(); // 报案查询请求体

        // Without a policy number the method returns before any claim call and leaves claimFlag
        // unset.
        if (StringUtils.isEmpty(policyDTO.getMain().getPolicyNo())) {
            return;
        }

        // 请求报案查询接口，组装参数
        claimQueryInfoDTO.setPolicyNo(policyDTO.getMain().getPolicyNo());
        claimListQueryServiceRequest.setHead(requestHeadDTO);
        claimListQueryServiceRequest.setBody(claimQueryInfoDTO);
        // The claim request is stored on the shared StanderRequest, so it stays attached to it
        // after this method returns.
        request.setClaimListQueryServiceRequest(claimListQueryServiceRequest);

        // Runs the claimQuery business model; a null response or a missing body or head returns
        // quietly, leaving claimFlag unset and renewal not blocked by this check.
        response = apisBusinessService.execute("claimQuery",request); // 报案查询
        if (response == null || response.getClaimListQueryResponse() == null || response.getClaimListQueryResponse().getBody() == null || response.getClaimListQueryResponse().getHead() == null) {
            return;
        }else{
            // 解析出险相关数据
            if(response.getClaimListQueryResponse().getBody().getClaimInfoList().size()>0){
                // Counts only claims with no cancel or reject time and a non-empty claim time;
                // their real payments are summed, with null counted as 0 and the running total
                // rounded half up to 2 decimals after each add.
                int claimNum = 0;

                BigDecimal sumRealPayCny = new BigDecimal(0);
                for (ClaimListInfo claimListInfo : response.getClaimListQueryResponse().getBody().getClaimInfoList()) {
                    // 只取 取消报案时间为空 且 报案时间不为空的
                    if (ObjectUtil.isNotEmpty(claimListInfo.getCanceloRejectTime())) {
                        // pass
                        continue;
                    } else if (ObjectUtil.isNotEmpty(claimListInfo.getClaimTime())) {
                        claimNum = claimNum + 1;
                        sumRealPayCny = sumRealPayCny.add(
                                new BigDecimal(claimListInfo.getSumRealPayCny() == null ? 0d : claimListInfo.getSumRealPayCny().doubleValue())
                        ).setScale(2, BigDecimal.ROUND_HALF_UP);
                    }
                }

                // 次数达到 2次 且 总赔款 达到 3000 元，不允许续保
                int limitClaimNum = 2;
                // Both limits must be met: claims paying 1500.00 and 1600.50 plus one cancelled
                // claim of 5000 give claimNum 2 and 3100.50, which throws ERR_C10361; three claims
                // totalling 2999.99 pass.
                double limitRealPayCny = 3000d;
                log.warn("保单号：{},理赔次数：{},总赔款：{}",policyDTO.getMain().getPolicyNo(), claimNum, sumRealPayCny);
                if(claimNum>=limitClaimNum && sumRealPayCny.doubleValue()>=limitRealPayCny){
                    log.error(ChannelErrorCodeEnum.ERR_C10361.getValue());
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10361.getValue(),ChannelErrorCodeEnum.ERR_C10361.getKey());
                }
                // Set to Y whenever the claim list is non-empty, even if every entry was cancelled
                // and claimNum stayed 0.
                policyDTO.getMain().setClaimFlag("Y");
            }else{
                policyDTO.getMain().setClaimFlag("N");
            }
        }
    }

    /**
     * 进行续保校验，获取该响应的续保信息
     * @param policyDTO policyDTO
     * @param request standerRequest
     */
    private void completeRenewal(PolicyDTO policyDTO,StanderRequest request) throws ApisBusinessException {
        // Starts from an empty Renewal, so any renewal data from the core response is replaced by
        // what this method decides.
        policyDTO.setRenewal(Renewal.builder().build());
        List<PlanDTO> planDTOS = new ArrayList<>();

        List<ApisBusiRenewal> renewalGoodsList = new ArrayList<>(); // 同投同保表

        // 1.保单号/被保人基础校验
         dataCompletionUtil.checkPolicy(policyDTO);

        // 2.渠道赋权限
        ApisChannelConfigs selfHelpPlatform = dataCompletionUtil.getConfig(request.getHeader().getUserCode(), "self_help_platform");
        // Any self_help_platform config for the caller skips the cross-account check; the rule
        // verification and claim check below run for every caller and may throw, stopping the
        // method before a flag is set.
        boolean isSelfHelpPlatform = ObjectUtil.isNotEmpty(selfHelpPlatform);
        if(!isSelfHelpPlatform){//自助平台不需要走此方法
            dataCompletionUtil.renewalAcrossAccounts(request,policyDTO);
        }

        // 3.续保规则校验
        dataCompletionUtil.policyVerify(request,policyDTO, "1001");

        // 4.出险情况校验
        completeClaimFlag(policyDTO,request);

        // 5.续保校验
        renewalGoodsList = apisBusiRenewalService.getApisBusiRenewals(policyDTO.getCoverage().getItemList().get(0).getGoodsCode()); // 查询可续保清单
        // Renewal goods are looked up by the goods code of the first coverage item; only the first
        // returned record is used from here on.
        log.warn("商品表size():{}",renewalGoodsList.size());
        // An empty result marks the policy not renewable and returns with no plan list.
        if (!ObjectUtils.isNotEmpty(renewalGoodsList) && renewalGoodsList.size() <= 0) { // 无记录
            policyDTO.getRenewal().setRenewableFlag(RENEWAL_FLAG_N); // 不可续保
            log.warn("商品:{} 不可续保",policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
            return;
        } else {
            log.warn("商品可续保");
            policyDTO.getRenewal().setRenewableFlag(RENEWAL_FLAG_Y); // 可续保

            // The first record's requiredNoticeFlag becomes the questionnaire flag for a plan
            // change.
            policyDTO.getRenewal().setQuestionnaireFlagWhenPlanPromote(renewalGoodsList.get(0).getRequiredNoticeFlag());
        }

        // 若可续保，查询方案主表获取可续保方案

        // 获取 是否有社保标志
        String socialSecurityFlag = policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList().get(0).getSocialSecurityFlag();

        // The flag read above, taken from the first insured of the first item, goes only to this
        // log; both the social-security and non-social-security plan lists below are built
        // regardless.
        log.warn("社保标志:{}", socialSecurityFlag);
        /**
         * 判断升级续保标志 fastRenewalFlag
         *      未设或N: 走不升级的方案
         *      Y: 走升级的方案
         */
        if (StringUtils.isBlank(request.getPolicyDetailServiceRequest().getRequestBody().getFastRenewalFlag()) || RENEWAL_FLAG_N.equals(request.getPolicyDetailServiceRequest().getRequestBody().getFastRenewalFlag())) {//默认N
            // 1.4 不升级续保（增加有社保、无社保）
            // 获取 不升级续保的社保方案编码（带社保的方案）
            if (StringUtils.isNotBlank(renewalGoodsList.get(0).getOutSeciInsuDefUpgGosCods())) {
                // Path for a blank or N fastRenewalFlag. Codes are comma separated, so "a,b" looks
                // up two rations; plans from the Out list get socialInsuranceFlag N and those from
                // the In list get Y. A fastRenewalFlag other than blank, N or Y matches neither
                // branch and leaves no plans.
                String[] outSeciInsuDefUpgGosCods = renewalGoodsList.get(0).getOutSeciInsuDefUpgGosCods().split(",");
                // 从方案主表里找出 方案编码
                List<ApisPfpRationMain> apisPfpRationMainList = apisPfpRationMainService.findRationInfoByRationCodes(Arrays.asList(outSeciInsuDefUpgGosCods));
                setPlanDTO(planDTOS, apisPfpRationMainList,RENEWAL_FLAG_N,policyDTO);
            }
            // 获取 不升级续保的无社保方案编码（不带社保的方案）
            if (StringUtils.isNotBlank(renewalGoodsList.get(0).getInSeciInsuDefUpgGosCods())) {
                String[] inSeciInsuDefUpgGosCods = renewalGoodsList.get(0).getInSeciInsuDefUpgGosCods().split(",");
                // 从方案主表里找出 方案编码
                List<ApisPfpRationMain> apisPfpRationMainList = apisPfpRationMainService.findRationInfoByRationCodes(Arrays.asList(inSeciInsuDefUpgGosCods));
                setPlanDTO(planDTOS, apisPfpRationMainList,RENEWAL_FLAG_Y,policyDTO);
            }
        }else if(RENEWAL_FLAG_Y.equals(request.getPolicyDetailServiceRequest().getRequestBody().getFastRenewalFlag())){
            // 1.5 升级续保(增加有社保、无社保)

            //查询对应配置
            String configValue = redisTemplateUtil.getApisChannelConfigsByConfigCode("RQ_QRY_COMMISSION_CLOSE", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            // Commission filtering is on unless the RQ_QRY_COMMISSION_CLOSE value read through
            // RedisTemplateUtil is exactly "1"; a null or any other value keeps it on.
            boolean isOpen = !"1".equals(configValue);

            // 获取 升级续保的社保方案编码（带社保的方案）
            if (StringUtils.isNotBlank(renewalGoodsList.get(0).getOutSeciInsuSelUpgGosCods())) {
                String[] outSeciInsuSelUpgGosCods = renewalGoodsList.get(0).getOutSeciInsuSelUpgGosCods().split(",");
                // 从方案主表里找出 方案编码
                List<ApisPfpRationMain> apisPfpRationMainList = apisPfpRationMainService.findRationInfoByRationCodes(Arrays.asList(outSeciInsuSelUpgGosCods));
                if(isOpen && ObjectUtil.isNotEmpty(apisPfpRationMainList)){
                    // Keeps only rations that have commission data for the policy's agent code, or
                    // for the header channel code when the agent code is blank.
                    apisPfpRationMainList = commissionQueryByRationCodes(apisPfpRationMainList,
                            StringUtils.isNotBlank(policyDTO.getSalesList().getAgentCode()) ? policyDTO.getSalesList().getAgentCode():request.getHeader().getChannelCode());
                }
                setPlanDTO(planDTOS, apisPfpRationMainList,RENEWAL_FLAG_N,policyDTO);
            }
            // 获取 升级续保的无社保方案编码（不带社保的方案）
            if (StringUtils.isNotBlank(renewalGoodsList.get(0).getInSeciInsuSelUpgGosCods())) {
                String[] inSeciInsuSelUpgGosCods = renewalGoodsList.get(0).getInSeciInsuSelUpgGosCods().split(",");
                // 从方案主表里找出 方案编码
                List<ApisPfpRationMain> apisPfpRationMainList = apisPfpRationMainService.findRationInfoByRationCodes(Arrays.asList(inSeciInsuSelUpgGosCods));
                if(isOpen && ObjectUtil.isNotEmpty(apisPfpRationMainList)){
                    apisPfpRationMainList = commissionQueryByRationCodes(apisPfpRationMainList,
                            StringUtils.isNotBlank(policyDTO.getSalesList().getAgentCode()) ? policyDTO.getSalesList().getAgentCode():request.getHeader().getChannelCode());
                }
                setPlanDTO(planDTOS, apisPfpRationMainList,RENEWAL_FLAG_Y,policyDTO);
            }
            //将原保单方案编码对应的计划放到list中第一个位置
            if (ObjectUtil.isNotEmpty(planDTOS)) {
                // On the upgrade path only, the plan for the original goods is moved to the front:
                // with goods code "ABC" and plans ["XYZ", "ABC"], "ABC".contains("ABC") matches,
                // so the list becomes ["ABC", "XYZ"]. The match is a substring test and only the
                // first match moves.
                String goodsCode = renewalGoodsList.get(0).getGoodsCode();
                // 找到原始保单对应的planDTO，将其在planDTOS中的位置调整到第一个
                List<PlanDTO> originPlanCodeList = planDTOS.stream().filter(pd -> null!=pd && goodsCode.contains(pd.getGoodsCode())).collect(Collectors.toList());
                if (ObjectUtil.isNotEmpty(originPlanCodeList)) {
                    planDTOS.remove(originPlanCodeList.get(0));
                    planDTOS.add(0,originPlanCodeList.get(0));
                }
            }
        }
        // 若续保计划个数为0，则也不续保
        if (ObjectUtil.isEmpty(planDTOS) || planDTOS.size() == 0) {
            // Goods configured for renewal but no plan surviving the age and commission filters
            // still ends as not renewable.
            policyDTO.getRenewal().setRenewableFlag(RENEWAL_FLAG_N);
        }
        // 6.有可续保计划时设置续保计划列表

        if (ObjectUtils.isNotEmpty(planDTOS) && planDTOS.size() > 0) {
            // When there is no plan, renewablePlanList is not set on the Renewal built at the
            // start.
            policyDTO.getRenewal().setRenewablePlanList(planDTOS);
        }
        return;
    }

    /**
     * 拼接父返回数据
     */
    private void setPlanDTO(List<PlanDTO> planDTOS, List<ApisPfpRationMain> apisPfpRationMainList, String socialInsuranceFlag,
                            PolicyDTO policyDetail) throws ApisBusinessException {
        // Appends to the caller's list, so calls for the Out and In codes accumulate into one list
        // in call order; a null or empty ration list adds nothing.
        if (ObjectUtils.isNotEmpty(apisPfpRationMainList) && apisPfpRationMainList.size() > 0) {
            for (ApisPfpRationMain rationMain : apisPfpRationMainList) {

                //校验是否超过最大续保投保年龄
                boolean ageFlag = verifyAge(policyDetail, rationMain);
                //超过最大ageMax或最大renewableMaxAge，则不进行该计划返回
                if(!ageFlag){
                    // A ration is dropped when any insured is over its age limit.
                    continue;
                }

                PlanDTO planDTO = PlanDTO.builder().build();
                // The ration code becomes the plan's goodsCode, which the reordering step in
                // completeRenewal compares with the renewal goods code.
                planDTO.setGoodsCode(rationMain.getRationCode());
                planDTO.setGoodsName(rationMain.getRationName());
                planDTO.setGroupPlanName(rationMain.getProductName());
                planDTO.setSocialInsuranceFlag(socialInsuranceFlag);
                planDTOS.add(planDTO);
            }
        }
    }

    /**
     * @Description: 校验是否超过最大续保投保年龄
     * @param policyDetail 保单详情
     * @param apisPfpRationMainInfo
     * @return boolean false 超龄  true 未超龄
     */
    private boolean verifyAge(PolicyDTO policyDetail, ApisPfpRationMain apisPfpRationMainInfo) throws ApisBusinessException {

        //获取被保险人
        List<InsuredIdvDTO> insuredIdvList = policyDetail.getCoverage().getItemList().get(0).getInsuredIdvList();
        // Every insured of the first coverage item must pass; an empty insured list returns true.
        for (InsuredIdvDTO insured : insuredIdvList) {
            //获取被保人年龄
            long age = getInsuredIdvAge(insured, policyDetail);
            // A renewableMaxAge that is set and not 0 takes precedence over ageMax. The test is
            // strict: with a limit of 65, age 65 passes and age 66 drops the ration.
            if(!ObjectUtil.isEmpty(apisPfpRationMainInfo.getRenewableMaxAge()) && !apisPfpRationMainInfo.getRenewableMaxAge().equals(0)){
                //被保人年龄 > 该方案最大续保投保年龄
                if(age > Integer.valueOf(apisPfpRationMainInfo.getRenewableMaxAge()))
                {
                    return false;
                }
            }else{
            //若renewable_max_age为空则按原逻辑
                //被保人年龄 > 该方案投保年龄上限
                if(age > Integer.valueOf(apisPfpRationMainInfo.getAgeMax()))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取被保人年龄
     * @param insured
     * @return
     */
    private long getInsuredIdvAge(InsuredIdvDTO insured, PolicyDTO policyDetail) throws ApisBusinessException {

        // A stored age is raised by 1, so 40 gives 41. The value stays 0 when there is neither a
        // birthday nor a type 01 id number, or when a step below throws; 0 is not above any
        // non-negative limit, so verifyAge then keeps the ration.
        long age = 0l;
        try{
            // 无年龄信息-取被保人的生日信息
            if (ObjectUtil.isEmpty(insured.getAge())) {

                //获取系统当前时间
                Date maxDate = new Date();
                // The reference date is now, or the policy start date plus one year when that is
                // later: for a policy started three months ago, age is measured nine months ahead,
                // at the renewal start.
                if(ObjectUtil.isNotEmpty(policyDetail.getMain()) && ObjectUtil.isNotEmpty(policyDetail.getMain().getStartDateStr())){
                    //若续保保单的起保时间大于该时间，则以起保时间为准
                    Date startDate = DateUtil.parse(policyDetail.getMain().getStartDateStr(), "yyyy-MM-dd HH:mm:ss");
                    if(ObjectUtil.isNotEmpty(startDate)){
                        Date newStartDate = DateUtils.addYears(startDate, 1);
                        if(newStartDate.after(maxDate)){
                            log.warn("续保保单的起保时间大于当前时间");
                            maxDate = newStartDate;
                        }
                    }
                }
                // 有生日信息: 返回年龄
                if (ObjectUtil.isNotEmpty(insured.getBirthday())) {
                    // A birthday takes precedence over the id number; the years are counted from
                    // the birth date to the reference date chosen above.
                    age = DateUtil.betweenYear(insured.getBirthday(), maxDate, false);
                } else if (ObjectUtil.isNotEmpty(insured.getIdentifyNumber()) && "01".equals(insured.getIdentifyType())) { // 01：身份证
                    // For type "01", the birthday is read from the number in yyyyMMdd form (a 15-digit
                    // number in its 18-digit form). A shorter number throws and is caught below.
                    String birthdayStr = IdcardUtil.getBirthByIdCard(insured.getIdentifyNumber()); // 生日日期
                    Date birthday = DateUtil.parse(birthdayStr, "yyyyMMdd").toJdkDate();
                    age = DateUtil.betweenYear(birthday, maxDate, false);
                }
            } else {
                // 有年龄信息-续保年龄统一+1
                age = insured.getAge() + 1;
            }
        }catch (Exception e){
            // Any exception, such as a start date not in yyyy-MM-dd HH:mm:ss form or an id number
            // the parser rejects, is logged and the age computed so far, normally 0, is returned.
            log.error("续保规则校验--》计算被保人年龄失败。",e);
        }

        return age;
    }


    /**
     * @Description: 是否可续保清单
     */
    public boolean isRenewableFlag(StanderRequest request) {
        StanderResponse resp = null;
        try {
            // Returns true only when the renewablePolicyListQuery call succeeds with a response
            // header, response head and body, and a non-empty policy list; every other outcome,
            // including an ApisBusinessException, gives false.
            resp = apisBusinessService.execute("renewablePolicyListQuery", request);
            if (resp == null || resp.getHeader() == null || resp.getRenewablePolicyListQueryResponse() == null || resp.getRenewablePolicyListQueryResponse().getResponseBody() == null || resp.getRenewablePolicyListQueryResponse().getResponseHead() == null) {
                log.error("调用可续保清单接口错误");
                return false;
            }

            if (!ObjectUtils.isNotEmpty(resp.getRenewablePolicyListQueryResponse().getResponseBody().getPolicyList()) || resp.getRenewablePolicyListQueryResponse().getResponseBody().getPolicyList().size() <= 0) { // 无记录
                return false;
            } else
                return true;
        } catch (ApisBusinessException e) {
            log.error("调用可续保清单接口错误", e);
            return false;
        }
    }

    /**
     * 通过计划编码查询计划明细
     * @param policyDTO
     * @param request
     * @return
     */
    private void completePlanDetail(PolicyDTO policyDTO, StanderRequest request) {

        // The plan code is the goods code of the first coverage item; an empty one returns without
        // a call.
        String goodsCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        // 未找到计划
        if (StringUtils.isEmpty(goodsCode)) {
            log.error("保单没有计划 ：{}");
            return;
        }

        PlanDetailQueryRequest planDetailQueryRequest = PlanDetailQueryRequest.builder().build(); // 构造 计划详情查询参数

        // 构造请求体
        PlanDetailQueryRequestDTO planDetailQueryRequestDTO = PlanDetailQueryRequestDTO.builder().build();
        planDetailQueryRequestDTO.setPlanCode(goodsCode);
        planDetailQueryRequest.setRequestBody(planDetailQueryRequestDTO); // 参数

        // The plan detail request is stored on the shared StanderRequest before the
        // planDetailQuery call.
        request.setPlanDetailQueryRequest(planDetailQueryRequest);
        try {
            TimeInterval timer = DateUtil.timer();
            StanderResponse resp = apisBusinessService.execute("planDetailQuery", request); // 调用计划明细
            log.warn("调用计划明细接口用时{}",timer.intervalRestart());
            if (ObjectUtils.isNotEmpty(resp) && ObjectUtils.isNotEmpty(resp.getPlanDetailQueryResponse())) {
                // On success the response body becomes the policy's planDetail; an empty response
                // or an ApisBusinessException only logs and leaves planDetail unchanged.
                policyDTO.setPlanDetail(resp.getPlanDetailQueryResponse().getResponseBody());
            } else {
                // 返回空
                log.error("没有对应计划的计划明细 :{}");
            }
        } catch (ApisBusinessException e) {
            // 调用异常
            log.warn("获取计划明细报错 :{}", e.getMessage());
            return;
        }
    }

    /**
     * 通过方案code查询销管中是否有维护佣金信息
     * @param rationCodes
     * @param agencyCode
     * @return
     */
    private List<ApisPfpRationMain> commissionQueryByRationCodes(List<ApisPfpRationMain> rationCodes,String agencyCode) {
        // Stays null for an empty input list; setPlanDTO treats null and empty the same.
        List<ApisPfpRationMain> ret = null;
        if(rationCodes.size()>0){
            // 设置查询参数
            CommissionQueryDTO commissionQueryDTO = new CommissionQueryDTO();
            // One query object is reused for every ration; plan, product and risk codes are
            // overwritten on each pass while the agent code stays fixed.
            commissionQueryDTO.setAgentCode(agencyCode);

            // 逐个计划调用销管接口，查询相应产品的配置信息
            ret = new ArrayList<>();
            for (int i = 0; i < rationCodes.size(); i++) { // 遍历
                ApisPfpRationMain rc = rationCodes.get(i);

                log.warn("渠道代码:{}, 计划代码：{}, 产品代码：{}，relateRationCode：{}", agencyCode, rc.getRationCode(), rc.getProductCode(),rc.getRelateRationCode());
                commissionQueryDTO.setPlanCode(rc.getRationCode());
                // The mapping crosses names: planCode takes the ration code, productCode the
                // relateRationCode, and riskCode the product code.
                commissionQueryDTO.setProductCode(rc.getRelateRationCode());
                commissionQueryDTO.setRiskCode(rc.getProductCode());

                // 销管接口
                AgentQueryResponseDTO commissionQueryResponseDTO = coreInsureApi.commissionQuery(commissionQueryDTO);
                // A ration is kept only if the reply has a head with appCode "0000" and non-empty
                // data; any other reply drops it and logs the head message, or ERR_N10002 when
                // there is no head. For three rations where the second lacks data, the first and
                // third come back in their original order.
                if (ObjectUtil.isEmpty(commissionQueryResponseDTO) || ObjectUtils.isEmpty(commissionQueryResponseDTO.getHead()) || (! "0000".equals(commissionQueryResponseDTO.getHead().getAppCode()) || ObjectUtils.isEmpty(commissionQueryResponseDTO.getData()))) {
                    // 无销管配置信息或接口出错
                    if(ObjectUtil.isNotEmpty(commissionQueryResponseDTO) && ObjectUtils.isNotEmpty(commissionQueryResponseDTO.getHead())){
                        log.error("调用销管接口出错：{}",commissionQueryResponseDTO.getHead().getAppMessage());
                    }else{
                        log.error("调用销管接口出错：{}",ErrorNullValueCodeEnum.ERR_N10002.getValue());
                    }
                }else{
                    ret.add(rc); // 满足条件的放进去
                }
            }
        }
        return ret;
    }


}
