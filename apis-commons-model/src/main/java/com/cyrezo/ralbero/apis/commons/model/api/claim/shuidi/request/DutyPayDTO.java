/*
 * Carries one duty item's code with its paid amount and historical deduction, both amounts held as
 * Integer values.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * As in SDStandard, the builder or the all-args constructor creates instances.
 */
@AllArgsConstructor
@Data
@Builder
public class DutyPayDTO {

    /**
     * 责任项目代码
     */
    private String dutyCode;

    /**
     * 责任赔付金额
     */
    private Integer dutyPay;

    /**
     * 历史扣除金额
     */
    private Integer nhistoryDduct;

}
