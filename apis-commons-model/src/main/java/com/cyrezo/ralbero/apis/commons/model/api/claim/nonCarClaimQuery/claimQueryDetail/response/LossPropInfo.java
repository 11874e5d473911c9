package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 非车类赔案查询(案件详情)对象 - 损失财产信息
 */
@Data
@Builder
@AllArgsConstructor
@ToString
public class LossPropInfo {
	
	/**
	 * 条款代码
	 */
	private String clauseCode;
	
	/**
	 * 标的ID
	 */
	private String itemId;
	
	/**
	 * 标的名称
	 */
	private String itemName;
	
	/**
	 * 责任编码
	 */
	private String kindCode;
	
	/**
	 * 危险单位号
	 */
	private String dangerNo;
	
	/**
	 * 损失名称
	 */
	private String lossName;
	
	/**
	 * 估损金额
	 */
	private BigDecimal sumLoss;
	
	/**
	 * 实赔（给付）金额
	 */
	private BigDecimal sumRealPay;
	
	/**
	 * 币别
	 */
	private String currency;
	
	/**
	 * 汇率
	 */
	private BigDecimal exchRateL;
	
	/**
	 * 理赔比例
	 */
	private BigDecimal claimRate;
	
	/**
	 * 绝对免赔率
	 */
	private BigDecimal deductAbsRate;
	
	/**
	 * 绝对免赔额
	 */
	private BigDecimal deductAbsAmt;
	
	/**
	 * 备注
	 */
	private String remark;
}
