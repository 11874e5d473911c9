/*
 * Four POST endpoints under /TGW take claim data from the partner. Each one reads the JSON text
 * from a form parameter with RequestUtil.getBody, parses it with fastjson into its request type
 * and passes it to the matching business util. A ReqRespTypeException becomes a failure response
 * that carries the exception's own code and message. Any other exception is logged and answered
 * with ERR_B1002. The success response is set only in the finally block, after the business call
 * has returned normally. The questionnaire and drug status endpoints reject ids that are already
 * registered and write a request message log for every call, while the invoice endpoint checks
 * earlier task logs for duplicates.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.web;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.jdhapp.annotation.RequiredAuth;
import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.ReqRespTypeException;
import com.cyrezo.ralbero.apis.business.app.jdhapp.hanlder.impl.JdhAuthHandler;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimDrugInvoiceRequest;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimDrugStatusRequest;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimInsuranceInfoRequest;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimQuestionRequest;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.resp.JdhResponse;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.resp.JdhStanderResponse;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.JdhClaimDrugInvoiceBusinessUtil;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.JdhClaimDrugStatusBusinessUtil;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.JdhClaimInsuranceInfoBusinessUtil;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.JdhClaimQuestionBusinessUtil;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.jdh.RequestUtil;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.JdhErrorCodeEnum;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @className: JdhClaimController
 * @packageName: com.cyrezo.ralbero.apis.business.app.jdhapp.web
 * @description: 理赔相关接口
 */
@RestController
@RequestMapping("/TGW")
public class JdhClaimController {

    private static final Logger log = LoggerFactory.getLogger(JdhClaimController.class);

    @Autowired
    JdhClaimQuestionBusinessUtil jdhClaimQuestionBusinessUtil;

    @Autowired
    JdhClaimDrugInvoiceBusinessUtil jdhClaimDrugInvoiceBusinessUtil;

    @Autowired
    JdhClaimDrugStatusBusinessUtil jdhClaimDrugStatusBusinessUtil;

    @Autowired
    JdhClaimInsuranceInfoBusinessUtil jdhClaimInsuranceInfoBusinessUtil;

    /**
     * Used only by the questionnaire and drug status endpoints, together with the registration
     * service below. The task log service is used only by the invoice endpoint.
     */
    @Autowired
    ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * 用户保存问答接口
     * @param request
     * @return
     */
    @PostMapping("/JDH-ClaimQuestionnaire")
    @RequiredAuth(authHandler = JdhAuthHandler.class)
    public JdhStanderResponse<Boolean> claimSaveQuestion(HttpServletRequest request) throws ReqRespTypeException{
        // Read by finally to pick the log type and the response. It turns true only as the last
        // statement of the try block, so it is still false on every exception path.
        Boolean success = false;
        // The raw-typed response starts empty. Each catch block fills it with a failure before
        // returning, and finally fills it only on success.
        JdhStanderResponse response = JdhStanderResponse.builder().build();
        String policyNo = null;
        try {
            String body = RequestUtil.getBody(request);
            // Malformed JSON makes parseObject throw a runtime exception, which lands in the
            // generic Exception branch and gives ERR_B1002.
            JdhClaimQuestionRequest jdhClaimQuestionRequest = JSON.parseObject(body, JdhClaimQuestionRequest.class);
            // 从请求属性中取 UUID
            jdhClaimQuestionRequest.setUuid(String.valueOf(request.getAttribute("UUID")));
            // 查询是否重复报案
            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRequestId(String.valueOf(jdhClaimQuestionRequest.getDiagId()));
            // An existing registration under this diag id rejects the call with ERR_B1021. The
            // first catch turns that into the failure response, and finally still logs the call
            // with log type "0". A null diag id is looked up as the text "null".
            if(ObjectUtil.isNotEmpty(apisBusiRequestRegist)){
                throw new ReqRespTypeException("不可重复报案", JdhErrorCodeEnum.ERR_B1021.getKey());
            }
            // 兼容测试标识
            HashMap hashMap = JSON.parseObject(body, HashMap.class);
            // The body is parsed a second time as a plain map only to test for an isTest key. Its
            // value is never read, so even "isTest":false adds the 测试 suffix to the UUID.
            if(hashMap.containsKey("isTest")){
                jdhClaimQuestionRequest.setUuid(jdhClaimQuestionRequest.getUuid() + "测试");
            }
            // Captured before the save so the request log carries it even when saving fails.
            // Failures before this line leave it null in the log.
            policyNo = jdhClaimQuestionRequest.getPartnerPolicyNo();

            // If this save throws, success stays false and control goes to one of the catch blocks
            // below.
            jdhClaimQuestionBusinessUtil.saveClaimQuestion(jdhClaimQuestionRequest);
            success = true;
        }catch (ReqRespTypeException e) {
            response.setReponse(JdhResponse.fail(e.getErrorCode(),e.getMessage()));
            return response;
        }  catch (Exception e) {
            log.error("京东健康-问诊信息同步异常: ", e);
            response.setReponse(JdhResponse.fail(JdhErrorCodeEnum.ERR_B1002));
            return response;
        } finally {
            // The finally block runs on every path, including the returns in the catch blocks, so
            // every call is logged with the raw body. The log type is "0" and changes to "1" only
            // on success.
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode("JDH-ClaimQuestionnaire");
            // The body is read again from the request rather than taken from the try block's
            // local, so the raw text is logged even when parsing failed.
            apisBusiReqmsgLog.setLogContent(RequestUtil.getBody(request));
            apisBusiReqmsgLog.setLogType("0");
            // The order number column holds the partner policy number, not an order id.
            apisBusiReqmsgLog.setOrderNo(policyNo);
            if(success){
                apisBusiReqmsgLog.setLogType("1");
                // This is the only place the success response is set; the try block never fills
                // it.
                response.setReponse(JdhResponse.success(success));
            }
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        }
        // Reached only on success, because both catch blocks return before this point.
        return response;
    }

    /**
     * 购药单状态变更接口
     * @param request
     * @return
     */
    @PostMapping("/JDH-ClaimDrugStatus")
    @RequiredAuth(authHandler = JdhAuthHandler.class)
    public JdhStanderResponse<Boolean> claimDrugStatus(HttpServletRequest request){
        Boolean success = false;
        JdhStanderResponse response = JdhStanderResponse.builder().build();
        String policyNo = null;
        try {
            String body = RequestUtil.getBody(request);
            JdhClaimDrugStatusRequest jdhClaimDrugStatusRequest = JSON.parseObject(body, JdhClaimDrugStatusRequest.class);
            // When the request has no UUID attribute, String.valueOf stores the text "null" as the
            // UUID.
            jdhClaimDrugStatusRequest.setUuid(String.valueOf(request.getAttribute("UUID")));
            // 查询是否重复报案
            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRequestId(jdhClaimDrugStatusRequest.getOrderId());
            // This lookup uses the order id as the request id, whereas the questionnaire endpoint
            // uses the diag id. Both reject a hit with ERR_B1021.
            if(ObjectUtil.isNotEmpty(apisBusiRequestRegist)){
                throw new ReqRespTypeException("不可重复报案", JdhErrorCodeEnum.ERR_B1021.getKey());
            }
            // 兼容测试标识
            HashMap hashMap = JSON.parseObject(body, HashMap.class);
            // As in the questionnaire endpoint, the mere presence of isTest adds the 测试 suffix,
            // whatever its value.
            if(hashMap.containsKey("isTest")){
                jdhClaimDrugStatusRequest.setUuid(jdhClaimDrugStatusRequest.getUuid() + "测试");
            }
            // Captured before excute so that the log written in finally carries it even if excute
            // throws.
            policyNo = jdhClaimDrugStatusRequest.getPartnerPolicyNo();

            jdhClaimDrugStatusBusinessUtil.excute(jdhClaimDrugStatusRequest);
            success = true;
        } catch (ReqRespTypeException e) {
            response.setReponse(JdhResponse.fail(e.getErrorCode(),e.getMessage()));
            return response;
        }  catch (Exception e) {
            log.error("京东健康-购药单状态变更同步异常: ", e);
            response.setReponse(JdhResponse.fail(JdhErrorCodeEnum.ERR_B1002));
            return response;
        } finally {
            // Logged on every path, as in the questionnaire endpoint, with the partner policy
            // number captured before excute.
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode("JDH-ClaimDrugStatus");
            apisBusiReqmsgLog.setLogContent(RequestUtil.getBody(request));
            apisBusiReqmsgLog.setLogType("0");
            apisBusiReqmsgLog.setOrderNo(policyNo);
            if(success){
                apisBusiReqmsgLog.setLogType("1");
                response.setReponse(JdhResponse.success(success));
            }
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        }
        return response;
    }

    /**
     * 用户上传发票接口
     * @param request
     * @return
     */
    @PostMapping("/JDH-ClaimDrugInvoice")
    @RequiredAuth(authHandler = JdhAuthHandler.class)
    public JdhStanderResponse<Boolean> claimDrugInvoice(HttpServletRequest request){
        Boolean success = false;
        JdhStanderResponse response = JdhStanderResponse.builder().build();
        try {
            String body = RequestUtil.getBody(request);
            JdhClaimDrugInvoiceRequest jdhClaimDrugInvoiceRequest = JSON.parseObject(body, JdhClaimDrugInvoiceRequest.class);
            // 防重检查：同一订单号的发票已提交过则拦截
            boolean flag = false;
            // Earlier invoice tasks are looked up by partner policy number. A duplicate is one
            // whose remark equals this orderId; the first match stops the loop.
            List<ApisBusiTaskLog> list = apisBusiTaskLogService.getTaskInfo("JDH_CLAIM_INVOICE", jdhClaimDrugInvoiceRequest.getPartnerPolicyNo());
            // A null or empty task list means no earlier invoice was found, so the check is
            // skipped.
            if(ObjectUtil.isNotEmpty(list)){
                for(ApisBusiTaskLog dto : list){
                    // The request's orderId is the receiver of equals. Example: remarks ["A1",
                    // "B2"] with orderId "B2" match on the second task, set the flag and stop. A
                    // null orderId with any earlier tasks throws and ends in ERR_B1002.
                    if(jdhClaimDrugInvoiceRequest.getOrderId().equals(dto.getRemark())){
                        log.warn("重复提交发票，此次拦截，orderId为{}", jdhClaimDrugInvoiceRequest.getOrderId());
                        flag = true;
                        break;
                    }
                }
            }
            // A duplicate is reported with ERR_B1021, the same code the other endpoints use for a
            // repeated report.
            if(flag){
                throw new ReqRespTypeException("不可重复上传发票", JdhErrorCodeEnum.ERR_B1021.getKey());
            }
            // Unlike the questionnaire and drug status endpoints, this endpoint and the insurance
            // info endpoint write no request message log.
            jdhClaimDrugInvoiceBusinessUtil.excute(jdhClaimDrugInvoiceRequest);
            // Set only after excute returns, so the finally block's success response follows a
            // completed invoice sync.
            success = true;
        } catch (ReqRespTypeException e) {
            response.setReponse(JdhResponse.fail(e.getErrorCode(),e.getMessage()));
            return response;
        }  catch (Exception e) {
            log.error("京东健康-购药发票同步异常: ", e);
            response.setReponse(JdhResponse.fail(JdhErrorCodeEnum.ERR_B1002));
            return response;
        } finally {
            if(success){
                // Only the success response is filled here. Failure responses were already set in
                // the catch blocks.
                response.setReponse(JdhResponse.success(success));
            }
        }
        // Reached only on success. Both catch blocks return the failure response they built.
        return response;
    }

    /**
     * 保险信息同步接口
     * @param request
     * @return
     */
    @PostMapping("/JDH-ClaimInsuranceInfo")
    @RequiredAuth(authHandler = JdhAuthHandler.class)
    public JdhStanderResponse<Boolean> claimInsuranceInfo(HttpServletRequest request){
        Boolean success = false;
        JdhStanderResponse response = JdhStanderResponse.builder().build();
        try {
            String body = RequestUtil.getBody(request);
            JdhClaimInsuranceInfoRequest jdhClaimInsuranceInfoRequest = JSON.parseObject(body, JdhClaimInsuranceInfoRequest.class);

            // There is no duplicate check here; every parsed request goes straight to excute.
            jdhClaimInsuranceInfoBusinessUtil.excute(jdhClaimInsuranceInfoRequest);
            // Any exception from excute leaves success false. The catch blocks then answer with
            // the exception's code or with ERR_B1002.
            success = true;
        } catch (ReqRespTypeException e) {
            response.setReponse(JdhResponse.fail(e.getErrorCode(),e.getMessage()));
            return response;
        }  catch (Exception e) {
            log.error("京东健康-购药发票同步异常: ", e);
            response.setReponse(JdhResponse.fail(JdhErrorCodeEnum.ERR_B1002));
            return response;
        } finally {
            if(success){
                // Only the success case is written here. Failure responses come from the catch
                // blocks, which return before this line runs.
                response.setReponse(JdhResponse.success(success));
            }
        }
        return response;
    }
}
