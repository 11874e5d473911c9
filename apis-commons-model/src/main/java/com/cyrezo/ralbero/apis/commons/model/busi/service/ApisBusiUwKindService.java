/*
 * Reads ApisBusiUwKind records for a batch of uwIds, on top of the IService CRUD.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwKind;

import java.util.List;

public interface ApisBusiUwKindService extends IService<ApisBusiUwKind> {
    /**
     * Takes a list, so one call covers many uwIds.
     */
    List<ApisBusiUwKind> listByUwIds(List<String> uwIds);
}
