package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundConfirmQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundQueryRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AppliClientCheckServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AppliClientCheckServiceResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundConfirmQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    @Autowired
    private ApisBusiCorrectOrderService apisBusiCorrectOrderService;

    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    /**
     * 渠道编码及其 _01 至 _20 后缀的用户编码列表
     */
    private List<String> buildUserCodeList(String channelCode) {
        List<String> list = new ArrayList<>();
        list.add(channelCode);
        // Produces the bare channel code followed by channelCode_01 … channelCode_20, 21 entries
        // in all. For "ABC" that is "ABC", "ABC_01" … "ABC_09", "ABC_10" … "ABC_20", so the suffix
        // is always two digits.
        for (int i = 1; i <= 20; i++){
            String ss = i < 10 ? "_0" + i : "_" + i;
            list.add(channelCode + ss);
        }
        return list;
    }

    /**
     * 是否配置了异步报价
     */
    public boolean isAsyncQuotePrice(StanderRequest request) {
        String userCode = request.getHeader().getUserCode();
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setUserCode(userCode);
        apisChannelConfigs.setConfigCode("isAsyncQuotePrice");
        // Any non-empty config row for this user code counts as enabled; the row's value is not
        // inspected.
        return ObjectUtil.isNotEmpty(apisChannelConfigsService.getChannelConfig(apisChannelConfigs));
    }

    /**
     * 保存批改订单信息
     */
    public void insertCorrectOrder(StanderRequest request, StanderResponse resp, String status, String errMsg) {
        // A failure anywhere while building or saving the record is only logged as a warning and
        // never reaches the caller.
        try {
            ApisBusiCorrectOrder apisBusiCorrectOrder = new ApisBusiCorrectOrder();
            apisBusiCorrectOrder.setStatus(status);
            apisBusiCorrectOrder.setRequestUser(request.getHeader().getOriginUserCode());
            //返回失败信息
            String eMsg = errMsg;
            // For status "0" errMsg is kept, prefixed with the async-surrender text when
            // asyncReturn is true. A null errMsg becomes "" first, so the prefix is not followed
            // by "null". For any other status errMsg is dropped, and only the bare prefix is
            // stored for async requests.
            if("0".equals(status)){
                if (ObjectUtil.isNotEmpty(request) && ObjectUtil.isNotEmpty(request.getAsyncReturn()) && request.getAsyncReturn()){
                    if (null == eMsg){
                        eMsg = "";
                    }
                    eMsg = "退保异步提交："+eMsg;
                }
                apisBusiCorrectOrder.setErrMsg(eMsg);
            }else{
                if (ObjectUtil.isNotEmpty(request) && ObjectUtil.isNotEmpty(request.getAsyncReturn()) && request.getAsyncReturn()){
                    eMsg = "退保异步提交：";
                    apisBusiCorrectOrder.setErrMsg(eMsg);
                }
            }
            if (ObjectUtil.isNotEmpty(request) && ObjectUtil.isNotEmpty(request.getEndorseServiceRequest()) && ObjectUtil.isNotEmpty(request.getEndorseServiceRequest().getRequestBody())){
                MainEndorDTO main = request.getEndorseServiceRequest().getRequestBody().getMain();
                if (ObjectUtil.isNotEmpty(main)){
                    apisBusiCorrectOrder.setPolicyNo(main.getPolicyNo());
                    if (ObjectUtil.isNotEmpty(main.getValidDate())){
                        // Converts the Date to a wall-clock time in the server's default zone, so
                        // servers in different zones store different cancel dates for the same
                        // instant.
                        apisBusiCorrectOrder.setCancelDate(LocalDateTime.ofInstant(main.getValidDate().toInstant(), ZoneId.systemDefault()));
                    }
                    apisBusiCorrectOrder.setReason(main.getReason());
                    apisBusiCorrectOrder.setReqRefund(main.getReqRefund());
                    apisBusiCorrectOrder.setRefundBankCode(main.getRefundBankCode());
                    apisBusiCorrectOrder.setCancelFlag(main.getCancelFlag());
                    apisBusiCorrectOrder.setCancelType(main.getCalculateType());
                    apisBusiCorrectOrder.setManual(main.getManual());
                    apisBusiCorrectOrder.setEndorseType(main.getEndorseType());
                    // Stored as an absolute value, so a change of -120.50 is saved as 120.50.
                    if (ObjectUtil.isNotEmpty(main.getInstallRefundPremium())){
                        apisBusiCorrectOrder.setInstallRefundPremium(main.getInstallRefundPremium().abs());
                    }
                    if (ObjectUtil.isNotEmpty(main.getSumPremiumChg())){
                        // This must run before the policy block below, which falls back to the
                        // full premium only when no premium change was given here.
                        apisBusiCorrectOrder.setRefundPremium(main.getSumPremiumChg().abs());
                    }
                }
                if (ObjectUtil.isNotEmpty(main) && ObjectUtil.isNotEmpty(main.getPayee())){
                    PayeeDTO payee = main.getPayee();
                    if (ObjectUtil.isNotEmpty(payee.getAccount()) && ObjectUtil.isNotEmpty(payee.getBankName())){
                        apisBusiCorrectOrder.setPayeeName(payee.getPayeeName());
                        apisBusiCorrectOrder.setPayeeBankName(payee.getBankName());
                        apisBusiCorrectOrder.setPayeeAccount(payee.getAccount());
                    }
                }
                if (ObjectUtil.isNotEmpty(request.getEndorseServiceRequest().getRequestBody().getPolicyDTO())){
                    PolicyDTO policyDTO = request.getEndorseServiceRequest().getRequestBody().getPolicyDTO();
                    apisBusiCorrectOrder.setChannelCode(policyDTO.getSalesList().getAgentCode());
                    apisBusiCorrectOrder.setUserCode(policyDTO.getMain().getOperateCode());
                    // The plan code comes from the first coverage item only. An empty item list
                    // throws here; the outer catch then logs it and nothing is saved.
                    apisBusiCorrectOrder.setPlanCode(((ItemMainDTO) policyDTO.getCoverage().getItemList().get(0)).getGoodsCode());
                    apisBusiCorrectOrder.setJfeeFlag(policyDTO.getMain().getJFeeFlag());
                    apisBusiCorrectOrder.setPayTimes(policyDTO.getMain().getPayTimes());
                    if (ObjectUtil.isNotEmpty(policyDTO.getMain().getSumPremium())){
                        // The premium passes through double before becoming a BigDecimal, so it
                        // takes the double's shortest decimal form.
                        apisBusiCorrectOrder.setPremium(BigDecimal.valueOf(policyDTO.getMain().getSumPremium().doubleValue()));
                        if (ObjectUtil.isEmpty(apisBusiCorrectOrder.getRefundPremium())){
                            apisBusiCorrectOrder.setRefundPremium(apisBusiCorrectOrder.getPremium());
                        }
                    }
                }
                if (ObjectUtil.isNotEmpty(request.getHeader())){
                    apisBusiCorrectOrder.setBusinessKey(request.getHeader().getBusinessKey());
                    apisBusiCorrectOrder.setCreator(request.getHeader().getUserCode());
                }
                //响应中没有申请号时不记录
                try {
                    apisBusiCorrectOrder.setApplyNo(resp.getEndorseServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo());
                }catch (Exception e){
                }

            }
            // Saved even when the request had no endorsement body; the row then carries only
            // status, request user and any error text.
            apisBusiCorrectOrderService.save(apisBusiCorrectOrder);
        }catch (Exception e){
            log.warn("保存退保日志报错：{}" , e.getMessage());
        }
    }

    /**
     * 保存相关信息-批改订单
     */
    public void insertCorrectOrder2(StanderRequest request, StanderResponse resp, String status, String errMsg) {
        try {
            ApisBusiCorrectOrder apisBusiCorrectOrder = new ApisBusiCorrectOrder();
            apisBusiCorrectOrder.setStatus(status);
            //返回失败信息
            if("0".equals(status)){
                // Unlike insertCorrectOrder, errMsg is stored without any async prefix, and only
                // for status "0".
                apisBusiCorrectOrder.setErrMsg(errMsg);
            }
            if (ObjectUtil.isNotEmpty(request) && ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest())
                    && ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody())
                    && ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain())){
                MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
                apisBusiCorrectOrder.setPolicyNo(main.getPolicyNo());
                apisBusiCorrectOrder.setManual(main.getManual());
                apisBusiCorrectOrder.setEndorseType(main.getEndorseType());
                //添加保单信息
                if (ObjectUtil.isNotEmpty(request.getPolicyDetail())){
                    PolicyDTO policyDTO = request.getPolicyDetail();
                    apisBusiCorrectOrder.setChannelCode(policyDTO.getSalesList().getAgentCode());
                    apisBusiCorrectOrder.setUserCode(policyDTO.getMain().getOperateCode());
                    // The request user is recorded only when policy detail is present, unlike
                    // insertCorrectOrder, which always sets it.
                    apisBusiCorrectOrder.setRequestUser(request.getHeader().getOriginUserCode());
                    apisBusiCorrectOrder.setPlanCode(((ItemMainDTO) policyDTO.getCoverage().getItemList().get(0)).getGoodsCode());
                    apisBusiCorrectOrder.setJfeeFlag(policyDTO.getMain().getJFeeFlag());
                    apisBusiCorrectOrder.setPayTimes(policyDTO.getMain().getPayTimes());
                    if (ObjectUtil.isNotEmpty(policyDTO.getMain().getSumPremium())){
                        apisBusiCorrectOrder.setPremium(BigDecimal.valueOf(policyDTO.getMain().getSumPremium().doubleValue()));
                    }
                }
                //保存访问的基本信息
                if (ObjectUtil.isNotEmpty(resp) && ObjectUtil.isNotEmpty(resp.getGeneralCorrectReResponse())
                        && ObjectUtil.isNotEmpty(resp.getGeneralCorrectReResponse().getResponseBody())
                        && ObjectUtil.isNotEmpty(resp.getGeneralCorrectReResponse().getResponseBody().getApplyNo())){
                    apisBusiCorrectOrder.setApplyNo(resp.getGeneralCorrectReResponse().getResponseBody().getApplyNo());
                    // The endorsement number is taken from the response's policyNo field.
                    apisBusiCorrectOrder.setEndorseNo(resp.getGeneralCorrectReResponse().getResponseBody().getPolicyNo());
                }
                //添加操作人信息
                if (ObjectUtil.isNotEmpty(request.getHeader())){
                    apisBusiCorrectOrder.setBusinessKey(request.getHeader().getBusinessKey());
                    apisBusiCorrectOrder.setCreator(request.getHeader().getUserCode());
                }
            }
            // Saved whether or not the endorsement request body was present; failures are only
            // logged.
            apisBusiCorrectOrderService.save(apisBusiCorrectOrder);
        }catch (Exception e){
            log.warn("保存批改日志报错：{}" , e.getMessage());
        }
    }

    /**
     * 已出单的订单直接返回之前记录的报价响应
     */
    public QuotePriceServiceResponse syncGroupPolicyProcess(StanderRequest request) {
        // Returns null when no issued order or no stored quote response exists, so the caller
        // carries on with a normal quote.
        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("creator", userCode);
        // Only orders that already hold a policy number qualify.
        queryWrapper.apply("policy_No is not null");
        List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(queryWrapper);
        if (ObjectUtil.isNotEmpty(list) && list.size() > 0){
            QueryWrapper<ApisBusiReqmsgLog> wrapper = new QueryWrapper<>();
            wrapper.eq("order_no", orderNo);
            wrapper.eq("creator", userCode);
            // Uses the first matching order. The log is looked up by policy number, or by proposal
            // number when the policy number is blank.
            if (StringUtils.isNotBlank(list.get(0).getPolicyNo())){
                wrapper.eq("policy_no", list.get(0).getPolicyNo());
            }else{
                wrapper.eq("policy_no", list.get(0).getProposalNo());
            }
            wrapper.eq("api_code", "quotePrice");
            wrapper.eq("log_type", "2");
            // The single-argument getOne throws when more than one log row matches, unlike the
            // getOne(…, false) used in validNotApisPolicy.
            ApisBusiReqmsgLog apisBusiReqmsgLog = apisBusiReqmsgLogService.getOne(wrapper);
            if (ObjectUtil.isNotEmpty(apisBusiReqmsgLog)){
                QuotePriceServiceResponse quotePriceServiceResponse = JSON.parseObject(apisBusiReqmsgLog.getLogContent(), QuotePriceServiceResponse.class);
                if (StringUtils.isNotBlank(list.get(0).getPolicyNo())){
                    // The stored response is changed before it is returned, so its businessNo is
                    // the order's policy number.
                    quotePriceServiceResponse.getResponseBody().setPolicyStatus("70");
                    quotePriceServiceResponse.getResponseBody().setBusinessNo(list.get(0).getPolicyNo());
                }
                return quotePriceServiceResponse;
            }
        }
        return null;
    }

    /**
     * 订单已存在时直接返回成功的投保人校验结果
     */
    public AppliClientCheckServiceResponse appliCheckDataComplet(StanderRequest request) {
        // Built up front but returned only when a matching order exists; otherwise the method
        // returns null.
        AppliClientCheckServiceResponse appliClientCheckServiceResponse = AppliClientCheckServiceResponse.builder()
                .head(AppliClientCheckServiceResponseHeadDTO.builder().errorCode("000").errorMessage("成功")
                        .responseCode("1").requestType("G000").build()).build();
        String orderNo = request.getHeader().getBusinessKey();
        String userCode = request.getHeader().getUserCode();
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("creator", userCode);
        queryWrapper.apply("status", "01");
        List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(queryWrapper);
        if (ObjectUtil.isNotEmpty(list) && list.size() > 0){
            return appliClientCheckServiceResponse;
        }
        return null;
    }

    /**
     * 组装影像批量上传请求
     */
    public void imageDataCompletion(StanderRequest request, List<ImgMetaDTO> imgMetaDTOS, String applyno) {
        log.warn("本次组装上传业务号为：{}", applyno);
        ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = new ImgBatchUploadServiceRequest();
        imgBatchUploadServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
        imgBatchUploadRequestDTO.setLinkNo(applyno);
        imgBatchUploadRequestDTO.setImgList(imgMetaDTOS);
        imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);
        // Nothing is returned. The built upload request is attached to the incoming request and
        // replaces any earlier one.
        request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
        log.warn("上传影像参数为：{}", request.getImgBatchUploadServiceRequest());
    }

    /**
     * 查询分页大小限制是否开启
     */
    public boolean isQueryPageSizeOpen() {
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", "query_page_size_open_flag");
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper);
        // Only a config value of exactly "1" enables the limit; a missing row or any other value
        // leaves it off. getOne with one argument throws if several rows share this config code.
        if (ObjectUtil.isNotEmpty(apisChannelConfigs) && "1".equals(apisChannelConfigs.getConfigValue())){
            return true;
        }
        return false;
    }

    /**
     * 调用收付原路退款查询确认接口，标志不为1时返回false，调用异常时返回true
     */
    private Boolean checkRefundCost(String policyNo) {
        PolicyRefundConfirmQueryRequest policyRefundQueryRequest = new PolicyRefundConfirmQueryRequest();
        policyRefundQueryRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        PolicyRefundQueryRequestBodyDTO bodyDTO = PolicyRefundQueryRequestBodyDTO.builder().build();
        bodyDTO.setPolicyNo(policyNo);
        policyRefundQueryRequest.setRefundQueryBody(bodyDTO);
        // Starts as true, so an exception or an empty response body yields true; only a returned
        // flag other than "1" gives false.
        Boolean flag = true;
        try {
            RefundConfirmQueryResponseVo responseVo = coreInsureApi.refundQueryConfirm(policyRefundQueryRequest);
            if (ObjectUtil.isNotEmpty(responseVo) && ObjectUtil.isNotEmpty(responseVo.getResponseBody())
                    && !"1".equals(responseVo.getResponseBody().getFlag())){
                flag = false;
            }
        }catch (Exception e){
            log.error("退保计算{}调用收付原路退款查询确认接口报错：", policyNo, e);
        }
        return flag;
    }

    /**
     * 退保校验：保单在apis中存在且状态不为04时不允许退保
     */
    public void validNotApisPolicy(String policyNo, boolean isSelfHelpPlatform) throws ApisBusinessException {
        // The whole check is skipped when config cancel_not_pay_in_apis is "1" or the call comes
        // from the self-help platform.
        String close = redisTemplateUtil.getApisChannelConfigsByConfigCode("cancel_not_pay_in_apis",
                RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        boolean isClose = "1".equals(close);
        if (!isClose && !isSelfHelpPlatform){
            QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("policy_no", policyNo);
            // Passing false returns the first row instead of throwing when several orders share
            // the policy number.
            ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper, false);
            boolean isExist = ObjectUtil.isNotEmpty(apisBusiChannelOrder);
            // Policies with no order here pass; only an existing order whose status is not "04" is
            // rejected with ERR_C10188.
            if (isExist && !"04".equals(apisBusiChannelOrder.getStatus())){
                log.warn("退保校验，保单在apis状态不为04——转保单成功, 保单号：{}", policyNo);
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10188.getValue(),
                        ChannelErrorCodeEnum.ERR_C10188.getKey());
            }
        }
    }

}
