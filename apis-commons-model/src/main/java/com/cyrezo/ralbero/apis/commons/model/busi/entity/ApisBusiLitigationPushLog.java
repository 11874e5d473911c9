/*
 * Maps one row of a payment notification push log to a MyBatis-Plus entity: push count, last push
 * time, external policy reference, payment method, payment time, agency code and push status. The
 * request-taking constructor builds a first log entry from a CommentNotifyResponseDTO. The
 * no-argument constructor serves code that fills fields through the chained Lombok setters.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.CommentNotifyResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * <p>
 * 介质信息推送日志表
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
public class ApisBusiLitigationPushLog extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 推送次数
     */
    @TableField(value="push_step")
    private Integer pushStep;

    /**
     * 上次推送时间
     */
    @TableField(value="last_push_time")
    private Date lastPushTime;

    /**
     * 外部投保单号
     */
    @TableField(value="policy_ref")
    private String policyRef;

    /**
     * 缴费方式
     */
    @TableField(value="payment_method")
    private String paymentMethod;

    /**
     * 收费时间
     */
    @TableField(value="pay_time")
    private String payTime;

    /**
     * 代理人编码
     */
    @TableField(value="agency_code")
    private String agencyCode;

    /**
     * 推送状态
     */
    @TableField(value="push_status")
    private String pushStatus;

    /**
     * Declaring the request constructor removes Java's implicit no-argument one, so this keeps
     * plain instantiation available.
     */
    public ApisBusiLitigationPushLog(){

    }

    /**
     * 构造函数
     * @param request 推送请求体
     */
    public ApisBusiLitigationPushLog(CommentNotifyResponseDTO request){
        // A new entry counts as the first attempt, stamped with the current time and push status
        // "0". Payment time is copied as the request's string, unparsed. A null request throws
        // NullPointerException when policyRef is read.
        this.setPushStep(1);
        this.setLastPushTime(new Date());
        this.setPolicyRef(request.getPolicyRef());
        this.setPaymentMethod(request.getPaymentMethod());
        this.setPayTime(request.getPayTime());
        this.setAgencyCode(request.getAgencyCode());
        this.setPushStatus("0");
    }

    public static final String PUSH_STEP = "push_step";

    public static final String LAST_PUSH_TIME = "last_push_time";

    public static final String POLICY_REF = "policy_ref";

    public static final String PAYMENT_METHOD = "payment_method";

    public static final String PAY_TIME = "pay_time";

    public static final String AGENCY_CODE = "agency_code";

    public static final String PUSH_STATUS = "push_status";


}
