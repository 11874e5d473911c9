/*
 * Reads ApisBusiUwQuestion records for a batch of uwIds, on top of the IService CRUD.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwQuestion;

import java.util.List;

public interface ApisBusiUwQuestionService extends IService<ApisBusiUwQuestion> {
    /**
     * Takes a list, so one call covers many uwIds.
     */
    List<ApisBusiUwQuestion> listByUwIds(List<String> uwIds);
}
