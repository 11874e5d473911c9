/*
 * Lombok value holder describing one DTO class for generation: package, model, code, name,
 * comment, item definitions and imports.
 */
package com.cyrezo.ralbero.apis.commons.model.generator.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Instances come only from the builder or the all-arguments constructor, since no no-args
 * constructor exists.
 */
@Builder
@Data
@AllArgsConstructor
public class DtoClassDef {

    private String parentPackage;

    private String modelName;

    private String code;

    private String name;

    private String comment;

    private List<DtoClassItemDef> itemDefList;


    private List<String> imports;

}
