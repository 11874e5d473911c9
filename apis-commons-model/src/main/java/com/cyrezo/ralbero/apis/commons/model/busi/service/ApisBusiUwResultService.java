/*
 * Reads ApisBusiUwResult records by one uwId or by a batch, with an extended batch variant.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult;

import java.util.List;

public interface ApisBusiUwResultService extends IService<ApisBusiUwResult> {
    List<ApisBusiUwResult> listByUwId(String uwId);

    /**
     * Batch form of listByUwId.
     */
    List<ApisBusiUwResult> listByUwIds(List<String> uwIds);

    /**
     * Same list-of-ids argument as listByUwIds; compare their implementations before swapping one
     * for the other.
     */
    List<ApisBusiUwResult> listExtendByUwIds(List<String> uwIdList);
}
