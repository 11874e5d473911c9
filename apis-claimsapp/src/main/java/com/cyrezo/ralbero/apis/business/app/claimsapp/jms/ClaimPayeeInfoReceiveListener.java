/*
 * Consumes payee-information messages from the claim topic, waits five seconds, parses the JSON
 * and looks up the registered claim by its report number. Unknown cases are dropped before
 * anything is logged. Known cases get a message-log row saved with error flag "0". A case-status
 * notification is built and handed to the case-status listener only when the body has payees and
 * compensate type "1". The notification's shape depends on whether the channel passes isHuiZeCase,
 * and the finally block closes the log row with flag "0" or "1".
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.jms;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.HuiZeUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimCaseStatus.ClaimCaseStatusRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimPayeeInfo.ClaimPayeeInfoRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimPayeeInfo.ClaimPayeeInfoServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.PayeeInfo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 收付信息消息接收监听
 * </p>
 *
 */
@Service
@RocketMQMessageListener(topic = "allclaimTopic",selectorExpression = "payeeInfoTags",consumerGroup = "apis-payeeInfoTags-Group")
public class ClaimPayeeInfoReceiveListener implements RocketMQListener<String> {

    private static final Logger log = LoggerFactory.getLogger(ClaimPayeeInfoReceiveListener.class);

    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Autowired
    ClaimCaseStatusReceiveListener claimCaseStatusReceiveListener;

    @Autowired
    HuiZeUtil huiZeUtil;

    @Override
    public void onMessage(String message) {
        log.warn("received allclaimTopic:payeeInfoTags message: {}", message);
        // Taken before the five-second sleep, so the log row's create time reflects when the
        // message arrived, not when processing began.
        Date currentDate = DateUtil.date();

        //延时5秒再处理收付数据
        try {
            // Processing starts only after a 5-second pause. If the sleep is interrupted, the error
            // is logged, the interrupt status is kept, and the message is not handled here.
            Thread.sleep(5*1000);
            log.warn("接收MQ消息延时5秒再处理.");
        } catch (Exception e) {
            log.error("延时出错：",e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("延时被中断", e);
            }
        }

        // Error flag written to the log row by the finally block; only the outer catch changes it
        // to "1".
        String flag = "0";
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        try {
            //解析报文信息
            ClaimPayeeInfoServiceRequest mqAll = JSON.parseObject(message, ClaimPayeeInfoServiceRequest.class);
            ClaimPayeeInfoRequestDTO mqBody = mqAll.getBody();

            // A null report number, like a null body, throws here and is caught below; no log row
            // exists yet, so only the error log records it.
            Assert.notNull(mqBody.getRegistNo(),"错误数据，报案号为空！");

            ApisBusiRequestRegist apisBusiRequestRegist =
                    apisBusiRequestRegistService.getByRegistNo(mqBody.getRegistNo());

            // Returning here skips saving the log row, so the finally block finds no id and
            // updates nothing.
            if (ObjectUtil.isEmpty(apisBusiRequestRegist) ||
                    ObjectUtil.isEmpty(apisBusiRequestRegist.getRegistNo())) {
                log.warn("数据有误，案件不存在，报案号：{}", mqBody.getRegistNo());
                return;
            }


            apisMsgMqlogs.setCreateTime(currentDate);
            apisMsgMqlogs.setMessage(message);
            apisMsgMqlogs.setTopic("allclaimTopic:payeeInfoTags");
            apisMsgMqlogs.setConsumerGroup("apis-payeeInfo-Group");
            apisMsgMqlogs.setErrorFlag(flag);
            // Saved with flag "0" before the push so that the finally block can later set its
            // final flag and release time.
            apisMsgMqlogsService.save(apisMsgMqlogs);

            // A notification is sent only when at least one payee is present and compensate type
            // is exactly "1"; otherwise the row is just closed with flag "0".
            if (ObjectUtil.isNotEmpty(mqBody.getPayeeInfoList()) &&
                    "1".equals(mqBody.getCompensateType()) ) {
                //有收付信息时推送案件状态
                //只考虑一个收款人的场景
                PayeeInfo payeeInfo = mqBody.getPayeeInfoList().get(0);

                //汇总各收款人的实付金额
                BigDecimal sumPay = new BigDecimal(0);
                // The sum includes the first payee's own amount before it is overwritten below;
                // for example, payees of 100.00 and 50.50 leave 150.50 on the first payee. A null
                // amount makes add throw, which ends as flag "1".
                for(PayeeInfo dto:mqBody.getPayeeInfoList()){
                    sumPay = sumPay.add(dto.getSumRealPay());
                }

                payeeInfo.setSumRealPay(sumPay);

                // The case, the built notification and this message's log row go to the
                // case-status listener; anything it throws is caught below as flag "1".
                claimCaseStatusReceiveListener.pushCaseStatus(apisBusiRequestRegist,
                        getCaseStatusNotifyObject(mqBody,apisBusiRequestRegist,payeeInfo),
                        apisMsgMqlogs,"2"                );
            }

        } catch (Exception e) {
            flag = "1";
            log.error("ClaimDocInfoReceiveListener 异常: ", e);
        }  finally {
            //更新MQ日志信息
            if (ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())) {
                // Skipped when the log object has no id, which is the case for early returns and
                // for failures before the save.
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }
    }

    /**
     * 获取案件节点信息推送数据
     * @param mqBody
     * @param apisBusiRequestRegist
     * @return
     */
    private ClaimCaseStatusRequestDTO getCaseStatusNotifyObject(
            ClaimPayeeInfoRequestDTO mqBody,
            ApisBusiRequestRegist apisBusiRequestRegist,
            PayeeInfo payeeInfo ) throws ApisBusinessException {

        //需要根据最新的理算信息进行推送
        if (huiZeUtil.isHuiZeCase(apisBusiRequestRegist.getChannelCode())) {

            // For isHuiZeCase channels, the latest adjustment text is read from a claim-detail
            // query, and the case status is fixed at "5". An empty compensate-info list or a
            // missing part of the response throws, and onMessage records that as flag "1".
            StanderResponse response = claimCaseStatusReceiveListener.getClaimDetail(apisBusiRequestRegist);

            log.warn("保单详情查询理算信息为 {}",response.getClaimDetailResponse().getBody().getCompensateInfo());

            //案件状态固定为5，并带上理算说明
            return ClaimCaseStatusRequestDTO.builder()
                    .registNo(mqBody.getRegistNo())
                    .policyNo(apisBusiRequestRegist.getPolicyNo())
                    .caseStatus("5")
                    .payStatus(payeeInfo.getPayStatus())
                    .sumRealPay(payeeInfo.getSumRealPay())
                    .icText(response.getClaimDetailResponse().getBody().getCompensateInfo().get(0).getLcText())
                    .build();
        }else {
            // For other channels, the payee's pay status is used as the case status, the
            // register's create time as the report time, and the summed amount fills both
            // sumRealPay and endCaseAmount.
            return ClaimCaseStatusRequestDTO.builder()
                    .registNo(mqBody.getRegistNo())
                    .policyNo(apisBusiRequestRegist.getPolicyNo())
                    .reportTime(apisBusiRequestRegist.getCreateTime())
                    .caseStatus(payeeInfo.getPayStatus())
                    .payeeName(payeeInfo.getPayeeName())
                    .accountNo(payeeInfo.getAccountNo())
                    .sumRealPay(payeeInfo.getSumRealPay())
                    .endCaseAmount(payeeInfo.getSumRealPay())
                    .build();
        }

    }
}
