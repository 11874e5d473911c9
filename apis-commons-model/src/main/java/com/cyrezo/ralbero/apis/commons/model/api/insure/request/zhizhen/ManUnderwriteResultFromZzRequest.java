/*
 * Carries a manual underwriting result sent back for one order: a non-blank order number and a
 * list of insured persons. Bean Validation rejects a null list, and @Valid runs the checks on each
 * ResultFromZzInsuredDTO element. An empty list still passes @NotNull.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人工核保结果回传(请求报文)
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ManUnderwriteResultFromZzRequest implements Serializable {

    private static final long serialVersionUID = 6718282764146741348L;

    /**
     * 订单编码
     */
    @NotBlank(message = "订单编码不能为空")
    private String reqOrderNo;

    /**
     * 被保险人数组
     */
    @Valid
    @NotNull(message = "被保险人数组不能为空")
    private List<ResultFromZzInsuredDTO> insuredList;
}
