/*
 * Describes one multimedia file attached to a claim registration; when validated, each field's
 * constraint rejects a missing value with the message given.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class MxYkfClaimRegistMedia {

    /**
     * 文件尾缀
     */
    @NotBlank(message = "多媒体文件-文件尾缀不能为空")
    private String fileSuffix;

    /**
     * 文件编号
     */
    @NotBlank(message = "多媒体文件-多媒体编号不能为空")
    private String mediaNo;

    /**
     * 文件大小，单位byte
     */
    @NotNull(message = "多媒体文件-多媒体文件大小不能为空")
    private Integer mediaSize;

    /**
     * 文件下载链接
     */
    @NotBlank(message = "多媒体文件-多媒体下载链接不能为空")
    private String mediaUrl;

    /**
     * 1	照片 2	录音 3	视频 4	pdf扫描件
     */
    @NotNull(message = "多媒体文件-多媒体类型不能为空")
    private Integer reportMediaType;

    /**
     * 拍摄时间
     */
    @NotBlank(message = "多媒体文件-拍摄时间不能为空")
    private String shootingTime;
}
