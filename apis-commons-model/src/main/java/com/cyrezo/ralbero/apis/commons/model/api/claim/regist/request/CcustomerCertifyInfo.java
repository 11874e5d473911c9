package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 证件信息
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CcustomerCertifyInfo {
  /**
   * 哪类主体的证件信息
   */
  private String certifyOrPersonFlag;
  /**
   * 证件主体类型
   */
  private String certifyOrPersonType;

  /**
   * 证件类型
   */
  private String certifyType;
  /**
   * 证件名称
   */
  private String certifyName;
  /**
   * 证件号码
   */
  private String certifyNo;
  /**
   * 证件有效期
   */
  private Date validDate;
}
