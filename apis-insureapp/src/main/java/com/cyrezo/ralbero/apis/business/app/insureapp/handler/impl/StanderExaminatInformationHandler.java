/*
 * Receives a physical exam report for a policy and records it in a task log table whose status
 * field drives what a repeat submission may do. dataCompletion gives the request a fresh business
 * key and request head, runs the repeat-request check and requires a policy number and a report
 * URL. execute looks up any existing log row and verifies the policy. With no row it inserts one
 * with status "1", and sends a message and uploads the report when the result is one of the
 * standard codes. Status "2" moves the row to "3" with the new data, and statuses "1", "3" and "4"
 * are rejected with C10469. The response echoes the request body.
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
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPhyexamTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPhyexamTaskLogMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderExaminatInformationHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderExaminatInformationHandler.class);

    /**
     * Provides the repeat-request check used by dataCompletion.
     */
    @Autowired
    DataCompletionUtil dataCompletionUtil;

    /**
     * Persists the task log rows that execute inserts or updates.
     */
    @Autowired
    ApisBusiPhyexamTaskLogMapper apisBusiPhyexamTaskLogMapper;

    /**
     * Loads the task log, verifies the policy, and sends the message and the upload for standard
     * exam results.
     */
    @Autowired
    ExaminatInfomationUtil examinatInfomationUtil;
    //发送类型,1:体检信息,2:健康告知,3:体检信息+健康告知
    public final static String EXAMINAT_INFOMATION = "1";

    public final static String HEALTH_INFOMATION = "2";

    public final static String HEALTH_EXAMINAT_INFOMATION = "3";
    //此次任务执行完毕标识
    public final static String HEALTH_EXAMINAT_COMPLETE = "4";
    //体检报告标准体
    public final static String HEALTH_EXAMINAT_STANDARD = "4,5,6";
    //健康体标准保单接口类型P
    public final static String BUSS_TYPE_P = "P";
    /**
     * 预处理处理{@link StanderHandler}
     * <ol>
     *     <li>生成交易流水号并初始化请求头</li>
     *     <li>校验重复请求</li>
     *     <li>校验保单号和体检报告链接不能为空,如果为空,则返回异常信息.</li>
     * </ol>
     *
     * @param request APIS标准文报文对象
     * @return 数据补全后的APIS报文
     * @throws ApisBusinessException 返回错误码
     *  <table >
     *      <tr><td>N90003, 保单号为空</td></tr>
     *      <tr><td>N17001, 体检报告链接为空</td></tr>
     *  </table>
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Always replaces the caller's business key with a UUID stripped of hyphens, 32 hex
        // characters, so each call gets its own key.
        request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-",""));
        request.getExaminatInformationRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // The repeat check runs before verifyNull, so it sees the request before the policy number
        // and the URL are checked.
        dataCompletionUtil.verifyRepeatExaminatRequest(request);
        verifyNull(request);
        return request;
    }

    /**
     * 业务处理
     *
     * @param request APIS标准文报文对象
     * @return 同{@link StanderHandler#execute(StanderRequest)}
     * @throws ApisBusinessException ---
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The response body is the request DTO object itself, so the caller gets back what it
        // sent.
        ExaminatInformationRequestDTO examinatInformationRequestDTO = request.getExaminatInformationRequest().getRequestBody();

        ExaminatInformationResponse examinatInformationResponse = ExaminatInformationResponse.builder()
                .responseBody(examinatInformationRequestDTO)
                .build();
        // A null result means this is the first submission for the request, which takes the insert
        // branch below.
        ApisBusiPhyexamTaskLog apisBusiPhyexamTaskLog = examinatInfomationUtil.queryTasklLog(request);

        // The policy is verified, and its proposal number read, before the status is checked, so
        // this lookup also runs for submissions that are later rejected.
        PolicyDetailResponseDTO policyDetailResponseDTO = examinatInfomationUtil.verifPolicy(request,examinatInformationRequestDTO.getPolicyNo(),request.getHeader().getUserCode());
        String proposalNo = policyDetailResponseDTO.getPolicy().getMain().getProposalNo();
        String userCode = request.getHeader().getUserCode();
        if(null ==apisBusiPhyexamTaskLog) {
            apisBusiPhyexamTaskLog = new ApisBusiPhyexamTaskLog();
            apisBusiPhyexamTaskLog.setCreateTime(new Date());
            apisBusiPhyexamTaskLog.setPhyexamReport(examinatInformationRequestDTO.getPhyExamReport());
            apisBusiPhyexamTaskLog.setPhyexamReporturl(examinatInformationRequestDTO.getPhyExamReportUrl());
            apisBusiPhyexamTaskLog.setPhyexamResult(examinatInformationRequestDTO.getPhyExamResult());
            apisBusiPhyexamTaskLog.setPolicyNo(examinatInformationRequestDTO.getPolicyNo());
            apisBusiPhyexamTaskLog.setStatus("1");
            apisBusiPhyexamTaskLog.setCreator(request.getHeader().getUserCode());
            apisBusiPhyexamTaskLog.setUpdateTime(new Date());
            // Splits "4,5,6" into a list and needs an exact match; for example a result of "5"
            // triggers the sending, while "7", " 5" or null do not.
            if (Arrays.asList(HEALTH_EXAMINAT_STANDARD.split(",")).contains(examinatInformationRequestDTO.getPhyExamResult())) {
                // The message and the upload happen before the insert, so an exception from either
                // leaves no log row for this policy.
                examinatInfomationUtil.sendMessage(apisBusiPhyexamTaskLog);
                // The upload is filed under the policy's proposal number with business type P.
                examinatInfomationUtil.syncUpload(examinatInformationRequestDTO.getPhyExamReportUrl(),proposalNo,userCode, BUSS_TYPE_P);

            }
            // Inserted with status "1", so a later submission for the same log hits the rejection
            // below.
            apisBusiPhyexamTaskLogMapper.insert(apisBusiPhyexamTaskLog);
        }else if("1".equals(apisBusiPhyexamTaskLog.getStatus())){
            // Statuses "1", "3" and "4" all give the same C10469 error, so the caller cannot tell
            // them apart.
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10469.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10469.getValue()).build();
        }
        else if("3".equals(apisBusiPhyexamTaskLog.getStatus())){
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10469.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10469.getValue()).build();
        }else if("4".equals(apisBusiPhyexamTaskLog.getStatus())){
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10469.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10469.getValue()).build();
        }else if("2".equals(apisBusiPhyexamTaskLog.getStatus())) {
            // Status "2" takes the new report data but does not send the message or upload the
            // report. The creator stays as it was and the modifier is set.
            apisBusiPhyexamTaskLog.setPhyexamReport(examinatInformationRequestDTO.getPhyExamReport());
            apisBusiPhyexamTaskLog.setPhyexamReporturl(examinatInformationRequestDTO.getPhyExamReportUrl());
            apisBusiPhyexamTaskLog.setPhyexamResult(examinatInformationRequestDTO.getPhyExamResult());
            apisBusiPhyexamTaskLog.setPolicyNo(examinatInformationRequestDTO.getPolicyNo());
            // Moving to "3" means any further submission for this row is rejected.
            apisBusiPhyexamTaskLog.setStatus("3");
            apisBusiPhyexamTaskLog.setModifier(request.getHeader().getUserCode());
            apisBusiPhyexamTaskLog.setUpdateTime(new Date());
            apisBusiPhyexamTaskLogMapper.updateById(apisBusiPhyexamTaskLog);
        }
        // A status outside "1" to "4" falls through to here with nothing written, and still
        // returns a success response.
        return StanderResponse.builder()
                .header(request.getHeader())
                .examinatInformationResponse(examinatInformationResponse)
                .build();

    }
    /**
     * Checks the policy number first (N90003) and then the report URL (N17001); whitespace-only
     * values count as blank and fail.
     */
    public void verifyNull(StanderRequest request) throws ApisBusinessException{
        ExaminatInformationRequestDTO examinatInformationRequest = request.getExaminatInformationRequest().getRequestBody();
        if(StringUtils.isBlank(examinatInformationRequest.getPolicyNo())){
            throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N90003.getKey())
                    .message(ErrorNullValueCodeEnum.ERR_N90003.getValue()).build();
        }
        if(StringUtils.isBlank(examinatInformationRequest.getPhyExamReportUrl())){
            throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N17001.getKey())
                    .message(ErrorNullValueCodeEnum.ERR_N17001.getValue()).build();
        }

    }
}
