/*
 * Validates a print-query voucher image URL request (dataCompletion), forwards it to the core
 * insurance API (execute), and post-processes the core response (beforeReturn). On a usable
 * response, each non-blank zip or image link is replaced by a configured prefix followed by the
 * hex encoding of a tagged form of the link, and the head is marked with a channel code. Unusable
 * responses either throw or come back with an error code in the head.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.HexUtil;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisPfpKindClaimExchangeServiceImpl;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class StanderPrintQueryVoucherImgURLHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(StanderPrintQueryVoucherImgURLHandler.class);

    /**
     * Base prefix read from configuration; each rewritten link is this string with the hex digits
     * appended directly, with no separator added.
     */
    @Value("${printQueryVoucherImg.interface.execute}")
    String printQueryVoucherImgUrl;
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    ApisPfpKindClaimExchangeServiceImpl apisPfpKindClaimExchangeServiceImpl;
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // A missing request or sub-request fails with N00001, while a missing body fails with the
        // separate code N52000.
        if(request == null || request.getPrintQueryVoucherImgUrlRequest() == null){
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N00001.getValue(), ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        if(request.getPrintQueryVoucherImgUrlRequest().getRequestBody() == null){
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N52000.getValue(), ErrorNullValueCodeEnum.ERR_N52000.getKey());
        }
        // Any head the caller sent is overwritten with one built by initRequestHead, so
        // caller-supplied head values do not reach execute.
        request.getPrintQueryVoucherImgUrlRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Repeats the body check, so execute throws N52000 rather than passing a bodiless request
        // to the core API even when dataCompletion was not run.
        if(request.getPrintQueryVoucherImgUrlRequest().getRequestBody() == null){
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N52000.getValue(), ErrorNullValueCodeEnum.ERR_N52000.getKey());
        }
        return coreInsureApi.printQueryVoucherImgUrl(request);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {

        // Only a missing response or sub-response throws here; the failures checked next return
        // normally with an error code in the head.
        if (response == null || response.getPrintQueryImgUrlResponse() == null){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(),ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        // 其他各为空判断
        if (response.getPrintQueryImgUrlResponse().getResponseHead() == null ||
                response.getPrintQueryImgUrlResponse().getResponseBody()==null ||
                (response.getPrintQueryImgUrlResponse().getResponseBody().getZipUrl()==null &&
                        response.getPrintQueryImgUrlResponse().getResponseBody().getImgUrl()==null) ||
                response.getPrintQueryImgUrlResponse().getResponseHead().getStatus() == CommonConstant.FccbResponseCode.FAIL.intValue()){
            // 借用appcode和appmessage返回错误信息
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            // This runs when the head or body is missing, when both links are null, or when the
            // status equals the FAIL code. The status is read only when the head is non-null,
            // thanks to short-circuit ||. A new head carrying C10014 replaces the old one.
            responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10014.getKey());
            responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10014.getValue());
            response.getPrintQueryImgUrlResponse().setResponseHead(responseHeadDTO);
            // Returns without rewriting any link or throwing, so the caller sees C10014 in the
            // head rather than an exception.
            return response;
        }

        if (StringUtils.isNotBlank(response.getPrintQueryImgUrlResponse().getResponseBody().getZipUrl())){
            String zipUrl = response.getPrintQueryImgUrlResponse().getResponseBody().getZipUrl();
            log.warn("电子凭证下载地址，加密前的url：{}",zipUrl);
            // Example: a 10-character ASCII link becomes "zipUrl|" plus those 10 characters, 17 in
            // all, which hex-encode to 34 digits after the prefix. The tag keeps zip and image
            // links apart under one prefix.
            zipUrl = printQueryVoucherImgUrl + HexUtil.encodeHexStr("zipUrl|" + zipUrl);
            response.getPrintQueryImgUrlResponse().getResponseBody().setZipUrl(zipUrl);
        }
        if (StringUtils.isNotBlank(response.getPrintQueryImgUrlResponse().getResponseBody().getImgUrl())){
            String imgUrl = response.getPrintQueryImgUrlResponse().getResponseBody().getImgUrl();
            log.warn("电子凭证下载文件，加密前的url：{}",imgUrl);
            // Same scheme with the imgUrl tag; the two fields are handled independently, so both
            // may be rewritten.
            imgUrl = printQueryVoucherImgUrl + HexUtil.encodeHexStr("imgUrl|" + imgUrl);
            response.getPrintQueryImgUrlResponse().getResponseBody().setImgUrl(imgUrl);
        }
        // 都为空
        if (StringUtils.isBlank(response.getPrintQueryImgUrlResponse().getResponseBody().getZipUrl()) &&
                StringUtils.isBlank(response.getPrintQueryImgUrlResponse().getResponseBody().getImgUrl() )){
            // Reached only when neither link was non-blank. The earlier null check lets empty or
            // whitespace links through, e.g. zipUrl "" with imgUrl null, and such links are not
            // rewritten. This case throws C10006 instead of returning an error head.
            log.warn("核心返回下载地址为空");
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(),ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
        // The head is known to be non-null from the earlier check; success is marked with the
        // C10002 code and message on the core's own head, keeping its other fields.
        response.getPrintQueryImgUrlResponse().getResponseHead().setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
        response.getPrintQueryImgUrlResponse().getResponseHead().setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());

        return response;
    }
}
