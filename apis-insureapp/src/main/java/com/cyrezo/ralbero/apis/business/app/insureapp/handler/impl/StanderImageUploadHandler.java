/*
 * Uploads employee images in two steps. dataCompletion gives the upload request a fresh request
 * head. execute hands the file list, the header user code and the proposal number to syncUpload.
 * The response carries only the request header and no upload result.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.EmployeeImageUploadUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 影像上传
 */
public class StanderImageUploadHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderImageUploadHandler.class);

    @Autowired
    EmployeeImageUploadUtil employeeImageUploadUtil;

    /**
     * 验证请求参数
     *
     * @param request 请求参数
     * @return
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        DateUtil.timer();
        // Replaces any request head the caller sent with a newly initialised one.
        request.getEmployeeImageUploadRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        return request;
    }

    /**
     * 主逻辑入口
     *
     * @return
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {

        // The arguments are passed in this order: file list, uploader user code, proposal number.
        // Any failure reaches the caller only as an exception from syncUpload.
        employeeImageUploadUtil.syncUpload(request.getEmployeeImageUploadRequest().getRequestBody().getFileList()

                                            , request.getHeader().getUserCode()
                ,request.getEmployeeImageUploadRequest().getRequestBody().getProposalNo());

        // No body is set, so success is signalled only by the lack of an exception.
        return StanderResponse.builder()
                .header(request.getHeader())
                .build();
    }
}
