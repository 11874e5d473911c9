/*
 * Success flag, code and message behind ResponseBaseDto; the primitive flag defaults to false.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe;

import com.cyrezo.ralbero.apis.commons.model.api.claim.pushAgent.ResponseBaseDto;

import lombok.Data;

@Data
public class HzResponseDTO implements ResponseBaseDto {

    private boolean success;

    private String code;

    private String message;
}
