/*
 * Pairs a refund query response header with its body as one serializable object.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@Builder
@AllArgsConstructor
public class RefundQueryResponseVo implements Serializable {
  /**
   * 响应头
   */
  private RefundQueryResponseHeadVo responseHead;

  /**
   * 响应体
   */
  private RefundQueryResponseBodyVo policyRefundInfoResponseBody;
}
