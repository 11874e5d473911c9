/*
 * Carries the dictionary code and name filters for the paged search.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.system.dataDict;

import lombok.Data;

/**
 * 数据字典查询条件
 */
@Data
public class DataDictQueryVo {
    private String dictCode;
    private String dictName;

}
