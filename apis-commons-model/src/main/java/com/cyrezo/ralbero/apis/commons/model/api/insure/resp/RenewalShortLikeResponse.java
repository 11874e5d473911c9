/*
 * Result code, description and policy number, all as strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

@Data
public class RenewalShortLikeResponse {

    private String code;

    private String desc;

    private String policyNo;
}
