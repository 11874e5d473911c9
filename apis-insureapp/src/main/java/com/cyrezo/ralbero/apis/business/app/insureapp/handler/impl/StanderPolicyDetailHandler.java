/*
 * Answers a policy detail query in three stages: dataCompletion, execute and beforeReturn.
 * dataCompletion sets the operator and sales-channel scope from channel configs and channel users.
 * execute calls the core insurance API. beforeReturn sets app codes and enriches the returned
 * policy in place. The StanderRequest is mutated as it passes through: dataCompletion writes
 * operateCode, businessNature2, the header channel code and the request head; execute may write
 * policyNo; the endorsement helpers attach an endorsement query request. The "kuayuePolicyDetail"
 * type resolves its policy number from a stored channel order and may attach an endorsement
 * result, while payment, refund, channel and endorsement calls catch and log errors from their
 * remote calls.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundQueryRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PremiumPayStatusQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PremiumPayStatusQueryRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PremiumPayStatusQueryRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.ResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.DockRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.DockRequestBody;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.head.RequestHead;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.ChannelDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisBusiRenewalServiceImpl;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisPfpKindClaimExchangeServiceImpl;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisPfpProductMainServiceImpl;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StanderPolicyDetailHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderPolicyDetailHandler.class);

    /**
     * Core insurance client used for the detail call itself and for the payment-status,
     * refund-status and channel-detail lookups that enrich an SSP_USER result.
     */
    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    /**
     * Code table lookups under "kind_damageType" that supply damage result names and codes for
     * each item kind.
     */
    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;

    /**
     * Value of isStatusQueryFlag that selects the status-query path in execute; any non-empty flag
     * also skips policy enrichment in beforeReturn.
     */
    private static final String IS_POLICYSTATUS_FALG = "Y";

    @Autowired
    ApisPfpProductMainServiceImpl apisPfpProductMainServiceImpl;
    @Autowired
    ApisPfpKindClaimExchangeServiceImpl apisPfpKindClaimExchangeServiceImpl;
    @Autowired
    ApisBusiRenewalServiceImpl apisBusiRenewalService;

    /**
     * Endorsement query client, called with the whole request after an EndorseQueryServiceRequest
     * has been set on it.
     */
    @Autowired
    CoreCorrectApi coreCorrectApi;
    /**
     * Reads non-deleted channel configs: the policy_query_range user list, the per-user
     * policy_query_range lookup and the channel_jfeeFlag value.
     */
    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;
    /**
     * Maps the header user code to its channel code in dataCompletion.
     */
    @Autowired
    private ApisChannelUserService apisChannelUserService;
    /**
     * Used only to read the wechatOffCode switch, which is queried without a deleted filter.
     */
    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;


    /**
     * Sets the operator and sales-channel scope for the caller before any query runs. A missing
     * request, policy detail request or header user code fails at once with a data completion
     * error.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        if (request == null || request.getPolicyDetailServiceRequest() == null) {
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N00001.getValue(), ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }

        String userCode = request.getHeader().getUserCode();
        if (StringUtils.isEmpty(userCode)) {
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10145.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10145.getValue()).build();
        }

        // Collects every user code that has a non-deleted policy_query_range config. Members of
        // this set may query any operator and any channel, so both fields become "all".
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", "policy_query_range");
        queryWrapper.eq("deleted", CommonConstant.DeletedFlag.DELETED_NO);
        List<ApisChannelConfigs> userAccountList = apisChannelConfigsService.list(queryWrapper);
        Set<String> userCodeList = new HashSet<>();
        for (ApisChannelConfigs userAccount : userAccountList) {
            if (userAccount.getUserCode() != null) {
                userCodeList.add(userAccount.getUserCode());
            }
        }

        if(userCodeList.contains(userCode)){
            request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode("all");
            request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2("all");
        }else {
            // Users not in the set get a second lookup by their user code and this config code. A
            // non-null result grants the same "all" scope.
            ApisChannelConfigs apisChannelConfigs=new ApisChannelConfigs();
            apisChannelConfigs.setUserCode(userCode);
            apisChannelConfigs.setConfigCode("policy_query_range");
            ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
            if(channelConfigs!=null){
                request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode("all");
                request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2("all");
            }else{
                // Otherwise the scope is the caller's own. A user code whose second underscore
                // segment is "00" becomes "all" for the operator only: "abc_00_x" gives "all"
                // while "abc_01" stays "abc_01". A code without an underscore keeps its own value.
                String [] userArr=userCode.split("_");
                if (userArr.length > 1 && "00".equals(userArr[1])) {
                    userCode = "all";
                }
                request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode(userCode);
                // The channel user lookup uses the original header user code, not the local
                // variable that may now hold "all".
                ApisChannelUser apisChannelUser = new ApisChannelUser();
                apisChannelUser.setUserCode(request.getHeader().getUserCode());
                Wrapper<ApisChannelUser> apisChannelUserWrapper = new QueryWrapper<>(apisChannelUser);
                List<ApisChannelUser> channelUserList = apisChannelUserService.list(apisChannelUserWrapper);
                if (ObjectUtils.isNotEmpty(channelUserList) && channelUserList.size() > 0) {
                    // The first matching user's channel code sets businessNature2 and the header
                    // channel code, which execute later uses as the agent code for channel order
                    // lookups. No match raises ERR_C10174.
                    request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2(channelUserList.get(0).getChannelCode());
                    request.getHeader().setChannelCode(channelUserList.get(0).getChannelCode());
                } else {
                    throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10174.getKey())
                            .message(ChannelErrorCodeEnum.ERR_C10174.getValue()).build();
                }
            }
        }
        // A fresh request head is set, and requestCheck runs last so that the operator and channel
        // fields just filled count toward the required-field check.
        request.getPolicyDetailServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        //必传校验
        requestCheck(request);
        return request;
    }


    /**
     * 查询保单详情
     * @param request
     * @return
     * @throws ApisBusinessException
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        //必传校验
        requestCheck(request);
        // Stays null when the kuayue branch decides not to query, and is returned as null in that
        // case.
        StanderResponse standerResponse = null;
        //跨越保单详情通过投保单号查询保单号，查不到则不查询保单详情
        boolean isQueryDetail = true;
        // For the "kuayuePolicyDetail" type the caller sends an application number instead of a
        // policy number. The stored channel order matching that proposal number and the header
        // channel code supplies the policy number, which is written into the request before the
        // core call.
        if (ObjectUtil.isNotEmpty(request.getHeader()) && "kuayuePolicyDetail".equals(request.getHeader().getBussinessType())) {
            if (StrUtil.isNotBlank(request.getPolicyDetailServiceRequest().getRequestBody().getKuayueApplyNo())) {
                ApisBusiChannelOrder apisBusiChannelOrderQuery = new ApisBusiChannelOrder();
                apisBusiChannelOrderQuery.setProposalNo(request.getPolicyDetailServiceRequest().getRequestBody().getKuayueApplyNo());
                apisBusiChannelOrderQuery.setAgentCode(request.getHeader().getChannelCode());
                QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper(apisBusiChannelOrderQuery);
                ApisBusiChannelOrder apisBusinessChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);

                if (null != apisBusinessChannelOrder && StrUtil.isNotBlank(apisBusinessChannelOrder.getPolicyNo())) {
                    request.getPolicyDetailServiceRequest().getRequestBody().setPolicyNo(apisBusinessChannelOrder.getPolicyNo());
                } else {
                    // A missing order, or an order without a policy number, means no detail query
                    // is made.
                    isQueryDetail = false;
                }
            } else {
                isQueryDetail = false;
            }
        }

        if (isQueryDetail) {

            // Status-query path: the flag must equal "Y" exactly. Any other non-empty or empty
            // value takes the plain detail call below.
            if (StringUtils.isNotEmpty(request.getPolicyDetailServiceRequest().getRequestBody().getIsStatusQueryFlag())
                    && request.getPolicyDetailServiceRequest().getRequestBody().getIsStatusQueryFlag()
                    .equals(IS_POLICYSTATUS_FALG)) {
                standerResponse = coreInsureApi.policyDetail(request);
                // When the core call returns status 0 but no body, a local channel order for this
                // policy number and agent code takes its place. Unless that order's status is
                // "04", a minimal body is built with policy status "60" and the order's policy
                // number, and the head status is set to SUCCESS.
                if(standerResponse.getPolicyDetailResponse().getResponseHead().getStatus()==0 && ObjectUtils.isEmpty(standerResponse.getPolicyDetailResponse().getResponseBody())){
                    ApisBusiChannelOrder apisBusinessChannelOrderExample=new ApisBusiChannelOrder();
                    apisBusinessChannelOrderExample.setPolicyNo(request.getPolicyDetailServiceRequest().getRequestBody().getPolicyNo());
                    apisBusinessChannelOrderExample.setAgentCode(request.getHeader().getChannelCode());
                    QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper(apisBusinessChannelOrderExample);
                    ApisBusiChannelOrder apisBusinessChannelOrder=apisBusiChannelOrderService.getOne(queryWrapper);
                    if(apisBusinessChannelOrder!=null && !"04".equals(apisBusinessChannelOrder.getStatus())){
                        // The builder nests an empty MainDTO so that the setters below have an
                        // object to write to.
                        PolicyDetailResponseDTO responseDTO = PolicyDetailResponseDTO.builder().policy(PolicyDTO.builder().main(MainDTO.builder().build()).build()).build();
                        standerResponse.getPolicyDetailResponse().setResponseBody(responseDTO);
                        standerResponse.getPolicyDetailResponse().getResponseBody().getPolicy().getMain().setPolicyStatus("60");
                        standerResponse.getPolicyDetailResponse().getResponseBody().getPolicy().getMain().setPolicyNo(apisBusinessChannelOrder.getPolicyNo());
                        standerResponse.getPolicyDetailResponse().getResponseHead().setStatus( CommonConstant.FccbResponseCode.SUCCESS);
                    }
                }
            } else {
                // Times the plain core call and logs the elapsed milliseconds at warn level.
                long startTime = System.currentTimeMillis();
                standerResponse = coreInsureApi.policyDetail(request);
                log.warn("续保查询保单详情耗时：{}", System.currentTimeMillis() - startTime);
            }

        }
        return standerResponse;
    }

    /**
     * Turns the core result into app codes and, for ordinary detail queries, enriches the policy
     * in place. The passed response is mutated and returned; only kuayueEndorseProcess may
     * substitute a new one.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {

        // True unless the type is "kuayuePolicyDetail" with a blank application number. A kuayue
        // request with a number whose order had no policy number still counts here, so when
        // execute returned null for it, ERR_N00002 is thrown.
        boolean isQueryDetail =ObjectUtil.isEmpty(request.getHeader()) ||  !"kuayuePolicyDetail".equals(request.getHeader().getBussinessType()) || StrUtil.isNotBlank(request.getPolicyDetailServiceRequest().getRequestBody().getKuayueApplyNo());
        if (isQueryDetail) {
            if (response == null || response.getPolicyDetailResponse() == null) {
                throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
            }
            // A missing body or head, or a FAIL status, replaces the head with the ERR_C10014 code
            // and message and returns at once. None of the enrichment below runs on such a result.
            if (response.getPolicyDetailResponse().getResponseBody() == null
                    || response.getPolicyDetailResponse().getResponseHead() == null
                    || response.getPolicyDetailResponse().getResponseHead().getStatus() == CommonConstant.FccbResponseCode.FAIL.intValue()) {
                ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
                responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10014.getKey());
                responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10014.getValue());
                response.getPolicyDetailResponse().setResponseHead(responseHeadDTO);
                return response;
            }
            // Successful results keep their head and get the ERR_C10002 app code and message.
            response.getPolicyDetailResponse().getResponseHead().setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
            response.getPolicyDetailResponse().getResponseHead().setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());
        }

        if (ObjectUtil.isNotEmpty(request.getHeader())
                && "kuayuePolicyDetail".equals(request.getHeader().getBussinessType())
                && ObjectUtil.isNotEmpty(request.getPolicyDetailServiceRequest().getRequestBody().getKuayueApplyEndorseNo())) {
            response = kuayueEndorseProcess(request, response);
        } else if (ObjectUtils.isEmpty(request.getPolicyDetailServiceRequest().getRequestBody().getIsStatusQueryFlag())) {
            PolicyDTO policyDTO = response.getPolicyDetailResponse().getResponseBody().getPolicy();
            //完善opusDate字段
            completeOpusDate(policyDTO);

            //完善损失类型编码及名称
            completeDamageResultCodeAndDamageResultName(policyDTO);

            // Plan filtering runs after the damage lookups, so those lookups also run for items
            // that are then removed. A blank plan code keeps every item.
            removeItemByPlanCode(policyDTO, request.getPolicyDetailServiceRequest().getRequestBody().getPlancode());
            // The payment, refund, channel and endorsement lookups run only for the SSP_USER
            // caller, and only while the wechatOffCode config value is "1". Each one catches and
            // logs errors from its remote call.
            if ("SSP_USER".equals(request.getHeader().getUserCode()) && "1".equals(getWeChatOffCode())) {
                paymentSettlement(policyDTO);
                refundStatus(policyDTO);
                ppDockRequest(policyDTO, request);
                endorseProcess(policyDTO, request, response.getPolicyDetailResponse().getResponseBody());

            }
            //补全出单类型
            completePremiumCalType(policyDTO);
            //将接口返回的字符串转化为时间对象
            if (ObjectUtil.isNotEmpty(policyDTO.getMain().getStartDateStr())) {
                // Date strings from the interface, in yyyy-MM-dd HH:mm:ss form, overwrite
                // startDate and endDate when present. Absent strings leave the existing dates.
                policyDTO.getMain().setStartDate(DateUtil.parse(policyDTO.getMain().getStartDateStr(), "yyyy-MM-dd HH:mm:ss"));
            }
            if (ObjectUtil.isNotEmpty(policyDTO.getMain().getEndDateStr())) {
                policyDTO.getMain().setEndDate(DateUtil.parse(policyDTO.getMain().getEndDateStr(), "yyyy-MM-dd HH:mm:ss"));
            }
        }
        return response;
    }

    /**
     * Adds the separate hour, minute and second fields to the start and end dates. For example, a
     * start date at midnight with hour 8, minute 30 and second 0 becomes 08:30:00 the same day.
     * Each date changes only when all three of its fields are present. Calendar.add carries
     * overflow, so hour 25 moves into the next day, and the one Calendar is reset with setTime
     * before each use.
     */
    public void makeDate(PolicyDTO policyDTO) {
        //拼接格式  年月日时分秒
        Date startDate = policyDTO.getMain().getStartDate();
        Integer startHour = policyDTO.getMain().getStartHour();
        Integer startMinute = policyDTO.getMain().getStartMinute();
        Integer startSecond = policyDTO.getMain().getStartSecond();

        Date endDate = policyDTO.getMain().getEndDate();
        Integer endHour = policyDTO.getMain().getEndHour();
        Integer endMinute = policyDTO.getMain().getEndMinute();
        Integer endSecond = policyDTO.getMain().getEndSecond();

        Calendar c = Calendar.getInstance();
        if (ObjectUtils.isNotEmpty(startHour) && ObjectUtils.isNotEmpty(startMinute) && ObjectUtils.isNotEmpty(startSecond)) {
            c.setTime(startDate);
            c.add(Calendar.HOUR_OF_DAY, startHour);
            c.add(Calendar.SECOND, startSecond);
            c.add(Calendar.MINUTE, startMinute);
            policyDTO.getMain().setStartDate(c.getTime());
        }

        if (ObjectUtils.isNotEmpty(endHour) && ObjectUtils.isNotEmpty(endMinute) && ObjectUtils.isNotEmpty(endSecond)) {
            c.setTime(endDate);
            c.add(Calendar.HOUR_OF_DAY, endHour);
            c.add(Calendar.SECOND, endSecond);
            c.add(Calendar.MINUTE, endMinute);
            policyDTO.getMain().setEndDate(c.getTime());
        }
    }

    /**
     * 完善损失类型
     *
     * @param policyDTO
     */
    private void completeDamageResultCodeAndDamageResultName(PolicyDTO policyDTO) {
        // For each item kind with a kind code, runs two lookups in the "kind_damageType" code
        // table. getValueDesc supplies the damage result name, and getChannelValueDescByList,
        // called with a one-element list, supplies the damage result code from the first result.
        // Kinds without a code or without matches keep their existing values. This issues two
        // queries per kind.
        if (ObjectUtils.isNotEmpty(policyDTO.getCoverage().getItemList()) && policyDTO.getCoverage().getItemList().size() > 0) {
            for (int j = 0; j < policyDTO.getCoverage().getItemList().size(); j++) {
                List<ItemKindDTO> itemKindDTOList = policyDTO.getCoverage().getItemList().get(j).getItemKind();
                if (ObjectUtils.isNotEmpty(itemKindDTOList) && itemKindDTOList.size() > 0) {
                    for (int i = 0; i < itemKindDTOList.size(); i++) {
                        String kindCode = itemKindDTOList.get(i).getKindCode();
                        if (ObjectUtils.isNotEmpty(kindCode)) {
                            String valueDesc = apisChannelCodeMapper.getValueDesc(null, "kind_damageType", kindCode);
                            if (StringUtils.isNotEmpty(valueDesc)) {
                                policyDTO.getCoverage().getItemList().get(j).getItemKind().get(i).setDamageResultName(valueDesc);
                            }
                            //通过KindCode获取DamageResultCode
                            List<String> kindCodeList = new ArrayList<>();
                            kindCodeList.add(kindCode);
                            List<String> value = apisChannelCodeMapper.getChannelValueDescByList("kind_damageType", kindCodeList);
                            if (ObjectUtil.isNotEmpty(value) && value.size() > 0) {
                                policyDTO.getCoverage().getItemList().get(j).getItemKind().get(i).setDamageResultCode(value.get(0));
                            }
                        }
                    }
                }
            }
        }
    }

    private void completeOpusDate(PolicyDTO policyDTO) {

        // opusDate mirrors the underwriting end date, including when that date is null.
        policyDTO.getMain().setOpusDate(policyDTO.getMain().getUnderWriteEndDate());
    }

    private void completePremiumCalType(PolicyDTO policyDTO) {
        // Sets "3" only when no calc type is present and isSupportFamily is exactly "Y". Every
        // other case becomes "1", including a policy that already carried another value such as
        // "2".
        if (StringUtils.isEmpty(policyDTO.getMain().getPremiumCalType()) &&
                StringUtils.isNotEmpty(policyDTO.getMain().getIsSupportFamily()) &&
                policyDTO.getMain().getIsSupportFamily().equals("Y")) {
            policyDTO.getMain().setPremiumCalType("3");
        } else {
            policyDTO.getMain().setPremiumCalType("1");
        }

    }

    /**
     * 根据planCode剔除item
     *
     * @param policyDTO
     * @param planCode
     */
    private void removeItemByPlanCode(PolicyDTO policyDTO, String planCode) {
        // Nothing is filtered when the policy or the plan code is absent.
        if (ObjectUtil.isEmpty(policyDTO) || StringUtils.isEmpty(planCode)) {
            return;
        }
        if (policyDTO.getCoverage() == null || policyDTO.getCoverage().getItemList() == null) {
            return;
        }
        List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
        // Keeps only items whose goods code equals the plan code, ignoring case, so items with a
        // null goods code are dropped too. The list is modified in place, so it must be mutable.
        itemList.removeIf(itemMainDTO -> !planCode.equalsIgnoreCase(itemMainDTO.getGoodsCode()));
    }

    /**
     * 根据被保险人姓名或证件号剔除被保险人
     *
     * @param policyDTO
     * @param insuredName
     * @param identifyNumber
     */
    private void removeItemByInsuredNameOrIdentifyNumber(PolicyDTO policyDTO, String insuredName, String identifyNumber) {
        // A missing policy, coverage or item list leaves the policy as it is.
        if (ObjectUtil.isEmpty(policyDTO)) {
            return;
        }
        if (policyDTO.getCoverage() == null || policyDTO.getCoverage().getItemList() == null) {
            return;
        }


        List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
        if (ObjectUtils.isNotEmpty(itemList) && itemList.size() > 0) {
            //按姓名过滤
            if (StringUtils.isNotEmpty(insuredName)) {
                for (int i = 0; i < itemList.size(); i++) {
                    List<InsuredIdvDTO> insuredIdvList = itemList.get(i).getInsuredIdvList();
                    if (ObjectUtils.isNotEmpty(insuredIdvList) && insuredIdvList.size() > 0) {
                        itemList.get(i).getInsuredIdvList().removeIf(insuredIdvDTO -> !insuredName.equals(insuredIdvDTO.getInsuredName()));
                    }


                }
            }
            //按证件号过滤
            if (StringUtils.isNotEmpty(identifyNumber)) {
                // The identity number filter runs on what the name filter left, so when both
                // arguments are given a person must match both.
                for (int i = 0; i < itemList.size(); i++) {
                    List<InsuredIdvDTO> insuredIdvList = itemList.get(i).getInsuredIdvList();
                    if (ObjectUtils.isNotEmpty(insuredIdvList) && insuredIdvList.size() > 0) {
                        itemList.get(i).getInsuredIdvList().removeIf(insuredIdvDTO -> !identifyNumber.equals(insuredIdvDTO.getIdentifyNumber()));
                    }
                }
            }
        }


    }

    /**
     * Required fields are given as property name to label. policyNo is required unless the type is
     * "kuayuePolicyDetail", whose policy number may be filled later in execute.
     */
    private void requestCheck(StanderRequest request) throws ApisBusinessException {

        PolicyDetailRequestDTO policyDetailRequestDTO = request.getPolicyDetailServiceRequest().getRequestBody();
        HashMap<String, String> checkFieldMap = new HashMap<>(16);
        if (ObjectUtil.isEmpty(request.getHeader()) || !"kuayuePolicyDetail".equals(request.getHeader().getBussinessType())) {
            checkFieldMap.put("policyNo", "保险单号");
        }
        checkFieldMap.put("businessNature2", "销售渠道");
        checkFieldMap.put("operateCode", "操作员");
        // The field map and ERR_N51000 are passed with the request body to checkFieldThrowExp.
        BaseApisParamUtil.checkFieldThrowExp(policyDetailRequestDTO, checkFieldMap, ErrorNullValueCodeEnum.ERR_N51000);
    }

    /**
     * Asks the payment side whether the premium for this policy number has been collected. The
     * returned data becomes settlementFlag only when the status is 0, and exceptions from the call
     * are logged so the detail still returns.
     */
    private void paymentSettlement(PolicyDTO policyDTO) {
        // 调用收付接口
        PremiumPayStatusQueryRequest premiumPayStatusQueryRequest = PremiumPayStatusQueryRequest.builder().build();
        premiumPayStatusQueryRequest.setRequestHead(PremiumPayStatusQueryRequestHeadDTO.initHeadDTO());
        PremiumPayStatusQueryRequestBodyDTO bodyDTO = PremiumPayStatusQueryRequestBodyDTO.builder().build();
        bodyDTO.setPolicyNo(policyDTO.getMain().getPolicyNo());
        premiumPayStatusQueryRequest.setPremiumPayStatusQueryBody(bodyDTO);
        try {
            ResponseVo responseVo = coreInsureApi.premiumPayStatusQuery(premiumPayStatusQueryRequest);
            if (ObjectUtil.isNotEmpty(responseVo) && responseVo.getStatus().intValue() == 0) {
                // 标识是否收费
                policyDTO.getMain().setSettlementFlag(responseVo.getData());
            }
        } catch (Exception e) {
            log.error("保单{},调用收付是否实收报错：", policyDTO.getMain().getPolicyNo(), e);
        }
    }

    /**
     * Follows the same pattern for refund status. The refund status and message are copied only
     * when a response body exists, and failures are logged.
     */
    private void refundStatus(PolicyDTO policyDTO) {
        PolicyRefundQueryRequest policyRefundQueryRequest = new PolicyRefundQueryRequest();
        policyRefundQueryRequest.setRequestHead(RequestHeadDTO.initRequestHead());

        PolicyRefundQueryRequestBodyDTO bodyDTO = PolicyRefundQueryRequestBodyDTO.builder().build();
        bodyDTO.setPolicyNo(policyDTO.getMain().getPolicyNo());
        policyRefundQueryRequest.setPolicyRefundQueryBody(bodyDTO);
        try {
            RefundQueryResponseVo responseVo = coreInsureApi.policyRefundQuery(policyRefundQueryRequest);
            if (ObjectUtil.isNotEmpty(responseVo) && ObjectUtil.isNotEmpty(responseVo.getPolicyRefundInfoResponseBody())) {
                policyDTO.getMain().setRefundStatus(responseVo.getPolicyRefundInfoResponseBody().getRefundStatus());
                policyDTO.getMain().setRefundMessage(responseVo.getPolicyRefundInfoResponseBody().getMessage());
            }
        } catch (Exception e) {
            log.error("保单:{},调用收付退费保单的退费状态查询接口报错：{}", policyDTO.getMain().getPolicyNo(), e);
        }
    }

    /**
     * Looks up the sales channel by the policy's agent code under the user code "admin". A blank
     * agent code skips the call.
     */
    private void ppDockRequest(PolicyDTO policyDTO, StanderRequest request) {
        //调用销管渠道详情查询接口
        DockRequest dockRequest = DockRequest.builder().head(new RequestHead()).build();
        String channelCode = policyDTO.getSalesList().getAgentCode();
        if (StringUtils.isBlank(channelCode)) {
            return;
        }
        dockRequest.setBody(DockRequestBody.builder().userCode("admin").agentCode(channelCode).build());
        try {
            ChannelDetailResponse responseVo = coreInsureApi.channelDetailQuery(dockRequest);
            if (ObjectUtil.isNotEmpty(responseVo) && ObjectUtil.isNotEmpty(responseVo.getBody())) {

                policyDTO.getMain().setAllowRetreat(responseVo.getBody().getAllowRetreat());
                // The fee flag is looked up by the policy's operate code and risk code in channel
                // configs and defaults to "0".
                String issueUserjFeeFlag = getIssueUserjFeeFlag(policyDTO.getMain().getOperateCode(), policyDTO.getMain().getRiskCode());

                policyDTO.getMain().setIssueUserjFeeFlag(issueUserjFeeFlag);
            }

        } catch (Exception e) {
            log.error("保单:{},调用销管渠道详情查询接口 报错：", policyDTO.getMain().getPolicyNo(), e);
        }
    }

    /**
     * Uses the new application number from the detail response. A blank number means no
     * endorsement query.
     */
    private void endorseProcess(PolicyDTO policyDTO, StanderRequest request, PolicyDetailResponseDTO responseDTO) {
        String applyNo = responseDTO.getNewApplyNo();
        if (StringUtils.isBlank(applyNo)) {
            return;
        }
        EndorseQueryServiceRequest endorseQueryServiceRequest = EndorseQueryServiceRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(EndorseQueryRequestDTO.builder().applyNo(applyNo).build()).build();
        // correctQuery receives the whole request, so the endorsement request is set on it first.
        // It stays attached after this method returns.
        request.setEndorseQueryServiceRequest(endorseQueryServiceRequest);
        try {
            StanderResponse response = coreCorrectApi.correctQuery(request);
            if (ObjectUtil.isNotEmpty(response) && ObjectUtil.isNotEmpty(response.getEndorseQueryResponse())
                    && ObjectUtil.isNotEmpty(response.getEndorseQueryResponse().getResponseBody())
                    && ObjectUtil.isNotEmpty(response.getEndorseQueryResponse().getResponseBody().getMain())) {
                // Only the underwrite flag, the underwrite opinion and the pay plan are copied
                // from the endorsement main data.
                policyDTO.getMain().setUnderWriteFlag(response.getEndorseQueryResponse().getResponseBody().getMain().getUnderwriteFlag());
                policyDTO.getMain().setUnderWriteOpinion(response.getEndorseQueryResponse().getResponseBody().getMain().getUnderWriteOpinion());
                policyDTO.setPayPlanEndor(response.getEndorseQueryResponse().getResponseBody().getMain().getPayPlan());
            }

        } catch (Exception e) {
            log.error("保单号：{}的批单申请号{} 调用批单详情查询接口 报错：", policyDTO.getMain().getPolicyNo(), applyNo, e);
        }
    }

    /**
     * Unlike endorseProcess, this attaches the whole endorsement response. A null response is
     * replaced by a new one only when the endorsement query returns data. On failure the response
     * is returned unchanged.
     */
    private StanderResponse kuayueEndorseProcess(StanderRequest request, StanderResponse response) {
        String applyNo = request.getPolicyDetailServiceRequest().getRequestBody().getKuayueApplyEndorseNo();
        if (StringUtils.isBlank(applyNo)) {
            return response;
        }
        EndorseQueryServiceRequest endorseQueryServiceRequest = EndorseQueryServiceRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(EndorseQueryRequestDTO.builder().applyNo(applyNo).build()).build();
        request.setEndorseQueryServiceRequest(endorseQueryServiceRequest);
        try {
            StanderResponse correctQueryResponse = coreCorrectApi.correctQuery(request);
            if (ObjectUtil.isNotEmpty(correctQueryResponse) && ObjectUtil.isNotEmpty(correctQueryResponse.getEndorseQueryResponse())) {
                if (null == response) {
                    response = StanderResponse.builder().build();
                }
                response.setEndorseQueryResponse(correctQueryResponse.getEndorseQueryResponse());
            }
            return response;
        } catch (Exception e) {
            log.error("批单申请号{},调用批单详情查询接口 报错：", applyNo, e);
            return response;
        }
    }

    /**
     * Global switch read by config code alone. A missing row yields "0", and beforeReturn treats
     * only "1" as on.
     */
    public String getWeChatOffCode() {
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", "wechatOffCode");
        ApisChannelConfigs configs = apisChannelConfigsMapper.selectOne(queryWrapper);
        if (configs == null) {
            return "0";
        } else {
            return configs.getConfigValue();
        }
    }

    /**
     * Fee flag for an operator and product. product_code is matched with LIKE, so any row whose
     * product_code contains the risk code qualifies. A missing row yields "0".
     */
    public String getIssueUserjFeeFlag(String userCode, String productCode) {
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code", userCode);
        queryWrapper.like("product_code", productCode);
        queryWrapper.eq("config_code", "channel_jfeeFlag");

        queryWrapper.eq("deleted", CommonConstant.DeletedFlag.DELETED_NO);
        ApisChannelConfigs configs = apisChannelConfigsService.getOne(queryWrapper);
        if (configs == null) {
            return "0";
        } else {
            return configs.getConfigValue();
        }
    }

}
