/*
 * Return record of a uuid plus an error code and message, with a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EcoGeneralInfoReturn {

    private String uuid;

    private String errorCode;

    private String errorMessage;
}
