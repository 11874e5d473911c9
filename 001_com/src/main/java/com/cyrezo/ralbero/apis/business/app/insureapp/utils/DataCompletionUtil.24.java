package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemTrafficDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderWriteQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UnderWriteQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeUnderwriteResultLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeUnderwriteResultLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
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
    ApisChannelUserService apisChannelUserService;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    @Autowired
    private RedisTemplateUtil redisTemplateUtil;
    @Autowired
    ApisBusiGuaranteeUnderwriteResultLogService apisBusiGuaranteeUnderwriteResultLogService;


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
                BigDecimal decimal = planDisCountMap.put(t.getRationCode(), new BigDecimal(t.getConfigValue()));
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
        apisChannelConfigs.setDeleted(0);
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
            phApisChannelConfigs.setDeleted(0);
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
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getKey(),
                    ErrorNullValueCodeEnum.ERR_N00002.getValue());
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
        queryWrapper.eq("deleted", 0);
        //按原渠道编码与配置编码，查询是否有配置进行渠道转移
        ApisChannelConfigs platformUser = apisChannelConfigsService.getOne(queryWrapper);
        // The matched config's userCode names the target user. Null is returned when either the
        // config or that user is not found.
        if(ObjectUtil.isNotEmpty(platformUser)){
            log.warn("有配置续保转渠道,userCode:{}", userCode);
            QueryWrapper<ApisChannelUser> queryUser = new QueryWrapper<>();
            queryUser.eq("user_code", platformUser.getUserCode());
            queryUser.eq("deleted", 0);
            ApisChannelUser user = apisChannelUserService.getOne(queryUser);
            return user;
        }
        return null;
    }
}
