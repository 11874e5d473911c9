package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 投保人信息
 */
@Data
@Builder
@AllArgsConstructor
public class PolicyModificationHolderDTO {

    /**
     * 修改后 投保人姓名
     */
    private String modificationAfterHolderName;

    /**
     * 修改后 投保人电子邮箱
     */
    private String modificationAfterHolderEmail;

    /**
     * 修改后 投保人证件类型代码
     */
    private String modificationAfterHolderCardType;

    /**
     * 修改后 投保人证件号
     */
    private String modificationAfterHolderCardNo;

    /**
     * 修改后 投保人性别代码
     */
    private String modificationAfterHolderSex;

    /**
     * 修改后 投保人出生日期
     */
    private String modificationAfterHolderBirthday;

    /**
     * 修改后 投保人电话
     */
    private String modificationAfterHolderMobile;

    /**
     * 修改后 投保人类型代码
     */
    private String modificationAfterHolderType;
}
