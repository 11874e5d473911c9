/*
 * Consumes claim end-case messages from a RocketMQ topic, looks up the matching claim registration
 * by the message's claimApplyId, and turns the two into one of two outbound request shapes, chosen
 * by the registration's project code. The YKF shape goes to pushYkfClaimEndCase and the YQ shape
 * to pushYqClaimEndCase on MxClaimEndCasePushService, both with a null task log, so each message
 * starts a new push record there. Whatever happens, onMessage ends by saving one consumption log
 * row holding the raw message and an error flag.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.mq;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.analysisapp.push.agent.MxClaimEndCasePushService;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.mq.ThirdpClaimEndCaseMqDTO;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYkfClaimEndCaseClaim;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYkfClaimEndCaseRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYqClaimEndCasePaymentInfo;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYqClaimEndCaseRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.ChannelUserConfigUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.AnalysisConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimRegistService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Subscribes with selector "*", so messages with any tag on the topic arrive here; the topic and
 * group strings are repeated literally in the log row that onMessage writes.
 */
@Service
@RocketMQMessageListener(topic = "SendApisClaimStatus", selectorExpression = "*", consumerGroup = "SendApisClaimStatusConsumerGroup")
public class ThirdpClaimEndCaseTopicsListener implements RocketMQListener<String> {

    private static final Logger log = LoggerFactory.getLogger(ThirdpClaimEndCaseTopicsListener.class);

    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;
    @Autowired
    MxClaimEndCasePushService mxClaimEndCasePushService;
    @Autowired
    ApisBusiMxClaimRegistService apisBusiMxClaimRegistService;
    @Autowired
    ChannelUserConfigUtil channelUserConfigUtil;

    @Override
    public void onMessage(String message) {
        log.warn("received ThirdpClaimEndCaseTopicsListener message: {}", message);
        // Captured before any work, so the log row's create time marks receipt and its release
        // time, set in finally, marks completion; the gap between them is the handling time.
        Date startDate = new Date();
        // 记录mq处理结果
        String flag = "0";
        try{
            // A null parse result, such as a literal "null" body, is rejected by verifyData, which
            // throws into the catch below.
            ThirdpClaimEndCaseMqDTO thirdpClaimEndCaseMqDTO = JSON.parseObject(message, ThirdpClaimEndCaseMqDTO.class);
            // 验证请求数据合法性
            verifyData(thirdpClaimEndCaseMqDTO);
            // 查询claimRegist表
            ApisBusiMxClaimRegist regist = apisBusiMxClaimRegistService.getByClaimApplyId(thirdpClaimEndCaseMqDTO.getClaimApplyId());

            // Null when no registration is found or its project code is neither "YKF" nor "YQ";
            // neither branch below then runs, so nothing is pushed.
            Object convertData = convertData(regist,thirdpClaimEndCaseMqDTO);

            log.warn("转换后的数据：{}",JSON.toJSONString(convertData));

            // The runtime type of the converted object chooses the push method; only the YQ push
            // also receives the registration, which it needs to look up its callback URL.
            if(ObjectUtils.isNotEmpty(convertData) && convertData instanceof MxYkfClaimEndCaseRequest){
                // 调用第三方接口
                MxYkfClaimEndCaseRequest request =  (MxYkfClaimEndCaseRequest)convertData;
                if(ObjectUtils.isNotEmpty(request))
                    mxClaimEndCasePushService.pushYkfClaimEndCase(request, thirdpClaimEndCaseMqDTO.getClaimApplyId(),null);
            }else if(ObjectUtils.isNotEmpty(convertData) && convertData instanceof MxYqClaimEndCaseRequest){
                // 调用第三方接口
                MxYqClaimEndCaseRequest request =  (MxYqClaimEndCaseRequest)convertData;
                if(ObjectUtils.isNotEmpty(request))
                    mxClaimEndCasePushService.pushYqClaimEndCase(request, thirdpClaimEndCaseMqDTO.getClaimApplyId(),regist,null);
            }
        } catch (Exception e){
            // 处理失败
            flag = "1";
            // Exceptions stop here, so onMessage returns normally for every message and the
            // listener container treats it as consumed; a failure shows only in this log and the
            // saved error flag.
            log.error("ThirdpClaimEndCaseTopicsListener 异常: ", e);
        }finally {
            // Runs on success and on failure alike, so each received message leaves one row; if
            // this save itself throws, that exception leaves onMessage.
            ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
            apisMsgMqlogs.setCreateTime(startDate);
            apisMsgMqlogs.setMessage(message);
            apisMsgMqlogs.setTopic("SendApisClaimStatus:*");
            apisMsgMqlogs.setConsumerGroup("SendApisClaimStatusConsumerGroup");
            apisMsgMqlogs.setErrorFlag(flag);
            apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
            apisMsgMqlogsService.save(apisMsgMqlogs);
        }
    }

    /**
     * Builds the request from the stored registration's contract, policy and report numbers plus
     * the message's payment data. Any case status other than the PAYED value, null included,
     * yields the reject type or status. Amounts become integer hundredths through
     * movePointRight(2).intValue(), which drops any further fraction: 12.34 becomes 1234, and
     * 12.345 also becomes 1234.
     */
    private Object convertData(ApisBusiMxClaimRegist regist, ThirdpClaimEndCaseMqDTO thirdpClaimEndCaseMqDTO) {

        if(!ObjectUtils.isEmpty(regist) && !ObjectUtils.isEmpty(regist.getProjectCode())){
            //如果是药康付
            if("YKF".equals(regist.getProjectCode())){
                MxYkfClaimEndCaseRequest request = new MxYkfClaimEndCaseRequest();
                request.setContractNo(regist.getContractNo());
                request.setTransactonNo(thirdpClaimEndCaseMqDTO.getTransactonNo());
                // YKF leaves the payment date and amount unset when the message lacks them; a
                // present date is rendered as yyyyMMddHHmmss, fourteen digits from year to second.
                if(ObjectUtils.isNotEmpty(thirdpClaimEndCaseMqDTO.getPaymentDate()))
                    request.setPaymentDate(DateUtil.format(thirdpClaimEndCaseMqDTO.getPaymentDate(),"yyyyMMddHHmmss"));
                if(ObjectUtils.isNotEmpty(thirdpClaimEndCaseMqDTO.getClaimAmount()))
                    request.setPaymentAmount(thirdpClaimEndCaseMqDTO.getClaimAmount().movePointRight(2).intValue());
                // The YKF request carries the registration and policy numbers in a one-element
                // claim list, not at top level.
                List<MxYkfClaimEndCaseClaim> claimList = new ArrayList<>();
                MxYkfClaimEndCaseClaim claim = new MxYkfClaimEndCaseClaim();
                claim.setRegistNo(regist.getRegistNo());
                claim.setMxReportNo(regist.getMxReportNo());
                claim.setPolicyNo(regist.getPolicyNo());
                claim.setMxPolicyNo(regist.getMxPolicyNo());
                claim.setOrderNo(regist.getOrderNo());

                if(AnalysisConstants.ThirdpAcceptCaseStatus.PAYED.getValue().equals(thirdpClaimEndCaseMqDTO.getCaseStatus())){
                    claim.setClaimType(AnalysisConstants.MX_YKF_CLAIM_TYPE.PAYED);
                }else {
                    claim.setClaimType(AnalysisConstants.MX_YKF_CLAIM_TYPE.REJECT);
                }
                claimList.add(claim);
                request.setClaimList(claimList);
                return request;
            }else if("YQ".equals(regist.getProjectCode())){
                MxYqClaimEndCaseRequest request = new MxYqClaimEndCaseRequest();
                request.setReportNo(regist.getRegistNo());
                request.setMxReportNo(regist.getMxReportNo());
                request.setPolicyNo(regist.getPolicyNo());
                request.setMxPolicyNo(regist.getMxPolicyNo());
                // The project code sent for YQ is not the registration's own code but one looked
                // up from the contract number and the two policy numbers.
                request.setProjectCode(channelUserConfigUtil.getClaimProjectCodeByContractNo(regist.getContractNo(),regist.getPolicyNo(),regist.getMxPolicyNo()));
                request.setContractNo(regist.getContractNo());
                if(AnalysisConstants.ThirdpAcceptCaseStatus.PAYED.getValue().equals(thirdpClaimEndCaseMqDTO.getCaseStatus())){
                    request.setClaimStatus(AnalysisConstants.MX_YQ_CLAIM_STATUS.PAYED);
                }else {
                    request.setClaimStatus(AnalysisConstants.MX_YQ_CLAIM_STATUS.REJECT);
                }
                request.setReason(thirdpClaimEndCaseMqDTO.getRemark());
                // YQ nests the transaction number, date and amount in a payment object and sends
                // the message remark as the top-level reason.
                MxYqClaimEndCasePaymentInfo paymentInfo = new MxYqClaimEndCasePaymentInfo();
                paymentInfo.setTransId(thirdpClaimEndCaseMqDTO.getTransactonNo());
                paymentInfo.setPaymentDate(DateUtil.format(thirdpClaimEndCaseMqDTO.getPaymentDate(),"yyyyMMddHHmmss"));
                if(ObjectUtils.isNotEmpty(thirdpClaimEndCaseMqDTO.getClaimAmount()))
                    paymentInfo.setPaymentAmount(thirdpClaimEndCaseMqDTO.getClaimAmount().movePointRight(2).intValue());
                request.setPaymentInfo(paymentInfo);
                return request;
            }else {
                return null;
            }
        }else {
            log.error("没有找到对应的镁信立案信息，claimApplyId：{}",thirdpClaimEndCaseMqDTO.getClaimApplyId());
            return null;
        }
    }

    /**
     * Rejects only a null message object and checks no field values. The error text is the C10008
     * template with its ## placeholder replaced.
     */
    private void verifyData(ThirdpClaimEndCaseMqDTO thirdpClaimEndCaseMqDTO)
            throws ApisBusinessException {
        if(ObjectUtils.isEmpty(thirdpClaimEndCaseMqDTO)){
            log.error("Mq传入对象不能为空");
            throw new ApisBusinessException(
                    (ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","传入消息")),ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }
}
