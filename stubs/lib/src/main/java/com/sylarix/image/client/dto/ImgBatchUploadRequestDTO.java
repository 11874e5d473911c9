// Stand-in for the image service client's batch upload request (sent as the jsonData part / JSON body).
package com.sylarix.image.client.dto;

import lombok.Data;

import java.util.List;

@Data
public class ImgBatchUploadRequestDTO {
    private RequestHeadDTO headDto;
    private ImgBusiDTO busiDto;
    private List<ImgBatchUploadMetaDTO> uploadMetas;
}
