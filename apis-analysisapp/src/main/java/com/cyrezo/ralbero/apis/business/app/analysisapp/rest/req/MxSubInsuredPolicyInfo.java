/*
 * Holds the details of one surrender request: when the surrender takes effect and is dated, the
 * insurer's and the other party's per-person policy numbers, and the face amount and premium
 * reduced by the endorsement. Bean validation rejects the request when any field except orderNo
 * and the two temporary fields is missing.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.time.LocalDateTime;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Lombok supplies the accessors, equals, hashCode, toString, both constructors and a builder.
 * tmpPk and tmpObj still take part in equals and toString, even though fastjson leaves them out
 * when serializing.
 */
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class MxSubInsuredPolicyInfo {

    /** 退保生效时间 **/
    @NotNull(message = "退保生效时间不能为空")
    private LocalDateTime effectiveDate;

    /** 退保日期 **/
    @NotNull(message = "退保日期不能为空")
    private LocalDateTime surrenderDate;

    /** 保司个人凭证号 **/
    @NotBlank(message = "保司个人凭证号不能为空")
    private String policyNo;

    /** 镁信个人凭证号 **/
    @NotBlank(message = "镁信个人凭证号不能为空")
    private String mxPolicyNo;

    /** 订单号 **/
    private String orderNo;

    /** 批减保额 **/
    @NotNull(message = "批减保额不能为空")
    private Integer endorseFaceAmount;

    /** 批减保费 **/
    @NotNull(message = "批减保费不能为空")
    private Integer endorsePremium;

    /** 临时主键，不序列化 **/
    @JSONField(serialize = false)
    private String tmpPk;

    /** 临时对象，不序列化 **/
    @JSONField(serialize = false)
    private Object tmpObj;

}
