/*
 * Persists pay signup log rows only through the generic CRUD that BaseMapper supplies.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPaySignupLog;

public interface ApisBusiPaySignupLogMapper extends BaseMapper<ApisBusiPaySignupLog> {

}
