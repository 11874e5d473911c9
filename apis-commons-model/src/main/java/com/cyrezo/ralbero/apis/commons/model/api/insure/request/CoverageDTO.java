/*
 * Holds the coverage section of an insurance request as seven lists of nested DTOs. Lombok
 * generates the accessors, equals and hashCode over all lists, toString, and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
public class CoverageDTO implements Serializable  {

    /**
     * 保证范围列表
     */
    private List<ItemMainDTO> itemList;

    private List<AddKindDTO> publicAdditionKindList;
    /**
     * fastjson reads and writes this list under the key InsuredIdvList, with a capital I, instead
     * of the default field name, so renaming the Java field leaves the JSON key unchanged.
     */
    @JSONField(name = "InsuredIdvList")
    private List<InsuredIdvDTO> insuredIdvList;
    /**
     * 申请人相关信息
     */
    private List<RespondentDTO> respondents;
    /**
     * 特别约定
     */
    private List<ExpandDTO> expands;
    /**
     * 汽车产品信息
     */
    private List<ItemTrafficDTO> itemTrafficList;

    private List<RiskInfoActionDutyDTO> riskInfoActionDutyList;
}
