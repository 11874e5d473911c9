/*
 * Holds an insured person's name and two mobile numbers; Lombok generates accessors, equality, a
 * builder and an all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class InsurePerInfo {
    private String insureName;
    private String mobile1;
    private String mobile2;
}
