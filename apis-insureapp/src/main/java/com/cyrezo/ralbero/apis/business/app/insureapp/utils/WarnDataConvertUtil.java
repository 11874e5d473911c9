/*
 * Builds ApisBusiWarnData alert records from four kinds of input: a request with its response, a
 * channel order, a correction order, or a bare request. Each overload first sets the error code
 * and message. It then copies identifiers from its input and looks up the channel name by user
 * code plus channel code. Product or goods codes come either from the input or from a ration
 * lookup in getApisPfpRationMainInfo. The channel-order overload also calls the core policy-detail
 * API for applicant and insured names, and the correction-order overload may call endorseProcess
 * for a risk code. The class holds no mutable state beyond its injected services, so the methods
 * can be called in any order.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RespondentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 *  <预警数据转换>
 */
@Component
public class WarnDataConvertUtil {
    /**
     * Used only by endorseProcess, to log a failed or incomplete endorsement query.
     */
    private static final Logger log = LoggerFactory.getLogger(WarnDataConvertUtil.class);
    /**
     * 分隔符
     */
    private static final String CODE_SPLIT = ",";

    /**
     * Supplies the channel name; every overload queries it with an equality match on user_code and
     * channel_code.
     */
    @Autowired
    ApisChannelUserService apisChannelUserService;
    /**
     * Called only by the channel-order overload, to fetch policy detail.
     */
    @Autowired
    CoreInsureApi coreInsureApi;
    /**
     * Backs both ration queries in getApisPfpRationMainInfo.
     */
    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    /**
     * Called only by endorseProcess, for the endorsement query.
     */
    @Autowired
    CoreCorrectApi coreCorrectApi;

    /**
     * 将请求和响应转换为预警信息
     *
     * @param request 请求信息
     * @param resp    响应信息
     * @param code    错误码
     * @param message 错误信息
     * @return 预警信息实体
     */
    public ApisBusiWarnData standerWarnDataConvert(StanderRequest request, StanderResponse resp, String code, String message) {
        // The request must not be null, since its header is read without a check; the response may
        // be null, and then only request data is used. Any nested part of the request that is null
        // simply leaves its fields unset.
        ApisBusiWarnData warnData = new ApisBusiWarnData();
        warnData.setErrorCode(code);
        warnData.setErrorMessage(message);
        StanderHeader header = request.getHeader();
        if (header != null) {
            warnData.setChannelCode(header.getChannelCode());
            warnData.setUserCode(header.getUserCode());
            warnData.setCreator(header.getUserCode());
            QueryWrapper<ApisChannelUser> userQueryWrapper = new QueryWrapper<>();
            userQueryWrapper.eq("user_code", header.getUserCode());
            userQueryWrapper.eq("channel_code", header.getChannelCode());
            // MyBatis-Plus getOne expects at most one row for this pair of codes; when no row
            // matches, the channel name stays unset.
            ApisChannelUser user = apisChannelUserService.getOne(userQueryWrapper);
            if (user != null) {
                warnData.setChannelName(user.getChannelName());
            }
        }
        // Without a quote price part, the record holds only the error and header data, unless the
        // response supplies identifiers below.
        QuotePriceServiceRequest quotePriceReq = request.getQuotePriceServiceRequest();
        if (quotePriceReq != null) {
            QuotePriceServiceRequestDTO body = quotePriceReq.getRequestBody();
            if (body != null && body.getQuotePrice() != null) {
                MainDTO main = body.getQuotePrice().getMain();
                List<AppliClientDTO> appliClient = body.getQuotePrice().getAppliClient();
                CoverageDTO coverage = body.getQuotePrice().getCoverage();
                if (main != null) {
                    // The order number fills both dbid and agencyPolicyRef; agencyPolicyRef,
                    // proposalNo and policyNo may be replaced later from the response.
                    warnData.setDbid(main.getOrderNo());
                    warnData.setAgencyPolicyRef(main.getOrderNo());
                    warnData.setProposalNo(main.getProposalNo());
                    warnData.setPolicyNo(main.getPolicyNo());
                }
                if (!CollectionUtils.isEmpty(appliClient)) {
                    String applicants = appliClient.stream().map(AppliClientDTO::getInsuredName).collect(Collectors.joining(CODE_SPLIT));
                    warnData.setApplicantList(applicants);
                }
                // The product lookup sits inside the respondents check, so an empty respondent
                // list leaves productCode, goodsCode and respondentList unset, even when items
                // exist.
                if (coverage != null && !CollectionUtils.isEmpty(coverage.getRespondents())) {
                    //查询险种和套餐
                    if (!CollectionUtils.isEmpty(coverage.getItemList())) {
                        // Only the first item's goods code is used. It is passed as the ration
                        // code with flag "2", so productCode and goodsCode come from the matching
                        // ration row rather than from the request.
                        String planCode = coverage.getItemList().get(0).getGoodsCode();
                        ApisPfpRationMain product = getApisPfpRationMainInfo(planCode, "2");
                        if (product != null) {
                            warnData.setProductCode(product.getProductCode());
                            warnData.setGoodsCode(product.getGoodsCode());
                        }
                    }
                    String respondents = coverage.getRespondents().stream()
                            .map(RespondentDTO::getInsuredName).collect(Collectors.joining(CODE_SPLIT));
                    warnData.setRespondentList(respondents);
                }
            }
        }
        // When the response body is present, its three values overwrite those taken from the
        // request, even with null. A response lacking agencyPolicyRef therefore clears the order
        // number set earlier.
        if (resp != null && resp.getQuotePriceServiceResponse() != null && resp.getQuotePriceServiceResponse().getResponseBody() != null) {
            QuotePriceServiceResponseDTO body = resp.getQuotePriceServiceResponse().getResponseBody();
            //响应覆盖请求
            warnData.setAgencyPolicyRef(body.getAgencyPolicyRef());
            warnData.setProposalNo(body.getProposalNo());
            // The response's businessNo is stored as the policy number.
            warnData.setPolicyNo(body.getBusinessNo());
        }
        return warnData;
    }

    /**
     * 将订单信息转换为预警信息
     *
     * @param order   订单信息
     * @param code    错误码
     * @param message 错误信息
     * @return 预警信息实体
     */
    public ApisBusiWarnData standerWarnDataConvert(ApisBusiChannelOrder order, String code, String message) {
        // With a null order the result carries only the error code and message, and no lookup or
        // remote call is made.
        ApisBusiWarnData warnData = new ApisBusiWarnData();
        warnData.setErrorCode(code);
        warnData.setErrorMessage(message);
        if (order != null) {
            warnData.setProductCode(order.getProductCode());
            warnData.setUserCode(order.getCreator());
            warnData.setCreator(order.getCreator());
            warnData.setChannelCode(order.getChannelCode());
            warnData.setProposalNo(order.getProposalNo());
            warnData.setPolicyNo(order.getPolicyNo());
            warnData.setDbid(order.getOrderNo());
            warnData.setAgencyPolicyRef(order.getOrderNo());
            // Both agentCode and channelCode must be non-blank for the lookup, but the user code
            // matched is the order's creator, not the agent code.
            if (StringUtils.isNotBlank(order.getAgentCode()) && StringUtils.isNotBlank(order.getChannelCode())) {
                QueryWrapper<ApisChannelUser> userQueryWrapper = new QueryWrapper<>();
                userQueryWrapper.eq("user_code", order.getCreator());
                userQueryWrapper.eq("channel_code", order.getChannelCode());
                ApisChannelUser user = apisChannelUserService.getOne(userQueryWrapper);
                if (user != null) {
                    warnData.setChannelName(user.getChannelName());
                }
            }
            if (StringUtils.isNotBlank(order.getPlanCode())) {
                // Only goodsCode is taken from the ration row here; productCode stays as copied
                // from the order.
                ApisPfpRationMain product = getApisPfpRationMainInfo(order.getPlanCode(), "2");
                if (product != null) {
                    warnData.setGoodsCode(product.getGoodsCode());
                }
            }
            //查询保单详情
            StanderRequest request = StanderRequest.builder()
                    .header(StanderHeader.builder().userCode(order.getAgentCode()).build()).build();
            PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder()
                    .policyNo(order.getPolicyNo())
                    .operateCode("all")
                    .businessNature2("all").build();
            PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder()
                    .requestHead(RequestHeadDTO.initRequestHead())
                    .requestBody(policyDetailRequestDTO)
                    .build();
            request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
            // This call runs for every non-null order, even with a blank policy number. It is not
            // inside a try block, so any exception from it reaches the caller instead of yielding
            // a partial record.
            StanderResponse response = coreInsureApi.policyDetail(request);
            if (response != null && response.getPolicyDetailResponse() != null
                    && response.getPolicyDetailResponse().getResponseBody() != null
                    && response.getPolicyDetailResponse().getResponseBody().getPolicy() != null){
                PolicyDTO policy = response.getPolicyDetailResponse().getResponseBody().getPolicy();
                //查询投保人
                List<AppliClientDTO> appliClient = policy.getAppliClient();
                // Applicant names and insured names are each joined with CODE_SPLIT in list order.
                String applicantList = appliClient.stream().map(AppliClientDTO::getInsuredName).collect(Collectors.joining(CODE_SPLIT));
                warnData.setApplicantList(applicantList);
                //查询被保人
                List<InsuredDTO> insuredList = policy.getInsuredList();
                String respondentList = insuredList.stream().map(InsuredDTO::getInsuredName).collect(Collectors.joining(CODE_SPLIT));
                warnData.setRespondentList(respondentList);
            }

        }
        return warnData;
    }

    public ApisBusiWarnData standerWarnDataConvert(ApisBusiCorrectOrder order, String requestUrl, String code, String message) {
        ApisBusiWarnData warnData = new ApisBusiWarnData();
        warnData.setErrorCode(code);
        warnData.setErrorMessage(message);
        // This overload uses the remark field for the request URL. The apply number fills
        // proposalNo and the business key fills agencyPolicyRef.
        warnData.setRemark(requestUrl);
        if (order != null) {
            warnData.setUserCode(order.getUserCode());
            warnData.setCreator(order.getUserCode());
            warnData.setChannelCode(order.getChannelCode());
            warnData.setProposalNo(order.getApplyNo());
            warnData.setPolicyNo(order.getPolicyNo());
            warnData.setAgencyPolicyRef(order.getBusinessKey());
            // Unlike the channel-order overload, only channelCode is checked here, so a blank user
            // code still runs the query.
            if (StringUtils.isNotBlank(order.getChannelCode())) {
                QueryWrapper<ApisChannelUser> userQueryWrapper = new QueryWrapper<>();
                userQueryWrapper.eq("user_code", order.getUserCode());
                userQueryWrapper.eq("channel_code", order.getChannelCode());
                ApisChannelUser user = apisChannelUserService.getOne(userQueryWrapper);
                if (user != null) {
                    warnData.setChannelName(user.getChannelName());
                }
            }
            // A plan code takes precedence and supplies both goods and product codes through the
            // ration lookup. The endorsement query runs only when the plan code is blank and an
            // apply number exists.
            if (StringUtils.isNotBlank(order.getPlanCode())) {
                ApisPfpRationMain product = getApisPfpRationMainInfo(order.getPlanCode(), "2");
                if (product != null) {
                    warnData.setGoodsCode(product.getGoodsCode());
                    warnData.setProductCode(product.getProductCode());
                }
            } else if (StringUtils.isNotBlank(order.getApplyNo())){
                //查询批单详情
                StanderResponse response = endorseProcess(order.getApplyNo());
                // endorseProcess returns a response only after checking that its endorse query
                // response, body and main are all present, so this chain always reaches a main
                // section. On any failure it returns null, and productCode stays unset.
                if (ObjectUtils.isNotEmpty(response)) {
                    warnData.setProductCode(response.getEndorseQueryResponse().getResponseBody().getMain().getRiskCode());
                }
            }
        }
        return warnData;
    }

    /**
     * Resolves a ration row through one or two queries, each limited to non-deleted rows with
     * valid status 1. For flag "1" it first finds the flag "2" row whose ration code is planCode,
     * then returns the first flag "1" row whose ration code equals that row's relateRationCode.
     * For any other flag it returns the first row with that flag and code. Example: planCode "P1"
     * with flag "1", where the "P1" row relates to "R9", yields the first valid flag "1" row coded
     * "R9". Returns null when a query finds nothing.
     */
    public ApisPfpRationMain getApisPfpRationMainInfo(String planCode,String rationFlag){
        ApisPfpRationMain apisPfpRationMain = new ApisPfpRationMain();
        apisPfpRationMain.setRationCode(planCode);
        String rationFlagOne = "1";
        if (rationFlagOne.equals(rationFlag)){
            apisPfpRationMain.setRationFlag("2");
        }else {
            apisPfpRationMain.setRationFlag(rationFlag);
        }
        //逻辑删除
        apisPfpRationMain.setDeleted(ApisPfpRationMain.DELETE_FLAG_FALSE);
        apisPfpRationMain.setValidStatus(1);
        // A wrapper built from an entity turns each non-null field into an equality condition, so
        // this query matches ration code, flag, deleted and valid status together.
        QueryWrapper queryWrapper = new QueryWrapper(apisPfpRationMain);
        List<ApisPfpRationMain> rationMainList = new ArrayList<>();
        rationMainList = apisPfpRationMainService.list(queryWrapper);
        if (rationFlagOne.equals(rationFlag) && ObjectUtil.isNotEmpty(rationMainList) && rationMainList.size() > 0){
            QueryWrapper<ApisPfpRationMain> planQueryWrapper = new QueryWrapper<ApisPfpRationMain>();
            planQueryWrapper.eq("ration_flag",rationFlag);
            // Only the first row of the first query is followed; if the second query is empty, the
            // method returns null even though the first query found a row.
            planQueryWrapper.eq("ration_code",rationMainList.get(0).getRelateRationCode());
            planQueryWrapper.eq("deleted",ApisPfpRationMain.DELETE_FLAG_FALSE);
            planQueryWrapper.eq("valid_status",1);
            rationMainList = apisPfpRationMainService.list(planQueryWrapper);
        }
        if (ObjectUtil.isNotEmpty(rationMainList) && rationMainList.size() > 0){
            return rationMainList.get(0);
        }
        return null;
    }
    /**
     * Queries endorsement detail by apply number and returns the response only when it carries a
     * main section; a blank apply number returns null without a call.
     */
    public StanderResponse endorseProcess(String applyNo) {
        if (StringUtils.isBlank(applyNo)){
            return null;
        }
        // No header is set on this request; only the endorse query part is filled.
        StanderRequest request = StanderRequest.builder().build();
        EndorseQueryServiceRequest endorseQueryServiceRequest = EndorseQueryServiceRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(EndorseQueryRequestDTO.builder()
                        .applyNo(applyNo)
                        .build())
                .build();
        request.setEndorseQueryServiceRequest(endorseQueryServiceRequest);
        // The try covers both the call and the completeness check, so the business exception
        // thrown for an incomplete response is caught below as well. Every failure is logged and
        // turned into null, so callers never see an exception from this method.
        try {
            StanderResponse response = coreCorrectApi.correctQuery(request);
            if(ObjectUtil.isEmpty(response) || ObjectUtil.isEmpty(response.getEndorseQueryResponse()) || ObjectUtil.isEmpty(response.getEndorseQueryResponse().getResponseBody()) || ObjectUtil.isEmpty(response.getEndorseQueryResponse().getResponseBody().getMain())){
                log.error("获取批单信息异常,批单申请号：{}",applyNo);
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
            }
            return response;
        } catch (Exception e) {
            log.error("批单申请号：{}，调用批单详情查询接口 报错：",applyNo,e);
            return null;
        }
    }

    /**
     * 将请求转换为预警信息
     *
     * @param request 请求信息
     * @param code    错误码
     * @param message 错误信息
     * @return 预警信息实体
     */
    public ApisBusiWarnData standerWarnDataConvert(StanderRequest request, String code, String message) {
        // Follows the request-and-response overload without a response, so the identifiers taken
        // from the request are final. The request must not be null.
        ApisBusiWarnData warnData = new ApisBusiWarnData();
        warnData.setErrorCode(code);
        warnData.setErrorMessage(message);
        StanderHeader header = request.getHeader();
        if (header != null) {
            warnData.setChannelCode(header.getChannelCode());
            warnData.setUserCode(header.getUserCode());
            warnData.setCreator(header.getUserCode());
            QueryWrapper<ApisChannelUser> userQueryWrapper = new QueryWrapper<>();
            userQueryWrapper.eq("user_code", header.getUserCode());
            userQueryWrapper.eq("channel_code", header.getChannelCode());
            ApisChannelUser user = apisChannelUserService.getOne(userQueryWrapper);
            if (user != null) {
                warnData.setChannelName(user.getChannelName());
            }
        }
        QuotePriceServiceRequest quotePriceReq = request.getQuotePriceServiceRequest();
        if (quotePriceReq != null) {
            QuotePriceServiceRequestDTO body = quotePriceReq.getRequestBody();
            if (body != null && body.getQuotePrice() != null) {
                MainDTO main = body.getQuotePrice().getMain();
                List<AppliClientDTO> appliClient = body.getQuotePrice().getAppliClient();
                CoverageDTO coverage = body.getQuotePrice().getCoverage();
                if (main != null) {
                    warnData.setDbid(main.getOrderNo());
                    warnData.setAgencyPolicyRef(main.getOrderNo());
                    warnData.setProposalNo(main.getProposalNo());
                    warnData.setPolicyNo(main.getPolicyNo());
                    // Unlike the response overload, the product code comes straight from the main
                    // section's risk code, with no ration lookup.
                    warnData.setProductCode(main.getRiskCode());
                }
                if (!CollectionUtils.isEmpty(appliClient)) {
                    String applicants = appliClient.stream().map(AppliClientDTO::getInsuredName).collect(Collectors.joining(CODE_SPLIT));
                    warnData.setApplicantList(applicants);
                }
                // Goods code and respondent list are set independently here, so the first item's
                // goods code is taken as is even when the respondent list is empty.
                if (coverage != null) {
                    if (!CollectionUtils.isEmpty(coverage.getItemList())) {
                        String goodsCode = coverage.getItemList().get(0).getGoodsCode();
                        warnData.setGoodsCode(goodsCode);
                    }
                    if (!CollectionUtils.isEmpty(coverage.getRespondents())) {
                        String respondents = coverage.getRespondents().stream()
                                .map(RespondentDTO::getInsuredName).collect(Collectors.joining(CODE_SPLIT));
                        warnData.setRespondentList(respondents);
                    }
                }
            }
        }
        return warnData;
    }
}
