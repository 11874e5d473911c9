/*
 * Header for a third-party claim request, holding the platform sequence number, supplier code,
 * risk code, issuing region and transaction time; Lombok generates accessors, builder and
 * constructors, and the date is bound and serialized as "yyyy-MM-dd HH:mm:ss".
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ThirdpClaimRequestHead implements Serializable {


	/**
	 * A fixed UID keeps Java-serialized headers readable across recompiles.
	 */
	private static final long serialVersionUID = -6901237142685958620L;

	/**
	 * 平台交易流水号
	 */
	private String consumerSeqNo;

	/**
	   *  供应商编码
	*/
	private String consumerID;

	/**
			* 险种代码
	*/
	private String riskCode;

	/**
			* 产品发行地区
	*/
	private String regionCode;

	/**
		 * 交易时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date transactionDate;
}
