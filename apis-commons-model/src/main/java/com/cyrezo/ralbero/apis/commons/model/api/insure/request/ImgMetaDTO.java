/*
 * Describes one image in an upload: its type, names, overwrite flag, Base64 content and a URL
 * field, with Lombok-generated accessors, builder and constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImgMetaDTO {

    private String imgType;

    private String imgTypeName;

    private String fileOrgName;

    private Boolean isCovered;

    private String fileName;

    private String extendName;

    private String fileContentWithBase64Encode;

    /**
     * fastjson reads and writes this field under the JSON key fileURL, not the default fileUrl.
     */
    @JSONField(name = "fileURL")
    private String fileUrl;

    private String petImgType;

    private String manualUwId;
}
