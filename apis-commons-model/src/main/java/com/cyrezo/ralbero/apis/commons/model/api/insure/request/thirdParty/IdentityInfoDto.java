package com.cyrezo.ralbero.apis.commons.model.api.insure.request.thirdParty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 身份信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IdentityInfoDto implements Serializable {

    /**
     * 姓名
     */
    private String name;
    /**
     * 证件号码
     */
    private String idNo;
    /**
     * 证件类型
     */
    private String idType;
    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 证件有效期
     */
    private String validityOfCertificate;
    /**
     * 核身结果code
     */
    private String rsCode;
    /**
     * 核身结果msg
     */
    private String rsMsg;
}
