/*
 * Serves the non-motor claim list query through the three handler steps. dataCompletion checks
 * that the request has a head and body and maps the caller's loss types to a damage result code.
 * execute stamps the business key, transaction date, transaction id and user code, then calls the
 * core claims query. beforeReturn builds a time-sorted list of process nodes for each claim from
 * its report, claim, dispose, document, underwrite and payment data, and sets the claim's status
 * to the latest node. When the request names a business channel, it then derives pay status, maps
 * damage codes back and folds node codes into list statuses.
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
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.DocCollectRecInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.PayPersonInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.UnderWriteInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.DocCodeAndName;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.DisposeInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ProcessNode;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ProcessNodeEnum;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductMainService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationKindService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisPfpKindClaimExchangeServiceImpl;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsDetailApi;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsQueryApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Apart from its injected collaborators the bean keeps no state: each request's data lives in
 * locals and in the request and response objects it is given.
 */
@Service
public class ClaimQueryHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(ClaimQueryHandler.class);

    /**
     * The core query API that execute calls; its response is what beforeReturn post-processes.
     */
    @Autowired
    private CoreClaimsQueryApi coreClaimsQueryApi;
    @Autowired
    private ApisPfpProductMainService apisPfpProductMainService;
    @Autowired
    private ApisPfpRationKindService apisPfpRationKindService;
    @Autowired
    ApisPfpKindClaimExchangeServiceImpl apisPfpKindClaimExchangeServiceImpl;

    @Autowired
    private RestTemplate restTemplate;
    /**
     * There is no default after the placeholder, so the property must be present in configuration
     * for this bean to be created.
     */
    @Value("${policyListAddress}")
    private String policyListAddress;
    @Autowired
    private CoreClaimsDetailApi coreClaimsDetailApi;
    @Autowired
    private DocCodeAndName docCodeAndName;

    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;//渠道码表中间表

    /**
     * 数据补齐
     *
     * @param request
     * @throws ApisDataCompletionException
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        // A null request, list request, head or body stops here with an exception, before any
        // mapping runs.
        if (checkRequestHeadBodyIsNull(request)) {
            throw ApisDataCompletionException.builder()
                    .message("非车理赔列表查询请求头和请求体不能为空")
                    .build();
        }
        // lossTypes is mapped to a damage result only when present. If the table has no entry, a
        // fixed code is written so damageResult is always set once lossTypes is given.
        if (StringUtils.isNotEmpty(request.getClaimListQueryServiceRequest().getBody().getLossTypes())) {
            // The whole lossTypes string is used as one lookup key in the DamageResult table.
            String newDamageResult = apisChannelCodeMapper.getValue("DamageResult", request.getClaimListQueryServiceRequest().getBody().getLossTypes());

            if (StringUtils.isEmpty(newDamageResult)) {
                newDamageResult = "99999";
            }
            request.getClaimListQueryServiceRequest().getBody().setDamageResult(newDamageResult);
        }
        return request;
    }

    /**
     * 业务处理，调用核心api
     *
     * @param request
     * @throws ApisBusinessException
     */
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Times the preparation steps; the elapsed time is logged just before the core call.
        TimeInterval timer = DateUtil.timer();
        // 请求头或请求体为空时，返回错误码与错误信息
        if (checkRequestHeadBodyIsNull(request)) {
            // Here a missing head or body gives an answer instead of an exception: a response that
            // keeps the caller's header and carries ERR_CL10009 in its head.
            return StanderResponse.builder().header(request.getHeader()).claimListQueryResponse(ClaimListQueryResponse.builder().head(ResponseHeadDTO.builder()
                    .errorCode(ClaimErrorCodeEnum.ERR_CL10009.getKey())
                    .errorMessage(ClaimErrorCodeEnum.ERR_CL10009.getValue())
                    .build()).build()).build();
        }
        // The id is generated on every call, even when the caller's business key is kept.
        String uuid = UUID.fastUUID().toString().replaceAll("-", "");

        String businessKey = request.getHeader().getBusinessKey();
        // The generated id is used only when the caller sent no business key.
        request.getHeader().setBusinessKey(ObjectUtil.isNotEmpty(businessKey) ? businessKey : uuid);
        // This head object is changed in place, so the request sent to the core carries the new
        // date and id.
        RequestHeadDTO requestHeadDTO = request.getClaimListQueryServiceRequest().getHead();
        // The transaction date is always replaced, while a caller-supplied transID is kept.
        requestHeadDTO.setTransDate(new Date());
        if (StringUtils.isBlank(requestHeadDTO.getTransID())) {
            // Uses the JDK's random UUID rather than hutool's; with the dashes removed both give
            // 32 hex characters.
            requestHeadDTO.setTransID(java.util.UUID.randomUUID().toString().replace("-", ""));
        }
        // Copies the header's user code into the body, overwriting any value the caller put there,
        // even with null.
        request.getClaimListQueryServiceRequest().getBody().setUserCode(request.getHeader().getUserCode());
        // This channel code always forces report type "05", overriding whatever the caller sent.
        if ("DE000134".equals(request.getHeader().getChannelCode())) {
            request.getClaimListQueryServiceRequest().getBody().setReportType("05");
        }

        log.warn("数据校验，用时 :{}", timer.intervalRestart());
        // The core's response is returned as it is; all shaping of the list happens later in
        // beforeReturn.
        return coreClaimsQueryApi.claimsQuery(request);
    }

    /**
     * 返回前信息处理
     *
     * @param request
     * @param response
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        // One timer is restarted after each phase, so every log line shows the time of that phase
        // alone.
        TimeInterval timer = DateUtil.timer();
        //校验请求体、响应体及响应头是否有效
        if (checkRequestHeadBodyIsNull(request) || checkResponseBodyIsNull(response) || !checkResponseHeadSuccess(response)) {
            // Only a successful core answer with a body is post-processed; any other response is
            // returned untouched.
            return response;
        }
        log.warn("请求体或者响应体为空判断，用时 :{}", timer.intervalRestart());
        try {

            //流程节点处理
            List<ClaimListInfo> claimListInfos = response.getClaimListQueryResponse().getBody().getClaimInfoList();
            // A null claim list makes this loop throw. The outer catch logs it, the node step is
            // skipped, and the status mapping below still runs.
            for (ClaimListInfo thisClaimInfo : claimListInfos) {
              // The try inside the loop means an error in one claim's data skips only that claim's
              // status update.
              try {
                List<ProcessNode> processNodeList = new ArrayList<ProcessNode>();

                //报案节点
                if (null != thisClaimInfo.getReportDate() || null != thisClaimInfo.getConsultationTime()) {
                    // The report node's time is the report date when present, otherwise the
                    // consultation time.
                    ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_00.getKey(), ProcessNodeEnum.PROCESS_NODE_00.getValue(), (null != thisClaimInfo.getReportDate()) ? thisClaimInfo.getReportDate() : thisClaimInfo.getConsultationTime());
                    processNodeList.add(newProcessNode);
                }

                //立案节点
                Boolean claimFlag = false;
                // This default time is read only when claimFlag is true, so it never reaches a
                // node by itself.
                Date claimTime = new Date();
                if (null != thisClaimInfo.getClaimTime()) {
                    ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_000.getKey(), ProcessNodeEnum.PROCESS_NODE_000.getValue(), thisClaimInfo.getClaimTime());
                    processNodeList.add(newProcessNode);
                    claimFlag = true;//闭环单证时间判断需要使用立案时间
                    claimTime = thisClaimInfo.getClaimTime();
                }

                //核赔
                if (null != thisClaimInfo.getClaimTime()) {
                    // Gets the same claim time as the node above and is added after it, so the
                    // stable sort keeps 010 after 000, and 010 is the latest when nothing later
                    // exists.
                    ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_010.getKey(), ProcessNodeEnum.PROCESS_NODE_010.getValue(), thisClaimInfo.getClaimTime());
                    processNodeList.add(newProcessNode);
                }

                //核赔结果通知：取处理记录中子节点名称包含核赔的最早受理时间
                Date heipeiTime = new Date();
                Boolean heipeiFlag = false;
                int returnFlag = 0;
                // heipeiTime starts at the current time, so only accept times before now can win.
                // Example: accept times 09:00 and 10:00 today, checked at 12:00, give 09:00 and
                // set the flag. Sub-node codes are matched by substring, and a null dispose list
                // makes this loop throw, which the per-claim catch logs.
                for (DisposeInfo disInfo : thisClaimInfo.getDisposeInfoList()) {
                    if (disInfo.getSubNodeCode().contains("核赔")) {
                        if (disInfo.getAcceptTime() != null && disInfo.getAcceptTime().getTime() < heipeiTime.getTime()) {
                            heipeiTime = disInfo.getAcceptTime();
                            heipeiFlag = true;
                        }
                    }

                    //退票
                    if (disInfo.getSubNodeCode().contains("退票")) {
                        if (disInfo.getAcceptTime() != null) {
                            // Every refund record with an accept time adds its own 04 node, plus a
                            // 01 node when it has an out-off time, so several refunds give several
                            // pairs.
                            ProcessNode newProcessNode2 = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_04.getKey(), ProcessNodeEnum.PROCESS_NODE_04.getValue(), disInfo.getAcceptTime());
                            processNodeList.add(newProcessNode2);

                            returnFlag = -1;
                            if (null != disInfo.getOutOffTime()) {
                                ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_01.getKey(), ProcessNodeEnum.PROCESS_NODE_01.getValue(), disInfo.getOutOffTime());
                                processNodeList.add(newProcessNode);
                            }
                        }
                    }

                }
                // At most one 011 node is added, carrying the earliest matching accept time.
                if (heipeiFlag) {
                    ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_011.getKey(), ProcessNodeEnum.PROCESS_NODE_011.getValue(), heipeiTime);
                    processNodeList.add(newProcessNode);
                }

                //补充单证相关节点
                if (null != thisClaimInfo.getCollectInfo() && null != thisClaimInfo.getCollectInfo().getDocCollectRecInfo()) {
                    for (DocCollectRecInfo docCollectRecInfo : thisClaimInfo.getCollectInfo().getDocCollectRecInfo()) {

                        // Supplement type "0" gives node 021 for source "1" and node 022 for
                        // source "2", each only when a supplement time is present.
                        if ("0".equals(docCollectRecInfo.getSupType())) {

                            // Both supplement nodes use this fixed label instead of the enum text.
                            String codeNameList = "列表用";

                            if ("1".equals(docCollectRecInfo.getSource()) && null != docCollectRecInfo.getSupTime()) {
                                ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_021.getKey(), codeNameList, docCollectRecInfo.getSupTime());
                                processNodeList.add(newProcessNode);
                            }

                            if ("2".equals(docCollectRecInfo.getSource()) && null != docCollectRecInfo.getSupTime()) {
                                codeNameList = "列表用";
                                ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_022.getKey(), codeNameList, docCollectRecInfo.getSupTime());
                                processNodeList.add(newProcessNode);
                            }
                        }

                        //补充提交时间不早于立案时间且补充未完成时，点亮012节点
                        if ("1".equals(docCollectRecInfo.getSupType())
                                && !"3".equals(thisClaimInfo.getCollectInfo().getStatus())
                                && "1".equals(docCollectRecInfo.getSource())
                                && null != docCollectRecInfo.getSupTime()
                                && claimFlag && claimTime.getTime() <= docCollectRecInfo.getSupTime().getTime()) {
                            // Also needs source "1" and a collect status other than "3". Without a
                            // claim time claimFlag stays false, so this node never appears.
                            ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_012.getKey(), ProcessNodeEnum.PROCESS_NODE_012.getValue(), docCollectRecInfo.getSupTime());
                            processNodeList.add(newProcessNode);
                        }

                        //存在补充包号时点亮023节点
                        if ("2".equals(docCollectRecInfo.getSupType())
                                && "2".equals(docCollectRecInfo.getSource())
                                && null != thisClaimInfo.getCollectInfo()
                                && StringUtils.isNotEmpty(thisClaimInfo.getCollectInfo().getPackageNo())
                                && null != docCollectRecInfo.getSupTime()
                                ) {
                            // The package number is appended to the enum text to form the node
                            // label.
                            ProcessNode newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_023.getKey(), ProcessNodeEnum.PROCESS_NODE_023.getValue() + thisClaimInfo.getCollectInfo().getPackageNo(), docCollectRecInfo.getSupTime());
                            processNodeList.add(newProcessNode);
                        }
                    }
                }

                // Used as a holder for nodes. An empty node itself is never added to the list.
                ProcessNode newProcessNode = new ProcessNode();
                // Only the payment node below sets this, and it is read again after the sort.
                Date payFlagTime = null;

                // Every matching underwrite record adds its own nodes, so two approved records
                // give two 30 nodes. A null underwrite list throws, which the per-claim catch
                // logs.
                for (UnderWriteInfo underWriteInfo : thisClaimInfo.getUnderWriteInfoList()) {
                    // Only underwrite flags "1" or "3" with a date produce an approval node, one
                    // per such record.
                    if (underWriteInfo.getUnderWriteDate() != null
                            && ("1".equals(underWriteInfo.getUnderWriteFlag()) || "3".equals(underWriteInfo.getUnderWriteFlag()))
                       ) {
                        //审核通过节点
                        if (thisClaimInfo.getPayPersonInfoList() != null && thisClaimInfo.getPayPersonInfoList().size() > 0) {
                            // The message names only the first payee and bank. "XXXX" is literal
                            // text, not taken from any account data.
                            newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_30.getKey(),
                                    "案件已通过审核，理赔款将在3个工作日内打入" + thisClaimInfo.getPayPersonInfoList().get(0).getPayeeName() + "尾号为XXXX的" + thisClaimInfo.getPayPersonInfoList().get(0).getBankName() + "账户中，请注意查收。",
                                    underWriteInfo.getUnderWriteDate());
                            processNodeList.add(newProcessNode);
                        }

                        // This node is added only when the premium status is "0" and the claim
                        // status is "03" or "04".
                        if ("0".equals(thisClaimInfo.getPremiumStatus())
                                && ("03".equals(thisClaimInfo.getStatus()) || "04".equals(thisClaimInfo.getStatus()))
                                ) {
                            // One millisecond is added so this node sorts strictly after the
                            // approval node that carries the same underwrite date.
                            ProcessNode newProcessNode2 = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_03.getKey(), ProcessNodeEnum.PROCESS_NODE_03.getValue(), new Date(underWriteInfo.getUnderWriteDate().getTime() + 1));
                            processNodeList.add(newProcessNode2);
                        }

                    }
                }

                //理赔打款
                if (thisClaimInfo.getPayPersonInfoList() != null && thisClaimInfo.getPayPersonInfoList().size() > 0 && thisClaimInfo.getPayPersonInfoList().get(0).getPayTime() != null) {
                    // Only the first payee's pay time is used, both for the node and for the
                    // correction after the sort.
                    payFlagTime = thisClaimInfo.getPayPersonInfoList().get(0).getPayTime();
                    // The amount is concatenated as it is, so a null amount shows up as the text
                    // "null".
                    ProcessNode newProcessNode2 = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_05.getKey(), "理赔成功!" + " 赔付金额 " + thisClaimInfo.getSumRealPayCny() + "元 已支付成功，您可点击理赔通知书，查看详细信息。感谢您选择示例保险。", thisClaimInfo.getPayPersonInfoList().get(0).getPayTime());
                    processNodeList.add(newProcessNode2);
                }

                //添加案件结案通知
                if ("09".equals(thisClaimInfo.getStatus()) && null != thisClaimInfo.getEndCaseTime()) {
                    // Status "09" with an end-case time adds the case-closed node 08.
                    ProcessNode newProcessNode2 = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_08.getKey(), ProcessNodeEnum.PROCESS_NODE_08.getValue(), thisClaimInfo.getEndCaseTime());
                    processNodeList.add(newProcessNode2);
                }

                //结案理赔失败拒赔&& 存在拒赔时间
                if ("05".equals(thisClaimInfo.getStatus()) && null != thisClaimInfo.getCanceloRejectTime()) {
                    // Status "05" (rejected) and status "06" below (report cancelled) both take
                    // their time from canceloRejectTime.
                    newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_07.getKey(), ProcessNodeEnum.PROCESS_NODE_07.getValue(), thisClaimInfo.getCanceloRejectTime());
                    processNodeList.add(newProcessNode);
                }

                //报案注销
                if ("06".equals(thisClaimInfo.getStatus()) && null != thisClaimInfo.getCanceloRejectTime()) {
                    newProcessNode = new ProcessNode(ProcessNodeEnum.PROCESS_NODE_06.getKey(), ProcessNodeEnum.PROCESS_NODE_06.getValue(), thisClaimInfo.getCanceloRejectTime());
                    processNodeList.add(newProcessNode);
                }

                //将processNodeList集合中的数据按照时间排序
                try {
                    // The sort is stable, so nodes with equal times keep the order they were added
                    // in. A null node time throws; it is logged and the list keeps its insertion
                    // order.
                    Collections.sort(processNodeList, Comparator.comparing(ProcessNode::getNodeTime));
                } catch (Exception e) {
                    log.error("理赔列表中 理赔流程节点排序问题", e);
                }

                // After sorting, the payment time overwrites the last node's time if that node's
                // status is "05", otherwise the second-to-last node's. A one-node list whose node
                // is not "05" reaches index -1, and that is caught and logged here. Changing a
                // time after the sort does not reorder the list.
                try {
                    if (payFlagTime != null) {
                        // Example: a sorted list ending in 05 then 08 has 08 last, so the 05 node,
                        // second to last, gets the payment time. A list ending in 05 gets it on
                        // that last node.
                        if ("05".equals(processNodeList.get(processNodeList.size() - 1).getNodeStatus())) {
                            processNodeList.get(processNodeList.size() - 1).setNodeTime(payFlagTime);
                        } else {
                            processNodeList.get(processNodeList.size() - 2).setNodeTime(payFlagTime);
                        }
                    }
                } catch (Exception e) {
                    log.error("数组界限问题", e);
                }

                // Throwing here is caught by the handler at the end of this loop body. Only this
                // claim's status update is skipped; later claims are still processed.
                if (processNodeList.size() == 0) {

                    // The exception carries NODELIST_ERR0R, but it never leaves this method.
                    throw ApisDataCompletionException.builder()
                            .errorCode(ErrorCode.NODELIST_ERR0R.getCode())
                            .message(ErrorCode.NODELIST_ERR0R.getMessage())
                            .build();
                }
                //以最新流程节点更新案件状态
                thisClaimInfo.setStatus(processNodeList.get(processNodeList.size() - 1).getNodeStatus());
              } catch (Exception e) {
                  // Logs and moves on to the next claim, so that claim keeps the status the core
                  // sent.
                  log.error("流程节点处理出错", e);
              }

            }

        } catch (Exception e) {
            // Catches only what escapes the loop itself, such as a null claim list.
            log.error("流程节点处理出错", e);
        }
        // The elapsed time covers the whole node step for every claim.
        log.warn("流程节点处理，用时 :{}", timer.intervalRestart());

        //理赔列表支付状态、损失类型及案件状态处理
        try {

            // Pay status, damage type and status mapping run only when the request carries a
            // business channel.
            if (StringUtils.isNotEmpty(request.getClaimListQueryServiceRequest().getBody().getBusinessChannel())) {
                // A null claim list skips the mapping; the response keeps what the node step
                // produced.
                if (response.getClaimListQueryResponse().getBody().getClaimInfoList() != null) {

                    // An index loop that reads the list again on each pass; claims are changed in
                    // place.
                    for (int i = 0; i < response.getClaimListQueryResponse().getBody().getClaimInfoList().size(); i++) {

                        // Pay status is touched only for claims with at least one payee; claims
                        // without payees keep the core's value.
                        if (response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).getPayPersonInfoList() != null &&
                                response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).getPayPersonInfoList().size() > 0) {

                            //1:已支付  payStatus
                            int payStatusNumber = 0;
                            // Any payee with a pay time sets "1". Example: 2 of 3 payees paid
                            // gives "3", 3 of 3 gives "1", and 0 of 3 leaves the status unchanged.
                            for (PayPersonInfo payPersonInfo : response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).getPayPersonInfoList()) {
                                if (payPersonInfo.getPayTime() != null) {
                                    response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).setPayStatus("1");
                                    payStatusNumber++;
                                }
                            }
                            //若所有打款状态中部分已支付
                            if (payStatusNumber > 0 && payStatusNumber != response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).getPayPersonInfoList().size()) {
                                response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).setPayStatus("3");
                            }
                        }

                        //损失类型转化
                        try {

                            // A null damage result is left as it is and not looked up.
                            if (response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).getDamageResult() != null) {

                                // This maps the core damage code back through the same
                                // "DamageResult" table used in dataCompletion. A failure affects
                                // only this claim's damage type.
                                String oldDamageResult = apisChannelCodeMapper.getChannelValueDo(null, "DamageResult", response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).getDamageResult());
                                // Logged at warn level for every mapped claim.
                                log.warn("损失类型转化为:{}", oldDamageResult);
                                response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).setDamageResult(oldDamageResult);
                            }
                        } catch (Exception e) {
                            log.error("损失类型转化失败，原因：{}", e);
                        }

                        //理赔案件状态转化
                        if (response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).getStatus() != null) {
                            // The status read here is the one the node step set, that is the
                            // latest node's code, or the core's value if that step failed for this
                            // claim.
                            String status = response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).getStatus();

                            // Node codes are folded into list statuses: "00" stays "00"; "000",
                            // "010", "011", "012" and "99" become "01"; "021" to "023" become
                            // "02"; "04" and "01" become "04". Any other code is left as it is.
                            if ("00".equals(status)) {
                                //00 保持原状态
                                response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).setStatus("00");
                            } else if ("000".equals(status) ||
                                    "011".equals(status) ||
                                    "010".equals(status) ||
                                    "012".equals(status) ||
                                    "99".equals(status)) {
                                response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).setStatus("01");


                            } else if ("021".equals(status) ||
                                    "022".equals(status) ||
                                    "023".equals(status)) {
                                response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).setStatus("02");

                            } else if ("04".equals(status) ||
                                    "01".equals(status)) {
                                response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).setStatus("04");
                                // This runs after the payment loop, so status "04" or "01" always
                                // ends with pay status "2", whatever was set above.
                                response.getClaimListQueryResponse().getBody().getClaimInfoList().get(i).setPayStatus("2");
                            }

                        }

                    }

                }
            }

        } catch (Exception e) {
            // An error in the pay or status step of one claim ends the mapping for all the claims
            // after it. Claims already handled keep their changes.
            log.error("PP系统遍历理赔列表失败，原因：{}", e);
        }

        // The same response object comes back, changed in place.
        return response;
    }

    /**
     * 请求头和请求体是否为空
     *
     * @param request
     * @return true 为空 false 不为空
     */
    private boolean checkRequestHeadBodyIsNull(StanderRequest request) {
        // ObjectUtil.isEmpty treats null as empty, so any missing level of the request counts as
        // empty.
        if (ObjectUtil.isEmpty(request) || ObjectUtil.isEmpty(request.getClaimListQueryServiceRequest()) || ObjectUtil.isEmpty(request.getClaimListQueryServiceRequest().getHead()) || ObjectUtil.isEmpty(request.getClaimListQueryServiceRequest().getBody())) {
            // true means something is missing; callers use it to throw, to return an error
            // response, or to skip post-processing.
            return true;
        }
        return false;
    }

    /**
     * 响应体信息是否为空
     *
     * @param standerResponse
     */
    private boolean checkResponseBodyIsNull(StanderResponse standerResponse) {
        // Only the list response and its body are checked; the list inside the body may still be
        // null.
        if (ObjectUtil.isNotNull(standerResponse.getClaimListQueryResponse()) && ObjectUtil.isNotNull(standerResponse.getClaimListQueryResponse().getBody())) {
            return false;
        }
        return true;
    }

    /**
     * 判断响应信息头
     *
     * @param standerResponse
     */
    private boolean checkResponseHeadSuccess(StanderResponse standerResponse) {
        // Success means a head whose response code equals the string "1".
        if (ObjectUtil.isNotNull(standerResponse.getClaimListQueryResponse())
                && ObjectUtil.isNotNull(standerResponse.getClaimListQueryResponse().getHead())
                && String.valueOf(1).equals(standerResponse.getClaimListQueryResponse().getHead().getResponseCode())) {
            // String.valueOf(1) is "1", so a head with any other code or a null code counts as
            // failure.
            return true;
        }
        return false;
    }

    /**
     * 判断两个数组是否存在交集
     */
    public boolean hasIntersectionByHashMap(List<String> array1, List<String> array2) {
        // array2 is put in a map so each lookup is constant time, roughly O(n+m) in all. A null
        // element maps to a null value, so nulls never count as shared.
        HashMap<String, String> map = new HashMap<>();
        for (String str : array2) {
            map.put(str, str);
        }
        for (String str : array1) {
            // Returns at the first shared element. An empty list on either side gives false.
            if (map.get(str) != null) {
                return true;
            }
        }
        return false;
    }
}
