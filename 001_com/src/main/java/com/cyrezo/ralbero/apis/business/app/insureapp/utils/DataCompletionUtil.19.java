package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewablePolicyListQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewablePolicyListQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewablePolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private ApisBusinessService apisBusinessService;

    @Autowired
    private QuotePriceValidate quotePriceValidate;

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
                    // For identify type "01" the characters at positions 6 to 13 of the number are
                    // read as yyyyMMdd. A shorter number or an invalid date throws, and the catch
                    // below leaves the age at 0.
                    String birthdayStr = insured.getIdentifyNumber().substring(6, 14);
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
                .businessNature2("all").operateCode(userCode).build();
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
                .businessNature2("all").plancode(planCode).insuredName(insuredName).identifyNumber(identifyNumber).operateCode(userCode).isStatusQueryFlag("N").build();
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
        apisChannelConfigs.setDeleted(0);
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

}
