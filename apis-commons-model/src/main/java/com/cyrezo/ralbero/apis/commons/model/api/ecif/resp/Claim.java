package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 理赔档案信息
 */
@Data
@AllArgsConstructor
@Builder
public class Claim {

    /**
     * 保单号
     */
    private String policyNo;
    /**
     * 报案号
     */
    private String reportNo;
    /**
     * 车牌号
     */
    private String registrationNo;
    /**
     * 报案人手机号
     */
    private String reportPhone;
    /**
     * 报案人姓名
     */
    private String reportPerson;
    /**
     * 出险时间
     */
    private Date lossOccurDate;
    /**
     * 出险原因
     */
    private String damageCode;
    /**
     * 出险地点
     */
    private String riskAddress;
    /**
     * 出险经过
     */
    private String riskReason;
    /**
     * 报案时间
     */
    private Date reportDate;
    /**
     * 报案渠道
     */
    private String reportChannel;
    /**
     * 联系人姓名
     */
    private String linkerName;
    /**
     * 联系人电话
     */
    private String linkerPhone;
    /**
     * 驾驶人姓名
     */
    private String reportLinkPerson;
    /**
     * 理赔状态
     */
    private String claimSts;
    /**
     * 被保人姓名
     */
    @JSONField(name = "insured_name")
    private String insuredName;
    /**
     * 被保手机号1 电话形式栏位1
     */
    @JSONField(name = "mobile_no1")
    private String mobileNo1;
    /**
     * 被保手机号2 电话形式栏位2
     */
    @JSONField(name = "mobile_no2")
    private String mobileNo2;
    /**
     * 理赔赔付
     */
    private BigDecimal claimAmt;
    /**
     * 赔款支付状态
     */
    private String paySts;
    /**
     * 理赔赔付给付时间
     */
    private Date claimsFinTime;
    /**
     * 客户来源
     */
    private String custSource;
}
