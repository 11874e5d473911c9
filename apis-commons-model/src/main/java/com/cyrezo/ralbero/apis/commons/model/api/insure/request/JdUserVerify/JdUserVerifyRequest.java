/*
 * Plain request object holding two string fields, created through Lombok's generated builder or
 * all-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class JdUserVerifyRequest {
    private String  idNumber;
    private String authDays;
}
