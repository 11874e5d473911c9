package com.cyrezo.ralbero.apis.commons.model.generator.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * One field of a generated DTO, read from a sheet row.
 */
@Builder
@Data
@AllArgsConstructor
public class DtoClassItemDef {

    /**
     * Field name in the code.
     */
    private String code;

    private String name;

    private String type;

    private String comment;
}
