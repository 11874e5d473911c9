package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EmployeeInformationDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyModificationHolderDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyModificationInsuredDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class LitigationUwResultMsgDTO {
    private String consumerSeqNo;//  消费端流水号
    private String proposalNo;//  投保单号(16)
    private String	agencyPolicyRef;//	 投保单印刷号
    private String underwriteFlag;//	 核保结论：M：需人工核保  I:  核保  Y：核保通过  N：核保不通过
    private String underwritemsg;//	 核保不通过或需人工核保原因，当核保结论为N、M时必填
    private Date underwriteTime;//	 核保完成时间, 格式YYYY-MM-DD hh:mm:ss只有underwriteFlag为Y、N时有效
    /**
     * BigDecimal keeps premium and amount exact; compare values with compareTo, since equals also
     * checks scale.
     */
    private BigDecimal sumPremium;//	 总保费
    private BigDecimal sumAmount;//	 总保额
    private String msgType;//  核保状态15-信息录入完成05-核保进行中20-核保通过30-核保不通过空-无任何时段
    private String	policyNo;//	 保单号
    private String riskCode;//	险种代码
    private String planCode;//  套餐
    /**
     * Plain strings, so no date parsing or format check happens in this class.
     */
    private String	startDate;//  保险起期精确到日
    private String	endDate;//  保险止期精确到日
    private Date underWriteEndDate;//  核保完成时间--  当前时间
    private String	signDate;//  签单日期
    private String imgId;//  影像号--签单后的影像id
    EmployeeInformationDTO employeeInformationDTO;//  业务员信息
    private String	endorseDate;//  批单的 批改生效日期
    private String validDate;//  保单的 承保生效日期
    private String applyNo;//  批单的 批单申请号
    private String  endorseType;//  批单的 批改类型
    private String edorType;// 批单的 批单类型
    private BigDecimal chgSumPremium;//   批单的 变更后的总保费
    private String goodsCode;//  批单的 保单险种 分类代码
    private String  otherPaymentFlag;//  批单的 是否其他收付标识
    private String isToBePaid;// 批单的 是否产生补退费
    private String status;//  	批单的 状态
    private String endorseNo;//  	批单的 批单号
    List<PolicyModificationHolderDTO> policyModificationHolders;// 批单的 投保信息
    List<PolicyModificationInsuredDTO> policyModificationInsureds;// 批单的 被保险人 信息
    private String auditDate;//  批单的 投保过核办日期
    private Integer periodNum;//  批单的 保险福期数
    private BigDecimal actualRefPremium;//  批单的 保险应退保费
    private String onLineFlag;//  批单的 线上标识
    private String isPrePrice;//  批单的 是否预定价

}
