package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSpringSession;

/**
 * <p>
 * session数据表 Mapper 接口
 * </p>
 *
 */
public interface ApisSpringSessionMapper extends BaseMapper<ApisSpringSession> {

}
