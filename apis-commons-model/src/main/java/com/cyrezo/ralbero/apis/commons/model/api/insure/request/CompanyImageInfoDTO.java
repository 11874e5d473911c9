package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 影像件信息
 */
@Data
@AllArgsConstructor
@Builder
public class CompanyImageInfoDTO {
    /**
     * 影像件名称
     */
    private String fileName;
    /**
     * 扩展名称
     */
    private String extendName;
    /**
     * 影像件内容
     */
    private String fileContentWithBase64Encode;
}
