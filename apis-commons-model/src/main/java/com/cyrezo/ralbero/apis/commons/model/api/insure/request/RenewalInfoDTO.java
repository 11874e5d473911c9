/*
 * Carries renewal payment settings as plain strings: auto-renew and real-time deduction flags,
 * bank account details, and a "Y"/"N" flag for endorsing only commercial cover.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok adds accessors, equals, hashCode and toString; with no no-arg constructor, instances come
 * only from the builder or the all-args constructor.
 */
@Builder
@Data
@AllArgsConstructor
public class RenewalInfoDTO {
    /**
     * 是否自动续保标志
     **/
    private String autoTransRenewFlag;
    /**
     * 是否实时扣费
     **/
    private String autoDeduction;
    /**
     * 账户名
     **/
    private String accountName;
    /**
     * 银行类型
     **/
    private String bankType;
    /**
     * 银行代码
     **/
    private String bankName;
    /**
     * 银行账号
     **/
    private String account;

    /**
     * 是否只批改商业险 “Y” or “N”
     */
    private String onlyEndorsementAr;
}
