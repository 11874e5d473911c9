/*
 * Offers four POST endpoints under /test/ for exchanging guarantee data with the court side. There
 * is no class-level mapping, so each path sits at the application root. Every handler logs its
 * full request body at warn level and then passes it unchanged to one CoreGuaranteeApi call,
 * returning that call's BaseResponse. No result is checked or altered, and exceptions from the
 * service are not caught here.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import com.cyrezo.ralbero.apis.business.app.insureapp.service.CoreGuaranteeApi;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOffLinePolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.PayResultAndGuaranteeDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 核心保函联调接口
 */
@RestController
public class CoreGuaranteeApiTestController {
    private static final Logger log = LoggerFactory.getLogger(CoreGuaranteeApiTestController.class);

    /**
     * This single dependency is shared by the four handlers; each handler calls a different method
     * on it.
     */
    @Autowired
    private CoreGuaranteeApi coreGuaranteeApi;

    /**
     * 推送保函申请审核结果信息
     */
    @PostMapping("/test/pushUwResult")
    public BaseResponse pushUwResult(@RequestBody LitigationUwRequest request) {
        // The request is rendered through its toString, so whatever fields it prints end up in the
        // warn log.
        log.warn("高院接口联调-担保申请审核结果信息，入参：{}", request);
        return coreGuaranteeApi.pushUwResult(request);
    }

    /**
     * 推送审核结果和交费链接
     */
    @PostMapping("/test/pushUwResultAndPayUrl")
    public BaseResponse pushUwResultAndPayUrl(@RequestBody LitigationUwRequest request) {
        log.warn("高院接口联调-担保审核结果和交费链接，入参：{}", request);
        return coreGuaranteeApi.pushUwResultAndPayUrl(request);
    }

    /**
     * 高院诉责险交费结果和保单保函推送给高院
     */
    @PostMapping("/test/pushPayResultAndGuarantee")
    public BaseResponse pushPayResultAndGuarantee(@RequestBody PayResultAndGuaranteeDTO request) {
        log.warn("高院接口联调-高院诉责险交费结果和保单保函推送给高院，入参：{}", request);
        // The response from the service is returned as-is, with no wrapping into a WebResponse as
        // other controllers do.
        return coreGuaranteeApi.pushPayResultAndGuarantee(request);
    }

    /**
     * 线下投保保单推送给高院
     */
    @PostMapping("/test/pushPolicyToHighCourt")
    public BaseResponse pushPolicyToHighCourt(@RequestBody LitigationOffLinePolicyDTO request) {
        log.warn("高院接口联调-线下投保保单推送给高院，入参：{}", request);
        return coreGuaranteeApi.pushPolicyToHighCourt(request);
    }
}
