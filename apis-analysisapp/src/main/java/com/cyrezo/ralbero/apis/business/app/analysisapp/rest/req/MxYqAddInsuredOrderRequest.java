/*
 * Request for adding insured persons to a group contract, carrying the contract identifiers and a
 * list of per-person policies. Lombok provides a builder and both constructors, and fastjson
 * controls the JSON mapping.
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
 * @desc 保司增员：保单信息
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MxYqAddInsuredOrderRequest {
    /**
     * fastjson reads and writes this field under the JSON key "projectCode" instead of the Java
     * field name.
     */
    @NotBlank(message = "项目代码不能为空")
    @JSONField(name = "projectCode")
    private String mxProjectCode;

    @NotBlank(message = "镁信团单号不能为空")
    private String mxContractNo;

    @NotBlank(message = "保司团单号不能为空")
    private String contractNo;

    @Valid
    @NotNull(message = "个人凭证列表不能为空")
    private List<MxYqAddInsuredPolicyInfo> policyList;

    /**
     * serialize = false leaves both tmp fields out of fastjson output.
     */
    @JSONField(serialize = false)
    private String tmpCreator;

    @JSONField(serialize = false)
    private String tmpEndorseNo;
}
