/*
 * Carries the policy details for a request as a Lombok bean. The issue, effective and expiry dates
 * are java.util.Date values.
 */
package com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 保单信息
 */
@Data
@Builder
@AllArgsConstructor
public class Policy {

      private String agencyPolicyRef;

      private String planCode;

      private Date issueDate;

      private Date effectiveDate;

      private Date expireDate;

      private String destination;

      private Integer groupSize;

      private String remark;

      /**
       * BigDecimal keeps the premium as an exact decimal, with no binary floating-point rounding.
       */
      private BigDecimal totalPremium;

}
