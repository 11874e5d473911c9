/*
 * Signs and checks payloads for a thyroid-check partner, stores the partner's result notices and
 * looks them up by serial number, and writes insurance details onto a thyroid address log. A
 * signature is the upper-case MD5 of some text followed by the configured app key, and
 * verification recomputes it the same way. The result log is filled by inserResultLog, and
 * thyroidValidate can only find what has been saved there. syncUpload and syncNotice run on named
 * Spring executors and log every exception instead of throwing, so their callers never see a
 * failure.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.ThyroidAddressService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ThyroidNoticeDataRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidAddressLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidResultLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiThyroidAddressLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiThyroidResultLogService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * Thyroid-check partner: signing, address log updates, result log and channel notices.
 */
@Component
public class ThyroidUtil {

    private static final Logger log = LoggerFactory.getLogger(ThyroidUtil.class);

    /**
     * The partner id, key and endpoint are read from the thyroid.* properties; none of them has a
     * default here.
     */
    @Value("${thyroid.appId}")
    private String appId;

    @Value("${thyroid.appKey}")
    private String appKey;

    @Value("${thyroid.url}")
    private String url;

    @Autowired
    private ApisBusiThyroidAddressLogService apisBusiThyroidAddressLogService;

    @Autowired
    private ApisBusiThyroidResultLogService apisBusiThyroidResultLogService;

    @Autowired
    private ThyroidAddressService thyroidAddressService;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Upper-case MD5 hex of content followed by the app key.
     */
    public String createMD5Sign(String content) throws Exception {
        // Example: content {"a":1} with key K hashes the text {"a":1}K and returns the upper-case
        // hex. A null content is joined as the word null, so it still yields a signature.
        return SecureUtil.md5(content + appKey).toUpperCase();
    }

    public boolean verifyMD5Sign(String content, String sign) throws Exception {
        // A null sign fails before any hashing. The comparison ignores case, so a lower-case hex
        // signature from the partner still matches the upper-case one built here.
        return sign != null && createMD5Sign(content).equalsIgnoreCase(sign);
    }

    /**
     * The check result of an evaluation serial number; none stored is error C10494.
     */
    public ApisBusiThyroidResultLog thyroidValidate(String serialNumber) throws ApisDataCompletionException {
        QueryWrapper<ApisBusiThyroidResultLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("serialNumber", serialNumber);
        // The false flag makes getOne return the first row instead of throwing when several rows
        // share a serial number.
        ApisBusiThyroidResultLog resultLog = apisBusiThyroidResultLogService.getOne(queryWrapper, false);
        if (resultLog == null) {
            // A missing result is turned into the channel error C10494, so callers cannot go on
            // with an unchecked serial number.
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10494.getValue(), ChannelErrorCodeEnum.ERR_C10494.getKey());
        }
        return resultLog;
    }

    /**
     * Tells the partner which proposal/order the check of the request's serial number was insured under.
     */
    @Async("imgBatchUploadExecutor")
    public void syncUpload(StanderRequest request, String proposalNo, String orderNo) {
        try {
            // A null anywhere along this chain raises an exception that the catch below only logs,
            // so the upload is skipped without telling the caller.
            String serialNumber = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getFLThyroidDTO().getSerialNumber();
            Map<String, Object> data = new HashMap<>();
            data.put("serialNumber", serialNumber);
            data.put("proposalNo", proposalNo);
            data.put("orderNo", orderNo);
            Map<String, Object> body = new HashMap<>();
            body.put("appId", appId);
            body.put("data", data);
            // The signature covers only the fastjson text of the data map, not appId or the outer
            // body, so the partner must sign exactly that JSON.
            body.put("sign", createMD5Sign(JSON.toJSONString(data)));
            Object reply = thyroidAddressService.thyroidSend(url, body, Map.class);
            log.warn("甲状腺投保信息上传，serialNumber={}，返回：{}", serialNumber, JSON.toJSONString(reply));
        } catch (Exception e) {
            log.error("甲状腺投保信息上传异常", e);
        }
    }

    /**
     * Writes the insured business number and the risk answers onto the address log of the serial number.
     */
    public void updateAddressMsg(String serialNumber, RiskInfoDTO riskInfo, String businessNo) {
        QueryWrapper<ApisBusiThyroidAddressLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("serialNumber", serialNumber);
        // Unlike thyroidValidate, this getOne keeps its default and throws when more than one row
        // matches the serial number.
        ApisBusiThyroidAddressLog addressLog = apisBusiThyroidAddressLogService.getOne(queryWrapper);
        if (addressLog == null) {
            log.warn("甲状腺地址记录不存在，serialNumber={}", serialNumber);
            return;
        }
        addressLog.setPolicyNo(businessNo);
        if (riskInfo != null) {
            addressLog.setOrgnizationName(riskInfo.getOrgnizationName());
            if (riskInfo.getReportTime() != null) {
                // The report time is converted through an Instant in the JVM's default zone, so
                // the stored local time depends on the zone of the host.
                addressLog.setReportTime(riskInfo.getReportTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime());
            }
            if (riskInfo.getIsInsured() != null && !riskInfo.getIsInsured().isEmpty()) {
                // An empty flag is skipped, but a non-numeric one makes Integer.valueOf throw
                // before updateById, and then nothing is written.
                addressLog.setIsInsured(Integer.valueOf(riskInfo.getIsInsured()));
            }
        }
        // The row is written back with the policy number even when riskInfo is null.
        apisBusiThyroidAddressLogService.updateById(addressLog);
    }

    /**
     * Forwards the partner's result notice to the channel's callback url.
     */
    @Async("scheduleTaskNotifyExecutor")
    public void syncNotice(ThyroidNoticeDataRequestDTO data, String callbackUrl) {
        try {
            // The notice object is handed to thyroidSend unchanged, and the reply is read as plain
            // text only so that it can be logged.
            Object reply = thyroidAddressService.thyroidSend(callbackUrl, data, String.class);
            log.warn("甲状腺结果通知渠道，地址：{}，返回：{}", callbackUrl, reply);
        } catch (Exception e) {
            log.error("甲状腺结果通知渠道异常", e);
        }
    }

    public void inserResultLog(ThyroidNoticeDataRequestDTO data) {
        ApisBusiThyroidResultLog resultLog = new ApisBusiThyroidResultLog();
        resultLog.setSerialNumber(data.getSerialNumber());
        resultLog.setAcr(data.getAcr());
        resultLog.setTiRads(data.getTiRads());
        // A true flag is stored as 1 and false as 0; the row is saved as one new record for each
        // notice, with no check for an existing serial number.
        resultLog.setIsNormal(data.getIsNormal() ? 1 : 0);
        resultLog.setFullPicUrl(data.getFullPicUrl());
        resultLog.setStatus(data.getStatus());
        apisBusiThyroidResultLogService.save(resultLog);
    }
}
