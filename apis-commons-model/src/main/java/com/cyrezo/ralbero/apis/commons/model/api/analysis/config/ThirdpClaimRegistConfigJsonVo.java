package com.cyrezo.ralbero.apis.commons.model.api.analysis.config;

import lombok.Data;

@Data
public class ThirdpClaimRegistConfigJsonVo {
    private String consumerId;
    private String dataType;
    private String mxCompanyPayeeBankAccountName;
    private String mxCompanyPayeeIdType;
    private String mxCompanyPayeeIdNo;
    private String requestType;
    private String registType;
    private String lossType;
    private String damageAddress;
    private String auditStatus;
    /**
     * This is the only field that is not a string: a nested PayeeConfigJsonVo, not
     * PayeeFxqConfigJsonVo.
     */
    private PayeeConfigJsonVo payee;
}
