/*
 * Lombok data object for a claim response header: transaction ID and type, response code, and
 * error code and message, all plain unchecked strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
@ToString
public class ClaimResponseHeadDTO {

    private String transID;

    private String transType;

    private String responseCode;

    private String errorCode;

    private String errorMessage;

}
