/*
 * Holds one order line tied to a transfer notice as a MyBatis-Plus entity, sharing the request_id
 * and transaction_no columns with the notice record. It records contract, policy and order
 * numbers, the premium, a check status and task number, and a counter of upload attempts. Lombok
 * supplies chained setters and equals/hashCode that include BaseEntity's fields.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * <p>
 * 转账通知订单信息记录表
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisBusiMxTransferNoticeOrder extends BaseEntity {

    /**
     * Fixed serial version, as in the notice entity, so recompiling without layout changes does
     * not break deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 请求id
     */
    @TableField("request_id")
    private String requestId;

    /**
     * 外部交易流水号
     */
    @TableField("transaction_no")
    private String transactionNo;

    /**
     * 合同号
     */
    @TableField("contract_no")
    private String contractNo;

    /**
     * mx保单号
     */
    @TableField("mx_policy_no")
    private String mxPolicyNo;

    /**
     * 保单号
     */
    @TableField("policy_no")
    private String policyNo;

    /**
     * 订单号
     */
    @TableField("order_no")
    private String orderNo;

    /**
     * 保费
     */
    @TableField("premium")
    private BigDecimal premium;

    /**
     * 校验状态
     */
    @TableField("check_status")
    private String checkStatus;

    /**
     * 核验任务编号
     */
    @TableField("check_task_no")
    private String checkTaskNo;

    /**
     * 项目代码
     */
    @TableField("project_code")
    private String projectCode;

    /**
     * 上传核验次数
     */
    @TableField("upload_times")
    private Integer uploadTimes;

    public final static String REQUEST_ID = "request_id";
    public final static String TRANSACTION_NO = "transaction_no";
    public final static String CONTRACT_NO = "contract_no";
    public final static String MX_POLICY_NO = "mx_policy_no";
    public final static String POLICY_NO = "policy_no";
    public final static String ORDER_NO = "order_no";
    public final static String PREMIUM = "premium";
    public final static String CHECK_STATUS = "check_status";
    public final static String CHECK_TASK_NO = "check_task_no";
    public final static String PROJECT_CODE = "project_code";
    public final static String UPLOAD_TIMES = "upload_times";

    /**
     * Not a column name: a cap of 3 kept beside the uploadTimes counter; it is a boxed Integer, so
     * compare against it by value.
     */
    public final static Integer MAX_UPLOAD_TIMES = 3;
}
