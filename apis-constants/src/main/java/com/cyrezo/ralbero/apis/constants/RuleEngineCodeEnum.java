/*
 * Lists product codes handled by the rule engine, each with a deleted flag; isInclude tells
 * whether a code is listed and still active.
 */
package com.cyrezo.ralbero.apis.constants;

/**
 * @Description: 规则引擎商品编码.
 *
 */
public enum RuleEngineCodeEnum {

    /**
     * 甲状腺
     */
    RULE_ENGINE_CODE_ENUM_1("FLHSP1","甲状腺险商品",0),
    /**
     * 甲状腺
     */
    RULE_ENGINE_CODE_ENUM_2("FLHSP2","甲状腺险商品",0);


    private String code;

    private String desc;

    private int deleted;

    public String getCode()
    {
        return code;
    }

    public String getDesc()
    {
        return desc;
    }

    public int getDeleted() {
        return deleted;
    }

    RuleEngineCodeEnum(String code, String desc, int deleted) {
        this.code = code;
        this.desc = desc;
        this.deleted = deleted;
    }

    public static boolean isInclude(String code){
        boolean include = false;
        for (RuleEngineCodeEnum e: RuleEngineCodeEnum.values()) {
            // A code counts only if deleted is 0. Both entries use 0, so a nonzero value would
            // exclude that code, and a null code gives false.
            if(e.getCode().equals(code) && e.getDeleted() == 0){
                include = true;
                break;
            }
        }
        return include;
    }

}
