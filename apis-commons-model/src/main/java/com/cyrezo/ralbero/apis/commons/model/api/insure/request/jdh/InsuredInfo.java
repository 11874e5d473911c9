/*
 * Holds one insured person's details for an insurance request, every field kept as a plain string
 * with no format checks.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.jdh;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok adds accessors, equality, toString, a builder and both empty and all-field constructors.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InsuredInfo {
    // 被保人类型
    String insuredType;
    // 被保人姓名
    String insuredName;
    // 被保人邮件
    String insuredEmail;
    // 被保人证件类型
    String insuredCardType;
    // 被保人证件号
    String insuredCardNo;
    // 被保人性别
    String insuredSex;
    // 被保人出生日期
    String insuredBirthday;
    // 被保人移动电话
    String insuredMobile;
    // 投保人和被保人关系
    String insuredRelation;
}
