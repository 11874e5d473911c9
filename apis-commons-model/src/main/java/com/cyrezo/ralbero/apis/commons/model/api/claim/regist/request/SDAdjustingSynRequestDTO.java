/*
 * Carries a claim adjustment sync request: case numbers, final payout, conclusion, payees, and
 * details on the policyholder, insured, beneficiaries, medical care and disability. Lombok
 * generates accessors, an all-arguments constructor and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description:理算接口请求dto
 */
@Data
@AllArgsConstructor
@Builder
public class SDAdjustingSynRequestDTO {

    private String registNo;//报案号
    /**
     * fastjson reads and writes this field under the JSON key lCText rather than the name derived
     * from lcText.
     */
    @JSONField(name = "lCText")
    private String lcText;//立案号
    /**
     * BigDecimal keeps the amount as an exact decimal.
     */
    private BigDecimal sumRealPay;//最终赔款金额
    private String action;//调整标识
    private String damageReasonType;//损失原因类型
    private String damageResult;//损失结果描述
    private String compensateType;//理算结论
    private String currency;//币种
    private String zeroReasonCode;//零赔或拒赔原因
    private String remark;//备注
    private List<PayPersonInfoDTO> payPersonInfoList;//收款人信息

    /**
     * fastjson nests each of these objects as a JSON object and each list as a JSON array.
     */
    private PcustomerInfo pcustomerInfo;//投保信息
    private CcustomerInfo ccustomerInfo;//被保人信息
    private List<CcustomerCertifyInfo> ccustomerCertifyInfo;//证件信息
    private List<CcustomerBeneficiaryInfo> ccustomerBeneficiaryInfo;//受益人信息
    private List<LossHealthInfoDTO> lossHealthInfoList;//医疗信息
    private List<DisabilityDTO> disabilityList;//伤残信息
}
