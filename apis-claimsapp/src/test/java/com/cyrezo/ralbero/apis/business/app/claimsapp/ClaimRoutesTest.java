/*
 * Sends one request to each claim route through the support class's call helper and checks the
 * answer and what reached the downstream paths, as recorded by sent and sentWith. Then it breaks
 * one rule of the route and checks the refusal message. Lookups are set up by writing rows into
 * apis_busi_request_regist and apis_channel_configs directly with jdbc. Redis is used to plant an
 * in-progress marker. Two tests skip the routes and call beans directly: RedisTemplateUtil for the
 * per-ration-code config cache, and ClaimQueryHandler.beforeReturn for the rewriting of claim
 * statuses. Download routes are called with mvc and read as raw bytes or text.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl.ClaimQueryHandler;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.RedisTemplateUtil;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.UnderWriteInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimListQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimQueryInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** One request a route family through the app, then the rules and one mistake each. */
class ClaimRoutesTest extends ClaimsAppTestSupport {

    /**
     * Used only to plant the key that marks a transId as still in progress.
     */
    @Autowired
    RedisTemplate redisTemplate;

    @Autowired
    RedisTemplateUtil redisTemplateUtil;

    @Test
    void claimRegistReachesTheCoreAndKeepsTheReportNumber() throws Exception {
        String user = uid("U"), policyNo = uid("P"), transId = uid("T");
        // Gives this user the regist step through a channel config. Without it the route refuses,
        // as the permission test below shows.
        channelConfig(user, null, "open_step", "regist");
        // The last argument is the pre-regist flag. "0" passes, and an empty value is refused.
        JSONObject answer = call("/claim/claimRegist", registRequest(user, transId, policyNo, "0"));
        assertThat(answer.getBoolean("success")).as(answer.toJSONString()).isTrue();
        String registNo = answer.getJSONObject("result").getJSONObject("claimRegistResponse").getJSONObject("body").getString("registNo");
        assertThat(sentWith("/core/claimRegist", policyNo)).isNotNull();
        // The report number from the answer must map back to the caller's transId, which is how a
        // later lookup ties the request to its report.
        assertThat(jdbc.queryForObject("select request_id from apis_busi_request_regist where regist_no = ?", String.class, registNo))
                .isEqualTo(transId);

    }

    @Test
    void claimRegistWithATransIdStillInProgressIsRefused() throws Exception {
        String user = uid("U"), transId = uid("T"), policyNo = uid("P");
        channelConfig(user, null, "open_step", "regist");
        // Plants the key user+transId with a one-minute expiry. The route treats a key of this
        // shape as a request still running, so it refuses, names the transId, and never sends the
        // policy to the core.
        redisTemplate.opsForValue().set(user + transId, user + transId, 1, TimeUnit.MINUTES);
        JSONObject again = call("/claim/claimRegist", registRequest(user, transId, policyNo, "0"));
        assertThat(again.getBoolean("success")).isFalse();
        assertThat(again.getString("message")).contains(transId);
        assertThat(sentWith("/core/claimRegist", policyNo)).isNull();
    }

    @Test
    void claimRegistNeedsThePreRegistFlagAndThePermission() throws Exception {
        String user = uid("U");
        // An empty pre-regist flag is refused with its own message. No channel config was set for
        // this user.
        JSONObject noFlag = call("/claim/claimRegist", registRequest(user, uid("T"), uid("P"), ""));
        assertThat(noFlag.getString("message")).isEqualTo("预报案标识是必传项");
        // With the flag present but no open_step config, the route refuses. The next check only
        // asks that some call to the policy list path was recorded.
        JSONObject noPermission = call("/claim/claimRegist", registRequest(user, uid("T"), uid("P"), "0"));
        assertThat(noPermission.getBoolean("success")).isFalse();
        assertThat(sent("/claims/policy/policyList")).isNotEmpty();
    }

    @Test
    void payeeInfoIsPassedToTheCoreAndAPayeeWithoutAccountIsRefused() throws Exception {
        String registNo = uid("R");
        JSONObject payee = obj("payObjectKind", "1", "payeeName", "李四", "bankCode", "102", "accountNo", "6222000011112222");
        JSONObject request = obj("header", header("payeeInfoReceive", uid("U"), "CH01"),
                "claimPayeeInfoReceiveRequest", obj("head", obj("user", "U1", "transID", uid("T")),
                        "body", obj("registNo", registNo, "payPersonInfoList", arr(payee))));
        assertThat(call("/claim/payeeInfoReceive", request).getBoolean("success")).isTrue();
        // The forwarded body holds the account number and the code AC005. The request carries
        // neither field at the top, so the route adds AC005.
        assertThat(sentWith("/core/payeeInfoReceive", registNo).getString("body")).contains("6222000011112222", "AC005");

        // The same request is sent again after the account number is removed from the nested
        // payee, and it is refused by its required-field message.
        payee.remove("accountNo");
        JSONObject refused = call("/claim/payeeInfoReceive", request);
        assertThat(refused.getString("message")).isEqualTo("收款方账号是必传项");
    }

    @Test
    void payeeInfoWithoutTheTopHeaderIsAnsweredAsDone() throws Exception {
        JSONObject payee = obj("payObjectKind", "1", "payeeName", "李四", "bankCode", "102", "accountNo", "6222000011112222");
        // No top-level "header" key, only the service request. The route still answers with
        // success.
        JSONObject request = obj("claimPayeeInfoReceiveRequest", obj("head", obj("user", "U1", "transID", uid("T")),
                "body", obj("registNo", uid("R"), "payPersonInfoList", arr(payee))));
        JSONObject answer = call("/claim/payeeInfoReceive", request);
        assertThat(answer.getBoolean("success")).as(answer.toJSONString()).isTrue();
    }

    @Test
    void informationComplementIsPassedOnAndNeedsTheReportNumber() throws Exception {
        String registNo = uid("R");
        JSONObject request = obj("header", header("informationComplement", uid("U"), "CH01"),
                "inforSupplementServiceRequest", obj("head", obj("transID", uid("T")),
                        "body", obj("registNo", registNo, "collectInfoList", arr(obj("docCode", "001", "docName", "发票")))));
        JSONObject answer = call("/claim/informationComplement", request);
        assertThat(answer.getBoolean("success")).as(answer.toJSONString()).isTrue();
        // The recorded body is a JSON string. It is parsed to check that the route set source to
        // "2" inside its own body.
        JSONObject sentBody = JSON.parseObject(sentWith("/core/sdinforSupple", registNo).getString("body"));
        assertThat(sentBody.getJSONObject("body").getString("source")).isEqualTo("2");

        // Without the report number, the same request is refused.
        request.getJSONObject("inforSupplementServiceRequest").getJSONObject("body").remove("registNo");
        JSONObject refused = call("/claim/informationComplement", request);
        assertThat(refused.getBoolean("success")).isFalse();
        assertThat(refused.getString("message")).isEqualTo("报案号 为空！");
    }

    @Test
    void adjustingSynWithoutPayeesReachesTheCoreAndANullPayeeIsRefused() throws Exception {
        String registNo = uid("R");
        JSONObject body = obj("registNo", registNo);
        JSONObject request = obj("header", header("adjustingSyn", uid("U"), "CH01"),
                "adjustingSynServiceRequest", obj("head", obj("transID", uid("T")), "body", body));
        JSONObject answer = call("/claim/adjustingSyn", request);
        assertThat(answer.getBoolean("success")).as(answer.toJSONString()).isTrue();
        assertThat(sentWith("/core/sdAdjustingSyn", registNo)).isNotNull();

        // The cast keeps the null as one list element, so the list holds a single null payee
        // instead of being absent. That is refused with code 2222.
        body.put("payPersonInfoList", arr((Object) null));
        JSONObject refused = call("/claim/adjustingSyn", request);
        assertThat(refused.getBoolean("success")).isFalse();
        assertThat(refused.getString("code")).isEqualTo("2222");
    }

    @Test
    void channelConfigListsOfOneCodeAreCachedPerRationCode() {
        String code = uid("CFG");
        // Two configs share one config_code and differ only in ration_code.
        jdbc.update("insert into apis_channel_configs (config_code, ration_code, config_value, deleted, create_time) values (?, 'A', 'a', 0, now())", code);
        jdbc.update("insert into apis_channel_configs (config_code, ration_code, config_value, deleted, create_time) values (?, 'B', 'b', 0, now())", code);
        ApisChannelConfigs condition = new ApisChannelConfigs();
        condition.setConfigCode(code);
        condition.setRationCode("A");
        // Asking for A and then B with the same "test:" prefix must give each one its own value.
        // The cache entry therefore depends on the ration code, and B is not answered from A's
        // list.
        assertThat(redisTemplateUtil.getApisChannelConfigList(condition, "test:")).extracting("configValue").containsExactly("a");
        condition.setRationCode("B");
        assertThat(redisTemplateUtil.getApisChannelConfigList(condition, "test:")).extracting("configValue").containsExactly("b");
    }

    @Test
    void openBillWithAKnownRequestIdAnswersTheStoredReportWithoutTheCore() throws Exception {
        String transId = uid("T"), registNo = uid("R");
        // Stores a report for transId with the claim number registNo+"C". The route should answer
        // from this row.
        jdbc.update("insert into apis_busi_request_regist (request_id, regist_no, claim_no, currency, deleted, version, create_time)"
                + " values (?, ?, ?, 'RMB', 0, 0, now())", transId, registNo, registNo + "C");
        JSONObject request = obj("header", header("claimsOpenBill", uid("U"), "CH01"),
                "claimOpenBillServiceRequest", obj("head", obj("transID", transId, "transType", "AC002", "user", "U1"), "body", obj()));
        JSONObject answer = call("/claim/openbill", request);
        assertThat(answer.getBoolean("success")).isTrue();
        JSONObject body = answer.getJSONObject("result").getJSONObject("claimOpenBillServiceResponse").getJSONObject("body");
        assertThat(body.getString("registNo")).isEqualTo(registNo);
        assertThat(body.getString("claimNo")).isEqualTo(registNo + "C");
        // The core never received this transID, so the answer came from the stored row.
        assertThat(sentWith("/core/claimsOpenBill", transId)).isNull();

        // a new request id without a body is refused by the check of the request
        request.getJSONObject("claimOpenBillServiceRequest").remove("body");
        // A fresh transID means no stored row matches, so the request goes on to the check that
        // finds the body missing.
        request.getJSONObject("claimOpenBillServiceRequest").getJSONObject("head").put("transID", uid("T"));
        JSONObject refused = call("/claim/openbill", request);
        assertThat(refused.getBoolean("success")).isFalse();
        assertThat(refused.getJSONObject("result").getJSONObject("claimOpenBillServiceResponse").getJSONObject("head")
                .getString("errorMessage")).isEqualTo("请求体[body]  为空！");
    }

    @Test
    void evaluateQueryAsksTheCoreAndNeedsTheClaimNumber() throws Exception {
        String claimNo = uid("C");
        JSONObject request = obj("header", header("evaluateQuery", uid("U"), "CH01"),
                "evaluateQueryRequest", obj("body", obj("claimNo", claimNo, "templateCode", "TPL01")));
        JSONObject answer = call("/claim/evaluateQuery", request);
        assertThat(answer.getBoolean("success")).as(answer.toJSONString()).isTrue();
        // The forwarded body carries the code AC021, which the request did not contain.
        assertThat(sentWith("/core/evaluateQuery", claimNo).getString("body")).contains("AC021");

        // An empty claimNo gets the same message as a missing one, as in
        // evaluateRequestsWithoutTheNumbersAreRefused.
        request.getJSONObject("evaluateQueryRequest").getJSONObject("body").put("claimNo", "");
        assertThat(call("/claim/evaluateQuery", request).getString("message")).isEqualTo("立案号是必传项");
    }

    @Test
    void nonCarClaimListQueryAsksTheCoreWithTheUser() throws Exception {
        String user = uid("U"), policyNo = uid("P");
        JSONObject request = obj("header", header("claimQuery", user, "CH01"),
                "claimListQueryServiceRequest", obj("head", obj("user", user), "body", obj("policyNo", policyNo)));
        JSONObject answer = call("/claim/nonCarClaimListQuery", request);
        assertThat(answer.getBoolean("success")).as(answer.toJSONString()).isTrue();
        // The user from the request head is passed on in the core body.
        assertThat(sentWith("/core/claimsQuery", policyNo).getString("body")).contains(user);

        // Without its body the request is refused, with the message that both head and body are
        // required.
        request.getJSONObject("claimListQueryServiceRequest").remove("body");
        JSONObject refused = call("/claim/nonCarClaimListQuery", request);
        assertThat(refused.getBoolean("success")).isFalse();
        assertThat(refused.getString("message")).isEqualTo("非车理赔列表查询请求头和请求体不能为空");
    }

    @Test
    void noticeFilesAreListedWithDownloadLinksThatGiveThePdf() throws Exception {
        String claimNo = uid("C");
        JSONObject request = obj("header", header("claimNoticeFile", uid("U"), "CH01"),
                "claimNoticeFileServiceRequest", obj("head", obj("user", "U1", "transID", uid("T")), "body", obj("claimNo", claimNo)));
        JSONObject answer = call("/claim/claimNoticeFile/query", request);
        assertThat(answer.getBoolean("success")).isTrue();
        String url = answer.getJSONObject("result").getJSONObject("claimNoticeFileServiceResponse").getJSONObject("body")
                .getJSONArray("documentList").getJSONObject(0).getString("documentUrl");
        // The link is absolute. The part from /iClaimService on is replayed on mvc.
        String path = url.substring(url.indexOf("/iClaimService"));
        byte[] pdf = mvc.perform(get(path)).andReturn().getResponse().getContentAsByteArray();
        // The bytes are read as ISO-8859-1, so each byte becomes one char and the %PDF header and
        // the claim number can be matched as text.
        assertThat(new String(pdf, "ISO-8859-1")).startsWith("%PDF").contains(claimNo);
    }

    @Test
    void claimImagesAreFetchedOnlyFromTheImageServiceHost() throws Exception {
        String route = "/iClaimService/IG_eLink/claim/claimImageJPGDownURL/down/execute/";
        String served = uid("IMG"), other = uid("IMG");
        // The image URL goes hex-encoded into the last path segment. This one points at STANDIN's
        // host and is fetched exactly once.
        String imageUrl = STANDIN + "/claims/ePolicy/img/" + served + ".jpg/" + served + ".jpg";
        mvc.perform(get(route + cn.hutool.core.util.HexUtil.encodeHexStr(imageUrl)));
        assertThat(sent("/claims/ePolicy/img/" + served)).hasSize(1);

        // Keeps STANDIN's port but writes the host as localhost. The route answers 403 and fetches
        // nothing, so the check is on the host as written, not on the server it reaches.
        String otherHostUrl = "http://localhost:" + java.net.URI.create(STANDIN).getPort() + "/claims/ePolicy/img/" + other + ".jpg/" + other + ".jpg";
        int status = mvc.perform(get(route + cn.hutool.core.util.HexUtil.encodeHexStr(otherHostUrl))).andReturn().getResponse().getStatus();
        assertThat(status).isEqualTo(403);
        assertThat(sent("/claims/ePolicy/img/" + other)).isEmpty();
    }

    @Autowired
    ClaimQueryHandler claimQueryHandler;

    /**
     * Calls beforeReturn directly on a list of two claims. The first has status "03", an approved
     * underwriting record and no dispose entries. The second has status "07". Both end as "00", so
     * the first claim's missing payee does not stop the second from being handled.
     */
    @Test
    void claimListNodesReachEveryClaimWhenAnApprovedOneHasNoPayeeYet() {
        // 86 400 000 ms is one day, so both claims were reported a day ago.
        Date reported = new Date(System.currentTimeMillis() - 86400_000L);
        ClaimListInfo approved = ClaimListInfo.builder().reportDate(reported).status("03").disposeInfoList(new ArrayList<>())
                .underWriteInfoList(Arrays.asList(UnderWriteInfo.builder().underWriteFlag("1").underWriteDate(new Date()).build())).build();
        ClaimListInfo next = ClaimListInfo.builder().reportDate(reported).status("07").disposeInfoList(new ArrayList<>())
                .underWriteInfoList(new ArrayList<>()).build();
        ClaimListQueryResponseDTO body = new ClaimListQueryResponseDTO();
        body.setClaimInfoList(Arrays.asList(approved, next));
        StanderRequest request = StanderRequest.builder()
                .claimListQueryServiceRequest(new ClaimListQueryServiceRequest(new RequestHeadDTO(), new ClaimQueryInfoDTO())).build();
        claimQueryHandler.beforeReturn(request, StanderResponse.builder().claimListQueryResponse(
                new ClaimListQueryResponse(ResponseHeadDTO.builder().responseCode("1").build(), body)).build());
        assertThat(approved.getStatus()).isEqualTo("00");
        assertThat(next.getStatus()).isEqualTo("00");
    }

    @Test
    void xcMediaWithoutAnExtensionIsRefusedForThatReason() throws Exception {
        // The "xcxml" flag together with a file name that has no extension gets the extension
        // message.
        JSONObject request = obj("header", header("claimsMediaSubmit", uid("U"), "CH01"), "claimMediaCommitRequest", obj("bussNo", uid("R"),
                "claimTransactionId", uid("TX"), "xmlFlag", "xcxml", "mediaList", arr(obj("fileOrgName", "photo"))));
        assertThat(call("/claim/claimsMedia", request).getString("message")).isEqualTo("携程必须传入图片名后缀");
    }

    @Test
    void evaluateRequestsWithoutTheNumbersAreRefused() throws Exception {
        // With no body at all, the query fails on the claim number.
        JSONObject query = obj("header", header("evaluateQuery", uid("U"), "CH01"), "evaluateQueryRequest", obj());
        assertThat(call("/claim/evaluateQuery", query).getString("message")).isEqualTo("立案号是必传项");
        // The save has a report number but no claim number, so it fails on the claim number. With
        // the body removed, it fails on the report number instead, so the report number is checked
        // first.
        JSONObject save = obj("header", header("evaluateSave", uid("U"), "CH01"), "evaluateSaveRequest", obj("body", obj("registNo", uid("R"))));
        assertThat(call("/claim/evaluateSave", save).getString("message")).isEqualTo("立案号是必传项");
        save.getJSONObject("evaluateSaveRequest").remove("body");
        assertThat(call("/claim/evaluateSave", save).getString("message")).isEqualTo("报案号是必传项");
    }

    @Test
    void reportNumberAndRequestIdAreLookedUpBothWays() throws Exception {
        String transId = uid("T"), registNo = uid("R");
        // A single row serves both directions of the lookup.
        jdbc.update("insert into apis_busi_request_regist (request_id, regist_no, deleted, version, create_time) values (?, ?, 0, 0, now())",
                transId, registNo);
        // The answers are decoded as UTF-8 so that the numbers can be matched as text.
        String byRequest = mvc.perform(get("/claim/getRegistNoByRequestId").param("requestId", transId)).andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
        String byRegist = mvc.perform(get("/claim/getRequestIdByRegistNo").param("registNo", registNo)).andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
        assertThat(byRequest).contains(registNo);
        assertThat(byRegist).contains(transId);
    }

    private JSONObject sdRegistRequest(String user, String bizNo, String policyNo, String name, String idNo) {
        // damageTime is one day back in epoch millis, and reportedLoss is 300.00. reqPartyBizNo
        // carries bizNo, which the route stores as the request id.
        JSONObject body = obj("policyNo", policyNo, "damagePersonName", name, "identifyNo", idNo, "identifyType", "01",
                "damageTime", new Date().getTime() - 86400_000L, "damageResult", "99", "reportType", "05",
                "reportorName", name, "reportorPhone", "13900000000", "damageReasonType", "1", "damageArea", "北京市",
                "reportedLoss", new java.math.BigDecimal("300.00"));
        return obj("header", header("sdClaimOpenBill", user, "SDCH01"),
                "sdClaimOpenBillServiceRequest", obj("head", obj("transID", uid("T"), "transType", "AC001", "reqParty", "SD",
                        "reqPartyBizNo", bizNo), "body", body));
    }

    @Test
    void shuidiRegistOpensTheCaseOnceForARequestNumber() throws Exception {
        String user = uid("U"), bizNo = uid("B"), policyNo = uid("P"), idNo = uid("ID");
        JSONObject answer = call("/claim/sdRegist", sdRegistRequest(user, bizNo, policyNo, "王五", idNo));
        assertThat(answer.getBoolean("success")).as(answer.toJSONString()).isTrue();
        JSONObject body = answer.getJSONObject("result").getJSONObject("sdClaimOpenBillServiceResponse").getJSONObject("body");
        String registNo = body.getString("registNo");
        assertThat(body.getString("insuredCardNo")).isEqualTo(idNo);
        // The stored request_id is the caller's bizNo, not the transID from the head.
        assertThat(jdbc.queryForObject("select regist_no from apis_busi_request_regist where request_id = ?", String.class, bizNo))
                .isEqualTo(registNo);

        // the same request number again: the stored case is answered, the core is not asked twice
        int coreCalls = sent("/core/sdClaimOpenBill").size();
        JSONObject again = call("/claim/sdRegist", sdRegistRequest(user, bizNo, policyNo, "王五", idNo));
        assertThat(again.getJSONObject("result").getJSONObject("sdClaimOpenBillServiceResponse").getJSONObject("body")
                .getString("registNo")).isEqualTo(registNo);
        assertThat(sent("/core/sdClaimOpenBill")).hasSize(coreCalls);
    }

    @Test
    void aReportedCaseIsFoundByTheSurveyAndTheClaimList() throws Exception {
        String user = uid("U"), policyNo = uid("P");
        // The report is first opened through sdRegist, and its number is then used by the survey
        // and by the list.
        String registNo = call("/claim/sdRegist", sdRegistRequest(user, uid("B"), policyNo, "王五", uid("ID"))).getJSONObject("result")
                .getJSONObject("sdClaimOpenBillServiceResponse").getJSONObject("body").getString("registNo");
        JSONObject survey = call("/claim/sdClaimSurvey", obj("header", header("sdClaimSurvey", user, "SDCH01"), "sdClaimSurveyServiceRequest",
                obj("head", obj("transID", uid("T"), "reqParty", "SD"), "body", obj("registNo", registNo, "policyNo", policyNo))));
        assertThat(survey.getBoolean("success")).as(survey.toJSONString()).isTrue();
        // The survey writes an inspect_unique_id onto the stored report row.
        assertThat(jdbc.queryForObject("select inspect_unique_id from apis_busi_request_regist where regist_no = ?", String.class, registNo))
                .isNotEmpty();

        JSONObject list = call("/claim/nonCarClaimListQuery", obj("header", header("claimQuery", user, "CH01"),
                "claimListQueryServiceRequest", obj("head", obj("user", user), "body", obj("policyNo", policyNo))));
        JSONObject claim = list.getJSONObject("result").getJSONObject("claimListQueryResponse").getJSONObject("body")
                .getJSONArray("claimInfoList").getJSONObject(0);
        assertThat(claim.getString("registNo")).isEqualTo(registNo);
        // The list entry for this report comes back with status "00".
        assertThat(claim.getString("status")).isEqualTo("00");
    }

    @Test
    void xmlClaimDetailOfAPolicyBuildsEachClaimFromItsOwnListEntry() throws Exception {
        String user = uid("U"), policyNo = uid("P");
        // Two reports are opened under one policy, each with its own bizNo and id number.
        String first = call("/claim/sdRegist", sdRegistRequest(user, uid("B"), policyNo, "王五", uid("ID"))).getJSONObject("result")
                .getJSONObject("sdClaimOpenBillServiceResponse").getJSONObject("body").getString("registNo");
        String second = call("/claim/sdRegist", sdRegistRequest(user, uid("B"), policyNo, "王五", uid("ID"))).getJSONObject("result")
                .getJSONObject("sdClaimOpenBillServiceResponse").getJSONObject("body").getString("registNo");
        // With xmlFlag "xml" and only a policy number, the detail is built for every claim of the
        // policy.
        JSONObject detail = call("/claim/nonCarClaimDetail", obj("header", header("claimDetail", user, "CH01"),
                "claimDetailServiceRequest", obj("head", obj("xmlFlag", "xml", "user", user), "body", obj("policyNo", policyNo))));
        assertThat(detail.getBoolean("success")).as(detail.toJSONString()).isTrue();
        assertThat(detail.getJSONObject("result").getJSONObject("claimDetailListResponse").getJSONObject("body")
                .getJSONArray("claimBaseInfoList")).hasSize(2);
        // each claim's process nodes come from the list entry of its own report number
        assertThat(sentWith("/core/claimsQuery", first)).isNotNull();
        assertThat(sentWith("/core/claimsQuery", second)).isNotNull();
    }

    @Test
    void shuidiRegistForAPolicyTheServiceDoesNotKnowIsRefused() throws Exception {
        // A policy number under the "NONE" prefix. The test expects the route to refuse it.
        JSONObject answer = call("/claim/sdRegist", sdRegistRequest(uid("U"), uid("B"), uid("NONE"), "王五", uid("ID")));
        assertThat(answer.getBoolean("success")).isFalse();
    }
    @Test
    void claimRelateTiesATransactionIdToOneReport() throws Exception {
        String transactionId = uid("TX"), registNo = uid("R");
        JSONObject request = obj("header", header("claimRelate", uid("U"), "CH01"),
                "claimRelateServiceRequest", obj("bussNo", registNo, "claimTransactionId", transactionId));
        JSONObject answer = call("/claim/claimRelate", request);
        assertThat(answer.getBoolean("success")).as(answer.toJSONString()).isTrue();
        assertThat(jdbc.queryForObject("select regist_no from apis_busi_request_regist where request_id = ?", String.class, transactionId))
                .isEqualTo(registNo);

        // Tying the same transaction id to a different report number is refused.
        request.getJSONObject("claimRelateServiceRequest").put("bussNo", uid("R"));
        assertThat(call("/claim/claimRelate", request).getBoolean("success")).isFalse();
    }

    @Test
    void claimNoticeInfoAndRiskInfoAreAskedOfTheCore() throws Exception {
        String claimNo = uid("C"), idNo = uid("ID");
        JSONObject notice = call("/claim/claimNoticeInfo/list", obj("header", header("claimNoticeInfo", uid("U"), "CH01"),
                "claimNoticeInfoServiceRequest", obj("head", obj("transID", uid("T")), "body", obj("claimQueryInfo", obj("claimNo", claimNo)))));
        assertThat(notice.getBoolean("success")).as(notice.toJSONString()).isTrue();
        assertThat(sentWith("/core/claimNoticeInfo", claimNo)).isNotNull();

        JSONObject risk = call("/claim/claimRiskInfo/query", obj("header", header("claimRiskInfo", uid("U"), "CH01"),
                "claimRiskInfoServiceRequest", obj("head", obj("transID", uid("T")), "body", obj("insuredName", "赵六", "identifyNumber", idNo))));
        assertThat(risk.getBoolean("success")).as(risk.toJSONString()).isTrue();
        assertThat(sentWith("/core/claimRiskInfo", idNo)).isNotNull();

        // No head and no insuredName: the route reports the missing insured name first.
        JSONObject noName = call("/claim/claimRiskInfo/query", obj("header", header("claimRiskInfo", uid("U"), "CH01"),
                "claimRiskInfoServiceRequest", obj("body", obj("identifyNumber", idNo))));
        assertThat(noName.getString("message")).isEqualTo("被保险人姓名 为空！");
    }

    @Test
    void receiptFeedbackIsCountedByTheCoreAndABlankPasswordIsRefused() throws Exception {
        String transId = uid("T");
        JSONObject head = obj("transID", transId, "transTime", new Date().getTime(), "user", "apis", "password", "pwd");
        JSONObject request = obj("header", header("ylFpDiscernDataFeedBack", uid("U"), "CH01"),
                "ylFpDiscernDataFeedbackRequest", obj("head", head, "body", obj("receiptList",
                        arr(obj("fileNo", "F1", "caseNo", "C1"), obj("fileNo", "F2", "caseNo", "C1"), obj("fileNo", "F3", "caseNo", "C1")))));
        JSONObject answer = call("/claim/ylFpDiscernDataFeedBack", request);
        assertThat(answer.getBoolean("success")).as(answer.toJSONString()).isTrue();
        JSONObject reply = answer.getJSONObject("result").getJSONObject("ylFpDiscernDataFeedbackResponse").getJSONObject("head");
        assertThat(reply.getString("transID")).isEqualTo(transId);
        // The reply echoes the transID, and its errorMessage carries the count of receipts, 3.
        assertThat(reply.getString("errorMessage")).contains("3");

        // The same request with a blank password is refused with code 4001.
        head.put("password", "");
        JSONObject refused = call("/claim/ylFpDiscernDataFeedBack", request);
        assertThat(refused.getBoolean("success")).isFalse();
        assertThat(refused.getString("code")).isEqualTo("4001");
    }
}
