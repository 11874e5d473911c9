/*
 * Pairs one person's name and identity document with that person's fee lines.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Data
@AllArgsConstructor
@Builder
@ToString
public class LossPersonInfo {
    /**
     * 人员姓名
     */
    private String personName;
    /**
     * 证件类型
     */
    private String certiType;
    /**
     * 证件号码
     */
    private String certiCode;

    /**
     * The builder leaves this null when it is not set; toString and equals cover each nested fee
     * entry.
     */
    private List<LossPersonFeeInfo> lossPersonFeeInfoList;

}
