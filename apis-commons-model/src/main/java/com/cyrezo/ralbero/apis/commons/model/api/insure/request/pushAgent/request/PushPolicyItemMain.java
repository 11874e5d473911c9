/*
 * Holds one insured item of a pushed policy, grouping its insured individuals and coverage
 * entries; Lombok generates accessors and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
@AllArgsConstructor
public class PushPolicyItemMain {
    private Integer itemNo;
    private String itemCode;
    private String itemName;
    private String goodsCode;
    private String goodsName;
    private Integer insuredCount;
    private Integer rationCount;
    private Double itemDetailNumber;
    private List<PushPolicyInsured> insuredIdvList;
    /**
     * Coverage entries of this item; each PushPolicyItemKind also carries its own itemNo.
     */
    private List<PushPolicyItemKind> itemKind;
}
