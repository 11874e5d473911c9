package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.InsuredInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Payment request data keyed by policyRef. The builder and all-args constructor cover only the
 * fields declared here, so inherited BaseEntity fields must be set afterwards, and the generated
 * toString, equals and hashCode leave them out. No field has an initializer, so the documented Y
 * defaults for the pay flags are not applied here: any flag the caller leaves unset stays null.
 */
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Data
@Builder
public class PaymentGatewayChannelDTO extends BaseEntity {

    /**
     * 客户来源,
     * 非空
     * 1-PC 网页
     * 2-移动网页
     * 3-APP
     * 4-二维码
     */
    private String agencyCode;

    /**
     * 保单唯一参照
     *  必录
     */
    private String policyRef;

    /**
     * 支付金额
     */
    private BigDecimal totalPremium;

    /**
     * 支付方式
     *  1-微信
     *  2-支付宝
     */
    private String paymentMethod;

    /**
     * 支付成功结果通知地址
     *  市场非空
     */
    private String notifyUrl;

    /**
     * 支付成功前端跳转地址
     * 非空
     */
    private String returnUrl;

    /**
     * 验签
     *  移动端需验签
     *  非移动端为空
     */
    private String sign;

    /**
     * 该订单是否支持批改支付
     * 非空
     * 默认Y,Y-支持，N-不支持
     */
    private String endorsePayFlag;
    /**
     * 该订单是否支持委托扣款签约
     * 非空
     * 默认Y,Y-支持，N-不支持
     */
    private String entrustPayFlag;

    /**
     * 被保险人信息，仅用于续期签约校验
     * 非空
     */
    List<InsuredInfoDTO> insuredInfos;

    /**
     * 订单过期时间
     */
    private Date expireTime;
    /**
     *  购买来源（是否为移动端）
     * **必填**
     * true-移动端；
     * false-非移动端
     *
     */
    private Boolean isMobile;

    /**
     * 购买来源
     * 1-微信小程序；
     * ** 跟随客户来源
     */
    private String appletFlag;

    /**
     * 该产品是否支持续期签约
     * 非空
     * 默认Y,Y-支持，N-不支持
     */
    private String renewalPayFlag;

    /**
     * 委托扣款签约回调地址(该字段用于续期委托扣款支付回调通知，外网地址)
     * 续期可空，非续期空
     */
    private String contractNotifyUrl;

    /**
     * 订单号
     * String
     * 非空
     * 由支付中心生成
     * 保费续期：多组订单⾮空
     * 其他：为空
     */
    private String orderNo;

    /**
     * 保单信息(该字段用于支付批量支付 仅续期)
     * 续期非空，非续期空
     */
    private List<PolicyInfoDTO> policyList;
}
