/*
 * Handles a quote-price request for a channel order, in two phases. dataCompletion checks the
 * request, verifies its signature, rejects repeats, fills in default and derived data, validates
 * it, and may attach an image-upload request built from the applicant's "url" expand entry.
 * execute then asks the core system for a quote and syncs the image under the returned proposal
 * number. It gets a policy number and status through StanderQuotePriceHandler, optionally submits
 * the policy, and builds the response. A channel-order record is filled in along the way and saved
 * with the request/response log in the finally block, so a failed call is recorded too.
 * dataCompletion must run first, because execute reads the request head, consumer sequence number
 * and image request that it sets.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.CfDrugsUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ExpandDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiReqmsgLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderCfDrugsQuotePriceHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(StanderCfDrugsQuotePriceHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    HttpRequestService httpRequestService;

    @Autowired
    QuotePriceValidate quotePriceValidate;

    @Autowired
    MediaUploadUtil mediaUploadUtil;

    @Autowired
    ApisBusiReqmsgLogMapper apisBusiReqmsgLogMapper;

    @Autowired
    private CommonsValidateUtil commonsValidateUtil;

    @Autowired
    StanderQuotePriceHandler standerQuotePriceHandler;

    @Autowired
    CfDrugsUtil cfDrugsUtil;

    // 出参Entity
    private final String RESPONSE_ENTITY_QUOTEPRICE = "policyListQueryResponse";
    // 入参Entity
    private final String REQUEST_ENTITY_QUOTEPRICE = "quotePriceServiceRequest";
    // 提交
    private final String RESPONSE_ENTITY_PLOICYSUBMIT = "policySubmitResponse";

    // 条款责任错误信息关键字
    private static final String CLAUSE_LIABILITY_KEY_WORD = "条款责任信息中";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        TimeInterval timer = DateUtil.timer();

        // 入参必要校验
        BaseApisParamUtil.verificationRequest(request, REQUEST_ENTITY_QUOTEPRICE);
        // A new head is set here, before signing and completion; the consumerSeqNo below is
        // written onto it, and completionImageInfo reuses it as the image request's head.
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // 请求签名验签
        cfDrugsUtil.verifyMd5Value(request);
        // 校验报文是否重复
        dataCompletionUtil.verifyRepeatRequest(request);
        // 补全入参数据
        dataCompletionUtil.dataCompletion(request);

        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // The consumer sequence number is the user code followed directly by the order number; for
        // example, user "U1" and order "O9" give "U1O9". execute copies it into the response head.
        request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(request.getHeader().getUserCode() + mainDTO.getOrderNo());
        // intervalRestart returns the milliseconds since the last restart and resets the timer, so
        // each log line times only its own block of steps.
        log.warn("数据补全，用时 :{}", timer.intervalRestart());
        // 参数校验
        quotePriceValidate.validateRquest(request);
        log.warn("出单规则校验，用时 :{}", timer.intervalRestart());
        // 补全投被保人标识
        dataCompletionUtil.settleInsuredFlag(request);
        // 数据默认值补全
        dataCompletionUtil.riskDataCompletion(request);
        // fxq参数补全
        dataCompletionUtil.fxqDataCompletion(request);
        // 校验参数
        commonsValidateUtil.executorValidate(request, true, true,true);
        // 补全投保单图片参数
        completionImageInfo(request);

        // The same request object is returned, changed in place.
        return request;
    }

    /**
     * 补全投保单图片参数
     *
     * @param request
     */
    private void completionImageInfo(StanderRequest request) {
        // 主干信息
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // 图片数据
        List<ImgMetaDTO> imgMetaList = new ArrayList<>();
        // 投保人信息
        AppliClientDTO appliClientDto = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient().get(0);
        // 只考虑扩展字段里的图片地址
        Optional<ExpandDTO> expendOptional = appliClientDto.getExpands().stream().filter(
                item -> "url".equals(item.getKey())
        ).findFirst();
        // Only the first expand with key "url" on the first applicant is used, and get(0) needs at
        // least one applicant. When there is no such entry, no image request is attached and
        // execute skips the image sync.
        if (expendOptional.isPresent()) {
            ExpandDTO expandDto = expendOptional.get();
            // 图片实体类
            ImgMetaDTO imgMetaDto = ImgMetaDTO.builder().fileUrl(ObjectUtil.isNotEmpty(expandDto.getValue()) ? expandDto.getValue() : "").build();
            imgMetaList.add(imgMetaDto);
            // 图片请求主体
            ImgBatchUploadRequestDTO imgBatchUploadRequestDto = ImgBatchUploadRequestDTO.builder()
                    .orderNo(mainDTO.getOrderNo())
                    .imgList(imgMetaList).build();
            // 图片上传请求报文
            ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = ImgBatchUploadServiceRequest.builder()
                    .requestHead(request.getQuotePriceServiceRequest().getRequestHead())
                    .requestBody(imgBatchUploadRequestDto).build();
            // Attaching the image request to the request is how execute finds out there is an
            // image. Its linkNo stays unset until the proposal number is known.
            request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
        }

    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        ApisBusiChannelOrder apisBusinessChannelOrder = new ApisBusiChannelOrder();
        apisBusinessChannelOrder.setRequestTime(LocalDateTime.now());
        apisBusinessChannelOrder.setCreateTime(new Date());

        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();
        // sumPremium stays null if the quote fails, so the finally block then skips setting the
        // premium.
        Double sumPremium = null;
        // 首先业务成功失败的主干信息为空
        MainDTO mainDTO = MainDTO.builder().build();
		QuotePriceServiceResponseDTO responseBody = QuotePriceServiceResponseDTO.builder().build();
        try {

            // The order status moves from "01" at the start, to "02" after a successful quote and
            // image sync, to "04" once a policy number exists and the policy status is "70".
            apisBusinessChannelOrder.setStatus("01");

            String businessNo = "";
            String policyStatus = "70";
            StanderResponse quotePriceResponse  = coreInsureApi.quotePrice(request);
            BaseApisParamUtil.verificationResponse(quotePriceResponse, RESPONSE_ENTITY_QUOTEPRICE);
            mainDTO = quotePriceResponse.getPolicyListQueryResponse().getResponseBody().getMain();
            MainDTO requestMainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // The request's fee flag and step flag are taken from the core quote or the per-user
            // default only when the caller left them empty. The step flag later decides whether
            // the policy is submitted.
            if (StringUtils.isEmpty(requestMainDTO.getJFeeFlag())) {
                requestMainDTO.setJFeeFlag(mainDTO.getJFeeFlag()); // 获取核心的jFeeFlag
            }
            if (StringUtils.isEmpty(requestMainDTO.getStepFlag())) {
                requestMainDTO.setStepFlag(dataCompletionUtil.getStepFlag(request.getHeader().getUserCode()));
            }
            apisBusinessChannelOrder.setPayType(mainDTO.getJFeeFlag());

            sumPremium = mainDTO.getSumPremium();

            // policy/submit
            StanderResponse policySubmitResponse = null;

            // 试算成功记录投保单信息
            apisBusinessChannelOrder.setProposalTime(LocalDateTime.now());
            apisBusinessChannelOrder.setProposalNo(mainDTO.getProposalNo());
            // 保存是否提供支付方式返回给下游
            mainDTO.setOutPaymentType(requestMainDTO.getOutPaymentType() == null ? "" : requestMainDTO.getOutPaymentType());

            // 图片信息同步
            if (ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest())){
                // The image is linked to the proposal number returned by the quote, so the sync
                // can happen only after the quote succeeds.
                request.getImgBatchUploadServiceRequest().getRequestBody().setLinkNo(mainDTO.getProposalNo());
                cfDrugsUtil.syncUploadCfDrugs(request);
            }




            // 保存下单结果

            // save ApisBusinessChannelOrder
            apisBusinessChannelOrder.setStatus("02");
            apisBusinessChannelOrder.setGiftType(mainDTO.getGiftType());

            // 获取保单号及保单状态
            Map map = standerQuotePriceHandler.policyNoGetService(apisBusinessChannelOrder,request,mainDTO);
            // The policy status and business number come from the map returned by
            // policyNoGetService; an empty status falls back to "70".
            String returnedStatus = DataCompletionUtil.castToClass(String.class, map.get("policyStatus"));
            policyStatus = StringUtils.isEmpty(returnedStatus) ? "70" : returnedStatus;
            businessNo = DataCompletionUtil.castToClass(String.class, map.get("businessNo"));

            // When the step flag is "1", the policy is submitted. If the business number returned
            // by the submit is empty or starts with "T", the number from policyNoGetService is
            // kept instead.
            if ("1".equals(requestMainDTO.getStepFlag())) {
                // policySubmit提交出单
                policySubmitResponse = coreInsureApi.policySubmit(dataCompletionUtil.packagePolicyConfirmRequestData(mainDTO, request, businessNo, "P"));
                BaseApisParamUtil.verificationResponse(policySubmitResponse, RESPONSE_ENTITY_PLOICYSUBMIT);
                businessNo = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getBusinessNo();
                if (StringUtils.isEmpty(businessNo) || businessNo.startsWith("T")) {
                    businessNo = DataCompletionUtil.castToClass(String.class, map.get("businessNo"));
                }

                // 传了支付方式且jFeeFlag为1时按支付成功处理
                if (StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType()) && ("1").equals(mainDTO.getJFeeFlag())) {
                    policyStatus = "70";
                } else {
                    String prePayFlag = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getPrePayFlag();
                    if ("1".equals(prePayFlag) || "0".equals(mainDTO.getJFeeFlag())) {
                        policyStatus = "70";
                    } else {
                        policyStatus = "60";
                    }
                }
            }

            // The policy number and time are recorded only when a business number exists, and
            // status "04" is set only when the policy status is "70".
            if (StringUtils.isNotEmpty(businessNo)) {
                apisBusinessChannelOrder.setPolicyNo(businessNo);
                apisBusinessChannelOrder.setPolicyTime(LocalDateTime.now());
                if ("70".equals(policyStatus)) {
                    apisBusinessChannelOrder.setStatus("04");
                }
            }

            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setConsumerSeqNo(request.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo());


            // With no business number, an ERR_C10054 exception is thrown. The catch block rethrows
            // it, and the finally block still saves the order, normally with status "02".
            if (!StringUtils.isNotEmpty(businessNo)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(), ChannelErrorCodeEnum.ERR_C10054.getKey());
            }

			responseBody.setTotalPremium(sumPremium);
			responseBody.setBusinessNo(businessNo);
			responseBody.setAgencyPolicyRef(mainDTO.getOrderNo());
			responseBody.setSumAmount(mainDTO.getSumAmount());
            // The response body is filled only on success. In the finally block the body is
            // attached to the response in every case, together with a download URL.
            responseBody.setPolicyUrl(cfDrugsUtil.getPolicyQueryUrl());
			responseHeadDTO.setStatus(1);

            // 将返回结果与返回报文统一
            quotePriceServiceResponse.setResponseHead(responseHeadDTO);
            // 生成成功删除临时回调信息
            if (policyStatus.equals("70")) {
                // The temporary callback record for this business number is removed only when the
                // policy status is "70", so a "60" (awaiting payment) record is left in place.
                apisBusiReqmsgLogMapper.deleteApisBusiReqmsgLog(businessNo, "1");
            }
		} catch (ApisBusinessException e) {

            // Only ApisBusinessException is caught here. A message containing the clause-liability
            // keyword is replaced with a notice built from the first coverage item's goods name
            // and code, and the original error code is kept. Other exceptions pass through
            // unchanged, but the finally block still runs.
            String errMsg = e.getMessage();
            if (errMsg.indexOf(CLAUSE_LIABILITY_KEY_WORD) != -1) {
                // 如果包含【条款责任信息中】的关键字，则替换提醒内容
                String rationCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                String rationName = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsName();
                errMsg = "" + rationName + "【" + rationCode + "】产品正快马加鞭上架中，请稍后再购买。";
            }

            throw new ApisBusinessException(errMsg, e.getErrorCode());
        } finally {
            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());
            // Premium and amount are converted only when they are present, so a failed quote
            // leaves them unset on the order.
            if (ObjectUtil.isNotEmpty(sumPremium)) {
                apisBusinessChannelOrder.setPremium(new BigDecimal(sumPremium));
            }
            if (ObjectUtil.isNotEmpty(mainDTO.getSumAmount())) { // sumAmount
                apisBusinessChannelOrder.setAmount(new BigDecimal(mainDTO.getSumAmount()));
            }

            Date startDate = new Date();
            // The order is inserted before the download URL is built, and that URL uses the
            // order's policy number, which is null when none was set. The request/response log is
            // written last, with type "2".
            dataCompletionUtil.insertApisBusinessChannelOrder(request, apisBusinessChannelOrder);
            log.warn("新增渠道订单，用时 :{}", System.currentTimeMillis() - startDate.getTime());
            responseBody.setDownloadUrl(cfDrugsUtil.getPolicyDownUrl(request,apisBusinessChannelOrder.getPolicyNo()));
            quotePriceServiceResponse.setResponseBody(responseBody);
            dataCompletionUtil.insertReqMsg(request, quotePriceServiceResponse, apisBusinessChannelOrder.getPolicyNo(), "2");
        }

        // The response echoes the caller's header and wraps the quote response, whose body is set
        // in the finally block.
        return StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(quotePriceServiceResponse).build();
    }
}
