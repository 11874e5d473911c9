package com.cyrezo.ralbero.apis.commons.model.api.insure.request.jdh;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data

public class ProductSchemeInfo {
    String productCode; /*产品编码 Base*/
    String productName; /*产品名称 Base*/
    String productType; /*产品类型 Base*/
    /**
     * Counts, amounts and dates are plain strings, so this class does no number or date parsing.
     */
    String copies;      /*投保份数 Base*/
    String schemePremium;   /*保费合计 Base*/
    String insurancePeriodType; /*保期类型 Base*/
    String insurancePeriod;     /*保险期间 Base*/
    String cvliDate;            /*保险起期 Base*/
    String endDate;             /*保险止期 Base*/
    String paymentType;         /*交费类型 Base*/
    String paymentPeriod;       /*交费期间 Base*/
    String paymentPeriodType;   /*交费期间类型 Base*/

    /**
     * Unlike the fields above these are private; Lombok still gives every field public accessors.
     */
    private  String productPlanCode;                  //险种编码/产品菜单编码
    private  String productPlanName;                  //险种名称/产品菜单名称

}
