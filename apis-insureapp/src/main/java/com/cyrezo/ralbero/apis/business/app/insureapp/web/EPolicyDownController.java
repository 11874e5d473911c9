/*
 * Serves policy, guarantee and attachment downloads by delegating to EPolicyDownServiceImpl.
 * Because the class is a plain @Controller, the void handlers rely on the service writing directly
 * into HttpServletResponse. Only methods marked @ResponseBody have their return value serialized.
 * Path-variable endpoints pass the encryptHex segment to the service unchanged. employeeVocherDown
 * is the one handler that builds its own error response, filling a head from the request header
 * and the caught exception.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EmployeePolicyResoneseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EmployeePolicyResoneseHeadDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class EPolicyDownController {
    @Autowired
    private EPolicyDownServiceImpl ePolicyDownService;

    private static final String POLICY_RES_TYPE_URL="Url";

    /**
     * Compared against the repsType in the voucher request to decide whether the service has
     * already streamed the result.
     */
    private static final String POLICY_RES_TYPE_STREAM="DataStream";

    @RequestMapping("/insure/ePolicy/down/stream")
    public void ePolicyDown(@RequestBody StanderRequest request, HttpServletRequest req, HttpServletResponse resp) {
        // No @ResponseBody and a void return, so the body is only what the service writes into
        // resp.
        ePolicyDownService.ePolicyDown(request, req, resp);
    }

    @RequestMapping("/insure/ePolicy/down/url")
    @ResponseBody
    public WebResponse down(@RequestBody StanderRequest request, HttpServletRequest req, HttpServletResponse resp) {
        // Here the service result is serialized as the response body, in contrast to the streaming
        // endpoint above.
        return ePolicyDownService.down(request, req, resp);
    }

    /**
     *  e结电子保单下载，路径带 IG_ePolicy 前缀
     * @param encryptHex
     * @param req
     * @param resp
     */
    @RequestMapping("/IG_ePolicy/IG_eLink/insure/ePolicy/down/execute/{encryptHex}")
    public void execute(@PathVariable String encryptHex, HttpServletRequest req, HttpServletResponse resp){
        ePolicyDownService.execute(encryptHex, req, resp);
    }

    @RequestMapping("/IG_ePolicy/IG_eLink/insure/getElectronicGuaranteeUrl")
    @ResponseBody
    public Object testDzbh(){
        // The argument is the fixed literal "000" rather than a value from the request; the result
        // is serialized as-is.
        return ePolicyDownService.getElectronicGuaranteeUrl("000");
    }
    
    /**
     * e结电子保函
     * @param encryptHex
     * @param req
     * @param resp
     */
    @RequestMapping("/IG_ePolicy/IG_eLink/insure/electronicGuarantee/down/execute/{encryptHex}")
    public void electronicGuaranteeUrlExecute(@PathVariable String encryptHex, HttpServletRequest req, HttpServletResponse resp){
        ePolicyDownService.electronicGuaranteeUrlExecute(encryptHex, req, resp);
    }
    
    /**
     * e结电子保全附件
     * @param encryptHex
     * @param req
     * @param resp
     */
    @RequestMapping("/IG_ePolicy/IG_eLink/insure/commonFile/down/execute/{encryptHex}")
    public void commonFileUrlExecute(@PathVariable String encryptHex, HttpServletRequest req, HttpServletResponse resp){
        ePolicyDownService.commonFileUrlExecute(encryptHex, req, resp);
    }
    
    /**
     * 	通过保单号查询保单pdf
     * @param encryptHex
     * @param resp
     */
    @RequestMapping("/IG_ePolicy/IG_eLink/insure/downPolicyByPolicyNo/execute/{encryptHex}")
    public void downPolicyByPolicyNo(@PathVariable String encryptHex,HttpServletResponse resp){
        // Unlike its sibling handlers, only the response is passed on, not the servlet request.
        ePolicyDownService.downPolicyByPolicyNo(encryptHex,resp);
    }
    @RequestMapping("/insure/employeeVocherDown")
    @ResponseBody
    public EmployeePolicyResoneseDTO employeeVocherDown(@RequestBody StanderRequest request, HttpServletRequest req, HttpServletResponse resp){

        EmployeePolicyResoneseDTO standerResponse = null;
        try {
            standerResponse= ePolicyDownService.employeeVoucherDown(request, req, resp);
            // For the "DataStream" type a null is returned, so Spring writes no body of its own
            // and the service's streamed output stands. A null repsType fails equals, so the DTO
            // is returned instead.
            if(POLICY_RES_TYPE_STREAM.equals(request.getPrintQueryVoucherImgUrlRequest().getRequestBody().getRepsType())){
                return null;
            }
            return standerResponse;
        }catch (ApisBusinessException e){

            // The error response is built from scratch because standerResponse is still null when
            // the service throws.
            standerResponse = EmployeePolicyResoneseDTO.builder().build();

            EmployeePolicyResoneseHeadDTO employeePolicyResoneseHeadDTO = EmployeePolicyResoneseHeadDTO.builder().build();
            standerResponse.setHead(employeePolicyResoneseHeadDTO);
            standerResponse.getHead().setErrorCode(e.getErrorCode());
            standerResponse.getHead().setRequestId(request.getHeader().getBusinessKey());
            standerResponse.getHead().setRequestType(request.getHeader().getOriginRequestType());
            // responseCode "0" marks failure on both error paths; only the error code and message
            // differ.
            standerResponse.getHead().setResponseCode("0");
            // A null or empty exception message is replaced with a fixed "系统错误，请稍后再试" text, so the
            // caller always gets a readable message.
            standerResponse.getHead().setErrorMessage(StringUtils.isNotEmpty(e.getMessage()) ? e.getMessage() : "系统错误，请稍后再试");
            return standerResponse;
        }catch (Exception e){
            standerResponse = EmployeePolicyResoneseDTO.builder().build();

            EmployeePolicyResoneseHeadDTO employeePolicyResoneseHeadDTO = EmployeePolicyResoneseHeadDTO.builder().build();
            standerResponse.setHead(employeePolicyResoneseHeadDTO);

            // These lines read the header without a null check, so a request without a header
            // makes this catch block throw.
            standerResponse.getHead().setRequestId(request.getHeader().getBusinessKey());
            standerResponse.getHead().setRequestType(request.getHeader().getOriginRequestType());
            standerResponse.getHead().setResponseCode("0");
            // Unexpected failures map to the generic ERR_C10006 key and value, and the exception's
            // own text is not returned.
            standerResponse.getHead().setErrorCode(ChannelErrorCodeEnum.ERR_C10006.getKey());
            standerResponse.getHead().setErrorMessage(ChannelErrorCodeEnum.ERR_C10006.getValue());
            return standerResponse;
        }
    }

}
