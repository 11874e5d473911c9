/*
 * Body of the new-policy reply, holding three String values. The explicit accessors replace
 * Lombok's own, and @Data still derives equals, hashCode and toString from all three fields.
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
public class PolicySubmitResponseDTO {

    /**
     * The all-args constructor takes these three Strings in this order, so reordering the fields
     * would silently swap the arguments at every call site.
     */
    private String businessNo;
    private String underwriteFlag;
    private String prePayFlag;

    public String getBusinessNo() {
        return businessNo;
    }

    public String getUnderwriteFlag() {
        return underwriteFlag;
    }

    public String getPrePayFlag() {
        return prePayFlag;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public void setUnderwriteFlag(String underwriteFlag) {
        this.underwriteFlag = underwriteFlag;
    }

    public void setPrePayFlag(String prePayFlag) {
        this.prePayFlag = prePayFlag;
    }
}
