/*
 * Holds vessel and yacht insurance dictionaries as pairs of a key and a Chinese label, grouped by
 * name prefix: insurance type, sailing type, hull structure, use, load level and sea area. Keys
 * such as "1" recur across several groups, so a key identifies an entry only within its prefix.
 */
package com.cyrezo.ralbero.apis.constants;

/**
 * @Descrip: 船舶相关枚举
 */
public enum ApisVesselConstantsEnum {

    WATER_INSURANCE_TYPE_VESSEL("01", "船舶"),

    WATER_INSURANCE_TYPE_YACHT("02", "游艇"),

    WATER_INSURANCE_TYPE_SHIPOWNER_LIABILITY("", "沿海内河船舶船东责任"),

    VESSEL_SAIL_TYPE_OWN("1", "自航"),

    VESSEL_SAIL_TYPE_TOWING("2", "拖航"),

    VESSEL_SAIL_TYPE_TOWED("3", "被拖航"),

    VESSEL_SAIL_TYPE_ANCHOR("4", "停泊"),

    SHIP_STRUCT_STEEL("1", "钢(铁)质"),

    SHIP_STRUCT_WOOD("2", "木质"),

    SHIP_STRUCT_CEMENT("3", "水泥"),

    SHIP_STRUCT_ALUMINUM_ALLOY("4", "铝合金"),

    SHIP_STRUCT_GLASS_STEEL("5", "玻璃钢"),

    SHIP_STRUCT_GLASS_FIBER("6", "玻璃纤维"),

    VESSEL_USE_TRANSPORT("1", "运输船舶"),

    VESSEL_USE_ENGINEERING("2", "工程船舶"),

    VESSEL_USE_WORK("3", "工作船舶"),

    VESSEL_LOAD_LEVEL_ONE("1", "一等船舶"),

    VESSEL_LOAD_LEVEL_TWO("2", "二等船舶"),

    VESSEL_LOAD_LEVEL_THREE("3", "三等船舶"),

    VESSEL_LOAD_LEVEL_FOUR("4", "四等船舶"),

    VESSEL_LOAD_LEVEL_FIVE("5", "五等船舶"),

    VESSEL_SALT_FAR_SEA_AREA("1", "远海航区"),

    VESSEL_SALT_NEAR_SEA_AREA("2", "近海航区"),

    VESSEL_SALT_COASTAL_SEA_AREA("3", "沿海航区"),

    VESSEL_SALT_SHELTERED_SEA_AREA("4", "遮蔽航区");

    ApisVesselConstantsEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    //key
    private String key;

    //value
    private String value;

    public String getKey() {
        return key;
    }

    /**
     * setKey and setValue both change the single shared instance of a constant, so every other
     * reader of that constant sees the new key or label.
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
