package com.cyrezo.ralbero.apis.business.app.jdhapp.util;

import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.ReqRespTypeException;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimInsuranceInfoRequest;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimQuestionRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 保险信息同步: carries the same fields as the questionnaire and goes the same way (checks,
 * ID decryption, claim registration with the core, regist record), keyed by the diagnosis id.
 */
@Component
public class JdhClaimInsuranceInfoBusinessUtil {

    @Autowired
    JdhClaimQuestionBusinessUtil jdhClaimQuestionBusinessUtil;

    public void excute(JdhClaimInsuranceInfoRequest jdhClaimInsuranceInfoRequest) throws ReqRespTypeException {
        JdhClaimQuestionRequest request = new JdhClaimQuestionRequest();
        BeanUtils.copyProperties(jdhClaimInsuranceInfoRequest, request);
        request.setUuid(String.valueOf(jdhClaimInsuranceInfoRequest.getDiagId()));
        jdhClaimQuestionBusinessUtil.saveClaimQuestion(request);
    }
}
