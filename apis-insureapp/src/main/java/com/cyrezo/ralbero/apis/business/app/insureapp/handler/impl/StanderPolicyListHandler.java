/*
 * Handles a policy-list query in three phases that share one mutable request body. dataCompletion
 * checks the input and fills in channel scope, paging, a fresh request head and a route bit mask,
 * which it stores on the body. execute reads that route: it either narrows the query by the
 * holder/insured flags, or runs two core calls and merges them, or makes one direct core call.
 * beforeReturn sets the response code and fills in ration, goods, renewal and damage-result fields
 * on the returned policies, then sets the holder and insured flags on the response. execute
 * depends on the route stored on the body, so dataCompletion must run first.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RenewalQueryUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyListQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpKindClaimExchange;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisPfpKindClaimExchangeServiceImpl;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import ralbero.utils.data.DateUtils;

/**
 * Holds no mutable state of its own beyond injected services and constants, so every per-call
 * change lives on the StanderRequest and StanderResponse passed between the three BusinessHandler
 * phases.
 */
public class StanderPolicyListHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(StanderPolicyListHandler.class);

    /**
     * Every path in execute reaches policyList on this API, once or, in
     * requestWechatGroupQueryBoth, twice.
     */
    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * Queried by responseWechatForNewReport for the distinct damage-result code/type pairs of a
     * set of kind codes.
     */
    @Autowired
    ApisPfpKindClaimExchangeServiceImpl apisPfpKindClaimExchangeServiceImpl;

    /**
     * Looked up by policy number in responseChangePolicyStatus, one query per returned policy.
     */
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    /**
     * Supplies the policy_query_range rows for a user; whether any rows exist decides which of the
     * two scoping branches dataCompletion takes.
     */
    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Its completeRenewal is called only for policies that pass every renewal check; any exception
     * it throws turns the flag back to "N".
     */
    @Autowired
    private RenewalQueryUtil renewalQueryUtil;

    /**
     * Consulted only when the user has no policy_query_range rows; if no row is found,
     * dataCompletion fails with ERR_C10174.
     */
    @Autowired
    private ApisChannelUserService apisChannelUserService;

    /**
     * Provides the page-size limit switch used in dataCompletion and the self_help_platform config
     * lookup that gates the renewal check in beforeReturn.
     */
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    /**
     * Maps a kind code to damage-result code and name through rows whose code column is
     * kind_damageType.
     */
    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Autowired
    private ApisBusinessService apisBusinessService;

    /**
     * Used twice in getRenewalFlag: first to map goods codes to related ration codes, then to load
     * those related rows with ration_flag 1.
     */
    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    /**
     * Key passed to BaseApisParamUtil.isCoreResSuccess when judging each of the two core responses
     * in requestWechatGroupQueryBoth.
     */
    private static final String POLICY_LIST_SERVICE_RESPONSE = "policyListQueryResponse";
    /**
     * Plan type that marks the items whose goods code and name are copied to insureds, and the
     * only items filterItemByItemNo may remove.
     */
    private static final String POLICY_TYPE_C = "C";
    /**
     * Route bits are OR-ed together in findRoute. A route of 0 means execute makes a single core
     * call with the request unchanged.
     */
    private static final int REQUEST_QUERY_STRAIGHT = 0;
    /**
     * Bit 1 is set when the holder or insured flag is non-empty. execute tests it first, so it
     * wins over bit 2; for example, route 5 (1|4) goes to requestByInsureOrHoldFlag.
     */
    private static final int R0_REQUEST_BY_INSURE_OR_HOLD_FLAG = 1;
    /**
     * Bit 2 is set only when no holder or insured flag is given, identifyNumber is filled, and
     * isAllFieldEmptyExceptSpec accepts the body. It leads to two core calls whose results are
     * merged.
     */
    private static final int R1_REQUEST_WEICHAT_GROUP_QUERY_BOTH = 2;
    /**
     * Bit 4 is set whenever lossTypes is non-empty. execute branches only on bits 1 and 2, so
     * route 4 alone still makes the direct core call.
     */
    private static final int R2_RESPONSE_WEICHAT_FOR_NEW_REPORY = 4;

    /**
     * Checks the request in order: body present, identify number for Q004, then user code. Only
     * after that does it change the body, so a rejected request leaves the body unchanged.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // These two null checks come before any body access, and they throw completion errors with
        // distinct codes: ERR_N00001 for the outer request and ERR_N52000 for the body.
        if(request == null || request.getPolicyListServiceRequest() == null) {
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N00001.getValue(), ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        if (request.getPolicyListServiceRequest().getRequestBody() == null) {
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N52000.getValue(), ErrorNullValueCodeEnum.ERR_N52000.getKey());
        }
        // Q004 请求必须带证件号
        if("Q004".equals(request.getHeader().getOriginRequestType()) && ObjectUtil.isEmpty(request.getPolicyListServiceRequest().getRequestBody().getIdentifyNumber())){
            // The ERR_C10222 template contains a "##" placeholder, and replaceFirst puts the
            // specific reason text in its place.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10222.getValue().replaceFirst("##", "必须输入证件号"),
                    ChannelErrorCodeEnum.ERR_C10222.getKey());
        }
        // The header user code picks the scoping branch below. The local copy may later become
        // "all", but the header value itself is not changed.
        String userCode =  request.getHeader().getUserCode();
        if (StringUtils.isEmpty(userCode)) {
            throw  ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10145.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10145.getValue()).build();
        }
        // Loads every policy_query_range row for this user. Each row can carry its own ration
        // code, and all rows are later collected into goodsCodes.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper();
        queryWrapper.eq("config_code","policy_query_range");
        queryWrapper.eq("user_code", userCode);
        List<ApisChannelConfigs> channelConfigs =  apisChannelConfigsService.list(queryWrapper);
        // With config rows present, the user is opened to every operate code and business nature.
        // The goods-code restriction applies only to business types policyListQ001 and
        // policyListQ007, and only when the first row has a ration code. Example: rows with ration
        // codes A and B give goodsCodes [A, B].
        if(ObjectUtil.isNotEmpty(channelConfigs) && channelConfigs.size()>0){
            // 渠道配置了险种代码--过滤险种代码,+所有经营渠道
            String bussinessType =  request.getHeader().getBussinessType();
            if (("policyListQ001".equals(bussinessType) || "policyListQ007".equals(bussinessType)) && StringUtils.isNotEmpty(channelConfigs.get(0).getRationCode())) {
                List<String> goodsCodesList = new ArrayList<>();
                for (ApisChannelConfigs a: channelConfigs) {
                    goodsCodesList.add(a.getRationCode() );
                }
                request.getPolicyListServiceRequest().getRequestBody().setGoodsCodes(goodsCodesList);
            }
            // The operate code "all" is set for every configured user, whatever the business type,
            // so in this branch the ration-code list is the only narrowing.
            request.getPolicyListServiceRequest().getRequestBody().setOperateCode("all");
            // 经营渠道所有
            request.getPolicyListServiceRequest().getRequestBody().setBusinessNature2("all");
        } else {
           //未配置
            String[] userArr = userCode.split("_");
            // The user code is split on "_": "abc_00" becomes ["abc", "00"], so the operate code
            // becomes "all"; "abc_01" and a user code without an underscore stay as they are.
            if(userArr.length > 1 && "00".equals(userArr[1])){
                userCode = "all";
            }
            request.getPolicyListServiceRequest().getRequestBody().setOperateCode(userCode);
            // The lookup uses the header user code rather than the local variable, because the
            // local one may already have been replaced by "all".
            ApisChannelUser apisChannelUser = new ApisChannelUser();
            apisChannelUser.setUserCode(request.getHeader().getUserCode());
            Wrapper<ApisChannelUser> apisChannelUserWrapper = new QueryWrapper<ApisChannelUser>(apisChannelUser);
            List<ApisChannelUser> channelUserList = apisChannelUserService.list(apisChannelUserWrapper);
            // The first matching channel user's channel code becomes both businessNature2 and the
            // header channel code, so the header channel follows the user's record from here on.
            if (ObjectUtils.isNotEmpty(channelUserList) && channelUserList.size() > 0) {
                request.getPolicyListServiceRequest().getRequestBody().setBusinessNature2(channelUserList.get(0).getChannelCode());
                //修改header里的渠道为用户的渠道
                request.getHeader().setChannelCode(channelUserList.get(0).getChannelCode());
            } else {
                throw  ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10174.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10174.getValue()).build();
            }
        }
        // A missing pageIndex resets paging to page 1 with size 50, overwriting any pageSize sent.
        // With a pageIndex present, a pageSize over 50 is rejected only while the page-size switch
        // is open.
        if(ObjectUtil.isEmpty(request.getPolicyListServiceRequest().getRequestBody().getPageIndex())){
            request.getPolicyListServiceRequest().getRequestBody().setPageSize(50);
            request.getPolicyListServiceRequest().getRequestBody().setPageIndex(1);
        }else if (request.getPolicyListServiceRequest().getRequestBody().getPageSize() > 50 && dataCompletionUtil.isQueryPageSizeOpen()) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10640.getValue(), ChannelErrorCodeEnum.ERR_C10640.getKey());
        }

        PolicyListQueryRequestDTO policyListQueryRequestDTO = request.getPolicyListServiceRequest().getRequestBody();
        // Any request head the caller sent is replaced by a newly initialised one.
        request.getPolicyListServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());

        // A missing queryType defaults to "0" before the route is computed.
        if(StringUtils.isEmpty(policyListQueryRequestDTO.getQueryType())){
            policyListQueryRequestDTO.setQueryType("0");
        }
        //计算route
        int route = findRoute(policyListQueryRequestDTO);
        // The route is saved on the body because execute reads it back from there instead of
        // computing it again.
        policyListQueryRequestDTO.setRoute(route);

        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        if (request.getPolicyListServiceRequest().getRequestBody() == null) {
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N52000.getValue(), ErrorNullValueCodeEnum.ERR_N52000.getKey());
        }

        // lossTypes 转存为 claimType
        if (StringUtils.isNotBlank(request.getPolicyListServiceRequest().getRequestBody().getLossTypes())) {
            // lossTypes is moved into claimType and then cleared. From here on the body carries
            // the loss type only as claimType; route bit 4 was already fixed in dataCompletion.
            request.getPolicyListServiceRequest().getRequestBody().setClaimType(request.getPolicyListServiceRequest().getRequestBody().getLossTypes());
            request.getPolicyListServiceRequest().getRequestBody().setLossTypes(null);
        }

        // Reads the route stored by dataCompletion.
        int route = request.getPolicyListServiceRequest().getRequestBody().getRoute();
        StanderResponse standerResponse = null;

        // Only bits 1 and 2 choose a branch, and bit 1 is tested first. Examples: route 6 (2|4)
        // calls requestWechatGroupQueryBoth, while routes 0 and 4 make one direct call.
        if ((route & R0_REQUEST_BY_INSURE_OR_HOLD_FLAG) != 0) {
            standerResponse = requestByInsureOrHoldFlag(request);
        } else if ((route & R1_REQUEST_WEICHAT_GROUP_QUERY_BOTH) != 0) {
            standerResponse = requestWechatGroupQueryBoth(request);
        } else {
            standerResponse = coreInsureApi.policyList(request);
        }

        return standerResponse;
    }

    /**
     * A null response, or one without a policy list wrapper, raises ERR_N00002. This includes the
     * null that requestWechatGroupQueryBoth returns when no identify number is given.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        if (response == null || response.getPolicyListQueryResponse() == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }

        // A missing head, body or list, a FAIL status, or an empty list each end the phase early.
        // The head is replaced by a freshly built one carrying ERR_C10014, so the core head's
        // other fields are dropped, and no enrichment or flag setting runs.
        if (response.getPolicyListQueryResponse().getResponseHead() == null
                || response.getPolicyListQueryResponse().getResponseBody() == null
                || response.getPolicyListQueryResponse().getResponseBody().getPolicyList() == null
                || response.getPolicyListQueryResponse().getResponseHead().getStatus() == CommonConstant.FccbResponseCode.FAIL.intValue()
                || response.getPolicyListQueryResponse().getResponseBody().getPolicyList().size() == 0) {
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10014.getKey());
            responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10014.getValue());
            response.getPolicyListQueryResponse().setResponseHead(responseHeadDTO);
            return response;
        }

        // On success the existing head is kept and only its app code and message are set to
        // ERR_C10002.
        response.getPolicyListQueryResponse().getResponseHead().setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
        response.getPolicyListQueryResponse().getResponseHead().setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());


        // This is the same list instance held by the response body, so every step below changes
        // the response in place.
        List<PolicyListDTO> policyList = response.getPolicyListQueryResponse().getResponseBody().getPolicyList();
        PolicyListQueryRequestDTO policyListQueryRequestDTO = request.getPolicyListServiceRequest().getRequestBody();

        // The enrichment order matters. setRationCodeAndRationName first fills rationCode, and
        // goodsCode from goodsType, both of which getRenewalFlag uses to look up ration rows. Item
        // filtering comes last, after goods codes have been copied from the items it may remove.
        if (ObjectUtils.isNotEmpty(policyList) && policyList.size() > 0) {
            // 从首个被保险人补全险种代码和险种名称
            setRationCodeAndRationName(policyList);

            // 根据标的为被保险人补全 goodsCode、goodsName
            setGoodsCodeAndGoodsNameByItemNo(policyList);

            // 设置保单是否可以重新投保
            ApisChannelConfigs selfHelpPlatform = dataCompletionUtil.getConfig(request.getHeader().getUserCode(), "self_help_platform");
            // The renewal check runs only when the user has a self_help_platform config row;
            // otherwise renewalFlag and renewalMsg stay as the core returned them.
            boolean isSelfHelpPlatform = ObjectUtil.isNotEmpty(selfHelpPlatform);
            if (isSelfHelpPlatform) {
                getRenewalFlag(policyList, request);
            }

            // 非投保人/被保险人查询时，过滤未与被保险人关联的标的
            if (!"Y".equals(policyListQueryRequestDTO.getHolderFlag())
                    && !"Y".equals(policyListQueryRequestDTO.getInsuredFlag())
                    && !"Y".equals(policyListQueryRequestDTO.getHolderAndInsuredFlag())) {
                // Items are filtered only when none of holderFlag, insuredFlag or
                // holderAndInsuredFlag is exactly "Y".
                filterItemByItemNo(policyList);
            }

            // Writes back the same list that was edited in place above.
            response.getPolicyListQueryResponse().getResponseBody().setPolicyList(policyList);
        }

        request.getPolicyListServiceRequest().getRequestBody().getRoute();
        // A second pass over every policy fills damage-result fields, with one database query for
        // each item kind that has a kind code.
        if(ObjectUtils.isNotEmpty(policyList) && policyList.size()>0){
            for (int i=0;i<policyList.size();i++){
                PolicyListDTO policyListDTO = policyList.get(i);
                completeDamageResultCodeAndDamageResultName(policyListDTO);
                // JME_USER 的 Q001 查询：首个被保险人取最早起期和最晚止期
                if ("JME_USER".equals(request.getHeader().getUserCode()) && "policyListQ001".equals(request.getHeader().getBussinessType())) {
                    List<InsuredDTO> insuredList = policyListDTO.getInsuredList();
                    // Only policies with more than one insured are changed: the first insured
                    // takes the earliest start date and the latest end date found across all
                    // insureds of that policy.
                    if (ObjectUtil.isNotEmpty(insuredList) && insuredList.size() > 1) {
                        Comparator<InsuredDTO> comparator4startDate = Comparator.comparing(InsuredDTO::getInsuredStartDate);
                        Date minInsuredStartDate = insuredList.stream().min(comparator4startDate).get().getInsuredStartDate();
                        Comparator<InsuredDTO> comparator4endDate = Comparator.comparing(InsuredDTO::getInsuredEndDate);
                        Date maxInsuredEndDate = insuredList.stream().max(comparator4endDate).get().getInsuredEndDate();
                        insuredList.get(0).setInsuredStartDate(minInsuredStartDate);
                        insuredList.get(0).setInsuredEndDate(maxInsuredEndDate);
                    }
                }
            }
        }

        // These checks test for non-empty strings, not "Y", so a flag sent as "N" still counts as
        // given. Examples: only insuredFlag given gives insured Y and holder N; neither given
        // gives both Y.
        if (StringUtils.isNotEmpty(request.getPolicyListServiceRequest().getRequestBody().getInsuredFlag())) {
            response.getPolicyListQueryResponse().getResponseBody().setInsuredFlag("Y");
            response.getPolicyListQueryResponse().getResponseBody().setHolderFlag("N");
        }
        // When only holderFlag is given, this block sets holder Y and insured N, overriding the
        // block above if both flags were given.
        if (StringUtils.isNotEmpty(request.getPolicyListServiceRequest().getRequestBody().getHolderFlag())) {
            response.getPolicyListQueryResponse().getResponseBody().setHolderFlag("Y");
            response.getPolicyListQueryResponse().getResponseBody().setInsuredFlag("N");
        }
        if (StringUtils.isEmpty(request.getPolicyListServiceRequest().getRequestBody().getInsuredFlag())
                && StringUtils.isEmpty(request.getPolicyListServiceRequest().getRequestBody().getHolderFlag())) {
            response.getPolicyListQueryResponse().getResponseBody().setHolderFlag("Y");
            response.getPolicyListQueryResponse().getResponseBody().setInsuredFlag("Y");
        }
        // 两个标志都传时均置为 Y
        if (StringUtils.isNotEmpty(request.getPolicyListServiceRequest().getRequestBody().getInsuredFlag())
                && StringUtils.isNotEmpty(request.getPolicyListServiceRequest().getRequestBody().getHolderFlag())) {
            // When both flags are given, this final block undoes the two one-sided settings above
            // and leaves both flags as Y.
            response.getPolicyListQueryResponse().getResponseBody().setHolderFlag("Y");
            response.getPolicyListQueryResponse().getResponseBody().setInsuredFlag("Y");
        }

        return  response;
    }


    /**
     * 按损失类型过滤保单，移除标的险别中不含该损失类型的保单
     * @param policyList
     * @param lossType 损失类型
     */
    private void filterPolicyByLossType(List<PolicyListDTO> policyList, String lossType){
        // Each policy is first marked as not containing the loss type. It becomes marked once any
        // item kind's damage-result code equals lossType, ignoring case.
        if(ObjectUtils.isNotEmpty(policyList) && policyList.size()>0){
            for (int i = 0; i < policyList.size(); i++) {
                policyList.get(i).setIsIncludeLosssType(false);
                List<ItemMainDTO> itemMainDTOList = policyList.get(i).getCoverage().getItemList();
                if (ObjectUtils.isNotEmpty(itemMainDTOList) && itemMainDTOList.size() > 0) {
                    for (int j = 0; j < itemMainDTOList.size(); j++) {
                        List<ItemKindDTO> itemKindDTOList = policyList.get(i).getCoverage().getItemList().get(j).getItemKind();
                        if (ObjectUtils.isNotEmpty(itemKindDTOList) && itemKindDTOList.size() > 0) {
                            for (int k = 0; k < itemKindDTOList.size(); k++) {
                                if(ObjectUtils.isNotEmpty(policyList.get(i).getCoverage().getItemList().get(j).getItemKind().get(k).getDamageResultCode())
                                        && policyList.get(i).getCoverage().getItemList().get(j).getItemKind().get(k).getDamageResultCode().equalsIgnoreCase(lossType)){
                                    policyList.get(i).setIsIncludeLosssType(true);
                                    // The break leaves only the kind loop. The item loop goes on,
                                    // but the flag can only stay true from here.
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }
        // 移除不含该损失类型的保单
        policyList.removeIf(policyListDTO -> !policyListDTO.getIsIncludeLosssType());
    }


    /**
     * Sets renewalFlag and renewalMsg on each policy. The message records the first check the
     * policy fails, and the flag becomes "Y" only when it passes them all.
     */
    private  void getRenewalFlag(List<PolicyListDTO> policyList,StanderRequest standerRequest) {

        // With no applicant number, type or name in the query, policies are left untouched. This
        // happens, for example, after requestByInsureOrHoldFlag cleared the applicant criteria for
        // an insured-only query.
        if (StringUtils.isBlank(standerRequest.getPolicyListServiceRequest().getRequestBody().getAppliIdentifyNumber())
                && StringUtils.isBlank(standerRequest.getPolicyListServiceRequest().getRequestBody().getAppliIdentifyType())
                && StringUtils.isBlank(standerRequest.getPolicyListServiceRequest().getRequestBody().getAppliName())) {
            return;
        }
        if (standerRequest.getPolicyListServiceRequest().getRequestBody().getAppliIdentifyNumber() == null) {
            // Replacing a null number with "" lets the split below run; "" splits to [""], which
            // matches only an empty applicant identify number.
            standerRequest.getPolicyListServiceRequest().getRequestBody().setAppliIdentifyNumber("");
        }

        // The applicant number may hold several comma-separated values: "A,B" matches a policy
        // whose first applicant's number is A or B, ignoring case.
        String[] appliIdentifyNumberArr = standerRequest.getPolicyListServiceRequest().getRequestBody().getAppliIdentifyNumber().split(",");
        if (ObjectUtils.isNotEmpty(policyList) && policyList.size() > 0) {
            Set<String> goodsCodeArr = new HashSet<>();
            Set<String> planCode = new HashSet<>();
            for (int i = 0; i < policyList.size(); i++) {
                goodsCodeArr.add(policyList.get(i).getGoodsCode());
            }
            // The first query maps the policies' goods codes to related ration codes. The second
            // loads the related rows with ration_flag 1. If the first query finds nothing, its
            // empty result is kept, and every eligible policy later falls back to 60 days.
            QueryWrapper<ApisPfpRationMain> queryWrapper = new QueryWrapper();
            queryWrapper.in("ration_code", goodsCodeArr);
            queryWrapper.eq("deleted", CommonConstant.DeletedFlag.DELETED_NO);
            queryWrapper.eq("valid_status", CommonConstant.ValidStatus.VALID_YES);
            List<ApisPfpRationMain> apisPfpRationMains = apisPfpRationMainService.list(queryWrapper);
            if (ObjectUtil.isNotEmpty(apisPfpRationMains) && apisPfpRationMains.size() > 0) {
                for (ApisPfpRationMain apisPfpRationMain : apisPfpRationMains) {
                    planCode.add(apisPfpRationMain.getRelateRationCode());
                }
                queryWrapper = new QueryWrapper();
                queryWrapper.eq("ration_flag", 1);
                queryWrapper.in("ration_code", planCode);
                queryWrapper.eq("deleted", CommonConstant.DeletedFlag.DELETED_NO);
                queryWrapper.eq("valid_status", CommonConstant.ValidStatus.VALID_YES);
                apisPfpRationMains = apisPfpRationMainService.list(queryWrapper);
            }

            // Each policy starts at "N" and is checked in order: class code 07 or 09, gift type
            // blank or "0", policy type 01, then applicant number, name and identify type, then
            // term length, then the renewal window.
            for (int i = 0; i < policyList.size(); i++) {
                policyList.get(i).setRenewalFlag("N");
                if (!"07".equals(policyList.get(i).getClassCode()) && !"09".equals(policyList.get(i).getClassCode())) {
                    policyList.get(i).setRenewalMsg("该保单不为意外健险产品。");
                } else if (StringUtils.isNotBlank(policyList.get(i).getGiftType()) && !"0".equals(policyList.get(i).getGiftType())) {
                    // 赠险
                    policyList.get(i).setRenewalMsg("该保单为赠险。");
                } else if (!"01".equals(policyList.get(i).getPolicyType())) {
                    // Policies whose policy type is anything other than "01" get this message and
                    // are not checked further.
                    policyList.get(i).setRenewalMsg("该单为团单。");
                } else {
                    // Only the first applicant client is compared, and it must match at least one
                    // of the requested numbers.
                    boolean appFlag = false;
                    log.warn("投保人证件号码{}", policyList.get(i).getAppliClient().get(0).getIdentifyNumber());
                    for (String appliIdentifyNumber : appliIdentifyNumberArr) {
                        if (policyList.get(i).getAppliClient().get(0).getIdentifyNumber().equalsIgnoreCase(appliIdentifyNumber)) {
                            appFlag = true;//投保人一致
                        }
                    }
                    if (!appFlag) {
                        policyList.get(i).setRenewalMsg("该单不是由投保人查出来的。");
                    } else if(StringUtils.isNotBlank(standerRequest.getPolicyListServiceRequest().getRequestBody().getAppliName()) && !policyList.get(i).getAppliClient().get(0).getInsuredName().equals(standerRequest.getPolicyListServiceRequest().getRequestBody().getAppliName())){
                        // Reached when the first applicant's getInsuredName differs from the
                        // requested appliName in an exact, case-sensitive comparison; the name is
                        // compared only when appliName is non-blank.
                        policyList.get(i).setRenewalMsg("该单不是由投保人查出来的。"); // 投保人姓名不一致
                    } else if ((StringUtils.isNotBlank(standerRequest.getPolicyListServiceRequest().getRequestBody().getAppliIdentifyType()) && !policyList.get(i).getAppliClient().get(0).getIdentifyType().equals(standerRequest.getPolicyListServiceRequest().getRequestBody().getAppliIdentifyType()))) {
                        // Reached when a non-blank requested appliIdentifyType does not exactly
                        // equal the first applicant's identify type.
                        policyList.get(i).setRenewalMsg("该单不是由投保人查出来的。"); // 证件类型不一致
                    } else if (DateUtils.disDay(policyList.get(i).getEndDateStr(), policyList.get(i).getStartDateStr()) < 364) {
                        // Reached when DateUtils.disDay between the end and start date strings
                        // comes out below 364.
                        policyList.get(i).setRenewalMsg("该保单保险区间小于364天。"); // 保单区间须不小于364天
                    } else {
                        // 天也要符合
                        ApisPfpRationMain apisPfpRationMain = null;
                        // Picks, from the related ration rows, the last one whose ration code
                        // equals the policy's ration code; the result stays null if none matches.
                        for (ApisPfpRationMain apisPfpRationMainT : apisPfpRationMains) {
                            if (apisPfpRationMainT.getRationCode().equals(policyList.get(i).getRationCode()))
                                apisPfpRationMain = apisPfpRationMainT;
                        }
                        Integer renewalDays = 0; // 终保日期过后允许重新投保天数
                        Integer renewalDaysBefore = 0; // 终保日期前允许开始重新投保天数
                        // When a row is found and its after-days value is not blank, both values
                        // are parsed, and any value that fails to parse becomes 60: after-days
                        // "30" with before-days "x" gives 30 and 60. Otherwise both are 60.
                        if (apisPfpRationMain != null && !StringUtils.isBlank(apisPfpRationMain.getInnerAfterRenewalDays())) {
                            try {
                                renewalDays = Integer.parseInt(apisPfpRationMain.getInnerAfterRenewalDays());
                            } catch (NumberFormatException e) {
                                renewalDays = 60;
                            }
                            try {
                                renewalDaysBefore = Integer.parseInt(apisPfpRationMain.getInnerBeforeRenewalDays());
                            } catch (NumberFormatException e) {
                                renewalDaysBefore = 60;
                            }
                        } else {
                            renewalDays = 60;
                            renewalDaysBefore = 60;
                        }
                        log.warn("距离保单终保日期天数{}", DateUtils.disDay(policyList.get(i).getEndDateStr(), DateUtils.getNowDateString()));
                        // The window check is done in two steps. If disDay(end, today) is greater
                        // than the before-days, the policy is too early. Otherwise, if
                        // disDay(today, end) is greater than the after-days, it is too late.
                        // Example: with before-days 60, a result of 90 from the first call gives
                        // the message with 60.
                        if (DateUtils.disDay(policyList.get(i).getEndDateStr(), DateUtils.getNowDateString()) > renewalDaysBefore) {
                            policyList.get(i).setRenewalMsg("该保单生效中且距离保单终保日期大于可在终保日期前开始重新投保天数（" + renewalDaysBefore + "）");
                        } else {
                            log.warn("保单已过期天数{}", DateUtils.disDay(DateUtils.getNowDateString(), policyList.get(i).getEndDateStr()));
                            if (DateUtils.disDay(DateUtils.getNowDateString(), policyList.get(i).getEndDateStr()) > renewalDays) {
                                policyList.get(i).setRenewalMsg("该保单已过期天数大于可在终保日期过后进行重新投保天数（" + renewalDays + "）");
                            } else {
                                policyList.get(i).setRenewalFlag("Y");
                                // The flag is set to "Y" before completeRenewal runs, so the catch
                                // block must turn it back to "N" and record the failure message.
                                try {
                                    //  可续保计划清单查询
                                    renewalQueryUtil.completeRenewal(policyList.get(i), standerRequest);
                                } catch (Exception e) {
                                    policyList.get(i).setRenewalFlag("N");
                                    policyList.get(i).setRenewalMsg("可续保计划清单查询失败:" + e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 按险别代码从 apis_channel_code 补全损失结果代码和名称
     *
     * @param policyDTO
     */
    private void completeDamageResultCodeAndDamageResultName(PolicyListDTO policyDTO) {
        String kindCode;
        QueryWrapper<ApisChannelCode> damageTypeQueryWrapper;
        ApisChannelCode apisChannelCode;
        if (ObjectUtils.isNotEmpty(policyDTO.getCoverage().getItemList()) && policyDTO.getCoverage().getItemList().size() > 0) {
            for (int j = 0; j < policyDTO.getCoverage().getItemList().size(); j++) {
                List<ItemKindDTO> itemKindDTOList = policyDTO.getCoverage().getItemList().get(j).getItemKind();
                if (ObjectUtils.isNotEmpty(itemKindDTOList) && itemKindDTOList.size() > 0) {
                    for (int i = 0; i < itemKindDTOList.size(); i++) {
                        kindCode = itemKindDTOList.get(i).getKindCode();
                        if (ObjectUtils.isNotEmpty(kindCode)) {
                            damageTypeQueryWrapper = new QueryWrapper();
                            damageTypeQueryWrapper.eq("channel_value", kindCode);
                            damageTypeQueryWrapper.eq("deleted", ApisChannelCode.DELETE_FLAG_FALSE);
                            damageTypeQueryWrapper.eq("code", "kind_damageType");
                            apisChannelCode = apisChannelCodeService.getOne(damageTypeQueryWrapper);
                            if (ObjectUtil.isNotEmpty(apisChannelCode)) {
                                // The row's channelValueDesc becomes the damage-result code and
                                // its valueDesc becomes the name, both written onto the same item
                                // kind object.
                                policyDTO.getCoverage().getItemList().get(j).getItemKind().get(i).setDamageResultCode(apisChannelCode.getChannelValueDesc());
                                policyDTO.getCoverage().getItemList().get(j).getItemKind().get(i).setDamageResultName(apisChannelCode.getValueDesc());
                            } else {
                                log.warn("{},查apis_channel_code表为空", kindCode);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Removes items whose item number is not used by any insured, but only items with plan type C.
     * A policy with no insured item numbers keeps all its items. The returned list is the input
     * list, changed in place.
     */
    private List<PolicyListDTO> filterItemByItemNo(List<PolicyListDTO> policyList) {
        if (ObjectUtils.isNotEmpty(policyList) && policyList.size() > 0) {
            for (PolicyListDTO curPolicy : policyList) {
                List<InsuredDTO> insuredDTOList = curPolicy.getInsuredList(); // 被保人
                List<ItemMainDTO> itemMainDTOList = curPolicy.getCoverage().getItemList(); // 标的
                List<Integer> unusedItem = new ArrayList<> ();

                // Collects the item numbers of insureds; insureds without an item number add
                // nothing.
                List insuredNoList = new ArrayList();
                if (ObjectUtils.isNotEmpty(insuredDTOList) && insuredDTOList.size() > 0) {
                    for (InsuredDTO curInsured : insuredDTOList) {
                        if (curInsured.getItemNo() != null) {
                            insuredNoList.add(curInsured.getItemNo());
                        }
                    }
                }
                if (ObjectUtils.isNotEmpty(itemMainDTOList) && itemMainDTOList.size() > 0) {
                    for (ItemMainDTO curItem : itemMainDTOList) {
                        Integer itemItemNo = curItem.getItemNo();
                        // Example: insureds use items {1, 2}, and the items are 1 (C), 3 (C) and 4
                        // (other plan). Then unusedItem is [3, 4], and the removal below drops
                        // only item 3.
                        if (insuredNoList != null && insuredNoList.size() != 0 && !insuredNoList.contains(itemItemNo)) {
                            unusedItem.add(itemItemNo);
                        }
                    }
                }
                if (ObjectUtils.isNotEmpty(unusedItem) && unusedItem.size() > 0) {
                    for (Integer curItemNo : unusedItem) {
                        itemMainDTOList.removeIf((ItemMainDTO itemMainDTO) -> {
                            return curItemNo.equals(itemMainDTO.getItemNo())
                                    && StringUtils.isNotBlank(itemMainDTO.getPlanType())
                                    && itemMainDTO.getPlanType().equals(POLICY_TYPE_C);
                        });
                        // Logged for each unused number, including numbers whose item was kept
                        // because its plan type is not C.
                        log.warn("过滤没有于被保险人关联并且保障类型是普通保障的标的信息:curItemNo:{} 不符合条件，过滤掉" , curItemNo);
                    }
                }
                // Sets back the same list that removeIf changed.
                curPolicy.getCoverage().setItemList(itemMainDTOList);
            }
        }
        return policyList;
    }

    /**
     * 从首个被保险人补全保单的险种代码与险种名字
     * @param policyList
     * @return
     */
    private List<PolicyListDTO> setRationCodeAndRationName(List<PolicyListDTO> policyList) {
        if (ObjectUtils.isNotEmpty(policyList) && policyList.size() > 0) {
            // Fills only blank fields and never overwrites a value the core sent. Ration code and
            // name come from the first insured, and a blank goodsCode falls back to goodsType.
            for (int i = 0; i < policyList.size(); i++) {
                // 1、险种代码
                if (StringUtils.isEmpty(policyList.get(i).getRationCode())
                        && ObjectUtils.isNotEmpty(policyList.get(i).getInsuredList()) && policyList.get(i).getInsuredList().size() > 0
                        && StringUtils.isNotEmpty(policyList.get(i).getInsuredList().get(0).getRationCode())) {
                    policyList.get(i).setRationCode(policyList.get(i).getInsuredList().get(0).getRationCode());
                }
                // 2、险种名字
                if (StringUtils.isEmpty(policyList.get(i).getRationName())
                        && ObjectUtils.isNotEmpty(policyList.get(i).getInsuredList()) && policyList.get(i).getInsuredList().size() > 0
                        && StringUtils.isNotEmpty(policyList.get(i).getInsuredList().get(0).getRationName())) {
                    policyList.get(i).setRationName(policyList.get(i).getInsuredList().get(0).getRationName());
                }
                // 3、goodsCode 为空时取 goodsType
                if (StringUtils.isEmpty(policyList.get(i).getGoodsCode()) && StringUtils.isNotEmpty(policyList.get(i).getGoodsType())) {
                    policyList.get(i).setGoodsCode(policyList.get(i).getGoodsType());
                }
            }
        }
        return policyList;
    }

    /**
     * 普通保障的标的信息的险种名字与险种代码的,给所有的被保险人赋值
     * @param policyList
     * @return
     */
    private List<PolicyListDTO> setGoodsCodeAndGoodsNameByItemNo(List<PolicyListDTO> policyList) throws ApisBusinessException {
        if (ObjectUtils.isNotEmpty(policyList) && policyList.size() > 0) {
            for (PolicyListDTO curPolicy : policyList) {
                List<InsuredDTO> insuredDTOList = curPolicy.getInsuredList(); // 被保人
                List<ItemMainDTO> itemMainDTOList = curPolicy.getCoverage().getItemList(); // 标的
                if (ObjectUtils.isNotEmpty(insuredDTOList) && insuredDTOList.size() > 0) {
                    for (InsuredDTO curInsured : insuredDTOList) {
                        Integer insureItemNo = curInsured.getItemNo();
                        // Insureds without an item number, and policies without items, are
                        // skipped, so those insureds keep whatever goods fields they already have.
                        if (ObjectUtils.isNotEmpty(itemMainDTOList) && itemMainDTOList.size() > 0 && ObjectUtils.isNotEmpty(insureItemNo)) {
                            for (ItemMainDTO curItem : itemMainDTOList) {
                                Integer itemItemNo = curItem.getItemNo();
                                if (ObjectUtils.isNotEmpty(itemItemNo) && itemItemNo.equals(insureItemNo) && StringUtils.isNotEmpty(curItem.getPlanType()) && curItem.getPlanType().equals(POLICY_TYPE_C)) {
                                    // 以标的的 goodsCode、goodsName 赋给被保险人
                                    if(StringUtils.isNotEmpty(curItem.getGoodsCode()) && StringUtils.isNotEmpty(curItem.getGoodsName())){
                                        curInsured.setGoodsCode(curItem.getGoodsCode());
                                        curInsured.setGoodsName(curItem.getGoodsName());
                                    }
                                }
                            }
                        }
                    }
                }
                // Sets back the same list whose insured entries were changed above.
                curPolicy.setInsuredList(insuredDTOList);
            }
        }
        return policyList;
    }

    /**
     * Narrows the core query by which flag is exactly "Y". Insured-only clears the applicant
     * criteria, and holder-only clears the insured criteria. Any other mix, such as both Y,
     * holderAndInsuredFlag Y, or flags like "N", is sent unchanged. The cleared fields stay
     * cleared on the body for beforeReturn.
     */
    private StanderResponse requestByInsureOrHoldFlag(StanderRequest request) {
        PolicyListQueryRequestDTO requestBody = request.getPolicyListServiceRequest().getRequestBody();
        String insuredFlag = requestBody.getInsuredFlag();
        String holderFlag = requestBody.getHolderFlag();
        if ("Y".equals(insuredFlag) && !"Y".equals(holderFlag) && !"Y".equals(requestBody.getHolderAndInsuredFlag())) {
            //只 查被保险人，投保人信息清空
            requestBody.setAppliName(null);
            requestBody.setAppliIdentifyNumber(null);
            requestBody.setAppliIdentifyType(null);
        } else if ("Y".equals(holderFlag) && !"Y".equals(insuredFlag) && !"Y".equals(requestBody.getHolderAndInsuredFlag())) {
            requestBody.setInsuredName(null);
            requestBody.setIdentifyType(null);
            requestBody.setIdentifyNumber(null);
        }
        // 核心保单列表接口查询
        return coreInsureApi.policyList(request);
    }

    /**
     * Runs the same identify number twice, first as the applicant number and then as the insured
     * number. It then merges the results by policy number. The body ends with the insured number
     * restored and the applicant number cleared.
     */
    private StanderResponse requestWechatGroupQueryBoth(StanderRequest request) throws ApisBusinessException {
        PolicyListQueryRequestDTO requestBody = request.getPolicyListServiceRequest().getRequestBody();
        String identifyNumber = requestBody.getIdentifyNumber();
        if (StringUtils.isEmpty(identifyNumber)) {
            // A null return here makes beforeReturn raise ERR_N00002.
            return null;
        }
        requestBody.setIdentifyNumber(null);
        requestBody.setAppliIdentifyNumber(identifyNumber);
        log.warn("(团单)核心保单列表接口查询：{}", request.getHeader().getUserCode());
        StanderResponse standerResponseAppli = coreInsureApi.policyList(request);

        requestBody.setIdentifyNumber(identifyNumber);
        requestBody.setAppliIdentifyNumber(null);
        log.warn("(团单)核心保单列表接口查询：{}", request.getHeader().getUserCode());
        StanderResponse standerResponseInsured = coreInsureApi.policyList(request);

        boolean successAppli = BaseApisParamUtil.isCoreResSuccess(standerResponseAppli, POLICY_LIST_SERVICE_RESPONSE);
        boolean successInsured = BaseApisParamUtil.isCoreResSuccess(standerResponseInsured, POLICY_LIST_SERVICE_RESPONSE);

        // If one call fails, the other response is returned as it is; when both fail, the
        // insured-side response is the one returned.
        if (!successAppli) {
            return standerResponseInsured;
        }
        if (!successInsured) {
            return standerResponseAppli;
        }

        // An empty or missing list on one side returns the other response unmerged.
        boolean bodyIsNullAppli = checkResponseBodyIsNull(standerResponseAppli);
        boolean bodyIsNullInsured = checkResponseBodyIsNull(standerResponseInsured);
        if (bodyIsNullAppli) {
            return standerResponseInsured;
        }
        if (bodyIsNullInsured) {
            return standerResponseAppli;
        }

        // Insured results overwrite applicant results that have the same policy number. Example:
        // applicant returns P1 and P2, insured returns P2 and P3. The map then holds P1, the
        // insured-side P2 and P3, and P2 receives the applicant-side appliClient in the loop
        // below.
        HashMap<String, PolicyListDTO> policyHashMap = new HashMap<>(16);
        PolicyListQueryResponseDTO responseBodyAppli = standerResponseAppli.getPolicyListQueryResponse().getResponseBody();
        List<PolicyListDTO> policyListAppli = responseBodyAppli.getPolicyList();
        for (PolicyListDTO aDTO : policyListAppli) {
            policyHashMap.put(aDTO.getPolicyNo(), aDTO);
        }

        PolicyListQueryResponseDTO responseBodyInsured = standerResponseInsured.getPolicyListQueryResponse().getResponseBody();
        List<PolicyListDTO> policyListInsured = responseBodyInsured.getPolicyList();
        for (PolicyListDTO aDTO : policyListInsured) {
            policyHashMap.put(aDTO.getPolicyNo(), aDTO);
        }

        // Each key is present from the loops above, so get never returns null here. Applicant data
        // and insured lists are taken from their own side for each policy.
        for (PolicyListDTO aDTO : policyListAppli) {
            policyHashMap.get(aDTO.getPolicyNo()).setAppliClient(aDTO.getAppliClient());
        }
        for (PolicyListDTO aDTO : policyListInsured) {
            policyHashMap.get(aDTO.getPolicyNo()).setInsuredList(aDTO.getInsuredList());
        }

        // The merged list follows HashMap iteration order, not the order either core call
        // returned.
        ArrayList<PolicyListDTO> policyListDtos = new ArrayList<>();
        Set<Map.Entry<String, PolicyListDTO>> entrySet = policyHashMap.entrySet();
        PolicyListDTO value = null;
        for (Map.Entry<String, PolicyListDTO> next : entrySet) {
            value = next.getValue();
            policyListDtos.add(value);
        }
        // The merged list and its size go into the insured-side response, which keeps that
        // response's head.
        standerResponseInsured.getPolicyListQueryResponse().getResponseBody().setPolicyList(policyListDtos);
        standerResponseInsured.getPolicyListQueryResponse().getResponseBody().setCount(policyListDtos.size());

        return standerResponseInsured;
    }



    /**
     * Keeps only the policies whose item kinds map to a damage-result code equal to lossTypes,
     * ignoring case, then replaces the response list and count. It returns without change when
     * either DTO or the policy list is null, or lossTypes is empty.
     */
    private void responseWechatForNewReport(PolicyListQueryRequestDTO requestBody, PolicyListQueryResponseDTO responseBody) {
        if (requestBody == null || responseBody == null) {
            return;
        }
        String lossTypes = requestBody.getLossTypes();
        List<PolicyListDTO> policyList = responseBody.getPolicyList();
        if (StringUtils.isEmpty(lossTypes) || policyList == null) {
            return;
        }
        ArrayList<PolicyListDTO> fitPolicyListDtos = new ArrayList<>();
        HashSet<String> kindCodeSet = new HashSet<>();

        List<InsuredDTO> insuredListCur = null;
        List<ItemKindDTO> kindListCur = null;
        QueryWrapper<ApisPfpKindClaimExchange> queryWrapper = null;
        List<ApisPfpKindClaimExchange> claimList = null;

        List<InsuredDTO> insuredDTOList = null;
        List<ItemMainDTO> itemMainDTOList = null;
        Integer insureItemNo = null;
        Integer itemItemNo = null;

        // First pass: each insured that has an item number gets the item kinds of the item with
        // the same number. If several items share the number, the last one wins.
        for (int i = 0; i < policyList.size(); i++) {
            insuredDTOList = policyList.get(i).getInsuredList();
            itemMainDTOList = policyList.get(i).getCoverage().getItemList();
            for (int j = 0; j < insuredDTOList.size(); j++) {
                insureItemNo = insuredDTOList.get(j).getItemNo();
                // 被保表没有关联到标的信息，继续往下走
                if (insureItemNo == null) {
                    continue;
                }

                for (int k = 0; k < itemMainDTOList.size(); k++) {
                    itemItemNo = itemMainDTOList.get(k).getItemNo();
                    if (itemItemNo == null) {
                        continue;
                    }
                    // 将对应标的的险别挂到被保险人上
                    if (insureItemNo.equals(itemItemNo)) {
                        insuredDTOList.get(j).setItemKind(itemMainDTOList.get(k).getItemKind());
                    }
                }
            }
        }



        // Second pass: for each policy, gathers the kind codes from its insureds and makes one
        // grouped query for the distinct damage-result code/type pairs. A policy with no kind
        // codes is skipped and dropped from the result.
        boolean existEqual = false;
        for (PolicyListDTO curPolicy : policyList) {
            if ((insuredListCur = curPolicy.getInsuredList()) == null) {
                continue;
            }
            // 收集险别代码，一次查询出损失代码后遍历比对
            for (InsuredDTO curInsured : insuredListCur) {
                if ((kindListCur = curInsured.getItemKind()) == null) {
                    continue;
                }
                for (ItemKindDTO aKind : kindListCur) {
                    kindCodeSet.add(aKind.getKindCode());
                }
            }
            if (kindCodeSet.isEmpty()) {
                continue;
            }
            queryWrapper = new QueryWrapper();

            queryWrapper.in("kind_code", kindCodeSet);
            queryWrapper.select("damage_result_code", "damage_result_type");
            queryWrapper.groupBy("damage_result_code", "damage_result_type");
            claimList = apisPfpKindClaimExchangeServiceImpl.list(queryWrapper);

            existEqual = false;

            if (claimList != null) {
                for (ApisPfpKindClaimExchange claimItem : claimList) {
                    if (lossTypes.equalsIgnoreCase(claimItem.getDamageResultCode())) {
                        existEqual = true;
                        break;
                    }
                }
            }
            if (existEqual) {
                fitPolicyListDtos.add(curPolicy);
            }
            // Clears the set so the next policy's query uses only that policy's own kind codes.
            kindCodeSet.clear();
        }
        responseBody.setPolicyList(fitPolicyListDtos);
        responseBody.setCount(fitPolicyListDtos.size());
    }

    /**
     * True when the response, wrapper, body or list is missing, or when the list is empty.
     */
    private boolean checkResponseBodyIsNull(StanderResponse standerResponse) {
        return standerResponse == null
                || standerResponse.getPolicyListQueryResponse() == null
                || standerResponse.getPolicyListQueryResponse().getResponseBody() == null
                || standerResponse.getPolicyListQueryResponse().getResponseBody().getPolicyList() == null
                || standerResponse.getPolicyListQueryResponse().getResponseBody().getPolicyList().size() == 0;
    }

    /**
     * 计算route
     */
    private int findRoute(PolicyListQueryRequestDTO policyListQueryRequestDTO) {
        int route = REQUEST_QUERY_STRAIGHT;
        if (StringUtils.isNotEmpty(policyListQueryRequestDTO.getHolderFlag())
                || StringUtils.isNotEmpty(policyListQueryRequestDTO.getInsuredFlag())) {
            route |= R0_REQUEST_BY_INSURE_OR_HOLD_FLAG;
        } else if (StringUtils.isNotEmpty(policyListQueryRequestDTO.getIdentifyNumber())) {
            // The check names identifyNumber, queryType and route, so bit 2 depends on what
            // isAllFieldEmptyExceptSpec reports for all the other body fields.
            if (BaseApisParamUtil.isAllFieldEmptyExceptSpec(policyListQueryRequestDTO,
                    "identifyNumber", "queryType", "route")) {
                route |= R1_REQUEST_WEICHAT_GROUP_QUERY_BOTH;
            }
        }
        if (StringUtils.isNotEmpty(policyListQueryRequestDTO.getLossTypes())) {
            route |= R2_RESPONSE_WEICHAT_FOR_NEW_REPORY;
        }
        return route;
    }


    /**
     * 保单号在 apis_busi_channel_order 中存在且状态不为 04 时，将保单状态置为 60。
     *
     * @param standerResponse
     */
    public void responseChangePolicyStatus(StanderResponse standerResponse) throws ApisBusinessException {
        if (checkResponseBodyIsNull(standerResponse)) {
            return;
        }
        List<PolicyListDTO> policyList = standerResponse.getPolicyListQueryResponse().getResponseBody().getPolicyList();
        ApisBusiChannelOrder apisBusinessChannelOrderExample = null;
        ApisBusiChannelOrder apisBusinessChannelOrder = null;
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = null;

        for (PolicyListDTO next : policyList) {
            apisBusinessChannelOrderExample = new ApisBusiChannelOrder();
            apisBusinessChannelOrderExample.setPolicyNo(next.getPolicyNo());
            // The wrapper built from the entity turns its non-null policyNo into an equality
            // condition; getOne fails if more than one order matches.
            queryWrapper = new QueryWrapper<>(apisBusinessChannelOrderExample);
            apisBusinessChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);
            if (apisBusinessChannelOrder != null) {
                if (!"04".equals(apisBusinessChannelOrder.getStatus())) {
                    next.setPolicyStatus("60");
                }
            }
        }
    }

}
