/*
 * Prices and issues a litigation guarantee policy in one call. dataCompletion must run first: it
 * fills and validates the quote request, sets a one-year cover period starting the day after the
 * input date, picks the consumer sequence number and writes the tiered premium into the main DTO.
 * execute then sends the quote to the core insurance API and uploads guarantee material against
 * the returned proposal number. It then fetches the pre-issued policy number, submits the policy
 * with a manual (EX) or automatic (BH) underwriting type, and returns the order number to the
 * caller. A channel order record collects status and timestamps along the way and is saved in a
 * finally block, so it is written whether issuance succeeds or fails.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.EmailCommonUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.LitigationQuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.LitigationUtils;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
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
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeUnderwriteResultLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeUnderwriteResultLogService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.ApisCommonConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * 关联业务号生成服务
 */
public class StanderlitigationQuotePriceHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderlitigationQuotePriceHandler.class);

    /**
     * Configured minimum premium. getRate also returns it as a marker for sums insured below
     * 90000, and calculateTotalPremium recognizes that marker by comparing the rate with this same
     * value.
     */
    @Value("${litigation.minPremium}")
    private BigDecimal minPremium;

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

    @Autowired
    private EmailCommonUtil emailCommonUtil;

    @Autowired
    private LitigationUtils litigationUtils;

    @Autowired
    ApisBusiGuaranteeUnderwriteResultLogService apisBusiGuaranteeUnderwriteResultLogService;

    /**
     * Entity names handed to BaseApisParamUtil for null checks. The quote response is checked
     * under "policyListQueryResponse" because execute reads the quote result from
     * getPolicyListQueryResponse.
     */
    private final String REQUEST_ENTITY_QUOTEPRICE = "quotePriceServiceRequest";

    private final String RESPONSE_ENTITY_QUOTEPRICE = "policyListQueryResponse";

    private final String RESPONSE_ENTITY_PLOICYNOGET = "policyNoGetResponse";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // One timer is restarted after each phase, so every log line reports the time of that
        // phase alone.
        TimeInterval timer = DateUtil.timer();

        // 初始化请求头
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());

        // 非空校验
        BaseApisParamUtil.verificationRequest(request, REQUEST_ENTITY_QUOTEPRICE);

        // 数据补全
        dataCompletionUtil.dataCompletion(request);
        log.warn("数据补全，用时 :{}", timer.intervalRestart());
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();

        // Cover starts one day after the input date and ends one calendar year after that start;
        // both dates are computed on the same Calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mainDTO.getInputDate());
        calendar.add(Calendar.DATE, 1);
        mainDTO.setStartDate(calendar.getTime());
        calendar.setTime(mainDTO.getStartDate());
        calendar.add(Calendar.YEAR, 1);
        mainDTO.setEndDate(calendar.getTime());

        Integer reapplyFlag = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getReapplyFlag();
        // A reapply gets a fresh random sequence number. A first application uses userCode
        // followed by orderNo, so repeated first-time requests for the same user and order carry
        // the same number.
        if (ModelConstants.INT_VALUE_YES.equals(reapplyFlag)) {
            request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(UUID.randomUUID().toString());
        } else {
            request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(request.getHeader().getUserCode()+mainDTO.getOrderNo());
        }

        // 出单规则校验
        litigationQuotePriceValidate.validateRquest(request);
        log.warn("出单规则校验，用时 :{}", timer.intervalRestart());

        // Runs last, so sumInsured has already been completed and validated. It also stores
        // sumAmount, which underWriteTypeIsEx reads later in execute.
        calculateTotalPremium(request);
        log.warn("保费计算，用时 :{}", timer.intervalRestart());

        return request;
    }


    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {

        // Built up through the whole flow and persisted only in the finally block. Status moves
        // from 01 to 02 after the material upload, and to 05 once a policy number is obtained.
        ApisBusiChannelOrder apisBusinessChannelOrder = new ApisBusiChannelOrder();
        apisBusinessChannelOrder.setRequestTime(LocalDateTime.now());

        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();
        // These stay null or empty until the quote succeeds. When the quote call fails, the
        // finally block then skips premium and amount instead of reading a missing response.
        Double sumPremium = null;
        MainDTO mainDTO = MainDTO.builder().build();

        try {
            // 交易状态-待支付
            apisBusinessChannelOrder.setStatus("01");

            String businessNo = "";
            // 获取预估保费
            StanderResponse quotePriceResponse = coreInsureApi.quotePrice(request);

            // 判空
            BaseApisParamUtil.verificationResponse(quotePriceResponse, RESPONSE_ENTITY_QUOTEPRICE);

            // From here on, proposal number, order number and premium come from the core system's
            // response main DTO, not from the request.
            mainDTO = quotePriceResponse.getPolicyListQueryResponse().getResponseBody().getMain();
            apisBusinessChannelOrder.setPayType(mainDTO.getJFeeFlag());
            sumPremium = mainDTO.getSumPremium();
            apisBusinessChannelOrder.setProposalTime(LocalDateTime.now());
            apisBusinessChannelOrder.setProposalNo(mainDTO.getProposalNo());

            // The upload request links the material to the proposal number just returned. It
            // travels inside the request object that syncUploadGuaranteeMaterial receives.
            ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = ImgBatchUploadServiceRequest.builder().build();
            ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = ImgBatchUploadRequestDTO.builder().build();
            imgBatchUploadRequestDTO.setLinkNo(mainDTO.getProposalNo());
            imgBatchUploadRequestDTO.setOrderNo(mainDTO.getOrderNo());
            imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);
            request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);

            // rpc-同步上传影像资源
            mediaUploadUtil.syncUploadGuaranteeMaterial(request);
            // 更新交易状态-已投保
            apisBusinessChannelOrder.setStatus("02");

            // 获取保单号
            Map map = policyNoGetService(apisBusinessChannelOrder, request, mainDTO);
            // Only businessNo is used from the result map; policyNoGetService leaves the status
            // at 02.
            businessNo = DataCompletionUtil.castToClass(String.class, map.get("businessNo"));

            // 承保
            StanderRequest policySubmitRequest = dataCompletionUtil.packagePolicyConfirmRequestData(mainDTO, request, businessNo, "P");
            policySubmitRequest.getPolicySubmitRequest().getRequestBody().setPaymentFlag("3");

            // 查询历史保单号
            String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
            Integer reapplyFlag = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getReapplyFlag();

            // A reapplication lists the proposal numbers of earlier attempts for the same order. A
            // first application sends an empty array rather than null.
            if (ModelConstants.INT_VALUE_YES.equals(reapplyFlag)) {
                policySubmitRequest.getPolicySubmitRequest().getRequestBody().setBeforeNoList(getBeforeNoListByOrderNo(orderNo));
            } else {
                policySubmitRequest.getPolicySubmitRequest().getRequestBody().setBeforeNoList(new String[0]);
            }
            // 判断是否人工审核
            if (underWriteTypeIsEx(request)) {
                policySubmitRequest.getPolicySubmitRequest().getRequestBody().setUnderWriteType("EX");
            } else {
                policySubmitRequest.getPolicySubmitRequest().getRequestBody().setUnderWriteType("BH");
            }
            coreInsureApi.policySubmit(policySubmitRequest);

            // If businessNo is empty, the status stays 02, and the exception below is thrown after
            // policySubmit has already been called.
            if (StringUtils.isNotEmpty(businessNo)) {
                apisBusinessChannelOrder.setPolicyNo(businessNo);
                apisBusinessChannelOrder.setPolicyTime(LocalDateTime.now());
                // 交易状态(关联业务id)-已出单
                apisBusinessChannelOrder.setStatus("05");
            }

            // 构建响应报文
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setConsumerSeqNo(request.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo());
            QuotePriceServiceResponseDTO responseBody = QuotePriceServiceResponseDTO.builder().build();
            if (!StringUtils.isNotEmpty(businessNo)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(), ChannelErrorCodeEnum.ERR_C10054.getKey());
            }

            // 关联业务号返回调用方
            String agencyPolicyRef = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
            responseBody.setAgencyPolicyRef(agencyPolicyRef);
            quotePriceServiceResponse.setResponseBody(responseBody);

            responseHeadDTO.setStatus(1);
            quotePriceServiceResponse.setResponseHead(responseHeadDTO);

            // Request and response are logged only after success; failures reach the finally block
            // without this record.
            dataCompletionUtil.insertReqMsg(request, quotePriceServiceResponse, businessNo, "2");

            // 更新诉保文员
            litigationUtils.updateClerk(mainDTO.getOrderNo());

            if (!underWriteTypeIsEx(request)) {
                // Joins the insured names of every applicant with commas and then cuts the
                // trailing comma, so applicants A and B give "A,B". The plan code comes from the
                // first coverage item only.
                StringBuilder applyName = new StringBuilder();
                for (AppliClientDTO appliClientDTO : request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient()) {
                    applyName.append(appliClientDTO.getInsuredName()).append(",");
                }
                applyName = new StringBuilder(applyName.substring(0, applyName.length() - 1));
                String planCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                // 申请通知
                emailCommonUtil.saveLitigationApplyEmailSend(planCode, applyName.toString(), apisBusinessChannelOrder.getProposalNo(),mainDTO.getOrderNo());
            }

        } catch (ApisBusinessException e) {
            // Business errors are rethrown with the same message and code. Other exceptions
            // propagate unchanged, and the finally block runs in both cases.
            throw new ApisBusinessException(e.getMessage(),e.getErrorCode());
        } finally {
            // Attempts to persist the order record on every exit path. When the quote succeeded,
            // premium and amount come from the response main DTO, not from the locally calculated
            // values.
            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());
            // 保费
            if (ObjectUtil.isNotEmpty(sumPremium)) {
                apisBusinessChannelOrder.setPremium(new BigDecimal(sumPremium));
            }
            // 保障金额
            if (ObjectUtil.isNotEmpty(mainDTO.getSumAmount())) {
                apisBusinessChannelOrder.setAmount(new BigDecimal(mainDTO.getSumAmount()));
            }

            // Times only the order insert, separately from the phase timer in dataCompletion.
            Date startDate = new Date();
            dataCompletionUtil.insertApisBusinessChannelOrder(request, apisBusinessChannelOrder);
            log.warn("新增渠道订单，用时 :{}", System.currentTimeMillis() - startDate.getTime());

        }


        // Echoes the caller's header; the body carries the order number as agencyPolicyRef.
        return StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(quotePriceServiceResponse).build();
    }


    /**
     * 获取保单号
     *
     * @param apisBusiChannelOrder
     * @param request
     * @param mainDTO
     * @return
     */
    public Map policyNoGetService (ApisBusiChannelOrder apisBusiChannelOrder, StanderRequest request, MainDTO mainDTO) throws ApisBusinessException{
        // Looks up the policy number for the proposal, reusing the caller header and the quote
        // request head, including its consumer sequence number. Returns businessNo taken from
        // prePolicyNo and a fixed policyStatus of "60".
        Map<String, Object> resultMap = new HashMap(2);
        // 获取保单号
        StanderResponse policyNoGetResponse = coreInsureApi.policyNoGet(StanderRequest.builder().
                header(request.getHeader()).policyNoGetRequest(PolicyNoGetRequest.builder().requestHead(request.getQuotePriceServiceRequest().getRequestHead())
                .requestBody(PolicyNoGetRequestDTO.builder().proposalNo(mainDTO.getProposalNo()).build()).build()).build());

        // 判空
        BaseApisParamUtil.verificationResponse(policyNoGetResponse, RESPONSE_ENTITY_PLOICYNOGET);

        String businessNo = policyNoGetResponse.getPolicyNoGetResponse().getResponseBody().getPrePolicyNo();
        resultMap.put("businessNo", businessNo);
        resultMap.put("policyStatus", "60");
        return resultMap;
    }

    /**
     * 保费计算
     *
     * @param request
     */
    public void calculateTotalPremium(StanderRequest request) {

        //1. 获取基本信息
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // Only the first coverage item is priced; its sumInsured becomes both the premium base and
        // sumAmount.
        ItemMainDTO itemMainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0);

        //3. 保额计算
        //3.1 获取费率
        //3.2 计算保费
        Double amount = itemMainDTO.getSumInsured();
        BigDecimal rate = getRate(new BigDecimal(amount));
        Double sumPremium = null;
        // Equality with minPremium means getRate found the amount below 90000, so the flat minimum
        // is charged. Otherwise the premium is sumInsured times the rate, rounded half-up to two
        // decimals: 500000 × 0.0015 = 750.00, 100000 × 0.001 = 100.00, 3000000 × 0.001 = 3000.00.
        if (rate.compareTo(minPremium) == 0) {
            sumPremium = minPremium.setScale(2, RoundingMode.HALF_UP).doubleValue();
        } else {
            sumPremium = new BigDecimal(amount).multiply(rate).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        mainDTO.setSumPremium(sumPremium);
        mainDTO.setSumAmount(amount);
    }

    /**
     * 获取费率
     *
     * @param amount
     * @return
     */
    private BigDecimal getRate(BigDecimal amount) {
        // Tiers are tested from the highest threshold down, so the first match wins. At least
        // 3000000 gives 0.001, 200000 up to 3000000 gives 0.0015, and 90000 up to 200000 gives
        // 0.001. Anything lower returns minPremium as a marker rather than a rate. The rates come
        // from double literals, so they carry binary fractions until the caller rounds the
        // product.
        if (amount.compareTo(new BigDecimal(3000000)) >= 0) {
            return new BigDecimal(0.001);
        }
        if (amount.compareTo(new BigDecimal(200000)) >= 0) {
            return new BigDecimal(0.0015);
        }
        if (amount.compareTo(new BigDecimal(90000)) >= 0) {
            return new BigDecimal(0.001);
        }
        return minPremium;
    }


    /**
     * 是否人工审核
     *
     * @param request
     * @return
     */
    private boolean underWriteTypeIsEx(StanderRequest request) {
        // Manual underwriting (EX) applies only when sumAmount is strictly below 1000000 and the
        // preservation type is cash, deposit or house property. For example, 800000 with a deposit
        // gives true, while exactly 1000000, or any other preservation type, gives false.
        Double exSumAmount = 1000000D;

        Double sumAmount = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumAmount();
        String preservationType = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo().getPreservationType();

        List<String> preservationList = new ArrayList<>();
        preservationList.add(ApisCommonConstantsEnum.PRESERVATION_CURRENCY_CASH.getKey());
        preservationList.add(ApisCommonConstantsEnum.PRESERVATION_DEPOSIT.getKey());
        preservationList.add(ApisCommonConstantsEnum.PRESERVATION_HOUSE_PROPERTY.getKey());

        if (exSumAmount.compareTo(sumAmount) > 0 && preservationList.contains(preservationType)) {
            return true;
        }

        return false;
    }

    /**
     * 查询历史保单号
     *
     * @param orderNo
     * @return
     */
    private String[] getBeforeNoListByOrderNo(String orderNo) {
        log.warn("查询订单号：{}审核未通过的投保单号", orderNo);
        // Selects underwrite log rows for this order whose underwrite_flag is "2", that are not
        // deleted and that have a non-null proposalNo. Empty proposal numbers are dropped, and no
        // matching rows give an empty array.
        QueryWrapper<ApisBusiGuaranteeUnderwriteResultLog> queryWrapper = new QueryWrapper();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("underwrite_flag", "2");
        queryWrapper.eq("deleted", ApisBusiGuaranteeUnderwriteResultLog.DELETE_FLAG_FALSE);
        queryWrapper.isNotNull("proposalNo");
        List<ApisBusiGuaranteeUnderwriteResultLog> underwriteResultLogList = apisBusiGuaranteeUnderwriteResultLogService.list(queryWrapper);
        return underwriteResultLogList.stream().map(ApisBusiGuaranteeUnderwriteResultLog::getProposalNo).filter(ObjectUtil::isNotEmpty).toArray(String[]::new);
    }
}
