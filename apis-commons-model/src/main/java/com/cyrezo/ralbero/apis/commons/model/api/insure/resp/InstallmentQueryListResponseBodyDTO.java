/*
 * Holds the body of an installment query response: policy-level fields plus the per-period list of
 * InstallmentQueryListDTO items. Lombok supplies getters and setters, and the field-named methods
 * below each set one field and return this, so a caller can chain them in any order.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

import java.util.List;

@Data
public class InstallmentQueryListResponseBodyDTO {
    /**
     * 保单号
     */
    private String policyNo;
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 渠道名称
     */
    private String channelName;
    /**
     * 缴费期数
     */
    private Integer payCount;
    /**
     * 保单状态
     */
    private String status;
    /**
     * 分期详情
     */
    private List<InstallmentQueryListDTO> installmentList;

    public InstallmentQueryListResponseBodyDTO policyNo(String policyNo) {
        this.policyNo = policyNo;
        return this;
    }

    public InstallmentQueryListResponseBodyDTO status(String status) {
        this.status = status;
        return this;
    }

    /**
     * Stores the given list reference as is; a null list stays null.
     */
    public InstallmentQueryListResponseBodyDTO installmentList(List<InstallmentQueryListDTO> installmentList) {
        this.installmentList = installmentList;
        return this;
    }

    public InstallmentQueryListResponseBodyDTO orderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    /**
     * Nothing ties payCount to the size of installmentList; each is set separately.
     */
    public InstallmentQueryListResponseBodyDTO payCount(Integer payCount) {
        this.payCount = payCount;
        return this;
    }

    public InstallmentQueryListResponseBodyDTO channelName(String channelName) {
        this.channelName = channelName;
        return this;
    }
}
