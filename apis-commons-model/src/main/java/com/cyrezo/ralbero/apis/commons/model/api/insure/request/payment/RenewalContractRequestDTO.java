package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

/**
 * @Description: 续期扣款请求
 */
@Data
public class RenewalContractRequestDTO {

    /**
     * 支付方式
     */
    private String payMethod;

    /**
     * 业务号
     */
    private String businessNo;


    /**
     * 合同展示名称
     */
    @JSONField(name="contract_display_account")
    private String contractDisplayAccount;

    /**
     * 回调前端手机地址
     */
    private String returnUrl;

    /**
     * 第三方合同支付信息回调服务地址
     */
    private String thirdContractCallUrl;
}
