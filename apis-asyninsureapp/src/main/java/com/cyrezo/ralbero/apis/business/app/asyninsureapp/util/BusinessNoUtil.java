/*
 * Builds policy numbers from a branch code, a risk code, the current year and a serial number
 * drawn from a counter row stored through ApisBusiCounterService. getDdPolicyNo assembles the
 * fixed parts, and getSerialNo reads or creates the counter for a given key and returns its next
 * value, zero-padded. A counter that is missing or fails to update raises a RuntimeException
 * rather than yielding a number.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiCounter;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiCounterService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 业务号码的处理类
 *
 */
@Component
public class BusinessNoUtil {

    private static final Logger log = LoggerFactory.getLogger(BusinessNoUtil.class);

    private static final String DD = "DD";
    private static final String DD_POLICY_NO = "DD_POLICY_NO";

    @Autowired
    ApisBusiCounterService apisBusiCounterService;

    /**
     * 生成保单号：P + 机构代码前4位 + DD + 年份后两位 + 险种代码前6位 + 8位流水号
     *
     */
    public String getDdPolicyNo(String comCode, String riskCode) {

        // comCode needs at least 4 characters and riskCode at least 6, or substring throws. For
        // example, comCode "3101..." and riskCode "ABCDEF..." in a year ending in 24 give
        // "P3101DD24ABCDEF" followed by the 8-digit serial.
        return "P" + comCode.substring(0, 4) +
                DD +
                String.valueOf(DateUtil.thisYear()).substring(2) +
                riskCode.substring(0,6) +
                getSerialNo(DD_POLICY_NO, 8);
    }

    /**
     * The counter row is keyed by code, and every policy number of this kind shares the
     * DD_POLICY_NO row. leftPad only pads and never truncates, so a value wider than maxLength
     * comes back at full width.
     */
    private String getSerialNo(String code, Integer maxLength) {
        ApisBusiCounter apisBusiCounter = apisBusiCounterService.getByContractNo(code);
        Integer countValue = 1;
        // With no row yet, the first serial is 1. With maxLength 8 it comes back as "00000001"
        // once the insert reports success.
        if (ObjectUtil.isEmpty(apisBusiCounter)) {
            apisBusiCounter = new ApisBusiCounter();
            apisBusiCounter.setContractNo(code);
            apisBusiCounter.setCountValue(countValue);
            if (apisBusiCounterService.saveCounter(apisBusiCounter)) {
                return StringUtils.leftPad(countValue.toString(), maxLength, "0");
            } else {
                throw new RuntimeException("获取流水号失败，请稍后再试！");
            }
        }
        else {
            countValue = apisBusiCounter.getCountValue();
            // The value just read is passed with the code. Any result other than exactly one
            // affected row is treated as failure. On success the stored value plus one is
            // returned: a row holding 41 yields "00000042".
            if (apisBusiCounterService.updateByContractNoAndCountValue(countValue,code)==1) {
                return StringUtils.leftPad((countValue + 1) + "", maxLength, "0");
            } else {
                throw new RuntimeException("获取流水号失败，请稍后再试！");
            }

        }
    }
}
