/*
 * Holds the data for a claim open-bill request: reporting codes and step, policy and claim
 * identifiers, nested registration, disability appraisal, injury compensation, fee, payee and
 * proxy-payee details, zero-claim flags and two timestamps. Lombok generates the accessors,
 * equals, hashCode, toString, a builder and both constructors, and fastjson reads and writes the
 * afrInfo field under the key "AFRInfo".
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.List;

/**
 * The builder builds through the all-args constructor, and any field left unset stays null because
 * no field declares a builder default.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ClaimOpenBillRequestDTO {

    /** 行业代码 */
    private String type;

    /** 上报代码 */
    private String reportType;

    /** 上报步骤 */
    private String step;

    /** 经办人工号 */
    private String spOperator;

    /** 定损结论 */
    private String damageResult;

    /** 保司理赔号 */
    private String externalID;

    /** 状态 */
    private String status;

    /** 保单号 */
    private String policyNo;

    /** 报案信息 */
    private RegistDTO regist;

    /** 死亡伤残鉴定信息 */
    @JSONField( name = "AFRInfo" )
    private AFRInfoDTO afrInfo;

    /** 人伤类赔款信息 */
    private List<DflossPersBillInfoDTO> dflossPersBillInfo;

    /** 公估费/伤残评定费/查勘费/调解费 */
    private List<CompensateInfoDTO> compensateInfoList;

    /** 收款人信息 */
    private CollectInfoDTO collectInfo;

    /** 备注 */
    private String remark;

    /** 代领人信息 */
    private List<PayPersonInfoDTO> payPersonInfoList;

    /** 零赔标志 */
    private String zeroClaimFlag;

    /** 零赔原因代码 */
    private String zeroReasonCode;

    /** 是否发送邮件标志 */
    private String autoSendEmailFlag;

    /** 登记时间 */
    private Date claimTime;

    /** 结案时间 */
    private Date endCaseTime;

    /** 自定义理赔号信息 */
    private List<ClaimExtInfo> claimExtInfo;
}
