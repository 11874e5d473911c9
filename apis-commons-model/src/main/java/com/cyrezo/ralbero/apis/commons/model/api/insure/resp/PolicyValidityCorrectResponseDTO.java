/*
 * Body of the policy-validity correction reply, holding four String values and a boxed Double
 * premium. Hand-written accessors replace Lombok's, and @Data derives equals, hashCode and
 * toString from all five fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicyValidityCorrectResponseDTO {

    private String policyNo;
    private  String policyStatus;
    /**
     * The premium is boxed, so it can be null, and unboxing a null into a double throws
     * NullPointerException. The generated equals compares this field through Double.equals.
     */
    private Double totalPremium;
    private String comCode;
    /**
     * The all-args constructor takes policyNo, policyStatus, totalPremium, comCode and applyNo in
     * that order. Because four of them are Strings, reordering the fields would swap values
     * without any compile error.
     */
    private String applyNo;


    public String getPolicyNo() {
        return policyNo;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public Double getTotalPremium() {
        return totalPremium;
    }

    public String getComCode() {
        return comCode;
    }

    public String getApplyNo() {
        return applyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setPolicyStatus(String policyStatus) {
        this.policyStatus = policyStatus;
    }

    public void setTotalPremium(Double totalPremium) {
        this.totalPremium = totalPremium;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }
}
