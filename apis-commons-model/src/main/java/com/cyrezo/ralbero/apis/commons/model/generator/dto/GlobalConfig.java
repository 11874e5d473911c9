package com.cyrezo.ralbero.apis.commons.model.generator.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 全局配置
 */
@Builder
@Data
@AllArgsConstructor
public class GlobalConfig {
    /**
     * excel路径
     */
    private String excelPath;

    /**
     * sheet名
     */
    private String sheetName;

    /**
     * 输出路径
     */
    private String outputPath;

    /**
     * 父包名
     */
    private String parentPackage;

    /**
     * 功能模块名
     */
    private String moudleName;

}
