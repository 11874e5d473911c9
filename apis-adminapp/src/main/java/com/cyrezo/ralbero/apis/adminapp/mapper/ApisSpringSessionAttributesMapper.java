package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSpringSessionAttributes;

/**
 * <p>
 * session属性表 Mapper 接口
 * </p>
 *
 */
public interface ApisSpringSessionAttributesMapper extends BaseMapper<ApisSpringSessionAttributes> {

}
