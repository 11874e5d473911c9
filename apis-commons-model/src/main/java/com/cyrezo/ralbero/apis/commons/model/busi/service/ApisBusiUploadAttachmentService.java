/*
 * Stores and reads upload attachments. It reads by business number and type, or by claim business
 * number, and writes a batch of attachments together with a task log entry.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUploadAttachment;

import java.util.List;

public interface ApisBusiUploadAttachmentService extends IService<ApisBusiUploadAttachment> {

    List<ApisBusiUploadAttachment> getByBusinessNo(String businessNo, String businessType);


    /**
     * Takes the attachment list and one task log in a single call, so both go through this one
     * method.
     */
    void saveWithTask(List<ApisBusiUploadAttachment> attachments,ApisBusiTaskLog busiTaskLog);


    /**
     * Keyed by claim business number alone, with no type argument, unlike getByBusinessNo.
     */
    List<ApisBusiUploadAttachment> listByClaimBusinessNo(String claimBusinessNo);
}
