/*
 * Holds one beneficiary's identity, contact and relationship fields; Spring binding and Jackson
 * both read and write the certificate validity date as "yyyy-MM-dd HH:mm:ss" text.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * There is no explicit constructor, so the implicit no-args one and the generated setters let
 * Jackson and Spring fill the fields.
 */
@Data
public class ThirdpCustomerBeneficiaryInfo {

	/*受益人姓名*/
	private String  beneficiaryName;
	/*受益人国籍*/
	private String  beneficiaryNationality;
	/*受益人职业*/
	private String  beneficiaryOccupation;
	/*受益人地址类型*/
	private String  beneficiaryAddressType;
	/*受益人联系地址*/
	private String  beneficiaryAddress;
	/*受益人证件类型*/
	private String  beneficiaryCertifyType;
	/*受益人证件号码*/
	private String  beneficiaryCertifyNo;
	/*受益人证件有效期*/
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date beneficiaryCertifyValidDate;
	/*受益人与被保险人亲属关系*/
	private String  insuredRelationCode;

	/**
	 * Set independently of insuredRelationCode; nothing here keeps the two consistent.
	 */
	private String  insuredRelationName;
	/*受益人与被保险人其他关系说明*/
	private String  insuredRelationDetail;
	/*投保人与受益人关系*/
	private String  payeeRelationCode;

	/**
	 * Likewise independent of payeeRelationCode.
	 */
	private String  payeeRelationName;
	/*投保人与受益人其他关系说明*/
	private String  payeeRelationDetail;
}
