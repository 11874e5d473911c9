/*
 * Validates a payment application, builds a signed payment-gateway request from the stored channel
 * orders of each listed policy, sends it through PaymentGatewayApi, and then records the returned
 * pay number on the orders and in pay-log rows. dataCompletion checks required fields and the
 * premium sum, and defaults renewalPayFlag to "0"; execute relies on those checks, for example
 * that the policy list is non-empty. execute fills one PaymentGatewayChannelDTO, and convertParams
 * and paylogHandle both read from it. convertParams stores the finished gateway request on the
 * StanderRequest before the gateway call. payReturnCallBack later finds the pay-log rows by pay
 * number, marks them and their orders as paid, and returns an auto-submitting HTML form signed by
 * getSign.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.PaymentServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.PaymentGatewayUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ApplyInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentApplyServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayChannelDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.ApisChannelUserDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.InsuredInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentApplyServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentApplyServiceResponseBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentGatewayResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPayLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.utils.OtherUtils;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import com.cyrezo.ralbero.coreapi.payment.PaymentGatewayApi;
import com.sylarix.epay.sdk.EpaySign;

import groovy.json.StringEscapeUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * Handler with two steps, dataCompletion then execute, plus the return-callback entry point. No
 * per-request data is kept in fields: it travels in the StanderRequest and in a
 * PaymentGatewayChannelDTO that is local to execute.
 */
public class StanderPaymentApplyHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderPaymentApplyHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    PaymentGatewayApi paymentGatewayApi;

    @Autowired
    ApisBusiChannelOrderMapper apisBusinessChannelOrderMapper;

    @Autowired
    private ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    @Autowired
    private CoreDtoConverterFactory coreDtoConverterFactory;

    /**
     * Used only to decide the amount override in execute and convertParams. It is compared against
     * two literal strings and never used to connect to anything here.
     */
    @Value("${spring.datasource.password}")
    private String dataSourcePassword;



    /**
     * Appended directly after the joined key=value string before MD5 hashing, both for the request
     * sign in execute and for the return-form sign in getSign. A receiver can only verify the sign
     * if it holds the same value.
     */
    @Value("${payment.successPaySignConstant}")
    private String successPaySignConstant;

    /**
     * Passed to EpaySign.newInstance in convertParams. The sign it produces replaces the MD5 sign
     * in the gateway request head.
     */
    @Value("${payment.privateKey}")
    private  String privateKey;

    /**
     * Every application made by this handler uses this one method. It feeds the MD5 map,
     * PaymentServiceImpl.getPaymentCode, the pay-log rows and the response payMethod.
     */
    private static String PAYMENT_METHOD = "wxMiniProg";

    @Autowired
    ApisBusiPayLogMapper apisPayLogMapper;

    /**
     * Added to the current time to set the expiry. A request made at 10:00 gets an expireTime of
     * 22:00 the same day.
     */
    private static Integer PAYMENT_DELAY_TIME_SETTING = 12; //单位为小时

    /**
     * Sent to the gateway as both pcUrl and moveUrl, whatever the channel asked for.
     */
    @Value("${payment.callBack.returnUrl}")
    private String returnCallBack;

    /**
     * Sent as thirdCallUrl. The channel's own notifyUrl is not sent to the gateway; it is kept
     * only in the MD5 map and the pay-log rows.
     */
    @Value("${payment.callBack.notifyUrl}")
    private String notifyCallBack;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    /**
     * Lookup key passed with payAppid to dataCompletionUtil.reversalCode. A blank result makes
     * execute reject the request.
     */
    private static final String APPLET_FLAG = "appletFlag";
    /**
     * Checks run in order and the first failure throws. Most failures use ERR_C10008, with "##" in
     * its message replaced by the missing field's name. The same request object is changed in
     * place and returned.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        //初始化请求头
        request.getPaymentApplyServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // The request head was already replaced above, so any head the caller sent is discarded
        // even when this check fails.
        if (null == request.getPaymentApplyServiceRequest().getRequestBody()) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","body"),ChannelErrorCodeEnum.ERR_C10008.getKey());
        };
        PaymentApplyServiceRequestDTO body = request.getPaymentApplyServiceRequest().getRequestBody();
        if(StringUtils.isBlank(body.getAgencyCode())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","AgencyCode"),ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        if(StringUtils.isBlank(body.getNotifyUrl())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","NotifyUrl"),ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        if(StringUtils.isBlank(body.getPayAppid())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","PayAppid"),ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        if(body.getTotalPremium() == null){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","totalPremium"),ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        if(body.getPolicyList() == null || body.getPolicyList().size() == 0){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","policyList"),ChannelErrorCodeEnum.ERR_C10008.getKey());
        }


        // With several policies, execute sends the fixed policyRef "BatchPayment". The caller's
        // orderNo is then the only request value that ties the pay-log rows to the caller's order.
        if(body.getPolicyList().size()>1 && StrUtil.isBlank(body.getOrderNo())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","OrderNo"),ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // A renewal payment needs a contract notify URL, because convertParams passes it on as
        // thirdContractCallUrl.
        if("1".equals(body.getRenewalPayFlag()) && StringUtils.isEmpty(body.getContractNotifyUrl())){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N40008.getValue(),ErrorNullValueCodeEnum.ERR_N40008.getKey());
        }

        // Renewal payment is allowed for one policy only. The emptiness check repeats the
        // guarantee already given by the policyList check above.
        if(ObjectUtil.isNotEmpty(body.getPolicyList())&& body.getPolicyList().size()>1 && "1".equals(body.getRenewalPayFlag()) ){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10703.getValue(),ChannelErrorCodeEnum.ERR_C10703.getKey());
        }
        List<PolicyInfoDTO> policyInfoDTOS = body.getPolicyList();
        //计算保险订单清单总保费
        BigDecimal totalPremium = BigDecimal.ZERO;
        // Each policy needs a ref and a premium, and the premiums are summed. For example,
        // premiums 100.00 and 50.5 sum to 150.50. compareTo ignores scale, so a declared
        // totalPremium of 150.5 passes, and any other value throws.
        for (PolicyInfoDTO policyInfoDTO : policyInfoDTOS) {
            if(StringUtils.isBlank(policyInfoDTO.getPolicyRef())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","PolicyRef"),ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if(policyInfoDTO.getPremium() == null){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","Premium"),ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            totalPremium = totalPremium.add(policyInfoDTO.getPremium());
        }

        if(totalPremium.compareTo(body.getTotalPremium()) != 0){
            throw new ApisBusinessException("缴费总金额不等于支付保单清单保费总金额，请确认！",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // A null or empty flag becomes "0". A flag of spaces is kept as it is.
        body.setRenewalPayFlag(StringUtils.isEmpty(body.getRenewalPayFlag())?"0":body.getRenewalPayFlag());

        return request;
    }

    /**
     * Builds the gateway DTO, signs it, converts it into the gateway request, calls the gateway,
     * checks the result code, writes the pay logs, and answers with payment method, applet flag,
     * app id and applet data.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        PaymentApplyServiceResponse response = PaymentApplyServiceResponse.builder().build();
        PaymentApplyServiceResponseBodyDTO bodyDTO = PaymentApplyServiceResponseBodyDTO.builder().build();
        PaymentApplyServiceRequestDTO paymentApplyServiceRequest = request.getPaymentApplyServiceRequest().getRequestBody();
        log.warn("支付申请接口异步回调地址：{}",paymentApplyServiceRequest.getNotifyUrl());
        PaymentGatewayChannelDTO paymentGatewayChannelDTO = new PaymentGatewayChannelDTO();
        // The first policy's ref is used for a single payment. With more than one policy the
        // literal "BatchPayment" is used instead, and paylogHandle checks for that literal to
        // write a master pay-log row.
        String policyRef = paymentApplyServiceRequest.getPolicyList().get(0).getPolicyRef();
        if(paymentApplyServiceRequest.getPolicyList().size()>1){
            policyRef = "BatchPayment";
        }
        paymentGatewayChannelDTO.setPolicyRef(policyRef);
        paymentGatewayChannelDTO.setTotalPremium(paymentApplyServiceRequest.getTotalPremium());
        paymentGatewayChannelDTO.setAgencyCode(paymentApplyServiceRequest.getAgencyCode());
        paymentGatewayChannelDTO.setPaymentMethod(PAYMENT_METHOD);
        paymentGatewayChannelDTO.setNotifyUrl(paymentApplyServiceRequest.getNotifyUrl());
        // This literal takes part in the MD5 sign and is stored as returnUrl in the pay logs.
        // payReturnCallBack later uses the stored value as the form action and as a sign field.
        paymentGatewayChannelDTO.setReturnUrl("novalue");
        paymentGatewayChannelDTO.setRenewalPayFlag(paymentApplyServiceRequest.getRenewalPayFlag());
        paymentGatewayChannelDTO.setEntrustPayFlag(paymentApplyServiceRequest.getEntrustPayFlag());
        // Insured data comes from the first policy only. convertParams uses this list only when
        // there is a single policy.
        paymentGatewayChannelDTO.setInsuredInfos(paymentApplyServiceRequest.getPolicyList().get(0).getInsuredInfos());
        paymentGatewayChannelDTO.setContractNotifyUrl(paymentApplyServiceRequest.getContractNotifyUrl());
        boolean isMobile = PaymentServiceImpl.isMobile(paymentGatewayChannelDTO);
        paymentGatewayChannelDTO.setIsMobile(isMobile);
        paymentGatewayChannelDTO.setOrderNo(paymentApplyServiceRequest.getOrderNo());
        // Turns payAppid into an applet flag using the APPLET_FLAG lookup. A blank result stops
        // the request before anything is signed or sent.
        String appletFlag = dataCompletionUtil.reversalCode(APPLET_FLAG, paymentApplyServiceRequest.getPayAppid());
        if(StringUtils.isBlank(appletFlag)){
            throw new ApisBusinessException("AppID未配置正确的AppFlag!",ChannelErrorCodeEnum.ERR_C10008.getKey());

        }
        paymentGatewayChannelDTO.setAppletFlag(appletFlag);
        //判断环境
        boolean  envFlag = "TEST_DB_PASSWORD_A".equals(this.dataSourcePassword )  || "TEST_DB_PASSWORD_B".equals(this.dataSourcePassword);
        log.warn("环境判断依据：{}",envFlag);
        // When the flag is set, the total becomes 0.01 per policy; three policies give 0.03. This
        // happens before the sign map is built, so the MD5 covers the overridden amount, and
        // convertParams sends each entry as 0.01 to match.
        if(envFlag){
            paymentGatewayChannelDTO.setTotalPremium(BigDecimal.valueOf(0.01).multiply(BigDecimal.valueOf(paymentApplyServiceRequest.getPolicyList().size())));
        }

        // Six fields are joined by PaymentGatewayUtil.createLinkString and the constant is
        // appended before MD5 hashing. The resulting sign is stored in the pay logs and first
        // placed in the gateway head, where convertParams later replaces it.
        Map<String,String> map = new HashMap<>();
        map.put("agencyCode",paymentGatewayChannelDTO.getAgencyCode());
        map.put("notifyUrl",paymentGatewayChannelDTO.getNotifyUrl());
        map.put("paymentMethod",paymentGatewayChannelDTO.getPaymentMethod());
        map.put("policyRef",paymentGatewayChannelDTO.getPolicyRef());
        map.put("returnUrl",paymentGatewayChannelDTO.getReturnUrl());
        map.put("totalPremium",paymentGatewayChannelDTO.getTotalPremium().toString());
        String content = PaymentGatewayUtil.createLinkString(map) + successPaySignConstant ;
        String md5 = SecureUtil.md5(content);
        paymentGatewayChannelDTO.setSign(md5);
        Date now = new Date();
        // Expiry is computed from the current time plus PAYMENT_DELAY_TIME_SETTING hours.
        Date expireDate = DateUtil.offsetHour(now,PAYMENT_DELAY_TIME_SETTING);
        paymentGatewayChannelDTO.setExpireTime(expireDate);
        //转化核心传递参数
        convertParams(paymentGatewayChannelDTO,request);
        // convertParams, run just above, has already stored the gateway request on the
        // StanderRequest, and paymentNoApply reads it from there.
        PaymentGatewayResponse resp = null;
        // Any exception from the call is turned into ERR_B40002. Only the policyRef is logged and
        // the cause is not attached.
        try {
            resp = paymentGatewayApi.paymentNoApply(request);
            log.warn("调用核心接口返回：{}",JSON.toJSONString(resp));
        } catch (Exception e){
            log.error("支付网关，调用核心支付申请接口报错，业务号{}",paymentGatewayChannelDTO.getPolicyRef());
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B40002.getValue(),ErrorBisCodeEnum.ERR_B40002.getKey());
        }

        // A head code of 0 means success. Any other code throws ERR_B40002, using the gateway's
        // message when it has one and the enum text otherwise.
        if(resp !=null && 0L != resp.getHead().getCode()){
            log.error("支付网关，调用核心支付申请接口报错，业务号{},错误信息:{}",paymentGatewayChannelDTO.getPolicyRef(),resp.getHead().getMessage());
            String message = ErrorBisCodeEnum.ERR_B40002.getValue();
            if(StrUtil.isNotEmpty(resp.getHead().getMessage())){
                 message = resp.getHead().getMessage();
            }
            throw new ApisBusinessException(message,ErrorBisCodeEnum.ERR_B40002.getKey());
        }


        bodyDTO.setPayMethod(paymentGatewayChannelDTO.getPaymentMethod());
        bodyDTO.setAppletFlag(paymentGatewayChannelDTO.getAppletFlag());
        bodyDTO.setPayAppid(paymentApplyServiceRequest.getPayAppid());


        response.setBody(bodyDTO);

        // Pay logs and order pay numbers are written only after the success check, so a rejected
        // application leaves no log rows.
        paylogHandle(paymentGatewayChannelDTO, request,resp);
        // The applet data is passed through Java string escaping, so quotes and backslashes reach
        // the caller as backslash escapes.
        if(StringUtils.isNotBlank( resp.getBody().getAppletData())) {
            bodyDTO.setAppletData( StringEscapeUtils.escapeJava(resp.getBody().getAppletData()));
        }

        // The caller's own header is echoed back unchanged.
        return StanderResponse.builder().header(
                request.getHeader()
        ).paymentApplyServiceResponse(
                response
        ).build();


    }


    /**
     * An empty input gives null, which convertParams treats as a missing identify type. Known
     * codes are mapped, and any other non-empty code falls back to "99". For example, "2" gives
     * "03" and "07" gives "99".
     */
    public static   String getIdentifyType(String type){
        if (StrUtil.isEmpty(type)){
            return null;
        }
        String identifyType = identifytypeMap.get(type);
        if (identifyType == null) {
            //默认支付网关其他证件码
            identifyType = "99";
        }
        return identifyType;
    }

    /**
     * Both channel codes and gateway codes are keys, so a caller may send either form. Gateway
     * codes map to themselves, including "05".
     */
    public static HashMap<String,String> identifytypeMap = new HashMap<>();
    static{

        //支付网关证件码（渠道->支付网关）
        //值转换 1=身份证;2=驾驶证;3=其他证件 映射成 01：身份证；03：护照；99：其他

        identifytypeMap.put("1","01");
        identifytypeMap.put("2","03");
        identifytypeMap.put("3","99");

        identifytypeMap.put("01","01");
        identifytypeMap.put("03","03");
        identifytypeMap.put("05","05");
        identifytypeMap.put("99","99");
    }

    /**
     * Builds the gateway head and body, adds one ApplyInfoDTO for each policy from its stored
     * channel order, signs head and body with EpaySign, and stores the result on the request. Any
     * failed order check throws before the request is stored.
     */
    public  void convertParams(PaymentGatewayChannelDTO paymentGatewayChannelDTO, StanderRequest request) throws ApisBusinessException {
        PaymentGatewayServiceRequest req = PaymentGatewayServiceRequest.builder().build();
        PaymentGatewayRequestHeadDTO head = PaymentGatewayRequestHeadDTO.builder().build();
        head.setMsgtype("payNoApply");
        head.setVersion("1.0");
        head.setSystemCode("03");
        // Timestamp in epoch milliseconds.
        head.setTimestamp(String.valueOf(DateUtil.current()));
        // A temporary MD5 sign. The head is serialized for EpaySign while it still holds this
        // value, and the EpaySign result then overwrites it.
        head.setSign(paymentGatewayChannelDTO.getSign());
        PaymentGatewayRequestBodyDTO body = PaymentGatewayRequestBodyDTO.builder().build();

        String paymentMethod = paymentGatewayChannelDTO.getPaymentMethod();
        log.warn("convertParams中渠道支付方式：{}", paymentMethod);
        // The pay code decides payeType below. Codes other than JD01 and JD02 leave payeType
        // unset.
        String paymentCode = PaymentServiceImpl.getPaymentCode(paymentGatewayChannelDTO);
        body.setEntrustPayFlag(paymentGatewayChannelDTO.getEntrustPayFlag());
        body.setPayMethod(paymentCode);

        if("JD02".equals(paymentCode)){
            body.setPayeType("2");//对公
        }
        if("JD01".equals(paymentCode)){
            body.setPayeType("1");//对私
        }
        //0->扫码跳转，1->免密支付(agileHybridPay) 目前只支持0
        body.setOperateType("0");
        //AppletFlag
        body.setAppletFlag(paymentGatewayChannelDTO.getAppletFlag());

        // Uses the total after any override made in execute, so sumFee and the MD5 sign agree.
        body.setSumFee(paymentGatewayChannelDTO.getTotalPremium().toString());
        //非定额支付的同步回调地址
        body.setPcUrl(returnCallBack);
        //定额支付的同步回调地址
        body.setMoveUrl(returnCallBack);

        //异步回调地址
        body.setThirdFlag("01");
        // The gateway calls back to this configured address, not to the caller's notifyUrl.
        body.setThirdCallUrl(notifyCallBack);
        body.setThirdContractCallUrl(paymentGatewayChannelDTO.getContractNotifyUrl());
        body.setRenewalPayFlag(paymentGatewayChannelDTO.getRenewalPayFlag());
        List<PolicyInfoDTO> policyInfoDTOS = request.getPaymentApplyServiceRequest().getRequestBody().getPolicyList();


        List<ApplyInfoDTO> list = new ArrayList<>();

        //支付清单数量为1时取paymentGatewayChannelDTO下被保人信息，否则取PolicyInfoDTO下信息。
        boolean isOnePolicyInfo = policyInfoDTOS.size() <= 1;

        // Each policy is looked up by policy_no with selectOne, which expects at most one matching
        // row. A missing order throws ERR_B40004.
        for (PolicyInfoDTO policyInfoDTO : policyInfoDTOS) {
            ApplyInfoDTO applyInfoDTO = new ApplyInfoDTO();
            String policyRef = policyInfoDTO.getPolicyRef();
            QueryWrapper<ApisBusiChannelOrder> orderQueryWrapper = new QueryWrapper<>();
            orderQueryWrapper.eq("policy_no", policyRef);
            ApisBusiChannelOrder order = apisBusinessChannelOrderMapper.selectOne(orderQueryWrapper);
            if(BeanUtil.isEmpty(order)){
                log.error("支付网关获取订单信息异常,业务号：{}",policyRef);
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B40004.getValue(), ErrorBisCodeEnum.ERR_B40004.getKey());
            }
            String productCode = order.getProductCode();
            String planName = order.getPlanName();
            String giftType = order.getGiftType();
            Integer payNumber = order.getPayNumbers();
            log.warn("支付网关获取订单信息,productCode:{},planName:{},giftType:{},payNumber:{}",productCode,planName,giftType,payNumber);
            if(BeanUtil.isEmpty(productCode)){
                log.error("支付网关获取订单信息,productCode空指针异常,业务号：{}",policyRef);
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B40001.getValue(), ErrorBisCodeEnum.ERR_B40001.getKey());
            }
            if(BeanUtil.isEmpty(planName)){
                log.error("支付网关获取订单信息，planName空指针异常，业务号：{}",policyRef);
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B40005.getValue(), ErrorBisCodeEnum.ERR_B40005.getKey());
            }
            // "_1_2".contains(giftType) is true for "1", "2", "_1", "1_2" and other substrings of
            // that literal. It is false for "0". Null and empty values skip the check.
            if(BeanUtil.isNotEmpty(giftType)&&"_1_2".contains(giftType)){
                //GIFT_TYPE 仅当0 与 null时为非赠险订单
                log.error("支付网关获取订单信息，赠险保单不走支付流程，业务号：{}",policyRef);
                throw new ApisBusinessException("支付网关获取订单信息，赠险保单不走支付流程，业务号："+policyRef, ErrorBisCodeEnum.ERR_B40005.getKey());
            }

            // More than one pay number needs entrustPayFlag "1". Otherwise, a flag of "2" is
            // accepted only when DataCompletionUtil.isOutOneYear(start, end, true) returns true,
            // and a missing start or end date counts as a failure.
            if((BeanUtil.isNotEmpty(payNumber) && payNumber > 1) && (BeanUtil.isEmpty(paymentGatewayChannelDTO.getEntrustPayFlag()) || !"1".equals(paymentGatewayChannelDTO.getEntrustPayFlag()))){
                log.error("支付网关获取订单信息，分期保单分期标志及被保险人名称、证件号、证件类型必传，业务号：{}",policyRef);
                throw new ApisBusinessException("分期保单分期标志及被保险人名称、证件号、证件类型必传,业务号："+policyRef, ErrorBisCodeEnum.ERR_B40005.getKey());
            }else if("2".equals(paymentGatewayChannelDTO.getEntrustPayFlag())){
                //2 表示不允许分期，但如何判断是1年的保单
                boolean isOneYear = false;
                if(ObjectUtil.isNotEmpty(order.getStartDate()) && ObjectUtil.isNotEmpty(order.getEndDate())){
                    isOneYear = DataCompletionUtil.isOutOneYear(order.getStartDate(),order.getEndDate(),true);
                }
               if(!isOneYear){
                   log.error("支付网关获取订单信息，分期保单分期标志取值错误，业务号：{}，entrustPayFlag：{}",policyRef,paymentGatewayChannelDTO.getEntrustPayFlag());
                   throw new ApisBusinessException("分期保单分期标志取值错误", ErrorBisCodeEnum.ERR_B40005.getKey());
               }
            }


            // The com code comes from the channel user who created the order, and an empty one
            // throws with the key "ERR_B40006".
            ApisChannelUserDTO channelUserDTO = apisBusinessChannelOrderMapper.selectChannelUserInfo(order.getCreator());
            String comCode =  channelUserDTO.getComCode();
            if(StrUtil.isEmpty(comCode)){
                log.error("支付网关获取订单信息，comCode获取异常，业务号：{}",policyRef);
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B40005.getValue(), "ERR_B40006");
            }
            // productName and routeCode are overwritten on every pass, so with several policies
            // the last policy's values are sent. StrUtil.sub keeps the first four characters, so
            // "44010300" gives "4401", and a shorter code is kept whole.
            body.setProductName(planName);
            body.setRouteCode(StrUtil.sub(comCode,0,4));//comCode前4位
            // The gateway business number is the order's proposal number, not the policyRef.
            applyInfoDTO.setBusinessNo(order.getProposalNo());
            applyInfoDTO.setComCode(comCode);
            applyInfoDTO.setRiskCode(productCode);
            // Each entry carries its own premium from the request, which dataCompletion has
            // already checked against the total.
            applyInfoDTO.setAmount(policyInfoDTO.getPremium().toString());
            String goodsCode = order.getPlanCode();//goodsCode对应planCode
            String goodsName =  order.getPlanName();
            if(StrUtil.isNotBlank(goodsCode)){
                applyInfoDTO.setGoodsCode(goodsCode);
            }
            if(StrUtil.isNotBlank(goodsName)){
                applyInfoDTO.setGoodsName(goodsName);
            }
            //判断环境
            boolean envFlag = this.dataSourcePassword.equals("TEST_DB_PASSWORD_A") || this.dataSourcePassword.equals("TEST_DB_PASSWORD_B");
            log.warn("环境判断依据：{}",envFlag);
            // Same override as in execute: every entry becomes 0.01, so the entries still add up
            // to the overridden total.
            if(envFlag){
                applyInfoDTO.setAmount(BigDecimal.valueOf(0.01).toString());
            }
            // The order must have a start date here. It is converted in the system default zone
            // and sent as yyyy-MM-dd.
            Date startDate = Date.from(order.getStartDate().atZone(ZoneId.systemDefault()).toInstant());
            applyInfoDTO.setEffectDate(DateUtil.format(startDate, "yyyy-MM-dd"));
            // Every entry gets serial number "1".
            applyInfoDTO.setSerialNo("1");
            //分期标志：空或none：不分期交费，2表示不允许分期；1：允许分期交费
            if ("1".equals(paymentGatewayChannelDTO.getEntrustPayFlag())){
                List<InsuredInfoDTO> insuredInfoDTOS = null;
                // For a single policy, the list taken in execute from the first policy is used.
                // With several policies, each policy's own list is used.
                if(isOnePolicyInfo){
                    insuredInfoDTOS = paymentGatewayChannelDTO.getInsuredInfos();
                }else{
                    insuredInfoDTOS = policyInfoDTO.getInsuredInfos();
                }
                if (ObjectUtil.isEmpty(insuredInfoDTOS)) {
                    throw new ApisBusinessException("支付网关获取订单信息，分期保单被保险人名称、证件号、证件类型必传，业务号："+policyRef, ErrorBisCodeEnum.ERR_B40005.getKey());
                }
                List<InsuredInfoDTO> insuredInfos = new ArrayList<>();
                // Each insured person needs a name, an identify number and a non-empty identify
                // type. Only these three fields are copied, and the type is mapped through
                // getIdentifyType.
                for (InsuredInfoDTO item : insuredInfoDTOS) {
                    String name = item.getName();
                    String identifyNo = item.getIdentifyNo();
                    String identifyType = getIdentifyType(item.getIdentifyType());
                    if(StrUtil.isEmpty(name) || StrUtil.isEmpty(identifyNo) ||StrUtil.isEmpty(identifyType)){
                        throw new ApisBusinessException("支付网关获取订单信息，分期保单被保险人名称、证件号、证件类型必传，业务号："+policyRef, ErrorBisCodeEnum.ERR_B40005.getKey());
                    }
                    InsuredInfoDTO insuredInfoDTO = new InsuredInfoDTO();
                    insuredInfoDTO.setName(name);
                    insuredInfoDTO.setIdentifyNo(identifyNo);
                    insuredInfoDTO.setIdentifyType(identifyType);
                    insuredInfos.add(insuredInfoDTO);
                }
                if(insuredInfos.size() >0){
                    applyInfoDTO.setInsuredDtos(insuredInfos);
                }
            }
            list.add(applyInfoDTO);
        }

        body.setApplyInfoDTO(list);
        // fastjson turns head and body into maps. EpaySign signs those maps with privateKey, so
        // any field set after this point would not be covered by the sign.
        Map<String,Object> headMap = JSON.parseObject(JSON.toJSONString(head));
        Map<String,Object> bodyMap = JSON.parseObject(JSON.toJSONString(body));

        EpaySign epaySignClient = EpaySign.newInstance(null,privateKey,false);
        String strSign = epaySignClient.requestSign(headMap,bodyMap);
        log.warn("支付网关，获取订单信息， 请求参数sign：{}",strSign);


        head.setSign(strSign);


        req.setHead(head);
        req.setBody(body);


        // execute depends on this assignment, because paymentNoApply reads the gateway request
        // from the StanderRequest.
        request.setPaymentGateWayServiceRequest(req);
    }



    /**
     * 支付request、response保存
     * @param request
     * @param paymentGateResp
     */
    public void paylogHandle(PaymentGatewayChannelDTO paymentGatewayChannelDTO,StanderRequest request, PaymentGatewayResponse paymentGateResp){
        // The gateway body must be present: its pay number and check number are written to every
        // order and every log row.
        String payApplyNo =paymentGateResp.getBody().getPayApplyNo();
        String checkNo = paymentGateResp.getBody().getCheckNo();
        QueryWrapper<ApisBusiChannelOrder> wrapper = null;
        //初始化一条主支付流水
        //如果是批量支付就设置一个外键

        Long payLogId = null;
        // For a batch, any existing rows with this pay number are deleted first, then one master
        // row is inserted. Its id is set as payLogId on every child row. Single payments skip the
        // delete, so a repeated pay number adds more rows.
        if("BatchPayment".equals(paymentGatewayChannelDTO.getPolicyRef())){
            UpdateWrapper<ApisBusiPayLog> updateWrapper = new UpdateWrapper<>();
            updateWrapper.eq("pay_no",payApplyNo);
            apisPayLogMapper.delete(updateWrapper);
            ApisBusiPayLog mainPayLog = insertPayLog(paymentGatewayChannelDTO,payApplyNo,checkNo);
           // The id is read after insert, so the mapper must fill in the generated key.
           payLogId = mainPayLog.getId();
        }

        //从请求获取policyRefList
        for (PolicyInfoDTO policyInfoDTO : request.getPaymentApplyServiceRequest().getRequestBody().getPolicyList()) {
            wrapper = new QueryWrapper<>();
            wrapper.eq("policy_no", policyInfoDTO.getPolicyRef());
            // The order was already checked in convertParams. Its payNo is set to the gateway pay
            // number, which is how payReturnCallBack's rows link back to it.
            ApisBusiChannelOrder order = apisBusinessChannelOrderMapper.selectOne(wrapper);
            order.setPayNo(payApplyNo);
            apisBusinessChannelOrderMapper.updatePayNoById(order);
            ApisBusiPayLog history = new ApisBusiPayLog();
            history.setAgencyCode(paymentGatewayChannelDTO.getAgencyCode());
            history.setBusinessNo(policyInfoDTO.getPolicyRef());
            history.setPaymentMethod(paymentGatewayChannelDTO.getPaymentMethod());
            // Each child row records the overall total, not its own policy's premium.
            history.setTotalPremium(paymentGatewayChannelDTO.getTotalPremium());
            history.setNotifyUrl(paymentGatewayChannelDTO.getNotifyUrl());
            history.setReturnUrl(paymentGatewayChannelDTO.getReturnUrl());
            history.setSign(paymentGatewayChannelDTO.getSign());

            history.setIsMobile(String.valueOf(paymentGatewayChannelDTO.getIsMobile()));
            history.setPayNo(payApplyNo);
            history.setCheckNo(checkNo);
            history.setOrderNo(paymentGatewayChannelDTO.getOrderNo());
            // payLogId is null for single payments.
            history.setPayLogId(payLogId);
            if(ObjectUtil.isNotEmpty(paymentGatewayChannelDTO.getNotifyUrl())){
                history.setNotifyDomain(OtherUtils.getDomainFromUrl(paymentGatewayChannelDTO.getNotifyUrl()));
            }
            apisPayLogMapper.insert(history);
        }

    }

    /**
     * Writes the batch master row. It has the same fields as a child row, except that businessNo
     * holds "BatchPayment" and payLogId is not set.
     */
    private ApisBusiPayLog insertPayLog(PaymentGatewayChannelDTO paymentGatewayChannelDTO,String payApplyNo,String checkNo){
        ApisBusiPayLog history = new ApisBusiPayLog();
        history.setAgencyCode(paymentGatewayChannelDTO.getAgencyCode());
        history.setBusinessNo(paymentGatewayChannelDTO.getPolicyRef());
        history.setPaymentMethod(paymentGatewayChannelDTO.getPaymentMethod());
        history.setTotalPremium(paymentGatewayChannelDTO.getTotalPremium());
        history.setNotifyUrl(paymentGatewayChannelDTO.getNotifyUrl());
        history.setReturnUrl(paymentGatewayChannelDTO.getReturnUrl());
        history.setSign(paymentGatewayChannelDTO.getSign());

        history.setIsMobile(String.valueOf(paymentGatewayChannelDTO.getIsMobile()));
        history.setPayNo(payApplyNo);
        history.setCheckNo(checkNo);
        history.setOrderNo(paymentGatewayChannelDTO.getOrderNo());
        if(ObjectUtil.isNotEmpty(paymentGatewayChannelDTO.getNotifyUrl())){
            history.setNotifyDomain(OtherUtils.getDomainFromUrl(paymentGatewayChannelDTO.getNotifyUrl()));
        }
        apisPayLogMapper.insert(history);
        return history;
    }

    /**
     * Marks every pay-log row with this pay number as paid, together with the orders behind them.
     * It then returns an HTML page that posts the result, signed, to the stored returnUrl.
     */
    public String payReturnCallBack(String payAppNo) throws Exception {
        log.warn("支付网关，同步回调开始，支付号：{}",payAppNo);

        if (StrUtil.isEmpty(payAppNo)) {
            throw new RuntimeException("请求参数支付号缺失");
        }

        QueryWrapper<ApisBusiPayLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("pay_no", payAppNo);
        // An empty pay number or a pay number with no rows throws RuntimeException before anything
        // is updated.
        List<ApisBusiPayLog> apisBusiPayLogs = apisPayLogMapper.selectList(queryWrapper);
        if (apisBusiPayLogs == null || apisBusiPayLogs.isEmpty()) {
            throw new RuntimeException("支付号对应的支付流水不存在");
        }


        QueryWrapper<ApisBusiChannelOrder> wrapper = null;
        ApisBusiChannelOrder updateEntity = null;
        UpdateWrapper<ApisBusiPayLog> payLogUpdateWrapper = null;
        ApisBusiPayLog updatePayLog = null;

        QueryWrapper<ApisBusiChannelInstallmentOrder> installmentOrderUpdateWrapper = null;

        String orderNo = "";
        String status = "" ;
        // Orders are stamped with this LocalDateTime in the system zone. The pay-log payTime below
        // comes from a separate new Date(), so the two times can differ slightly.
        DateTime dateTime = DateUtil.date(new Date());
        ApisBusiPayLog apisBusiPayLog = new ApisBusiPayLog();
        LocalDateTime localDateTime = dateTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        for (ApisBusiPayLog apisBusiPayLogBusi : apisBusiPayLogs) {
            wrapper = new QueryWrapper<>();
            wrapper.eq("policy_no", apisBusiPayLogBusi.getBusinessNo());
            ApisBusiChannelOrder order = apisBusinessChannelOrderMapper.selectOne(wrapper);
            // A batch master row has businessNo "BatchPayment", matches no order, and so updates
            // only its own log row. orderNo keeps the value from the last row that did match an
            // order.
            if (order != null) {
                orderNo = order.getOrderNo();
                UpdateWrapper<ApisBusiChannelOrder> orderUpdateWrapper = new UpdateWrapper<>();
                orderUpdateWrapper.eq("id", order.getId());
                updateEntity = new ApisBusiChannelOrder();
                updateEntity.setStatus("04");
                updateEntity.setPayTime(localDateTime);
                updateEntity.setPolicyTime(localDateTime);
                apisBusinessChannelOrderMapper.update(updateEntity, orderUpdateWrapper);
            }
            // "wxpayH5" rows are marked PROCESSING and all others SUCCESS. status keeps the last
            // row's value for the form and the sign.
            if  ("wxpayH5".equals(apisBusiPayLogBusi.getPaymentMethod())) {
                status = "PROCESSING";
            }else{
                status = "SUCCESS";
            }
            payLogUpdateWrapper = new UpdateWrapper<>();
            updatePayLog = new ApisBusiPayLog();
            updatePayLog.setPayTime(new Date());
            updatePayLog.setTradeStatus(status);
            updatePayLog.setMsg("请求成功");
            payLogUpdateWrapper.eq("id", apisBusiPayLogBusi.getId());
            apisPayLogMapper.update(updatePayLog, payLogUpdateWrapper);
            installmentOrderUpdateWrapper = new QueryWrapper<>();
            installmentOrderUpdateWrapper.eq("policy_no", apisBusiPayLogBusi.getBusinessNo());
            installmentOrderUpdateWrapper.eq("current_pay_no",1);
            // The new message, time and status are copied onto the loaded row, so the form and
            // sign show them without a reload. The last row in the list becomes the source for
            // both.
            apisBusiPayLogBusi.setMsg(updatePayLog.getMsg());
            apisBusiPayLogBusi.setPayTime(updatePayLog.getPayTime());
            apisBusiPayLogBusi.setTradeStatus(updatePayLog.getTradeStatus());
            apisBusiPayLog = apisBusiPayLogBusi;
        }
        // The sign is computed from the same values the form shows, but a null field becomes
        // "null" in the sign and "" in the form.
        String sign = getSign(apisBusiPayLog,orderNo,status);

        // The page submits itself through the script at its end. The field names match the keys in
        // getSign, plus the sign field.
        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append("<!DOCTYPE html>");
        htmlBuilder.append("<html>");
        htmlBuilder.append("<head>");
        htmlBuilder.append("<title>支付回调页面</title>");
        htmlBuilder.append("</head>");
        htmlBuilder.append("<body>");
        htmlBuilder.append("<form id=\"returnForm\" method=\"post\" action=\"" + StrUtil.nullToEmpty(apisBusiPayLog.getReturnUrl()) + "\">");
        htmlBuilder.append("<input name=\"agencyCode\" type=\"hidden\" value=\"" + StrUtil.nullToEmpty(apisBusiPayLog.getAgencyCode()) + "\"/>");
        htmlBuilder.append("<input name=\"policyRef\" type=\"hidden\" value=\"" + StrUtil.nullToEmpty(apisBusiPayLog.getBusinessNo()) + "\"/>");
        htmlBuilder.append("<input name=\"totalPremium\" type=\"hidden\" value=\"" + (apisBusiPayLog.getTotalPremium() == null ? "" : apisBusiPayLog.getTotalPremium().toString()) + "\"/>");
        htmlBuilder.append("<input name=\"paymentMethod\" type=\"hidden\" value=\"" + StrUtil.nullToEmpty(apisBusiPayLog.getPaymentMethod()) + "\"/>");
        htmlBuilder.append("<input name=\"notifyUrl\" type=\"hidden\" value=\"" + StrUtil.nullToEmpty(apisBusiPayLog.getNotifyUrl()) + "\"/>");
        htmlBuilder.append("<input name=\"returnUrl\" type=\"hidden\" value=\"" + StrUtil.nullToEmpty(apisBusiPayLog.getReturnUrl()) + "\"/>");
        htmlBuilder.append("<input name=\"paymentGatewaySn\" type=\"hidden\" value=\"" + StrUtil.nullToEmpty(orderNo) + "\"/>");
        // updatePayLog is never null here, because the list was checked to be non-empty.
        htmlBuilder.append("<input name=\"payTime\" type=\"hidden\" value=\"" + StrUtil.nullToEmpty(DateUtil.format(updatePayLog.getPayTime(),"yyyy-MM-dd HH:mm:ss")) + "\"/>");
        htmlBuilder.append("<input name=\"tradeStatus\" type=\"hidden\" value=\"" + StrUtil.nullToEmpty(status) + "\"/>");
        htmlBuilder.append("<input name=\"msg\" type=\"hidden\" value=\"" + StrUtil.nullToEmpty(updatePayLog.getMsg()) + "\"/>");
        htmlBuilder.append("<input name=\"sign\" type=\"hidden\" value=\"" + StrUtil.nullToEmpty(sign) + "\"/>");
        htmlBuilder.append("</form>");
        htmlBuilder.append("<script>document.getElementById('returnForm').submit();</script>");
        htmlBuilder.append("</body>");
        htmlBuilder.append("</html>");
        log.warn(htmlBuilder.toString());
        log.warn("支付网关，同步回调结束，支付号：{}",payAppNo);
        return htmlBuilder.toString();
    }

    /**
     * 同步回调加密
     * @return
     */
    private String getSign(ApisBusiPayLog apisBusiPayLog,String orderNo,String status) {
        // Every value is joined with plain string concatenation, so a null value appears in the
        // sign string as "null".
        String agencyCode = apisBusiPayLog.getAgencyCode();
        String msg = apisBusiPayLog.getMsg();
        String notifyUrl = apisBusiPayLog.getNotifyUrl();
        String payTime = DateUtil.format(apisBusiPayLog.getPayTime(),"yyyy-MM-dd HH:mm:ss");
        String paymentGatewaySn = orderNo;
        String paymentMethod = apisBusiPayLog.getPaymentMethod();
        String policyRef = apisBusiPayLog.getBusinessNo();
        String returnUrl = apisBusiPayLog.getReturnUrl();
        // totalPremium must not be null, since toString is called on it; a total of 0.03 appears
        // as "0.03".
        String totalPremium = apisBusiPayLog.getTotalPremium().toString();
        String tradeStatus = status;
        String signConstant = successPaySignConstant;

        // Keys appear in alphabetical order and the sign itself is excluded, for example
        // "agencyCode=A&msg=...&tradeStatus=SUCCESS".
        String linkString = "agencyCode=" + agencyCode +
                "&msg=" + msg +
                "&notifyUrl=" + notifyUrl +
                "&payTime=" + payTime +
                "&paymentGatewaySn=" + paymentGatewaySn +
                "&paymentMethod=" + paymentMethod +
                "&policyRef=" + policyRef +
                "&returnUrl=" + returnUrl +
                "&totalPremium=" + totalPremium +
                "&tradeStatus=" + tradeStatus;
        // The constant is appended with no separator, the same way as for the request sign in
        // execute.
        String content = linkString + signConstant;


        //只记录不含签名常量的拼接串
        log.warn("同步回调加密sign，拼接字符串：{}",linkString);
        // Hutool's md5 returns the digest as 32 lowercase hex characters.
        String sign = SecureUtil.md5(content);
        log.warn("同步回调加密sign：{}",sign);
        return sign;
    }
}
