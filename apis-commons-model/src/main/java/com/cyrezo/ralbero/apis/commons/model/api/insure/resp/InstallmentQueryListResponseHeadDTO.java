/*
 * Head with a code, message and business key; each of the three fluent methods sets one field and
 * returns this, so a head can be built in one chain.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

@Data
public class InstallmentQueryListResponseHeadDTO {

    private String code;

    private String message;

    private String businessKey;

    /**
     * Exists alongside Lombok's void setCode; both set the same field.
     */
    public InstallmentQueryListResponseHeadDTO code(String code) {
        this.code = code;
        return this;
    }

    public InstallmentQueryListResponseHeadDTO message(String message) {
        this.message = message;
        return this;
    }

    public InstallmentQueryListResponseHeadDTO businessKey(String businessKey) {
        this.businessKey = businessKey;
        return this;
    }
}
