/*
 * Gathers household property-insurance code lists in one enum: house structures, the
 * policyholder's relation to the house, pet attributes and bank account kinds. Each constant pairs
 * a string key with a label. Keys restart at "01" in every group, so a key alone does not identify
 * a constant.
 */
package com.cyrezo.ralbero.apis.constants;

/**
 * @项目名称: apis
 * @描述: 财产险相关常量
 */
public enum ApisFamilyConstantsEnum {

    /** 房屋结构 */
    HOUSE_STRUCT_OTHER("01", "其他"),
    HOUSE_STRUCT_VISUAL("02", "虚拟建筑等级"),
    HOUSE_STRUCT_REINFORCED_CONCRETE("03", "钢筋混泥土结构"),
    HOUSE_STRUCT_STEEL("04", "钢结构"),
    HOUSE_STRUCT_IRON_COPING_BRICK("05", "铁皮顶砖混结构"),
    HOUSE_STRUCT_NO_IRON_COPING_BRICK("06", "非铁皮顶砖混结构"),
    HOUSE_STRUCT_RC_OR_ICB("07", "钢筋混泥土结构/铁皮顶砖混结构"),
    HOUSE_STRUCT_RC_OR_NO_ICB("08", "钢筋混泥土结构/非铁皮顶砖混结构"),
    HOUSE_STRUCT_BRICK_WOOD("09", "砖木结构"),
    HOUSE_STRUCT_WOOD("10", "木结构"),
    HOUSE_STRUCT_OPEN_STORAGE("11", "露天仓储"),
    /**
     * Both "01" and "12" carry the label other, so a label-to-key reverse lookup in this group has
     * two matches.
     */
    HOUSE_STRUCT_ELSE("12", "其它"),
    HOUSE_STRUCT_STEEL_CONCRETE("13", "钢、钢筋混凝土结构"),
    HOUSE_STRUCT_HYBRID("14", "混合结构"),
    HOUSE_STRUCT_BRICK_CONCRETE("15", "砖混结构"),


    USER_HOUSE_RELATION_ALONE("01", "房屋为投保人单独所有"),
    USER_HOUSE_RELATION_SPOUSE_SHARE("02", "房屋为投保人与夫妻/其他家庭成员共有"),
    USER_HOUSE_RELATION_FAMILY_SHARE("03", "房屋为投保人家庭成员所有或共有"),
    USER_HOUSE_RELATION_NOT_HAVE("04", "房屋非投保人所有但由其保管或使用"),
    USER_HOUSE_RELATION_OTHER("05", "其他"),

    /**
     * Pet type, sex and ancestry are three separate pairs that all reuse keys 01 and 02.
     */
    PETS_TYPE_CAT("01", "猫类"),
    PETS_TYPE_DOG("02", "狗类"),
    PETS_SEX_TYPE_FEMALE("01", "雌"),
    PETS_SEX_TYPE_MALE("02", "雄"),
    PETS_ANCESTRY_PURE("01", "纯种"),
    PETS_ANCESTRY_NON_PURE("02", "非纯种"),

    /** 账户类别枚举 */
    ACCOUNT_ENTITY_CARD("01", "实体卡、存折账户"),
    ACCOUNT_NET_BANK("02", "网银账户"),
    ACCOUNT_THIRD_PAY("03", "第三方支付账户"),
    /**
     * Codes 04 to 07 name combinations of the three single account kinds 01 to 03.
     */
    ACCOUNT_CARD_NET_BANK("04", "实体卡、存折和网银账户"),
    ACCOUNT_CARD_PAY("05", "实体卡、存折和第三方支付账户"),
    ACCOUNT_NET_BANK_PAY("06", "网银和第三方支付账户"),
    ACCOUNT_CARD_NET_BANK_PAY("07", "实体卡、存折和网银和第三方支付账户"),
    ACCOUNT_OTHER("08", "其他"),
    ;

    private String key;
    private String value;

    private ApisFamilyConstantsEnum(String key, String value) {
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

    public void setValue(String value) {
        this.value = value;
    }

}
