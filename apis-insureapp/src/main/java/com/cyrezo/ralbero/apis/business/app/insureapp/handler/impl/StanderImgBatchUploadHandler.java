/*
 * Runs a batch image upload through MediaUploadUtil and puts the image nodes it returns into the
 * response. dataCompletion and beforeReturn both return their input unchanged, so this handler
 * adds no checks or enrichment of its own. It is the only class in this group marked @Component.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ImgBatchUploadServiceResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StanderImgBatchUploadHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderImgBatchUploadHandler.class);

    @Autowired
    MediaUploadUtil mediaUploadUtil;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // The request passes through without validation; imgBatchUpload receives it as the caller
        // sent it.
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {

        // The whole request is passed on. The result is used without a null check, so a null
        // return would fail at the next step.
        ClaimMediaCommitResult responseDTO = mediaUploadUtil.imgBatchUpload(request);
        //返回报文
        ImgBatchUploadServiceResponse imgBatchUploadResponse = ImgBatchUploadServiceResponse.builder().build();
        // Only the image nodes are copied from the upload result; its other fields are not
        // returned.
        imgBatchUploadResponse.setImgNodes(responseDTO.getImgNodes());
        return StanderResponse.builder()
                .header(request.getHeader())
                .imgBatchUploadServiceResponse(imgBatchUploadResponse)
                .build();
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // Returns the response unchanged.
        return response;
    }
}
