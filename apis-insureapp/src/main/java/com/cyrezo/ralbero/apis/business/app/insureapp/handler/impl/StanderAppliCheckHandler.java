/*
 * Validates and processes a corporate client check request. dataCompletion installs a fresh
 * request head and rejects requests that have no body, none of the three company identifiers, no
 * images or no company name. execute then sends the company data to the core insurance API for
 * audit, uploads the images under a link number taken from the first non-blank identifier, and
 * logs the request message. A channel order record is built at the start of execute and saved in
 * its finally block, on success and on failure. execute expects the request head that
 * dataCompletion installs, because it writes the consumer sequence number into that head.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientCheckServiceRequestDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CompanyInfoAuditRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.CompanyInfoAuditDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AppliClientCheckServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.time.LocalDateTime;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderAppliCheckHandler implements BusinessHandler {

    /**
     * Used for the timing warning after the order save and for the errors logged by both
     * persistence helpers.
     */
    private Logger log = LoggerFactory.getLogger(StanderAppliCheckHandler.class);

    /**
     * Its companyInfoAudit response decides whether execute goes on to the image upload.
     */
    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * imgBatchUpload takes the whole StanderRequest and works from the upload request that execute
     * stores on it.
     */
    @Autowired
    MediaUploadUtil mediaUploadUtil;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    private ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    /**
     * Supplies the "JSON" converter that insertReqMsg uses to serialize the check request.
     */
    @Autowired
    private CoreDtoConverterFactory coreDtoConverterFactory;


    // 影像资料固定类型
    private static final String IMAGE_TYPE_NAME = "|投保人资料|客户身份资料|";
    /**
     * Both values are written onto every image in execute, replacing whatever types the caller
     * sent.
     */
    private static final String IMAGE_TYPE = "|UWA_B|UWA_B01|";

    /**
     * Each failed check throws ApisBusinessException with the ERR_C10008 key, and the "##"
     * placeholder in that template is replaced with what is missing; for example, a null or empty
     * image list gives "imageList". The same request object is returned.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // The head is replaced unconditionally, so any head the caller sent is discarded.
        request.getAppliClientCheckServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        if (request.getAppliClientCheckServiceRequest().getRequestBody() == null) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "body"), ChannelErrorCodeEnum.ERR_C10008.getKey());

        }
        AppliClientCheckServiceRequestDto body = request.getAppliClientCheckServiceRequest().getRequestBody();
        // This passes when any one identifier is non-blank; a body with only socialSecurityNo set
        // passes, and execute then uses that number as the link number.
        if (StringUtils.isBlank(body.getRegNumber()) && StringUtils.isBlank(body.getVatNumber()) && StringUtils.isBlank(body.getSocialSecurityNo())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "统一社会信用代码/纳税人识别号/社保保险登记证号至少一项"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (body.getImageList() == null || body.getImageList().size() == 0) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "imageList"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        if (StringUtils.isBlank(body.getCompanyName())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "companyName"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        return request;
    }

    /**
     * The audit, image upload and request log all run inside one try, so a failure in any of them
     * sets the order status to "00". The returned response carries the incoming header and a
     * response object built with no fields set.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        AppliClientCheckServiceResponse response = AppliClientCheckServiceResponse.builder().build();
        //添加记录
        ApisBusiChannelOrder apisBusinessChannelOrder = new ApisBusiChannelOrder();
        // The request time is taken before any remote call. The finished time is set after the
        // request log on success and again in finally.
        apisBusinessChannelOrder.setRequestTime(LocalDateTime.now());
        apisBusinessChannelOrder.setCreateTime(new Date());
        try {
            // "01" stays on success; an ApisBusinessException or a runtime exception changes it
            // to "00".
            apisBusinessChannelOrder.setStatus("01");
            CompanyInfoAuditRequest companyInfoAuditRequest = CompanyInfoAuditRequest.builder().build();
            CompanyInfoAuditDto companyInfoAuditDto = CompanyInfoAuditDto.builder().build();
            // Only properties with matching names are copied from the request body to the audit
            // DTO. Properties found on just one side stay unset.
            BeanUtils.copyProperties(request.getAppliClientCheckServiceRequest().getRequestBody(), companyInfoAuditDto);
            companyInfoAuditRequest.setRequestHead(request.getAppliClientCheckServiceRequest().getRequestHead());
            companyInfoAuditRequest.setRequestBody(companyInfoAuditDto);
            // The consumer sequence number sent to the audit is the header's business key.
            companyInfoAuditRequest.getRequestHead().setConsumerSeqNo(request.getHeader().getBusinessKey());
            QuotePriceServiceResponse quotePriceServiceResponse = coreInsureApi
                .companyInfoAudit(companyInfoAuditRequest);
            // The call is aborted if the response is null, has no head, or reports FAIL. When a
            // head exists, its app message and code are passed to the caller; otherwise ERR_N00002
            // is used.
            if (quotePriceServiceResponse == null || quotePriceServiceResponse.getResponseHead() == null
                || quotePriceServiceResponse.getResponseHead().getStatus() == CommonConstant.FccbResponseCode.FAIL){
                if(quotePriceServiceResponse != null && quotePriceServiceResponse.getResponseHead() != null){
                    throw new ApisBusinessException(quotePriceServiceResponse.getResponseHead().getAppMessage(), quotePriceServiceResponse.getResponseHead().getAppCode());
                }else {
                    throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());

                }
            }
            // The identifiers are checked in priority order. If regNumber is blank and vatNumber
            // is "X", linkNo becomes "X". When dataCompletion has run, at least one identifier is
            // non-blank, so linkNo does not stay empty.
            String linkNo = "";
            AppliClientCheckServiceRequestDto requestBody = request.getAppliClientCheckServiceRequest().getRequestBody();
            if (StringUtils.isNotBlank(requestBody.getRegNumber())) {
                linkNo = requestBody.getRegNumber();
            } else if (StringUtils.isNotBlank(requestBody.getVatNumber())) {
                linkNo = requestBody.getVatNumber();
            } else if (StringUtils.isNotBlank(requestBody.getSocialSecurityNo())) {
                linkNo = requestBody.getSocialSecurityNo();
            }
            ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
            ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = new ImgBatchUploadServiceRequest();
            //影响件关系号
            imgBatchUploadRequestDTO.setLinkNo(linkNo);
            // 影像类型写死
            for (ImgMetaDTO imgMetaDTO : requestBody.getImageList()) {
                imgMetaDTO.setImgTypeName(IMAGE_TYPE_NAME);
                imgMetaDTO.setImgType(IMAGE_TYPE);
            }
            imgBatchUploadRequestDTO.setImgList(requestBody.getImageList());
            imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);
            imgBatchUploadServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
            // The upload request is stored on the StanderRequest because imgBatchUpload receives
            // only that object.
            request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
            mediaUploadUtil.imgBatchUpload(request);

            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());
            // The request message is logged only after the upload succeeds. If logging fails, it
            // throws an ApisBusinessException, which sets the order status to "00".
            insertReqMsg(request);
        }catch (ApisBusinessException | RuntimeException e){
            apisBusinessChannelOrder.setStatus("00");
            throw e;
        }finally {
            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());
            Date startDate = new  Date();
            insertApisBusinessChannelOrderByAppliCheck(request, apisBusinessChannelOrder);
            // Reports how many milliseconds the order save took, at warn level.
            log.warn("新增客户审核记录，用时 :{}",System.currentTimeMillis() - startDate.getTime());
        }
        return StanderResponse.builder().header(request.getHeader()).appliClientCheckServiceResponse(response).build();

    }

    /**
     * Fills the channel, user, key and notify URL fields from the header and the request, then
     * saves the record. Any exception, including one from reading a missing header or body, is
     * logged and rethrown as ERR_C10006.
     */
    public void insertApisBusinessChannelOrderByAppliCheck(StanderRequest request,
                                                           ApisBusiChannelOrder apisBusinessChannelOrder)
        throws ApisBusinessException {
        try{
            apisBusinessChannelOrder.setChannelCode(request.getHeader().getChannelCode());
            apisBusinessChannelOrder.setBusinessKey(request.getAppliClientCheckServiceRequest().getRequestHead()
                .getConsumerSeqNo());
            apisBusinessChannelOrder.setCreator(request.getHeader().getUserCode());
            apisBusinessChannelOrder.setRequestUser(request.getHeader().getOriginUserCode());
            apisBusinessChannelOrder.setOrderNo(request.getHeader().getBusinessKey());
            apisBusinessChannelOrder.setNotifyUrl(request.getAppliClientCheckServiceRequest().getRequestBody().getNotifyUrl());
            apisBusiChannelOrderService.save(apisBusinessChannelOrder);
        }catch (Exception e){
            log.error("新增客户审核记录",e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(),ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }

    /**
     * Serializes the whole check request with the JSON converter and saves it as log type "1",
     * tagged with the header's bussinessType and business key. orderNo is declared before the try
     * so the error log can show it. It stays "" if the failure comes before the business key is
     * read.
     */
    public void insertReqMsg(StanderRequest request) throws  ApisBusinessException {
        String orderNo = "";
        try {
            CoreDtoConverter converter = coreDtoConverterFactory.get("JSON");
            String api = request.getHeader().getBussinessType();
            String bodyStr = converter.toPacketStr(request.getAppliClientCheckServiceRequest());
            orderNo = request.getHeader().getBusinessKey();
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            // The policy number field holds the head's consumer sequence number, which execute
            // sets from the header's business key before the audit.
            apisBusiReqmsgLog.setPolicyNo(request.getAppliClientCheckServiceRequest().getRequestHead().getConsumerSeqNo());
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setOrderNo(orderNo);
            apisBusiReqmsgLog.setLogType("1");
            apisBusiReqmsgLog.setCreator(request.getHeader().getUserCode());
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        } catch (Exception e) {
            log.error("记录企业信息审核时出错，请求id：{}", orderNo, e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }



}
