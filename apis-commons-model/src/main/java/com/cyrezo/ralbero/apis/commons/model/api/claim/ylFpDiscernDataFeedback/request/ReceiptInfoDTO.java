package com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description 单证详情
 */
@AllArgsConstructor
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ReceiptInfoDTO
{

	/**
	 * 影像服务单证流水号(第三方)
	 */
	private String thirdPartyNo;

	/**
	 * 影像服务回传影像流水号
	 */
	private String fileNo;

	/**
	 * 三方赔案号
	 */
	private String caseNo;

	/**
	 * 三方立案号
	 */
	private String claimNo;

	/**
	 * 影像地址
	 */
	private String fileUrl;

	/**
	 * 影像名称
	 */
	private String fileName;

	/**
	 * 是否公章标记
	 * 1是0否
	 */
	private String companyFlag;

	/**
	 * 是否资料重要性
	 * 1是0否
	 */
	private String requireFlag;

	/**
	 * 是否有内容涂黑
	 * 0-否
	 * 1-是
	 */
	private String clearSensitive;

	/**
	 * 是否存在判别标记
	 * 1存在0不存在
	 */
	private String distinguish;

	/**
	 * 是否存在重复
	 * 0-否
	 * 1-是
	 */
	private String repeated;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 单证号
	 */
	private String receiptNo;

	/**
	 * 单证类型
	 * 01：门诊 02：住院
	 */
	private String kind;

	/**
	 * 关联单证号
	 */
	private String associatedReceiptNo;

	/**
	 * 机构
	 */
	private String agency;

	/**
	 * 就医类型
	 */
	private String treatmentMode;

	/**
	 * 开票时间
	 */
	private Date issueTime;

	/**
	 * 住院日期
	 */
	private Date hospitalDate;

	/**
	 * 出院日期
	 */
	private Date outHospitalDate;

	/**
	 * 医保类型
	 */
	private String medicalInsuranceType;

	/**
	 * 总花费
	 */
	private BigDecimal totalAmount;

	/**
	 * 统筹支付
	 */
	private BigDecimal coordinationPay;

	/**
	 * 自费金额
	 */
	private BigDecimal selfPay;

	/**
	 * 自付金额
	 */
	private BigDecimal cashPay;

	/**
	 * 第三方支付金额
	 */
	private BigDecimal thirdPartyPay;

	/**
	 * 不合理费用
	 */
	private BigDecimal unReasonableFee;

	/**
	 * 个人账户支付
	 */
	private BigDecimal personalPay;

	/**
	 * 货币
	 */
	private String currency;

	/**
	 * 附加险赔付
	 */
	private BigDecimal additionalPay;

	/**
	 * 分类金额
	 */
	private BigDecimal classifiedPayout;

	/**
	 * 单证费用列表
	 */
	private List<MedicalCostDTO> medicalCostList;

	/**
	 * 单证附加信息
	 */
	private ExtInfoDTO extInfoDTO;
}
