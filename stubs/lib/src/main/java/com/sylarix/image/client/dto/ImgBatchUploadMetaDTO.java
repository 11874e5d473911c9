// Stand-in for the image service client's description of one uploaded file (content as base64 or a URL).
package com.sylarix.image.client.dto;

import lombok.Data;

@Data
public class ImgBatchUploadMetaDTO {
    private String base64FileContent;
    private String fileURL;
    private boolean covered;
    private String fileOrgName;
    private String imgType;
    private String imgTypeName;
    private String shootModel;
    private String shootTime;
}
