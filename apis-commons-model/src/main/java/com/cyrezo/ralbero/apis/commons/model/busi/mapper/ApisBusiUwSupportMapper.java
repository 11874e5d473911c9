/*
 * Gives ApisBusiUwSupport rows the generic MyBatis-Plus CRUD and declares no methods of its own.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwSupport;

public interface ApisBusiUwSupportMapper extends BaseMapper<ApisBusiUwSupport> {

}
