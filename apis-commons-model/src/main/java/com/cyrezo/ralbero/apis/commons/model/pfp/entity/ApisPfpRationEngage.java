/*
 * Maps one row that links a ration version to an engage relation, given by its code, name and
 * description. Like the clause entity, it names the ration by id, code and version. Lombok
 * supplies chained setters and equality that includes inherited fields.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 规则投保人被保险人关联关系
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper=true)
public class ApisPfpRationEngage extends BaseEntity {
    /**
     * A fixed serial version keeps serialized instances readable across compatible class changes.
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
    /** 
     * 关联关系code
     */
    @TableField("engage_code")
    private String engageCode;
    /** 
     * 关联关系名称
     */
    @TableField("engage_name")
    private String engageName;
    /** 
     * 关联关系描述
     */
    @TableField("engage_desc")
    private String engageDesc;

    public static final String RATION_ID = "ration_id";
    public static final String RATION_CODE = "ration_code";
    public static final String RATION_VERSION = "ration_version";
    public static final String VALID_STATUS = "valid_status";
    public static final String ENGAGE_CODE = "engage_code";
    public static final String ENGAGE_NAME = "engage_name";
    public static final String ENGAGE_DESC = "engage_desc";

}
