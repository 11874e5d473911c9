/*
 * Pushes underwriting results, payment links, and payment-result-with-guarantee data for
 * litigation cover to configured URLs. Each push takes the order's creator as the user code, looks
 * up that user's password, and passes both with the URL, an api name and the payload to
 * LitigationCoreGuaranteeService. litigationPushPayGuarantee handles payment notices differently:
 * it validates the notice and loads the matching pay log and order by policy reference. It then
 * hands off to LitigationPushPayGuaranteeUtil.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.LitigationCoreGuaranteeApi;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.LitigationCoreGuaranteeService;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.LitigationPushPayGuaranteeUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.PayResultAndGuaranteeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.CommentNotifyResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPayLogMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class LitigationCoreGuaranteeApiImpl implements LitigationCoreGuaranteeApi {

    private static Logger log = LoggerFactory.getLogger(LitigationCoreGuaranteeApiImpl.class);
    @Autowired
    LitigationCoreGuaranteeService litigationCoreGuaranteeService;
    @Autowired
    ApisBusiPayLogMapper apisBusiPayLogMapper;
    @Autowired
    private ApisBusiChannelOrderMapper apisBusiChannelOrderMapper;
    @Autowired
    private ApisChannelUserMapper apisChannelUserMapper;
    @Autowired
    private LitigationPushPayGuaranteeUtil litigationPushPayGuaranteeUtil;

    /**
     * Each push method reads its target endpoint from the liabilityInsurance configuration.
     */
    @Value("${liabilityInsurance.pushUwResultUrl}")
    private String pushUwResultUrl;
    @Value("${liabilityInsurance.pushUwResultAndPayUrl}")
    private String pushUwResultAndPayUrl;
    @Value("${liabilityInsurance.pushPayResultAndGuaranteeUrl}")
    private String pushPayResultAndGuaranteeUrl;

    @Override
    public BaseResponse pushUwResult(LitigationUwRequest uwRequest,ApisBusiChannelOrder order) {
        //推送承保结果
        String userCode=order.getCreator();
        // The password is looked up by the order creator's code and passed on as is, even when the
        // lookup finds nothing.
        String pwd=apisChannelUserMapper.queryPwdByCode(userCode);
        // The api name given here labels the call for the sending service. The reply is parsed
        // into BaseResponse and returned unchanged.
        BaseResponse response = litigationCoreGuaranteeService.litigationConvertAndSend
                (pushUwResultUrl,"pushUwResult", userCode,pwd,uwRequest, BaseResponse.class);
        return response;
    }

    @Override
    public BaseResponse pushUwResultAndPayUrl(LitigationUwRequest uwRequest,ApisBusiChannelOrder order) {
        String userCode=order.getCreator();
        String pwd=apisChannelUserMapper.queryPwdByCode(userCode);
        //推送承保结果及支付链接
        BaseResponse response = litigationCoreGuaranteeService.litigationConvertAndSend
                (pushUwResultAndPayUrl,"pushUwResultAndPayUrl",userCode,pwd,uwRequest, BaseResponse.class);
        return response;
    }

    @Override
    public BaseResponse pushPayResultAndGuarantee(PayResultAndGuaranteeDTO payResultAndGuaranteeDTO,ApisBusiChannelOrder order) {
        String userCode=order.getCreator();
        String pwd=apisChannelUserMapper.queryPwdByCode(userCode);
        //推送支付结果及保函信息
        BaseResponse response = litigationCoreGuaranteeService.litigationConvertAndSend
                (pushPayResultAndGuaranteeUrl,"pushPayResultAndGuarantee",userCode,pwd,payResultAndGuaranteeDTO, BaseResponse.class);
        return response;
    }

    @Override
    public BaseResponse litigationPushPayGuarantee(CommentNotifyResponseDTO request) throws ApisBusinessException {
        log.warn("通用诉责险保单保函接口开始，request = {}",request);
        // The policy reference and payment method are checked first, and each has its own error
        // code, so a notice missing both reports ERR_N14001.
        if (StringUtils.isEmpty(request.getPolicyRef())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14001.getKey(), ErrorNullValueCodeEnum.ERR_N14001.getValue());
        }
        if (StringUtils.isEmpty(request.getPaymentMethod())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14002.getKey(), ErrorNullValueCodeEnum.ERR_N14002.getValue());
        }
        // The pay log is matched on business_no equal to the policy reference, counting only rows
        // that are not deleted. selectOne expects at most one such row.
        QueryWrapper<ApisBusiPayLog> logWarpper=new QueryWrapper();
        logWarpper.eq("business_no",request.getPolicyRef());
        logWarpper.eq("deleted",ApisBusiPayLog.DELETE_FLAG_FALSE);
        ApisBusiPayLog apisBusiPayLog=apisBusiPayLogMapper.selectOne(logWarpper);
        if (apisBusiPayLog==null){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14003.getKey(), ErrorNullValueCodeEnum.ERR_N14003.getValue());
        }
        QueryWrapper<ApisBusiChannelOrder> orderQueryWrapper = new QueryWrapper<>();
        // The order is matched on policy_no with the same policy reference, so the pay log and the
        // order must share that value.
        orderQueryWrapper.eq("policy_no", request.getPolicyRef());
        orderQueryWrapper.eq("deleted", ApisBusiChannelOrder.DELETE_FLAG_FALSE);
        ApisBusiChannelOrder order = apisBusiChannelOrderMapper.selectOne(orderQueryWrapper);
        if (order==null){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14004.getKey(), ErrorNullValueCodeEnum.ERR_N14004.getValue());
        }
        // A new empty PayResultAndGuaranteeDTO is passed along with the notice, the pay log, the
        // order, the URL and the api name. The final false is passed through as given.
        return litigationPushPayGuaranteeUtil.litigationPushPayGuaranteeAsync(new PayResultAndGuaranteeDTO(), request, apisBusiPayLog, order,pushPayResultAndGuaranteeUrl,"pushPayResultAndGuarantee",false);
    }
}
