/*
 * Request body for adding insured persons to a group contract: contract-level identifiers plus a
 * list of per-person entries, all checked with Bean Validation. fastjson reads and writes the JSON
 * key projectCode as mxProjectCode. tmpEndorseNo is left out when fastjson serializes the object.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals/hashCode, a builder and both constructors; the no-arg
 * constructor lets JSON libraries create an instance before filling its fields.
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MxAddInsuredOrderRequest {

    /**
     *  项目代码
     */
    @NotBlank(message = "项目代码不能为空")
    @JSONField(name = "projectCode")
    private String mxProjectCode;

    /**
     * 镝信团单号
     */
    @NotBlank(message = "镝信团单号不能为空")
    private String mxContractNo;

    /**
     * 保司团单号
     */
    @NotBlank(message = "保司团单号不能为空")
    private String contractNo;
    @Valid
    @NotNull(message = "个人凭证列表不能为空")
    private List<MxAddInsuredPolicyInfo> policyList;
    /**
     * 保司批单号
     */
    @JSONField(serialize = false)
    private String tmpEndorseNo;
}
