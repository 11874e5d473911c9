/*
 * Holds one asset row whose fields span houses, deposits, vehicles, land, stocks, funds, bonds,
 * shareholdings and devices; Lombok generates accessors, equals, hashCode, toString, a builder and
 * an all-fields constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * No no-argument constructor exists, so instances come from the builder or from the constructor,
 * whose parameters follow field order.
 */
@Data
@Builder
@AllArgsConstructor
public class RiskInfoActionDutyDTO {

  private String operatorType;

  private Integer serialNo;

  private String propertyType;

  private String propertyOwner;

  /**
   * Generated equals compares BigDecimal fields by value and scale, so 1.0 and 1.00 differ.
   */
  private BigDecimal propertyValue;

  private String houseLocation;

  private String housePropertyNo;

  private BigDecimal amount;

  private String currency;

  private String bankName;

  private String bankAccount;

  private String vehicleBrand;

  private String vehicleType;

  private String licenseNo;

  private String addressOrOwnership;

  private BigDecimal area;

  private String unit;

  private String titleCertificateNo;

  private String stockName;

  private String stockCode;

  private BigDecimal stockCount;

  private String fundName;

  private BigDecimal fundCount;

  private String bondName;

  private BigDecimal bondFaceValue;

  private String holdingCompanyName;

  private BigDecimal investmentPropotion;

  private String deviceName;

  private String description;

  private String extInfo;
}
