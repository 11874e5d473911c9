/*
 * Holds the policy, product and holder identity fields of an accident-insurance risk request, with
 * accessors generated by Lombok's @Data; the four-argument constructor fills these from an insured
 * person's identity DTO.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import lombok.Data;

//风险管理-意外险-请求参数
@Data
public class ZYBXRiskManagementAccidentData {
    private String policyCode;

    private String policyHolderName;

    private String credentialsType;

    private String credentialsCode;

    private String productCode;

    private String customerAllowed;

    public ZYBXRiskManagementAccidentData() {
    }

    /**
     * insuredIdvDTO must be non-null, since its getters are called. customerAllowed is never set
     * here and stays null until its setter is called.
     */
    public ZYBXRiskManagementAccidentData(InsuredIdvDTO insuredIdvDTO, String policyCode, String productCode, String name) {
        this.policyCode = policyCode;
        this.policyHolderName = name;
        this.credentialsType = insuredIdvDTO.getIdentifyType();
        this.credentialsCode = insuredIdvDTO.getIdentifyNumber();
        this.productCode = productCode;
    }
}
