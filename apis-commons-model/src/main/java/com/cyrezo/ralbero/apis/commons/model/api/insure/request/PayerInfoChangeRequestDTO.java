/*
 * Carries the data for changing a policy payer's bank payment details: customer sequence,
 * endorsement and policy numbers, account and holder name, bank code and name, public/private
 * type, SWIFT code, province, city and mobile. Every field is a plain String, and nothing here
 * checks format or required fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok's builder needs the all-args constructor, because the explicit no-args constructor would
 * otherwise be the only one.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PayerInfoChangeRequestDTO {

    /**
     * 保户序号*
     */
    private String custSeq;

    /**
     * 银行支付变更标识*
     */
    private String paidMethodCode;

    /**
     * 批单号*
     */
    private String endorseNo;

    /**
     * 保单号*
     */
    private String billNo;

    /**
     * 卡号或账号*
     */
    private String account;

    /**
     * 持卡人姓名*
     */
    private String accountName;

    /**
     * 银行代码*
     */
    private String bankCode;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 银行对公对私类型*
     */
    private String bankObjectType;

    /**
     * 银行SWIFT编码 如果币种币制非人民币，必填
     */
    private String bankSwift;

    /**
     * 开户省 如填，必须与开户地一致
     */
    private String bankProvince;

    /**
     * 开户市 如填，必须与开户地一致
     */
    private String bankCity;

    /**
     * 手机号
     */
    private String mobile;
}
