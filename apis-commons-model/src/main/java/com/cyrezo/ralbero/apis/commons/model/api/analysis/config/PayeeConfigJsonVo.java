package com.cyrezo.ralbero.apis.commons.model.api.analysis.config;

import lombok.Data;

/**
 * Nested config objects start null until set. Lombok's equals, hashCode and toString recurse into
 * them, so a change in any nested field changes the payee's equality.
 */
@Data
public class PayeeConfigJsonVo {

  // 赔付方式  LL001 银行转账   LL002 支付宝  LL003 微信  LL004 现金
  private String compensateType;

  // 收款人名称
  private String payeeName;

  // 收款人账号
  private String payeeAccount;

  // 开户行编码
  private String bankCode;

  // 开户行名称
  private String bankName;

  // 单位受益所有人
  private ComFxqQyfrConfigJsonVo comFxqQyfrConfigJsonVo;

  // 单位营业执照
  private ComFxqYyzzConfigJsonVo comFxqYyzzConfigJsonVo;

  // 自然人受益所有人
  private ComFxqBeneficiaryConfigJsonVo comFxqBeneficiaryConfigJsonVo;

  // 被保险人风险项
  private InsuredFxqConfigJsonVo insuredFxqConfigJsonVo;

  // 收款人风险项
  private PayeeFxqConfigJsonVo payeeFxqConfigJsonVo;
}
