/*
 * Holds one claim compensation record: report, claim and payment numbers, the paid amount and
 * currency, and the underwriting outcome with its reviewer. It is a plain Lombok data holder with
 * getters, setters and equality. Under fastjson, icText is written and read under the key lCText
 * rather than its field name.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * There is no no-argument constructor, so instances come from the builder or the all-fields
 * constructor.
 */
@Builder
@Data
@AllArgsConstructor
public class SDCompensateInfoDTO {

    /**
     * 报案号
     */
    private String registNo;

    /**
     * 赔案号
     */
    private String claimNo;

    /**
     * 赔付编号
     */
    private String compensateNo;

    /**
     * 特定疾病要素标识
     */
    private String specMedCaseFlag;

    /**
     * 赔案类型
     */
    private String compensateType;

    /**
     * 核保标识
     */
    private String underwriteFlag;

    /**
     * 交易币别
     */
    private String currency;

    /**
     * 实际赔付金额
     */
    private BigDecimal sumRealPay;

    /**
     * 序列化时字段名为 lCText
     */
    @JSONField(name = "lCText")
    private String icText;

    /**
     * 核保日期
     */
    private Date underwriteDate;

    /**
     * 核保状态描述
     */
    private String audiStateExplain;

    /**
     * 核保人员代码
     */
    private String audiUserCode;

    /**
     * 核保人员姓名
     */
    private String audiUserName;

}
