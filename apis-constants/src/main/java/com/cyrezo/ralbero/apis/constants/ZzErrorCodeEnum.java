package com.cyrezo.ralbero.apis.constants;

/**
 * Manual underwriting supplier (Zhizhen) state codes. Keys are numbers because callers compare
 * them with the supplier's Integer state fields.
 */
public enum ZzErrorCodeEnum {
    STAT_SUCCESS(0, "成功"),
    ERR_STAT_1(1, "系统异常"),
    ERR_STAT_2(2, "参数校验失败"),
    ERR_STAT_4(4, "订单状态不允许此操作"),
    BUS_STATE_SUCCESS(1, "业务处理成功");

    private final Integer key;
    private final String value;

    ZzErrorCodeEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
