package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 其他文件附件
 */

@Data
@Builder
@AllArgsConstructor
public class PetPicDTO {

    /**
     * fileName:                文件名称
     * <p>
     * extendName:              文件后缀名
     * <p>
     * fileContentWithBase64Encode: 文件内容，字节码需进行 Base64 的编码
     */

    private String fileName;
    /**
     * Extension is kept apart from fileName, so fileName alone may lack a suffix.
     */
    private String extendName;
    /**
     * Holds Base64 text, so the file bytes must be decoded before use.
     */
    private String fileContentWithBase64Encode;

}
