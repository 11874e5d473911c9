/*
 * Maps one notice-table row to its parent ration by id, code and version, plus a validity status,
 * with Lombok adding chained setters and equality that includes the BaseEntity fields; the
 * constants repeat the @TableField column names for building queries.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 规则告知表
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper=true)
public class ApisPfpRationHealth extends BaseEntity {
    /**
     * Fixed so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = 1L;
    /** 
     * 关联规则id
     */
    @TableField("ration_id")
    private Long rationId;
    /** 
     * 关联规则code
     */
    @TableField("ration_code")
    private String rationCode;
    /** 
     * 关联规则版本号
     */
    @TableField("ration_version")
    private Integer rationVersion;
    /** 
     * 规则有效性 0成功 1失败
     */
    @TableField("valid_status")
    private Integer validStatus;

    public static final String RATION_ID = "ration_id";
    public static final String RATION_CODE = "ration_code";
    public static final String RATION_VERSION = "ration_version";
    public static final String VALID_STATUS = "valid_status";

}
