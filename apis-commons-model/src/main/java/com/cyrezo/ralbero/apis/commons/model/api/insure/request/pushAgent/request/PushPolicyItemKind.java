/*
 * Holds one coverage entry (clause and kind) of a pushed policy item; Lombok supplies accessors, a
 * builder and an all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;

@Data
@Builder
@AllArgsConstructor
public class PushPolicyItemKind{
    private Integer itemNo;
    private Integer itemkindNo;
    private String clauseCode;
    private String clauseName;
    /**
     * fastjson reads and writes this field under the key clauseEName, with a capital N, unlike the
     * Java name and the nearby kindEname.
     */
    @JSONField(name = "clauseEName")
    private String clauseEname;
    private String kindInd;
    private String kindCode;
    private String kindName;
    private String kindEname;
    private String currency;
    private BigDecimal sumInsured;
    private String calculateInd;
    private Double grossPremium;
    private String remark;
}
