/*
 * Head for claim requests: transaction id, type and time, plus user and password strings, with
 * Lombok getters, setters, builder and constructors.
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
public class CommonRequestHead {

    private String transID;

    private String transType;

    private String user;

    private String password;

    private Date transTime;
}
