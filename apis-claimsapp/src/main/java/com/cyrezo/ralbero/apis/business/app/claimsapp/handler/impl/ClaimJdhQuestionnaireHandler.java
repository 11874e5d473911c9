/*
 * Handles health consultation (questionnaire) requests from JD Health. dataCompletion runs first:
 * it stamps the request head with a new transaction ID and replaces the encrypted patient ID
 * number in the body with its AES-decrypted form. execute logs the body as JSON with that ID field
 * left out and returns an empty response. beforeReturn then copies the transaction ID into the
 * response header as the business key. It reads the head that dataCompletion set, so it depends on
 * dataCompletion having run first on the same request.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.jdh.AesUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.CommonRequestHead;
import com.cyrezo.ralbero.apis.commons.model.api.claim.jdh.JdhQuestionRequestDTO;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 京东健康问诊信息服务
 */
@Service
public class ClaimJdhQuestionnaireHandler implements BusinessHandler {
    /** 日志 */
    private static Logger log = LoggerFactory.getLogger(ClaimJdhQuestionnaireHandler.class);
    /**
     * Both the IV and the key come from configuration and are handed to AesUtil.decrypt together
     * with the ciphertext.
     */
    @Value("${jdh.aesIvStr}")
    private String aesIvStr;
    @Value("${jdh.aesKey}")
    private String aesKey;
    /** 方法执行计时器*/
    TimeInterval timer = DateUtil.timer();
    public ClaimJdhQuestionnaireHandler() {
    }

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        // A random UUID with its hyphens removed gives a 32-character hex string used as the
        // transaction ID.
        String uid = UUID.randomUUID().toString().replaceAll("-", "");
        request.getJdhQuestionServiceRequest().setHead(CommonRequestHead.builder().transID(uid).build());
        log.warn("京东健康问诊信息UUID为：{}",uid);
        JdhQuestionRequestDTO dto = request.getJdhQuestionServiceRequest().getBody();
        // The decrypted value overwrites the encrypted one in the body, so execute and later steps
        // see the plain ID number.
        String idNumber = AesUtil.decrypt(dto.getPatientCardId(), aesKey, aesIvStr);
        dto.setPatientCardId(idNumber);
        log.warn("京东健康身份证号解密完成");
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        //TODO 具体执行逻辑
        SimplePropertyPreFilter idFilter = new SimplePropertyPreFilter();
        // patientCardId holds the decrypted ID number at this point, so it is left out of the
        // logged JSON.
        idFilter.getExcludes().add("patientCardId");
        log.warn("入库数据为:{}",JSON.toJSONString(request.getJdhQuestionServiceRequest().getBody(), idFilter));
        return StanderResponse.builder().build();
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        // The business key in the response header is the transaction ID generated in
        // dataCompletion.
        response.setHeader(StanderHeader.builder().businessKey(request.getJdhQuestionServiceRequest().getHead().getTransID()).build());
        return response;
    }
}
