/*
 * Decides whether a non-car policy can be renewed and which plans it may renew into, writing the
 * answer onto the caller's PolicyListDTO. completeRenewal drives the flow. checkPolicy,
 * policyVerify and checkRation reject ineligible policies by throwing ApisBusinessException,
 * covering status, class code, gift type, renewal window, term length and the remote
 * renewable-list query. completeClaimFlag sets a claim flag and can block renewal on heavy claims.
 * The renewal middle table, keyed by the first item's goods code, then supplies comma-separated
 * candidate plan codes, which are filtered by commission rights and insured age into PlanDTOs.
 * Every routed call first stores its sub-request on the shared StanderRequest, so that object is
 * changed as the flow runs.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimListQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimQueryInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListInfo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDetailQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDetailQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewablePolicyListQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewablePolicyListQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewablePolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.CommissionQueryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.AgentQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisBusiRenewal;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisBusiRenewalServiceImpl;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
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
import org.springframework.stereotype.Component;

/**
 * 续保核心工具类
 *
 */
@Component
public class RenewalQueryUtil {
    /**
     * Used for all tracing here; most progress messages go out at warn level and failed remote
     * calls at error level.
     */
    private static final Logger log = LoggerFactory.getLogger(RenewalQueryUtil.class);

    /**
     * 数据补全工具
     */
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    /**
     * 自定义中间表服务
     */
    @Autowired
    ApisBusiRenewalServiceImpl apisBusiRenewalService;
    /**
     * JDAZ-APIS路由服务
     */
    @Autowired
    private ApisBusinessService apisBusinessService;

    /**
     * 续保可续保标志可以续保
     */
    private static final String RENEWAL_FLAG_Y = "Y";
    /**
     * 续保可续保标志不可以续保
     */
    private static final String RENEWAL_FLAG_N = "N";
    /**
     * 核心提供的api接口
     */
    @Autowired
    CoreInsureApi coreInsureApi;


    /**
     * Looks up ration rows by code lists (candidate plans) and by single goods code (the safeguard
     * scheme checked in checkRation).
     */
    @Autowired
    private ApisPfpRationMainService apisPfpRationMainService;

    /**
     * 计划明细服务名称
     */
    private static final String PLAN_DETAIL_QUERY = "planDetailQuery";

    /**
     * Reads the RQ_QRY_COMMISSION_CLOSE switch that decides whether candidate plans are filtered
     * through the commission query.
     */
    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    /**
     * Used only by checkRation, to reject policies whose start-to-end span fails isOutOneYear.
     */
    @Autowired
    private QuotePriceValidate quotePriceValidate;

    /**
     * Looked up in completeClaimFlag to see whether the policy's plan code is listed under
     * RENEWAL_CONTROL_CLAIM_ZYB, the config that turns on the heavy-claim block.
     */
    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    /**
     * 补全续保信息
     *
     * @param policyListDTO
     * @param request
     * @throws ApisBusinessException
     */
    public void completeRenewal(PolicyListDTO policyListDTO, StanderRequest request) throws ApisBusinessException {
        // Collects the renewable plans from both candidate lists; an empty list at the end turns
        // the renewal flag back to N.
        List<PlanDTO> planDTOS = new ArrayList<>();
        // The order of steps below matters: the policy checks and the claim lookup can throw, so
        // no renewal flag is set unless they all pass.
        List<ApisBusiRenewal> renewalGoodsList = new ArrayList<>();

        //校验保单数据是否符合规则
        checkPolicy(policyListDTO);

        //报价单校验
        policyVerify(request, policyListDTO, "1001");

        //判断是否有理赔
        completeClaimFlag(policyListDTO, request);
        //获取中间表数据
        renewalGoodsList = apisBusiRenewalService.getApisBusiRenewals(policyListDTO.getCoverage().getItemList().get(0).getGoodsCode());

        // The middle table is looked up by the goods code of the first coverage item only; later
        // items are not considered.
        log.warn("商品表size():{}", renewalGoodsList.size());
        //非车险中间表是否存在又没有记录
        if (!ObjectUtils.isNotEmpty(renewalGoodsList) && renewalGoodsList.size() <= 0) {
            //无记录，设置不可续保
            policyListDTO.setRenewalFlag(RENEWAL_FLAG_N);
            // An empty middle-table result means the goods code is not set up for renewal, so the
            // method returns before any plan lookup and the flag stays N.
            log.warn("商品不可续保{}", policyListDTO.getRenewalFlag());
            return;
        } else {
            // Y is provisional here; it is reset to N at the end if no candidate plan survives the
            // commission and age filters.
            log.warn("商品可续保");
            // 设置保单为可续保
            policyListDTO.setRenewalFlag(RENEWAL_FLAG_Y);
        }


        // 从Redis中查询是否需要进行提佣查询
        String configValue = redisTemplateUtil.getApisChannelConfigsByConfigCode("RQ_QRY_COMMISSION_CLOSE",
                RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);

        //如果redis中存储的是1 则不提佣
        boolean isOpen = !"1".equals(configValue);

        //获取可续保外部社保险种 查询佣金
        if (StringUtils.isNotBlank(renewalGoodsList.get(0).getOutSeciInsuSelUpgGosCods())) {
            // Codes are split on commas exactly as stored, so "A,B" yields the ration codes A and
            // B for one lookup.
            String[] outSeciInsuSelUpgGosCods = renewalGoodsList.get(0).getOutSeciInsuSelUpgGosCods().split(",");
            // Out-of-social-insurance candidates; they are tagged with socialInsuranceFlag N in
            // setPlanDTO.
            List<ApisPfpRationMain> apisPfpRationMainList = apisPfpRationMainService.findRationInfoByRationCodes(Arrays.asList(outSeciInsuSelUpgGosCods));
            // The commission filter is skipped when the switch is off or the lookup found nothing.
            // The agent code is used when present, otherwise the request header's channel code.
            if (isOpen && ObjectUtil.isNotEmpty(apisPfpRationMainList)) {
                //调用提佣接口查询代理人是否有提佣权限
                apisPfpRationMainList = commissionQueryByRationCodes(apisPfpRationMainList,StringUtils.isNotBlank(policyListDTO.getAgentCode())?policyListDTO.getAgentCode():request.getHeader().getChannelCode());
            }
            //设置可续保数据
            setPlanDTO(planDTOS, apisPfpRationMainList, "N", policyListDTO);
        }

        //获取可续保内部社保险种
        if (StringUtils.isNotBlank(renewalGoodsList.get(0).getInSeciInsuSelUpgGosCods())) {
            // Same split as above, but for the in-social-insurance candidate list.
            String[] inSeciInsuSelUpgGosCods = renewalGoodsList.get(0).getInSeciInsuSelUpgGosCods().split(",");
            // These candidates are added after the out-of-social ones and tagged with
            // socialInsuranceFlag Y.
            List<ApisPfpRationMain> apisPfpRationMainList = apisPfpRationMainService.findRationInfoByRationCodes(Arrays.asList(inSeciInsuSelUpgGosCods));
            // Same commission filtering and agent-or-channel fallback as for the out-of-social
            // list.
            if (isOpen && ObjectUtil.isNotEmpty(apisPfpRationMainList)) {
                //调用提佣接口查询代理人是否有提佣权限
                apisPfpRationMainList = commissionQueryByRationCodes(apisPfpRationMainList,StringUtils.isNotBlank(policyListDTO.getAgentCode())?policyListDTO.getAgentCode():request.getHeader().getChannelCode());
            }

            //设置可续保数据
            setPlanDTO(planDTOS, apisPfpRationMainList, "Y", policyListDTO);
        }
        //可续保数据按照原有进行排序
        if (ObjectUtil.isNotEmpty(planDTOS)) {

            // Goods code of the original policy, as stored in the middle table.
            String goodsCode = renewalGoodsList.get(0).getGoodsCode();
            // The match uses String.contains, so a plan whose code is a substring of the original
            // goods code also counts. For example, with original P100, both P100 and P10 would
            // match.
            List<PlanDTO> originPlanCodeList = planDTOS.stream().filter(pd -> null != pd && goodsCode.contains(pd.getGoodsCode())).collect(Collectors.toList());
            //说明存在原始计划，需要把原始计划放在最前边
            if (ObjectUtil.isNotEmpty(originPlanCodeList)) {
                // Only the first match is moved. With plans [P200, P100] and original P100, the
                // list becomes [P100, P200]; other matches keep their positions.
                planDTOS.remove(originPlanCodeList.get(0));
                // Removing before inserting at index 0 keeps the plan from appearing twice.
                planDTOS.add(0, originPlanCodeList.get(0));
            }

        }

        // Reached when the middle table had rows but every candidate was dropped by the commission
        // or age filters, or no candidate codes were configured.
        if (ObjectUtil.isEmpty(planDTOS) || planDTOS.size() == 0) {
            //表里已经有信息，且为可续保但是经过各种校验无可续保数据，则设置不可续保
            policyListDTO.setRenewalFlag(RENEWAL_FLAG_N);
        }
    }

    /**
     * 设置可续保险种
     *
     * @param planDTOS
     * @param apisPfpRationMainList
     * @param socialInsuranceFlag
     * @param policyDTO
     * @throws ApisBusinessException
     */
    private void setPlanDTO(List<PlanDTO> planDTOS, List<ApisPfpRationMain> apisPfpRationMainList, String socialInsuranceFlag, PolicyListDTO policyDTO) throws ApisBusinessException {
        // Appends to the caller's list rather than returning a new one, so out-of-social and
        // in-social results build up in call order.
        if (ObjectUtils.isNotEmpty(apisPfpRationMainList) && apisPfpRationMainList.size() > 0) {
            // Each ration that passes the age check becomes one PlanDTO, in the order the lookup
            // returned them.
            for (ApisPfpRationMain rationMain : apisPfpRationMainList) {
                //被保人年龄校验
                boolean ageFlag = verifyAge(policyDTO, rationMain);
                // One insured over the age limit is enough to drop the whole ration for the
                // policy.
                if (!ageFlag) {
                    continue;
                }
                // The ration code becomes the plan's goodsCode, which is what completeRenewal
                // later compares with the original goods code when reordering.
                PlanDTO planDTO = PlanDTO.builder().build();
                planDTO.setGoodsCode(rationMain.getRationCode());
                planDTO.setGoodsName(rationMain.getRationName());
                planDTO.setGroupPlanName(rationMain.getProductName());
                planDTO.setSocialInsuranceFlag(socialInsuranceFlag);
                planDTOS.add(planDTO);
            }
        }
    }

    /**
     * 被保人年龄校验
     *
     * @param policyDTO
     * @param apisPfpRationMainInfo
     * @return
     * @throws ApisBusinessException
     */
    private boolean verifyAge(PolicyListDTO policyDTO, ApisPfpRationMain apisPfpRationMainInfo) throws ApisBusinessException {
        // Checks every insured on the policy against the ration's limit and returns false at the
        // first one that is too old. An empty insured list passes.
        List<InsuredDTO> insuredIdvList = policyDTO.getInsuredList();
        for (InsuredDTO insured : insuredIdvList) {
            // The age is measured at renewal time by getInsuredIdvAge, not the age at the original
            // purchase.
            long age = getInsuredIdvAge(insured, policyDTO);
            // A renewable max age that is set and not equal to 0 takes priority. Otherwise the
            // ration's general ageMax applies.
            if (apisPfpRationMainInfo.getRenewableMaxAge() != null && !apisPfpRationMainInfo.getRenewableMaxAge().equals(0)) {
                // Only strictly greater ages fail. With a limit of 65, age 65 passes and age 66 is
                // rejected.
                if (age > Integer.valueOf(apisPfpRationMainInfo.getRenewableMaxAge())) {
                    log.warn("续保人年龄:{},超过最大年龄:{}", age, apisPfpRationMainInfo.getRenewableMaxAge());
                    return false;
                }
            } else {
                // Fallback limit. Integer.valueOf on it means a missing ageMax would throw here
                // rather than pass.
                if (age > Integer.valueOf(apisPfpRationMainInfo.getAgeMax())) {
                    log.warn("续保人年龄:{},超过最大年龄:{}", age, apisPfpRationMainInfo.getAgeMax());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 计算被保人投保年龄
     *
     * @param insured
     * @param policyListDTO
     * @return
     * @throws ApisBusinessException
     */
    private long getInsuredIdvAge(InsuredDTO insured, PolicyListDTO policyListDTO) throws ApisBusinessException {
        // Stays 0 when no age, birthday or type-01 ID number is usable, or when any step throws;
        // an age of 0 passes every positive age limit.
        long age = 0;
        try {
            //没有年龄时，通过生日或者身份证来进行计算
            if (ObjectUtil.isEmpty(insured.getAge())) {
                // The reference date defaults to now and is moved to one year after the policy
                // start if that is later.
                Date maxDate = new Date();
                // For example, a policy started eight months ago gives start plus one year about
                // four months ahead, so the age is measured at that future renewal start.
                if (ObjectUtil.isNotEmpty(policyListDTO) && ObjectUtil.isNotEmpty(policyListDTO.getStartDateStr())) {
                    Date startDate = DateUtil.parse(policyListDTO.getStartDateStr(),"yyyy-MM-dd HH:mm:ss");
                    if (ObjectUtil.isNotEmpty(startDate)) {
                        Date newStartDate = DateUtils.addYears(startDate, 1);
                        if (newStartDate.after(maxDate)) {
                            log.warn("续保保单的起保时间大于当前时间");
                            maxDate = newStartDate;
                        }
                    }
                }
                // A birthday takes precedence over the ID number when both are present.
                if (ObjectUtil.isNotEmpty(insured.getBirthday())) {
                    //通过生日计算年龄
                    age = DateUtil.betweenYear(insured.getBirthday(), maxDate, false);
                } else if (ObjectUtil.isNotEmpty(insured.getIdentifyNumber()) && "01".equals(insured.getIdentifyType())) {
                    //通过身份证号码根据身份证号计算年龄
                    String birthdayStr = IdcardUtil.getBirthByIdCard(insured.getIdentifyNumber());
                    // The ID number path is tried only for identify type 01, where IdcardUtil can
                    // extract a yyyyMMdd birth date.
                    Date birthday = DateUtil.parse(birthdayStr, "yyyyMMdd").toJdkDate();
                    // betweenYear with isReset false counts only whole years, so a birthday not
                    // yet reached in the end year gives one year less.
                    age = DateUtil.betweenYear(birthday, maxDate, false);
                }
            } else {
                // A stated age is taken as current, and the renewal is one year later. For
                // example, age 40 gives 41.
                age = insured.getAge() + 1;
            }
        } catch (Exception e) {
            // Parse or ID errors are swallowed and logged; the method returns whatever age was
            // computed so far.
            log.error("续保规则校验--》计算被保人年龄失败。", e);
        }
        return age;
    }

    /**
     * 续保清单查询接口
     *
     * @param request
     * @return
     */
    public boolean isRenewableFlag(StanderRequest request) {
        // Never throws: null response parts, an empty policy list and ApisBusinessException all
        // give false. Unlike executeRenewablePolicyListQuery, it sends the request as the caller
        // built it.
        StanderResponse resp = null;
        try {
            resp = apisBusinessService.execute("renewablePolicyListQuery", request);
            // All five parts are checked before reading the policy list, so a partial response
            // counts as not renewable.
            if (resp == null || resp.getHeader() == null || resp.getRenewablePolicyListQueryResponse() == null || resp.getRenewablePolicyListQueryResponse().getResponseBody() == null || resp.getRenewablePolicyListQueryResponse().getResponseHead() == null) {
                log.error("调用可续保清单接口错误");
                return false;
            }

            // A null or empty policy list means the remote service offers nothing to renew.
            if (!ObjectUtils.isNotEmpty(resp.getRenewablePolicyListQueryResponse().getResponseBody().getPolicyList()) || resp.getRenewablePolicyListQueryResponse().getResponseBody().getPolicyList().size() <= 0) {

                return false;
            }


        } catch (ApisBusinessException e) {
            log.error("调用可续保清单接口错误", e);
            return false;
        }

        // True only when the call succeeded and returned at least one policy.
        return true;
    }

    /**
     * 计划明细查询接口
     *
     * @param policyDTO
     * @param request
     */
    private void completePlanDetail(PolicyDTO policyDTO, StanderRequest request) {
        // Uses the first coverage item's goods code as the plan code for the detail query.
        String goodsCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        //没有险种数据，直接返回
        if (StringUtils.isEmpty(goodsCode)) {
            // With no plan code nothing is sent and planDetail stays unset.
            log.error("保单没有计划 ：{}");
            return;
        }

        //设置计划明细请求
        PlanDetailQueryRequest planDetailQueryRequest = PlanDetailQueryRequest.builder().build();

        // Only the plan code is filled in the request body.
        PlanDetailQueryRequestDTO planDetailQueryRequestDTO = PlanDetailQueryRequestDTO.builder().build();

        planDetailQueryRequestDTO.setPlanCode(goodsCode);

        planDetailQueryRequest.setRequestBody(planDetailQueryRequestDTO);

        // Overwrites any plan-detail sub-request already on the shared request before routing.
        request.setPlanDetailQueryRequest(planDetailQueryRequest);

        try {

            //计时器
            TimeInterval timer = DateUtil.timer();

            //执行计划明细查询
            StanderResponse resp = apisBusinessService.execute(PLAN_DETAIL_QUERY, request);

            log.warn("调用计划明细接口用时{}", timer.intervalRestart());

            // On success the response body is copied into policyDTO.planDetail; otherwise the
            // field is left as it was.
            if (ObjectUtils.isNotEmpty(resp) && ObjectUtils.isNotEmpty(resp.getPlanDetailQueryResponse())) {
                policyDTO.setPlanDetail(resp.getPlanDetailQueryResponse().getResponseBody());
            } else {
                log.error("没有对应计划的计划明细 :{}");
                return;
            }

        } catch (ApisBusinessException e) {

            // Failures are logged and not rethrown, so the caller carries on without plan details.
            log.error("获取计划明细报错 :{}", e.getMessage());
            return;
        }

    }

    /**
     * 调用对应的提佣接口，来判断当前的用户是否有权限去卖对应的保险产品 返回有提佣权限的保险信息
     *
     * @param rationCodes 需要查询提佣权限的保险信息
     * @param agencyCode  渠道信息
     * @return 有提佣权限的保险信息
     */
    private List<ApisPfpRationMain> commissionQueryByRationCodes(List<ApisPfpRationMain> rationCodes, String agencyCode) {
        // Returns null when the input list is empty. Callers only pass non-empty lists, so they
        // receive a new list holding the rations the agent may sell, in input order.
        List<ApisPfpRationMain> ret = null;
        if (rationCodes.size() > 0) {
            // One query object is reused for every ration; the agent code is set once and the
            // three code fields are overwritten on each pass.
            CommissionQueryDTO commissionQueryDTO = new CommissionQueryDTO();
            commissionQueryDTO.setAgentCode(agencyCode);
            ret = new ArrayList<>();
            for (int i = 0; i < rationCodes.size(); i++) {
                ApisPfpRationMain rc = rationCodes.get(i);
                //打印佣金查询信息
                log.warn("渠道代码:{}, 计划代码：{}, 产品代码：{}，relateRationCode：{}", agencyCode, rc.getRationCode(), rc.getProductCode(), rc.getRelateRationCode());
                //设置保险计划级别信息
                commissionQueryDTO.setPlanCode(rc.getRationCode());
                //设置产品级别信息
                commissionQueryDTO.setProductCode(rc.getRelateRationCode());
                //设置险种级别信息
                commissionQueryDTO.setRiskCode(rc.getProductCode());
                //调用提佣接口
                AgentQueryResponseDTO commissionQueryResponseDTO = coreInsureApi.commissionQuery(commissionQueryDTO);
                // A ration is kept only when the head's appCode is 0000 and the data is non-empty.
                // A 0000 reply with empty data drops the ration without an error log.
                if (!ObjectUtil.isEmpty(commissionQueryResponseDTO) && ObjectUtils.isNotEmpty(commissionQueryResponseDTO.getHead()) && "0000".equals(commissionQueryResponseDTO.getHead().getAppCode()) && !ObjectUtils.isEmpty(commissionQueryResponseDTO.getData())) {
                    ret.add(rc);
                } else if (ObjectUtil.isNotEmpty(commissionQueryResponseDTO) && ObjectUtils.isNotEmpty(commissionQueryResponseDTO.getHead())) {
                    log.error("调用销管接口出错：{}", commissionQueryResponseDTO.getHead().getAppMessage());
                } else {
                    log.error("调用销管接口出错：{}", ErrorNullValueCodeEnum.ERR_N10002.getValue());
                }
            }

        }
        return ret;
    }

    /**
     * 判断保单是否有理赔
     *
     * @param policyListDTO
     * @param request
     * @throws ApisBusinessException
     */
    private void completeClaimFlag(PolicyListDTO policyListDTO, StanderRequest request) throws ApisBusinessException {
        // Leaves claimFlag unchanged when there is no policy number or the response is incomplete,
        // and throws when the heavy-claim rule is hit.
        StanderResponse response = null;
        ClaimListQueryServiceRequest claimListQueryServiceRequest = ClaimListQueryServiceRequest.builder().build();
        RequestHeadDTO requestHeadDTO = RequestHeadDTO.builder().build();
        ClaimQueryInfoDTO claimQueryInfoDTO = ClaimQueryInfoDTO.builder().build();

        // Policies without a number skip the claim query entirely.
        if (StringUtils.isEmpty(policyListDTO.getPolicyNo())) {
            return;
        }
        claimQueryInfoDTO.setPolicyNo(policyListDTO.getPolicyNo());
        // The head is sent empty; only the policy number is set in the body.
        claimListQueryServiceRequest.setHead(requestHeadDTO);
        claimListQueryServiceRequest.setBody(claimQueryInfoDTO);
        request.setClaimListQueryServiceRequest(claimListQueryServiceRequest);
        // Exceptions from the routed call are not caught, so they stop completeRenewal before any
        // renewal flag is set.
        response = apisBusinessService.execute("claimQuery", request);
        // The body and head must both be present before the claim list is read.
        if (response != null && response.getClaimListQueryResponse() != null && response.getClaimListQueryResponse().getBody() != null && response.getClaimListQueryResponse().getHead() != null) {
            //有理赔
            if (response.getClaimListQueryResponse().getBody().getClaimInfoList().size() > 0) {
                int claimNum = 0;
                //理赔金额
                BigDecimal sumRealPayCny = new BigDecimal(0);

                for (ClaimListInfo claimListInfo : response.getClaimListQueryResponse().getBody().getClaimInfoList()) {
                    // A claim counts only if it has no cancel or reject time and does have a claim
                    // time.
                    if (!ObjectUtil.isNotEmpty(claimListInfo.getCanceloRejectTime()) && ObjectUtil.isNotEmpty(claimListInfo.getClaimTime())) {
                        claimNum += 1;
                        // A missing payout adds 0, and the running total is rounded to 2 places
                        // with HALF_UP after each addition.
                        sumRealPayCny = sumRealPayCny.add(new BigDecimal((claimListInfo.getSumRealPayCny() == null ? 0d : claimListInfo.getSumRealPayCny()))).setScale(2, BigDecimal.ROUND_HALF_UP);
                    }
                }
                log.warn("理赔次数：{},总赔款：{}", claimNum, sumRealPayCny);

                // The claim-control config is matched by the first item's plan code, not its goods
                // code.
                String planCode = policyListDTO.getCoverage().getItemList().get(0).getPlanCode();
                QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
                queryWrapper.eq("config_code", "RENEWAL_CONTROL_CLAIM_ZYB");
                queryWrapper.eq("config_value",planCode);
                ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper);
                // All three conditions are needed. For example, two counted claims of 1800.50 and
                // 1300 sum to 3100.50, which blocks renewal when the plan is listed; one claim of
                // 5000 does not.
                if (claimNum >= 2 && sumRealPayCny.doubleValue() >= 3000d && ObjectUtil.isNotEmpty(apisChannelConfigs)) {
                    log.error(ChannelErrorCodeEnum.ERR_C10361.getValue());
                    // Throwing here stops completeRenewal before the middle-table lookup, so the
                    // policy is rejected rather than flagged N.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10361.getValue(), ChannelErrorCodeEnum.ERR_C10361.getKey());
                }
                //理赔标志
                policyListDTO.setClaimFlag("Y");
            } else {
                //不理赔
                policyListDTO.setClaimFlag("N");
            }
        }
    }

    /**
     * 校验保单状态
     *
     * @param policyListDTO
     * @throws ApisBusinessException
     */
    public void checkPolicy(PolicyListDTO policyListDTO) throws ApisBusinessException {
        //保单状态不是1或4，不可续保
        if (!"1".equals(policyListDTO.getPolicyStatus()) && !"4".equals(policyListDTO.getPolicyStatus())) {
            //抛异常
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10243.getValue(), ChannelErrorCodeEnum.ERR_C10243.getKey());
        }

        //险类不是07或09，不可续保
        if (!"07".equals(policyListDTO.getClassCode()) && !"09".equals(policyListDTO.getClassCode())) {

            // Status must be 1 or 4 and class code 07 or 09; any other value stops renewal at once
            // with an exception, before any remote call.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10458.getValue(), ChannelErrorCodeEnum.ERR_C10458.getKey());
        }
    }

    /**
     * 报价单校验
     *
     * @param request
     * @param policyListDTO
     * @param code 调用来源编码，为1002时增加与商品表校验
     * @throws ApisBusinessException
     */
    public void policyVerify(StanderRequest request, PolicyListDTO policyListDTO, String code) throws ApisBusinessException {
        //赠险不能续保
        if (policyListDTO.getGiftType() != null && !policyListDTO.getGiftType().equals("0")) {
            // A gift type of null or 0 means an ordinary policy; any other value blocks renewal.
            log.warn("赠险不能续保");
            // Thrown before checkRation, so gift policies never reach the ration lookup or the
            // remote list query.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10502.getValue(), ChannelErrorCodeEnum.ERR_C10502.getKey());
        }
        //验证续保规则
        checkRation(policyListDTO, request);
        //续保验证可续保清单接口
        Date startTime = new Date();
        // The returned policy list is not used here; the call matters only because it throws when
        // the policy is absent from the renewable list.
        executeRenewablePolicyListQuery(request, policyListDTO);
        // Elapsed time covers only the renewable-list query.
        log.warn("续保查询可续保清单接口耗时：{}", System.currentTimeMillis() - startTime.getTime());

        // The goods-table check runs only for code 1002; completeRenewal passes 1001 and skips it.
        if (StringUtils.isNotBlank(code) && "1002".equals(code)) {
            //增加与商品表校验
            List<ApisBusiRenewal> renewalGoodsList = apisBusiRenewalService.getApisBusiRenewals(policyListDTO.getCoverage().getItemList().get(0).getGoodsCode());
            // Same middle-table lookup as in completeRenewal, by the first item's goods code.
            log.warn("商品表size():{}", renewalGoodsList.size());
            // With no rows the block is skipped and any quoted goods code is accepted.
            if (ObjectUtils.isNotEmpty(renewalGoodsList) || renewalGoodsList.size() > 0) {
                //有商品数据
                log.warn("商品可续保");
                // Allowed targets are the original goods code plus all four upgrade lists, default
                // and optional, outside and inside social insurance.
                List<String> rationCodes = new ArrayList<>();
                rationCodes.add(renewalGoodsList.get(0).getGoodsCode());
                // Unlike completeRenewal, these lists are checked for null rather than blank, so
                // an empty string adds one empty code.
                if (renewalGoodsList.get(0).getOutSeciInsuDefUpgGosCods() != null) {
                    String[] outSeciInsuDefUpgGosCods = renewalGoodsList.get(0).getOutSeciInsuDefUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList<String>(Arrays.asList(outSeciInsuDefUpgGosCods)));
                }
                if (renewalGoodsList.get(0).getInSeciInsuDefUpgGosCods() != null) {
                    String[] inSeciInsuDefUpgGosCods = renewalGoodsList.get(0).getInSeciInsuDefUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList<String>(Arrays.asList(inSeciInsuDefUpgGosCods)));
                }
                if (renewalGoodsList.get(0).getOutSeciInsuSelUpgGosCods() != null) {
                    String[] outSeciInsuSelUpgGosCods = renewalGoodsList.get(0).getOutSeciInsuSelUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList<String>(Arrays.asList(outSeciInsuSelUpgGosCods)));
                }
                if (renewalGoodsList.get(0).getInSeciInsuSelUpgGosCods() != null) {
                    String[] inSeciInsuSelUpgGosCods = renewalGoodsList.get(0).getInSeciInsuSelUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList<String>(Arrays.asList(inSeciInsuSelUpgGosCods)));
                }

                //判断险种信息
                String goodCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                log.warn("rationCodes：{}", JSON.toJSONString(rationCodes));
                log.warn("goodCode：{}", goodCode);
                // Compared as exact strings against the split entries.
                if (!rationCodes.contains(goodCode)) {
                    // The first ## in the message becomes the quoted goods code and any remaining
                    // ## becomes the original policy's goods code.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10511.getValue()
                            .replaceFirst("##", goodCode)
                            .replace("##",policyListDTO.getCoverage().getItemList().get(0).getGoodsCode()), ChannelErrorCodeEnum.ERR_C10511.getKey());
                }
            }
        }
    }


    /**
     * 校验险种
     *
     * @param policyListDTO
     * @param request
     */
    private void checkRation(PolicyListDTO policyListDTO, StanderRequest request) throws ApisBusinessException {
        //查询险种信息
        String goodsCode = policyListDTO.getCoverage().getItemList().get(0).getGoodsCode();
        //获取对应险种的数据
        ApisPfpRationMain apisPfpRationMainInfo = apisPfpRationMainService.getSafeguardScheme(goodsCode);

        // A goods code with no safeguard scheme is rejected before any date checks.
        if (ObjectUtil.isEmpty(apisPfpRationMainInfo)) {
            // Uses a literal message with the goods code, but ERR_C10024's key as the error code.
            throw new ApisBusinessException("计划：" + goodsCode + "没有配置保障方案，请确认", ChannelErrorCodeEnum.ERR_C10024.getKey());
        }

        //判断是否可以续保
        if (!"Y".equals(apisPfpRationMainInfo.getIsSupportRenew())) {
            //抛异常
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10254.getValue().replace("##", goodsCode), ChannelErrorCodeEnum.ERR_C10254.getKey());
        }

        //终止前可续保天数
        int renewalBeforeDays = Integer.parseInt(StringUtils.isNotEmpty(apisPfpRationMainInfo.getOutwithBeforeRenewalDays()) ? apisPfpRationMainInfo.getOutwithBeforeRenewalDays() : "0");
        //终止后可续保天数
        int renewalAfterDays = Integer.parseInt(StringUtils.isNotEmpty(apisPfpRationMainInfo.getOutwithAfterRenewalDays()) ? apisPfpRationMainInfo.getOutwithAfterRenewalDays() : "0");

        //增加自主运营平台续保取值逻辑
        if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest())) {
            // Reading the main DTO assumes the quote request has a body and quote price whenever
            // it is present.
            MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // Only a renewal quote (renewal flag 1) from the self-help platform switches to the
            // inner renewal windows. Missing day values in either set count as 0.
            if ("1".equals(mainDTO.getRenewalFlag()) && request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) {
                renewalBeforeDays = Integer.parseInt(StringUtils.isNotEmpty(apisPfpRationMainInfo.getInnerBeforeRenewalDays()) ? apisPfpRationMainInfo.getInnerBeforeRenewalDays() : "0");
                renewalAfterDays = Integer.parseInt(StringUtils.isNotEmpty(apisPfpRationMainInfo.getInnerAfterRenewalDays()) ? apisPfpRationMainInfo.getInnerAfterRenewalDays() : "0");
            }
        }

        //起保 终止
        Date startDate = DateUtil.parse(policyListDTO.getStartDateStr(),"yyyy-MM-dd HH:mm:ss");
        // Both dates must be in yyyy-MM-dd HH:mm:ss; endDate is read with getTime below without a
        // null check.
        Date endDate = DateUtil.parse(policyListDTO.getEndDateStr(),"yyyy-MM-dd HH:mm:ss");

        //当前时间大于保单终止
        if (System.currentTimeMillis() > endDate.getTime()) {
            //工具类实现计算两个时间的差
            long day = DateUtil.betweenDay(new Date(), endDate, true);
            // After expiry, renewal is allowed up to renewalAfterDays. For example, with a window
            // of 30, renewing 31 days late throws and 30 days late passes.
            if (day > renewalAfterDays) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10246.getValue().replaceFirst("##", goodsCode).replaceFirst("##", String.valueOf(renewalAfterDays)), ChannelErrorCodeEnum.ERR_C10246.getKey());
            }
        } else if (System.currentTimeMillis() < endDate.getTime()) {
            //当前时间小于保单终止
            //工具类实现计算两个时间的差
            long day = DateUtil.betweenDay(endDate, new Date(), true);
            if (day > renewalBeforeDays) {
                // The message fills its two ## slots in order: goods code, then the allowed number
                // of days.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10634.getValue().replaceFirst("##", goodsCode).replaceFirst("##", String.valueOf(renewalBeforeDays)), ChannelErrorCodeEnum.ERR_C10634.getKey());
            }
        }
        //不足一年的保单不可续保
        if (!quotePriceValidate.isOutOneYear(startDate, endDate, true)) {
            //抛异常
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10248.getValue(), ChannelErrorCodeEnum.ERR_C10248.getKey());
        }


    }

    //可续保清单接口，处理返回Response
    private List<PolicyListDTO> executeRenewablePolicyListQuery(StanderRequest request, PolicyListDTO policyListDTO) throws ApisBusinessException {

        // Only the policy number is sent. The head comes from initRequestHead rather than the
        // caller's header.
        String policyNo = policyListDTO.getPolicyNo();
        String goodCode = policyListDTO.getCoverage().getItemList().get(0).getGoodsCode();
        //构建可续保清单请求
        RenewablePolicyListQueryRequestDTO renewablePolicyListQueryRequestDTO = RenewablePolicyListQueryRequestDTO.builder()
                .policyNo(policyNo)
                .build();
        RenewablePolicyListQueryRequest renewablePolicyListQueryRequest = RenewablePolicyListQueryRequest.builder()
                .requestHead(com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO.initRequestHead())
                .requestBody(renewablePolicyListQueryRequestDTO)
                .build();

        // Replaces any renewable-list sub-request already on the shared request.
        request.setRenewablePolicyListQueryRequest(renewablePolicyListQueryRequest);
        StanderResponse standerResponse = apisBusinessService.execute("renewablePolicyListQuery", request);
        // Response shape is checked by BaseApisParamUtil before any field is read below.
        BaseApisParamUtil.verificationResponse(standerResponse, "renewablePolicyListQueryResponse");

        //判断返回结果
        RenewablePolicyListQueryResponse renewablePolicyListQueryResponse = standerResponse.getRenewablePolicyListQueryResponse();

        // Any status other than 1 is passed up with the remote appCode and appMessage as the
        // exception's code and message.
        if (!(1 == (renewablePolicyListQueryResponse.getResponseHead().getStatus()))) {
            String appCode = renewablePolicyListQueryResponse.getResponseHead().getAppCode();
            String appMessage = renewablePolicyListQueryResponse.getResponseHead().getAppMessage();
            throw new ApisBusinessException(appMessage, appCode);
        }

        // A successful status with no policies still blocks renewal, using ERR_C10457.
        if (ObjectUtil.isEmpty(renewablePolicyListQueryResponse) || ObjectUtil.isEmpty(renewablePolicyListQueryResponse.getResponseBody()) || ObjectUtil.isEmpty(renewablePolicyListQueryResponse.getResponseBody().getPolicyList()) || renewablePolicyListQueryResponse.getResponseBody().getPolicyList().size() == 0) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10457.getValue(), ChannelErrorCodeEnum.ERR_C10457.getKey());
        } else {
            // The list is returned as received; policyVerify ignores it, so the method serves as a
            // gate.
            return renewablePolicyListQueryResponse.getResponseBody().getPolicyList();
        }

    }
}
