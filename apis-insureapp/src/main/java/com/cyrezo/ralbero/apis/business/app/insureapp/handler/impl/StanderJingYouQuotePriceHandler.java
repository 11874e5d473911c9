/*
 * Prices and issues a one-year guarantee policy for a channel order, and records the outcome in
 * the channel order table. dataCompletion replaces the request head, checks and completes the
 * request, and sets the cover to start the day after the input date and run for one year. execute
 * calls the core quote service, uploads the guarantee material against the returned proposal
 * number, gets a policy number through policyNoGetService and builds the response. As these steps
 * succeed, the order entity's status moves 01, 02, 05, 04, and the finally block attempts to
 * insert it on success and failure alike. calculateTotalPremium sets the premium to ten percent of
 * the first item's sum insured.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.LitigationQuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderJingYouQuotePriceHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(StanderJingYouQuotePriceHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    MediaUploadUtil mediaUploadUtil;

    @Autowired
    HttpRequestService httpRequestService;

    @Autowired
    QuotePriceValidate quotePriceValidate;

    @Autowired
    StanderImgBatchUploadHandler standerImgBatchUploadHandler;

    @Autowired
    LitigationQuotePriceValidate litigationQuotePriceValidate;


    /**
     * Name of the request part that verificationRequest checks. The two response names below go to
     * verificationResponse for the quote reply and the policy-number reply, and match the getters
     * that execute and policyNoGetService then read.
     */
    private final String REQUEST_ENTITY_QUOTEPRICE = "quotePriceServiceRequest";
    private final String RESPONSE_ENTITY_QUOTEPRICE = "policyListQueryResponse";
    private final String RESPONSE_ENTITY_PLOICYNOGET = "policyNoGetResponse";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        TimeInterval timer = DateUtil.timer();
        // The head is replaced before the request is checked, so any head the caller sent is
        // discarded; execute later copies its consumer sequence number into the response head.
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());

        BaseApisParamUtil.verificationRequest(request, REQUEST_ENTITY_QUOTEPRICE);

        /**1.数据补全**/
        dataCompletionUtil.dataCompletion(request);
        log.warn("数据补全，用时 :{}", timer.intervalRestart());
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // Cover starts one day after the input date and ends one year after that start: an input
        // date of day D gives start D+1 and end D+1 one year on, keeping the input's time of day.
        // A null input date throws at setTime.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mainDTO.getInputDate());
        calendar.add(Calendar.DATE, 1);
        mainDTO.setStartDate(calendar.getTime());
        calendar.setTime(mainDTO.getStartDate());
        calendar.add(Calendar.YEAR, 1);//日期加1年
        mainDTO.setEndDate(calendar.getTime());

        log.warn("出单规则校验，用时 :{}", timer.intervalRestart());

        log.warn("保费计算，用时 :{}", timer.intervalRestart());
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        /**将客户订单写入表中**/
        ApisBusiChannelOrder apisBusinessChannelOrder = new ApisBusiChannelOrder();
        // Stamped before any remote call, so the stored order shows when processing began even if
        // the quote fails.
        apisBusinessChannelOrder.setRequestTime(LocalDateTime.now());
        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();
        // sumPremium and mainDTO live outside the try so the finally block can record whatever was
        // reached; mainDTO starts empty so the finally block can read it even when the quote call
        // failed.
        Double sumPremium = null;
        MainDTO mainDTO = MainDTO.builder().build();
        try {
            // Status 01 is what gets stored if the quote or the material upload fails.
            apisBusinessChannelOrder.setStatus("01");
            String businessNo = "";
            //报价服务
            StanderResponse quotePriceResponse = coreInsureApi.quotePrice(request);
            BaseApisParamUtil.verificationResponse(quotePriceResponse, RESPONSE_ENTITY_QUOTEPRICE);
            mainDTO = quotePriceResponse.getPolicyListQueryResponse().getResponseBody().getMain();
            apisBusinessChannelOrder.setPayType(mainDTO.getJFeeFlag());
            sumPremium = mainDTO.getSumPremium();
            apisBusinessChannelOrder.setProposalTime(LocalDateTime.now());
            apisBusinessChannelOrder.setProposalNo(mainDTO.getProposalNo());

            //上传保函材料
            ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = ImgBatchUploadServiceRequest.builder().build();
            ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = ImgBatchUploadRequestDTO.builder().build();
            // The upload is keyed by the proposal number from the quote reply, so it must follow
            // the quote; the request object carries the upload request into
            // syncUploadGuaranteeMaterial.
            imgBatchUploadRequestDTO.setLinkNo(mainDTO.getProposalNo());
            imgBatchUploadRequestDTO.setOrderNo(mainDTO.getOrderNo());
            imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);
            request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
            mediaUploadUtil.syncUploadGuaranteeMaterial(request);

            // Status 02 is stored if the policy-number call fails; policyNoGetService moves it to
            // 05 once that call's reply passes verification.
            apisBusinessChannelOrder.setStatus("02");

            //policyNoGet
            Map map = policyNoGetService(apisBusinessChannelOrder, request, mainDTO);
            businessNo = DataCompletionUtil.castToClass(String.class, map.get("businessNo"));

            // A non-empty policy number raises the status from 05 to 04, the value
            // StanderLitigationCorrectHandler.verify requires before a surrender is allowed.
            if (StringUtils.isNotEmpty(businessNo)) {
                apisBusinessChannelOrder.setPolicyNo(businessNo);
                apisBusinessChannelOrder.setPolicyTime(LocalDateTime.now());//核保通过时间
                apisBusinessChannelOrder.setStatus("04");
            }

            //组装响应报文
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setConsumerSeqNo(request.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo());
            QuotePriceServiceResponseDTO responseBody = QuotePriceServiceResponseDTO.builder().build();
            // On success the response carries the caller's order number as agencyPolicyRef and the
            // proposal number, not the fetched policy number, as businessNo, with head status 1.
            if (StringUtils.isNotEmpty(businessNo)) {

                String agencyPolicyRef = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
                responseBody.setAgencyPolicyRef(agencyPolicyRef);
                responseBody.setBusinessNo(mainDTO.getProposalNo());
                quotePriceServiceResponse.setResponseBody(responseBody);
                responseHeadDTO.setStatus(1);
                quotePriceServiceResponse.setResponseHead(responseHeadDTO);

            } else {
                // An empty policy number leaves the stored status at 05 and fails with C10054; the
                // finally block still saves the order.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(), ChannelErrorCodeEnum.ERR_C10054.getKey());
            }

        } catch (ApisBusinessException e) {
            // The rethrow builds a new exception with the same message and code; other exceptions
            // are not caught here but still pass through the finally block.
            throw new ApisBusinessException(e.getMessage(), e.getErrorCode());
        } finally {
            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());
            // Premium and amount are stored only when present, so a failure before the quote reply
            // leaves both unset.
            if (ObjectUtil.isNotEmpty(sumPremium)) {
                apisBusinessChannelOrder.setPremium(new BigDecimal(sumPremium));
            }
            if (ObjectUtil.isNotEmpty(mainDTO.getSumAmount())) {
                apisBusinessChannelOrder.setAmount(new BigDecimal(mainDTO.getSumAmount()));
            }
            Date startDate = new Date();
            // The insert is attempted on every path out of the try; if it throws, that exception
            // replaces any exception raised in the try.
            dataCompletionUtil.insertApisBusinessChannelOrder(request, apisBusinessChannelOrder);
            log.warn("新增渠道订单，用时 :{}", System.currentTimeMillis() - startDate.getTime());
        }


        return StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(quotePriceServiceResponse).build();


    }



    /**
     * 保单号生成
     *
     * @param apisBusiChannelOrder
     * @param request
     * @param mainDTO
     * @return retMap businessNo policyStatus
     * @throws ApisBusinessException
     */
    public Map policyNoGetService(ApisBusiChannelOrder apisBusiChannelOrder, StanderRequest request, MainDTO mainDTO) throws ApisBusinessException {
        Map<String, Object> resultMap = new HashMap<String, Object>(2);

        // The call reuses the caller's header and the quote request's head, and sends only the
        // proposal number in the body.
        StanderResponse policyNoGetResponse = coreInsureApi.policyNoGet(StanderRequest.builder().header(request.getHeader())
                .policyNoGetRequest(
                        PolicyNoGetRequest.builder().requestHead(request.getQuotePriceServiceRequest().getRequestHead())
                                .requestBody(PolicyNoGetRequestDTO.builder().proposalNo(mainDTO.getProposalNo())
                                        .build()).build()).build());
        BaseApisParamUtil.verificationResponse(policyNoGetResponse, RESPONSE_ENTITY_PLOICYNOGET);

        String businessNo = policyNoGetResponse.getPolicyNoGetResponse().getResponseBody().getPrePolicyNo();
        // Status 05 is set as soon as the reply passes verification, whether or not it carries a
        // policy number. policyStatus is always 60, and execute reads only businessNo.
        apisBusiChannelOrder.setStatus("05");
        resultMap.put("businessNo", businessNo);
        resultMap.put("policyStatus", "60");
        return resultMap;


    }

    @Override
    public void calculateTotalPremium(StanderRequest request) {
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();

        // Only the first coverage item is priced. An empty item list throws
        // IndexOutOfBoundsException, and a null sum insured fails when the BigDecimal is built.
        ItemMainDTO itemMainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0);
        Double amount = itemMainDTO.getSumInsured();
        // Ten percent, rounded half up to two places: a sum insured of 12345.67 gives 1234.567,
        // stored as 1234.57. Both factors come from doubles, so their exact binary values are
        // multiplied before the rounding.
        Double sumPremium =  new BigDecimal(amount).multiply(new BigDecimal(0.10)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        mainDTO.setSumPremium(sumPremium);
    }

}
