/*
 * Answers a renewal query for one policy: it fills the policy detail request from the caller's
 * user code, fetches the policy from the core insure API, and then adds renewal data and plan
 * detail to the returned policy. dataCompletion sets operateCode, businessNature2 and a fresh head
 * on the request. execute sends that request, and beforeReturn works on the response that execute
 * returns. In beforeReturn, completeRenewal checks the prior policy through DataCompletionUtil,
 * sets the claim flag from a claim query, reads the renewal goods config for the first item's
 * goods code, and builds a renewable plan list filtered by insured age and, on the fast path, by a
 * commission query. The shared StanderRequest carries the claim and plan detail sub-requests that
 * are set just before each apisBusinessService call.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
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
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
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
 * 标准续保查询接口
 */
public class StanderRenewalQueryHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(StanderRenewalQueryHandler.class);
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    CoreCorrectApi coreCorrectApi;
    @Autowired
    ApisPfsInsuredTypeMapper apisPfsInsuredTypeMapper;
    /**
     * Values written to renewableFlag, and also compared against the request's fastRenewalFlag to
     * choose the plan lookup path.
     */
    private static final String RENEWAL_FLAG_Y = "Y";
    private static final String RENEWAL_FLAG_N = "N";
    @Autowired
    ApisPfpProductMainServiceImpl apisPfpProductMainServiceImpl;
    @Autowired
    ApisPfpKindClaimExchangeServiceImpl apisPfpKindClaimExchangeServiceImpl;
    @Autowired
    ApisBusiRenewalServiceImpl apisBusiRenewalService;
    @Autowired
    private ApisBusinessService apisBusinessService;
    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    private ApisPfpRationMainService apisPfpRationMainService;
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    private RedisTemplateUtil redisTemplateUtil;
    /**
     * 初始化请求（请求头）
     *
     * @return 标准请求
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // The request, its policy detail part and its body must all be present, because the body
        // is written to below. Any of them missing gives ERR_N00001 before the user code is read.
        if (request == null || request.getPolicyDetailServiceRequest() == null
                || request.getPolicyDetailServiceRequest().getRequestBody() == null) {
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N00001.getValue(),
                    ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        // The user code drives both the channel config lookup and the business nature restriction.
        // A null or empty value stops with ERR_C10145.
        String userCode = request.getHeader().getUserCode();
        if (StringUtils.isEmpty(userCode)) {
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10145.getKey()).
                    message(ChannelErrorCodeEnum.ERR_C10145.getValue()).build();
        }
        // A probe object holding only the user code and the config code "policy_query_range" is
        // passed to the service, which returns the matching config or null.
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setUserCode(userCode);
        apisChannelConfigs.setConfigCode("policy_query_range");
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        // The existence of a policy_query_range config alone lifts the limit, and its value is not
        // read.
        if (channelConfigs != null) {
            // 无限制则 为全部的
            request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode("all");
            request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2("all");
        } else {
            String[] userArr = userCode.split("_");
            // A user code whose second "_" segment is "00" restricts businessNature2 to the first
            // segment. For example, "ab_00" gives "ab", while "ab_01" or "ab" gives "all".
            if (userArr.length > 1
                    && "00".equals(userArr[1])) {
                // operateCode is set to "all" in every branch, so businessNature2 is the only
                // value that differs between the three cases.
                request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode("all");
                request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2(userArr[0]);
            } else {
                request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode("all");
                request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2("all");
            }
        }
        // The head is always replaced with a fresh one, so any head sent by the caller is
        // discarded.
        request.getPolicyDetailServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // The same request object is returned after being changed in place.
        return request;
    }

    /**
     * 执行具体业务接口
     *
     * @return 返回的报文请求
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        log.warn("核心保单详情接口查询：{}", request.getHeader().getUserCode());
        // The whole request is sent, including the operate code, business nature and fresh head
        // set by dataCompletion.
        StanderResponse standerResponse = coreInsureApi.policyDetail(request);
        // A null response or one without a policy detail part is an error here. beforeReturn
        // therefore normally sees a filled response.
        if (ObjectUtils.isEmpty(standerResponse) || ObjectUtils.isEmpty(standerResponse.getPolicyDetailResponse())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(),
                    ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        // The response is passed on unchanged, and all app code handling is left to beforeReturn.
        return standerResponse;
    }

    /**
     * 返回前调用处理：可以对返回报文请求做处理
     *
     * @param request
     * @param response
     * @return
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // The same null guard as in execute, repeated so that the dereferences below cannot fail
        // when beforeReturn is given a response directly.
        if (response == null || response.getPolicyDetailResponse() == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(),
                    ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        // A FAIL status or a missing head, body or policy replaces the response head with
        // ERR_C10014 and skips all renewal enrichment.
        if (response.getPolicyDetailResponse().getResponseHead() == null
                || response.getPolicyDetailResponse().getResponseBody() == null
                || response.getPolicyDetailResponse().getResponseHead().getStatus()
                == CommonConstant.FccbResponseCode.FAIL.intValue()
                || response.getPolicyDetailResponse().getResponseBody().getPolicy() == null) {
            // The new head carries only the ERR_C10014 code and message, so the status and any
            // other fields of the core head are replaced.
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10014.getKey());
            responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10014.getValue());
            response.getPolicyDetailResponse().setResponseHead(responseHeadDTO);
            // The policy number logged comes from the request body, because the response may hold
            // no policy.
            log.warn("续保查询：续保详情没有查出记录，保单：{} 不存在！",
                    request.getPolicyDetailServiceRequest().getRequestBody().getPolicyNo());
        } else {
            // On success the core head is kept and only its app code and message become
            // ERR_C10002. An exception from the enrichment below leaves beforeReturn before the
            // response is returned.
            response.getPolicyDetailResponse().getResponseHead().setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
            response.getPolicyDetailResponse().getResponseHead().setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());
            // Renewal is completed before the plan detail. An exception thrown from
            // completeRenewal propagates, so the plan detail is never fetched.
            completeRenewal(response.getPolicyDetailResponse().getResponseBody().getPolicy(), request);
            // 补齐/计划明细
            completePlanDetail(response.getPolicyDetailResponse().getResponseBody().getPolicy(), request);
        }
        // The same response object is returned, with the policy inside it changed by the two
        // completion steps.
        return response;
    }

    /**
     * 历史赔付折扣因子补齐
     *
     * @param policyDTO
     */
    private void completeClaimFlag(PolicyDTO policyDTO, StanderRequest request) throws ApisBusinessException {
        // The claim request parts are built before the policy number check, so an early return
        // simply discards them.
        StanderResponse response = null;
        ClaimListQueryServiceRequest claimListQueryServiceRequest = ClaimListQueryServiceRequest.builder().build();
        com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO requestHeadDTO
                = com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO.builder().build();
        ClaimQueryInfoDTO claimQueryInfoDTO = ClaimQueryInfoDTO.builder().build();
        // With no policy number the claim query is skipped, and claimFlag keeps whatever value the
        // core returned.
        if (StringUtils.isEmpty(policyDTO.getMain().getPolicyNo()))
            return;
        claimQueryInfoDTO.setPolicyNo(policyDTO.getMain().getPolicyNo());
        // The flag "Y" is sent on every claim query made here.
        claimQueryInfoDTO.setNotQueryGoodInfoFlag("Y");
        claimListQueryServiceRequest.setHead(requestHeadDTO);
        claimListQueryServiceRequest.setBody(claimQueryInfoDTO);
        // The claim request is stored on the shared request object, and it stays there after this
        // call returns.
        request.setClaimListQueryServiceRequest(claimListQueryServiceRequest);
        // The claim query goes through the business service under the name "claimQuery", using the
        // shared request that now carries the claim request.
        response = apisBusinessService.execute("claimQuery", request);
        // A missing response part is treated as no claims, not as an error.
        if (response == null || response.getClaimListQueryResponse() == null
                || response.getClaimListQueryResponse().getBody() == null || response.getClaimListQueryResponse().getHead() == null) {
            policyDTO.getMain().setClaimFlag("N");
        } else {
            // Any non-empty claim list ends with claimFlag "Y", even when no entry passes the
            // filter below and claimNum stays 0, unless the limit check throws.
            if (response.getClaimListQueryResponse().getBody().getClaimInfoList().size() > 0) {
                int claimNum = 0;
                BigDecimal sumRealPayCny = new BigDecimal(0);
                for(ClaimListInfo claimListInfo : response.getClaimListQueryResponse().getBody().getClaimInfoList()){
                    // 理赔的立案数量
                    if(!ObjectUtil.isNotEmpty(claimListInfo.getCanceloRejectTime()) && ObjectUtil.isNotEmpty(claimListInfo.getClaimTime())){
                        claimNum++;
                        // 累计理赔总赔款
                        sumRealPayCny = sumRealPayCny.add(new BigDecimal(claimListInfo.getSumRealPayCny() == null ? 0.0
                                : claimListInfo.getSumRealPayCny().doubleValue())).setScale(2,BigDecimal.ROUND_HALF_UP);
                    }
                }
                // The count and total are logged for every non-empty list, before the plan code
                // and config are read.
                log.warn("保单号：{},理赔次数：{},总赔款：{}", policyDTO.getMain().getPolicyNo(), claimNum, sumRealPayCny);
                // 获取计划代码
                String planCode = policyDTO.getCoverage().getItemList().get(0).getPlanCode();
                //获取配置第一次赔付配置
                QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<ApisChannelConfigs>();
                // The limit applies only to plans that have a RENEWAL_CONTROL_CLAIM_ZYB row whose
                // config_value equals the plan code. Without such a row, no count or amount
                // rejects the renewal.
                queryWrapper.eq("config_code","RENEWAL_CONTROL_CLAIM_ZYB");
                queryWrapper.eq("config_value",planCode);
                // getOne expects at most one config row for this code and plan pair.
                ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper);
                // 理赔次数
                int limitClaimNum = 2;
                // 累计赔款
                double limitRealPayCny = 3000;
                // 校验理赔次数与累计赔款
                if(claimNum >= limitClaimNum && sumRealPayCny.doubleValue() >= limitRealPayCny && ObjectUtil.isNotEmpty(apisChannelConfigs)){
                    // Reached only when all three conditions hold. For example, with a matching
                    // config row, 2 counted claims totalling 3200.00 throw ERR_C10361, while 2
                    // claims totalling 2999.99 pass and set claimFlag "Y". The exception leaves
                    // completeRenewal and beforeReturn, so no plan list or plan detail is filled.
                    log.error(ChannelErrorCodeEnum.ERR_C10361.getValue());
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10361.getValue(),
                            ChannelErrorCodeEnum.ERR_C10361.getKey());
                }
                // 有理赔记录
                policyDTO.getMain().setClaimFlag("Y");
            } else {
                // An empty claim list marks the policy as having no claims.
                policyDTO.getMain().setClaimFlag("N");
            }
        }

    }

    /**
     * 续保逻辑判断
     *
     * @param policyDTO
     */
    private void completeRenewal(PolicyDTO policyDTO, StanderRequest request) throws ApisBusinessException {

        // A fresh Renewal replaces the core one, and only the auto-transfer flag and the bank
        // fields are carried over. Every other field returned by the core is dropped here.
        Renewal renewal = Renewal.builder().build();

        // 非是否转续保次年 默认默认值
        if (ObjectUtil.isNotEmpty(policyDTO.getRenewal())) {
            // Only these five fields of the core renewal are copied, and each is copied as is,
            // including nulls.
            renewal.setAutoTransRenewFlag(policyDTO.getRenewal().getAutoTransRenewFlag());
            renewal.setBankName(policyDTO.getRenewal().getBankName());
            renewal.setAccount(policyDTO.getRenewal().getAccount());
            renewal.setAccountName(policyDTO.getRenewal().getAccountName());
            renewal.setBankType(policyDTO.getRenewal().getBankType());
        }
        // The new renewal is attached before any check, so every later renewableFlag and plan list
        // write goes to this object, even when a check below throws.
        policyDTO.setRenewal(renewal);

        // 上年投保计划拒绝
        // 上年未投保险公司列表拒绝
        // 上年为车企保单拒绝
        List<PlanDTO> planDTOS = new ArrayList<PlanDTO>();
        // This empty list is replaced by the service result further down.
        List<ApisBusiRenewal> renewalGoodsList = new ArrayList<ApisBusiRenewal>();
        // 上年投保计划拒绝
        dataCompletionUtil.checkPolicy(policyDTO);
        // 上年投保保险公司判断(是否为自助平台)
        ApisChannelConfigs selfHelpPlatform = dataCompletionUtil.getConfig(request.getHeader().getUserCode(),
                "self_help_platform");
        // The self-help decision rests only on whether a "self_help_platform" config exists for
        // the user code. Its value is not read.
        boolean isSelfHelpPlatform = ObjectUtil.isNotEmpty(selfHelpPlatform);
        // 非自助平台不能跨公司续保（如果原保险公司非规定续保公司 接口直接校验不通过）
        if (!isSelfHelpPlatform) {
            // Only non-self-help channels go through the cross-company renewal check, which may
            // stop the request.
            dataCompletionUtil.renewalAcrossAccounts(request, policyDTO);
        }
        // 上年末投保车企订单拒绝
        dataCompletionUtil.policyVerify(request, policyDTO, "1001");


        //是否有赔案翻倍因子
        completeClaimFlag(policyDTO,request);

        // 是否可续保
        renewalGoodsList = apisBusiRenewalService.getApisBusiRenewals(policyDTO.getCoverage().
                getItemList().get(0).getGoodsCode());
        // With no renewal goods rows for the first item's goods code, the policy is marked not
        // renewable and plan lookup is skipped. Only the first returned row is read after this.
        if (!ObjectUtils.isNotEmpty(renewalGoodsList) && renewalGoodsList.size() <= 0) {
            policyDTO.getRenewal().setRenewableFlag(RENEWAL_FLAG_N);
            return;
        }
        // "Y" here is provisional: it is reset to "N" below when no plan survives. fastRenewalFlag
        // then picks the path. Blank or "N" uses the default downgrade codes, "Y" uses the
        // selectable codes with an optional commission filter, and any other value adds no plans,
        // so the flag ends as "N".
        policyDTO.getRenewal().setRenewableFlag(RENEWAL_FLAG_Y);
        // 是否含有问卷
        policyDTO.getRenewal().setQuestionnaireFlagWhenPlanPromote(renewalGoodsList.get(0).getRequiredNoticeFlag());

        // 快速续保是否开启/是否快速续保 默认N
        if (!StringUtils.isBlank(request.getPolicyDetailServiceRequest().getRequestBody().getFastRenewalFlag()) &&
                !RENEWAL_FLAG_N.equals(request.getPolicyDetailServiceRequest().getRequestBody().getFastRenewalFlag())) {
            // 快速续保
            if (RENEWAL_FLAG_Y.equals(request.getPolicyDetailServiceRequest().getRequestBody().getFastRenewalFlag())) {
                // 是否关闭返佣查询
                String configValue = redisTemplateUtil.getApisChannelConfigsByConfigCode("RQ_QRY_COMMISSION_CLOSE",
                        RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
                // Commission filtering is on unless RQ_QRY_COMMISSION_CLOSE is "1". A missing
                // config leaves it on.
                boolean isOpen = !("1".equals(configValue));
                // 获取渠道对应可以投保的用户(自助平台需要)
                ApisChannelUser user = null;
                // The transfer user is looked up only for self-help platforms, so user stays null
                // otherwise.
                if (isSelfHelpPlatform) {
                    // The transfer user is looked up by the policy's agent code from the sales
                    // list. Its channel code, when present, replaces the agent code in the
                    // commission query.
                    user = dataCompletionUtil.getTransferUser(request, policyDTO.getSalesList().getAgentCode());
                }
                //获取csiss数据(非社保降续保)
                if (StringUtils.isNotBlank(renewalGoodsList.get(0).
                        getOutSeciInsuSelUpgGosCods())) {
                    // Codes are split on commas with no trimming. For example, "P1,P2" gives the
                    // two codes P1 and P2, while "P1, P2" gives P1 and " P2".
                    String[] outSeciInsuSelUpgGosCods = renewalGoodsList.get(0).
                            getOutSeciInsuSelUpgGosCods().split(",");
                    // The plan rows for the listed codes are loaded in one call. A null or empty
                    // result adds nothing in setPlanDTO.
                    List<ApisPfpRationMain> apisPfpRationMainList =
                            apisPfpRationMainService.findRationInfoByRationCodes(Arrays.asList(outSeciInsuSelUpgGosCods));
                    // 过滤掉不可销售的险种
                    if (isOpen && ObjectUtil.isNotEmpty(apisPfpRationMainList)) {
                        // The transfer user's channel code is preferred when it is present.
                        // Otherwise the policy's agent code is sent to the commission query.
                        apisPfpRationMainList = commissionQueryByRationCodes(apisPfpRationMainList,
                                ObjectUtil.isNotEmpty(user) && StrUtil.isNotBlank(user.getChannelCode()) ?
                                        user.getChannelCode() : policyDTO.getSalesList().getAgentCode());
                    }

                    // Plans from the out-of-social-insurance codes are flagged N, and those from
                    // the in-social-insurance codes below are flagged Y.
                    setPlanDTO(planDTOS, apisPfpRationMainList, "N", policyDTO);
                }
                // 获取csiss数据(社保降续保与社保续保、非降续保（异地除外）)
                if (StringUtils.isNotBlank(renewalGoodsList.get(0).
                        getInSeciInsuSelUpgGosCods())) {
                    // The in-social-insurance codes are handled the same way as the
                    // out-of-social-insurance codes above, so their plans are appended after those
                    // plans.
                    String[] inSeciInsuSelUpgGosCods = renewalGoodsList.get(0).
                            getInSeciInsuSelUpgGosCods().split(",");
                    List<ApisPfpRationMain> apisPfpRationMainList =
                            apisPfpRationMainService.findRationInfoByRationCodes(Arrays.asList(inSeciInsuSelUpgGosCods));
                    // 过滤掉不可销售的险种
                    if (isOpen && ObjectUtil.isNotEmpty(apisPfpRationMainList)) {
                        // The same commission filter and agent or channel choice as for the
                        // out-of-social-insurance plans.
                        apisPfpRationMainList = commissionQueryByRationCodes(apisPfpRationMainList,
                                ObjectUtil.isNotEmpty(user) && StrUtil.isNotBlank(user.getChannelCode()) ?
                                        user.getChannelCode() : policyDTO.getSalesList().getAgentCode());
                    }
                    // When the commission filter drops every plan, an empty list is passed and no
                    // plans are added for this group.
                    setPlanDTO(planDTOS, apisPfpRationMainList, "Y", policyDTO);
                }
                // 将原计划代码提到结果集的首位
                if (ObjectUtil.isNotEmpty(planDTOS)) {
                    // This goods code comes from the renewal row, which was found by the first
                    // item's goods code.
                    String goodsCode = renewalGoodsList.get(0).getGoodsCode();
                    // The match is a substring test: a renewal goods code of "G01" matches plans
                    // with goods code "G01" and also "G0" or "G". Only the first match is moved.
                    List<PlanDTO> originPlanCodeList =
                            planDTOS.stream().filter(pd -> null != pd && goodsCode.contains(pd.getGoodsCode()))
                                    .collect(Collectors.toList());
                    if (ObjectUtil.isNotEmpty(originPlanCodeList)) {
                        // The first matching plan is removed and reinserted at index 0, and the
                        // rest keep their order. For example, [A, B, C] with B matching becomes
                        // [B, A, C].
                        planDTOS.remove(originPlanCodeList.get(0));
                        planDTOS.add(0, originPlanCodeList.get(0));
                    }
                }
            }
        } else {
            // The default path applies no commission filter. It only looks up the configured
            // default downgrade codes.
            if (StringUtils.isNotBlank(renewalGoodsList.get(0)
                    .getOutSeciInsuDefUpgGosCods())) {
                //获取非社保默认降续保计划
                String[] outSeciInsuDefUpgGosCods = renewalGoodsList.get(0)
                        .getOutSeciInsuDefUpgGosCods().split(",");
                // The default path loads the configured default downgrade plans directly, with no
                // commission query.
                List<ApisPfpRationMain> apisPfpRationMainList =
                        apisPfpRationMainService.findRationInfoByRationCodes(Arrays.asList(outSeciInsuDefUpgGosCods));
                // Default out-of-social-insurance plans are flagged "N".
                setPlanDTO(planDTOS, apisPfpRationMainList, "N", policyDTO);
            }
            if (StringUtils.isNotBlank(renewalGoodsList.get(0)
                    .getInSeciInsuDefUpgGosCods())) {
                //获取社保默认降续保计划
                String[] inSeciInsuDefUpgGosCods = renewalGoodsList.get(0)
                        .getInSeciInsuDefUpgGosCods().split(",");
                // Default in-social-insurance plans are loaded in one call and appended after the
                // out-of-social-insurance ones.
                List<ApisPfpRationMain> apisPfpRationMainList =
                        apisPfpRationMainService.findRationInfoByRationCodes(Arrays.asList(inSeciInsuDefUpgGosCods));
                // Default in-social-insurance plans are flagged "Y".
                setPlanDTO(planDTOS, apisPfpRationMainList, "Y", policyDTO);
            }
        }

        // 根据保单是否可续保
        if (ObjectUtil.isEmpty(planDTOS) || planDTOS.size() == 0) {
            // An empty plan list overrides the provisional "Y", so a policy with renewal goods
            // rows but no eligible plans still reports "N".
            policyDTO.getRenewal().setRenewableFlag(RENEWAL_FLAG_N);
        }
        // 可续保计划
        if (ObjectUtils.isNotEmpty(planDTOS) && planDTOS.size() > 0) {
            // The plan list is set only when it holds at least one plan, so a policy marked "N"
            // keeps renewablePlanList unset.
            policyDTO.getRenewal().setRenewablePlanList(planDTOS);
        }
    }

    /**
     * 计划PlanDTO参数设置
     *
     * @param planDTOS
     * @param apisPfpRationMainList
     */
    private void setPlanDTO(List<PlanDTO> planDTOS,
                            List<ApisPfpRationMain> apisPfpRationMainList, String socialInsuranceFlag,
                            PolicyDTO policyDetail) throws ApisBusinessException {
        // A null or empty plan list leaves planDTOS unchanged.
        if (ObjectUtils.isNotEmpty(apisPfpRationMainList) && apisPfpRationMainList.size() > 0) {
            for (ApisPfpRationMain plan : apisPfpRationMainList) {
                // A plan whose age check fails is skipped silently, and the remaining plans are
                // still processed.
                boolean ageFlag = verifyAge(policyDetail, plan);
                // 年龄校验结果
                if (!ageFlag) {
                    // Failing plans are skipped without a log entry, so a silent drop in the plan
                    // list usually traces back to verifyAge.
                    continue;
                }
                // Each passing plan becomes a new PlanDTO that is appended to the caller's list,
                // so the order of planDTOS follows the order of the input lists.
                PlanDTO planDTO = PlanDTO.builder().build();
                // 计划代码
                planDTO.setGoodsCode(plan.getRationCode());
                // The goods code and name are taken from the ration row that was looked up by
                // code.
                planDTO.setGoodsName(plan.getRationName());
                // 团险计划名称查询
                ApisPfpRationMain rationMain = dataCompletionUtil.getApisPfpRationMainInfo(plan.getRationCode(), "1");
                // 团险计划名称代码
                if (ObjectUtil.isNotEmpty(rationMain)) {
                    // The group plan name is set only when the lookup with argument "1" finds a
                    // row. Otherwise it stays unset.
                    planDTO.setGroupPlanName(rationMain.getRationName());
                }
                // 是否包含社保
                planDTO.setSocialInsuranceFlag(socialInsuranceFlag);
                //增加计划中
                planDTOS.add(planDTO);
            }
        }
    }

    /**
     * 校验年龄
     *
     * @param apisPfpRationMainInfo
     * @return
     */
    private boolean verifyAge(PolicyDTO policyDetail, ApisPfpRationMain apisPfpRationMainInfo) throws ApisBusinessException {
        // Only the first coverage item's insured list is checked, and every insured on it must
        // pass. An empty list lets the plan through.
        List<InsuredIdvDTO> insuredIdvList = policyDetail.getCoverage().
                getItemList().get(0).getInsuredIdvList();
        // 获取年龄
        for (InsuredIdvDTO insured : insuredIdvList) {
            // 被保人信息校验
            long age = getInsuredIdvAge(insured, policyDetail);
            // The renewal max age is used unless it is null or 0, in which case the plan's ageMax
            // applies. For example, with renewableMaxAge 65, an insured with stored age 64 is
            // checked as 65 and passes, while one stored as 65 is checked as 66 and fails.
            if (apisPfpRationMainInfo.getRenewableMaxAge() == null
                    || apisPfpRationMainInfo.getRenewableMaxAge().equals(0)) {
                // With no renewal max age, the plan's ageMax is used. For example, with ageMax 60
                // an insured of computed age 61 fails the plan.
                if (age > Integer.valueOf(apisPfpRationMainInfo.getAgeMax())) {
                    return false;
                }
            } else {
                if (age > Integer.valueOf(apisPfpRationMainInfo.getRenewableMaxAge())) {
                    // The first insured over the limit ends the check at once for this plan.
                    return false;
                }
            }
        }
        // Reached when every insured passes or when the list is empty.
        return true;
    }

    /**
     * 获取被保人险种年龄
     *
     * @param insured
     * @return
     */
    private long getInsuredIdvAge(InsuredIdvDTO insured, PolicyDTO policyDetail) throws ApisBusinessException {
        // The age stays 0 when neither a birthday nor a type "01" ID number is available, or when
        // any step throws. An age of 0 passes any non-negative maximum.
        long age = 0;
        try {
            // 判断年龄字段和生日字段是否都有值,至少有一个有值
            if (ObjectUtil.isEmpty(insured.getAge())) {
                // 用保单开始时间+1年与当前日期中较晚者计算年龄
                Date maxDate = new Date();
                // The reference date starts as now and moves forward only when the policy start
                // plus one year is later.
                if (ObjectUtil.isNotEmpty(policyDetail.getMain()) &&
                        ObjectUtil.isNotEmpty(policyDetail.getMain().getStartDateStr())) {
                    // The start date string must be in "yyyy-MM-dd HH:mm:ss" form. A parse failure
                    // is caught below and gives age 0.
                    Date startDate = DateUtil.parse(policyDetail.getMain().getStartDateStr(), "yyyy-MM-dd HH:mm:ss");
                    if (ObjectUtil.isNotEmpty(startDate)) {
                        // 开始时间添加1年
                        Date newStartDate = DateUtils.addYears(startDate, 1);
                        // The warning fires when start plus one year lies after now, which means
                        // the renewal starts in the future.
                        if (newStartDate.after(maxDate)) {//如果添加了1年后时间是更大的话
                            log.warn("续保保单的起保时间大于当前时间");
                            // The later of now and start plus one year is used, so the age is
                            // measured at the renewal date. For example, a policy starting eleven
                            // months ago is measured one month ahead.
                            maxDate = newStartDate;
                        }
                    }
                }

                if (ObjectUtil.isNotEmpty(insured.getBirthday())) {
                    // betweenYear counts whole years to the reference date. A birthday one day
                    // short of 35 years before that date gives 34.
                    age = DateUtil.betweenYear(insured.getBirthday(), maxDate, false);
                } else {
                    // Only ID type "01" is parsed for a birth date. Other types without a birthday
                    // leave the age at 0.
                    if (ObjectUtil.isNotEmpty(insured.getIdentifyNumber()) && "01".equals(insured.getIdentifyType())) {
                        // 从身份证号截取出生日期
                        String birthdayStr = IdcardUtil.getBirthByIdCard(insured.getIdentifyNumber());
                        // IdcardUtil returns the birth date as a "yyyyMMdd" string, which is
                        // parsed back into a date here.
                        Date birthday = DateUtil.parse(birthdayStr, "yyyyMMdd").toJdkDate();
                        age = DateUtil.betweenYear(birthday, maxDate, false);
                    }
                }

            } else {
                // 已有年龄时加1
                age = insured.getAge() + 1;
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller gets 0 rather than an exception.
            log.error("续保规则校验--》计算被保人年龄失败。", e);
        }
        return age;
    }

    /**
     * 是否可续保
     *
     * @param request
     * @return true:可续保; false:不可续保
     */
    public boolean isRenewableFlag(StanderRequest request) {
        // Answers whether the renewable policy list service returns at least one policy for this
        // request.
        StanderResponse resp = null;
        try {
            // The query goes through the business service under the name
            // "renewablePolicyListQuery" with the request as given.
            resp = apisBusinessService.execute("renewablePolicyListQuery", request);
            if (resp == null || resp.getHeader() == null
                    || resp.getRenewablePolicyListQueryResponse() == null
                    || resp.getRenewablePolicyListQueryResponse().getResponseBody() == null
                    || resp.getRenewablePolicyListQueryResponse().getResponseHead() == null) {
                // A missing header, response part, body or head is treated as not renewable.
                log.error("调用可续保清单接口错误");
                return false;
            } else {
                // 判断可续保清单列表是否有保单
                if (ObjectUtils.isNotEmpty(resp.getRenewablePolicyListQueryResponse().
                        getResponseBody().getPolicyList()) && resp.getRenewablePolicyListQueryResponse().
                        getResponseBody().getPolicyList().size() > 0) {
                    // Renewable only when the returned policy list holds at least one entry.
                    return true;
                }
            }
        } catch (ApisBusinessException e) {
            log.error("调用可续保清单接口错误", e);
            // A failed call is logged and reported as not renewable instead of being rethrown.
            return false;
        }
        // Reached when the list is null or empty.
        return false;
    }

    /**
     * 补齐计划明细
     *
     * @param policyDTO
     * @param request
     */
    private void completePlanDetail(PolicyDTO policyDTO, StanderRequest request) {
        //获取计划
        String goodsCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        // Without a goods code on the first item, the plan detail is left unset and nothing is
        // called.
        if (StringUtils.isEmpty(goodsCode)) {
            // A missing goods code on the first item skips plan detail and does not fail
            // beforeReturn.
            log.error("保单没有计划 ：{}");
            return;
        }
        // 构建请求参数
        PlanDetailQueryRequest planDetailQueryRequest = PlanDetailQueryRequest.builder().build();
        // The request carries only the plan code in its body. No head is set.
        PlanDetailQueryRequestDTO planDetailQueryRequestDTO = PlanDetailQueryRequestDTO.builder().build();
        // The first item's goods code is sent as the plan code.
        planDetailQueryRequestDTO.setPlanCode(goodsCode);
        // 构建计划请求体
        planDetailQueryRequest.setRequestBody(planDetailQueryRequestDTO);
        // The plan detail request is stored on the shared request object before the call.
        request.setPlanDetailQueryRequest(planDetailQueryRequest);
        try {
            // 调用计划明细接口
            TimeInterval timer = DateUtil.timer();
            // The plan detail query goes through the business service under the name
            // "planDetailQuery", using the shared request.
            StanderResponse resp = apisBusinessService.execute("planDetailQuery", request);
            // intervalRestart gives the elapsed milliseconds and restarts the timer.
            log.warn("调用计划明细接口用时{}",timer.intervalRestart());
            // Only the response and its plan detail part are checked, so an absent body sets
            // planDetail to null.
            if (ObjectUtils.isNotEmpty(resp) && ObjectUtils.isNotEmpty(resp.getPlanDetailQueryResponse())) {
                // The response body is copied as is, so a null body clears any plan detail already
                // on the policy.
                policyDTO.setPlanDetail(resp.getPlanDetailQueryResponse().getResponseBody());
            } else {
                // With no plan detail response, the policy keeps whatever planDetail it already
                // had.
                log.error("没有对应计划的计划明细 :{}");
            }
        } catch (ApisBusinessException e) {
            // Failures are logged and swallowed, so beforeReturn still returns the response
            // without plan detail.
            log.error("获取计划明细报错 :{}", e.getMessage());
        }
    }

    /**
     * 调用销管返佣查询，过滤可销售的计划
     *
     * @param rationCodes 计划
     * @param agencyCode 渠道代码
     * @return 可销售的计划
     */
    private List<ApisPfpRationMain> commissionQueryByRationCodes(List<ApisPfpRationMain> rationCodes,
                                                                 String agencyCode) {
        // 以计划获取险种结果集
        List<ApisPfpRationMain> ret = null;
        // An empty list returns null. The callers avoid this by calling only with a non-empty
        // list.
        if (rationCodes.size() > 0) {
            // 调用销管查询是否可以以此单做返佣
            CommissionQueryDTO commissionQueryDTO = new CommissionQueryDTO();
            // One query object is reused for every plan. The agent code stays fixed and the three
            // plan fields are overwritten on each pass.
            commissionQueryDTO.setAgentCode(agencyCode);
            // The result list keeps the input order of the plans that pass.
            ret = new ArrayList();
            for (int i = 0; i < rationCodes.size(); i++) {
                ApisPfpRationMain rc = rationCodes.get(i);
                log.warn("渠道代码:{}, 计划代码：{}, 产品代码：{}，relateRationCode：{}",
                        agencyCode, rc.getRationCode(), rc.getProductCode(), rc.getRelateRationCode());
                // planCode takes the ration code, productCode takes the relate ration code, and
                // riskCode takes the product code.
                commissionQueryDTO.setPlanCode(rc.getRationCode());
                commissionQueryDTO.setProductCode(rc.getRelateRationCode());
                commissionQueryDTO.setRiskCode(rc.getProductCode());
                // One core commission call is made per plan, so the call count equals the number
                // of plans passed in.
                AgentQueryResponseDTO commissionQueryResponseDTO = coreInsureApi.commissionQuery(commissionQueryDTO);
                // A plan is kept only when the head's app code is "0000" and data is present.
                // Every other outcome drops the plan after logging.
                if (!ObjectUtil.isEmpty(commissionQueryResponseDTO) &&
                        ObjectUtils.isNotEmpty(commissionQueryResponseDTO.getHead()) &&
                        "0000".equals(commissionQueryResponseDTO.getHead().getAppCode()) &&
                        !ObjectUtils.isEmpty(commissionQueryResponseDTO.getData())) {
                    // 加入结果集合
                    ret.add(rc);
                } else if (ObjectUtil.isNotEmpty(commissionQueryResponseDTO) &&
                        ObjectUtils.isNotEmpty(commissionQueryResponseDTO.getHead())) {
                    // The plan is dropped, and the head's app message is logged.
                    log.error("调用销管接口出错：{}", commissionQueryResponseDTO.getHead().getAppMessage());
                } else {
                    // The plan is dropped with the generic null value message when there is no
                    // response or head.
                    log.error("调用销管接口出错：{}", ErrorNullValueCodeEnum.ERR_N10002.getValue());
                }
            }
        }
        // The list may be empty when every plan is dropped, in which case setPlanDTO adds nothing
        // for this group.
        return ret;
    }
}
