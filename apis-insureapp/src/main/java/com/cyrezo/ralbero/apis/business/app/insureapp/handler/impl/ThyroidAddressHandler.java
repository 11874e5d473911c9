/*
 * Takes a client's address request, fills in defaults, channel and product data and a signature,
 * forwards it to a remote endpoint, and records the accepted result. The three overridden methods
 * form a pipeline: dataCompletion rejects repeats and fills and signs the body, execute sends that
 * body, and beforeReturn checks the reply and writes an address log row. execute relies on the
 * appId, appKey and sign that dataCompletion sets, and beforeReturn reads the serial number that
 * execute returns. Repeats are detected through a short-lived Redis key per bzId. The log row
 * stores the bzId and callback URL that ThyroidNoticeHandler later looks up.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.ThyroidAddressService;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ThyroidUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ThyroidAddressDataRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ThyroidAddressRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.thyroid.ThyroidAddressResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidAddressLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiThyroidAddressLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationMainMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.mysql.cj.util.StringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class ThyroidAddressHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(ThyroidAddressHandler.class);

    /**
     * Used only to hold the per-bzId duplicate marker set in setRedisKey.
     */
    @Autowired
    RedisTemplate redisTemplate;

    @Autowired
    ThyroidAddressService thyroidAddressService;

    @Autowired
    ApisPfpRationMainMapper apisPfpRationMainMapper;

    @Autowired
    ApisChannelUserService apisChannelUserService;

    @Autowired
    ThyroidUtil thyroidUtil;

    @Autowired
    ApisBusiThyroidAddressLogService apisBusiThyroidAddressLogService;

    private static final String DEFAULT_VERSION = "1.0";

    /**
     * Fallback product name, used only when the plan lookup leaves productName null or empty.
     */
    private static final String PRODUCT_NAME = "个人意外保险";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        // A missing request or address section fails here, before any Redis key is set; after this
        // check the duplicate check runs first, so a repeated bzId is rejected before any database
        // lookup or signing.
        if (request == null || request.getThyroidAddressRequest() == null) {
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N00001.getValue(), ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        //查重
        isRepeat(request);
        //数据回填
        defaultValue(request);
        return request;
    }

    /**
     * Fills the body and its data in place; the signature is computed last because it covers the
     * data object, and any data field changed after signing would no longer match the sign.
     */
    private void defaultValue(StanderRequest request) throws ApisDataCompletionException {
        //默认值
        request.getThyroidAddressRequest().getThyroidAddressBody().setVersion(DEFAULT_VERSION);
        request.getThyroidAddressRequest().getThyroidAddressBody().setApiCode("thyroidEvaluate");
        request.getThyroidAddressRequest().getThyroidAddressBody().getData().setCpCode("Allianz");
        request.getThyroidAddressRequest().getThyroidAddressBody().getData().setCpName("示例保险");
        // appId and appKey sit on the body, not on data, so they are not part of the signed
        // content.
        request.getThyroidAddressRequest().getThyroidAddressBody().setAppId(thyroidUtil.getAppId());
        request.getThyroidAddressRequest().getThyroidAddressBody().setAppKey(thyroidUtil.getAppKey());
        //渠道数据回填
        QueryWrapper<ApisChannelUser> queryWrapper = new QueryWrapper();
        // Looks up channel users by the caller's header userCode, excluding soft-deleted rows.
        queryWrapper.eq("user_code", request.getHeader().getUserCode()).eq("deleted", ApisChannelUser.DELETE_FLAG_FALSE);
        List<ApisChannelUser> apisChannelUserList = apisChannelUserService.list(queryWrapper);
        // No matching channel user fails data completion with ERR_C10473; no product or signing
        // work happens.
        if (apisChannelUserList.size()<=0){
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10473.getValue(), ChannelErrorCodeEnum.ERR_C10473.getKey());
        }
        // With several matching rows, only the first returned supplies the channel name and code.
        ApisChannelUser apisChannelUser = apisChannelUserList.get(0);
        if (!BeanUtil.isEmpty(apisChannelUser)) {
            request.getThyroidAddressRequest().getThyroidAddressBody().getData().setChannelName(apisChannelUser.getChannelName());
            request.getThyroidAddressRequest().getThyroidAddressBody().getData().setChannelCode(apisChannelUser.getChannelCode());
        }
        //产品信息回填
        ApisPfpRationMain apisPfpRationMain = apisPfpRationMainMapper.getApisPfpRationMainByPlanCode(request.getThyroidAddressRequest().getThyroidAddressBody().getData().getPlanCode());
        // If no plan row is found, productName and benefitCode keep whatever the client sent.
        if (!BeanUtil.isEmpty(apisPfpRationMain)) {
            request.getThyroidAddressRequest().getThyroidAddressBody().getData().setProductName(apisPfpRationMain.getProductName());
            request.getThyroidAddressRequest().getThyroidAddressBody().getData().setBenefitCode(apisPfpRationMain.getProductCode());
        }
        // Example: an unknown planCode and a client that sent no productName ends with
        // PRODUCT_NAME; a client-sent name is kept when no plan row is found.
        if (StringUtils.isNullOrEmpty(request.getThyroidAddressRequest().getThyroidAddressBody().getData().getProductName())){
            request.getThyroidAddressRequest().getThyroidAddressBody().getData().setProductName(PRODUCT_NAME);
        }
        //生成sign
        try {
            request.getThyroidAddressRequest().getThyroidAddressBody().setSign(getSign(request.getThyroidAddressRequest().getThyroidAddressBody()));
        } catch (Exception e) {
            // Any signing failure becomes ERR_C10383, with the exception message appended to the
            // error text.
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10383.getValue()+e.getMessage(), ChannelErrorCodeEnum.ERR_C10383.getKey());
        }
    }


    /**
     * Rejects the request with ERR_C10469 when the bzId marker is already present in Redis.
     */
    private void isRepeat(StanderRequest request) throws ApisDataCompletionException {
        boolean isSet = setRedisKey(request.getThyroidAddressRequest().getThyroidAddressBody().getData().getBzId());
        if (!isSet) {
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10469.getValue(), ChannelErrorCodeEnum.ERR_C10469.getKey());
        }
    }

    /**
     * Example: bzId "A" at t=0 sets thAddress:A and passes; another "A" at t=1 finds the key and
     * fails; "A" again at t=4 passes, because the key expired after 3 seconds.
     */
    private boolean setRedisKey(String key) {
        boolean isSet = redisTemplate.opsForValue().setIfAbsent("thAddress:" + key, 1);
        if (isSet) {
            // The expiry is set only when this call created the key, so a rejected repeat does not
            // extend the existing window.
            redisTemplate.expire("thAddress:" + key, 3, TimeUnit.SECONDS);
        }
        return isSet;
    }

    @Override
    public StanderResponse execute(StanderRequest request) {
        // Posts the completed body to the configured URL and wraps the typed reply with the
        // original request header.
        String url = thyroidUtil.getUrl();
        ThyroidAddressRequestDTO thyroidAddressRequestDTO = request.getThyroidAddressRequest().getThyroidAddressBody();
        //发送请求
        ThyroidAddressResponse responseDTO =  thyroidAddressService.thyroidSend(url,thyroidAddressRequestDTO, ThyroidAddressResponse.class);

        StanderResponse response =  StanderResponse.builder().header(request.getHeader()).thyroidAddressResponse(responseDTO).build();

        return response;
    }
    /**
     * Signs only the data object, serialized with map keys sorted so equal content yields the same
     * string.
     */
    private String getSign(ThyroidAddressRequestDTO thyroidAddressRequestDTO) throws Exception {
        String content = JSON.toJSONString(thyroidAddressRequestDTO.getData(), SerializerFeature.MapSortField);
        // Line breaks are removed before hashing so the MD5 input is a single line.
        content = content.replaceAll("\n", "");
        return thyroidUtil.createMD5Sign(content);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A missing reply or missing address section is reported as ERR_N00002.
        if (response == null || response.getThyroidAddressResponse() == null){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        // Any code other than the success key from ERR_C10002 fails with the remote desc as the
        // message and nothing is logged.
        if (!ChannelErrorCodeEnum.ERR_C10002.getKey().equals(response.getThyroidAddressResponse().getCode())){
            throw new ApisBusinessException(response.getThyroidAddressResponse().getDesc(),ErrorNullValueCodeEnum.ERR_N50001.getKey());
        }
        //插入地址表
        QueryWrapper<ApisBusiThyroidAddressLog> queryWrapper = new QueryWrapper();
        // Skips the insert when a non-deleted log row already has this serial number, so a reply
        // carrying the same serial number writes only one row.
        queryWrapper.eq("serialNumber", response.getThyroidAddressResponse().getData().getSerialNumber()).eq("deleted", ApisChannelUser.DELETE_FLAG_FALSE);
        List<ApisBusiThyroidAddressLog> apisBusiThyroidAddressLogList = apisBusiThyroidAddressLogService.list(queryWrapper);
        if (apisBusiThyroidAddressLogList.size()<=0) {
            ThyroidAddressDataRequestDTO data = request.getThyroidAddressRequest().getThyroidAddressBody().getData();
            ApisBusiThyroidAddressLog apisBusiThyroidAddressLog = new ApisBusiThyroidAddressLog();
            //单号
            apisBusiThyroidAddressLog.setBzID(data.getBzId());
            //渠道代码
            apisBusiThyroidAddressLog.setChannelCode(data.getChannelCode());
            //性别
            apisBusiThyroidAddressLog.setGender(Integer.parseInt(data.getGender()));
            //关联编码
            apisBusiThyroidAddressLog.setGuId(data.getGuId());
            //计划编号
            apisBusiThyroidAddressLog.setPlanCode(data.getPlanCode());
            //产品代码
            apisBusiThyroidAddressLog.setProductCode(data.getBenefitCode());
            //通知地址
            apisBusiThyroidAddressLog.setCallbackUrl(request.getThyroidAddressRequest().getThyroidAddressBody().getCallbackUrl());
            //响应流水号
            apisBusiThyroidAddressLog.setSerialNumber(response.getThyroidAddressResponse().getData().getSerialNumber());
            // The saved bzId and callbackUrl are what ThyroidNoticeHandler.execute later matches
            // on to forward the result notice; gender is parsed with Integer.parseInt, which
            // throws when it is not a decimal integer string.
            apisBusiThyroidAddressLogService.save(apisBusiThyroidAddressLog);

            log.warn("回调url为:{}",apisBusiThyroidAddressLog.getCallbackUrl());
        }
        return response;
    }
}
