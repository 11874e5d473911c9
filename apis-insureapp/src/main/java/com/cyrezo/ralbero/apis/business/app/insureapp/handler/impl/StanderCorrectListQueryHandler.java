/*
 * Serves an endorsement list query in three stages, which the BusinessHandler caller runs in
 * order. dataCompletion normalises and checks the request, execute forwards it to CoreCorrectApi,
 * and beforeReturn fills derived fields on each returned entry. beforeReturn also looks up each
 * entry's policy status through a "policyDetail" business call and, when the config switch allows,
 * appends entries fetched as XML from the old core system. Refund queries use Q003 and all other
 * queries use Q005. The request object is shared state: dataCompletion writes the endorse type,
 * page sizes, joined goods codes and operator code that the later stages read, so the stages must
 * run in that order.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.XmlUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.oldCoreSystem.Q003.PolicyVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.oldCoreSystem.Q005.PolicyQ005Vo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseListQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring bean with no per-request fields; all request data travels through the StanderRequest and
 * StanderResponse passed between the three handler stages.
 */
@Component
public class StanderCorrectListQueryHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(StanderCorrectListQueryHandler.class);

    /**
     * Core correction client that execute delegates to; its response is the input that
     * beforeReturn post-processes.
     */
    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private ApisChannelUserService apisChannelUserService;

    /**
     * Head status written for every failure result here; the old-system merge writes 1 when it
     * replaces the head with a success.
     */
    private static final Integer STATUS_FAIL = 0;

    /**
     * Passed with the request to BaseApisParamUtil.verificationRequest during the required-field
     * check in dataCompletion.
     */
    private final String REQUEST_ENTITY_QUOTEPRICE = "endorseListQueryServiceRequest";

    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    @Autowired
    ApisBusinessService apisBusinessService;

    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;

    /**
     * Risk codes that beforeReturn maps to product type HOME; they are checked after the two PET
     * codes.
     */
    public static final String[] HOME_PROPERTY_RISKCODE = { "P010090", "P010093", "P010091" };

    /**
     * Risk codes that beforeReturn maps to product type OTIGROUP; they are only reached when the
     * code is neither PET nor HOME.
     */
    public static final String[] OTI_GROUP_RISKCODE = { "P070001", "P090002" };



    /**
     * Endpoint that both old-system queries post their XML packet to, Q003 for refunds and Q005
     * otherwise.
     */
    @Value("${apis.coreapi.serv.correctListQuery.queryOldSystemQ003Url}")
    private String queryOldSystemQ003Url;

    /**
     * Rewrites the incoming request in place and returns that same object. It sets a business key
     * and head, expands endorse-type shorthands, defaults or limits paging, splits the page size
     * between new and old systems, joins goods codes and chooses the operator scope. Validation
     * failures are thrown before execute ever runs.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // A fresh 32-character key is set on every call (a UUID with its dashes removed); the
        // old-system packets later reuse it as RequestID.
        request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-", ""));
        //必填校验
        request.getEndorseListQueryServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // Required-field check runs after the head is initialised, so the head set just above is
        // in place when the request is verified.
        BaseApisParamUtil.verificationRequest(request,REQUEST_ENTITY_QUOTEPRICE);
        // Shorthand C becomes "01,04" and E becomes "03,06,08,10"; any other non-blank value
        // passes through unchanged. getStatusForOldQ005Query later maps these expanded strings
        // back to C or E.
        if (StringUtils.isNotBlank(request.getEndorseListQueryServiceRequest().getRequestBody().getEndorseType())){
            if ("C".equals(request.getEndorseListQueryServiceRequest().getRequestBody().getEndorseType())){
                request.getEndorseListQueryServiceRequest().getRequestBody().setEndorseType("01,04");
            }
            if ("E".equals(request.getEndorseListQueryServiceRequest().getRequestBody().getEndorseType())){
                request.getEndorseListQueryServiceRequest().getRequestBody().setEndorseType("03,06,08,10");
            }
        }

        // With no page index, paging defaults to page 1 of 50 rows. The 50-row limit is only
        // enforced when an index is given and the dataCompletionUtil switch is on, so a missing
        // index also discards any caller page size.
        if (ObjectUtil.isEmpty(request.getEndorseListQueryServiceRequest().getRequestBody().getPageIndex())){
            //先设置死为 PageSize：50
            request.getEndorseListQueryServiceRequest().getRequestBody().setPageSize(50);
            request.getEndorseListQueryServiceRequest().getRequestBody().setPageIndex(1);
        }else if(request.getEndorseListQueryServiceRequest().getRequestBody().getPageSize() >50 && dataCompletionUtil.isQueryPageSizeOpen()){
            //传入进来的pagesize值大于50，抛出异常
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10640.getValue(), ChannelErrorCodeEnum.ERR_C10640.getKey());
        }

        // Refund "Y" forces type "01,04", overriding the C/E expansion above, and skips the page
        // split. Every other query gets its page size halved between new and old systems.
        if (StringUtils.isNotEmpty(request.getEndorseListQueryServiceRequest().getRequestBody().getRefund()) && "Y".equals(request.getEndorseListQueryServiceRequest().getRequestBody().getRefund())){
            request.getEndorseListQueryServiceRequest().getRequestBody().setEndorseType("01,04");
        }else{
            // Must run after the paging defaults above, because it reads the page size they may
            // have just set.
            setPageSizeForNewAndOld(request);
        }
        // A blank user code fails here, before the config lookup below, which is keyed on it.
        String userCode = request.getHeader().getUserCode();
        if (StringUtils.isEmpty(userCode)){
            throw ApisDataCompletionException
                    .builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10145.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10145.getValue())
                    .build();
        }
        //产品类型要写成字符串，多个产品加逗号用
        if (ObjectUtils.isNotEmpty(request.getEndorseListQueryServiceRequest().getRequestBody().getGoodsCodes())
                && request.getEndorseListQueryServiceRequest().getRequestBody().getGoodsCodes().size() > 0){
            // Joins the goods code list with commas, e.g. ["A","B","C"] becomes "A,B,C" with no
            // trailing comma. The Q003 query splits this string again into PlanCode elements.
            StringBuilder stringBuilder = new StringBuilder();
            for(int i=0; i <request.getEndorseListQueryServiceRequest().getRequestBody().getGoodsCodes().size();i++){
                stringBuilder.append(request.getEndorseListQueryServiceRequest().getRequestBody().getGoodsCodes().get(i));
                if (i < request.getEndorseListQueryServiceRequest().getRequestBody().getGoodsCodes().size() - 1){
                    stringBuilder.append(",");
                }
            }
            request.getEndorseListQueryServiceRequest().getRequestBody().setGoodsCode(stringBuilder.toString());
        }
        // Any "policy_query_range" config row for this user widens the query to operator "all";
        // without one, the user sees only entries under their own code.
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setUserCode(userCode);
        apisChannelConfigs.setConfigCode("policy_query_range");
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if (channelConfigs != null){
            request.getEndorseListQueryServiceRequest().getRequestBody().setOperatorCode("all");
        }else {
            request.getEndorseListQueryServiceRequest().getRequestBody().setOperatorCode(request.getHeader().getUserCode());
        }
        return request;
    }


    /**
     * Passes the completed request straight through; all shaping is done in dataCompletion and
     * beforeReturn.
     */
    @Override
    public StanderResponse execute(StanderRequest request) {
        return coreCorrectApi.correctListQuery(request);
    }



    /**
     * Post-processes the core response in place and returns it. Empty or failed results get a fail
     * head and return early. Otherwise each entry gets derived fields and its policy status, and
     * old-system entries are appended. Any bad payment flag, or a null policyDetail result, throws
     * and aborts the whole response.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // The else branch handles a response with no endorse list part: it attaches a new part
        // carrying only a fail head with code N00002.
        if (response != null && response.getEndorseListQueryResponse() != null) {
            // A missing body, missing head, null or empty list, or failed status all map to the
            // same C10014 fail head. Returning here skips both the policy status lookups and the
            // old-system merge.
            if(response.getEndorseListQueryResponse().getResponseBody() == null
                    || response.getEndorseListQueryResponse().getResponseHead() == null
                    || response.getEndorseListQueryResponse().getResponseBody().getEndorseList() == null
                    || response.getEndorseListQueryResponse().getResponseHead().getStatus() == STATUS_FAIL
                    || response.getEndorseListQueryResponse().getResponseBody().getEndorseList().size() == 0 ){

                ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
                responseHeadDTO.setStatus(STATUS_FAIL);
                responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10014.getKey());
                responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10014.getValue());
                response.getEndorseListQueryResponse().setResponseHead(responseHeadDTO);
                return response;
            }
            // Success code is written into the core's own head before the per-entry loop, which
            // can still throw and replace this result with an exception.
            response.getEndorseListQueryResponse().getResponseHead().setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
            response.getEndorseListQueryResponse().getResponseHead().setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());
            //设置应退费金额、保单类型值
            for (MainEndorResponseDTO mainEndorResponseDTO : response.getEndorseListQueryResponse().getResponseBody().getEndorseList()) {
                // Respond price is the premium minus the changed premium, set only when both are
                // present. For example, 300 and 120 give 180.
                if (ObjectUtils.isNotEmpty(mainEndorResponseDTO.getSumPremium()) &&  ObjectUtils.isNotEmpty(mainEndorResponseDTO.getChgSumPremium()) ){
                    mainEndorResponseDTO.setRespondPrice(mainEndorResponseDTO.getSumPremium() - mainEndorResponseDTO.getChgSumPremium());
                }
                // Only the first plan's goods code is used, so each entry is expected to carry at
                // least one plan. The group plan name stays unset when the lookup with "1" finds
                // nothing.
                if (StringUtils.isNotEmpty(mainEndorResponseDTO.getPlanList().get(0).getGoodsCode())) {
                    ApisPfpRationMain apisPfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(mainEndorResponseDTO.getPlanList().get(0).getGoodsCode(), "1");
                    if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
                        mainEndorResponseDTO.setGroupPlanName(apisPfpRationMain.getRationName());
                    }
                }
                //根据险种代码设置产品类型
                if (StringUtils.isNotEmpty(mainEndorResponseDTO.getRiskCode())){
                    // Checks run in order, PET codes first, then HOME, then OTIGROUP. Any other
                    // non-empty risk code becomes OTI, and an empty one leaves the type unset.
                    if ("P010989".equals(mainEndorResponseDTO.getRiskCode()) || "P010998".equals(mainEndorResponseDTO.getRiskCode())) {
                        mainEndorResponseDTO.setLopProdType("PET");
                    } else if (Arrays.asList(HOME_PROPERTY_RISKCODE).contains(mainEndorResponseDTO.getRiskCode())) {
                        mainEndorResponseDTO.setLopProdType("HOME");
                    } else if (Arrays.asList(OTI_GROUP_RISKCODE).contains(mainEndorResponseDTO.getRiskCode())) {
                        mainEndorResponseDTO.setLopProdType("OTIGROUP");
                    } else {
                        mainEndorResponseDTO.setLopProdType("OTI");
                    }
                }
                // A null flag is mapped to "999" below, so it counts as needing a refund, the same
                // as "1".
                log.warn("支付方式标志PaymentFlag:{}",mainEndorResponseDTO.getPaymentFlag());
                //是否需要退款 是Y 否N
                switch (mainEndorResponseDTO.getPaymentFlag() != null ? mainEndorResponseDTO.getPaymentFlag() : "999") {
                    case "1":
                        mainEndorResponseDTO.setNeedRefund("Y");
                        break;
                    case "2" :
                        mainEndorResponseDTO.setNeedRefund("N");
                        break;
                    case "3" :
                        mainEndorResponseDTO.setNeedRefund("N");
                        break;
                    case "4" :
                        mainEndorResponseDTO.setNeedRefund("N");
                        break;
                    case "5" :
                        mainEndorResponseDTO.setNeedRefund("N");
                        break;
                    case "6" :
                        mainEndorResponseDTO.setNeedRefund("N");
                        break;
                    case "999" :
                        mainEndorResponseDTO.setNeedRefund("Y");
                        break;
                    default :
                        log.warn("支付方式标志paymentFlag错误");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
                }
            }
        }else{
            // Builds a new endorse list part holding only a fail head, so callers always find a
            // head to read.
            EndorseListQueryResponse endorseListQueryResponse = EndorseListQueryResponse.builder().build();
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setStatus(STATUS_FAIL);
            responseHeadDTO.setAppCode(ErrorNullValueCodeEnum.ERR_N00002.getKey());
            responseHeadDTO.setAppMessage(ErrorNullValueCodeEnum.ERR_N00002.getValue());
            endorseListQueryResponse.setResponseHead(responseHeadDTO);
            response.setEndorseListQueryResponse(endorseListQueryResponse);
            return response;
        }

        // Checked again here because the policyDetail requests below send this code as their
        // operator.
        String userCode = request.getHeader().getUserCode();
        if (StringUtils.isEmpty(userCode)){
            throw ApisDataCompletionException
                    .builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10145.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10145.getValue())
                    .build();
        }
        //设置保单状态
        for(MainEndorResponseDTO  main :response.getEndorseListQueryResponse().getResponseBody().getEndorseList()){
            //保单详情
            PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().build();
            // Each entry triggers its own policyDetail business call, reusing the head that
            // dataCompletion initialised. The detail request is stored on the shared request
            // object and overwritten on each pass, so after the loop it holds the last entry's
            // query.
            policyDetailServiceRequest.setRequestHead(request.getEndorseListQueryServiceRequest().getRequestHead());
            PolicyDetailRequestDTO requestBody = PolicyDetailRequestDTO.builder().build();
            requestBody.setPolicyNo(main.getPolicyNo());
            requestBody.setBusinessNature2("all");
            requestBody.setOperateCode(userCode);
            policyDetailServiceRequest.setRequestBody(requestBody);
            request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
            StanderResponse policyDetail = apisBusinessService.execute("policyDetail", request);
            if(policyDetail!=null){
                // Reads the status from deep inside the detail response; only a null result is
                // handled, and it throws C10014, so one failed lookup fails the entire list.
                main.setPolicyStatus(policyDetail.getPolicyDetailResponse().getResponseBody().getPolicy().getMain().getPolicyStatus());
            }else{
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10014.getValue(), ChannelErrorCodeEnum.ERR_C10014.getKey());
            }
        }

        // The same refund flag that dataCompletion checked picks the old-system query. Q003 is
        // used for refunds, and Q005 for the rest, which relies on the page split done earlier.
        if (StringUtils.isNotEmpty(request.getEndorseListQueryServiceRequest().getRequestBody().getRefund()) && "Y".equals(request.getEndorseListQueryServiceRequest().getRequestBody().getRefund())) {
            queryOldSystemRefundPolicyList(request,response);
        }else {
            queryHalfOldHalfNewPolicyListForQ005(request,response);

        }
        return response;
    }

    /**
     * 调用老核心Q003接口查询退保待处理保单列表
     * @param request
     * @param response
     */
    private void queryOldSystemRefundPolicyList(StanderRequest request, StanderResponse response) {
        // The on/off switch is read from the config table on every call; only the exact value "0"
        // skips the old-system query.
        if (getIsOpen().equals("0")){
            log.warn("不开启查询旧系统");
            return;
        }
        log.warn("===================退保查询，旧系统Q003接口调用开始=================");
        String requestId = request.getHeader().getBusinessKey();
        String userCode = request.getHeader().getUserCode();
        // The password defaults to empty when no active channel user matches or the stored
        // password is null; it is XML-escaped before going into the packet.
        String pwd = "";
        // The endorse date is formatted as 14 digits, year through seconds, to match the
        // RefundDate element.
        String refundDateStr = DateUtil.format(request.getEndorseListQueryServiceRequest().getRequestBody().getEndorseDate(), "yyyyMMddHHmmss");

        QueryWrapper<ApisChannelUser> queryWrapper = new QueryWrapper<>();
        // Only rows not flagged deleted are considered when looking up the caller's channel user.
        queryWrapper.eq("user_code",userCode).eq("deleted",ApisChannelUser.DELETE_FLAG_FALSE);
        ApisChannelUser apisChannelUser = apisChannelUserService.getOne(queryWrapper);
        //获取该用户code对应的用户密码
        if (BeanUtil.isNotEmpty(apisChannelUser)) {
            pwd = apisChannelUser.getPwd();
            pwd = pwd!=null?pwd:"";
        }
        String xmlPwd = XmlUtil.escape(pwd);
        // Splits the comma-joined goods codes built in dataCompletion; each code becomes one
        // escaped PlanCode element.
        List<String> list = Arrays.asList(request.getEndorseListQueryServiceRequest().getRequestBody().getGoodsCode().split(","));
        StringBuffer sb = new StringBuffer();
        //xml格式报文
        String content = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<Packet type=\"REQUEST\" version=\"1.0\">\n" +
                "    <Head>\n" +
                "        <RequestID>"+requestId+"</RequestID>\n" +
                "        <RequestType>Q003</RequestType>\n" +
                "        <User>"+XmlUtil.escape(userCode)+"</User>\n" +
                "        <Password>"+xmlPwd+"</Password>\n" +
                "    </Head>\n" +
                "    <Body>\n" +
                "        <Criteria>\n" +
                "            <PlanList>\n" ;
        // The packet is built by string concatenation. User, password and plan codes are escaped,
        // while RequestID and RefundDate are generated values inserted as-is.
        sb.append(content);
        for (String item : list ){
            sb.append("                <PlanCode>"+XmlUtil.escape(item)+"</PlanCode>\n");
        }
        sb.append("            </PlanList>\n");
        sb.append("            <RefundDate>"+refundDateStr+"</RefundDate>\n");
        sb.append("        </Criteria>\n" +
                "    </Body>\n" +
                "</Packet>");

        log.warn("调用旧核心Q003接口报文：" );
        //日志中隐藏密码
        log.warn(sb.toString().replace("<Password>"+xmlPwd+"</Password>", "<Password>******</Password>"));

        log.warn("调用旧核心Q003接口开始");
        String responseXml = null;
        Boolean successFlag = false;
        JSONObject js = null;
        List<PolicyVo> policyVoList = new ArrayList<>();
        List<MainEndorResponseDTO> newPolicyList = new ArrayList<>();
        // Any failure in posting, parsing or conversion is logged and swallowed. successFlag then
        // stays false and the response is left as the new core returned it.
        try {
            //发送请求
            responseXml = OkHttpUtils.postXml(queryOldSystemQ003Url, sb.toString());
            Map responseMap = XmlUtil.xmlToMap(responseXml);
            String mapString = JSON.toJSONString(responseMap);
            log.warn("调用旧核心接口,地址：{}", queryOldSystemQ003Url);
            log.warn("调用旧核心接口,返回报文JSON：{}", mapString);
            // Keys are lower-cased at the first letter (e.g. "Body" becomes "body"), so the
            // lookups below use camel-case names.
            js = transToLowerObject(JSON.parseObject(mapString));
            //policy字段可能是列表或对象
            if (js.get("body")!=null){
                Object body = js.getJSONObject("body").getJSONObject("policyList").get("policy");
                if (body.getClass().toString().endsWith("JSONArray")){
                    policyVoList = JSON.parseArray(DataCompletionUtil.castToClass(JSONArray.class,body,false).toJSONString(), PolicyVo.class);
                    newPolicyList = policyVoList.stream().map(item -> PolicyVo.convertNewPolicy(item)).collect(Collectors.toList());
                }else {
                    PolicyVo policyVo = JSON.parseObject(DataCompletionUtil.castToClass(JSONObject.class,body,false).toJSONString(), PolicyVo.class);
                    MainEndorResponseDTO element = PolicyVo.convertNewPolicy(policyVo);
                    newPolicyList.add(element);
                }
            }
            successFlag = true;
        }
        catch (Exception e){
            log.error("error:",e);
        }
        //调用老核心系统退保接口成功后，将数据放进列表
        if (successFlag && newPolicyList.size()>0) {
            //构建返回报文头
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            // Runs only when the call succeeded and produced at least one entry. The head is
            // replaced with status 1 and code C10002, even when the new core returned an empty
            // list.
            responseHeadDTO.setStatus(1);
            responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
            responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());
            response.getEndorseListQueryResponse().setResponseHead(responseHeadDTO);
            // When the new core left no list, a new part is built around the old-system entries;
            // otherwise those entries are appended after the new core's own entries.
            if (response.getEndorseListQueryResponse()==null || response.getEndorseListQueryResponse().getResponseBody()==null
                    || response.getEndorseListQueryResponse().getResponseBody().getEndorseList() ==null) {
                EndorseListQueryResponse endorseListQueryResponse = EndorseListQueryResponse.builder().build();
                EndorseListQueryResponseDTO endorseListQueryResponseDTO = EndorseListQueryResponseDTO.builder().build();
                List<MainEndorResponseDTO> endorseList = new ArrayList<>();
                endorseList.addAll(newPolicyList);
                endorseListQueryResponseDTO.setEndorseList(newPolicyList);
                endorseListQueryResponse.setResponseHead(responseHeadDTO);
                endorseListQueryResponse.setResponseBody(endorseListQueryResponseDTO);
                response.setEndorseListQueryResponse(endorseListQueryResponse);
            }else {
                response.getEndorseListQueryResponse().getResponseBody().getEndorseList().addAll(newPolicyList);
            }
        }

        // Reached on every path that passes the switch check, including failures, since errors are
        // caught above.
        log.warn("===========================退保查询，旧系统接口调用结束============================");
    }


    /**
     * 调用老核心Q005接口查询保单列表
     * @param request
     * @param response
     */
    public void queryHalfOldHalfNewPolicyListForQ005(StanderRequest request, StanderResponse response) {
        // Same switch as the Q003 query; when it is "0", the request keeps the halved page size
        // set in dataCompletion.
        if (getIsOpen().equals("0")){
            log.warn("不开启查询旧系统");
            return;
        }
        log.warn("===================退保查询，旧系统Q005接口调用开始=================");
        String requestId = request.getHeader().getBusinessKey();
        String userCode = request.getHeader().getUserCode();
        String pwd = "";
        String refundDateStr = DateUtil.format(request.getEndorseListQueryServiceRequest().getRequestBody().getEndorseDate(), "yyyyMMddHHmmss");
        // The old-system row count comes from the split in setPageSizeForNewAndOld, while the page
        // index is shared with the new core query.
        Integer pageSize = request.getEndorseListQueryServiceRequest().getRequestBody().getOldHalfPageSize();
        Integer page = request.getEndorseListQueryServiceRequest().getRequestBody().getPageIndex();
        String endorseType = request.getEndorseListQueryServiceRequest().getRequestBody().getEndorseType();
        // Turns the expanded endorse type back into the single-letter contract status sent in the
        // packet and tested below.
        String contractStatus = getStatusForOldQ005Query(endorseType);

        QueryWrapper<ApisChannelUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code",userCode).eq("deleted",ApisChannelUser.DELETE_FLAG_FALSE);
        ApisChannelUser apisChannelUser = apisChannelUserService.getOne(queryWrapper);
        //获取该用户code对应的用户密码
        if (BeanUtil.isNotEmpty(apisChannelUser)) {
            pwd = apisChannelUser.getPwd();
            pwd = pwd!=null?pwd:"";
        }
        // Password handling matches the Q003 query: empty by default, then XML-escaped.
        String xmlPwd = XmlUtil.escape(pwd);
        StringBuffer sb = new StringBuffer();
        //xml格式报文
        String content = "<Packet type=\"REQUEST\" version=\"1.0\">\n" +
                "    <Head>\n" +
                "        <RequestID>"+requestId+"</RequestID>\n" +
                "        <RequestType>Q005</RequestType>\n" +
                "        <User>"+XmlUtil.escape(userCode)+"</User>\n" +
                "        <Password>"+xmlPwd+"</Password>\n" +
                "    </Head>\n" +
                "    <Body>\n" +
                "        <Criteria>\n" +
                "            <Page>"+page+"</Page>\n" +
                "            <Rows>"+pageSize+"</Rows>\n" +
                "            <RefundDate>"+refundDateStr+"</RefundDate>\n" +
                "            <ContractStatus>"+contractStatus+"</ContractStatus>\n" +
                "        </Criteria>\n" +
                "    </Body>\n" +
                "</Packet>";

        // Unlike Q003, this packet has no XML declaration or plan list; it pages by Page and Rows
        // and filters by RefundDate and ContractStatus.
        sb.append(content);

        log.warn("调用旧核心Q005接口报文：" );
        //日志中隐藏密码
        log.warn(sb.toString().replace("<Password>"+xmlPwd+"</Password>", "<Password>******</Password>"));

        log.warn("调用旧核心接口开始");
        String responseXml = null;
        Boolean successFlag = false;
        JSONObject js = null;
        List<PolicyQ005Vo> policyVoList = new ArrayList<>();
        List<MainEndorResponseDTO> newPolicyList = new ArrayList<>();
        try {
            //发送请求
            responseXml = OkHttpUtils.postXml(queryOldSystemQ003Url, sb.toString());
            Map responseMap = XmlUtil.xmlToMap(responseXml);
            String mapString = JSON.toJSONString(responseMap);
            log.warn("调用旧核心接口,地址：{}", queryOldSystemQ003Url);
            log.warn("调用旧核心接口,返回XML报文：{}", responseXml);
            log.warn("调用旧核心接口,返回报文：{}", mapString);
            js = transToLowerObject(JSON.parseObject(mapString));
            //当policy字段是对象
            if (js.get("body")!=null) {
                Object body = js.getJSONObject("body").getJSONObject("policyList").get("policy");
                if (body.getClass().toString().endsWith("JSONObject")) {
                    JSONArray ja = new JSONArray();
                    ja.add(body);
                    js.getJSONObject("body").getJSONObject("policyList").put("policy", ja);
                }

            }

            // For status E, nested plan and insured values get the same wrapping. The first pass
            // wraps each policy's plan; the second pass then walks every plan to wrap its insured.
            // The second pass depends on the first, because it reads plan as an array.
            if ("E".equals(contractStatus)){
                JSONArray policyList = js.getJSONObject("body").getJSONObject("policyList").getJSONArray("policy");
                Iterator<Object> iterator = policyList.iterator();
                while (iterator.hasNext()){
                    JSONObject policy = DataCompletionUtil.castToClass(JSONObject.class,iterator.next(),false);
                    //获取planList对象或者列表
                    Object planList = policy.getJSONObject("planList").get("plan");
                    if (planList.getClass().toString().endsWith("JSONObject")){
                        JSONObject plan =  DataCompletionUtil.castToClass(JSONObject.class,planList,false);
                        JSONArray ja = new JSONArray();
                        ja.add(plan);
                        policy.getJSONObject("planList").put("plan",ja);
                    }
                }
                //获取plan层级
                iterator = policyList.iterator();
                while (iterator.hasNext()){
                    JSONObject policy = DataCompletionUtil.castToClass(JSONObject.class,iterator.next(),false);
                    JSONArray planList = policy.getJSONObject("planList").getJSONArray("plan");
                    Iterator iteratorPlan = planList.iterator();
                    while (iteratorPlan.hasNext()){
                        JSONObject plan = DataCompletionUtil.castToClass(JSONObject.class, iteratorPlan.next(), false);
                        //获取insuredList对象或者列表
                        Object insuredList = plan.getJSONObject("insuredList").get("insured");
                        if (insuredList.getClass().toString().endsWith("JSONObject")){
                            JSONObject insured = DataCompletionUtil.castToClass(JSONObject.class, insuredList, false);
                            JSONArray ja = new JSONArray();
                            ja.add(insured);
                            plan.getJSONObject("insuredList").put("insured",ja);
                        }

                    }

                }
            }

            // After the wrapping above, a single policy object reaches this point as an array, so
            // it converts through PolicyQ005Vo.
            if (js.get("body")!=null){
                Object body = js.getJSONObject("body").getJSONObject("policyList").get("policy");
                if (body.getClass().toString().endsWith("JSONArray")){
                    log.warn("转换后的json报文2：{}",JSON.toJSONString(body));
                    policyVoList = JSON.parseArray(DataCompletionUtil.castToClass(JSONArray.class,body,false).toJSONString(), PolicyQ005Vo.class);
                    newPolicyList = policyVoList.stream().map(item -> PolicyQ005Vo.convertNewPolicy(item)).collect(Collectors.toList());
                }else {
                    PolicyVo policyVo = JSON.parseObject(DataCompletionUtil.castToClass(JSONObject.class,body,false).toJSONString(), PolicyVo.class);
                    MainEndorResponseDTO element = PolicyVo.convertNewPolicy(policyVo);
                    newPolicyList.add(element);
                }
            }
            successFlag = true;
        }
        catch (Exception e){
            log.error("error:",e);
        }
        //调用老核心系统接口成功后，将数据放进列表
        if (successFlag && newPolicyList.size() > 0) {
            //构建返回报文头
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            // Success head, status 1 with code C10002, replaces the head only when at least one
            // old-system entry was parsed.
            responseHeadDTO.setStatus(1);
            responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
            responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());
            response.getEndorseListQueryResponse().setResponseHead(responseHeadDTO);

            // Merge works as in Q003: a new part when the new core gave no list, otherwise the
            // entries are appended.
            if (response.getEndorseListQueryResponse()==null || response.getEndorseListQueryResponse().getResponseBody()==null
                    || response.getEndorseListQueryResponse().getResponseBody().getEndorseList() ==null) {
                EndorseListQueryResponse endorseListQueryResponse = EndorseListQueryResponse.builder().build();
                EndorseListQueryResponseDTO endorseListQueryResponseDTO = EndorseListQueryResponseDTO.builder().build();
                List<MainEndorResponseDTO> endorseList = new ArrayList<>();
                endorseList.addAll(newPolicyList);
                endorseListQueryResponseDTO.setEndorseList(newPolicyList);
                endorseListQueryResponse.setResponseBody(endorseListQueryResponseDTO);
                endorseListQueryResponse.setResponseHead(responseHeadDTO);
                response.setEndorseListQueryResponse(endorseListQueryResponse);
            }else {
                response.getEndorseListQueryResponse().getResponseBody().getEndorseList().addAll(newPolicyList);
            }
            // Restores the caller's original page size once old entries are merged. For example, a
            // request for 50 that was split 25/25 reports 50 again. On failure, the halved size
            // stays.
            Integer pageNum = request.getEndorseListQueryServiceRequest().getRequestBody().getOriginPageSize();
            request.getEndorseListQueryServiceRequest().getRequestBody().setPageSize(pageNum);
        }

        log.warn("===================退保查询，旧系统Q005接口调用结束=================");

    }


        /**
         * 递归将json对象的字段名首字母转小写，值不变，value如果是jsonobject或jsonarray，需要继续遍历
         *
         * @param jsonObject
         */
        public static JSONObject transToLowerObject (JSONObject jsonObject){
            // Builds a new object rather than editing the input. Keys become lower-first, e.g.
            // "PolicyList" becomes "policyList", and nested objects and arrays are converted
            // recursively. Only String, JSONObject and JSONArray values are copied; values of any
            // other type are left out of the result.
            JSONObject result = new JSONObject();
            Iterator<String> it = jsonObject.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object object = jsonObject.get(key);
                if (object.getClass().toString().endsWith("String")) {
                    result.put(StrUtil.lowerFirst(key), object);
                }
                else if ((object.getClass().toString().endsWith("JSONObject"))) {
                    result.put(StrUtil.lowerFirst(key), transToLowerObject(DataCompletionUtil.castToClass(JSONObject.class, object, false)));
                }
                else if ((object.getClass().toString().endsWith("JSONArray"))) {
                    result.put(StrUtil.lowerFirst(key), transToArray(jsonObject.getJSONArray(key)));
                }
            }
            return result;
        }


        /**
         * 递归将jsonarray中对象的字段名首字母转小写，值不变，value如果是jsonobject，需要继续遍历
         *
         * @param jsonArray
         * @return
         */
        public static JSONArray transToArray (JSONArray jsonArray){
            // Converts each element in order, read through getJSONObject. Nested objects and
            // arrays recurse back into transToLowerObject or this method, and elements of other
            // types are not added.
            JSONArray result = new JSONArray();
            for (int i = 0; i < jsonArray.size(); i ++) {
                Object jArray = jsonArray.getJSONObject(i);
                if ((jArray.getClass().toString().endsWith("JSONObject"))) {
                    result.add(transToLowerObject(DataCompletionUtil.castToClass(JSONObject.class, jArray, false)));
                }
                else if ((jArray.getClass().toString().endsWith("JSONArray"))) {
                    result.add(transToArray(DataCompletionUtil.castToClass(JSONArray.class, jArray, false)));
                }
            }
            return result;
        }

    /**
     * Maps an endorse type to the Q005 contract status. It uses substring matching against the
     * expanded lists, so "01,04" or "04" give C and "08" gives E. Null or unmatched values fall
     * back to E.
     */
    public String getStatusForOldQ005Query (String endorseType){
            String type = "E";
            if (endorseType == null){
                return type;
            }
            if ("01,04".contains(endorseType)){
                return "C";
            }
            if("03,06,08,10".contains(endorseType)){
                return "E";
            }
            return type;
        }


    /**
     * 将传进来的pagesize的值一半一半分配给新旧核心
     * @param request
     */
    public void setPageSizeForNewAndOld(StanderRequest request){
        // Only acts when the old system is enabled. It splits the page size between the two
        // systems, with the odd row going to the old one: 50 gives 25/25 and 51 gives new 25, old
        // 26. The original size is kept so it can be restored after the merge.
        if (!getIsOpen().equals("0")){
            log.warn("开启查询旧系统");
            Integer newHalfPageSize = 10;
            Integer oldHalfPageSize = 10;
            try {
                Integer pageSize = request.getEndorseListQueryServiceRequest().getRequestBody().getPageSize();
                newHalfPageSize = pageSize/2;
                Integer remainder = pageSize%2;
                oldHalfPageSize = newHalfPageSize;
                if (remainder > 0){
                    oldHalfPageSize = newHalfPageSize + 1;
                }
                request.getEndorseListQueryServiceRequest().getRequestBody().setOriginPageSize(pageSize);
            } catch (Exception e) {
                request.getEndorseListQueryServiceRequest().getRequestBody().setOriginPageSize(newHalfPageSize + oldHalfPageSize);
                log.error("error:",e);
            }finally {
                // Runs on both paths: the new core page size becomes the new half, so execute
                // fetches only that many rows.
                request.getEndorseListQueryServiceRequest().getRequestBody().setPageSize(newHalfPageSize);
                request.getEndorseListQueryServiceRequest().getRequestBody().setNewHalfPageSize(newHalfPageSize);
                request.getEndorseListQueryServiceRequest().getRequestBody().setOldHalfPageSize(oldHalfPageSize);
            }
        }
    }

    /**
     * 查询配置表：是否开启新旧接口查询
     */
    public String getIsOpen(){
        // Reads the global "query_old_policyList_system_open" row, which has no user filter; each
        // caller runs this query again. A missing row returns "1", so the old-system query is
        // enabled by default.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", "query_old_policyList_system_open");
        ApisChannelConfigs configs = apisChannelConfigsMapper.selectOne(queryWrapper);
        if (configs == null){
            return "1";
        }else {
            return configs.getConfigValue();
        }
    }

}
