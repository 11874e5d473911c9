/*
 * Turns signed channel pay forms into payment applications at the core payment platform and
 * redirects the browser to the cashier page the core returns. The form arrives either directly or
 * through a 12-hour AES-encrypted link that wrapPaymentUrl builds and executePayment opens. Both
 * routes end in apply, which checks the method code, fills mobile and expiry defaults, and calls
 * the core with a StanderPaymentApplyHandler created for that call. Callbacks from the core find
 * pay logs by pay number: the notify path marks them paid, sets the channel order status and
 * queues a signed notice through TaskUtil, while the return path posts a signed form to the
 * channel's return address. Endorsement and contract-signing notices update correct orders and pay
 * contracts.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderPaymentApplyHandler;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.PaymentService;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.PaymentGatewayUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.TaskUtil;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentApplyServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentApplyServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayChannelDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderWriteQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderWriteQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationPaymentUrlDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentNotifyMessageDetailDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentNotifyMessageRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentNotifyMessageRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentNotifyToAgentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.SignContractNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.SignContractNotifyToAgentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentGatewayResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayContract;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPayLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiPayContractService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.payment.PaymentGatewayApi;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * Payment gateway: channel pay requests (signed with payment.successPaySignConstant) become pay applications at
 * the core payment platform (PaymentGatewayApi); its return/notify callbacks are passed on to the channel.
 */
@Service
public class PaymentServiceImpl implements PaymentService {

    private static final Logger log = LoggerFactory.getLogger(PaymentServiceImpl.class);

    /** Channel pay-method codes (1 WeChat, 2 Alipay) to gateway payment methods. */
    public static final Map<String, String> peyMethodMap = new HashMap<>();

    /** Gateway payment methods to the core platform's pay codes. */
    private static final Map<String, String> PAYMENT_CODE_MAP = new HashMap<>();

    /** Payment methods paid on a phone. */
    private static final List<String> MOBILE_METHODS = Arrays.asList("wxpayH5", "wxMiniProg", "wxJsapi");

    /**
     * Trade status stored on pay logs once paid; any other stored value is reported as PROCESSING
     * on return.
     */
    private static final String TRADE_SUCCESS = "SUCCESS";

    /**
     * Hours a pay link or pay application stays valid when no expiry is given.
     */
    private static final int PAY_URL_VALID_HOURS = 12;

    static {
        // Numeric channel codes and the gateway names themselves both map to a gateway name, so a
        // lookup accepts either form.
        peyMethodMap.put("1", "wxpay");
        peyMethodMap.put("2", "alipay");
        peyMethodMap.put("wxpay", "wxpay");
        peyMethodMap.put("alipay", "alipay");

        // A method missing here makes apply reject the request as unsupported; wxJsapi and wxpayH5
        // share one code.
        PAYMENT_CODE_MAP.put("wxpay", "449");
        PAYMENT_CODE_MAP.put("alipay", "448");
        PAYMENT_CODE_MAP.put("wxJsapi", "441");
        PAYMENT_CODE_MAP.put("wxpayH5", "441");
        PAYMENT_CODE_MAP.put("wxMiniProg", "442");
        PAYMENT_CODE_MAP.put("wxBalance", "435");
        PAYMENT_CODE_MAP.put("unionpay", "437");
        PAYMENT_CODE_MAP.put("unionpayScan", "438");
        PAYMENT_CODE_MAP.put("cmbpay", "133");
        PAYMENT_CODE_MAP.put("jdpay", "JD01");
        PAYMENT_CODE_MAP.put("jdpayCompany", "JD02");
    }

    /**
     * Shared secret appended to the field string before MD5, both when checking channel forms and
     * when signing notices sent to channels.
     */
    @Value("${payment.successPaySignConstant}")
    private String successPaySignConstant;

    /**
     * Base of pay links; payUrl appends "/" and the encrypted form.
     */
    @Value("${payment.executePaymentUrl}")
    private String executePaymentUrl;

    /**
     * Key for pay links only; its UTF-8 byte count must be a valid AES key length.
     */
    @Value("${payment.aesKey}")
    private String aesKey;

    @Autowired
    private PaymentGatewayApi paymentGatewayApi;
    @Autowired
    private ApisBusiChannelOrderMapper apisBusiChannelOrderMapper;
    @Autowired
    private ApisBusiPayLogMapper apisBusiPayLogMapper;
    @Autowired
    private ApisBusiPayContractService apisBusiPayContractService;
    @Autowired
    private ApisBusiCorrectOrderService apisBusiCorrectOrderService;
    @Autowired
    private ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    private TaskUtil taskUtil;
    @Autowired
    private DataCompletionUtil dataCompletionUtil;
    /**
     * Used to create a fresh, autowired StanderPaymentApplyHandler for each application.
     */
    @Autowired
    private ApplicationContext applicationContext;

    public static boolean isMobile(PaymentGatewayChannelDTO dto) {
        // An explicit isMobile true wins; otherwise the method decides, e.g. wxMiniProg with no
        // flag counts as mobile and wxpay does not.
        return Boolean.TRUE.equals(dto.getIsMobile()) || MOBILE_METHODS.contains(dto.getPaymentMethod());
    }

    public static String getPaymentCode(PaymentGatewayChannelDTO dto) {
        // Null means the method is unsupported.
        return PAYMENT_CODE_MAP.get(dto.getPaymentMethod());
    }

    /** Signed channel form: applies for payment at the core platform and redirects to its cashier page. */
    public void paymentGateway(PaymentGatewayChannelDTO channelDTO, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // A missing sign never equals the computed one, so unsigned forms are refused here.
        if (!sign(channelDTO).equals(channelDTO.getSign())) {
            log.warn("支付网关验签失败，业务号：{}", channelDTO.getPolicyRef());
            writeHtml(response, "<html><body>" + ErrorBisCodeEnum.ERR_B40002.getValue() + "：验签失败</body></html>");
            return;
        }
        try {
            // Only business failures from apply become a page; other exceptions propagate to the
            // caller.
            response.sendRedirect(apply(channelDTO));
        } catch (ApisBusinessException e) {
            log.warn("支付申请失败，业务号：{}，{}", channelDTO.getPolicyRef(), e.getMessage());
            writeHtml(response, "<html><body>" + StrUtil.nullToEmpty(e.getMessage()) + "</body></html>");
        }
    }

    /** Applies for payment and answers the cashier address. */
    private String apply(PaymentGatewayChannelDTO channelDTO) throws ApisBusinessException {
        // Checked before any change to the form or any remote call, so an unsupported method
        // leaves the form untouched.
        if (getPaymentCode(channelDTO) == null) {
            throw new ApisBusinessException("不支持的支付方式：" + channelDTO.getPaymentMethod(), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // Stored as a definite Boolean so the cashier choice below never unboxes null.
        channelDTO.setIsMobile(isMobile(channelDTO));
        if (channelDTO.getExpireTime() == null) {
            // A form opened through payUrl already carries its expiry; direct gateway forms get 12
            // hours from now.
            channelDTO.setExpireTime(DateUtil.offsetHour(new Date(), PAY_URL_VALID_HOURS));
        }
        List<PolicyInfoDTO> policyList = new ArrayList<>();
        // A non-empty policy list is copied into the core's PolicyInfoDTO type; otherwise one
        // entry is built from policyRef and totalPremium, without insured data.
        if (ObjectUtil.isNotEmpty(channelDTO.getPolicyList())) {
            for (com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyInfoDTO p : channelDTO.getPolicyList()) {
                policyList.add(PolicyInfoDTO.builder().policyRef(p.getPolicyRef()).premium(p.getPremium()).insuredInfos(p.getInsuredInfos()).build());
            }
        } else {
            policyList.add(PolicyInfoDTO.builder().policyRef(channelDTO.getPolicyRef()).premium(channelDTO.getTotalPremium()).build());
        }
        PaymentApplyServiceRequestDTO body = PaymentApplyServiceRequestDTO.builder().agencyCode(channelDTO.getAgencyCode())
                .totalPremium(channelDTO.getTotalPremium()).notifyUrl(channelDTO.getNotifyUrl()).policyList(policyList)
                .renewalPayFlag(channelDTO.getRenewalPayFlag()).contractNotifyUrl(channelDTO.getContractNotifyUrl())
                .orderNo(channelDTO.getOrderNo()).build();
        // Only the channel code is set on this header; the core request head comes from
        // RequestHeadDTO.initRequestHead.
        StanderRequest standerRequest = StanderRequest.builder().header(StanderHeader.builder().channelCode(channelDTO.getAgencyCode()).build()).build();
        standerRequest.setPaymentApplyServiceRequest(PaymentApplyServiceRequest.builder().requestHead(RequestHeadDTO.initRequestHead()).requestBody(body).build());

        // The pay-apply handler holds the core request mapping and the pay-log bookkeeping.
        StanderPaymentApplyHandler handler = applicationContext.getAutowireCapableBeanFactory().createBean(StanderPaymentApplyHandler.class);
        // convertParams must run before paymentNoApply, since the same standerRequest is what gets
        // sent.
        handler.convertParams(channelDTO, standerRequest);
        PaymentGatewayResponse resp;
        try {
            // Any exception from the core call, checked or not, is logged and reported as
            // ERR_B40002.
            resp = paymentGatewayApi.paymentNoApply(standerRequest);
        } catch (Exception e) {
            log.error("支付网关，调用核心支付申请接口报错，业务号{}", channelDTO.getPolicyRef(), e);
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B40002.getValue(), ErrorBisCodeEnum.ERR_B40002.getKey());
        }
        // Success needs head code 0 and a body; otherwise the core's own message is passed on when
        // present, e.g. a head with code 5 and message "x" throws "x".
        if (resp == null || resp.getHead() == null || 0L != resp.getHead().getCode() || resp.getBody() == null) {
            String message = resp != null && resp.getHead() != null && StrUtil.isNotEmpty(resp.getHead().getMessage())
                    ? resp.getHead().getMessage() : ErrorBisCodeEnum.ERR_B40002.getValue();
            throw new ApisBusinessException(message, ErrorBisCodeEnum.ERR_B40002.getKey());
        }
        // Runs only after a successful answer, so a refused application never reaches
        // paylogHandle.
        handler.paylogHandle(channelDTO, standerRequest, resp);
        // Mobile forms prefer mobilePayUrl and fall back to url when it is blank.
        String url = channelDTO.getIsMobile() && StringUtils.isNotBlank(resp.getBody().getMobilePayUrl())
                ? resp.getBody().getMobilePayUrl() : resp.getBody().getUrl();
        // A missing address is treated as a failed application rather than a redirect to nothing.
        if (StringUtils.isBlank(url)) {
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B40002.getValue(), ErrorBisCodeEnum.ERR_B40002.getKey());
        }
        return url;
    }

    /** The user comes back from the cashier: marks the pay logs and posts the signed result to the channel's returnUrl. */
    public void payReturnCallBack(String payAppNo, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (StrUtil.isEmpty(payAppNo)) {
            writeHtml(response, "<html><body>请求参数支付号缺失</body></html>");
            return;
        }
        // All pay logs of one application share the pay number; the first one stands for all of
        // them.
        List<ApisBusiPayLog> payLogs = payLogs(payAppNo);
        if (payLogs.isEmpty()) {
            writeHtml(response, "<html><body>支付记录不存在</body></html>");
            return;
        }
        ApisBusiPayLog payLog = payLogs.get(0);
        // Anything not yet SUCCESS shows as PROCESSING, so a user who returns before the notify
        // arrives sees a pending result.
        String status = TRADE_SUCCESS.equals(payLog.getTradeStatus()) ? TRADE_SUCCESS : "PROCESSING";
        // These field changes only feed the form below; no update is written here.
        if (payLog.getPayTime() == null) {
            payLog.setPayTime(new Date());
        }
        payLog.setTradeStatus(status);
        payLog.setMsg("请求成功");
        // The order number comes from the channel order of the business number, falling back to
        // the pay log's own.
        PaymentNotifyToAgentDTO dto = toAgent(payLog, orderNoOf(payLog));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>支付回调页面</title></head><body>");
        html.append("<form id=\"returnForm\" method=\"post\" action=\"").append(StrUtil.nullToEmpty(payLog.getReturnUrl())).append("\">");
        // The DTO goes through JSON into a map of its fields; fastjson drops null fields by
        // default, so a null orderNo gives no input.
        Map<String, Object> fields = JSON.parseObject(JSON.toJSONString(dto));
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            // Collections cannot be a single hidden input and are left out.
            if (!(e.getValue() instanceof Iterable)) {
                html.append("<input name=\"").append(e.getKey()).append("\" type=\"hidden\" value=\"").append(e.getValue()).append("\"/>");
            }
        }
        // The script submits the form on load, so the browser POSTs the signed result to returnUrl
        // without user action.
        html.append("</form><script>document.getElementById('returnForm').submit();</script></body></html>");
        writeHtml(response, html.toString());
    }

    /** Pay result from the core platform: settles orders and pay logs, then notifies each channel (task log PAY_NOTIFY_CALLBACK). */
    public Object payNotifyCallBack(PaymentNotifyMessageRequestDTO message, HttpServletRequest request, HttpServletResponse response) {
        log.warn("支付异步通知：{}", JSON.toJSONString(message));
        // An empty notice answers failure with code 9999.
        PaymentNotifyMessageRequestBodyDTO body = body(message);
        if (body == null || ObjectUtil.isEmpty(body.getNoticeDetailDTO())) {
            return reply(false, "通知内容为空");
        }
        for (PaymentNotifyMessageDetailDTO detail : body.getNoticeDetailDTO()) {
            // A pay number with no pay log is skipped without failing the whole notice.
            List<ApisBusiPayLog> payLogs = payLogs(detail.getPayApplyNo());
            if (payLogs.isEmpty()) {
                log.warn("支付异步通知，支付号{}无支付记录", detail.getPayApplyNo());
                continue;
            }
            // The core's deduction time, parsed by Hutool, becomes the pay time; without it the
            // time of receipt is used.
            Date payTime = StringUtils.isNotBlank(detail.getDeductionTime()) ? DateUtil.parse(detail.getDeductionTime()) : new Date();
            for (ApisBusiPayLog payLog : payLogs) {
                // A log already SUCCESS, timed and marked notified is skipped, so a repeated
                // notice neither writes nor notifies twice.
                if (TRADE_SUCCESS.equals(payLog.getTradeStatus()) && payLog.getPayTime() != null && "notified".equals(payLog.getMsg())) {
                    continue;
                }
                payLog.setPayTime(payTime);
                payLog.setTradeStatus(TRADE_SUCCESS);
                // notified is the marker the check above relies on.
                payLog.setMsg("notified");
                apisBusiPayLogMapper.updateById(payLog);
                QueryWrapper<ApisBusiChannelOrder> wrapper = new QueryWrapper<>();
                wrapper.eq("policy_no", payLog.getBusinessNo());
                // selectOne expects at most one channel order per policy number.
                ApisBusiChannelOrder order = apisBusiChannelOrderMapper.selectOne(wrapper);
                if (order != null) {
                    // A fresh entity carrying just status 04 and the pay time is applied to the
                    // order by id.
                    ApisBusiChannelOrder update = new ApisBusiChannelOrder();
                    update.setStatus("04");
                    update.setPayTime(DateUtil.toLocalDateTime(payTime));
                    UpdateWrapper<ApisBusiChannelOrder> orderUpdate = new UpdateWrapper<>();
                    orderUpdate.eq("id", order.getId());
                    apisBusiChannelOrderMapper.update(update, orderUpdate);
                }
                // Without a notify address the log is settled but no task is created.
                if (StringUtils.isNotBlank(payLog.getNotifyUrl())) {
                    // newTask saves the task log before the push, so the stored notice exists
                    // whatever the push does.
                    ApisBusiTaskLog task = newTask(ApisAutoTaskConstantsEnum.PAY_NOTIFY_CALLBACK.getValue(), payLog.getBusinessNo(),
                            JSON.toJSONString(toAgent(payLog, order == null ? null : order.getOrderNo())), payLog.getNotifyUrl());
                    taskUtil.pushFormContentToUrl(task, ApisAutoTaskConstantsEnum.PAY_NOTIFY_CALLBACK.getValue());
                }
            }
        }
        // Success is answered even when some details had no pay log.
        return reply(true, "成功");
    }

    /**
     * Endorsement payment result: asks the core's underwriting-status query for each correct order of the paid
     * business numbers (by its policy and apply numbers), stores the endorsement number answered on the order marked
     * paid, and answers the endorsement numbers. Throws when none matches, so the retry task keeps it.
     */
    public Object endorsePayNotifyCallBack(PaymentNotifyMessageRequestDTO message) throws ApisBusinessException {
        // Collects one endorsement number per correct order updated, in match order.
        List<String> done = new ArrayList<>();
        PaymentNotifyMessageRequestBodyDTO body = body(message);
        if (body != null && body.getNoticeDetailDTO() != null) {
            for (PaymentNotifyMessageDetailDTO detail : body.getNoticeDetailDTO()) {
                QueryWrapper<ApisBusiCorrectOrder> wrapper = new QueryWrapper<>();
                // The detail's business number is matched against correct orders' policy_no, and
                // one detail can match several orders.
                wrapper.eq("policy_no", detail.getBusinessNo());
                for (ApisBusiCorrectOrder order : apisBusiCorrectOrderService.list(wrapper)) {
                    // Each order queries underwriting status with its own policy and apply
                    // numbers.
                    String endorseNo = dataCompletionUtil.getUnderWriteEndorseNo(UnderWriteQueryRequest.builder()
                            .requestHead(RequestHeadDTO.initRequestHead()).requestBody(UnderWriteQueryRequestDTO.builder()
                                    .policyNo(order.getPolicyNo()).applyNo(order.getApplyNo()).build()).build());
                    // jfeeFlag "1" marks the order paid and is saved together with the endorsement
                    // number the query answered.
                    order.setJfeeFlag("1");
                    order.setEndorseNo(endorseNo);
                    apisBusiCorrectOrderService.updateById(order);
                    done.add(endorseNo);
                }
            }
        }
        // A null body, no details or no matching order all throw ERR_B40004.
        if (done.isEmpty()) {
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B40004.getValue(), ErrorBisCodeEnum.ERR_B40004.getKey());
        }
        Map<String, Object> result = reply(true, "成功");
        // Example: two matched orders give endorseNos holding both answered numbers, added to the
        // success reply.
        result.put("endorseNos", done);
        return result;
    }

    /** Contract (withholding) signing result: stored on the contract and passed to the channel's contract notify url. */
    public Object signContractNotify(SignContractNotifyRequest notify, HttpServletRequest request, HttpServletResponse response) {
        log.warn("签约结果通知：{}", JSON.toJSONString(notify));
        // A blank contract code answers failure without touching storage.
        if (notify == null || StringUtils.isBlank(notify.getContractCode())) {
            return reply(false, "contractCode为空");
        }
        QueryWrapper<ApisBusiPayContract> wrapper = new QueryWrapper<>();
        wrapper.eq("contract_code", notify.getContractCode());
        // false makes getOne return the first match instead of throwing when several contracts
        // share the code.
        ApisBusiPayContract contract = apisBusiPayContractService.getOne(wrapper, false);
        if (contract == null) {
            return reply(false, "签约记录不存在");
        }
        // The notice's time is parsed when given; otherwise the receipt time is both stored and
        // sent.
        LocalDateTime contractTime = StringUtils.isNotBlank(notify.getContractTime())
                ? DateUtil.parseLocalDateTime(notify.getContractTime()) : LocalDateTime.now();
        // Status and method are copied as sent, even when null.
        contract.setContractStatus(notify.getContractStatus());
        contract.setContractMethod(notify.getContractMethod());
        contract.setContractTime(contractTime);
        apisBusiPayContractService.updateById(contract);
        if (StringUtils.isNotBlank(contract.getContractNotifyUrl())) {
            SignContractNotifyToAgentDTO dto = SignContractNotifyToAgentDTO.builder().agencyCode(contract.getAgencyCode())
                    .policyRef(contract.getBusinessNo()).contractMethod(notify.getContractMethod())
                    .contractTime(DateUtil.date(contractTime)).contractStatus(notify.getContractStatus()).build();
            // Saved as a SIGN_CONTRACT_NOTIFY_TO_AGENT task and sent with asyncNotice, unlike pay
            // notices, which use pushFormContentToUrl.
            ApisBusiTaskLog task = newTask(ApisAutoTaskConstantsEnum.SIGN_CONTRACT_NOTIFY_TO_AGENT.getValue(), contract.getBusinessNo(),
                    JSON.toJSONString(dto), contract.getContractNotifyUrl());
            taskUtil.asyncNotice(task);
        }
        return reply(true, "成功");
    }

    /** Channel asks for a pay link: the signed pay form is sealed into a link to /executePayment valid for 12 hours. */
    public WebResponse wrapPaymentUrl(PaymentGatewayChannelDTO channelDTO, HttpServletRequest request, HttpServletResponse response) {
        // returnUrl and notifyUrl may be empty here, yet they still enter the signature.
        if (channelDTO == null || StringUtils.isAnyBlank(channelDTO.getPolicyRef(), channelDTO.getAgencyCode(), channelDTO.getPaymentMethod())
                || channelDTO.getTotalPremium() == null) {
            return WebResponse.builder().success(false).code(ChannelErrorCodeEnum.ERR_C10008.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "policyRef,agencyCode,paymentMethod,totalPremium")).build();
        }
        // Same check as paymentGateway, so a link is only issued for a form whose sign matches.
        if (!sign(channelDTO).equals(channelDTO.getSign())) {
            return WebResponse.builder().success(false).code(ErrorBisCodeEnum.ERR_B40002.getKey()).message("验签失败").build();
        }
        // The result map holds payUrl, expire and a null cPoint.
        return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                .message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(payUrl(channelDTO, null)).build();
    }

    /** Pay link for a litigation order (request body orderNo, cPoint): result payUrl, expire, cPoint. */
    public WebResponse wrapPaymentUrl(StanderRequest standerRequest) {
        LitigationPaymentUrlDTO body = standerRequest.getLitigationPaymentUrlRequest().getRequestBody();
        QueryWrapper<ApisBusiChannelOrder> wrapper = new QueryWrapper<>();
        wrapper.eq("order_no", body.getOrderNo());
        // An order number with no channel order answers ERR_B40004 with an empty result map.
        ApisBusiChannelOrder order = apisBusiChannelOrderMapper.selectOne(wrapper);
        if (order == null) {
            return WebResponse.builder().success(false).code(ErrorBisCodeEnum.ERR_B40004.getKey())
                    .message(ErrorBisCodeEnum.ERR_B40004.getValue()).result(new HashMap<String, Object>()).build();
        }
        // The form is built from the stored order with fixed wxpay, returnUrl "novalue" and an
        // empty notifyUrl; it carries no sign, since executePayment does not check one.
        PaymentGatewayChannelDTO channelDTO = PaymentGatewayChannelDTO.builder().agencyCode(order.getAgentCode())
                .policyRef(order.getPolicyNo()).totalPremium(order.getPremium()).paymentMethod("wxpay")
                .orderNo(order.getOrderNo()).returnUrl("novalue").notifyUrl("").build();
        return WebResponse.builder().success(true).code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                .message(ChannelErrorCodeEnum.ERR_C10002.getValue()).result(payUrl(channelDTO, body.getCPoint())).build();
    }

    /** Opens a link made by wrapPaymentUrl: applies for payment and redirects to the cashier. */
    public void executePayment(String paramsStr, HttpServletRequest request, HttpServletResponse response) throws Exception {
        PaymentGatewayChannelDTO channelDTO;
        try {
            // Bad hex, another key or JSON that does not fit the DTO all end on the invalid-link
            // page.
            channelDTO = JSON.parseObject(aes().decryptStr(paramsStr, StandardCharsets.UTF_8), PaymentGatewayChannelDTO.class);
        } catch (Exception e) {
            writeHtml(response, "<html><body>支付链接无效</body></html>");
            return;
        }
        // Example: a link issued at 10:00 carries expireTime 22:00 and is refused from then on; a
        // null expiry is not checked here.
        if (channelDTO.getExpireTime() != null && channelDTO.getExpireTime().before(new Date())) {
            writeHtml(response, "<html><body>支付链接已过期</body></html>");
            return;
        }
        try {
            response.sendRedirect(apply(channelDTO));
        } catch (ApisBusinessException e) {
            writeHtml(response, "<html><body>" + StrUtil.nullToEmpty(e.getMessage()) + "</body></html>");
        }
    }

    private HashMap<String, Object> payUrl(PaymentGatewayChannelDTO channelDTO, String cPoint) {
        // The expiry is set on the form before encryption, so it travels inside the link and
        // executePayment reads it back.
        Date expire = DateUtil.offsetHour(new Date(), PAY_URL_VALID_HOURS);
        channelDTO.setExpireTime(expire);
        HashMap<String, Object> result = new HashMap<>();
        result.put("payUrl", executePaymentUrl + "/" + aes().encryptHex(JSON.toJSONString(channelDTO), StandardCharsets.UTF_8));
        result.put("expire", expire);
        // cPoint is only echoed back to the caller.
        result.put("cPoint", cPoint);
        return result;
    }

    /** MD5 of the sorted six form fields followed by the sign constant. */
    private String sign(PaymentGatewayChannelDTO dto) {
        // Only these six fields are signed; orderNo, expireTime and policyList lie outside the
        // signature.
        Map<String, String> map = new HashMap<>();
        map.put("agencyCode", dto.getAgencyCode());
        map.put("notifyUrl", dto.getNotifyUrl());
        map.put("paymentMethod", dto.getPaymentMethod());
        map.put("policyRef", dto.getPolicyRef());
        map.put("returnUrl", dto.getReturnUrl());
        // BigDecimal.toString keeps the scale, so premiums 100 and 100.00 sign differently.
        map.put("totalPremium", dto.getTotalPremium() == null ? null : dto.getTotalPremium().toString());
        return SecureUtil.md5(PaymentGatewayUtil.createLinkString(map) + successPaySignConstant);
    }

    /** The notice body, as sent (the task log keeps it as JSON). */
    private static PaymentNotifyMessageRequestBodyDTO body(PaymentNotifyMessageRequestDTO message) {
        // A round trip through fastjson rebuilds the body as the typed DTO even when it is held as
        // a generic map.
        return message == null || message.getBody() == null ? null
                : JSON.parseObject(JSON.toJSONString(message.getBody()), PaymentNotifyMessageRequestBodyDTO.class);
    }

    private PaymentNotifyToAgentDTO toAgent(ApisBusiPayLog payLog, String orderNo) {
        PaymentNotifyToAgentDTO dto = new PaymentNotifyToAgentDTO();
        dto.setPolicyRef(payLog.getBusinessNo());
        dto.setAgencyCode(StrUtil.nullToEmpty(payLog.getAgencyCode()));
        // A null premium is sent as "0".
        dto.setTotalPremium(payLog.getTotalPremium() == null ? BigDecimal.ZERO.toString() : payLog.getTotalPremium().toString());
        dto.setPaymentMethod(StrUtil.nullToEmpty(payLog.getPaymentMethod()));
        dto.setNotifyUrl(StrUtil.nullToEmpty(payLog.getNotifyUrl()));
        dto.setReturnUrl(StrUtil.nullToEmpty(payLog.getReturnUrl()));
        dto.setPaymentGatewaySn(StrUtil.nullToEmpty(payLog.getPayNo()));
        // Formatted before signing, so the signed text matches the payTime the channel receives.
        dto.setPayTime(DateUtil.format(payLog.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        dto.setTradeStatus(StrUtil.nullToEmpty(payLog.getTradeStatus()));
        dto.setMsg("请求成功");
        dto.setOrderNo(orderNo);
        // Ten fields are signed, leaving out orderNo and sign itself, so the channel can check
        // them with the same constant.
        Map<String, String> map = new HashMap<>();
        map.put("agencyCode", dto.getAgencyCode());
        map.put("msg", dto.getMsg());
        map.put("notifyUrl", dto.getNotifyUrl());
        map.put("payTime", dto.getPayTime());
        map.put("paymentGatewaySn", dto.getPaymentGatewaySn());
        map.put("paymentMethod", dto.getPaymentMethod());
        map.put("policyRef", dto.getPolicyRef());
        map.put("returnUrl", dto.getReturnUrl());
        map.put("totalPremium", dto.getTotalPremium());
        map.put("tradeStatus", dto.getTradeStatus());
        dto.setSign(SecureUtil.md5(PaymentGatewayUtil.createLinkString(map) + successPaySignConstant));
        return dto;
    }

    private List<ApisBusiPayLog> payLogs(String payNo) {
        QueryWrapper<ApisBusiPayLog> queryWrapper = new QueryWrapper<>();
        // An unknown pay number gives an empty list, which every caller checks.
        queryWrapper.eq("pay_no", payNo);
        return apisBusiPayLogMapper.selectList(queryWrapper);
    }

    private String orderNoOf(ApisBusiPayLog payLog) {
        QueryWrapper<ApisBusiChannelOrder> wrapper = new QueryWrapper<>();
        wrapper.eq("policy_no", payLog.getBusinessNo());
        ApisBusiChannelOrder order = apisBusiChannelOrderMapper.selectOne(wrapper);
        return order == null ? payLog.getOrderNo() : order.getOrderNo();
    }

    private ApisBusiTaskLog newTask(String type, String businessKey, String content, String url) {
        ApisBusiTaskLog task = new ApisBusiTaskLog();
        // New tasks start at push step 0 with status "0".
        task.setPushStep(0);
        task.setPushStatus("0");
        task.setPushType(type);
        task.setBusinessKey(businessKey);
        task.setPushContent(content);
        task.setPushTargetUrl(url);
        // Saved here, so both callers hand TaskUtil a stored task.
        apisBusiTaskLogService.save(task);
        return task;
    }

    private AES aes() {
        // A new cipher per call from the UTF-8 bytes of payment.aesKey; a link made under another
        // key fails to decrypt.
        return SecureUtil.aes(aesKey.getBytes(StandardCharsets.UTF_8));
    }

    private static HashMap<String, Object> reply(boolean success, String message) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("success", success);
        map.put("code", success ? "0000" : "9999");
        map.put("message", message);
        return map;
    }

    private static void writeHtml(HttpServletResponse response, String html) throws IOException {
        // The charset must be set before getWriter is first called, or non-ASCII page text would
        // not be written as UTF-8.
        response.setContentType("text/html; charset=UTF-8");
        response.getWriter().print(html);
        response.getWriter().flush();
    }
}
