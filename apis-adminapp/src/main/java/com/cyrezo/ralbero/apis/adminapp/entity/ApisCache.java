package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * SQL-to-Redis cache setting (apis_cache), the fields of a cache loader config; reloadTime in ms as text.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisCache extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String description;

    private String prefix;

    private String keyName;

    private String loadType;

    private String valueType;

    private String valueCoder;

    // sql is a reserved word in MySQL/MariaDB
    @TableField("`sql`")
    private String sql;

    private String reloadTime;
}
