/*
 * Carries the policy number, application number and underwriting identification number for an
 * underwrite query as plain strings, set through Lombok's builder or constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class UnderWriteQueryRequestDTO {

    /**
     * 保单号码
     */
    private String policyNo;

    /**
     * 投保单号
     */
    private String applyNo;

    /**
     * 核保识别号
     */
    private String proposalNo;

}
