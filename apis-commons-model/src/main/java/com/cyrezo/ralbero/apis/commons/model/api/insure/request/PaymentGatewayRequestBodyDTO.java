/*
 * Holds a payment gateway request body as String fields plus a list of apply-info entries. Lombok
 * generates accessors, equals, hashCode, toString, a builder and both constructors, and nothing
 * here validates or converts values.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The builder relies on the all-arguments constructor, while the no-argument constructor allows an
 * empty instance to be filled through the generated setters.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PaymentGatewayRequestBodyDTO implements Serializable {

    /**
     * 支付方线渠道（0：直连，1:代扣）
     */
    private String payMethod;
    /**
     * 授权支付渠道（1：投保人微信 2：投保人支付宝 3：被保人微信 4：被保人支付宝 5中保信授权码）
     */
    private String authPayChannel;
    /**
     * 支付申请号
     */
    private String payApplyNo;
    /**
     * 授权开始时间
     */
    private String payStartTime;
    /**
     * 授权结束时间
     */
    private String payEndTime;
    /**
     * 操作类型
     */
    private String operateType;
    /**
     * Kept as text, so no numeric format or range is checked.
     */
    private String sumFee;
    /**
     * 是否有证明标志
     */
    private String certFlag;
    private String codFlag;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 银行名称
     */
    private String bankName;
    private String bankNo;
    private String routeCode;
    /**
     * PC端回调地址
     */
    private String pcUrl;
    /**
     * 移动端回调地址
     */
    private String moveUrl;
    /**
     * 投保人类型
     */
    private String policyHolderType;
    private String thirdFlag;
    /**
     * 扣款结果回调地址
     */
    private String thirdCallUrl;
    /**
     * 签约回调地址
     */
    private String thirdContractCallUrl;
    /**
     * A field left unset by the builder or setters stays null, including this list; the generated
     * getter returns the stored list itself.
     */
    private List<ApplyInfoDTO> applyInfoDTO;
    /**
     *委托代扣标志
     */
    private String entrustPayFlag;
    /**
     * 小程序标志
     */
    private String appletFlag;
    /**
     * 续期代扣
     */
    private String renewalPayFlag;
    private String payeType;


}
