/*
 * Handles a policy surrender or cancellation endorsement in two stages. dataCompletion loads the
 * policy details and runs the pre-checks. premiumPayStatusQuery then fixes the endorse type as 01
 * or 04, a refund calculation runs through StanderRefundCalculateHandler where needed, and the
 * quote, risk and customer-check data are built onto the one shared request. execute then runs
 * quote and confirm through DataCompletionUtil, either on the calling thread or on a shared pool
 * while the caller waits on a two-party barrier. beforeReturn turns the quote and submit responses
 * into one endorse response. dataCompletion must run first, because execute and beforeReturn read
 * the flags, configs and quote request it stores.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.FxqCustomerCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RedisTemplateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CancellationInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RefundCalculateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RefundCalculateServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PremiumPayStatusQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PremiumPayStatusQueryRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PremiumPayStatusQueryRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseApplyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RefundCalculateServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.ResponseVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskManagementScenesEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * *保单批改接口service
 */
public class StanderCorrectHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderCorrectHandler.class);

    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * Does the policy lookup, the pre-checks, the payee completion and the claim-money check, and
     * execute uses it to run both quote and confirm.
     */
    @Autowired
    DataCompletionUtil dataCompletionUtil;

    /**
     * Source of the channel configs that decide whether execute takes the asynchronous path.
     */
    @Autowired
    RedisTemplateUtil redisTemplateUtil;

    /**
     * Prepares the refund calculation request and calls the core calculation. Its result supplies
     * the refund premium, installment refund and cancel date that dataCompletion writes onto the
     * endorsement.
     */
    @Autowired
    private StanderRefundCalculateHandler standerRefundCalculateHandler;

    @Autowired
    private ApisBusinessService apisBusinessService;

    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;

    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;

    /**
     * Runs the final validation at the end of dataCompletion, after all derived data is in place.
     */
    @Autowired
    private CommonsValidateUtil commonsValidateUtil;

    @Autowired
    private MediaUploadUtil mediaUploadUtil;

    //01为保单退保
    private static String ENDOR_TYPE_01 = "01";
    //04为保单注销
    private static String ENDOR_TYPE_04 = "04";
    private static String OPERATE_CODE = "all";

    //退保标志为1
    private static String CALCULATE_FLAG = "1";
    //保单生效
    private static String POLICY_STATUS = "1";
    //已经缴费标识
    private static String PAY_COMPLETE_1 = "1";
    private static String PAY_COMPLETE_0 = "0";
    //退保标识cancelFlag退保类型,A全单退保,P项目退保
    private static String CANCEL_FLAG_A = "A";
    private static String CANCEL_FLAG_B = "P";
    //calculateType  计算基准 0保单申请日期，1保单生效日期，2为下期缴费日期
    private static String CALCULATE_TYPE_0 = "0";
    private static String CALCULATE_TYPE_1 = "1";
    private static String CALCULATE_TYPE_2 = "2";

    private static String REASON_1 = "签证拒签";
    private static String REASON_2 = "不符合健康告知";
    /**
     * Policy status that premiumPayStatusQuery sends straight to endorse type 01, without querying
     * payment.
     */
    private static String POLICY_STAUTS_4 = "4";

    /**
     * Text searched for inside the quote exception message. On a match the async task empties both
     * result lists and writes the quote request to a task log, so the caller sees neither an error
     * nor a result.
     */
    private static final String SYSTEM_BUSY_ERR = "系统忙，请稍后重试";

    /**
     * Header business type for which calculateRefundPremiumDataCompletion takes the policy start
     * date as the cancel date when the policy has one.
     */
    private static final String KUAYUE_CORRECT = "kuayueCancle";

    /**
     * Static pool shared by all instances for async quote and confirm. With an unbounded
     * LinkedBlockingQueue, tasks beyond the 10 core threads wait in the queue instead of starting
     * extra threads.
     */
    public static final ExecutorService POLICY_CANCLE_ASYNC_RETURN_EXECUTORS =
            new ThreadPoolExecutor(10, 20, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * Stores task log rows holding the serialized request when the async quote meets the busy
     * message or the async confirm fails.
     */
    @Autowired
    private ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * Fills the request in place and returns the same object. Order matters: the self-help flag
     * must be set before premiumPayStatusQuery and dataQuotePriceCompletion read it. The endorse
     * type must be chosen before the 04 handling, the refund branch and riskDataCompletion read
     * it.
     */
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        log.warn("==============批改接口开始==================");
        // This head object is reused as-is by the refund calculation request and the quote request
        // built later, so all three share one head.
        RequestHeadDTO requestHeadDTO = RequestHeadDTO.initRequestHead();
        request.getEndorseServiceRequest().setRequestHead(requestHeadDTO);
        // Same object as the request's main, so values written to main later, such as the defaults
        // set during refund completion, are visible through this variable.
        MainEndorDTO mainEndorDTO = request.getEndorseServiceRequest().getRequestBody().getMain();
        //查询保单详情
        Date policyDetailStartTime = new Date();
        // Every later decision rests on these details: policy status, payment flag, pay times,
        // start date, risk code, pay plans and sales info.
        PolicyDTO policyDTO = dataCompletionUtil.executePolicyDetails(request);
        request.getEndorseServiceRequest().getRequestBody().setPolicyDTO(policyDTO);
        // Main always takes the end date from the stored policy, whatever the caller sent.
        request.getEndorseServiceRequest().getRequestBody().getMain().setEndDate(policyDTO.getMain().getEndDate());

        log.warn("\n保单注销>>>>>>调用保单详情接口用时：{}",
                System.currentTimeMillis() - policyDetailStartTime.getTime());

        //判断用户是否配置为自助平台
        boolean isSelfHelpPlatform =
                ObjectUtil.isNotEmpty(dataCompletionUtil.getConfig(request.getHeader().getUserCode(), "self_help_platform"));
        // Stored as a Boolean on the body. premiumPayStatusQuery and dataQuotePriceCompletion
        // unbox it, so it has to be set before either runs.
        request.getEndorseServiceRequest().getRequestBody().setIsSelfHelpPlatform(isSelfHelpPlatform);
        //前置校验
        Date preVerifyStartTime = new Date();
        dataCompletionUtil.correctPreviaVerify(request, policyDTO);
        log.warn("\n保单注销>>>>>>前置校验用时：{}", System.currentTimeMillis() - preVerifyStartTime.getTime());

        dataCompletionUtil.validNotApisPolicy(request.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo(),isSelfHelpPlatform);
        //查询保费结清状态，据此确定批改类型
        Date payStatusQueryStartTime = new Date();
        // Sets main's endorse type to 01 or 04, or throws when the policy status permits neither.
        // Any endorse type sent by the caller is overwritten.
        premiumPayStatusQuery(request, policyDTO);
        log.warn("\n保单注销>>>>>>调用保单结清接口查询用时：{}",
                System.currentTimeMillis() - payStatusQueryStartTime.getTime());

        //退费领款人信息补全
        Date transformPayeeStartTime = new Date();
        dataCompletionUtil.transformPayee(request, policyDTO);
        log.warn("\n保单退保>>>>>>退费领款人信息补全用时：{}",
                System.currentTimeMillis() - transformPayeeStartTime.getTime());

        // Read only after premiumPayStatusQuery, so this is the type that method chose rather than
        // the caller's value.
        String endorseType = request.getEndorseServiceRequest().getRequestBody().getMain().getEndorseType();

        // Cancellation clears the calculate flag. When a calculate type is present, the sub type
        // becomes that type prefixed with 0; for example calculate type 1 gives sub type 01.
        if (StringUtils.isNotBlank(endorseType) && ENDOR_TYPE_04.equals(endorseType)) {
            //04为保单注销，生效日期取保单起期
            request.getEndorseServiceRequest().getRequestBody().getMain().
                setValidDate(DateUtil.parse(policyDTO.getMain().getStartDateStr(),"yyyy-MM-dd"));
            request.getEndorseServiceRequest().getRequestBody().getMain()
                    .setCalculateFlag(null);
            if (StringUtils.isNotEmpty(mainEndorDTO.getCalculateType())) {
                request.getEndorseServiceRequest().getRequestBody().getMain()
                        .setSubEndorType("0"+mainEndorDTO.getCalculateType()) ;
            }
        }

        //查询渠道配置（是否通过异步返回处理）
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        // Only configs with this code, for the request's channel and not marked deleted, are
        // fetched, using a Redis key prefix built from the channel code.
        apisChannelConfigs.setConfigCode("policy_cancel_async_return");
        apisChannelConfigs.setChannelCode(request.getHeader().getChannelCode());
        apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        List<ApisChannelConfigs> apisChannelConfigsList = redisTemplateUtil.getApisChannelConfigList(
                apisChannelConfigs,redisTemplateUtil.generatePrefix(RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code, apisChannelConfigs.getChannelCode()));

        //将渠道有配置并且配置了对应险种的数据存放至request中
        if (ObjectUtil.isNotEmpty(apisChannelConfigsList)) {
            // A config applies when it has no product code, or when its product code string
            // contains the policy risk code as a substring. For example, a product code of "A1,B2"
            // matches risk code B2.
            List<ApisChannelConfigs> existApisChannelConfigList = apisChannelConfigsList.stream().
                    filter(p -> ObjectUtil.isEmpty(p.getProductCode()) || p.getProductCode().contains(policyDTO.getMain().getRiskCode()))
                    .collect(Collectors.toList());
            if (ObjectUtil.isNotEmpty(existApisChannelConfigList)) {
                // The claim-money check runs only for requests that will go async, and before the
                // flag is set.
                dataCompletionUtil.validClaimMoney(request.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo(),"1");
                request.getEndorseServiceRequest().getRequestBody().setApisChannelConfigsList(existApisChannelConfigList);
                // execute reads this flag and the filtered list to choose the async path and its
                // wait time.
                request.setAsyncReturn(true);
            }
        }

        // A single-payment cancellation with JFeeFlag 0 runs the refund calculation only in async
        // mode. Every other combination, including every type 01 request, always runs it. A null
        // JFeeFlag falls into the else branch.
        if (ENDOR_TYPE_04.equals(endorseType) && "0".equals(policyDTO.getMain().getJFeeFlag()) && policyDTO.getMain().getPayTimes()==1) {
            //异步返回时才计算退保保费
            if (ObjectUtil.isNotEmpty(request.getAsyncReturn()) && request.getAsyncReturn()) {
                // The result of this branch goes onto the body's sumPremiumChg, not main's. Sub
                // type and valid date keep the values set in the 04 handling above, and no
                // installment refund is set.
                Long curTime = System.currentTimeMillis();
                //保单注销补全方法
                calculateRefundPremiumDataCompletion(request, mainEndorDTO,policyDTO);
                // The refund handler pre-processes the calculation request built just above on the
                // shared request, and returns the request that is sent next.
                StanderRequest standerRequest = standerRefundCalculateHandler.executeRefundCalculateBeforeProcess(request, policyDTO);
                log.warn("退保接口试算数据补全后 :{}", JSON.toJSONString(standerRequest));
                // Throws ERR_N11003 unless the response carries both a refund premium and a cancel
                // date, so the body can be read directly below.
                StanderResponse standerResponse = refundCalculateExecute(standerRequest);
                RefundCalculateServiceResponseDTO responseBody = standerResponse.getRefundCalculateResponse().getResponseBody();

                //核心给予的实体数据:
                BigDecimal refundPremium = responseBody.getRefundPremium().multiply(new BigDecimal("-1"));
                // Negated: a calculated refund of 120.50 is stored as a change of -120.50.
                // beforeReturn uses this value only when main's change and the core's change are
                // both absent.
                request.getEndorseServiceRequest().getRequestBody().setSumPremiumChg(refundPremium);
                log.warn("\n保单注销>>>>>>退保保费计算用时：{}", System.currentTimeMillis() - curTime);
            }
        }else {
            Long curTime = System.currentTimeMillis();
            //保单注销补全方法
            calculateRefundPremiumDataCompletion(request, mainEndorDTO,policyDTO);
            // Same preparation as in the async branch. Here the cancel type used for the sub type
            // is read back from the prepared calculation request, not from main.
            StanderRequest standerRequest = standerRefundCalculateHandler.executeRefundCalculateBeforeProcess(request, policyDTO);
            log.warn("退保接口试算数据补全后 :{}", JSON.toJSONString(standerRequest));
            StanderResponse standerResponse = refundCalculateExecute(standerRequest);
            RefundCalculateServiceResponseDTO responseBody = standerResponse.getRefundCalculateResponse().getResponseBody();

            //核心给予的实体数据: 退保费
            BigDecimal refundPremium = responseBody.getRefundPremium().multiply(new BigDecimal("-1"));
            // The installment refund may be missing. When present it is negated in the same way as
            // the refund premium, for example 30 becomes -30.
            BigDecimal installRefundPremium = responseBody.getInstallRefundPremium();
            if (ObjectUtil.isNotEmpty(installRefundPremium)) {
                installRefundPremium = installRefundPremium.multiply(new BigDecimal("-1"));
            }

            //退保类型取试算入参
            String cancelType = standerRequest.getRefundCalculateServiceRequest().getRequestBody()
                    .getCancellationInfo().getCancelType();

            //退保类型
            request.getEndorseServiceRequest().getRequestBody().getMain().setSubEndorType(
                    "0"+cancelType);
            //保费变化值
            request.getEndorseServiceRequest().getRequestBody().getMain().setSumPremiumChg(refundPremium);
            //方案生效日期
            request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(responseBody.getCancelDate());
            //首期应退保费
            request.getEndorseServiceRequest().getRequestBody().getMain().setInstallRefundPremium(installRefundPremium);

            // By this point main holds sub type "0" plus the cancel type (00 for type 0), the
            // negated refund as the premium change, the core's cancel date as the valid date, and
            // the negated installment refund when there is one.
            log.warn("\n保单注销>>>>>>退保保费计算用时：{}", System.currentTimeMillis() - curTime);

        }

        //批改试算报价补全
        dataQuotePriceCompletion(request, policyDTO);
        //风控数据补全
        riskDataCompletion(request, policyDTO,policyDTO.getMain().getPolicyType());
        //fxq客户校验数据补全
        fxqDataCompletion(request, policyDTO);
        // Runs last, so it sees the quote request, the risk data and the fxq data built just
        // above.
        commonsValidateUtil.executorValidate(request, false, true, true);
        return request;
    }

    //保单注销补全方法
    private void calculateRefundPremiumDataCompletion(StanderRequest request, MainEndorDTO mainEndorDTO,PolicyDTO policyDTO) {
        // Fills the defaults, cancel flag A and calculate type 0, on main before copying.
        // mainEndorDTO was read from this same main, so the copies below pick up the defaults.
        if (StringUtils.isEmpty(request.getEndorseServiceRequest().getRequestBody().getMain().getCancelFlag())) {
            request.getEndorseServiceRequest().getRequestBody().getMain().setCancelFlag(CANCEL_FLAG_A);
        }
        if (StringUtils.isEmpty(request.getEndorseServiceRequest().getRequestBody().getMain().getCalculateType())) {
            request.getEndorseServiceRequest().getRequestBody().getMain().setCalculateType(CALCULATE_TYPE_0);
        }

        RefundCalculateServiceRequest refundCalculateServiceRequest = RefundCalculateServiceRequest.builder().build();
        RefundCalculateServiceRequestDTO refundCalculateDTO = RefundCalculateServiceRequestDTO.builder().build();
        // A request-model PolicyDTO, a different type from the response PolicyDTO parameter, that
        // carries only the policy number and the cancel date.
        com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDTO policy =
                com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDTO.builder().build();
        policy.setPolicyRef(mainEndorDTO.getPolicyNo());

        //跨月撤保时注销日期优先取保单生效日期，而非申请日期
        if (KUAYUE_CORRECT.equals((request.getHeader().getBussinessType()))){
            // For any other business type, or when the policy has no start date, the cancel date
            // is main's valid date. For type 04 that was already set from the policy start date
            // string.
            if (ObjectUtil.isNotEmpty(policyDTO.getMain().getStartDate())){
                policy.setCancelDate(policyDTO.getMain().getStartDate());
            }else {
                policy.setCancelDate(mainEndorDTO.getValidDate());
            }
        }else{
            policy.setCancelDate(mainEndorDTO.getValidDate());
        }
        refundCalculateDTO.setPolicy(policy);

        CancellationInfoDTO cancellationInfoDTO = CancellationInfoDTO.builder().build();
        cancellationInfoDTO.setCancelFlag(mainEndorDTO.getCancelFlag());
        // The calculate type is sent as the cancel type. dataCompletion later reads it back from
        // the prepared request to build the sub endorse type.
        cancellationInfoDTO.setCancelType(mainEndorDTO.getCalculateType());
        cancellationInfoDTO.setReasonRemark(mainEndorDTO.getReason());
        refundCalculateDTO.setCancellationInfo(cancellationInfoDTO);
        refundCalculateServiceRequest.setRequestHead(request.getEndorseServiceRequest().getRequestHead());
        refundCalculateServiceRequest.setRequestBody(refundCalculateDTO);
        // Stored on the shared request that the refund handler receives next.
        request.setRefundCalculateServiceRequest(refundCalculateServiceRequest);

        log.warn("退保接口试算前 :{}", JSON.toJSONString(request));
    }

    //保单注销接口保单试算
    private StanderResponse refundCalculateExecute(StanderRequest standerRequest) throws ApisBusinessException {
        //请求核心计算退费金额接口
        StanderResponse standerResponse = standerRefundCalculateHandler.execute(standerRequest);
        log.warn("退费计算结果：{}", standerResponse);

        // Each level is checked down to the two fields callers read, so a null at any level ends
        // in ERR_N11003 instead of a null dereference.
        if (ObjectUtil.isEmpty(standerResponse) || ObjectUtil.isEmpty(standerResponse.getRefundCalculateResponse())
                || ObjectUtil.isEmpty(standerResponse.getRefundCalculateResponse().getResponseBody())
                || ObjectUtil.isEmpty(standerResponse.getRefundCalculateResponse().getResponseBody().getRefundPremium())
                || ObjectUtil.isEmpty(standerResponse.getRefundCalculateResponse().getResponseBody().getCancelDate())
        ) {
            log.warn("\n退保保费计算返参有误");
            //此处抛出异常
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N11003.getValue(),
                    ErrorNullValueCodeEnum.ERR_N11003.getKey());
        }

        return standerResponse;

    }

    /**
     * Type 01 maps to the REFUND risk scene and any other type, 04 included, to CORRECT. The
     * endorse type is never null here, because every path of premiumPayStatusQuery that returns
     * normally has set it.
     */
    private void riskDataCompletion(StanderRequest request, PolicyDTO policyDTO,String policyType) throws ApisBusinessException {
        String riskManagementScenes;
        if (request.getEndorseServiceRequest().getRequestBody().getMain().getEndorseType().equals(ENDOR_TYPE_01)){
            riskManagementScenes = RiskManagementScenesEnum.REFUND.getCode();
        }else{
            riskManagementScenes = RiskManagementScenesEnum.CORRECT.getCode();
        }
        riskManagementCheckUtil.riskManagementData(request,policyDTO,riskManagementScenes,policyType);
    }

    private void fxqDataCompletion(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        fxqCustomerCheckUtil.fxqCustomerData(request,policyDTO);
    }

    /**
     * Builds the endorsement quote request from a copy of main. The operator is the header user
     * code, swapped for the policy's operate code when the second underscore-separated part is 00.
     * For example, "u_00" takes the policy code, while "u_01" or "u" is kept.
     */
    public void dataQuotePriceCompletion(StanderRequest request, PolicyDTO policyDTO){
        EndorseServiceRequest endorseServiceRequest = request.getEndorseServiceRequest();
        String operateCode = request.getHeader().getUserCode();
        String[] userArr = operateCode.split("_");
        if (userArr.length>1 && "00".equals(userArr[1])){
            operateCode = policyDTO.getMain().getOperateCode();
        }
		// For self-help requests the operator is always the policy's operate code. The header
		// channel code changes only after the channel-config lookup in dataCompletion has already
		// used the original code.
		if (endorseServiceRequest.getRequestBody().getIsSelfHelpPlatform()){
			//自助平台取保单代理人编码作为渠道编码
			request.getHeader().setChannelCode(policyDTO.getSalesList().getAgentCode());
			operateCode = policyDTO.getMain().getOperateCode();
		}
        EndorsePriceServiceRequest endorsePriceServiceRequest = new EndorsePriceServiceRequest();
        EndorsePriceRequestDTO endorsePriceRequestDTO = new EndorsePriceRequestDTO();
        MainEndorPriceDTO mainEndorPriceDTO = new MainEndorPriceDTO();
        // Copies same-named properties from main. validDate and policyNo, which are read below, in
        // execute's timeout log and in beforeReturn, reach the quote main this way.
        BeanUtils.copyProperties(endorseServiceRequest.getRequestBody().getMain(),mainEndorPriceDTO);
        mainEndorPriceDTO.setOperateCode(operateCode);
        //退保实收金额
        BigDecimal installRefundPremium= endorseServiceRequest.getRequestBody().getMain().getInstallRefundPremium();
        if (ObjectUtil.isNotEmpty(installRefundPremium)){
            // Sent as a positive double, so an installment refund of -30.50 becomes 30.5.
            mainEndorPriceDTO.setActualRefPremium(Math.abs(installRefundPremium.doubleValue()));
        }
        // The true flag selects 24-hour time, so a valid date at 14:30 gives a valid hour of 14.
        int validHour = DateUtil.hour(mainEndorPriceDTO.getValidDate(), true);
        mainEndorPriceDTO.setValidHour(validHour);
        endorsePriceRequestDTO.setMain(mainEndorPriceDTO);
        endorsePriceServiceRequest.setRequestHead(endorseServiceRequest.getRequestHead());
        endorsePriceServiceRequest.setRequestBody(endorsePriceRequestDTO);
        request.setEndorsePriceServiceRequest(endorsePriceServiceRequest);
    }

    /**
     * The async path applies only when dataCompletion stored a non-empty config list. Otherwise
     * quote and confirm run on this thread, the quote response is passed to confirm, and confirm's
     * response is returned.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        if ( ObjectUtil.isNotEmpty(request.getAsyncReturn()) && request.getAsyncReturn()) {
            List<ApisChannelConfigs> existApisChannelConfigList =
                    request.getEndorseServiceRequest().getRequestBody().getApisChannelConfigsList();
            if (ObjectUtil.isNotEmpty(existApisChannelConfigList)) {
                // Wait time in milliseconds. The first matching config's value replaces the
                // default when it parses as a long: "5000" waits five seconds, while "abc" keeps
                // 10000.
                Long awaitTime = 10000L;
                String configValue = existApisChannelConfigList.get(0).getConfigValue();
                if (ObjectUtil.isNotEmpty(configValue)) {
                    try {
                        Long time = Long.valueOf(configValue);
                        awaitTime = time;
                    } catch (Exception e) {
                        log.warn("渠道{}，配置的退保异步返回时间无效,取默认值！");
                        awaitTime = 10000L;
                    }

                }
                // The two parties are the pool task and this thread. The task always reaches the
                // barrier from its finally block, so the caller is released once the task finishes
                // or the timeout expires.
                CyclicBarrier barrier = new CyclicBarrier(2);
                StanderRequest req = request;
                // Thread-safe lists hand results from the pool thread back to this thread. They
                // are copied after the wait.
                CopyOnWriteArrayList<StanderResponse> retList = new CopyOnWriteArrayList<StanderResponse>();
                List<String> errorList = new CopyOnWriteArrayList<>();
                request.setAsyncReturn(true);
                POLICY_CANCLE_ASYNC_RETURN_EXECUTORS.execute(() -> {
                            try {
                                boolean isError = false;
                                try {
                                    // The quote result is added to retList, and the confirm step
                                    // below reads it as element 0.
                                    dataCompletionUtil.doCorrectQuotePriceExecutor(req, retList);
                                } catch (ApisBusinessException e1) {
                                    isError = true;
                                    errorList.add(e1.getMessage());
                                    errorList.add(e1.getErrorCode());
                                    // On the busy message both lists are emptied, so the caller
                                    // gets the empty default response. The serialized quote
                                    // request is saved under an AEP- key with the policy number as
                                    // remark.
                                    if ( null !=e1.getMessage() && e1.getMessage().contains(SYSTEM_BUSY_ERR)){
                                        errorList.clear(); retList.clear();
                                        String endorsePriceRequestJson = getEndorsePriceRequest(req);
                                        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog()
                                                .setPushType(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_ENDORSE_PRICE.getValue())
                                                .setBusinessKey("AEP-" + UUID.fastUUID().toString().replaceAll("-", ""))
                                                .setPushContent(endorsePriceRequestJson)
                                                .setPushStatus("4")
                                                .setPushStep(1)
                                                .setRemark(request.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo())
                                                .setErrMsg(e1.getMessage())
                                                .setLastPushTime(LocalDateTime.now());
                                        apisBusiTaskLogService.saveTaskInfo(apisBusiTaskLog);
                                    }
                                } catch (Exception e1) {
                                    // Any non-business failure in the quote becomes the ERR_C10006
                                    // pair, and confirm is skipped.
                                    log.error("保单{}，批改试算请求出错：", request.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo(), e1);
                                    errorList.add(ChannelErrorCodeEnum.ERR_C10006.getValue());
                                    errorList.add(ChannelErrorCodeEnum.ERR_C10006.getKey());
                                    isError = true;
                                }
                                // Confirm runs only after a quote that did not throw. Its return
                                // value is not kept, so execute returns the quote result from
                                // retList.
                                if (!isError) {
                                    try {
                                        dataCompletionUtil.doPolicyConfirmExecute(req, retList.get(0));
                                    } catch (ApisBusinessException e1) {
                                        // A confirm business error keeps its message and code in
                                        // errorList, so the caller throws it even though retList
                                        // holds the quote. An APC- task log also stores the
                                        // serialized submit request.
                                        errorList.add(e1.getMessage());
                                        errorList.add(e1.getErrorCode());
                                        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog()
                                                .setPushType(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_CONFIRM.getValue())
                                                .setBusinessKey("APC-" + UUID.fastUUID().toString().replaceAll("-", ""))
                                                .setPushContent(JSON.toJSONString(request.getPolicySubmitRequest()))
                                                .setPushStatus("4")
                                                .setPushStep(1)
                                                .setRemark(request.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo())
                                                .setErrMsg(e1.getMessage())
                                                .setLastPushTime(LocalDateTime.now());
                                        apisBusiTaskLogService.saveTaskInfo(apisBusiTaskLog);

                                    } catch (Exception e1) {
                                        // Other confirm failures record the ERR_C10006 pair and
                                        // the same kind of APC- task log.
                                        log.error("保单{}，异步发送退保确认请求出错：", request.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo(), e1);
                                        errorList.add(ChannelErrorCodeEnum.ERR_C10006.getValue());
                                        errorList.add(ChannelErrorCodeEnum.ERR_C10006.getKey());
                                        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog()
                                                .setPushType(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_CONFIRM.getValue())
                                                .setBusinessKey("APC-" + UUID.fastUUID().toString().replaceAll("-", ""))
                                                .setPushContent(JSON.toJSONString(request.getPolicySubmitRequest()))
                                                .setPushStatus("4")
                                                .setPushStep(1)
                                                .setRemark(request.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo())
                                                .setErrMsg(e1.getMessage())
                                                .setLastPushTime(LocalDateTime.now());
                                        apisBusiTaskLogService.saveTaskInfo(apisBusiTaskLog);
                                    }
                                }
                            } finally {
                                try {
                                    // Waits with no timeout. If the caller has already timed out,
                                    // the barrier is broken and this throws at once; that is only
                                    // logged.
                                    barrier.await();
                                } catch (Exception e1) {
                                    log.error(e1.getMessage(), e1);
                                }
                            }

                        }
                );
                try {
                    // On timeout the caller goes on with whatever the lists hold right now. The
                    // task keeps running, and its later results are not seen by this call.
                    barrier.await(awaitTime, TimeUnit.MILLISECONDS);
                } catch (Exception te) {
                    log.error("退保保单{}，超时{}ms", request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo(), awaitTime);
                }
                // Snapshots taken after the wait, so later writes by a still-running task cannot
                // change what is checked below.
                List<String> errors = new ArrayList<>(errorList);
                List<StanderResponse> rets = new ArrayList<>(retList);
                // Two entries are one message and code pair. For example, a failed confirm after a
                // good quote yields [message, code], and this throws even though a quote result
                // exists.
                if (errors.size() == 2) {
                    throw new ApisBusinessException(errors.get(0), errors.get(1));
                }
                // With no single result, after a timeout or the busy case, an empty nested quote
                // response is returned so beforeReturn can still reach endorseApply.main.
                if (rets.size() == 1) {
                    return rets.get(0);
                }else {
                    return StanderResponse.builder()
                            .correctQuotePriceServiceResponse(CorrectQuotePriceServiceResponse.builder()
                                    .responseBody(CorrectQuotePriceServiceResponseDTO.builder()
                                            .endorseApply(EndorseApplyDTO.builder()
                                                    .main(MainEndorResponseDTO.builder().build())
                                                    .build())
                                            .build())
                                    .build())
                            .build();
                }
            }
        }

        //批单试算
        StanderResponse quotePriceResponse = dataCompletionUtil.doCorrectQuotePriceExecutor(request, null);

        //批单确认
        return dataCompletionUtil.doPolicyConfirmExecute(request,quotePriceResponse);

    }

    /**
     * Builds the endorse response from the quote response's endorse-apply main. Head, endorse
     * number and underwrite flag come from the submit response when it exists. Otherwise the head
     * stays null and the endorse number is set to the quote request's policy number.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        BigDecimal installRefundPremium = request.getEndorseServiceRequest().getRequestBody().getMain()
                .getInstallRefundPremium();
        EndorseServiceResponse endorseServiceResponse = new EndorseServiceResponse();
        EndorseServiceResponseDTO endorseServiceResponseDTO = new EndorseServiceResponseDTO();
        ResponseHeadDTO responseHeadDTO = null;

        boolean isPolicySubmitResNotEmpty = ObjectUtil.isNotEmpty(response.getPolicySubmitResponse());

        if (isPolicySubmitResNotEmpty) {
            responseHeadDTO = response.getPolicySubmitResponse().getResponseHead();
        }
        // Needs the quote response and its nested body, which both the synchronous path and the
        // async default response supply.
        EndorseApplyDTO endorseApplyDTO = response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply();
        if (isPolicySubmitResNotEmpty) {
            endorseApplyDTO.getMain().setEndorseNo(response.getPolicySubmitResponse().getResponseBody().getBusinessNo());
            endorseApplyDTO.getMain().setUnderwriteFlag(response.getPolicySubmitResponse().getResponseBody().getUnderwriteFlag());
        }else{
            endorseApplyDTO.getMain().setEndorseNo(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo());
        }
        // The installment refund is reported as a positive double, for example -30 becomes 30.0,
        // or null when none was computed.
        endorseApplyDTO.getMain().setInstallRefundPremium(null != installRefundPremium ? Math.abs(installRefundPremium.doubleValue()) : null);

        //保费变化取绝对值：优先取核心返回值，其次取请求中的保费变化值
        if (ObjectUtil.isNotEmpty(endorseApplyDTO.getMain().getChgSumPremium())){
            // The core's value takes precedence, then main's change, then the body's change set in
            // the async cancellation branch. A main change of -120.50 with no core value yields
            // 120.5.
            endorseApplyDTO.getMain().setChgSumPremium(Math.abs(endorseApplyDTO.getMain().getChgSumPremium().doubleValue()));
        }else if (ObjectUtil.isNotEmpty(request.getEndorseServiceRequest().getRequestBody().getMain().getSumPremiumChg())){
            endorseApplyDTO.getMain().setChgSumPremium(Math.abs(request.getEndorseServiceRequest().getRequestBody().getMain().getSumPremiumChg().doubleValue()));
        }else if (ObjectUtil.isNotEmpty(request.getEndorseServiceRequest().getRequestBody().getSumPremiumChg())){
            endorseApplyDTO.getMain().setChgSumPremium(Math.abs(request.getEndorseServiceRequest().getRequestBody().getSumPremiumChg().doubleValue()));
        }

        //赋值
        endorseServiceResponseDTO.setEndorseApply(endorseApplyDTO);

        endorseServiceResponse.setResponseHead(responseHeadDTO);
        endorseServiceResponse.setResponseBody(endorseServiceResponseDTO);

        response.setEndorseServiceResponse(endorseServiceResponse);
        //重新封装，始终不返回试算的响应
        response.setCorrectQuotePriceServiceResponse(null);
        // The submit response is cleared as well, so only the endorse response goes back.
        response.setPolicySubmitResponse(null);
        return response;
    }

    /**
     * 批改试算
     */
    private StanderResponse executeQuotePrice(StanderRequest request) {
        return coreCorrectApi.correctQuotePrice(request);
    }

    private StanderResponse executeConfirm(StanderRequest request) {
        return coreCorrectApi.correctConfirm(request);
    }

    /**
     * 查询保费结清状态，根据保单状态确定批改类型
     */
    public void premiumPayStatusQuery(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // Self-help requests with reqRefund Y return as type 01 at once. Otherwise status 1 yields
        // 04 or 01, status 4 yields 01, and any other status, blank included, throws ERR_C10421.
        MainEndorDTO mainEndor = request.getEndorseServiceRequest().getRequestBody().getMain();
        Date startDate = policyDTO.getMain().getStartDate();
        String policyStatus = policyDTO.getMain().getPolicyStatus();
        String jFeeFlag = policyDTO.getMain().getJFeeFlag();
        policyDTO.getMain().getPayTimes();
        //批改申请日期
        Date endorseDate = mainEndor.getEndorseDate();
        //自助平台申请退保时直接走退保
        if ("Y".equals(mainEndor.getReqRefund()) && request.getEndorseServiceRequest().getRequestBody().getIsSelfHelpPlatform()){
            mainEndor.setEndorseType(ENDOR_TYPE_01);
            return;
        }
        ResponseVo responseVo = null;

        // Payment is queried only when JFeeFlag is non-blank and not 1. Otherwise responseVo stays
        // null, neither 04 case can match, and status 1 ends as type 01.
        if (StringUtils.isNotBlank(jFeeFlag) && !PAY_COMPLETE_1.equals(jFeeFlag)) {
            PremiumPayStatusQueryRequest premiumPayStatusQueryRequest = PremiumPayStatusQueryRequest.builder().build();
            premiumPayStatusQueryRequest.setRequestHead(PremiumPayStatusQueryRequestHeadDTO.initHeadDTO());
            PremiumPayStatusQueryRequestBodyDTO bodyDTO = PremiumPayStatusQueryRequestBodyDTO.builder().build();
            bodyDTO.setPolicyNo(mainEndor.getPolicyNo());
            premiumPayStatusQueryRequest.setPremiumPayStatusQueryBody(bodyDTO);
            responseVo = coreInsureApi.premiumPayStatusQuery(premiumPayStatusQueryRequest);
        }
        boolean endorFlag = false;
        //生效
        if (StringUtils.isNotBlank(policyStatus) && POLICY_STATUS.equals(policyStatus)) {
            //申请日期不晚于起保日期，且核心返回未缴费或实收为0时，走注销(04)
            if (ObjectUtil.isNotEmpty(startDate) && ObjectUtil.isNotEmpty(endorseDate)
                    && Integer.parseInt(DateUtil.format(startDate, "yyyyMMddHH")) >= Integer.parseInt(DateUtil.format(endorseDate, "yyyyMMddHH"))) {
                // Start and endorse dates are compared as yyyyMMddHH integers, so minutes are
                // ignored: a start at 10:00 and an endorse date of 10:59 on the same day count as
                // equal and pass this check.
                if (ObjectUtil.isNotEmpty(responseVo) && responseVo.getStatus() == -2) {
                    endorFlag = true;
                    request.getEndorseServiceRequest().getRequestBody().getMain().setEndorseType(ENDOR_TYPE_04);

                } else if (ObjectUtil.isNotEmpty(responseVo) && responseVo.getStatus() == 0) {
                    BigDecimal payFee = responseVo.getPayFee();
                    // A status-0 answer without a payFee is rejected with ERR_N11007 rather than
                    // treated as zero.
                    if (!ObjectUtil.isNotEmpty(payFee)){
                        log.error("保单实收实付接口返回数据异常");
                        //此处抛出异常
                        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N11007.getValue(),
                                ErrorNullValueCodeEnum.ERR_N11007.getKey());
                    }
                    // compareTo compares by value, so both 0 and 0.00 count as zero and give type
                    // 04.
                    if (payFee.compareTo(new BigDecimal(0)) == 0) {
                        endorFlag = true;
                        request.getEndorseServiceRequest().getRequestBody().getMain().setEndorseType(ENDOR_TYPE_04);
                    }
                }
            }
            //其余情况走退保(01)
            if (!endorFlag){
                // Setting the flag here keeps status 1 from reaching the exception at the end.
                endorFlag = true;
                request.getEndorseServiceRequest().getRequestBody().getMain().setEndorseType(ENDOR_TYPE_01);
            }
        }
        if (StringUtils.isNotBlank(policyStatus) && POLICY_STAUTS_4.equals(policyStatus)){
            //保单状态为4时走退保(01)
            request.getEndorseServiceRequest().getRequestBody().getMain().setEndorseType(ENDOR_TYPE_01);
            return;
        }
        // Reached with the flag still false only when the status is neither 1 nor 4.
        if (!endorFlag){
            log.error("保单状态非生效,不允许做批改,请稍后再试!");
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10421.getValue(),ChannelErrorCodeEnum.ERR_C10421.getKey());
        }

    }

    /**
     * 根据分期缴费情况、退保类型和计算基准确定退保生效日期
     */
    public void assignEndorDate(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        //退保标志（1退保，非1非退保）
        String calculateFlag = request.getEndorseServiceRequest().getRequestBody().getMain().getCalculateFlag();
        //批改申请日期
        Date endorseDate = request.getEndorseServiceRequest().getRequestBody().getMain().getEndorseDate();
        // Writes the A and 0 defaults back to main and then sets main's valid date. With
        // calculateFlag 1 and an empty pay plan list, no valid date is set and no error is raised.
        PayPlanDTO payPlan = null;
        Date planStartDate = null;
        Date validDate = null;
        //退保标识
        String cancelFlag = request.getEndorseServiceRequest().getRequestBody().getMain().getCancelFlag();
        //计算基准
        String calculateType = request.getEndorseServiceRequest().getRequestBody().getMain().getCalculateType();
        //退保类型为空时默认A全单退保
        if (StringUtils.isEmpty(cancelFlag)) {
            request.getEndorseServiceRequest().getRequestBody().getMain().setCancelFlag(CANCEL_FLAG_A);
            cancelFlag = CANCEL_FLAG_A;
        }
        //计算基准为空时默认0保单申请日期
        if (StringUtils.isEmpty(calculateType)) {
            request.getEndorseServiceRequest().getRequestBody().getMain().setCalculateType(CALCULATE_TYPE_0);
            calculateType = CALCULATE_TYPE_0;
        }
        //退保标识为1,退保
        if (StringUtils.isNotBlank(calculateFlag) && CALCULATE_FLAG.equals(calculateFlag)) {
            //分期信息
            List<PayPlanDTO> payPlanList = policyDTO.getPayPlanList();
            //单期缴费
            if (ObjectUtil.isNotEmpty(payPlanList) && payPlanList.size() == 1) {
                //退保理由
                String reason = request.getEndorseServiceRequest().getRequestBody().getMain().getReason();
                //险种编码
                String riskCode = policyDTO.getMain().getRiskCode();
                //当 保单申请退保日期 <= 保单生效日期 时，退保的生效日为保单生效日
                if (endorseDate.getTime() <= policyDTO.getMain().getStartDate().getTime()) {
                    // Single-plan rule: the start date is used when the endorse date is at or
                    // before it, or when the reason equals one of the two fixed texts, the second
                    // only with risk code P070002. Otherwise the endorse date is used.
                    request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(policyDTO.getMain().getStartDate());

                } else if (StringUtils.isNotBlank(reason) && REASON_1.equals(reason)) {
                    //签证拒签，生效日 = 保单生效日
                    request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(policyDTO.getMain().getStartDate());

                } else if (StringUtils.isNotBlank(reason) && REASON_2.equals(reason)
                        && StringUtils.isNotBlank(riskCode) && "P070002".equals(riskCode)) {
                    //指定险种不符合健康告知，生效日 = 保单生效日
                    request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(policyDTO.getMain().getStartDate());
                } else {
                    //生效日 = 申请退保日期
                    request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(endorseDate);
                }
                //多期缴费
            } else if (ObjectUtil.isNotEmpty(payPlanList) && payPlanList.size() > 1) {
                // Multi-plan rule: an endorse date at or before the start still gives the start
                // date, whatever the flag. Otherwise the cancel flag and calculate type decide.
                if (endorseDate.getTime() <= policyDTO.getMain().getStartDate().getTime()) {
                    request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(policyDTO.getMain().getStartDate());
                } else if (CANCEL_FLAG_A.equals(cancelFlag)) {
                    if (CALCULATE_TYPE_0.equals(calculateType)) {
                        //保单申请日期即生效日期
                        request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(endorseDate);
                    } else if (CALCULATE_TYPE_1.equals(calculateType)) {
                        //保单生效日期即生效日期
                        request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(policyDTO.getMain().getStartDate());
                    } else if (CALCULATE_TYPE_2.equals(calculateType)) {
                        //取首个已缴费分期起始日期的次日
                        for (int i = 0; i < payPlanList.size(); i++) {
                            payPlan = payPlanList.get(i);
                            planStartDate = payPlan.getPlanStartDate();
                            // Scans in list order and stops at the first plan with payComplete 1.
                            // If no plan is paid, the valid date is left unset and, unlike the P
                            // branch, nothing is thrown.
                            if (PAY_COMPLETE_1.equals(payPlan.getPayComplete())) {
                                //1是 已缴费
                                validDate = DateUtil.offsetDay(planStartDate, 1);
                                request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(validDate);
                                break;
                            }
                        }
                    }
                } else if (CANCEL_FLAG_B.equals(cancelFlag)) {
                    // For P, find the first paid installment in list order, then take the start of
                    // the next installment plus one day.
                    Integer payTimes = null;
                    for (int i = 0; i < payPlanList.size(); i++) {
                        payPlan = payPlanList.get(i);
                        if (PAY_COMPLETE_1.equals(payPlan.getPayComplete())) {
                            //首个已缴费分期的期次
                            payTimes = payPlan.getPayTimes();
                            break;
                        }
                    }
                    // With no paid plan, the plan with pay times 1 is used, and its start date
                    // plus one day becomes the valid date.
                    if (ObjectUtil.isEmpty(payTimes)) {
                        //无已缴费分期时取第一期
                        for (int i = 0; i < payPlanList.size(); i++) {
                            payPlan = payPlanList.get(i);
                            planStartDate = payPlan.getPlanStartDate();
                            if (1 == (payPlan.getPayTimes())) {
                                validDate = DateUtil.offsetDay(planStartDate, 1);
                                request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(validDate);
                                break;
                            }
                        }
                    } else {
                        //取已缴费期次的下一期
                        payTimes = payTimes + 1;
                        // The next installment is found by number, not by list position. For
                        // example, if plan 2 is the first one paid, plan 3's start plus one day is
                        // used. If there is no plan 3, validDate stays null and ERR_N11004 is
                        // thrown below.
                        for (int i = 0; i < payPlanList.size(); i++) {
                            payPlan = payPlanList.get(i);
                            planStartDate = payPlan.getPlanStartDate();
                            if (payTimes.equals(payPlan.getPayTimes())) {
                                validDate = DateUtil.offsetDay(planStartDate, 1);
                                request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(validDate);
                                break;
                            }
                        }
                    }
                    // validDate is a local variable, so this reflects only the P loops of this
                    // call and not any earlier value on main.
                    if (ObjectUtil.isEmpty(validDate)) {
                        log.error("\n批改接口>>>>批改生效日期取值有误", "ERR_N11004");
                        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N11004.getValue(),
                                ErrorNullValueCodeEnum.ERR_N11004.getKey());
                    }
                }
            }
        }else {
            //非退保时生效日期取申请日期
            request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(endorseDate);
        }
    }

    /**
     * Serializes header, detail, quote and endorse requests for a task log. The body's PolicyDTO
     * is detached first so it is left out of the JSON, then reattached.
     */
    private String getEndorsePriceRequest(StanderRequest request) {
        PolicyDTO policyDTO = request.getEndorseServiceRequest().getRequestBody().getPolicyDTO();
        request.getEndorseServiceRequest().getRequestBody().setPolicyDTO(null);
        StanderRequest req = StanderRequest.builder()
                .header(request.getHeader())
                .policyDetailServiceRequest(request.getPolicyDetailServiceRequest())
                .endorsePriceServiceRequest(request.getEndorsePriceServiceRequest())
                .endorseServiceRequest(request.getEndorseServiceRequest())
                .build();
        String json = JSON.toJSONString(req);
        request.getEndorseServiceRequest().getRequestBody().setPolicyDTO(policyDTO);
        return json;
    }

}
