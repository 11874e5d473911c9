package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * @Description 保单状态同步
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class MxCallbackPolicyStatusRequest {

    /**
     * 合同编号（必须使用魔蝎数据的合同编号）
     */
    private String contractNo;

    /**
     * 魔蝎平台上该保司的标识(留空)
     */
    private String orgId;

    /**
     * 保单数据
     */
    private List<MxCallbackPolicyInfo> policyList;

}
