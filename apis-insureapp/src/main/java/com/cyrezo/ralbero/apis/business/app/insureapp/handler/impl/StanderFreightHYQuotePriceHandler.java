/*
 * Fills in, checks and then quotes a freight insurance request. dataCompletion edits the
 * StanderRequest in place: it completes defaults, rejects missing mandatory fields through
 * validNull, applies a minimum-premium rule and checks dates. execute then sends that prepared
 * request to CoreInsureApi, builds the quote response, writes back the premium, syncs the request
 * through freightHyQuotePricePp and records a channel order. execute expects dataCompletion to
 * have run first, because it reads the request head and consumer sequence number that
 * dataCompletion sets. Both methods reach the first item, first cargo and first applicant by
 * index, so those lists must be non-empty.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InvoiceInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemCargoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponsePP;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiReqmsgLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Business handler for freight quote pricing; every collaborator is field-injected, so the class
 * only works as a container-managed bean.
 */
public class StanderFreightHYQuotePriceHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(StanderFreightHYQuotePriceHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    QuotePriceValidate quotePriceValidate;

    @Autowired
    ApisBusiReqmsgLogMapper apisBusiReqmsgLogMapper;
    @Autowired
    private CommonsValidateUtil commonsValidateUtil;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Config code looked up in the channel configs to find the operator code that gets the minimum
     * premium of 50.
     */
    private static String MIN_PREMIUM_AGENT_CODE = "min_premium_agent_code";
    /**
     * Operator code used for the minimum-premium rule when no channel config row, or no value, is
     * found for MIN_PREMIUM_AGENT_CODE.
     */
    private static String operator_code_default = "BR200098_01";

    /**
     * Entity name passed to BaseApisParamUtil.verificationRequest so that it checks the
     * quote-price part of the incoming request.
     */
    private final String REQUEST_ENTITY_QUOTEPRICE = "quotePriceServiceRequest";
    /**
     * Entity name passed to BaseApisParamUtil.verificationResponse for the response returned by
     * the core quotePrice call.
     */
    private final String RESPONSE_ENTITY_QUOTEPRICE = "policyListQueryResponse";
    /**
     * Text searched for in error messages caught in execute; a match means the clause liability
     * check failed, and the message is replaced with a product-not-yet-listed notice.
     */
    private static final String CLAUSE_LIABILITY_KEY_WORD ="条款责任信息中";
    /**
     * Invoice type codes checked by validNull: "2" requires address, phone, bank name and bank
     * account; "1" requires mobile phone and email.
     */
    private static final String INVOICE_TYPE_SPECIAL_TICKET="2",INVOICE_TYPE_ELECTRONIC_TICKET="1";


    /**
     * 数据补全
     */
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // The timer is restarted at each log call, so each logged time covers only the step since
        // the previous log, not the whole method.
        TimeInterval timer = DateUtil.timer();
        // A fresh request head is installed before verification, so the consumer sequence number
        // set further down has a head to go into.
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        BaseApisParamUtil.verificationRequest(request,REQUEST_ENTITY_QUOTEPRICE);
        // The repeat-request check runs before any field is changed, so a duplicate is rejected
        // before completion work or validation is done.
        dataCompletionUtil.verifyRepeatRequest(request);
        validNull(request);
        // The optional flag is set before the shared dataCompletionUtil.dataCompletion step, so
        // that step sees it.
        request.getQuotePriceServiceRequest().getRequestBody().setIsOptional(true);
        dataCompletionUtil.dataCompletion(request);
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // The consumer sequence number is the user code followed directly by the order number,
        // with no separator; userCode "U01" and orderNo "A123" give "U01A123". execute copies this
        // value into the response head.
        request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(request.getHeader().getUserCode() + mainDTO.getOrderNo());
        log.warn("数据补全，用时 :{}", timer.intervalRestart());
        // When the first applicant has neither a mobile number nor a contact phone, the invoice
        // mobile phone fills both fields. The special quote rule check that follows therefore sees
        // these completed values.
        if(StringUtils.isBlank(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient().get(0).getMobile())&&StringUtils.isBlank(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient().get(0).getContactPhone())){
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient().get(0).setMobile(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getInvoiceInfo().getMobilePhone());
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient().get(0).setContactPhone(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getInvoiceInfo().getMobilePhone());
        }
        /**
         * 出单规则校验
         */
        quotePriceValidate.validateRquest(request);
        log.warn("出单规则校验，用时 :{}", timer.intervalRestart());

        //保费相关计算
        dataCompletionUtil.settleInsuredFlag(request);
        // settleInsuredFlag and calculateTotalPremium run before the minimum-premium rule below,
        // because that rule reads the sumPremium they produce.
        dataCompletionUtil.calculateTotalPremium(request);

        //指定代理人保费不足50时按50计
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode(MIN_PREMIUM_AGENT_CODE);
        // The configured operator code wins when present. A missing config row or an empty value
        // both fall back to operator_code_default.
        String operateCodeConfig = null;
        Double sumPremium = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumPremium();
        String operateCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOperateCode();
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        if (ObjectUtil.isNotEmpty(channelConfigs)) {
            operateCodeConfig = channelConfigs.getConfigValue();
        }
        if (ObjectUtil.isEmpty(operateCodeConfig)) {
            operateCodeConfig = operator_code_default;
        }
        // Only the matching operator code gets the floor. sumPremium 32.5 becomes 50.0, 50 stays
        // 50, and any other operator keeps 32.5. sumPremium must be non-null here, since the
        // comparison unboxes it.
        if (operateCodeConfig.equals(operateCode) && sumPremium < 50) {
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setSumPremium(50.0D);
        }

        //校验出单日期
        ItemCargoDTO itemCargoDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getItemCargo().get(0);
        //未传运输类型时按险种补全
        if (StringUtils.isBlank(mainDTO.getMarineType())) {
            // A missing marine type is filled from the risk code. RISK_0013, 0020, 0022 and 0023
            // map to "31", RISK_0018 maps to "21", and RISK_0019 and 0021 map to "13". Any other
            // risk code leaves the marine type blank, and it then falls into the else branch of
            // the date check below.
            if (RiskCodeEnum.RISK_0013.getCode().equals(mainDTO.getRiskCode())) {
                mainDTO.setMarineType("31");
            }
            else if (RiskCodeEnum.RISK_0018.getCode().equals(mainDTO.getRiskCode())) {
                mainDTO.setMarineType("21");
            }
            else if (RiskCodeEnum.RISK_0019.getCode().equals(mainDTO.getRiskCode())) {
                mainDTO.setMarineType("13");
            }
            else if (RiskCodeEnum.RISK_0020.getCode().equals(mainDTO.getRiskCode())) {
                mainDTO.setMarineType("31");
            }
            else if (RiskCodeEnum.RISK_0021.getCode().equals(mainDTO.getRiskCode())) {
                mainDTO.setMarineType("13");
            }
            else if (RiskCodeEnum.RISK_0022.getCode().equals(mainDTO.getRiskCode())) {
                mainDTO.setMarineType("31");
            }
            else if (RiskCodeEnum.RISK_0023.getCode().equals(mainDTO.getRiskCode())) {
                mainDTO.setMarineType("31");
            }
        }

        // With marine type "21" and conveyance type "1", the input date may lag the start date by
        // a set number of days. Every other case requires the start date to be no earlier than the
        // start of the input date's day.
        if("21".equals(mainDTO.getMarineType())&&"1".equals(itemCargoDTO.getConveyanceType())){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mainDTO.getStartDate());
            // Adds GENERAL_CORRECT_APPLICATION_MAX calendar days to the start date to get the
            // latest moment an input date is accepted.
            calendar.add(Calendar.DATE,BusinessConstants.GENERAL_CORRECT_APPLICATION_MAX);
                Long latestInputTime = calendar.getTimeInMillis();
                // With a start date of day D and a limit of N days, an input date after D plus N
                // days is rejected with ERR_C10706. An input date exactly at that moment passes,
                // because the comparison is strict.
                if(latestInputTime<mainDTO.getInputDate().getTime()){
                    //出单日超过起运日后允许的天数，不能出单
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10706.getValue(),ChannelErrorCodeEnum.ERR_C10706.getKey());
                }
        }else {
            // The input date is truncated to midnight of its own day, in the JVM default time
            // zone, so a policy may start earlier on the same day it is entered.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mainDTO.getInputDate());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // With an input at 14:30 on day D, a start at 09:00 on day D passes, because it is
            // after midnight of D. A start at 23:00 on day D-1 fails with ERR_C10707.
            if (mainDTO.getStartDate().getTime() < calendar.getTime().getTime()) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10707.getValue(), ChannelErrorCodeEnum.ERR_C10707.getKey());
            }
        }

        log.warn("保费计算，用时 :{}", timer.intervalRestart());
        // The plan list is dropped from the request before the risk and fxq completion steps and
        // the final validation, so none of them receive it.
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setPlanList(null);

        // Risk completion runs after the marine type defaulting above, so it sees the filled-in
        // marine type.
        dataCompletionUtil.riskDataCompletion(request);
        dataCompletionUtil.fxqDataCompletion(request);
        // The common validators run last, on the fully completed request; an exception here aborts
        // the quote before execute is reached.
        this.commonsValidateUtil.executorValidate(request, true, true, true);
        return request;
    }


    /**
     * Quotes the prepared request with the core system and returns a response only when a proposal
     * number comes back. Failures surface as ApisBusinessException, and a channel order is
     * recorded either way.
     */
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {

        // Request and create times are taken before the remote call, so the stored order covers
        // the whole call duration up to the finished time set in finally.
        ApisBusiChannelOrder apisBusinessChannelOrder = new ApisBusiChannelOrder();
        apisBusinessChannelOrder.setRequestTime(LocalDateTime.now());
        apisBusinessChannelOrder.setCreateTime(new Date());

        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();
        Double sumPremium = null;
        // mainDTO starts as an empty object rather than null, so the finally block can read
        // getSumAmount even when the core call fails before a response is assigned.
        MainDTO mainDTO = MainDTO.builder().build();

        try {
            // Status "01" is the value stored when the flow fails before a proposal number is
            // received.
            apisBusinessChannelOrder.setStatus("01");

            String businessNo="";
            String policyStatus = "02";

            // Core quote call; verificationResponse then checks the policy-list response part
            // before getResponseBody is used.
            StanderResponse quotePriceResponse = coreInsureApi.quotePrice(request);
            BaseApisParamUtil.verificationResponse(quotePriceResponse, RESPONSE_ENTITY_QUOTEPRICE);

            mainDTO = quotePriceResponse.getPolicyListQueryResponse().getResponseBody().getMain();
            MainDTO requestMainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // Pay flag and step flag are taken from the request when present. The pay flag
            // otherwise comes from the core response, and the step flag from dataCompletionUtil by
            // user code.
            if (StringUtils.isEmpty(requestMainDTO.getJFeeFlag())) {
                requestMainDTO.setJFeeFlag(mainDTO.getJFeeFlag());
            }
            // The invoice amount is set to the premium quoted by the core system, not the premium
            // computed during dataCompletion.
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getInvoiceInfo().setInvoiceAmount(mainDTO.getSumPremium());

            if (StringUtils.isEmpty(requestMainDTO.getStepFlag())) {
                requestMainDTO.setStepFlag(dataCompletionUtil.getStepFlag(request.getHeader().getUserCode()));
            }

            apisBusinessChannelOrder.setPayType(mainDTO.getJFeeFlag());
            // An outside payment type cannot be combined with pay flag "0" from the core response;
            // this pairing fails with ERR_C10471 after the pay type has already been stored on the
            // order.
            if (StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType()) && "0".equals(mainDTO.getJFeeFlag())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10471.getValue(), ChannelErrorCodeEnum.ERR_C10471.getKey());
            }

            sumPremium = mainDTO.getSumPremium();
            apisBusinessChannelOrder.setProposalTime(LocalDateTime.now());
            apisBusinessChannelOrder.setProposalNo(mainDTO.getProposalNo());

            // A null outside payment type is stored as an empty string on the response main DTO.
            mainDTO.setOutPaymentType(requestMainDTO.getOutPaymentType() == null ? "" : requestMainDTO.getOutPaymentType());

            // The proposal number is copied back into the request main DTO, so later steps that
            // read the request, such as insertReqMsg and the PP sync, carry it.
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setProposalNo(mainDTO.getProposalNo());

            // The order becomes "02" once a proposal number exists and stays "01" otherwise.
            apisBusinessChannelOrder.setStatus(StringUtils.isNotEmpty(mainDTO.getProposalNo()) ? "02" : "01");
            apisBusinessChannelOrder.setGiftType(mainDTO.getGiftType());


            businessNo=mainDTO.getProposalNo();

            if(StringUtils.isNotEmpty(businessNo)){
                apisBusinessChannelOrder.setPolicyTime(LocalDateTime.now());
                apisBusinessChannelOrder.setStatus("02");
                apisBusinessChannelOrder.setProposalNo(businessNo);

                // Installment orders are written only for more than one pay plan entry; a single
                // entry or an empty list creates none.
                if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList()) && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList().size() > 1) {
                    dataCompletionUtil.insertInstallmentOrder(request, businessNo);
                }
            }

            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setConsumerSeqNo(request.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo());
            QuotePriceServiceResponseDTO responseBody = QuotePriceServiceResponseDTO.builder().build();
            // The response body is filled only when the core call produced a proposal number.
            // Without one, ERR_C10054 is thrown, and the order in finally keeps status "01".
            if(StringUtils.isNotEmpty(businessNo)){
                responseBody.setPolicyStatus(policyStatus);
                responseBody.setTotalPremium(sumPremium);
                String agencyPolicyRef = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
                responseBody.setAgencyPolicyRef(agencyPolicyRef);
                responseBody.setBusinessNo(businessNo);
                responseBody.setProposalNo(mainDTO.getProposalNo());
                responseBody.setInsuredPremiumList(dataCompletionUtil.packagedInsuredPremiumList(request));
            }else{
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(), ChannelErrorCodeEnum.ERR_C10054.getKey());
            }

            if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCompanyInfo())) {
                responseBody.setCompanyInfo(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCompanyInfo());
            }
            // Pay plans are echoed in the response under the same more-than-one-entry rule used
            // for installment orders.
            if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList()) && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList().size() > 1) {
                responseBody.setPayPlanList(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList());
            }
            responseBody.setEffectiveDate(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate());
            responseBody.setExpireDate(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getEndDate());

            quotePriceServiceResponse.setResponseBody(responseBody);
            responseHeadDTO.setStatus(1);
            quotePriceServiceResponse.setResponseHead(responseHeadDTO);

            //保费回写
            if (ObjectUtils.isNotEmpty(responseBody.getTotalPremium())) {
                // The quoted total premium overwrites the request's sumPremium, so the request
                // message log and the PP sync carry the core figure rather than the locally
                // computed one.
                request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setSumPremium(responseBody.getTotalPremium());
            }
            // The request and response are logged with the business number and the type argument
            // "2" before the PP sync, so the log entry exists even if the sync then fails.
            dataCompletionUtil.insertReqMsg(request, quotePriceServiceResponse,businessNo,"2");

            ResponsePP response = coreInsureApi.freightHyQuotePricePp(request.getQuotePriceServiceRequest());
            // Only result code "200001" counts as success. Any other code logs the returned data
            // and fails the whole quote with ERR_C10654, even though a proposal number already
            // exists.
            if (!"200001".equals(response.getResultCode())) {
                log.error("同步PP数据异常：{}", response.getData());
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10654.getValue(), ChannelErrorCodeEnum.ERR_C10654.getKey());
            }

            if (policyStatus.equals("70")) {
                apisBusiReqmsgLogMapper.deleteApisBusiReqmsgLog(businessNo, "1");
            }
        } catch (ApisBusinessException e) {
            String errMsg = e.getMessage();
            //条款责任信息中，商品未上架给客户提示
            if(errMsg.indexOf(CLAUSE_LIABILITY_KEY_WORD)!=-1){
                // The replacement message names the first item's goods name and code, in the form
                // name【code】 followed by a product-not-yet-listed notice.
                String rationCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                String rationName = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsName();
                errMsg = ""+rationName + "【" +rationCode+ "】产品正快马加鞭上架中，请稍后再购买。";
            }

            // The exception is rethrown with the original error code and the original or rewritten
            // message; exceptions of other types skip this catch and propagate unchanged.
            throw new ApisBusinessException(errMsg, e.getErrorCode());
        } finally {
            // Runs on success and on failure, so every call that reaches the try block tries to
            // write a channel order with its finished time.
            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());

            // Premium and amount are stored only once known. new BigDecimal from a double keeps
            // its exact binary value, so 0.1 becomes
            // 0.1000000000000000055511151231257827021181583404541015625.
            if (ObjectUtil.isNotEmpty(sumPremium)) {
                apisBusinessChannelOrder.setPremium(new BigDecimal(sumPremium));
            }
            if (ObjectUtil.isNotEmpty(mainDTO.getSumAmount())) {
                apisBusinessChannelOrder.setAmount(new BigDecimal(mainDTO.getSumAmount()));
            }

            Date startDate = new Date();
            // The order insert runs inside finally, so an exception thrown here replaces any
            // exception from the try block.
            dataCompletionUtil.insertApisBusinessChannelOrder(request, apisBusinessChannelOrder);
            log.warn("新增渠道订单，用时 :{}", System.currentTimeMillis() - startDate.getTime());
        }

        // Reached only when no exception was thrown; the response echoes the request header.
        return StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(quotePriceServiceResponse).build();
    }

    /**
     * 必传字段参数非空校验
     * @param standerRequest
     * @throws ApisBusinessException
     */
    public void validNull(StanderRequest standerRequest)throws ApisBusinessException{
        // Checks mandatory fields in a fixed order and throws ERR_C10008 for the first missing
        // one, with "##" in the message template replaced by the field name. Only the first item's
        // first cargo entry is inspected.
        InvoiceInfoDTO invoiceInfoDTO=standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getInvoiceInfo();
        ItemCargoDTO itemCargoDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getItemCargo().get(0);
        RiskInfoDTO riskInfo = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo();
        // The start-date check inserts a Chinese label into the message where the other checks
        // insert a field name.
        if(StringUtils.isBlank(itemCargoDTO.getItemDetailCode())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "itemDetailCode"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(itemCargoDTO.getStartDate() ==null){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "起运日期"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isBlank(itemCargoDTO.getConveyanceType())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "conveyanceType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        if(StringUtils.isBlank(itemCargoDTO.getStartSiteCountryCode())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "startSiteCountryCode"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // A start country other than "CHN", including any other non-blank code, requires a port
        // code and a port name. Port code "9999" also requires a start name description.
        if(!"CHN".equals(itemCargoDTO.getStartSiteCountryCode())){
            if(StringUtils.isBlank(itemCargoDTO.getStartSitePortCode())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "startSitePortCode"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if(StringUtils.isBlank(itemCargoDTO.getStartSitePortName())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "startSitePortName"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if("9999".equals(itemCargoDTO.getStartSitePortCode())&&StringUtils.isBlank(itemCargoDTO.getStartNameDesc())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "startNameDesc"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }

        if(StringUtils.isBlank(itemCargoDTO.getTargetSiteCountryCode())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "targetSiteCountryCode"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // For a target in "CHN", only targetNameDesc is required. Any other target country
        // requires a port code and a port name, and a port code of "9999" also requires
        // targetNameDesc.
        if("CHN".equals(itemCargoDTO.getTargetSiteCountryCode())){
            if(StringUtils.isBlank(itemCargoDTO.getTargetNameDesc())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "targetNameDesc"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }else {
            if(StringUtils.isBlank(itemCargoDTO.getTargetSitePortCode())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "targetSitePortCode"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if(StringUtils.isBlank(itemCargoDTO.getTargetSitePortName())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "targetSitePortName"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if("9999".equals(itemCargoDTO.getTargetSitePortCode())&&StringUtils.isBlank(itemCargoDTO.getTargetNameDesc())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "targetNameDesc"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }

        if(StringUtils.isBlank(itemCargoDTO.getQuantity())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "quantity"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(itemCargoDTO.getCargoValue()==null){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "cargoValue"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // When invoice info is null or its type is blank, the method returns here, so the invoice
        // checks, the reqMail checks and the riskInfo checks for regionType and container are all
        // skipped.
        if(invoiceInfoDTO==null){
            return;
        }else {
            if(StringUtils.isBlank(invoiceInfoDTO.getInvoiceType())){
                return;
            }
        }

        if(StringUtils.isBlank(invoiceInfoDTO.getCustomerType())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "customerType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isBlank(invoiceInfoDTO.getInvoiceHeadType())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "invoiceHeadType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isBlank(invoiceInfoDTO.getInvoiceHead())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "invoiceHead"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // Invoice head type "02" additionally requires a taxpayer ID.
        if("02".equals(invoiceInfoDTO.getInvoiceHeadType())&&StringUtils.isBlank(invoiceInfoDTO.getInvoiceTaxpayerId())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "invoiceTaxpayerId"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // Each type-specific rule only fires for its own invoice type; a type other than "1" or
        // "2" skips all six of these checks.
        if(INVOICE_TYPE_SPECIAL_TICKET.equals(invoiceInfoDTO.getInvoiceType())&&StringUtils.isBlank(invoiceInfoDTO.getInvoiceAddress())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "invoiceAddress"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(INVOICE_TYPE_SPECIAL_TICKET.equals(invoiceInfoDTO.getInvoiceType())&&StringUtils.isBlank(invoiceInfoDTO.getInvoicePhone())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "invoicePhone"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(INVOICE_TYPE_SPECIAL_TICKET.equals(invoiceInfoDTO.getInvoiceType())&&StringUtils.isBlank(invoiceInfoDTO.getInvoiceBankName())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "invoiceBankName"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(INVOICE_TYPE_SPECIAL_TICKET.equals(invoiceInfoDTO.getInvoiceType())&&StringUtils.isBlank(invoiceInfoDTO.getInvoiceBankAccount())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "invoiceBankAccount"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // Electronic invoices need both a mobile phone and an email; a missing mobile phone is
        // reported before a missing email.
        if(INVOICE_TYPE_ELECTRONIC_TICKET.equals(invoiceInfoDTO.getInvoiceType())&&StringUtils.isBlank(invoiceInfoDTO.getMobilePhone())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "mobilePhone"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(INVOICE_TYPE_ELECTRONIC_TICKET.equals(invoiceInfoDTO.getInvoiceType())&&StringUtils.isBlank(invoiceInfoDTO.getEmail())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "email"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // reqMail is mandatory once invoice info is present. The mail address, contact and
        // telephone are checked only when it equals "Y".
        if(StringUtils.isBlank(invoiceInfoDTO.getReqMail())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "reqMail"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // riskInfo is dereferenced without a null check, so this point relies on risk info being
        // present whenever the invoice checks are reached.
        if(StringUtils.isBlank(riskInfo.getRegionType())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "regionType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if(StringUtils.isBlank(riskInfo.getContainer())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "container"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if("Y".equals(invoiceInfoDTO.getReqMail())&&StringUtils.isBlank(invoiceInfoDTO.getMailAddress())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "mailAddress"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if("Y".equals(invoiceInfoDTO.getReqMail())&&StringUtils.isBlank(invoiceInfoDTO.getMailContact())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "mailContact"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if("Y".equals(invoiceInfoDTO.getReqMail())&&StringUtils.isBlank(invoiceInfoDTO.getMailTelephone())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "mailTelephone"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

    }

    public void calculateTotalPremium(StanderRequest request){
        TimeInterval timer = DateUtil.timer();
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setSumPremium(1000d);
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        List<ItemMainDTO> itemList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList();
        for (int i = 0; i < itemList.size(); i++) {
            for(ItemKindDTO itemKindDTO: itemList.get(i).getItemKind()){
                itemKindDTO.setGrossPremium(500d);
            }
        }
        //计算方式转换：9转为1，其余转为2
        if(StringUtils.isNotEmpty(mainDTO.getCalcType())){
            // Calc type "9" becomes "1", and any other non-empty value becomes "2"; an empty or
            // null calc type is left unchanged.
            if("9".equals(mainDTO.getCalcType())){
                mainDTO.setCalcType("1");
            }else {
                mainDTO.setCalcType("2");
            }
        }
        // Logs the time spent in this premium step, measured from the start of the method.
        log.warn("保费计算execute之后用时：{}", timer.intervalRestart());

    }


}
