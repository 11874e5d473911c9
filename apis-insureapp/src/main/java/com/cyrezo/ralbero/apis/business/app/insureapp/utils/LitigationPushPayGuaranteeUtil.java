/*
 * Builds a litigation policy-and-guarantee push message from a payment notification, its pay log
 * and the channel order, then sends it over one of two service routes. The public entry point
 * first fills the caller's PayResultAndGuaranteeDTO in place through the private helper, then
 * chooses the route by a boolean flag. Filling needs two lookups through the e-policy download
 * service, one for the policy download URL and one for the electronic guarantee URL. If parsing or
 * either lookup fails, an ApisBusinessException is thrown before anything is sent.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import com.cyrezo.ralbero.apis.business.app.insureapp.service.CoreGuaranteeService;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.LitigationCoreGuaranteeService;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.PayResultAndGuaranteeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.CommentNotifyResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.text.ParseException;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LitigationPushPayGuaranteeUtil {

    private static final Logger log = LoggerFactory.getLogger(LitigationPushPayGuaranteeUtil.class);


    /**
     * Used twice while filling the message: down() gives the policy download URL and
     * getElectronicGuaranteeUrl() gives the guarantee URL.
     */
    @Autowired
    private EPolicyDownServiceImpl ePolicyDownService;

    @Autowired
    CoreGuaranteeService  coreGuaranteeService;

    @Autowired
    LitigationCoreGuaranteeService  litigationCoreGuaranteeService;

    /**
     * Read only on the non-flag route, to look up the password stored for the order creator's
     * code.
     */
    @Autowired
    private ApisChannelUserMapper apisChannelUserMapper;

    /**
     * Returns the BaseResponse of whichever service is called; exceptions from the fill step
     * propagate, so nothing is sent when filling fails.
     */
    public BaseResponse litigationPushPayGuaranteeAsync(PayResultAndGuaranteeDTO payResultAndGuaranteeDTO,
                                                        CommentNotifyResponseDTO request, ApisBusiPayLog apisBusiPayLog,
                                                        ApisBusiChannelOrder order, String pushPayResultAndGuaranteeUrl,
                                                        String API_LITIGATION_PUSH_RESULT, boolean flag) throws ApisBusinessException {
        log.warn("高院保单保函推送参数拼接开始");
        //封装PayResultAndGuaranteeDTO
        this.setPayResultAndGuaranteeDTO(payResultAndGuaranteeDTO,request,apisBusiPayLog,order);
        if(flag){
            log.warn("调用高院保单保函推送接口入参：{}", payResultAndGuaranteeDTO);
            // With flag true, API_LITIGATION_PUSH_RESULT is passed in two argument positions and
            // no user credentials are sent.
            return coreGuaranteeService.litigationConvertAndSend( pushPayResultAndGuaranteeUrl,
                    API_LITIGATION_PUSH_RESULT, API_LITIGATION_PUSH_RESULT,
                    payResultAndGuaranteeDTO, BaseResponse.class);
        }else {
            log.warn("调用通用诉责险保单保函推送接口入参：{}", payResultAndGuaranteeDTO);
            // The order creator code is the user code, and its stored password goes along with it;
            // a code with no stored password still reaches the send call.
            String userCode = order.getCreator();
            String pwd = apisChannelUserMapper.queryPwdByCode(userCode);
            return litigationCoreGuaranteeService.litigationConvertAndSend( pushPayResultAndGuaranteeUrl,
                    API_LITIGATION_PUSH_RESULT, userCode, pwd,
                    payResultAndGuaranteeDTO, BaseResponse.class);
        }
    }


    /**
     * Writes every field straight into the passed DTO. Simple copies and fixed values go first,
     * then the steps that can throw, so a failure leaves the DTO partly filled.
     */
    private void  setPayResultAndGuaranteeDTO(PayResultAndGuaranteeDTO payResultAndGuaranteeDTO,
                                                CommentNotifyResponseDTO request, ApisBusiPayLog payLog,
                                               ApisBusiChannelOrder order) throws ApisBusinessException {
        //交易编号
        payResultAndGuaranteeDTO.setCDbid(order.getOrderNo());
        //保单号
        payResultAndGuaranteeDTO.setBdh(order.getPolicyNo());
        //电子保函业务号
        payResultAndGuaranteeDTO.setDdh(order.getProposalNo());
        //是否缴费（固定值）
        payResultAndGuaranteeDTO.setNSfjf("1");
        //支付方式（固定值）
        payResultAndGuaranteeDTO.setNZffs("4");
        //缴费金额
        payResultAndGuaranteeDTO.setNJfje(payLog.getTotalPremium().doubleValue());
        //缴费时间
        try {
            // Patterns are tried in order, so a full date-time string keeps its time, while a
            // date-only string matches the second pattern and gets midnight.
            payResultAndGuaranteeDTO.setDtJfsj(DateUtils.parseDate(request.getPayTime(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
        } catch (ParseException e) {
            log.error("推送保单保函-支付时间格式转换错误:", e);
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14006.getValue(),
                    ErrorNullValueCodeEnum.ERR_N14006.getKey());
        }
        //起保时间
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Start and end dates become date-only text; any time part is dropped.
        payResultAndGuaranteeDTO.setQbrq(order.getStartDate().format(df));
        //终保时间
        payResultAndGuaranteeDTO.setZbrq(order.getEndDate().format(df));
        //保函保单url
        StanderRequest standerRequest = new StanderRequest();
        // The channel code is the notification's agency code, and the download request names the
        // policy number with an empty certificate number.
        standerRequest.setHeader(StanderHeader.builder().channelCode(request.getAgencyCode()).build());
        standerRequest.setEPolicyDownServiceRequest(EPolicyDownServiceRequest.builder().requestBody(EPolicyDownRequestDTO.builder()
                .businessNo(order.getPolicyNo()).certificateNo("").build()).build());
        log.warn("高院调用保单下载返回url接口入参：{}", request);
        // The last two arguments are passed as null.
        WebResponse webResponse = ePolicyDownService.down(standerRequest, null, null);
        log.warn("高院调用保单下载返回url接口响应报文: {}", webResponse);
        Object downResult = webResponse.getResult();
        HashMap<String, String> result = null;
        // Only a HashMap result is used; a null result or any other type leaves result null and
        // leads to ERR_N14004.
        if (downResult instanceof HashMap) {
            result = (HashMap<String, String>) downResult;
        }
        if (result == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14004.getValue(),
                    ErrorNullValueCodeEnum.ERR_N14004.getKey());
        }
        // If the map has no "url" key, the field is set to null and no error is raised.
        payResultAndGuaranteeDTO.setCbd(result.get("url"));
        //电子保函url
        String cbh = ePolicyDownService.getElectronicGuaranteeUrl(order.getProposalNo());
        log.warn("拿回的保函url：{}", cbh);
        // Both null and empty URLs are rejected, and the error key gets an "IgnoreError" prefix,
        // unlike the other errors here.
        if (StringUtils.isEmpty(cbh)) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14005.getValue(),
                    "IgnoreError" + ErrorNullValueCodeEnum.ERR_N14005.getKey());
        }
        payResultAndGuaranteeDTO.setCbh(cbh);
    }
}
