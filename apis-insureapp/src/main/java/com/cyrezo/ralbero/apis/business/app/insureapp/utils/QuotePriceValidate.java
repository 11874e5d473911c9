/*
 * Checks a quote-price request before it is priced and stops at the first broken rule by throwing
 * ApisBusinessException (or ApisDataCompletionException for location codes), carrying a
 * ChannelErrorCodeEnum or ErrorNullValueCodeEnum key. validateRquest loads one plan record per
 * coverage item through dataCompletionUtil and runs validNull, validFormat and validProduct before
 * the product-specific checks. validateRquestGroup runs a shorter chain on the first item's plan
 * only. Most rules are switched on or off by rows read through apisChannelConfigsService, or by
 * regular expressions read through redisTemplateUtil, so the same request can pass for one channel
 * and fail for another. Several steps write back into the request, such as birthdays and sexes
 * taken from resident ID numbers, converted address codes, bank types, renewal account names and
 * verification flags, and later steps and callers read those filled values.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderPolicyDetailHandler;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.FLThyroidDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwInfoQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwResultService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import io.netty.util.internal.StringUtil;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import cn.hutool.core.util.StrUtil;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemFamilyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import java.math.BigDecimal;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemCargoDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import java.text.ParseException;
import java.util.Arrays;
import ralbero.utils.data.DateUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimListQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimQueryInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListInfo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemTrafficDTO;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ReUtil;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BeneficiaryDTO;
import java.util.HashMap;
import java.util.Map;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BasicsPolicyDTO;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import cn.hutool.core.date.DateUnit;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;

/**
 * Spring bean whose fields hold only injected collaborators and the backSignSwitch property, so
 * all per-request state travels in the StanderRequest passed to each method rather than in this
 * object.
 */
@Component
public class QuotePriceValidate {
    private static Logger log = LoggerFactory.getLogger(QuotePriceValidate.class);
    /**
     * Source of most switches in this class. A non-empty row from getChannelConfig turns some
     * rules on (PHONE_NOT_NULL, verifyJdUser, ONE_INSURED, verifySocialSecurity) and turns others
     * off (backSign, MINOR_INSURE_PLANS, INSURED_RELATION_NULL, OCCUPATION_NULL).
     */
    @Autowired private ApisChannelConfigsService apisChannelConfigsService;
    /**
     * Supplies plan records by goods code, ages between two dates, the calculation type of a plan
     * and renewal policy verification. The second lookup argument is "2" in the validation entry
     * points and "1" where rationName or isAutoRenew is read.
     */
    @Autowired private DataCompletionUtil dataCompletionUtil;
    /**
     * Returns regex strings by config code. Callers treat a blank value or "NoData" as unset and
     * "NoCheck" as an explicit off value, although each call site applies that rule slightly
     * differently.
     */
    @Autowired private RedisTemplateUtil redisTemplateUtil;
    @Autowired StanderPolicyDetailHandler standerPolicyDetailHandler;
    /**
     * Remote core calls used here for the address-rule query (uwInfoQuery) and the user
     * verification (verifyJdUser); every insured checked by either method causes one call.
     */
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;
    /**
     * Reads code tables: the auto_renewal_bank list in validNull and the province, city and
     * subCity descriptions used to rebuild the merchant address.
     */
    @Autowired ApisChannelCodeService apisChannelCodeService;
    /**
     * Runs the "claimQuery" service for verifyIsHasClaim, which takes its input from the claim
     * request that method stores on the StanderRequest.
     */
    @Autowired ApisBusinessService apisBusinessService;
    @Autowired ThyroidUtil thyroidUtil;
    /**
     * 起期早于当前时间的校验开关，"1" 为开启
     * The system.backSignSwitch property has no default, so startup fails if it is not set.
     */
    @Value("${system.backSignSwitch}")
    private String backSignSwitch;
    /**
     * Decides whether a non-resident ID type is allowed for a risk code, person, client type and
     * channel, and checks the number format for that type.
     */
    @Autowired private IdNumberUtil idNumberUtil;
    /**
     * Converts province, city and subCity values into codes for the merchant address branch of
     * validNull; an empty result there is treated as an unknown location.
     */
    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;
    /**
     * Loads stored underwriting results by ManualUwId for vailManUnderwrite.
     */
    @Autowired
    ApisBusiUwResultService apisBusiUwResultService;

    // 需校验一年期的计算方式
    private static String[] PLAN_YEAR_ARRAY = new String[] {
            "4", "7", "8", "10", "11"
    };

    //需要name格式校验的产品
    // 意健险险种代码
    public static String[] ACCIDENT_HEALTH_RISKCODE = {"P090001", "P070005", "P070002", "P070006", "P070004", "P090002"};

    /**
     * Entry point for one quote. Plans are looked up in item order, so
     * apisPfpRationMainList.get(i) belongs to itemList.get(i), an alignment validProduct relies on
     * to pick each insured's plan. The order of calls matters: validNull demands the start and end
     * dates that validFormat formats without a null test, and validFormat fills missing birthdays
     * and sexes that validProduct then compares against ID numbers and uses for age limits.
     */
    public void validateRquest(StanderRequest standerRequest) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // 支持多商品
        List<ApisPfpRationMain> apisPfpRationMainList = new ArrayList<>();
        // An empty item list leaves the plan list empty, and the get(0) calls below then throw
        // IndexOutOfBoundsException before any rule runs.
        for (ItemMainDTO item : quotePriceDTO.getCoverage().getItemList()) {
            ApisPfpRationMain apm = dataCompletionUtil.getApisPfpRationMainInfo(item.getGoodsCode(), "2");
            apisPfpRationMainList.add(apm);
        }
        // The plan-dependent checks other than validProduct and the two per-plan checks below see
        // only the first item's plan, so a second item's plan never changes the null, format, pet,
        // JDACI, thyroid or optional rules.
        validNull(standerRequest, apisPfpRationMainList.get(0));
        validFormat(standerRequest, apisPfpRationMainList.get(0));
        validProduct(standerRequest, apisPfpRationMainList);

        validPetData(standerRequest, apisPfpRationMainList.get(0));

        // Each plan's own config rows decide whether the user and address checks run, so an item
        // whose plan has no such rows adds no remote calls; two items on the same plan run both
        // checks twice.
        for (ApisPfpRationMain apm : apisPfpRationMainList) {
            validJdUser(standerRequest, apm);
            validJdAddr(standerRequest, apm);
        }
        validGive(standerRequest);
        validXyz(standerRequest, apisPfpRationMainList.get(0));
        vailFlData(standerRequest, apisPfpRationMainList.get(0));
        vailOptionData(standerRequest, apisPfpRationMainList.get(0));
        // Runs last, after validFormat and validProduct have already accepted the insured list it
        // reads.
        vailManUnderwrite(standerRequest);

    }

    /**
     * 人工核保校验
     */
    private void vailManUnderwrite(StanderRequest standerRequest) throws ApisBusinessException {
        // An empty or missing insured list skips every manual underwriting rule below, including
        // the country requirement.
        List<InsuredIdvDTO> insuredIdvList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getCoverage().getInsuredIdvList();
        if(ObjectUtils.isEmpty(insuredIdvList)){
            return;
        }
        List<ItemMainDTO> itemList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getCoverage().getItemList();
        // 判断同一客户不能同时传入投保前问卷核保UwId和人核ManualUwId
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) {
            // A questionnaire UwID and a ManualUwId on the same insured are rejected; different
            // insureds may each use a different one of the two.
            if (StringUtils.isNotBlank(insuredIdvDTO.getUwID()) && StringUtils.isNotBlank(insuredIdvDTO.getManualUwId())) {
                throw new ApisBusinessException("不能同时存在投保问卷答案UwId和人核ManualUwId",
                        ChannelErrorCodeEnum.ERR_C10719.getKey());
            }
        }

        // Duplicates are kept, so two insureds quoting the same id both appear; blank ids are
        // dropped, so only insureds that asked for manual underwriting are looked up below.
        List<String> uwIds = insuredIdvList.stream().filter(insured -> StringUtils.isNotBlank(insured.getManualUwId()))
                .map(InsuredIdvDTO::getManualUwId).collect(Collectors.toList());
        // Without any ManualUwId the method ends here, so the country rule below does not apply to
        // ordinary quotes.
        if(ObjectUtils.isEmpty(uwIds)){
            return;
        }
        //国籍不能为空
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) {
            if (StringUtils.isBlank(insuredIdvDTO.getCountry())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10737.getValue(),
                        ChannelErrorCodeEnum.ERR_C10737.getKey());
            }
        }

        // An empty result names all requested ids in the message, joined with commas: ids "A1" and
        // "B2" put "A1,B2" in place of "##".
        List<ApisBusiUwResult> results = apisBusiUwResultService.listExtendByUwIds(uwIds);
        if (ObjectUtils.isEmpty(results)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10719.getValue().replace("##", String.join(",", uwIds)),
                    ChannelErrorCodeEnum.ERR_C10719.getKey());
        }
        // Every requested id must come back from the store; the first missing one, in insured
        // order, is named in the error.
        List<String> existUwIds = results.stream().map(ApisBusiUwResult::getUwId).collect(Collectors.toList());
        // 不存在
        for (String uwId : uwIds) {
            if (!existUwIds.contains(uwId)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10719.getValue().replace("##", uwId),
                        ChannelErrorCodeEnum.ERR_C10719.getKey());
            }
        }

        // 该核保码不可用
        for (ApisBusiUwResult result : results) {
            // Any result, main or not, with code "0" or "3" makes the whole request fail; other
            // codes, null included, fall through to the next result. Example: codes "1" then "3"
            // pass the first result and throw on the second.
            if (!"0".equals(result.getUwRsCode()) && !"3".equals(result.getUwRsCode())) {
                continue;
            }
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10730.getValue().replace("##", result.getUwId()),
                    ChannelErrorCodeEnum.ERR_C10730.getKey());
        }

        // Only rows flagged main "1" are checked for expiry and identity; other rows were only
        // checked for existence and code above.
        List<ApisBusiUwResult> mainResults = results.stream().filter(r -> "1".equals(r.getMain()))
                .collect(Collectors.toList());
        for (ApisBusiUwResult mainResult : mainResults) {
            // 核保码过期
            if (LocalDateTime.now().isAfter(mainResult.getUwExpireTime())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10729.getValue().replace("##", mainResult.getUwId()),
                        ChannelErrorCodeEnum.ERR_C10729.getKey());
            }
            // The first insured carrying this id is taken; if several carry it, only that first
            // one is compared with the stored name and ID number.
            InsuredIdvDTO insuredIdvDTO = insuredIdvList.stream().filter(
                    insured -> StringUtils.equals(insured.getManualUwId(), mainResult.getUwId()))
                    .findFirst().orElse(null);
            if (ObjectUtils.isEmpty(insuredIdvDTO)) {
                // 未找到对应的被保人
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10719.getValue().replace("##", mainResult.getUwId()),
                        ChannelErrorCodeEnum.ERR_C10719.getKey());
            }

            // Both names are trimmed before an exact, case-sensitive comparison, so " AB " matches
            // "AB" but "A B" does not.
            if (!mainResult.getName().trim().equals(insuredIdvDTO.getInsuredName().trim())) {
                // 不一致
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10731.getValue().replace("##", mainResult.getUwId())
                        .replace("@@", "被保人名称：" + insuredIdvDTO.getInsuredName()),
                        ChannelErrorCodeEnum.ERR_C10731.getKey());
            }
            // The ID number is compared exactly, without trimming, unlike the name above.
            if (!mainResult.getIdNo().equals(insuredIdvDTO.getIdentifyNumber())) {
                // 不一致
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10731.getValue().replace("##", mainResult.getUwId())
                        .replace("@@", "证件号码：" + insuredIdvDTO.getIdentifyNumber()),
                        ChannelErrorCodeEnum.ERR_C10731.getKey());
            }
            // The insured's item is found by itemNo, and the stored result must belong to that
            // item's goods code; a missing item gives the same error as a wrong code.
            ItemMainDTO currentItem = itemList.stream().filter(item -> item.getItemNo().equals(insuredIdvDTO.getItemNo()))
                    .findFirst().orElse(null);
            if (currentItem == null || !mainResult.getRationCode().equals(currentItem.getGoodsCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10732.getValue().replace("##", mainResult.getUwId()),
                        ChannelErrorCodeEnum.ERR_C10732.getKey());
            }
        }
    }


    /**
     * Applies only when the first item's plan has ration code "JDACI"; every other plan returns at
     * once.
     */
    private void validXyz(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException{
        // 仅校验JDACI产品
        if (!"JDACI".equals(apisPfpRationMain.getRationCode())) {
            return;
        }
        // 投保份数 只有50这一档
        int rationCount = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getRationCount();
        // Exactly 50 copies on the first item passes; 49 or 51 fails, with the same error key that
        // the sex rule below uses.
        if (rationCount != 50) {
            throw new ApisBusinessException("投保份数需为50", ChannelErrorCodeEnum.ERR_C10467.getKey());
        }
        List<InsuredIdvDTO> insuredIdvList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList();
        // 性别不能为空
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) {
            // Each insured needs a non-empty sex; the first one without it stops the request.
            if (StringUtils.isEmpty(insuredIdvDTO.getSex())) {
                throw new ApisBusinessException("新一站赠险被保人性别不能为空", ChannelErrorCodeEnum.ERR_C10467.getKey());
            }
        }
    }

    /**
     * Runs only when the request body's isOptional is TRUE; null and FALSE both return. A missing
     * age is not rejected when a birthday exists; it is derived instead.
     */
    private void vailOptionData(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException{
        // 可选保障为空的话返回
        if(ObjectUtil.isEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody()
                .getIsOptional()) ||
                !standerRequest.getQuotePriceServiceRequest().getRequestBody()
                        .getIsOptional())
            return;
        List<InsuredIdvDTO> insuredIdvList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getCoverage().getInsuredIdvList();
        // An empty insured list has nothing to fill.
        if(ObjectUtils.isEmpty(insuredIdvList) || insuredIdvList.size()==0)
            return;
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) {
            // An age sent by the caller is kept as it is; only a null age is derived, and then a
            // birthday is required.
            if(ObjectUtil.isNull(insuredIdvDTO.getAge())){
                // 判断年龄有没有传
                if (ObjectUtil.isNull(insuredIdvDTO.getBirthday())) {
                    throw new ApisBusinessException("年龄/出生日期不同同时为空",
                            ChannelErrorCodeEnum.ERR_C10467.getKey());
                }
                // 根据出生日期计算年龄
                int age = insuredIdvDTO.getBirthday().toInstant().atZone(ZoneId.systemDefault())
                        .toLocalDate().until(LocalDate.now()).getYears();
                // The age is whole years from the birthday to today in the system time zone, not
                // to the policy start: a birthday one day short of 25 years ago gives 24.
                insuredIdvDTO.setAge(age);
            }
        }
    }

    /**
     * Gift rules apply only to giftType "1" or "2"; any other value, empty included, skips the
     * whole method.
     */
    private void validGive(StanderRequest standerRequest) throws ApisBusinessException {
        String giftType = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain()
                .getGiftType();
        log.warn("=======赠险校验开始，giftType = {}", giftType);
        if (StringUtils.isNotEmpty(giftType) && (giftType.equals("1") || giftType.equals("2"))) {
            // A gift quote may not be a renewal: renewalFlag "1" is rejected before the date
            // window is read.
            String renewalFlag = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain()
                    .getRenewalFlag();
            // 赠险不允许续保
            if (StringUtils.isNotEmpty(renewalFlag) && renewalFlag.equals("1"))
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10504.getValue(),
                        ChannelErrorCodeEnum.ERR_C10504.getKey());
            // A missing input date falls back to the current time, so an undated gift request is
            // judged by when it arrives.
            Date inputDate = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain()
                    .getInputDate();
            if (inputDate == null) {
                inputDate = new Date();
            }
            log.warn("赠险投保时间为：{}",inputDate.getTime());
            Date giveStartTime = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain()
                    .getGiveStartTime();
            Date giveEndTime = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain()
                    .getGiveEndTime();
            // Both bounds are inclusive: an input date equal to giveStartTime or giveEndTime
            // passes, and one millisecond outside either fails. Both bounds must be present for
            // gift requests, since their times are read unconditionally.
            if(inputDate.getTime() < giveStartTime.getTime() || inputDate.getTime() >giveEndTime.getTime())
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10505.getValue(),
                        ChannelErrorCodeEnum.ERR_C10505.getKey());
        }
    }

    /**
     * Runs only when the body's isThyriod is TRUE and the thyroid data carries a serial number;
     * otherwise nothing is checked.
     */
    private void vailFlData(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException{
        // 非甲状腺险直接返回
        if(ObjectUtil.isEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody()
                .getIsThyriod()) ||
                !standerRequest.getQuotePriceServiceRequest().getRequestBody()
                .getIsThyriod())
            return;
        FLThyroidDTO fLThyroidDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getFLThyroidDTO();
        // A thyroid request without thyroid data or without a serial number is accepted without
        // further checks.
        if(ObjectUtil.isEmpty(fLThyroidDTO)||StringUtil.isNullOrEmpty(fLThyroidDTO.getSerialNumber()))
            return;
        // 检测机构 检测时间 是否为被保险人本人的报告,不能为空
        RiskInfoDTO riskInfoDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getRiskInfo();
        List<InsuredIdvDTO> insuredIdvList = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                .getCoverage().getInsuredIdvList();
        // Only the first insured's social security flag is checked, so the rule expects a single
        // insured.
        InsuredIdvDTO insuredIdvDTO = insuredIdvList.get(0);
        // Report time, the isInsured answer and the organisation name must all be present before
        // the value checks below run.
        if (ObjectUtil.isNull(riskInfoDTO.getReportTime()) ||
                StringUtil.isNullOrEmpty(riskInfoDTO.getIsInsured()) ||
                StringUtil.isNullOrEmpty(riskInfoDTO.getOrgnizationName()) ) {
            throw new ApisBusinessException("检测机构/检测时间/是否为被保险人本人的报告,不能为空",
                    ChannelErrorCodeEnum.ERR_C10467.getKey());
        }
        if(StringUtil.isNullOrEmpty(insuredIdvDTO.getSocialSecurityFlag())){
            throw new ApisBusinessException("是否有社保不能为空",
                    ChannelErrorCodeEnum.ERR_C10467.getKey());
        }

        // 检测时间在一年之内
        if (!ObjectUtil.isNull(riskInfoDTO.getReportTime())) {
            LocalDate now = LocalDate.now();
            // Counts whole years from the report date to today: a report 364 days old gives 0 and
            // passes, while one dated exactly a year ago gives 1 and is rejected.
            if (riskInfoDTO.getReportTime().toInstant().atZone(ZoneId
                    .systemDefault()).toLocalDate().until(now,
                    ChronoUnit.YEARS)>=1L) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10488.getValue(),
                        ChannelErrorCodeEnum.ERR_C10488.getKey());
            }
        }
        // 必须为被保险人本人的报告(1)
        if (!"1".equals(riskInfoDTO.getIsInsured())) {
            // Only "1" is accepted; any other non-empty answer fails here even though it passed
            // the presence check above.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10489.getValue(),
                    ChannelErrorCodeEnum.ERR_C10489.getKey());
        }

    }

    /**
     * Runs only when a JD_ADDR_VERIFICATION row exists for this user code and ration code. Then
     * each insured with an address id must pass the core address rule, and an insured without one
     * is rejected only on new business.
     */
    private void validJdAddr(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain)
        throws ApisBusinessException {
        ApisChannelConfigs apisChannelConfigsCondition =  new ApisChannelConfigs();
        apisChannelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        apisChannelConfigsCondition.setConfigCode("JD_ADDR_VERIFICATION");
        apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        // 存在地址校验配置时才进行地址库校验
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
            // Nothing is checked for an empty insured list, even with the config present.
            if (ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size()>0) {
                // The plan is reloaded with "1" only to send its rationName as the product name in
                // each core request.
                ApisPfpRationMain apisPfpRationMainP = dataCompletionUtil.getApisPfpRationMainInfo(apisPfpRationMain.getRationCode(), "1");
                for (InsuredIdvDTO insuredDTO: insuredIdvDTOList) {
                    if (StringUtils.isNotEmpty(insuredDTO.getResideAddressId())) {
                        UwInfoQueryRequest jdAddrVerifyRequest = UwInfoQueryRequest.builder().build();
                        // Each query gets a fresh random serial number, so the core calls for
                        // several insureds never share one.
                        jdAddrVerifyRequest.setSerialNumber(UUID.randomUUID().toString());
                        jdAddrVerifyRequest.setRequestType("UW02");
                        jdAddrVerifyRequest.setAgencyCode(standerRequest.getHeader().getChannelCode());
                        jdAddrVerifyRequest.setResideAddressId(insuredDTO.getResideAddressId());
                        jdAddrVerifyRequest.setProductName(apisPfpRationMainP.getRationName());
                        // One remote call per insured that has a reside address id; a null reply
                        // is turned into an error rather than treated as a pass.
                        UwInfoQueryResponse uwInfoQueryResponse = coreInsureApi.uwInfoQuery(jdAddrVerifyRequest, "uwInfoQueryXmlService");
                        if (ObjectUtil.isEmpty(uwInfoQueryResponse)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10480.getValue(),
                                    ChannelErrorCodeEnum.ERR_C10480.getKey());
                        }
                        // Only an explicit "N" fails; any other value of the rule flag lets the
                        // address through to the rewrite below.
                        if ("N".equals(uwInfoQueryResponse.getResult().getIsAddressRulePass())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10306.getValue(),
                                    ChannelErrorCodeEnum.ERR_C10306.getKey());
                        }
                        // The request is changed in place: the full address from the core reply is
                        // put in front of the insured address with a comma. It is added only when
                        // the address does not already start with it, because this method runs
                        // once per item in validateRquest.
                        String resideFullAddress = uwInfoQueryResponse.getResult().getResideFullAddress();
                        if (!StringUtils.startsWith(insuredDTO.getInsuredAddress(), resideFullAddress + ",")) {
                            insuredDTO.setInsuredAddress(resideFullAddress + "," + insuredDTO.getInsuredAddress());
                        }
                    } else {
                        // 新保单要做地址校验, 旧保单不用
                        if ("0".equals(quotePriceDTO.getMain().getRenewalFlag())
                                && !"underwrit".equals(standerRequest.getHeader().getBussinessType())
                                && StringUtils.isEmpty(quotePriceDTO.getMain().getRenewalPolicyNo())) {
                            // A missing address id is rejected only for new business: renewalFlag
                            // "0", a business type other than "underwrit" and no renewal policy
                            // number. Any renewal or underwriting case passes without a core call.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10303.getValue(),
                                    ChannelErrorCodeEnum.ERR_C10303.getKey());
                        }
                    }
                }
            }
        }
    }

    /**
     * 【京东健康体验金校验】
     *
     * @param standerRequest
     * @throws ApisBusinessException
     */
    private void validJdUser(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {

        // 第一步，查询配置表-判断是否需要走【京东健康体验金校验】
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        // Unlike the address check, this config row is matched by config code and ration code
        // only, so it applies to every user of the plan.
        apisChannelConfigsCondition.setConfigCode("verifyJdUser");
        apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);

        MainDTO mainDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // For "underwrit" requests a failed verification is recorded on the request instead of
        // thrown, so the quote can continue with the flags set.
        boolean flag = "underwrit".equals(standerRequest.getHeader().getBussinessType());
        // Local to this call; once one insured fails, later passing insureds in the same call
        // cannot set the main flag back to "1".
        boolean verifyFailed = false;

        if(ObjectUtil.isNotEmpty(apisChannelConfigs)) {

            QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();

            List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();

            if(ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size() > 0) {

                // One verifyJdUser call per insured, keyed by the ID number with an authDays
                // window of "90".
                for(InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
                    // 第二步、请求JD接口，返回判断结果
                    JdUserVerifyRequest jdUserVerifyRequest= JdUserVerifyRequest.builder().idNumber(insuredIdvDTO.getIdentifyNumber())
                            .authDays("90").build();
                    JdUserVerifyResponse jdUserVerifyResponse = coreInsureApi.verifyJdUser(jdUserVerifyRequest);
                    // 第三步、响应数据对象为空，保险starter抛错
                    if(ObjectUtil.isEmpty(jdUserVerifyResponse)){
                            // A null reply stops the request in every business type, including
                            // "underwrit".
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10362.getValue(),ChannelErrorCodeEnum.ERR_C10362.getKey());
                    } else {
                        // 第四步，判断 京东策略结果状态码[0-非京东用户
                        if("N".equals(jdUserVerifyResponse.getResult().getStrategyResult())) {
                            // Example for "underwrit" with insureds [pass, fail]: the main flag is
                            // set to "1", then "0", and the pin flags become "Y" and "N". With
                            // [fail, pass] the main flag stays "0" while the pins become "N" and
                            // "Y".
                            if(flag) {
                                mainDTO.setJdUserVerifyFlag("0");
                                verifyFailed = true;
                                insuredIdvDTO.setPinFlag("N");
                            } else {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10363.getValue(),ChannelErrorCodeEnum.ERR_C10363.getKey());
                            }
                        } else {
                            // 策略结果状态码[1-京东用户
                            // 设置标志
                            if(flag && !verifyFailed) {
                                // The main flag is set to "1" only while no earlier insured in
                                // this loop has failed, so one failure keeps it at "0".
                                mainDTO.setJdUserVerifyFlag("1");
                            }
                            // Every insured that passes is marked "Y", whatever the business type
                            // or earlier failures.
                            insuredIdvDTO.setPinFlag("Y");
                        }
                    }
                }
            }
        }
    }

    /**
     * 校验宠物承保区域
     * @param standerRequest
     * @throws ApisBusinessException
     */
    private void validPetUnderWritingArea(StanderRequest standerRequest) throws ApisBusinessException {
        // Only underWritingArea "1" needs the field10 value; a missing main block or any other
        // value passes.
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        MainDTO mainDTO = quotePriceDTO.getMain();
        if (ObjectUtil.isNotEmpty(mainDTO) && "1".equals(mainDTO.getUnderWritingArea())) {
            if (StrUtil.isBlank(mainDTO.getField10())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10644.getValue(), ChannelErrorCodeEnum.ERR_C10644.getKey());
            }
        }
    }

    /**
     * 宠物险专用
     * 宠责产品 P010989
     * 宠医产品 P010998
     *
     * @param standerRequest
     * @param apisPfpRationMain
     */
    private void validPetData(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Chooses the pet checks by the product code of the first item's plan; both products first
        // run the underwriting-area rule, and any other product code skips all pet checks.
        if ("P010989".equals(apisPfpRationMain.getProductCode())) {
            validPetUnderWritingArea(standerRequest);
            validPetLiabilityData(standerRequest);
        } else if ("P010998".equals(apisPfpRationMain.getProductCode())) {
            validPetUnderWritingArea(standerRequest);
            validPetMedicalData(standerRequest);
        }
    }

    /**
     * 宠物医疗报价数据校验
     * @param request
     * @throws ApisBusinessException
     */
    private void validPetMedicalData(StanderRequest request) throws ApisBusinessException {
        // The first item and its first family entry must exist, otherwise the request fails with
        // C10448; only that first family entry is checked.
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        CoverageDTO coverage = quotePriceDTO.getCoverage();
        // 保险对象
        if (!ObjectUtil.isEmpty(coverage) && !ObjectUtil.isEmpty(coverage.getItemList()) && !ObjectUtil.isEmpty(coverage.getItemList().get(0).getItemFamily()) && !ObjectUtil.isEmpty(coverage.getItemList().get(0).getItemFamily().get(0)) ) {
            ItemMainDTO itemMainDTO = coverage.getItemList().get(0);
            ItemFamilyDTO itemFamilyDTO = itemMainDTO.getItemFamily().get(0);
            // Pet type, birth, sex and chip number are checked in this order, each with its own
            // error code; a whitespace-only value is rejected for all but the birth, which only
            // rejects null or empty.
            if (StringUtils.isBlank(itemFamilyDTO.getPetType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【宠物类型】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isEmpty(itemFamilyDTO.getPetBirth())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10256.getValue(),  ChannelErrorCodeEnum.ERR_C10256.getKey());
            }
            if (StringUtils.isBlank(itemFamilyDTO.getPetSex())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10257.getValue(), ChannelErrorCodeEnum.ERR_C10257.getKey());
            }
            if (StringUtils.isBlank(itemFamilyDTO.getChipNo())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10258.getValue(), ChannelErrorCodeEnum.ERR_C10258.getKey());
            }

            // Images are optional here: with no upload request, no body or an empty list, the
            // medical check passes; when present, at most three are allowed.
            if (ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest()) && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody()) && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody().getImgList()))  {
                List<ImgMetaDTO> petPicList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();
                if (petPicList.size() > 3) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10213.getValue().replace("##", "3"), ChannelErrorCodeEnum.ERR_C10213.getKey());
                }
                for (ImgMetaDTO p : petPicList){
                    // Entries typed "URL-IMG" skip the extension and size checks; every other
                    // entry must have a matching extension and base64 content.
                    if ("URL-IMG".equals(p.getPetImgType())) {
                    } else {
                        // The extension must fully match GeneralRegxs.PictureFormat; the message
                        // shows the file name and extension joined by a dot.
                        if (StringUtils.isBlank(p.getExtendName()) || !p.getExtendName().matches(GeneralRegxs.PictureFormat)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10216.getValue().replace("##", p.getFileName() + '.' + p.getExtendName()), ChannelErrorCodeEnum.ERR_C10216.getKey());
                        }
                        if (ObjectUtil.isNotEmpty(p.getFileContentWithBase64Encode())) {
                            // The limit is 3072 as returned by imageSize, which rounds down to one
                            // decimal, so 3072.0 passes and 3072.1 fails.
                            float imageSize = imageSize(p.getFileContentWithBase64Encode());
                            if (imageSize > 3072){
                                // The template has two "##" markers: the first replaceFirst fills
                                // the file name and the second fills the limit.
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10214.getValue().replaceFirst("##", p.getFileName() + '.' + p.getExtendName()).replaceFirst("##", "3072"), ChannelErrorCodeEnum.ERR_C10214.getKey());
                            }
                        }else{
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【图片内容】"),  ChannelErrorCodeEnum.ERR_C10008.getKey());
                        }
                    }
                }
            }
        } else {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10448.getValue(), ChannelErrorCodeEnum.ERR_C10448.getKey());
        }
    }

    /**
     * Estimates the decoded size of a base64 string in units of 1024 bytes. Everything from the
     * first "=" on is dropped, then two are subtracted for every full eight characters, which for
     * multiples of eight gives three quarters of the length: 4096 characters give 4096 − 512×2 =
     * 3072 bytes, returned as 3.0.
     */
    public float imageSize(String imageBase64Str){
        Integer equalIndex= imageBase64Str.indexOf("=");
        // A "=" at index 0 is not stripped, since only a positive index cuts the string.
        if(imageBase64Str.indexOf("=")>0)
        {
            imageBase64Str=imageBase64Str.substring(0,equalIndex);
        }
        Integer strLength = imageBase64Str.length();
        // Integer division counts a tail shorter than eight characters one byte per character, so
        // 7 characters give 7 and 1000 characters give 750.
        Integer size = strLength - (strLength / 8) * 2;

        BigDecimal fileSize=new  BigDecimal(size);
        BigDecimal kilobyte=new  BigDecimal(1024);
        // Rounds down to one decimal place: 750 / 1024 = 0.732… gives 0.7.
        return fileSize.divide(kilobyte,1,BigDecimal.ROUND_DOWN).floatValue();
    }

    /**
     * 宠物责任报价数据校验
     * @param request
     * @throws ApisBusinessException
     */
    private void validPetLiabilityData(StanderRequest request) throws ApisBusinessException {
        // Unlike the medical check, the liability check requires at least one image and applies no
        // count or size limit; a missing item, family list or image list all give C10212.
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        CoverageDTO coverage = quotePriceDTO.getCoverage();
        if (!ObjectUtil.isEmpty(coverage) && !ObjectUtil.isEmpty(coverage.getItemList()) && !ObjectUtil.isEmpty(coverage.getItemList().get(0).getItemFamily()) ) {
            ItemMainDTO itemMainDTO = coverage.getItemList().get(0);
            // Only the first family entry's pet type is checked.
            ItemFamilyDTO itemFamilyDTO = itemMainDTO.getItemFamily().get(0);
            if (StringUtils.isBlank(itemFamilyDTO.getPetType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【宠物类型】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest()) && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody()) && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody().getImgList())) {
                List<ImgMetaDTO> petPicList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();
                // Every image, including "URL-IMG" entries, must carry an extension matching
                // PictureFormat.
                for (ImgMetaDTO p : petPicList){
                    if (StringUtils.isBlank(p.getExtendName()) || !p.getExtendName().matches(GeneralRegxs.PictureFormat)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10216.getValue().replace("##", p.getFileName()+'.'+p.getExtendName()), ChannelErrorCodeEnum.ERR_C10216.getKey());
                    }
                }
            } else {
               throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10212.getValue(),ChannelErrorCodeEnum.ERR_C10212.getKey());
            }
        } else {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10212.getValue(), ChannelErrorCodeEnum.ERR_C10212.getKey());
        }
    }

    /**
     * Presence checks across the quote, plus a few write-backs: the renewal bank type, the renewal
     * account name, converted merchant address codes and fixed risk-info values. It runs before
     * validFormat, which formats the start and end dates checked here without testing them for
     * null.
     */
    public void validNull(StanderRequest standerRequest,ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        StanderHeader standerHeader = standerRequest.getHeader();
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();
        CoverageDTO coverageDTO = quotePriceDTO.getCoverage();


        // Set only when the merchant address branch below runs, and then turns off the
        // public-liability field checks further down.
        Boolean isMerchantInsureRationCodes = false;
        //投保人基本信息
        for (AppliClientDTO appliClientDTO : appliClientList) {

            // Every applicant needs an insured type and a name regardless of risk code.
            if (StringUtils.isEmpty(appliClientDTO.getInsuredType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10384.getValue(), ChannelErrorCodeEnum.ERR_C10384.getKey());
            }

            if (StringUtils.isEmpty(appliClientDTO.getInsuredName())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10387.getValue(), ChannelErrorCodeEnum.ERR_C10387.getKey());
            }
            //团意险证件信息判断
            if (Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                // For the accident and health risk codes only type "1" applicants must give an ID
                // type and number, with their own error codes; for all other risk codes every
                // applicant must, type "2" included.
                if ("1".equals(appliClientDTO.getInsuredType())) {
                    if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10385.getValue(), ChannelErrorCodeEnum.ERR_C10385.getKey());
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10386.getValue(), ChannelErrorCodeEnum.ERR_C10386.getKey());
                    }
                }
            } else {
                if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10082.getValue(), ChannelErrorCodeEnum.ERR_C10082.getKey());
                }
                if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10083.getValue(), ChannelErrorCodeEnum.ERR_C10083.getKey());
                }
            }

            // For the home property risk codes a type "1" applicant also needs a birthday.
            if(Arrays.asList(BusinessConstants.HOME_PROPERTY_RISKCODE).contains(mainDTO.getRiskCode())){
                if ("1".equals(appliClientDTO.getInsuredType()) && ObjectUtil.isEmpty(appliClientDTO.getBirthday())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10079.getValue(), ChannelErrorCodeEnum.ERR_C10079.getKey());
                }
            }
            // With reqElecFaPiao "1", an email or a mobile suffices; only both empty fails.
            if ("1".equals(appliClientDTO.getReqElecFaPiao()) && StringUtils.isEmpty(appliClientDTO.getEmail()) && StringUtils.isEmpty(appliClientDTO.getMobile())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10130.getValue(), ChannelErrorCodeEnum.ERR_C10130.getKey());
            }
            // Outside the accident and health codes, reqFaPiao "1" needs mailType, phAddress and
            // invoiceTitle, checked in that order.
            if (!Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode()) && StringUtils.isNotEmpty(appliClientDTO.getReqFaPiao()) && "1".equals(appliClientDTO.getReqFaPiao())) {
                if (StringUtils.isEmpty(appliClientDTO.getMailType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10070.getValue(), ChannelErrorCodeEnum.ERR_C10070.getKey());
                }
                if (StringUtils.isEmpty(appliClientDTO.getPhAddress())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10072.getValue(), ChannelErrorCodeEnum.ERR_C10072.getKey());
                }
                if (StringUtils.isEmpty(appliClientDTO.getInvoiceTitle())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10071.getValue(), ChannelErrorCodeEnum.ERR_C10071.getKey());
                }
            }
            // The PHONE_NOT_NULL row is looked up once per applicant by user code and ration code;
            // when it exists every applicant must send a mobile.
            ApisChannelConfigs channelConfigs = new ApisChannelConfigs();
            channelConfigs.setUserCode(standerHeader.getUserCode());
            channelConfigs.setConfigCode("PHONE_NOT_NULL");
            channelConfigs.setRationCode(apisPfpRationMain.getRationCode());
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigs);
            if (ObjectUtil.isNotEmpty(apisChannelConfigs) && StringUtils.isEmpty(appliClientDTO.getMobile())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10129.getValue(), ChannelErrorCodeEnum.ERR_C10129.getKey());
            }
        }

        //被保人信息
        ApisChannelConfigs configsCondition = new ApisChannelConfigs();
        configsCondition.setUserCode(standerHeader.getUserCode());
        configsCondition.setRationCode(apisPfpRationMain.getRationCode());
        configsCondition.setConfigCode("endcase_plan_code");
        // The endcase_plan_code row is read once and used twice: it demands linker name and phone
        // on coverage insureds here, and flight details further down.
        ApisChannelConfigs endcaseConfigs = apisChannelConfigsService.getChannelConfig(configsCondition);
        // Class codes "07" and "09" use the coverage's insuredIdvList; every other class uses the
        // top-level insuredList. validFormat uses the same split, so a quote is judged on one list
        // only.
        if ("07".equals(apisPfpRationMain.getClassCode()) || "09".equals(apisPfpRationMain.getClassCode())){
            for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
                if (StringUtils.isEmpty(insuredIdvDTO.getInsuredType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10077.getValue(), ChannelErrorCodeEnum.ERR_C10077.getKey());
                }
                if (StringUtils.isEmpty(insuredIdvDTO.getInsuredName())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10074.getValue(), ChannelErrorCodeEnum.ERR_C10074.getKey());
                }
                if (StringUtils.isEmpty(insuredIdvDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10075.getValue(), ChannelErrorCodeEnum.ERR_C10075.getKey());
                }
                if (StringUtils.isEmpty(insuredIdvDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10076.getValue(), ChannelErrorCodeEnum.ERR_C10076.getKey());
                }
                // Type "1" insureds must bring a birthday in this branch, which validFormat later
                // compares with a resident ID number without filling it.
                if ("1".equals(insuredIdvDTO.getInsuredType()) && ObjectUtil.isEmpty(insuredIdvDTO.getBirthday())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10080.getValue(), ChannelErrorCodeEnum.ERR_C10080.getKey());
                }
                if (ObjectUtil.isNotEmpty(endcaseConfigs)){
                    if (StringUtils.isEmpty(insuredIdvDTO.getLinkerName())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10091.getValue(), ChannelErrorCodeEnum.ERR_C10091.getKey());
                    }
                    if (StringUtils.isEmpty(insuredIdvDTO.getLinkerPhone())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10092.getValue(), ChannelErrorCodeEnum.ERR_C10092.getKey());
                    }
                }
                // For LXSBCYLBX each insured needs a basics policy with both dates, which
                // validProduct then uses to derive the required main start and end dates.
                if("LXSBCYLBX".equals(apisPfpRationMain.getRationCode())){
                    if (ObjectUtil.isEmpty(insuredIdvDTO.getBasicsPolicy())){
                        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N18001.getValue().replace("##",insuredIdvDTO.getInsuredName()), ErrorNullValueCodeEnum.ERR_N18001.getKey());
                    }
                    if (ObjectUtil.isEmpty(insuredIdvDTO.getBasicsPolicy().getBasicsPolicyStartDate())){
                        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N18004.getValue(), ErrorNullValueCodeEnum.ERR_N18004.getKey());
                    }
                    if (ObjectUtil.isEmpty(insuredIdvDTO.getBasicsPolicy().getBasicsPolicyEndDate())){
                        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N18005.getValue(), ErrorNullValueCodeEnum.ERR_N18005.getKey());
                    }
                }

            }
        }else {
            // The top-level list gets only type, name, ID type and number checks; missing
            // birthdays here may be filled later by validFormat.
            for (InsuredDTO insuredDTO : insuredList) {
                if (StringUtils.isEmpty(insuredDTO.getInsuredType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10077.getValue(), ChannelErrorCodeEnum.ERR_C10077.getKey());
                }
                if (StringUtils.isEmpty(insuredDTO.getInsuredName())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10074.getValue(), ChannelErrorCodeEnum.ERR_C10074.getKey());
                }
                if (StringUtils.isEmpty(insuredDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10075.getValue(), ChannelErrorCodeEnum.ERR_C10075.getKey());
                }
                if (StringUtils.isEmpty(insuredDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10076.getValue(), ChannelErrorCodeEnum.ERR_C10076.getKey());
                }
            }
        }

        //主险信息校验
        if (StringUtils.isEmpty(mainDTO.getOrderNo())) {
            // The order number is checked first among the main fields, so a quote missing several
            // of them reports this one.
            throw new ApisBusinessException("第三方渠道公司保单号码或者第三方渠道公司订单号码不能为空", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(mainDTO.getStartDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10066.getValue(), ChannelErrorCodeEnum.ERR_C10066.getKey());
        }
        // A missing start date and a missing end date give the same error code.
        if (ObjectUtil.isEmpty(mainDTO.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10066.getValue(), ChannelErrorCodeEnum.ERR_C10066.getKey());
        }
        if (ObjectUtil.isEmpty(mainDTO.getInputDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10391.getValue(), ChannelErrorCodeEnum.ERR_C10391.getKey());
        }


        //1.是否支持续期校验
        boolean autoRenewalFlag = true;
        // The plan is reloaded with "1" to read isAutoRenew.
        ApisPfpRationMain pfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(apisPfpRationMain.getRationCode(),"1");
        if (ObjectUtil.isNotEmpty(pfpRationMain)) {
            // A plan marked isAutoRenew "N" rejects a renewal block that carries an account name;
            // without an account name the block is ignored here.
            if (
                    "N".equals(pfpRationMain.getIsAutoRenew()) && ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal()) && StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccountName())
            ){
                autoRenewalFlag = false;
            }
        }
        // An account name also cannot combine with more than one pay plan: two pay plans plus an
        // account name fail with C10320 whatever the plan allows.
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1 && ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal()) && StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccountName())){
            autoRenewalFlag = false;
        }
        if (!autoRenewalFlag) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10320.getValue(), ChannelErrorCodeEnum.ERR_C10320.getKey());
        }
        //续保续期字段校验
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal()) && StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccountName())) {
            // Reads active auto_renewal_bank codes; the wrapper built from the entity turns its
            // non-null fields into equality conditions.
            ApisChannelCode channelCode = new ApisChannelCode();
            channelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
            channelCode.setCode("auto_renewal_bank");
            QueryWrapper queryWrapper = new QueryWrapper(channelCode);
            List<ApisChannelCode> configsList = apisChannelCodeService.list(queryWrapper);
            boolean flag = false;
            // The bank name is matched against channelValue, and the first match writes its code
            // value into bankType; no match fails with C10190.
            for (ApisChannelCode bank : configsList) {
                if (bank.getChannelValue().equals(quotePriceDTO.getRenewal().getBankName())) {
                    quotePriceDTO.getRenewal().setBankType(bank.getValue());
                    flag = true;
                    break;
                }
            }
            if(!flag){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10190.getValue(), ChannelErrorCodeEnum.ERR_C10190.getKey());
            }
        }

        // renewalFlag "1" needs a renewal policy number, passes the claim history check, then runs
        // policyVerify with "1002". Only class codes "07" and "09" may renew this way; all others
        // fail with C10458.
        if ("1".equals(mainDTO.getRenewalFlag())) {
            if (StringUtils.isEmpty(mainDTO.getRenewalPolicyNo())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10242.getValue(), ChannelErrorCodeEnum.ERR_C10242.getKey());
            }
            // Runs before policyVerify, so a claim-history rejection is reported before any policy
            // verification error.
            verifyIsHasClaim(standerRequest,apisPfpRationMain);
            // 校验续保保单是否可以进行投保行为
            dataCompletionUtil.policyVerify(standerRequest, quotePriceDTO.getPolicyDTO(), "1002");

           // 1002 续保续期校验
            if("07".equals(apisPfpRationMain.getClassCode()) || "09".equals(apisPfpRationMain.getClassCode())){
                // For auto transfer "1" both the account and the bank name must be present, and
                // then the account name is forced below.
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal()) && ! ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getAutoTransRenewFlag()) && "1".equals(quotePriceDTO.getRenewal().getAutoTransRenewFlag())){
                    if (ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getAccount()) || ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getBankName())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10455.getValue(), ChannelErrorCodeEnum.ERR_C10455.getKey());
                    }else {
                        log.warn("1002续保传入的银行账号：{}", quotePriceDTO.getRenewal().getAccount());
                        log.warn("1002续保传入的银行名称：{}", quotePriceDTO.getRenewal().getBankName());
                    }
                    if (ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getAccount())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10499.getValue(), ChannelErrorCodeEnum.ERR_C10499.getKey());
                    }
                    if (ObjectUtil.isEmpty(quotePriceDTO.getRenewal().getBankName())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10500.getValue(), ChannelErrorCodeEnum.ERR_C10500.getKey());
                    }
                    // The account name is overwritten with the first applicant's name, whatever
                    // the caller sent.
                    quotePriceDTO.getRenewal().setAccountName(quotePriceDTO.getAppliClient().get(0).getInsuredName());
                }
            }else {
                //其他险种不开放1002续保
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10458.getValue(), ChannelErrorCodeEnum.ERR_C10458.getKey());
            }
        }else if("0".equals(mainDTO.getRenewalFlag()) && StringUtils.isNotEmpty(mainDTO.getRenewalPolicyNo())){
            // A new-business quote ("0") that still names a renewal policy number also gets the
            // claim history check, but not policyVerify.
            verifyIsHasClaim(standerRequest,apisPfpRationMain);
        }
        //2.团意险录入航空公司信息 校验
        if (ObjectUtil.isNotEmpty(endcaseConfigs)) {
            // With endcase_plan_code configured, origin and destination airports and both flight
            // dates are required; riskInfo itself must be present here.
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getOriginAirport())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10093.getValue(), ChannelErrorCodeEnum.ERR_C10093.getKey());
            }
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getDestAirport())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10094.getValue(), ChannelErrorCodeEnum.ERR_C10094.getKey());
            }
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getFlightDate())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10095.getValue(), ChannelErrorCodeEnum.ERR_C10095.getKey());
            }
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getReturnFlightDate())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10096.getValue(), ChannelErrorCodeEnum.ERR_C10096.getKey());
            }
            try {
                // The flight date is parsed as "yyyy-MM-dd HH:mm:ss" and may not precede the
                // policy start; a string that does not parse is only logged and the quote
                // continues.
                if (DateUtils.parseToDate(quotePriceDTO.getRiskInfo().getFlightDate(), "yyyy-MM-dd HH:mm:ss").before(mainDTO.getStartDate())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10097.getValue(), ChannelErrorCodeEnum.ERR_C10097.getKey());
                }
            } catch (ParseException e) {
               log.error("日期转换异常",e);
            }
        }

        //商户投保方案：校验并转换标的地址
        if ((RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3 || RiskCodeEnum.getType(mainDTO.getRiskCode()) == 8) && ObjectUtil.isNotEmpty(coverageDTO) && ObjectUtil.isNotEmpty(coverageDTO.getItemList()) && ObjectUtil.isNotEmpty(coverageDTO.getItemList().get(0)) && ObjectUtil.isNotEmpty(coverageDTO.getItemList().get(0).getItemFamily())) {
            // Merchant branch: risk types 3 or 8 whose first item has family data and whose plan
            // code occurs in the MerchantInsureRationCodes value, which is searched as one string
            // with contains rather than split into codes.
            List<ItemFamilyDTO> itemFamilyDTOList = coverageDTO.getItemList().get(0).getItemFamily();
            String merchantInsureRationCodes = apisChannelConfigsService.getConfigValue("MerchantInsureRationCodes");
            if (ObjectUtil.isNotEmpty(merchantInsureRationCodes) && merchantInsureRationCodes.contains(coverageDTO.getItemList().get(0).getPlanCode()) && ObjectUtil.isNotEmpty(itemFamilyDTOList)) {
                isMerchantInsureRationCodes = true;
                ItemFamilyDTO itemFamily = itemFamilyDTOList.get(0);
                // Address, province and city text are required before any conversion.
                if (StringUtils.isEmpty(itemFamily.getItemAddress())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ItemAddress"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isEmpty(itemFamily.getItemAddressProvince())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ItemAddressProvince"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StringUtils.isEmpty(itemFamily.getItemAddressCity())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ItemAddressCity"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                // Each conversion failure throws ApisDataCompletionException rather than
                // ApisBusinessException, always with code C10283.
                String province = baseCodeConvertUtils.convertLocationCode("province", itemFamily.getItemAddressProvince(), null, null);
                if (ObjectUtil.isEmpty(province)) {
                    throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                }
                // The converted province is stored first because the city conversion reads it back
                // from the family entry.
                itemFamily.setItemAddressProvince(province);
                String itemAddressCity = baseCodeConvertUtils.convertLocationCode("city", itemFamily.getItemAddressProvince(), itemFamily.getItemAddressCity(), null);
                if (ObjectUtil.isEmpty(itemAddressCity)) {
                    throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                }
                itemFamily.setItemAddressCity(itemAddressCity);

                String itemAddressRegionZhs = "";
                if (ObjectUtil.isNotEmpty(itemFamily.getItemAddressRegion())) {
                    // The region conversion uses the already converted province and city codes.
                    String itemAddressRegion = baseCodeConvertUtils.convertLocationCode("subCity", itemFamily.getItemAddressProvince(), itemFamily.getItemAddressCity(), itemFamily.getItemAddressRegion());
                    if (ObjectUtil.isEmpty(itemAddressRegion)) {
                        throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                    }
                    itemFamily.setItemAddressRegion(itemAddressRegion);
                    // The region description is looked up under the first four characters of the
                    // converted city code; a missing description becomes "" so it adds nothing to
                    // the address.
                    itemAddressRegionZhs = apisChannelCodeService.getValueDescByProvinceCode("subCity", itemAddressRegion, itemAddressCity.substring(0, 4));
                    if (ObjectUtil.isEmpty(itemAddressRegionZhs)) {
                        itemAddressRegionZhs = "";
                    }
                } else {
                    //未传区县时，区县编码默认990000（无）
                    itemFamily.setItemAddressRegion("990000");
                }
                // Only risk type 3 rewrites the address as province name + city name + region name
                // + original text: names "P", "C", "R" and text "No.1" give "PCRNo.1". The city
                // name is looked up under the first two characters of the province code.
                if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3) {
                    String address = apisChannelCodeService.getValueDesc(null, "province",
                            province) + apisChannelCodeService.getValueDescByProvinceCode("city",
                            itemAddressCity, province.substring(0, 2)) + itemAddressRegionZhs + itemFamily.getItemAddress();
                    itemFamily.setItemAddress(address);
                }

                //核保区域（underWritingArea）直接填写0
                mainDTO.setUnderWritingArea("0");
                // The fixed risk-info values are written only when riskInfo exists; the
                // underwriting area above is set either way.
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getRiskInfo())) {
                    if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 8) {
                        //被保人的行业分类代码（industryType1）字段直接填写F521，被保人的细行业分类代码（industryType4）字段直接填写5213
                        quotePriceDTO.getRiskInfo().setIndustryType1("F521");
                        quotePriceDTO.getRiskInfo().setIndustryType4("5213");
                    }
                    if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3) {
                        // Type 3 also forces policyBasis "1" and copies the first top-level
                        // insured's serial number onto the family entry, so insuredList must be
                        // non-empty here.
                        quotePriceDTO.getRiskInfo().setPolicyBasis("1");
                        //经营性质(manageNature)：传B14
                        quotePriceDTO.getRiskInfo().setManageNature("B14");
                        itemFamily.setInsuredSerialNo(quotePriceDTO.getInsuredList().get(0).getSerialNo());
                    }
                }
            }
        }
        //公众场所责任险
        if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3 && ObjectUtil.isNotEmpty(quotePriceDTO.getRiskInfo()) && !isMerchantInsureRationCodes) {
            // Non-merchant type 3 quotes: underwritingType and isIndoor are always required, then
            // "01" needs venueType, "01" and "02" need peopleNumber and siteArea, "02" needs
            // activityType, and "03" needs swimming pool type, pool area and water depth.
            // validProduct later compares these values with limits.
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "UnderwritingType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getIsIndoor())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "IsIndoor"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            //场所类型仅01时必填
            if ("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getVenueType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "VenueType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) || "02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getPeopleNumber())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "PeopleNumber"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) || "02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) && ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getSiteArea())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "SiteArea"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if ("02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getActivityType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ActivityType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && StringUtils.isEmpty(quotePriceDTO.getRiskInfo().getSwimmingPoolType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "SwimmingPoolType"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getPoolArea())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "PoolArea"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && ObjectUtil.isEmpty(quotePriceDTO.getRiskInfo().getWaterDepth())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "WaterDepth"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }

        //货运险标的信息校验
        if (ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage()) && ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage().getItemList())
                && ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage().getItemList().get(0).getItemCargo())) {
            // Only the first cargo entry of the first item is checked.
            ItemCargoDTO itemCargoDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getItemCargo().get(0);
            if (StringUtils.isBlank(itemCargoDTO.getItemDetailCode())) {
                throw new ApisBusinessException(
                        ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "itemDetailCode"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }

            //起运日期
            if (itemCargoDTO.getStartDate() == null) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "起运日期"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isBlank(itemCargoDTO.getConveyanceType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "conveyanceType"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isBlank(itemCargoDTO.getStartSiteCountryCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "startSiteCountryCode"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isBlank(itemCargoDTO.getTargetSiteCountryCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "targetSiteCountryCode"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isBlank(itemCargoDTO.getQuantity())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "quantity"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (itemCargoDTO.getCargoValue() == null) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "cargoValue"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }

        //支付信息校验
        if (ObjectUtils.isNotEmpty(mainDTO.getPayInfo())) {
            // Payment info is optional, but when sent it needs a transaction id and a total fee.
            if (StringUtils.isBlank(mainDTO.getPayInfo().getTransactionId())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "transactionId"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (ObjectUtil.isEmpty(mainDTO.getPayInfo().getTotalFee())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "totalFee"),
                        ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }

        // Runs last, after every other presence rule has passed.
        validateDrivingAccidentRequest(quotePriceDTO, apisPfpRationMain);
    }

    /**
     * 当产品是P070008驾意险时，item_traffic_list要增加校验
     */
    private void validateDrivingAccidentRequest(QuotePriceDTO quotePriceDTO, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Only product code P070008 needs the vehicle list; every entry must then carry all eight
        // fields, checked in the listed order.
        if ("P070008".equals(apisPfpRationMain.getProductCode())) {
            if(ObjectUtil.isEmpty(quotePriceDTO.getCoverage().getItemTrafficList())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ItemTrafficList"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            for (ItemTrafficDTO trafficDTO : quotePriceDTO.getCoverage().getItemTrafficList()) {
                if (ObjectUtil.isEmpty(trafficDTO.getSerialNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的序号"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (ObjectUtil.isEmpty(trafficDTO.getInsuredCount())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的投保人数"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StrUtil.isBlank(trafficDTO.getLicenseNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的车牌号"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StrUtil.isBlank(trafficDTO.getFrameNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的车架号"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StrUtil.isBlank(trafficDTO.getEngineNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的发动机号"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (ObjectUtil.isEmpty(trafficDTO.getSeatNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的座位数"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StrUtil.isBlank(trafficDTO.getVehicleType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的车种"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (ObjectUtil.isEmpty(trafficDTO.getRationCount())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的投保份数"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            }
        }
    }

    /**
     * 是否有理赔案件校验
     */
    private void verifyIsHasClaim(StanderRequest request, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // The renewal policy number is placed in the claim query body; the head is built empty.
        String renewalPolicyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalPolicyNo();

        /**组装理赔查询参数*/
        RequestHeadDTO requestHeadDTO = RequestHeadDTO.builder().build();
        ClaimQueryInfoDTO claimQueryInfoDTO = ClaimQueryInfoDTO.builder().policyNo(renewalPolicyNo).build();
        ClaimListQueryServiceRequest claimListQueryServiceRequest = ClaimListQueryServiceRequest.builder()
                .head(requestHeadDTO)
                .body(claimQueryInfoDTO)
                .build();
        // Stored on the request because apisBusinessService.execute("claimQuery", request) takes
        // its input from there, not from an argument.
        request.setClaimListQueryServiceRequest(claimListQueryServiceRequest);

        //判断关联方案代码是否在RENEWAL_CONTROL_CLAIM_ZYB中配置
        //如果是，规则为：2次以上（含2次）且总金额大于等于3000元，拒绝接单
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        // First rule: a RENEWAL_CONTROL_CLAIM_ZYB row whose config_value equals the plan's relate
        // ration code. When it exists, the second rule below is not consulted.
        queryWrapper.eq("config_code", "RENEWAL_CONTROL_CLAIM_ZYB");
        queryWrapper.eq("config_value", apisPfpRationMain.getRelateRationCode());
        //查询是否配置
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper);
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            //调用理赔查询接口
            StanderResponse response = apisBusinessService.execute("claimQuery",request);
            // A missing response, head or body lets the renewal through without any claim check.
            if(response==null || response.getClaimListQueryResponse()==null || response.getClaimListQueryResponse().getBody() == null || response.getClaimListQueryResponse().getHead() == null){
                return;
            }
            if(response.getClaimListQueryResponse().getBody().getClaimInfoList().size()>0){
                //查询理赔次数
                int claimNum = 0;
                BigDecimal sumRealPayCny = new BigDecimal(0);
                for(ClaimListInfo claimListInfo:response.getClaimListQueryResponse().getBody().getClaimInfoList()){
                    //注销拒赔时间为空，且报案时间不为空时才计入
                    if (ObjectUtil.isNotEmpty(claimListInfo.getCanceloRejectTime())||!ObjectUtil.isNotEmpty(claimListInfo.getClaimTime())){
                        continue;
                    }
                    // Counted claims have no cancel-or-reject time and do have a claim time; each
                    // adds its real payment in CNY, with null treated as 0, rounded to two
                    // decimals after each addition.
                    claimNum =claimNum+1;
                    //BigDecimal支持数值运算，直接将赔付转换为BigDecimal
                    sumRealPayCny = sumRealPayCny.add(new BigDecimal(claimListInfo.getSumRealPayCny() == null ? 0D : claimListInfo.getSumRealPayCny().doubleValue())).setScale(2, BigDecimal.ROUND_HALF_UP);
                }
                // Both limits must be reached: two counted claims of 1200.50 and 1799.50 sum to
                // 3000.00 and fail, while one claim of 5000 or two claims totalling 2999.99 pass.
                if (claimNum >= 2 && sumRealPayCny.doubleValue() >= 3000D){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10361.getValue(),ChannelErrorCodeEnum.ERR_C10361.getKey());
                }
            }
        }else{
            // Second rule, used only without the first: a RENEWAL_CONTROL_CLAIM row for the plan's
            // own ration code. Then any claim not cancelled or rejected fails, whatever its
            // amount, and a claim time is not required.
            queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("config_code", "RENEWAL_CONTROL_CLAIM");
            queryWrapper.eq("ration_code", apisPfpRationMain.getRationCode());
            //查询是否配置
            ApisChannelConfigs renewalClaimConfig = apisChannelConfigsService.getOne(queryWrapper);
            //如果已配置，规则为：续保原保单有过未注销拒赔的理赔记录，拒绝接单
            if (ObjectUtil.isNotEmpty(renewalClaimConfig)) {
                //调用理赔查询接口
                StanderResponse response = apisBusinessService.execute("claimQuery",request);
                if(response==null || response.getClaimListQueryResponse()==null || response.getClaimListQueryResponse().getBody() == null || response.getClaimListQueryResponse().getHead() == null){
                    return;
                }
                if(response.getClaimListQueryResponse().getBody().getClaimInfoList().size()>0){
                    //查询理赔次数
                    int claimNum = 0;
                    for(ClaimListInfo claimListInfo:response.getClaimListQueryResponse().getBody().getClaimInfoList()){
                        if (ObjectUtil.isNotEmpty(claimListInfo.getCanceloRejectTime())) {
                            continue;
                        }
                        claimNum = claimNum+1;
                    }
                    if (claimNum > 0){
                        // The first "##" gets the renewal policy number and every remaining "##"
                        // the ration code.
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10350.getValue().replaceFirst("##",renewalPolicyNo).replace("##",apisPfpRationMain.getRationCode()),ChannelErrorCodeEnum.ERR_C10350.getKey());
                    }
                }
            }
        }
    }

    /**
     * 投保、被保人有效证件校验
     */
    public void validateIdNumberByIdType(String idType,String idCard, String riskCode, IdNumberUtil.PersonnelType personType,IdNumberUtil.ClientType clientType, String channelCode, String userCode) throws ApisBusinessException {
        // First asks whether this ID type is allowed at all for the risk code, person, client type
        // and channel; only an allowed type goes on to the number format check.
        if(!idNumberUtil.whetherAllowUsingOtherDocument(idType,riskCode,personType,clientType,channelCode,userCode)){
            // A type missing from idTypeDescMap falls back to its raw code in the message.
            String idTypeDesc = BusinessConstants.idTypeDescMap.get(idType);
            if(StrUtil.isBlank(idTypeDesc)){
                idTypeDesc = idType;
            }

            // Four error codes by client and person: CLIENT gives C10646 or C10645, and any other
            // client type, null included, gives C10636 or C10635; HOLDER picks the first of each
            // pair.
            if (IdNumberUtil.ClientType.CLIENT==clientType){
                if (IdNumberUtil.PersonnelType.HOLDER==personType){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10646.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10646.getKey());
                }else {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10645.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10645.getKey());
                }
            }else {
                if (IdNumberUtil.PersonnelType.HOLDER==personType){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10636.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10636.getKey());
                }else {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10635.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10635.getKey());
                }
            }
        }
        // The format error names the number itself, with C10073 for holders and C10078 for every
        // other person type.
        if(!idNumberUtil.validateIdNumberByIdType(idType,idCard)){
            if (IdNumberUtil.PersonnelType.HOLDER==personType){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replaceFirst("##", idCard), ChannelErrorCodeEnum.ERR_C10073.getKey());
            }else {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue().replaceFirst("##", idCard), ChannelErrorCodeEnum.ERR_C10078.getKey());
            }
        }
    }

    /**
     * Format checks for applicants and insureds, with write-backs: birthdays and sexes from
     * resident ID numbers, a mobile moved into contactPhone, and the same class split as
     * validNull. It assumes validNull already passed, since the dates and ID fields read here are
     * not tested for null.
     */
    public void validFormat(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {

        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        StanderHeader header = standerRequest.getHeader();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();

        // The date is formatted as yyyyMMddHHmmss and then checked against
        // GeneralRegxs.DateFormat.
        if (!DateUtils.dateToStr(mainDTO.getStartDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "startDate").replace("##", "yyyyMMddHHmmss"),
                    ChannelErrorCodeEnum.ERR_C10009.getKey()
            );
        }

        if (!DateUtils.dateToStr(mainDTO.getEndDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "endDate").replace("##", "yyyyMMddHHmmss"),
                    ChannelErrorCodeEnum.ERR_C10009.getKey()
            );
        }
//        是否需要校验中文名 是否中文校验 是否英文校验
        String regexName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        // A blank or "NoData" name pattern falls back to GeneralRegxs.Name_2; "NoCheck" is kept
        // and turns the name check off where it is compared below.
        if (StringUtils.isBlank(regexName) || "NoData".equalsIgnoreCase(regexName)) {
            regexName = GeneralRegxs.Name_2;
        }
        String regexEnName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME_EN", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        // The English-name pattern has the same fallback, to GeneralRegxs.Ename.
        if (StringUtils.isBlank(regexEnName) || "NoData".equalsIgnoreCase(regexEnName)) {
            regexEnName = GeneralRegxs.Ename;
        }
        // Only the exact text "NoCheck" turns the English-name check off; this comparison is
        // case-sensitive, unlike the other switches.
        boolean isValidEname = StringUtils.isNotBlank(regexEnName) && !"NoCheck".equals(regexEnName);

        //是否需要校验电话
        String regexContactInfo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_INFO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexMobileNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_MOBILE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexContactPhone = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_PHONE", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        //过滤无配置信息
        boolean isValidContactInfoFormat = StringUtils.isNotBlank(regexContactInfo) && !"NoData".equalsIgnoreCase(regexContactInfo) && !"NoCheck".equalsIgnoreCase(regexContactInfo);
        // The three contact switches have no fallback pattern: a blank, "NoData" or "NoCheck"
        // value, in any letter case, turns that check off.
        boolean isValidMobileNoFormat = StringUtils.isNotBlank(regexMobileNo) && !"NoData".equalsIgnoreCase(regexMobileNo) && !"NoCheck".equalsIgnoreCase(regexMobileNo);
        boolean isValidContactPhone = StringUtils.isNotBlank(regexContactPhone) && !"NoData".equalsIgnoreCase(regexContactPhone) && !"NoCheck".equalsIgnoreCase(regexContactPhone);


        for (AppliClientDTO appliClientDTO : appliClientList) {
            //投保人校验
            if(Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode()) && !"NoCheck".equalsIgnoreCase(regexName)){
                // Spaces are removed before matching, so "A B" is tested as "AB".
                if(StringUtils.isNotEmpty(appliClientDTO.getInsuredName()) && !appliClientDTO.getInsuredName().trim().replace(" ","").matches(regexName)){
                    log.warn("姓名校验拦截，正则表达式：{}", regexName);
                    // quoteReplacement keeps a "$" or "\" in the name from being read as a group
                    // reference by replaceFirst.
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10477.getValue()
                                    .replaceFirst("##", Matcher.quoteReplacement(appliClientDTO.getInsuredName()))
                                    .replace("##", StringUtils.defaultString(appliClientDTO.getIdentifyNumber())),
                            ChannelErrorCodeEnum.ERR_C10477.getKey());
                }
            }
            //校验英文名
            if (StringUtils.isNotEmpty(appliClientDTO.getInsuredEname()) && isValidEname){
                // The English name is trimmed but keeps its inner spaces, unlike the name check
                // above.
                if(!appliClientDTO.getInsuredEname().trim().matches(regexEnName)){
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10619.getValue()
                              .replaceFirst("##", appliClientDTO.getInsuredEname()),
                            ChannelErrorCodeEnum.ERR_C10619.getKey());
                }
            }
            // Type "1" must use an ID type from ID_TYPE_PERSONAL and type "2" one from
            // ID_TYPE_COMPANY; other applicant types skip this rule.
            if ("1".equals(appliClientDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(appliClientDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }

            if ("2".equals(appliClientDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(appliClientDTO.getIdentifyType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
            }


            // Types "01" and "13" go through the resident ID path; every other type goes to
            // validateIdNumberByIdType.
            if (!"01".equals(appliClientDTO.getIdentifyType()) && !"13".equals(appliClientDTO.getIdentifyType())) {
                //其他证件类型进行验证
                IdNumberUtil.ClientType clientType = null;//客户类型
                // An applicant type other than "1" or "2" leaves the client type null, which
                // validateIdNumberByIdType treats like a non-CLIENT type.
                if ("1".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.PERSONAL;
                } else if ("2".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.CLIENT;
                }
                //证件号格式校验
                this.validateIdNumberByIdType(appliClientDTO.getIdentifyType(), appliClientDTO.getIdentifyNumber(),
                        mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.HOLDER, clientType, header.getChannelCode(), header.getUserCode());
            } else {
                // 如果是身份证做数据校验
                if (StringUtils.isNotBlank(appliClientDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(appliClientDTO.getIdentifyNumber())) {
                    // A blank number skips the checksum test but still reaches the birthday and
                    // sex derivation below.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10073.getKey());
                }
                // Birth date as "yyyyMMdd" read from the number; a birthday sent with the request
                // must format to the same text.
                String birthDateStr = IdcardUtil.getBirth(appliClientDTO.getIdentifyNumber());
                if (ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                    // 判断证件中的生日信息与入参身份证信息是否一致
                    String birthDay = DateUtils.dateToStr(appliClientDTO.getBirthday(), "yyyyMMdd");
                    if (!birthDateStr.equals(birthDay)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10240.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10240.getKey());
                    }
                } else {
                    //入参未传生日时取身份证中的生日
                    try {
                        // A parse failure is only logged and leaves the birthday empty.
                        appliClientDTO.setBirthday(DateUtils.parseToDate(birthDateStr, "yyyyMMdd"));
                    } catch (Exception e) {
                        log.error("日期转换错误", e);
                    }
                }

                if (StringUtils.isEmpty(appliClientDTO.getSex())) {
                    // Sex is "1" when IdcardUtil reports 1 and "2" for any other value; a sent sex
                    // must equal that derived value.
                    appliClientDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                } else {
                    if (!appliClientDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber()) == 1 ? 1 : 2))) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10616.getValue(), ChannelErrorCodeEnum.ERR_C10616.getKey());
                    }
                }
            }

            //联系信息 不校验传入外的字段
            if(isValidContactInfoFormat){
                // A mobile that fails the contact-info pattern is rejected before the mobile
                // pattern is tried.
                if(StringUtils.isNotEmpty(appliClientDTO.getMobile()) && !appliClientDTO.getMobile().matches(regexContactInfo)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                            .replace("##", appliClientDTO.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }
                // When contactPhone is empty and the mobile passes the contact pattern but fails
                // the mobile pattern, the value is moved into contactPhone and mobile is cleared.
                if (StringUtils.isEmpty(appliClientDTO.getContactPhone()) && isValidMobileNoFormat
                        && StringUtils.isNotEmpty(appliClientDTO.getMobile()) && !appliClientDTO.getMobile().matches(regexMobileNo)) {
                    appliClientDTO.setContactPhone(appliClientDTO.getMobile());
                    appliClientDTO.setMobile(null);
                }
            }
            // Runs after the move above, so a moved value must also match the contact-phone
            // pattern.
            if(isValidContactPhone && StringUtils.isNotEmpty(appliClientDTO.getContactPhone()) && !appliClientDTO.getContactPhone().matches(regexContactPhone)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                        .replace("##", appliClientDTO.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
            }

            if (StringUtils.isNotEmpty(appliClientDTO.getEmail()) && !appliClientDTO.getEmail().matches(GeneralRegxs.Email)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(), ChannelErrorCodeEnum.ERR_C10132.getKey());
            }

            // The tax payer id is checked only when sent.
            if (StringUtils.isNotEmpty(appliClientDTO.getTaxPayerId()) && !appliClientDTO.getTaxPayerId().matches(GeneralRegxs.TaxpayerId)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10478.getValue(), ChannelErrorCodeEnum.ERR_C10478.getKey());
            }
        }

        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setConfigCode("OCCUPATION_NULL");
        apisChannelConfigsCondition.setChannelCode(standerRequest.getHeader().getChannelCode());
        // OCCUPATION_NULL, keyed by channel code, is read once here and used in the group branch
        // to allow an empty occupation code.
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);


        // Non-group classes check the top-level insuredList; "07" and "09" check the coverage
        // insuredIdvList in the else branch.
        if (!"07".equals(apisPfpRationMain.getClassCode()) && !"09".equals(apisPfpRationMain.getClassCode())) {
            // map holds insuredIDCache keys and idMap ID numbers; a repeat of either rejects the
            // later insured, so two entries with the same ID number fail on the second with
            // C10404.
            Map<String, String> map = new HashMap<>();
            Map<String, String> idMap = new HashMap<>();

            //非团险被保险人验证
            for (InsuredDTO insuredDTO : insuredList) {
                if ("1".equals(insuredDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(insuredDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
                }
                if ("2".equals(insuredDTO.getInsuredType()) && !Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(insuredDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
                }
                if (map.containsKey(insuredDTO.getInsuredIDCache())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10221.getValue().replace("##", insuredDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10221.getKey());
                }
                map.put(insuredDTO.getInsuredIDCache(), insuredDTO.getInsuredName());

                if (idMap.containsKey(insuredDTO.getIdentifyNumber())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10404.getValue(), ChannelErrorCodeEnum.ERR_C10404.getKey());
                }
                idMap.put(insuredDTO.getIdentifyNumber(), insuredDTO.getInsuredName());
                if(Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())){
                    // The short-name rule fires only for names shorter than two characters after
                    // trimming that also fail GeneralRegxs.Name; longer names go straight to the
                    // configured pattern.
                    if(StringUtils.isNotEmpty(insuredDTO.getInsuredName()) && insuredDTO.getInsuredName().trim().length() < 2 && !insuredDTO.getInsuredName().trim().replace(" ","").matches(GeneralRegxs.Name)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10134.getValue(), ChannelErrorCodeEnum.ERR_C10134.getKey());
                    }
                    if(!"NoCheck".equalsIgnoreCase(regexName) && StringUtils.isNotEmpty(insuredDTO.getInsuredName()) && !insuredDTO.getInsuredName().trim().replace(" ","").matches(regexName)){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10477.getValue()
                                        .replaceFirst("##", Matcher.quoteReplacement(insuredDTO.getInsuredName()))
                                        .replace("##", StringUtils.defaultString(insuredDTO.getIdentifyNumber())),
                                ChannelErrorCodeEnum.ERR_C10477.getKey());
                    }
                }
                //校验英文名
                if (StringUtils.isNotEmpty(insuredDTO.getInsuredEname()) && isValidEname){
                    if(!insuredDTO.getInsuredEname().trim().matches(regexEnName)){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10619.getValue()
                                        .replaceFirst("##", insuredDTO.getInsuredEname()),
                                ChannelErrorCodeEnum.ERR_C10619.getKey());
                    }
                }
                // A second ID number and type must come together; either one alone fails with
                // C10709.
                if (StringUtils.isNotBlank(insuredDTO.getSecondIdNum()) && StringUtils.isBlank(insuredDTO.getSecondIdType()) || StringUtils.isBlank(insuredDTO.getSecondIdNum()) && StringUtils.isNotBlank(insuredDTO.getSecondIdType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10709.getValue(), ChannelErrorCodeEnum.ERR_C10709.getKey());
                }
                // The second ID is checked before the primary one and may fill the birthday and
                // sex. If both IDs are resident IDs, the primary check then compares against those
                // filled values, so two IDs with different birth dates fail with C10119.
                if (StringUtils.isNotBlank(insuredDTO.getSecondIdType())) {
                    if (!"01".equals(insuredDTO.getSecondIdType()) && !"13".equals(insuredDTO.getSecondIdType())) {
                        //其他证件类型进行验证
                        IdNumberUtil.ClientType clientType = null;//客户类型
                        if ("1".equals(insuredDTO.getInsuredType())) {
                            clientType = IdNumberUtil.ClientType.PERSONAL;
                        } else if ("2".equals(insuredDTO.getInsuredType())) {
                            clientType = IdNumberUtil.ClientType.CLIENT;
                        }
                        this.validateIdNumberByIdType(insuredDTO.getSecondIdType(), insuredDTO.getSecondIdNum(),
                                mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, clientType, header.getChannelCode(), header.getUserCode());
                    } else {
                        if (StringUtils.isNotBlank(insuredDTO.getSecondIdNum()) && !IdcardUtil.isValidCard(insuredDTO.getSecondIdNum())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10118.getValue().replace("##", insuredDTO.getSecondIdNum()), ChannelErrorCodeEnum.ERR_C10118.getKey());
                        }
                        String birthDateStr = IdcardUtil.getBirth(insuredDTO.getSecondIdNum());
                        if (ObjectUtils.isEmpty(insuredDTO.getBirthday())) {
                            insuredDTO.setBirthday(DateUtils.strToDate(birthDateStr, "yyyyMMdd"));
                        } else {
                            // 判断证件中的生日信息与入参身份证信息是否一致
                            if (!birthDateStr.equals(DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd"))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredDTO.getSecondIdNum()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                            }
                        }
                        if (StringUtils.isEmpty(insuredDTO.getSex())) {
                            insuredDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getSecondIdNum()) == 1 ? 1 : 2));
                        } else {
                            if (!insuredDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getSecondIdNum()) == 1 ? 1 : 2))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(), ChannelErrorCodeEnum.ERR_C10617.getKey());
                            }
                        }
                    }
                }
                // Same resident-ID handling as for applicants, with insured error codes; other
                // types are checked as INSURE persons.
                if (!"01".equals(insuredDTO.getIdentifyType()) && !"13".equals(insuredDTO.getIdentifyType())) {
                    //其他证件类型进行验证
                    IdNumberUtil.ClientType clientType = null;//客户类型
                    if ("1".equals(insuredDTO.getInsuredType())) {
                        clientType = IdNumberUtil.ClientType.PERSONAL;
                    } else if ("2".equals(insuredDTO.getInsuredType())) {
                        clientType = IdNumberUtil.ClientType.CLIENT;
                    }
                    this.validateIdNumberByIdType(insuredDTO.getIdentifyType(), insuredDTO.getIdentifyNumber(),
                            mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, clientType, header.getChannelCode(), header.getUserCode());
                } else {
                    // 如果是身份证做数据校验
                    if (StringUtils.isNotBlank(insuredDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(insuredDTO.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10118.getValue().replace("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10118.getKey());
                    }
                    String birthDateStr = IdcardUtil.getBirth(insuredDTO.getIdentifyNumber());
                    if (ObjectUtils.isEmpty(insuredDTO.getBirthday())) {
                        insuredDTO.setBirthday(DateUtils.strToDate(birthDateStr, "yyyyMMdd"));
                    } else {
                        // 判断证件中的生日信息与入参身份证信息是否一致
                        if (!birthDateStr.equals(DateUtils.dateToStr(insuredDTO.getBirthday(), "yyyyMMdd"))) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                        }
                    }
                    if (StringUtils.isEmpty(insuredDTO.getSex())) {
                        insuredDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                    } else {
                        if (!insuredDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredDTO.getIdentifyNumber()) == 1 ? 1 : 2))) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(), ChannelErrorCodeEnum.ERR_C10617.getKey());
                        }
                    }
                }

                //联系信息
                if(isValidContactInfoFormat && StringUtils.isNotEmpty(insuredDTO.getMobile()) && !insuredDTO.getMobile().matches(regexContactInfo)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                            .replace("##", insuredDTO.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }

                if(isValidContactPhone &&  StringUtils.isNotEmpty(insuredDTO.getContactPhone()) && !insuredDTO.getContactPhone().matches(regexContactPhone)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                            .replace("##", insuredDTO.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }

                if (StringUtils.isNotEmpty(insuredDTO.getEmail()) && !insuredDTO.getEmail().matches(GeneralRegxs.Email)) {
                    // The message here is built inline with the insured's name, ID number and
                    // email instead of the enum text.
                    throw new ApisBusinessException("被保险人【" + insuredDTO.getInsuredName() + "】【证件号" + insuredDTO.getIdentifyNumber() + "】邮箱【" + insuredDTO.getEmail() + "】格式错误，请重新确认!", ChannelErrorCodeEnum.ERR_C10133.getKey());
                }

                // With benefit mode "2" and order "1", the shares are parsed as integers and must
                // add to exactly 100: 60 and 40 pass, 60 and 30 fail. A share such as "33.5"
                // throws NumberFormatException from Integer.valueOf.
                if ("2".equals(insuredDTO.getBenefitModeCode()) && "1".equals(insuredDTO.getBenefitOrder())) {

                    int sumShare = 0;
                    for (BeneficiaryDTO beneficiaryDTO : insuredDTO.getBeneficiary()) {
                        int share = Integer.valueOf(beneficiaryDTO.getShare());
                        sumShare += share;
                    }
                    if (sumShare != 100) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10038.getValue().replace("##", insuredDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10038.getKey());
                    }

                }

                if (StringUtils.isNotEmpty(insuredDTO.getRelationToAppnt()) && "01".equals(insuredDTO.getRelationToAppnt())) {
                    // The insured's name need only contain the first applicant's name, so "ABC"
                    // contains "AB", while the ID numbers must match exactly.
                    if (!insuredDTO.getInsuredName().contains(appliClientList.get(0).getInsuredName()) || !insuredDTO.getIdentifyNumber().equals(appliClientList.get(0).getIdentifyNumber())) {

                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10138.getValue().replace("##", insuredDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10138.getKey());
                    }
                }


            }

            // The declared sumQuantity must equal the number of entries: 3 declared with 2
            // insureds fails with C10036.
            if (mainDTO.getSumQuantity().intValue() != insuredList.size()) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10036.getValue(), ChannelErrorCodeEnum.ERR_C10036.getKey());
            }
        } else {
            // Repeat checks on items and periods run before any per-insured rule.
            validateIsRepeatDate(insuredIdvDTOList);

            Map<String, String> map = new HashMap<>();
            Map<String, String> idMap = new HashMap<>();
            // The first applicant's type decides the allowed relations below.
            String phInsuredType = appliClientList.get(0).getInsuredType();

            for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {//团体被保险人验证
                if (map.containsKey(insuredIdvDTO.getInsuredIDCache())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10221.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10221.getKey());
                }
                map.put(insuredIdvDTO.getInsuredIDCache(), insuredIdvDTO.getInsuredName());

                // A repeated ID number is rejected only for policy type "01"; other policy types
                // may list the same person in several entries, subject to validateIsRepeatDate
                // above.
                if (idMap.containsKey(insuredIdvDTO.getIdentifyNumber()) && "01".equals(mainDTO.getPolicyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10404.getValue(), ChannelErrorCodeEnum.ERR_C10404.getKey());
                }
                idMap.put(insuredIdvDTO.getIdentifyNumber(), insuredIdvDTO.getInsuredName());


                if (StringUtils.isNotBlank(insuredIdvDTO.getSecondIdNum()) && StringUtils.isBlank(insuredIdvDTO.getSecondIdType()) || StringUtils.isBlank(insuredIdvDTO.getSecondIdNum()) && StringUtils.isNotBlank(insuredIdvDTO.getSecondIdType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10709.getValue(), ChannelErrorCodeEnum.ERR_C10709.getKey());
                }
                if (StringUtils.isNotBlank(insuredIdvDTO.getSecondIdType())) {
                    if (!"01".equals(insuredIdvDTO.getSecondIdType()) && !"13".equals(insuredIdvDTO.getSecondIdType())) {
                        //其他证件类型进行验证
                        IdNumberUtil.ClientType clientType = null;//客户类型
                        if ("1".equals(insuredIdvDTO.getInsuredType())) {
                            clientType = IdNumberUtil.ClientType.PERSONAL;
                        } else if ("2".equals(insuredIdvDTO.getInsuredType())) {
                            clientType = IdNumberUtil.ClientType.CLIENT;
                        }
                        this.validateIdNumberByIdType(insuredIdvDTO.getSecondIdType(), insuredIdvDTO.getSecondIdNum(),
                                mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, clientType, header.getChannelCode(), header.getUserCode());
                    } else {
                        if (StringUtils.isNotBlank(insuredIdvDTO.getSecondIdNum()) && !IdcardUtil.isValidCard(insuredIdvDTO.getSecondIdNum())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10118.getValue().replace("##", insuredIdvDTO.getSecondIdNum()), ChannelErrorCodeEnum.ERR_C10118.getKey());
                        }
                        String birthDateStr = IdcardUtil.getBirth(insuredIdvDTO.getSecondIdNum());
                        if (ObjectUtils.isEmpty(insuredIdvDTO.getBirthday())) {
                            insuredIdvDTO.setBirthday(DateUtils.strToDate(birthDateStr, "yyyyMMdd"));
                        } else {
                            // 判断证件中的生日信息与入参身份证信息是否一致
                            if (!birthDateStr.equals(DateUtils.dateToStr(insuredIdvDTO.getBirthday(), "yyyyMMdd"))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredIdvDTO.getSecondIdNum()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                            }
                        }
                        if (StringUtils.isEmpty(insuredIdvDTO.getSex())) {
                            insuredIdvDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredIdvDTO.getSecondIdNum()) == 1 ? 1 : 2));
                        } else {
                            if (!insuredIdvDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredIdvDTO.getSecondIdNum()) == 1 ? 1 : 2))) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(), ChannelErrorCodeEnum.ERR_C10617.getKey());
                            }
                        }
                    }
                }

                if(Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode()) && !"NoCheck".equalsIgnoreCase(regexName)){
                    if(StringUtils.isNotEmpty(insuredIdvDTO.getInsuredName()) && !insuredIdvDTO.getInsuredName().trim().replace(" ","").matches(regexName)){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10477.getValue()
                                        .replaceFirst("##", Matcher.quoteReplacement(insuredIdvDTO.getInsuredName()))
                                        .replace("##", StringUtils.defaultString(insuredIdvDTO.getIdentifyNumber())),
                                ChannelErrorCodeEnum.ERR_C10477.getKey());
                    }
                }
                //校验英文名
                if (StringUtils.isNotEmpty(insuredIdvDTO.getInsuredEname()) && isValidEname){
                    if(!insuredIdvDTO.getInsuredEname().trim().matches(regexEnName)){
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10619.getValue()
                                        .replaceFirst("##", insuredIdvDTO.getInsuredEname()),
                                ChannelErrorCodeEnum.ERR_C10619.getKey());
                    }
                }
                // Every group insured must use a personal ID type, whatever its insured type, and
                // non-resident types are checked as PERSONAL clients.
                if (!Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(insuredIdvDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());
                }

                if (!"01".equals(insuredIdvDTO.getIdentifyType()) && !"13".equals(insuredIdvDTO.getIdentifyType())) {
                    //其他证件类型进行验证
                    this.validateIdNumberByIdType(insuredIdvDTO.getIdentifyType(), insuredIdvDTO.getIdentifyNumber(),
                            mainDTO.getRiskCode(), IdNumberUtil.PersonnelType.INSURE, IdNumberUtil.ClientType.PERSONAL, header.getChannelCode(), header.getUserCode());
                } else {
                    // 如果是身份证做数据校验
                    if (StringUtils.isNotEmpty(insuredIdvDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(insuredIdvDTO.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10266.getValue().replaceFirst("##", insuredIdvDTO.getInsuredName()).replace("##", insuredIdvDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10266.getKey());
                    }
                    String birthDateStr = IdcardUtil.getBirth(insuredIdvDTO.getIdentifyNumber());
                    // The birthday is compared but never filled in this branch; validNull already
                    // requires it for type "1" insureds.
                    if (!birthDateStr.equals(DateUtils.dateToStr(insuredIdvDTO.getBirthday(), "yyyyMMdd"))) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##", insuredIdvDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10119.getKey());
                    }
                    if (StringUtils.isEmpty(insuredIdvDTO.getSex())) {
                        insuredIdvDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(insuredIdvDTO.getIdentifyNumber()) == 1 ? 1 : 2));
                    } else {
                        if (!insuredIdvDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(insuredIdvDTO.getIdentifyNumber()) == 1 ? 1 : 2))) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(), ChannelErrorCodeEnum.ERR_C10617.getKey());
                        }
                    }
                }
                //联系信息
                if(isValidContactInfoFormat && StringUtils.isNotEmpty(insuredIdvDTO.getMobile()) && !insuredIdvDTO.getMobile().matches(regexContactInfo)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                            .replace("##", insuredIdvDTO.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }
                if(isValidContactPhone && StringUtils.isNotEmpty(insuredIdvDTO.getContactPhone()) && !insuredIdvDTO.getContactPhone().matches(regexContactPhone)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                            .replace("##", insuredIdvDTO.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }

                if (StringUtils.isNotEmpty(insuredIdvDTO.getEmail()) && !insuredIdvDTO.getEmail().matches(GeneralRegxs.Email)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10144.getValue(), ChannelErrorCodeEnum.ERR_C10144.getKey());
                }

                // Here shares are summed as BigDecimal and an empty share counts as 0, so 33.3,
                // 33.3 and 33.4 pass; an empty beneficiary list is not checked.
                if ("2".equals(insuredIdvDTO.getBenefitModeCode()) && "1".equals(insuredIdvDTO.getBenefitOrder())) {
                    BigDecimal sumShare = new BigDecimal(0);
                    if (ObjectUtil.isNotEmpty(insuredIdvDTO.getBeneficiary()) && insuredIdvDTO.getBeneficiary().size() > 0) {
                        for (com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BeneficiaryDTO beneficiaryDTO : insuredIdvDTO.getBeneficiary()) {
                            BigDecimal share = new BigDecimal(StringUtils.isEmpty(beneficiaryDTO.getShare()) ? "0" : beneficiaryDTO.getShare());
                            sumShare = sumShare.add(share);
                        }
                        if (sumShare.compareTo(new BigDecimal(100)) != 0) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10038.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10038.getKey());
                        }
                    }


                }

                //投保人为个人时，被保人与投保人关系不允许为06、07
                if ("1".equals(phInsuredType) && StringUtils.isNotEmpty(insuredIdvDTO.getRelationToAppnt()) && ("06".equals(insuredIdvDTO.getRelationToAppnt()) || "07".equals(insuredIdvDTO.getRelationToAppnt()))) {
                    // For a type "1" applicant the relations "06" and "07" are rejected.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10136.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10136.getKey());
                }

                //投保人为企业时，被保人与投保人关系只允许为06、07、99
                if ("2".equals(phInsuredType) && StringUtils.isNotEmpty(insuredIdvDTO.getRelationToAppnt())) {
                    // For a type "2" applicant only "06", "07" and "99" are accepted; other
                    // applicant types and empty relations skip both rules.
                    String[] arr = {"06", "07","99"};
                    if (!Arrays.asList(arr).contains(insuredIdvDTO.getRelationToAppnt())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10137.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10137.getKey());
                    }
                }


                if (StringUtils.isNotEmpty(insuredIdvDTO.getRelationToAppnt()) && "01".equals(insuredIdvDTO.getRelationToAppnt())) {
                    // Same relation "01" rule as the non-group branch: the name must contain the
                    // applicant's name and the ID number must be equal.
                    if (!insuredIdvDTO.getInsuredName().contains(appliClientList.get(0).getInsuredName())
                            || !insuredIdvDTO.getIdentifyNumber().equals(appliClientList.get(0).getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10138.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10138.getKey());
                    }
                }

                /**
                 * 原、续保保单中同一被保险人职业是否需要校验
                 * true 职业不相同，需要校验
                 * false 职业相同，不再校验
                 */
                boolean isValidOccupationCode = true;
                // && binds tighter than ||, so this reads renewalFlag "1", or an "underwrit"
                // request with a renewal policy number.
                if("1".equals(mainDTO.getRenewalFlag()) || "underwrit".equals(standerRequest.getHeader().getBussinessType()) && StringUtils.isNotBlank(mainDTO.getRenewalPolicyNo()) ) {
                    // Only the first item of the previous policy is searched for the same person.
                    if(ObjectUtil.isNotEmpty(quotePriceDTO.getPolicyDTO()) && ObjectUtil.isNotEmpty(quotePriceDTO.getPolicyDTO().getCoverage().getItemList())) {
                        List<InsuredIdvDTO> preInsuredList = quotePriceDTO.getPolicyDTO().getCoverage().getItemList().get(0).getInsuredIdvList();
                        if(ObjectUtil.isNotEmpty(preInsuredList)) {
                            // Occupation checks are skipped when the same ID number appears on the
                            // previous policy with the same code, both empty counting as the same:
                            // "A01" to "A01" is skipped, "A01" to empty is checked.
                            boolean isOccupationEmtpy = ObjectUtil.isEmpty(insuredIdvDTO.getOccupationCode());
                            for (InsuredIdvDTO preInsured : preInsuredList) {
                                if (preInsured.getIdentifyNumber().equals(insuredIdvDTO.getIdentifyNumber())) {
                                    if (isOccupationEmtpy) {
                                        if (ObjectUtil.isEmpty(preInsured.getOccupationCode())) {
                                            isValidOccupationCode = false;
                                        }
                                    } else {
                                        if (insuredIdvDTO.getOccupationCode().equals(preInsured.getOccupationCode())) {
                                            isValidOccupationCode = false;
                                        }
                                    }

                                }
                            }
                        }
                    }

                    log.warn("原、续保保单职业是否相等：{}",!isValidOccupationCode);
                }

                if (isValidOccupationCode) {
                    // 职业编码不为空
                    // 职业编码校验
                    ApisChannelConfigs occupationNotNullQuery = new ApisChannelConfigs();
                    occupationNotNullQuery.setConfigCode("OCCUPATION_NOT_NULL");
                    occupationNotNullQuery.setProductCode(mainDTO.getRiskCode());
                    // OCCUPATION_NOT_NULL is matched by product code equal to the risk code, and
                    // the row must itself carry a product code to take effect.
                    ApisChannelConfigs occupationNotNullConfig = apisChannelConfigsService.getChannelConfig(occupationNotNullQuery);
                    //如果存在配置才可以进行校验
                    if (ObjectUtil.isNotEmpty(occupationNotNullConfig) && ObjectUtil.isNotEmpty(occupationNotNullConfig.getProductCode())) {
                        //渠道未配置职业可为空时，职业编码不能为空（职业类别含7的除外）
                        if (ObjectUtil.isEmpty(apisChannelConfigs)) {
                            // Without OCCUPATION_NULL for the channel, an empty occupation code
                            // fails unless the plan's comma-separated insuredOccupation contains
                            // "7"; a blank insuredOccupation lets it pass.
                            if (StringUtils.isEmpty(insuredIdvDTO.getOccupationCode())&&StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation())&&StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation().trim())) {
                                String[] occArr = apisPfpRationMain.getInsuredOccupation().split(",");
                                boolean aFlag = Arrays.asList(occArr).contains("7");
                                if (!aFlag) {
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10120.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10120.getKey());
                                }
                            }
                        }
                        //校验是否满足条件
                        if(StringUtils.isNotEmpty(insuredIdvDTO.getOccupationLevel())
                                && StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation()) && StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation().trim())) {
                            //职业编码Z02001不校验配置信息和产品控制范围的交集
                            if(!"Z02001".equals(insuredIdvDTO.getOccupationCode())) {
                                // An occupation level outside the plan's list fails unless the
                                // list holds "7", the code is Z02001, or an
                                // OCCUPATION_CONTROL_SPECIAL_ONE row for the relate ration code
                                // mentions the code in its remark; level "5" with list "1,2,3"
                                // needs such a row. An empty level or plan list skips this.
                                String[] arr = apisPfpRationMain.getInsuredOccupation().split(",");
                                if (StringUtils.isNotEmpty(insuredIdvDTO.getOccupationLevel())) {
                                    if (!Arrays.asList(arr).contains(insuredIdvDTO.getOccupationLevel()) && !Arrays.asList(arr).contains("7")) {
                                        //查询该方案是否存在特殊职业配置
                                        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
                                        queryWrapper.eq("config_code","OCCUPATION_CONTROL_SPECIAL_ONE");
                                        queryWrapper.eq("config_value", apisPfpRationMain.getRelateRationCode());
                                        // like wraps the code in wildcards on both sides, so the
                                        // remark only has to contain it.
                                        queryWrapper.like("remark",insuredIdvDTO.getOccupationCode());
                                        ApisChannelConfigs occConfig = apisChannelConfigsService.getOne(queryWrapper);

                                        //如果没有匹配的配置，就抛错
                                        if(ObjectUtil.isEmpty(occConfig)){
                                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10121.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10121.getKey());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //特殊的职业进行拦截
                    if (StringUtils.isNotEmpty(insuredIdvDTO.getOccupationCode())) {
                        // Runs with or without OCCUPATION_NOT_NULL, though still only when the
                        // occupation checks were not skipped above: an OCCUPATION_CONTROL_SPECIAL
                        // row whose remark contains the code blocks the insured.
                        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
                        queryWrapper.eq("config_code","OCCUPATION_CONTROL_SPECIAL");
                        queryWrapper.eq("config_value", apisPfpRationMain.getRelateRationCode());
                        queryWrapper.like("remark",insuredIdvDTO.getOccupationCode());
                        ApisChannelConfigs occConfig = apisChannelConfigsService.getOne(queryWrapper);

                        if(ObjectUtil.isNotEmpty(occConfig)){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10626.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10626.getKey());
                        }
                    }
                }

                // Per-insured dates are used only for policy type "02" and must lie within the
                // main period, both bounds included.
                if (ObjectUtil.isNotEmpty(insuredIdvDTO.getStartDate()) && "02".equals(quotePriceDTO.getMain().getPolicyType())) {

                    if (!DateUtils.dateToStr(insuredIdvDTO.getStartDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "startDate").replace("##", "yyyyMMddHHmmss"),
                                ChannelErrorCodeEnum.ERR_C10009.getKey()
                        );
                    }

                    if (insuredIdvDTO.getStartDate().before(quotePriceDTO.getMain().getStartDate()) || insuredIdvDTO.getStartDate().after(quotePriceDTO.getMain().getEndDate())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10459.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10459.getKey());
                    }
                }
                if (ObjectUtil.isNotEmpty(insuredIdvDTO.getEndDate()) && "02".equals(quotePriceDTO.getMain().getPolicyType())) {

                    if (!DateUtils.dateToStr(insuredIdvDTO.getEndDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
                        throw new ApisBusinessException(
                                ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "endDate").replace("##", "yyyyMMddHHmmss"),
                                ChannelErrorCodeEnum.ERR_C10009.getKey()
                        );
                    }


                    if (insuredIdvDTO.getEndDate().before(quotePriceDTO.getMain().getStartDate()) || insuredIdvDTO.getEndDate().after(quotePriceDTO.getMain().getEndDate())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10460.getValue().replace("##", insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10460.getKey());
                    }
                }


            }
            //P070008产品不校验被保险人个数；其他产品正常校验
            if (!"P070008".equals(apisPfpRationMain.getProductCode())) {
                // P070008 quotes may hold a different number of insureds from sumQuantity.
                if (mainDTO.getSumQuantity().intValue() != insuredIdvDTOList.size()) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10036.getValue(), ChannelErrorCodeEnum.ERR_C10036.getKey());
                }
            }

        }

        //P070008产品对车辆信息格式进行校验
        if("P070008".equals(apisPfpRationMain.getProductCode())){
            //车牌号
            String regexLicenseNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_DRIVE_LICENSE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            // Vehicle patterns have no fallback: an empty value or "NoCheck" turns a check off,
            // and any other value is used as the pattern.
            boolean isCheckLicenseNo = ObjectUtil.isNotEmpty(regexLicenseNo) && !"NoCheck".equalsIgnoreCase(regexLicenseNo);
            //车架号
            String regexFrameNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_DRIVE_FRAME_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            boolean isCheckFrameNo = ObjectUtil.isNotEmpty(regexFrameNo) && !"NoCheck".equalsIgnoreCase(regexFrameNo);
            //发动机号
            String regexEngineNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_DRIVE_ENGINE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            boolean isCheckEngineNo = ObjectUtil.isNotEmpty(regexEngineNo) && !"NoCheck".equalsIgnoreCase(regexEngineNo);
            // The list is non-empty here because validNull, which runs first, already required it
            // for P070008.
            List<ItemTrafficDTO> itemTrafficDTOList = quotePriceDTO.getCoverage().getItemTrafficList();
            for (ItemTrafficDTO itemTrafficDTO : itemTrafficDTOList) {
                // ReUtil.isMatch needs the whole trimmed value to match; empty values skip the
                // check.
                if(isCheckLicenseNo && ObjectUtil.isNotEmpty(itemTrafficDTO.getLicenseNo()) && !ReUtil.isMatch(regexLicenseNo,itemTrafficDTO.getLicenseNo().trim())){
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10685.getValue()
                                    .replaceFirst("##", itemTrafficDTO.getLicenseNo().trim()), ChannelErrorCodeEnum.ERR_C10685.getKey());
                }
                if(isCheckFrameNo && StrUtil.isNotEmpty(itemTrafficDTO.getFrameNo()) && !ReUtil.isMatch(regexFrameNo,itemTrafficDTO.getFrameNo().trim())){
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10686.getValue()
                                    .replaceFirst("##", itemTrafficDTO.getFrameNo().trim()), ChannelErrorCodeEnum.ERR_C10686.getKey());
                }
                if(isCheckEngineNo && StrUtil.isNotEmpty(itemTrafficDTO.getEngineNo()) && !ReUtil.isMatch(regexEngineNo,itemTrafficDTO.getEngineNo().trim())){
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10687.getValue()
                                    .replaceFirst("##", itemTrafficDTO.getEngineNo().trim()), ChannelErrorCodeEnum.ERR_C10687.getKey());
                }
            }
        }
    }
    /**
     * Product rules on dates, ages, relations, family composition, installments and risk limits.
     * Insured age and relation checks use each insured's own plan when several items exist, while
     * the config lookups use the first plan. It ends with the discount, RATION_CODE_JYBBWYL and
     * student-age checks.
     */
    public void validProduct(StanderRequest standerRequest, List<ApisPfpRationMain> apisPfpRationMainList) throws ApisBusinessException {

        ApisPfpRationMain apisPfpRationMain = apisPfpRationMainList.get(0);
        StanderHeader standerHeader = standerRequest.getHeader();
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
        List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
        MainDTO mainDTO = quotePriceDTO.getMain();
        Date startDate = mainDTO.getStartDate();
        long lessFifty = 0;
        int parentCount = 0;
        int childCount = 0;
        int myCount = 0;
        int spouseCount = 0;
        int juveniles = 0;
        int adult = 0;
        // Only the codes in PLAN_YEAR_ARRAY and "11"/"12" are compared below; any other code
        // matches none of them.
        String calcMethod = "";
        // calcMethod stays "" for these ration codes and rate types, so the PLAN_YEAR_ARRAY and
        // "11"/"12" rules never match them.
        if(!BusinessConstants.HIGH_COURT_RATION_CODE.equals(apisPfpRationMain.getRationCode())
        		&&!BusinessConstants.HY_RATE_RATION_CODE.equals(apisPfpRationMain.getRationCode())
        		&&!"03".equals(apisPfpRationMain.getRationRateType())&&!"04".equals(apisPfpRationMain.getRationRateType())){
        	calcMethod = dataCompletionUtil.queryCalcType(apisPfpRationMain.getRationCode());
        }

        // Checked before the one-year rule, so a reversed period reports C10067 rather than a
        // length error.
        if (startDate.after(mainDTO.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10067.getValue(), ChannelErrorCodeEnum.ERR_C10067.getKey());
        }

        //查渠道是否有配置可以补单的渠道
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("backSign");
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        // A backSign row for the user code allows a start date in the past; without it the
        // property switch decides.
        ApisChannelConfigs channelConfigs =  apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        //判断计划是否起期小于当前时间 并且不允许补单
        if(ObjectUtil.isEmpty(channelConfigs)){
            // Any start before the current instant counts, even one a few seconds earlier.
            if (startDate.before(new Date()) && "1".equals(backSignSwitch)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10035.getValue(), ChannelErrorCodeEnum.ERR_C10035.getKey());
            }
        }
        // A period longer than one year fails, with C10040 for the accident and health codes and
        // C10068 for the others; shorter periods pass here.
        if (!isOutOneYear(startDate, mainDTO.getEndDate(), false)) {
            if (Arrays.asList(QuotePriceValidate.ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10040.getValue(), ChannelErrorCodeEnum.ERR_C10040.getKey());
            } else {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10068.getValue(), ChannelErrorCodeEnum.ERR_C10068.getKey());
            }
        }
        // For LXSBCYLBX the start may be at most three calendar months after the input date, and
        // must equal the later of the latest basics-policy start and the midnight after the input
        // date.
        if ("LXSBCYLBX".equals(apisPfpRationMain.getRationCode())) {
            Date inputDate = mainDTO.getInputDate();
            DateTime inputDateTime = DateUtil.offsetMonth(inputDate, 3);
            if (inputDateTime.isBefore(mainDTO.getStartDate())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10720.getValue(), ChannelErrorCodeEnum.ERR_C10720.getKey());
            }
            // The stream needs a non-empty insured list with basics policies, which validNull
            // demands for this plan when its class code is "07" or "09".
            Date maxStartDate = insuredIdvDTOList.stream().map(InsuredIdvDTO::getBasicsPolicy)
                    .map(BasicsPolicyDTO::getBasicsPolicyStartDate)
                    .max(Comparator.comparing(Date::getTime)).get();
            Date inputDatePlusDay = DateUtil.offsetDay(inputDate, 1);
            Calendar plusDayCalendar = DateUtil.calendar(inputDatePlusDay);
            plusDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            plusDayCalendar.set(Calendar.MINUTE, 0);
            plusDayCalendar.set(Calendar.SECOND, 0);
            plusDayCalendar.set(Calendar.MILLISECOND, 0);
            Date plusDayZeroTime = plusDayCalendar.getTime();
            // For input at 15:00 on day D with the latest basics start on day D-10, the main start
            // must be D+1 at 00:00:00; with a basics start on D+5 at 00:00:00, that later value is
            // required instead.
            maxStartDate = maxStartDate.after(plusDayZeroTime) ? maxStartDate : plusDayZeroTime;
            // Exact equality to the millisecond, as in the end-date match below.
            int compare = DateUtil.compare(maxStartDate, mainDTO.getStartDate());
            if (compare != 0) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10727.getValue(), ChannelErrorCodeEnum.ERR_C10727.getKey());
            }
            Date maxEndDate = insuredIdvDTOList.stream().map(InsuredIdvDTO::getBasicsPolicy)
                    .map(BasicsPolicyDTO::getBasicsPolicyEndDate)
                    .max(Comparator.comparing(Date::getTime)).get();
            int compareEnd = DateUtil.compare(maxEndDate, mainDTO.getEndDate());
            if (compareEnd != 0) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10728.getValue(), ChannelErrorCodeEnum.ERR_C10728.getKey());
            }
        }

        boolean flag = false;
        Integer ageMin = null;
        Integer ageMax = null;
        int renewableMaxAge = 0;

        // Each type "1" applicant with a birthday must be 18 or older at the policy start, unless
        // MINOR_INSURE_PLANS is configured for the user and plan; 17 fails and 18 passes.
        for (AppliClientDTO appliClientDTO : appliClientList) {
            if ("1".equals(appliClientDTO.getInsuredType())) {
                ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
                apisChannelConfigsCondition.setConfigCode("MINOR_INSURE_PLANS");
                apisChannelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
                apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
                ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
                if (ObjectUtil.isEmpty(apisChannelConfigs) && ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                    long year = dataCompletionUtil.calculateAge(startDate, appliClientDTO.getBirthday());
                    if (year < 18) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10124.getValue(), ChannelErrorCodeEnum.ERR_C10124.getKey());
                    }
                }
            }
        }


        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("ONE_INSURED");
        channelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        // ONE_INSURED, keyed by the first plan's ration code, limits the quote to one insured in
        // whichever list is used.
        ApisChannelConfigs configsOneInsured = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        // The top-level insuredList takes precedence: the insuredIdvList rules run only when that
        // list is empty.
        if (ObjectUtil.isNotEmpty(insuredList) && insuredList.size() > 0) {
        	if(ObjectUtil.isNotEmpty(configsOneInsured)&&insuredList.size()>1){
        		throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10269.getValue(),ChannelErrorCodeEnum.ERR_C10269.getKey());
        	}

            for(InsuredDTO insuredDTO : insuredList){
                //校验身份证号与出生日期是否一致
                if("01".equals(insuredDTO.getIdentifyType())){
                    // For ID type "01" the birthday must match the number; validFormat fills it
                    // when missing for this list.
                    String birthDateStr = IdcardUtil.getBirth(insuredDTO.getIdentifyNumber());
                    String birthDay =  DateUtils.dateToStr(insuredDTO.getBirthday(),"yyyyMMdd");
                    if(!birthDateStr.equals(birthDay)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10267.getValue(), ChannelErrorCodeEnum.ERR_C10267.getKey());
                    }
                }
                //判断被保人和投保人的关系
                if (StringUtils.isNotEmpty(insuredDTO.getRelationToAppnt()) && StringUtils.isNotEmpty(apisPfpRationMain.getAppliRelation().trim())) {
                    // The plan's comma-separated appliRelation must contain each non-empty
                    // relation.
                    String arr[] = apisPfpRationMain.getAppliRelation().trim().split(",");
                    if (!Arrays.asList(arr).contains(insuredDTO.getRelationToAppnt())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10135.getValue().replace("##", apisPfpRationMain.getRationCode()), ChannelErrorCodeEnum.ERR_C10135.getKey());
                    }
                }

                //这些计算方式的保险期间须为一年期
                if (Arrays.asList(QuotePriceValidate.PLAN_YEAR_ARRAY).contains(calcMethod)) {
                    // In this branch the one-year rule applies only to payment type "01".
                    if (!isOutOneYear(startDate, mainDTO.getEndDate(), true)) {
                        if ("01".equals(apisPfpRationMain.getPaymentType())) {
                        	throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10043.getValue(), ChannelErrorCodeEnum.ERR_C10043.getKey());
                        }
                    }
                }
            }
        }else if (ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size() > 0) {
            //判断投被保人关系为空时是否放开校验
            ApisChannelConfigs relationToAppntConfig = new ApisChannelConfigs();
            relationToAppntConfig.setConfigCode("INSURED_RELATION_NULL");
            relationToAppntConfig.setChannelCode(standerRequest.getHeader().getChannelCode());
            // INSURED_RELATION_NULL for the channel turns the relation checks below off.
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(relationToAppntConfig);

        	if(ObjectUtil.isNotEmpty(configsOneInsured)&&insuredIdvDTOList.size()>1){
        		throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10269.getValue(),ChannelErrorCodeEnum.ERR_C10269.getKey());
        	}


                int index = 0;
                for (InsuredIdvDTO idvDTO : insuredIdvDTOList) {
                    //校验身份证号与出生日期是否一致
                    if ("01".equals(idvDTO.getIdentifyType())) {
                        String birthDateStr = IdcardUtil.getBirth(idvDTO.getIdentifyNumber());
                        String birthDay =  DateUtils.dateToStr(idvDTO.getBirthday(),"yyyyMMdd");
                        if (!birthDateStr.equals(birthDay)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10267.getValue(), ChannelErrorCodeEnum.ERR_C10267.getKey());
                        }
                    }
                    // Age at the policy start, or at the input date when alipayFlag is "1".
                    long year;//被保险年龄
                    //校验支付宝投保时候年龄
                    String alipayFlag = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getAlipayFlag();
                    if ("1".equals(alipayFlag)) {
                        Date inputDate = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getInputDate();
                        year = dataCompletionUtil.calculateAge(inputDate, idvDTO.getBirthday());
                    } else {
                        year = dataCompletionUtil.calculateAge(startDate, idvDTO.getBirthday());
                    }

                    //多方案时按被保人的标的序号取对应方案
                    int apmIndex=0;
                    // With several plans, the insured's plan is the one at the index of the item
                    // whose itemNo matches; no match falls back to the first plan.
                    if(apisPfpRationMainList.size()>1){
                        for (int i=0;i<quotePriceDTO.getCoverage().getItemList().size();i++)
                        {
                            if(quotePriceDTO.getCoverage().getItemList().get(i).getItemNo()==idvDTO.getItemNo())
                            {
                                apmIndex=i;
                                break;
                            }
                        }
                    }
                    ApisPfpRationMain apm = apisPfpRationMainList.get(apmIndex);

                    //判断年起保最大最小年龄
                    if (StringUtils.isNotEmpty(apm.getAgeMax()) && StringUtils.isNotEmpty(apm.getAgeMin())) {
                        // Age limits come only from plans that give both bounds.
                        flag = true;
                        ageMin = Integer.parseInt(apm.getAgeMin());
                        ageMax = Integer.parseInt(apm.getAgeMax());
                        renewableMaxAge = ObjectUtil.isNotEmpty(apm.getRenewableMaxAge()) ? apm.getRenewableMaxAge() : 0;
                    }

                    if (flag) {
                        //续保或转投时使用可续保最大年龄
                        if (renewableMaxAge != 0 && (ObjectUtil.isNotEmpty(mainDTO.getRenewalPolicyNo()) ||
                                ObjectUtil.isNotEmpty(mainDTO.getTurnInsureType()))) {
                            // For renewals or transfers a non-zero renewableMaxAge replaces the
                            // upper bound.
                            ageMax = renewableMaxAge;
                        }
                        // A transfer (turnInsureType present) checks only the upper bound and
                        // others check both: with limits 18 to 60 an age of 61 fails with C10366,
                        // and on a transfer an age of 10 passes.
                        if (StringUtils.isNotEmpty(mainDTO.getTurnInsureType())) {
                            if (year > ageMax) {
                                throw new ApisBusinessException("被保险人姓名【" + idvDTO.getInsuredName() + "】证件号【" + idvDTO.getIdentifyNumber() +
                                        "】年龄超出了计划的续保年龄限制【" + ageMin + "】-【" + ageMax + "】!", ChannelErrorCodeEnum.ERR_C10264.getKey());
                            }
                        } else {
                            if (year < ageMin || year > ageMax) {
                                throw new ApisBusinessException("被保险人姓名【" + idvDTO.getInsuredName() + "】证件号【" + idvDTO.getIdentifyNumber() +
                                        "】年龄超出计划的年龄限制【" + ageMin + "】-【" + ageMax + "】!", ChannelErrorCodeEnum.ERR_C10366.getKey());
                            }
                        }
                    }

                    // Reset so the next insured's plan sets its own limits.
                    flag = false;
                    ageMin = null;
                    renewableMaxAge = 0;
                    //判断被保人和投保人的关系
                    if (StringUtils.isNotEmpty(apm.getAppliRelation().trim()) && ObjectUtil.isEmpty(apisChannelConfigs)) {
                        // When the plan lists relations and the channel has no
                        // INSURED_RELATION_NULL row, each insured must send one from the list;
                        // "underwrit" requests get C10195 naming the insured and ID number.
                        if (StringUtils.isEmpty(idvDTO.getRelationToAppnt())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "PolicyholderInsuredRelation"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                        }
                        String arr[] = apm.getAppliRelation().trim().split(",");
                        if (!Arrays.asList(arr).contains(idvDTO.getRelationToAppnt())) {
                            if ("underwrit".equals(standerHeader.getBussinessType())) {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10195.getValue().replaceFirst("##", idvDTO.getInsuredName()).replace("##", idvDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10195.getKey());
                            }
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10135.getValue().replace("##", idvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10135.getKey());
                        }
                    }

                    // These tallies feed the family-plan rules after the loop: under 50, under 18
                    // and the rest.
                    if (year < 50) {
                        lessFifty += 1;
                    }
                    if (year < 18) {
                        juveniles += 1;
                    } else {
                        adult += 1;
                    }
                    //这些计算方式的保险期间须为一年期
                    if (Arrays.asList(QuotePriceValidate.PLAN_YEAR_ARRAY).contains(calcMethod)) {
                        // Unlike the top-level list branch, the one-year rule here applies for
                        // every payment type.
                        if (!isOutOneYear(startDate, mainDTO.getEndDate(), true)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10043.getValue(), ChannelErrorCodeEnum.ERR_C10043.getKey());
                        }
                    }
                    //统计各类投被保人关系的人数
                    if (StringUtils.isNotEmpty(idvDTO.getRelationToAppnt())) {
                        // Tallies relation codes "04", "03", "01" and "02" into childCount,
                        // parentCount, myCount and spouseCount for the P070006 and P070002 rules
                        // below.
                        if ("04".equals(idvDTO.getRelationToAppnt())) {
                            childCount += 1;
                        }
                        if ("03".equals(idvDTO.getRelationToAppnt())) {
                            parentCount += 1;
                        }
                        if ("01".equals(idvDTO.getRelationToAppnt())) {
                            myCount += 1;
                        }
                        if ("02".equals(idvDTO.getRelationToAppnt())) {
                            spouseCount += 1;
                        }
                    }
                    // Calc type "3" on P070002 needs each insured's social security flag.
                    if ("3".equals(mainDTO.getCalcType()) && "P070002".equals(mainDTO.getRiskCode())) {
                        if (StringUtils.isEmpty(idvDTO.getSocialSecurityFlag())) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10351.getValue().replace("##", idvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10351.getKey());
                        }
                    }
                    index++;
                }
            }


        //是否开启一站式自助下单
        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        channelConfigsCondition.setConfigCode("ONE_STEP_ISSUE_CODE");
        // ONE_STEP_ISSUE_CODE for the user code controls both payment rules below.
        ApisChannelConfigs apisChannelConfigsO = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        //传了扣款方式时，须开启一站式自助下单
        if(StringUtils.isNotEmpty(mainDTO.getOutPaymentType())){
            // A payment type needs a JFeeFlag other than "0" and the one-step row.
            if("0".equals(mainDTO.getJFeeFlag())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10471.getValue(), ChannelErrorCodeEnum.ERR_C10471.getKey());
            }
            if(ObjectUtil.isEmpty(apisChannelConfigsO)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10443.getValue(), ChannelErrorCodeEnum.ERR_C10443.getKey());
            }
        }
        //一站式自助下单时扣款方式和账号须传
        if(ObjectUtil.isNotEmpty(apisChannelConfigsO)&& "1".equals(mainDTO.getStepFlag())
                &&(StringUtils.isEmpty(mainDTO.getOutPaymentType()) || StringUtils.isEmpty(mainDTO.getAccountCode()) )
        ) {
            // A one-step renewal missing the payment type or account code fails only when
            // selfHelpPlatform is FALSE; a null flag or a new-business quote passes.
            if("1".equals(mainDTO.getRenewalFlag())
                    &&ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform())
                    &&!standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10470.getValue(), ChannelErrorCodeEnum.ERR_C10470.getKey());
            }
        }

        // Family-plan rules apply only to calc type "3" on the accident and health codes, using
        // the tallies from the insured loop.
        if ("3".equals(mainDTO.getCalcType()) && Arrays.asList(QuotePriceValidate.ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
            if ("P070002".equals(mainDTO.getRiskCode()) || "P090002".equals(mainDTO.getRiskCode())) {

                //按配置判断是否要求至少两名被保人未满50岁
                ApisChannelConfigs fiftyAgeConfig = new ApisChannelConfigs();
                fiftyAgeConfig.setConfigCode("doubleBelowFiftyAge");
                fiftyAgeConfig.setRationCode(apisPfpRationMain.getRelateRationCode());
                ApisChannelConfigs acConfigs = apisChannelConfigsService.getChannelConfig(fiftyAgeConfig);
                // Plan P070002P154 always needs two insureds under 50, and other plans only with
                // doubleBelowFiftyAge; renewals and "underwrit" requests with a renewal number are
                // exempt. Ages 30, 55 and 60 give lessFifty 1 and fail.
                if ("P070002P154".equals(apisPfpRationMain.getRelateRationCode()) || ObjectUtil.isNotEmpty(acConfigs)) {
                	if(!"1".equals(mainDTO.getRenewalFlag())) {
                		if(!("underwrit".equals(standerRequest.getHeader().getBussinessType())&&
                				StringUtils.isNotBlank(mainDTO.getRenewalPolicyNo()))) {
                			if (lessFifty < 2) {
                        		throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10353.getValue().replaceFirst("##", "2").replace("##", "50"), ChannelErrorCodeEnum.ERR_C10353.getKey());
                        	}
                		}
                	}
                }

                // Two to eight insureds, both ends included.
                if (quotePriceDTO.getCoverage().getInsuredIdvList().size() < 2 || quotePriceDTO.getCoverage().getInsuredIdvList().size() > 8) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10352.getValue().replaceFirst("##", "2").replace("##", "8"), ChannelErrorCodeEnum.ERR_C10352.getKey());
                }
                if (myCount > 1 || spouseCount > 1) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10356.getValue(), ChannelErrorCodeEnum.ERR_C10356.getKey());
                }
            }
            // For P070006 with calc "11" or "12": at most two with "04", at most two with "03",
            // exactly one with "01" and at most one with "02".
            if ("P070006".equals(mainDTO.getRiskCode())
                    && ("11".equals(calcMethod) || "12".equals(calcMethod))) {
                if (childCount > 2) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10360.getValue(), ChannelErrorCodeEnum.ERR_C10360.getKey());
                }
                if (parentCount > 2) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10358.getValue(), ChannelErrorCodeEnum.ERR_C10358.getKey());
                }
                if (myCount > 1 || spouseCount > 1) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10356.getValue(), ChannelErrorCodeEnum.ERR_C10356.getKey());
                }
                if (myCount == 0) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10357.getValue(), ChannelErrorCodeEnum.ERR_C10357.getKey());
                }
            }

            ApisChannelConfigs juvenileConfig = new ApisChannelConfigs();
            juvenileConfig.setConfigCode("juveniles_not_proposal");
            juvenileConfig.setRationCode(apisPfpRationMain.getRelateRationCode());

            // With juveniles_not_proposal for the relate ration code, a quote made only of
            // insureds under 18 fails: ages 10 and 12 fail, while 10 and 40 pass.
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(juvenileConfig);
            if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
                if(juveniles>0&&adult==0){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10282.getValue(), ChannelErrorCodeEnum.ERR_C10282.getKey());
                }
            }

        }

        //分期缴费时校验起保时间
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList())
                && quotePriceDTO.getPayPlanList().size() > 1
                && StringUtils.isEmpty(quotePriceDTO.getMain().getTurnInsureType())
                && "0".equals(mainDTO.getRenewalFlag())) {
            // Installment new business: the start must equal midnight of the input date plus one
            // of the configured day counts, or plus one day without config. For input at 15:20 on
            // day D without config, D+1 at 00:00:00 passes and D+1 at 08:00 fails.
            Calendar calendar = Calendar.getInstance();
            ApisChannelConfigs installmentConfig = new ApisChannelConfigs();
            installmentConfig.setConfigCode("Installment_back");
            installmentConfig.setUserCode(standerHeader.getUserCode());
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(installmentConfig);
            //有配置可用的起保间隔天数
            if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
                // Each configured entry is parsed with Integer.parseInt, so the value is a comma
                // list of whole numbers such as "1,3,7".
                String[] dayArr = apisChannelConfigs.getConfigValue().split(",");
                boolean passFlag = true;
                //起保时间与配置中任一天数对应的日期零点一致即通过
                for (int i = 0; i < dayArr.length; i++) {
                    calendar.setTime(mainDTO.getInputDate());
                    calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(dayArr[i]));
                    long a = Long.parseLong(DateUtils.dateToStr(quotePriceDTO.getMain().getStartDate(), "yyyyMMddHHmmss"));
                    // Both sides become yyyyMMddHHmmss numbers, and the target's time is forced to
                    // 000000, so only an exact midnight start matches.
                    long b = Long.parseLong(DateUtils.dateToStr(calendar.getTime(), "yyyyMMdd") + "000000");
                    if (a == b) {
                        passFlag = false;
                        break;
                    }
                }

                if (passFlag) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10452.getValue(), ChannelErrorCodeEnum.ERR_C10452.getKey());
                }
            } else {
                calendar.setTime(mainDTO.getInputDate());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                long a = Long.parseLong(DateUtils.dateToStr(quotePriceDTO.getMain().getStartDate(), "yyyyMMddHHmmss"));
                long b = Long.parseLong(DateUtils.dateToStr(calendar.getTime(), "yyyyMMdd") + "000000");
                if (a != b) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10452.getValue(), ChannelErrorCodeEnum.ERR_C10452.getKey());
                }
            }
        }

        //校验风险信息
        if(RiskCodeEnum.getType(mainDTO.getRiskCode())==3 && ObjectUtil.isNotEmpty(quotePriceDTO.getRiskInfo())){
            // compareTo == 1 means strictly greater, so a site area of exactly 10000 passes and
            // 10000.01 fails.
            if("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType()) && quotePriceDTO.getRiskInfo().getSiteArea().compareTo(new BigDecimal(10000)) == 1){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10610.getValue(), ChannelErrorCodeEnum.ERR_C10610.getKey());
            }
            if("02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())){
                if(quotePriceDTO.getRiskInfo().getSiteArea().compareTo(new BigDecimal(10000)) == 1){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10610.getValue(), ChannelErrorCodeEnum.ERR_C10610.getKey());
                }
                // Integer.parseInt means peopleNumber must be a whole number; more than 2000
                // fails.
                if(Integer.parseInt(quotePriceDTO.getRiskInfo().getPeopleNumber())>2000){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10611.getValue(), ChannelErrorCodeEnum.ERR_C10611.getKey());
                }
                // The DateUtils.getDays count is raised by one when the end time is 23:59:00 or
                // later, so an end at 23:59:59 counts its last day; more than 30 fails.
                long days = DateUtils.getDays(DateUtils.dateToStr(mainDTO.getEndDate()),DateUtils.dateToStr(mainDTO.getStartDate()));
                SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
                Integer endHm =  Integer.parseInt(formatter.format(mainDTO.getEndDate()));
                if (endHm>=235900)
                {
                    days++;
                }
                if(days>30){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10612.getValue(), ChannelErrorCodeEnum.ERR_C10612.getKey());
                }
            }
            if("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())){
                // Pool area above 1500 or water depth above 2 fail; equal values pass.
                if(quotePriceDTO.getRiskInfo().getPoolArea().compareTo(new BigDecimal(1500)) == 1){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10613.getValue(), ChannelErrorCodeEnum.ERR_C10613.getKey());
                }
                if(quotePriceDTO.getRiskInfo().getWaterDepth().compareTo(new BigDecimal(2)) == 1){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10614.getValue(), ChannelErrorCodeEnum.ERR_C10614.getKey());
                }
            }
        }
        //校验是否有社保
        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("verifySocialSecurity");
        channelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());

        ApisChannelConfigs configsSocialSecurity = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        // verifySocialSecurity, keyed by ration code, requires the flag on every insuredIdv entry.
        if(ObjectUtil.isNotEmpty(configsSocialSecurity)){
            for(InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList){
            	if (StringUtil.isNullOrEmpty(insuredIdvDTO.getSocialSecurityFlag())) {
                    throw new ApisBusinessException("是否有社保不能为空", ChannelErrorCodeEnum.ERR_C10467.getKey());
                }
            }
        }

        //校验折扣率
        zhenaiDiscountValid(standerRequest);
        // Runs after the discount check with the full plan list, though it reads only the first
        // plan.
        verifyJybbwyl(standerRequest,apisPfpRationMainList);
        //校验海外留学生年龄
        verifyOverSeasStudentsAge(quotePriceDTO);
    }

    //留学生保险 一个主险对应多个被保险人 对年龄有限制 范围在17-25岁
    private void verifyOverSeasStudentsAge(QuotePriceDTO quotePriceDTO) throws ApisBusinessException {
       // Keyed by the first item's goods code, not by the plan record.
       String rationCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();
       if(!"LXSBCYLBX".equals(rationCode)){
           return ;
       }
       List<InsuredIdvDTO> insuredIdvList =quotePriceDTO.getCoverage().getInsuredIdvList();
       for(InsuredIdvDTO insuredIdvDTO:insuredIdvList){
           int age =dataCompletionUtil.calculateAge(quotePriceDTO.getMain().getStartDate(),insuredIdvDTO.getBirthday());
           // An age at the policy start from 17 to 25 inclusive passes; 16 or 26 fails.
           if(17>age || age>25){
               throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10721.getValue().replace("##",insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10721.getKey());
           }
       }

    }

    /**
     * RATION_CODE_JYBBWYL 配置中方案的投保校验方法
     */
    private void verifyJybbwyl(StanderRequest standerRequest,List<ApisPfpRationMain> apisPfpRationMainList) throws ApisBusinessException {
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("RATION_CODE_JYBBWYL");
        // RATION_CODE_JYBBWYL is matched by config code only and holds a comma list of ration
        // codes.
        ApisChannelConfigs jybbwylConfig = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if(ObjectUtil.isNotEmpty(jybbwylConfig)){
            String[] rationCodes=jybbwylConfig.getConfigValue().split(",");
            if(Arrays.asList(rationCodes).contains(apisPfpRationMainList.get(0).getRationCode())) {
                QuotePriceDTO quotePriceDTO =standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
                List<AppliClientDTO> appliClientList=quotePriceDTO.getAppliClient();
                List<InsuredIdvDTO> insuredIdvDTOList=quotePriceDTO.getCoverage().getInsuredIdvList();
                //投保人必须是被保险人
                boolean flag=false;
                // Passes when any applicant shares an ID number with any insured.
                for(AppliClientDTO appliClientDTO:appliClientList) {
                    for(InsuredIdvDTO insuredIdvDTO:insuredIdvDTOList) {
                        if (appliClientDTO.getIdentifyNumber().equals(insuredIdvDTO.getIdentifyNumber())) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10683.getValue(), ChannelErrorCodeEnum.ERR_C10683.getKey());
                }

                //配置中的第二个方案：被保险人中须有年龄超过60岁者
                if(rationCodes[1].equals(apisPfpRationMainList.get(0).getRationCode())){
                  // The second listed code also needs at least one insured older than 60 at the
                  // start: 60 fails and 61 passes.
                  Integer age = 0;
                  boolean sixTyFlag=false;
                  for(InsuredIdvDTO insuredIdvDTO:insuredIdvDTOList){
                      age=dataCompletionUtil.calculateAge(quotePriceDTO.getMain().getStartDate(),insuredIdvDTO.getBirthday());
                      if (age > 60) {
                          sixTyFlag=true;
                          break;
                      }
                  }
                  if(!sixTyFlag){
                      throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10684.getValue(), ChannelErrorCodeEnum.ERR_C10684.getKey());
                  }
                }
            }
        }
    }


    /**
     * 真爱优惠校验
     */
    public void zhenaiDiscountValid(StanderRequest standerRequest) throws ApisBusinessException{
        // Discount rules for insureds whose item's goods code is listed in zhenaiDiscount: the
        // input date must be before the config expiry, insureds renewing from an oldDiscountPlan
        // plan are skipped, an auto transfer needs account details, a renewal without one fails,
        // and the insured may be at most 35.
        QuotePriceDTO quotePriceDTO =standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        MainDTO mainDTO = quotePriceDTO.getMain();
        List<InsuredIdvDTO> idvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        if(ObjectUtil.isEmpty(idvList))
            return;
        for(InsuredIdvDTO idv:idvList){
            // Insureds whose itemNo matches no item are skipped.
            ItemMainDTO apisItMain = getItemMainDTOByNo(idv.getItemNo(),quotePriceDTO.getCoverage().getItemList());
            if(ObjectUtil.isEmpty(apisItMain))
                continue;
            ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
            channelConfigsCondition.setConfigCode("zhenaiDiscount");
            // The same row is fetched for every insured, since its key does not depend on the
            // insured.
            ApisChannelConfigs configsDiscount = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
            if(ObjectUtil.isNotEmpty(configsDiscount) && StringUtils.isNotEmpty(configsDiscount.getConfigValue())){
                if(Arrays.asList(configsDiscount.getConfigValue().split(",")).contains(apisItMain.getGoodsCode())){
                    // The expiry is exclusive: an input date equal to it fails with C10658.
                    if(mainDTO.getInputDate().compareTo(configsDiscount.getExpireDate()) < 0){
                        if(ObjectUtil.isNotEmpty(quotePriceDTO.getPolicyDTO()) && ObjectUtil.isNotEmpty(quotePriceDTO.getPolicyDTO().getCoverage()) ){
                            List<ItemMainDTO> oldItemList =  quotePriceDTO.getPolicyDTO().getCoverage().getItemList();
                            if(ObjectUtil.isNotEmpty(oldItemList)){
                                boolean flag = false;
                                for(ItemMainDTO itemdto : oldItemList){
                                    List<InsuredIdvDTO> oldIdvList = itemdto.getInsuredIdvList();
                                    if(ObjectUtil.isNotEmpty(oldIdvList)){
                                        for(InsuredIdvDTO oldDto : oldIdvList){
                                            // An insured found on the previous policy with a plan
                                            // code listed in oldDiscountPlan skips the remaining
                                            // discount rules; the break leaves only the innermost
                                            // loop.
                                            if(oldDto.getIdentifyNumber().equals(idv.getIdentifyNumber())){
                                                //续保套餐判断
                                                //读配置
                                                ApisChannelConfigs oldConfig = new ApisChannelConfigs();
                                                oldConfig.setConfigCode("oldDiscountPlan");
                                                oldConfig = apisChannelConfigsService.getChannelConfig(oldConfig);
                                                //判断是否是续保套餐
                                                if(ObjectUtil.isNotEmpty(oldConfig) && StringUtils.isNotEmpty(oldConfig.getConfigValue())
                                                        && ObjectUtil.isNotEmpty(oldDto.getPlanCode())
                                                        && Arrays.asList(oldConfig.getConfigValue().split(",")).contains(oldDto.getPlanCode())){
                                                    flag = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if(flag){
                                    continue;
                                }
                            }
                        }
                        // An auto transfer "1" with account and account name returns from the
                        // whole method, so insureds after this one are not examined; the renewal
                        // block must be present here.
                        if("1".equals(quotePriceDTO.getRenewal().getAutoTransRenewFlag())){
                            if(StringUtils.isEmpty(quotePriceDTO.getRenewal().getAccount()) || StringUtils.isEmpty(quotePriceDTO.getRenewal().getAccountName()))
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10659.getValue(),ChannelErrorCodeEnum.ERR_C10659.getKey());
                            else
                                return;
                        }else if("1".equals(mainDTO.getRenewalFlag()) || ("underwrit".equals(standerRequest.getHeader().getBussinessType()) && StringUtils.isNotBlank(mainDTO.getRenewalPolicyNo()))){
                            // A renewal by flag, or an "underwrit" request with a renewal number,
                            // without auto transfer fails.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10663.getValue(),ChannelErrorCodeEnum.ERR_C10663.getKey());
                        }
                        // 35 passes and 36 fails. The age stored on the insured is used; when it
                        // is missing, it is computed from the birthday.
                        Integer age = idv.getAge();
                        if (age == null && idv.getBirthday() != null) {
                            age = idv.getBirthday().toInstant().atZone(ZoneId.systemDefault())
                                    .toLocalDate().until(LocalDate.now()).getYears();
                        }
                        if(age != null && age > 35){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10660.getValue(),ChannelErrorCodeEnum.ERR_C10660.getKey());
                        }
                    }else
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10658.getValue(),ChannelErrorCodeEnum.ERR_C10658.getKey());
                }
            }
        }
    }


    /**
     * Linear search returning the first item with this number, or null for an empty list or no
     * match.
     */
    private ItemMainDTO getItemMainDTOByNo(int no,List<ItemMainDTO> itemMainDTOList){
        if(ObjectUtil.isEmpty(itemMainDTOList))
            return null;
        for(ItemMainDTO dto : itemMainDTOList){
            if(dto.getItemNo() == no)
                return dto;
        }
        return null;
    }

    /**
     * For each goods code keeps the kinds with distinct clause-kind pairs, then requires every
     * item to cover that list through compare. With several items of the same goods code, the
     * later item's list replaces the earlier one in the map.
     */
    public void checkIsOption(List<ItemMainDTO> itemMainDTOList) throws ApisBusinessException{
        Map<String,List> totalItemList = new HashMap<String,List>();
        for(ItemMainDTO it : itemMainDTOList){
            List<ItemKindDTO> itemKindDTOS = new ArrayList<>();
            List<String> kindCodeList = new ArrayList();
            for(ItemKindDTO ik: it.getItemKind()){
                // Key "clause-kind"; the first kind with a pair is kept, and later duplicates,
                // even with other sums insured, are dropped.
                if(!kindCodeList.contains(ik.getClauseCode() + "-" + ik.getKindCode())){
                    itemKindDTOS.add(ik);
                    kindCodeList.add(ik.getClauseCode() + "-" + ik.getKindCode());
                }
            }
            totalItemList.put(it.getGoodsCode(),itemKindDTOS);
        }
        for(ItemMainDTO it : itemMainDTOList){
            // With two items of goods "G" holding the same clause and kind at 100 and at 200, the
            // map keeps the 200 entry, the first item cannot match it and the request fails with
            // C10652.
            if(!compare(it.getItemKind(),totalItemList.get(it.getGoodsCode())))
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10652.getValue(),ChannelErrorCodeEnum.ERR_C10652.getKey());
        }


    }

    /**
     * True when every entry of totalKinds is matched by some entry of itemKinds with equal kind
     * code, clause code and sum insured; each match consumes one entry, and extra item kinds are
     * ignored.
     */
    public boolean compare(List<ItemKindDTO> itemKinds,List<ItemKindDTO> totalKinds){
        List<ItemKindDTO> remaining = new ArrayList<>();
        remaining.addAll(totalKinds);
        for(ItemKindDTO ika: itemKinds){
            for(ItemKindDTO ikb : remaining){
                if(ika.getKindCode().equals(ikb.getKindCode()) &&
                        ika.getClauseCode().equals(ikb.getClauseCode()) && ika.getSumInsured().compareTo(ikb.getSumInsured()) == 0){
                    // The break right after remove stops the inner for-each before it steps over
                    // the modified list, which would otherwise throw
                    // ConcurrentModificationException.
                    remaining.remove(ikb);
                    break;
                }
            }
        }
        return remaining.size() == 0;
    }




    /**
     * 校验起止日期是否相隔不超过一年，闰年按366天计算
     *
     * @param start 起始日期
     * @param end 结束日期
     * @param yearFlag true:须恰好1年  false:只校验不超过1年
     * @return true:符合要求 false:起始日期晚于结束日期、超过一年，或要求恰好一年时不足一年
     *
     */
    public static boolean isOutOneYear(Date start,Date end,boolean yearFlag){
        //一年的天数
        long yearDays =365;
        //结束日期早于开始日期
        if(start.after(end)){
            // Equal start and end pass this test and the length test; with yearFlag they then fail
            // as shorter than a year.
            return false;
        }
        /**
         * 起止日期转为Calendar
         */
        Calendar startDay = Calendar.getInstance();
        // Calendars in the JVM's default time zone and locale.
        Calendar endDay = Calendar.getInstance();
        startDay.setTime(start);
        endDay.setTime(end);

        /**
         * 根据起始日期的月份，确定用于判断闰年的年份
         */
        long month = (startDay.get(Calendar.MONTH) + 1);
        int year ;

        // Picks the year whose 29 February can fall inside a one-year period from this start: the
        // start year for a January or February start, otherwise the end year.
        if(month < 3){
            year = startDay.get(Calendar.YEAR);
        }else{
            year = endDay.get(Calendar.YEAR);
        }
        /**
         * 计算出该年份是不是闰年
         */
        if (DateUtil.isLeapYear(year)){
            // A start in March whose end year is a leap year allows 366 days.
            yearDays = 366;
        }

        /**
         *  结束日期+1分钟
         *  多加一分钟，解决结束日期时间 时分秒毫秒字段之间差异带来的问题。
         */
        endDay.add(Calendar.MINUTE, 1);
        // The added minute is matched by the minute in yearTime, so the upper limit works out as
        // end minus start at most yearDays days.
        long time = endDay.getTimeInMillis() -startDay.getTimeInMillis() ;
        // A 365-day year gives 365 days plus one minute in milliseconds.
        long yearTime = DateUnit.DAY.getMillis()*yearDays + DateUnit.MINUTE.getMillis();

        //起止时间超出了一年（利用毫秒值计算）
        if(time > yearTime){
            // With yearFlag the span must also reach the last minute before a full year: a start
            // at 00:00:00 on a non-leap year's first day and an end at 23:59:59 on its last day
            // passes, while an end at 23:58:00 fails.
            return false;
        }else if(yearFlag){
            //起止时间没到一年的情况
            if(yearTime - time > DateUnit.MINUTE.getMillis())
                return false;
        }
        return true;
    }

    /**
     * 校验重复保单
     */
    private void validateIsRepeatDate(List<InsuredIdvDTO> insuredIdvDTOList) throws ApisBusinessException {
        // Compares each pair once, i before j.
        for (int i = 0; i < insuredIdvDTOList.size(); i++) {
            InsuredIdvDTO insuredIdvDTO = insuredIdvDTOList.get(i);
            for (int j = i+1; j < insuredIdvDTOList.size(); j++) {
                InsuredIdvDTO idvDTO = insuredIdvDTOList.get(j);
                //被保险人重复投保校验
                if (insuredIdvDTO.getItemNo() != idvDTO.getItemNo()
                        && insuredIdvDTO.getIdentifyNumber().equals(idvDTO.getIdentifyNumber())
                        && insuredIdvDTO.getEndDate().after(idvDTO.getStartDate())) {
                    // Fails when the same ID number sits on two different items and the
                    // earlier-listed entry ends after the later-listed one starts: entries running
                    // from day 1 to day 10 and from day 5 to day 20 fail.
                    throw new ApisBusinessException("被保险人【" + insuredIdvDTO.getInsuredName() + "】有重复保险区间", ChannelErrorCodeEnum.ERR_C10111.getKey());
                }
                //同一险种重复投保校验
                if (insuredIdvDTO.getItemNo() == idvDTO.getItemNo()
                        && insuredIdvDTO.getIdentifyNumber().equals(idvDTO.getIdentifyNumber())) {
                    // The same ID number twice on one item always fails, whatever the dates.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10420.getValue(), ChannelErrorCodeEnum.ERR_C10420.getKey());
                }
            }
        }
    }

    /**
     * 入参校验
     */
    public void  validateRquestGroup (StanderRequest standerRequest)throws ApisBusinessException {
        // Group entry: one plan from the first item's goods code, then validNull,
        // validFormatGroup, validProductGroup and the two per-plan checks for that plan only. The
        // pet, gift, JDACI, thyroid, optional and manual underwriting checks are not run on this
        // path.
        QuotePriceDTO quotePriceDTO =standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        //按首个险种编码查询方案信息
        String planCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();
        ApisPfpRationMain apisPfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(planCode, "2");
        //必填项校验
        validNull(standerRequest,apisPfpRationMain);
        //格式校验
        validFormatGroup(standerRequest,apisPfpRationMain);
        //险种校验
        validProductGroup(standerRequest,apisPfpRationMain);
        //京东用户校验
        validJdUser(standerRequest,apisPfpRationMain);
        //京东地址校验
        validJdAddr(standerRequest,apisPfpRationMain);


    }

    /**
     * Applicant-only version of validFormat: the same date, name, ID, contact, email and tax
     * rules, with no insured checks.
     */
    public  void validFormatGroup(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        StanderHeader header = standerRequest.getHeader();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        MainDTO mainDTO = quotePriceDTO.getMain();

        if (!DateUtils.dateToStr(mainDTO.getStartDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "startDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
        }
        if (!DateUtils.dateToStr(mainDTO.getEndDate(), "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException( ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "endDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
        }

        String regexName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        if(StringUtils.isBlank(regexName) || "NoData".equalsIgnoreCase(regexName)){
            regexName =  GeneralRegxs.Name_2;
        }
        String regexEnName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME_EN", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        if(StringUtils.isBlank(regexEnName) || "NoData".equalsIgnoreCase(regexEnName)){
            regexEnName = GeneralRegxs.Ename;
        }
        boolean isValidEname = StringUtils.isNotBlank( regexEnName) && !"NoCheck".equals(regexEnName);
        String regexContactinfo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_INFO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexMobileNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_MOBILE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        String regexContactPhone = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_PHONE", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);

        boolean isValidContactinfoFormat = StringUtils.isNotBlank(regexContactinfo) && !"NoData".equalsIgnoreCase(regexContactinfo)&& !"NoCheck".equalsIgnoreCase(regexContactinfo);
        boolean isValidMobileNoFormat = StringUtils.isNotBlank(regexMobileNo) && !"NoData".equalsIgnoreCase(regexMobileNo)&& !"NoCheck".equalsIgnoreCase(regexMobileNo);
        boolean isValidContactPhone = StringUtils.isNotBlank(regexContactPhone) && !"NoData".equalsIgnoreCase(regexContactPhone)&& !"NoCheck".equalsIgnoreCase(regexContactPhone);

        for(AppliClientDTO appliClientDTO : appliClientList) {


            // 姓名校验
            if (Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                if (!"NoCheck".equalsIgnoreCase(regexName) && StringUtils.isNotEmpty(appliClientDTO.getInsuredName()) && !appliClientDTO.getInsuredName().trim().replace(" ", "").matches(regexName)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10477.getValue().replaceFirst("##"
                            , Matcher.quoteReplacement(appliClientDTO.getInsuredName())).replace("##", StringUtils.defaultString(appliClientDTO.getIdentifyNumber())), ChannelErrorCodeEnum.ERR_C10477.getKey());
                }
            }

            if(StringUtils.isNotEmpty(appliClientDTO.getInsuredEname()) && isValidEname){
                if(!appliClientDTO.getInsuredEname().trim().matches(regexEnName)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue().replaceFirst("##"
                            , appliClientDTO.getInsuredEname()), ChannelErrorCodeEnum.ERR_C10619.getKey());
                }
            }


            // Type "1" and "2" applicants must use ID types from the personal and company lists
            // respectively.
            if ("1".equals(appliClientDTO.getInsuredType())) {
                //自然人 被保人的证件类型必须要和保险单类型匹配(例如 保险单类型是个人 但证件类型必须是个人证件类型)
                if(!Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(appliClientDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(),ChannelErrorCodeEnum.ERR_C10608.getKey());
                }
            } else if ("2".equals(appliClientDTO.getInsuredType())) {
                //法人 被保人的证件类型必须要和保险单类型匹配(例如 保险单类型是个人 但证件类型必须是个人证件类型)
                if(!Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(appliClientDTO.getIdentifyType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(),ChannelErrorCodeEnum.ERR_C10608.getKey());
                }
            }
           // Same resident ID path as validFormat: checksum, birthday match or fill, then sex
           // match or fill.
           if ("01".equals(appliClientDTO.getIdentifyType()) || "13".equals(appliClientDTO.getIdentifyType())) {
                if (StringUtils.isNotBlank(appliClientDTO.getIdentifyNumber()) && !IdcardUtil.isValidCard(appliClientDTO.getIdentifyNumber()))
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10073.getKey());
                String birthDateStr = IdcardUtil.getBirth(appliClientDTO.getIdentifyNumber());
                if(ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())){
                    String birthDay = DateUtils.dateToStr(appliClientDTO.getBirthday(),"yyyyMMdd");
                    //如果出生日期不为空，校验出生日期是否和证件号上的一致
                    if(!birthDateStr.equals(birthDay))
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10240.getValue().replace("##", appliClientDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10240.getKey());
                }else{
                    try {
                        appliClientDTO.setBirthday(DateUtils.parseToDate(birthDateStr, "yyyyMMdd"));
                    } catch (Exception e) {
                        log.error("日期转换错误",e);
                    }
                }
                if(StringUtils.isEmpty(appliClientDTO.getSex())){
                    appliClientDTO.setSex(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber())==1?1:2));
                }else{
                    //如性别不为空，校验证件号上的性别和人员性别是否一致，一致不一致抛异常
                    if(!appliClientDTO.getSex().equals(String.valueOf(IdcardUtil.getGenderByIdCard(appliClientDTO.getIdentifyNumber())==1?1:2))){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10616.getValue(), ChannelErrorCodeEnum.ERR_C10616.getKey());
                    }
                }


            } else {
                // 其他证件类型按证件类型校验证件号
                IdNumberUtil.ClientType clientType = null;
                // Other types are checked as HOLDER, with a null client type for applicant types
                // other than "1" or "2".
                if ("1".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.PERSONAL;
                } else if ("2".equals(appliClientDTO.getInsuredType())) {
                    clientType = IdNumberUtil.ClientType.CLIENT;
                }
                validateIdNumberByIdType(appliClientDTO.getIdentifyType(), appliClientDTO.getIdentifyNumber(), mainDTO.getRiskCode(),
                        IdNumberUtil.PersonnelType.HOLDER, clientType, header.getChannelCode(), header.getUserCode());
            }

            //校验联系方式
            if(isValidContactinfoFormat){
                if(StringUtils.isNotEmpty(appliClientDTO.getMobile()) && !appliClientDTO.getMobile().matches(regexContactinfo)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().
                            replace("##", appliClientDTO.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }

                //联系电话为空且mobile不符合手机号格式时，将mobile移动到联系电话字段上
                if(StringUtils.isEmpty(appliClientDTO.getContactPhone()) && isValidMobileNoFormat
                        && StringUtils.isNotEmpty(appliClientDTO.getMobile()) && !appliClientDTO.getMobile().matches(regexMobileNo)){
                    // Same move as validFormat: a mobile that fails the mobile pattern goes into
                    // an empty contactPhone.
                    appliClientDTO.setContactPhone(appliClientDTO.getMobile());
                    appliClientDTO.setMobile(null);
                }
            }

            //校验联系电话
            if(isValidContactPhone){
                // Runs after the move, so the moved value is checked too.
                if(StringUtils.isNotEmpty(appliClientDTO.getContactPhone()) && !appliClientDTO.getContactPhone().matches(regexContactPhone)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue().
                            replace("##", appliClientDTO.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                }
            }


            if (StringUtils.isNotEmpty(appliClientDTO.getEmail()) && !appliClientDTO.getEmail().matches(GeneralRegxs.Email)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(), ChannelErrorCodeEnum.ERR_C10132.getKey());
            }
            if (StringUtils.isNotEmpty(appliClientDTO.getTaxPayerId()) && !appliClientDTO.getTaxPayerId().matches(GeneralRegxs.TaxpayerId)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10478.getValue(), ChannelErrorCodeEnum.ERR_C10478.getKey());
            }
        }
    }

    /**
     * 产品校验组
     * @param standerRequest
     * @param apisPfpRationMain
     * @throws ApisBusinessException
     */
    public  void  validProductGroup(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException{
        // Product rules for the group path: date order, back-dating, one-year length, adult
        // applicants, one insured, payment and installment rules and public-liability limits, but
        // no insured age or relation rules.
        StanderHeader standerHeader = standerRequest.getHeader();
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO> appliClientList = quotePriceDTO.getAppliClient();
        MainDTO mainDTO=quotePriceDTO.getMain();
        /*
            起保日期校验
         */
        Date startDate = mainDTO.getStartDate();
        if (startDate.after(mainDTO.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10067.getValue(), ChannelErrorCodeEnum.ERR_C10067.getKey());
        }

        /*
           校验系统当前配置是否支持补录
         */
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("backSign");
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        // Same back-dating rule as validProduct.
        if (ObjectUtil.isEmpty(channelConfigs) && startDate.before(new Date()) && "1".equals(backSignSwitch)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10035.getValue(), ChannelErrorCodeEnum.ERR_C10035.getKey());
        }


        /*
           保期校验
         */


        if (!QuotePriceValidate.isOutOneYear(startDate, mainDTO.getEndDate(), false)) {
            // Same one-year rule and error codes as validProduct.
            if (Arrays.asList(ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10040.getValue(), ChannelErrorCodeEnum.ERR_C10040.getKey());
            }
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10068.getValue(), ChannelErrorCodeEnum.ERR_C10068.getKey());
        }

        /*
             未成年人投保
         */

        for (AppliClientDTO appliClientDTO : appliClientList) {
            if ("1".equals(appliClientDTO.getInsuredType())) {
                ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
                apisChannelConfigsCondition.setConfigCode("MINOR_INSURE_PLANS");
                apisChannelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
                apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
                ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
                // Same adult-applicant rule as validProduct.
                if (ObjectUtil.isEmpty(apisChannelConfigs)) {
                    if (ObjectUtil.isNotEmpty(appliClientDTO.getBirthday())) {
                        long year = dataCompletionUtil.calculateAge(startDate, appliClientDTO.getBirthday());
                        if (year < 18) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10124.getValue(), ChannelErrorCodeEnum.ERR_C10124.getKey());
                        }
                    }

                }
            }
        }
        /*
           查询配置是否为一人一单
         */
        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("ONE_INSURED");
        channelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        ApisChannelConfigs configsOneInsured = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        if (ObjectUtil.isNotEmpty(configsOneInsured)) {
            List<InsuredDTO> insuredList = quotePriceDTO.getInsuredList();
            List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
            // The top-level list is counted when non-empty, else the coverage list, so two
            // insureds in whichever list is used fail.
            if ((ObjectUtil.isNotEmpty(insuredList) && insuredList.size() > 1)
                    || (ObjectUtil.isEmpty(insuredList) && ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size() > 1)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10269.getValue(), ChannelErrorCodeEnum.ERR_C10269.getKey());
            }
        }

        /*
            校验渠道是否配置一步出单
         */
        channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setUserCode(standerRequest.getHeader().getUserCode());
        channelConfigsCondition.setConfigCode("ONE_STEP_ISSUE_CODE");
        // ONE_STEP_ISSUE_CODE for the user code.
        ApisChannelConfigs apisChannelConfigsO = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);

        /*
            支付方式校验
            如果支付方式非空且 渠道没有配置一步出单 则限制支持
         */
        if (StringUtils.isNotEmpty(mainDTO.getOutPaymentType())) {
            if ("0".equals(mainDTO.getJFeeFlag())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10471.getValue(), ChannelErrorCodeEnum.ERR_C10471.getKey());
            }
            if (ObjectUtil.isEmpty(apisChannelConfigsO)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10443.getValue(), ChannelErrorCodeEnum.ERR_C10443.getKey());
            }

        }

        /*
        当配置项 ONE_STEP_ISSUE_CODE 有值时， 账单代码 支付方式为必录
         */
        if(ObjectUtil.isNotEmpty(apisChannelConfigsO)){
            //走一步出单   且未自助平台 且是续保 账单代码和缴费方式为必录
            if("1".equals(mainDTO.getStepFlag()) && (StringUtils.isEmpty(mainDTO.getOutPaymentType()) || StringUtils.isEmpty(mainDTO.getAccountCode()))
                    && "1".equals(mainDTO.getRenewalFlag())  && ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform())
                    && !standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()){
                // Same condition as validProduct, written as one test.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10470.getValue(), ChannelErrorCodeEnum.ERR_C10470.getKey());

            }
        }



        /*
           校验分期投保
           非续保业务：起保日期须为录入日期加配置天数后当日零点，未配置时默认为录入日期次日零点
         */
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList())){
            // More than one pay plan marks an installment quote.
            if(quotePriceDTO.getPayPlanList().size() > 1){

                //非特殊类型的非续保业务
                if( StringUtils.isEmpty(quotePriceDTO.getMain().getTurnInsureType()) && "0".equals(mainDTO.getRenewalFlag())){

                    Calendar calendar = Calendar.getInstance();
                    ApisChannelConfigs installmentConfig = new ApisChannelConfigs();
                    installmentConfig.setConfigCode("Installment_back");
                    installmentConfig.setUserCode(standerHeader.getUserCode());
                    ApisChannelConfigs  apisChannelConfigs = apisChannelConfigsService.getChannelConfig(installmentConfig);
                    //配置了Installment_back时起保日期须为录入时间+任一配置天数,未配置时默认为1天
                    if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
                        // Same start-date rule as validProduct: midnight after the input date plus
                        // a configured day count, or plus one day.
                        String[] dayArr = apisChannelConfigs.getConfigValue().split(",");
                        boolean passFlag = true;
                        for(int i=0;i<dayArr.length;i++){
                            calendar.setTime(mainDTO.getInputDate());
                            calendar.add(Calendar.DAY_OF_MONTH,Integer.parseInt(dayArr[i]));
                            long a = Long.parseLong(DateUtils.dateToStr(quotePriceDTO.getMain().getStartDate(),"yyyyMMddHHmmss"));
                            long b = Long.parseLong(DateUtils.dateToStr(calendar.getTime(),"yyyyMMdd")+"000000");
                            if(a == b){
                                passFlag = false;
                                break;
                            }
                        }
                        if(passFlag){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10452.getValue(),ChannelErrorCodeEnum.ERR_C10452.getKey());
                        }

                    }else{
                        calendar.setTime(mainDTO.getInputDate());
                        calendar.add(Calendar.DAY_OF_MONTH,1);
                        long a = Long.parseLong(DateUtils.dateToStr(quotePriceDTO.getMain().getStartDate(),"yyyyMMddHHmmss"));
                        long b = Long.parseLong(DateUtils.dateToStr(calendar.getTime(),"yyyyMMdd")+"000000");
                        if(a != b){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10452.getValue(),ChannelErrorCodeEnum.ERR_C10452.getKey());
                        }
                    }
                }
            }
        }

        /*
        特约类校验
         */

        if (RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3) {

            if (ObjectUtil.isNotEmpty(quotePriceDTO.getRiskInfo())) {


                // Here "01" and "02" are exclusive branches with the same limits as validProduct.
                if ("01".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
                    if (quotePriceDTO.getRiskInfo().getSiteArea().compareTo(new BigDecimal(10000)) == 1) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10610.getValue(), ChannelErrorCodeEnum.ERR_C10610.getKey());
                    }

                } else if ("02".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
                    if (quotePriceDTO.getRiskInfo().getSiteArea().compareTo(new BigDecimal(10000)) == 1) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10610.getValue(), ChannelErrorCodeEnum.ERR_C10610.getKey());
                    }

                    if (Integer.parseInt(quotePriceDTO.getRiskInfo().getPeopleNumber()) > 2000) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10611.getValue(), ChannelErrorCodeEnum.ERR_C10611.getKey());
                    }

                    // Same day count as validProduct, with one extra day for an end at 23:59:00 or
                    // later.
                    long days = DateUtils.getDays(DateUtils.dateToStr(mainDTO.getEndDate()), DateUtils.dateToStr(mainDTO.getStartDate()));

                    SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
                    Integer endHm = Integer.parseInt(formatter.format(mainDTO.getEndDate()));
                    if(endHm>=235900){
                        days+=1;
                    }
                    if (days > 30) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10612.getValue(), ChannelErrorCodeEnum.ERR_C10612.getKey());
                    }

                }

                // Pool limits: an area above 1500 or a depth above 2 fail.
                if ("03".equals(quotePriceDTO.getRiskInfo().getUnderwritingType())) {
                    //游泳池
                    if (quotePriceDTO.getRiskInfo().getPoolArea().compareTo(new BigDecimal(1500)) == 1) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10613.getValue(), ChannelErrorCodeEnum.ERR_C10613.getKey());

                    }
                    if (quotePriceDTO.getRiskInfo().getWaterDepth().compareTo(new BigDecimal(2)) == 1) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10614.getValue(), ChannelErrorCodeEnum.ERR_C10614.getKey());
                    }

                }

            }
        }



    }
}
