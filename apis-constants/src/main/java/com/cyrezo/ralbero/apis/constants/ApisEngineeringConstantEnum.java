/*
 * Enumerates construction-project risk types for engineering insurance, each constant pairing a
 * string code from "1" to "10" with its label, read through getKey and getValue.
 */
package com.cyrezo.ralbero.apis.constants;

/**
 * @项目名称: apis
 * @描述: 工程险相关常量
 */
public enum ApisEngineeringConstantEnum {

    /** 风险种类 */
    RISK_TYPE_BUILD_HOUSE("1", "工业、民用建房"),
    RISK_TYPE_CITY_TRAFFIC("2", "城市轨道交通"),
    RISK_TYPE_HIGHWAY("3", "公路"),
    RISK_TYPE_BRIDGE("4", "桥梁"),
    RISK_TYPE_RAILWAY("5", "铁路"),
    RISK_TYPE_TUNNEL("6", "隧道"),
    RISK_TYPE_WATER_PROJECT("7", "水利工程"),
    RISK_TYPE_DECORATION_PROJECT("8", "装修工程"),
    RISK_TYPE_DEMOLITION_PROJECT("9", "拆迁工程"),
    RISK_TYPE_OTHER_PROJECT("10", "其他工程"),

    ;

    private String key;
    private String value;

    private ApisEngineeringConstantEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * The setters rewrite the fields of a shared enum constant, so a change is seen by every
     * caller of that constant for the rest of the run.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
