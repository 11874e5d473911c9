// Stand-in for the image service client's business key of an upload (application, class, business number).
package com.sylarix.image.client.dto;

import lombok.Data;

@Data
public class ImgBusiDTO {
    private String appCode;
    private String classCode;
    private String businessNo;
    private String busiComCode;
    private String linkNo;
}
