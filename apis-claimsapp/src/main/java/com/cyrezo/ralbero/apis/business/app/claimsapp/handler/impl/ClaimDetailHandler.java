/*
 * Answers claim-detail queries by calling core claim services and reshaping the result into a
 * timeline of process nodes and channel-specific status codes. dataCompletion and execute validate
 * the request and fill in its head; execute then resolves the registration number and calls the
 * core detail API. When the head's xmlFlag is "xml" and no registration number is known, execute
 * first runs a list query and gathers one detail body per listed claim. beforeReturn then runs
 * packageClaimDetailResponse once per body. The request object is mutated along the way (business
 * type, registration number, list-query request), and the later steps read those values back.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ClaimErrorCodeEnum;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.ClaimBaseInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.ClaimBaseInfoListBody;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.ClaimDetailListResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.ClaimDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.ClaimInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.CollectguideInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.CompensateInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.DocCollectRecInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.PayPersonInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.RecaseInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.DocCodeAndName;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimListQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimQueryInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.DisposeInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ProcessNode;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ProcessNodeEnum;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsDetailApi;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsQueryApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service, so one instance and its fields are shared by every request it
 * handles.
 */
@Service
public class ClaimDetailHandler implements BusinessHandler {

    private static Logger log = LoggerFactory.getLogger(ClaimDetailHandler.class);

    /**
     * Core detail API; execute calls it once for a plain query, or once per listed registration
     * number in list mode.
     */
    @Autowired
    private CoreClaimsDetailApi coreClaimsDetailApi;

    /**
     * Core list API; execute uses it to find registration numbers, and packageClaimDetailResponse
     * uses it to fetch status and dispose records for one claim.
     */
    @Autowired
    private CoreClaimsQueryApi coreClaimsQueryApi;

    /**
     * Looks up the registration number tied to a claim transaction id in the request body.
     */
    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    /**
     * Supplies the document-code-to-name map used to render supplementary-document notices; keys
     * are codes with leading zeros removed.
     */
    @Autowired
    private DocCodeAndName docCodeAndName;

    /**
     * Translates core code values into channel values by dictionary name, used only when xmlFlag
     * is "xml".
     */
    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;


    /**
     * Rejects a request whose own object, ClaimDetailServiceRequest, head or body is null or
     * empty, throwing with the ERR_CL10001 message; otherwise it returns the same request
     * unchanged.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        if (checkRequestHeadBodyIsNull(request)) {
            throw ApisDataCompletionException.builder().message(ClaimErrorCodeEnum.ERR_CL10001.getValue()).build();
        }
        return request;
    }

    /**
     * Instance state on the shared bean; execute sets it to true just before it throws when the
     * xml-mode list query returns no claims.
     */
    boolean xmlReturnFlag = false;

    /**
     * Returns either one core detail response or, in xml list mode, the first detail response
     * carrying a list of all detail bodies. It mutates the request's header and head, and
     * beforeReturn relies on those changes.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Starts a timer for this call so the stage timings logged below start from it.
        TimeInterval timer = DateUtil.timer();
        //确认报文有内容
        if (checkRequestHeadBodyIsNull(request)) {
            // Unlike dataCompletion, an empty request here does not throw; it returns a response
            // whose head carries error key and message ERR_CL10001, echoing the request header,
            // which may itself be null.
            return StanderResponse.builder().header(request.getHeader()).claimDetailResponse(ClaimDetailResponse.builder()
                    .head(ResponseHeadDTO.builder().errorCode(ClaimErrorCodeEnum.ERR_CL10001.getKey())
                            .errorMessage(ClaimErrorCodeEnum.ERR_CL10001.getValue()).build()).build()).build();
        }

        //生成联系编号
        String uuid = UUID.fastUUID().toString().replaceAll("-", "");
        // A caller-supplied business key is kept; only a null or empty one is replaced by the
        // 32-character dash-free UUID built above.
        String businessKey = request.getHeader().getBusinessKey();
        request.getHeader().setBusinessKey((ObjectUtil.isNotEmpty(businessKey) ? businessKey : uuid));

        //处理请求头数据
        RequestHeadDTO requestHeadDTO = request.getClaimDetailServiceRequest().getHead();
        // The transaction date is always overwritten with the current time, while a caller's
        // transaction id is kept unless it is blank.
        requestHeadDTO.setTransDate(new Date());
        if (StringUtils.isBlank(requestHeadDTO.getTransID())) {
            requestHeadDTO.setTransID(java.util.UUID.randomUUID().toString().replace("-", ""));
        }

        // 使用request的用户号替换请求体中的
        request.getClaimDetailServiceRequest().getBody().setUserCode(request.getHeader().getUserCode());
        // intervalRestart returns the elapsed milliseconds and resets the timer, so each logged
        // figure covers only the stage since the previous log.
        log.warn("数据校验，用时 :{}", timer.intervalRestart());

        // 如果存在流水号，转成报案号
        if (StringUtils.isNotEmpty(request.getClaimDetailServiceRequest().getBody().getClaimTransactionId())) {
            // A transaction id takes precedence over any regist number already in the body, but
            // only when the lookup returns a non-empty value; otherwise the body's own regist
            // number stays.
            String registNoByRequestId = apisBusiRequestRegistService.getRegistNoByRequestId(request.getClaimDetailServiceRequest().getBody().getClaimTransactionId());
            if (StringUtils.isNotEmpty(registNoByRequestId)) {
                request.getClaimDetailServiceRequest().getBody().setRegistNo(registNoByRequestId);
            }
            log.warn("流水号转成报案号，用时 :{}", timer.intervalRestart());
        }

        //处理核心查询数据,xml报文接口,由于报文返回接口,需要根据核心列表接口查询后的参数进行详细信息的批量查询处理
        if ("xml".equals(request.getClaimDetailServiceRequest().getHead().getXmlFlag())) {
            //修改业务类型
            request.getHeader().setBussinessType("case");
            // The list query is keyed by policy number, insured name and identity number from the
            // detail body, and it reuses the detail request's head, so the head's transDate and
            // transID set above travel with it.
            ClaimQueryInfoDTO claimQueryInfoDTO = new ClaimQueryInfoDTO();
            //填充请求参数
            claimQueryInfoDTO.setPolicyNo(request.getClaimDetailServiceRequest().getBody().getPolicyNo());
            claimQueryInfoDTO.setInsuredName(request.getClaimDetailServiceRequest().getBody().getInsuredName());
            claimQueryInfoDTO.setIdentifyNo(request.getClaimDetailServiceRequest().getBody().getIdentifyNumber());
            //设置每页大小
            claimQueryInfoDTO.setPageSize(15);
            //新建请求
            ClaimListQueryServiceRequest thisClaimListQueryServiceRequest = new ClaimListQueryServiceRequest(request.getClaimDetailServiceRequest().getHead(), claimQueryInfoDTO);

            // Assigned in the else branch and written back to the body unchanged, so the body's
            // regist number is what the final detail call uses.
            String thisRegistNo = "";
            // The double negation means this branch runs when the body has no regist number, for
            // example when only policy number and insured name were given.
            if (!StringUtils.isNotEmpty(request.getClaimDetailServiceRequest().getBody().getRegistNo())) {
                //查询列表接口,获取所有Registno
                request.setClaimListQueryServiceRequest(thisClaimListQueryServiceRequest);
                //调用列表接口获取参数
                StanderResponse claimsList = coreClaimsQueryApi.claimsQuery(request);
                //判断是否获取到参数
                if (claimsList.getClaimListQueryResponse() != null && claimsList.getClaimListQueryResponse().getBody() != null && claimsList.getClaimListQueryResponse().getBody().getClaimInfoList() != null && claimsList.getClaimListQueryResponse().getBody().getClaimInfoList().size() > 0) {
                    // response is the first detail reply and becomes the container returned to the
                    // caller; detailResponse is reused for each later reply, which contributes
                    // only its body.
                    StanderResponse response = null;
                    StanderResponse detailResponse = null;
                    // The list wrapper is built empty up front and attached to the first detail
                    // reply, so every body collected in the loop lands in one shared list.
                    ClaimDetailListResponse claimDetailListResponse = ClaimDetailListResponse.builder().build();
                    ClaimBaseInfoListBody claimBaseInfoListBody = ClaimBaseInfoListBody.builder().build();
                    List<ClaimBaseInfo> claimBaseInfoList = new ArrayList<>();
                    claimBaseInfoListBody.setClaimBaseInfoList(claimBaseInfoList);
                    claimDetailListResponse.setBody(claimBaseInfoListBody);

                    //遍历后调用详情接口,为所有Registno获取参数
                    for (ClaimListInfo claimListInfo : claimsList.getClaimListQueryResponse().getBody().getClaimInfoList()) {
                        // List entries without a regist number are skipped; if every entry lacks
                        // one, response stays null and that null is what execute returns.
                        if (StringUtils.isNotEmpty(claimListInfo.getRegistNo())) {
                            // The body's regist number is overwritten per entry, so after the loop
                            // it holds the last processed entry's number; beforeReturn resets it
                            // per entry anyway.
                            request.getClaimDetailServiceRequest().getBody().setRegistNo(claimListInfo.getRegistNo());
                            if (response == null) {
                                response = coreClaimsDetailApi.claimsDetail(request);
                                response.setClaimDetailListResponse(claimDetailListResponse);
                                // The first body is added to the list as the same object that
                                // remains the detail body, so beforeReturn sees it both as the
                                // detail body and as the first list entry.
                                response.getClaimDetailListResponse().getBody().getClaimBaseInfoList().add(response.getClaimDetailResponse().getBody());
                            } else {
                                detailResponse = coreClaimsDetailApi.claimsDetail(request);
                                response.getClaimDetailListResponse().getBody().getClaimBaseInfoList().add(detailResponse.getClaimDetailResponse().getBody());
                            }
                        }
                    }
                    return response;
                } else {
                    //列表接口无返回,打断执行返回
                    xmlReturnFlag = true;
                    // An empty or missing list result ends the call with SEARCH_IS_NULL instead of
                    // falling through to a detail query without a regist number.
                    throw ApisDataCompletionException.builder().errorCode(ErrorCode.SEARCH_IS_NULL.getCode()).message(ErrorCode.SEARCH_IS_NULL.getMessage()).build();
                }
            } else {
                //已有报案号，直接查询核心详情
                thisRegistNo = request.getClaimDetailServiceRequest().getBody().getRegistNo();
                request.getClaimDetailServiceRequest().getBody().setRegistNo(thisRegistNo);

                // Timing is logged only on this branch; the list-query branch returns above
                // without logging its own duration.
                log.warn("调用列表接口获取参数，用时 :{}", timer.intervalRestart());
            }
        }
        //查询核心详情接口
        return coreClaimsDetailApi.claimsDetail(request);
    }

    /**
     * In xml mode every detail body, whether single or listed, is packaged and exposed through the
     * list wrapper; in other modes only the single detail body is packaged.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisDataCompletionException {
        //处理xml接口逻辑
        if ("xml".equals(request.getClaimDetailServiceRequest().getHead().getXmlFlag())) {
            // The empty test covers both a plain single detail reply (no list wrapper) and an
            // empty wrapper; ObjectUtil.isEmpty treats null and empty collections alike.
            if (ObjectUtil.isEmpty(response.getClaimDetailListResponse()) || ObjectUtil.isEmpty(response.getClaimDetailListResponse().getBody()) || ObjectUtil.isEmpty(response.getClaimDetailListResponse().getBody().getClaimBaseInfoList())) {
                // Packaging runs before the wrapper is built, so the one list entry added below is
                // the already-enriched detail body.
                packageClaimDetailResponse(request, response);
                ClaimDetailListResponse claimDetailListResponse = ClaimDetailListResponse.builder().build();
                ClaimBaseInfoListBody claimBaseInfoListBody = ClaimBaseInfoListBody.builder().build();
                List<ClaimBaseInfo> claimBaseInfoList = new ArrayList<>();
                claimBaseInfoListBody.setClaimBaseInfoList(claimBaseInfoList);
                claimDetailListResponse.setBody(claimBaseInfoListBody);
                response.setClaimDetailListResponse(claimDetailListResponse);
                response.getClaimDetailListResponse().getBody().getClaimBaseInfoList().add(response.getClaimDetailResponse().getBody());
            } else {
                for (ClaimBaseInfo claimBaseInfo : response.getClaimDetailListResponse().getBody().getClaimBaseInfoList()) {
                    if (ObjectUtil.isNotEmpty(claimBaseInfo)) {
                        // The list holds the same body objects, so packaging enriches each list
                        // entry in place, its list query asked by the entry's own regist number.
                        // After the loop the detail body is the last non-empty entry.
                        request.getClaimDetailServiceRequest().getBody().setRegistNo(claimBaseInfo.getRegistNo());
                        // packageClaimDetailResponse reads the body only through
                        // getClaimDetailResponse, so pointing it at the entry makes the next call
                        // enrich that entry.
                        response.getClaimDetailResponse().setBody(claimBaseInfo);
                        packageClaimDetailResponse(request, response);
                    }
                }
            }
        } else {
            // Any exception thrown during packaging, such as SEARCH_IS_NULL or a node error,
            // propagates out of beforeReturn unchanged.
            packageClaimDetailResponse(request, response);
        }
        return response;
    }


    /**
     * Builds the sorted process-node timeline for the current detail body from the core list reply
     * and the body's own dates, sets status and messages from the latest node, and then applies
     * the xml or xcxml code conversions. It works on the body in place and returns the same
     * response.
     */
    public StanderResponse packageClaimDetailResponse(StanderRequest request, StanderResponse response) throws ApisDataCompletionException {
        // Packaging requires a complete request, a detail body, and a head responseCode equal to
        // "1"; any other reply is reported as SEARCH_IS_NULL rather than partly processed.
        if (checkRequestHeadBodyIsNull(request) || checkResponseBodyIsNull(response) || !checkResponseHeadSuccess(response)) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.SEARCH_IS_NULL.getCode())
                    .message(ErrorCode.SEARCH_IS_NULL.getMessage()).build();
        }

        // A fresh timer, separate from execute's, so the logged durations cover only this method's
        // stages.
        TimeInterval timer = DateUtil.timer();
        //获取核心报文对象
        ClaimBaseInfo thisClaim = response.getClaimDetailResponse().getBody();
        // Only compensate entries whose type is "1" or "Y" are kept; for example types [1, 2, Y]
        // become [1, Y]. The payment nodes built later see only these entries.
        if (null != response.getClaimDetailResponse().getBody().getCompensateInfo()) {
            List<CompensateInfo> compensateInfoList = new ArrayList<CompensateInfo>();
            for (CompensateInfo compensateInfo : response.getClaimDetailResponse().getBody().getCompensateInfo()) {
                if ("1".equals(compensateInfo.getCompensateType()) || "Y".equals(compensateInfo.getCompensateType())) {
                    compensateInfoList.add(compensateInfo);
                }
            }
            response.getClaimDetailResponse().getBody().setCompensateInfo(compensateInfoList);
        }

        // These outlive the document loop: the text of the last supplementary notice processed
        // stays in codeNameList and becomes the xml node text for statuses 021 to 023, and
        // cNameList carries that notice's document names.
        String codeNameList = "";
        List<String> cNameList = new ArrayList<>();
        //处理流程节点问题
        //构造请求对象
        request.getHeader().setBussinessType("caseDetail");
        ClaimQueryInfoDTO claimQueryInfoDTO = new ClaimQueryInfoDTO();
        //填充请求参数
        claimQueryInfoDTO.setClaimNo(request.getClaimDetailServiceRequest().getBody().getClaimNo());
        // Claim and regist numbers come from the request body; in list mode beforeReturn sets the
        // regist number to the entry being packaged, so each list query targets that entry.
        claimQueryInfoDTO.setRegistNo(request.getClaimDetailServiceRequest().getBody().getRegistNo());
        //新建请求
        ClaimListQueryServiceRequest thisClaimListQueryServiceRequest = new ClaimListQueryServiceRequest(request.getClaimDetailServiceRequest().getHead(), claimQueryInfoDTO);
        // The list-query request on the shared request object is replaced, so whatever execute
        // stored there earlier is overwritten.
        request.setClaimListQueryServiceRequest(thisClaimListQueryServiceRequest);
        //调用列表接口获取参数
        StanderResponse claimsList = coreClaimsQueryApi.claimsQuery(request);
        //判断是否获取到参数
        if (claimsList.getClaimListQueryResponse() != null && claimsList.getClaimListQueryResponse().getBody() != null
                && claimsList.getClaimListQueryResponse().getBody().getClaimInfoList() != null
                && claimsList.getClaimListQueryResponse().getBody().getClaimInfoList().size() > 0) {
            // Only the first returned list entry is used; its status and dispose records drive the
            // refund, claim-review, payment and closing nodes below.
            ClaimListInfo thisClaimInfo = claimsList.getClaimListQueryResponse().getBody().getClaimInfoList().get(0);
            //单独处理理赔流程
            if (thisClaimInfo.getStatus() != null) {
                String status = thisClaimInfo.getStatus();
                // The list status is only provisional here; after sorting it is overwritten with the last
                // node's status.
                response.getClaimDetailResponse().getBody().setStatus(status);
            }
            // Nodes are appended unsorted from several sources and ordered by node time
            // afterwards; order of appending matters only between nodes with equal times.
            List<ProcessNode> processNodeList = new ArrayList<>();
            if (thisClaim.getRegist() != null && thisClaim.getRegist().getRegistInfo() != null && (thisClaim.getRegist().getRegistInfo().getReportTime() != null || thisClaim.getRegist().getRegistInfo().getConsultationTime() != null)) {
                // Report time is preferred; consultation time is used only when report time is
                // null, and the node is skipped when both are null.
                ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_00.getKey(), ProcessNodeEnum.PROCESS_NODE_00.getValue(), (thisClaim.getRegist().getRegistInfo().getReportTime() != null ? thisClaim.getRegist().getRegistInfo().getReportTime() : thisClaim.getRegist().getRegistInfo().getConsultationTime()));
                processNodeList.add(newProcessNode);
            }
            Boolean claimFlag = false;
            // Placeholder value; it is read only when claimFlag is true, and by then it holds the
            // first claim's claim time.
            Date claimTime = new Date();
            if (thisClaim.getClaimInfo() != null && thisClaim.getClaimInfo() != null && thisClaim.getClaimInfo().size() > 0 && thisClaim.getClaimInfo().get(0).getClaimTime() != null) {
                // The node message appends the claim number to the enum text, so the first claim's
                // number appears in the timeline.
                ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_000.getKey(), ProcessNodeEnum.PROCESS_NODE_000.getValue() + thisClaim.getClaimInfo().get(0).getClaimNo(), thisClaim.getClaimInfo().get(0).getClaimTime());
                processNodeList.add(newProcessNode);
                claimFlag = true;
                claimTime = thisClaim.getClaimInfo().get(0).getClaimTime();
            }
            if (thisClaim.getClaimInfo() != null && thisClaim.getClaimInfo() != null && thisClaim.getClaimInfo().size() > 0 && thisClaim.getClaimInfo().get(0).getClaimTime() != null) {
                // Uses the same time as the node just added; Collections.sort is stable, so node
                // 000 stays ahead of node 010 after sorting.
                ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_010.getKey(), ProcessNodeEnum.PROCESS_NODE_010.getValue(), thisClaim.getClaimInfo().get(0).getClaimTime());
                processNodeList.add(newProcessNode);
            }
            // Starts at the current time so that the loop keeps the earliest accept time among
            // claim-review records; a record accepted after now is ignored.
            Date heipeiTime = new Date();
            Boolean heipeiFlag = false;

            int returnFlag = 0;
            for (DisposeInfo disInfo : thisClaimInfo.getDisposeInfoList()) {
                // Sub-node codes containing the text 核赔 (claim review) compete for the earliest
                // accept time; for example accept times of the 3rd and the 1st leave the 1st.
                if (disInfo.getSubNodeCode().contains("核赔") && disInfo.getAcceptTime().getTime() < heipeiTime.getTime()) {
                    heipeiTime = disInfo.getAcceptTime();
                    heipeiFlag = true;
                }
                if (disInfo.getSubNodeCode().contains("退票")) {
                    // Each refund record yields a node at its accept time and, when an out-off
                    // time exists, a second node at that time, so two refunds can add four nodes.
                    ProcessNode newProcessNode2 = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_04.getKey(), ProcessNodeEnum.PROCESS_NODE_04.getValue(), disInfo.getAcceptTime());
                    processNodeList.add(newProcessNode2);
                    returnFlag = -1;
                    if (disInfo.getOutOffTime() != null) {
                        ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_01.getKey(), ProcessNodeEnum.PROCESS_NODE_01.getValue(), disInfo.getOutOffTime());
                        processNodeList.add(newProcessNode);
                    }
                }
            }
            if (heipeiFlag) {
                // At most one claim-review node is added, dated at the earliest matching accept
                // time found above.
                ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_011.getKey(), ProcessNodeEnum.PROCESS_NODE_011.getValue(), heipeiTime);
                processNodeList.add(newProcessNode);
            }
            if (thisClaim.getCollectInfo() != null && thisClaim.getCollectInfo().getDocCollectRecInfo() != null) {
                for (DocCollectRecInfo docCollectRecInfo : thisClaim.getCollectInfo().getDocCollectRecInfo()) {
                    //补交资料通知
                    if ("0".equals(docCollectRecInfo.getSupType())) {
                        //xml类的接口做特殊处理
                        if ("xml".equals(request.getClaimDetailServiceRequest().getHead().getXmlFlag())) {
                            if (StringUtils.isNotBlank(docCollectRecInfo.getDocFiles())) {
                                // Reset per notice, so only the names from the last notice with
                                // files remain for the collect info later.
                                cNameList = new ArrayList<>();
                                codeNameList = "尊敬的客户，您的索赔申请我们已经收到，经审核需补充：【";
                                // String.split drops trailing empty strings, so "3,5," gives
                                // ["3","5"]; the loop below handles all codes but the last, which
                                // is closed off separately with the bracket.
                                String[] codeList = docCollectRecInfo.getDocFiles().split(",");
                                for (int i = 0; i < codeList.length - 1; i++) {
                                    if (StringUtils.isNotEmpty(codeList[i])) {
                                        String name = "";
                                        // Codes starting with 999 are named from the body's
                                        // collect-guide entries by exact code match, the last
                                        // match winning, falling back to 其他 (other).
                                        if (codeList[i].startsWith("999")) {
                                            name = "其他";
                                            if (thisClaim.getCollectInfo() != null && thisClaim.getCollectInfo().getCollectguideInfo() != null) {
                                                for (CollectguideInfo collectguideInfo : thisClaim.getCollectInfo().getCollectguideInfo()) {
                                                    if (codeList[i].equals(collectguideInfo.getDocCode())) {
                                                        name = collectguideInfo.getDocName();
                                                    }
                                                }
                                            }
                                        } else {
                                            // parseInt then valueOf strips leading zeros, so code
                                            // "007" is looked up as "7"; a code absent from the
                                            // map yields a null name.
                                            name = docCodeAndName.getDocMap().get(String.valueOf(Integer.parseInt(codeList[i])));
                                        }
                                        // Numbering uses the array index, so skipped empty codes
                                        // leave gaps: "3,,5" gives items 1 and 3.
                                        codeNameList = codeNameList + (i + 1) + "." + name + "；";
                                        cNameList.add(name);
                                    }
                                }
                                if (StringUtils.isNotEmpty(codeList[codeList.length - 1])) {
                                    if (codeList[(codeList.length - 1)].startsWith("999")) {
                                        String name = "其他";
                                        if (thisClaim.getCollectInfo() != null && thisClaim.getCollectInfo().getCollectguideInfo() != null) {
                                            for (CollectguideInfo collectguideInfo : thisClaim.getCollectInfo().getCollectguideInfo()) {
                                                if (codeList[(codeList.length - 1)].equals(collectguideInfo.getDocCode())) {
                                                    name = collectguideInfo.getDocName();
                                                }
                                            }
                                        }
                                        // The last item is numbered codeList.length and closes the
                                        // bracket; for "3,17" the text ends "1.nameA；2.nameB】。".
                                        codeNameList = codeNameList + codeList.length + "." + name + "】。";
                                        cNameList.add(name);
                                    } else {
                                        codeNameList = codeNameList + codeList.length + "." + docCodeAndName.getDocMap().get(String.valueOf(Integer.parseInt(codeList[codeList.length - 1]))) + "】。";
                                        cNameList.add(docCodeAndName.getDocMap().get(String.valueOf(Integer.parseInt(codeList[codeList.length - 1]))));
                                    }
                                }

                                //添加公众号信息，固定文本
                                if ("1".equals(docCollectRecInfo.getSource()) && docCollectRecInfo.getSupTime() != null) {
                                    codeNameList = codeNameList + "可关注我司官方微信公众号：示例保险，通过保单绑定后，使用【资料补交】功能补充，或在原渠道补充。感谢您的支持和配合！如有疑问，请联系4000000000作进一步咨询，谢谢！";


                                    ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_021.getKey(), codeNameList, docCollectRecInfo.getSupTime());
                                    processNodeList.add(newProcessNode);
                                }
                                //添加邮寄地址，固定文本
                                if ("2".equals(docCollectRecInfo.getSource()) && docCollectRecInfo.getSupTime() != null) {
                                    codeNameList = codeNameList + "请将理赔资料直接邮寄至：示例市示例区示例路1号示例大厦10层；（邮费请自付，我司不接收到付件）并注明被保险人的姓名、联系方式、立案号或保单号以便处理，谢谢。";

                                    ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_022.getKey(), codeNameList, docCollectRecInfo.getSupTime());
                                    processNodeList.add(newProcessNode);
                                }
                            }
                        } else {
                            if (StringUtils.isNotBlank(docCollectRecInfo.getDocFiles())) {
                                // Cleared for each notice, so in non-xml mode codeNameList ends as
                                // the last notice's names joined by commas, like "nameA,nameB".
                                codeNameList = "";
                                String[] codeList = docCollectRecInfo.getDocFiles().split(",");
                                for (int i = 0; i < codeList.length - 1; i++) {
                                    if (StringUtils.isNotEmpty(codeList[i])) {
                                        String name = "";
                                        if (codeList[i].startsWith("999")) {
                                            name = "其他";
                                            if (thisClaim.getCollectInfo() != null && thisClaim.getCollectInfo().getCollectguideInfo() != null) {
                                                for (CollectguideInfo collectguideInfo : thisClaim.getCollectInfo().getCollectguideInfo()) {
                                                    if (codeList[i].equals(collectguideInfo.getDocCode())) {
                                                        name = collectguideInfo.getDocName();
                                                    }
                                                }
                                            }
                                        } else {
                                            name = docCodeAndName.getDocMap().get(String.valueOf(Integer.parseInt(codeList[i])));
                                        }
                                        codeNameList = codeNameList + name + ",";
                                    }
                                }
                                // The last code is appended without a trailing comma; an empty
                                // final code after a leading empty one leaves the text ending with
                                // a comma.
                                if (StringUtils.isNotEmpty(codeList[codeList.length - 1])) {
                                    if (codeList[(codeList.length - 1)].startsWith("999")) {
                                        String name = "其他";
                                        if (thisClaim.getCollectInfo() != null && thisClaim.getCollectInfo().getCollectguideInfo() != null) {
                                            for (CollectguideInfo collectguideInfo : thisClaim.getCollectInfo().getCollectguideInfo()) {
                                                if (codeList[(codeList.length - 1)].equals(collectguideInfo.getDocCode())) {
                                                    name = collectguideInfo.getDocName();
                                                }
                                            }
                                        }
                                        codeNameList = codeNameList + name;
                                    } else {
                                        codeNameList = codeNameList + docCodeAndName.getDocMap().get(String.valueOf(Integer.parseInt(codeList[codeList.length - 1])));
                                    }
                                }
                                //补资料节点
                                if ("1".equals(docCollectRecInfo.getSource()) && docCollectRecInfo.getSupTime() != null) {
                                    // In non-xml mode the 021 message is the enum text followed by
                                    // the names, while the 022 message below carries the full
                                    // mailing instructions instead.
                                    ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_021.getKey(), ProcessNodeEnum.PROCESS_NODE_021.getValue() + codeNameList, docCollectRecInfo.getSupTime());
                                    processNodeList.add(newProcessNode);
                                }
                                if ("2".equals(docCollectRecInfo.getSource()) && docCollectRecInfo.getSupTime() != null) {
                                    codeNameList = "经审核，案件需要提供以下资料原件: " + codeNameList;
                                    codeNameList = codeNameList + "请将资料原件邮寄至以下地址（邮费自理）： 寄送地址：示例市示例区示例路1号示例大厦10层  收件人：    示例保险有限公司  非车理赔  电话：        000-00000000  若您已寄出材料，请尽快补充快递单号，此项可加快您的案件审理。";

                                    ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_022.getKey(), codeNameList, docCollectRecInfo.getSupTime());
                                    processNodeList.add(newProcessNode);
                                }
                            }
                        }
                    }

                    //补资料上传
                    if ("1".equals(docCollectRecInfo.getSupType()) && !"3".equals(thisClaim.getCollectInfo().getStatus()) && "1".equals(docCollectRecInfo.getSource()) && docCollectRecInfo.getSupTime() != null && claimFlag && claimTime.getTime() <= docCollectRecInfo.getSupTime().getTime()) {
                        ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_012.getKey(), ProcessNodeEnum.PROCESS_NODE_012.getValue(), docCollectRecInfo.getSupTime());
                        processNodeList.add(newProcessNode);
                    }

                    //资料寄出
                    if ("2".equals(docCollectRecInfo.getSupType()) && "2".equals(docCollectRecInfo.getSource()) && thisClaim.getCollectInfo() != null && StringUtils.isNotEmpty(thisClaim.getCollectInfo().getPackageNo()) && docCollectRecInfo.getSupTime() != null) {
                        ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_023.getKey(), ProcessNodeEnum.PROCESS_NODE_023.getValue() + thisClaim.getCollectInfo().getPackageNo(), docCollectRecInfo.getSupTime());
                        processNodeList.add(newProcessNode);
                    }
                }
            }

            // Overwritten for each compensate entry whose first payee has a pay time, so the last
            // such entry's pay time is used to adjust a node after sorting.
            Date payFlagTime = null;
            //付款节点
            ProcessNode newProcessNode = new ProcessNode();
            if (thisClaim.getCompensateInfo() != null) {
                for (CompensateInfo thisCompensateInfo : thisClaim.getCompensateInfo()) {
                    //理赔通知
                    if (thisCompensateInfo.getUnderwriteDate() != null && ("3".equals(thisCompensateInfo.getUnderwriteFlag()) || "1".equals(thisCompensateInfo.getUnderwriteFlag())) && thisCompensateInfo.getPayPersonInfo() != null && thisCompensateInfo.getPayPersonInfo().size() > 0 && !"09".equals(thisClaimInfo.getStatus())) {
                        String accountNo = thisCompensateInfo.getPayPersonInfo().get(0).getAccountNo();
                        // Only the last four characters are shown: "6222001234" becomes "1234";
                        // values of four or fewer characters are kept as they are.
                        accountNo = ObjectUtil.isNotEmpty(accountNo) && accountNo.length() > 4 ? accountNo.substring(accountNo.length() - 4, accountNo.length()) : accountNo;
                        newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_30.getKey(), "案件已通过审核，理赔款将在3个工作日内打入" + thisCompensateInfo.getPayPersonInfo().get(0).getPayeeName() + "尾号为" + accountNo + "的"
                                + thisCompensateInfo.getPayPersonInfo().get(0).getBankName() + "账户中，请注意查收。",
                                thisCompensateInfo.getUnderwriteDate());
                        processNodeList.add(newProcessNode);
                        //支付中节点
                        if (thisClaim.getPrplcmainfo() != null && ("03".equals(thisClaimInfo.getStatus()) || "04".equals(thisClaimInfo.getStatus())) && "0".equals(thisClaim.getPrplcmainfo().getPremiumStatus())) {
                            // Dated one millisecond after the underwrite date so that, after
                            // sorting, payment-in-progress follows the approval notice made at the
                            // same date.
                            ProcessNode newProcessNode3 = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_03.getKey(), ProcessNodeEnum.PROCESS_NODE_03.getValue(), new Date(thisCompensateInfo.getUnderwriteDate().getTime() + 1));
                            processNodeList.add(newProcessNode3);
                        }
                    }
                    if (ObjectUtil.isNotEmpty(thisCompensateInfo.getPayPersonInfo()) && thisCompensateInfo.getPayPersonInfo().get(0).getPayTime() != null) {
                        payFlagTime = thisCompensateInfo.getPayPersonInfo().get(0).getPayTime();
                        // The paid node quotes the total real payment from the list entry, not the
                        // compensate entry, so several paid entries repeat the same amount.
                        ProcessNode newProcessNode2 = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_05.getKey(), "理赔成功! 赔付金额 " + thisClaimInfo.getSumRealPayCny() + "元 已支付成功，您可点击理赔通知书，查看详细信息。感谢您选择示例保险。", thisCompensateInfo.getPayPersonInfo().get(0).getPayTime());
                        processNodeList.add(newProcessNode2);
                    }
                }
            }

            //结案节点
            if ("09".equals(thisClaimInfo.getStatus()) && thisClaim.getClaimInfo() != null && thisClaim.getClaimInfo().size() > 0 && thisClaim.getClaimInfo().get(0).getEndCaseTime() != null) {
                // Node 08 is added only when the list status is "09" and the first claim has an
                // end-case time.
                newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_08.getKey(), ProcessNodeEnum.PROCESS_NODE_08.getValue(), thisClaim.getClaimInfo().get(0).getEndCaseTime());
                processNodeList.add(newProcessNode);
            }
            //拒赔流程
            if ("05".equals(thisClaimInfo.getStatus()) && thisClaim.getClaimInfo() != null && thisClaim.getClaimInfo().size() > 0 && thisClaim.getClaimInfo().get(0).getCancelTime() != null) {
                // List status "05" with a cancel time yields node 07, which is distinct from node
                // 05 used for a completed payment.
                newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_07.getKey(), ProcessNodeEnum.PROCESS_NODE_07.getValue(), thisClaim.getClaimInfo().get(0).getCancelTime());
                processNodeList.add(newProcessNode);
            }
            //注销流程
            if ("06".equals(thisClaimInfo.getStatus()) && thisClaim.getClaimInfo() != null && thisClaim.getClaimInfo().size() > 0 && thisClaim.getClaimInfo().get(0).getCancelTime() != null) {
                // A cancel node comes from the claim's cancel time when list status is "06";
                // otherwise from the registration, when its cancel flag is "2" and it has a cancel
                // time.
                newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_06.getKey(), ProcessNodeEnum.PROCESS_NODE_06.getValue(), thisClaim.getClaimInfo().get(0).getCancelTime());
                processNodeList.add(newProcessNode);
            } else {
                //注销流程
                if (thisClaim.getRegist() != null && thisClaim.getRegist().getRegistInfo() != null && thisClaim.getRegist().getRegistInfo().getCancelFlag() != null && "2".equals(thisClaim.getRegist().getRegistInfo().getCancelFlag()) && thisClaim.getRegist().getRegistInfo().getCancelTime() != null) {
                    newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_06.getKey(), ProcessNodeEnum.PROCESS_NODE_06.getValue(), thisClaim.getRegist().getRegistInfo().getCancelTime());
                    processNodeList.add(newProcessNode);
                }
            }

            //非xml接口
            if (!"xml".equals(request.getClaimDetailServiceRequest().getHead().getXmlFlag())) {
                if (thisClaim.getRecaseInfoList() != null) {
                    for (RecaseInfo recaseInfo : thisClaim.getRecaseInfoList()) {
                        //重开赔案流程
                        if (recaseInfo.getOpenCaseDate() != null) {
                            ProcessNode newProcessNode2 = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_99.getKey(), ProcessNodeEnum.PROCESS_NODE_99.getValue(), recaseInfo.getOpenCaseDate());
                            processNodeList.add(newProcessNode2);
                        }
                    }
                }
            }

            //排序
            try {
                // Sorting is ascending by node time; a null node time makes the comparator throw,
                // which is reported as NODELISTSORT_ERR0R.
                Collections.sort(processNodeList, Comparator.comparing(ProcessNode::getNodeTime));
            } catch (Exception e) {
                log.error("理赔详情--理赔流程节点排序异常： {}", e.toString());
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.NODELISTSORT_ERR0R.getCode())
                        .message(ErrorCode.NODELISTSORT_ERR0R.getMessage()).build();
            }

            //如果有支付信息，用支付时间更新支付节点（最后一个或倒数第二个节点）的时间
            if (payFlagTime != null) {
                // The latest pay time replaces the time of the last node when that node has status
                // "05", otherwise of the second to last, without re-sorting the list.
                if ("05".equals(processNodeList.get(processNodeList.size() - 1).getNodeStatus())) {
                    processNodeList.get(processNodeList.size() - 1).setNodeTime(payFlagTime);
                } else {
                    processNodeList.get(processNodeList.size() - 2).setNodeTime(payFlagTime);
                }
            }
            if (processNodeList.size() == 0) {
                throw ApisDataCompletionException.builder().errorCode(ErrorCode.NODELIST_ERR0R.getCode())
                        .message(ErrorCode.NODELIST_ERR0R.getMessage()).build();
            }
            // The last node after sorting holds the latest time, so it supplies the body's status
            // and QD message, replacing the provisional list status.
            response.getClaimDetailResponse().getBody().setProcessNode(processNodeList);
            response.getClaimDetailResponse().getBody().setStatus(processNodeList.get(processNodeList.size() - 1).getNodeStatus());
            response.getClaimDetailResponse().getBody().setQdClaimNodeMessage(processNodeList.get(processNodeList.size() - 1).getNodeMessage());
        } else {
            // Without a list reply the body keeps no new timeline; status and messages stay as the
            // core detail reply gave them, and the conversions below still run.
            log.error("未获取到理赔列表信息");
        }

        log.warn("流程节点处理，用时 :{}", timer.intervalRestart());
        //处理核心数据属性
        if ("xml".equals(request.getClaimDetailServiceRequest().getHead().getXmlFlag())) {
            // 修改客户索赔原因字典
            if (null != response.getClaimDetailResponse().getBody().getDamageResult()) {
                // Damage-result lookups fall back to the core value when the channel dictionary
                // has no entry, and the result goes to oldDamageResult, leaving damageResult
                // itself unchanged.
                String oldDamageResult = apisChannelCodeMapper.getChannelValueDo(null, "DamageResult", response.getClaimDetailResponse().getBody().getDamageResult());
                if (ObjectUtil.isNotEmpty(oldDamageResult))
                    response.getClaimDetailResponse().getBody().setOldDamageResult(oldDamageResult);
                else
                    response.getClaimDetailResponse().getBody().setOldDamageResult(response.getClaimDetailResponse().getBody().getDamageResult());
            }

            // 修改报案方式
            if (null != response.getClaimDetailResponse().getBody().getRegist() && null != response.getClaimDetailResponse().getBody().getRegist().getRegistInfo() && null != response.getClaimDetailResponse().getBody().getRegist().getRegistInfo().getReportType()) {
                // Report type and reportor relation are replaced by whatever the dictionary lookup
                // returns, with no fallback to the core value.
                String oldReportType = apisChannelCodeMapper.getChannelValueDo(null, "reportWay", response.getClaimDetailResponse().getBody().getRegist().getRegistInfo().getReportType());
                response.getClaimDetailResponse().getBody().getRegist().getRegistInfo().setReportType(oldReportType);
            }

            // 修改与被保险人关系
            if (null != response.getClaimDetailResponse().getBody().getRegist() && null != response.getClaimDetailResponse().getBody().getRegist().getRegistInfo() && null != response.getClaimDetailResponse().getBody().getRegist().getRegistInfo().getReportorRelation()) {
                String oldReportorRelation = apisChannelCodeMapper.getChannelValueDo(null, "InsuredIdentity_back", response.getClaimDetailResponse().getBody().getRegist().getRegistInfo().getReportorRelation());
                response.getClaimDetailResponse().getBody().getRegist().getRegistInfo().setReportorRelation(oldReportorRelation);
            }

            String nodeText = "";
            String qdNodeText = "";
            //处理结果特殊情况，以状态为准
            if (null != response.getClaimDetailResponse().getBody().getStatus()) {
                String status = response.getClaimDetailResponse().getBody().getStatus();
                if ("00".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("00");
                    nodeText = "尊敬的客户，我们将在收到资料的10个工作日内处理，请留意我司发送的短信或邮件。";
                    qdNodeText = "客户已成功报案。";
                } else if ("000".equals(status) || "011".equals(status) || "010".equals(status) || "012".equals(status) || "99".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("01");
                    nodeText = "尊敬的客户，案件审核中，如资料齐全，我们将在10个工作日内完成审核。";
                    qdNodeText = "理赔部已成功立案。";
                } else if ("021".equals(status) || "022".equals(status) || "023".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("02");
                    // For document-request statuses the customer text is the last notice built
                    // above; outside the numbered xml path it stays as built there.
                    nodeText = codeNameList;
                    qdNodeText = "理赔部在处理赔案时发生资料缺失，需要客户进行补交。";
                } else if ("03".equals(status)) {
                    nodeText = "您的案件已经通过审核，案件正在支付中。";
                    qdNodeText = "";
                } else if ("04".equals(status) || "01".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("04");
                    nodeText = "尊敬的客户，您的索赔申请已通过审核，但因领款银行信息有误导致支付失败，请将您的立案号或保单号、正确的银行信息、被保险人的联系方式发送至service@insurer.example以便我们尽快处理，谢谢！";
                    qdNodeText = "理赔部已完成审核，但因领款银行信息有误导致赔款支付失败/赔款无法支付。";
                } else if ("05".equals(status)) {
                    nodeText = "尊敬的客户，您的索赔申请已通过审核并支付成功，赔款已支付到您提供的银行账号上，请注意查收，谢谢！";
                    qdNodeText = "理赔部已完成审核，且赔款已成功支付。";
                } else if ("06".equals(status)) {
                    nodeText = "尊敬的客户，您的索赔申请有异常（可能因重复报案、资料不齐、未达赔付标准、申请的保障利益有误等原因导致），如需进一步了解请将您的立案号或保单号、联系方式发送至 service@insurer.example以便我们尽快回复，谢谢！";
                    qdNodeText = "理赔部已完成审核，但因索赔申请异常而注销案件。";
                } else if ("07".equals(status)) {
                    nodeText = "尊敬的客户，您的索赔申请已审核完毕并结案，我司已将【理赔结果通知书】发送到您预留的邮箱，请注意查收。如有任何疑问或查询可发送邮件至service@insurer.example以便沟通，谢谢！";
                    qdNodeText = "理赔部已完成审核，且已作出拒赔处理。";
                } else if ("08".equals(status)) {
                    nodeText = "尊敬的客户，您的索赔申请已审核完毕并结案，本次赔付金额为0。如有任何疑问请致电400-000-0000或可发送邮件至service@insurer.example查询，谢谢！";
                    qdNodeText = "理赔部已完成审核，赔付金额为0。";
                } else if ("30".equals(status)) {
                    nodeText = "系统状态更新中，请约一小时后再次查询！";
                    qdNodeText = "理赔部已完成审核，在触发支付之间约有10分钟的间隔时间。";
                }
            }

            //根据流程节点替换文本
            if (response.getClaimDetailResponse().getBody().getProcessNode() != null && response.getClaimDetailResponse().getBody().getProcessNode().size() > 0) {
                // In xml mode the timeline is cut to its last node, carrying the converted status
                // and customer text, and the QD message is replaced even when it is empty.
                List<ProcessNode> processNodeList = new ArrayList<>();
                ProcessNode processNode = response.getClaimDetailResponse().getBody().getProcessNode().get(response.getClaimDetailResponse().getBody().getProcessNode().size() - 1);
                processNode.setNodeStatus(response.getClaimDetailResponse().getBody().getStatus());
                processNode.setNodeMessage(nodeText);

                processNodeList.add(processNode);
                response.getClaimDetailResponse().getBody().setProcessNode(processNodeList);
                response.getClaimDetailResponse().getBody().setQdClaimNodeMessage(qdNodeText);
                if (response.getClaimDetailResponse().getBody().getCollectInfo() != null) {
                    // Remark "1" and "2" record whether the latest step was an online (021) or
                    // mailed (022) document request; every other status gives "0".
                    if ("021".equals(processNode.getNodeStatus())) {
                        response.getClaimDetailResponse().getBody().getCollectInfo().setRemark("1");
                    } else if ("022".equals(processNode.getNodeStatus())) {
                        response.getClaimDetailResponse().getBody().getCollectInfo().setRemark("2");
                    } else {
                        response.getClaimDetailResponse().getBody().getCollectInfo().setRemark("0");
                    }
                }
            }

            //文档补充状态处理
            if (null != response.getClaimDetailResponse().getBody().getCollectInfo() && null != response.getClaimDetailResponse().getBody().getCollectInfo().getStatus()) {
                String thisStatus = response.getClaimDetailResponse().getBody().getCollectInfo().getStatus();
                //转换为渠道的补充状态码
                if ("1".equals(thisStatus)) {
                    thisStatus = "2";
                } else if ("2".equals(thisStatus)) {
                    thisStatus = "1";
                } else if ("3".equals(thisStatus)) {
                    thisStatus = "0";
                } else if ("4".equals(thisStatus)) {
                    thisStatus = "3";
                }
                response.getClaimDetailResponse().getBody().getCollectInfo().setStatus(thisStatus);
                // Names are set only when a notice with files was processed in xml mode, so the
                // collect info keeps its earlier list otherwise.
                if (cNameList.size() > 0) {
                    response.getClaimDetailResponse().getBody().getCollectInfo().setCNameList(cNameList);
                }
            }
        }
        //处理核心数据属性
        if ("xcxml".equals(request.getClaimDetailServiceRequest().getHead().getXmlFlag())) {
            //处理结果特殊情况，以状态为准
            if (null != response.getClaimDetailResponse().getBody().getStatus()) {
                String status = response.getClaimDetailResponse().getBody().getStatus();
                // An empty status becomes "2", the same as the report-stage codes; a status
                // matching none of the tests, such as "09", is left as it is.
                if ("".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("2");
                }
                if ("00".equals(status) || "000".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("2");
                }
                if ("012".equals(status) || "99".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("3");
                }
                if ("011".equals(status) || "010".equals(status) || "023".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("4");
                }
                if ("01".equals(status) || "30".equals(status) || "03".equals(status) || "04".equals(status) || "08".equals(status) || "07".equals(status) || "06".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("5");
                }
                if ("05".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("6");
                }
                if ("021".equals(status) || "022".equals(status)) {
                    response.getClaimDetailResponse().getBody().setStatus("8");
                }
            } else {
                // A missing status also defaults to "2".
                response.getClaimDetailResponse().getBody().setStatus("2");
            }
        }

        log.warn("标准渠道类型转化，用时 :{}", timer.intervalRestart());

        // 将核心返回的空集合转化为null
        try {
            if (null != response.getClaimDetailResponse().getBody().getPrplcmainfo() && null != response.getClaimDetailResponse().getBody().getPrplcmainfo().getInsuredUserList() && response.getClaimDetailResponse().getBody().getPrplcmainfo().getInsuredUserList().size() == 0)
                response.getClaimDetailResponse().getBody().getPrplcmainfo().setInsuredUserList(null);
            if (null != response.getClaimDetailResponse().getBody().getCollectInfo() && null != response.getClaimDetailResponse().getBody().getCollectInfo().getDocCollectRecInfo() && response.getClaimDetailResponse().getBody().getCollectInfo().getDocCollectRecInfo().size() == 0)
                response.getClaimDetailResponse().getBody().getCollectInfo().setDocCollectRecInfo(null);
            if (null != response.getClaimDetailResponse().getBody().getCollectInfo() && null != response.getClaimDetailResponse().getBody().getCollectInfo().getCollectguideInfo() && response.getClaimDetailResponse().getBody().getCollectInfo().getCollectguideInfo().size() == 0)
                response.getClaimDetailResponse().getBody().getCollectInfo().setCollectguideInfo(null);
        } catch (Exception e) {
            log.error("处理核心数据发生错误，不存在数据返回", e);
        }

        return response;
    }


    //校验请求对象是否为Null
    private boolean checkRequestHeadBodyIsNull(StanderRequest request) {
        if (ObjectUtil.isEmpty(request)
                || ObjectUtil.isEmpty(request.getClaimDetailServiceRequest())
                || ObjectUtil.isEmpty(request.getClaimDetailServiceRequest().getHead())
                || ObjectUtil.isEmpty(request.getClaimDetailServiceRequest().getBody())) {
            return true;
        }
        return false;
    }

    //校验返回对象是否为空
    private boolean checkResponseBodyIsNull(StanderResponse standerResponse) {
        if (standerResponse.getClaimDetailResponse() != null && standerResponse.getClaimDetailResponse().getBody() != null) {
            return false;
        }
        return true;
    }

    //校验返回报文状态是否为success
    private boolean checkResponseHeadSuccess(StanderResponse standerResponse) {
        if (standerResponse.getClaimDetailResponse() != null && standerResponse.getClaimDetailResponse().getHead() != null && String.valueOf(1).equals(standerResponse.getClaimDetailResponse().getHead().getResponseCode())) {
            return true;
        }
        return false;
    }

}
