/*
 * Enumerates two code groups for guarantee business: repayment methods keyed "1" to "4" and
 * guarantee methods keyed "01" to "05". Each code is paired with its label.
 */
package com.cyrezo.ralbero.apis.constants;

/**
 * @项目名称: apis
 */
public enum ApisEnsureConstantsEnum {

    /** 还款方式 */
    REPAYMENT_METHOD_EQUAL_PRINCIPAL("1", "等本金还款"),
    REPAYMENT_METHOD_EQUAL_REPAYMENT("2", "等额还款"),
    REPAYMENT_METHOD_INTEREST_BEFORE_CAPITAL("3", "先息后本"),
    REPAYMENT_METHOD_OTHER_WAY("4", "其他方式"),

    /** 担保方式 */
    GUARANTEE_METHOD_ENSURE("01", "保证"),
    GUARANTEE_METHOD_MORTGAGE("02", "抵押"),
    GUARANTEE_METHOD_PLEDGE("03", "质押"),
    GUARANTEE_METHOD_INDWELLING("04", "留置"),
    GUARANTEE_METHOD_DEPOSIT("05", "定金"),
    ;

    private String key;
    private String value;

    private ApisEnsureConstantsEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

}
