/*
 * Maps one row of a service-detail table through MyBatis-Plus, with each field bound to its column
 * by @TableField. Lombok supplies accessors, setters that return this for chaining, toString, and
 * equals/hashCode that also compare the inherited BaseEntity fields. No @TableName is given, so
 * MyBatis-Plus derives the table name from the class name under its naming settings.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>
 * pfp配送服务表
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
@ToString
public class ApisPfpRationServicesDetail extends BaseEntity {

    /**
     * Fixed serialization version, so adding or removing fields does not by itself change the
     * value Java checks on deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * apis_pfp_ration_servicesid
     */
    @TableField("services_id")
    private Long servicesId;

    /**
     * 编号
     */
    @TableField("service_code")
    private String serviceCode;

    /**
     * 名称
     */
    @TableField("service_name")
    private String serviceName;

    /**
     * 英文名称
     */
    @TableField("service_ename")
    private String serviceEname;

    /**
     * 档案类别
     */
    @TableField("file_category")
    private String fileCategory;

    /**
     * 档案说明
     */
    @TableField("file_category_text")
    private String fileCategoryText;

    /**
     * 档案名称
     */
    @TableField("file_name")
    private String fileName;


    public static final String SERVICES_ID = "services_id";

    public static final String SERVICE_CODE = "service_code";

    public static final String SERVICE_NAME = "service_name";

    public static final String SERVICE_ENAME = "service_ename";

    public static final String FILE_CATEGORY = "file_category";

    public static final String FILE_CATEGORY_TEXT = "file_category_text";

    public static final String FILE_NAME = "file_name";
}
