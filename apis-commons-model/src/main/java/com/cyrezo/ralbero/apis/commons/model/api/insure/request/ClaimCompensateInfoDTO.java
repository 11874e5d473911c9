/*
 * Carries one claim settlement result: the case type, calculation number, review flag and
 * conclusion status, the handler and reviewer, the review date and amount, and the claim and
 * registration numbers.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The review date and the approved amount are kept as strings, so no date or numeric parsing or
 * checking happens in this class.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClaimCompensateInfoDTO {
    /** 理算类型 */
    private String caseType;

    /** 计算书号 */
    private String compensateNo;

    /** 审核/审批标志 */
    private String underwriteFlag;

    /** 理算结论状态  0-通过 1-未使用过该标识（暂时）2-后续开放使用 3-后续开放使用 4-未使用过该标识（暂时） */
    private String compensateType;

    /** 单证号 */
    private String lcText;

    /** 经办人 */
    private String handlerUser;

    /** 审核人 */
    private String underwriteUser;

    /** 审核日期 */
    private String underwriteDate;

    /** 审核金额 */
    private String sumRealPay;

    /** 赔案号 */
    private String claimNo;

    /** 报案号 */
    private String registNo;
}
