/*
 * Holds one policy's status change, carried as an item in MxCallbackPolicyStatusRequest's
 * policyList. Fastjson writes and reads statusTime with the second-precision pattern on that
 * field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class MxCallbackPolicyInfo {

    /**
     * 魔蝎保单编号(可以用,不一定必传)
     */
    private String mxPolicyNo;
    /**
     * 保单编号
     */
    private String policyNo;
    /**
     * 订单编号(必填)
     */
    private String orderNo;
    /**
     * 保单状态，取值参考“保单状态字典”
     */
    private Integer status;

    /**
     * 保单实际保费（单位：分）
     */
    private Integer premium;
    /**
     * 收保单状态变更的时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime statusTime;

    /**
     * 此状态变更在保司管理系统中的操作结果（状态变更有上述“保单状态字典”中的STATUS12时必传），取值参考“操作结果字典”
     */
    private Integer statusChgResult;

    /**
     * 保单状态变更信息
     */
    private String statusComment;

}
