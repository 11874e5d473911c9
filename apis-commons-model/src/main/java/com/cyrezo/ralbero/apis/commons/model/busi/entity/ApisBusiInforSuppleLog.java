/*
 * Maps one row of the evidence image push log to a MyBatis-Plus entity: report number, image file
 * name, image category and symbolic label (each a code plus a description), claim stage code and
 * name, a push status and the latest push time. Lombok generates the getters, setters that return
 * this for chaining, and equals/hashCode that also cover BaseEntity's fields.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 佐证影像推送日志表
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
public class ApisBusiInforSuppleLog extends BaseEntity {

    /**
     * Fixed serialization version, so serialized instances stay readable while the class keeps
     * this value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 报案号
     */
    @TableField(value = "registNo")
    private String registNo;

    /**
     * 影像文件名
     */
    @TableField(value = "fileName")
    private String fileName;

    /**
     * 影像分类结构化编码
     */
    @TableField(value = "imgType")
    private String imgType;

    /**
     * 影像分类名称
     */
    @TableField(value = "imgTypeDesc")
    private String imgTypeDesc;

    /**
     * 象征标签结构化编码
     */
    @TableField(value = "sdType")
    private String sdType;

    /**
     * 象征标签
     */
    @TableField(value ="sdTypeDesc")
    private String sdTypeDesc;

    /**
     * 理赔阶段代码
     */
    @TableField(value ="claimType")
    private String claimType;

    /**
     * 理赔阶段名称
     */
    @TableField(value = "claimTypeDesc")
    private String claimTypeDesc;

    /**
     * 推送状态
     */
    @TableField(value = "pushStatus")
    private Integer pushStatus;

    /**
     * 最近一次推送时间
     */
    @TableField(value = "pushTime")
    private LocalDateTime pushTime;

    public static final String REGISTNO = "registNo";

    public static final String FILENAME = "fileName";

    public static final String IMGTYPE = "imgType";

    public static final String IMGTYPEDESC = "imgTypeDesc";

    public static final String SDTYPE = "sdType";

    public static final String SDTYPEDESC = "sdTypeDesc";

    public static final String CLAIMTYPE = "claimType";

    public static final String CLAIMTYPEDESC = "claimTypeDesc";

    public static final String PUSHSTATUS = "pushStatus";

    public static final String PUSHTIME = "pushTime";

}
