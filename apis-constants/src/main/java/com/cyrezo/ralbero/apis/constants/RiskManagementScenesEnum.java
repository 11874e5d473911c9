/*
 * Risk-control scene codes for underwriting, endorsement, renewal and refund. Helper methods
 * validate a code, detect endorsement or refund, and choose between underwriting and renewal.
 */
package com.cyrezo.ralbero.apis.constants;

/**
 * 风控相关枚举类
 */
public enum RiskManagementScenesEnum {

    UNDERWRITING("102", "承保核保"),

    CORRECT("202", "批改核保"),

    RENEWAL("300", "续保"),

    REFUND("500", "退保");

    private String code;

    private String desc;

    RiskManagementScenesEnum(String code, String desc) {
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

    /**
     * True only if scenes equals one of the four codes; null gives false.
     */
    public static boolean check(String scenes) {
        for (RiskManagementScenesEnum scenesEnum : RiskManagementScenesEnum.values()) {
            if(scenesEnum.getCode().equals(scenes)){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是批改或者退保
     * @param scenes 场景代码
     * @return 批改或退保时为true
     */
    public static boolean isCorrect(String scenes) {
        // True only for "202" or "500"; a null scenes throws NullPointerException.
        if(scenes.equals(CORRECT.code) || scenes.equals(REFUND.code)){
            return true;
        }
        return false;
    }

    public static String getUnderWritOrRenewal(String renewalFlag, String renewalPolicyNo){
        // 是否续保标识
        if(!renewalFlag.equals("1") || renewalPolicyNo == null || renewalPolicyNo.equals("")){
            return RiskManagementScenesEnum.UNDERWRITING.getCode();
        }
        return RiskManagementScenesEnum.RENEWAL.getCode();
    }

}
