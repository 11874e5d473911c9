/*
 * Holds one insurance policy's details for a core response: policy number, applicant and insured
 * names, risk, dates, status, invoice flags, total premium, source, applicant ID and a list of car
 * records. Lombok generates the accessors, equality, string form, an all-arguments constructor and
 * a builder, while fastjson reads and writes the car list under the JSON key CarVo instead of the
 * field name.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
@AllArgsConstructor
@Builder
@ToString
public class PolicyInfoVo {

    /**
     * 保单号
     */
    private String policyNo;
    /**
     * 投保人姓名
     */
    private String appName;
    /**
     * 被保险人姓名
     */
    private String insuredName;
    /**
     * 险种代码
     */
    private String riskCode;
    /**
     * 险种名称
     */
    private String riskName;
    /**
     * 保险起期
     */
    private Date policyStartDate;
    /**
     * 保险止期
     */
    private Date policyEndDate;
    /**
     * 保单状态 0 未生效 1 已过期 2 已退保 3 书面承保 4 续保中
     */
    private String policySts;
    /**
     * 是否多渠道查询，Y-是
     */
    private String blnChn;
    /**
     * 所投保的车险是否支持电子发票：1-支持，0-不支持
     */
    private String eleInvoice;
    /**
     * 发票抬头，为空时返回空
     */
    private String invoiceRise;
    /**
     * 总保费
     */
    private BigDecimal sumPremiums;
    /**
     * 保单生效日期
     */
    private Date policyGenerationDate;
    /**
     * 合同号(与保单号一致)
     */
    private String contractId;
    /**
     * 来源
     * 00-出单的渠道在SetSysinterface表中的配置编码+内外网标识(1-内网，0-外网)
     */
    private String custSource;

    /**
     * 车牌信息
     */
    @JSONField(name = "CarVo")
    private List<CarVo> carVo;

    /**
     * 投保人证件号码
     */
    private String identifyNumber;
    /**
     * 投保人证件类型
     */
    private String identifyType;

}
