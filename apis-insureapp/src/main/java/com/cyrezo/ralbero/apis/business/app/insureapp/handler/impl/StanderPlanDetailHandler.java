/*
 * Answers a plan-detail query for one plan. dataCompletion fills in a business key and a fresh
 * request head, then validates the request body. execute loads the plan's main record by plan
 * code. It then builds seven sections from separate service lookups: basic information, benefits,
 * premiums, remarks, limits, deductibles and services. It wraps them in a response that carries
 * back the request header. When the main record is empty, each section builder returns an empty
 * list or an empty DTO. Any exception thrown inside execute is logged and rethrown as
 * ApisBusinessException with error ERR_C10006.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.utils.ValidatorsUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.RationServicesDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDetailQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BenefitDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.LimitInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PlanBasicInformationDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PlanDetailQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PlanDetailQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RemarkDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationEngage;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationHealth;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimit;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPfchealth;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServicesDetail;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationClauseKindFactoryService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationEngageService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationHealthService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationKindService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationLimitService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationPfchealthService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationServicesDetailService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfsInsuredTypeService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description: 获取计划明细服务
 */
@Component
public class StanderPlanDetailHandler implements BusinessHandler {
    /**
     * Used only at warn level, both for per-step timings and for the message of a caught failure.
     */
    private static final Logger log = LoggerFactory.getLogger(StanderPlanDetailHandler.class);

    /**
     * Data-access services injected by Spring. Most section builders query by the main record's
     * id. The exceptions are the channel-code lookup (product code), the group-name lookup (ration
     * code), the insured-type list (no key) and the questionnaire lookup (health-link id).
     */
    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;
    @Autowired
    ApisPfpRationClauseKindFactoryService apisPfpRationClauseKindFactoryService;
    @Autowired
    ApisPfpRationHealthService apisPfpRationHealthService;
    @Autowired
    ApisPfpRationPfchealthService apisPfpRationPfchealthService;
    @Autowired
    ApisPfpRationKindService apisPfpRationKindService;
    @Autowired
    ApisPfpRationEngageService apisPfpRationEngageService;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;
    @Autowired
    ApisPfsInsuredTypeService apisPfsInsuredTypeService;
    @Autowired
    ApisPfpRationLimitService apisPfpRationLimitService;
    @Autowired
    ApisPfpRationServicesDetailService apisPfpRationServicesDetailService;

    /**
     * Used by dataCompletion to validate the plan-detail request body.
     */
    @Autowired
    ValidatorsUtils validatorsUtils;

    /**
     * Only a channel value found in this set can become typeOfPlan. If several match, the first in
     * channel-code order wins, not the first in this array.
     */
    private static final String[] EFFECTIVE_RISK_TYPES = {"593", "594", "595", "543", "544", "545", "504"};
    /**
     * Used both to split the stored appliRelation codes and to join their mapped names back
     * together.
     */
    private static final String SPLIT_STR = ",";
    /**
     * ageFrom fallback for a premium row whose insured type has no ageFrom, or whose insured type
     * has no matching entry at all.
     */
    private static final Integer DEFAULT_MIN_AGE = 0;
    /**
     * Passed as limitType to listLimitsByRationId so the same builder yields the limit list with
     * LIMIT and the deductible list with DEDUCTIBLE.
     */
    private static final String LIMIT = "1";
    private static final String DEDUCTIBLE = "2";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // A new random UUID is built on every call, even when the caller already supplied a key.
        // Removing the dashes leaves 32 hex characters.
        String uuid = UUID.fastUUID().toString().replaceAll("-", "");
        String businessKey = request.getHeader().getBusinessKey();
        // A non-empty caller key is kept as is. Only a null or empty key is replaced by the
        // generated UUID.
        request.getHeader().setBusinessKey(ObjectUtil.isNotEmpty(businessKey) ? businessKey : uuid);
        // The request head is replaced on every call, so any head sent by the caller is discarded.
        request.getPlanDetailQueryRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // Only the request body is validated, after the header and head have been filled in.
        validatorsUtils.valid(request.getPlanDetailQueryRequest().getRequestBody());
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        PlanDetailQueryRequest planDetailQueryRequest = request.getPlanDetailQueryRequest();
        try {
            // The plan code is the only input execute reads from the body. If this returns an
            // empty record, the builders below produce empty sections rather than an error.
            ApisPfpRationMain apisPfpRationMain = apisPfpRationMainService.getPlanMain(planDetailQueryRequest.getRequestBody().getPlanCode());
            // The timer starts after the main-record lookup, so that lookup's duration is not
            // included in any logged timing.
            TimeInterval timer = DateUtil.timer();
            // 计划信息
            PlanBasicInformationDTO planBasicInformationDTO = getPlanBasicInformationDTO(apisPfpRationMain);
            // intervalRestart returns the milliseconds since the last start or restart and resets
            // the timer. Each log line therefore shows the duration of one step only.
            log.warn("获取计划明细基本信息用时：{}", timer.intervalRestart());
            // 保障利益清单
            List<BenefitDTO> benefits = getBenfitDTOs(apisPfpRationMain);
            log.warn("获取计划明细保障利益清单用时：{}", timer.intervalRestart());
            // 保费计算清单
            List<PremiumDTO> premiums = getPermiumDTOList(apisPfpRationMain);
            log.warn("获取计划明细保费计算清单用时：{}", timer.intervalRestart());
            // 备注清单
            List<RemarkDTO> remarks = getRemarkDTOs(apisPfpRationMain);
            // 限额清单
            List<LimitInfoDTO> limitList = getLimitInfoDTOs(apisPfpRationMain, LIMIT);
            // 免赔清单
            List<LimitInfoDTO> deductibleList = getLimitInfoDTOs(apisPfpRationMain, DEDUCTIBLE);
            // 服务清单
            List<RationServicesDTO> servicesList = getServicesDTOs(apisPfpRationMain);
            // This single interval covers four lookups together: remarks, limits, deductibles and
            // services.
            log.warn("获取计划明细健康问卷清单用时：{}", timer.intervalRestart());
            // The header is copied from the request, so the business key set in dataCompletion is
            // returned to the caller.
            return StanderResponse.builder()
                    .header(request.getHeader())
                    .planDetailQueryResponse(PlanDetailQueryResponse.builder()
                            .responseBody(PlanDetailQueryResponseDTO.builder()
                                    .planBasicInformation(planBasicInformationDTO)
                                    .benefitList(benefits)
                                    .premiumList(premiums)
                                    .remarkList(remarks)
                                    .limitList(limitList)
                                    .deductibleList(deductibleList)
                                    .servicesList(servicesList)
                                    .build())
                            .build())
                    .build();
        } catch (Exception e) {
            // Only the exception message is logged. The cause is not attached to the exception
            // thrown next.
            log.warn(e.getMessage());
            // Every failure inside the try block maps to this one error code, including runtime
            // errors such as a failed number parse or a null dereference.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(),
                    ChannelErrorCodeEnum.ERR_C10006.getKey());

        }
    }

    /**
     * @param apisPfpRationMain
     * @return java.util.List<com.cyrezo.ralbero.apis.commons.model.api.insure.RationServicesDTO>
     * @description 获取服务清单
     */
    private List<RationServicesDTO> getServicesDTOs(ApisPfpRationMain apisPfpRationMain) {
        // Starts as an empty list, so callers get an empty list, never null, when there is no plan
        // or no service rows.
        List<RationServicesDTO> servicesDTOS = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
            // Service rows are looked up by the main record's id.
            List<ApisPfpRationServicesDetail> servicesDetails = apisPfpRationServicesDetailService.listServiceDetailsByRationId(apisPfpRationMain.getId());
            if (ObjectUtils.isNotEmpty(servicesDetails)) {
                // Copies each service-detail row field by field into a response DTO, keeping the
                // row order returned by the service.
                servicesDTOS = servicesDetails.stream().map(detail -> RationServicesDTO.builder().fileCategory(detail.getFileCategory())
                        .serviceCode(detail.getServiceCode())
                        .serviceName(detail.getServiceName())
                        .serviceEname(detail.getServiceEname())
                        .fileCategoryText(detail.getFileCategoryText())
                        .build()).collect(Collectors.toList());
            }
        }
        return servicesDTOS;
    }

    /**
     * @param apisPfpRationMain
     * @param limitType
     * @return java.util.List<com.cyrezo.ralbero.apis.commons.model.api.insure.resp.LimitInfoDTO>
     * @description 获取限额和免赔清单
     */
    private List<LimitInfoDTO> getLimitInfoDTOs(ApisPfpRationMain apisPfpRationMain, String limitType) {
        // Empty default, returned unchanged when the plan is empty or no rows match limitType.
        List<LimitInfoDTO> limitInfoDTOS = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
            // limitType narrows the rows to limits ("1") or deductibles ("2"), so execute calls
            // this twice with different results.
            List<ApisPfpRationLimit> limits = apisPfpRationLimitService.listLimitsByRationId(apisPfpRationMain.getId(), limitType);
            if (ObjectUtils.isNotEmpty(limits)) {
                // limitLevel is turned into text by string concatenation, and limitValue via
                // toString. For example, a level of 2 becomes "2" and a value of 5000 becomes
                // "5000". Either becomes "" when absent. The kind code is exposed as benefitCode,
                // which matches the benefitCode of the benefit list entries.
                limitInfoDTOS = limits.stream().map(limit -> LimitInfoDTO.builder().limitCode(limit.getLimitCode())
                        .limitName(limit.getLimitName())
                        .limitLevel(ObjectUtils.isNotEmpty(limit.getLimitLevel()) ? limit.getLimitLevel() + "" : "")
                        .clauseCode(limit.getClauseCode())
                        .benefitCode(limit.getKindCode())
                        .limitValue(ObjectUtils.isNotEmpty(limit.getLimitValue()) ? limit.getLimitValue().toString() : "")
                        .limitUnit(limit.getLimitUnit())
                        .remark(limit.getRemark())
                        .build()
                ).collect(Collectors.toList());
            }
        }
        return limitInfoDTOS;
    }


    /**
     * @param apisPfpRationMain
     * @return java.util.List<com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RemarkDTO>
     * @description 获取备注清单
     */
    private List<RemarkDTO> getRemarkDTOs(ApisPfpRationMain apisPfpRationMain) {
        // Empty default, returned when the plan is empty or has no engage rows.
        List<RemarkDTO> remarkDTOS = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
            // 备注清单
            List<ApisPfpRationEngage> apisPfpRationEngages = apisPfpRationEngageService.listByRationId(apisPfpRationMain.getId());
            if (ObjectUtils.isNotEmpty(apisPfpRationEngages)) {
                // remarkID is filled from the engage row's ration version. The engage description
                // becomes the Chinese remark name.
                remarkDTOS = apisPfpRationEngages.stream().map(engage ->
                        RemarkDTO.builder().remarkID(engage.getRationVersion())
                                .remarkNameZhs(engage.getEngageDesc())
                                .engageCode(engage.getEngageCode())
                                .engageName(engage.getEngageName())
                                .build()
                ).collect(Collectors.toList());
            }
        }
        return remarkDTOS;
    }

    /**
     * @param apisPfpRationMain
     * @return java.util.List<com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PremiumDTO>
     * @description 获取保费清单
     */
    private List<PremiumDTO> getPermiumDTOList(ApisPfpRationMain apisPfpRationMain) {
        // Empty default, returned when the plan is empty or has no clause-kind-factory rows.
        List<PremiumDTO> premiumDTOList = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
            // The same factory query also runs in getPlanBasicInformationDTO, so one execute call
            // issues it twice.
            List<ApisPfpRationClauseKindFactory> apisPfpRationClauseKindFactories = apisPfpRationClauseKindFactoryService.getListByRationId(apisPfpRationMain.getId());
            if (ObjectUtils.isNotEmpty(apisPfpRationClauseKindFactories)) {
                // All insured types are loaded once, before mapping. Each row's type lookup below
                // then searches this in-memory list instead of querying per row.
                List<ApisPfsInsuredType> types = apisPfsInsuredTypeService.list();
                premiumDTOList = apisPfpRationClauseKindFactories.stream().map(factory -> {
                    // socialSecurityFlag and gdIsInsuranceFlag are both filled from the same
                    // getter, getGdIsInsuranceFlag.
                    PremiumDTO premiumDTO = PremiumDTO.builder()
                            .insuredType(factory.getGdInsuredType())
                            .basicPrem(factory.getGdBasePremium())
                            .startDay(factory.getGdStartDay())
                            .endDay(factory.getGdEndDay())
                            .socialSecurityFlag(factory.getGdIsInsuranceFlag())
                            .gdPremiumConfig(factory.getGdPremiumConfig())
                            .factorCode(factory.getFactorCode())
                            .factorName(factory.getFactorName())
                            .factorType(factory.getFactorType())
                            .factorTextValue(factory.getFactorTextValue())
                            .factorLimitsMin(factory.getFactorLimitsMin())
                            .factorLimitsMax(factory.getFactorLimitsMax())
                            .factorRateMin(factory.getFactorRateMin())
                            .factorRateMax(factory.getFactorRateMax())
                            .gdItemType(factory.getGdItemType())
                            .gdSex(factory.getGdSex())
                            .gdMinAmountRate(factory.getGdMinAmountRate())
                            .gdMaxAmountRate(factory.getGdMaxAmountRate())
                            .gdSku(factory.getGdSku())
                            .gdMinAmount(factory.getGdMinAmount())
                            .gdMaxAmount(factory.getGdMaxAmount())
                            .gdTranSoprtType(factory.getGdTranSoprtType())
                            .gdIsXiz(factory.getGdIsXiz())
                            .gdSingleLimit(factory.getGdSingleLimit())
                            .gdLjLimit(factory.getGdLjLimit())
                            .gdIsInsuranceFlag(factory.getGdIsInsuranceFlag())
                            .gdMinPopulation(factory.getGdMinPopulation())
                            .gdMaxPopulation(factory.getGdMaxPopulation())
                            .build();
                    // Rows without an insured type keep insuredTypeName, ageFrom and ageTo unset.
                    if (ObjectUtils.isNotEmpty(factory.getGdInsuredType())) {
                        // Takes the first insured type whose code equals the row's code. With no
                        // match, an empty entity is used, so the name and ageTo end up null and
                        // ageFrom falls back to 0.
                        ApisPfsInsuredType queryApisPfsInsuredType =
                                types.stream().filter(type -> type.getInsuredType().equals(factory.getGdInsuredType())).findFirst().orElse(new ApisPfsInsuredType());
                        premiumDTO.setInsuredTypeName(queryApisPfsInsuredType.getInsuredName());
                        // For example, a matched type with ageFrom null and ageTo 60 gives the
                        // range 0 to 60. A type with ageFrom 18 keeps 18.
                        premiumDTO.setAgeFrom(null != queryApisPfsInsuredType.getAgeFrom() ? queryApisPfsInsuredType.getAgeFrom() : DEFAULT_MIN_AGE);
                        premiumDTO.setAgeTo(queryApisPfsInsuredType.getAgeTo());
                    }
                    // Rows keep the order returned by the factory query.
                    return premiumDTO;
                }).collect(Collectors.toList());
            }
        }
        return premiumDTOList;
    }

    /**
     * @param apisPfpRationMain
     * @return java.util.List<com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BenefitDTO>
     * @description 获取保障利益清单
     */
    private List<BenefitDTO> getBenfitDTOs(ApisPfpRationMain apisPfpRationMain) {
        // Empty default, returned when the plan is empty or has no kind rows.
        List<BenefitDTO> benefitDTOS = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
            // Each kind row of the plan becomes one benefit entry.
            List<ApisPfpRationKind> apisPfpRationKinds = apisPfpRationKindService.getListByRationId(apisPfpRationMain.getId());
            if (ObjectUtils.isNotEmpty(apisPfpRationKinds)) {
                // The kind code and name become the benefit code and Chinese name. The English
                // name is always "".
                benefitDTOS = apisPfpRationKinds.stream().map(rationKind -> BenefitDTO.builder()
                        .benefitCode(rationKind.getKindCode())
                        .benefitNameZhs(rationKind.getKindName())
                        .benefitNameEn("")
                        .sumInsured(rationKind.getAmount())
                        .calculateInd(rationKind.getCalculateInd())
                        .clauseCode(rationKind.getClauseCode())
                        .isOptional(rationKind.getIsOptional())
                        .premium(rationKind.getPremium())
                        .rate(rationKind.getRate())
                        .sumRateFactorMin(rationKind.getSumRateFactorMin())
                        .sumRateFactorMax(rationKind.getSumRateFactorMax())
                        .build()).collect(Collectors.toList());
            }
        }
        // Never null; an empty list when nothing was found.
        return benefitDTOS;
    }

    /**
     * @param apisPfpRationMain
     * @return com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PlanBasicInformationDTO
     * @description 获取计划基本信息
     */
    private PlanBasicInformationDTO getPlanBasicInformationDTO(ApisPfpRationMain apisPfpRationMain) {
        // With an empty main record, this bare DTO with every field unset is what gets returned.
        PlanBasicInformationDTO planBasicInformationDTO = new PlanBasicInformationDTO();
        if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
            // The stored valid and invalid date-times carry no zone. They are read as the server's
            // default zone when converted to Date below.
            ZoneId zone = ZoneId.systemDefault();
            // Looks up the channel codes listed under "riskType" for this plan's product code.
            List<ApisChannelCode> channelCodes = apisChannelCodeService.getListByCode("riskType", apisPfpRationMain.getProductCode());
            List<String> riskTypes = channelCodes.stream().map(ApisChannelCode::getChannelValue).collect(Collectors.toList());
            // For example, channel values ["101", "594", "543"] give "594". If none are in
            // EFFECTIVE_RISK_TYPES, the result is "".
            String riskType = riskTypes.stream().filter(e -> Arrays.asList(EFFECTIVE_RISK_TYPES).contains(e)).findFirst().orElse("");
            String groupPlanName = apisPfpRationMainService.getGroupPlanName(apisPfpRationMain.getRationCode());
            String appliRelation = "";
            if (ObjectUtil.isNotEmpty(apisPfpRationMain.getAppliRelation())) {
                // Each relation code is mapped through BusinessConstants.RELATION. A code missing
                // from the map keeps its slot as "". For example, two codes where only the first
                // is known give the first name followed by a trailing comma. Because String.split
                // drops trailing empty strings, a trailing comma in the stored value adds no slot.
                String[] relation = apisPfpRationMain.getAppliRelation().split(SPLIT_STR);
                appliRelation = Arrays.stream(relation).map(re -> ObjectUtil.isNotEmpty(BusinessConstants.RELATION.get(re)) ? BusinessConstants.RELATION.get(re) : "").collect(Collectors.joining(SPLIT_STR));
            }

            // Stays "" when the plan has no clause-kind-factory rows.
            String premCalMethod = "";
            List<ApisPfpRationClauseKindFactory> clauseKindFactories = apisPfpRationClauseKindFactoryService.getListByRationId(apisPfpRationMain.getId());
            // Only the first row's premium configuration is used, in the order the service returns
            // the rows.
            if (ObjectUtils.isNotEmpty(clauseKindFactories) && clauseKindFactories.stream().findFirst().isPresent()) {
                premCalMethod = clauseKindFactories.stream().findFirst().get().getGdPremiumConfig();
            }
            // Always non-null, so the three questionnaire fields below are null, rather than
            // failing, when no questionnaire is linked.
            ApisPfpRationPfchealth apisPfpRationPfchealth = getApisPfpRationPfchealth(apisPfpRationMain.getId());
            // The version and customer type are converted with toString, and the age bounds with
            // Integer.valueOf. A null version or type, or non-numeric age text, throws here and
            // surfaces as ERR_C10006 from execute. Blank age text gives a null bound. Currency is
            // fixed to "RMB" and deductible to "". Both destination and issueArea come from
            // getIssueArea.
            planBasicInformationDTO = PlanBasicInformationDTO.builder()
                    .planCode(apisPfpRationMain.getRationCode())
                    .planStatus(apisPfpRationMain.getValidStatus())
                    .effectiveDate(ObjectUtils.isEmpty(apisPfpRationMain.getValidDate()) ? null : Date.from(apisPfpRationMain.getValidDate().atZone(zone).toInstant()))
                    .expireDate(ObjectUtils.isEmpty(apisPfpRationMain.getInvalidDate()) ? null : Date.from(apisPfpRationMain.getInvalidDate().atZone(zone).toInstant()))
                    .planNameZhs(apisPfpRationMain.getRationName())
                    .planNameEn(apisPfpRationMain.getRationEname())
                    .typeOfPlan(riskType)
                    .planVersion(apisPfpRationMain.getRationVersion().toString())
                    .groupPlanName(groupPlanName)
                    .minAge(StringUtils.isNotBlank(apisPfpRationMain.getAgeMin()) ? Integer.valueOf(apisPfpRationMain.getAgeMin()) : null)
                    .maxAge(StringUtils.isNotBlank(apisPfpRationMain.getAgeMax()) ? Integer.valueOf(apisPfpRationMain.getAgeMax()) : null)
                    .insuredAndPolicyholderRelation(appliRelation)
                    .occupationClass(apisPfpRationMain.getInsuredOccupation())
                    .planType(apisPfpRationMain.getCustomerType().toString())
                    .currency("RMB")
                    .deductible("")
                    .destination(apisPfpRationMain.getIssueArea())
                    .premCalMethod(premCalMethod)
                    .questionnaireCode(apisPfpRationPfchealth.getHealthCode())
                    .questionnaireNameZhs(apisPfpRationPfchealth.getHealthName())
                    .questionnaireNameEn(apisPfpRationPfchealth.getHealthEname())
                    .validRule(apisPfpRationMain.getValidRule())
                    .isSupportRenew(apisPfpRationMain.getIsSupportRenew())
                    .isAutoRenew(apisPfpRationMain.getIsAutoRenew())
                    .renewableMaxAge(apisPfpRationMain.getRenewableMaxAge())
                    .paymentType(apisPfpRationMain.getPaymentType())
                    .gracepperiod(apisPfpRationMain.getGracepperiod())
                    .customerType(apisPfpRationMain.getCustomerType())
                    .isGiftRisk(apisPfpRationMain.getIsGiftRisk())
                    .rationRateType(apisPfpRationMain.getRationRateType())
                    .rationType(apisPfpRationMain.getRationType())
                    .datumType(apisPfpRationMain.getDatumType())
                    .issueArea(apisPfpRationMain.getIssueArea())
                    .innerRation(apisPfpRationMain.getInnerRation())
                    .innerBeforeRenewalDays(apisPfpRationMain.getInnerBeforeRenewalDays())
                    .innerAfterRenewalDays(apisPfpRationMain.getInnerAfterRenewalDays())
                    .outwithRation(apisPfpRationMain.getOutwithRation())
                    .outwithBeforeRenewalDays(apisPfpRationMain.getOutwithBeforeRenewalDays())
                    .outwithAfterRenewalDays(apisPfpRationMain.getOutwithAfterRenewalDays())
                    .build();

        }
        // Either the fully built DTO or, for an empty main record, the bare one created above.
        return planBasicInformationDTO;
    }

    /**
     * @param rationId
     * @return com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPfchealth
     * @description 获取计划健康问卷
     */
    private ApisPfpRationPfchealth getApisPfpRationPfchealth(Long rationId) {
        // Two-step lookup: first the plan's health link by ration id, then the questionnaire by
        // that link's own id.
        ApisPfpRationHealth apisPfpRationHealth = apisPfpRationHealthService.getApisPfpRationHealthByRationId(rationId);
        // Empty default, kept when either step finds nothing.
        ApisPfpRationPfchealth apisPfpRationPfchealth = new ApisPfpRationPfchealth();
        if (ObjectUtils.isNotEmpty(apisPfpRationHealth)) {
            ApisPfpRationPfchealth health = apisPfpRationPfchealthService.getApisPfpRationPfchealthByRationHealthId(apisPfpRationHealth.getId());
            if (ObjectUtils.isNotEmpty(health)){
                apisPfpRationPfchealth = health;
            }
        }
        // Never null, so callers can read its getters without a check.
        return apisPfpRationPfchealth;
    }
}
