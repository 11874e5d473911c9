/*
 * Holds one insurance policy's details, with every value, counts and dates included, kept as a
 * String. Lombok generates accessors, a builder and both constructors. Fastjson maps insureDate
 * and contPrintFlag to the capitalised JSON keys "InsureDate" and "ContPrintFlag". The other
 * fields use their own names.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.jdh;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicyInfo {

    /**
     * 保单号
     */
    String policyNo;

    /**
     * 保单类型
     */
    String contType;

    /**
     * 保费
     */
    String policyPrice;

    /**
     * 保单状态
     */
    String policyStatus;

    /**
     * 被保人数
     */
    String insuredNum;

    /**
     *  保单打印时间
     */
    @JSONField(name = "InsureDate")
    String insureDate;

    /**
     * 保单生效时间
     */
    String policyBeginDate;

    /**
     * 保单终止时间
     */
    String policyEndDate;

    /**
     * 是否有保单
     */
    @JSONField(name = "ContPrintFlag")
    String contPrintFlag;

    /**
     * 保单url地址
     */
    String policyUrl;

    /**
     * 犹豫期天数
     */
    String hesitationDay;

    /**
     * 保险等待期天数
     */
    String waitingPeriodDay;

    /**
     * 分公司ID
     */
    String manageID;

    /**
     * 分公司姓名
     */
    String manageName;

    /**
     * 销售渠道ID
     */
    String sellType;

    /**
     * 销售渠道名称
     */
    String sellTypeName;
}
