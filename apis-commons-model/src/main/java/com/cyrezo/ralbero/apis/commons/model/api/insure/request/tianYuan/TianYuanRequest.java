package com.cyrezo.ralbero.apis.commons.model.api.insure.request.tianYuan;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 天元平台需要请求数据实体
 *
 */
@AllArgsConstructor
@Data
@Builder
public class TianYuanRequest {

    /**
     * 产品ID
     */
    @JSONField(name = "ProductID")
    private String productID;
    /**
     * 订单号
     */
    @JSONField(name = "OrderNo")
    private String orderNo;
    /**
     * 交易流水号
     */
    @JSONField(name = "TransactionNo")
    private String transactionNo;
    /**
     * 总保单保订号
     */
    @JSONField(name = "PolicyNo")
    private String policyNo;
    /**
     * 子保单号
     */
    @JSONField(name = "SubPolicyNo")
    private List<String> subPolicyNo;
    /**
     * 订单标题
     */
    @JSONField(name = "Title")
    private String title;
    /**
     * 保险公司编码
     */
    @JSONField(name = "InsuranceCode")
    private String insuranceCode;
    /**
     * 保险公司名称
     */
    @JSONField(name = "InsuranceName")
    private String insuranceName;
    /**
     * 计划编码
     */
    @JSONField(name = "SchemeCode")
    private String schemeCode;
    /**
     * 计划名称
     */
    @JSONField(name = "SchemeName")
    private String schemeName;
    /**
     * 投保人姓名
     */
    @JSONField(name = "InsuredName")
    private String insuredName;
    /**
     * 投保人证件号码
     */
    @JSONField(name = "InsuredIDCard")
    private String insuredIDCard;
    /**
     * 投保人证件类型（身份证/港澳通行证）
     */
    @JSONField(name = "InsuranceType")
    private String insuranceType;
    /**
     * 被投保人姓名,被保险人为多个时用英文逗号“,”分开，多个人姓名顺序与证件号顺序一致
     */
    @JSONField(name = "InsuredPersonName")
    private String insuredPersonName;
    /**
     * 被保险人证件号码,被保险人为多个时用英文逗号“,”分开
     */
    @JSONField(name = "InsuredPersonIDCard")
    private String insuredPersonIDCard;
    /**
     * 被投保人数
     */
    @JSONField(name = "InsuredPersonNumber")
    private Integer insuredPersonNumber;
    /**
     * 状态（退保、承保、失效）
     */
    @JSONField(name = "State")
    private String state;
    /**
     * 被保人份数
     */
    @JSONField(name = "InsuredPortion")
    private Integer insuredPortion;
    /**
     * 总保费
     */
    @JSONField(name = "Premium")
    private BigDecimal premium;
    /**
     * 交通工具班次号
     */
    @JSONField(name = "WayOut")
    private String wayOut;
    /**
     * 出行时间
     */
    @JSONField(name = "SeeFee")
    private String seeFee;
    /**
     * 应付金额
     */
    @JSONField(name = "PaymentAmount")
    private String paymentAmount;
    /**
     * 保险起期
     */
    @JSONField(name = "InsureBegin")
    private String insureBegin;
    /**
     * 保险止期
     */
    @JSONField(name = "InsureEnd")
    private String insureEnd;
    /**
     * 创建时间
     */
    @JSONField(name = "CreateTime", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;

    /**
     * 用户id
     */
    @JSONField(name = "UserId")
    private String userId;

    /**
     * 下载链接
     */
    @JSONField(name = "DownloadUrl")
    private String downloadUrl;

}
