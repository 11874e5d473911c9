/*
 * Holds an insured person's risk-check details as plain strings: nationality, occupation, address
 * and address type, certificate validity, and relationship to the policyholder and to the payee.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.config;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, so none are
 * written by hand.
 */
@Data
public class InsuredFxqConfigJsonVo {

  // 被保险人国籍
  private String insuredNationality;

  // 被保险人职业
  private String insuredOccupation;

  // 被保险人地址类型（自驾，公共交通等 ）
  private String insuredAddressType;

  // 被保险人住址
  private String insuredAddress;

  // 被保险人证件有效期
  private String insuredCertifyValidDate;

  // 被保人与投保人关系(本人，配偶等)
  private String insuredRelationCode;

  // 被保险人与投保人关系名称
  private String insuredRelationName;

  // 被保人与投保人关系(入核保对应具体的关系如 与投保人关系=亲属，此处=父亲)
  private String insuredRelationDetail;

  //  被保人与收款人关系(本人，配偶等)
  private String payeeRelationCode;

  // 被保险人与收款人关系名称
  private String payeeRelationName;

}
