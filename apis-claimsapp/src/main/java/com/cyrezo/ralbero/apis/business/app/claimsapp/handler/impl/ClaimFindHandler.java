/*
 * Looks up claim image records. execute turns the caller's business number, optionally swapped for
 * a registration number, and any image ids into an image-query request, posts it as JSON over
 * OkHttp, and hands the parsed reply back inside a StanderResponse. One flag from imageUtils
 * decides both how the request head is built and which of the two configured URLs is called, so
 * the head and the endpoint always agree. A missing request, an exception, or a reply without a
 * body each return an error head that keeps the caller's header.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ClaimErrorCodeEnum;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageSystemBaseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageSystemMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * 理赔影像资料查找服务
 */
@Service
public class ClaimFindHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(ClaimFindHandler.class);


    /**
     * Used only for the exception log in execute. The static log records the outgoing request and
     * the reply.
     */
    final Logger logger = LoggerFactory.getLogger(ClaimFindHandler.class);
    /**
     * 查询影像url(旧规范)
     */
    @Value("${ePolicy.down.url}")
    private String ePolicyDownUrl;
    /**
     * 查询影像url(新规范)
     */
    @Value("${ePolicy.down.newUrl}")
    private String ePolicyDownNewUrl;
    @Autowired
    private RestTemplate restTemplate;
    /**
     * Maps the caller's business number to a registration number, if there is one.
     */
    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;
    /**
     * Supplies the encryption flag and the matching request head.
     */
    @Autowired
    private ImageUtils imageUtils;

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        StanderResponse standerResponse = new StanderResponse();
        // A missing query request returns errorCode "0" with a message instead of calling the
        // image service.
        if (request.getImageQueryDownRequest() == null) {
            return StanderResponse.builder().header(request.getHeader()).imageQueryDownResponse(ImageQueryDownResponse.builder().responseHead(ImageResponseHeadDTO.builder().errorCode("0").errorMessage("未接受到传参").build()).build()).build();
        }
        // If the request carries no business number, this starting value is sent as metaData's
        // businessNo.
        String business = "";
        List<String> imgId = new ArrayList<>();
        //理赔受理号
        if (request.getImageQueryDownRequest().getRequestBody() != null && request.getImageQueryDownRequest().getRequestBody().getMetaData() != null && request.getImageQueryDownRequest().getRequestBody().getMetaData().getBusinessNo() != null) {
            business = request.getImageQueryDownRequest().getRequestBody().getMetaData().getBusinessNo();
            // Only a non-empty lookup result replaces the caller's value. For example, if request
            // id A maps to registration R, then R is sent. If the lookup gives null or an empty
            // string, A is sent unchanged.
            String registNoByRequestId = apisBusiRequestRegistService.getRegistNoByRequestId(business);
            if(StringUtils.isNotEmpty(registNoByRequestId)){
                business = registNoByRequestId;
            }
        }
        // Image ids are forwarded only when the list is non-empty. Otherwise metaData's imgIds is
        // left unset.
        if (request.getImageQueryDownRequest().getRequestBody() != null && request.getImageQueryDownRequest().getRequestBody().getMetaData() != null && request.getImageQueryDownRequest().getRequestBody().getMetaData().getImgIds() != null && request.getImageQueryDownRequest().getRequestBody().getMetaData().getImgIds().size() > 0) {
            imgId = request.getImageQueryDownRequest().getRequestBody().getMetaData().getImgIds();
        }
        ImageQueryDownRequest imageQueryDownRequest = new ImageQueryDownRequest();
        //接口是否需要加密
        boolean encFlag = imageUtils.imgConsumerPwdEncFlag();
        ImageRequestHeadDTO headDto = imageUtils.initImageRequestHead(encFlag);
        ImageQueryDownRequestDTO requestDto = new ImageQueryDownRequestDTO();
        ImageSystemBaseDTO baseData = new ImageSystemBaseDTO();
        // Operator and company fields are fixed values, not taken from the caller.
        baseData.setComCode("000000");
        baseData.setNetType("http.inner");
        baseData.setOperator("test001");
        baseData.setOperatorName("查询人员");
        baseData.setOperatorRole("CLA_R01");
        ImageSystemMetaDTO metaData = new ImageSystemMetaDTO();
        metaData.setAppCode("CL");
        metaData.setClassCode("CLA");
        metaData.setBusinessNo(business);
        // imgId is either the caller's non-empty list or the empty list created above, so an empty
        // size means no ids were given.
        if(imgId.size()>0){
            metaData.setImgIds(imgId);
        }
        requestDto.setBaseData(baseData);
        requestDto.setMetaData(metaData);
        imageQueryDownRequest.setRequestHead(headDto);
        imageQueryDownRequest.setRequestBody(requestDto);
        // true selects the newer endpoint; false selects the older one.
        String apiUrl = encFlag ? ePolicyDownNewUrl:ePolicyDownUrl;
        // This string is only logged. The sent body is built separately below.
        String jsonData = JSONObject.toJSONString(imageQueryDownRequest);
        log.warn("理赔影像资料查询,URL:{},请求报文：{}",apiUrl,jsonData);
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            // The body is serialized again with the same fastjson call used for the logged
            // jsonData, so the log matches what is sent.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(imageQueryDownRequest));
            Request okRequest = new Request.Builder().url(apiUrl).post(requestBody).build();
            // The HTTP status is not checked; any returned body is parsed.
            Response okResponse = okHttpClient.newCall(okRequest).execute();
            // Reading the body as a string consumes it, so the text is kept in responseStr for
            // parsing.
            String responseStr = okResponse.body().string();
            ImageQueryDownResponse response = JSON.parseObject(responseStr, ImageQueryDownResponse.class);
            // Logs the OkHttp Response summary, such as protocol, status code and URL, not the
            // body text.
            log.warn("理赔影像资料查询返回：{}",okResponse.toString());
            // A reply that does not parse, or has no body, becomes ERR_CL10002 in the response
            // head.
            if (response == null || response.getResponseBody() == null) {
                return queryFailedResponse(request);
            }
            // The parsed reply is passed through unchanged. This success path sets no header on
            // standerResponse, unlike the error paths, which copy request.getHeader().
            standerResponse.setImageQueryDownResponse(response);
        }catch (Exception e){
            logger.error("调用影像查询下载异常,",e);
            return queryFailedResponse(request);
        }

        return standerResponse;
    }

    /**
     * The ERR_CL10002 response returned when the image query fails or its reply has no body.
     */
    private StanderResponse queryFailedResponse(StanderRequest request) {
        // The result carries only the error code and message in the response head, with no
        // response body.
        return StanderResponse.builder().header(request.getHeader()).imageQueryDownResponse(ImageQueryDownResponse.builder().responseHead(ImageResponseHeadDTO.builder().errorCode(ClaimErrorCodeEnum.ERR_CL10002.getKey()).errorMessage(ClaimErrorCodeEnum.ERR_CL10002.getValue()).build()).build()).build();
    }
}
