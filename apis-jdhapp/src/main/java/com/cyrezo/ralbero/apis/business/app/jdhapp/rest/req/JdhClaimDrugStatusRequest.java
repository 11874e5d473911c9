package com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req;

import lombok.Data;

import java.util.Arrays;
import java.util.List;

/**
 * 京东健管-处方理赔状态查询出参
 */
@Data
public class JdhClaimDrugStatusRequest{


    /**
     * 订单编号
     */
    private String orderId;

    /**
     * 下单时间
     */
    private String payTime;

    /**
     * 商品金额
     */
    private Integer amount;

    /**
     * 折后金额，
     */
    private Integer amountAfterDiscount;

    /**
     * 订单总金额（加运费）
     */
    private Integer amountAddDelivery;

    /**
     * 用户支付金额
     */
    private Integer policyMoney;

    /**
     * 订单类型
     */
    private Integer orderType;

    /**
     * 订单状态
     */
    private String orderStatus;

    /**
     * 就诊人名称
     */
    private String patientName;

    /**
     * 就诊人省份
     */
    private String province;

    /**
     * 就诊人城市
     */
    private String city;

    /**
     * 就诊人身份证号
     */
    private String patientCardId;

    /**
     * 理赔类型编码--- 1: 2级封闭理赔
     */
    private String claimRuleCode;

    /**
     * 合作方方保单号自定义传入
     */
    private String partnerPolicyNo;

    /**
     * 诊断时间，格式yyyyMMdd
     */
    private String diagnoseDate;
    /**
     * 就诊上午下午晚上，上午12:00前，下午18:00前，晚上24时前
     */
    private String diagnoseTime;

    /**
     * 疾病诊断描述
     */
    private String diseaseDesc;

    /**
     * 诊断结果状态代码--- 10: 审核通过 11: 审核不通过
     */
    private String diagResult;

    /**
     * 处方单时间戳
     */
    private Long sourceTimestamp;

    /**
     *ICD10的编码
     */
    private String icd10Str;

    /**
     * 唯一单号
     */
    private String uuid;

    /**
     * 商品信息
     */
    private List<SkuInfoRequest> skuInfoRequestList;

    /**
     * 必导字段
     * @return 回参
     */
    public List<String> getNotNullName() {
        // Arrays.asList gives a fixed-size list, so callers can replace entries but add or remove
        // throws UnsupportedOperationException. A new list is built on every call, so a change by
        // one caller never reaches another. The names are plain string literals that no compiler
        // check ties to fields, so renaming a field leaves them unchanged.
        List<String> strings = Arrays.asList("orderId","payTime"
                ,"policyMoney","patientName","patientCardId","partnerPolicyNo"
                ,"diagnoseDate","diagnoseTime","icd10Str");
        // Returns nine names in a fixed order, never null or empty: the fields a finished order
        // is claimed with.
        return strings;
    }

}
