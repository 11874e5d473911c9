/*
 * Maps one row of the apis_busi_guarantee_material table to a MyBatis-Plus entity, with Lombok
 * generating chained setters, getters and equality that includes BaseEntity fields. Column names
 * are given explicitly in @TableField in the table's own case, so the field names do not need to
 * follow any naming rule.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 保函材料表
 * </p>
 *
 */
@TableName("apis_busi_guarantee_material")
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@ToString
public class ApisBusiGuaranteeMaterial extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 申请担保材料ID
     */
    @TableField("cSqclid")
    private String cSqclid;

    /**
     * 担保Id
     */
    @TableField("cDbId")
    private String cDbId;

    /**
     * 担保材料类型
     */
    @TableField("cDbcllx")
    private String cDbcllx;

    /**
     * 申请担保材料名称
     */
    @TableField("cSqdbclmc")
    private String cSqdbclmc;

    /**
     * 创建时间
     */
    @TableField("dtCreatetime")
    private LocalDateTime dtCreatetime;

    /**
     * 文件Url
     */
    @TableField("cFileUrl")
    private String cFileUrl;

    /**
     * 申请人Id
     */
    @TableField("cSqrid")
    private String cSqrid;

    /**
     * 上传标志
     */
    @TableField("upload_flag")
    private String uploadFlag;

    public static final String CSQCLID = "cSqclid";

    public static final String CDBID = "cDbId";

    public static final String CDBCLLX = "cDbcllx";

    public static final String CSQDBCLMC = "cSqdbclmc";

    public static final String DTCREATETIME = "dtCreatetime";

    public static final String CFILEURL = "cFileUrl";

    public static final String CSQRID = "cSqrid";

    public static final String UPLOAD_FLAG = "upload_flag";

}
