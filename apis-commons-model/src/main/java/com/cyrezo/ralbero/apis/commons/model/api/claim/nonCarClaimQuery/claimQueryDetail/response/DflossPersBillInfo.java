package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * DflossPersbill	人伤账单信息对象DflossPersBill	DflossPersBill	M	人伤账单信息对象
 */
@Data
@AllArgsConstructor
@Builder
public class DflossPersBillInfo {
    /**
     * 账单号	billNo	String(45)	M
     */
    private String billNo;
    /**
     * 账单类型	billType	String(2)	M	见码表（16账单类型代码）
     */
    private String billType;
    /**
     * 就医方式	treatmentMode	String(2)	M	见码表（17就医方式代码）
     */
    private String treatmentMode;
    /**
     * 医院代码	hospitalcode	String(20)	M
     */
    private String hospitalcode;
    /**
     * 医院名称	hospitalname	String(64)	M
     */
    private String hospitalname;
    /**
     * 医院类型	hospitalType	String(2)	M	见码表（64医院类型）
     */
    private String hospitalType;
    /**
     * 医院级别	hospitallevel	String(2)	M	见码表（85医院级别代码）
     */
    private String hospitallevel;
    /**
     * 医院等级	hospitalGrade	String(2)	M	见码表（86伤残鉴定医院等级代码）
     */
    private String hospitalGrade;
    /**
     * 定点医院标志	appointflag	String(1)	M	见码表（53定点医院标志代码）
     */
    private String appointflag;
    /**
     * 医保标志	nationFlag	String(1)	M	见码表（52医保标志代码）
     */
    private String nationFlag;
    /**
     * 出险地编码	damageAreaCode	String(6)		
     */
    private String damageAreaCode;
    /**
     * 出险地名称	damageArea	String(60)		
     */
    private String damageArea;
    /**
     * 对账日期	billDate	Date		
     */
    private Date billDate;
    /**
     * 账单总金额	sumBillAmount	Decimal(12,2)
     */
    private BigDecimal sumBillAmount;
    /**
     * 财务支付金额	sumBillAmountCorrect	Decimal(12,2)
     */
    private BigDecimal sumBillAmountCorrect;
    /**
     * 医保标志	medicalInsFlag	String(1)		见码表（02是否标志代码）
     */
    private String medicalInsFlag;
    /**
     * 币别	currency	String(3)		见码表（21币别代码）
     */
    private String currency;
    /**
     * 估算医保内金额	socialInsPay	Decimal(12,2)	
     */
    private BigDecimal socialInsPay;
    /**
     * 确定医保内金额	socialInsPayCorrect	Decimal(12,2)	
     */
    private BigDecimal socialInsPayCorrect;
    /**
     * 估算自费金额	ownPay	Decimal(12,2)	
     */
    private BigDecimal ownPay;
    /**
     * 确定自费金额	ownPayCorrect	Decimal(12,2)	
     */
    private BigDecimal ownPayCorrect;
    /**
     * 估算自负金额	ownExpense	Decimal(12,2)	
     */
    private BigDecimal ownExpense;
    /**
     * 确定自负金额	ownExpenseCorrect	Decimal(12,2)	
     */
    private BigDecimal ownExpenseCorrect;
    /**
     * 估算垫付金额	cashPay	Decimal(12,2)	
     */
    private BigDecimal cashPay;
    /**
     * 确定垫付金额	cashPayCorrect	Decimal(12,2)	
     */
    private BigDecimal cashPayCorrect;
    /**
     * 估算自费账户支付金额	selfAccountPay	Decimal(12,2)	
     */
    private BigDecimal selfAccountPay;
    /**
     * 确定自费账户支付金额	selfAccountPayCorrect	Decimal(12,2)	
     */
    private BigDecimal selfAccountPayCorrect;
    /**
     * 估算多赔付部分	extraPay	Decimal(12,2)	
     */
    private BigDecimal extraPay;
    /**
     * 确定多赔付部分	extraPayCorrect	Decimal(12,2)	
     */
    private BigDecimal extraPayCorrect;
    /**
     * 不合理费用	unReasonableFee	Decimal(12,2)		
     */
    private BigDecimal unReasonableFee;
    /**
     * 第三方支付金额	thirdPartyPay	Decimal(12,2)		
     */
    private BigDecimal thirdPartyPay;
    /**
     * 住院天数	inHospitalDays	Int		
     */
    private int inHospitalDays;
    /**
     * 折合人民币金额	sumBillAmountCny	String(20)	O	
     */
    @JSONField(name = "sumBillAmountCNY")
    private String sumBillAmountCny;
    /**
     * 费用信息	dflossPersBillFeeInfo	List<DflossPersBillFeeInfo>	M	费用信息对象DflossPersBillFeeInfo
     */
    private List<DflossPersBillFeeInfo> dflossPersBillFeeInfo;
    /**
     * 账单明细信息	dflossPersBillDetailInfo	List<DflossPersBillDetailInfo>	M	账单明细信息对象DflossPersBillDetailInfo
     */
    private List<DflossPersBillDetailInfo> dflossPersBillDetailInfo;

}
