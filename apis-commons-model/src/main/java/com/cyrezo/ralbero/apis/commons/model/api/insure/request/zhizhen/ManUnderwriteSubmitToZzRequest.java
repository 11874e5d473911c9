/*
 * Carries a manual underwriting submission made up of an order number and a list of insured
 * entries. Unlike the result request, it declares no validation constraints on either field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人工核保提交(请求报文)
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ManUnderwriteSubmitToZzRequest implements Serializable {

    private static final long serialVersionUID = 6212560245136834538L;

    /**
     * 订单号
     */
    private String reqOrderNo;

    /**
     * 被保人数组
     */
    private List<SubmitToZzInsuredDTO> insuredList;
}
