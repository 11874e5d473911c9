/*
 * Check response with a string code, a message and a nested data object.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

@Data
public class RiskManagemengCheckResponseDTO {

    private String code;

    private String msg;

    private RiskManagemengCheckDataDTO data;
}
