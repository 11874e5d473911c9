/*
 * Holds a request to remove insured people from a group contract. It has four required strings and
 * a required list of per-person policy entries. Because of @Valid, Bean Validation also checks
 * each entry in the list. The two tmp fields carry creator and endorsement-number data alongside
 * the request, and fastjson leaves them out when it serializes it.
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

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MXSubInsuredOrderRequest {
    /**
     * 镁信团单号
     */
    @NotBlank(message = "镁信团单号不能为空")
    private String mxContractNo;
    /**
     * 保司团单号
     */
    @NotBlank(message = "保司团单号不能为空")
    private String contractNo;
    /**
     * 批减类型
     */
    @NotBlank(message = "批减类型不能为空")
    private String endorseType;
    /**
     * 企业编号
     */
    @NotBlank(message = "企业编号不能为空")
    private String orgId;
    /**
     * 个人凭证列表
     */
    @Valid
    @NotNull(message = "个人凭证列表不能为空")
    private List<MxSubInsuredPolicyInfo> policyList;


    /**
     * 创建人，不参与接口报文序列化
     */
    @JSONField(serialize = false)
    private String tmpCreator;

    /**
     * 保全批单号，不参与接口报文序列化
     */
    @JSONField(serialize = false)
    private String tmpEndorseNo;

}
