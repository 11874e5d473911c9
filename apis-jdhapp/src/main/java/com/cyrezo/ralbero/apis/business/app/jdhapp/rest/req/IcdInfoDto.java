package com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req;

import lombok.Data;

/**
 * One entry of the icd10Str JSON array.
 */
@Data
public class IcdInfoDto {
    /** ICD10 code */
    private String icd;
}
