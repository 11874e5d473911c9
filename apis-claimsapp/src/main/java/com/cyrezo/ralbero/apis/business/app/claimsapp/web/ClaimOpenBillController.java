/*
 * Opens a claim case through two POST endpoints: one takes the standard open-bill request and the
 * other takes a signed Eco request. Each endpoint first runs a duplicate check on the request's
 * serial number or uuid. Only when that check returns null does it run the named business flow and
 * store the pairing of request ID and regist number. The result, or an error reply built from the
 * request's own identifiers, is wrapped in a WebResponse whose code is "1" on success and "0"
 * otherwise. Both endpoints log the time of each step and the total time at warn level.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.web;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.EcoErrorCodeEnum;
import com.cyrezo.ralbero.apis.business.app.claimsapp.service.ClaimOpenBillService;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.EcoRegistDataCompletion;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillEcoResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.EcoGeneralInfoReturn;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ClaimOpenBillController {

    private Logger log = LoggerFactory.getLogger(ClaimOpenBillController.class);

    @Autowired
    ApisBusinessService apisBusinessService;

    @Autowired
    ClaimOpenBillService claimOpenBillService;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Autowired
    EcoRegistDataCompletion ecoRegistDataCompletion;
    
    @RequestMapping(value = "/claim/openbill",method = RequestMethod.POST)
    public WebResponse claimOpenBill(@RequestBody StanderRequest request, HttpServletRequest httpServletRequest){
        // These defaults describe a failure, and they change only once a response head with a
        // blank error code has been seen.
        String code = "0",message = "失败";
        boolean success = false;
    	StanderResponse resp;
    	Date startDate = new Date();
    	try {
        	// The hutool timer's intervalRestart returns the milliseconds since the last restart
        	// and then restarts, so each log line shows only the step just finished.
        	TimeInterval timer = DateUtil.timer();
            //校验报文请求流水号
    		resp=claimOpenBillService.checkRequestId(request);
    		log.warn("开案，检查请求流水，用时 :{}",timer.intervalRestart());
    		if (resp == null){
				// The flow name "claimsOpenBill" selects which business process the shared service
				// runs for this request.
				resp = apisBusinessService.execute("claimsOpenBill",request);
				log.warn("开案，执行流程，用时 :{}",timer.intervalRestart());
				//保存报文请求流水号与用户立案号的关系
				ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getApisBusiRequestRegist(request, resp);
				// The pairing is stored only when both keys are non-blank, so a flow reply without
				// a regist number saves nothing.
				if (StringUtils.isNotBlank(apisBusiRequestRegist.getRequestId()) && StringUtils.isNotBlank(apisBusiRequestRegist.getRegistNo())){
					apisBusiRequestRegistService.addRequestRegistNo(apisBusiRequestRegist);
				}
				log.warn("开案，保存流水，用时 :{}",timer.intervalRestart());
			}
    		// This check applies both to a reply from the duplicate check and to a reply from the
    		// flow. If the response object or its head is null, the call throws and the generic
    		// catch below builds the "500" reply.
    		if (StringUtils.isBlank(resp.getClaimOpenBillServiceResponse().getHead().getErrorCode())){
    			code ="1";
    			message = "成功";
    			success= true;
			}
        } catch (ApisBusinessException e) {
            log.error(e.getMessage());
            success = false;
        	resp = new StanderResponse();
        	// The request head is read again so that the error head can echo the caller's
        	// transaction ID and type.
        	RequestHeadDTO requestHead = request.getClaimOpenBillServiceRequest().getHead();
        	// The error code and message come straight from the business exception, and the two
        	// trailing fields are left null.
        	ResponseHeadDTO head = new ResponseHeadDTO(requestHead.getTransID(), requestHead.getTransType(), "0", e.getErrorCode(), e.getMessage(), new Date(),null,null);
            ClaimOpenBillServiceResponse response = new ClaimOpenBillServiceResponse(head,null);
        	// The outer header is copied from the request so that the error reply keeps the
        	// caller's envelope.
        	resp.setHeader(request.getHeader());
        	resp.setClaimOpenBillServiceResponse(response);
		} catch (Exception e){
        	// The transaction ID is logged on its own line, ahead of the stack trace, so the
        	// failing request can be found.
        	log.error("开案异常流水号：{}",request.getClaimOpenBillServiceRequest().getHead().getTransID());
			log.error("理赔开案系统异常：{}",e);
        	resp = new StanderResponse();
        	success = false;
        	RequestHeadDTO requestHead = request.getClaimOpenBillServiceRequest().getHead();
        	// Unexpected failures always get the fixed code "500" and a generic message, and the
        	// exception text is not exposed.
        	ResponseHeadDTO head = new ResponseHeadDTO(requestHead.getTransID(), requestHead.getTransType(), "0", "500", "系统异常", new Date(),null,null);
            ClaimOpenBillServiceResponse response = new ClaimOpenBillServiceResponse(head,null);
        	resp.setHeader(request.getHeader());
        	resp.setClaimOpenBillServiceResponse(response);
        }
    	// startDate is taken before the try block, so the total time includes the error-handling
    	// paths.
    	log.warn("开案总耗时，用时 :{}", System.currentTimeMillis() - startDate.getTime());
        return WebResponse.builder().success(success).result(resp).message(message).code(code).build();
    }

    /**
     * Builds a map from header name to value. For a header sent more than once,
     * HttpServletRequest.getHeader returns only the first value.
     */
    private Map<String,String> getHeadKeyAndValue(HttpServletRequest httpRequest){
        Map<String, String> header = new HashMap<>();
        Enumeration<String> headerNames = httpRequest.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            String nextElement = headerNames.nextElement();
            header.put(nextElement, httpRequest.getHeader(nextElement));
        }
        return header;
    }

    /**
     * This is the Eco variant of opening a case, and its success rules differ from the standard
     * endpoint above.
     */
    @RequestMapping(value = "/claim/openbillEco",method = RequestMethod.POST)
    public WebResponse claimOpenBillEco(@RequestBody StanderRequest request){
    	// The whole request is logged through its toString at warn level before any check runs.
    	log.warn("药联理赔开案请求: {}" ,request.toString());
    	String code = "0",message = "失败";
        boolean success = false;
    	StanderResponse resp;
        Date startDate = new Date();
    	try {
    	    TimeInterval timer = DateUtil.timer();
            // The signature is checked before the duplicate check. If this call throws, neither
            // the duplicate check nor the flow runs, and a catch block builds the error reply.
            ecoRegistDataCompletion.checkSign(request.getClaimOpenBillEcoRequest());
    		//校验报文请求流水号
    		resp= claimOpenBillService.checkUuid(request);
            if (resp == null){
                // The flow name "ecoClaimsOpenBill" selects the Eco business process.
                resp = apisBusinessService.execute("ecoClaimsOpenBill",request);
                log.warn("药联-开案，执行流程，用时 :{}",timer.intervalRestart());
                //保存报文请求流水号与用户立案号的关系
                ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getApisBusiRequestRegist(request, resp);
                if (StringUtils.isNotBlank(apisBusiRequestRegist.getRequestId()) && StringUtils.isNotBlank(apisBusiRequestRegist.getRegistNo())){
                    apisBusiRequestRegistService.addRequestRegistNo(apisBusiRequestRegist);
                    // Unlike the standard endpoint, the save time is logged only when a pairing
                    // was actually stored.
                    log.warn("药联-开案，保存流水，用时 :{}",timer.intervalRestart());
                }
                // Success is still decided by the standard ClaimOpenBillServiceResponse head, even
                // on the Eco path.
                if (StringUtils.isBlank(resp.getClaimOpenBillServiceResponse().getHead().getErrorCode())){
                    code ="1";
                    message = "成功";
                    success= true;
                }
            }else {
                // A non-null result from the uuid check counts as success without its contents
                // being inspected.
                code ="1";
                message = "成功";
                success= true;
            }
    	
        }catch (ApisBusinessException e) {
            log.error("药联-理赔开案系统异常:", e);
            success = false;
            resp = new StanderResponse();
            // The error reply echoes the uuid from the request's general info and carries the
            // exception's code and message.
            EcoGeneralInfoReturn response = EcoGeneralInfoReturn.builder()
                    .uuid(request.getClaimOpenBillEcoRequest().getGeneralInfo().getUuid())
                    .errorCode(e.getErrorCode()).errorMessage(e.getMessage()).build();
            resp.setHeader(request.getHeader());
            // Only the Eco response part is set on the error reply.
            resp.setClaimOpenBillEcoResponse(ClaimOpenBillEcoResponse.builder().generalInfoReturn(response).build());
        } catch (Exception e){
            log.error("药联-理赔开案系统异常:",e);
        	resp = new StanderResponse();
        	success = false;
            // Unexpected failures map to the fixed key and value of ERROR_C01.
            EcoGeneralInfoReturn response = EcoGeneralInfoReturn.builder()
                    .uuid(request.getClaimOpenBillEcoRequest().getGeneralInfo().getUuid())
                    .errorCode(EcoErrorCodeEnum.ERROR_C01.getKey()).errorMessage(EcoErrorCodeEnum.ERROR_C01.getValue())
                    .build();
    		resp.setHeader(request.getHeader());
            resp.setClaimOpenBillEcoResponse(ClaimOpenBillEcoResponse.builder().generalInfoReturn(response).build());
        } 
    	log.warn("药联-开案总耗时，用时 :{}",System.currentTimeMillis() - startDate.getTime());
        return WebResponse.builder().success(success).result(resp).message(message).code(code).build();
    }

}
