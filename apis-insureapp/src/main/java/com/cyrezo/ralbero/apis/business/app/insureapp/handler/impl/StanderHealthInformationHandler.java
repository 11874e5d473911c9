/*
 * Records health information for a policy against a stored physical exam task log. dataCompletion
 * prepares the request in place: it sets a new 32-character business key and a fresh request head,
 * runs a check on dataCompletionUtil, requires a policy number, and runs verifPolicy. execute then
 * loads the task log through queryTasklLog and uses its status to decide what to do. With no row,
 * it inserts one in status "2". A row in status "1" is updated to "3". Rows in "2", "3" or "4"
 * raise ERR_C10469. The response echoes the request header and the submitted body.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.lang.UUID;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ExaminatInfomationUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ExaminatInformationRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ExaminatInformationResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPhyexamTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPhyexamTaskLogMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 体检资料录入业务处理类
 *
 */
public class StanderHealthInformationHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderHealthInformationHandler.class);

    /**
     * Used only in dataCompletion, before the null check and the policy check.
     */
    @Autowired
    DataCompletionUtil dataCompletionUtil;

    /**
     * Writes the task log row: insert when none was found, updateById when an existing row in
     * status "1" is extended.
     */
    @Autowired
    ApisBusiPhyexamTaskLogMapper apisBusiPhyexamTaskLogMapper;

    /**
     * Serves both steps: verifPolicy in dataCompletion and the task log lookup in execute.
     */
    @Autowired
    ExaminatInfomationUtil examinatInfomationUtil;


    /**
     * 体检资料录入
     */
    public static final String EXAMINAT_INFOMATION = "1";

    /**
     * 健康告知录入
     */
    public static final String HEALTH_INFOMATION = "2";

    /**
     * 体检资料录入及健康告知录入
     */
    public static final String HEALTH_EXAMINAT_INFOMATION = "3";

    /**
     * 体检录入完结
     */
    public static final String HEALTH_EXAMINAT_COMPLETE = "4";
    /**
     * 验证请求参数
     *
     * @param request 请求参数
     * @return
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        //重新生成businesskey
        request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-", ""));
        //报文头信息组装
        request.getExaminatInformationRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        //校验重复提交
        dataCompletionUtil.verifyRepeatExaminatRequest(request);

        // Runs before verifPolicy, so a blank policy number is rejected before it is passed on at
        // the next step.
        verifyNull(request);

        // Receives the whole request plus the policy number from the body and the user code from
        // the header.
        examinatInfomationUtil.verifPolicy(request,request.getExaminatInformationRequest().getRequestBody().getPolicyNo(),request.getHeader().getUserCode());
        // The same instance is returned after being changed in place, with a new business key and
        // request head.
        return request;
    }

    /**
     * 主逻辑入口
     *
     * @return
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The body is read without null checks; dataCompletion's steps dereference the same path,
        // so a missing body fails there too.
        ExaminatInformationRequestDTO examinatInformationRequestDTO = request.getExaminatInformationRequest().getRequestBody();
        // The response body is the request DTO object itself, so the caller gets back exactly the
        // fields it submitted.
        ExaminatInformationResponse examinatInformationResponse = ExaminatInformationResponse.builder().responseBody(examinatInformationRequestDTO).build();
        //体检提交通知/体检资料录入更新状态
        ApisBusiPhyexamTaskLog apisBusiPhyexamTaskLog = examinatInfomationUtil.queryTasklLog(request);
        // No task log yet: the new row starts in status "2", health information only. Its creator
        // is the header user code, and its create and update times come from two separate Date
        // calls.
        if (apisBusiPhyexamTaskLog == null) {
            apisBusiPhyexamTaskLog = new ApisBusiPhyexamTaskLog();
            apisBusiPhyexamTaskLog.setCreateTime(new Date());
            apisBusiPhyexamTaskLog.setHealthInformation(examinatInformationRequestDTO.getHealthInformation());
            apisBusiPhyexamTaskLog.setPolicyNo(examinatInformationRequestDTO.getPolicyNo());
            apisBusiPhyexamTaskLog.setStatus(HEALTH_INFOMATION);
            apisBusiPhyexamTaskLog.setCreator(request.getHeader().getUserCode());
            apisBusiPhyexamTaskLog.setUpdateTime(new Date());
            apisBusiPhyexamTaskLogMapper.insert(apisBusiPhyexamTaskLog);
        } else {
            // Status "3" already holds both exam data and health information, so a second
            // submission is refused.
            if (HEALTH_EXAMINAT_INFOMATION.equals(apisBusiPhyexamTaskLog.getStatus())) {
                throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10469.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10469.getValue())
                        .build();
            } else if (HEALTH_INFOMATION.equals(apisBusiPhyexamTaskLog.getStatus())) {
                // Status "2" already holds health information, so it is refused with the same
                // ERR_C10469 code as the other two blocked states.
                throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10469.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10469.getValue())
                        .build();
            } else if (HEALTH_EXAMINAT_COMPLETE.equals(apisBusiPhyexamTaskLog.getStatus())) {
                // Status "4" is the finished state; it is refused with the same error.
                throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10469.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10469.getValue())
                        .build();
            } else if (EXAMINAT_INFOMATION.equals(apisBusiPhyexamTaskLog.getStatus())) {
                // Status "1" holds exam data only. Adding health information moves it to "3". Any
                // other status, such as null or an unknown value, matches no branch and leaves the
                // row untouched while a normal response is still returned.
                apisBusiPhyexamTaskLog.setHealthInformation(examinatInformationRequestDTO.getHealthInformation());
                apisBusiPhyexamTaskLog.setPolicyNo(examinatInformationRequestDTO.getPolicyNo());
                apisBusiPhyexamTaskLog.setStatus(HEALTH_EXAMINAT_INFOMATION);
                apisBusiPhyexamTaskLog.setModifier(request.getHeader().getUserCode());
                apisBusiPhyexamTaskLog.setUpdateTime(new Date());
                // updateById relies on the primary key of the row that queryTasklLog loaded.
                apisBusiPhyexamTaskLogMapper.updateById(apisBusiPhyexamTaskLog);
            }
        }
        // A normal response is built here for every path that did not throw, including the case
        // where no row was written.
        return StanderResponse.builder()
                .header(request.getHeader())
                .examinatInformationResponse(examinatInformationResponse)
                .build();
    }

    /**
     * 校验入参
     */
    public void verifyNull(StanderRequest request) throws ApisBusinessException {
        // Only the policy number is checked. isBlank treats null, "" and whitespace such as "  "
        // alike, and each raises ERR_N90003.
        ExaminatInformationRequestDTO examinatInformationRequest = request.getExaminatInformationRequest().getRequestBody();
        if (StringUtils.isBlank(examinatInformationRequest.getPolicyNo())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N90003.getKey())
                    .message(ErrorNullValueCodeEnum.ERR_N90003.getValue())
                    .build();
        }
    }
}
