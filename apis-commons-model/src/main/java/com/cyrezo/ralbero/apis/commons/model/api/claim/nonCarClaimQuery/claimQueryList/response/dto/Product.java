/*
 * Serializable value object holding a goods code and its name; Lombok generates the accessors, an
 * all-arguments constructor and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Builder
@Data
@AllArgsConstructor
public class Product implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 商品编码
   */
  private String goodCode;

  /**
   * 商品编码名称
   */
  private String goodName;
}
