/*
 * MyBatis-Plus mapper over ApisBusiAsyncTaskLog rows, plus one custom query.
 */
package com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;

import java.util.List;

public interface ApisBusiAsyncTaskLogMapper extends BaseMapper<ApisBusiAsyncTaskLog> {
    /**
     * Returns ApisBusiTaskLog rather than this mapper's own entity, so the mapped result columns
     * must fit that class.
     */
    List<ApisBusiTaskLog> getNeedSendFailEmail();
}
