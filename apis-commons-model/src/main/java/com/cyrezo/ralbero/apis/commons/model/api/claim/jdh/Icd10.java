/*
 * Empty class; Lombok @Data adds only equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.jdh;

import lombok.Data;

@Data
public class Icd10 {

}
