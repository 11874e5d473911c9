/*
 * Lombok data holder with a builder and both constructors; the generated accessors share the Date
 * instance rather than copying it.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RulingResultDTO {
    private String bdh;
    private String cdjg;
    private Date cdsj;
}
