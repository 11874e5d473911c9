package com.cyrezo.ralbero.apis.commons.model.generator.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Excel配置
 */
@Builder
@Data
@AllArgsConstructor
public class ExcelConfig {

    /**
     * 数据开始行（0开始算）
     * 默认第八行
     */
    @Builder.Default
    private int startRow = 7;

    /**
     * 数据开始列（0开始算）
     * 默认B列开始
     */
    @Builder.Default
    private int startCol = 1;

    /**
     * 名字列(0开始算)
     * 默认C列
     */
    @Builder.Default
    private int nameCol = 2;

    /**
     * 编码列(0开始算)
     * 默认D列
     */
    @Builder.Default
    private int codeCol = 3;

    /**
     * 类型(0开始算)
     * 默认E列
     */
    @Builder.Default
    private int typeCol = 4;


    /**
     * 注释列(0开始算)
     * 默认H列
     */
    @Builder.Default
    private int commentCol = 7;

}
