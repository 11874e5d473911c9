/*
 * Describes an insured party, marked by lx as natural person or legal entity, as a Lombok data
 * class with accessors and only a no-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import java.util.Date;

import lombok.Data;

@Data
public class BbxrDTO {

    /** 类型 1自然人/2法人 */
    private String lx;

    /** 被保险人类型 */
    private String personType;

    /** 企业法人的名称 */
    private String qyfr;

    /** 企业的名称 */
    private String qymc;

    /** 被保险人企业组织机构代码 */
    private String qyzzjgdm;

    /** 被保险人组织机构类型(组织机构代码:1/统一社会信用代码:2/统一社会信用代码-组织机构代码(9位):3,统一社会信用代码-工商注册号:4/三证合一:5) */
    private String qyzzjgdmlx;

    /** 省份代码 */
    private String sf;

    /** 自然人的姓名 */
    private String xm;

    /** 证件号 */
    private String zjh;

    /** 证件号码sha256 */
    private String zjhmsha256;

    /** 证件的类型-/0/1/2/3/4 身份证/营业执照(企业)／组织机构代码(企业)／军官证／护照 */
    private String zjlx;

    /**
     * This is the only non-string field, and java.util.Date is mutable, so the generated getter
     * and setter hand over the same instance without copying it.
     */
    private Date createtime;
}
