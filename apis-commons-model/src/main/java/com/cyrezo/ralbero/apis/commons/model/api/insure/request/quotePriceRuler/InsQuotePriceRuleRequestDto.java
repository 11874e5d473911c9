/*
 * Carries the data of a quote price rule request: policy identifiers, the coverage period, issuing
 * organisation, product and channel codes, and lists of insured people, items and attached
 * clauses. All of its behaviour is generated by Lombok.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok supplies accessors, equals/hashCode/toString, a builder and a constructor that takes
 * every field in declaration order, so adding or reordering fields changes that constructor's
 * signature.
 */
@Data
@Builder
@AllArgsConstructor
public class InsQuotePriceRuleRequestDto {

	/**
	 * 交易标识
	 */
	private String policyType;

	/**
	 * 投保单号
	 */
	private String proposalNo;

	/**
	 * 保单号
	 */
	private String policyNo;

	/**
	 * 批改保单号
	 */
	private String endorseNo;

	/**
	 * 创建时间
	 */
	private Date inputDate;

	/**
	 * 保险期限
	 */
	private Date startDate;

	/**
	 * Pairs with startDate to bound the insurance period; nothing here checks that it falls after
	 * startDate.
	 */
	private Date endDate;

	/**
	 *  制单人，操作员
	 */
	private String makeCom;
	
	
	/**
	 *  归属地，归属机构
	 */
	private String comCode;

	/**
	 *  批改类型
	 */
	private String endorType;
	
	/**
	 *  核保截止日
	 */
	private String policyUwDate;
	
	/**
	 *  险种代码
	 */
	private String classCode;
	/**
	 *  险种名称
	 */
	private String className;
	/**
	 *  产品代码
	 */
	private String productCode;
	/**
	 *  产品名称
	 */
	private String productName;
	/**
	 *  渠道代码
	 */
	private String channelCode;
	/**
	 *  渠道名称
	 */
	private String channelName;
	
	/**
	 *  被保人数目
	 */
	private Integer insuredNumber;
	
	/**
	 *  险种信息
	 */
	private RiskInfoDTO riskInfo;
	
	
	/**
	 * Applicant details, kept separate from insuredList.
	 */
	private ApplicantDTO applicantInfo;
	
	/**
	 * 被保人
	 */
	private List<InsuredDTO> insuredList;
	
	/**
	 *  标的物
	 */
	private List<ItemDTO> itemList;
	
	/**
	 *  附加险
	 */
	private List<ClauseKindDTO> attachKindList;

}
