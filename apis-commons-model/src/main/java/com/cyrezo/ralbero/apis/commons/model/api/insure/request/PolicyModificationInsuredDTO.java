package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 修改后被保人信息
 */
@Builder
@Data
@AllArgsConstructor
public class PolicyModificationInsuredDTO {
    /**
     * 修改被保人姓名
     */
    private String modificationAfterInsuredName;
    /**
     * 修改后被保人邮箱
     */
    private String modificationAfterInsuredEmail;
    /**
     * 修改后被保人证件类型
     */
    private String modificationAfterInsuredCardType;
    /**
     * 修改后被保人证件号码
     */
    private String modificationAfterInsuredCardNo;
    /**
     * 修改后被保人性别
     */
    private String modificationAfterInsuredSex;
    /**
     * 修改后被保人生日
     */
    private String modificationAfterInsuredBirthday;
    /**
     * 修改后被保人手机号
     */
    private String modificationAfterInsuredMobile;
    /**
     * 修改后被保人关系
     */
    private String modificationAfterInsuredRelation;
    /**
     * 被保人类型
     */
    private String modificationAfterInsuredType;
}
