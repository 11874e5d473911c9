/*
 * Reads ApisBusiUwAttachment records by one uwId or by a list of them, besides the IService CRUD.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwAttachment;

import java.util.List;

public interface ApisBusiUwAttachmentService  extends IService<ApisBusiUwAttachment> {
    List<ApisBusiUwAttachment> listByUwId(String uwId);

    /**
     * Batch form of listByUwId: one call covers many uwIds instead of one call per id.
     */
    List<ApisBusiUwAttachment> listByUwIds(List<String> uwIds);
}
