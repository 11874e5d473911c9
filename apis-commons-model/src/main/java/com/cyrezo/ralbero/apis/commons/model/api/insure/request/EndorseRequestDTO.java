/*
 * Holds an endorsement request body: main and payee sections, a policy, a self-help flag and an
 * order number, plus channel configs and a premium change total that fastjson leaves out of
 * serialized output.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.List;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EndorseRequestDTO {

    private MainEndorDTO main;

    private PayeeDTO payee;

    /**
     * Named in full from the resp package because it is not imported.
     */
    private com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO policyDTO;

    /**
     * 是否自助平台
     */
    private Boolean isSelfHelpPlatform;

    /**
     * 渠道配置
     */
    @JSONField(serialize = false)
    private List<ApisChannelConfigs> apisChannelConfigsList = null;

    /**
     * 合计保费变化
     */
    @JSONField(serialize = false)
    private BigDecimal sumPremiumChg = null;

    /**
     * 订单号
     */
    private String orderNo;

}
