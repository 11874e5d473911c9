/*
 * Employee item with name, identity, plan, item number and operator fields, a validDate string,
 * and BigDecimal limits and base premium.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class ItemEmployeeDTO {

    private String insuredName;

    private String errorMsg;

    private String identifyNumber;

    private String planCode;

    private Integer itemNo;

    private String operatorType;

    private String orignInsuredIdyNo;

    private String orignInsuredNam;

    private String validDate;

    private BigDecimal limits;

    private BigDecimal basePremium;
}
