/*
 * Maps one row of the apis_busi_correct_reqMsg_log table, a log record linking stored content to
 * an interface code, order, policy and apply numbers, through MyBatis-Plus annotations on top of
 * BaseEntity's fields. Lombok generates accessors, with setters that return the instance so calls
 * can be chained, and equals and hashCode that also compare BaseEntity's fields. The string
 * constants repeat each @TableField column name so query code can name columns without literals.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>
 * 报案报文补传信息表
 * </p>
 *
 *
 */
@TableName("apis_busi_correct_reqMsg_log")
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper=true)
@ToString
public class ApisBusiCorrectReqMsgLog extends BaseEntity {

    /**
     * Fixed at 1L so instances serialized earlier can still be deserialized. Changing it breaks
     * that compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 日志content
     */
    @TableField("log_content")
    private String logContent;

    /**
     * 接口代码
     */
    @TableField("api_code")
    private String apiCode;

    /**
     * 订单号
     */
    @TableField("order_no")
    private String orderNo;

    /**
     * 日志类型
     */
    @TableField("log_type")
    private String logType;

    /**
     * 保单号
     */
    @TableField("policy_no")
    private String policyNo;

    /**
     * 报案号
     */
    @TableField("apply_no")
    private String applyNo;

    /**
     * 是否有效
     */
    @TableField("valid_flag")
    private String validFlag;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    public static final String LOG_CONTENT = "log_content";

    public static final String API_CODE = "api_code";

    public static final String ORDER_NO = "order_no";

    public static final String LOG_TYPE = "log_type";

    public static final String POLICY_NO = "policy_no";

    public static final String APPLY_NO = "apply_no";

    public static final String VALID_FLAG = "valid_flag";

    public static final String REMARK = "remark";

}
