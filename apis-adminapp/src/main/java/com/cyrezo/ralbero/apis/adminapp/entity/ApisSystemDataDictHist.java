/*
 * Maps one history row of a data dictionary entry for MyBatis-Plus: the entry's code, name, type,
 * validity status and remark, plus an action code and who recorded the change and when. Because it
 * extends BaseEntity with callSuper set, equals and hashCode compare the inherited fields as well
 * as these. Setters return the object for chaining, and the constants give column names for
 * queries.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 字典表历史
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisSystemDataDictHist extends BaseEntity {

    private static final long serialVersionUID=1L;

    @TableField("dict_code")
    private String dictCode;

    @TableField("dict_name")
    private String dictName;

    @TableField("dict_type")
    private String dictType;

    @TableField("valid_status")
    private String validStatus;

    @TableField("remark")
    private String remark;

    /**
     * These three hist_ columns describe the recorded change itself rather than the dictionary
     * entry.
     */
    @TableField("hist_action_code")
    private String histActionCode;

    @TableField("hist_creator")
    private String histCreator;

    @TableField("hist_create_time")
    private LocalDateTime histCreateTime;

    public static final String DICT_CODE = "dict_code";

    public static final String DICT_NAME = "dict_name";

    public static final String DICT_TYPE = "dict_type";

    public static final String VALID_STATUS = "valid_status";

    public static final String REMARK = "remark";

    public static final String HIST_ACTION_CODE = "hist_action_code";

    public static final String HIST_CREATOR = "hist_creator";

    public static final String HIST_CREATE_TIME = "hist_create_time";

}
