/*
 * Maps a channel's damage code, held in channelValue, to an internal code, held in value, and
 * finds an entry by channel code with a linear scan. The internal codes used are 999, 738, 732 and
 * 724. The AD, I, C and IG groups follow one pattern by number suffix: 001 and 002 give 738, 016
 * gives 999, 017 gives 724, and every other listed suffix gives 732. No group has a 003 entry. The
 * lookup returns null for any code not listed.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.consts;

public enum DamageCodeEnum {

    /**
     * In the K group every entry maps to 999 except K6008, K6010, K6015 and K6016, which map to
     * 732.
     */
    K5010("K5010", "999"),
    K5015("K5015", "999"),
    K5016("K5016", "999"),
    K6002("K6002", "999"),
    K6003("K6003", "999"),
    K6004("K6004", "999"),
    K6005("K6005", "999"),
    K6006("K6006", "999"),
    K6007("K6007", "999"),
    K6008("K6008", "732"),
    K6009("K6009", "999"),
    K6010("K6010", "732"),
    K6011("K6011", "999"),
    K6012("K6012", "999"),
    K6013("K6013", "999"),
    K6014("K6014", "999"),
    K6015("K6015", "732"),
    K6016("K6016", "732"),

    /**
     * Example: "AD017" resolves to 724 and "AD005" to 732, while "AD003" has no entry, so
     * getEnumBycode("AD003") returns null.
     */
    AD001("AD001", "738"),
    AD002("AD002", "738"),
    AD004("AD004", "732"),
    AD005("AD005", "732"),
    AD006("AD006", "732"),
    AD007("AD007", "732"),
    AD008("AD008", "732"),
    AD009("AD009", "732"),
    AD010("AD010", "732"),
    AD011("AD011", "732"),
    AD012("AD012", "732"),
    AD013("AD013", "732"),
    AD014("AD014", "732"),
    AD015("AD015", "732"),
    AD016("AD016", "999"),
    AD017("AD017", "724"),
    AD018("AD018", "732"),
    AD019("AD019", "732"),
    AD020("AD020", "732"),
    AD021("AD021", "732"),

    I001("I001", "738"),
    I002("I002", "738"),
    I004("I004", "732"),
    I005("I005", "732"),
    I006("I006", "732"),
    I007("I007", "732"),
    I008("I008", "732"),
    I009("I009", "732"),
    I010("I010", "732"),
    I011("I011", "732"),
    I012("I012", "732"),
    I013("I013", "732"),
    I014("I014", "732"),
    I015("I015", "732"),
    I016("I016", "999"),
    I017("I017", "724"),
    I018("I018", "732"),
    I019("I019", "732"),
    I020("I020", "732"),
    I021("I021", "732"),


    C001("C001", "738"),
    C002("C002", "738"),
    C004("C004", "732"),
    C005("C005", "732"),
    C006("C006", "732"),
    C007("C007", "732"),
    C008("C008", "732"),
    C009("C009", "732"),
    C010("C010", "732"),
    C011("C011", "732"),
    C012("C012", "732"),
    C013("C013", "732"),
    C014("C014", "732"),
    C015("C015", "732"),
    C016("C016", "999"),
    C017("C017", "724"),
    C018("C018", "732"),
    C019("C019", "732"),
    C020("C020", "732"),
    C021("C021", "732"),

    IG001("IG001", "738"),
    IG002("IG002", "738"),
    IG004("IG004", "732"),
    IG005("IG005", "732"),
    IG006("IG006", "732"),
    IG007("IG007", "732"),
    IG008("IG008", "732"),
    IG009("IG009", "732"),
    IG010("IG010", "732"),
    IG011("IG011", "732"),
    IG012("IG012", "732"),
    IG013("IG013", "732"),
    IG014("IG014", "732"),
    IG015("IG015", "732"),
    IG016("IG016", "999"),
    IG017("IG017", "724"),
    IG018("IG018", "732"),
    IG019("IG019", "732"),
    IG020("IG020", "732"),
    IG021("IG021", "732"),




    /**
     * These entries all give 999, and their constant names differ from their channel codes, so c21
     * carries "21"; valueOf("21") throws, so look them up with getEnumBycode.
     */
    A025("A025", "999"),
    c21("21", "999"),
    c20("20", "999"),
    c19("19", "999"),
    c18("18", "999"),
    c17("17", "999"),
    c16("16", "999"),
    c8("8", "999"),
    c7("7", "999"),
    c0("0", "999");

    /**
     * code
     */
    private String value;

    /**
     * 渠道 英文名称
     */
    private String channelValue;


    public String getValue() {
        return value;
    }

    /**
     * Changing value or channelValue alters the shared constant, and a new channelValue changes
     * what getEnumBycode matches from then on.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getChannelValue() {
        return channelValue;
    }

    public void setChannelValue(String channelValue) {
        this.channelValue = channelValue;
    }

    /**
     * The first argument is the channel code and the second the internal code, the reverse of the
     * field order, so AD017("AD017", "724") sets channelValue to "AD017" and value to "724".
     */
    DamageCodeEnum(String channelValue, String value) {
        this.value = value;
        this.channelValue = channelValue;
    }

    /**
     * Calls equals on the constant's channelValue with the argument, so a null code matches
     * nothing and returns null without a throw, and matching is case-sensitive, so "ad001" returns
     * null. Because every listed channel code is distinct, the first match is the only one.
     */
    public static DamageCodeEnum getEnumBycode(String code) {
        for (DamageCodeEnum errorEnum : DamageCodeEnum.values()) {
            if (errorEnum.channelValue.equals(code)) {
                return errorEnum;
            }
        }
        return null;
    }

}
