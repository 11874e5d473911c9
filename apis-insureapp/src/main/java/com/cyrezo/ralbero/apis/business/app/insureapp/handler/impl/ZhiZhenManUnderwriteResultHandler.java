/*
 * Handles an inbound manual-underwriting result notification in two phases that must run in order.
 * dataCompletion decrypts the DES body with the secret of the enabled "ZZ" support record and
 * stores a typed request on the StanderRequest. It then validates that request, checks an MD5
 * signature and confirms the local order and its insureds. execute reads that stored request,
 * builds result rows per insured, saves some of them, merges the stored rows, updates order and
 * insured statuses and pushes the combined list to the agent. Errors are raised as
 * ApisBusinessException carrying a ZzErrorCodeEnum key converted to a string.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.ManUnderwriteService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.utils.DesUtils;
import com.cyrezo.ralbero.apis.business.app.starter.utils.ValidatorsUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ManUnderwriteResultFromZzRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ZhizhenReqHead;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ZhizhenRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwSupport;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwResultService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwSupportService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ZzErrorCodeEnum;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ZhiZhenManUnderwriteResultHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(ZhiZhenManUnderwriteResultHandler.class);
    @Autowired
    ApisBusiUwSupportService apisBusiUwSupportService;
    @Autowired
    ValidatorsUtils validatorsUtils;
    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;
    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;
    @Autowired
    ApisBusiUwResultService apisBusiUwResultService;
    @Autowired
    ManUnderwriteService manUnderwriteService;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // 0. 报文解密
        decrypyBody(request);
        try {
            // 1. 接口报文校验
            validatorsUtils.valid(request.getZzResultRequest());
            validatorsUtils.valid(request.getZzResultRequest().getBody());
        } catch (ApisBusinessException e) {
            // Validator failures keep their message but are re-coded to ERR_STAT_2, so every
            // format error reaches the caller with one code.
            throw new ApisBusinessException(e.getMessage(), ZzErrorCodeEnum.ERR_STAT_2.getKey()+"" );
        }
        // Checked here because the validators are not relied on for this; checkIdempotent and
        // convertResult both stream this list.
        if (ObjectUtils.isEmpty(request.getZzResultRequest().getBody().getInsuredList())) {
            throw new ApisBusinessException("被保险人数组不能为空",ZzErrorCodeEnum.ERR_STAT_2.getKey()+"" );
        }
        // 2. 数据正确性校验
        // 2.1 接口参数校验
        checkSign(request.getZzResultRequest());
        // 2.2 校验幂等性 OK
        checkIdempotent(request.getZzResultRequest().getBody());
        return request;
    }

    private void decrypyBody(StanderRequest request) throws ApisBusinessException {
        // The same "ZZ" support record supplies the DES secret here and the signing password in
        // checkSign.
        ApisBusiUwSupport support = apisBusiUwSupportService.getEnableSupport("ZZ");
        DesUtils utils = new DesUtils(support.getSecret());
        String encodeBody = utils.decrypt(request.getZzRequest().getBody());
        // A blank decryption result and a body that parses to empty both end with the same
        // ERR_STAT_2 error.
        if (StringUtils.isBlank(encodeBody)) {
            throw new ApisBusinessException(ZzErrorCodeEnum.ERR_STAT_2.getValue(),ZzErrorCodeEnum.ERR_STAT_2.getKey()+"" );
        }
        // 解析解密后的Body
        ManUnderwriteResultFromZzRequest body = JSON.parseObject(encodeBody, ManUnderwriteResultFromZzRequest.class);
        if (ObjectUtils.isEmpty(body)) {
            throw new ApisBusinessException(ZzErrorCodeEnum.ERR_STAT_2.getValue(),ZzErrorCodeEnum.ERR_STAT_2.getKey()+"" );
        }
        // 集合DTO
        ZhizhenReqHead head = new ZhizhenReqHead();
        // The head is not encrypted; its properties are copied from the raw request into a new
        // ZhizhenReqHead so the typed request holds plaintext head and body together.
        BeanUtil.copyProperties(request.getZzRequest().getHead(), head);
        ZhizhenRequest<ManUnderwriteResultFromZzRequest> zzResultRequest = new ZhizhenRequest<>();
        zzResultRequest.setHead(head);
        zzResultRequest.setBody(body);
        log.warn("至臻-结果通知接口解密后请求报文: {}", JSON.toJSONString(zzResultRequest));
        request.setZzResultRequest(zzResultRequest);
    }

    /**
     * <p>
     * 校验幂等性
     * </P>
     * <p>
     * 校验本地订单存在，则校验通过
     * </P>
     * @param body
     */
    private void checkIdempotent(ManUnderwriteResultFromZzRequest body) throws ApisBusinessException {
        // Passes only when the order exists and its status is "4" or "9"; any other status gives
        // ERR_STAT_4. Since execute moves the order to "5" or "10", a repeated notification for
        // the same order is rejected here.
        ApisBusiUwOrder order = apisBusiUwOrderService.getByOrderNo(body.getReqOrderNo());
        if (ObjectUtils.isEmpty(order)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10717.getValue(),ZzErrorCodeEnum.ERR_STAT_2.getKey()+"" );
        }
        if (order.getStatus().equals("4") || order.getStatus().equals("9")) {
            // 校验被保险人信息 OK
            // 查数据库的被保险人
            List<ApisBusiUwInsured> insuredList = apisBusiUwInsuredService.listByOrderNo(body.getReqOrderNo());
            // Insureds are matched by ID number only, not by name.
            List<String> dbIdList = insuredList.stream().map(ApisBusiUwInsured::getIdNo).collect(Collectors.toList());
            // 查比较差集，被保险人是否存在表中
            List<String> notExistIds = body.getInsuredList().stream()
                    .filter(input -> !dbIdList.contains(input.getIdNo()))
                    .map(insured -> "被保人：" + insured.getName() + "【" + insured.getIdNo() + "】")
                    .collect(Collectors.toList());

            if (CollectionUtils.isNotEmpty(notExistIds)) {
                String notExistIdsStr = String.join(",", notExistIds);
                String errMsg = "订单号【" + body.getReqOrderNo() + "】,不存在" + notExistIdsStr;
                throw new ApisBusinessException(errMsg,ZzErrorCodeEnum.ERR_STAT_2.getKey()+"" );
            }
            return;
        } else {
            throw new ApisBusinessException( ZzErrorCodeEnum.ERR_STAT_4.getValue(),ZzErrorCodeEnum.ERR_STAT_4.getKey()+"" );
        }
    }

    /**
     * 接口参数校验
     * @param zzResultRequest
     */
    private void checkSign(ZhizhenRequest<ManUnderwriteResultFromZzRequest> zzResultRequest) throws ApisBusinessException {
        ApisBusiUwSupport support = apisBusiUwSupportService.getEnableSupport("ZZ");
        ZhizhenReqHead head = zzResultRequest.getHead();
        // The expected key is the Hutool MD5 lowercase hex digest of account, password and request
        // time joined with no separator, so the sender must produce the same casing.
        String key = SecureUtil.md5(head.getAccount()+support.getPassword()+head.getReqTime());
        String sign = head.getKey();
        // A missing key is rejected before comparison; MessageDigest.isEqual compares the UTF-8
        // bytes in time that does not depend on where the first mismatch falls.
        if (sign == null || !MessageDigest.isEqual(key.getBytes(StandardCharsets.UTF_8), sign.getBytes(StandardCharsets.UTF_8))) {
            throw new ApisBusinessException( ChannelErrorCodeEnum.ERR_C10383.getValue(),ZzErrorCodeEnum.ERR_STAT_2.getKey()+"" );
        }
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Every exception in this block, including ApisBusinessException from the services, is
        // logged and replaced by ERR_STAT_1, so callers never see the inner code.
        try {
            ManUnderwriteResultFromZzRequest body = request.getZzResultRequest().getBody();
            String orderNo = body.getReqOrderNo();
            // 1. 保存结果
            List<ApisBusiUwInsured> insuredList = apisBusiUwInsuredService.listByOrderNo(orderNo);
            List<String> uwIds = insuredList.stream().map(ApisBusiUwInsured::getUwId).collect(Collectors.toList());
            List<ApisBusiUwResult> resultList = apisBusiUwResultService.listByUwIds(uwIds);
            List<List<ApisBusiUwResult>> results = convertResult(body, insuredList);
            // The outer list has one entry per request insured, so it is non-empty after
            // dataCompletion; inner lists may still be empty.
            if (ObjectUtils.isNotEmpty(results)) {
                List<ApisBusiUwResult> shouldSaveList = new ArrayList<>();
                for (List<ApisBusiUwResult> result : results) {
                    shouldSaveList.addAll(result);
                }

                // Rows coded "0" are not persisted but stay in shouldSaveList, so they still drive
                // the status update and the agent push. Example: codes ["0","2"] for one insured
                // save only the "2" row.
                List<ApisBusiUwResult> notSupplyResults = shouldSaveList.stream().filter(r -> !"0".equals(r.getUwRsCode())).collect(Collectors.toList());
                apisBusiUwResultService.saveBatch(notSupplyResults);
                if (ObjectUtils.isNotEmpty(resultList)) {
                    log.warn("拼接BMI合格的被保人：{}", JSON.toJSONString(resultList));
                    // Stored rows are appended after the save so they are not written twice, yet
                    // they still count toward the status decision.
                    shouldSaveList.addAll(resultList);
                }
                updateOrderAndInsuredStatus(body, shouldSaveList);
                // 和代理对接，返回
                manUnderwriteService.convertAndPushAgent(request, shouldSaveList);
            }
        } catch (Exception e) {
            log.error("至臻-结果通知接口出错,",e);
            throw new ApisBusinessException(ZzErrorCodeEnum.ERR_STAT_1.getValue(),ZzErrorCodeEnum.ERR_STAT_1.getKey()+"" );
        }
         return StanderResponse.builder().build();
    }

    private void updateOrderAndInsuredStatus(ManUnderwriteResultFromZzRequest body, List<ApisBusiUwResult> shouldSaveList) {
        // 更新订单状态
        if (shouldSaveList.stream().anyMatch(r -> "0".equals(r.getUwRsCode()))) {
            apisBusiUwOrderService.updateStatus(body.getReqOrderNo(), "5");
        }else {
            apisBusiUwOrderService.updateStatus(body.getReqOrderNo(), "10");
        }
        // 更新被保险人状态
        List<ApisBusiUwInsured> insureds = shouldSaveList.stream().filter(r->"1".equals(r.getMain())).map(r -> {
            // Each update object carries only uwId and status; the service is given nothing else
            // to match or write.
            ApisBusiUwInsured insured = new ApisBusiUwInsured();
            insured.setUwId(r.getUwId());
            if ("0".equals(r.getUwRsCode())) {
                insured.setStatus("5");
            }else{
                insured.setStatus("10");
            }
            return insured;
        }).collect(Collectors.toList());
        apisBusiUwInsuredService.updateBatchAddInfoAndStatus(insureds);
    }

    /**
     * Produces one list per request insured, each holding one row per entry of that insured's
     * uwResultList, in the same order.
     */
    private List<List<ApisBusiUwResult>> convertResult(ManUnderwriteResultFromZzRequest body, List<ApisBusiUwInsured> insuredList) {
        return body.getInsuredList().stream().map(insured -> {
            List<ApisBusiUwResult> insuredResults = insured.getUwResultList().stream().map(uwResult -> {
                ApisBusiUwResult uwResultRow = new ApisBusiUwResult();
                // The stored insured is found by ID number for every result row. uwId becomes null
                // when there is no match, which checkIdempotent has already ruled out for ID
                // numbers in the request.
                ApisBusiUwInsured uwInsured = insuredList.stream().filter(data -> data.getIdNo().equals(insured.getIdNo())).findFirst().orElse(null);
                uwResultRow.setUwId(uwInsured==null?null:uwInsured.getUwId());
                uwResultRow.setUwRsCode(uwResult.getUwResultCode());
                // Every row starts as non-main; only the first row of each insured is promoted
                // below.
                uwResultRow.setMain("0");
                return uwResultRow;
            }).collect(Collectors.toList());
            // Only index 0 is acted on, so an insured with an empty result list gets no main row
            // and therefore no status update.
            for (int i = 0; i < insuredResults.size(); i++) {
                if (i == 0) {
                    // 第一个是主险结果，补充主险其他信息
                    ApisBusiUwResult result = insuredResults.get(0);
                    result.setMain("1");
                    result.setPsRs(insured.getPsRs());
                    result.setUwRsReason(insured.getUwRsReason());
                    result.setExceptReason(insured.getExceptReason());
                    result.setAddFeeRate(insured.getAddFeeRate());
                    result.setUwExpireTime(LocalDateTimeUtil.of(insured.getUwExpireTime()));
                    result.setName(insured.getName());
                    result.setIdNo(insured.getIdNo());
                    // The ID type goes through two lookups: the incoming code is found under
                    // "ZZ_ZJLX" by channel value, then its internal value is looked up under
                    // "UW_ZJLX". If the first lookup misses, idType is never set; if only the
                    // second misses, it is set to null.
                    ApisChannelCode code = apisChannelCodeService.getByChannelValue("ZZ_ZJLX",insured.getIdType());
                    if (ObjectUtils.isNotEmpty(code)) {
                        ApisChannelCode channelCode = apisChannelCodeService.getByValue("UW_ZJLX",code.getValue());
                        result.setIdType(ObjectUtils.isEmpty(channelCode)?null:channelCode.getChannelValue());
                    }
                }
            }
            return insuredResults;
        }).collect(Collectors.toList());
    }



}
