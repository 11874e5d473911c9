package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 数据段说明
 */

@Data
@Builder
@AllArgsConstructor
public class PlanDTO {

    /**
     * planCode:            计划代码
     * <p>
     * planNameZhs:         计划名称
     * <p>
     * startDate:           生效日期
     * <p>
     * endDate:             失效日期
     * <p>
     * benefitList:         保项责任数据段
     * <p>
     * goodsCode:           保险代码
     * <p>
     * goodsName:           保险名称
     * <p>
     * insuredList:         被保险人数据段
     * <p>
     * itemno:              序号
     * <p>
     * groupPlanName:   团体保单计划名称
     * <p>
     * socialInsuranceFlag: 与当地社保关系标识
     */

    private String planCode;
    private String planNameZhs;
    /**
     * Lombok getters and setters pass this Date by reference, so changing it changes the plan.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Lombok passes this list by reference too, and it may be null when unset.
     */
    private List<BenefitDTO> benefitList;
    private String goodsCode;
    private String goodsName;
    private List<InsuredDTO> insuredList;
    /**
     * Held as a String, so sorting by it is textual, placing "10" before "2".
     */
    private String itemno;
    private String groupPlanName;
    private String socialInsuranceFlag;

}
