/*
 * Contract for sending a batch upload request and its files to an image service whose base URL is
 * given on each call.
 */
package com.cyrezo.ralbero.coreapi.h5img;

import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;

import java.io.File;
import java.util.List;

public interface MediaUploadApi {

    /**[POST] /api/RESTful.api/batchUploadFile
     * 批量上传文件
     */
    ClaimMediaCommitResult batchUpload(String serviceUrl, ImgBatchUploadRequestDTO uploadDto, List<File> files);
}
