package com.cyrezo.ralbero.apis.commons.model.api.analysis.config;

import lombok.Data;

/**
 * All fields are plain strings with no format checks; unset ones stay null.
 */
@Data
public class ComFxqYyzzConfigJsonVo {

  // 证件是否为企业：1.自然理人 2.企业
  private String certifyOrPersonFlag;

  // 证件是否为企业：1.自然理人 2.企业
  private String certifyOrPersonType;

  // 证件类型名称 如 身份证
  private String certifyType;

  // 证件名称
  private String certifName;

  // 证件编码，如身份证号
  private String certifyNo;

  // 证件有效期
  private String validDate;
}
