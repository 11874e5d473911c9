package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;

/**
 * Spring bean for filling in and checking insurance request data. The static date helpers at the
 * bottom need no injected service and can be called without the bean.
 */
@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;

    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;

    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    public boolean isTianYuanAgency(String userCode, String agencyCode) {
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("TIAN_YUAN_AGENCY_CONFIG");
        apisChannelConfigs.setDeleted(0);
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
        Object obj = null;
        // 遍历字段
        for (int i = 0; i < strings.length; i++) {
            // Each entry in strings is a property name without its "get" prefix. The objects array
            // is read at the same index, so it must be at least as long as strings.
            methodName = "get" + strings[i];
            method = BeanUtils.findMethod(object.getClass(), methodName);
            try {
                // A missing getter makes method null. The resulting exception is caught and the
                // field counts as empty.
                obj = method.invoke(object);
            } catch (Exception e) {
                obj = null;
                log.error("\n系统异常 ", e);
            } finally {
                if (ObjectUtil.isEmpty(obj)) {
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
                if (!"HY-GN- LAND-7D-WBHW-2C".equals(planCode)) {// 该商品代码除外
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
        apisPfpRationMain.setDeleted(0);
        apisPfpRationMain.setValidStatus(1);// 生效状态
        QueryWrapper queryWrapper = new QueryWrapper(apisPfpRationMain);
        List<ApisPfpRationMain> rationMainList = new ArrayList<>();
        rationMainList = apisPfpRationMainService.list(queryWrapper);
        if (rationFlagOne.equals(rationFlag)) {// 标志为1时再按关联费率代码查询
            // If the flag "2" step finds nothing, the empty list falls through and the method
            // returns null.
            if (ObjectUtil.isNotEmpty(rationMainList) && rationMainList.size() > 0) {
                QueryWrapper<ApisPfpRationMain> queryWrapperT = new QueryWrapper();
                queryWrapperT.eq("ration_flag", rationFlag);
                queryWrapperT.eq("ration_code", rationMainList.get(0).getRelateRationCode());
                queryWrapperT.eq("deleted", 0);// 有效
                queryWrapperT.eq("valid_status", 1);// 生效状态
                rationMainList = apisPfpRationMainService.list(queryWrapperT);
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
            apisChannelCode.setDeleted(0);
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
        apisChannelCode.setDeleted(0);
        QueryWrapper queryWrapper = new QueryWrapper(apisChannelCode);
        // Mybatis-plus getOne throws when more than one row matches code and value. When no row
        // matches, the method returns "".
        ApisChannelCode apisChannelCodeResult = (ApisChannelCode) apisChannelCodeService.getOne(queryWrapper);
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
}
