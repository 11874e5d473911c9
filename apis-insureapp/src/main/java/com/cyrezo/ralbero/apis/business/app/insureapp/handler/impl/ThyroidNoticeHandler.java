/*
 * Handles the asynchronous result notice for an earlier address request: it verifies the notice's
 * MD5 signature, refuses a serial number already in the result log, forwards the data to the
 * callback URL stored for the same bzId, then records the result and marks the address row as
 * called back. dataCompletion, execute and beforeReturn run as one pipeline over the same request.
 * The address log rows written by ThyroidAddressHandler are read here by bzID and updated by
 * serial number. Writing the result log in beforeReturn is what makes a later notice with the same
 * serial number fail the duplicate check.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.ThyroidAddressService;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ThyroidUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ThyroidInquiryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ThyroidNoticeDataRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ThyroidNoticeRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidAddressLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidResultLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiThyroidAddressLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiThyroidResultLogService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ThyroidNoticeHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(ThyroidNoticeHandler.class);

    @Autowired
    ThyroidAddressService thyroidAddressService;

    @Autowired
    ThyroidUtil thyroidUtil;

    @Autowired
    ApisBusiThyroidResultLogService apisBusiThyroidResultLogService;

    @Autowired
    ApisBusiThyroidAddressLogService apisBusiThyroidAddressLogService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        // A missing request or notice section fails before any signature work, with ERR_N00001.
        if (request == null || request.getThyroidNoticeRequest() == null) {
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N00001.getValue(),ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        // 校验sign
        String content = JSON.toJSONString(request.getThyroidNoticeRequest().getData());
        // The signed content is the JSON of data alone; the sign field is not part of it.
        log.warn("甲状腺请求报文：{}",JSONObject.toJSONString(request.getThyroidNoticeRequest()));
        log.warn("content ：{}sign: {}",content,request.getThyroidNoticeRequest().getSign());
        try {
             // A false result or any exception from verification ends as ERR_C10383; in the
             // exception path the exception message is appended to the error text.
             boolean check = thyroidUtil.verifyMD5Sign(content,request.getThyroidNoticeRequest().getSign());
             if (!check){
                 log.warn("数字签名不通过");
                 throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10383.getValue(),ChannelErrorCodeEnum.ERR_C10383.getKey());
             }
        } catch (Exception e) {
            log.warn("数据签名校验失败：{}",e.getMessage());
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10383.getValue()+e.getMessage(),ChannelErrorCodeEnum.ERR_C10383.getKey());
        }
        //查重回调信息
        QueryWrapper<ApisBusiThyroidResultLog> queryWrapper = new QueryWrapper();
        // Matches any result row with this serial number, without a deleted filter, so a notice
        // that was already recorded is refused with ERR_C10699.
        queryWrapper.eq("serialNumber",request.getThyroidNoticeRequest().getData().getSerialNumber());
        List<ApisBusiThyroidResultLog>  apisThyroidResultList = apisBusiThyroidResultLogService.list(queryWrapper);
        if (apisThyroidResultList.size()>0){
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10699.getValue(),ChannelErrorCodeEnum.ERR_C10699.getKey());
        }
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisDataCompletionException {

        // Finds the non-deleted address row by bzId and forwards the notice data to its
        // callbackUrl through thyroidUtil.syncNotice.
        ThyroidNoticeRequest thyroidNoticeRequest = request.getThyroidNoticeRequest();
        ThyroidNoticeDataRequestDTO thyroidNoticeDataRequestDTO = thyroidNoticeRequest.getData();
        QueryWrapper<ApisBusiThyroidAddressLog> queryWrapper = new QueryWrapper();
        queryWrapper.eq("bzID", thyroidNoticeRequest.getData().getBzId()).eq("deleted",ApisBusiThyroidAddressLog.DELETE_FLAG_FALSE);
        List<ApisBusiThyroidAddressLog> apisThyroidAddressList = apisBusiThyroidAddressLogService.list(queryWrapper);
        // Only the first matching row is used; no row, or a null or empty callbackUrl, fails with
        // ERR_C10700 and nothing is forwarded.
        if (apisThyroidAddressList.size()>0 && !StringUtils.isEmpty(apisThyroidAddressList.get(0).getCallbackUrl())){
            log.warn("异步通知渠道，地址为{}",apisThyroidAddressList.get(0).getCallbackUrl());
            thyroidUtil.syncNotice(thyroidNoticeDataRequestDTO,apisThyroidAddressList.get(0).getCallbackUrl());
        }else {
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10700.getValue(), ChannelErrorCodeEnum.ERR_C10700.getKey());
        }
        // No response object is built here; beforeReturn passes on whatever response it receives.
        return null;
    }
    private String getSign(ThyroidInquiryRequest thyroidInquiryRequest) throws Exception {
        String content = JSON.toJSONString(thyroidInquiryRequest.getData());
        return thyroidUtil.createMD5Sign(content);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        //保存异步通知结果信息
        thyroidUtil.inserResultLog(request.getThyroidNoticeRequest().getData());
        //修改回调标志位
        QueryWrapper<ApisBusiThyroidAddressLog> apisBusiThyroidAddressLogQueryWrapper = new QueryWrapper<>();
        // The address row is matched here by serial number, while execute matched by bzId.
        apisBusiThyroidAddressLogQueryWrapper.eq("serialNumber",request.getThyroidNoticeRequest().getData().getSerialNumber());
        // This MyBatis-Plus getOne overload throws when more than one row matches; the address
        // handler inserts a row only when no non-deleted row has the serial number.
        ApisBusiThyroidAddressLog addressLog = apisBusiThyroidAddressLogService.getOne(apisBusiThyroidAddressLogQueryWrapper);
        // Sets the callback flag to 1 and saves it by primary key, after the result log row has
        // been inserted.
        addressLog.setIsCallback(1);
        apisBusiThyroidAddressLogService.updateById(addressLog);
        return response;
    }
}
