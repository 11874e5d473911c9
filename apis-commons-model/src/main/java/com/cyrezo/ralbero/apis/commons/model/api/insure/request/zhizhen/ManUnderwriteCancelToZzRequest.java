/*
 * Carries a request to cancel a manual underwriting, identified only by its order number. Lombok
 * generates the accessors, both constructors and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 撤销人工核保请求(请求报文)
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ManUnderwriteCancelToZzRequest implements Serializable {

  private static final long serialVersionUID = -260938949802466433L;

  /**
   * 订单编码
   */
  private String reqOrderNo;
}
