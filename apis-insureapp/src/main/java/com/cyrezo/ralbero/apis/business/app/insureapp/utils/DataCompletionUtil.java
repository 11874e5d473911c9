package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderAuthorizePlanQueryHandler;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderCalculateHandler;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderPlanDetailHandler;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.WarnSendService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiBudgetRequestService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemTrafficDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.SaleResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAccessLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAsyncOrderMqLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderExtService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectReqMsgLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeUnderwriteResultLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiPayLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiThyroidResultLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwAttachmentService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwResultService;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelInterfaceRouterService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelProductService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationKindMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationLimitMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsInsuredTypeMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationPaymentPlanService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.impl.ApisBusiRenewalServiceImpl;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.LimitDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidResultLog;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimit;
import java.math.BigDecimal;
import java.util.stream.Collectors;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.CommissionQueryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.AgentQueryResponseDTO;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import java.util.Arrays;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommissionDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.SalesDTO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemCargoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemFamilyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemPropertyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RespondentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoActionDutyDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind;
import com.google.common.collect.Lists;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UndwrtResultDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrderExt;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import java.beans.PropertyDescriptor;
import java.time.ZoneOffset;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import java.lang.reflect.Method;
import java.util.Calendar;
import ralbero.utils.data.DateUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.ClauseKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.ItemDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.RationDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.quotePriceRule.QuotePriceRetVo;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import java.util.HashMap;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuestionAndAnswerDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderwritingQuestion;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseApplyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwInfoQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwQuestionDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwResultFinalDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiBudgetRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EmployeeInformationDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemEmployeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.EmpUwresultErrorDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAsyncOrderMqLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AuthorizePlanQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AuthorizePlanQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDetailQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDetailQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AuthorizePlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan;
import java.math.RoundingMode;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayeeDTO;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUnit;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectReqMsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisBusiRenewal;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewablePolicyListQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewablePolicyListQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewablePolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalInfoDTO;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UnderwritingDecisionDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInterfaceRouter;
import com.cyrezo.ralbero.apis.constants.RiskManagementScenesEnum;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundConfirmQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundQueryRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AppliClientCheckServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AppliClientCheckServiceResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundConfirmQueryResponseVo;
import java.time.LocalDateTime;
import java.time.ZoneId;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimStatusDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimStatusResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import java.util.concurrent.CopyOnWriteArrayList;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderWriteQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UnderWriteQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeUnderwriteResultLog;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.TeamPersonsDTO;

@Component
public class DataCompletionUtil {
    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisChannelUserService apisChannelUserService; // 渠道-用户-service

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    ApisBusiAccessLogService apisBusiAccessLogService;

    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    @Autowired
    ApisPfpRationClauseMapper apisPfpRationClauseMapper;

    @Autowired
    ApisPfpRationKindMapper apisPfpRationKindMapper;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    ApisChannelProductService apisChannelProductService;

    @Autowired
    StanderCalculateHandler standerCalculateHandler;

    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;

    @Autowired
    ApisBusiChannelInstallmentOrderService apisBusiChannelInstallmentOrderService;

    @Autowired
    StanderPlanDetailHandler standerPlanDetailHandler;

    @Autowired
    StanderAuthorizePlanQueryHandler standerAuthorizePlanQueryHandler;

    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private CoreDtoConverterFactory coreDtoConverterFactory;

    @Autowired
    private ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    @Autowired
    ApisBusiCorrectReqMsgLogService apisBusiCorrectReqMsgLogService;

    @Autowired
    ApisBusiPayLogService apisBusiPayLogService;

    @Autowired
    ApisPfsInsuredTypeMapper apisPfsInsuredTypeMapper;

    @Autowired
    private ApisBusinessService apisBusinessService;

    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;

    @Autowired
    ApisBusiThyroidResultLogService apisBusiThyroidResultLogService;

    @Autowired
    RedisTemplate redisTemplate;

    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;

    @Autowired
    ApisChannelInterfaceRouterService apisChannelInterfaceRouterService;

    @Autowired
    ApisBusiRenewalServiceImpl apisBusiRenewalService;

    @Autowired
    ApisBusiAsyncOrderMqLogService apisBusiAsyncOrderMqLogService;

    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;

    @Autowired
    private ApisBusiCorrectOrderService apisBusiCorrectOrderService;

    @Autowired
    private ApisPfpRationLimitMapper apisPfpRationLimitMapper;

    @Autowired
    ThyroidUtil thyroidUtil;

    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    @Autowired
    private QuotePriceValidate quotePriceValidate;

    @Autowired
    private IdNumberUtil idNumberUtil;

    @Autowired
    private SignUtil signUtil;

    @Autowired
    private ApisPfpRationPaymentPlanService apisPfpRationPaymentPlanService;

    @Autowired
    private MediaUploadUtil mediaUploadUtil;

    @Autowired
    private ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    WarnSendService warnSendService;

    @Autowired
    ApisBusiGuaranteeUnderwriteResultLogService apisBusiGuaranteeUnderwriteResultLogService;

    @Autowired
    private ApisBusiChannelOrderExtService apisBusiChannelOrderExtService;

    @Autowired
    ApisBusiBudgetRequestService apisBusiBudgetRequestService;

    @Autowired
    HttpClientJsonUtil httpClientJsonUtil;

    @Autowired
    ApisBusiUwResultService apisBusiUwResultService;

    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;

    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;

    @Autowired
    ApisBusiUwAttachmentService apisBusiUwAttachmentService;

    private static String CORRECT_CALCULATE_FLAG_CODE = "correct_calculate_flag_code";

    private static String IS_PRE_PRICE_FLAG_Y = "Y";
    private static final Integer TWO =2;

    private static final String KUAYUE_CANCLE = "kuayueCancle";
    private static final String EB_ACTIVITY = "ebActivity";
    private static final String B2C = "B2C";

    private static final String EXAMINAT_PREFIX = "EXAMINAT";


    /**
     * 报文数据补全
     *
     * @param request
     * @throws ApisBusinessException
     */
    public void dataCompletion(StanderRequest request) throws ApisBusinessException {
        // 补全缺失数据
        if (StringUtils.isEmpty(request.getHeader().getBusinessKey())) {
            // A missing business key is replaced with a random UUID without dashes (32 hex
            // characters), so later steps always have a key.
            request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-", ""));
        }

        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();

        // 组合产品设值
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getPlanList()) && quotePriceDTO.getPlanList().size()>0) {
            settleCoverageInfo(request);
        }else {
            // Runs before the plan code is replaced, so the flags are checked against the request
            // as received.
            beforeValidDate(request);
            repalcePlanCode(request);
            mergePlan(quotePriceDTO);
        }

        // 此处计算程序运行时间
        TimeInterval timer = DateUtil.timer();
        // 获取商品信息
        String planCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();
        // Reads the goods code of the first item. An empty item list fails here with an index
        // error before any further completion. The product returned is reused by most later steps.
        ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(planCode, "2");
        // intervalRestart logs the time since the previous step and resets the timer, so each log
        // line shows one step's duration.
        log.warn("获取商品信息，用时 :{}", timer.intervalRestart());

        // 续保前置校验
        renewableBeforeVerify(request);
        log.warn("续保前置校验，用时 :{}", timer.intervalRestart());

        // 补全投保公共信息
        List<SaleResponseDTO> saleResponseDTOList = dataCompletionMainDTO(quotePriceDTO, request, apisPfpRationMain);
        log.warn("补全投保公共信息，用时 :{}", timer.intervalRestart());
        // 补全投保人信息
        dataCompletionAppliClientDTO(quotePriceDTO);
        log.warn("补全投保人信息，用时 :{}", timer.intervalRestart());

        // 该险种设置核保区域标识，并将个人被保人列表转为被保人列表
        if (RiskCodeEnum.RISK_0015.getCode().equals(quotePriceDTO.getMain().getRiskCode())) {
            quotePriceDTO.getMain().setUnderWritingArea("2");
            if (ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0) {
                List<InsuredIdvDTO> insuredIdvDTOS = quotePriceDTO.getCoverage().getInsuredIdvList();
                List<InsuredDTO> insuredList = new ArrayList<>();
                for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOS) {
                    InsuredDTO insuredDTO = InsuredDTO.builder().build();
                    // Copies only properties whose names and types match in both DTOs. Fields
                    // present only on the individual DTO are dropped.
                    BeanUtils.copyProperties(insuredIdvDTO, insuredDTO);
                    insuredList.add(insuredDTO);
                }
                quotePriceDTO.setInsuredList(insuredList);
                // Clearing the individual list keeps the same insureds from also being handled as
                // individual insureds later.
                quotePriceDTO.getCoverage().setInsuredIdvList(null);
            }
        }

        // 补全被保人信息
        //报文中【被保险人信息】节点为非必填
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getInsuredList())) {
            dataCompletionInsuredDTO(quotePriceDTO);
            log.warn("补全被保人信息，用时 :{}", timer.intervalRestart());
        }

        // 补全销售信息
        dataCompletionSalesDTO(request, saleResponseDTOList);
        log.warn("补全销售信息，用时 :{}", timer.intervalRestart());
        // 补全保单保障信息
        dataCompletionCoverageDTO(request, apisPfpRationMain);
        log.warn("补全保单保障信息，用时 :{}", timer.intervalRestart());
        // 风险信息
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getRiskInfo())) {
            settleRiskInfo(quotePriceDTO, request.getHeader().getBussinessType());
            log.warn("补全风险信息，用时 :{}", timer.intervalRestart());

        }

        // 分期信息，除试算逻辑外，均需补充
        if (!"calculate".equals(request.getHeader().getBussinessType())) {
            dataCompletionPayPlan(quotePriceDTO, apisPfpRationMain);
            log.warn("补全分期信息，用时 :{}", timer.intervalRestart());
        }

        //图片批量上传
        dataCompletionImgBatchUpload(request, apisPfpRationMain);

        //补充续保信息
        dataCompletionRenewalInfo(request);
  
        //补全关键指标
        dataCompletionXyzInfo(request, apisPfpRationMain);

        // 补充限制条件
        dataCompletionLimitInfo(request, apisPfpRationMain);
        // 甲状腺信息补全
        dataCompletionThyroid(request, apisPfpRationMain);

        dataCompletionOption(request,apisPfpRationMain);

        //补全车辆标的序号
        dataCompletionItemTraffic(request,apisPfpRationMain);

        //补充被保人类型
        dataCompletionInsuredType(request, apisPfpRationMain);

    }

    /**
     * 为车辆标的补全序号：重复的序号置空，空序号按未占用的最小值依次分配
     * @param request
     * @param apisPfpRationMain
     */
    private void dataCompletionItemTraffic(StanderRequest request, ApisPfpRationMain apisPfpRationMain){
        // Vehicle item numbers are normalised in two passes. The first pass keeps the first
        // occurrence of each number and clears later duplicates. The second pass fills every empty
        // number with the smallest unused value. Example: [2, 2, null, 1] becomes [2, null, null,
        // 1], then [2, 3, 4, 1].
        List<ItemTrafficDTO> itemTrafficDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemTrafficList();
        if (ObjectUtil.isNotEmpty(itemTrafficDTOList)) {
            Set<Integer> itemNoSet = new HashSet<>();
            for (ItemTrafficDTO trafficDTO : itemTrafficDTOList) {
                if (ObjectUtil.isNotEmpty(trafficDTO.getItemNo())) {
                    if (itemNoSet.contains(trafficDTO.getItemNo())) {
                        trafficDTO.setItemNo(null);
                    } else {
                        itemNoSet.add(trafficDTO.getItemNo());
                    }
                }
            }

            // count never moves backwards, so numbers handed out in this pass only increase. The
            // set check skips values already taken, including ones just assigned.
            int count = 1;
            for (ItemTrafficDTO trafficDTO : itemTrafficDTOList) {
                if (ObjectUtil.isEmpty(trafficDTO.getItemNo())) {
                    int nxtItemNo = count;
                    // Advances past occupied numbers. With {1, 2} taken and count at 1, this stops
                    // at 3.
                    while (itemNoSet.contains(nxtItemNo)) {
                        nxtItemNo = ++count;
                    }

                    trafficDTO.setItemNo(nxtItemNo);
                    // Recording the assigned number stops the next empty item from receiving the
                    // same value.
                    itemNoSet.add(nxtItemNo);
                }
            }


        }
    }

    /**
     * 判断试算，投保，核保时候被保人类型
     * @param request
     * @param apisPfpRationMain
     * @throws ApisDataCompletionException
     */
    private void dataCompletionInsuredType(StanderRequest request, ApisPfpRationMain  apisPfpRationMain) throws ApisDataCompletionException {
        // Insured types are derived only for quote, underwriting and risk-underwriting requests,
        // and only for the two class codes checked next.
        if ("quotePrice".equals(request.getHeader().getBussinessType()) || "underwrit".equals(request.getHeader().getBussinessType())
                || "riskUnderwrit".equals(request.getHeader().getBussinessType())) {
            if ("07".equals(apisPfpRationMain.getClassCode()) || "09".equals(apisPfpRationMain.getClassCode())) {
                // For RISK_0015 the individual list was cleared in dataCompletion, so this step
                // does nothing for that risk.
                List<InsuredIdvDTO> insuredIdvDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList();
                //是否有被保险人类型为空，有为空时总保费不能为空
                boolean isAnyInsuredTypeNull = false;
                if (ObjectUtil.isNotEmpty(insuredIdvDTOList)) {
                    //第一次遇到空类型时查询配置
                    boolean isInit = true;
                    //被保险人类型的年龄配置
                    List<ApisPfsInsuredType> insuredTypeConfigs = null;
                    int age = 0;
                    // Like dataCompletion, this uses the goods code of the first item as the plan
                    // code for the configuration lookup.
                    String planCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                    Date startDate = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate();
                    // Only insureds with a blank type are filled in. A type sent by the channel is
                    // never checked against the age configuration.
                    for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
                        if (StrUtil.isBlank(insuredIdvDTO.getInsuredType())) {
                            // This stays true even after a type is derived, so any derived type
                            // makes the total premium mandatory below.
                            isAnyInsuredTypeNull = true;
                            // The type configuration for the plan is queried at most once per
                            // request, and only when a blank type actually occurs.
                            if (isInit) {
                                List<String> insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByRationCode(planCode);
                                insuredTypeConfigs = apisPfsInsuredTypeMapper.queryInsuredTypeList(insuredTypeList);
                                isInit = false;
                            }
                            // If the plan has no type configuration, blank types stay blank and no
                            // error is raised here. The premium check below still applies.
                            if (ObjectUtil.isNotEmpty(insuredTypeConfigs)) {
                                boolean flag = false;
                                age = calculateAge(startDate, insuredIdvDTO.getBirthday());
                                for (int j = 0; j < insuredTypeConfigs.size(); j++) {
                                    // Age ranges are inclusive at both ends. Every configuration
                                    // row is scanned, so overlapping ranges are all seen.
                                    if (age >= insuredTypeConfigs.get(j).getAgeFrom() && age <= insuredTypeConfigs.get(j).getAgeTo()) {
                                        //如果之前有获取到，但是被保险人类型不相同，抛出异常
                                        if (flag && !StrUtil.equals(insuredIdvDTO.getInsuredType(), insuredTypeConfigs.get(j).getInsuredType())) {
                                            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10714.getValue(), ChannelErrorCodeEnum.ERR_C10714.getKey());
                                        }
                                        if (!flag) {
                                            insuredIdvDTO.setInsuredType(insuredTypeConfigs.get(j).getInsuredType());
                                            flag = true;
                                        }
                                    }
                                }
                                // No range covered this age, so the request is rejected with code
                                // 1194 naming the insured.
                                if (!flag) {
                                    log.error("\n被保险人【{}】无法匹配对应的被保险人类型，请重新确认!", insuredIdvDTO.getInsuredName());
                                    throw new ApisDataCompletionException("被保险人【" + insuredIdvDTO.getInsuredName() + "】无法匹配对应的被保险人类型，请重新确认!", "1194");
                                }
                            }
                        }
                    }
                    // The C10008 message template has a "##" placeholder that is filled with the
                    // field name.
                    if (isAnyInsuredTypeNull && ObjectUtil.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getSumPremium())) {
                        throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "TotalPremium"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                    }
                }
            }
        }
    }

    /**
     * 前置校验：错误的计划代码及可选责任
     *
     * @param request 试算投保入参
     * @throws ApisBusinessException
     */

    private void beforeValidDate(StanderRequest request) throws ApisBusinessException {

        // The Boolean flags may be null. The emptiness check avoids unboxing a null before the
        // value is tested.
        Boolean isErrorPlanCode = request.getQuotePriceServiceRequest().getRequestBody().getIsErrorPlanCode();

        if (ObjectUtil.isNotEmpty(isErrorPlanCode) && isErrorPlanCode) {
            // A wrong plan code is rejected before the optional-liability check.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10651.getValue(), ChannelErrorCodeEnum.ERR_C10651.getKey());
        }


        Boolean isOption = request.getQuotePriceServiceRequest().getRequestBody().getIsOptional();

        // Optional liabilities are validated against the item list only when the request marks
        // them as optional.
        if (ObjectUtil.isNotEmpty(isOption) && isOption) {

            List<ItemMainDTO> itemMainDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList();
            quotePriceValidate.checkIsOption(itemMainDTOList);

        }

    }

    /**
     * 是否简易报价为是时，商品方案Code相同且险别一致的计划合并，并累加保额
     * @param request
     * @throws ApisBusinessException
     */
    private void repalcePlanCode(StanderRequest request) throws ApisBusinessException {

        Boolean isOption = request.getQuotePriceServiceRequest().getRequestBody().getIsOptional();
        if (ObjectUtil.isEmpty(isOption)){
            return;
        }
        if (!isOption){
            return;
        }
        QuotePriceDTO quotePrice = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        ItemMainDTO aimItemList = quotePrice.getCoverage().getItemList().get(0);

        // The loop bound is re-read on every pass because mergeItem shrinks the list while the
        // loop runs.
        for (int i = 0; i < quotePrice.getCoverage().getItemList().size(); i++) {
            mergeItem(quotePrice.getCoverage().getItemList().get(i), quotePrice, i + 1);
        }

        return;
    }

    /**
     * 合并计划,这里没有累加保额，只做合并
     * 只合并险类为07或09的方案
     * @param quotePrice
     */
    private void mergePlan(QuotePriceDTO quotePrice){
        for (int i = 0; i < quotePrice.getCoverage().getItemList().size(); i++) {
            if(isNeedMergePlan(quotePrice.getCoverage().getItemList().get(i).getGoodsCode())){
                mergeItemNotSum(quotePrice.getCoverage().getItemList().get(i), quotePrice, i + 1);
            }
        }
    }

    /**
     * Returns true only for class codes 07 and 09. Any exception in the lookup, including a null
     * config, is logged and treated as "do not merge".
     */
    private boolean isNeedMergePlan(String planCode){

        try{
            ApisPfpRationMain apisPfpRationMain = this.getApisPfpRationMainInfo(planCode, "2");

            if ("07".equals(apisPfpRationMain.getClassCode())){
                return true;
            }
            if ("09".equals(apisPfpRationMain.getClassCode())){
                return true;
            }

        }catch(Exception e){
            log.warn("没有查到该配置。不合并计划代码");

        }
        return false;
    }

    private void mergeItem(ItemMainDTO aimItem, QuotePriceDTO quotePrice, int index){
        List<ItemKindDTO> addlist = aimItem.getItemKind();

        // These are copies of the target's kinds with sumInsured set to 0, so they collect only
        // the other items' amounts. The target's own amounts are added once, at the end. For
        // example, if the target has kind K at 100 and two matching items have K at 100 each, K
        // ends at 300 and insuredCount rises by 2.
        addlist = aimItem.getItemKind().stream().map(t -> {
            ItemKindDTO vo = ItemKindDTO.builder().build();
            BeanUtils.copyProperties(t, vo);
            vo.setSumInsured(new BigDecimal(0));
            return vo;
        }).collect(Collectors.toList());

        // Only items after the target are scanned, so each plan is folded into the first earlier
        // plan with the same goods code that passes quotePriceValidate.compare.
        for (int i = index; i < quotePrice.getCoverage().getItemList().size(); i++) {
            ItemMainDTO thisItemList = quotePrice.getCoverage().getItemList().get(i);
            if (thisItemList.getGoodsCode().equals(aimItem.getGoodsCode())) {   //商品方案code相同
                if(!quotePriceValidate.compare(thisItemList.getItemKind(), aimItem.getItemKind())){
                    continue;
                }
                for (ItemKindDTO ikd : thisItemList.getItemKind()) {
                    for (ItemKindDTO addIkd : addlist) {
                        // Amounts match on both kindCode and clauseCode, and each source kind adds
                        // to the first match only. A kind with no match in the target is dropped
                        // from the sum.
                        if (addIkd.getKindCode().equals(ikd.getKindCode()) && addIkd.getClauseCode().equals(ikd.getClauseCode())) {
                            addIkd.setSumInsured(addIkd.getSumInsured().add(ikd.getSumInsured()));
                            break;
                        }
                    }
                }
                aimItem.setInsuredCount(aimItem.getInsuredCount()+1);
                // Insured persons of the removed item are moved to the target's itemNo, so none
                // points at an item that is no longer in the list.
                if (ObjectUtil.isNotEmpty(quotePrice.getCoverage().getInsuredIdvList())){
                    for (InsuredIdvDTO insuredIdvDTO : quotePrice.getCoverage().getInsuredIdvList()) {
                        if(ObjectUtil.isNotEmpty(insuredIdvDTO.getItemNo()) && insuredIdvDTO.getItemNo() == thisItemList.getItemNo()){
                            insuredIdvDTO.setItemNo(aimItem.getItemNo());
                        }
                    }
                }
                // Removing the merged item shifts later items left, so i-- makes the next pass
                // read the item that moved into this slot. Without it, every item right after a
                // removed one would be skipped.
                quotePrice.getCoverage().getItemList().remove(i--);
            } else {
                continue;
            }
        }

        for (ItemKindDTO aimIkd : aimItem.getItemKind()) {
            for (ItemKindDTO addIkd : addlist) {
                if (addIkd.getKindCode().equals(aimIkd.getKindCode()) && addIkd.getClauseCode().equals(aimIkd.getClauseCode())) {
                    aimIkd.setSumInsured(aimIkd.getSumInsured().add(addIkd.getSumInsured()));
                    break;
                }
            }
        }

    }

    private void mergeItemNotSum(ItemMainDTO aimItem, QuotePriceDTO quotePrice, int index){
        List<ItemKindDTO> addlist = aimItem.getItemKind();

        for (int i = index; i < quotePrice.getCoverage().getItemList().size(); i++) {
            ItemMainDTO thisItemList = quotePrice.getCoverage().getItemList().get(i);
            if (thisItemList.getGoodsCode().equals(aimItem.getGoodsCode())) {   //商品方案code相同
                if(!quotePriceValidate.compare(thisItemList.getItemKind(), aimItem.getItemKind())){
                    continue;
                }
                aimItem.setInsuredCount(aimItem.getInsuredCount()+1);
                if (ObjectUtil.isNotEmpty(quotePrice.getCoverage().getInsuredIdvList())){
                    for (InsuredIdvDTO insuredIdvDTO : quotePrice.getCoverage().getInsuredIdvList()) {
                        if(ObjectUtil.isNotEmpty(insuredIdvDTO.getItemNo()) && insuredIdvDTO.getItemNo() == thisItemList.getItemNo()){
                            insuredIdvDTO.setItemNo(aimItem.getItemNo());
                        }
                    }
                }

                quotePrice.getCoverage().getItemList().remove(i--);
            } else {
                continue;
            }
        }

        return;
    }


    /**
     * Only products whose RiskCodeEnum type is 3 get a limit list.
     */
    private void dataCompletionLimitInfo(StanderRequest request, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {

        if (RiskCodeEnum.getType(apisPfpRationMain.getProductCode()) == 3) {
            RiskInfoDTO riskInfoDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo();
            //是否自动单商户方案
            Boolean isMerchantInsureRationCodes = false;
            String merchantInsureRationCodes = apisChannelConfigsService.getConfigValue("MerchantInsureRationCodes");
            CoverageDTO coverage = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage();
            // contains is a substring test on the raw config value, so a plan code that appears
            // anywhere in that string counts as a merchant plan.
            if (ObjectUtil.isNotEmpty(coverage)&&ObjectUtil.isNotEmpty(coverage.getItemList())
                    &&ObjectUtil.isNotEmpty(merchantInsureRationCodes)
                    &&ObjectUtil.isNotEmpty(coverage.getItemList().get(0))
                    &&merchantInsureRationCodes.contains(coverage.getItemList().get(0).getPlanCode())) {
                isMerchantInsureRationCodes = true;
               //说明是自动单商户单子
            } else {
                // These three fields are required only outside merchant plans, because they are
                // the source for limits that have no configured value.
                if(ObjectUtil.isEmpty(riskInfoDTO.getEachAndTotalLimit())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                            .replace("##", "EachAndTotalLimit"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if(ObjectUtil.isEmpty(riskInfoDTO.getEachLimit())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                            .replace("##", "EachLimit"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if(ObjectUtil.isEmpty(riskInfoDTO.getEachPeopleLimit())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                            .replace("##", "EachPeopleLimit"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            }
            List<LimitDTO> limitDTOList = new ArrayList<>();
            //进行赋值
            List<ApisPfpRationLimit> apisPfpRationLimits = apisPfpRationLimitMapper.getRationLimitList(apisPfpRationMain.getId());
            for (ApisPfpRationLimit apisPfpRationLimit : apisPfpRationLimits) {
                LimitDTO limitDTO = LimitDTO.builder().build();
                // Every generated limit is attached to item 1.
                limitDTO.setItemNo(1);
                limitDTO.setLimitCode(apisPfpRationLimit.getLimitCode());
                limitDTO.setLimitLevel(String.valueOf(apisPfpRationLimit.getLimitLevel()));
                // Clause and kind codes are carried only for level-3 limits.
                if (apisPfpRationLimit.getLimitLevel() == 3) {
                    limitDTO.setClauseCode(apisPfpRationLimit.getClauseCode());
                    limitDTO.setKindCode(apisPfpRationLimit.getKindCode());
                }
                limitDTO.setLimitType(apisPfpRationLimit.getLimitType());
                if(ObjectUtil.isNotEmpty(apisPfpRationLimit.getLimitValue())){
                    limitDTO.setLimits(apisPfpRationLimit.getLimitValue().doubleValue());
                } else {
                    // For merchant plans, a limit with no configured value is left without an
                    // amount.
                    if(isMerchantInsureRationCodes){
                        //不设赔偿限额
                    } else {
                        if ("L001".equals(limitDTO.getLimitCode())) {
                            limitDTO.setLimits(riskInfoDTO.getEachLimit().doubleValue());
                        } else if ("L002".equals(limitDTO.getLimitCode())) {
                            limitDTO.setLimits(riskInfoDTO.getEachAndTotalLimit().doubleValue());
                        } else if ("L003".equals(limitDTO.getLimitCode())) {
                            limitDTO.setLimits(riskInfoDTO.getEachAndTotalLimit().doubleValue());
                        } else if ("L004".equals(limitDTO.getLimitCode())) {
                            limitDTO.setLimits(riskInfoDTO.getEachPeopleLimit().doubleValue());
                        } else if ("L103".equals(limitDTO.getLimitCode())) {
                            // The factor is 0.1 rounded to 2 places, so it is 0.10. For example,
                            // an EachPeopleLimit of 50000 gives 5000.00.
                            BigDecimal limit = riskInfoDTO.getEachPeopleLimit().multiply(new BigDecimal(0.1).setScale(2, BigDecimal.ROUND_HALF_UP));
                            limitDTO.setLimits(limit.doubleValue());
                        }
                    }
                }
                limitDTO.setLimitsTo(apisPfpRationLimit.getLimitsTo());
                limitDTO.setLimitCode1(apisPfpRationLimit.getLimitCode1());
                if(ObjectUtil.isNotEmpty(apisPfpRationLimit.getLimitValue1())){
                    limitDTO.setLimits1(apisPfpRationLimit.getLimitValue1().doubleValue());
                }
                limitDTO.setLimitFlag1(apisPfpRationLimit.getLimitUnit1());
                limitDTO.setLimitFlag(apisPfpRationLimit.getLimitUnit());
                limitDTO.setRemark(apisPfpRationLimit.getRemark());
                limitDTO.setLimitName(apisPfpRationLimit.getLimitName());
                limitDTOList.add(limitDTO);
            }
            // This replaces any limit list already on the request with one built from
            // configuration.
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setLimitList(limitDTOList);
        }
    }


    private void dataCompletionXyzInfo(StanderRequest request, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Applies only to ration code JDACI. Only the first insured person is filled in.
        if (!"JDACI".equals(apisPfpRationMain.getRationCode())) {
            return;
        }
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();

        InsuredIdvDTO insuredIdvDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList().get(0);
        /**
         * 补全被保人的年龄
         */

        if (ObjectUtil.isNull(insuredIdvDTO.getAge())) {
            // Age comes from the policy start date and the birthday. If both age and birthday are
            // missing, the request fails with C10492.
            if (ObjectUtil.isNull(insuredIdvDTO.getBirthday())) {
                throw ApisDataCompletionException.builder()
                        .errorCode(ChannelErrorCodeEnum.ERR_C10492.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10492.getValue()).build();
            }
            Date startDate = quotePriceDTO.getMain().getStartDate();
            int age = this.calculateAge(startDate, insuredIdvDTO.getBirthday());
            insuredIdvDTO.setAge(age);
        }
    }


    private void dataCompletionRenewalInfo(StanderRequest request) {

        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO>  appliClientDTOList = quotePriceDTO.getAppliClient();
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal())&&StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccount())){
            // The account name is always taken from the first applicant, so a renewal with an
            // account needs at least one applicant.
            quotePriceDTO.getRenewal().setAccountName(appliClientDTOList.get(0).getInsuredName());
            // Auto deduction is switched on only when autoTransRenewFlag is "1". Other values
            // leave it as sent.
            if ("1".equals(quotePriceDTO.getRenewal().getAutoTransRenewFlag())) {
                quotePriceDTO.getRenewal().setAutoDeduction("1");
            }
        }
    }

    private void dataCompletionThyroid(StanderRequest request, ApisPfpRationMain apisPfpRationMain)
            throws ApisBusinessException {

        /** 反查产品代码 */
        String goodsCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage()
                .getItemList().get(0).getGoodsCode();
        // Empty goods code on the first item means no thyroid handling.
        if (!StringUtils.isNotEmpty(goodsCode)) {
            return;
        }
        /** 查询该产品代码是否为甲状腺产品 */
        QueryWrapper<ApisChannelConfigs> thyroidConfigQueryWrapper = new QueryWrapper<>();
        thyroidConfigQueryWrapper.eq("ration_code", goodsCode);
        thyroidConfigQueryWrapper.eq("deleted", ApisChannelConfigs.DELETE_FLAG_FALSE);
        thyroidConfigQueryWrapper.eq("config_code", "thyriod_Social");
        // MyBatis-Plus getOne throws when more than one row matches, so the config must be unique
        // per ration code.
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getOne(thyroidConfigQueryWrapper);
        if (ObjectUtil.isNull(channelConfigs)) {
            return;
        }
        request.getQuotePriceServiceRequest().getRequestBody().setIsThyriod(true);

        if ( request.getQuotePriceServiceRequest().getRequestBody().getIsThyriod()) {
            /** 翻译被保人的年龄 */
            InsuredIdvDTO insuredIdvDTO = request.getQuotePriceServiceRequest().getRequestBody()
                    .getQuotePrice().getCoverage().getInsuredIdvList().get(0);

            if (ObjectUtil.isNull(insuredIdvDTO.getAge())) {
                if (ObjectUtil.isNull(insuredIdvDTO.getBirthday())) {
                    throw ApisDataCompletionException.builder()
                            .errorCode(ChannelErrorCodeEnum.ERR_C10492.getKey())
                            .message(ChannelErrorCodeEnum.ERR_C10492.getValue()).build();
                }
                Date startDate = request.getQuotePriceServiceRequest().getRequestBody()
                        .getQuotePrice().getMain().getStartDate();
                int age = this.calculateAge(startDate, insuredIdvDTO.getBirthday());
                insuredIdvDTO.setAge(age);
            }
            /** 验证序列号 */
            String serialNumber = request.getQuotePriceServiceRequest().getRequestBody()
                    .getQuotePrice().getFLThyroidDTO().getSerialNumber();
            // A thyroid product must carry a serial number; otherwise the request fails with
            // C10493.
            if (!StringUtils.isNotEmpty(serialNumber)) {
                throw ApisDataCompletionException.builder()
                        .errorCode(ChannelErrorCodeEnum.ERR_C10493.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10493.getValue()).build();
            }
            ApisBusiThyroidResultLog apisBusiThyroidResultLog = thyroidUtil
                    .thyroidValidate(serialNumber);
            /** 补全被保人的甲状腺结节分级信息 */

            insuredIdvDTO.setTiRads("3".equals(apisBusiThyroidResultLog.getTiRads()) ? "02" : "01");
            insuredIdvDTO.setAcr(apisBusiThyroidResultLog.getAcr());

            if (!StringUtils.isNotEmpty(insuredIdvDTO.getOccupationCode())) {
                return;
            }
            // The occupation level is set only when the first conversion gives a non-empty code.
            String occupationCode = this.convertCode("SmallClassProfession",
                    insuredIdvDTO.getOccupationCode());
            if (StringUtils.isNotEmpty(occupationCode)) {
                insuredIdvDTO.setOccupationLevel(this.convertCode("occupationLevel", occupationCode));
            }
        }

    }


    private void dataCompletionOption(StanderRequest request, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Null or false isOptional skips this step, just as in repalcePlanCode.
        if (ObjectUtil.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getIsOptional()) || !request.getQuotePriceServiceRequest().getRequestBody().getIsOptional()) {
            return;
        }
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        if (ObjectUtils.isEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) || quotePriceDTO.getCoverage().getInsuredIdvList().size() == 0) {
            return;
        }
        String level = null;
        List<InsuredIdvDTO> insuredIdvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) {
            level = insuredIdvDTO.getOccupationLevel();
            // Each insured's occupation level is copied into insuredOccupation before the age
            // check, so it is already set on earlier insured persons even if a later one fails.
            insuredIdvDTO.setInsuredOccupation(level);
            if (ObjectUtil.isNull(insuredIdvDTO.getAge())) {
                if (ObjectUtil.isNull(insuredIdvDTO.getBirthday())) {
                    throw ApisDataCompletionException.builder()
                            .errorCode(ChannelErrorCodeEnum.ERR_C10492.getKey())
                            .message(ChannelErrorCodeEnum.ERR_C10492.getValue()).build();
                }
                Date startDate = quotePriceDTO.getMain().getStartDate();
                int age = this.calculateAge(startDate, insuredIdvDTO.getBirthday());
                insuredIdvDTO.setAge(age);
            }
        }

    }

    private void dataCompletionImgBatchUpload(StanderRequest request, ApisPfpRationMain apisPfpRationMain) {

        // Only products P010989 and P010998 with a non-empty image list are rewritten.
        if (("P010989".equals(apisPfpRationMain.getProductCode()) || "P010998".equals(apisPfpRationMain.getProductCode())) &&
                ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest()) &&
                ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody()) &&
                ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody().getImgList())) {
            List<ImgMetaDTO> imgList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();

            for (ImgMetaDTO img : imgList) {

                // For URL-IMG entries the fileName field holds the URL. It is moved to fileUrl,
                // and the name taken from the URL is split at its last dot. For example, "a.b.jpg"
                // gives fileName "a.b" and extendName "jpg".
                if (ObjectUtil.isNotEmpty(img.getExtendName()) && "URL-IMG".equals(img.getExtendName()) && ObjectUtil.isNotEmpty(img.getFileName())) {
                    String fileUrl = img.getFileName();
                    String name = getFileNameByUrl(fileUrl);
                    img.setFileOrgName(name);
                    img.setFileUrl(fileUrl);
                    // The name from the URL must contain a dot; otherwise substring throws
                    // StringIndexOutOfBoundsException.
                    img.setFileName(name.substring(0, name.lastIndexOf(".")));
                    img.setExtendName(name.substring(name.lastIndexOf(".") + 1));
                    // Base64 content is cleared because the image is referenced by URL.
                    img.setFileContentWithBase64Encode(null);
                    img.setPetImgType("URL-IMG");
                }
            }

        }

    }

    /**
     * 被保人是否为投保人标识
     * @param requestDto 请求
     */
    public void settleInsuredFlag(StanderRequest requestDto){
        QuotePriceDTO quotePrice = requestDto.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // Only the first applicant is compared; an empty applicant list fails here.
        AppliClientDTO appli = quotePrice.getAppliClient().get(0);

        // 是否有匹配的被保人与投保人
        boolean inPortFlag = false;
        // 主被保人序号
        Integer mainSerialNo = null;
        // 匹配规则：投保人与被保人证件号相同
        if (ObjectUtil.isNotEmpty(quotePrice.getCoverage().getInsuredIdvList()) && quotePrice.getCoverage().getInsuredIdvList().size()>0 ){
            for (InsuredIdvDTO insuredIdv : quotePrice.getCoverage().getInsuredIdvList()){
                if (appli.getIdentifyNumber().equals(insuredIdv.getIdentifyNumber())){
                    mainSerialNo = insuredIdv.getSerialNo();
                    inPortFlag = true;
                    break;
                }
            }
            // 无匹配时，第一个被保人作为主被保人
            if (!inPortFlag){
                // With no match, index 0 becomes the main insured. Later entries take its serial
                // number as their main serial number.
                for (int i = 0; i < quotePrice.getCoverage().getInsuredIdvList().size(); i++) {
                    InsuredIdvDTO insuredIdv = quotePrice.getCoverage().getInsuredIdvList().get(i);
                    if (i==0){
                        mainSerialNo = insuredIdv.getSerialNo();
                        insuredIdv.setInsuredFlag("1");
                    }else {
                        insuredIdv.setMainSerialNo(mainSerialNo);
                        insuredIdv.setInsuredFlag("2");
                    }
                }
            }else{
                // Every insured whose id number matches the applicant's gets flag "1". All others
                // get "2" and point to the first match's serial number.
                for (InsuredIdvDTO insuredIdv : quotePrice.getCoverage().getInsuredIdvList()){
                    if (appli.getIdentifyNumber().equals(insuredIdv.getIdentifyNumber())){
                        insuredIdv.setInsuredFlag("1");
                    }else{
                        insuredIdv.setMainSerialNo(mainSerialNo);
                        insuredIdv.setInsuredFlag("2");
                    }
                }
            }
        }
    }

    /**
     * 销管查询
     */
    public List<SaleResponseDTO> commissionQuery(QuotePriceDTO quotePriceDTO, ApisPfpRationMain ration, Map userMap,StanderRequest request) throws ApisBusinessException {
        // 销管数据
        List<SaleResponseDTO> list = new ArrayList<>();
        // 处理人代码：优先取报文处理人代码，其次取渠道配置，最后取用户的处理人代码
        String bdCode = null;

        String handlerCode = castToClass(String.class, userMap.get("handler_code"));

        ApisChannelConfigs apisChannelConfigsQuery = new ApisChannelConfigs();
        apisChannelConfigsQuery.setRationCode(ration.getRelateRationCode());
        apisChannelConfigsQuery.setChannelCode(quotePriceDTO.getSales().getAgentCode());
        List<ApisChannelConfigs> agentRationConfigs = apisChannelConfigsService.getChannelConfigList(apisChannelConfigsQuery);

        // Priority: the handler code in the message, then the channel config (not for renewals,
        // flag "1"), then the user's handler code. If none applies, bdCode stays null and is not
        // sent.
        if (StringUtils.isNotEmpty(quotePriceDTO.getMain().getHandlerCode())){
            bdCode=quotePriceDTO.getMain().getHandlerCode();
        }else if(!"1".equals(quotePriceDTO.getMain().getRenewalFlag()) && ObjectUtil.isNotEmpty(agentRationConfigs)){
            if (ObjectUtil.isEmpty(quotePriceDTO.getMain().getHandlerLoc())){
                throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10008.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","代理人归属地")).build();
            }
            // Configs are matched on comCode against the handler location, and the first match's
            // value is used.
            List<ApisChannelConfigs> channelConfigs = agentRationConfigs.stream().filter(t -> t.getComCode().equals(quotePriceDTO.getMain().getHandlerLoc())).collect(Collectors.toList());
            if (ObjectUtil.isEmpty(channelConfigs)){
                throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10726.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10726.getValue()).build();
            }
            bdCode = channelConfigs.get(0).getConfigValue();
        }else if (StringUtils.isNotEmpty(handlerCode)) {
            bdCode = handlerCode;
        }

        CommissionQueryDTO commissionQuery = new CommissionQueryDTO();
        commissionQuery.setAgentCode(quotePriceDTO.getSales().getAgentCode());
        List<ItemMainDTO> itemMainDTOS = quotePriceDTO.getCoverage().getItemList();
        if (StringUtils.isNotEmpty(bdCode)){
            commissionQuery.setBdCode(bdCode);
        }

        // 赠险绑定主险保单时补充主险信息
        giveDataCompletion(request, quotePriceDTO, commissionQuery);
        // The first item supplies the plan code; an empty item list fails here.
        commissionQuery.setPlanCode(itemMainDTOS.get(0).getGoodsCode());
        // 多个险种时，按第一个商品代码查询方案信息
        if (itemMainDTOS.size() > 1) {
            // With several items, product and risk codes come from the lookup by the first goods
            // code instead of the passed ration.
            ApisPfpRationMain rationMain = getApisPfpRationMainInfo (itemMainDTOS.get(0).getGoodsCode(), "2");
            commissionQuery.setProductCode(rationMain.getRelateRationCode());
            commissionQuery.setRiskCode(rationMain.getProductCode());
        }else{
            commissionQuery.setProductCode(ration.getRelateRationCode());
            commissionQuery.setRiskCode(ration.getProductCode());
        }

        AgentQueryResponseDTO responseDto = coreInsureApi.commissionQuery(commissionQuery);
        // Success needs a response, app code "0000" and non-empty data; anything else ends in an
        // exception.
        if (ObjectUtil.isNotEmpty(responseDto) && "0000".equals(responseDto.getHead().getAppCode())
                && ObjectUtils.isNotEmpty(responseDto.getData())) {
            List<SaleResponseDTO> saleResponseDTOS = responseDto.getData();
            list.addAll(saleResponseDTOS);
            // The gift fields are taken from the first returned record only.
            giveSetData(quotePriceDTO.getMain(), responseDto);
            return list;
        } else if (ObjectUtil.isNotEmpty(responseDto) && ObjectUtils.isNotEmpty(responseDto.getHead())) {
            log.error("调用销管接口出错：{}",responseDto.getHead().getAppMessage());
            // The same id goes into the log and the email subject so that the two can be matched.
            String uid = java.util.UUID.randomUUID().toString().replaceAll("-", "");
            log.error("销管调用异常UUID为：{}",uid);
            // ERR_C10708 only skips the warning email; the exception below is still thrown for
            // every non-success head.
            if (!ChannelErrorCodeEnum.ERR_C10708.getKey().equals(responseDto.getHead().getAppCode())){
                String msg = responseDto.getHead().getAppMessage();
                if (ChannelErrorCodeEnum.ERR_C10715.getKey().equals(responseDto.getHead().getAppCode())){
                    // Order matters: "xxxx" is a prefix of "xxxxx", so the longer placeholder is
                    // filled first with the agent code, then the plan code goes into "xxxx".
                    msg = msg +"渠道代码：xxxxx， 商品代码：xxxx".replaceFirst("xxxxx",commissionQuery.getAgentCode()).replace("xxxx",commissionQuery.getPlanCode());
                }
                warnSendService.convertSaveWarnSendEmail("/COMM_RULE_001", quotePriceDTO.getMain().getOrderNo(), responseDto.getHead().getAppCode(),msg
                        , "销管调用异常"+uid);
            }

            // The downstream code and message are passed through unchanged as the error.
            throw ApisDataCompletionException.builder().errorCode(responseDto.getHead().getAppCode())
                    .message(responseDto.getHead().getAppMessage()).build();
        } else {
            log.error("调用销管接口出错：{}",ErrorNullValueCodeEnum.ERR_N10002.getValue());
            String uid = java.util.UUID.randomUUID().toString().replaceAll("-", "");
            log.error("销管调用异常UUID为：{}",uid);
            warnSendService.convertSaveWarnSendEmail("/COMM_RULE_001", quotePriceDTO.getMain().getOrderNo(), ChannelErrorCodeEnum.ERR_C10022.getKey()
                    ,ChannelErrorCodeEnum.ERR_C10022.getValue(), "销管调用异常"+uid);
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10022.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10022.getValue()).build();
        }
    }

    /**
     * 构建调用销管接口传入的参数
     */
    private void giveDataCompletion(StanderRequest request, QuotePriceDTO quotePriceDTO, CommissionQueryDTO commissionQuery) throws ApisBusinessException {
        // 赠险绑定了主险保单号时，按主险保单补充主险类型和主险代码
        if (StringUtils.isNotEmpty(quotePriceDTO.getMain().getMainPolicyNo())) {
            log.warn("赠险有绑定保单号，为：{}", quotePriceDTO.getMain().getMainPolicyNo());
            PolicyDTO policyDTO = getPolicyDetail(request, quotePriceDTO.getMain().getMainPolicyNo(), true);
            // An empty policy status is allowed; any status other than "1" is rejected.
            if (StringUtils.isNotEmpty(policyDTO.getMain().getPolicyStatus()) && !policyDTO.getMain().getPolicyStatus().equals("1")) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10503.getValue(), ChannelErrorCodeEnum.ERR_C10503.getKey());
            }
            log.warn("保单详情policyDTO.main = {}", policyDTO.getMain());
            // The first item decides the main insurance type: a goods code gives "3", else a plan
            // code gives "2", else the policy risk code gives type "1".
            if (StringUtils.isNotEmpty(policyDTO.getCoverage().getItemList().get(0).getGoodsCode())) {
                //外层主险
                commissionQuery.setMainInsureType("3");
                commissionQuery.setMainInsureCode(policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
            } else if (StringUtils.isNotEmpty(policyDTO.getCoverage().getItemList().get(0).getPlanCode())) {
                //主副险
                commissionQuery.setMainInsureType("2");
                commissionQuery.setMainInsureCode(policyDTO.getCoverage().getItemList().get(0).getPlanCode());
            } else {
                //单险种
                commissionQuery.setMainInsureType("1");
                commissionQuery.setMainInsureCode(policyDTO.getMain().getRiskCode());
            }
        }
    }

    /**
     * 设置赠险相关的信息
     */
    private void giveSetData(MainDTO mainDTO, AgentQueryResponseDTO commissionQueryResponseDTO) {
        //赠送类型
        mainDTO.setGiftType(commissionQueryResponseDTO.getData().get(0).getGiveType());
        // The gift way is only set for give types "1" and "2": "1" when a main policy number is
        // bound, otherwise "2".
        if (commissionQueryResponseDTO.getData().get(0).getGiveType().equals("1") || commissionQueryResponseDTO.getData().get(0).getGiveType().equals("2")) {
            if (StringUtils.isNotEmpty(mainDTO.getMainPolicyNo())) {
                mainDTO.setGiftWay("1");
            } else {
                mainDTO.setGiftWay("2");
            }
        }
        if (StringUtils.isNotEmpty(commissionQueryResponseDTO.getData().get(0).getGiveDate())) {
            // The expected form is "yyyyMMdd-yyyyMMdd". Only the first two parts are used. The
            // start gets 00:00:00 and the end gets 23:59:59, so the last day is fully covered.
            String[] dateTime = commissionQueryResponseDTO.getData().get(0).getGiveDate().split("-");
            // 赠送日期格式为 开始日期-结束日期
            if (dateTime.length > 1) {
                // A new formatter per call, because SimpleDateFormat is not thread-safe.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                String startTime = dateTime[0] + " 00:00:00";
                String endTime = dateTime[1] + " 23:59:59";
                try {
                    mainDTO.setGiveStartTime(sdf.parse(startTime));
                    mainDTO.setGiveEndTime(sdf.parse(endTime));
                    log.warn("startTime = {}", mainDTO.getGiveStartTime().getTime());
                    log.warn("endTime = {}", mainDTO.getGiveEndTime().getTime());
                } catch (ParseException e) {
                    // A parse error is only logged. If the end date fails, the start time has
                    // already been set.
                    log.error("销管赠送时间区间转换日期失败：", e);
                }
            }
        }

    }

    /**
     * 数据补录
     */
    public List<SaleResponseDTO> dataCompletionMainDTO(QuotePriceDTO quotePriceDTO, StanderRequest request,
                                  ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        MainDTO mainDTO = quotePriceDTO.getMain();
        // Read before the product check so the error branch can log it; requires a non-empty item
        // list whose first element is an ItemMainDTO.
        String planCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();//商品代码
        if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
            quotePriceDTO.getCoverage().getItemList().get(0).setGoodsName(apisPfpRationMain.getRationName());//商品名称
            //险种信息
            if (StringUtils.isEmpty(mainDTO.getRiskCode())) {
                mainDTO.setRiskCode(apisPfpRationMain.getProductCode());//险种代码
                mainDTO.setRiskName(apisPfpRationMain.getProductName());//险种名称
            }
            request.getQuotePriceServiceRequest().getRequestHead().setClassCode(apisPfpRationMain.getClassCode());
            // Uses MainDTO's risk code after the fill above, so the header matches whether the
            // caller sent a risk code or the product supplied it.
            request.getQuotePriceServiceRequest().getRequestHead().setRiskCode(mainDTO.getRiskCode());

            // Only the group customer type gives "02"; an empty or any other type gives "01".
            if (ObjectUtil.isNotEmpty(apisPfpRationMain.getCustomerType()) &&
                    apisPfpRationMain.getCustomerType() == CommonConstant.CustomerTypeCode.GROUP) {
                mainDTO.setPolicyType("02");//投保类型,01-个人投保，02-团体投保
            } else {
                mainDTO.setPolicyType("01");//投保类型
            }
            // Insured count source order: coverage individual list, then top-level insured list,
            // then traffic items. An existing SumQuantity is never replaced. Traffic items add
            // their seat numbers and skip empty ones, e.g. seats 5, empty and 3 give 8. When all
            // three are empty SumQuantity stays as it was.
            if (ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0) {
                //被保险人数
                if (ObjectUtil.isEmpty(mainDTO.getSumQuantity())) {
                    mainDTO.setSumQuantity( quotePriceDTO.getCoverage().getInsuredIdvList().size());
                }
            } else if (ObjectUtils.isNotEmpty(quotePriceDTO.getInsuredList()) && quotePriceDTO.getInsuredList().size() > 0) {
                if (ObjectUtil.isEmpty(mainDTO.getSumQuantity())) {
                    mainDTO.setSumQuantity(quotePriceDTO.getInsuredList().size());
                }
            }else if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getItemTrafficList())) {
                if (ObjectUtil.isEmpty(mainDTO.getSumQuantity())) {
                    int sumQuantity = 0;
                    for (ItemTrafficDTO itemTrafficDTO : quotePriceDTO.getCoverage().getItemTrafficList()) {
                        if(ObjectUtil.isNotEmpty(itemTrafficDTO.getSeatNo())){
                            sumQuantity += itemTrafficDTO.getSeatNo().intValue();
                        }
                    }
                    mainDTO.setSumQuantity( sumQuantity);
                }
            }

            //来源
            if (StringUtils.isEmpty(mainDTO.getBusinessAttrubute())) {
                mainDTO.setBusinessAttribute("Apis");
            } //中资标志
            if (StringUtils.isEmpty(mainDTO.getNationFlag())) {
                mainDTO.setNationFlag("0");
            }
            //争议处理方式
            if (StringUtils.isEmpty(mainDTO.getArgueSolution())) {
                mainDTO.setArgueSolution("1");
            }
            //请求佣金接口
            Map userMap = getChannelUserInfo(request);
            // Handler, center and business nature below come from the first commission response,
            // so this call must come before them and its list must hold at least one element.
            List<SaleResponseDTO> saleResponseDTOList = commissionQuery(quotePriceDTO, apisPfpRationMain, userMap, request);
            SaleResponseDTO saleResponseDTO = saleResponseDTOList.get(0);

            if (StringUtils.isEmpty(mainDTO.getHandlerCode())) {
                mainDTO.setHandlerCode(saleResponseDTO.getBdInfo().getBdCode());//经手人编号(必填)
            }
            if (StringUtils.isEmpty(mainDTO.getHandlerName())) {
                mainDTO.setHandlerName(saleResponseDTO.getBdInfo().getBdName());//经手人姓名(必填)
            }
            if (StringUtils.isEmpty(mainDTO.getCenterCode())) {
                mainDTO.setCenterCode(saleResponseDTO.getBdInfo().getBdProfitCode());//收益归属机构(必填)
            }
            if (StringUtils.isEmpty(mainDTO.getCenterName())) {
                mainDTO.setCenterName(saleResponseDTO.getBdInfo().getBdProfitName());//收益归属机构名称(必填)
            }
            if (StringUtils.isEmpty(mainDTO.getBusinessNature())) {
                String businessNature = convertCode("businessNature", saleResponseDTO.getSubAgentType());
                mainDTO.setBusinessNature(businessNature);//业务性质
            }

            //标准/团单特约
            if (StringUtils.isEmpty(mainDTO.getCalcType())) {
                mainDTO.setCalcType("1");
            }

            //意健险携带亲属标志
            if ("3".equals(mainDTO.getCalcType()) && "01".equals(mainDTO.getPolicyType()) &&
                    Arrays.asList(BusinessConstants.ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())){
                // Needs PolicyType set above. Since an empty calc type was just defaulted to "1",
                // only callers passing "3" on a personal policy with an accident/health risk code
                // get the family flag.
                mainDTO.setIsSupportFamily("Y");
            }

            if (ObjectUtil.isEmpty(mainDTO.getInputDate())) {
                mainDTO.setInputDate(new Date());
            } else {
                // Both dates become yyyyMMdd integers, whose numeric order matches calendar order.
                // regInputDate is yesterday, so an input date of yesterday or later passes and
                // anything earlier throws ERR_C10637.
                int regInputDate = Integer.parseInt(DateUtil.format(DateUtil.offsetDay(new Date(),-1),"yyyyMMdd"));
                int inputDate = Integer.parseInt(DateUtil.format(mainDTO.getInputDate(),"yyyyMMdd"));
                //录入日期不能早于前一日,已配置issueDate_control的账号跳过此校验
                if(!issueDateControl(request)){
                    // The issueDate_control lookup only happens when the caller supplied an input
                    // date; an empty date is filled with now and never checked.
                    if(inputDate < regInputDate){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10637.getValue(), ChannelErrorCodeEnum.ERR_C10637.getKey());
                    }
                }
            }
            //续保标识
            if(StringUtils.isEmpty(mainDTO.getRenewalFlag())){
                // No renewal policy number means new business "0". With one, renewal "1" unless
                // the business type is "underwriting", which stays "0".
                if(StringUtils.isEmpty(mainDTO.getRenewalPolicyNo())){
                    mainDTO.setRenewalFlag("0");//0：新保 1：续保
                }else{
                    if(!"underwriting".equals(request.getHeader().getBussinessType())){
                        mainDTO.setRenewalFlag("1");
                    }else{
                        mainDTO.setRenewalFlag("0");
                    }
                }
            }
            // Default coverage hours run from 0 to 24.
            if (ObjectUtils.isEmpty(mainDTO.getStartHour())) {
                mainDTO.setStartHour(0);
            }
            if (ObjectUtils.isEmpty(mainDTO.getEndHour())) {
                mainDTO.setEndHour(24);
            }
            //司法管辖
            if (StringUtils.isEmpty(mainDTO.getJudicalScope())) {
                mainDTO.setJudicalScope("1");
            }
            if (StringUtils.isEmpty(mainDTO.getCurrency())) {
                mainDTO.setCurrency("RMB");
            }
            // Defaults: discount rate 100.0 and discount sum 0.0 when absent.
            if (ObjectUtils.isEmpty(mainDTO.getTotalDiscount())) {
                mainDTO.setTotalDiscount(100.0);
            }
            if (ObjectUtils.isEmpty(mainDTO.getSumDisCount())) {
                mainDTO.setSumDisCount(0.0);
            }

            if (StringUtils.isEmpty(mainDTO.getOperateCode())) {
                mainDTO.setOperateCode(castToClass(String.class, userMap.get("operate_code")));//操作员代码
            }
            if (StringUtils.isEmpty(mainDTO.getOperateName())) {
                mainDTO.setOperateName(castToClass(String.class, userMap.get("user_name")));//操作员名称
            }

            //机构代码赋值,和登录人机构保持一致
            String comCode = castToClass(String.class, userMap.get("com_code"));
            // The login user's com_code wins: an empty ComCode is filled from it and a different
            // one throws ERR_C10711.
            if (StringUtils.isEmpty(mainDTO.getComCode())) {
                mainDTO.setComCode(comCode);
            } else {
                if (!comCode.equals(mainDTO.getComCode())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10711.getValue(), ChannelErrorCodeEnum.ERR_C10711.getKey());
                }
            }
            //出单机构
            if (StringUtils.isEmpty(mainDTO.getMakeCom())) {
                // Set after the com code check, so MakeCom falls back to the verified or filled
                // ComCode.
                mainDTO.setMakeCom(mainDTO.getComCode());
            }

            if (StringUtils.isNotEmpty(mainDTO.getSystemSource())&&"1".equals(mainDTO.getSystemSource())) {
                mainDTO.setBusinessNature2("PP");//系统来源为1的业务性质为PP
            }

            //自助平台的续保单设为见费,其余按渠道配置
            Date startDate = new Date();
            // Relies on RenewalFlag already being defaulted above. Self-help renewals get JFeeFlag
            // and StepFlag "1". Every other case takes configValue and valueType from the
            // channel_jfeeFlag config, and leaves both unchanged when no config exists.
            if(ObjectUtil.isNotEmpty(mainDTO.getRenewalFlag()) && "1".equals(mainDTO.getRenewalFlag())  &&
                    ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform())
                    && request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()){
                mainDTO.setJFeeFlag("1");
                mainDTO.setStepFlag("1");
            }else{
                ApisChannelConfigs channelConfigs = getConfig(request, "channel_jfeeFlag");
                log.warn("获取见费标识，用时 :{}", System.currentTimeMillis()-startDate.getTime());
                if (ObjectUtil.isNotEmpty(channelConfigs)) {
                    mainDTO.setJFeeFlag(channelConfigs.getConfigValue());
                    mainDTO.setStepFlag(channelConfigs.getValueType());
                }
            }

            //赠险出单，设置为非见费
            String giftType = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getGiftType();
            // Gift type is read from the request body's quote price, not from quotePriceDTO. This
            // override must stay after the channel config step, so gift type "2" always ends as
            // JFeeFlag "0" and StepFlag "1".
            if(StringUtils.isNotEmpty(giftType) && giftType.equals("2")){
                log.warn("======示例保险赠险出单，设置为非见费");
                mainDTO.setJFeeFlag("0");
                mainDTO.setStepFlag("1");
            }

            if(StringUtils.isEmpty(mainDTO.getMarineType()) && "06".equals(apisPfpRationMain.getClassCode())){
                mainDTO.setMarineType("13");
            }

            if (ObjectUtil.isEmpty(mainDTO.getClassCode())) {
                mainDTO.setClassCode(apisPfpRationMain.getClassCode());
            }

            //支付宝标识
            long alipayConfigTime = System.currentTimeMillis();
            ApisChannelConfigs alipayConfig =
                    getConfig(request.getHeader().getUserCode(), "alipay_issueDate");
            log.warn("获取支付宝特殊场景标志用时：{}", System.currentTimeMillis() - alipayConfigTime);
            if (ObjectUtil.isNotEmpty(alipayConfig)) {
                mainDTO.setAlipayFlag("1");
            }
            //见费且交费计划有多期的,设置计划缴费类型
            if(StringUtils.isEmpty(mainDTO.getPaymentType())  && "1".equals(mainDTO.getJFeeFlag())){
                // Reached only with an empty payment type and JFeeFlag "1" after the gift
                // override, so gift policies never get a plan pay type; also needs at least two
                // pay plans.
                if(ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size()>1){
                    mainDTO.setPlanPayType("01");
                }
            }
            if (StringUtils.isEmpty(mainDTO.getLargeBusiRisk())) {
                //默认关闭大额业务风险提示
                mainDTO.setLargeBusiRisk("0");
            }
            return saleResponseDTOList;
        }else{
            // Reached when no product row was found; the log carries the goods code from the first
            // item.
            log.error("没有找到对应的商品信息，商品代码:{}",planCode);
            throw ApisDataCompletionException.builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10024.getKey()).message(ChannelErrorCodeEnum.ERR_C10024.getValue()).build();
        }
    }


    /**
     * 是否已配置,录入日期不能早于当前日期
     *
     **/
    private boolean issueDateControl(StanderRequest request){
        // True when any issueDate_control config exists for the request's user code, regardless of
        // its value.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code",request.getHeader().getUserCode());
        queryWrapper.eq("config_code","issueDate_control");
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getOne(queryWrapper);
        if(ObjectUtil.isNotEmpty(channelConfigs)){
            return true;
        }
        return false;
    }

    /**
     * 中台续保转单,走续保逻辑
     */
    public boolean getPlatformDesignatedUserConfig(StanderRequest request, PolicyDTO policyDetail) throws ApisBusinessException {
        // Returns true only after the header channel code, user code and sales agent code have all
        // been replaced. The transfer config is matched by the old policy's agent code in its
        // config_value.
        boolean flag = false;//默认不需要替换
        String channelCode = request.getHeader().getChannelCode();
        String oldChannelCode = policyDetail.getSalesList().getAgentCode();


        //查询续保转渠道
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        String userCode = request.getHeader().getUserCode();
        queryWrapper.eq("config_value",oldChannelCode);
        queryWrapper.eq("config_code","RenewalTransferChannels");
        queryWrapper.eq("deleted",ApisChannelConfigs.DELETE_FLAG_FALSE);
        ApisChannelConfigs platformUser = apisChannelConfigsService.getOne(queryWrapper);
        // No transfer config: a policy operator that is a known channel user keeps the original
        // flow and returns false.
        if(!ObjectUtil.isNotEmpty(platformUser)){
            log.warn("{}该账号没有配置续保转渠道", channelCode);
            //没有找到配置的渠道,看下支付端账号是否能查询到配置,能查询到就直接返回,走原来的流程
            ApisChannelUser hasUser = apisChannelUserService.getUserByUserCode(policyDetail.getMain().getOperateCode());
            if(ObjectUtil.isNotEmpty(hasUser)){
                //说明有配置,后续直接走之前的流程
                return false;
            }


            //有可能存在这种情况：该账号没有配置续保转,但是支付端走到了渠道,传过来的是渠道代码。如果是这种情况就通过渠道代码查询一次用户配置中是否有渠道配置,如果有,就直接走支付端渠道配置
            //拼装多组userCode
            List<String> list = buildUserCodeList(oldChannelCode);
            // Tries each candidate user code derived from the old agent code; the first
            // non-deleted user wins, and none found returns false with the request unchanged.
            for(String userCodeDto : list){
                QueryWrapper<ApisChannelUser> queryUser = new QueryWrapper<>();
                queryUser.eq("user_code",userCodeDto);
                queryUser.eq("deleted",ApisChannelUser.DELETE_FLAG_FALSE);
                ApisChannelUser user = apisChannelUserService.getOne(queryUser);
                if(ObjectUtil.isNotEmpty(user)){
                    request.getHeader().setChannelCode(user.getChannelCode());//续保转渠道
                    request.getHeader().setUserCode(user.getUserCode());//续保转账号
                    request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(user.getChannelCode());//替换续保转代理人渠道
                    flag = true;
                    break;
                }
            }
            return flag;
        }
        log.warn("有配置续保转渠道,userCode:{}",userCode);
        //查询续保转账号
        QueryWrapper<ApisChannelUser> queryUser = new QueryWrapper<>();
        queryUser.eq("user_code",platformUser.getUserCode());
        queryUser.eq("deleted",ApisChannelUser.DELETE_FLAG_FALSE);
        ApisChannelUser user = apisChannelUserService.getOne(queryUser);
        // A transfer config pointing at a missing or deleted user is an error, not a fallback.
        if(!ObjectUtil.isNotEmpty(user)){
            log.warn("{}该账号没有配置渠道规则",platformUser.getUserCode());
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10014.getValue(),
                    ChannelErrorCodeEnum.ERR_C10014.getKey());
        }
        request.getHeader().setChannelCode(user.getChannelCode());//续保转渠道
        request.getHeader().setUserCode(user.getUserCode());//续保转账号
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(user.getChannelCode());//替换续保转代理人渠道
        flag = true;
        return flag;
    }


    /**
     * 支付端续保转单(有可能是渠道,有可能是用户),走续保逻辑
     */
    public boolean getPpUserConfig(StanderRequest request, PolicyDTO policyDetail) throws ApisBusinessException {
        // Returns false without touching the request when the old policy's operator is an existing
        // non-deleted user; otherwise uses the same candidate search as the platform variant.
        boolean flag = false;//默认不需要替换
        String channelCode = request.getHeader().getChannelCode();
        String oldChannelCode = policyDetail.getSalesList().getAgentCode();


        QueryWrapper<ApisChannelUser> queryUser = new QueryWrapper<>();
        queryUser.eq("user_code",policyDetail.getMain().getOperateCode());
        queryUser.eq("deleted",ApisChannelUser.DELETE_FLAG_FALSE);
        ApisChannelUser user = apisChannelUserService.getOne(queryUser);
        if(!ObjectUtil.isNotEmpty(user)){
            log.warn("{}该账号没有配置", channelCode);

            //说明支付端传过来的是渠道,且该渠道没有配置过,需要使用该渠道配置
            //拼装多组userCode
            List<String> list = buildUserCodeList(oldChannelCode);//根据渠道查出用户
            for(String userCodeDto : list){
                QueryWrapper<ApisChannelUser> candidateQuery = new QueryWrapper<>();
                candidateQuery.eq("user_code",userCodeDto);
                candidateQuery.eq("deleted",ApisChannelUser.DELETE_FLAG_FALSE);
                ApisChannelUser candidateUser = apisChannelUserService.getOne(candidateQuery);
                if(ObjectUtil.isNotEmpty(candidateUser)){
                    request.getHeader().setChannelCode(candidateUser.getChannelCode());//渠道会替换用户配置的
                    request.getHeader().setUserCode(candidateUser.getUserCode());//用户使用用户编码
                    request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(candidateUser.getChannelCode());//替换续保转代理人渠道
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 投保人出单参保信息补充
     */
    public void dataCompletionAppliClientDTO(QuotePriceDTO quotePriceDTO) throws ApisDataCompletionException {
        List<AppliClientDTO> appliClientDTOList = quotePriceDTO.getAppliClient();
        // The counter advances for every entry, so a filled-in serial number is the entry's
        // 1-based position. For example, the third applicant gets 3 even if the first two brought
        // their own.
        Integer serialNo = 1;
        for (AppliClientDTO appliClientDTO : appliClientDTOList) {
            // 补充 投保序列号
            if (ObjectUtils.isEmpty(appliClientDTO.getSerialNo())) {
                appliClientDTO.setSerialNo(serialNo);
            }
            // 补充 投保人是否为被保险人标志
            if (StringUtils.isEmpty(appliClientDTO.getInsuredFlag())) {
                appliClientDTO.setInsuredFlag("1");
            }
            // 补充 投保人类型
            if (StringUtils.isEmpty(appliClientDTO.getInsuredType())) {
                // The insured type is defaulted before the invoice block below, so an applicant
                // that arrives without a type takes the type "1" branches there.
                appliClientDTO.setInsuredType("1");
            }
            //  补充 开票信息
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getPlanList())) {
                // With a non-empty plan list, type "2" always gets tax payer type "05", even over
                // a supplied value, and its invoice type is left as sent. Every other case fills
                // only blank fields.
                if ("2".equals(appliClientDTO.getInsuredType())) {
                    appliClientDTO.setTaxPayerType("05");
                } else {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("04");
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");
                        } else {
                            appliClientDTO.setInvoiceType("007");
                        }
                    }
                }
            } else {
                if ("2".equals(appliClientDTO.getInsuredType())) {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("05");
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");
                        } else {
                            appliClientDTO.setInvoiceType("007");
                        }
                    }
                } else {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("04");
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");
                        } else {
                            appliClientDTO.setInvoiceType("007");
                        }
                    }
                }
            }

            // 补充 投保人职业编码
            if (StringUtils.isNotEmpty(appliClientDTO.getOccupationCode())) {
                // The converted code replaces the original only when conversion returns something.
                // It is stored before the level lookup, so the level is looked up by the converted
                // code.
                String occupationCode = convertCode("SmallClassProfession", appliClientDTO.getOccupationCode());
                if(StringUtils.isNotEmpty(occupationCode)){
                    appliClientDTO.setOccupationCode(occupationCode);
                    // The grade is the first character and the type the first three. For example,
                    // "1234567" gives grade "1" and type "123".
                    appliClientDTO.setOccupationGrade(occupationCode.substring(0, 1));
                    appliClientDTO.setOccupationType(occupationCode.substring(0, 3));
                    appliClientDTO.setOccupationLevel(convertCode("occupationLevel", appliClientDTO.getOccupationCode()));
                }
            }
            // 补充 投保人ID
            if (ObjectUtil.isEmpty(appliClientDTO.getInsuredId())) {
                appliClientDTO.setInsuredId(String.valueOf(System.currentTimeMillis()));
            }
            // 投保人证件类型
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                appliClientDTO.setIdentifyType("99");
            }
            // 投保人证件号
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                // A missing identity number falls back to the applicant's name.
                appliClientDTO.setIdentifyNumber(appliClientDTO.getInsuredName());
            }
            serialNo++;
        }
    }

    /**
     * 被保险人出单参保信息补充
     */
    public void dataCompletionInsuredDTO(QuotePriceDTO quotePriceDTO) throws ApisDataCompletionException {
        List<InsuredDTO> insuredDTOList = quotePriceDTO.getInsuredList();
        // The first applicant's electronic-invoice choice applies to every insured, so the
        // applicant list must not be empty.
        AppliClientDTO appliClientDTO = quotePriceDTO.getAppliClient().get(0);
        Integer serialNo = 1;
        for (InsuredDTO insuredDTO : insuredDTOList) {
            // 补充 被保险人序列号
            if (ObjectUtils.isEmpty(insuredDTO.getSerialNo())) {
                insuredDTO.setSerialNo(serialNo);
            }
            // 补充 受益人方式
            if (ObjectUtils.isEmpty(insuredDTO.getBenefitModeCode())) {
                insuredDTO.setBenefitModeCode("1");
            }
            // 被保险人是否为投保人标志
            if (StringUtils.isEmpty(insuredDTO.getInsuredFlag())) {
                insuredDTO.setInsuredFlag("2");
            }
            //  补充 开票信息
            if (StringUtils.isEmpty(insuredDTO.getTaxPayerType())) {
                if ("1".equals(insuredDTO.getInsuredType())) {
                    insuredDTO.setTaxPayerType("04");
                } else {
                    insuredDTO.setTaxPayerType("05");
                }
            }
            if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                insuredDTO.setInvoiceType("026");
            } else {
                insuredDTO.setInvoiceType("026");
            }
            // 补充 被保险人职业编码
            if (StringUtils.isNotEmpty(insuredDTO.getOccupationCode())) {
                String occupationCode = convertCode("SmallClassProfession", insuredDTO.getOccupationCode());
                if(StringUtils.isNotEmpty(occupationCode)){
                    insuredDTO.setOccupationCode(occupationCode);
                }
                // Unlike the applicant path, grade and type come from whichever code remains,
                // converted or original, and only when it is longer than three characters. The
                // level is looked up even when conversion returned nothing.
                if (insuredDTO.getOccupationCode().trim().length() > 3) {
                    insuredDTO.setOccupationGrade(insuredDTO.getOccupationCode().substring(0, 1));
                    insuredDTO.setOccupationType(insuredDTO.getOccupationCode().substring(0, 3));
                }
                insuredDTO.setOccupationLevel(convertCode("occupationLevel", insuredDTO.getOccupationCode()));

            }
            // A cached ID takes precedence over any insured ID already on the request. A timestamp
            // is used only if the ID is still empty after this.
            if(StringUtils.isNotEmpty(insuredDTO.getInsuredIDCache())){
                insuredDTO.setInsuredId(insuredDTO.getInsuredIDCache());
            }
            // 补充 被保险人ID
            if (ObjectUtil.isEmpty(insuredDTO.getInsuredId())) {
                insuredDTO.setInsuredId(String.valueOf(System.currentTimeMillis() + serialNo));
            }
            serialNo++;
        }
    }

    /**
     * 销售信息补充
     * @param saleResponseDTOList
     */
    public void dataCompletionSalesDTO(StanderRequest standerRequest,List<SaleResponseDTO> saleResponseDTOList) {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        SalesDTO salesDTO = quotePriceDTO.getSales();
        // The first sale response supplies the agent and handler fields, so the list must hold at
        // least one entry.
        SaleResponseDTO saleResponseDTO = saleResponseDTOList.get(0);
        // Each field is copied only when it is blank on the request and the first response is not
        // null.
        if (StringUtils.isEmpty(salesDTO.getAgentName())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentName(saleResponseDTO.getAgentName());
        }
        if (StringUtils.isEmpty(salesDTO.getAgreementNo())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgreementNo(saleResponseDTO.getAgreementCode());
        }
        if (StringUtils.isEmpty(salesDTO.getAgreementName())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgreementName(saleResponseDTO.getAgreementName());
        }
        if (StringUtils.isEmpty(salesDTO.getAgentType())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentType(saleResponseDTO.getAgentType());
        }
        if (StringUtils.isEmpty(salesDTO.getAgentDetailType())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentDetailType(saleResponseDTO.getSubAgentType());
        }
        if (StringUtils.isEmpty(salesDTO.getHandlerCode())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setHandlerCode(saleResponseDTO.getBdInfo().getBdCode());
        }
        if (StringUtils.isEmpty(salesDTO.getHandlerName())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setHandlerName(saleResponseDTO.getBdInfo().getBdName());
        }
        // The team code and name are overwritten on every call, unlike the fields above.
        salesDTO.setHandlerTeamCode(saleResponseDTO.getBdInfo().getBdTeamCode());
        salesDTO.setHandlerTeamName(saleResponseDTO.getBdInfo().getBdTeamName());
        //商队佣金信息set
        CommissionDTO commissionDTO = null;
        // One commission entry is built per sale response, and the resulting list replaces any
        // commission list already on the request.
        List<CommissionDTO> commissionDTOList = new ArrayList<>();
        for (SaleResponseDTO sale : saleResponseDTOList) {
            commissionDTO = CommissionDTO.builder().build();
            commissionDTO.setRoleAgentCode(sale.getAgentCode());
            commissionDTO.setAgentFlag(sale.getAgentFlag());
            commissionDTO.setCostType(sale.getFeeType());
            commissionDTO.setCostRateUpper((double)sale.getAgreementLimitRate());
            commissionDTO.setCostRate((double)sale.getCommRate());
            commissionDTOList.add(commissionDTO);
        }
        //set进salesDTO;
        salesDTO.setCommissionList(commissionDTOList);
        // 补充 续保类型
        if("1".equals(quotePriceDTO.getMain().getRenewalFlag())){
            // The empty check keeps a null self-help flag from being unboxed. A null or false flag
            // yields renewal type "1", and true yields "2". Nothing is set when the renewal flag
            // is not "1".
            if (ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) && standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()){
                salesDTO.setRenewalType("2");
            }else{
                salesDTO.setRenewalType("1");
            }
        }

    }

    /*
     * 数据完善CoverageDTO数据完善
     */
    public void dataCompletionCoverageDTO(StanderRequest request, ApisPfpRationMain apisPfpRationMainGood)
            throws ApisBusinessException {
        // Fills derived fields of the quote request in place: item numbers, counts, kinds from
        // product configuration, converted location and occupation codes, and insured and
        // respondent defaults. Throws ApisBusinessException on missing configuration or codes that
        // do not convert. The timer restarts at each logged lookup, so each log shows the time
        // since the previous one.
        TimeInterval timer = DateUtil.timer();
        CoverageDTO coverageDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage();
        List<InsuredDTO> insuredDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getInsuredList();
	    MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
	    String classCode = request.getQuotePriceServiceRequest().getRequestHead().getClassCode();
	    // At least one applicant is required. Only the first applicant's electronic-invoice flag
	    // is used, for respondents below.
	    AppliClientDTO appliClientDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient().get(0);
	    // When no risk info is sent, an empty one is used, so the limit lookup below always has an
	    // object to read.
	    RiskInfoDTO riskInfoDTO = RiskInfoDTO.builder().build();
	    if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo())){
		    riskInfoDTO =  request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo();
	    }
        // 标的赋值保险数量、保障方案代码、保障方案名称、保障方案类型
        if (ObjectUtils.isNotEmpty(coverageDTO.getItemList()) && coverageDTO.getItemList().size() > 0) {
	        // The counter advances only after an item's kinds are built. An item without
	        // configured kinds throws, so no number is ever skipped.
	        int itemNo = 1;
            for (ItemMainDTO itemMainDTO : coverageDTO.getItemList()) {
                // Each goods code must resolve under type "2": the result's id selects the kinds
                // and its name becomes the goods name. The type "1" lookup below supplies the plan
                // fields and the product code used for the limit check.
                ApisPfpRationMain apisPfpRationMainFlag = getApisPfpRationMainInfo(itemMainDTO.getGoodsCode(), "2");
                if (ObjectUtils.isEmpty(itemMainDTO.getItemNo())) {
                    itemMainDTO.setItemNo(itemNo);
                }
                if (ObjectUtils.isEmpty(itemMainDTO.getInsuredCount())) {
                    // Classes "07" and "09" count individual insured entries, defaulting to 1 when
                    // there are none. Other classes count the insured list. A count already sent
                    // is kept.
                    if (!"07".equals(classCode) && !"09".equals(classCode)) {
	                    itemMainDTO.setInsuredCount(insuredDTOList.size());
					} else {
	                    itemMainDTO.setInsuredCount(ObjectUtil.isNotEmpty(coverageDTO.getInsuredIdvList()) ? coverageDTO.getInsuredIdvList().size() : 1);
					}
                }

                // 产品P070008的投保数量按交通工具座位数合计
                if (ObjectUtil.isNotEmpty(apisPfpRationMainGood) && "P070008".equals(apisPfpRationMainGood.getProductCode()) && ObjectUtil.isNotEmpty(coverageDTO.getItemTrafficList())) {
                    // This overrides any count set above, even one sent by the caller. Seats
                    // without a number are skipped, so seats of 5, null and 7 give 12. Every item
                    // takes the same total from the coverage-wide traffic list.
                    int insuredCount  = 0;
                    for (ItemTrafficDTO trafficDTO: coverageDTO.getItemTrafficList() ){
                        if (ObjectUtil.isNotEmpty(trafficDTO.getSeatNo())){
                            insuredCount += trafficDTO.getSeatNo();
                        }
                    }
                    itemMainDTO.setInsuredCount(insuredCount);
                }

                if (ObjectUtils.isEmpty(itemMainDTO.getRationCount())) {
                    itemMainDTO.setRationCount(1);
                }
                itemMainDTO.setGoodsName(apisPfpRationMainFlag.getRationName());
                ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(itemMainDTO.getGoodsCode(), "1");
                log.warn("获取保障方案代码，用时 :{}", timer.intervalRestart());
                if (ObjectUtil.isNotEmpty(apisPfpRationMain)) {
                    // Plan fields are set to "" rather than null when the configuration has none.
                    // Without a type "1" configuration they keep their sent values.
                    itemMainDTO.setPlanCode(apisPfpRationMain.getRationCode() == null ? "" : apisPfpRationMain.getRationCode());
                    itemMainDTO.setPlanName(apisPfpRationMain.getRationName() == null ? "" : apisPfpRationMain.getRationName());
                    itemMainDTO.setPlanType(apisPfpRationMain.getRationType() == null ? "" : apisPfpRationMain.getRationType());
                }

                // 根据商品查询对应的险别信息，如果没有， 抛出异常
                List<ItemKindDTO> itemKindDTOList = new ArrayList<>();
                List<ApisPfpRationKind> apisPfpRationKinds = apisPfpRationKindMapper
                        .getApisPfpRationKindList(apisPfpRationMainFlag.getId());
                log.warn("获取险别信息，用时 :{}", timer.intervalRestart());
                if (ObjectUtil.isNotEmpty(apisPfpRationKinds) && apisPfpRationKinds.size() > 0) {
                    int itemKindNo = 1;
                    for (ApisPfpRationKind pfpRationKind : apisPfpRationKinds) {
                        ItemKindDTO kindDTO = ItemKindDTO.builder().build();
                        // Kinds take the item's own number, which may be a caller-supplied value.
                        // Property, cargo and family rows below take the loop counter instead.
                        kindDTO.setItemNo(itemMainDTO.getItemNo());
                        kindDTO.setItemkindNo(itemKindNo);
                        kindDTO.setKindCode(pfpRationKind.getKindCode());
                        kindDTO.setKindName(pfpRationKind.getKindName());
                        kindDTO.setClauseCode(pfpRationKind.getClauseCode());
                        kindDTO.setRate(pfpRationKind.getRate());
                        // The ternary yields "" instead of the text "null" when the indicator is
                        // absent.
                        kindDTO.setCalculateInd(String.valueOf(pfpRationKind.getCalculateInd() == null ? ""
                                : pfpRationKind.getCalculateInd()));
                        // With calculation indicator "1" and an item sum insured, each such kind
                        // carries the item's full sum insured rather than a share.
                        if (ObjectUtil.isNotEmpty(itemMainDTO.getSumInsured()) && "1".equals(kindDTO.getCalculateInd())) {
                            kindDTO.setSumInsured(new BigDecimal(itemMainDTO.getSumInsured()));
                        } else {
                            BigDecimal amount = new BigDecimal(0);
                            // 险别金额为空时保额为0，险种类型为3且有每次及累计限额时取该限额
                            if (ObjectUtil.isEmpty(pfpRationKind.getAmount())) {
                            	// A kind without an amount takes the each-and-total limit only for
                            	// risk type 3 when that limit is present; otherwise its sum
                            	// insured stays 0.
                            	if (RiskCodeEnum.getType(apisPfpRationMain.getProductCode()) == 3 && ObjectUtil.isNotEmpty(riskInfoDTO.getEachAndTotalLimit())){
                            	    amount = riskInfoDTO.getEachAndTotalLimit();
	                            }
                                kindDTO.setSumInsured(amount);
                            } else {
                                // The kind's unit amount is multiplied by insured count and
                                // portion count, then rounded to two places with rounding mode 4
                                // (half up). For example, 50000 × 3 insured × 2 portions gives
                                // 300000.00.
                                amount = pfpRationKind.getAmount().multiply(new BigDecimal(itemMainDTO.getInsuredCount()))
                                        .multiply(new BigDecimal(itemMainDTO.getRationCount())).setScale(2, 4);
                                // RISK_0015险种保额不乘投保数量，只乘商品份数
                                if (RiskCodeEnum.RISK_0015.getCode().equals(request.getQuotePriceServiceRequest()
                                        .getRequestBody().getQuotePrice().getMain().getRiskCode())) {
                                    // This recomputation ignores insured count, so 50000 × 2
                                    // portions gives 100000.00.
                                    amount = pfpRationKind.getAmount().multiply(new BigDecimal(itemMainDTO.getRationCount())).setScale(2, 4);
                                }
                                kindDTO.setSumInsured(amount);
                            }
                        }

                        // 险别的保额如果为空
                        if (ObjectUtil.isEmpty(pfpRationKind.getAmount())) {
                            // Without a configured amount the unit amount is 0.
                            kindDTO.setUnitAmount((double) 0);
                        } else {
	                        kindDTO.setUnitAmount(pfpRationKind.getAmount().doubleValue());
                        }

                        if (BusinessConstants.HY_RATE_RATION_CODE.equals(itemMainDTO.getGoodsCode())) {
                            kindDTO.setShortRateFlag("3");
                            kindDTO.setShortRate((double) 1);
                        }

                        // Every kind receives the item's whole premium as both gross and unit
                        // premium, and the item rate replaces the configured kind rate. Nothing is
                        // divided among kinds.
                        if (ObjectUtil.isNotEmpty(itemMainDTO.getSumPremium()))
	                        kindDTO.setGrossPremium(itemMainDTO.getSumPremium());

                        if (ObjectUtil.isNotEmpty(itemMainDTO.getRate())) {
                            kindDTO.setRate(BigDecimal.valueOf(itemMainDTO.getRate().doubleValue()));
                        }
                        if (ObjectUtil.isNotEmpty(itemMainDTO.getSumPremium())) {
                            kindDTO.setUnitGrossPremium(itemMainDTO.getSumPremium());
                        }
                        // Every kind takes the main policy period.
                        kindDTO.setStartDate(mainDTO.getStartDate());
                        kindDTO.setEndDate(mainDTO.getEndDate());
                        kindDTO.setKindInd(pfpRationKind.getClauseType());
                        kindDTO.setClauseName(pfpRationKind.getClauseName());
                        kindDTO.setIsOptional(pfpRationKind.getIsOptional());
                        ++itemKindNo;
                        itemKindDTOList.add(kindDTO);
                    }

                    // 匹配险别责任
                    itemMainDTO.setItemKind(matchUpdataList(itemKindDTOList, itemMainDTO.getItemKind(),
                            request.getQuotePriceServiceRequest().getRequestBody().getIsOptional(), itemMainDTO.getInsuredCount()));


                    // 标的物业信息处理
                    if (ObjectUtil.isNotEmpty(itemMainDTO.getItemProperty()) && itemMainDTO.getItemProperty().size() > 0) {
                        for (ItemPropertyDTO itemPropertyDTO : itemMainDTO.getItemProperty()) {
                            itemPropertyDTO.setItemNo(itemNo);
                        }
                    }

                    // 货物运输险标的信息处理
                    if (ObjectUtil.isNotEmpty(itemMainDTO.getItemCargo()) && itemMainDTO.getItemCargo().size() > 0) {
                        for (ItemCargoDTO itemCargoDTO : itemMainDTO.getItemCargo()) {
                            itemCargoDTO.setItemNo(itemNo);
                            if (StringUtils.isEmpty(itemCargoDTO.getConveyanceType())) {
                                itemCargoDTO.setConveyanceType("0");
                            }
                            if (StringUtils.isEmpty(itemCargoDTO.getStartSiteCountryCode())) {
                                itemCargoDTO.setStartSiteCountryCode("中国");
                            }
                            if (StringUtils.isEmpty(itemCargoDTO.getTargetSiteCountryCode())) {
                                itemCargoDTO.setTargetSiteCountryCode("中国");
                            }
                            //渠道码值转换
                            if (StringUtils.isNotEmpty(itemCargoDTO.getFromProvince())) {
                                // Unlike the family addresses below, a conversion that yields
                                // nothing is not rejected here.
                                String fromProvince = baseCodeConvertUtils.convertLocationCode("province", itemCargoDTO.getFromProvince(), null, null);
                                itemCargoDTO.setFromProvince(fromProvince);
                            }
                            if (StringUtils.isNotEmpty(itemCargoDTO.getToProvince())) {
                                String toProvince = baseCodeConvertUtils.convertLocationCode("province", itemCargoDTO.getToProvince(),null, null);
                                itemCargoDTO.setToProvince(toProvince);
                            }
                            // Port conversion runs after province conversion, so it looks up the
                            // city under the converted province code. A lookup that yields nothing
                            // falls back to "990000" instead of raising an error.
                            if (StringUtils.isNotEmpty(itemCargoDTO.getTargetSitePortCode()) && StringUtils.isNotEmpty(itemCargoDTO.getToProvince())) {
                                String targetSitePortCode = baseCodeConvertUtils.convertLocationCode("city", itemCargoDTO.getToProvince(), itemCargoDTO.getTargetSitePortCode(), null);
                                itemCargoDTO.setTargetSitePortCode(StringUtils.isNotEmpty(targetSitePortCode) ? targetSitePortCode : "990000");
                            }
                            if (StringUtils.isNotEmpty(itemCargoDTO.getStartSitePortCode()) && StringUtils.isNotEmpty(itemCargoDTO.getFromProvince())) {
                                String startSitePortCode = baseCodeConvertUtils.convertLocationCode("city", itemCargoDTO.getFromProvince(), itemCargoDTO.getStartSitePortCode(), null);
                                itemCargoDTO.setStartSitePortCode(StringUtils.isNotEmpty(startSitePortCode) ? startSitePortCode : "990000");
                            }
                            if (StringUtils.isNotEmpty(itemCargoDTO.getItemDetailCode())) {
                                // Only "215L" and "219L" get fixed names. Any other code copies
                                // the sent detail name into the detail list.
                                if ("215L".equals(itemCargoDTO.getItemDetailCode())) {
                                    itemCargoDTO.setItemDetailName("一般货物");
                                    itemCargoDTO.setItemDetailList("普通货物");
                                } else if ("219L".equals(itemCargoDTO.getItemDetailCode())) {
                                    itemCargoDTO.setItemDetailName("冷温货物");
                                    itemCargoDTO.setItemDetailList("冷藏货物");
                                } else {
                                    itemCargoDTO.setItemDetailList(itemCargoDTO.getItemDetailName());
                                }
                            }
                        }
                    }

                    // 标的地址信息处理，码值转换失败或不在商品限定投保区域内则报错
                    if (ObjectUtil.isNotEmpty(itemMainDTO.getItemFamily()) && itemMainDTO.getItemFamily().size() > 0) {
                        int itemDetailNo = 1;
                        String insureArea = null;
                        for (ItemFamilyDTO itemFamilyDTO : itemMainDTO.getItemFamily()) {
                            itemFamilyDTO.setItemNo(itemNo);
                            itemFamilyDTO.setItemDetailNo(itemDetailNo);
                            // The country is always overwritten, whatever the caller sent.
                            itemFamilyDTO.setItemAddressCountry("中国");
                            if (StringUtils.isNotEmpty(itemFamilyDTO.getItemAddressProvince())) {
                                // Each address level is converted using the already converted
                                // level above it. Any level that does not convert aborts with
                                // ERR_C10283.
                                String province = baseCodeConvertUtils.convertLocationCode("province", itemFamilyDTO.getItemAddressProvince(), null, null);
                                if (!StringUtils.isNotEmpty(province)) {
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                                }
                                itemFamilyDTO.setItemAddressProvince(province);
                            }
                            if (StringUtils.isNotEmpty(itemFamilyDTO.getItemAddressCity()) && StringUtils.isNotEmpty(itemFamilyDTO.getItemAddressProvince())) {
                                String itemAddressCity = baseCodeConvertUtils.convertLocationCode("city", itemFamilyDTO.getItemAddressProvince(), itemFamilyDTO.getItemAddressCity(), null);
                                if (!StringUtils.isNotEmpty(itemAddressCity)) {
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                                }
                                itemFamilyDTO.setItemAddressCity(itemAddressCity);
                            }
                            if (StringUtils.isNotEmpty(itemFamilyDTO.getItemAddressRegion()) && StringUtils.isNotEmpty(itemFamilyDTO.getItemAddressCity())) {
                                // The region lookup passes only the converted city, not the
                                // province.
                                String itemAddressRegion = baseCodeConvertUtils.convertLocationCode("subCity", null, itemFamilyDTO.getItemAddressCity(), itemFamilyDTO.getItemAddressRegion());
                                if (!StringUtils.isNotEmpty(itemAddressRegion)) {
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                                }
                                itemFamilyDTO.setItemAddressRegion(itemAddressRegion);
                            }
                            // An empty chip flag becomes "0" only when the chip number is "WU".
                            if (ObjectUtil.isEmpty(itemFamilyDTO.getIsImplantChip()) && "WU".equals(itemFamilyDTO.getChipNo())) {
                                itemFamilyDTO.setIsImplantChip("0");
                            }
                            // 商品配置了投保区域时，标的的"省-市"须在配置范围内
                            insureArea = redisTemplateUtil.getApisChannelConfigsByConfigCodeAndRationCode("GOODS_INSURED_AREA_LIMIT",
                                    itemMainDTO.getGoodsCode(), RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
                            if (ObjectUtil.isNotEmpty(insureArea) && (ObjectUtil.isEmpty(itemFamilyDTO.getItemAddressProvince())
                                    || ObjectUtil.isEmpty(itemFamilyDTO.getItemAddressCity())
                                    || !insureArea.contains(itemFamilyDTO.getItemAddressProvince() + "-" + itemFamilyDTO.getItemAddressCity()))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10239.getValue(), ChannelErrorCodeEnum.ERR_C10239.getKey());
                            }
                            itemDetailNo++;
                        }
                    }

                    itemNo++;
                } else {
                    // When the request aborts here, earlier items have already been modified in
                    // place.
                    log.error("缺少配置对应的条款责任信息，商品代码:{}", itemMainDTO.getGoodsCode());
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10017.getValue(),
                            ChannelErrorCodeEnum.ERR_C10017.getKey());
                }
            }
        }

        // 被保险人扩展信息补齐
        if (ObjectUtils.isNotEmpty(coverageDTO.getInsuredIdvList()) && coverageDTO.getInsuredIdvList().size() > 0) {
            // Serial numbers are always reassigned from 1 in list order, replacing any sent
            // values.
            Integer serialNo = 1;
            for (InsuredIdvDTO dto : coverageDTO.getInsuredIdvList()) {
                dto.setSerialNo(serialNo);
                if (StringUtils.isEmpty(dto.getInsuredFlag())) {
                    dto.setInsuredFlag("1");
                }
                if (ObjectUtils.isEmpty(dto.getItemNo())){
                	dto.setItemNo(1);
                }
                // These run before occupation conversion, so they see the occupation code as the
                // channel sent it.
                getUwInfo(dto, request);
	            fillUndwrtResults(dto, request);
                // 职业代码转换替换，子节点参数
                if (StringUtils.isNotEmpty(dto.getOccupationCode())) {
                    String occupationCode = convertCode("SmallClassProfession", dto.getOccupationCode());
                    if (StringUtils.isNotEmpty(occupationCode)) {
                        dto.setOccupationCode(occupationCode);
                    }
                    // The level is looked up with the converted code when conversion succeeded,
                    // else with the original. A missing level aborts with the insured name in the
                    // message, except for "Z02001", which may keep an empty level.
                    String occupationLevel = convertCode("occupationLevel", dto.getOccupationCode());
                    if (!StringUtils.isEmpty(occupationLevel) || "Z02001".equals(dto.getOccupationCode())) {
                        dto.setOccupationLevel(occupationLevel);
                    } else {
                        // 未查到职业风险等级
	                    throw new ApisBusinessException(
			                    ChannelErrorCodeEnum.ERR_C10131.getValue().replace("##", dto.getInsuredName()),
			                    ChannelErrorCodeEnum.ERR_C10131.getKey());
                    }
                    // For a code "ABCDEF" the grade is "A" and the type "ABC". Codes of three
                    // characters or fewer leave both unset.
                    if (dto.getOccupationCode().trim().length() > 3) {
                        // 职业类别code
                        dto.setOccupationGrade(dto.getOccupationCode().substring(0, 1));
                        // 职业工种code
                        dto.setOccupationType(dto.getOccupationCode().substring(0, 3));
                    }
                }
                // A cached id is reused when present; otherwise the current time in milliseconds
                // plus the serial number becomes the id.
                if (StringUtils.isNotEmpty(dto.getInsuredIDCache())) {
                    dto.setInsuredId(dto.getInsuredIDCache());
                } else {
                    dto.setInsuredId(String.valueOf(System.currentTimeMillis() + serialNo));
                }
                if (StringUtils.isEmpty(dto.getBenefitModeCode())) {
                    dto.setBenefitModeCode("1");
                }

                dto.setPinFlag("NA");
                // Age is computed only when absent, and is measured at the policy start date
                // rather than today.
                if (ObjectUtil.isNull(dto.getAge()) && ObjectUtil.isNotEmpty(dto.getBirthday())
                        && ObjectUtil.isNotEmpty(mainDTO.getStartDate())) {
                    Date startDate = mainDTO.getStartDate();
                    int age = calculateAge(startDate , dto.getBirthday());
                    dto.setAge(age);
                }
                serialNo++;
            }
        }

        // 高院诉讼险被告信息
        if (ObjectUtil.isNotEmpty(coverageDTO.getRespondents()) && coverageDTO.getRespondents().size() > 0) {
            // Respondents are numbered from 1 here, and the duty rows below refer to these
            // numbers.
            Integer serialNo = 1;
            for (RespondentDTO respondentDTO : coverageDTO.getRespondents()) {
                respondentDTO.setSerialNo(serialNo);
                if (StringUtils.isNotEmpty(respondentDTO.getOccupationCode())) {
                    String occupationCode = convertCode("SmallClassProfession", respondentDTO.getOccupationCode());
                    if (StringUtils.isNotEmpty(occupationCode)) {
                        respondentDTO.setOccupationCode(occupationCode);
                    }
                    // Unlike insured persons, a respondent without a level is not rejected. The
                    // level is set only for codes longer than three characters.
                    if (respondentDTO.getOccupationCode().trim().length() > 3) {
                        // 职业类别code
                        respondentDTO.setOccupationGrade(respondentDTO.getOccupationCode().substring(0, 1));
                        // 职业工种code
                        respondentDTO.setOccupationType(respondentDTO.getOccupationCode().substring(0, 3));
                        // 职业风险等级
                        respondentDTO.setOccupationLevel(convertCode("occupationLevel", respondentDTO.getOccupationCode()));
                    }
                }

                // The insured type is defaulted only after this block. A respondent sent without a
                // type therefore gets taxpayer type "05" and then type "1", and moving that
                // default above this block would change the taxpayer type chosen. The invoice type
                // is "026" when the first applicant requests an electronic invoice, else "007".
                if (StringUtils.isEmpty(respondentDTO.getTaxPayerType())) {
                    String invoiceType = "007";
                    if("1".equals(appliClientDTO.getReqElecFaPiao())){
                        invoiceType = "026";
                    }
                    if ("1".equals(respondentDTO.getInsuredType())) {
                        respondentDTO.setTaxPayerType("04");
                        respondentDTO.setInvoiceType(invoiceType);
                    } else {
                        respondentDTO.setTaxPayerType("05");
                        respondentDTO.setInvoiceType(invoiceType);
                    }
                }
                if (StringUtils.isEmpty(respondentDTO.getInsuredType())) {
                    respondentDTO.setInsuredType("1");
                }
                serialNo++;
            }
        }
        // 高院诉讼险标的输入信息处理
        if (ObjectUtil.isNotEmpty(coverageDTO.getRiskInfoActionDutyList())) {
            int index = 1;
            for (RiskInfoActionDutyDTO riskInfoActionDutyDTO : coverageDTO.getRiskInfoActionDutyList()) {
                riskInfoActionDutyDTO.setSerialNo(index);
                Boolean flag = false;
                // Respondents are numbered before this loop, so the owner can be rewritten to the
                // matching respondent's serial number. Duty rows require a respondent list to be
                // present.
                for (RespondentDTO respondentDTO : coverageDTO.getRespondents()) {
                    // The owner must be a non-null respondent insured id, and the first match
                    // wins.
                    if (riskInfoActionDutyDTO.getPropertyOwner().equals(respondentDTO.getInsuredId())) {
                        riskInfoActionDutyDTO.setPropertyOwner(String.valueOf(respondentDTO.getSerialNo()));
                        flag = true;
                        break;
                    }
                }
                // An owner that matches no respondent aborts the request, with its value
                // substituted for "##" in the message.
                if (!flag) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10694.getValue()
                            .replace("##", riskInfoActionDutyDTO.getPropertyOwner()), ChannelErrorCodeEnum.ERR_C10694.getKey());
                }
                // 扩展信息按字段映射转换
                JSONObject jsonObject = transDutyJsonObject(JSONObject.parseObject(riskInfoActionDutyDTO.getExtInfo()), BusinessConstants.LITIGATION_CONSTANTS.KEY_MAP);
                RiskInfoActionDutyDTO copyDto = JSON.parseObject(JSON.toJSONString(jsonObject), RiskInfoActionDutyDTO.class);
                log.warn("高院诉讼险，转换后标的数据为:{}", JSON.toJSONString(copyDto));
                //原对象中非空字段不被覆盖
                String[] ignoreArray = getNotNullPropertyNames(riskInfoActionDutyDTO);
                //复制对象中的字段
                BeanUtils.copyProperties(copyDto, riskInfoActionDutyDTO, ignoreArray);
                log.warn("高院诉责险，复制后数据为：{}", JSON.toJSONString(riskInfoActionDutyDTO));
                index++;
            }
        }
    }

    private void fillUndwrtResults(InsuredIdvDTO dto, StanderRequest request) {
        if (StringUtils.isBlank(dto.getManualUwId())) {
            return;
        }
        List<ApisBusiUwResult> results = apisBusiUwResultService.listByUwId(dto.getManualUwId());
        // Only the first result flagged "1" is the main result. Without one, no underwriting
        // result and no images are filled.
        ApisBusiUwResult mainResult = results.stream().filter(r -> "1".equals(r.getMain()))
                .findFirst().orElse(null);

        if (ObjectUtils.isEmpty(mainResult)) {
            return;
        }
        ApisBusiUwInsured uwInsured = apisBusiUwInsuredService.getByUwId(dto.getManualUwId());
        ApisBusiUwOrder uwOrder = apisBusiUwOrderService.getByUwId(dto.getManualUwId());
        UndwrtResultDTO undwrtResultDTO = new UndwrtResultDTO();
        // All result codes, main or not, are joined with commas in list order.
        String undwrtResult = results.stream().map(ApisBusiUwResult::getUwRsCode).collect(Collectors.joining(","));
        undwrtResultDTO.setUndwrtResult(undwrtResult);
        undwrtResultDTO.setThirdUnderwritingAgency(uwOrder.getSupportCode());
        // "y" maps to "0". Any other value, including null, maps to "1".
        undwrtResultDTO.setContainsExpensiveFlag("y".equals(uwInsured.getIncludeExpHosp()) ? "0" : "1");
        undwrtResultDTO.setDeductibleHospital(
                ObjectUtils.isEmpty(uwInsured.getDeductibleHosp()) ? new BigDecimal(0) : uwInsured.getDeductibleHosp());
        undwrtResultDTO.setOrderId(uwInsured.getOrderNo());
        undwrtResultDTO.setUwReason(mainResult.getUwRsReason());
        undwrtResultDTO.setHeight(uwInsured.getHeight());
        undwrtResultDTO.setWeight(uwInsured.getWeight());
        // BMI is weight divided by the square of height moved two places left, kept to 2 decimals
        // with rounding mode 4 (HALF_UP). For example, 70 and 175 give 70 / 1.75² = 22.857…, which
        // rounds to 22.86. A zero height throws ArithmeticException.
        BigDecimal bmi = uwInsured.getWeight().divide(uwInsured.getHeight().movePointLeft(TWO).pow(TWO),TWO, 4);
        undwrtResultDTO.setBmi(bmi);
        undwrtResultDTO.setExceptReason(mainResult.getExceptReason());
        undwrtResultDTO.setPsrs(mainResult.getPsRs());
        undwrtResultDTO.setLimitReason(mainResult.getLimitReason());

        dto.setUndwrtResults(Lists.newArrayList(undwrtResultDTO));

        // Images are attached only after a main result has been found.
        fillManUnderwriteImages(dto.getManualUwId(), request);
    }

    private void fillManUnderwriteImages(String manualUwId, StanderRequest request) {
        List<ApisBusiUwAttachment> attachments = apisBusiUwAttachmentService.listByUwId(manualUwId);
        if (ObjectUtils.isEmpty(attachments)) {
            return;
        }
        List<ImgMetaDTO> imgMetaDTOS = attachments.stream().map(a -> {
            ImgMetaDTO img = new ImgMetaDTO();
            String name = a.getAttaName();
            img.setFileOrgName(name);
            // The name is split at the last dot, so "a.b.jpg" gives "a.b" and "jpg". A name with
            // no dot makes substring(0, -1) throw.
            img.setFileName(name.substring(0, name.lastIndexOf(".")));
            img.setExtendName(name.substring(name.lastIndexOf(".") + 1));
            img.setFileUrl(a.getAttaImgPath());
            img.setManualUwId(a.getUwId());
            return img;
        }).collect(Collectors.toList());

        // A new upload request with a fresh head is built only when none exists. Otherwise the
        // images are appended to the existing list.
        ImgBatchUploadServiceRequest imgRequest = request.getImgBatchUploadServiceRequest();
        if (ObjectUtils.isEmpty(imgRequest)) {
            ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = new ImgBatchUploadServiceRequest();
            imgBatchUploadServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
            ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
            imgBatchUploadRequestDTO.setImgList(imgMetaDTOS);
            imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);

            request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
        } else {
            List<ImgMetaDTO> imgList = imgRequest.getRequestBody().getImgList();
            // An empty or null list is replaced before appending, so the earlier entries are never
            // lost.
            if (ObjectUtils.isEmpty(imgList)) {
                imgList = Lists.newArrayList();
            }
            imgList.addAll(imgMetaDTOS);
            imgRequest.getRequestBody().setImgList(imgList);

        }
    }

    private JSONObject transDutyJsonObject(JSONObject jsonObject,Map<String, String> keyMap) {
        JSONObject resJson = new JSONObject();
        Set<String> keySet = jsonObject.keySet();
        for (String key : keySet) {
            // Keys without a mapping keep their own name. If two keys map to one target, the later
            // one overwrites the earlier.
            String resKey = keyMap.get(key) == null ? key : keyMap.get(key);
            resJson.put(resKey, jsonObject.get(key));
        }
        return resJson;
    }

    // 获取属性名数组
    public static String[] getNotNullPropertyNames(Object source) {
        final BeanWrapper src = new BeanWrapperImpl(source);
        PropertyDescriptor[] pds = src.getPropertyDescriptors();

        Set<String> emptyNames = new HashSet<>();
        for (PropertyDescriptor pd : pds) {
            Object srcValue = src.getPropertyValue(pd.getName());
            if (srcValue != null && !"".equals(srcValue)) {
                emptyNames.add(pd.getName());
            }
        }
        String[] result = new String[emptyNames.size()];
        return emptyNames.toArray(result);
    }

    private static String channelPreservationType_9 = "9";
    private static String channelPreservationType_10 = "10";

    /**
     * 按请求中的责任匹配自选保额责任
     * @throws ApisBusinessException 
     */
    private List<ItemKindDTO> matchUpdataList(List<ItemKindDTO> itemKindDTOList, List<ItemKindDTO> requestItemKindDTOList,Boolean isOption,int idvSize) throws ApisBusinessException {
    	// A null or false isOption returns the configured list unchanged.
    	if(!ObjectUtil.isEmpty(isOption) && isOption) {
            List<ItemKindDTO> newItemKindDTOList = new ArrayList<>();
            for (ItemKindDTO kind : itemKindDTOList) {
                // With no requested kinds, only the optional kinds are kept.
                if(ObjectUtil.isEmpty(requestItemKindDTOList) || requestItemKindDTOList.size() == 0){
                	if(kind.getIsOptional() == 1){
                		newItemKindDTOList.add(kind);
                	}
                }else{
	                boolean flag = false;
	                for (ItemKindDTO requestKind : requestItemKindDTOList) {
	                    // A match needs both kind code and clause code. The configured kind is
	                    // changed in place and the first match wins.
	                    if (kind.getKindCode().equals(requestKind.getKindCode()) && kind.getClauseCode().equals(requestKind.getClauseCode())) {
	                        kind.setSumInsured(requestKind.getSumInsured());
	                        // The unit amount is the sum insured split evenly across insured
	                        // persons, at 2 decimals with HALF_UP. For example, 1000 across 3
	                        // gives 333.33. An idvSize of 0 throws ArithmeticException.
	                        kind.setUnitAmount(requestKind.getSumInsured().divide(new BigDecimal(idvSize), 2, 4).doubleValue());
	                        newItemKindDTOList.add(kind);
	                        flag = true;
	                        break;
	                    }
	                }
	                // An unmatched optional kind is an error. An unmatched non-optional kind is
	                // simply left out of the result.
	                if (kind.getIsOptional() == 1 && !flag) {
	                    log.warn("自选保额责任缺失,条款代码为:{}责任代码为：{}", kind.getClauseCode(), kind.getKindCode());
	                    // The first "##" takes the kind name and the second takes the clause name.
	                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10638.getValue().replaceFirst("##",kind.getKindName()).replaceFirst("##",kind.getClauseName()), ChannelErrorCodeEnum.ERR_C10638.getKey());
	                }
                }
            }
            if(ObjectUtil.isNotEmpty(requestItemKindDTOList) && requestItemKindDTOList.size() > 0){
                // Each request kind can fill at most one configured kind. A request kind with no
                // configured match, or a duplicate, leaves the counts unequal and is rejected
                // here.
                if(newItemKindDTOList.size() != requestItemKindDTOList.size()){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10641.getValue(), ChannelErrorCodeEnum.ERR_C10641.getKey());
                }
            }
            return newItemKindDTOList;
    	}else{
            return itemKindDTOList;
    	}
    }
    
    /**
     * 整理风险信息（航班时间、出行地、诉讼保全相关字段）
     * @throws ApisBusinessException 
     */
    public void settleRiskInfo(QuotePriceDTO quotePriceDTO,String businessType) throws ApisBusinessException {
        RiskInfoDTO riskInfoDTO = quotePriceDTO.getRiskInfo();
        if(StringUtils.isNotEmpty(riskInfoDTO.getFlightDate())){
            // The raw value is read as yyyyMMdd…HHmmss. The four characters before the last two
            // are HHmm, so the seconds are dropped. The time must be taken before the date is
            // overwritten below, because the overwrite replaces the raw string. A second pass over
            // the "yyyy-MM-dd" result would not parse.
            String flightTime = riskInfoDTO.getFlightDate().substring(riskInfoDTO.getFlightDate().length() - 6, riskInfoDTO.getFlightDate().length() - 2);
            riskInfoDTO.setFlightTime(flightTime);
            Date flightDate = DateUtil.parse(riskInfoDTO.getFlightDate().substring(0, 8),"yyyyMMdd");
            String flightDateStr = DateUtil.format(flightDate,"yyyy-MM-dd");
            riskInfoDTO.setFlightDate(flightDateStr);
        }
        if(StringUtils.isNotEmpty(riskInfoDTO.getArriveDate())){
            String arriveTime = riskInfoDTO.getArriveDate().substring(riskInfoDTO.getArriveDate().length() - 6, riskInfoDTO.getArriveDate().length() - 2);
            riskInfoDTO.setArriveTime(arriveTime);
            Date arriveDate = DateUtil.parse(riskInfoDTO.getArriveDate().substring(0, 8),"yyyyMMdd");
            String arriveDateStr = DateUtil.format(arriveDate,"yyyy-MM-dd");
            riskInfoDTO.setArriveDate(arriveDateStr);
        }
        if (StringUtils.isNotBlank(riskInfoDTO.getTravelLine())){
            String outRemark = "";
            if (StringUtils.isNotBlank(quotePriceDTO.getMain().getOutRemark())){
                // The travel line is appended on a new line after any existing remark.
                outRemark = quotePriceDTO.getMain().getOutRemark()+"\n实际出行地："+riskInfoDTO.getTravelLine();
            }else {
                outRemark = "实际出行地："+riskInfoDTO.getTravelLine();
            }
            quotePriceDTO.getMain().setOutRemark(outRemark);
        }
        // The preservation-related rules below apply only to this risk code.
        if("P080016".equals(quotePriceDTO.getMain().getRiskCode())) {
        	
        	//保全方式为空时取默认值
        	if(StringUtils.isEmpty(riskInfoDTO.getPreservationMode())) {
        		riskInfoDTO.setPreservationMode("01,02,03");
        	}
        	
        	// For litigation quotes, a given court code is converted into the court name.
        	// Otherwise a given court name must exist in the HighCourtCode mapping.
        	if("litigationQuotePrice".equals(businessType) && StringUtils.isNotEmpty(riskInfoDTO.getAcceptanceCourtCode())) {
        		riskInfoDTO.setAcceptanceCourt(convertCode("HighCourtCode",riskInfoDTO.getAcceptanceCourtCode()));
        	}else if(StringUtils.isNotEmpty(riskInfoDTO.getAcceptanceCourt())) {
        		
            	//验证acceptanceCourt的值是否在映射表中存在，并获取到高院代码
            	QueryWrapper queryWrapper = new QueryWrapper();
                queryWrapper.eq("code","HighCourtCode");
                queryWrapper.eq("value",riskInfoDTO.getAcceptanceCourt());
    		    ApisChannelCode apisChannelCode = apisChannelCodeService.getOne(queryWrapper);
    		    if(ObjectUtil.isNotEmpty(apisChannelCode)) {
    		    	// The mapping's channel value becomes the court code, and its remark sets both
    		    	// comCode and makeCom.
    		    	riskInfoDTO.setAcceptanceCourtCode(apisChannelCode.getChannelValue());
    		    	//将acceptanceCourt对应的值赋值到comCode和makeCom字段
    		    	quotePriceDTO.getMain().setComCode(apisChannelCode.getRemark());
    	            quotePriceDTO.getMain().setMakeCom(apisChannelCode.getRemark());
    		    } else {
    		    	// A court name with no mapping entry is rejected.
    		    	throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10661.getValue(),
    	                    ChannelErrorCodeEnum.ERR_C10661.getKey());
    		   }
            }
        	
        	//诉讼财产保全类型描述转换
            if("litigationQuotePrice".equals(businessType)) {
            	// Types 9 and 10 get fixed descriptions. Any other type treats the description as
            	// JSON and keeps only its "ms" field, or "" when that field is absent.
            	if(!(channelPreservationType_9.equals(riskInfoDTO.getChannelPreservationType())||channelPreservationType_10.equals(riskInfoDTO.getChannelPreservationType()))) {
            		if(StringUtils.isNotEmpty(riskInfoDTO.getPreservationTypeDesc())) {
                     	// A description that is not valid JSON makes fastjson throw, and the
                     	// exception propagates to the caller.
                     	JSONObject jsonObject = JSONObject.parseObject(riskInfoDTO.getPreservationTypeDesc());
                     	riskInfoDTO.setPreservationTypeDesc(ObjectUtil.isNotEmpty(jsonObject.get("ms"))?jsonObject.get("ms").toString():"");
            		}
                }else {
                	if(channelPreservationType_9.equals(riskInfoDTO.getChannelPreservationType())) {
                		riskInfoDTO.setPreservationTypeDesc("股权");
                	}else if(channelPreservationType_10.equals(riskInfoDTO.getChannelPreservationType())) {
                		riskInfoDTO.setPreservationTypeDesc("税务");
                	}
                }
            }
        	
        	if(StringUtils.isNotEmpty(riskInfoDTO.getActionTypeDesc())) {
        		// Any action type description forces the action type to "9".
        		riskInfoDTO.setActionType("9");
        	}
        }
    }
    
    /**
     * 记录渠道入参主数据
     * @throws ApisBusinessException 
     */
    public void insertApisBusinessChannelOrder(StanderRequest request,ApisBusiChannelOrder apisBusinessChannelOrder) throws ApisBusinessException {
        // Any exception in the block is rethrown as ERR_C10006. This includes a missing header,
        // main, coverage or empty item list.
        try {
            QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            apisBusinessChannelOrder.setChannelCode(request.getHeader().getChannelCode());
            apisBusinessChannelOrder.setBusinessKey(request.getHeader().getBusinessKey());
            apisBusinessChannelOrder.setCreator(request.getHeader().getUserCode());
            apisBusinessChannelOrder.setRequestUser(request.getHeader().getOriginUserCode());
            apisBusinessChannelOrder.setProductCode(quotePriceDTO.getMain().getRiskCode());
            // The plan is taken from the first coverage item only.
            apisBusinessChannelOrder.setPlanCode(quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode());
            apisBusinessChannelOrder.setPlanName(quotePriceDTO.getCoverage().getItemList().get(0).getGoodsName() == null ?""
                    : quotePriceDTO.getCoverage().getItemList().get(0).getGoodsName());
            apisBusinessChannelOrder.setAgentCode(quotePriceDTO.getSales().getAgentCode());

            // Dates are converted at a fixed UTC+8 offset, independent of the server time zone.
            apisBusinessChannelOrder.setStartDate(quotePriceDTO.getMain().getStartDate().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime());
            apisBusinessChannelOrder.setEndDate(quotePriceDTO.getMain().getEndDate().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime());
            apisBusinessChannelOrder.setOrderNo(quotePriceDTO.getMain().getOrderNo());
            if(StringUtils.isNotEmpty(quotePriceDTO.getMain().getRenewalPolicyNo())){
                apisBusinessChannelOrder.setRenewalPolicyNo(quotePriceDTO.getMain().getRenewalPolicyNo());
            }
            // A pay plan list that is null, empty or has one entry counts as one payment.
            if(ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1){
                apisBusinessChannelOrder.setPayNumbers(quotePriceDTO.getPayPlanList().size());
            }else{
                apisBusinessChannelOrder.setPayNumbers(1);
            }
            //系统来源字段
            if(StringUtils.isNotEmpty(quotePriceDTO.getMain().getSystemSource())){
	            apisBusinessChannelOrder.setSystemSource(quotePriceDTO.getMain().getSystemSource());
            }
            
        	// This is an upsert keyed on order number plus creator, which was set from userCode
        	// above. When rows already exist, the first row's id is reused, so updateById
        	// overwrites that row.
        	QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper();
            queryWrapper.eq("order_no", quotePriceDTO.getMain().getOrderNo());
            queryWrapper.eq("creator", request.getHeader().getUserCode());
            List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(queryWrapper);
            if(ObjectUtil.isNotEmpty(list) && list.size() > 0){
            	apisBusinessChannelOrder.setId(list.get(0).getId());
            	apisBusiChannelOrderService.updateById(apisBusinessChannelOrder);
            }else{
            	apisBusiChannelOrderService.save(apisBusinessChannelOrder);
            }
        } catch (Exception e) {
            log.error("\u65b0\u589e\u6e20\u9053\u8ba2\u5355\u65f6\u51fa\u9519", e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getKey(), ChannelErrorCodeEnum.ERR_C10006.getValue());
        }
    }
    
    /**
     * 渠道订单数据扩展表(存入入司备注等信息)
     */
    public void insertApisBusinessChannelOrderExt(StanderRequest request,ApisBusiChannelOrder apisBusinessChannelOrder) {
        // Failures are only logged. A failed extension save never fails the caller, unlike the
        // main order insert.
        try {
            QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            ApisBusiChannelOrderExt apisBusiChannelOrderExt = new ApisBusiChannelOrderExt();
            // The creator here is originUserCode, while the main order row uses userCode.
            apisBusiChannelOrderExt.setCreator(request.getHeader().getOriginUserCode());
            apisBusiChannelOrderExt.setInRemark(quotePriceDTO.getMain().getInRemark());
            apisBusiChannelOrderExt.setStaffLocation(quotePriceDTO.getMain().getHandlerLoc());
            // The id comes from insertApisBusinessChannelOrder, either copied from an existing row
            // or filled in by save. This method must therefore run after it.
            apisBusiChannelOrderExt.setOrderId(apisBusinessChannelOrder.getId());
            apisBusiChannelOrderExtService.save(apisBusiChannelOrderExt);
        } catch (Exception e) {
            log.error("保存渠道订单扩展信息出错", e);
        }
    }

    public boolean isTianYuanAgency(String userCode, String agencyCode) {
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("TIAN_YUAN_AGENCY_CONFIG");
        apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        List<ApisChannelConfigs> configsList = redisTemplateUtil.getApisChannelConfigList(apisChannelConfigs, RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        if (ObjectUtil.isNotEmpty(configsList)) {
            // Per config entry, a non-blank user code decides alone. The channel code is compared
            // with agencyCode only when that entry's user code is blank. A null or empty config
            // list gives false.
            boolean isMatch = configsList.stream().anyMatch(conf -> {//有任意匹配就返回真
                if (null != conf) {
                    if (StrUtil.isNotBlank(conf.getUserCode())) {
                        if (conf.getUserCode().equals(userCode)) {
                            return true;
                        }
                    } else if (StrUtil.isNotBlank(conf.getChannelCode())) {
                        if (conf.getChannelCode().equals(agencyCode)) {
                            return true;
                        }
                    }
                }
                return false;
            });
            return isMatch;
        }
        return false;
    }

    /**
     * 功能描述: <br>
     * 〈新增渠道订单〉
     *
     * @Param: [request, apisBusinessChannelOrder]
     * @Return: void
     */
    public void insertApisGroupBusinessChannelOrder(StanderRequest request, ApisBusiChannelOrder apisBusinessChannelOrder) throws ApisBusinessException {
        // Every failure, including a missing header or quote body, is logged and rethrown as
        // ERR_C10006, so the caller never sees the original exception.
        try {
            QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            apisBusinessChannelOrder.setChannelCode(request.getHeader().getChannelCode());// 渠道编码
            apisBusinessChannelOrder.setBusinessKey(request.getHeader().getBusinessKey());// 渠道业务流水号
            apisBusinessChannelOrder.setCreator(request.getHeader().getUserCode());// 操作人工号
            apisBusinessChannelOrder.setRequestUser(request.getHeader().getOriginUserCode()); // 请求人工号
            apisBusinessChannelOrder.setProductCode(quotePriceDTO.getMain().getRiskCode());// 商品编码
            apisBusinessChannelOrder.setPlanCode("团险");// 投保险种代码
            apisBusinessChannelOrder.setPlanName("团险"); // 投保险种名称
            apisBusinessChannelOrder.setAgentCode(quotePriceDTO.getSales().getAgentCode());  // 渠道中介代码
            // Start and end dates are read at a fixed UTC+8 offset, whatever the server's default
            // zone is.
            apisBusinessChannelOrder.setStartDate(quotePriceDTO.getMain().getStartDate().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime());// 起保日期
            apisBusinessChannelOrder.setEndDate(quotePriceDTO.getMain().getEndDate().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime()); // 止保日期
            apisBusinessChannelOrder.setOrderNo(quotePriceDTO.getMain().getOrderNo());// 渠道订单编码
            if(StringUtils.isNotEmpty(quotePriceDTO.getMain().getRenewalPolicyNo())){
                apisBusinessChannelOrder.setRenewalPolicyNo(quotePriceDTO.getMain().getRenewalPolicyNo()); // 续保保单号
            }
            // An empty list or a single pay plan is stored as 1 instalment. Only two or more plans
            // store the list size.
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1) {
                apisBusinessChannelOrder.setPayNumbers(quotePriceDTO.getPayPlanList().size());// 支付计划期数
            } else {
                apisBusinessChannelOrder.setPayNumbers(1);// 支付计划期数
            }
            apisBusiChannelOrderService.save(apisBusinessChannelOrder);
        } catch (Exception ex) {
            log.error("新增渠道订单时出错", ex);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getKey(), ChannelErrorCodeEnum.ERR_C10006.getValue());
        }
    }



    /**
     * 功能描述: <br>
     * 〈投保信息必录字段不能为空校验〉
     *
     * @Param: [object, strings, objects, resultMap]
     * @Return: void
     */
    public void checkNotNull(Object object, String[] strings, Object[] objects, Map<Integer, Object> resultMap) {
        String methodName = "";
        Method method = null;
        Object value = null;
        // 遍历字段
        for (int i = 0; i < strings.length; i++) {
            // Each entry in strings is a property name without its "get" prefix. The objects array
            // is read at the same index, so it must be at least as long as strings.
            methodName = "get" + strings[i];
            method = BeanUtils.findMethod(object.getClass(), methodName);
            try {
                // A missing getter makes method null. The resulting exception is caught and the
                // field counts as empty.
                value = method.invoke(object);
            } catch (Exception e) {
                value = null;
                log.error("\n系统异常 ", e);
            } finally {
                if (ObjectUtil.isEmpty(value)) {
                    if (objects[i] instanceof ErrorNullValueCodeEnum) {
                        // Keys continue from the current map size, for example 1, 2, 3 when the
                        // same map is passed to several calls. Each call adds at most one entry
                        // and stops at the first empty field paired with an
                        // ErrorNullValueCodeEnum.
                        resultMap.put(resultMap.size() + 1, objects[i]);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 功能描述: <br>
     * 〈投保信息转换〉
     *
     * @Param: [request]
     * @Return: void
     */
    public void dataTransformUtils(StanderRequest request) throws ApisDataCompletionException {
        String calcType = null;
        MainDTO main = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain();
        String planCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode();
        // A mapper exception is only logged. It ends up as ERR_C10472 below, just like a missing
        // configuration, with "##" replaced by the plan code.
        try {
            calcType = apisPfpRationClauseKindFactoryMapper.verifyCalculateMethod(planCode);//通过商品编码获取到计算方式
        } catch (Exception e) {
            log.error("\n程序异常", e);
        } finally {
            if (StringUtils.isNotBlank(calcType)) {
                // Overwrites the calc type the request arrived with.
                request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().setCalcType(calcType);
            } else {
                log.error("\n>>>保费计算方式配置有误 保费计算方式：{}", main.getCalcType());
                throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10472.getKey()).message(ChannelErrorCodeEnum.ERR_C10472.getValue().replace("##", planCode)).build();
            }
        }
    }



    /**
     * 功能描述: <br>
     * 〈通过商品编码查询计费方式〉
     *
     * @Param: [planCode]
     * @Return: java.lang.String
     */
    public String queryCalcType(String planCode) throws ApisDataCompletionException {
        String calTypeByConfig = null;
        try {
            calTypeByConfig = apisPfpRationClauseKindFactoryMapper.verifyCalculateMethod(planCode);//通过商品编码获取到计算方式
        } catch (Exception e) {
            log.error("\n保费计算费率表配置错误", e);
        } finally {
            if (StringUtils.isEmpty(calTypeByConfig)) {// 若配置错误则报错
                // The exact code compared here, including its space, is exempt: for it the method
                // returns an empty or null value instead of throwing.
                if (!BusinessConstants.HY_RATE_RATION_CODE.equals(planCode)) {// 该商品代码除外
                    log.error("\n>>>保费计算方式配置有误 商品代码：{}", planCode);
                    throw ApisDataCompletionException.builder().message(ChannelErrorCodeEnum.ERR_C10472.getValue().replace("##", planCode)).errorCode(ChannelErrorCodeEnum.ERR_C10472.getKey()).build();
                }
            }
        }
        return calTypeByConfig;
    }




    /**
     * 功能描述: <br>
     * 〈抽取渠道账号信息〉
     *
     * @Param: [request]
     * @Return: java.util.Map
     */
    public Map getChannelUserInfo(StanderRequest request) throws ApisDataCompletionException {
        Map userMap = baseCodeConvertUtils.getCodeData("channel:user:" + request.getHeader().getUserCode());
        // A null or empty cache entry for "channel:user:" plus the user code throws ERR_C10173.
        if (ObjectUtils.isEmpty(userMap) || userMap.size() == 0) {
            log.error("没有找到对应的账号信息，账号：{}", request.getHeader().getUserCode());
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10173.getKey()).message(ChannelErrorCodeEnum.ERR_C10173.getValue()).build();
        }
        return userMap;
    }

    /**
     * 功能描述: <br>
     * 〈获取保费计算费率总记录表信息〉
     *
     * @Param: [planCode, rationFlag]
     * @Return: com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain
     */
    public ApisPfpRationMain getApisPfpRationMainInfo(String planCode, String rationFlag) {
        ApisPfpRationMain apisPfpRationMain = new ApisPfpRationMain();
        apisPfpRationMain.setRationCode(planCode);
        String rationFlagOne = "1";
        // Flag "1" is a two-step lookup. First a flag "2" row is found by plan code. Then a flag
        // "1" row is found by that row's relate ration code.
        if (rationFlagOne.equals(rationFlag)) {
            apisPfpRationMain.setRationFlag("2");// 标志为1时先按标志2查询
        } else {
            apisPfpRationMain.setRationFlag(rationFlag);
        }
        apisPfpRationMain.setDeleted(ApisPfpRationMain.DELETE_FLAG_FALSE);
        apisPfpRationMain.setValidStatus(1);// 生效状态
        QueryWrapper queryWrapper = new QueryWrapper(apisPfpRationMain);
        List<ApisPfpRationMain> rationMainList = new ArrayList<>();
        rationMainList = apisPfpRationMainService.list(queryWrapper);
        if (rationFlagOne.equals(rationFlag)) {// 标志为1时再按关联费率代码查询
            // If the flag "2" step finds nothing, the empty list falls through and the method
            // returns null.
            if (ObjectUtil.isNotEmpty(rationMainList) && rationMainList.size() > 0) {
                QueryWrapper<ApisPfpRationMain> planQueryWrapper = new QueryWrapper();
                planQueryWrapper.eq("ration_flag", rationFlag);
                planQueryWrapper.eq("ration_code", rationMainList.get(0).getRelateRationCode());
                planQueryWrapper.eq("deleted", ApisPfpRationMain.DELETE_FLAG_FALSE);// 有效
                planQueryWrapper.eq("valid_status", 1);// 生效状态
                rationMainList = apisPfpRationMainService.list(planQueryWrapper);
            }
        }
        if (ObjectUtil.isNotEmpty(rationMainList) && rationMainList.size() > 0) {
            // Only the first row is returned, and the query sets no ordering.
            return rationMainList.get(0);
        }
        return null;
    }

    /**
     * 功能描述: <br>
     * 〈通过渠道映射表信息进行转换〉
     *
     * @Param: [code, channelValue]
     * @Return: java.lang.String
     */
    public String convertCode(String code, String channelValue) throws ApisDataCompletionException {
        String value = "";
        Map<String, String> map = baseCodeConvertUtils.getCodeData("channel:code:/:" + code);
        // When the cache map for the code exists, it is final: a channel value missing from it
        // returns null and the table is not queried. The table fallback returns "" when no row
        // matches.
        if (ObjectUtil.isNotEmpty(map) && map.size() > 0) {
            value = map.get(channelValue);
        } else {
            ApisChannelCode apisChannelCode = new ApisChannelCode();
            apisChannelCode.setCode(code);
            apisChannelCode.setChannelValue(channelValue);
            apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
            QueryWrapper queryWrapper = new QueryWrapper(apisChannelCode);
            List<ApisChannelCode> apisChannelCodeResult = apisChannelCodeService.list(queryWrapper);
            if (ObjectUtils.isNotEmpty(apisChannelCodeResult) && apisChannelCodeResult.size() > 0) {
                value = apisChannelCodeResult.get(0).getValue();
            }
        }
        return value;
    }

    /**
     * 功能描述: <br>
     * 〈通过渠道映射表信息对返回码值进行逆转换〉
     *
     * @Param: [code, value]
     * @Return: java.lang.String
     */
    public String reversalCode(String code, String value) {
        ApisChannelCode apisChannelCode = new ApisChannelCode();
        apisChannelCode.setCode(code);
        apisChannelCode.setValue(value);
        apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
        QueryWrapper queryWrapper = new QueryWrapper(apisChannelCode);
        // Mybatis-plus getOne throws when more than one row matches code and value. When no row
        // matches, the method returns "".
        ApisChannelCode apisChannelCodeResult = apisChannelCodeService.getOne(queryWrapper);
        if (ObjectUtils.isNotEmpty(apisChannelCodeResult) && StringUtils.isNotEmpty(apisChannelCodeResult.getChannelValue())) {
            return apisChannelCodeResult.getChannelValue();
        }
        return "";
    }

    /**
     * 功能描述: <br>
     * 判断起保日期和止保日期是否在闰年，若其中有一个为真，
     * 判断两个日期之间是否跨过闰年的2月底
     */
    public static boolean judgeDate(Date startDate, Date endDate) {
        // Any exception, including a null date, is logged and gives false.
        boolean flag = false;
        try {
            String format = "yyyy-MM-dd";
            Calendar startDateCalendar = Calendar.getInstance();
            startDateCalendar.setTime(startDate);
            Calendar endDateCalendar = Calendar.getInstance();
            endDateCalendar.setTime(endDate);
            boolean startFlag = DateUtils.isLeapYear(DateUtil.format(startDate,"yyyy-MM-dd")); //起保日期是否是闰年
            boolean endFlag = DateUtils.isLeapYear(DateUtil.format(endDate,"yyyy-MM-dd")); //止保日期是否是闰年
            Integer start = 0;
            Integer end = 0;
            // Both years leap: true when 1 March of the start year lies strictly between the
            // dates. Only the start year of the pair is checked.
            if (startFlag && endFlag){
                start = DateUtil.year(startDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat(format).parse(start+"-03-01"));
                flag = (calendar.after(startDateCalendar) && calendar.before(endDateCalendar)) ? true : false;
            } else if (startFlag && !endFlag){
                start = DateUtil.year(startDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat(format).parse(start+"-03-01"));
                flag = calendar.after(startDateCalendar) ? true : false;
            } else if (!startFlag && endFlag){
                end = DateUtil.year(endDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat(format).parse(end+"-02-28"));
                flag = calendar.before(endDateCalendar) ? true : false;
            }
        } catch (Exception e) {
            log.error("\n程序异常", e);
        }
        return flag;
    }

    /**
     * 根据总天数按每月30天计算月数，不足一月按一月计
     */
    public static int calculateMonths(int day) {
        int months = 0;
        // Rounds up to 30-day months: 31 gives 2, 60 gives 2, 0 gives 0. Negative input gives 0,
        // or a negative count for multiples of 30.
        if (day % 30 > 0) {
            months = (day / 30) + 1;
        } else if (day % 30 == 0) {
            months = day / 30;
        }
        return months;
    }

    public static boolean judgeUwDate(Date startDate, Date endDate) {
        boolean flag = false;
        // True only when both dates carry the same time of day to the second; the calendar date
        // and milliseconds are ignored. A null date formats to null and gives false.
        String start = DateUtil.format(startDate, "HH:mm:ss");
        String end = DateUtil.format(endDate, "HH:mm:ss");
        if (StringUtils.isNotBlank(start) && StringUtils.isNotBlank(end) && start.equals(end)) {
            flag = true;
        }
        return flag;
    }

    /**
     * This builds the calculate request from the quote request, runs the calculation, and writes
     * per-kind gross premiums back onto the quote's items.
     */
    public void calculateTotalPremium(StanderRequest request) throws ApisBusinessException {
        try {
            TimeInterval timer = DateUtil.timer();
            PolicyCalculateServiceRequest policyCalculateServiceRequest = PolicyCalculateServiceRequest.builder().build();
            policyCalculateServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
            PolicyCalculateServiceRequestDTO policyCalculateServiceRequestDTO = PolicyCalculateServiceRequestDTO.builder().build();
            QuotePriceDTO quotePriceDTO = QuotePriceDTO.builder().build();
            BeanUtils.copyProperties(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice(), quotePriceDTO);
            List<InsuredIdvDTO> insuredIdvDTOList = new ArrayList<>();
            // 未传被保人列表时，由保障信息中的个人被保人列表生成
            if (ObjectUtil.isEmpty(quotePriceDTO.getInsuredList())) {
                List<InsuredDTO> insuredDTOList = new ArrayList<>();
                insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
                for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
                    InsuredDTO insuredDTO = InsuredDTO.builder().build();
                    BeanUtils.copyProperties(insuredIdvDTO, insuredDTO);
                    insuredDTOList.add(insuredDTO);
                }
                quotePriceDTO.setInsuredList(insuredDTOList);
            }
            // The plan code is always the first item's goods code, so an empty item list fails
            // here.
            quotePriceDTO.setPlanCode(quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode());
            policyCalculateServiceRequestDTO.setQuotePrice(quotePriceDTO);
            policyCalculateServiceRequest.setRequestBody(policyCalculateServiceRequestDTO);
            request.setPolicyCalculateServiceRequest(policyCalculateServiceRequest);

            ApisPfpRationMain rationMainInfo = getApisPfpRationMainInfo(quotePriceDTO.getPlanCode(), "2");
            // The data transform runs only when the ration rate type is "02" and the first goods
            // code is not this one.
            if (!BusinessConstants.HY_RATE_RATION_CODE.equals(quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode())) {
                if ("02".equals(rationMainInfo.getRationRateType())) {
                    dataTransformUtils(request);
                }
            }
            log.warn("保费计算exexute前用时：{}", timer.intervalRestart());
            StanderResponse standerResponse = standerCalculateHandler.execute(request);
            // The restart discards the execute time, so the final log measures only the work after
            // execute.
            timer.intervalRestart();
            TimeInterval stepTimer = DateUtil.timer();
            BaseApisParamUtil.verificationResponse(standerResponse, "calculateResponse");
            log.warn("保费计算：verificationResponse()用时：{}", stepTimer.intervalRestart());

            CalculateResponseDTO calculateResponseDTO = standerResponse.getCalculateResponse().getResponseBody();

            MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();

            long startTime = System.currentTimeMillis();
            handleEbActivity(request, calculateResponseDTO);
            log.warn("保费计算：早鸟计划用时：{}", (System.currentTimeMillis() - startTime));
            stepTimer.intervalRestart();
            quotePriceRulerDataProcess(request, calculateResponseDTO);
            log.warn("保费计算：quotePriceRulerDataProcess()用时：{}", stepTimer.intervalRestart());

            // This runs after calculation. Calc type "9" becomes "1", any other non-empty value
            // becomes "2", and an empty value is left as is.
            if (StringUtils.isNotEmpty(mainDTO.getCalcType())) {
                if ("9".equals(mainDTO.getCalcType())) {
                    mainDTO.setCalcType("1");
                } else {
                    mainDTO.setCalcType("2");
                }
            }
            log.warn("保费计算execute之后用时：{}", timer.intervalRestart());
        } catch (ApisBusinessException e) {
            // A new exception carries the same message and code, but the original stack trace is
            // not kept.
            throw new ApisBusinessException(e.getMessage(), e.getErrorCode());
        }
    }

    private void quotePriceRulerDataProcess(StanderRequest request, CalculateResponseDTO calculateResponseDTO) {
        // Skip when there are no rule results, or when the first entry is empty.
        if (ObjectUtil.isEmpty(calculateResponseDTO.getQuotePriceRetVoList())
                || calculateResponseDTO.getQuotePriceRetVoList().size() == 0
                || ObjectUtil.isEmpty(calculateResponseDTO.getQuotePriceRetVoList().get(0))) {
            return;
        }
        List<ItemMainDTO> itemList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList();
        for (int i = 0; i < itemList.size(); i++) {
            ItemMainDTO itemMainDTO = itemList.get(i);
            // Rule results are matched to this item by the sequence of their first item only. An
            // item with no matching result leaves its kinds' premiums untouched.
            List<QuotePriceRetVo> quotePriceRetVoList = calculateResponseDTO.getQuotePriceRetVoList().stream().filter(t -> t.getInsQuotePriceRuleRequestDto().getItemList().get(0).getItemSeq().equals(itemMainDTO.getItemNo())).collect(Collectors.toList());
            for (ItemKindDTO itemKind : itemMainDTO.getItemKind()) {
                setGrossPremium(itemKind, quotePriceRetVoList);
            }
        }
    }

    /**
     * Each clause whose item kind sequence matches this kind contributes one premium, preferring
     * kindPremium and falling back to raKindPremium. Each value is rounded to 2 places half-up
     * before use, e.g. 10.005 becomes 10.01.
     */
    private void setGrossPremium(ItemKindDTO itemKind, List<QuotePriceRetVo> quotePriceRetVoList) {
        for (QuotePriceRetVo quotePriceRetVo : quotePriceRetVoList) {
            for (ItemDTO item : quotePriceRetVo.getInsQuotePriceRuleRequestDto().getItemList()) {
                for (RationDTO ration : item.getRationList()) {
                    for (ClauseKindDTO clause : ration.getClauseKindList()) {
                        if (clause.getItemKindSeq().equals(itemKind.getItemkindNo())) {
                            if (ObjectUtil.isEmpty(itemKind.getGrossPremium())) {
                                if (ObjectUtil.isNotEmpty(clause.getKindPremium())) {
                                    itemKind.setGrossPremium(clause.getKindPremium().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                                } else {
                                    itemKind.setGrossPremium(clause.getRaKindPremium().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                                }
                                itemKind.setDisCount(clause.getDisCount());
                                // The break leaves only the clause loop, so matches in further
                                // rations, items or rule results are still summed.
                                break;
                            } else {
                                if (ObjectUtil.isNotEmpty(clause.getKindPremium())) {
                                    itemKind.setGrossPremium(clause.getKindPremium().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + itemKind.getGrossPremium());
                                    break;

                                } else {
                                    itemKind.setGrossPremium(clause.getRaKindPremium().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + itemKind.getGrossPremium());
                                    break;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * This validates each insured's age, type and, for calc method "1", the insured day count
     * against the ration factory data. The first failure is thrown as an ApisBusinessException.
     */
    public void checkInsuredInfo(StanderRequest request) throws ApisBusinessException {
        String classCode = "";
        String planCode = "";
        // The class code comes from the ration main of the plan code when one is set, and
        // otherwise from the quote's main section.
        if (StringUtils.isNotEmpty(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode())) {
            planCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode();
            ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(planCode, "2");
            classCode = apisPfpRationMain.getClassCode();
        } else {
            classCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getClassCode();
        }
        //险类为07或09时，需要判断被保险人的年龄是否符合
        if ("07".equals(classCode) || "09".equals(classCode)) {
            List<InsuredDTO> insuredList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getInsuredList();
            String alipayFlag = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getAlipayFlag();
            //起保日期
            Date startDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate();
            // When the alipay flag is "1", age is measured at the input date instead of the start
            // date.
            if("1".equals(alipayFlag)){
                Date inputDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getInputDate();
                startDate = inputDate;
            }
            int index = 0;
            for (InsuredDTO insuredDTO : insuredList) {
                //止保日期
                Date endDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getEndDate();
                Integer age = calculateAge(startDate, insuredDTO.getBirthday());
                String insuredType = insuredDTO.getInsuredType();
                //根据被保人类型来判断其年龄是否合适
                ApisPfsInsuredType apisPfsInsuredType = apisPfsInsuredTypeMapper.queryByInsuredType(insuredType);
                if (ObjectUtil.isEmpty(apisPfsInsuredType)) {
                    log.error("保费计算校验>>数据库获取被保险人类型因子失败");
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10210.getValue(), ChannelErrorCodeEnum.ERR_C10210.getKey());
                }
                // The allowed age range is inclusive at both ends.
                if (age < apisPfsInsuredType.getAgeFrom() || age > apisPfsInsuredType.getAgeTo()) {
                    // The "##" placeholders are filled in order with the insured name and then the
                    // ID number.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10041.getValue().replaceFirst("##", insuredDTO.getInsuredName()).replaceFirst("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10041.getKey());
                }
                int akIndex = 0;
                // With a single item every insured is checked against item 0. With several items,
                // the insured at position i uses item i, so the item list must be at least as long
                // as the insured list.
                if (request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().size() > 1) {
                    akIndex = index;
                }
                String goodsCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(akIndex).getGoodsCode();

                //校验被保人的匹配
                List<String> insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByRationCode(goodsCode);
                log.warn("当前的商品代码为:{},被保人类型为:{}", goodsCode, insuredType);
                if (!insuredTypeList.contains(insuredType)) {
                    // The placeholders are filled with the name, the ID number and then the goods
                    // code.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10042.getValue().
                            replaceFirst("##", insuredDTO.getInsuredName()).
                            replaceFirst("##", insuredDTO.getIdentifyNumber()).
                            replaceFirst("##", goodsCode),
                            ChannelErrorCodeEnum.ERR_C10042.getKey());
                }
                //再根据计算方式，判断天数是否合适
                String methodType = queryCalcType(goodsCode);
                if("1".equals(methodType)){
                    // The day count uses the main start date even when the age check used the
                    // input date.
                    long days = DateUtils.getDays(DateUtils.dateToStr(endDate), DateUtils.dateToStr(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate()));
                    SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
                    // An end time of 23:59:00 or later counts as a full extra day. For example, an
                    // end at 23:59:59 gives 235959, which adds 1.
                    Integer endHm = Integer.parseInt(formatter.format(endDate));
                    if (endHm >= 235900) {
                        days = days + 1;
                    }
                    Map map = new HashMap();
                    map.put("gdInsuredType",insuredType);
                    map.put("rationCode",goodsCode);
                    map.put("gd_day",days);
                    // A factory row must exist for this insured type, goods code and day count;
                    // otherwise ERR_C10447 is thrown.
                    List<ApisPfpRationClauseKindFactory> apisPfpRationClauseKindFactorys = apisPfpRationClauseKindFactoryMapper.getApisPfpRationClauseKindFactory(map);
                    if(ObjectUtil.isEmpty(apisPfpRationClauseKindFactorys) || apisPfpRationClauseKindFactorys.size() == 0){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10447.getValue(), ChannelErrorCodeEnum.ERR_C10447.getKey());
                    }

                }
                index = index + 1;
            }
        }
    }

    public static String POLICY_STAUTS_1 = "1";

    /**
     * 保险信息补齐，包括核保信息
     */
    private void getUwInfo(InsuredIdvDTO dto , StanderRequest request) throws ApisBusinessException {
        // Fetches underwriting data for one insured and writes it back onto dto. A uwID selects
        // lookup by that ID and question answers select lookup by questionnaire. When both are
        // given, the questionnaire route wins because it is set second. With neither, or with
        // answers and results already present, no call is made and only a renewal copies data from
        // the original policy.
        UwInfoQueryRequest uwInfoQueryRequest = UwInfoQueryRequest.builder().build();

        // The trace number is a random UUID with its hyphens removed, 32 hex characters.
        uwInfoQueryRequest.setSerialNumber(UUID.fastUUID().toString().replaceAll("-","")); //追溯流水号

        String urlRoute = "";
        boolean executeFlag = false;
        // 若被保人有uwID，按uwID查询
        if (StringUtils.isNotEmpty(dto.getUwID())) {
            uwInfoQueryRequest.setUwLogId(dto.getUwID());//交叉核保流水号
            urlRoute = "uwInfoQueryService";
            executeFlag = true;
        }

        //有问题和答案时，按问卷查询核保信息
        if (ObjectUtil.isNotEmpty(dto.getQuestionAnswers()) && dto.getQuestionAnswers().size() > 0) {
            //封装问题和答案
            List<UnderwritingQuestion> underwritingQuestionList = new ArrayList<>();
            for(QuestionAndAnswerDTO questionAndAnswerDTO : dto.getQuestionAnswers()){
                UnderwritingQuestion underwritingQuestion = UnderwritingQuestion.builder().build();
                underwritingQuestion.setDiseaseCode(questionAndAnswerDTO.getDiseaseCode());
                underwritingQuestion.setQuestionId(questionAndAnswerDTO.getQuestionId());
                underwritingQuestion.setAnswerYn(questionAndAnswerDTO.getAnswer());
                underwritingQuestionList.add(underwritingQuestion);
            }

            uwInfoQueryRequest.setRequestType("UW01");
            uwInfoQueryRequest.setUnderwritingQuestionList(underwritingQuestionList);

            urlRoute = "uwInfoQueryXmlService";
            executeFlag = true;
        }

        //问题和答案及核保结果都已传入时，不调用接口
        if(ObjectUtil.isNotEmpty(dto.getQuestionAnswers()) && dto.getQuestionAnswers().size() > 0 &&
            ObjectUtil.isNotEmpty(dto.getUndwrtResults()) && dto.getUndwrtResults().size() > 0) {
            //不做调用
            executeFlag = false;
        }

        if(executeFlag){
            //调用
            UwInfoQueryResponse uwInfoQueryResponse = coreInsureApi.uwInfoQuery( uwInfoQueryRequest ,  urlRoute);
            // A null response or any result code other than "0000" fails. In the error text the
            // first "##" takes the insured name and every remaining "##" takes the uwID, with
            // nulls becoming empty.
            if(!(ObjectUtil.isNotEmpty(uwInfoQueryResponse) && "0000".equals(uwInfoQueryResponse.getResult().getResultCode()))){
                log.error("调用核保信息查询接口异常");
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10299.getValue()
                        .replaceFirst("##", StringUtils.defaultString(dto.getInsuredName()))
                        .replace("##", StringUtils.defaultString(dto.getUwID())) , ChannelErrorCodeEnum.ERR_C10299.getKey());
            }

            //按uwID查询时，核保结论须为1
            if("uwInfoQueryService".equals(urlRoute) && !"1".equals(uwInfoQueryResponse.getUwData().getUwRes())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10299.getValue()
                        .replaceFirst("##", dto.getInsuredName())
                        .replace("##", dto.getUwID()) , ChannelErrorCodeEnum.ERR_C10299.getKey());
            }

            //填入补齐后的核保信息
            List<QuestionAndAnswerDTO> questionAndAnswerDTOList = new ArrayList<>();

            // copyProperties fills only same-named fields; the description fields have different
            // names and are mapped by hand.
            for(UwQuestionDTO uwQuestionDTO : uwInfoQueryResponse.getUwData().getQuestionList()){
                QuestionAndAnswerDTO questionAndAnswerDTO = QuestionAndAnswerDTO.builder().build();
                BeanUtils.copyProperties(uwQuestionDTO, questionAndAnswerDTO);
                questionAndAnswerDTO.setQuestionContent(uwQuestionDTO.getQuestionDesc());
                questionAndAnswerDTO.setDiseaseName(uwQuestionDTO.getDiseaseDesc());
                questionAndAnswerDTOList.add(questionAndAnswerDTO);
            }

            // This replaces, not merges, the answers the caller sent with those the core returned;
            // the results list below is replaced the same way.
            dto.setQuestionAnswers(questionAndAnswerDTOList);

            List<UndwrtResultDTO> undwrtResultDTOS = new ArrayList<>();
            for(UwResultFinalDTO uwResultFinalDTO : uwInfoQueryResponse.getUwData().getUwResultFinalList()){
                UndwrtResultDTO undwrtResultDTO = UndwrtResultDTO.builder().build();
                BeanUtils.copyProperties(uwResultFinalDTO, undwrtResultDTO);
                undwrtResultDTO.setDiseaseName(uwResultFinalDTO.getDiseaseDesc());
                undwrtResultDTO.setUndwrtResult(uwResultFinalDTO.getDecision());
                undwrtResultDTOS.add(undwrtResultDTO);
            }

            dto.setUndwrtResults(undwrtResultDTOS);

        }else{
            //续保件从原保单中取同证件号被保人的核保信息
            MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // Only renewals, flag "1", copy from the original policy; any other flag leaves dto
            // unchanged.
            if("1".equals(mainDTO.getRenewalFlag())){
                PolicyDTO policyDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO();
                List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
                for(ItemMainDTO itemMainDTO : itemList){
                    for(InsuredIdvDTO idvDTO : itemMainDTO.getInsuredIdvList()){
                        // Insureds are matched by identity number. The break ends only the inner
                        // loop, so a match in a later item overwrites an earlier one. Results are
                        // taken only when that insured has answers, and are copied as they are.
                        if(idvDTO.getIdentifyNumber().equals(dto.getIdentifyNumber())){
                            if(ObjectUtil.isNotEmpty(idvDTO.getQuestionAnswers()) && idvDTO.getQuestionAnswers().size() > 0){
                                dto.setQuestionAnswers(idvDTO.getQuestionAnswers());
                                dto.setUndwrtResults(idvDTO.getUndwrtResults());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 按方案列表组装coverage信息
     */
    public void settleCoverageInfo(StanderRequest request){
        //组装一个coverage标签
        List<ItemMainDTO> itemMainDTOList = new ArrayList<>();
        List<InsuredIdvDTO> insuredIdvDTOList = new ArrayList<>();

        // Builds one coverage item per plan, numbered from 1 in plan order, and flattens every
        // plan's insured into one list. For example, plans with 3 and 2 insured give items 1 and 2
        // with counts 3 and 2, and a sumQuantity of 5. An empty plan list gives empty lists and a
        // sumQuantity of 0.
        CoverageDTO coverageDTO = CoverageDTO.builder().build();
        List<GroupPlanDTO> planDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList();

        int itemNo = 1;
        for(GroupPlanDTO planDTO : planDTOList){
            ItemMainDTO itemMainDTO = ItemMainDTO.builder().build();
            itemMainDTO.setGoodsCode(planDTO.getPlanCode());
            itemMainDTO.setItemNo(itemNo);

            //被保人数量
            itemMainDTO.setInsuredCount(planDTO.getInsuredIdvList().size());
            itemMainDTOList.add(itemMainDTO);

            //add内部的被保人前先补齐一个itemNo
            for(InsuredIdvDTO insuredIdvDTO : planDTO.getInsuredIdvList()){
                // Sets itemNo on the request's own insured objects, so the flat list still shows
                // which item each insured belongs to.
                insuredIdvDTO.setItemNo(itemNo);
            }

            insuredIdvDTOList.addAll(planDTO.getInsuredIdvList());
            itemNo++;
        }

        coverageDTO.setItemList(itemMainDTOList);
        coverageDTO.setInsuredIdvList(insuredIdvDTOList);
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setSumQuantity(insuredIdvDTOList.size());
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setCoverage(coverageDTO);
    }

    /***
     *  保费计算校验规则
     */
    public void verifyRequestBySingle(StanderRequest request) throws ApisDataCompletionException {
        // Checks each coverage item for required fields and throws on the first item that fails,
        // so later items are not checked. Afterwards, for rate table type "02", it fills in
        // insured types.

        // Field names pair by index with the error codes in the next array; keep both the same
        // length and order.
        String[] insuredArray={"Main","InsuredList","PlanCode"};
        Object[] insuredEnumArray={ErrorNullValueCodeEnum.ERR_N30010,ErrorNullValueCodeEnum.ERR_N30011,ErrorNullValueCodeEnum.ERR_N30013};

        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        List<ItemMainDTO> itemList = quotePrice.getCoverage().getItemList();

        for(ItemMainDTO item : itemList) {
            // A fresh map per item, so an error found for one item never carries to the next.
            Map<Integer, Object> resultMap = new HashMap<>();

            //计算规则表
            ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(item.getGoodsCode(), "2");

            //1.非空校验
            checkNotNull(quotePrice, insuredArray, insuredEnumArray, resultMap);

            // Main fields are checked only once top-level fields pass, and insured fields only for
            // product type 1 with no error so far.
            if (resultMap.size() == 0) {

                String[] mainArray = {"StartDate","EndDate","OrderNo"};
                Object[] mainEnumArray = {ErrorNullValueCodeEnum.ERR_N30003, ErrorNullValueCodeEnum.ERR_N30003, ErrorNullValueCodeEnum.ERR_N30016};
                MainDTO main = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain();
                checkNotNull(main, mainArray, mainEnumArray, resultMap);
                //产品类型为1时，校验被保人信息
                if (RiskCodeEnum.getType(apisPfpRationMain.getProductCode()) == 1 && resultMap.size() == 0) {
                    List<InsuredDTO> insuredList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getInsuredList();
                    String[] insurerArray = {"InsuredIDCache","InsuredName"};
                    Object[] insurerEnumArray = {ErrorNullValueCodeEnum.ERR_N30014, ErrorNullValueCodeEnum.ERR_N30015};
                    for (int i = 0; i < insuredList.size(); i++) {
                        checkNotNull(insuredList.get(i), insurerArray, insurerEnumArray, resultMap);
                    }
                }
            }
            if (resultMap.size() > 0) {
                // Only the entry under key 1 is reported, whatever else the map holds.
                ErrorNullValueCodeEnum errorNullValueCodeEnum = castToClass(ErrorNullValueCodeEnum.class, resultMap.get(1));
                log.error("\n保费计算规则校验不通过：{}", errorNullValueCodeEnum.getValue());
                throw ApisDataCompletionException.builder()
                        .errorCode(errorNullValueCodeEnum.getKey())
                        .message(errorNullValueCodeEnum.getValue()).build();
            }

        }


        //费率表类型为02时，按标志补充被保人类型
        ApisPfpRationMain rationMainInfo = getApisPfpRationMainInfo(quotePrice.getPlanCode(), "2");
        // This lookup uses the quote's own plan code, not the item goods codes checked above. A
        // null flag or any value but 1 skips insured type completion.
        String rateTableType = "02";
        if((rateTableType.equals(rationMainInfo.getRationRateType()))) {
            Integer insuredTypeFlag = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getInsuredTypeFlag();
            if(null != insuredTypeFlag && insuredTypeFlag ==1 ) {
                getInsuredType(request);
            }
        }

    }

    /**
     * Required-field check for group quotes, from the top level to each plan and then each insured
     * of that plan.
     */
    public void verifyRequestByList(StanderRequest request) throws ApisDataCompletionException {
        // One map is shared by every plan. Once any plan fails, insured checks for the remaining
        // plans are skipped, though their plan fields are still checked. Only the entry under key
        // 1 is thrown.
        Map<Integer, Object> resultMap = new HashMap<>();
        GroupPlanDTO groupPlan = null;
        //1.团单非空校验
        String[] insuredArray = {"Main", "PlanList","CompanyInfo"};
        Object[] insuredEnumArray = {ErrorNullValueCodeEnum.ERR_N30010, ErrorNullValueCodeEnum.ERR_N30019, ErrorNullValueCodeEnum.ERR_N30020};
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        checkNotNull(quotePrice, insuredArray, insuredEnumArray, resultMap);
        if (resultMap.size() == 0) {
            List<GroupPlanDTO> planList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanList();
            String[] planArray = {"PlanCode", "InsuredIdvList"};
            Object[] planEnumArray = {ErrorNullValueCodeEnum.ERR_N30013, ErrorNullValueCodeEnum.ERR_N30011};
            for (int i = 0; i < planList.size(); i++) {
                groupPlan = planList.get(i);
                checkNotNull(groupPlan, planArray, planEnumArray, resultMap);
                if (resultMap.size() == 0) {
                    String[] insuredIdvArray = {"InsuredIDCache","InsuredName", "StartDate", "EndDate" };
                    // Start and end dates share one error code, so the message does not say which
                    // date is missing.
                    Object[] insuredIdvEnumArray = {ErrorNullValueCodeEnum.ERR_N30014, ErrorNullValueCodeEnum.ERR_N30015, ErrorNullValueCodeEnum.ERR_N30003, ErrorNullValueCodeEnum.ERR_N30003,};
                    for (int j = 0; j < groupPlan.getInsuredIdvList().size(); j++) {
                        checkNotNull(groupPlan.getInsuredIdvList().get(j), insuredIdvArray, insuredIdvEnumArray, resultMap);
                    }
                }
            }
        }

        if (resultMap.size() > 0) {
            ErrorNullValueCodeEnum errorNullValueCodeEnum = castToClass(ErrorNullValueCodeEnum.class, resultMap.get(1));
            log.error("\n保费计算规则校验不通过：{}", errorNullValueCodeEnum.getValue());
            throw ApisDataCompletionException.builder()
                    .errorCode(errorNullValueCodeEnum.getKey())
                    .message(errorNullValueCodeEnum.getValue()).build();
        }
    }

    /**
     * 判断是否为多投件,提供两种处理方式，同步和异步
     */
    public QuotePriceServiceResponse judgeIsRepeatRequest(StanderRequest request, boolean asyncFlag){
        // Delegates to the async or sync handler; the default built here is always replaced.
        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();

        if (asyncFlag) {
            quotePriceServiceResponse = asyncProcess(request);

        }else{
            quotePriceServiceResponse = syncProcess(request);
        }

        return quotePriceServiceResponse;
    }

    /**
     * 按业务号和批改类型查询批改订单，已生效则直接组装返回报文
     */
    public EndorseServiceResponse judgeGroupCorrectIsRepeatRequest(StanderRequest request, String endorseType) throws ApisBusinessException {
        // Looks for an earlier endorsement with the same business key and endorse type. A ready
        // response is returned only when the first row found has status "1"; null means there is
        // no completed earlier request.
        String businessKey = request.getHeader().getBusinessKey();
        request.getHeader().getUserCode();

        QueryWrapper<ApisBusiCorrectOrder> queryWrapper = new QueryWrapper<>();
        //方案列表为空时，取订单号作为业务号
        if(ObjectUtils.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList())){
            // With no plan list, null or empty, the order number replaces the header's business
            // key, and an empty order number fails naming agencyPolicyRef.
            businessKey = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
            if(StringUtils.isEmpty(businessKey)){
                throw  new ApisBusinessException( ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","agencyPolicyRef") , ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }
        queryWrapper.eq("business_key",businessKey);
        queryWrapper.eq("endorse_type",endorseType);
        List<ApisBusiCorrectOrder> list = apisBusiCorrectOrderService.list(queryWrapper);
        if(ObjectUtil.isNotEmpty(list) && list.size() > 0){
            //只取数据第1条，拼装返回报文
            ApisBusiCorrectOrder apisBusiCorrectOrder = list.get(0);
            if(POLICY_STAUTS_1.equals(apisBusiCorrectOrder.getStatus())){
                return generateEndorseServiceRes(request, apisBusiCorrectOrder);
            }
        }
        return null;
    }

    /**
     * Builds the repeat response from the stored order. applyNo starts as the policy number; a
     * payee account, when present, takes applyNo and the policy number moves to policyNo.
     */
    private EndorseServiceResponse generateEndorseServiceRes(StanderRequest request, ApisBusiCorrectOrder apisBusiCorrectOrder) {
        EndorseServiceResponse endorseServiceResponse = new EndorseServiceResponse();
        EndorseServiceResponseDTO endorseServiceResponseDTO = new EndorseServiceResponseDTO();

        MainEndorResponseDTO main = new MainEndorResponseDTO();
        main.setApplyNo(apisBusiCorrectOrder.getPolicyNo());
        //用cancelFlag作为保单状态
        String policyStatus = apisBusiCorrectOrder.getCancelFlag();
        main.setPolicyStatus(policyStatus);
        // Null premiums leave the amounts unset; values that are present are converted to double.
        if(ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getPremium())){
            main.setSumPremium(apisBusiCorrectOrder.getPremium().doubleValue());
        }

        if(ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getRefundPremium())){
            main.setChgSumPremium(apisBusiCorrectOrder.getRefundPremium().doubleValue());
        }
        //payeeAccount有值时作为申请号返回
        if(ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getPayeeAccount())){
            main.setApplyNo(apisBusiCorrectOrder.getPayeeAccount());
            main.setPolicyNo(apisBusiCorrectOrder.getPolicyNo());
        }

        //方案列表为空时，返回业务号作为orderId
        if(ObjectUtils.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList())){
            main.setOrderId(apisBusiCorrectOrder.getBusinessKey());
        }

        EndorseApplyDTO endorseApply = new EndorseApplyDTO();
        endorseApply.setMain(main);
        endorseServiceResponseDTO.setEndorseApply(endorseApply);
        endorseServiceResponse.setResponseBody(endorseServiceResponseDTO);
        return endorseServiceResponse;
    }

    /**
     * Checks whether an asynchronous budget request with this order number was already taken. A
     * null return means the caller should handle the request as new. This happens when there is no
     * prior record, or when the prior record's status is neither "1" nor "0".
     */
    public EndorseServiceResponse judgeBudgetIsRepeatRequest(StanderRequest request) throws ApisBusinessException {
        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        QueryWrapper<ApisBusiBudgetRequest> queryWrapper = new QueryWrapper<>();
        // Rejects the request only when both the plan list and the order number are empty. If just
        // one of them is present, the lookup goes ahead.
        if(ObjectUtils.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList())&&StringUtils.isEmpty(orderNo)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","agencyPolicyRef"),ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // Only rows that are asynchronous and not logically deleted count as an earlier
        // submission.
        queryWrapper.eq("business_key",orderNo);
        queryWrapper.eq("async_flag","Y");
        queryWrapper.eq("deleted",ApisBusiBudgetRequest.DELETE_FLAG_FALSE);
        List<ApisBusiBudgetRequest> list = apisBusiBudgetRequestService.list(queryWrapper);
        // When several rows match, only the first one returned decides the outcome.
        if(ObjectUtil.isNotEmpty(list) && list.size()>0) {
            //已经处理过了
            ApisBusiBudgetRequest apisBusiBudgetRequest = list.get(0);
            // Status "1" means the earlier request has finished, so the stored result is returned
            // again and no new processing starts.
            if(POLICY_STAUTS_1.equals(apisBusiBudgetRequest.getStatus())){
                return generateAsyncBudgetServiceRes(request,apisBusiBudgetRequest);
            }else if("0".equals(apisBusiBudgetRequest.getStatus())){
                throw new ApisBusinessException("订单号【" + orderNo + "】请求正在处理,请稍后再试",ChannelErrorCodeEnum.ERR_C10007.getKey());
            }else{
                return null;
            }
        }else{
            //没有处理过
            return null;
        }
    }

    private static String UW_FLAG_N="2";
    /**
     * Builds the response for an already-finished budget request from the stored record alone. The
     * employee details are fetched again through the record's image id.
     */
    private EndorseServiceResponse generateAsyncBudgetServiceRes(StanderRequest request,ApisBusiBudgetRequest apisBusiBudgetRequest) throws ApisBusinessException {
        EndorseServiceResponse endorseServiceResponse = new EndorseServiceResponse();
        EndorseServiceResponseDTO endorseServiceResponseDTO = new EndorseServiceResponseDTO();
        MainEndorResponseDTO main = new MainEndorResponseDTO();
        main.setApplyNo(apisBusiBudgetRequest.getPolicyNo());
        String policyStatus = apisBusiBudgetRequest.getPolicyStatus();
        main.setPolicyStatus(policyStatus);
        if(ObjectUtil.isNotEmpty(apisBusiBudgetRequest.getSumPremium())){
            main.setSumPremium(apisBusiBudgetRequest.getSumPremium().doubleValue());
        }
        if(ObjectUtil.isNotEmpty(apisBusiBudgetRequest.getSumPremiumChg())){
            main.setChgSumPremium(apisBusiBudgetRequest.getSumPremiumChg().doubleValue());
        }
        // The order id is echoed back only when the request has no plan list, which is the case
        // where the order number is the key.
        if(ObjectUtils.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList())){
            main.setOrderId(apisBusiBudgetRequest.getBusinessKey());
        }
        EndorseApplyDTO endorseApply = new EndorseApplyDTO();

        endorseApply.setMain(main);
        ApisBusiBudgetRequest budgetRequest=null;
        boolean isApisOrderFlag=false;
        budgetRequest = apisBusiBudgetRequest;
        isApisOrderFlag=ObjectUtil.isNotEmpty(budgetRequest);
        String channelCode = budgetRequest.getChannelCode();
        List<ItemEmployeeDTO> employeeDTOList =null;
        // For this channel group, only the employee list is returned, and no per-employee error
        // list is built.
        if(isIyunBaoAgency(channelCode)){
            EmployeeInformationDTO employeeInformationDTO=null;
            if(isApisOrderFlag&&StringUtils.isNotBlank(budgetRequest.getImgId())){
                try {
                   String employeeJson=httpClientJsonUtil.request(budgetRequest.getImgId());
                    employeeInformationDTO = JSON.parseObject(employeeJson, EmployeeInformationDTO.class);
                } catch (Exception e) {
                    log.error("获取影像资料出错：",e);
                    // Any failure while fetching or parsing the employee data is reported to the
                    // caller as ERR_C10723. The underlying exception is logged.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10723.getValue(),ChannelErrorCodeEnum.ERR_C10723.getKey());
                }
                if(ObjectUtil.isNotEmpty(employeeInformationDTO)){
                    employeeDTOList=employeeInformationDTO.getEmployeeInformationList();
                }
            }

        } else{
            if(isApisOrderFlag){
                EmployeeInformationDTO employeeInformationDTO=null;
                if(StringUtils.isNotBlank(budgetRequest.getImgId())){
                    try {
                        String employeeJson=httpClientJsonUtil.request(budgetRequest.getImgId());
                        employeeInformationDTO = JSON.parseObject(employeeJson, EmployeeInformationDTO.class);
                    } catch (Exception e) {
                        log.error("获取影像资料出错：",e);
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10723.getValue(),ChannelErrorCodeEnum.ERR_C10723.getKey());
                    }
                    if(ObjectUtil.isNotEmpty(employeeInformationDTO)){
                        employeeDTOList= employeeInformationDTO.getEmployeeInformationList();
                    }
                }
                // Every returned employee becomes one ERR_C10722 error entry. The error list is
                // attached only when at least one entry exists.
                List<EmpUwresultErrorDTO> empUwresultMsgDTOs=new ArrayList<>();
                if(ObjectUtils.isNotEmpty(employeeInformationDTO)) {

                    EmpUwresultErrorDTO empUwresultErrorDTO = null;
                    for (ItemEmployeeDTO itemEmployeeDTO : employeeInformationDTO.getEmployeeInformationList()) {
                        //如果Insured_name字段有传值，则返回此字段，否则返回证件号
                        empUwresultErrorDTO = new EmpUwresultErrorDTO();
                        empUwresultErrorDTO.setErrorCode(ChannelErrorCodeEnum.ERR_C10722.getKey());
                        // The error message starts with the insured name when one is given.
                        // Otherwise it starts with the identity number.
                        if (ObjectUtils.isNotEmpty(itemEmployeeDTO.getInsuredName())) {
                            empUwresultErrorDTO.setErrorMessage(itemEmployeeDTO.getInsuredName() + itemEmployeeDTO.getErrorMsg());
                        } else {
                            empUwresultErrorDTO.setErrorMessage(itemEmployeeDTO.getIdentifyNumber() + itemEmployeeDTO.getErrorMsg());
                        }
                        empUwresultMsgDTOs.add(empUwresultErrorDTO);
                    }

                }

                if(ObjectUtils.isNotEmpty(empUwresultMsgDTOs)) {
                    endorseApply.setErrorList(empUwresultMsgDTOs);
                }
            }
        }

        endorseApply.setEmployeeList(employeeDTOList);


        endorseServiceResponseDTO.setEndorseApply(endorseApply);


        endorseServiceResponse.setResponseBody(endorseServiceResponseDTO);

        return endorseServiceResponse;

    }

    /**
     * 同步返回
     * @param request
     * @return
     */
    private QuotePriceServiceResponse syncProcess(StanderRequest request){

        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("creator", userCode);
        // Only orders that already have a policy number count as completed. The log row is then
        // looked up by that policy number.
        queryWrapper.apply("policy_no is not null");
        List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(queryWrapper);
        if(ObjectUtil.isNotEmpty(list) && list.size()>0){
            // 该订单有上传过返回单据
            QueryWrapper<ApisBusiReqmsgLog> wrapper = new QueryWrapper<>();
            wrapper.eq("order_no", orderNo);
            wrapper.eq("creator", userCode);
            wrapper.eq("policy_no", list.get(0).getPolicyNo());
            wrapper.eq("log_type", "2");
            // The log lookup is limited to log type "2" for this order, creator and policy.
            // MyBatis-Plus getOne throws if more than one row matches.
            ApisBusiReqmsgLog apisBusiReqmsgLog = apisBusiReqmsgLogService.getOne(wrapper);
            if(ObjectUtil.isNotEmpty(apisBusiReqmsgLog)){

                QuotePriceServiceResponse quotePriceServiceResponse = JSON.parseObject(apisBusiReqmsgLog.getLogContent(), QuotePriceServiceResponse.class);
                //04-已退保的订单暂时用日志数据结合数据库状态重新组装一个返回单据
                if("04".equals(list.get(0).getStatus())){
                    // For orders in status "04", the stored response is returned with its policy
                    // status replaced by "70".
                    quotePriceServiceResponse.getResponseBody().setPolicyStatus("70");
                }
                return quotePriceServiceResponse;
            } else{
                //异常情况没有返回单据，需后续处理
                return null;
            }

        }else{// 该订单暂未返回单据
            return null;
        }
    }

    /**
     * 同步返回-退运保
     * @param request
     * @return
     */
    public QuotePriceServiceResponse syncProcessFreight(StanderRequest request){

        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("creator", userCode);
        // This freight variant keys on the proposal number rather than the policy number.
        queryWrapper.apply("proposal_no is not null");
        List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(queryWrapper);
        if(ObjectUtil.isNotEmpty(list) && list.size()>0){
            // 该订单有上传过返回单据
            QueryWrapper<ApisBusiReqmsgLog> wrapper = new QueryWrapper<>();
            wrapper.eq("order_no", orderNo);
            wrapper.eq("creator", userCode);
            // The proposal number is matched against the log's policy_no column.
            wrapper.eq("policy_no", list.get(0).getProposalNo());
            wrapper.eq("log_type", "2");
            ApisBusiReqmsgLog apisBusiReqmsgLog = apisBusiReqmsgLogService.getOne(wrapper);
            if(ObjectUtil.isNotEmpty(apisBusiReqmsgLog)){

                QuotePriceServiceResponse quotePriceServiceResponse = JSON.parseObject(apisBusiReqmsgLog.getLogContent(), QuotePriceServiceResponse.class);
                //04-已退保的订单暂时用日志数据结合数据库状态重新组装一个返回单据
                if("04".equals(list.get(0).getStatus())){
                    // For status "04", the freight variant reports policy status "60".
                    quotePriceServiceResponse.getResponseBody().setPolicyStatus("60");
                }
                return quotePriceServiceResponse;
            } else{
                //异常情况没有返回单据，需后续处理
                return null;
            }

        }else{// 该订单暂未返回单据
            return null;
        }
    }

    private QuotePriceServiceResponse asyncProcess(StanderRequest request){

        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        QueryWrapper<ApisBusiAsyncOrderMqLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo).eq("creator", userCode);
        List<ApisBusiAsyncOrderMqLog> list = apisBusiAsyncOrderMqLogService.list(queryWrapper);
        // The stored MQ response of the first matching row is returned as the answer for this
        // order and creator.
        if(ObjectUtil.isNotEmpty(list) && list.size() > 0){
            // 有返回单据
            return JSON.parseObject(list.get(0).getResponseContent(), QuotePriceServiceResponse.class);
        }else{
            return null;
        }
    }

    public void insertInstallmentOrder (StanderRequest request,String policyNo)
    {
        List<PayPlanDTO> payPlanDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList();
        MainDTO mainDTO= request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // Existing installment rows for this policy are removed before the new set is saved.
        // Running this again for the same policy replaces its schedule and does not add duplicate
        // rows.
        apisBusiChannelInstallmentOrderService.deleteByPolicyNo(policyNo);
        List<ApisBusiChannelInstallmentOrder> addList = new ArrayList<>();
        // Each installment covers an equal share of a 12-month year, in whole months. With 4 pay
        // plans this gives 3 months per installment.
        int disMonth=12/payPlanDTOList.size();
        for(PayPlanDTO payPlanDTO : payPlanDTOList) {
            ApisBusiChannelInstallmentOrder apisBusiChannelInstallmentOrder = new ApisBusiChannelInstallmentOrder();
            apisBusiChannelInstallmentOrder.setChannelCode(request.getHeader().getChannelCode());
            apisBusiChannelInstallmentOrder.setCreator(request.getHeader().getUserCode());
            apisBusiChannelInstallmentOrder.setPolicyNo(policyNo);
            apisBusiChannelInstallmentOrder.setPayCount(payPlanDTOList.size());
            apisBusiChannelInstallmentOrder.setCurrentPremium(new BigDecimal(payPlanDTO.getPlanFee().doubleValue()));
            apisBusiChannelInstallmentOrder.setPayCount(payPlanDTOList.size());
            apisBusiChannelInstallmentOrder.setCurrentPayNo(payPlanDTO.getPayTimes());
            // Dates are turned into local date-times at a fixed UTC+8 offset, whatever the JVM's
            // default zone is.
            apisBusiChannelInstallmentOrder.setDueDate(payPlanDTO.getPlanStartDate().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime());
            apisBusiChannelInstallmentOrder.setOriginDueDate(payPlanDTO.getPlanDate().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime());
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(mainDTO.getStartDate());
            // Installment numbers count from 1, so installment 1 starts on the policy start date.
            // With 3-month steps, installment 2 starts 3 months after the policy start.
            calendar.add(Calendar.MONTH,(payPlanDTO.getPayTimes()-1)*disMonth);
            apisBusiChannelInstallmentOrder.setStartDate(calendar.getTime().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime()  );
            // The calendar is reset to the policy start before the end date is worked out, so the
            // end date is measured from the policy start and not from this installment's start.
            calendar.setTime(mainDTO.getStartDate());
            calendar.add(Calendar.MONTH,payPlanDTO.getPayTimes()*disMonth);
            // The end date is one second before the next installment starts, so periods never
            // overlap. With 3-month steps, installment 2 ends at start + 6 months − 1 second.
            calendar.add(Calendar.SECOND,-1);
            apisBusiChannelInstallmentOrder.setEndDate(calendar.getTime().toInstant().atZone(ZoneOffset.ofHours(8)).toLocalDateTime()  );
            // When no extension days are sent, the grace period is stored as "0".
            apisBusiChannelInstallmentOrder.setGracepperiod(String.valueOf(ObjectUtil.isNotEmpty(payPlanDTO.getExtendDays())?payPlanDTO.getExtendDays():0));
            addList.add(apisBusiChannelInstallmentOrder);
        }
        // All installment rows are written in one batch after the loop.
        apisBusiChannelInstallmentOrderService.saveBatch(addList);
    }

    /**
     * 计划是否有效的判断
     * @param request
     */
    public void accreditPlan(StanderRequest request) throws ApisBusinessException {
        String typeOfPlan = null;
        boolean flag=false;
        StanderResponse standerResponse=null;
        AuthorizePlanDTO authorizedPlan=null;
        List<AuthorizePlanDTO> authorizedPlanList=null;
        // This is read before the try, so a missing quotation body fails here and does not become
        // ERR_N12002.
        String planCode=request.getPlanQuotationQueryServiceRequest().getRequestBody().getPlanCode();
        try {
            //step1：根据计划编号查询计划明细，取出计划类型；
            //step2：以计划类型入参调用计划授权查询；
            //step3：判断计划是否在授权计划列表中，不在则抛出异常；
            PlanDetailQueryRequest planDetailQueryRequest= PlanDetailQueryRequest.builder().build();
            planDetailQueryRequest.setRequestHead(RequestHeadDTO.initRequestHead());
            PlanDetailQueryRequestDTO planDetailQueryRequestDTO=PlanDetailQueryRequestDTO.builder().build();
            planDetailQueryRequestDTO.setPlanCode(planCode);
            planDetailQueryRequest.setRequestBody(planDetailQueryRequestDTO);
            // The handlers read their input from the shared request, so the sub-request must be
            // attached before execute is called.
            request.setPlanDetailQueryRequest(planDetailQueryRequest);
            standerResponse = standerPlanDetailHandler.execute(request);
            // Any failure up to here is only logged. In that case typeOfPlan stays empty and the
            // finally block raises ERR_N12002.
            typeOfPlan = standerResponse.getPlanDetailQueryResponse().getResponseBody().getPlanBasicInformation().getTypeOfPlan();
        }catch (Exception e){
            log.error("计划明细接口返回数据异常:{}",e);
        }finally{
            if(ObjectUtil.isNotEmpty(typeOfPlan)){
                AuthorizePlanQueryRequest authorizePlanQueryRequest = AuthorizePlanQueryRequest.builder().build();
                authorizePlanQueryRequest.setRequestHead(RequestHeadDTO.initRequestHead());
                AuthorizePlanQueryRequestDTO authorizePlanQueryRequestDTO=AuthorizePlanQueryRequestDTO.builder().build();
                authorizePlanQueryRequestDTO.setTypeOfPlan(typeOfPlan);
                authorizePlanQueryRequest.setRequestBody(authorizePlanQueryRequestDTO);
                request.setAuthorizePlanQueryRequest(authorizePlanQueryRequest);
                // This call is outside the inner try, so its exceptions reach the caller unchanged
                // rather than being reported as ERR_N12002.
                standerResponse = standerAuthorizePlanQueryHandler.execute(request);
                try {
                    authorizedPlanList = standerResponse.getAuthorizePlanQueryResponse().getResponseBody().getAuthorizedPlanList();
                }catch (Exception e){
                    log.error("授权计划查询接口返回数据异常:{}",e);
                }finally {
                    // An empty or unreadable authorized list and a plan code missing from it both
                    // end in the same ERR_N12002.
                    if(null!=authorizedPlanList && authorizedPlanList.size()>0){
                        for(int i=0;i<authorizedPlanList.size();i++){
                            authorizedPlan=authorizedPlanList.get(i);
                            if(planCode.equals(authorizedPlan.getPlanCode())){
                                flag=true;
                                break;
                            }
                        }
                        if(!flag){
                            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N12002.getKey(),ErrorNullValueCodeEnum.ERR_N12002.getValue());
                        }
                    }else{
                        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N12002.getKey(),ErrorNullValueCodeEnum.ERR_N12002.getValue());
                    }
                }
            }else{
                throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N12002.getKey(),ErrorNullValueCodeEnum.ERR_N12002.getValue());
            }
        }
    }

    /**
     * 报价补默认值节点 支持多次缴费  交费计划
     * @param quotePriceDTO
     * @param apisPfpRationMain
     */
    private void dataCompletionPayPlan(QuotePriceDTO quotePriceDTO, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size()>0){
            //有交费计划的情况
            int payPlanCount = quotePriceDTO.getPayPlanList().size();

            // The configured payment type fixes the number of instalments: "01" needs 1, "02"
            // needs 4 and "03" needs 12.
            if("01".equals(apisPfpRationMain.getPaymentType())&&payPlanCount!=1){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10444.getValue(), ChannelErrorCodeEnum.ERR_C10444.getKey());
            }
            if("02".equals(apisPfpRationMain.getPaymentType())&&payPlanCount!=4){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10445.getValue(), ChannelErrorCodeEnum.ERR_C10445.getKey());
            }
            if("03".equals(apisPfpRationMain.getPaymentType())&&payPlanCount!=12){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10446.getValue(), ChannelErrorCodeEnum.ERR_C10446.getKey());
            }

            //若传入的多期缴次数 为4 则为季缴
            if(payPlanCount==4 && ObjectUtil.isNotEmpty(apisPfpRationMain.getPaymentType()) && apisPfpRationMain.getPaymentType().contains("02")){
                quotePriceDTO.getMain().setPaymentType("02");
            }else if(payPlanCount==12 && ObjectUtil.isNotEmpty(apisPfpRationMain.getPaymentType()) && apisPfpRationMain.getPaymentType().contains("03")){
                quotePriceDTO.getMain().setPaymentType("03");
            }else if(payPlanCount==2 && ObjectUtil.isNotEmpty(apisPfpRationMain.getPaymentType()) && apisPfpRationMain.getPaymentType().contains("04")){
                //若传入的多期缴次数为 2 则为半年度交费
                quotePriceDTO.getMain().setPaymentType("04");
            }else{
                quotePriceDTO.getMain().setPaymentType(StringUtils.isNotEmpty(apisPfpRationMain.getPaymentType()) ? apisPfpRationMain.getPaymentType() : "01");
            }
            // Integer division gives the month gap between payments: 4 payments give 3, 12 give 1,
            // 2 give 6, 1 gives 12. A count above 12 gives 0, so every later payment would fall on
            // the input date.
            int disMonth = 12/payPlanCount;
            Calendar rightNow = Calendar.getInstance();
            // The format and parse round trip drops the time of day, so every scheduled date falls
            // at midnight.
            Date inputDate=DateUtil.parse(DateUtil.format(quotePriceDTO.getMain().getInputDate(),"yyyy-MM-dd"),"yyyy-MM-dd");
            rightNow.setTime(inputDate);
            rightNow.add(Calendar.DATE, -1);
            Date startDate=null;
            //初始化缓缴天数如果空置0
            String gracepperiod = StringUtils.isNotEmpty(apisPfpRationMain.getGracepperiod()) ? apisPfpRationMain.getGracepperiod() : "0";
            for(PayPlanDTO payPlanDTO : quotePriceDTO.getPayPlanList()){
                // Every plan row is filled from the first applicant, so appliClient needs at least
                // one entry. Fields set after this copy override any same-named values it brought
                // in.
                BeanUtils.copyProperties(quotePriceDTO.getAppliClient().get(0),payPlanDTO);
                payPlanDTO.setInsuredSerialNo(quotePriceDTO.getAppliClient().get(0).getSerialNo());
                payPlanDTO.setInsuredType("1");
                payPlanDTO.setExtendDays(Integer.parseInt(gracepperiod));
                // Both branches compute the same dates, so JFeeFlag does not change the schedule
                // here.
                if("1".equals(quotePriceDTO.getMain().getJFeeFlag())){
                    startDate=inputDate;
                    // The first payment has no grace period: its start date and due date are both
                    // the input date.
                    if(1==payPlanDTO.getPayTimes()){
                        payPlanDTO.setPlanStartDate(startDate);
                        rightNow.setTime(startDate);
                        payPlanDTO.setPlanDate(rightNow.getTime());
                    }else{
                        rightNow.setTime(startDate);
                        // Later payments start (payTimes - 1) * disMonth months after the input
                        // date. With quarterly payment, payTimes 3 starts 6 months after it, and
                        // with a grace period of "15" its planDate is 15 days after that start.
                        rightNow.add(Calendar.MONTH, (payPlanDTO.getPayTimes()-1)*disMonth);
                        payPlanDTO.setPlanStartDate(rightNow.getTime());
                        rightNow.setTime(payPlanDTO.getPlanStartDate());
                        rightNow.add(Calendar.DATE,payPlanDTO.getExtendDays());
                        payPlanDTO.setPlanDate(rightNow.getTime());
                    }
                }else{
                    startDate=inputDate;
                    if(1==payPlanDTO.getPayTimes()){
                        payPlanDTO.setPlanStartDate(startDate);
                        rightNow.setTime(startDate);
                        payPlanDTO.setPlanDate(rightNow.getTime());
                    }else{
                        rightNow.setTime(startDate);
                        rightNow.add(Calendar.MONTH, (payPlanDTO.getPayTimes()-1)*disMonth);
                        payPlanDTO.setPlanStartDate(rightNow.getTime());
                        rightNow.setTime(payPlanDTO.getPlanStartDate());
                        rightNow.add(Calendar.DATE,payPlanDTO.getExtendDays());
                        payPlanDTO.setPlanDate(rightNow.getTime());
                    }
                }
            }
        }else{
            // Without a pay plan, the configured payment type must include single payment "01".
            if(ObjectUtil.isEmpty(apisPfpRationMain.getPaymentType()) || !apisPfpRationMain.getPaymentType().contains("01")){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10647.getValue(), ChannelErrorCodeEnum.ERR_C10647.getKey());
            }
        }
    }

    /**
     * 取得渠道配置
     * @param request
     * @param configCode
     * @return
     */
    public ApisChannelConfigs getConfig(StanderRequest request, String configCode){
        String userCode = request.getHeader().getUserCode();
        String productCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode();
        String rationCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();

        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<ApisChannelConfigs>();
        queryWrapper.eq("deleted","0");
        queryWrapper.eq("user_code",userCode);
        queryWrapper.eq("config_code",configCode);
        // For "ebActivity", rows are matched on the goods code of the first coverage item, so the
        // item list must not be empty. Other codes match rows whose product_code contains the risk
        // code as a substring.
        if(EB_ACTIVITY.equals(configCode)){
            queryWrapper.eq("ration_code",rationCode);
        } else {
            queryWrapper.like("product_code",productCode);
        }
        List<ApisChannelConfigs> list = apisChannelConfigsService.list(queryWrapper);
        // With several matching rows, the first one the database returns is used. With none, null
        // is returned.
        if(ObjectUtil.isNotEmpty(list) && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    /**
     * 取得渠道配置
     * @param userCode
     * @param configCode
     * @return
     */
    public ApisChannelConfigs getConfig(String userCode,String configCode){
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<ApisChannelConfigs>();
        queryWrapper.eq("user_code",userCode);
        queryWrapper.eq("config_code",configCode);
        queryWrapper.eq("deleted","0");
        // MyBatis-Plus getOne throws when more than one row matches, so each user and config code
        // pair must be unique among rows that are not deleted.
        return apisChannelConfigsService.getOne(queryWrapper);
    }


    //根据userCode、configCode、rationCode（项目编码或计划编码）  查询 渠道配置configValue、valueType
    public ApisChannelConfigs getConfig(String userCode, String configCode, String rationCode){
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code",userCode);
        queryWrapper.eq("config_code",configCode);
        queryWrapper.eq("ration_code",rationCode);
        // Only rows with deleted "0" count.
        queryWrapper.eq("deleted", "0");
        // getOne expects at most one live row per user, config and ration code.
        return apisChannelConfigsService.getOne(queryWrapper);
    }

    //根据userCode、configCode、rationCode（项目编码或计划编码）  查询 渠道配置configValue、valueType
    public List<ApisChannelConfigs> getConfigList(String userCode, String configCode, List<String> rationCodeList){
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code",userCode);
        queryWrapper.eq("config_code",configCode);
        // The only caller in this class returns before this when the list is empty.
        queryWrapper.in("ration_code",rationCodeList);
        queryWrapper.eq("deleted", "0");
        return apisChannelConfigsService.list(queryWrapper);
    }


    //判断计算流程    判断是否需要计算
    public  String getCalculateFlag(String userCode, String configCode, List<GroupPlanDTO> groupPlanList) throws ApisBusinessException {


        // 若前端未传planCode则无需计算
        List<String> planCodeList = groupPlanList.stream().map(GroupPlanDTO::getPlanCode).collect(Collectors.toList());
        // This counts entries, not codes, so plans with a null planCode still reach the lookup.
        if (planCodeList.size() == 0){
            return "2";
        }
        // 前端传了planCode  判断渠道是否需要调用第三方计算
        List<ApisChannelConfigs> configs = getConfigList(userCode, configCode, planCodeList);
        if (configs == null || configs.size() == 0){
            return "2";
        }else {
            List<String> configRationList = configs.stream().map(ApisChannelConfigs::getRationCode).collect(Collectors.toList());
            for (String planCode : planCodeList){
                if (!configRationList.contains(planCode)){
                    // Every submitted planCode needs its own config row, or the request fails with
                    // C10603.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10603.getValue(),ChannelErrorCodeEnum.ERR_C10603.getKey());
                }
            }

            // "2" means no third-party calculation, and "3" means all plans are configured for it.
            return "3";
        }

    }

    //判断一步投保配置
    public String getStepFlag(String userCode){
        String step = "";

        QueryWrapper<ApisChannelConfigs> businessSourceQueryWrapper = new QueryWrapper<>();
        businessSourceQueryWrapper.eq("user_code",userCode);
        businessSourceQueryWrapper.eq("config_code","BUSINESS_SOURCE");


        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getOne(businessSourceQueryWrapper);
        // A non-empty BUSINESS_SOURCE value wins outright.
        if (ObjectUtil.isNotEmpty(channelConfigs) && StringUtils.isNotEmpty(channelConfigs.getConfigValue())){

            step = channelConfigs.getConfigValue();

        }else {

            QueryWrapper<ApisChannelConfigs> oneStepQueryWrapper = new QueryWrapper<>();
            oneStepQueryWrapper.eq("user_code",userCode);
            oneStepQueryWrapper.eq("config_code","ONE_STEP_ISSUE_CODE");
            ApisChannelConfigs oneStepConfig = apisChannelConfigsService.getOne(oneStepQueryWrapper);

            // Without it, an ONE_STEP_ISSUE_CODE row whose valueType is not B2C gives "2".
            // Anything else, including no row, gives "1".
            if (ObjectUtil.isNotEmpty(oneStepConfig) && !B2C.equals(oneStepConfig.getValueType())){
                step = "2";
            }else {
                step= "1";
            }
        }

        return step;
    }

    /**
     * Returns false when there are no items, no goods codes or no plan rows. Throws when the goods
     * codes have differing plans or the submitted pay plan does not match. Otherwise returns true.
     */
    private Boolean handleInstallment(StanderRequest request, CalculateResponseDTO calculateResponseDTO) throws ApisBusinessException {
        TimeInterval timer = DateUtil.timer();
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<ItemMainDTO> itemList = quotePriceDTO.getCoverage().getItemList();
        List<PayPlanDTO> payPlanList = quotePriceDTO.getPayPlanList();
        List<InsuredIdvDTO> insuredIdvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        // Without individual insured, one placeholder is built from the first insuredList entry.
        // The type 1 limit and the type 3 first period then count one insured.
        if(ObjectUtil.isEmpty(insuredIdvList)) {
            insuredIdvList = new ArrayList<>();
            InsuredIdvDTO insuredIdvDTO = new InsuredIdvDTO();
            insuredIdvList.add(insuredIdvDTO);
            if(ObjectUtil.isNotEmpty(quotePriceDTO.getInsuredList())) {
                BeanUtils.copyProperties(quotePriceDTO.getInsuredList().get(0), insuredIdvDTO);
            }

        }
        // This keeps the exact binary value of the double. Only the type 5 branch rounds it to 2
        // places.
        BigDecimal totalPremium = new BigDecimal(calculateResponseDTO.getTotalPremium().doubleValue());
        log.warn("保费计算返回总保费：{}",totalPremium);
        if (ObjectUtil.isEmpty(itemList)){
            return false;
        }
        List<String> goodCodeList = new ArrayList<>();
        // This keeps distinct, non-empty goods codes in first-seen order.
        itemList.stream().filter(t -> ObjectUtil.isNotEmpty(t.getGoodsCode()) && !goodCodeList.contains(t.getGoodsCode())).forEach(p -> goodCodeList.add(p.getGoodsCode()));
        if (ObjectUtil.isEmpty(goodCodeList)) {
            return false;
        }

        // 分期配置
        List<List<ApisPfpRationPaymentPlan>> rationPaymentPlanListAll = new ArrayList<>();
        List<ApisPfpRationPaymentPlan> rationPaymentPlanList = apisPfpRationPaymentPlanService.getApisPfpRationPaymentPlanList(goodCodeList);
        if (ObjectUtil.isEmpty(rationPaymentPlanList)) {
            return false;
        }
        // 校验险种对应分期配置是否不同
        for(String goodCode:goodCodeList) {
            // This builds one group per goods code, in item order. Empty groups are dropped next,
            // so a size mismatch means some code has no plan rows.
            rationPaymentPlanListAll.add(rationPaymentPlanList.stream().filter(t->goodCode.equals(t.getRationCode())).collect(Collectors.toList()));
        }
        rationPaymentPlanListAll.removeIf(ObjectUtil::isEmpty);
        if (ObjectUtil.isEmpty(rationPaymentPlanListAll) || rationPaymentPlanListAll.size() != goodCodeList.size()) {
            //存在险种没有对应的分期配置
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(), ChannelErrorCodeEnum.ERR_C10679.getKey());
        }

        // 校验每个险种的分期配置是否一致
        List<ApisPfpRationPaymentPlan> rationPaymentPlan = rationPaymentPlanListAll.get(0);
        for(int i=1;i<rationPaymentPlanListAll.size();i++) {
            List<ApisPfpRationPaymentPlan> list = rationPaymentPlanListAll.get(i);
            if (list.size() != rationPaymentPlan.size()) {
                //分期配置不一致
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(), ChannelErrorCodeEnum.ERR_C10679.getKey());
            }
            // Each payNo of the first group must appear in the other group with the same
            // paymentMethod and payValue. Only the first match by payNo is checked.
            for(ApisPfpRationPaymentPlan pp:rationPaymentPlan) {
                List<ApisPfpRationPaymentPlan> matchingPlans = list.stream().filter(t -> t.getPayNo().equals(pp.getPayNo())).collect(Collectors.toList());
                // payValue is compared with BigDecimal.equals, which counts scale, so 10.0 and
                // 10.00 count as different configs.
                if (! (!ObjectUtil.isEmpty(matchingPlans) && matchingPlans.get(0).getPaymentMethod().equals(pp.getPaymentMethod()) && matchingPlans.get(0).getPayValue().equals(pp.getPayValue()))) {
                    //分期配置不一致
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(), ChannelErrorCodeEnum.ERR_C10679.getKey());
                }
            }
        }
        // The timer is restarted so that later stages can be timed separately.
        log.warn("分期配置校验用时：{}",timer.intervalRestart());

        // The first row's method stands for the whole plan.
        String installmentType = rationPaymentPlan.get(0).getPaymentMethod();
        // Groups are non-empty after removeIf, so max() always has a value.
        int maxPayNo = rationPaymentPlan.stream().mapToInt(ApisPfpRationPaymentPlan::getPayNo).max().getAsInt();

        // Fixed-amount installments allow at most one insured.
        if ("1".equals(installmentType) && insuredIdvList.size() > 1) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10680.getValue(), ChannelErrorCodeEnum.ERR_C10680.getKey());
        }
        // Example: a DAY_ADD_NUM row of 50.00, a calculated premium of 30 and 12 rows give 50 + 30
        // × 11 = 380.00. The get(0) throws if no row has that payNo.
        if ("5".equals(installmentType)) {
            // 第一期保费 + 剩余期数* 单期保费
            totalPremium = rationPaymentPlan.stream().filter(t -> t.getPayNo() == BusinessConstants.DAY_ADD_NUM).collect(Collectors.toList()).get(0).getPayValue()
                    .add(totalPremium.multiply(BigDecimal.valueOf(rationPaymentPlan.size()-1))).setScale(2, RoundingMode.HALF_UP);

            // The new total is written into the first insured premium entry only.
            calculateResponseDTO.getInsuredPremiumList().get(0).setPremium(totalPremium.doubleValue());
            log.warn("保费计算返回总保费：{}",totalPremium);
        }


        // 分期信息校验
        List<PayPlanDTO> matchingPayPlans = null;
        // Fees are summed as doubles and compared at 2 places. Example: 33.33 + 33.33 + 33.34
        // gives 100.00.
        BigDecimal payPlanSumPremium = new BigDecimal(payPlanList.stream().mapToDouble(PayPlanDTO::getPlanFee).sum());
        log.warn("分期汇总保费：{}",payPlanSumPremium);
        if (totalPremium.compareTo(payPlanSumPremium.setScale(2, RoundingMode.HALF_UP)) != 0) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10334.getValue(), ChannelErrorCodeEnum.ERR_C10334.getKey());
        }
        // The front-end total is optional. When it is present, it must equal the calculated total
        // after rounding to 2 places.
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getSumPremium())) {
            BigDecimal quotePriceSumPremium = new BigDecimal(quotePriceDTO.getMain().getSumPremium().doubleValue()).setScale(2, RoundingMode.HALF_UP);
            // 前端总保费和计算返回的总保费要相等
            if (quotePriceSumPremium.compareTo(totalPremium) != 0) {
                log.warn("保费不正确，前端总保费：{},计算总保费：{}",quotePriceDTO.getMain().getSumPremium(),totalPremium);
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
            }
        }


        BigDecimal sumPremiumTemp;
        BigDecimal perPeriodPremiumTemp;
        // 校验每期还款金额是否一致
        if ("1".equals(installmentType)) {
            // For type 1, each configured period must match exactly one submitted entry with the
            // same payTimes and a fee equal to payValue at 2 places.
            for(ApisPfpRationPaymentPlan pp:rationPaymentPlan) {
                matchingPayPlans = payPlanList.stream().filter(t -> pp.getPayNo().equals(t.getPayTimes())&&
                        pp.getPayValue().compareTo(new BigDecimal(t.getPlanFee().doubleValue()).setScale(2, RoundingMode.HALF_UP))==0).collect(Collectors.toList());
                if (ObjectUtil.isEmpty(matchingPayPlans) || matchingPayPlans.size() != 1) {
                    log.error("分期付款信息清单存在错误的分期号或保费，分期号:{}，分期金额:{}",pp.getPayNo(),pp.getPayValue());
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10332.getValue(), ChannelErrorCodeEnum.ERR_C10332.getKey());
                }
            }
        } else if("2".equals(installmentType)) {
            sumPremiumTemp = BigDecimal.ZERO;
            perPeriodPremiumTemp = null;
            for (int i = 0;i<rationPaymentPlan.size();i++) {
                ApisPfpRationPaymentPlan pp = rationPaymentPlan.get(i);
                // The remainder is worked out first and then replaced for non-final periods. It
                // only equals the true remainder when the row with the highest payNo comes last in
                // the list, because the sum builds up in list order.
                perPeriodPremiumTemp = totalPremium.subtract(sumPremiumTemp);
                if (pp.getPayNo().intValue() != maxPayNo) {
                    perPeriodPremiumTemp = totalPremium.multiply(pp.getPayValue().divide(CommonConstant.ONE_HUNDRED, 4, RoundingMode.HALF_UP));
                    if (perPeriodPremiumTemp.compareTo(BigDecimal.ONE) == -1) {
                        perPeriodPremiumTemp = BigDecimal.ONE;
                    } else {
                        perPeriodPremiumTemp = perPeriodPremiumTemp.setScale(0, RoundingMode.HALF_UP);
                    }
                    sumPremiumTemp = sumPremiumTemp.add(perPeriodPremiumTemp);
                }
                BigDecimal perPeriodPremium = perPeriodPremiumTemp;
                matchingPayPlans = payPlanList.stream().filter(t -> pp.getPayNo().equals(t.getPayTimes()) &&
                        perPeriodPremium.compareTo(new BigDecimal(t.getPlanFee().doubleValue()))==0).collect(Collectors.toList());
                if (ObjectUtil.isEmpty(matchingPayPlans) || matchingPayPlans.size() != 1) {
                    log.error("分期付款信息清单存在错误的分期号或保费，分期号:{}，分期金额:{}",pp.getPayNo(),perPeriodPremium);
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10332.getValue(), ChannelErrorCodeEnum.ERR_C10332.getKey());
                }
            }
        } else if("3".equals(installmentType)) {
            sumPremiumTemp = BigDecimal.ZERO;
            perPeriodPremiumTemp = null;
            for (int i = 0;i<rationPaymentPlan.size();i++) {
                ApisPfpRationPaymentPlan pp = rationPaymentPlan.get(i);
                // 首期保费单独计算不需要除以期数
                if (pp.getPayNo().intValue() == 1) {
                    perPeriodPremiumTemp = pp.getPayValue().multiply(new BigDecimal(insuredIdvList.size()));
                    sumPremiumTemp = sumPremiumTemp.add(perPeriodPremiumTemp);
                } else if (pp.getPayNo().intValue() == maxPayNo) {
                    perPeriodPremiumTemp = totalPremium.subtract(sumPremiumTemp);
                } else {
                    perPeriodPremiumTemp = totalPremium.multiply(pp.getPayValue().divide(CommonConstant.ONE_HUNDRED, 4, RoundingMode.HALF_UP));
                    if (perPeriodPremiumTemp.compareTo(BigDecimal.ONE) == -1) {
                        perPeriodPremiumTemp = BigDecimal.ONE;
                    } else {
                        perPeriodPremiumTemp = perPeriodPremiumTemp.setScale(0, RoundingMode.HALF_UP);
                    }
                    sumPremiumTemp = sumPremiumTemp.add(perPeriodPremiumTemp);
                }
                BigDecimal perPeriodPremium = perPeriodPremiumTemp;
                matchingPayPlans = payPlanList.stream().filter(t -> pp.getPayNo().equals(t.getPayTimes())&&
                        perPeriodPremium.compareTo(new BigDecimal(t.getPlanFee().doubleValue()))==0).collect(Collectors.toList());
                if (ObjectUtil.isEmpty(matchingPayPlans) || matchingPayPlans.size() != 1) {
                    log.error("分期付款信息清单存在错误的分期号或保费，分期号:{}，分期金额:{}",pp.getPayNo(),perPeriodPremium);
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10332.getValue(), ChannelErrorCodeEnum.ERR_C10332.getKey());
                }
            }
        }





        // Premiums are copied back only when the request had its own individual list, so the
        // placeholder never receives one. The first serialNo match wins, and every insured is set
        // to type 1.
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList())) {
            for(int k=0;k<insuredIdvList.size();k++) {
                InsuredIdvDTO insuredIdvDTO = insuredIdvList.get(k);
                for (InsuredPremiumDTO idvDTO : calculateResponseDTO.getInsuredPremiumList()) {
                    if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())) {
                        insuredIdvDTO.setPremium(idvDTO.getPremium());
                        break;
                    }
                }
                insuredIdvDTO.setInsuredType("1");
            }

        }

        return true;
    }


    /**
     * Returns false when the monthly-plan config is empty or no item's goods code is listed in it,
     * so the caller moves on to the next rule. Returns true only after the totals and the per-plan
     * amounts all validate. It writes premiums and insured type into the insured list.
     */
    private Boolean handleInstallment4DividePayCount(StanderRequest request, CalculateResponseDTO calculateResponseDTO) throws ApisBusinessException {
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("ChaoYiBaoMonthPlan");
        ApisChannelConfigs configChaoYiBaoMonthPlan = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        if (ObjectUtil.isEmpty(configChaoYiBaoMonthPlan.getConfigValue())) {
            return false;
        }

        TimeInterval timer = DateUtil.timer();

        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<ItemMainDTO> itemList = quotePriceDTO.getCoverage().getItemList();
        List<PayPlanDTO> payPlanList = quotePriceDTO.getPayPlanList();
        List<InsuredIdvDTO> insuredIdvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        //总保费
        BigDecimal totalPremium = new BigDecimal(calculateResponseDTO.getTotalPremium()).setScale(2,BigDecimal.ROUND_HALF_UP);
        log.warn("保费计算返回总保费：{}",totalPremium);

        if(ObjectUtil.isEmpty(itemList)) {
            return false;
        }

        // Blank entries in the comma list are dropped, so "A,,B" gives [A, B].
        List<String> chaoYiBaoMonthPlanList = new ArrayList<>(Arrays.asList(configChaoYiBaoMonthPlan.getConfigValue().split(",")));
        chaoYiBaoMonthPlanList.removeIf(ObjectUtil::isEmpty);

        List<String> goodCodeList = new ArrayList<>();

        itemList.stream().filter(item-> ObjectUtil.isNotEmpty(item.getGoodsCode()) && !goodCodeList.contains(item.getGoodsCode()))
                .forEach(item-> goodCodeList.add(chaoYiBaoMonthPlanList.contains(item.getGoodsCode())?item.getGoodsCode():null));

        goodCodeList.removeIf(ObjectUtil::isEmpty);

        if(ObjectUtil.isEmpty(goodCodeList)){
            return false;
        }

        for(String goodCode:goodCodeList){
            if(!chaoYiBaoMonthPlanList.contains(goodCode)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10679.getValue(),ChannelErrorCodeEnum.ERR_C10679.getKey());
            }
        }
        log.warn("分期配置校验用时：{}",timer.intervalRestart());
        //校验分期总保费
        BigDecimal payPlanSumPlanFee = new BigDecimal(payPlanList.stream().mapToDouble(PayPlanDTO::getPlanFee).sum()).setScale(2, RoundingMode.HALF_UP);
        if(totalPremium.compareTo(payPlanSumPlanFee)!=0){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10334.getValue(),ChannelErrorCodeEnum.ERR_C10334.getKey());
        }
        //保费总额校验
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getSumPremium())){
            BigDecimal quotePriceSumPremium = new BigDecimal(quotePriceDTO.getMain().getSumPremium()).setScale(2,RoundingMode.HALF_UP);
            if(quotePriceSumPremium.compareTo(totalPremium) !=0 ){
                log.error("保费不正确，前端总保费：{},计算总保费：{}",quotePriceSumPremium, totalPremium);
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(),ChannelErrorCodeEnum.ERR_C10199.getKey());
            }
        }

        //每期保险
        BigDecimal perPeriodPremium= totalPremium.divide(new BigDecimal("12"), 2, RoundingMode.HALF_UP).setScale(2,BigDecimal.ROUND_HALF_UP);

        for (PayPlanDTO p : payPlanList) {
            BigDecimal planFee = new BigDecimal(p.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP);
            if (ObjectUtil.isEmpty(p.getPlanFee()) || planFee.compareTo(perPeriodPremium) != 0) {
                log.error("分期付款信息清单存在错误的分期号或保费，分期号:{}，分期金额:{}", p.getPayTimes(), perPeriodPremium);
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10332.getValue(), ChannelErrorCodeEnum.ERR_C10332.getKey());
            }
        }

        if (ObjectUtil.isNotEmpty(insuredIdvList)) {
            for (int k = 0; k < insuredIdvList.size(); k++) {
                InsuredIdvDTO insuredIdvDTO = insuredIdvList.get(k);
                for (InsuredPremiumDTO idvDTO : calculateResponseDTO.getInsuredPremiumList()) {
                    // Insured persons are matched by InsuredIDCache against SerialNo, and the
                    // first match wins. An insured with no match keeps the premium it came with
                    // but is still marked type "1".
                    if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())) {
                        insuredIdvDTO.setPremium(idvDTO.getPremium());
                        break;
                    }
                }
                insuredIdvDTO.setInsuredType("1");
            }
        }

        return true;
    }
    /**
     * Validates the client's premiums against the calculated result and fills in sumPremium and
     * the insured premiums. Requests with one plan or none only compare the totals, while requests
     * with several plans go through the instalment rules.
     */
    private void handleEbActivity(StanderRequest request, CalculateResponseDTO calculateResponseDTO) throws ApisBusinessException{

        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        BigDecimal totalPremiumCal = null;
        if (ObjectUtil.isNotEmpty(calculateResponseDTO.getTotalPremium())){
            totalPremiumCal = new BigDecimal(calculateResponseDTO.getTotalPremium()).setScale(2,BigDecimal.ROUND_HALF_UP);
        }

        int payPlanCount;

        // A single plan, or no plan at all, is treated as full payment.
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1){
            payPlanCount = quotePriceDTO.getPayPlanList().size();
            ApisChannelConfigs configs = this.getConfig(request, EB_ACTIVITY);
            // Order matters here. The monthly-plan rule is tried first and handleInstallment
            // second, and either one returning true ends the method before the ebActivity config
            // is applied.
            if (handleInstallment4DividePayCount(request,calculateResponseDTO)) {
                return;
            }
            if (handleInstallment(request,calculateResponseDTO)) {
                return;
            }
            if (ObjectUtil.isNotEmpty(configs)) {
                MainDTO mainDTO = quotePriceDTO.getMain();
                if ("1".equals(mainDTO.getJFeeFlag())) {
                    handlePayPlan(quotePriceDTO,calculateResponseDTO,configs);
                } else {
                    BigDecimal perFirstPlanFee = BigDecimal.ZERO,afterFirstPlanFee = new BigDecimal(0);
                    // The split is an even one at two decimals, with the rounding drift pushed
                    // onto the last plan. Example: total 100.00 over 3 plans gives 33.33, drift
                    // 99.99 - 100.00 = -0.01, so the last plan is 33.34.
                    BigDecimal beforePlanFee = new BigDecimal(calculateResponseDTO.getTotalPremium()).divide(new BigDecimal(payPlanCount),2, RoundingMode.HALF_UP);
                    BigDecimal diffPremium = beforePlanFee.multiply(new BigDecimal(payPlanCount)).subtract(new BigDecimal(calculateResponseDTO.getTotalPremium())).setScale(2,BigDecimal.ROUND_HALF_UP);
                    BigDecimal lastPlanFee = beforePlanFee.subtract(diffPremium).setScale(2,BigDecimal.ROUND_HALF_UP);
                    // Only the last plan is overwritten with the computed amount. The first plan
                    // sent by the client is compared further down and must match exactly.
                    quotePriceDTO.getPayPlanList().get(payPlanCount - 1).setPlanFee(lastPlanFee.doubleValue());
                    if ("1".equals(configs.getValueType())){
                        // With value type "1" the config value scales a regular instalment.
                        // Example: 33.33 × 0.5 = 16.665, so the first plan is 16.67 and
                        // perFirstPlanFee stays zero. With value type "2" it is a fixed amount per
                        // unit, multiplied by sumQuantity.
                        afterFirstPlanFee = beforePlanFee.multiply(new BigDecimal(configs.getConfigValue())).setScale(2,BigDecimal.ROUND_HALF_UP);
                    } else if ("2".equals(configs.getValueType())){
                        perFirstPlanFee = new BigDecimal(configs.getConfigValue());
                        afterFirstPlanFee = new BigDecimal(configs.getConfigValue()).multiply(new BigDecimal(mainDTO.getSumQuantity().intValue())).setScale(2,BigDecimal.ROUND_HALF_UP);
                    }
                    PayPlanDTO firstPlan = quotePriceDTO.getPayPlanList().get(0);
                    // This is every plan except the first. In the example above, 33.33 + 33.34 =
                    // 66.67, so afterSumPremium is 16.67 + 66.67 = 83.34.
                    BigDecimal otherPremium = beforePlanFee.multiply(new BigDecimal(payPlanCount - 2)).add(lastPlanFee).setScale(2,BigDecimal.ROUND_HALF_UP);
                    BigDecimal afterSumPremium = afterFirstPlanFee.add(otherPremium);
                    // A client total must equal the total after the first-plan discount.
                    if (ObjectUtil.isNotEmpty(mainDTO.getSumPremium()) && new BigDecimal(mainDTO.getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP).compareTo(afterSumPremium) != 0){
                        log.error("校验前端传的总保费与优惠后的总保费是否一致，前端总保费：{},优惠后总保费：{}",
                                new BigDecimal(mainDTO.getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP),afterSumPremium);
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
                    }
                    if (afterFirstPlanFee.compareTo(new BigDecimal(firstPlan.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP)) != 0){
                        log.error("校验首期保费是否正确:{},{}",afterFirstPlanFee,(new BigDecimal(firstPlan.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP)));
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10334.getValue(), ChannelErrorCodeEnum.ERR_C10334.getKey());
                    }
                    if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0){
                        BigDecimal sumInsuredPremium = BigDecimal.ZERO;
                        for (int k = 0;k<quotePriceDTO.getCoverage().getInsuredIdvList().size();k++){
                            InsuredIdvDTO insuredIdvDTO = quotePriceDTO.getCoverage().getInsuredIdvList().get(k);
                            for (InsuredPremiumDTO idvDTO :calculateResponseDTO.getInsuredPremiumList()) {
                                if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())){
                                    // the last insured takes the remainder so the sum matches afterSumPremium
                                    if (k == quotePriceDTO.getCoverage().getInsuredIdvList().size() - 1){
                                        insuredIdvDTO.setPremium(afterSumPremium.subtract(sumInsuredPremium).doubleValue());
                                    } else {
                                        // Each insured but the last pays their calculated premium
                                        // without one instalment, plus perFirstPlanFee. For value
                                        // type "1" that fee is zero.
                                        insuredIdvDTO.setPremium(new BigDecimal(idvDTO.getPremium()).divide(new BigDecimal(payPlanCount), 10, RoundingMode.HALF_UP).multiply(new BigDecimal(payPlanCount - 1)).setScale(2,BigDecimal.ROUND_HALF_UP).add(perFirstPlanFee).doubleValue());
                                        sumInsuredPremium = sumInsuredPremium.add(new BigDecimal(insuredIdvDTO.getPremium()));
                                    }
                                    break;
                                }
                            }
                            insuredIdvDTO.setInsuredType("1");
                        }
                    }
                    // From here on sumPremium holds the discounted total rather than the
                    // calculated one.
                    quotePriceDTO.getMain().setSumPremium(afterSumPremium.doubleValue());
                }
            } else {
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getSumPremium())){
                    // BigDecimal.equals also compares scale, which is why both sides are set to
                    // scale 2. If no calculated total came back, totalPremiumCal is null and a
                    // client-supplied sumPremium is always rejected.
                    if (!new BigDecimal(quotePriceDTO.getMain().getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP).equals(totalPremiumCal)){
                        log.error("传入保费与计算出的保费不一致,计算出的保费：{}",totalPremiumCal);
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
                    }
                    // In both branches sumPremium ends up as the calculated total.
                    quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium());
                } else {
                    quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium());
                }
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0){
                    for (InsuredIdvDTO insuredIdvDTO : quotePriceDTO.getCoverage().getInsuredIdvList()) {
                        for (InsuredPremiumDTO idvDTO : calculateResponseDTO.getInsuredPremiumList()) {
                            if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())){
                                insuredIdvDTO.setPremium(idvDTO.getPremium());
                                break;
                            }
                        }
                        insuredIdvDTO.setInsuredType("1");
                    }
                }
                // Each plan is rounded to two places before summing, and the sum must equal the
                // sumPremium that was just set.
                BigDecimal totalPremium = new BigDecimal(0);
                for (PayPlanDTO payPlanDTO : quotePriceDTO.getPayPlanList()) {
                    totalPremium = totalPremium.add(new BigDecimal(payPlanDTO.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP));
                }
                if (totalPremium.compareTo(new BigDecimal(quotePriceDTO.getMain().getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP)) != 0) {
                    log.error("分期汇总保费不正确,分期汇总保费：{},保单总保费：{}",totalPremium, quotePriceDTO.getMain().getSumPremium());
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10334.getValue(), ChannelErrorCodeEnum.ERR_C10334.getKey());
                }
            }
        } else {
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getSumPremium())){
                if (!new BigDecimal(quotePriceDTO.getMain().getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP).equals(totalPremiumCal)){
                    log.error("传入保费与计算出的保费不一致,计算出的保费：{}",totalPremiumCal);
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
                }
                quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium());
            } else {
                quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium());
            }
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0){
                for (InsuredIdvDTO insuredIdvDTO : quotePriceDTO.getCoverage().getInsuredIdvList()) {
                    for (InsuredPremiumDTO idvDTO : calculateResponseDTO.getInsuredPremiumList()) {
                        if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())){
                            insuredIdvDTO.setPremium(idvDTO.getPremium());
                            break;
                        }
                    }
                    insuredIdvDTO.setInsuredType("1");
                }
            }

        }
    }
    /**
     * Acts only when the config value type is "2". Any other type leaves the request untouched.
     * The caller guarantees at least two plans, so the divisor is at least 1.
     */
    private void handlePayPlan(QuotePriceDTO quotePriceDTO, CalculateResponseDTO calculateResponseDTO, ApisChannelConfigs configs) throws ApisBusinessException {
        int payPlanCount = quotePriceDTO.getPayPlanList().size();
        MainDTO mainDTO = quotePriceDTO.getMain();
        if ("2".equals(configs.getValueType())){
            BigDecimal firstPlanFee = new BigDecimal(configs.getConfigValue());
            BigDecimal otherPremium = new BigDecimal(calculateResponseDTO.getTotalPremium()).subtract(firstPlanFee);
            // The configured first plan is taken off the total and the rest is split over the
            // remaining plans. Example: 100.01 - 10 = 90.01 over 3 plans gives 30.00 each, drift
            // -0.01, last plan 30.01.
            BigDecimal beforePlanFee = otherPremium.divide(new BigDecimal(payPlanCount - 1),2, RoundingMode.HALF_UP);
            BigDecimal diffPremium = beforePlanFee.multiply(new BigDecimal(payPlanCount - 1)).subtract(otherPremium).setScale(2,BigDecimal.ROUND_HALF_UP);
            BigDecimal lastPlanFee = beforePlanFee.subtract(diffPremium).setScale(2,BigDecimal.ROUND_HALF_UP);
            quotePriceDTO.getPayPlanList().get(payPlanCount - 1).setPlanFee(lastPlanFee.doubleValue());
            PayPlanDTO firstPlan = quotePriceDTO.getPayPlanList().get(0);
            // Here sumPremium is compared with the undiscounted calculated total, unlike the other
            // branch, which compares with afterSumPremium.
            if (ObjectUtil.isNotEmpty(mainDTO.getSumPremium()) && new BigDecimal(mainDTO.getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP).compareTo(new BigDecimal(calculateResponseDTO.getTotalPremium())) != 0){
                log.error("校验前端传的总保费与优惠后的总保费是否一致，前端总保费：{},优惠后总保费：{}",
                        new BigDecimal(mainDTO.getSumPremium()).setScale(2,BigDecimal.ROUND_HALF_UP),calculateResponseDTO.getTotalPremium());
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10199.getValue(), ChannelErrorCodeEnum.ERR_C10199.getKey());
            }
            if (firstPlanFee.compareTo(new BigDecimal(firstPlan.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP)) != 0){
                log.error("校验首期保费是否正确:{},{}",firstPlanFee,(new BigDecimal(firstPlan.getPlanFee()).setScale(2,BigDecimal.ROUND_HALF_UP)));
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10334.getValue(), ChannelErrorCodeEnum.ERR_C10334.getKey());
            }
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0){
                for (InsuredIdvDTO insuredIdvDTO : quotePriceDTO.getCoverage().getInsuredIdvList()) {
                    for (InsuredPremiumDTO idvDTO : calculateResponseDTO.getInsuredPremiumList()) {
                        if (insuredIdvDTO.getInsuredIDCache().equals(idvDTO.getSerialNo())){
                            insuredIdvDTO.setPremium(idvDTO.getPremium());
                            break;
                        }
                    }
                    insuredIdvDTO.setInsuredType("1");
                }
            }
            quotePriceDTO.getMain().setSumPremium(calculateResponseDTO.getTotalPremium().doubleValue());
        }
    }


    /**
     * Stores a quote request or response message. Log type "1" logs the request under the header's
     * business type. Any other type logs the response under "quotePrice", with the agency policy
     * reference as the order number.
     */
    public void insertReqMsg(StanderRequest request,QuotePriceServiceResponse response,String policyNo,String logType) throws ApisBusinessException{
        try {
            CoreDtoConverter converter = coreDtoConverterFactory.get("JSON");
            String api;
            String bodyStr;
            String orderNo;
            if("1".equals(logType)){
                api = request.getHeader().getBussinessType();
                bodyStr = converter.toPacketStr(request.getQuotePriceServiceRequest());
                orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
            }else{
                api = "quotePrice";
                bodyStr = converter.toPacketStr(response);
                orderNo = response.getResponseBody().getAgencyPolicyRef();
            }
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            apisBusiReqmsgLog.setPolicyNo(policyNo);
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setOrderNo(orderNo);
            apisBusiReqmsgLog.setLogType(logType);
            apisBusiReqmsgLog.setCreator(request.getHeader().getUserCode());
            QueryWrapper<ApisBusiReqmsgLog> queryWrapper =    new QueryWrapper<>();
            queryWrapper.eq("order_no",orderNo);
            queryWrapper.eq("creator",request.getHeader().getUserCode());
            queryWrapper.eq("log_type",logType);
            List<ApisBusiReqmsgLog> list = apisBusiReqmsgLogService.list(queryWrapper);
            // An existing row with the same order number, creator and log type is overwritten in
            // place, so repeated calls keep one log row per key. If several rows match, only the
            // first returned is updated.
            if(ObjectUtil.isNotEmpty(list) && list.size()>0){
                apisBusiReqmsgLog.setId(list.get(0).getId());
                apisBusiReqmsgLogService.updateById(apisBusiReqmsgLog);
            }else{
                apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
            }
        }catch (Exception e){
            log.error("记录出单报文时出错，保单号：{}",policyNo,e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(),ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }

    /**
     * 处理渠道保费退款账户信息
     *
     * @param request
     * @param policyDTO
     * @throws ApisBusinessException
     */
    public void transformPayee(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        PayeeDTO payeeDTO = new PayeeDTO();
        MainEndorDTO main = request.getEndorseServiceRequest().getRequestBody().getMain();
        // 批改类型
        String endorseType = request.getEndorseServiceRequest().getRequestBody().getMain().getEndorseType();
        if (ObjectUtil.isNotEmpty(main) && ObjectUtil.isNotEmpty(main.getRefundBankCode())) {
            ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
            apisChannelConfigs.setConfigCode("payee");
            apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
            apisChannelConfigs.setUserCode(request.getHeader().getUserCode());
            QueryWrapper queryWrapper = new QueryWrapper(apisChannelConfigs);
            apisChannelConfigs = (ApisChannelConfigs) apisChannelConfigsService.getOne(queryWrapper);
            if (!ObjectUtil.isNotEmpty(apisChannelConfigs)) {
                log.error("批改接口>>>>账号##,退款银行代码##未配置一键退保功能");
                // The two "##" placeholders are replaced in order: first the user code, then the
                // refund bank code.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10347.getValue()
                        .replaceFirst("##", request.getHeader().getUserCode())
                        .replaceFirst("##", main.getRefundBankCode()),
                        ChannelErrorCodeEnum.ERR_C10347.getKey());
            }
            payeeDTO = request.getEndorseServiceRequest().getRequestBody().getMain().getPayee();
            // With a refund bank code, ReqRefund "Y" is rejected rather than ignored.
            if (ObjectUtil.isNotEmpty(main.getReqRefund()) && "Y".equals(main.getReqRefund())) {
                log.error("一键退保（即退款银行代码RefundBankCode不为空）时，ReqRefund值不能为Y");
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10346.getValue(),
                        ChannelErrorCodeEnum.ERR_C10346.getKey());
            }
            List<AppliClientDTO> appliClientList = policyDTO.getAppliClient();
            if (StringUtils.isEmpty(payeeDTO.getPayeeName()) && ObjectUtil.isNotEmpty(appliClientList)) {
                payeeDTO.setPayeeName(appliClientList.get(0).getInsuredName());
            }
            if (StringUtils.isEmpty(payeeDTO.getPayeeType())) {
                payeeDTO.setPayeeType("1");
            }
            // "P" only when the first applicant's insured type is exactly "1". An empty applicant
            // list or any other type gives "C".
            if (ObjectUtil.isNotEmpty(appliClientList) && ObjectUtil.isNotEmpty(appliClientList.get(0).getInsuredType()) &&
                    "1".equals(appliClientList.get(0).getInsuredType())) {
                payeeDTO.setBankObjectType("P");
            } else {
                payeeDTO.setBankObjectType("C");
            }
            payeeDTO.setCoinsClaimInd("01");
            payeeDTO.setSpecialFlag("1");
            // The account and bank name come from the channel's "payee" config value and name, not
            // from the request.
            payeeDTO.setAccount(apisChannelConfigs.getConfigValue());
            payeeDTO.setBankName(apisChannelConfigs.getConfigName());
        } else {
            payeeDTO = request.getEndorseServiceRequest().getRequestBody().getMain().getPayee();
            List<AppliClientDTO> appliClientList = policyDTO.getAppliClient();
            // When the request has no payee, nothing here runs, and the payee written back below
            // is null.
            if (ObjectUtil.isNotEmpty(payeeDTO) && ObjectUtil.isNotEmpty(appliClientList)) {
                AppliClientDTO appliClientDTO = appliClientList.get(0);
                if (StringUtils.isEmpty(payeeDTO.getPayeeName())) {
                    payeeDTO.setPayeeName(appliClientDTO.getInsuredName());
                }
                if (StringUtils.isEmpty(payeeDTO.getPayeeType())) {
                    payeeDTO.setPayeeType("1");
                }
                if (StringUtils.isNotBlank(appliClientDTO.getInsuredType()) && "1".equals(appliClientDTO.getInsuredType())) {
                    payeeDTO.setBankObjectType("P");
                } else {
                    payeeDTO.setBankObjectType("C");
                }
                // CoinsClaimInd 赋值
                if (ObjectUtil.isNotEmpty(main.getReqRefund()) && "Y".equals(main.getReqRefund())) {
                    payeeDTO.setCoinsClaimInd("02");
                } else {
                    payeeDTO.setCoinsClaimInd("01");
                }
                // bankName不为空，且退款信息为Y或批改类型不为04时，才查询银行代码
                if (StringUtils.isNotEmpty(payeeDTO.getBankName()) && !(StringUtils.isNotEmpty(endorseType) && "04".equals(endorseType) && !"Y".equals(main.getReqRefund()))) {
                    ApisChannelCode apisChannelCode = new ApisChannelCode();
                    apisChannelCode.setCode("PRPDBANK");
                    apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
                    apisChannelCode.setValidFlag(true);
                    // The bank name must match a valid, undeleted PRPDBANK code description; no
                    // match gives ERR_C10190.
                    apisChannelCode.setValueDesc(payeeDTO.getBankName());
                    QueryWrapper bankQuery = new QueryWrapper(apisChannelCode);
                    ApisChannelCode apisChannelCodeResult = (ApisChannelCode) apisChannelCodeService.getOne(bankQuery);
                    if (!ObjectUtils.isNotEmpty(apisChannelCodeResult)) {
                        log.error("批改接口>>>>银行名称有误或是不支持的银行，请重新确认!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10190.getValue(),
                                ChannelErrorCodeEnum.ERR_C10190.getKey());
                    }
                    payeeDTO.setBankCode(apisChannelCodeResult.getValue());
                    // Runs after the payee name default above, so the account name may be the
                    // applicant's insured name.
                    payeeDTO.setAcountName(payeeDTO.getPayeeName());
                }
            }
        }
        request.getEndorseServiceRequest().getRequestBody().setPayee(payeeDTO);
    }

    /**
     * 获取渠道账户的业务配置数据
     *
     * @param userCode
     * @param configCode
     * @return
     */
    public List<ApisChannelConfigs> getApisChannelConfigsList(String userCode, String configCode) {
        List<ApisChannelConfigs> channelConfigsList = null;
        ApisChannelUser apisChannelUser = new ApisChannelUser();
        apisChannelUser.setUserCode(userCode);
        QueryWrapper userWrapper = new QueryWrapper(apisChannelUser);
        ApisChannelUser channelUser = (ApisChannelUser) apisChannelUserService.getOne(userWrapper);
        if (null != channelUser) {
            channelConfigsList = apisChannelConfigsService.lambdaQuery().eq(BaseEntity::getDeleted, ApisChannelConfigs.DELETE_FLAG_FALSE)
                    .eq(ApisChannelConfigs::getChannelCode, channelUser.getChannelCode())
                    .eq(ApisChannelConfigs::getConfigCode, configCode)
                    .eq(ApisChannelConfigs::getUserCode, userCode).list();
        }
        return channelConfigsList;
    }

    /**
     * Returns null when there are no plans, and otherwise a list that may be empty. The insured
     * objects are updated in place and the same objects are returned.
     */
    public List<InsuredIdvDTO> transformInsured(StanderRequest request) {
        List<GroupPlanDTO> planList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList();
        if (ObjectUtils.isEmpty(planList)) {
            return null;
        }
        PolicyDTO policyDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO();
        List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
        List<InsuredIdvDTO> insuredIdvList = new ArrayList<>();
        // mainInsureMap 用于保存附加被保险人，key 为主被保险人证件号_姓名，value 为附加被保险人列表
        Map<String, List<InsuredIdvDTO>> mainInsureMap = new HashMap<>();
        for (int i = 0; i < planList.size(); i++) {
            String planCode = planList.get(i).getPlanCode();
            List<InsuredIdvDTO> insuredIdvListQu = planList.get(i).getInsuredIdvList();
            for (int z = 0; z < insuredIdvListQu.size(); z++) {
                InsuredIdvDTO insuredIdvQu = insuredIdvListQu.get(z);

                // 添加被保险人标识：有主被保险人证件号的为附加被保险人
                if (ObjectUtil.isNotEmpty(insuredIdvQu.getMainInsuredIdNumber())) {
                    insuredIdvQu.setInsuredFlag("2");
                } else {
                    insuredIdvQu.setInsuredFlag("1");
                }

                // 保存主-> 附加的被保险人对应关系
                if (ObjectUtil.isNotEmpty(insuredIdvQu.getMainInsuredName())
                        && ObjectUtil.isNotEmpty(insuredIdvQu.getMainInsuredIdNumber())) {
                    String key = insuredIdvQu.getMainInsuredIdNumber() + "_" + insuredIdvQu.getMainInsuredName();
                    List<InsuredIdvDTO> belongInsuredList = mainInsureMap.get(key);
                    if (null == belongInsuredList) {
                        belongInsuredList = new ArrayList<>();
                        mainInsureMap.put(key, belongInsuredList);
                    }
                    belongInsuredList.add(insuredIdvQu);
                }

                // Every item whose goods code equals the plan code is checked, so with several
                // matches the last one's item number wins. With none, the item number is left as
                // sent.
                for (int j = 0; j < itemList.size(); j++) {
                    ItemMainDTO itemMain = itemList.get(j);
                    String goodsCode = itemMain.getGoodsCode();
                    if (planCode.equals(goodsCode)) {
                        int itemNo = itemMain.getItemNo();
                        insuredIdvQu.setItemNo(itemNo);
                    }
                }
                insuredIdvList.add(insuredIdvQu);
            }
        }

        // 为新增的被保险人分配序号，并回填到其附加被保险人
        if (ObjectUtil.isNotEmpty(insuredIdvList)) {
            int num = 1;
            if (ObjectUtil.isNotEmpty(policyDTO)) {
                Integer maxSerialNo = policyDTO.getMaxSerialNo();
                if (null != maxSerialNo) {
                    // New insureds continue after the policy's highest serial number. Example: a
                    // max of 5 with three "A" entries gives 6, 7 and 8; without a max, numbering
                    // starts at 1.
                    num = maxSerialNo + 1;
                }
            }
            for (int i = 0; i < insuredIdvList.size(); i++) {
                if (ObjectUtil.isNotEmpty(insuredIdvList.get(i).getOperatorType()) &&
                        "A".equals(insuredIdvList.get(i).getOperatorType())) {
                    int serialNo = num++;
                    insuredIdvList.get(i).setSerialNo(serialNo);
                    // key为主被保险人证件号_姓名，value为附加被保险人列表
                    String key = insuredIdvList.get(i).getIdentifyNumber() + "_" + insuredIdvList.get(i).getInsuredName();
                    if (mainInsureMap.containsKey(key)) {
                        List<InsuredIdvDTO> belongInsList = mainInsureMap.get(key);
                        for (InsuredIdvDTO ins : belongInsList) {
                            // 附加被保险人添加主被保险人SerialNo
                            ins.setMainSerialNo(serialNo);
                        }
                    }
                }
                // 被保险人名为空串时置为null
                if (StringUtils.isBlank(insuredIdvList.get(i).getInsuredName())) {
                    insuredIdvList.get(i).setInsuredName(null);
                }
            }
        }

        return insuredIdvList;
    }

    /**
     * Sets the item number only on employees whose item number is null or 0, from the item whose
     * goods code equals the plan code. With several matches the last wins.
     */
    public void transformEmp(StanderRequest request) {
        List<ItemEmployeeDTO> employeeDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemEmployeeDTOS();
        if (ObjectUtils.isEmpty(employeeDTOList)) {
            return;
        }
        PolicyDTO policyDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO();
        List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
        for (int i = 0; i < employeeDTOList.size(); i++) {
            String planCode = employeeDTOList.get(i).getPlanCode();
            if(employeeDTOList.get(i).getItemNo() ==null || employeeDTOList.get(i).getItemNo() == 0){
                for (int j = 0; j < itemList.size(); j++) {
                    ItemMainDTO itemMain = itemList.get(j);
                    String goodsCode = itemMain.getGoodsCode();
                    if (planCode.equals(goodsCode)) {
                        int itemNo = itemMain.getItemNo();
                        employeeDTOList.get(i).setItemNo(itemNo);
                    }
                }
            }
        }

    }

    /**
     * Sets every insured's flag to "1", overwriting any "2" set by transformInsured.
     */
    public void complementInsuredFlag(List<InsuredIdvDTO> insuredIdvList) {
        for (int j = 0; j < insuredIdvList.size(); j++) {
            insuredIdvList.get(j).setInsuredFlag("1");
        }
    }

    /**
     * 批改-校验保单区间日期、被保险人清单及雇员信息
     *
     * @param request
     * @throws ApisBusinessException
     */
    public void verifyGroupCorrectDate(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePrice = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // This is the original policy that the endorsement is checked against. It sits inside the
        // same quote price object.
        PolicyDTO policyDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO();
        GroupPlanDTO groupPlan = null;
        InsuredIdvDTO insuredIdvDTO = null;
        Map<String, InsuredIdvDTO> idNoMap = new HashMap<String, InsuredIdvDTO>();
        InsuredIdvDTO firstSameIdInsured = null;
        // Without a main section, the request is rejected with the literal code "ERROR_001" rather
        // than an enum code.
        if (ObjectUtil.isNotEmpty(quotePrice.getMain())) {
            //批改时不传起保、终保日期则取原保单数据
            if (ObjectUtil.isEmpty(quotePrice.getMain().getStartDate())) {
                // Leaving out the start date is only accepted when employee items are present. In
                // that case the date is taken from the original policy's start date string.
                if (!ObjectUtils.isNotEmpty(quotePrice.getItemEmployeeDTOS())) {
                    log.error("\u6279\u6539\u63a5\u53e3>>>>\u5927\u4fdd\u5355\u533a\u95f4\u8d77\u4fdd\u65e5\u671f\u4e3a\u7a7a,\u8bf7\u91cd\u65b0\u786e\u8ba4");
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10418.getValue(), ChannelErrorCodeEnum.ERR_C10418.getKey());
                }
                quotePrice.getMain().setStartDate(DateUtil.parse(policyDTO.getMain().getStartDateStr(), "yyyy-MM-dd HH:mm:ss"));
            }
            if (ObjectUtil.isEmpty(quotePrice.getMain().getEndDate())) {
                if (!ObjectUtils.isNotEmpty(quotePrice.getItemEmployeeDTOS())) {
                    log.error("\u6279\u6539\u63a5\u53e3>>>>\u5927\u4fdd\u5355\u533a\u95f4\u7ec8\u4fdd\u65e5\u671f\u4e3a\u7a7a,\u8bf7\u91cd\u65b0\u786e\u8ba4");
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10419.getValue(), ChannelErrorCodeEnum.ERR_C10419.getKey());
                }
                // The end date is copied as a Date value. The start date above is instead parsed
                // from the policy's string form.
                quotePrice.getMain().setEndDate(policyDTO.getMain().getEndDate());
            }
            // This runs after the defaults above are filled in. A date copied from the original
            // policy therefore always matches here.
            if (ObjectUtil.isNotEmpty(policyDTO) && ObjectUtil.isNotEmpty(policyDTO.getMain())) {
                // DateUtil.between returns the absolute difference in whole days, so this check
                // works in both directions. A gap of 23 hours gives 0 and passes; a gap of 25
                // hours gives 1 and fails.
                if (ObjectUtil.isNotEmpty(policyDTO.getMain().getStartDateStr()) && DateUtil.between(quotePrice.getMain().getStartDate(), DateUtil.parse(policyDTO.getMain().getStartDateStr(), "yyyy-MM-dd HH:mm:ss"), DateUnit.DAY) > 0) {
                    log.error("\u6279\u6539\u63a5\u53e3>>>>\u5927\u4fdd\u5355\u8d77\u4fdd\u65f6\u95f4\u4e0e\u539f\u4fdd\u5355\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u786e\u8ba4");
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10662.getValue(), ChannelErrorCodeEnum.ERR_C10662.getKey());
                }
                if (ObjectUtil.isNotEmpty(policyDTO.getMain().getEndDateStr()) && DateUtil.between(quotePrice.getMain().getEndDate(), DateUtil.parse(policyDTO.getMain().getEndDateStr(), "yyyy-MM-dd HH:mm:ss"), DateUnit.DAY) > 0) {
                    log.error("\u6279\u6539\u63a5\u53e3>>>>\u5927\u4fdd\u5355\u7ec8\u4fdd\u65f6\u95f4\u4e0e\u539f\u4fdd\u5355\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u786e\u8ba4");
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10662.getValue(), ChannelErrorCodeEnum.ERR_C10662.getKey());
                }

            }
            //可不录入职业代码的渠道配置
            ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
            // This is looked up once per request, before the loops, and reused for every "A" row.
            apisChannelConfigsCondition.setConfigCode("OCCUPATION_NULL");
            apisChannelConfigsCondition.setChannelCode(request.getHeader().getChannelCode());
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
            //校验险种方案
            if (ObjectUtil.isNotEmpty(quotePrice.getPlanList())) {
                List<String> rationCodeList = quotePrice.getPlanList().stream().map(p -> p.getPlanCode()).collect(Collectors.toList());
                List<ApisPfpRationMain> rationMainList = apisPfpRationMainService.findRationInfoByRationCodes(rationCodeList);
                // Collectors.toMap throws IllegalStateException if the service returns two rations
                // with the same code.
                Map<String, ApisPfpRationMain> rationMainMap = rationMainList.stream().collect(Collectors.toMap(ApisPfpRationMain::getRationCode, r -> r));

                for (int i = 0; i < quotePrice.getPlanList().size(); i++) {
                    groupPlan = quotePrice.getPlanList().get(i);
                    if (ObjectUtil.isNotEmpty(groupPlan.getPlanCode())) {
                        if (ObjectUtil.isNotEmpty(groupPlan.getInsuredIdvList())) {
                            for (int j = 0; j < groupPlan.getInsuredIdvList().size(); j++) {
                                insuredIdvDTO = groupPlan.getInsuredIdvList().get(j);
                                if (StringUtils.isEmpty(insuredIdvDTO.getOperatorType())) {
                                    log.error("\u6279\u6539\u63a5\u53e3>>>>\u6279\u6539\u64cd\u4f5c\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10112.getValue(), ChannelErrorCodeEnum.ERR_C10112.getKey());
                                }
                                // Only operator type "A" may omit the original identify number and
                                // name. Every other type must carry both.
                                if (StringUtils.isEmpty(insuredIdvDTO.getOrignInsuredIdyNo()) && !"A".equals(insuredIdvDTO.getOperatorType())) {
                                    log.error("\u6279\u6539\u63a5\u53e3>>>>\u88ab\u4fdd\u9669\u4eba\u539f\u8bc1\u4ef6\u53f7\u7801\u4e3a\u7a7a!");
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "\u88ab\u4fdd\u9669\u4eba\u539f\u8bc1\u4ef6\u53f7\u7801"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                                }
                                if (StringUtils.isEmpty(insuredIdvDTO.getOrignInsuredNam()) && !"A".equals(insuredIdvDTO.getOperatorType())) {
                                    log.error("\u6279\u6539\u63a5\u53e3>>>>\u88ab\u4fdd\u9669\u4eba\u539f\u59d3\u540d\u4e3a\u7a7a!");
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "\u88ab\u4fdd\u9669\u4eba\u539f\u59d3\u540d"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                                }

                                // 批增被保险人年龄超过产品年龄要求则报错
                                if (insuredIdvDTO.getBirthday() != null) {
                                    Date birthDay = insuredIdvDTO.getBirthday();
                                    String operatorType = insuredIdvDTO.getOperatorType();
                                    if ("A".equals(operatorType)) { // 批增
                                        // The age is computed relative to the current date, not to
                                        // the policy dates.
                                        int insuredAge = DateUtil.ageOfNow(birthDay);
                                        ApisPfpRationMain apisPfpRationMainInfo = getApisPfpRationMainInfo(groupPlan.getPlanCode(), "2");
                                        if (BeanUtil.isEmpty(apisPfpRationMainInfo)) {
                                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10024.getValue(), ChannelErrorCodeEnum.ERR_C10024.getKey());
                                        }
                                        // The range check runs only when both bounds are set.
                                        // Integer.valueOf throws NumberFormatException if either
                                        // bound is not numeric. Both bounds are inclusive: with
                                        // min 18 and max 60, age 60 passes and 61 fails.
                                        if (StrUtil.isNotEmpty(apisPfpRationMainInfo.getAgeMin()) && StrUtil.isNotEmpty(apisPfpRationMainInfo.getAgeMax())) {
                                            Integer minAge = Integer.valueOf(apisPfpRationMainInfo.getAgeMin());
                                            Integer maxAge = Integer.valueOf(apisPfpRationMainInfo.getAgeMax());
                                            // 被保险人年龄不在产品规定年龄范围内则报错
                                            if (insuredAge < minAge || insuredAge > maxAge) {
                                                // The placeholders are replaced in order: insured
                                                // name, identify number, minimum age, maximum age.
                                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10366.getValue()
                                                        .replaceFirst("##", insuredIdvDTO.getInsuredName())
                                                        .replaceFirst("##", insuredIdvDTO.getIdentifyNumber())
                                                        .replaceFirst("##", minAge.toString())
                                                        .replaceFirst("##", maxAge.toString()),
                                                        ChannelErrorCodeEnum.ERR_C10366.getKey());
                                            }
                                        }
                                    }
                                }

                                // 校验同一计划 同一个被保险人存在时间重叠
                                if (idNoMap.containsKey(insuredIdvDTO.getIdentifyNumber())) {
                                    firstSameIdInsured = castToClass(InsuredIdvDTO.class, idNoMap.get(insuredIdvDTO.getIdentifyNumber()), false);
                                    // Overlap is inclusive: if the earlier row ends at exactly the
                                    // same millisecond the new one starts, it still counts as
                                    // overlapping. Only the first row seen for an ID is kept in
                                    // the map, so every later duplicate is compared with that
                                    // first row. Null start or end dates on either row throw a
                                    // NullPointerException.
                                    if (firstSameIdInsured.getStartDate().getTime() <= insuredIdvDTO.getStartDate().getTime() && (firstSameIdInsured.getEndDate().getTime() >= insuredIdvDTO.getStartDate().getTime())) {
                                        log.error("\u6279\u6539\u63a5\u53e3>>>>\u540c\u4e00\u8ba1\u5212\uff0c\u540c\u4e00\u88ab\u4fdd\u9669\u4eba\u4e0d\u80fd\u6709\u91cd\u53e0\u65f6\u95f4\u533a\u95f4!");
                                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10510.getValue(), ChannelErrorCodeEnum.ERR_C10510.getKey());
                                    }
                                } else {
                                    // Rows with an empty identify number are never stored, so they
                                    // are never checked for overlap.
                                    if (StringUtils.isNotEmpty(insuredIdvDTO.getIdentifyNumber())) {
                                        idNoMap.put(insuredIdvDTO.getIdentifyNumber(), insuredIdvDTO);
                                    }
                                }
                                if ("A".equals(insuredIdvDTO.getOperatorType())) {
                                    log.warn("\u6279\u589e\uff0c\u5f00\u59cb\u6821\u9a8c\u804c\u4e1a\u4ee3\u7801:request = {}",
                                            JSON.toJSONString(request));
                                    log.warn("\u53ef\u4e0d\u5f55\u5165\u804c\u4e1a\u4ee3\u7801\u7684\u6e20\u9053\uff1a{}", apisChannelConfigs);
                                    // The product code comes from the ration looked up by plan
                                    // code. A plan code with no matching ration makes get return
                                    // null.
                                    checkOccupationCode(groupPlan.getPlanCode(), rationMainMap.get(groupPlan.getPlanCode()).getProductCode(), insuredIdvDTO.getOccupationCode(), insuredIdvDTO.getInsuredName(), apisChannelConfigs);
                                }
                            }
                            // Clearing after each plan limits the duplicate-ID check to rows of
                            // the same plan. The same person may appear in two different plans.
                            idNoMap.clear();
                        } else {
                            log.error("\u6279\u6539\u63a5\u53e3>>>>\u88ab\u4fdd\u9669\u4eba\u6e05\u5355\u4e0d\u5141\u8bb8\u4e3a\u7a7a!");
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10368.getValue(), ChannelErrorCodeEnum.ERR_C10368.getKey());
                        }
                    } else {
                        log.error("\u6279\u6539\u63a5\u53e3>>>>\u4fdd\u9669\u8ba1\u5212\u4ee3\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u786e\u8ba4!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10389.getValue(), ChannelErrorCodeEnum.ERR_C10389.getKey());
                    }
                }
            } else {
                //增减员
                if (!ObjectUtil.isNotEmpty(quotePrice.getItemEmployeeDTOS())) {
                    log.warn("\u6279\u6539\u63a5\u53e3>>>>\u6ca1\u6709\u8981\u6279\u6539\u7684\u5143\u7d20\uff0c\u8bf7\u91cd\u65b0\u786e\u8ba4!");
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10207.getValue(), ChannelErrorCodeEnum.ERR_C10207.getKey());
                }
                // This replaces the OCCUPATION_NULL config fetched earlier. That earlier lookup is
                // only used in the plan branch. Here a non-null result blocks operator type "D".
                apisChannelConfigs = getConfigByChannelCode(request.getHeader().getChannelCode(), "employee_not_delete_auth_agent");
                // When this config exists for the channel, "A" employees may omit the valid date.
                ApisChannelConfigs validDateConfig = getConfigByChannelCode(request.getHeader().getChannelCode(), "employee_not_valid_agent");
                for (ItemEmployeeDTO itemEmployeeDTO : quotePrice.getItemEmployeeDTOS()) {
                    if (StringUtils.isEmpty(itemEmployeeDTO.getOperatorType())) {
                        log.warn("\u6279\u6539\u63a5\u53e3>>>>\u6279\u6539\u64cd\u4f5c\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10112.getValue(), ChannelErrorCodeEnum.ERR_C10112.getKey());
                    }
                    if ("D".equals(itemEmployeeDTO.getOperatorType()) && (apisChannelConfigs != null)) {
                        log.warn("\u6279\u6539\u63a5\u53e3>>>>\u8be5\u4ea7\u54c1\u4e0d\u652f\u6301\u6279\u51cf\u96c7\u5458");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10690.getValue(), ChannelErrorCodeEnum.ERR_C10690.getKey());
                    }
                    if (StringUtils.isEmpty(itemEmployeeDTO.getOrignInsuredIdyNo()) && !"A".equals(itemEmployeeDTO.getOperatorType())) {
                        log.warn("\u6279\u6539\u63a5\u53e3>>>>\u96c7\u5458\u539f\u8bc1\u4ef6\u53f7\u7801\u4e3a\u7a7a!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "\u88ab\u4fdd\u9669\u4eba\u539f\u8bc1\u4ef6\u53f7\u7801"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                    }
                    if (StringUtils.isEmpty(itemEmployeeDTO.getOrignInsuredNam()) && !"A".equals(itemEmployeeDTO.getOperatorType())) {
                        log.warn("\u6279\u6539\u63a5\u53e3>>>>\u96c7\u5458\u539f\u59d3\u540d\u4e3a\u7a7a!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "\u96c7\u5458\u539f\u59d3\u540d"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                    }
                    //配置了的渠道批增雇员生效日期非必填
                    if (StringUtils.isEmpty(itemEmployeeDTO.getValidDate()) && validDateConfig == null && "A".equals(itemEmployeeDTO.getOperatorType())) {
                        log.warn("\u6279\u6539\u63a5\u53e3>>>>\u96c7\u5458\u751f\u6548\u65e5\u671f\u4e3a\u7a7a!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", new StringBuilder().append("\u96c7\u5458").append(itemEmployeeDTO.getInsuredName()).append("\u751f\u6548\u65e5\u671f").toString()), ChannelErrorCodeEnum.ERR_C10008.getKey());
                    }
                }
            }
        } else {
            log.error("\u6279\u6539\u63a5\u53e3>>>>\u4fdd\u5355\u57fa\u672c\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u786e\u8ba4!");
            throw new ApisBusinessException("\u4fdd\u5355\u57fa\u672c\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u786e\u8ba4!", "ERROR_001");
        }
    }

    /**
     * 根据渠道代码和配置代码获取渠道配置
     * @param channelCode
     * @param configCode
     * @return
     */
    public ApisChannelConfigs getConfigByChannelCode(String channelCode, String configCode) {
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("channel_code", channelCode);
        queryWrapper.eq("config_code", configCode);
        // Only rows whose deleted flag equals "0" are considered.
        queryWrapper.eq("deleted", "0");
        // getOne expects at most one matching row and returns null when none match. In
        // MyBatis-Plus, more than one match throws by default.
        return apisChannelConfigsService.getOne(queryWrapper);
    }

    /**
     * 校验被保险人职业代码与方案配置的职业类别是否匹配
     *
     * @param planCode
     * @param riskCode
     * @param occupationCode
     * @param insureName
     * @param apisChannelConfigs
     * @throws ApisBusinessException
     */
    public void checkOccupationCode(String planCode, String riskCode, String occupationCode, String insureName, ApisChannelConfigs apisChannelConfigs) throws ApisBusinessException {
        // This lookup is by product code only. The channel exemption arrives separately as the
        // apisChannelConfigs parameter.
        ApisChannelConfigs occupationNotNullQuery = new ApisChannelConfigs();
        occupationNotNullQuery.setConfigCode("OCCUPATION_NOT_NULL");
        occupationNotNullQuery.setProductCode(riskCode);
        ApisChannelConfigs occupationNotNullConfig = apisChannelConfigsService.getChannelConfig(occupationNotNullQuery);
        log.warn("\u662f\u5426\u914d\u7f6e\u804c\u4e1a\u4ee3\u7801\u5fc5\u586b\uff1a{}", JSON.toJSONString(occupationNotNullConfig));
        //获取挂接方案数据
        ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(planCode, "2");
        // 产品配置了职业代码必填时才校验
        if (ObjectUtil.isNotEmpty(occupationNotNullConfig) && ObjectUtil.isNotEmpty(occupationNotNullConfig.getProductCode())) {
            // A missing occupation code is rejected only under these conditions: the channel has
            // no OCCUPATION_NULL exemption, the plan lists occupation categories, and the list
            // does not contain "7".
            if (ObjectUtil.isEmpty(apisChannelConfigs) && StringUtils.isEmpty(occupationCode)
                    && StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation())
                    && StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation().trim())) {
                // Entries are compared verbatim after splitting on commas. A space after a comma
                // therefore becomes part of the next entry.
                String[] occArr = apisPfpRationMain.getInsuredOccupation().split(",");
                boolean aFlag = Arrays.asList(occArr).contains("7");
                if (!aFlag) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10120.getValue().replace("##", insureName), ChannelErrorCodeEnum.ERR_C10120.getKey());
                }
            }
            //转换被保险人职业代码的分类编码
            String occupationCodeNew = convertCode("SmallClassProfession", occupationCode);
            log.warn("\u6839\u636e\u804c\u4e1a\u4ee3\u7801\u8f6c\u6362\u804c\u4e1a\u5206\u7c7b\u4e3a\uff1a{}", occupationCodeNew);
            // If the code cannot be converted to a category code, the raw occupation code is used
            // to look up the level.
            if (StringUtils.isEmpty(occupationCodeNew)) {
                occupationCodeNew = occupationCode;
            }
            log.warn("\u6700\u7ec8\u7684\u804c\u4e1a\u4ee3\u7801\u4e3a\uff1a{}", occupationCodeNew);
            String occupationLevel = convertCode("occupationLevel", occupationCodeNew);
            log.warn("\u6279\u589e\u804c\u4e1a\u7b49\u7ea7\u4e3a\uff1a{}", occupationLevel);
            // The level check is skipped when no level is found, when the plan lists no
            // categories, or when the raw code is "Z02001".
            if (StringUtils.isNotEmpty(occupationLevel) && StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation())
                    && StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation().trim()) && !"Z02001".equals(occupationCode)) {
                String[] arr = apisPfpRationMain.getInsuredOccupation().split(",");
                // The check fails only when the level is not listed and "7" is not listed either.
                if (StringUtils.isNotEmpty(occupationLevel) && !Arrays.asList(arr).contains(occupationLevel) && !Arrays.asList(arr).contains("7")) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10121.getValue().replace("##", insureName), ChannelErrorCodeEnum.ERR_C10121.getKey());
                }
            }
        }
    }

    /**
     * 团单批改，存在被保人id
     * @param request
     * @param policyDTO
     * @throws ApisBusinessException 
     */
    public void verifyInsuredId(StanderRequest request,PolicyDTO policyDTO) throws ApisBusinessException {

        // Existing insureds from all items of the policy, keyed by insured ID. Only the keys are
        // used below.
        List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
        List<GroupPlanDTO> planList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList();
        //原始保单被保人列表map
        Map insuredMapHe = new HashMap();
        for (int i = 0; i < itemList.size(); i++) {
            List<InsuredIdvDTO> insuredIdvListHe = itemList.get(i).getInsuredIdvList();
            for(int z=0;z<insuredIdvListHe.size();z++) {
                insuredMapHe.put(insuredIdvListHe.get(z).getInsuredId(), insuredIdvListHe.get(z));
            }
        }
        //请求被保人Id
        for (int i = 0; i < planList.size(); i++) {
            List<InsuredIdvDTO> insuredIdvListQu = planList.get(i).getInsuredIdvList();
            for(int z=0;z<insuredIdvListQu.size();z++) {
                //原保单中是否存在相同的Id
                if(insuredMapHe.containsKey(insuredIdvListQu.get(z).getInsuredId())) {
                    //批增时,不允许重复
                    if("A".equals(insuredIdvListQu.get(z).getOperatorType())){
                        log.error("批改接口>>>>批增(A),原保单中是否存在重复有效的insuredId");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10100.getValue(),ChannelErrorCodeEnum.ERR_C10100.getKey());
                    }
                }else {
                    //批改/批退时,必须存在
                    if("C_D_".contains(insuredIdvListQu.get(z).getOperatorType()+"_")){
                        log.error("批改接口>>>>批改/批退(C/D),原保单中是否存在有效的insuredId");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10111.getValue(),ChannelErrorCodeEnum.ERR_C10111.getKey());
                    }
                }
            }
        }

    }

    /**
     * 批改结果保存日志
     * @param endorsePriceServiceRequest
     * @param correctQuotePriceServiceResponse
     */
    public void saveCorrectLog(EndorsePriceServiceRequest endorsePriceServiceRequest,CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse) {
        // Created outside the try so the finally block can save it in both outcomes.
        ApisBusiCorrectReqMsgLog apisBusiCorrectReqMsgLog = new ApisBusiCorrectReqMsgLog();
        try{
            //保险公司批单号
            String applyNo=correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getApplyNo();

            // 删除同一个applyNo的有效log数据
            apisBusiCorrectReqMsgLogService.remove(
                    Wrappers.<ApisBusiCorrectReqMsgLog>lambdaQuery()
                            .eq(ApisBusiCorrectReqMsgLog::getApplyNo, applyNo)
                            .eq(ApisBusiCorrectReqMsgLog::getValidFlag, "1")
            );

            apisBusiCorrectReqMsgLog.setApiCode("groupCorrect");
            apisBusiCorrectReqMsgLog.setLogContent(JSON.toJSONString(correctQuotePriceServiceResponse));
            apisBusiCorrectReqMsgLog.setPolicyNo(endorsePriceServiceRequest.getRequestBody().getMain().getPolicyNo());
            apisBusiCorrectReqMsgLog.setApplyNo(applyNo);
            apisBusiCorrectReqMsgLog.setValidFlag("1");
        }catch(Exception e){
            log.error("团单批改被保人信息>>>两步出单插入log报错",e);
            apisBusiCorrectReqMsgLog.setApiCode("groupCorrect");
            // The exception text is cut to stay under 9000 characters.
            apisBusiCorrectReqMsgLog.setLogContent(StringUtils.substring(e.toString(),1,9000));
            apisBusiCorrectReqMsgLog.setPolicyNo(endorsePriceServiceRequest.getRequestBody().getMain().getPolicyNo());
            apisBusiCorrectReqMsgLog.setRemark("团单批改被保人信息>>>两步出单插入log报错");
            apisBusiCorrectReqMsgLog.setValidFlag("0");

        }finally {
            // Runs whether or not the block above failed, so each call writes one row. If the
            // failure comes after the remove, the earlier valid rows for this applyNo are already
            // deleted when the flag "0" row is saved.
            apisBusiCorrectReqMsgLogService.save(apisBusiCorrectReqMsgLog);
        }


    }

    /**
     * 退保相关规则判断
     * @param request
     * @param policyDTO
     * @throws ApisBusinessException
     */
    public void checkProceeds(StanderRequest request,PolicyDTO policyDTO) throws ApisBusinessException {
        // Runs first, so its checks can reject the request before the refund checks.
        verifyBackEndor(request,policyDTO);
        MainEndorDTO main = request.getEndorseServiceRequest().getRequestBody().getMain();

        String  classCode = policyDTO.getMain().getClassCode();
        String oti="07_09_";

        // The class code plus "_" is looked up in "07_09_", so "07" and "09" get the refund
        // checks. A null class code never matches.
        if(oti.contains(classCode+"_")){
            // An empty refund flag is written back into the request as "N", so later steps also
            // see "N".
            if(org.apache.commons.lang3.StringUtils.isEmpty(main.getReqRefund())){
                main.setReqRefund("N");
            }

            //判断是代收代付还是自主支付代收代付要求查配置表来判断
            List<ApisChannelConfigs> configList = apisChannelConfigsService.lambdaQuery()
                    .eq(BaseEntity::getDeleted,ApisChannelConfigs.DELETE_FLAG_FALSE)
                    .eq(ApisChannelConfigs::getConfigCode,"payee")
                    .eq(ApisChannelConfigs::getUserCode, request.getHeader().getUserCode())
                    .list();
            // Any "payee" config for the user skips all the pay-record checks below.
            if(ObjectUtil.isEmpty(configList) ) {
                ApisBusiPayLog apisBusiPayLogDTO =new ApisBusiPayLog();

                // 根据保单号查出处理中或者支付成功的交易
                QueryWrapper<ApisBusiPayLog> queryWrapper = new QueryWrapper<>();
                queryWrapper.eq("business_no",main.getPolicyNo())
                        .in("trade_status","SUCCESS","PROCESSING");
                // getOne expects at most one SUCCESS or PROCESSING pay record per policy number.
                apisBusiPayLogDTO = apisBusiPayLogService.getOne(queryWrapper);

                // Refund requested: without a pay record, only self-help platform requests go on.
                // With a record, the payee, account and bank name must be present unless
                // RefundCost is "Y".
                if(org.apache.commons.lang3.StringUtils.isNotBlank(main.getReqRefund())&& "Y".equals(main.getReqRefund())){
                    if(ObjectUtil.isEmpty(apisBusiPayLogDTO)){
                        if(!request.getEndorseServiceRequest().getRequestBody().getIsSelfHelpPlatform().booleanValue()){
                            log.error("批改接口>>>>客户没有向保险公司缴纳保费，退保时不应由保险公司退还保费(ReqRefund值应该为N),特殊情况请联系保险公司手工退保，请重新确认!");
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10192.getValue(),ChannelErrorCodeEnum.ERR_C10192.getKey());
                        }
                    }else{
                        //判断投保人的银行卡账号，银行名称不得为空
                        PayeeDTO payee = main.getPayee();
                        if(!ObjectUtil.isNotEmpty(payee) ||
                                !ObjectUtil.isNotEmpty(payee.getAccount()) ||
                                !ObjectUtil.isNotEmpty(payee.getBankName())){
                            log.error("批改接口>>>>需要保险公司退保费时，投保人银行卡号、银行名称、支行名称不得为空!");
                            if(!"Y".equals(main.getRefundCost())){
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10187.getValue(),ChannelErrorCodeEnum.ERR_C10187.getKey());
                            }

                        }
                    }
                }else{
                    // Not asking for a refund while a paid or pending record exists is rejected.
                    if(ObjectUtil.isNotEmpty(apisBusiPayLogDTO)){
                        log.error("批改接口>>>>客户已向保险公司缴纳保费，退保时应退还全部或部分保费(ReqRefund值应该为Y),特殊情况请联系保险公司手工退保，请重新确认!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10188.getValue(),ChannelErrorCodeEnum.ERR_C10188.getKey());
                    }
                }
            }
        }
    }


    /**
     *  验证非分期保单是否允许发起保单生效后退保
     * @param request
     * @param policyDTO
     * @throws ApisDataCompletionException
     */
    private void verifyBackEndor(StanderRequest request,PolicyDTO policyDTO) throws ApisDataCompletionException {
        // Self-help platform requests skip this check entirely. The flag must be non-null, since
        // it is unboxed.
        if (!request.getEndorseServiceRequest().getRequestBody().getIsSelfHelpPlatform().booleanValue()) {

            // 批改日期晚于保单起期时校验
            Date endorseDate = request.getEndorseServiceRequest().getRequestBody().getMain().getEndorseDate();
            Date startDate = policyDTO.getMain().getStartDate();
            String userCode = request.getHeader().getUserCode();
            // Loaded even for "kuayueCancle", where it is not used.
            List<ApisChannelConfigs> backendorconfigList = apisChannelConfigsService.lambdaQuery()
                    .eq(BaseEntity::getDeleted,ApisChannelConfigs.DELETE_FLAG_FALSE)
                    .eq(ApisChannelConfigs::getConfigCode, "backendor")
                    .eq(ApisChannelConfigs::getUserCode, userCode)
                    .list();
            List<PayPlanDTO> payPlanList = policyDTO.getPayPlanList();
            // A single pay plan marks a non-instalment policy. An endorsement on or before the
            // start date is never checked here.
            if(null != payPlanList && payPlanList.size() == 1 && endorseDate.getTime() > startDate.getTime()){
                // For this business type the config is ignored, and only an endorsement less than
                // 2 days after the start is allowed.
                if(KUAYUE_CANCLE.equals(request.getHeader().getBussinessType())){
                    // Counts whole days between the two instants. A start of 00:00 on the 1st and
                    // an endorsement at 00:00 on the 3rd gives 2 and is rejected; 1 day 23 hours
                    // gives 1 and passes.
                    if(DateUtil.between(startDate,endorseDate,DateUnit.DAY,false)>=2){
                        throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10681.getKey()).message(ChannelErrorCodeEnum.ERR_C10681.getValue()).build();
                    }
                }else if(ObjectUtil.isEmpty(backendorconfigList) || backendorconfigList.size() == 0 ){
                    log.error("\n该用户不支持非分期的保单生效后退保！");
                    throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10191.getKey()).message(ChannelErrorCodeEnum.ERR_C10191.getValue()).build();
                }
            }

        }

    }

    /**
     * 根据被保险人年龄匹配被保人类型
     * @param request
     * @throws ApisDataCompletionException 
     */
    public void getInsuredType(StanderRequest request) throws ApisDataCompletionException {
        // The whole request is serialized into the log at warn level on every call.
        log.warn("类型校验{}", JSON.toJSONString(request));
        String planCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode();
        Date startDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate();
        List<InsuredDTO> insuredList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getInsuredList();

        List<String> insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByRationCode(planCode);
        List<InsuredDTO> insuredListTemp = new ArrayList<>();
        //根据方案配置的insured_type去查询被保险人类型
        List<ApisPfsInsuredType> insuredTypeConfigs = null;
        // When the plan has no configured insured types, the request is left as it is.
        if(null != insuredTypeList && insuredTypeList.size() > 0){
            insuredTypeConfigs = apisPfsInsuredTypeMapper.queryInsuredTypeList(insuredTypeList);
            InsuredDTO insuredDTO = null;
            int age = 0;
            for(int i=0;i<insuredList.size();i++){
                boolean flag = false;
                insuredDTO = insuredList.get(i);
                // If types are configured for the plan but no config rows come back, every insured
                // passes through without a type being set.
                if(ObjectUtil.isNotEmpty(insuredTypeConfigs)){
                    // Age is taken at the policy start date passed in.
                    age = calculateAge(startDate, insuredDTO.getBirthday());
                    for (int j = 0; j < insuredTypeConfigs.size(); j++) {
                        // Both bounds are inclusive and the loop does not stop at the first hit.
                        // With overlapping ranges, the last matching config sets the type.
                        if(age >= insuredTypeConfigs.get(j).getAgeFrom().intValue() && age <= insuredTypeConfigs.get(j).getAgeTo().intValue()){
                            insuredDTO.setInsuredType(insuredTypeConfigs.get(j).getInsuredType());
                            flag = true;
                        }
                    }
                    if (!flag) {
                        log.error("\n被保险人【{}】无法匹配对应的被保险人类型，请重新确认!", insuredDTO.getInsuredName());
                        throw new ApisDataCompletionException("被保险人【" + insuredDTO.getInsuredName() + "】无法匹配对应的被保险人类型，请重新确认!", "1194");
                    }
                }
                insuredListTemp.add(insuredDTO);

            }

            // The temporary list holds the same insured objects. It is empty only when the request
            // had no insureds, and then the original list is kept.
            request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().setInsuredList(insuredListTemp.size() > 0 ? insuredListTemp : insuredList);
        }
    }

    /**
     * 校验被保险人类型是否符合ration的规则
     * @param planCode
     * @param insuredList
     * @throws ApisDataCompletionException
     */
    public void verifyInsuredTypeByOti(String planCode,List<InsuredDTO> insuredList) throws ApisDataCompletionException {
        // Nothing is checked when the list is empty or the plan code is blank.
        if(ObjectUtil.isNotEmpty(insuredList) && StringUtils.isNotBlank(planCode)){
            boolean flag = false;
            List<String> insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByOti(planCode);
            InsuredDTO insuredDTO = null;
            for(int i=0;i<insuredList.size();i++){
                insuredDTO = insuredList.get(i);
                flag = false;
                // An empty type list for the plan skips the check, so every insured passes. Null
                // entries in the list are skipped too.
                if(ObjectUtil.isNotEmpty(insuredDTO) && ObjectUtil.isNotEmpty(insuredTypeList)){
                    for(int j=0;j<insuredTypeList.size();j++){
                        if(ObjectUtil.isNotEmpty(insuredDTO.getInsuredType()) && insuredDTO.getInsuredType().equals(insuredTypeList.get(j))){
                            flag = true;
                            break;
                        }
                    }
                    if(!flag){
                        log.error("\n被保险人【{}】的被保险人类型有误，请重新确认!",insuredDTO.getInsuredName());
                        throw new ApisDataCompletionException("被保险人【" + insuredDTO.getInsuredName() + "】的被保险人类型有误，请重新确认!","1194");
                    }
                }
            }
        }
    }

    /**
     * 校验团单被保险人类型是否符合ration的规则
     * @param groupPlanList
     * @throws ApisDataCompletionException
     */
    public void verifyInsuredTypeByOtis(List<GroupPlanDTO> groupPlanList) throws ApisDataCompletionException {
        if(ObjectUtil.isNotEmpty(groupPlanList)){
            List<String> insuredTypeList = null;
            GroupPlanDTO groupPlan = null;
            InsuredIdvDTO insuredIdv = null;
            for(int z=0;z<groupPlanList.size();z++){
                groupPlan = groupPlanList.get(z);
                insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByOti(groupPlan.getPlanCode());
                if(ObjectUtil.isNotEmpty(groupPlan.getInsuredIdvList())){
                    for(int i=0;i<groupPlan.getInsuredIdvList().size();i++){
                        insuredIdv = groupPlan.getInsuredIdvList().get(i);
                        // Unlike the single-plan check, an empty type list here rejects every
                        // insured of that plan.
                        if(!insuredTypeList.contains(insuredIdv.getInsuredType())){
                            log.error("\n被保险人【{}】的被保险人类型有误，请重新确认!",insuredIdv.getInsuredName());
                            // The error template holds three "##" markers, filled in order with
                            // the name, the ID number and the plan code.
                            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10042.getValue().replaceFirst("##", insuredIdv.getInsuredName())
                                    .replaceFirst("##", insuredIdv.getIdentifyNumber())
                                    .replaceFirst("##", groupPlan.getPlanCode()), ChannelErrorCodeEnum.ERR_C10042.getKey());
                        }
                    }
                }
            }
        }
    }

    public void getPetType(StanderRequest request) throws ApisDataCompletionException {
        String planCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode();
        Date startDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate();
        List<ItemFamilyDTO> itemFamily = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getItemFamily();
        List<String> petTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByRationCode(planCode);
        List<ItemFamilyDTO> itemFamilyList = new ArrayList<>();
        List<ApisPfsInsuredType> petTypeConfigs = null;
        // When the plan code maps to no insured types, the request is left untouched.
        if (null != petTypeList && petTypeList.size() > 0) {
            petTypeConfigs = apisPfsInsuredTypeMapper.queryInsuredTypeList(petTypeList);
            // 循环被保险人列表补充被保险人类型
            ItemFamilyDTO itemFamilyDTO = null;
            int age = 0;
            for (int i = 0; i < itemFamily.size(); i++) {
                itemFamilyDTO = itemFamily.get(i);
                // Members without a pet birth date are kept as they are. Only the first item of
                // the item list is processed.
                if (ObjectUtil.isNotEmpty(itemFamilyDTO.getPetBirth())) {
                    // 生日转换年龄
                    age = calculateAge(startDate, DateUtil.parseDate(itemFamilyDTO.getPetBirth()));
                    // 根据年龄匹配被保险人类型
                    for (int j = 0; j < petTypeConfigs.size(); j++) {
                        // Both ends of the age range are inclusive. The loop does not stop at the
                        // first hit, so when ranges overlap the last matching config wins. With no
                        // match, the existing insured type is left unchanged.
                        if (age >= petTypeConfigs.get(j).getAgeFrom() && age <= petTypeConfigs.get(j).getAgeTo()) {
                            itemFamilyDTO.setInsuredType(petTypeConfigs.get(j).getInsuredType());
                        }
                    }
                }
                itemFamilyList.add(itemFamilyDTO);
            }
            // The new list holds the same member objects in their original order, so only the
            // insured types set above change.
            request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).setItemFamily(itemFamilyList);
        }
    }

    /**
     * 根据起保日期和出生日期计算年龄
     *
     * @param startDate
     * @param birthDay
     * @return
     * @throws ApisDataCompletionException
     */
    public int calculateAge(Date startDate, Date birthDay) throws ApisDataCompletionException {
        // Birth date is checked before start date, so when both are missing the caller gets the
        // birth date error code.
        if (ObjectUtil.isEmpty(birthDay)) {
            log.error("被保险人出生日期不能为空");
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10401.getValue(), ChannelErrorCodeEnum.ERR_C10401.getKey());
        }
        if (ObjectUtil.isEmpty(startDate)) {
            log.error("起保日期不能为空");
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N30003.getValue(), ErrorNullValueCodeEnum.ERR_N30003.getKey());
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // A birth date after the start date is rejected here, so the result is never negative. A
        // birth date equal to the start date gives age 0.
        if (cal.getTime().before(birthDay)) {
            log.error("出生日期晚于起保日期，无法计算年龄");
            throw new ApisDataCompletionException(ErrorBisCodeEnum.ERR_B30004.getValue(), ErrorBisCodeEnum.ERR_B30004.getKey());
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // Months and days are compared only against each other, so Calendar's zero-based MONTH is
        // harmless. The age drops by one when the start date falls before the birthday in its
        // year. Example: birth 2019-06-15 and start 2024-06-14 gives 5 - 1 = 4, while a start of
        // 2024-06-15 gives 5.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    public boolean verifyPet(StanderRequest request) {
        boolean flag = false;
        QuotePriceDTO quotePrice = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice();
        if (null != quotePrice && ObjectUtil.isNotEmpty(quotePrice.getCoverage()) && ObjectUtil.isNotEmpty(quotePrice.getCoverage().getItemList()) &&
                ObjectUtil.isNotEmpty(quotePrice.getCoverage().getItemList().get(0).getItemFamily()) && ObjectUtil.isNotEmpty(quotePrice.getCoverage().getItemList().get(0).getItemFamily().get(0).getPetType())) {
            flag = true;
        }
        return flag;
    }

    public boolean checkoutRefund(StanderRequest request, PolicyDTO policyDTO) {
        Date startDate = new Date();
        boolean flag = false;
        List<PayPlanDTO> payPlanList = policyDTO.getPayPlanList();
        // Special full-refund accounts are looked up only when the policy has exactly one pay
        // plan. Otherwise the result is false without querying.
        if (null != payPlanList && payPlanList.size() == 1) {
            String agentCode = policyDTO.getSalesList().getAgentCode();
            String riskCode = policyDTO.getMain().getRiskCode();
            //查询当前保单配置获取保费全退特殊账号
            List<ApisChannelConfigs> configList = apisChannelConfigsService.lambdaQuery().eq(BaseEntity::getDeleted, ApisChannelConfigs.DELETE_FLAG_FALSE)
                    .eq(ApisChannelConfigs::getConfigCode, "cancel_eff_policy")
                    .eq(ApisChannelConfigs::getChannelCode, agentCode)
                    .eq(ApisChannelConfigs::getProductCode, riskCode)
                    .list();
            if (null != configList && configList.size() > 0) {
                flag = true;
            }
        }
        // Logs the elapsed milliseconds of this check.
        log.error("批改接口>>>查询是否支持保费全退特殊账号：{}", System.currentTimeMillis() - startDate.getTime());
        return flag;
    }

    /**
     * 批改接口前，校验批改信息是否符合规范
     *
     * @param request
     * @param policyDTO
     * @throws ApisDataCompletionException
     */
    public void checkoutCorrectDate(StanderRequest request, PolicyDTO policyDTO) throws ApisDataCompletionException {
        MainEndorDTO main = request.getEndorseServiceRequest().getRequestBody().getMain();
        String classCode = policyDTO.getMain().getClassCode();
        int payTimes = policyDTO.getMain().getPayTimes();
        policyDTO.getPayPlanList();
        // 一些校验规则用到的常量写在这里
        String oti = "07_09_";
        String cancelFlag = "A_P_";
        String calculateType = "1_2_";
        // The refund-route check runs before the instalment checks, so its error takes precedence.
        if ("Y".equals(main.getRefundCost())) {
            if (!checkRefundCost(main.getPolicyNo())) {
                log.error("\n保单号：{}不能原路退费", main.getPolicyNo());
                throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10657.getValue().replace("##", main.getPolicyNo()), ChannelErrorCodeEnum.ERR_C10657.getKey());
            }
        }
        // 分期付款的oti险种保单
        if (StringUtils.isNotBlank(classCode) && oti.contains(classCode + "_") && ObjectUtil.isNotEmpty(payTimes) && payTimes > 1) {
            // 退保类型
            if (!ObjectUtil.isNotEmpty(main) || !StringUtils.isNotBlank(main.getCancelFlag())) {
                log.error("\n分期付款保单的注销信息的退保标识不能为空");
                throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10339.getValue(), ChannelErrorCodeEnum.ERR_C10339.getKey());
            }
            // Appending "_" turns this into a membership test against "A_P_", so "A" or "P"
            // passes.
            if (!(cancelFlag.contains(main.getCancelFlag() + "_"))) {
                log.error("\n保单注销信息的退保标识的值只能为A或P");
                throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10341.getValue(), ChannelErrorCodeEnum.ERR_C10341.getKey());
            }
            // The calculate type is tested without a "_" suffix, so "1" or "2" matches. Only an
            // active ("A") cancel flag is allowed with those types.
            if (StringUtils.isNotBlank(main.getCalculateType()) && calculateType.contains(main.getCalculateType()) && !"A".equals(main.getCancelFlag())) {
                log.error("\n退费计算类型为“1-全额退款”或“2-退当期保费时”，退保标识只能为“A-主动”");
                throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10345.getValue(), ChannelErrorCodeEnum.ERR_C10345.getKey());
            }
        }

    }

    public void correctPreviaVerify(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // 校验批改信息是否符合规范
        checkoutCorrectDate(request, policyDTO);
        // Format checks on the endorsement run before checkProceeds, so their errors come first.
        checkProceeds(request, policyDTO);
    }

    /**
     * 续保前查询原保单，并根据平台调整渠道信息
     *
     * @param request
     * @throws ApisBusinessException
     */
    public void renewableBeforeVerify(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePrice = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        String userCode = request.getHeader().getUserCode();
        // Renewal handling runs when the renewal flag is "1", or when an underwriting request
        // carries a renewal policy number.
        if ((ObjectUtil.isNotEmpty(quotePrice.getMain().getRenewalFlag()) && "1".equals(quotePrice.getMain().getRenewalFlag())) ||
                ("underwrit".equals(request.getHeader().getBussinessType()) && StringUtils.isNotBlank(quotePrice.getMain().getRenewalPolicyNo()))) {
            ApisChannelConfigs selfHelpPlatform = getConfig(request.getHeader().getUserCode(), "self_help_platform");
            boolean isSelfHelpPlatform = ObjectUtil.isNotEmpty(selfHelpPlatform);
            // The self-help flag is set on the request before the renewal policy number is
            // checked, so it is present even when that check throws.
            request.getQuotePriceServiceRequest().getRequestBody().setSelfHelpPlatform(isSelfHelpPlatform);

            // 续保标识是否为1，表示核保或续保询价传续保保单号校验是否可续保
            if (ObjectUtil.isEmpty(quotePrice.getMain().getRenewalPolicyNo())) {
                // 续保询价续保保单号不能为空
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10242.getValue(), ChannelErrorCodeEnum.ERR_C10242.getKey());
            }
            String renewalPolicyNo = quotePrice.getMain().getRenewalPolicyNo();
            PolicyDTO policyDetail;
            // Any failure from the policy lookup becomes ERR_C10456 with "##" replaced by the
            // policy number and the core message appended.
            try {
                policyDetail = getPolicyDetail(request, renewalPolicyNo, true);
                quotePrice.setPolicyDTO(policyDetail);
            } catch (Exception e) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10456.getValue().replace("##", renewalPolicyNo) + "(核心返回：" + e.getMessage() + ")",
                        ChannelErrorCodeEnum.ERR_C10456.getKey());
            }
            if (isSelfHelpPlatform) {
                // 自助平台
                boolean transferChannelsflag = getPlatformDesignatedUserConfig(request, policyDetail);
                // Without a designated-account config, the header channel, header user and sales
                // agent are all switched to those of the original policy.
                if (!transferChannelsflag) {
                    // 不存在指定账号配置(如是，渠道信息与保单渠道信息不一致则转到指定渠道):更换渠道信息为保单渠道信息
                    request.getHeader().setChannelCode(policyDetail.getSalesList().getAgentCode());
                    request.getHeader().setUserCode(policyDetail.getMain().getOperateCode());
                    request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(policyDetail.getSalesList().getAgentCode());
                }
            } else if (StringUtils.isNotEmpty(userCode)) {
                // The PP platform is recognised by a second "_"-separated segment of "00", e.g.
                // "abc_00_x". userCode was read before any header change above.
                String[] userArr = userCode.split("_");
                // pp平台
                if (userArr.length > 1 && "00".equals(userArr[1])) {
                    //PP平台特定账号换渠道
                    boolean transferChannelFlag = getPpUserConfig(request, policyDetail);
                    if (!transferChannelFlag) {
                        // 不存在指定账号配置(如是，渠道信息与保单渠道信息不一致则转到指定渠道):更换渠道信息为保单渠道信息
                        request.getHeader().setChannelCode(policyDetail.getSalesList().getAgentCode());
                        request.getHeader().setUserCode(policyDetail.getMain().getOperateCode());
                        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(policyDetail.getSalesList().getAgentCode());
                    }
                } else {
                    // 其它平台
                    //跨账号续保
                    renewalAcrossAccounts(request, policyDetail);
                }
            }
        }
    }

    public void renewableVerify(StanderRequest request, String policyNo) throws ApisBusinessException {
        PolicyDTO policyDetail = null;
        try {
            policyDetail = getPolicyDetail(request, policyNo, true);
        } catch (Exception e) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10456.getValue().replace("##", policyNo) +
                    "(核心返回：" + e.getMessage() + ")", ChannelErrorCodeEnum.ERR_C10456.getKey());
        }
        // 校验保单信息
        policyVerify(request, policyDetail, null);

    }

    public void policyVerify(StanderRequest request, PolicyDTO policyDetail, String code) throws ApisBusinessException {
        // A null gift type counts as an ordinary policy. Any value other than "0" blocks renewal
        // before the policy, ration and renewable-list checks run.
        if (policyDetail.getMain().getGiftType() != null && !policyDetail.getMain().getGiftType().equals("0")){
            log.warn("赠险不能续保");
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10502.getValue(), ChannelErrorCodeEnum.ERR_C10502.getKey());
        }
        checkPolicy(policyDetail);
        checkRation(policyDetail, request);
        Date startTime = new Date();
        //查询可续保清单接口
        List<PolicyListDTO> policyList = executeRenewablePolicyListQuery(request, policyDetail);
        log.warn("续保查询可续保清单接口耗时：{}", System.currentTimeMillis() - startTime.getTime());
        // 有询价请求时进行续保询价校验
        if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest()) && ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody())) {
            renewableQuotePriceVerify(request, policyDetail, policyList);
        }

        // The goods upgrade check runs only for code "1002" and uses only the first renewal row
        // for the policy's goods code.
        if (StringUtils.isNotBlank(code) && "1002".equals(code)) {
            List<ApisBusiRenewal> renewalGoodsList = apisBusiRenewalService.getApisBusiRenewals(policyDetail.getCoverage().getItemList().get(0).getGoodsCode());
            log.warn("商品表size():{}", renewalGoodsList.size());
            if (ObjectUtils.isNotEmpty(renewalGoodsList) || renewalGoodsList.size() > 0) {
                log.warn("商品可续保");
                List<String> rationCodes = new ArrayList<>();

                rationCodes.add(renewalGoodsList.get(0).getGoodsCode());
                if (renewalGoodsList.get(0).getOutSeciInsuDefUpgGosCods() != null) {
                    // Split on "," without trimming, so "A, B" yields " B", which would not equal
                    // a requested goods code.
                    String[] outSeciInsuDefUpgGosCods = renewalGoodsList.get(0).getOutSeciInsuDefUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList(Arrays.asList(outSeciInsuDefUpgGosCods)));
                }
                if (renewalGoodsList.get(0).getInSeciInsuDefUpgGosCods() != null) {
                    String[] inSeciInsuDefUpgGosCods = renewalGoodsList.get(0).getInSeciInsuDefUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList(Arrays.asList(inSeciInsuDefUpgGosCods)));
                }
                if (renewalGoodsList.get(0).getOutSeciInsuSelUpgGosCods() != null) {
                    String[] outSeciInsuSelUpgGosCods = renewalGoodsList.get(0).getOutSeciInsuSelUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList(Arrays.asList(outSeciInsuSelUpgGosCods)));
                }
                if (renewalGoodsList.get(0).getInSeciInsuSelUpgGosCods() != null) {
                    String[] inSeciInsuSelUpgGosCods = renewalGoodsList.get(0).getInSeciInsuSelUpgGosCods().split(",");
                    rationCodes.addAll(new ArrayList(Arrays.asList(inSeciInsuSelUpgGosCods)));
                }
                String goodCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                log.warn("rationCodes：{}", JSON.toJSONString(rationCodes));
                log.warn("goodCode：{}", goodCode);
                // The requested goods code must be the original goods code or one of the four
                // upgrade lists.
                if (!rationCodes.contains(goodCode)) {
                    // The first "##" becomes the requested goods code, and the remaining ones
                    // become the original policy's goods code.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10511.getValue().replaceFirst("##", goodCode).replace("##", policyDetail.getCoverage().getItemList().get(0).getGoodsCode()),
                            ChannelErrorCodeEnum.ERR_C10511.getKey());
                }
            }
        }
    }

    public void verifyIsHasRenewal(StanderRequest request) throws ApisBusinessException {
        String renewalPolicyNo = "";
        // For "renewalQuery" the policy number comes from the policy detail request. Otherwise it
        // comes from the quote's renewal policy number.
        if ("renewalQuery".equals(request.getHeader().getBussinessType())) {
            renewalPolicyNo = request.getPolicyDetailServiceRequest().getRequestBody().getPolicyNo();
        } else {
            renewalPolicyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalPolicyNo();
        }
        final QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("renewal_policy_no", renewalPolicyNo);
        queryWrapper.eq("status", "04");
        // An order in status "04" for the same renewal policy number means a renewal already
        // exists. MyBatis-Plus getOne throws by default if more than one row matches.
        final ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);
        if (ObjectUtil.isNotEmpty(apisBusiChannelOrder)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10247.getValue(), ChannelErrorCodeEnum.ERR_C10247.getKey());
        }
    }

    private void renewableQuotePriceVerify(StanderRequest request, PolicyDTO policyDetail, List<PolicyListDTO> policyList) throws ApisBusinessException {
        //服务期起期验证
        mainInfoCheck(request, policyDetail);
        //转投清单验证
        planInfoCheck(request, policyDetail, policyList);
    }

    private void planInfoCheck(StanderRequest request, PolicyDTO policyDetail, List<PolicyListDTO> policyList) throws ApisBusinessException {
        QuotePriceDTO quotePrice = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        //提取转投的计划
        Set<String> collect = new HashSet<>();
        // Collects the goods codes of every item across all renewable policies; duplicates
        // collapse into one.
        policyList.stream().forEach(p -> collect.addAll(p.getCoverage().getItemList().stream().map(ItemMainDTO::getGoodsCode).collect(Collectors.toSet())));
        //提取报价的计划
        String quotePlanCode = quotePrice.getCoverage().getItemList().get(0).getGoodsCode();
        //提取原保单的计划
        String oldPlanCode = policyDetail.getCoverage().getItemList().get(0).getGoodsCode();
        log.warn("打印可续保清单collect：{}", collect.toString());

    }

    private void mainInfoCheck(StanderRequest request, PolicyDTO oldPolicy) throws ApisBusinessException {
        MainDTO main = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        MainDTO oldMain = oldPolicy.getMain();
        Date quoteStartDate = main.getStartDate();
        Date oldEndDate = oldMain.getEndDate();
        // The quote may start at the old end instant or later; any earlier start is rejected.
        if (quoteStartDate.before(oldEndDate)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10253.getValue(), ChannelErrorCodeEnum.ERR_C10253.getKey());
        }

    }

    /**
     * 续保方案配置
     *
     * @param policyDetail
     * @throws ApisBusinessException
     */
    private void checkRation(PolicyDTO policyDetail, StanderRequest request) throws ApisBusinessException {
        // Only the first coverage item decides the plan; an empty item list throws.
        String goodsCode = policyDetail.getCoverage().getItemList().get(0).getGoodsCode();
        ApisPfpRationMain apisPfpRationMainInfo = apisPfpRationMainService.getSafeguardScheme(goodsCode);
        if (ObjectUtil.isEmpty(apisPfpRationMainInfo)) {
            throw new ApisBusinessException("计划：" + goodsCode + "没有配置保障方案，请确认", ChannelErrorCodeEnum.ERR_C10024.getKey());
        }
        // Only an exact "Y" allows renewal; null or any other value rejects it.
        if (!"Y".equals(apisPfpRationMainInfo.getIsSupportRenew())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10254.getValue().replace("##", goodsCode), ChannelErrorCodeEnum.ERR_C10254.getKey());
        }
        // An empty config value means a window of 0 days. A non-numeric value throws
        // NumberFormatException rather than ApisBusinessException.
        int renewalBeforeDays = Integer.parseInt(StringUtils.isNotEmpty(apisPfpRationMainInfo.getOutwithBeforeRenewalDays())?apisPfpRationMainInfo.getOutwithBeforeRenewalDays():"0");
        int renewalAfterDays = Integer.parseInt(StringUtils.isNotEmpty(apisPfpRationMainInfo.getOutwithAfterRenewalDays())?apisPfpRationMainInfo.getOutwithAfterRenewalDays():"0");
        if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest())) {
            MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            //自助平台进的续保走内部配置
            if ("1".equals(mainDTO.getRenewalFlag()) && request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) {
                renewalBeforeDays = Integer.parseInt(StringUtils.isNotEmpty(apisPfpRationMainInfo.getInnerBeforeRenewalDays())?apisPfpRationMainInfo.getInnerBeforeRenewalDays():"0");
                renewalAfterDays = Integer.parseInt(StringUtils.isNotEmpty(apisPfpRationMainInfo.getInnerAfterRenewalDays())?apisPfpRationMainInfo.getInnerAfterRenewalDays():"0");
            }
        }
        // Both policy dates must be in "yyyy-MM-dd HH:mm:ss"; other formats fail to parse.
        Date startDate = DateUtil.parse(policyDetail.getMain().getStartDateStr(), "yyyy-MM-dd HH:mm:ss");
        Date endDate = DateUtil.parse(policyDetail.getMain().getEndDateStr(), "yyyy-MM-dd HH:mm:ss");
        // After the end date, the days since the end must not exceed the after-window. Before it,
        // the days left must not exceed the before-window. At exactly the end instant neither
        // window applies. Example: with an after-window of 30 and an end of 1 Jan, a request on 5
        // Feb is 35 days late and is rejected.
        if (System.currentTimeMillis() > endDate.getTime()) {
            long day = DateUtil.betweenDay(new Date(), endDate, true);
            if (day > renewalAfterDays) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10246.getValue().replaceFirst("##", goodsCode).replaceFirst("##", String.valueOf(renewalAfterDays)), ChannelErrorCodeEnum.ERR_C10246.getKey());
            }
        } else if (System.currentTimeMillis() < endDate.getTime()) {
            long day = DateUtil.betweenDay(endDate, new Date(), true);
            if (day > renewalBeforeDays) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10634.getValue().replaceFirst("##", goodsCode).replaceFirst("##", String.valueOf(renewalBeforeDays)), ChannelErrorCodeEnum.ERR_C10634.getKey());
            }
        }
        //报价时校验 保单失效日期距离服务期起期是否小于1年
        if(!quotePriceValidate.isOutOneYear(startDate, endDate,true)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10248.getValue(),ChannelErrorCodeEnum.ERR_C10248.getKey());
        }
    }

    /**
     * 计算被保人年龄
     *
     * @param insured
     * @return 被保人年龄
     */
    private long getInsuredIdvAge(InsuredIdvDTO insured) throws ApisBusinessException {
        long age = 0L;
        try {
            // A stated age wins over the birthday, and the birthday wins over the identify number.
            // With none of them the age stays 0.
            if (ObjectUtil.isEmpty(insured.getAge())) {
                if (ObjectUtil.isNotEmpty(insured.getBirthday())) {
                    // With isReset false, only full years count, so a birthday not yet reached
                    // this year is not counted.
                    age = DateUtil.betweenYear(insured.getBirthday(), new Date(), false);
                } else if (ObjectUtil.isNotEmpty(insured.getIdentifyNumber()) && "01".equals(insured.getIdentifyType())) {
                    // For identify type "01" the birth date in the number (a 15-digit one in its
                    // 18-digit form) is read as yyyyMMdd. A shorter number or an invalid date throws, and the catch
                    // below leaves the age at 0.
                    String birthdayStr = IdcardUtil.getBirthByIdCard(insured.getIdentifyNumber());
                    Date birthday = DateUtil.parse(birthdayStr, "yyyyMMdd").toJdkDate();
                    age = DateUtil.betweenYear(birthday, new Date(), false);
                }
            } else {
                age = insured.getAge().intValue();
            }
        } catch (Exception e) {
            log.error("续保规则校验--》计算被保人年龄失败。", e);
        }
        return age;
    }

    public void checkPolicy(PolicyDTO policyDetail) throws ApisBusinessException {
        MainDTO main = policyDetail.getMain();
        // Status is checked before class code, so a policy failing both reports the status error.
        if (!(("1").equals(main.getPolicyStatus()) || ("4").equals(main.getPolicyStatus()))) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10243.getValue(), ChannelErrorCodeEnum.ERR_C10243.getKey());
        }
        if (!(("07").equals(main.getClassCode()) || ("09").equals(main.getClassCode()))) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10458.getValue(), ChannelErrorCodeEnum.ERR_C10458.getKey());
        }

    }

    /**
     * With power set, the configured query-range user replaces the header user; without that
     * config the header user is used. This call overwrites the request's policy detail
     * sub-request.
     */
    public PolicyDTO getPolicyDetail(StanderRequest request, String policyNo, boolean power) throws ApisBusinessException {
        String userCode = null;
        //是否验证权限范围
        if (power) {
            userCode = getPolicyQueryRange();
        }
        if (ObjectUtil.isEmpty(userCode)) {
            userCode = request.getHeader().getUserCode();
        }
        PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder().policyNo(policyNo)
                .businessNature2(CHANNEL_CODE).operateCode(userCode).build();
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().requestHead(RequestHeadDTO.initRequestHead()).requestBody(policyDetailRequestDTO).build();
        request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        StanderResponse standerResponse = apisBusinessService.execute("policyDetail", request);
        BaseApisParamUtil.verificationResponse(standerResponse, "policyDetailResponse");
        PolicyDetailResponse policyDetailResponse = standerResponse.getPolicyDetailResponse();
        // A status other than 1, or a reply with no policy, is rethrown with the remote code and
        // message.
        if (1 != policyDetailResponse.getResponseHead().getStatus() || ObjectUtil.isEmpty(policyDetailResponse.getResponseBody().getPolicy())) {
            String appCode = policyDetailResponse.getResponseHead().getAppCode();
            String appMessage = policyDetailResponse.getResponseHead().getAppMessage();
            log.error("获取保单详情接口失败：{},错误代码：{}", appMessage, appCode);
            throw new ApisBusinessException(appMessage, appCode);
        }
        return policyDetailResponse.getResponseBody().getPolicy();
    }

    /**
     * 查询保单详情
     * @param request 请求对象
     * @param policyNo 保单号
     * @param power 是否需要鉴权
     * @throws ApisBusinessException
     */
    public PolicyDTO getPolicyDetailWithoutInsureds(StanderRequest request, String policyNo, boolean power) throws ApisBusinessException {
        return getPolicyDetailByInsureds(request, policyNo, "XXXX", "XXXX",null, power);
    }

    /**
     * Same lookup as getPolicyDetail, but it also filters by insured name, identify number and
     * plan code, and sends isStatusQueryFlag "N".
     */
    public PolicyDTO getPolicyDetailByInsureds(StanderRequest request, String policyNo, String insuredName, String identifyNumber, String planCode, boolean power) throws ApisBusinessException {
        String userCode = null;
        //是否验证权限范围
        if (power) {
            userCode = getPolicyQueryRange();
        }
        if (ObjectUtil.isEmpty(userCode)) {
            userCode = request.getHeader().getUserCode();
        }
        PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder().policyNo(policyNo)
                .businessNature2(CHANNEL_CODE).plancode(planCode).insuredName(insuredName).identifyNumber(identifyNumber).operateCode(userCode).isStatusQueryFlag("N").build();
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().requestHead(RequestHeadDTO.initRequestHead()).requestBody(policyDetailRequestDTO).build();
        request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        StanderResponse standerResponse = apisBusinessService.execute("policyDetail", request);
        BaseApisParamUtil.verificationResponse(standerResponse, "policyDetailResponse");
        PolicyDetailResponse policyDetailResponse = standerResponse.getPolicyDetailResponse();
        if (1 != policyDetailResponse.getResponseHead().getStatus() || ObjectUtil.isEmpty(policyDetailResponse.getResponseBody().getPolicy())) {
            String appCode = policyDetailResponse.getResponseHead().getAppCode();
            String appMessage = policyDetailResponse.getResponseHead().getAppMessage();
            log.warn("获取保单详情接口失败：{},错误代码：{}", appMessage, appCode);
            throw new ApisBusinessException(appMessage, appCode);
        }
        return policyDetailResponse.getResponseBody().getPolicy();
    }


    /**
     * Reads the non-deleted "policy_query_range" config and returns its user code, or null when
     * the config or its user code is empty.
     */
    private String getPolicyQueryRange() {
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("policy_query_range");
        apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if (ObjectUtil.isNotEmpty(channelConfigs) && ObjectUtil.isNotEmpty(channelConfigs.getUserCode())) {
            return channelConfigs.getUserCode();
        }
        return null;
    }

    private List<PolicyListDTO> executeRenewablePolicyListQuery(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        String policyNo = policyDTO.getMain().getPolicyNo();
        String planCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        RenewablePolicyListQueryRequestDTO renewablePolicyListQueryRequestDTO = RenewablePolicyListQueryRequestDTO.builder().policyNo(policyNo).build();
        RenewablePolicyListQueryRequest renewablePolicyListQueryRequest = RenewablePolicyListQueryRequest.builder().requestHead(RequestHeadDTO.initRequestHead()).requestBody(renewablePolicyListQueryRequestDTO).build();
        request.setRenewablePolicyListQueryRequest(renewablePolicyListQueryRequest);
        StanderResponse standerResponse = apisBusinessService.execute("renewablePolicyListQuery", request);
        BaseApisParamUtil.verificationResponse(standerResponse, "renewablePolicyListQueryResponse");
        RenewablePolicyListQueryResponse renewablePolicyListQueryResponse = standerResponse.getRenewablePolicyListQueryResponse();
        // A failed status is rethrown with the remote code and message before the body is
        // inspected.
        if (1 != renewablePolicyListQueryResponse.getResponseHead().getStatus()) {
            String appCode = renewablePolicyListQueryResponse.getResponseHead().getAppCode();
            String appMessage = renewablePolicyListQueryResponse.getResponseHead().getAppMessage();
            throw new ApisBusinessException(appMessage, appCode);
        }
        // A successful reply that lists no renewable policy still fails with ERR_C10457, so
        // callers always get a non-empty list.
        if (ObjectUtil.isEmpty(renewablePolicyListQueryResponse) || ObjectUtil.isEmpty(renewablePolicyListQueryResponse.getResponseBody()) || ObjectUtil.isEmpty(renewablePolicyListQueryResponse.getResponseBody().getPolicyList()) || renewablePolicyListQueryResponse.getResponseBody().getPolicyList().size() == 0) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10457.getValue(), ChannelErrorCodeEnum.ERR_C10457.getKey());
        }
        return renewablePolicyListQueryResponse.getResponseBody().getPolicyList();
    }

    /**
     * Converts the millisecond gap to fractional days. With isCeil any part of a day counts as a
     * whole one; without it the int cast drops the fraction toward zero. Example: a 36-hour gap is
     * 1.5 days, giving 2 with isCeil and 1 without; an end before the start gives a negative
     * result, and -1.5 becomes -1 either way.
     */
    public static int betweenDays(Date startDate, Date endDate, boolean isCeil) {
        double between = endDate.getTime() - startDate.getTime();
        between /= DateUnit.DAY.getMillis();
        if (isCeil) {
            between = Math.ceil(between);
        }

        return (int) between;
    }

    public int betweenMonth(final Date startDate, final Date endDate) {
        Long betweenMonth = DateUtil.betweenMonth(startDate, endDate, true);
        // a started month counts as a whole one; at least one month is returned
        Date endDateNew = DateUtil.offsetSecond(endDate, 1);
        int endDay = DateUtil.dayOfMonth(endDateNew);
        int startDay = DateUtil.dayOfMonth(startDate);
        if (endDay > startDay) {
            betweenMonth++;
        }
        return betweenMonth.intValue() < 1 ? 1 : betweenMonth.intValue();
    }

    /**
     * 保费试算数据补全
     */
    public void policyCorrectRequestBeforeProcess(StanderRequest request) throws ApisBusinessException {
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        // Blank strings on main become null in place, so later null checks treat them as absent.
        convertEmptyStrToNull(main);
        // Stays true only while no applicant, insured or insured-individual entry has data. It
        // decides below whether associatePersons is dropped.
        boolean emptyFlag = true; //关系人全部无数据
        // 1 补全投保人
        List<AppliClientDTO> appliClientList = request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                .getAssociatePersons().getAppliClient();
        if (ObjectUtil.isNotEmpty(appliClientList)) {
            for (AppliClientDTO appli : appliClientList) {
                // If one applicant entry has every field empty, the whole applicant list on the
                // request is set to null.
                boolean flag = convertEmptyStrToNull(appli);
                if (flag)
                    request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                            .getAssociatePersons().setAppliClient(null);
                else
                    emptyFlag = false;
            }
            if (!emptyFlag) {
                // With a single applicant entry that lacks its original ID number or name, both
                // are taken from the policy, along with the serial number. This works only when
                // the policy has exactly one applicant; otherwise the request is rejected.
                if (appliClientList.size() == 1
                        && (StrUtil.isBlank(appliClientList.get(0).getOrignInsuredIdyNo()) || StrUtil.isBlank(appliClientList.get(0).getOrignInsuredNam()))) {
                    // 前置批改传大块的投保人信息时，可以不传被保人，默认为投保人
                    if (request.getPolicyDetail().getAppliClient().size() == 1) {
                        appliClientList.get(0).setOrignInsuredIdyNo(request.getPolicyDetail().getAppliClient().get(0).getIdentifyNumber());
                        appliClientList.get(0).setOrignInsuredNam(request.getPolicyDetail().getAppliClient().get(0).getInsuredName());
                        appliClientList.get(0).setSerialNo(request.getPolicyDetail().getAppliClient().get(0).getSerialNo());
                    } else {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10705.getValue(), ChannelErrorCodeEnum.ERR_C10704.getKey());
                    }
                }
                // Entries with no serial number but with both original ID number and name are
                // matched to a policy applicant on both values. The first match supplies the
                // serial number, and no match is rejected with the name and ID number filled into
                // the message, in that order.
                for (AppliClientDTO appliClient : appliClientList) {
                    if (ObjectUtil.isEmpty(appliClient.getSerialNo()) && StrUtil.isNotBlank(appliClient.getOrignInsuredIdyNo())
                            && StrUtil.isNotBlank(appliClient.getOrignInsuredNam())) {
                        boolean isExists = false;
                        for (AppliClientDTO appliClientDTO : request.getPolicyDetail().getAppliClient()) {
                            if (appliClient.getOrignInsuredIdyNo().equals(appliClientDTO.getIdentifyNumber())
                                    && appliClient.getOrignInsuredNam().equals(appliClientDTO.getInsuredName())) {
                                appliClient.setSerialNo(appliClientDTO.getSerialNo());
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10704.getValue()
                                    .replaceFirst("##", appliClient.getOrignInsuredNam())
                                    .replaceFirst("##", appliClient.getOrignInsuredIdyNo()), ChannelErrorCodeEnum.ERR_C10704.getKey());
                        }
                    }
                }
            }
        }

        // 2 补全被保人
        List<InsuredDTO> insuredList = request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                .getAssociatePersons().getInsuredList();
        if (ObjectUtil.isNotEmpty(insuredList)) {
            for (InsuredDTO insured : insuredList) {
                boolean flag = convertEmptyStrToNull(insured);
                if (flag)
                    request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                            .getAssociatePersons().setInsuredList(null);
                else
                    emptyFlag = false;
            }
        }

        // 3 补全被保险人
        List<InsuredIdvDTO> insuredIdvList = request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                .getAssociatePersons().getInsuredIdvList();
        if (ObjectUtil.isNotEmpty(insuredIdvList)) {
            for (InsuredIdvDTO insured : insuredIdvList) {
                boolean flag = convertEmptyStrToNull(insured);
                if (flag)
                    request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                            .getAssociatePersons().setInsuredIdvList(null);
                else
                    emptyFlag = false;
            }
        }

        // This also happens when all three lists were null or empty from the start.
        if (emptyFlag)
            request.getEndorsePriceServiceRequest().getRequestBody().getMain().setAssociatePersons(null);

        // 续保信息字段全为空时置为null
        RenewalInfoDTO renewal = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getRenewal();
        if (ObjectUtil.isNotEmpty(renewal)){
            boolean flag = convertEmptyStrToNull(renewal);
            if (flag)
                request.getEndorsePriceServiceRequest().getRequestBody().getMain().setRenewal(null);
        }

        // Only the first item's itemFamily is inspected. If all of its fields are empty, the whole
        // coverage is removed.
        CoverageDTO coverage = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage();
        if (ObjectUtil.isNotEmpty(coverage) && ObjectUtil.isNotEmpty(coverage.getItemList())
                && ObjectUtil.isNotEmpty(coverage.getItemList().get(0).getItemFamily())) {
            boolean flag = convertEmptyStrToNull(coverage.getItemList().get(0).getItemFamily());
            if (flag)
                request.getEndorsePriceServiceRequest().getRequestBody().getMain().setCoverage(null);
        }
    }

    /**
     * Runs only when associatePersons is present. It throws on the first value that fails, so
     * later entries are not checked.
     */
    public void validPolicyCorrectRequestFormat(StanderRequest request) throws ApisBusinessException {
        if (ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest()
                .getRequestBody().getMain().getAssociatePersons())) {
            //格式校验
            String regexContactInfo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_INFO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            // A regex set to blank, "NoData" or "NoCheck" (any case) turns that check off.
            boolean isValidContactInfoFormat = StringUtils.isNotBlank(regexContactInfo) && !"NoData".equalsIgnoreCase(regexContactInfo) && !"NoCheck".equalsIgnoreCase(regexContactInfo);
            String regexMobileNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_MOBILE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            boolean isValidMobileNoFormat = StringUtils.isNotBlank(regexMobileNo) && !"NoData".equalsIgnoreCase(regexMobileNo) && !"NoCheck".equalsIgnoreCase(regexMobileNo);
            String regexContactPhone = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_PHONE", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            boolean isValidContactPhone = StringUtils.isNotBlank(regexContactPhone) && !"NoData".equalsIgnoreCase(regexContactPhone) && !"NoCheck".equalsIgnoreCase(regexContactPhone);
            String regexEnName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME_EN", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            // The English-name check falls back to GeneralRegxs.Ename when nothing is configured.
            // Only an exact, case-sensitive "NoCheck" turns it off.
            if (StringUtils.isBlank(regexEnName) || "NoData".equalsIgnoreCase(regexEnName)){
                //不配置就使用统一的默认验证规则
                regexEnName = GeneralRegxs.Ename;
            }
            boolean isValidEname = StringUtils.isNotBlank(regexEnName) && !"NoCheck".equals(regexEnName);
            // 1 校验投保人
            List<AppliClientDTO> appliClient = request.getEndorsePriceServiceRequest()
                    .getRequestBody().getMain().getAssociatePersons().getAppliClient();
            if (ObjectUtil.isNotEmpty(appliClient)) {
                for (AppliClientDTO appli : appliClient) {
                    if (ObjectUtil.isNotEmpty(appli.getInsuredEname()) && isValidEname
                          && !appli.getInsuredEname().trim().matches(regexEnName)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue()
                                .replaceFirst("##", appli.getInsuredEname()), ChannelErrorCodeEnum.ERR_C10619.getKey());
                    }
                    if (ObjectUtil.isNotEmpty(appli.getMobile()) && ObjectUtil.isNotEmpty(appli.getMobile()) && isValidContactInfoFormat){
                        if(!appli.getMobile().matches(regexContactInfo)){
                            // replace() fills every "##" in the message. Other errors fill only
                            // the first one.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                    .replace("##", appli.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                        }
                        //未传联系电话且手机号不符合手机号格式时，手机号转为联系电话
                        if(ObjectUtil.isEmpty(appli.getContactPhone()) && isValidMobileNoFormat && !appli.getMobile().matches(regexMobileNo)){
                            appli.setContactPhone(appli.getMobile());
                            appli.setMobile(null);
                        }
                    }
                    if(ObjectUtil.isNotEmpty(appli.getContactPhone())&& isValidContactPhone && !appli.getContactPhone().matches(regexContactPhone)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                .replace("##", appli.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                    }
                    // For an applicant, an ID number that fails validation gives ERR_C10073.
                    // Insured entries below give ERR_C10078.
                    if(ObjectUtil.isNotEmpty(appli.getIdentifyNumber()) && !idNumberUtil.validateIdNumberByIdType(appli.getIdentifyType(), appli.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue()
                                .replaceFirst("##", appli.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10073.getKey());
                    }
                }
            }
            // 2 校验被保人
            List<InsuredDTO> insuredList = request.getEndorsePriceServiceRequest()
                    .getRequestBody().getMain().getAssociatePersons().getInsuredList();
            if (ObjectUtil.isNotEmpty(insuredList)) {
                for (InsuredDTO insured : insuredList) {
                    if (ObjectUtil.isNotEmpty(insured.getInsuredEname()) && isValidEname
                            && !insured.getInsuredEname().trim().matches(regexEnName)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue()
                                .replaceFirst("##", insured.getInsuredEname()), ChannelErrorCodeEnum.ERR_C10619.getKey());
                    }
                    if (ObjectUtil.isNotEmpty(insured.getMobile()) && ObjectUtil.isNotEmpty(insured.getMobile()) && isValidContactInfoFormat){
                        if (!insured.getMobile().matches(regexContactInfo)){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                    .replace("##", insured.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                        }
                    }
                    if(ObjectUtil.isNotEmpty(insured.getContactPhone()) && isValidContactPhone
                            && !insured.getContactPhone().matches(regexContactPhone)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                .replace("##", insured.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                    }
                    if(ObjectUtil.isNotEmpty(insured.getIdentifyNumber()) && !idNumberUtil.validateIdNumberByIdType(insured.getIdentifyType(), insured.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue()
                                .replaceFirst("##", insured.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10078.getKey());
                    }
                }
            }
            // 3 校验被保险人
            List<InsuredIdvDTO> insuredIdvList = request.getEndorsePriceServiceRequest()
                    .getRequestBody().getMain().getAssociatePersons().getInsuredIdvList();
            if (ObjectUtil.isNotEmpty(insuredIdvList)) {
                for (InsuredIdvDTO insured : insuredIdvList) {
                    if (ObjectUtil.isNotEmpty(insured.getInsuredEname()) && isValidEname
                            && !insured.getInsuredEname().trim().matches(regexEnName)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue()
                                .replaceFirst("##", insured.getInsuredEname()), ChannelErrorCodeEnum.ERR_C10619.getKey());
                    }
                    if(ObjectUtil.isNotEmpty(insured.getMobile())&& ObjectUtil.isNotEmpty(insured.getMobile())
                            && isValidContactInfoFormat && !insured.getMobile().matches(regexContactInfo)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                .replace("##", insured.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                    }
                    if(ObjectUtil.isNotEmpty(insured.getContactPhone()) && isValidContactPhone
                            && !insured.getContactPhone().matches(regexContactPhone)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                .replace("##", insured.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                    }
                    if(ObjectUtil.isNotEmpty(insured.getIdentifyNumber()) && !idNumberUtil.validateIdNumberByIdType(insured.getIdentifyType(), insured.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue()
                                .replaceFirst("##", insured.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10078.getKey());
                    }
                }
            }
        }
    }

    /**
     * 遍历对象所有字段，若空字符串字段置为null
     *
     * @param object 被遍历的对象
     * @return 是否所有字段均为空
     */
    private boolean convertEmptyStrToNull(Object object) {
        boolean flag = true;
        // Only fields declared on the object's own class are visited, not inherited ones. Returns
        // true only if every such field is null after "" has been turned into null, so an object
        // with any primitive field always returns false, because its boxed value is never null.
        for (Field field : object.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                Class type = field.getType();
                if (type == String.class && "".equals(field.get(object)))
                    field.set(object, null);
                if (ObjectUtil.isNotNull(field.get(object)))
                    flag = false;
            } catch (IllegalAccessException e) {
                log.error("error: ", e);
            }
        }
        return flag;
    }

    /**
     * 上锁
     **/
    public boolean lock(String key) {
        // Sets the key only if it is absent, with a 3-minute expiry, so a lock that is never
        // released frees itself after 3 minutes. The stored value is the key itself, so a holder
        // cannot be told apart from any other caller.
        return redisTemplate.opsForValue().setIfAbsent(key, key, 3L, TimeUnit.MINUTES);
    }

    /**
     * 订单号及被续保单号重复请求校验
     **/
    public void verifyRepeatRequest(StanderRequest request) throws ApisBusinessException {
        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        // The key is userCode followed directly by orderNo, with no separator. unLock must build
        // the same string.
        if (!lock(userCode+orderNo)) {
            throw new ApisBusinessException("订单号【"+orderNo+"】请求正在处理,请稍后再试", ChannelErrorCodeEnum.ERR_C10007.getKey());
        }
        if(StringUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().
                getMain().getRenewalPolicyNo())){
            String renewalPolicyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalPolicyNo();
            // This key carries no prefix or user code, so it is shared across all users. If it is
            // already held, the order lock taken above stays held until unLock or expiry.
            if (!lock(renewalPolicyNo)) {
                throw new ApisBusinessException("被续保单号【"+renewalPolicyNo+"】续保请求正在处理,请稍后再试", ChannelErrorCodeEnum.ERR_C10007.getKey());
            }
        }
    }

    /**
     * 保单号重复请求校验
     **/
    public void verifyRepeatExaminatRequest(StanderRequest request) throws ApisBusinessException {
        String policyNo = request.getExaminatInformationRequest().getRequestBody().getPolicyNo();
        // Uses the "EXAMINAT" prefix, which must match unLockExaminat.
        if (!lock(EXAMINAT_PREFIX+policyNo)) {
            throw new ApisBusinessException("保单号【"+policyNo+"】请求正在处理,请稍后再试", ChannelErrorCodeEnum.ERR_C10007.getKey());
        }
    }


    public void unLockExaminat(StanderRequest request) {
        String policyNo = request.getExaminatInformationRequest().getRequestBody().getPolicyNo();
        String userCode = request.getHeader().getUserCode();
        // Deletes the key no matter which request set it.
        redisTemplate.delete(EXAMINAT_PREFIX+policyNo);
    }

    /**
     *  删除锁
     **/
    public void unLock(StanderRequest request) {
        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        // Deletes both keys no matter which request took them. It also runs when the lock attempts
        // failed.
        redisTemplate.delete(userCode+orderNo);
        if(StringUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().
                getMain().getRenewalPolicyNo())){
            String renewalPolicyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().
                    getMain().getRenewalPolicyNo();
            redisTemplate.delete(renewalPolicyNo);
        }
    }

    /***** 统一的锁 ******/

    /**
     * 根据key上锁
     **/
    public void lockByKey(String key) throws ApisBusinessException {
        // Throws ERR_C10007 when the key is already held. Release it with unLockByKey and the same
        // key.
        if (!lock(key)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10007.getValue(), ChannelErrorCodeEnum.ERR_C10007.getKey());
        }
    }

    /**
     * 根据key删除锁
     **/
    public void unLockByKey(String key) {
        redisTemplate.delete(key);
    }

    /**
     * 获取文件名
     */
    public String getFileNameByUrl(String fileUrl) {
        String extendName = null;
        // The query string is cut off before the last "/" is searched. For example,
        // "a/b/report.pdf?x=1" gives "report.pdf". With no "/", the whole string is returned; a
        // trailing "/" gives "". A null URL throws.
        int index = fileUrl.lastIndexOf("?");
        if(index == -1) {
            extendName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        } else {
            String path = fileUrl.substring(0,index);
            extendName = path.substring(path.lastIndexOf("/") + 1);
        }
        return extendName;
    }

    /*** 组装核保数据 */
    public StanderRequest packagePolicyConfirmRequestData(MainDTO mainDTO, StanderRequest request,String preBusinessNo,String bizType) throws ApisBusinessException {
        PolicySubmitRequestDTO policySubmitRequestDTO = new PolicySubmitRequestDTO();
        policySubmitRequestDTO.setBusinessNo(mainDTO.getProposalNo());
        policySubmitRequestDTO.setJfeeFlag(mainDTO.getJFeeFlag());
        policySubmitRequestDTO.setBusinessType(bizType);
        policySubmitRequestDTO.setPayPlanList(packagePayPlanInfo(request));
        policySubmitRequestDTO.setUnderWriteType(UNDER_WRITE_EX);

        // 根据险种代码判断是否内部核保
        String rationCode =  request.getQuotePriceServiceRequest().getRequestBody()
                .getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();

        //查询内部核保配置表，若查询到配置项，设置为内部核保
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setRationCode(rationCode);
        apisChannelConfigsCondition.setConfigCode("RULE_UNDERWRITING");
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
            policySubmitRequestDTO.setUnderWriteType("IN");
        }

        // 设置支付方式为产品返回的方式
        if(ObjectUtil.isNotEmpty(rationCode) && ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList())){
            List<ApisPfpRationPaymentPlan> rationPaymentPlanList = apisPfpRationPaymentPlanService.getApisPfpRationPaymentPlanList(Arrays.asList(rationCode));
            if(ObjectUtil.isNotEmpty(rationPaymentPlanList)){
                policySubmitRequestDTO.setPaymentMethod(rationPaymentPlanList.get(0).getPaymentMethod());
            }
        }

        // 设置核保人信息
        Map userMap = this.getChannelUserInfo(request);
        policySubmitRequestDTO.setUnderWriteCode(request.getHeader().getUserCode());
        policySubmitRequestDTO.setUnderWriteName(this.castToClass(String.class,userMap.get("user_name")));
        if (StringUtils.isNotEmpty(preBusinessNo)) {
            policySubmitRequestDTO.setPreBusinessNo(preBusinessNo);
        }

        // 设置缴费标志
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        if ("1".equals(mainDTO.getJFeeFlag())) {
            if (StringUtils.isNotEmpty(mainDTO.getOutPaymentType())) {
                policySubmitRequestDTO.setPaymentFlag("2");
                policySubmitRequestDTO.setPayResult("S2");
                }else {
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1) {
                    policySubmitRequestDTO.setPaymentFlag("4");
                } else {
                    policySubmitRequestDTO.setPaymentFlag("3");
                }
            }
        } else {
            policySubmitRequestDTO.setPaymentFlag("1");
        }

        if (ObjectUtil.isNotEmpty(quotePriceDTO.getImageList()) && quotePriceDTO.getImageList().size()>0) {
            policySubmitRequestDTO.setImageList(quotePriceDTO.getImageList());
        }


        PolicySubmitRequest policySubmitRequest = PolicySubmitRequest.builder().build();
        policySubmitRequest.setRequestHead(request.getQuotePriceServiceRequest().getRequestHead());
        policySubmitRequest.setRequestBody(policySubmitRequestDTO);
        return StanderRequest.builder().header(request.getHeader()).policySubmitRequest(policySubmitRequest).build();
    }

    /**
     * 组装支付数据
     */
    public List<PayPlanDTO> packagePayPlanInfo(StanderRequest request) throws ApisBusinessException{
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<PayPlanDTO> list = new ArrayList<>();
        //如果请求中没有缴费信息，根据投保人信息进行默认组装
        if(ObjectUtil.isEmpty(quotePriceDTO.getPayPlanList())  || quotePriceDTO.getPayPlanList().size() == 0){
            // 获取保司配置的计划提前天数
            int planStartDateRule = getPlanDateAddDays(request);
            // 设置缴费方式为01
            quotePriceDTO.getMain().setPaymentType("01");
            AppliClientDTO appliClientDTO = quotePriceDTO.getAppliClient().get(0);
            PayPlanDTO payPlanDTO = PayPlanDTO.builder().build();
            BeanUtils.copyProperties(appliClientDTO, payPlanDTO);
            payPlanDTO.setInsuredSerialNo(appliClientDTO.getSerialNo());
            payPlanDTO.setPayTimes(1);//期数
            payPlanDTO.setPlanStartDate(DateUtil.offsetDay(new Date(), planStartDateRule));//计划日期开始
            payPlanDTO.setInsuredType("1");//当前是投保人
            payPlanDTO.setPlanDate(DateUtil.offsetDay(quotePriceDTO.getMain().getStartDate(), planStartDateRule));//计划日期
            payPlanDTO.setPlanFee(quotePriceDTO.getMain().getSumPremium());
            payPlanDTO.setNeedPrintInvoice(appliClientDTO.getReqFaPiao());//发票
            payPlanDTO.setInvoiceTitle(appliClientDTO.getInvoiceTitle());//发票抬头
            payPlanDTO.setNeedPostInvoice(appliClientDTO.getReqMail());//是否需要邮寄发票
            payPlanDTO.setPostWay(appliClientDTO.getMailType()); //邮寄方式
            payPlanDTO.setPostAddress(appliClientDTO.getPhAddress()); //邮寄地址

            payPlanDTO.setAccount(quotePriceDTO.getMain().getAccountCode()==null?appliClientDTO.getVatBankAccount():quotePriceDTO.getMain().getAccountCode());

            // 设置支付方式
            if(StringUtils.isNotEmpty(quotePriceDTO.getMain().getOutPaymentType())){
                payPlanDTO.setPaymentType(quotePriceDTO.getMain().getOutPaymentType());
                if(ObjectUtils.isNotEmpty(quotePriceDTO.getMain().getPayInfo())
                        && StringUtils.isNotBlank(quotePriceDTO.getMain().getPayInfo().getTransactionId())){
                    payPlanDTO.setPlatformSerialNumber(quotePriceDTO.getMain().getPayInfo().getTransactionId());
                }else {
                    payPlanDTO.setPlatformSerialNumber(quotePriceDTO.getMain().getAccountCode());
                }
                String paymentMethod = convertCode("paymentMethod_2",payPlanDTO.getPaymentType());

                if(StringUtils.isEmpty(paymentMethod)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10117.getValue(),ChannelErrorCodeEnum.ERR_C10117.getKey());
                }

                payPlanDTO.setPaymentMethod(paymentMethod);
            }

            list.add(payPlanDTO);
        }else{
            list = quotePriceDTO.getPayPlanList();
        }
        return list;
    }

    /**
     * 获取保司配置的计划提前天数
     */
    public int getPlanDateAddDays(StanderRequest request) {
        String channelCode = request.getHeader().getChannelCode();
        String rationCode = request.getQuotePriceServiceRequest().getRequestBody()
                .getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("config_code","planDateAddDays");
        queryWrapper.eq("channel_code",channelCode);
        queryWrapper.eq("ration_code",rationCode);

        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper,false);
        if(ObjectUtil.isNotEmpty(apisChannelConfigs) && ObjectUtil.isNotEmpty(apisChannelConfigs.getConfigValue())){
            return Integer.parseInt(apisChannelConfigs.getConfigValue());
        }

        return 0;
    }


    public Map<String,String> getCodeMap(String codeType){
        Map<String,String> map = new HashMap<>(16);
        ApisChannelCode apisChannelCode = new ApisChannelCode();
        apisChannelCode.setCode(codeType);
        apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
        apisChannelCode.setValidFlag(true);
        QueryWrapper queryWrapper = new QueryWrapper(apisChannelCode);
        List<ApisChannelCode> list = apisChannelCodeService.list(queryWrapper);
        if(ObjectUtil.isNotEmpty(list)){
            for (ApisChannelCode code : list) {
                map.put(code.getValue(),code.getChannelValue());
            }
        }
        return map;
    }

    /**
     * 自助平台处理渠道信息
     */
    public boolean selfHelpPlatformProcess(StanderRequest request ,PolicyDTO policyDTO) {
        ApisChannelConfigs selfHelpPlatform = this.getConfig(request.getHeader().getUserCode(),"self_help_platform");
        boolean isSelfHelpPlatform = ObjectUtil.isNotEmpty(selfHelpPlatform);
        request.getHeader().setOriginUserCode(request.getHeader().getUserCode());
        if(isSelfHelpPlatform){
            if(policyDTO != null){
                request.getHeader().setChannelCode(policyDTO.getSalesList().getAgentCode());
                request.getHeader().setUserCode(policyDTO.getMain().getOperateCode());
            }else{
                request.getHeader().setUserCode(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOperateCode());
            }
        }

        return isSelfHelpPlatform;
    }

    /**
     * 拼装被保险人保费数据
     * @param request 公共请求
     * @return 被保险人保费列表
     */
    public List<InsuredPremiumDTO> packagedInsuredPremiumList(StanderRequest request) {
        List<InsuredPremiumDTO> list = new ArrayList<>();
        String classCode = request.getQuotePriceServiceRequest().getRequestHead().getClassCode();
        String riskCode = request.getQuotePriceServiceRequest().getRequestHead().getRiskCode();
        if ((!"07".equals(classCode) && !"09".equals(classCode)) || "P070004".equals(riskCode)) {
            return list;
        }
        List<InsuredIdvDTO> insuredIdvDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList();
        for (InsuredIdvDTO idvDTO : insuredIdvDTOList) {
            InsuredPremiumDTO insuredPremiumDTO = InsuredPremiumDTO.builder().build();
            insuredPremiumDTO.setSerialNo(StringUtils.isNotEmpty(idvDTO.getInsuredIDCache()) ? idvDTO.getInsuredIDCache() : String.valueOf(idvDTO.getSerialNo()));
            insuredPremiumDTO.setInsuredName(idvDTO.getInsuredName());
            insuredPremiumDTO.setPremium(idvDTO.getPremium());
            insuredPremiumDTO.setPinFlag(idvDTO.getPinFlag());
            if (ObjectUtils.isNotEmpty(idvDTO.getUndwrtResults())) {
                List<UnderwritingDecisionDTO> underwritingDecisionList = new ArrayList<>();
                for (UndwrtResultDTO undwrtResultDTO : idvDTO.getUndwrtResults()) {
                    UnderwritingDecisionDTO underwritingDecisionDTO = UnderwritingDecisionDTO.builder().build();
                    underwritingDecisionDTO.setDiseaseCode(undwrtResultDTO.getDiseaseCode());
                    underwritingDecisionDTO.setDecision(undwrtResultDTO.getUndwrtResult());
                    underwritingDecisionList.add(underwritingDecisionDTO);
                }
                insuredPremiumDTO.setUnderwritingDecisionList(underwritingDecisionList);
            }
            list.add(insuredPremiumDTO);
        }
        return list;
    }

    /*** 风控场景接口数据完善 */
    public void riskDataCompletion(StanderRequest request) throws ApisBusinessException {
        //判断是续保/核保
        String riskManagementScenes;
        if (request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalFlag().equals("1")
                && StringUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalPolicyNo())) {
            riskManagementScenes = RiskManagementScenesEnum.RENEWAL.getCode();
        }else {
            riskManagementScenes = RiskManagementScenesEnum.UNDERWRITING.getCode();
        }
        String policyType = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyType();
        //险种为P070008时，投保类型设为01
        try {
            if ("P070008".equals(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode())) {
                policyType = "01";
            }
        } catch (NullPointerException e) {
            policyType = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyType();
        }

        riskManagementCheckUtil.riskManagementData(request, null,riskManagementScenes,policyType);
    }


    /**
     * fxq客户数据处理
     */
    public void fxqDataCompletion(StanderRequest request) throws ApisBusinessException {
        fxqCustomerCheckUtil.fxqCustomerData(request, null);
    }

    /**
     * 无标准件渠道用户赋值
     */
    public void completionNoStanderDefaultInfo(StanderRequest request,String bussinessType) throws ApisBusinessException {
        Map userMap = baseCodeConvertUtils.getCodeData("channel:user:"+request.getHeader().getUserCode());
        //如果映射表中没有渠道用户的相关数据，判断为外部渠道
        if(ObjectUtils.isEmpty(userMap) || userMap.size() == 0){
            QueryWrapper<ApisChannelInterfaceRouter> queryWrapper = new QueryWrapper();
            queryWrapper.eq("default_business_type",bussinessType);
            ApisChannelInterfaceRouter router = apisChannelInterfaceRouterService.list(queryWrapper).get(0);
            if(ObjectUtil.isNotEmpty(router)
                    && ObjectUtil.isNotEmpty(router.getDefaultChannelUser())
                    && ObjectUtil.isNotEmpty(router.getDefaultRiskType())
            ){
                request.getHeader().setUserCode(router.getDefaultChannelUser());
                request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).setGoodsCode(router.getDefaultProductType());
            }else{
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10017.getValue(),ChannelErrorCodeEnum.ERR_C10017.getKey());
            }
        }

        Map map = this.getChannelUserInfo(request);
        request.getHeader().setChannelCode(map.get("channel_code").toString());
        if(ObjectUtil.isEmpty( request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales())){
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setSales(SalesDTO.builder().build());
        }
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(map.get("channel_code").toString());
    }
    /** 校验续保账号是否可以跨账号续保该渠道保单*/
    public void renewalAcrossAccounts(StanderRequest request,PolicyDTO policyDTO) throws ApisBusinessException {
        QueryWrapper<ApisChannelConfigs> selfHelpPlatformQueryWrapper = new QueryWrapper<>();
        selfHelpPlatformQueryWrapper.eq("config_code", "self_help_platform");
        selfHelpPlatformQueryWrapper.eq("deleted", ApisChannelConfigs.DELETE_FLAG_FALSE);
        List<ApisChannelConfigs> userAccountList = apisChannelConfigsService.list(selfHelpPlatformQueryWrapper);
        Set<String> userCodeList = new HashSet<>();
        for (ApisChannelConfigs userAccount : userAccountList) {
            if(userAccount.getUserCode() != null){
                userCodeList.add(userAccount.getUserCode());
            }
        }
        String userCode = request.getHeader().getUserCode();
        String operateCode = policyDTO.getMain().getOperateCode();
        String[] userArr = userCode.split("_");
        boolean flag = userArr.length > 1 && userArr[1].equals("00");
        //校验是否配置跨渠道续保
        if (!userCodeList.contains(userCode)) {
            ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
            apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
            apisChannelConfigs.setUserCode(userCode);
            apisChannelConfigs.setConfigCode("CrossChannelRenewalConfig");
            QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>(apisChannelConfigs);
            apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper);

            if (apisChannelConfigs == null) {
                log.warn("{}该账号没有配置跨渠道续保", userCode);

                ApisChannelUser apisChannelUser = new ApisChannelUser();
                apisChannelUser.setUserCode(operateCode);
                Wrapper<ApisChannelUser> apisChannelUserWrapper = new QueryWrapper<>(apisChannelUser);
                List<ApisChannelUser> channelUserList = apisChannelUserService.list(apisChannelUserWrapper);
                //原操作人员账号是否为渠道用户
                if (ObjectUtils.isNotEmpty(channelUserList) && channelUserList.size() > 0) {
                    //续保账号与原操作账号不一致且均不满足放行条件时拒绝
                    if (!userCode.equals(operateCode) && !userCodeList.contains(operateCode) && !flag) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10487.getValue().replaceFirst("##", userCode).replace("##", operateCode), ChannelErrorCodeEnum.ERR_C10487.getKey());
                    }

                } else {
                    boolean tag = false;
                    String agentCode = policyDTO.getSalesList().getAgentCode();
                    //判断续保渠道和原保单渠道是否是同一个
                    //根据续保账号获取渠道信息
                    ApisChannelUser renewUser = new ApisChannelUser();
                    renewUser.setUserCode(userCode);
                    Wrapper<ApisChannelUser> renewUserWrapper = new QueryWrapper<>(renewUser);
                    List<ApisChannelUser> renewUserList = apisChannelUserService.list(renewUserWrapper);
                    if (ObjectUtils.isNotEmpty(renewUserList)) {
                        //获取续保的渠道号
                        String channelCode = renewUserList.get(0).getChannelCode();
                        if (agentCode.equals(channelCode)) {
                            tag = true;
                        }
                    }

                    if (!tag) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10486.getValue(), ChannelErrorCodeEnum.ERR_C10486.getKey());
                    }
                }
            }
        }
    }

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
            String suffix = i < 10 ? "_0" + i : "_" + i;
            list.add(channelCode + suffix);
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
                    apisBusiCorrectOrder.setPlanCode(policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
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
                    apisBusiCorrectOrder.setPlanCode(policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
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

    /**
     * Throws when the query returns nothing, has no claim fee or has response code "0". Also
     * throws when the claim money is above zero. A null, zero or negative amount passes.
     */
    public void validClaimMoney(String policyNo, String type) throws ApisBusinessException{
        ClaimStatusDTO claimStatusDTO = new ClaimStatusDTO();
        claimStatusDTO.setPolicyNo(policyNo);
        claimStatusDTO.setType(type);
        ClaimStatusResponseDTO claimStatusResponseDTO = coreInsureApi.claimMoneyQuery(claimStatusDTO);
        if (claimStatusResponseDTO == null || ObjectUtil.isEmpty(claimStatusResponseDTO.getClaimFeeVo()) || StringUtils.equals("0", claimStatusResponseDTO.getResponseCode())) {
            DataCompletionUtil.log.error(ErrorNullValueCodeEnum.ERR_N00002.getValue() + ":{}", "调用案件未决数据接口返回为空！");
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        // Only a strictly positive amount blocks, because compareTo is below 0 only when money is
        // greater than zero.
        if (claimStatusResponseDTO.getClaimFeeVo().getMoney() != null && BigDecimal.ZERO.compareTo(claimStatusResponseDTO.getClaimFeeVo().getMoney()) < 0)
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10675.getValue(), ChannelErrorCodeEnum.ERR_C10675.getKey());
    }
    public StanderResponse doPolicyCancelExecute(StanderRequest standerRequest) throws ApisBusinessException {
        // 批改-批单确认接口
        TimeInterval confirmTimer = DateUtil.timer();
        StanderResponse confirmResponse = coreCorrectApi.correctConfirm(standerRequest);
        log.warn("批改接口>>>批单确认接口用时：{}", confirmTimer.intervalRestart());
        if (ObjectUtil.isEmpty(confirmResponse) || ObjectUtil.isEmpty(confirmResponse.getPolicySubmitResponse()) || ObjectUtil.isEmpty(confirmResponse.getPolicySubmitResponse().getResponseHead())) {
            log.error("批单确认接口返回为空！");
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
        }

        ResponseHeadDTO responseHeadDTO = confirmResponse.getPolicySubmitResponse().getResponseHead();
        if (ObjectUtil.isNotEmpty(responseHeadDTO)) {
            // A status of 0 means the core rejected the confirm. Its app message and app code are
            // passed on as the exception.
            int status = responseHeadDTO.getStatus();
            if (0 == status) {
                //          失败
                throw new ApisBusinessException(responseHeadDTO.getAppMessage(), responseHeadDTO.getAppCode());
            }
        }
        return confirmResponse;
    }

    /**
     * The quote response is added to retList before any check, so the caller sees it even when
     * this method throws. A null retList skips this.
     */
    public StanderResponse doCorrectQuotePriceExecutor(StanderRequest standerRequest, CopyOnWriteArrayList<StanderResponse> retList) throws ApisBusinessException {
        long curTime1 = System.currentTimeMillis();
        // 批改-批改试算
        StanderResponse correctResponse = coreCorrectApi.correctQuotePrice(standerRequest);

        if(null != retList){
            retList.add(correctResponse);
        }
        log.warn("批改接口>>>批改试算接口用时：{}", System.currentTimeMillis() - curTime1);
        if (ObjectUtil.isEmpty(correctResponse.getCorrectQuotePriceServiceResponse())) {
            log.error(ErrorNullValueCodeEnum.ERR_N00002.getValue() + ":{}", "批改试算返回为空！");
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        // A missing response head is not treated as a failure. Only a head with status 0 throws.
        ResponseHeadDTO endorseResponseHeadDTO = correctResponse.getCorrectQuotePriceServiceResponse().getResponseHead();
        if (ObjectUtil.isNotEmpty(endorseResponseHeadDTO)) {
            int status = endorseResponseHeadDTO.getStatus();
            if (0 == status) {
                //          失败
                throw new ApisBusinessException(endorseResponseHeadDTO.getAppMessage(), endorseResponseHeadDTO.getAppCode());
            }
        }
        //影像上传
        if (standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getImageList() != null && standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getImageList().size() > 0) {
            //        影像补录
            this.imageDataCompletion(standerRequest, standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getImageList(), correctResponse.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo());
            // This upload needs the applyNo from the quote response, so it must run after the
            // status check.
            mediaUploadUtil.syncImgBatchUpload(standerRequest);
        }
        // 数据补录
        dataCorrectConfirmCompletion(standerRequest, correctResponse);

        // By now standerRequest holds the PolicySubmitRequest built from this quote. The confirm
        // calls send that request, so the quote must run first.
        return correctResponse;
    }
    //    批改试算后发送批单确认，失败时记录异步补送任务
    public StanderResponse doPolicyCancelAsyncEndorsePrice(StanderRequest standerRequest) throws ApisBusinessException {
        // Quote failures reach the caller. Only confirm failures below are caught.
        StanderResponse correctResponse = doCorrectQuotePriceExecutor(standerRequest, null);
                //        批单确认接口
        try {
            // Any confirm failure is swallowed and recorded as a retry task instead. The caller
            // still gets the quote response either way.
            doPolicyConfirmExecute(standerRequest, correctResponse);
        }catch (ApisBusinessException e){
            // 创建异步补送任务日志
            ApisBusiTaskLog busiTaskLog = new ApisBusiTaskLog()
                            .setPushType(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_CONFIRM.getValue())
                            .setBusinessKey("APC-" + UUID.fastUUID().toString().replaceAll("-", ""))
                            .setPushContent(JSON.toJSONString(standerRequest.getPolicySubmitRequest()))
                            .setPushStatus("4").setPushStep(1)
                            .setRemark(standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo())
                            .setErrMsg(e.getMessage()).setLastPushTime(LocalDateTime.now());
            apisBusiTaskLogService.saveTaskInfo(busiTaskLog);
        }catch (Exception e){
            // The generic branch also logs the stack trace. The task log it writes matches the
            // ApisBusinessException branch.
            log.error("保单{}，异步发送退保确认请求出错：", standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo(), e);
            // 创建异步补送任务日志
            ApisBusiTaskLog busiTaskLog = new ApisBusiTaskLog()
                            .setPushType(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_CONFIRM.getValue())
                            .setBusinessKey("APC-" + UUID.fastUUID().toString().replaceAll("-", ""))
                            .setPushContent(JSON.toJSONString(standerRequest.getPolicySubmitRequest()))
                            .setPushStatus("4").setPushStep(1)
                            .setRemark(standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo())
                            .setErrMsg(e.getMessage()).setLastPushTime(LocalDateTime.now());
            apisBusiTaskLogService.saveTaskInfo(busiTaskLog);
        }
        return correctResponse;
    }
    public  StanderResponse doPolicyConfirmExecute(StanderRequest standerRequest, StanderResponse correctResponse) throws ApisBusinessException {
        // The quote result is kept so it can be attached to the confirm response. Callers then get
        // both results in one object.
        CorrectQuotePriceServiceResponse correctQuotePriceResponseCopy = correctResponse.getCorrectQuotePriceServiceResponse();
        // 批改-批单确认接口
        StanderResponse confirmResponse = coreCorrectApi.correctConfirm(standerRequest);
        if (ObjectUtil.isEmpty(confirmResponse.getPolicySubmitResponse())
                || ObjectUtil.isEmpty(confirmResponse.getPolicySubmitResponse().getResponseHead())) {
            log.error("批单确认接口返回为空！");

            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        ResponseHeadDTO responseHeadDTO = confirmResponse.getPolicySubmitResponse().getResponseHead();
        if (ObjectUtil.isNotEmpty(responseHeadDTO)) {
            int status = responseHeadDTO.getStatus();
            // Status 0 means the confirm was rejected.
            if (0 == status) {
                //          失败
                throw new ApisBusinessException(responseHeadDTO.getAppMessage(), responseHeadDTO.getAppCode());
            }
        }
        // 带回批改试算结果
        confirmResponse.setCorrectQuotePriceServiceResponse(correctQuotePriceResponseCopy);
        return confirmResponse;
    }

    /**
     * Sent as businessNature2 in the policy detail query.
     */
    private static String CHANNEL_CODE = "all";
    public final static String POLICY_STAUTS_0 = "0";
    /**
     * Statuses 2 and 3 are rejected by executePolicyDetails. Statuses 0 and 1 are not checked in
     * this class.
     */
    private static String POLICY_STAUTS_2 = "2";
    private static String POLICY_STAUTS_3 = "3";

    /**
     * Returns the policy only when a status is present and is neither 2 nor 3. Every empty
     * response throws.
     */
    public PolicyDTO executePolicyDetails(StanderRequest standerRequest) throws ApisBusinessException {
        PolicyDTO policy = null;
        String policyStatus = null;
        String operateCode = standerRequest.getHeader().getUserCode();
        EndorseServiceRequest endorseServiceRequest = standerRequest.getEndorseServiceRequest();
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder()
                .build();
        policyDetailServiceRequest.setRequestHead(endorseServiceRequest.getRequestHead());
        PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder().build();
        //          保单号
        policyDetailRequestDTO.setPolicyNo(endorseServiceRequest.getRequestBody().getMain().getPolicyNo());
        //          渠道CODE
        policyDetailRequestDTO.setBusinessNature2(CHANNEL_CODE);
//          操作员工号
        policyDetailRequestDTO.setOperateCode(operateCode);
        policyDetailServiceRequest.setRequestBody(policyDetailRequestDTO);
        // The detail request travels inside standerRequest and replaces any one already set there.
        standerRequest.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        StanderResponse policyDetailsResponse = apisBusinessService.execute("policyDetail", standerRequest);
        //          保单详情
        if (ObjectUtil.isNotEmpty(policyDetailsResponse.getPolicyDetailResponse())) {
            if (ObjectUtil.isNotEmpty(policyDetailsResponse.getPolicyDetailResponse().getResponseBody())) {
            //          保单详情
                policy = policyDetailsResponse.getPolicyDetailResponse().getResponseBody().getPolicy();
                if(ObjectUtil.isNotEmpty(policy) && ObjectUtil.isNotEmpty(policy.getMain()) && ObjectUtil.isNotEmpty(policy.getMain().getPolicyStatus())){
                    policyStatus = policy.getMain().getPolicyStatus();
                    if(POLICY_STAUTS_2.equals(policyStatus)){
                        DataCompletionUtil.log.error("保单已退保!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10127.getValue(), ChannelErrorCodeEnum.ERR_C10127.getKey());
                    }else if(POLICY_STAUTS_3.equals(policyStatus)){
                        DataCompletionUtil.log.error("此保险单已经注销!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10025.getValue(), ChannelErrorCodeEnum.ERR_C10025.getKey());
                    }

                }else{
                    DataCompletionUtil.log.error("\n保单详情查询>>>>批改接口调用保单详情接口返回保单状态为空");
                    throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N11001.getValue(), ErrorNullValueCodeEnum.ERR_N11001.getKey());
                }

            } else if (ObjectUtil.isNotEmpty(policyDetailsResponse.getPolicyDetailResponse().getResponseHead())) {
                DataCompletionUtil.log.error("\n保单详情查询>>>>此帐号没有权限注销保单！");
                throw ApisDataCompletionException.builder().errorCode(policyDetailsResponse.getPolicyDetailResponse().getResponseHead().getAppCode())
                        .message(policyDetailsResponse.getPolicyDetailResponse().getResponseHead().getAppMessage()).build();

            } else {
                DataCompletionUtil.log.error("\n保单详情查询>>>>批改接口调用保单详情接口返回为空：{}");
                throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N11001.getValue(), ErrorNullValueCodeEnum.ERR_N11001.getKey());
            }

        } else {
            DataCompletionUtil.log.error("\n保单详情查询>>>>批改接口调用保单详情接口返回为空：{}");
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N11001.getValue(), ErrorNullValueCodeEnum.ERR_N11001.getKey());
        }

        return policy;
    }


    private static String UNDER_WRITE_EX = "EX";
    private static String UNDER_WRITE_BH = "BH";

    /**
     * Builds the confirm request from the endorse request, the price request and the quote
     * response. It stores the result on standerRequest and sends nothing itself.
     */
    public void dataCorrectConfirmCompletion(StanderRequest standerRequest, StanderResponse correctResponse) throws ApisDataCompletionException {
        //          信息数据补录
        EndorsePriceServiceRequest endorsePriceServiceRequest = standerRequest.getEndorsePriceServiceRequest();
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = correctResponse.getCorrectQuotePriceServiceResponse();
        EndorseServiceRequest endorseServiceRequest = standerRequest.getEndorseServiceRequest();

        //          批单确认接口请求参数构造
        PolicySubmitRequest policyConfirmRequest = new PolicySubmitRequest();
        //          批单确认接口请求bady
        PolicySubmitRequestDTO policyConfirmRequestDTO = new PolicySubmitRequestDTO();
        // Payment flag: reqRefund "Y" gives 3 and copies the payee. Otherwise a payee with a
        // specialFlag gives 2, and anything else gives 1.
        String paymentFlag = null;
        //          根据是否申请退费及收款人信息确定支付标志
        if (ObjectUtil.isNotEmpty(endorseServiceRequest.getRequestBody().getMain().getReqRefund()) && "Y".equals(endorseServiceRequest.getRequestBody().getMain().getReqRefund())) {
            paymentFlag = "3";
            policyConfirmRequestDTO.setPayee(endorseServiceRequest.getRequestBody().getMain().getPayee());
        } else if (ObjectUtil.isNotEmpty(endorseServiceRequest.getRequestBody().getMain().getPayee()) && ObjectUtil.isNotEmpty(endorseServiceRequest.getRequestBody().getMain().getPayee().getSpecialFlag())) {
            paymentFlag = "2";
        } else {
            paymentFlag = "1";
        }
        MainEndorDTO mainEndorDTO = standerRequest.getEndorseServiceRequest().getRequestBody().getMain();
        //      退保费返点走支付类型6，不带收款人
        if ("Y".equals(mainEndorDTO.getRefundCost())) {
            // refundCost "Y" overrides every earlier flag, including 3, and drops the payee set
            // for it.
            paymentFlag = "6";
            policyConfirmRequestDTO.setPayee(null);
        }
        policyConfirmRequestDTO.setPaymentFlag(paymentFlag);
        // && binds tighter than ||, so this reads as: endorse type 04, or (premium change present
        // and above zero), or flag 2. A zero or negative change alone builds no pay plan.
        if ("04".equals(endorsePriceServiceRequest.getRequestBody().getMain().getEndorseType()) || ObjectUtils.isNotEmpty(endorsePriceServiceRequest.getRequestBody().getMain().getSumPremiumChg()) && endorsePriceServiceRequest.getRequestBody().getMain().getSumPremiumChg().compareTo(BigDecimal.ZERO) == 1 || "2".equals(paymentFlag)) {
            PolicyDTO policyDTO = endorseServiceRequest.getRequestBody().getPolicyDTO();
            List<PayPlanDTO> policyPayPlans = policyDTO.getPayPlanList();
            PayPlanDTO payPlanDTO = null;
            // Only the first existing plan is reused, and any others are not sent. With no
            // existing plan, the list sent holds a single null entry.
            if (ObjectUtils.isNotEmpty(policyPayPlans)) {
                // The plan is changed in place, so the policyDTO inside the endorse request
                // carries the same edits.
                payPlanDTO = policyPayPlans.get(0);
                if ("04".equals(endorsePriceServiceRequest.getRequestBody().getMain().getEndorseType())) {
                    // For type 04 the fee is the whole premium negated. For example, a sum premium
                    // of 1200.0 gives -1200.0.
                    payPlanDTO.setPlanFee(policyDTO.getMain().getSumPremium() * -1.0);
                } else {
                    // Otherwise the fee is the premium change returned by the quote, not the one
                    // requested.
                    payPlanDTO.setPlanFee(correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getChgSumPremium());
                }
                // The plan is sent as a single payment on the endorsement's valid date.
                payPlanDTO.setPayTimes(1);
                payPlanDTO.setPlanStartDate(endorsePriceServiceRequest.getRequestBody().getMain().getValidDate());
                payPlanDTO.setPlanDate(endorsePriceServiceRequest.getRequestBody().getMain().getValidDate());
                if("2".equals(paymentFlag)){
                    // Flag 2 uses the consumer ID as the platform serial number and the refund
                    // bank code as the payment method. Other flags send both as null.
                    payPlanDTO.setPlatformSerialNumber(endorsePriceServiceRequest.getRequestHead().getConsumerID());
                    if (null != endorseServiceRequest.getRequestBody().getMain()){
                        payPlanDTO.setPaymentMethod(endorseServiceRequest.getRequestBody().getMain().getRefundBankCode());
                    }
                }else{
                    payPlanDTO.setPlatformSerialNumber(null);
                    payPlanDTO.setPaymentMethod(null);
                }
                // These fields are cleared so that values from the original policy plan are not
                // sent with the endorsement.
                payPlanDTO.setPlanFeeNoVat(null);
                payPlanDTO.setPlanVat(null);
                payPlanDTO.setPayDate(null);
                payPlanDTO.setExtendDays(null);

            }

            List<PayPlanDTO> payPlanList = new ArrayList<>();
            payPlanList.add(payPlanDTO);
            policyConfirmRequestDTO.setPayPlanList(payPlanList);
        }
        //          申请退费：Y 转为 1，否则 0
        String reqRefund = endorseServiceRequest.getRequestBody().getMain().getReqRefund();
        if (StringUtils.isNotBlank(reqRefund) && "Y".equals(reqRefund)) {
            reqRefund = "1";
        } else {
            reqRefund = "0";
        }
        policyConfirmRequestDTO.setJfeeFlag(reqRefund);
        // Manual "Y" gives underwriting type BH with no underwriter code or name. Anything else,
        // including null, gives EX with the caller's user code and the policy operator name.
        if (endorseServiceRequest.getRequestBody().getMain().getManual() != null && "Y".equals(endorseServiceRequest.getRequestBody().getMain().getManual())) {
            policyConfirmRequestDTO.setUnderWriteType(UNDER_WRITE_BH);
        } else {
            policyConfirmRequestDTO.setUnderWriteType(UNDER_WRITE_EX);
            policyConfirmRequestDTO.setUnderWriteCode(standerRequest.getHeader().getUserCode());
            policyConfirmRequestDTO.setUnderWriteName(standerRequest.getEndorseServiceRequest().getRequestBody().getPolicyDTO().getMain().getOperateName());
        }
        // The quote's applyNo ties this confirm to the quoted endorsement.
        policyConfirmRequestDTO.setBusinessNo(correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getApplyNo());
        //      E 表示批改
        policyConfirmRequestDTO.setBusinessType("E");
        //      赋值
        policyConfirmRequest.setRequestHead(endorseServiceRequest.getRequestHead());
        policyConfirmRequest.setRequestBody(policyConfirmRequestDTO);
        // This replaces any submit request already on standerRequest. The confirm calls and the
        // retry task log both read it from here.
        standerRequest.setPolicySubmitRequest(policyConfirmRequest);
    }


    /**
     * 根据起始时间与结束时间判断保险期间是否在一年以内
     *
     * @param start           起始日期
     * @param end             结束日期
     * @param yearFlag        是否要求保险期间正好为一年
     * @return true-未超过一年（yearFlag为true时须正好一年）
     *      false-超过一年、不足一年（yearFlag为true时）或起始时间晚于结束时间
     */
    public static boolean isOutOneYear(LocalDateTime start, LocalDateTime end, boolean yearFlag){
        long yearDays = 365L;
        // 如果开始时间大于结束时间，属于非法参数，返回false
        if (start.isAfter(end)) {
            return false;
        }
        //开始日历
        Calendar startDay = Calendar.getInstance();
        //结束日历
        Calendar endDay = Calendar.getInstance();
         // 转换时间
        startDay.set(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth(),start.getHour(),
                 start.getMinute(),start.getSecond());
        endDay.set(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth(),end.getHour(),end.getMinute(),
                end.getSecond());
        long month = startDay.get(Calendar.MONTH) + 1;
        int year;
         // 如果早于3月，可能涉及闰年，则优先采用起始日期所在年份；
         // 否则，返回结束时间年份（包括起始时间在2月，结束时间在3月）
        if (month < 3){
            year = startDay.get(Calendar.YEAR);
        }else {
            year = endDay.get(Calendar.YEAR);
        }
        // 返回采用的年份是否是闰年
        if (DateUtil.isLeapYear(year)){
            yearDays = 366L;
        }
        //结束时间加一分钟
        endDay.add(Calendar.MINUTE, 1);
        //计算起止时间差（毫秒）
        long time = endDay.getTimeInMillis() - startDay.getTimeInMillis();
        // The limit is one year plus the minute added to the end, so end minus start may be at
        // most 365 or 366 whole days. Example: 2023-01-01 00:00:00 to 2024-01-01 00:00:00 gives
        // time = 365 days + 1 minute, equal to the limit, so it passes. Ending one minute later
        // fails.
        long yearTime = DateUnit.DAY.getMillis() * yearDays + DateUnit.MINUTE.getMillis();
        if (time > yearTime) {
            return false;
        }
        else if (yearFlag && yearTime - time > DateUnit.MINUTE.getMillis()) {

            return false;
        }
        else {
            return true;
        }
    }

    public HashMap<String, BigDecimal> findPlanDiscountMap(String userCode, Date inputDate){
        // No matching config yields an empty map, never null.
        HashMap<String, BigDecimal> planDisCountMap = new HashMap<>();
        ApisChannelConfigs channelConfig = new ApisChannelConfigs();
        channelConfig.setConfigCode("discountconfig").setUserCode(userCode).setEffectiveDate(inputDate);
        List<ApisChannelConfigs> discountConfigList = apisChannelConfigsService.getChannelConfigList(channelConfig);
        if(ObjectUtil.isNotEmpty(discountConfigList)){
            discountConfigList.forEach(t->{
                // When a ration code appears twice, the later config in list order wins.
                // configValue must parse as a decimal, or the BigDecimal constructor throws.
                planDisCountMap.put(t.getRationCode(), new BigDecimal(t.getConfigValue()));
            });
        }
        return planDisCountMap;
    }

    /**
     * 转换成指定class类型
     *
     * @param <T>      类型
     * @param type     类型
     * @param value    值对象
     * @return Bean对象
     */
    public static <T> T castToClass(Class<T> type, Object value) {
        // Quiet mode is the default, so a mismatched type yields null instead of an exception.
        return castToClass(type, value, true);
    }

    /**
     * 转换成指定class类型
     *
     * @param <T>       类型
     * @param type      类型
     * @param value     值对象
     * @param isQuietly 是否忽略报错
     * @return Bean对象
     */
    public static <T> T castToClass(Class<T> type, Object value, boolean isQuietly) {
        // A null type or null value gives null even when isQuietly is false. Only a non-null value
        // of another type can throw.
        if (null == type) {
            return null;
        }
        if (null == value) {
            return null;
        }
        if (type.isInstance(value)) {
            return (T) value;
        }
        if (isQuietly){
            return null;
        }
        throw new ClassCastException("Cannot cast " + value.getClass().getName() + " to " + type.getName());
    }


    //    校验国二客货车号码校验
    public void validTrafficItem(StanderRequest request) throws ApisBusinessException {
        // Returning here also skips the holder-address check below, which relies on trafficList
        // being non-null.
        if(ObjectUtil.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemTrafficList())){
            return ;
        }
        List<ItemTrafficDTO> trafficList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemTrafficList();

        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("banned_driving_car_no");
        apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        List<ApisChannelConfigs> configs = redisTemplateUtil.getApisChannelConfigList(apisChannelConfigs, RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);

        if(ObjectUtil.isNotEmpty(configs)){
            for (ItemTrafficDTO trafficDTO : trafficList) {
                // A config with an empty valueType applies to every vehicle type. Otherwise its
                // valueType must equal this item's vehicle type.
                List<ApisChannelConfigs> bannedConfs = configs.stream()
                        .filter(conf -> ObjectUtil.isEmpty(conf.getValueType()) || conf.getValueType().equals(trafficDTO.getVehicleType())).collect(Collectors.toList());
                //若未找到限制配置，进入下一次循环
                if(ObjectUtil.isEmpty(bannedConfs)){
                    continue;
                }
                //初始化限制号段字符串，以此为前缀的车牌号禁止投保
                List<String> bannedStrList = new ArrayList<>();
                //找到配置，将其配置值取出并拼接
                for (ApisChannelConfigs ban : bannedConfs) {
                    if(StrUtil.isNotBlank(ban.getConfigValue())){
                        bannedStrList.addAll(Arrays.asList(ban.getConfigValue().split(",")));
                    }
                }

                // Config values are comma-separated plate prefixes, and blank pieces are ignored.
                // The first matching prefix rejects the whole request. Example: "A1,,B2" bans
                // plates starting with A1 or B2.
                for (String bannedStr : bannedStrList) {
                    if(StrUtil.isNotBlank(bannedStr) && trafficDTO.getLicenseNo().startsWith(bannedStr)){
                        //报错：返回资质检查不通过
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10682.getValue(),
                                ChannelErrorCodeEnum.ERR_C10682.getKey());
                    }
                }

            }
        }
        //校验车主地址禁止投保
        List<AppliClientDTO> appliClientDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getAppliClient();
        if(ObjectUtil.isNotEmpty(appliClientDTOList)){
            ApisChannelConfigs phApisChannelConfigs = new ApisChannelConfigs();
            phApisChannelConfigs.setConfigCode("banned_driving_holder_address");
            phApisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
            List<ApisChannelConfigs> phConfigs = redisTemplateUtil.getApisChannelConfigList(phApisChannelConfigs, RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);

            Set<String> vehicleTypeSet = trafficList.stream().map(dto -> dto.getVehicleType()).collect(Collectors.toSet());
            if(ObjectUtil.isNotEmpty(phConfigs)){
                for (AppliClientDTO appliClientDTO : appliClientDTOList) {
                    // Clients with a blank address are never checked.
                    if(StrUtil.isBlank(appliClientDTO.getInsuredAddress())){
                        continue;
                    }

                    List<String> bannedAddressList = new ArrayList<>();

                    // An address config applies only when its valueType equals the insured type.
                    // Its rationCode must also be empty or match the vehicle type of some traffic
                    // item in the request.
                    List<ApisChannelConfigs> phBannedConfs = phConfigs.stream()
                            .filter(phConf -> phConf.getValueType().equals(appliClientDTO.getInsuredType()) &&
                                    (ObjectUtil.isEmpty(phConf.getRationCode()) || vehicleTypeSet.contains(phConf.getRationCode()))).collect(Collectors.toList());
                    //找到归属人类型和禁止险种对应的记录
                    if(ObjectUtil.isNotEmpty(phBannedConfs)){
                        //配置值为逗号分隔的字符串，将其配置值取出并拼接

                        for (ApisChannelConfigs phConf : phBannedConfs) {
                            if(StrUtil.isNotBlank(phConf.getConfigValue())){
                                bannedAddressList.addAll(Arrays.asList(phConf.getConfigValue().split(",")));
                            }
                        }
                    }
                    // Addresses match by substring, not prefix, so a banned value anywhere in the
                    // insured address rejects the request.
                    for(String bannedAddress: bannedAddressList){
                        if(StrUtil.isNotBlank(bannedAddress) && appliClientDTO.getInsuredAddress().contains(bannedAddress)){
                            //报错：返回敏感地禁止投保
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10688.getValue(),
                                    ChannelErrorCodeEnum.ERR_C10688.getKey());
                        }
                    }
                }
            }

        }

    }

    public UnderWriteQueryResponse underWriteQuery(UnderWriteQueryRequest underWriteQueryRequest) throws ApisBusinessException {
        UnderWriteQueryResponse underWriteQueryResponse = coreInsureApi.underWriteQuery(underWriteQueryRequest);
        // An empty response, head or body is reported as ERR_N00002, so callers never receive a
        // partial response.
        if (ObjectUtil.isEmpty(underWriteQueryResponse) || ObjectUtil.isEmpty(underWriteQueryResponse.getResponseHead())
                ||ObjectUtil.isEmpty(underWriteQueryResponse.getResponseBody())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(),
                    ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }

        // Only status 1 counts as success. Any other status is rethrown with the message and code
        // from the response head.
        if (1 != underWriteQueryResponse.getResponseHead().getStatus()) {
            throw new ApisBusinessException(underWriteQueryResponse.getResponseHead().getAppMessage(),
                    underWriteQueryResponse.getResponseHead().getAppCode());
        }

        return underWriteQueryResponse;
    }

    public String getUnderWriteEndorseNo(UnderWriteQueryRequest underWriteQueryRequest){
        String endorseNo = null;
        try {
            UnderWriteQueryResponse underWriteQueryResponse = this.underWriteQuery(underWriteQueryRequest);
            endorseNo = underWriteQueryResponse.getResponseBody().getEndorseNo();
        } catch (ApisBusinessException e) {
            log.error("调用核保状态查询：",e);
        }
        return endorseNo;
    }

    public StanderResponse endorseProcess(String applyNo) {
        if (StringUtils.isBlank(applyNo)) {
            return null;
        }
        StanderRequest request = StanderRequest.builder().build();
        EndorseQueryServiceRequest endorseQueryServiceRequest = EndorseQueryServiceRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead()).requestBody(EndorseQueryRequestDTO.builder()
                        .applyNo(applyNo)
                        .build())
                .build();
        request.setEndorseQueryServiceRequest(endorseQueryServiceRequest);
        // The exception thrown inside this try is caught below as well. So blank input, missing
        // endorsement data and call failures all end in null.
        try {
            StanderResponse response = coreCorrectApi.correctQuery(request);
            if (ObjectUtil.isEmpty(response) || ObjectUtil.isEmpty(response.getEndorseQueryResponse())
                    || ObjectUtil.isEmpty(response.getEndorseQueryResponse().getResponseBody())
                    || ObjectUtil.isEmpty(response.getEndorseQueryResponse().getResponseBody().getMain())) {
                //无批单了，抛异常
                log.error("获取批单信息异常,批单申请号：{}", applyNo);
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(),
                        ErrorBisCodeEnum.ERR_B00002.getKey());
            }
            return response;
        } catch (Exception e){
            log.error("批单申请号：{}，调用批单详情查询接口 报错：",applyNo,e);
        }
        return null;
    }

    /**
     * 涉诉订单复投判定，是否需要重新生成请求记录
     * @param request
     */
    public QuotePriceServiceResponse judgeLitigationRepeatRequest(StanderRequest request) {
        // The method returns an earlier stored response to replay, or null when the request should
        // be processed as new.
        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        //查询当前订单的审核记录
        QueryWrapper<ApisBusiGuaranteeUnderwriteResultLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("deleted", ApisBusiGuaranteeUnderwriteResultLog.DELETE_FLAG_FALSE);
        queryWrapper.isNotNull("proposalNo");
        List<ApisBusiGuaranteeUnderwriteResultLog> underwriteResultLogList = apisBusiGuaranteeUnderwriteResultLogService.list(queryWrapper);
        if (ObjectUtil.isEmpty(underwriteResultLogList)) {
            //不存在审核记录，查询已出单订单的历史返回报文
            log.warn("高院请求出单，幂等校验，订单号：{}，不存在审核记录", orderNo);
            QueryWrapper<ApisBusiChannelOrder> orderQueryWrapper = new QueryWrapper<>();
            orderQueryWrapper.eq("order_no", orderNo);
            orderQueryWrapper.eq("creator", userCode);
            orderQueryWrapper.isNotNull("policy_no");
            // Newest orders come first, because only the first row is used when the response is
            // looked up.
            orderQueryWrapper.orderByDesc("create_time");
            return getApisBusiReqmsgLogByOrder(request, orderQueryWrapper);
        }
        //若存在核保通过的记录，使用之前的核保通过记录当做本次返回值
        List<ApisBusiGuaranteeUnderwriteResultLog> approvedList = underwriteResultLogList.stream().filter(f -> "1".equals(f.getUnderwriteFlag())).collect(Collectors.toList());
        if (ObjectUtil.isNotEmpty(approvedList)) {
            log.warn("高院请求出单，幂等校验，订单号：{}，存在审核通过记录", orderNo);
            String proposalNo = approvedList.get(0).getProposalNo();
            QueryWrapper<ApisBusiChannelOrder> orderQueryWrapper = new QueryWrapper<>();
            orderQueryWrapper.eq("order_no", orderNo);
            orderQueryWrapper.eq("creator", userCode);
            orderQueryWrapper.eq("proposal_no", proposalNo);
            orderQueryWrapper.isNotNull("policy_no");
            orderQueryWrapper.orderByDesc("create_time");
            return getApisBusiReqmsgLogByOrder(request, orderQueryWrapper);
        }

        Integer reapplyFlag = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getReapplyFlag();
        //若本次请求标识为重新申请，则返回null
        if (ModelConstants.INT_VALUE_YES.equals(reapplyFlag)) {
            log.warn("高院请求出单，幂等校验，订单号：{}，不存在审核通过记录，且为重新申请", orderNo);
            return null;
        }


        //非重新申请，查询已出单订单的历史返回报文
        log.warn("高院请求出单，幂等校验，订单号：{}，不存在审核通过记录，且非重新申请", orderNo);
        QueryWrapper<ApisBusiChannelOrder> orderQueryWrapper = new QueryWrapper<>();
        orderQueryWrapper.eq("order_no", orderNo);
        orderQueryWrapper.eq("creator", userCode);
        orderQueryWrapper.isNotNull("policy_no");
        orderQueryWrapper.orderByDesc("create_time");
        return getApisBusiReqmsgLogByOrder(request, orderQueryWrapper);



    }

    /**
     * 根据订单信息查询报文信息
     * @param request               请求信息
     * @param orderQueryWrapper     成功订单查询条件
     * @return                      返回值
     */
    private QuotePriceServiceResponse getApisBusiReqmsgLogByOrder(StanderRequest request, QueryWrapper<ApisBusiChannelOrder> orderQueryWrapper) {
        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(orderQueryWrapper);
        // Only the first order under the caller's ordering supplies the policy number.
        if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
            QueryWrapper<ApisBusiReqmsgLog> wrapper = new QueryWrapper<>();
            wrapper.eq("order_no", orderNo);
            wrapper.eq("creator", userCode);
            wrapper.eq("policy_no", list.get(0).getPolicyNo());
            // Only log_type "2" records are replayed, and their stored content is parsed back into
            // a QuotePriceServiceResponse.
            wrapper.eq("log_type", "2");
            ApisBusiReqmsgLog apisBusiReqmsgLog = apisBusiReqmsgLogService.getOne(wrapper);
            if (ObjectUtil.isNotEmpty(apisBusiReqmsgLog)) {
                log.warn("订单号：{}，保单号：{}，请求记录：{}", orderNo, apisBusiReqmsgLog.getPolicyNo(), apisBusiReqmsgLog.getId());
                QuotePriceServiceResponse quotePriceServiceResponse = JSON.parseObject(apisBusiReqmsgLog.getLogContent(), QuotePriceServiceResponse.class);
                // An order in status "04" overrides policyStatus in the replayed response with
                // "70".
                if ("04".equals(list.get(0).getStatus())) {
                    quotePriceServiceResponse.getResponseBody().setPolicyStatus("70");
                }
                return quotePriceServiceResponse;
            }
        }
        return null;
    }

    /**
     * 获取转移目标用户
     * @param request           请求报文
     * @param oldChannelCode    原渠道编码
     * @return 配置的续保转渠道目标用户，未配置时返回null
     */
    public ApisChannelUser getTransferUser(StanderRequest request, String oldChannelCode) {
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        String userCode = request.getHeader().getUserCode();
        // The old channel code is matched against config_value, not config_code.
        queryWrapper.eq("config_value",oldChannelCode);
        queryWrapper.eq("config_code", "RenewalTransferChannels");
        queryWrapper.eq("deleted", ApisChannelConfigs.DELETE_FLAG_FALSE);
        //按原渠道编码与配置编码，查询是否有配置进行渠道转移
        ApisChannelConfigs platformUser = apisChannelConfigsService.getOne(queryWrapper);
        // The matched config's userCode names the target user. Null is returned when either the
        // config or that user is not found.
        if(ObjectUtil.isNotEmpty(platformUser)){
            log.warn("有配置续保转渠道,userCode:{}", userCode);
            QueryWrapper<ApisChannelUser> queryUser = new QueryWrapper<>();
            queryUser.eq("user_code", platformUser.getUserCode());
            queryUser.eq("deleted", ApisChannelUser.DELETE_FLAG_FALSE);
            return apisChannelUserService.getOne(queryUser);
        }
        return null;
    }

    /**
     * 批改服务实现
     *
     * @param request
     */
    public   PolicyDTO executeGroupCorrectPolicyDetails(StanderRequest request) throws ApisBusinessException {
        PolicyDTO policyDTO = null;
        String policyStatus = null;
        String userCode = request.getHeader().getUserCode();
        QuotePriceServiceRequest quotePriceServiceRequest = request.getQuotePriceServiceRequest();
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().build();
        policyDetailServiceRequest.setRequestHead(quotePriceServiceRequest.getRequestHead());
        PolicyDetailRequestDTO requestBody = PolicyDetailRequestDTO.builder().build();
        // The lookup is by policy number only. The name, identity number and channel fields are
        // sent as fixed values, and "N" is passed as the status query flag.
        requestBody.setPolicyNo(quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getPolicyNo());
        requestBody.setBusinessNature2(CHANNEL_CODE);
        requestBody.setOperateCode(userCode);
        requestBody.setInsuredName("XXXX");
        requestBody.setIdentifyNumber("XXXX");
        requestBody.setIsStatusQueryFlag("N");
        policyDetailServiceRequest.setRequestBody(requestBody);
        // The policyDetail service reads its input from the request, so it must be set here before
        // execute is called.
        request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        StanderResponse policyDetail = apisBusinessService.execute("policyDetail", request);
        // Every path except a status-"1" policy ends in an exception, so a null is never returned.
        if (ObjectUtil.isNotEmpty(policyDetail.getPolicyDetailResponse())) {
            if (ObjectUtil.isNotEmpty(policyDetail.getPolicyDetailResponse().getResponseBody())) {
                policyDTO = policyDetail.getPolicyDetailResponse().getResponseBody().getPolicy();
                if (ObjectUtil.isEmpty(policyDTO) || ObjectUtil.isEmpty(policyDTO.getMain()) || ObjectUtil.isEmpty(policyDTO.getMain().getPolicyStatus())) {
                    log.error("\n保单详情查询>>>>批改接口调用保单详情接口返回保单状态为空");
                    throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N11001.getKey()).message(ErrorNullValueCodeEnum.ERR_N11001.getValue()).build();
                }
                policyStatus = policyDTO.getMain().getPolicyStatus();
                // Status "2" is checked first so that it gets its own error. After that, only
                // status "1" is allowed to pass.
                if ("2".equals(policyStatus)) {
                    log.error("保单已退保!");
                    throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10127.getKey(),ChannelErrorCodeEnum.ERR_C10127.getValue());
                }
                if(!"1".equals(policyStatus)){
                    log.error("保单状态非生效,不允许做批改,请稍后再试!");
                    throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10421.getKey(),ChannelErrorCodeEnum.ERR_C10421.getValue());
                }
            } else if (ObjectUtil.isNotEmpty(policyDetail.getPolicyDetailResponse().getResponseHead())) {
                log.error("\n保单详情查询>>>>此帐号没有权限注销保单！");
                throw ApisDataCompletionException.builder().errorCode(policyDetail.getPolicyDetailResponse().getResponseHead().getAppCode()).message(policyDetail.getPolicyDetailResponse().getResponseHead().getAppMessage()).build();
            } else {
                log.error("\n保单详情查询>>>>批改接口调用保单详情接口返回为空：{}");
                throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N11001.getKey()).message(ErrorNullValueCodeEnum.ERR_N11001.getValue()).build();
            }
        }else {
            log.error("\n保单详情查询>>>>批改接口调用保单详情接口返回为空：{}");
            throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N11001.getKey()).message(ErrorNullValueCodeEnum.ERR_N11001.getValue()).build();
        }
        return policyDTO;
    }

    /**
     * 团险复核批改实现
     *
     * @param request        请求
     * @param insuredIdvList 被保险人信息
     */
    public void dataCorrectConfirmCompletion(StanderRequest request, List<InsuredIdvDTO> insuredIdvList) throws ApisBusinessException {
        QuotePriceServiceRequest quotePriceServiceRequest = request.getQuotePriceServiceRequest();
        //是否是统收保单
        boolean isCentralizedRecepit = false;
        if (ObjectUtil.isNotEmpty( request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO())){
            String centralizedReceipt = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO().getCentralizedReceipt();
            // Only the exact value "1" marks a centrally collected policy. Such a policy is sent
            // with calculate flag "3" so its premium stays unchanged.
            isCentralizedRecepit = "1".equals(centralizedReceipt) ? true : false;
        }
        MainEndorPriceDTO mainEndorPriceDTO = new MainEndorPriceDTO();
        mainEndorPriceDTO.setPolicyNo(quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getPolicyNo());
        // An individual insured list takes precedence over the employee list. If both are empty,
        // neither endorseType nor calculateFlag is set.
        if (ObjectUtils.isNotEmpty(insuredIdvList)) {
            //批改类型为个单
            mainEndorPriceDTO.setEndorseType("08");
            //是否是统收保单
            if (isCentralizedRecepit) {
                log.warn("统收保单，保费不变，保费计算方式为“3-不计保费变化”");
                mainEndorPriceDTO.setCalculateFlag("3");
            } else {
                mainEndorPriceDTO.setCalculateFlag(
                        getCalculateFlag(request.getHeader().getUserCode(), CORRECT_CALCULATE_FLAG_CODE, request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList()));
            }
        } else if (ObjectUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemEmployeeDTOS())) {
            //团单批改
            mainEndorPriceDTO.setEndorseType("09");
            //保费计算方式
            mainEndorPriceDTO.setCalculateFlag("2");
        }
        //预算类保单
        if ("groupBudget".equals(request.getHeader().getBussinessType())) {
            // Budget-type group policies are flagged for pre-pricing.
            mainEndorPriceDTO.setIsPrePrice(IS_PRE_PRICE_FLAG_Y);
        }
        Date endDate = quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getEndDate();
        Date startDate = quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getStartDate();
        mainEndorPriceDTO.setEndDate(endDate);
        if (endDate.getTime() < System.currentTimeMillis()) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10421.getValue(),ChannelErrorCodeEnum.ERR_C10421.getKey());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date validDate = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getValidDate();
        String jfFlag = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getJFeeFlag();
        // A non-deleted channel config row for this user's code overrides the jfFlag sent in the
        // request.
        ApisChannelConfigs channelConfigs = getJfFlag(request,"channel_jfeeFlag");
        if (ObjectUtil.isNotEmpty(channelConfigs)) {
            jfFlag = channelConfigs.getConfigValue();
        }
        // Only a caller-supplied date is checked against the current time. The defaults set below
        // are never in the past.
        if (ObjectUtils.isNotEmpty(validDate) && System.currentTimeMillis() > validDate.getTime()) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10691.getValue(), ChannelErrorCodeEnum.ERR_C10691.getKey());
        }
        // Any jfFlag other than "1", including null, takes effect immediately when no effective
        // date is given.
        if (!"1".equals(jfFlag) && ObjectUtils.isEmpty(validDate)) {
            validDate = new Date();
        }
        // With jfFlag "1" and no effective date given, the endorsement takes effect at
        // 00:00:00.000 the next day. For example, a request at 15:30 gets the next day's midnight,
        // with validHour 0.
        if ("1".equals(jfFlag) && ObjectUtils.isEmpty(validDate)) {
            calendar.add(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            validDate = calendar.getTime();
        }
        // From here validDate is never null: a supplied value is kept, otherwise one of the two
        // defaults above was filled in.
        calendar.setTime(validDate);
        int vaildHour = calendar.get(Calendar.HOUR_OF_DAY);
        // If the policy starts on or after the computed effective date, the endorsement takes
        // effect at the policy start. The hour then comes from the policy's start hour, not from
        // the calendar.
        if (startDate.getTime() >= validDate.getTime()) {
            validDate = startDate;
            vaildHour = quotePriceServiceRequest.getRequestBody().getQuotePrice().getPolicyDTO().getMain().getStartHour();
        }
        mainEndorPriceDTO.setValidDate(validDate);
        mainEndorPriceDTO.setValidHour(vaildHour);
        //操作人
        mainEndorPriceDTO.setOperateCode(request.getHeader().getUserCode());
        //批改原因
        mainEndorPriceDTO.setReason(quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getChangeDesc());
        TeamPersonsDTO teamPersonsDTO = new TeamPersonsDTO();
        teamPersonsDTO.setInsuredidvList(insuredIdvList);
        teamPersonsDTO.setEmployeeList(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemEmployeeDTOS());
        mainEndorPriceDTO.setTeamPersons(teamPersonsDTO);
        String systemSource = quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getSystemSource();
        // isFromPp is "1" only when systemSource is exactly "1". A null, empty or any other value
        // gives "0".
        mainEndorPriceDTO.setIsFromPp(StringUtils.isEmpty(systemSource) ? "0" : (systemSource.equals("1") ? "1" : "0"));
        mainEndorPriceDTO.setBusinessNature2(quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getBusinessNature2());
        EndorsePriceRequestDTO endorsePriceRequestDTO = new EndorsePriceRequestDTO();
        endorsePriceRequestDTO.setMain(mainEndorPriceDTO);

        //计算批改保费服务
        EndorsePriceServiceRequest endorsePriceServiceRequest = new EndorsePriceServiceRequest();
        endorsePriceServiceRequest.setRequestHead(quotePriceServiceRequest.getRequestHead());
        endorsePriceServiceRequest.setRequestBody(endorsePriceRequestDTO);

        // The result goes onto the request rather than being returned, so the caller reads it from
        // there.
        request.setEndorsePriceServiceRequest(endorsePriceServiceRequest);
    }

    /**
     * Returns the first non-deleted config row matching the user code and config code, or null if
     * none exists. When several rows match, list order decides which one is used.
     */
    public ApisChannelConfigs getJfFlag(StanderRequest request,String configCode){
        //根据userCode，configCode查询渠道配置
        String userCode = request.getHeader().getUserCode();
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode();
        QueryWrapper<ApisChannelConfigs> queryWrapper =new QueryWrapper<>();
        queryWrapper.eq("deleted","0");
        queryWrapper.eq("user_code",userCode);
        queryWrapper.eq("config_code",configCode);
        List<ApisChannelConfigs> list = apisChannelConfigsService.list(queryWrapper);
        if (ObjectUtil.isNotEmpty(list) && list.size()>0){
            return list.get(0);
        }
        return null;
    }

    /**
     * True when at least one non-deleted "iYunBaoAgencyConfig" row exists for the channel. The
     * row's config value is not looked at.
     */
    public boolean isIyunBaoAgency(String channelCode){

        QueryWrapper<ApisChannelConfigs> queryWrapper =new QueryWrapper<>();
        queryWrapper.eq("deleted","0");
        queryWrapper.eq("channel_code",channelCode);
        queryWrapper.eq("config_code","iYunBaoAgencyConfig");
        List<ApisChannelConfigs> list = apisChannelConfigsService.list(queryWrapper);

        if (ObjectUtil.isNotEmpty(list)){
            return true;
        }
        return false;
    }
}
