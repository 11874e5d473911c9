/*
 * Plain mutable holder for one channel account's login name, password and organisation codes, with
 * no logic. Lombok supplies accessors, field-wise equality, a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated all-args constructor takes fields in declaration order, so reordering fields
 * silently changes its parameters.
 */
@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@Builder
@ToString
@NoArgsConstructor
public class ApisChannelUserDTO {

    private String id;
    /**渠道代码*/
    private String channelCode;
    /**用户名*/
    private String userName;
    /**用户密码*/
    private String pwd;
    /**是否默认账号标识*/
    private String defaultFlag;
    /**账号对应机构(保单录入)*/
    private String makeCom;
    /**账号对应操作网点(保单录入)*/
    private String operateCode;
    /**保单录入人员代码*/
    private String handlerCode;
    /**归属机构*/
    private String comCode;
    /**接入中心代码*/
    private String centerCode;
}
