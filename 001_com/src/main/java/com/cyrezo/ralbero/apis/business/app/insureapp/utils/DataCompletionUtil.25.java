package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.TeamPersonsDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    private ApisBusinessService apisBusinessService;

    private static String CORRECT_CALCULATE_FLAG_CODE = "correct_calculate_flag_code";
    private static String IS_PRE_PRICE_FLAG_Y = "Y";

    private static String CHANNEL_CODE ="all";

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
