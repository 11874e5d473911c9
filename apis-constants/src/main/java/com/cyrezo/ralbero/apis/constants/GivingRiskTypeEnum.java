/*
 * Maps each gift-insurance type name to the party that pays for it, and getDraweeByType finds the
 * payer by that type name.
 */
package com.cyrezo.ralbero.apis.constants;

/**
 * 赠险类型枚举
 *
 */
public enum GivingRiskTypeEnum {
    /**
     * 非赠险
     */
    NO_GIVING_RISK("非赠险","客户"),
    /**
     * 渠道赠险
     */

    CHANNEL_GIVING_RISK("渠道赠险","渠道"),
    /**
     * 公司赠险
     */
    JDAN_GIVING_RISK("示例公司赠险","示例公司");

    private String type;
    private String drawee;

    public String getType() {
        return type;
    }

    public String getDrawee() {
        return drawee;
    }

    GivingRiskTypeEnum(String name, String drawee) {
        this.type = name;
        this.drawee = drawee;
    }

    /**
     * 根据赠险类型获取付款方
     *
     * @param type 赠险类型
     * @return 付款方，未匹配时为空串
     */
    public static String getDraweeByType(String type) {

        // Matches the type name exactly, so "渠道赠险" returns "渠道" and any unknown name returns ""; a
        // null type throws NullPointerException because equals is called on it.
        for (GivingRiskTypeEnum givingRiskTypeEnum : GivingRiskTypeEnum.values()) {
            if (type.equals(givingRiskTypeEnum.getType())) {
                return givingRiskTypeEnum.getDrawee();
            }
        }
        return "";

    }
}
