/*
 * Wraps an image batch upload body with a request header as one service request; Lombok generates
 * accessors, builder and constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImgBatchUploadServiceRequest {

    /**
     * 接口请求头部
     */
    private RequestHeadDTO requestHead;

    private ImgBatchUploadRequestDTO requestBody;
}
