/*
 * Upload payload that pairs provider and licence details and summed premium, insured amount and
 * record count with a list of insurance records; Lombok supplies accessors, a builder and both
 * constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class UploadRiskData {

	/**服务商 
	 */
	private String facilitator;
	
	/**营业执照注册号 
	 */
	private String certNo;
	
	/**保费合计 
	 */
	private BigDecimal totalPremium;
	
	/**保额合计 
	 */
	private BigDecimal totalInsuredAmount;
	
	/**记录数 
	 */
	private Integer totalNumRecords;
	
	/**自动分期标识 
	 */
	private String installmentFlag;

	List<InsureInfo> insureInfos;
}
