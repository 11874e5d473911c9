/*
 * Holds the header of a refund query response, with its serial number, partner ID, response flag
 * and business code and message all kept as strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates accessors, equals, hashCode and toString, and instances come from the builder
 * or the all-arguments constructor.
 */
@Data
@Builder
@AllArgsConstructor
public class RefundQueryResponseHeadVo implements Serializable {
  /**
   * 消息流水号
   */
  private String consumerSeqNo;
  /**
   * 合作商系统 ID
   */
  private String providerID;

  /**
   * 消息响应标志
   */
  private String status;

  /**
   * 业务响应编码
   */
  private String appCode;

  /**
   * 业务响应信息
   */
  private String appMessage;
}
