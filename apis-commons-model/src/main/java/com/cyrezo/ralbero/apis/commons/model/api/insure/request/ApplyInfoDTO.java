/*
 * Holds the data for one insurance application: order and serial numbers, organisation, risk and
 * goods codes, amount, the applicant's phone and ID details, effective date and the list of
 * insured persons.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.InsuredInfoDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok supplies accessors, equals, hashCode, toString, a builder and both constructors; amount
 * and effectDate stay plain strings, so no parsing or validation happens here.
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class ApplyInfoDTO implements Serializable {
    /**
     * 外部业务订单号
     */
    private String businessNo;
    /**
     * 流水号
     */
    private String serialNo;
    /**
     * 机构代码
     */
    private String comCode;
    /**
     * 险种代码
     */
    private String riskCode;
    /**
     * 商品代码
     */
    private String goodsCode;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 金额
     */
    private String amount;
    /**
     * 投保人手机号
     */
    private String mobilePhone;
    /**
     * 投保人姓名
     */
    private String applicantname;
    /**
     * 证件类型
     */
    private String identifyType;
    /**
     * 证件号码
     */
    private String identifyNo;
    /**
     * 保单生效时间
     */
    private String effectDate;
    /**
     * 被保险人信息
     */
    private List<InsuredInfoDTO> insuredDtos;
}
