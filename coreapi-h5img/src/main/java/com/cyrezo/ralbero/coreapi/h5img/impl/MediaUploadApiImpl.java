/*
 * Spring component that serves each upload by building a new ApisImgManagerClient for the caller's
 * service URL. An empty file list is turned into null, so the client sends a plain JSON post
 * instead of a multipart form.
 */
package com.cyrezo.ralbero.coreapi.h5img.impl;

import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.h5img.ApisImgManagerClient;
import com.cyrezo.ralbero.coreapi.h5img.MediaUploadApi;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;

import java.io.File;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MediaUploadApiImpl implements MediaUploadApi {

    @Autowired
    HttpRequestService httpRequestService;

    @Override
    public ClaimMediaCommitResult batchUpload(String serviceUrl, ImgBatchUploadRequestDTO batchUploadDto,List<File> uploadFiles){
        ApisImgManagerClient imgManagerClient = new ApisImgManagerClient(serviceUrl);
        // Both an empty list and null reach the client as null, which keeps the request on the
        // JSON-only path.
        if( uploadFiles != null && uploadFiles.size() >0 ){
            return imgManagerClient.batchUpload(batchUploadDto, uploadFiles);
        }
        return imgManagerClient.batchUpload(batchUploadDto, null);
    }
}
