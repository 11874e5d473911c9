/*
 * Holds the compensation data for one claim in a registration request: case and underwriting
 * flags, the handler and reviewer, the adjustment date, and the total payout with its currency and
 * exchange rate. It also carries lists of property, injury, charge, health, delay, payee and
 * opinion entries, each kept in its own DTO.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates the accessors, equals, hashCode and toString. The no-argument constructor with
 * setters lets an instance be created empty and filled field by field, while the builder relies on
 * the all-arguments constructor.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CompensateInfoDTO {

    /**
     * 报案类型
     */
    private String caseType;

    /**
     * 承保标记
     */
    private String underwriteFlag;

    /**
     * 理算赔偿类型
     */
    private String compensateType;

    /**
     * In JSON this field is read and written under the key "LCText" rather than the default name
     * lcText.
     */
    @JSONField(name = "LCText")
    private String lcText;

    /**
     * 案件经办人
     */
    private String handlerUser;

    /**
     * 案件审核人
     */
    private String underwriteUser;

    /**
     * 理算日期
     */
    private Date underwriteDate;

    /**
     * 总理算赔款金额
     */
    private BigDecimal sumRealPay;

    /**
     * 币别
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchRateL;

    /**
     * 财产损失信息
     */
    private List<LossPropInfoDTO> lossPropInfo;

    /**
     * 人伤损失信息
     */
    private List<LossPersonInfoDTO> lossPersonInfo;

    /**
     * 费用损失信息
     */
    private List<ChargeInfoDTO> chargeInfo;

    /**
     * 健康险损失信息
     */
    private List<LossHealthInfoDTO> lossHealthInfo;

    /**
     * 短期延伸险
     */
    private List<LossDelayInfoDTO> lossDelayInfo;

    /**
     * 支付
     */
    private List<PayPersonInfoDTO> payPersonInfo;

    /**
     * 理算意见代码依据
     */
    private List<ClaimOpinionInfoDTO> claimOpinionInfo;

}
