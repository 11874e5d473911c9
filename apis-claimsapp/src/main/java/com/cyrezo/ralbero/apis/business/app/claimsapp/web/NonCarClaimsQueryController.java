/*
 * Runs non-car claim list and detail queries through the shared business-flow service, each under
 * its own flow name. The reply is wrapped in a WebResponse that echoes the request header's
 * business key and type. Business exceptions return their own code and message. Any other
 * exception is logged with the transaction ID and returns the fixed channel error ERR_C10006.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.web;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import org.aspectj.util.LangUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NonCarClaimsQueryController {

    private static final Logger logger = LoggerFactory.getLogger(NonCarClaimsQueryController.class);

    @Autowired
    ApisBusinessService apisBusinessService;
    /** 
     * @methodname: nonCarClaimListQuery 
     * @Description:非车理赔列表查询
     * @param request
     * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
     */
    @PostMapping("/claim/nonCarClaimListQuery")
    public WebResponse nonCarClaimListQuery(@RequestBody StanderRequest request){
        StanderResponse resp = null;
        try {
            // The flow name "claimQuery" selects the list-query process.
            resp= apisBusinessService.execute("claimQuery",request);
            // The header is read here without a null check. A null header throws, and the generic
            // catch below then answers with empty key and type.
            return WebResponse.builder().success(true).result(resp).message("成功！").code("0")
                    .businessKey(request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader().getBussinessType()).build();
        } catch (ApisBusinessException e) {
            return WebResponse.builder().success(false).result(null).message(e.getMessage()).code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "":request.getHeader().getBussinessType()).build();
        }catch (Exception e) {
            // The TransID is read from the list-query request head. If that head is missing, an
            // empty TransID is logged.
            logger.error("非车理赔列表查询系统异常,流水号："+(request.getClaimListQueryServiceRequest() == null || request.getClaimListQueryServiceRequest().getHead() == null ? "" : request.getClaimListQueryServiceRequest().getHead().getTransID())+",{}", e);
            // Unexpected failures get the fixed key and value of ERR_C10006.
            return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "":request.getHeader().getBussinessType()).build();
        }
    }
    /** 
     * @methodname: nonCarClaimDetail 
     * @Description:非车理赔详情查询
     * @param request
     * @return com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse
     */
    @PostMapping("/claim/nonCarClaimDetail")
    public WebResponse nonCarClaimDetail(@RequestBody StanderRequest request){
        StanderResponse resp = null;
        try {
            // The flow name "claimDetail" selects the detail process.
            resp= apisBusinessService.execute("claimDetail",request);
            String message = "请求成功！";
            // The default message is replaced by the head's error message whenever that message is
            // not empty.
            if(!LangUtil.isEmpty(resp.getClaimDetailResponse().getHead().getErrorMessage())) {
            	message=resp.getClaimDetailResponse().getHead().getErrorMessage();
            }
            // Success is always true on this path, and the code comes from the head's
            // responseCode. A downstream error therefore shows up through code and message, not
            // through the success flag.
            return WebResponse.builder().success(true).result(resp).message(message)
                    .code(resp.getClaimDetailResponse().getHead().getResponseCode())
                    .businessKey(request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader().getBussinessType()).build();
        } catch (ApisBusinessException e) {
            return WebResponse.builder().success(false).result(null).message(e.getMessage()).code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "":request.getHeader().getBussinessType()).build();
        } 
        catch (Exception e){
        	// The transaction ID is taken from the detail request head, and an empty string is
        	// logged when that head is missing.
        	logger.error("非车理赔详情异常流水号：{}",request.getClaimDetailServiceRequest() == null || request.getClaimDetailServiceRequest().getHead() == null ? "" : request.getClaimDetailServiceRequest().getHead().getTransID());
			logger.error("非车理赔详情查询系统异常：{}",e);
            // The failure reply uses the same fixed channel error as the list query.
            return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "":request.getHeader().getBussinessType()).build();
        }
    }
   
}
