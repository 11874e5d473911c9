/*
 * Exposes three POST endpoints under /insure/executor/validate. Each one deserializes the JSON
 * body and hands it unchanged to one injected check utility's callApi, then returns that utility's
 * CommonsValidateResponseDTO as the response body. The controller keeps no state of its own and
 * does no checking itself. Two of the endpoints write a fixed warn-level log line before
 * delegating; riskManagementCheck does not.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.FxqCustomerCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ZybxRiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ZYBXRiskManagementRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsValidateResponseDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 外部接口调用apis
 */

@RequestMapping("/insure/executor/validate")
@RestController
public class CommonsExecutorValidateController {
    private static final Logger log = LoggerFactory.getLogger(CommonsExecutorValidateController.class);

    @Autowired
    private ZybxRiskManagementCheckUtil zybxRiskManagementCheckUtil;

    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;

    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;
    /**
     * 单团并发校验控制类
     * @param request
     * @return
     */
    @PostMapping("/riskManagementCheck")
    public CommonsValidateResponseDTO riskManagementCheck(@RequestBody StanderRequest request) {
        // No log line here, unlike the other two endpoints, so calls to this path leave no trace
        // at this layer.
        return riskManagementCheckUtil.callApi(request);
    }

    /**
     * zybx统一并发校验控制类
     * @param request
     * @return
     */
    @PostMapping("/zybxRiskManagementCheck")
    public CommonsValidateResponseDTO zybxRiskManagementCheck(@RequestBody ZYBXRiskManagementRequestDTO request) {
        // The message is a fixed marker and carries none of the request data, so it only shows
        // that the endpoint was hit.
        log.warn("统一并发校验控制类-----------zybxRiskManagementCheck-------");
        return zybxRiskManagementCheckUtil.callApi(request);
    }
    
    /**
     * fxq统一用户校验控制类
     * @param request
     * @return
     */
    @PostMapping("/fxqCustomerCheck")
    public CommonsValidateResponseDTO fxqCustomerCheck(@RequestBody StanderRequest request) {
        // The text matches the zybx endpoint except for the method-name suffix, so log searches
        // must use that suffix to tell the two apart.
        log.warn("统一并发校验控制类-----------fxqCustomerCheck-------");
        return fxqCustomerCheckUtil.callApi(request);
    }

}
