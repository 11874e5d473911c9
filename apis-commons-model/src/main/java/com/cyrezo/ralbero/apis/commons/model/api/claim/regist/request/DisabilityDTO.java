/*
 * Carries the disability assessment of a claim registration request as plain fields. The level and
 * the evaluation are kept as strings, not as typed values.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the accessors, the builder and both constructors, and any field left unset
 * stays null.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DisabilityDTO {
  /**
   * 评残依据
   */
  private String identifyCriteria;


  /**
   * 评残单位名称
   */
  private String identifyOrgName;

  /**
   * 评残日期
   */
  private Date identifyDate;


  /**
   * 伤残程度鉴定编码
   */
  private String disabilityEvaluationCode;


  /**
   * 伤残程度鉴定名称
   */
  private String disabilityEvaluationName;


  /**
   * 伤残等级
   */
  private String identifyLevel;


  /*
    神盾伤残结果
   */
  private String sdDamageResult;
}
