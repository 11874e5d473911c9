package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok equality compares every field, and BigDecimal equality includes scale, so values like 1.0
 * and 1.00 make otherwise identical records unequal.
 */
@Data
public class CcxsDTO {

  private String dbid;

  /**
   * 财产类型
   */
  private String cclx;

  /**
   * 所有人
   */
  private String ccsyr;

  /**
   * 价值
   */
  private BigDecimal ccjz;

  /**
   * 不动产
   */
  private String fwzlwz;

  /**
   * 产证号
   */
  private String fczh;

  /**
   * 基本户公司名称
   */
  private String gsd;

  /**
   * 属地
   */
  private String address;

  /**
   * Kept as BigDecimal so decimal values stay exact; null until set.
   */
  private BigDecimal se;

  private String bz;

  /**
   * 开户银行名称
   */
  private String khyhmc;

  /**
   * 银行账号
   */
  private String yhzh;

  /**
   * 车辆品牌
   */
  private String clpp;

  /**
   * 车辆类型
   */
  private String cllx;

  /**
   * 车牌号
   */
  private String cph;

  /**
   * 抵质货权属
   */
  private String dzhqs;

  /**
   * 面积
   */
  private BigDecimal mj;

  /**
   * 单位
   */
  private String dw;

  /**
   * 产权证号
   */
  private String cqzh;


  /**
   * 股票名称
   */
  private String gpmc;

  /**
   * 股票代码
   */
  private String gpdm;

  /**
   * 持股数量
   */
  private BigDecimal cgsl;

  /**
   * 基金名称
   */
  private String jjmc;

  /**
   * 基金数量
   */
  private BigDecimal jjsl;

  /**
   * 债权名称
   */
  private String zqmc;

  /**
   * 债权面值
   */
  private BigDecimal zqmz;

  /**
   * 持股公司名称
   */
  private String cggsmc;

  /**
   * 持股比例
   */
  private BigDecimal czbl;

  /**
   * 描述
   */
  private String ms;

  /**
   * 扩展对象
   */
  private String extInfo;
}
