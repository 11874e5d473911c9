/*
 * Turns a claim-status message into a signed XML sync request for channels that have an
 * ECO-DEFAULT_CHANNEL config row, and answers whether a message of a given business type should be
 * pushed this way. dealMessage checks the channel and maps the case status through a table chosen
 * by business type. It then fills claim and general info and signs the uuid plus the loss amount
 * with an MD5 that includes the configured secret key, before marshalling the result with JAXB.
 * Any step that cannot go on returns null instead of a message.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.crypto.SecureUtil;

import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimCaseStatus.ClaimCaseStatusRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.yaoPinBao.ClaimInfo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.yaoPinBao.ClaimStatusSynRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.yaoPinBao.GeneralInfo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;

import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 药品宝发送mq消息处理 封装
 */
@Component
public class YaoPinBaoUtil {

    private static final Logger log = LoggerFactory.getLogger(YaoPinBaoUtil.class);

    /**
     * Shared secret appended last in the MD5 input, read from the yaopinbao.secretKey property.
     */
    @Value("${yaopinbao.secretKey}")
    private String secretKey;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    public String dealMessage(ApisBusiRequestRegist apisBusiRequestRegist, ClaimCaseStatusRequestDTO mqBody, String businessType) {
        // Null means there is nothing to send: the channel is not configured, or the status has no
        // mapping for this business type.
        if (!isYaoPinBaoCase(apisBusiRequestRegist.getChannelCode())) {
            return null;
        }

        String status = getStatus(mqBody.getCaseStatus(), businessType);
        if (ObjectUtil.isEmpty(status)) {
            return null;
        }

        // uuid is a random UUID with its dashes removed (32 hex characters) and is part of the
        // signature; refNo in the claim info is a separate random value.
        ClaimStatusSynRequest requestInfo = ClaimStatusSynRequest.builder()
                .claimInfo(getClaimInfo(mqBody, status))
                .generalInfo(GeneralInfo.builder().uuid(UUID.fastUUID().toString().replaceAll("-", "")).build()).build();
        // The signed amount is sumLoss at two decimals rounding half down, so 12.345 becomes
        // "12.34" and 12.346 becomes "12.35"; with no sumLoss it stays null and is signed as an
        // empty string.
        String md5Content =  ObjectUtil.isEmpty(requestInfo.getClaimInfo().getSumLoss())?null:requestInfo.getClaimInfo().getSumLoss().setScale(2, BigDecimal.ROUND_HALF_DOWN).toPlainString();
        requestInfo.getGeneralInfo().setMd5Value(getMdValue(requestInfo.getGeneralInfo().getUuid(),md5Content));
        return objectToXml(requestInfo, ClaimStatusSynRequest.class);
    }

    /**
     * Business type 2 maps through the pay status table and 0 through the case status table; any
     * other type, or a value missing from the table, yields null.
     */
    private String getStatus(String value,String businessType) {
        String result = null;
        if("2".equals(businessType)){
            result = BusinessConstants.CLAIM_CASE_STATUS_MQ.YI_YAO_BAO_PAYSTATUS_MAP.get(value);
        }
        if("0".equals(businessType)){
            result = BusinessConstants.CLAIM_CASE_STATUS_MQ.YI_YAO_BAO_CASESTATUS_MAP.get(value);
        }
        return result;
    }

    public String getMdValue(String uuid,String content) {
        content = ObjectUtil.isEmpty(content)?"":content;
        // Hex MD5 of uuid, then content (empty when null or empty), then the secret key; for a
        // missing amount this is the MD5 of uuid followed by the secret key.
        return SecureUtil.md5(uuid + content + secretKey);
    }

    private ClaimInfo getClaimInfo(ClaimCaseStatusRequestDTO mqBody,String status){
        // sumLoss and sumRealPay both come from endCaseAmount, and certiNo comes from
        // compensateNo.
        ClaimInfo claimInfo = ClaimInfo.builder().claimStatus(status).failReason(mqBody.getCancelReason())
                .registNo(mqBody.getRegistNo()).certiNo(mqBody.getCompensateNo()).acctName(mqBody.getPayeeName())
                .acctNo(mqBody.getAccountNo()).sumPaid(mqBody.getSumRealPay()).sumLoss(mqBody.getEndCaseAmount())
                .sumRealPay(mqBody.getEndCaseAmount()).refNo(UUID.fastUUID().toString().replaceAll("-","")).build();
        return claimInfo;
    }


    /**
     * object 转 xml，转换失败返回null
     */
    public static <T> String objectToXml(Object o, Class<T> cl) {
        try {
            Writer writer = new StringWriter();
            // A new JAXBContext is built for each call; a marshalling error is logged and returns
            // null rather than throwing.
            JAXBContext jc = JAXBContext.newInstance(cl);
            Marshaller ms = jc.createMarshaller();
            ms.marshal(o, writer);
            return writer.toString();
        } catch (JAXBException e) {
            log.error("药品宝转换XML异常，异常信息为：{}", e);
            return null;
        }
    }

    public boolean isYaoPinBaoPush(String businessType,String channelCode){
        // True only when the channel is configured and businessType is in YI_YAO_BAO_SET; the
        // channel check runs first and costs a config query.
        if (!isYaoPinBaoCase(channelCode)) {
            return false;
        }

        if(!BusinessConstants.CLAIM_CASE_STATUS_MQ.YI_YAO_BAO_SET.contains(businessType)){
            return false;
        }
        return true;
    }

    public boolean isYaoPinBaoCase(String channelCode){
        // An empty channel code is rejected without a query; otherwise the existence of a config
        // row with code ECO-DEFAULT_CHANNEL for that channel decides, and its value is not read.
        if(ObjectUtil.isEmpty(channelCode)){
            return false;
        }
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("ECO-DEFAULT_CHANNEL");
        channelConfigsCondition.setChannelCode(channelCode);
        ApisChannelConfigs defaultChannelConfig = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        return ObjectUtil.isNotEmpty(defaultChannelConfig);
    }




}
