/*
 * Maps one row of the apis_busi_request_regist table to a MyBatis-Plus entity for a claim-report
 * application. It holds a generated id, timestamps, a logical-delete flag and an optimistic-lock
 * version, plus business keys such as policy, claim and partner identifiers, currency and the
 * claimed amount. Lombok generates the getters, equals, hashCode and toString, while each explicit
 * setter returns the same instance so values can be assigned in one chained expression.
 * MyBatis-Plus uses the annotations to pick column names, fill timestamps, hide deleted rows and
 * guard concurrent updates.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.Version;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 报案申请表
 * </p>
 */
@Data
@Accessors(chain = true)
@ToString
@NoArgsConstructor
@TableName("apis_busi_request_regist")
public class ApisBusiRequestRegist {
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @TableId(value = "id", type = IdType.ID_WORKER)
    protected Long id;

    /**
     * 创建时间
     */
    @TableField(value = "create_time", fill = FieldFill.INSERT)
    protected Date createTime;

    /**
     * 删除时间
     */
    @TableField(value = "delete_time")
    protected Date deleteTime;

    /**
     * 逻辑删除 0-未删除 1-已删除
     */
    @TableLogic
    @TableField(value = "deleted")
    protected Integer deleted = 0;

    /**
     * 更新时间
     */
    @TableField(value = "update_time", fill = FieldFill.INSERT_UPDATE)
    protected Date updateTime;

    /**
     * 申请成功后的组装报案编号
     */
    @TableField(value = "request_id")
    private String requestId;

    /**
     * 报案编号
     */
    @TableField(value = "regist_no")
    private String registNo;

    /**
     * 乐观锁
     */
    @Version
    @TableField(value = "version")
    protected Integer version;

    /**
     * 理赔件号
     */
    @TableField(value = "claim_no")
    private String claimNo;

    /**
     * 决赔件号
     */
    @TableField(value = "end_case_no")
    private String endCaseNo;

    /**
     * 合作方唯一标识
     */
    @TableField(value = "external_id")
    private String externalId;

    /**
     * 币种
     */
    @TableField(value = "currency")
    private String currency;

    /**
     * 累计申请金额
     */
    @TableField(value = "sum_real_pay")
    private BigDecimal sumRealPay;

    /**
     * 渠道类型
     */
    @TableField(value = "channel_type")
    private String channelType;

    /**
     * 操作人工号
     */
    @TableField(value = "user_code")
    private String userCode;

    /**
     * 保单号
     */
    @TableField(value = "policy_no")
    private String policyNo;

    /**
     * 出险结果
     */
    @TableField(value = "damage_result")
    private String damageResult;

    /**
     * 渠道编码
     */
    @TableField(value = "channel_code")
    private String channelCode;

    /**
     * 体检申请唯一标识
     */
    @TableField(value = "inspect_unique_id")
    private String inspectUniqueId;

    /**
     * 出险时间
     */
    @TableField(value = "damage_time")
    private Date damageTime;

    /**
     * With IdType.ID_WORKER, MyBatis-Plus generates a numeric id at insert time when this is left
     * null, so callers normally set it only when loading or updating an existing row.
     */
    public ApisBusiRequestRegist setId(final Long id) {
        this.id = id;
        return this;
    }

    /**
     * This field is marked for fill on insert, and updateTime for fill on both insert and update,
     * so a registered fill handler can replace values set here during save.
     */
    public ApisBusiRequestRegist setCreateTime(final Date createTime) {
        this.createTime = createTime;
        return this;
    }

    public ApisBusiRequestRegist setDeleteTime(final Date deleteTime) {
        this.deleteTime = deleteTime;
        return this;
    }

    public ApisBusiRequestRegist setDeleted(final Integer deleted) {
        this.deleted = deleted;
        return this;
    }

    public ApisBusiRequestRegist setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public ApisBusiRequestRegist setRequestId(final String requestId) {
        this.requestId = requestId;
        return this;
    }

    public ApisBusiRequestRegist setRegistNo(final String registNo) {
        this.registNo = registNo;
        return this;
    }

    public ApisBusiRequestRegist setVersion(final Integer version) {
        this.version = version;
        return this;
    }

    public ApisBusiRequestRegist setClaimNo(final String claimNo) {
        this.claimNo = claimNo;
        return this;
    }

    public ApisBusiRequestRegist setEndCaseNo(final String endCaseNo) {
        this.endCaseNo = endCaseNo;
        return this;
    }

    public ApisBusiRequestRegist setExternalId(final String externalId) {
        this.externalId = externalId;
        return this;
    }

    public ApisBusiRequestRegist setCurrency(final String currency) {
        this.currency = currency;
        return this;
    }

    /**
     * The amount is stored as passed; no scale or rounding is applied here, so callers decide the
     * precision before setting it.
     */
    public ApisBusiRequestRegist setSumRealPay(final BigDecimal sumRealPay) {
        this.sumRealPay = sumRealPay;
        return this;
    }

    public ApisBusiRequestRegist setChannelType(final String channelType) {
        this.channelType = channelType;
        return this;
    }

    public ApisBusiRequestRegist setUserCode(final String userCode) {
        this.userCode = userCode;
        return this;
    }

    public ApisBusiRequestRegist setPolicyNo(final String policyNo) {
        this.policyNo = policyNo;
        return this;
    }

    public ApisBusiRequestRegist setDamageResult(final String damageResult) {
        this.damageResult = damageResult;
        return this;
    }

    public ApisBusiRequestRegist setChannelCode(final String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    public ApisBusiRequestRegist setInspectUniqueId(final String inspectUniqueId) {
        this.inspectUniqueId = inspectUniqueId;
        return this;
    }

    public ApisBusiRequestRegist setDamageTime(final Date damageTime) {
        this.damageTime = damageTime;
        return this;
    }


}
