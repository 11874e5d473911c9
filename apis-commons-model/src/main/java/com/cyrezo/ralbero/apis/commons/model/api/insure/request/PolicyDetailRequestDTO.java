package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/** 保单完整信息(含投被保人、特约、标的) 获取保单详细 **/
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
@EqualsAndHashCode
@ToString
public class PolicyDetailRequestDTO {

	/** 保单号 */
	private String				policyNo;
	/** 状态查询标志 */
	private String				isStatusQueryFlag;
	/** 方案编码 */
	private String				plancode;
	/** 被保人姓名 */
	private String				insuredName;
	/** 被保人证件号 */
	private String				identifyNumber;
	/** 客户经营性质 */
	private String				businessNature2;
	/** 操作代码 */
	private String				operateCode;
	/** 方案对应的PlanCodeVersion */
	private String				planForPolicyPlanVersion;
	/** 快速续保标志 */
	private String				fastRenewalFlag;
	/** 证件类型 */
	private String				identifyType;
	/** 一单一户/一人多户标识 */
	private String				oneOrFamily;
	/** 跨越申请单号 */
	@JSONField(serialize = false)
	private String				kuayueApplyNo;
	/** 跨越申请号（批单） */
	@JSONField(serialize = false)
	private String				kuayueApplyEndorseNo;

}
