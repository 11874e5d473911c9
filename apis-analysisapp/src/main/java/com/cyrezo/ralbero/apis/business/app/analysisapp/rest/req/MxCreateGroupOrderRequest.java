/*
 * Request body that creates a group order, carrying the enterprise, the group contract, its
 * personal vouchers and the policy's start and end times. Every field is required: strings must
 * not be blank, and the list and both times must not be null. @Valid applies each MxPolicyInfo's
 * own constraints to every element.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MxCreateGroupOrderRequest {

    // 项目代码
    @NotBlank(message = "项目代码不能为空")
    @JSONField(name = "projectCode")
    private String mxProjectCode;

    // 企业名称
    @NotBlank(message = "企业名称不能为空")
    private String orgName;

    // 企业编码
    @NotBlank(message = "企业编码不能为空")
    private String orgId;

    // 镁信团单号
    @NotBlank(message = "镁信团单号不能为空")
    private String mxContractNo;

    // 个人凭证列表
    @Valid
    @NotNull(message = "个人凭证列表不能为空")
    private List<MxPolicyInfo> policyList;

    // 团单起保时间
    @NotNull(message = "团单起保时间不能为空")
    private LocalDateTime effectiveTime;

    // 团单终止时间
    @NotNull(message = "团单终止时间不能为空")
    private LocalDateTime expiredTime;


}
