/*
 * Validation result with code, message, business type and process. The three-argument constructor
 * and the fluent code and message methods set fields; process changes only through its setter.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Result of a validation check (risk management, anti-money-laundering, ...).
 */
@Data
@NoArgsConstructor
public class CommonsValidateResponseDTO {

    private String code;

    private String message;

    private String bussinessType;

    private String process;

    /**
     * Leaves process null; call setProcess when it is needed.
     */
    public CommonsValidateResponseDTO(String code, String message, String bussinessType) {
        this.code = code;
        this.message = message;
        this.bussinessType = bussinessType;
    }

    /**
     * Returns this, so calls chain, e.g. new CommonsValidateResponseDTO().code(c).message(m);
     * Lombok's void setCode still exists alongside.
     */
    public CommonsValidateResponseDTO code(String code) {
        this.code = code;
        return this;
    }

    public CommonsValidateResponseDTO message(String message) {
        this.message = message;
        return this;
    }
}
