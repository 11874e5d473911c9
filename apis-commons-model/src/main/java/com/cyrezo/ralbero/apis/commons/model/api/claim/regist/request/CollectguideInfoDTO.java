/*
 * Holds one document entry's codes, counts, flags, dates and operator details as a plain data
 * record with no logic of its own.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates getters, setters, equals, hashCode, toString, a builder and both constructors;
 * fields left unset by the builder or the no-argument constructor stay null.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CollectguideInfoDTO {

  /**
   * 单证代码
   */
  private String docCode;

  /**
   * 单证描述
   */
  private String docName;

  /**
   * 单证份数
   */
  private String picCount;

  /**
   * 必须提供终止日期
   */
  private Date endDate;

  /**
   * 原单提供标记
   */
  private String provideInd;

  /**
   * 信息采集标记
   */
  private String collectInd;

  /**
   * 操作员
   */
  private String operatorCode;

  /**
   * 操作时间
   */
  private Date operateDate;

  /**
   * 机构
   */
  private String makeCom;

  /**
   * 备注
   */
  private String remark;

}
