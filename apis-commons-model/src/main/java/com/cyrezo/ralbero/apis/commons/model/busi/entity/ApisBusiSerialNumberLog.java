/*
 * Holds one cached serial-number counter for report or physical-exam requests, keyed by a string
 * and storing its current integer value, alongside the fields inherited from BaseEntity. The
 * column-name constants let query code name these columns without repeating literals, and the
 * setters return the instance for chaining.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>
 * 报案/体检流水号缓存记录
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@ToString
public class ApisBusiSerialNumberLog extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 报案/体检 01/ 02
     */
    @TableField(value = "type")
    private String type;

    /**
     * 缓存key
     */
    @TableField(value = "cache_key")
    private String cacheKey;

    /**
     * 缓存value
     */
    @TableField(value = "cache_value")
    private Integer cacheValue;


    public static final String TYPE = "type";

    public static final String CACHE_KEY = "cache_key";

    public static final String CACHE_VALUE = "cache_value";

    public ApisBusiSerialNumberLog setType(final String type) {
        this.type = type;
        return this;
    }

    public ApisBusiSerialNumberLog setCacheKey(final String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public ApisBusiSerialNumberLog setCacheValue(final Integer cacheValue) {
        this.cacheValue = cacheValue;
        return this;
    }

}
