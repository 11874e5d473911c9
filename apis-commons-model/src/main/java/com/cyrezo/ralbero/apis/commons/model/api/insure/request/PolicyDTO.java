package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** 保单对象 **/
@Data
@Builder
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class PolicyDTO {

	/** 保单号 */
	private String		policyRef;
	/** 取消日期 */
	private Date		cancelDate;

}
