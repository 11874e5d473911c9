/*
 * Carries an agent notification about a signed insurance application: agent code, application
 * number, signing method, signing time and signing status, built through the Lombok builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import java.util.Date;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class SignContractNotifyToAgentDTO {

    // 代理人代码
    private String agencyCode;

    // 投保单号
    private String policyRef;

    // 签约方式
    private String contractMethod;

    // 签收时间
    private Date contractTime;

    // 签约状态
    private String contractStatus;

}
