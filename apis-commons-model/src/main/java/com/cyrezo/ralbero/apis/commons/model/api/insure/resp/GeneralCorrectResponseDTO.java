/*
 * Flat body for this response, and Lombok supplies the accessors, the builder and both
 * constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GeneralCorrectResponseDTO {
    private String policyNo;        //批单保单号
    private String policyStatus;    //业务状态
    /**
     * This is a boxed Double, so it stays null, not zero, until it is set.
     */
    private Double totalPremium;     //最新保费
    private String comCode;        //批单机构代码
    private String applyNo;         //投保单号
    private Double premiumChange;         //总保费变化金额
}
