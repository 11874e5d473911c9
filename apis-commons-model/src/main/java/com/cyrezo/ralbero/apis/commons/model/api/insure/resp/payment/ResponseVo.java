/*
 * Carries a payment response with an integer status, its text, a string data payload and a fee.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@Builder
@AllArgsConstructor
public class ResponseVo implements Serializable {
  private Integer status;

  private String statusText;

  private String data;

  /**
   * BigDecimal keeps the fee as an exact decimal, free of binary floating-point rounding.
   */
  private BigDecimal payFee;
}
