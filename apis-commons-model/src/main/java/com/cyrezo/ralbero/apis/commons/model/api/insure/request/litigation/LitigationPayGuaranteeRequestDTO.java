package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 提交支付接口
 * {"gateway":[{"payNo":"","nZffs":""}]}
 */
@Data
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class LitigationPayGuaranteeRequestDTO {

    /**
     * 订单号
     * 投保编号
     */
    private String payNo;

    /**
     * 传入2时，会出现更多银行支持
     */
    private String nZffs;
}
