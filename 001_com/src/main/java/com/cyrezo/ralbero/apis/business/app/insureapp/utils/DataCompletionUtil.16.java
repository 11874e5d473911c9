package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemEmployeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Validates group endorsement requests. It either checks plan insured lists or employee changes,
 * never both. Dates missing from the request are filled in from the original policy.
 */
@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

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
        Map<String, List<InsuredIdvDTO>> insuredIdvMap = new HashMap<>();
        Map<String, InsuredIdvDTO> idNoMap = new HashMap<String, InsuredIdvDTO>();
        InsuredIdvDTO insuredIdvDTOTemp = null;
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
                                    insuredIdvDTOTemp = castToClass(InsuredIdvDTO.class, idNoMap.get(insuredIdvDTO.getIdentifyNumber()), false);
                                    // Overlap is inclusive: if the earlier row ends at exactly the
                                    // same millisecond the new one starts, it still counts as
                                    // overlapping. Only the first row seen for an ID is kept in
                                    // the map, so every later duplicate is compared with that
                                    // first row. Null start or end dates on either row throw a
                                    // NullPointerException.
                                    if (insuredIdvDTOTemp.getStartDate().getTime() <= insuredIdvDTO.getStartDate().getTime() && (insuredIdvDTOTemp.getEndDate().getTime() >= insuredIdvDTO.getStartDate().getTime())) {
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
        ApisChannelConfigs apisChannelConfigs1 = new ApisChannelConfigs();
        apisChannelConfigs1.setConfigCode("OCCUPATION_NOT_NULL");
        apisChannelConfigs1.setProductCode(riskCode);
        ApisChannelConfigs apisChannelConfigs2 = apisChannelConfigsService.getChannelConfig(apisChannelConfigs1);
        log.warn("\u662f\u5426\u914d\u7f6e\u804c\u4e1a\u4ee3\u7801\u5fc5\u586b\uff1a{}", JSON.toJSONString(apisChannelConfigs2));
        //获取挂接方案数据
        ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(planCode, "2");
        // 产品配置了职业代码必填时才校验
        if (ObjectUtil.isNotEmpty(apisChannelConfigs2) && ObjectUtil.isNotEmpty(apisChannelConfigs2.getProductCode())) {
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
}
