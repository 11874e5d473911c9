/*
 * Maps one data dictionary entry: a code and name grouped by dictType, with validStatus held as
 * text and a remark.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Data dictionary entry (apis_system_data_dict).
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisSystemDataDict extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String dictCode;

    private String dictName;

    private String dictType;

    private String validStatus;

    private String remark;
}
