/*
 * Carries one insurance proposal notice as eight plain String fields, from proposal number and
 * image address to payment flag and underwriting type, and can be serialized.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode, toString, a builder and an all-fields constructor;
 * no no-argument constructor exists, so instances come from these two.
 */
@Data
@Builder
@AllArgsConstructor
public class ReceiveNoticeRequestDTO implements Serializable {

    /**
     * 投保单号
     */
    private String proposalNo;

    /**
     * 影像地址
     */
    private String fileAddress;

    /**
     * 批次名称
     */
    private String fileName;

    /**
     * 批次号
     */
    private String batch;

    /**
     * 自动提交标志
     */
    private String autoSubmit;

    /**
     * 预约录入时投保单号码
     */
    private String preBusinessNo;

    /**
     * 支付标志
     */
    private String paymentFlag;

    /**
     * 保单核保类型
     */
    private String underWriteType;


}
