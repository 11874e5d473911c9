/*
 * Lists insurance product codes, each with a description and an integer category from
 * RiskTypeConst. The static getType(String) scans the constants to turn a product code into its
 * category and returns -1 when none matches. Declaration order sets ordinal() and the order of
 * values(), and it does not follow the numeric suffix of the names.
 */
package com.cyrezo.ralbero.apis.constants;

/**
 * id表险种代码
 */
public enum  RiskCodeEnum {

    /**
     * 个人医疗保险
     */
    RISK_0001("P090001","个人医疗保险 (520)", RiskTypeConst.RISK_TYPE_PERSONAL_ACCIDENT),

    /**
     * 航空意外保险
     */
    RISK_0002("P070005","航空意外保险 (504)", RiskTypeConst.RISK_TYPE_PERSONAL_ACCIDENT),

    /**
     * 个人意外保险
     */
    RISK_0003("P070002","个人意外保险 (593)", RiskTypeConst.RISK_TYPE_PERSONAL_ACCIDENT),

    /**
     * 旅行保险
     */
    RISK_0004("P070006","旅行保险 (594)", RiskTypeConst.RISK_TYPE_PERSONAL_ACCIDENT),

    /**
     * 航班延误保险
     */
    RISK_0005("P070004","航班延误保险 (595)", RiskTypeConst.RISK_TYPE_PERSONAL_ACCIDENT),

    /**
     * 团体健康保险
     */
    RISK_0006("P090002","团体健康保险 (530)", RiskTypeConst.RISK_TYPE_PERSONAL_ACCIDENT),

    /**
     * RISK_0007 and RISK_0011 carry an empty description, so getDesc() gives "" for them.
     */
    RISK_0007("P010989","",RiskTypeConst.RISK_TYPE_HOME_ACCOUNT),

    /**
     * 宠物保险
     */
    RISK_0008("P010998","示例公司宠物保险 (614)", RiskTypeConst.RISK_TYPE_HOME_ACCOUNT),

    /**
     * 家庭财产保险
     */
    RISK_0009("P010090","示例公司家庭财产保险 (613)", RiskTypeConst.RISK_TYPE_HOME_ACCOUNT),

    /**
     * 账户损失保险
     */
    RISK_0010("P010093","账户损失保险 (615)", RiskTypeConst.RISK_TYPE_HOME_ACCOUNT),

    RISK_0011("P010091","",RiskTypeConst.RISK_TYPE_HOME_ACCOUNT),

    /**
     * 电器电子产品意外损坏保险
     */
    RISK_0014("P010002","电器电子产品意外损坏保险",RiskTypeConst.RISK_TYPE_HOME_ACCOUNT),

    /**
     * 公众责任险
     */
    RISK_0012("P080155","公众责任险",RiskTypeConst.RISK_TYPE_PUBLIC_LIABILITY),

    /**
     * 单票进出口货物运输保险
     */
    RISK_0013("P060013","单票进出口货物运输保险",RiskTypeConst.RISK_TYPE_CARGO_TRANSPORTATION),

    /**
     * 非机动车三者责任险
     */
    RISK_0015("P080338","非机动车三者责任险",RiskTypeConst.RISK_TYPE_NON_MOTOR_VEHICLE_THIRD_LIABILITY),
    /**
     * 雇主责任险
     */
    RISK_0016("P080081","雇主责任险（全国）",RiskTypeConst.RISK_TYPE_EMPLOYER_LIABILITY),
    /**
     * 驾乘安心
     */
    RISK_0017("P070008","驾乘安心意外险",RiskTypeConst.RISK_TYPE_DRIVING_ACCIDENT),

    /**
     * 单票国内货物运输保险
     */
    RISK_0018("P060012","单票国内货物运输保险",RiskTypeConst.RISK_TYPE_CARGO_TRANSPORTATION),
    /**
     * 一年期国内货物运输保险
     */
    RISK_0019("P060014","一年期国内货物运输保险",RiskTypeConst.RISK_TYPE_CARGO_TRANSPORTATION),

    /**
     * 一年期进出口货物运输保险
     */
    RISK_0020("P060015","一年期进出口货物运输保险",RiskTypeConst.RISK_TYPE_CARGO_TRANSPORTATION),
    /**
     * 预约国内货物运输保险
     */
    RISK_0021("P060016","预约国内货物运输保险",RiskTypeConst.RISK_TYPE_CARGO_TRANSPORTATION),
    /**
     * 预约进出口货物运输保险
     */
    RISK_0022("P060017","预约进出口货物运输保险",RiskTypeConst.RISK_TYPE_CARGO_TRANSPORTATION),
    /**
     * 货物运输保险（网上投保）
     */
    RISK_0023("P060018","货物运输保险（网上投保）",RiskTypeConst.RISK_TYPE_CARGO_TRANSPORTATION),
    /**
     * 财产保险+营业中断险
     */
    RISK_0024("P040102","财产保险+营业中断险",RiskTypeConst.RISK_TYPE_ENTERPRISE_PROPERTY);


    private String code;

    private String desc;

    /**
     * Holds one of the RiskTypeConst values; the medical and health products above are also put in
     * category 1.
     */
    private int type;

    public int getType() {
        return type;
    }

    public String getCode()
    {
        return code;
    }

    public String getDesc()
    {
        return desc;
    }

    /**
     * Category numbers run from 1 to 8. Interface fields are implicitly public static final, so
     * they act as compile-time constants in the enum constructor calls.
     */
    public interface RiskTypeConst {
        /**
         * 个人意外类
         */
        int RISK_TYPE_PERSONAL_ACCIDENT = 1;

        /**
         * 家庭账户类
         */
        int RISK_TYPE_HOME_ACCOUNT = 2;

        /**
         * 公共责任类
         */
        int RISK_TYPE_PUBLIC_LIABILITY = 3;

        /**
         * 货运类
         */
        int RISK_TYPE_CARGO_TRANSPORTATION = 4;

        /**
         * 非机动车三者责任险
         */
        int RISK_TYPE_NON_MOTOR_VEHICLE_THIRD_LIABILITY = 5;

        /**
         * 雇主责任险
         */
        int RISK_TYPE_EMPLOYER_LIABILITY = 6;

        /**
         * 驾乘安心意外险
         */
        int RISK_TYPE_DRIVING_ACCIDENT = 7;

        /**
         * 企财
         */
        int RISK_TYPE_ENTERPRISE_PROPERTY = 8;
    }

    /**
     * Stores the three arguments unchanged; the type argument is not checked against
     * RiskTypeConst.
     */
    RiskCodeEnum(String code, String desc, int type) {
        this.code = code;
        this.desc = desc;
        this.type = type;
    }

    /**
     * Overloads the instance getType() and scans values() linearly, so the first match wins. For
     * example, "P060013" matches RISK_0013 and returns 4. An unknown code returns -1, and so does
     * a null code, because equals(null) is false rather than throwing.
     */
    public static int getType(String code){
        for (RiskCodeEnum e: RiskCodeEnum.values()) {
            if(e.getCode().equals(code)){
                return e.getType();
            }
        }
        // -1 lies outside the 1 to 8 range of RiskTypeConst, so callers can tell a missing code
        // from a real category.
        return -1;
    }

}
