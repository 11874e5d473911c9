/*
 * Head for claim responses, giving a response code, an error code and message, and a transaction
 * id and time as plain Lombok fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim;

import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CommonResponseHead {

    private String responseCode;

    private String errorCode;

    private String errorMessage;

    private String transID;

    private Date transTime;
}
