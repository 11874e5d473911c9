package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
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
}
