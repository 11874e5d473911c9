/*
 * Holds anti-money-laundering constants as pairs of a code and a description. They cover response
 * codes from a screening service, a login result, the name of a token cache key, and
 * list-screening hit types from U1 to P, where the U2 variants also weigh nationality C and birth
 * year B. Callers read getCode() and getDesc() and compare the strings themselves, since the enum
 * offers no lookup by code.
 */
package com.cyrezo.ralbero.apis.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 反洗钱相关枚举类
 */
public enum FxqCustomerScenesEnum {

    /**
     * 200 成功
     */
    SUCCESS("200", "成功"),

    /**
     * Shares code "1" with LOGINGSUCCESS, so the code string alone cannot tell a login timeout
     * from a login success; compare the enum constants instead.
     */
    ERROR_CODE("1", "登录超时，请重新登录"),

    ERROR_CODE_00000001("00000001", "服务暂时不可⽤，请稍后再试"),

    ERROR_CODE_500("500", "系统内部异常"),

    /**
     * 30023 传 ⼊的客户数量过多
     */
    ERROR_CODE_30023("30023", "传⼊的客户数量过多"),

    LOGINGSUCCESS("1", "登录成功"),

    /**
     * Unlike the other constants, the code here is the name of a cache key rather than a response
     * or hit code.
     */
    FXQTOKEN("fxq_Token", "反洗钱token缓存"),

    /**
     * U1 ⽤户姓名命中，证件 号码未命中（客户传⼊证 件号码，名单系统中维护 有证件号码）
     */
    riskTypeU1("U1", "⽤户姓名命中，证件 号码未命中（客户传⼊证 件号码，名单系统中维护 有证件号码）"),
    /**
     * U2 ⽤户姓名命中，证件 号码未命中（客户传⼊证 件号码，名单系统中没有 维护证件号码）
     */
    riskTypeU2("U2", " ⽤户姓名命中，证件 号码未命中（客户传⼊证 件号码，名单系统中没有 维护证件号码）"),

    /**
     * U3 ⽤户姓名命中，证件 号码未命中（客户没有传 ⼊证件号码，名单系统中 维护有证件号码）
     */
    riskTypeU3("U3", "⽤户姓名命中，证件 号码未命中（客户没有传 ⼊证件号码，名单系统中 维护有证件号码）"),
    /**
     * I ⽤户证件号命中, 姓名未 命中
     */
    riskTypeI("I", " ⽤户证件号命中, 姓名未 命中"),
    /**
     * UI ,⽤户姓名与证件号同时 命中
     */
    riskTypeUI("UI", "⽤户姓名与证件号同时 命中"),
    /**
     * S 禁⽌交易类客户
     */
    riskTypeS("S", "禁⽌交易类客户"),
    /**
     * T 恐怖分⼦
     */
    riskTypeT("T", " 恐怖分⼦"),

    /**
     *  客户姓名命中，证件号码未命中,国籍C命中,出生年份B未命中,且出生年份为空⼦
     */
    riskTypeU2C("U2C", " 客户姓名命中，证件号码未命中,国籍C命中,出生年份B未命中,且出生年份为空⼦"),

    /**
     * 客户姓名命中，证件号码未命中,国籍C未命中,出生年份B命中。
     */
    riskTypeU2B("U2B", " 客户姓名命中，证件号码未命中,国籍C未命中,出生年份B命中。"),

    /**
     * 客户姓名命中，证件号码未命中,国籍C未命中、出生年份B未命中,且出生年份为空
     */
    riskTypeU2BLANK("U2BLANK", " 客户姓名命中，证件号码未命中,国籍C未命中、出生年份B未命中,且出生年份为空"),
    /**
     * 客户姓名命中，证件号码未命中,国籍C、出生年份B全命中。
     */
    riskTypeU2CB("U2CB", " 客户姓名命中，证件号码未命中,国籍C、出生年份B全命中。"),

    /**
     * P 政治⼈物
     */
    riskTypeP("P", "政治⼈物"),
    ;

    final Map<String, String> idtypeMap = new HashMap<>();
    private String code;

    private String desc;

    FxqCustomerScenesEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode()
    {
        return code;
    }

    public String getDesc()
    {
        return desc;
    }



}
