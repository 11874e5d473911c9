/*
 * Bundles one policy notification: a platform token, the policy, its holder, and lists of product
 * schemes and insured persons.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.jdh;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * Fields the builder leaves unset stay null, lists included.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class NotifyDTO {
    // 互联网平台唯一码
    String companyToken;
    // 保单信息
    PolicyInfo policyInfo;
    // 产品方案
    List<ProductScheme> productScheme;
    // 投保人信息
    HolderInfo holderInfo;
    // 被保人信息
    List<InsuredInfo> insuredInfoList;
}
